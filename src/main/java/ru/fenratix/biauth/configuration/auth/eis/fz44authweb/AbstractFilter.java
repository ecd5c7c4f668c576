/*
 * Base for once-per-request servlet filters that decides which requests bypass processing and
 * provides cookie helpers. At initialization it reads the exclude-URL init parameter and compiles
 * each semicolon-separated entry into a regex over context-relative paths. isSkip then matches
 * static CSS, JS and image URLs, the three local pages and any excluded path. Subclasses must not
 * call isSkip before initFilterBean, since both fields are set there.
 */
package ru.fenratix.biauth.configuration.auth.eis.fz44authweb;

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

import ru.fenratix.fz44.config.SSOConfiguration;

public abstract class AbstractFilter extends OncePerRequestFilter {

    public static final String USER_SESSION_PARAM = "ru.fenratix.fz44.auth.User";

    protected SSOConfiguration ssoConfiguration;
    /**
     * Empty when the init parameter is absent; each pattern is matched against the whole path with
     * its leading and trailing slashes removed.
     */
    private Set<Pattern> excludeUrls;

    @Override
    protected void initFilterBean() throws ServletException {
        // Only the local URLs and parameter names are needed here, so no backing configuration is supplied
        ssoConfiguration = new SsoConfigurationProvider(null);
        // With no filter config, no init parameter can be read and no paths are excluded.
        FilterConfig filterConfig = getFilterConfig();
        String excludeUrls = filterConfig == null ? null : filterConfig.getInitParameter(ssoConfiguration.getExcludeUrlsParameterName());
        if (excludeUrls == null) {
            this.excludeUrls = Collections.emptySet();
        } else {
            this.excludeUrls = new HashSet<>();
            // An empty entry between two semicolons strips to an empty pattern, which matches only
            // the context root.
            for (String excludeUrl : excludeUrls.split(";")) {
                this.excludeUrls.add(preparePathPattern(excludeUrl));
            }
        }
        super.initFilterBean();
    }

    /**
     * The endsWith tests use the full URI, context path included, while skipExcludes works on the
     * path after the context.
     */
    protected boolean isSkip(HttpServletRequest request) {
        return skipStatic(request)
                || request.getRequestURI().endsWith(ssoConfiguration.getLocalLoginRedirectUrl())
                || request.getRequestURI().endsWith(ssoConfiguration.getLocalLoginErrorRedirectUrl())
                || request.getRequestURI().endsWith(ssoConfiguration.getLocalLogoutRedirectUrl())
                || skipExcludes(request);
    }

    private boolean skipStatic(HttpServletRequest request) {
        String url = request.getRequestURL().toString();
        return url.matches("^http{1}.*/css/{1}.*\\.css$")
                || url.matches("^http{1}.*/js/{1}.*(\\.cab|\\.js)$")
                || url.matches("^http{1}.*(/img/|/images/){1}.*(\\.gif|\\.png|\\.jpg|\\.jpeg|\\.ico)$");
    }

    private boolean skipExcludes(HttpServletRequest request) {
        // Example: URI "/app/api/x" with context "/app" gives "/api/x".
        String path = request.getRequestURI().substring(request.getContextPath().length());
        return isPathMatchToAnyExcludeUrl(path);
    }

    protected String getCookie(HttpServletRequest req, String name) {
        String result = null;
        Cookie[] cookies = req.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // The first cookie with the name wins; the result stays null when the request has
                // no cookies or none by that name.
                if (name.equals(cookie.getName())) {
                    result = cookie.getValue();
                    break;
                }
            }
        }
        return result;
    }

    protected void addCookie(HttpServletResponse resp, String name, String value) {
        Cookie cookie = new Cookie(name, value);
        // Negative max age makes a browser-session cookie, and path "/" makes it visible across
        // the whole host.
        cookie.setMaxAge(-1);
        cookie.setSecure(false);
        cookie.setPath("/");
        resp.addCookie(cookie);
    }

    protected void clearCookie(HttpServletResponse resp, String name) {
        Cookie cookie = new Cookie(name, null);
        // Max age zero asks the browser to delete the cookie; the path matches the one addCookie
        // sets so the same cookie is targeted.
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
        // Example: "/api/x/" becomes "api/x", matching how patterns are prepared.
        path = StringUtils.strip(path, "/");

        return pathPattern.matcher(path).matches();
    }

    private Pattern preparePathPattern(String pathPattern) {
        pathPattern = StringUtils.strip(pathPattern, "/");
        if (pathPattern.endsWith("/*")) {
            // The bare prefix ("api") matches too, and so does anything below it ("api/x"), but
            // not a sibling that only starts the same way ("apix"): "api(/.*)?".
            pathPattern = replaceLast(pathPattern, "/*", "");
            // This star becomes ".*" in the next step, producing the optional group the comment
            // above describes.
            pathPattern = pathPattern + "(/*)?";
        }

        // Every remaining star becomes ".*", so "a*b" matches "ab" and "a/x/b"; other regex
        // characters such as "." keep their regex meaning.
        pathPattern = pathPattern.replaceAll("\\*", ".*");

        return Pattern.compile(pathPattern);
    }

    private static String replaceLast(String string, String substring, String replacement) {
        int index = string.lastIndexOf(substring);
        if (index == -1)
            return string;
        return string.substring(0, index) + replacement
                + string.substring(index + substring.length());
    }
}
