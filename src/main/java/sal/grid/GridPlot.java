/*
 * Draws a Grid of evenly spaced x samples and their y values as a step plot in a Swing component,
 * with a titled, labelled frame and tick marks on both axes. The constructor and setGrid store a
 * copy of the grid with its x and y bounds. paint uses those bounds as the fixed axis range, or,
 * under x autoscaling, as the fallback when the data give no usable span. Each repaint picks the x
 * range, averages samples into at most 1024 bins, takes the y range from the bins, then draws the
 * frame and the curve.
 */
package sal.grid;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JFrame;

import sal.util.Format;

public class GridPlot extends JComponent {

  private Grid grid;
  /**
   * When true, paint takes the axis range from the data instead of the stored bounds; setXScale
   * and setYScale turn the matching flag off.
   */
  private boolean xautoscale = true;
  private boolean yautoscale = true;
  /**
   * Stored bounds, set from the grid by the constructor and setGrid or by setXScale and setYScale;
   * paint only reads them.
   */
  private double xmin;
  private double xmax;
  private double ymin;
  private double ymax;

  /**
   * With no grid, paint only clears the component to black.
   */
  public GridPlot() {
    grid = null;
  }

  public GridPlot(Grid grid) {
    this.grid = new Grid(grid);
    xmin = grid.xmin();
    xmax = grid.xmax();
    ymin = grid.ymin();
    ymax = grid.ymax();
  }

  public String toString() {
    StringBuffer s = new StringBuffer(128);
    s.append(getClass().getName() + ": grid: " + grid);
    return s.toString();
  }

  public Dimension getPreferredSize() {
    return new Dimension(640, 240);
  }

  public Grid getGrid() {
    return grid;
  }

  /**
   * Resets all four stored bounds from the new grid but leaves both autoscale flags as they are,
   * so a range fixed earlier by setXScale is replaced while x autoscaling stays off.
   */
  public void setGrid(Grid grid) {
    this.grid = new Grid(grid);
    xmin = grid.xmin();
    xmax = grid.xmax();
    ymin = grid.ymin();
    ymax = grid.ymax();
  }

  public boolean getXAutoScale() {
    return xautoscale;
  }

  public void setXAutoScale(boolean xautoscale) {
    this.xautoscale = xautoscale;
  }

  public double getXmin() {
    return xmin;
  }

  public double getXmax() {
    return xmax;
  }

  /**
   * Fixes the x range paint uses; the frame width is divided by xmax - xmin to scale x.
   */
  public void setXScale(double xmin, double xmax) {
    this.xmin = xmin;
    this.xmax = xmax;
    this.xautoscale = false;
  }

  public boolean getYautoscale() {
    return yautoscale;
  }

  public void setYautoscale(boolean yautoscale) {
    this.yautoscale = yautoscale;
  }

  public double getYmin() {
    return ymin;
  }

  public double getYmax() {
    return ymax;
  }

  public void setYScale(double ymin, double ymax) {
    this.ymin = ymin;
    this.ymax = ymax;
    this.yautoscale = false;
  }

  public void paint(Graphics g) {
    Dimension size = getSize();
    final int nx = size.width;
    final int ny = size.height;
    g.setColor(Color.black);
    g.fillRect(0, 0, nx, ny);
    if (grid == null) {
      return;
    }
    // .. figure out the x range to draw
    double xmin, xmax;
    // Autoscaling trims leading and trailing zero samples: imin is the first nonzero y and imax
    // the last; a span of one sample gives xmin equal to xmax, so the stored bounds are used
    // instead.
    if (xautoscale) {
      int imin = 0;
      for (int i = 0; i < grid.n() - 1; i++) {
        if (grid.y[i] != 0.0) {
          imin = i;
          break;
        }
      }
      int imax = grid.n();
      for (int i = grid.n() - 1; i >= 0; i--) {
        if (grid.y[i] != 0.0) {
          imax = i;
          break;
        }
      }
      xmin = grid.x(imin);
      xmax = grid.x(imax);
      if (xmin >= xmax) {
        xmin = this.xmin;
        xmax = this.xmax;
      }
    } else {
      xmin = this.xmin;
      xmax = this.xmax;
    }
    // The clamp to 3200..9000 applies in both modes.
    xmin = Math.max(xmin, 3200.);
    xmax = Math.min(xmax, 9000.);
    double xrange = xmax - xmin;
    double xstep = grid.dx();
    System.out.println(getClass().getName() + ".paint: xmin: " + xmin);
    System.out.println(getClass().getName() + ".paint: xmax: " + xmax);
    // With x0 3000, dx 2 and xmin 3200, i0 is 100 and a 5800 range spans 2901 samples.
    int i0 = (int) ((xmin - grid.x0()) / xstep);
    i0 = Math.max(i0, 0);
    int npix = (int) (xrange / xstep) + 1;
    npix = Math.min(npix, grid.n() - i0);
    // An x range with no sample of the grid leaves the plot black.
    if (npix < 1) {
      return;
    }
    // .. halve the point count, doubling the bin size, until at most 1024 remain
    int kpix = npix;
    int kbin = 1;
    while (kpix > 1024) {
      kpix /= 2;
      kbin *= 2;
    }
    double[] kdata = new double[kpix];
    // Drops samples left after whole bins so i / kbin stays below kpix; 2901 samples halve to kpix
    // 725 with kbin 4, so 2900 samples fill 725 bins of 4.
    npix = npix - npix % kpix;
    for (int i = 0; i < npix; i++) {
      kdata[i / kbin] += grid.y[i + i0];
    }
    // Dividing each sum by kbin turns it into its bin's mean.
    for (int k = 0; k < kpix; k++) {
      kdata[k] /= kbin;
    }
    // From here xstep is the width of one bin in x units.
    xstep *= kbin;
    double ymin, ymax;
    // The y range spans the smallest and largest bin mean, not the raw samples.
    if (yautoscale) {
      ymin = ymax = kdata[0];
      for (int k = 1; k < kpix; k++) {
        if (kdata[k] < ymin) {
          ymin = kdata[k];
        } else if (kdata[k] > ymax) {
          ymax = kdata[k];
        }
      }
    } else {
      ymin = this.ymin;
      ymax = this.ymax;
    }
    double yrange = ymax - ymin;
    // .. draw plot frame
    FontMetrics fontMetrics = g.getFontMetrics(getFont());
    String xlabel = grid.getXLabel();
    String ylabel = grid.getYLabel();
    // Layout uses 16 px margins, a 48 px gap plus the y label's width on the left, a title line
    // above, and room for tick labels and the x label below.
    int x0 = 16 + fontMetrics.stringWidth(ylabel) + 48; // .. left edge of frame
    int y0 = 16 + fontMetrics.getAscent() + 16; // .. top edge of frame
    int dx = nx - x0 - 16; // .. width of frame
    int dy = ny - y0 - 2 * fontMetrics.getAscent() - 16; // .. height of frame
    double xscale = dx / xrange; // .. linear conversion of x
    // Negative because screen y grows downward: ymin maps to the frame bottom y0 + dy and ymax to
    // its top y0.
    double yscale = -dy / yrange; // .. linear conversion of y
    double tdx =
      Format.makeNice(xrange / 5.); // .. tick separation for x-axis
    double tdy =
      Format.makeNice(yrange / 4.); // .. tick separation for y-axis
    g.setColor(Color.yellow);
    g.drawRect(x0, y0, dx, dy);
    int x = x0 + dx / 2 - fontMetrics.stringWidth(grid.getName()) / 2;
    int y = y0 - 16;
    g.drawString(grid.getName(), x, y);
    x = x0 + dx / 2 - fontMetrics.stringWidth(xlabel) / 2;
    y = y0 + dy + 16 + fontMetrics.getAscent();
    g.drawString(xlabel, x, y);
    x = x0 - 16 - fontMetrics.stringWidth(ylabel);
    y = y0 + dy / 2;
    g.drawString(ylabel, x, y);
    // Ticks start at xmin itself rather than at a multiple of tdx.
    for (double x1 = xmin; x1 < xmax; x1 += tdx) {
      // .. draw tick mark on x-axis
      int px1 = (int) (xscale * (x1 - xmin) + x0);
      int py1 = y0 + dy;
      int px2 = px1;
      int py2 = py1 - 5;
      g.drawLine(px1, py1, px2, py2);
      // .. label tick mark; a step below 1 gets decimals down to half the step, so no two repeat
      String s = Integer.toString((int)x1);
      if (tdx < 1) {
        int nd = (int) Math.ceil(-Math.log10(tdx / 2));
        s = Format.ffmt(x1, nd);
      }
      px1 -= fontMetrics.stringWidth(s) / 2;
      py1 += fontMetrics.getAscent();
      g.drawString(s, px1, py1);
    }
    for (double y1 = ymin; y1 < ymax; y1 += tdy) {
      // .. draw tick mark right of y-axis
      int px1 = x0;
      int py1 = (int) (yscale * (y1 - ymin) + y0 + dy);
      int px2 = px1 + 5;
      int py2 = py1;
      g.drawLine(px1, py1, px2, py2);
      // .. label tick mark
      DecimalFormat nf = new DecimalFormat("#.###E0");
      String s = nf.format(y1);
      px1 -= fontMetrics.stringWidth(s) + 2;
      py1 += fontMetrics.getAscent() / 2;
      g.drawString(s, px1, py1);
    }
    // Clipping to the frame keeps steps outside a fixed y range from drawing over labels and
    // ticks.
    g.setClip(x0, y0, dx, dy);
    // The curve starts at the first shown sample's x and the first bin's level, so the first
    // vertical segment has zero length.
    double x2 = grid.x(i0);
    double y2 = kdata[0];
    int px2 = (int) (xscale * (x2 - xmin) + x0);
    int py2 = (int) (yscale * (y2 - ymin) + y0 + dy);
    for (int k = 0; k < kpix; k++) {
      x2 += xstep;
      y2 = kdata[k];
      int px1 = px2;
      int py1 = py2;
      px2 = (int) (xscale * (x2 - xmin) + x0);
      py2 = (int) (yscale * (y2 - ymin) + y0 + dy);
      // Each bin is drawn as a step: a vertical line at its left edge to its level, then a
      // horizontal line across the bin.
      g.drawLine(px1, py1, px1, py2); // vertical line segment
      g.drawLine(px1, py2, px2, py2); // horizontal line segment
    }
  }

  /**
   * Adds this component to a new 640 by 480 window and shows it.
   */
  public void showFrame(String title) {
    System.out.println(getClass().getName() + ".showFrame:");
    JFrame f = new JFrame(title);
    f.setSize(640, 480);
    Container p = f.getContentPane();
    p.add(this);
    f.show();
  }

  public void showFrame() {
    showFrame("Untitled");
  }

  /**
   * Loads a Grid from the URL a GridResource builds from the host and path, prints it and plots it
   * in a window.
   */
  public static void main(String[] args) {
    String host = "http://grids.example/data/";
    String path = "grid.txt";
    GridResource gr = new GridResource(host, path);
    URL url = gr.getURL();
    Grid grid = new Grid(url);
    System.out.println("sal.grid.GridPlot.main: " + grid);
    GridPlot gp = new GridPlot(grid);
    gp.showFrame();
  }

}
