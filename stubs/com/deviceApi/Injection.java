/*
 * Stand-in for com.deviceApi.Injection, the RK3188 board's native (JNI) serial port that
 * PrinterManage (PARTNER PAT-110 printer) uses. No native code: the port is a file.
 *
 * SerialLocalPortopen("/dev/ttyUSB0", ...) opens <rk3188.root>/dev/ttyUSB0 for appending; the
 * system property rk3188.root (default empty, i.e. the real /dev) is the same one SocketTool puts
 * in front of /sys, so a run or test gives the board a printer by creating
 * <root>/sys/bus/usb-serial/devices/ttyUSB0 (a link through .../1-1.3.3:1.0/...) and the file
 * <root>/dev/ttyUSB0. Opening a path that does not exist fails (-1), as on the board.
 * Everything written is appended to that file. Reads answer as an idle ESC/POS printer: one
 * status byte 0x12 ("ready") for each DLE EOT n written, otherwise nothing.
 */
package com.deviceApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

public class Injection {
	private static OutputStream port;
	private static final Deque<Byte> replies = new ArrayDeque<Byte>();

	public Injection() {
	}

	public synchronized int SerialLocalPortopen(String devPath, int baud, int dataBits, int stopBits,
			int parity, int flow, int mode) {
		File dev = new File(System.getProperty("rk3188.root", "") + devPath);
		if (port != null || !dev.exists()) {
			return -1;
		}
		try {
			port = new FileOutputStream(dev, true);
		} catch (IOException e) {
			return -1;
		}
		return 1;
	}

	public synchronized int SerialLocalPortclose() {
		if (port == null) {
			return -1;
		}
		try {
			port.close();
		} catch (IOException e) {
			return -1;
		} finally {
			port = null;
			replies.clear();
		}
		return 0;
	}

	public int SerialLocalPortwrite(byte[] data) {
		return SerialPortwriteLength(data, data.length);
	}

	public int SerialLocalPortwriteLength(byte[] data, int length) {
		return SerialPortwriteLength(data, length);
	}

	public int SerialLocalPortread(byte[] buf, int length, int timeoutMs) {
		return SerialPortread(buf, length, timeoutMs);
	}

	/** Printer status as the board's driver reports it; an idle printer reports none (0). */
	public int LocalPortPrnGetStatus() {
		return port == null ? -1 : 0;
	}

	public static synchronized int SerialPortwriteLength(byte[] data, int length) {
		if (port == null) {
			return -1;
		}
		int n = Math.max(0, Math.min(length, data.length));
		try {
			port.write(data, 0, n);
			port.flush();
		} catch (IOException e) {
			return -1;
		}
		for (int i = 0; i + 2 < n; i++) {
			if (data[i] == 0x10 && data[i + 1] == 0x04 && data[i + 2] >= 1 && data[i + 2] <= 4) {
				replies.add((byte) 0x12);
			}
		}
		return n;
	}

	public static synchronized int SerialPortread(byte[] buf, int length, int timeoutMs) {
		if (port == null) {
			return -1;
		}
		int n = 0;
		while (n < Math.min(length, buf.length) && !replies.isEmpty()) {
			buf[n++] = replies.poll();
		}
		return n;
	}
}
