/*
 * Stand-in for Oracle's JDBC data source (oracle.jdbc.pool.OracleDataSource), which can only reach
 * a real Oracle server. It holds only the members PortwareDatabase calls and hands each connection
 * to an H2 TCP server in Oracle mode: jdbc:oracle:thin:@HOST:PORT:SID becomes
 * jdbc:h2:tcp://HOST:PORT/./SID;MODE=Oracle, a database under the server's -baseDir. Connection
 * caching is not stood in for: each call opens a new connection.
 */
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class OracleDataSource {

  private String url;
  private String user;
  private String password;

  public OracleDataSource() throws SQLException {
  }

  public void setURL(String url) {
    this.url = url;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setConnectionCachingEnabled(boolean enabled) {
  }

  public void setConnectionCacheProperties(Properties properties) {
  }

  public Connection getConnection() throws SQLException {
    String prefix = "jdbc:oracle:thin:@";
    if (url == null || !url.startsWith(prefix))
      throw new SQLException("Invalid Oracle URL: " + url);
    String[] hostPortSid = url.substring(prefix.length()).split(":");
    if (hostPortSid.length != 3)
      throw new SQLException("Invalid Oracle URL: " + url);
    return DriverManager.getConnection("jdbc:h2:tcp://" + hostPortSid[0] + ":" + hostPortSid[1] + "/./"
        + hostPortSid[2] + ";MODE=Oracle", user, password);
  }
}
