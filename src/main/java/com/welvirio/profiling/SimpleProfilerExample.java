/*
 * Times an empty start/stop pair and each naive recursive fibonacci call for n from 1 to 30, then
 * prints the profiler's CSV table.
 */
package com.welvirio.profiling;

public class SimpleProfilerExample {
  public static void main(String[] args) {
    int repetitions = 1;
    int maxN = 30;

    SimpleProfiler profiler = new SimpleProfiler();

    for(int r = 0; r < repetitions; r++) {
      profiler.start("noop");
      profiler.stop("noop");
      for(int n = 1; n <= maxN; n++) {
        // Three-digit padding, as in fibonacci007, keeps the names in numeric order in the
        // profiler's sorted output.
        String name = "fibonacci" + String.format("%03d", n);
        profiler.start(name);
        fibonacci(n);
        profiler.stop(name);
      }
    }

    System.out.println(profiler);
  }

  /**
   * Returns 1 for n of 0 or 1, so fibonacci(5) is 8.
   */
  static int fibonacci(int n) {
    if (n <= 1) {
      return 1;
    }
    else {
      return fibonacci(n-1) + fibonacci(n-2);
    }
  }
}
