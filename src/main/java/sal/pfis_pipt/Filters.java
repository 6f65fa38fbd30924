/*
 * Builds throughput curves for the PFIS/PIPT filters, each chosen by an index into filterChoices.
 * Indices 0–4 are fixed filters whose curves are loaded from a text resource named by
 * getFilterFileName. Higher indices are tunable filters, modelled as a flat 0.8 top-hat whose
 * centre and width are parsed from the label text. Static helpers turn an index into its name,
 * code, file name, centre and bandpass. They also recommend a fixed filter from a grating row and
 * angle in ftab, or a tunable filter from a central wavelength.
 */
package sal.pfis_pipt;

import java.net.URL;

import sal.grid.Filter;
import sal.grid.Grid;
import sal.grid.GridPlot;
import sal.grid.GridResource;

/**
 * A class containing common PFIS/PIPT filters.
 * Draws filter curves from pfis_pipt-data resources.
 */
public class Filters extends Filter {

  /** Host from which to obtain grid resources. */
  private static final String host = "http://data.example/pfis/";

  // Constants for filter choices:
  public static final int FI_CLEAR = 0;
  /**
   * These are indices into filterChoices; every index above FI_HOYA_Y_46 is handled as a tunable
   * filter.
   */
  public static final int FI_SCHOTT_WG_320 = 1;
  public static final int FI_HOYA_UV_34 = 2;
  public static final int FI_SCHOTT_GG_385 = 3;
  public static final int FI_HOYA_Y_46 = 4;

  /** Filter choices. */
  public static final String[] filterChoices = {
    "clear",
    "schott WG-320",
    "hoya UV-34",
    "schott GG-385",
    "hoya Y-46",
    "4349 (79)", 
    "4412 (92)", 
    "4478 (85)", 
    "4530 (90)", 
    "4600 (95)", 
    "4670 (100)", 
    "4760 (111)", 
    "4820 (105)", 
    "4912 (105)", 
    "4991 (108)", 
    "5072 (110)", 
    "5152 (109)", 
    "5237 (119)", 
    "5325 (125)", 
    "5420 (130)", 
    "5520 (135)", 
    "5632 (137)", 
    "5731 (134)", 
    "5834 (143)", 
    "5946 (164)", 
    "6062 (149)", 
    "6179 (169)", 
    "6300 (158)", 
    "6418 (162)", 
    "6536 (156)", 
    "6647 (149)", 
    "6765 (168)", 
    "6894 (182)", 
    "7021 (162)", 
    "7131 (140)", 
    "7253 (184)", 
    "7400 (218)", 
    "7556 (201)", 
    "7692 (169)", 
    "7832 (208)", 
    "7999 (249)", 
    "8175 (225)", 
    "8350 (245)", 
    "8535 (260)", 
    "8730 (275)"
  };

  /** Choice of filter. */
  private int filter = FI_CLEAR;

  /** Filter technical data. */
  // One row per grating; angle thresholds above which each filter is recommended.
  private static final double[][] ftab = {
    {      0.d,  0.d,  9.d, 10.25d,  11.75d }, 
    {      0.d, 12.875d,  13.25d, 14.75d, 16.625d },
    {      0.d,  0.d, 19.25d, 19.625d, 22.25d },
    {      0.d,  0.d, 25.25d, 25.625d, 29.75d }, 
    {      0.d,  0.d, 30.875d, 32.d, 37.625d }, 
    {      30.875d, 34.25d, 36.125d, 41.75d, 50.d }, 
  };

  /** Default constructor. */
  public Filters(int filter) {

    // The curve starts at unity, so a fixed filter whose resource isn't found keeps throughput 1
    // everywhere.
    super(1.0); // unity

    // Note filter:
    this.filter = filter;
    System.out.println(getClass().getName() + ": filter(+super): " + filter);

    // Get filter data:
    if (this.filter > FI_HOYA_Y_46) {
      // For index 5, "4349 (79)", the curve is 0.8 from 4309.5 Å inclusive up to 4388.5 Å
      // exclusive, and 0 elsewhere.
      double wavelength = getWavelength(this.filter);
      double bandpass = getBandpass(this.filter);
      for (int i = 0; i < n(); i++) {
        double lam = x(i);
        if (lam < (wavelength - bandpass / 2)) {
          y[i] = 0;
        } else if (lam < (wavelength + bandpass / 2)) {
          y[i] = 0.8;
        } else {
          y[i] = 0;
        }
      }
    } else {
      // Fixed filters fetch their curve by code, e.g. index 2 reads pfis_pipt-data/PC03400.txt,
      // and the loaded curve is passed to scale on this unity grid.
      String file = getFilterFileName(this.filter);
      GridResource gr = new GridResource(host, file);
      URL url = gr.getURL();
      System.out.println(getClass().getName() + ": url: " + url);
      // A null URL skips loading and leaves the unity curve.
      if (url != null) {
        Filter f = new Filter(url);
        scale(f);
      }
    }
  }

  /** Null constructor. */
  public Filters() {
    // This and the following constructors leave filter at FI_CLEAR and only pass through to Filter
    // and label the axes.
    super();
    System.out.println(getClass().getName() + ": null: ");
    setXLabel("Wavelength (A)");
    setYLabel("Throughput");
  }

  /** Constant constructor. */
  public Filters(double constant) {
    super(constant);
    System.out.println(getClass().getName() + ": constant: " + constant);
    setXLabel("Wavelength (A)");
    setYLabel("Throughput");
  }

  /** Uniformly spaced constructor. */
  public Filters(int j, int k, int m) {
    super(j, k, m);
    setXLabel("Wavelength (A)");
    setYLabel("Throughput");
  }

  /** Uniformly spaced constructor (from box). */
  public Filters(double x0, double dx, double range) {
    super(x0, dx, range);
    setXLabel("Wavelength (A)");
    setYLabel("Throughput");
  }

  /** Array constructor. */
  public Filters(double[] x, double[] y, int n) {
    super(x, y, n);
    System.out.println(getClass().getName() + ": arrays: " + "");
    setXLabel("Wavelength (A)");
    setYLabel("Throughput");
  }

  /** URL constructor. */
  public Filters(URL url) {
    super(url);
    System.out.println(getClass().getName() + ": url: " + url);
    setXLabel("Wavelength (A)");
    setYLabel("Throughput");
  }

  /** Copy constructor. */
  public Filters(Grid grid) {
    super(grid);
    System.out.println(getClass().getName() + ": grid: " + grid);
    setXLabel("Wavelength (A)");
    setYLabel("Throughput");
  }

  /** Get the filter choice. */
  public int getFilterChoice() {
    return filter;
  }

  /** Get a filter's name. */
  public static String getFilterName(int filter) {
    // An index outside filterChoices throws ArrayIndexOutOfBoundsException.
    return filterChoices[filter];
  }

  /** Get the filter's central wavelength (if a tunable filter). */
  public static double getWavelength(int filter) {
    double wavelength = 0d;
    if (filter > FI_HOYA_Y_46) {
      // Reads the first four characters, so it relies on a four-digit centre; indices 0–4 return
      // 0.
      String s = filterChoices[filter].substring(0, 4);
      wavelength = new Double(s).doubleValue();
      System.out.println("Filter.getWavelength: wavelength: " + wavelength);
    }
    return wavelength;
  }

  /** Get the filter's bandpass (if a tunable filter). */
  public static double getBandpass(int filter) {
    double bandpass = 0d;
    if (filter > FI_HOYA_Y_46) {
      String s = filterChoices[filter];
      // Takes the text between the first '(' and ')', e.g. "4600 (95)" gives 95.
      int start = s.indexOf('(');
      int end = s.indexOf(')');
      s = s.substring(start + 1, end);
      bandpass = new Double(s).doubleValue();
      System.out.println("Filter.getBandpass: bandpass: " + bandpass);
    }
    return bandpass;
  }

  /** Get a filter's code. */
  public static String getFilterCode(int filter) {
    String s;
    switch (filter) {
      case FI_CLEAR:
        s = "PC00000";
        break;
      case FI_SCHOTT_WG_320:
        s = "PC03200";
        break;
      case FI_HOYA_UV_34:
        s = "PC03400";
        break;
      case FI_SCHOTT_GG_385:
        s = "PC03850";
        break;
      case FI_HOYA_Y_46:
        s = "PC04600";
        break;
      default:
        // Tunable codes are PI0 followed by the four-digit centre, e.g. PI04349 for index 5.
        s = "PI0" + filterChoices[filter].substring(0, 4);
        break;
    }
    return s;
  }

  /** Get a filter's file name. */
  public static String getFilterFileName(int filter) {
    String fileName = "pfis_pipt-data/" + getFilterCode(filter) + ".txt";
    System.out.println("Filter.getFilterFileName: fileName: " + fileName);
    return fileName;
  }

  /** Get a recommended filter when grating and angle are known. */
  public static int getRecommendedFilter(int grating, double angle) {
    // Keeps the last j whose threshold the angle strictly exceeds. For grating row 0 and angle
    // 10.5, thresholds 0, 0, 9 and 10.25 are passed but 11.75 is not, giving 3. An angle at or
    // below every threshold returns 0, and grating must index a row of ftab.
    int filter = FI_CLEAR;
    for (int j = 0; j <= FI_HOYA_Y_46; j++) {
      if (angle > ftab[grating][j]) {
        filter = j;
      }
    }
    return filter;
  }

  /** Get a recommended filter when central wavelength is known. */
  public static int getRecommendedFilter(double cwave) {
    // Picks the tunable filter whose centre is nearest cwave, and ties keep the earlier index
    // because the test is strict. For cwave 5000, 4991 is 9 Å away and wins, giving index 14. If
    // every centre is 10000 Å or more away, 0 (clear) is returned.
    double dwmin = 10000d;
    int filter = FI_CLEAR;
    System.out.println("Filter.getRecommendedFilter: cwave: " + cwave);
    for (int i = FI_HOYA_Y_46+1; i < filterChoices.length; i++) {
      // Splitting on the space isolates the centre before the parenthesised bandpass.
      String[] s = filterChoices[i].split(" ");
      Double d = new Double(s[0]);
      double wave = d.doubleValue();
      double dw = Math.abs(wave - cwave);
      if (dw < dwmin) {
        filter = i;
        dwmin = dw;
      }
    }
    return filter;
  }

  /** Test the PFIS_PIPT Filter class. */
  public static void main(String[] args) {

    // Create grid:
    String host = "http://data.example/pfis/pfis_pipt-data/";
    // Loads a grid text resource and shows it in a plot window; no Filters object is created.
    String path = "grid.txt";
    GridResource gr = new GridResource(host, path);
    URL url = gr.getURL();
    Grid grid = new Grid(url);
    System.out.println("sal.grid.Filter.main: " + grid);

    // Plot grid:
    GridPlot gp = new GridPlot(grid);
    gp.showFrame();
  }
}
