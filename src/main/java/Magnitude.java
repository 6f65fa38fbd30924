/**
 * Holds a magnitude; flux() returns 10^(-0.4*mag - 8.43), so magnitude 0 gives 10^-8.43.
 */
public class Magnitude {

    private double mag;

    public Magnitude(double mag) {
        // set object variables
        this.mag = mag;
    }

    public double flux() {
        double flux = Math.pow( 10., -0.4 * mag - 8.43 );
        return flux;
    }

}
