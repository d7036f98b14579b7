package com.welvirio.profiling;

import java.util.Map;
import java.util.TreeMap;

/**
 * Simple profiling library that can track multiple timers simultaneously.
 * 
 * Example to use this profiling library:
 * 
 * SimpleProfiler profiler = new SimpleProfiler();
 * for(int trial = 0; trial < 100000000; trial++) {
 *   profiler.start("first call");
 *   foo();
 *   profiler.stop("first call");
 *   
 *   profiler.start("second call");
 *   bar();
 *   profiler.stop("second call");
 * }
 * System.out.println(profiler);
 */

public class SimpleProfiler {
  // holds the started timers
  Map<String,StopWatch> stopWatches = new TreeMap<String,StopWatch>();
  
  // if true, this profiler wil check a boolean variable and do nothing
  boolean doNothing;
  
  public SimpleProfiler() {
    this(false);
  }
  
  public SimpleProfiler(boolean doNothing) {
    this.doNothing = doNothing;
  }
  
  /**
   * Starts a timer of the given name.
   * 
   * @param name timer name
   */
  public void start(String name) {
    // Lets profiling calls stay in place at the cost of one boolean check.
    if(doNothing) return;
    if(!stopWatches.containsKey(name))
      stopWatches.put(name, new StopWatch());
    stopWatches.get(name).start();
  }
  
  /**
   * Stops a timer of the given name.
   * 
   * @param name timer name
   */
  public void stop(String name) {
    if(doNothing) return;
    // A stop on an unknown name still creates a timer, which records an invalid stop.
    if(!stopWatches.containsKey(name))
      stopWatches.put(name, new StopWatch());
    stopWatches.get(name).stop();
  }
  
  /**
   * Returns the output of the profiling into CSV format.
   * 
   * @return profiling information
   */
  @Override
  public String toString() {
    String result = "timer,average,min,max,trials\n";
    // TreeMap keeps rows sorted by timer name.
    for(String name : stopWatches.keySet()) {
      StopWatch sw = stopWatches.get(name);
      // The average is truncated to whole nanoseconds. A timer with no completed trials prints 0,
      // Long.MAX_VALUE and Long.MIN_VALUE.
      result += name + "," + (long)sw.getAverageTime() + "," + sw.getMinTime() + "," + sw.getMaxTime() + "," + sw.getNumTrials() + "\n";
    }
    return result;
  }
}
