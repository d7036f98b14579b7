/*
 * Checks that PortwareDatabase, reaching the H2 server of PortwareH2, pages outbound messages by
 * rpkid: each call returns the rows after a given id in ascending order, up to a limit, joined
 * with their ticket, wave and basket.
 */
package com.welvirio.portware;

import java.util.List;

import junit.framework.TestCase;

public class PortwareDatabaseTest extends TestCase {

  PortwareH2 h2;

  protected void setUp() throws Exception {
    h2 = new PortwareH2();
  }

  protected void tearDown() throws Exception {
    h2.stop();
  }

  public void testPagesByLastReadIdAndLimit() throws Exception {
    // The ids go in out of order, so the ascending results show that the query itself sorts them.
    for (long rpkid : new long[] {5, 3, 1, 4, 2})
      h2.addMessage(rpkid, "8", "35=8", "55=RY");
    PortwareDatabase db = new PortwareDatabase("127.0.0.1", h2.port);

    List<Message> first = db.getPortwareMessages(0, 2);
    assertEquals(2, first.size());
    assertEquals(1, first.get(0).getRpkid());
    assertEquals(2, first.get(1).getRpkid());
    assertEquals("ACME", first.get(0).getBasketCustomer());
    assertEquals("W1", first.get(0).getWaveID());
    assertEquals("T1", first.get(0).getTicketID());
    assertEquals("20261217-14:30:01.250", first.get(0).getSendingTime());

    List<Message> rest = db.getPortwareMessages(2, 10);
    assertEquals(3, rest.size());
    assertEquals(3, rest.get(0).getRpkid());
    assertEquals(5, rest.get(2).getRpkid());
    // Nothing comes after id 5, the largest, so this page is empty.
    assertEquals(0, db.getPortwareMessages(5, 10).size());
    assertEquals(5, db.getMaxRpkID());
  }
}
