/*
 * Checks whether the request's session-key cookie still maps to a live login that no newer login
 * has superseded. Every caller goes through one shared RequestAuthenticator, which is created on
 * the first call.
 */
package ru.fenratix.fz44.helper;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import ru.fenratix.fz44.config.ConfigurationHelper;
import ru.fenratix.fz44.config.SSOConfiguration;

public class AuthenticationProlonger {
    private static RequestAuthenticator requestAuthenticator;

    public static synchronized boolean prolongAuthentication(HttpServletRequest req) throws ServletException {
        SSOConfiguration configuration = ConfigurationHelper.getConfiguration();

        // Only the configuration read on the first call is used; later calls reuse this instance,
        // and the synchronized method keeps two threads from creating it at once.
        if (requestAuthenticator == null) {
            requestAuthenticator = new RequestAuthenticator(configuration);
        }

        return requestAuthenticator.prolongAuthentication(req);

    }
}
