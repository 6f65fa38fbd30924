/*
 * Holds the imaging-mode settings of an instrument configuration form and turns them into a
 * throughput curve and text or XML descriptions. The constructor builds the widgets and stacks
 * them as rows in a vertical box. Only after that does it attach listeners, and each listener
 * copies the chosen widget value into a plain field. getReps, getStokes, getFilter and the dump
 * methods read only those fields, never the widgets. The fields start at values that match the
 * widgets' first selections, so the getters agree with the form before the user touches anything.
 * The two polarizer combos count only while the polarimetry check box is ticked.
 */
package sal.pfis_pipt;

import java.awt.event.ItemEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import sal.grid.Filter;

public class PconImPanel extends JPanel
{
  // Hidden fields
  private int repCount = 1;
  /**
   * True while the polarimetry box is ticked. It gates the polarizer terms in getReps, getStokes,
   * getFilter and every dump method.
   */
  private boolean polarimetry = false;
  /**
   * Holds the combo's selected index directly, so it indexes Polarizers.polConfigs. POL_LINEAR
   * must therefore be a valid index of that array.
   */
  private int polConfig = Polarizers.POL_LINEAR;
  /**
   * Index into Polarizers.bsConfigs, stored the same way. BS_NORMAL must be a valid index of that
   * array.
   */
  private int bsConfig  = Polarizers.BS_NORMAL;
  /**
   * Index into Filters.filterChoices. dumpConfig uses it to pick the label, and dumpConfigXml
   * passes it to Filters.getFilterCode.
   */
  private int filter    = Filters.FI_CLEAR;
  /**
   * Start focus, step size and step count for the focus pattern. The values 0.0, 10.0 and 1 mirror
   * the first spinner and combo values, so dumpProcedureXml writes consistent numbers even if no
   * event has fired.
   */
  private double f0 =   0.0;
  private double df =  10.0;
  private int nf = 1;

  // Labels
  private JLabel repCountLabel;
  private JLabel polComboLabel;
  private JLabel bsComboLabel;
  private JLabel filterComboLabel;
  private JLabel focusSpinnerLabel;
  private JLabel stepSpinnerLabel;
  private JLabel nstepsComboLabel;

  // Interactive components
  private JComboBox repCountCombo;
  private JCheckBox polCheckBox;
  private JComboBox polCombo;
  private JComboBox filterCombo;
  private JComboBox bsCombo;
  private JSpinner  focusSpinner;
  private SpinnerNumberModel focusSpinnerModel;

  private JSpinner  stepSpinner;
  private SpinnerNumberModel stepSpinnerModel;

  private JSpinner  nstepsSpinner;
  private SpinnerNumberModel nstepsSpinnerModel;


  public PconImPanel()
  {
    super();

    repCountLabel = new JLabel("Repeat Count:");
    repCountLabel.setToolTipText("Run the procedure this many times");
    repCountCombo = new JComboBox();
    // Items 1..32 sit at indexes 0..31, which is why the handler recovers the count as 1 + index.
    for(int i=1; i<=32; i++)  repCountCombo.addItem(new Integer(i));
    repCountCombo.setSelectedIndex(0);

    polCheckBox = new JCheckBox("Polarimetry?");
    polCheckBox.setSelected(false);
    polCheckBox.setToolTipText("Really?");
    polComboLabel = new JLabel("Polarimetry Configuration:");
    polComboLabel.setToolTipText("Type of Polarimetry");
    polCombo = new JComboBox(Polarizers.polConfigs);
    // Disabled until the polarimetry box is ticked. polCheckBoxItemStateChanged enables and
    // disables both polarizer combos together.
    polCombo.setSelectedIndex(polConfig);
    polCombo.setEnabled(false);

    bsComboLabel = new JLabel("Beamsplitter:");
    bsComboLabel.setToolTipText("Affects dispersion of E and O beams");
    bsCombo = new JComboBox(Polarizers.bsConfigs);
    bsCombo.setSelectedIndex(bsConfig);
    bsCombo.setEnabled(false);

    filterComboLabel = new JLabel("Filter:");
    filterComboLabel.setToolTipText("Interference Filter - Wavelength (FWHM)");
    filterCombo = new JComboBox(Filters.filterChoices);
    filterCombo.setSelectedIndex(filter);

    focusSpinnerLabel = new JLabel("Start Focus (microns):");
    focusSpinnerLabel.setToolTipText("TBD");
    // Start focus runs from -1000 to 1000 in steps of 100, starting at 0. The model yields
    // Integers, which focusSpinnerStateChanged widens to double.
    focusSpinnerModel = new SpinnerNumberModel(0, -1000, 1000, 100);
    focusSpinner = new JSpinner(focusSpinnerModel);

    stepSpinnerLabel = new JLabel("Focus Step (microns):");
    stepSpinnerLabel.setToolTipText("For the Focus-stepping Procedure");
    // Step size runs from 0 to 100 in tens and starts at 10, matching df.
    stepSpinnerModel = new SpinnerNumberModel(10, 0, 100, 10);
    stepSpinner = new JSpinner(stepSpinnerModel);

    nstepsComboLabel = new JLabel("Number of Focus Steps");
    nstepsComboLabel.setToolTipText("Expose at each of these steps");
    // This combo holds step counts 1..32. It is the one placed in the layout row and the one whose
    // listener feeds nf.
    JComboBox nstepsCombo = new JComboBox();
    nstepsSpinnerModel = new SpinnerNumberModel(1, 1, 32, 1);
    nstepsSpinner = new JSpinner(nstepsSpinnerModel);
    for(int i=1; i<=32; i++)  nstepsCombo.addItem(new Integer(i));
    nstepsCombo.setSelectedIndex(0);


    // Layout
    Box b=new Box(BoxLayout.Y_AXIS);

    // Each row is its own JPanel, which flows its labels and controls side by side; the box stacks
    // the rows top to bottom.
    JPanel p=new JPanel();
    p.add(repCountLabel);
    p.add(repCountCombo);
    b.add(p);

    JPanel p1=new JPanel();
    p1.add(polCheckBox);
    p1.add(polComboLabel);
    p1.add(polCombo);
    p1.add(bsComboLabel);
    p1.add(bsCombo);
    b.add(p1);

    JPanel p2=new JPanel();
    p2.add(filterComboLabel);
    p2.add(filterCombo);
    b.add(p2);

    JPanel p3=new JPanel();
    p3.add(focusSpinnerLabel);
    p3.add(focusSpinner);
    b.add(p3);

    JPanel p4=new JPanel();
    p4.add(stepSpinnerLabel);
    p4.add(stepSpinner);
    b.add(p4);

    JPanel p5=new JPanel();
    p5.add(nstepsComboLabel);
    p5.add(nstepsCombo);
    b.add(p5);

    super.add(b);

    // Callbacks
    repCountCombo.addItemListener(new java.awt.event.ItemListener()
      {
        // Listeners are added only after the first setSelectedIndex calls, so building the form
        // fires none of the handlers. Each anonymous listener just forwards to the matching
        // private method.
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
          repCountComboItemStateChanged(event);
        }
      });

    polCheckBox.addItemListener(new java.awt.event.ItemListener()
      {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
          polCheckBoxItemStateChanged(event);
        }
      });

    polCombo.addItemListener(new java.awt.event.ItemListener()
      {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
          polComboItemStateChanged(event);
        }
      });

    bsCombo.addItemListener(new java.awt.event.ItemListener()
      {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
          bsComboItemStateChanged(event);
        }
      });

    filterCombo.addItemListener(new java.awt.event.ItemListener()
      {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
          filterComboItemStateChanged(event);
        }
      });

    focusSpinner.addChangeListener(new javax.swing.event.ChangeListener()
      {
        public void stateChanged(javax.swing.event.ChangeEvent e)
        {
          focusSpinnerStateChanged(e);
        }
      });

    stepSpinner.addChangeListener(new javax.swing.event.ChangeListener()
      {
        public void stateChanged(javax.swing.event.ChangeEvent e)
        {
          stepSpinnerStateChanged(e);
        }
      });

    nstepsCombo.addItemListener(new java.awt.event.ItemListener()
      {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
          nstepsComboItemStateChanged(event);
        }
      });

  }

  private void repCountComboItemStateChanged(java.awt.event.ItemEvent e)
  {
    // A combo reports DESELECTED for the old item and SELECTED for the new one, so acting only on
    // SELECTED handles each change once. Choosing the fourth item gives index 3, so repCount
    // becomes 4.
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      JComboBox combo=(JComboBox)(e.getSource());
      repCount = 1 + combo.getSelectedIndex();
      System.out.println(getClass().getName()+".repCount: "+repCount);
    }
  }

  /**
   * Ticking enables the two combos but leaves polConfig and bsConfig as they were. Unticking
   * resets them to linear and normal, both the fields and the combo selections, then disables the
   * combos, so a later tick starts from those defaults.
   */
  private void polCheckBoxItemStateChanged(java.awt.event.ItemEvent e)
  {
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      polarimetry = true;
      polCombo.setEnabled(true);
      bsCombo.setEnabled(true);
    }
    else
    {
      // The fields are reset directly rather than left to the combo listeners, so they hold the
      // defaults whether or not a selection event fires.
      polarimetry = false;
      polConfig=Polarizers.POL_LINEAR;
      polCombo.setSelectedIndex(polConfig);
      polCombo.setEnabled(false);
      bsConfig=Polarizers.BS_NORMAL;
      bsCombo.setSelectedIndex(bsConfig);
      bsCombo.setEnabled(false);
    }
  }

  private void polComboItemStateChanged(java.awt.event.ItemEvent e)
  {
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      JComboBox combo=(JComboBox)(e.getSource());
      polConfig=combo.getSelectedIndex();
      System.out.println(getClass().getName()+".polConfig: "+polConfig);
    }
  }

  private void bsComboItemStateChanged(java.awt.event.ItemEvent e)
  {
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      JComboBox combo=(JComboBox)(e.getSource());
      bsConfig=combo.getSelectedIndex();
      System.out.println(getClass().getName()+".bsConfig: "+bsConfig);
    }
  }

  private void filterComboItemStateChanged(java.awt.event.ItemEvent e)
  {
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      JComboBox combo=(JComboBox)(e.getSource());
      filter = combo.getSelectedIndex();
      System.out.println(getClass().getName()+".filter: "+filter);
    }
  }

  /**
   * The value is read from the event's spinner model and converted with doubleValue, because the
   * model holds Integers. There is no SELECTED filter here, since a change event fires once per
   * change.
   */
  private void focusSpinnerStateChanged(javax.swing.event.ChangeEvent e)
  {
    JSpinner spinner = (JSpinner) e.getSource();
    SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
    f0 = model.getNumber().doubleValue();
    System.out.println(getClass().getName()+".f0: "+f0);
  }

  private void stepSpinnerStateChanged(javax.swing.event.ChangeEvent e)
  {
    JSpinner spinner = (JSpinner) e.getSource();
    SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
    df = model.getNumber().doubleValue();
    System.out.println(getClass().getName()+".df: "+df);
  }

  private void nstepsComboItemStateChanged(java.awt.event.ItemEvent e)
  {
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      JComboBox combo=(JComboBox)(e.getSource());
      nf = 1 + combo.getSelectedIndex();
      System.out.println(getClass().getName()+".nf: "+nf);
    }
  }

  public int getRepCount()
  {
    return repCount;
  }

  /**
   * Exposures per run are repCount when polarimetry is off, times 4 for linear, and times 8 for
   * any other configuration. For example, repCount 3 gives 3, 12 or 24.
   */
  public int getReps()
  {
    int n = repCount;
    if(polarimetry) switch(polConfig)
    {
      case Polarizers.POL_LINEAR: n *= 4; break;
      default:  n *= 8; break;
    }
    return n;
  }

  /**
   * Gives one Stokes parameter without polarimetry; with polarimetry, Polarizers supplies the
   * count for the chosen configuration.
   */
  public int getStokes()
  {
    int stokes;
    if(polarimetry) stokes = Polarizers.getStokes(polConfig);
    else stokes = 1;
    return stokes;
  }

  /**
   * Builds a new Filter from 1.0 on each call and names it Imaging. It then scales it in turn by
   * the optics, the polarizers, the interference filter chosen by index and the CCD quantum
   * efficiency. The polarizers step runs only with polarimetry and uses both polConfig and
   * bsConfig.
   */
  public Filter getFilter()
  {
    System.out.println(getClass().getName()+".getFilter:");
    Filter f = new Filter(1.0);
    f.setName("Imaging");
    System.out.println(getClass().getName()+".getFilter: optics...");
    f.scale(new Optics());
    if(polarimetry)
    {
      System.out.println(getClass().getName()+".getFilter: polarizers...");
      f.scale(new Polarizers(polConfig, bsConfig));
    }
    System.out.println(getClass().getName()+".getFilter: order blocking filter...");
    f.scale(new Filters(filter));
    System.out.println(getClass().getName()+".getFilter: ccd qe...");
    f.scale(new CCDQE());
    return f;
  }

  /**
   * Writes a plain-text summary: a fixed imaging line, then the polarizer description when
   * polarimetry is on, then the filter label. The label comes from the same array that fills the
   * filter combo, so the stored index selects the label shown there.
   */
  public String dumpConfig()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Configuration: imaging\n");
    if(polarimetry) sb.append(Polarizers.getConfig(polConfig, bsConfig));
    sb.append("Filter: "+Filters.filterChoices[filter]+"\n");
    return sb.toString();
  }

  /**
   * Writes the same content as dumpConfig as XML inside a PfisConfig element. The filter is
   * written as the code Filters.getFilterCode returns for the index, not as its label.
   */
  public String dumpConfigXml()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<PfisConfig>\n");
      sb.append("<Config>imaging</Config>\n");
      if(polarimetry) sb.append(Polarizers.getConfigXml(polConfig, bsConfig));
      sb.append("<FilterId>"+Filters.getFilterCode(filter)+"</FilterId>\n");
    sb.append("</PfisConfig>\n");
    return sb.toString();
  }

  /**
   * Names the polarimetry procedure, or normal, and adds a RepCount line only when the count
   * exceeds 1.
   */
  public String dumpProcedure()
  {
    StringBuffer sb = new StringBuffer();
    if(polarimetry)
    {
      sb.append(Polarizers.getProcedure(polConfig));
    }
    else sb.append("Procedure: normal\n");
    if(repCount>1) sb.append("Procedure RepCount: "+repCount+"\n");
    return sb.toString();
  }

  /**
   * The RepCount attribute is written every time, even when it is 1. The FocusPattern block
   * appears only when nf exceeds 1; with nf 3, f0 -100 and df 20 it lists FocusStart -100.0,
   * FocusIncrement 20.0 and FocusSteps 3.
   */
  public String dumpProcedureXml()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<PfisProcedure RepCount=\""+repCount+"\">\n");
    if(polarimetry)
    {
      sb.append(Polarizers.getProcedureXml(polConfig));
    }
    else sb.append("<Procedure>normal</Procedure>\n");

    if(nf>1)
    {
      sb.append("<FocusPattern>\n");
      sb.append("<FocusStart>"+f0+"</FocusStart>\n");
      sb.append("<FocusIncrement>"+df+"</FocusIncrement>\n");
      sb.append("<FocusSteps>"+nf+"</FocusSteps>\n");
      sb.append("</FocusPattern>\n");
    }

    sb.append("</PfisProcedure>\n");
    return sb.toString();
  }

  /**
   * Shows the imaging panel alone in a packed frame.
   */
  public static void main(String[] args)
  {
    PconImPanel p=new PconImPanel();
    JFrame f=new JFrame("Imaging Panel");
    f.getContentPane().add(p);
    f.pack();
    f.show();
  }
}
