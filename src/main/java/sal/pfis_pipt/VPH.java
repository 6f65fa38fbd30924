/*
 * Fills the inherited curve with a grating's diffraction efficiency at each x, taken as a
 * wavelength in the same units as the period. The constructor stores the geometry and modulation
 * and then calls compute, so every field must be set before that call. compute refracts the
 * incidence angle into the substrate. Then, for each point below the cutoff, it combines a
 * dephasing term with s and p coupling strengths through eta and averages the two results.
 */
package sal.pfis_pipt;

import sal.grid.Filter;
import sal.grid.GridPlot;

/**
 *  Volume phase holographic grating efficiency curve.
 */
public class VPH extends Filter {


    /**
     * grating groove density
     */
    private double nu_g = 3000.;
    private double Lambda = 1e7/nu_g;

    /**
     *  index of refraction of grating substrate
     */
    private double n_g = 1.4;

    /**
     *  grating thickness
     */
    private double d = 20000.;

    /**
     *  index of modulation (amplitude)
     */
    private double dn = 0.1;

    /**
     *  overall transmissivity of grating
     */
    private double t_g = 1.0;

    /**
     *  angle of incidence in degrees
     */
    private double alpha = 50.;

    /**
     * create a VPH grating
     */
    public VPH(double nu_g, double d, double dn, double t_g, double alpha) {
	// The period is 1e7 divided by the density; 3000 gives about 3333.3.
	Lambda = 1e7/nu_g;
	this.d = d;
	this.dn = dn;
	this.t_g = t_g;
	this.alpha = alpha;
	compute();
    }

    /**
     *  diffraction efficiency for coupling nu and dephasing xi
     */
    private double eta(double nu, double xi) {
	// Equals sin²(sqrt(nu²+xi²))·nu²/(nu²+xi²). At xi = 0 it reduces to sin²(nu), which reaches 1
	// at nu = π/2. For nu = 0 with nonzero xi the denominator is infinite and the result is 0.
	double num = Math.pow(Math.sin(Math.sqrt(nu*nu + xi*xi)), 2.0);
	double den = 1. + xi*xi/(nu*nu);
	double eta = num/den;
	return eta;
    }

    public void compute() {
	System.out.println(new StringBuffer(getClass().getName()).append(".compute: alpha: ")
			   .append(alpha).toString());
	System.out.println(new StringBuffer(getClass().getName()).append(".compute: Lambda: ")
			   .append(Lambda).toString());
	System.out.println(new StringBuffer(getClass().getName()).append(".compute: n_g: ")
			   .append(n_g).toString());
	double alpha_g, curly_theta, beta_g;
	double alpha = Math.toRadians(this.alpha);
	// Snell's law for the substrate index: with alpha 20° and n_g 1.4, the sine is 0.342/1.4 ≈
	// 0.244.
	alpha_g = Math.asin(Math.sin(alpha)/n_g);
	System.out.println(new StringBuffer(getClass().getName()).append(".compute: alpha_g: ")
			   .append(alpha_g).toString());
	double c_r = Math.cos(alpha_g);
	System.out.println(new StringBuffer(getClass().getName()).append(".compute: c_r: ")
			   .append(c_r).toString());
	double c_s = Math.cos(alpha_g);
	System.out.println(new StringBuffer(getClass().getName()).append(".compute: c_r: ")
			   .append(c_r).toString());
	// Points at or past this cutoff are zeroed. Below it, lambda/Lambda - sin(alpha) stays under
	// 1, so the asin for beta_g gets a valid argument. With Lambda 3333.3 and alpha 20°,
	// lambda_max ≈ 4473.
	double lambda_max = Lambda*(1.0 + Math.sin(alpha));
	System.out.println(new StringBuffer(getClass().getName())
			   .append(".compute: lambda_max: ").append(lambda_max).toString());
	int n = n();
	for (int i=0; i<n; i++) {
	    double lambda = x(i);
	    if (lambda < lambda_max) {
		double K = 2.0*Math.PI/Lambda;
		// The dephasing is zero at the Bragg wavelength 2·Lambda·sin(alpha), about 2280 for the
		// values in main, and grows linearly away from it.
		curly_theta = K * Math.sin(alpha_g) - K*K*lambda/(4.0*Math.PI*n_g);
		double xi = curly_theta * d / (2.0 * c_s);
		beta_g = Math.asin((lambda/Lambda - Math.sin(alpha)) / n_g);
		double nu_s = Math.PI * dn * d / (lambda * Math.sqrt(c_r * c_s));
		// The p coupling is the s coupling reduced by the cosine of the summed internal incidence
		// and diffraction angles.
		double nu_p = nu_s * Math.cos(alpha_g + beta_g);
		double eta_s = eta(nu_s, xi);
		double eta_p = eta(nu_p, xi);

		// s and p are weighted equally, then t_g scales the mean.
		y[i] = t_g * (eta_s + eta_p)/2.0;

		// Masking with 0xfff logs only at i = 0, 4096, 8192 and so on.
		if ((i & 0xfff) == 0) {
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: lambda: ")
				       .append(lambda).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: lambda/Lambda: ")
				       .append(lambda/Lambda).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: K: ")
				       .append(K).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: curly_theta: ")
				       .append(curly_theta).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: xi: ")
				       .append(xi).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: beta_g: ")
				       .append(beta_g).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: nu_s: ")
				       .append(nu_s).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: nu_p: ")
				       .append(nu_p).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: eta_s: ")
				       .append(eta_s).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: eta_p: ")
				       .append(eta_p).toString());
		    System.out.println(new StringBuffer(getClass().getName())
				       .append(".compute: eta: ")
				       .append(y[i]).toString());
		}
	    }
	    else {
		y[i] = 0.;
	    }
	}
    }

    public static void main(String args[]) {

	VPH vph = new VPH(3000.,20000., 0.1, 1.0, 20.0);
	System.out.println(new StringBuffer("sal.grid.VPH.main: ").append(vph).toString());
	GridPlot gp = new GridPlot(vph);
	gp.showFrame("VPH Grating");

    }
}
