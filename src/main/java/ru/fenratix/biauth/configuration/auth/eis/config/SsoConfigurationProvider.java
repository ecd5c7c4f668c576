/*
 * Adapts AuthenticationConfiguration to the SSOConfiguration contract by forwarding most getters
 * to a wrapped configuration. The local login, error and logout pages and several cookie and
 * parameter names are fixed constants in this class. The configuration is either passed in or
 * fetched by bean name through ApplicationContextProvider. It is assigned only in the
 * constructors, so every call reads the same source.
 */
package ru.fenratix.biauth.configuration.auth.eis.config;

import ru.fenratix.biauth.configuration.auth.eis.fz44.fz44utilspringcontext.ApplicationContextProvider;
import ru.fenratix.fz44.config.SSOConfiguration;

public class SsoConfigurationProvider implements SSOConfiguration {

    /**
     * Prefix for the local pages; for example, getLocalLoginRedirectUrl returns
     * "/biauth/auth/eis/login.html".
     */
    public static final String WILDFLY_AUTH_BASE = "/biauth/auth/eis";
    private AuthenticationConfiguration configuration;

    /**
     * Looks up the bean named eisAuthenticationConfiguration and casts it, so that bean must be
     * obtainable and implement AuthenticationConfiguration when this constructor runs, otherwise
     * the cast throws ClassCastException.
     */
    public SsoConfigurationProvider() {
        configuration = (AuthenticationConfiguration) ApplicationContextProvider.getBean("eisAuthenticationConfiguration");
    }

    /**
     * Uses the given configuration directly and skips the context lookup; a null argument makes
     * the forwarding getters throw NullPointerException.
     */
    public SsoConfigurationProvider(AuthenticationConfiguration configuration) {
        this.configuration = configuration;
    }

    public String getPublicHostUrl() {
        return configuration.getPublicHostUrl();
    }

    public String getAuthenticationChooserRedirectUrl() {
        return configuration.getAuthenticationChooserRedirectUrl();
    }

    /**
     * The private host is the configuration's application host URL; the two names refer to the
     * same value.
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

    /**
     * These names are constants rather than configuration values, so changing them means changing
     * this class.
     */
    public String getEsiaCookieName() {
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
        // Returns a fixed parameter key rather than a configured value.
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
        return configuration.getHazelcastSessionLimiterMapName();
    }

    public String getLocalSessionWasClosedWithNewOneUrl() {
        return configuration.getLocalSessionWasClosedWithNewOneUrl();
    }
}
