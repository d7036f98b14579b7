package com.welvirio.monitoring.indexarbchart;

import java.awt.Color;
import java.util.Map;
import java.util.TreeMap;

/**
 * An abstract class for general coloured based lookups.
 */
public abstract class ColorList {
  
    /** Static map for all color types. */
    private static Map<String,Color> colors;
    
    static {
        
        // Keys must stay lowercase because lookup lowercases the name before the get.
        colors = new TreeMap<String, Color>();

        colors.put( "red", new Color(255,0,0) );
        colors.put( "blue", new Color(0,0,255) );      
        colors.put( "green", new Color(0,255,0) );      
        colors.put( "yellow", new Color(255,255,0) );      
        colors.put( "orange", new Color(255,165,0) ); 

        colors.put( "violet", new Color(255,0,255) );      
        colors.put( "purple", new Color(255,0,127) );      
        colors.put( "teal", new Color(0,255,255 ) );      
        colors.put( "black", new Color(0,0,0) ); 
        colors.put( "white", new Color(255,255,255 ) );      

        colors.put( "orangered", new Color(255,77,0 ) );      
        colors.put( "palegreen", new Color(127,255,127 ) ); 
        colors.put( "darkgreen", new Color(0,65,0 ) ); 
        // Same RGB value as "violet".
        colors.put( "magenta", new Color(255,0,255 ) ); 
        colors.put( "midnightblue", new Color(0,0,204 ) );  
        colors.put( "powderblue", new Color(115,195,249 ) );  
        colors.put( "lemon", new Color(232,232,0 ) );
        
    }//end colour list
    
    /**
     * Gets the color for the given name.
     * 
     * @param colorName the name of the color to look up
     * @return the corresponding color
     */
    public static Color lookup( String colorName ) {
        
        // Returns null for an unknown name; a null colorName throws a NullPointerException from
        // toLowerCase.
        return colors.get( colorName.toLowerCase() );
        
    }//end lookup
    
}//end class
