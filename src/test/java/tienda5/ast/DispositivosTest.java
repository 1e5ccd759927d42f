/*
 * Checks the devices screen under the demo licence, which allows no device. The limit message
 * appears on opening and on Agregar, and the shown-dialog count proves that accepting or deleting
 * raises nothing further. The table rows show that nothing is stored or removed.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DispositivosTest {
    static final String LIMIT = "Superado el limite máximo de dispositivos disponibles en su licencia";

    @Test
    public void theDemoAllowsNoDevice() {
        Host.answerNext("OK");
        Forms.open("Dispositivos");
        assertEquals(LIMIT, Forms.said());
        Host.answerNext("OK");
        Host.tap("Agregar");
        assertEquals(LIMIT, Forms.said());
        // Two dialogs have been shown so far, and the same count afterwards means the later taps
        // added none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Host.type(1, "12345");
        Host.tap("Aceptar cambio");
        Host.tap("Eliminar");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(0, Host.rows("SELECT * FROM Tie5Dv01").size());
        assertTrue(Host.texts().contains("TIENDA 5 TPV"));
        Host.tap("Finalizar");
        assertTrue(Host.current() instanceof main);
    }

    @Test
    public void aDeviceStoredBeyondTheDemosLimitIsNotListed() {
        Host.answerNext("OK");
        // A stored row beyond the limit gets the TPV message, is not listed, leaves the field
        // empty and is still there after Eliminar.
        Forms.open("Dispositivos", "INSERT INTO Tie5Dv01 VALUES (1, 13, '12345', 0)");
        assertEquals("Superado el limite máximo de dispositivos TPV´s disponibles en su licencia", Forms.said());
        assertFalse(Host.texts().contains("TIENDA 5 TPV 12345"));
        assertEquals("", Forms.fields().get(0));
        Host.answerNext("OK");
        Host.tap("Agregar");
        assertEquals(LIMIT, Forms.said());
        Host.tap("Aceptar cambio");
        Host.tap("Eliminar");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(1, Host.rows("SELECT * FROM Tie5Dv01").size());
    }
}
