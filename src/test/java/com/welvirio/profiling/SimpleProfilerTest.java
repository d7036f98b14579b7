/*
 * Checks the CSV text of SimpleProfiler: a header, then one line per timer ending in its trial
 * count, with a before b although b ran first; a profiler built with true records no timer.
 */
package com.welvirio.profiling;

import junit.framework.TestCase;

public class SimpleProfilerTest extends TestCase {

  public void testCsvCountsTheTrialsOfEachTimer() {
    SimpleProfiler profiler = new SimpleProfiler();
    for (int i = 0; i < 3; i++) {
      profiler.start("b");
      profiler.stop("b");
    }
    profiler.start("a");
    profiler.stop("a");
    // This second stop of a has no start before it and adds no trial, so the line of a still ends
    // in 1.
    profiler.stop("a");

    String[] lines = profiler.toString().split("\n");
    assertEquals("timer,average,min,max,trials", lines[0]);
    assertEquals(3, lines.length);
    assertTrue(lines[1].startsWith("a,"));
    assertTrue(lines[1].endsWith(",1"));
    assertTrue(lines[2].startsWith("b,"));
    assertTrue(lines[2].endsWith(",3"));
  }

  public void testDoNothingRecordsNoTimer() {
    SimpleProfiler profiler = new SimpleProfiler(true);
    profiler.start("a");
    profiler.stop("a");
    assertEquals("timer,average,min,max,trials\n", profiler.toString());
  }
}
