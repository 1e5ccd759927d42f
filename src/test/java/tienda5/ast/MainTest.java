/*
 * Starts the app under Robolectric through Host and checks what a first start leaves behind: the
 * main menu and its title, the Tie5 tables, the demo state and the fingerprint file. It also
 * checks that a menu entry opens its screen and Back returns to main, and that a deleted database
 * file is rebuilt empty at the next start.
 */
package tienda5.ast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void startCreatesTheDatabaseAndShowsTheMenu() {
        Host.start();
        assertEquals("TIENDA 5", Host.current().getTitle().toString());
        assertEquals(Arrays.asList("Cobro", "Tarifa", "Empleados", "Citas", "Clientes", "Tarjetas", "Gastos", "Secciones",
                "Dispositivos", "Utilidades", "Análisis de ventas", "Entradas de existencias", "Inventario",
                "Bajo mínimos", "Ofertas", "Registro"), Host.menuTitles());
        // A fresh start must leave exactly twenty tables whose names begin with Tie5.
        assertEquals(20, Host.rows("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'Tie5%'").size());
        assertEquals("Atención:", main._ximes[2]);
    }

    @Test
    public void aMenuEntryOpensItsScreen() {
        Host.start();
        Host.tap("Clientes");
        assertTrue(Host.current() instanceof mclientes);
        // Leaving the clients screen asks a question; Si is queued first so that back returns to
        // main.
        Host.answerNext("Si");
        Host.back();
        assertTrue(Host.current() instanceof main);
    }

    @Test
    public void withoutALicenceTheAppIsTheDemo() {
        Host.start();
        assertTrue(main._evaluar);
        // With no licence every registered limit reads zero, so their sum is zero.
        assertEquals(0, main._tab_reg + main._men_reg + main._mon_reg + main._tpv_reg);
        assertEquals(20, main._devihu.length());
        assertTrue(new File(main._midir, main._mifhu).exists());
    }

    @Test
    public void aDeletedDatabaseIsCreatedAgainAtTheNextStart() {
        Host.start();
        Host.exec("INSERT INTO Tie5Cl01 (Cliente, Nombre) VALUES (1, 'Ana')");
        // Deleting the database file makes the next Host.start create it again: the inserted
        // client is gone, while Tie5Em01 comes back with exactly one row.
        assertTrue(new File(main._carpetaarc, "tMaestro_5.DbSql").delete());
        Host.start();
        assertEquals(0, Host.rows("SELECT * FROM Tie5Cl01").size());
        assertEquals(1, Host.rows("SELECT * FROM Tie5Em01").size());
    }
}
