package sal.grid;

/* PowerLaw spectrum */
public class PowerLaw extends Spectrum 
{

  private double index = -2; /* power law index */

  // Speed of light (A s^-1)
  private final static double C = 2.997925e18;  

  /* constructor for a power law with a given index */
  public PowerLaw(double index) 
  {  
    setName("Power Law for index = " + index);
    this.index = index;
    int n = n();
    for (int i=0; i<n; i++) {
      double x = x(i); // wavelength in Angstroms
      y[i] = Math.pow(x,index);
    }
  }

  /* constructor for a PowerLaw index = -2 */
  public PowerLaw() {
    this(-2);
  }

  /* construct a power law with a given index and known Vmag */
  public PowerLaw(double index, double V) {
    // The shape must exist before setVmag or scale rescales it.
    this(index);
    setVmag(V);
  }

  /* construct a power law with a given index and known reference flux */
  public PowerLaw(double index, double refWave, double flux) {
    this(index);
    scale(refWave,flux);
  }

  public static void main (String argv[])    
  {
    PowerLaw pl = new PowerLaw();
    System.out.println("sal.grid.PowerLaw.main: " + pl); // print context
    GridPlot gp = new GridPlot(pl);
    gp.showFrame();
  }

}
