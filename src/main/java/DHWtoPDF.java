/*
 * Draws lists of pen strokes, given in thousandths of an inch, into a PDF using the iText library.
 * The constructor creates and opens a document whose page is sized from the paper dimensions.
 * convert paints an optional grid and then the strokes, and addNewPage starts another page for the
 * next convert call. closeDocument must come last to finish the file. All drawing goes through the
 * writer's direct content, so each convert call draws on whichever page is current.
 */
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;



public class DHWtoPDF{

	private Document document;
	private int paperwidth, paperheight;
	/**
	 * Grid spacing, used in points as given and not converted from thousandths of an inch.
	 */
	private float delta;
	private boolean bGridH, bGridV;
	private float StrokeThick, GridThick;
	private String path;
	private PdfWriter writer;

	public DHWtoPDF(String path, int paperwidth, int paperheight, float delta, 
			boolean bGridH, boolean bGridV, float StrokeThick, float GridThick){
		
		this.paperwidth= paperwidth;
		this.paperheight= paperheight;
		this.delta = delta;
		this.bGridH = bGridH;
		this.bGridV = bGridV;
		this.StrokeThick =StrokeThick;
		this.GridThick=GridThick;
		this.path=path;
		
		// The page size is set only here, so pages added later keep this size.
		document = new Document(new Rectangle(0,0,getPaperCoordinate(paperwidth), 
				getPaperCoordinate(paperheight)));
	    try {
	
	    	// if this fails, the error is thrown on to the caller
	    	writer = PdfWriter.getInstance(document,new FileOutputStream(path));

	    	
	        document.open();
	        
	    }catch (DocumentException de) {
	        System.err.println(de.getMessage());
	        throw new ExceptionConverter(de);
	       
	    }catch (IOException ioe) {
	        System.err.println(ioe.getMessage());
	        throw new ExceptionConverter(ioe);
	        
	    }
        
	}
	

	
/**
 * Each inner list is one stroke, and each int[] holds x at index 0 and y at index 1. Every stroke
 * must have at least one point, since its first point is read without a size check.
 */
public void convert(ArrayList<ArrayList<int[]>> AllStrokes){

    PdfContentByte cb = writer.getDirectContent();
  // a short stroke near the lower right corner sets the start of the horizontal grid
  float grid_y=paperheight;
  for(int i=0;i<AllStrokes.size();i++){      
      // A stroke counts as the marker when its first point has x above 6800 and y above 9800 and
      // it has fewer than 10 points. When several match, the last one wins; when none match, the
      // grid starts at the top edge.
      if(AllStrokes.get(i).get(0)[0]>6800 && AllStrokes.get(i).get(0)[1]>9800 && AllStrokes.get(i).size()<10)
      	grid_y=AllStrokes.get(i).get(0)[1];
      
  }
      //draw Grid
      cb.setColorStroke(new Color(210, 210, 230));
      cb.setLineWidth(GridThick);

      // delta>0 keeps the float loops from running forever.
      if(bGridV && delta>0){
          //vertical
          for(float i=0; i<getPaperCoordinate(paperwidth); i=i+delta){
              cb.moveTo(i, 0);
              cb.lineTo(i,getPaperCoordinate(paperheight));
              cb.stroke();
          }	
      }
      // Both horizontal loops start at grid_y, so one grid line passes through the marker height
      // and the rest are spaced by delta above and below it.
      if(bGridH && delta>0){
      //below grid_y horizontal
      for(float j=getPaperCoordinate(grid_y); j>=0; j=j-delta){
          cb.moveTo(0, j);
          cb.lineTo(getPaperCoordinate(paperwidth),j);
          cb.stroke();
      }
      }	
      if(bGridH && delta>0){
      //above grid_y horizontal
      for(float j=getPaperCoordinate(grid_y); j<getPaperCoordinate(paperheight); j=j+delta){
          cb.moveTo(0, j);
          cb.lineTo(getPaperCoordinate(paperwidth),j);
          cb.stroke();
      }
      }	
      
      // Draw the figure
      cb.setColorStroke(Color.black);
      // Strokes are drawn after the grid, so they sit on top of it.
      cb.setLineWidth(StrokeThick);
      cb.setLineJoin(PdfContentByte.LINE_JOIN_ROUND);
      for(int i=0;i<AllStrokes.size();i++){      
          
    	  // A moveTo to the first point followed by a lineTo to each later point makes one
    	  // connected polyline per stroke, stroked once.
    	  float x =  getPaperCoordinate(AllStrokes.get(i).get(0)[0]);
    	  float y =  getPaperCoordinate(AllStrokes.get(i).get(0)[1]);
          cb.moveTo(x, y);
            
          for(int j=1;j<AllStrokes.get(i).size();j++){
          	x =  getPaperCoordinate(AllStrokes.get(i).get(j)[0]);
        	y =  getPaperCoordinate(AllStrokes.get(i).get(j)[1]);
              cb.lineTo(x, y);
          }
          
          cb.stroke();
      }
	    
	}

// converts thousandths of an inch to points
private float getPaperCoordinate(double x){
			
    // Adds just under one point with no truncation: 10000 becomes 720 + 0.999999, about 721.0 as a
    // float.
    return (float) (x/1000*72 +0.999999);
}


	/**
	 * Later convert calls draw on the new page.
	 */
	public void addNewPage() {
		document.newPage();

	}
	
	public void closeDocument(){
		
		// Must be called after the last convert so the PDF is written out completely.
		document.close();
		
	}
			
}
