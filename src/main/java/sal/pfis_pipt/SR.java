package sal.pfis_pipt;

import java.io.InputStream;
import java.net.URL;

import sal.grid.Filter;
import sal.grid.GridPlot;
import sal.grid.GridResource;

/**
 *  Surface relief grating, with its curve read from a data resource.
 */
public class SR extends Filter {

    private String host = "http://data.example/pfis/";
    private String path = "pfis_pipt-data/PG0300_100.txt";

    /**
     * grating groove density
     */
    private double nu_g = 300.;
    private double Lambda = 1e7/nu_g;	// grating period
    /**
     *  angle in degrees
     */
    private double alpha = 50.;

    // copy of the first curve read, reused by later instances
    private static SR sr = null;


    /**
     *  read an SR grating transmittance curve
     */
    public SR() {
	setName("Surface Relief Grating");
	// Only y is copied here. Unlike the copy constructor, the grid shape and labels are not reset
	// from the cached curve.
	if (sr != null) {
	    for (int i=0; i<sr.n(); i++) {
		y[i] = sr.y[i];
	    }
	}
	else {
	    GridResource gr = new GridResource(host, path);
	    URL url = gr.getURL();
	    System.out.println(new StringBuffer(getClass().getName())
			       .append(": reading URL ").append(url).toString());
	    InputStream inputStream = gr.getInputStream();
	    // If the resource cannot be opened, nothing is cached. This instance keeps the default
	    // Filter curve, and the next instance tries the read again.
	    if (inputStream != null) {
		read(inputStream);
		// A separate copy is cached, so later changes to this instance do not alter the shared
		// curve.
		sr = new SR(this);
	    }
	}
    }

    public SR(SR sr) {
	setName(sr.getName());
	setXLabel(sr.getXLabel());
	setYLabel(sr.getYLabel());
	// The grid is reshaped to the source's size before y is filled, so the indexes line up.
	reset(sr.j(), sr.k(), sr.m());
	for (int i=0; i<sr.n(); i++) {
	    y[i] = sr.y[i];
	}
    }



    public static void main(String args[]) {

	SR sr = new SR();
	System.out.println(new StringBuffer("sal.grid.SR.main: ").append(sr).toString());
	GridPlot gp = new GridPlot(sr);
	gp.showFrame("SR Grating");

    }
}
