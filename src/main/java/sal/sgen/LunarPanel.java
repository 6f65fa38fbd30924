/*
 * Builds a panel for moonlight conditions: the moon's zenith distance, the lunar phase and the
 * moon's elongation from the target, each in whole degrees from 0 to 180. A quick-select menu
 * writes preset values into the three spinners. The spinners' change listeners copy those values
 * into the mzd, beta and rho fields that the getters return. The phase and elongation spinners are
 * enabled only while the moon's zenith distance is below 90. Every listener marks the panel dirty
 * until a getter is called.
 */
package sal.sgen;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Control panel for lunar items in several SNspec objs.
 *
 */
public class LunarPanel extends JPanel {

    // constants
    static public final int QUICK_DARK = 0;
    /**
     * Indices of quickChoices. quickChoiceItemStateChanged switches on the combo box index, so the
     * label order must match these values.
     */
    static public final int QUICK_GREY = 1;
    static public final int QUICK_BRIGHT = 2;

    // private data
    private String[] quickChoices =
        {"Dark", "Grey", "Bright"};

    /**
     * All three start at 180, matching the spinner defaults and the Dark preset, so the getters
     * agree with the widgets before any change.
     */
    private double mzd = 180.0;
    private double beta = 180.0;
    private double rho = 180.0;

    // local gui elements
    private JLabel quickChoiceLabel = new JLabel("Quick Select:");
    private JComboBox quickChoice = new JComboBox(quickChoices);
    private JLabel mzdSpinnerLabel = new JLabel("Moon ZD:");
    /**
     * The models hold Integers, and quick select stores Integers too, since the arrows compare
     * the value with the Integer bounds. All three are read with getNumber().doubleValue().
     */
    private SpinnerNumberModel mzdSpinnerModel = 
        new SpinnerNumberModel(180, 0, 180, 1);
    private JSpinner mzdSpinner = new JSpinner(mzdSpinnerModel);
    private JLabel betaSpinnerLabel = new JLabel("Lunar Phase (0=full):");
    private SpinnerNumberModel betaSpinnerModel = 
        new SpinnerNumberModel(180, 0, 180, 1);
    private JSpinner betaSpinner = new JSpinner(betaSpinnerModel);
    private JLabel rhoSpinnerLabel = new JLabel("Lunar Elongation:");
    private SpinnerNumberModel rhoSpinnerModel = 
        new SpinnerNumberModel(180, 0, 180, 1);
    private JSpinner rhoSpinner = new JSpinner(rhoSpinnerModel);

    // construction
    public LunarPanel() {
        // what I was thinking
        quickChoiceLabel.setToolTipText("Choose a default moon condition");
        mzdSpinnerLabel.setToolTipText("Is the moon up?");
        betaSpinnerLabel.setToolTipText("How bright is the moon?");
        rhoSpinnerLabel.setToolTipText("How far is it from the target?");

        // groupbox
        TitledBorder lunarTitle = BorderFactory.createTitledBorder("Lunar Items");
        this.setBorder(lunarTitle);

        // layout
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.add(quickChoiceLabel);
        this.add(quickChoice);
        this.add(mzdSpinnerLabel);
        this.add(mzdSpinner);
        this.add(betaSpinnerLabel);
        this.add(betaSpinner);
        this.add(rhoSpinnerLabel);
        this.add(rhoSpinner);
        // These start disabled because the default moon zenith distance of 180 is not below 90;
        // mzdSpinnerStateChanged toggles them after that.
        betaSpinner.setEnabled(false);
        rhoSpinner.setEnabled(false);

        // interwebs
        quickChoice.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    quickChoiceItemStateChanged(event);
                }
            });

        mzdSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    mzdSpinnerStateChanged(e);
                }
            });

        betaSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    betaSpinnerStateChanged(e);
                }
            });

        rhoSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    rhoSpinnerStateChanged(e);
                }
            });

    }

    // listener methods --------------------------------------------------------
    private void quickChoiceItemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            JComboBox choice = (JComboBox)e.getSource();
            int ix = choice.getSelectedIndex();
            // Setting mzd first fires its listener, which enables or disables beta and rho before
            // they get their presets. Grey, for example, sets 75, 90 and 90, and because 75 is
            // below 90 both spinners become enabled. A disabled spinner still accepts setValue, so
            // Dark still writes 180 into beta and rho. A value equal to the current one fires no
            // change event.
            switch (ix) {
                case QUICK_GREY:
                    mzdSpinner.setValue(new Integer(75));
                    betaSpinner.setValue(new Integer(90));
                    rhoSpinner.setValue(new Integer(90));
                    break;
                case QUICK_BRIGHT:
                    mzdSpinner.setValue(new Integer(25));
                    betaSpinner.setValue(new Integer(25));
                    rhoSpinner.setValue(new Integer(25));
                    break;
                // Dark and any other index share the same preset of 180 for all three values.
                case QUICK_DARK:
                default:
                    mzdSpinner.setValue(new Integer(180));
                    betaSpinner.setValue(new Integer(180));
                    rhoSpinner.setValue(new Integer(180));
                    break;
            }
            dirty = true;
        }
    }

    private void mzdSpinnerStateChanged(ChangeEvent e) {
        System.out.println(this.getClass().getName()+".mzd: "+e);
        mzd = mzdSpinnerModel.getNumber().doubleValue();
        // A zenith distance of 90 is the horizon: Bright's 25 enables the other two spinners, and
        // Dark's 180 disables them. Disabling does not reset beta or rho, so their last values
        // stay in the fields and are still returned by the getters.
        if (mzd < 90) {
            betaSpinner.setEnabled(true);
            rhoSpinner.setEnabled(true);
        }
        else {
            betaSpinner.setEnabled(false);
            rhoSpinner.setEnabled(false);
        }
        dirty = true;
    }

    private void betaSpinnerStateChanged(ChangeEvent e) {
        // Reads the model as a double even though it holds Integers.
        beta = betaSpinnerModel.getNumber().doubleValue();
        dirty = true;
    }

    private void rhoSpinnerStateChanged(ChangeEvent e) {
        System.out.println(this.getClass().getName()+".rho: "+e);
        rho = rhoSpinnerModel.getNumber().doubleValue();
        dirty = true;
    }

    /**
     * Set by every listener and cleared by any of the getters.
     */
    private boolean dirty = true;

    /**
     * Each getter clears the same flag, so one read marks all three values as read.
     */
    public double getMzd() { dirty=false; return mzd; }
    public double getBeta() { dirty=false; return beta; }
    public double getRho() { dirty=false; return rho; }

    // convenience method to have this frame be self contained
    public static void main (String[] args) {
        LunarPanel lp = new LunarPanel();
        JFrame f = new JFrame("LunarPanel");
        f.getContentPane().add(lp);   
        f.pack();
        f.show();
    }
}
