/*
 * Runs a Swing window that collects stroke files and drawing options and converts each file to
 * PDF. The constructor builds and shows the window with Convert disabled, and selecting files
 * stores them with their directory and enables Convert. Convert reads the grid and thickness
 * fields, reads each file with ReadDHW and passes its paper size and strokes to DHWtoPDF. The
 * result is either one PDF per input file or, with Combine all pages, one multi-page PDF named
 * after the first file. actionPerformed handles all three buttons and tells them apart by event
 * source.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JDHW_GUI extends JFrame implements ActionListener {

    private String sHeader = ""; // content of header
    private int fileversion; // file version
    private int paperwidth, paperheight, pagetype; // paper size
    private String paper = "", orientation = "";  // paper type: A4,A5, orientation: landscape, portrait
    private FileWriter fw;
    private int colorlayers = 0;
    private JButton jbOpen;
    private JButton jbExit;
    private JButton jbConvert;
    /**
     * Set by Select Files. Each name is later joined to omDirectory, so the files are taken to be
     * in the chooser's current directory.
     */
    private File[] omFiles; //opened files
    private String omDirectory; // active dir
    private JFrame jf;
    /**
     * Copied from the checkboxes and text fields at the start of each conversion.
     */
    private float delta;
    private boolean bGridH, bGridV;
    private float StrokeThick, GridThick;
    private JTextField jtStrokeThickness, jtGridThickness, jtGridDistance;
    private JCheckBox jcbGridVertical, jcbGridHorizontal, jcbCombineAllPages;
    private Dimension screenSize;


    public JDHW_GUI() {
    	
    	 // Components go into this separate frame, not into the JDHW_GUI frame itself.
    	 jf = new JFrame("DHW to PDF converter");
    	    	 
    	JPanel jpanel = new JPanel(); 	   	
    	// Six rows: the combine checkbox, two grid checkboxes, then the grid thickness, grid
    	// distance and stroke thickness rows.
    	jpanel.setLayout(new GridLayout(6,1));
    	
    	//Buttons and orientation
        jbOpen = new JButton("Select Files"); 
        jpanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
    	//stroke thickness
        JLabel jlStrokeThickness = new JLabel(" Stroke thickness: ");
        jtStrokeThickness = new JTextField("0.6");
        JPanel jp2 = new JPanel();
        jp2.setLayout(new GridLayout(1,2));
        jp2.add(jlStrokeThickness);
        jp2.add(jtStrokeThickness);
        
       
        
        //Grid? Vertical, Horizontal
        jcbGridVertical = new JCheckBox("Add vertical grid lines");
        jcbGridHorizontal = new JCheckBox("Add horizontal grid lines");
        //Combine all pages to one pdf file?
        jcbCombineAllPages = new JCheckBox("Combine all pages");
        //Grid thickness
        JLabel jlGridThickness = new JLabel(" Grid line thickness: ");
        jtGridThickness = new JTextField("0.1");
        JPanel jp22 = new JPanel();
        jp22.setLayout(new GridLayout(1,2));
        jp22.add(jlGridThickness);
        jp22.add(jtGridThickness);
        
        //Grid distance
        JLabel jlGridDistance = new JLabel(" Grid line distance: ");
        // The default distance is in points and is passed to DHWtoPDF unchanged.
        jtGridDistance = new JTextField("11.22");
        JPanel jp23 = new JPanel();
        jp23.setLayout(new GridLayout(1,2));
        jp23.add(jlGridDistance);
        jp23.add(jtGridDistance);
        
        
        //jpanel.add to jpanel
        jpanel.add(jcbCombineAllPages );
        jpanel.add(jcbGridVertical );
        jpanel.add(jcbGridHorizontal );
        //Default add both directions
        jcbGridVertical.setSelected(true);
        jcbGridHorizontal.setSelected(true);        
        jpanel.add(jp22);
        jpanel.add(jp23);
        jpanel.add(jp2);

        
//Lower Buttons
        
        JPanel jp21 = new JPanel();
        jp21.setLayout(new GridLayout(3,1));
        
        //Buttons
        jbConvert = new JButton("Convert");
        jbExit = new JButton("Exit");
        jp21.add(jbOpen);
        jp21.add(jbConvert);
        jp21.add(jbExit);
        
    
        // Stays disabled until a file selection is approved.
        jbConvert.setEnabled(false);

      //actionListeners
        jbOpen.addActionListener(this);
        jbExit.addActionListener(this);
        jbConvert.addActionListener(this);

  
        jf.setLayout(new BorderLayout());
        jf.add(jpanel, BorderLayout.CENTER);
        jf.add(jp21, BorderLayout.SOUTH);

        jf.setSize(280, 300);
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the window 300 pixels left of the right screen edge and 300 pixels above the
        // vertical middle.
        jf.setLocation(screenSize.width - 300, screenSize.height/2 - 300);
        // Closing the window only disposes it; the Exit button ends the JVM.
        jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        jf.setVisible(true);
     
    } // constructor
    
  
	public void actionPerformed(ActionEvent e) {

            if(e.getSource()==jbOpen){
              try{

                JFileChooser fc = new JFileChooser();
                fc.setMultiSelectionEnabled(true);
                int returnVal = fc.showOpenDialog(jf);
                // Cancelling the dialog leaves the earlier selection and button states unchanged.
                if(returnVal!=JFileChooser.APPROVE_OPTION) return;
                omFiles = fc.getSelectedFiles();
                // Falls back to the single selected file when the multi-selection array is empty.
                if(omFiles.length==0) {
                  omFiles = new File[1];
                  omFiles[0] = fc.getSelectedFile();
                }
  
  // Set 'convert' button enabled
               	jbConvert.setEnabled(true);
               	
                // The trailing separator lets file names be appended directly. Any exception in
                // this block is swallowed with no message.
                omDirectory = fc.getCurrentDirectory().getPath()+File.separator;    
              } catch(Exception ee){}
            }
        
      
		  
            
            //Convert each file
    if(e.getSource()==jbConvert){ 
    	
    	//disable exit & open until convert is done
    	jbExit.setEnabled(false);
    	// Disabling the buttons keeps a second conversion from starting while this one runs.
    	jbOpen.setEnabled(false);
    	
    	jbConvert.setEnabled(false);
    	
    	// non-numeric text or an output file that can't be written is shown and ends the convert
    	try{
    	bGridV=jcbGridVertical.isSelected();
    	bGridH = jcbGridHorizontal.isSelected();
    	// Float.valueOf throws NumberFormatException on text that is not a number, and the catch
    	// below reports it before any file is converted.
    	delta = Float.valueOf(jtGridDistance.getText());
    	StrokeThick = Float.valueOf(jtStrokeThickness.getText());
    	GridThick = Float.valueOf(jtGridThickness.getText());
    	
    	// One reader is reused for every file; its paper size and strokes are fetched right after
    	// each readTheFile call.
    	ReadDHW Reader = new ReadDHW();
    	
    	  boolean combine = jcbCombineAllPages.isSelected();

    	  //separate pages convert
    	  if(!combine){
	            // Each input gets its own PDF in the same directory, named after it with .pdf
	            // appended.
	            for(int i=0; i<omFiles.length;i++){
		
		            Reader.readTheFile(omDirectory,omFiles[i].getName());
		           
	            	//Create a new converter:
		            //Path, paper width, paper height, grid distance, grid flags, stroke thickness, grid thickness
	        		DHWtoPDF conv = new DHWtoPDF(omDirectory+omFiles[i].getName()+".pdf",Reader.getPaperWidth(), 
	        				Reader.getPaperHeight(),delta,bGridH,bGridV, StrokeThick, GridThick);
	
		            	//insert the strokes
	        		conv.convert(Reader.getStrokes());
	        		
	        		//close the document (very necessary)        		
	        		conv.closeDocument();
	    	
	            }
    	  }//end separate
    	  //only one file- pages convert
    	  else{
    	      	// The first file sets the page size for the whole combined PDF.
    	      	Reader.readTheFile(omDirectory,omFiles[0].getName());    		 
  	 	            
         	//Create a new converter:
         	 	DHWtoPDF conv = new DHWtoPDF(omDirectory+omFiles[0].getName()+".pdf",Reader.getPaperWidth(), 
         	 					Reader.getPaperHeight(),delta,bGridH,bGridV,StrokeThick,GridThick);

         	 	conv.convert(Reader.getStrokes());         	 	
         	 	for(int i=1; i<omFiles.length;i++){

         	     		Reader.readTheFile(omDirectory,omFiles[i].getName());
         	     	
         	        	//add new Page
         	     		conv.addNewPage();
         	     		// Each further file goes on a new page of the same document, and that page
         	     		// keeps the first file's size.
         	     		conv.convert(Reader.getStrokes());
         	     }
         	    
         	    //close the document (very necessary)        		
         	     conv.closeDocument();
    	    	  
    		  
    	  }
    	  
    	    
    	                
    	// Shown only when every file was converted without an exception.
    	JOptionPane.showMessageDialog(jf, "Done! ", "Message",JOptionPane.INFORMATION_MESSAGE);
    	}catch(Exception ee){
    	  // A failure skips the remaining files; PDFs closed before it stay on disk.
    	  JOptionPane.showMessageDialog(jf, "Error: "+ee.getMessage(), "Error",JOptionPane.ERROR_MESSAGE);
    	}
    	
    	//enable everything again
    	jbExit.setEnabled(true);
    	// Reached after both success and failure, so the buttons are usable again and Convert can
    	// rerun the same selection.
    	jbOpen.setEnabled(true);
    	
    	jbConvert.setEnabled(true);
    	
      }
 		
            
      if(e.getSource()==jbExit){
        // Ends the whole program with exit status 1.
        System.exit(1);
      }
      
    }
 
}
