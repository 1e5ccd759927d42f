// Stand-in for B4A's Network library Socket: a TCP client socket that connects in the background and
// raises <event>_Connected(success) on the main thread.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(new Socket());
    }

    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final Socket socket = getObject();
        new Thread(() -> {
            boolean ok = true;
            try {
                socket.connect(new InetSocketAddress(host, port), timeout);
            } catch (IOException e) {
                ba.setLastException(e);
                ok = false;
            }
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_connected", false, new Object[] {ok});
        }).start();
    }

    public boolean getConnected() {
        return IsInitialized() && getObject().isConnected() && !getObject().isClosed();
    }

    public InputStream getInputStream() throws IOException {
        return getObject().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return getObject().getOutputStream();
    }

    /** Closes the socket; the object is then uninitialized until the next Initialize. */
    public void Close() throws IOException {
        if (IsInitialized())
            getObject().close();
        setObject(null);
    }
}
