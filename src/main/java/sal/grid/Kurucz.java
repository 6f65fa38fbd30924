/*
 * Builds a model-atmosphere spectrum from the grid entry nearest a requested temperature, gravity
 * and metallicity. The constructor first streams a summary table, scores each row with metric and
 * keeps the closest row's values and model number. It then picks one of three data files by
 * metallicity, skips to that model's block, and reads 304 wavelength and flux rows into resample.
 * If the summary cannot be opened, the field defaults remain and no spectrum data is loaded.
 */
package sal.grid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

/* Kurucz grid of model atmosphere spectra */
public class Kurucz extends Spectrum 
{

  private double T = 6000.0;
  private double G = 0.0;
  private double Z = 0.0;
  private int fileno = 10;

  private String website = "http://www.grid-data.example/pfis/";

  private String summary   = "pfis_pipt-data/kurucz.summary.txt";
  private String kp00file  = "pfis_pipt-data/kurucz_kp00.txt";
  private String km10file  = "pfis_pipt-data/kurucz_km10.txt";
  private String km20file  = "pfis_pipt-data/kurucz_km20.txt";

  /* squared distance metric for T,G,Z triples (vectors) */
  private static double metric(double T, double G, double Z, 
			       double T0, double G0, double Z0) 
  {
    // scale to unit vectors
    double Unit_T = 250;
    double Unit_G = 0.5;
    double Unit_Z = 1;
    double d = 0.0;
    d += Math.pow((T-T0)/Unit_T,2);
    d += Math.pow((G-G0)/Unit_G,2);
    d += Math.pow((Z-Z0)/Unit_Z,2);
    return d;
  }

  /* default constructor for Kurucz5000p00 */
  public Kurucz() 
  {
    // These are only the requested values; the fields take those of the nearest summary row.
    this(5000,0,0);
  }

  /* constructor for arbitrary Kurucz model */
  public Kurucz(double T, double G, double Z) 
  {
    setName("Kurucz Model Atmosphere");
    System.out.println(getClass().getName() + 
		       ": try T: " + T);
    System.out.println(getClass().getName() + 
		       ": try G: " + G);
    System.out.println(getClass().getName() + 
		       ": try Z: " + Z);

    // read summary table
    GridResource gr = new GridResource(website,summary);      
    InputStream inputStream = null;
    if (gr!=null) {
      URL url = gr.getURL();
      System.out.println(getClass().getName() + 
			 ": reading URL " + url);
      inputStream = gr.getInputStream();
    }      
    if (inputStream != null) {
      InputStreamReader isr = new InputStreamReader(inputStream);
      BufferedReader br = new BufferedReader(isr);
      boolean done = false;
      // Starting at MAX_VALUE ensures the first row is accepted; the strict comparison keeps the
      // earliest row among ties.
      double best = Double.MAX_VALUE;
      while (!done) {
	try {
	  String s = br.readLine();
	  if (s==null) {
	    done = true;
	    br.close();
	  }
	  else {
	    // Each row needs at least eight space-separated tokens. A short or non-numeric row throws
	    // an unchecked exception that is not caught here.
	    StringTokenizer st = new StringTokenizer(s," ");
	    String z = st.nextToken(); // Z
	    // This local shadows the field, which is set only when the row wins.
	    int fileno = Integer.parseInt(st.nextToken()); // model
	    String ty = st.nextToken(); // T,
	    String T0s = st.nextToken(); // T0
	    double T0 = Double.parseDouble(T0s);
	    String gu = st.nextToken(); // g,
	    String G0s = st.nextToken(); // G0
	    double G0 = Double.parseDouble(G0s);
	    String pc = st.nextToken(); // p,
	    String Z0s = st.nextToken(); // Z0
	    // Metallicity is parsed as an integer, so the summary must list it without a fraction.
	    int Z0 = Integer.parseInt(Z0s);
	    double d = metric(T,G,Z,T0,G0,Z0);
	    if (d<best) {
	      // accept better model
	      this.T = T0;
	      this.G = G0;
	      this.Z = Z0;
	      this.fileno = fileno;
	      best = d;
	    }
	  }
	} 
	catch (IOException e) {
	  System.out.println(getClass().getName() + ": " + e);
	  done = true;
	}
      }

      System.out.println(getClass().getName() + ": best T: " + this.T);
      System.out.println(getClass().getName() + ": best G: " + this.G);
      System.out.println(getClass().getName() + ": best Z: " + this.Z);

      gr = null;

      // Only 0, -1 and -2 select a data file. Any other value leaves gr null, so no data resource
      // is opened.
      switch((int)this.Z) { // rounded
      case 0: gr = new GridResource(website,kp00file); break;
      case -1: gr = new GridResource(website,km10file); break;
      case -2: gr = new GridResource(website,km20file); break;
      }

      // read data table
      if (gr!=null) {
	URL url = gr.getURL();
	System.out.println(getClass().getName() + 
			   ": reading URL " + url);
	inputStream = gr.getInputStream();
      }
      if (inputStream != null) {
	isr = new InputStreamReader(inputStream);
	br = new BufferedReader(isr);
	final int n = 304;
	double[] x = new double[n];
	double[] y = new double[n];
	// For example, G = 4.5 gives col = 9, so nine flux columns after the wavelength are skipped.
	int col = (int)(this.G/0.5); // #3=0,#4=1, etc.
	try {
	  // Each model block takes 3 header lines plus 304 rows, which is 307 lines. Model 2 therefore
	  // starts after 614 lines.
	  for (int i=0; i<(n+3)*fileno; i++) br.readLine(); // skip to kp00.fileno
	  br.readLine(); // skip header
	  br.readLine(); // skip header
	  br.readLine(); // skip header
	  for (int i=0; i<n; i++ ){
	    String s3 = br.readLine();
	    StringTokenizer st = new StringTokenizer(s3," ");	      
	    String wavelengths = st.nextToken();      
	    x[i] = Double.parseDouble(wavelengths);	      
	    for (int j=0; j<col; j++) st.nextToken(); // skip models
	    String fluxes = st.nextToken();
	    y[i] = Double.parseDouble(fluxes);	      
	  } 
	  // n is passed so that all 304 read points become the spectrum samples.
	  resample(x, y, n);
	  br.close();
	}
	catch (IOException e) {
	  System.out.println(getClass().getName() + ": " + e);
	}
      }	
    }
  }

  /* returns a description of the object as a string */
  public String toString() 
  {
    StringBuffer s = new StringBuffer(128);
    s.append("Kurucz: grid: " + super.toString());
    s.append(" T: " + T);
    s.append(" G: " + G);
    s.append(" Z: " + Z);
    s.append(" fileno: " + fileno);
    return s.toString();
  }

  /* returns effective temperature */
  public double getT() 
  {
    return T;
  }

  /* returns log gravity */
  public double getG() 
  {
    return G;
  }

  /* returns metallicity */
  public double getZ() 
  {
    return Z;
  }

  public static void main (String argv[])    
  {

    // test constructor over grid
    Kurucz ks = new Kurucz(); // 5000p00 defaults
    System.out.println("sal.grid.Kurucz.main: " + ks); // print context
    GridPlot gp = new GridPlot(ks);
    gp.showFrame();
  }

}
