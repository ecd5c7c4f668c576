/*
 * These tests check how hazelcastConfiguration44 picks the Hazelcast address. Each test first PUTs
 * a value into Consul's key/value HTTP API under biauth-test/<name>. It then builds 44fz batch
 * properties that name that node and key and reads the address from the resulting configuration. A
 * plain value is taken as the address as it stands. A JSON object gives its "value" field. JSON
 * without "value" throws AccessDeniedException. A switch other than exactly "true" leaves the
 * configured address untouched.
 */
package ru.fenratix.biauth.configuration.auth.eis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.AccessDeniedException;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ru.fenratix.biauth.properties.BiauthBatchConfigurationProperties;
import ru.fenratix.biauth.properties.BiauthConfigurationProperties;

/**
 * With consul-on "true" the Hazelcast address of a scheme comes from Consul's key/value
 * store (the stand-in that scripts/test.sh starts on 18500).
 */
class ConsulAddressTest {

    /**
     * store writes under this prefix plus the node and name that hazelcastAddress sets, so the
     * configuration reads back the same key.
     */
    private static final String CONSUL_URL = "http://localhost:18500/v1/kv/";

    /**
     * One configuration is shared by all tests; only the properties passed to
     * hazelcastConfiguration44 vary.
     */
    private final EisAuthConfiguration configuration = new EisAuthConfiguration(new EisAuthConfigurationProperties());

    @Test
    void plainValueIsTheAddress() throws Exception {
        store("plain", "127.0.0.1:5701");

        assertThat(hazelcastAddress("true", "plain")).isEqualTo("127.0.0.1:5701");
    }

    @Test
    void valueOfJsonObjectIsTheAddress() throws Exception {
        store("json", "{\"value\": \"127.0.0.2:5701\"}");

        assertThat(hazelcastAddress("true", "json")).isEqualTo("127.0.0.2:5701");
    }

    @Test
    void jsonWithoutValueStopsStartup() throws Exception {
        store("novalue", "{\"address\": \"127.0.0.1:5701\"}");

        assertThatThrownBy(() -> hazelcastAddress("true", "novalue"))
                .isInstanceOf(AccessDeniedException.class)
                .hasMessage("Can not to get hazelcast address from consul");
    }

    @Test
    void onlyLowercaseTrueSwitchesConsulOn() throws Exception {
        // The key was never stored, so getting the configured:5701 fallback shows that "TRUE" did
        // not switch Consul lookup on.
        assertThat(hazelcastAddress("TRUE", "never-stored")).isEqualTo("configured:5701");
    }

    private String hazelcastAddress(String consulOn, String consulName) throws Exception {
        BiauthBatchConfigurationProperties batch = new BiauthBatchConfigurationProperties();
        batch.setConsulOn(consulOn);
        batch.setConsulUrl(CONSUL_URL);
        batch.setConsulNode("biauth-test");
        batch.setConsulName(consulName);
        // This is the address returned whenever Consul is not consulted.
        batch.setHazelcastAddress("configured:5701");
        batch.setHazelcastMapName("AUTH_INFO_44");
        BiauthConfigurationProperties properties = new BiauthConfigurationProperties();
        // The batch is registered under the key "44fz", which is the entry
        // hazelcastConfiguration44 reads.
        properties.setConfig(Map.of("44fz", batch));
        return configuration.hazelcastConfiguration44(properties).getHazelcastAddress();
    }

    private static void store(String consulName, String value) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(CONSUL_URL + "biauth-test/" + consulName))
                        .PUT(HttpRequest.BodyPublishers.ofString(value)).build(),
                HttpResponse.BodyHandlers.ofString());
        // The 200 check confirms the key/value store accepted the PUT before the configuration
        // reads it.
        assertThat(response.statusCode()).isEqualTo(200);
    }
}
