package sal.grid;

/**
 *
 * atmospheric extinction (mag/airmass), from the CTIO extinction curve
 */
public class Atmosphere extends Grid {
	private static double xdata[] = {
		3200., 3250., 3300., 3350., 3400., 3450., 3500., 3571., 3636., 3704., 3862.,
		4036., 4167., 4255., 4464., 4566., 4785., 5000., 5263., 5556., 5840., 6056.,
		6436., 6790., 7100., 7550., 7780., 8090., 8370., 8708., 9832., 10256.};
	private static double ydata[] = {
		1.05, 0.91, 0.82, 0.75, 0.70, 0.66, 0.62, 0.57, 0.55, 0.50, 0.42,
		0.38, 0.34, 0.31, 0.27, 0.25, 0.22, 0.19, 0.17, 0.14, 0.16, 0.15,
		0.11, 0.071, 0.067, 0.053, 0.049, 0.053, 0.050, 0.030, 0.053, 0.023};
	public Atmosphere() {
		super(xdata, ydata, xdata.length);
		setName("Atmospheric Extinction");
		setXLabel("Wavelength (A)");
		setYLabel("Extinction (mag/airmass)");
	}
	/**
	 *
	 * extinguish s at airmass X
	 */
	public void apply(Spectrum s, double X) {
		apply(s, new Spectrum(X));
	}
	/**
	 *
	 * extinguish s at airmass X(lambda)
	 */
	public void apply(Spectrum s, Spectrum X) {
		extinguish(s, X, -0.4);
	}
	/**
	 *
	 * undo the extinction of s at airmass X(lambda)
	 */
	public void remove(Spectrum s, Spectrum X) {
		extinguish(s, X, 0.4);
	}
	private void extinguish(Spectrum s, Spectrum X, double f) {
		for (int i = 0; i < n(); ++i)
			s.y[i] *= Math.pow(10., f * y[i] * X.y[i]);
	}
}
