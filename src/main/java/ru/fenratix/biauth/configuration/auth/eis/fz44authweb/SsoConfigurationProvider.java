/*
 * Supplies single sign-on settings by forwarding most getters to an AuthenticationConfiguration
 * and returning fixed strings for the local page paths, two cookie names and two parameter names.
 * The configuration comes either from the application context or from the caller, depending on the
 * constructor. The object keeps no other state. Each delegating getter asks the configuration
 * again on every call, so it reports whatever that object returns at that moment.
 */
package ru.fenratix.biauth.configuration.auth.eis.fz44authweb;

import ru.fenratix.biauth.configuration.auth.eis.config.AuthenticationConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.fz44.fz44utilspringcontext.ApplicationContextProvider;
import ru.fenratix.fz44.config.SSOConfiguration;

/**
 * Adapts AuthenticationConfiguration to SSOConfiguration. Local redirect paths and several cookie
 * and parameter names are fixed here rather than configured.
 */
public class SsoConfigurationProvider implements SSOConfiguration {
    /**
     * Prefix for the local pages, so login becomes /biauth/auth/eis/login.html.
     */
    public static final String WILDFLY_AUTH_BASE = "/biauth/auth/eis";

    /**
     * Assigned only by the constructors and read by every delegating getter. If it is null, only
     * those getters throw NullPointerException, while the constant getters still work.
     */
    private AuthenticationConfiguration configuration;

    public SsoConfigurationProvider() {
        // Looks up the bean named eisAuthenticationConfiguration when the object is built, so the
        // lookup depends on ApplicationContextProvider being usable at that point. A bean of
        // another type makes the cast throw ClassCastException.
        configuration = (AuthenticationConfiguration) ApplicationContextProvider.getBean("eisAuthenticationConfiguration");
    }

    public SsoConfigurationProvider(AuthenticationConfiguration configuration) {
        // Skips the context lookup entirely. The given instance is used as is, and null is not
        // rejected here.
        this.configuration = configuration;
    }

    public String getPublicHostUrl() {
        return configuration.getPublicHostUrl();
    }

    public String getAuthenticationChooserRedirectUrl() {
        return configuration.getAuthenticationChooserRedirectUrl();
    }

    /**
     * The private host is the configured application host URL, under a different name.
     */
    public String getPrivateHostUrl() {
        return configuration.getApplicationHostUrl();
    }

    @Override
    public String getLocalLoginRedirectUrl() {
        return WILDFLY_AUTH_BASE + "/login.html";
    }

    @Override
    public String getLocalLoginErrorRedirectUrl() {
        // Resolves to /biauth/auth/eis/login-error.html. All three local paths share the same
        // base, so changing it moves all three pages together.
        return WILDFLY_AUTH_BASE + "/login-error.html";
    }

    @Override
    public String getLocalLogoutRedirectUrl() {
        return WILDFLY_AUTH_BASE + "/logout.html";
    }

    public String getAuthenticationLoginRedirectUrl() {
        // The names differ between the two sides: this login variant reads
        // getAuthenticationRedirectUrl, which has no "Login" in its name.
        return configuration.getAuthenticationRedirectUrl();
    }

    public String getAuthenticationLoginErrorRedirectUrl() {
        return configuration.getAuthenticationErrorRedirectUrl();
    }

    public String getAuthenticationLogoutRedirectUrl() {
        return configuration.getAuthenticationLogoutRedirectUrl();
    }

    public String getAuthenticationEsiaLoginRedirectUrl() {
        // The ESIA variants also drop "Login" when delegating. For example, this one reads
        // getAuthenticationEsiaRedirectUrl.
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

    /**
     * Constant, not read from the properties. Changing it renames the cookie this provider
     * reports.
     */
    public String getEsiaCookieName() {
        return "esiaUser";
    }

    public String getAuthenticationErrorCookieName() {
        // Like the ESIA cookie name, this is a fixed string rather than a configured value.
        return "authenticationError";
    }

    /**
     * Constant request parameter name, not configurable.
     */
    public String getUserLoginParameterName() {
        return "sso_user";
    }

    public String getCertificateThumbprintParameterName() {
        return configuration.getCertificateThumbprintParameterName();
    }

    @Override
    public String getExcludeUrlsParameterName() {
        // A fixed key name, independent of the injected configuration.
        return "ru.fenratix.fz44.sso.EXCLUDE_URL";
    }

    public String getHazelcastAddress() {
        return configuration.getHazelcastAddress();
    }

    @Override
    public String getHazelcastMapName() {
        return configuration.getHazelcastMapName();
    }

    public String getSessionKeyCertificateNamePrefix() {
        return configuration.getSessionKeyCertificateNamePrefix();
    }

    public String getSessionKeyAuthConfigSuffix() {
        return configuration.getSessionKeyAuthConfigSuffix();
    }

    public String getHazelcastSessionLimiterMapName() {
        // This is a separate setting from the map name returned by getHazelcastMapName, so the two
        // maps can be configured independently.
        return configuration.getHazelcastSessionLimiterMapName();
    }

    public String getLocalSessionWasClosedWithNewOneUrl() {
        return configuration.getLocalSessionWasClosedWithNewOneUrl();
    }
}
