package ru.fenratix.biauth.util;

import java.util.Arrays;
import java.util.Optional;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jsoup.Connection;

import ru.fenratix.biauth.properties.BiauthBatchConfigurationProperties;

/**
 * Reads cookies of the incoming request and hands Keycloak's cookies on to the browser.
 */
public final class CookieUtil {

  private CookieUtil() {
  }

  /**
   * The first cookie of the request with that name; empty when the request has none.
   */
  public static Optional<Cookie> getCookieByName(HttpServletRequest request, String name) {
    Cookie[] cookies = request.getCookies();
    if (cookies == null) {
      return Optional.empty();
    }
    return Arrays.stream(cookies).filter(cookie -> cookie.getName().equals(name)).findFirst();
  }

  /**
   * Each cookie Keycloak set is added to the response for the Keycloak root domain and path "/",
   * so that the browser carries it to Keycloak.
   */
  public static void addCookiesFromResponseToResponse(BiauthBatchConfigurationProperties properties,
      Connection.Response keycloakResponse, HttpServletResponse response) {
    keycloakResponse.cookies().forEach((name, value) -> {
      Cookie cookie = new Cookie(name, value);
      cookie.setDomain(properties.getKeycloak().getRootDomain());
      cookie.setPath("/");
      response.addCookie(cookie);
    });
  }
}
