/*
 * Contract for resolving a logged-in user from a session key.
 */
package ru.fenratix.biauth.service;

import ru.fenratix.biauth.persistence.entity.UserEntity;

public interface UserService {

  UserEntity getUserBySession(String userSessionKey);

}
