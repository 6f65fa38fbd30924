/*
 * Exercises grids and their users. Resampling a spectrum to a coarser step should keep its span
 * and flux. Tables are interpolated linearly. Scaling at one wavelength should keep the curve's
 * shape. Written output should read back unchanged, and the atmosphere should undo its own
 * extinction. GridResource is checked against a temporary file, the class path and a local HTTP
 * server. GridPlot is painted into images, and its pixels and drawn strings are inspected.
 */
package sal.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.DebugGraphics;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class GridTest {
    /**
     * Index of 5500 A when x(i) = 3200 + i * 0.25: 2300 * 4 = 9200.
     */
    static final int I5500 = (5500 - 3200) * 4;

    @Test
    public void resamplingToTheNextStepDoublesDxHalvesNAndConservesFlux() {
        Spectrum s = new EmissionLine(5000., 0.5, 1.e-15);
        int n = s.n();
        double flux = s.integrate();
        // resample(int) keeps j and m, so a 0.5 A step over the 6800 A range gives 13600 points,
        // half of 27200, and xmax = 3200 + 13599 * 0.5 = 9999.5.
        s.resample(s.k() + 1);
        assertEquals(0.5, s.dx(), 0.);
        assertEquals(n / 2, s.n());
        assertEquals(3200., s.xmin(), 0.);
        assertEquals(9999.5, s.xmax(), 0.);
        assertEquals(flux, s.integrate(), 0.01 * flux);
        // Grid(0.) has the same j and m, so taking it to the spectrum's step must give the same n.
        Grid snr = new Grid(0.);
        snr.resample(s.k());
        assertEquals(s.n(), snr.n());
    }

    @Test
    public void tablesAreInterpolatedLinearlyAndZeroOutside() {
        // The midpoint interpolates to 1 + 500 * (3 - 1) / 1000 = 2 at index 5200. Index 0 (3200
        // A) and the last point (9999.75 A) lie outside 4000..5000 and stay 0.
        Grid g = new Grid(new double[] {4000., 5000.}, new double[] {1., 3.}, 2);
        assertEquals(0., g.y[0], 0.);
        assertEquals(2., g.y[(4500 - 3200) * 4], 1e-12);
        assertEquals(0., g.y[g.n() - 1], 0.);
    }

    @Test
    public void scaleAtAWavelengthSetsItsValueAndKeepsTheShape() {
        Spectrum s = new PowerLaw(-2.);
        // scale(x, v) rounds (5500 - 3200) / 0.25 to index 9200 and multiplies every point by v /
        // y[9200], so ratios between points, such as y[0] / y[9200], are unchanged.
        s.scale(5500., 2.);
        assertEquals(2., s.y[I5500], 1e-12);
        assertEquals(Math.pow(3200. / 5500., -2.), s.y[0] / s.y[I5500], 1e-9);
    }

    @Test
    public void whatIsWrittenReadsBackTheSame() throws Exception {
        Grid g = new BlackBody(5000.);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each line is "x y". read parses two tokens per line into buffers of 2^18 entries, enough
        // for 27200 lines, and resamples them. The x values fall on this grid's nodes, so
        // interpolation returns the stored values.
        g.write(out);
        Grid h = new Grid();
        assertEquals(g.n(), h.read(new ByteArrayInputStream(out.toByteArray())));
        assertArrayEquals(g.y, h.y, 1e-22);
    }

    @Test
    public void atmosphereRemovesWhatItApplies() {
        Atmosphere a = new Atmosphere();
        Spectrum s = new Spectrum(1.);
        // At 5556 A the table entry 0.14 lies on node 9424. The scalar form wraps the airmass in a
        // Spectrum, and the expected value is the factor 10^(-0.4 * 0.14 * 1.3) alone.
        a.apply(s, 1.3);
        assertEquals(Math.pow(10., -0.4 * 0.14 * 1.3), s.y[(5556 - 3200) * 4], 1e-12);
        Spectrum bb = new BlackBody(5000.);
        Spectrum t = new Spectrum(bb);
        Spectrum X = new Spectrum(1.3);
        a.apply(t, X);
        // apply multiplies by 10^(-0.4 k X) and remove by 10^(0.4 k X), so the two factors cancel
        // point by point.
        a.remove(t, X);
        assertArrayEquals(bb.y, t.y, 1e-20);
    }

    @Test
    public void resourcesAreFoundAsFileClassPathOrRemoteUrl() throws Exception {
        File f = File.createTempFile("grid", ".txt");
        f.deleteOnExit();
        assertEquals(f.toURI().toURL(), new GridResource("", f.getPath()).getURL());
        // A host under .invalid never resolves, and the expected result is the file's URL on the
        // class path under sal/grid.
        URL cp = new GridResource("http://none.invalid/", "grid.txt").getURL();
        assertTrue(cp.toString().endsWith("sal/grid/grid.txt"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data/", ex -> {
            byte[] b = "5000 1\n6000 2\n".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.createContext("/none/", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        try {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            URL url = new GridResource(host + "/data/", "remote.txt").getURL();
            assertEquals(host + "/data/remote.txt", url.toString());
            assertEquals(1.5, new Grid(url).y[I5500], 1e-12);
            assertNull(new GridResource(host + "/none/", "remote.txt").getURL());
        } finally {
            // Stopping in finally frees the port even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void plotsPaintAutoscaledAndWithAFixedRange() {
        GridPlot gp = new GridPlot(new BlackBody(5000.));
        gp.setSize(640, 240);
        gp.setFont(new Font("Dialog", Font.PLAIN, 12));
        // More than 500 yellow pixels are expected both with autoscaling and after fixing the y
        // range to 0..1e-10.
        assertTrue(yellow(gp) > 500);
        gp.setYScale(0., 1.e-10);
        assertTrue(yellow(gp) > 500);
    }

    @Test
    public void xLabelsOfAPlotAFewAngstromsWideAreAllDifferent() {
        GridPlot gp = new GridPlot(new BlackBody(5000.));
        gp.setSize(640, 240);
        gp.setFont(new Font("Dialog", Font.PLAIN, 12));
        gp.setXScale(6560.75, 6565.5);
        final Map<Integer, List<String>> rows = new HashMap<>();
        // Strings are grouped by their baseline y instead of being drawn. The row with the most
        // strings is taken as the x labels.
        gp.paint(new DebugGraphics(new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB).getGraphics()) {
            @Override
            public void drawString(String s, int x, int y) {
                rows.computeIfAbsent(y, k -> new ArrayList<>()).add(s);
            }
        });
        List<String> xLabels = Collections.max(rows.values(), Comparator.comparing(List::size));
        // The x range is only 4.75 A wide, so six labels must still show enough digits to differ.
        assertEquals(6, xLabels.size());
        assertEquals(xLabels.toString(), 6, new HashSet<>(xLabels).size());
    }

    /**
     * A fresh image for each call keeps counts from earlier paints out of the result.
     */
    private static int yellow(GridPlot gp) {
        BufferedImage im = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        gp.paint(im.getGraphics());
        int n = 0;
        for (int x = 0; x < 640; x++)
            for (int y = 0; y < 240; y++)
                if (im.getRGB(x, y) == 0xffffff00)
                    n++;
        return n;
    }
}
