package tienda5.ast;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() {
        assertEquals("Tienda 5", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(com.larswerkman.holocolorpicker.R.dimen.bar_length != 0, true);
    }
}
