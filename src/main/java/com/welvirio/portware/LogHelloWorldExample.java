package com.welvirio.portware;

import com.indigo.neuron.client.AbstractAlgorithm;

/**
 * Example of a Portware algorithm that logs through LogHelloWorld.
 * @see LogHelloWorld
 */
public class LogHelloWorldExample extends AbstractAlgorithm {

  public static void main(String[] args) {
    LogHelloWorld.logHelloWorld(new LogHelloWorldExample());
  }
}
