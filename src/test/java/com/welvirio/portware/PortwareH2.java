package com.welvirio.portware;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.h2.tools.Server;

/**
 * Test helper: an H2 TCP server on a free local port holding the Portware tables of
 * stubs/portware.sql, which PortwareDatabase reaches through the Oracle stand-in.
 */
public class PortwareH2 {

  public final int port;
  private final Server server;
  private final Connection connection;

  public PortwareH2() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    Path baseDir = Files.createTempDirectory("portware");
    server = Server.createTcpServer("-tcpPort", "" + port, "-ifNotExists", "-baseDir", baseDir.toString()).start();
    connection = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + port + "/./PTS;MODE=Oracle", "indigo", "<db-password>");
    try (Statement st = connection.createStatement()) {
      for (String sql : new String(Files.readAllBytes(Paths.get("stubs/portware.sql"))).replaceAll("--.*", "").split(";"))
        if (sql.trim().length() > 0) st.execute(sql);
      st.execute("INSERT INTO ob_indexbaskettbl VALUES ('B1', 'ACME', 'ACC1', 'ARB')");
      st.execute("INSERT INTO ob_indexwavetbl VALUES ('W1', 'B1')");
      st.execute("INSERT INTO outbound_tickettbl VALUES ('T1', 'W1')");
    }
  }

  /** Adds an outbound message of basket B1; the FIX fields are joined with character 1. */
  public void addMessage(long rpkid, String msgType, String... fixFields) throws Exception {
    PreparedStatement st = connection.prepareStatement(
        "INSERT INTO outbound_message_tbl VALUES (?, ?, 'T1', 'C1', ?, ?, '20261217-14:30:01.250', 20261217, 'NB', 'DESK', ?, 1, 'DEST')");
    st.setLong(1, rpkid);
    st.setString(2, msgType);
    st.setString(3, "E" + rpkid);
    st.setString(4, String.join("\u0001", fixFields) + "\u0001");
    st.setLong(5, rpkid);
    st.executeUpdate();
    st.close();
  }

  public void stop() throws Exception {
    connection.close();
    server.stop();
  }
}
