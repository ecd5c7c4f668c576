/*
 * Binds properties under the "biauth" prefix into a Spring bean, where config keeps several
 * independent setting groups side by side.
 */
package ru.fenratix.biauth.properties;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Getter
@Setter
@Configuration
@ConfigurationProperties("biauth")
@NoArgsConstructor
@AllArgsConstructor
public class BiauthConfigurationProperties {
  public static final String SYSTEM_44FZ = "44fz";
  public static final String SYSTEM_223 = "223";
  /**
   * Each key comes from the property path, e.g. biauth.config.44fz.dbSchemeName fills the entry
   * under "44fz".
   */
  private Map<String, BiauthBatchConfigurationProperties> config;
  private String testUrl;
  private String sslFixEnabled;
  private String sslFixEnabled2;
  private String ppaEjbUrl;
  /**
   * Stays true unless a bound property or constructor argument replaces it.
   */
  private Boolean testConnectToThirtyServices = true;
}
