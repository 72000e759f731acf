import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Builds a small pen file for the tests: the 40-byte header, then the records given.
 */
class PenFile {

	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	PenFile(int width, int height) {
		out.write(new byte[32], 0, 32);
		// Version 1, width and height low byte first, then page type and two bytes, 40 bytes in
		// all; write keeps only low 8 bits, so sizes must be below 65536.
		bytes(1, width & 255, width >> 8, height & 255, height >> 8, 1, 0, 0);
	}

	PenFile bytes(int... b) {
		for (int v : b) out.write(v);
		return this;
	}

	// four 7-bit bytes, x then y
	PenFile point(int x, int y) {
		// Coordinates must be below 32768 for x >> 7 to fit a byte; 10000 gives 16, 78.
		return bytes(x & 127, x >> 7, y & 127, y >> 7);
	}

	File write(File f) throws IOException {
		Files.write(f.toPath(), out.toByteArray());
		return f;
	}
}
