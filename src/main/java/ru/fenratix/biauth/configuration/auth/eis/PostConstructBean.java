/*
 * Runs an optional startup connectivity check after each context refresh, when the
 * testConnectToThirtyServices flag is true. It probes, in order, Keycloak for the 44 and 223
 * schemes, both user tables through each repository's count, and both Hazelcast services through a
 * login lookup. Each probe has its own try/catch, so a failing probe logs an error and the next
 * one still runs. No failure stops startup.
 */
package ru.fenratix.biauth.configuration.auth.eis;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastService;
import ru.fenratix.biauth.persistence.repository.UserRepository;
import ru.fenratix.biauth.properties.BiauthBatchConfigurationProperties;
import ru.fenratix.biauth.properties.BiauthConfigurationProperties;
import ru.fenratix.biauth.service.KeycloakWebService;

@Slf4j
@Component
@RequiredArgsConstructor
public class PostConstructBean {

    private final BiauthConfigurationProperties biauthConfigurationProperties;
    private final KeycloakWebService keycloakWebService;

    /**
     * These fields share a type with another field. Lombok's constructor uses the field names as
     * parameter names, and Spring matches those to bean names, so renaming a field changes what is
     * injected.
     */
    private final UserRepository fz44UserRepository;
    private final UserRepository s223UserRepository;

    private final HazelcastService hazelcast223Service;
    private final HazelcastService hazelcast44Service;

    /**
     * ContextRefreshedEvent is published on every refresh of a context, so the probes can run more
     * than once.
     */
    @EventListener
    public void onApplicationEvent(ContextRefreshedEvent event) {
        log.info("Start test connect to thirty services if you want to switch it past key biauth.testConnectToThirtyServices=true to env variables");
        if (biauthConfigurationProperties.getTestConnectToThirtyServices()) {
            log.info("Try to connect to 44 keycloak");
            BiauthBatchConfigurationProperties biauthBatchConfigurationProperties44
                    = biauthConfigurationProperties.getConfig().get(BiauthConfigurationProperties.SYSTEM_44FZ);
            try {
                keycloakWebService.test(biauthBatchConfigurationProperties44);
            } catch (Exception e) {
                log.error("Connect is failed");
            }

            log.info("Try to connect to 223 keycloak");
            BiauthBatchConfigurationProperties biauthBatchConfigurationProperties223
                    = biauthConfigurationProperties.getConfig().get(BiauthConfigurationProperties.SYSTEM_223);
            try {
                keycloakWebService.test(biauthBatchConfigurationProperties223);
            } catch (Exception e) {
                log.error("Connect is failed");
            }

            log.info("Try to connect to 44 db");
            try {
                log.info("Connect db 44 check count of users: {}", fz44UserRepository.count());
            } catch (Exception e) {
                log.error("Connect is failed");
            }

            log.info("Try to connect to 223 db");
            try {
                log.info("Connect db 223 check count of users: {}", s223UserRepository.count());
            } catch (Exception e) {
                log.error("Connect is failed");
            }

            log.info("Try to connect to 44 hazelcast");
            try {
                // A fixed key is looked up, and any returned value, including none, is logged as a
                // reached store; only an exception counts as a failure.
                log.info("Connect hazelcast44Service: {}", hazelcast44Service.getUserLogin("null"));
            } catch (Exception e) {
                log.error("Connect is failed");
            }

            log.info("Try to connect to 223 hazelcast");
            try {
                log.info("Connect hazelcast223Service: {}", hazelcast223Service.getUserLogin("null"));
            } catch (Exception e) {
                log.error("Connect is failed");
            }
        }
    }
}
