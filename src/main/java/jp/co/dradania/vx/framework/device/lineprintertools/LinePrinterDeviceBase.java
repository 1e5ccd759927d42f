/*
 * Holds the settings a line-printer device shares and the rules for changing them: line width,
 * margin, feed lines, code type, international character set and code table. Subclasses supply
 * open, close, write, the converter and the per-font line widths. The character set and code table
 * can be chosen by enum or by device number. Both kinds of setter accept only entries that a
 * subclass has put into mCharacterSetTbl or mPageModeTbl. The session, init and status methods
 * here do nothing and report 0 unless overridden. setImage routes image data through write.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * ラインプリンタデバイスの基底クラス.
 * LinePrinter はこのクラスを通してプリンタを開き、初期化し、データを書き込む。
 */
public abstract class LinePrinterDeviceBase {

    /** 文字コード種別 */
    public enum CodeType {
        CODETYPE_ENGLISH,
        CODETYPE_CHINESE,
        CODETYPE_TAIWANESE,
        CODETYPE_JAPANESE,
        CODETYPE_THAI,
        CODETYPE_ARABIC,
    }

    /** 国際文字セット (ESC R n) */
    public enum CharacterSet {
        CHARACTERSET_USA,
        CHARACTERSET_FRANCE,
        CHARACTERSET_GERMANY,
        CHARACTERSET_UK,
        CHARACTERSET_DENMARK,
        CHARACTERSET_SWEDEN,
        CHARACTERSET_ITALY,
        CHARACTERSET_SPAIN,
        CHARACTERSET_JAPAN,
        CHARACTERSET_NORWAY,
        CHARACTERSET_DENMARK2,
        CHARACTERSET_SPAIN2,
        CHARACTERSET_LATINAMERICA,
        CHARACTERSET_KOREA,
    }

    /** 文字コードテーブル (ESC t n) */
    public enum PageMode {
        PAGEMODE_PC437,
        PAGEMODE_KANA,
        PAGEMODE_PC850,
        PAGEMODE_PC860,
        PAGEMODE_PC863,
        PAGEMODE_PC865,
        PAGEMODE_PC866,
        PAGEMODE_PC852,
        PAGEMODE_PC858,
        PAGEMODE_WPC1253,
        PAGEMODE_TIS620,
        PAGEMODE_PC737,
        PAGEMODE_PC862,
        PAGEMODE_WPC1257,
        PAGEMODE_771,
        PAGEMODE_PC720,
        PAGEMODE_USER,
    }

    /** 多バイト文字モード (FS & / FS .) */
    public enum MultiCharMode {
        MULTICHARMODE_OFF,
        MULTICHARMODE_ON,
    }

    /** 最後に発生したエラー */
    protected int mLastError = 0;
    /** フォントごとの1行の文字数 */
    protected int[] mLineChars = new int[] { 0 };
    /** 指定された1行の文字数 (0:指定なし) */
    protected int mWidth = 0;
    /** 左マージン (ドット) */
    protected int mLeftMargin = 0;
    /** ESC|fP, ESC|sP での紙送り行数 */
    protected int mFeedLines = 0;
    /** 文字コード種別 */
    protected CodeType mCodeType = CodeType.CODETYPE_ENGLISH;
    /** 国際文字セット */
    protected CharacterSet mCharacterSet = null;
    /** 文字コードテーブル */
    protected PageMode mPageMode = null;
    /** 国際文字セットとデバイスの値の対応 (対応するデバイスがコンストラクタで設定する) */
    protected Map<CharacterSet, Integer> mCharacterSetTbl = new HashMap<CharacterSet, Integer>();
    /** 文字コードテーブルとデバイスの値の対応 (対応するデバイスがコンストラクタで設定する) */
    protected Map<PageMode, Integer> mPageModeTbl = new HashMap<PageMode, Integer>();
    /** 設定されたコンバータ (null のときはデバイスが既定のコンバータを作る) */
    protected LinePrinterConvertBase mLinePrinterConvert = null;

    public abstract int open();

    public abstract int close();

    /**
     * Failures are signalled by IOException. setImage then reports mLastError if it is nonzero, so
     * a subclass that sets it before throwing passes its own code on.
     */
    public abstract void write(byte[] data) throws IOException;

    /**
     * May return mLinePrinterConvert when set, or a default converter when that field is null.
     */
    public abstract LinePrinterConvertBase getConverter();

    /**
     * setLineChars reads element 0 as the font A limit. A null or empty table, or a 0 in element
     * 0, removes the limit.
     */
    public abstract int[] getLineChars();

    /**
     * Default session hooks succeed without doing anything, for devices that need no session.
     */
    public int openPrinterSession() {
        return 0;
    }

    public int closePrinterSession() {
        return 0;
    }

    public void init() throws IOException {
    }

    public int getStatus() {
        return 0;
    }

    public int getLastError() {
        return mLastError;
    }

    public int getFeedLines() {
        return mFeedLines;
    }

    public int getLeftMargin() {
        return mLeftMargin;
    }

    /** 両面ロゴ使用時の左マージン補正 (補正するデバイスはない) */
    public boolean isChangeLogoMargin() {
        return false;
    }

    public void setConverter(LinePrinterConvertBase lineCnv) {
        mLinePrinterConvert = lineCnv;
    }

    /**
     * Checks the value against the font A limit, because isForce is false.
     */
    public void setLineChars(int lineChars) {
        setLineChars(lineChars, false);
    }

    /**
     * 1行の文字数を指定する. isForce が false のときは、0 (指定解除) か
     * フォントAの文字数以下の値だけを受け付ける.
     */
    public void setLineChars(int lineChars, boolean isForce) {
        // Forced values skip every check, including the negative check.
        if (isForce) {
            mWidth = lineChars;
            return;
        }
        int[] lineCharsTbl = getLineChars();
        // Example with a table of {42, 56}: 40 and 0 are stored, while 48 and -1 are ignored
        // silently and mWidth keeps its old value. With a table of {0}, any non-negative value is
        // stored.
        if (lineChars >= 0 && (lineChars == 0 || lineCharsTbl == null
                || lineCharsTbl.length == 0 || lineCharsTbl[0] == 0 || lineChars <= lineCharsTbl[0])) {
            mWidth = lineChars;
        }
    }

    /**
     * A null value leaves the code type unchanged and reports false.
     */
    public boolean setCodeType(CodeType val) {
        if (val == null) {
            return false;
        }
        mCodeType = val;
        return true;
    }

    /** 多バイト文字モードの切り替えに対応するデバイスはない. */
    public boolean setMulticharMode(int i) {
        return false;
    }

    public boolean setMulticharMode(MultiCharMode val) {
        return false;
    }

    /** デバイスの値 (ESC R n の n) で国際文字セットを指定する. */
    public boolean setCharacterSet(int i) {
        // Linear search of the table by device value. If two character sets share one value,
        // HashMap iteration order decides which one is chosen. With no match, the current set
        // stays as it was.
        for (Map.Entry<CharacterSet, Integer> entry : mCharacterSetTbl.entrySet()) {
            // getValue() is unboxed here, so values are compared as numbers, not as Integer
            // objects.
            if (entry.getValue() == i) {
                mCharacterSet = entry.getKey();
                return true;
            }
        }
        return false;
    }

    public boolean setCharacterSet(CharacterSet val) {
        // A set the subclass did not register is rejected, and mCharacterSet remains null until a
        // valid choice is made.
        if (val == null || !mCharacterSetTbl.containsKey(val)) {
            return false;
        }
        mCharacterSet = val;
        return true;
    }

    /** デバイスの値 (ESC t n の n) で文字コードテーブルを指定する. */
    public boolean setPageMode(int i) {
        // Same search as setCharacterSet(int), over the code table map.
        for (Map.Entry<PageMode, Integer> entry : mPageModeTbl.entrySet()) {
            if (entry.getValue() == i) {
                mPageMode = entry.getKey();
                return true;
            }
        }
        return false;
    }

    public boolean setPageMode(PageMode val) {
        // Only code tables listed in mPageModeTbl are accepted. A rejected value keeps the
        // previous table.
        if (val == null || !mPageModeTbl.containsKey(val)) {
            return false;
        }
        mPageMode = val;
        return true;
    }

    /** 画像データ (ロゴ登録コマンド) を送信する. */
    public int setImage(byte[] imageData) {
        // The data goes through the subclass's write, so it follows that device's buffering and
        // sending rules.
        try {
            write(imageData);
        } catch (IOException e) {
            // Reports the device's last error when one was recorded, otherwise -117. Success
            // returns 0.
            return (mLastError != 0) ? mLastError : -117;
        }
        return 0;
    }

    /** ビットマップ番号を指定して画像データを送信する. */
    public int setImage(int width, byte[] imageData) {
        // The width argument is ignored, and the call behaves exactly like setImage(imageData).
        return setImage(imageData);
    }
}
