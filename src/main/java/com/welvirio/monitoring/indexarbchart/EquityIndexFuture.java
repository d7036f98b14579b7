package com.welvirio.monitoring.indexarbchart;

import java.util.List;

/**
 * An equity index future.
 */
public class EquityIndexFuture extends IndexLinkedSecurity {

    /** The interest rate effect used to derive the implied index level. */
    private double interestRateEffect;
    /** The dividend effect used to derive the implied index level. */
    private double dividendEffect;

    /**
     * Parses the details of an equity index future from a CSV line.
     * 
     * @param line The string containing the future's details, in the following format:
     *             Id,EquityIndexFuture,Symbol,Interest Rate Effect,Dividend Effect,Colour
     *             
     * @throws java.lang.Exception if the format in the given line was not as expected or a number 
     *         had an invalid format
     */
    public EquityIndexFuture( String line ) throws Exception, NumberFormatException {
        
        // Exactly six fields are required; any other count is rejected before any field is read.
        List<String> csvFields = StringUtil.splitCsvLine(line);
        
        if( csvFields.size() != 6 ) {
            
            throw new Exception("Failed to read the details of equity index future: " + 
                                line + 
                                ". There should be 6 " +
                                "tokens, but " + csvFields.size() + " were " +
                                "found.");
            
        }//end if
        
        int i = 0;
        
        // The id field is read only to advance the counter.
        String id = csvFields.get(i++);
        String type = csvFields.get(i++);
        
        // The type comparison ignores case, so "EQUITYINDEXFUTURE" is also accepted.
        if( !type.toLowerCase().equals("equityindexfuture")) {
                
            throw new Exception("Equity index futures need to be marked as EquityIndexFuture. " +
                                "This one was marked " + 
                                type + 
                                ".");
                
        }//end if
        
        String symbol = csvFields.get(i++);
        this.setSymbol(symbol);

        // Colour is read at fixed position 5, the last field, while the counter continues from 3
        // for the two numbers.
        String color = csvFields.get(5);
        this.setColor(color);
        
        try {
            
            // A bad number is rethrown with the whole line, so the message shows which definition
            // failed.
            interestRateEffect = Double.parseDouble( csvFields.get(i++) );
            dividendEffect = Double.parseDouble( csvFields.get(i++) );
                    
        } catch( NumberFormatException nfe ) {
        
            throw new NumberFormatException("Invalid number value while parsing line: " + line);
            
        }//end try catch
        
    }//end constructor
    
    /**
     * Constructs an instance of {@code EquityIndexFuture}.
     */
    public EquityIndexFuture(String symbol, 
                             double interestRateEffect,
                             double dividendEffect,
                             String color) {
         
        super( symbol, color);
        
        this.interestRateEffect = interestRateEffect;
        this.dividendEffect = dividendEffect;
        
    }//end constructor
    
    /**
     * Calculates the index level implied by the given price of the future:
     * <br /><br />Index = (Price + Dividend Effect) / Interest Rate Effect
     * <br /><br />The interest rate effect and dividend effect are given during construction
     * and are fixed.
     * 
     * @param indexPrice the price of the future
     * @param source not used by {@code EquityIndexFuture}
     * @return the implied index level
     */
    @Override
    public double impliedIndexLevel(double indexPrice, MarketDataSource source) {
        
        // Example: price 810, dividend effect 2.5, interest rate effect 1.005 gives 812.5 / 1.005,
        // about 808.46. A zero interest rate effect yields infinity or NaN, not an exception.
        return (indexPrice+dividendEffect) / interestRateEffect;
     
    }//end impliedIndexLevel
    
    /** @return the interest rate effect */
    public double getInterestRateEffect() {
        return interestRateEffect;
    }//end getInterestRateEffect

    /** @return the dividend effect */
    public double getDividendEffect() {
        return dividendEffect;
    }//end getDividendEffect
    
}//end class
