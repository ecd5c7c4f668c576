/*
 * Resolves a user from a session key through HazelcastService rather than the 223 store, with
 * otherwise the same flow as the 223 variant. It reads the login for the key, returns null if that
 * fails or yields nothing, and otherwise loads the user from UserRepository by login. A missing
 * database row also gives null. Every public method runs in a transaction rolled back on any
 * Throwable.
 */
package ru.fenratix.biauth.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.fenratix.biauth.configuration.auth.eis.hazelcast.HazelcastService;
import ru.fenratix.biauth.persistence.entity.UserEntity;
import ru.fenratix.biauth.persistence.repository.UserRepository;

/**
 * Resolves the user for a session key through the 44 session store.
 */
@Service("userService44Impl")
@Transactional(rollbackFor = Throwable.class)
public class UserService44Impl implements UserService {

    private static final Logger log = LoggerFactory.getLogger(UserService44Impl.class);

    private final UserRepository userRepository;

    private final HazelcastService hazelcastService;

    @Override
    public UserEntity getUserBySession(String userSessionKey) {

        log.debug("Try to get user from hazelcast 44 by userSessionKey");

        String userLogin = null;

        // Exceptions from the session lookup are swallowed here and logged only at debug level.
        // This keeps a store failure from escaping, and the method returns null instead.
        try {
            userLogin = hazelcastService.getUserLogin(userSessionKey);
        } catch (Exception e) {
            log.debug("We can not to get user from hazelcast, " + e.getMessage());
        }
        log.debug("User is : " + userLogin);

        // если мы из Hazelcast не смогли получить имя пользователя, то смысла продолжать нет
        if (userLogin == null) {
            return null;
        }


        // Runs only with a non-null login taken from the session store.
        UserEntity userEntity = userRepository.getUserByLogin(userLogin);
        if (userEntity != null) {
            log.debug("Full user is : login {}", userEntity.getUsername());
        } else {
            log.debug("Cann not to find this user in DB userEntity = null; userLogin={}", userLogin);
        }

        return userEntity;
    }


    /**
     * Both dependencies are injected through this constructor and kept in final fields.
     */
    public UserService44Impl(
            final UserRepository userRepository,
            final HazelcastService hazelcastService) {
        this.userRepository = userRepository;
        this.hazelcastService = hazelcastService;
    }
}
