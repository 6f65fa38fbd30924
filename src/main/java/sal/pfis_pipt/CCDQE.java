/*
 * Builds a quantum-efficiency filter for the detector from three tabulated chip curves. The
 * default constructor uses one chip over the full range. The grating constructor gets band-edge
 * wavelengths from CCD and, bin by bin, takes a chip's value inside its band and zero outside the
 * bands and in the gaps.
 */
package sal.pfis_pipt;

import sal.grid.Filter;
import sal.grid.Grid;
import sal.grid.GridPlot;

    /**
     *
     * CCDQE: Quantum Efficiency (e-photon^-1) for PFIS PIPT CCD's
     */
public class CCDQE extends Filter {
	private static double xdata[] = {3200., 3500., 4000., 5000., 6500., 9000.,10000.};
	private static double chip3[] = {0.7, 0.799, 0.86, 0.85, 0.755, 0.454, 0.108};
	private static double chip4[] = {0.5, 0.655, 0.792, 0.796, 0.744, 0.468, 0.107};
	private static double chip6[] = {0.2, 0.504, 0.756, 0.818, 0.748, 0.487, 0.106};
	private double lam_bce;
	private double lam_bgf;
	private double lam_bgn;
	private double lam_cw;
	private double lam_rgn;
	private double lam_rgf;
	private double lam_rce;
	/**
	 *
	 * default: QE of chip 4 over the whole range
	 */
	public CCDQE() {
		super(xdata, chip4, xdata.length);
		System.out.println(getClass().getName() + ": ");
	}
	public CCDQE(double grAngle, double camAngle, double nu_g) {
		super(0.);
		CCD ccd = new CCD(grAngle, camAngle, nu_g);
		lam_bce = ccd.getBce();
		lam_bgf = ccd.getBgf();
		lam_bgn = ccd.getBgn();
		lam_cw = ccd.getCw();
		lam_rgn = ccd.getRgn();
		lam_rgf = ccd.getRgf();
		lam_rce = ccd.getRce();
		// The chip grids are indexed with this grid's i, so they must share its sampling.
		Grid c3 = new Grid(xdata, chip3, chip3.length);
		Grid c4 = new Grid(xdata, chip4, chip4.length);
		Grid c6 = new Grid(xdata, chip6, chip6.length);
		// The tests rely on the CCD wavelengths rising from bce to rce; a bin between bgn and rgn
		// takes chip 4, and one between bgf and bgn is a gap and gets 0.
		for (int i = 0; i < n(); ++i) {
			double lam = x(i);
			if (lam < lam_bce) {
				y[i] = 0.;
			} else if (lam < lam_bgf) {
				y[i] = c3.y[i];
			} else if (lam < lam_bgn) {
				y[i] = 0.;
			} else if (lam < lam_rgn) {
				y[i] = c4.y[i];
			} else if (lam < lam_rgf) {
				y[i] = 0.;
			} else if (lam < lam_rce) {
				y[i] = c6.y[i];
			} else {
				y[i] = 0.;
			}
		}
	}
    /**
     * 
     * for testing...
     */
	public static void main(String av[]) {
		CCDQE ccdqe = new CCDQE(45., 45., 3000.);
		System.out.println("sal.grid.QE.main: " + ccdqe);
		GridPlot gp1 = new GridPlot(ccdqe);
		gp1.showFrame("CCDQE");
		ccdqe = new CCDQE(12., 24., 900.);
		GridPlot gp2 = new GridPlot(ccdqe);
		gp2.showFrame("CCDQE");
	}

}
