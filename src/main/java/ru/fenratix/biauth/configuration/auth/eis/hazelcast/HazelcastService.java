package ru.fenratix.biauth.configuration.auth.eis.hazelcast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HazelcastService {

    private static final Logger log = LoggerFactory.getLogger(HazelcastService.class);
    private HazelcastStore hazelcastStore;
    private String hazelcastMapName;

    public HazelcastService(HazelcastConfiguration configuration, HazelcastStore hazelcastStore) {
        this.hazelcastStore =hazelcastStore;
        // The map name is read once here, so later changes to the configuration are not seen.
        this.hazelcastMapName=configuration.getHazelcastMapName();
    }

    /**
     * Returns the login stored under the session key, or null. Null covers an absent key and any
     * exception, including an empty key or a rejected map name; the exception is logged.
     */
    public String getUserLogin(String sessionKey) {
        String userLogin = null;
        try {
            userLogin = hazelcastStore.getValue(hazelcastMapName, sessionKey);
        } catch (Exception e) {
            log.error("HazelcastService error userLogin:{}", userLogin, e);
            return null;
        }

        if (userLogin == null) {
            log.error("HazelcastService error userLogin:{}", userLogin);
        } else
            log.info("userLogin :{}", userLogin);
        return userLogin;
    }
}
