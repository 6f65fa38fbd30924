/*
 * Fills the default wavelength grid with a Planck black-body curve for temperature T. It can
 * optionally rescale the curve to a V magnitude or to a given flux at a reference wavelength.
 */
package sal.grid;

public class BlackBody
    extends Spectrum {

    private double T = 10000.;

    private static final double C1 = 3.741850e11;
    /**
     * C2 has the form hc/k in Angstrom-Kelvin units, so that C2/(x*T) is dimensionless when x is
     * in Angstrom.
     */
    private static final double C2 = 1.438820545e8;

    public BlackBody( double T ) {
        setName( "BlackBody for T = " + T + " Kelvins" );

        this.T = T;

        for ( int i = 0; i < n(); i++ ) {
            double x = x(i);
            // For example, with x = 5000 A and T = 10000 K, C2/(x*T) is about 2.878, so the
            // denominator is about 17.78 - 1 = 16.78.
            y[i] = (C1/Math.pow(x,5.))/( Math.exp(C2/(x*T)) - 1. );
        }

    }

    public BlackBody( double T, double V ) {
        this( T );
        // scale BB flux to desired V magnitude
        setVmag( V );
    }

    public BlackBody( double T, double refWave, double flux ) {
        this( T );
        // set BB flux to desired flux at refWave.
        scale( refWave, flux );
    }

    public static void main( String[] args ) {
        BlackBody bb = new BlackBody( 5000. );
        System.out.println( "sal.grid.BlackBody.main: bb:" + bb );
        GridPlot gp = new GridPlot( bb );
        gp.showFrame();
    }

}
