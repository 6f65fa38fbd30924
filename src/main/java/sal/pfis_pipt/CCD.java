/*
 * Finds, for a grating angle, a camera angle and a line density, the wavelength at seven fixed
 * angle offsets about the camera centre by the grating equation. All work is in the constructor,
 * which prints each result; the getters return the stored values.
 */
package sal.pfis_pipt;

/*
 * wavelengths at the edges and gaps of the CCD's for a grating setup
 */
public class CCD {
	private double lam_bce;
	private double lam_bgf;
	private double lam_bgn;
	private double lam_cw;
	private double lam_rgn;
	private double lam_rgf;
	private double lam_rce;
	public CCD(double grAngle, double camAngle, double nu_g) {
		// grating period from the line density nu_g
		double Lambda = 1.E7/nu_g;
		double alpha = Math.toRadians(grAngle);
		// Centre diffraction angle; the other six are fixed degree offsets placed symmetrically
		// about it.
		double beta0 = camAngle - grAngle;
		double beta_bce = beta0 - 8.3;
		double beta_bgf = beta0 - 2.941;
		double beta_bgn = beta0 - 2.679;
		double beta_cw = beta0;
		double beta_rgn = beta0 + 2.679;
		double beta_rgf = beta0 + 2.941;
		double beta_rce = beta0 + 8.3;
		// grating equation
		lam_bce = Lambda * ( Math.sin(alpha) + Math.sin(Math.toRadians(beta_bce)));
		lam_bgf = Lambda * ( Math.sin(alpha) + Math.sin(Math.toRadians(beta_bgf)));
		lam_bgn = Lambda * ( Math.sin(alpha) + Math.sin(Math.toRadians(beta_bgn)));
		lam_cw = Lambda * ( Math.sin(alpha) + Math.sin(Math.toRadians(beta_cw)));
		lam_rgn = Lambda * ( Math.sin(alpha) + Math.sin(Math.toRadians(beta_rgn)));
		lam_rgf = Lambda * ( Math.sin(alpha) + Math.sin(Math.toRadians(beta_rgf)));
		lam_rce = Lambda * ( Math.sin(alpha) + Math.sin(Math.toRadians(beta_rce)));
System.out.println(getClass().getName() + ": lam_bce: " + lam_bce);
System.out.println(getClass().getName() + ": lam_bgf: " + lam_bgf);
System.out.println(getClass().getName() + ": lam_bgn: " + lam_bgn);
System.out.println(getClass().getName() + ": lam_cw: " + lam_cw);
System.out.println(getClass().getName() + ": lam_rgn: " + lam_rgn);
System.out.println(getClass().getName() + ": lam_rgf: " + lam_rgf);
System.out.println(getClass().getName() + ": lam_rce: " + lam_rce);
	}
	public double getBce() {return lam_bce;}
	public double getBgf() {return lam_bgf;}
	public double getBgn() {return lam_bgn;}
	public double getCw() {return lam_cw;}
	public double getRgn() {return lam_rgn;}
	public double getRgf() {return lam_rgf;}
	public double getRce() {return lam_rce;}
/**
 *
 * for testing ...
 */
public static void main(String av[]) {
	// default angles
	double grAngle = 45.;
	double camAngle = 45.;
	double nu_g = 3000.;
	CCD ccd = new CCD(grAngle, camAngle, nu_g);
	System.out.println("sal.grid.CCD.main: " + ccd);
	grAngle = 12.;
	camAngle = 24.;
	nu_g = 900.;
	ccd = new CCD(grAngle, camAngle, nu_g);
	System.out.println("sal.grid.CCD.main: " + ccd);
}
}
