/*
 * Splits strings that mix text, CR/LF and ESC| command sequences into tokens, and declares
 * overridable output methods that work on lists of byte arrays. escSplit takes one token off the
 * front of a string and returns its type name, its text and the rest, so a caller can loop on the
 * rest. For a command it calls escAnalyze, which reads prefix marks, digits, lowercase letters and
 * one uppercase letter, and passes any trailing payload to analyzeQ, analyzeR or analyzeDL. The
 * list-returning output methods return the caller's list unchanged, except printCrLf without text.
 * Bitmap helpers turn an image into gray bytes and then into packed 1-bit data.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract, yet it has no abstract methods: a subclass passes a charset name to the protected
 * constructor and can override any output method, while the parsing methods are shared as they
 * are.
 */
public abstract class LinePrinterConvertBase {

    /**
     * Created in the constructor from the charset name and read by getBytes; it is protected, so
     * subclasses can also reach it directly.
     */
    protected Encoding mEncoding = null;
    /**
     * ASCII control codes: ESC (27) starts a command for escAnalyze, while CR (13) and LF (10) end
     * a text token in escSplit and make up the two bytes that printCrLf appends.
     */
    private final static char ESC = 27;
    private final static char CR = 13;
    private final static char LF = 10;
    /**
     * Set by setLeftMargin and returned by getLeftMargin. No method in this class applies it, and
     * any int, negatives included, is kept as given.
     */
    private int mLeftMargin = 0;
    /**
     * False until setChangeLogoMargin is called. Only isChangeLogoMargin reads it in this class.
     */
    private boolean mChangeLogoMargin = false;

    /**
     * mEncoding starts as null and is assigned only here, so getBytes depends on this constructor
     * having run.
     */
    protected LinePrinterConvertBase(String strCharSet){
        mEncoding = new Encoding(strCharSet);
    }
    /**
     * 罫線(DL)解析
     */
    protected void analyzeDL(String valueCommand, List<String> lstCommand) {
        // Parses a payload of the form pP,Xd D w W s S c C with no spaces: each marker letter (p,
        // comma, d, w, s, c) opens the next field, and the characters that follow fill that field.
        // On success six strings are appended to lstCommand in that order. On any failure
        // lstCommand is cleared completely, including the header entries escAnalyze added before
        // the call, and that is how escAnalyze learns the command failed. Example: p10,20d1w3s2c5
        // appends 10, 20, 1, 3, 2 and 5.
        StringBuilder strParameterP = new StringBuilder();
        StringBuilder strParameterComma = new StringBuilder();
        StringBuilder strParameterD = new StringBuilder();
        StringBuilder strParameterW = new StringBuilder();
        StringBuilder strParameterS = new StringBuilder();
        StringBuilder strParameterC = new StringBuilder();
        int intCommandLength = valueCommand.length();
        // An empty payload clears the list instead of just returning, so escAnalyze returns an
        // empty result and escSplit reports ESC_ERROR.
        if (0 == intCommandLength) {
            lstCommand.clear();
            return;
        }
        char valueTmp = 0;
        // intStatus names the open field: 0 before p, then 1 to 6 for P, comma, D, W, S and C.
        int intStatus = 0;
        for (int i = 0; i < intCommandLength; i++) {
            valueTmp = valueCommand.charAt(i);
            // A marker is accepted only directly after the one before it. A repeated or
            // out-of-order marker ends the scan with break, and the fields collected so far are
            // still validated below. Any character that is not a marker, including other letters
            // or a minus sign, is appended to the field that is open.
            if (valueTmp == 'p') {
                // 先頭パラメータpの場合
                if (intStatus != 0) {
                    break;
                }
                intStatus = 1;
            } else if (valueTmp == ',') {
                // コンマの場合
                if (intStatus != 1) {
                    break;
                }
                intStatus = 2;
            } else if (valueTmp == 'd') {
                // パラメータdの場合
                if (intStatus != 2) {
                    break;
                }
                intStatus = 3;
            } else if (valueTmp == 'w') {
                // パラメータwの場合
                if (intStatus != 3) {
                    break;
                }
                intStatus = 4;
            } else if (valueTmp == 's') {
                // パラメータsの場合
                if (intStatus != 4) {
                    break;
                }
                intStatus = 5;
            } else if (valueTmp == 'c') {
                // パラメータcの場合
                if (intStatus != 5) {
                    break;
                }
                intStatus = 6;
            } else if (intStatus == 1) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterP.append(valueTmp);
            } else if (intStatus == 2) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterComma.append(valueTmp);
            } else if (intStatus == 3) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterD.append(valueTmp);
            } else if (intStatus == 4) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterW.append(valueTmp);
            } else if (intStatus == 5) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterS.append(valueTmp);
            } else if (intStatus == 6) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterC.append(valueTmp);
            } else {
                // Reached only in state 0, that is, text before the first p. The scan stops with
                // every field empty, so the payload is rejected below.
                break;
            }
        }
        // P, comma, W and C only have to be non-empty. D and S are held to fixed values below.
        if ((strParameterP.length() <= 0) || (strParameterComma.length() <= 0)
            || (strParameterW.length() <= 0) || (strParameterC.length() <= 0)) {
            lstCommand.clear();
            return;
        }
        String strDTmp = strParameterD.toString();
        // D must be exactly 1 or 2. For example, p10,20d3w3s2c5 passes the check above but fails
        // here, and the caller's list is cleared.
        if ((!strDTmp.equals("1")) && (!strDTmp.equals("2"))) {
            lstCommand.clear();
            return;
        }
        String strSTmp = strParameterS.toString();
        // S must be exactly 1, 2, 3 or 4. The test is plain string equality, so 01 or a trailing
        // space fails.
        if ((!strSTmp.equals("1")) && (!strSTmp.equals("2"))
            && (!strSTmp.equals("3")) && (!strSTmp.equals("4"))) {
            lstCommand.clear();
            return;
        }
        // 固定項目
        // DL P〜
        lstCommand.add(strParameterP.toString());
        // DL ,
        lstCommand.add(strParameterComma.toString());
        // DL d
        lstCommand.add(strParameterD.toString());
        // DL w
        lstCommand.add(strParameterW.toString());
        // DL s
        lstCommand.add(strParameterS.toString());
        // DL c
        lstCommand.add(strParameterC.toString());
        return;
    }

    /**
     * ロゴ登録(Q)解析
     */
    protected void analyzeQ(String valueCommand, List<String> lstCommand) {
        // Parses the payload of an ESC|nQ command of the form s S n N o O p P q Q l L a A d data,
        // using the same marker rule as analyzeDL. The difference is that everything after d,
        // marker letters included, is taken raw as the data field. On success eight strings are
        // appended in that order. No field value is checked beyond being non-empty. Example:
        // s1n2o3p4q5l6a7dXYZ appends 1 through 7 and then XYZ.
        StringBuilder strParameterS = new StringBuilder();
        StringBuilder strParameterN = new StringBuilder();
        StringBuilder strParameterO = new StringBuilder();
        StringBuilder strParameterP = new StringBuilder();
        StringBuilder strParameterQ = new StringBuilder();
        StringBuilder strParameterL = new StringBuilder();
        StringBuilder strParameterA = new StringBuilder();
        StringBuilder strParameterD = new StringBuilder();
        int intCommandLength = valueCommand.length();
        if (0 == intCommandLength) {
            lstCommand.clear();
            return;
        }
        char valueTmp = 0;
        // 0 before s, 1 to 7 while S, N, O, P, Q, L and A are open, and 8 once d has taken the
        // rest.
        int intStatus = 0;
        for (int i = 0; i < intCommandLength; i++) {
            valueTmp = valueCommand.charAt(i);
            if (valueTmp == 's') {
                // 先頭パラメータsの場合
                if (intStatus != 0) {
                    break;
                }
                intStatus = 1;
            } else if (valueTmp == 'n') {
                // パラメータnの場合
                if (intStatus != 1) {
                    break;
                }
                intStatus = 2;
            } else if (valueTmp == 'o') {
                // パラメータoの場合
                if (intStatus != 2) {
                    break;
                }
                intStatus = 3;
            } else if (valueTmp == 'p') {
                // パラメータpの場合
                if (intStatus != 3) {
                    break;
                }
                intStatus = 4;
            } else if (valueTmp == 'q') {
                // パラメータqの場合
                if (intStatus != 4) {
                    break;
                }
                intStatus = 5;
            } else if (valueTmp == 'l') {
                // パラメータlの場合
                if (intStatus != 5) {
                    break;
                }
                intStatus = 6;
            } else if (valueTmp == 'a') {
                // パラメータaの場合
                if (intStatus != 6) {
                    break;
                }
                intStatus = 7;
            } else if (valueTmp == 'd') {
                // パラメータdの場合(残りはすべてデータ)
                if (intStatus != 7) {
                    break;
                }
                intStatus = 8;
                // The rest of the payload is copied in one step. State 8 matches no branch, so the
                // next character always ends the loop, and the data can hold any letters.
                strParameterD.append(valueCommand.substring(i + 1, intCommandLength));
            } else if (intStatus == 1) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterS.append(valueTmp);
            } else if (intStatus == 2) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterN.append(valueTmp);
            } else if (intStatus == 3) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterO.append(valueTmp);
            } else if (intStatus == 4) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterP.append(valueTmp);
            } else if (intStatus == 5) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterQ.append(valueTmp);
            } else if (intStatus == 6) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterL.append(valueTmp);
            } else if (intStatus == 7) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterA.append(valueTmp);
            } else {
                break;
            }
        }
        // All eight fields must be non-empty. A d with nothing after it fails, and so does a
        // marker that is missing or out of order, because the fields after it stay empty.
        if ((strParameterS.length() <= 0) || (strParameterN.length() <= 0)
            || (strParameterO.length() <= 0) || (strParameterP.length() <= 0)
            || (strParameterQ.length() <= 0) || (strParameterL.length() <= 0)
            || (strParameterA.length() <= 0) || (strParameterD.length() <= 0)) {
            lstCommand.clear();
            return;
        }
        // 固定項目
        // Q s〜
        lstCommand.add(strParameterS.toString());
        // Q n〜
        lstCommand.add(strParameterN.toString());
        // Q o〜
        lstCommand.add(strParameterO.toString());
        // Q p〜
        lstCommand.add(strParameterP.toString());
        // Q q〜
        lstCommand.add(strParameterQ.toString());
        // Q l〜
        lstCommand.add(strParameterL.toString());
        // Q a〜
        lstCommand.add(strParameterA.toString());
        // Q d
        lstCommand.add(strParameterD.toString());
        return;
    }

    /**
     * ロゴ印字(R)解析
     */
    protected void analyzeR(String valueCommand, List<String> lstCommand) {
        // Parses the payload of an ESC|nR command of the form s S h H w W a A t T d data e, where
        // the data is everything between d and a final e. On success six strings are appended in
        // order; otherwise the caller's whole list is cleared. Example: s1h64w128a-2t-11dABCe
        // appends 1, 64, 128, -2, -11 and ABC.
        StringBuilder strParameterS = new StringBuilder();
        StringBuilder strParameterH = new StringBuilder();
        StringBuilder strParameterW = new StringBuilder();
        StringBuilder strParameterA = new StringBuilder();
        StringBuilder strParameterT = new StringBuilder();
        StringBuilder strParameterD = new StringBuilder();
        int intCommandLength = valueCommand.length();
        if (0 == intCommandLength) {
            lstCommand.clear();
            return;
        }
        char valueTmp = 0;
        // 0 before s, 1 to 5 while S, H, W, A and T are open, and 6 after d. No branch accepts
        // state 6, so the loop ends on the character after d.
        int intStatus = 0;
        for (int i = 0; i < intCommandLength; i++) {
            valueTmp = valueCommand.charAt(i);
            if (valueTmp == 's') {
                // 先頭パラメータsの場合
                if (intStatus != 0) {
                    break;
                }
                intStatus = 1;
            } else if (valueTmp == 'h') {
                // パラメータhの場合
                if (intStatus != 1) {
                    break;
                }
                intStatus = 2;
            } else if (valueTmp == 'w') {
                // パラメータwの場合
                if (intStatus != 2) {
                    break;
                }
                intStatus = 3;
            } else if (valueTmp == 'a') {
                // パラメータaの場合
                if (intStatus != 3) {
                    break;
                }
                intStatus = 4;
            } else if (valueTmp == 't') {
                // パラメータtの場合
                if (intStatus != 4) {
                    break;
                }
                intStatus = 5;
            } else if (valueTmp == 'd') {
                // パラメータdの場合(末尾のeまでがデータ)
                if (intStatus != 5) {
                    break;
                }
                intStatus = 6;
                // The data is kept only when the last character of the whole payload is e, and
                // that e is left out. Without the final e, or with a payload ending in de, the
                // data field stays empty and the check below rejects the payload.
                if ('e' == valueCommand.charAt(intCommandLength - 1)) {
                    strParameterD.append(valueCommand.substring(i + 1, intCommandLength - 1));
                }
            } else if (intStatus == 1) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterS.append(valueTmp);
            } else if (intStatus == 2) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterH.append(valueTmp);
            } else if (intStatus == 3) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterW.append(valueTmp);
            } else if (intStatus == 4) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterA.append(valueTmp);
            } else if (intStatus == 5) {
                // 数字・文字の場合は現状態のパラメータにセット
                strParameterT.append(valueTmp);
            } else {
                break;
            }
        }
        // S, H, W and the data must be non-empty. A and T are held to fixed sets below, so a scan
        // that stopped before reaching them also fails there.
        if ((strParameterS.length() <= 0) || (strParameterH.length() <= 0)
            || (strParameterW.length() <= 0) || (strParameterD.length() <= 0)) {
            lstCommand.clear();
            return;
        }
        String strATmp = strParameterA.toString();
        // A must be exactly -1, -2 or -3, and T exactly -11, -12 or -13. The minus sign reaches
        // these fields because only the six marker letters change state.
        if ((!strATmp.equals("-1")) && (!strATmp.equals("-2")) && (!strATmp.equals("-3"))) {
            lstCommand.clear();
            return;
        }
        String strTTmp = strParameterT.toString();
        if ((!strTTmp.equals("-11")) && (!strTTmp.equals("-12")) && (!strTTmp.equals("-13"))) {
            lstCommand.clear();
            return;
        }
        // 固定項目
        // R s〜
        lstCommand.add(strParameterS.toString());
        // R h〜
        lstCommand.add(strParameterH.toString());
        // R w〜
        lstCommand.add(strParameterW.toString());
        // R a〜
        lstCommand.add(strParameterA.toString());
        // R t〜
        lstCommand.add(strParameterT.toString());
        // R d
        lstCommand.add(strParameterD.toString());
        return;
    }

    /**
     * 背景
     */
    public List<byte[]> background(List<byte[]> lstRet, boolean isUpDown, int lineFeed) {
        // The base version adds nothing and returns the same list object it was given. The same
        // holds for the other list-returning output methods in this class unless a comment says
        // otherwise.
        return lstRet;
    }

    /**
     * 1次元バーコード印字
     */
    public List<byte[]> barCode(List<byte[]> lstRet, BarCodeSymbology symbol,
                                int height, int width, BarCodeAlignment align,
                                BarCodeTextPosition textPos, String data) {
        // No bytes are added here. The symbology, sizes, alignment, text position and data are not
        // read.
        return lstRet;
    }

    /**
     * 外部機器選択
     */
    public List<byte[]> deviceSelect(List<byte[]> lstRet, boolean isPrinter,
                                     boolean isField1, boolean isField2) {
        return lstRet;
    }

    /**
     * 2次元バーコード印字
     */
    public List<byte[]> twoDimensionCode(List<byte[]> lstRet, BarCodeSymbology symbol,
                                         int height, int width, int version,
                                         int ecLevel, int maxDataCnt, BarCodeAlignment align, String data) {
        return lstRet;
    }

    /**
     * フォント選択
     */
    public List<byte[]> fontSelect(List<byte[]> lstRet, int fontType) {
        return lstRet;
    }

    /**
     * ボトムロゴ印字
     */
    public List<byte[]> printBottomLogo(List<byte[]> lstRet) {
        return lstRet;
    }

    /**
     * トップロゴ印字
     */
    public List<byte[]> printTopLogo(List<byte[]> lstRet) {
        return lstRet;
    }

    /**
     * スタンプ印字
     */
    public List<byte[]> printStamp(List<byte[]> lstRet) {
        return lstRet;
    }

    /**
     * 行数改行
     */
    public List<byte[]> feedLines(List<byte[]> lstRet, int lineFeed) {
        return lstRet;
    }

    /**
     * 単位改行
     */
    public List<byte[]> feedUnits(List<byte[]> lstRet, int units) {
        return lstRet;
    }

    /**
     * 逆方向紙送り
     */
    public List<byte[]> feedReverse(List<byte[]> lstRet, int units) {
        return lstRet;
    }

    /**
     * 帳票印字
     */
    public List<byte[]> receipt(List<byte[]> lstRet, String data) {
        return lstRet;
    }

    /**
     * ノーマル印字
     */
    public List<byte[]> printNormal(List<byte[]> lstRet, String data) {
        return lstRet;
    }

    /**
     * 改行印字
     */
    public List<byte[]> printCrLf(List<byte[]> lstRet, String data) {
        // This overload does not read data and adds nothing. Only the overload that takes just the
        // list appends bytes.
        return lstRet;
    }

    /**
     * 改行(CR LF)追加
     */
    public List<byte[]> printCrLf(List<byte[]> lstRet) {
        // Always appends one two-byte array, CR then LF. CR and LF are char constants whose values
        // fit in a byte, so the array initializer needs no cast.
        lstRet.add(new byte[]{CR, LF});
        return lstRet;
    }

    /**
     * 罫線印字
     */
    public List<byte[]> ruledLine(List<byte[]> lstRet, int width,
                                  int lineType, int rule,
                                  int intervalValue, int x, int y) {
        return lstRet;
    }

    /**
     * ビットマップ印字
     */
    public List<byte[]> printBitmap(List<byte[]> lstRet, int bitmapNum) {
        return lstRet;
    }

    /**
     * ドロア開放
     */
    public List<byte[]> openDrawer(List<byte[]> lstRet, int position) {
        return lstRet;
    }

    /**
     * ビットマップセット
     * pram0:ビットマップ番号
     * pram1:セットするビットマップデータ
     */
    public byte[] setBitmap(int intBitmapNum, Bitmap bitmapValue) {
        // Returns a new empty array, not null, so a caller can test the length without a null
        // check. Neither the number nor the bitmap is read.
        return new byte[0];
    }

    /**
     * ビットマップセット
     * param0:セットするビットマップデータの配列
     */
    public byte[] setBitmap(Bitmap[] bitmapValue) {
        // The array form also returns a new empty array, and none of its elements is read.
        return new byte[0];
    }

    /**
     * カットペーパー
     */
    public List<byte[]> cutPaper(List<byte[]> lstRet, int position) {
        return lstRet;
    }

    /**
     * 上下ロゴマージン自動補正
     */
    public void setChangeLogoMargin(boolean isChange) {
        mChangeLogoMargin = isChange;
    }

    /**
     * 上下ロゴマージン自動補正値取出し
     */
    public boolean isChangeLogoMargin() {
        return mChangeLogoMargin;
    }

    /**
     * 左マージンセット
     */
    public void setLeftMargin(int margin) {
        // There is no range check; the value is stored exactly as given.
        mLeftMargin = margin;
    }

    /**
     * 左マージン取得
     */
    public int getLeftMargin() {
        return mLeftMargin;
    }

    /**
     * 文字列→byte配列
     */
    protected byte[] getBytes(String str) {
        // Uses the Encoding built from the constructor's charset name. Nothing in this class
        // reassigns mEncoding, so every call uses that same charset.
        return mEncoding.getBytes(str);
    }

    /**
     * ビットマップ→グレースケール変換(幅・高さが8の倍数でない場合は空配列)
     */
    protected byte[] bmp2gray(Bitmap bitmap) {
        // Returns one gray byte per pixel in row-major order, with index y*width+x, which is the
        // layout gray2imgX and gray2imgY read. If either side is not a multiple of 8 it returns an
        // empty array. For example, a 12x8 bitmap gives length 0 and a 16x8 bitmap gives 128
        // bytes.
        int intWidth = bitmap.getWidth();
        int intHeight = bitmap.getHeight();
        if ((intWidth % 8 != 0) || (intHeight % 8 != 0)) {
            return new byte[0];
        }
        int intSize = intWidth * intHeight;
        int[] pixels = new int[intSize];
        // Reads every pixel as a packed ARGB int. The stride equals the width, so
        // pixels[y*width+x] is the pixel at (x, y).
        bitmap.getPixels(pixels, 0, intWidth, 0, 0, intWidth, intHeight);
        byte[] grayData = new byte[intSize];
        for (int y = 0; y < intHeight; y++) {
            for (int x = 0; x < intWidth; x++) {
                int index = y * intWidth + x;
                int pixel = pixels[index];
                // Weighted sum of red, green and blue with weights 299, 587 and 114 out of 1000;
                // alpha is not read. Example: pure red (255, 0, 0) gives 255*299/1000 = 76, and
                // white gives 255.
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (gray < 0) {
                    gray = 0;
                } else if (gray > 255) {
                    gray = 255;
                }
                // Values above 127 become negative bytes. The packing methods mask with 0xff to
                // read them back as 0 to 255.
                grayData[index] = (byte) gray;
            }
        }
        return grayData;
    }

    /**
     * グレースケール→1bitイメージ変換(横方向に8ドットずつ詰める)
     */
    protected byte[] gray2imgX(int width, int height, byte[] grayData, int threshold) {
        // Packs each row into width/8 bytes, with the leftmost pixel in the most significant bit
        // and rows in top-to-bottom order. A bit is 1 (black) when the masked gray value is at or
        // below threshold, so threshold 255 makes every pixel black and any negative threshold
        // makes every pixel white. Only the width is checked here, and grayData must hold at least
        // width*height entries. Example: with threshold 128, a row of gray values 0, 255, 0, 255,
        // 0, 255, 0, 255 packs to 0xAA.
        if (width % 8 != 0) {
            return new byte[0];
        }
        byte[] imageData = new byte[width / 8 * height];
        int index = 0;
        for (int y = 0; y < height; y++) {
            // bitPos and value are reset for every row. Because the width is a multiple of 8, each
            // row ends just as a byte is stored, so no partial byte carries into the next row.
            int bitPos = 8;
            int value = 0;
            for (int x = 0; x < width; x++) {
                // しきい値以下を黒(1)とする
                int bit = (grayData[y * width + x] & 0xff) > threshold ? 0 : 1;
                // bitPos counts down from 7 to 0, so the first pixel of each group of eight lands
                // in bit 7, and a byte is stored when it reaches 0.
                bitPos--;
                value |= bit << bitPos;
                if (bitPos == 0) {
                    imageData[index] = (byte) value;
                    index++;
                    bitPos = 8;
                    value = 0;
                }
            }
        }
        return imageData;
    }

    /**
     * グレースケール→1bitイメージ変換(縦方向に8ドットずつ詰める)
     */
    protected byte[] gray2imgY(int width, int height, byte[] grayData, int threshold) {
        // Packs each column into height/8 bytes, with the top pixel in the most significant bit.
        // All bytes of column 0 come before those of column 1, so pixel (x, y) lands in byte
        // x*(height/8) + y/8. Only the height is checked here. Example: a 2x16 image gives 4 bytes
        // in this order: column 0 rows 0-7, column 0 rows 8-15, column 1 rows 0-7, column 1 rows
        // 8-15.
        if (height % 8 != 0) {
            return new byte[0];
        }
        byte[] imageData = new byte[height / 8 * width];
        int index = 0;
        // The outer loop runs over columns, so each inner step moves through grayData by a whole
        // row width.
        for (int x = 0; x < width; x++) {
            int bitPos = 8;
            int value = 0;
            for (int y = 0; y < height; y++) {
                // しきい値以下を黒(1)とする
                int bit = (grayData[y * width + x] & 0xff) > threshold ? 0 : 1;
                bitPos--;
                value |= bit << bitPos;
                if (bitPos == 0) {
                    imageData[index] = (byte) value;
                    index++;
                    bitPos = 8;
                    value = 0;
                }
            }
        }
        return imageData;
    }

    /**
     * 解析する：ESC
     */
    public List<String> escAnalyze(String valueStr) {
        // Parses one command at the start of valueStr. On success the result begins with the type
        // name, the raw text from index 0 through the command's last character, the prefix marks
        // and the digit string. Payload commands append their data or their parsed fields after
        // these. On failure the result is empty, never a partial header, so its size is either 0
        // or at least 4. Example: ESC|2C gives ESC_2C, the four-character text, an empty prefix
        // and 2.
        List<String> lstRet = new ArrayList<String>();
        int intTotalLen = valueStr.length();
        // 解析ステータス
        int intStatus = 1; // 初期値
        // 1バイトデータ
        char valueTmp = 0;
        // Input shorter than two characters, or one that does not begin with ESC followed by '|',
        // is not a command. escSplit then reports ESC_ERROR and skips one character.
        if (2 > intTotalLen) {
            return lstRet;
        } else {
            valueTmp = valueStr.charAt(0);
            if (valueTmp != ESC) {
                return lstRet;
            }
            valueTmp = valueStr.charAt(1);
            if (valueTmp != '|') {
                return lstRet;
            }
        }
        // Buffers for the four parts of a command: prefix marks (|, ! or *), digits, up to two
        // lowercase letters, and uppercase letters. The '|' right after ESC is not part of the
        // prefix.
        StringBuilder strParameterAsterisk = new StringBuilder();
        StringBuilder strParameterNum = new StringBuilder();
        StringBuilder strParameterSmall = new StringBuilder();
        StringBuilder strParameterBig = new StringBuilder();
        // Scanning starts after ESC and '|'. States: 1 allows prefix marks, 2 digits, 3 lowercase
        // letters, 4 follows an unknown uppercase letter, and 5 reads a payload. Each character
        // class is refused once the state has moved past it, which fixes the order: marks, then
        // digits, then lowercase, then uppercase.
        int i = 2;
        while (i < intTotalLen) {
            valueTmp = valueStr.charAt(i);
            if (intStatus <= 4) {
                if ((valueTmp == '|') || (valueTmp == '!') || (valueTmp == '*')) {
                    // [|]or[!]or[*]のとき
                    if (intStatus > 1) {
                        return lstRet;
                    }
                    // [|]or[!]or[*]を格納
                    strParameterAsterisk.append(valueTmp);
                    // A lone '|' keeps state 1 so a second mark can follow, as in ESC||!bB, whose
                    // prefix is stored as |!. A ! or * on its own, or any second mark, moves to
                    // state 2, so at most two marks are accepted.
                    if ((valueTmp != '|') || (strParameterAsterisk.length() > 1)) {
                        intStatus = 2;
                    }
                } else if (('0' <= valueTmp) && (valueTmp <= '9')) {
                    // [0]~[9]のとき
                    if (intStatus > 2) {
                        // Digits after a letter end parsing: ESC|f2T fails, while ESC|2fT gives
                        // ESC_FT.
                        return lstRet;
                    }
                    // 数値を格納
                    strParameterNum.append(valueTmp);
                    intStatus = 2;
                } else if (('a' <= valueTmp) && (valueTmp <= 'z')) {
                    // [a]~[z]のとき
                    if (intStatus > 3) {
                        return lstRet;
                    }
                    // 小文字を格納
                    strParameterSmall.append(valueTmp);
                    int intParameterSmall = strParameterSmall.length();
                    // A third lowercase letter ends parsing, so suffixes have at most two letters,
                    // such as rv, tb, tp or st.
                    if (2 < intParameterSmall) {
                        return lstRet;
                    }
                    intStatus = 3;
                } else if (('A' <= valueTmp) && (valueTmp <= 'Z')) {
                    // [A]~[Z]のとき
                    // 大文字を格納
                    strParameterBig.append(valueTmp);
                    // Each uppercase letter is checked against the parts collected so far. Most
                    // letters settle the command and return at once, with an empty list when the
                    // parts do not fit. E, Q, R, H and I, and L after d, move to state 5 to read a
                    // payload.
                    EscType escTag = null;
                    if (strParameterBig.toString().equals("A")) {
                        if (strParameterSmall.toString().equals("c")) {
                            if ((0 == strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_CA;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("r")) {
                            if ((0 == strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_RA;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("l")) {
                            if ((0 == strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_LA;
                                lstRet.add(escTag.toString());
                            }
                        }
                        // The header entries follow the type name only when a type was accepted.
                        // escSplit takes the length of the raw text to find where the rest of the
                        // input begins.
                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if (strParameterBig.toString().equals("B")) {
                        if (0 == strParameterSmall.toString().length()) {
                            // ESC|nB needs digits and no prefix. bB instead needs the | or |!
                            // prefix, that is, ESC||bB or ESC||!bB.
                            if ((0 < strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_B;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("b")) {
                            if ((strParameterAsterisk.toString().equals("|")) || (strParameterAsterisk.toString().equals("|!"))) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_BB;
                                lstRet.add(escTag.toString());
                            }
                        }
                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if (strParameterBig.toString().equals("C")) {
                        if (0 == strParameterSmall.toString().length()) {
                            // Plain C accepts only the digit strings 1 to 4 with no prefix. Any
                            // other digits, such as 5 or 01, give an empty result.
                            if (strParameterNum.toString().equals(("1"))) {
                                // 正しく解析した場合
                                if (0 == strParameterAsterisk.length()) {
                                    escTag = EscType.ESC_1C;
                                    lstRet.add(escTag.toString());
                                }
                            } else if (strParameterNum.toString().equals(("2"))) {
                                if (0 == strParameterAsterisk.length()) {
                                    escTag = EscType.ESC_2C;
                                    lstRet.add(escTag.toString());
                                }
                            } else if (strParameterNum.toString().equals(("3"))) {
                                if (0 == strParameterAsterisk.length()) {
                                    escTag = EscType.ESC_3C;
                                    lstRet.add(escTag.toString());
                                }
                            } else if (strParameterNum.toString().equals(("4"))) {
                                if (0 == strParameterAsterisk.length()) {
                                    escTag = EscType.ESC_4C;
                                    lstRet.add(escTag.toString());
                                }
                            }
                        } else if (strParameterSmall.toString().equals("b")) {
                            if (0 == strParameterNum.length()) {
                                if ((0 == strParameterAsterisk.length()) || (strParameterAsterisk.toString().equals("!"))) {
                                    // 正しく解析した場合
                                    escTag = EscType.ESC_BC;
                                    lstRet.add(escTag.toString());
                                }
                            }
                        } else if (strParameterSmall.toString().equals("u")) {
                            if ((0 == strParameterAsterisk.length()) || (strParameterAsterisk.toString().equals("!"))) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_UC;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("i")) {
                            if (0 == strParameterNum.length()) {
                                if ((0 == strParameterAsterisk.length()) || (strParameterAsterisk.toString().equals("!"))) {
                                    // 正しく解析した場合
                                    escTag = EscType.ESC_IC;
                                    lstRet.add(escTag.toString());
                                }
                            }
                        } else if (strParameterSmall.toString().equals("r")) {
                            if (0 == strParameterAsterisk.length()) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_RC;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("rv")) {
                            if (0 == strParameterNum.length()) {
                                if ((0 == strParameterAsterisk.length()) || (strParameterAsterisk.toString().equals("!"))) {
                                    // 正しく解析した場合
                                    escTag = EscType.ESC_RVC;
                                    lstRet.add(escTag.toString());
                                }
                            }
                        } else if (strParameterSmall.toString().equals("s")) {
                            if (0 == strParameterAsterisk.length()) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_SC;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("h")) {
                            // hC and vC need a digit string. uC, rC and sC accept digits or none.
                            if ((0 < strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_HC;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("v")) {
                            if ((0 < strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_VC;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("f")) {
                            // 文字色指定コマンドの場合
                            if (0 == strParameterAsterisk.length()) {
                                // パラメータチェック
                                if (0 == strParameterNum.length()) {
                                    escTag = EscType.ESC_FC;
                                    lstRet.add(escTag.toString());
                                } else if (strParameterNum.length() == 9) {
                                    String strR = strParameterNum.substring(0, 3);
                                    String strG = strParameterNum.substring(3, 6);
                                    String strB = strParameterNum.substring(6, 9);
                                    if ((Integer.valueOf(strR) <= 255)
                                        && (Integer.valueOf(strG) <= 255)
                                        && (Integer.valueOf(strB) <= 255)) {
                                        // パラメータチェックしたときすべて[255]以下の場合
                                        escTag = EscType.ESC_FC;
                                        lstRet.add(escTag.toString());
                                    }
                                }
                            }
                        } else if (strParameterSmall.toString().equals("tb")) {
                            if ((0 == strParameterNum.length()) && ((0 == strParameterAsterisk.length())
                                || (strParameterAsterisk.toString().equals("!")))) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_TBC;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("tp")) {
                            if ((0 == strParameterNum.length()) && ((0 == strParameterAsterisk.length())
                                || (strParameterAsterisk.toString().equals("!")))) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_TPC;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("st")) {
                            if ((0 == strParameterAsterisk.length()) || (strParameterAsterisk.toString().equals("!"))) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_STC;
                                lstRet.add(escTag.toString());
                            }
                        }
                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if (strParameterBig.toString().equals("D")) {
                        // [||][0~7][D]
                        if (0 == strParameterSmall.toString().length()) {
                            // D needs the single | prefix and exactly one digit from 0 to 7, as in
                            // ESC||3D. A digit of 8, or two digits, fails.
                            if (strParameterAsterisk.toString().equals("|")) {
                                if ((strParameterNum.toString().equals("0")) || (strParameterNum.toString().equals("1"))
                                    || (strParameterNum.toString().equals("2")) || (strParameterNum.toString().equals("3"))
                                    || (strParameterNum.toString().equals("4")) || (strParameterNum.toString().equals("5"))
                                    || (strParameterNum.toString().equals("6")) || (strParameterNum.toString().equals("7"))) {
                                    // 正しく解析した場合
                                    escTag = EscType.ESC_D;
                                    lstRet.add(escTag.toString());
                                }
                            }
                        }

                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if (strParameterBig.toString().equals("E")) {
                        // [nnnn][E]の後にnnnn文字のデータ
                        if ((0 == strParameterSmall.toString().length()) && (0 < strParameterNum.length())
                            && (0 == strParameterAsterisk.length())) {
                            // 正しく解析した場合
                            intStatus = 5;
                        } else {
                            return lstRet;
                        }
                    } else if (strParameterBig.toString().equals("F")) {
                        if (strParameterSmall.toString().equals("l")) {
                            if (0 == strParameterAsterisk.length()) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_LF;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("u")) {
                            if (0 == strParameterAsterisk.length()) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_UF;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("r")) {
                            if (0 == strParameterAsterisk.length()) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_RF;
                                lstRet.add(escTag.toString());
                            }
                        }
                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if (strParameterBig.toString().equals("L")) {
                        // tL, bL and sL are plain commands that need no digits and no prefix. dL
                        // instead needs the * prefix and a digit count, as in ESC|*14dL followed
                        // by 14 payload characters for analyzeDL. L with any other lowercase
                        // suffix, or with none, returns an empty list.
                        if (!strParameterSmall.toString().equals("d")) {
                            if (strParameterSmall.toString().equals("t")) {
                                if ((0 == strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                    // 正しく解析した場合
                                    escTag = EscType.ESC_TL;
                                    lstRet.add(escTag.toString());
                                }
                            } else if (strParameterSmall.toString().equals("b")) {
                                if ((0 == strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                    // 正しく解析した場合
                                    escTag = EscType.ESC_BL;
                                    lstRet.add(escTag.toString());
                                }
                            } else if (strParameterSmall.toString().equals("s")) {
                                if ((0 == strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                    // 正しく解析した場合
                                    escTag = EscType.ESC_SL;
                                    lstRet.add(escTag.toString());
                                }
                            }
                            if (0 < lstRet.size()) {
                                lstRet.add(valueStr.substring(0, i + 1));
                                lstRet.add(strParameterAsterisk.toString());
                                lstRet.add(strParameterNum.toString());
                            }
                            return lstRet;
                        }
                        // [*][nnnn][d][L]の後にnnnn文字の罫線データ
                        if ((0 < strParameterNum.length()) && (strParameterAsterisk.toString().equals("*"))) {
                            intStatus = 5;
                        } else {
                            return lstRet;
                        }
                    } else if (strParameterBig.toString().equals("N")) {
                        // N accepts no prefix, digits or lowercase letters: only ESC|N itself.
                        if ((0 == strParameterSmall.length()) && (0 == strParameterNum.length())
                            && (0 == strParameterAsterisk.length())) {
                            // 正しく解析した場合
                            escTag = EscType.ESC_N;
                            lstRet.add(escTag.toString());
                        }
                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if (strParameterBig.toString().equals("O")) {
                        // fO is accepted whatever prefix or digits came before it.
                        if (strParameterSmall.toString().equals("f")) {
                            escTag = EscType.ESC_FO;
                            lstRet.add(escTag.toString());
                        }
                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if (strParameterBig.toString().equals("P")) {
                        // Plain P accepts any digit string, including none, but no prefix.
                        if (0 == strParameterSmall.toString().length()) {
                            if (0 == strParameterAsterisk.length()) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_P;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("f")) {
                            if (0 == strParameterAsterisk.length()) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_FP;
                                lstRet.add(escTag.toString());
                            }
                        } else if (strParameterSmall.toString().equals("s")) {
                            if (0 == strParameterAsterisk.length()) {
                                // 正しく解析した場合
                                escTag = EscType.ESC_SP;
                                lstRet.add(escTag.toString());
                            }
                        }
                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if ((strParameterBig.toString().equals("R"))
                        || (strParameterBig.toString().equals("Q"))) {
                        // [*][nnnn][R]、[*][nnnn][Q]の後にnnnn文字のデータ
                        if ((0 == strParameterSmall.length()) && (0 < strParameterNum.length())
                            && ((0 == strParameterAsterisk.toString().length())
                            || (strParameterAsterisk.toString().equals("*")))) {
                            // 正しく解析した場合
                            intStatus = 5;
                        } else {
                            return lstRet;
                        }
                    } else if (strParameterBig.toString().equals("T")) {
                        if (strParameterSmall.toString().equals("f")) {
                            if ((0 < strParameterNum.length()) && (0 == strParameterAsterisk.length())) {
                                escTag = EscType.ESC_FT;
                                lstRet.add(escTag.toString());
                            }
                        }
                        if (0 < lstRet.size()) {
                            lstRet.add(valueStr.substring(0, i + 1));
                            lstRet.add(strParameterAsterisk.toString());
                            lstRet.add(strParameterNum.toString());
                        }
                        return lstRet;
                    } else if (strParameterBig.toString().equals("H")) {
                        // [||][nnnn][H]の後にnnnn文字のデータ
                        if ((0 == strParameterSmall.toString().length()) && (0 < strParameterNum.length())
                            && (strParameterAsterisk.toString().equals("|"))) {
                            // 正しく解析した場合
                            intStatus = 5;
                        } else {
                            return lstRet;
                        }
                    } else if (strParameterBig.toString().equals("I")) {
                        // [||][nnnn][I]の後にnnnn文字のデータ
                        if ((0 == strParameterSmall.toString().length()) && (0 < strParameterNum.length())
                            && (strParameterAsterisk.toString().equals("|"))) {
                            // 正しく解析した場合
                            intStatus = 5;
                        } else {
                            return lstRet;
                        }
                    } else {
                        // An unknown uppercase letter moves to state 4, where only further
                        // uppercase letters are allowed. Those letters join the buffer, so it
                        // never again equals a single letter, and the scan ends with an empty list
                        // at the next other character or at the end of the input.
                        intStatus = 4;
                    }
                } else {
                    return lstRet;
                }
                // Every accepted character moves the scan one place. After a payload command has
                // set state 5, the next pass skips this block and reads the payload starting at i.
                i++;
                continue;
            }
            // コマンドに続くデータの取得
            if (strParameterBig.toString().equals("E")) {
                // The digit string is the payload length in characters, and Integer.valueOf throws
                // NumberFormatException if it exceeds the int range. If fewer than num characters
                // remain, nothing is added and the result is empty. Example: ESC|5EHello gives
                // ESC_E, the whole nine-character text, an empty prefix, 5 and Hello. The raw text
                // includes the payload, so the rest in escSplit begins after it.
                int num = Integer.valueOf(strParameterNum.toString());
                int timintTotalLen = valueStr.length();
                if (timintTotalLen >= i + num) {
                    String comment = valueStr.substring(i, i + num);
                    lstRet.add(EscType.ESC_E.toString());
                    lstRet.add(valueStr.substring(0, i + num));
                    lstRet.add(strParameterAsterisk.toString());
                    lstRet.add(strParameterNum.toString());
                    lstRet.add(comment);
                }
            } else if (strParameterBig.toString().equals("Q")) {
                int num = Integer.valueOf(strParameterNum.toString());
                int timintTotalLen = valueStr.length();
                if (timintTotalLen >= i + num) {
                    String comment = valueStr.substring(i, i + num);
                    lstRet.add(EscType.ESC_Q.toString());
                    lstRet.add(valueStr.substring(0, i + num));
                    lstRet.add(strParameterAsterisk.toString());
                    lstRet.add(strParameterNum.toString());
                    // analyzeQ appends its eight fields after the header. If the payload is bad it
                    // clears the whole list, so the command fails as a whole.
                    analyzeQ(comment, lstRet);
                }
            } else if (strParameterBig.toString().equals("R")) {
                int num = Integer.valueOf(strParameterNum.toString());
                int timintTotalLen = valueStr.length();
                if (timintTotalLen >= i + num) {
                    String comment = valueStr.substring(i, i + num);
                    lstRet.add(EscType.ESC_R.toString());
                    lstRet.add(valueStr.substring(0, i + num));
                    lstRet.add(strParameterAsterisk.toString());
                    lstRet.add(strParameterNum.toString());
                    // The same contract as for Q, with six fields from analyzeR.
                    analyzeR(comment, lstRet);
                }
            } else if (strParameterBig.toString().equals("L")) {
                int num = Integer.valueOf(strParameterNum.toString());
                int timintTotalLen = valueStr.length();
                if (timintTotalLen >= i + num) {
                    String comment = valueStr.substring(i, i + num);
                    lstRet.add(EscType.ESC_DL.toString());
                    lstRet.add(valueStr.substring(0, i + num));
                    lstRet.add(strParameterAsterisk.toString());
                    lstRet.add(strParameterNum.toString());
                    // analyzeDL sees only the payload; the prefix, the count and the d stay in the
                    // header.
                    analyzeDL(comment, lstRet);
                }
            } else if (strParameterBig.toString().equals("H")) {
                // H reaches this point only with the single | prefix and digits, as in ESC||222H.
                int num = Integer.valueOf(strParameterNum.toString());
                int timintTotalLen = valueStr.length();
                if (timintTotalLen >= i + num) {
                    // Any H length other than 222 adds nothing, so the result is empty even when
                    // enough characters follow.
                    if (num == 222) {
                        String comment = valueStr.substring(i, i + num);
                        lstRet.add(EscType.ESC_H.toString());
                        lstRet.add(valueStr.substring(0, i + num));
                        lstRet.add(strParameterAsterisk.toString());
                        lstRet.add(strParameterNum.toString());
                        lstRet.add(comment);
                    }
                }
            } else if (strParameterBig.toString().equals("I")) {
                int num = Integer.valueOf(strParameterNum.toString());
                int timintTotalLen = valueStr.length();
                if (timintTotalLen >= i + num) {
                    String comment = valueStr.substring(i, i + num);
                    lstRet.add(EscType.ESC_I.toString());
                    lstRet.add(valueStr.substring(0, i + num));
                    lstRet.add(strParameterAsterisk.toString());
                    lstRet.add(strParameterNum.toString());
                    lstRet.add(comment);
                }
            }
            // Only one command is parsed per call, and the payload block always ends the loop.
            break;
        }
        // If a payload command is the last character of valueStr, the payload block never runs and
        // the list stays empty.
        return lstRet;
    }

    /**
     * ESCコードで分割する
     */
    public List<String> escSplit(String valueStr) {
        // On any non-empty input the result holds exactly three strings: a type name, the token
        // text and the rest of valueStr after the token, so a caller can loop until the rest is
        // empty. Empty input gives an empty list. Example: AB CR LF C gives ESC_NORMAL, AB and CR
        // LF C; the rest then gives ESC_CRLF, CR LF and C; and that rest gives ESC_NORMAL, C and
        // an empty rest.
        List<String> lstRet = new ArrayList<String>();
        // 全体の長さ
        int intTotalLen = valueStr.length();
        if (0 == intTotalLen) {
            return lstRet;
        }
        StringBuilder strNormal = new StringBuilder();
        // Text characters collect in strNormal, and the first ESC, CR or LF ends the scan.
        // strNormal is therefore empty at a control character only when that character is at index
        // 0.
        for (int i = 0; i < intTotalLen; i++) {
            // 1バイトデータ
            char valueTmp = valueStr.charAt(i);
            if (valueTmp == ESC) {
                // [1BH]のときノーマル文字列のとこまで取得
                if (0 < strNormal.length()) {
                    // Text before the control character is returned first, and the control
                    // character starts the rest, so the next call handles it.
                    lstRet.add(EscType.ESC_NORMAL.toString());
                    lstRet.add(strNormal.toString());
                    // 残りの文字列
                    lstRet.add(valueStr.substring(i));
                    break;
                } else {
                    // コマンド解析
                    List<String> lstCmdRet = escAnalyze(valueStr);
                    if (2 < lstCmdRet.size()) {
                        lstRet.add(lstCmdRet.get(0));
                        String strCommand = lstCmdRet.get(1);
                        lstRet.add(strCommand);
                        lstRet.add(valueStr.substring(strCommand.length()));
                        break;
                    } else {
                        // A failed command leaves lstRet empty, and the fallback below turns that
                        // into ESC_ERROR.
                        break;
                    }
                }
            } else if (valueTmp == CR) {
                if (0 < strNormal.length()) {
                    // [0DH]のときノーマル文字列のとこまで取得
                    lstRet.add(EscType.ESC_NORMAL.toString());
                    lstRet.add(strNormal.toString());
                    // [0DH]のとき残りの文字列
                    lstRet.add(valueStr.substring(i));
                    break;
                } else {
                    // 普通の[0DH]のとき
                    lstRet.add(EscType.ESC_CRLF.toString());
                    // 1文字だけの場合
                    if (1 == intTotalLen) {
                        // [0DH]だけ
                        lstRet.add(valueStr);
                        // When a lone CR is the whole input, the token is CR and the rest is
                        // empty. Returning here also keeps the charAt(i + 1) below within range.
                        lstRet.add("");
                        break;
                    }
                    // [0DH][0AH]のとき
                    char valueTmpNext = valueStr.charAt(i + 1);
                    // CR LF forms one two-character token; a CR followed by anything else is a
                    // one-character token. A lone LF is handled the same way in the next branch.
                    if (valueTmpNext == LF) {
                        // 2Byte
                        lstRet.add(valueStr.substring(0, 2));
                        // 残りの文字列
                        lstRet.add(valueStr.substring(2));
                        break;
                    } else {
                        // 1Byte
                        lstRet.add(valueStr.substring(0, 1));
                        // 残りの文字列
                        lstRet.add(valueStr.substring(1));
                        break;
                    }
                }
            } else if (valueTmp == LF) {
                // [0AH]のノーマルコードの場合
                if (0 < strNormal.length()) {
                    // [0AH]のときノーマル文字列のとこまで取得
                    lstRet.add(EscType.ESC_NORMAL.toString());
                    lstRet.add(strNormal.toString());
                    // [0AH]のとき残りの文字列
                    lstRet.add(valueStr.substring(i));
                    break;
                } else {
                    lstRet.add(EscType.ESC_CRLF.toString());
                    // [0AH]だけのとき
                    lstRet.add(valueStr.substring(0, 1));
                    // 残りの文字列
                    lstRet.add(valueStr.substring(1));
                    break;
                }
            } else {
                strNormal.append(valueTmp);
            }
        }
        // An empty result means one of two things. Either no control character was met, and the
        // whole input is one text token with an empty rest, or an ESC at index 0 failed to parse.
        // In the second case only that ESC is dropped from the rest, so the caller's loop still
        // moves forward.
        if (0 == lstRet.size()) {
            if (0 < strNormal.length()) {
                lstRet.add(EscType.ESC_NORMAL.toString());
                lstRet.add(valueStr);
                lstRet.add("");
            } else {
                lstRet.add(EscType.ESC_ERROR.toString());
                lstRet.add("");
                lstRet.add(valueStr.substring(1));
            }
        }
        return lstRet;
    }

    /**
     * Passed to barCode and twoDimensionCode; no method in this class reads the values.
     */
    public enum BarCodeSymbology {
        BAR_UPCA, BAR_UPCE, BAR_JAN8, BAR_JAN13, BAR_ITF, BAR_CODABAR, BAR_CODE39,
        BAR_CODE93, BAR_CODE128, BAR_QRCODE
    }

    /**
     * Passed to barCode and twoDimensionCode; not read in this class.
     */
    public enum BarCodeAlignment {
        BAR_LEFT, BAR_CENTER, BAR_RIGHT
    }

    /**
     * Passed to barCode; not read in this class.
     */
    public enum BarCodeTextPosition {
        BAR_NONE, BAR_ABOVE, BAR_BELOW
    }

    /**
     * escAnalyze and escSplit return these constants through toString(), which for this enum is
     * the constant name, so callers compare strings. Renaming a constant changes what the parser
     * returns.
     */
    public enum EscType {
        /**
         * Produced only by escSplit, with an empty token and, as the rest, the input without its
         * first character.
         */
        ESC_ERROR, // 解析できないESCコード
        /**
         * The token is the run of text before the first ESC, CR or LF, or the whole input if there
         * is none.
         */
        ESC_NORMAL, // ノーマル文字列
        /**
         * The token is a lone CR, a lone LF, or CR LF together.
         */
        ESC_CRLF, // 復帰、改行
        ESC_P, // ESC|Pコマンド
        ESC_FP, // ESC|fPコマンド
        ESC_SP, // ESC|sPコマンド
        ESC_B, // ESC|nBコマンド
        ESC_TL, // ESC|tLコマンド
        ESC_BL, // ESC|bLコマンド
        ESC_SL, // ESC|sLコマンド
        ESC_LF, // ESC|lFコマンド
        ESC_UF, // ESC|uFコマンド
        ESC_RF, // ESC|rFコマンド
        /**
         * Followed in the result by the six fields from analyzeR.
         */
        ESC_R, // ロゴ印字 ESC|nRコマンド
        /**
         * Followed in the result by the eight fields from analyzeQ.
         */
        ESC_Q, // ロゴ登録 ESC|nQコマンド
        /**
         * Followed in the result by the six fields from analyzeDL.
         */
        ESC_DL, // 罫線 ESC|*ndLコマンド
        ESC_FT, // ESC|nfTコマンド
        ESC_BC, // ESC|bCコマンド
        ESC_UC, // ESC|uCコマンド
        ESC_IC, // ESC|iCコマンド
        ESC_RC, // ESC|rCコマンド
        ESC_RVC, // ESC|rvCコマンド
        ESC_SC, // ESC|sCコマンド
        ESC_1C, // ESC|1Cコマンド
        ESC_2C, // ESC|2Cコマンド
        ESC_3C, // ESC|3Cコマンド
        ESC_4C, // ESC|4Cコマンド
        ESC_HC, // ESC|nhCコマンド
        ESC_VC, // ESC|nvCコマンド
        /**
         * Accepted with no digits or with exactly nine digits whose three-digit groups are each at
         * most 255.
         */
        ESC_FC, // 文字色指定 ESC|fC、ESC|rrrgggbbbfCコマンド
        ESC_CA, // ESC|cAコマンド
        ESC_RA, // ESC|rAコマンド
        ESC_LA, // ESC|lAコマンド
        ESC_N, // ESC|Nコマンド
        ESC_TBC, // ESC|tbCコマンド
        ESC_TPC, // ESC|tpCコマンド
        ESC_STC, // ESC|stCコマンド
        ESC_E, // コメント ESC|nEコマンド
        ESC_BB, // ESC||bBコマンド
        /**
         * Produced only when the payload length is exactly 222.
         */
        ESC_H, // ESC||nHコマンド
        ESC_I, // ESC||nIコマンド
        ESC_D, // ESC||[0-7]Dコマンド
        ESC_FO // ESC|fOコマンド
    }
}
