/*
 * Builds a Gaussian emission line on the default wavelength grid. The profile is first computed
 * with a peak of 1, then scaled so that its area equals the given total flux.
 */
package sal.grid;

public class EmissionLine
    extends Spectrum {

    private double wave = 6563.;
    private double fwhm = 20.;
    private double flux = 1.e-15;

    // a convenience constructor

    public EmissionLine() {
        this( 6563., 20., 1.e-15 );
    }

    public EmissionLine( double wave, double fwhm, double flux ) {
        setName( "Emission Line = " + wave + "A" + " FWHM = " + fwhm + "A");

        this.wave = wave;
        this.fwhm = fwhm;
        this.flux = flux;

        // Converts FWHM to sigma by dividing by 2*sqrt(2 ln 2), about 2.3548; a 20 A FWHM gives
        // sigma of about 8.49 A.
        double sigma = fwhm/(2.*Math.sqrt(2.*Math.log(2.)));
        System.out.println( getClass().getName() + ": sigma: " + sigma );

        int n = n();
        for ( int i = 0; i < n; i++ ) {
            double x = x(i);
            double y = Math.exp(-0.5*Math.pow((x-wave)/sigma,2.));
            // this.y is needed because the local y hides the field.
            this.y[i] = y;
        }

        // normalise the gaussian to the total line flux
        scale( flux/(Math.sqrt(2.*Math.PI)*sigma) );

    }

    public static void main( String[] args ) {
        EmissionLine el = new EmissionLine( );
        System.out.println( "sal.grid.EmissionLine.main: " + el );
        GridPlot gp = new GridPlot( el );
        gp.setXAutoScale( false );
        gp.showFrame();
    }

}
