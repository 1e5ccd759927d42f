// Stand-in for B4A's USB library UsbDeviceConnection: an open device, through its public field connection.
package anywheresoftware.b4a.objects.usb;

import android.hardware.usb.UsbDeviceConnection;

public class UsbDeviceConnectionWrapper {
    public UsbDeviceConnection connection;

    public int ControlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
            int timeout) {
        return connection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
    }

    /** Nothing listens: StartListening (bulk reads in the background) is never called by the app. */
    public void StopListening() {
    }

    public void CloseSynchronous() {
        connection.close();
    }
}
