/*
 * Panel that stacks the six target-component panels above a Display button and sums the checked
 * ones into one target spectrum. Unlike SgenPanel, it has no sky or magnitude sections, and
 * getSpectrum updates nothing else.
 */
package sal.sgen;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import sal.grid.Spectrum;

public class TargetPanel extends JPanel {

    private CSPanel csp = new CSPanel();
    private BBPanel bbp = new BBPanel();
    private PLPanel plp = new PLPanel();
    private KSPanel ksp = new KSPanel();
    private USPanel usp = new USPanel();
    private ELPanel elp = new ELPanel();
    
    private JButton displayButton = new JButton("Display");
    
    public TargetPanel() {

	// The vertical box gives each component panel its own row, in the same order in which they are
	// summed.
	Box box = Box.createVerticalBox();
	box.add(csp);
	box.add(bbp);
	box.add(plp);
	box.add(ksp);
	box.add(usp);
	box.add(elp);
	
	displayButton.setToolTipText("Click this to see your target spectrum");
	
	setLayout(new BorderLayout());
	add(box,BorderLayout.CENTER);
	add(displayButton,BorderLayout.SOUTH);
	
	displayButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    displayButton_ActionPerformed(e);
		}
	    });
    }

    /**
     * Outside listeners are attached directly to the button, so the caller decides what a click
     * does.
     */
    public void addActionListener(ActionListener who){
	displayButton.addActionListener(who);
    }

    public void displayButton_ActionPerformed(ActionEvent e){
    }

    /** Generate the combined input spectrum with apparent magnitudes */
    public Spectrum getSpectrum(){
	// The sum starts from a Spectrum built from 0.0; if no box is checked, that spectrum is
	// returned unchanged.
	Spectrum ts = new Spectrum(0.0);
	ts.setName("Target Spectrum");
	if (csp.getSelection()) ts.add(csp.getSpectrum());
	if (bbp.getSelection()) ts.add(bbp.getSpectrum());
	if (plp.getSelection()) ts.add(plp.getSpectrum());
	if (ksp.getSelection()) ts.add(ksp.getSpectrum());
	if (usp.getSelection()) ts.add(usp.getSpectrum());
	if (elp.getSelection()) ts.add(elp.getSpectrum());
	return ts;
    }
    
    public static void main(String args[]){
	TargetPanel tp = new TargetPanel();
	
	// We need to get our own view of the panel:
	JFrame f = new JFrame();
	f.getContentPane().add(tp);
	f.pack();
	f.show();
    }
}
