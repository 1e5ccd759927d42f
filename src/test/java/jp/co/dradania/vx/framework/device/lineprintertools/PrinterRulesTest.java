package jp.co.dradania.vx.framework.device.lineprintertools;

import static jp.co.dradania.vx.framework.device.Bytes.assertContains;
import static jp.co.dradania.vx.framework.device.Bytes.indexOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jp.co.dradania.vx.framework.device.LinePrinter;
import jp.co.dradania.vx.framework.device.SerialCom;
import jp.co.dradania.vx.regdevice.comm.DeviceService;
import jp.co.dradania.vx.regdevice.comm.DeviceServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinterRulesTest {
    @Rule
    public DeviceServiceRule service = new DeviceServiceRule();

    @Test
    public void qrRasterDecodesToTheData() throws Exception {
        String text = "https://tienda.example/t?id=Año-42";
        QREncode qr = new QREncode(new Encoding("ISO-8859-1"));
        int[] bytesPerLine = new int[1], lines = new int[1];
        byte[] raster = new byte[qr.getBufSize(4, bytesPerLine, lines)];
        qr.DevelopQRCode(text, raster, 4);
        int width = bytesPerLine[0] * 8, height = lines[0];
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            boolean black = (raster[(i / width) * bytesPerLine[0] + (i % width) / 8] & (0x80 >> (i % 8))) != 0;
            pixels[i] = black ? 0xff000000 : 0xffffffff;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))), hints).getText();
        assertEquals(text, decoded);
        assertEquals(196, height); // (41 modules + 2 x 4 quiet zone) x 4 dots
        assertEquals((384 - 196) / 2, qr.getLeftMergin(4));
    }

    @Test
    public void vr200ConverterWritesSpanishInPc858() {
        List<byte[]> out = new ConvertBuiltinPrinter200("ISO-8859-1").printNormal(new ArrayList<byte[]>(), "Año café €");
        assertArrayEquals(new byte[] { 0x41, (byte) 0xA4, 0x6F, 0x20, 0x63, 0x61, 0x66, (byte) 0x82, 0x20, (byte) 0xD5 },
                out.get(0));
    }

    @Test
    public void aCharsetNameReadAtRunTimeStillMapsToPc858() {
        assertArrayEquals(new byte[] { (byte) 0xD5 }, Encoding.getConvertedBytes("€", new String("ISO-8859-1")));
    }

    @Test
    public void anEscapeThatIsNoCommandIsPrintedAsText() {
        List<byte[]> out = new ConvertTmT88("ISO-8859-1").printNormal(new ArrayList<byte[]>(), "A\u001bB");
        assertArrayEquals("A\u001bB".getBytes(), out.get(0));
    }

    @Test
    public void lineCharsCentreTheTextOrAreRejected() throws Exception {
        printLine(40, SerialUp400.Port.PORT_COM1);
        printLine(100, SerialUp400.Port.PORT_COM2);
        assertContains(service.port(1), (byte) 0x1d, (byte) 'L', (byte) 26, (byte) 0); // (44 - 40) / 2 x 13 dots
        assertContains(service.port(2), (byte) 0x1d, (byte) 'L', (byte) 0, (byte) 0);  // wider than the paper
    }

    private static void printLine(int lineChars, SerialUp400.Port port) {
        SerialUp400 up400 = new SerialUp400(port, SerialUp400.BaudRate.BAUDRATE_9600, SerialUp400.BitLen.BITLEN_8,
                SerialUp400.ParityBit.PARITYBIT_NON, SerialUp400.StopBit.STOPBIT_1, SerialUp400.FlowCntl.FLOWCNTL_NON);
        up400.setLineChars(lineChars);
        LinePrinter lp = new LinePrinter();
        assertEquals(0, lp.open(up400));
        assertEquals(0, lp.printNormal("x\r\n"));
        assertEquals(0, lp.close());
    }

    @Test
    public void aPrinterSearchAsksForStatusThenModel() throws Exception {
        new SerialPrinterInfo() {
            @Override
            protected SerialCom getDeviceInstance() {
                cancel(); // the first port and speed only
                return super.getDeviceInstance();
            }
        }.search();
        assertTrue(indexOf(service.port(1), new byte[] { 0x10, 0x04, 1 }) < indexOf(service.port(1), new byte[] { 0x1d, 'I', 67 }));
    }

    @Test
    public void aFailedOpenOrAReadBeforeOpenIsAnError() {
        assertEquals(-2, new PrinterDeviceEscPos(InetAddress.getLoopbackAddress(), 9100).read(new byte[4]));
        DeviceService.stop();
        assertTrue(new PrinterDeviceBuiltin200().open() < 0);
    }

    @Test
    public void vr200HoldsTextUntilAFeed() throws Exception {
        LinePrinter lp = new LinePrinter();
        assertEquals(0, lp.open(new PrinterDeviceBuiltin200()));
        assertEquals(0, lp.printNormal("Hola\r\n"));
        assertEquals(-1, indexOf(service.port(8), "Hola".getBytes()));
        assertEquals(0, lp.printNormal("\u001b|3lF"));
        assertTrue(indexOf(service.port(8), "Hola\r\n\u001bd\u0003".getBytes()) > 0);
        assertEquals(0, lp.close());
    }
}
