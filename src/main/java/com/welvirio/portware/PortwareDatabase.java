/*
 * Reads outbound messages and their wave and basket context from an Oracle database through a
 * caching OracleDataSource. Every constructor ends in the four-argument one, which builds the thin
 * JDBC URL, sets the fixed user and password and calls initConnection, so the object can query as
 * soon as it is built. getPortwareMessages pages forward by RPKID with retries, and getMaxRpkID
 * returns the current highest RPKID. Each query borrows a connection from the data source and
 * closes it before returning.
 */
package com.welvirio.portware;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.jdbc.pool.OracleDataSource;

public class PortwareDatabase {
  private String dbUrl;
  private String dbUser;
  private String dbPassword;
  /**
   * Set only by initConnection; getPortwareMessages refuses to run until it is true, while
   * getMaxRpkID does not check it.
   */
  private boolean initialized = false;
  private int maxRetry;
  /**
   * Held in milliseconds: the constructors take seconds and multiply by 1000, so 5 becomes 5000
   * for Thread.sleep.
   */
  private long retryInterval;
  private OracleDataSource ods;

  /**
   * Targets the local host on port 1521.
   */
  public PortwareDatabase(int maxRetry, int retryInterval) throws SQLException {
    this("127.0.0.1", 1521, maxRetry, retryInterval);
  }

  /**
   * maxRetry of 1 means each query gets a single attempt; the one-second interval only matters if
   * that attempt yields a null connection.
   */
  public PortwareDatabase(String dbHost) throws SQLException {
    this(dbHost, 1521, 1, 1);
  }

  public PortwareDatabase(String dbHost, int maxRetry, int retryInterval) throws SQLException {
    this(dbHost, 1521, maxRetry, retryInterval);
  }

  public PortwareDatabase(String dbHost, int dbPort) throws SQLException {
    this(dbHost, dbPort, 1, 1);
  }

  public PortwareDatabase(String dbHost, int dbPort, int maxRetry, int retryInterval) throws SQLException {
    this.maxRetry = maxRetry;
    this.retryInterval = retryInterval*1000;
    dbUrl = "jdbc:oracle:thin:@" + dbHost + ":" + dbPort + ":PTS";
    dbUser = "indigo";
    dbPassword = "<db-password>";
    initConnection();
  }
  
  /**
   * Replaces the data source field on every call, with implicit connection caching enabled and
   * cache limits of 2 and 10 connections.
   */
  public void initConnection() throws SQLException {
    ods = new OracleDataSource();
    Properties prop = new Properties();
    prop.setProperty("MinLimit", "2");
    prop.setProperty("MaxLimit", "10");
    ods.setURL(dbUrl);
    ods.setUser(dbUser);
    ods.setPassword(dbPassword);
    ods.setConnectionCachingEnabled(true);
    ods.setConnectionCacheProperties(prop);
    initialized = true;
  }
  
  /**
   * Returns up to limitSize messages with RPKID greater than lastReadId, lowest first. Returns
   * null if every attempt gets no connection, if maxRetry is 0 or less, or if the thread is
   * interrupted while waiting to retry.
   */
  public List<Message> getPortwareMessages(long lastReadId, long limitSize) throws SQLException {
    if(!initialized) throw new IllegalStateException("The database connection is not initialized");
    Connection oracleConn = null;
    PreparedStatement select_statement = null;
    ResultSet rset = null;
    StringBuilder sb = new StringBuilder();
    // Oracle assigns ROWNUM before ORDER BY within one query block, so the ordering sits in the
    // inner query and the limit outside. With lastReadId 100 and limitSize 50, the result is the
    // 50 lowest RPKIDs above 100.
    sb.append("SELECT * FROM (");
    sb.append("SELECT basket.BASKETID, basket.CUSTOMERNAME, basket.ACCOUNTNO, basket.STRATEGY, wave.WAVEID, message.* FROM outbound_message_tbl message INNER JOIN outbound_tickettbl ticket on ticket.TICKETID = message.TICKETID INNER JOIN ob_indexwavetbl wave on wave.WAVEID = ticket.WAVEID INNER JOIN ob_indexbaskettbl basket on basket.BASKETID = wave.BASKETID WHERE message.RPKID > ? ORDER BY message.RPKID");
    sb.append(") WHERE ROWNUM <= ?");
    String oracle_query = sb.toString();
    // Each pass tries one connection. An SQLException on an earlier pass is swallowed and followed
    // by a sleep, while one on the last pass is rethrown. With maxRetry 3, failures on passes 0
    // and 1 retry, and a failure on pass 2 propagates.
    for(int retryCount = 0; retryCount < maxRetry; retryCount++) {
      try {
        oracleConn = ods.getConnection();
        // A null connection is not an error here; the pass falls through to the sleep and the next
        // attempt.
        if (oracleConn != null) {
          select_statement = oracleConn.prepareStatement(oracle_query);
          select_statement.setLong(1, lastReadId);
          select_statement.setLong(2, limitSize);
          rset = select_statement.executeQuery();
          List<Message> messages = new ArrayList<Message>();
          while (rset.next()) {
            Message message = new Message();
            message.setBasketID(rset.getString("BASKETID"));
            message.setBasketCustomer(rset.getString("CUSTOMERNAME"));
            message.setBasketAcc(rset.getString("ACCOUNTNO"));
            message.setBasketStrategy(rset.getString("STRATEGY"));
            message.setWaveID(rset.getString("WAVEID"));
            message.setTicketID(rset.getString("TICKETID"));
            message.setRpkid(rset.getLong("RPKID"));
            message.setMsgType(rset.getString("MSGTYPE"));
            message.setClOrdID(rset.getString("CLORDID"));
            message.setExecID(rset.getString("EXECID"));
            message.setFixMsg(rset.getString("FIXMSG"));
            message.setSendingTime(rset.getString("SENDINGTIME"));
            message.setSendingDate(rset.getLong("SENDINGDATE"));
            message.setCompID(rset.getString("COMPID"));
            message.setSubID(rset.getString("SUBID"));
            message.setMsgSeqNo(rset.getLong("MSGSEQNO"));
            message.setTransmit(rset.getLong("TRANSMIT"));
            message.setDestName(rset.getString("DESTNAME"));
            messages.add(message);
          }
          // Returning from inside try still runs finally, which closes the result set, statement
          // and connection; an empty list means no newer rows.
          return messages;
        }
      } catch (SQLException e) {
        if(retryCount == maxRetry - 1)
          throw e;
      } finally {
        // Closing is done only when a connection was obtained, and close errors are dropped so
        // they cannot replace the returned list or the rethrown exception.
        try {
          if (oracleConn != null) {
            if(rset != null) rset.close();
            if (select_statement != null) select_statement.close();
            oracleConn.close();
          }
        } catch (SQLException sqle) {
        }
      }
      // Sleeps after every pass that neither returned nor threw, including the last, so a null
      // connection on the final pass still waits before null is returned.
      try {
        Thread.sleep(retryInterval);
      } catch (InterruptedException e) {
        // Keeps the interrupt for the caller and stops retrying.
        Thread.currentThread().interrupt();
        break;
      }
    }
    return null;
  }
  
  /**
   * Makes a single attempt with no retry and rewraps any SQLException with a message prefix. MAX
   * over an empty table yields one row holding NULL, which getLong reads as 0, so -1 is returned
   * only if no row comes back at all.
   */
  public long getMaxRpkID() throws SQLException {
    Connection oracleConn = null;
    PreparedStatement select_statement = null;
    ResultSet rset = null;
    String oracle_query = "SELECT MAX(RPKID) FROM outbound_message_tbl";
    try {
      oracleConn = ods.getConnection();
      select_statement = oracleConn.prepareStatement(oracle_query);
      rset = select_statement.executeQuery();
      if (rset.next()) {
        return rset.getLong(1);
      }
    } catch (SQLException e) {
      throw new SQLException("Error while communicating with the Portware database: " + e);
    } finally {
      if (rset != null) rset.close();
      if (select_statement != null) select_statement.close();
      if (oracleConn != null) oracleConn.close();
    }
    return -1;
  }
}
