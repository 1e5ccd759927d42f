/*
 * Drives each printer device class through LinePrinter with one ticket and checks the bytes that
 * reach the device. print opens a LinePrinter on the device, stores a one-image bitmap set, prints
 * TICKET and closes, asserting a 0 result at each step. assertTicket then searches the captured
 * output for the text, the image commands, the barcode digits, the feed and a later ESC 'm'.
 * Serial devices are read back from the rule's COMn capture file, and LAN devices from a
 * Bytes.LanPrinter that records what it received.
 */
package jp.co.dradania.vx.framework.device;

import static jp.co.dradania.vx.framework.device.Bytes.assertContains;
import static jp.co.dradania.vx.framework.device.Bytes.indexOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import jp.co.dradania.vx.framework.device.lineprintertools.LanUp400;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceBuiltin;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceBuiltin200;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmT82;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmT88;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmU220;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTp3250;
import jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400;
import jp.co.dradania.vx.regdevice.comm.DeviceServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** A ticket (text, JAN-13 barcode, stored bitmap 1, feed and cut) on each printer kind. */
@RunWith(RobolectricTestRunner.class)
public class LinePrinterTest {
    @Rule
    public DeviceServiceRule service = new DeviceServiceRule();

    private static final String BARCODE = "s104h80w3a-2t-13d4901234567894e";
    /**
     * The barcode escape carries BARCODE's length before its text, here 31 characters, so the
     * sequence reads ESC "|31R" followed by BARCODE.
     */
    private static final String TICKET = "Hola mundo\r\n\u001b|" + BARCODE.length() + "R" + BARCODE
            + "\u001b|1B\u001b|fP";
    private static final byte ESC = 0x1b;

    private static void print(LinePrinterDeviceBase device) {
        LinePrinter lp = new LinePrinter();
        assertEquals(0, lp.open(device));
        // The image is all black, so each of its pixel bytes is expected as 0xff in the image
        // command that assertTicket searches for.
        Bitmap logo = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        assertEquals(0, lp.setBitmap(new Bitmap[] { logo }));
        assertEquals(0, lp.printNormal(TICKET));
        assertEquals(0, lp.close());
    }

    /**
     * feedLines is the line count expected after ESC 'd', which differs by device. barcode is
     * false for a device whose output must not contain the barcode digits.
     */
    private static void assertTicket(byte[] out, int feedLines, boolean barcode) {
        assertContains(out, "Hola mundo\r\n".getBytes());
        assertContains(out, (byte) 0x1c, (byte) 'q', (byte) 1, (byte) 2, (byte) 0, (byte) 1, (byte) 0,
                (byte) 0xff, (byte) 0xff);
        assertContains(out, (byte) 0x1c, (byte) 'p', (byte) 1);
        // A result above 0 is enough, since the ticket text always comes before the barcode and
        // indexOf gives -1 when the digits are absent.
        assertEquals(barcode, indexOf(out, "4901234567894".getBytes()) > 0);
        assertContains(out, ESC, (byte) 'd', (byte) feedLines);
        // The ESC 'm' sequence must come after the feed. If it is missing, indexOf gives -1 and
        // the comparison fails.
        assertTrue(indexOf(out, new byte[] { ESC, 'm' }) > indexOf(out, new byte[] { ESC, 'd', (byte) feedLines }));
    }

    @Test
    public void up400Serial() throws Exception {
        print(new SerialUp400(SerialUp400.Port.PORT_COM1, SerialUp400.BaudRate.BAUDRATE_9600,
                SerialUp400.BitLen.BITLEN_8, SerialUp400.ParityBit.PARITYBIT_NON, SerialUp400.StopBit.STOPBIT_1,
                SerialUp400.FlowCntl.FLOWCNTL_NON));
        assertTicket(service.port(1), 5, true);
    }

    @Test
    public void up400Lan() throws Exception {
        Bytes.LanPrinter printer = new Bytes.LanPrinter();
        print(new LanUp400(printer.ip(), printer.port()));
        assertTicket(printer.received(), 5, true);
    }

    @Test
    public void tmT82Serial() throws Exception {
        print(new PrinterDeviceTmT82(2, SerialCom.SERIAL_BAUDRATE_9600, 8, 0, 0, 0));
        assertTicket(service.port(2), 5, true);
    }

    @Test
    public void tmT88Lan() throws Exception {
        Bytes.LanPrinter printer = new Bytes.LanPrinter();
        print(new PrinterDeviceTmT88(printer.ip(), printer.port()));
        assertTicket(printer.received(), 5, true);
    }

    @Test
    public void tmU220Serial() throws Exception {
        print(new PrinterDeviceTmU220(3, SerialCom.SERIAL_BAUDRATE_9600, 8, 0, 0, 0));
        assertTicket(service.port(3), 7, false); // the impact printer prints no barcode
    }

    @Test
    public void tp3250Lan() throws Exception {
        Bytes.LanPrinter printer = new Bytes.LanPrinter();
        print(new PrinterDeviceTp3250(printer.ip(), printer.port()));
        assertTicket(printer.received(), 5, true);
    }

    @Test
    public void builtin200() throws Exception {
        print(new PrinterDeviceBuiltin200());
        // Both builtin devices write to COM8 and are expected to feed 4 lines, not the 5 of the
        // external printers.
        assertTicket(service.port(8), 4, true);
    }

    @Test
    public void builtinOnVR200() throws Exception {
        // The model string is set before PrinterDeviceBuiltin is built, and this test expects the
        // same bytes on COM8 as the builtin200 test.
        ShadowBuild.setModel("V-R200");
        print(new PrinterDeviceBuiltin());
        assertTicket(service.port(8), 4, true);
    }
}
