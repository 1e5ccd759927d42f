/*
 * Tests the Utilidades screen: export to and import from tab-separated .xls files, the choice of
 * import folder, and the Borrados jobs that delete data or zip a copy of the database and close
 * the app. Each test starts the app and opens Utilidades. It then picks a job and a table in the
 * screen's two drop-downs, queues the dialog answers and taps Aceptar. Host.said collects the
 * dialog texts in order, and the tests index it by counting one entry per queued answer. Files are
 * read and written under the TempTienda and CopiaTienda folders of the external root.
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
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class UtilidadesTest {
    /**
     * Display names used as .xls file names. The order matches LINES; index 2 is Ofertas, which
     * the import test leaves out.
     */
    private static final String[] TABLES = {"Secciones", "Articulos", "Ofertas", "Clientes", "Empleados", "Tarjetas", "Gastos"};
    /**
     * One tab-separated data line per table, in TABLES order.
     */
    private static final String[] LINES = {"5\tBebidas\t0\t1",
            "7\tAgua\t0\tU\t5\t0\t0\t0\t1\t1.5\t0\t0\t0\t0\t21\t0.5\t10\t2\t50\t0\t0\t0\t0",
            "1\t01/01/2024\t31/01/2024\t7\tAgua\t1.2", "1\tX1\tAna\tCalle 1\t27001\tLugo\t600\t1\tana@x.es",
            "2\tLuis\t1234\t0\t0\t0\t0\t0\t0\t1\t0\t1", "1\tVisa\t1\t0.5", "3\tLuz\t1"};

    private static File dir(String name) {
        return new File(Common.File.getDirRootExternal(), name);
    }

    /** Chooses the job and the table in the screen's two drop-down lists. */
    private static void pick(String job, String table) throws Exception {
        // A drop-down is opened by tapping its current selection, then the wanted item is tapped.
        // Nothing is tapped when the wanted item is already selected.
        if (!job.equals(mutiles.mostCurrent._spitra._getselecteditem())) {
            Host.tap(mutiles.mostCurrent._spitra._getselecteditem());
            Host.tap(job);
        }
        if (!table.equals(mutiles.mostCurrent._spitab._getselecteditem())) {
            Host.tap(mutiles.mostCurrent._spitab._getselecteditem());
            Host.tap(table);
        }
    }

    private static void run(String job, String table, String... answers) throws Exception {
        pick(job, table);
        // Answers are queued before Aceptar, since the dialogs come up during that tap.
        Host.answerNext(answers);
        Host.tap("Aceptar");
    }

    private static void chooseFolder(String... taps) {
        // The taps are queued for the folder dialog that clicking the third edit field opens, and
        // Host.settle runs before the chosen folder is read.
        Host.tapNext(taps);
        mutiles.mostCurrent._edi[2].getObject().performClick();
        Host.settle();
    }

    private static String folder() {
        return mutiles.mostCurrent._edi[2].getText();
    }

    private static String zipped(String prefix) throws Exception {
        // Takes the first file in CopiaTienda whose name starts with the prefix and ends in
        // ".Zip", matched with a capital Z.
        File zip = dir("CopiaTienda").listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(".Zip"))[0];
        try (ZipFile z = new ZipFile(zip)) {
            // Returns the entry name plus the first 15 bytes of the entry. For an SQLite file
            // these read "SQLite format 3", the text of the standard file header.
            return z.getEntry("tMaestro_5.DbSql").getName() + " "
                    + new String(z.getInputStream(z.getEntry("tMaestro_5.DbSql")).readNBytes(15), "ISO-8859-1");
        }
    }

    private static void open() {
        Host.start();
        Host.tap("Utilidades");
    }

    @Test
    public void exportsEachTableAsTabSeparatedXls() throws Exception {
        open();
        // With Tie5Ga01 empty, the second dialog reports that it has no records and no Gastos.xls
        // is written.
        run("Exportar xls", "Gastos y pagos", "Si", "OK");
        assertTrue(Host.said.get(1).contains("La tabla Tie5Ga01 no contiene registros."));
        assertFalse(new File(dir("TempTienda"), "Gastos.xls").exists());
        // One row is seeded in each of the seven tables, in TABLES order, before exporting all of
        // them.
        Host.exec("INSERT INTO Tie5Se01 (Seccion, Nombre, OculDias, Extra) VALUES (5, 'Bebidas', '0', 1)");
        Host.exec("INSERT INTO Tie5Al01 (Codigo, Descripcion, Tipo, Seccion, Precio, Stock) VALUES (7, 'Agua', 'U', 5, 1.5, 10)");
        Host.exec("INSERT INTO Tie5Of01 (NrLinea, DesdeFecha, HastaFecha, Codigo, Nombre, PrecioOferta) VALUES (1, '01/01/2024', '31/01/2024', 7, 'Agua', 1.2)");
        Host.exec("INSERT INTO Tie5Cl01 (Cliente, Dni, Nombre, Domicilio, CodPostal, Poblacion, Telefono, NivPrecio, eMail) VALUES (1, 'X1', 'Ana', 'Calle 1', 27001, 'Lugo', '600', 1, 'ana@x.es')");
        Host.exec("INSERT INTO Tie5Ve01 (Cajero, Nombre, PPaso, CobroCre, AbreCajon) VALUES (2, 'Luis', 1234, 1, 1)");
        Host.exec("INSERT INTO Tie5Ta01 (Clave, Descripcion, AbrCajon, Comision) VALUES (1, 'Visa', 1, 0.5)");
        Host.exec("INSERT INTO Tie5Ga01 (Clave, Descripcion, Recibi) VALUES (3, 'Luz', 1)");
        run("Exportar xls", "Todos", "Si", "OK");
        assertTrue(Host.said.get(3).contains("Tabla Clientes.xls 1 Registro(s)"));
        String[] lines = new String[TABLES.length];
        for (int i = 0; i < TABLES.length; i++)
            lines[i] = new String(Files.readAllBytes(new File(dir("TempTienda"), TABLES[i] + ".xls").toPath())).trim();
        assertEquals("5\tBebidas\t0\t1", lines[0]);
        // The third Articulos field is exported as a single space, not as the 0 that LINES holds
        // for it.
        assertTrue(lines[1].startsWith("7\tAgua\t \tU\t5\t"));
        assertEquals("1\tX1\tAna\tCalle 1\t27001\tLugo\t600\t1\tana@x.es", lines[3]);
        assertEquals("1\tVisa\t1\t0.5", lines[5]);
        assertEquals("3\tLuz\t1", lines[6]);
    }

    @Test
    public void importsEachTableFromThePickedFolder() throws Exception {
        open();
        dir("TempTienda").mkdirs();
        // Every file but Ofertas.xls is written, so the import reports it missing.
        for (int i = 0; i < TABLES.length; i++)
            if (i != 2)
                Files.write(new File(dir("TempTienda"), TABLES[i] + ".xls").toPath(), (LINES[i] + "\n").getBytes());
        // These rows check that import replaces a table's contents: Zoe disappears from Tie5Cl01,
        // while Tie5Of01 keeps Vieja because it had no file.
        Host.exec("INSERT INTO Tie5Cl01 (Cliente, Nombre) VALUES (9, 'Zoe')");
        Host.exec("INSERT INTO Tie5Of01 (NrLinea, Nombre) VALUES (4, 'Vieja')");
        // The folder is chosen by tapping a file inside it and then Ok.
        chooseFolder("Clientes.xls", "Ok");
        run("Importar xls", "Todos", "Si", "OK");
        assertTrue(Host.said.get(1).contains("No encontrado Ofertas.xls"));
        assertTrue(Host.said.get(1).contains("Tabla de Clientes.xls 1 registros."));
        assertEquals(Arrays.asList("1|X1|Ana|Calle 1|27001|Lugo|600|1|ana@x.es"), Host.rows("SELECT * FROM Tie5Cl01"));
        // The four fields of the file line fill a five-column row, with the third column left
        // empty.
        assertEquals(Arrays.asList("5|Bebidas||0|1"), Host.rows("SELECT * FROM Tie5Se01"));
        assertEquals(Arrays.asList("7|Agua|U|5|1.5|10"), Host.rows("SELECT Codigo, Descripcion, Tipo, Seccion, Precio, Stock FROM Tie5Al01"));
        assertEquals(Arrays.asList("4|Vieja"), Host.rows("SELECT NrLinea, Nombre FROM Tie5Of01"));
        assertEquals(Arrays.asList("2|Luis|1234|1|1"), Host.rows("SELECT Cajero, Nombre, PPaso, CobroCre, AbreCajon FROM Tie5Ve01"));
        // Tipo 'T' and Operacion 'No' are not in the file line, yet the imported row holds them.
        assertEquals(Arrays.asList("1|T|Visa|No|1|0.5"), Host.rows("SELECT Clave, Tipo, Descripcion, Operacion, AbrCajon, Comision FROM Tie5Ta01"));
        assertEquals(Arrays.asList("3|Luz|1"), Host.rows("SELECT Clave, Descripcion, Recibi FROM Tie5Ga01"));
    }

    @Test
    public void folderChoiceReturnsThePickedFolderAndCancelLeavesItAsItWas() throws Exception {
        open();
        new File(dir("TempTienda"), "sub").mkdirs();
        Files.write(new File(dir("TempTienda"), "sub/Clientes.xls").toPath(), (LINES[3] + "\n").getBytes());
        // Cancelar leaves the folder field empty, so the Aceptar below only prompts for a folder.
        chooseFolder("sub/", "Clientes.xls", "Cancelar");
        assertEquals("", folder());
        Host.answerNext("OK");
        Host.tap("Aceptar");
        assertTrue(Host.said.get(0).contains("Indique la carpeta que contiene los datos a importar."));
        chooseFolder("sub/", "Clientes.xls", "Ok");
        // Ok stores the folder of the tapped file, here TempTienda/sub.
        assertEquals(new File(dir("TempTienda"), "sub").getPath(), folder());
        run("Importar xls", "Clientes", "Si", "OK");
        // One earlier OK plus the two answers of this run put the final message at entry 2.
        assertTrue(Host.said.get(2).contains("Fin normal importacion de la tabla Tie5Cl01"));
        assertEquals(Arrays.asList("1|Ana"), Host.rows("SELECT Cliente, Nombre FROM Tie5Cl01"));
    }

    @Test
    public void inicioDeEjercicioCopiesTheDatabaseThenStartsANewYear() throws Exception {
        open();
        Host.exec("INSERT INTO Tie5Oc01 (Fecha) VALUES ('01/02/2016')");
        Host.exec("INSERT INTO Tie5Cr01 (NrTicket, Estado) VALUES ('A', 'C'), ('B', 'P')");
        Host.exec("INSERT INTO Tie5Ci01 (NrLinea, Fecha) VALUES (1, '01/02/2016'), (2, '01/02/2099')");
        // A second answer of No stops the job: the row stays and no CopiaTienda folder is made.
        run("Borrados", "Inicio de ejercicio", "Si", "No");
        assertEquals(1, Host.rows("SELECT * FROM Tie5Oc01").size());
        assertFalse(dir("CopiaTienda").exists());
        run("Borrados", "Inicio de ejercicio", "Si", "Si", "OK", "OK");
        // The first run used entries 0 and 1, so entries 4 and 5 are the last two dialogs of the
        // run that goes ahead.
        assertTrue(Host.said.get(4).contains("Se ha realizado una copia de seguridad a"));
        assertTrue(Host.said.get(5).contains("Fin normal debe re-iniciar TIENDA 5"));
        assertEquals("tMaestro_5.DbSql SQLite format 3", zipped("tMaestro_CopEjer_"));
        assertEquals(0, Host.rows("SELECT * FROM Tie5Oc01").size());
        // Only the credit with state 'P' is kept.
        assertEquals(Arrays.asList("B"), Host.rows("SELECT NrTicket FROM Tie5Cr01"));
        // Only the appointment dated 2099 is kept.
        assertEquals(Arrays.asList("2"), Host.rows("SELECT NrLinea FROM Tie5Ci01"));
        assertEquals(Arrays.asList("AB|AC|AD|AE"), Host.rows("SELECT EmpSeri, EmpSerF, EmpFaBo, EmpFaMe FROM Tie5Em01"));
        // No activity is current once the job has closed the app.
        assertNull(Host.current());
    }

    @Test
    public void facturasComprasAndArqueosAreDeletedWithinTheDates() throws Exception {
        open();
        // Each of the eight tables gets one row dated 2014 and one dated 2016. Only the 2016 rows
        // are expected to be deleted.
        for (String t : new String[] {"Oc01", "Ol01", "Dc01", "Dl01", "Pc01", "Pl01", "Ap01", "Ma01"})
            Host.exec("INSERT INTO Tie5" + t + " (Fecha) VALUES ('01/02/2014'), ('01/02/2016')");
        // Answering No to the first question leaves every row in place.
        run("Borrados", "Facturas emitidas", "No");
        assertEquals(2, Host.rows("SELECT * FROM Tie5Pl01").size());
        run("Borrados", "Facturas emitidas", "Si", "Si", "OK");
        run("Borrados", "Movimientos de compras", "Si", "Si", "OK");
        run("Borrados", "Arqueos anteriores", "Si", "Si", "OK");
        // One answer plus three runs of three answers (1 + 3 + 3 + 3) put the last dialog of the
        // Arqueos run at entry 9.
        assertTrue(Host.said.get(9).contains("Fin normal al eliminar los datos de la tabla Arqueos anteriores"));
        for (String t : new String[] {"Oc01", "Ol01", "Dc01", "Dl01", "Pc01", "Pl01", "Ap01", "Ma01"})
            assertEquals(t, Arrays.asList("01/02/2014"), Host.rows("SELECT Fecha FROM Tie5" + t));
    }

    @Test
    public void existenciasCitasAndCreditosCobradosAreCleared() throws Exception {
        open();
        Host.exec("INSERT INTO Tie5Al01 (Codigo, Stock) VALUES (7, 10)");
        Host.exec("INSERT INTO Tie5Ci01 (NrLinea, Fecha) VALUES (1, '01/02/2016'), (2, '01/02/2099')");
        Host.exec("INSERT INTO Tie5Cr01 (NrTicket, Estado) VALUES ('A', 'C'), ('B', 'P')");
        // As with Inicio de ejercicio, a second answer of No keeps the stock at 10.
        run("Borrados", "Existencias de almacén", "Si", "No");
        assertEquals(Arrays.asList("10"), Host.rows("SELECT Stock FROM Tie5Al01"));
        run("Borrados", "Existencias de almacén", "Si", "Si", "OK");
        run("Borrados", "Citas pasadas", "Si", "Si", "OK");
        run("Borrados", "Créditos cobrados", "Si", "Si", "OK");
        assertEquals(Arrays.asList("0"), Host.rows("SELECT Stock FROM Tie5Al01"));
        assertEquals(Arrays.asList("2"), Host.rows("SELECT NrLinea FROM Tie5Ci01"));
        assertEquals(Arrays.asList("B"), Host.rows("SELECT NrTicket FROM Tie5Cr01"));
    }

    @Test
    public void inicioTotalCopiesAndDeletesTheDatabase() throws Exception {
        open();
        Host.exec("INSERT INTO Tie5Cl01 (Cliente, Nombre) VALUES (1, 'Ana')");
        // No keeps the database file where it is.
        run("Borrados", "Inicio total", "No");
        assertTrue(new File(main._carpetaarc, "tMaestro_5.DbSql").exists());
        run("Borrados", "Inicio total", "Si", "Si", "OK", "OK");
        assertTrue(Host.said.get(3).contains("tMaestro_CopSeg_"));
        assertEquals("tMaestro_5.DbSql SQLite format 3", zipped("tMaestro_CopSeg_"));
        // The compression step reports its progress in a toast.
        assertEquals("Comprime tMaestro_5.DbSql....", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(new File(main._carpetaarc, "tMaestro_5.DbSql").exists());
        assertNull(Host.current());
        // After Inicio total deleted the database, a restart starts with an empty Tie5Cl01.
        Host.start();
        assertEquals(0, Host.rows("SELECT * FROM Tie5Cl01").size());
    }
}
