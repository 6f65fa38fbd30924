/*
 * Builds a Swing panel where a user picks the settings of a spectroscopic observation and sees the
 * values that follow from them. Each control's listener writes the chosen index or value into a
 * field. Changes to grating, camera station, grating angle and slit also recompute the central
 * wavelength, the chip edges and gaps, and the resolving power through Gratings and CCD. A grating
 * change runs through setGrating, then setCameraStation, then setGratingAngle, and also selects a
 * recommended order-blocking filter. The fields are state shared by every method here: getFilter
 * turns them into a throughput curve, and the dump methods write them out as text or XML.
 */
package sal.pfis_pipt;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sal.grid.Filter;
import sal.util.Format;

// Configuration panel for PFIS Spectroscopic observations
public class PconSpPanel extends JPanel {
    // configuration parameters
    private int 	repCount  = 1;          // repeat count
    private boolean 	polarimetry = false;    // is it polarimetry? 
    /**
     * Index into Polarizers.polConfigs, also used directly as polCombo's selected index; it is
     * reset to POL_LINEAR whenever polarimetry is unchecked.
     */
    private int         polConfig   = Polarizers.POL_LINEAR; // polarizer configurations
    private int         bsConfig    = Polarizers.BS_NORMAL;    // beamsplitter configurations
    /**
     * Index into Slits.slitChoices; Slits.getSlitWidth turns it into a width for slit loss,
     * resolving power and the dumps.
     */
    private int 	slit      = Slits.SLIT_125;	// slit width
    private int 	grating   = Gratings.GR_3000;	// grating
    /**
     * Detent index; getCameraAngle derives the angle from it, so station 0 gives 0 deg and station
     * n > 0 gives 1 + 0.75n deg.
     */
    private int 	cameraStation = 0;	// camera articulation station
    /**
     * Degrees; setCameraStation sets this to half the camera angle, so it can hold a fraction the
     * slider cannot show.
     */
    private double 	gratingAngle  = 0.0;	// grating angle
    private int         filter        = Filters.FI_CLEAR;	// order blocking filter
    /**
     * Order must match maskCombo's entries, because mask is both the combo index and the index
     * used here in the dumps.
     */
    private String[] 	maskChoices  = { "longslit", "MOS" };// focal plane mask
    private int 	mask         = 0;	// focal plane mask


    /**
     * Seeing used for slit loss and the grating term in getFilter; only setFWHM changes it.
     */
    private double	fwhm      = 1.0;	// typical seeing 

    private JLabel  repCountLabel  = new JLabel("Repeat Count:");

    private JCheckBox polCheckBox  = new JCheckBox("Polarimetry?");
    private JLabel  polComboLabel  = new JLabel("Polarimetry Configuration: ");
    private JComboBox polCombo  = new JComboBox(Polarizers.polConfigs);

    private JLabel  bsComboLabel  = new JLabel("Beamsplitter Configuration: ");
    private JComboBox bsCombo  = new JComboBox(Polarizers.bsConfigs);

    private JLabel  slitComboLabel  = new JLabel("Slit Width:");
    private JComboBox slitCombo  = new JComboBox(Slits.slitChoices);

    private JLabel  maskComboLabel  = new JLabel("Mask Type:");
    private JComboBox maskCombo  = new JComboBox(maskChoices);

    private JLabel  slitLossLabel  = new JLabel("Slit Throughput:");
    private JLabel  slitLossValue  = new JLabel("0.0");

    private JLabel  gratingComboLabel  = new JLabel("Grating:");
    private JComboBox gratingCombo  = new JComboBox(Gratings.gratingChoices);

    private JLabel  	       cameraStationLabel  = new JLabel("Camera Station:");
    /**
     * The setGrating call in the constructor replaces this 0..132 range before the panel is shown.
     */
    private JSlider            cameraStationSlider = new JSlider(0, 132, 0);// min = 0, max = 132, init = 0
    private JLabel  	       cameraAngleValue    = new JLabel("0.00 deg");

    private JLabel  gratingAngleLabel  = new JLabel("Grating Angle:");
    /**
     * Holds whole degrees only, so setGratingAngle has to keep the exact angle in the field.
     */
    private JSlider gratingAngleSlider = new JSlider(0, 100, 0);// min = 0, max = 100, init = 0
    private JLabel  gratingAngleValue  = new JLabel("0.00 deg");

    private JLabel  respowLabel = new JLabel("Resolving Power: ", SwingConstants.RIGHT);
    private JLabel  respowValue = new JLabel();

    private JLabel  bceLabel = new JLabel("Blue chip edge: ", SwingConstants.RIGHT);
    private JLabel  bceValue = new JLabel();

    private JLabel  bcgLabel = new JLabel("Blue chip gap: ", SwingConstants.RIGHT);
    private JLabel  bcgValue = new JLabel();

    private JLabel  waveLabel = new JLabel("Central Wavelength: ", SwingConstants.RIGHT);
    private JLabel  waveValue = new JLabel();

    private JLabel  rcgLabel = new JLabel("Red chip gap: ", SwingConstants.RIGHT);
    private JLabel  rcgValue = new JLabel();

    private JLabel  rceLabel = new JLabel("Red chip edge: ", SwingConstants.RIGHT);
    private JLabel  rceValue = new JLabel();

    // the order-blocking filter
    JLabel  filterComboLabel  = new JLabel("Order Blocking Filter:");
    /**
     * setCameraStation also changes this combo's selection to the filter recommended for the
     * current grating and angle.
     */
    private  JComboBox filterCombo  = new JComboBox(Filters.filterChoices);


    public PconSpPanel() {
	repCountLabel.setToolTipText("Run the procedure this many times");
	// Kept local because only its listener reads it; item at index i is i + 1, which
	// repCountComboItemStateChanged relies on.
	JComboBox repCountCombo = new JComboBox();
	for (int i = 1; i <= 32; i++)
	    repCountCombo.addItem(new Integer(i));
	repCountCombo.setSelectedIndex(0);

	// Starts unchecked to match polarimetry = false, which is why both polarimetry combos start
	// disabled.
	polCheckBox.setSelected(false);
	polCheckBox.setToolTipText("Really, Alex?");

	polComboLabel.setToolTipText("Type of Polarimetry");
        // The Polarizers constants are used as combo indices here and in the listeners, so they
        // must stay in step with the choice arrays.
        polCombo.setSelectedIndex(polConfig);
        polCombo.setEnabled(false);

	bsComboLabel.setToolTipText("Really, Sam?");
        bsCombo.setSelectedIndex(bsConfig);
        bsCombo.setEnabled(false);

	cameraStationLabel.setToolTipText("Stations are 0.75 deg apart");
	cameraStationSlider.setMajorTickSpacing(10);
	cameraStationSlider.setMinorTickSpacing(1);
	cameraStationSlider.setPaintTicks(true);
	cameraStationSlider.setPaintLabels(true);


	gratingAngleLabel.setToolTipText("Move off-Littrow with this");
	gratingAngleSlider.setMajorTickSpacing(10);
	gratingAngleSlider.setMinorTickSpacing(1);
	gratingAngleSlider.setPaintTicks(true);
	gratingAngleSlider.setPaintLabels(true);

	slitComboLabel.setToolTipText("Slit losses depend on the seeing");
        // Runs before any listener is attached, so no slit loss is computed and slitLossValue
        // keeps its placeholder text until the slit changes or setFWHM is called.
        slitCombo.setSelectedIndex(slit);

	maskComboLabel.setToolTipText("The type of focal plane mask");
        maskCombo.setSelectedIndex(mask);

	slitLossLabel.setToolTipText("Convolves seeing, telescope optics and slit width");

	gratingComboLabel.setToolTipText("Affects resolution and wavelength coverage");
        gratingCombo.setSelectedIndex(grating);
	// Called before the listeners exist, so it sets the slider range, station, grating angle,
	// filter selection and result labels without any handler firing; setCameraStation and
	// setGratingAngle write their fields directly.
	setGrating(grating);

	cameraStationLabel.setToolTipText("Detentes quantize this to 0.75 degree spacings");

	filterComboLabel.setToolTipText("Standard Order-blocking Filters");
        filterCombo.setSelectedIndex(filter);

	respowLabel.setToolTipText("At the central wavelength...");

	waveLabel.setToolTipText("Depends on the grating and camera angles");
        

	// Rows stack top to bottom: repeat count, polarimetry, slit and mask, grating, then the two
	// sliders with the result grid, then the filter.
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
	p2.add(slitComboLabel);
	p2.add(slitCombo);
	p2.add(maskComboLabel);
	p2.add(maskCombo);
	p2.add(slitLossLabel);
	p2.add(slitLossValue);
	b.add(p2);
	JPanel p3 = new JPanel();
	p3.add(gratingComboLabel);
	p3.add(gratingCombo);
	b.add(p3);
	JPanel camPanel = new JPanel(new BorderLayout());
	camPanel.add(cameraStationLabel, BorderLayout.WEST);
	camPanel.add(cameraStationSlider, BorderLayout.CENTER);
	camPanel.add(cameraAngleValue, BorderLayout.EAST);
	JPanel grPanel = new JPanel(new BorderLayout());
	grPanel.add(gratingAngleLabel, BorderLayout.WEST);
	grPanel.add(gratingAngleSlider, BorderLayout.CENTER);
	grPanel.add(gratingAngleValue, BorderLayout.EAST);
	JPanel dataPanel = new JPanel(new GridLayout(0, 2));
        dataPanel.add(respowLabel);
        dataPanel.add(respowValue);
        dataPanel.add(bceLabel);
        dataPanel.add(bceValue);
        dataPanel.add(bcgLabel);
        dataPanel.add(bcgValue);
        dataPanel.add(waveLabel);
        dataPanel.add(waveValue);
        dataPanel.add(rcgLabel);
        dataPanel.add(rcgValue);
        dataPanel.add(rceLabel);
        dataPanel.add(rceValue);
        JPanel p4 = new JPanel(new BorderLayout());
	// The two slider rows share the center of p4, and the label/value grid sits to their east.
	JPanel q = new JPanel(new GridLayout(2, 1));
        q.add(camPanel);
        q.add(grPanel);
        p4.add(q, BorderLayout.CENTER);
        p4.add(dataPanel, BorderLayout.EAST);
	b.add(p4);
	JPanel p5 = new JPanel();
	p5.add(filterComboLabel);
	p5.add(filterCombo);
	b.add(p5);
	add(b);


	// Listeners are attached only after the initial state is set. From here on, the programmatic
	// setValue and setSelectedIndex calls in the setters fire these handlers too.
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
	slitCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
		    slitComboItemStateChanged(event);
		}
	    });
	maskCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
		    maskComboItemStateChanged(event);
		}
	    });
	gratingCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
		    gratingComboItemStateChanged(event);
		}
	    });
	cameraStationSlider.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent event) {
		    cameraStationStateChanged(event);
		}
	    });
	gratingAngleSlider.addChangeListener(new ChangeListener() {
		public void stateChanged(ChangeEvent event) {
		    gratingAngleStateChanged(event);
		}
	    });
	filterCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
		    filterComboItemStateChanged(event);
		}
	    });
    }

    private void repCountComboItemStateChanged(ItemEvent e) {
	// A combo change fires DESELECTED for the old item and SELECTED for the new one; handling only
	// SELECTED processes each change once.
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    JComboBox combo = (JComboBox)e.getSource();
	    // Index 0 holds 1, so for example index 3 gives a repeat count of 4.
	    repCount = 1 + combo.getSelectedIndex();
	    System.out.println(getClass().getName() + ".repcount: " + repCount);
	}
    }

    /**
     * Checking enables the combos and keeps their previous choices. Unchecking resets both fields
     * to their defaults before resetting the combos, so the listeners fired by setSelectedIndex
     * store the same values back.
     */
    private void polCheckBoxItemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED) {
            polarimetry = true;
	    polCombo.setEnabled(true);
	    bsCombo.setEnabled(true);
        }
        else {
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
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    JComboBox combo = (JComboBox)e.getSource();
	    polConfig = combo.getSelectedIndex();
	    System.out.println(getClass().getName() + ".polConfig: " + polConfig);
	}
    }

    private void bsComboItemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    JComboBox combo = (JComboBox)e.getSource();
	    bsConfig = combo.getSelectedIndex();
	    System.out.println(getClass().getName() + ".bsConfig: " + bsConfig);
	}
    }

    private void slitComboItemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    JComboBox combo = (JComboBox)e.getSource();
	    slit = combo.getSelectedIndex();
            // Builds a Slits for the current width and seeing to get the throughput fraction,
            // shown here with three decimals.
            double f = (new Slits(Slits.getSlitWidth(slit), fwhm)).getSlitLoss();
            slitLossValue.setText(Format.ffmt(f, 5, 3));

	    // update the resolving power
	    double cameraAngle = getCameraAngle(cameraStation);
	    double wave = Gratings.getCentralWavelength(grating, cameraAngle, gratingAngle);
	    setWave(wave);
	    double rp = Gratings.getResolvingPower(grating, cameraAngle, gratingAngle, slit);
	    respowValue.setText(Format.ffmt(rp, 8, 1));
	}
    }

    private void maskComboItemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    JComboBox combo = (JComboBox)e.getSource();
	    // Only recorded; the mask affects nothing but the two configuration dumps.
	    mask = combo.getSelectedIndex();
	}
    }

    private void gratingComboItemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    JComboBox combo = (JComboBox)e.getSource();
	    // Shadows the field; setGrating stores it and recomputes everything that depends on the
	    // grating.
	    int grating = combo.getSelectedIndex();
	    setGrating(grating);
	}
    }

    public void cameraStationStateChanged(ChangeEvent e) {
	JSlider slider = (JSlider)e.getSource();
	// Slider values are whole station numbers, so setCameraStation's re-entrant call writes the
	// same station it already holds and stops there.
	int cameraStation = slider.getValue();
	System.out.println(getClass().getName() + ": cameraStation: " + cameraStation);
	setCameraStation(cameraStation);
    }

    public void gratingAngleStateChanged(ChangeEvent e) {
	JSlider slider = (JSlider)e.getSource();
	// The int slider value is widened, so a value from the slider is always a whole number of
	// degrees.
	double gratingAngle = slider.getValue();
	System.out.println(getClass().getName() + ": gratingAngle: " + gratingAngle);
	setGratingAngle(gratingAngle);
    }

    private void filterComboItemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    JComboBox combo = (JComboBox)e.getSource();
	    // Also runs when setCameraStation changes the combo after listeners are attached, which is
	    // how the recommended filter reaches this field.
	    filter = combo.getSelectedIndex();
	}
    }

    public int getRepCount() {
	return repCount;
    }
    /**
     * Counts exposures: repCount alone without polarimetry, four per repeat for POL_LINEAR, and
     * eight per repeat for any other configuration; for example, repCount 2 with a non-linear
     * configuration gives 16.
     */
    public int getReps() {
	int n = repCount;
	if (polarimetry) {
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

    public int getStokes() {
	// return the number of Stokes cubes to be generated
	int stokes;
	if (polarimetry) {
	    // Polarizers decides how many Stokes cubes the configuration yields.
	    stokes = Polarizers.getStokes(polConfig);
	}
	else {
	    // normal spectroscopy, generates an I cube
	    stokes = 1;
	}
	return stokes;
    }
    public int getGratingChoice() {
	return grating;
    }
    /**
     * Sets the slider bounds from the stations getCameraStation returns for the recommended
     * minimum and maximum, then moves to the station nearest the recommended angle. That station's
     * detent angle, not the recommended one, drives the later steps. For example, a recommendation
     * of 30.0 deg gives station (int)(0.5 + 29/0.75) = 39, whose angle is 30.25 deg.
     */
    public void setGrating(int grating) {
	this.grating = grating;
	double cameraAngle = Gratings.getRecommendedAngle(this.grating);
	double wmin = Gratings.getRecommendedMin(this.grating);
	double wmax = Gratings.getRecommendedMax(this.grating);
	int s1 = getCameraStation((int)wmin);
	int s2 = getCameraStation((int)wmax);
	// JSlider clamps its value when the range changes, which fires cameraStationStateChanged once
	// listeners exist; setCameraStation below then sets the station it wants.
	cameraStationSlider.setMinimum(s1);
	cameraStationSlider.setMaximum(s2);
	int cameraStation = getCameraStation(cameraAngle);
	setCameraStation(cameraStation);
	cameraAngle = getCameraAngle(cameraStation);

	// update the wavelength info
	double wave = Gratings.getCentralWavelength(this.grating, cameraAngle, gratingAngle);
	setWave(wave);

	// update the resolving power
	double rp = Gratings.getResolvingPower(this.grating, cameraAngle, gratingAngle, slit);
	respowValue.setText(Format.ffmt(rp, 8, 1));
    }
    public int getGratingFrequency() {
	return Gratings.getGratingFrequency(grating);
    }
	
    public int getFilterChoice() {
	return filter;
    }
    public int getCameraStation() {
	return cameraStation;
    }
    /**
     * Inverse of getCameraAngle, rounded to the nearest detent; any angle of 1.0 or less maps to
     * station 0. For example, 10.0 deg gives (int)(0.5 + 12) = 12, and 12 maps back to 10.0 deg.
     */
    public int getCameraStation(double cameraAngle) {
	int cameraStation = 0;
	if (cameraAngle > 1.0)
	    cameraStation = (int)(0.5 + (cameraAngle - 1.0)/0.75);
	return cameraStation;
    }
    public void setCameraStation(int cameraStation) {
	// Stored before the slider is moved, so the listener fired by setValue sees the same station,
	// and setValue with an unchanged value fires nothing more.
	this.cameraStation = cameraStation;
	System.out.println(getClass().getName() + ": cameraAngle: " + cameraStation);
	double cameraAngle = getCameraAngle(cameraStation);
	System.out.println(getClass().getName() + ": artStation: " + cameraAngle);

	cameraStationSlider.setValue(cameraStation);
	cameraAngleValue.setText(Format.ffmt(cameraAngle, 8, 2) + " deg");

	// adjust grating angle and order-blocking filter
	setGratingAngle(cameraAngle/2.0);
	int filter = Filters.getRecommendedFilter(grating, cameraAngle/2.0);
	filterCombo.setSelectedIndex(filter);
    }
    public double getCameraAngle() {
	double cameraAngle = getCameraAngle(cameraStation);
        return cameraAngle;
    }
    /**
     * Station 4 gives 1 + 3.0 = 4.0 deg, and station 132 gives 100.0 deg; station 0 is treated as
     * 0 deg, not 1.0.
     */
    public double getCameraAngle(int cameraStation) {
	double cameraAngle = 0.0;
	if (cameraStation > 0)
	    cameraAngle = 1.0 + 0.75*cameraStation;
	return cameraAngle;
    }


    public double getGratingAngle() {
	return gratingAngle;
    }
    public void setGratingAngle(double angle) {
	// The slider holds whole degrees only, so the cast drops any fractional part of the angle. Its
	// listener stores that whole value, so the exact angle is stored after it.
	gratingAngleSlider.setValue((int)angle);
	gratingAngle = angle;
	gratingAngleValue.setText(Format.ffmt(gratingAngle, 8, 2) + " deg");

	// update the rest of the output
	double cameraAngle = getCameraAngle(cameraStation);
	// CCD derives the chip edges, gaps and central wavelength from both angles and the grating's
	// line frequency. The blue gap is passed as (bgf, bgn) and the red as (rgn, rgf), which sets
	// the order each range is printed in.
	CCD ccd = new CCD(gratingAngle, cameraAngle, Gratings.getGratingFrequency(grating));
	setBce(ccd.getBce());
	setBcg(ccd.getBgf(), ccd.getBgn());
	setWave(ccd.getCw());
	setRcg(ccd.getRgn(), ccd.getRgf());
	setRce(ccd.getRce());

	// update the resolving power
	double rp = Gratings.getResolvingPower(grating, cameraAngle, gratingAngle, slit);
	respowValue.setText(Format.ffmt(rp, 8, 1));
    }
    public double getSlitWidth() {
        return Slits.getSlitWidth(slit);
    }

    /**
     * These setters only format labels: width 8 with one decimal, followed by the unit.
     */
    public void setBce(double wave) {
	bceValue.setText(Format.ffmt(wave, 8, 1) + " A");
    }
    public void setBcg(double wave1, double wave2) {
	String s1 = Format.ffmt(wave1, 8, 1);
	String s2 = Format.ffmt(wave2, 8, 1);
	String s3 = s1 + "-" + s2 + " A";
	bcgValue.setText(s3);
    }
    public void setWave(double wave) {
	waveValue.setText(Format.ffmt(wave, 8, 1) + " A");
    }
    public void setRcg(double wave1, double wave2) {
	String s1 = Format.ffmt(wave1, 8, 1);
	String s2 = Format.ffmt(wave2, 8, 1);
	String s3 = s1 + "-" + s2 + " A";
	rcgValue.setText(s3);
    }
    public void setRce(double wave) {
	rceValue.setText(Format.ffmt(wave, 8, 1) + " A");
    }

    /**
     * Sets only the label; the next grating, station, angle or slit change overwrites it with a
     * computed value.
     */
    public void setResPow(double resPow)
    {
        respowValue.setText(Format.ffmt(resPow, 8, 1));
    }

    /**
     * Stores the seeing and refreshes the slit throughput label with two decimals. Resolving power
     * and the wavelength labels are not recomputed, but getFilter uses the new seeing.
     */
    public void setFWHM(double fwhm) {
        this.fwhm = fwhm;
        double f = (new Slits(Slits.getSlitWidth(slit), this.fwhm)).getSlitLoss();
        slitLossValue.setText(Format.ffmt(f, 4, 2));
    }

    /**
     * Starts from a flat 1.0 curve and multiplies in, in turn, slit loss, optics, the polarizers
     * only when polarimetry is on, the grating at the current angles and seeing, the
     * order-blocking filter, and the detector QE. A new Filter is built on each call, so it
     * reflects the state at that moment.
     */
    public Filter getFilter() {
	System.out.println(getClass().getName() + ".getFilter:");	
        Filter f = new Filter(1.0);
        f.setName("Spectroscopy");
        f.scale(new Slits(Slits.getSlitWidth(slit), fwhm).getSlitLoss());
        f.scale(new Optics());

        // polarimetry configuration
        if (polarimetry) {
            f.scale(new Polarizers(polConfig, bsConfig));
	}

        // the gratings
	double cameraAngle = getCameraAngle(cameraStation);
        f.scale(new Gratings(grating, cameraAngle, gratingAngle, fwhm));
	System.out.println(getClass().getName() + ".getFilter: ymax: " + f.ymax());

	// the filters
        f.scale(new Filters(filter));

	// the camera's QE
	f.scale(new CCDQE(gratingAngle, cameraAngle, Gratings.getGratingFrequency(grating)));

        return f;
    }

    // return a configuration dump
    public String dumpConfig() {
	// Writes display names from the choice arrays, adds the polarimetry block only when that is
	// enabled, and gives the station together with its derived angle in degrees.
	StringBuffer sb = new StringBuffer();
	sb.append("Configuration: ");
	sb.append("spectroscopy");
	sb.append("\n");
	if (polarimetry)
	    sb.append(Polarizers.getConfig(polConfig, bsConfig));
	sb.append("Grating: " + Gratings.gratingChoices[grating] + "\n");
	sb.append("Grating Angle: " + gratingAngle + " deg\n");
	sb.append("Filter Id: " + Filters.filterChoices[filter] + "\n");
	double cameraAngle = getCameraAngle(cameraStation);
	sb.append("Articulation Station: " + cameraStation + " (" + cameraAngle + " deg)\n");
	sb.append("Mask Type: " + maskChoices[mask] + "\n");
	sb.append("Slit Width: " + Slits.getSlitWidth(slit) + " arcsec\n");
	return sb.toString();
    }

    // return a configuration dump
    public String dumpConfigXml() {
	// Writes codes from Gratings and Filters instead of display names, and only the station
	// number, without its angle.
	StringBuffer sb = new StringBuffer();
	sb.append("<PfisConfig>\n");
	sb.append("<Config>spectroscopy</Config>\n");
	if (polarimetry)
	    sb.append(Polarizers.getConfigXml(polConfig, bsConfig));
	sb.append("<Grating>" + Gratings.getGratingCode(grating) + "</Grating>\n");
	sb.append("<GratingAngle>" + gratingAngle + "</GratingAngle>\n");
	sb.append("<FilterId>" + Filters.getFilterCode(filter) + "</FilterId>\n");
	sb.append("<ArtStation>" + cameraStation + "</ArtStation>\n");
	sb.append("<MaskType>" + maskChoices[mask] + "</MaskType>\n");
	sb.append("<SlitWidth>" + Slits.getSlitWidth(slit) + "</SlitWidth>\n");
	sb.append("</PfisConfig>\n");
	return sb.toString();
    }

    // return a procedure dump
    public String dumpProcedure() {
	// Writes a repeat count line only when it is above 1; with no polarimetry the procedure is
	// "normal".
	StringBuffer sb = new StringBuffer();
	if (polarimetry) 
	    sb.append(Polarizers.getProcedure(polConfig));
	else
	    sb.append("Procedure: normal\n");
	if (repCount > 1)
	    sb.append("Procedure RepCount: " + repCount + "\n");
	return sb.toString();
    }

    // return a procedure dump
    public String dumpProcedureXml() {
	// Always writes the RepCount attribute, including when it is 1, unlike the text dump.
	StringBuffer sb = new StringBuffer();
	sb.append("<PfisProcedure RepCount=\"" + repCount + "\">\n");
	if (polarimetry) 
	    sb.append(Polarizers.getProcedureXml(polConfig));
	else
	    sb.append("<Procedure>normal</Procedure>\n");
	sb.append("</PfisProcedure>\n");
	return sb.toString();
    }
            
    /**
     * Shows the panel alone in a frame; the result labels are already filled because the
     * constructor ran setGrating.
     */
    public static void main(String[] args) {
	PconSpPanel p = new PconSpPanel();

	JFrame f = new JFrame("Spectroscopy Panel");
	f.getContentPane().add(p);
	f.pack();
	f.show();
    }
}
