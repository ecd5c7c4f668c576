package ru.fenratix.fz44.filters;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ru.fenratix.biauth.configuration.auth.eis.fz44authweb.AbstractFilter;
import ru.fenratix.fz44.config.ConfigurationHelper;
import ru.fenratix.fz44.helper.RequestAuthenticator;

/**
 * Lets a request that is not skipped go on only when RequestAuthenticator accepts its SSO
 * session; otherwise the authenticator has already answered with a redirect.
 */
public class SSOFilter extends AbstractFilter {

    private RequestAuthenticator requestAuthenticator;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        if (isSkip(request) || getRequestAuthenticator().authenticate(request, response)) {
            filterChain.doFilter(request, response);
        }
    }

    /**
     * Built on the first request, from the configuration of the program, as AuthenticationProlonger
     * builds its own.
     */
    private synchronized RequestAuthenticator getRequestAuthenticator() {
        if (requestAuthenticator == null) {
            requestAuthenticator = new RequestAuthenticator(ConfigurationHelper.getConfiguration());
        }
        return requestAuthenticator;
    }
}
