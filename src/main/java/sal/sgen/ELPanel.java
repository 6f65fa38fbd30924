/*
 * Builds a panel for an emission-line source, where the user sets the central wavelength, FWHM and
 * line flux. When the checkbox is on, getSpectrum builds an EmissionLine from those three values
 * and logs each of them to standard output. The V magnitude spinner is shown but disabled, and
 * getSpectrum never reads it; the line strength comes from the flux field instead.
 */
package sal.sgen;

import java.awt.FlowLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import sal.grid.EmissionLine;
import sal.grid.GridPlot;
import sal.grid.Spectrum;

/** Control panel for emission line source in several SNspec objs.
 *
 */
public class ELPanel extends JPanel {

    /**
     * Each getSpectrum call overwrites this with a newly built object.
     */
    private Spectrum el;

    private JCheckBox checkBox = new JCheckBox("Use?");

    private JLabel vmagSpinnerLabel = new JLabel("V Mag:");
    private SpinnerNumberModel vmagSpinnerModel = 
	new SpinnerNumberModel(20.0, -99.0, 99.0, 0.1);
    private JSpinner vmagSpinner = new JSpinner(vmagSpinnerModel);

    private JLabel waveSpinnerLabel = new JLabel("Wavelength (A):");
    /**
     * Integer wavelengths from 3140 to 9000 Angstroms in steps of 1, starting at 5000; getSpectrum
     * reads the value as a double.
     */
    private SpinnerNumberModel waveSpinnerModel = 
	new SpinnerNumberModel(5000, 3140, 9000, 1);
    private JSpinner waveSpinner = new JSpinner(waveSpinnerModel);

    private JLabel fwhmSpinnerLabel = new JLabel("FWHM (A):");
    /**
     * The FWHM may be set as low as 0.0, with an upper limit of 100.0 and a step of 0.1.
     */
    private SpinnerNumberModel fwhmSpinnerModel = 
	new SpinnerNumberModel(20.0, 0.0, 100.0, 0.1);
    private JSpinner fwhmSpinner = new JSpinner(fwhmSpinnerModel);

    private JLabel fluxLabel = new JLabel("Flux:");
    /**
     * Shows values in scientific notation with one to four fractional digits, so the default
     * 1.e-15 displays as 1.0E-15.
     */
    private JFormattedTextField fluxField = 
	new JFormattedTextField(new DecimalFormat("0.0###E0"));

    public ELPanel() {
	// groupbox
	TitledBorder title = BorderFactory.createTitledBorder("Emission Line");
	this.setBorder(title);

	// tool tips
	checkBox.setToolTipText("Check this to include this spectrum");
	vmagSpinnerLabel.setToolTipText("Not used for emission lines");
	waveSpinnerLabel.setToolTipText("Central wavelength in Angstroms");
	fwhmSpinnerLabel.setToolTipText
	    ("The Full Width at Half Maximum of the emission line");
	fluxLabel.setToolTipText
	    ("The flux in the line, in ergs/cm^2/s/A");
	// Gives the field a starting value. Without it getValue would return null, and the cast in
	// getSpectrum would throw.
	fluxField.setValue(new Double(1.e-15));

	// layout
	this.setLayout(new FlowLayout(FlowLayout.LEFT));
	this.add(checkBox);
	this.add(vmagSpinnerLabel);
	this.add(vmagSpinner);
	this.add(waveSpinnerLabel);
	this.add(waveSpinner);
	this.add(fwhmSpinnerLabel);
	this.add(fwhmSpinner);
	this.add(fluxLabel);
	this.add(fluxField);
	// The spinner is disabled after it is added, so it still appears, greyed out, in the row.
	vmagSpinner.setEnabled(false); // not used in this class
    }

    // return true if this source was selected by the user
    public boolean getSelection() {
	return checkBox.isSelected();
    }

    public void setSelection(boolean selection) {
	checkBox.setSelected(selection);
    }

    // return an appropriate object for this source
    public Spectrum getSpectrum() {
	// With the defaults this builds EmissionLine(5000.0, 20.0, 1.0E-15). When unchecked, it
	// returns a Spectrum built with 0.0 instead.
	if (checkBox.isSelected()) {
	    double wave = waveSpinnerModel.getNumber().doubleValue();
	    double fwhm = fwhmSpinnerModel.getNumber().doubleValue();
	    // the format may parse typed whole numbers as Long
	    double flux = ((Number)fluxField.getValue()).doubleValue();
	    System.out.println(this.getClass().getName()+".getSpectrum: wave: "+
			       wave);
	    System.out.println(this.getClass().getName()+".getSpectrum: fwhm: "+
			       fwhm);
	    System.out.println(this.getClass().getName()+".getSpectrum: flux: "+
			       flux);
	    el = new EmissionLine(wave, fwhm, flux);
	}
	else {
	    el = new Spectrum(0.0);
	}
	return el;
    }

    //-------------------------------------------------------------
    public static void main (String[] args) {
	ELPanel elp = new ELPanel();
	JFrame f = new JFrame();
	f.getContentPane().add(elp);   
	f.pack();
	f.show();
	elp.setSelection(true);
	Spectrum s = elp.getSpectrum();
	System.out.println("ELPanel.main: s: "+s);
	GridPlot gp = new GridPlot(s);
	// Turns off automatic x scaling before the plot of the single line is shown.
	gp.setXAutoScale(false);
	gp.showFrame();
    }

}
