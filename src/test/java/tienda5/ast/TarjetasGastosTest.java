/*
 * Drives the Tarjetas and Gastos upkeep screens through taps, typing and switch clicks under
 * Robolectric, then checks the rows stored in Tie5Ta01 and Tie5Ga01. Each test opens a screen with
 * Forms.open, optionally passing INSERT statements that seed rows first. Stored rows are read back
 * through Host.rows as pipe-joined columns, and the fields on screen through Forms.fields. One
 * shared helper checks, for both screens, that a record without a description is refused and that
 * a search with no match is reported.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TarjetasGastosTest {
    /**
     * Two seed rows: the second has 1 in its fifth column and a commission of 2.5, which the
     * screen shows as a checked switch and "2.50".
     */
    static final String CARDS = "INSERT INTO Tie5Ta01 VALUES (1, 'T', 'Visa', 'No', 0, 0, '', ''), (2, 'T', 'Master', 'No', 1, 2.5, '', '')";
    /**
     * Agua carries 1 in its third column, which the screen shows as a checked switch.
     */
    static final String COSTS = "INSERT INTO Tie5Ga01 VALUES (1, 'Luz', 0, ''), (2, 'Agua', 1, '')";

    @Test
    public void tarjetasAgregarStoresTheNewMeansOfPayment() {
        Forms.open("Tarjetas");
        assertTrue(Host.texts().contains("¡¡NUEVO!!   Descripción:"));
        Host.type(1, "Visa");
        Host.type(2, "1.5");
        Host.switches().get(0).performClick();
        Host.tap("Aceptar cambio");
        // In an empty table the new row gets key 1, the switch click stores 1, and the typed "1.5"
        // is shown back with two decimals as "1.50".
        assertEquals(Arrays.asList("1|T|Visa|No|1|1.5||"), Host.rows("SELECT * FROM Tie5Ta01"));
        assertEquals(Arrays.asList("Visa", "1.50"), Forms.fields());
    }

    @Test
    public void tarjetasAceptarCambioStoresTheChanges() {
        Forms.open("Tarjetas", CARDS);
        Host.pick("Master");
        assertEquals(Arrays.asList("Master", "2.50"), Forms.fields());
        assertTrue(Host.switches().get(0).isChecked());
        Host.type(1, "Mastercard");
        Host.type(2, "3.25");
        // The switch starts checked for Master, so this click unchecks it and the fifth column
        // goes from 1 to 0.
        Host.switches().get(0).performClick();
        Host.tap("Aceptar cambio");
        assertEquals("2|T|Mastercard|No|0|3.25||", Host.rows("SELECT * FROM Tie5Ta01 WHERE Clave = 2").get(0));
        // An empty commission field is stored as 0 and is not refused.
        Host.type(2, "");
        Host.tap("Aceptar cambio");
        assertEquals("0", Host.rows("SELECT Comision FROM Tie5Ta01 WHERE Clave = 2").get(0));
    }

    @Test
    public void tarjetasBuscarAndEliminar() {
        Forms.open("Tarjetas", CARDS);
        Host.tap("Buscar");
        // "ast" is only part of "Master", so the search matches on a fragment of the description.
        Host.type(1, "ast");
        Host.enter(1);
        assertEquals("Master", Forms.fields().get(0));
        // The answer is queued before the tap that raises the confirmation dialog.
        Host.answerNext("Si");
        Host.tap("Eliminar");
        // The question shows the description in lower case: "master".
        assertEquals("¿Desea eliminar master de la tabla de tarjetas?", Forms.said());
        assertEquals(Arrays.asList("1|Visa"), Host.rows("SELECT Clave, Descripcion FROM Tie5Ta01"));
        // After the delete, the screen moves on to the remaining row.
        assertEquals("Visa", Forms.fields().get(0));
    }

    @Test
    public void tarjetasNeedADescriptionAndASearchCanFindNothing() {
        nothingWithoutDescriptionNorMatch("Tarjetas", CARDS, "Tie5Ta01", "tarjetas");
    }

    @Test
    public void gastosAgregarStoresTheNewCost() {
        Forms.open("Gastos");
        assertTrue(Host.texts().contains("Talón de firma:"));
        Host.type(1, "Luz");
        Host.switches().get(0).performClick();
        Host.tap("Aceptar cambio");
        // Columns are key, description, switch value (1 after the click) and an empty last column.
        assertEquals(Arrays.asList("1|Luz|1|"), Host.rows("SELECT * FROM Tie5Ga01"));
        assertTrue(Host.texts().contains("Luz"));
    }

    @Test
    public void gastosAceptarCambioStoresTheChanges() {
        Forms.open("Gastos", COSTS);
        Host.pick("Agua");
        assertTrue(Host.switches().get(0).isChecked());
        Host.type(1, "Agua y gas");
        Host.switches().get(0).performClick();
        Host.tap("Aceptar cambio");
        assertEquals("2|Agua y gas|0|", Host.rows("SELECT * FROM Tie5Ga01 WHERE Clave = 2").get(0));
    }

    @Test
    public void gastosBuscarAndEliminar() {
        Forms.open("Gastos", COSTS);
        Host.tap("Buscar");
        Host.type(1, "gu");
        Host.enter(1);
        assertEquals("Agua", Forms.fields().get(0));
        Host.answerNext("Si");
        Host.tap("Eliminar");
        assertEquals(Arrays.asList("1|Luz"), Host.rows("SELECT Clave, Descripcion FROM Tie5Ga01"));
        assertEquals("Luz", Forms.fields().get(0));
    }

    @Test
    public void gastosNeedADescriptionAndASearchCanFindNothing() {
        nothingWithoutDescriptionNorMatch("Gastos", COSTS, "Tie5Ga01", "gastos");
    }

    @Test
    public void theArrowsBrowseAndFinalizarReturnsToTheMenu() {
        // Both tables are seeded here, so the Tarjetas screen opened later from the menu already
        // has rows to browse.
        Forms.open("Gastos", COSTS, CARDS);
        // From Luz, arrow 1 steps forward to Agua and arrow 0 steps back.
        Forms.arrow(1);
        assertEquals("Agua", Forms.fields().get(0));
        Forms.arrow(0);
        assertEquals("Luz", Forms.fields().get(0));
        Host.tap("Finalizar");
        assertTrue(Host.current() instanceof main);
        Host.tap("Tarjetas");
        Forms.arrow(1);
        assertEquals("Master", Forms.fields().get(0));
        Host.tap("Finalizar");
        assertTrue(Host.current() instanceof main);
    }

    /**
     * Tapping Aceptar cambio with no description shows a message and keeps the seeded row count at
     * 2. A search for "Zoe" then reports that it is missing, naming the table as the given name.
     */
    private static void nothingWithoutDescriptionNorMatch(String menu, String rows, String table, String name) {
        Forms.open(menu, rows);
        Host.tap("Agregar");
        Host.answerNext("OK");
        Host.tap("Aceptar cambio");
        assertEquals("Indique una descripción para el nuevo registro", Forms.said());
        assertEquals(2, Host.rows("SELECT * FROM " + table).size());
        Host.tap("Buscar");
        Host.type(1, "Zoe");
        Host.answerNext("OK");
        Host.enter(1);
        assertEquals("Atención: Zoe no encontrado en la tabla de " + name, Forms.said());
    }
}
