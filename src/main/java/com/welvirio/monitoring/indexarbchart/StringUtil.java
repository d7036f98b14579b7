package com.welvirio.monitoring.indexarbchart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A small utilities class for parsing text.
 */
public class StringUtil {

    /**
     * Splits a line on commas. Each field is kept as written, spaces included, and empty fields
     * are kept, so "a,,b," gives "a", "", "b" and "".
     */
    public static List<String> splitCsvLine( String line ) {
        
        return new ArrayList<String>( Arrays.asList( line.split(",", -1) ) );
        
    }//end splitCsvLine
    
}//end class
