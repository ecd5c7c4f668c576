/*
 * Looks up Spring beans by name or by type in the web application context attached to a
 * ServletContext. The overloads without a ServletContext take it from the request bound to the
 * current thread through RequestContextHolder, so they work on a thread that is serving a request.
 * Each lookup goes through getRequiredWebApplicationContext, which throws IllegalStateException
 * when no root context is registered.
 */
package ru.fenratix.biauth.configuration.auth.eis.fz44authweb;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class WebApplicationContextProvider {
    public static <T> T getBean(final ServletContext servletContext, final String beanName) {
        Assert.notNull(servletContext);
        Assert.isTrue(StringUtils.isNotBlank(beanName));
        final WebApplicationContext applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
        // Unchecked cast: a bean of the wrong type surfaces as ClassCastException where the caller
        // assigns the result.
        return (T) applicationContext.getBean(beanName);
    }

    public static <T> T getBean(final String beanName) {
        return getBean(getServletContext(), beanName);
    }

    public static <T> T getBean(final ServletContext servletContext, final Class<T> typeClass) {
        Assert.notNull(servletContext);
        Assert.notNull(typeClass);
        final WebApplicationContext applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
        return applicationContext.getBean(typeClass);
    }

    public static <T> T getBean(final Class<T> typeClass) {
        return getBean(getServletContext(), typeClass);
    }

    private static ServletContext getServletContext() {
        final HttpServletRequest request = (HttpServletRequest) RequestContextHolder.getRequestAttributes().resolveReference(RequestAttributes.REFERENCE_REQUEST);
        if (request != null) {
            // getSession() creates an HTTP session if the request has none.
            return request.getSession().getServletContext();
        } else {
            throw new RuntimeException("Not found HttpServletRequest");
        }
    }
}
