/*
 * Builds a panel that offers a continuum source with a single V magnitude setting. getSpectrum
 * turns the checkbox and spinner state into a new Spectrum each time it is called.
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
import sal.grid.Spectrum;

/** Control panel for continuum source in several SNspec objs.
 *
 */
public class CSPanel extends JPanel {

    /**
     * Each getSpectrum call overwrites this with a newly built Spectrum.
     */
    private Spectrum cs;

    private JCheckBox checkBox = new JCheckBox("Use?");

    private JLabel vmagSpinnerLabel = new JLabel("V Mag:");
    private SpinnerNumberModel vmagSpinnerModel = 
	new SpinnerNumberModel(20.0, -99.0, 99.0, 0.1);
    private JSpinner vmagSpinner = new JSpinner(vmagSpinnerModel);

    public CSPanel() {
	// titled border
	TitledBorder title = BorderFactory.createTitledBorder("Continuum");
	this.setBorder(title);

	// tool tips
	checkBox.setToolTipText("Check this to include this spectrum");
	vmagSpinnerLabel.setToolTipText("Apparent Visual Magnitude");

	// layout
	this.setLayout(new FlowLayout(FlowLayout.LEFT));
	this.add(checkBox);
	this.add(vmagSpinnerLabel);
	this.add(vmagSpinner);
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
	// When checked, this builds a Spectrum with 1.0 and then scales it with setVmag, so the
	// default gives V=20.0. When unchecked, it builds a Spectrum with 0.0 and sets no magnitude.
	if (checkBox.isSelected()) {
	    double V = vmagSpinnerModel.getNumber().doubleValue();
	    cs = new Spectrum(1.0);
	    cs.setVmag(V);
	}
	else {
	    cs = new Spectrum(0.0);
	}
	return cs;
    }

    //-------------------------------------------------------------
    public static void main (String[] args) {
	CSPanel csp = new CSPanel();
	JFrame f = new JFrame();
	f.getContentPane().add(csp);   
	f.pack();
	f.show();
	// Checking the box first makes the demo plot the scaled continuum instead of the unchecked
	// result.
	csp.setSelection(true);
	Spectrum s = csp.getSpectrum();
	GridPlot gp = new GridPlot(s);
	gp.showFrame();
    }

}
