package jp.co.dradania.vx.framework.device;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * This is a class of line display control.
 */
public class LineDisplay
{
	/**
	 * This is an enumeration of backlight, LCD itself, mode.
	 */
	public static final int LCD_BACKLIGHT_OFF = 0;
	public static final int LCD_BACKLIGHT_GREEN = 1;
	public static final int LCD_BACKLIGHT_WHITE = 2;
	public static final int LCD_BACKLIGHT_EMEGREEN = 3;
	public static final int LCD_BACKLIGHT_PINK = 4;

	/**
	 * This is an enumeration of LCD mode.
	 */
	public static final int LCD_CONTROL_NORMAL = 0;
	public static final int LCD_CONTROL_HEIGHT = 1;
	public static final int LCD_CONTROL_REVERSE = 2;
	public static final int LCD_CONTROL_SCROLL = 4;

	/**
	 * This is an enumeration of LCD sleep mode.
	 */
	public static final int LCD_SLEEP_ON = 2;
	public static final int LCD_SLEEP_OFF = 1;

	/**
	 * This is an enumeration of error code.
	 */
	public class Response
	{
		/**
		 * A parameter is invalid.
		 */
		public static final int ERR_PARAMETER = -1;
		/**
		 * Does not open device.
		 */
		public static final int ERR_NOTOPEN = -2;
		/**
		 * Device to exclusive open is opening by other application.
		 */
		public static final int ERR_OPENCONFLICT = -3;
		/**
		 * Device service is not working.
		 */
		public static final int ERR_SERVICE_NOTRUNNING = -4;
		/**
		 * It failed to connection with device service.
		 */
		public static final int ERR_SERVICE_CONNECTION = -5;
		/**
		 * Device board is not working.
		 */
		public static final int ERR_BOARD_NOTRUNNING = -6;
		/**
		 * It failed to connection with device board.
		 */
		public static final int ERR_BOARD_CONNECTION = -7;
		/**
		 * It detects power supply abnormality.
		 */
		public static final int ERR_POWER_FAILURE = -8;
		/**
		 * Calling device functions is time-out.
		 */
		public static final int ERR_TIMEOUT = -9;
		/**
		 * There is no error.
		 */
		public static final int SUCCESS = 0;
	}

	public static final String DEVICE_HOST_LOCALHOST = "localhost";
	/**
	 * It shows communication apparatus ordinal. The apparatus ordinal is same as the apparatus including serial ports.
	 */
    public static final int SERIAL_TYPE_COM1 = 1;
    public static final int SERIAL_TYPE_COM2 = 2;
    public static final int SERIAL_TYPE_COM3 = 3;
    public static final int SERIAL_TYPE_COM4 = 4;
    public static final int SERIAL_TYPE_COM5 = 5;
    public static final int SERIAL_TYPE_COM6 = 6;
    public static final int SERIAL_TYPE_COM7 = 7;

	/**
	 * It shows open mode of communication apparatus.
	 */
    public static final int OPENMODE_COMMON = 1;
    public static final int OPENMODE_EXCLUSIVE = 2;

	/**
	 * Serial port operation instance.
	 */
	private SerialCom mCom = null;
	
	/**
	 * Device is opened or not.
	 * Device of opened condition is "0" other than "0".
	 * Device of not opened condition is "0".
	 */
	private int DevComFlag;

	private final int DEFAULT_CODE = -1;

	// LD初期化
	private int ldinit()
	{
		// The serial settings set here are passed to SerialCom.connectCom on every open. Nothing
		// else in this class changes them.
		DevComFlag = 0;
		mCom = null;
		mBaudRate = 4;
		mBitLen = 8;
		mParityBit = 0;
		mStopBit = 0;
		mFlowCntl = 0;
		mLastData = new LastSetData();
		mLastData.init();
		return Response.SUCCESS;
	}

	/**
	 * This is a constructor. It is called when LineDisplay instance is generated.
	 */
	public LineDisplay()
	{
		ldinit();
	}

	/**
	 * Open communication apparatus with an open mode specified.
	 * This method is used when connecting an external display.
	 * After this method succeeded, it is possible to use this display.
	 *
	 * @param type : Number of apparatus connected external display
	 * @param openMode : Open mode (exclusion or sharing)
	 * @param host : IPAddress of connectivity intelligent device (for local connection specify empty.)
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int open(int type, int openMode, String host)
	{
		return open(type, openMode, host, null);
	}
	
	/**
	 * Open communication apparatus with an open mode specified.
	 * This method is used when connecting an external display.
	 * After this method succeeded, it is possible to use this display.
	 *
	 * @param type : Number of apparatus connected external display
	 * @param openMode : Open mode (exclusion or sharing)
	 * @param host : IPAddress of connectivity intelligent device (for local connection specify empty.)
	 * @param codeType : CodeType indicating code conversion method
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int open(int type, int openMode, String host, CodeType codeType)
	{
		// COM7 is refused here with ERR_PARAMETER. It is chosen only by open(openMode, host,
		// codeType), and only from Build.MODEL.
		if( type == SERIAL_TYPE_COM7 )
		{
	        return Response.ERR_PARAMETER;
		}
		return open_sub(type, openMode, host, codeType);
	}

	/**
	 * Open an external display.
	 * After this method succeeded, it is possible to use this display.
	 *
	 * @param openMode : Open mode (exclusion or sharing)
	 * @param host : IPAddress of connectivity intelligent device (for local connection specify empty.)
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int open(int openMode, String host)
	{
		return open(openMode, host, null);
	}
	
	/**
	 * Open an external display.
	 * After this method succeeded, it is possible to use this display.
	 *
	 * @param openMode : Open mode (exclusion or sharing)
	 * @param host : IPAddress of connectivity intelligent device (for local connection specify empty.)
	 * @param codeType : CodeType indicating code conversion method
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int open(int openMode, String host, CodeType codeType)
	{
		// COM3 by default; COM7 only when Build.MODEL equals the model string checked below.
		int type = SERIAL_TYPE_COM3;
		if( Build.MODEL.equals("V-R200") )
		{
			type = SERIAL_TYPE_COM7;
		}
		return open_sub(type, openMode, host, codeType);
	}

	private int open_sub( int type, int openMode, String host, CodeType codeType){
		SerialCom com = new SerialCom();
		switch( type )
		{
		case SERIAL_TYPE_COM1:
		case SERIAL_TYPE_COM2:
		case SERIAL_TYPE_COM3:
		case SERIAL_TYPE_COM4:
		case SERIAL_TYPE_COM5:
		case SERIAL_TYPE_COM6:
		case SERIAL_TYPE_COM7:
		{
			int ret;
			ret = com.open(type, openMode, host);
			if( Response.SUCCESS == ret)
			{
				ret = com.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
				if( Response.SUCCESS == ret)
				{
					// Set before the code-type step, because getCodeType(os) reads
					// mCom.getComNo().
					mCom = com;
					ret = com.setControl(9);
					if( Response.SUCCESS != ret)
					{
						Log.e(getClass().getSimpleName(),"open() error " + ret);
						com.disconnectCom();
						com.close();
					} else if (ret != Response.SUCCESS) {
						this.close();
					}
				} else {
					com.close();
				}
			}
			if (ret == Response.SUCCESS) {
				// Must be stored before getCodeType(os) runs, since that method reads mCom and
				// mCodeType rather than arguments.
				mCodeType = codeType;
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				os = getCodeType(os);
				byte buf[] = os.toByteArray();
				// An empty setup sequence is not written. That happens on a port other than COM7
				// with no Thai or Arabic code type.
				if (buf.length > 0) {
					ret = mCom.writeData(buf,buf.length);
					if (Response.SUCCESS != ret) {
						mCom.disconnectCom();
						mCom.close();
					}
				}
			}
	        // DevComFlag becomes 1 only when open, connect, setControl and the setup write all
	        // succeeded. Every other path returns with the device counted as not open.
	        if (Response.SUCCESS == ret) {
	            // 開いた状態に設定する。
	            DevComFlag = 1;
	        }
			return ret;
		} // break
		default:
			break;
		}
		// Types outside COM1 to COM7 return ERR_PARAMETER without opening anything.
		return Response.ERR_PARAMETER;
	}
	
	/**
	 * Close the external display.
	 * After this method succeeded, this display can't use.
	 *
	 *
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int close()
	{
		// オープンしていない場合はエラー
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;
        }
        
        int ret;
        // If disconnecting fails, the port is still closed, but the disconnect error is returned
        // and the close result is dropped.
        ret = mCom.disconnectCom();
        if( Response.SUCCESS != ret)
        {
			mCom.close();
        } else {
        	ret = mCom.close();
        }
		return ret;
	}

	/**
	 * Appends the code-type setup bytes to os and returns the same stream. On COM7 something is
	 * always written. On other ports bytes come only from an explicit mCodeType of Thai or Arabic;
	 * otherwise os is returned unchanged.
	 */
	private ByteArrayOutputStream getCodeType(ByteArrayOutputStream os) {
	    if (mCom.getComNo() == SERIAL_TYPE_COM7)
	    {
			CodeType codeType = mCodeType != null ? mCodeType : getCodeType();

	        // The byte after ESC R is 0x08 only for Japanese and 0x00 for every other type.
	        os.write(0x1B); os.write(0x52); os.write(codeType == CodeType.CODETYPE_JAPANESE ? 0x08 : 0x00); // Character set

			switch (codeType) {
				case CODETYPE_CHINESE:
				case CODETYPE_TAIWANESE:
					// page 19
					os.write(0x1B); os.write(0x74); os.write(0x13);   // changed to page19
					os.write(0x1C); os.write(0x26);    // FS & : Chinese mode ON
					break;
				case CODETYPE_JAPANESE:
					// page 1
					os.write(0x1B); os.write(0x74); os.write(0x01);   // changed to page1
					os.write(0x1C); os.write(0x26);    // FS & : Kanji mode ON

					os.write(0x00);
					os.write(0x1C); os.write(0x43);   // 3EH 全角表示
					break;
				// This case covers English, Thai and Arabic. It ends with its own 0x00 and
				// returns, so the trailing 0x01 below is written only on the Chinese, Taiwanese
				// and Japanese paths.
				default:
					os.write(0x1B); os.write(0x74);
					if (codeType == CodeType.CODETYPE_THAI) {
						os.write(0x1A); // Thai : page 26
					} else if (codeType == CodeType.CODETYPE_ARABIC) {
						os.write(0x32); // Arabic : page 50
					} else {
						os.write(0x13); // page 19
					}
					os.write(0x1C); os.write(0x2e);    // FS . : Chinese mode OFF

					os.write(0x1C); os.write(0x43);   // 3EH 全角表示
					os.write(0x00);
					return os;
			}

			os.write(0x01);
		}
		else {
			// Without an explicit code type nothing is sent here. The locale fallback applies only
			// on COM7.
			if( mCodeType != null) {
				int c = getCharacterSet(mCodeType);
				if (c != -1) {
					os.write(27);
					os.write(82);
					os.write(c);
				}

				// Worked example: Arabic on COM3 yields ESC R 0 then ESC t 0x19, six bytes. On
				// COM7, Arabic uses page 0x32 instead.
				c = getCodePage(mCodeType);
				if (c != -1) {
					os.write(27);
					os.write(116);
					os.write(c);
				}
			}
		}
		return os;
	}

	/**
	 * Maps the default locale to a code type, and unmatched languages give English. Korean maps to
	 * Chinese. Chinese with the country of Locale.TRADITIONAL_CHINESE (TW) gives Taiwanese, so
	 * zh_HK gives Chinese.
	 */
	private CodeType getCodeType() {
		CodeType codeType = CodeType.CODETYPE_ENGLISH;
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();

		if( language.equals(Locale.JAPANESE.getLanguage())) {
			codeType = CodeType.CODETYPE_JAPANESE;

		} else if (language.equals(Locale.CHINESE.getLanguage())
				|| language.equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
			if(country.equals(Locale.TRADITIONAL_CHINESE.getCountry())){
				codeType = CodeType.CODETYPE_TAIWANESE;
			}else {
				codeType = CodeType.CODETYPE_CHINESE;
			}

		} else if (language.equals(Locale.KOREAN.getLanguage())) {
			codeType = CodeType.CODETYPE_CHINESE;
		} else if(language.equals(("th"))) {
			codeType = CodeType.CODETYPE_THAI;
		} else if(language.equals(("ar"))) {
			codeType = CodeType.CODETYPE_ARABIC;
		}
		return codeType;
	}

	/**
	 * 0 is the ESC R argument for Thai and Arabic. -1 means no ESC R command is sent.
	 */
	private int getCharacterSet(CodeType codeType) {
		switch( codeType) {
			case CODETYPE_JAPANESE:
			case CODETYPE_TAIWANESE:
			case CODETYPE_CHINESE:
			case CODETYPE_ENGLISH:
				break;
			case CODETYPE_THAI:
				return 0;
			case CODETYPE_ARABIC:
				return 0;
		}
		return -1;
	}

	/**
	 * -1 means no ESC t command is sent. On ports other than COM7, only Thai and Arabic select a
	 * page.
	 */
	private int getCodePage(CodeType codeType) {
		switch( codeType) {
			case CODETYPE_THAI:
				return 0x1A;
			case CODETYPE_ARABIC:
				return 0x19;
			default:
				break;
		}
		return -1;
	}

	/**
	 * Null becomes an empty array. For Arabic, a new array is returned with the four listed bytes
	 * swapped in pairs, and the input is left unchanged. For other types the same array is
	 * returned, which is why callers clone before storing it in mLastData.
	 */
	private byte[] getOutputBytes(byte[] line) {
		if (line == null) {
			return "".getBytes();
		}

		if (mCodeType != null && mCodeType == CodeType.CODETYPE_ARABIC) {
			// Swap the Arabic character codes 0xBD<->0xE9 and 0xC8<->0xEA
			byte[] bytes = new byte[line.length];
			for( int i = 0; i < line.length; i ++ ) {
				switch( line[i] ) {
					case (byte)0xe9:
						bytes[i] = (byte)0xbd;
						break;
					case (byte)0xea:
						bytes[i] = (byte)0xc8;
						break;
					case (byte)0xbd:
						bytes[i] = (byte)0xe9;
						break;
					case (byte)0xc8:
						bytes[i] = (byte)0xea;
						break;
					default:
						bytes[i] = line[i];
						break;
				}
			}
			return bytes;
		}
		return line;
	}

	private int mBaudRate;
	private int mBitLen;
	private int mParityBit;
	private int mStopBit;
	private int mFlowCntl;

	private static final byte ESC = 27;
	private static final byte FS = 28;
	private static final byte CR = 13;
	private static final byte SQ = 39;
	private static final byte BACKLIGHT_OFF = 0;
	private static final byte BACKLIGHT_EMEGREEN = 1;
	private static final byte BACKLIGHT_PINK = 2;
	private static final byte BACKLIGHT_WHITE = 3;
	private static final byte BACKLIGHT_GREEN = 4;

	/**
	 * The content and display mode is set to external display that has been opened.
	 * It writes 1st row to 3rd row collectively. It is not effective for 7 segment display.
	 *
	 * @param line1 :1st row
	 * @param line2 :2nd row
	 * @param line3 :3rd row
	 * @param attr1 :Display mode of 1st row (ex. inversion)
	 * @param attr2 :Display mode of 2nd row (ex. inversion)
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int setText(byte[] line1, byte[] line2, byte[] line3, int attr1, int attr2) {
        // Three-row form for ports other than COM7; on COM7 it returns -1 (the ERR_PARAMETER
        // value) without writing. Each row is a separate write, and a failing row does not stop
        // the later ones. mLastData is updated only for rows that were written.
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;
        }

		if (mCom.getComNo() == SERIAL_TYPE_COM7)
		{
			return -1;
		}

		line1 = getOutputBytes(line1);
		line2 = getOutputBytes(line2);
		line3 = getOutputBytes(line3);

		// Set characters
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(ESC);
        os.write(0x51);

        // Attribute for row#1
        int nAttr = 0x41;
        // Only the LCD_CONTROL_SCROLL bit of attr1 is looked at. Height and reverse bits have no
        // effect in this form.
        if ((attr1 & LCD_CONTROL_SCROLL) != 0) {
            nAttr = 0x44;
        }
        os.write(nAttr);

		// Rows 1 and 2 are cut at 256 bytes, so a 300-byte row sends only its first 256.
		int len = line1.length < 256 ? line1.length : 256;
		os.write(line1, 0, len);

		os.write(CR);

		byte[] buf = os.toByteArray();
		int ret;
		ret = mCom.writeData(buf,buf.length);
		if (Response.SUCCESS == ret) {
			// mLastData keeps the whole converted row, not just the truncated part that was sent.
			mLastData.line1 = line1.clone();
			mLastData.control1 = attr1;
		} else {
            Log.e(getClass().getSimpleName(),"setText error " + ret);
		}
		// The last failing write decides the result
		int result = ret;

        os = new ByteArrayOutputStream();
        os.write(ESC);
        os.write(0x51);

        nAttr = 0x42;
        if ((attr2 & LCD_CONTROL_SCROLL) != 0) {
            nAttr = 0x45;
        }
        os.write((byte)nAttr);

		len = line2.length < 256 ? line2.length : 256;
		os.write(line2, 0, len);

		os.write(CR);

		buf = os.toByteArray();
		ret = mCom.writeData(buf,buf.length);
		if (Response.SUCCESS == ret) {
			mLastData.line2 = line2.clone();
			mLastData.control2 = attr2;
		} else {
            Log.e(getClass().getSimpleName(),"setText error " + ret);
			result = ret;
		}

		os = new ByteArrayOutputStream();
		os.write(ESC);
		os.write(0x51);
		os.write(0x43);

		// Row 3 is cut at 20 bytes and carries no attribute byte.
		len = line3.length < 20 ? line3.length : 20;
		os.write(line3, 0, len);

		os.write(CR);

		buf = os.toByteArray();
		ret = mCom.writeData(buf,buf.length);
		if (Response.SUCCESS == ret) {
			mLastData.line3 = line3.clone();
		} else {
			Log.e(getClass().getSimpleName(),"setText error " + ret);
			result = ret;
		}
		return result;
	}

	/**
	 * The content and display mode is set to external display that has been opened.
	 * It writes 1st row to 2nd row collectively. It is not effective for 7 segment display.
	 *
	 * @param line1 :1st row
	 * @param line2 :2nd row
	 * @param attr1 :Display mode of 1st row (ex. inversion)
	 * @param attr2 :Display mode of 2nd row (ex. inversion)
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int setText(byte[] line1, byte[] line2, int attr1, int attr2) {
        // Two-row form for COM7 only; other ports get -1 without writing. Rows are not passed
        // through getOutputBytes, so no Arabic byte swap is done here.
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;
        }

        if (mCom.getComNo() != SERIAL_TYPE_COM7)
        {
            return -1;
        }

        byte[] linel1, linel2;
        linel1 = line1 != null ? line1 : "".getBytes();
        linel2 = line2 != null ? line2 : "".getBytes();

		// Set characters
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(ESC);
        os.write(0x51);

        // Attribute for row#1
        int nAttr = 0x41;
        // attr1 is matched as a whole value. HEIGHT|REVERSE (3) gives 0x4d, but any value with the
        // SCROLL bit set, such as 5, falls back to 0x41.
        switch (attr1) {
            case LCD_CONTROL_HEIGHT:
                nAttr = 0x49;
                break;
            case LCD_CONTROL_REVERSE:
                nAttr = 0x45;
                break;
            case LCD_CONTROL_HEIGHT | LCD_CONTROL_REVERSE:
                nAttr = 0x4d;
                break;
            default:
                break;
        }
        os.write(nAttr);

		int len = linel1.length < 256 ? linel1.length : 256;
		os.write(linel1, 0, len);

        // Pads to 20 columns with spaces. A 12-byte row gets 8 spaces, a row of 20 or more bytes
        // gets none, and an empty row becomes 20 spaces.
        for (int i = len; i < 20; i++) {
            os.write(0x20);
        }

		os.write(CR);

		byte[] buf = os.toByteArray();
		int ret;
		ret = mCom.writeData(buf,buf.length);
		if (Response.SUCCESS == ret) {
            // Stores the unpadded input, so setSleep redraws from the caller's bytes.
            mLastData.line1 = linel1.clone();
			mLastData.control1 = attr1;
		} else {
            Log.e(getClass().getSimpleName(),"setText error " + ret);
		}
		// The last failing write decides the result
		int result = ret;

        os = new ByteArrayOutputStream();
        os.write(ESC);
        os.write(0x51);

        // Attribute for row#2
        nAttr = 0x42;
        // Row 2 recognizes only an exact LCD_CONTROL_REVERSE; LCD_CONTROL_HEIGHT is ignored for
        // this row.
        switch (attr2) {
            case LCD_CONTROL_REVERSE:
                nAttr = 0x46;
                break;
            default:
                break;
        }

        os.write((byte) nAttr);

		len = linel2.length < 256 ? linel2.length : 256;
		os.write(linel2, 0, len);

        for (int i = len; i < 20; i++) {
            os.write(0x20);
        }

		os.write(CR);

		buf = os.toByteArray();
		ret = mCom.writeData(buf,buf.length);
		if (Response.SUCCESS == ret) {
            mLastData.line2 = linel2.clone();
			mLastData.control2 = attr2;
		} else {
			Log.e(getClass().getSimpleName(),"setText error " + ret);
			result = ret;
		}

		return result;
	}

    /**
     * The setting is initialized.
     *
     * @return The definition of error code, refer to {@link Response}
     */
	protected int openInit() {
		// Set characters
        ByteArrayOutputStream os = new ByteArrayOutputStream();
		// ESC 64 followed by the same code-type setup as open. This method does not check
		// DevComFlag and needs mCom to be set.
		os.write(ESC);
		os.write(64);
        os = getCodeType(os);

		byte[] buf = os.toByteArray();
		int ret = mCom.writeData(buf,buf.length);
		if (Response.SUCCESS != ret) {
            Log.e(getClass().getSimpleName(),"open initialize error " + ret);
		}
		return ret;
	}

	/**
	 * Change the color of Backlights.
	 * This method is effective for only color display.
	 *
	 * @param colorBacklight :Backlight color
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int setBacklight(int colorBacklight){
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;
        }

        int color;
		// Maps the public LCD_BACKLIGHT_* codes to device bytes in a different order. For example,
		// LCD_BACKLIGHT_GREEN (1) sends 4 and LCD_BACKLIGHT_PINK (4) sends 2. Unknown codes return
		// -1 without writing.
		switch (colorBacklight) {
		default:
			return -1;
		case LCD_BACKLIGHT_OFF:
			color = BACKLIGHT_OFF;
			break;
		case LCD_BACKLIGHT_GREEN:
			color = BACKLIGHT_GREEN;
			break;
		case LCD_BACKLIGHT_WHITE:
			color = BACKLIGHT_WHITE;
			break;
		case LCD_BACKLIGHT_EMEGREEN:
			color = BACKLIGHT_EMEGREEN;
			break;
		case LCD_BACKLIGHT_PINK:
			color = BACKLIGHT_PINK;
			break;
		}

        ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(ESC);
		os.write(SQ);
		os.write(color);

		byte[] buf = os.toByteArray();
		int ret = mCom.writeData(buf,buf.length);
		if (Response.SUCCESS == ret) {
			// Only non-off colours are remembered, and they are stored as the public code. Turning
			// the light off therefore keeps the colour that setSleep restores.
			if( color != BACKLIGHT_OFF){
				mLastData.backlight_notOff = colorBacklight;
			}
		} else {
			Log.e(getClass().getSimpleName(),"setBacklight error " + ret);
		}
		return ret;
	}
	
	/**
	 * Sleep setting is changed.
	 * This method is effective for only color display.
	 *
	 * @param lcdSleep :Sleep mode
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int setSleep(int lcdSleep){
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;
        }

		// LCD_SLEEP_OFF (1) switches the backlight off, and LCD_SLEEP_ON (2) restores the last
		// colour. Any other value returns -1.
		switch (lcdSleep) {
		default:
			return -1;
		case LCD_SLEEP_OFF:
			return setBacklight(LCD_BACKLIGHT_OFF);
		case LCD_SLEEP_ON:
			break;
		}

		// No colour has been set since construction, so the display is reset and its last rows are
		// rewritten instead. openInit's result is ignored and setText's result is returned. Rows
		// never written are sent empty.
		if (mLastData.backlight_notOff == -1) {
			this.openInit();
			// 表示内容がクリアされるので、復元させる
			if (mCom.getComNo() == SERIAL_TYPE_COM7)
			{
				return setText(mLastData.line1, mLastData.line2, mLastData.control1, mLastData.control2);
			} else
			{
				return setText(mLastData.line1, mLastData.line2, mLastData.line3, mLastData.control1, mLastData.control2);
			}
		}

		return setBacklight(mLastData.backlight_notOff);
	}

	/**
	 * Delete characters on external display that is opened with this.open().
	 *
	 * @return The definition of error code, refer to {@link Response}
	 */
	public int clear() {
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;
        }

		int ret=-1;
        // Writes empty rows using the form that matches the port. This also replaces the rows kept
        // in mLastData, so a later setSleep redraw shows them empty.
        if (mCom.getComNo() == SERIAL_TYPE_COM7) {
            ret=setText("".getBytes(), "".getBytes(), LCD_CONTROL_NORMAL,LCD_CONTROL_NORMAL);
        } else {
            ret=setText("".getBytes(), "".getBytes(), "".getBytes(), LCD_CONTROL_NORMAL,LCD_CONTROL_NORMAL);
        }

        if (Response.SUCCESS != ret) {
            Log.e(getClass().getSimpleName(),"clear() error " + ret);
        }

        return ret;
	}
	
	/**
	 * Holds the last successfully written rows, attributes and non-off backlight code, which
	 * setSleep uses to restore the display. It is created only in the constructor, so it survives
	 * close and reopen.
	 */
	private class LastSetData {
		public byte line1[];
		public byte line2[];
		public byte line3[];
		public int control1;
		public int control2;
		public int backlight_notOff;
		public static final byte notdefined = -1;

		public void init() {
			line1 = null;
			line2 = null;
			line3 = null;
			control1 = LCD_CONTROL_NORMAL;
			control2 = LCD_CONTROL_NORMAL;
			backlight_notOff = notdefined;
		}
	}
	
	private LastSetData mLastData;
	private CodeType mCodeType;

	public enum CodeType {
		/**
		 * English codetype.
		 */
		CODETYPE_ENGLISH,
		/**
		 * Chinese codetype.
		 */
		CODETYPE_CHINESE,

		/**
		 * Taiwanese codetype.
		 */
		CODETYPE_TAIWANESE,

		/**
		 * Japanese codetype.
		 */
		CODETYPE_JAPANESE,

		/**
		 * Thai codetype.
		 */
		CODETYPE_THAI,

		/**
		 * Arabic codetype.
		 */
		CODETYPE_ARABIC,
	}
}
