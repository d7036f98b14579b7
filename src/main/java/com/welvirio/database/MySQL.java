/*
 * Implements Connection over one JDBC connection that the constructor opens, trying again after
 * each failed attempt until maxRetry runs out; executeQuery and close both use that connection.
 */
package com.welvirio.database;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A connection to a MySQL database, opened with up to maxRetry attempts, retryInterval
 * milliseconds apart.
 */
public class MySQL implements Connection {

  private java.sql.Connection connection;

  public MySQL(String host, int port, String database, String user, String password, int maxRetry, long retryInterval) throws ClassNotFoundException, SQLException {
    Class.forName("com.mysql.jdbc.Driver");
    String url = "jdbc:mysql://" + host + ":" + port + "/" + database;
    // Only the last attempt's SQLException reaches the caller.
    for(int retryCount = 0; retryCount < maxRetry; retryCount++) {
      try {
        connection = DriverManager.getConnection(url, user, password);
        return;
      } catch (SQLException e) {
        // No sleep follows the last failure, so with maxRetry 3 and retryInterval 1000 a full
        // failure waits about two seconds in total.
        if(retryCount == maxRetry - 1)
          throw e;
      }
      try {
        Thread.sleep(retryInterval);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new SQLException("Interrupted while connecting to " + url);
      }
    }
    // Reached only when maxRetry is zero or negative, because every pass on the last count either
    // returns or throws.
    throw new SQLException("No connection attempt was made to " + url);
  }

  public ResultSet executeQuery(String sql) throws SQLException {
    return connection.createStatement().executeQuery(sql);
  }

  public void close() {
    try {
      connection.close();
    } catch (SQLException e) {
    }
  }
}
