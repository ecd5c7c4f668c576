/*
 * Resolves a user in two steps: Hazelcast maps the session key to a login, then the repository
 * loads that login from the database. Any exception from Hazelcast, or a DataAccessException from
 * the database, is logged and becomes null.
 */
package ru.fenratix.biauth.service;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.annotation.Transactional;

import ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastService;
import ru.fenratix.biauth.persistence.entity.UserEntity;
import ru.fenratix.biauth.persistence.repository.UserRepository;

@Slf4j
@Transactional(readOnly = true)
@AllArgsConstructor
public class UserServiceImpl implements UserService {

  private final UserRepository userRepository;
  private final HazelcastService hazelcastService;

  @Override
  public UserEntity getUserBySession(String userSessionKey) {
    log.debug("Try to get user from hazelcast by userSessionKey");
    final String userLogin = getUserLoginFromHazelcast(userSessionKey);
    log.debug("User is : " + userLogin);
    // When Hazelcast gives no login, whether it is absent or the lookup failed, the database query
    // is skipped entirely.
    if (userLogin == null) {
      return null;
    }

    return getUserFromDB(userLogin);
  }

  private String getUserLoginFromHazelcast(String userSessionKey) {
    String userLogin = null;
    // Catching every exception makes a Hazelcast failure look the same to callers as an unknown
    // session.
    try {
      userLogin = hazelcastService.getUserLogin(userSessionKey);
    } catch (Exception e) {
      log.error("We can not to get user from hazelcast, "    + e.getMessage());
    }
    return userLogin;
  }

  private UserEntity getUserFromDB(String userLogin) {
    UserEntity userEntity = null;
    try {
      userEntity = userRepository.getUserByLogin(userLogin);
      if (userEntity != null) {
        log.debug("Full user is : login {} id {}", userEntity.getUsername());
      }
    } catch (DataAccessException e) {
      log.error("Can not to find this user in DB userEntity = null; userLogin={}, error = {}",
          userLogin, e.getMessage());
    }
    return userEntity;
  }

}
