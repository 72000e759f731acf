/**
 * Starts the program by opening the converter window.
 */
public class JDHW{
	
	public static void main(String argv[]) {
		new JDHW_GUI();

	}
	
}
