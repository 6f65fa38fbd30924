/*
 * Swing panel that lets the user switch a power-law target spectrum on or off and set its V
 * magnitude and index. The check box and two spinner models are read only when getSpectrum is
 * called, and each call rebuilds the spectrum from their current values. SgenPanel and TargetPanel
 * call getSelection first and add the result into their combined target spectrum.
 */
package sal.sgen;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import sal.grid.GridPlot;
import sal.grid.PowerLaw;
import sal.grid.Spectrum;

public class PLPanel extends JPanel {
    /**
     * Holds the spectrum from the latest getSpectrum call; it is replaced on every call.
     */
    private Spectrum pl;
    
    private JCheckBox checkBox = new JCheckBox("Use?");
    
    private JLabel vmagSpinnerLabel = new JLabel("V Mag:");
    /**
     * Defaults to magnitude 20.0, limited to -99..99 in steps of 0.1.
     */
    private SpinnerNumberModel vmagSpinnerModel = new SpinnerNumberModel(20.0,-99.0,99.0,0.1);
    private JSpinner vmagSpinner = new JSpinner(vmagSpinnerModel);
    
    private JLabel indexSpinnerLabel = new JLabel("Index:");
    /**
     * Index k defaults to -2.0 and ranges -5..5, so under the tooltip's F(lambda) = lambda**k the
     * default flux falls as the inverse square of wavelength.
     */
    private SpinnerNumberModel indexSpinnerModel = new SpinnerNumberModel(-2.0,-5.0,5.0,0.1);
    private JSpinner indexSpinner = new JSpinner(indexSpinnerModel);
    
    public PLPanel(){
	// Create the Titled Border:
	TitledBorder title = BorderFactory.createTitledBorder("Power Law");
	setBorder(title);
	
	// Describe all the controls
	checkBox.setToolTipText("Check this to include this spectrum");
	vmagSpinnerLabel.setToolTipText("Apparent Visual Magnitude");
	indexSpinnerLabel.setToolTipText("The flux is F(lambda) = lambda**k");
	
	// Assemble the panel
	setLayout(new FlowLayout(FlowLayout.LEFT));
	add(checkBox);
	add(vmagSpinnerLabel);
	add(vmagSpinner);
	add(indexSpinnerLabel);
	add(indexSpinner);
    }
    
    public boolean getSelection(){
	return checkBox.isSelected();
    }
    public void setSelection(boolean selection){
	checkBox.setSelected(selection);
    }
    
    /** Generate the power law spectrum with V mag */
    public Spectrum getSpectrum(){
	if (checkBox.isSelected()){
	    double V = vmagSpinnerModel.getNumber().doubleValue();
	    double k = indexSpinnerModel.getNumber().doubleValue();
	    // The shape is set from k first, then setVmag scales it to the chosen V magnitude.
	    pl = new PowerLaw(k);
	    pl.setVmag(V);
	} else {
	    // When unchecked, a Spectrum built from 0.0 is returned instead of null.
	    pl = new Spectrum(0.0);
	}
	return pl;
    }
    
    public static void main(String args[]){
	PLPanel plp = new PLPanel();
	
	// We need to get our own view of the panel:
	JFrame f = new JFrame();
	f.getContentPane().add(plp);
	f.pack();
	f.show();
	
	// Selection is forced on so the plotted spectrum is the power law rather than the unchecked
	// fallback.
	plp.setSelection(true);
	
	Spectrum s = plp.getSpectrum();
	GridPlot gp = new GridPlot(s);
	gp.showFrame();	
	
    }
}
