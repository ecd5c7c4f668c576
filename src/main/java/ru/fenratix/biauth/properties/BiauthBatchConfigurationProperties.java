/*
 * Holds one named group of settings as plain strings bound through setters: Keycloak, page and
 * host URLs, Hazelcast, Consul and the database scheme.
 */
package ru.fenratix.biauth.properties;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class BiauthBatchConfigurationProperties {
  private KeycloakConfigurationProperties keycloak;
  private String visiologyPage;
  private String eis3LoginPage;
  private String developMode;
  private String hazelcastAddress;
  private String hazelcastMapName;
  private String sessionKeyParam;
  private String publicHostUrl;
  private String applicationHostUrl;
  private String localSessionWasClosedWithNewOneUrl;
  protected String consulOn;
  protected String consulUrl;
  protected String consulNode;
  protected String consulName;

  protected String dbSchemeName;

  /**
   * Only the exact lowercase string "true" enables the mode; "TRUE", "yes" or null all give false,
   * and isConsulOn matches the same way.
   */
  public boolean isDevelopMode() {
    return "true".equals(developMode);
  }

  public boolean isConsulOn() {
    return "true".equals(consulOn);
  }
}
