/*
 * Builds an airglow spectrum in one of two ways: by loading a prepared table from a remote
 * resource, or by computing it from a UVES table. The computation scales the table by a colour
 * excess spectrum, runs it through Atmosphere with a second tabulated spectrum, adds a scaled
 * solar continuum and then clamps the result. The no-argument constructor keeps the first table it
 * loads successfully in a static field, and later instances copy their y values from it. main
 * computes a spectrum, prints and plots it, writes it to a file, then loads the prepared table for
 * comparison.
 */
package sal.grid;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AirGlowSpectrum
    extends Spectrum {

    private String                   host = "http://www.astro-lab.example/pfis/";
    private String                   uves_path = "pfis_pipt-data/uves.airglow.txt";
    private String                   pfis_path = "pfis_pipt-data/salt.airglow.txt";

    // E(B-V) = 0.6 up to 4810 and E(B-V) = 0.8 from 4819 on.

    private static double[] xdata = {  3140., 3750., 3759., 4810., 4819., 6750., 6759., 9000. };
    private static double[] edata = {  0.6,   0.6,    0.6   , 0.6,   0.8,   0.8,    0.8,   0.8 };
    private static double[] Xdata = {  1.143, 1.143,  1.241, 1.241, 1.144, 1.144,  1.108, 1.108 };

    /**
     * Stays null until a no-argument construction reads the prepared table; it is shared by every
     * instance.
     */
    private static AirGlowSpectrum   ags = null; // one static copy

    public AirGlowSpectrum() {
        if ( ags != null ) {

            // deep copy

            for ( int i = 0; i < ags.n(); i++ ) {
                y[i] = ags.y[i];
            }
        } else {

            GridResource gr = new GridResource( host, pfis_path );
            URL url = gr.getURL();
            System.out.println( getClass().getName() + ": reading URL " + url );
            InputStream inputStream = gr.getInputStream();
            // With a null stream nothing is read and the cache stays null, so the next no-argument
            // construction tries the resource again.
            if ( inputStream != null ) {
                read( inputStream );
                // The cache holds a separate copy, not this instance, so a caller changing its own
                // y values leaves the cache unchanged.
                ags = new AirGlowSpectrum( this );
            }

        }
        setName( "Air Glow Spectrum" );
        setDiffuse( true );
    }

    public AirGlowSpectrum( AirGlowSpectrum ags ) {
        // deep copy constructor
        setName( ags.getName() );
        setXLabel( ags.getXLabel() );
        setYLabel( ags.getYLabel() );

        // Resets to the source's grid parameters first, so indexes 0 to n()-1 line up with the
        // source before the y values are copied.
        reset( ags.j(), ags.k(), ags.m() );
        for ( int i = 0; i < ags.n(); i++ ) {
            y[i] = ags.y[i];
        }
    }

    public AirGlowSpectrum( URL url ) {

        super( url );

        setDiffuse( true );
    }

    /**
     * The boolean value is never read; passing any value selects the from-scratch computation.
     */
    public AirGlowSpectrum( boolean scratch ) {
        setName( "AirGlow Spectrum" );
        setDiffuse( true );

        // start with UVES
        GridResource gr = new GridResource( host, uves_path );
        URL url = gr.getURL();
        System.out.println( getClass().getName() + ": reading URL " + url );
        InputStream inputStream = gr.getInputStream();
        if ( inputStream != null ) read( inputStream );

        // color excess
        Spectrum e = new Spectrum( xdata, edata, xdata.length );
        Spectrum X = new Spectrum( xdata, Xdata, xdata.length );
        // apply extinction
        Atmosphere a = new Atmosphere();
        // X is used by apply and div before it is reduced to X-1, so remove receives the reduced
        // values; swapping these steps changes the result.
        scale( e );
        a.apply( this, X );
        div( X );
        X.add( -1.0 );
        a.remove( this, X );

        // solar continuum
        SolarSpectrum ss = new SolarSpectrum();
        a.apply( ss, 1.0 );
        // The target value is negative, so adding ss lowers this spectrum, which can make some
        // values non-positive before the clamp below.
        ss.scale( 5500.0, -1.7177999999999998e-18 );
        add( ss );

        // clamp non-positive values
        for ( int i = 0; i < n(); i++ ) {
            // Double.MIN_VALUE is the smallest positive double, so every value ends strictly
            // positive; for example, -3e-18 becomes about 4.9e-324.
            y[i]  = Math.max( y[i], Double.MIN_VALUE );
        }

    }

    /**
     * Prints the spectrum's magnitude through each of the five Johnson filters U, B, V, R and I,
     * one line each.
     */
    public void showMags() {
        JohnsonFilter f;
        double m;

        f = new JohnsonFilter( JohnsonFilter.U );
        m = f.getMag( this );
        System.out.println( getClass().getName() + ".showMags: : U: " + m );
        f = new JohnsonFilter( JohnsonFilter.B );
        m = f.getMag( this );
        System.out.println( getClass().getName() + ".showMags: : B: " + m );
        f = new JohnsonFilter( JohnsonFilter.V );
        m = f.getMag( this );
        System.out.println( getClass().getName() + ".showMags: : V: " + m );
        f = new JohnsonFilter( JohnsonFilter.R );
        m = f.getMag( this );
        System.out.println( getClass().getName() + ".showMags: : R: " + m );
        f = new JohnsonFilter( JohnsonFilter.I );
        m = f.getMag( this );
        System.out.println( getClass().getName() + ".showMags: : I: " + m );

    }

    public static void main( String[] args ) {
        AirGlowSpectrum ags;
        GridPlot gp;

        // exercise 1
        System.out.println( "sal.grid.AirGlowSpectrum.main: compute one from scratch" );
        ags = new AirGlowSpectrum( true );
        ags.showMags();

        gp = new GridPlot( ags );
        gp.showFrame();

        // exercise 2
        System.out.println( "sal.grid.AirGlowSpectrum.main: write it to a file" );
        // A write failure is only printed, and main goes on to the third step.
        try {

            // Uses the same file name as the table at pfis_path, in the working directory.
            FileOutputStream fos = new FileOutputStream( "salt.airglow.txt" );
            ags.write( fos );
            fos.flush();
            fos.close();

        } catch ( IOException e ) {
            System.err.println( "sal.grid.AirGlowSpectrum.main: " + e );
        }

        // exercise 3
        System.out.println( "sal.grid.AirGlowSpectrum.main: read in the official one" );
        ags = new AirGlowSpectrum();
        System.out.println( "sal.grid.AirGlowSpectrum: " + ags );

        gp = new GridPlot( ags );
        gp.showFrame();

    }

}
