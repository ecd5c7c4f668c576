/*
 * Calls PostConstructBean.onApplicationEvent directly and reads the captured output to check the
 * startup self-check. With everything reachable, it logs a token probe for each scheme, user
 * counts that match both databases, and both Hazelcast lookups. A broken Keycloak URL is logged as
 * a failure, and the 223 database check still runs. With the switch off, no connection is
 * attempted.
 */
package ru.fenratix.biauth;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import ru.fenratix.biauth.configuration.auth.eis.PostConstructBean;
import ru.fenratix.biauth.properties.BiauthConfigurationProperties;
import ru.fenratix.biauth.properties.KeycloakConfigurationProperties;

/**
 * The startup self-check logs, per scheme, the Keycloak test, the users count and a
 * Hazelcast lookup; a failed probe is logged and the others go on.
 */
@ExtendWith(OutputCaptureExtension.class)
class StartupCheckTest extends ServiceTestBase {

    @Autowired
    private PostConstructBean postConstructBean;

    @Autowired
    private BiauthConfigurationProperties properties;

    @Test
    void logsKeycloakUsersCountAndHazelcastOfBothSchemes(CapturedOutput output) {
        addUser(fz44Db, "ivanov", "ivanov-pass");
        // The counts are read after the insert, so the expected log text matches whatever rows the
        // shared H2 tables already hold.
        Integer users44 = fz44Db.queryForObject("SELECT count(*) FROM users", Integer.class);
        Integer users223 = s223Db.queryForObject("SELECT count(*) FROM users", Integer.class);

        postConstructBean.onApplicationEvent(null);

        // A limit of -1 keeps trailing empty parts, so three parts mean the phrase appears exactly
        // twice, matching the two schemes.
        assertThat(output.getOut().split("gave a token to probe", -1)).hasSize(3);
        assertThat(output).contains("Connect db 44 check count of users: " + users44)
                .contains("Connect db 223 check count of users: " + users223)
                .contains("Connect hazelcast44Service: null")
                .contains("Connect hazelcast223Service: null")
                .doesNotContain("Connect is failed");
    }

    @Test
    void failedProbeIsLoggedAndTheOthersGoOn(CapturedOutput output) {
        KeycloakConfigurationProperties keycloak = properties.getConfig().get("44fz").getKeycloak();
        String baseUrl = keycloak.getBaseUrl();
        // An address with no scheme and port 1 makes the 44fz Keycloak probe fail. The finally
        // block puts the URL back because the properties bean is shared with the other tests of
        // this context.
        keycloak.setBaseUrl("localhost:1");
        try {
            postConstructBean.onApplicationEvent(null);
        } finally {
            keycloak.setBaseUrl(baseUrl);
        }

        assertThat(output).contains("Connect is failed").contains("Connect db 223 check count of users");
    }

    @Test
    void switchedOffChecksNothing(CapturedOutput output) {
        // The switch is restored in the finally block for the same reason, since the properties
        // bean outlives this test.
        properties.setTestConnectToThirtyServices(false);
        try {
            postConstructBean.onApplicationEvent(null);
        } finally {
            properties.setTestConnectToThirtyServices(true);
        }

        assertThat(output).doesNotContain("Try to connect");
    }
}
