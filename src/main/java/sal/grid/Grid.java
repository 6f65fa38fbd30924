package sal.grid;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.StringTokenizer;

/**
 *
 * uniform grid: x(i) = j + i * 2^k for i < m / 2^k, with one value y[i] per point
 */
public class Grid {
	private int j = 3200;	// first x (A)
	private int k = -2;	// log2 of the step
	private int m = 6800;	// range (A)
	public double y[];
	private String name = "Grid";
	private String xLabel = "X";
	private String yLabel = "Y";
	/**
	 *
	 * default grid: 3200 to 9999.75 A in 0.25 A steps, all zero
	 */
	public Grid() {
		reset(j, k, m);
	}
	public Grid(double constant) {
		this();
		add(constant);
	}
	public Grid(int j, int k, int m) {
		reset(j, k, m);
	}
	public Grid(double x0, double dx, double range) {
		this((int) x0, (int) Math.round(Math.log(dx) / Math.log(2.)), (int) range);
	}
	public Grid(double xdata[], double ydata[], int ndata) {
		this();
		resample(xdata, ydata, ndata);
	}
	public Grid(URL url) {
		this();
		setName(url.toString());
		try {
			read(url.openStream());
		} catch (IOException e) {
			System.err.println(getClass().getName() + ": " + e);
		}
	}
	public Grid(Grid grid) {
		setName(grid.getName());
		setXLabel(grid.getXLabel());
		setYLabel(grid.getYLabel());
		reset(grid.j(), grid.k(), grid.m());
		System.arraycopy(grid.y, 0, y, 0, n());
	}
	/**
	 *
	 * reshape the grid; y becomes all zero
	 */
	public void reset(int j, int k, int m) {
		this.j = j;
		this.k = k;
		this.m = m;
		y = new double[n()];
	}
	public int j() {
		return j;
	}
	public int k() {
		return k;
	}
	public int m() {
		return m;
	}
	public int n() {
		return (int) (m / dx());
	}
	public double x0() {
		return j;
	}
	public double dx() {
		return Math.pow(2., k);
	}
	public double x(int i) {
		return x0() + i * dx();
	}
	public double xmin() {
		return x(0);
	}
	public double xmax() {
		return x(n() - 1);
	}
	public double ymin() {
		double v = y[0];
		for (int i = 1; i < n(); ++i)
			v = Math.min(v, y[i]);
		return v;
	}
	public double ymax() {
		double v = y[0];
		for (int i = 1; i < n(); ++i)
			v = Math.max(v, y[i]);
		return v;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getXLabel() {
		return xLabel;
	}
	public void setXLabel(String xLabel) {
		this.xLabel = xLabel;
	}
	public String getYLabel() {
		return yLabel;
	}
	public void setYLabel(String yLabel) {
		this.yLabel = yLabel;
	}
	public void setValue(int i, double v) {
		y[i] = v;
	}
	/**
	 *
	 * linear interpolation of the table onto this grid, 0 outside x[0]..x[n-1]
	 */
	public void resample(double xdata[], double ydata[], int ndata) {
		int p = 0;
		for (int i = 0; i < n(); ++i) {
			double x = x(i);
			y[i] = 0.;
			if (ndata < 2 || x < xdata[0] || x > xdata[ndata-1])
				continue;
			while (xdata[p+1] < x)
				++p;
			y[i] = ydata[p] + (x - xdata[p]) * (ydata[p+1] - ydata[p]) / (xdata[p+1] - xdata[p]);
		}
	}
	/**
	 *
	 * same start and range, step 2^k
	 */
	public void resample(int k) {
		int nold = n();
		double xold[] = new double[nold];
		for (int i = 0; i < nold; ++i)
			xold[i] = x(i);
		double yold[] = y;
		reset(j, k, m);
		resample(xold, yold, nold);
	}
	/**
	 *
	 * read "x y" lines and resample them onto this grid
	 */
	public int read(InputStream inputStream) {
		int nmax = 1 << 18;	// arbitrary
		double xdata[] = new double[nmax];
		double ydata[] = new double[nmax];
		int ndata = read(xdata, ydata, inputStream);
		resample(xdata, ydata, ndata);
		return(ndata);
	}
	/**
	 *
	 * read up to x.length samples; lines that do not start with two numbers are skipped
	 */
	public int read(double xdata[], double ydata[], InputStream inputStream) {
		int ndata = 0;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			String s;
			while (ndata < xdata.length && (s = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(s);
				try {
					double x = Double.parseDouble(st.nextToken());
					double v = Double.parseDouble(st.nextToken());
					xdata[ndata] = x;
					ydata[ndata++] = v;
				} catch (RuntimeException e) {
					// not a sample
				}
			}
			br.close();
		} catch (IOException e) {
			System.err.println(getClass().getName() + ".read: " + e);
		}
		System.out.println(getClass().getName() + ".read: ndata: " + ndata);
		return ndata;
	}
	/**
	 *
	 * write one "x y" line per point, as read takes it back
	 */
	public void write(OutputStream outputStream) throws IOException {
		Writer w = new BufferedWriter(new OutputStreamWriter(outputStream));
		for (int i = 0; i < n(); ++i)
			w.write(x(i) + " " + y[i] + "\n");
		w.flush();
	}
	public void scale(double v) {
		for (int i = 0; i < n(); ++i)
			y[i] *= v;
	}
	public void scale(Grid g) {
		for (int i = 0; i < n(); ++i)
			y[i] *= g.y[i];
	}
	/**
	 *
	 * scale the whole grid so that the value at x becomes v
	 */
	public void scale(double x, double v) {
		int i = (int) Math.round((x - x0()) / dx());
		scale(v / y[i]);
	}
	public void add(double v) {
		for (int i = 0; i < n(); ++i)
			y[i] += v;
	}
	public void add(Grid g) {
		for (int i = 0; i < n(); ++i)
			y[i] += g.y[i];
	}
	public void div(Grid g) {
		for (int i = 0; i < n(); ++i)
			y[i] /= g.y[i];
	}
	public void power(double p) {
		for (int i = 0; i < n(); ++i)
			y[i] = Math.pow(y[i], p);
	}
	public String toString() {
		StringBuffer s = new StringBuffer(128);
		s.append(getClass().getName() + ": name: " + name);
		s.append(" j: " + j + " k: " + k + " m: " + m + " n: " + n());
		return s.toString();
	}
}
