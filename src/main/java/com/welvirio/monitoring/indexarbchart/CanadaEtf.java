/*
 * Models a Canada-listed ETF tied to an index and converts an ETF price into the index level it
 * implies. It uses the NAV, index close, cash amounts, overnight drift and leverage held in its
 * fields. Those values come either from a ten-field CSV line or from the explicit constructor and
 * are then only read.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.List;

public class CanadaEtf extends IndexLinkedSecurity {

    protected double nav;
    protected double indexClose;
    protected double cashYesterday;
    protected double cashToday;
    protected double overnightDrift;
    protected double leverage;
    
    public CanadaEtf( String line ) throws Exception, NumberFormatException {
        
        List<String> csvFields = StringUtil.splitCsvLine(line);
        
        // Fields in order: id, type, symbol, nav, index close, cash yesterday, cash today,
        // overnight drift, leverage, colour.
        if( csvFields.size() != 10 ) {
            
            throw new Exception("Failed to read the details of Canada ETF: " + 
                                line + 
                                ". There should be 10 tokens, but " + 
                                csvFields.size() + 
                                " were found.");
            
        }//end if
        
        int i = 0;
        
        String id = csvFields.get(i++);
        String type = csvFields.get(i++);
        
        // The type check ignores case, so CanadaEtf and canadaetf both pass.
        if( !type.toLowerCase().equals("canadaetf")) {
                
            throw new Exception("Canada ETFs need to be marked as CanadaEtf. This one was marked " + 
                                type + 
                                ".");
                
        }//end if
        
        String symbol = csvFields.get(i++);
        this.setSymbol(symbol);

        // The colour is taken from the fixed last position, so the cursor i still points at the
        // nav field for the numeric reads below.
        String color = csvFields.get(9);
        this.setColor(color);
        
        try {
            
            this.nav = Double.parseDouble( csvFields.get(i++) );
            this.indexClose = Double.parseDouble( csvFields.get(i++) );
            this.cashYesterday = Double.parseDouble( csvFields.get(i++) );
            this.cashToday = Double.parseDouble( csvFields.get(i++) );
            this.overnightDrift = Double.parseDouble( csvFields.get(i++) );
            this.leverage = Double.parseDouble( csvFields.get(i++) );
            
        } catch( NumberFormatException nfe ) {
        
            // The rethrown exception replaces the parser's message with one naming the whole line.
            throw new NumberFormatException("Invalid number value while parsing line: " + line);
            
        }//end try catch
        
    }//end constructor
    
    public CanadaEtf( String symbol,
                      double nav,
                      double indexClose,
                      double cashYesterday,
                      double cashToday,
                      double overnightDrift,
                      double leverage,
                      String color ) {
        super( symbol, color);
        this.nav = nav;
        this.indexClose = indexClose;
        this.cashYesterday = cashYesterday;
        this.cashToday = cashToday;
        this.overnightDrift = overnightDrift;
        this.leverage = leverage;
        
    }//end constructor
    
    public CanadaEtf() {
        
        
        
    }//end constructor
    
    @Override
     public double impliedIndexLevel( double priceOfSecurity, MarketDataSource source ) {

        
        // Takes the cash-adjusted price over yesterday's cash-adjusted NAV, subtracts one plus
        // drift, divides by leverage and applies the result to the index close. For example, nav
        // 20, cash 0, drift 0, leverage 1, close 800 and price 20.2 give a 1.01 ratio and 808,
        // while leverage 2 gives 804.
        double impliedIndex = ( 1 + 
                                ( ( 
                                    (priceOfSecurity - cashToday)/(nav - cashYesterday) 
                                - (1+overnightDrift)) /leverage )
                                ) * indexClose;
        
        return impliedIndex;
        
    }//end impliedIndexLevel
    
    public double getNav() {
        return nav;
    }//end getNav

    public double getIndexClose() {
        return indexClose;
    }//end getIndexClose

    public double getCashYesterday() {
        return cashYesterday;
    }//end getCashYesterday

    public double getCashToday() {
        return cashToday;
    }//end getCashToday

    public double getOvernightDrift() {
        return overnightDrift;
    }//end getOvernightDrift

    public double getLeverage() {
        return leverage;
    }//end getLeverage
    
}//end class
