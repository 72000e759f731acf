/*
 * Drives the converter's window without a user. Before each test, two pen files with different
 * paper sizes are written and put into the private fields that file selection fills. Each test
 * then clicks Convert, closes the message dialog that follows and reads the resulting PDFs back.
 * Private fields are reached by reflection, and the click runs on the event thread while the test
 * thread polls for the dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

public class JDHW_GUITest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JDHW_GUI gui;

	@Before
	public void selectFiles() throws Exception {
		File a = new PenFile(8500, 11000).bytes(0x81).point(100, 200).point(300, 400)
				.write(tmp.newFile("a.dhw"));
		File b = new PenFile(5800, 8200).bytes(0x81).point(500, 600).write(tmp.newFile("b.dhw"));
		gui = new JDHW_GUI();
		// what Select Files sets
		set("omFiles", new File[]{a, b});
		set("omDirectory", tmp.getRoot().getPath() + File.separator);
	}

	@After
	public void close() throws Exception {
		((JFrame) get("jf")).dispose();
	}

	private Object get(String name) throws Exception {
		Field f = JDHW_GUI.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(gui);
	}

	private void set(String name, Object value) throws Exception {
		Field f = JDHW_GUI.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(gui, value);
	}

	// clicks Convert, dismisses its message and gives the message's type
	private int convert() throws Exception {
		final JButton convert = (JButton) get("jbConvert");
		convert.setEnabled(true);
		// The click is queued on the event thread so the test thread stays free to find and close
		// the dialog that Convert shows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				convert.doClick();
			}
		});
		// Polls up to 400 times at 50 ms each, about 20 seconds, for a showing dialog before
		// failing.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					w.dispose();
					// The empty task runs only after the click handler has returned on the event
					// thread, so the enabled state below is read after the handler has finished.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
						}
					});
					assertTrue(convert.isEnabled());
					return pane.getMessageType();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message after Convert");
	}

	private void assertPages(File pdf, float... widthsAndHeights) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		// The arguments are width and height pairs, one pair per expected page in order, so the
		// page count is half the argument count.
		assertEquals(widthsAndHeights.length / 2, reader.getNumberOfPages());
		for (int i = 0; i < widthsAndHeights.length; i += 2) {
			assertEquals(widthsAndHeights[i], reader.getPageSize(i / 2 + 1).getWidth(), 0.01);
			assertEquals(widthsAndHeights[i + 1], reader.getPageSize(i / 2 + 1).getHeight(), 0.01);
		}
		reader.close();
	}

	@Test
	public void convertWritesOnePdfPerFile() throws Exception {
		assertEquals(JOptionPane.INFORMATION_MESSAGE, convert());
		assertPages(new File(tmp.getRoot(), "a.dhw.pdf"), 612.999999f, 792.999999f);
		assertPages(new File(tmp.getRoot(), "b.dhw.pdf"), 418.599999f, 591.399999f);
	}

	@Test
	public void convertCombinesAllPagesInTheFirstFilesPdf() throws Exception {
		((JCheckBox) get("jcbCombineAllPages")).setSelected(true);
		assertEquals(JOptionPane.INFORMATION_MESSAGE, convert());
		// With combining on, both files become pages of a.dhw.pdf, and both pages take a's size.
		assertPages(new File(tmp.getRoot(), "a.dhw.pdf"), 612.999999f, 792.999999f, 612.999999f, 792.999999f);
		assertFalse(new File(tmp.getRoot(), "b.dhw.pdf").exists());
	}

	@Test
	public void convertShowsAnErrorAndEnablesTheButtonsAgain() throws Exception {
		// a thickness that is no number
		((JTextField) get("jtStrokeThickness")).setText("thin");
		assertEquals(JOptionPane.ERROR_MESSAGE, convert());
		assertFalse(new File(tmp.getRoot(), "a.dhw.pdf").exists());

		// an output file that can't be written
		((JTextField) get("jtStrokeThickness")).setText("0.6");
		// A folder with the output PDF's name makes writing that file fail.
		tmp.newFolder("a.dhw.pdf");
		assertEquals(JOptionPane.ERROR_MESSAGE, convert());
	}
}
