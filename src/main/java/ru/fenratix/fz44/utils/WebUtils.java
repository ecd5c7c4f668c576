package ru.fenratix.fz44.utils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Cookie, session and URL helpers for the SSO request checks.
 */
public final class WebUtils {

    private WebUtils() {
    }

    /**
     * The value of the first cookie with that name, or null.
     */
    public static String getCookie(HttpServletRequest req, String name) {
        Cookie[] cookies = req.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * A browser-session cookie for every path on the host.
     */
    public static void addCookie(HttpServletResponse resp, String name, String value) {
        resp.addCookie(cookie(name, value, -1));
    }

    /**
     * Asks the browser to drop the cookie that addCookie set.
     */
    public static void clearCookie(HttpServletResponse resp, String name) {
        resp.addCookie(cookie(name, null, 0));
    }

    private static Cookie cookie(String name, String value, int maxAge) {
        Cookie cookie = new Cookie(name, value);
        cookie.setMaxAge(maxAge);
        cookie.setSecure(false);
        cookie.setPath("/");
        return cookie;
    }

    public static void invalidateSession(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.invalidate();
        }
    }

    /**
     * The request URL with its query string, if it has one.
     */
    public static String getRequestStringWithParams(HttpServletRequest req) {
        String query = req.getQueryString();
        return req.getRequestURL() + (query == null ? "" : "?" + query);
    }
}
