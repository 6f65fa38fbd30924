/*
 * Checks Format helpers: rounding and left padding in ffmt, makeNice, toString for small and large
 * values, sign placement in ifmt in any base, and the shape of generated file names.
 */
package sal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatTest {
    @Test
    public void ffmtRoundsAndPadsOnTheLeft() {
        // Rounding 1.996 to two places carries into the units digit.
        assertEquals("2.00", Format.ffmt(1.996, 2));
        assertEquals(" 3.142", Format.ffmt(Math.PI, 6, 3));
        assertEquals("  -1.5", Format.ffmt(-1.5, 6, 1));
        assertEquals("24", Format.ffmt(23.6, 0));
    }

    @Test
    public void makeNiceGivesAPowerOfTwoTimesAPowerOfTenBelow() {
        // Each result is 1, 2, 4 or 8 times a power of ten below the input: 10 gives 8, 0.05 gives
        // 0.04 and 0.3 gives 0.2. The sign is kept, so -3 gives -2, and 0 stays 0.
        assertEquals(8., Format.makeNice(10.), 0.);
        assertEquals(80., Format.makeNice(100.), 1e-9);
        assertEquals(0.04, Format.makeNice(0.05), 1e-12);
        assertEquals(-2., Format.makeNice(-3.), 0.);
        assertEquals(0.2, Format.makeNice(0.3), 1e-12);
        assertEquals(0., Format.makeNice(0.), 0.);
    }

    @Test
    public void toStringKeepsTheMagnitudeOfSmallAndLargeValues() {
        assertEquals("0.35", Format.toString(0.35, 6));
        assertEquals("0.0001", Format.toString(1.e-4, 6));
        assertEquals("15000000", Format.toString(1.5e7, 6));
    }

    @Test
    public void ifmtPutsTheSignBeforeTheDigitsInAnyBase() {
        assertEquals("  -5", Format.ifmt(-5, 4, 10));
        // Width 0 adds no padding, and the minus sign precedes the hex digits.
        assertEquals("-ff", Format.ifmt(-255, 0, 16));
        assertEquals("0", Format.ifmt(0));
    }

    @Test
    public void fileNamesCarryTheDateAndTime() {
        // The name must be the prefix, eight digits, six digits and the extension, separated by
        // dots.
        assertTrue(Format.fileName("sqjr", "out").matches("sqjr\\.\\d{8}\\.\\d{6}\\.out"));
    }
}
