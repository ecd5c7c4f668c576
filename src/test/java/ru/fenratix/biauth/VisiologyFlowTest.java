/*
 * These tests drive the service's 44-FZ and 223-FZ visiology endpoints over HTTP. Each test seeds
 * a row in a scheme's user table, a session in that scheme's map keyed by a cookie value, or both,
 * and then sends a GET with that cookie. Success is a 302 to the Visiology URL that sets
 * KEYCLOAK_IDENTITY and KEYCLOAK_SESSION cookies. A missing cookie, an unknown session or an
 * unknown login gives a 302 to EIS login. A refused user gets a 200 error page with neither. The
 * two private helpers hold the shared checks.
 */
package ru.fenratix.biauth;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A user of 44-FZ or 223-FZ with a session cookie ends at the Visiology page with
 * Keycloak's cookies; the mistakes end at the EIS login page or the "error" view.
 */
class VisiologyFlowTest extends ServiceTestBase {

    /**
     * These are the full absolute URLs that the Location header must equal, because hasValue
     * compares the whole string.
     */
    private static final String VISIOLOGY = "http://localhost:8090/visiology/";
    private static final String EIS_LOGIN = "http://localhost:8090/eis/login";

    @Test
    void fz44UserGoesToVisiologyWithKeycloakCookies() throws Exception {
        addUser(fz44Db, "ivanov", "ivanov-pass");
        // The session in map AUTH_INFO_44 maps the cookie value flow-44 to login ivanov, matching
        // the user row added just before.
        putSession("AUTH_INFO_44", "flow-44", "ivanov");

        assertSignedInToVisiology(get("/44fz-to-visiology", "flow-44"));
    }

    @Test
    void s223UserGoesToVisiologyThroughItsOwnStack() throws Exception {
        addUser(s223Db, "ivanov", "ivanov-pass");
        // This uses the 223 map and the s223Db table instead of the 44-FZ ones, with the same
        // login and password.
        putSession("AUTH_INFO_223", "flow-223", "ivanov");

        assertSignedInToVisiology(get("/223-to-visiology", "flow-223"));
    }

    @Test
    void withoutCookieGoesToEisLogin() throws Exception {
        // A null cookie value means no session cookie is sent.
        assertRedirect(get("/44fz-to-visiology", null), EIS_LOGIN);
    }

    @Test
    void unknownSessionGoesToEisLogin() throws Exception {
        assertRedirect(get("/44fz-to-visiology", "no-such-session"), EIS_LOGIN);
    }

    @Test
    void loginMissingFromUsersTableGoesToEisLogin() throws Exception {
        // The session exists but no user row is added, so this redirect comes from the users-table
        // lookup, not from the session lookup.
        putSession("AUTH_INFO_44", "flow-stranger", "stranger");

        assertRedirect(get("/44fz-to-visiology", "flow-stranger"), EIS_LOGIN);
    }

    @Test
    void userRefusedByKeycloakGetsErrorView() throws Exception {
        addUser(fz44Db, "petrov", "not-his-password");
        putSession("AUTH_INFO_44", "flow-petrov", "petrov");

        HttpResponse<String> response = get("/44fz-to-visiology", "flow-petrov");

        // The default error view answers 200 with no Location, which tells it apart from both
        // redirect outcomes.
        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(response.headers().firstValue("Location")).isEmpty();
        assertThat(response.headers().allValues("Set-Cookie")).noneMatch(c -> c.startsWith("KEYCLOAK"));
        assertThat(response.body()).contains("Whitelabel Error Page");
    }

    private static void assertSignedInToVisiology(HttpResponse<String> response) {
        assertRedirect(response, VISIOLOGY);
        List<String> cookies = response.headers().allValues("Set-Cookie");
        // Only the Set-Cookie header text is checked: the domain on the identity cookie and the
        // root path on the session cookie.
        assertThat(cookies).anyMatch(c -> c.startsWith("KEYCLOAK_IDENTITY=") && c.contains("Domain=localhost"));
        assertThat(cookies).anyMatch(c -> c.startsWith("KEYCLOAK_SESSION=") && c.contains("Path=/"));
    }

    private static void assertRedirect(HttpResponse<String> response, String location) {
        assertThat(response.statusCode()).isEqualTo(302);
        assertThat(response.headers().firstValue("Location")).hasValue(location);
    }
}
