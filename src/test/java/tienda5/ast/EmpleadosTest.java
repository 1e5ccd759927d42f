/*
 * Exercises the employees screen: adding, editing name, password, level and permission switches,
 * searching, deleting, browsing and panel folding. It also covers the colour chosen in
 * selcolorimagen, the restart notice after a change and the key field when the setting
 * "dallas=true" is on. Each test opens Forms with optional seed rows, acts through Host, then
 * checks Tie5Ve01 rows, fields, texts or button colours. Dialog answers are queued before the tap
 * that raises them.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmpleadosTest {
    /**
     * The second employee has PermisoZ 1, price level 1 and a stored colour text, which the edit
     * and colour tests rely on.
     */
    static final String TWO = "INSERT INTO Tie5Ve01 (Cajero, Nombre, PPaso, Seguridad, TiPrecio, Imagen, PermisoZ, NoPagos,"
            + " NoImprime, PermisoDev, CajNoDescu, CambioPre, CobroCre, NoCobrar, AbreCajon, Llave) VALUES"
            + " (1, 'Ana', 1111, 9, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, ''),"
            + " (2, 'Bea', 2222, 5, 1, '(C)255010020030', 1, 0, 0, 0, 0, 0, 0, 0, 0, '')";

    @Test
    public void agregarStoresTheNewEmployeesAndListsThem() {
        Forms.open("Empleados");
        // An empty table opens the screen straight into new-record mode.
        assertTrue(Host.texts().contains("¡¡NUEVO!!   Nombre:"));
        Host.type(1, "Ana");
        Host.type(2, "1234");
        Host.tap("Aceptar cambio");
        Host.tap("Agregar");
        Host.type(1, "Bea");
        Host.tap("Aceptar cambio");
        // When nothing was typed, the stored defaults are security 9, price level 0, empty Imagen
        // and password 0.
        assertEquals(Arrays.asList("1|Ana|1234|9|0|", "2|Bea|0|9|0|"),
                Host.rows("SELECT Cajero, Nombre, PPaso, Seguridad, TiPrecio, Imagen FROM Tie5Ve01"));
        assertTrue(Host.texts().containsAll(Arrays.asList("Nombre:", "Ana", "Bea")));
    }

    @Test
    public void aceptarCambioStoresTheNamePriceAndPermissions() {
        Forms.open("Empleados", TWO);
        Host.pick("Bea");
        assertEquals(Arrays.asList("Bea", "2222", "5"), Forms.fields());
        // Switch 0 reflects PermisoZ 1.
        assertTrue(Host.switches().get(0).isChecked());
        Host.type(1, "Beatriz");
        // The level button shows the current level 1, and the second tap sets 3.
        Host.tap("Nivel 1");
        Host.tap("Nivel 3");
        Host.switches().get(0).performClick();
        // Switch 0 clears PermisoZ, and switch 8 sets AbreCajon to 1.
        Host.switches().get(8).performClick();
        Host.tap("Aceptar cambio");
        assertEquals("2|Beatriz|2222|5|3|0|1", Host.rows("SELECT Cajero, Nombre, PPaso, Seguridad, TiPrecio, PermisoZ,"
                + " AbreCajon FROM Tie5Ve01 WHERE Cajero = 2").get(0));
        assertTrue(Host.texts().containsAll(Arrays.asList("Beatriz", "Nivel 3")));
    }

    @Test
    public void buscarShowsTheEmployeeWhoseNameHoldsTheText() {
        Forms.open("Empleados", TWO);
        Host.tap("Buscar");
        assertEquals("", Forms.fields().get(0));
        Host.type(1, "ea");
        // The search matches part of a name, so "ea" finds the second employee.
        Host.enter(1);
        assertEquals(Arrays.asList("Bea", "2222", "5"), Forms.fields());
    }

    @Test
    public void buscarSaysWhenNoEmployeeMatches() {
        Forms.open("Empleados", TWO);
        Host.tap("Buscar");
        Host.type(1, "Zoe");
        Host.answerNext("OK");
        Host.tap("Aceptar cambio");
        assertEquals("Atención: Zoe no encontrado en la tabla de empleados", Forms.said());
        // When nothing matches, the first employee stays shown.
        assertEquals("Ana", Forms.fields().get(0));
    }

    @Test
    public void eliminarRemovesTheEmployeeOnceConfirmed() {
        Forms.open("Empleados", TWO);
        Host.pick("Bea");
        // Answering "No" keeps both rows.
        Host.answerNext("No");
        Host.tap("Eliminar");
        assertEquals(2, Host.rows("SELECT * FROM Tie5Ve01").size());
        Host.answerNext("Si");
        Host.tap("Eliminar");
        assertEquals("¿Desea eliminar bea de la tabla de empleados?", Forms.said());
        assertEquals(Arrays.asList("1|Ana"), Host.rows("SELECT Cajero, Nombre FROM Tie5Ve01"));
        assertFalse(Host.texts().contains("Bea"));
    }

    @Test
    public void aNameIsRequired() {
        Forms.open("Empleados");
        Host.answerNext("OK");
        Host.tap("Aceptar cambio");
        assertEquals("Indique un nombre para el nuevo registro", Forms.said());
        assertEquals(0, Host.rows("SELECT * FROM Tie5Ve01").size());
    }

    @Test
    public void theArrowsAndPanelsBrowseTheEmployees() {
        Forms.open("Empleados", TWO);
        Forms.arrow(1);
        assertEquals("Bea", Forms.fields().get(0));
        // Moving forward from the last employee stays on the last one.
        Forms.arrow(1);
        assertEquals("Bea", Forms.fields().get(0));
        Forms.arrow(0);
        assertEquals("Ana", Forms.fields().get(0));
        int closed = Forms.panel("Permisos").getHeight();
        // Clicking "Permisos" makes it taller, and clicking "Lista" folds it back to its starting
        // height.
        Forms.panel("Permisos").performClick();
        Host.settle();
        assertTrue(Forms.panel("Permisos").getHeight() > closed);
        Forms.panel("Lista").performClick();
        Host.settle();
        assertEquals(closed, Forms.panel("Permisos").getHeight());
    }

    @Test
    public void finalizarAfterAChangeAsksToRestart() {
        Forms.open("Empleados", TWO);
        // Without a change, Finalizar simply returns to main.
        Host.tap("Finalizar");
        assertTrue(Host.current() instanceof main);
        Host.tap("Empleados");
        // Accepting even with no edits counts as a change, so the next Finalizar shows the restart
        // notice and leaves no current activity.
        Host.tap("Aceptar cambio");
        Host.answerNext("OK");
        Host.tap("Finalizar");
        assertEquals("Para hacer efectivo los cambios es necesario reiniciar la aplicación...", Forms.said());
        assertNull(Host.current());
    }

    @Test
    public void aColourChosenInSelColorImagenIsStoredAndShownOnTheButton() {
        Forms.open("Empleados", TWO);
        Host.tap("Ana");
        assertTrue(Host.current() instanceof selcolorimagen);
        assertEquals("Ana", Host.current().getTitle().toString());
        Forms.wheel().setColor(0xFF2050A0);
        Host.switches().get(0).performClick();
        Host.tap("Aceptar");
        // Colour 0xFF2050A0 is stored as the decimal bytes 255, 032, 080 and 160 after "(C)", and
        // the switch turned on adds a trailing 1 and makes both button colours the chosen one.
        assertEquals("(C)2550320801601", Host.rows("SELECT Imagen FROM Tie5Ve01 WHERE Cajero = 1").get(0));
        assertArrayEquals(new int[] {0xFF2050A0, 0xFF2050A0}, Forms.button());
    }

    @Test
    public void cancellingSelColorImagenChangesNothing() {
        Forms.open("Empleados", TWO);
        Host.pick("Bea");
        // Stored "(C)255010020030" gives 0xFF0A141E, whose bytes are 255, 10, 20 and 30, and, with
        // no trailing digit, a black second colour.
        assertArrayEquals(new int[] {0xFF0A141E, 0xFF000000}, Forms.button());
        Host.tap("Bea");
        assertEquals(0xFF0A141E, Forms.wheel().getColor());
        Forms.wheel().setColor(0xFF2050A0);
        // After Cancelar, and after leaving by back, both the stored text and the button stay as
        // they were.
        Host.tap("Cancelar");
        Host.tap("Bea");
        Host.back();
        assertTrue(Host.current() instanceof mcajeros);
        assertEquals("(C)255010020030", Host.rows("SELECT Imagen FROM Tie5Ve01 WHERE Cajero = 2").get(0));
        assertArrayEquals(new int[] {0xFF0A141E, 0xFF000000}, Forms.button());
    }

    @Test
    public void withDallasTheKeyFieldTakesTheReadersKey() throws Exception {
        // This test has no DeviceServiceRule, so the service is started on a temporary folder by
        // hand and stopped in the finally block.
        java.io.File dir = java.nio.file.Files.createTempDirectory("dev").toFile();
        jp.co.dradania.vx.regdevice.comm.DeviceService.start(dir);
        try {
            Host.settings("dallas=true");
            Forms.open("Empleados");
            assertTrue(Host.texts().contains("Llave de cajero (Dallas):"));
            Host.type(1, "Ana");
            Host.fields().get(1).requestFocus();
            Host.settle();
            // Focusing the key field with no key from the reader leaves it empty.
            assertEquals("", Forms.fields().get(1));
            Host.type(2, "123");
            Host.tap("Aceptar cambio");
            // A key must have exactly 12 characters, so "123" is refused with a toast and nothing
            // is stored.
            assertEquals("La longitud de la llave dallas es distinta de 12 caracteres", Forms.toast());
            Host.type(2, "0A1B2C3D4E5F");
            Host.tap("Aceptar cambio");
            assertEquals(Arrays.asList("1|Ana|0|0A1B2C3D4E5F"), Host.rows("SELECT Cajero, Nombre, PPaso, Llave FROM Tie5Ve01"));
        } finally {
            jp.co.dradania.vx.regdevice.comm.DeviceService.stop();
        }
    }
}
