/*
 * Builds a transmission curve that holds one constant value at every grid point for the chosen
 * polarizer configuration, and keeps that configuration together with a beamsplitter setting. Both
 * integers are used as indexes into the name arrays. The static text builders take them as
 * arguments, and each instance wrapper passes its stored fields to them, giving plain-text and XML
 * descriptions.
 */
package sal.pfis_pipt;

import sal.grid.Filter;
import sal.grid.GridPlot;

/**
 *  Polarimetry optics: a flat transmission curve for the selected polarizer
 *  configuration, together with the beamsplitter orientation.
 */
public class Polarizers extends Filter {

    /**
     * Values 0 to 3 double as positions in polConfigs, so the constants and the names must stay in
     * the same order.
     */
    public final static int POL_LINEAR = 0;
    public final static int POL_LINEAR_HI = 1;
    public final static int POL_CIRCULAR = 2;
    public final static int POL_ALL_STOKES = 3;

    /**
     *  names of the polarizer and beamsplitter configurations,
     *  indexed by the constants above
     */
    public static final String[] polConfigs = {"linear", "linear-hi", "circular", "all-stokes"};
    /**
     * Indexed by BS_NORMAL and BS_PARALLEL below, so the order of these two names must match those
     * constants.
     */
    public static final String[] bsConfigs = {"normal", "parallel"};
    public static final int BS_NORMAL = 0;
    public static final int BS_PARALLEL = 1;

    private int polConfig = POL_LINEAR;
    private int bsConfig = BS_NORMAL;


    public Polarizers() {
	this(POL_LINEAR, BS_NORMAL);
    }

    public Polarizers(int polConfig) {
	this(polConfig, BS_NORMAL);

    }

    /**
     *  create a Filter corresponding the specified polarizer configuration
     */
    public Polarizers(int polConfig, int bsConfig) {
	super(1.);
	this.polConfig = polConfig;
	this.bsConfig = bsConfig;
	// Linear and linear-hi share one value, as do circular and all-stokes, so each pair differs
	// only in name. A polConfig outside 0 to 3 matches no case, which leaves y as the superclass
	// constructor left it and sets no name.
	switch (polConfig) {
	case POL_LINEAR:
	    for (int i=0; i<n(); i++) y[i] = 0.705;
	    setName("Linear Pol");
	    break;
	case POL_LINEAR_HI:
	    for (int i=0; i<n(); i++) y[i] = 0.705;
	    setName("Linear-Hi Pol");
	    break;
	case POL_CIRCULAR:
	    for (int i=0; i<n(); i++) y[i] = 0.6627;
	    setName("Circular Pol");
	    break;
	case POL_ALL_STOKES:
	    for (int i=0; i<n(); i++) y[i] = 0.6627;
	    setName("All-Stokes Pol");
	    break;
	}
    }

    /**
     * Printing a Polarizers shows the configuration line, trailing newline included.
     */
    public String toString() {
	return getConfig();
    }

    public int getPolConfig() {return polConfig;}
    public String getPolConfigName() {return polConfigs[polConfig];}

    public int getBsConfig() {return bsConfig;}
    public String getBsConfigName() {return bsConfigs[bsConfig];}

    /**
     * Fixed mapping: 2 for both linear variants, 1 for circular, 3 for all-stokes, and 0 for any
     * other value.
     */
    public static int getStokes(int polConfig) {
        int stokes = 0;
        switch(polConfig) {
        case POL_LINEAR:
            stokes = 2;
            break;
        case POL_LINEAR_HI:
            stokes = 2;
            break;
        case POL_CIRCULAR:
            stokes = 1;
            break;
        case POL_ALL_STOKES:
            stokes = 3;
            break;
	}
        return stokes;
    }
    /**
     * Each pair collapses to one prefix, so POL_CIRCULAR with BS_PARALLEL gives "Pol Config:
     * stokes-parallel" plus a newline, the same as POL_ALL_STOKES. An unknown polConfig gives "Pol
     * Config: " and a newline without reading bsConfigs.
     */
    public static String getConfig(int polConfig, int bsConfig) {
	StringBuffer sb = new StringBuffer();
	sb.append("Pol Config: ");
	switch(polConfig) {
	case POL_LINEAR:
	case POL_LINEAR_HI:
	    sb.append(new StringBuffer("linear-").append(bsConfigs[bsConfig]).toString());
	    break;
	case POL_CIRCULAR:
	case POL_ALL_STOKES:
	    sb.append(new StringBuffer("stokes-").append(bsConfigs[bsConfig]).toString());
	    break;
	}
	sb.append("\n");
	return sb.toString();
    }
    public String getConfig() {
	String s = getConfig(polConfig, bsConfig);
	return s;
    }
    /**
     * Uses the same prefix choice as getConfig, wrapped in a PolConfig element; linear-hi with
     * normal yields <PolConfig>linear-normal</PolConfig>.
     */
    public static String getConfigXml(int polConfig, int bsConfig) {
	StringBuffer sb = new StringBuffer();
	sb.append("<PolConfig>");
	switch(polConfig) {
	case POL_LINEAR:
	case POL_LINEAR_HI:
	    sb.append(new StringBuffer("linear-").append(bsConfigs[bsConfig]).toString());
	    break;
	case POL_CIRCULAR:
	case POL_ALL_STOKES:
	    sb.append(new StringBuffer("stokes-").append(bsConfigs[bsConfig]).toString());
	    break;
	}
	sb.append("</PolConfig>\n");
	return sb.toString();
    }
    public String getConfigXml() {
	String s = getConfigXml(polConfig, bsConfig);
	return s;
    }
    /**
     * The pattern name comes straight from polConfigs, so all four configurations stay distinct
     * here. An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static String getProcedure(int polConfig) {
	StringBuffer sb = new StringBuffer();
	sb.append("Procedure: polarimetry\n");
	sb.append(new StringBuffer("Polarimetry Pattern Name: ")
		  .append(polConfigs[polConfig]).append("\n").toString());
	return sb.toString();
    }
    public String getProcedure() {
	String s = getProcedure(polConfig);
	return s;
    }
    public static String getProcedureXml(int polConfig) {
	StringBuffer sb = new StringBuffer();
	sb.append("<Procedure>polarimetry</Procedure>\n");
	sb.append(new StringBuffer("<PolarimetryPatternName>")
		  .append(polConfigs[polConfig]).append("</PolarimetryPatternName>\n").toString());
	return sb.toString();
    }
    public String getProcedureXml() {
	String s = getProcedureXml(polConfig);
	return s;
    }

    public static void main(String args[]) {

	Polarizers polarizers = new Polarizers(Polarizers.POL_LINEAR);
	System.out.println(new StringBuffer("sal.grid.Polarizers.main: ").append(polarizers).toString());
	GridPlot gp = new GridPlot(polarizers);
	gp.showFrame("Polarizers");

    }
}
