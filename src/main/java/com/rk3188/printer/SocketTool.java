package com.rk3188.printer;

import java.io.File;
import java.io.IOException;

/**
 * 查找内置打印机的串口 (finds the tty of the built-in printer).
 * <p>
 * The printer is a USB-serial device on the board's internal USB port 1-1.3.3 (or 1-1.3.4):
 * like {@code ls -l /sys/bus/usb-serial/devices/ | grep 1-1.3.3:1.0}, the entry whose link
 * leads through that USB interface gives the tty name. The system property
 * {@code rk3188.root} (default empty) is put in front of the sysfs path, so that a run
 * without the board can show a device.
 */
public class SocketTool {
	private static final String USB_SERIAL_DEVICES = "/sys/bus/usb-serial/devices/";
	private static final String[] PRINTER_INTERFACES = { "1-1.3.3:1.0", "1-1.3.4:1.0" };

	/**
	 * @return the tty name (for example "ttyUSB0"), or the literal "error" when there is none
	 */
	public static String getTtyusbInternal() {
		// A missing sysfs directory makes listFiles return null, and the result is "error".
		File[] devices = new File(System.getProperty("rk3188.root", "") + USB_SERIAL_DEVICES).listFiles();
		if (devices != null) {
			// Interfaces are the outer loop and devices the inner one, so 1-1.3.3 wins when both
			// ports carry a device.
			for (String usbInterface : PRINTER_INTERFACES) {
				for (File device : devices) {
					try {
						// The slashes on both sides make the name match one whole path component
						// only.
						if (device.getCanonicalPath().contains("/" + usbInterface + "/")) {
							return device.getName();
						}
					} catch (IOException e) {
						// unreadable entry: not the printer
					}
				}
			}
		}
		return "error";
	}
}
