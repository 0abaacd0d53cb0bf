/*
 * Checks the version banner by capturing standard output; the finally block restores System.out so
 * that a failure inside main leaves later tests printing normally.
 */
package psdi.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CALVersionTest {
	@Test
	public void printsTheProductNameAndVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			CALVersion.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("MAXIMO Calibration Release 2.0 Build 043-025"));
	}
}
