/*
 * Writes a small pen file to the fixed input path, runs DHWJ_ps.main with no arguments and checks
 * the PostScript written beside it: the bounding box, both strokes with the second one's colour,
 * and the first and last grid lines. Any directories created for the fixed path are removed
 * afterwards.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DHWJ_psTest {

	@Test
	public void convertsTheFixedFileToPostScript() throws Exception {
		// the paths are fixed in DHWJ_ps
		File dir = new File("/home/jdoe/ImageJ/nb");
		// Climbs to the highest ancestor whose parent exists, so made tells whether mkdirs has to
		// create the chain from top down to dir.
		File top = dir;
		while (!top.getParentFile().exists()) top = top.getParentFile();
		boolean made = !top.exists();
		assertTrue(dir.isDirectory() || dir.mkdirs());
		File in = new File(dir, "pga4_001.dhw");
		File out = new File(dir, "myPGA4_001.DHW.ps");
		try {
			// a stroke in black, then one in colour 1
			new PenFile(8500, 11000).bytes(0x81).point(100, 200).point(300, 400).bytes(0x80)
					.point(500, 600).bytes(0x83).point(700, 800).bytes(0x82).point(900, 1000)
					.write(in);
			DHWJ_ps.main(new String[0]);
			String ps = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");

			assertTrue(ps.contains("%%BoundingBox: 0 0 612 792\n"));
			assertTrue(ps.contains("% strokes\n100 200 S\n300 400 L\n500 600 L\nE\n\n"
					+ "%%Color: 1\n1 0 0 RGB\n700 800 S\n900 1000 L\nE\n\n"));
			// the blue grid, every 300
			assertTrue(ps.contains("0.5 0.5 1 RGB\n\n0 0 S\n8500 0 L\nE\n0 300 S\n8500 300 L\nE\n"));
			assertTrue(ps.contains("8400 0 S\n8400 11000 L\nE\nEndPage\n"));
		} finally {
			in.delete();
			out.delete();
			if (made) {
				for (File f = dir; !f.equals(top.getParentFile()); f = f.getParentFile()) f.delete();
			}
		}
	}
}
