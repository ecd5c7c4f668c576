/*
 * Builds a ConfigObject for Spring from one key of Consul's key/value HTTP API. A subclass gives
 * the request URL through consulPath. getObject sends a GET, takes the Base64 "Value" of the first
 * entry in the returned JSON array and decodes it as UTF-8. It then stores a decoded JSON object
 * field by field, and any other text whole under the attribute "value". Since isSingleton returns
 * true, Spring calls getObject once and reuses the result.
 */
package ru.fenratix.biauth.configuration.auth.eis.consul;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.FactoryBean;

public abstract class AbstractConsulConfigFactory implements FactoryBean<ConfigObject> {

    private static final Logger log = LoggerFactory.getLogger(AbstractConsulConfigFactory.class);

    public abstract String consulPath();

    @Override
    public final ConfigObject getObject() throws Exception {
        String url = consulPath();

        log.debug("consulPath is: {}", url);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        StringBuilder result = new StringBuilder();
        // getInputStream throws when the server answers with an error status, such as 404 for a
        // missing key. Lines are read in the platform default charset and joined without line
        // breaks.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } finally {
            connection.disconnect();
        }
        log.debug("object raw is: {}", result);

        ObjectMapper objectMapper = new ObjectMapper();

        List<Map<String, String>> rawData = objectMapper.readValue(
                result.toString(), new ConsulConfigFactoryTypeMapReference()
        );
        // Consul answers with an array of entry objects and only the first is used; an empty array
        // makes get(0) throw IndexOutOfBoundsException.
        String encodedData = rawData.get(0).get("Value");
        String decodedValue = new String(Base64.getDecoder().decode(encodedData), StandardCharsets.UTF_8);
        log.debug("Consul config (" + consulPath() + "):\n" + decodedValue);

        ConfigObject config = new ConfigObject("consul");
        // Example: a decoded {"host":"db1"} gives attribute host = "db1", while a decoded db1
        // gives attribute value = "db1".
        if (isJson(decodedValue)) {
            Map<String, String> configMap = objectMapper.readValue(decodedValue, new ConsulConfigFactoryTypeStringReference());
            configMap.forEach(config::setAttribute);
        } else {
            config.setAttribute("value", decodedValue);
        }

        return config;
    }

    /**
     * Only text that starts with "{" counts as a JSON object; a plain value with a bracket, such
     * as "[::1]:5701", stays a plain value.
     */
    private boolean isJson(String decodedValue) {
        return decodedValue.trim().startsWith("{");
    }

    @Override
    public Class<?> getObjectType() {
        return ConfigObject.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    public static class ConsulConfigFactoryTypeMapReference extends TypeReference<List<Map<String, String>>> {
        ConsulConfigFactoryTypeMapReference() {
        }
    }

    public static class ConsulConfigFactoryTypeStringReference extends TypeReference<Map<String, String>> {
        ConsulConfigFactoryTypeStringReference() {
        }
    }
}
