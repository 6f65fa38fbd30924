/*
 * Holds flux sampled over wavelength on a one-dimensional grid, and adds stream input, magnitude
 * scaling, photon conversion and integration. Data from arrays or a stream reaches the grid
 * through resample, which spreads each input sample over the grid bins by overlap. read trims its
 * buffers first because the edge helpers take the last bin from the array length.
 */
package sal.grid;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/**
 *
 * standard spectrum: 1st order grid with accessors
 */
public class Spectrum extends Grid {
	private double refWave = 5500.;	// reference wavelength for gen and magn
	private boolean diffuse = false;
	public Spectrum() {
		setXLabel("Wavelength (A)");
		setYLabel("Flux");
	}
	public Spectrum(double constant) {
		super(constant);
		setXLabel("Wavelength (A)");
		setYLabel("Flux");
	}
	public Spectrum(int j, int k, int m) {
		super(j, k, m);
		setXLabel("Wavelength (A)");
		setYLabel("Flux");
	}
	public Spectrum(double x0, double dx, double range) {
		super(x0, dx, range);
		setXLabel("Wavelength (A)");
		setYLabel("Flux");
	}
	public Spectrum(double xdata[], double ydata[], int ndata) {
		setXLabel("Wavelength (A)");
		setYLabel("Flux");
		resample(xdata, ydata, ndata);
	}
	public Spectrum(URL url) {
		setName(url.toString());
		setXLabel("Wavelength (A)");
		setYLabel("Flux");
		System.out.println(getClass().getName() + ": url: " + url);
		try {
			InputStream inputStream = url.openStream();
			read(inputStream);
		} catch(IOException e) {
			System.err.println(getClass().getName() + ": " + e);
		}
	}
	public Spectrum(Grid grid) {
		super(grid);
		setXLabel("Wavelength (A)");
		setYLabel("Flux");
	}
	public void setVmag(double V) {
		// V = 0 gives 10^-8.43, about 3.7E-9, and each 5 magnitudes fainter divides it by 100.
		double flux = Math.pow(10., -0.4 * V - 8.43);
		scale(refWave, flux);
	}
	public double getRefWave() {
		return refWave;
	}
	public void setRefWave(double refWave) {
		this.refWave = refWave;
	}
	public boolean getDiffuse() {
		return diffuse;
	}
	public void setDiffuse(boolean diffuse) {
		this.diffuse = diffuse;
		if (this.diffuse) {
			setYLabel("Flux");
		} else {
			setYLabel("Flux");
		}
	}
	public int read(InputStream inputStream) {
		int nmax = 1 << 18;	// arbitrary
		double xdata[] = new double[nmax];
		double ydata[] = new double[nmax];
		int ndata = read( xdata, ydata, inputStream);
		// Trimmed to the samples read, since x_hi finds the last bin from the array length.
		resample(Arrays.copyOf(xdata, ndata), Arrays.copyOf(ydata, ndata), ndata);
		return(ndata);
	}
	/**
	 *
	 * lower edge of ith bin
	 */
	private static double x_lo(double x[], int i) {
		double v = 0.;
		// The first bin extends half the first spacing below x[0], so at least two samples are
		// needed; for x = {10, 20, 40} the lower edges are 5, 15 and 30.
		if (i > 0) {v = (x[i-1]+x[i])/2.;} else {v = x[0] - (x[1] - x[0])/2.;}
		return v;
	}
	/**
	 *
	 * upper edge of ith bin
	 */
	private static double x_hi(double x[], int i) {
		double v = 0.;
		// For x = {10, 20, 40} the upper edges are 15, 30 and 50.
		if (i < x.length-1) {v = (x[i] + x[i+1])/2.;} else {v = x[i] + (x[i] - x[i-1])/2.;}
		return v;
	}
	/**
	 *
	 * rebin the old samples onto this grid, sharing each old bin by its overlap with the new bins
	 */
	public void resample(double xold[], double yold[], int nold) {
		int nnew = n();
		double xnew[] = new double[nnew];
		double ynew[] = new double[nnew];
		for (int i = 0; i < nnew; ++i) {
			xnew[i] = x(i);
			ynew[i] = 0.;
		}
		// j is where the walk over new bins resumes; both indices only advance, so both x arrays
		// must ascend.
		int j = 0;
		for (int i = 0; i < nold; ++i) {
			double x2_lo = x_lo(xnew, j);
			double x1_hi, x2_hi, x1_lo;
			do {
				if ( (x1_hi = x_hi(xold, i)) < x2_lo ) {
					if (++i == nold)
						 {y = ynew;return;}
				} else
					break;
			} while (true);
			x1_lo = x_lo(xold, i);
			do {
				if ( (x2_hi = x_hi(xnew, j)) < x1_lo  ) {
					if (++j == nnew)
						 {y = ynew;return;}
				} else
					break;
			} while (true);
			// Each overlapping new bin gets the old value times the overlap's share of its own
			// width: an old bin [0,10] at 2 over new bins [0,5] and [5,10] gives 2 to each.
			for (;j < nnew ;) {
				if ((x2_lo=x_lo(xnew,j))<x1_hi) {
					x2_hi = x_hi(xnew, j);
					double o1 = Math.max(x1_lo, x2_lo);
					double o2 = Math.min(x1_hi, x2_hi);
					double a = yold[i] * (o2 - o1);
					a /= x2_hi - x2_lo;
					ynew[j] += a;
				} else {break;}
				j++;
			};
			// Back up to the last overlapping new bin, which may also overlap the next old bin.
			--j;
		}
		y = ynew;
		return;
	}
	/**
	 *
	 * quantize:		y(lam) = int(y(lam) *  dlam * lam / hc)
	 * resample quantized:	y(i) = int ( y(i) * lam(i) / hc )
	 */
	public int quantize() {
		// With hc in erg times Angstrom, y times lambda over hc turns an energy flux into a photon
		// rate; the sum times dx assumes even spacing and is truncated to int.
		double hc = 1.986484121E-8;
		double nphotons = 0.;
		int n = n();
		for (int i = 0; i < n; ++i) {
			double x = x(i);
			y[i] *= x / hc;
			nphotons += y[i];
		}
		nphotons *= dx();
		System.out.println(getClass().getName() + ".quantize: nphotons: " + nphotons);
		setYLabel("Counts/s");
		return (int) nphotons;
	}
	public double integrate() {
		double I = 0.;
		int n = n();
		for (int i = 0; i < n; ++i) {
			I += y[i];
		}
		I *= dx();
		return I;
	}
	/**
	 * 
	 * for testing...
	 */
	public static void main(String av[]) {
		Spectrum s = new Spectrum(0.);
		s.setName("Test Spectrum");
		System.out.println("sal.grid.Spectrum.main: " + s);
		GridPlot gp = new GridPlot(s);
		gp.showFrame();
	}
}
