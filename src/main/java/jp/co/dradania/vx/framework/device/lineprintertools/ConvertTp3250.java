/*
 * Turns generic line-printer requests (text with embedded escape sequences, barcodes, QR codes,
 * bitmaps, logos, feeds, cuts, drawer kicks) into raw printer command bytes. Most methods append
 * one or more byte arrays to the caller's outWork list and return that same list; barcodes, stored
 * bitmaps and printCrLf first end the last pending entry with CR LF. Bitmaps registered through
 * setBitmap(int, Bitmap) are kept in imageMap and later emitted by printBitmap. The character size
 * chosen by escapes in printNormal stays in mWidth and mHeight across calls, so a later width-only
 * escape keeps the earlier height. Logo and raster output is bracketed by changeLeftMargin calls
 * that set the margin to zero and then restore getLeftMargin().
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * TP3250用コマンド変換クラス
 */
public class ConvertTp3250 extends LinePrinterConvertBase {
	private static final byte ESC = 0x1b;
	private static final byte GS = 0x1d;
	private static final byte FS = 0x1c;
	private static final byte CR = 0x0d;
	private static final byte LF = 0x0a;
	
	/**
	 * Converted rasters registered by setBitmap, keyed by the caller's image number; printBitmap
	 * checks this map before falling back to printer-stored images 1 to 10.
	 */
	protected HashMap<Integer, ImageData> imageMap = new HashMap<Integer, ImageData>();
	// character width multiplier
	private int mWidth = 1;
	// character height multiplier
	private int mHeight = 1;
	// selected font
	private int mFont = 0;

	/**
	 * Constructor of Tp3250
	 * @param encoding 文字エンコーディング名
	 */
	public ConvertTp3250(String encoding) {
		super(encoding);
		
		// Only these six encoding names switch on a code page flag in mEncoding; any other name
		// leaves every flag unset.
		if(encoding.equals("ISO-8859-1")) mEncoding.setPC858(true);
		else if(encoding.equals("GB2312")) mEncoding.setGB2312(true);
		else if(encoding.equals("BIG5")) mEncoding.setBIG5(true);
		else if(encoding.equals("MS932")) mEncoding.setSJIS(true);
		else if(encoding.equals("TIS620")) mEncoding.setTIS620(true);
		else if(encoding.equals("CP864")) mEncoding.setCP864(true);
	}
	
	/**
	 * CRLFを付加する
	 * @param outWork 出力コマンドリスト
	 * @return 出力コマンドリスト
	 */
	private List<byte[]> addCrLf(List<byte[]> outWork){
		// Precondition: outWork must hold at least one entry, because get(len - 1) is read; every
		// caller checks size() > 0 first.
		int len = outWork.size();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
 	 	try {
		    baos.write(outWork.get(len-1));
        } catch (IOException e) {
        }
		baos.write(CR);
		baos.write(LF);
        // CR LF is joined onto the last entry instead of being added as a new one, so the line
        // ends right after the pending text.
        outWork.set(len - 1, baos.toByteArray());
        return outWork;
	}
	
	private List<byte[]> changeLeftMargin(List<byte[]> outWork, int leftMargin) {
		
		// When the base class says logo margins are not to be changed, nothing is appended and the
		// margin stays as it is.
		if(!isChangeLogoMargin()) return outWork;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(GS);
		baos.write('L');
		
		// 左マージンをセットする
		if(leftMargin <= 0) {
			baos.write((byte)0x00);
			baos.write((byte)0x00);
		} else if(0xffff > leftMargin) {
			// The margin is sent low byte first; for example 300 gives 44 and 1, and any value of
			// 0xffff or more is capped to 0xff 0xff.
			baos.write((byte)(leftMargin % 256));
			baos.write((byte)(leftMargin / 256));
		} else {
			baos.write((byte)0xff);
			baos.write((byte)0xff);
		}
		
		outWork.add(baos.toByteArray());
		return outWork;
	}
	
	@Override
	public List<byte[]> barCode(List<byte[]> outWork, BarCodeSymbology symbology, int width, int height, BarCodeAlignment alignment, BarCodeTextPosition textPosition, String code) {
		List<byte[]> result = outWork;
		// barWidth 3 is used only for the fixed-length UPC and JAN types; others keep 2.
		int barWidth = 2;
		int barType = 0x00;
		byte[] bcode = getBytes(code);
		// A length outside the accepted range leaves barType at 0, so nothing is appended and
		// outWork comes back unchanged; for example UPC-A accepts "01234567890" (11 digits) but
		// rejects a 10-digit code.
		Integer len = code.length();
		switch(symbology) {
		case BAR_UPCA:
			if(11 <= len && len <= 12) {
				barWidth = 3;
				barType = 0x41;
			}
			break;
		case BAR_UPCE:
			if(11 <= len && len <= 12) {
				barWidth = 3;
				barType = 0x42;
			}
			break;
		case BAR_JAN8:
			if(7 <= len && len <= 8) {
				barWidth = 3;
				barType = 0x44;
			}
			break;
		case BAR_JAN13:
			if(12 <= len && len <= 13) {
				barWidth = 3;
				barType = 0x43;
			}
			break;
		case BAR_ITF:
			// ITFは偶数桁のみ受け付ける
			if(1 <= len && len % 2 == 0) barType = 0x46;
			break;
		case BAR_CODABAR:
			if(1 <= len) barType = 0x47;
			break;
		case BAR_CODE39:
			if(1 <= len) barType = 0x45;
			break;
		case BAR_CODE93:
			if(1 <= len) barType = 0x48;
			break;
		case BAR_CODE128:
			if(1 <= len) barType = 0x49;
			break;
		default:
			break;
		}
		
		if(barType != 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(GS);
			baos.write('f');
			baos.write(0x00);

			// text position
			baos.write(GS);
			baos.write('H');
			switch(textPosition) {
			case BAR_ABOVE:
				baos.write(0x01);
				break;
			case BAR_BELOW:
				baos.write(0x02);
				break;
			default:
				// 印字しない
				baos.write(0x00);
				break;
			}
			
			// bar height settings
			baos.write(GS);
			baos.write('h');
			// The height is cast to one byte, so only its low 8 bits reach the printer.
			baos.write((byte)height);
			
			// narrow bar width
			baos.write(GS);
			baos.write('w');
			baos.write((byte)barWidth);
			
			// print barcode
			baos.write(GS);
			baos.write('k');
			baos.write((byte)barType);
			// The length byte counts characters of code, while the loop below reads bcode byte by
			// byte.
			baos.write((byte)len.intValue());
			
			// コードデータを直接埋め込む
			for(int i = 0; i < len; i++) {
				boolean illegalCharacter = false;
				switch(barType) {
				case 0x41:
				case 0x42:
				case 0x43:
				case 0x44:
				case 0x46:
					// 数字以外はエラー
					if(bcode[i] < 0x30 || 0x39 < bcode[i]) illegalCharacter = true;
					break;
				case 0x45:
					// CODE39で使用可能な文字以外はエラー
					if( !((0x30 <= bcode[i] && bcode[i] <= 0x39) || (0x41 <= bcode[i] && bcode[i] <= 0x5a) || 
						     bcode[i] == 0x20 || bcode[i] == 0x24 || bcode[i] == 0x25 || bcode[i] == 0x2b || bcode[i] == 0x2d || bcode[i] == 0x2e || bcode[i] == 0x2f)) {
						illegalCharacter = true;
					}
					break;
				case 0x47:
					if( !((0x30 <= bcode[i] && bcode[i] <= 0x39) || (0x41 <= bcode[i] && bcode[i] <= 0x44) || 
							 bcode[i] == 0x24 || bcode[i] == 0x25 || bcode[i] == 0x2b || bcode[i] == 0x2d || bcode[i] == 0x2e || 
							 bcode[i] == 0x2f || bcode[i] == 0x3a)) {
						illegalCharacter = true;
					}
					break;
				case 0x48:
				case 0x49:
					// ASCII範囲外はエラー
					if(bcode[i] < 0) {
						illegalCharacter = true;
					}
					break;
				default:
					illegalCharacter = true;
					break;
				}

				if(illegalCharacter) {
					// One illegal character discards everything built so far, settings included,
					// so an empty array is appended in place of the barcode.
					baos.reset();
					break;
				} else {
					baos.write(bcode[i]);
				}
			}
			
			if(outWork.size() > 0){
				result = addCrLf(outWork);
			}
			result.add(baos.toByteArray());
		}
		
		return result;
	}

	@Override
	public List<byte[]> cutPaper(List<byte[]> outWork, int cutType) {
		outWork.add(new byte[]{ESC, 0x6d});
		return outWork;
	}

	@Override
	public List<byte[]> feedLines(List<byte[]> outWork, int lineFeed) {
		byte[] formfeed = new byte[3];
		Integer feed = lineFeed;
		// Clamped to 0..255 so it fits the single count byte; for example 300 is sent as 0xFF.
		if(lineFeed <= 0) feed = 0;
		else if(lineFeed >= 255) feed = 255;
		formfeed[0] = ESC;
		formfeed[1] = 'd';
		formfeed[2] = feed.byteValue();
		outWork.add(formfeed);
		return outWork;
	}
	
	@Override
	public List<byte[]> feedUnits(List<byte[]> outWork, int lineFeed) {
		byte[] formfeed = new byte[3];
		Integer feed = lineFeed;
		// Same clamp as feedLines; this variant uses the 'J' command instead of 'd'.
		if(lineFeed <= 0) feed = 0;
		else if(lineFeed >= 255) feed = 255;
		formfeed[0] = ESC;
		formfeed[1] = 'J';
		formfeed[2] = feed.byteValue();
		outWork.add(formfeed);
		return outWork;
	}
	
	@Override
	public List<byte[]> fontSelect(List<byte[]> outWork, int font) {
		if(1 <= font && font <= 2) {
			byte[] cmd = new byte[3];
			cmd[0] = ESC;
			cmd[1] = 'M';
			cmd[2] = 0x00;
			// Font 1 maps to 0 and font 2 to 1; any other number sends no command and leaves mFont
			// unchanged.
			if(font ==1) mFont = 0;
			else if(font == 2) mFont = 1;
			else mFont = 0;
			cmd[2] = (byte)mFont;
			outWork.add(cmd);
		}
		return outWork;
	}

	@Override
	public List<byte[]> openDrawer(List<byte[]> outWork, int openTimes) {
		int times = 0;
		// Only openTimes equal to 1 gives 1; every other value, including 2, gives 0. The two
		// trailing bytes are fixed at 100.
		if(openTimes == 1) times = 1;
		outWork.add(new byte[]{ESC, 'p', (byte)times, 100, 100});
		return outWork;
	}

	@Override
	public List<byte[]> printBitmap(List<byte[]> outWork, int no) {
		byte[] bmp_cmd;

		// A bitmap registered with setBitmap wins over a stored printer image with the same
		// number.
		if(imageMap.containsKey(no)) {
			List<byte[]> result = outWork;
			if(outWork.size() > 0) {
				result = addCrLf(outWork);
			}
			
			ImageData image = imageMap.get(no);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(GS);
			baos.write('v');
			baos.write('0');
			baos.write('0');
			// Width is sent in bytes (8 dots each), low byte first; for example 384 dots gives 48
			// and 0, and a height of 500 gives 244 and 1.
			baos.write((image.mWidth / 8) % 256);
			baos.write((image.mWidth / 8) / 256);
			baos.write(image.mHeight % 256);
			baos.write(image.mHeight / 256);
            try {
				baos.write(image.mData);
				// The margin is forced to 0 around the image and set back to getLeftMargin()
				// afterwards, so text printed later keeps its indent.
				result = changeLeftMargin(result, 0);
				result.add(baos.toByteArray());
				result = changeLeftMargin(result, getLeftMargin());
			} catch (IOException e) {
			}		
		} else if(1 <= no && no <= 10) {
			// Numbers 1 to 10 without a registered bitmap print the image already stored in the
			// printer under that number; any other number adds nothing.
			bmp_cmd = new byte[]{FS, 'p', (byte)no, 0x30};
			changeLeftMargin(outWork, 0);
			outWork.add(bmp_cmd);
			changeLeftMargin(outWork, getLeftMargin());
		}
		return outWork;
	}
	
	/**
	 * 下部ロゴを印字する
	 */
	@Override
	public List<byte[]> printBottomLogo(List<byte[]> outWork) {

		byte[] bmp_cmd;
		// ロゴ印字コマンド
		changeLeftMargin(outWork, 0);
		// Logo number 2 in the printer is used for the bottom logo, with the same margin
		// bracketing as printBitmap.
		bmp_cmd = new byte[]{FS, 'p', 0x02, 0x00};
		outWork.add(bmp_cmd);
		// 左マージンを戻す
		changeLeftMargin(outWork, getLeftMargin());
		return outWork;	
	}
	
	@Override
	public List<byte[]> printCrLf(List<byte[]> outWork) {
		List<byte[]> result = outWork;
		if(outWork.size() > 0) {
			result = addCrLf(outWork);
		} else {
			// With nothing pending, a standalone CR LF is added instead.
			result.add(new byte[]{CR, LF});
		}
		return result;
	}
	
	@Override
	public List<byte[]> printCrLf(List<byte[]> outWork, String separator) {
		// Only these separator types end the line; any other separator returns outWork untouched.
		if(separator.equals(EscType.ESC_P.toString()) ||
				separator.equals(EscType.ESC_FP.toString()) ||
				separator.equals(EscType.ESC_SP.toString()) ||
				separator.equals(EscType.ESC_LF.toString()) ||
				separator.equals(EscType.ESC_UF .toString()) ||
				separator.equals(EscType.ESC_B.toString()) ||
				separator.equals(EscType.ESC_TL.toString()) ||
				separator.equals(EscType.ESC_BL.toString())) 
		{
			return printCrLf(outWork);
		}
		return outWork;
	}
	
	@Override
	public List<byte[]> printNormal(List<byte[]> outWork, String str) {
		String sub = str;
		if(sub.length() == 0) return outWork;
		
		StringBuilder strb = new StringBuilder(128);
		int len = sub.length();
		int pos;
		
		while(0 < len) {
			// The loop consumes sub from the front: plain text up to the next ESC is copied, and
			// an ESC sequence is parsed and translated, until sub is empty.
			pos = sub.indexOf(0x1b);
			// ESC以外のテキスト
			if(pos == -1) {
				// 制御文字がもうないので次の処理で終わる
				strb.append(sub);
				sub = "";
				len = 0;
				continue;
			} else if(pos == 0) {
				// ESC
				List<String> list = escAnalyze(sub);
				// ESCコードの構文解析に失敗
				if(list.size() < 3) {
					strb.append(sub.substring(0, 1));
					sub = sub.substring(1);
					len = sub.length();
					continue;
				}
				String esc_type = list.get(0);
				if(esc_type.equals(EscType.ESC_BC.toString())) {
					// 強調
					char emphasis = 0x00;
					if (!list.get(2).equals("!")) {
						emphasis = 0x01;
					}
					String c = String.format("%cE%c", (byte)0x1b, emphasis);
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_UC.toString())) {
					// アンダーライン
					int underline = 0x00;
					if (!list.get(2).equals("!")) {
						String strValue = list.get(3);
						// A parameter above 1 selects underline mode 2; an empty parameter or 1
						// selects mode 1.
						if (strValue.length() > 0 && 1 < Integer.valueOf(strValue)) {
							underline = 0x02;
						} else {
							underline = 0x01;
						}
					}
					String c = String.format("%c-%c", (byte)0x1b, (char)underline);
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_IC.toString()) ||
						  esc_type.equals(EscType.ESC_RC.toString())) {
					// 文字反転: 無視する
				} else if(esc_type.equals(EscType.ESC_RVC.toString())) {
					// 白黒反転
					char esc_p = 0x00;
					if (!list.get(2).equals("!")) {
						esc_p = 0x01;
					}
					String c = String.format("%cB%c", (byte)0x1d, esc_p);
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_SC.toString())) {
					// スモールキャピタル: 無視する
				} else if(esc_type.equals(EscType.ESC_1C.toString())) {
					// シングル(1x1)
					mWidth = 1;
					mHeight = 1;
					// The size byte packs width minus 1 in the high nibble and height minus 1 in
					// the low nibble; for example width 2 and height 3 give 0x12.
					String c = String.format("%c!%c", (byte)0x1d, (int)(mWidth - 1) << 4 | (mHeight - 1));
					strb.append(c);						
				} else if(esc_type.equals(EscType.ESC_2C.toString())) {
					// ダブルウィドス(2x1)
					mWidth = 2;
					mHeight = 1;
					String c = String.format("%c!%c", (byte)0x1d, (int)(mWidth - 1) << 4 | (mHeight - 1));
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_3C.toString())) {
					// ダブルハイト(1x2)
					mWidth = 1;
					mHeight = 2;
					String c = String.format("%c!%c", (byte)0x1d, (int)(mWidth - 1) << 4 | (mHeight - 1));
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_4C.toString())) {
					// ダブルサイズ(2x2)
					mWidth = 2;
					mHeight = 2;
					String c = String.format("%c!%c", (byte)0x1d, (int)(mWidth - 1) << 4 | (mHeight - 1));
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_HC.toString())) {
					// 横方向拡大
					int size = Integer.valueOf(list.get(3));
					mWidth = ( 1 <= size && size <= 8)? size: 1;
					String c = String.format("%c!%c", (byte)0x1d, (int)(mWidth - 1) << 4 | (mHeight - 1));
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_VC.toString())) {
					// 縦方向拡大
					int size = Integer.valueOf(list.get(3));
					// Only the height changes here; the width stays at whatever the last size
					// escape set.
					mHeight = (1 <= size && size <= 8)? size: 1;
					String c = String.format("%c!%c", (byte)0x1d, (int)(mWidth - 1) << 4 | (mHeight - 1));
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_FC.toString()) ||
						  esc_type.equals(EscType.ESC_CA.toString()) ||
						  esc_type.equals(EscType.ESC_RA.toString()) ||
						  esc_type.equals(EscType.ESC_LA.toString())) {
					// 無視する
				} else if(esc_type.equals(EscType.ESC_N.toString())) {
					// イニシャライズ
					mWidth = 1;
					// Initialize resets size, emphasis, underline and reverse, but leaves mFont as
					// it is.
					mHeight = 1;
					strb.append(String.format("%c!%c", (byte)0x1d, 0x00));
					strb.append(String.format("%cE%c", (byte)0x1b, 0x00));
					strb.append(String.format("%c-%c", (byte)0x1b, 0x00));	
					String c = String.format("%cB%c", (byte)0x1d, 0x00);
					strb.append(c);
				} else if(esc_type.equals(EscType.ESC_TBC.toString()) ||
						  esc_type.equals(EscType.ESC_TPC.toString())) {
					// 無視する
				} else if(esc_type.equals(EscType.ESC_STC.toString())) {
					// 無視する
				}
 				// Skips exactly the text escAnalyze matched, so the parameter digits are not
 				// printed.
 				sub = sub.substring(list.get(1).length());
			} else {
				strb.append(sub.substring(0, pos));
 				sub = sub.substring(pos);
			}
			len = sub.length();
		}
		// All text and translated escapes are encoded together with the chosen encoding; an empty
		// result adds nothing.
		byte byteString[] = getBytes(strb.toString());
		if(byteString.length > 0) {
			outWork.add(byteString);
		}
		return outWork;
	}
	
	@Override
	public List<byte[]> printTopLogo(List<byte[]> outWork) {
		byte[] bmp_cmd;
		// ロゴ印字コマンド
		changeLeftMargin(outWork, 0);
		// Logo number 1 in the printer is used for the top logo.
		bmp_cmd = new byte[]{FS, 'p', 0x01, 0x00};
		outWork.add(bmp_cmd);
		// 左マージンを戻す
		changeLeftMargin(outWork, getLeftMargin());
		return outWork;
	}

	@Override
	public byte[] setBitmap(int no, Bitmap bmp) {
		// A null bitmap unregisters the number; otherwise the image is converted now and kept in
		// memory, and the returned empty array means nothing has to be sent at registration time.
		if(bmp == null) {
			imageMap.remove(no);
		} else {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			imageMap.put(no, new ImageData(gray2imgX(width, height, bmp2gray(bmp), 200), width, height));
		}
		return new byte[]{};
	}
    
    /**
     * ダウンロード資材のロゴ作成
     * @param bitmaplist ビットマップ配列
     * @return プリンタ向けデータ配列
     */
    @Override
    public byte[] setBitmap(Bitmap[] bitmaplist) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(FS);
        baos.write('q'); //FS(0x1c)q
        // write(int) keeps only the low 8 bits, so the logo count must stay below 256.
        baos.write(bitmaplist.length); //ロゴの枚数
        for (int i = 0; i < bitmaplist.length; i++) {
            try {
                int width = bitmaplist[i].getWidth();
                int height = bitmaplist[i].getHeight();
                baos.write((width / 8) % 256);      //画像の横サイズ(下位)
                baos.write((width / 8) / 256);      //画像の横サイズ(上位)
                // Height is also divided by 8 here, unlike printBitmap, which sends the height in
                // dots.
                baos.write((height / 8) % 256);     //画像の縦サイズ(下位)
                baos.write((height / 8) / 256);     //画像の縦サイズ(上位)
                baos.write(gray2imgY(width, height, bmp2gray(bitmaplist[i]), 200)); //イメージパターンデータ
                
            } catch (IOException e) {
                //Do nothing.
            }
        }
        return baos.toByteArray(); 
    }
	
	@Override
	public List<byte[]> twoDimensionCode(List<byte[]> outWork, BarCodeSymbology symbology, int type, int cellSize, int wordCorrect, int mask, int splitIndex, BarCodeAlignment alignment, String code) {
		// ESCコマンド
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		QREncode qrencode = new QREncode(mEncoding);
		getBytes(baos.toString());
		
		// QRCodeデータを構築
		int[] size_h = new int[1];
		int[] size_w = new int[1];
		// size_h and size_w are one-element arrays that getBufSize fills in as extra return
		// values.
		int size = qrencode.getBufSize(cellSize, size_h, size_w);
		
		// QRCode描画用データバッファ
		byte[] bitbuf = new byte[size];
		// QRCodeのビットデータを作成
		qrencode.DevelopQRCode(code, bitbuf, cellSize);
		
		int lx = (byte)size_h[0];	/* 横1ラインのバイト数 */
		int ly = size_w[0];			/* 残りのライン数 */
		byte[] bLine;
		int medium;
		
		// 改行量を0に設定
		baos.write(ESC);
		baos.write('3');
		baos.write((byte)0x00);
		outWork.add(baos.toByteArray());
		baos.reset();

		for (int i=0; ly > 0; i++) {
			// 1回に24ドット描画
			bLine = new byte[lx * 24];
			// The last band may be shorter; for example 57 rows give bands of 24, 24 and 9.
			if (ly < 24) medium = (int)(ly & 0xff); else medium = 24;
			System.arraycopy(bitbuf, i * 24 * lx, bLine, 0, lx * medium);
			ly -= 24;
			
			// 左マージンを設定
			baos.write(ESC);
			baos.write('$');
			// The margin comes from the QR encoder for this cell size and is sent as two bytes
			// with the high byte 0.
			baos.write(qrencode.getLeftMergin(cellSize));
			baos.write(0x00);
			outWork.add(baos.toByteArray());
			baos.reset();

			// 2次元コードから作成した横1ライン分のラスターデータを追加 
			twoDimensionCodeLine(outWork, bLine, lx, medium);
		}

		// 改行量を既定に戻す
		baos.reset();
		// The default line spacing is restored once all bands are out.
		baos.write(ESC);
		baos.write('2');
		outWork.add(baos.toByteArray());

		return outWork;
	}
	
	public List<byte[]> twoDimensionCodeLine(List<byte[]> outWork, byte[] data, int lineByte, int lineCount) {
		// 画像/LOGOコマンド GS v 0 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(GS);
		baos.write('v');
		baos.write('0');
		baos.write('0');
		// Sizes go low byte first, with the width in bytes and the height in dot rows.
		baos.write(lineByte % 256);		// 横バイト数(下位)
		baos.write(lineByte / 256);		// 横バイト数(上位)
		baos.write(lineCount % 256);	// ライン数(下位)
		baos.write(lineCount / 256);	// ライン数(上位)
		
		try {
			baos.write(data);
		} catch (IOException e) {
		}
		// The line feed after each band moves the paper before the next band is sent.
		baos.write(0x0a);
		outWork.add(baos.toByteArray());
		// The configured left margin is restored after each band, since twoDimensionCode sets its
		// own margin before every band.
		outWork = changeLeftMargin(outWork, getLeftMargin());
		return outWork;
	}	
	
	/**
	 * Holds one converted raster with its size in dots; printBitmap divides mWidth by 8 to get the
	 * byte width.
	 */
	private static class ImageData {
		// ダウンロード資材のRAWデータ配列
		public byte[] mData;
		// 横サイズ
		public int mWidth;
		// 縦サイズ
		public int mHeight;
		
		/**
		 * コンストラクタ
		 * @param data ダウンロード資材のRAWデータ配列
		 * @param width 横サイズ
		 * @param height 縦サイズ
		 */
		public ImageData(byte[] data, int width, int height) {
			mData = data;
			mWidth = width;
			mHeight = height;
		}
    }
}
