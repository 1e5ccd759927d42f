package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 文字列のエンコーディングテーブル提供クラス.
 */
public class Encoding {
	/**
	 * PC858文字コードテーブル.
	 */
	private static final HashMap<Character, Character> PC858TBL = new HashMap<>() {{
		// 1バイトの拡張ASCII
		// Unicode - 拡張ASCII コード
		// 制御文字 - コード
		put((char) 0x00A0, ' '); // NO-BREAK SPACE
		put((char) 0x2212, '-'); // MINUS SIGN
		// 半角文字 - コード
		put((char) 0x00C7, (char) 0x80); // LATIN CAPITAL LETTER C WITH CEDILLA
		put((char) 0x00FC, (char) 0x81); // LATIN SMALL LETTER U WITH DIAERESIS
		put((char) 0x00E9, (char) 0x82); // LATIN SMALL LETTER E WITH ACUTE
		put((char) 0x00E2, (char) 0x83); // LATIN SMALL LETTER A WITH CIRCUMFLEX
		put((char) 0x00E4, (char) 0x84); // LATIN SMALL LETTER A WITH DIAERESIS
		put((char) 0x00E0, (char) 0x85); // LATIN SMALL LETTER A WITH GRAVE
		put((char) 0x00E5, (char) 0x86); // LATIN SMALL LETTER A WITH RING ABOVE
		put((char) 0x00E7, (char) 0x87); // LATIN SMALL LETTER C WITH CEDILLA
		put((char) 0x00EA, (char) 0x88); // LATIN SMALL LETTER E WITH CIRCUMFLEX
		put((char) 0x00EB, (char) 0x89); // LATIN SMALL LETTER E WITH DIAERESIS
		put((char) 0x00E8, (char) 0x8A); // LATIN SMALL LETTER E WITH GRAVE
		put((char) 0x00EF, (char) 0x8B); // LATIN SMALL LETTER I WITH DIAERESIS
		put((char) 0x00EE, (char) 0x8C); // LATIN SMALL LETTER I WITH CIRCUMFLEX
		put((char) 0x00EC, (char) 0x8D); // LATIN SMALL LETTER I WITH GRAVE
		put((char) 0x00C4, (char) 0x8E); // LATIN CAPITAL LETTER A WITH DIAERESIS
		put((char) 0x00C5, (char) 0x8F); // LATIN CAPITAL LETTER A WITH RING ABOVE
		put((char) 0x00C9, (char) 0x90); // LATIN CAPITAL LETTER E WITH ACUTE
		put((char) 0x00E6, (char) 0x91); // LATIN SMALL LETTER AE
		put((char) 0x00C6, (char) 0x92); // LATIN CAPITAL LETTER AE
		put((char) 0x00F4, (char) 0x93); // LATIN SMALL LETTER O WITH CIRCUMFLEX
		put((char) 0x00F6, (char) 0x94); // LATIN SMALL LETTER O WITH DIAERESIS
		put((char) 0x00F2, (char) 0x95); // LATIN SMALL LETTER O WITH GRAVE
		put((char) 0x00FB, (char) 0x96); // LATIN SMALL LETTER U WITH CIRCUMFLEX
		put((char) 0x00F9, (char) 0x97); // LATIN SMALL LETTER U WITH GRAVE
		put((char) 0x00FF, (char) 0x98); // LATIN SMALL LETTER Y WITH DIAERESIS
		put((char) 0x00D6, (char) 0x99); // LATIN CAPITAL LETTER O WITH DIAERESIS
		put((char) 0x00DC, (char) 0x9A); // LATIN CAPITAL LETTER U WITH DIAERESIS
		put((char) 0x00F8, (char) 0x9B); // LATIN SMALL LETTER O WITH STROKE
		put((char) 0x00A3, (char) 0x9C); // POUND SIGN
		put((char) 0x00D8, (char) 0x9D); // LATIN CAPITAL LETTER O WITH STROKE
		put((char) 0x00D7, (char) 0x9E); // MULTIPLICATION SIGN
		put((char) 0x0192, (char) 0x9F); // LATIN SMALL LETTER F WITH HOOK
		put((char) 0x00E1, (char) 0xA0); // LATIN SMALL LETTER A WITH ACUTE
		put((char) 0x00ED, (char) 0xA1); // LATIN SMALL LETTER I WITH ACUTE
		put((char) 0x00F3, (char) 0xA2); // LATIN SMALL LETTER O WITH ACUTE
		put((char) 0x00FA, (char) 0xA3); // LATIN SMALL LETTER U WITH ACUTE
		put((char) 0x00F1, (char) 0xA4); // LATIN SMALL LETTER N WITH TILDE
		put((char) 0x00D1, (char) 0xA5); // LATIN CAPITAL LETTER N WITH TILDE
		put((char) 0x00AA, (char) 0xA6); // FEMININE ORDINAL INDICATOR
		put((char) 0x00BA, (char) 0xA7); // MASCULINE ORDINAL INDICATOR
		put((char) 0x00BF, (char) 0xA8); // INVERTED QUESTION MARK
		put((char) 0x00AE, (char) 0xA9); // REGISTERED SIGN
		put((char) 0x00AC, (char) 0xAA); // NOT SIGN
		put((char) 0x00BD, (char) 0xAB); // VULGAR FRACTION ONE HALF
		put((char) 0x00BC, (char) 0xAC); // VULGAR FRACTION ONE QUARTER
		put((char) 0x00A1, (char) 0xAD); // INVERTED EXCLAMATION MARK
		put((char) 0x00AB, (char) 0xAE); // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
		put((char) 0x00BB, (char) 0xAF); // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
		put((char) 0x00C1, (char) 0xB5); // LATIN CAPITAL LETTER A WITH ACUTE
		put((char) 0x00C2, (char) 0xB6); // LATIN CAPITAL LETTER A WITH CIRCUMFLEX
		put((char) 0x00C0, (char) 0xB7); // LATIN CAPITAL LETTER A WITH GRAVE
		put((char) 0x00A9, (char) 0xB8); // COPYRIGHT SIGN
		put((char) 0x00A2, (char) 0xBD); // CENT SIGN
		put((char) 0x00A5, (char) 0xBE); // YEN SIGN
		put((char) 0x00E3, (char) 0xC6); // LATIN SMALL LETTER A WITH TILDE
		put((char) 0x00C3, (char) 0xC7); // LATIN CAPITAL LETTER A WITH TILDE
		put((char) 0x00A4, (char) 0xCF); // CURRENCY SIGN
		put((char) 0x00F0, (char) 0xD0); // LATIN SMALL LETTER ETH
		put((char) 0x00D0, (char) 0xD1); // LATIN CAPITAL LETTER ETH
		put((char) 0x00CA, (char) 0xD2); // LATIN CAPITAL LETTER E WITH CIRCUMFLEX
		put((char) 0x00CB, (char) 0xD3); // LATIN CAPITAL LETTER E WITH DIAERESIS
		put((char) 0x00C8, (char) 0xD4); // LATIN CAPITAL LETTER E WITH GRAVE
		put((char) 0x20AC, (char) 0xD5); // EURO SIGN
		put((char) 0x00CD, (char) 0xD6); // LATIN CAPITAL LETTER I WITH ACUTE
		put((char) 0x00CE, (char) 0xD7); // LATIN CAPITAL LETTER I WITH CIRCUMFLEX
		put((char) 0x00CF, (char) 0xD8); // LATIN CAPITAL LETTER I WITH DIAERESIS
		put((char) 0x00A6, (char) 0xDD); // BROKEN BAR
		put((char) 0x00CC, (char) 0xDE); // LATIN CAPITAL LETTER I WITH GRAVE

		put((char) 0x00D3, (char) 0xE0); // LATIN CAPITAL LETTER O WITH ACUTE
		put((char) 0x00DF, (char) 0xE1); // LATIN SMALL LETTER SHARP S
		put((char) 0x00D4, (char) 0xE2); // LATIN CAPITAL LETTER O WITH CIRCUMFLEX
		put((char) 0x00D2, (char) 0xE3); // LATIN CAPITAL LETTER O WITH GRAVE
		put((char) 0x00F5, (char) 0xE4); // LATIN SMALL LETTER O WITH TILDE
		put((char) 0x00D5, (char) 0xE5); // LATIN CAPITAL LETTER O WITH TILDE
		put((char) 0x00B5, (char) 0xE6); // MICRO SIGN
		put((char) 0x00DE, (char) 0xE7); // LATIN CAPITAL LETTER THORN
		put((char) 0x00FE, (char) 0xE8); // LATIN SMALL LETTER THORN
		put((char) 0x00DA, (char) 0xE9); // LATIN CAPITAL LETTER U WITH ACUTE
		put((char) 0x00DB, (char) 0xEA); // LATIN CAPITAL LETTER U WITH CIRCUMFLEX
		put((char) 0x00D9, (char) 0xEB); // LATIN CAPITAL LETTER U WITH GRAVE
		put((char) 0x00FD, (char) 0xEC); // LATIN SMALL LETTER Y WITH ACUTE
		put((char) 0x00DD, (char) 0xED); // LATIN CAPITAL LETTER Y WITH ACUTE
		put((char) 0x00AF, (char) 0xEE); // MACRON
		put((char) 0x00B4, (char) 0xEF); // ACUTE ACCENT
		put((char) 0x00B1, (char) 0xF1); // PLUS-MINUS SIGN
		put((char) 0x00BE, (char) 0xF3); // VULGAR FRACTION THREE QUARTERS
		put((char) 0x00B6, (char) 0xF4); // PILCROW SIGN
		put((char) 0x00A7, (char) 0xF5); // SECTION SIGN
		put((char) 0x00F7, (char) 0xF6); // DIVISION SIGN
		put((char) 0x00B8, (char) 0xF7); // CEDILLA
		put((char) 0x00B0, (char) 0xF8); // DEGREE SIGN
		put((char) 0x00A8, (char) 0xF9); // DIAERESIS
		put((char) 0x00B7, (char) 0xFA); // MIDDLE DOT
		put((char) 0x00B9, (char) 0xFB); // SUPERSCRIPT ONE
		put((char) 0x00B2, (char) 0xFC); // SUPERSCRIPT TWO
		put((char) 0x00B3, (char) 0xFD); // SUPERSCRIPT THREE
		// 方形文字 - コード
		put((char) 0x2502, (char) 0xB3); // BOX DRAWINGS LIGHT VERTICAL
		put((char) 0x2524, (char) 0xB4); // BOX DRAWINGS LIGHT VERTICAL AND LEFT
		put((char) 0x2510, (char) 0xBF); // BOX DRAWINGS LIGHT DOWN AND LEFT
		put((char) 0x2514, (char) 0xC0); // BOX DRAWINGS LIGHT UP AND RIGHT
		put((char) 0x2534, (char) 0xC1); // BOX DRAWINGS LIGHT UP AND HORIZONTAL
		put((char) 0x252C, (char) 0xC2); // BOX DRAWINGS LIGHT DOWN AND HORIZONTAL
		put((char) 0x251C, (char) 0xC3); // BOX DRAWINGS LIGHT VERTICAL AND RIGHT
		put((char) 0x2500, (char) 0xC4); // BOX DRAWINGS LIGHT HORIZONTAL
		put((char) 0x253C, (char) 0xC5); // BOX DRAWINGS LIGHT VERTICAL AND HORIZONTAL
		put((char) 0x2518, (char) 0xD9); // BOX DRAWINGS LIGHT UP AND LEFT
		put((char) 0x250C, (char) 0xDA); // BOX DRAWINGS LIGHT DOWN AND RIGHT
		put((char) 0x2551, (char) 0xBA); // BOX DRAWINGS DOUBLE VERTICAL
		put((char) 0x2563, (char) 0xB9); // BOX DRAWINGS DOUBLE VERTICAL AND LEFT
		put((char) 0x2557, (char) 0xBB); // BOX DRAWINGS DOUBLE DOWN AND LEFT
		put((char) 0x255A, (char) 0xC8); // BOX DRAWINGS DOUBLE UP AND RIGHT
		put((char) 0x2569, (char) 0xCA); // BOX DRAWINGS DOUBLE UP AND HORIZONTAL
		put((char) 0x2566, (char) 0xCB); // BOX DRAWINGS DOUBLE DOWN AND HORIZONTAL
		put((char) 0x2560, (char) 0xCC); // BOX DRAWINGS DOUBLE VERTICAL AND RIGHT
		put((char) 0x2550, (char) 0xCD); // BOX DRAWINGS DOUBLE HORIZONTAL
		put((char) 0x256C, (char) 0xCE); // BOX DRAWINGS DOUBLE VERTICAL AND HORIZONTAL
		put((char) 0x255D, (char) 0xBC); // BOX DRAWINGS DOUBLE UP AND LEFT
		put((char) 0x2554, (char) 0xC9); // BOX DRAWINGS DOUBLE DOWN AND RIGHT
	}};
	/**
	 * GB2312文字コードテーブル.
	 */
	private static final HashMap<Character, Character> GB2312TBL = new HashMap<>() {{
		// 制御文字 - コード
		put((char) 0x00a0, ' '); // NO-BREAK SPACE
		put((char) 0x2212, '-'); // MINUS SIGN
	}};
	/**
	 * BIG5文字コードテーブル.
	 */
	private static final HashMap<Character, Character> BIG5TBL = new HashMap<>() {{
		// 制御文字 - コード
		put((char) 0x00a0, ' '); // NO-BREAK SPACE
		put((char) 0x2212, '-'); // MINUS SIGN
	}};
	/**
	 * TIS620文字コードテーブル.
	 */
	private static final HashMap<Character, Character> TIS620TBL = new HashMap<>() {{
		// 制御文字 - コード
		put((char) 0x00a0, ' '); // NO-BREAK SPACE
		put((char) 0x2212, '-'); // MINUS SIGN
	}};
	/**
	 * SJIS文字コードテーブル.
	 */
	private static final HashMap<Character, Character> SJISTBL = new HashMap<>() {{
		// 制御文字 - コード
		put((char) 0x00a0, ' '); // NO-BREAK SPACE
		put((char) 0x2212, '-'); // MINUS SIGN
		// 半角文字 - コード
		put((char) 0x00a5, (char) 0x5c); // YEN SIGN
	}};

	/**
	 * CP864文字コードへ変換するクラス.
	 */
	private static class ArabicEncoder {
		/**
		 * 文字タイプ.
		 */
		private enum CP864Type {
			CNTL, ARAB, ENG, NUM, MARK
		}
		
		/**
		 * アラビア文字の形態. 
		 * Arabic letter form index
		 */
		private static final int ARABIC_FORM_INDEX_ISOLATED = 0; 
		private static final int ARABIC_FORM_INDEX_FINAL = 1; 
		private static final int ARABIC_FORM_INDEX_MEDIAL = 2; 
		private static final int ARABIC_FORM_INDEX_INITIAL = 3;
		private static final int ARABIC_FORM_INDEX_NONARABIC = -1; 

		/**
		 * 文字の状態.
		 */
		private static class CP864CodeStatus implements Cloneable {
			public CP864Type type = CP864Type.CNTL;
			public boolean treatAsArabic = false;
			
			public CP864CodeStatus() {
			}
			
			public void copy(CP864CodeStatus pCodeStatus) {
				for(CP864Type currType : CP864Type.values())
				{
					if(pCodeStatus.type == currType)
						this.type = currType;
				}
				
				if(pCodeStatus.treatAsArabic)
					this.treatAsArabic = true;
				else
					this.treatAsArabic = false;
			}
		}

		/**
		 * 対象範囲か判定.
		 * 
		 * @param pCheckCode 判定対象の文字
		 * @param pFromCode 判定範囲の開始文字
		 * @param pToCode   判定範囲の終了文字
		 * @return true:範囲内,false:範囲外
		 */
		private static boolean containsCode(char pCheckCode, char pFromCode, char pToCode) {
			if (pFromCode <= pCheckCode && pCheckCode <= pToCode) {
				return true;
			}
			return false;
		}

		/**
 		 * アラビア文字かチェック。
		 * 
		 * @param pCheckCode 判定対象の文字
		 * @return true:アラビア文字,false:それ以外
		 */
		private static boolean isArabicFormCode(char pCheckCode) {
			if (containsCode(pCheckCode, (char) 0x0621, (char) 0x06ff)) {
				return true;
			}
			return false;
		}

		/**
 		 * 次の文字を取得。
		 * 
		 * @param pStr 対象の文字列
		 * @param pPos 現在の文字位置
		 * @return 次の文字(末尾の場合はスペース)
		 */
		private static char getNextChar(String pStr, int pPos)
		{
			if(pPos < (pStr.length() - 1))
				return pStr.charAt(pPos + 1);
			else
				return ' '; // スペース
		}
		
		private final static HashSet<Character> CP864ExceptionKeySet = new HashSet<>() {
			{	
				add((char) 0x621);	
				add((char) 0x622);	
				add((char) 0x623);	
				add((char) 0x624);	
				add((char) 0x625);	
				add((char) 0x627);	
				add((char) 0x629);	
				add((char) 0x62F);	
				add((char) 0x630);	
				add((char) 0x631);	
				add((char) 0x632);	
				add((char) 0x648);	
		}};
		
		private final static HashMap<Character, byte[]> CP864BaseTbl = new HashMap<>() {{
			// アラビア文字 - コード
			put((char) 0x0621, new byte[] {});  
			put((char) 0x0622, new byte[] {}); 
			put((char) 0x0623, new byte[] {}); 
			put((char) 0x0624, new byte[] {}); 
			put((char) 0x0625, new byte[] {}); 
			put((char) 0x0626, new byte[] {});
			put((char) 0x0627, new byte[] {});	
			put((char) 0x0628, new byte[] {});
			put((char) 0x0629, new byte[] {});
			put((char) 0x062A, new byte[] {});
			put((char) 0x062B, new byte[] {});
			put((char) 0x062C, new byte[] {});
			put((char) 0x062D, new byte[] {});
			put((char) 0x062E, new byte[] {});
			put((char) 0x062F, new byte[] {});
			put((char) 0x0630, new byte[] {});
			put((char) 0x0631, new byte[] {});
			put((char) 0x0632, new byte[] {});
			put((char) 0x0633, new byte[] {});
			put((char) 0x0634, new byte[] {});
			put((char) 0x0635, new byte[] {});
			put((char) 0x0636, new byte[] {});
			put((char) 0x0637, new byte[] {});
			put((char) 0x0638, new byte[] {});
			put((char) 0x0639, new byte[] {});
			put((char) 0x063A, new byte[] {});
			put((char) 0x0640, new byte[] {});
			put((char) 0x0641, new byte[] {});
			put((char) 0x0642, new byte[] {});
			put((char) 0x0643, new byte[] {});
			put((char) 0x0644, new byte[] {});
			put((char) 0x0645, new byte[] {});
			put((char) 0x0646, new byte[] {});
			put((char) 0x0647, new byte[] {});
			put((char) 0x0648, new byte[] {});
			put((char) 0x0649, new byte[] {});
			put((char) 0x064A, new byte[] {});
			put((char) 0x0651, new byte[] {});
			
			// 数字(0～9)
			put((char) 0x0660, new byte[] {});
			put((char) 0x0661, new byte[] {});
			put((char) 0x0662, new byte[] {});
			put((char) 0x0663, new byte[] {});
			put((char) 0x0664, new byte[] {});
			put((char) 0x0665, new byte[] {});
			put((char) 0x0666, new byte[] {});
			put((char) 0x0667, new byte[] {});
			put((char) 0x0668, new byte[] {});
			put((char) 0x0669, new byte[] {});					
			
			// 変換テーブルコード
			put((char) 0xFE87, new byte[] {});
			put((char) 0xFE88, new byte[] {});
			put((char) 0xFEF9, new byte[] {});
			put((char) 0xFEFA, new byte[] {});
			put((char) 0x2592, new byte[] {});
			put((char) 0x25A0, new byte[] {}); 
			put((char) 0x200B, new byte[] {});
			put((char) 0xFE73, new byte[] {});
			put((char) 0x06BE, new byte[] {});
		}};

		private final static HashMap<Character, byte[][]> CP864SplitTbl = new HashMap<>() {{
			put((char) 0x0626, new byte[][] {{ (byte) 0xE9, (byte) 0xC1}, {(byte) 0xE9, (byte) 0xC1}, {(byte) 0xC6, 0x00}, {(byte) 0xC6, 0x00}}); 
			put((char) 0xFe8A, new byte[][] {}); 

		}};

		private final static HashMap<List<Character>, byte[]> CP864LigTbl = new HashMap<>() {{
			put(new ArrayList<>(Arrays.asList((char) 0x0644, (char) 0x0622)), new byte[] { });
			put(new ArrayList<>(Arrays.asList((char) 0x0644, (char) 0x0623)), new byte[] { });
			put(new ArrayList<>(Arrays.asList((char) 0x0644, (char) 0x0625)), new byte[] { });
			put(new ArrayList<>(Arrays.asList((char) 0x0644, (char) 0x0627)), new byte[] { });

		}};
		
		private final static HashMap<Character, byte[]> CP864ExceptionTbl = new HashMap<>() {{ 
			put((char) 0x0623, new byte[] { });
			put((char) 0x0625, new byte[] { });
			put((char) 0x0627, new byte[] { });	
			put((char) 0x0639, new byte[] { });
			put((char) 0x063A, new byte[] { });
			put((char) 0x0647, new byte[] { });
			put((char) 0x06BE, new byte[] { });	
			
		}};	        
				
	    private final static HashMap<Byte, CP864Type> CP864TypeTable = new HashMap<>() {{
	    	// CP864 文字種別
	    	put((byte) 0x20, CP864Type.MARK);
	    	put((byte) 0x21, CP864Type.MARK);
	    	put((byte) 0x22, CP864Type.MARK);
	    	put((byte) 0x23, CP864Type.MARK);
	    	put((byte) 0x24, CP864Type.MARK);
	    	put((byte) 0x25, CP864Type.MARK);
	    	put((byte) 0x26, CP864Type.MARK);
	    	put((byte) 0x27, CP864Type.MARK);
	    	put((byte) 0x28, CP864Type.MARK);
	    	put((byte) 0x29, CP864Type.MARK);
	    	put((byte) 0x2A, CP864Type.MARK);
	    	put((byte) 0x2B, CP864Type.MARK);
	    	put((byte) 0x2C, CP864Type.MARK);
	    	put((byte) 0x2D, CP864Type.MARK);
	    	put((byte) 0x2E, CP864Type.MARK);
	    	put((byte) 0x2F, CP864Type.MARK);
	    	put((byte) 0x30, CP864Type.NUM);
	    	put((byte) 0x31, CP864Type.NUM);
	    	put((byte) 0x32, CP864Type.NUM);
	    	put((byte) 0x33, CP864Type.NUM);
	    	put((byte) 0x34, CP864Type.NUM);
	    	put((byte) 0x35, CP864Type.NUM);
	    	put((byte) 0x36, CP864Type.NUM);
	    	put((byte) 0x37, CP864Type.NUM);
	    	put((byte) 0x38, CP864Type.NUM);
	    	put((byte) 0x39, CP864Type.NUM);
	    	put((byte) 0x3A, CP864Type.MARK);
	    	put((byte) 0x3B, CP864Type.MARK);
	    	put((byte) 0x3C, CP864Type.MARK);
	    	put((byte) 0x3D, CP864Type.MARK);
	    	put((byte) 0x3E, CP864Type.MARK);
	    	put((byte) 0x3F, CP864Type.MARK);
	    	put((byte) 0x40, CP864Type.MARK);
	    	put((byte) 0x41, CP864Type.ENG);
	    	put((byte) 0x42, CP864Type.ENG);
	    	put((byte) 0x43, CP864Type.ENG);
	    	put((byte) 0x44, CP864Type.ENG);
	    	put((byte) 0x45, CP864Type.ENG);
	    	put((byte) 0x46, CP864Type.ENG);
	    	put((byte) 0x47, CP864Type.ENG);
	    	put((byte) 0x48, CP864Type.ENG);
	    	put((byte) 0x49, CP864Type.ENG);
	    	put((byte) 0x4A, CP864Type.ENG);
	    	put((byte) 0x4B, CP864Type.ENG);
	    	put((byte) 0x4C, CP864Type.ENG);
	    	put((byte) 0x4D, CP864Type.ENG);
	    	put((byte) 0x4E, CP864Type.ENG);
	    	put((byte) 0x4F, CP864Type.ENG);
	    	put((byte) 0x50, CP864Type.ENG);
	    	put((byte) 0x51, CP864Type.ENG);
	    	put((byte) 0x52, CP864Type.ENG);
	    	put((byte) 0x53, CP864Type.ENG);
	    	put((byte) 0x54, CP864Type.ENG);
	    	put((byte) 0x55, CP864Type.ENG);
	    	put((byte) 0x56, CP864Type.ENG);
	    	put((byte) 0x57, CP864Type.ENG);
	    	put((byte) 0x58, CP864Type.ENG);
	    	put((byte) 0x59, CP864Type.ENG);
	    	put((byte) 0x5A, CP864Type.ENG);	    	
	    	put((byte) 0x5B, CP864Type.MARK);
	    	put((byte) 0x5C, CP864Type.MARK);
	    	put((byte) 0x5D, CP864Type.MARK);
	    	put((byte) 0x5E, CP864Type.MARK);
	    	put((byte) 0x5F, CP864Type.MARK);
	    	put((byte) 0x60, CP864Type.MARK);
	    	put((byte) 0x61, CP864Type.ENG);
	    	put((byte) 0x62, CP864Type.ENG);
	    	put((byte) 0x63, CP864Type.ENG);
	    	put((byte) 0x64, CP864Type.ENG);
	    	put((byte) 0x65, CP864Type.ENG);
	    	put((byte) 0x66, CP864Type.ENG);
	    	put((byte) 0x67, CP864Type.ENG);
	    	put((byte) 0x68, CP864Type.ENG);	     	
	    	put((byte) 0x69, CP864Type.ENG);
	    	put((byte) 0x6A, CP864Type.ENG);
	    	put((byte) 0x6B, CP864Type.ENG);
	    	put((byte) 0x6C, CP864Type.ENG);
	    	put((byte) 0x6D, CP864Type.ENG);
	    	put((byte) 0x6E, CP864Type.ENG);
	    	put((byte) 0x6F, CP864Type.ENG);
	    	put((byte) 0x70, CP864Type.ENG);
	    	put((byte) 0x71, CP864Type.ENG);
	    	put((byte) 0x72, CP864Type.ENG);
	    	put((byte) 0x73, CP864Type.ENG);
	    	put((byte) 0x74, CP864Type.ENG);
	    	put((byte) 0x75, CP864Type.ENG);
	    	put((byte) 0x76, CP864Type.ENG);
	    	put((byte) 0x77, CP864Type.ENG);
	    	put((byte) 0x78, CP864Type.ENG);
	    	put((byte) 0x79, CP864Type.ENG);
	    	put((byte) 0x7A, CP864Type.ENG);
	    	put((byte) 0x7B, CP864Type.MARK);
	    	put((byte) 0x7C, CP864Type.MARK);
	    	put((byte) 0x7D, CP864Type.MARK);
	    	put((byte) 0x7E, CP864Type.MARK);	    	
	    	put((byte) 0x7F, CP864Type.CNTL);	    	
	    	put((byte) 0x80, CP864Type.MARK);	    	
	    	put((byte) 0x81, CP864Type.MARK);
	    	put((byte) 0x82, CP864Type.MARK);
	    	put((byte) 0x83, CP864Type.MARK);	    	
	    	put((byte) 0x84, CP864Type.MARK);	    	
	    	put((byte) 0x85, CP864Type.MARK);	    	
	    	put((byte) 0x86, CP864Type.MARK);
	    	put((byte) 0x87, CP864Type.MARK);
	    	put((byte) 0x88, CP864Type.MARK);
	    	put((byte) 0x89, CP864Type.MARK);	    	
	    	put((byte) 0x8A, CP864Type.MARK);	    	
	    	put((byte) 0x8B, CP864Type.MARK);
	    	put((byte) 0x8C, CP864Type.MARK);
	    	put((byte) 0x8D, CP864Type.MARK);	    	
	    	put((byte) 0x8E, CP864Type.MARK);	    	
	    	put((byte) 0x8F, CP864Type.MARK);	    	
	    	put((byte) 0x90, CP864Type.ENG);
	    	put((byte) 0x91, CP864Type.MARK);	    	
	    	put((byte) 0x92, CP864Type.ENG);
	    	put((byte) 0x93, CP864Type.MARK);	    	
	    	put((byte) 0x94, CP864Type.MARK);	    	
	    	put((byte) 0x95, CP864Type.MARK);	    	
	    	put((byte) 0x96, CP864Type.MARK);	    	
	    	put((byte) 0x97, CP864Type.MARK);	    	
	    	put((byte) 0x98, CP864Type.MARK);
	    	put((byte) 0x99, CP864Type.ARAB);
	    	put((byte) 0x9A, CP864Type.ARAB);
	    	put((byte) 0x9B, CP864Type.ARAB);
	    	put((byte) 0x9C, CP864Type.ARAB);
	    	put((byte) 0x9D, CP864Type.ARAB);
	    	put((byte) 0x9E, CP864Type.ARAB);	    	
	    	put((byte) 0x9F, CP864Type.MARK);	    	
	    	put((byte) 0xA0, CP864Type.MARK);
	    	put((byte) 0xA1, CP864Type.MARK);
	    	put((byte) 0xA2, CP864Type.ARAB);	    	
	    	put((byte) 0xA3, CP864Type.MARK);	    	
	    	put((byte) 0xA4, CP864Type.MARK);
	    	put((byte) 0xA5, CP864Type.ARAB);
	    	put((byte) 0xA6, CP864Type.ARAB);
	    	put((byte) 0xA7, CP864Type.ARAB);
	    	put((byte) 0xA8, CP864Type.ARAB);
	    	put((byte) 0xA9, CP864Type.ARAB);
	    	put((byte) 0xAA, CP864Type.ARAB);	    	
	    	put((byte) 0xAB, CP864Type.ARAB);	    	
	    	put((byte) 0xAC, CP864Type.MARK);
	    	put((byte) 0xAD, CP864Type.ARAB);
	    	put((byte) 0xAE, CP864Type.ARAB);
	    	put((byte) 0xAF, CP864Type.ARAB);
	    	// 数字
	    	put((byte) 0xB0, CP864Type.NUM);
	    	put((byte) 0xB1, CP864Type.NUM);
	    	put((byte) 0xB2, CP864Type.NUM);
	    	put((byte) 0xB3, CP864Type.NUM);
	    	put((byte) 0xB4, CP864Type.NUM);
	    	put((byte) 0xB5, CP864Type.NUM);
	    	put((byte) 0xB6, CP864Type.NUM);
	    	put((byte) 0xB7, CP864Type.NUM);
	    	put((byte) 0xB8, CP864Type.NUM);
	    	put((byte) 0xB9, CP864Type.NUM);
	    	put((byte) 0xBA, CP864Type.ARAB);
	    	put((byte) 0xBB, CP864Type.ARAB);
	    	put((byte) 0xBC, CP864Type.ARAB);
	    	put((byte) 0xBD, CP864Type.ARAB);
	    	put((byte) 0xBE, CP864Type.ARAB);	    	
	    	put((byte) 0xBF, CP864Type.ARAB);
	    	put((byte) 0xC0, CP864Type.MARK);
	    	put((byte) 0xC1, CP864Type.ARAB);
	    	put((byte) 0xC2, CP864Type.ARAB);
	    	put((byte) 0xC3, CP864Type.ARAB);
	    	put((byte) 0xC4, CP864Type.ARAB);
	    	put((byte) 0xC5, CP864Type.ARAB);	  
	    	put((byte) 0xC6, CP864Type.ARAB);
	    	put((byte) 0xC7, CP864Type.ARAB);
	    	put((byte) 0xC8, CP864Type.ARAB);
	    	put((byte) 0xC9, CP864Type.ARAB);
	    	put((byte) 0xCA, CP864Type.ARAB);	    	
	    	put((byte) 0xCB, CP864Type.ARAB);
	    	put((byte) 0xCC, CP864Type.ARAB);
	    	put((byte) 0xCD, CP864Type.ARAB);
	    	put((byte) 0xCE, CP864Type.ARAB);
	    	put((byte) 0xCF, CP864Type.ARAB);
	    	put((byte) 0xD0, CP864Type.ARAB);
	    	put((byte) 0xD1, CP864Type.ARAB);	  
	    	put((byte) 0xD2, CP864Type.ARAB);
	    	put((byte) 0xD3, CP864Type.ARAB);
	    	put((byte) 0xD4, CP864Type.ARAB);
	    	put((byte) 0xD5, CP864Type.ARAB);
	    	put((byte) 0xD6, CP864Type.ARAB);	    	
	    	put((byte) 0xD7, CP864Type.ARAB);
	    	put((byte) 0xD8, CP864Type.ARAB);
	    	put((byte) 0xD9, CP864Type.ARAB);
	    	put((byte) 0xDA, CP864Type.ARAB);	    	
	    	put((byte) 0xDB, CP864Type.MARK);	    	
	    	put((byte) 0xDC, CP864Type.MARK);	    
	    	put((byte) 0xDD, CP864Type.MARK);	    	
	    	put((byte) 0xDE, CP864Type.MARK);
	    	put((byte) 0xDF, CP864Type.ARAB);
	    	put((byte) 0xE0, CP864Type.ARAB);
	    	put((byte) 0xE1, CP864Type.ARAB);
	    	put((byte) 0xE2, CP864Type.ARAB);	    	
	    	put((byte) 0xE3, CP864Type.ARAB);
	    	put((byte) 0xE4, CP864Type.ARAB);
	    	put((byte) 0xE5, CP864Type.ARAB);
	    	put((byte) 0xE6, CP864Type.ARAB);
	    	put((byte) 0xE7, CP864Type.ARAB);
	    	put((byte) 0xE8, CP864Type.ARAB);
	    	put((byte) 0xE9, CP864Type.ARAB);	  
	    	put((byte) 0xEA, CP864Type.ARAB);
	    	put((byte) 0xEB, CP864Type.ARAB);
	    	put((byte) 0xEC, CP864Type.ARAB);
	    	put((byte) 0xED, CP864Type.ARAB);
	    	put((byte) 0xEE, CP864Type.ARAB);	    	
	    	put((byte) 0xEF, CP864Type.ARAB);
	    	put((byte) 0xF0, CP864Type.ARAB);
	    	put((byte) 0xF1, CP864Type.ARAB);
	    	put((byte) 0xF2, CP864Type.ARAB);
	    	put((byte) 0xF3, CP864Type.ARAB);
	    	put((byte) 0xF4, CP864Type.ARAB);
	    	put((byte) 0xF5, CP864Type.ARAB);	  
	    	put((byte) 0xF6, CP864Type.ARAB);
	    	put((byte) 0xF7, CP864Type.ARAB);
	    	put((byte) 0xF8, CP864Type.ARAB);
	    	put((byte) 0xF9, CP864Type.ARAB);
	    	put((byte) 0xFA, CP864Type.ARAB);	    	
	    	put((byte) 0xFB, CP864Type.ARAB);
	    	put((byte) 0xFC, CP864Type.ARAB);
	    	put((byte) 0xFD, CP864Type.ARAB);
	    	put((byte) 0xFE, CP864Type.MARK);	    	
	    	put((byte) 0xFF, CP864Type.MARK);	    
	    }};
	    
		/**
 		 * Casioアラビア文字コード変換対象のコードか判断。
		 * 
		 * @param pCheckCode 判定対象の文字コード
		 * @return true:変換対象文字,false:変換対象外の文字
		 */
		private static boolean isCasioArabicConvertCode(char pCheckCode) {
			if (isArabicFormCode(pCheckCode)) {
				return true;
			}
			else if(CP864BaseTbl.containsKey(pCheckCode))
				return true;
			else if(pCheckCode == 0xFE8A)
				return true;
			return false;
		}

		/**
 		 * Casioアラビア文字連合判定。
		 * 
		 * @param pCode1 判定対象の文字コード
		 * @param pCode2 判定対象の文字コード
		 * @return true:連合文字,false:それ以外の組合わせ
		 */
		private static boolean isArabicLigatureCode(char pCode1, char pCode2)
		{
			boolean isArabicLigature = false;
			
			switch(pCode1) {
			case 0x0644:
				List<Character> keyCodes = new ArrayList<>();
				keyCodes.add(pCode1);
				keyCodes.add(pCode2);
				if(CP864LigTbl.containsKey(keyCodes))
					isArabicLigature = true;
				break;
			default:
				isArabicLigature = false;
			}
			
			return isArabicLigature;
		}
		
		/**
 		 * アラビア文字の形態を判定.
		 * 
		 * @param pCheckStr 判定対象の文字列
		 * @param pCheckPos 判定対象の文字位置
		 * @param prevCharIsArabicForm 1文字手前がアラビア文字か？true:はい,:false:いいえ
		 * @return アラビア文字の形態のインデックス番号 ISOLATED,FINAL,MEDIAL,INITIAL
		 */
		private static int getArabicLetterFormIndex(String pCheckStr, int pCheckPos, boolean prevCharIsArabicForm) 
		{
			int formIndex = 0;
			boolean sucCharIsArabicForm = isArabicFormCode(getNextChar(pCheckStr, pCheckPos));
			
			if(prevCharIsArabicForm)
			{
				if(sucCharIsArabicForm)
					formIndex = ARABIC_FORM_INDEX_MEDIAL;
				else
					formIndex = ARABIC_FORM_INDEX_FINAL;
			}
			else
			{
				if(sucCharIsArabicForm)
					formIndex = ARABIC_FORM_INDEX_INITIAL;
				else
					formIndex = ARABIC_FORM_INDEX_ISOLATED;
			}	
				
			return formIndex;
		}

		/**
 		 * 文字種類を取得.
		 * 
		 * @param pCP864Code 判定対象のByte
		 * @return 文字種類(テーブルにない場合はCNTL)
		 */
		private static CP864Type getCP864Type(byte pCP864Code)
		{
			CP864Type retType = CP864TypeTable.get(pCP864Code);
			
			if(retType == null)
				retType = CP864Type.CNTL;
			
			return retType;
		}
		
		/**
 		 * 括弧の向きを反転.
		 * 
		 * @param pCP864Type 判定対象のByte
		 * @return 判定結果のByte
		 */
		 private static byte swapParen(byte pCP864Type) {
		        final byte res ;
		        switch(pCP864Type) {
		        case (byte) 0x28:        /*   ( */
		            res = (byte) 0x29;   /*   ) */
		            break;
		        case (byte) 0x29:        /*   ) */
		            res = (byte) 0x28;   /*   ( */
		            break;
		        case (byte) 0x5b:        /*   [ */
		            res = (byte) 0x5d;   /*   ] */
		            break;
		        case (byte) 0x5d:        /*   ] */
		            res = (byte) 0x5b;   /*   [ */
		            break;
		        case (byte) 0x7b:        /*   { */
		            res = (byte) 0x7d;   /*   } */
		            break;
		        case (byte) 0x7d:        /*   } */
		            res = (byte) 0x7b;   /*   { */
		            break;
		        case (byte) 0x3c:        /*   < */
		            res = (byte) 0x3e;   /*   > */
		            break;
		        case (byte) 0x3e:        /*   > */
		            res = (byte) 0x3c;   /*   < */
		            break;
		        case (byte) 0x97:
		            res = (byte) 0x98;
		            break;
		        case (byte) 0x98:
		            res = (byte) 0x97;
		            break;
		        default:
		            res = pCP864Type;
		            break;
		        }
		        return res;
		    }		
		    
		/**
		 * 文字列のアラビア文字コード変換.
		 * 
		 * @param pSrcStr 変換する文字列
		 * @return CP864コードの文字列
		 */
		public static byte[] UTF8toCP864Bytes(String pSrcStr)
		{
			ByteBuffer bb = ByteBuffer.allocate(pSrcStr.length() * 2);
			byte tmpConvertByte = 0;
			boolean prevCharIsCasioArabicCode = false;
			boolean prevCharIsExceptionCode = false;

			for(int i = 0; i < pSrcStr.length(); i++)
			{
				char checkCode = pSrcStr.charAt(i);
				
				try
				{
					
					if(isCasioArabicConvertCode(checkCode))
					{	
						if(isArabicFormCode(checkCode))
						{ 	
							char sucCode = getNextChar(pSrcStr, i); 	
							if(isArabicLigatureCode(checkCode, sucCode))
							{
								i++;
								int letterFormIndex = getArabicLetterFormIndex(pSrcStr, i, prevCharIsCasioArabicCode);
								List<Character> keyCodes = new ArrayList<>();
								keyCodes.add(checkCode);
								keyCodes.add(sucCode);
								tmpConvertByte = CP864LigTbl.get(keyCodes)[letterFormIndex];
							}
							else if(CP864SplitTbl.containsKey(checkCode))
							{
								int letterFormIndex = getArabicLetterFormIndex(pSrcStr, i, prevCharIsCasioArabicCode);
								if(letterFormIndex == ARABIC_FORM_INDEX_ISOLATED
								 || letterFormIndex == ARABIC_FORM_INDEX_FINAL)
								{
									bb.put(CP864SplitTbl.get(checkCode)[letterFormIndex]);
									continue;
								}
								else
								{
									letterFormIndex = getArabicLetterFormIndex(pSrcStr, i, prevCharIsCasioArabicCode);
									tmpConvertByte = CP864BaseTbl.get(checkCode)[letterFormIndex];
								}
							}
							else if(prevCharIsExceptionCode
								 && CP864ExceptionTbl.containsKey(checkCode))
							{
								int letterFormIndex = getArabicLetterFormIndex(pSrcStr, i, prevCharIsCasioArabicCode);
								tmpConvertByte = CP864ExceptionTbl.get(checkCode)[letterFormIndex];
							}
							else if(CP864BaseTbl.containsKey(checkCode))
							{
								int letterFormIndex = getArabicLetterFormIndex(pSrcStr, i, prevCharIsCasioArabicCode);
								tmpConvertByte = CP864BaseTbl.get(checkCode)[letterFormIndex];
							}
							else
								tmpConvertByte = 0x20; // スペース
						}
						else
						{
							if(CP864SplitTbl.containsKey(checkCode))
							{	
								int letterFormIndex = getArabicLetterFormIndex(pSrcStr, i, prevCharIsCasioArabicCode);
								bb.put(CP864SplitTbl.get(checkCode)[letterFormIndex]);
								continue;
							}
							else if(prevCharIsExceptionCode
								 && CP864ExceptionTbl.containsKey(checkCode))
							{
								int letterFormIndex = getArabicLetterFormIndex(pSrcStr, i, prevCharIsCasioArabicCode);
								tmpConvertByte = CP864ExceptionTbl.get(checkCode)[letterFormIndex];
							}
							else if(CP864BaseTbl.containsKey(checkCode))
							{
								int letterFormIndex = getArabicLetterFormIndex(pSrcStr, i, prevCharIsCasioArabicCode);
								tmpConvertByte = CP864BaseTbl.get(checkCode)[letterFormIndex];
							}
							else
							{
								String tmpChar = pSrcStr.substring(i, i);
								bb.put(tmpChar.getBytes(""));
								continue;
							}
						}
					} 
					else
					{
						String tmpChar = String.valueOf(checkCode);
						bb.put(tmpChar.getBytes(""));
						continue;
					}
					
					bb.put(tmpConvertByte);
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				finally {
				    prevCharIsCasioArabicCode = isArabicFormCode(checkCode);
				    prevCharIsExceptionCode = CP864ExceptionKeySet.contains(checkCode);
				}
			}
			
			((Buffer) bb).flip();
			
            byte[] convertedBytes = new byte[bb.limit()];

			int i = 0;
            while(bb.hasRemaining()) {
                convertedBytes[i] = bb.get();
                i++;
            }
            
            convertedBytes = convertRTLArabic(convertedBytes);
            
            return convertedBytes;
		}	
		
		/**
		 * 文字列方向の合わせ込み.
		 * 
		 * @param pSrcBytes 対象文字列
		 * @return Casioコードの文字列
		 */
		
		private static byte[] convertRTLArabic(byte[] pSrcBytes) {
			byte[] retData = new byte[pSrcBytes.length];
			ByteBuffer bb = ByteBuffer.allocate(pSrcBytes.length); 

	        final CP864CodeStatus curS = new CP864CodeStatus() ;
	        final CP864CodeStatus txtS = new CP864CodeStatus() ;
	        final CP864CodeStatus peek = new CP864CodeStatus() ;
	        final CP864CodeStatus topS = new CP864CodeStatus() ;

	        int endPos = 0;
			int startPos = pSrcBytes.length;
			for(int i = 0; i < pSrcBytes.length; i++)
			{
				curS.type = getCP864Type(pSrcBytes[i]);
				switch(curS.type) {
				case ARAB:
					curS.treatAsArabic = true;
					break;
				case MARK:
					peek.treatAsArabic = false;
					// 後続のアラビア文字・英字を探す
					for(int j = i + 1; j < pSrcBytes.length; j++) //次の文字を見にいく
					{
						//文字種別を判定
						peek.type = getCP864Type(pSrcBytes[j]);
						if (peek.type == CP864Type.ARAB || peek.type == CP864Type.ENG) {
							break; // ループを抜ける
						}
					}

					//カレント文字を調べる カレント=0は先頭
					if (i == 0) {
						peek.treatAsArabic = peek.type == CP864Type.ARAB;
						curS.copy(peek);
					} else {
						//カレント文字の後ろがアラビア文字か
						switch (peek.type) {
						case ARAB:
							peek.treatAsArabic = true;
							break;
						case ENG:
							peek.treatAsArabic = false;
							break;
						default:
							//後続にアラビア文字も英字もない場合は先頭文字の状態に従う
							peek.treatAsArabic = txtS.treatAsArabic;
							break;
						}
						if (peek.treatAsArabic == topS.treatAsArabic) {
							curS.copy(topS);
						} else {
							curS.copy(txtS);
						}
					}
					curS.type = CP864Type.MARK;
					break;
				default:
					curS.treatAsArabic = false;
					break;
				}
				
				
				//先頭文字の状態で書き込み方向を決める
				if (i == 0) //初期化 先頭の文字
				{
					txtS.copy(curS); //スタート時点の状態を保持
					topS.copy(curS); //直前の文字の状態を保持

					if (txtS.treatAsArabic) {
						startPos = pSrcBytes.length;
					} else {
						startPos = 0;
					}
					endPos = startPos;
				}
				// カレント文字が変化なし
				byte outdat = 0;

				if (curS.treatAsArabic == topS.treatAsArabic) 
			    {
					if (curS.treatAsArabic) // アラビア文字なら括弧を反転
					{
						outdat = swapParen(pSrcBytes[i]);
					} else {
						outdat = pSrcBytes[i];
					}
				} else {
					boolean istArabic = topS.treatAsArabic;
					((Buffer) bb).flip();
					if (istArabic) // 直前までがアラビア文字のとき
					{
						if (txtS.treatAsArabic) {
							while (bb.hasRemaining()) {
								retData[--startPos] = bb.get();
							}
						} else {
							byte[] dat = new byte[bb.limit()];
							for (int j = bb.limit() - 1; bb.hasRemaining(); j--) {
								dat[j] = bb.get();
							}
							for (int j = 0; j < dat.length; j++) {
								retData[endPos] = dat[j];
								endPos++;
							}
						}
						((Buffer) bb).clear();
						outdat = pSrcBytes[i];
					} else {
						if (txtS.treatAsArabic) {
							byte[] dat = new byte[bb.limit()];
							for (int j = bb.limit() - 1; bb.hasRemaining(); j--) {
								dat[j] = bb.get();
							}

							for (int j = 0; j < dat.length; j++) {
								retData[--startPos] = dat[j];
							}
						} else {
							while (bb.hasRemaining()) {
								retData[endPos] = bb.get();
								endPos++;
							}
						}
						((Buffer) bb).clear();
						// バッファをクリア
						outdat = pSrcBytes[i];
					}
				}
	    	
				bb.put(outdat);

				topS.copy(curS); // 参照基点の文字をカレント文字に

			}
			
			((Buffer) bb).flip();
			
			if (bb.hasRemaining()) 
			{
				if (topS.treatAsArabic) {
					if (txtS.treatAsArabic) {
						while (bb.hasRemaining()) {
							retData[--startPos] = bb.get();
						}
					} else {
						byte[] dat = new byte[bb.limit()];
						for (int j = bb.limit() - 1; bb.hasRemaining(); j--) {
							dat[j] = bb.get();
						}
						for (int j = 0; j < dat.length; j++) {
							retData[endPos] = dat[j];
							endPos++;
						}
					}
				} else {
					if (txtS.treatAsArabic) {
						byte[] dat = new byte[bb.limit()];
						for (int j = bb.limit() - 1; bb.hasRemaining(); j--) {
							dat[j] = bb.get();
						}
						for (int j = 0; j < dat.length; j++) {
							retData[--startPos] = dat[j];
						}
					} else {
						while (bb.hasRemaining()) {
							retData[endPos] = bb.get();
							endPos++;
						}
					}
				}
				((Buffer) bb).clear();
			}

			return retData;
	    }
	}
	
	/**
	 * 文字コードの種類.
	 */
	private enum ChangeCode {
		// 無変換
		NON, 
		// PC858変換
		PC858, 
		// GB2312変換
		GB2312,
		// BIG5変換
		BIG5,
		// TIS620変換
		TIS620,		
		// SJIS変換
		SJIS,
		// CP864変換
		CP864		
	}

	/**
	 * 現在の文字コード保存変数
	 */
	private String mCharsetName = "ISO-8859-1";
	/**
	 * 変換処理指定変数
	 */
	private ChangeCode mChangeCode = ChangeCode.NON;

	/**
	 * コンストラクタ 文字列のバイト変換
	 * @param pCharsetName 文字コード変換文字列
	 */
	public Encoding(String pCharsetName) {
		mCharsetName = pCharsetName;
	}

	/**
	 * 文字コード変換 UTF8 to BIG5
	 * @param pSrcStr 変換する文字列
	 * @return 変換文字列
	 */
	public static String UTF8toBIG5(String pSrcStr) {
		StringBuilder sb = new StringBuilder(pSrcStr);

		for (int i = 0; i < pSrcStr.length(); i++) {
			char ch = sb.charAt(i);
			Character replaceCh = BIG5TBL.get(ch);
			if (replaceCh != null) {
				sb.setCharAt(i, replaceCh);
			}
		}

		return sb.toString();
	}

	/**
	 * 文字コード変換 UTF8 to GB2312
	 * 
	 * @param pSrcStr 変換する文字列
	 * @return 変換文字列
	 */
	public static String UTF8toGB2312(String pSrcStr) {
		StringBuilder sb = new StringBuilder(pSrcStr);

		for (int i = 0; i < pSrcStr.length(); i++) {
			char ch = sb.charAt(i);
			Character replaceCh = GB2312TBL.get(ch);
			if (replaceCh != null) {
				sb.setCharAt(i, replaceCh);
			}
		}

		return sb.toString();
	}

	/**
	 * 文字コード変換 UTF8 to PC858
	 * @param pSrcStr 変換する文字列
	 * @return 変換文字列
	 */
	public static String UTF8toPC858(String pSrcStr) {
		StringBuilder sb = new StringBuilder(pSrcStr);

		for (int i = 0; i < pSrcStr.length(); i++) {
			char ch = sb.charAt(i);
			Character replaceCh = PC858TBL.get(ch);
			if (replaceCh != null) {
				sb.setCharAt(i, replaceCh);
			}
		}

		return sb.toString();
	}

	/**
	 * 文字コード変換 UTF8 to SJIS
	 * 
	 * @param pSrcStr 変換する文字列
	 * @return 変換文字列
	 */
	public static String UTF8toSJIS(String pSrcStr) {
		StringBuilder sb = new StringBuilder(pSrcStr);

		for (int i = 0; i < pSrcStr.length(); i++) {
			char ch = sb.charAt(i);
			Character replaceCh = SJISTBL.get(ch);
			if (replaceCh != null) {
				sb.setCharAt(i, replaceCh);
			}
		}

		return sb.toString();
	}	
	
	/**
	 * 文字コード変換 UTF8 to TIS620
	 * 
	 * @param pSrcStr 変換する文字列
	 * @return 変換文字列
	 */
	public static String UTF8toTIS620(String pSrcStr) {
		StringBuilder sb = new StringBuilder(pSrcStr);

		for (int i = 0; i < pSrcStr.length(); i++) {
			char ch = sb.charAt(i);
			Character replaceCh = TIS620TBL.get(ch);
			if (replaceCh != null) {
				sb.setCharAt(i, replaceCh);
			}
		}

		return sb.toString();
	}		

	/**
	 * 文字列のバイト変換
	 * @param pStr 変換する文字列
	 * @param pCharsetName 文字コード指定文字列
	 * @return 変換バイトデータ
	 */
	public static byte[] getConvertedBytes(String pStr, String pCharsetName) {
		byte[] data = {};

		try {
			String retStr = pStr;
			if (pCharsetName.equals("ISO-8859-1")) {
				retStr = UTF8toPC858(retStr);
			} else if (pCharsetName == "") {
				retStr = UTF8toGB2312(retStr);
			} else if (pCharsetName == "") {
				retStr = UTF8toBIG5(retStr);
			} else if (pCharsetName == "") {
				retStr = UTF8toTIS620(retStr);
			} else if (pCharsetName == "") {
				retStr = UTF8toSJIS(retStr);
			} else if (pCharsetName == "") {
				return ArabicEncoder.UTF8toCP864Bytes(retStr);
			}
			data = retStr.getBytes(pCharsetName);
		} catch (UnsupportedEncodingException ioe) {
			Log.e("Encoding", "UnsupportedEncodingException");
		}

		return data;
	}

	/**
	 * 文字列の文字数取得
	 *
	 * @param pString:変換PrintString
	 * @param pCharsetName 文字コード
	 * @return 文字数
	 */
	public static int getConvertedLength(String pString, String pCharsetName) {
		final byte[] data = getConvertedBytes(pString, pCharsetName);
		int length;

		if(pCharsetName.equals("")){
			// 文字数に数えないバイト
			HashSet<Byte> skipBytes = new HashSet<>() {{
				add((byte) 0xD8);
				add((byte) 0xD9);
				add((byte) 0xD1);
				add((byte) 0xD4);
				add((byte) 0xD5);
				add((byte) 0xD6);
				add((byte) 0xD7);
				add((byte) 0xE8);
				add((byte) 0xE9);
				add((byte) 0xEA);
				add((byte) 0xEB);
				add((byte) 0xE7);
				add((byte) 0xEC);
			}};
			// 初期値:0
			length = 0;

			for (int i = 0; i < data.length; i++) {
				if (!skipBytes.contains(data[i])) {
					length++;
				}
			}
		}
		else {
			length = data.length;
		}

		return length;
	}

	/**
	 * 文字列のバイト取得
	 * @param pStr 文字列
	 * @return バイトデータ
	 */
	public byte[] getBytes(String pStr) {
		byte[] data = {};
		try {
			String retStr = pStr;
			if (mChangeCode == ChangeCode.PC858) {
				retStr = UTF8toPC858(retStr);
			} else if (mChangeCode == ChangeCode.GB2312) {
				retStr = UTF8toGB2312(retStr);
			} else if (mChangeCode == ChangeCode.BIG5) {
				retStr = UTF8toBIG5(retStr);
			} else if (mChangeCode == ChangeCode.TIS620) {
				retStr = UTF8toTIS620(retStr);
			} else if (mChangeCode == ChangeCode.SJIS) {
				retStr = UTF8toSJIS(retStr);
			} else if (mChangeCode == ChangeCode.CP864) {
				return ArabicEncoder.UTF8toCP864Bytes(retStr);
			}

			data = retStr.getBytes(mCharsetName);
		} catch (UnsupportedEncodingException ioe) {
			Log.e(getClass().getSimpleName(), "UnsupportedEncodingException");
		}
		return data;
	}

	/**
	 * 文字コード指定取得
	 * @return 文字コード指定文字列
	 */
	public String getCharsetName() {
		return mCharsetName;
	}

	/**
	 * BIG5文字へ変換するかの切り替え
	 * @param pIsBIG5 true:変換する false:変換しない
	 */
	public void setBIG5(boolean pIsBIG5) {
		mChangeCode = pIsBIG5 ? ChangeCode.BIG5 : ChangeCode.NON;
	}

	/**
	 * CP864文字へ変換するかの切り替え
	 * @param pIsCP864 true:変換する false:変換しない
	 */
	public void setCP864(boolean pIsCP864) {
		mChangeCode = pIsCP864 ? ChangeCode.CP864 : ChangeCode.NON;
	}
	
	/**
	 * GB2312文字へ変換するかの切り替え
	 * @param pIsGB2312 true:変換する false:変換しない
	 */
	public void setGB2312(boolean pIsGB2312) {
		mChangeCode = pIsGB2312 ? ChangeCode.GB2312 : ChangeCode.NON;
	}

	/**
	 * PC858文字へ変換するかの切り替え
	 * @param pIsPC858 true:変換する false:変換しない
	 */
	public void setPC858(boolean pIsPC858) {
		mChangeCode = pIsPC858 ? ChangeCode.PC858 : ChangeCode.NON;
	}

	/**
	 * SJIS文字へ変換するかの切り替え
	 * @param pIsSJIS true:変換する false:変換しない
	 */
	public void setSJIS(boolean pIsSJIS) {
		mChangeCode = pIsSJIS ? ChangeCode.SJIS : ChangeCode.NON;
	}	
	
	/**
	 * TIS620文字へ変換するかの切り替え
	 * @param pIsTIS620 true:変換する false:変換しない
	 */
	public void setTIS620(boolean pIsTIS620) {
		mChangeCode = pIsTIS620 ? ChangeCode.TIS620 : ChangeCode.NON;
	}		
}
