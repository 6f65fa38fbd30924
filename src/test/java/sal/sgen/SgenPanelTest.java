/*
 * Checks the spectrum generator panel. A Kurucz target must measure about V = 20 and show that
 * value in the UBVRI readout. The dark sky must lie between V 21.5 and 23, and a bright moon must
 * brighten it by over 3 mag. A small solarSpinner value must brighten the sky. The telescope
 * filter must equal the mirrors times atmospheric extinction at the target's zenith distance.
 */
package sal.sgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sal.Fields;
import sal.grid.Atmosphere;
import sal.grid.JohnsonFilter;
import sal.grid.Spectrum;
import sal.pfis_pipt.Mirrors;
import sal.util.Format;

public class SgenPanelTest {
    static final int I5500 = (5500 - 3200) * 4;
    /**
     * One V filter measures every spectrum; each test builds its own panel, so no panel state
     * carries over.
     */
    JohnsonFilter v = new JohnsonFilter(JohnsonFilter.V);

    @Test
    public void theKuruczTargetComesAtItsVMagnitudeIntoTheReadout() throws Exception {
        SgenPanel sp = new SgenPanel();
        ((KSPanel) Fields.get(sp, "ksp")).setSelection(true);
        Spectrum ts = sp.getTargetSpectrum();
        double V = v.getMag(ts);
        assertEquals(20., V, 0.1);
        Object ubvri = Fields.get(sp, "ubvriPanel");
        // The readout must show the measured V through ffmt with width 4 and one decimal.
        assertEquals(Format.ffmt(V, 4, 1), ((JLabel) Fields.get(ubvri, "objVValue")).getText());
        assertTrue(SwingUtilities.isDescendingFrom((Component) Fields.get(sp, "csp"), sp));
        TargetPanel tp = new TargetPanel();
        assertTrue(SwingUtilities.isDescendingFrom((Component) Fields.get(tp, "csp"), tp));
    }

    @Test
    public void theDarkSkyIsNearTwentyTwoAndABrightMoonLightsIt() throws Exception {
        SgenPanel sp = new SgenPanel();
        double dark = v.getMag(sp.getSkySpectrum());
        assertTrue(dark > 21.5 && dark < 23.);
        Object lunar = Fields.get(sp, "lunarPanel");
        ((JComboBox) Fields.get(lunar, "quickChoice")).setSelectedIndex(LunarPanel.QUICK_BRIGHT);
        // Smaller magnitudes are brighter, so a bright moon must push V more than 3 below the dark
        // value.
        assertTrue(v.getMag(sp.getSkySpectrum()) < dark - 3.);
        JSpinner mzd = (JSpinner) Fields.get(lunar, "mzdSpinner");
        // One step up from the default must give a mzd of 26.
        mzd.setValue(mzd.getNextValue());
        assertEquals(26., ((LunarPanel) lunar).getMzd(), 0.);
    }

    @Test
    public void theZodiacalBandBrightensTheSkyNearTheSunOnTheEcliptic() throws Exception {
        SgenPanel sp = new SgenPanel();
        Object solar = Fields.get(sp, "solarPanel");
        ((JSpinner) Fields.get(solar, "eclSpinner")).setValue(0);
        ((JSpinner) Fields.get(solar, "solarSpinner")).setValue(100);
        double far = v.getMag(sp.getSkySpectrum());
        ((JSpinner) Fields.get(solar, "solarSpinner")).setValue(60);
        assertTrue(v.getMag(sp.getSkySpectrum()) < far - 0.3);
    }

    @Test
    public void theTelescopeFilterIsTheMirrorsThroughTheAirmassOfTheTargetZd() {
        double k = new Atmosphere().y[I5500];
        // Airmass 1 / cos(37°) ≈ 1.252 goes into the same factor 10^(-0.4 k X) that
        // Atmosphere.apply uses, times the mirror value at 5500 A; the tolerance is relative.
        double expected = new Mirrors(670500.).y[I5500] * Math.pow(10., -0.4 * k / Math.cos(Math.toRadians(37.)));
        assertEquals(expected, new SgenPanel().getFilter().y[I5500], 1e-9 * expected);
    }
}
