/*
 * Drives the built-in printer through a BuiltinPrinter200 connection, translating its result codes
 * into this framework's codes and building the setup command sequence. open must succeed before
 * write, init, setImage or getStatus; until then mPrinter is null and these report -2. write
 * records in mbufferCnt whether data was sent without a following paper feed, and close flushes
 * such data with an empty write before closing. Line width comes from a system property, and the
 * code type set through the base class decides both the converter charset and the code page
 * commands that init sends.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import jp.co.dradania.vx.framework.device.BuiltinPrinter200;

public class PrinterDeviceBuiltin200 extends LinePrinterDeviceBase {

    /** ESC 0x1b */
    private final static byte ESC = 0x1b;
    /** FS 0x1c */
    private final static byte FS = 0x1c;
    /** GS 0x1d */
    private final static byte GS = 0x1d;
    /** FF 0x0c */
    private final static byte FF = 0x0c;
    /** 58プリンタのサイズ. */
    private final static String PRINTER_WIDTH_58 = "";
    /** 80プリンタのサイズ. */
    private final static String PRINTER_WIDTH_80 = "";
    /** 内蔵プリンタのプロパティ. */
    private final static String PROPERTYE_PRINTER_WIDTH = "dev.printer.width";

    /** プリンタ接続オブジェクト */
    private BuiltinPrinter200 mPrinter = null;
    /** 未送信データの有無（0:なし 1:あり） */
    private int mbufferCnt = 0;

    /**
     * A line width of 0 marks it as not yet known, so getLineChars reads the printer width
     * property on first use; four feed lines is this device's default.
     */
    public PrinterDeviceBuiltin200() {
        mFeedLines = 4;
        mLineChars = new int[] { 0 };
    }

    /**
     * Byteデータを比較します。
     */
    protected static boolean byteEquals(byte[] expected, byte[] actual) {

        // Returns true when actual is a prefix of expected, so a command followed by parameters
        // still matches; for example {0x1b, 0x4a, 0x10} matches {0x1b, 0x4a}. An expected array
        // shorter than actual never matches.
        if (expected.length < actual.length) {
            return false;
        }
        for (int i = 0; i < actual.length; i++) {
            if (expected[i] != actual[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 内蔵プリンタ用エラーコード変換処理
     */
    private int errConv(int err) {
        // Codes 0, -1 to -9 and the listed values from -103 to -117 pass through unchanged, -201
        // to -204 all fold into -109, and any other code becomes -117; for instance -300 gives
        // -117. A nonzero input never maps to 0.
        int cl4err = -117;
        switch (err) {
            case 0:
                cl4err = 0;
                break;
            case -1:
                cl4err = -1;
                break;
            case -2:
                cl4err = -2;
                break;
            case -3:
                cl4err = -3;
                break;
            case -4:
                cl4err = -4;
                break;
            case -5:
                cl4err = -5;
                break;
            case -6:
                cl4err = -6;
                break;
            case -7:
                cl4err = -7;
                break;
            case -8:
                cl4err = -8;
                break;
            case -9:
                cl4err = -9;
                break;
            case -204:
            case -203:
            case -202:
            case -201:
                cl4err = -109;
                break;
            case -117:
                cl4err = -117;
                break;
            case -116:
                cl4err = -116;
                break;
            case -115:
                cl4err = -115;
                break;
            case -112:
                cl4err = -112;
                break;
            case -109:
                cl4err = -109;
                break;
            case -108:
                cl4err = -108;
                break;
            case -106:
                cl4err = -106;
                break;
            case -105:
                cl4err = -105;
                break;
            case -104:
                cl4err = -104;
                break;
            case -103:
                cl4err = -103;
                break;
            default:
                break;
        }
        return cl4err;
    }

    /**
     * Returns a fresh connection object on each call; being protected, it can be overridden to
     * supply a different connection.
     */
    protected BuiltinPrinter200 getDeviceInstance() {
        return new BuiltinPrinter200();
    }

    @Override
    public int open() {

        int cl4Res = 0;
        BuiltinPrinter200 printObj;

        printObj = getDeviceInstance();
        // Each open uses a new connection; the -8 branch yields the same value errConv would give,
        // so every failure ends as errConv's mapping.
        int res = printObj.open();
        if (res != 0) {
            switch (res) {
            case -8:
                cl4Res = -8;
                break;
            default:
                cl4Res = errConv(res);
                break;
            }
        }
        // The connection is kept, and the pending-data flag reset, only on success, so after a
        // failed open, write and getStatus still see no device.
        if (cl4Res == 0) {
            // 成功の場合はオブジェクトを保持する
            mPrinter = printObj;
            mbufferCnt = 0;
        }
        return cl4Res;
    }

    @Override
    public int close() {
        int res = 0;
        int cl4Res = 0;

        if (mPrinter == null) {
            // すでに閉じられている・初期化前
            cl4Res = -2;
        } else {
            // Pending data is flushed with an empty write first; a flush failure is stored in
            // mLastError and returned unless close also fails, in which case the close code wins.
            if (mbufferCnt > 0) {
                byte[] dummyBuffer = {};
                res = mPrinter.write(dummyBuffer);
                cl4Res = errConv(res);
                mbufferCnt = 0;
            }
            if (cl4Res != 0) {
                // エラーが発生した場合、mLastErrorに保持する
                mLastError = cl4Res;
            }
            res = mPrinter.close();
            if (res != 0) {
                cl4Res = errConv(res);
            }
            // Cleared even when close fails, so a second close returns -2.
            mPrinter = null;

        }
        return cl4Res;
    }

    @Override
    public LinePrinterConvertBase getConverter() {
        // A converter set through the base class is returned as is; otherwise a new
        // ConvertBuiltinPrinter200 is built on each call and not stored. The five listed code
        // types use the charset string assigned in their branch; any other uses ISO-8859-1.
        LinePrinterConvertBase ret = mLinePrinterConvert;
        if (ret == null) {
            String settingCharset;
            switch (mCodeType) {
                case CODETYPE_CHINESE:
                case CODETYPE_TAIWANESE:
                case CODETYPE_JAPANESE:
                case CODETYPE_THAI:
                case CODETYPE_ARABIC:
                    settingCharset = "";
                    break;
                default:
                    settingCharset = "ISO-8859-1";
                    break;
            }
            ret = new ConvertBuiltinPrinter200(settingCharset);
        }
        return ret;
    }

    @Override
    public int[] getLineChars() {
        // Computed once and cached in mLineChars: an empty or unreadable width property gives 48
        // columns, a value equal to PRINTER_WIDTH_58 gives 32, and any other value gives 48.
        if (mLineChars[0] == 0) {
            String width = getPrinterWidth();
            mLineChars = new int[1];
            if (TextUtils.isEmpty(width)) {
                mLineChars[0] = 48;
            } else if (width.equals(PRINTER_WIDTH_58)) {
                mLineChars[0] = 32;
            } else {
                mLineChars[0] = 48;
            }
        }
        return mLineChars;
    }

    /**
     * 内蔵プリンタの用紙幅プロパティを取得する.
     * 
     * @return 内蔵プリンタの用紙幅プロパティ（取得できない場合は空文字）
     */
    private String getPrinterWidth() {
        String width = "";
        // SystemProperties is reached through reflection, calling get(key, default) with an empty
        // default; any failure, such as the class or method being unavailable, leaves the empty
        // string.
        try {
            @SuppressWarnings("rawtypes")
            Class systemProperties = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method getMethod = systemProperties.getMethod("get", new Class[] { String.class, String.class });
            width = (String) getMethod.invoke(null, PROPERTYE_PRINTER_WIDTH, "");
        } catch (Exception e) {
        }
        return width;
    }

    @Override
    public void write(byte[] clms) throws IOException {

        // 未オープン
        if (mPrinter == null) {
            // Both failure paths set mLastError before throwing, which setImage relies on to
            // return a specific code.
            mLastError = -2;
            throw new IOException("The device is not open.");
        }

        int res;
        res = mPrinter.write(clms);

        if (res != 0) {
            mLastError = errConv(res);
            throw new IOException("Device connect error.");
        }

        // 紙送りのときだけ、自前でバッファーをクリアする
        byte[] buf00 = {};
        byte[] buf1B4A = { 0x1b, 0x4a };
        byte[] buf1B64 = { 0x1b, 0x64 };

        // A write with trailing data leaves mbufferCnt at 1 for close to flush; an empty array or
        // a command starting with the feed commands ESC J or ESC d clears it. For example, writing
        // {0x1b, 0x64, 0x03} sets 0, while writing text bytes sets 1.
        if (clms.length == buf00.length
                || byteEquals(clms, buf1B4A)
                || byteEquals(clms, buf1B64)) {
            // ストリームをクリアするコマンド
            mbufferCnt = 0;
        } else {
            mbufferCnt = 1;
        }
    }

    @Override
    public int setImage(byte[] imageData) {
        int cl4Res = 0;
        int saveBufferCnt;

        // Failures come back as a return code, not an exception: the code write stored in
        // mLastError, or -2 if none is set.
        try {
            // 画像データの送信では未送信データの状態を変えない
            saveBufferCnt = mbufferCnt;
            write(imageData);
            // Restores the flag that write changed, so sending an image never marks or clears
            // pending text data.
            mbufferCnt = saveBufferCnt;
        } catch (Exception e) {
            if (cl4Res == 0) {
                cl4Res = -2;
            }
            if (mLastError != 0) {
                cl4Res = mLastError;
            }
        }
        return cl4Res;
    }

    private int getStatusImpl() {
        int res;
        int cl4Res;
        res = mPrinter.getStatus();
        cl4Res = errConv(res);
        return cl4Res;
    }

    @Override
    public int getStatus() {
        // Returns -2 without touching the device when not open; otherwise it returns the device
        // status mapped through errConv.
        int cl4Res = 0;
        // 存在チェック
        if (mPrinter == null) {
            // すでに閉じられている・初期化前
            cl4Res = -2;
        }
        if (cl4Res == 0) {
            cl4Res = getStatusImpl();
        }
        return cl4Res;
    }

    /**
     * プリンタ初期化処理（行印字向けの設定を行う）
     */
    @Override
    public void init() throws IOException {
        // The sequence depends on mCodeType, mLineChars and mWidth at call time, so set the code
        // type and widths before init; write throws if the printer is not open.
        write(initCmd());
    }

    /** 初期設定コマンド送信 */
    private byte[] initCmd() {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // コードページ

        if ((mCodeType == CodeType.CODETYPE_CHINESE)
                || (mCodeType == CodeType.CODETYPE_TAIWANESE)) {
            // ESC R n (国際文字セット)
            byteArrayOutputStream.write(0x1b);
            byteArrayOutputStream.write(0x52);
            byteArrayOutputStream.write(0x00);
            // ESC t n (コードページ)
            byteArrayOutputStream.write(0x1b);
            byteArrayOutputStream.write(0x74);
            byteArrayOutputStream.write(0x13);
            // FS & n
            byteArrayOutputStream.write(0x1c);
            byteArrayOutputStream.write(0x26);
            byteArrayOutputStream.write(0x01);

        } else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
            // ESC R n (国際文字セット)
            byteArrayOutputStream.write(0x1b);
            byteArrayOutputStream.write(0x52);
            byteArrayOutputStream.write(0x08);
            // ESC t n (コードページ)
            byteArrayOutputStream.write(0x1b);
            byteArrayOutputStream.write(0x74);
            byteArrayOutputStream.write(0x01);
            // FS & n (漢字モード)
            byteArrayOutputStream.write(0x1c);
            byteArrayOutputStream.write(0x26);
            byteArrayOutputStream.write(0x00);
            // FS C n
            byteArrayOutputStream.write(0x1c);
            byteArrayOutputStream.write(0x43);
            byteArrayOutputStream.write(0x01);

        } else if (mCodeType == CodeType.CODETYPE_THAI) {
            // ESC R n (国際文字セット)
            byteArrayOutputStream.write(0x1b);
            byteArrayOutputStream.write(0x52);
            byteArrayOutputStream.write(0x00);
            // ESC t n (コードページ)
            byteArrayOutputStream.write(0x1b);
            byteArrayOutputStream.write(0x74);
            byteArrayOutputStream.write(0x1a);
            // FS . (漢字モード解除)
            byteArrayOutputStream.write(0x1c);
            byteArrayOutputStream.write(0x2e);
            // FS C n
            byteArrayOutputStream.write(0x1c);
            byteArrayOutputStream.write(0x43);
            byteArrayOutputStream.write(0x00);

        } else {
            // ESC R n (国際文字セット)
            byteArrayOutputStream.write(0x1b);
            byteArrayOutputStream.write(0x52);
            byteArrayOutputStream.write(0x00);
            // ESC t n (コードページ)
            byteArrayOutputStream.write(0x1b);
            byteArrayOutputStream.write(0x74);
            if (mCodeType == CodeType.CODETYPE_ARABIC) {
                byteArrayOutputStream.write(0x32);
            } else {
                byteArrayOutputStream.write(0x13);
            }
            // FS . (漢字モード解除)
            byteArrayOutputStream.write(0x1c);
            byteArrayOutputStream.write(0x2e);
            // FS C n
            byteArrayOutputStream.write(0x1c);
            byteArrayOutputStream.write(0x43);
            byteArrayOutputStream.write(0x00);
        }
        // GS ! n (文字のサイズ)
        byteArrayOutputStream.write(0x1D);
        byteArrayOutputStream.write(0x21);
        byteArrayOutputStream.write(0x00);

        // FS p n m

        byteArrayOutputStream.write(0x1c);
        byteArrayOutputStream.write(0x70);
        byteArrayOutputStream.write(0x00);
        byteArrayOutputStream.write(0x00);

        // Recomputed on each init and left at 0 unless both the line width and mWidth are nonzero,
        // so while mLineChars still holds its initial 0 no margin is sent.
        mLeftMargin = 0;
        if ((mLineChars[0] != 0) && (mWidth != 0)) {
            // mWidth is rounded up to even, and each surplus column adds 6 to the margin; for 48
            // columns and mWidth 41, 41 becomes 42 and the margin is (48 - 42) * 6 = 36.
            int imagelinebax = mWidth + mWidth % 2;
            if (mLineChars[0] > imagelinebax) {
                // 行文字数が画像幅を超える分を左マージンにする
                mLeftMargin = (mLineChars[0] - imagelinebax) * 6;
            }
        }
        // GS L nL nH (左マージン)
        byteArrayOutputStream.write(0x1D);
        byteArrayOutputStream.write(0x4C);
        if (mLeftMargin <= 0) {
            // マージンなし
            byteArrayOutputStream.write(0);
            byteArrayOutputStream.write(0);
        } else {
            int rawval1 = 0;
            int rawval2 = 0;
            // Values of 65535 and up are sent as 0xFF 0xFF; below that the margin goes low byte
            // first, so 300 becomes 44 then 1.
            if (65535 <= mLeftMargin) {
                // 上限以上
                rawval1 = 0xFF;
                rawval2 = 0xFF;
            } else {
                rawval1 = mLeftMargin % 256;
                rawval2 = mLeftMargin / 256;
            }
            byteArrayOutputStream.write(rawval1);
            byteArrayOutputStream.write(rawval2);
        }

        // ページ表示ページモード実行コマンド
        byteArrayOutputStream.write(ESC);
        byteArrayOutputStream.write(FF);

        return byteArrayOutputStream.toByteArray();

    }

}
