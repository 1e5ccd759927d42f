/*
 * Prints Tarifa's one-article price list under settings that each name a different printer, and
 * checks what arrives. The targets are a loopback socket, a file standing at a device path, the
 * per-port files of DeviceService, and Pat110Rule's capture; the messages for a printer that
 * cannot be reached are checked too. printTarifa writes the settings, starts the app, seeds the
 * article and waits for imprimir to hand back to ltarifa, after which the ticket file must be
 * gone.
 */
package tienda5.ast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import anywheresoftware.b4a.keywords.Common;

import com.rk3188.printer.Pat110Rule;

import jp.co.dradania.vx.regdevice.comm.DeviceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

/** Tarifa's Imprimir: the ticket goes through imprimir to each kind of printer named in main's settings. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    @Rule
    public Pat110Rule pat110 = new Pat110Rule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * TICKET fixes the order of what arrives: the settings' activa sequence, the centred header,
     * the article line, the centred footer and the corte sequence. (?s) lets .* cross line ends.
     */
    private static final Pattern TICKET = Pattern.compile(
            "(?s)^\n\u001b@\n {9}TIENDA PRUEBA\n.*\nAgua {32}1\\.50\n.*\n {12}GRACIAS\n.*\n\u001bm\n");
    private static final String LINE = "Agua                                1.50";

    /** Prints Tarifa's price list of one article on the printer the settings name; imprimir has ended. */
    private static void printTarifa(String... printer) throws Exception {
        printTarifa(new String[] {"Si"}, printer);
    }

    private static void printTarifa(String[] answers, String... printer) throws Exception {
        // Five fixed settings come first, then three empty slots. The printer lines are copied
        // over the slots from index 5, so at most three may be passed.
        String[] conf = {"cabecera1=TIENDA PRUEBA", "pie1=GRACIAS", "columnas=32", "activa=\\u001b@", "corte=\\u001bm",
                "", "", ""};
        System.arraycopy(printer, 0, conf, 5, printer.length);
        Host.settings(conf);
        Host.start();
        // INSERT OR REPLACE keeps the seeding valid if these keys already exist.
        Host.exec("INSERT OR REPLACE INTO Tie5Se01 (Seccion, Nombre) VALUES (1, 'Bebidas')");
        Host.exec("INSERT OR REPLACE INTO Tie5Al01 (Codigo, Seccion, Descripcion, Precio) VALUES (7, 1, 'Agua', 1.5)");
        Host.tap("Tarifa");
        Host.tap("Aceptar");
        // The answers are queued before Imprimir: Si to print, then any reply that a printer error
        // asks for.
        Host.answerNext(answers);
        Host.tap("Imprimir");
        // imprimir runs as its own activity; the wait ends when the price list screen is current
        // again.
        Host.waitFor(() -> Host.current() instanceof ltarifa);
        assertFalse(new File(Common.File.getDirRootExternal() + "/TempTienda", main._nopedido).exists());
    }

    private static String text(byte[] printed) {
        // ISO-8859-1 maps each byte to one char, so control bytes and accented letters compare
        // exactly.
        return new String(printed, StandardCharsets.ISO_8859_1);
    }

    /** The register's serial ports (the device service stand-in) during the print; what COMn received. */
    private String printOnRegister(int n, String printer) throws Exception {
        // DeviceService serves the COM ports as files in a fresh folder. stop runs even when
        // printing fails, so later tests start without the service.
        File ports = tmp.newFolder();
        DeviceService.start(ports);
        try {
            printTarifa("impresora=" + printer);
        } finally {
            DeviceService.stop();
        }
        File port = new File(ports, "COM" + n);
        // A port that nothing was written to has no file, and it reads as empty.
        return port.exists() ? text(Files.readAllBytes(port.toPath())) : "";
    }

    private static String lastQuestion() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void ticketReachesANetworkPrinter() throws Exception {
        // Port 0 lets the system choose a free port, and the settings then name that port.
        ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        Thread t = new Thread(() -> {
            // The thread accepts one connection and copies everything until the app closes the
            // socket.
            try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                in.transferTo(got);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        printTarifa("impresora=127.0.0.1", "puerto=" + printer.getLocalPort());
        // join waits at most 5 s, so a printer that is never reached fails the assertion instead
        // of hanging the test.
        t.join(5000);
        printer.close();
        assertTrue(text(got.toByteArray()), TICKET.matcher(text(got.toByteArray())).find());
    }

    @Test
    public void aNetworkPrinterThatDoesNotAnswerIsReported() throws Exception {
        // A port that was opened and then closed has no listener, so the connection is refused and
        // the app reports the printer as not available.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        printTarifa(new String[] {"Si", "OK"}, "impresora=127.0.0.1", "puerto=" + closed.getLocalPort());
        assertEquals("Impresora 127.0.0.1:" + closed.getLocalPort() + " no disponible ", lastQuestion());
    }

    @Test
    public void ticketReachesASerialDevicePath() throws Exception {
        // A plain file stands at the device path, and the ticket is written into it.
        File tty = new File(tmp.newFolder("dev"), "ttyS0");
        tty.createNewFile();
        printTarifa("impresora=" + tty.getPath());
        String printed = text(Files.readAllBytes(tty.toPath()));
        assertTrue(printed, TICKET.matcher(printed).find());
    }

    @Test
    public void anAbsentUsbPrinterEndsInTheQuestion() throws Exception {
        // No USB device is attached, so the app asks about the missing one; No is queued for that
        // question.
        printTarifa(new String[] {"Si", "No"}, "impresora=TM-T20", "vendor=1208", "producto=514");
        assertTrue(lastQuestion(), lastQuestion().startsWith("El dispositivo TM-T20 no se encuentra disponible en el puerto 4"));
    }

    @Test
    public void vr7000TicketReachesCom1() throws Exception {
        String printed = printOnRegister(1, "CASIO VR7000 COMX:");
        // Register output ends its lines with CR LF.
        assertTrue(printed, printed.contains("TIENDA PRUEBA\r\n") && printed.contains("\r\n" + LINE + "\r\n"));
    }

    @Test
    public void vr200AndPat110Print() throws Exception {
        // On COM8 the article line gets a four-space indent; the board capture uses LF line ends
        // and holds the ESC i sequence.
        assertTrue(printOnRegister(8, "CASIO VR200").contains("\r\n    " + LINE + "\r\n"));
        printTarifa("impresora=PARTNET PAT-110");
        String printed = text(pat110.printed());
        assertTrue(printed, printed.contains("    " + LINE + "\n") && printed.contains("\u001bi"));
    }

    @Test
    public void withoutAPrinterNothingIsSent() throws Exception {
        printTarifa("impresora=");
        // An empty printer name leaves imprimir's network printer uninitialised, so no connection
        // was made.
        assertFalse(imprimir._ip_impresora.IsInitialized());
    }
}
