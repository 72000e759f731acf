import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadDHWTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * int[] prints no contents on its own, so the arrays go through deepToString.
	 */
	static String strokes(ArrayList<ArrayList<int[]>> strokes) {
		Object[] all = new Object[strokes.size()];
		for (int i = 0; i < all.length; i++) all[i] = strokes.get(i).toArray();
		return Arrays.deepToString(all);
	}

	@Test
	public void readsSizeAndGroupsPointsIntoStrokes() throws Exception {
		// pen down in colour 1, points around a timestamp, a layer and an unknown byte, pen up
		// and its point, a point with no stroke open, then a second pen down
		new PenFile(8500, 11000).bytes(0x83).point(100, 200).point(10000, 300)
				.bytes(0x88, 5, 0x90, 1, 0xA0).point(400, 500).bytes(0x82).point(600, 700)
				.point(800, 900).bytes(0x81).point(1000, 1100).point(1200, 1300)
				.write(tmp.newFile("a.dhw"));
		new PenFile(5800, 8200).bytes(0x81).point(1, 2).write(tmp.newFile("b.dhw"));
		// readTheFile joins dir and name as they are, so the trailing separator is needed.
		String dir = tmp.getRoot().getPath() + "/";

		ReadDHW reader = new ReadDHW();
		reader.readTheFile(dir, "a.dhw");
		assertEquals(8500, reader.getPaperWidth());
		assertEquals(11000, reader.getPaperHeight());
		assertEquals("[[[100, 200], [10000, 300], [400, 500], [600, 700]], [[800, 900]], "
				+ "[[1000, 1100], [1200, 1300]]]", strokes(reader.getStrokes()));

		// the reader is reused: a second file replaces all of the first
		reader.readTheFile(dir, "b.dhw");
		assertEquals(5800, reader.getPaperWidth());
		assertEquals(8200, reader.getPaperHeight());
		assertEquals("[[[1, 2]]]", strokes(reader.getStrokes()));
	}
}
