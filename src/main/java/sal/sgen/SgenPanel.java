/*
 * Top-level input panel that stacks the target, sky, telescope and magnitude sub-panels and turns
 * their settings into spectra. getTargetSpectrum sums the selected target components,
 * getSkySpectrum builds a SkySpectrum from the solar, lunar and earth settings, and getFilter
 * combines mirror and atmosphere throughput. Both spectrum getters also push magnitudes into the
 * UBVRI panel as a side effect. The Display button plots the target spectrum itself only until an
 * outside listener is registered.
 */
package sal.sgen;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import sal.grid.Atmosphere;
import sal.grid.Filter;
import sal.grid.GridPlot;
import sal.grid.SkySpectrum;
import sal.grid.Spectrum;
import sal.pfis_pipt.Mirrors;

public class SgenPanel extends JPanel {

    /**
     * Target components; only those whose check box is selected contribute to getTargetSpectrum.
     */
    private CSPanel csp = new CSPanel();
    private BBPanel bbp = new BBPanel();
    private PLPanel plp = new PLPanel();
    private KSPanel ksp = new KSPanel();
    private USPanel usp = new USPanel();
    private ELPanel elp = new ELPanel();
    /**
     * These three supply the sky and telescope parameters read by getSkySpectrum, getFilter and
     * getFWHM.
     */
    private SolarPanel solarPanel = new SolarPanel();
    private LunarPanel lunarPanel = new LunarPanel();
    private EarthPanel earthPanel = new EarthPanel();
    private UBVRIPanel ubvriPanel = new UBVRIPanel();
    
    private JButton displayButton = new JButton("Display");
    
    /**
     * Becomes true on the first addActionListener call and is never reset, which switches off the
     * built-in plot.
     */
    private boolean isParented = false;

    public SgenPanel() {

	Box box = new Box(BoxLayout.Y_AXIS);
	box.add(csp);
	box.add(bbp);
	box.add(plp);
	box.add(ksp);
	box.add(usp);
	box.add(elp);
	box.add(solarPanel);
	box.add(lunarPanel);
	box.add(earthPanel);
	box.add(ubvriPanel);
	
	displayButton.setToolTipText("Click this to see your target and sky spectra");
	
	setLayout(new BorderLayout());
	add(box,BorderLayout.CENTER);
	add(displayButton,BorderLayout.SOUTH);
	
	displayButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    displayButton_ActionPerformed(e);
		}
	    });
    }

    /**
     * Both this listener and the internal one fire on each click; the flag makes the internal one
     * skip its plot.
     */
    public void addActionListener(ActionListener who){
	displayButton.addActionListener(who);
	isParented=true;
    }

    public void displayButton_ActionPerformed(ActionEvent e){
	if (!isParented){
	    System.out.println(this.getClass().getName()+".actionPerformed: "+e);
	    Spectrum ts = getTargetSpectrum();
	    System.out.println(this.getClass().getName()+".ts: "+ts.getName());
	    // Each click opens a new frame, and earlier frames stay open.
	    final GridPlot gp = new GridPlot();
	    gp.setGrid(ts);
	    	    
	    final JFrame f = new JFrame("Target Spectrum");
	    f.setSize(960, 640);
	    f.getContentPane().setSize(960,640);
	    f.getContentPane().setLayout(new BorderLayout());
	    f.getContentPane().add(gp,BorderLayout.CENTER);
	    f.pack();
	    f.show();

	}
    }

    public double getFWHM(){
	return earthPanel.getFWHM();
    }

    /** Generate the combined input spectrum with apparent magnitudes */
    public Spectrum getTargetSpectrum(){
	// Starts from a Spectrum built from 0.0 and accumulates each selected component with add, so
	// with nothing selected the starting spectrum is returned as is.
	Spectrum ts = new Spectrum(0.0);
	ts.setName("Target Spectrum");
	if (csp.getSelection()) ts.add(csp.getSpectrum());
	if (bbp.getSelection()) ts.add(bbp.getSpectrum());
	if (plp.getSelection()) ts.add(plp.getSpectrum());
	if (ksp.getSelection()) ts.add(ksp.getSpectrum());
	if (usp.getSelection()) ts.add(usp.getSpectrum());
	if (elp.getSelection()) ts.add(elp.getSpectrum());
	
	// Update UBVRI values
	ubvriPanel.setTargetSpectrum(ts);
	
	return ts;
    }
    
    /** Build the sky spectrum from the solar, lunar and earth settings */
    public Spectrum getSkySpectrum(){
	double year = solarPanel.getYear();
	double tzd  = earthPanel.getTzd();
	double l    = solarPanel.getL();
	double b    = solarPanel.getB();
	double mzd  = lunarPanel.getMzd();
	double beta = lunarPanel.getBeta();
	double rho  = lunarPanel.getRho();
	// Arguments are positional, so their order must match the SkySpectrum constructor: year,
	// zenith distance, solar elongation, ecliptic latitude, then the three lunar values.
	Spectrum ss = new SkySpectrum(year,tzd,l,b,mzd,beta,rho);
	ss.setName("Sky Spectrum");
	
	// Update UBVRI values
	ubvriPanel.setSkySpectrum(ss);

	return ss;
    }
    
    /** Build the telescope gain/loss filter */
    public Filter getFilter(){
	// Starts at unity gain and is multiplied by each loss factor in turn.
	Filter f = new Filter(1.0);
	f.setName("Telescope Gains & Losses");
	
	// Mirrors for the area from the EarthPanel
	f.scale(new Mirrors(earthPanel.getArea()));
	
	// Get the atmosphere loss
	Spectrum s = new Spectrum(1.0);
	double tzd      = earthPanel.getTzd();
	// tzd is in degrees, as in EarthPanel.getFWHM and SkySpectrum: 37 degrees gives airmass 1.25.
	double airmass  = 1.0/Math.cos(Math.toRadians(tzd));
	Atmosphere a = new Atmosphere();
	a.apply(s,airmass);
	f.scale(s);
	return f;
    }
    
    
    public static void main(String args[]){
	SgenPanel sp = new SgenPanel();
	
	// We need to get our own view of the panel:
	JFrame f = new JFrame();
	f.getContentPane().add(sp);
	f.pack();
	f.show();
    }
}
