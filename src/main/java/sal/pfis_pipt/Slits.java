/*
 * Turns a slit width and a profile FWHM into one throughput factor and scales a spectrum by it.
 * The constructor only stores the two widths. getSlitLoss derives sigma from the FWHM, forms tau
 * and evaluates the local erf approximation, and apply multiplies the spectrum by the result.
 */
package sal.pfis_pipt;

import sal.grid.BlackBody;
import sal.grid.Filter;
import sal.grid.GridPlot;
import sal.grid.Spectrum;

/**
 *  Slit loss for a Gaussian instrument profile: the fraction of light
 *  passing a slit of the given width is erf(tau/2), with
 *  tau = slit/(sqrt(2)*sigma) and sigma derived from the FWHM.
 */
public class Slits extends Filter {

    public final static int SLIT_060 = 0;
    public final static int SLIT_090 = 1;
    public final static int SLIT_125 = 2;
    public final static int SLIT_200 = 3;

    public static final String[] slitChoices = {"0.6\"", "0.9\"", "1.25\"", "2.0\""};
    private double slit = 1.0;
    private double fwhm = 1.0;

    public Slits(double slit, double fwhm) {
	this.slit = slit;
	this.fwhm = fwhm;
    }
    public Slits() {
	this(1.0, 1.2);
    }

    /**
     * Unknown indexes, negative ones included, fall to the default branch and return 0.6, the same
     * as SLIT_060.
     */
    public static double getSlitWidth(int index) {
	double slit;
	switch (index) {
	case SLIT_090:
	    slit = 0.9;
	    break;
	case SLIT_125:
	    slit = 1.25;
	    break;
	case SLIT_200:
	    slit = 2.0;
	    break;
	case SLIT_060:
	default:
	    slit = 0.6;
	    break;
	}
	return slit;
    }
    /**
     *  Returns an approximation of the error function erf(z)
     */
    private static double erf(double z) {
	// Works on |z| to get the positive-argument value and restores the sign afterwards, since erf
	// is odd.
	double t = 1.0 / (1.0 + 0.5 * Math.abs(z));
	double ans = 1.0 - t * Math.exp( -z * z - 1.26551223 +
	    t * (1.00002368 +
	    t * (0.37409196 +
	    t * (0.09678418 +
	    t * (-0.18628806 +
	    t * (0.27886807 +
	    t * (-1.13520398 +
	    t * (1.48851587 +
	    t * (-0.82215223 +
	    t * (0.17087277))))))))));
	if (z < 0.) ans = -ans;
	return ans;
    }

    public double getSlitLoss() {
	// With the default 1.0 slit and 1.2 FWHM: sigma = 1.2/2.355 ≈ 0.510, tau = 1.0/(1.414*0.510) ≈
	// 1.388, and erf(0.694) ≈ 0.674 is returned.
	double sigma = (fwhm)/(2.*Math.sqrt(2.*Math.log(2.)));
	double tau = (slit)/(Math.sqrt(2.)*sigma);
	double f = erf(tau/2.);
	System.out.println(new StringBuffer(getClass().getName()).append(".getSlitLoss: sigma: ")
			   .append(sigma).toString());
	System.out.println(new StringBuffer(getClass().getName()).append(".getSlitLoss: tau: ")
			   .append(tau).toString());
	System.out.println(new StringBuffer(getClass().getName()).append(".getSlitLoss: f: ")
			   .append(f).toString());
	return f;
    }

    /**
     * The factor does not depend on wavelength, so the spectrum keeps its shape and only its level
     * drops.
     */
    public void apply(Spectrum s) {
	double f = getSlitLoss();
	s.scale(f);
    }
    public static void main(String args[]) {
	Slits slit = new Slits();
	System.out.println(new StringBuffer("sal.grid.Slits.main: ").append(slit).toString());
	BlackBody bb = new BlackBody(5000.);
	System.out.println(new StringBuffer("sal.grid.Slits.main: ").append(bb).toString());
	GridPlot gp1 = new GridPlot(bb);
	gp1.showFrame("Before");

	slit.apply(bb);
	System.out.println(new StringBuffer("sal.grid.Slit.main: ").append(bb).toString());
	GridPlot gp2 = new GridPlot(bb);
	gp2.showFrame("After");

    }
}
