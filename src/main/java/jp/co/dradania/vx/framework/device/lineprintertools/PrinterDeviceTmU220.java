/*
 * Drives a line printer over either a serial port or a TCP socket, picking the transport in the
 * constructor and forwarding each public operation to it through deviceIf. Both transports send
 * the same reset and character-setup bytes, built from mCodeType, and the same one-byte status
 * requests, whose reply bits become negative result codes. Status is read in stages: a general
 * query, then an offline query when the printer reports offline, then an error or paper query, so
 * callers get one code. Failures of write and setImage are recorded in the inherited mLastError,
 * and open must succeed before the other operations can reach the printer.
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
 * 【ESC/POS系のTM-U220プリンタードライバー】
 */
public class PrinterDeviceTmU220  extends LinePrinterDeviceBase {

    //---------------------------------------------------------------------------------------
    // private definition(ESC/POS command)
    //---------------------------------------------------------------------------------------
    private static final byte ESC  = (byte)0x1B;
    /**
     * Each status query below sends DLE, EOT and a third byte from 1 to 4 that selects which
     * status byte the printer returns; GS starts the second command sent at open time.
     */
    private static final byte DLE  = (byte)0x10;
    private static final byte FS   = (byte)0x1C;
    private static final byte GS   = (byte)0x1D;
    private static final byte EOT  = (byte)0x04;

    //---------------------------------------------------------------------------------------
    // private memer
    //---------------------------------------------------------------------------------------
    DeviceInterface deviceIf;

    /**
     * インターフェイス定義
     */
    private abstract class DeviceInterface {
        /**
         * Implementations return 0 after the link is up and the open-time reset bytes have been
         * written, otherwise a negative code.
         */
        public abstract int open();
        public abstract int close();
        /**
         * Returns 0 when the printer reports ready, else a negative code from the staged status
         * queries; -2 means the link is not open.
         */
        public abstract int getStatus();
        public abstract void init() throws IOException;
        /**
         * Throws IOException on failure, and the specific code is left in mLastError for the
         * caller to read.
         */
        public abstract void write(byte[] data) throws IOException;
        /**
         * Same sending job as write, but failure comes back as a returned code instead of an
         * exception; empty data returns 0 at once.
         */
        public abstract int setImage(byte[] data);

        /**
         * Builds the bytes that init sends: a reset, international character set 0, a code page
         * chosen by mCodeType, emphasis off, underline off, then font 1. Each command is three
         * bytes except the two-byte reset, so the result is 17 bytes in every branch; for
         * CODETYPE_THAI it is 1B 40 1B 52 00 1B 74 15 1B 45 00 1B 2D 00 1B 4D 01.
         */
        protected byte[] initCmd() {
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();
            byte[] temp;

            // 初期化コマンド
            cmd.write(ESC); // 00 : 1B
            cmd.write((byte)0x40);   // 01 : 40

            // 文字コード設定
            if (mCodeType == CodeType.CODETYPE_THAI) {
                // 国際コード設定
                cmd.write(ESC); // 00 : 1B
                cmd.write((byte)0x52);   // 01 : 52
                cmd.write((byte)0x00);   // 02 : 00
                // コードページ設定
                cmd.write(ESC); // 00 : 1B
                // Only this third code-page byte differs between the branches; the international
                // character set byte is 00 in all three.
                cmd.write((byte)0x74);   // 01 : 74
                cmd.write((byte)0x15);   // 02 : 15
            } else if (mCodeType == CodeType.CODETYPE_ARABIC) {
                // 国際コード設定
                cmd.write(ESC); // 00 : 1B
                cmd.write((byte)0x52);   // 01 : 52
                cmd.write((byte)0x00);   // 02 : 00
                // コードページ設定
                cmd.write(ESC); // 00 : 1B
                cmd.write((byte)0x74);   // 01 : 74
                cmd.write((byte)0xFF);   // 02 : FF
            } else {
                // 国際コード設定
                cmd.write(ESC); // 00 : 1B
                cmd.write((byte)0x52);   // 01 : 52
                cmd.write((byte)0x00);   // 02 : 00
                // コードページ設定
                cmd.write(ESC); // 00 : 1B
                cmd.write((byte)0x74);   // 01 : 74
                // Every mCodeType other than Thai and Arabic, including the types that
                // getConverter maps to their own charsets, gets this same code page.
                cmd.write((byte)0x13);   // 02 : 13
            }

            //強調モードを解除
            cmd.write(ESC); // 00 : 1B
            cmd.write((byte)0x45);   // 01 : 45
            cmd.write((byte)0x00);   // 02 : 00

            //アンダーラインモードを解除
            cmd.write(ESC); // 00 : 1B
            cmd.write((byte)0x2D);   // 01 : 2D
            cmd.write((byte)0x00);   // 02 : 00

            //文字フォント選択
            cmd.write(ESC); // 00 : 1B
            cmd.write((byte)0x4D);   // 01 : 4D
            cmd.write((byte)0x01);   // 02 : 01

            // ByteArrayOutputStream.toByteArray returns a new array on each call, so each init
            // gets its own copy.
            temp = cmd.toByteArray();
            return temp;
        }
    }

    /**
     * シリアルインターフェイス
     */
    private class SerialInterface extends DeviceInterface {
        private static final int TIMEOUT_SETBMP_SLEEPTIME = 10; // [msec]
        /**
         * Status queries and the wait in write poll up to TIMEOUT_MAXCNT times with a 10 ms pause,
         * so one wait runs about 200 × 10 ms = 2 s plus the time of each read.
         */
        private static final int TIMEOUT_SLEEPTIME = 10; // [msec]
        private static final int TIMEOUT_SETBMP_MAXCNT = 500;
        private static final int TIMEOUT_MAXCNT = 200;

        private final String LOG_TAG = "PrinterDeviceTmU220.Serial";
        public int mPort;
        public int mBaudRate;
        public int mBitLen;
        public int mParityBit;
        public int mStopBit;
        public int mFlowCntl;
        /**
         * Null whenever the port is not open; open sets it only after the port is opened and
         * configured, and close resets it to null, which the -2 checks in the other methods rely
         * on.
         */
        public SerialCom mCom;

        /**
         * コンストラクタ
         */
        public SerialInterface(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
            mPort = port;
            mBaudRate = baudRate;
            mBitLen = bitLen;
            mParityBit = parityBit;
            mStopBit = stopBit;
            mFlowCntl = flowCntl;
        }

        /**
         * デバイスのインスタンスを取得
         *
         * @return
         */
        private SerialCom getDeviceInstance() {
            // A new SerialCom per call means a failed open works on its own handle and does not
            // touch the one held in mCom.
            return new SerialCom();
        }

        @Override
        public int open() {
            SerialCom com = getDeviceInstance();
            int res = com.open(mPort, 1, "localhost");
            if (res != 0) {
                Log.e(LOG_TAG, "open() error " + res);
            } else {
                // Line settings are applied only after the port opened; if they fail, the new
                // handle is closed here and its error returned, leaving mCom as it was.
                res = com.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
                if (res != 0) {
                    com.close();
                }
            }
            if (res == 0) {
                // 正常の場合のみフィールドに設定
                // (異常の場合のフィールド値は前の状態を保持するため)
                mCom = com;

                res = com.setControl(9);
                if (res != 0) {
                    Log.e(LOG_TAG, "setControl() error " + res);
                }
                else {
                    res = openInit();

                    if(res == 0){
                        return res;
                    }
                }
                // Reached when setControl or openInit fails: close() releases the port and sets
                // mCom back to null, and the code from the failed step is returned, not close()'s
                // result.
                close();
            }
            return res;
        }

        @Override
        public int close() {
            int res1 = 0;
            if (mCom == null) {
                return -2;
            }
            // The control lines are reset, then the line disconnected and the port closed; each
            // step runs even if an earlier one failed, and mCom is cleared in every case so later
            // calls report the device as not open.
            int res = mCom.setControl(0);
            if (res != 0) {
                res1 = res;
                Log.e(LOG_TAG, "setControl() error " + res);
            }
            mCom.disconnectCom();
            res = mCom.close();
            if ((res != 0) && (res1 != 0)) {
                res1 = res;
            }
            mCom = null;
            return res1;
        }

        /**
         * Runs the status queries in stages. A ready printer status returns 0 after one request;
         * any result other than 0 or -108, such as a -109 timeout or a read or write error, is
         * passed through unchanged. On -108 the offline query decides: -117 leads to the error
         * query, whose result is returned; -104 and -112 are returned as they are; anything else,
         * including 0, becomes -108.
         */
        @Override
        public int getStatus() {
            int res;
            if (mCom == null) {
                Log.e(LOG_TAG, "The device is not open.");
                return -2;
            }
            // プリンター ステータス
            res = getPrinterStatus();
            if (res == 0) {
                return res;
            }
            if (res == -108) {          // Offline
                // オフライン ステータス
                res = getOfflineStatus();
                if (res == -117) {      // Write Error
                    // エラー ステータス
                    return getErrorStatus();
                } else if (res == -104) {   // Paper End
                    // 用紙ステータス
                    getPaperStatus();
                    // getPaperStatus is still sent and its reply read, but its result is discarded
                    // and -104 is reported.
                    return -104;
                } else if (res == -112) {   // Cover Open (Printer Top)
                    return -112;
                } else {                // ESC/POS compliance
                    return -108;
                }
            } else {
                return res;
            }
        }

        /**
         * ESC/POS コマンド
         *   プリンタ ステータスの読み込み
         *
         * @return プリンタ ステータス
         * <p>0: OK<br>
         *  -108: Offline<br>
         *  -109: NoReply
         */
        protected int getPrinterStatus() {
            // Sends DLE EOT 1, then polls readData up to TIMEOUT_MAXCNT times. A positive byte
            // count ends the wait and the first byte is decoded, a negative result is returned as
            // the read error, and zero means nothing yet, so the loop sleeps and retries; after
            // all tries it returns -109. Only bit 0x08 is tested: a reply of 0x1E has it set and
            // gives -108, while 0x16 gives 0.
            int res = 0;
            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // プリンタ ステータスの読み込みを行います。
            cmd.write(DLE);     // 00 : 10
            cmd.write(EOT);     // 01 : 04
            cmd.write(0x01);    // 02 : 01

            byte[] temp = cmd.toByteArray();
            res = mCom.writeData(temp, temp.length);
            if (res != 0) {
                Log.e(LOG_TAG, "writeData() error " + res);
                return res;
            }

            for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
                // A new buffer per attempt; only its first byte is examined, even when readData
                // returns more than one byte.
                byte[] readBuf = new byte[10];
                res = mCom.readData(readBuf);
                if (res > 0) {
                    res = 0;
                    // do { } while (false) runs once and lets break leave at the first matching
                    // bit, so earlier tests win when several bits are set; every status query uses
                    // the same pattern.
                    do{
                        // デバイスステータス確認
                        if((readBuf[0] & 0x08) != 0){
                            res = -108;
                            break;
                        }
                    }while(false);

                    return res;
                }
                else if (res != 0) {
                    return res;
                }

                try {
                    // An interrupt is caught and ignored, so the loop keeps polling until a reply
                    // arrives or the try limit is reached.
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException ex) {
                }
            }
            return -109;
        }

        /**
         * ESC/POS コマンド
         *   オフライン ステータスの読み込み
         *
         * @return オフライン ステータス
         */
        protected int getOfflineStatus() {
            // Same send-and-poll steps as getPrinterStatus, using DLE EOT 2. The first byte is
            // tested in order 0x08 → -112, 0x04 → -108, 0x20 → -104, 0x40 → -117, else 0; a reply
            // of 0x28 has both 0x08 and 0x20 set and yields -112, and 0x60 yields -104.
            int res = 0;

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // オフライン ステータスの読み込みを行います。
            cmd.write(DLE);     // 00 : 10
            cmd.write(EOT);     // 01 : 04
            cmd.write(0x02);    // 02 : 02

            byte[] temp = cmd.toByteArray();
            res = mCom.writeData(temp, temp.length);
            if (res != 0) {
                Log.e(LOG_TAG, "writeData() error " + res);
                return res;
            }

            for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
                byte[] readbuf = new byte[10];
                res = mCom.readData(readbuf);
                if (res > 0) {
                    res = 0;
                    do{
                        // デバイスステータス確認
                        if ((readbuf[0] & 0x08) != 0) {
                            res = -112;
                            break;
                        }
                        if ((readbuf[0] & 0x04) != 0) {
                            res = -108;
                            break;
                        }
                        if ((readbuf[0] & 0x20) != 0) {
                            res = -104;
                            break;
                        }
                        if ((readbuf[0] & 0x40) != 0) {
                            res = -117;
                            break;
                        }
                    }while(false);

                    return res;
                }
                else if (res != 0) {
                    return res;
                }

                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException ex) {
                }
            }
            return -109;
        }

        /**
         * ESC/POS コマンド
         *   エラー ステータスの読み込み
         *
         * @return エラーステータス
         */
        protected int getErrorStatus() {
            // DLE EOT 3, decoded as 0x08 → -103, then 0x20 → -116, then 0x40 → -106, else 0; a
            // reply of 0x48 yields -103 because 0x08 is tested first.
            int res = 0;

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // エラー ステータスの読み込みを行います。
            cmd.write(DLE);     // 00 : 10
            cmd.write(EOT);     // 01 : 04
            cmd.write(0x03);    // 02 : 03

            byte[] temp = cmd.toByteArray();
            res = mCom.writeData(temp, temp.length);
            if (res != 0) {
                Log.e(LOG_TAG, "writeData() error " + res);
                return res;
            }

            for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
                byte[] readbuf = new byte[10];
                res = mCom.readData(readbuf);
                if (res > 0) {
                    res = 0;
                    do{
                        // デバイスステータス確認
                        if((readbuf[0] & 0x08) != 0){
                            res = -103;
                            break;
                        }
                        if((readbuf[0] & 0x20) != 0){
                            res = -116;
                            break;
                        }
                        if((readbuf[0] & 0x40) != 0){
                            res = -106;
                            break;
                        }
                    }while(false);

                    return res;
                }
                else if (res != 0) {
                    return res;
                }

                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException ex) {
                }
            }
            return -109;
        }

        /**
         * ESC/POS コマンド
         *   用紙ステータスの読み込み
         *
         * @return 用紙ステータス
         */
        protected int getPaperStatus() {
            // DLE EOT 4. Each mask covers two bits: 0x60 (0x40 or 0x20) gives -103 and is tested
            // before 0x0C (0x08 or 0x04), which gives -106. A reply of 0x24 therefore yields -103,
            // 0x08 yields -106, and 0x12 yields 0.
            int res = 0;

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // 用紙ステータスの読み込みを行います。
            cmd.write(DLE);     // 00 : 10
            cmd.write(EOT);     // 01 : 04
            cmd.write(0x04);    // 02 : 04

            byte[] temp = cmd.toByteArray();
            res = mCom.writeData(temp, temp.length);
            if (res != 0) {
                Log.e(LOG_TAG, "writeData() error " + res);
                return res;
            }

            for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
                byte[] readbuf = new byte[10];
                res = mCom.readData(readbuf);
                if (res > 0) {
                    res = 0;
                    do{
                        // デバイスステータス確認
                        if((readbuf[0] & 0x60) != 0){
                            res = -103;
                            break;
                        }
                        if((readbuf[0] & 0x0C) != 0){
                            res = -106;
                            break;
                        }
                    }while(false);
                    return res;
                }
                else if (res != 0) {
                    return res;
                }

                try {
                    Thread.sleep(TIMEOUT_SLEEPTIME);
                } catch (InterruptedException ex) {
                }
            }
            return -109;
        }

        /**
         * Sends initCmd's bytes through write, so they go through the same wait, chunking and
         * error recording as any print data.
         */
        @Override
        public void init() throws IOException {
            byte[] temp = initCmd();
            write(temp);
        }

        /**
         *
         * @param data 送信データ
         * @throws IOException 送信エラー
         */
        @Override
        public void write(byte[] data) throws IOException {
            // Sends data in chunks of at most 200 bytes. Before each chunk it polls getControl
            // until bit 0x0002 is set; while it is clear, a nonzero getStatus aborts, and after
            // TIMEOUT_MAXCNT polls it gives up with -109. Each chunk's writeData and then
            // getEndStatus must return 0. Any failure stores a code in mLastError and throws
            // IOException.
            int ui_res = 0;

            if (mCom == null) {
                mLastError = -2;
                throw new IOException("The device is not open.");
            }
            if (data.length == 0) {
                return ;
            }

            int size = data.length;
            int sendLength;
            int nextOffset = 0;

            // sendLength advances by the size just sent, so 450 bytes go out as 200 at offset 0,
            // 200 at offset 200 and 50 at offset 400, and the loop stops when sendLength reaches
            // 450.
            for (sendLength = 0 ; sendLength < size; sendLength += nextOffset) {
                for (int tcnt = 1; true; tcnt++) {
                    int[] control = new int[1];

                    this.mCom.getControl(control);

                    // Until bit 0x0002 is set, each pass costs a full getStatus, and each of its
                    // queries can itself poll for about 2 s.
                    if((control[0] & 0x0002) != 0){
                        break;
                    }
                    ui_res = getStatus();
                    if (ui_res != 0) {
                        mLastError = ui_res;
                        throw new IOException("Device status error.");
                    }
                    if (tcnt >= TIMEOUT_MAXCNT) {
                        mLastError = -109;
                        throw new IOException("Device DSR off.");
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                    }
                }

                // The chunk is whatever remains, capped at 200 bytes.
                nextOffset = size - sendLength;
                if (nextOffset > 200) {
                    nextOffset = 200;
                }
                byte[] nextBuf = new byte[nextOffset];
                System.arraycopy(data, sendLength, nextBuf, 0, nextBuf.length);

                int res = this.mCom.writeData(nextBuf, nextBuf.length);
                if (res != 0) {
                    Log.e(LOG_TAG, "writeData() error " + res);
                    mLastError = res;
                    // For any failure code other than -8, a nonzero printer status replaces the
                    // raw code in mLastError, so the caller sees the printer's state where one is
                    // reported; the IOException carries no message.
                    if (res != -8) {
                        int status = getStatus();
                        if (status != 0) {
                            mLastError = status;
                        }
                    }
                    throw new IOException();
                }
                // Checked after each chunk is written and before the next wait; a failure is
                // handled the same way as a writeData failure.
                res = this.mCom.getEndStatus();
                if (res != 0) {
                    Log.e(LOG_TAG, "getEndStatus() error " + res);
                    mLastError = res;
                    if (res != -8) {
                        int status = getStatus();
                        if (status != 0) {
                            mLastError = status;
                        }
                    }
                    throw new IOException();
                }
            }
        }

        /**
         * Returns a code instead of throwing. One getStatus check runs before sending; a nonzero
         * result is stored in mLastError and returned without sending anything. Chunks of at most
         * 200 bytes then go out as in write, but the wait before each uses SerialCom.Status.DSR,
         * with up to 500 tries at 10 ms, about 5 s.
         */
        @Override
        public int setImage(byte[] data) {
            if (data.length == 0) {
                return 0;
            }

            int onceSendSize = data.length;
            int ui_res = getStatus();
            if (ui_res == 0) {
                int currentOffSet;
                int currentSize;
                SerialCom.Status st;

                for (currentOffSet = 0; currentOffSet < onceSendSize; currentOffSet += currentSize) {
                    for (int cnt = 1;; cnt++) {
                        // Status is an inner class of SerialCom, so it is created through the mCom
                        // instance; statusRef[0] is read after the call, whether getStatus filled
                        // st or replaced the element.
                        st = this.mCom.new Status();
                        SerialCom.Status[] statusRef = new SerialCom.Status[]{st};
                        ui_res = this.mCom.getStatus(statusRef);
                        if (ui_res != 0) {
                            // When SerialCom's own status call fails, the printer status is
                            // preferred as the result, and the raw code is used only if the
                            // printer reports 0.
                            mLastError = getStatus();
                            if (mLastError == 0) {
                                mLastError = ui_res;
                            }
                            return mLastError;
                        }

                        if (statusRef[0].DSR) {
                            break;
                        }
                        if (cnt >= 500) {
                            mLastError = -109;
                            return mLastError;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ex) {
                        }
                    }

                    currentSize = onceSendSize - currentOffSet;
                    if (currentSize > 200) {
                        currentSize = 200;
                    }
                    byte[] nextBuf = new byte[currentSize];
                    System.arraycopy(data, currentOffSet, nextBuf, 0, nextBuf.length);

                    // Unlike write, chunk failures here store the raw SerialCom code without
                    // looking up printer status.
                    int res = this.mCom.writeData(nextBuf, nextBuf.length);
                    if (res != 0) {
                        Log.e(LOG_TAG, "writeData() error " + res);
                        mLastError = res;

                        return mLastError;
                    }

                    res = this.mCom.getEndStatus();
                    if (res != 0) {
                        Log.e(LOG_TAG, "getEndStatus() error " + res);

                        mLastError = res;

                        return mLastError;
                    }
                }
                // Reached only after every chunk's writeData and getEndStatus returned 0.
                return 0;
            }
            mLastError = ui_res;
            return mLastError;
        }

        /**
         * Writes the five open-time bytes, a reset followed by GS 61 00, and reports only whether
         * the write succeeded; no reply is read.
         */
        private int openInit() {
            int res = 0;

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // オープン時の初期化コマンドを設定します。
            cmd.write(ESC);     // 00 : 1B
            cmd.write(0x40);    // 01 : 40

            cmd.write(GS);      // 02 : 1D
            cmd.write(0x61);    // 03 : 61
            cmd.write(0x00);    // 04 : 00

            byte[] temp = cmd.toByteArray();
            res = mCom.writeData(temp, temp.length);
            if (res != 0) {
                Log.e(LOG_TAG, "writeData() error " + res);
                return res;
            }
            return 0;
        }
    }

    /**
     * LANインターフェイス
     */
    private class LanInterface extends DeviceInterface {
        /**
         * LAN status queries poll up to 200 times with a 5 ms pause, about 1 s plus read time.
         * TIMEOUT is the socket read timeout in ms, so a read that waits longer throws
         * SocketTimeoutException, an IOException that the queries report as -117.
         */
        private static final int TIMEOUT_SLEEPTIME = 5; // [msec]
        private static final int TIMEOUT_MAXCNT = 200;
        private static final int TIMEOUT = 1000;

        private final String LOG_TAG = "PrinterDeviceTmU220.Lan";

        InetAddress mIp;
        int mPort = 0;
        /**
         * Socket and both streams are set together in open and cleared together in close; the
         * status and write methods treat a null mOut as not open.
         */
        private Socket mSocket = null;
        private BufferedOutputStream mOut = null;
        private BufferedInputStream mIn = null;
        /**
         * Results written by the worker threads below; each is read only after join, which makes
         * the thread's writes visible to the caller.
         */
        private int openRes = 0;
        private int closeRes = 0;
        private int getStatusRes = 0;
        private int writeRes = 0;

        /**
         * コンストラクタ
         */
        public LanInterface(InetAddress ip, int port) {
            mIp = ip;
            mPort = port;
        }

        /**
         * The socket work runs on a new thread that open then joins, so network calls stay off the
         * caller's thread, which Android refuses on the main thread, yet open still blocks until
         * the connect and reset bytes are done. A connect failure or any IOException yields -109;
         * a failed openInit closes the socket and returns openInit's code.
         */
        @Override
        public int open() {
            Thread openThread = new Thread() {
                public void run() {
                    try {
                        openRes = 0;

                        // The Socket constructor connects or throws, so isConnected is normally
                        // already true here; the else branch clears mSocket and reports -109.
                        mSocket = new Socket(mIp, mPort);

                        if(mSocket.isConnected()){
                            mOut = new BufferedOutputStream(mSocket.getOutputStream());
                            mIn = new BufferedInputStream(mSocket.getInputStream());

                            // Reads after this block for at most TIMEOUT ms, and TCP_NODELAY sends
                            // the small status requests without Nagle batching delay.
                            mSocket.setSoTimeout(TIMEOUT);
                            mSocket.setTcpNoDelay(true);

                            openRes = openInit();

                            if(openRes != 0){
                                close();
                            }
                        }else{
                            mSocket = null;
                            openRes = -109;
                        }
                    } catch (IOException e) {
                        openRes = -109;
                    }
                }
            };
            openThread.start();
            try {
                openThread.join();
            } catch (InterruptedException iex) {
            }
            return openRes;
        }

        @Override
        public int close() {
            // Reset before the thread starts so a successful close returns 0; only a missing
            // socket yields -2, and stream or socket errors are logged, not returned.
            closeRes = 0;

            Thread closeThread = new Thread() {
                public void run() {
                    if (mSocket == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        closeRes = -2;
                        return;
                    }

                    // The output is flushed before closing so buffered bytes are still sent; each
                    // close is tried even if the one before it failed, and every field is nulled.
                    if(mOut != null){
                        try{
                            // フラッシュ
                            mOut.flush();
                        }catch(IOException e){
                            Log.e(LOG_TAG, "Stream flush error.");
                        }

                        try{
                            // ストリームクローズ
                            mOut.close();
                        }catch(IOException e){
                            Log.e(LOG_TAG, "Stream close error.");
                        }

                        mOut = null;
                    }

                    if(mIn != null){
                        try{
                            // ストリームクローズ
                            mIn.close();
                        }catch(IOException e){
                            Log.e(LOG_TAG, "Stream close error.");
                        }

                        mIn = null;
                    }

                    try{
                        // ソケットクローズ
                        mSocket.close();
                    }catch(IOException e){
                        Log.e(LOG_TAG, "Socket close error.");
                    }

                    mSocket = null;
                }
            };
            closeThread.start();
            try {
                closeThread.join();
            } catch (InterruptedException iex) {
            }
            return closeRes;
        }

        /**
         * Same stages as the serial getStatus with two differences: when the error query returns
         * -117 the result is -108, and any printer status other than 0 or -108, such as a -109
         * timeout or a -117 I/O error, is also reported as -108. For example, a read timeout on
         * the first query gives -117 there and -108 here.
         */
        @Override
        public int getStatus() {
            getStatusRes = 0;

            Thread statusThread = new Thread() {
                public void run() {
                    if (mOut == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        getStatusRes = -2;
                        return;
                    }

                    // プリンター ステータス
                    int res = getPrinterStatus();

                    if(res == 0){
                        getStatusRes = res;
                        return;
                    }
                    if(res == -108){            // Offline
                        // オフライン ステータス
                        res = getOfflineStatus();

                        if (res == -117) {      //Write Error
                            // エラー ステータス
                            res = getErrorStatus();

                            if(res == -117){
                                getStatusRes = -108;
                            }else{
                                getStatusRes = res;
                            }
                            return;
                        }
                        else if(res == -104){   // Paper End
                            // 用紙ステータス
                            res = getPaperStatus();

                            // The paper query's result is discarded; -104 is reported.
                            getStatusRes = -104;
                            return;
                        }
                        else if(res == -112){   // Cover Open (Printer Top)
                            getStatusRes = -112;
                            return;
                        }
                        else{                   // ESC/POS compliance
                            getStatusRes = -108;
                            return;
                        }
                    }
                    else{
                        getStatusRes = -108;
                        return;
                    }
                }
            };
            statusThread.start();
            try {
                statusThread.join();
            } catch (InterruptedException iex) {
            }
            return getStatusRes;
        }

        /**
         * ESC/POS コマンド
         *   プリンタ ステータスの読み込み
         *
         * @return プリンタ ステータス
         * <p>0: OK<br>
         *  -108: Offline<br>
         *  -109: NoReply<br>
         *  -117: Write Error
         */
        protected int getPrinterStatus() {
            // Sends DLE EOT 1 and polls mIn.read. A read of -1 counts as no reply and retries
            // after TIMEOUT_SLEEPTIME, any IOException gives -117, and running out of tries or a
            // disconnected socket gives -109. Bit 0x08 of the first byte gives -108, otherwise 0.
            int res = 0;
            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // プリンタ ステータスの読み込みを行います。
            cmd.write(DLE);     // 00 : 10
            cmd.write(EOT);     // 01 : 04
            cmd.write(0x01);    // 02 : 01

            try {
                if(mSocket.isConnected()) {
                    // プリンタ ステータスのコマンドを送信します。
                    mOut.write(cmd.toByteArray());
                    // The flush is needed because mOut is buffered; without it the request would
                    // stay in the buffer and the read would time out.
                    mOut.flush();

                    for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
                        byte[] readbuf = new byte[10];
                        if (mIn.read(readbuf) > 0) {
                            res = 0;
                            do{
                                // デバイスステータス確認
                                if((readbuf[0] & 0x08) != 0){
                                    res = -108;
                                    break;
                                }
                            }while(false);

                            return res;
                        }
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            } catch (IOException e) {
                return -117;
            }
            return -109;
        }

        /**
         * ESC/POS コマンド
         *   オフライン ステータスの読み込み
         *
         * @return オフライン ステータス
         */
        protected int getOfflineStatus(){
            // Same steps with DLE EOT 2 and the same bit order as the serial version: 0x08 → -112,
            // 0x04 → -108, 0x20 → -104, 0x40 → -117. An IOException also returns -117, which
            // getStatus then follows with the error query.
            int res = 0;

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // オフライン ステータスの読み込みを行います。
            cmd.write(DLE);     // 00 : 10
            cmd.write(EOT);     // 01 : 04
            cmd.write(0x02);    // 02 : 02

            try {
                if(mSocket.isConnected()) {
                    // オフライン ステータスのコマンドを送信します。
                    mOut.write(cmd.toByteArray());
                    mOut.flush();

                    for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
                        byte[] readbuf = new byte[10];
                        if (mIn.read(readbuf) > 0) {
                            res = 0;
                            do{
                                // デバイスステータス確認
                                if ((readbuf[0] & 0x08) != 0) {
                                    res = -112;
                                    break;
                                }
                                if ((readbuf[0] & 0x04) != 0) {
                                    res = -108;
                                    break;
                                }
                                if ((readbuf[0] & 0x20) != 0) {
                                    res = -104;
                                    break;
                                }
                                if ((readbuf[0] & 0x40) != 0) {
                                    res = -117;
                                    break;
                                }
                            }while(false);
                            return res;
                        }
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            } catch (IOException e) {
                return -117;
            }
            return -109;
        }

        /**
         * ESC/POS コマンド
         *   エラー ステータスの読み込み
         *
         * @return エラーステータス
         */
        protected int getErrorStatus(){
            // DLE EOT 3 with the serial decoding: 0x08 → -103, 0x20 → -116, 0x40 → -106, else 0.
            // An I/O failure gives -117, which getStatus turns into -108.
            int res = 0;

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // エラー ステータスの読み込みを行います。
            cmd.write(DLE);     // 00 : 10
            cmd.write(EOT);     // 01 : 04
            cmd.write(0x03);    // 02 : 03

            try {
                if(mSocket.isConnected()) {
                    // エラー ステータスのコマンドを送信します。
                    mOut.write(cmd.toByteArray());
                    mOut.flush();

                    for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
                        byte[] readbuf = new byte[10];
                        if (mIn.read(readbuf) > 0) {
                            res = 0;
                            do{
                                // デバイスステータス確認
                                if((readbuf[0] & 0x08) != 0){
                                    res = -103;
                                    break;
                                }
                                if((readbuf[0] & 0x20) != 0){
                                    res = -116;
                                    break;
                                }
                                if((readbuf[0] & 0x40) != 0){
                                    res = -106;
                                    break;
                                }
                            }while(false);

                            return res;
                        }
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            } catch (IOException e) {
                return -117;
            }
            return -109;
        }

        /**
         * ESC/POS コマンド
         *   用紙ステータスの読み込み
         *
         * @return 用紙ステータス
         */
        protected int getPaperStatus(){
            // DLE EOT 4 with the serial decoding: bits in 0x60 give -103 before bits in 0x0C give
            // -106; getStatus ignores this result.
            int res = 0;

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // 用紙ステータスの読み込みを行います。
            cmd.write(DLE);
            cmd.write(EOT);     // 01 : 04
            cmd.write(0x04);    // 02 : 04

            try {
                if(mSocket.isConnected()) {
                    // 用紙ステータスのコマンドを送信します。
                    mOut.write(cmd.toByteArray());
                    mOut.flush();

                    for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
                        byte[] buf = new byte[10];
                        if (mIn.read(buf) > 0) {
                            res = 0;
                            do{
                                // デバイスステータス確認
                                if((buf[0] & 0x60) != 0){
                                    res = -103;
                                    break;
                                }
                                if((buf[0] & 0x0C) != 0){
                                    res = -106;
                                    break;
                                }
                            }while(false);
                            return res;
                        }
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            } catch (IOException e) {
                return -117;
            }
            return -109;
        }

        /**
         * As in the serial init, initCmd's bytes go through write, including its status check.
         */
        @Override
        public void init() throws IOException {
            byte[] temp = initCmd();
            write(temp);
        }

        /**
         * Checks getStatus before sending, then writes all of data in one call on a worker thread,
         * with no chunking. An IOException in that thread sets mLastError to -109.
         */
        @Override
        public void write(byte[] data) throws IOException {
            if (mOut == null) {
                mLastError = -2;
                throw new IOException("The device is not open.");
            }
            if (data.length == 0) {
                return;
            }

            int status = getStatus();
            if(status != 0){
                mLastError = status;
                throw new IOException("Device status error.");
            }

            // data is a parameter that is never reassigned, so the anonymous thread can capture
            // it; if the socket is not connected, the thread writes nothing.
            Thread wt = new Thread() {
                public void run() {
                    if (mSocket.isConnected()) {
                        try {
                            mOut.write(data);
                            mOut.flush();
                        } catch (IOException iex) {
                            iex.printStackTrace();
                            mLastError = -109;
                        }
                    }
                }
            };
            wt.start();

            // Wait for the thread to finish
            try {
                wt.join();
            } catch (InterruptedException iex) {
            }

            // An exception cannot escape the worker thread, so its failure is passed back through
            // mLastError and turned into an IOException here on the caller's thread.
            if(mLastError == -109){
                throw new IOException("Device connect error.");
            }
        }

        /**
         * Images take the same path as text, through write and its status check; an IOException
         * becomes the code that write left in mLastError, read through getLastError.
         */
        @Override
        public int setImage(byte[] data) {
            if (data.length == 0) {
                return 0;
            }

            try {
                write(data);
            } catch (IOException e) {
                return getLastError();
            }
            return 0;
        }

        /**
         * Same five bytes as the serial openInit, written and flushed on the socket; a
         * disconnected socket or an I/O error gives -109.
         */
        protected int openInit() {
            int res = 0;

            // データテーブルセット
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();

            // オープン時の初期化コマンドを設定します。
            cmd.write(ESC);     // 00 : 1B
            cmd.write(0x40);    // 01 : 40

            cmd.write(GS);      // 02 : 1D
            cmd.write(0x61);    // 03 : 61
            cmd.write(0x00);    // 04 : 00

            try {
                if(mSocket.isConnected()) {
                    // 初期化コマンドを送信します。
                    mOut.write(cmd.toByteArray());
                    mOut.flush();

                    return 0;
                }
            } catch (IOException e) {
                return -109;
            }
            return -109;
        }
    }

    /**
     * Serial transport; the port settings are only stored here and used when open is called.
     */
    public PrinterDeviceTmU220(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
        deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
        initMember();
    }

    /**
     * LAN transport; no connection is made until open.
     */
    public PrinterDeviceTmU220(InetAddress f_ip, int f_port) {
        deviceIf = new LanInterface(f_ip, f_port);
        initMember();
    }

    /**
     * Both transports get the same inherited feed count and the same two-entry mLineChars of 40
     * and 35.
     */
    private void initMember(){
        mFeedLines = 7;
        mLineChars = new int[2];
        int[] lineChars = mLineChars;
        lineChars[0] = 40;
        lineChars[1] = 35;
    }

    /**
     * Each public operation forwards to the transport chosen in the constructor and adds no checks
     * of its own.
     */
    @Override
    public int open() {
        return deviceIf.open();
    }

    @Override
    public int close() {
        return deviceIf.close();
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
    public void write(byte[] data) throws IOException {
        deviceIf.write(data);
    }

    @Override
    public int setImage(byte[] data) {
        return deviceIf.setImage(data);
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the array stay in effect
     * for this device.
     */
    @Override
    public int[] getLineChars() {
        return mLineChars;
    }

    @Override
    public LinePrinterConvertBase getConverter() {
        // 未設定の場合は呼び出しごとに文字コードに応じたコンバーターを生成する
        LinePrinterConvertBase converter = mLinePrinterConvert;
        if (converter == null) {
            // When no converter is set, mCodeType selects the charset name passed to
            // ConvertTmU220. For example, CODETYPE_TAIWANESE gives BIG5, and any type not listed,
            // including a null mCodeType, gives ISO-8859-1. Nothing is cached, so a change to
            // mCodeType affects the next call.
            String codeCharsetName;
            if (mCodeType == CodeType.CODETYPE_CHINESE) {
                codeCharsetName = "GB2312";
            } else if (mCodeType == CodeType.CODETYPE_TAIWANESE) {
                codeCharsetName = "BIG5";
            } else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
                codeCharsetName = "MS932";
            } else if (mCodeType == CodeType.CODETYPE_THAI) {
                codeCharsetName = "TIS620";
            } else if (mCodeType == CodeType.CODETYPE_ARABIC) {
                codeCharsetName = "CP864";
            } else {
                codeCharsetName = "ISO-8859-1";
            }
            converter = new ConvertTmU220(codeCharsetName);
        }
        return converter;
    }
}
