/*
 * These tests cover User's own and chosen role and agency, the authority checks derived from them,
 * Privileges lookups and Agency naming. Most tests start from a specialist of a specialized
 * organization (role SO) that holds five authorities. When that user links to an agency with
 * another role, such as CU, the effective set drops ADMIN, CHIEF and ADMIN_AUTHORIZED_PERSON. The
 * isUser* checks still read the full set. Linking to another SO agency restores the three. A CU
 * user cannot choose, so linking leaves its role, agency and authorities as they were. The
 * concurrency test requires relinking to swap the effective set as a whole.
 */
package ru.fenratix.fz44.request;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/**
 * A user's roles and authorities, privileges and agencies.
 */
class UserRightsTest {

    private static Agency agency(String fullName) {
        Agency agency = new Agency();
        agency.setFullName(fullName);
        return agency;
    }

    /**
     * This fixture holds role SO, its own agency and five authorities, two of which survive a
     * switch to a customer.
     */
    private static User specializedOrganizationSpecialist() {
        User user = new User();
        user.setRole("SO");
        user.setAgency(agency("Specialized"));
        user.addAuthorities(List.of("AUTHORIZED_SPECIALIST", "ADMIN", "CHIEF", "ADMIN_AUTHORIZED_PERSON", "CONTRACT_SPECIALIST"));
        return user;
    }

    @Test
    void specializedOrganizationUserWorkingForChosenAgencyLosesAdminAndChief() {
        User user = specializedOrganizationSpecialist();
        Agency customer = agency("Customer");

        user.setLinkedAgency(customer, "CU");

        assertThat(user.getChosenAgency()).isSameAs(customer);
        assertThat(user.isChosenCustomer()).isTrue();
        // Five authorities shrink to two here: AUTHORIZED_SPECIALIST and CONTRACT_SPECIALIST stay,
        // while ADMIN, CHIEF and ADMIN_AUTHORIZED_PERSON drop.
        assertThat(user.getEffectiveAuthorities()).containsExactlyInAnyOrder("AUTHORIZED_SPECIALIST", "CONTRACT_SPECIALIST");
        assertThat(user.isChief()).isFalse();
        assertThat(user.isAdminAuthPerson()).isFalse();
        assertThat(user.isContractSpecialist()).isTrue();
        // isUserChief and isUserAdministrator read the user's own authorities, so they stay true
        // after the switch.
        assertThat(user.isUserChief()).isTrue();
        assertThat(user.isUserAdministrator()).isTrue();

        // Relinking replaces the earlier choice; with role SO again the dropped authorities come
        // back.
        user.setLinkedAgency(agency("Other specialized"), "SO");

        assertThat(user.isChief()).isTrue();
        assertThat(user.isAdminAuthPerson()).isTrue();
    }

    @Test
    void concurrentChecksOfOneUserNeverSeeAHalfBuiltOrClearedSet() throws Exception {
        User user = specializedOrganizationSpecialist();
        Agency customer = agency("Customer");
        // Each task relinks to the same customer up to 100000 times and checks after each relink,
        // stopping at the first wrong result. A check that saw a set while the other thread was
        // rebuilding or clearing it would find CHIEF present or CONTRACT_SPECIALIST missing.
        Callable<Boolean> switchAndCheck = () -> {
            boolean wrong = false;
            for (int i = 0; i < 100_000 && !wrong; i++) {
                user.setLinkedAgency(customer, "CU");
                wrong = user.isChief() || !user.isContractSpecialist();
            }
            return wrong;
        };
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            for (Future<Boolean> wrong : threads.invokeAll(List.of(switchAndCheck, switchAndCheck))) {
                assertThat(wrong.get()).isFalse();
            }
        } finally {
            // shutdownNow in finally stops the pool even when an assertion fails.
            threads.shutdownNow();
        }
    }

    @Test
    void userWhoCannotChooseKeepsOwnRoleAgencyAndAuthorities() {
        User user = new User();
        Agency own = agency("Own");
        user.setRole("CU");
        user.setAgency(own);
        user.addAuthority("CHIEF");

        // This link is ignored because a CU user is not able to choose an organization.
        user.setLinkedAgency(agency("Other"), "SO");

        assertThat(user.getChosenRole()).isEqualTo("CU");
        assertThat(user.getChosenAgency()).isSameAs(own);
        assertThat(user.isChief()).isTrue();
        assertThat(user.isAbleToChooseOrganization()).isFalse();
    }

    @Test
    void ownRoleChecksIgnoreTheChosenAgency() {
        User user = specializedOrganizationSpecialist();

        // Choosing role CN makes the chosen-role check true, while the own-role checks below still
        // answer for SO.
        user.setLinkedAgency(agency("Part 4.1"), "CN");

        assertThat(user.isChosenCustomerPart41Article15()).isTrue();
        assertThat(user.isCustomerPart41Article15()).isFalse();
        assertThat(user.isSpecializedOrganization()).isTrue();
        assertThat(user.isPriz()).isTrue();
        assertThat(user.isRpz()).isFalse();
    }

    @Test
    void registrationKindWidensAuthorities() {
        User user = new User();
        user.addAuthorities(List.of("AUTHORIZED_PERSON", "CHIEF"));

        // AUTHORIZED_PERSON and CHIEF alone pass neither check. Both registration flags are set
        // together below, so the test does not show which flag widens which check.
        assertThat(user.isContractSpecialist()).isFalse();
        assertThat(user.isAdministrator()).isFalse();

        user.setSvrRegistration(true);
        user.setEsiaRegistration(true);

        assertThat(user.isContractSpecialist()).isTrue();
        assertThat(user.isAdministrator()).isTrue();
    }

    @Test
    void privilegesAreLookedUpByKeyAndOrder() {
        // create takes nine maps in a fixed order. The first is placing-way privileges keyed by
        // MultiKey and the third is contract privileges. The eighth holds
        // ACCESS_TO_PURCHASES_SPECIAL_ORGANIZATION.
        Privileges privileges = Privileges.create(
                Map.of(new Privileges.MultiKey("EA", "CREATE"), true), Map.of(), Map.of("SIGN", false), Map.of(),
                Map.of(), Map.of(), Map.of(), Map.of("ACCESS_TO_PURCHASES_SPECIAL_ORGANIZATION", true), Map.of());

        assertThat(privileges.isAvailablePlacingWayPrivilege("EA", "CREATE")).isTrue();
        // MultiKey is ordered, so swapping its two parts finds nothing.
        assertThat(privileges.isAvailablePlacingWayPrivilege("CREATE", "EA")).isFalse();
        assertThat(privileges.isAvailableContractPrivilege("SIGN")).isFalse();
        // A key that is absent answers false, the same as an explicit false.
        assertThat(privileges.isAvailableContractPrivilege("MISSING")).isFalse();
        // The single special-organization flag makes both subdivision-access checks true.
        assertThat(privileges.isPurchaseSubdivisionSOAccess()).isTrue();
        assertThat(privileges.isPurchaseSubdivisionAccess()).isTrue();
    }

    @Test
    void agencyNamesItsSubdivisionAndTofk() {
        Agency main = agency("Main org");
        main.setSubdivision(agency("Dept 1"));
        // An empty TOFK code is enough for isTofk to be true, while an agency that never set one
        // answers false.
        main.setSelfTofkCode("");

        // The name and the subdivision's name are joined with one space; without a subdivision the
        // name stands alone.
        assertThat(main.getFullNameWithSubdivision()).isEqualTo("Main org Dept 1");
        assertThat(agency("Alone").getFullNameWithSubdivision()).isEqualTo("Alone");
        assertThat(main.isTofk()).isTrue();
        assertThat(agency("Alone").isTofk()).isFalse();
    }
}
