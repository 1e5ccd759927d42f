/*
 * Converts abstract print operations into printer command byte arrays: text with embedded escape
 * sequences, feeds, 1D and 2D barcodes, logos, drawer pulses and cuts. Each operation appends one
 * or more arrays to the caller's list and returns that same list. Several operations start a new
 * line by appending CR LF to the last array already in the list rather than adding a new array.
 * Character scale and font persist in fields across calls, so a later size change keeps the other
 * dimension. Bitmaps registered by id are held as raster data in imageMap until printBitmap sends
 * them, and when the inherited logo-margin setting is on, logo output is wrapped by left-margin
 * commands.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Convert for TMT88
 */
public class ConvertTmT88 extends LinePrinterConvertBase {

	/**
	 * Control bytes used as command prefixes and line terminators in the arrays built below.
	 */
	private static final byte ESC = 0x1B;
	private static final byte LF = 0x0A;
	private static final byte CR = 0x0D;
	private static final byte GS = 0x1D;
	private static final byte FS = 0x1C;

	/** 画像データ */
	private static class ImageData {
		/**
		 * mData holds the raster bytes from gray2imgX; mWidth and mHeight are the source bitmap's
		 * size in dots.
		 */
		public byte[] mData;
		public int mWidth;
		public int mHeight;
		public ImageData( byte[] data, int width, int height) {
			mData = data;
			mWidth = width;
			mHeight = height;
		}
	}

	/**
	 * Filled and cleared by setBitmap(int, Bitmap) and read by printBitmap; the key is the
	 * caller's bitmap id, so registering the same id again replaces the entry.
	 */
	protected HashMap<Integer, ImageData> imageMap = new HashMap<Integer, ImageData>();

	/** private フィールド */
	private int mWidth;
	/**
	 * mWidth and mHeight hold the current character scale (1 to 8 each), combined into the GS !
	 * byte whenever either changes.
	 */
	private int mHeight;
	private int mFont;


	/**
	 * コンストラクタ
	 * @param encoding 文字コード
	 */
	public ConvertTmT88(String encoding) {
		super(encoding);
		// Starts at scale 1 and font 0, the same state the ESC_N reset in printNormal returns to.
		mWidth = 1;
		mHeight = 1;
		mFont = 0;

		// Sets the matching flag on the inherited encoding helper; any other encoding name sets no
		// flag, and a null name throws NullPointerException.
		if( encoding.equals("ISO-8859-1")) {
			super.mEncoding.setPC858(true);
		}
		else if( encoding.equals("GB2312")) {
			super.mEncoding.setGB2312 (true);
		}
		else if( encoding.equals("BIG5")) {
			super.mEncoding.setBIG5(true);
		}
		else if( encoding.equals("MS932")) {
			super.mEncoding.setSJIS(true);
		}
		else if( encoding.equals("TIS620")) {
			super.mEncoding.setTIS620(true);
		}
		else if( encoding.equals("CP864")) {
			super.mEncoding.setCP864(true);
		}
	}

	/**
	 * CR+LF付加
	 * @param data byte[]リスト
	 * @return byte[]リスト
	 */
	private List<byte[]> addCrLf(List<byte[]> data) {
		// Requires a non-empty list: with no elements idx - 1 is -1 and get throws, which is why
		// every caller checks the size first. It replaces the last element with a copy ending in
		// CR LF, so [..., {'A','B'}] becomes [..., {'A','B',0x0D,0x0A}] and the size stays the
		// same.
		int idx = data.size();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// ByteArrayOutputStream never actually throws here; the catch exists only because
			// write(byte[]) declares IOException.
			out.write(data.get(idx - 1));
		} catch (IOException e) {
		}
		out.write(CR);
		out.write(LF);
		data.set(idx - 1, out.toByteArray());

		return data;
	}

	/**
	 * 両面ロゴ使用時の位置調整
	 * @param data byte[]リスト
	 * @param pos  位置
	 * @return byte[]リスト
	 */
	private List<byte[]> changeLeftMargin(List<byte[]> data, int pos) {
		// 両面ロゴ非使用時は調整無し
		if(!isChangeLogoMargin()) {
			return data;
		}

		// 両面ロゴ使用時は、左マージンを指定して位置調整
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// GS L
		out.write(GS);
		// GS L takes the margin as two bytes, nL + nH × 256; for pos 300 this gives nL 44 and nH
		// 1.
		out.write(0x4C);

		// 指定位置をnL nHに置き換え
		if(pos <= 0) {
			// Out-of-range positions are clamped: zero or negative sends 0 0, and 65535 or more
			// sends 255 255.
			out.write((byte)0);
		} else if(65535 <= pos) {
			out.write((byte)255);
		} else {
			out.write((byte)(pos % 256));	// nL
		}
		if(pos <= 0) {
			out.write((byte)0);
		} else if(65535 <= pos) {
			out.write((byte)255);
		} else {
			out.write((byte)(pos / 256));	// nH
		}

		// Appended as a separate element; callers often ignore the return value because the list
		// is changed in place.
		data.add(out.toByteArray());

		return data;
	}


	/**
	 * バーコード印字
	 *
	 * @param data 変換前バイト
	 * @param type バーコード種別
	 * @param width バーコード幅
	 * @param height バーコード高さ
	 * @param align バーコード配置
	 * @param position バーコード位置
	 * @param str 印字対象
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> barCode(
			List<byte[]> data,
			BarCodeSymbology type,
			int width,
			int height,
			BarCodeAlignment align,
			BarCodeTextPosition position,
			String str) {
		// len is the character count of str; it is sent as the length byte and also bounds the
		// loop that reads buf.
		byte[] buf = getBytes(str);
		Integer len = str.length();

		Integer work = 0;
		int bartype = 0;
		// Each symbology picks a module width (3 for UPC and JAN, 2 otherwise) and a type byte,
		// but only when the length fits. For example, BAR_JAN13 with 13 characters gives width 3
		// and type 0x43, while 11 characters leave bartype 0, so nothing is appended; ITF also
		// needs an even count.
		switch (type) {
		case BAR_UPCA:
			if (11 <= len && len <= 12) {
				work = 3;
				bartype = 0x41;
			}
			break;
		case BAR_UPCE:
			if (11 <= len && len <= 12) {
				work = 3;
				bartype = 0x42;
			}
			break;
		case BAR_JAN8:
			if (7 <= len && len <= 8) {
				work = 3;
				bartype = 0x44;
			}
			break;
		case BAR_JAN13:
			if (12 <= len && len <= 13) {
				work = 3;
				bartype = 0x43;
			}
			break;
		case BAR_CODE39:
			if (1 <= len) {
				work = 2;
				bartype = 0x45;
			}
			break;
		case BAR_ITF:
			if (1 <= len && len % 2 == 0) {
				work = 2;
				bartype = 0x46;
			}
			break;
		case BAR_CODABAR:
			if (1 <= len) {
				work = 2;
				bartype = 0x47;
			}
			break;
		case BAR_CODE93:
			if (1 <= len) {
				work = 2;
				bartype = 0x48;
			}
			break;
		case BAR_CODE128:
			if (1 <= len) {
				work = 2;
				bartype = 0x49;
			}
			break;
		}
		if (bartype != 0) {
			// GS f 0
			// GS H wk(文字位置)
			// GS h nh
			// GS w sel
			// GS k type len buf
			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			tmp.write(GS);
			tmp.write(0x66);
			tmp.write(0); // 0:無効/1:有効
			tmp.write(GS);
			tmp.write(0x48);
			// The text-position byte is 1 for BAR_ABOVE, 2 for BAR_BELOW, and 0 for any other
			// value.
			switch (position) {
			case BAR_ABOVE:
				tmp.write(1);
				break;
			case BAR_BELOW:
				tmp.write(2);
				break;
			default:
				tmp.write(0);
				break;
			}
			tmp.write(GS);
			tmp.write(0x68);
			// Only the low byte of height is sent, so 300 becomes 44.
			tmp.write(Integer.valueOf(height).byteValue());
			tmp.write(GS);
			tmp.write(0x77);
			tmp.write(work.byteValue());
			tmp.write(GS);
			tmp.write(0x6B);
			tmp.write(bartype);
			tmp.write(len.byteValue());
			boolean isError = false;
			// Checks each byte against the symbology's set. UPC, JAN and ITF accept digits only.
			// CODE39 accepts digits, A–Z, space and $%+-./. CODABAR accepts digits, A–D and
			// $%+-./:. CODE93 and CODE128 accept any non-negative byte. On the first rejected byte
			// the buffer is emptied and the loop stops, so an empty array is appended.
			for (int i = 0; i < len; i++) {
				switch (bartype) {
				case 0x41:
				case 0x42:
				case 0x43:
				case 0x44:
				case 0x46:
					if (0x30 <= buf[i]
							&& buf[i] <= 0x39) {
						isError = false;
					} else {
						isError = true;
					}
					break;
				case 0x45:
					if (0x30 <= buf[i]
							&& buf[i] <= 0x39
							|| 0x41 <= buf[i]
							&& buf[i] <= 0x5A
							|| buf[i] == 0x20
							|| buf[i] == 0x24
							|| buf[i] == 0x25
							|| buf[i] == 0x2B
							|| buf[i] == 0x2D
							|| buf[i] == 0x2E
							|| buf[i] == 0x2F) {
						isError = false;
					} else {
						isError = true;
					}
					break;
				case 0x47:
					if (0x30 <= buf[i]
							&& buf[i] <= 0x39
							|| 0x41 <= buf[i]
							&& buf[i] <= 0x44
							|| buf[i] == 0x24
							|| buf[i] == 0x25
							|| buf[i] == 0x2B
							|| buf[i] == 0x2D
							|| buf[i] == 0x2E
							|| buf[i] == 0x2F
							|| buf[i] == 0x3A) {
						isError = false;
					} else {
						isError = true;
					}
					break;
				case 0x48:
				case 0x49:
					if (buf[i] >= 0x00) {
						isError = false;
					} else {
						isError = true;
					}
					break;
				default:
					isError = true;
					break;
				}
				if (isError) {
					tmp.reset();
					break;
				} else {
					tmp.write(buf[i]);
				}
			}

			// Ends the previous element with CR LF so the barcode starts on a new line; with an
			// empty list it is simply added.
			if (data.size() > 0) {
				data = addCrLf(data);
			}
			data.add(tmp.toByteArray());
		}

		return data;
	}


	/**
	 * 一括カット
	 *
	 * @param data 変換前バイト
	 * @param mode カットモード
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> cutPaper(List<byte[]> data, int mode) {
		data.add(new byte[] { ESC, 0x6D,
		});

		return data;
	}

	/**
	 * 行単位フィード
	 *
	 * @param data 変換前バイト
	 * @param lines 行数
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> feedLines(List<byte[]> data, int lines) {
		// ESC d nn

		byte[] tmp = new byte[3];
		// Clamped to 0..255 so the count fits one byte; 300 becomes 255, stored as Java byte -1,
		// which is the bit pattern 0xFF.
		if (lines <= 0) {
			lines = 0;
		} else if (lines >= 255) {
			lines = 255;
		}

		tmp[0] = ESC;
		tmp[1] = 0x64;
		tmp[2] = Integer.valueOf(lines).byteValue();
		data.add(tmp);

		return data;
	}

	/**
	 * ユニット単位フィード
	 *
	 * @param data 変換前バイト
	 * @param units 幅
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> feedUnits(List<byte[]> data, int units) {
		// ESC J n

		byte[] tmp = new byte[3];
		// Same 0..255 clamp as feedLines, sent as the single parameter byte of ESC J.
		if (units <= 0) {
			units = 0;
		} else if (units >= 255) {
			units = 255;
		}

		tmp[0] = ESC;
		tmp[1] = 0x4A;
		tmp[2] = Integer.valueOf(units).byteValue();
		data.add(tmp);

		return data;
	}

	/**
	 * フォントタイプ変更
	 *
	 * @param data 変換前バイト
	 * @param type フォントタイプ
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> fontSelect(List<byte[]> data, int type) {
		// ESC M n

		if (1 <= type && type <= 2) {
			byte[] tmp = new byte[3];
			tmp[0] = ESC;
			tmp[1] = 0x4D;
			// type 1 sends ESC M 0 and type 2 sends ESC M 1; any other type appends nothing and
			// leaves mFont as it was.
			if (type == 1) {
				mFont = 0;
			} else if (type == 2) {
				mFont = 1;
			} else {
				mFont = 0;
			}
			tmp[2] = (byte)mFont;
			data.add(tmp);
		}

		return data;
	}

	/**
	 * ドロア開放
	 *
	 * @param data 変換前バイト
	 * @param type ドロアタイプ
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> openDrawer(List<byte[]> data, int type) {
		// Any type other than 0 or 1 falls back to 0; both timing bytes are fixed at 100.
		if (type != 1 && type != 0) {
			type = 0;
		}

		// ESC p m t1 t2
		// type: 0(pin2) 1(pin5)
		// t1 : on time
		// t2 : off time
		data.add(new byte[] { ESC, 0x70, (byte)type, // pin番号 0:SW=2pin/1:SW=5pin
				100,  // on(100ms)
				100,  // off(100ms)
		});

		return data;
	}

	/**
	 * ビットマップ印字
	 *
	 * @param data 変換前バイト
	 * @param id ビットマップID
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> printBitmap(List<byte[]> data, int id) {
		// A registered id takes precedence, even if it is also in 1..10. Otherwise ids 1..10 print
		// a stored logo block with FS p, and any other id appends nothing.
		if( imageMap.containsKey( id) ) {
			// Only this branch ends the previous element with CR LF; the FS p branch below does
			// not.
			if (data.size() > 0) {
				data = addCrLf(data);
			}

			ImageData worker;
			worker = imageMap.get( id);

			// GS v 0 m xL xH yL yH (データ)
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			out.write(GS);
			out.write('v');
			out.write('0');
			out.write('0');
			// xL xH count bytes per row and yL yH count dots: 384×600 gives 48 0 88 2.
			out.write((byte)(worker.mWidth / 8 % 256));
			out.write((byte)(worker.mWidth / 8 / 256));
			out.write((byte)(worker.mHeight % 256));
			out.write((byte)(worker.mHeight / 256));
			// The margin-0 command is appended before the image array and the getLeftMargin()
			// restore after it, so the image prints from the left edge and later text returns to
			// the configured margin.
			try {
				// 両面ロゴ非使用時は調整無し
				if(isChangeLogoMargin()) {
					// 0の位置(マージン0)になるように調整
					changeLeftMargin(data, 0);
				}

				// ロゴ出力
				out.write(worker.mData);
				data.add(out.toByteArray());

				// 元の位置に再調整
				if(isChangeLogoMargin()) {
					// ユニットオフセットロゴの位置まで戻す
					changeLeftMargin(data, getLeftMargin());
				}

			} catch (IOException e) {
			}
		}
		else if( (1 <= id) && (id <= 10) ) {
			// FS p n m
			// n : ブロック番号 (1以上10以下)
			// m : polling mode

			byte[] tmp = new byte[4];
			// The block number is the id itself, followed by the mode byte 0x30.
			tmp[0] = FS;
			tmp[1] = 'p';
			tmp[2] = (byte)id;	    // ブロック番号
			tmp[3] = 0x30;			// polling mode

			// 両面ロゴ非使用時は調整無し
			if(isChangeLogoMargin()) {
				// 0の位置(マージン0)になるように調整
				changeLeftMargin(data, 0);
			}

			// ロゴ出力
			data.add(tmp);

			// 元の位置に再調整
			if(isChangeLogoMargin()) {
				// ユニットオフセットロゴの位置まで戻す
				changeLeftMargin(data, getLeftMargin());
			}
		}

		return data;
	}

	/**
	 * 後続ロゴ印字
	 *
	 * @param data 変換前バイト
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> printBottomLogo(List<byte[]> data) {
		// FS p n m
		// n : ブロック番号
		// m : polling mode

		// 両面ロゴ非使用時は調整無し
		if(isChangeLogoMargin()) {
			// 0の位置(マージン0)になるように調整
			changeLeftMargin(data, 0);
		}

		// ロゴ出力
		data.add(new byte[] { FS, 0x70, 0x02,
				0x00,
		});

		// 元の位置に再調整
		if(isChangeLogoMargin()) {
			// ユニットオフセットロゴの位置まで戻す
			changeLeftMargin(data, getLeftMargin());
		}

		// printBottomLogo always uses block 2 with mode byte 0, and printTopLogo uses block 1;
		// both bracket the logo with the same margin reset and restore.
		return data;
	}

	/**
	 * 改行
	 *
	 * @param data 変換前バイト
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> printCrLf(List<byte[]> data) {
		// With a non-empty list the CR LF joins the last element; with an empty list it becomes a
		// standalone two-byte array.
		if (data.size() > 0) {
			data = addCrLf(data);
		} else {
			data.add(new byte[] { CR, LF
			});
		}

		return data;
	}

	/**
	 * 改行
	 *
	 * @param data 変換前バイト
	 * @param type エスケープ種別
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> printCrLf(List<byte[]> data, String type) {
		// Only these eight escape types force a line break; any other type string leaves the list
		// unchanged, and a null type throws NullPointerException.
		if (type.equals(EscType.ESC_P.toString())
				|| type.equals(EscType.ESC_FP.toString())
				|| type.equals(EscType.ESC_SP.toString())
				|| type.equals(EscType.ESC_LF.toString())
				|| type.equals(EscType.ESC_UF.toString())
				|| type.equals(EscType.ESC_B.toString())
				|| type.equals(EscType.ESC_TL.toString())
				|| type.equals(EscType.ESC_BL.toString())
				) {
			data = printCrLf(data);
		}

		return data;
	}


	/**
	 * 文字列印字
	 *
	 * @param data 変換前バイト
	 * @param input 印字対象
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> printNormal(List<byte[]> data, String input) {
		// Empty input appends nothing; otherwise all text and translated commands are collected in
		// printBuf and appended later as one array.
		if (input.length() == 0) {
			return data;
		}

		// printBuf mixes plain text with command characters, so both pass through getBytes
		// together at the end.
		StringBuilder printBuf = new StringBuilder(128);
		int len = input.length();
		String str = input;
		while (len > 0) {
			int idx = str.indexOf(ESC);
			if (idx == -1) {
				printBuf.append(str);
				len = 0;
				str = "";
			} else {
				if (idx == 0) {
					List<String> lEscAnalyze = escAnalyze(str);
					// As used here, escAnalyze returns the escape type name, the matched sequence
					// text, a flag where "!" means off, and a numeric argument. With fewer than
					// three items, the ESC is kept as ordinary text and scanning resumes one
					// character later.
					if (lEscAnalyze.size() < 3) {
						printBuf.append(str.substring(0, 1));
						str = str.substring(1);
						len = str.length();
						continue;
					}
					String escCode = lEscAnalyze.get(0);
					if (escCode.equals(EscType.ESC_BC.toString())) {
						// Sends ESC E followed by 0 when the flag item is "!", else 1.
						int content = lEscAnalyze.get(2).equals("!") ? 0 : 1;
						printBuf.append(String.format("%cE%c", ESC, (char)content));
					} else if (escCode.equals(EscType.ESC_UC.toString())) {
						// When on, a numeric argument above 1 raises the value to 2: "3" gives ESC
						// - 2, while "1" or an empty argument gives ESC - 1. Non-numeric text
						// throws NumberFormatException.
						int content = lEscAnalyze.get(2).equals("!") ? 0 : 1;
						if (content == 1) {
							if (lEscAnalyze.get(3).length() > 0) {
								content = Integer.valueOf(lEscAnalyze.get(3)) > 1 ? 2 : 1;
							}
						}
						printBuf.append(String.format("%c-%c", ESC, (char)content));
					} else if (escCode.equals(EscType.ESC_IC.toString())) {

					} else if ((escCode.equals(EscType.ESC_RC.toString()))) {

					} else if (escCode.equals(EscType.ESC_RVC.toString())) {
						int imode = lEscAnalyze.get(2).equals("!") ? 0 : 1;
						// Sends GS B followed by 0 or 1, using the same "!" rule.
						printBuf.append(String.format("%cB%c", GS, (char)imode));
					} else if (escCode.equals(EscType.ESC_SC.toString())) {

					} else if (escCode.equals(EscType.ESC_1C.toString())) {
						mWidth = 1;
						mHeight = 1;
						// Subtraction binds tighter than the shift, so width - 1 fills the high
						// nibble and height - 1 the low one: 2×1 gives 0x10 and 2×2 gives 0x11.
						int content = (mWidth - 1 << 4) | (mHeight - 1);
						printBuf.append(String.format("%c!%c", GS, content));
					} else if (escCode.equals(EscType.ESC_2C.toString())) {
						mWidth = 2;
						mHeight = 1;
						int content = (mWidth - 1 << 4) | (mHeight - 1);
						printBuf.append(String.format("%c!%c", GS, content));
					} else if (escCode.equals(EscType.ESC_3C.toString())) {
						mWidth = 1;
						mHeight = 2;
						int content = (mWidth - 1 << 4) | (mHeight - 1);
						printBuf.append(String.format("%c!%c", GS, content));
					} else if (escCode.equals(EscType.ESC_4C.toString())) {
						mWidth = 2;
						mHeight = 2;
						int content = (mWidth - 1 << 4) | (mHeight - 1);
						printBuf.append(String.format("%c!%c", GS, content));
					} else if (escCode.equals(EscType.ESC_HC.toString())) {
						// Changes only the width, so the height from an earlier command is kept:
						// after ESC_3C, a width of 3 gives (2 << 4) | 1 = 0x21. Values outside
						// 1..8 fall back to 1, and non-numeric text throws NumberFormatException.
						int content = Integer.valueOf(lEscAnalyze.get(3));
						if( (1 <= content) && (content <= 8) ) {
							mWidth = content;
						} else {
							mWidth = 1;
						}
						content = (mWidth - 1 << 4) | (mHeight - 1);
						printBuf.append(String.format("%c!%c", GS, content));
					} else if (escCode.equals(EscType.ESC_VC.toString())) {
						int content = Integer.valueOf(lEscAnalyze.get(3));
						if( (1 <= content) && (content <= 8) ) {
							mHeight = content;
						} else {
							mHeight = 1;
						}
						content = (mWidth - 1 << 4) | (mHeight - 1);
						printBuf.append(String.format("%c!%c", GS, content));
					} else if (escCode.equals(EscType.ESC_FC.toString())) {

					} else if (escCode.equals(EscType.ESC_CA.toString())) {

					} else if (escCode.equals(EscType.ESC_RA.toString())) {

					} else if (escCode.equals(EscType.ESC_LA.toString())) {

					} else if (escCode.equals(EscType.ESC_N.toString())) {
						mWidth = 1;
						mHeight = 1;
						// Resets scale, ESC E, ESC - and GS B all to 0 and the scale fields to 1,
						// keeping the fields in step with the printer.
						printBuf.append(String.format("%c!%c", GS, 0));
						printBuf.append(String.format("%cE%c", ESC, 0));
						printBuf.append(String.format("%c-%c", ESC, 0));
						printBuf.append(String.format("%cB%c", GS, 0));
					} else if (escCode.equals(EscType.ESC_TBC.toString())) {

					} else if (escCode.equals(EscType.ESC_TPC.toString())) {

					} else if (escCode.equals(EscType.ESC_STC.toString())) {

					}

					// Drops the matched sequence by its text length, so recognized types whose
					// branch is empty still vanish from the output.
					str = str.substring(lEscAnalyze.get(1).length());
				} else {
					// Copies the text before the next ESC, leaving the ESC at the start of str for
					// the next pass.
					printBuf.append(str.substring(0, idx));
					str = str.substring(idx);
				}
				len = str.length();
			}
		}

		// If the buffer encodes to zero bytes, nothing is appended.
		byte[] tmp = getBytes(printBuf.toString());
		if (tmp.length > 0) {
			data.add(tmp);
		}

		return data;
	}

	/**
	 * 前続ロゴ印字
	 *
	 * @param data 変換前バイト
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> printTopLogo(List<byte[]> data) {
		// FS p n m
		// n : ブロック番号
		// m : polling mode

		// 両面ロゴ非使用時は調整無し
		if(isChangeLogoMargin()) {
			// 0の位置(マージン0)になるように調整
			changeLeftMargin(data, 0);
		}

		// ロゴ出力
		data.add(new byte[] { FS, 0x70, 0x01,
				0x00,
		});

		// 元の位置に再調整
		if(isChangeLogoMargin()) {
			// ユニットオフセットロゴの位置まで戻す
			changeLeftMargin(data, getLeftMargin());
		}

		return data;
	}


	@Override
	public byte[] setBitmap(int id, Bitmap logo) {
		// A null bitmap removes the registration. Otherwise the image is converted with bmp2gray
		// and gray2imgX, passing 200, and stored. Nothing goes to the printer here, hence the
		// empty return; the raster is sent by printBitmap.
		if( logo == null) {
			imageMap.remove(id);
		}
		else {
			int width = logo.getWidth();
			int height = logo.getHeight();
			byte[] logoTmp = gray2imgX(width, height, bmp2gray(logo), 200);
			imageMap.put(id, new ImageData( logoTmp, width, height));
		}
		return new byte[0];
	}

	@Override
	public byte[] setBitmap(Bitmap[] logo) {
		// Builds one FS q download holding every bitmap in array order. The count is one byte (the
		// low 8 bits of the length). Each image sends width/8 and height/8 as low/high pairs, so
		// 512×128 gives 64 0 16 0, then gray2imgY data. A null element throws
		// NullPointerException.
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// logo download
		out.write(FS);
		out.write(0x71);
		out.write(logo.length);	// 総ブロック数
		for(int i = 0;i < logo.length; i++) {
			try {
				int width = logo[i].getWidth();
				int height = logo[i].getHeight();
				out.write((byte)(width / 8 % 256));
				out.write((byte)(width / 8 / 256));
				out.write((byte)(height / 8 % 256));
				out.write((byte)(height / 8 / 256));
				byte[] logoTmp = gray2imgY(width, height, bmp2gray(logo[i]), 200);
				out.write(logoTmp);
			} catch (IOException e) {
			}
		}
		return out.toByteArray();
	}

	/**
	 * 2次元バーコード印字
	 *
	 * @param data 変換前バイト
	 * @param type バーコードタイプ
	 * @param cellwidth セル幅
	 * @param version バージョン
	 * @param rlevel 冗長レベル
	 * @param hwidth 幅
	 * @param hheight 高さ
	 * @param align 配置
	 * @param str 印字対象
	 * @return byte[]リスト
	 */
	@Override
	public List<byte[]> twoDimensionCode(List<byte[]> data, BarCodeSymbology type, int cellwidth, int version, int rlevel, int hwidth, int hheight, BarCodeAlignment align, String str) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		QREncode qrCode = new QREncode(this.mEncoding);
		getBytes(out.toString());

		// Single-element arrays act as out-parameters: getBufSize fills blockSize[0] with bytes
		// per raster row and columnLen[0] with the number of rows.
		int[] blockSize = new int[1];
		int[] columnLen = new int[1];

		byte[] tmp = new byte[qrCode.getBufSize(version, blockSize, columnLen)];
		qrCode.DevelopQRCode(str, tmp, version);
		byte isize = (byte) blockSize[0];
		int rasterLine = columnLen[0];

		// The chunks below are bracketed by ESC 3 0 first and ESC 2 at the end.
		out.write(ESC);
		out.write(0x33);
		out.write(0);
		data.add(out.toByteArray());
		out.reset();

		int cntLoop = 0;
		// 24ラスター行ずつ分割して印字
		while(rasterLine > 0) {
			byte[] work = new byte[isize * 24];
			int worksize = 24;
			if(rasterLine < 24) {
				worksize = rasterLine & 0xff;
			}

			System.arraycopy(tmp, (cntLoop * 24 * isize), work, 0, isize * worksize);
			rasterLine -= 24;
			cntLoop++;

			// Before each chunk, ESC $ is sent with getLeftMergin(version) as the low byte and 0
			// as the high byte.
			out.write(ESC);
			out.write('$');
			out.write((byte)(qrCode.getLeftMergin(version)));
			out.write(0);
			data.add(out.toByteArray());
			out.reset();

			twoDimensionCodeLine(data, work, isize, worksize);
		}

		out.reset();
		out.write(ESC);
		out.write('2');
		data.add(out.toByteArray());

		return data;
	}

	/**
	 * 2次元バーコードのラスター行印字
	 *
	 * @param data data
	 * @param qrmap byte[]
	 * @param iSize 横方向バイト数
	 * @param worksize 縦方向ドット数
	 * @return byte[]リスト
	 */
	public List<byte[]> twoDimensionCodeLine(List<byte[]> data, byte[] qrmap, int iSize, int worksize) {
		// ラスターデータ印字
		// GS v 0 m xL xH yL yH d1...dk
		// xL xH 横方向ビットイメージサイズ
		// yL yH 縦方向ビットイメージサイズ

		ByteArrayOutputStream tmp = new ByteArrayOutputStream();
		// ラスター印字指令
		tmp.write(GS);
		// Sends the GS v 0 header with iSize bytes per row and worksize rows, each split into
		// low/high bytes. The row data and a '\n' follow, then changeLeftMargin, which appends GS
		// L only when the logo-margin setting is on.
		tmp.write('v');
		tmp.write('0');
		tmp.write('0');
		tmp.write(iSize % 256);
		tmp.write(iSize / 256);
		tmp.write(worksize % 256);
		tmp.write(worksize / 256);
		try {
			tmp.write(qrmap);
			tmp.write('\n');
			data.add(tmp.toByteArray());
			changeLeftMargin(data, getLeftMargin());
		} catch (IOException e) {
		}

		return data;
	}
}
