/*
 * Draws the algorithm's current state on every paint: the sites, the parabola of each beach site,
 * the beach line, circle events, mesh vertices and edges, and the sweep line. Arcs selected in the
 * shared list are drawn in blue. A mouse click adds a site where the pointer is and restarts the
 * run.
 */
package com.welvirio.visualization.voronoi;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JList;

class JFortuneAlgorithm extends JComponent implements MouseListener {
	
	FortuneAlgorithm algo;
	JList beachList;
	
	public JFortuneAlgorithm (FortuneAlgorithm algo, JList beachList) {
		this.algo = algo;
		// The preferred size equals the plane size, so one pixel matches one plane unit.
		Dimension d = new Dimension((int)algo.getWidth(),(int)algo.getHeight());
		setPreferredSize(d);
		setMinimumSize(d);
		addMouseListener(this);
		this.beachList = beachList;
	}

	public FortuneAlgorithm getFortuneAlgorithm () {
		return algo;
	}
	
	@Override
	public void paint (Graphics g) {

		int w = (int)(getSize().getWidth());
		int h = (int)(getSize().getHeight());

		for (Site s: algo.getSites()) {

			int x = (int)s.getX();
			int y = (int)s.getY();
			int z = 3;

			g.setColor(Color.GREEN);
			g.drawOval(x-z,y-z,z*2,z*2);

		}

		List<Site> beach = algo.getBeachLine();
		// Each site's parabola is drawn only once, except that a selected arc is drawn again in
		// blue.
		Set<Site> done = new TreeSet<Site>();

		for (int i=0; i<beach.size();i++) {

			boolean selected = beachList.isSelectedIndex(i);

			g.setColor(selected?Color.BLUE:Color.GRAY);

			Site s = beach.get(i);
			if (done.contains(s) && !selected) continue;
			done.add(s);
			
			// Sites below the sweep line, with a greater y, have no parabola yet.
			if (s.getY()>algo.sweepLineLocation()) continue;
			Parabola p = new Parabola(s.getX(),s.getY(),algo.sweepLineLocation());

			// -1 means there is no previous on-screen point, so parts of a curve that leave the
			// component and come back are not joined.
			int y_offset_last = -1;
			for (int x=0; x<w;x++) {

				int y_offset = (int) p.calculate(x);
				if (y_offset<0 || y_offset>=h) {
					y_offset_last = -1;
				} 
				else {
					if (y_offset_last>=0) {
						g.drawLine(x-1, y_offset_last, x, y_offset);
					}
					y_offset_last = y_offset;
				}

			}

		}
		
		// Each arc i is drawn from the previous break point up to calculateBreakPoint(i), and
		// x_last carries over between arcs. For example, with a break at 180, arc 0 covers columns
		// 0 to 179 and arc 1 covers 180 up to the width.
		g.setColor(Color.ORANGE);

		Site s;
		Parabola p;
		int x_last = 0;
		int y_last = -1;
		
		for (int i=0; i<beach.size();i++) {

			boolean selected = beachList.isSelectedIndex(i);

			int x_ins = (int)algo.calculateBreakPoint(i);
			
			s = beach.get(i);
			p = new Parabola(s.getX(),s.getY(),algo.sweepLineLocation());
			
			while (x_last<x_ins) {
				
				int y_ins = (int)p.calculate(x_last);
				
				if (y_ins<0 || y_ins>=h) {
					y_last = -1;
				} 
				else {					
					if (y_last>=0) {
						g.drawLine(x_last-1, y_last, x_last, y_ins);
					}
					y_last = y_ins;
				}				
				x_last+=1;
			}
						
		}

		// draw an oval for each of the circle events
		for (CircleEvent e: algo.getCircleEvents()) {
			
			int x = (int)e.getX();
			int y = (int)e.getY();
			int r = (int)e.getRadius();

			g.setColor(Color.GREEN);
			g.drawOval(x-r,y-r,r*2,r*2);
			
			g.setColor(Color.BLUE);
			g.drawString(""+e.getBeachIndex(), x, y);
			
		}
				
		for (Site v:algo.getMesh().getVertices()) {
			
			int x = (int)v.getX();
			int y = (int)v.getY();
			int r = 5;
			
			g.setColor(Color.PINK);
			g.drawOval(x-r,y-r,r*2,r*2);
			
		}
		
		System.out.println("");
		
		// Edges with fewer than two endpoints are skipped. A complete edge is drawn blue from its
		// first endpoint to the integer midpoint, then red on to the second, which shows its
		// direction.
		for (Edge e:algo.getMesh().getEdges()) {
			
			System.out.println(e.getFirstEndpoint() + " -> " + e.getSecondEndpoint());
			if (e.numEndpoints()!=2) continue;
			Site s1 = e.getFirstEndpoint();
			Site s2 = e.getSecondEndpoint();
			
			int s1_x = (int)s1.getX();
			int s1_y = (int)s1.getY();
			int s2_x = (int)s2.getX();
			int s2_y = (int)s2.getY();
			int s3_x = (s1_x+s2_x)/2;
			int s3_y = (s1_y+s2_y)/2;
			
			g.setColor(Color.BLUE);
			g.drawLine(s1_x, s1_y, s3_x, s3_y);
			
			g.setColor(Color.RED);
			g.drawLine(s3_x, s3_y, s2_x, s2_y);
			
		}
		
		int y = (int)algo.sweepLineLocation();
		g.setColor(Color.RED);
		g.drawLine(0, y, w, y);

	}

	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public void mouseClicked(MouseEvent e) {

		algo.add(e.getX(),e.getY());
		// reset rebuilds the queue from every stored site, so the run starts over with the clicked
		// site included.
		algo.reset(); // restart the algorithm including the new site
		repaint(getBounds());

	}

}
