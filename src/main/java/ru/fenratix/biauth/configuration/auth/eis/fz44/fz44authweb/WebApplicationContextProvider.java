/*
 * Static helpers fetch beans from the root Spring web application context, by name or by type. The
 * overloads without a ServletContext find it through the HTTP request bound to the current thread,
 * so they work only while RequestContextHolder holds a request.
 */
package ru.fenratix.biauth.configuration.auth.eis.fz44.fz44authweb;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Утилитный класс для получения бина из WebApplicationContext
 */
public class WebApplicationContextProvider {

    public static <T> T getBean(ServletContext servletContext, String beanName) {
        Assert.notNull(servletContext);
        Assert.isTrue(StringUtils.isNotBlank(beanName));
        // The cast is unchecked, so a bean of another type fails with ClassCastException at the
        // caller's assignment rather than here. getRequiredWebApplicationContext throws
        // IllegalStateException when no root context is registered.
        return (T) WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext).getBean(beanName);
    }

    public static <T> T getBean(String beanName) {
        return getBean(getServletContext(), beanName);
    }

    public static <T> T getBean(ServletContext servletContext, Class<T> typeClass) {
        Assert.notNull(servletContext);
        Assert.notNull(typeClass);
        return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext).getBean(typeClass);
    }

    public static <T> T getBean(Class<T> typeClass) {
        return getBean(getServletContext(), typeClass);
    }

    private static ServletContext getServletContext() {
        HttpServletRequest request = (HttpServletRequest) RequestContextHolder.getRequestAttributes().resolveReference(RequestAttributes.REFERENCE_REQUEST);
        if (request != null) {
            // getSession() creates a session when the request has none, so this lookup can start a
            // new HTTP session.
            return request.getSession().getServletContext();
        } else {
            throw new RuntimeException("Not found HttpServletRequest");
        }
    }

}
