package com.welvirio.monitoring.indexarbchart;

/**
 * A utility to get the system time with controlled access for easier testing.
 * 
 */
public class Clock {

    /**
     * Returns the system time in milliseconds from Jan 1st, 1970.
     * 
     * @return the current system time in milliseconds
     */
    public long getTimeMillis() {
        
        // All chart timestamps pass through here, so overriding this one method shifts them all
        // together.
        return System.currentTimeMillis();
        
    }//end getTimeMillis
            
}//end class
