package ru.fenratix.biauth.persistence.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A row of the users table: the login and the password the user signs in to Keycloak with.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserEntity {

  private String username;

  private String pass;
}
