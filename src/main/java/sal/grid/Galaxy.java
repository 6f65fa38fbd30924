/*
 * Computes an interstellar extinction curve as a Filter, on the default grid, for a colour excess
 * and an R_V ratio. For each wavelength it picks an infrared, optical, ultraviolet or
 * far-ultraviolet formula for the coefficients a and b. It combines them into the extinction in
 * magnitudes, and stores the transmission 10^(0.4*A_lambda) as the throughput. As a Filter, it
 * dims a spectrum when applied.
 */
package sal.grid;

public class Galaxy
    extends Filter
    implements SpectrumOperator {

    private double ebv = 1.0;
    private double R_V = 3.1;

    public Galaxy( double ebv ) {
      this( ebv, 3.1 );
    }

    public Galaxy( double ebv, double R_V ) {
        super();
        setName( "Galactic Extinction for E(B-V) = " + ebv );

        this.ebv = ebv;
        this.R_V = R_V;

        // Cardelli, Clayton & Mathis

        double x = 0.;
        double x1 = 0.;
        double x_i = 0.;
        double y_i = 1.;
        double a = 0.;
        double b = 0.;
        double F_a = 0.;
        double F_b = 0.;
        double A_lambda = 0.;
        // A_V is negative, so each y = 10^(0.4*A_lambda) is below 1. For example, with ebv 0.1 and
        // R_V 3.1, A_V is -0.31, and at 5500 A y is about 10^-0.124, or 0.752.
        double A_V = R_V*(-1.*ebv);

        int n = n();
        for ( int i = 0; i < n; i++ ) {

            // Resetting a and b at every point makes points outside 0.3 to 11 inverse microns get
            // zero extinction and a throughput of 1, instead of carrying over the previous point's
            // values.
            b = 0.;
            a = 0.;

            // Converts the wavelength from Angstrom to inverse microns; for example, 5500 A gives
            // about 1.818.
            x_i = 10000./x(i); // microns^-1

            // infra-red
            // 0.3 < x < 1.1 micron^-1

            if ( x_i > .3 ) {
                if ( x_i < 1.1 ) {
                    x = x_i;

                    a = 0.574*Math.pow(x,1.61);
                    b = -0.527 * Math.pow(x,1.61);

                    // optical
                    // 1.1 < x < 3.3 micron^-1
                } else if ( x_i < 3.3 ) {
                    // The optical polynomials use x_i - 1.82, so near 5500 A, x is close to 0 and
                    // a is close to 1.
                    x = x_i - 1.82;

                    a = 1. +
                        0.104   * x
                        -0.609   * Math.pow(x,2.)
                        +0.701  * Math.pow(x,3.)
                        +1.137 * Math.pow(x,4.)
                        -1.718 * Math.pow(x,5.)
                        -0.827 * Math.pow(x,6.)
                        +1.647  * Math.pow(x,7.)
                        -0.505  * Math.pow(x,8.);

                    b = 1.952   * x
                        +2.908   * Math.pow(x,2.)
                        -3.989  * Math.pow(x,3.)
                        -7.985 * Math.pow(x,4.)
                        +11.1 * Math.pow(x,5.)
                        +5.491 * Math.pow(x,6.)
                        -10.81  * Math.pow(x,7.)
                        +3.347  * Math.pow(x,8.);

                    // ultra-violet
                    // 3.3 < x < 8 micron^-1
                } else if ( x_i < 8. ) {
                    x = x_i;
                    // These start at zero so that at or below 5.9 inverse microns, the extra terms
                    // add nothing.
                    F_b = 0.;
                    F_a = 0.;

                    // extra terms above 5.9 micron^-1
                    if ( x_i > 5.9 ) {
                        x1 = x - 5.9;
                        F_a = -0.04473*Math.pow(x1,2.) - 0.009779*Math.pow(x1,3.);
                        F_b = 0.213  *Math.pow(x1,2.) + 0.1207  *Math.pow(x1,3.);
                    }

                    a = 1.752-0.316*x - 0.104/(Math.pow((x-4.67),2.) + 0.341) + F_a;
                    b = -3.090+1.825*x + 1.206/(Math.pow((x-4.62),2.) + 0.263) + F_b;

                    // far ultra-violet
                    // 8 < x < 11 micron^-1
                } else if ( x_i < 11. ) {
                    x = x_i-8.;
                    a = -1.073-0.628*x + 0.137*Math.pow(x,2.) - 0.070*Math.pow(x,3.);
                    b = 13.670+4.257*x - 0.420*Math.pow(x,2.) + 0.374*Math.pow(x,3.);

                }
            }


            A_lambda = A_V*(a + b/R_V);
            y_i = Math.pow( 10., 0.4 * A_lambda );
            y[i] = y_i;

        }

    }

    public static void main( String[] args ) {
        Galaxy g = new Galaxy( .1 );
        System.out.println( "sal.grid.Galaxy.main: " + g );
        GridPlot gp = new GridPlot( g );
        gp.showFrame( "Galaxy" );

    }

}
