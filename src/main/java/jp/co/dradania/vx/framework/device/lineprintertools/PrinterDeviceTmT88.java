/*
 * Drives a receipt printer that takes escape-sequence commands, over either a TCP socket or a
 * serial port depending on which constructor runs. Each public operation of the outer class
 * delegates to the DeviceInterface implementation held in deviceIf. Both implementations send the
 * shared initCmd sequence, which is built from code type, line width and margin state kept in the
 * base class. Callers open first, then init, then write or setImage, then close. Sends are
 * preceded by DLE EOT status queries, and failures are recorded as codes in mLastError. LAN work
 * runs on short-lived worker threads that the caller joins, so every call still blocks.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import jp.co.dradania.vx.framework.device.SerialCom;

/**
 * 対応プリンター機種　TM-T88
 */
public class PrinterDeviceTmT88 extends LinePrinterDeviceBase {

    /**
     * Transport-neutral contract for the two connections. open, close, setImage and getStatus
     * report results as int codes, with 0 meaning success, while init and write signal failure by
     * throwing IOException. initCmd is the only shared logic: it reads mCodeType, mLineChars and
     * mWidth from the enclosing printer and writes mLeftMargin as a side effect.
     */
    private abstract class DeviceInterface {

        /**
         * Both implementations send initCmd through their own write, so init needs an open
         * connection and passes the same status check as any other write.
         */
        public abstract void init() throws IOException;

        public abstract int open();

        public abstract int close();

        /**
         * Takes an already encoded byte block; in both implementations an empty array returns 0
         * without touching the device.
         */
        public abstract int setImage(byte[] image);

        /**
         * Failures store a code in mLastError before throwing; an empty array returns quietly, but
         * only after the not-open check.
         */
        public abstract void write(byte[] data) throws IOException;

        /**
         * Combines several real-time status replies into one code, with 0 meaning the printer is
         * ready.
         */
        public abstract int getStatus();

        /**
         * Builds the full setup sequence: reset, motion units, status-back off, the international
         * set and code page for mCodeType, the closing FS command, normal size and style, a left
         * margin and the font. The method only returns bytes; init sends them. It overwrites
         * mLeftMargin on every call, so the margin follows the current mWidth.
         */
        protected byte[] initCmd() {

            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            // Reset goes first so every setting after it starts from the printer's defaults rather
            // than from whatever an earlier job left behind.
            bo.write(ESC);
            bo.write(0x40);

            // Motion units
            bo.write(GS);
            bo.write(0x50); // P
            bo.write(0x00); // Horizontal pitch
            bo.write(0x00); // Vertical pitch

            // Automatic Status Back
            bo.write(GS);
            bo.write(0x61); // a
            bo.write(0x00); // Disabled

            // FS & (0x26) / FS . (0x2E)
            int kanjiCmd = 0x2E;
            // Chinese and Taiwanese end the sequence with FS & (kanjiCmd 0x26). Every other code
            // type, Japanese included, keeps the default 0x2E and ends with FS .
            if (mCodeType == CodeType.CODETYPE_CHINESE
                    || mCodeType == CodeType.CODETYPE_TAIWANESE) {
                kanjiCmd = 0x26;
                bo.write(ESC);
                bo.write(0x52); // R
                bo.write(0x00); // USA
                bo.write(ESC);
                bo.write(0x74); // t
                bo.write(0x13); // Page 19
                bo.write(FS);
                bo.write(0x43); // C
                bo.write(0x00); // JIS
            } else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
                bo.write(ESC);
                bo.write(0x52); // R
                bo.write(0x08); // Japan
                bo.write(ESC);
                bo.write(0x74); // t
                bo.write(0x01); // Page 1
                bo.write(FS);
                bo.write(0x43); // C
                bo.write(0x01); // Shift JIS
            } else if (mCodeType == CodeType.CODETYPE_THAI) {
                bo.write(ESC);
                bo.write(0x52); // R
                bo.write(0x00); // USA
                bo.write(ESC);
                bo.write(0x74); // t
                bo.write(0x1A); // Page 26
            } else {
                bo.write(ESC);
                bo.write(0x52); // R
                bo.write(0x00); // USA
                bo.write(ESC);
                bo.write(0x74); // t
                // Arabic differs from the default branch only in its code page byte.
                if (mCodeType == CodeType.CODETYPE_ARABIC) {
                    bo.write(0xFF); // Page 255
                } else {
                    bo.write(0x13); // Page 19
                }
            }
            bo.write(FS);
            bo.write(kanjiCmd);
            bo.write(GS);
            bo.write(0x21); // !
            bo.write(0x00); // Specified size
            bo.write(ESC);
            bo.write(0x45); // E
            bo.write(0x00); // Emphasized mode off
            bo.write(ESC);
            bo.write(0x2D); // -
            bo.write(0x00); // Underline disable
            bo.write(GS);
            bo.write(0x42); // B
            bo.write(0x00); // Reverse print disable
            // Starts from 0 each time. It becomes nonzero only when both the first line count and
            // mWidth are known and the line count exceeds mWidth. Otherwise GS L below sends a
            // zero margin.
            mLeftMargin = 0;
            if (mLineChars[0] != 0) {
                if (mWidth != 0) {
                    if (mLineChars[0] > mWidth) {
                        // Half the excess characters go to the left so the narrower text sits
                        // centred; integer division drops an odd leftover. For example, 42 and 31
                        // give 11 / 2 = 5.
                        mLeftMargin = (mLineChars[0] - mWidth) / 2;
                        // Scales the character count by 13 for GS L. For example, 42 line chars
                        // with mWidth 32 give (42 - 32) / 2 = 5, and 5 × 13 = 65.
                        mLeftMargin *= 13;
                    }
                }
            }
            // GS L takes the margin as two bytes, low byte first then high byte.
            bo.write(GS);
            bo.write(0x4C); // L
            if (mLeftMargin <= 0) {
                bo.write(0x00);
                bo.write(0x00);
            } else {
                // Values of 65535 or more are clamped to FF FF, the largest two-byte value.
                // Smaller values are split; for example, 300 is sent as 44 then 1, since 44 + 1 ×
                // 256 = 300.
                if (65535 <= mLeftMargin) {
                    bo.write(0xFF);
                    bo.write(0xFF);
                } else {
                    bo.write(mLeftMargin % 256);
                    bo.write(mLeftMargin / 256);
                }
            }
            bo.write(ESC);
            bo.write(0x4D); // M
            bo.write(0x00); // 12 * 24 dots Font
            return bo.toByteArray();
        }
    }

    /**
     * Socket transport. open, close, getStatus and write each run their socket work on a new
     * thread and join it. Results come back through the openRes, closeRes and getStatusRes fields
     * and mLastError; the join makes the worker's writes visible to the caller. Status queries
     * write a DLE EOT request and read the reply from the same socket.
     */
    private class LanInterface extends DeviceInterface {

        private final String LOG_TAG = "PrinterDeviceTmT88.Lan";

        /**
         * Passed to setSoTimeout. Any single read therefore blocks at most this long before
         * throwing SocketTimeoutException, an IOException, which the status queries turn into
         * -117.
         */
        private static final int TIMEOUT = 1000;        // LAN通信タイムアウト値[ms]
        private static final int TIMEOUT_SLEEPTIME = 5; // 送受信タイムアウト用sleep時間[ms]
        /**
         * Combined with TIMEOUT_SLEEPTIME, the empty-read retry loops give up after 200 polls,
         * about 1 s of sleeping in total, and return -109.
         */
        private static final int TIMEOUT_MAXCNT = 200;  // タイムアウト検出回数

        /**
         * Same values as the outer class's constants; these declarations shadow them inside this
         * class.
         */
        private static final byte ESC = 0x1B;
        private static final byte GS = 0x1D;
        private static final byte DLE = 0x10;
        private static final byte EOT = 0x04;

        int mPort = 0;
        InetAddress mIp = null;
        private Socket mSocket = null;
        private BufferedOutputStream mOut = null;
        private BufferedInputStream mIn = null;
        /**
         * Result slots written by a worker thread and read by the caller after join. Each
         * operation resets its own slot before using it.
         */
        private int openRes = 0;
        private int closeRes = 0;
        private int getStatusRes = 0;
        private int writeRes = 0;

        /**
         * Only stores the address; no connection is made until open.
         */
        public LanInterface(InetAddress ip, int port) {
            mIp = ip;
            mPort = port;
        }

        @Override
        public void init() throws IOException {

            // Goes through write, so a nonzero getStatus result aborts init with IOException
            // before any setup byte is sent.
            write(initCmd());
        }

        @Override
        public int open() {

            // Connect, stream setup and openInit all happen on this worker; the calling thread
            // waits in join and then returns openRes.
            Thread open_thr = new Thread() {
                @Override
                public void run() {

                    try {
                        openRes = 0;
                        // The Socket constructor connects immediately and throws IOException on
                        // failure, which becomes -109 below. The else branch covers a socket that
                        // reports itself not connected.
                        mSocket = new Socket(mIp, mPort);
                        if (mSocket.isConnected()) {
                            mOut = new BufferedOutputStream(mSocket.getOutputStream());
                            mIn = new BufferedInputStream(mSocket.getInputStream());
                            // タイムアウトを設定する
                            mSocket.setSoTimeout(TIMEOUT);
                            // TCP，NO DELAYでデータを送受信する
                            mSocket.setTcpNoDelay(true);

                            // If openInit fails, the socket is closed again, but openRes keeps
                            // openInit's code rather than close's.
                            openRes = openInit();
                            if (openRes != 0) {
                                close();
                            }
                        } else {
                            mSocket = null;
                            openRes = -109;
                        }
                    } catch (IOException e) {
                        openRes = -109;
                    }
                }
            };
            open_thr.start();
            try {
                open_thr.join();
            } catch (InterruptedException e) {
                // 割り込まれた場合もこのまま処理を進める
            }
            return openRes;
        }

        /**
         * Sends only the reset and status-back-off commands. With automatic status back off, the
         * first byte a later status query reads answers its own DLE EOT request rather than being
         * an unsolicited status. Returns 0, or -109 if the socket is not connected or the write
         * throws.
         */
        protected int openInit() {

            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            bo.write(ESC);
            bo.write(0x40);

            // Automatic Status Back
            bo.write(GS);
            bo.write(0x61); // a
            bo.write(0x00); // Disabled

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bo.toByteArray());
                    mOut.flush();
                } else {
                    return -109;
                }
            } catch (IOException e) {
                return -109;
            }
            return 0;
        }

        @Override
        public int close() {

            // Reset on the caller thread before the worker starts. The worker only changes it, to
            // -2, when no socket exists.
            closeRes = 0;
            Thread close_thr = new Thread() {
                @Override
                public void run() {
                    if (mSocket == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        closeRes = -2;
                        return;
                    }

                    // Order is flush and close output, then input, then the socket. Each failure
                    // is only logged, so the remaining resources are still released, the fields
                    // still end up null and closeRes stays 0.
                    if (mOut != null) {
                        try {
                            mOut.flush();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Stream flush error.");
                        }
                        try {
                            mOut.close();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Stream close error.");
                        }
                        mOut = null;
                    }
                    if (mIn != null) {
                        try {
                            mIn.close();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Stream close error.");
                        }
                        mIn = null;
                    }

                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Socket close error.");
                    }
                    mSocket = null;
                }
            };
            close_thr.start();
            try {
                close_thr.join();
            } catch (InterruptedException e) {
                // 割り込まれた場合もこのまま処理を進める
            }
            return closeRes;
        }

        /**
         * Sends DLE EOT 1 and tests only the first reply byte: with bit 0x08 set it returns -108,
         * otherwise 0. Returns -109 when the socket is not connected or nothing arrives within
         * TIMEOUT_MAXCNT polls, and -117 when the write or read throws.
         */
        protected int getPrinterStatus() {

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // DLE EOT 1
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(DLE);
            bo.write(EOT);
            bo.write(0x01);

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bo.toByteArray());
                    mOut.flush();
                } else {
                    return -109;
                }
            } catch (IOException e) {
                return -117;
            }

            // A read that returns -1 (end of stream) counts as one empty poll and sleeps 5 ms. A
            // read that hits the 1000 ms socket timeout throws instead and ends the query with
            // -117.
            int maxCounter = 0;
            while (true) {
                byte[] buffer = new byte[10];
                int length;
                try {
                    length = mIn.read(buffer);
                } catch (IOException e) {
                    return -117;
                }

                // Only buffer[0] is examined; any further bytes from the same read are discarded
                // with the buffer.
                if (length > 0) {
                    if ((buffer[0] & 0x08) != 0) {
                        return -108;
                    }
                    return 0;
                } else {
                    if (++maxCounter >= TIMEOUT_MAXCNT) {
                        // タイムアウトエラーが起きた場合
                        return -109;
                    }
                    // プリンタからデータが返ってくるまで待つ
                    try {
                        Thread.sleep(TIMEOUT_SLEEPTIME);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        /**
         * Sends DLE EOT 2. The first reply byte is tested bit by bit and the first match wins:
         * 0x08 gives -112, 0x04 gives -108, 0x20 gives -104, 0x40 gives -117, and none of them
         * gives 0. For example, 0x28 has both 0x08 and 0x20 set and returns -112. Transport
         * failures map as in getPrinterStatus.
         */
        protected int getOfflineStatus() {

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // DLE EOT 2
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(DLE);
            bo.write(EOT);
            bo.write(0x02);

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bo.toByteArray());
                    mOut.flush();
                } else {
                    return -109;
                }
            } catch (IOException e) {
                return -117;
            }

            int maxCounter = 0;
            while (true) {
                byte[] buffer = new byte[10];
                int length;
                try {
                    length = mIn.read(buffer);

                } catch (IOException e) {
                    return -117;
                }

                if (length > 0) {
                    if ((buffer[0] & 0x08) != 0) {
                        return -112;
                    }
                    if ((buffer[0] & 0x04) != 0) {
                        return -108;
                    }
                    if ((buffer[0] & 0x20) != 0) {
                        return -104;
                    }
                    if ((buffer[0] & 0x40) != 0) {
                        return -117;
                    }
                    return 0;
                } else {
                    if (++maxCounter >= TIMEOUT_MAXCNT) {
                        // タイムアウトエラーが起きた場合
                        return -109;
                    }
                    // プリンタからデータが返ってくるまで待つ
                    try {
                        Thread.sleep(TIMEOUT_SLEEPTIME);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        /**
         * Sends DLE EOT 4. Either bit of mask 0x60 gives -103; otherwise either bit of 0x0c gives
         * -106; otherwise 0. For example, 0x6c returns -103 because the 0x60 mask is tested first.
         */
        protected int getPaperStatus() {

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // DLE EOT 4
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(DLE);
            bo.write(EOT);
            bo.write(0x04);

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bo.toByteArray());
                    mOut.flush();
                } else {
                    return -109;
                }
            } catch (IOException e) {
                return -117;
            }

            int maxCounter = 0;
            while (true) {
                byte[] buffer = new byte[10];
                int length;
                try {
                    length = mIn.read(buffer);
                } catch (IOException e) {
                    return -117;
                }

                if (length > 0) {
                    if ((buffer[0] & 0x60) != 0) {
                        return -103;
                    }
                    if ((buffer[0] & 0x0c) != 0) {
                        return -106;
                    }
                    return 0;
                } else {
                    if (++maxCounter >= TIMEOUT_MAXCNT) {
                        // タイムアウトエラーが起きた場合
                        return -109;
                    }
                    // プリンタからデータが返ってくるまで待つ
                    try {
                        Thread.sleep(TIMEOUT_SLEEPTIME);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        /**
         * Sends DLE EOT 3. Bit 0x08 gives -103, then 0x20 gives -116, then 0x40 gives -106,
         * otherwise 0. A -117 from a failed write or read here is what getStatus falls back to
         * -108 for.
         */
        protected int getErrorStatus() {

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // DLE EOT 3
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(DLE);
            bo.write(EOT);
            bo.write(0x03);

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bo.toByteArray());
                    mOut.flush();
                } else {
                    return -109;
                }
            } catch (IOException e) {
                return -117;
            }

            int maxCounter = 0;
            while (true) {
                byte[] buffer = new byte[10];
                int length;
                try {
                    length = mIn.read(buffer);
                } catch (IOException e) {
                    return -117;
                }

                if (length > 0) {
                    if ((buffer[0] & 0x08) != 0) {
                        return -103;
                    }
                    if ((buffer[0] & 0x20) != 0) {
                        return -116;
                    }
                    if ((buffer[0] & 0x40) != 0) {
                        return -106;
                    }
                    return 0;
                } else {
                    if (++maxCounter >= TIMEOUT_MAXCNT) {
                        // タイムアウトエラーが起きた場合
                        return -109;
                    }
                    // プリンタからデータが返ってくるまで待つ
                    try {
                        Thread.sleep(TIMEOUT_SLEEPTIME);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        /**
         * Escalates through the queries on a worker thread. Printer status comes first. Only a
         * -108 from it leads to the offline query, whose result decides whether the error query or
         * the paper query follows. Any other nonzero printer result, including -109 and -117, is
         * reported as -108. Example: printer -108, offline -117, error -116 gives -116.
         */
        @Override
        public int getStatus() {

            getStatusRes = 0;
            Thread status_thr = new Thread() {
                @Override
                public void run() {
                    if (mOut == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        getStatusRes = -2;
                        return;
                    }

                    int printerState = getPrinterStatus();
                    if (printerState == 0) {
                        getStatusRes = 0;
                        return;
                    } else if (printerState == -108) {
                        int offlineState = getOfflineStatus();
                        // A -117 from the offline query, whether from bit 0x40 or an I/O failure,
                        // triggers the error query. If that query also yields -117, the result
                        // falls back to -108.
                        if (offlineState == -117) {
                            int errorState = getErrorStatus();
                            if (errorState == -117) {
                                getStatusRes = -108;
                                return;
                            } else {
                                getStatusRes = errorState;
                                return;
                            }
                        } else if (offlineState == -104) {
                            getPaperStatus();
                            getStatusRes = -104;
                            return;
                        } else if (offlineState == -112) {
                            getStatusRes = -112;
                            return;
                        } else {
                            // Offline results of 0, -108 or -109 all report -108, since the
                            // printer query has already said the device is not ready.
                            getStatusRes = -108;
                            return;
                        }
                    } else {
                        getStatusRes = -108;
                        return;
                    }
                }
            };
            status_thr.start();
            try {
                status_thr.join();
            } catch (InterruptedException e) {
                // 割り込まれた場合もこのまま処理を進める
            }
            return getStatusRes;
        }

        @Override
        public int setImage(byte[] imgPrintData) {

            // Empty data returns 0 before write runs, so no status query is sent for it.
            if (imgPrintData.length == 0) {
                return 0;
            }

            try {
                write(imgPrintData);
            } catch (IOException e) {

                // Turns the exception back into a code: whatever getLastError() reports after
                // write stored its failure code.
                return getLastError();
            }
            return 0;
        }

        /**
         * Checks run in order: not open gives -2, empty data returns, then a full getStatus round
         * trip, then the send on a worker thread. A nonzero status is stored in mLastError and
         * thrown, so no data reaches a printer that is not ready.
         */
        @Override
        public void write(final byte[] data) throws IOException {

            if (mOut == null) {
                mLastError = -2;
                throw new IOException("The device is not open.");
            }

            if (data.length == 0) {
                return;
            }

            int status = getStatus();
            if (status != 0) {
                mLastError = status;
                throw new IOException("Device status error.");
            }

            // The worker reports a failed send by setting mLastError to -109, which the caller
            // tests after join.
            Thread write_thr = new Thread() {
                @Override
                public void run() {
                    if (mSocket.isConnected()) {
                        try {
                            mOut.write(data);
                            mOut.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mLastError = -109;
                        }
                    }
                }
            };
            write_thr.start();
            try {
                write_thr.join();
            } catch (InterruptedException e) {
                // 割り込まれた場合もこのまま処理を進める
            }
            if (mLastError == -109) {
                throw new IOException("Device connect error.");
            }
        }

    }

    /**
     * Serial transport built on SerialCom. Holds the line settings from the constructor, creates a
     * SerialCom in open and keeps it in mCom until close. Data goes out in chunks of at most 200
     * bytes, each sent only after the line reports ready. Status queries mirror the LAN ones but
     * read through readData and pass its error codes straight back.
     */
    private class SerialInterface extends DeviceInterface {

        private final String LOG_TAG = "PrinterDeviceTmT88.Serial";

        private static final int TIMEOUT_SLEEPTIME = 5; // 送受信タイムアウト用sleep時間[ms]
        private static final int TIMEOUT_MAXCNT = 200;  // タイムアウト検出回数

        private static final byte ESC = 0x1B;
        private static final byte GS = 0x1D;
        private static final byte DLE = 0x10;
        private static final byte EOT = 0x04;

        /**
         * Null while closed; write, getStatus, close and the status queries all test it to detect
         * an unopened port.
         */
        public SerialCom mCom = null;
        public int mPort;
        public int mBaudRate;
        public int mBitLen;
        public int mParityBit;
        public int mStopBit;
        public int mFlowCntl;

        public SerialInterface(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
            mPort = port;
            mBaudRate = baudRate;
            mBitLen = bitLen;
            mParityBit = parityBit;
            mStopBit = stopBit;
            mFlowCntl = flowCntl;
        }

        /**
         * A fresh instance per open; it only reaches mCom after both open and connectCom succeed.
         */
        private SerialCom getDeviceInstance() {

            return new SerialCom();
        }

        /**
         * Same reset and status-back-off bytes as the LAN openInit, sent in one writeData call;
         * returns writeData's code.
         */
        private int openInit() {

            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            bo.write(ESC);
            bo.write(0x40);

            // Automatic Status Back
            bo.write(GS);
            bo.write(0x61); // a
            bo.write(0x00); // Disabled

            byte[] data = bo.toByteArray();
            int result = mCom.writeData(data, data.length);
            if (result != 0) {
                Log.e(LOG_TAG, "writeData() error " + result);
            }
            return result;
        }

        @Override
        public void init() throws IOException {

            write(initCmd());
        }

        /**
         * Steps: open the port, connectCom with the stored settings, publish the instance to mCom,
         * setControl(9), then openInit. A connectCom failure closes only the local instance. A
         * later failure calls close(), which clears mCom, and the failing step's code is returned
         * rather than close's.
         */
        @Override
        public int open() {

            int result = 0;

            SerialCom com = getDeviceInstance();
            result = com.open(mPort, 1, "localhost");

            if (result != 0) {
                Log.e(LOG_TAG, "open() error " + result);
            } else {
                result = com.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
                if (result != 0) {
                    com.close();
                }
            }
            if (result == 0) {
                mCom = com;

                result = com.setControl(9);
                if (result != 0) {
                    Log.e(LOG_TAG, "setControl() error " + result);
                } else {

                    result = openInit();
                    if (result == 0) {
                        return result;
                    }
                }
                close();
            }

            return result;
        }

        @Override
        public int close() {

            // Closing a port that was never opened, or closing twice, returns -2.
            if (mCom == null) {
                return -2;
            }

            int result1 = 0;

            // setControl, disconnectCom and close all run whatever each returns, and mCom is
            // nulled at the end. setControl's code is returned; close's code replaces it only when
            // both are nonzero.
            int result2 = mCom.setControl(0);
            if (result2 != 0) {
                Log.e(LOG_TAG, "setControl() error " + result2);
                result1 = result2;
            }
            mCom.disconnectCom();

            result2 = mCom.close();
            if (result2 != 0 && result1 != 0) {
                result1 = result2;
            }
            mCom = null;
            return result1;
        }

        /**
         * Checks getStatus once up front, then sends imgPrintData in chunks of up to 200 bytes,
         * each after mCom.getStatus reports DSR. Example: 450 bytes go out as 200, 200 and 50,
         * with getEndStatus checked after each chunk. Failures are stored in mLastError and
         * returned rather than thrown.
         */
        @Override
        public int setImage(byte[] imgPrintData) {

            int result = 0;

            if (imgPrintData.length == 0) {
                return 0;
            }

            result = getStatus();
            if (result != 0) {
                mLastError = result;
                return mLastError;
            }

            byte[] dataBak = imgPrintData;
            int endPos = 0;
            int writeSize = 0;
            while (endPos < dataBak.length) {
                int maxCounter = 0;
                while (true) {
                    SerialCom.Status stat = mCom.new Status();
                    SerialCom.Status[] status = {stat};
                    // If reading the line status fails, a nonzero printer status is preferred as
                    // the result; if the printer reports 0, the line-status call's own code is
                    // returned.
                    result = mCom.getStatus(status);
                    if (result != 0) {
                        mLastError = getStatus();
                        if (mLastError == 0) {
                            mLastError = result;
                        }
                        return mLastError;
                    }

                    // DSRの確認
                    if (status[0].DSR) {
                        // 1回の送信は最大200バイト
                        if (endPos + 200 <= dataBak.length) {
                            writeSize = 200;
                        } else {
                            writeSize = dataBak.length - endPos;
                        }
                        byte[] data = new byte[writeSize];

                        System.arraycopy(dataBak, endPos, data, 0, writeSize);
                        result = mCom.writeData(data, writeSize);
                        if (result != 0) {
                            Log.e(LOG_TAG, "writeData() error " + result);
                            break;
                        }
                        result = mCom.getEndStatus();
                        if (result != 0) {
                            Log.e(LOG_TAG, "getEndStatus() error " + result);
                            break;
                        }
                        endPos += writeSize;
                        break;
                    } else {
                        // DSR off: retry up to TIMEOUT_MAXCNT times with 5 ms sleeps, about 1 s in
                        // total, then fail with -109.
                        if (++maxCounter >= TIMEOUT_MAXCNT) {
                            // タイムアウトエラーが起きた場合
                            mLastError = -109;
                            return mLastError;
                        }
                        // データを送れる状態になるまで待つ
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                // Reached after each chunk. A nonzero result here came from writeData or
                // getEndStatus inside the poll loop, which used break to get out.
                if (result != 0) {
                    mLastError = result;
                    return mLastError;
                }
            }
            return 0;
        }

        /**
         * Uses the same 200-byte chunking as setImage, but polls the control flags through
         * getControl instead of the line status, and throws IOException instead of returning
         * codes. While the ready bit is clear, each poll also runs a full getStatus, so a printer
         * fault ends the wait early with that status in mLastError.
         */
        @Override
        public void write(byte[] data) throws IOException {

            if (mCom == null) {
                mLastError = -2;
                throw new IOException("The device is not open.");
            }

            if (data.length == 0) {
                return;
            }

            int endPos = 0;
            int writeSize = 0;
            while (endPos < data.length) {
                int maxCounter = 0;

                while (true) {
                    // DSRの確認
                    int[] flag = new int[1];
                    mCom.getControl(flag);
                    // A set bit value 2 in the flags word ends the wait and lets the chunk go out.
                    if ((flag[0] & 2) != 0) {
                        break;
                    } else {
                        int result = getStatus();
                        if (result != 0) {
                            mLastError = result;
                            throw new IOException("Device status error.");
                        }
                        if (++maxCounter >= TIMEOUT_MAXCNT) {
                            // タイムアウトエラーが起きた場合
                            mLastError = -109;
                            throw new IOException("Device DSR off.");
                        }
                        // データを送れる状態になるまで待つ
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                // 1回の送信は最大200バイト
                if (endPos + 200 <= data.length) {
                    writeSize = 200;
                } else {
                    // Last partial chunk: for example, with 450 bytes and endPos 400, 400 + 200
                    // exceeds 450, so the remaining 50 are sent.
                    writeSize = data.length - endPos;
                }
                byte[] subData = new byte[writeSize];
                System.arraycopy(data, endPos, subData, 0, writeSize);
                int result = mCom.writeData(subData, writeSize);
                if (result != 0) {
                    Log.e(LOG_TAG, "writeData() error " + result);
                    mLastError = result;
                    // For any writeData code other than -8, the printer is queried and a nonzero
                    // status replaces the write code in mLastError. With -8 the write code is kept
                    // and no query is sent.
                    if (result != -8) {
                        result = getStatus();
                        if (result != 0) {
                            mLastError = result;
                        }
                    }
                    throw new IOException();
                }
                result = mCom.getEndStatus();
                if (result != 0) {
                    Log.e(LOG_TAG, "getEndStatus() error " + result);
                    mLastError = result;
                    // Same rule as for writeData: any code except -8 may be replaced by a nonzero
                    // printer status.
                    if (result != -8) {
                        result = getStatus();
                        if (result != 0) {
                            mLastError = result;
                        }
                    }
                    throw new IOException();
                }
                endPos += writeSize;
            }
        }

        /**
         * Same request and bit test as the LAN version, but errors come from SerialCom. A nonzero
         * writeData code or a negative readData count is returned unchanged, and a readData count
         * of 0 counts as one empty poll.
         */
        protected int getPrinterStatus() {

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // DLE EOT 1
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(DLE);
            bo.write(EOT);
            bo.write(0x01);

            byte[] data = bo.toByteArray();
            int result = mCom.writeData(data, data.length);
            if (result != 0) {
                Log.e(LOG_TAG, "writeData() error " + result);
                return result;
            }

            int maxCounter = 0;
            int count = 0;

            while (true) {
                byte[] buffer = new byte[10];

                count = mCom.readData(buffer);
                if (count > 0) {
                    if ((buffer[0] & 0x08) != 0) {
                        return -108;
                    }
                    return 0;
                }

                if (count != 0) {
                    return count;
                }

                if (++maxCounter >= TIMEOUT_MAXCNT) {
                    // タイムアウトエラーが起きた場合
                    return -109;
                }
                // プリンタからデータが返ってくるまで待つ
                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Bit tests and their order match the LAN getOfflineStatus: 0x08 gives -112, 0x04 gives
         * -108, 0x20 gives -104, 0x40 gives -117. A negative readData count is returned as is.
         */
        protected int getOfflineStatus() {

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // DLE EOT 2
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(DLE);
            bo.write(EOT);
            bo.write(0x02);

            byte[] data = bo.toByteArray();
            int result = mCom.writeData(data, data.length);
            if (result != 0) {
                Log.e(LOG_TAG, "writeData() error " + result);
                return result;
            }

            int maxCounter = 0;
            int count = 0;

            while (true) {
                byte[] buffer = new byte[10];

                count = mCom.readData(buffer);
                if (count > 0) {
                    if ((buffer[0] & 0x08) != 0) {
                        return -112;
                    }
                    if ((buffer[0] & 0x04) != 0) {
                        return -108;
                    }
                    if ((buffer[0] & 0x20) != 0) {
                        return -104;
                    }
                    if ((buffer[0] & 0x40) != 0) {
                        return -117;
                    }
                    return 0;
                }

                if (count != 0) {
                    return count;
                }

                if (++maxCounter >= TIMEOUT_MAXCNT) {
                    // タイムアウトエラーが起きた場合
                    return -109;
                }
                // プリンタからデータが返ってくるまで待つ
                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Bit masks and their priority match the LAN getPaperStatus, with 0x60 tested before 0x0c;
         * readData errors pass through unchanged.
         */
        protected int getPaperStatus() {

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // DLE EOT 4
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(DLE);
            bo.write(EOT);
            bo.write(0x04);

            byte[] data = bo.toByteArray();
            int result = mCom.writeData(data, data.length);
            if (result != 0) {
                Log.e(LOG_TAG, "writeData() error " + result);
                return result;
            }

            int maxCounter = 0;
            int count = 0;

            while (true) {
                byte[] buffer = new byte[10];

                count = mCom.readData(buffer);
                if (count > 0) {
                    if ((buffer[0] & 0x60) != 0) {
                        return -103;
                    }
                    if ((buffer[0] & 0x0c) != 0) {
                        return -106;
                    }
                    return 0;
                }

                if (count != 0) {
                    return count;
                }

                if (++maxCounter >= TIMEOUT_MAXCNT) {
                    // タイムアウトエラーが起きた場合
                    return -109;
                }
                // プリンタからデータが返ってくるまで待つ
                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Bit tests match the LAN getErrorStatus: 0x08 gives -103, 0x20 gives -116, 0x40 gives
         * -106. A transport error code is returned unchanged.
         */
        protected int getErrorStatus() {

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // DLE EOT 3
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write(DLE);
            bo.write(EOT);
            bo.write(0x03);

            byte[] data = bo.toByteArray();
            int result = mCom.writeData(data, data.length);
            if (result != 0) {
                Log.e(LOG_TAG, "writeData() error " + result);
                return result;
            }

            int maxCounter = 0;
            int count = 0;

            while (true) {
                byte[] buffer = new byte[10];

                count = mCom.readData(buffer);
                if (count > 0) {
                    if ((buffer[0] & 0x08) != 0) {
                        return -103;
                    }
                    if ((buffer[0] & 0x20) != 0) {
                        return -116;
                    }
                    if ((buffer[0] & 0x40) != 0) {
                        return -106;
                    }
                    return 0;
                }

                if (count != 0) {
                    return count;
                }

                if (++maxCounter >= TIMEOUT_MAXCNT) {
                    // タイムアウトエラーが起きた場合
                    return -109;
                }
                // プリンタからデータが返ってくるまで待つ
                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Runs on the caller's thread. Unlike the LAN version, a nonzero printer result other than
         * -108 (a SerialCom error or -109) is returned as is, and the error query's result is
         * returned even when it is -117.
         */
        @Override
        public int getStatus() {

            if (mCom == null) {
                Log.e(LOG_TAG, "The device is not open.");
                return -2;
            }

            int result = getPrinterStatus();
            if (result == 0) {
                return result;
            } else if (result == -108) {
                result = getOfflineStatus();
                if (result == -117) {
                    return getErrorStatus();
                } else if (result == -104) {
                    getPaperStatus();
                    return -104;
                } else if (result == -112) {
                    return -112;
                } else {
                    return -108;
                }
            } else {
                return result;
            }
        }
    }

    /**
     * Assigned by both constructors, serial or LAN; every public operation below goes through it.
     */
    DeviceInterface deviceIf;

    /**
     * コンストラクタ
     *
     * @param deviceName 　デバイス名
     * @param baudCode   ボーレート
     * @param dataSize   データサイズ(bit)
     * @param parity     パリティ
     * @param stopbit    ストップビット
     * @param handshake  ハンドシェイク
     */
    public PrinterDeviceTmT88(int deviceName, int baudCode, int dataSize, int parity, int stopbit, int handshake) {
        // deviceName becomes the port number later passed to SerialCom.open; the other five values
        // go to connectCom.
        deviceIf = new SerialInterface(deviceName, baudCode, dataSize, parity, stopbit, handshake);
        initMember();
    }

    /**
     * コンストラクタ
     *
     * @param ip
     * @param port
     */
    public PrinterDeviceTmT88(InetAddress ip, int port) {
        // Stores the address and port only; nothing connects until open.
        deviceIf = new LanInterface(ip, port);
        initMember();
    }

    /**
     * メンバ初期化
     */
    private void initMember() {
        // Sets the feed line count and two per-line character counts; initCmd compares only
        // mLineChars[0] with mWidth when centring.
        mFeedLines = 5;

        // デバイス固有
        mLineChars = new int[]{
                42,
                56
        };
    }

    /**
     * 　[取得] コンバータ
     *
     * @return コンバータ
     */
    @Override
    public LinePrinterConvertBase getConverter() {
        // Returns the existing converter when mLinePrinterConvert is set. Otherwise it builds a
        // ConvertTmT88 for the Java charset matching mCodeType, falling back to ISO-8859-1.
        LinePrinterConvertBase converter = mLinePrinterConvert;
        if (converter == null) {
            String charset;

            // Each code type here also has its own branch in initCmd, which selects the
            // printer-side code page. For example, Japanese pairs MS932 here with the Shift JIS
            // selection there.
            switch (mCodeType) {
                case CODETYPE_JAPANESE:
                    charset = "MS932";
                    break;
                case CODETYPE_CHINESE:
                    charset = "GB2312";
                    break;
                case CODETYPE_TAIWANESE:
                    charset = "BIG5";
                    break;
                case CODETYPE_ARABIC:
                    charset = "CP864";
                    break;
                case CODETYPE_THAI:
                    charset = "TIS620";
                    break;
                default:
                    charset = "ISO-8859-1";
                    break;
            }
            // コンバータの用意
            converter = new ConvertTmT88(charset);
        }

        return converter;
    }

    /**
     * 　初期化処理
     */
    @Override
    public void init() throws IOException {

        // Must follow open. It throws IOException if the connection is missing or the printer
        // status is not 0.
        deviceIf.init();
    }

    @Override
    public int[] getLineChars() {
        // Returns the array itself, so callers see the same instance initMember stored.
        return mLineChars;
    }

    @Override
    public int getStatus() {
        return deviceIf.getStatus();
    }

    @Override
    public void write(byte[] data) throws IOException {

        deviceIf.write(data);
    }

    @Override
    public int close() {
        return deviceIf.close();
    }

    @Override
    public int open() {
        // Returns the transport's open code; init should follow a 0 result before any write.
        return deviceIf.open();
    }

    /**
     * FS is used only by initCmd. The other values are also redeclared inside LanInterface and
     * SerialInterface with the same bytes.
     */
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte FS = 0x1C;
    private static final byte DLE = 0x10;
    private static final byte EOT = 0x04;

    @Override
    public int setImage(byte[] imgPrintData) {

        // Unlike write, reports failure as a returned code instead of throwing.
        return deviceIf.setImage(imgPrintData);
    }
}
