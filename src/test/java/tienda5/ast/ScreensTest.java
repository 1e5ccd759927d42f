/*
 * Drops the table Tie5Ga01 that Gastos reads and opens Gastos, so its query fails. The test checks
 * that the error names the missing table in a message box and that, once it is closed, the app is
 * back on main.
 */
package tienda5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A failed async query reaches the screen's error handler. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void aFailedQueryShowsItsErrorInAModalMsgboxThenTheScreenCloses() {
        Host.start();
        Host.exec("DROP TABLE Tie5Ga01");
        // OK is queued before the tap because the message box is modal and must be closed for the
        // screen to finish.
        Host.answerNext("OK");
        Host.tap("Gastos");
        String message = String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(message, message.startsWith("No existe la tabla Tie5Ga01"));
        assertTrue(Host.current() instanceof main);
    }
}
