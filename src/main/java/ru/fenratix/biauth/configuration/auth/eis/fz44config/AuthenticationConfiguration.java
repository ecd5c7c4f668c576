/*
 * Read-only SSO settings: public and application host URLs, redirect paths for the plain and ESIA
 * login, error and logout flows, Hazelcast address and map name, and cookie and parameter names.
 */
package ru.fenratix.biauth.configuration.auth.eis.fz44config;

public interface AuthenticationConfiguration {
    String getPublicHostUrl();

    String getAuthenticationChooserRedirectUrl();

    /**
     * SsoConfigurationProvider exposes this value as its private host URL.
     */
    String getApplicationHostUrl();

    String getAuthenticationRedirectUrl();

    String getAuthenticationErrorRedirectUrl();

    String getAuthenticationLogoutRedirectUrl();

    String getAuthenticationEsiaRedirectUrl();

    String getAuthenticationEsiaErrorRedirectUrl();

    String getAuthenticationEsiaLogoutRedirectUrl();

    String getHazelcastAddress();

    String getHazelcastMapName();

    String getSessionKeyCookieName();

    String getCallbackCookieName();

    String getSessionKeyCertificateNamePrefix();

    String getCertificateThumbprintParameterName();
}
