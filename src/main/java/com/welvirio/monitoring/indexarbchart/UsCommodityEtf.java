package com.welvirio.monitoring.indexarbchart;

import java.util.List;

/**
 * A US commodity ETF whose implied index level is its price over its NAV, times the index close.
 */
public class UsCommodityEtf extends IndexLinkedSecurity {

    protected double nav;
    protected double indexClose;

    /**
     * Expects 6 CSV fields: id, type "UsCommodityEtf" in any case, symbol, nav, index close,
     * colour. A bad number is rethrown with the whole line.
     */
    public UsCommodityEtf( String line ) throws Exception, NumberFormatException {
        
        List<String> csvFields = StringUtil.splitCsvLine(line);
        
        if( csvFields.size() != 6 ) {
            
            throw new Exception("Failed to read the details of US commodity ETF: " + 
                                line + 
                                ". There should be 6 tokens, but " + 
                                csvFields.size() + 
                                " were found.");
            
        }//end if
        
        String type = csvFields.get(1);
        
        if( !type.toLowerCase().equals("uscommodityetf")) {
                
            throw new Exception("US commodity ETFs need to be marked as UsCommodityEtf. This one was marked " + 
                                type + 
                                ".");
                
        }//end if
        
        this.setSymbol( csvFields.get(2) );
        this.setColor( csvFields.get(5) );
        
        try {
            
            this.nav = Double.parseDouble( csvFields.get(3) );
            this.indexClose = Double.parseDouble( csvFields.get(4) );
            
        } catch( NumberFormatException nfe ) {
        
            throw new NumberFormatException("Invalid number value while parsing line: " + line);
            
        }//end try catch
        
    }//end constructor
    
    @Override
    public double impliedIndexLevel( double priceOfSecurity, MarketDataSource source ) {
        
        return priceOfSecurity / nav * indexClose;
        
    }//end impliedIndexLevel
    
}//end class
