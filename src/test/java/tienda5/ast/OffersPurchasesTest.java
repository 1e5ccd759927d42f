/*
 * Drives the offers screen (oofertas) and the stock-entry screen (ocompras) through Host taps,
 * picks, typing and queued dialog answers, then checks what they show, print and write to the
 * Tie5Of01, Tie5Ap01 and Tie5Al01 tables. Most tests start from articles() and use print() and
 * said(), which come from the static import of PriceStockTest. Helpers shared by the tests build
 * an offer period or a purchase line in the same order the screens ask for input.
 */
package tienda5.ast;

import static org.junit.Assert.*;
import static tienda5.ast.PriceStockTest.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OffersPurchasesTest {
    static final String OK = "\uf00c";
    /**
     * The period is relative to the run date: it starts tomorrow and ends nine days later, so it
     * always passes the rule that an offer may not start before today.
     */
    static final LocalDate FROM = LocalDate.now().plusDays(1), TO = FROM.plusDays(9);

    /**
     * Gives the dd/MM/yyyy text the tables hold and the screens list, e.g. 3 Dec 2026 becomes
     * "03/12/2026".
     */
    static String day(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /**
     * Every click made through this helper is followed by Host.settle, so callers never settle
     * themselves.
     */
    static void click(Object view) {
        ((View) view).performClick();
        Host.settle();
    }

    /**
     * The date and the answers are queued before the click because the picker and any message it
     * raises appear during the click. For example, date(view, yesterday, "OK") queues {"Acepta",
     * "OK"}.
     */
    static void date(Object view, LocalDate d, String... then) {
        Host.pickDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        Host.answerNext(then.length > 0 ? new String[] {"Acepta", then[0]} : new String[] {"Acepta"});
        click(view);
    }

    static void offers() {
        articles();
        Host.exec("INSERT INTO Tie5Of01 VALUES (1,'" + day(FROM) + "','" + day(TO) + "',20,'Pollo',4.5),(2,'" + day(FROM)
                + "','" + day(TO) + "',30,'Merluza',7.25)");
        Host.tap("Ofertas");
        Host.tap("Nueva oferta");
        Host.pick(day(FROM) + " a " + day(TO));
    }

    /**
     * Reaches an article by filtering on "Carnes" first, so the name must belong to that section.
     */
    static void article(String name) {
        Host.tap("Todos");
        Host.pick("Carnes");
        click(oofertas.mostCurrent._edi[4].getObject());
        Host.pick(name);
    }

    @Test
    public void agregarSavesANewOfferPeriodWithItsArticles() throws Exception {
        articles();
        Host.tap("Ofertas");
        date(oofertas.mostCurrent._edi[1].getObject(), FROM);
        date(oofertas.mostCurrent._edi[2].getObject(), TO);
        article("Pollo");
        Host.type(1, "4.5");
        Host.enter(1);
        Host.tap(OK);
        assertTrue(Host.texts().containsAll(List.of("Pollo", "4.50")));
        Host.answerNext("Si");
        Host.tap("Agregar");
        // The saved row holds the line number, both dates, code 20, name and offer price.
        assertEquals(List.of("1|" + day(FROM) + "|" + day(TO) + "|20|Pollo|4.5"), Host.rows("SELECT * FROM Tie5Of01"));
        Host.tap("Nueva oferta");
        Host.pick(day(FROM) + " a " + day(TO));
        assertTrue(Host.texts().containsAll(List.of("Pollo", "4.50")));
        assertTrue(print().contains("Pollo                               4.50"));
    }

    @Test
    public void eliminarTakesAnArticleOutOfTheOffer() {
        offers();
        assertTrue(Host.texts().containsAll(List.of("Pollo", "4.50", "Merluza", "7.25")));
        Host.tap("Pollo");
        Host.answerNext("Si");
        Host.tap("Eliminar");
        assertFalse(Host.texts().contains("Pollo"));
        Host.answerNext("Si");
        Host.tap("Agregar");
        assertEquals(List.of("1|30|Merluza|7.25"), Host.rows("SELECT NrLinea,Codigo,Nombre,PrecioOferta FROM Tie5Of01"));
    }

    @Test
    public void rebajasPutThePeriodOnAPriceLevelAndTellHowManyArticlesLackIt() {
        offers();
        Host.exec("UPDATE Tie5Al01 SET Precio2 = 0 WHERE Codigo = 10");
        click(oofertas.mostCurrent._edi[4].getObject());
        Host.pick("Rebajas");
        Host.type(1, "3");
        Host.enter(1);
        Host.answerNext("Si");
        Host.tap(OK);
        // The count of articles without a price at the level is reported before the save.
        assertTrue(said().startsWith("Existen 1 productos sin precio en el nivel 3"));
        // The Rebajas choice leaves a single row: code -1, name REBAJAS, and the level 3 stored in
        // the PrecioOferta column in place of a price.
        assertEquals(List.of("1|-1|REBAJAS|3"), Host.rows("SELECT NrLinea,Codigo,Nombre,PrecioOferta FROM Tie5Of01"));
    }

    @Test
    public void anOfferPriceAboveTheSalePriceNeedsAYes() {
        offers();
        article("Pollo");
        Host.type(1, "7");
        // The "No" is queued before Enter, since the price check runs when Enter is pressed.
        // Refusing clears the field.
        Host.answerNext("No");
        Host.enter(1);
        assertEquals("El precio de oferta indicado es mayor al precio de venta, ¿Desea continuar?", said());
        assertEquals("", Host.fields().get(0).getText().toString());
    }

    @Test
    public void aRebajasLevelOtherThan2To4IsRefused() {
        offers();
        click(oofertas.mostCurrent._edi[4].getObject());
        Host.pick("Rebajas");
        Host.type(1, "5");
        Host.answerNext("OK");
        Host.enter(1);
        assertEquals("El nivel de precio posible para las rebajas es 2,3 ó 4", said());
        assertEquals("", Host.fields().get(0).getText().toString());
    }

    @Test
    public void anOfferCannotStartBeforeToday() {
        articles();
        Host.tap("Ofertas");
        // Cancelling the picker must leave no dialog open and no date set.
        Host.answerNext("Cancela");
        click(oofertas.mostCurrent._edi[1].getObject());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        date(oofertas.mostCurrent._edi[1].getObject(), LocalDate.now());
        assertFalse(oofertas.mostCurrent._edi[1].getText().isEmpty());
        date(oofertas.mostCurrent._edi[1].getObject(), LocalDate.now().minusDays(1), "OK");
        assertEquals("La fecha inicial es inferior a la fecha actual ", said());
        assertEquals("", oofertas.mostCurrent._edi[1].getText());
    }

    @Test
    public void aHundredSectionsFillTheSectionListsOfOffersAndPurchases() throws Exception {
        articles();
        // The recursive query inserts sections 4 to 100, 97 rows. The asserted size of 100 counts
        // these together with any sections already present after articles().
        Host.exec("WITH RECURSIVE n(x) AS (SELECT 4 UNION ALL SELECT x + 1 FROM n WHERE x < 100) "
                + "INSERT INTO Tie5Se01 (Seccion,Nombre) SELECT x, 'Sec' || x FROM n");
        Host.tap("Ofertas");
        assertEquals(100, oofertas.mostCurrent._spisec._getsize());
        Host.answerNext("Si");
        // The "Si" answers the prompt raised on leaving the offers screen.
        Host.back();
        Host.back();
        Host.tap("Entradas de existencias");
        assertEquals(100, ocompras.mostCurrent._spisec._getsize());
    }

    /**
     * Units are entered only when given, so an empty units field reaches the OK tap without Enter
     * having been pressed on it.
     */
    static void purchase(String price, String units) {
        Host.tap("Todos");
        Host.pick("Carnes");
        click(ocompras.mostCurrent._edi[2].getObject());
        Host.pick("Pollo");
        Host.type(1, price);
        Host.enter(1);
        Host.type(2, units);
        if (!units.isEmpty())
            Host.enter(2);
        Host.tap(OK);
    }

    @Test
    public void agregarSavesTheDeliveryNoteAndAddsToStockWithThePurchasePrice() throws Exception {
        articles();
        Host.tap("Entradas de existencias");
        Host.tap("Nuevo");
        Host.pick("Nuevo");
        date(ocompras.mostCurrent._lblfec.getObject(), LocalDate.of(2026, 12, 3));
        purchase("3.5", "5");
        // 3.50 x 5.00 units gives the 17.50 line total.
        assertTrue(Host.texts().containsAll(List.of("Pollo", "3.50", "5.00", "17.50")));
        Host.answerNext("Si");
        Host.tap("Agregar");
        assertEquals(List.of("1|03/12/2026|20|Pollo|5|3.5|17.5|2"),
                Host.rows("SELECT NrAlbaran,Fecha,Articulo,Nombre,Unidad,Precio,Importe,Seccion FROM Tie5Ap01"));
        // A stock of 35 after adding 5 units means 30 before, the same starting value the deletion
        // test brings down to 25. The purchase price becomes 3.5.
        assertEquals(List.of("35|3.5"), Host.rows("SELECT Stock,PrecioCompra FROM Tie5Al01 WHERE Codigo = 20"));
        Host.tap("1");
        Host.pick("1");
        assertTrue(Host.texts().containsAll(List.of("Pollo", "17.50")));
        assertTrue(print().contains("Pollo                               5.00"));
    }

    @Test
    public void eliminarTakesALineOutAndSavingUndoesItsStock() {
        articles();
        Host.exec("INSERT INTO Tie5Ap01 (NrAlbaran,Fecha,Articulo,Nombre,Unidad,Precio,Importe,Seccion) VALUES "
                + "(4,'05/12/2026',20,'Pollo',5,3,15,2)");
        Host.tap("Entradas de existencias");
        Host.tap("4");
        Host.pick("4");
        assertTrue(Host.texts().containsAll(List.of("SATURDAY 05 DECEMBER 2026", "Pollo", "15.00")));
        Host.tap("Pollo");
        Host.answerNext("Si");
        Host.tap("Eliminar");
        assertFalse(Host.texts().contains("Pollo"));
        Host.answerNext("Si");
        Host.tap("Agregar");
        assertEquals(0, Host.rows("SELECT * FROM Tie5Ap01").size());
        // Saving after the deletion takes the line's 5 units back off the stock: 30 - 5 = 25.
        assertEquals(List.of("25"), Host.rows("SELECT Stock FROM Tie5Al01 WHERE Codigo = 20"));
    }

    @Test
    public void anEmptyPriceReadsAsZero() {
        articles();
        Host.tap("Entradas de existencias");
        Host.tap("Nuevo");
        Host.pick("Nuevo");
        purchase("", "2");
        assertTrue(Host.texts().containsAll(List.of("Pollo", "0.00", "2.00")));
    }

    @Test
    public void aLineWithoutUnitsIsNotAdded() {
        articles();
        Host.tap("Entradas de existencias");
        Host.tap("Nuevo");
        Host.pick("Nuevo");
        purchase("3", "");
        // "Pollo" is still on screen once after the OK tap, but no line with it is added.
        assertEquals(1, java.util.Collections.frequency(Host.texts(), "Pollo"));
    }
}
