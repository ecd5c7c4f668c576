package ru.fenratix.fz44.config;

import java.util.ServiceLoader;

/**
 * Finds the SSOConfiguration of the program this library runs in: the program names its
 * implementation in META-INF/services, and the implementation's public no-argument constructor
 * creates it.
 */
public final class ConfigurationHelper {

    private ConfigurationHelper() {
    }

    public static SSOConfiguration getConfiguration() {
        return ServiceLoader.load(SSOConfiguration.class).findFirst()
                .orElseThrow(() -> new IllegalStateException("No SSOConfiguration is registered"));
    }
}
