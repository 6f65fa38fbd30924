/*
 * Supplies a constant throughput of 0.8 named "PFIS Optics", which PconFpPanel.getFilter includes
 * in its chain; main prints and plots it.
 */
package sal.pfis_pipt;

import sal.grid.Filter;
import sal.grid.GridPlot;

/**
 * Constant throughput of the PFIS optics.
 */
public class Optics extends Filter {
  public Optics() {
    super(0.8);
    setName("PFIS Optics");
  }

  public static void main(String [] args) {
    Optics optics = new Optics();
    System.out.println("sal.grid.Optics.main: " + optics);
    GridPlot g = new GridPlot(optics);
    g.showFrame();
  }
}
