package ru.fenratix.biauth;

import com.hazelcast.config.Config;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;

/**
 * The Hazelcast member the tests hold their sessions in, started once per test JVM on
 * 127.0.0.1:5799 (application-test.yml points the service at it).
 */
public final class TestServers {

    public static final String HAZELCAST_ADDRESS = "127.0.0.1:5799";

    private static HazelcastInstance member;

    private TestServers() {
    }

    public static synchronized HazelcastInstance hazelcast() {
        if (member == null) {
            Config config = new Config();
            config.setProperty("hazelcast.local.localAddress", "127.0.0.1");
            config.setProperty("hazelcast.phone.home.enabled", "false");
            config.getNetworkConfig().setPort(5799).setPortAutoIncrement(false);
            config.getNetworkConfig().getJoin().getMulticastConfig().setEnabled(false);
            member = Hazelcast.newHazelcastInstance(config);
        }
        return member;
    }
}
