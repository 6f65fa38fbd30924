/*
 * Checks spectrum sources by what they measure: the V magnitude of a scaled black body, Kurucz
 * model choice, a redshifted line's peak and galactic extinction at 5500 A.
 */
package sal.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpectrumTest {
    @Test
    public void aBlackBodySetToVFiveMeasuresVFive() {
        BlackBody bb = new BlackBody(5000.);
        bb.setVmag(5.);
        assertEquals(5., new JohnsonFilter(JohnsonFilter.V).getMag(bb), 0.05);
    }

    @Test
    public void kuruczTakesTheNearestModelOfTheSummary() {
        // Asking for 9000 K and log g 4.5 expects T 10000 and G 0 while Z stays -1.
        Kurucz k = new Kurucz(9000., 4.5, -1.);
        assertEquals(10000., k.getT(), 0.);
        assertEquals(0., k.getG(), 0.);
        assertEquals(-1., k.getZ(), 0.);
        assertTrue(k.ymin() > 0.);
    }

    @Test
    public void redshiftMovesALineToOnePlusZTimesItsWavelength() {
        Spectrum s = new EmissionLine(4000., 10., 1.e-15);
        new Redshift().apply(s, 0.5);
        // A line at 4000 A with z = 0.5 must peak at 4000 * 1.5 = 6000 A, index (6000 - 3200) * 4
        // = 11200, within 1%.
        assertEquals(s.ymax(), s.y[(6000 - 3200) * 4], 0.01 * s.ymax());
    }

    @Test
    public void galacticExtinctionAtVForEbvOfATenth() {
        assertEquals(0.751, new Galaxy(0.1).y[(5500 - 3200) * 4], 0.005);
    }
}
