package tienda5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The B4A runtime stand-in through an app screen (Gastos): async queries, views, taps, menus, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void gastosListsTheQueriedRowsATapShowsOneAndItsMenuEndsIt() {
        Host.start();
        Host.exec("INSERT INTO Tie5Ga01 (Clave, Descripcion, Recibi) VALUES (3, 'Agua', 0), (7, 'Luz', 1)");
        Host.tap("Gastos");
        mgastos gastos = (mgastos) Host.current();
        assertEquals("Agua", gastos._edi[1].getText());
        Host.tap("Luz");
        assertEquals("Luz", gastos._edi[1].getText());
        assertEquals("7", gastos._edi[0].getText());
        Host.tap("Finalizar");
        assertTrue(Host.current() instanceof main);
    }

    @Test
    public void aFailedQueryShowsItsErrorInAModalMsgboxThenTheScreenCloses() {
        Host.start();
        Host.exec("DROP TABLE Tie5Ga01");
        Host.answerNext("OK");
        Host.tap("Gastos");
        String message = String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(message, message.startsWith("No existe la tabla Tie5Ga01"));
        assertTrue(Host.current() instanceof main);
    }
}
