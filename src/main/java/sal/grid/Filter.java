/*
 * Represents a throughput curve against wavelength as a Grid that can act on spectra. Each
 * constructor forwards its arguments to the matching Grid constructor and then sets the axis
 * labels; several also print a trace line. apply multiplies a spectrum, in place, point by point
 * by this curve through Spectrum.scale. main loads a remote table as a plain Grid, not as a
 * Filter, and plots it.
 */
package sal.grid;

import java.net.URL;

public class Filter
    extends Grid
    implements SpectrumOperator {

    public Filter() {
        super();
        System.out.println( getClass().getName() + ": null: " );
        setXLabel( "Wavelength (A)" );
        setYLabel( "Throughput" );
    }

    public Filter( double constant ) {
        super( constant );
        System.out.println( getClass().getName() + ": constant: " + constant );
        setXLabel( "Wavelength (A)" );
        setYLabel( "Throughput" );
    }

    public Filter( int j, int k, int m ) {
        super( j, k, m );
        setXLabel( "Wavelength (A)" );
        setYLabel( "Throughput" );
    }

    public Filter( double x0, double dx, double range ) {
        super( x0, dx, range );
        setXLabel( "Wavelength (A)" );
        setYLabel( "Throughput" );
    }

    public Filter( double[] x, double[] y, int n ) {
        super( x, y, n );
        System.out.println( getClass().getName() + ": arrays: " );
        setXLabel( "Wavelength (A)" );
        setYLabel( "Throughput" );
    }

    public Filter( URL url ) {
        super( url );
        System.out.println( getClass().getName() + ": url: " + url );
        setXLabel( "Wavelength (A)" );
        setYLabel( "Throughput" );
    }

    public Filter( Grid grid ) {
        super( grid );
        System.out.println( getClass().getName() + ": grid: " + grid );
        setXLabel( "Wavelength (A)" );
        setYLabel( "Throughput" );
    }

    /**
     * Changes s in place, leaving the filter itself unchanged; any Filter subclass, such as
     * Galaxy, is applied the same way.
     */
    public void apply( Spectrum s ) {
        // multiply spectrum by this filter
        s.scale( this );
    }

    public static void main( String[] args ) {
        String host = "http://www.astro-lab.example/pfis/pfis_pipt-data/";
        String path = "grid.txt";
        GridResource gr = new GridResource( host, path );
        URL url = gr.getURL();
        Grid grid = new Grid( url );
        System.out.println( "sal.grid.Filter.main: " + grid );
        GridPlot gp = new GridPlot( grid );
        gp.showFrame();
    }

}
