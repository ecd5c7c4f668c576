/*
 * Immutable AuthenticationConfiguration in which only the two host URLs and the Hazelcast address
 * and map name come from the constructor; every other value is a fixed field initializer.
 */
package ru.fenratix.biauth.configuration.auth.eis.fz44config;

import lombok.Value;

@Value
public class SimpleAuthenticationConfiguration implements AuthenticationConfiguration {

    private final String publicHostUrl;
    /**
     * The fixed redirect paths are relative, with no host part.
     */
    private final String authenticationChooserRedirectUrl = "/epz/main/public/homeAuth.html";
    private final String applicationHostUrl;
    private final String authenticationRedirectUrl = "/sso/svr";
    private final String authenticationErrorRedirectUrl = "/sso/login-error.jsp";
    private final String authenticationLogoutRedirectUrl = "/sso/saml/Logout";
    private final String authenticationEsiaRedirectUrl = "/auth/esia";
    private final String authenticationEsiaErrorRedirectUrl = "/auth/login-error.jsp";
    private final String authenticationEsiaLogoutRedirectUrl = "/auth/saml/Logout";
    private final String hazelcastAddress;
    private final String hazelcastMapName;
    private final String sessionKeyCookieName = "sso_session_key";
    private final String callbackCookieName = "authCallback";
    private final String sessionKeyCertificateNamePrefix = "_certificate";
    private final String certificateThumbprintParameterName = "sso_certificate_thumbprint";

    public SimpleAuthenticationConfiguration(final String publicHostUrl,
            final String applicationHostUrl,
            final String hazelcastAddress,
            final String hazelcastMapName) {
        // Arguments are stored without checks, so a null passes straight through to its getter.
        this.publicHostUrl = publicHostUrl;
        this.applicationHostUrl = applicationHostUrl;
        this.hazelcastAddress = hazelcastAddress;
        this.hazelcastMapName = hazelcastMapName;
    }
}
