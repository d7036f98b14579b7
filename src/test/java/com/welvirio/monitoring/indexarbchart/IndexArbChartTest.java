package com.welvirio.monitoring.indexarbchart;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Answers the charts' file chooser, so it needs a display (the README runs the tests under
 * xvfb-run).
 */
public class IndexArbChartTest extends TestCase {

  /** Runs main, picks file in the file chooser that it shows, and returns what main threw. */
  static Throwable runChoosing(Runnable main, final File file) throws Exception {
    final Throwable[] thrown = new Throwable[1];
    Thread thread = new Thread(main);
    thread.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
    thread.start();
    JFileChooser chooser = null;
    for (int i = 0; chooser == null && i < 100; i++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog
            && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
          chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
    }
    assertNotNull(chooser);
    final JFileChooser shown = chooser;
    SwingUtilities.invokeAndWait(() -> {
      shown.setSelectedFile(file);
      shown.approveSelection();
    });
    thread.join(10000);
    assertFalse(thread.isAlive());
    return thrown[0];
  }

  /** A configuration that fails to parse ends both charts after the error, with no chart. */
  public void testABadConfigurationEndsTheChart() throws Exception {
    File bad = File.createTempFile("chartparams", ".csv");
    Files.write(bad.toPath(), "BAD\n".getBytes());
    assertNull(runChoosing(() -> IndexArbChart.main(new String[0]), bad));
    assertNull(runChoosing(() -> SimulatedIndexArbChart.main(new String[0]), bad));
    bad.delete();
  }
}
