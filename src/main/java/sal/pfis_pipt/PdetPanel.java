/*
 * Swing panel that collects detector readout settings and turns them into overhead, gain, noise,
 * full-well and saturation figures for an exposure calculation. Each control's listener copies the
 * new value or index into a field, and the settings that change readout time then call setOverhead
 * to refresh the overhead and readout-count labels. The two expose overloads read those fields,
 * hand them with the caller's spectra and filter to an Exposure, and write the resulting SNR and
 * saturation percentage back into labels. dumpDetector and dumpDetectorXml render the same state
 * as text or XML.
 */
package sal.pfis_pipt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sal.grid.Filter;
import sal.grid.Spectrum;
import sal.util.Format;

public class PdetPanel extends JPanel
{
   // Static definitions
   public final static int DETMODE_NORMAL      = 0;
   public final static int DETMODE_FT          = 1;
   public final static int DETMODE_SHUFFLE     = 2;
   public final static int DETMODE_VIDEO       = 3;
   public final static int DETMODE_DRIFT       = 4;
   private String[] modeChoices = 
       {"normal", "frame_transfer", "shuffle", "video", "drift_scan"};
   private int modeChoice = DETMODE_NORMAL;

   public final static int CALC_NONE      = 0;
   public final static int CALC_APERTURE  = 1;
   public final static int CALC_STAR      = 2;
   public final static int CALC_PEAKUP    = 3;
   private String[] calcChoices = 
       {"none", "aperture", "star", "peakup"};
   private int calcChoice = CALC_NONE;

   /**
    * Readouts per exposure, kept in step with N_rSpinner (limited to 1..64 by its model);
    * multiplied by nReps wherever readouts per observation are needed.
    */
   private int N_r = 2;

   /**
    * Indices into rowChoices, so ROWS_4096 (6) selects "4096"; getNrows parses the chosen string
    * back into a row count.
    */
   public final static int ROWS_64   = 0;
   public final static int ROWS_128  = 1;
   public final static int ROWS_256  = 2;
   public final static int ROWS_512  = 3;
   public final static int ROWS_1024 = 4;
   public final static int ROWS_2048 = 5;
   public final static int ROWS_4096 = 6;
   private String[] rowChoices = 
       {"64", "128", "256", "512", "1024", "2048", "4096"};
   private int rowChoice = ROWS_4096;

   /**
    * Indices into both binChoices and binFactors, so the two arrays must stay in the same order;
    * e.g. BIN_3x3 (4) gives "3x3" and factor 9.
    */
   public final static int BIN_1x1 = 0;
   public final static int BIN_1x2 = 1;
   public final static int BIN_2x1 = 2;
   public final static int BIN_2x2 = 3;
   public final static int BIN_3x3 = 4;
   public final static int BIN_4x4 = 5;
   private String[] binChoices = 
       {"1x1", "1x2", "2x1", "2x2", "3x3", "4x4"};
   private int binChoice = BIN_2x2;
   /**
    * Detector pixels per bin, xbin*ybin for the same index in binChoices; getNbins divides the
    * pixel count by this.
    */
   private int[] binFactors = {1, 2, 2, 4, 9, 16};

   /**
    * Gain and readout-speed indices are combined in getGain and getNoise to pick one of four table
    * entries.
    */
   public final static int GAIN_FAINT = 0;
   public final static int GAIN_BRIGHT = 1;
   private String[] gainChoices = {"faint", "bright"};
   private int gainChoice = GAIN_FAINT;

   public final static int ROS_SLOW = 0;
   public final static int ROS_FAST = 1;
   private String[] rosChoices = {"slow", "fast"};
   private int rosChoice = ROS_SLOW;

   /**
    * Observation time in seconds, mirrored from TSpinner; nReps is set from outside through
    * setNReps or by the expose overloads.
    */
   private double T = 3600.d;
   private int nReps = 1;

   private JButton exposeButton = new JButton("Expose");

   private JLabel TSpinnerLabel = new JLabel("Observation Time (s):");
   /**
    * Spinner allows 0 to 7200 s in 60 s steps, starting at the 3600 s default held in T.
    */
   private SpinnerNumberModel TSpinnerModel 
       = new SpinnerNumberModel(T, 0.d, 7200.d, 60.d);
   private JSpinner TSpinner = new JSpinner(TSpinnerModel);
   private JLabel ohLabel = new JLabel("Overhead Time:");
   private JLabel ohValue = new JLabel("0.0 s", JLabel.RIGHT);
   private JLabel N_rSpinnerLabel = new JLabel("Readouts per Exposure:");
   /**
    * Starts at the default N_r of 2 and steps by one between 1 and 64.
    */
   private SpinnerNumberModel N_rSpinnerModel 
       = new SpinnerNumberModel(N_r, 1, 64, 1);
   private JSpinner N_rSpinner = new JSpinner(N_rSpinnerModel);
   private JLabel roLabel = new JLabel("Readouts per Observation:");
   private JLabel roValue = new JLabel("0", JLabel.RIGHT);
   private JLabel binComboLabel = new JLabel("Binning:");
   private JComboBox binCombo = new JComboBox(binChoices);
   private JLabel gainComboLabel = new JLabel("Gain:");
   private JComboBox gainCombo = new JComboBox(gainChoices);
   private JLabel rosComboLabel = new JLabel("Readout Speed:");
   private JComboBox rosCombo = new JComboBox(rosChoices);
   private JLabel rowComboLabel = new JLabel("Readout Window (rows):");
   private JComboBox rowCombo = new JComboBox(rowChoices);
   private JLabel snrLabel = new JLabel("Signal-to-Noise Ratio:");
   private JLabel snrValue = new JLabel("0.0", JLabel.RIGHT);
   private JLabel satLabel = new JLabel("Pixel Saturation:");
   private JLabel satValue = new JLabel("TBD");

   public PdetPanel()
   {
      TSpinnerLabel.setToolTipText("Longer times for better SNR!");
      ohLabel.setToolTipText("Readout Overhead in seconds.");
      N_rSpinnerLabel.setToolTipText("This many readouts per exposure");
      roLabel.setToolTipText("Includes Procedure Reps, Polarimetry & F-P Patterns");
      binComboLabel.setToolTipText("Binning reduces readout noice per sample");
      // The selections are made before any listener is attached below, so they fire no handlers;
      // ohValue and roValue keep their initial text until a setting changes or setNReps is called.
      binCombo.setSelectedIndex(binChoice);
      gainComboLabel.setToolTipText("Amplifier Gain");
      gainCombo.setSelectedIndex(gainChoice);
      rosComboLabel.setToolTipText("Fast readouts increase readout noise");
      rosCombo.setSelectedIndex(rosChoice);
      rowComboLabel.setToolTipText("Faster readouts with fewer rows");
      rowCombo.setSelectedIndex(rowChoice);
      exposeButton.setToolTipText("Click this to make an exposure");
      snrLabel.setToolTipText("Integrated over all wavelengths\n(and RMS per resolution element for spectroscopy)");
      satLabel.setToolTipText("Do yo need more readouts?");

      // One flow panel per row of controls, stacked vertically; the box sits at the top and the
      // Expose button at the bottom of the border layout.
      Box b = new Box(BoxLayout.Y_AXIS);

      JPanel p = new JPanel();
      p.add(TSpinnerLabel);
      p.add(TSpinner);
      p.add(ohLabel);
      p.add(ohValue);
      b.add(p);

      JPanel p1 = new JPanel();
      p1.add(N_rSpinnerLabel);
      p1.add(N_rSpinner);
      p1.add(roLabel);
      p1.add(roValue);
      b.add(p1);

      JPanel p2 = new JPanel();
      p2.add(binComboLabel);
      p2.add(binCombo);
      b.add(p2);

      JPanel p3 = new JPanel();
      p3.add(gainComboLabel);
      p3.add(gainCombo);
      b.add(p3);

      JPanel p4 = new JPanel();
      p4.add(rosComboLabel);
      p4.add(rosCombo);
      b.add(p4);

      JPanel p5 = new JPanel();
      p5.add(rowComboLabel);
      p5.add(rowCombo);
      b.add(p5);

      JPanel p6 = new JPanel();
      p6.add(snrLabel);
      p6.add(snrValue);
      p6.add(satLabel);
      p6.add(satValue);
      b.add(p6);

      setLayout(new BorderLayout());
      add(b, BorderLayout.NORTH);
      add(exposeButton, BorderLayout.SOUTH);

      // Each anonymous listener only forwards to a private handler method so the handling code
      // stays in named methods.
      exposeButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            exposeButton_ActionPerformed(e);
         }
      });

      TSpinner.addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            TSpinnerStateChanged(e);
         }
      });

      N_rSpinner.addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            N_rSpinnerStateChanged(e);
         }
      });

      binCombo.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent event)
         {
            binComboItemStateChanged(event);
         }
      });

      gainCombo.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent event)
         {
            gainComboItemStateChanged(event);
         }
      });

      rosCombo.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent event)
         {
            rosComboItemStateChanged(event);
         }
      });

      rowCombo.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent event)
         {
            rowComboItemStateChanged(event);
         }
      });

   }

   /**
    * Stores the new observation time without refreshing the overhead, because getOverhead does not
    * depend on T.
    */
   private void TSpinnerStateChanged(ChangeEvent e)
   {
      JSpinner spinner = (JSpinner) e.getSource();
      SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
      T = model.getNumber().doubleValue();
      System.out.println(getClass().getName() + ".T: " + T);
   }

   /**
    * Overhead and readouts per observation both scale with N_r, so both labels are refreshed here.
    */
   private void N_rSpinnerStateChanged(ChangeEvent e)
   {
      JSpinner spinner = (JSpinner) e.getSource();
      SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
      N_r = model.getNumber().intValue();
      System.out.println(getClass().getName() + ".N_r: " + N_r);
      setOverhead();
   }

   /**
    * A combo box reports a DESELECTED event for the old item and a SELECTED event for the new one;
    * acting only on SELECTED updates the state once per change.
    */
   private void binComboItemStateChanged(ItemEvent e)
   {
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         JComboBox combo = (JComboBox) e.getSource();
         binChoice = combo.getSelectedIndex();
         setOverhead();
      }
   }

   /**
    * Gain affects only getGain and getNoise, which are read at expose time, so no overhead refresh
    * is needed.
    */
   private void gainComboItemStateChanged(ItemEvent e)
   {
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         JComboBox combo = (JComboBox) e.getSource();
         gainChoice = combo.getSelectedIndex();
      }
   }

   /**
    * Readout speed changes the per-bin readout time, so the overhead labels are refreshed.
    */
   private void rosComboItemStateChanged(ItemEvent e)
   {
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         JComboBox combo = (JComboBox) e.getSource();
         rosChoice = combo.getSelectedIndex();
         setOverhead();
      }
   }

   /**
    * The row window changes the number of bins read out, so the overhead labels are refreshed.
    */
   private void rowComboItemStateChanged(ItemEvent e)
   {
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         JComboBox combo = (JComboBox) e.getSource();
         rowChoice = combo.getSelectedIndex();
         setOverhead();
      }
   }

   public void exposeButton_ActionPerformed(ActionEvent event)
   {
   }

   /**
    * Forwards an outside listener to the Expose button so clicks reach code outside this panel.
    */
   public void addActionListener(ActionListener who)
   {
      exposeButton.addActionListener(who);
   }

   /**
    * Stores the repetition count and refreshes the overhead and readout-count labels, which both
    * multiply by nReps.
    */
   public void setNReps(int nReps)
   {
      this.nReps = nReps;
      setOverhead();
   }

   public double getT()
   {
      return T;
   }

   /**
    * Readout time per bin in seconds: 3e-6 for fast, 10e-6 for slow; any other index is treated as
    * slow.
    */
   public double getT_r()
   {
      double T_r = 0.d;
      switch (rosChoice)
      {
         case ROS_FAST:
            T_r = 3.e-6d;
            break;

         case ROS_SLOW:
         default:
            T_r = 10.e-6d;
            break;
      }
      return T_r;
   }

   /**
    * Looks up gain by readout speed, then gain setting; an index outside the tables leaves 0.
    * getSaturation multiplies the 16-bit count range by this value.
    */
   public double getGain()
   {
      double gain = 0.d;
      switch (rosChoice)
      {
         case ROS_SLOW:
            switch (gainChoice)
            {
               case GAIN_FAINT:
                  gain = 1.2d;
                  break;

               case GAIN_BRIGHT:
                  gain = 2.5d;
                  break;

               default:
                  break;
            }
            break;

         case ROS_FAST:
            switch (gainChoice)
            {
               case GAIN_FAINT:
                  gain = 4.6d;
                  break;

               case GAIN_BRIGHT:
                  gain = 9.9d;
                  break;

               default:
                  break;
            }
            break;

         default:
            break;
      }
      return gain;
   }

   /**
    * Same two-level lookup as getGain but for readout noise, which the expose overloads pass to
    * Exposure; unknown indices give 0.
    */
   public double getNoise()
   {
      double noise = 0.d;
      switch (rosChoice)
      {
         case ROS_SLOW:
            switch (gainChoice)
            {
               case GAIN_FAINT:
                  noise = 2.5d;
                  break;

               case GAIN_BRIGHT:
                  noise = 3.2d;
                  break;

               default:
                  break;
            }
            break;

         case ROS_FAST:
            switch (gainChoice)
            {
               case GAIN_FAINT:
                  noise = 5.4d;
                  break;

               case GAIN_BRIGHT:
                  noise = 8.7d;
                  break;

               default:
                  break;
            }
            break;

         default:
            break;
      }
      return noise;
   }

   /**
    * Parses the selected label, e.g. rowChoice 2 gives "256" and so 256; every entry in rowChoices
    * is numeric, so the parse cannot fail.
    */
   public int getNrows()
   {
      String s = rowChoices[rowChoice];
      Integer i = new Integer(s);
      int nRows = i.intValue();
      return nRows;
   }

   /**
    * Number of bins read per frame: 1124 times rows divided by pixels per bin, with integer
    * division. Defaults (4096 rows, 2x2) give 1124*4096/4 = 1150976; 64 rows at 3x3 gives 71936/9
    * = 7992 after truncation. The largest product, 1124*4096, fits easily in an int.
    */
   public int getNbins()
   {
      int nBins
          = (1124*getNrows())/binFactors[binChoice];
      return nBins;
   }

   public int getN_r()
   {
      return N_r;
   }

   /**
    * Column binning for the current choice; an index outside the known cases falls back to 1.
    * getYbin repeats the same switch and returns the other factor.
    */
   public int getXbin()
   {
      int xbin = 1;
      int ybin = 1;
      switch (binChoice)
      {
         case BIN_1x1:
            xbin = 1;
            ybin = 1;
            break;

         case BIN_1x2:
            xbin = 1;
            ybin = 2;
            break;

         case BIN_2x1:
            xbin = 2;
            ybin = 1;
            break;

         case BIN_2x2:
            xbin = 2;
            ybin = 2;
            break;

         case BIN_3x3:
            xbin = 3;
            ybin = 3;
            break;

         case BIN_4x4:
            xbin = 4;
            ybin = 4;
            break;

         default:
            xbin = 1;
            ybin = 1;
            break;
      }
      return xbin;
   }

   /**
    * Row binning for the current choice, e.g. BIN_1x2 gives 2 here and 1 from getXbin.
    */
   public int getYbin()
   {
      int xbin = 1;
      int ybin = 1;
      switch (binChoice)
      {
         case BIN_1x1:
            xbin = 1;
            ybin = 1;
            break;

         case BIN_1x2:
            xbin = 1;
            ybin = 2;
            break;

         case BIN_2x1:
            xbin = 2;
            ybin = 1;
            break;

         case BIN_2x2:
            xbin = 2;
            ybin = 2;
            break;

         case BIN_3x3:
            xbin = 3;
            ybin = 3;
            break;

         case BIN_4x4:
            xbin = 4;
            ybin = 4;
            break;

         default:
            xbin = 1;
            ybin = 1;
            break;
      }
      return ybin;
   }

   /**
    * Each readout costs 0.3 s plus bins times per-bin time, but never less than 1 s, and the total
    * is multiplied by readouts per observation. Defaults: 0.3 + 1150976*10e-6 = 11.80976 s, times
    * nReps 1 and N_r 2 gives about 23.62 s. Fast readout of 64 rows at 1x1 gives 0.3 + 0.216 s,
    * which is raised to 1 s.
    */
   public double getOverhead()
   {
      double readoutTime = 0.3d+getNbins()*getT_r();
      double oh = nReps*N_r*Math.max(readoutTime, 1.d);
      return oh;
   }

   /**
    * Writes the overhead and the readouts per observation (nReps*N_r, 2 by default) into their
    * labels; called after every setting that changes either value.
    */
   public void setOverhead()
   {
      double oh = getOverhead();
      ohValue.setText(Format.ffmt(oh, 6, 0) + " s");
      int n = nReps*N_r;
      roValue.setText(Format.ifmt(n, 6));
   }

   /**
    * Saturation limit is the smaller of the 65536-count range scaled by gain and the binned full
    * well. Slow, faint and 2x2 give min(65536*1.2 = 78643.2, 678000) = 78643.2.
    */
   public double getSaturation()
   {
      double saturation = Math.min(Math.pow(2.d, 16.d)*getGain(), getFullWell());
      System.out.println(getClass().getName() + ".getSaturation: saturation: " + saturation);
      return saturation;
   }

   /**
    * Shows the peak count as a percentage of the saturation limit; dividing the int by a double
    * avoids integer division, so 39321 against 78643.2 shows 50.00 %.
    */
   public void setSaturation(int nMax)
   {
      double saturation = 100.d*(nMax/getSaturation());
      satValue.setText(Format.ffmt(saturation, 6, 2) + " %");
   }

   /**
    * Full well grows with the number of pixels summed into a bin, 169500 each, capped at 3 for
    * single-column binning and at 4 otherwise. 1x2 gives 339000, while 3x3 and 4x4 both give
    * 4*169500 = 678000.
    */
   public double getFullWell()
   {
      int xbin = getXbin();
      int ybin = getYbin();
      double fullWell;
      if (xbin == 1)
      {
         // 1x1, 1x2, 1x3
         fullWell = Math.min(3, ybin)*169500;
      }
      else
      {
         // 2x1, 2x2, 3x1, 3x3, etc
         fullWell = Math.min(4, xbin*ybin)*169500;
      }
      System.out.println(getClass().getName() + ".getFullWell: fullWell: " + fullWell);
      return fullWell;
   }

   /**
    * Imaging overload: reps overwrites nReps, so the value persists for later overhead and dump
    * calls, but the overhead labels are not refreshed here. SNR from Exposure is divided by the
    * square root of steps, e.g. 4 steps halve it.
    */
   public void expose(Spectrum obj, Spectrum sky, Filter f, double fwhm,
                      int reps, int stokes, int steps)
   {
      System.out.println(getClass().getName() + ".expose: obj: " + obj);
      System.out.println(getClass().getName() + ".expose: sky: " + sky);
      System.out.println(getClass().getName() + ".expose: f: " + f);
      System.out.println(getClass().getName() + ".expose: fwhm: " + fwhm);
      System.out.println(getClass().getName() + ".expose: nReps: " + reps);
      System.out.println(getClass().getName() + ".expose: stokes: " + stokes);
      System.out.println(getClass().getName() + ".expose: steps: " + steps);

      nReps = reps;
      double T = this.T;
      // This readout time is the bin-readout part only, without the 0.3 s fixed part and 1 s floor
      // that getOverhead adds.
      double T_r = getNbins()*getT_r();
      // The local N_r is readouts per observation and shadows the field, which still holds
      // readouts per exposure.
      int N_r = nReps*this.N_r;
      double noise = getNoise();
      int xbin = getXbin();
      int ybin = getYbin();
      
      Exposure e = new Exposure(obj, sky, f);
      e.setBinning(xbin, ybin);
      e.setFWHM(fwhm);
      double snr = e.expose(T, T_r, N_r, noise, stokes);
      snr = snr/Math.sqrt(steps);
      snrValue.setText(Format.ffmt(snr, 2));
      setSaturation(e.getNmax());
   }

   /**
    * Spectroscopic overload: same state handling and SNR scaling as the imaging version, with
    * slit, nu_g and alpha forwarded to the spectroscopic Exposure.expose.
    */
   public void expose(Spectrum obj, Spectrum sky, Filter f, double fwhm,
                      double slit, int nu_g, double alpha, int reps,
                      int stokes, int steps)
   {
      System.out.println(getClass().getName() + ".expose: obj: " + obj);
      System.out.println(getClass().getName() + ".expose: sky: " + sky);
      System.out.println(getClass().getName() + ".expose: f: " + f);
      System.out.println(getClass().getName() + ".expose: fwhm: " + fwhm);
      System.out.println(getClass().getName() + ".expose: slit: " + slit);
      System.out.println(getClass().getName() + ".expose: nu_g: " + nu_g);
      System.out.println(getClass().getName() + ".expose: alpha: " + alpha);
      System.out.println(getClass().getName() + ".expose: reps: " + reps);
      System.out.println(getClass().getName() + ".expose: stokes: " + stokes);
      System.out.println(getClass().getName() + ".expose: steps: " + steps);

      nReps = reps;
      double T = this.T;
      double T_r = getNbins()*getT_r();
      int N_r = nReps*this.N_r;
      double noise = getNoise();
      int xbin = getXbin();
      int ybin = getYbin();
      
      Exposure e = new Exposure(obj, sky, f);
      e.setBinning(xbin, ybin);
      e.setFWHM(fwhm);
      double snr = e.expose(T, T_r, N_r, noise, slit, nu_g, alpha, stokes);
      snr = snr/Math.sqrt(steps);
      snrValue.setText(Format.ffmt(snr, 2));
      setSaturation(e.getNmax());
   }

   /**
    * Plain-text summary of the detector settings. Frame Count is the per-exposure N_r field, while
    * the exposure time divides T by nReps*N_r and subtracts the bin-readout time, truncated to
    * whole seconds. Defaults: 3600/2 - 11.50976 = 1788.49, shown as 1788 s.
    */
   public String dumpDetector()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("Detector Mode: normal\n");
      sb.append("Frame Count: " + N_r + "\n");
      sb.append("Frame Size: " + rowChoices[rowChoice] + " rows\n");
      sb.append("Pre-bin Rows: " + getYbin() + "\n");
      sb.append("Pre-bin Cols: " + getXbin() + "\n");
      double T = this.T;
      double T_r = getNbins()*getT_r();
      int N_r = nReps*this.N_r;
      double T_e = T/N_r - T_r;
      sb.append("Exposure Time per Readout: " + ((int) T_e) + " s\n");
      sb.append("Gain: " + gainChoices[gainChoice] + "\n");
      sb.append("Readout Speed: " + rosChoices[rosChoice] + "\n");
      return sb.toString();
   }

   /**
    * XML form of dumpDetector with the same values and the same calculation of exposure time per
    * readout, each setting in its own element.
    */
   public String dumpDetectorXml()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<PfisDetector>\n");
      sb.append("<DetMode>normal</DetMode>\n");
      sb.append("<FrameCount>" + N_r + "</FrameCount>\n");
      sb.append("<FrameSize>" + rowChoices[rowChoice] + "</FrameSize>\n");
      sb.append("<PreBinRows>" + getYbin() + "</PreBinRows>\n");
      sb.append("<PreBinCols>" + getXbin() + "</PreBinCols>\n");
      double T = this.T;
      double T_r = getNbins()*getT_r();
      int N_r = nReps*this.N_r;
      double T_e = T/N_r - T_r;
      sb.append("<ExpTime>" + ((int) T_e) + "</ExpTime>\n");
      sb.append("<Gain>" + gainChoices[gainChoice] + "</Gain>\n");
      sb.append("<ReadOutSpeed>" + rosChoices[rosChoice] + "</ReadOutSpeed>\n");
      sb.append("</PfisDetector>\n");
      return sb.toString();
   }

   /**
    * Shows the panel alone in a packed frame, using the defaults set in the constructor.
    */
   public static void main(String[] args)
   {
      PdetPanel p = new PdetPanel();
      JFrame f = new JFrame("CCD Exposure Panel");
      f.getContentPane().add(p);
      f.pack();
      f.show();
   }
}
