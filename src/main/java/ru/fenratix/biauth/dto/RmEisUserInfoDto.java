/*
 * Immutable value object holding one user's identifiers, login, organization codes and
 * organization role, created through the generated Lombok builder.
 */
package ru.fenratix.biauth.dto;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public final class RmEisUserInfoDto {

  private final Long userId;

  private final String fio;

  private final String login;

  private final String orgCode;

  private final String tofkCode;

  private final Long subjectRfId;

  private final OrganizationRole organizationRole;
}
