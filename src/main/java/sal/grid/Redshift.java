package sal.grid;

/* Redshift Operator for Spectrum */
public class Redshift implements SpectrumOperator 
{

  /* applies redshift of z = 1.0 */
  public void apply(Spectrum s) 
  {
    apply(s,1.0);
  }

  /* applies redshift of z to a Spectrum s in place */
  public void apply(Spectrum s, double z)
  {
    System.out.println(getClass().getName() + ".apply: z: " + z);
    int n = s.n();
    double[] x = new double[n];
    double[] y = new double[n];
    for (int i=0; i<n; i++) {
      x[i] = s.x(i)*(1+z);
      y[i] = s.y[i];
    }
    // overwrite spectrum data with redshifted grid points
    s.resample(x, y, n);
  }

  public static void main (String argv[])    
  {
    Redshift rs = new Redshift();
    System.out.println("sal.grid.Redshift.main: " + rs); // print context
    BlackBody bb  = new BlackBody(5000);
    System.out.println("sal.grid.Redshift.main: " + bb); // print context
    GridPlot gp1 = new GridPlot(bb);
    gp1.showFrame();
    rs.apply(bb, 1.0);
    System.out.println("sal.grid.Redshift.main: " + bb); // print context
    GridPlot gp2 = new GridPlot(bb);
    gp2.showFrame();
  }

}
