/*
 * Drives a line printer over a serial port through SerialCom. open() opens the port, applies the
 * line settings held in the enums, sets control 9 and sends an init sequence; close() undoes these
 * steps in reverse order. Status is read by sending a three-byte DLE EOT n request and polling for
 * a one-byte reply, up to 200 reads 5 ms apart, and getStatus chains the printer, offline, error
 * and paper queries into one negative code. write() and setImage() send data in chunks of at most
 * 200 bytes, each sent only after a readiness check passes, and both record failures in
 * mLastError. mCom is non-null only between a successful open() and close().
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.dradania.vx.framework.device.SerialCom;

/**
 * UP-400
 */
public class SerialUp400 extends DeviceUp400 {
    /**
     * Live port handle; set only when open() has opened and configured the port, and reset to null
     * by close(), which is how the methods tell whether the device is open.
     */
    private SerialCom mCom = null;

    /**
     * Line settings captured by the constructor and applied only when open() connects, so changing
     * them takes effect on the next open().
     */
    private Port mPort;
    private BaudRate mBaudRate;
    private BitLen mBitLen;
    private ParityBit mParityBit;
    private StopBit mStopBit;
    private FlowCntl mFlowCntl;

    /**
     * Together with TIMEOUT_MAXCNT this gives a wait of roughly 200 × 5 ms = 1 second before -109
     * is reported, both for status replies and for the readiness handshake.
     */
    private static final int TIMEOUT_SLEEPTIME = 5;     //タイムアウト判定におけるスリープ時間
    private static final int TIMEOUT_MAXCNT = 200;      //タイムアウトとみなす最大回数
    /**
     * DLE EOT followed by a selector byte (1 to 4) forms each status request below; ESC and GS are
     * used only by openInit.
     */
    private static final byte DLE = 0x10;
    private static final byte EOT = 0x04;
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;

    /**
     * Only stores the settings; no port is touched until open().
     */
    public SerialUp400(Port port, BaudRate baudRate, BitLen bitLen, ParityBit parityBit, StopBit stopBit, FlowCntl flowCntl) {
        mPort = port;
        mBaudRate = baudRate;
        mBitLen = bitLen;
        mParityBit = parityBit;
        mStopBit = stopBit;
        mFlowCntl = flowCntl;
    }

    /**
     * A fresh SerialCom per open() call, so a failed attempt never replaces the current mCom.
     */
    private SerialCom getDeviceInstance() {
        return new SerialCom();
    }

    @Override
    public int close() {
        // -2 is the not-open code used throughout the class.
        if (mCom == null) {
            return -2;
        }

        int ret = 0;
        int r;

        // 通信指定解除
        if (0 != (r = mCom.setControl(0))) {
            // The first failure wins: this setControl error is kept even if close() below also
            // fails, and the later steps still run so the port is released.
            ret = r;
            Log.e(this.getClass().getSimpleName(), "setControl() error " + r);
        }

        // 通信切断
        mCom.disconnectCom();

        // ポートクローズ
        r = mCom.close();
        // The close() error is reported only when no earlier step failed.
        if ((r != 0) && (ret == 0)) {
            ret = r;
        }

        // Cleared regardless of errors, so the object counts as closed and open() can be called
        // again.
        mCom = null;
        return ret;
    }

    /**
     * Sends DLE EOT 3 and maps the first reply byte in this order: 0x08 gives -103, then 0x20
     * gives -116, then 0x40 gives -106, otherwise 0; e.g. a reply of 0x28 yields -103. A negative
     * read result or write error is returned as is, and -109 if no byte ever arrived.
     */
    protected int getErrorStatus() {
        if (mCom == null) {
            mLastError = -2;
            Log.e(this.getClass().getSimpleName(), "The device is not open.");
        }
        int ret = 0;
        int r;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(DLE);
        bos.write(EOT);
        bos.write(0x03);
        byte[] data = bos.toByteArray();

        // データ送信
        if (0 != (r = mCom.writeData(data, data.length))) {
            ret = r;
            Log.e(this.getClass().getSimpleName(), "writeData() error " + r);
            return ret;
        }

        boolean is_timeout = true;
        byte[] pData;
        int readCnt;
        // readCnt > 0 means a reply arrived, a negative count is an error passed back unchanged,
        // and 0 means nothing yet, so the loop sleeps and reads again.
        for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
            // Only pData[0] is examined; the extra room just absorbs any further bytes.
            pData = new byte[10];
            // データ受信
            readCnt = mCom.readData(pData);
            if (readCnt > 0) {
                // データを受信できた場合、成功とみなし、
                is_timeout = false;
                if ((pData[0] & 0x08) != 0) {
                    ret =  -103;
                } else if ((pData[0] & 0x20) != 0) {
                    ret =  -116;
                } else if ((pData[0] & 0x40) != 0) {
                    ret =  -106;
                }
                break;
            } else if (readCnt != 0) {
                // エラーだった場合も以降の処理を行わない。
                is_timeout = false;
                ret = readCnt;
                break;
            }

            // Skips the sleep after the last attempt, so a timeout is reported without a pointless
            // extra 5 ms wait.
            if (i == TIMEOUT_MAXCNT - 1) {
                break;
            }
            try {
                Thread.sleep(TIMEOUT_SLEEPTIME);
            } catch (InterruptedException e) {
            }
        }

        // タイムアウト判定
        if (is_timeout) {
            // Reached only when all 200 reads returned 0.
            ret = -109;
        }
        return ret;
    }

    /**
     * Sends DLE EOT 2 and tests the reply bits in this order: 0x08 gives -112, 0x04 gives -108,
     * 0x20 gives -104, 0x40 gives -117. For example, 0x24 yields -108 because 0x04 is tested
     * before 0x20. getStatus branches on exactly these codes.
     */
    protected int getOfflineStatus() {
        if (mCom == null) {
            mLastError = -2;
            Log.e(this.getClass().getSimpleName(), "The device is not open.");
        }
        int ret = 0;
        int r;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(DLE);
        bos.write(EOT);
        bos.write(0x02);
        byte[] data = bos.toByteArray();

        // データ送信
        if (0 != (r = mCom.writeData(data, data.length))) {
            ret = r;
            Log.e(this.getClass().getSimpleName(), "writeData() error " + r);
            return ret;
        }

        boolean is_timeout = true;
        byte[] pData;
        int readCnt;
        for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
            pData = new byte[10];
            // データ受信
            readCnt = mCom.readData(pData);
            if (readCnt > 0) {
                // データを受信できた場合、成功とみなし、
                is_timeout = false;
                if ((pData[0] & 0x08) != 0) {
                    ret =  -112;
                } else if ((0x04 & pData[0]) != 0) {
                    ret =  -108;
                } else if ((pData[0] & 0x20) != 0) {
                    ret =  -104;
                } else if ((pData[0] & 0x40) != 0) {
                    ret =  -117;
                }
                break;
            } else if (readCnt != 0) {
                // エラーだった場合も以降の処理を行わない。
                is_timeout = false;
                ret = readCnt;
                break;
            }

            if (i == TIMEOUT_MAXCNT - 1) {
                break;
            }
            try {
                Thread.sleep(TIMEOUT_SLEEPTIME);
            } catch (InterruptedException e) {
            }
        }

        // タイムアウト判定
        if (is_timeout) {
            ret = -109;
        }
        return ret;
    }

    /**
     * Sends DLE EOT 4; any bit in 0x60 gives -103 and takes precedence over 0x0C, which gives
     * -106, so 0x0C alone yields -106 and 0x2C yields -103.
     */
    protected int getPaperStatus() {
        if (mCom == null) {
            mLastError = -2;
            Log.e(this.getClass().getSimpleName(), "The device is not open.");
        }
        int ret = 0;
        int r;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(DLE);
        bos.write(EOT);
        bos.write(0x04);
        byte[] data = bos.toByteArray();

        // データ送信
        if (0 != (r = mCom.writeData(data, data.length))) {
            ret = r;
            Log.e(this.getClass().getSimpleName(), "writeData() error " + r);
            return ret;
        }

        boolean is_timeout = true;
        byte[] pData;
        int readCnt;
        for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
            pData = new byte[10];
            // データ受信
            readCnt = mCom.readData(pData);
            if (readCnt > 0) {
                // データを受信できた場合、成功とみなし、
                is_timeout = false;
                if ((pData[0] & 0x60) != 0) {
                    ret =  -103;
                } else if ((pData[0] & 0x0C) != 0) {
                    ret =  -106;
                }
                break;
            } else if (readCnt != 0) {
                // エラーだった場合も以降の処理を行わない。
                is_timeout = false;
                ret = readCnt;
                break;
            }

            if (i == TIMEOUT_MAXCNT - 1) {
                break;
            }
            try {
                Thread.sleep(TIMEOUT_SLEEPTIME);
            } catch (InterruptedException e) {
            }
        }

        // タイムアウト判定
        if (is_timeout) {
            ret = -109;
        }
        return ret;
    }

    /**
     * Sends DLE EOT 1 and checks only bit 0x08, giving -108, which getStatus treats as the signal
     * to run the offline query.
     */
    protected int getPrinterStatus() {
        if (mCom == null) {
            mLastError = -2;
            Log.e(this.getClass().getSimpleName(), "The device is not open.");
        }
        int ret = 0;
        int r;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(DLE);
        bos.write(EOT);
        bos.write(0x01);
        byte[] data = bos.toByteArray();

        // データ送信
        if (0 != (r = mCom.writeData(data, data.length))) {
            ret = r;
            Log.e(this.getClass().getSimpleName(), "writeData() error " + r);
            return ret;
        }

        boolean is_timeout = true;
        byte[] pData;
        int readCnt;
        for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
            pData = new byte[10];
            // データ受信
            readCnt = mCom.readData(pData);
            if (readCnt > 0) {
                // データを受信できた場合、成功とみなし、
                is_timeout = false;
                if ((pData[0] & 0x08) != 0) {
                    ret =  -108;
                }
                break;
            } else if (readCnt != 0) {
                // エラーだった場合も以降の処理を行わない。
                is_timeout = false;
                ret = readCnt;
                break;
            }

            if (i == TIMEOUT_MAXCNT - 1) {
                break;
            }
            try {
                Thread.sleep(TIMEOUT_SLEEPTIME);
            } catch (InterruptedException e) {
            }
        }

        // タイムアウト判定
        if (is_timeout) {
            ret = -109;
        }
        return ret;
    }

    /**
     * A printer status of 0 returns 0; -108 runs the offline query, where -117 returns the error
     * query's result (possibly 0), -104 runs the paper query but discards its result and returns
     * -104, -112 returns -112, and anything else, including 0 or a timeout, returns -108. Any
     * other printer result, such as -109 or a read error, is returned unchanged.
     */
    @Override
    public int getStatus() {
        if (mCom == null) {
            Log.e(this.getClass().getSimpleName(), "The device is not open.");
            return -2;
        }
        int ret = 0;
        int r;

        // プリンタステータスチェック
        r = getPrinterStatus();
        if (r == 0) {
            ret =  0;
        } else if (r == -108) {
            // プリンタオフラインの場合は、オフラインステータスチェック
            r = getOfflineStatus();
            if (r == -117) {
                // エラーステータスチェック
                ret = getErrorStatus();
            }else if (r == -104) {
                // ペーパーステータスチェック
                getPaperStatus();
                ret = -104;
            }else if (r == -112) {
                ret = -112;
            }else {
                ret = -108;
            }
        } else {
            ret = r;
        }

        return ret;
    }

    /**
     * Sends the bytes from initCmd() through write(), so it throws IOException when the device is
     * closed or any chunk fails.
     */
    @Override
    public void init() throws IOException {
        write(initCmd());
    }

    @Override
    public int open() {
        SerialCom com = getDeviceInstance();
        // ポートオープン
        int ret = com.open(mPort.getValue(), 1, "localhost");
        if (ret != 0) {
            Log.e(this.getClass().getSimpleName(), "open() error " + ret);
        } else {
            // 通信動作設定
            ret = com.connectCom(mBaudRate.getValue(), mBitLen.getValue(), mParityBit.getValue(), mStopBit.getValue(), mFlowCntl.getValue());
            if (ret != 0) {
                Log.e(this.getClass().getSimpleName(), "connectCom() error " + ret);
                // Connect failed, so the port is closed here directly; mCom is not yet assigned,
                // so this class's close() would return -2 without touching it.
                com.close();
            }
        }

        if (ret == 0) {
            // Assigned before setControl and openInit because both, and the close() cleanup, work
            // through mCom.
            mCom = com;

            int r;
            // 通信指定設定
            if (0 != (r = mCom.setControl(9))) {
                Log.e(this.getClass().getSimpleName(), "setControl() error " + r);
                ret = r;
            } else {
                r = openInit();
            }
            // r holds openInit's result only if setControl succeeded; otherwise ret already has
            // the setControl error and keeps it.
            if (ret == 0) {
                ret = r;
            }

            // Any failure after assignment goes through close(), so mCom returns to null; the
            // caller gets the first error, not close()'s result.
            if (ret != 0) {
                close();
            }
        }
        return ret;
    }

    /**
     * Sends ESC @ and then GS a 0 in one write and returns the writeData result, 0 on success.
     */
    protected int openInit() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bos.write(ESC);
        bos.write('@');
        // プリントエラーステータス無効
        bos.write(GS);
        bos.write('a');
        bos.write(0);

        byte[] data = bos.toByteArray();
        int r;
        // データ送信
        if (0 != (r = mCom.writeData(data, data.length))) {
            Log.e(this.getClass().getSimpleName(), "writeData() error " + r);
        }
        return r;
    }

    /**
     * Unlike write(), this reports failures as return codes rather than exceptions. Empty data
     * returns 0 at once, even when the device is closed, and a non-zero getStatus result is
     * returned before anything is sent.
     */
    @Override
    public int setImage(byte[] data) {
        if (data.length == 0) {
            return 0;
        }
        int ret = 0;
        int r;

        r = getStatus();
        if (r ==  0) {
            int datalen = data.length;
            int total = 0;
            while (total < datalen) {
                // DSRチェック
                SerialCom.Status sio_stat[] = {mCom.new Status()};
                int drycnt = 0;
                boolean is_success = false;
                for (;;) {
                    // ポートステータス取得
                    if (0 != (r = mCom.getStatus(sio_stat))) {
                        ret =  getStatus();
                        if (ret == 0) {
                            ret = r;
                        }
                        break;
                    }
                    if (sio_stat[0].DSR == true) {
                        // 成功
                        is_success = true;
                        break;
                    }
                    // DSR must come on within 200 polls, about a second, before each chunk, or the
                    // call fails with -109.
                    if (++drycnt >= TIMEOUT_MAXCNT) {
                        // DSRがONにならなかった場合、デバイスエラーと判断
                        ret = -109;
                        break;
                    }
                    try {
                        Thread.sleep(TIMEOUT_SLEEPTIME);
                    } catch (InterruptedException e) {
                        ;
                    }
                }
                // On any wait failure the code is stored in mLastError and returned at once,
                // leaving the rest of the data unsent.
                if (is_success == false) {
                    mLastError = ret;
                    return mLastError;
                }
                int len = datalen - total;
                // Chunks are capped at 200 bytes; e.g. 450 bytes go out as 200, 200 and 50, with a
                // DSR wait before each chunk.
                if (len > 200) {
                    len = 200;
                }
                byte buf[] = new byte[len];
                System.arraycopy(data, total, buf, 0, len);

                // データ送信
                if (0 != (r = mCom.writeData(buf, buf.length))) {
                    Log.e(this.getClass().getSimpleName(), "writeData() error " + r);
                    ret = r;
                    break;
                }
                // Each chunk's end status is checked before total advances; a failure stops the
                // loop, and ret is stored in mLastError below.
                if (0 != (r = mCom.getEndStatus())) {
                    Log.e(this.getClass().getSimpleName(), "getEndStatus() error " + r);
                    ret = r;
                    break;
                }
                total += len;
            }
        } else {
            ret = r;
        }
        if (ret != 0) {
            mLastError = ret;
        }
        return ret;
    }

    /**
     * Throws IOException on every failure and leaves the specific code in mLastError. Empty data
     * returns without sending, but only after the open check.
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

        int datalen = data.length;
        int total = 0;
        boolean is_success;
        // Out-parameter for getControl; only bit 0x02 of the returned word is treated as ready.
        int[] sstat = new int[1];
        int r;
        int len;
        byte[] buf;
        int drycnt;
        while(total < datalen) {
            // DSRチェック
            drycnt = 0;
            for (;;) {
                is_success = false;

                // シリアルステータス取得
                mCom.getControl(sstat);
                if ((sstat[0] & 2) != 0) {
                    // 成功
                    is_success = true;
                    break;
                }
                // デバイスステータス取得
                if (0 != (r = getStatus())) {
                    // デバイスエラーなど、何らかのエラーが発生している場合：r = ステータス取得のエラーコード
                    mLastError = r;
                    break;
                }
                if (++drycnt >= TIMEOUT_MAXCNT) {
                    // デバイスエラーと判断
                    mLastError = -109;
                    break;
                }

                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException e) {
                    ;
                }
            }
            // A status error throws "Device status error." with mLastError already set by
            // getStatus, while running out of polls throws "Device DSR off." with -109.
            if (is_success == false && drycnt < TIMEOUT_MAXCNT) {
                // ステータスエラー判定された場合
                throw new IOException("Device status error.");
            }
            if (drycnt >= TIMEOUT_MAXCNT) {
                // DSR OFFの場合
                mLastError = -109;
                throw new IOException("Device DSR off.");
            }

            len = datalen - total;
            if (len >200) {
                len = 200;
            }

            buf = new byte[len];
            System.arraycopy(data, total, buf, 0, len);

            // データ送信
            if (0 != (r = mCom.writeData(buf, buf.length))) {

                Log.e(this.getClass().getSimpleName(), "writeData() error " + r);

                mLastError =  r;
                // For a write error other than -8, a non-zero device status replaces the write
                // code in mLastError; -8 is kept as is.
                if (mLastError != -8) {
                    if (0 != (r = getStatus())) {
                        mLastError =  r;
                    }
                }
                throw new IOException();
            }
            if (0 != (r =  mCom.getEndStatus())) {
                Log.e(this.getClass().getSimpleName(), "getEndStatus() error " + r);

                mLastError =  r;
                if (mLastError != -8) {
                    if (0 != (r = getStatus())) {
                        mLastError =  r;
                    }
                }
                throw new IOException();
            }

            // Advances only after both the write and the end status succeed for this chunk.
            total += len;
        }
    }

    /**
     * コムポート
     */
    public enum Port {
        /**
         * Each value is passed to SerialCom.open as the port argument.
         */
        PORT_COM1(1),
        PORT_COM2(2),
        PORT_COM3(3),
        PORT_COM4(4),
        PORT_COM5(5),
        PORT_COM6(6);

        private int mValue;
        Port(int value) {
            this.mValue = value;
        }
        public int getValue(){
            return this.mValue;
        }
    }

    /**
     * ボーレート
     */
    public enum BaudRate {
        /**
         * Each value is the code handed to connectCom, not the rate in bits per second; e.g.
         * BAUDRATE_38400 passes 130.
         */
        BAUDRATE_4800(2),
        BAUDRATE_9600(3),
        BAUDRATE_19200(4),
        BAUDRATE_38400(130),
        BAUDRATE_115000(5);

        private int mValue;
        BaudRate(int value) {
            this.mValue = value;
        }
        public int getValue(){
            return this.mValue;
        }
    }

    /**
     * ビット長
     */
    public enum BitLen {
        /**
         * Passed to connectCom as the bit count itself.
         */
        BITLEN_7(7),
        BITLEN_8(8);

        private int mValue;
        BitLen(int value) {
            this.mValue = value;
        }
        public int getValue(){
            return this.mValue;
        }
    }

    /**
     * パリティビット
     */
    public enum ParityBit {
        /**
         * Codes passed to connectCom as given; note ODD is 2 and EVEN is 1.
         */
        PARITYBIT_NON(0),
        PARITYBIT_ODD(2),
        PARITYBIT_EVEN(1);

        private int mValue;
        ParityBit(int value) {
            this.mValue = value;
        }
        public int getValue(){
            return this.mValue;
        }
    }

    /**
     * ストップビット
     */
    public enum StopBit {
        /**
         * Codes passed to connectCom as given; STOPBIT_15 is 2 while STOPBIT_2 is 1.
         */
        STOPBIT_1(0),
        STOPBIT_15(2),
        STOPBIT_2(1);

        private int mValue;
        StopBit(int value) {
            this.mValue = value;
        }
        public int getValue(){
            return this.mValue;
        }
    }

    /**
     * フロー制御
     */
    public enum FlowCntl {
        /**
         * Codes passed to connectCom as the flow control setting.
         */
        FLOWCNTL_NON(0),
        FLOWCNTL_XONOFF(1),
        FLOWCNTL_RSCS(2);

        private int mValue;
        FlowCntl(int value) {
            this.mValue = value;
        }
        public int getValue(){
            return this.mValue;
        }
    }
}
