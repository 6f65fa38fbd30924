/*
 * Builds a panel for observing conditions at the telescope: target zenith distance, effective
 * collecting area and zenith seeing. Listeners copy each widget's value into plain fields. Changes
 * to the zenith distance or the seeing recompute the focal-plane FWHM through getFWHM and show it
 * in fwhmValue. The getters return the cached fields and clear the dirty flag, which the
 * zenith-distance and seeing listeners set.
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

import sal.util.Format;

/** Control panel for earthly items in several SNspec objs.
 *
 */
public class EarthPanel extends JPanel {

  /**
   * Starts equal to the spinner default of 37, so the getters and getFWHM agree with the widget
   * before any change event.
   */
  private double tzd = 37.0;
  /**
   * Matches both the default and the maximum of the area spinner.
   */
  private double area = 670500.0;

  /**
   * Indices into seeingChoices. The selected combo box index is stored straight into seeing, so
   * the label order must match these values.
   */
  static public final int SEEING_GOOD = 0;
  static public final int SEEING_MEDIAN = 1;
  static public final int SEEING_POOR = 2;
  private String[] seeingChoices =
    {"Good (0.6\")", "Median (0.9\")", "Poor (1.5\")"};
  private int seeing = SEEING_MEDIAN;

  private JLabel tzdSpinnerLabel = new JLabel("Target ZD:");
  private SpinnerNumberModel tzdSpinnerModel = 
    new SpinnerNumberModel(37, 31, 43, 1);
  private JSpinner tzdSpinner = new JSpinner(tzdSpinnerModel);

  private JLabel areaSpinnerLabel = new JLabel("Effective Telescope Area:");
  private SpinnerNumberModel areaSpinnerModel = 
    new SpinnerNumberModel(670500, 0, 670500, 1000);
  private JSpinner areaSpinner = new JSpinner(areaSpinnerModel);

  private JLabel seeingChoiceLabel = new JLabel("Seeing (Zenith):");
  private JComboBox seeingChoice = new JComboBox(seeingChoices);
  private JLabel fwhmLabel = new JLabel("FWHM (focal plane):");
  private JLabel fwhmValue = new JLabel("-");

  public EarthPanel() {
    // what I was thinking
    tzdSpinnerLabel.setToolTipText("How many airmasses?");
    areaSpinnerLabel.setToolTipText("Average area over the track");
    seeingChoiceLabel.setToolTipText("Seeing affects sky noise and slit losses");
    fwhmLabel.setToolTipText("Includes degradation to the SALT zenith " +
			     "distance with the telescope PSF added in quadrature");

    // groupbox
    TitledBorder earthTitle = BorderFactory.createTitledBorder("Earthly Items");
    this.setBorder(earthTitle);

    // layout
    this.setLayout(new FlowLayout(FlowLayout.LEFT));
    this.add(tzdSpinnerLabel);
    this.add(tzdSpinner);
    this.add(areaSpinnerLabel);
    this.add(areaSpinner);
    this.add(seeingChoiceLabel);
    this.add(seeingChoice);

    JPanel p = new JPanel();
    p.add(fwhmLabel);
    p.add(fwhmValue);
    this.add(p);

    // interwebs
    tzdSpinner.addChangeListener(new ChangeListener() {
	public void stateChanged(ChangeEvent e) {
	  tzdSpinnerStateChanged(e);
	}
      });

    areaSpinner.addChangeListener(new ChangeListener() {
	public void stateChanged(ChangeEvent e) {
	  areaSpinnerStateChanged(e);
	}
      });

    seeingChoice.addItemListener(new ItemListener() {
	public void itemStateChanged(ItemEvent event) {
	  seeingChoiceItemStateChanged(event);
	}
      });
    // Selecting index 1 moves the combo box off its initial index 0. That fires the item listener,
    // which fills fwhmValue. This call has to come after addItemListener, or the label would keep
    // showing "-".
    seeingChoice.setSelectedIndex(seeing);

  }

  // listener methods --------------------------------------------------------
  private void tzdSpinnerStateChanged(ChangeEvent e) {
    tzd = tzdSpinnerModel.getNumber().doubleValue();
    System.out.println(this.getClass().getName()+".tzd: "+tzd);
    double fwhm = getFWHM();
    fwhmValue.setText(""+Format.ffmt(fwhm, 4, 2)+"\"");
    dirty = true;
	}

  private void areaSpinnerStateChanged(ChangeEvent e) {
    // Reads the value through the event's source rather than through the field; both give the same
    // model.
    JSpinner spinner = (JSpinner)e.getSource();
    SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
    area = model.getNumber().doubleValue();
    System.out.println(this.getClass().getName()+".area: "+area);
  }

  private void seeingChoiceItemStateChanged(ItemEvent e) {
    // A change of selection also fires a DESELECTED event for the old item, and only the SELECTED
    // event updates seeing.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      JComboBox choice = (JComboBox)e.getSource();
      seeing = choice.getSelectedIndex();
      double fwhm = getFWHM();
      fwhmValue.setText(""+Format.ffmt(fwhm, 4, 2)+"\"");
      dirty = true;
    }
  }

  public double getFWHM()  {
    double fwhm;
    switch (seeing) {
    case SEEING_GOOD:
      fwhm = 0.6;
      break;
    case SEEING_MEDIAN:
      fwhm = 0.9;
      break;
    case SEEING_POOR:
      fwhm = 1.5;
      break;
    default:
      fwhm = 0.6;
      break;
    }
    // Scales the zenith seeing by sec(tzd) to the 0.6 power, then the 0.36 term adds a 0.6 arcsec
    // PSF in quadrature. For median seeing at 37 degrees: sec 37 = 1.252, 1.252^0.6 = 1.144, and
    // 0.9*1.144 = 1.030; then sqrt(1.030^2 + 0.36) = 1.19.
    fwhm *= Math.pow(1.0/Math.cos(Math.toRadians(tzd)), 0.6);

    // the telescope has a PSF as well; it is added in quadrature
    // with the seeing.

    // this is just a simple model -- and added for easy editing later

    fwhm = Math.sqrt(fwhm*fwhm + .36);


    System.out.println(this.getClass().getName()+".getFWHM: "+fwhm);
    return fwhm;
  }

  /**
   * Set by the zenith-distance and seeing listeners and cleared by either getter.
   */
  private boolean dirty = true;

  /**
   * Both getters clear the same flag, so reading either one marks every setting as read.
   */
  public double getTzd() { dirty=false; return tzd; }
  public double getArea() { dirty=false; return area; }

  // convenience method to have this frame be self contained
  public static void main (String[] args) {
    EarthPanel ep = new EarthPanel();
    JFrame f = new JFrame("EarthPanel");
    f.getContentPane().add(ep);   
    f.pack();
    f.show();
  }

}
