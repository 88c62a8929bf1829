/*
 * Captures System.out while cscheck.main runs and expects exactly the lines "name" and "jack".
 * Line separators are normalised, so the check holds on any platform.
 */
package zenrevio;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class cscheckTest {

    @Test
    public void printsTheFirstTwoParts() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            cscheck.main(new String[0]);
        } finally {
            // Restored in finally, so a throw cannot leave later tests printing into the buffer.
            System.setOut(out);
        }
        assertEquals("name\njack\n", buf.toString().replace(System.lineSeparator(), "\n"));
    }
}
