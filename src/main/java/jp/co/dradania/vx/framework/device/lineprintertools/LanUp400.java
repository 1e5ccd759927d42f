/*
 * Drives the printer over a TCP socket. open connects, wraps the socket streams, sets a read
 * timeout and sends a short reset. write asks getStatus first and sends data only when that
 * returns 0. getStatus queries the printer with DLE EOT requests and moves from the general status
 * to more specific ones depending on each reply. close flushes and releases everything. Each
 * public operation runs its work on a new thread and joins it, so the caller blocks until it
 * finishes. Results come back through the openRes, closeRes, getStatusRes and writeRes fields, and
 * write failures are also stored in mLastError.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class LanUp400 extends DeviceUp400 {

  // Timeout of data communication
  private static final int TIMEOUT = 1000;
  /**
   * TIMEOUT is the socket read timeout in milliseconds, set in open. The polling loops retry
   * TIMEOUT_MAXCNT times with a TIMEOUT_SLEEPTIME pause between tries, which is 200 × 5 ms, about
   * one second of sleeping in total.
   */
  private static final int TIMEOUT_MAXCNT = 200;
  private static final int TIMEOUT_SLEEPTIME = 5;

  // Printer status request
  private static final byte DLE = 0x10;
  private static final byte EOT = 0x04;

  private static final byte ESC = (byte) 0x1B;
  private static final byte GS = (byte) 0x1D;
  /**
   * Connection state: set by open, cleared by close, and used by every status and write method.
   */
  private int mPort;
  private InetAddress mIp;
  private Socket mSocket;
  private BufferedOutputStream mOut;
  private BufferedInputStream mIn;

  /**
   * Written by worker threads and read by the caller after join(); join() makes the thread's
   * writes visible to the caller.
   */
  private int openRes;
  private int closeRes;
  private int getStatusRes;
  private int writeRes;

  /**
   * Only stores the address and port; no connection is made until open.
   */
  public LanUp400(InetAddress aDeviceName, int aPort) {

    mPort = 0;
    mSocket = null;
    mOut = null;
    mIn = null;

    openRes = 0;
    closeRes = 0;
    getStatusRes = 0;
    writeRes = 0;

    mIp = aDeviceName;
    mPort = aPort;
  }

  /**
   * Closes the interface of device.
   *
   */
  @Override
  public int close() {

    // Returns -2 if nothing is open. Otherwise it returns 0 even when flush or close throw,
    // because those errors are only logged.
    closeRes = 0;

    // Try closing the device.
    Thread t =
        new Thread() {
          @Override
          public void run() {
            if (mSocket == null) {
              Log.e(getClass().getSimpleName(), "The device is not open.");
              closeRes = -2;
              return;
            }

            // The buffered output is flushed before closing so that queued bytes are sent first.
            // Each stream is set to null afterwards, so a later write fails with "not open".
            if (mOut != null) {
              try {
                mOut.flush();
              } catch (IOException e) {
                Log.e(this.getClass().getSimpleName(), "Stream flush error.");
              }
              try {
                mOut.close();
              } catch (IOException e) {
                Log.e(this.getClass().getSimpleName(), "Stream close error.");
              }
              mOut = null;
            }
            if (mIn != null) {
              try {
                mIn.close();
              } catch (IOException e) {
                Log.e(this.getClass().getSimpleName(), "Stream close error.");
              }
              mIn = null;
            }

            try {
              mSocket.close();
            } catch (IOException ex) {
              Log.e(this.getClass().getSimpleName(), "Socket close error.");
            }
            mSocket = null;
          }
        };

    t.start();
    try {
      t.join();
    } catch (InterruptedException e) {}

    return closeRes;
  }

  /**
   * Gets the error status of device. Read the error status of the printer. <br>
   * return int 0: No trouble Non0: Error (Paper,cover open)
   */
  protected int getErrorStatus() {

    // Maps the first reply byte to a code. The first matching bit wins: 0x08 gives -103, 0x20
    // gives -116, 0x40 gives -106. For example, a reply of 0x28 gives -103.
    if (mOut == null) {
      mLastError = -2;
      Log.e(this.getClass().getSimpleName(), "The device is not open.");
    }

    ByteArrayOutputStream st = new ByteArrayOutputStream();

    // DLE EOT n 10 04 03
    // Transmit error status
    st.write(DLE);
    st.write(EOT);
    st.write(3);

    try {
      if (mSocket.isConnected()) {
        mOut.write(st.toByteArray());
        mOut.flush();
        int cnt = 0;
        // Each read blocks up to TIMEOUT. If it times out, it throws SocketTimeoutException, which
        // is an IOException, and the method returns -117. A read that returns 0 or -1 leads to a 5
        // ms sleep and a retry, and after 200 tries the method returns -109. Only response[0] is
        // examined.
        while (true) {
          byte[] response = new byte[10];
          int byteread = mIn.read(response);
          if (byteread > 0) {
            if ((response[0] & 0x08) != 0) {
              return -103;
            } else if ((response[0] & 0x20) != 0) {
              return -116;
            } else if ((response[0] & 0x40) != 0) {
              return -106;
            } else {
              return 0;
            }
          }
          cnt++;
          if (cnt >= TIMEOUT_MAXCNT) {
            break;
          }
          try {
            Thread.sleep(TIMEOUT_SLEEPTIME);
          } catch (InterruptedException e) {
            // do nothing
          }
        }
        return -109;
      }
      return -109;
    } catch (IOException e) {
      return -117;
    }
  }

  /**
   * Gets the off-line status of device. Read the off-line status of the printer. <br>
   * return int 0: No trouble Non0: Error (Paper,cover open)
   */
  protected int getOfflineStatus() {

    // Off-line reply bits in order: 0x08 gives -112, 0x04 gives -108, 0x20 gives -104, 0x40 gives
    // -117. An I/O error also returns -117, so getStatus treats both cases the same way.
    if (mOut == null) {
      mLastError = -2;
      Log.e(this.getClass().getSimpleName(), "The device is not open.");
    }

    ByteArrayOutputStream st = new ByteArrayOutputStream();

    // DLE EOT n 10 04 02
    // Transmit off-line status
    st.write(DLE);
    st.write(EOT);
    st.write(2);

    try {
      if (mSocket.isConnected()) {
        mOut.write(st.toByteArray());
        mOut.flush();
        int cnt = 0;
        while (true) {
          byte[] response = new byte[10];
          int byteread = mIn.read(response);
          if (byteread > 0) {
            if ((response[0] & 0x08) != 0) {
              return -112;
            } else if ((response[0] & 0x04) != 0) {
              return -108;
            } else if ((response[0] & 0x20) != 0) {
              return -104;
            } else if ((response[0] & 0x40) != 0) {
              return -117;
            } else {
              return 0;
            }
          }
          cnt++;
          if (cnt >= TIMEOUT_MAXCNT) {
            break;
          }
          try {
            Thread.sleep(TIMEOUT_SLEEPTIME);
          } catch (InterruptedException e) {
            // do nothing
          }
        }
        return -109;
      }
      return -109;
    } catch (IOException e) {
      return -117;
    }
  }

  /**
   * Gets the paper-end status of device. Read the paper-end status of the printer. <br>
   * The printer transmits the printer status. <br>
   * Read the paper roll end detector status of the printer. <br>
   * return int 0: No trouble Non0: Error (Paper,cover open)
   */
  protected int getPaperStatus() {

    // Paper reply: any bit in 0x60 gives -103, otherwise any bit in 0x0C gives -106. For example,
    // 0x0C gives -106.
    if (mOut == null) {
      mLastError = -2;
      Log.e(this.getClass().getSimpleName(), "The device is not open.");
    }

    ByteArrayOutputStream st = new ByteArrayOutputStream();

    // DLE EOT n 10 04 04
    // Transmit paper status
    st.write(DLE);
    st.write(EOT);
    st.write(4);

    try {
      if (mSocket.isConnected()) {
        mOut.write(st.toByteArray());
        mOut.flush();
        int cnt = 0;
        while (true) {
          byte[] response = new byte[10];
          int byteread = mIn.read(response);
          if (byteread > 0) {
            if ((response[0] & 0x60) != 0) {
              return -103;
            } else if ((response[0] & 0x0C) != 0) {
              return -106;
            } else {
              return 0;
            }
          }
          cnt++;
          if (cnt >= TIMEOUT_MAXCNT) {
            break;
          }
          try {
            Thread.sleep(TIMEOUT_SLEEPTIME);
          } catch (InterruptedException e) {
            // do nothing
          }
        }
        return -109;
      }
      return -109;
    } catch (IOException e) {
      return -117;
    }
  }

  /**
   * Gets the printer status of device. Read the printer status. <br>
   * return int 0: No trouble Non0: Printer is off-line
   */
  protected int getPrinterStatus() {

    // Only bit 0x08 is tested. The resulting -108 is the signal that makes getStatus go on to the
    // off-line query.
    if (mOut == null) {
      mLastError = -2;
      Log.e(this.getClass().getSimpleName(), "The device is not open.");
    }

    ByteArrayOutputStream st = new ByteArrayOutputStream();

    // DLE EOT n 10 04 01
    // Transmit printer status
    st.write(DLE);
    st.write(EOT);
    st.write(1);

    try {
      if (mSocket.isConnected()) {
        mOut.write(st.toByteArray());
        mOut.flush();
        int cnt = 0;
        while (true) {
          byte[] response = new byte[10];
          int byteread = mIn.read(response);
          if (byteread > 0) {
            if ((response[0] & 0x08) != 0) {
              return -108;
            } else {
              return 0;
            }
          }
          cnt++;
          if (cnt >= TIMEOUT_MAXCNT) {
            break;
          }
          try {
            Thread.sleep(TIMEOUT_SLEEPTIME);
          } catch (InterruptedException e) {
            // do nothing
          }
        }
        return -109;
      }
      return -109;
    } catch (IOException e) {
      return -117;
    }
  }

  /**
   * Gets the status of device. Read the printer status.
   * return int 0: No trouble Non0: error
   */
  @Override
  public int getStatus() {

    // A 0 printer status means success. Any other result except -108 (for example -109) is
    // reported as -108. After -108 the off-line status decides the answer: -112 and -104 pass
    // through, -117 leads to the error query, and anything else becomes -108. For example, printer
    // -108 followed by off-line -112 gives -112.
    getStatusRes = 0;

    // Try reading the status.
    Thread t =
        new Thread() {
          @Override
          public void run() {
            if (mOut == null) {
              Log.e(getClass().getSimpleName(), "The device is not open.");
              getStatusRes = -2;
              return;
            }

            // Acquire the printer status
            int ret = getPrinterStatus();
            if (ret == 0) {
              getStatusRes = 0;
              return;
            }

            if (ret == -108) {
              // off-line status
              ret = getOfflineStatus();
              if (ret == -117) {
                // error events acquisition
                ret = getErrorStatus();
                if (ret == -117) {
                  getStatusRes = -108;
                  return;
                } else {
                  getStatusRes = ret;
                  return;
                }
              } else if (ret == -104) {
                // paper-end status
                getPaperStatus();
                getStatusRes = -104;
                return;
              } else if (ret == -112) {
                // Cover open
                getStatusRes = -112;
                return;
              } else {
                getStatusRes = -108;
                return;
              }
            } else {
              getStatusRes = -108;
              return;
            }
          }
        };

    t.start();
    try {
      t.join();
    } catch (InterruptedException e) {}

    return getStatusRes;
  }

  @Override
  public void init() throws IOException {
    // Goes through write, so a non-zero status makes init throw without sending the commands.
    write(initCmd());
  }

  /**
   * Opens the interface of device.
   *
   */
  @Override
  public int open() {

    // Try to open the device.
    Thread t =
        new Thread() {
          @Override
          public void run() {
            try {
              openRes = 0;
              // openRes is reset inside the thread. The Socket constructor connects or throws, and
              // a throw gives -109.
              mSocket = new Socket(mIp, mPort);
              if (mSocket.isConnected()) {
                mOut = new BufferedOutputStream(mSocket.getOutputStream());
                mIn = new BufferedInputStream(mSocket.getInputStream());
                mSocket.setSoTimeout(TIMEOUT);
                openRes = openInit();
                if (openRes != 0) {
                  // close starts and joins its own thread from inside this worker and clears the
                  // socket and streams. openRes keeps the openInit code.
                  close();
                }
              } else {
                mSocket = null;
                openRes = -109;
              }
            } catch (IOException ex) {
              openRes = -109;
              return;
            }
          }
        };

    t.start();
    try {
      t.join();
    } catch (InterruptedException e) {}

    return openRes;
  }

  /**
   * Initialize a printer.
   */
  protected int openInit() {

    // Sends only ESC @ and GS a 0, a shorter sequence than initCmd. It returns 0 once the bytes
    // are flushed and -109 if the socket is not connected or the write fails.
    ByteArrayOutputStream st = new ByteArrayOutputStream();

    // 001 ESC @
    // Initialize printer
    st.write(ESC);
    st.write('@');

    // 002GS a n
    st.write(GS);
    st.write('a');
    st.write(0);
    try {
      if (mSocket.isConnected()) {
        mOut.write(st.toByteArray());
        mOut.flush();
        return 0;
      }
      return -109;
    } catch (IOException ex) {

    }
    return -109;
  }

  @Override
  public int setImage(byte[] aArray) {

    // An empty array returns 0 without touching the connection. Failures are returned as
    // getLastError() instead of being thrown.
    if (aArray.length == 0) {
      return 0;
    }

    int res = 0;

    try {
      write(aArray);
    } catch (IOException e) {
      // Get the last error code
      res = getLastError();
    }

    return res;
  }

  @Override
  public void write(byte[] aArray) throws IOException {

    // The steps run in order: not-open check, empty check, status check, send. Every non-empty
    // write therefore costs at least one status round trip before the data goes out.
    if (mOut == null) {
      mLastError = -2;
      throw new IOException("The device is not open.");
    }

    // 0 byte data does not slip through.
    if (aArray.length == 0) {
      return;
    }

    // Acquire the status.
    int res = this.getStatus();
    // The status code, for example -104, is kept in mLastError so callers can read why the write
    // was refused.
    if (res != 0) {
      mLastError = res; // Set the error code.
      throw new IOException("Device status error.");
    }

    // Try to print a data.
    writeRes = 0;
    Thread t =
        new Thread() {
          @Override
          public void run() {
                // A failed send is logged and recorded as -109. After join() it becomes an
                // IOException with mLastError set to -109.
                if (mSocket.isConnected()) {
                    try {
                        mOut.write(aArray);
                        mOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        writeRes = -109;
                    }
                }
          }
        };

    t.start();
    try {
      t.join();
    } catch (InterruptedException e) {}

    if (writeRes != 0) {
      mLastError = writeRes;
      throw new IOException("Device connect error.");
    }
  }
}
