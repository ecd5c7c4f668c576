/*
 * Mutable settings holder for an OpenID Connect server: scheme, host, authorization and token
 * paths, client credentials, user login and request parameters. Defaults target a local server,
 * with a `<changerealm>` placeholder in both paths. The two `WithReplace` getters build concrete
 * paths by putting `realm` in place of that placeholder. Set `realm` before calling them.
 */
package ru.fenratix.biauth.properties;

public class KeycloakConfigurationProperties {

    private String scheme = "http://";
    private String baseUrl = "localhost:8080";
    /**
     * Template path; `getPathWithReplace` swaps `<changerealm>` for the realm, so the realm "demo"
     * gives "/realms/demo/protocol/openid-connect/auth".
     */
    private String path = "/realms/<changerealm>/protocol/openid-connect/auth";
    private String tokenPath = "/realms/<changerealm>/protocol/openid-connect/token";
    /**
     * No default, so it stays null until set; `String.replace` throws NullPointerException on a
     * null replacement if a template path is resolved first.
     */
    private String realm;
    private String responseType = "code";
    private String grantType = "password";
    private String clientId;
    private String redirectUri = "http://localhost:8080";
    private String state = "0";
    private String isLogin = "true";
    private String scope = "openid";
    /**
     * Like `userName` and `password`, it has no default and is null until set.
     */
    private String secret;
    private String rootDomain;
    private String userName;
    private String password;

    public String getPathWithReplace() {
        // The check looks for the bare word while the replace targets the bracketed form; a path
        // holding "changerealm" without brackets passes the check and comes back unchanged.
        if (path.contains("changerealm")) {
            return path.replace("<changerealm>", realm);
        }
        // A path set without the placeholder is returned as is and never reads `realm`.
        return path;
    }

    public String getPathTokenWithReplace() {
        // Same resolution as `getPathWithReplace`, applied to the token endpoint path.
        if (tokenPath.contains("changerealm")) {
            return tokenPath.replace("<changerealm>", realm);
        }
        return tokenPath;
    }

    public String getScheme() {
        return scheme;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPath() {
        return path;
    }

    public String getTokenPath() {
        return tokenPath;
    }

    public String getRealm() {
        return realm;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getState() {
        return state;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getScope() {
        return scope;
    }

    public String getSecret() {
        return secret;
    }

    public String getRootDomain() {
        return rootDomain;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Setters overwrite the field defaults directly, with no validation or trimming of the values.
     */
    public void setScheme(final String scheme) {
        this.scheme = scheme;
    }

    public void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setTokenPath(final String tokenPath) {
        this.tokenPath = tokenPath;
    }

    public void setRealm(final String realm) {
        this.realm = realm;
    }

    public void setResponseType(final String responseType) {
        this.responseType = responseType;
    }

    public void setGrantType(final String grantType) {
        this.grantType = grantType;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setRedirectUri(final String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setIsLogin(final String isLogin) {
        this.isLogin = isLogin;
    }

    public void setScope(final String scope) {
        this.scope = scope;
    }

    public void setSecret(final String secret) {
        this.secret = secret;
    }

    public void setRootDomain(final String rootDomain) {
        this.rootDomain = rootDomain;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setPassword(final String password) {
        this.password = password;
    }
}
