/*
 * Supplies SSO settings to the web filters: most getters forward to an
 * AuthenticationConfiguration, while local page paths, two cookie names and two parameter names
 * are fixed strings. The no-argument constructor takes the configuration from the Spring bean
 * "eisAuthenticationConfiguration", and the other constructor takes it as given. Every forwarding
 * getter dereferences that field, so an instance built with null can serve only the methods that
 * return constants, which is how AbstractFilter uses it.
 */
package ru.fenratix.biauth.configuration.auth.eis.fz44authweb;

import ru.fenratix.biauth.configuration.auth.eis.fz44config.AuthenticationConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.fz44utilspringcontext.ApplicationContextProvider;
import ru.fenratix.fz44.config.SSOConfiguration;

public class SsoConfigurationProvider implements SSOConfiguration {
    /**
     * Shared prefix of the three local page paths; AbstractFilter tests request URIs with
     * endsWith, so "/ctx/biauth/login.html" counts as the login page under any context path.
     */
    public static final String WILDFLY_AUTH_BASE = "/biauth";

    private AuthenticationConfiguration configuration;

    public SsoConfigurationProvider() {
        // The lookup happens at construction, so the application context must already be
        // available; a bean of another type fails here with ClassCastException.
        configuration = (AuthenticationConfiguration) ApplicationContextProvider.getBean("eisAuthenticationConfiguration");
    }

    public SsoConfigurationProvider(final AuthenticationConfiguration configuration) {
        this.configuration = configuration;
    }

    public String getPublicHostUrl() {
        return configuration.getPublicHostUrl();
    }

    public String getAuthenticationChooserRedirectUrl() {
        return configuration.getAuthenticationChooserRedirectUrl();
    }

    /**
     * The private host is the configuration's application host URL.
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
     * Fixed values, unaffected by whatever configuration was supplied.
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
        return "ru.fenratix.fz44.sso.EXCLUDE_URL";
    }

    public String getHazelcastAddress() {
        return configuration.getHazelcastAddress();
    }

    public String getHazelcastMapName() {
        return configuration.getHazelcastMapName();
    }

    public String getSessionKeyCertificateNamePrefix() {
        return configuration.getSessionKeyCertificateNamePrefix();
    }

}
