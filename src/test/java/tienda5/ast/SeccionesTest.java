/*
 * Tests the Secciones form through the Forms helper. It covers the reserved sections 995 and 996
 * that the first opening creates; adding, changing, finding and deleting sections; the demo
 * warning past ten sections; the browse arrows; and the colour or image chosen for a section. TWO
 * seeds Frutas with no image and its switch off, and Verduras with a colour and its switch on; the
 * switch maps to the fourth column of the rows read back.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SeccionesTest {
    static final String TWO = "INSERT INTO Tie5Se01 VALUES (1, 'Frutas', '', '0', 0), (2, 'Verduras', '(C)2550001282551', '1', 0)";

    @Test
    public void theFirstOpeningCreatesIncrementosAndDescuentos() {
        Forms.open("Secciones");
        // Both reserved rows have OculDias 1 and are not shown; the form opens on a new record.
        assertEquals(Arrays.asList("995|Incrementos|1", "996|Descuentos|1"),
                Host.rows("SELECT Seccion, Nombre, OculDias FROM Tie5Se01"));
        assertTrue(Host.texts().contains("¡¡NUEVO!!   Descripción:"));
        assertFalse(Host.texts().contains("Incrementos"));
        // The first Back asks whether to leave, and No keeps the form. Si on the next Back returns
        // to main, and opening the form again must not add the reserved rows a second time.
        Host.answerNext("No");
        Host.back();
        assertTrue(Host.current() instanceof msecciones);
        Host.answerNext("Si");
        Host.back();
        Host.tap("Secciones");
        assertEquals(2, Host.rows("SELECT * FROM Tie5Se01").size());
    }

    @Test
    public void agregarStoresTheNewSection() {
        Forms.open("Secciones", TWO);
        Host.tap("Agregar");
        Host.type(1, "Carnes");
        Host.switches().get(0).performClick();
        Host.tap("Aceptar cambio");
        // The new section takes the next number, 3, with no image and the switch on.
        assertEquals("3|Carnes||1|0", Host.rows("SELECT * FROM Tie5Se01 WHERE Seccion = 3").get(0));
        assertTrue(Host.texts().containsAll(Arrays.asList("Frutas", "Verduras", "Carnes")));
    }

    @Test
    public void aceptarCambioStoresTheChanges() {
        Forms.open("Secciones", TWO);
        Host.pick("Verduras");
        assertTrue(Host.switches().get(0).isChecked());
        // Forms.button gives two colours of the section's button, and both read 0xFF0080FF for
        // Verduras' stored value.
        assertArrayEquals(new int[] {0xFF0080FF, 0xFF0080FF}, Forms.button());
        Host.type(1, "Hortalizas");
        Host.switches().get(0).performClick();
        Host.tap("Aceptar cambio");
        assertEquals("2|Hortalizas|(C)2550001282551|0|0", Host.rows("SELECT * FROM Tie5Se01 WHERE Seccion = 2").get(0));
    }

    @Test
    public void buscarAndEliminar() {
        Forms.open("Secciones", TWO);
        Host.tap("Buscar");
        // Buscar matches part of a name, so rdu finds Verduras.
        Host.type(1, "rdu");
        Host.enter(1);
        assertEquals("Verduras", Forms.fields().get(0));
        Host.answerNext("Si");
        Host.tap("Eliminar");
        // The question shows the name in lower case; after Si the form moves to Frutas, the
        // section that is left, and the reserved rows (990 and above) are filtered out.
        assertEquals("¿Desea eliminar verduras de la tabla de secciones?", Forms.said());
        assertEquals(Arrays.asList("1|Frutas"), Host.rows("SELECT Seccion, Nombre FROM Tie5Se01 WHERE Seccion < 990"));
        assertEquals("Frutas", Forms.fields().get(0));
    }

    @Test
    public void aDescriptionIsRequired() {
        Forms.open("Secciones", TWO);
        Host.tap("Agregar");
        Host.answerNext("OK");
        Host.tap("Aceptar cambio");
        assertEquals("Indique una descripción para el nuevo registro", Forms.said());
        assertEquals(2, Host.rows("SELECT * FROM Tie5Se01 WHERE Seccion < 990").size());
    }

    @Test
    public void theDemoWarnsPastTenSections() {
        // Ten sections, S1 to S10, sit exactly at the demo limit, so opening gives no message; the
        // eleventh is saved after Continua but warned about.
        StringBuilder ten = new StringBuilder("INSERT INTO Tie5Se01 VALUES (1, 'S1', '', '0', 0)");
        for (int i = 2; i <= 10; i++)
            ten.append(", (").append(i).append(", 'S").append(i).append("', '', '0', 0)");
        Forms.open("Secciones", ten.toString());
        assertNull(Forms.said());
        Host.tap("Agregar");
        Host.type(1, "S11");
        Host.answerNext("Continua");
        Host.tap("Aceptar cambio");
        assertEquals(11, Host.rows("SELECT * FROM Tie5Se01 WHERE Seccion < 990").size());
        assertTrue(Forms.said().contains("Superado el limite de 10 secciones para la versión libre"));
        Host.tap("Finalizar");
        // Opening Secciones again in the demo asks first; the queued answer sends a web address as
        // an intent, and the form still opens.
        Host.answerNext("www.vendor.example");
        Host.tap("Secciones");
        assertEquals("http://www.vendor.example/producto/tienda-serie-5/", Host.otherIntents.get(0).getDataString());
        assertTrue(Host.current() instanceof msecciones);
    }

    @Test
    public void theArrowsBrowseTheSectionsButNotIncrementosAndDescuentos() {
        Forms.open("Secciones", TWO);
        // arrow(1) moves forward but stops at Verduras rather than reaching 995 and 996; arrow(0)
        // moves back.
        Forms.arrow(1);
        assertEquals("Verduras", Forms.fields().get(0));
        Forms.arrow(1);
        assertEquals("Verduras", Forms.fields().get(0));
        Forms.arrow(0);
        assertEquals("Frutas", Forms.fields().get(0));
    }

    @Test
    public void aColourChosenInSelColorImagenIsStored() {
        Forms.open("Secciones", TWO);
        Host.tap("Frutas");
        // Tapping a section's button opens the colour and image chooser, titled with the section
        // name.
        assertEquals("Frutas", Host.current().getTitle().toString());
        Forms.wheel().setColor(0xFFFF8000);
        Host.tap("Aceptar");
        // Colour 0xFFFF8000 is stored as (C)2552551280000, and the button's two colours become
        // 0xFFFF8000 and 0xFF000000.
        assertEquals("(C)2552551280000", Host.rows("SELECT Imagen FROM Tie5Se01 WHERE Seccion = 1").get(0));
        assertArrayEquals(new int[] {0xFFFF8000, 0xFF000000}, Forms.button());
    }

    @Test
    public void anImageChosenInSelColorImagenIsStoredAndShown() throws Exception {
        Forms.open("Secciones", TWO);
        // The app's icon asset is copied to fotos/pan.png in external storage, so the file chooser
        // has an image to pick.
        java.io.File dir = new java.io.File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "fotos");
        dir.mkdirs();
        try (java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open("icon.png")) {
            java.nio.file.Files.copy(in, new java.io.File(dir, "pan.png").toPath());
        }
        Host.tap("Frutas");
        // tapNext queues taps on the folder, the file and Ok for the chooser that Imagen opens.
        Host.tapNext("fotos/", "pan.png", "Ok");
        Host.tap("Imagen");
        assertTrue(Host.current() instanceof msecciones);
        // An image is stored as (I) followed by the folder, a bar and the file name.
        assertEquals("(I)" + dir + "|pan.png", Host.rows("SELECT Imagen FROM Tie5Se01 WHERE Seccion = 1").get(0));
        assertTrue(Forms.face() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
