// Stand-in for B4A's RandomAccessFile library AsyncStreams: a reader thread raising <event>_NewData(bytes)
// and a writer thread sending the queued Writes; a failure raises <event>_Error (LastException holds it).
// All events come on the main thread.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
    private Streams streams;

    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        streams = new Streams(ba, in, out, eventName.toLowerCase(BA.cul));
    }

    public boolean IsInitialized() {
        return streams != null && !streams.closed;
    }

    public void Write(byte[] data) throws IOException {
        if (!IsInitialized())
            throw new IOException("AsyncStreams is closed");
        // B4A's Write returns a boolean and gives False when its queue is full. This stub's queue
        // has no limit and returns nothing.
        streams.pending.incrementAndGet();
        streams.queue.add(data);
    }

    /** Writes queued and not yet sent, the one being sent included. */
    public int getOutputQueueSize() {
        return IsInitialized() ? streams.pending.get() : 0;
    }

    /** Stops both threads and closes the streams; the queued data is dropped. */
    public void Close() {
        if (streams != null)
            streams.close();
    }

    /** The streams of one Initialize, with their two threads. */
    private class Streams {
        final BA ba;
        final String eventName;
        final InputStream in;
        final OutputStream out;
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
        final AtomicInteger pending = new AtomicInteger();
        final Thread writer = new Thread(this::write);
        volatile boolean closed;

        Streams(BA ba, InputStream in, OutputStream out, String eventName) {
            this.ba = ba;
            this.in = in;
            this.out = out;
            this.eventName = eventName;
            Thread reader = new Thread(this::read);
            reader.setDaemon(true);
            writer.setDaemon(true);
            reader.start();
            writer.start();
        }

        void read() {
            byte[] buffer = new byte[8192];
            try {
                int n;
                // At end of stream (read gives -1) this stub's reader just stops, raising no event
                // and leaving the streams open. B4A's AsyncStreams raises <event>_Terminated at
                // that point.
                while ((n = in.read(buffer)) >= 0) {
                    if (n > 0)
                        raise("_newdata", Arrays.copyOf(buffer, n));
                }
            } catch (IOException e) {
                failed(e);
            }
        }

        void write() {
            try {
                while (true) {
                    out.write(queue.take());
                    out.flush();
                    pending.decrementAndGet();
                }
            } catch (InterruptedException e) {
                // closed
            } catch (IOException e) {
                failed(e);
            }
        }

        void failed(IOException e) {
            if (closed)
                return;
            ba.setLastException(e);
            close();
            raise("_error");
        }

        void raise(String event, Object... params) {
            ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, eventName + event, false, params);
        }

        synchronized void close() {
            if (closed)
                return;
            closed = true;
            writer.interrupt();
            for (java.io.Closeable c : new java.io.Closeable[] {in, out}) {
                try {
                    c.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }
}
