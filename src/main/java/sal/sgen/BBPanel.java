/*
 * Builds a Swing panel where the user chooses whether to include a blackbody spectrum and sets its
 * V magnitude and temperature. The spinners only hold values. Nothing is read until getSpectrum is
 * called, which checks the checkbox and then reads both models into a new Spectrum.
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

import sal.grid.BlackBody;
import sal.grid.GridPlot;
import sal.grid.Spectrum;

/** Control panel for blackbody spectra in several SNspec objs.
 *
 */
public class BBPanel extends JPanel {

    /**
     * Holds the latest result of getSpectrum and is replaced on every call, so each call returns a
     * newly built object.
     */
    private Spectrum bb;

    private JCheckBox checkBox = new JCheckBox("Use?");

    private JLabel vmagSpinnerLabel = new JLabel("V Mag:");
    /**
     * Starts at 20.0 with limits of -99 and 99 and a step of 0.1.
     */
    private SpinnerNumberModel vmagSpinnerModel = 
	new SpinnerNumberModel(20.0, -99.0, 99.0, 0.1);
    private JSpinner vmagSpinner = new JSpinner(vmagSpinnerModel);

    private JLabel tempSpinnerLabel = new JLabel("Temp (K):");
    /**
     * Integer model from 1000 to 10000 K in steps of 100, starting at 5000; getSpectrum reads it
     * as a double.
     */
    private SpinnerNumberModel tempSpinnerModel = 
	new SpinnerNumberModel(5000, 1000, 10000, 100);
    private JSpinner tempSpinner = new JSpinner(tempSpinnerModel);

    public BBPanel () {
	// titled border
	TitledBorder title = BorderFactory.createTitledBorder("Blackbody");
	this.setBorder(title);

	// tool tips
	checkBox.setToolTipText("Check this to include this spectrum");
	vmagSpinnerLabel.setToolTipText("Apparent Visual Magnitude");
	tempSpinnerLabel.setToolTipText("Temperature in Kelvins");

	// layout
	this.setLayout(new FlowLayout(FlowLayout.LEFT));
	this.add(checkBox);
	this.add(vmagSpinnerLabel);
	this.add(vmagSpinner);
	this.add(tempSpinnerLabel);
	this.add(tempSpinner);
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
	// When checked, this returns a BlackBody at the chosen temperature scaled to the V magnitude;
	// the defaults give T=5000.0 and V=20.0. When unchecked, it returns a Spectrum built with 0.0,
	// so callers get a spectrum in both cases.
	if (checkBox.isSelected()) {
	    double V = vmagSpinnerModel.getNumber().doubleValue();
	    double T = tempSpinnerModel.getNumber().doubleValue();
	    bb = new BlackBody(T);
	    bb.setVmag(V);
	}
	else {
	    bb = new Spectrum(0.0);
	}
	return bb;
    }

    //-------------------------------------------------------------
    public static void main (String[] args) {
	BBPanel bbp = new BBPanel();
	JFrame f = new JFrame();
	f.getContentPane().add(bbp);   
	f.pack();
	f.show();
	// The box is checked before getSpectrum so the demo plots a blackbody rather than the
	// unchecked result.
	bbp.setSelection(true);
	Spectrum s = bbp.getSpectrum();
	GridPlot gp = new GridPlot(s);
	gp.showFrame();
    }

}
