/*
 * Checks that the CSV constructor of CanadaEtf maps each numeric field and the symbol to the
 * matching getter, using tolerances of 0.1 or 0.01.
 */
package com.welvirio.monitoring.indexarbchart;

import junit.framework.TestCase;

/** 
 * Unit test for {@code CanadaEtf}.
 */
public class CanadaEtfTest extends TestCase {

    public CanadaEtfTest() {
        
        super();
        
    }//end constructor
    
    
    /**
     * Tests parsing a line in the constructor.
     */
    public void testParse() { 
        
        // The type and colour are given in mixed case; the colour is the tenth field and is not
        // asserted.
        String line = "60,CanadaEtf,XIU CN Equity,20.31844,806.68,0.1716091,0.17227912,0,1,OrangeRed";
        
        CanadaEtf canadaEtf = null;
        try {
            canadaEtf = new CanadaEtf(line);
        } catch( Exception ex ) {
            
            // fail throws, so the assertions below never run on a null object.
            fail("Exception: " + ex);
            
        }//end try catch
        
        assertEquals("XIU CN Equity", canadaEtf.getSymbol());
        assertEquals(20.31844,canadaEtf.getNav(),0.1);
        assertEquals(806.68,canadaEtf.getIndexClose(),0.1);
        assertEquals(0.1716,canadaEtf.getCashYesterday(),0.01);
        assertEquals(0.1722,canadaEtf.getCashToday(),0.01);
        assertEquals(0.,canadaEtf.getOvernightDrift(),0.1);
        assertEquals(1.,canadaEtf.getLeverage(),0.1);
        
    }//end testParse
    
}//end class
