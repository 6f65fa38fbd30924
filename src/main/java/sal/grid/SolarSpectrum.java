/*
 * Reads the solar spectrum from a grid resource on first construction and caches a copy in a
 * static field, so later constructions copy sample values from it. If the stream cannot be opened,
 * nothing is read and nothing is cached, so the next construction tries again.
 */
package sal.grid;

import java.io.InputStream;
import java.net.URL;

/**
 *
 * solar spectrum, read once from a grid resource and cached
 */
public class SolarSpectrum extends Spectrum {
	private String host = "http://www.spectra.example/pfis/";
	private String path = "pfis_pipt-data/solar.10A.txt";
	private static SolarSpectrum ss = null;
	/**
	 *
	 * create and read Solar data set
	 */
	public SolarSpectrum() {
		setName("Solar Spectrum");
		// A cache hit copies only the y values, not the bin layout that the copy constructor sets
		// with reset.
		if (ss != null) {
	        for (int i = 0; i < ss.n(); ++i)
	            y[i] = ss.y[i];
			return;
		}
		GridResource gr = new GridResource(host, path);
		URL url = gr.getURL();
		System.out.println(getClass().getName() + ": reading URL " + url);
		InputStream inputStream = gr.getInputStream();
		if (inputStream != null) {
			read(inputStream);
			ss = new SolarSpectrum(this);
		}
	}
	public SolarSpectrum(SolarSpectrum ss) {
		setName(ss.getName());
		setXLabel(ss.getXLabel());
		setYLabel(ss.getYLabel());
		reset(ss.j(), ss.k(), ss.m());
        for (int i = 0; i < ss.n(); ++i)
            y[i] = ss.y[i];
	}
	/**
	 *
	 * for testing ...
	 */
	public static void main(String av[]) {
		SolarSpectrum ss = new SolarSpectrum();
		System.out.println("sal.grid.SolarSpectru.main: " + ss);
		GridPlot gp = new GridPlot(ss);
		gp.showFrame();
	}
}
