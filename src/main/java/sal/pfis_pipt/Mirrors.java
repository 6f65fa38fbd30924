/*
 * Builds a Filter from eight tabulated reflectivity points, spanning 3200 to 9000 on the x axis,
 * and scales it by area, which defaults to 670500; main prints and plots the default.
 */
package sal.pfis_pipt;

import sal.grid.Filter;
import sal.grid.GridPlot;

/**
 * Reflectivity of the PFIS mirrors.
 */
public class Mirrors extends Filter {
  
  private double area = 670500.0;
  private static double [] xdata = { 
                                      3200.0, 3500.0, 4000.0, 5000.0, 
    6000.0, 7000.0, 8000.0, 9000.0};
  private static double [] ydata = {
    0.76546645, 0.7589198, 0.73027823, 0.77168576, 
    0.77888707, 0.75237316, 0.73469722, 0.79312602};
  
  public Mirrors() {
    this(670500.0);
  }
  
  public Mirrors(double area) {
    // xdata and ydata are paired by position, so both must keep the same length; the count passed
    // here comes from xdata.
    super(xdata, ydata, xdata.length);
    scale(area);
    this.area = area;
    setName("Mirror Reflectivity");
  }

  public static void main(String [] args) {
    Mirrors m = new Mirrors();
    System.out.println("sal.pfis_pipt.Mirrors.main: " + m);
    GridPlot g = new GridPlot(m);
    g.showFrame();
  }
}
