/*
 * Gives typed get and put access to named Hazelcast maps through one shared client. The
 * constructor only builds the client configuration. getClient connects on first use and replaces a
 * client that has stopped running. Every access passes through getMap, which rejects an empty or
 * UUID-like map name before the key is checked.
 */
package ru.fenratix.biauth.configuration.auth.eis.hazelcast;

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

public class HazelcastStore {

    private static final Logger log = LoggerFactory.getLogger(HazelcastStore.class);
    private ClientConfig clientConfig;
    private volatile HazelcastInstance client;

    public HazelcastStore(HazelcastConfiguration configuration){
        List<String> addresses = Arrays.asList(configuration.getHazelcastAddress().split(";"));

        ClientNetworkConfig networkConfig = new ClientNetworkConfig();
        networkConfig.setAddresses(addresses);
        // Redo retries operations interrupted by connection problems. With smart routing off,
        // every operation goes through one member connection rather than to the member owning the
        // key.
        networkConfig.setRedoOperation(true);
        networkConfig.setSmartRouting(false);

        clientConfig = new ClientConfig();
        clientConfig.setNetworkConfig(networkConfig);
    }

    /**
     * Получить значение
     *
     * @param mapName    имя мэпы
     * @param key        ключ
     * @param <T>        тип значения
     * @return значение
     */
    public <T extends Serializable> T getValue(String mapName, String key) {
        IMap<String, T> map = getMap(mapName);
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Empty key");
        }
        // An absent key gives null; the value is cast to T unchecked, so a wrong type fails at the
        // caller.
        return map.get(key);
    }

    /**
     * Добавить значение
     *
     * @param mapName    имя мэпы
     * @param key        ключ
     * @param value      значение
     * @param <T>        тип значения
     */
    public <T extends Serializable> void putValue(String mapName, String key, T value) {
        IMap<String, T> map = getMap(mapName);
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Empty key");
        }
        map.put(key, value);
    }

    /**
     * Получить объект map
     *
     * @param mapName    имя мэпы
     * @param <T>        тип значения
     * @return map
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

    /**
     * Проверка mapName: имена, начинающиеся с UUID, отклоняются
     */
    static void checkMapName(String mapName) {
        // The trailing ".*" rejects any name that starts with dash-separated letter-or-digit
        // groups of 8, 4, 4, 4 and 12 characters, such as
        // "abcdefgh-ijkl-mnop-qrst-uvwxyz123456-x". The warning is logged before the throw.
        if (mapName.matches("[0-9a-zA-Z]{8}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{12}.*")) {
            IllegalStateException ex = new IllegalStateException("Suspicious map name: " + mapName);
            log.warn(ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Получить экземпляр клиента Hazelcast
     */
    private HazelcastInstance getClient() {
        // The volatile field lets threads skip the lock once a client exists, and the recheck
        // inside the lock stops two threads from each creating one.
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = HazelcastClient.newHazelcastClient(clientConfig);
                }
            }
        } else if (!client.getLifecycleService().isRunning()) {
            // The running check is repeated under the lock so that only one thread shuts down and
            // replaces a stopped client.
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
