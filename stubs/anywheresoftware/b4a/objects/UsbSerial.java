// Stand-in for the B4A UsbSerial library (a USB-serial adapter driver), as on a machine with no such adapter
// attached: Open finds no device and returns 0, so the caller retries and then reports it.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.BA;

public class UsbSerial {
    /** No adapter: nothing for the user to grant. */
    public boolean HasPermission(int usbPort) {
        return true;
    }

    public void RequestPermission(int usbPort) {
    }

    /** The vendor and product ids to look for: none is attached, so they are not kept. */
    public void SetCustomDevice(int driverType, int vendorId, int productId) {
    }

    /** 0: no device found. */
    public int Open(BA ba, int baudRate, int usbPort) {
        return 0;
    }

    /**
     * Always throws here; B4A's UsbSerial returns the open device's stream.
     */
    public InputStream GetInputStream() throws IOException {
        throw new IOException("No USB serial device is open");
    }

    public OutputStream GetOutputStream() throws IOException {
        throw new IOException("No USB serial device is open");
    }

    public void Close() {
    }
}
