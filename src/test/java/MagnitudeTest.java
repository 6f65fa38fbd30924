/*
 * Checks that magnitude 0 gives a flux of 10^-8.43 and magnitude 5 one a hundred times smaller.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MagnitudeTest {
    @Test
    public void magnitudeZeroIsTheVegaFlux() {
        assertEquals(Math.pow(10., -8.43), new Magnitude(0.).flux(), 1e-22);
        assertEquals(Math.pow(10., -10.43), new Magnitude(5.).flux(), 1e-24);
    }
}
