/*
 * Wires the EIS single sign-on integration into Spring. For each scheme, the Hazelcast address
 * comes from Consul or from properties and feeds a HazelcastConfiguration. That configuration
 * feeds a HazelcastStore, then a HazelcastService, and finally a UserServiceImpl paired with that
 * scheme's UserRepository. The two schemes' beans share types and are told apart by name, so each
 * chain's parameter names must match the bean names declared here. No exception is caught while
 * resolving an address or building a Hazelcast object, so any failure stops context startup.
 */
package ru.fenratix.biauth.configuration.auth.eis;

import java.nio.file.AccessDeniedException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import ru.fenratix.biauth.configuration.auth.eis.config.AuthenticationConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.config.SimpleAuthenticationConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.consul.ConfigObject;
import ru.fenratix.biauth.configuration.auth.eis.consul.ConsulConfigFactory;
import ru.fenratix.biauth.configuration.auth.eis.fz44.fz44utilspringcontext.ApplicationContextProvider;
import ru.fenratix.biauth.configuration.auth.eis.fz44authweb.SsoConfigurationProvider;
import ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastConfigurationProvider;
import ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastService;
import ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastStore;
import ru.fenratix.biauth.persistence.repository.UserRepository;
import ru.fenratix.biauth.properties.BiauthBatchConfigurationProperties;
import ru.fenratix.biauth.properties.BiauthConfigurationProperties;
import ru.fenratix.biauth.service.UserService;
import ru.fenratix.biauth.service.UserServiceImpl;
import ru.fenratix.fz44.config.SSOConfiguration;
import ru.fenratix.fz44.filters.SSOFilter;

/**
 * Builds the Hazelcast configuration, store, service and user service separately for the 44 and
 * 223 schemes. It also builds a JNDI context for remote EJB calls, registers the EIS SSO filter
 * and builds the SSO settings from biauth.eisauth properties.
 */
@Configuration
@Slf4j
@EnableConfigurationProperties(EisAuthConfigurationProperties.class)
public class EisAuthConfiguration {
    public static final String EIS_AUTH_PROFILE = "eisauth";

    /**
     * Bound biauth.eisauth settings, read only by eisAuthenticationConfiguration.
     */
    private final EisAuthConfigurationProperties eisAuthConfigurationProperties;

    public EisAuthConfiguration(final EisAuthConfigurationProperties eisAuthConfigurationProperties) {
        this.eisAuthConfigurationProperties = eisAuthConfigurationProperties;
    }

    @Bean
    public ApplicationContextProvider applicationContextProvider() {
        return new ApplicationContextProvider();
    }

    /**
     * The ApplicationContextProvider parameter is unused in the body; declaring it makes Spring
     * create that bean before this registration is built.
     */
    @Bean
    public FilterRegistrationBean<SSOFilter> ssoFilterFilterRegistrationBean(
            ApplicationContextProvider applicationContextProvider
    ) {

        FilterRegistrationBean<SSOFilter> registrationBean =
                new FilterRegistrationBean<>();
        // The filter is created with new, so it is not a Spring bean and receives no injection. It
        // runs only for requests matching the single URL pattern below.
        registrationBean.setFilter(new SSOFilter());
        registrationBean.addUrlPatterns("/44fz-to-visiologyremoveit");
        registrationBean.setName("ssoFilter");
        // Integer.MIN_VALUE is the highest precedence, so this filter runs before every filter
        // registered with a larger order value.
        registrationBean.setOrder(Integer.MIN_VALUE);
        return registrationBean;
    }

    /**
     * Wraps the AuthenticationConfiguration bean, which in this class is the one built by
     * eisAuthenticationConfiguration.
     */
    @Bean
    public SSOConfiguration eisSsoConfiguration(AuthenticationConfiguration authenticationConfiguration) {
        return new SsoConfigurationProvider(authenticationConfiguration);
    }

    /**
     * Values are passed as bound; the properties are validated as not blank.
     */
    @Bean
    public AuthenticationConfiguration eisAuthenticationConfiguration() {
        return new SimpleAuthenticationConfiguration(
                eisAuthConfigurationProperties.getPublicHostUrl(),
                eisAuthConfigurationProperties.getApplicationHostUrl(),
                eisAuthConfigurationProperties.getHazelcastAddress(),
                eisAuthConfigurationProperties.getHazelcastMapName(),
                eisAuthConfigurationProperties.getLocalSessionWasClosedWithNewOneUrl()
            );
    }

    /**
     * Takes the SYSTEM_44FZ entry of the per-system config and reads its fields directly, so if
     * that lookup yields null the property reads fail and startup stops.
     */
    @Bean("hazelcastConfiguration44")
    public HazelcastConfiguration hazelcastConfiguration44(BiauthConfigurationProperties biauthConfigurationProperties)
            throws Exception {
        BiauthBatchConfigurationProperties configurationProperties =
                biauthConfigurationProperties.getConfig().get(BiauthConfigurationProperties.SYSTEM_44FZ);

        return new HazelcastConfigurationProvider(
                getHazelcastAddressFromConsul(configurationProperties),
                configurationProperties.getHazelcastMapName()
        );
    }

    /**
     * Same steps as hazelcastConfiguration44 but for the SYSTEM_223 entry, so the Consul-or-static
     * choice is made separately per scheme.
     */
    @Bean("hazelcastConfiguration223")
    public HazelcastConfiguration hazelcastConfiguration223(
            BiauthConfigurationProperties biauthConfigurationProperties
    )
            throws Exception {
        BiauthBatchConfigurationProperties configurationProperties =
                biauthConfigurationProperties.getConfig().get(BiauthConfigurationProperties.SYSTEM_223);

        return new HazelcastConfigurationProvider(
                getHazelcastAddressFromConsul(configurationProperties),
                configurationProperties.getHazelcastMapName()
        );
    }

    @Bean("hazelcast44Store")
    @SneakyThrows
    public HazelcastStore hazelcast44Store(
            HazelcastConfiguration hazelcastConfiguration44
    ) {
        return new HazelcastStore(hazelcastConfiguration44);
    }

    /**
     * The configuration and store are both picked by parameter name, so swapping a name would pair
     * this service with the other scheme's beans.
     */
    @Bean("hazelcast44Service")
    @SneakyThrows
    public HazelcastService hazelcast44Service(
            HazelcastConfiguration hazelcastConfiguration44,
            HazelcastStore hazelcast44Store
    ) {
        return new HazelcastService(hazelcastConfiguration44, hazelcast44Store);
    }

    @Bean("hazelcast223Store")
    @SneakyThrows
    public HazelcastStore hazelcast223Store(
            HazelcastConfiguration hazelcastConfiguration223
    ) {
        return new HazelcastStore(hazelcastConfiguration223);
    }

    @Bean("hazelcast223Service")
    @SneakyThrows
    public HazelcastService hazelcast223Service(
            HazelcastConfiguration hazelcastConfiguration223,
            HazelcastStore hazelcast223Store
    ) {
        return new HazelcastService(hazelcastConfiguration223, hazelcast223Store);
    }

    /**
     * Each UserService combines one scheme's repository with the same scheme's Hazelcast service.
     * The repository beans are chosen by parameter name.
     */
    @Bean("userService44")
    public UserService userService44(
            HazelcastService hazelcast44Service,
            UserRepository fz44UserRepository
    ) {
        return new UserServiceImpl(fz44UserRepository, hazelcast44Service);
    }

    @Bean("userService223")
    public UserService userService223(
            HazelcastService hazelcast223Service,
            UserRepository s223UserRepository
    ) {
        return new UserServiceImpl(s223UserRepository, hazelcast223Service);
    }

    /**
     * Builds a remote-naming InitialContext whose provider URL is ppaEjbUrl, and the ejb.context
     * flag lets lookups through it reach remote EJBs. A NamingException from construction stops
     * startup.
     */
    @Bean
    public Context context(BiauthConfigurationProperties biauthConfigurationProperties) throws NamingException {
        Properties jndiProps = new Properties();
        jndiProps.put(Context.INITIAL_CONTEXT_FACTORY, "org.jboss.naming.remote.client.InitialContextFactory");
        jndiProps.put("jboss.naming.client.ejb.context", true);
        jndiProps.put(Context.PROVIDER_URL, biauthConfigurationProperties.getPpaEjbUrl());
        return new InitialContext(jndiProps);
    }

    /**
     * With Consul on, the address is the attribute named value of the object found at the
     * configured URL, node and name. A null there throws AccessDeniedException, which the calling
     * bean method passes on, failing startup. With Consul off, the configured hazelcastAddress is
     * returned unchanged.
     */
    private String getHazelcastAddressFromConsul(BiauthBatchConfigurationProperties configurationProperties)
            throws Exception {
        if (configurationProperties.isConsulOn()) {
            final ConsulConfigFactory consulConfigFactory = new ConsulConfigFactory(
                    configurationProperties.getConsulUrl(),
                    configurationProperties.getConsulNode(),
                    configurationProperties.getConsulName()
            );

            final ConfigObject configObject = consulConfigFactory.getObject();
            // The cast assumes a String, so a value of any other type throws ClassCastException.
            final String hazelcastAddress = (String) configObject.getAttribute("value");
            if (hazelcastAddress != null) {
                return hazelcastAddress;
            } else {
                throw new AccessDeniedException("Can not to get hazelcast address from consul");
            }
        } else {
            return configurationProperties.getHazelcastAddress();
        }
    }

}
