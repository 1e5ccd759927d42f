/*
 * Converts generic print requests into byte commands for a line printer, adding each command or
 * text run as a new byte array to a list that every public method takes and returns. printNormal
 * scans text for ESC-led sequences using escAnalyze. It turns bold and underline into ESC E and
 * ESC - commands, drops the other sequences, and encodes the rest with getBytes. For TIS620 it
 * hands the text to printNormalThai instead, which moves Thai combining marks onto separate upper
 * and lower lines. Feed, font, cut, drawer and logo requests each add one fixed command array.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TM-U220のコマンドコンバータクラス
 *
 */
public class ConvertTmU220 extends LinePrinterConvertBase {
    /**
     * Control bytes placed at the head of printer commands; printNormal also uses ESC to find
     * escape sequences in caller text.
     */
    private static final byte ESC = 0x1B;
    private static final byte CR = 0x0D;
    private static final byte LF = 0x0A;
    // グラフ/印字コマンド
    private static final byte GS = 0x1D;
    private static final byte FS = 0x1C;

    private int mWidth = 1; // 文字幅拡大(x方向)
    private int mHeight = 1; // 文字高さ拡大(Y方向)
    /**
     * Last value sent with ESC M: 0 after fontSelect(1), 1 after fontSelect(2).
     */
    private int mFont = 0;

    public ConvertTmU220(String encoding) {
        super(encoding);
        // Matches the encoding name exactly, case included; a name outside these six sets no flag
        // on mEncoding.
        if (encoding.equals("ISO-8859-1")) {
            mEncoding.setPC858(true);
        } else if (encoding.equals("GB2312")) {
            mEncoding.setGB2312(true);
        } else if (encoding.equals("BIG5")) {
            mEncoding.setBIG5(true);
        } else if (encoding.equals("MS932")) {
            mEncoding.setSJIS(true);
        }  else if (encoding.equals("TIS620")) {
            mEncoding.setTIS620(true);
        } else if (encoding.equals("CP864")) {
            mEncoding.setCP864(true);
        }

        /**
         * Thai3 pass Mode
         */
        if(encoding.equals("TIS620")) {
            isThai3PassMode = true;
            int index = 0;
            System.arraycopy(tones, 0, combiningChars, index, tones.length);
            index += tones.length;
            System.arraycopy(superscripts, 0, combiningChars, index, superscripts.length);
            index += superscripts.length;
            System.arraycopy(subscripts, 0, combiningChars, index, subscripts.length);

            // The index restarts at 0 because upperMarkers is filled from its own start,
            // separately from combiningChars.
            index = 0;
            System.arraycopy(tones, 0, upperMarkers, index, tones.length);
            index += tones.length;
            System.arraycopy(superscripts, 0, upperMarkers, index, superscripts.length);
        } else {
            isThai3PassMode = false;
        }
    }

    /*
     * CR/LFをすでにある行に結合
     */
    private List<byte[]> addCrLf(List<byte[]> printBuffer) {
        // Requires at least one entry; callers check this first. Example: a last entry {0x41}
        // becomes {0x41, CR, LF} in place, so no new list element is added.
        int count = printBuffer.size();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(printBuffer.get(count - 1));
        } catch (IOException e) {
        }
        bos.write(CR);
        bos.write(LF);
        printBuffer.set(count - 1, bos.toByteArray());
        return printBuffer;
    }

    private List<byte[]> changeLeftMargin(List<byte[]> printBuffer, int mode) {
        return printBuffer;
    }

    /**
     * 標準文字列を印刷する
     */
    @Override
    public List<byte[]> printNormal(List<byte[]> printBuffer, String str1) {
        // The mode flag is fixed in the constructor, so every text call for a TIS620 converter
        // takes the Thai path.
        if (isThai3PassMode) {
            return printNormalThai(printBuffer, str1);
        } else {
            if (str1.length() == 0) {
                return printBuffer;
            }

            StringBuilder mSbStrData1 = new StringBuilder(128);

            int Pos = 0;
            int sz = str1.length();
            // Each pass consumes either plain text up to the next ESC, one whole recognised escape
            // sequence, or a single unrecognised character; the loop stops once str1 is empty.
            while (sz > 0) {
                Pos = str1.indexOf(ESC);
                if (Pos == -1) {
                    // ESCなし
                    mSbStrData1.append(str1);
                    str1 = "";
                    sz = 0;
                } else if (Pos == 0) {
                    // 文字列先頭がESC
                    List<String> argList;
                    argList = escAnalyze(str1);
                    // Fewer than three results means escAnalyze could not classify the sequence,
                    // so the ESC itself is kept as ordinary text and scanning resumes one
                    // character later.
                    if (argList.size() < 3) {
                        // エスケープコードの識別が出来なかった時は次の文字へ移る
                        mSbStrData1.append(str1.substring(0, 1)); // 文字を出力バッファに加える
                        str1 = str1.substring(1); // 次の文字へ
                        int checklen = str1.length();
                        sz = checklen;
                        continue;
                    }

                    String escCodeType = argList.get(0);
                    String outText = "";
                    if (escCodeType.equals(EscType.ESC_BC.toString())) {
                        // BC 太字
                        char mode = !argList.get(2).equals("!") ? (char)1 : (char)0;
                        outText = String.format("%cE%c", ESC, mode);
                        mSbStrData1.append(outText);

                    } else if (escCodeType.equals(EscType.ESC_UC.toString())) {
                        // UC 下線モード
                        char mode = 0;
                        if (!argList.get(2).equals("!")) {
                            // モード番号が与えられている
                            String strNo = argList.get(3);
                            // The mode number is parsed as an integer: "2" or higher selects mode
                            // 2 and "0" or "1" select mode 1. An empty string also selects mode 1.
                            if (strNo.length() > 0 && 1 < Integer.valueOf(strNo)) {
                                mode = (char) 2; // 2dot
                            } else {
                                mode = 1; // 1dot
                            }
                        }

                        outText = String.format("%c-%c", ESC, mode);
                        mSbStrData1.append(outText);
                    } else if (escCodeType.equals(EscType.ESC_IC.toString())) {
                        // IC 文字間隔
                    } else if (escCodeType.equals(EscType.ESC_RC.toString())) {
                        // RC 行間隔
                    } else if (escCodeType.equals(EscType.ESC_RVC.toString())) {
                        // RVC 白黒反転
                    } else if (escCodeType.equals(EscType.ESC_SC.toString())) {
                        // SC 文字スタイル
                    }  else if (escCodeType.equals(EscType.ESC_1C.toString())) {
                        // 1C
                    } else if (escCodeType.equals(EscType.ESC_2C.toString())) {
                        // 2C
                    } else if (escCodeType.equals(EscType.ESC_3C.toString())) {
                        // 3C
                    } else if (escCodeType.equals(EscType.ESC_4C.toString())) {
                        // 4C
                    } else if (escCodeType.equals(EscType.ESC_HC.toString())) {
                        // HC 横倍角
                        // No操作
                    } else if (escCodeType.equals(EscType.ESC_VC.toString())) {
                        // VC 縦倍角
                        // No操作
                    } else if (escCodeType.equals(EscType.ESC_FC.toString())) {
                        // FC 繰り返し文字
                    } else if (escCodeType.equals(EscType.ESC_CA.toString())) {
                        // CA 中央寄せ
                        // No操作
                    } else if (escCodeType.equals(EscType.ESC_RA.toString())) {
                        // RA 右寄せ
                        // No操作
                    } else if (escCodeType.equals(EscType.ESC_LA.toString())) {
                        // LA 左寄せ
                        // No操作
                    } else if (escCodeType.equals(EscType.ESC_N.toString())) {
                        // Initialize
                        // E,0
                        outText = String.format("%cE%c", ESC, 0);
                        // Initialisation sends emphasis off and then underline off, resetting both
                        // styles this converter sets.
                        mSbStrData1.append(outText);
                        outText = String.format("%c-%c", ESC, 0);
                        mSbStrData1.append(outText);

                    } else if (escCodeType.equals(EscType.ESC_TBC.toString())
                            || escCodeType.equals(EscType.ESC_TPC.toString())) {
                        // タブ

                    } else if (escCodeType.equals(EscType.ESC_STC.toString())) {
                        // ステイタス

                    }

                    // 処理したEscapeコードの長さだけ文字列ポインタを進める
                    // エスケープコードは処理されるためデータに加えない
                    str1 = str1.substring(argList.get(1).length());
                } else {
                    // ESC以外を出力バッファに加える
                    mSbStrData1.append(str1.substring(0, Pos));
                    // Pos is above 0 here, so str1 now begins at the next ESC, which the following
                    // pass handles.
                    str1 = str1.substring(Pos); // 次のESCの場所へ
                }
                sz = str1.length();
            }

            // All text and the emitted ESC E and ESC - commands are encoded in one call, so each
            // printNormal call adds at most one array; text made only of dropped escapes adds
            // nothing.
            byte[] data1 = getBytes(mSbStrData1.toString());
            if (data1.length > 0) {
                printBuffer.add(data1);
            }

            return printBuffer;
        }
    }

    /**
     * Same escape scan as printNormal, but it keeps two builders: one with the style commands and
     * one with only the plain text.
     */
    private List<byte[]> printNormalThai(List<byte[]> printBuffer, String str1) {
        if (str1.length() == 0) {
            return printBuffer;
        }

        StringBuilder mSbStrData1 = new StringBuilder(128); // all text
        StringBuilder mSbStrData2 = new StringBuilder(128); // char text

        int Pos = 0;
        int sz = str1.length();

        while (sz > 0) {
            Pos = str1.indexOf(ESC);
            if (Pos == -1) {
                // ESCなし
                mSbStrData1.append(str1);
                mSbStrData2.append(str1);
                str1 = "";
                sz = 0;
            } else if (Pos == 0) {
                // 文字列先頭がESC
                List<String> argList;
                argList = escAnalyze(str1);
                if (argList.size() < 3) {
                    // エスケープコードの識別が出来なかった時は次の文字へ移る
                    mSbStrData1.append(str1.substring(0, 1)); // 文字を出力バッファに加える
                    str1 = str1.substring(1); // 次の文字へ
                    int checklen = str1.length();
                    sz = checklen;
                    continue;
                }

                String escCodeType = argList.get(0);
                String outText = "";
                if (escCodeType.equals(EscType.ESC_BC.toString())) {
                    // BC 太字
                    char mode = !argList.get(2).equals("!") ? (char)1 : (char)0;
                    outText = String.format("%cE%c", ESC, mode);
                    mSbStrData1.append(outText);

                } else if (escCodeType.equals(EscType.ESC_UC.toString())) {
                    // UC 下線モード
                    char mode = 0;
                    if (!argList.get(2).equals("!")) {
                        // モード番号が与えられている
                        String strNo = argList.get(3);
                        if (strNo.length() > 0 && 1 < Integer.valueOf(strNo)) {
                            mode = (char)2;
                        } else {
                            mode = (char)1;
                        }
                    }

                    outText = String.format("%c-%c", ESC, mode);
                    mSbStrData1.append(outText);
                } else if (escCodeType.equals(EscType.ESC_IC.toString())) {
                    // IC 文字間隔
                } else if (escCodeType.equals(EscType.ESC_RC.toString())) {
                    // RC 行間隔
                } else if (escCodeType.equals(EscType.ESC_RVC.toString())) {
                    // RVC 白黒反転
                } else if (escCodeType.equals(EscType.ESC_SC.toString())) {
                    // SC 文字スタイル
                }  else if (escCodeType.equals(EscType.ESC_1C.toString())) {
                    // 1C
                } else if (escCodeType.equals(EscType.ESC_2C.toString())) {
                    // 2C
                } else if (escCodeType.equals(EscType.ESC_3C.toString())) {
                    // 3C
                } else if (escCodeType.equals(EscType.ESC_4C.toString())) {
                    // 4C
                } else if (escCodeType.equals(EscType.ESC_HC.toString())) {
                    // HC 横倍角
                } else if (escCodeType.equals(EscType.ESC_VC.toString())) {
                    // VC 縦倍角
                } else if (escCodeType.equals(EscType.ESC_FC.toString())) {
                    // FC 繰り返し文字
                } else if (escCodeType.equals(EscType.ESC_CA.toString())) {
                    // CA 中央寄せ
                    // No操作
                } else if (escCodeType.equals(EscType.ESC_RA.toString())) {
                    // RA 右寄せ
                    // No操作
                } else if (escCodeType.equals(EscType.ESC_LA.toString())) {
                    // LA 左寄せ
                    // No操作
                } else if (escCodeType.equals(EscType.ESC_N.toString())) {
                    // Initialize
                    // E,0
                    outText = String.format("%cE%c", ESC, 0);
                    mSbStrData1.append(outText);
                    outText = String.format("%c-%c", ESC, 0);
                    mSbStrData1.append(outText);

                } else if (escCodeType.equals(EscType.ESC_TBC.toString())
                        || escCodeType.equals(EscType.ESC_TPC.toString())) {
                    // タブ

                } else if (escCodeType.equals(EscType.ESC_STC.toString())) {
                    // ステイタス
                }

                // 処理したEscapeコードの長さだけ文字列ポインタを進める
                // エスケープコードは処理されるためデータに加えない
                str1 = str1.substring(argList.get(1).length());
            } else {
                // ESC以外を出力バッファに加える
                mSbStrData1.append(str1.substring(0, Pos));
                mSbStrData2.append(str1.substring(0, Pos));
                str1 = str1.substring(Pos); // 次のESCの場所へ
            }
            sz = str1.length();
        }

        byte[] data1 = getBytes(mSbStrData1.toString());
        // The all-text bytes are used only to check that something was produced; the arrays added
        // below are built from the plain-text bytes alone.
        if (data1.length > 0 && mSbStrData2.length() > 0) {
            // add Thai code
            byte[] data2 = getBytes(mSbStrData2.toString());
            // Each line is at least 40 bytes wide and at least as wide as the whole text, so a
            // column index derived from len can never go past the end of either mark line.
            int lineLen = Math.max(40, data2.length);
            byte[] buffer = new byte[Math.max(128, data2.length)];
            byte[] uppLine = new byte[lineLen];
            // The mark lines start as all spaces (0x20), so columns without a mark print blank and
            // the lines can later be compared with the blank buffer2.
            Arrays.fill(uppLine,(byte)0x20);
            byte[] crLf = new byte[2];
            crLf[0] = CR;
            crLf[1] = LF;
            byte[] buffer2 = new byte[lineLen];
            Arrays.fill(buffer2,(byte)0x20);
            byte[] lowLine = new byte[lineLen];
            Arrays.fill(lowLine,(byte)0x20);

            int len = 0;
            boolean notchar = true;
            int data2Len = data2.length;
            // Each byte is widened to 0..255 and looked up as a char. Base characters go into
            // buffer and move len forward; marks go into uppLine or lowLine at a column and do not
            // move len. Example: bytes 0xA1, 0xE8, 0xA2 give base bytes {0xA1, 0xA2} and put 0xE8
            // in uppLine column 0.
            for (int i = 0; i < data2Len; i++) {
                char targetChar = (char)(data2[i] & 0x00FF);
                int order = String.valueOf(combiningChars).indexOf(String.valueOf(targetChar));
                int order2 = String.valueOf(upperMarkers).indexOf(String.valueOf(targetChar));
                int order3 = String.valueOf(subscripts).indexOf(String.valueOf(targetChar));
                if (order != -1) {
                    // 直前が基本文字ならその桁に、そうでなければ次の桁に置く
                    int pos = (notchar)? len : len - 1;
                    if (order2 != -1) {
                        uppLine[pos] = data2[i];
                        // fontMap is keyed only by superscripts 0xD1, 0xD4 to 0xD7. When one of
                        // them is followed by a tone listed under it, the pair is replaced by one
                        // mapped byte and the tone byte is skipped. Example: 0xD1 then 0xE8 places
                        // 0x80.
                        Map<Character, Character> target = fontMap.get(targetChar);
                        if (target != null) {
                            if (i + 1 < data2Len &&
                                    target.containsKey((char)((data2[i + 1] & 0x00FF)))) {
                                char mixedChar = target.get((char)((data2[i + 1] & 0x00FF)));
                                uppLine[pos] = (byte)(mixedChar & 0x00FF);
                                i++;
                            }
                        }
                    }

                    if (order3 != -1) {
                        lowLine[pos] = data2[i];
                    }
                    // After a mark, the next mark that is not merged is placed one column to the
                    // right, because len has not changed but notchar is now true.
                    notchar = true;
                } else {
                    buffer[len] = data2[i];
                    len++;
                    notchar = false;
                }
            }

            // Copies only the len base characters, so the middle line holds no trailing zero bytes
            // from the larger work buffer.
            byte[] datalow = new byte[len];
            for (int i = 0; i < len; i++) {
                datalow[i] = buffer[i];
            }

            // The upper line is added only if at least one column holds a mark. It comes first and
            // is followed by CR LF so the marks print above the base line.
            if (!Arrays.equals(buffer2, uppLine)) {
                printBuffer.add(uppLine);
                printBuffer.add(crLf);
            }

            printBuffer.add(datalow);

            // The lower line goes after its own CR LF. No CR LF is added after it, leaving the
            // final line feed to printCrLf as for normal text.
            if (!Arrays.equals(buffer2, lowLine)) {
                printBuffer.add(crLf);
                printBuffer.add(lowLine);
            }
        }

        return printBuffer;
    }

    /**
     * 改行する
     *
     * @param printBuffer 文字列を出力
     */
    @Override
    public List<byte[]> printCrLf(List<byte[]> printBuffer) {
        // Adding CR LF to the last entry keeps it in the same array as the text it ends; only an
        // empty list gets a standalone two-byte entry.
        if (printBuffer.size() > 0) {
            printBuffer = addCrLf(printBuffer);
        } else {
            printBuffer.add(new byte[] { CR, LF });
        }
        return printBuffer;
    }

    /**
     * 依存するエスケープコードの時だけ改行する
     *
     * @param printBuffer 文字列を出力
     * @param depend 依存
     */
    @Override
    public List<byte[]> printCrLf(List<byte[]> printBuffer, String depend) {
        // Only these eight escape types cause a line break; any other dependency string leaves the
        // list as it is.
        if (depend.equals(LinePrinterConvertBase.EscType.ESC_P.toString())
                || depend.equals(LinePrinterConvertBase.EscType.ESC_FP.toString())
                || depend.equals(LinePrinterConvertBase.EscType.ESC_SP.toString())
                || depend.equals(LinePrinterConvertBase.EscType.ESC_LF.toString())
                || depend.equals(LinePrinterConvertBase.EscType.ESC_UF.toString())
                || depend.equals(LinePrinterConvertBase.EscType.ESC_B.toString())
                || depend.equals(LinePrinterConvertBase.EscType.ESC_TL.toString())
                || depend.equals(LinePrinterConvertBase.EscType.ESC_BL.toString())) {
            return printCrLf(printBuffer);
        } else {
            return printBuffer;
        }
    }

    /**
     * 指定行送りする
     *
     * @param count 行送りの量 (0-255)
     */
    @Override
    public List<byte[]> feedLines(List<byte[]> printBuffer, int count) {
        // ESC,d,n
        Integer repeat = count <= 0 ? 0 : count >= 0x00FF ? 255 : count;
        byte[] data = new byte[] { ESC, 'd', repeat.byteValue() };
        printBuffer.add(data);
        return printBuffer;
    }

    /**
     * 単位行送りする
     *
     * @param count 行送りの量 (0-255)
     */
    @Override
    public List<byte[]> feedUnits(List<byte[]> printBuffer, int count) {
        // ESC,J,n
        Integer repeat = count <= 0 ? 0 : count >= 0xFF ? 255 : count;
        // Same clamping as feedLines, but ESC J feeds by motion units instead of whole lines.
        byte[] data = new byte[] { ESC, 'J', repeat.byteValue() };
        printBuffer.add(data);
        return printBuffer;
    }

    /**
     * フォントを選択する
     *
     * @param no フォント番号
     */
    @Override
    public List<byte[]> fontSelect(List<byte[]> printBuffer, int no) {
        // Only font numbers 1 and 2 produce a command; any other number adds nothing and leaves
        // mFont unchanged.
        if ((1 <= no) && (no <= 2)) {
            // ESC,M,n
            byte[] data = new byte[3];
            data[0] = ESC;
            data[1] = 'M';
            switch (no) {
            case 1:
                mFont = 0;
                break;
            case 2:
                mFont = 1;
                break;
            default:
                mFont = 0;
                break;
            }
            data[2] = (byte)mFont;
            printBuffer.add(data);
        }
        return printBuffer;
    }

    /**
     * 1Dバーコードを印刷する
     */
    @Override
    public List<byte[]> barCode(List<byte[]> printBuffer, BarCodeSymbology symbology,
            int displayLine, int density, BarCodeAlignment alignMode, BarCodeTextPosition fontMode,
            String data) {
        return printBuffer;
    }

    /**
     * 2Dバーコードを印刷する
     */
    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> printBuffer, BarCodeSymbology symbology,
            int displayLine, int displayColumn, int start, int maxColumn, int dotSize,
            BarCodeAlignment alignMode, String data) {
        return printBuffer;
    }

    /**
     * Builds one FS q block that stores all the given bitmaps at once, returned as a single array
     * instead of being added to a print list.
     */
    @Override
    public byte[] setBitmap(Bitmap[] bitmaps) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(FS);
        bos.write(113); // LOGO登録
        // The image count goes out as one byte, so it is taken modulo 256.
        bos.write(bitmaps.length);
        for (int i = 0; i < bitmaps.length; i++) {
            try {
                int widthSize = bitmaps[i].getWidth();
                int heightSize = bitmaps[i].getHeight();

                // Width and height are sent in units of 8 dots as low and high bytes; any
                // remainder under 8 is dropped. Example: a width of 384 gives 48, sent as 48 and
                // 0.
                bos.write(widthSize / 8 % 256);
                bos.write(widthSize / 8 / 256);
                bos.write(heightSize / 8 % 256);
                bos.write(heightSize / 8 / 256);

                // Converts the bitmap to grey levels, then passes 200 as the last argument to
                // gray2imgY, which produces the image bytes.
                bos.write(gray2imgY(widthSize, heightSize, bmp2gray(bitmaps[i]), 200));
            } catch (IOException e) {
            }
        }

        return bos.toByteArray();
    }

    /**
     * Prints a stored image by number 1 to 10 with FS p and mode byte 0x30; any other number adds
     * nothing. The margin calls around it return the list unchanged.
     */
    @Override
    public List<byte[]> printBitmap(List<byte[]> printBuffer, int no) {
        if ((no >= 1) && (10 >= no)) {
            byte[] data = { FS, 'p', (byte) no, (byte) 0x30 };
            printBuffer = changeLeftMargin(printBuffer, 0);
            // 印刷
            printBuffer.add(data);
            // 印刷後左端に戻す
            printBuffer = changeLeftMargin(printBuffer, getLeftMargin());
        }
        return printBuffer;
    }

    /**
     * Adds ESC m; the type argument does not change the bytes sent.
     */
    @Override
    public List<byte[]> cutPaper(List<byte[]> printBuffer, int type) {
        byte[] data = { ESC, 'm' };
        printBuffer.add(data);
        return printBuffer;
    }

    /**
     * The drawer number must be 0 or 1; any other value falls back to 0. The two 0x64 bytes (100
     * each) are the pulse timing values ESC p sends after the pin number.
     */
    @Override
    public List<byte[]> openDrawer(List<byte[]> printBuffer, int no) {
        if (no != 1 && no != 0) {
            no = 0;
        }
        byte[] data = { ESC, 'p', (byte) no, (byte) 0x64, (byte) 0x64 };
        printBuffer.add(data);
        return printBuffer;
    }

    /**
     * Prints stored image 1 with FS p and mode byte 0. printBottomLogo does the same with image 2.
     */
    @Override
    public List<byte[]> printTopLogo(List<byte[]> printBuffer) {
        printBuffer = changeLeftMargin(printBuffer, 0);
        // 印刷
        byte[] data = { FS, 'p', (byte) 0x01, 0 };
        printBuffer.add(data);
        // 印刷後左端に戻す
        printBuffer = changeLeftMargin(printBuffer, getLeftMargin());

        return printBuffer;
    }

    @Override
    public List<byte[]> printBottomLogo(List<byte[]> printBuffer) {
        printBuffer = changeLeftMargin(printBuffer, 0);
        // 印刷
        byte[] data = { FS, 'p', (byte) 0x02, 0 };
        printBuffer.add(data);
        // 印刷後左端に戻す
        printBuffer = changeLeftMargin(printBuffer, getLeftMargin());

        return printBuffer;
    }

    /**
     * Single-byte TIS620 codes of the Thai marks printNormalThai moves off the base line; tones
     * and superscripts go on the upper line and subscripts on the lower line.
     */
    private static final char tones[] = { 0xE8, 0xE9, 0xEA, 0xEB };
    private static final char superscripts[] = { 0xD1, 0xD4, 0xD5, 0xD6, 0xD7, 0xE7, 0xEC, 0xED, 0xEE };
    private static final char subscripts[] = { 0xD8, 0xD9, 0xDA };
    /**
     * Static, so the arrays are shared by every instance; they stay all zero until a TIS620
     * converter is constructed.
     */
    private static char combiningChars[] = new char[tones.length + superscripts.length + subscripts.length];
    private static char upperMarkers[] = new char[tones.length + superscripts.length];
    /**
     * For each superscript key, maps a following tone byte to the single byte that replaces the
     * pair on the upper line.
     */
    static final Map<Character, HashMap<Character, Character>> fontMap = InitCustomThaiFont();
    private static boolean isThai3PassMode = false;
    /**
     * Built once when the class loads. Each superscript gets its own inner map before tones are
     * added, because get on a key not yet put would return null.
     */
    private static Map<Character, HashMap<Character, Character>> InitCustomThaiFont() {
        // optional upper
        Map<Character, HashMap<Character, Character>> fontMap = new HashMap<Character, HashMap<Character, Character>>();
        // super 1
        fontMap.put((char) 0xD1, new HashMap<Character, Character>());
        // tones
        fontMap.get((char) 0xD1).put((char) 0xE8, (char) 0x80);

        fontMap.get((char) 0xD1).put((char) 0xE9, (char) 0x81);

        fontMap.get((char) 0xD1).put((char) 0xEA, (char) 0x82);

        fontMap.get((char) 0xD1).put((char) 0xEB, (char) 0x83);

        // super 4
        fontMap.put((char) 0xD4, new HashMap<Character, Character>());
        // tones
        fontMap.get((char) 0xD4).put((char) 0xE8, (char) 0x84);

        fontMap.get((char) 0xD4).put((char) 0xE9, (char) 0x85);

        fontMap.get((char) 0xD4).put((char) 0xEA, (char) 0x86);

        fontMap.get((char) 0xD4).put((char) 0xEB, (char) 0x87);

        // 0xD4 is the only superscript that also pairs with 0xEC, which is itself a superscript
        // mark and not a tone.
        fontMap.get((char) 0xD4).put((char) 0xEC, (char) 0x88);
        // super 5
        fontMap.put((char) 0xD5, new HashMap<Character, Character>());
        // tones
        fontMap.get((char) 0xD5).put((char) 0xE8, (char) 0x89);

        fontMap.get((char) 0xD5).put((char) 0xE9, (char) 0x8A);

        fontMap.get((char) 0xD5).put((char) 0xEA, (char) 0x8B);

        fontMap.get((char) 0xD5).put((char) 0xEB, (char) 0x8C);

        // super 6
        fontMap.put((char) 0xD6, new HashMap<Character, Character>());
        // tones
        fontMap.get((char) 0xD6).put((char) 0xE8, (char) 0x8D);

        fontMap.get((char) 0xD6).put((char) 0xE9, (char) 0x8E);

        fontMap.get((char) 0xD6).put((char) 0xEA, (char) 0x8F);

        fontMap.get((char) 0xD6).put((char) 0xEB, (char) 0x90);

        // super 7
        fontMap.put((char) 0xD7, new HashMap<Character, Character>());
        // tones
        fontMap.get((char) 0xD7).put((char) 0xE8, (char) 0x91);

        fontMap.get((char) 0xD7).put((char) 0xE9, (char) 0x92);

        fontMap.get((char) 0xD7).put((char) 0xEA, (char) 0x92);

        fontMap.get((char) 0xD7).put((char) 0xEB, (char) 0x94);

        return fontMap;
    }
}
