/*
 * Exercises the customers screen on two seeded Tie5Cl01 rows: adding, editing, searching, deleting
 * and browsing, plus the mode in which main asks for a new customer. Each action goes through Host
 * taps and typed fields, and the outcome is checked against the stored rows and the visible texts
 * or fields. Dialog answers are queued with answerNext before the tap that raises them.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClientesTest {
    /**
     * The second customer has postal code 8001, stored as a number, and price level 2, so both the
     * zero padding and the level change can be seen.
     */
    static final String TWO = "INSERT INTO Tie5Cl01 (Cliente, Dni, Nombre, Domicilio, CodPostal, Poblacion, Telefono, NivPrecio,"
            + " eMail) VALUES (1, '111A', 'Ana', 'Sol 1', 28001, 'Madrid', '600111', 0, 'ana@x.es'),"
            + " (2, '222B', 'Bea', 'Mar 2', 8001, 'Barcelona', '600222', 2, '')";
    static final String ALL = "SELECT Cliente, Dni, Nombre, Domicilio, CodPostal, Poblacion, Telefono, NivPrecio, eMail FROM Tie5Cl01";

    @Test
    public void agregarStoresTheNewCustomer() {
        Forms.open("Clientes", TWO);
        Host.tap("Agregar");
        // The label shown marks the screen as being in new-record mode.
        assertTrue(Host.texts().contains("¡¡NUEVO!!   Documento:"));
        String[] data = {"333C", "Carla", "Luna 3", "41001", "Sevilla", "600333", "c@x.es"};
        // Typed field indexes 1 to 7 follow the columns from Dni to eMail.
        for (int i = 0; i < data.length; i++)
            Host.type(i + 1, data[i]);
        Host.tap("Aceptar cambio");
        // The new record gets code 3, after the seeded 1 and 2, and price level 0 because none was
        // chosen.
        assertEquals("3|333C|Carla|Luna 3|41001|Sevilla|600333|0|c@x.es", Host.rows(ALL + " WHERE Cliente = 3").get(0));
        assertTrue(Host.texts().containsAll(Arrays.asList("Documento:", "Ana", "Bea", "Carla")));
    }

    @Test
    public void aceptarCambioStoresTheChangedCustomer() {
        Forms.open("Clientes", TWO);
        Host.pick("Bea");
        // Postal code 8001 is displayed as "08001" but saved back as 8001.
        assertEquals(Arrays.asList("222B", "Bea", "Mar 2", "08001", "Barcelona", "600222", ""), Forms.fields());
        Host.type(5, "Girona");
        // Tapping the button that shows the current level and then "Nivel 4" changes the price
        // level from 2 to 4.
        Host.tap("Nivel 2");
        Host.tap("Nivel 4");
        Host.tap("Aceptar cambio");
        assertEquals("2|222B|Bea|Mar 2|8001|Girona|600222|4|", Host.rows(ALL + " WHERE Cliente = 2").get(0));
    }

    @Test
    public void buscarFindsByDocumentNameOrPhone() {
        Forms.open("Clientes", TWO);
        Host.tap("Buscar");
        // The search text can match inside a value: "0222" is found in phone 600222, and later
        // "11" in document 111A.
        Host.type(6, "0222");
        Host.enter(6);
        assertEquals("Bea", Forms.fields().get(1));
        Host.tap("Buscar");
        Host.type(1, "11");
        Host.enter(1);
        assertEquals("Ana", Forms.fields().get(1));
    }

    @Test
    public void eliminarRemovesTheCustomerOnceConfirmed() {
        Forms.open("Clientes", TWO);
        Host.pick("Bea");
        Host.answerNext("Si");
        Host.tap("Eliminar");
        // The confirmation shows the name in lower case.
        assertEquals("¿Desea eliminar bea de la tabla de clientes?", Forms.said());
        assertEquals(Arrays.asList("1|Ana"), Host.rows("SELECT Cliente, Nombre FROM Tie5Cl01"));
        assertFalse(Host.texts().contains("Bea"));
    }

    @Test
    public void aCustomerWithPendingCreditsIsKept() {
        // A credit in state 'P' for the customer blocks the deletion, and both rows remain.
        Forms.open("Clientes", TWO, "INSERT INTO Tie5Cr01 (NrTicket, Cliente, Importe, Estado) VALUES ('7', 2, 10, 'P')");
        Host.pick("Bea");
        Host.answerNext("Si", "OK");
        Host.tap("Eliminar");
        assertEquals("No es posible eliminar a Bea de la BD, tiene créditos pendientes de liquidar.", Forms.said());
        assertEquals(2, Host.rows("SELECT * FROM Tie5Cl01").size());
    }

    @Test
    public void aNameIsRequiredAndASearchCanFindNothing() {
        Forms.open("Clientes", TWO);
        Host.tap("Agregar");
        Host.type(1, "999Z");
        Host.answerNext("OK");
        Host.tap("Aceptar cambio");
        assertEquals("Indique un nombre para el nuevo registro", Forms.said());
        assertEquals(2, Host.rows("SELECT * FROM Tie5Cl01").size());
        Host.tap("Buscar");
        Host.type(2, "Zoe");
        Host.answerNext("OK");
        Host.enter(2);
        assertEquals("Atención: Zoe no encontrado en la tabla de clientes", Forms.said());
    }

    @Test
    public void theArrowsAndPanelsBrowseTheCustomers() {
        Forms.open("Clientes", TWO);
        // arrow(1) moves to the next customer and arrow(0) to the previous one.
        Forms.arrow(1);
        assertEquals("Bea", Forms.fields().get(1));
        Forms.arrow(0);
        assertEquals("Ana", Forms.fields().get(1));
        // Clicking the "Datos" panel shrinks it, and settle lets the animation finish before the
        // height is read.
        int open = Forms.panel("Datos").getHeight();
        Forms.panel("Datos").performClick();
        Host.settle();
        assertTrue(Forms.panel("Datos").getHeight() < open);
    }

    @Test
    public void inCreateModeTheScreenOpensANewCustomerAndReturnsItsCode() {
        Host.start();
        Host.exec(TWO);
        // With _creacli set, opening the screen from main starts a new record, and accepting it
        // stores the new code in main._nuevocli.
        main._creacli = true;
        Host.tap("Clientes");
        assertTrue(Host.texts().contains("¡¡NUEVO!!   Documento:"));
        Host.type(2, "Dora");
        Host.tap("Aceptar cambio");
        assertEquals(3, main._nuevocli);
        assertEquals("3|Dora", Host.rows("SELECT Cliente, Nombre FROM Tie5Cl01 WHERE Cliente = 3").get(0));
        Host.back();
        assertTrue(Host.current() instanceof main);
    }
}
