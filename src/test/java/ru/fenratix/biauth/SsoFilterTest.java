/*
 * Runs SSOFilter inside the started service. Each test puts entries into AUTH_INFO and sends the
 * key in the sso_session_key cookie: the login sits under the key, the thumbprint under key plus
 * "_certificate", and an encoded AuthConfiguration under key plus "_aconf". AUTH_INFO_LIM maps a
 * login to its newest session key. The cases are no cookie, a live session, a superseded session,
 * a missing thumbprint and a URI outside the configuration's filter. The exclude list is checked
 * on mock requests, and AuthenticationProlonger is called directly.
 */
package ru.fenratix.biauth;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import ru.fenratix.authentication.utils.AuthConfiguration;
import ru.fenratix.authentication.utils.AutoauthRisParams;
import ru.fenratix.authentication.utils.AutoauthTicketType;
import ru.fenratix.biauth.configuration.auth.eis.fz44.fz44authweb.AbstractFilter;
import ru.fenratix.fz44.filters.SSOFilter;
import ru.fenratix.fz44.helper.AuthenticationProlonger;

/**
 * The SSO filter on /44fz-to-visiologyremoveit, and prolonging an authentication,
 * both with the program's own SSO configuration (map AUTH_INFO, limiter map AUTH_INFO_LIM). The
 * filter's exclude list is checked on SSOFilter and on the other copy of its base class.
 */
class SsoFilterTest extends ServiceTestBase {

    private static final String PATH = "/44fz-to-visiologyremoveit";
    private static final String LOCAL_LOGIN = "/biauth/auth/eis/login.html";

    /**
     * With a null thumbprint the certificate entry is left out, which is the state the
     * missing-thumbprint test needs.
     */
    private void putSsoSession(String sessionKey, String login, String thumbprint) {
        putSession("AUTH_INFO", sessionKey, login);
        if (thumbprint != null) {
            putSession("AUTH_INFO", sessionKey + "_certificate", thumbprint);
        }
    }

    @Test
    void withoutSessionCookieGoesToLocalLoginWithCallback() throws Exception {
        HttpResponse<String> response = get(PATH + "?report=1", null);

        assertThat(response.statusCode()).isEqualTo(302);
        assertThat(response.headers().firstValue("Location").orElseThrow()).endsWith(LOCAL_LOGIN);
        // The callback cookie's value starts after the 13 characters of "authCallback=" and ends
        // at the first ';'. Once URL-decoded, it must be the full request URL, including the
        // /biauth context path and the query.
        String callback = response.headers().allValues("Set-Cookie").stream()
                .filter(c -> c.startsWith("authCallback=")).findFirst().orElseThrow();
        assertThat(URLDecoder.decode(callback.substring(13, callback.indexOf(';')), StandardCharsets.UTF_8))
                .isEqualTo("http://localhost:" + port + "/biauth" + PATH + "?report=1");
    }

    @Test
    void liveSessionGoesOnWithLoginAndThumbprint() throws Exception {
        putSsoSession("sso-live", "sidorov", "THUMB-1");

        HttpResponse<String> response = get(PATH, "sso-live");

        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(response.body()).isEqualTo("sidorov THUMB-1");
    }

    @Test
    void supersededSessionGoesToSessionClosedPage() throws Exception {
        putSsoSession("sso-old", "kozlov", "THUMB-2");
        // The limiter names a newer key for the same login, so the cookie's session is no longer
        // current. The filter then sends the browser to the session-closed page instead of the
        // login page.
        putSession("AUTH_INFO_LIM", "kozlov", "sso-new");

        HttpResponse<String> response = get(PATH, "sso-old");

        assertThat(response.statusCode()).isEqualTo(302);
        assertThat(response.headers().firstValue("Location").orElseThrow())
                .endsWith("/biauth/auth/eis/session-closed.html");
    }

    @Test
    void missingThumbprintClearsSessionCookieAndGoesToLogin() throws Exception {
        putSsoSession("sso-nocert", "orlov", null);

        HttpResponse<String> response = get(PATH, "sso-nocert");

        assertThat(response.headers().firstValue("Location").orElseThrow()).endsWith(LOCAL_LOGIN);
        // Max-Age=0 on the session cookie asks the browser to drop it, the same form that
        // WebUtils.clearCookie produces.
        assertThat(response.headers().allValues("Set-Cookie"))
                .anyMatch(c -> c.startsWith("sso_session_key=") && c.contains("Max-Age=0"));
    }

    @Test
    void uriOutsideAuthConfigurationFilterGoesToLogin() throws Exception {
        putSsoSession("sso-narrow", "lebedev", "THUMB-3");
        AuthConfiguration authConfiguration = new AuthConfiguration();
        // The URI filter accepts only paths under /biauth/reports/, so the request to PATH falls
        // outside it even though the session is live and has a thumbprint.
        authConfiguration.setAutoauthRisParams(new AutoauthRisParams("3f1c1a52-1d7e-4c4e-9a51-d1b7a1f3c0de",
                "RIS_1", "01234567890", "CU", "CONTRACT", "42", AutoauthTicketType.COMMON, "/biauth/reports/.*"));
        putSession("AUTH_INFO", "sso-narrow_aconf", authConfiguration.encode());

        HttpResponse<String> response = get(PATH, "sso-narrow");

        assertThat(response.statusCode()).isEqualTo(302);
        assertThat(response.headers().firstValue("Location").orElseThrow()).endsWith(LOCAL_LOGIN);
    }

    @Test
    void excludedFolderIsSkippedButNotASiblingThatStartsTheSame() throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        config.addInitParameter("ru.fenratix.fz44.sso.EXCLUDE_URL", "/reports/*;/help");
        SSOFilter ssoFilter = new SSOFilter();
        // This subclass passes a request on only when isSkip is true, so the exclude rule of this
        // AbstractFilter is checked without any authenticator.
        AbstractFilter skipOnly = new AbstractFilter() {
            @Override
            protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                    throws ServletException, IOException {
                if (isSkip(request)) {
                    chain.doFilter(request, response);
                }
            }
        };
        for (Filter filter : List.of(ssoFilter, skipOnly)) {
            filter.init(config);

            assertThat(passes(filter, "/reports")).isTrue();
            assertThat(passes(filter, "/reports/1/")).isTrue();
            assertThat(passes(filter, "/help")).isTrue();
            // "/reportsadmin" starts like the excluded folder but is not inside it, so it must not
            // be skipped. With no cookie, neither filter lets it through.
            assertThat(passes(filter, "/reportsadmin")).isFalse();
        }
    }

    private static boolean passes(Filter filter, String path) throws Exception {
        // The URI carries the context path, and the context path is also set on its own, so the
        // filter can compare the path after /biauth with the exclude entries.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/biauth" + path);
        request.setContextPath("/biauth");
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, new MockHttpServletResponse(), chain);
        // MockFilterChain records a request only when doFilter is called on it, so a non-null
        // request means the filter let the request through.
        return chain.getRequest() != null;
    }

    @Test
    void prolongsOnlyLiveSession() throws Exception {
        putSsoSession("sso-prolong", "zaitsev", "THUMB-4");
        MockHttpServletRequest live = new MockHttpServletRequest();
        live.setCookies(new Cookie("sso_session_key", "sso-prolong"));
        MockHttpServletRequest unknown = new MockHttpServletRequest();
        unknown.setCookies(new Cookie("sso_session_key", "sso-unknown"));

        // A known session key gives true, while an unknown key and a request with no cookie both
        // give false.
        assertThat(AuthenticationProlonger.prolongAuthentication(live)).isTrue();
        assertThat(AuthenticationProlonger.prolongAuthentication(unknown)).isFalse();
        assertThat(AuthenticationProlonger.prolongAuthentication(new MockHttpServletRequest())).isFalse();

        // Once the limiter points the login at a newer key, the same request no longer prolongs,
        // just as the filter treats a superseded session.
        putSession("AUTH_INFO_LIM", "zaitsev", "sso-prolong-newer");

        assertThat(AuthenticationProlonger.prolongAuthentication(live)).isFalse();
    }
}
