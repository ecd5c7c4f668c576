/*
 * Decides whether an incoming request belongs to a logged-in user by following the session-key
 * cookie through Hazelcast maps. The cookie value is the key for the login. The login is the key
 * in a session-limiter map that holds the user's current session. The cookie value plus a
 * configured suffix or prefix gives the certificate thumbprint and the encoded auth configuration.
 * On success it copies these into request attributes and the HTTP session. On failure it redirects
 * to the login page or to the session-replaced page.
 */
package ru.fenratix.fz44.helper;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.fenratix.authentication.utils.AuthConfiguration;
import ru.fenratix.authentication.utils.AutoauthRisParams;
import ru.fenratix.fz44.config.SSOConfiguration;
import ru.fenratix.fz44.store.HazelcastStore;
import ru.fenratix.fz44.utils.WebUtils;

public class RequestAuthenticator {
    private static final Logger LOGGER = LoggerFactory.getLogger(RequestAuthenticator.class);
    private static final String SESSION_KEY_PARAM = "sso_session_key";

    private HazelcastStore hazelcastStore;
    private String hazelcastMapName;
    private String hazelcastSessionLimiterMapName;
    private String sessionKeyCookieName;
    private String callbackCookieName;
    private String userLoginParameterName;
    private String certThumbprintParameterName;
    private String localLoginRedirectUrl;
    private String localSessionWasClosedWithNewOneUrl;
    private String sessionKeyCertificatePrefix;
    private String sessionKeyAuthConfigSuffix;

    /**
     * All names and URLs are read once here; later configuration changes do not reach an existing
     * instance.
     */
    public RequestAuthenticator(SSOConfiguration configuration) {
        hazelcastStore = new HazelcastStore(configuration);
        hazelcastMapName = configuration.getHazelcastMapName();
        hazelcastSessionLimiterMapName = configuration.getHazelcastSessionLimiterMapName();
        sessionKeyCookieName = configuration.getSessionKeyCookieName();
        callbackCookieName = configuration.getCallbackCookieName();
        userLoginParameterName = configuration.getUserLoginParameterName();
        certThumbprintParameterName = configuration.getCertificateThumbprintParameterName();
        localLoginRedirectUrl = configuration.getLocalLoginRedirectUrl();
        sessionKeyCertificatePrefix = configuration.getSessionKeyCertificateNamePrefix();
        localSessionWasClosedWithNewOneUrl = configuration.getLocalSessionWasClosedWithNewOneUrl();
        sessionKeyAuthConfigSuffix = configuration.getSessionKeyAuthConfigSuffix();
    }

    /**
     * Returns true only when every check passes. Each false return has already sent a redirect, so
     * the caller must not write to the response afterwards.
     */
    public boolean authenticate(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String sessionKey = getNewAuthenticationToken(req);

        // Checked before any map lookup because HazelcastStore.getValue throws
        // IllegalArgumentException on an empty key.
        if (sessionKey == null || sessionKey.isEmpty()) {
            LOGGER.info("authenticate: no sessionKey in request");
            gotoLogin(req, resp);
            return false;
        }

        String login = getUserLogin(sessionKey);
        if (login == null) {
            LOGGER.info("authenticate: no login for sessionKey");
            resetAuthenticationToken(resp);
            gotoLogin(req, resp);
            return false;
        }

        // The limiter map keeps one session key per login. A mismatch means a later login replaced
        // this one, for example a stored key "k2" against cookie "k1".
        String currentSessionForLogin = getCurrentSessionForLogin(login);
        if (currentSessionForLogin != null) {
            LOGGER.info("authenticate: login={} currentSessionForLogin matches={}", login, sessionKey.equals(currentSessionForLogin));
            if (!sessionKey.equals(currentSessionForLogin)) {
                // The cookie is not cleared here, unlike the missing-login branch.
                gotoSessionWasClosedWithNewOne(req, resp);
                return false;
            }
        } else {
            LOGGER.info("authenticate: login={} currentSessionForLogin is null", login);
        }

        String certificateThumbprint = getUserCertificateThumbprint(sessionKey);

        LOGGER.info("Received certificateThumbprint={} for login={} with prefix={}", certificateThumbprint, login, sessionKeyCertificatePrefix);
        // A missing thumbprint is treated like a missing login: the cookie is cleared and the user
        // is sent to log in again.
        if (certificateThumbprint == null) {
            LOGGER.warn("Certificate thumbprint is null for login={}", login);
            resetAuthenticationToken(resp);
            gotoLogin(req, resp);
            return false;
        }

        storeUserCertificateThumbprint(req, certificateThumbprint);

        String configData = getAuthConfigData(sessionKey);
        // The same raw string is also handed to storeUserLogin below, so downstream code receives
        // the undecoded form.
        AuthConfiguration authConfiguration = AuthConfiguration.decode(configData);
        AutoauthRisParams autoauthRisParams = authConfiguration.getAutoauthRisParams();
        if (autoauthRisParams != null) {
            String uriFilterRe = autoauthRisParams.getUriFilterRe();
            if (uriFilterRe != null && !uriFilterRe.isEmpty()) {
                String requestUri = req.getRequestURI();
                // String.matches needs the whole URI to match. For example, with re "/app/.*", the
                // URI "/app/x" passes and "/other" is sent to login, with the cookie left in
                // place.
                if (!requestUri.matches(uriFilterRe)) {
                    LOGGER.warn("requestUri='{}' does not matches re='{}'. Logout", requestUri, uriFilterRe);
                    gotoLogin(req, resp);
                    return false;
                }
            }
        }

        storeUserLogin(req, login, configData);

        // Compares the cookie against the key saved in the HTTP session on an earlier request. A
        // null means there is no session yet or no key was stored.
        String storedSessionKey = getStoredAuthenticationToken(req);
        if (!sessionKey.equals(storedSessionKey)) {
            // кука изменилась, пересоздаём сессию
            if (storedSessionKey != null) {
                // Invalidated only when a different key was stored, and before storing, so the old
                // session's attributes do not carry over to the new login.
                WebUtils.invalidateSession(req);
            }
            storeAuthenticationToken(req, sessionKey);
        }

        return true;
    }

    /**
     * A lighter variant of authenticate that only checks the cookie, the login and the session
     * limiter. It never touches the response, the thumbprint or the URI filter, and it stores
     * nothing.
     */
    public boolean prolongAuthentication(HttpServletRequest request) {
        String sessionKey = getNewAuthenticationToken(request);

        if (sessionKey == null || sessionKey.isEmpty()) {
            return false;
        }

        String login = getUserLogin(sessionKey);
        if (login == null) {
            return false;
        }

        // As in authenticate: a different key in the limiter map means a newer login superseded
        // this session, and null means no limit is recorded.
        String currentSessionForLogin = getCurrentSessionForLogin(login);
        return currentSessionForLogin == null || sessionKey.equals(currentSessionForLogin);
    }

    /**
     * Достает идентификатор аутентификации из кукисов
     */
    private String getNewAuthenticationToken(HttpServletRequest req) {
        return WebUtils.getCookie(req, sessionKeyCookieName);
    }

   /**
     * Сбрасывает куки аутентификации
     */
    private void resetAuthenticationToken(HttpServletResponse resp) {
        WebUtils.clearCookie(resp, sessionKeyCookieName);
    }

    /**
     * Достает идентификатор аутентификации из сессии
     */
    private String getStoredAuthenticationToken(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        // getSession(false) avoids creating a session just to read this attribute.
        return session == null ? null : (String) session.getAttribute(SESSION_KEY_PARAM);
    }

    private void storeAuthenticationToken(HttpServletRequest req, String sessionKey) {
        req.getSession(true).setAttribute(SESSION_KEY_PARAM, sessionKey);
    }


    /**
     * Получение отпечатка сертификата из хранилища.
     */
    private String getUserCertificateThumbprint(String sessionKey) {
        // The configured prefix is appended, not prepended. For session key "abc" and prefix
        // "_cert", the lookup key is "abc_cert".
        return hazelcastStore.getValue(hazelcastMapName, sessionKey + sessionKeyCertificatePrefix);
    }

    private String getAuthConfigData(String sessionKey) {
        String result = hazelcastStore.getValue(hazelcastMapName, sessionKey + sessionKeyAuthConfigSuffix);
        LOGGER.info("getAuthConfigData: suffix={} result={}", sessionKeyAuthConfigSuffix, result);
        return result;
    }

    private String getUserLogin(String sessionKey) {
        // The main map is keyed by the bare session key, with the login as its value.
        return hazelcastStore.getValue(hazelcastMapName, sessionKey);
    }

    private String getCurrentSessionForLogin(String login) {
        // Keyed by login rather than session key, with the current session key as the value.
        return hazelcastStore.getValue(hazelcastSessionLimiterMapName, login);
    }

    /**
     * Сохраняет отпечаток пользовательского сертификата в http-запросе.
     */
    private void storeUserCertificateThumbprint(HttpServletRequest req, String certificateThumbprint) {
        req.setAttribute(certThumbprintParameterName, certificateThumbprint);
        LOGGER.info("Certificate thumbprint saved in http-request with name={} and value={}", certThumbprintParameterName, certificateThumbprint);
    }


    private void storeUserLogin(HttpServletRequest req, String login, String authConfigDataString) {
        req.setAttribute(userLoginParameterName, login);
        // The config attribute name is the login parameter name plus the auth-config suffix. For
        // example, "user" with "_cfg" gives "user_cfg".
        req.setAttribute(userLoginParameterName + sessionKeyAuthConfigSuffix, authConfigDataString);
        LOGGER.info("storeUserLogin: login={} authConfigDataString={}", login, authConfigDataString);
    }

    private void gotoLogin(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // Saves the URL-encoded current request, parameters included, in the callback cookie, so
        // the login flow has a way back.
        WebUtils.addCookie(resp, callbackCookieName, URLEncoder.encode(WebUtils.getRequestStringWithParams(req)));
        // The login URL is resolved against the context path, while gotoSessionWasClosedWithNewOne
        // redirects to its configured URL as is.
        resp.sendRedirect(req.getContextPath() + localLoginRedirectUrl);
    }

    private void gotoSessionWasClosedWithNewOne(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.sendRedirect(localSessionWasClosedWithNewOneUrl);
    }
}
