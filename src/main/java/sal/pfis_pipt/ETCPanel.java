/*
 * Runs the tool's main window as three tabs: target and sky spectrum generation, instrument
 * configuration, and exposure. Each tab change copies the seeing FWHM from the spectrum panel to
 * the configuration panel and the repeat count from the configuration panel to the exposure panel.
 * The spectrum panel's display action filters both spectra and plots them in a separate, reusable
 * frame. The exposure action merges the two panels' filters, picks an expose variant from the
 * configuration tab index, then opens a text window with plain and XML dumps of the setup.
 */
package sal.pfis_pipt;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sal.grid.Filter;
import sal.grid.GridPlot;
import sal.grid.Spectrum;
import sal.sgen.SgenPanel;

/**
 * A Graphical User Interface (GUI) for
 * the PFIS Exposure Time Calculator (ETC)
 * using Swing.
 */

public class ETCPanel extends JTabbedPane {

    // The Target Spectrum and Sky Background Panels:

    private SgenPanel sgenPanel = new SgenPanel();

    // The PFIS Configuration Panel:

    private PconPanel pconPanel = new PconPanel();

    // The Detector Observation Panel:

    private PdetPanel pdetPanel = new PdetPanel();

    /**
     * Created once and kept hidden until the first display, then reused; each display only
     * replaces the grids in the two plots.
     */
    private JFrame plotFrame = new JFrame("Target and Sky Spectra");
    private JPanel plotPanel = new JPanel();

    /**
     * Top plot holds the filtered target spectrum and bottom plot the filtered sky, matching the
     * 2x1 grid order they are added in.
     */
    private GridPlot objPlot = new GridPlot();
    private GridPlot skyPlot = new GridPlot();

    public ETCPanel() {
        this.setSize(940,480);
        this.add("Generate Spectra",sgenPanel);
        this.add("Configure PFIS",pconPanel);
        this.add("Make an Exposure",pdetPanel);
        // Tooltip indexes follow the order the three panels were added, so reordering the add
        // calls needs these indexes changed too.
        this.setToolTipTextAt(0,"Generate Target and Sky Spectra");
        this.setToolTipTextAt(1,"Configure PFIS");
        this.setToolTipTextAt(2,"Make an Exposure");

        this.plotFrame.setSize(960,640);
        this.plotPanel.setLayout(new GridLayout(2,1));
        this.plotPanel.add(objPlot);
        this.plotPanel.add(skyPlot);
        this.plotFrame.getContentPane().add(plotPanel);
        this.plotFrame.setVisible(false);

        this.addChangeListener( new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                tabStateChanged(e);
            }
        });
        this.sgenPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                sgenPanelDisplay_ActionPerformed(e);
            }
        });
        this.pconPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                pconPanelDisplay_ActionPerformed(e);
            }
        });
        this.pdetPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pdetPanelExpose_ActionPerformed(e);
            }
        });
        // Sets the FWHM once here so the configuration panel starts with the spectrum panel's
        // value before any tab change event has run.
        this.setSelectedIndex(0);
        this.pconPanel.setFWHM(this.sgenPanel.getFWHM());
    }

    /**
     * Runs on any tab selection change, whichever tab is chosen, so the downstream panels hold
     * current values whenever the user moves on.
     */
    private void tabStateChanged(ChangeEvent e) {
        System.out.println(this.getClass().getName()+".e: "+e);
        this.pconPanel.setFWHM(this.sgenPanel.getFWHM());
        this.pdetPanel.setNReps(this.pconPanel.getReps());
    }
    public void sgenPanelDisplay_ActionPerformed(ActionEvent event) {
        System.out.println(this.getClass().getName()+".actionPerformed: "+event);
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Filter f = this.sgenPanel.getFilter();
            Spectrum obj = this.sgenPanel.getTargetSpectrum();
            // One filter from the spectrum panel is applied to both spectra so the target and sky
            // plots are shaped by the same passband.
            f.apply(obj);
            Spectrum sky = this.sgenPanel.getSkySpectrum();
            f.apply(sky);
            this.objPlot.setGrid(obj);
            // X autoscaling is turned off on both plots after their grids are set.
            this.objPlot.setXAutoScale(false);
            this.skyPlot.setGrid(sky);
            this.skyPlot.setXAutoScale(false);
            System.out.println(this.getClass().getName()+": obj.ymin: "+obj.ymin());
            System.out.println(this.getClass().getName()+": obj.ymax: "+obj.ymax());
            System.out.println(this.getClass().getName()+": sky.ymin: "+sky.ymin());
            System.out.println(this.getClass().getName()+": sky.ymax: "+sky.ymax());
            // Only the target's range is used, and both plots get it, so the sky is drawn against
            // the target's vertical axis rather than its own.
            double ymin = obj.ymin();
            double ymax = obj.ymax();
            System.out.println(this.getClass().getName()+": ymin: "+ymin);
            System.out.println(this.getClass().getName()+": ymax: "+ymax);
            this.objPlot.setYScale(ymin,ymax);
            this.skyPlot.setYScale(ymin,ymax);
            this.objPlot.repaint();
            this.skyPlot.repaint();
        } finally {
            // The cursor is restored even if building or plotting a spectrum throws; in that case
            // the exception skips the frame below, so it is not shown.
            this.setCursor(Cursor.getDefaultCursor());
        }
        this.plotFrame.setVisible(true);
    }
    public void pconPanelDisplay_ActionPerformed(ActionEvent event) {
        System.out.println(this.getClass().getName()+".actionPerformed: "+event);
    }
    public void pdetPanelExpose_ActionPerformed(ActionEvent event) {
        System.out.println(this.getClass().getName()+".actionPerformed: "+event);
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Spectrum obj = this.sgenPanel.getTargetSpectrum();
            Spectrum sky = this.sgenPanel.getSkySpectrum();
            double fwhm = this.sgenPanel.getFWHM();
            Filter f = this.pconPanel.getFilter();
            // The configuration filter is scaled by the spectrum panel's filter, so the exposure
            // uses the product of both.
            f.scale(this.sgenPanel.getFilter());
            int reps    = this.pconPanel.getReps();
            int stokes  = this.pconPanel.getStokes();
            int steps   = this.pconPanel.getSteps();

            int index = this.pconPanel.getSelectedIndex();
            System.out.println(this.getClass().getName()+".actionPerformed: index: "+index);
            // Index 1 is the only case that passes slit width, grating frequency and alpha; index
            // 2 and every other index call the shorter expose, so the two branches below behave
            // alike.
            switch ( index ) {
            case 1:
                double slit = this.pconPanel.getSlitWidth();
                int nu_g = this.pconPanel.getGratingFrequency();
                double alpha = this.pconPanel.getAlpha();
                this.pdetPanel.expose(obj,sky,f,fwhm,slit,nu_g,alpha,reps,stokes,steps);
                break;
            case 2:
                this.pdetPanel.expose(obj,sky,f,fwhm,reps,stokes,steps);
                break;
            default:
                this.pdetPanel.expose(obj,sky,f,fwhm,reps,stokes,steps);
            }

        } finally {
            this.setCursor(Cursor.getDefaultCursor());
        }

        // Reached only when the exposure did not throw; the three plain dumps come first, then a
        // separator, then the XML dumps in the same config, procedure, detector order.
        StringBuffer sb = new StringBuffer();
        sb.append(dumpPfisConfig());
        sb.append(dumpPfisProcedure());
        sb.append(dumpPfisDetector());
        sb.append("-------- XML --------\n");
        sb.append(dumpPfisConfigXml());
        sb.append(dumpPfisProcedureXml());
        sb.append(dumpPfisDetectorXml());
        // A new report window is created for every exposure, so earlier reports stay open beside
        // it.
        JFrame    xmlFrame  = new JFrame("Proposal Input");
        JTextArea jtArea    = new JTextArea(sb.toString());
        xmlFrame.getContentPane().add(jtArea);                    
        xmlFrame.pack();
        xmlFrame.show();
    }
    /**
     * Each dump method wraps one panel's own dump in a string; config and procedure come from the
     * configuration panel and detector from the exposure panel.
     */
    public String dumpPfisConfig() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.pconPanel.dumpConfig());
        return sb.toString();
    }
    public String dumpPfisProcedure() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.pconPanel.dumpProcedure());
        return sb.toString();
    }
    public String dumpPfisDetector() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.pdetPanel.dumpDetector());
        return sb.toString();
    }
    public String dumpPfisConfigXml() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.pconPanel.dumpConfigXml());
        return sb.toString();
    }
    public String dumpPfisProcedureXml() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.pconPanel.dumpProcedureXml());
        return sb.toString();
    }
    public String dumpPfisDetectorXml() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.pdetPanel.dumpDetectorXml());
        return sb.toString();
    }
    /**
     * Standalone entry point that places the tabbed panel in the centre of a frame and sizes it to
     * its preferred size with pack.
     */
    public static void main(String[] args) {
        ETCPanel    p = new ETCPanel();
        JFrame      f = new JFrame("PFIS PI Planning Tool v2.5 (02-Feb-2006)");
        f.setSize(960,480);
        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add(p,BorderLayout.CENTER);
        f.pack();
        f.show();
    }
}
