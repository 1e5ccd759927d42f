/*
 * Byte-level helpers for device tests: a subarray search, an assertion built on it with a hex dump
 * for failure messages, and LanPrinter. LanPrinter listens on a free loopback port, accepts one
 * connection on a daemon thread and records every byte. It answers a status query, and a test
 * reads what it received after the client closes.
 */
package jp.co.dradania.vx.framework.device;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Test helpers: byte search, and a LAN printer on loopback that answers DLE EOT n with 0x12. */
public final class Bytes {
    private Bytes() {
    }

    /**
     * Returns the first match position: data {1,2,3,2,3} with part {2,3} gives 1. An empty part
     * gives 0, and a part longer than data gives -1.
     */
    public static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void assertContains(byte[] data, byte... part) {
        if (indexOf(data, part) < 0) {
            fail("missing " + hex(part) + " in " + hex(data));
        }
    }

    /**
     * Upper-case, two digits per byte, separated by spaces; %02X prints a Byte unsigned, so (byte)
     * 0xFF gives "FF" and {0x1B,0x21} gives "1B 21".
     */
    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }

    /** A LAN receipt printer: one connection, records what it receives. */
    public static final class LanPrinter {
        private final ServerSocket server;
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private final Thread thread = new Thread(this::serve);

        public LanPrinter() throws IOException {
            // Port 0 lets the system pick a free port, read back through port(); the backlog is 1.
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            thread.setDaemon(true);
            thread.start();
        }

        public InetAddress ip() {
            return server.getInetAddress();
        }

        public int port() {
            return server.getLocalPort();
        }

        private void serve() {
            // Closing the server socket along with the client means only the first connection is
            // ever served.
            try (ServerSocket s = server; Socket c = s.accept()) {
                InputStream in = c.getInputStream();
                OutputStream out = c.getOutputStream();
                // p1 and p2 hold the previous two bytes, so a query is recognised even when it
                // spans several reads.
                int b, p1 = -1, p2 = -1;
                while ((b = in.read()) >= 0) {
                    // Locked because received() reads the buffer from the test thread.
                    synchronized (received) {
                        received.write(b);
                    }
                    // After 10 04 01, for example, 0x12 is sent back; an n outside 1..4 gets no
                    // answer.
                    if (p2 == 0x10 && p1 == 0x04 && b >= 1 && b <= 4) {
                        out.write(0x12);
                        out.flush();
                    }
                    p2 = p1;
                    p1 = b;
                }
            } catch (IOException ignored) {
            }
        }

        /** What the printer received, once the client has closed the connection. */
        public byte[] received() throws InterruptedException {
            // Waits until the client closes, which ends the read loop, but for at most five
            // seconds; after that it returns whatever has arrived.
            thread.join(5000);
            synchronized (received) {
                return received.toByteArray();
            }
        }
    }
}
