package ru.fenratix.biauth.configuration;

import static org.assertj.core.api.Assertions.assertThat;

import javax.net.ssl.HttpsURLConnection;

import org.junit.jupiter.api.Test;

/**
 * NullHostnameVerifier answers as the platform's default verifier, which accepts no host.
 */
class NullHostnameVerifierTest {

    @Test
    void answersAsPlatformDefault() {
        assertThat(HttpsURLConnection.getDefaultHostnameVerifier().verify("localhost", null)).isFalse();
        assertThat(new NullHostnameVerifier().verify("localhost", null)).isFalse();
    }
}
