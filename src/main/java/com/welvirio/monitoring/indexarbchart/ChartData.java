package com.welvirio.monitoring.indexarbchart;

import java.util.HashMap;

import javax.swing.JInternalFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Tracks the details of each chart. 
 * 
 */
public class ChartData {

    /** The owning internal frame. */
    private JInternalFrame internalFrame;
    /**
     * Holds the Swing and JFreeChart objects behind one index's chart so the update timer can
     * reach its series.
     */
    private ChartPanel chartPanel;
    /**
     * Set only by the full constructor, since there is no setter; charts built through the
     * one-argument constructor leave this null.
     */
    private JFreeChart chart;
    private Index index;

    /** Contains the price data source dynamically updated with new price points. */
    private TimeSeriesCollection dataset;
    private TimeSeries lastPriceSeries;
    private TimeSeries bidSeries;
    private TimeSeries askSeries;    
    /**
     * Keyed by linked-security symbol; each value is that security's implied series inside the
     * dataset.
     */
    private HashMap<String, TimeSeries> impliedBid;
    private HashMap<String, TimeSeries> impliedAsk;
    
    /**
     * Starts with only the index; createCharts fills the rest through setters.
     */
    public ChartData(Index i) {
        
        internalFrame = null;
        chartPanel = null;
        chart = null;
        dataset = null;
        lastPriceSeries = null;
        bidSeries = null;
        askSeries = null;    
        impliedBid = null;
        impliedAsk = null;
        
        index = i;
        
    }//end constructor
    
    /**
     * Constructs an instance of {@code ChartData}.
     */
    public ChartData( JInternalFrame ji, 
                      TimeSeriesCollection ds, 
                      TimeSeries l, 
                      TimeSeries b, 
                      TimeSeries a, 
                      ChartPanel chartPnl,
                      JFreeChart c, 
                      Index n) {
        
        // The implied maps are not set here and stay null until setImpliedBid and setImpliedAsk
        // are called.
        internalFrame = ji;
        chart = c;
        chartPanel = chartPnl;
        dataset = ds;
        lastPriceSeries = l;
        bidSeries = b;
        askSeries = a;
        index = n;
        
    }//end constructor
    
    public JInternalFrame getInternalFrame() {
        return internalFrame;
    }//end getInternalFrame

    public TimeSeriesCollection getDataset() {
        return dataset;
    }//end getDataset

    public TimeSeries getLastPriceSeries() {
        return lastPriceSeries;
    }//end getLastPriceSeries

    public ChartPanel getChartPanel() {
        return chartPanel;
    }//end getChartPanel

    public JFreeChart getChart() {
        return chart;
    }//end getChart

    public Index getIndex() {
        return index;
    }//end getIndex

    public TimeSeries getBidSeries() {
        return bidSeries;
    }//end getBidSeries

    public TimeSeries getAskSeries() {
        return askSeries;
    }//end getAskSeries
    
    public HashMap<String, TimeSeries> getImpliedBid() {
        return impliedBid;
    }//end getImpliedBid

    public HashMap<String, TimeSeries> getImpliedAsk() {
        return impliedAsk;
    }//end getImpliedAsk

    public void setInternalFrame(JInternalFrame j) {
        internalFrame = j;
    }//end setInternalFrame

    public void setDataset(TimeSeriesCollection t) {
        dataset = t;
    }//end setDataset

    public void setLastPriceSeries(TimeSeries t) {
        lastPriceSeries = t;
    }//end setLastPriceSeries

    public void setBidSeries(TimeSeries t) {
        bidSeries = t;
    }//end setBidSeries

    public void setAskSeries(TimeSeries t) {
        askSeries = t;
    }//end setAskSeries

    public void setChartPanel(ChartPanel c) {
        chartPanel = c;
    }//end setChartPanel
    
    public void setImpliedBid(HashMap<String, TimeSeries> m) {
        impliedBid = m;
    }//end setImpliedBid
    
    public void setImpliedAsk(HashMap<String, TimeSeries> m) {
        impliedAsk = m;
    }//end setImpliedAsk
    
}//end class
