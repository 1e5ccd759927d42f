/*
 * Exercises the appointments screen, opened through Forms with seed SQL, and checks the Tie5Ci01
 * rows it stores and the texts it shows. Host sets up picker values and queued dialog answers
 * before the tap that raises them, so each pickTime, pickDate or answerNext call must come before
 * its action. The seeded day holds one appointment for today, one on a later date and one in the
 * past, which lets the listing, date change and deletion of past appointments be told apart.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CitasTest {
    /**
     * TODAY comes from the clock when the class loads, so the first DAY row always falls on the
     * day the screen lists when it opens, while row 3 is always in the past.
     */
    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    static final String STAFF = "INSERT INTO Tie5Ve01 (Cajero, Nombre) VALUES (1, 'Ana'), (2, 'Bea')";
    static final String CLIENTS = "INSERT INTO Tie5Cl01 (Cliente, Nombre) VALUES (1, 'Carlos'), (2, 'Dora')";
    static final String DAY = "INSERT INTO Tie5Ci01 VALUES (1, '" + TODAY + "', '10:00 AM', 'Carlos', 0, 'corte', 'Ana'),"
            + " (2, '15/01/2030', '11:30 AM', 'Dora', 1, 'tinte', 'Bea'), (3, '02/01/2001', '09:00 AM', 'Eva', 0, '', 'Ana')";

    @Test
    public void agregarAsksTheTimeAndStoresTheAppointment() {
        // The picker answers 17:45, which the screen shows in 12-hour form as "05:45 PM".
        Host.pickTime(17, 45);
        Host.answerNext("Acepta");
        Forms.open("Citas", STAFF, CLIENTS);
        assertTrue(Host.texts().contains("¡¡NUEVO!!"));
        assertEquals("05:45 PM", Forms.fields().get(0));
        // A long click on the client and staff fields opens a list, and settle lets it appear
        // before the tap picks a name.
        Host.fields().get(1).performLongClick();
        Host.settle();
        Host.tap("Carlos");
        Host.fields().get(2).performLongClick();
        Host.settle();
        Host.tap("Bea");
        Host.type(4, "corte");
        Host.tap("Aceptar cambios");
        assertEquals(Arrays.asList("1|" + TODAY + "|05:45 PM|Carlos|1|corte|Bea"), Host.rows("SELECT * FROM Tie5Ci01"));
        // The list labels each appointment as client/service, and "1" is the number shown for the
        // day.
        assertTrue(Host.texts().containsAll(Arrays.asList("05:45 PM", "Carlos/corte", "Citas día:", "1")));
    }

    @Test
    public void aceptarCambiosStoresTheChangedAppointment() {
        Forms.open("Citas", STAFF, DAY);
        Host.tap("Carlos/corte");
        assertEquals(Arrays.asList("10:00 AM", "Carlos", "Ana", "corte"), Forms.fields());
        Host.type(4, "corte y peinado");
        Host.tap("Aceptar cambios");
        assertEquals("1|" + TODAY + "|10:00 AM|Carlos|0|corte y peinado|Ana", Host.rows("SELECT * FROM Tie5Ci01").get(0));
        assertTrue(Host.texts().contains("Carlos/corte y peinado"));
    }

    @Test
    public void theDateLabelListsTheChosenDay() {
        Forms.open("Citas", STAFF, DAY);
        assertTrue(Host.texts().contains("Carlos/corte"));
        assertFalse(Host.texts().contains("Dora/tinte"));
        // The date picker is primed with the later date before the label tap opens it.
        Host.pickDate(2030, 1, 15);
        Host.answerNext("Acepta");
        // The label shows today's date in this pattern, upper-cased, so the tap text is built the
        // same way.
        Host.tap(new SimpleDateFormat("EEEE dd MMMM yyyy").format(new Date()).toUpperCase());
        assertTrue(Host.texts().containsAll(Arrays.asList("TUESDAY 15 JANUARY 2030", "11:30 AM", "Dora/tinte", "Bea")));
        assertFalse(Host.texts().contains("Carlos/corte"));
    }

    @Test
    public void eliminarRemovesTheChosenAppointmentOrElseThePastOnes() {
        Forms.open("Citas", STAFF, DAY);
        Host.tap("Carlos/corte");
        Host.tap("Aceptar cambios"); // lists the day again, with no appointment chosen
        // With no appointment chosen, Eliminar asks about past ones, and only row 3, the past
        // appointment, is removed.
        Host.answerNext("Si");
        Host.tap("Eliminar");
        assertEquals("¿Desea eliminar todas las citas pasadas?", Forms.said());
        assertEquals(Arrays.asList("1", "2"), Host.rows("SELECT NrLinea FROM Tie5Ci01"));
        Host.tap("Carlos/corte");
        // Two answers are queued because deleting a chosen appointment raises a second dialog
        // after the confirmation.
        Host.answerNext("Si", "Cancela");
        Host.tap("Eliminar");
        assertEquals(Arrays.asList("2"), Host.rows("SELECT NrLinea FROM Tie5Ci01"));
        assertFalse(Host.texts().contains("Carlos/corte"));
    }

    @Test
    public void anAppointmentNeedsAnHour() {
        // Opening a new appointment asks for the time, as in the first test. "Cancela" declines it
        // so the hour stays empty, and "OK" dismisses the warning.
        Host.answerNext("Cancela", "OK");
        Forms.open("Citas", STAFF);
        Host.type(2, "Carlos");
        Host.tap("Aceptar cambios");
        assertEquals("Por favor.. indique la hora de la cita", Forms.said());
        assertEquals(0, Host.rows("SELECT * FROM Tie5Ci01").size());
    }

    @Test
    public void imprimirQueuesTheDaysAppointmentsForPrinting() {
        Forms.open("Citas", STAFF, DAY);
        Host.answerNext("Si");
        Host.tap("Imprimir");
        assertTrue(Forms.said().startsWith("¿Desea imprimir las citas del dia "));
        assertTrue(main._xpedido[1].startsWith("Citas") && main._xpedido[1].endsWith(".Imp"));
        assertNotNull(imprimir.processBA);
        assertTrue(Host.current() instanceof mcitas);
    }
}
