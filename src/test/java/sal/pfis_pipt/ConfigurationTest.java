/*
 * Checks PFIS configuration panels, reaching private widgets through Fields.get as a user would.
 * The filter from each tab of PconPanel must stay within 0..1. The spectroscopy readouts must
 * match CCD and Gratings for the same angles as the camera station and grating change. Slit loss
 * and the filter and etalon curves must cut light where expected.
 */
package sal.pfis_pipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

import org.junit.Test;

import sal.Fields;
import sal.grid.Filter;
import sal.util.Format;

public class ConfigurationTest {
    /**
     * Truncates, so a wavelength between nodes maps to the node below; at(5500.) = 9200.
     */
    static int at(double lambda) {
        return (int) ((lambda - 3200.) * 4);
    }

    @Test
    public void eachModeGivesAThroughputBetweenZeroAndOne() throws Exception {
        PconPanel p = new PconPanel();
        JTabbedPane jtp = (JTabbedPane) Fields.get(p, "jtp");
        Filter im = p.getFilter();
        assertTrue(im.ymax() <= 1. && im.y[at(5500.)] > 0.);
        // The filter depends on the selected tab, so getFilter is called again after each switch.
        jtp.setSelectedIndex(1);
        Filter sp = p.getFilter();
        assertTrue(sp.ymax() <= 1. && sp.ymax() > 0.);
        jtp.setSelectedIndex(2);
        Filter fp = p.getFilter();
        assertTrue(fp.ymax() <= 1. && fp.y[at(5000.)] > 0.);
        // The third tab's filter passes 5000 A but nothing at 6000 A.
        assertEquals(0., fp.y[at(6000.)], 0.);
    }

    @Test
    public void spectroscopyReadoutsFollowTheGratingEquation() throws Exception {
        PconSpPanel p = new PconSpPanel();
        CCD atStation = new CCD(p.getGratingAngle(), p.getCameraAngle(), p.getGratingFrequency());
        assertEquals(Format.ffmt(atStation.getCw(), 8, 1) + " A", label(p, "waveValue"));
        ((JSlider) Fields.get(p, "cameraStationSlider")).setValue(105);
        assertEquals(79.75 / 2., p.getGratingAngle(), 0.);
        p.setGrating(Gratings.GR_900);
        // After a grating change, the filter choice follows the recommended filter for that
        // grating at half the camera angle.
        assertEquals(Filters.getRecommendedFilter(Gratings.GR_900, p.getCameraAngle() / 2.), p.getFilterChoice());
        p.setCameraStation(45);
        double cam = p.getCameraAngle();
        double gr = p.getGratingAngle();
        assertEquals(34.75, cam, 0.);
        assertEquals(cam / 2., gr, 0.);
        CCD ccd = new CCD(gr, cam, 900.);
        // The central wavelength from Gratings must equal CCD's for the same angles and 900 lines.
        // The labels show it through ffmt, width 8 with one decimal, plus " A".
        double cw = Gratings.getCentralWavelength(Gratings.GR_900, cam, gr);
        assertEquals(cw, ccd.getCw(), 1e-9);
        assertEquals(Format.ffmt(cw, 8, 1) + " A", label(p, "waveValue"));
        assertEquals(Format.ffmt(ccd.getBce(), 8, 1) + " A", label(p, "bceValue"));
        assertEquals(Format.ffmt(ccd.getRce(), 8, 1) + " A", label(p, "rceValue"));
        assertEquals(Filters.FI_HOYA_Y_46, p.getFilterChoice());
        assertEquals(Filters.getRecommendedFilter(Gratings.GR_900, gr), p.getFilterChoice());
    }

    private static String label(Object o, String name) throws Exception {
        return ((JLabel) Fields.get(o, name)).getText();
    }

    @Test
    public void slitsFiltersAndEtalonsCutTheLight() {
        assertEquals(0.6735, new Slits().getSlitLoss(), 0.001);
        Filters gg385 = new Filters(Filters.FI_SCHOTT_GG_385);
        assertEquals(0., gg385.y[at(3800.)], 0.);
        assertEquals(0.9, gg385.y[at(5000.)], 1e-9);
        Filters tunable = new Filters(5);
        // Filter 5 passes 0.8 at 4349 A and nothing at 4400 A.
        assertEquals(0.8, tunable.y[at(4349.)], 0.);
        assertEquals(0., tunable.y[at(4400.)], 0.);
        Etalons lr = new Etalons(5000., Etalons.FP_LR);
        assertTrue(lr.y[at(5000.)] > 0.8);
        // The etalon tuned to 5000 A passes over 0.8 at its centre and nothing 4 A to either side.
        assertEquals(0., lr.y[at(4996.)], 0.);
        assertEquals(0., lr.y[at(5004.)], 0.);
    }
}
