package ru.fenratix.biauth.service;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.springframework.stereotype.Service;

import ru.fenratix.biauth.persistence.entity.UserEntity;
import ru.fenratix.biauth.properties.BiauthBatchConfigurationProperties;
import ru.fenratix.biauth.properties.KeycloakConfigurationProperties;

/**
 * Talks to the Keycloak of one scheme over HTTP, as a browser and as a client would.
 */
@Slf4j
@Service
public class KeycloakWebService {

  private static final String LOGIN_FORM_ID = "kc-form-login";
  private static final String SESSION_COOKIE = "KEYCLOAK_IDENTITY";

  /**
   * Opens the authorization endpoint, fills Keycloak's login form with the user's username and
   * pass and sends it with the cookies of the first answer. Returns the answer that carries
   * Keycloak's session cookies; throws when there is no form or Keycloak refuses the user.
   */
  public Connection.Response keycloakReg(BiauthBatchConfigurationProperties properties, UserEntity user)
      throws IOException {
    KeycloakConfigurationProperties keycloak = properties.getKeycloak();
    Connection.Response loginPage = Jsoup
        .connect(keycloak.getScheme() + keycloak.getBaseUrl() + keycloak.getPathWithReplace())
        .data("response_type", keycloak.getResponseType())
        .data("client_id", keycloak.getClientId())
        .data("redirect_uri", keycloak.getRedirectUri())
        .data("state", keycloak.getState())
        .data("login", keycloak.getIsLogin())
        .data("scope", keycloak.getScope())
        .method(Connection.Method.GET)
        .execute();
    Element form = loginPage.parse().getElementById(LOGIN_FORM_ID);
    if (form == null) {
      throw new IllegalStateException("Keycloak answered without a login form");
    }
    Connection.Response answer = Jsoup.connect(form.absUrl("action"))
        .cookies(loginPage.cookies())
        .data("username", user.getUsername())
        .data("password", user.getPass())
        .followRedirects(false)
        .method(Connection.Method.POST)
        .execute();
    if (!answer.hasCookie(SESSION_COOKIE)) {
      throw new IllegalStateException("Keycloak refused user " + user.getUsername());
    }
    log.debug("Keycloak signed in user {}", user.getUsername());
    return answer;
  }

  /**
   * Asks the token endpoint for a token with the scheme's own client and user; throws when
   * Keycloak refuses or can't be reached.
   */
  public void test(BiauthBatchConfigurationProperties properties) throws IOException {
    KeycloakConfigurationProperties keycloak = properties.getKeycloak();
    String url = keycloak.getScheme() + keycloak.getBaseUrl() + keycloak.getPathTokenWithReplace();
    Jsoup.connect(url)
        .ignoreContentType(true)
        .data("grant_type", keycloak.getGrantType())
        .data("client_id", keycloak.getClientId())
        .data("client_secret", keycloak.getSecret())
        .data("username", keycloak.getUserName())
        .data("password", keycloak.getPassword())
        .method(Connection.Method.POST)
        .execute();
    log.info("Keycloak {} gave a token to {}", url, keycloak.getUserName());
  }
}
