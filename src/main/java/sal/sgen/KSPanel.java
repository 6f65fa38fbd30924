/*
 * Builds a panel for a Kurucz model atmosphere source, chosen by temperature, surface gravity and
 * metallicity and scaled to a V magnitude. The gravity and metallicity menus hold strings from
 * fixed tables. getSpectrum parses those strings to doubles, logs the three parameters to standard
 * output and builds a new Kurucz spectrum. When the box is unchecked, it returns a plain Spectrum
 * built with 0.0.
 */
package sal.sgen;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import sal.grid.GridPlot;
import sal.grid.Kurucz;
import sal.grid.Spectrum;

/** Control panel for Kurucz spectra in several SNspec objs.
 *
 */
public class KSPanel extends JPanel {

    /**
     * log g choices from 0.0 to 5.0 in steps of 0.5. Each entry must parse with
     * Double.parseDouble, or getSpectrum throws.
     */
    static private String[] gvalues = 
        {"0.0", "0.5", "1.0", "1.5", "2.0", "2.5", "3.0",
            "3.5", "4.0", "4.5", "5.0"};
    /**
     * Metallicity choices, parsed the same way, so "-1" gives -1.0.
     */
    static private String[] zvalues =
        {"0", "-1", "-2"};

    /**
     * Each getSpectrum call overwrites this with a newly built object.
     */
    private Spectrum ks;

    private JCheckBox checkBox = new JCheckBox("Use?");

    private JLabel vmagSpinnerLabel = new JLabel("V Mag:");
    private SpinnerNumberModel vmagSpinnerModel = 
        new SpinnerNumberModel(20.0, -99.0, 99.0, 0.1);
    private JSpinner vmagSpinner = new JSpinner(vmagSpinnerModel);

    private JLabel tempSpinnerLabel = new JLabel("Temp (K):");
    /**
     * Integer model from 3500 to 50000 K in steps of 250, starting at 10000; getSpectrum reads it
     * as a double.
     */
    private SpinnerNumberModel tempSpinnerModel = 
        new SpinnerNumberModel(10000, 3500, 50000, 250);
    private JSpinner tempSpinner = new JSpinner(tempSpinnerModel);

    private JLabel logGLabel = new JLabel("log(G):");
    /**
     * No index is ever set on either combo box, so the first entry of each table is the default:
     * log g 0.0 and log Z 0.
     */
    private JComboBox logGComboBox = new JComboBox(gvalues);

    private JLabel logZLabel = new JLabel("log(Z):");
    private JComboBox logZComboBox = new JComboBox(zvalues);

    public KSPanel () {
        // titled border
        TitledBorder title = BorderFactory.createTitledBorder("Kurucz Model");
        this.setBorder(title);

        // tool tips
        checkBox.setToolTipText("Check this to include this spectrum");
        vmagSpinnerLabel.setToolTipText("Apparent Visual Magnitude");
        tempSpinnerLabel.setToolTipText("The temperature in Kelvins");
        logGLabel.setToolTipText("The log of the gravity (in solar units)");
        logZLabel.setToolTipText("The log of the metallicity (in solar units)");

        // layout
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.add(checkBox);
        this.add(vmagSpinnerLabel);
        this.add(vmagSpinner);
        this.add(tempSpinnerLabel);
        this.add(tempSpinner);
        this.add(logGLabel);
        this.add(logGComboBox);
        this.add(logZLabel);
        this.add(logZComboBox);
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
        if (checkBox.isSelected()) {
            double V = vmagSpinnerModel.getNumber().doubleValue();
            double T = tempSpinnerModel.getNumber().doubleValue();
            // The cast holds because both combo boxes contain only the String tables. Choosing
            // "4.5" and "-1" gives G=4.5 and Z=-1.0.
            String s = (String)logGComboBox.getSelectedItem();
            double G = Double.parseDouble(s);
            s = (String)logZComboBox.getSelectedItem();
            double Z = Double.parseDouble(s);
            System.out.println(this.getClass().getName()+".getSpectrum: T: "+
                    T);
            System.out.println(this.getClass().getName()+".getSpectrum: G: "+
                    G);
            System.out.println(this.getClass().getName()+".getSpectrum: Z: "+
                    Z);
            // With the defaults this is Kurucz(10000.0, 0.0, 0.0), then scaled to V=20.0 by
            // setVmag.
            ks = new Kurucz(T, G, Z);
            ks.setVmag(V);
        }
        else {
            ks = new Spectrum(0.0);
        }
        return ks;
    }

    //-------------------------------------------------------------
    public static void main (String[] args) {
        KSPanel ksp = new KSPanel();
        JFrame f = new JFrame();
        f.getContentPane().add(ksp);   
        f.pack();
        f.show();
        // Checking the box first makes the demo build and plot the Kurucz model rather than the
        // unchecked result.
        ksp.setSelection(true);
        Spectrum s = ksp.getSpectrum();
        GridPlot gp = new GridPlot(s);
        gp.showFrame();
    }

}
