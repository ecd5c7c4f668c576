/*
 * Binds the settings under the biauth.eisauth prefix into a validated bean, so binding fails at
 * startup if any of its six string values is missing or blank.
 */
package ru.fenratix.biauth.configuration.auth.eis;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

/**
 * Spring binds through the setters that Lombok generates, so keys like public-host-url fill these
 * fields.
 */
@ConfigurationProperties("biauth.eisauth")
@Data
@Validated
public class EisAuthConfigurationProperties {

    @NotBlank
    private String publicHostUrl;
    @NotBlank
    private String applicationHostUrl;
    @NotBlank
    private String hazelcastAddress;
    @NotBlank
    private String hazelcastMapName;
    @NotBlank
    private String ppaEjbUrl;
    @NotBlank
    private String localSessionWasClosedWithNewOneUrl;
}
