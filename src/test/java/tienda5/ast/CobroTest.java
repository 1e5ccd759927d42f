/*
 * Exercises the credit-collection screen: choosing a customer, listing their pending credits,
 * collecting in cash or by card, and printing the pending list. open() sets a USB printer, starts
 * the app, seeds customers, credits and card types, and opens the screen. credits() then reads
 * back the second customer's rows in ticket order so each test can compare state, amount collected
 * and the Cobrado value.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CobroTest {
    private static void open() throws Exception {
        // The settings are applied before Host.start so the app starts with them.
        Host.settings("impresora=usb", "vendor=1", "producto=1");
        Host.start();
        Host.exec("INSERT INTO Tie5Cl01 (Cliente, Nombre) VALUES (1, 'Ana'), (2, 'Beto')");
        // The second customer has T1 at 12.5 and T2 at 7.5 pending and T0 already collected, while
        // T3 is pending for the other customer.
        Host.exec("INSERT INTO Tie5Cr01 (NrTicket, Cliente, Fecha, Hora, Importe, Estado) VALUES "
                + "('T1', 2, '01/02/2024', '10:00', 12.5, 'P'), ('T2', 2, '02/02/2024', '11:00', 7.5, 'P'), "
                + "('T3', 1, '03/02/2024', '12:00', 3, 'P'), ('T0', 2, '01/01/2024', '09:00', 5, 'C')");
        Host.exec("INSERT INTO Tie5Ta01 (Clave, Descripcion) VALUES (1, 'Visa'), (2, 'Master')");
        Host.tap("Cobro");
    }

    /** Opens the customers' list from the customer field and picks one. */
    private static void choose(String name) {
        Host.fields().get(0).performLongClick();
        Host.settle();
        Host.tap(name);
    }

    private static String credits() {
        // Cobrado is 1 after the cash collection and 3 after the card collection in these tests.
        return Host.rows("SELECT NrTicket, Estado, ImpCobro, Cobrado FROM Tie5Cr01 WHERE Cliente = 2 ORDER BY NrTicket").toString();
    }

    @Test
    public void choosingACustomerListsTheirPendingCredits() throws Exception {
        open();
        Host.type(1, "Carla");
        Host.answerNext("OK");
        Host.enter(1);
        assertTrue(Host.said.get(0).contains("Carla no encontrado en la tabla de clientes"));
        assertFalse(Host.texts().contains("T1"));
        choose("Beto");
        assertEquals("Beto", Host.fields().get(0).getText().toString());
        // The total of 20.00 is 12.50 + 7.50. T0 is left out because it is already collected, and
        // T3 because it belongs to another customer.
        assertTrue(Host.texts().containsAll(Arrays.asList("T1", "12.50", "T2", "7.50", "20.00")));
        assertFalse(Host.texts().contains("T0") || Host.texts().contains("T3"));
    }

    @Test
    public void withoutCustomersTheScreenSaysSoAndCloses() throws Exception {
        Host.start();
        Host.answerNext("OK");
        Host.tap("Cobro");
        assertTrue(Host.said.get(0).contains("No se encontran clientes en la BD"));
        assertTrue(Host.current() instanceof main);
    }

    @Test
    public void collectsOneCreditInCashAndGivesTheChange() throws Exception {
        open();
        choose("Beto");
        Host.tap("Cobrar");
        // With no credit selected, Cobrar opens no payment panel, so there is no "Caja" view.
        assertNull(Host.view("Caja"));
        Host.tap("T1");
        Host.tap("Cobrar");
        assertEquals("12.50", Host.texts().get(Host.texts().indexOf("TOTAL:") + 1));
        Host.type(2, "20");
        Host.enter(2);
        // Tendering 20 against 12.50 gives 7.50 in change.
        assertEquals("7.50", Host.texts().get(Host.texts().indexOf("CAMBIO:") + 1));
        Host.answerNext("Continua");
        Host.tap("Caja");
        assertTrue(Host.said.get(0).contains("CAMBIO: 7.50"));
        // Only T1 changes, to state C with 12.5 collected, while T2 stays pending.
        assertEquals("[T0|C|null|null, T1|C|12.5|1, T2|P|null|null]", credits());
        assertFalse(Host.texts().contains("T1"));
        assertTrue(Host.texts().contains("T2"));
    }

    @Test
    public void collectsAllCreditsByCard() throws Exception {
        open();
        choose("Beto");
        Host.tap("T1");
        Host.tap("T2");
        Host.tap("Cobrar");
        Host.tap("Tarjeta");
        assertTrue(Host.texts().containsAll(Arrays.asList("PROPINA:", "Visa", "Master")));
        // Going back from the card panel cancels the payment and leaves T1 pending.
        Host.back();
        assertNull(Host.view("Master"));
        assertTrue(credits().contains("T1|P"));
        Host.tap("Cobrar");
        Host.tap("Tarjeta");
        Host.tap("Master");
        Host.tap("Visa");
        Host.answerNext("OK");
        Host.tap("Aceptar");
        // Master is tapped first and Visa last, and the message names key 1 Visa, so the later
        // choice is used.
        assertTrue(Host.said.get(0).contains("1 Visa"));
        assertEquals("[T0|C|null|null, T1|C|12.5|3, T2|C|7.5|3]", credits());
        assertFalse(Host.texts().contains("T1") || Host.texts().contains("T2"));
    }

    @Test
    public void imprimirWritesTheReceiptAndStartsImprimir() throws Exception {
        open();
        choose("Beto");
        Host.answerNext("No");
        Host.tap("Imprimir");
        // Answering "No" starts no imprimir activity.
        assertNull(imprimir.mostCurrent);
        Host.answerNext("Si");
        Host.tap("Imprimir");
        assertTrue(Host.said.get(1).contains("¿Desea imprimir los créditos pendientes de beto?"));
        assertTrue(Host.current() instanceof imprimir);
        // The receipt is read as ISO-8859-1 from TempTienda under the external root, using the
        // name held in main._nopedido.
        String ticket = new String(Files.readAllBytes(new File(Common.File.getDirRootExternal() + "/TempTienda",
                main._nopedido).toPath()), "ISO-8859-1");
        assertTrue(main._nopedido.startsWith("Credito001"));
        assertTrue(ticket.contains("Documento  Fecha       Hora  Importe"));
        // Amounts are right-aligned in a fixed-width column, so 7.50 carries one more leading
        // space than 12.50.
        assertTrue(ticket.contains("T1         01/02/2024  10:00       12.50\nT2         02/02/2024  11:00        7.50"));
        Host.answerNext("No");
        // Answering "No" in imprimir leads back to cobrocred, which waitFor polls for.
        Host.waitFor(() -> Host.current() instanceof cobrocred);
    }
}
