/*
 * Checks that AuthConfiguration survives encode and then decode, both with autoauth parameters and
 * without them. It also checks that decode of null gives a default object, and that decode refuses
 * broken input with a different exception type depending on how the input is broken.
 */
package ru.fenratix.authentication.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;

/**
 * The auth configuration string.
 */
class AuthConfigurationTest {

    @Test
    void roundTripWithAutoauthParams() {
        AuthConfiguration configuration = new AuthConfiguration();
        configuration.setAutoauthRisParams(new AutoauthRisParams("3f1c1a52-1d7e-4c4e-9a51-d1b7a1f3c0de", "RIS_1",
                "01234567890", "CU", "CONTRACT", "42", AutoauthTicketType.RDIC, "/biauth/.*"));
        configuration.setCanUseTechnicalSupport(false);

        // Besides whole-object equality, the checks after the round trip pin the ticket type, the
        // URI filter and the support flag, which was switched off from its default of true.
        AuthConfiguration decoded = AuthConfiguration.decode(configuration.encode());

        assertThat(decoded).isEqualTo(configuration);
        assertThat(decoded.getAutoauthRisParams().getTicketType()).isEqualTo(AutoauthTicketType.RDIC);
        assertThat(decoded.getAutoauthRisParams().getUriFilterRe()).isEqualTo("/biauth/.*");
        assertThat(decoded.getCanUseTechnicalSupport()).isFalse();
    }

    @Test
    void roundTripWithoutAutoauthParams() {
        AuthConfiguration decoded = AuthConfiguration.decode(new AuthConfiguration().encode());

        assertThat(decoded.getAutoauthRisParams()).isNull();
        assertThat(decoded.getCanUseTechnicalSupport()).isTrue();
    }

    @Test
    void decodeOfNullGivesDefaults() {
        assertThat(AuthConfiguration.decode(null)).isEqualTo(new AuthConfiguration());
    }

    @Test
    void brokenStringsAreRefused() {
        String encoded = new AuthConfiguration().encode();

        // Text that is not Base64 is expected to fail with IllegalArgumentException. The first 8
        // characters of a valid encoding are expected to fail with IllegalStateException instead.
        assertThatThrownBy(() -> AuthConfiguration.decode("not base64!")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> AuthConfiguration.decode(encoded.substring(0, 8)))
                .isInstanceOf(IllegalStateException.class);
    }
}
