/*
 * Base for once-per-request servlet filters that decide whether a request needs authentication and
 * that manage cookies. initFilterBean reads a ';'-separated list of path patterns from a filter
 * init parameter, whose name comes from SsoConfigurationProvider, and compiles them into regular
 * expressions. isSkip then lets a request pass when its full URL looks like a static css, js or
 * image file. It also lets a request pass when its path inside the application matches one of
 * those expressions.
 */
package ru.fenratix.biauth.configuration.auth.eis.fz44.fz44authweb;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;

import ru.fenratix.biauth.configuration.auth.eis.fz44authweb.SsoConfigurationProvider;

/**
 * Абстрактный фильтр
 */
public abstract class AbstractFilter extends OncePerRequestFilter {

    public static final String USER_SESSION_PARAM = "ru.fenratix.fz44.auth.User";
    private Set<Pattern> excludeUrls;

    protected void initFilterBean() throws ServletException {
        FilterConfig filterConfig = getFilterConfig();
        String excludeUrlsParameterName = new SsoConfigurationProvider(null).getExcludeUrlsParameterName();
        // Without a FilterConfig, or without the parameter, no path is excluded.
        String excludeUrls = filterConfig == null ? null : filterConfig.getInitParameter(excludeUrlsParameterName);
        if (excludeUrls == null) {
            this.excludeUrls = Collections.emptySet();
        } else {
            this.excludeUrls = new HashSet<>();
            for (String excludeUrl : excludeUrls.split(";")) {
                this.excludeUrls.add(preparePathPattern(excludeUrl));
            }
        }
        super.initFilterBean();
    }

    /**
     * Метод, который проверяет нужно ли осуществлять аутентификацию
     * На запросах к static ресурсам аутентификация не производится
     */
    protected boolean isSkip(HttpServletRequest request) {
        return skipStatic(request) || skipExcludes(request);
    }

    /**
     * Проверка, что запрос идёт к статическому ресурсу (css, js, изображения)
     */
    private boolean skipStatic(HttpServletRequest request) {
        String url = request.getRequestURL().toString();
        return url.matches("^http{1}.*/css/{1}.*\\.css$")
                || url.matches("^http{1}.*/js/{1}.*(\\.cab|\\.js)$")
                || url.matches("^http{1}.*(/img/|/images/){1}.*(\\.gif|\\.png|\\.jpg|\\.jpeg|\\.ico)$");
    }

    private boolean skipExcludes(HttpServletRequest request) {
        // URI "/app/public/a" with context path "/app" gives "/public/a", which matchPath strips
        // to "public/a".
        String path = request.getRequestURI().substring(request.getContextPath().length());
        return isPathMatchToAnyExcludeUrl(path);
    }

    /**
     * Возвращает значение указанной cookie
     */
    protected String getCookie(HttpServletRequest req, String name) {
        String result = null;
        Cookie[] cookies = req.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // The first cookie with the exact name wins; null comes back when the request has
                // no cookies or none matches.
                if (name.equals(cookie.getName())) {
                    result = cookie.getValue();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Вбрасывает указанный cookie в клиентский запрос
     */
    protected void addCookie(HttpServletResponse resp, String name, String value) {
        Cookie cookie = new Cookie(name, value);
        // Max age -1 keeps the cookie until the browser closes, and path "/" sends it for the
        // whole host.
        cookie.setMaxAge(-1);
        cookie.setSecure(false);
        cookie.setPath("/");
        resp.addCookie(cookie);
    }

    /**
     * Удаляет cookie
     */
    protected void clearCookie(HttpServletResponse resp, String name) {
        Cookie cookie = new Cookie(name, null);
        // Max age 0 asks the browser to delete the cookie; the path must match the one set in
        // addCookie.
        cookie.setMaxAge(0);
        cookie.setSecure(false);
        cookie.setPath("/");
        resp.addCookie(cookie);
    }

    private boolean isPathMatchToAnyExcludeUrl(String path) {
        for (Pattern excludeUrl : excludeUrls) {
            if (matchPath(path, excludeUrl)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchPath(String path, Pattern pathPattern) {
        path = StringUtils.strip(path, "/");
        return pathPattern.matcher(path).matches();
    }

    private Pattern preparePathPattern(String pathPattern) {
        pathPattern = StringUtils.strip(pathPattern, "/");
        if (pathPattern.endsWith("/*")) {
            pathPattern = replaceLast(pathPattern, "/*", ""); // "foo/*" also matches "foo" itself
            pathPattern = pathPattern + "(/*)?"; // "foo(/.*)?": not "foobar"
        }
        // Only '*' is translated, so other regex characters such as '.' keep their regex meaning.
        pathPattern = pathPattern.replaceAll("\\*", ".*");
        return Pattern.compile(pathPattern);
    }

    private static String replaceLast(String string, String substring, String replacement) {
        int index = string.lastIndexOf(substring);
        if (index == -1) {
            return string;
        }
        return string.substring(0, index) + replacement + string.substring(index + substring.length());
    }

}
