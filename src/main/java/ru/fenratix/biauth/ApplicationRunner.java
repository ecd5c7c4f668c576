/*
 * Boots the Spring application: main runs it standalone, while extending
 * SpringBootServletInitializer lets a servlet container start the same configuration when deployed
 * as a WAR.
 */
package ru.fenratix.biauth;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication
public class ApplicationRunner extends SpringBootServletInitializer {

    public static final String WILDFLY_BASE = "/biauth";

    public static void main(String[] args) {
        SpringApplication.run(ApplicationRunner.class, args);
    }

}
