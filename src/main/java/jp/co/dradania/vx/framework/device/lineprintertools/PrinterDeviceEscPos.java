/*
 * Puts an ESC/POS printer behind one open, write, read and close API and forwards each call to a
 * transport the constructor picks: a serial port driven through SerialCom, or a TCP socket. Call
 * open() before read() or write(). While a transport is not open, its read, write and close return
 * -2; otherwise calls return 0 or a negative code, except read, which is documented as returning a
 * byte count. The LAN transport runs each socket step on a short-lived thread that the caller
 * joins, and passes results back through fields. The serial transport splits writes into chunks no
 * larger than the send-buffer size it reads at open.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.co.dradania.vx.framework.device.SerialCom;

/**
 * プリンタのオープンとデータ送信、及びステータス取得を行うクラスです。
 */
public class PrinterDeviceEscPos {
    /**
     * Set only by the constructors, so an instance keeps one transport for its whole life.
     */
    DeviceInterface deviceIf; //デバイスインターフェースクラス

    /**
     * 通信方法がシリアル通信の場合のコンストラクタです。使用時にはシリアル通信ポート、ボーレート、ビット長、パリティービット
     * ストップビット、フロー制御を指定する必要があります。
     *
     * @param port      ポート番号指定
     * @param baudRate  ボーレート指定
     * @param bitLen    ビット長指定
     * @param parityBit パリティービット指定
     * @param stopBit   ストップビット指定
     * @param flowCntl  フロー制御指定
     */
    public PrinterDeviceEscPos(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
        // Only stores the settings; the port is not touched until open().
        deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
    }

    /**
     * 通信方法が LAN 通信の場合のコンストラクタです。使用時には IP アドレスとポート番号を指定する必要があります。
     *
     * @param ip   IPアドレス
     * @param port ポート番号
     */
    public PrinterDeviceEscPos(InetAddress ip, int port) {
        deviceIf = new LanInterface(ip, port);
    }

    /**
     * オープンしているデバイスをクローズするメソッドです。
     *
     * @return 正常終了：0、異常終了：負のエラーコード
     */
    public int close() {
        return deviceIf.close();
    }

    /**
     * デバイスをオープンするメソッドです。
     *
     * @return 正常終了：0、異常終了：負のエラーコード
     */
    public int open() {
        return deviceIf.open();
    }

    /**
     * プリンタからのステータスを取得するメソッドです。
     *
     * @param readData 読み込みバッファ
     * @return 取得したバイト数
     */
    public int read(byte[] readData) {
        return deviceIf.read(readData);
    }

    /**
     * プリンタにデータを送信するメソッドです。
     *
     * @param writeData 送信するデータ
     * @return 正常終了：0、異常終了：負のエラーコード
     */
    public int write(byte[] writeData) {
        return deviceIf.write(writeData);
    }

    /**
     * Shared contract of the two transports; the outer methods pass calls through unchanged.
     */
    private abstract class DeviceInterface{
        public abstract int close();
        public abstract int open();
        public abstract int read(byte[] readData);
        public abstract int write(byte[] writeData);
    }

    /**
     * TCP transport. Each operation runs on a new thread that the caller joins, since Android
     * rejects network I/O on the main thread. An anonymous thread cannot return a value, so
     * results come back through the *Res fields.
     */
    private class LanInterface extends DeviceInterface {
        private final String LOG_TAG = "PrinterDeviceEscPos.Lan";
        /**
         * Read timeout in milliseconds, set on the socket by open(); a read that waits longer
         * throws an IOException, and read() then returns -109.
         */
        private static final int SOCKET_TIMEOUT = 1000; // 1sec
        private InetAddress mIp;
        private int mPort;
        private Socket mSocket;
        private BufferedOutputStream mOut;
        private BufferedInputStream mIn;
        /**
         * Written by the worker thread and read after join(), which makes the worker's writes
         * visible to the caller.
         */
        private int openRes;
        private int closeRes;
        private int writeRes;
        private int readRes;
        /**
         * Rebuilt on each read() with the caller's array length as its capacity, which caps what
         * one call can return.
         */
        private ByteBuffer readBuffer;

        public LanInterface(InetAddress ip, int port) {
            mSocket = null;
            mOut = null;
            mIn = null;
            openRes = 0;
            closeRes = 0;
            writeRes = 0;
            readRes = 0;
            readBuffer = null;

            mIp = ip;
            mPort = port;
        }

        @Override
        public int close() {
            // Reset before the worker starts, so a -2 left by an earlier call is not returned
            // again.
            closeRes = 0;
            Thread th = new Thread() {
                public void run() {
                    // A null socket means never opened or already closed, and this is the only
                    // case close() reports as an error.
                    if (mSocket == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        closeRes = -2;
                        return;
                    }

                    // Flushing first sends any bytes still held in the buffered stream; flush and
                    // close failures are only logged, and the method still returns 0.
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
                    // Nulling all three fields is what makes read, write and close treat the
                    // transport as closed afterwards.
                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Socket close error.");
                    }
                    mSocket = null;
                }
            };
            // start() followed by join() makes the call blocking; if the caller is interrupted
            // during join, the method returns without waiting for the worker.
            th.start();
            try {
                th.join();
            } catch (InterruptedException e) {/*NOP*/}

            return closeRes;
        }

        @Override
        public int open() {
            Thread th = new Thread() {
                public void run() {
                    try {
                        openRes = 0;
                        // The constructor connects at once and blocks until it succeeds or fails;
                        // an unreachable host surfaces as an IOException and gives -109.
                        mSocket = new Socket(mIp, mPort);

                        if (mSocket.isConnected()) {
                            mOut = new BufferedOutputStream(mSocket.getOutputStream());
                            mIn = new BufferedInputStream(mSocket.getInputStream());
                            // The timeout applies to reads only; TCP_NODELAY sends each flushed
                            // write without Nagle delay, so short commands go out at once.
                            mSocket.setSoTimeout(SOCKET_TIMEOUT);
                            mSocket.setTcpNoDelay(true);

                            if (openRes != 0) {
                                close();
                            }
                        } else {
                            mSocket = null;
                            openRes = -109;
                        }
                    } catch (IOException ioe) {
                        openRes = -109;
                    }
                }
            };
            th.start();
            try {
                th.join();
            } catch (InterruptedException e) {/*NOP*/}

            return openRes;
        }

        @Override
        public int read(byte[] readData) {
            if (mIn == null) {
                return -2;
            }

            readRes = 0;
            readBuffer = ByteBuffer.allocate(readData.length);
            Thread th = new Thread() {
                public void run() {
                    if (mSocket.isConnected()) {
                        try {
                            // One read() call of up to 256 bytes that returns whatever has
                            // arrived. Example: the caller passes 4 bytes and 10 arrive, so rlen
                            // is clamped to 4, readRes becomes 4, and the other 6 bytes are not
                            // kept. End of stream gives -1, which skips the put and leaves the
                            // result 0.
                            byte[] bbuf = new byte[256];
                            int rlen = mIn.read(bbuf);
                            if (readBuffer.capacity() < rlen) {
                                rlen = readBuffer.capacity();
                            }
                            if (rlen >= 0) {
                                readRes += rlen;
                                readBuffer.put(bbuf, 0, rlen);
                            }
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            readRes = -109;
                        } finally {
                            ((Buffer) readBuffer).flip();
                        }
                    }
                }
            };
            th.start();
            try {
                th.join();
            } catch (InterruptedException e) {/*NOP*/}

            int ret = readRes;
            if (ret == 0) ret = 0;

            // The loop stops at the number of bytes received or at the array length; slots beyond
            // the bytes received keep their old contents.
            for (int i = 0; (readBuffer.hasRemaining()) && (i < readData.length); i++) {
                readData[i] = readBuffer.get();
            }
            return ret;
        }

        @Override
        public int write(byte[] writeData) {
            if (mOut == null) {
                return -2;
            }

            // The open check comes first, so an empty array still gives -2 when not open, and 0
            // otherwise without starting a thread.
            if (writeData.length == 0) {
                return 0;
            }

            writeRes = 0;
            Thread th = new Thread() {
                public void run() {
                    if (mSocket.isConnected()) {
                        try {
                            // flush() pushes the bytes onto the socket now instead of leaving them
                            // in the stream's buffer.
                            mOut.write(writeData);
                            mOut.flush();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            writeRes = -109;
                        }
                    }
                }
            };
            th.start();
            try {
                th.join();
            } catch (InterruptedException e) {/*NOP*/}

            return writeRes;
        }
    }

    /**
     * Serial transport over SerialCom. mCom is non-null only while the port is open, and each
     * method uses that as its open check; the send-buffer size read at open sets the chunk length
     * in write().
     */
    private class SerialInterface extends DeviceInterface {
        private final String LOG_TAG = "PrinterDeviceEscPos.Serial";
        public SerialCom mCom;
        public int mPort;
        public int mBaudRate;
        public int mBitLen;
        public int mParityBit;
        public int mStopBit;
        public int mFlowCntl;

        private int mSendBuffSize;
        private int mRecvBuffSize;

        public SerialInterface(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
            mPort = port;
            mBaudRate = baudRate;
            mBitLen = bitLen;
            mParityBit = parityBit;
            mStopBit = stopBit;
            mFlowCntl = flowCntl;

            mSendBuffSize = 0;
            mRecvBuffSize = 0;
        }

        public int close() {
            if (mCom == null) {
                return -2;
            }

            // Runs setControl(0), disconnect and close in that order even if an earlier step
            // fails. Example: setControl gives 0 and close gives -5, so 0 is returned.
            int ret = mCom.setControl(0);
            if (ret != 0) {
                Log.e(LOG_TAG, "Close error at setControl() " + ret);
            }
            mCom.disconnectCom();
            int closeRet = mCom.close();
            // setControl() とクローズの両方が失敗した場合のみクローズの結果を返す
            if (closeRet != 0 && ret != 0) {
                ret = closeRet;
            }

            mCom = null;
            mSendBuffSize = 0;
            mRecvBuffSize = 0;

            return ret;
        }

        public int open() {
            SerialCom com = new SerialCom();
            // If connectCom fails, the port is closed here, because mCom is not yet set and
            // close() could not reach it.
            int err = com.open(mPort, 1, "localhost");
            if (err != 0) {
                Log.e(LOG_TAG, "open() error " + err);
            } else {
                err = com.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
                if (err != 0) {
                    com.close();
                }
            }

            if (err == 0) {
                // mCom is set before the later steps so that close() can shut the port and reset
                // the sizes if any of them fails.
                mCom = com;

                err = mCom.setControl(0x0009);
                if (err != 0) {
                    Log.e(LOG_TAG, "Open error at setControl() " + err);
                    close();
                    return err;
                }
                // SendBufferSize
                int[] ret = new int[1];
                // ret is a one-element out parameter; the driver writes the size into ret[0].
                err = mCom.getSendBufferSize(ret);
                if (err != 0) {
                    Log.e(LOG_TAG, "Open error at getSendBufferSize() " + err);
                    close();
                    return err;
                }
                mSendBuffSize = ret[0];

                // RecvBufferSize
                mCom.getRecvBufferSize(ret);
                if (err != 0) {
                    Log.e(LOG_TAG, "Open error at getRecvBufferSize() " + err);
                    close();
                    return err;
                }
                mRecvBuffSize = ret[0];
            }

            return err;
        }

        public int read(byte[] readData) {
            if (mCom == null) {
                return -2;
            }

            // -2 and -1 match ERR_NOTOPEN and ERR_PARAMETER in SerialPrinterInfo.Response.
            if (readData == null) {
                return -1;
            }

            return mCom.readData(readData);
        }

        public int write(byte[] writeData) {
            if (mCom == null) {
                return -2;
            }

            if (writeData.length == 0) {
                return 0;
            }

            int err = 0;
            // Sends chunks of at most mSendBuffSize bytes. Control status is checked before each
            // chunk and end status after it. Any nonzero code ends the call, and chunks already
            // written stay sent. Example: 1000 bytes with a 256-byte buffer go out as 256, 256,
            // 256 and 232.
            for (int start = 0; start < writeData.length; ) {
                // ステータス読み取り
                int[] statusBuff = new int[1];
                err = mCom.getControl(statusBuff);
                if (err != 0) {
                    return err;
                }
                // bit1 がOFFの場合は送信しない
                if ((statusBuff[0] & 0x0002) == 0) {
                    // -112 is produced by this method, not by the driver.
                    return -112;
                }

                int size = writeData.length - start;
                if (size > mSendBuffSize) {
                    size = mSendBuffSize;
                }
                // The slice is copied because writeData takes an array and a length but no start
                // offset.
                byte[] sendData = new byte[size];
                System.arraycopy(writeData, start, sendData, 0, size);

                err = mCom.writeData(sendData, sendData.length);
                if (err != 0) {
                    return err;
                }
                // End status is read after each chunk, so a failure stops the loop before the next
                // chunk goes out.
                err = mCom.getEndStatus();
                if (err != 0) {
                    return err;
                }

                start += size;
            }
            return err;
        }
    }
}
