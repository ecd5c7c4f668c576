package ru.fenratix.biauth.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

import ru.fenratix.biauth.properties.BiauthConfigurationProperties;
import ru.fenratix.biauth.service.KeycloakRegistrationService;

/**
 * The service's entry: a user of the 44-FZ or 223-FZ system comes here with that system's session
 * cookie and leaves with a redirect to Visiology or to the EIS login page.
 */
@Controller
@AllArgsConstructor
public class VisiologyController {

    private final KeycloakRegistrationService keycloakRegistrationService;

    @GetMapping("/44fz-to-visiology")
    public String goToVisiologyFrom44fz(HttpServletRequest request, HttpServletResponse response) {
        return keycloakRegistrationService.goToVisiologyBy(request, response, BiauthConfigurationProperties.SYSTEM_44FZ);
    }

    @GetMapping("/223-to-visiology")
    public String goToVisiologyFrom223(HttpServletRequest request, HttpServletResponse response) {
        return keycloakRegistrationService.goToVisiologyBy(request, response, BiauthConfigurationProperties.SYSTEM_223);
    }
}
