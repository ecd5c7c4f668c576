/*
 * Builds database access for two schemes, each in its own chain from bound connection settings to
 * a repository tied to a schema name. Settings under each prefix feed a pool, the pool backs a
 * JdbcTemplate, and that template, one shared UserMapper and the scheme's schema name make its
 * UserRepository. The schema name comes from the biauth config map, so each chain needs both its
 * datasource prefix and the matching map entry to start.
 */
package ru.fenratix.biauth.configuration.auth.eis;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.fenratix.biauth.persistence.mapper.UserMapper;
import ru.fenratix.biauth.persistence.repository.UserRepository;
import ru.fenratix.biauth.persistence.repository.UserRepositoryImpl;
import ru.fenratix.biauth.properties.BiauthConfigurationProperties;

/**
 * Two parallel connection stacks, one for the "44fz" scheme and one for "223". Each stack runs
 * properties, then DataSource, then JdbcTemplate, then UserRepository, and bean names keep the two
 * stacks apart.
 */
@Configuration
@Slf4j
public class DatabaseConfiguration {

    // 44 ***************************************************************************************************
    @Bean
    @ConfigurationProperties("spring.datasource.44fz")
    public DataSourceProperties fz44DataSourceProperties() {
        return new DataSourceProperties();
    }

    @Bean("fz44DataSource")
    @ConfigurationProperties("spring.datasource.44fz.hikari")
    public DataSource fz44DataSource() {
        // This call goes through the configuration proxy, so it returns the already bound
        // properties bean, not a fresh unbound object.
        DataSourceProperties dataSourceProperties = fz44DataSourceProperties();
        // The builder takes url, username and password from the properties. The hikari prefix on
        // this method then binds pool settings onto the built DataSource.
        return dataSourceProperties.initializeDataSourceBuilder().build();
    }

    /**
     * Primary makes this the template injected wherever a JdbcTemplate is requested without a
     * qualifier.
     */
    @Bean("fz44JdbcTemplate")
    @Primary
    public JdbcTemplate fz44JdbcTemplate(final @Qualifier("fz44DataSource") DataSource fz44DataSource) {
        return new JdbcTemplate(fz44DataSource);
    }

    /**
     * One mapper instance is shared by both repositories.
     */
    @Bean
    public UserMapper userMapper() {
        return new UserMapper();
    }

    @Bean("fz44UserRepository")
    public UserRepository fz44UserRepository(
            final @Qualifier("fz44JdbcTemplate") JdbcTemplate fz44JdbcTemplate,
            final UserMapper userMapper,
            final BiauthConfigurationProperties biauthConfigurationProperties
    ) {
        // The config map must hold a "44fz" entry. If it is missing, getDbSchemeName throws a
        // NullPointerException and startup fails.
        String schemeName = biauthConfigurationProperties.getConfig().get(BiauthConfigurationProperties.SYSTEM_44FZ)
                .getDbSchemeName();
        // The schema name passed here is what separates this repository from the 223 one, which
        // gets the same mapper.
        return new UserRepositoryImpl(fz44JdbcTemplate, userMapper, schemeName);
    }

    // 223 ***************************************************************************************************
    @Bean
    @ConfigurationProperties("spring.datasource.223")
    public DataSourceProperties s223DataSourceProperties() {
        return new DataSourceProperties();
    }

    @Bean("s223DataSource")
    @ConfigurationProperties("spring.datasource.223.hikari")
    public DataSource s223DataSource() {
        // The same proxy rule as for 44 applies here: the bound 223 properties bean is returned.
        DataSourceProperties dataSourceProperties = s223DataSourceProperties();
        return dataSourceProperties.initializeDataSourceBuilder().build();
    }

    /**
     * This template is not primary, so callers must name this bean to get the 223 template.
     */
    @Bean("s223JdbcTemplate")
    public JdbcTemplate s223JdbcTemplate(final @Qualifier("s223DataSource") DataSource dataSource) {
        return new JdbcTemplate(dataSource);
    }

    @Bean("s223UserRepository")
    public UserRepository s223UserRepository(
            final @Qualifier("s223JdbcTemplate") JdbcTemplate s223JdbcTemplate,
            final UserMapper userMapper,
            final BiauthConfigurationProperties biauthConfigurationProperties
    ) {
        // Same rule as for 44: without a "223" entry in the config map, creating this bean fails.
        String schemeName = biauthConfigurationProperties.getConfig().get(BiauthConfigurationProperties.SYSTEM_223)
                .getDbSchemeName();
        return new UserRepositoryImpl(s223JdbcTemplate, userMapper, schemeName);
    }

}
