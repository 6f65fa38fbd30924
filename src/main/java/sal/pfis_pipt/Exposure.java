/*
 * Estimates the signal-to-noise ratio of a simulated exposure from an object spectrum and a sky
 * spectrum. The constructor builds its own Spectrum objects, applies the filter's efficiency curve
 * to them and quantizes them. An expose method then converts the spectra to photons per second per
 * detector bin, using the plate scales from S_f and S_d and the bin area set by setBinning. The
 * imaging overload returns one SNR over the seeing disk. The slit overload builds an
 * SNR-versus-wavelength grid through the grating equation, plots it and returns its mean. Each
 * expose call records the largest counts per bin for getNmax.
 */
package sal.pfis_pipt;

import sal.grid.BlackBody;
import sal.grid.Filter;
import sal.grid.Grid;
import sal.grid.GridPlot;
import sal.grid.SkySpectrum;
import sal.grid.Spectrum;

/**
 * A class for generating a simulated astronomical exposure.
 */
public class Exposure {

  // Default camera parameters:
  private double Px = 15; // pixel size (microns)
  private double Py = 15;
  /**
   * f_tel sets the telescope plate scale in S_f, and the ratio f_col/f_cam enlarges that scale at
   * the detector in S_d.
   */
  private double f_tel = 46.2e3;  // effective telescope focal length (mm)
  private double f_col = 630;     // collimator focal length (mm)
  private double f_cam = 330;     // camera focal length (mm)
  private double noise = 6;    // readout noise (e- RMS)
  private int xbin = 2;           // x-axis binning factor
  private int ybin = 2;           // y-axis binning factor
  private double fwhm = 1.2;      // seeing FWHM (arcsec)

  /** Object (for simulator). */
  private Spectrum obj;

  /** Sky (for simulator). */
  private Spectrum sky;

  /** Filter. */
  private Filter filter;

  /** Maximum counts per bin. */
  private int Nmax = 0;

  /** Generic constructor. */
  public Exposure(Spectrum obj, Spectrum sky, Filter filter) {
    this.obj = new Spectrum(obj);
    this.sky = new Spectrum(sky);
    this.filter = new Filter(filter);
    // Efficiency is applied first and only then quantized, so the quantized values already include
    // the filter throughput.
    filter.apply(this.obj); // apply efficiency curve
    filter.apply(this.sky);
    this.obj.quantize();
    this.sky.quantize();
  }

  /** Set binning factors. */
  public void setBinning(int xbin, int ybin) {
    // Both expose methods multiply the pixel area by xbin*ybin, so 2x2 binning gives a bin four
    // pixels in area; the slit method also divides the per-resolution-element pixel count by xbin.
    this.xbin = xbin;
    this.ybin = ybin;
  }

  /** Set "seeing" FWHM. */
  public void setFWHM(double fwhm) {
    this.fwhm = fwhm;
  }

  /**
   * Compute telescope plate scale.
   *
   * @return  plate scale (arcsec per mm at the telescope focus).
   */
  public double S_f() {
    // 1/f_tel is radians per mm at the focus; multiplying by 3600 times degrees per radian
    // converts it to arcsec, e.g. 206265/46200 ≈ 4.46 arcsec/mm for the default f_tel.
    double S_f = 1d / f_tel;
    S_f *= 3600 * Math.toDegrees(1);
    return S_f;
  }

  /**
   * Compute plate scale at the detector.
   *
   * @return  plate scale (arcsec per mm with collimator &amp; camera).
   */
  public double S_d() {
    // Scaling by f_col/f_cam gives 4.46 × 630/330 ≈ 8.52 arcsec/mm, about 0.128 arcsec across a 15
    // micron pixel.
    double s = S_f() * (f_col / f_cam);
    return s;
  }

  /**
   * Simulate an exposure (imaging).
   *
   * @param T  total exposure time (s).
   * @param T_r  amount of time between exposures (s).
   * @param N_r  number of co-adds.
   * @param noise  readout noise (e- RMS).
   * @param stokes  number of Stokes parameters sharing the exposure.
   *
   * @return SNR.
   */
  public double expose(double T, double T_r, int N_r, double noise,
  		int stokes) {

    // Every intermediate quantity is echoed to standard output as it is computed.
    System.out.println(getClass().getName() + ".expose: T: " + T);
    System.out.println(getClass().getName() + ".expose: T_r: " + T_r);
    System.out.println(getClass().getName() + ".expose: N_r: " + N_r);
    System.out.println(getClass().getName() + ".expose: noise: " + noise);

    // Calculate Omega (seeing disk solid angle):
    double Omega = Math.PI * fwhm * fwhm / 4; // (arcsec^2)
    // With fwhm = 1.2 arcsec the disk is π·1.44/4 ≈ 1.13 arcsec^2.
    System.out.println(getClass().getName() + ".expose: Omega (arcsec^2): " +
      Omega);

    // Define A_p (CCD pixel area):
    double A_p = Px * Py / 1e6; // (mm^2)
    System.out.println(getClass().getName() + ".expose: A_p (mm^2): " +
      A_p);

    // Calculate Omega_p (CCD pixel solid angle):
    double Omega_p = A_p * S_d() * S_d(); // (arcsec^2)
    // For 15 micron pixels A_p = 2.25e-4 mm^2, so Omega_p ≈ 2.25e-4 × 8.52^2 ≈ 0.0164 arcsec^2.
    System.out.println(getClass().getName() + ".expose: Omega_p (arcsec^2): " +
      Omega_p);

    // Calculate Omega_b (CCD bin solid angle):
    double A_b = A_p * (xbin * ybin); // (mm^2)
    // With the default 2x2 binning the bin covers four pixels, about 0.065 arcsec^2.
    double Omega_b = A_b * S_d() * S_d(); // (arcsec^2)
    System.out.println(getClass().getName() + ".expose: Omega_b (arcsec^2): " +
      Omega_b);

    // Calculate T_e (effective exposure time):
    double T_e = (T / N_r) - T_r; // s
    // T is split evenly over N_r frames and T_r is taken from each frame, e.g. 1000/2 − 3 = 497 s.
    // N_r = 0 gives an infinite T_e, and T_r larger than T/N_r makes T_e negative, so the square
    // roots below become NaN.
    System.out.println(getClass().getName() + ".expose: T_e (s): " +
      T_e);

    // Calculate photons per second per bin:
    double No = obj.integrate();
    // Diffuse object flux is scaled by the seeing-disk area, as the sky always is. Both then
    // become totals over Omega before being cut down to one bin.
    if (obj.getDiffuse()) {
      No *= Omega;
    }
    double Ns = sky.integrate();
    Ns *= Omega;
    // Multiplying by Omega_b/Omega spreads each total evenly over the disk and keeps the share
    // that falls in one bin.
    No *= Omega_b / Omega;
    Ns *= Omega_b / Omega;
    System.out.println(getClass().getName() + ".expose: No (photons/s/bin): " +
      No);
    System.out.println(getClass().getName() + ".expose: Ns (photons/s/bin): " +
      Ns);

    // Calculate sigma_o:
    double sigma_o = Math.sqrt(No * T_e);
    System.out.println(getClass().getName() + ".expose: sigma_o: " + sigma_o);

    // Calculate sigma_s:
    double sigma_s = Math.sqrt(Ns * T_e);
    System.out.println(getClass().getName() + ".expose: sigma_s: " + sigma_s);

    // Calculate N (counts per frame):
    double N = (No + Ns) * T_e;
    System.out.println(getClass().getName() + ".expose: N (counts/frame/bin): " +
      N);

    // Calculate sigma (noise in electrons):
    double k = Math.pow(noise, 2);
    // The variance adds object and sky shot noise to the square of the read noise passed in, not
    // the noise field.
    double sigma = Math.sqrt((No * T_e) + (Ns * T_e) + k);
    System.out.println(getClass().getName() + ".expose: sigma: " + sigma);

    // Calculate SNR:
    double SNR = (No * T_e) / sigma * Math.sqrt(N_r * Omega / Omega_b);
    SNR /= Math.sqrt(stokes);
    System.out.println(getClass().getName() + ".expose: SNR: " + SNR);

    // Counts are truncated, not rounded, when stored for getNmax.
    Nmax = (int) N;
    return SNR;
  }

  /**
   * Simulate an exposure with a slit in front of the CCD (spectroscopy).
   *
   * @param T  total exposure time (s).
   * @param T_r  amount of time between exposures (s).
   * @param N_r  number of co-adds.
   * @param noise  readout noise (e- RMS).
   * @param slit  slit width (arcsec).
   * @param nu_g  grating constant (lines per mm).
   * @param alpha  grating entrance angle (deg).
   * @param stokes  number of Stokes parameters sharing the exposure.
   *
   * @return SNR averaged over the wavelength band.
   */
  public double expose(double T, double T_r, int N_r, double noise,
      double slit, int nu_g, double alpha, int stokes) {

    System.out.println(getClass().getName() + ".expose: T: " + T);
    System.out.println(getClass().getName() + ".expose: T_r: " + T_r);
    System.out.println(getClass().getName() + ".expose: noise: " + noise);
    System.out.println(getClass().getName() + ".expose: slit: " + slit);
    System.out.println(getClass().getName() + ".expose: nu_g: " + nu_g);
    System.out.println(getClass().getName() + ".expose: alpha: " + alpha);

    // The slit and the resampling below work on copies, so the stored spectra serve every call.
    Spectrum obj = new Spectrum(this.obj);
    Spectrum sky = new Spectrum(this.sky);

    // Slits:
    Slits s = new Slits(slit, fwhm);
    s.apply(obj);
    s.apply(sky);

    // Calculate Omega (seeing FWHM times slit width):
    double Omega = fwhm * slit; // arcsec^2
    System.out.println(getClass().getName() + ".expose: Omega (arcsec^2): " +
      Omega);

    // Define A_p (CCD pixel area):
    double A_p = Px * Py / 1e6; // (mm^2)
    System.out.println(getClass().getName() + ".expose: A_p (mm^2): " +
      A_p);

    // Calculate Omega_p (CCD pixel solid angle):
    double Omega_p = A_p * S_d() * S_d(); // (arcsec^2)
    System.out.println(getClass().getName() + ".expose: Omega_p (arcsec^2): " +
      Omega_p);

    // Calculate A_b (CCD bin area):
    double A_b = A_p * (xbin * ybin); // mm^2
    System.out.println(getClass().getName() + ".expose: A_b (mm^2): " +
      A_b);

    // Calculate T_e (effective exposure time):
    double T_e = (T / N_r) - T_r; // s
    System.out.println(getClass().getName() + ".expose: T_e (s): " +
      T_e);

    // Slit width:
    double phi_s = slit; // arcsec

    // Grating line spacing:
    double Lambda = 1e7 / nu_g; // A
    // 1e7 Å per mm divided by lines per mm gives the line spacing in angstroms, e.g. about 3333 Å
    // for nu_g = 3000.
    System.out.println(getClass().getName() + ".expose: phi_s: " +
      phi_s);
    System.out.println(getClass().getName() + ".expose: nu_g: " +
      nu_g);
    System.out.println(getClass().getName() + ".expose: Lambda: " +
      Lambda);

    // Determine resolution element and resample until the grid step reaches it:
    double re = Math.toRadians(phi_s / 3600) * Lambda * Math.cos(Math.toRadians(alpha)) *
      (f_tel / f_col);
    // phi_s/3600 converts arcsec to degrees before toRadians; the slit angle is then multiplied by
    // Lambda·cos(alpha)·f_tel/f_col.
    System.out.println(getClass().getName() + ".expose: re: " + re);
    // The loop ends only once obj's grid step is at least re. Sky is stepped with the same k, so
    // index i refers to the same wavelength in both spectra.
    while (obj.dx() < re) {
      obj.resample(obj.k() + 1); // 2^obj.k
      sky.resample(sky.k() + 1); // 2^obj.k
    }

    // Create snr grid:
    Grid snr = new Grid(0.0);
    snr.setXLabel("Wavelength (A)");
    snr.setYLabel("SNR");
    snr.setName("SNR vs. Wavelength");
    // A matching k makes snr.n() and the snr indices line up with obj.x(i), obj.y[i] and sky.y[i]
    // in the loop.
    snr.resample(obj.k()); // 2^(obj.k)
    System.out.println(getClass().getName() + ".expose: snr: " + snr);

    // Sum Q:
    double sum_Q = 0d;
    int n_Q = 0;
    // Nmax is reset here, so it reflects only this call.
    Nmax = 0;
    for (int i = 0; i < snr.n(); i++) {
      double lambda = obj.x(i);
      // The grating equation is solved for sin(beta). When |sinBeta| ≥ 1 there is no real exit
      // angle, and that wavelength gets SNR 0.
      double sinBeta = lambda / Lambda - Math.sin(Math.toRadians(alpha));
      double beta = 0;
      if (Math.abs(sinBeta) < 1) {
        beta = Math.asin(sinBeta);
        // Calculate Omega_b (CCD bin solid angle):
        double Omega_b = A_b * S_d() * S_d() * Math.cos(beta) /
          Math.cos(Math.toRadians(alpha)); // (arcsec^2)
        // Omega_b rescales the bin's sky area by cos(beta)/cos(alpha). The values from dbdl down
        // to bpre are used only in the diagnostic printout.
        double dbdl = 1 / (Lambda * Math.cos(beta));
        double dxdl = f_cam * dbdl;
        // 1000/Px converts mm to pixels. ppg, gpp, ppre and bpre follow by multiplying by the grid
        // step, inverting, multiplying by re and dividing by xbin.
        double ppa = dxdl * (1000 / Px);
        double ppg = ppa * obj.dx();
        double gpp = 1 / ppg;
        double ppre = ppa * re;
        double bpre = ppre / xbin;
        // Calculate photons per second per bin:
        double No = obj.y[i] * obj.dx() * Omega_b / Omega;
        double Ns = sky.y[i] * sky.dx() * Omega_b / Omega;
        double N = (No + Ns) * T_e;
        // Diagnostics are printed only at every 256th grid point.
        if ((i % 256) == 0) {
          System.out.println(getClass().getName() + ".expose: i: " +
            i);
          System.out.println(getClass().getName() + ".expose: lambda: " +
            lambda);
          System.out.println(getClass().getName() + ".expose: beta: " +
            beta);
          System.out.println(getClass().getName() + ".expose: Omega_b (arcsec^2): " +
            Omega_b);
          System.out.println(getClass().getName() + ".expose: dbdl: " +
            dbdl);
          System.out.println(getClass().getName() + ".expose: dxdl: " +
            dxdl);
          System.out.println(getClass().getName() + ".expose: xstep: " +
            obj.dx());
          System.out.println(getClass().getName() + ".expose: ppa: " +
            ppa);
          System.out.println(getClass().getName() + ".expose: ppg: " +
            ppg);
          System.out.println(getClass().getName() + ".expose: gpp: " +
            gpp);
          System.out.println(getClass().getName() + ".expose: ppre: " +
            ppre);
          System.out.println(getClass().getName() + ".expose: bpre: " +
            bpre);
          System.out.println(getClass().getName() + ".expose: No: " +
            No);
          System.out.println(getClass().getName() + ".expose: Ns: " +
            Ns);
          System.out.println(getClass().getName() + ".expose: N: " +
            N);
        }
        // Calculate sigma (noise in electrons):
        double k = Math.pow(noise, 2);
        double sigma = Math.sqrt((No * T_e) + (Ns * T_e) + k);
        // Calculate Q:
        double Q = (No * T_e) / sigma *
          Math.sqrt(N_r * Omega / Omega_b);
        Q /= Math.sqrt(stokes);
        snr.y[i] = Q;
        // Only positive Q counts toward the mean, so wavelengths outside the grating's range or
        // with no object flux do not lower it.
        if (Q > 0) {
          sum_Q += Q;
          n_Q++;
        }
        // Keeps the largest counts over all valid wavelengths, truncated to int.
        Nmax = (int) Math.max(Nmax, N);
      } else {
        snr.y[i] = 0;
      }
    }

    // Plot snr:
    GridPlot gp = new GridPlot(snr);
    // A plot window is opened on every call.
    gp.setXAutoScale(true);
    gp.showFrame();

    // Mean SNR over the wavelengths with positive SNR:
    double snr_bar = sum_Q / n_Q;

    // If no wavelength gave a positive Q, n_Q is 0 and the result is 0.0/0, which is NaN.
    return snr_bar;
  }

  /** Get maximum number of counts per bin. */
  public int getNmax() {
    // Returns 0 until an expose method has run.
    return Nmax;
  }

  /**
   * Runs the slit expose on a black body with a sky spectrum and a unit filter, after printing
   * both plate scales.
   */
  public static void main(String[] args) {

    // Create spectra and a filter:
    BlackBody bb = new BlackBody(5000.0, 15.0);
    SkySpectrum sky = new SkySpectrum();
    Filter f = new Filter(1.0);

    // Create expose:
    Exposure e = new Exposure(bb, sky, f);

    // Note S_f:
    System.out.println("sal.grid.Exposure.main: S_f: " +
      e.S_f()); // (arcsec/mm)

    // Note S_d:
    System.out.println("sal.grid.Exposure.main: S_d: " +
      e.S_d()); // (arcsec/mm)

    // Set observation parameters:
    double T = 1e3; // (s) exposure time
    double T_r = 3; // (s) readout time
    int N_r = 2; // (frames)
    int sigma_n = 6; // (e- RMS)

    // Expose:
    e.expose(T, T_r, N_r, sigma_n, 1.2, 3000, Math.PI / 4, 1);
  }
}
