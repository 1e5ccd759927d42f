/*
 * Converts abstract line-printer requests into ESC/POS byte commands for a TM-T82 receipt printer,
 * appending each command as a byte array to the caller's list and returning that same list. Text
 * goes through printNormal, which finds embedded escape strings via escAnalyze and rewrites them
 * as ESC/POS commands, keeping the current character magnification in fields between calls.
 * Bitmaps registered with setBitmap are held as raster data in imageMap and sent inline by
 * printBitmap. Logo and bitmap output is wrapped by changeLeftMargin, which drops the margin to
 * zero first and restores getLeftMargin afterwards. Before bitmaps and barcodes, addCrLf ends the
 * pending line.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ConvertTmT82 extends LinePrinterConvertBase {
    private static final byte ESC = 0x1b;
    private static final byte LF = 0x0a;
    private static final byte CR = 0x0d;
    private static final byte FS = 0x1c;
    private static final byte GS = 0x1d;

    /**
     * Keyed by bitmap number; setBitmap(int, Bitmap) fills or removes entries and printBitmap
     * reads them, so an image must be registered before it can print.
     */
    protected HashMap<Integer, ImageData> imageMap = new HashMap<Integer, ImageData>();
    /**
     * Holds the gray2imgX output with the pixel size of the source bitmap; printBitmap turns
     * mWidth into bytes per row (width / 8) and uses mHeight as the dot-row count.
     */
    private static class ImageData {
        public byte[] mData;                    // 画像
        public int mWidth;                      // 画像幅
        public int mHeight;                     // 画像高さ
        public ImageData(byte[] data, int width, int height) {
            this.mData = data;
            this.mWidth = width;
            this.mHeight = height;
        }
    }

    /**
     * mWidth and mHeight are the current magnifications, 1 to 8, packed into GS ! n as ((mWidth -
     * 1) << 4) | (mHeight - 1); they persist across printNormal calls so a width change keeps the
     * earlier height.
     */
    private int mWidth = 1;                 // 倍角
    private int mHeight = 1;
    private int mFont = 0;

    /**
     * ESC/POS TM-T82 プリンタ制御命令
     */
    public ConvertTmT82(String encodeName) {
        super(encodeName);

        // Sets the encoding flag on mEncoding that matches the name; an unlisted name sets no
        // flag, and a null name throws NullPointerException.
        if (encodeName.equals("ISO-8859-1"))        // PC858
        {
            mEncoding.setPC858(true);
        }
        else if (encodeName.equals("GB2312"))       // 簡体字
        {
            mEncoding.setGB2312(true);
        }
        else if (encodeName.equals("BIG5"))         // 繁体字
        {
            mEncoding.setBIG5(true);
        }
        else if (encodeName.equals("MS932"))        // 日本
        {
            mEncoding.setSJIS(true);
        }
        else if (encodeName.equals("TIS620"))       // タイ語
        {
            mEncoding.setTIS620(true);
        }
        else if (encodeName.equals("CP864"))        // アラビア語
        {
            mEncoding.setCP864(true);
        }
    }

    /**
     * Replaces the last element with a copy that ends in CR LF rather than adding a new entry. The
     * list must not be empty (get(-1) would throw), so each caller checks size first. The catch is
     * there only because OutputStream.write(byte[]) declares IOException.
     */
    private List<byte[]> addCrLf(List<byte[]> list)
    {
        int count = list.size();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(list.get(count - 1));
        } catch (IOException e) {
        }
        bos.write(CR);
        bos.write(LF);
        list.set(count - 1, bos.toByteArray());
        return list;
    }

    /**
     * ロゴ用左マージン変更
     * @param list データリスト
     * @param leftMergin 左マージン
     */
    private List<byte[]> changeLeftMargin(List<byte[]> list, int leftMergin)
    {
        // When logo margin changes are disabled, nothing is added and the caller's margin stays in
        // effect.
        if (!isChangeLogoMargin())  return list;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(GS);
        bos.write('L');
        // Builds GS L nL nH, clamping the value: zero or less gives 0, e.g. 300 gives 0x2C 0x01
        // (300 % 256 = 44, 300 / 256 = 1), and 0xffff or more gives 0xff 0xff.
        if (leftMergin <= 0)
        {
            bos.write((byte)0x00);
            bos.write((byte)0x00);
        }
        else if (0xffff > leftMergin)
        {
            bos.write((byte)(leftMergin % 256));
            bos.write((byte)(leftMergin / 256));
        }
        else
        {
            bos.write((byte)0xff);
            bos.write((byte)0xff);
        }
        list.add(bos.toByteArray());
        return list;
    }

    /**
     * cutMode is ignored; the same ESC m command is added for every mode.
     */
    @Override
    public List<byte[]> cutPaper(List<byte[]> list, int cutMode) {
        // ESC m
        list.add(new byte[]{ESC, (byte)0x6d});
        return list;
    }
    
    @Override
    public List<byte[]> feedLines(List<byte[]> list, int count) {
        // ESC d n
        Integer n;
        // Clamps to the one-byte range, e.g. 300 gives 255 and -3 gives 0; byteValue of 255 is -1,
        // which is the byte 0xFF.
        if (count <= 0) n = 0;
        else if (count >= 255) n = 255;
        else n = count;
        list.add(new byte[]{ESC, (byte)0x64, n.byteValue()});
        return list;
    }

    @Override
    public List<byte[]> feedUnits(List<byte[]> list, int count) {
        // ESC J n
        Integer n;
        // Same clamping as feedLines, but ESC J feeds by motion units rather than whole lines.
        if (count <= 0) n = 0;
        else if (count >= 255) n = 255;
        else n = count;
        list.add(new byte[]{ESC, (byte)0x4a, n.byteValue()});
        return list;
    }

    @Override
    public List<byte[]> fontSelect(List<byte[]> list, int fontType) {
        // ESC M n
        if (1 <= fontType && fontType <= 2) {
            // Only fontType 1 or 2 gets here and maps to 0 or 1; any other value adds nothing and
            // leaves mFont unchanged.
            switch (fontType) {
            case 1: mFont = 0; break;
            case 2: mFont = 1; break;
            default: mFont = 0; break;
            }
            list.add(new byte[]{ESC, (byte)0x4d, (byte)mFont});
        }
        return list;
    }

    @Override
    public List<byte[]> openDrawer(List<byte[]> list, int drawerNo) {
        // ESC p m t1 t2
        switch (drawerNo) {
        // Drawer 0 or 1 is passed through as m; any other number falls back to drawer 0, and both
        // pulse times are fixed at 0x64.
        case 0: case 1:
            list.add(new byte[]{ESC, (byte)0x70, (byte)drawerNo, (byte)0x64, (byte)0x64});
            break;
        default:
            list.add(new byte[]{ESC, (byte)0x70, 0x0, (byte)0x64, (byte)0x64});
            break;
        }
        return list;
    }

    @Override
    public List<byte[]> printBitmap(List<byte[]> list, int bitmapNo) {
        // A registered image takes priority over a downloaded logo with the same number 1 to 10.
        if (imageMap.containsKey(bitmapNo))             // セット済のビットマップ
        {
            // Ends the pending text line so the image starts on a new line.
            if (list.size() > 0)
                list = addCrLf(list);
            ImageData data = imageMap.get(bitmapNo);
            // GS v 0 m xL xH yL yH d1...dk
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(GS);
            bos.write('v');
            bos.write((byte)0x30);
            bos.write((byte)0x30);
            // Header of GS v 0 in normal mode (0x30): width in bytes, then height in dots, e.g. a
            // 384 x 200 image gives 0x30 0x00 0xC8 0x00.
            bos.write((byte)((data.mWidth / 8) % 256));
            bos.write((byte)((data.mWidth / 8) / 256));
            bos.write((byte)(data.mHeight % 256));
            bos.write((byte)(data.mHeight / 256));
            try {
                bos.write(data.mData);
                // changeLeftMargin changes the list in place, so its return value is not needed;
                // the margin is zero while the image prints and restored afterwards.
                changeLeftMargin(list, 0);
                list.add(bos.toByteArray());
                changeLeftMargin(list, getLeftMargin());
            } catch (IOException e) {
            }
        }
        else if (1 <= bitmapNo && 10 >= bitmapNo)                 // セット済のDLロゴ
        {
            // FS p n m prints stored logo n; numbers outside 1 to 10 and not in imageMap add
            // nothing.
            byte[] cmd = new byte[]{FS, 0x70, (byte) bitmapNo, 0x30};
            changeLeftMargin(list, 0);
            list.add(cmd);
            changeLeftMargin(list, getLeftMargin());
        }
        return list;
    }

    @Override
    public List<byte[]> printBottomLogo(List<byte[]> list) {
        changeLeftMargin(list, 0);
        // Prints stored logo 2 with m = 0, with the same zero-margin wrap as bitmaps.
        list.add(new byte[]{FS, 0x70, 0x02, 0x00});
        changeLeftMargin(list, getLeftMargin());
        return list;
    }

    @Override
    public List<byte[]> printCrLf(List<byte[]> list) {
        // With pending data, CR LF joins the last array; an empty list gets a standalone CR LF
        // entry.
        if (list.size() > 0)
            list = addCrLf(list);
        else
            list.add(new byte[]{CR, LF});
        return list;
    }
    @Override
    public List<byte[]> printCrLf(List<byte[]> list, String lastEsc) {
        // Ends the line only when the last escape was one of these eight types; after any other
        // the list is returned unchanged, and a null lastEsc throws NullPointerException.
        if (lastEsc.equals(EscType.ESC_P.toString()) || lastEsc.equals(EscType.ESC_FP.toString())
                || lastEsc.equals(EscType.ESC_SP.toString()) || lastEsc.equals(EscType.ESC_LF.toString())
                || lastEsc.equals(EscType.ESC_UF.toString()) || lastEsc.equals(EscType.ESC_B.toString())
                || lastEsc.equals(EscType.ESC_TL.toString()) || lastEsc.equals(EscType.ESC_BL.toString())) {
            return printCrLf(list);
        }
        return list;
    }

    @Override
    public List<byte[]> printNormal(List<byte[]> list, String src)
    {
        // Empty input adds nothing; the whole result is built in sb and encoded once at the end.
        if (src.length() == 0) return list;

        StringBuilder sb = new StringBuilder(128);
        String buf = src;
        int index;
        int len = buf.length();
        // Each pass takes either the text before the next ESC or one escape sequence at the front
        // of buf, so buf shrinks every pass and the loop ends.
        while (len > 0)
        {
            index = buf.indexOf(0x1b);
            if (index == -1)        // ESC以外
            {
                // そのまま追加
                sb.append(buf);
                buf = "";
                len = 0;
            }
            else if (index == 0)    // ESC文字列
            {
                List<String> escLines = escAnalyze(buf);
                // escAnalyze gives the type at index 0, the matched escape text at 1 (its length
                // is stripped below), a flag at 2 where "!" means off, and an argument at 3. With
                // fewer than three entries the lone ESC char is kept as text and skipped so the
                // loop still advances.
                if (escLines.size() < 3) {
                    sb.append(buf.substring(0, 1));
                    buf = buf.substring(1);
                    len = buf.length();
                    continue;
                }
                String escType = escLines.get(0);
                if (escType.equals(EscType.ESC_BC.toString()))         // 英文字反転指定
                {
                    // ESC/POS　[ESC] E [n]
                    char inv = (char)(escLines.get(2).equals("!") ? 0 : 1);
                    String c = String.format("%cE%c", ESC, inv);
                    sb.append(c);
                }
                else if (escType.equals(EscType.ESC_UC.toString()))    // 文字移動
                {
                    // ESC/POS　[ESC] - [n]
                    int move = 0;
                    if (!escLines.get(2).equals("!"))
                    {
                        String cStr = escLines.get(3);
                        if (cStr.length() > 0 && 1 < Integer.valueOf(cStr)) {
                            move = 2;
                        }
                        else {
                            move = 1;
                        }
                    }
                    String u = String.format("%c-%c", ESC, (char)move);
                    sb.append(u);
                }
                else if (escType.equals(EscType.ESC_IC.toString()))    // 漢字フォントエリア
                {
                    // 未サポート
                }
                else if (escType.equals(EscType.ESC_RC.toString()))    // 短冊フォントエリア
                {
                    // 未サポート
                }
                else if (escType.equals(EscType.ESC_RVC.toString()))    // 白黒反転指定
                {
                    // ESC/POS　[GS] B [n]
                    char inv = (char)(escLines.get(2).equals("!") ? 0 : 1);
                    String c = String.format("%cB%c", GS, inv);
                    sb.append(c);
                }
                else if (escType.equals(EscType.ESC_SC.toString()))    // 白黒反転文字指定
                {
                    // 未サポート
                }
                else if (escType.equals(EscType.ESC_1C.toString()))    // 1倍角
                {
                    // ESC/POS　[GS] ! [n]
                    mWidth = mHeight = 1;
                    String s = String.format("%c!%c", GS, 0);
                    sb.append(s);
                }
                else if (escType.equals(EscType.ESC_2C.toString()))    // 横2倍角
                {
                    // ESC/POS　[GS] ! [n]
                    mWidth = 2;
                    mHeight = 1;
                    // 0x10 is width x2 and height x1 under the nibble packing; ESC_3C uses 0x01
                    // and ESC_4C uses 0x11.
                    String s = String.format("%c!%c", GS, 0x10);
                    sb.append(s);
                }
                else if (escType.equals(EscType.ESC_3C.toString()))    // 縦2倍角
                {
                    // ESC/POS　[GS] ! [n]
                    mWidth = 1;
                    mHeight = 2;
                    String s = String.format("%c!%c", GS, 0x01);
                    sb.append(s);
                }
                else if (escType.equals(EscType.ESC_4C.toString()))    // 縦横2倍角
                {
                    // ESC/POS　[GS] ! [n]
                    mWidth = 2;
                    mHeight = 2;
                    String s = String.format("%c!%c", GS, 0x11);
                    sb.append(s);
                }
                else if (escType.equals(EscType.ESC_HC.toString()))    // 横倍角
                {
                    // An argument of 1 to 8 becomes the width and anything else resets it to 1;
                    // the height is kept, e.g. width 3 with height 2 gives (2 << 4) | 1 = 0x21.
                    int x = Integer.valueOf(escLines.get(3));
                    if (1 <= x && x <= 8) {
                        mWidth = x;
                    }
                    else {
                        mWidth = 1;
                    }
                    // ESC/POS　[GS] ! [n]
                    char c = (char)(((mWidth - 1) << 4) | (mHeight - 1));
                    String s = String.format("%c!%c", GS, c);
                    sb.append(s);
                }
                else if (escType.equals(EscType.ESC_VC.toString()))    // 縦倍角
                {
                    // Same for height with the width kept, e.g. width 2 and argument 8 gives (1 <<
                    // 4) | 7 = 0x17.
                    int x = Integer.valueOf(escLines.get(3));
                    if (1 <= x && x <= 8) {
                        mHeight = x;
                    }
                    else {
                        mHeight = 1;
                    }
                    // ESC/POS　[GS] ! [n]
                    char c = (char)(((mWidth - 1) << 4) | (mHeight - 1));
                    String s = String.format("%c!%c", GS, c);
                    sb.append(s);
                }
                else if (escType.equals(EscType.ESC_FC.toString()))    // 斜線印字
                {
                    // 未サポート
                }
                else if (escType.equals(EscType.ESC_CA.toString()))    // 中央揃え
                {
                    // 未サポート
                }
                else if (escType.equals(EscType.ESC_RA.toString()))    // 右揃え
                {
                    // 未サポート
                }
                else if (escType.equals(EscType.ESC_LA.toString()))    // 左揃え
                {
                    // 未サポート
                }
                else if (escType.equals(EscType.ESC_N.toString()))    // 属性リセット指定
                {
                    // Turns off size, emphasis, underline and reverse in one go, resetting the
                    // stored magnification too.
                    mWidth = mHeight = 1;
                    sb.append(String.format("%c!%c", GS, 0));
                    sb.append(String.format("%cE%c", ESC, 0));
                    sb.append(String.format("%c-%c", ESC, 0));
                    sb.append(String.format("%cB%c", GS, 0));
                }
                else if (escType.equals(EscType.ESC_TBC.toString()) || escType.equals(EscType.ESC_TPC.toString()))    // 丸囲み文字指定
                {
                    // 未サポート
                }
                else if (escType.equals(EscType.ESC_STC.toString()))    // 添え字指定
                {
                    // 未サポート
                }
                // ESC文字列を取り除く
                buf = buf.substring(escLines.get(1).length());
            }
            else                    // ESC文字の手前まで
            {
                // ESC文字の手前まで追加
                sb.append(buf.substring(0, index));
                buf = buf.substring(index);
            }
            len = buf.length();
        }
        // Input made only of unsupported escapes encodes to nothing, and no empty entry is added.
        byte[] buffer = getBytes(sb.toString());
        if (buffer.length > 0)
            list.add(buffer);
        return list;
    }

    @Override
    public List<byte[]> printTopLogo(List<byte[]> list) {
        changeLeftMargin(list, 0);
        // Prints stored logo 1 with m = 0, wrapped in the zero margin like printBottomLogo.
        list.add(new byte[]{FS, 0x70, 0x01, 0x00});
        changeLeftMargin(list, getLeftMargin());
        return list;
    }

    @Override
    public byte[] setBitmap(int bitmapNo, Bitmap bitmap) {
        // A null bitmap unregisters the number. Registration only stores data, so an empty array
        // is returned and printBitmap sends the raster inline each time.
        if (bitmap == null) {
            imageMap.remove(bitmapNo);
        }
        else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            byte[] buf = bmp2gray(bitmap);
            // Converts to gray and then to the raster form that printBitmap's GS v 0 header
            // describes, using the same 200 argument as setBitmap(Bitmap[]).
            buf = gray2imgX(width, height, buf, 200);
            imageMap.put(bitmapNo, new ImageData(buf, width, height));
        }
        return new byte[]{};
    }

    @Override
    public byte[] setBitmap(Bitmap[] bitmapList) {
        // FS q [n] [xL xH yL yH d1..dk]1 .. [xL xH yL yH d1..dk]n
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Returns the whole FS q command for the caller to send instead of adding to a list; the
        // count is cast to a byte, so more than 255 bitmaps wrap.
        bos.write(FS);
        bos.write('q');
        bos.write((byte)bitmapList.length);
        for (int i = 0; i < bitmapList.length; i++) {
            try {
                int width = bitmapList[i].getWidth();
                int height = bitmapList[i].getHeight();
                bos.write((byte)((width / 8) % 256));
                bos.write((byte)((width / 8) / 256));
                // Unlike printBitmap, height is given in units of 8 dots here, e.g. a 384 x 120
                // bitmap gives xL 48 and yL 15, and the data comes from gray2imgY. A null element
                // throws NullPointerException, which the IOException catch does not handle.
                bos.write((byte)((height / 8) % 256));
                bos.write((byte)((height / 8) / 256));
                byte[] buf = bmp2gray(bitmapList[i]);
                buf = gray2imgY(width, height, buf, 200);
                bos.write(buf);
            } catch (IOException e) {
            }
        }
        return bos.toByteArray();
    }

    @Override
    public List<byte[]> barCode(List<byte[]> list, BarCodeSymbology type, int x, int height, BarCodeAlignment align, BarCodeTextPosition textPrint, String src) {
        // GS k
        int m = 0;
        byte[] byteSrc = getBytes(src);
        Integer len = src.length();
        Integer w = 2;

        if (type == BarCodeSymbology.BAR_UPCA) {
            // Length rules: UPC-A and UPC-E 11 or 12, JAN8 7 or 8, JAN13 12 or 13, ITF a nonzero
            // even count, others at least 1.
            if (11 <= len && len <= 12) {
                m = 0x41; w = 3;
            }
        }
        else if (type == BarCodeSymbology.BAR_UPCE) {
            if (11 <= len && len <= 12) {
                m = 0x42; w = 3;
            }
        }
        else if (type == BarCodeSymbology.BAR_JAN8) {
            if (7 <= len && len <= 8) {
                m = 0x44; w = 3;
            }
        }
        else if (type == BarCodeSymbology.BAR_JAN13) {
            if (12 <= len && len <= 13) {
                m = 0x43; w = 3;
            }
        }
        else if (type == BarCodeSymbology.BAR_ITF) {
            if (1 <= len && len % 2 == 0) {
                m = 0x46;
            }
        }
        else if (type == BarCodeSymbology.BAR_CODABAR) {
            if (1 <= len) {
                m = 0x47;
            }
        }
        else if (type == BarCodeSymbology.BAR_CODE39) {
            if (1 <= len) {
                m = 0x45;
            }
        }
        else if (type == BarCodeSymbology.BAR_CODE93) {
            if (1 <= len) {
                m = 0x48;
            }
        }
        else if (type == BarCodeSymbology.BAR_CODE128) {
            if (1 <= len) {
                m = 0x49;
            }
        }

        if (m != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // GS f 0
            // GS H n
            // GS h n
            // GS w n
            // GS k  m  n d1..dn
            bos.write(GS);
            // GS f 0 selects the HRI font, then GS H sets its position (0 none, 1 above, 2 below).
            bos.write('f');
            bos.write(0);

            bos.write(GS);
            bos.write('H');
            switch (textPrint) {
            case BAR_ABOVE:   bos.write(1); break;
            case BAR_BELOW:   bos.write(2); break;
            case BAR_NONE:
            default:          bos.write(0); break;
            }

            bos.write(GS);
            bos.write('h');
            // Height is cast to a byte, so values above 255 wrap.
            bos.write((byte) height);

            bos.write(GS);
            bos.write('w');
            bos.write(w.byteValue());

            bos.write(GS);
            bos.write('k');
            bos.write(m);
            // The count n is the string length, and the loop reads that many encoded bytes.
            bos.write(len.byteValue());
            for (int i = 0; i < len; i++) {
                boolean errC = false;
                switch (m) {
                case 0x41: // UPC-A
                case 0x42: // UPC-E
                case 0x43: // JAN13
                case 0x44: // JAN8
                case 0x46: // ITF
                    // These symbologies accept only the digits 0 to 9.
                    if (0x30 <= byteSrc[i] && byteSrc[i] <= 0x39) {
                    }
                    else {
                        errC = true;
                    }
                    break;
                case 0x45: // CODE 39
                    // CODE39 accepts digits, A to Z, space and $ % + - . /.
                    if (   (0x30 <= byteSrc[i] && byteSrc[i] <= 0x39)
                        || (0x41 <= byteSrc[i] && byteSrc[i] <= 0x5a)
                        || (byteSrc[i] == 0x20) || (byteSrc[i] == 0x24) || (byteSrc[i] == 0x25)
                        || (byteSrc[i] == 0x2b) || (byteSrc[i] == 0x2d) || (byteSrc[i] == 0x2e)
                        || (byteSrc[i] == 0x2f)) {
                    }
                    else {
                        errC = true;
                    }
                    break;
                case 0x47: // CODABAR
                    // CODABAR accepts digits, A to D and $ % + - . / :.
                    if (   (0x30 <= byteSrc[i] && byteSrc[i] <= 0x39)
                        || (0x41 <= byteSrc[i] && byteSrc[i] <= 0x44)
                        || (byteSrc[i] == 0x24) || (byteSrc[i] == 0x25) || (byteSrc[i] == 0x2b)
                        || (byteSrc[i] == 0x2d) || (byteSrc[i] == 0x2e) || (byteSrc[i] == 0x2f)
                        || (byteSrc[i] == 0x3a)) {
                    }
                    else {
                        errC = true;
                    }
                    break;
                case 0x48: // CODE93
                case 0x49: // CODE128
                    // A byte of 0 or more is in the 0x00 to 0x7F range.
                    if (byteSrc[i] >= 0) {
                    }
                    else {
                        errC = true;
                    }
                    break;
                default:
                    errC = true;
                    break;
                }
                if (errC) {
                    // The first bad character empties the whole command, so after the line ending
                    // only an empty array is added.
                    bos.reset();
                    break;
                }
                bos.write(byteSrc[i]);
            }
            if (list.size() > 0)
                list = addCrLf(list);
            list.add(bos.toByteArray());
        }
        return list;
    }

    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> list, BarCodeSymbology code, int type, int cellSize, int size, int errRevision, int mask, BarCodeAlignment align, String src) {
        // getBufSize reports bytes per row and row count through the one-element arrays, then
        // DevelopQRCode fills the buffer with the symbol.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        QREncode qrcode = new QREncode(mEncoding);
        getBytes(bos.toString());
        int[] sizePerLine = new int[1];			// 1行のバイト数
        int[] lineCount = new int[1];           // データ行数
        byte[] bufData = new byte[qrcode.getBufSize(cellSize, sizePerLine, lineCount)];
        qrcode.DevelopQRCode(src, bufData, cellSize);

        byte spline = (byte) sizePerLine[0];			// 1行のバイト数
        int remain = lineCount[0];           // データ行数

        // 行間設定
        /* ESC 3 n */
        bos.write(ESC);
        // ESC 3 0 sets the line spacing to zero so the 24-row bands touch; ESC 2 at the end
        // restores the default spacing.
        bos.write('3');
        bos.write(0x00);
        list.add(bos.toByteArray());
        bos.reset();

        int start = 0;
        while(remain>0)
        {
            // Splits the image into bands of 24 rows; the last band copies only the remaining
            // rows, e.g. 50 rows give bands of 24, 24 and 2, with offsets start * spline * 24.
            byte[] buff = new byte[spline * 24];
            byte linecount24 = 24;
            if (remain < 24)
            {
                linecount24 = (byte)remain;
            }
            System.arraycopy(bufData, start * spline * 24, buff, 0, linecount24 * spline);
            remain -= 24;
            start++;

            // 左端位置設定
            /* ESC $ nL nH */
            bos.write(ESC);
            bos.write('$');
            // ESC $ is written with only the low byte of getLeftMergin and a fixed high byte of 0.
            bos.write(qrcode.getLeftMergin(cellSize));
            bos.write(0);
            list.add(bos.toByteArray());
            bos.reset();

            twoDimensionCodeLine(list, buff, spline, linecount24);
        }
        // 行間設定戻す
        bos.reset();
        /* ESC 2 */
        bos.write(ESC);
        bos.write('2');
        list.add(bos.toByteArray());
        return list;
    }

    /**
     * Emits one band as GS v 0 in normal mode: bytes per row, then the row count, then the data
     * and LF, and then restores the configured left margin when margin changes are enabled.
     */
    public List<byte[]> twoDimensionCodeLine(List<byte[]> list, byte[] buff, int spline, int linecount) {
        // GS v 0
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(GS);
        bos.write('v');
        bos.write(0x30);
        bos.write(0x30);
        bos.write((byte)(spline % 256));
        bos.write((byte)(spline / 256));
        bos.write((byte)(linecount % 256));
        bos.write((byte)(linecount / 256));
        try {
            bos.write(buff);
            bos.write(LF);
            list.add(bos.toByteArray());
            changeLeftMargin(list, getLeftMargin());
        } catch (IOException e) {
        }
        return list;
    }
}
