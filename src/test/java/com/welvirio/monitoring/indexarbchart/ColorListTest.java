package com.welvirio.monitoring.indexarbchart;

import junit.framework.TestCase;

/** 
 * Unit test for {@code ColorList}.
 */
public class ColorListTest extends TestCase {

    public ColorListTest() {
        
        super();
        
    }//end constructor
    
    /**
     * Tests looking up red with {@code lookup}.
     */
    public void testRed() {
     
        // Checks only that the name resolves, not its RGB value.
        assertNotNull( ColorList.lookup("red") );
        
    }//end testRed
    
    /**
     * Tests the case insensitivity of {@code lookup}.
     */
    public void testCaseInsensitive() {
     
        // Each mixed-case spelling resolves only because lookup lowercases before reading the map.
        assertNotNull( ColorList.lookup("RED") );
        assertNotNull( ColorList.lookup("Red") );
        assertNotNull( ColorList.lookup("rEd") );
        
    }//end testCaseInsensitive
    
}//end ColorListTest
