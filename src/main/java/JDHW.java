/**
 * Entry point that opens the converter window.
 */
public class JDHW{
	
	public static void main(String argv[]) {
		JDHW_GUI dhw = new JDHW_GUI();

	}
	
}
