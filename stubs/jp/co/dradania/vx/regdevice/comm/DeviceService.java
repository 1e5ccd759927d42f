/*
 * Stand-in for the register's device service (jp.co.dradania.vx.regdevice.comm/.MainService),
 * which DeviceClient / DeviceCommon reach on localhost port 61582. It speaks the same protocol:
 * a 13-byte header (version 2, device type, device number, command, open mode, status as a
 * big-endian int, data length as a big-endian int) and the data; the answer is the header with
 * status and length filled in, followed by its data, in one write.
 *
 * It serves a terminal whose devices are connected and idle:
 *  - serial ports COM1..COM8 (type 5): open, close, connect (send buffer 1280, receive buffer
 *    256), disconnect, write, read, status, end status, control, event control. What is written
 *    to port n is appended to the file "COMn" in the folder given to start(). DSR and CTS are on;
 *    each DLE EOT n (printer status query) written makes the next read answer 0x12 (ready).
 *  - card reader (type 2): reads answer no card (no data); no swipe events.
 *  - drawers 1..4 (type 3): closed until kicked; a kicked drawer reads open.
 *  - RegIO board 1..2 (type 1): serial buffer configuration, get and set.
 *  - system info (type -16): ROM number "STANDIN", software version 1.00, USB serial "0000000000".
 *  - iButton / Dallas key reader (type 4): reads answer no key (no data).
 * Event-watch connections (the first command is not an open) are held without events.
 *
 * Use: DeviceService.start(dir) ... DeviceService.stop(); isRunning() tells whether it listens.
 */
package jp.co.dradania.vx.regdevice.comm;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceService {
	public static final int PORT = 61582;

	private static final int TYPE_REGIO = 1, TYPE_MCR = 2, TYPE_DRAWER = 3, TYPE_IBUTTON = 4, TYPE_SERIAL = 5,
			TYPE_SYSINFO = -16;
	private static final int CMD_OPEN = 1, CMD_CLOSE = 2;
	private static final int SEND_BUFFER = 1280, RECV_BUFFER = 256;
	private static final int OK = 0, ERR_PARAMETER = -1;

	private static ServerSocket server;
	private static File folder;
	private static final List<Socket> clients = new ArrayList<Socket>();
	private static final Map<Integer, SerialPort> ports = new HashMap<Integer, SerialPort>();
	private static final boolean[] drawerOpen = new boolean[5];
	private static byte[] regioConfig;

	private DeviceService() {
	}

	/** Starts listening on localhost:61582; the serial ports' bytes go to files in dir. */
	public static synchronized void start(File dir) throws IOException {
		if (server != null) {
			return;
		}
		dir.mkdirs();
		folder = dir;
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new java.net.InetSocketAddress(InetAddress.getByName("localhost"), PORT));
		server = s;
		Arrays.fill(drawerOpen, false);
		regioConfig = defaultConfig();
		Thread accept = new Thread(() -> acceptLoop(s), "DeviceService");
		accept.setDaemon(true);
		accept.start();
	}

	public static synchronized void stop() {
		if (server == null) {
			return;
		}
		try {
			server.close();
		} catch (IOException ignored) {
		}
		server = null;
		synchronized (clients) {
			for (Socket c : clients) {
				try {
					c.close();
				} catch (IOException ignored) {
				}
			}
			clients.clear();
		}
		synchronized (ports) {
			for (SerialPort p : ports.values()) {
				p.close();
			}
			ports.clear();
		}
	}

	public static synchronized boolean isRunning() {
		return server != null;
	}

	private static void acceptLoop(ServerSocket s) {
		while (!s.isClosed()) {
			try {
				Socket c = s.accept();
				c.setTcpNoDelay(true);
				synchronized (clients) {
					clients.add(c);
				}
				Thread t = new Thread(() -> serve(c), "DeviceService-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void serve(Socket c) {
		try (Socket socket = c) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			boolean first = true;
			while (true) {
				byte[] header = new byte[13];
				in.readFully(header);
				int length = ByteBuffer.wrap(header, 9, 4).getInt();
				byte[] data = new byte[Math.max(0, length)];
				in.readFully(data);
				if (first && header[3] != CMD_OPEN) {
					// event watch: an idle device has no events to send
					while (in.read() >= 0) {
					}
					return;
				}
				first = false;
				ByteBuffer answer = ByteBuffer.allocate(13 + 1500);
				answer.put(header, 0, 13);
				int status = handle(header[1], header[2] & 0xff, header[3] & 0xff, data, answer);
				int answerLength = answer.position() - 13;
				answer.putInt(5, status);
				answer.putInt(9, answerLength);
				out.write(answer.array(), 0, answer.position());
				out.flush();
			}
		} catch (IOException e) {
			// client gone or service stopped
		} finally {
			synchronized (clients) {
				clients.remove(c);
			}
		}
	}

	/** Handles one command; answer data is put after the header in answer. Returns the status. */
	private static int handle(int type, int devno, int cmd, byte[] data, ByteBuffer answer) throws IOException {
		if (cmd == CMD_OPEN) {
			return validDevice(type, devno) ? OK : ERR_PARAMETER;
		}
		if (cmd == CMD_CLOSE) {
			return OK;
		}
		switch (type) {
		case TYPE_SERIAL:
			return serial(port(devno), cmd, data, answer);
		case TYPE_DRAWER:
			if (cmd == 3) {
				drawerOpen[devno] = true;
			} else if (cmd == 4) {
				answer.put((byte) (drawerOpen[devno] ? 1 : 0));
			} else {
				return ERR_PARAMETER;
			}
			return OK;
		case TYPE_REGIO:
			if (cmd == 3) {
				answer.put(regioConfig);
			} else if (cmd == 4 && data.length >= 28) {
				regioConfig = data[0] == 1 ? defaultConfig() : Arrays.copyOf(data, 28);
			} else {
				return ERR_PARAMETER;
			}
			return OK;
		case TYPE_SYSINFO:
			if (cmd != 3 || data.length < 1) {
				return ERR_PARAMETER;
			}
			switch (data[0]) {
			case 0x01:
			case 0x11:
				answer.put("STANDIN".getBytes(StandardCharsets.US_ASCII)).put((byte) 0xFF);
				break;
			case 0x02:
			case 0x12:
				answer.put((byte) 0x01).put((byte) 0x00).put((byte) 0xFF);
				break;
			case 0x21:
				answer.put("0000000000".getBytes(StandardCharsets.US_ASCII));
				break;
			default:
				return ERR_PARAMETER;
			}
			return OK;
		case TYPE_MCR:
		case TYPE_IBUTTON:
			// read: no card swiped / no key on the reader
			return cmd == 3 ? OK : ERR_PARAMETER;
		default:
			return ERR_PARAMETER;
		}
	}

	private static int serial(SerialPort p, int cmd, byte[] data, ByteBuffer answer) throws IOException {
		synchronized (p) {
			switch (cmd) {
			case 3: // connect
				answer.order(ByteOrder.LITTLE_ENDIAN).putInt(SEND_BUFFER).putInt(RECV_BUFFER)
						.order(ByteOrder.BIG_ENDIAN);
				return OK;
			case 5: // write
				p.write(data);
				return OK;
			case 6: // read
				while (!p.rx.isEmpty() && answer.position() - 13 < RECV_BUFFER) {
					answer.put(p.rx.poll());
				}
				return OK;
			case 7: // status: send free, receive free, control lines, errors
				int recvFree = RECV_BUFFER - p.rx.size();
				answer.put((byte) SEND_BUFFER).put((byte) (SEND_BUFFER >> 8));
				answer.put((byte) recvFree).put((byte) (recvFree >> 8));
				answer.put((byte) ((p.control & 0x09) | 0x02 | 0x04)).put((byte) 0);
				return OK;
			case 9: // set control (DTR, RTS)
				p.control = data.length > 0 ? data[0] : 0;
				return OK;
			case 4: // disconnect
			case 8: // end status
			case 0x0B: // event control
			case 0x0C:
			case 0x0D:
				return OK;
			default:
				return ERR_PARAMETER;
			}
		}
	}

	private static boolean validDevice(int type, int devno) {
		switch (type) {
		case TYPE_SERIAL:
			return devno >= 1 && devno <= 8;
		case TYPE_DRAWER:
			return devno >= 1 && devno <= 4;
		case TYPE_REGIO:
		case TYPE_SYSINFO:
			return devno == 1 || devno == 2;
		case TYPE_MCR:
		case TYPE_IBUTTON:
			return devno == 1;
		default:
			return false;
		}
	}

	private static SerialPort port(int devno) {
		synchronized (ports) {
			return ports.computeIfAbsent(devno, n -> new SerialPort(new File(folder, "COM" + n)));
		}
	}

	private static byte[] defaultConfig() {
		ByteBuffer b = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0);
		for (int i = 0; i < 3; i++) {
			b.putInt(SEND_BUFFER).putInt(RECV_BUFFER);
		}
		return b.array();
	}

	private static final class SerialPort {
		final File file;
		final Deque<Byte> rx = new ArrayDeque<Byte>();
		OutputStream out;
		int control;

		SerialPort(File file) {
			this.file = file;
		}

		void write(byte[] data) throws IOException {
			if (out == null) {
				out = new FileOutputStream(file, true);
			}
			out.write(data);
			out.flush();
			for (int i = 0; i + 2 < data.length; i++) {
				if (data[i] == 0x10 && data[i + 1] == 0x04 && data[i + 2] >= 1 && data[i + 2] <= 4
						&& rx.size() < RECV_BUFFER) {
					rx.add((byte) 0x12);
				}
			}
		}

		synchronized void close() {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ignored) {
			}
			out = null;
		}
	}
}
