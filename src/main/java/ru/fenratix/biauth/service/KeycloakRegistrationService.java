/*
 * Chooses where to send a browser after a login check. It reads a session cookie whose name comes
 * from per-system settings, resolves the user through one of two user services, and then registers
 * that user with Keycloak. On success it copies Keycloak's cookies onto the outgoing response. The
 * result is a view name: a redirect to the login page when no user is found, a redirect to the
 * Visiology page on success, or "error" when registration yields no response.
 */
package ru.fenratix.biauth.service;

import java.util.Optional;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.jsoup.Connection;
import org.springframework.stereotype.Service;

import ru.fenratix.biauth.persistence.entity.UserEntity;
import ru.fenratix.biauth.properties.BiauthBatchConfigurationProperties;
import ru.fenratix.biauth.properties.BiauthConfigurationProperties;
import ru.fenratix.biauth.util.CookieUtil;

@Slf4j
@Service
@AllArgsConstructor
public class KeycloakRegistrationService {

  private final UserService userService44;
  private final UserService userService223;
  private final BiauthConfigurationProperties biauthConfigurationProperties;
  private final KeycloakWebService keycloakWebService;


  public String goToVisiologyBy(HttpServletRequest request, HttpServletResponse response, 
      String configKey) {

    log.debug("Try auth with hazelcast to {}", configKey);
    // These per-system settings, chosen by configKey, also supply the cookie name, login page,
    // Keycloak settings and target page used below.
    BiauthBatchConfigurationProperties properties =
        biauthConfigurationProperties.getConfig().get(configKey);

    Optional<Cookie> cookie = CookieUtil
        .getCookieByName(request, properties.getSessionKeyParam());

    UserEntity user = null;
    if (cookie.isPresent()) {
      String userSession = cookie.get().getValue();
      UserService userService = getUserServiceByName(configKey);
      user = userService.getUserBySession(userSession);
    }

    // A missing cookie and an unknown session both leave user null and send the browser to the
    // login page.
    if (user == null) {
      return "redirect:" + properties.getEis3LoginPage();
    } else {
      return keycloakRegistration(properties, response, user);
    }
  }

  private UserService getUserServiceByName(String configKey) {
    // Only an exact match with the 44-FZ key selects userService44, while any other key, null
    // included, falls back to userService223.
    if (BiauthConfigurationProperties.SYSTEM_44FZ.equals(configKey)) {
      return userService44;
    } else {
      return userService223;
    }
  }

  public String keycloakRegistration(final BiauthBatchConfigurationProperties properties,
      final HttpServletResponse response,
      final UserEntity user) {

    Connection.Response keycloakResponse = null;
    // Any exception from the Keycloak call is logged and swallowed, leaving keycloakResponse null
    // so the method returns the error view.
    try {
      keycloakResponse = keycloakWebService.keycloakReg(properties, user);
    } catch (Exception e) {
      log.error("Error keycloak reqistration", e);
    }
    if (keycloakResponse != null) {
      // The cookies are set on the same response that carries the redirect, so the browser stores
      // them before it reaches the Visiology page.
      CookieUtil.addCookiesFromResponseToResponse(properties, keycloakResponse, response);
      log.debug("All cookies installed to {}", properties.getKeycloak().getRootDomain());
      return "redirect:" + properties.getVisiologyPage();
    } else {
      return "error";
    }
  }

}
