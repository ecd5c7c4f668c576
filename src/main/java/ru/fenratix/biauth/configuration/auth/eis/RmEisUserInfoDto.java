package ru.fenratix.biauth.configuration.auth.eis;

import lombok.Builder;
import lombok.Value;
import ru.fenratix.fz44.dto.ppa.OrganizationRole;

/**
 * Immutable: Lombok makes fields private final with getters only; build through builder(). Unset
 * fields are null.
 */
@Value
@Builder
public class RmEisUserInfoDto {

    /** Идентификатор пользователя. */
    Long userId;
    
    /** ФИО пользователя. */
    String fio;

    /** Логин пользователя. */
    String login;
    
    /** Код учреждения организации, в рамках которой работает пользователь */
    String orgCode;
    
    /** Код ТОФК */
    String tofkCode;

    /** Код региона (SubjectRfId) */
    Long subjectRfId;

    /** Роль пользователя в контексте организации. */
    OrganizationRole organizationRole;

}
