/*
 * Panel for a user-supplied spectrum, read from a file the user picks and scaled to a chosen V
 * magnitude. Choosing a file turns its path into a URL through GridResource and stores it, and
 * getSpectrum later builds the spectrum from that URL when the check box is on. Each getSpectrum
 * call constructs a new Spectrum from the stored URL.
 */
package sal.sgen;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import sal.grid.GridPlot;
import sal.grid.GridResource;
import sal.grid.Spectrum;

/**
 * User-Supplied Spectrum Panel
 */
public class USPanel extends JPanel {
    /**
     * Result of the latest getSpectrum call, replaced on every call.
     */
    private Spectrum us;
    
    private JCheckBox checkBox = new JCheckBox("Use?");
    
    private JLabel vmagSpinnerLabel = new JLabel("V Mag:");
    private SpinnerNumberModel vmagSpinnerModel = new SpinnerNumberModel(20.0,-99.0,99.0,0.1);
    private JSpinner vmagSpinner = new JSpinner(vmagSpinnerModel);
    
    private JButton chooseButton = new JButton("Choose File");
    private JLabel fileLabel = new JLabel("File: ");
    /**
     * Stays null until a file is approved in the chooser; each later approved choice replaces it.
     */
    private URL url;
    private JLabel fileName = new JLabel("N/A");
    
    public USPanel(){
	// Create the Titled Border:
	TitledBorder title = BorderFactory.createTitledBorder("User-Supplied Spectrum");
	setBorder(title);
	
	// Describe all the controls
	checkBox.setToolTipText("Check this to include this spectrum");
	vmagSpinnerLabel.setToolTipText("Apparent Visual Magnitude");
	chooseButton.setToolTipText("Click this to select a file. We expect a two-column text file:\nColumn 1: wavelength in Angstroms\nColumn 2: flux in ergs/cm^2/s/A");
	
	// Assemble the panel
	setLayout(new FlowLayout(FlowLayout.LEFT));
	add(checkBox);
	add(vmagSpinnerLabel);
	add(vmagSpinner);
	add(chooseButton);
	add(fileLabel);
	add(fileName);
	
	// Add a Listener to the File Button
	chooseButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    chooseButton_ActionPerformed(e);
		}
	    });
    }
    
    
    public void chooseButton_ActionPerformed(ActionEvent event){
	System.out.println(this.getClass().getName()+".actionPerformed: "+event);
	JFileChooser fc = new JFileChooser();
	// The open dialog blocks until the user approves or cancels; cancelling leaves url and the
	// label as they were.
	int returnVal = fc.showOpenDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION){
	    File f = fc.getSelectedFile();
	    String filename = f.getAbsolutePath();
	    System.out.println(this.getClass().getName()+".actionPerformed: .filename: "+filename);
	    // The absolute path is wrapped in a GridResource with an empty first argument, and its
	    // getURL result is what getSpectrum later reads.
	    GridResource gr = new GridResource("",filename);
	    System.out.println(this.getClass().getName()+".actionPerformed: .gr: "+gr);
	    url = gr.getURL();
	    System.out.println(this.getClass().getName()+".actionPerformed: .url: "+url);	    
	    // The label shows the full URL rather than just the file name.
	    fileName.setText(url.toString());
	}
    }
    
    public boolean getSelection(){
	return checkBox.isSelected();
    }
    public void setSelection(boolean selection){
	checkBox.setSelected(selection);
    }
    
    /** Generate the user-supplied spectrum with V mag */
    public Spectrum getSpectrum(){
	if (checkBox.isSelected()){
	    double V = vmagSpinnerModel.getNumber().doubleValue();
	    // The spectrum is built from the stored URL first, then setVmag rescales it to the chosen
	    // V magnitude.
	    us = new Spectrum(url);
	    us.setVmag(V);
	} else {
	    // When unchecked, it returns a Spectrum built from 0.0, the same fallback as the other
	    // target panels.
	    us = new Spectrum(0.0);
	}
	return us;
    }
    
    public static void main(String args[]){
	USPanel usp = new USPanel();
	
	// We need to get our own view of the panel:
	JFrame f = new JFrame();
	f.getContentPane().add(usp);
	f.pack();
	f.show();
	
	usp.setSelection(true);
	
	Spectrum s = usp.getSpectrum();
	GridPlot gp = new GridPlot(s);
	gp.showFrame();	
	
    }
}
