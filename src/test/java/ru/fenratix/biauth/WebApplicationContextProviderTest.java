/*
 * Two WebApplicationContextProvider classes of the same name, in different packages, must hand
 * back the very bean instance the running context holds, by name and by type. The test binds
 * request attributes to the current thread as a request thread would have them, makes the four
 * lookups, and unbinds them in finally.
 */
package ru.fenratix.biauth;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.fenratix.biauth.service.KeycloakRegistrationService;

/**
 * Both copies of WebApplicationContextProvider find the service's beans, by name and by
 * type, from a request thread of the running web application.
 */
class WebApplicationContextProviderTest extends ServiceTestBase {

    @Autowired
    private WebApplicationContext context;

    @Test
    void findsBeansByNameAndTypeOnRequestThread() {
        // The mock request is built on the live context's servlet context, so the bound attributes
        // belong to this web application.
        RequestContextHolder.setRequestAttributes(
                new ServletRequestAttributes(new MockHttpServletRequest(context.getServletContext())));
        try {
            // This is the reference instance: isSameAs below demands the identical object, not an
            // equal one.
            KeycloakRegistrationService service = context.getBean(KeycloakRegistrationService.class);

            assertThat((Object) ru.fenratix.biauth.configuration.auth.eis.fz44authweb.WebApplicationContextProvider
                    .getBean("keycloakRegistrationService")).isSameAs(service);
            assertThat(ru.fenratix.biauth.configuration.auth.eis.fz44authweb.WebApplicationContextProvider
                    .getBean(KeycloakRegistrationService.class)).isSameAs(service);
            assertThat((Object) ru.fenratix.biauth.configuration.auth.eis.fz44.fz44authweb.WebApplicationContextProvider
                    .getBean("keycloakRegistrationService")).isSameAs(service);
            assertThat(ru.fenratix.biauth.configuration.auth.eis.fz44.fz44authweb.WebApplicationContextProvider
                    .getBean(KeycloakRegistrationService.class)).isSameAs(service);
        } finally {
            // The reset runs in finally so the thread-bound attributes never leak into later tests
            // on the same thread, even when an assertion fails.
            RequestContextHolder.resetRequestAttributes();
        }
    }
}
