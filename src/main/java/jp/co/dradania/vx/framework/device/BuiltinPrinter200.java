/*
 * Drives the terminal's built-in printer over a serial port. open claims the port exclusively and
 * configures the line, and write gathers bytes in mBuffer. An empty write or a feed command
 * triggers flush, which sends the buffer in pieces no larger than the port's send buffer and waits
 * after each one. close flushes whatever is left before releasing the port. getStatus reads up to
 * three status bytes with DLE EOT and turns their bits into the error codes listed above. A
 * non-null mCom marks the open state, and every public method checks it first.
 */
package jp.co.dradania.vx.framework.device;

import java.io.ByteArrayOutputStream;

/**
 * V-R200 内蔵プリンタ.
 * <p>
 * プリンタは端末内部のシリアルポート (COM8) につながり、デバイスサービスを通して
 * SerialCom で制御する。書き込んだデータはバッファに溜め、空データの書き込み、
 * 紙送り (ESC J / ESC d) の書き込み、クローズのときにプリンタへ送る。
 * 戻り値は 0 (正常) か SerialCom の Response のエラー、またはプリンタのエラー
 * (-103 用紙ジャム, -104 用紙切れ, -105 ヘッドオープン, -106 ヘッド過熱, -108 オフライン,
 * -109 接続異常, -116 回復不可能エラー)。
 */
public class BuiltinPrinter200 {

    /** 内蔵プリンタのポート */
    private static final int PRINTER_PORT = SerialCom.SERIAL_TYPE_COM8;

    private static final byte ESC = 0x1b;
    private static final byte DLE = 0x10;
    private static final byte EOT = 0x04;

    /**
     * Polling every 5 ms for up to 200 tries allows a status reply about one second before
     * queryStatus gives up with -109.
     */
    private static final int TIMEOUT_SLEEPTIME = 5;     // ステータス受信待ちのスリープ時間[ms]
    private static final int TIMEOUT_MAXCNT = 200;      // タイムアウトとみなす回数

    /**
     * Set only after the port is fully configured and cleared by close, so non-null means ready to
     * send.
     */
    private SerialCom mCom = null;
    /** 未送信データ */
    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

    public BuiltinPrinter200() {
    }

    public int open() {
        // A second open without a close is refused, so the port is never claimed twice.
        if (mCom != null) {
            return SerialCom.Response.ERR_OPENCONFLICT;
        }
        SerialCom com = new SerialCom();
        int ret = com.open(PRINTER_PORT, SerialCom.OPENMODE_EXCLUSIVE, null);
        if (ret != SerialCom.Response.SUCCESS) {
            return ret;
        }
        ret = com.connectCom(SerialCom.SERIAL_BAUDRATE_115000, SerialCom.SERIAL_BITLEN_8,
                SerialCom.SERIAL_FLOW_NON, SerialCom.SERIAL_PARITY_NON, SerialCom.SERIAL_IO_NON);
        // DTR and RTS are raised only when the line settings succeed, and a failure in either step
        // falls through to the cleanup below.
        if (ret == SerialCom.Response.SUCCESS) {
            ret = com.setControl(SerialCom.SERIAL_IO_DTR | SerialCom.SERIAL_IO_RTS);
        }
        if (ret != SerialCom.Response.SUCCESS) {
            // Releases the half-opened port so that a later open can try again, and the original
            // error is returned.
            com.disconnectCom();
            com.close();
            return ret;
        }
        mCom = com;
        // Drops bytes left over from an earlier session.
        mBuffer.reset();
        return SerialCom.Response.SUCCESS;
    }

    public int close() {
        if (mCom == null) {
            return SerialCom.Response.ERR_NOTOPEN;
        }
        // Pending data goes out before the control lines are dropped. A flush error takes
        // precedence over a close error in the returned value.
        int ret = flush();
        mCom.setControl(SerialCom.SERIAL_IO_NON);
        mCom.disconnectCom();
        int r = mCom.close();
        if (ret == SerialCom.Response.SUCCESS) {
            ret = r;
        }
        // Cleared even after an error, so the object can be opened again.
        mCom = null;
        return ret;
    }

    /**
     * データを書き込む. 空データと紙送りコマンドはバッファの内容をプリンタへ送る.
     */
    public int write(byte[] data) {
        if (mCom == null) {
            return SerialCom.Response.ERR_NOTOPEN;
        }
        if (data == null) {
            return SerialCom.Response.ERR_PARAMETER;
        }
        // Data is queued first, so a feed command is sent together with everything before it.
        // Example: write("ABC") returns SUCCESS without sending anything, and a following
        // write({ESC,'J',24}) sends "ABC" and then the feed.
        mBuffer.write(data, 0, data.length);
        if (data.length == 0
                || (data.length >= 2 && data[0] == ESC && (data[1] == 'J' || data[1] == 'd'))) {
            return flush();
        }
        return SerialCom.Response.SUCCESS;
    }

    public int getStatus() {
        if (mCom == null) {
            return SerialCom.Response.ERR_NOTOPEN;
        }
        // DLE EOT 1 : プリンタステータス
        int stat = queryStatus(1);
        // A negative value is a send or read error, or -109 when no reply came.
        if (stat < 0) {
            return stat;
        }
        // Only bit 0x08 of the first byte leads to further queries. When it is clear, the printer
        // is reported ready.
        if ((stat & 0x08) == 0) {
            return SerialCom.Response.SUCCESS;
        }
        // DLE EOT 2 : オフライン要因
        stat = queryStatus(2);
        if (stat < 0) {
            return stat;
        }
        // The head-open bit is tested before paper-out, so when both bits are set the result is
        // -105.
        if ((stat & 0x04) != 0) {
            return -105;
        }
        if ((stat & 0x20) != 0) {
            return -104;
        }
        // Only this bit leads to the third query. When none of 0x04, 0x20 or 0x40 is set, the
        // result is -108.
        if ((stat & 0x40) != 0) {
            // DLE EOT 3 : エラー要因
            stat = queryStatus(3);
            if (stat < 0) {
                return stat;
            }
            if ((stat & 0x08) != 0) {
                return -103;
            }
            if ((stat & 0x20) != 0) {
                return -116;
            }
            if ((stat & 0x40) != 0) {
                return -106;
            }
            return -117;
        }
        return -108;
    }

    /** バッファの内容を送信し、送信完了を待つ. */
    private int flush() {
        // The buffer is emptied before sending, so after a failed piece the unsent rest is
        // discarded, not kept for a retry.
        byte[] data = mBuffer.toByteArray();
        mBuffer.reset();
        int[] sendSize = new int[1];
        mCom.getSendBufferSize(sendSize);
        // A reported size of 0 becomes 1 so the loop still advances. Example: 600 bytes with a
        // 256-byte send buffer go out as 256, 256 and 88.
        int chunk = Math.max(1, sendSize[0]);
        for (int pos = 0; pos < data.length; pos += chunk) {
            int len = Math.min(chunk, data.length - pos);
            byte[] part = new byte[len];
            System.arraycopy(data, pos, part, 0, len);
            // Each piece waits for getEndStatus before the next one, and the first error ends the
            // loop.
            int ret = mCom.writeData(part, len);
            if (ret == SerialCom.Response.SUCCESS) {
                ret = mCom.getEndStatus();
            }
            if (ret != SerialCom.Response.SUCCESS) {
                return ret;
            }
        }
        return SerialCom.Response.SUCCESS;
    }

    /** DLE EOT n を送り、ステータスバイトを返す (負の値はエラー). */
    private int queryStatus(int n) {
        // n selects the status byte: 1 for printer status, 2 for offline cause, 3 for error cause.
        byte[] cmd = { DLE, EOT, (byte) n };
        int ret = mCom.writeData(cmd, cmd.length);
        if (ret != SerialCom.Response.SUCCESS) {
            return ret;
        }
        byte[] buf = new byte[16];
        for (int i = 0; i < TIMEOUT_MAXCNT; i++) {
            int count = mCom.readData(buf);
            if (count > 0) {
                // Only the last byte read counts. Masking with 0xff keeps it non-negative, so it
                // cannot be mistaken for a negative error code.
                return buf[count - 1] & 0xff;
            }
            if (count < 0) {
                return count;
            }
            try {
                Thread.sleep(TIMEOUT_SLEEPTIME);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and is reported the same way as a timeout.
                break;
            }
        }
        return -109;
    }
}
