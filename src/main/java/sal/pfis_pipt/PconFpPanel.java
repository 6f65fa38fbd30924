/*
 * Collects Fabry-Perot exposure settings through Swing controls and turns them into a throughput
 * Filter, exposure counts, and text or XML descriptions. Each control's listener copies its
 * selection into a private field, and the getters and dump methods read those fields rather than
 * the widgets. Combo indexes double as the Polarizers, Etalons and Filters constants, so the item
 * order of each combo must match those arrays. Moving the wavelength spinner picks a recommended
 * filter and selects it in the filter combo, whose own listener then stores the same index.
 */
package sal.pfis_pipt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sal.grid.Filter;

public class PconFpPanel extends JPanel {

  /**
   * Always 1 plus the repeat combo's selected index, so it ranges from 1 to 32.
   */
  private int repCount = 1;
  private boolean polarimetry = false;
  /**
   * These defaults also serve as the initial combo selections below, so each must be a valid index
   * into its matching choice array.
   */
  private int polConfig = Polarizers.POL_LINEAR;
  private int bsConfig = Polarizers.BS_NORMAL;
  private int fpConfig = Etalons.FP_TF;
  /**
   * wave and step match the initial values of their spinners. The spinner listeners only run on a
   * change, so each field and its spinner must be edited together.
   */
  private double wave = 5000.;
  private double step = 10.;
  private int nsteps = 1;
  private int filter = Filters.FI_CLEAR;

  private JLabel repCountLabel = new JLabel("Repeat Count:");
  private JComboBox repCountCombo = new JComboBox();
  private JCheckBox polCheckBox = new JCheckBox("Polarimetry?");
  private JLabel polComboLabel = new JLabel("Polarimetry Configuration:");
  private JComboBox polCombo = new JComboBox(Polarizers.polConfigs);
  private JLabel bsComboLabel = new JLabel("Beamsplitter Configuration:");
  private JComboBox bsCombo = new JComboBox(Polarizers.bsConfigs);
  private JLabel fpComboLabel = new JLabel("Fabry Perot Configuration:");
  private JComboBox fpCombo = new JComboBox(Etalons.fpConfigs);
  private JLabel waveSpinnerLabel = new JLabel("Central Wavelength (A):");
  private SpinnerNumberModel waveSpinnerModel 
    = new SpinnerNumberModel(5000, 3200, 9000, 100);
  private JSpinner waveSpinner = new JSpinner(waveSpinnerModel);
  private JLabel stepSpinnerLabel = new JLabel("Wavelength Step (A):");
  private SpinnerNumberModel stepSpinnerModel 
    = new SpinnerNumberModel(10, 0, 100, 10);
  private JSpinner stepSpinner = new JSpinner(stepSpinnerModel);
  private JLabel nstepsComboLabel = new JLabel("Number of Wavelength Steps");
  private JComboBox nstepsCombo = new JComboBox();
  private JLabel filterComboLabel = new JLabel("Filter:");
  private JComboBox filterCombo = new JComboBox(Filters.filterChoices);

  public PconFpPanel() {

    // repeat count

    repCountLabel.setToolTipText("Run the procedure this many times");
    // Item i sits at index i − 1, which repCountComboItemStateChanged relies on to rebuild the
    // count from the index.
    for ( int i=1; i<=32; i++ )
      repCountCombo.addItem(new Integer(i));
    // The selections made in this constructor happen before any listener is attached below, so
    // they never reach the handlers; the fields already hold the matching defaults.
    repCountCombo.setSelectedIndex(0);

    // polarimetry

    polCheckBox.setSelected(false);
    polCheckBox.setToolTipText("Hi Avery and Quinn!");

    polComboLabel.setToolTipText("Type of Polarimetry");
    polCombo.setSelectedIndex(polConfig);
    // The polarimetry combos start disabled to match the unchecked box;
    // polCheckBoxItemStateChanged enables them or resets them.
    polCombo.setEnabled(false);

    bsComboLabel.setToolTipText("Affects dispersion of E and O beams");
    bsCombo.setSelectedIndex(bsConfig);
    bsCombo.setEnabled(false);

    // etalons and filter

    fpComboLabel.setToolTipText("Losses from etalons and interference filter");
    fpCombo.setSelectedIndex(fpConfig);

    waveSpinnerLabel.setToolTipText
      ("Selects the recommended interference filter");
    stepSpinnerLabel.setToolTipText("For the Wavelength-stepping Procedure");
    nstepsComboLabel.setToolTipText("Expose at each of these steps");
    for ( int i=1; i<=32; i++ )
      nstepsCombo.addItem(new Integer(i));
    nstepsCombo.setSelectedIndex(0);
    filterComboLabel.setToolTipText
      ("Interference Filter - Wavelength (FWHM)");
    filterCombo.setSelectedIndex(filter);

    Box b = new Box(BoxLayout.Y_AXIS);

    JPanel p = new JPanel();
    p.add(repCountLabel);
    p.add(repCountCombo);
    b.add(p);

    JPanel p1 = new JPanel();
    p1.add(polCheckBox);
    p1.add(polComboLabel);
    p1.add(polCombo);
    p1.add(bsComboLabel);
    p1.add(bsCombo);
    b.add(p1);

    JPanel p2 = new JPanel();
    p2.add(fpComboLabel);
    p2.add(fpCombo);
    b.add(p2);

    JPanel p3 = new JPanel();
    p3.add(filterComboLabel);
    p3.add(filterCombo);
    b.add(p3);

    JPanel p4 = new JPanel();
    p4.add(waveSpinnerLabel);
    p4.add(waveSpinner);
    b.add(p4);

    JPanel p5 = new JPanel();
    p5.add(stepSpinnerLabel);
    p5.add(stepSpinner);
    b.add(p5);
    JPanel p6 = new JPanel();
    p6.add(nstepsComboLabel);
    p6.add(nstepsCombo);
    b.add(p6);

    add(b);

    // listeners

    repCountCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        repCountComboItemStateChanged(event);
      }
    });

    polCheckBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        polCheckBoxItemStateChanged(event);
      }
    });
    
    polCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        polComboItemStateChanged(event);
      }
    });
    
    bsCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        bsComboItemStateChanged(event);
      }
    });
    
    fpCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        fpComboItemStateChanged(event);
      }
    });
    
    waveSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        waveSpinnerStateChanged(e);
      }
    });
    
    stepSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        stepSpinnerStateChanged(e);
      }
    });
    
    // This combo reacts to ActionEvents and reads the Integer item itself, so it needs no
    // DESELECTED filtering like the item listeners.
    nstepsCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        nstepsComboActionPerformed(event);
      }
    });
    
    filterCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        filterComboItemStateChanged(event);
      }
    });
    
  }

  /**
   * A combo change raises a DESELECTED event for the old item and a SELECTED event for the new
   * one. Acting only on SELECTED updates the field once, so choosing the third entry sets repCount
   * to 3.
   */
  private void repCountComboItemStateChanged(ItemEvent e) {
    if ( e.getStateChange() == ItemEvent.SELECTED ) {
      JComboBox combo = (JComboBox) e.getSource();
      repCount = 1 + combo.getSelectedIndex();
      System.out.println(getClass().getName() + ".repcount: " + repCount);
    }
  }

  /**
   * Unchecking restores the linear pattern and the normal beamsplitter before disabling the
   * combos, so a later re-check starts from the defaults. Each setSelectedIndex may fire that
   * combo's own listener, which writes back the same value.
   */
  private void polCheckBoxItemStateChanged(ItemEvent e) {
    if ( e.getStateChange() == ItemEvent.SELECTED ) {
      polarimetry = true;
      polCombo.setEnabled(true);
      bsCombo.setEnabled(true);
    } else {
      polarimetry = false;
      polConfig = Polarizers.POL_LINEAR;
      polCombo.setSelectedIndex(polConfig);
      polCombo.setEnabled(false);
      bsConfig = Polarizers.BS_NORMAL;
      bsCombo.setSelectedIndex(bsConfig);
      bsCombo.setEnabled(false);
    }
  }
  
  private void polComboItemStateChanged(ItemEvent e) {
    if ( e.getStateChange() == ItemEvent.SELECTED ) {
      JComboBox combo = (JComboBox) e.getSource();
      polConfig = combo.getSelectedIndex();
      System.out.println(getClass().getName() + ".polConfig: " + polConfig);
    }
  }
  
  private void bsComboItemStateChanged(ItemEvent e) {
    if ( e.getStateChange() == ItemEvent.SELECTED ) {
      JComboBox combo = (JComboBox) e.getSource();
      bsConfig = combo.getSelectedIndex();
      System.out.println(getClass().getName() + ".bsConfig: " + bsConfig);
    }
  }
  
  private void fpComboItemStateChanged(ItemEvent e) {
    if ( e.getStateChange() == ItemEvent.SELECTED ) {
      JComboBox combo = (JComboBox) e.getSource();
      fpConfig = combo.getSelectedIndex();
      System.out.println(getClass().getName() + ".fpConfig: " + fpConfig);
    }
  }
  
  private void filterComboItemStateChanged(ItemEvent e) {
    if ( e.getStateChange() == ItemEvent.SELECTED ) {
      JComboBox combo = (JComboBox) e.getSource();
      filter = combo.getSelectedIndex();
      System.out.println(getClass().getName() + ".filter: " + filter);
    }
  }
  
  /**
   * Any wavelength change overrides a manual filter choice. The index from
   * Filters.getRecommendedFilter is used directly as a combo index, and setting it fires
   * filterComboItemStateChanged, which stores it again.
   */
  private void waveSpinnerStateChanged(ChangeEvent e) {
    JSpinner spinner = (JSpinner) e.getSource();
    SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
    wave = model.getNumber().doubleValue();
    System.out.println(getClass().getName() + ".wave: " + wave);
    filter = Filters.getRecommendedFilter(wave);
    System.out.println(getClass().getName() + ".filter: " + filter);
    filterCombo.setSelectedIndex(filter);
  }
  
  private void stepSpinnerStateChanged(ChangeEvent e) {
    JSpinner spinner = (JSpinner) e.getSource();
    SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
    step = model.getNumber().doubleValue();
    System.out.println(getClass().getName() + ".step: " + step);
  }
  
  /**
   * Relies on the combo holding Integers 1 to 32; any other item type would make the cast throw
   * ClassCastException.
   */
  private void nstepsComboActionPerformed(ActionEvent e) {
    JComboBox combo = (JComboBox) e.getSource();
    Integer i = (Integer) combo.getSelectedItem();
    nsteps = i.intValue();
    System.out.println(getClass().getName() + ".nsteps: " + nsteps);
  }
  
  public int getRepCount() { return repCount; }
  
  /**
   * Multiplies the repeats by the wavelength steps and, with polarimetry on, by 4 for POL_LINEAR
   * or 8 for any other pattern. Example: repCount 2 and nsteps 3 give 6 without polarimetry and 48
   * with a non-linear pattern.
   */
  public int getReps() {
    int n = repCount;
    n *= nsteps;
    if ( polarimetry ) {
      switch(polConfig) {
      case Polarizers.POL_LINEAR:
        n *= 4;
        break;
      default:
        n *= 8;
        break;
      }
    }
    return n;
  }
  
  /**
   * Without polarimetry one Stokes value is counted; otherwise Polarizers derives the count from
   * the pattern.
   */
  public int getStokes() {
    int stokes = 1;
    if ( polarimetry ) {
      stokes = Polarizers.getStokes(polConfig);
    }
    return stokes;
  }
  
  public int getSteps() { return nsteps; }
  
  /**
   * Builds a new chain from the current fields on each call: a unit Filter named "Fabry Perot",
   * then Optics, then Polarizers only when polarimetry is on, then Etalons at the current
   * wavelength, then the chosen interference filter.
   */
  public Filter getFilter() {
    System.out.println(getClass().getName() + ".getFilter:");
    Filter f = new Filter(1.);
    f.setName("Fabry Perot");
    f.scale(new Optics());
    if ( polarimetry ) {
      f.scale(new Polarizers(polConfig, bsConfig));
    }
    f.scale(new Etalons(wave, fpConfig));
    f.scale(new Filters(filter));
    return f;
  }

  /**
   * Gives the plain-text form of the configuration. The polarimetry block is added only when the
   * box is checked, and the etalon and filter names come from the same indexes the combos use.
   */
  public String dumpConfig() {
    StringBuffer sb = new StringBuffer();
    sb.append("Configuration: fabry_perot\n");
    if ( polarimetry ) {
      sb.append(Polarizers.getConfig(polConfig, bsConfig));
    }
    sb.append("Etalons: " + Etalons.fpConfigs[fpConfig] + "\n");
    sb.append("Filter Id: " + Filters.filterChoices[filter] + "\n");
    return sb.toString();
  }

  /**
   * XML counterpart of dumpConfig, using the Etalons and Filters code strings rather than the
   * display names.
   */
  public String dumpConfigXml() {
    StringBuffer sb = new StringBuffer();
    sb.append("<PfisConfig>\n");
    sb.append("<Config>fabry_perot</Config>\n");
    if ( polarimetry ) {
      sb.append(Polarizers.getConfigXml(polConfig, bsConfig));
    }
    sb.append("<EtConfig>" + Etalons.getFpCode(fpConfig) + 
              "</EtConfig>\n");
    sb.append("<FilterId>" + Filters.getFilterCode(filter) + 
              "</FilterId>\n");
    sb.append("</PfisConfig>\n");
    return sb.toString();
  }

  /**
   * The RepCount line appears only for counts above 1, while dumpProcedureXml always writes the
   * attribute.
   */
  public String dumpProcedure() {
    StringBuffer sb = new StringBuffer();
    if ( polarimetry ) {
      sb.append("Procedure: fp_polarimetry\n");
      sb.append("Polarimetry Pattern Name: " +
                Polarizers.polConfigs[polConfig] + "\n");
    } else {
      sb.append("Procedure: fabry_perot\n");
    }
    if (repCount > 1) 
      sb.append("Procedure RepCount: " + repCount + "\n");

    sb.append("F-P Central Wavelength: " + wave + " A\n");
    sb.append("F-P Number of steps: " + nsteps + " A\n");
    return sb.toString();
  }
  
  /**
   * Chooses the procedure name the same way as dumpProcedure, with the wavelength and step count
   * nested inside EtPattern.
   */
  public String dumpProcedureXml() {
    StringBuffer sb = new StringBuffer();
    sb.append("<PfisProcedure RepCount=\"" + repCount + "\">\n");
    if ( polarimetry ) {
      sb.append("<Procedure>fp_polarimetry</Procedure>\n");
      sb.append("<PolarimetryPatternName>" +
                Polarizers.polConfigs[polConfig] +
                "</PolarimetryPatternName>\n");
    } else {
      sb.append("<Procedure>fabry_perot</Procedure>\n");
    }
    sb.append("<EtPattern>\n");
    sb.append("<WaveLengthMid>" + wave + "</WaveLengthMid>\n");
    sb.append("<WaveLengthCount>" + nsteps + "</WaveLengthCount>\n");
    sb.append("</EtPattern>\n");
    sb.append("</PfisProcedure>\n");
    return sb.toString();
  }
  
  ///////////////////////////////////////////////////////////
  // Test Program
  ///////////////////////////////////////////////////////////
  public static void main(String [] args) {
    
    // Shows the panel in a packed frame for manual testing; each handler prints its change to
    // standard output.
    PconFpPanel p = new PconFpPanel();
    JFrame f = new JFrame("Fabry Perot Panel");
    f.getContentPane().add(p);
    f.pack();
    f.show();
    
  }
}
