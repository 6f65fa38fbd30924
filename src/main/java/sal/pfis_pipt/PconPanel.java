/*
 * Groups the imaging, spectroscopy and Fabry Perot configuration panels as tabs. Most queries go
 * to the panel of the selected tab, and any other index falls back to the imaging panel. Tab
 * indexes 0, 1 and 2 follow the order in which the constructor adds the panels, and every switch
 * depends on that order. The Display button plots the selected panel's filter curve. Slit width,
 * grating frequency, camera angle and FWHM go to the spectroscopy panel whichever tab is shown.
 */
package sal.pfis_pipt;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import sal.grid.Filter;
import sal.grid.GridPlot;

public class PconPanel extends JPanel
{
  private JTabbedPane jtp;
  private PconImPanel pconImPanel;
  private PconSpPanel pconSpPanel;
  private PconFpPanel pconFpPanel;
  private JButton displayButton;

  public PconPanel()
  {
    super();
    jtp = new JTabbedPane();
    this.pconImPanel=new PconImPanel();
    this.pconSpPanel=new PconSpPanel();
    this.pconFpPanel=new PconFpPanel();
    displayButton = new JButton("Display");
    jtp.add("Imaging",pconImPanel);
    jtp.add("Spectroscopy",pconSpPanel);
    jtp.add("Fabry Perot",pconFpPanel);
    jtp.setToolTipTextAt(0,"Configure for Imaging");
    jtp.setToolTipTextAt(1,"Configure for Spectroscopy");
    jtp.setToolTipTextAt(2,"Configure for Fabry Perot");

    displayButton.setToolTipText("Click this to see your target spectrum");
    setLayout(new BorderLayout());
    add(jtp, BorderLayout.CENTER);
    add(displayButton, BorderLayout.SOUTH);

    displayButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        displayButton_ActionPerformed(e);
      }
    });

    // Activate imaging mode by default
    jtp.setSelectedIndex(0);
  }

  /**
   * Registers an extra listener on the Display button, which runs in addition to the internal
   * listener that draws the plot.
   */
  public void addActionListener(ActionListener who)
  {
    displayButton.addActionListener(who);
  }

  /**
   * Shows a wait cursor while the selected tab's filter is built and plotted with y fixed between
   * 0 and 1. The finally block restores the default cursor even if building or plotting throws.
   */
  public void displayButton_ActionPerformed(ActionEvent e)
  {
    System.out.println(getClass().getName()+".actionPerformed: "+e);
    try
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Filter filter = getFilter();
      System.out.println(getClass().getName()+".filter: "+filter.getName());

      GridPlot gp = new GridPlot(filter);
      gp.setYScale(0.0, 1.0);
      gp.showFrame("Loss Function");
    }
    finally
    {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  public int getSelectedIndex() { return jtp.getSelectedIndex(); }

  public int getReps()
  {
    int index=jtp.getSelectedIndex();
    int n;
    switch(index)
    {
      // Case 0 shares the default label, so an index of -1, which the tab pane reports when no tab
      // is selected, also reads the imaging panel.
      case 0: default: n=pconImPanel.getReps();  break;
      case 1:          n=pconSpPanel.getReps();  break;
      case 2:          n=pconFpPanel.getReps();  break;
    }
    return n;
  }

  public int getStokes()
  {
    int index=jtp.getSelectedIndex();
    int stokes;
    switch(index)
    {
      case 0: default: stokes=pconImPanel.getStokes();  break;
      case 1:          stokes=pconSpPanel.getStokes();  break;
      case 2:          stokes=pconFpPanel.getStokes();  break;
    }
    return stokes;
  }

  /**
   * Imaging and spectroscopy always use a single step; only the Fabry Perot panel supplies its own
   * count.
   */
  public int getSteps()
  {
    int index=jtp.getSelectedIndex();
    int steps;
    switch(index)
    {
      case 0: default: steps=1; break;
      case 1:          steps=1; break;
      case 2:          steps=pconFpPanel.getSteps();  break;
    }
    return steps;
  }

  /**
   * Reads the spectroscopy panel even when another tab is selected.
   */
  public double getSlitWidth()
  {
    double slitWidth = pconSpPanel.getSlitWidth();
    return slitWidth;
  }

  public int getGratingFrequency()
  {
    int nu_g = pconSpPanel.getGratingFrequency();
    return nu_g;
  }

  /**
   * Returns half the spectroscopy camera angle, so a camera angle of 40 gives alpha 20.
   */
  public double getAlpha()
  {
    double alpha = pconSpPanel.getCameraAngle()/2.0;
    return alpha;
  }

  public void setFWHM(double fwhm)
  {
    pconSpPanel.setFWHM(fwhm);
  }

  /**
   * Each call returns a freshly built curve from the selected panel. The default branch keeps f
   * from staying null for an index outside 0..2.
   */
  public Filter getFilter()
  {
    Filter f=null;
    int index=jtp.getSelectedIndex();
    System.out.println(getClass().getName()+".getFilter: index: "+index);
    switch(index)
    {
      case 0: default: f=pconImPanel.getFilter(); break;
      case 1:          f=pconSpPanel.getFilter(); break;
      case 2:          f=pconFpPanel.getFilter(); break;
    }
    return f;
  }

  public String dumpConfig()
  {
    StringBuffer sb= new StringBuffer();
    int index=jtp.getSelectedIndex();
    switch(index)
    {
      case 0: default: sb.append(pconImPanel.dumpConfig());  break;
      case 1:          sb.append(pconSpPanel.dumpConfig());  break;
      case 2:          sb.append(pconFpPanel.dumpConfig());  break;
    }
    return sb.toString();
  }

  public String dumpProcedure()
  {
    StringBuffer sb= new StringBuffer();
    int index=jtp.getSelectedIndex();
    switch(index)
    {
      case 0: default: sb.append(pconImPanel.dumpProcedure());  break;
      case 1:          sb.append(pconSpPanel.dumpProcedure());  break;
      case 2:          sb.append(pconFpPanel.dumpProcedure());  break;
    }
    return sb.toString();
  }

  public String dumpConfigXml()
  {
    StringBuffer sb= new StringBuffer();
    int index=jtp.getSelectedIndex();
    switch(index)
    {
      case 0: default: sb.append(pconImPanel.dumpConfigXml());  break;
      case 1:          sb.append(pconSpPanel.dumpConfigXml());  break;
      case 2:          sb.append(pconFpPanel.dumpConfigXml());  break;
    }
    return sb.toString();
  }

  public String dumpProcedureXml()
  {
    StringBuffer sb = new StringBuffer();
    int index=jtp.getSelectedIndex();
    switch(index)
    {
      case 0: default: sb.append(pconImPanel.dumpProcedureXml());  break;
      case 1:          sb.append(pconSpPanel.dumpProcedureXml());  break;
      case 2:          sb.append(pconFpPanel.dumpProcedureXml());  break;
    }
    return sb.toString();
  }

  /**
   * Opens the tabbed panel alone in a packed frame.
   */
  public static void main(String[] args)
  {
    PconPanel p=new PconPanel();
    JFrame f=new JFrame("PFIS Configuration Panel");
    f.getContentPane().add(p);
    f.pack();
    f.show();
  }
}
