import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Reads one pen-recorded file: the paper size from the header and the strokes, each a list of
 * {x, y} points in thousandths of an inch as stored in the file.
 */
public class ReadDHW {

    private int paperwidth, paperheight;
    private ArrayList<ArrayList<int[]>> strokes = new ArrayList<ArrayList<int[]>>();

    /**
     * Replaces the size and strokes of an earlier call; an IOException is printed and what was
     * read until then is kept.
     */
    public void readTheFile(String dir, String name) {
        // Reset first so a reused reader keeps nothing of the last file; a new list leaves one
        // returned by an earlier getStrokes as it was.
        paperwidth = 0;
        paperheight = 0;
        strokes = new ArrayList<ArrayList<int[]>>();

        try {
            // dir and name are joined as they are, so dir must end with a separator.
            RandomAccessFile file = new RandomAccessFile(new File(dir + name), "r");

            // header (32 bytes) and file version
            file.skipBytes(33);

            // paper width and height (little endian)
            paperwidth = file.readUnsignedByte() + (file.readUnsignedByte() << 8);
            // For example 11000 is stored as the bytes 248, 42: 248 + (42 << 8).
            paperheight = file.readUnsignedByte() + (file.readUnsignedByte() << 8);

            // skip the page type and the next two bytes
            file.skipBytes(3);

            // a pen down byte closes the stroke, the point after a pen up byte is its last
            ArrayList<int[]> stroke = null;
            boolean penup = false;

            int next = 0;
            // read() gives -1 only at the end; a point cut short by the end makes readUnsignedByte
            // throw EOFException, caught below with the strokes so far kept.
            while ((next = file.read()) != -1) {
                // pen byte: 10000ccp - colour bits and pen down bit
                if ((next & (~7)) == 0x80) {
                    // Matches 0x80 to 0x87 only; bit 0 set is pen down, which ends any open
                    // stroke.
                    if ((next & 1) > 0) {
                        stroke = null;
                        penup = false;
                    } else {
                        penup = true;
                    }
                } else if (next == 0x88 || next == 0x90) {
                    // timestamp or layer byte follows
                    file.readUnsignedByte();
                    //geometry: four 7-bit bytes, x then y
                } else if ((next & (~127)) == 0) {
                    // A clear high bit starts a point; other bytes from 0x80 up, such as 0xA0, are
                    // skipped alone.
                    int b1 = next;
                    int b2 = file.readUnsignedByte();
                    int b3 = file.readUnsignedByte();
                    int b4 = file.readUnsignedByte();
                    // A point with no stroke open starts one, also before any pen byte.
                    if (stroke == null) {
                        stroke = new ArrayList<int[]>();
                        strokes.add(stroke);
                    }
                    // For example b1 = 16, b2 = 78 gives x = 16 + 78 * 128 = 10000.
                    stroke.add(new int[]{b1 + (b2 << 7), b3 + (b4 << 7)});
                    if (penup) {
                        stroke = null;
                        penup = false;
                    }
                }
            }

            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getPaperWidth() {
        return paperwidth;
    }

    public int getPaperHeight() {
        return paperheight;
    }

    /**
     * The list itself is returned, and the next readTheFile replaces it rather than changing it.
     */
    public ArrayList<ArrayList<int[]>> getStrokes() {
        return strokes;
    }
}
