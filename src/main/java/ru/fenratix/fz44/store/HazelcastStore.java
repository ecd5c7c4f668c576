/*
 * Wraps a Hazelcast client that reads and writes string-keyed entries in named distributed maps.
 * The constructor only builds the client configuration from the ';'-separated address list. The
 * connection itself is opened on first use and reopened whenever the previous client has stopped
 * running. Every read and write first validates the map name, then the key, then calls the map.
 */
package ru.fenratix.fz44.store;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.client.config.ClientConfig;
import com.hazelcast.client.config.ClientNetworkConfig;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.fenratix.fz44.config.SSOConfiguration;

public class HazelcastStore {
    private static final Logger LOGGER = LoggerFactory.getLogger(HazelcastStore.class);

    private ClientConfig clientConfig;
    private volatile HazelcastInstance client;

    public HazelcastStore(SSOConfiguration configuration) {
        // For example, "h1:5701;h2:5701" yields two addresses. An address string with no ';'
        // yields one.
        List<String> addresses = Arrays.asList(configuration.getHazelcastAddress().split(";"));

        ClientNetworkConfig clientNetworkConfig = new ClientNetworkConfig();
        clientNetworkConfig.setAddresses(addresses);
        clientNetworkConfig.setRedoOperation(true);
        clientNetworkConfig.setSmartRouting(true);

        clientConfig = new ClientConfig();
        clientConfig.setNetworkConfig(clientNetworkConfig);
    }

    /**
     * Получение значения по ключу.
     */
    public <T extends Serializable> T getValue(String mapName, String key) {
        // The map name is checked before the key, so a bad map name is reported even when the key
        // is empty as well.
        IMap<String, T> map = getMap(mapName);
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Empty key");
        }
        return map.get(key);
    }

    /**
     * Кладет значение по ключу.
     */
    public <T extends Serializable> void putValue(String mapName, String key, T value) {
        IMap<String, T> map = getMap(mapName);
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Empty key");
        }
        map.put(key, value);
    }

    /**
     * Возвращает Hazelcast-коллекцию {@link IMap} по имени.
     */
    private <T extends Serializable> IMap<String, T> getMap(String mapName) {
        if (mapName == null || mapName.isEmpty()) {
            throw new IllegalArgumentException("Empty mapName");
        }
        checkMapName(mapName);

        IMap<String, T> map = getClient().getMap(mapName);
        if (map == null) {
            throw new IllegalArgumentException("Empty map by mapName: " + mapName);
        }

        return map;
    }

    static void checkMapName(String mapName) {
        // имя карты, похожее на UUID, считается подозрительным
        if (mapName.matches("[0-9a-zA-Z]{8}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{12}.*")) {
            IllegalStateException ex = new IllegalStateException("Suspicious map name: " + mapName);
            LOGGER.warn(ex.getMessage(), ex);
            throw ex;
        }
    }

    private HazelcastInstance getClient() {
        // Double-checked creation. The volatile field lets other threads see the fully built
        // client without taking the lock.
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = HazelcastClient.newHazelcastClient(clientConfig);
                }
            }
        } else if (!client.getLifecycleService().isRunning()) {
            synchronized (this) {
                if (!client.getLifecycleService().isRunning()) {
                    client.shutdown();
                    client = HazelcastClient.newHazelcastClient(clientConfig);
                }
            }
        }

        return client;
    }
}
