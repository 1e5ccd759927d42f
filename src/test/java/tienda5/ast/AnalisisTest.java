package tienda5.ast;

import static org.junit.Assert.*;
import static tienda5.ast.PriceStockTest.print;
import static tienda5.ast.PriceStockTest.said;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalisisTest {
    /**
     * Both series: Ol01/Oc01 and Dl01/Dc01. The third Oc01 row, with flag 0 and 99.00, is expected
     * to be left out of every total.
     */
    static void sales() {
        Host.start();
        Host.exec("INSERT INTO Tie5Se01 (Seccion,Nombre) VALUES (1,'Frutas'),(2,'Carnes')");
        Host.exec("INSERT INTO Tie5Cl01 (Cliente,Nombre) VALUES (7,'Ana')");
        Host.exec("INSERT INTO Tie5Ve01 (Cajero,Nombre) VALUES (3,'Luis')");
        Host.exec("INSERT INTO Tie5Ta01 (Clave,Descripcion,Comision) VALUES (1,'Visa',2)");
        Host.exec("INSERT INTO Tie5Ma01 (NrArqueo,Fecha,\"1NrFact\",UltNrFact,TotIngreso,TotGasto) VALUES "
                + "(1,'01/12/2026','1','5',100,10),(2,'05/12/2026','6','9',50,5)");
        Host.exec("INSERT INTO Tie5Oc01 VALUES ('01/12/2026','10:15',1,1,7,1,'Efectivo',12),"
                + "('05/12/2026','18:30',2,1,0,3,'Visa',20),('05/12/2026','19:00',2,0,7,1,'Efectivo',99)");
        Host.exec("INSERT INTO Tie5Ol01 VALUES ('01/12/2026',1,1,10,'Manzana',4,0,6,1,1,3),"
                + "('01/12/2026',1,1,20,'Pollo',1,0,6,1,2,3),('05/12/2026',2,1,20,'Pollo',2,0,20,1,2,3)");
        Host.exec("INSERT INTO Tie5Dc01 VALUES ('05/12/2026','18:40',2,1,7,1,'Efectivo',5)");
        Host.exec("INSERT INTO Tie5Dl01 VALUES ('05/12/2026',2,1,10,'Manzana',2,0,5,1,1,3)");
        Host.exec("INSERT INTO Tie5Ap01 (NrAlbaran,Fecha,Articulo,Nombre,Importe,Seccion) VALUES (1,'02/12/2026',20,'Pollo',8,2)");
    }

    static String analyse(String kind) throws Exception {
        // A listing still on screen has to be closed first, so the selection can be used again.
        if (oanalisis.mostCurrent._scvlista.getVisible())
            Host.tap("Finalizar");
        // Tapping the spinner's current item opens it, so the next kind can be picked.
        Host.tap(oanalisis.mostCurrent._spi[0]._getselecteditem());
        Host.pick(kind);
        Host.tap("Aceptar");
        // Joined with "|"; callers test with startsWith because more texts follow.
        return String.join("|", Host.texts());
    }

    @Test
    public void eachAnalysisListsTheClosedSalesOfBothSeriesInCodeOrAmountOrder() throws Exception {
        sales();
        Host.tap("Análisis de ventas");
        // Manzana is 4 for 6.00 plus 2 for 5.00, which gives 6 for 11.00. Pollo is 6.00 + 20.00 =
        // 26.00. Visa's 0.40 is 2% of 20.00. Carnes' profit is 26.00 - 8.00 from the Ap01 row,
        // which gives 18.00. Ana's 17.00 is 12.00 + 5.00; customer 0 is not listed.
        String[][] expected = {{"Articulos", "Manzana|6|11.00|Pollo|3|26.00|-TOTAL|37.00|"},
                {"Secciones", "Frutas|11.00|Carnes|26.00|-TOTAL|37.00|"}, {"Clientes", "Ana|17.00|-TOTAL|17.00|"},
                {"Empleados", "Luis|37.00|-TOTAL|37.00|"},
                {"Fechas", "Tuesday 01 December 2026|12.00|Saturday 05 December 2026|25.00|-TOTAL|37.00|"},
                {"Horas", "10:00 a 10:59|12.00|18:00 a 18:59|25.00|-TOTAL|37.00|"},
                {"Medios de cobro", "Efectivo|17.00|Visa|20.00|0.40|-TOTAL|37.00|0.40|"},
                {"Arqueos", "0001 01/12 de fra. 1 a 5|100.00|10.00|90.00|0002 05/12 de fra. 6 a 9|50.00|5.00|45.00|"
                        + "-TOTAL|150.00|15.00|135.00|"},
                {"Beneficios por secciones", "Frutas|11.00|Carnes|18.00|-TOTAL|29.00|"}};
        for (String[] e : expected)
            assertTrue(e[0], analyse(e[0]).startsWith(e[1]));
        Host.tap("Finalizar");
        ((View) oanalisis.mostCurrent._swi._switch.getObject()).performClick();
        assertTrue(analyse("Articulos").startsWith("Pollo|3|26.00|Manzana|6|11.00|"));
    }

    @Test
    public void betweenDatesOrCashCountsOnlyTheirSalesAreListed() throws Exception {
        sales();
        Host.tap("Análisis de ventas");
        // Sets the start date to 5 December, which leaves 20.00 + 5.00 = 25.00.
        Host.pickDate(2026, 12, 5);
        Host.answerNext("Acepta");
        ((View) oanalisis.mostCurrent._edi[0].getObject()).performClick();
        assertTrue(analyse("Secciones").startsWith("Carnes|20.00|Frutas|5.00|-TOTAL|25.00|"));
        Host.tap("Finalizar");
        Host.tap("Entre fechas");
        Host.pick("Entre arqueos");
        // With cash count 2 picked, only the sales of 05/12 remain.
        Host.tap("1 TUESDAY 01 DECEMBER 2026");
        Host.pick("2 SATURDAY 05 DECEMBER 2026");
        assertTrue(analyse("Articulos").startsWith("Pollo|2|20.00|Manzana|2|5.00|-TOTAL|25.00|"));
    }

    @Test
    public void imprimirWritesTheAnalysisTicket() throws Exception {
        sales();
        Host.tap("Análisis de ventas");
        analyse("Secciones");
        List<String> ticket = print();
        assertTrue(ticket.containsAll(List.of("Analisis por Secciones", "Desde 01/12/2026 hasta 05/12/2026",
                "Frutas                             11.00", "Carnes                             26.00",
                "-TOTAL                             37.00")));
    }

    static File dir() {
        return new File(Environment.getExternalStorageDirectory(), "TempTienda");
    }

    static final String FILE = "Ventas_x_Secciones01.xls";
    /**
     * The exported file uses tabs and decimal commas, and "-TOTAL " keeps its trailing space.
     */
    static final List<String> LINES = List.of("Analisis por Secciones", "Desde 01/12/2026 hasta 05/12/2026",
            "Frutas\t11,00", "Carnes\t26,00", "-TOTAL \t37,00");

    @Test
    public void exportarWritesTheAnalysisFile() throws Exception {
        sales();
        Host.tap("Análisis de ventas");
        analyse("Secciones");
        // Answers the export question and the closing message.
        Host.answerNext("Si", "OK");
        Host.tap("Exportar");
        assertEquals("Fin normal exportacion de " + FILE + " a " + dir(), said());
        assertEquals(LINES, Files.readAllLines(new File(dir(), FILE).toPath()));
        // Adds 10.00 Visa in the second series: Visa becomes 30.00 with a 2% fee of 0.60, and the
        // total is 47.00. The cash counts and profits do not change.
        Host.exec("INSERT INTO Tie5Dc01 VALUES ('05/12/2026','18:50',2,1,0,3,'Visa',10)"); // Visa in both series
        String[][] expected = {{"Arqueos", "Resumen_Arqueos01.xls", "0001 01/12 de fra. 1 a 5\t100,00\t10,00\t90,00|"
                + "0002 05/12 de fra. 6 a 9\t50,00\t5,00\t45,00|-TOTAL \t150,00\t15,00\t135,00"},
                {"Medios de cobro", "Medios_de_Cobros01.xls", "Efectivo\t17,00|Visa\t30,00\t0,60|-TOTAL \t47,00\t0,60"},
                {"Beneficios por secciones", "Beneficios_x_Secciones01.xls", "Frutas\t11,00|Carnes\t18,00|-TOTAL \t29,00"}};
        for (String[] e : expected) {
            analyse(e[0]);
            Host.answerNext("Si", "OK");
            Host.tap("Exportar");
            List<String> lines = Files.readAllLines(new File(dir(), e[1]).toPath());
            // Skips the two header lines, which are already checked above.
            assertEquals(e[0], e[2], String.join("|", lines.subList(2, lines.size())));
        }
    }

    /** An FTP server on this machine, port 21 as the code sends, user tienda/clave, with a folder "ventas". */
    static FtpServer ftp(File home) throws Exception {
        // Asserts the folder is new, so the emptiness check in the wrong-password test holds.
        assertTrue(new File(home, "ventas").mkdir());
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        // Port 21 is fixed, as the code connects there.
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("tienda");
        user.setPassword("clave");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    static void export(String password, String... answers) throws Exception {
        sales();
        // Points the company settings at the local FTP server; only the password varies between
        // tests.
        Host.exec("UPDATE Tie5Em01 SET EmpDire='127.0.0.1',EmpUsuExp='tienda',EmpPasExp='" + password
                + "',EmpCarExp='ventas'");
        Host.tap("Análisis de ventas");
        analyse("Secciones");
        Host.answerNext(answers);
        Host.tap("Exportar");
    }

    @Test
    public void exportarSendsTheFileToTheFtpHostOfTheSettings() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        FtpServer server = ftp(home);
        try {
            export("clave", "Si");
            // The upload runs in the background, so the test waits for its toast.
            Host.waitFor(() -> "Fin normal del envio a ftp /ventas/".concat(FILE).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(LINES, Files.readAllLines(new File(home, "ventas/" + FILE).toPath()));
            // After a successful upload the local copy is removed.
            assertFalse(new File(dir(), FILE).exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withAWrongFtpPasswordExportarSaysSoAndKeepsTheFile() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        FtpServer server = ftp(home);
        try {
            export("mala", "Si", "OK");
            // 530 is the FTP reply for a failed login; the local file is kept and nothing is
            // uploaded.
            Host.waitFor(() -> said().startsWith("Problemas realizando envio ftp 530"));
            assertEquals(LINES, Files.readAllLines(new File(dir(), FILE).toPath()));
            assertEquals(0, new File(home, "ventas").list().length);
        } finally {
            server.stop();
        }
    }

    static ViewGroup chart(String type) {
        Host.tap("Grafico");
        Host.popup(type);
        return (ViewGroup) oanalisis.mostCurrent._pnlbars.getObject();
    }

    static Bitmap bitmap(View v) {
        // A chart with nothing to draw has no bitmap background, which gives null here.
        return v.getBackground() instanceof BitmapDrawable ? ((BitmapDrawable) v.getBackground()).getBitmap() : null;
    }

    /**
     * Scans every pixel for the colour; a null bitmap gives false.
     */
    static boolean shows(View v, int color) {
        Bitmap b = bitmap(v);
        for (int x = 0; b != null && x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == color)
                    return true;
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graficoDrawsBarsLinesAndAPieWithItsLegend() throws Exception {
        sales();
        Host.tap("Análisis de ventas");
        analyse("Secciones");
        assertTrue(shows(chart("Barras"), Color.BLUE));
        Host.back();
        assertTrue(shows(chart("Lineas"), Color.BLUE));
        Host.back();
        ViewGroup pie = chart("Tarta");
        Bitmap legend = bitmap(pie.getChildAt(0));
        List<Integer> colors = new ArrayList<>();
        // Walks down column 5 of the legend and records each new non-white colour, one per
        // section.
        for (int y = 0, last = Color.WHITE; y < legend.getHeight(); y++) {
            int c = legend.getPixel(5, y);
            if (c != last && c != Color.WHITE)
                colors.add(c);
            last = c;
        }
        // Two sections give two legend colours, and each has to appear in the pie.
        assertEquals(2, colors.size());
        for (int c : colors)
            assertTrue(shows(pie, c));
        Host.back();
        analyse("Arqueos");
        View bars = chart("Barras");
        // Cash counts have three amounts per row, so each one is drawn in its own colour.
        assertTrue(shows(bars, Color.BLUE) && shows(bars, Color.RED) && shows(bars, Color.GREEN));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withNoSalesTheScreenSaysSoAndTheChartsDrawNothing() throws Exception {
        Host.start();
        // Answers the message about there being no sales.
        Host.answerNext("OK");
        Host.tap("Análisis de ventas");
        assertEquals("No existen movimientos en historico de ventas ", said());
        // Only the header row is listed.
        assertTrue(analyse("Articulos").startsWith("Descripcion|"));
        assertNull(bitmap(chart("Barras")));
        assertEquals("Missing bars points.", ShadowToast.getTextOfLatestToast());
        Host.back();
        assertNull(bitmap(chart("Lineas")));
        Host.back();
        assertNull(bitmap(chart("Tarta")));
        assertEquals("Missing pie items.", ShadowToast.getTextOfLatestToast());
    }
}
