package com.welvirio.monitoring.siphon;

import com.welvirio.database.Connection;
import com.welvirio.database.MySQL;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads today's trades from MySQL and builds a Portfolio tree of customer, account, strategy and
 * basket levels.
 */
public class SiphonAPI {
  
  Connection connection;
  
  String tableName;
  
  public SiphonAPI(String host, int port, String database, String tableName, String user, String password, int maxRetry, long retryInterval) throws ClassNotFoundException, SQLException {
    connection = new MySQL(host, port, database, user, password, maxRetry, retryInterval);
    this.tableName = tableName;
  }
  
  public SiphonAPI(String host, String database, String tableName, String user, String password) throws ClassNotFoundException, SQLException {
    // Defaults to port 3306, 3 retries and a retry interval of 5000.
    this(host, 3306, database, tableName, user, password, 3, 5000L);
  }
  
  public void close() {
    connection.close();
  }
  
  public Portfolio getTodayPortfolio() throws SQLException {
    // Only rows with insert_time after the start of the current date are counted. signed_size is
    // summed per group, so rows of 100 and -40 for one symbol in one basket give 60.
    String sql = "select customer, account, strategy, basket, symbol, sum(signed_size) as net_exec_shares from trades where insert_time > CURRENT_DATE group by customer, account, strategy, basket, symbol order by customer, account, strategy, basket, symbol ";
    
    Portfolio portfolio = new Portfolio();
    
    Portfolio level1 = null;
    Portfolio level2 = null;
    Portfolio level3 = null;
    Portfolio level4 = null;
    
    String level1String = null;
    String level2String = null;
    String level3String = null;
    String level4String = null;
    
    ResultSet rs = null;
    
    try {
      rs = connection.executeQuery(sql);
    } catch(SQLException e) {
      // The original exception is kept only as text in the message, not as the cause.
      throw new SQLException("Failed to query the database for position data. " + e);
    }
    
    // Relies on the ORDER BY: rows sharing a customer, account, strategy and basket arrive
    // together, so a change of name means a new node. Clearing the lower level names forces new
    // child nodes even when a name repeats under a new parent. A null in any of the four name
    // columns throws NullPointerException in the comparisons below.
    try {
      while(rs.next()) {
        String customer_name = rs.getString("customer");
        String account_name = rs.getString("account");
        String strategy_name = rs.getString("strategy");
        String basket_name = rs.getString("basket");
        String symbol = rs.getString("symbol");
        long net_exec_shares = rs.getLong("net_exec_shares");
      
        // if this is a new level 1, make a new level 1 and 2
        if(!customer_name.equals(level1String)) {
          // make a new level1
          level1 = new Portfolio(customer_name);
          // link it to parent
          portfolio.addChild(level1);
          // update so that we know when this changes later
          level1String = customer_name;
          // new level2
          level2String = null;
          // new level3
          level3String = null;
          // new level4
          level4String = null;
        }
      
        // if needed, make a new level2 and 3
        if(!account_name.equals(level2String)) {
          // make a new level2
          level2 = new Portfolio(account_name);
          // link it to parent
          level1.addChild(level2);
          // update so that we know when this changes later
          level2String = account_name;
          // new level3
          level3String = null;
          // new level4
          level4String = null;
        }
      
        // if needed, make a new level 3
        if(!strategy_name.equals(level3String)) {
          // make a new level3
          level3 = new Portfolio(strategy_name);
          // link it to parent
          level2.addChild(level3);
          // update so that we know when this changes later
          level3String = strategy_name;
          // new level4
          level4String = null;
        }
      
        // if needed, make a new level 4
        if(!basket_name.equals(level4String)) {
          // make a new level4
          level4 = new Portfolio(basket_name);
          // link it to parent
          level3.addChild(level4);
          // update so that we know when this changes later
          level4String = basket_name;
        }
      
        // Each row's size is passed to its basket and to every ancestor up to the root.
        level4.addSize(symbol, net_exec_shares);
        level3.addSize(symbol, net_exec_shares);
        level2.addSize(symbol, net_exec_shares);
        level1.addSize(symbol, net_exec_shares);
        portfolio.addSize(symbol, net_exec_shares);
      
      }
    } finally {
      rs.close();
    }
    
    return portfolio;
  }
}
