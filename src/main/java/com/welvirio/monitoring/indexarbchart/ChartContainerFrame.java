package com.welvirio.monitoring.indexarbchart;

import com.welvirio.visualization.SquarifiedTilingAlgorithm;
import com.welvirio.visualization.TilingAlgorithm;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.Timer;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * A container window that holds individual charts. 
 * 
 */
public class ChartContainerFrame extends JFrame {

    /** Contains the details for each chart. */
    protected List<ChartData> chartData;
    /** The MDI desktop that will hold the individual chart windows. */
    protected JDesktopPane mdiDesktopPane;
    /** The timeframe in milliseconds to show in the chart. */
    protected long timeframe;

    /** Stroke width for the implied-level series. */
    private final int impliedLineWidth = 2;
    
    /** The clock used to timestamp the data points. */
    Clock clock;
    /** The data source that provides market data. */
    protected MarketDataSource marketData;
    /** False if this frame is not shown any more. */
    protected volatile boolean alive = true;

    
    /**
     * Constructs an instance of {@code ChartContainerFrame}.
     *
     * @param title the title of this frame
     * @param indices the definitions of the indices that must be charted
     * @param dataSource the data source that provides market data
     * @param timeframe the required width in milliseconds of the timeseries data
     */
    public ChartContainerFrame( String title, List<Index> indices, MarketDataSource dataSource, long timeframe ) {
    
        super(title);
            
        // Every timestamp and every trimming cutoff is read from this clock.
        clock = new Clock();           
        chartData = new ArrayList<ChartData>();
        
        // set up the window
        setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        
        mdiDesktopPane = new JDesktopPane();
        this.add( mdiDesktopPane );
        
        // store the other settings
        marketData = dataSource;
        // Used both as the axis fixed range and as the age beyond which points are discarded.
        this.timeframe = timeframe;
        
        // create all of the charts
        createCharts( indices );
        
        // re-tile the charts when the containing frame is resized
        this.addComponentListener( new ComponentListener() {

            public void componentResized( ComponentEvent componentEvent ) {
                
                tileInternalFrames();
                
            }//end componentResized
        
            // the interface requires the following methods even though we do not want to use them
            public void componentMoved( ComponentEvent componentEvent ) {}
            public void componentShown( ComponentEvent componentEvent ) {}
            public void componentHidden( ComponentEvent componentEvent ) {}
            
        } );//end define new ComponentListener
        
        // signal all auxiliary threads to stop when the window is closing
        this.addWindowListener( new WindowAdapter() {
           
            public void windowClosing(WindowEvent we) {
                
                // This only clears the alive flag; the EXIT_ON_CLOSE default then ends the
                // application.
                ChartContainerFrame.this.cleanup();
                
            }//end windowClosing
            
        } );//end define new WindowAdapater
        
        // start the timer that updates all of the charts at regular intervals
        AbstractAction doUpdateTimerAction = new AbstractAction() {

            public void actionPerformed( ActionEvent actionEvent ) {

                updateChartPoints();
                
            }//end actionPerformed

        };//end define new AbstractAction
        
        // A Swing Timer fires on the event dispatch thread every 750 ms, so series updates run on
        // the same thread that paints the charts.
        new Timer( 750, doUpdateTimerAction ).start();
        
    }//end constructor
    
    public void cleanup() {
        
        this.alive = false;
        
    }//end cleanup
    
    public boolean isAlive() {
        
        return this.alive;
        
    }//end isAlive
    
    /**
     * Series positions are fixed: 0 last, 1 bid, 2 ask, then a bid/ask pair per linked security
     * from 3. The renderer paints by position, so both loops over linkedSecurities must visit them
     * in the same order.
     */
    public void createCharts( List<Index> indices ) {

        int chartSeriesIndex;

        for( Index index : indices ) {
        
            // build and display the chart, get and store the parts we need to update
            ChartData data = new ChartData(index);
            // Added before its series are set. No update can see it half-built, because the
            // constructor starts the timer only after createCharts returns.
            chartData.add(data);
            
            // Each series key is simply its position in the dataset.
            TimeSeries lastSeries = new TimeSeries( 0 );
            TimeSeries bidSeries = new TimeSeries( 1 );
            TimeSeries askSeries = new TimeSeries( 2 );

            TimeSeriesCollection dataset = new TimeSeriesCollection();
            dataset.addSeries( lastSeries );            
            dataset.addSeries( bidSeries );            
            dataset.addSeries( askSeries );            

            HashMap<String, TimeSeries> impliedBid = new HashMap<String, TimeSeries>();
            HashMap<String, TimeSeries> impliedAsk = new HashMap<String, TimeSeries>();

            Collection< IndexLinkedSecurity > linkedSecurities = index.getRelatedSecurities().values();
            
            chartSeriesIndex = 3;
            
            for( IndexLinkedSecurity n : linkedSecurities ) {
                
                final String linkedPriceName = n.getSymbol();

                TimeSeries linkedSeriesBid = new TimeSeries( chartSeriesIndex++ );
                TimeSeries linkedSeriesAsk = new TimeSeries( chartSeriesIndex++ );

                impliedBid.put( linkedPriceName, linkedSeriesBid );
                impliedAsk.put( linkedPriceName, linkedSeriesAsk );

                dataset.addSeries( linkedSeriesBid );
                dataset.addSeries( linkedSeriesAsk );

            }//end for
            
            // No title, axis labels, legend or URLs; tooltips are on.
            JFreeChart chart = ChartFactory.createTimeSeriesChart( null,
                                                               null,
                                                               null,
                                                               dataset, false, true, false);
            
            // customize the colours so the index last price is red and the index bid and ask
            // are blue
            XYPlot plot = (XYPlot) chart.getPlot();
            XYItemRenderer renderer = plot.getRenderer();
            
            renderer.setSeriesPaint( 0, Color.red );
            renderer.setSeriesPaint( 1, Color.blue);
            renderer.setSeriesPaint( 2, Color.blue);
            

            
            final int lineWidth = 1; 

            // make the price series nice and thin 
            for( int i=0; i<3; i++ ) {
                
                renderer.setSeriesStroke(i, new BasicStroke(lineWidth) );
                
            }//end for
            
            // Reset so the colour loop walks the same positions as the creation loop. For example,
            // with two linked securities it covers 3/4 and then 5/6.
            chartSeriesIndex = 3;
            
            for( IndexLinkedSecurity indexLinkedSecurity : linkedSecurities ) {

                Color color = indexLinkedSecurity.getColor(); 
                
                renderer.setSeriesPaint( chartSeriesIndex++, color );
                renderer.setSeriesPaint( chartSeriesIndex++, color );

                // chartSeriesIndex has already moved past the pair, so -2 and -1 address the bid
                // and ask just painted.
                renderer.setSeriesStroke( chartSeriesIndex-2, new BasicStroke(impliedLineWidth) );
                renderer.setSeriesStroke( chartSeriesIndex-1, new BasicStroke(impliedLineWidth) );
                
            }//end for
            
            DateAxis axis = (DateAxis) plot.getDomainAxis();
            // The domain axis always spans the last timeframe milliseconds and slides forward as
            // points arrive.
            axis.setFixedAutoRange( timeframe );
            
            ChartPanel chartPanel = new ChartPanel(chart);            
            
            // Resizable, closable, maximizable and iconifiable.
            JInternalFrame frame = new JInternalFrame( data.getIndex().getName(), true, true, true, true );
            frame.getContentPane().add(chartPanel);
            
            // re-tile the frames when closed
            frame.addInternalFrameListener( new InternalFrameAdapter() {

                public void internalFrameClosed( InternalFrameEvent internalFrameEvent ) {
                    
                    // The data is removed before re-tiling so the tiler counts only open frames
                    // and later updates skip the closed chart.
                    closeInternalFrame( internalFrameEvent.getInternalFrame() );
                    tileInternalFrames();
                    
                }//end internalFrameClosed
                
            } );//end define new InternalFrameAdapter
            
            mdiDesktopPane.add(frame);
            frame.show();
            
            // repackage all of the parts required for later updates
            data.setInternalFrame( frame );
            data.setDataset( dataset );
            data.setLastPriceSeries( lastSeries );            
            data.setBidSeries( bidSeries );            
            data.setAskSeries( askSeries );            
            data.setChartPanel( chartPanel );
            data.setImpliedBid( impliedBid );
            data.setImpliedAsk( impliedAsk );
            
        }//end for
        
    }//end createCharts

    /**
     * Matches frames by identity. The last match is removed, and an unknown frame leaves the list
     * unchanged.
     */
    void closeInternalFrame(JInternalFrame jif) {
        
        ChartData dataFound = null;

        for( ChartData n : chartData ) {

            if(n.getInternalFrame() == jif) { 

                dataFound = n;

            }//end if

        }//end for

        if( dataFound != null ) {

            chartData.remove( dataFound );

        }//end if
        
    }//end closeInternalFrame
    
    /**
     * Runs on each timer tick, trimming each series before appending. Non-positive prices are not
     * plotted. A null index quote skips bid, ask and all implied series for that tick, but the
     * last price has already been handled.
     */
    public void updateChartPoints() {
        
        for( ChartData n : chartData ) {
        
            Index index = n.getIndex();

            TimeSeries lastSeries = n.getLastPriceSeries();
            TimeSeries bidSeries = n.getBidSeries();
            TimeSeries askSeries = n.getAskSeries();

            double indexLastPrice = index.getLastTradePrice(marketData);

            removeOldDataPoints( lastSeries, 
                                 new Date( clock.getTimeMillis() - timeframe ));

            if( indexLastPrice > 0 ) {
                
                addDataPointToTimeSeries( lastSeries, indexLastPrice );                                    

            }//end if

            Quote indexQuote = index.getQuote(marketData);

            if( indexQuote == null )  continue;
            
            double indexBid = indexQuote.getBidPrice();
            double indexAsk = indexQuote.getAskPrice();
            
            removeOldDataPoints(bidSeries, 
                                new Date( clock.getTimeMillis() - timeframe ));
            removeOldDataPoints(askSeries, 
                                new Date( clock.getTimeMillis() - timeframe ));

            
            if( indexBid > 0 ) {
                
                addDataPointToTimeSeries( bidSeries, 
                                          indexBid );                                    
                
            }//end if
                
            if( indexAsk > 0 ) {
                
                addDataPointToTimeSeries( askSeries, 
                                          indexAsk );                                    
                
            }//end if

            Collection< IndexLinkedSecurity > linkedSecurities = index.getRelatedSecurities().values();
            
            for( IndexLinkedSecurity security : linkedSecurities ) {

                final String linkedPriceName = security.getSymbol();
                
                Quote impliedLevel = security.impliedIndexLevel( marketData );

                if( null == impliedLevel ) continue;
                
                double impliedBid = impliedLevel.getBidPrice();
                double impliedAsk = impliedLevel.getAskPrice();

                // Implied points are added only when both sides are positive, so the bid and ask
                // series of a security stay in step.
                if( impliedBid <= 0. || 
                    impliedAsk <= 0.    ) continue;
                
                HashMap<String, TimeSeries> impliedBidMap = n.getImpliedBid();
                HashMap<String, TimeSeries> impliedAskMap = n.getImpliedAsk();
                
                TimeSeries seriesBidImpliedLinked = 
                    impliedBidMap.get( linkedPriceName );
                TimeSeries seriesAskImpliedLinked = 
                    impliedAskMap.get( linkedPriceName );
                
                removeOldDataPoints( seriesBidImpliedLinked, 
                                     new Date( clock.getTimeMillis() - timeframe ));

                removeOldDataPoints( seriesAskImpliedLinked, 
                                     new Date( clock.getTimeMillis() - timeframe ));
                
                addDataPointToTimeSeries( seriesBidImpliedLinked, impliedBid );
                addDataPointToTimeSeries( seriesAskImpliedLinked, impliedAsk );
                
            }//end for
            
        }//end for
        
    }//end updateChartPoints

    // add a new data point to the given Time series
    private void addDataPointToTimeSeries( TimeSeries series, double indexItemPrice ) {

        // Draws a step by re-adding the previous value at now minus 1 ms and then the new value at
        // now, both from one clock read, so the line stays flat until the change. TimeSeries.add
        // rejects a period already present; with 750 ms ticks consecutive calls use different
        // milliseconds.
        Date dd = new Date(clock.getTimeMillis());
        Date dSubOne = new Date(dd.getTime()-1);
        if(series.getItemCount()>0) { 
        double lastIndexPrice =
            series.getValue( series.getItemCount()-1 ).doubleValue();

        // The deprecated Date getters give local-time fields; +1 and +1900 convert Date's
        // zero-based month and years since 1900.
        series.add( new Millisecond(
                                            (int)(dSubOne.getTime()%1000),
                                            dSubOne.getSeconds(),
                                            dSubOne.getMinutes(),
                                            dSubOne.getHours(),
                                            dSubOne.getDate(),
                                            dSubOne.getMonth()+1,
                                            dSubOne.getYear()+1900 ), 
                    lastIndexPrice );
        }

                                series.add( new Millisecond(
                                            (int)(dd.getTime()%1000),
                                            dd.getSeconds(),
                                            dd.getMinutes(),
                                            dd.getHours(),
                                            dd.getDate(),
                                            dd.getMonth()+1,
                                            dd.getYear()+1900 ), 
                    indexItemPrice );
        

    }//end addDataPointToTimeSeries

    private void removeOldDataPoints( TimeSeries s, Date dateTime ) {
     
        // The cutoff is converted to a Millisecond the same way points are stamped, so comparisons
        // use equal resolution.
        RegularTimePeriod m = new Millisecond((int)(dateTime.getTime()%1000),
                                                dateTime.getSeconds(),
                                                dateTime.getMinutes(),
                                                dateTime.getHours(),
                                                dateTime.getDate(),
                                                dateTime.getMonth()+1,
                                                dateTime.getYear()+1900 );

        // Series are time ordered, so the scan stops at the first point not older than the cutoff.
        // delete(0, deleteFrom) is inclusive: items at 1000, 2000 and 3000 ms with a cutoff of
        // 2500 drop items 0 and 1.
        int i = 0;
        int deleteFrom = -1;

        while( i < s.getItemCount() && 
             s.getTimePeriod(i).getLastMillisecond() < m.getLastMillisecond() ) { 
            
            deleteFrom = i;
            i++;
                    
        }

        if( deleteFrom > -1 ) { 
        
            s.delete( 0, deleteFrom );
            
        }//end if
        
    }//end removeOldDataPoints

    // re-tile the charts, fully filling the available workspace
    public void tileInternalFrames() {

        // One tile per remaining chart; tiling.get(i) relies on the tiler returning at least
        // numCharts rectangles.
        int numCharts = chartData.size();
        
        TilingAlgorithm tiler = new SquarifiedTilingAlgorithm();
        
        Rectangle containerSize = new Rectangle( this.getSize() );
        
        containerSize.height -= 35; // fiddle factor to re-size
        
        List<Rectangle> tiling = 
            tiler.evenAreaTiling( containerSize, numCharts );
        
        for( int i=0; i<numCharts; i++ ) { 
            
            chartData.get(i).getInternalFrame().setBounds( tiling.get(i) );
            
        }//end for
        
    }//end tileInternalFrames
    
}//end class
