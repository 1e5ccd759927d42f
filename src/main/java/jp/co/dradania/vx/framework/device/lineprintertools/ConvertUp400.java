/*
 * Turns print requests into byte commands for a thermal line printer, appending each command to a
 * caller-supplied List<byte[]> that the methods return so calls can be chained. Bitmaps are
 * registered by id through setBitmap and sent later by printBitmap, while printNormal rewrites the
 * escape sequences in a text string into printer control codes. Character width, height and font
 * persist in fields between calls, so the size set by one printNormal call carries into the next.
 * Logo, image and two-dimensional-code output temporarily reset the left margin and then restore
 * it through changeLeftMargin.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 感熱式ラインプリンタ（UP-400）用コマンドＵＰ－４００ＴＸ用
 */
public class ConvertUp400 extends LinePrinterConvertBase {

    /**
     * Control bytes that prefix or end the printer commands below; ESC, GS and FS open commands,
     * and CR and LF end a printed line.
     */
    private static final byte ESC = 0x1b;
    private static final byte CR = 0x0d;
    private static final byte LF = 0x0a;
    private static final byte GS = 0x1d;
    private static final byte FS = 0x1c;

    /**
     * The encoding name is compared exactly and case-sensitively, so at most one flag is set on
     * mEncoding; any other name leaves the flags as the base class set them.
     */
    public ConvertUp400(String enc) {
        super(enc);
        if (enc.equals("ISO-8859-1")) {
            mEncoding.setPC858(true);
        }
        else if (enc.equals("GB2312")) {
            mEncoding.setGB2312(true);
        }
        else if (enc.equals("BIG5")) {
            mEncoding.setBIG5(true);
        }
        else if (enc.equals("MS932")) {
            mEncoding.setSJIS(true);
        }
        else if (enc.equals("TIS620")) {
            mEncoding.setTIS620(true);
        }
        else if(enc.equals("CP864")) {
            mEncoding.setCP864(true);
        }
    }

    /**
     * Registered bitmaps keyed by the caller's id; a second setBitmap with the same id replaces
     * the earlier image, and printBitmap reads from here.
     */
    protected HashMap<Integer, ImageData> imageMap = new HashMap<Integer, ImageData>();

    /**
     * 文字幅
     */
    private int mWidth = 1;
    /**
     * 文字高さ
     */
    private int mHeight = 1;
    /**
     * フォント
     */
    private int mFont = 0;

    /**
     * Nothing is sent to the printer now: the image is converted and stored, and an empty array is
     * returned; a null bitmap unregisters the id instead.
     */
    @Override
    public byte[] setBitmap(int id, Bitmap bmp) {

        if (bmp == null) {
            imageMap.remove(id);
        } else {
            int bmpWidth = bmp.getWidth();
            int bmpHight = bmp.getHeight();
            byte[] sendData;

            // The stored width and height are in pixels; printBitmap later derives the bytes per
            // row as width / 8.
            sendData = gray2imgX(bmpWidth, bmpHight, bmp2gray(bmp), 200);
            ImageData imgData = new ImageData(sendData, bmpWidth, bmpHight);
            imageMap.put(id, imgData);
        }

        return new byte[0];
    }

    /**
     * Builds one FS 'q' block holding every image. Each image gets a width/8 and height/8 pair,
     * low byte first, followed by its gray2imgY data; a 384 x 200 image writes 48,0,25,0.
     */
    @Override
    public byte[] setBitmap(Bitmap[] bmps) {

        ByteArrayOutputStream baops = new ByteArrayOutputStream();
        baops.write(FS);
        baops.write('q');
        // write(int) keeps only the low 8 bits, so the image count must be at most 255 to be
        // stored intact.
        baops.write(bmps.length);

        for (int i = 0; i < bmps.length; i++) {
            try {
                int bmpWidth = bmps[i].getWidth();
                int bmpHight = bmps[i].getHeight();
                baops.write(bmpWidth / 8 % 256);
                baops.write(bmpWidth / 8 / 256);
                baops.write(bmpHight / 8 % 256);
                baops.write(bmpHight / 8 / 256);
                byte[] bmpData = gray2imgY(bmpWidth, bmpHight, bmp2gray(bmps[i]), 200);

                baops.write(bmpData);
            } catch (IOException e) {
            }
        }

        return baops.toByteArray();
    }

    /**
     * The feed argument is not used; only ESC 'm' is appended.
     */
    @Override
    public List<byte[]> cutPaper(List<byte[]> dataList, int feed) {

        dataList.add(new byte[] {
                ESC, 'm'
        });

        return dataList;
    }

    @Override
    public List<byte[]> feedLines(List<byte[]> dataList, int lines) {

        byte[] sendData = new byte[3];

        Integer lineCount = lines;
        // Clamps to one unsigned byte: -5 becomes 0 and 300 becomes 255. byteValue() of 255 is -1
        // as a Java byte, but the bit pattern sent is 0xFF.
        if (lines <= 0) {
            lineCount = 0;
        } else if (lines >= 255) {
            lineCount = 255;
        }
        sendData[0] = ESC;
        sendData[1] = 'd';
        sendData[2] = lineCount.byteValue();
        dataList.add(sendData);

        return dataList;
    }

    @Override
    public List<byte[]> feedUnits(List<byte[]> dataList, int units) {

        byte[] sendData = new byte[3];

        // Same 0..255 clamp as feedLines, but the count goes out with ESC 'J' instead of ESC 'd'.
        Integer unitCount = units;
        if (units <= 0) {
            unitCount = 0;
        } else if (units >= 255) {
            unitCount = 255;
        }
        sendData[0] = ESC;
        sendData[1] = 'J';
        sendData[2] = unitCount.byteValue();
        dataList.add(sendData);

        return dataList;
    }

    @Override
    public List<byte[]> printBitmap(List<byte[]> dataList, int id) {

        // An id registered with setBitmap takes priority; otherwise ids 1 to 10 go out as FS 'p'
        // with the id, and any other id adds nothing.
        if (imageMap.containsKey(id)) {

            if(dataList.size() > 0) {
                // Ends the previous entry's line, so the image begins on a fresh line; addCrLf
                // merges CR LF into the last entry rather than adding a new one.
                dataList = addCrLf(dataList);
            }

            ImageData data = imageMap.get(id);

            ByteArrayOutputStream baops = new ByteArrayOutputStream();
            baops.write(GS);
            baops.write('v');
            baops.write('0');
            baops.write('0');

            // Raster header values: width in bytes and height in dots, each low byte first; a 384
            // x 300 image gives 48,0 then 44,1.
            baops.write((data.mWidth/8)%256);
            baops.write(((data.mWidth/8)/256));

            baops.write(data.mHeight%256);
            baops.write(data.mHeight/256);
            
            try {
                baops.write(data.mData);

                // The margin drops to 0 around the image and is then restored to getLeftMargin();
                // both calls add nothing unless isChangeLogoMargin() is true.
                changeLeftMargin(dataList, 0);
                dataList.add(baops.toByteArray());
                changeLeftMargin(dataList, getLeftMargin());

            } catch (IOException e) {
            }
        }
        else if(1 <= id && 10 >= id) {
            byte[] sendData = {FS, 'p', (byte)id, '0'};
            changeLeftMargin(dataList, 0);
            dataList.add(sendData);
            changeLeftMargin(dataList, getLeftMargin());
        }

        return dataList;
    }

    @Override
    public List<byte[]> printTopLogo(List<byte[]> dataList) {

        changeLeftMargin(dataList, 0);

        // Prints stored logo 1 with the left margin temporarily at 0; printBottomLogo does the
        // same for logo 2.
        byte[] sendData = {FS, 'p', 0x01, 0x00};
        dataList.add(sendData);

        changeLeftMargin(dataList, getLeftMargin());
        return dataList;
    }

    @Override
    public List<byte[]> printBottomLogo(List<byte[]> dataList) {

        changeLeftMargin(dataList, 0);

        byte[] sendData = {FS, 'p', 0x02, 0x00};
        dataList.add(sendData);

        changeLeftMargin(dataList, getLeftMargin());
        return dataList;
    }

    /**
     * Scans the text for ESC characters. Plain text is copied, each recognised escape sequence is
     * replaced by printer control characters, and sequences without an output here are consumed
     * silently. Everything is encoded once at the end and added as a single entry.
     */
    @Override
    public List<byte[]> printNormal(List<byte[]> dataList, String format) {

        if (format.length() == 0) {
            return dataList;
        }

        StringBuilder sb = new StringBuilder(128);
        String tgtString = format;
        int tgtLength = tgtString.length();

        while (tgtLength > 0) {
            int pos = tgtString.indexOf(ESC);
            if (pos == -1) {
                sb.append(tgtString);
                tgtString = "";
                tgtLength = 0;
                continue;
            }
            else if (pos == 0) {
                List<String> cmdlist = escAnalyze(tgtString);
                // Fewer than three parts means escAnalyze did not recognise a full sequence; only
                // the ESC character is copied, and the scan resumes one character later.
                if (cmdlist.size() < 3) {
                    // バックスラッシュ文字列をそのまま使用する
                    sb.append(tgtString.substring(0, 1));
                    tgtString = tgtString.substring(1);
                    tgtLength = tgtString.length();
                    continue;
                }
                String cmd = cmdlist.get(0);
                if (cmd.equals(EscType.ESC_BC.toString())) {
                    // 強調
                    String opt = cmdlist.get(2);
                    // An option of "!" switches emphasis off (0); any other option switches it on
                    // (1).
                    char on = (char) (opt.equals("!") ? 0 : 1);
                    sb.append(String.format("%cE%c", ESC, on));
                }
                else if (cmd.equals(EscType.ESC_UC.toString())) {
                    // アンダーライン
                    String opt = cmdlist.get(2);
                    // With "!", the underline is off. Otherwise the fourth part is parsed: "3"
                    // gives 2 and "1" gives 1, and an empty value gives 1. A non-numeric value
                    // makes Integer.valueOf throw NumberFormatException.
                    char on = 0;
                    if (!opt.equals("!")) {
                        opt = cmdlist.get(3);
                        on = (char) (opt.length() > 0 && 1 < Integer.valueOf(opt) ? 2 : 1);
                    }
                    sb.append(String.format("%c-%c", ESC, on));
                }
                else if (cmd.equals(EscType.ESC_IC.toString())) {
                }
                else if (cmd.equals(EscType.ESC_RC.toString())) {
                }
                else if (cmd.equals(EscType.ESC_RVC.toString())) {
                    // 白黒反転
                    String opt = cmdlist.get(2);
                    char on = (char) (opt.equals("!") ? 0 : 1);
                    // GS 'B' takes 1 to turn reverse printing on and 0 to turn it off, from the
                    // same "!" rule.
                    sb.append(String.format("%cB%c", GS, on));
                }
                else if (cmd.equals(EscType.ESC_SC.toString())) {
                }
                else if (cmd.equals(EscType.ESC_1C.toString())) {
                    // 縦拡大1、横拡大1
                    mWidth = 1;
                    mHeight = 1;
                    // The size byte for GS '!' holds width-1 in the high nibble and height-1 in
                    // the low nibble, so 0x10 is width 2 with height 1. mWidth and mHeight are
                    // kept so that later single-axis changes keep the other axis.
                    sb.append(String.format("%c!%c", GS, 0x00));
                }
                else if (cmd.equals(EscType.ESC_2C.toString())) {
                    // 縦拡大1、横拡大2
                    mWidth = 2;
                    mHeight = 1;
                    sb.append(String.format("%c!%c", GS, 0x10));
                }
                else if (cmd.equals(EscType.ESC_3C.toString())) {
                    // 縦拡大2、横拡大1
                    mWidth = 1;
                    mHeight = 2;
                    sb.append(String.format("%c!%c", GS, 0x01));
                }
                else if (cmd.equals(EscType.ESC_4C.toString())) {
                    // 縦拡大2、横拡大2
                    mWidth = 2;
                    mHeight = 2;
                    sb.append(String.format("%c!%c", GS, 0x11));
                }
                else if (cmd.equals(EscType.ESC_HC.toString())) {
                    // 横拡大
                    String opt = cmdlist.get(3);
                    // Out-of-range factors fall back to 1; for example, factor 3 with mHeight 2
                    // gives (2<<4)|1 = 0x21. A non-numeric option throws NumberFormatException.
                    int multiNum = Integer.valueOf(opt);
                    if (1 > multiNum || multiNum > 8) {
                        multiNum = 1;
                    }
                    mWidth = multiNum;
                    char mulHW = (char) (((mWidth - 1) << 4) | (mHeight - 1));
                    sb.append(String.format("%c!%c", GS, mulHW));
                }
                else if (cmd.equals(EscType.ESC_VC.toString())) {
                    // 縦拡大
                    String opt = cmdlist.get(3);
                    // Mirrors the width case and keeps the current mWidth; for example, mWidth 2
                    // with factor 4 gives (1<<4)|3 = 0x13.
                    int multiNum = Integer.valueOf(opt);
                    if (1 > multiNum || multiNum > 8) {
                        multiNum = 1;
                    }
                    mHeight = multiNum;
                    char mulHW = (char) (((mWidth - 1) << 4) | (mHeight - 1));
                    sb.append(String.format("%c!%c", GS, mulHW));
                }
                else if (cmd.equals(EscType.ESC_FC.toString())) {
                    // フォント選択
                }
                else if (cmd.equals(EscType.ESC_CA.toString())) {
                    // ライン位置指定中央
                }
                else if (cmd.equals(EscType.ESC_RA.toString())) {
                    // ライン位置指定右
                }
                else if (cmd.equals(EscType.ESC_LA.toString())) {
                    // ライン位置指定左
                }
                else if (cmd.equals(EscType.ESC_N.toString())) {
                    // ノーマル指定
                    mWidth = 1;
                    // Resets size, emphasis, underline and reverse in one step; the font chosen
                    // through fontSelect is not touched.
                    mHeight = 1;
                    sb.append(String.format("%c!%c", GS, 0x00));
                    sb.append(String.format("%cE%c", ESC, 0x00));
                    sb.append(String.format("%c-%c", ESC, 0x00));
                    sb.append(String.format("%cB%c", GS, 0x00));
                }
                else if (cmd.equals(EscType.ESC_TBC.toString())) {
                    // バーコード
                }
                else if (cmd.equals(EscType.ESC_TPC.toString())) {
                    // QRコード
                }
                else if (cmd.equals(EscType.ESC_STC.toString())) {
                    // バーコード・QRコード設定
                }

                // Part 1 is the full matched sequence, so skipping its length resumes the scan
                // just after it.
                tgtString = tgtString.substring(cmdlist.get(1).length());
                tgtLength = tgtString.length();
                continue;
            }
            else {
                // エスケープコードの前に文字列がある場合
                String str = tgtString.substring(0, pos);
                // Copies the text before the ESC; the next pass then finds the ESC at position 0.
                sb.append(str);
                tgtString = tgtString.substring(pos);
                tgtLength = tgtString.length();
            }
        }

        // Text and control characters are encoded together, so one printNormal call adds at most
        // one entry, and none when the result is empty.
        byte[] tgtData = getBytes(sb.toString());

        if (tgtData.length > 0) {
            dataList.add(tgtData);
        }

        return dataList;
    }

    @Override
    public List<byte[]> printCrLf(List<byte[]> dataList) {

        // An existing last entry gets CR LF appended; only an empty list gets a separate CR LF
        // entry.
        if(dataList.size() > 0) {
            dataList = addCrLf(dataList);
        } else {
            dataList.add(new byte[] {CR, LF});
        }

        return dataList;
    }

    @Override
    public List<byte[]> printCrLf(List<byte[]> dataList, String escType) {

        // Only these escape types end the line; any other type returns the list unchanged.
        if (escType.equals(EscType.ESC_P.toString())
         || escType.equals(EscType.ESC_FP.toString())
         || escType.equals(EscType.ESC_SP.toString())
         || escType.equals(EscType.ESC_LF.toString())
         || escType.equals(EscType.ESC_UF.toString())
         || escType.equals(EscType.ESC_B.toString())
         || escType.equals(EscType.ESC_TL.toString())
         || escType.equals(EscType.ESC_BL.toString())) {

            return printCrLf(dataList);

        }

        return dataList;
    }

    /**
     * The list must be non-empty, because get(size - 1) throws on an empty list, so callers check
     * size() first. The last entry is replaced by a copy with CR LF added, and the list length
     * stays the same.
     */
    private List<byte[]> addCrLf(List<byte[]> dataList) {

        int index = dataList.size();

        ByteArrayOutputStream baops = new ByteArrayOutputStream();

        try {
            baops.write(dataList.get(index - 1));
        } catch (IOException e) {
        }

        baops.write(CR);
        baops.write(LF);

        dataList.set(index - 1, baops.toByteArray());

        return dataList;
    }

    /**
     * 左マージン設定コマンドを追加する（変更が必要な場合のみ）
     */
    private List<byte[]> changeLeftMargin(List<byte[]> dataList, int margin) {

        // Sends GS 'L' only when isChangeLogoMargin() is true. Callers ignore the return value
        // because the passed list itself is changed.
        if (!isChangeLogoMargin()) {
            return dataList;
        }

        ByteArrayOutputStream baops = new ByteArrayOutputStream();
        baops.write(GS);
        baops.write('L');

        // The margin is clamped into two bytes, low byte first: negative values and 0 give 0,0;
        // 300 gives 44,1; and 65535 or more gives 0xFF,0xFF.
        if (margin <= 0) {
            baops.write(0x00);
            baops.write(0x00);
        } else if (margin < 65535) {
            baops.write(margin % 256);
            baops.write(margin / 256);
        } else {
            baops.write(0xff);
            baops.write(0xff);
        }

        dataList.add(baops.toByteArray());

        return dataList;
    }

    @Override
    public List<byte[]> openDrawer(List<byte[]> dataList, int channel) {

        byte con = 0;
        // Only channels 0 and 1 pass through; any other value sends 0.
        if(channel == 0 || channel == 1) {
            con = (byte) channel;
        }

        byte[] sendData = {
                ESC, 'p', con, 'd', 'd'
        };

        dataList.add(sendData);

        return dataList;
    }

    @Override
    public List<byte[]> fontSelect(List<byte[]> dataList, int font) {

        // Fonts outside 1..2 add no command and leave mFont unchanged.
        if(font < 1 || 2 < font) {
            return dataList;
        }

        byte[] sendData = new byte[3];

        sendData[0] = ESC;
        sendData[1] = 'M';

        byte fontCode = (byte)mFont;

        // Font 1 maps to code 0 and font 2 to code 1, and mFont records the code sent with ESC
        // 'M'.
        if(font == 1) {
            fontCode = 0;
        } else if(font == 2) {
            fontCode = 1;
        }

        mFont = fontCode;
        sendData[2] = fontCode;

        dataList.add(sendData);

        return dataList;
    }

    /**
     * Renders element as a dot matrix with QREncode and prints it in horizontal strips of 24 dot
     * lines. getBufSize fills width[0] and height[0] and returns the buffer size, and
     * DevelopQRCode fills that buffer. Each strip gets an ESC '$' position command followed by a
     * raster command from twoDimensionCodeLine. ESC '3' with 0 comes before the strips and ESC '2'
     * after them.
     */
    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> dataList,
                                         BarCodeSymbology bcType, int dotPitch, int errCollLvl, int quitZoneSize,
                                         int cellWidth, int structNum, BarCodeAlignment align, String element) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        QREncode encode = new QREncode(mEncoding);

        getBytes(bos.toString());

        int[] width = new int[1];
        int[] height = new int[1];

        byte[] dot = new byte[encode.getBufSize(dotPitch, width, height)];

        encode.DevelopQRCode(element, dot, dotPitch);

        byte bufferWidth = (byte) width[0];
        int lines = height[0];

        byte feedUnits = 0x00;
        bos.write(ESC);
        bos.write('3');
        bos.write(feedUnits);
        dataList.add(bos.toByteArray());
        bos.reset();

        int startLine = 0;

        // For a height of 50 lines, the strips are 24, 24 and 2 lines. The third strip starts at 2
        // * 24 * bufferWidth and copies bufferWidth * 2 bytes.
        while (lines > 0) {
            int scanLines = 24;
            byte[] bitMap = new byte[bufferWidth * scanLines];
            if (lines < scanLines) {
                scanLines = lines & 0xFF;
            }

            // 24ライン単位で切り出す
            int srcPos = startLine * 24 * bufferWidth;

            System.arraycopy(dot, srcPos, bitMap, 0, bufferWidth * scanLines);

            lines -= 24;
            startLine++;

            bos.write(ESC);
            bos.write('$');
            // The horizontal start comes from encode.getLeftMergin(dotPitch), and the high byte is
            // fixed at 0.
            bos.write(encode.getLeftMergin(dotPitch));
            bos.write(0x00);
            dataList.add(bos.toByteArray());
            bos.reset();
            twoDimensionCodeLine(dataList, bitMap, bufferWidth, scanLines);

        }
        bos.reset();
        bos.write(ESC);
        bos.write('2');
        dataList.add(bos.toByteArray());

        return dataList;
    }

    /**
     * Writes one raster command, GS 'v' '0' '0', with width in bytes and height in dots, each low
     * byte first, so width 25 and height 24 give 25,0,24,0. The data and an LF follow, and then
     * the left margin is re-sent.
     */
    public List<byte[]> twoDimensionCodeLine(List<byte[]> dataList, byte[] data, int width, int height) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bos.write(GS);
        bos.write('v');
        bos.write('0');
        bos.write('0');

        bos.write(width % 256);
        bos.write(width / 256);

        bos.write(height % 256);
        bos.write(height / 256);

        try {
            bos.write(data);
            bos.write(LF);
            dataList.add(bos.toByteArray());
            changeLeftMargin(dataList, getLeftMargin());
        } catch (IOException e) {
        }

        return dataList;
    }

    @Override
    public List<byte[]> barCode(List<byte[]> dataList, BarCodeSymbology bcType,
                                int dotWidth, int height, BarCodeAlignment align,
                                BarCodeTextPosition textPos, String content) {

        // bclen counts characters of content, while bcdat holds its encoded bytes; the checks
        // below index bcdat by bclen.
        byte[] bcdat = getBytes(content);
        byte bctype = 0x00;
        Integer bclen = content.length();
        // Each symbology gets a type byte only when the length fits. UPC-A and UPC-E need 11 to
        // 12, JAN13 needs 12 to 13, JAN8 needs 7 to 8, and ITF needs an even count of at least 2.
        // Otherwise bctype stays 0 and nothing is added.
        switch (bcType) {
            case BAR_UPCA:
                if ((11 <= bclen) && (bclen <= 12)) {
                    bctype = 0x41;
                }
                break;
            case BAR_UPCE:
                if ((11 <= bclen) && (bclen <= 12)) {
                    bctype = 0x42;
                }
                break;
            case BAR_JAN13:
                if ((12 <= bclen) && (bclen <= 13)) {
                    bctype = 0x43;
                }
                break;
            case BAR_JAN8:
                if ((7 <= bclen) && (bclen <= 8)) {
                    bctype = 0x44;
                }
                break;
            case BAR_CODE39:
                if (1 <= bclen) {
                    bctype = 0x45;
                }
                break;
            case BAR_ITF:
                if ((1 <= bclen) && (bclen % 2 == 0)) {
                    bctype = 0x46;
                }
                break;
            case BAR_CODABAR:
                if (1 <= bclen) {
                    bctype = 0x47;
                }
                break;
            case BAR_CODE93:
                if (1 <= bclen) {
                    bctype = 0x48;
                }
                break;
            case BAR_CODE128:
                if (1 <= bclen) {
                    bctype = 0x49;
                }
                break;
            default:
                break;
        }

        if (bctype != 0x00) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // The setup commands before the data are GS 'f' 0, then GS 'H' with 1 for text above,
            // 2 for below or 0 otherwise, then GS 'h' with the low 8 bits of the height.
            bos.write(GS);
            bos.write('f');
            bos.write(0x00);

            bos.write(GS);
            bos.write('H');
            switch (textPos) {
                case BAR_ABOVE:
                    bos.write(0x01);
                    break;
                case BAR_BELOW:
                    bos.write(0x02);
                    break;
                default:
                    bos.write(0x00);
                    break;
            }

            Integer barheight = height;
            bos.write(GS);
            bos.write('h');
            bos.write(barheight.byteValue());

            bos.write(GS);
            bos.write('k');
            bos.write(bctype);
            bos.write(bclen.byteValue());
            boolean err = false;
            // 使用できない文字が含まれる場合はバーコードデータを破棄する
            for (int dcnt = 0; dcnt < bclen; dcnt++) {
                err = true;
                switch (bctype) {
                    case 0x41: // UPC-A
                    case 0x42: // UPC-E
                    case 0x43: // JAN13
                    case 0x44: // JAN8
                    case 0x46: // ITF
                        if (('0' <= bcdat[dcnt]) && (bcdat[dcnt] <= '9')) {
                            err = false;
                        }
                        break;
                    case 0x45: // CODE39
                        if ((('0' <= bcdat[dcnt]) && (bcdat[dcnt] <= '9'))
                                || (('A' <= bcdat[dcnt]) && (bcdat[dcnt] <= 'Z'))
                                || bcdat[dcnt] == ' '
                                || bcdat[dcnt] == '$'
                                || bcdat[dcnt] == '%'
                                || bcdat[dcnt] == '+'
                                || bcdat[dcnt] == '-'
                                || bcdat[dcnt] == '.'
                                || bcdat[dcnt] == '/'
                                ) {
                            err = false;
                        }
                        break;
                    case 0x47: // CODABAR
                        if ((('0' <= bcdat[dcnt]) && (bcdat[dcnt] <= '9'))
                                || (('A' <= bcdat[dcnt]) && (bcdat[dcnt] <= 'D'))
                                || bcdat[dcnt] == '$'
                                || bcdat[dcnt] == '%'
                                || bcdat[dcnt] == '+'
                                || bcdat[dcnt] == '-'
                                || bcdat[dcnt] == '.'
                                || bcdat[dcnt] == '/'
                                || bcdat[dcnt] == ':'
                                ) {
                            err = false;
                        }
                        break;
                    case 0x48: // CODE93
                    case 0x49: // CODE128
                        // Java bytes are signed, so this accepts 0x00 to 0x7F and rejects any byte
                        // of 0x80 or above.
                        if (bcdat[dcnt] >= 0x00) {
                            err = false;
                        }
                        break;
                }

                if (err) {
                    bos.reset();
                    break;
                }

                bos.write(bcdat[dcnt]);
            }

            // Ends the previous entry's line so that the barcode starts on a new line.
            if (dataList.size() > 0) {
                dataList = addCrLf(dataList);
            }
            dataList.add(bos.toByteArray());
        }

        return dataList;
    }

    /**
     * A registered image: its raster bytes with the source width and height in pixels, read by
     * printBitmap.
     */
    private static class ImageData {
        public byte[] mData;
        public int mWidth;
        public int mHeight;

        public ImageData(byte[] data, int width, int height) {
            mData = data;
            mWidth = width;
            mHeight = height;
        }
    }

}
