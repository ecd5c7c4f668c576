package ru.fenratix.biauth;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The service as it starts, on a random port, against the tests' servers: Hazelcast
 * member, H2 users tables and the Keycloak of scripts/test.sh.
 */
@SpringBootTest(classes = ApplicationRunner.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
@Import(ServiceTestBase.SsoFilterTarget.class)
public abstract class ServiceTestBase {

    static {
        TestServers.hazelcast();
    }

    @LocalServerPort
    protected int port;

    @Autowired
    @Qualifier("fz44JdbcTemplate")
    protected JdbcTemplate fz44Db;

    @Autowired
    @Qualifier("s223JdbcTemplate")
    protected JdbcTemplate s223Db;

    private final HttpClient http = HttpClient.newHttpClient();

    protected void putSession(String mapName, String key, String value) {
        TestServers.hazelcast().getMap(mapName).put(key, value);
    }

    protected void addUser(JdbcTemplate db, String username, String pass) {
        db.update("MERGE INTO users (username, pass) KEY (username) VALUES (?, ?)", username, pass);
    }

    /**
     * GET under /biauth, with the session cookie when one is given; redirects are not followed.
     */
    protected HttpResponse<String> get(String path, String sessionKey) throws IOException, InterruptedException {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/biauth" + path));
        if (sessionKey != null) {
            request.header("Cookie", "sso_session_key=" + sessionKey);
        }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Stands behind the SSO filter's path in the tests (the service maps nothing there): shows
     * what the filter left on a request it let through.
     */
    @RestController
    public static class SsoFilterTarget {
        @GetMapping("/44fz-to-visiologyremoveit")
        public String target(HttpServletRequest request) {
            return request.getAttribute("sso_user") + " " + request.getAttribute("sso_certificate_thumbprint");
        }
    }
}
