/*
 * Checks that s._calculadi zero-pads the code, puts 3 in front and appends the EAN check digit.
 * "123456" becomes 3123456 plus 6, from a weighted sum of 54, and "1234567890" becomes
 * 301234567890 plus 2, from a sum of 88.
 */
package tienda5.ast;

import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code module s: the EAN check digit of an article code. */
@RunWith(RobolectricTestRunner.class)
public class EanTest {
    private final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "tienda5.ast", "tienda5.ast.main");

    @Test
    public void eanCheckDigitOfShortCodesPaddedByNumberFormat() throws Exception {
        assertEquals("31234566", s._calculadi(ba, "123456"));
        assertEquals("3012345678902", s._calculadi(ba, "1234567890"));
    }
}
