/*
 * Runs the two user queries over JDBC against a table whose scheme name is given at construction.
 * The constructor fills the scheme name into the interface's SQL templates once, so each call only
 * binds parameters and maps rows.
 */
package ru.fenratix.biauth.persistence.repository;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.fenratix.biauth.persistence.entity.UserEntity;
import ru.fenratix.biauth.persistence.mapper.UserMapper;

public class UserRepositoryImpl implements UserRepository {

    private final JdbcTemplate jdbcTemplate;

    private final UserMapper userMapper;

    private final String sqlSelectUserByLogin;

    private final String sqlCountUser;

    public UserRepositoryImpl(JdbcTemplate jdbcTemplate, UserMapper userMapper, String schemeName) {
    this.jdbcTemplate = jdbcTemplate;
    // Plain text replacement: with scheme name "auth.users", the count query becomes SELECT
    // count(u.username) FROM auth.users u.
    this.sqlSelectUserByLogin = insertSchemaToSQL(SELECT_USER_BY_LOGIN, schemeName);
    this.sqlCountUser = insertSchemaToSQL(COUNT_USER, schemeName);
    this.userMapper = userMapper;
  }

  /**
   * Ищем пользователя из БД по имени
   *
   * @param login - имя пользователя
   * @return - {@link UserEntity}
   */
  @Override
  public UserEntity getUserByLogin(String login) throws DataAccessException {
    // queryForObject expects exactly one row, so no match or several matches throws
    // IncorrectResultSizeDataAccessException instead of returning null.
    return jdbcTemplate.queryForObject(sqlSelectUserByLogin, userMapper, login);
  }

  @Override
  public Integer count() throws DataAccessException {
    return jdbcTemplate.queryForObject(sqlCountUser, Integer.class);
  }

  private String insertSchemaToSQL(String sql, String schemeName) {
    return sql.replace("{schemeName}", schemeName);
  }
}
