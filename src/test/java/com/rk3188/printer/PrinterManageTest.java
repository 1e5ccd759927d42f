/*
 * Drives PrinterManage against the temporary board from Pat110Rule and compares the bytes written
 * to its ttyUSB0 file with the expected printer stream. Calls that are rejected, such as the bad
 * barcode and the cut after close, return codes and add no bytes.
 */
package com.rk3188.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PAT-110 through PrinterManage, on the Injection stand-in's ttyUSB0. */
@RunWith(RobolectricTestRunner.class)
public class PrinterManageTest {
    @Rule
    public Pat110Rule board = new Pat110Rule();

    @Test
    public void printsStyledLineBarcodeAndCuts() throws Exception {
        // The rule's sysfs link under rk3188.root is what lets the port lookup find ttyUSB0.
        assertEquals("ttyUSB0", SocketTool.getTtyusbInternal());
        PrinterManage pm = new PrinterManage(RuntimeEnvironment.getApplication());
        assertEquals(0, pm.open());
        assertEquals(0, pm.setPrintMode((byte) 0x08));
        byte[] line = "TOTAL 12,50\n".getBytes("US-ASCII");
        assertEquals(0, pm.printData(line, line.length));
        assertEquals(0, pm.printBarcode(67, "4901234567894".getBytes("US-ASCII")));
        // This call is rejected with 107 and writes nothing, so it is absent from the expected
        // bytes.
        assertEquals(107, pm.printBarcode(67, "4901234567890".getBytes("US-ASCII"))); // wrong check digit
        assertEquals(0, pm.feedLines(4));
        assertEquals(0, pm.cutPaper());
        assertEquals(0, pm.close());
        // Returns 100 once the port is closed, and nothing is written.
        assertEquals(100, pm.cutPaper()); // closed

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(new byte[] { 0x1b, '!', 0x08 });
        expected.write(line);
        // Barcode type 67 followed by the data length, 13 digits.
        expected.write(new byte[] { 0x1d, 'k', 67, 13 });
        expected.write("4901234567894".getBytes("US-ASCII"));
        // What feedLines(4) and cutPaper() are expected to write, in call order.
        expected.write(new byte[] { 0x1b, 'd', 4, 0, 0x1b, 'i', 0 });
        assertArrayEquals(expected.toByteArray(), board.printed());
    }
}
