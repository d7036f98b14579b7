/*
 * Takes a one-off snapshot of index prices. It parses index definitions from a CSV file and
 * gathers every symbol they need into one sorted, duplicate-free set. A market data source then
 * runs over that set on its own thread for ten seconds before it is stopped. Finally it prints one
 * row per index: bid, ask and last price, how many components had a zero-or-negative or absent
 * last trade, and the component count.
 */
package com.welvirio.monitoring.indexarbchart;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BloombergOneTimeIndexQuote {

    public static void main(String[] args) {
        
        // read the charts
        List<Index> indexList = null;
        Set<String> symbolSet = new TreeSet<String>();
        BloombergMarketDataSource bloomberg = null;
        try {
            indexList = Index.parse("test_data/mock_bloomberg_chartparams.csv");
       
            // assemble the symbols
            for( Index index : indexList ) {
                
                symbolSet.addAll(index.getRequiredSymbols());
                
            }//end for
            
            // start bloomberg
            bloomberg = new BloombergMarketDataSource( symbolSet );
            
        } catch( Exception ex ) {
            // Any parse or setup failure ends the program before a thread is started, so the
            // source is non-null below.
            System.err.println(ex);
            return;
        }
        
        try {
            
            new Thread( bloomberg ).start();
            
            // wait for bloomberg to get the prices
            Thread.sleep(10*1000);
            
        } catch( Exception ex ) {
            // An interrupted wait is only reported; the source is still stopped and whatever
            // prices arrived are printed.
            System.err.println(ex);
        }
        
        // stop bloomberg
        bloomberg.kill();
        
        // print out the prices
        System.out.println("Index Bid Ask Last #Zeros #Nulls #Components");
        for( Index index : indexList ) {
            
            Quote quote = index.getQuote(bloomberg);
            
            int[] zeroAndNulls = countInvalidLastTrades(index,bloomberg);
            
            System.out.println( index.getName() + " " + 
                                quote.getBidPrice() + " " + 
                                quote.getAskPrice() + " " + 
                                index.getLastTradePrice(bloomberg) + " " + 
                                zeroAndNulls[0] + " " + 
                                zeroAndNulls[1] + " " + 
                                index.getComponents().size()
                               );
            
        }//end for
        
    }//end main

    /**
     * Returns {zeros, nulls}: a missing trade counts as null, a price of 0 or below as zero; e.g.
     * trades of null, 0.0 and 12.5 give {1, 1}.
     */
    private static int[] countInvalidLastTrades(Index index, MarketDataSource source) {
        
        int numberOfZeros = 0;
        int numberOfNulls = 0;
        
        for( IndexComponent indexComponent : index.getComponents().values() ) {
            
            Trade lastTrade = source.getTrade( indexComponent.getSymbol() );
            
            if( lastTrade == null ) {
                
                numberOfNulls++;
                
            } else if( lastTrade.getPrice() <= 0. )  {
                
                numberOfZeros++;
                
            }//end if
            
        }//end for
        
        int[] result = new int[2];
        result[0] = numberOfZeros;
        result[1] = numberOfNulls;
        return result;
        
    }//end countInvalidLastTrades
    
}//end class
