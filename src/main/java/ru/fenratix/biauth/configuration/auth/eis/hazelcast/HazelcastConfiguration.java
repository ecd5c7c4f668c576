/*
 * Supplies the ';'-separated member addresses and the map name that the Hazelcast store and
 * service use.
 */
package ru.fenratix.biauth.configuration.auth.eis.hazelcast;

public interface HazelcastConfiguration {
    String getHazelcastAddress();

    String getHazelcastMapName();
}
