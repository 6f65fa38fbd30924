/*
 * Builds a transmission filter for one Fabry-Perot etalon configuration centred on a chosen
 * wavelength. The filter is constructed with 1.0 and scaled by a tabulated curve when its data
 * resource resolves to a URL. MR and HR then square each value. Any point outside a window of
 * width wave/R around the wavelength is set to zero. The four configuration constants index both
 * the description and code arrays.
 */
package sal.pfis_pipt;

import java.net.URL;

import sal.grid.BlackBody;
import sal.grid.Filter;
import sal.grid.GridPlot;
import sal.grid.GridResource;
import sal.grid.Spectrum;

public class Etalons extends Filter {

    private static final String host = "http://pfis.example/pfis/";

    /**
     * These values are array indexes into fpConfigs and fpCodes, so their order must match both
     * arrays.
     */
    public static final int FP_TF = 0;
    public static final int FP_LR = 1;
    public static final int FP_MR = 2;
    public static final int FP_HR = 3;

    public static final String[] fpConfigs = {
        "TF - Tunable Filter (R ~ 250)",
        "LR - Low Resolution (R ~ 700)",
        "MR - Medium Resolution (R ~ 1400)",
        "HR - High Resolution (R ~ 8000)"
    };

    public static final String[] fpCodes = {
        "TF",
        "LR",
        "MR",
        "HR"
    };

    private int fpConfig = FP_TF;
    private double wave  = 5000;

    public Etalons(double wave, int fpConfig) {
        super(1.0);
        //--------------------------------------------------------------------------------
        // wave: wavelength of interest (Angstroms)
        // fpConfig: Fabry-Perot Etalon configuration 
        //--------------------------------------------------------------------------------
        this.wave = wave;
        this.fpConfig = fpConfig;
        System.out.println(this.getClass().getName()+": wave: "+wave);
        System.out.println(this.getClass().getName()+": fpConfig: "+fpConfig);
        String fileName = "pfis_pipt-data/etalons.txt";
        GridResource gr = new GridResource(Etalons.host,fileName);
        URL url = gr.getURL();
        System.out.println(this.getClass().getName()+": url: "+url);
        // When the resource cannot be located the tabulated curve is skipped and only the squaring
        // and window below change the values.
        if ( url != null ) {
            scale(new Filter(url));
        }
        switch ( this.fpConfig ) {
        // Squaring models a double pass for MR and HR, e.g. a transmission of 0.8 becomes 0.64; TF
        // and LR keep the curve as loaded.
        case FP_MR: case FP_HR:
            for (int i = 0; i < n(); i++ ) {
                y[i] *= y[i];
            }
            break;
        default:
        }

        double bp = Etalons.getBandpass(this.wave,this.fpConfig);
        // With wave 5000 and LR, bp is about 7.14, so l1 is about 4996.43 and l2 about 5003.57;
        // points below l1 or at or above l2 are zeroed and those in between keep their value.
        for ( int i = 0; i < n(); i++ ) {
            double lam = x(i);
            double l1 = wave - bp/2;
            double l2 = wave + bp/2;
            if ( lam < l1 ) {
                y[i] = 0.0;
            } else if ( lam < l2 ) {
                ;
            } else {
                y[i] = 0.0;
            }
        }
        // The name comes from fpConfigs, so a configuration outside 0 to 3 throws here even though
        // getBandpass accepts it.
        this.setName(Etalons.fpConfigs[fpConfig]);
    }

    public static String getFpCode(int fpConfig) {
        return Etalons.fpCodes[fpConfig];
    }

    /**
     * Returns wave divided by the resolving power quoted in fpConfigs, e.g. TF at 5000 gives 20;
     * any code that is not TF, MR or HR falls through to LR's 700.
     */
    public static double getBandpass(double wave, int fpConfig) {
        double bp = 0;

        switch ( fpConfig ) {
        case Etalons.FP_TF:
            bp = wave/250.0;
            break;
        case Etalons.FP_MR:
            bp = wave/1400.0;
            break;
        case Etalons.FP_HR:
            bp = wave/8000.0;
            break;
        case Etalons.FP_LR:
        default:
            bp = wave/700.0;
        }
        return bp;
    }

    /**
     * Plots the LR filter at 5000, a black body, and that black body after the filter is applied,
     * each in its own frame.
     */
    public static void main(String[] args) {
        Etalons etalons = new Etalons(5000,Etalons.FP_LR);
        System.out.println("sal.grid.Etalons.main: "+etalons);
        GridPlot gp1 = new GridPlot(etalons);
        gp1.showFrame();

        BlackBody bb1 = new BlackBody(5000);
        System.out.println("sal.grid.Etalons.main: "+bb1);
        GridPlot gp2 = new GridPlot(bb1);
        gp2.showFrame();

        Spectrum bb2 = new Spectrum(bb1); // a copy!
        etalons.apply(bb2);
        System.out.println("sal.grid.Etalons.main: "+bb2);
        GridPlot gp3 = new GridPlot(bb2);
        gp3.showFrame();
    }
}
