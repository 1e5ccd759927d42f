package jp.co.dradania.vx.framework.device;

import static jp.co.dradania.vx.framework.device.Bytes.assertContains;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rk3188.printer.Pat110Rule;
import com.rk3188.printer.PrinterManage;

import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceBuiltin200;
import jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400;
import jp.co.dradania.vx.regdevice.comm.DeviceService;
import jp.co.dradania.vx.regdevice.comm.DeviceServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The inline methods of the app's main activity that imprimir and mcajeros call (same bodies). */
@RunWith(RobolectricTestRunner.class)
public class AppPrinterMethodsTest {
    @Rule
    public DeviceServiceRule service = new DeviceServiceRule();
    @Rule
    public Pat110Rule board = new Pat110Rule();

    static class Main {
        public static Context ctx;
        private static LinePrinter lp;
        private static PrinterManage pn;

        public int Open_Im(String port) {
            Close_Im("");
            SerialUp400 up400 = new SerialUp400("COM2".equals(port) ? SerialUp400.Port.PORT_COM2 : SerialUp400.Port.PORT_COM1,
                    SerialUp400.BaudRate.BAUDRATE_9600, SerialUp400.BitLen.BITLEN_8, SerialUp400.ParityBit.PARITYBIT_NON,
                    SerialUp400.StopBit.STOPBIT_1, SerialUp400.FlowCntl.FLOWCNTL_NON);
            lp = new LinePrinter();
            int r = lp.open(up400);
            if (r != 0) lp = null;
            return r;
        }

        public int Print_Im(String line, String unused) {
            return lp == null ? LinePrinter.Response.ERR_NOTOPEN : lp.printNormal(line + "\r\n");
        }

        public int Close_Im(String unused) {
            if (lp == null) return 0;
            lp.printNormal("\u001b|fP");
            int r = lp.close();
            lp = null;
            return r;
        }

        public int Open_ImVR2(String unused) {
            Close_Im("");
            lp = new LinePrinter();
            int r = lp.open(new PrinterDeviceBuiltin200());
            if (r != 0) lp = null;
            return r;
        }

        public int Print_ImVR2(String line, String unused) {
            return Print_Im(line, unused);
        }

        public int Open_ImPN(String unused) {
            if (pn == null) pn = new PrinterManage(ctx);
            return pn.open();
        }

        public int Print_ImPN(String line, String header) {
            if (pn == null) return 100;
            byte mode = 0;
            if ("H".equals(header)) mode = 0x10;          // double height
            else if ("D".equals(header)) mode = 0x20;     // double width
            else if ("DH".equals(header)) mode = 0x30;    // double width and height
            else if ("N".equals(header)) mode = 0x08;     // bold (negrita)
            else if ("C".equals(header)) mode = 0x01;     // condensed (font B)
            pn.setPrintMode(mode);
            byte[] data = (line + "\n").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            return pn.printData(data, data.length);
        }

        public int Close_ImPN(String unused) {
            if (pn == null) return 0;
            pn.feedLines(4);
            pn.cutPaper();
            return pn.close();
        }

        public String leeLlave() {
            DeviceCommon reader = new DeviceCommon();
            if (reader.open(DeviceCommon.DEVICE_CMD_IBUTTON_OPEN, DeviceCommon.DEVICE_TYPE_IBUTTON, 1,
                    DeviceCommon.DEVICE_MODE_COMMON, null) != 0) return "Dallas no disponible";
            byte[] rom = new byte[DeviceCommon.DEVICE_BUFLEN_64];
            int r = reader.ioctl(DeviceCommon.DEVICE_CMD_IBUTTON_DATAREAD, new byte[DeviceCommon.DEVICE_BUFLEN_64], 0, rom);
            int len = reader.getresponseLen();
            reader.close(DeviceCommon.DEVICE_CMD_IBUTTON_CLOSE);
            if (r != 0) return "Dallas no disponible";
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < len && i < 8; i++) key.append(String.format("%02X", rom[i]));
            return key.toString();    // 16 hex (family, serial, CRC), or "" when no key is on the reader
        }
    }

    private final Main main = new Main();

    @Test
    public void vr7000TicketReachesCom1() throws Exception {
        assertEquals(0, main.Open_Im("COM1"));
        assertEquals(0, main.Print_Im("TICKET Nº 17  Añadido 2,50€", ""));
        assertEquals(0, main.Close_Im(""));
        assertContains(service.port(1), "TICKET N\u00a7 17  A\u00a4adido 2,50\u00d5\r\n".getBytes("ISO-8859-1"));
        assertContains(service.port(1), (byte) 0x1b, (byte) 'd', (byte) 5, (byte) 0x1b, (byte) 'm');
    }

    @Test
    public void vr200TicketReachesTheBuiltinPrinterAndCloseImClosesIt() throws Exception {
        assertEquals(0, main.Open_ImVR2("VR200"));
        assertEquals(0, main.Print_ImVR2("TOTAL 12,50", ""));
        assertEquals(0, main.Close_Im(""));
        assertContains(service.port(8), "TOTAL 12,50\r\n\u001bd\u0004\u001bm".getBytes("ISO-8859-1"));
    }

    @Test
    public void pat110LineTakesTheHeaderMode() throws Exception {
        Main.ctx = RuntimeEnvironment.getApplication();
        assertEquals(0, main.Open_ImPN("PAT110"));
        assertEquals(0, main.Print_ImPN("TOTAL 12,50", "DH"));
        assertEquals(0, main.Close_ImPN(""));
        assertContains(board.printed(), "\u001b!\u0030TOTAL 12,50\n\u001bd\u0004\u0000\u001bi".getBytes("ISO-8859-1"));
    }

    @Test
    public void leeLlaveAnswersNoKeyOrNoReader() {
        assertEquals("", main.leeLlave());
        DeviceService.stop();
        assertEquals("Dallas no disponible", main.leeLlave());
    }
}
