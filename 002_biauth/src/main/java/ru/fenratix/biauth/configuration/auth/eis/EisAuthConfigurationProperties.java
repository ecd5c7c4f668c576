package ru.fenratix.biauth.configuration.auth.eis;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from properties under biauth.eisauth; unset fields stay null. Lombok generates the
 * accessors binding uses.
 */
@Data
@ConfigurationProperties("biauth.eisauth")
public class EisAuthConfigurationProperties {

    /** Полный путь, к которому обращаемся извне Кластера Сервис. */
    private String publicHostUrl;

    /** Полный путь, к которому обращается Сервис внутри Кластера. */
    private String applicationHostUrl;

    /** "ip:port Hazelcast". */
    private String hazelcastAddress;
    /** Название Кэша Hazelcast. */
    private String hazelcastMapName;

    /** URL EJB-сервиса ЕИС PPA. */
    private String ppaEjbUrl;

}
