package com.welvirio.profiling;

import java.text.DecimalFormat;

/**
 * A simple stop watch that keeps track of average elapsed times.
 * 
 * Example of how to use a stop watch:
 * 
 * StopWatch stopWatch = new StopWatch();
 * for(int i = 0; i < 10000000; i++) {
 *   // start the timer
 *   stopWatch.start();
 *   // profile some code
 *   foo();
 *   // stop the timer
 *   stopWatch.stop();
 * }
 * // print results
 * System.out.println(stopWatch);
 */

public class StopWatch {
  // the start time of the current trial
  long startTime;
  // tracks the number of perfectly matched start() and stop() calls
  int numValidStops = 0;
  // tracks the number of calls to start() without a matching stop()
  int numInvalidStarts = 0;
  // tracks the number of calls to stop() without a matching start()
  int numInvalidStops = 0;
  // tracks the total elapsed time summed over all trials in nanoseconds
  long elapsedTimeSum = 0;
  // tracks the least elapsed time over all trials
  long minElapsedTime = Long.MAX_VALUE;
  // tracks the largest elapsed time over all trials
  long maxElapsedTime = Long.MIN_VALUE;
  // tracks whether we have called start() without calling stop() yet.
  boolean isStarted = false;

  /**
   * Starts a trial in the stop watch that keeps track of the elapsed time
   * until stop() is called.
   */
  public void start() {
    // A second start discards the earlier start time. It is counted as invalid, and timing
    // restarts from now.
    if(isStarted)
      numInvalidStarts++;
    isStarted = true;
    startTime = System.nanoTime();
  }

  /**
   * Stops a trial in the stop watch and records elapsed time. A call without a
   * matching start() call earlier is only counted as an invalid stop.
   */
  public void stop() {
    // get time as fast as possible
    long t = System.nanoTime();
    // An unmatched stop leaves all timing totals untouched.
    if(!isStarted) {
      numInvalidStops++;
      return;
    }
    // compute time
    long elapsedTime = t - startTime;
    // Clearing the flag first means a repeated stop counts as invalid instead of being timed
    // twice.
    isStarted = false;
    // update totals
    numValidStops++;
    elapsedTimeSum += elapsedTime;
    minElapsedTime = Math.min(minElapsedTime, elapsedTime);
    maxElapsedTime = Math.max(maxElapsedTime, elapsedTime);
  }

  /**
   * Returns the average time per trial in nanoseconds
   * 
   * @return average time per trial
   */
  public double getAverageTime() {
    // With no valid stops this is 0/0, which is NaN.
    return (double)elapsedTimeSum / numValidStops;
  }

  /**
   * Returns the minimum time per trial in nanoseconds
   * 
   * @return minimum time per trial
   */
  public long getMinTime() {
    return minElapsedTime;
  }
  
  /**
   * Returns the maximum time per trial in nanoseconds
   * 
   * @return maximum time per trial
   */
  public long getMaxTime() {
    return maxElapsedTime;
  }
  
  /**
   * Returns the number of trials
   * 
   * @return number of trials
   */
  public long getNumTrials() {
    // Counts only matched start and stop pairs, not invalid calls.
    return numValidStops;
  }

  /**
   * Returns a string representing the time elapsed in the stop watch
   * 
   * @return string representing elapsed time
   */
  @Override
  public String toString() {
    return toString(0);
  }
  
  /**
   * Returns a string representing the time elapsed in the stop watch
   * with the given indent level
   * 
   * @param indent amount of empty spaces at the beginning of each line
   * @return string representing elapsed time
   */
  public String toString(int indent) {
    // Min and max still hold Long.MAX_VALUE and Long.MIN_VALUE when there were no trials.
    double average = (double)elapsedTimeSum / numValidStops;
    // Groups thousands and rounds to whole nanoseconds, e.g. 1234567.8 becomes "1,234,568".
    DecimalFormat df = new DecimalFormat("#,###");
    String indentString = "";
    for(int i = 0; i < indent; i++) indentString += " ";
    String result = 
        indentString + "Average Time: " + df.format(average) + " ns\n" + 
            indentString + "Min Time: " + df.format(minElapsedTime) + " ns\n" + 
            indentString + "Max Time: " + df.format(maxElapsedTime) + " ns\n" + 
            indentString + "Trials: " + numValidStops + "\n" + 
            indentString + "Invalid Starts: " + numInvalidStarts + "\n" + 
            indentString + "Invalid Stops: " + numInvalidStops;
    return result;
  }
}
