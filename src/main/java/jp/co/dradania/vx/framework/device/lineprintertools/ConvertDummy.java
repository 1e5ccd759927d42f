/*
 * Produces a readable text trace of line-printer requests in place of device commands. Each
 * list-based method encodes one text block with the base class's getBytes, appends it to the
 * caller's resultList and returns that same list. printNormal is the one with real logic: it walks
 * the text, splitting it at ESC characters, writes plain runs as lines and uses the base class's
 * escAnalyze to rewrite each recognized escape sequence as an "ESC name [a][b]" line. printCrLf
 * returns the list untouched, and the two setBitmap overloads return their description directly
 * instead of adding it to a list.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Locale;

public class ConvertDummy extends LinePrinterConvertBase {
    /**
     * The control character that starts an embedded escape sequence inside printNormal's data.
     */
    private final static char ESC = 0x1b;  // ESCAPE
    /**
     * Despite its name this is the two-character CR+LF pair, and it ends every emitted trace line.
     */
    private final static String LF = "\r\n";

    /**
     * Hands the charset name "UTF-8" to the base class; the other constructor lets the caller
     * choose it.
     */
    public ConvertDummy() {
        super("UTF-8");
    }
    public ConvertDummy(String charset) {
        super(charset);
    }

    /**
     * Builds the whole trace in one StringBuilder and adds at most one byte array per call, so a
     * caller sees a single list entry however many lines and escapes the data holds.
     */
    @Override
    public List<byte[]> printNormal(List<byte[]> resultList, String data) {
        if (0 == data.length()){return resultList;} // 空データの時は何もしない
        StringBuilder sb = new StringBuilder(128);
        // temp is the part of data not yet consumed, and bytes is its length in characters; the
        // loop runs while that length is above zero.
        int idx1;
        int bytes = data.length();
        String temp = data;
        do {
            idx1 = temp.indexOf(ESC);
            // With no ESC left, the rest becomes the final line; zeroing bytes matters because
            // continue in a do-while jumps straight to the condition, which then ends the loop.
            if (-1 == idx1) {
                sb.append(temp);
                sb.append(LF);
                temp = "";
                bytes = 0;
                continue;
            }
            else if (0 == idx1) {
                // escAnalyze splits the sequence at the front of temp into parts: index 0 is
                // compared with the EscType names, index 1's length is how much of temp is
                // consumed, and indexes 2 and 3 are the two values shown in brackets.
                List<String> escDatas = escAnalyze(temp);
                // Too few parts means the ESC does not start a recognized sequence, so the ESC
                // character is copied literally and scanning resumes one character later.
                if (escDatas.size() < 3) {
                    sb.append(temp.substring(0, 1));
                    temp = temp.substring(1);
                    bytes = temp.length();
                    continue;
                }
                String escName;
                escName = escDatas.get(0);
                // Each matching name yields one line of its own; for example bC with parts 2 and 3
                // of "10" and "20" gives "ESC bC [10][20]" followed by CR+LF. A name matching none
                // of the branches writes nothing, but its text is still consumed below.
                if (escName.equals(EscType.ESC_BC.toString())) { // bC
                    sb.append(String.format(Locale.US,"ESC bC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_UC.toString())) {    // uC
                    sb.append(String.format(Locale.US,"ESC uC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_IC.toString())) {    // iC
                    sb.append(String.format(Locale.US,"ESC iC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_RC.toString())) {	// rC
                    sb.append(String.format(Locale.US,"ESC rC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_RVC.toString())) {	// rvC
                    sb.append(String.format(Locale.US,"ESC rvC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_SC.toString())) {	// sC
                    sb.append(String.format(Locale.US,"ESC sC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_1C.toString())) {	// 1C
                    sb.append(String.format(Locale.US,"ESC 1C [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_2C.toString())) {	// 2C
                    sb.append(String.format(Locale.US,"ESC 2C [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_3C.toString())) {	// 3C
                    sb.append(String.format(Locale.US,"ESC 3C [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_4C.toString())) {	// 4C
                    sb.append(String.format(Locale.US,"ESC 4C [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_HC.toString())) {	// hC
                    sb.append(String.format(Locale.US,"ESC hC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_VC.toString())) {	// vC
                    sb.append(String.format(Locale.US,"ESC vC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_FC.toString())) {	// fC
                    sb.append(String.format(Locale.US,"ESC fC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_CA.toString())) {	// cA
                    sb.append(String.format(Locale.US,"ESC cA [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_RA.toString())) {	// rA
                    sb.append(String.format(Locale.US,"ESC rA [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_LA.toString())) {	// lA
                    sb.append(String.format(Locale.US,"ESC lA [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_N.toString())) {	// N
                    sb.append(String.format(Locale.US,"ESC N [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_TBC.toString())) {	// tbC
                    sb.append(String.format(Locale.US,"ESC tbC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_TPC.toString())) {	// tpC
                    sb.append(String.format(Locale.US,"ESC tpC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                else if (escName.equals(EscType.ESC_STC.toString())) {	// stC
                    sb.append(String.format(Locale.US,"ESC stC [%s][%s]",escDatas.get(2), escDatas.get(3)));
                    sb.append(LF);
                }
                // Drops the whole escape sequence, its length taken from part 1, so the next pass
                // starts just after it.
                int idx2;
                idx2 = escDatas.get(1).length();
                temp = temp.substring(idx2);
                bytes = temp.length();
            }
            else {
                sb.append(temp.substring(0, idx1));  // idx1は表示対象文字数。
                sb.append(LF);
            }
            // Here idx1 is 0 after an escape branch, so nothing more is removed; after plain text
            // it removes the run just written, leaving the ESC at the front. For "AB" followed by
            // ESC, the first pass writes "AB" and CR+LF, and the next pass finds the ESC at index
            // 0.
            temp = temp.substring(idx1);
            bytes = temp.length();
        } while (0 < bytes);

        byte bBuff[] = getBytes(sb.toString());
        // The trace can be empty, for example when data is a single unrecognized escape sequence,
        // and in that case nothing is added to the list.
        if (0 < bBuff.length) {resultList.add(bBuff);}

        return resultList;
    }

    /**
     * Logo, stamp and bitmap requests are recorded only as the name of the call.
     */
    @Override
    public List<byte[]> printBottomLogo(List<byte[]> resultList) {
        resultList.add(getBytes("ESC printBottomLogo()\r\n"));
        return resultList;
    }
    /**
     * Unlike the other list methods, this adds nothing, so the list comes back as it was passed
     * in.
     */
    @Override
    public List<byte[]> printCrLf(List<byte[]> resultList) {
         return resultList;
    }
    @Override
    public List<byte[]> printStamp(List<byte[]> resultList) {
        resultList.add(getBytes("ESC printStamp()\r\n"));
        return resultList;
    }
    @Override
    public List<byte[]> printTopLogo(List<byte[]> resultList) {
        resultList.add(getBytes("ESC printTopLogo()\r\n"));
        return resultList;
    }
    /**
     * Writes one labelled line each for width, height, alignment, text position and data, with the
     * data in brackets so leading or trailing spaces stay visible.
     */
    @Override
    public List<byte[]> barCode(List<byte[]> resultList, BarCodeSymbology symbology, int widht, int heigth,  BarCodeAlignment alignment, BarCodeTextPosition textPosition, String data) {
        String msg;
        msg = "ESC barCode()\r\n";
        msg = msg + " widht        = " + widht + "\r\n";
        msg = msg + " heigth       = " + heigth + "\r\n";
        msg = msg + " alignment    = " + alignment + "\r\n";
        msg = msg + " textPosition = " + textPosition + "\r\n";
        msg = msg + " data         = [" + data + "]" + "\r\n";
        resultList.add(getBytes(msg));
        return resultList;
    }
    /**
     * Only the data string is written, under the header "ESC QRCode()".
     */
    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> resultList, BarCodeSymbology symbology, int diameter, int periphery, int elementSize, int limitLength, int periphery2, BarCodeAlignment alignment, String data) {
        resultList.add(getBytes("ESC QRCode()\r\n data         = [" + data + "]\r\n"));
        return resultList;
    }

    /**
     * Describes the bitmap stored under slot number no as width x height plus its pixel config;
     * for slot 2 holding a 384 by 120 ARGB_8888 image the text is "ESC setBitmap(2)", CR+LF, "
     * 384x120 ARGB_8888", CR+LF.
     */
    @Override
    public byte[] setBitmap(int no, Bitmap bitmap) {
        StringBuilder sb = new StringBuilder(50);
        sb.append("ESC setBitmap(");
        sb.append(no);
        sb.append(")");
        sb.append("\r\n");
        sb.append(" ");
        sb.append(bitmap.getWidth());
        sb.append("x");
        sb.append(bitmap.getHeight());
        sb.append(" ");
        sb.append(bitmap.getConfig());
        sb.append("\r\n");
        return getBytes(sb.toString());
    }
    /**
     * Gives one line per array element, led by its index, after a shared header line; an empty
     * array yields only the header.
     */
    @Override
    public byte[] setBitmap(Bitmap[] bitmaps) {
        StringBuilder sb = new StringBuilder(50);
        sb.append("ESC setBitmap()");
        sb.append("\r\n");
        for (int i = 0; i < bitmaps.length; i++) {
            sb.append(String.format(Locale.US, " %d %dx%d %s", i, bitmaps[i].getWidth(), bitmaps[i].getHeight(), bitmaps[i].getConfig()));
            sb.append("\r\n");
        }
        return getBytes(sb.toString());
    }

    @Override
    public List<byte[]> printBitmap(List<byte[]> resultList, int no) {
        resultList.add(getBytes("ESC printBitmap(" + no + ")\r\n"));
        return resultList;
    }
    /**
     * Writes the six integer arguments in declaration order, each on its own line under the fixed
     * label shown.
     */
    @Override
    public List<byte[]> ruledLine(List<byte[]> resultList, int now_x_Dot, int no, int upSize, int downSize, int length, int solidWidth) {
        String msg;
        msg = "ESC ruledLine()\r\n";
        msg = msg + " positionStart = " + now_x_Dot + "\r\n";
        msg = msg + " positionLen   = " + no + "\r\n";
        msg = msg + " direction     = " + upSize + "\r\n";
        msg = msg + " width         = " + downSize + "\r\n";
        msg = msg + " style         = " + length + "\r\n";
        msg = msg + " color         = " + solidWidth + "\r\n";
        resultList.add(getBytes(msg));
        return resultList;
    }
    /**
     * The three flags appear in parameter order as true or false.
     */
    @Override
    public List<byte[]> deviceSelect(List<byte[]> resultList, boolean paperCut, boolean actDeviceSelect, boolean actMsCheck) {
        resultList.add(getBytes("ESC deviceSelect(" + paperCut + ", " + actDeviceSelect + ", " + actMsCheck + ")\r\n"));
        return resultList;
    }
    @Override
    public List<byte[]> fontSelect(List<byte[]> resultList, int fontSel) {
        resultList.add(getBytes("ESC fontSelect(" + fontSel + ")\r\n"));
        return resultList;
    }
    @Override
    public List<byte[]> cutPaper(List<byte[]> resultList, int no) {
        resultList.add(getBytes("ESC cutPaper(" + no + ")\r\n"));
        return resultList;
    }
    @Override
    public List<byte[]> background(List<byte[]> resultList, boolean invalid, int no) {
        resultList.add(getBytes("ESC background(" + invalid + ", " + no + ")\r\n"));
        return resultList;
    }
    /**
     * Each of the three feed methods writes its line count inside the call name, for example "ESC
     * feedLines(3)".
     */
    @Override
    public List<byte[]> feedLines(List<byte[]> resultList, int lines) {
        resultList.add(getBytes("ESC feedLines(" + lines + ")\r\n"));
        return resultList;
    }
    @Override
    public List<byte[]> feedReverse(List<byte[]> resultList, int lines) {
        resultList.add(getBytes("ESC feedReverse(" + lines + ")\r\n"));
        return resultList;
    }
    @Override
    public List<byte[]> feedUnits(List<byte[]> resultList, int lines) {
        resultList.add(getBytes("ESC feedUnits(" + lines + ")\r\n"));
        return resultList;
    }
}
