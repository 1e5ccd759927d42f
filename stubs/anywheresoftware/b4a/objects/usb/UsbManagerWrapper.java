// Stand-in for B4A's USB library UsbManager, with the wrappers of a device, an interface and an endpoint,
// over android.hardware.usb.
package anywheresoftware.b4a.objects.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class UsbManagerWrapper {
    private UsbManager manager;

    public void Initialize() {
        manager = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
    }

    public UsbDeviceWrapper[] GetDevices() {
        UsbDevice[] devices = manager.getDeviceList().values().toArray(new UsbDevice[0]);
        UsbDeviceWrapper[] out = new UsbDeviceWrapper[devices.length];
        for (int i = 0; i < devices.length; i++) {
            out[i] = new UsbDeviceWrapper();
            out[i].setObject(devices[i]);
        }
        return out;
    }

    public boolean HasPermission(UsbDevice device) {
        return manager.hasPermission(device);
    }

    /** Asks the user for access to the device (the system shows its own dialog). */
    public void RequestPermission(UsbDevice device) {
        Context c = BA.applicationContext;
        manager.requestPermission(device, PendingIntent.getBroadcast(c, 0,
                new Intent(c.getPackageName() + ".USB_PERMISSION").setPackage(c.getPackageName()),
                PendingIntent.FLAG_IMMUTABLE));
    }

    /** Opens the device and claims the interface. */
    public UsbDeviceConnectionWrapper OpenDevice(UsbDevice device, UsbInterface intf, boolean forceClaim) {
        UsbDeviceConnection c = manager.openDevice(device);
        c.claimInterface(intf, forceClaim);
        UsbDeviceConnectionWrapper w = new UsbDeviceConnectionWrapper();
        w.connection = c;
        return w;
    }

    public static class UsbDeviceWrapper extends AbsObjectWrapper<UsbDevice> {
        public String getDeviceName() {
            return getObject().getDeviceName();
        }

        public int getDeviceClass() {
            return getObject().getDeviceClass();
        }

        public int getDeviceSubclass() {
            return getObject().getDeviceSubclass();
        }

        public int getDeviceId() {
            return getObject().getDeviceId();
        }

        public int getProductId() {
            return getObject().getProductId();
        }

        public int getVendorId() {
            return getObject().getVendorId();
        }

        public int getInterfaceCount() {
            return getObject().getInterfaceCount();
        }

        public Object GetInterface(int index) {
            return getObject().getInterface(index);
        }
    }

    public static class UsbInterfaceWrapper extends AbsObjectWrapper<UsbInterface> {
        public int getInterfaceClass() {
            return getObject().getInterfaceClass();
        }

        public int getInterfaceSubclass() {
            return getObject().getInterfaceSubclass();
        }

        public int getInterfaceProtocol() {
            return getObject().getInterfaceProtocol();
        }

        public int getEndpointCount() {
            return getObject().getEndpointCount();
        }

        public UsbEndpointWrapper GetEndpoint(int index) {
            UsbEndpointWrapper w = new UsbEndpointWrapper();
            w.setObject(getObject().getEndpoint(index));
            return w;
        }
    }

    public static class UsbEndpointWrapper extends AbsObjectWrapper<UsbEndpoint> {
        public int getEndpointNumber() {
            return getObject().getEndpointNumber();
        }

        public int getDirection() {
            return getObject().getDirection();
        }

        public int getType() {
            return getObject().getType();
        }

        public int getAttributes() {
            return getObject().getAttributes();
        }

        public int getInterval() {
            return getObject().getInterval();
        }

        public int getMaxPacketSize() {
            return getObject().getMaxPacketSize();
        }
    }
}
