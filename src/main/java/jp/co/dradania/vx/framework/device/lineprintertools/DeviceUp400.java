/*
 * Describes a line printer to the shared line-printer base: it fills tables that map character-set
 * and page-mode enums to the numeric codes the device expects, sets the default feed count and
 * per-line character counts, picks a text converter by code type, and builds the byte sequence
 * that sets up the printer. It does no I/O of its own; a subclass such as the LAN device sends the
 * bytes from initCmd. initCmd reads mCodeType, mLineChars and mWidth and overwrites mLeftMargin,
 * so those fields must hold their final values before it is called.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import java.io.ByteArrayOutputStream;

public abstract class DeviceUp400 extends LinePrinterDeviceBase {

    /**
     * Control bytes that open the ESC, FS and GS command families written by initCmd.
     */
    private static final  byte ESC = 0x1b;
    private static final  byte FS = 0x1c;
    private static final  byte GS = 0x1d;

    /**
     * Each table value is the numeric code used for that enum key; the default character set is
     * USA, code 0.
     */
    public DeviceUp400() {
        // DEFAULT CHARACTER SET
        mCharacterSet = CharacterSet.CHARACTERSET_USA;

        // CHARACTER SETTING TABLE
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_USA,     0);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_FRANCE,  1);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_GERMANY, 2);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_UK,      3);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_DENMARK, 4);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_SWEDEN,  5);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_ITALY,   6);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_SPAIN,   7);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_JAPAN,   8);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_NORWAY,  9);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_DENMARK2,  10);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_SPAIN2,  11);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_LATINAMERICA,  12);
        mCharacterSetTbl.put(CharacterSet.CHARACTERSET_KOREA,  13);

        // PAGE MODE TABLE
        mPageModeTbl.put(PageMode.PAGEMODE_PC437,  0);
        mPageModeTbl.put(PageMode.PAGEMODE_KANA,   1);
        mPageModeTbl.put(PageMode.PAGEMODE_PC850,  2);
        mPageModeTbl.put(PageMode.PAGEMODE_PC860,  3);
        mPageModeTbl.put(PageMode.PAGEMODE_PC863,  4);
        mPageModeTbl.put(PageMode.PAGEMODE_PC865,  5);
        // Page-mode codes are not consecutive: they jump from 5 to 17 and on to 255, so lookups
        // must go through the table rather than derive the code from the enum's position.
        mPageModeTbl.put(PageMode.PAGEMODE_PC866,  17);
        mPageModeTbl.put(PageMode.PAGEMODE_PC852,  18);
        mPageModeTbl.put(PageMode.PAGEMODE_PC858,  19);
        mPageModeTbl.put(PageMode.PAGEMODE_WPC1253,  24);
        mPageModeTbl.put(PageMode.PAGEMODE_TIS620,  26);
        mPageModeTbl.put(PageMode.PAGEMODE_PC737,  29);
        mPageModeTbl.put(PageMode.PAGEMODE_PC862,  32);
        mPageModeTbl.put(PageMode.PAGEMODE_WPC1257,  46);
        mPageModeTbl.put(PageMode.PAGEMODE_771,  47);
        mPageModeTbl.put(PageMode.PAGEMODE_PC720,  50);
        mPageModeTbl.put(PageMode.PAGEMODE_USER,  255);

        // Only mLineChars[0] (44) is read by initCmd for the margin calculation; the 64 entry
        // reaches callers through getLineChars.
        mFeedLines = 5;
        mLineChars = new int[]{
            0x2c, // 44
            0x40, // 64
        };
    }

    /**
     * Get the generated data conversion.
     */
    @Override
    public LinePrinterConvertBase getConverter() {

        // Returns mLinePrinterConvert when it is set; otherwise it builds a ConvertUp400 from a
        // Java charset name chosen by mCodeType. Any code type not listed falls to ISO-8859-1.
        String charset = null;
        LinePrinterConvertBase converter = mLinePrinterConvert;
        if (converter == null) {
            switch (mCodeType) {
                case CODETYPE_CHINESE:
                    charset = "GB2312";
                    break;
                case CODETYPE_TAIWANESE:
                    charset = "BIG5";
                    break;
                case CODETYPE_JAPANESE:
                    charset = "MS932";
                    break;
                case CODETYPE_THAI:
                    charset = "TIS620";
                    break;
                case CODETYPE_ARABIC:
                    charset = "CP864";
                    break;

                default:
                    charset = "ISO-8859-1";
                    break;
            }
            // The new converter is returned but not stored in mLinePrinterConvert, so each call
            // without a preset converter creates another one.
            converter = new ConvertUp400(charset);
        }
        return converter;
    }

    /**
     * The number of characters
     */
    @Override
    public int[] getLineChars() {
        // The array itself is returned, so a caller that changes its entries also changes the
        // margin initCmd computes.
        return mLineChars;
    }

    /**
     * Get the initialization command strings.
     */
    protected byte[] initCmd() {

        // Commands go into an in-memory buffer in the order the printer must see them;
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of each value.
        ByteArrayOutputStream st = new ByteArrayOutputStream();

        // 001 ESC @
        // Initialize printer
        st.write(ESC);
        // ESC @ comes first so that the reset it performs cannot undo any of the settings that
        // follow it.
        st.write('@');

        // 002 GS P 0 0
        st.write(GS);
        st.write('P');
        st.write(0);
        st.write(0);

        // 003 GS a enableJustification 0
        st.write(GS);
        st.write('a');
        st.write(0); //enableJustification

        // Second byte of the FS command sent after the code settings
        int fsCommand = '.';

        // 004 Code settings
        if (mCodeType == CodeType.CODETYPE_CHINESE ||
            mCodeType == CodeType.CODETYPE_TAIWANESE) {

            // Select a character set
            st.write(ESC);
            st.write('R');
            st.write(0x00);

            // Set character code
            st.write(ESC);
            st.write('t');
            st.write(0x13);

            st.write(FS);
            st.write('C');
            st.write(0x00);

            // Only the Chinese and Taiwanese branch changes the trailing FS byte; every other code
            // type, Japanese included, ends with FS '.'.
            fsCommand = '&';
        }
        else
        // for Japanese
        if (mCodeType == CodeType.CODETYPE_JAPANESE) {

            // Select a character set
                st.write(ESC);
                st.write('R');
                st.write(0x08);

            st.write(ESC);
            st.write('t');
                st.write(0x01);

            st.write(FS);
            st.write('C');
                st.write(0x01);
        }
        else
        // for Thai
        if (mCodeType == CodeType.CODETYPE_THAI) {
            st.write(ESC);
            st.write('R');
            st.write(0x00);

            st.write(ESC);
            st.write('t');
            st.write(26); // TIS Win
        }
        else
        // for Arabic
        if (mCodeType == CodeType.CODETYPE_ARABIC) {
            st.write(ESC);
            st.write('R');
            st.write(0x00);

            st.write(ESC);
            st.write('t');
            st.write(50); // Arabic
        }
        else
        {
            // Select a character set
            st.write(ESC);
            st.write('R');
            st.write(0x00);

            st.write(ESC);
            st.write('t');
            st.write(0x13);
        }

        // Sent after every code-type branch; its second byte was chosen above.
        st.write(FS);
        st.write(fsCommand);

        // 014 GS ! enableCharSize 0
        // Specify character size
        st.write(GS);
        st.write('!');
        st.write(0); //enableCharSize

        // 016 ESC E 0
        st.write(ESC);
        st.write('E');
        st.write(0x00);

        // 017 ESC - enableUnderline
        // Specifies an underlined pattern
        st.write(ESC);
        st.write('-');
        st.write(0x00); //underlined OFF


        // 018 GS B enableInvertedColor
        // Set Black/white inverted
        st.write(GS);
        st.write('B');
        st.write(0x00); //Black/white inverted OFF

        // 020 GS L mLeftMargin mLeftMarginExt
        // Specify the left margin
        mLeftMargin = 0;
        // A margin is set only when both values are non-zero and the line holds more characters
        // than mWidth. Half the surplus is multiplied by 13. For example, with 44 characters and
        // mWidth 32: (44 - 32) / 2 = 6, and 6 * 13 = 78.
        if (mLineChars[0] != 0 && mWidth != 0 && mLineChars[0] > mWidth) {
            mLeftMargin = (mLineChars[0] - mWidth) / 2;
            mLeftMargin = mLeftMargin * 13;
        }
        st.write(GS);
        st.write('L');

        // Left margin
        if (mLeftMargin > 0) {
            // The margin goes out as two bytes, low byte first, and is capped at 0xFF 0xFF. For
            // example, 78 is sent as 78, 0 and 300 is sent as 44, 1.
            if (65535 <= mLeftMargin) {
                st.write(0xFF);
                st.write(0xFF);
            } else {
                st.write(mLeftMargin % 256);
                st.write(mLeftMargin / 256);
            }
        } else {
            // A zero margin is still sent explicitly, so the command always carries two bytes.
            st.write(0x00);
            st.write(0x00);
        }

        // 021 ESC M 0
        st.write(ESC);
        st.write('M');
        st.write(0);

        // LanUp400.init sends this array through write, so the printer status is checked before it
        // goes out.
        return st.toByteArray();
    }
}
