package ru.fenratix.biauth.persistence.mapper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

import ru.fenratix.biauth.persistence.entity.UserEntity;

/**
 * Maps the username and pass columns of UserRepository's SQL to a UserEntity.
 */
public class UserMapper implements RowMapper<UserEntity> {

  @Override
  public UserEntity mapRow(ResultSet rs, int rowNum) throws SQLException {
    return new UserEntity(rs.getString("username"), rs.getString("pass"));
  }
}
