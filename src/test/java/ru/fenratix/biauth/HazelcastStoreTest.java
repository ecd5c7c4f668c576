/*
 * Runs the fz44 and biauth HazelcastStore classes, and Hazelcast223Service, against the member
 * that TestServers starts. Each store must store a value and read it back, then reject a UUID-like
 * map name, an empty map name and an empty key. The 223 service must read the login stored under a
 * session key in the map that the SSO configuration names.
 */
package ru.fenratix.biauth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.function.BiConsumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.fenratix.biauth.configuration.auth.eis.config.SimpleAuthenticationConfiguration;
import ru.fenratix.biauth.configuration.auth.eis.config.SsoConfigurationProvider;
import ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastConfigurationProvider;
import ru.fenratix.biauth.configuration.auth.eis.s223.hazelcast.Hazelcast223Service;
import ru.fenratix.fz44.config.SSOConfiguration;

/**
 * Both HazelcastStore copies and Hazelcast223Service against a real member.
 */
class HazelcastStoreTest {

    /**
     * "STORE_223" is the map that Hazelcast223Service reads; the last test puts its session into
     * that map.
     */
    private static final SSOConfiguration SSO_CONFIGURATION = new SsoConfigurationProvider(
            new SimpleAuthenticationConfiguration("http://localhost", "http://localhost",
                    TestServers.HAZELCAST_ADDRESS, "STORE_223", "/closed"));

    @BeforeAll
    static void startMember() {
        // The member has to be running before any store builds its client, which the fz44 store
        // does only on its first map access.
        TestServers.hazelcast();
    }

    @Test
    void fz44StorePutsGetsAndRefusesBadNamesAndKeys() {
        ru.fenratix.fz44.store.HazelcastStore store = new ru.fenratix.fz44.store.HazelcastStore(SSO_CONFIGURATION);

        store.putValue("STORE_44", "key", "value");

        // getValue is generic in its result, so the cast makes it return a String for the
        // comparison.
        assertThat((String) store.getValue("STORE_44", "key")).isEqualTo("value");
        assertRefusesBadNamesAndKeys(store::getValue);
    }

    @Test
    void biauthStorePutsGetsAndRefusesBadNamesAndKeys() {
        ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastStore store =
                new ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastStore(
                        new HazelcastConfigurationProvider(TestServers.HAZELCAST_ADDRESS, "STORE_B"));

        store.putValue("STORE_B", "key", "value");

        assertThat((String) store.getValue("STORE_B", "key")).isEqualTo("value");
        assertRefusesBadNamesAndKeys(store::getValue);
    }

    @Test
    void hazelcast223ServiceReadsTheLoginOfASession() {
        TestServers.hazelcast().getMap("STORE_223").put("session-223", "ivanov");

        assertThat(new Hazelcast223Service(SSO_CONFIGURATION).getUserLogin("session-223")).isEqualTo("ivanov");
    }

    private static void assertRefusesBadNamesAndKeys(BiConsumer<String, String> getValue) {
        // The name only begins with a UUID-shaped part; the fz44 pattern ends in ".*", so the
        // "_map" suffix still counts as suspicious.
        assertThatThrownBy(() -> getValue.accept("3f1c1a52-1d7e-4c4e-9a51-d1b7a1f3c0de_map", "key"))
                .isInstanceOf(IllegalStateException.class).hasMessageStartingWith("Suspicious map name");
        assertThatThrownBy(() -> getValue.accept("", "key"))
                .isInstanceOf(IllegalArgumentException.class).hasMessage("Empty mapName");
        // The map name is valid here, so the key check is the one that fails; the fz44 store
        // resolves the map before it checks the key.
        assertThatThrownBy(() -> getValue.accept("STORE_44", ""))
                .isInstanceOf(IllegalArgumentException.class).hasMessage("Empty key");
    }
}
