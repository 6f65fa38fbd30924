/*
 * Models one Johnson photometric band and computes synthetic magnitudes through it. The
 * constructor selects one of five tabulated transmission curves by band constant and passes the
 * wavelength and transmission arrays to resample. It also copies that band's reference wavelength
 * and flux into instance fields. getMag takes a transmission-weighted mean of a spectrum's flux
 * and converts its ratio to the reference flux into a magnitude.
 */
package sal.grid;

/* JohnsonFilter */
public class JohnsonFilter extends Filter implements SpectrumOperator 
{

  public static final int U = 0;
  public static final int B = 1;
  public static final int V = 2;
  public static final int R = 3;
  public static final int I = 4;

  // reference wavelength, flux
  private double refWave = 5500; // Angstroms
  /**
   * Every constructor path, including the default case, overwrites both of these initial values.
   */
  private double refFlux = 3.7e-09; // (erg cm^{-2} s^{-1} A^{-1})

  /* contructor */
  public JohnsonFilter(int band) 
  {
    switch(band) {
    case U:
      setName("Johnson U Filter");
      // The full table length is passed, so every tabulated point of the curve is used.
      resample(ux,uy,ux.length);
      refWave = uwave;
      refFlux = uflux;
      break;
    case B:
      setName("Johnson B Filter");
      resample(bx,by,bx.length);
      refWave = bwave;
      refFlux = bflux;
      break;
    case R:
      setName("Johnson R Filter");
      resample(rx,ry,rx.length);
      refWave = rwave;
      refFlux = rflux;
      break;
    case I:
      setName("Johnson I Filter");
      resample(ix, iy ,ix.length);
      refWave = iwave;
      refFlux = iflux;
      break;
    case V:
    default:
      setName("Johnson V Filter");
      resample(vx,vy,vx.length);
      refWave = vwave;
      refFlux = vflux;
      break;
    }
  }

  /* get reference wavelength in Angstroms */
  public double getRefWave() 
  {
    return refWave;
  }

  /* set reference wavelength in Angstroms */
  public void setWave0(double refWave) 
  {
    // getMag never reads refWave, so changing it has no effect on computed magnitudes.
    this.refWave = refWave;
  }

  /* get reference flux (erg cm^{-2} s^{-1} A^{-1}) */
  public double getRefFlux() 
  {
    return refFlux;
  }

  /* set reference flux (erg cm^{-2} s^{-1} A^{-1}) */
  public void setFlux(double refFlux) 
  {
    // This moves the magnitude zero point: doubling refFlux raises every magnitude from getMag by
    // 2.5*log10(2), about 0.753.
    this.refFlux = refFlux;
  }

  /* compute synthetic magnitude for input spectra */
  public double getMag(Spectrum s)
  {
    double sum_fs = 0;
    double sum_f = 0;
    // Samples are paired by index, so the filter and spectrum must share a sample grid, and this.y
    // must hold at least n entries.
    int n = s.n();
    for (int i=0; i<n; i++) {
      double y = s.y[i];
      double f = this.y[i];
      sum_fs += f*y;
      sum_f += f;
    }
    // compute synthetic magnitude = -2.5 * log(F/F_0)
    double f = sum_fs/sum_f;
    // Dividing the natural log by ln 10 gives a base-10 log: a mean flux of refFlux/10 gives m =
    // 2.5, and a mean flux equal to refFlux gives 0.
    double m = (-2.5*Math.log(f/refFlux))/Math.log(10);
    return m;
  }


  public static void main (String argv[])    
  {
    // Builds each band in turn, prints it and opens a plot window for it.
    JohnsonFilter f = new JohnsonFilter(U);
    System.out.println("sal.grid.JohnsonFilter.main: " + f); // print context
    GridPlot gp = new GridPlot(f);
    gp.showFrame();
    f = new JohnsonFilter(B);
    System.out.println("sal.grid.JohnsonFilter.main: " + f); // print context
    gp = new GridPlot(f);
    gp.showFrame();
    f = new JohnsonFilter(V);
    System.out.println("sal.grid.JohnsonFilter.main: " + f); // print context
    gp = new GridPlot(f);
    gp.showFrame();
    BlackBody bb  = new BlackBody(5000);
    bb.setVmag(5.0);
    // f still holds the V filter here, so the blackbody is measured in the same band it was scaled
    // to by setVmag.
    double vmag  = f.getMag(bb);
    System.out.println("sal.grid.JohnsonFilter.main: " + "vmag: " + vmag);
    f = new JohnsonFilter(R);
    System.out.println("sal.grid.JohnsonFilter.main: " + f); // print context
    gp = new GridPlot(f);
    gp.showFrame();
    f = new JohnsonFilter(I);
    System.out.println("sal.grid.JohnsonFilter.main: " + f); // print context
    gp = new GridPlot(f);
    gp.showFrame();
  }

  // mean wavelength and flux for transmission curve
  public static double uwave = 3790;
  /**
   * These static values are read only in the constructor, so changing them later affects only
   * filters built afterward.
   */
  public static double uflux = 3.96e-09;
  /**
   * In every band, each wavelength table is paired by index with a transmission table of the same
   * length, for example 25 entries each for U. Each transmission table peaks at 1.0 and starts and
   * ends at zero.
   */
  private static double[] ux={  // (Angstroms)
    3000, 3050, 3100, 3150, 3200, 3250, 3300, 3350, 3400, 3450, 3500, 
    3555, 3600, 3650, 3700, 3750, 3800, 3850, 3900, 3950, 4000, 4050, 
    4100, 4150, 4200};
  private static double[] uy={
    0, 0.016, 0.068, 0.167, 0.287, 0.423, 0.560, 0.673, 0.772, 0.841, 0.905,
    0.943, 0.981, 0.993, 1.0, 0.989, 0.916, 0.804, 0.625, 0.423, 0.238,
    0.114, 0.051, 0.019, 0};

  // mean wavelength and flux for transmission curve
  public static double bwave = 4410;
  public static double bflux = 6.31e-09;
  private static double[] bx={  // (Angstroms)
    3600, 3700, 3800, 3900, 4000, 4100, 4200, 4300, 4400, 4500, 4600,
    4700, 4800, 4900, 5000, 5100, 5200, 5300, 5400, 5500, 5600};

  private static double[] by={
    0, 0.030, 0.134, 0.567, 0.920, 0.978, 1.0, 0.978, 0.935, 0.853,
    0.740, 0.640, 0.536, 0.424, 0.325, 0.235, 0.150, 0.095, 0.043,
    0.009, 0};


  // mean wavelength and flux for transmission curve
  private static double vwave = 5610;
  private static double vflux = 3.7e-09;
  private static double[] vx={  // (Angstroms)
    4700, 4800, 4900, 5000, 5100, 5200, 5300, 5400, 5500, 5600, 5700,
    5800, 5900, 6000, 6100, 6200, 6300, 6400, 6500, 6600, 6700, 6800,
    6900, 7000};

  private static double[] vy={
    0, 0.030, 0.163, 0.458, 0.780, 0.967, 1.0, 0.973, 0.898,
    0.792, 0.684, 0.574, 0.461, 0.359, 0.270, 0.197, 0.135, 0.081,
    0.045, 0.025, 0.017, 0.013, 0.009, 0};

  // mean wavelength and flux for transmission curve
  private static double rwave = 6680;
  private static double rflux = 2.26e-09;
  /**
   * Wavelength spacing widens from 100 to 500 Angstroms above 7500, so the table is not evenly
   * spaced.
   */
  private static double[] rx={ // (Angstroms)
    5500, 5600, 5700, 5800, 5900, 6000, 6100, 6200, 6300, 6400,
    6500, 6600, 6700, 6800, 6900, 7000, 7100, 7200, 7300, 7400,
    7500, 8000, 8500, 9000};

  private static double[] ry={
    0, 0.23, 0.74, 0.91, 0.980, 1.000, 0.980, 0.960, 0.930, 0.900,
    0.860, 0.810, 0.780, 0.720, 0.670, 0.610, 0.560, 0.510, 0.460,
    0.400, 0.350, 0.140, 0.030, 0};

  // mean wavelength and flux for transmission curve
  private static double iwave = 7920;
  private static double iflux = 1.14e-09;
  private static double[] ix={
    7000, 7100, 7200, 7300, 7400, 7500, 7600, 7700, 7800, 7900, 8000, 
    8100, 8200, 8300, 8400, 8500, 8600, 8700, 8800, 8900, 9000, 9100,
    9200};

  private static double[] iy={
    0.000, 0.024, 0.232, 0.555, 0.785, 0.910, 0.965, 0.985, 0.990, 0.995,
    1.000, 1.000, 0.990, 0.980, 0.950, 0.910, 0.860, 0.750, 0.560, 0.330,
    0.150, 0.030, 0.000};


}
