package ru.fenratix.biauth.configuration.auth.eis.s223.hazelcast;

import ru.fenratix.fz44.config.SSOConfiguration;
import ru.fenratix.fz44.store.HazelcastStore;

public class Hazelcast223Service {

    private HazelcastStore hazelcastStore;
    private String hazelcastMapName;

    /**
     * Instantiates a new Hazelcast223 service.
     *
     * @param configuration the configuration
     */
    public Hazelcast223Service(SSOConfiguration configuration) {
        hazelcastStore = new HazelcastStore(configuration);
        // The map name is read once, here. Later changes to the configuration do not affect this
        // instance.
        hazelcastMapName = configuration.getHazelcastMapName();
    }

    /**
     * Get user login string.
     *
     * @param sessionKey the session key
     * @return the string
     */
    public String getUserLogin(String sessionKey) {
        // The stored value is taken as a String, so a non-String entry throws ClassCastException.
        return hazelcastStore.getValue(hazelcastMapName, sessionKey);
    }

}
