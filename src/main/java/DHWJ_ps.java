/*
 * Converts a binary pen-stroke file with fixed input and output names into a one-page PostScript
 * file. The constructor does all the work in one pass. It reads a 40-byte header into the fields
 * and writes a PostScript prolog sized from the paper dimensions. It then reads records byte by
 * byte, turning point records into moveto, lineto and stroke commands, and pen, timestamp and
 * layer records into colour changes and DSC comments. writeBlueLines must run after the main loop
 * and before the trailer, because it relies on the open writer and on paperwidth and paperheight
 * set from the header.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DHWJ_ps {

    private String sHeader = "";
    /**
     * Paper size is in thousandths of an inch, since the prolog scales 1000 units to 72 points;
     * pagetype 1 means a4 and any other value means a5.
     */
    private int fileversion, paperwidth, paperheight, pagetype;
    private String paper = "", orientation = "";
    /**
     * Opened in the constructor and shared with writeBlueLines, which writes into the same stream
     * before it is closed.
     */
    private FileWriter fw;
    /**
     * Stays 0, so the layer term in the colour formula adds nothing.
     */
    private int colorlayers = 0;

    public static void main(String[] args) {
        // The constructor runs the whole conversion; the object is not used afterwards.
        new DHWJ_ps();
    }


    public DHWJ_ps() {
        // When true, each header field and record is echoed to standard output; the PostScript
        // output is the same either way.
        boolean debug = false;

        String dir = "/home/jdoe/ImageJ/nb/";
        String inFileName = "pga4_001.dhw";
        String outFileName = "myPGA4_001.DHW.ps";

        try {
            // Any IOException here or later, including an EOFException when the file ends inside a
            // record, jumps to the catch at the end, which only prints the stack trace.
            RandomAccessFile file = new RandomAccessFile(new File(dir + inFileName), "r");
            System.out.println("size = " + file.length());

            //1. get header
            // Reads exactly 32 bytes as chars; only the string is kept.
            for (int i = 0; i < 32; i++) {
                sHeader = sHeader + (char) file.readUnsignedByte();
            }
            if (debug) {
                System.out.println("Header -> " + sHeader);
            }

            //2.get fileversion
            fileversion = file.readUnsignedByte();
            if (debug) {
                System.out.println("fileversion -> " + fileversion);
            }

            //3-4. paper width and height (little endian)
            paperwidth = file.readUnsignedByte() + (file.readUnsignedByte() << 8);
            paperheight = file.readUnsignedByte() + (file.readUnsignedByte() << 8);
            //5. paper type
            pagetype = file.readUnsignedByte();
            if (pagetype == 1) {
                paper = "a4";
            } else {
                paper = "a5";
            }
            // Equal sides count as Portrait.
            if (paperwidth > paperheight) {
                orientation = "Landscape";
            } else {
                orientation = "Portrait";
            }

            if (debug) {
                System.out.println("paper width/height -> " + paperwidth + "   " + paperheight + "   " + pagetype);
            }

            // skip the next two bytes
            file.readUnsignedByte();
            file.readUnsignedByte();
            
            int llx = 0;
            int lly = 0;
            // Converts thousandths of an inch to points and rounds up by adding just under one
            // before truncating: width 8268 gives 595.296 + 0.999999, truncated to 596, while 8500
            // gives exactly 612.
            int urx = llx + (int) ((paperwidth / 1000.0) * 72.0 + 0.999999);
            int ury = lly + (int) ((paperheight / 1000.0) * 72.0 + 0.999999);

            // write in ps file header
              fw = new FileWriter(dir + outFileName);
            // The prolog defines the short operators used by every later command: S starts a new
            // path at x y, L adds a line, E strokes, and LW and RGB set width and colour.
            // StartPage scales 1000 units to 72 points, so raw file coordinates are drawn directly
            // as thousandths of an inch, and the initial width of 8 units is 8/1000 inch.
            fw.write("%!PS-Adobe-2.0\n" +
                  "%%Title: " + inFileName + "\n" +
                  "%%Creator: ink2ps " + inFileName + "\n" +
                  "%%CreationDate: Wed Apr 16 20:13:15 2008 \n" +
                  "%%Orientation: " + orientation + "\n" +
                  "%%BoundingBox: " + llx + " " + lly + " " + urx + " " + ury + "\n" +
                  "%%DocumentPaperSizes: " + paper + "\n" +
                  "%%Pages: " + 1 + "\n" +
                  "%%EndComments \n" +
                  "/StartPage {\n" +
                  "    gsave\n" +
                  "" + "\t" + llx + " " + lly + " translate\n" +
                  "" + "\t" + "72 1000 div dup scale" + "\n" +
                  "" + "\t" + "1 setlinecap" + "\n" +
                  "" + "\t" + "1 setlinejoin" + "\n" +
                  "" + "\t" + "1 LW" + "\n" +
                  "    } bind def\n" +
                  "    /EndPage {\n" +
                  "\tgrestore\n" +
                  "\t    showpage\n" +
                  "\t} bind def\n" +
                  "\t/RGB { setrgbcolor } bind def\n" +
                  "\t/LW { setlinewidth } bind def\n" +
                  "\t/S { newpath moveto } bind def\n" +
                  "\t/L { lineto } bind def\n" +
                  "\t/E { stroke } bind def\n" +
                  "\t%%EndProlog\n" +
                  "\t%%Page: 1 1\n" +
                  "\tStartPage\n" +
                  "\n" +
                  "\t% set line width\n" +
                   "\t" + 8 + " LW\n" +
                  "\n" +
                  "\t% set color\n" +
                   "\t" + "0 0 0 RGB" + "\n" +
                  "\n" +
                  "\t% strokes\n"

                    );


            // lastcolor starts at 0, matching the black set in the prolog, so a colour-0 pen
            // record before any change writes nothing.
            int color = 0, lastcolor = 0;
            int layer = 0;
            int strokes = 0, points = 0;
            // The command appended after the next point; starting as S lets a point that comes
            // before any pen record still open a path.
            String pointcmd = "S";
            // Indexed by the two colour bits: black, red, green, blue.
            String colors[] = {"0 0 0", "1 0 0", "0 1 0", "0 0 1"};
            
            // A position counter shown only in debug output. 41 is the 1-based position of the
            // first byte after the 40-byte header, and the counter then grows by one per record,
            // not per byte.
            int count = 41;

            //main loop for reading the file
            int next = 0;
            // Bytes that match no branch below, such as 0x89 to 0x8F or 0x91 and above, are
            // consumed one at a time and ignored.
            while ((next = file.read()) != -1) {
                // pen byte: 10000ccp - colour bits and pen down bit
                if ((next & (~7)) == 0x80) {
                    // Pen down makes the next point start a new path. Pen up makes the next point
                    // end the current line and stroke it, which is why strokes is counted here.
                    if ((next & 1) > 0) {
                        pointcmd = "S";
                        if (debug) {
                            System.out.println("pen down POSITION " + count);
                        }
                    } else {
                        pointcmd = "L\nE\n";
                        strokes++;
                        if (debug) {
                            System.out.println("pen up POSITION " + count);
                        }
                    }
                    //colour
                    color = (((next >> 1) + layer * colorlayers) & 3);
                    if (debug) {
                        System.out.println("pen color " + color);
                    }
                    
                    // Only a change of colour is written, so repeated pen records with the same
                    // colour add nothing to the output.
                    if (color != lastcolor) {
                        lastcolor = color;
                        fw.write("%%Color: " + color + "\n");
                        fw.write(colors[color] + " RGB\n");
                    }

                } else if (next == 0x88) {
                    int timestamp = file.readUnsignedByte(); //stroke id timestamp
                    // Timestamp bytes of 127 and above are read but not written.
                    if (timestamp < 127) {
                        fw.write("%%TimeStamp: " + timestamp + "\n");
                    }
                    // 0x90 is followed by the layer number
                } else if (next == 0x90) {
                    layer = file.readUnsignedByte();
                    if (debug) {
                        System.out.println("DEBUG End of LAYER " + layer);
                    }
                    fw.write("%%EndOfLayer: " + layer + "\n\n");
                    //geometry: four 7-bit bytes, x then y
                } else if ((next & (~127)) == 0) {
                    int b1 = next;
                    int b2 = file.readUnsignedByte();
                    int b3 = file.readUnsignedByte();
                    int b4 = file.readUnsignedByte();
                    if (debug) {
                        System.out.println("DEBUG CHECK position "+count+"  "+b1+"  "+b2+"  "+b3+"  "+b4);
                    }
                    // Each coordinate is two 7-bit halves, low half first: b1=10 and b2=3 give x =
                    // 10 + 384 = 394, and the range is 0 to 16383.
                    int x = b1 + (b2 << 7);
                    int y = b3 + (b4 << 7);
                    fw.write("" + x + " " + y + " " + pointcmd + "\n");
                    points++;
                    // After any point the next point continues the line, until a pen record
                    // changes this again.
                    pointcmd = "L";
                }

                count++;



            } //read in coordinates
            //add the blue lines on the paper
            writeBlueLines(1, 300);

            //write end
            fw.write(
                  "EndPage\n" +
                  "%%Trailer\n" +
                  "%%EOF"
                    );

            // Closing the writer flushes the PostScript text to disk; both closes are skipped if
            // an exception came earlier.
            file.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }//end constructor

    /**
     * Draws a light blue grid in the same 1000-units-per-inch space, with lines every delta units
     * from 0 up to but not including the paper size. With paperheight 11000 and delta 300 there
     * are 37 horizontal lines, at 0, 300, ..., 10800. delta must be positive or the loops never
     * end. Because it is called after the strokes, the grid is painted on top of them.
     */
    private void writeBlueLines(int thick, int delta) {

        try {
            fw.write("	% set line width\n");
            // A width of 1 unit is 1/1000 inch.
            fw.write(thick + " LW\n");
            fw.write("	% set color\n");
            fw.write("0.5 0.5 1" + " RGB\n");
            fw.write("\n");

            //horizontal [y]
            for (int j = 0; j < paperheight; j = j + delta) {
                fw.write("0 " + j + " S\n");
                fw.write(paperwidth + " " + j + " L\n");
                fw.write("E\n");
            }
            //vertical [x]
            for (int i = 0; i < paperwidth; i = i + delta) {
                fw.write(i + " " + 0 + " S\n");
                fw.write(i + " " + paperheight + " L\n");
                fw.write("E\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




}//end class DHWJ_ps
