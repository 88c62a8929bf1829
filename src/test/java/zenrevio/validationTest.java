/*
 * Checks ipFieldValidate: "1" and "255" give "valid", while zero, 256, empty, four digits and
 * letters give "invaild".
 */
package zenrevio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class validationTest {

    @Test
    public void onlyNumbersOneTo255AreValid() {
        validation v = new validation();
        assertEquals("valid", v.ipFieldValidate("1"));
        assertEquals("valid", v.ipFieldValidate("255"));
        for (String bad : new String[]{"0", "256", "", "1234", "ab"}) {
            // The bad input is the assertion message, so a failure names the input.
            assertEquals(bad, "invaild", v.ipFieldValidate(bad));
        }
    }
}
