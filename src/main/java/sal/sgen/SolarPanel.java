/*
 * Panel holding the solar-side sky inputs: observation year, solar elongation and ecliptic
 * latitude. Each spinner's change listener copies its value into a double field, and SgenPanel
 * reads those fields through the getters when it builds the sky spectrum. A dirty flag is raised
 * on every spinner change and cleared by any getter call.
 */
package sal.sgen;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SolarPanel extends JPanel {
    /**
     * These initial values match the spinner defaults, so the getters return the shown settings
     * before any spinner is touched.
     */
    private double year=2005.0;
    private double l=180.0;
    private double b=-90.0;
    
    private JLabel yearSpinnerLabel = new JLabel("Obs. Year:");
    /**
     * Year runs from 2004 to 2010 in half-year steps.
     */
    private SpinnerNumberModel yearSpinnerModel = new SpinnerNumberModel(2005.0,2004.0,2010.0,0.5);
    private JSpinner yearSpinner = new JSpinner(yearSpinnerModel);
    
    private JLabel solarSpinnerLabel = new JLabel("Solar Elongation:");
    /**
     * Integer models cover elongation 0..180 and latitude -90..90 in whole degrees; getNumber
     * yields an Integer, so the handlers convert it with doubleValue.
     */
    private SpinnerNumberModel solarSpinnerModel = new SpinnerNumberModel(180,0,180,1);
    private JSpinner solarSpinner = new JSpinner(solarSpinnerModel);
    
    private JLabel eclSpinnerLabel = new JLabel("Ecliptic Latitude:");
    private SpinnerNumberModel eclSpinnerModel = new SpinnerNumberModel(-90,-90,90,1);
    private JSpinner eclSpinner = new JSpinner(eclSpinnerModel);
    
    /**
     * Starts true, so the values count as changed before any getter has been called.
     */
    private boolean dirty = true;

    public SolarPanel() {
	// Describe all the controls
	yearSpinnerLabel.setToolTipText("Time of year determines the solar cycle for airglow");
	solarSpinnerLabel.setToolTipText("How far is it from the target?");
	eclSpinnerLabel.setToolTipText("How much zodiacal light?");
	
	// Create the Titled Border:
	TitledBorder solarTitle = BorderFactory.createTitledBorder("Solar Items");
	setBorder(solarTitle);

	// Assemble the panel
	setLayout(new FlowLayout(FlowLayout.LEFT));
	add(yearSpinnerLabel);
	add(yearSpinner);
	add(solarSpinnerLabel);
	add(solarSpinner);
	add(eclSpinnerLabel);
	add(eclSpinner);
	
	// Get notified of changes
	yearSpinner.addChangeListener(new ChangeListener(){
		public void stateChanged(ChangeEvent e){
		    yearSpinnerStateChanged(e);
		}
	    });
	solarSpinner.addChangeListener(new ChangeListener(){
		public void stateChanged(ChangeEvent e){
		    solarSpinnerStateChanged(e);
		}
	    });
	eclSpinner.addChangeListener(new ChangeListener(){
		public void stateChanged(ChangeEvent e){
		    eclSpinnerStateChanged(e);
		}
	    });
	
    }
    /**
     * Each handler runs after its spinner commits a value, keeping the matching field in step with
     * the model.
     */
    private void yearSpinnerStateChanged(ChangeEvent e){
	year = yearSpinnerModel.getNumber().doubleValue();
	dirty = true;
    }
    private void solarSpinnerStateChanged(ChangeEvent e){
	l = solarSpinnerModel.getNumber().doubleValue();
	dirty = true;
    }
    private void eclSpinnerStateChanged(ChangeEvent e){
	b = eclSpinnerModel.getNumber().doubleValue();
	dirty = true;
    }
    /**
     * One flag serves all three values, so reading any one of them clears it for the others too.
     */
    public double getYear(){dirty=false; return year;}
    public double getL(){dirty=false; return l;}
    public double getB(){dirty=false; return b;}

    /** Test harness */
    public static void main(String args[]){
	SolarPanel sp = new SolarPanel();
	// We need to get our own view of the panel:
	JFrame f = new JFrame("SolarPanel");
	f.getContentPane().add(sp);
	f.pack();
	f.show();
    }

}
