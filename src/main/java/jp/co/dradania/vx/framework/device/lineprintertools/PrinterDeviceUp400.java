/*
 * Drives a small printer over either a serial port (through SerialCom) or a TCP socket: the
 * constructor picks the transport, and every public operation is forwarded to it. Fields inherited
 * from the base class join the outer class to both transports. initCmd reads mCodeType, mLineChars
 * and mWidth to build the setup command sequence, and the transports record their last failure in
 * mLastError. write, init and setImage need a prior successful open, which sends a short reset;
 * init then sends the full setup, and close releases the port or socket. Status is read by sending
 * DLE EOT n requests and mapping bits of the first reply byte to negative codes, with 0 meaning
 * ready.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import jp.co.dradania.vx.framework.device.SerialCom;

/**
 * 小型プリンタ用デバイス接続クラス
 */
public class PrinterDeviceUp400 extends LinePrinterDeviceBase {

	/**
	 * DLE and EOT prefix the real-time status requests; ESC, GS and FS prefix the setup commands
	 * built in initCmd and openInit.
	 */
	private static final byte DLE = (byte)0x10;
	private static final byte EOT = (byte)0x04;
	private static final byte ESC = (byte)0x1b;
	private static final byte GS = (byte)0x1d;
	private static final byte FS = (byte)0x1c;

	/**
	 * Only the constructors assign this, so the transport stays fixed for the object's lifetime
	 * and every public method below delegates to it.
	 */
	private DeviceInterface deviceIf;

	/**
	 * コンストラクタ
	 * @param pPort ポート番号
	 * @param pBaudRate 通信速度
	 * @param pBitLen データビット長
	 * @param pParityBit パリティビット
	 * @param pStopBit ストップビット
	 * @param pFlowCntl フロー制御
	 */
	public PrinterDeviceUp400(int pPort, int pBaudRate, int pBitLen, int pParityBit, int pStopBit, int pFlowCntl)  {
		// Only stores the line settings; the port is not opened until open() is called.
		deviceIf = new SerialInterface(pPort, pBaudRate, pBitLen, pParityBit, pStopBit, pFlowCntl);
		initMember();
	}

	/**
	 * コンストラクタ
	 * @param pIp IP アドレス
	 * @param pPort ポート番号
	 */
	public PrinterDeviceUp400(InetAddress pIp, int pPort) {
		// Only stores the address; LanInterface.open creates and connects the socket.
		deviceIf = new LanInterface(pIp, pPort);
		initMember();
	}

	/**
	 * メンバの初期化
	 */
	private void initMember() {
		mFeedLines = 5;
		// Two column counts are kept, 44 and 64; initCmd centres the margin using mLineChars[0]
		// only.
		mLineChars = new int[2];
		mLineChars[0] = 44;
		mLineChars[1] = 64;
	}

	@Override
	public LinePrinterConvertBase getConverter() {
		// A converter already cached in mLinePrinterConvert is reused; otherwise a new one is
		// built on each call, because this method does not store it back.
		LinePrinterConvertBase converter = mLinePrinterConvert;
		if (converter == null) {
			String charsetName;

			// 文字コード指定による文字コード選択
			switch (mCodeType) {
				case CODETYPE_CHINESE:	// 中国
					charsetName = "GB2312";
					break;

				case CODETYPE_TAIWANESE:		// 台湾
					charsetName = "BIG5";
					break;

				case CODETYPE_JAPANESE:      // 日本
					charsetName = "MS932";
					break;

				case CODETYPE_THAI:		// タイ語
					charsetName = "TIS620";
					break;

				case CODETYPE_ARABIC:		// アラビア語
					charsetName = "CP864";
					break;

				// Any code type not listed above falls back to ISO-8859-1, which is a single-byte
				// charset.
				default:
					charsetName = "ISO-8859-1";
					break;
			}

			converter = new ConvertUp400(charsetName);
		}

		return converter;
	}

	@Override
	public int[] getLineChars() {
        // Returns the internal array itself, so a caller that changes an element also changes the
        // widths initCmd uses.
        return mLineChars;
    }

	/**
	 * ステータス取得
	 * @return 0(正常) またはSDKエラーコード
	 */
	@Override
	public int getStatus() {
		return deviceIf.getStatus();
	}

	/**
	 * プリンタ初期化
	 * @throws IOException
	 */
	@Override
	public void init() throws IOException {
		// Sends the full setup from initCmd through the transport's write; it throws IOException
		// if open has not succeeded.
		deviceIf.init();
	}

	/**
	 * デバイスオープン
	 * @return 0(正常) またはSDKエラーコード
	 */
	@Override
	public int open() {
		return deviceIf.open();
	}

	/**
	 * 画像印刷
	 * @param pImage 印刷する画像のビットマップイメージ
	 * @return 0(正常) またはSDKエラーコード
	 */
	@Override
	public int setImage(byte[] pImage) {
		return deviceIf.setImage(pImage);
	}

	/**
	 * 文字データ書込み
	 * @param printData 印刷対象文字列のコード変換後のbyte配列
	 * @throws IOException
	 */
	@Override
	public void write(byte[] printData) throws IOException {
		deviceIf.write(printData);
	}

	/**
	 * デバイスクローズ
	 * @return 0(正常) またはSDKエラーコード
	 */
	@Override
	public int close() {
		return deviceIf.close();
	}


	/**
	 * Transport abstraction shared by the serial and LAN paths; initCmd lives here because both
	 * send the same setup bytes and read the same outer fields.
	 */
	private abstract class DeviceInterface {
		/**
		 * 初期化コマンド作成
		 * @return InitCmd
		 */
		protected byte[] initCmd() {
			// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each call below emits
			// exactly one byte, including values such as 0xff or mLeftMargin % 256.
			ByteArrayOutputStream initBytes = new ByteArrayOutputStream();
			// ESC @ comes first, so every later setting starts from the printer's reset state.
			initBytes.write(ESC);
			initBytes.write(0x40); // @ Initialize

			// Set Imaging resolution.(actual printer width dots, overlay copy available)
			initBytes.write(GS);
			initBytes.write(0x50); // P
			initBytes.write(0x00); // Horizontal motion units ( 1/360 inch)
			initBytes.write(0x00); // Vertical motion units ( 1/360 inch)

			// Rotate 270degrees
			initBytes.write(GS);
			initBytes.write(0x61); // a
			initBytes.write(0x00);

			// Only the Chinese and Taiwanese branch replaces this value with 0x26. Every path then
			// ends with one FS command using kanjiMode, which means Japanese, Thai, Arabic and the
			// default path all send FS 0x2e.
			int kanjiMode = 0x2e; // .  Cancel Kanji mode

			// Set character code and Set international character set
			if ((mCodeType == CodeType.CODETYPE_CHINESE) || (mCodeType == CodeType.CODETYPE_TAIWANESE)) {
				initBytes.write(ESC);
				initBytes.write(0x52); // R
				initBytes.write(0x00);	//	国際キャラクタセット指定：USA
				initBytes.write(ESC);
				initBytes.write(0x74); // t
				initBytes.write(0x13);	//	漢字印字半角モード字形指定：テフリック
				initBytes.write(FS);
				initBytes.write(0x43); // C
				initBytes.write(0x00);
				kanjiMode = 0x26; // &  Select Kanji mode
			}
			else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
				initBytes.write(ESC);
				initBytes.write(0x52); // R
				initBytes.write(0x08);	//	国際キャラクタセット指定：JAPAN
				initBytes.write(ESC);
				initBytes.write(0x74); // t
				initBytes.write(0x01);	//	漢字印字半角モード字形指定：ビットマップ
				initBytes.write(FS);
				initBytes.write(0x43); // C
				initBytes.write(0x01);
			}
			else if (mCodeType == CodeType.CODETYPE_THAI) {
				initBytes.write(ESC);
				initBytes.write(0x52); // R
				initBytes.write(0x00);	//	国際キャラクタセット指定：USA
				initBytes.write(ESC);
				initBytes.write(0x74); // t
				initBytes.write(0x1a);	//	漢字印字半角モード字形指定：UTF-8
			}
			else if (mCodeType == CodeType.CODETYPE_ARABIC) {
				initBytes.write(ESC);
				initBytes.write(0x52); // R
				initBytes.write(0x00);	//	国際キャラクタセット指定：USA
				initBytes.write(ESC);
				initBytes.write(0x74); // t
				initBytes.write(0x32);	//	UTF-8
			}
			else {
				initBytes.write(ESC);
				initBytes.write(0x52); // R
				initBytes.write(0x00);	//	国際キャラクタセット指定：USA
				initBytes.write(ESC);
				initBytes.write(0x74); // t
				initBytes.write(0x13);	//	漢字印字半角モード字形指定：グラフィックスキャラクタ
			}

			initBytes.write(FS);
			initBytes.write(kanjiMode);

			// Set character size
			initBytes.write(GS);
			initBytes.write(0x21); // !
			initBytes.write(0x00); // 半角文字サイズ,全角文字サイズ ともに ×1

			// Select font
			initBytes.write(ESC);
			initBytes.write(0x45); // E
			initBytes.write(0x00); // Default font

			// Set print density
			initBytes.write(ESC);
			initBytes.write(0x2d); // -
			initBytes.write(0x00); // 標準の印字濃度指定

			// Set high-density skip (D2-D0:0 -> 方向指定:縦 / D3:0 -> 高密度スキップモー ド:CR毎に改行を実行 / 油分厚紙未使用:0)
			initBytes.write(GS);
			initBytes.write(0x42); // B
			initBytes.write(0x00);

			// print left margin
			mLeftMargin = 0;
			// A margin is used only when both values are non-zero and the narrow column count
			// exceeds mWidth. For example, 44 columns and mWidth 40 give (44-40)/2 = 2 columns,
			// times 13 = 26 units. With mWidth 41, integer division gives 1 column, or 13 units.
			// With mWidth of 44 or more, the margin stays 0.
			if ((mLineChars[0] != 0) && (mWidth != 0) && (mLineChars[0] > mWidth)) {
				mLeftMargin = (mLineChars[0] - mWidth) / 2;
				// Each padding column is counted as 13 motion units before the value is sent.
				mLeftMargin *= 13;  // cpi = (1/180) inch(Pitch is 1/180 inch)
			}

			// GS L takes the margin as a low byte, then a high byte. For example, 26 is sent as
			// 26,0 and 300 as 44,1.
			initBytes.write(GS);
			initBytes.write(0x4c);// L
			if (mLeftMargin <= 0) {
				initBytes.write(0x00); // 0 dot fixed
				initBytes.write(0x00); // (mLeftMargin / 256)
			} else {
				// Values of 65535 and above are clamped to 0xff,0xff, the largest value two bytes
				// can carry.
				if (65535 <= mLeftMargin) {
					initBytes.write(0xff); // 65535 dot fixed
					initBytes.write(0xff); // mLeftMargin / 256;
				} else {
					// 0－65534 dot fixed
					initBytes.write(mLeftMargin % 256); // mLeftMargin % 256
					initBytes.write(mLeftMargin / 256);
				}
			}

			// コンデンス
			initBytes.write(ESC);
			initBytes.write(0x4D); // M(03H :1 解像度＝1/202.8 インチ)
			initBytes.write(0x00);

			// Only builds the bytes; each transport's init sends them through its own write, so
			// they get the same status checks and chunking as print data.
			return initBytes.toByteArray();
		}

		/**
		 * ステータス取得
		 * @return 0(正常) またはSDKエラーコード
		 */
		public abstract int getStatus();

		/**
		 * プリンタ初期化
		 * @throws IOException
		 */
		public abstract void init() throws IOException;

		/**
		 * デバイスオープン
		 * @return 0(正常) またはSDKエラーコード
		 */
		public abstract int open();

		/**
		 * 画像印刷
		 * @param pImage 印刷する画像のビットマップイメージ
		 * @return 0(正常) またはSDKエラーコード
		 */
		public abstract int setImage(byte[] pImage);

		/**
		 * 文字データ書込み
		 * @param printData 印刷対象文字列のコード変換後のbyte配列
		 * @throws IOException
		 */
		public abstract void write(byte[] printData) throws IOException;

		/**
		 * デバイスクローズ
		 * @return 0(正常) またはSDKエラーコード
		 */
		public abstract int close();

	}

	/**
	 * Serial transport over SerialCom. mCom is non-null only between a successful open and close,
	 * and every status query and write uses it without reopening.
	 */
	private class SerialInterface extends DeviceInterface {
		private final String LOG_TAG = "PrinterDeviceUp400.Serial";
		private static final int TIMEOUT_SLEEPTIME = 5;			//!< タイムアウトリトライスリープ時間
		/**
		 * 200 retries with a 5 ms sleep bound each polling loop below to about one second, plus
		 * the time spent inside each SerialCom call.
		 */
		private static final int TIMEOUT_MAXCNT = 200;	//!< タイムアウトリトライ最大回数 1秒

		public int mPort;
		public int mBaudRate;
		public int mBitLen;
		public int mParityBit;
		public int mStopBit;
		public int mFlowCntl;
		public SerialCom mCom;

		public SerialInterface(int pPort, int pBaudRate, int pBitLen, int pParityBit, int pStopBit, int pFlowCntl)  {
			mPort = pPort;
			mBaudRate = pBaudRate;
			mBitLen = pBitLen;
			mParityBit = pParityBit;
			mStopBit = pStopBit;
			mFlowCntl = pFlowCntl;
		}
		
		/**
		 * A fresh SerialCom is created on each open, so reopening after close never reuses an
		 * instance that has been shut down.
		 */
		private SerialCom getDeviceInstance() {
			return new SerialCom();
		}
		
		/**
		 * Sends only a reset and GS a 0, not the full setup from initCmd; returns writeData's
		 * code, where 0 means success.
		 */
		private int openInit() {
			ByteArrayOutputStream initBytes = new ByteArrayOutputStream();
			initBytes.write(ESC);
			initBytes.write(0x40); // @ Initialize

			// Rotate 270degrees
			initBytes.write(GS);
			initBytes.write(0x61); // a
			initBytes.write(0x00);

			byte[] initCmd = initBytes.toByteArray();
			int ret = mCom.writeData(initCmd, initCmd.length);
			if (ret != 0) {
				Log.e(LOG_TAG, "writeData() error " + ret);
			}

			return ret;
		}

		@Override
		public int close() {
			if (mCom == null) {
				// -2 is the code the whole class uses for "not open".
				return -2;
			}

			int result = 0;
        	int tmpResult;

        	// RTS OFF
			tmpResult = mCom.setControl(0);
        	if (tmpResult != 0) {
        		Log.e(LOG_TAG, "setControl() error " + tmpResult);
        		result = tmpResult;
        	}

        	// COM切断
        	mCom.disconnectCom();

        	tmpResult = mCom.close();
        	if ((tmpResult != 0) && (result != 0)) {
        		result = tmpResult;
        	}
        	// Cleared even if close reported an error, so later calls treat the device as not open
        	// and get -2.
        	mCom = null;
        	
        	return result;
		}

		protected int getErrorStatus() {
			if (mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

	        // Sends DLE EOT 3 and then polls for the single reply, the same pattern the other
	        // three status queries follow.
	        ByteArrayOutputStream getStatusBytes = new ByteArrayOutputStream();

	        // recover from error 			(DLE EOT 3)
	        getStatusBytes.write(DLE);
	        getStatusBytes.write(EOT);
	        getStatusBytes.write((byte)0x03);

			byte[] getStatusCmd = getStatusBytes.toByteArray();

			// A failed write returns SerialCom's code at once, without waiting for a reply.
			int ret = mCom.writeData(getStatusCmd, getStatusCmd.length);
			if (ret != 0) {
				Log.e(LOG_TAG, "writeData() error " + ret);
				return ret;
			}

	        int printerStatus = 0;
	        int tmpResult;
	        int tmpcnt = 0;
			// A positive readData count decodes the reply, a negative count is returned as is, and
			// 0 means nothing has arrived yet, so the loop sleeps and retries, giving -109 after
			// TIMEOUT_MAXCNT empty polls.
			for (;;) {
    	    	// A new 10-byte buffer is used on each poll, but only resData[0] is examined.
    	    	byte[] resData = new byte[10];
		        tmpResult = mCom.readData(resData);
	            if (tmpResult > 0) {
	            	// Bits are tested in the order 0x08, 0x20, 0x40, so the first match wins. For
	            	// example, 0x48 gives -103, not -106, and a byte with none of these bits set
	            	// leaves 0.
	            	if ((resData[0]&(byte)0x08) != (byte)0x00) {
	            		// Auto recover ERROR
	            		printerStatus = -103;
	            	} else if ((resData[0]&(byte)0x20) != (byte)0x00) {
	            		// Auto cutter ERROR
	            		printerStatus = -116;
	            	} else if ((resData[0]&(byte)0x40) != (byte)0x00) {
	            		// Unrecoverable ERROR
	            		printerStatus = -106;
	            	}
	                break;
	            } else if (tmpResult != 0) {
	                printerStatus = tmpResult;
	                break;
	            }
	            if (++tmpcnt >= TIMEOUT_MAXCNT) {
	            	printerStatus = -109;
	            	break;
	            }

				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (InterruptedException e) {
				}
	        }

			return printerStatus;
		}

		protected int getOfflineStatus() {
			if (mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

	        ByteArrayOutputStream getStatusBytes = new ByteArrayOutputStream();

	        // offline printer status (DLE EOT 2)
	        getStatusBytes.write(DLE);
	        getStatusBytes.write(EOT);
	        getStatusBytes.write((byte)0x02);

			byte[] getStatusCmd = getStatusBytes.toByteArray();
			
			int ret = mCom.writeData(getStatusCmd, getStatusCmd.length);
			if (ret != 0) {
				Log.e(LOG_TAG, "writeData() error " + ret);
				return ret;
			}

	        int printerStatus = 0;
	        int tmpResult;
	        int tmpcnt = 0;
			for (;;) {
    	    	byte[] resData = new byte[10];
		        tmpResult = mCom.readData(resData);
	            if (tmpResult > 0) {
	            	// Priority order is 0x08 → -112, 0x04 → -108, 0x20 → -104, 0x40 → -117. For
	            	// example, 0x24 gives -108 because bit 0x04 is tested before 0x20.
	            	if ((resData[0]&(byte)0x08) != (byte)0x00) {
	                   // Cover cut open
	                   printerStatus = -112;
	            	} else if ((resData[0]&(byte)0x04) != (byte)0x00) {
	                    // Paper not ERROR
	                    printerStatus = -108;
	            	} else if ((resData[0]&(byte)0x20) != (byte)0x00) {
	                    // Paper ERROR
	                    printerStatus = -104;
	            	} else if ((resData[0]&(byte)0x40) != (byte)0x00) {
	                    // Printer OFF ERROR
	                    printerStatus = -117;
	                }

	                break;
	            } else if (tmpResult != 0) {
	                printerStatus = tmpResult;
	                break;
	            }
	            if (++tmpcnt >= TIMEOUT_MAXCNT) {
	            	printerStatus = -109;
	            	break;
	            }

				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (InterruptedException e) {
				}
	        }

			return printerStatus;
		}

		protected int getPaperStatus() {
			if (mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

	        ByteArrayOutputStream getStatusBytes = new ByteArrayOutputStream();

	        // Paper status (DLE EOT 4)
	        getStatusBytes.write(DLE);
	        getStatusBytes.write(EOT);
	        getStatusBytes.write((byte)0x04);
			byte[] getStatusCmd = getStatusBytes.toByteArray();

			int ret = mCom.writeData(getStatusCmd, getStatusCmd.length);
			if (ret != 0) {
				Log.e(LOG_TAG, "writeData() error " + ret);
				return ret;
			}

	        int printerStatus = 0;
	        int tmpResult;
	        int tmpcnt = 0;
			for (;;) {
    	    	byte[] resData = new byte[10];
		        tmpResult = mCom.readData(resData);
	            if (tmpResult > 0) {
	            	// The mask 0x60 matches if either bit 0x20 or 0x40 is set, giving -103.
	            	// Otherwise, either bit of 0x0C gives -106; for example, 0x04 gives -106 and
	            	// 0x00 leaves 0.
	            	if ((resData[0]&(byte)0x60) != (byte)0x00) {
                        // Auto cutter ERROR
                        printerStatus = -103;
	            	} else if ((resData[0]&(byte)0x0C) != (byte)0x00) {
                        // Paper status ERROR
                        printerStatus = -106;
	                }

	                break;
	            } else if (tmpResult != 0) {
	                printerStatus = tmpResult;
	                break;
	            }
	            if (++tmpcnt >= TIMEOUT_MAXCNT) {
	            	printerStatus = -109;
	            	break;
	            }

				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (InterruptedException e) {
				}
	        }

			return printerStatus;
		}

		protected int getPrinterStatus() {
			if (mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

	        ByteArrayOutputStream getStatusBytes = new ByteArrayOutputStream();

	        // Printer status (DLE EOT 1)
	        getStatusBytes.write(DLE);
	        getStatusBytes.write(EOT);
	        getStatusBytes.write((byte)0x01);

			byte[] getStatusCmd = getStatusBytes.toByteArray();
			
			int ret = mCom.writeData(getStatusCmd, getStatusCmd.length);
			if (ret != 0) {
				Log.e(LOG_TAG, "writeData() error " + ret);
				return ret;
			}

	        int printerStatus = 0;
	        int tmpResult;
	        int tmpcnt = 0;
			for (;;) {
    	    	byte[] resData = new byte[10];
		        tmpResult = mCom.readData(resData);
	            if (tmpResult > 0) {
	            	// Only bit 0x08 is examined, and it triggers the detailed offline checks in
	            	// getStatus.
	            	if ((resData[0]&(byte)0x08) != (byte)0x00) {
                        // Offline
                        printerStatus = -108;
	                }

	                break;
	            } else if (tmpResult != 0) {
	                printerStatus = tmpResult;
	                break;
	            }
	            if (++tmpcnt >= TIMEOUT_MAXCNT) {
	            	printerStatus = -109;
	            	break;
	            }

				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (InterruptedException e) {
				}
	        }

			return printerStatus;
		}

		@Override
		public int getStatus() {
			// Cascade: the printer status comes first, and only -108 leads on to the offline
			// status. Any other non-zero code from getPrinterStatus, such as a -109 timeout or a
			// read error, is returned unchanged.
			if (mCom == null) {
				Log.e(LOG_TAG, "The device is not open.");
				return -2;
			}

			// プリンタステータス取得
			int tmpResult = getPrinterStatus();

			// ステータス判断
	        if (tmpResult == 0) {
	        	// プリンタステータス取得OKの場合
	        	// 即復帰
	        	return tmpResult;
	        } else if (tmpResult == -108) {
	        	// プリンタステータス取得OFFLINEの場合
	        	// プリンタ詳細ステータス取得
	        	tmpResult = getOfflineStatus();
	        	// -117 from the offline query is replaced by whatever getErrorStatus yields, which
	        	// may be -103, -116, -106, a -109 timeout, or 0 if no error bit is set.
	        	if (tmpResult == -117) {
		        	// プリンタ詳細ステータス取得Unrecoverable ERRORの場合
	        		// 自動復旧エラー/自動カッターエラー取得
	        		tmpResult = getErrorStatus();
	        	} else if (tmpResult == -104) {
		        	// プリンタ詳細ステータス取得Paper不良の場合
	        		// 用紙検出ステータス取得
	        		getPaperStatus();
	        		// getPaperStatus still sends its request and reads the reply, but its result
	        		// is discarded and -104 is reported.
	        		tmpResult = -104;
	        	} else if (tmpResult == -112) {
		        	// プリンタ詳細ステータス取得Cover Open不良の場合
	        		tmpResult = -112;
	        	} else {
		        	// Any other offline result, including 0, -108 or a -109 timeout, is reported
		        	// as -108.
		        	tmpResult = -108;
	        	}
	        }

	        // エラーステータス反映
	        return tmpResult;
	    }

		@Override
		public void init() throws IOException {
	        write(initCmd());
		}

		@Override
		public int open() {
			// The port is opened first and then configured; if configuration fails, the port is
			// closed again so it is not left half-open.
			SerialCom conn = getDeviceInstance();
	        int result = 0;
	        int tmpResult;

			// コントローラへのCOMポートをオープン
			result = conn.open(mPort, 1, "localhost");
			if (result != 0) {
				Log.e(LOG_TAG, "open() error " + result);
			} else {
				// COM接続
				result = conn.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
				if (result != 0) {
					conn.close();
				}
			}

	        if (result == 0) {
	    		// mCom is set before the setControl and openInit steps because both use it, and so
	    		// does close() if either step fails.
	    		mCom = conn;
	            // 成功
	        	tmpResult = mCom.setControl(9);
	            if (tmpResult != 0) {
	      			Log.e(LOG_TAG, "setControl() error " + tmpResult);
	            	result = tmpResult;
	            } else {
	            	// プリンタ初期化
	    			result = openInit();
	            }

	            if (result != 0)
	            {
	            	// close() resets mCom to null, so a failed open leaves the device not open;
	            	// the code returned is the first failure, not close's.
	            	close();
	            }
	        }

	        return result;
	    }

		@Override
		public int setImage(byte[] pImage) {
			// An empty image returns 0 without checking the printer status.
			if (pImage.length == 0) {
				return 0;
			}

			int result = 0;

			// The loop body always ends in a return or the break below, so it runs at most once.
			for (;;) {
				// The printer status must be 0 before any byte is sent; if the port is not open,
				// this returns -2.
				result = getStatus();
				if (result != 0) {
			        mLastError = result;
					return mLastError;
				}

				final int SEND_BUFF_MAX = 200;				// 200バイトまでは一括送信可能
				int sendLen;
				int imageIdx = 0;
				while (imageIdx < pImage.length ) {
					int timeoutCnt = 0;
					SerialCom.Status stts[] = new SerialCom.Status[1];
					// Before each chunk, waits for DSR by polling mCom.getStatus every 5 ms,
					// giving -109 after 200 polls.
					for (;;) {
						stts[0] = mCom.new Status();
						result = mCom.getStatus(stts);
						if (result != 0) {
					        // If reading the line status fails, a non-zero printer status is
					        // reported in preference; SerialCom's own code is used only when the
					        // printer reports 0.
					        mLastError = getStatus();
					        if (mLastError == 0) {
					        	mLastError = result;
					        }
							return mLastError;
						}

						if (stts[0].DSR) {
				            // DSR ON
				            break;
						}

			            if (++timeoutCnt >= TIMEOUT_MAXCNT) {
				            // DSR OFF ERROR
			            	mLastError = -109;
							return mLastError;
			            }

						try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
						}
					}

					// Chunks are at most 200 bytes. For example, a 450-byte image is sent as 200,
					// 200 and 50, and each chunk waits for DSR and is checked with getEndStatus
					// before the next.
					if ((pImage.length-imageIdx) > SEND_BUFF_MAX) {
						sendLen = SEND_BUFF_MAX;
					}
					else {
						sendLen = pImage.length-imageIdx;
					}

					byte[] tmpBuff = new byte[sendLen];
					System.arraycopy(pImage, imageIdx, tmpBuff, 0, sendLen);

					result = mCom.writeData(tmpBuff, tmpBuff.length);
					if (result != 0) {
						Log.e(LOG_TAG, "writeData() error " + result);
	        			mLastError = result;
						return mLastError;
					}

					result = mCom.getEndStatus();
					if (result != 0) {
						Log.e(LOG_TAG, "getEndStatus() error " + result);
	        			mLastError = result;
						return mLastError;
					}

					imageIdx += sendLen;
				}

				break;
			}
	        
	        return result;
		}

		@Override
		public void write(byte[] printData) throws IOException {
			// Unlike setImage, a closed port here raises IOException with mLastError set to -2,
			// instead of returning a code.
			if (mCom == null) {
				mLastError = -2;
				throw new IOException("The device is not open.");
			}

			if (printData.length == 0) {
				return;
			}

			int result;
			final int SEND_BUFF_MAX = 200;				// 200バイトまでは一括送信可能
			int sendLen;
			int byteIdx = 0;
			while (byteIdx < printData.length ) {
				int timeoutCnt = 0;
				for (;;) {
					int[] rtsOnOff = new int[1];
					result = mCom.getControl(rtsOnOff);
					// Sending goes ahead only while bit 0x2 of the control value is set; this
					// tests a control bit rather than the DSR flag that setImage waits for.
					if ((rtsOnOff[0]&0x2) != 0) {
						break;
					}

					// Each time the bit is clear, the printer status is queried, so a printer
					// error aborts the wait at once instead of running to the timeout.
					result = getStatus();
					if (result != 0) {
				        mLastError = result;
						throw new IOException("Device status error.");
					}

		            if (++timeoutCnt >= TIMEOUT_MAXCNT) {
				        // DSR OFF ERROR
			            mLastError = -109;
			            throw new IOException("Device DSR off.");
		            }

					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}

				// Same 200-byte chunking as setImage. For example, 450 bytes go out as 200, 200
				// and 50, with byteIdx advancing 0, 200, 400.
				if ((printData.length-byteIdx) > SEND_BUFF_MAX) {
					sendLen = SEND_BUFF_MAX;
				}
				else {
					sendLen = printData.length-byteIdx;
				}

				byte[] tmpBuff = new byte[sendLen];
				System.arraycopy(printData, byteIdx, tmpBuff, 0, sendLen);

				result = mCom.writeData(tmpBuff, sendLen);
				if (result != 0) {
					Log.e(LOG_TAG, "writeData() error " + result);
					mLastError = result;
					// For SerialCom code -8, the printer status is not queried; for any other
					// failure, a non-zero printer status replaces the raw code in mLastError.
					if (result != -8) {
						int tmpResult = getStatus();
						if (tmpResult != 0) {
							mLastError = tmpResult;
						}
					}
					// The exception carries no message, so callers must read mLastError for the
					// cause.
					throw new IOException();
				}

				result = mCom.getEndStatus();
				if (result != 0) {
					Log.e(LOG_TAG, "getEndStatus() error " + result);
					mLastError = result;
					if (result != -8) {
						int tmpResult = getStatus();
						if (tmpResult != 0) {
							mLastError = tmpResult;
						}
					}
					throw new IOException();
				}

				byteIdx += sendLen;
			}
		}

	}

	/**
	 * Socket transport. Each public operation runs its socket work on a new thread and joins it,
	 * so the blocking network calls never run on the caller's thread, which Android rejects on the
	 * main thread. Results come back through fields.
	 */
	private class LanInterface extends DeviceInterface {
		private final String LOG_TAG = "PrinterDeviceUp400.Lan";
		/**
		 * Read timeout in milliseconds, applied with setSoTimeout. A read that waits longer throws
		 * SocketTimeoutException, an IOException, which the status queries turn into -117.
		 */
		private static final int TIMEOUT = 1000;		// 	タイムアウト
		private static final int TIMEOUT_SLEEPTIME = 5;			//!< タイムアウトリトライスリープ時間
		/**
		 * In the status loops, a read returning -1 at end of stream is retried every 5 ms up to
		 * 200 times, after which -109 is returned.
		 */
		private static final int TIMEOUT_MAXCNT = 200;	//!< タイムアウトリトライ最大回数 1秒

		InetAddress mIp;
		int mPort = 0;
		private Socket mSocket = null;
		private BufferedOutputStream mOut = null;
		private BufferedInputStream mIn = null;

		/**
		 * Written by the worker threads and read after join; Thread.join makes the worker's writes
		 * visible, so plain fields are enough.
		 */
		private int openRes = 0;
		private int closeRes = 0;
		private int getStatusRes = 0;
		private int writeRes = 0;

		public LanInterface(InetAddress pIp, int pPort) {
			mIp = pIp;
			mPort = pPort;
		}

		@Override
		public int close() {
			// Reset on each call so that a result from an earlier close is not returned.
			closeRes = 0;

        	Thread thread = new Thread() {
    			@Override
    			public void run() {
    				// ソケットがnullの場合
    		        if (mSocket == null) {
    		            Log.e(LOG_TAG, "The device is not open.");
    		            closeRes = -2;
    		        	return;
    		        }

    		        // 出力ストリームがnullでない場合
    		        if (mOut != null) {
    		        	// ストリームのフラッシュ
    		            try {
    		            	// Flushed before closing so that buffered print bytes reach the
    		            	// printer. Each failure below is only logged, so the streams and
    		            	// socket are always released and their fields nulled.
    		            	mOut.flush();
    					} catch (IOException e) {
    						Log.e(LOG_TAG, "Stream flush error.");
    					}

    		            // ストリームを閉じる
    		            try {
    		            	mOut.close();
    					} catch (IOException e) {
    						Log.e(LOG_TAG, "Stream close error.");
    					}
    		            mOut = null;
    		        }

    		        // 入力ストリームをクローズ
    		        if (mIn != null) {
    		            try {
    		            	mIn.close();
    					} catch (IOException e) {
    						Log.e(LOG_TAG, "Stream close error.");
    					}

    		            mIn = null;
    		        }

    		        // ソケットをクローズ
    		        try {
                       	mSocket.close();
                   	} catch (IOException e) {
                      	Log.e(LOG_TAG, "Socket close error.");
                   	}

                   	// With mSocket null, a later open builds a new socket, and the status methods
                   	// that test mOut report -2.
                   	mSocket = null;

    			}
    		};
    	    thread.start();

    		try {
    	    	// Waits without a time limit. If the calling thread is interrupted, closeRes is
    	    	// returned before the worker may have finished.
    	    	thread.join();
    	    } catch (InterruptedException e) {
    		}

	        return closeRes;
		}

		/**
		 * Unlike the serial version, an IOException, including a read timeout, becomes -117, and
		 * both a never-connected socket and an exhausted retry give -109.
		 */
		protected int getErrorStatus() {
			if (mOut == null) {
	            // オフライン
	        	mLastError = -2;
	            Log.e(LOG_TAG, "The device is not open.");
	        }

	        ByteArrayOutputStream getStatusBytes = new ByteArrayOutputStream();

	        // recover from error 			(DLE EOT 3)
	        getStatusBytes.write(DLE);
	        getStatusBytes.write(EOT);
	        getStatusBytes.write((byte)0x03);

	        try {
	        	// Socket.isConnected stays true once a connection was made, so a dropped link
	        	// shows up as an IOException rather than taking the else branch.
	        	if (mSocket.isConnected()) {
	        		mOut.write(getStatusBytes.toByteArray());
	        		mOut.flush();
		            int printerStatus = 0;
		            for (int idx = 0; idx < TIMEOUT_MAXCNT; idx++) {
	            	    byte[] resData = new byte[10];
	                    if(mIn.read(resData) > 0) {
	                    	if ((resData[0]&0x08) != 0x00) {
	                    		// Auto recover ERROR
	                    		printerStatus = -103;
	                    	} else if ((resData[0]&0x20) != 0x00) {
	                    		// Auto cutter ERROR
	                    		printerStatus = -116;
	                    	} else if ((resData[0]&0x40) != 0x00) {
	                    		// Unrecoverable ERROR
	                    		printerStatus = -106;
	                    	} else {
	                    		printerStatus = 0;
	                    	}

		            		return printerStatus;
		            	}
		            	
		                try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
						}
	                }
		            
		            return -109;
	        	} else {
	            	// Not connection
	           		return -109;
	            }
			}catch (IOException e) {
	            // 通信エラー
	       		return -117;
			}
		}

		/**
		 * Each bit returns immediately, in the same priority order as the serial version: 0x08,
		 * 0x04, 0x20, 0x40. A byte with none of them set returns 0.
		 */
		protected int getOfflineStatus() {
			if (mOut == null) {
	            // オフライン
	        	mLastError = -2;
	            Log.e(LOG_TAG, "The device is not open.");
	        }

	        ByteArrayOutputStream getStatusBytes = new ByteArrayOutputStream();

	        // offline printer status (DLE EOT 2)
	        getStatusBytes.write(DLE);
	        getStatusBytes.write(EOT);
	        getStatusBytes.write((byte)0x02);

	        try {
	        	if (mSocket.isConnected()) {
	        		mOut.write(getStatusBytes.toByteArray());
	        		mOut.flush();
		            for (int idx = 0; idx < TIMEOUT_MAXCNT; idx++) {
	            	    byte[] resData = new byte[10];
	                    if(mIn.read(resData) > 0) {
	                    	// Coverのopen状態を返す
	                    	if ((resData[0]&0x08) != 0x00) {
                               // Cover cut open
        		          		return -112;
                        	}

                        	if ((resData[0]&0x04) != 0x00) {
                                // Paper not
        		        		return -108;
                        	}

                        	if ((resData[0]&0x20) != 0x00) {
                                // Paper error
        		        		return -104;
                        	}

                        	if ((resData[0]&0x40) != 0x00) {
                                // Printer OFF ERROR
        		        		return -117;
                        	}

        		        	return 0;
                    	}

		                try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
						}
	                }
		            return -109;
	            } else {
	            	// Not connection
	            	return -109;
	            }
			} catch (IOException e) {
	            // 通信エラー
	       		return -117;
			}
		}

		protected int getPaperStatus() {
			if (mOut == null) {
	            // オフライン
	        	mLastError = -2;
	            Log.e(LOG_TAG, "The device is not open.");
	        }

	        ByteArrayOutputStream getStatusBytes = new ByteArrayOutputStream();

	        // Paper status (DLE EOT 4)
	        getStatusBytes.write(DLE);
	        getStatusBytes.write(EOT);
	        getStatusBytes.write((byte)0x04);

	        try {
	        	if (mSocket.isConnected()) {
	        		mOut.write(getStatusBytes.toByteArray());
	        		mOut.flush();
		            int printerStatus = 0;
		            for (int idx = 0; idx < TIMEOUT_MAXCNT; idx++) {
	            	    byte[] resData = new byte[10];
	                    if(mIn.read(resData) > 0) {
	                    	// Either bit of 0x60 gives -103; otherwise either bit of 0x0c gives
	                    	// -106.
	                    	if ((resData[0]&0x60) != 0x00) {
                            	// Auto cutter ERROR
	                    		printerStatus = -103;
                        	} else if ((resData[0]&0x0c) != 0x00) {
                            	// Paper status ERROR
	                    		printerStatus = -106;
                        	} else {
                        		printerStatus = 0;
                        	}

		            		return printerStatus;
	                    }
		                
	                    try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
						}
	                }

		            return -109;
	            } else {
	            	// Not connection
	            	return -109;
	            }
			} catch (IOException e) {
	            // 通信エラー
	       		return -117;
			}
		}

		protected int getPrinterStatus() {
			if (mOut == null) {
	            // オフライン
	        	mLastError = -2;
	            Log.e(LOG_TAG, "The device is not open.");
	        }

	        ByteArrayOutputStream getStatusBytes = new ByteArrayOutputStream();

	        // Printer status (DLE EOT 1)
	        getStatusBytes.write(DLE);
	        getStatusBytes.write(EOT);
	        getStatusBytes.write((byte)0x01);

	        try {
	        	if (mSocket.isConnected()) {
	        		mOut.write(getStatusBytes.toByteArray());
	        		mOut.flush();
		            int printerStatus = 0;
		            for (int idx = 0; idx < TIMEOUT_MAXCNT; idx++) {
	            	    byte[] resData = new byte[10];
	                    if(mIn.read(resData) > 0) {
	                    	// Only bit 0x08 matters; it sends getStatus on to the offline query.
	                    	if ((resData[0]&0x08) != 0x00) {
	                    		// Offline
	                    		printerStatus = -108;
	                    	} else {
	                    		printerStatus = 0;
	                    	}

		            		return printerStatus;
		            	}
		            	
		                try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
						}
	                }
		            
		            return -109;
	            } else {
	            	// Not connection
	           		return -109;
	            }
			} catch (IOException e) {
	            // 通信エラー
	       		return -117;
			}
		}

		@Override
		public int getStatus() {
			getStatusRes = 0;

        	// Unlike the serial cascade, every getPrinterStatus result other than 0 and -108, such
        	// as -109 or -117, is reported as -108.
        	Thread thread = new Thread() {
    			@Override
    			public void run() {
    				if (mOut == null) {
    		            // オフライン
    		        	Log.e(LOG_TAG, "The device is not open.");
    		        	getStatusRes = -2;
    		        	return;
    		        }

    				// プリンタステータス取得
    				int tmpResult = getPrinterStatus();
    				if (tmpResult == 0) {
    		        	// プリンタステータス取得OKの場合
    		            // OK
    		        	getStatusRes = 0;
    		        	return;
    		        }

    		        if (tmpResult == -108) {
    		        	// プリンタステータス取得OFFLINEの場合
    		        	// プリンタ詳細ステータス取得
    		        	tmpResult = getOfflineStatus();
    		        	if (tmpResult == -117) {
    		        		// プリンタ詳細ステータス取得Unrecoverable ERRORの場合
    		        		// 自動復旧エラー/自動カッターエラー取得
    		        		tmpResult = getErrorStatus();
    		        		// -117 from getErrorStatus means the query itself failed, and it is
    		        		// reported as -108. Any other value passes through; for example, -116
    		        		// is returned as -116.
    		        		if (tmpResult == -117) {
    		        			getStatusRes = -108;
    		        			return;
    		        		} else {
    		        			// 自動復旧エラー/自動カッターエラーコード
    		        			getStatusRes = tmpResult;
    		        			return;
    		        		}
    		        	} else if (tmpResult == -104) {
    		        		// プリンタ詳細ステータス取得Paper不良の場合
    		        		// 用紙検出ステータス取得
    		        		getPaperStatus();
    		        		// Paper不良
    		        		getStatusRes = -104;
    		        		return;
    		        	} else if (tmpResult == -112) {
    		        		// Cover open不良
    		        		getStatusRes = -112;
    		        		return;
    		        	} else {
    		        		getStatusRes = -108;
    		        		return;
    		        	}
    		        } else {
    		        	// それ以外
    		        	getStatusRes = -108;
    		        	return;
    		        }

    			}
    		};
    	    thread.start();

    		try {
    	    	thread.join();
    	    } catch (InterruptedException e) {
    		}

	        // エラーステータス反映
	        return getStatusRes;
		}

		@Override
		public void init() throws IOException {
	        write(initCmd());
		}

		@Override
		public int open() {
        	Thread thread = new Thread() {
    			@Override
    			public void run() {
		            try {
		            	// Reset at the start of each attempt so that an earlier failure code does
		            	// not survive a successful reconnect.
		            	openRes = 0;

		            	// Ipアドレス、ポートを指定してSocketインスタンスを生成し接続する
		            	mSocket = new Socket(mIp, mPort);
	    	            if (mSocket.isConnected()) {
	    	                // 接続正常
			                mOut = new BufferedOutputStream(mSocket.getOutputStream());
	    	    	        mIn = new BufferedInputStream(mSocket.getInputStream());
	
				            // タイムアウト設定
	    	    	        mSocket.setSoTimeout(TIMEOUT);
	    	            } else {
			                // 接続NG
	    	            	mSocket = null;
	    	            	openRes = -109;
	    	    	        return;
	    	            }
		            } catch (IOException e) {
	            		// 例外でOffline
	            		openRes = -109;
	    	    	    return;
		            }

	    	        // Sends the short reset; if it fails, close() releases the socket and openRes
	    	        // keeps openInit's -109.
	    	        openRes = openInit();
			        if (openRes != 0) {
			            close();
			        }
    			}
    		};
    	    thread.start();

    		try {
            	thread.join();
    	    } catch (InterruptedException e) {
    		}

	        return openRes;
	    }

		/**
		 * Same reset bytes as the serial openInit; a write failure or an unconnected socket both
		 * give -109.
		 */
		protected int openInit() {
			ByteArrayOutputStream initBytes = new ByteArrayOutputStream();
			initBytes.write(ESC);
			initBytes.write(0x40); // @ Initialize

			// Rotate 270degrees
			initBytes.write(GS);
			initBytes.write(0x61); // a
			initBytes.write(0x00);

		    try {
		    	if (mSocket.isConnected()) {
		    		mOut.write(initBytes.toByteArray());
		    		mOut.flush();
		    		return 0;
		    	} else {
		    		return -109;
		    	}
	        }
		    catch (IOException e) {
	            return -109;
		    }
		}

		@Override
		public int setImage(byte[] pImage) {
			// An empty image returns 0 without checking status or touching the socket.
			if (pImage.length == 0) {
				return 0;
			}

			try {
				// The whole image is sent in one socket write, not in 200-byte chunks as on the
				// serial path.
				write(pImage);
			} catch (IOException e) {
				// Every throw in write sets mLastError before it, so the base class's last-error
				// value carries the cause here.
				return getLastError(); 
			}
	        
	        return 0;
		}

		@Override
		public void write(byte[] printData) throws IOException {
            if (mOut == null) {
                // オフライン
            	mLastError = -2;
                throw new IOException("The device is not open.");
            }

			if (printData.length == 0) {
				return;
			}

			// A final local so the anonymous Thread subclass below can capture the array.
			final byte[] data = printData;

			// The status is checked once for the whole payload, before the worker thread starts;
			// it is not checked again between bytes.
			int result = getStatus();
			if (result != 0) {
		        mLastError = result;
		        throw new IOException("Device status error.");
			}

        	Thread thread = new Thread() {
    			@Override
    			public void run() {
    		        try {
		            	// ステータスチェック
    		        	if (mSocket.isConnected()) {
    		        		// プリンタのホストに対してデータを出力
			                mOut.write(data);
			                mOut.flush();
    		        	}
		            } catch (IOException e) {
		            	// run() cannot throw a checked exception, so the failure is passed back to
		            	// the caller through mLastError.
		            	mLastError = -109;
		            	e.printStackTrace();
		            }
    			}
    		};
    	    thread.start();

    		try {
    	    	thread.join();
    	    } catch (InterruptedException e) {
    		}

    		// The worker's failure turns into an IOException only after join, and only for the
    		// -109 code that run() records.
    		if (mLastError == -109) {
	            throw new IOException("Device connect error.");
    		}
		}

	}

}
