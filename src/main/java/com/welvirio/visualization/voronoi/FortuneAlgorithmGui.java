/*
 * Swing window for stepping through the Fortune algorithm. The drawing component sits in the
 * centre, the beach-line list on the east side and the buttons along the bottom. Each button calls
 * a method that changes the shared FortuneAlgorithm and then calls refresh, which rebuilds the
 * list and repaints. The list object is also handed to the drawing component, which reads its
 * selection to highlight arcs, so any selection change only needs a repaint.
 */
package com.welvirio.visualization.voronoi;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This test allows you to see the incremental steps in Fortune's Algorithm.
 * 
 * @see FortuneAlgorithm
 */
public class FortuneAlgorithmGui extends JFrame {

	/**
	 * @param stepButton Run one step of the algorithm, once pressed.
	 * @param resetButton Clear all output from the algorithm, once pressed, and start at the beginning.
	 * @param clearButton Clear all of the input sites.
	 * @param saveButton Save all of the input sites to a text file.
	 * @param openButton Open a set of sites from a text file.
	 */
	JButton stepButton,resetButton,saveButton,clearButton,openButton;
	JList beachList;
	FortuneAlgorithm algo;
	JFortuneAlgorithm fortune;

	/**
	 * Builds a 400 by 400 plane with five sample sites; the constructor then shows the window.
	 */
	public static void main (String args[]) {

		FortuneAlgorithm algo = new FortuneAlgorithm(400,400);

		algo.add(150,100);
		algo.add(300,150);
		algo.add(200,200);
		algo.add(100,250);
		algo.add(250,300);

		new FortuneAlgorithmGui(algo);

	}

	/**
	 * The same FortuneAlgorithm object is passed to the drawing component, so algo and
	 * fortune.getFortuneAlgorithm() name one instance.
	 */
	public FortuneAlgorithmGui (FortuneAlgorithm algo) {

		this.algo = algo;

		getContentPane().setLayout(new BorderLayout());
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		JPanel beachPanel = new JPanel(new BorderLayout());
		getContentPane().add(beachPanel,BorderLayout.EAST);
		beachPanel.add(new JLabel("Beach Line"),BorderLayout.NORTH);

		// The list must exist before the drawing component is built, because that component keeps
		// it and reads its selection while painting.
		beachList = new JList();
		beachList.addListSelectionListener(new ListSelectionListener () {
			public void valueChanged (ListSelectionEvent e) {
				repaint();
			}});
		beachPanel.add(beachList,BorderLayout.CENTER);

		JPanel south = new JPanel(new FlowLayout());
		getContentPane().add(south,BorderLayout.SOUTH);

		stepButton = new JButton("Step");
		stepButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				step();
			}});
		south.add(stepButton);

		resetButton = new JButton("Reset");
		resetButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				reset();
			}});
		south.add(resetButton);

		saveButton = new JButton("Save");
		saveButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				save();
			}});
		south.add(saveButton);

		openButton = new JButton("Open");
		openButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				open();
			}});
		south.add(openButton);

		clearButton = new JButton("Clear");
		clearButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				clear();
			}});
		south.add(clearButton);

		fortune = new JFortuneAlgorithm(algo,beachList);
		getContentPane().add(fortune,BorderLayout.CENTER);

		// Packing after all parts are added lets the drawing component's preferred size, which is
		// the plane size, set the window size.
		this.pack();
		setVisible(true);

	}

	/**
	 * The list is rebuilt before the repaint, so the selection indices that paint reads line up
	 * with the current beach line.
	 */
	public void refresh () {
		updateBeachLine();
		repaint();
	}

	/**
	 * Handles one queued event; on an empty queue step returns without changing anything.
	 */
	public void step () {
		fortune.getFortuneAlgorithm().step();
		refresh();
	}

	/**
	 * Keeps the input sites but rebuilds the queue and discards the beach line, circle events and
	 * mesh.
	 */
	public void reset () {
		fortune.getFortuneAlgorithm().reset();
		refresh();
	}

	/**
	 * Writes one line per site, the x and y values separated by one space, in the set's iteration
	 * order. For example, site (150,100) becomes "150.0 100.0", the format that open reads back.
	 */
	public void save () {

		JFileChooser f = new JFileChooser();
		if (f.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;

		File file = f.getSelectedFile();

		FileWriter fw;
		try {
			fw = new FileWriter(file);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Failed to open the file " + file +".");
			return;
		}

		PrintWriter pw = new PrintWriter(fw);
		for (Site s:fortune.getFortuneAlgorithm().getSites()) {
			pw.println(s.getX() + " " + s.getY());
		}
		pw.close();

	}

	/**
	 * Every line is parsed into a temporary set first, so a failed open leaves the current sites
	 * and run untouched.
	 */
	public void open () {

		JFileChooser f = new JFileChooser();
		if (f.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION) return;
		File file = f.getSelectedFile();

		BufferedReader r;

		try {
			r = new BufferedReader (new FileReader(file));
		} 
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Failed to open the file " + file +".");
			return;
		}		

		boolean err = false;
		// Sites that compare equal under the TreeSet ordering are kept only once.
		Set<Site> sites = new TreeSet<Site>();

		while (true) {

			String s;

			try {
				s = r.readLine();
				if (s==null) break;
			} catch (Exception e) {
				err = true;
				break;
			}

			// A line with fewer than two space-separated tokens throws an index exception, and a
			// blank line fails parseDouble; both set the error flag. Any tokens after the second
			// are ignored.
			String a[] = s.split(" ");
			try {
				double x = Double.parseDouble(a[0]);
				double y = Double.parseDouble(a[1]);
				sites.add(new Site(x,y));
			} 
			catch (Exception e) {
				err = true;
				break;
			}

		}

		try {
			// A close failure is ignored because reading is over.
			r.close();
		}
		catch (Exception e) {}

		// One bad line rejects the whole file.
		if (err) {
			JOptionPane.showMessageDialog(this, "Failed to read the file " + file +".");
			return;
		}

		// now that the file has successfully opened, parsed, and been closed

		algo.clearSites();

		// clearSites has already reset the run, so each add queues the site and gives it a mesh
		// face.
		for (Site s:sites) {
			algo.add(s);
		}

		refresh();

	}

	/**
	 * After this the queue is empty, so step does nothing until sites are added.
	 */
	public void clear () {
		algo.clearSites();
		refresh();
	}

	/**
	 * There is one entry per beach arc, so a site whose arc was split appears more than once. The
	 * list index equals the beach index that paint checks.
	 */
	public void updateBeachLine () {
		Vector v = new Vector();
		for (Site s:fortune.getFortuneAlgorithm().getBeachLine()) {
			v.add(s.toString());
		}
		beachList.setListData(v);
	}

}
