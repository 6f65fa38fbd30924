/*
 * Models a grating as a Filter and provides static optics arithmetic for the spectrograph's
 * gratings. The constructor starts from a constant 1 and applies one model: SR for GR_300, or
 * otherwise a VPH built from that grating's row of the nu_g, d, dn and t_g tables plus the grating
 * angle. The GR_* constants index every per-grating array, so all of those arrays must keep the
 * same order. An index outside 0 to 5 throws ArrayIndexOutOfBoundsException from the array
 * lookups. getResolvingPower divides the getCentralWavelength result by the getResolutionElement
 * result, and both derive from the groove spacing 1e7/nu_g in Angstroms.
 */
package sal.pfis_pipt;

import sal.grid.Filter;
import sal.grid.GridPlot;

/**
* Place a grating in the optical path.
*/
public class Gratings extends Filter {

  ///////////////////////////////////////
  // CONSTANTS
  ///////////////////////////////////////
  private static final double f_tel = 46200.;
  private static final double f_col = 630.;
  private static final String host  = "http://www.instrument.example/pfis/";
  
  /**
   * Each value is a row index into gratingChoices, gratingCodes, nu_g, d, dn and t_g, so GR_900 =
   * 1 selects "900", "PG0900" and 900 l/mm.
   */
  public static final int GR_300   = 0;
  public static final int GR_900   = 1;
  public static final int GR_1300  = 2;
  public static final int GR_1800  = 3;
  public static final int GR_2300  = 4;
  public static final int GR_3000  = 5;
  
  public static final String  [] gratingChoices = {
    "300", "900", "1300", "1800", "2300", "3000"
  };
  
  public static final String  [] gratingCodes = {
    "PG0300", "PG0900", "PG1300", "PG1800", "PG2300", "PG3000"
  };
  
	// frequency (l/mm)
  public static final int[] nu_g = {300, 900, 1300, 1800, 2300, 3000};
	
  /**
   * These values are indexed by the GR_* constants and passed unchanged to VPH. GR_300's entries
   * are never read, because that grating uses SR.
   */
  private static final double d[] = {20000., 34800., 31800., 27500., 23700., 27300.};
	
  private static final double dn[] = {0.1, 0.093, 0.0785, 0.13, 0.115, 0.0757};
  
  private static final double t_g[] = {1., 0.912, 0.985, 0.81, 0.903, 0.838};
  
  private int grating = GR_3000;
	private double cameraAngle = 0.;
	private double gratingAngle = 0.;
  private double fwhm = 1.;

  public Gratings() {
    this(GR_3000, 0.0, 0.0, 1.);
  }

  public Gratings(int grating, double cameraAngle, 
    double gratingAngle, double fwhm) {

    // Starts as a constant 1, so the single scale call below applies the chosen grating model to
    // it.
    super(1.);

    this.grating = grating;
    this.cameraAngle = cameraAngle;
    this.gratingAngle = gratingAngle;
    this.fwhm = fwhm;

    // Here this.nu_g reads the static table, because the local of the same name shadows it from
    // this line on; d, dn and t_g do the same in the branch below.
    int nu_g = this.nu_g[this.grating];

    if ( this.grating == GR_300 ) {
      scale( new SR() );
    } else {

      double d = this.d[this.grating];
      double dn = this.dn[this.grating];
      double t_g = this.t_g[this.grating];
      // Only gratingAngle reaches the model; cameraAngle and fwhm are kept just for the getters.
      double alpha = this.gratingAngle;

      System.out.println(getClass().getName() + ": nu_g: " + nu_g);
      System.out.println(getClass().getName() + ": d: " + d);
      System.out.println(getClass().getName() + ": dn: " + dn);
      System.out.println(getClass().getName() + ": t_g: " + t_g);
      System.out.println(getClass().getName() + ": alpha: " + alpha);
      
      scale(new VPH(nu_g, d, dn, t_g, alpha));

    }

  }

  public int getGrating() { return grating; }

  public static String getGratingName(int grating) {
    return gratingChoices[grating];
  }
  
  public static String getGratingCode(int grating) {
    return gratingCodes[grating];
  }
  
  /**
   * For GR_900 this returns "pfis_pipt-data/PG0900.txt".
   */
  public static String getGratingFileName(int grating) {
    String fileName = "pfis_pipt-data/" + getGratingCode(grating) + ".txt";
    System.out.println("Gratings.getGratingFileName: fileName: " + fileName);
    return fileName;
  }
  
  public double getCameraAngle() { return cameraAngle; }
  public double getGratingAngle() { return gratingAngle; }
  public double getFwhm() { return fwhm; }

  /**
   * GR_300 shares the default branch, so an unknown index such as -1 or 6 returns 10 instead of
   * throwing. The same holds for getRecommendedMax and getRecommendedAngle.
   */
  public static double getRecommendedMin(int grating) { 
    double min = 0.;
    switch(grating) {
    case GR_300: default: min = 10.; break;
    case GR_900: min = 24.25; break;
    case GR_1300: min = 37.75; break;
    case GR_1800: min = 55.75; break;
    case GR_2300: min = 60.25; break;
    case GR_3000: min = 61.75; break;
    }
    return min;
  }

  public static double getRecommendedMax(int grating) { 
    double max = 0.;
    switch(grating) {
    case GR_300: default: max = 20.; break;
    case GR_900: max = 40.; break;
    case GR_1300: max = 64.; break;
    case GR_1800: max = 100.; break;
    case GR_2300: max = 100.; break;
    case GR_3000: max = 100.; break;
    }
    return max;
  }

  public static double getRecommendedAngle(int grating) {
    double angle = 0.;
    switch(grating) {
    case GR_300: default: angle = 11; break;
    case GR_900: angle = 31.75; break;
    case GR_1300: angle = 51.25; break;
    case GR_1800: angle = 75.25; break;
    case GR_2300: angle = 80.875; break;
    case GR_3000: angle = 80.875; break;
    }
    return angle;
  }

  public static int getGratingFrequency(int grating) { return nu_g[grating]; }

  /**
   * Applies the grating equation, with alpha as the incidence angle and beta0 = cameraAngle −
   * gratingAngle as the diffraction angle. Example: GR_900 with gratingAngle 15 and cameraAngle 30
   * gives Lambda 11111.1 Å, sin 15° + sin 15° = 0.5176, so wave ≈ 5751 Å.
   */
  public static double getCentralWavelength
    (int grating, double cameraAngle, double gratingAngle)
  {
    double wave = 0.;

    double alpha = Math.toRadians(gratingAngle);
    double beta0 = Math.toRadians(cameraAngle - gratingAngle);

    // Angstroms
    double Lambda = 1.e7 / nu_g[grating];

    wave = Lambda * (Math.sin(alpha) + Math.sin(beta0));

    System.out.println("getCentralWavelength: wave: " + wave);

    return wave;
  }

  /**
   * Converts the slit width from arcsec to radians, then multiplies by the groove spacing, by
   * cos(alpha) and by the fixed factor 220/3. Example: a 1 arcsec slit with GR_900 at alpha 0
   * gives 4.848e-6 × 11111.1 × 73.33 ≈ 3.95 Å.
   */
  public static double getResolutionElement
    (int grating, double gratingAngle, int slit)
  {
		// Angstroms
    double Lambda = 1.e7 / nu_g[grating];
    double phi_s = Slits.getSlitWidth(slit); // arcsec
    double re = Math.toRadians(phi_s/3600.) * Lambda *
      Math.cos(Math.toRadians(gratingAngle)) 
      * (220./3.);

    System.out.println("getResolutionElement: alpha: " + gratingAngle);
    System.out.println("getResolutionElement: phi_s: " + phi_s);
    System.out.println("getResolutionElement: nu_g: " + nu_g[grating]);
    System.out.println("getResolutionElement: re: " + re);

    return re;
  }

  public static double getResolvingPower
    (int grating, double cameraAngle, double gratingAngle, int slit)
  {
    double wave = getCentralWavelength(grating, cameraAngle, gratingAngle);
    double re = getResolutionElement(grating, gratingAngle, slit);

    // Both terms are in Angstroms, so rp has no unit. A zero re, as from a zero slit width, gives
    // Infinity or NaN rather than an exception.
    double rp = wave / re;

    System.out.println("getResolvingPower: rp: " + rp);

    return rp;
  }

   ///////////////////////////////////////////////////////////
   // Test Program
   ///////////////////////////////////////////////////////////
   public static void main(String []args) {

    // Builds the default GR_3000 grating and plots it for a manual check.
    Gratings gratings = new Gratings();
    System.out.println("sal.grid.Gratings.main: " + gratings);

    GridPlot gp = new GridPlot(gratings);
    gp.showFrame("Gratings");
   }
}
