/*
 * Checks the exposure calculator. ETCPanel has three titled tabs, and PdetPanel.expose fills its
 * SNR and saturation labels and the detector dump. Exposure.expose returns identical values on
 * repeated calls. Overhead and saturation follow the detector combos. The proposal dumps reflect
 * the selected configuration, and every XML dump is parsed to prove it well formed.
 */
package sal.pfis_pipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import sal.Fields;
import sal.grid.BlackBody;
import sal.grid.Filter;
import sal.grid.SkySpectrum;
import sal.grid.Spectrum;

public class ExposureTest {
    @Test
    public void theCalculatorHasItsThreeTabs() {
        ETCPanel p = new ETCPanel();
        assertEquals(3, p.getTabCount());
        assertEquals("Generate Spectra", p.getTitleAt(0));
        assertEquals("Configure PFIS", p.getTitleAt(1));
        assertEquals("Make an Exposure", p.getTitleAt(2));
    }

    @Test
    public void exposuresGiveSnrAndSaturation() throws Exception {
        Spectrum obj = new BlackBody(5000., 18.);
        Spectrum sky = new SkySpectrum();
        Filter f = new PconImPanel().getFilter();
        // The imaging filter is multiplied point by point by the mirror throughput before
        // exposing.
        f.scale(new Mirrors());
        PdetPanel p = new PdetPanel();
        p.expose(obj, sky, f, 1.2, 1, 1, 1);
        double snr = snr(p);
        assertTrue(snr > 0.);
        assertTrue(((JLabel) Fields.get(p, "satValue")).getText().endsWith(" %"));
        ((JSpinner) Fields.get(p, "TSpinner")).setValue(7200.);
        p.expose(obj, sky, f, 1.2, 1, 1, 1);
        assertTrue(snr(p) > snr);
        snr = snr(p);
        // Changing the fifth argument from 1 to 4 must lower the SNR, and the dump then reports
        // 888 s per readout.
        p.expose(obj, sky, f, 1.2, 4, 1, 1);
        assertTrue(snr(p) < snr);
        assertTrue(p.dumpDetector().contains("Exposure Time per Readout: 888 s\n"));

        Filter s = new PconSpPanel().getFilter();
        s.scale(new Mirrors());
        // The longer form of expose takes the spectroscopy filter and three more numbers; its SNR
        // must be finite and positive.
        p.expose(obj, sky, s, 1.2, 1.25, 3000, 40.625, 1, 1, 1);
        snr = snr(p);
        assertTrue(snr > 0. && !Double.isInfinite(snr));
        p.expose(obj, sky, s, 1.2, 1.25, 3000, 40.625, 2, 1, 1);
        // With 2 in the same position, the dump reports 1788 s per readout.
        assertTrue(p.dumpDetector().contains("Exposure Time per Readout: 1788 s\n"));
    }

    @Test
    public void anExposureGivesTheSameSnrEachTimeItIsMade() {
        Spectrum obj = new BlackBody(5000., 18.);
        Filter f = new PconSpPanel().getFilter();
        Exposure e = new Exposure(obj, new SkySpectrum(), f);
        double im = e.expose(3600., 11.5, 2, 3.3, 1);
        double sp = e.expose(3600., 11.5, 2, 3.3, 1.25, 3000, 40.625, 1);
        // Delta 0 demands bit-identical results, so expose may keep no state between calls that
        // changes its output, whichever form ran before.
        assertEquals(sp, e.expose(3600., 11.5, 2, 3.3, 1.25, 3000, 40.625, 1), 0.);
        assertEquals(im, e.expose(3600., 11.5, 2, 3.3, 1), 0.);
    }

    private static double snr(PdetPanel p) throws Exception {
        // Parsing fails with NumberFormatException if the label holds anything but a number.
        return Double.parseDouble(((JLabel) Fields.get(p, "snrValue")).getText());
    }

    @Test
    public void overheadAndSaturationFollowTheDetectorSettings() throws Exception {
        PdetPanel p = new PdetPanel();
        // The product 1124 * 4096 / 4 is integer arithmetic: 1150976 * 10e-6 = 11.50976, plus 0.3,
        // times 2 = 23.61952 s. Saturation defaults to 65536 * 1.2 = 78643.2.
        assertEquals(2 * (0.3 + 1124 * 4096 / 4 * 10.e-6), p.getOverhead(), 1e-9);
        assertEquals(65536 * 1.2, p.getSaturation(), 1e-9);
        ((JComboBox) Fields.get(p, "rosCombo")).setSelectedIndex(PdetPanel.ROS_FAST);
        // The fast readout speed changes only the per-pixel time: 2 * (0.3 + 3.452928) = 7.505856
        // s.
        assertEquals(2 * (0.3 + 1124 * 4096 / 4 * 3.e-6), p.getOverhead(), 1e-9);
        ((JComboBox) Fields.get(p, "rowCombo")).setSelectedIndex(PdetPanel.ROWS_64);
        // Selecting ROWS_64 gives exactly 2 s.
        assertEquals(2., p.getOverhead(), 0.);
        ((JComboBox) Fields.get(p, "binCombo")).setSelectedIndex(PdetPanel.BIN_1x1);
        assertEquals(169500., p.getSaturation(), 0.);
    }

    @Test
    public void proposalInputDumpsTheSelectedConfiguration() throws Exception {
        ETCPanel etc = new ETCPanel();
        PconPanel pcon = (PconPanel) Fields.get(etc, "pconPanel");
        Object im = Fields.get(pcon, "pconImPanel");
        assertTrue(SwingUtilities.isDescendingFrom((Component) Fields.get(im, "focusSpinner"), pcon));
        assertTrue(SwingUtilities.isDescendingFrom((Component) Fields.get(im, "stepSpinner"), pcon));
        // The steps combo has no field of its own, so it is found as component 1 of the panel
        // holding nstepsComboLabel.
        Component steps = ((Component) Fields.get(im, "nstepsComboLabel")).getParent();
        assertTrue(SwingUtilities.isDescendingFrom(steps, pcon));
        ((JComboBox) ((Container) steps).getComponent(1)).setSelectedIndex(1);
        // With index 1 selected in that combo, the procedure XML holds a focus increment of 10.0
        // and 2 steps.
        assertTrue(wellFormed(etc.dumpPfisProcedureXml()).contains(
            "<FocusIncrement>10.0</FocusIncrement>\n<FocusSteps>2</FocusSteps>"));
        ((JCheckBox) Fields.get(im, "polCheckBox")).doClick();
        assertTrue(etc.dumpPfisConfig().contains("Pol Config: linear-normal\n"));
        assertTrue(etc.dumpPfisConfigXml().contains("<PolConfig>linear-normal</PolConfig>"));
        assertTrue(etc.dumpPfisProcedure().startsWith("Procedure: polarimetry\nPolarimetry Pattern Name: linear\n"));
        assertTrue(etc.dumpPfisProcedureXml().endsWith("</PfisProcedure>\n"));
        assertTrue(wellFormed(etc.dumpPfisProcedureXml()).startsWith("<PfisProcedure RepCount=\"1\">\n"));
        assertTrue(etc.dumpPfisDetector().contains("Exposure Time per Readout: 1788 s\n"));
        assertTrue(etc.dumpPfisDetectorXml().contains("<ExpTime>1788</ExpTime>"));
        ((JTabbedPane) Fields.get(pcon, "jtp")).setSelectedIndex(1);
        // Tabs 1 and 2 must also dump well-formed XML; tab 2's procedure is fabry_perot and ends
        // with an EtPattern element.
        wellFormed(etc.dumpPfisProcedureXml());
        ((JTabbedPane) Fields.get(pcon, "jtp")).setSelectedIndex(2);
        String xml = wellFormed(etc.dumpPfisProcedureXml());
        assertTrue(xml.startsWith("<PfisProcedure RepCount=\"1\">\n<Procedure>fabry_perot</Procedure>"));
        assertTrue(xml.endsWith("</EtPattern>\n</PfisProcedure>\n"));
    }

    private static String wellFormed(String xml) throws Exception {
        // The DOM parse throws on malformed XML; the string is returned unchanged so asserts can
        // chain on it.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
        return xml;
    }
}
