package sal.sgen;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.grid.BlackBody;
import sal.grid.JohnsonFilter;
import sal.grid.Spectrum;
import sal.util.Format;

public class UBVRIPanel extends JPanel {
    /**
     * One filter per band, created once and reused for both rows and every update.
     */
    private JohnsonFilter jfu= new JohnsonFilter(JohnsonFilter.U);
    private JohnsonFilter jfb= new JohnsonFilter(JohnsonFilter.B);
    private JohnsonFilter jfv= new JohnsonFilter(JohnsonFilter.V);
    private JohnsonFilter jfr= new JohnsonFilter(JohnsonFilter.R);
    private JohnsonFilter jfi= new JohnsonFilter(JohnsonFilter.I);
    
    /**
     * A row title, then a name label and a value label per band; each row holds 11 labels in the
     * same band order, so the columns line up.
     */
    private JLabel objLabel = new JLabel("Target: ",SwingConstants.RIGHT);
    private JLabel objULabel = new JLabel("U: ");
    private JLabel objBLabel = new JLabel("B: ");
    private JLabel objVLabel = new JLabel("V: ");
    private JLabel objRLabel = new JLabel("R: ");
    private JLabel objILabel = new JLabel("I: ");
    private JLabel objUValue = new JLabel(" 0.0");
    private JLabel objBValue = new JLabel(" 0.0");
    private JLabel objRValue = new JLabel(" 0.0");
    private JLabel objIValue = new JLabel(" 0.0");
    private JLabel objVValue = new JLabel(" 0.0");
    
    private JLabel skyLabel  = new JLabel("   Sky: ",SwingConstants.RIGHT);
    private JLabel skyULabel = new JLabel("U: ");
    private JLabel skyBLabel = new JLabel("B: ");
    private JLabel skyVLabel = new JLabel("V: ");
    private JLabel skyRLabel = new JLabel("R: ");
    private JLabel skyILabel = new JLabel("I: ");
    private JLabel skyUValue = new JLabel(" 0.0");
    private JLabel skyBValue = new JLabel(" 0.0");
    private JLabel skyVValue = new JLabel(" 0.0");
    private JLabel skyRValue = new JLabel(" 0.0");
    private JLabel skyIValue = new JLabel(" 0.0");

    public UBVRIPanel() {
	// Create the Titled Border:
	TitledBorder title = BorderFactory.createTitledBorder("UBVRI Magnitudes");
	setBorder(title);
	
	JPanel p1 = new JPanel();
	// GridLayout with 0 columns makes a single row whose column count follows the number of
	// components added, here 11.
	p1.setLayout(new GridLayout(1,0));
	p1.add(objLabel);
	p1.add(objULabel);
	p1.add(objUValue);
	p1.add(objBLabel);
	p1.add(objBValue);
	p1.add(objVLabel);
	p1.add(objVValue);
	p1.add(objRLabel);
	p1.add(objRValue);
	p1.add(objILabel);
	p1.add(objIValue);
	
	JPanel p2 = new JPanel();
	p2.setLayout(new GridLayout(1,0));
	p2.add(skyLabel);
	p2.add(skyULabel);
	p2.add(skyUValue);
	p2.add(skyBLabel);
	p2.add(skyBValue);
	p2.add(skyVLabel);
	p2.add(skyVValue);
	p2.add(skyRLabel);
	p2.add(skyRValue);
	p2.add(skyILabel);
	p2.add(skyIValue);
	
	// Two rows stacked, target first and sky second.
	setLayout(new GridLayout(2,1));
	add(p1);
	add(p2);
    }
    
    /** This sets the U,B,V,R&I fields using the provided spectrum */
    public void setTargetSpectrum(Spectrum s){
	// All five magnitudes are computed before any label changes, so the printout and the row show
	// the same values.
	double u = jfu.getMag(s);
	double b = jfb.getMag(s);
	double v = jfv.getMag(s);
	double r = jfr.getMag(s);
	double i = jfi.getMag(s);
	System.out.println(this.getClass().getName()+": u: "+u);
	System.out.println(this.getClass().getName()+": b: "+b);
	System.out.println(this.getClass().getName()+": v: "+v);
	System.out.println(this.getClass().getName()+": r: "+r);
	System.out.println(this.getClass().getName()+": i: "+i);
	// Every value goes through Format.ffmt with the same 4 and 1 arguments, so all columns share
	// one layout.
	objUValue.setText(Format.ffmt(u,4,1));
	objBValue.setText(Format.ffmt(b,4,1));
	objVValue.setText(Format.ffmt(v,4,1));
	objRValue.setText(Format.ffmt(r,4,1));
	objIValue.setText(Format.ffmt(i,4,1));
	repaint();
    }
    
    /**
     * Same computation as setTargetSpectrum, but it updates only the sky row and leaves the target
     * row untouched.
     */
    public void setSkySpectrum(Spectrum s){
	double u = jfu.getMag(s);
	double b = jfb.getMag(s);
	double v = jfv.getMag(s);
	double r = jfr.getMag(s);
	double i = jfi.getMag(s);
	System.out.println(this.getClass().getName()+": u: "+u);
	System.out.println(this.getClass().getName()+": b: "+b);
	System.out.println(this.getClass().getName()+": v: "+v);
	System.out.println(this.getClass().getName()+": r: "+r);
	System.out.println(this.getClass().getName()+": i: "+i);
	skyUValue.setText(Format.ffmt(u,4,1));
	skyBValue.setText(Format.ffmt(b,4,1));
	skyVValue.setText(Format.ffmt(v,4,1));
	skyRValue.setText(Format.ffmt(r,4,1));
	skyIValue.setText(Format.ffmt(i,4,1));
	repaint();
    }
    
    /** Test harness */
    public static void main(String args[]){
	UBVRIPanel p = new  UBVRIPanel();
	JFrame f = new JFrame();
	f.getContentPane().add(p);
	f.pack();
	f.show();
	
	// One spectrum built from 5000.0 feeds both rows, so the target and sky rows should show
	// identical magnitudes.
	BlackBody bb = new BlackBody(5000.0);
	p.setTargetSpectrum(bb);
	p.setSkySpectrum(bb);
    }
}
