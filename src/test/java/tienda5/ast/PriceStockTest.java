/*
 * Tests the Tarifa, Bajo mínimos and Inventario reports on three seeded articles, and holds the
 * helpers that other test classes import. articles seeds the data, print runs Imprimir and reads
 * the ticket file, and said returns the latest message box's text. Each report test opens its
 * screen, picks its limits, taps Aceptar and compares the listed texts in order, then may print.
 */
package tienda5.ast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PriceStockTest {
    static void articles() {
        Host.start();
        // There are three sections with one article in each. Only Pollo has an offer price (4),
        // and its stock of 30 is above its minimum of 10, while Manzana (5 < 10) and Merluza (2 <
        // 4) fall below theirs.
        Host.exec("INSERT INTO Tie5Se01 (Seccion,Nombre) VALUES (1,'Frutas'),(2,'Carnes'),(3,'Pescados')");
        Host.exec("INSERT INTO Tie5Al01 (Codigo,Descripcion,Seccion,Precio,Precio1,Precio2,Precio3,PrecioOferta,Stock,"
                + "BajoMinimo,StockMaximo,PrecioCompra) VALUES (10,'Manzana',1,1.5,1.4,1.3,1.2,0,5,10,20,0.8),"
                + "(20,'Pollo',2,6,5.5,5,4.5,4,30,10,40,3),(30,'Merluza',3,9,8,7,6,0,2,4,10,5)");
    }

    /** Answers Si to Imprimir: the ticket's lines, once "Imprimir" is started. */
    static List<String> print() throws Exception {
        // Si is queued and the tap does not settle, so the started imprimir activity can still be
        // seen as the next one. The ticket file is read before Host.settle lets imprimir run;
        // PrintingTest shows the file is gone once it ends.
        Host.answerNext("Si");
        Host.tapNow("Imprimir");
        assertEquals(imprimir.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                .getComponent().getClassName());
        List<String> lines = Files.readAllLines(
                new File(Environment.getExternalStorageDirectory(), "TempTienda/" + main._nopedido).toPath());
        Host.settle();
        return lines;
    }

    /** The message of the last message box. */
    static String said() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void tarifaListsThePricesOfTheChosenLevelSectionsAndArticles() throws Exception {
        articles();
        Host.tap("Tarifa");
        Host.tap("Frutas");
        Host.pick("Carnes");
        Host.tap("Merluza");
        Host.pick("Pollo");
        Host.tap("Nivel 1");
        Host.pick("Nivel 2");
        Host.tap("Aceptar");
        List<String> t = Host.texts();
        assertTrue(t.get(0).startsWith("Precios nivel 2 al "));
        // Nivel 2 shows Pollo's Precio1, 5.50. Choosing Carnes as the first section and Pollo as
        // the article limit leaves only Pollo listed.
        assertEquals(List.of("Carnes", "Pollo", "5.50"), t.subList(1, 4));
        assertFalse(t.contains("Manzana") || t.contains("Merluza") || t.contains("Pescados"));
        List<String> ticket = print();
        assertTrue(ticket.contains("Carnes"));
        assertTrue(ticket.contains("Pollo                               5.50"));
        assertTrue(ticket.contains(t.get(0)));
    }

    @Test
    public void theOfferLevelListsOnlyArticlesOnOffer() {
        articles();
        Host.tap("Tarifa");
        Host.tap("Nivel 1");
        Host.pick("Oferta");
        Host.tap("Aceptar");
        // The Oferta level lists only articles with a nonzero offer price, so Pollo appears at
        // 4.00.
        assertEquals(List.of("Carnes", "Pollo", "4.00"), Host.texts().subList(1, 4));
        assertFalse(Host.texts().contains("Manzana"));
    }

    @Test
    public void minimosListsArticlesUnderTheirMinimumOrWhatToRestock() throws Exception {
        articles();
        Host.tap("Bajo mínimos");
        Host.tap("Aceptar");
        // The second figure is the minimum less the stock: for Manzana 10 - 5 = 5, and for Merluza
        // 4 - 2 = 2.
        assertEquals(List.of("Frutas", "Manzana", "5.00", "5.00", "Pescados", "Merluza", "2.00", "2.00"),
                Host.texts().subList(0, 8));
        assertFalse(Host.texts().contains("Pollo"));
        List<String> ticket = print();
        assertTrue(ticket.stream().anyMatch(l -> l.startsWith("Listado articulos bajo mínimos al ")));
        assertTrue(ticket.contains("Manzana                      5.00    5.00"));
        Host.tap("Finalizar");
        Host.tap("Mínimos");
        Host.pick("Reposición");
        Host.tap("Frutas");
        Host.pick("Pescados");
        Host.tap("Aceptar");
        // Reposición shows the maximum less the stock: for Merluza 10 - 2 = 8. Starting from
        // Pescados leaves Manzana out, and column headers follow the rows.
        assertEquals(List.of("Pescados", "Merluza", "2.00", "8.00", "Articulo", "Stock", "Repone"),
                Host.texts().subList(0, 7));
    }

    @Test
    public void withNothingUnderItsMinimumMinimosSaysSo() {
        articles();
        // With every stock at 50 no article is below its minimum, so the app says so and stays on
        // its limits form.
        Host.exec("UPDATE Tie5Al01 SET Stock = 50");
        Host.tap("Bajo mínimos");
        Host.answerNext("OK");
        Host.tap("Aceptar");
        assertEquals("Atención: No existen registros entre los limites indicados", said());
        assertTrue(Host.texts().contains("Desde sección:"));
    }

    @Test
    public void inventarioListsStockAndItsValueBySection() throws Exception {
        articles();
        Host.tap("Inventario");
        Host.tap("Frutas");
        Host.pick("Carnes");
        Host.tap("Aceptar");
        // Each line shows stock, purchase price and value: Pollo 30 × 3 = 90 and Merluza 2 × 5 =
        // 10. These are summed per section and into a total of 100, and Frutas is left out by
        // starting at Carnes.
        assertEquals(List.of("Carnes", "Pollo", "30.00", "3.00", "90.00", "*Subtotal carnes", "90.00", "Pescados",
                "Merluza", "2.00", "5.00", "10.00", "*Subtotal pescados", "10.00", "*TOTAL", "100.00"),
                Host.texts().subList(0, 16));
        Host.tap("Finalizar");
        Host.tap("Inventario");
        Host.pick("Valoración");
        Host.tap("Aceptar");
        // Valoración keeps only the section values and the total, with section names in upper
        // case.
        assertEquals(List.of("CARNES", "90.00", "PESCADOS", "10.00", "*TOTAL", "100.00"), Host.texts().subList(0, 6));
        List<String> ticket = print();
        assertTrue(ticket.stream().anyMatch(l -> l.startsWith("Valoración de almacén al ")));
        assertTrue(ticket.contains("CARNES                             90.00"));
        assertTrue(ticket.contains("*TOTAL                            100.00"));
    }
}
