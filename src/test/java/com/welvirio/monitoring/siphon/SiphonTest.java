package com.welvirio.monitoring.siphon;

import com.welvirio.portware.Message;
import com.welvirio.portware.PortwareH2;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Scanner;

import junit.framework.TestCase;

/**
 * Copies from H2, through the Oracle stand-in, into the trades table of the MariaDB that
 * .ci/setup prepares (database, user and password siphon).
 */
public class SiphonTest extends TestCase {

  PortwareH2 h2;
  Connection mariadb;

  protected void setUp() throws Exception {
    h2 = new PortwareH2();
    mariadb = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/siphon", "siphon", "siphon");
    Statement st = mariadb.createStatement();
    st.execute("DROP TABLE IF EXISTS trades");
    InputStream schema = Siphon.class.getResourceAsStream("/trades.sql");
    st.execute(new Scanner(schema).useDelimiter("\\A").next().replaceAll("--.*", ""));
  }

  protected void tearDown() throws Exception {
    mariadb.close();
    h2.stop();
  }

  Siphon newSiphon() throws Exception {
    return new Siphon("127.0.0.1", h2.port, "127.0.0.1", 3306, "siphon", "trades", "siphon", "siphon", -1);
  }

  String row(long rpkid) throws Exception {
    java.sql.ResultSet rs = mariadb.createStatement().executeQuery("SELECT symbol, side, size, signed_size, "
        + "price, partial_fill, currency, routing_market, executing_market, busted, sending_time FROM trades WHERE rpkid = " + rpkid);
    if (!rs.next()) return null;
    String s = "";
    for (int i = 1; i <= 11; i++) s += (i > 1 ? "," : "") + rs.getString(i);
    return s;
  }

  public void testUpdateCopiesFillsSkipsOthersAndMarksABust() throws Exception {
    h2.addMessage(1, "D", "35=D", "11=C1", "55=RY");
    h2.addMessage(2, "8", "49=PAPER", "11=C1", "20=0", "39=1", "32=100", "31=10.5", "55=RY", "54=1");
    h2.addMessage(3, "8", "49=TSXSOR", "11=C1", "20=0", "39=2", "32=200", "31=20", "55=TD", "54=5", "6780=0A0000X");
    h2.addMessage(4, "8", "49=PAPER", "11=C1", "20=0", "39=0", "32=0", "31=0", "55=RY", "54=1");
    h2.addMessage(5, "8", "49=CHIX", "11=C1", "20=0", "39=2", "32=50", "31=30", "55=BMO", "54=2", "15=USD", "9882=R", "76=PURE");
    Siphon siphon = newSiphon();
    assertEquals(0, siphon.getCurrentRpkID());

    siphon.update(100);

    assertEquals(5, siphon.getCurrentRpkID());
    assertEquals("RY,1,100,100,10.500000,1,CAD,PAPER,PAPER,0,2026-12-17 14:30:01", row(2));
    assertEquals("TD,5,200,-200,20.000000,0,CAD,TSXSOR,XTSE,0,2026-12-17 14:30:01", row(3));
    assertEquals("BMO,2,50,-50,30.000000,0,USD,CHIX,PURE,0,2026-12-17 14:30:01", row(5));
    assertNull(row(1));
    assertNull(row(4));

    h2.addMessage(6, "8", "49=PAPER", "11=C1", "20=1", "39=2", "32=100", "31=10.5", "55=RY", "54=1");
    siphon.update(100);

    assertEquals("RY,1,100,100,10.500000,1,CAD,PAPER,PAPER,1,2026-12-17 14:30:01", row(2));
    assertEquals("RY,2,100,-100,10.500000,0,CAD,PAPER,PAPER,1,2026-12-17 14:30:01", row(6));
  }

  /** A bust that fails a later check must not bust its trade, or a restart busts another. */
  public void testABustThatFailsValidationBustsNothing() throws Exception {
    h2.addMessage(1, "8", "49=PAPER", "11=C1", "20=0", "39=2", "32=100", "31=10.5", "55=RY", "54=1");
    h2.addMessage(2, "8", "49=FOO", "11=C1", "20=1", "39=2", "32=100", "31=10.5", "55=RY", "54=1");
    Siphon siphon = newSiphon();
    try {
      siphon.update(100);
      fail("accepted a bust from an unknown destination");
    } catch (ParseException expected) {
    }
    assertEquals(1, siphon.getCurrentRpkID());
    assertEquals("RY,1,100,100,10.500000,0,CAD,PAPER,PAPER,0,2026-12-17 14:30:01", row(1));
  }

  public void testANewSiphonResumesFromTheDestinationsHighestRpkid() throws Exception {
    for (int rpkid = 1; rpkid <= 3; rpkid++)
      h2.addMessage(rpkid, "8", "49=PAPER", "11=C1", "20=0", "39=2", "32=" + rpkid, "31=1", "55=RY", "54=1");
    newSiphon().update(2);
    Siphon resumed = newSiphon();
    assertEquals(2, resumed.getCurrentRpkID());

    resumed.update(2);

    assertEquals(3, resumed.getCurrentRpkID());
    assertNotNull(row(3));
  }

  /** Without the stop after the usage, main would exit on the first missing option. */
  public void testHelpPrintsTheUsageOnly() {
    Siphon.main(new String[] {"--help"});
  }

  public void testProcessMessageRejectsBadReports() throws Exception {
    Siphon siphon = newSiphon();
    String[][] bad = {
        {"49=FOO", "11=C1", "20=0", "39=2", "32=1", "31=1", "55=RY", "54=1"}, // unknown destination
        {"49=PAPER", "11=C1", "39=2", "32=1", "31=1", "55=RY", "54=1"}, // no tag 20
        {"49=PAPER", "11=C1", "20=0", "39=2", "32=1", "31=1", "54=1"}, // no symbol
        {"49=PAPER", "20=0", "39=2", "32=1", "31=1", "55=RY", "54=1"}, // no ClOrdID
        {"49=PAPER", "11=C1", "20=0", "39=2", "32=1", "55=RY", "54=1"}, // no price
        {"49=PAPER", "11=C1", "20=0", "39=2", "31=1", "55=RY", "54=1"}, // no size
        {"49=PAPER", "11=C1", "20=0", "39=2", "32=1", "31=1", "55=RY", "54=9"}, // unknown side
        {"49=TSXSOR", "11=C1", "20=0", "39=2", "32=1", "31=1", "55=RY", "54=1"}, // no tag 6780
        {"49=PAPER", "11=C1", "20=1", "39=2", "32=1", "31=1", "55=RY", "54=1"}, // bust of nothing
    };
    for (String[] fields : bad) {
      Message message = new Message();
      message.setRpkid(7);
      message.setMsgType("8");
      message.setSendingTime("20261217-14:30:01");
      message.setFixMsg(String.join("\u0001", fields));
      try {
        siphon.processMessage(message);
        fail("accepted " + String.join(" ", fields));
      } catch (ParseException expected) {
      }
    }
    assertNull(row(7));
  }

  public void testGetTodayPortfolioSumsEachLevel() throws Exception {
    Statement st = mariadb.createStatement();
    String cols = "INSERT INTO trades (rpkid, customer, account, strategy, basket, symbol, signed_size, insert_time) VALUES ";
    st.execute(cols + "(1, 'ACME', 'A1', 'ARB', 'B1', 'RY', 100, NOW())");
    st.execute(cols + "(2, 'ACME', 'A1', 'ARB', 'B1', 'RY', -40, NOW())");
    st.execute(cols + "(3, 'ACME', 'A1', 'ARB', 'B2', 'RY', 10, NOW())");
    st.execute(cols + "(4, 'ACME', 'A2', 'ARB', 'B3', 'TD', 5, NOW())");
    st.execute(cols + "(5, 'ZED', 'A1', 'ARB', 'B1', 'TD', 7, NOW())");
    st.execute(cols + "(6, 'ACME', 'A1', 'ARB', 'B1', 'RY', 1000, NOW() - INTERVAL 1 DAY)");

    SiphonAPI api = new SiphonAPI("127.0.0.1", "siphon", "trades", "siphon", "siphon");
    Portfolio today = api.getTodayPortfolio();
    api.close();

    assertEquals(70, today.getPositions().get("RY").getSize());
    assertEquals(12, today.getPositions().get("TD").getSize());
    Portfolio acme = (Portfolio) today.getChildren().get("ACME");
    assertEquals(2, today.getChildren().size());
    assertEquals(5, acme.getPositions().get("TD").getSize());
    Portfolio arb = (Portfolio) acme.getChildren().get("A1").getChildren().get("ARB");
    assertEquals(70, arb.getPositions().get("RY").getSize());
    assertEquals(60, ((Portfolio) arb.getChildren().get("B1")).getPositions().get("RY").getSize());
    assertEquals(10, ((Portfolio) arb.getChildren().get("B2")).getPositions().get("RY").getSize());
    assertEquals(7, ((Portfolio) today.getChildren().get("ZED")).getPositions().get("TD").getSize());
  }
}
