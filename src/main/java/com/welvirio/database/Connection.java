package com.welvirio.database;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A database connection that runs queries; SiphonAPI holds one.
 */
public interface Connection {

  ResultSet executeQuery(String sql) throws SQLException;

  /**
   * Close errors are ignored.
   */
  void close();
}
