// Stand-in for B4A's Net library FTP client, over Apache Commons Net. Transfers run one after the other on a
// background thread, on one connection opened at the first; progress and completion are raised on the main thread.
package anywheresoftware.b4a.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.io.CopyStreamAdapter;

import anywheresoftware.b4a.BA;

public class FTPWrapper {
    private String eventName, host, user, password;
    private int port;
    private boolean passive;
    private FTPClient client;
    private ExecutorService worker;

    public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
        this.eventName = eventName.toLowerCase(BA.cul);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        client = new FTPClient();
        worker = Executors.newSingleThreadExecutor();
    }

    public void setPassiveMode(boolean passive) {
        this.passive = passive;
    }

    /** Raises <event>_UploadProgress(remotePath, uploaded, total) while sending and <event>_UploadCompleted(remotePath, success). */
    public void UploadFile(final BA ba, final String dir, final String fileName, final boolean asciiFile,
            final String remotePath) {
        final FTPClient ftp = client;
        // UploadFile returns nothing in this stub. B4A's UploadFile returns an object that callers
        // can wait on with Wait For. Here the UploadCompleted event is the only way to learn the
        // result.
        worker.execute(() -> {
            boolean ok = false;
            final long length = new File(dir, fileName).length();
            try (InputStream in = new FileInputStream(new File(dir, fileName))) {
                connect(ftp);
                ftp.setFileType(asciiFile ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
                ftp.setCopyStreamListener(new CopyStreamAdapter() {
                    private long last;

                    @Override
                    public void bytesTransferred(long total, int bytes, long streamSize) {
                        if (total == length || System.currentTimeMillis() - last >= 100) {
                            last = System.currentTimeMillis();
                            raise(ba, "_uploadprogress", remotePath, total, length);
                        }
                    }
                });
                ok = ftp.storeFile(remotePath, in);
                if (!ok)
                    throw new IOException(ftp.getReplyString().trim());
            } catch (IOException e) {
                ba.setLastException(e);
            }
            raise(ba, "_uploadcompleted", remotePath, ok);
        });
    }

    private void connect(FTPClient ftp) throws IOException {
        if (ftp.isConnected())
            return;
        ftp.connect(host, port);
        if (!ftp.login(user, password)) {
            String reply = ftp.getReplyString().trim();
            ftp.disconnect();
            throw new IOException(reply);
        }
        if (passive)
            ftp.enterLocalPassiveMode();
        else
            ftp.enterLocalActiveMode();
    }

    private void raise(BA ba, String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }

    /** Drops the connection at once, with any transfer under way or queued. */
    public void CloseNow() throws IOException {
        worker.shutdownNow();
        client.disconnect();
    }
}
