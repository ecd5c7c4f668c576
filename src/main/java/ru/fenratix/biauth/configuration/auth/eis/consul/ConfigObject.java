/*
 * Named holder of configuration attributes: the name is fixed at construction and must not be
 * null, and setAttribute overwrites any earlier value under the same key.
 */
package ru.fenratix.biauth.configuration.auth.eis.consul;

import java.util.HashMap;
import java.util.Map;

public class ConfigObject {

    private final String name;
    private final Map<String, Object> attributes;

    public ConfigObject(String name) {
        if (name == null) {
            throw new IllegalArgumentException("ConfigObject name is null");
        }
        this.name = name;
        attributes = new HashMap<>();
    }

    /**
     * The given map is stored as is, not copied, so later changes made through either reference
     * are shared.
     */
    public ConfigObject(String name, Map<String, Object> attributes) {
        if (name == null) {
            throw new IllegalArgumentException("ConfigObject name is null");
        }
        if (attributes == null) {
            throw new IllegalArgumentException("ConfigObject attributes map is null");
        }
        this.name = name;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public void setAttribute(String attributeName, Object attributeValue) {
        attributes.put(attributeName, attributeValue);
    }

    public Object getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    /**
     * getAttribute returns null both for a missing key and for a key set to null; this check tells
     * the two cases apart.
     */
    public boolean isAttributeSet(String attributeName) {
        return attributes.containsKey(attributeName);
    }

}
