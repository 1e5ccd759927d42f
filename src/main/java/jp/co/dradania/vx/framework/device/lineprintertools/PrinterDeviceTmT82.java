/*
 * Drives a receipt-style line printer over either a serial port or a TCP socket. The constructor
 * picks the transport once, and the device calls open, close, init, write, setImage and getStatus
 * are forwarded to it. Both transports share a base that builds the print-setup command from the
 * inherited code type, line-width and paper-width fields. Status is read by sending three-byte DLE
 * EOT n queries and mapping bits of the first reply byte to negative codes, escalating from the
 * printer query to the offline, error and paper queries. Callers are expected to open first, then
 * init, write or query status, and finally close.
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

public class PrinterDeviceTmT82 extends LinePrinterDeviceBase {
    /**
     * Set by exactly one of the two constructors and never reassigned, so every forwarding method
     * below reaches either the serial or the LAN transport.
     */
    DeviceInterface deviceIf;
    /**
     * Command prefix bytes shared by the serial transport and the init-command builder; the LAN
     * transport declares its own copies with the same values.
     */
    private static final byte DLE = 0x10;
    private static final byte ESC = 0x1b;
    private static final byte GS = 0x1d;
    private static final byte EOT = 0x04;
    private static final byte FS = 0x1c;

    /**
     * Only records the port settings; nothing is opened until open() is called.
     */
    public PrinterDeviceTmT82(int port, int baudRate, int bitLen, int parityBit, int stopBit,
                              int flowCntl) {
        deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
        initMember();
    }

    /**
     * Stores the address and port only; the socket is created later, in open().
     */
    public PrinterDeviceTmT82(InetAddress ip, int port) {
        deviceIf = new LanInterface(ip, port);
        initMember();
    }

    /**
     * Fills inherited defaults: five feed lines and two line widths, 48 and 64 characters.
     * initCmd() later uses the first width when it computes the left margin.
     */
    private void initMember() {
        mFeedLines = 5;
        mLineChars = new int[2];
        mLineChars[0] = 48;
        mLineChars[1] = 64;
    }

    @Override
    public int close() {
        return deviceIf.close();
    }

    @Override
    public LinePrinterConvertBase getConverter() {
        // When no converter is set, one is built from the current code type. The new one is
        // returned but not stored in the field here, so each such call builds another.
        LinePrinterConvertBase converter = mLinePrinterConvert;
        if (converter == null) {
            String charset = null;

            // Maps the code type to a Java charset name. For example, CODETYPE_THAI gives TIS620,
            // while English or any unlisted type falls through to ISO-8859-1.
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

                case CODETYPE_THAI:
                    charset = "TIS620";
                    break;

                case CODETYPE_ARABIC:
                    charset = "CP864";
                    break;

                case CODETYPE_ENGLISH:
                default:
                    charset = "ISO-8859-1";
                    break;
            }
            converter = new ConvertTmT82(charset);
        }
        return converter;
    }

    @Override
    public int[] getLineChars() {
        // Returns the internal array itself, so a caller that changes an element changes the
        // widths initCmd() reads.
        return mLineChars;
    }

    @Override
    public int getStatus() {
        return deviceIf.getStatus();
    }

    @Override
    public void init() throws IOException {
        deviceIf.init();
    }

    @Override
    public int open() {
        return deviceIf.open();
    }

    @Override
    public void write(byte[] data) throws IOException {
        deviceIf.write(data);
    }

    @Override
    public int setImage(byte[] bmpData) {
        return deviceIf.setImage(bmpData);
    }

    /**
     * Serial transport built on SerialCom. A null mCom means not open: open() sets it only after
     * the connection succeeds, and close() clears it.
     */
    private class SerialInterface extends DeviceInterface {
        private static final String LOG_TAG = "PrinterDeviceTmT82.Serial";// ログ用タグ
        public SerialCom mCom;// デバイスのインスタンス
        public int mPort;
        public int mBaudRate;
        public int mBitLen;
        public int mParityBit;
        public int mStopBit;
        public int mFlowCntl;
        /**
         * Every polling loop in this class allows 200 tries with a 5 ms sleep between them, so it
         * waits at least about one second before giving up with -109.
         */
        private static final int TIMEOUT_MAXCNT = 200;// デバイスから戻ってくる情報を読み込むのを何回タイムアウトでリトライするか
        private static final int TIMEOUT_SLEEPTIME = 5;// タイムアウトのスリープタイム

        public SerialInterface(int port, int baudRate, int bitLen, int parityBit, int stopBit,
                               int flowCntl) {
            mPort = port;
            mBaudRate = baudRate;
            mBitLen = bitLen;
            mParityBit = parityBit;
            mStopBit = stopBit;
            mFlowCntl = flowCntl;
        }

        /**
         * デバイスのインスタンスを取得する。
         *
         * @return デバイスのインスタンス
         */
        private SerialCom getDeviceInstance() {
            // Returns a fresh SerialCom on every call; open() asks for one per attempt and keeps
            // it only if the connection succeeds.
            return new SerialCom();
        }

        /**
         * 初期化
         * @return 初期化成功可否
         */
        private int openInit() {

            // Sends the five bytes ESC @ and GS a 0 right after connecting. It returns writeData's
            // result, where 0 is success. It relies on open() having already put the device into
            // mCom.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();// 書き込み用バッファ
            baos.write(ESC);// ESC @
            baos.write(0x40);
            baos.write(GS);// GS 「a」 n
            baos.write(0x61);
            baos.write(0x00);
            byte[] dataByte = baos.toByteArray();
            int ret = mCom.writeData(dataByte, dataByte.length);
            if (0 != ret) {
                Log.e(LOG_TAG, "writeData() error " + ret);
            }
            return ret;
        }

        @Override
        public int close() {
            // Holds the first failure code; 0 means every step succeeded.
            int result = 0;

            // Nothing to release when the port was never opened or has already been closed.
            if (null == mCom) {
                // 未初期化
                return -2;
            }
            // A setControl failure is logged and kept as the result, but disconnect and close
            // still run so the port is not left half open.
            int ret = mCom.setControl(0);// COM設定
            if (ret != 0) {
                Log.e(LOG_TAG, "setControl() error " + ret);
                result = ret;
            }

            mCom.disconnectCom();

            ret = mCom.close();
            if ((ret != 0) && (result != 0)) {
                result = ret;
            }
            // Cleared whatever the earlier steps returned, so later calls treat the port as closed
            // and a new open() is required.
            mCom = null;

            return result;
        }

        /**
         * エラーステータスの取得
         *
         * @return 取得したデータ
         */
        protected int getErrorStatus() {
            // Sends DLE EOT 3 and decodes the first reply byte. The null check only records -2 and
            // logs. Bits are tested in the order 0x08, 0x20, 0x40, and the first one set decides
            // the result.
            if (null == mCom) {
                // 未初期化
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // コマンド作成
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(DLE);
            baos.write(EOT);
            baos.write(3);// エラーステータス

            // コマンド送信
            byte[] dataByte = baos.toByteArray();
            int ret = mCom.writeData(dataByte, dataByte.length);
            if (0 != ret) {
                Log.e(LOG_TAG, "writeData() error " + ret);
                return ret;
            }

            // Shared polling pattern: a positive count is decoded at once, a negative count is
            // returned as the error, and zero counts as no data yet and is retried.
            int counter = 0;
            while (true) {
                // ステータス取得
                dataByte = new byte[10];
                int readCnt = mCom.readData(dataByte);
                if (readCnt > 0) {
                    // Worked case: a reply byte of 0x48 has both 0x08 and 0x40 set, and it returns
                    // -103 because 0x08 is tested first.
                    if ((dataByte[0] & 0x08) != 0) {
                        return -103;
                    }

                    if ((dataByte[0] & 0x20) != 0) {
                        return -116;
                    }

                    if ((dataByte[0] & 0x40) != 0) {
                        return -106;
                    }
                    return 0;
                } else if (0 != readCnt) {
                    return readCnt;
                }
                // データが無いときはタイムアウトでリトライ
                counter++;
                if (counter >= TIMEOUT_MAXCNT) {
                    break;
                }
                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                } catch (InterruptedException e) {
                }
            }

            // Reached only after 200 reads that returned zero bytes.
            return -109;
        }

        /**
         * オフラインステータスの取得
         *
         * @return 取得したデータ
         */
        protected int getOfflineStatus() {
            // Same exchange with DLE EOT 2. The test order is 0x08 for -112, 0x04 for -108, 0x20
            // for -104 and 0x40 for -117. For example, 0x24 returns -108 because 0x04 is tested
            // before 0x20.
            if (null == mCom) {
                // 未初期化
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // コマンド作成
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(DLE);
            baos.write(EOT);
            baos.write(2);// オフラインステータス

            // コマンド送信
            byte[] dataByte = baos.toByteArray();
            int ret = mCom.writeData(dataByte, dataByte.length);
            if (0 != ret) {
                Log.e(LOG_TAG, "writeData() error " + ret);
                return ret;
            }

            int counter = 0;
            while (true) {
                // ステータス取得
                dataByte = new byte[10];
                int readCnt = mCom.readData(dataByte);
                if (readCnt > 0) {
                    // getStatus() treats -112, -104 and -117 from this method as branch keys, so
                    // changing these codes changes its escalation.
                    if ((dataByte[0] & 0x08) != 0) {
                        return -112;
                    }

                    if ((dataByte[0] & 0x04) != 0) {
                        return -108;
                    }

                    if ((dataByte[0] & 0x20) != 0) {
                        return -104;
                    }

                    if ((dataByte[0] & 0x40) != 0) {
                        return -117;
                    }
                    return 0;
                } else if (0 != readCnt) {
                    return readCnt;
                }
                // データが無いときはタイムアウトでリトライ
                counter++;
                if (counter >= TIMEOUT_MAXCNT) {
                    break;
                }
                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                } catch (InterruptedException e) {
                }
            }

            return -109;
        }

        /**
         * ペーパーステータスの取得
         *
         * @return 取得したデータ
         */
        protected int getPaperStatus() {
            // Paper query with DLE EOT 4. It tests groups of bits: any bit of 0x60 gives -103,
            // then any bit of 0x0C gives -106. A byte such as 0x12 touches neither mask and
            // returns 0.
            if (null == mCom) {
                // 未初期化
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // コマンド作成
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(DLE);
            baos.write(EOT);
            baos.write(4);// ペーパーステータス

            // コマンド送信
            byte[] dataByte = baos.toByteArray();
            int ret = mCom.writeData(dataByte, dataByte.length);
            if (0 != ret) {
                Log.e(LOG_TAG, "writeData() error " + ret);
                return ret;
            }

            int counter = 0;
            while (true) {
                // ステータス取得
                dataByte = new byte[10];
                int readCnt = mCom.readData(dataByte);
                if (readCnt > 0) {
                    if ((dataByte[0] & 0x60) != 0) {
                        return -103;
                    }

                    if ((dataByte[0] & 0x0C) != 0) {
                        return -106;
                    }

                    return 0;
                } else if (0 != readCnt) {
                    return readCnt;
                }
                // データが無いときはタイムアウトでリトライ
                counter++;
                if (counter >= TIMEOUT_MAXCNT) {
                    break;
                }
                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                } catch (InterruptedException e) {
                }

            }

            return -109;
        }

        /**
         * プリンタステータスの取得
         *
         * @return 取得したデータ
         */
        protected int getPrinterStatus() {
            // Printer query with DLE EOT 1. Only bit 0x08 is examined, and -108 from here is what
            // makes getStatus() send the offline query.
            if (null == mCom) {
                // 未初期化
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // コマンド作成
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(DLE);
            baos.write(EOT);
            baos.write(1);// プリンターステータス

            // コマンド送信
            byte[] dataByte = baos.toByteArray();
            int ret = mCom.writeData(dataByte, dataByte.length);
            if (0 != ret) {
                Log.e(LOG_TAG, "writeData() error " + ret);
                return ret;
            }

            int counter = 0;
            while (true) {
                // ステータス取得
                dataByte = new byte[10];
                int readCnt = mCom.readData(dataByte);
                if (readCnt > 0) {
                    if ((dataByte[0] & 0x08) != 0) {
                        return -108;
                    }
                    return 0;
                } else if (0 != readCnt) {
                    return readCnt;
                }
                // データが無いときはタイムアウトでリトライ
                counter++;
                if (counter >= TIMEOUT_MAXCNT) {
                    break;
                }
                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                } catch (InterruptedException e) {
                }
            }

            return -109;
        }

        @Override
        public int getStatus() {
            // Checked before any query because the query methods go on to use mCom after their own
            // null check.
            if (mCom == null) {
                Log.e(LOG_TAG, "The device is not open.");
                return -2;
            }

            // The cheapest check runs first; 0 ends the chain with no further exchange.
            int status = getPrinterStatus();
            if (status == 0) {
                return status;
            }

            // Escalation: when the printer query gives -108, the offline query decides. An offline
            // result of -117 hands over to the error query, -104 and -112 pass through as they
            // are, and anything else, including 0 and read errors, reports -108.
            if (status == -108) {
                status = getOfflineStatus();
                if (status == -117) {
                    return getErrorStatus();
                }
                else if (status == -104) {
                    // The paper query is sent but its result is ignored; the caller always gets
                    // -104 on this path.
                    getPaperStatus();
                    return -104;
                }
                else if (status == -112) {
                    return -112;
                }
                return -108;
            }
            // A write error, a read error or -109 from the printer query is returned without any
            // escalation.
            return status;
        }

        @Override
        public void init() throws IOException {
            // Goes through write(), so it throws IOException when the port is not open and sends
            // the setup command in chunks.
            write(initCmd());
        }

        /**
         * Order of steps: open the device, connect with the stored line settings, publish it as
         * mCom, set control, then send openInit(). It returns the code of the first failing step,
         * or 0.
         */
        @Override
        public int open() {
            // デバイスのインスタンスを取得
            SerialCom device = getDeviceInstance();

            // デバイスのオープン
            int ret = device.open(mPort, 1, "localhost");
            // An open failure leaves nothing to release, so it falls straight through to return
            // the error.
            if (0 != ret) {
                Log.e(LOG_TAG, "open() error " + ret);
            } else {
                // COM接続
                ret = device.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit,
                        mFlowCntl);

                // mCom is assigned only after connectCom succeeds, so a failed connection is
                // released with device.close() directly rather than through close().
                if (ret == 0) {
                    // デバイスのインスタンス設定
                    mCom = device;

                    // COM設定
                    ret = device.setControl(9);
                    if (0 != ret) {
                        Log.e(LOG_TAG, "setControl() error " + ret);
                    } else {
                        //初期化を行う
                        ret = openInit();
                        // Success is the only early return; every later failure goes through
                        // close(), which clears mCom, while the method still returns the failing
                        // step's code rather than close()'s.
                        if (0 == ret) {
                            return ret;
                        }
                    }

                    // 初期化に失敗した場合は、接続を切断しステータスをNOINITに設定
                    close();
                } else {
                    // The device was opened but never connected, so only its own close() is needed
                    // here.
                    device.close();
                }
            }
            return ret;
        }

        @Override
        public int setImage(byte[] bmpData) {
            // An empty image returns success without checking status or whether the port is open.
            if (bmpData.length == 0) {
                return 0;
            }

            int status = getStatus();
            if (status != 0) {
                mLastError = status;
                return mLastError;
            }

            int length = bmpData.length;
            int remainData = length;
            int startPos = 0;

            // Sends the image in slices of at most 200 bytes. Before each slice it waits for the
            // DSR flag and afterwards checks getEndStatus(). For example, 450 bytes go out as 200,
            // 200 and 50.
            while (startPos < length) {
                // DSR監視によるデータ送信
                int counter = 0;
                while (true) {

                    // Status is an inner class of SerialCom, so it has to be created through the
                    // mCom instance.
                    SerialCom.Status[] dsrPara = new SerialCom.Status[]{mCom.new Status()};

                    if (mCom.getStatus(dsrPara) == 0) {
                        // DSR ON
                        if (dsrPara[0].DSR) {
                            break;
                        }
                    } else {
                        // When the line status cannot be read, the printer status is queried
                        // instead. A 0 from that query still becomes -109, so this path never
                        // reports success.
                        mLastError = getStatus();
                        if (mLastError == 0) {
                            mLastError = -109;
                        }
                        return mLastError;
                    }

                    // DSR監視のサイクル終了の判定
                    counter++;

                    // DSR stayed off for all 200 polls of this slice.
                    if (counter >= TIMEOUT_MAXCNT) {
                        mLastError = -109;
                        return mLastError;
                    }
                    try {
                        Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                    } catch (InterruptedException e) {
                    }
                }
                // 一度に送信するのは最大200バイト
                int readDataLen = 200;

                // The last slice takes only what remains, so arraycopy never reads past the end of
                // bmpData.
                if (remainData <= 200) {
                    readDataLen = remainData;
                }

                byte[] subbuf = new byte[readDataLen];
                System.arraycopy(bmpData, startPos, subbuf, 0, readDataLen);
                int result = mCom.writeData(subbuf, readDataLen);
                if (0 != result) {
                    Log.e(LOG_TAG, "writeData() error " + result);
                    mLastError = result;
                    return result;
                }

                // ステータス取得
                result = mCom.getEndStatus();
                // A nonzero end status stops the transfer; slices already sent are not resent.
                if (0 != result) {
                    Log.e(LOG_TAG, "getEndStatus() error " + result);
                    mLastError = result;
                    return result;
                }
                // Advancing startPos and recomputing remainData from it keeps the two in step for
                // the next slice size.
                startPos = startPos + readDataLen;
                remainData = length - startPos;
            }
            return 0;
        }

        @Override
        public void write(byte[] data) throws IOException {
            // Unlike setImage, this checks the open state before it checks for empty data, so an
            // empty write on a closed port still throws.
            if (null == mCom) {
                // 未初期化
                mLastError = -2;
                throw new IOException("The device is not open.");
            }

            if (data.length == 0) {
                return;
            }

            // 処理開始
            int length = data.length;
            int remainData = length;
            int startPos = 0;

            // Same 200-byte slicing as setImage, but readiness comes from the getControl word
            // instead of getStatus with a Status object.
            while (startPos < length) {
                // DSR監視
                int counter = 0;
                while (true) {
                    // デバイスから状態情報を取得
                    int[] cont = new int[1];
                    mCom.getControl(cont);

                    // Bit value 2 of the control word is what this loop treats as ready. Until it
                    // is set, every poll also runs getStatus(), which sends up to four query
                    // exchanges.
                    if ((cont[0] & 2) != 0) {
                        break;
                    }

                    // ステータス取得
                    int result = getStatus();
                    // A printer fault found while waiting aborts at once and leaves its code in
                    // mLastError for the caller.
                    if (0 != result) {
                        mLastError = result;// 状態異常
                        throw new IOException("Device status error.");
                    }

                    // DSR監視のサイクル終了の判定
                    counter++;

                    // About a second of not-ready polls ends the write with -109, and only the
                    // slices before this one were sent.
                    if (counter >= TIMEOUT_MAXCNT) {
                        mLastError = -109;
                        // DSR OFFがまだの場合はタイムアウト
                        throw new IOException("Device DSR off.");
                    }
                    try {
                        Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                    } catch (InterruptedException e) {
                    }
                }
                // DSR ON
                // 送信データ用バッファ作成（最大200バイト）
                int readDataLen = 200;

                if (remainData <= 200) {
                    readDataLen = remainData;
                }

                byte[] subbuf = new byte[readDataLen];
                // 送信データ
                System.arraycopy(data, startPos, subbuf, 0, readDataLen);

                // データの送信
                int result = mCom.writeData(subbuf, readDataLen);
                // The writeData code is kept in mLastError. Unless it is -8, a status query runs
                // and a nonzero status replaces it. The exception has no message, so callers read
                // mLastError for the cause.
                if (0 != result) {
                    Log.e(LOG_TAG, "writeData() error " + result);
                    mLastError = result;
                    if (result != -8) {
                        // ステータス取得
                        result = getStatus();
                        if (0 != result) {
                            mLastError = result;
                        }
                    }
                    throw new IOException();
                }

                // ステータス取得
                result = mCom.getEndStatus();
                if (0 != result) {
                    Log.e(LOG_TAG, "getEndStatus() error " + result);
                    mLastError = result;
                    // Same handling as a failed writeData, applied to the end status of the slice
                    // just sent.
                    if (result != -8) {
                        // ステータス取得
                        result = getStatus();
                        if (0 != result) {
                            mLastError = result;
                        }
                    }
                    throw new IOException();
                }
                startPos = startPos + readDataLen;
                remainData = length - startPos;
            }
        }
    }

    /**
     * TCP transport. Every socket operation in open, close, getStatus and write runs on a new
     * thread that the caller joins, so the I/O does not run on the caller's thread while the call
     * still blocks until it is done.
     */
    private class LanInterface extends DeviceInterface {
        private static final String LOG_TAG = "PrinterDeviceTmT82.Lan";// ログ用タグ
        /**
         * Socket read timeout in milliseconds. A read with no data throws SocketTimeoutException,
         * an IOException, so the status queries return -117 from their catch. Their retry loop
         * only counts reads that return -1 at end of stream.
         */
        private static final int TIMEOUT = 1000;// ソケットの読み込みタイムアウト
        private static final int TIMEOUT_MAXCNT = 200;// 読み込みのリトライ回数
        private static final int TIMEOUT_SLEEPTIME = 5;// タイムアウトのスリープタイム
        /**
         * Same byte values as the outer constants, which they shadow in this class; FS is used
         * only from the outer class.
         */
        private static final byte DLE = 0x10;
        private static final byte ESC = 0x1b;
        private static final byte GS = 0x1d;
        private static final byte EOT = 0x04;
        InetAddress mIp;// IPアドレス
        int mPort = 0; // ポート
        private Socket mSocket;
        private BufferedOutputStream mOut;
        private BufferedInputStream mIn;
        /**
         * Result slots written by the worker threads and read after join(), because an anonymous
         * Thread cannot return a value.
         */
        private int openRes;
        private int closeRes;
        private int getStatusRes;
        private int writeRes;

        /**
         * No connection is made here; the streams stay null until open() succeeds, and the other
         * methods use mOut == null as the not-open test.
         */
        public LanInterface(InetAddress ip, int port) {
            mSocket = null;
            mOut = null;
            mIn = null;
            openRes = 0;
            closeRes = 0;
            getStatusRes = 0;
            writeRes = 0;
            mIp = ip;
            mPort = port;
        }

        /**
         * 終了
         *
         * @return 終了成功可否
         */
        @Override
        public int close() {
            // Reset before the worker starts, so a successful close returns 0.
            closeRes = 0;
            Thread th = new Thread() {
                @Override
                public void run() {
                    // -2 is the only failure close() reports. Later flush and close errors are
                    // logged, and teardown continues so the socket is still released.
                    if (mSocket == null) {
                        // 初期状態や、openに失敗しcloseに来た場合
                        Log.e(LOG_TAG, "The device is not open.");
                        closeRes = -2;
                        return;
                    }
                    //ストリームがnullでないか調べてclose
                    if (mOut != null) {
                        try {
                            // Flushing first pushes any buffered command bytes to the printer
                            // before the stream is closed.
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
                    // Cleared even after a close error, so the next open() starts from a clean
                    // state.
                    mSocket = null;
                }
            };
            th.start();
            try {
                // An interrupted join is ignored, so closeRes is returned even if the worker has
                // not finished.
                th.join();
            } catch (InterruptedException e) {

            }
            return closeRes;
        }

        /**
         * エラーステータスの取得
         *
         * @return 取得したデータ
         */
        protected int getErrorStatus() {
            // Sends DLE EOT 3 over the socket and decodes the reply with the same bit order as the
            // serial version. Here a read that returns -1 is retried, and any IOException,
            // including a read timeout, gives -117.
            if (mOut == null) {
                // 未初期化
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // コマンド作成
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(DLE);
            baos.write(EOT);
            baos.write(3);// エラーステータス

            int ret;
            try {
                // A socket that was never connected gives -109 without sending anything.
                if (mSocket.isConnected()) {
                    // The flush is needed because mOut is buffered; without it the query would
                    // stay in memory and the read would time out.
                    mOut.write(baos.toByteArray());
                    mOut.flush();

                    int counter = 0;
                    while (true) {
                        // ステータス取得
                        byte[] dataByte = new byte[10];
                        int readCnt = mIn.read(dataByte);
                        if (readCnt> 0) {
                            if ((dataByte[0] & 0x08) != 0) {
                                return -103;
                            }

                            if ((dataByte[0] & 0x20) != 0) {
                                return -116;
                            }

                            if ((dataByte[0] & 0x40) != 0) {
                                return -106;
                            }
                            return 0;
                        }
                        // データが無いときはタイムアウトでリトライ
                        counter++;
                        if (counter >= TIMEOUT_MAXCNT) {
                            break;
                        }
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                        } catch (InterruptedException e) {
                        }
                    }
                    ret = -109;
                }
                else {
                    ret = -109;
                }
            } catch (IOException e) {
                ret = -117;
            }

            return ret;
        }

        /**
         * オフラインステータスの取得
         *
         * @return 取得したデータ
         */
        protected int getOfflineStatus() {
            // Offline query over the socket, with the same bit order as the serial version. An
            // IOException maps to -117, the same value as bit 0x40, so getStatus() goes on to the
            // error query in both cases.
            if (mOut == null) {
                // 未初期化
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // コマンド作成
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(DLE);
            baos.write(EOT);
            baos.write(2);// オフラインステータス

            try {
                if (mSocket.isConnected()) {
                    mOut.write(baos.toByteArray());
                    mOut.flush();

                    int counter = 0;
                    while (true) {
                        // ステータス取得
                        byte[] dataByte = new byte[10];
                        int readCnt = mIn.read(dataByte);
                        if (readCnt> 0) {
                            if ((dataByte[0] & 0x08) != 0) {
                                return -112;
                            }

                            if ((dataByte[0] & 0x04) != 0) {
                                return -108;
                            }

                            if ((dataByte[0] & 0x20) != 0) {
                                return -104;
                            }

                            if ((dataByte[0] & 0x40) != 0) {
                                return -117;
                            }
                            return 0;
                        }
                        // データが無いときはタイムアウトでリトライ
                        counter++;
                        if (counter >= TIMEOUT_MAXCNT) {
                            break;
                        }
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                        } catch (InterruptedException e) {
                        }
                    }
                    return -109;
                }
                else {
                    return -109;
                }
            } catch (IOException e) {
                return -117;
            }
        }

        /**
         * ペーパーステータスの取得
         *
         * @return 取得したデータ
         */
        protected int getPaperStatus() {
            // Paper query over the socket, with the same masks as serial: 0x60 for -103 and 0x0C
            // for -106. -109 means the socket is not connected or 200 end-of-stream reads came
            // back.
            if (mOut == null) {
                // 未初期化
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // コマンド作成
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(DLE);
            baos.write(EOT);
            baos.write(4);// ペーパーステータス

            int ret;
            try {
                if (mSocket.isConnected()) {
                    mOut.write(baos.toByteArray());
                    mOut.flush();

                    int counter = 0;
                    while (true) {
                        // ステータス取得
                        byte[] dataByte = new byte[10];
                        int readCnt = mIn.read(dataByte);
                        if (readCnt > 0) {
                            if ((dataByte[0] & 0x60) != 0) {
                                return -103;
                            }

                            if ((dataByte[0] & 0x0C) != 0) {
                                return -106;
                            }

                            return 0;
                        }
                        // データが無いときはタイムアウトでリトライ
                        counter++;
                        if (counter >= TIMEOUT_MAXCNT) {
                            break;
                        }
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                        } catch (InterruptedException e) {
                        }
                    }
                    ret = -109;
                }
                else {
                    ret = -109;
                }
            } catch (IOException e) {
                ret = -117;
            }
            return ret;
        }


        /**
         * プリンタステータスの取得
         *
         * @return 取得したデータ
         */
        protected int getPrinterStatus() {
            // Printer query over the socket; only bit 0x08 is decoded, to -108, and an IOException
            // gives -117.
            if (mOut == null) {
                // 未初期化
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // コマンド作成
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(DLE);
            baos.write(EOT);
            baos.write(1);// プリンターステータス

            int ret;
            try {
                if (mSocket.isConnected()) {
                    mOut.write(baos.toByteArray());
                    mOut.flush();

                    int counter = 0;
                    while (true) {
                        // ステータス取得
                        byte[] dataByte = new byte[10];
                        int readCnt = mIn.read(dataByte);
                        if (readCnt > 0) {
                            if ((dataByte[0] & 0x08) != 0) {
                                return -108;
                            }
                            return 0;
                        }
                        // データが無いときはタイムアウトでリトライ
                        counter++;
                        if (counter >= TIMEOUT_MAXCNT) {
                            break;
                        }
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);// 5ミリ秒スリープ
                        } catch (InterruptedException e) {
                        }
                    }
                    ret = -109;
                }
                else {
                    ret = -109;
                }
            } catch (IOException e) {
                ret = -117;
            }
            return ret;
        }

        /**
         * Runs the query chain on a worker thread and returns its result after join(). Unlike the
         * serial version, any nonzero printer result other than -108 is reported as -108, and an
         * error query that fails with -117 is also reported as -108.
         */
        @Override
        /**
         * ステータス取得
         * @return 取得したステータス
         */
        public int getStatus() {
            getStatusRes = 0;
            Thread th = new Thread() {
                @Override
                public void run() {
                    // Uses the output stream as the open test, matching write() and the query
                    // methods.
                    if (mOut == null) {
                        // 初期状態や、openに失敗しgetStatusに来た場合
                        Log.e(LOG_TAG, "The device is not open.");
                        getStatusRes= -2;
                        return;
                    }

                    int status = getPrinterStatus();
                    if (status == 0) {
                        getStatusRes = 0;
                        return;
                    }

                    if (status == -108) {
                        status = getOfflineStatus();
                        // Example: offline query -117, then error query 0x20 returns -116, and
                        // -116 is returned. If the error query itself throws, the result becomes
                        // -108.
                        if (status == -117) {
                            status = getErrorStatus();
                            if (status == -117) {
                                status = -108;
                                getStatusRes = status;
                                return;
                            }
                            else {
                                getStatusRes = status;
                                return;
                            }
                        }
                        else if (status == -104) {
                            // As in the serial version, the paper query is sent only for its side
                            // effect, and -104 is reported.
                            getPaperStatus();
                            getStatusRes = -104;
                            return;
                        }
                        else if (status == -112) {
                            getStatusRes = -112;
                            return;
                        }
                        else {
                            getStatusRes = -108;
                            return;
                        }
                    }
                    // Printer query results such as -109 or -117 end up here and are reported as
                    // -108.
                    status = -108;
                    getStatusRes = status;
                    return;
                }
            };
            th.start();
            try {
                th.join();
            } catch (InterruptedException e) {

            }
            return getStatusRes;
        }

        /**
         * 初期化
         * @return 初期化成功可否
         */
        protected int openInit() {

            // Same five-byte ESC @ / GS a 0 sequence as the serial openInit. Any failure, whether
            // disconnected or an IOException, gives -109, which makes open() close the socket.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();// 書き込み用バッファ
            baos.write(ESC);// ESC @
            baos.write(0x40);
            baos.write(GS);// GS 「a」 n
            baos.write(0x61);
            baos.write(0x00);

            try {
                if (mSocket.isConnected()) {
                    mOut.write(baos.toByteArray());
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
        public int open() {
            // Worker that connects, builds the streams, sets the timeout and no-delay, then sends
            // openInit(). openRes carries the outcome back to the caller after join().
            Thread th = new Thread() {
                @Override
                public void run() {
                    try {
                        openRes = 0;
                        // The Socket constructor connects before it returns and throws IOException
                        // on failure, which the catch turns into -109.
                        mSocket = new Socket(mIp, mPort);
                        if (mSocket.isConnected()) {
                            // 成功したら、ストリームを作成
                            mOut = new BufferedOutputStream(mSocket.getOutputStream());
                            mIn = new BufferedInputStream(mSocket.getInputStream());
                            // The timeout has to be in place before the status queries read, or a
                            // silent printer would block a read without limit.
                            mSocket.setSoTimeout(TIMEOUT);
                            // Turns off Nagle's algorithm so short command and status packets go
                            // out immediately instead of waiting to be combined.
                            mSocket.setTcpNoDelay(true);
                            openRes = openInit();
                            // close() starts and joins its own thread from inside this worker, and
                            // openRes keeps openInit's failure code.
                            if (openRes != 0) {
                                close();
                            }
                        }
                        else {
                            // 失敗したら接続エラー
                            mSocket = null;
                            openRes = -109;
                        }
                    } catch (IOException e) {
                        // 失敗したら接続エラー
                        openRes = -109;
                    }
                }
            };
            th.start();
            try {
                th.join();
            } catch (InterruptedException e) {

            }
            return openRes;
        }


        /**
         * Sends the image bytes as one ordinary write. On failure it returns the value of
         * getLastError(), which write() fills through mLastError.
         */
        @Override
        public int setImage(byte[] bmpData) {
            if (bmpData.length == 0) {
                return 0;
            }

            try {
                // write() checks status first, so a faulted printer gets no image data.
                write(bmpData);
            } catch (IOException e) {
                return getLastError();
            }
            return 0;
        }

        /**
         * Builds the setup command from the current code type and margins, so those must be set
         * before this call.
         */
        @Override
        public void init() throws IOException {
            write(initCmd());
        }

        @Override
        public void write(final byte[] data) throws IOException {
            // Uses the output stream as the open test, which close() and the other methods rely
            // on.
            if (mOut == null) {
                // 未初期化
                mLastError = -2;
                throw new IOException("The device is not open.");
            }

            if (data.length == 0) {
                return;
            }

            // Unlike the serial path, status is checked once for the whole buffer, and the data is
            // not split into slices.
            int result = getStatus();
            if (0 != result) {
                mLastError = result;// 状態異常
                throw new IOException("Device status error.");
            }

            Thread th = new Thread() {
                @Override
                public void run() {
                    // The worker reports an I/O failure only by setting mLastError to -109; it
                    // cannot throw out of run().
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
            th.start();

            try {
                th.join();
            } catch (InterruptedException e) {

            }
            // After the join, mLastError decides whether the caller sees an exception.
            if (mLastError == -109) {
                throw new IOException("Device connect error.");
            }
        }

    }

    /**
     * Common contract for the two transports, plus the shared setup command, which reads the outer
     * instance's code type, line widths and paper width.
     */
    private abstract class DeviceInterface {

        public abstract int close();

        public abstract int getStatus();

        public abstract void init() throws IOException;

        public abstract int open();

        public abstract void write(final byte[] data) throws IOException;

        public abstract int setImage(byte[] bmpData);

        /**
         * 印字初期コマンド取得
         *
         * @return コマンド
         */
        protected byte[] initCmd() {
            // Builds the setup command in a fixed order: reset, motion units 0,0, alignment 0, the
            // code-page block for the code type, the FS kanji-mode byte, size, emphasis, underline
            // and reverse all set to 0, the left margin, and then font 0.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(ESC); // ESC @ 初期化
            baos.write('@');
            baos.write(GS); // GS 「P」 水平垂直移動単位設定
            baos.write(0x50);
            baos.write(0);
            baos.write(0);
            baos.write(GS); // GS 「a」 n
            baos.write(0x61);
            baos.write(0);

            // 漢字モードのコマンド（中国語は「&」、それ以外は「.」）
            int kanjiCmd = '.';

            // 字形テーブルの設定
            if ((mCodeType == CodeType.CODETYPE_CHINESE)
                    || (mCodeType == CodeType.CODETYPE_TAIWANESE)) {
                // 中国語の場合は中国語に指定
                baos.write(ESC); // ESC 「R」 国際文字セットの選択
                // Chinese and Taiwanese share this block. They are the only code types that switch
                // FS to '&'; every other type sends FS '.'.
                baos.write('R');
                baos.write(0);
                baos.write(ESC); // ESC 「t」 文字コードページの選択
                baos.write('t');
                baos.write(19);
                baos.write(FS); // FS 「C」バイト校選択
                baos.write('C');
                baos.write(0x00);
                kanjiCmd = '&';
            } else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
                // Japanese selects different character-set and code-page values and sends FS C 1,
                // where the Chinese block sends FS C 0.
                baos.write(ESC); // ESC 「R」 国際文字セットの選択
                baos.write('R');
                baos.write(8);
                baos.write(ESC); // ESC 「t」 文字コードページの選択
                baos.write('t');
                baos.write(1);
                baos.write(FS); // FS 「C」バイト校選択
                baos.write('C');
                baos.write(1);
            } else if (mCodeType == CodeType.CODETYPE_THAI) {
                // Thai sends only the character-set and code-page selection, with no FS C command.
                baos.write(ESC); // ESC 「R」 国際文字セットの選択
                baos.write('R');
                baos.write(0);
                baos.write(ESC); // ESC 「t」 文字コードページの選択
                baos.write('t');
                baos.write(26);
            } else {
                // Arabic uses its own code-page byte, and every other type, English included, uses
                // the same page value as the Chinese block.
                if (mCodeType == CodeType.CODETYPE_ARABIC) {
                    baos.write(ESC); // ESC 「R」 国際文字セットの選択
                    baos.write('R');
                    baos.write(0);
                    baos.write(ESC); // ESC 「t」 文字コードページの選択
                    baos.write('t');
                    baos.write(0xff);
                } else {
                    baos.write(ESC); // ESC 「R」 国際文字セットの選択
                    baos.write('R');
                    baos.write(0);
                    baos.write(ESC); // ESC 「t」 文字コードページの選択
                    baos.write('t');
                    baos.write(19);
                }
            }
            // kanjiCmd is '&' only after the Chinese or Taiwanese block has run.
            baos.write(FS); // FS 「&」/「.」 漢字モードの指定/解除
            baos.write(kanjiCmd);
            baos.write(GS); // GS 「!」 文字サイズ指定
            baos.write('!');
            baos.write(0);
            baos.write(ESC); // ESC 「E」 強調モードの選択/解除
            baos.write('E');
            baos.write(0);
            baos.write(ESC); // ESC 「-」 アンダーラインのＯＮ／ＯＦＦ
            baos.write('-');
            baos.write(0);
            baos.write(GS); // GS 「B」 白黒反転モードの選択／解除
            baos.write('B');
            baos.write(0);

            // Sets the inherited margin as a side effect of building the command, so each init()
            // call recomputes it.
            mLeftMargin = 0;
            // A zero line width or a zero paper width leaves the margin at 0; this also avoids a
            // negative margin when the paper is wider than the line.
            if ((mLineChars[0] != 0) && (mWidth != 0)) {
                if (mLineChars[0] > mWidth) {
                    // Half the spare character columns times 13. For example, a 48-character line
                    // on a width of 40 gives (48 - 40) / 2 = 4, then 4 × 13 = 52.
                    mLeftMargin = (mLineChars[0] - mWidth) / 2;
                    mLeftMargin = mLeftMargin * 13;
                }
            }

            baos.write(GS); // GS 「L」 左マージンの指定
            baos.write('L');

            // The margin goes out as two bytes, low byte first, and is clamped to the range 0 to
            // 65535 so it fits in that pair.
            if (mLeftMargin <= 0) {
                baos.write(0);
                baos.write(0);
            } else if (mLeftMargin >= 65535) {
                baos.write(0xff);
                baos.write(0xff);
            } else {
                // Example: a margin of 300 is sent as 300 % 256 = 44, then 300 / 256 = 1.
                baos.write(mLeftMargin % 256);
                baos.write(mLeftMargin / 256);
            }

            // Font 0 is selected last, after the margin, so it is the font in force once the setup
            // command has been processed.
            baos.write(ESC); // ESC 「M」文字フォントの選択　A または B
            baos.write('M');
            baos.write(0);

            return baos.toByteArray();
        }
    }
}
