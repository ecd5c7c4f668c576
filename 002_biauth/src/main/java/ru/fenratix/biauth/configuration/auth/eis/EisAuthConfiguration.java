package ru.fenratix.biauth.configuration.auth.eis;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import ru.fenratix.biauth.configuration.auth.eis.fz44authweb.SsoConfigurationProvider;
import ru.fenratix.biauth.configuration.auth.eis.fz44config.AuthenticationConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.fz44config.SimpleAuthenticationConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.fz44utilspringcontext.ApplicationContextProvider;
import ru.fenratix.fz44.config.SSOConfiguration;
import ru.fenratix.fz44.filters.SSOFilter;

/**
 * Registers the EIS SSO filter and builds the SSO settings from biauth.eisauth properties.
 */
@Configuration
@EnableConfigurationProperties(EisAuthConfigurationProperties.class)
public class EisAuthConfiguration {

    public static final String EIS_AUTH_PROFILE = "eisauth";

    private final EisAuthConfigurationProperties eisAuthConfigurationProperties;

    @Bean
    public ApplicationContextProvider applicationContextProvider() {
        return new ApplicationContextProvider();
    }

    /**
     * Asking for ApplicationContextProvider makes Spring create that bean before this filter
     * registration.
     */
    @Bean
    public FilterRegistrationBean<SSOFilter> ssoFilterFilterRegistrationBean(
            ApplicationContextProvider applicationContextProvider
    ) {

        FilterRegistrationBean<SSOFilter> registrationBean =
                new FilterRegistrationBean<>();
        // Created with new rather than as a bean, so Spring injects nothing into the filter.
        registrationBean.setFilter(new SSOFilter());
        // Only requests to this exact path pass through the filter.
        registrationBean.addUrlPatterns("/44fz-to-visiologyremoveit");
        registrationBean.setName("ssoFilter");
        // Lowest possible order: runs ahead of any filter with a higher order value.
        registrationBean.setOrder(Integer.MIN_VALUE);
        return registrationBean;
    }

    @Bean
    public SSOConfiguration eisSsoConfiguration(AuthenticationConfiguration authenticationConfiguration) {
        return new SsoConfigurationProvider(authenticationConfiguration);
    }

    /**
     * Values are passed as bound; unset properties arrive as null.
     */
    @Bean
    public AuthenticationConfiguration eisAuthenticationConfiguration() {
        return new SimpleAuthenticationConfiguration(
                eisAuthConfigurationProperties.getPublicHostUrl(),
                eisAuthConfigurationProperties.getApplicationHostUrl(),
                eisAuthConfigurationProperties.getHazelcastAddress(),
                eisAuthConfigurationProperties.getHazelcastMapName()
            );
    }

    public EisAuthConfiguration(final EisAuthConfigurationProperties eisAuthConfigurationProperties) {
        this.eisAuthConfigurationProperties = eisAuthConfigurationProperties;
    }

}
