/*
 * Writes a fixed greeting through the given algorithm's log at level 5.
 */
package com.welvirio.portware;

import com.indigo.neuron.client.AbstractAlgorithm;

public class LogHelloWorld {
  public static void logHelloWorld(AbstractAlgorithm algo) {
    algo.log(5,"Hello World!");
  }
}
