package com.welvirio.monitoring.indexarbchart;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A small utilities class to ease file operations.
 * 
 */
public class FileUtil {
 
    /**
     * Reads text lines from a given text file.
     * 
     * @param textFile the path of the text file to read
     * @return a list of strings where each string is a line of text
     * @throws java.io.FileNotFoundException if the given file cannot be found or accessed
     * @throws java.io.IOException if there is an error while trying to read text lines from the 
     *       given file
     */
    public static List<String> readLines( String textFile ) throws FileNotFoundException, IOException {
    
        // Every line is kept, including blank ones, without line terminators; an empty file gives
        // an empty list. FileReader decodes with the platform default charset.
        List<String> result = new ArrayList<String>();
        
        // scan the file for the lines
        BufferedReader buffReader = new BufferedReader( new FileReader(textFile) );
        
        String lineOfText;
        
        // readLine treats \n, \r\n and \r alike as line ends.
        while( (lineOfText=buffReader.readLine()) != null ) {
                
            result.add(lineOfText);
            
        }//end while
        
        buffReader.close();
        
        return result;
        
    }//end readLines
    
}//end class
