/*
 * Stand-in for the algorithm base class of Portware's algorithm host, which cannot be had here.
 * It holds only log(int, String), which writes the level and the message to standard output.
 */
package com.indigo.neuron.client;

public abstract class AbstractAlgorithm {

  public void log(int level, String message) {
    System.out.println(level + " " + message);
  }
}
