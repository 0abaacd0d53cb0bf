package psdi.util;

/**
 * The product version information
 * 
 */
public class CALVersion {
	public static final String productName = "MAXIMO Calibration";
	public static final String majorVersion = "Release 2.0";
	/**
	 * These are compile-time constants, so other classes that read them keep the old values until
	 * they are recompiled.
	 */
	public static final String build = "043-025";
	
	/**
	 * Get the version and build information.
	 * 
	 * @return the version and build
	 */
	public static String getString() {
		// With the current constants this returns "Release 2.0 Build 043-025".
		return majorVersion + " Build " + build;
	}

	/**
	 * Print the product name with the version information.
	 * 
	 * @param arg command line arguments (unused)
	 */
	public static void main(String[] arg) {
		System.out.println("\n" + productName + " " + CALVersion.getString() + "\n");
	}

}
