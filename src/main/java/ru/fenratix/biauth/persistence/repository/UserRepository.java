package ru.fenratix.biauth.persistence.repository;

import org.springframework.dao.DataAccessException;

import ru.fenratix.biauth.persistence.entity.UserEntity;

public interface UserRepository {

    /**
     * The {schemeName} placeholder is replaced in the implementation's constructor; the login
     * binds to the single ? parameter.
     */
    String SELECT_USER_BY_LOGIN = "SELECT u.username, u.pass FROM {schemeName} u WHERE u.username = ?";

    String COUNT_USER = "SELECT count(u.username) FROM {schemeName} u";

    /**
     * Ищем пользователя из БД по имени
     *
     * @param login - имя пользователя
     * @return - {@link UserEntity}
     */
    UserEntity getUserByLogin(String login) throws DataAccessException;

    /**
     * Поиск количества записей
     *
     * @return - количество
     */
    Integer count() throws DataAccessException;

}
