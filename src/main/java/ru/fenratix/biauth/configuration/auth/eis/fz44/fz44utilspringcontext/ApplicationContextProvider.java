package ru.fenratix.biauth.configuration.auth.eis.fz44.fz44utilspringcontext;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Keeps the application context it is created in, so that classes built with new (the SSO
 * configuration providers) can look beans up by name.
 */
public class ApplicationContextProvider implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(final ApplicationContext context) {
        applicationContext = context;
    }

    public static Object getBean(final String beanName) {
        return applicationContext.getBean(beanName);
    }
}
