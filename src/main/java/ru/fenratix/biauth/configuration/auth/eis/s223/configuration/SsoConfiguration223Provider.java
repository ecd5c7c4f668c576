/*
 * Supplies SSO settings through the SSOConfiguration interface, backed by an
 * AuthenticationConfiguration held in one field. Most getters pass straight through to that
 * object. The three local page URLs are built from a fixed path prefix, and several cookie and
 * parameter names are fixed literals that configuration cannot change. The backing object is
 * chosen once, at construction, either by a Spring bean lookup or by the caller.
 */
package ru.fenratix.biauth.configuration.auth.eis.s223.configuration;

import ru.fenratix.biauth.configuration.auth.eis.config.AuthenticationConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.fz44.fz44utilspringcontext.ApplicationContextProvider;
import ru.fenratix.fz44.config.SSOConfiguration;

public class SsoConfiguration223Provider implements SSOConfiguration {

    /**
     * Relative path prefix shared by the three local redirect pages, so changing it moves all of
     * them together; for example, login becomes "/biauth/auth/eis/login.html".
     */
    public static final String WILDFLY_AUTH_BASE = "/biauth/auth/eis";


    /**
     * Source for every delegating getter; each constructor sets it and nothing reassigns it later.
     */
    private AuthenticationConfiguration configuration;

    /**
     * Instantiates a new Sso configuration 223 provider.
     */
    public SsoConfiguration223Provider() {
        // Looks up the bean by name from a static holder, so this constructor depends on that
        // holder already having an application context. A bean of another type under this name
        // makes the cast throw ClassCastException.
        configuration = (AuthenticationConfiguration) ApplicationContextProvider.getBean("eisAuthenticationConfiguration");
    }

    /**
     * Instantiates a new Sso configuration 223 provider.
     *
     * @param configuration the configuration
     */
    public SsoConfiguration223Provider(AuthenticationConfiguration configuration) {
        // No lookup happens on this path. A null argument is stored as is, and each delegating
        // getter then throws NullPointerException.
        this.configuration = configuration;
    }

    public String getPublicHostUrl() {
        return configuration.getPublicHostUrl();
    }

    public String getAuthenticationChooserRedirectUrl() {
        return configuration.getAuthenticationChooserRedirectUrl();
    }

    public String getPrivateHostUrl() {
        // The private host comes from the application host setting, since there is no separately
        // named private host property.
        return configuration.getApplicationHostUrl();
    }

    @Override
    public String getLocalLoginRedirectUrl() {
        // Returns a path with no host part: "/biauth/auth/eis/login.html".
        return WILDFLY_AUTH_BASE + "/login.html";
    }

    @Override
    public String getLocalLoginErrorRedirectUrl() {
        return WILDFLY_AUTH_BASE + "/login-error.html";
    }

    @Override
    public String getLocalLogoutRedirectUrl() {
        return WILDFLY_AUTH_BASE + "/logout.html";
    }

    public String getAuthenticationLoginRedirectUrl() {
        return configuration.getAuthenticationRedirectUrl();
    }

    public String getAuthenticationLoginErrorRedirectUrl() {
        return configuration.getAuthenticationErrorRedirectUrl();
    }

    public String getAuthenticationLogoutRedirectUrl() {
        return configuration.getAuthenticationLogoutRedirectUrl();
    }

    public String getAuthenticationEsiaLoginRedirectUrl() {
        return configuration.getAuthenticationEsiaRedirectUrl();
    }

    public String getAuthenticationEsiaLoginErrorRedirectUrl() {
        return configuration.getAuthenticationEsiaErrorRedirectUrl();
    }

    public String getAuthenticationEsiaLogoutRedirectUrl() {
        return configuration.getAuthenticationEsiaLogoutRedirectUrl();
    }

    public String getSessionKeyCookieName() {
        return configuration.getSessionKeyCookieName();
    }

    public String getCallbackCookieName() {
        return configuration.getCallbackCookieName();
    }

    public String getEsiaCookieName() {
        // This name is fixed here and is not read from configuration, unlike the session key and
        // callback cookie names.
        return "esiaUser";
    }

    public String getAuthenticationErrorCookieName() {
        return "authenticationError";
    }

    public String getUserLoginParameterName() {
        return "sso_user";
    }

    public String getCertificateThumbprintParameterName() {
        return configuration.getCertificateThumbprintParameterName();
    }

    @Override
    public String getExcludeUrlsParameterName() {
        // Returns the name of the parameter that holds excluded URLs, not the URLs themselves.
        return "ru.fenratix.fz44.sso.EXCLUDE_URL";
    }

    public String getHazelcastAddress() {
        return configuration.getHazelcastAddress();
    }

    @Override
    public String getHazelcastMapName() {
        // A Hazelcast223Service built from this object reads user logins from the map named here.
        return configuration.getHazelcastMapName();
    }

    public String getSessionKeyCertificateNamePrefix() {
        return configuration.getSessionKeyCertificateNamePrefix();
    }

    public String getSessionKeyAuthConfigSuffix() {
        return configuration.getSessionKeyAuthConfigSuffix();
    }

    public String getHazelcastSessionLimiterMapName() {
        return configuration.getHazelcastSessionLimiterMapName();
    }

    public String getLocalSessionWasClosedWithNewOneUrl() {
        return configuration.getLocalSessionWasClosedWithNewOneUrl();
    }
}
