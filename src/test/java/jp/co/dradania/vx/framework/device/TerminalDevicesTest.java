/*
 * Exercises the register's line display, card reader, drawers, I/O board, system information and
 * serial port through the device service that DeviceServiceRule starts for each test. Each test
 * opens a device, checks the 0 or error results of its calls and closes it. Where a device writes
 * to a port, the bytes are read back with service.port(n) from that port's capture file. The
 * drawer test builds two printer-backed drawer ports, one serial and one over a Bytes.LanPrinter
 * listener.
 */
package jp.co.dradania.vx.framework.device;

import static jp.co.dradania.vx.framework.device.Bytes.assertContains;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.co.dradania.vx.framework.device.lineprintertools.LanUp400;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmT88;
import jp.co.dradania.vx.regdevice.comm.DeviceServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The register's other devices, through the device service. */
@RunWith(RobolectricTestRunner.class)
public class TerminalDevicesTest {
    @Rule
    public DeviceServiceRule service = new DeviceServiceRule();

    @Test
    public void lineDisplayShowsThreeLinesOnCom3() throws Exception {
        LineDisplay display = new LineDisplay();
        assertEquals(0, display.open(LineDisplay.OPENMODE_EXCLUSIVE, null));
        assertEquals(0, display.setText("TOTAL".getBytes(), "12,50".getBytes(), null, 0, 0));
        assertEquals(0, display.close());
        assertContains(service.port(3), "\u001bQATOTAL\r\u001bQB12,50\r\u001bQC\r".getBytes());
    }

    @Test
    public void mcrReadsNoCardWhenIdle() {
        Mcr mcr = new Mcr();
        assertEquals(0, mcr.open(Mcr.OPENMODE_COMMON, null));
        assertEquals(0, mcr.setCallback(() -> { }));
        // Each buffer is sized by the reader's track constant. With no card swiped, readData still
        // returns 0 and leaves track 2 all zero bytes.
        byte[] t1 = new byte[Mcr.MCR_LEN_TRACK1], t2 = new byte[Mcr.MCR_LEN_TRACK2], t3 = new byte[Mcr.MCR_LEN_TRACK3];
        assertEquals(0, mcr.readData(t1, t2, t3));
        assertArrayEquals(new byte[Mcr.MCR_LEN_TRACK2], t2);
        assertEquals(0, mcr.close());
    }

    @Test
    public void regIODrawerKicksDrawer() {
        RegIODrawerPort drawers = new RegIODrawerPort(RegIODrawerPort.OPENMODE_COMMON, null);
        assertEquals(0, drawers.open());
        boolean[] open = new boolean[1];
        // Drawer 2 reports closed at the start and open only after setOpen(2).
        assertEquals(0, drawers.getStatus(2, open));
        assertFalse(open[0]);
        assertEquals(0, drawers.setOpen(2));
        assertEquals(0, drawers.getStatus(2, open));
        assertTrue(open[0]);
        // Drawer 5 is outside the range the port accepts, so it returns ERR_PARAMETER rather than
        // 0.
        assertEquals(RegIODrawerPort.Response.ERR_PARAMETER, drawers.setOpen(5));
        assertEquals(0, drawers.close());
    }

    @Test
    public void printerDrawerPortsSendDrawerKick() throws Exception {
        assertEquals(0, new LinePrinterDrawerPort(new PrinterDeviceTmT88(1, SerialCom.SERIAL_BAUDRATE_9600, 8, 0, 0, 0))
                .setOpen(2));
        // setOpen(2) on the serial printer's drawer port sends ESC 'p' with pin byte 1 and two
        // timing bytes of 100 on COM1.
        assertContains(service.port(1), (byte) 0x1b, (byte) 'p', (byte) 1, (byte) 100, (byte) 100);
        Bytes.LanPrinter up400 = new Bytes.LanPrinter();
        assertEquals(0, new Up400DrawerPort(new LanUp400(up400.ip(), up400.port())).setOpen(1));
        // setOpen(1) on the LAN drawer port sends pin byte 0. 'd' is 100, so the timing bytes
        // match the serial case.
        assertContains(up400.received(), (byte) 0x1b, (byte) 'p', (byte) 0, (byte) 'd', (byte) 'd');
    }

    @Test
    public void regIOBoardSerialConfigurationRoundTrip() {
        RegIOBoard board = new RegIOBoard();
        assertEquals(0, board.open(RegIOBoard.DEVICE_REGIO_NO1, RegIOBoard.OPENMODE_COMMON, null));
        // getSerialConfiguration fills a caller-sized array of three entries. Here entries 1 and 2
        // are changed and written back, while entry 0 must come back unchanged.
        RegIOBoard.SerialConfig[] config = new RegIOBoard.SerialConfig[3];
        assertEquals(0, board.getSerialConfiguration(config));
        config[1].sendBufferSize = 4096;
        config[2].recvBufferSize = 512;
        assertEquals(0, board.setSerialConfiguration(config));
        RegIOBoard.SerialConfig[] read = new RegIOBoard.SerialConfig[3];
        assertEquals(0, board.getSerialConfiguration(read));
        assertEquals(4096, read[1].sendBufferSize);
        assertEquals(512, read[2].recvBufferSize);
        assertEquals(config[0].sendBufferSize, read[0].sendBufferSize);
        assertEquals(0, board.close());
    }

    @Test
    public void regIOSystemInfoReadsVersions() {
        RegIOSystemInfo info = new RegIOSystemInfo();
        assertEquals(0, info.open(RegIOSystemInfo.DEVICE_REGIO_NO1, RegIOSystemInfo.OPENMODE_COMMON, null));
        String[] res = new String[1];
        assertEquals(0, info.getAdminInfo(RegIOSystemInfo.AdminInfo.SOFTID_MAIN, RegIOSystemInfo.AdminInfo.VERTYPE_ROMNO, res));
        // The admin info strings are those the device service reports for each software id and
        // version type.
        assertEquals("STANDIN", res[0]);
        assertEquals(0, info.getAdminInfo(RegIOSystemInfo.AdminInfo.SOFTID_BOOTER, RegIOSystemInfo.AdminInfo.VERTYPE_SOFTVER, res));
        assertEquals("10", res[0]);
        assertEquals(0, info.close());
    }

    @Test
    public void serialComWritesReadsAndReportsLines() throws Exception {
        SerialCom com = new SerialCom();
        assertEquals(0, com.open(SerialCom.SERIAL_TYPE_COM4, SerialCom.OPENMODE_EXCLUSIVE, null));
        assertEquals(0, com.connectCom(SerialCom.SERIAL_BAUDRATE_19200, 8, 0, 0, 0));
        assertEquals(0, com.setControl(SerialCom.SERIAL_IO_DTR | SerialCom.SERIAL_IO_RTS));
        // The five written bytes must reach COM4 exactly as given.
        assertEquals(0, com.writeData(new byte[] { 'O', 'K', 0x10, 0x04, 0x01 }, 5));
        SerialCom.Status status = com.new Status();
        assertEquals(0, com.getStatus(status));
        assertTrue(status.DTR && status.DSR && !status.hasError());
        byte[] answer = new byte[8];
        // readData returns the number of bytes read, here the single byte 0x12 that the service
        // answers with.
        assertEquals(1, com.readData(answer));
        assertEquals(0x12, answer[0]);
        assertEquals(0, com.getEndStatus());
        // A 2000-byte write is rejected with ERR_PARAMETER.
        assertEquals(SerialCom.Response.ERR_PARAMETER, com.writeData(new byte[2000], 2000));
        assertEquals(0, com.disconnectCom());
        assertEquals(0, com.close());
        // COM4 holds only the first five bytes, so the rejected 2000-byte write sent nothing.
        assertArrayEquals(new byte[] { 'O', 'K', 0x10, 0x04, 0x01 }, service.port(4));
    }
}
