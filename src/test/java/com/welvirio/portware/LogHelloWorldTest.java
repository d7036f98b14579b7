/*
 * Checks that logHelloWorld sends one message through the algorithm's log method.
 */
package com.welvirio.portware;

import com.indigo.neuron.client.AbstractAlgorithm;

import junit.framework.TestCase;

public class LogHelloWorldTest extends TestCase {

  public void testLogsAtLevelFive() {
    final StringBuilder logged = new StringBuilder();
    // This subclass records level and message, so the test compares them as one string.
    LogHelloWorld.logHelloWorld(new AbstractAlgorithm() {
      public void log(int level, String message) {
        logged.append(level).append(':').append(message);
      }
    });
    assertEquals("5:Hello World!", logged.toString());
  }
}
