import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

public class DHWtoPDFTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * points points along one row, x rising by 1 from x.
	 */
	private static ArrayList<int[]> stroke(int points, int x, int y) {
		ArrayList<int[]> stroke = new ArrayList<int[]>();
		for (int i = 0; i < points; i++) stroke.add(new int[]{x + i, y});
		return stroke;
	}

	// the page's content stream, a stroke of the given length placed beyond 6800, 9800
	private String content(float delta, boolean bGridH, boolean bGridV, int points) throws Exception {
		File pdf = tmp.newFile();
		ArrayList<ArrayList<int[]>> strokes = new ArrayList<ArrayList<int[]>>();
		strokes.add(stroke(points, 7000, 10000));
		DHWtoPDF conv = new DHWtoPDF(pdf.getPath(), 8500, 11000, delta, bGridH, bGridV, 0.6f, 0.1f);
		conv.convert(strokes);
		conv.closeDocument();
		PdfReader reader = new PdfReader(pdf.getPath());
		String content = new String(reader.getPageContent(1), "ISO-8859-1");
		reader.close();
		return content;
	}

	/**
	 * The timeout fails the test instead of hanging, as a grid distance of 0 could.
	 */
	@Test(timeout = 10000)
	public void gridRules() throws Exception {
		// no grid: the stroke is the only path
		String none = content(10, false, false, 2);
		// Counts moveto operators, one per path.
		assertEquals(1, none.split(" m\n").length - 1);

		// a short stroke moves the horizontal grid through its y, 10000 -> 721
		String moved = content(10, true, false, 2);
		// 721 is 10000 * 72 / 1000 + 1, the same +1 that makes the 8500-wide page 613 wide.
		assertTrue(moved.contains("\n0 721 m\n613 721 l\n"));
		// The next grid line lies one distance, 10, below.
		assertTrue(moved.contains("\n0 711 m\n"));

		// a stroke of 10 points leaves the grid anchored at the paper's height, 793
		String anchored = content(10, true, false, 10);
		// 793 is 11000 * 72 / 1000 + 1.
		assertTrue(anchored.contains("\n0 793 m\n"));
		assertFalse(anchored.contains("\n0 721 m\n"));

		// a grid distance of 0 draws no grid
		String zero = content(0, true, true, 2);
		assertEquals(1, zero.split(" m\n").length - 1);
	}
}
