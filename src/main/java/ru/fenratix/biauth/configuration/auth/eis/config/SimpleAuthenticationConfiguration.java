/*
 * Holds the authentication settings as an immutable Lombok value: five values come from the
 * constructor and the rest are fixed defaults. Lombok's @Value makes every field private and final
 * and generates the getters that satisfy AuthenticationConfiguration.
 */
package ru.fenratix.biauth.configuration.auth.eis.config;

import javax.validation.constraints.NotBlank;

import lombok.Value;

/**
 * Простая реализации конфигурации аутентификации
 */
@Value
public class SimpleAuthenticationConfiguration implements AuthenticationConfiguration {

    @NotBlank
    String publicHostUrl;
    /**
     * Fields initialised at declaration are final with fixed values, so the constructor cannot set
     * them and every instance shares these defaults.
     */
    String authenticationChooserRedirectUrl = "/epz/main/public/homeAuth.html";
    @NotBlank
    String applicationHostUrl;
    String authenticationRedirectUrl = "/sso/svr";
    String authenticationErrorRedirectUrl = "/sso/login-error.jsp";
    String authenticationLogoutRedirectUrl = "/sso/saml/Logout";
    String authenticationEsiaRedirectUrl = "/auth/esia";
    String authenticationEsiaErrorRedirectUrl = "/auth/login-error.jsp";
    String authenticationEsiaLogoutRedirectUrl = "/auth/saml/Logout";
    @NotBlank
    String hazelcastAddress;
    @NotBlank
    String hazelcastMapName;
    String sessionKeyCookieName = "sso_session_key";
    String callbackCookieName = "authCallback";
    String sessionKeyCertificateNamePrefix = "_certificate";
    String certificateThumbprintParameterName = "sso_certificate_thumbprint";
    String sessionKeyAuthConfigSuffix = "_aconf";
    String hazelcastSessionLimiterMapName = "AUTH_INFO_LIM";
    String localSessionWasClosedWithNewOneUrl;

    public SimpleAuthenticationConfiguration(final String publicHostUrl, final String applicationHostUrl, final String hazelcastAddress,
                                             final String hazelcastMapName, final String localSessionWasClosedWithNewOneUrl) {
        this.publicHostUrl = publicHostUrl;
        this.applicationHostUrl = applicationHostUrl;
        this.hazelcastAddress = hazelcastAddress;
        this.hazelcastMapName = hazelcastMapName;
        this.localSessionWasClosedWithNewOneUrl = localSessionWasClosedWithNewOneUrl;
    }
}
