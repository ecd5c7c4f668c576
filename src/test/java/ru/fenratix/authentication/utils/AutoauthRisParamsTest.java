/*
 * Drives AutoauthRisParams.validate with one broken field at a time and checks both the English
 * message and the localized Russian message of the exception. Valid parameters must pass both
 * validate overloads. The deprecated AuthVariant overload must reject the same out-of-list role,
 * and a null ticket type must be refused when the object is built.
 */
package ru.fenratix.authentication.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Each validation rule, in its order, with its English and Russian message.
 */
class AutoauthRisParamsTest {

    /**
     * Only "CU" is allowed, so "SO" in the cases is rejected as an invalid ORG_ROLE rather than a
     * missing one.
     */
    private static final Set<String> ALLOWED_ROLES = Set.of("CU");
    private static final String UUID = "3f1c1a52-1d7e-4c4e-9a51-d1b7a1f3c0de";

    /**
     * Fixes the ticket type at COMMON and the URI filter at null, so that the cases differ only in
     * the six validated fields.
     */
    private static AutoauthRisParams params(String uuid, String risCode, String orgCode, String orgRole,
                                            String docType, String docId) {
        return new AutoauthRisParams(uuid, risCode, orgCode, orgRole, docType, docId, AutoauthTicketType.COMMON, null);
    }

    /**
     * Each row breaks a single field of otherwise valid parameters, so the expected message names
     * the rule that fired. Null gives the "absent" message and a malformed value gives the
     * "invalid" one. For example, "0123456789" has ten digits against eleven in the valid org
     * code, and an empty DOC_ID counts as invalid, not absent.
     */
    static Stream<Arguments> brokenParams() {
        return Stream.of(
                Arguments.of(params(null, "RIS_1", "01234567890", "CU", "CONTRACT", "42"), "Argument UID is absent", "Отсутствует параметр UID"),
                Arguments.of(params("not-a-uuid", "RIS_1", "01234567890", "CU", "CONTRACT", "42"), "Argument UID is invalid", "Параметр UID некорректен"),
                Arguments.of(params(UUID, null, "01234567890", "CU", "CONTRACT", "42"), "Argument RIS_CODE is absent", "Отсутствует параметр RIS_CODE"),
                Arguments.of(params(UUID, "AB.12", "01234567890", "CU", "CONTRACT", "42"), "Argument RIS_CODE is invalid", "Параметр RIS_CODE некорректен"),
                Arguments.of(params(UUID, "RIS_1", null, "CU", "CONTRACT", "42"), "Argument ORG_CODE is absent", "Отсутствует параметр ORG_CODE"),
                Arguments.of(params(UUID, "RIS_1", "0123456789", "CU", "CONTRACT", "42"), "Argument ORG_CODE is invalid", "Параметр ORG_CODE некорректен"),
                Arguments.of(params(UUID, "RIS_1", "01234567890", null, "CONTRACT", "42"), "Argument ORG_ROLE is absent", "Отсутствует параметр ORG_ROLE"),
                Arguments.of(params(UUID, "RIS_1", "01234567890", "CU", null, "42"), "Argument DOC_TYPE is absent", "Отсутствует параметр DOC_TYPE"),
                Arguments.of(params(UUID, "RIS_1", "01234567890", "CU", "CONTRACT123", "42"), "Argument DOC_TYPE is invalid", "Параметр DOC_TYPE некорректен"),
                Arguments.of(params(UUID, "RIS_1", "01234567890", "SO", "CONTRACT", "42"), "Argument ORG_ROLE is invalid", "Параметр ORG_ROLE некорректен"),
                Arguments.of(params(UUID, "RIS_1", "01234567890", "CU", "CONTRACT", null), "Argument DOC_ID is absent", "Отсутствует параметр DOC_ID"),
                Arguments.of(params(UUID, "RIS_1", "01234567890", "CU", "CONTRACT", ""), "Argument DOC_ID is invalid", "Параметр DOC_ID некорректен"));
    }

    @ParameterizedTest
    @MethodSource("brokenParams")
    void eachRuleGivesItsMessages(AutoauthRisParams params, String message, String messageRu) {
        // getMessage is expected to return the English text and getLocalizedMessage the Russian
        // text, so one exception carries both.
        assertThatThrownBy(() -> params.validate(ALLOWED_ROLES))
                .isInstanceOf(AutoauthRisParamValidationException.class)
                .hasMessage(message)
                .satisfies(e -> assertThat(e.getLocalizedMessage()).isEqualTo(messageRu));
    }

    @Test
    void validParamsPassBothOverloads() {
        // "AB_1" and "DOC" differ from the values used in the broken rows, so this also shows that
        // another code with an underscore and a shorter letters-only document type are accepted.
        AutoauthRisParams params = params(UUID, "AB_1", "01234567890", "CU", "DOC", "42");

        assertThatCode(() -> params.validate(ALLOWED_ROLES)).doesNotThrowAnyException();
        assertThatCode(() -> params.validate(AuthVariant.AA5, ALLOWED_ROLES)).doesNotThrowAnyException();
    }

    @Test
    @SuppressWarnings("deprecation")
    void deprecatedOverloadAppliesTheSameRules() {
        AutoauthRisParams params = params(UUID, "RIS_1", "01234567890", "SO", "CONTRACT", "42");

        // The deprecated overload, called with AA3, still rejects a role outside ALLOWED_ROLES and
        // gives the same message.
        assertThatThrownBy(() -> params.validate(AuthVariant.AA3, ALLOWED_ROLES)).hasMessage("Argument ORG_ROLE is invalid");
    }

    @Test
    void ticketTypeIsRequired() {
        // The ticket type is refused in the constructor with IllegalArgumentException, not later
        // in validate.
        assertThatThrownBy(() -> new AutoauthRisParams(UUID, "RIS_1", "01234567890", "CU", "CONTRACT", "42", null, null))
                .isInstanceOf(IllegalArgumentException.class).hasMessage("autoauthTicketType is null");
    }
}
