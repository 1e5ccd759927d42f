/*
 * Drives a line printer over either a TCP socket or a serial port by sending ESC/POS-style byte
 * sequences. Each constructor picks one of two inner transports, and every public operation (open,
 * close, init, getStatus, setImage, write) is forwarded to it through deviceIf. Both transports
 * build the same initialization bytes from the inherited code type, width and line-character
 * settings. Before sending data they poll the printer with DLE EOT status requests and map the
 * reply bits to negative codes, which are kept in the inherited mLastError. open has to succeed
 * before init, write or setImage; otherwise those paths report -2.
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
 * プリンタ TP-3250デバイス クラスです。<br><br>
 * 
 */
public class PrinterDeviceTp3250 extends LinePrinterDeviceBase {
    /**
     * Control bytes shared by all the command builders below. DLE followed by EOT starts every
     * status request, and the other bytes start the initialization and layout commands.
     */
    private static final byte ESC = 0x1b; // <ESC>
    private static final byte FS  = 0x1c; // <FS>
    private static final byte GS  = 0x1d; // <GS>
    private static final byte DLE = 0x10; // <DLE>
    private static final byte EOT = 0x04; // <EOT>


    /**
     * デバイスインタフェースクラスです。
     */
    private abstract class DeviceInterface {
        /**
         * デバイスに初期化コマンドを送信します。
         * @throws IOException 送信に失敗した場合
         */
        public abstract void init() throws IOException;
        
        /**
         * デバイスの初期化コマンドを生成します。
         * @return 初期化コマンドのバイト列
         */
        protected byte[] initCmd() {
            // Builds the whole initialization sequence in memory and returns it; init() on either
            // transport passes it to write, so it is only sent after write's status checks pass.
            // Besides returning the bytes, the method also updates the shared mLeftMargin.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // ESC @ resets the printer's settings, so it must come first. Any command placed
            // before it would be wiped out by the reset.
            bos.write(ESC);
            bos.write('@');
            
            // Each command is an opcode followed by a fixed number of argument bytes. If an
            // argument is added or dropped, the printer reads the next command's bytes as
            // arguments.
            bos.write(GS);
            bos.write('P');
            bos.write(0);
            bos.write(0);
            
            bos.write(GS);
            bos.write('a');
            bos.write(0);
            
            // Chinese and Taiwanese share one branch, which sends ESC R 0, ESC t 19, FS C 0 and FS
            // &. Every other code type falls into the else chain, which ends with FS . instead.
            if ( mCodeType == CodeType.CODETYPE_CHINESE
                    || mCodeType == CodeType.CODETYPE_TAIWANESE ) {
                // 中国語文字選択
                bos.write(ESC);
                bos.write('R');
                bos.write((byte)0);
                bos.write(ESC);
                bos.write('t');
                bos.write((byte)19);
                bos.write(FS);
                bos.write('C');
                bos.write((byte)0);
                bos.write(FS);
                bos.write('&');
            } else {
                // The remaining code types are tested in the order Japanese, Thai, Arabic, and any
                // other value takes the last branch. Each branch sends ESC R and ESC t with its
                // own arguments, and only the Japanese branch also sends FS C.
                if ( mCodeType == CodeType.CODETYPE_JAPANESE ) {
                    // JIS文字選択
                    bos.write(ESC);
                    bos.write('R');
                    bos.write((byte)8);
                    bos.write(ESC);
                    bos.write('t');
                    bos.write((byte)1);
                    bos.write(FS);
                    bos.write('C');
                    bos.write((byte)1);
                } else {
                    if ( mCodeType == CodeType.CODETYPE_THAI ) {
                        // タイ文字選択
                        bos.write(ESC);
                        bos.write('R');
                        bos.write((byte)0);
                        bos.write(ESC);
                        bos.write('t');
                        bos.write((byte)26);
                    } else {
                        if ( mCodeType == CodeType.CODETYPE_ARABIC ) {
                            // アラビア語文字選択
                            bos.write(ESC);
                            bos.write('R');
                            bos.write((byte)0);
                            bos.write(ESC);
                            bos.write('t');
                            // The cast yields the byte 0xFF. ByteArrayOutputStream.write keeps
                            // only the low eight bits of the int anyway, so the byte written is
                            // the same either way.
                            bos.write((byte)255);
                        } else {
                            // 海外文字選択
                            bos.write(ESC);
                            bos.write('R');
                            bos.write((byte)0);
                            bos.write(ESC);
                            bos.write('t');
                            bos.write((byte)19);
                        }
                    }
                }
                // FS . follows every non-Chinese, non-Taiwanese branch, so it is sent after the
                // Japanese FS C as well as after the single-byte selections.
                bos.write(FS);
                bos.write('.');
            }
            
            // 文字サイズ指定
            bos.write(GS);
            bos.write('!');
            bos.write((byte)0);
            
            // 印字スタイル
            bos.write(ESC);
            bos.write('E');
            bos.write((byte)0);
            bos.write(ESC);
            bos.write('-');
            bos.write((byte)0);
            bos.write(GS);
            bos.write('B');
            bos.write((byte)0);
            
            // 段落レイアウト
            mLeftMargin = 0;
            // A margin is set only when both the first line-character count and mWidth are nonzero
            // and the count exceeds the width. The spare characters are halved and multiplied by
            // 13. Example: 48 characters and width 40 give (48-40)/2 = 4, then 4 * 13 = 52.
            // Integer division drops an odd remainder, so 48 and 41 give 3 * 13 = 39.
            if ( mLineChars[0] != 0 && mWidth != 0 ) {
                if ( mLineChars[0] > mWidth ) {
                    mLeftMargin = (mLineChars[0] - mWidth) / 2;
                    mLeftMargin *= 13;
                }
            }
            
            // GS L takes the margin as two bytes, low byte first. A margin of zero or less sends
            // 0,0, and a value at or above 0xFFFF is clamped to 0xFF,0xFF. Otherwise, 300 is sent
            // as 300 % 256 = 44, then 300 / 256 = 1.
            bos.write(GS);
            bos.write('L');
            if ( mLeftMargin <= 0 ) {
                bos.write(0x00);
                bos.write(0x00);
            } else {
                if ( 0x0000FFFF <= mLeftMargin ) {
                    bos.write(0xff);
                    bos.write(0xff);
                } else {
                    bos.write(mLeftMargin % 0x100);
                    bos.write(mLeftMargin / 0x100);
                }
            }
            
            // ESC M 0 is the last command in the sequence. A new array is built and returned on
            // every call.
            bos.write(ESC);
            bos.write('M');
            bos.write(0);
            
            return bos.toByteArray();
        }

        /**
         * デバイスとの接続を確立します。
         * @return エラーコード
         */
        public abstract int open();
        
        /**
         * デバイスとの接続を終了します。
         * @return エラーコード
         */
        public abstract int close();
        
        /**
         * プリンタのステータスを取得します。
         * @return プリンタのステータス
         */
        public abstract int getStatus();
        
        /**
         * イメージデータを送信します。
         * @param data イメージデータ
         * @return エラーコード
         */
        public abstract int setImage(byte[] data);

        /**
         * デバイスにデータを出力します。
         * @param data 出力データ
         * @throws IOException
         */
        public abstract void write(byte[] data) throws IOException;
    }
    

    /**
     * LANデバイスクラスです。
     */
    private class LanInterface extends DeviceInterface {
        /**ログタグ*/
        private final String  LOG_TAG          = "PrinterDeviceTp3250.Lan";
        /**IPアドレス*/
        InetAddress mIp;    
        /**ポート番号*/
        int         mPort       = 0;        
        /**ESC/POSステータスの返信を待つタイムアウト限界回数*/
        private static final int TIMEOUT_MAXCNT    = 200;
        /**ESC/POSステータスの返信を待つタイムアウト間隔 [ms]*/
        private static final int TIMEOUT_SLEEPTIME = 5;
            
        /** ソケットの読み込みタイムアウト [ms] */
        private static final int TIMEOUT = 1000;
        
        /** Socket */
        private Socket mSocket = null;
        /** BufferedOutputStream */
        private BufferedOutputStream mOut = null;
        /** BufferedInputStream */
        private BufferedInputStream mIn = null;
        
        /**
         * These three fields carry results out of the worker threads started by open, close and
         * getStatus. Each method sets or clears its field, joins the thread, then returns the
         * field, so the value is only meaningful right after that join.
         */
        private int openRes = 0;
        private int closeRes = 0;
        private int getStatusRes = 0;

        /**
         * コンストラクタ
         * @param ip IPアドレス
         * @param port ポート番号
         */
        public LanInterface(InetAddress ip, int port) {
            // Only stores the address and port. No connection is made until open runs.
            this.mIp = ip;
            this.mPort = port;
        }

        /**
         * ストリームとソケットをクローズします。<br><br>
         * 
         * @return エラーコード
         */
        @Override
        public int close() {
        	// Cleared before the thread starts, so a result from an earlier close is not returned.
        	closeRes = 0;
        	// The socket work runs on a new thread that close joins straight away. The call stays
        	// synchronous for the caller, while the socket calls run off the calling thread, which
        	// Android requires when the caller is the main thread.
        	Thread thread = new Thread() {
        		public void run() {
        			// If no socket is open, the thread reports -2 and touches none of the streams.
        			if ( mSocket == null ) {
        				Log.e(LOG_TAG, "The device is not open.");
        				closeRes = -2;
        				return;
        			}

        			// 通信停止のためフラッシュ
        			if ( mOut != null ) {
        				try {
        					mOut.flush();
        				} catch (IOException e) {
        					Log.e(LOG_TAG, "Stream flush error.");
        				}
        				try {
        					mOut.close();
        				} catch (IOException e) {
        					Log.e(LOG_TAG, "Stream close error.");
        				}
        				// Nulling the streams and the socket marks the interface as closed. write
        				// and getStatus test mOut for null, and close tests mSocket, to detect
        				// this state.
        				mOut = null;
        			}

        			if ( mIn != null ) {
        				try {
							mIn.close();
						} catch (IOException e) {
							Log.e(LOG_TAG, "Stream close error.");
						}
        				mIn = null;
        			}

        			try {
        				mSocket.close();
        			} catch (IOException e) {
        				Log.e(LOG_TAG, "Socket close error.");
        			}
        			mSocket = null;
        		}
        	};
        	
        	thread.start();
        	
        	try {
				thread.join();
			} catch (InterruptedException e) {
			}
        	
        	return closeRes;
        }
            
        /**
         * プリンタのエラー内容をデバイスに問い合わせます。<br><br>
         * 
         * @return プリンタのステータス
         */
        protected int getErrorStatus() {
        	
        	// Sends DLE EOT 3 and reads one reply byte. getStatus calls this only after
        	// getOfflineStatus returned -117. If mOut is null, -2 is recorded in mLastError and
        	// logged.
        	if ( mOut == null ) {
    			// コネクションのオープンがされていない
            	mLastError = -2;
            	Log.e(LOG_TAG, "The device is not open.");
        	}

        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();

			// DLE
			sendBuffer.write(DLE);
			// EOT
			sendBuffer.write(EOT);
			// n=3
			sendBuffer.write(3);
			
			try {
				// A socket that reports itself not connected yields -109 without sending anything.
				final boolean isConnected = mSocket.isConnected();
            	if (isConnected == false) {
            		return -109;
            	}
				
    			// The three-byte request is written and flushed at once. Without the flush, the
    			// BufferedOutputStream could hold the bytes and the printer would never answer.
    			mOut.write(sendBuffer.toByteArray());
    			mOut.flush();

    			// プリンタのステータスチェック
    			for ( int i = 0; i < TIMEOUT_MAXCNT; i++ ) {
    				byte[] ioBuffer = new byte[10];
    				int readSize = mIn.read(ioBuffer);
    				if ( readSize > 0 ) {
    					// Only the first reply byte is examined. Bits are tested in the order
    					// 0x08, 0x20, 0x40, and the first set bit decides the code, so a byte with
    					// both 0x08 and 0x40 set gives -103. Any other value, including 0, means
    					// no error.
    					if ( (ioBuffer[0] & (byte)0x08) != 0 ) {
    						return -103;
    					}
    					if ( (ioBuffer[0] & (byte)0x20) != 0 ) {
    						return -116;
    					}
    					if ( (ioBuffer[0] & (byte)0x40) != 0 ) {
    						return -106;
    					}
    					// エラーが発生していない場合
    					return 0;
    				}
    				
    				try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
    			}

    			// プリンタ応答無し
    			return -109;

			} catch (IOException e) {
				// Every I/O failure, including the read timeout, is reported as -117.
				return -117;
			}
        }
            
        /**
         * プリンタのオフライン内容をデバイスに問い合わせます。<br><br>
         * 
         * @return プリンタのステータス
         */
        protected int getOfflineStatus() {
        	
        	// Sends DLE EOT 2. getStatus calls this after getPrinterStatus returned -108, to find
        	// out which offline condition applies.
        	if ( mOut == null ) {
    			// コネクションのオープンがされていない
            	mLastError = -2;
            	Log.e(LOG_TAG, "The device is not open.");
        	}

        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();

			// DLE
			sendBuffer.write(DLE);
			// EOT
			sendBuffer.write(EOT);
			// n=2
			sendBuffer.write(2);
			
			try {
				final boolean isConnected = mSocket.isConnected();
            	if (isConnected == false) {
            		return -109;
            	}
            	
    			mOut.write(sendBuffer.toByteArray());
    			mOut.flush();

    			// プリンタのステータスチェック
    			for ( int i = 0; i < TIMEOUT_MAXCNT; i++ ) {
    				byte[] ioBuffer = new byte[10];
    				int readSize = mIn.read(ioBuffer);
    				if ( readSize > 0 ) {
    					// Bits are tested in the order 0x08, 0x04, 0x20, 0x40; for example, 0x24
    					// returns -108 before the 0x20 test is reached. Bit 0x40 gives -117, the
    					// same code as an I/O failure, and getStatus handles both the same way by
    					// going on to getErrorStatus.
    					if ( (ioBuffer[0] & (byte)0x08) != 0 ) {
    						return -112;
    					}
    					if ( (ioBuffer[0] & (byte)0x04) != 0 ) {
    						return -108;
    					}
    					if ( (ioBuffer[0] & (byte)0x20) != 0 ) {
    						return -104;
    					}
    					if ( (ioBuffer[0] & (byte)0x40) != 0 ) {
    						return -117;
    					}
    					// エラーが発生していない場合
    					return 0;
    				}
    				
    				try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
    			}

    			// プリンタ応答無し
    			return -109;

			} catch (IOException e) {
				return -117;
			}
        }
            
        /**
         * プリンタのエンド状態をデバイスに問い合わせます。<br><br>
         * 
         * @return プリンタのステータス
         */
        protected int getPaperStatus() {
        	
        	// Sends DLE EOT 4. getStatus calls this only after an offline reply of -104, and it
        	// ignores the result.
        	if ( mOut == null ) {
    			// コネクションのオープンがされていない
            	mLastError = -2;
            	Log.e(LOG_TAG, "The device is not open.");
        	}

        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();

			// DLE
			sendBuffer.write(DLE);
			// EOT
			sendBuffer.write(EOT);
			// n=4
			sendBuffer.write(4);
			
			try {
				final boolean isConnected = mSocket.isConnected();
            	if (isConnected == false) {
            		return -109;
            	}
            	
    			mOut.write(sendBuffer.toByteArray());
    			mOut.flush();

    			// プリンタのステータスチェック
    			for ( int i = 0; i < TIMEOUT_MAXCNT; i++ ) {
    				byte[] ioBuffer = new byte[10];
    				int readSize = mIn.read(ioBuffer);
    				if ( readSize > 0 ) {
    					// Tests groups of bits. Any bit in 0x60 gives -103 first, then any bit in
    					// 0x0C gives -106. For example, 0x0C returns -106, while 0x6C returns
    					// -103.
    					if ( (ioBuffer[0] & (byte)0x60) != 0 ) {
    						return -103;
    					}
    					if ( (ioBuffer[0] & (byte)0x0c) != 0 ) {
    						return -106;
    					}
    					// エラーが発生していない場合
    					return 0;
    				}
    				
    				try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
    			}

    			// プリンタ応答無し
    			return -109;

			} catch (IOException e) {
				return -117;
			}
        }
            
        /**
         * プリンタの状態をデバイスに問い合わせます。<br><br>
         * 
         * @return プリンタのステータス（正常：0、異常：エラーコード）
         */
        protected int getPrinterStatus() {
        	
        	// First query in the getStatus chain; it sends DLE EOT 1. It only separates bit 0x08
        	// (-108) from everything else (0), leaving the finer causes to the other three
        	// queries.
        	if ( mOut == null ) {
    			// コネクションのオープンがされていない
            	mLastError = -2;
            	Log.e(LOG_TAG, "The device is not open.");
        	}

        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();

			// DLE
			sendBuffer.write(DLE);
			// EOT
			sendBuffer.write(EOT);
			// n=1
			sendBuffer.write(1);
			
			try {
				final boolean isConnected = mSocket.isConnected();
            	if (isConnected == false) {
            		return -109;
            	}
            	
    			mOut.write(sendBuffer.toByteArray());
    			mOut.flush();

    			// プリンタのステータスチェック
    			for ( int i = 0; i < TIMEOUT_MAXCNT; i++ ) {
    				byte[] ioBuffer = new byte[10];
    				int readSize = mIn.read(ioBuffer);
    				if ( readSize > 0 ) {
    					if ( (ioBuffer[0] & (byte)0x08) != 0 ) {
    						return -108;
    					}
    					return 0;
    				}
    				
    				try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
    			}

    			// プリンタ応答無し
    			return -109;

			} catch (IOException e) {
				return -117;
			}
        }
            
        /**
         * プリンタのステータスを取得します。<br><br>
         * 
         * @return プリンタのステータス
         */
        @Override
        public int getStatus() {
        	// Cleared before each run, so a stale result is never returned.
        	getStatusRes = 0;
        	
        	// Runs the whole query chain on a worker thread and joins it. The result comes back
        	// through getStatusRes.
        	Thread thread = new Thread() {
        		@Override
        		public void run() {
    				int res;
    				// With no output stream, -2 is reported and no query is sent.
    				if ( mOut == null ) {
    	    			// コネクションのオープンがされていない
    	            	Log.e(LOG_TAG, "The device is not open.");
    	            	getStatusRes = -2;
    	            	return;
    	        	}

    				// How the chain resolves: a printer status of 0 returns 0 at once, and -108
    				// leads to the offline query. An offline -117 leads to the error query, whose
    				// own -117 falls back to -108. An offline -104 triggers the paper query, whose
    				// result is dropped so the answer stays -104. -112 passes through, and any
    				// other offline result, including 0 or -109, becomes -108.
    				res = getPrinterStatus();
    				if ( res == 0 ) {
    					// プリンタ正常
    					getStatusRes = 0;
    					return;
    				} else if ( res == -108 ) {
    					// オフライン要因を確認
    					res = getOfflineStatus();
    					if ( res == -117 ) {
    						res = getErrorStatus();
    						if ( res == -117 ) {
    							// エラー内容が取得できない場合
    							getStatusRes = -108;
    						} else {
    							// エラーステータスを返す
    							getStatusRes = res;
    						}
    					} else if ( res == -104 ) {
    						// ペーパーエンドが発生
    						res = getPaperStatus();
    						// エラーにはならず、ペーパエンドを返す
    						getStatusRes = -104;
    					} else if ( res == -112 ) {
    						getStatusRes = -112;
    					} else {
    						// これ以外考えられないが、とりあえずカバーオープンにしておく。
    						getStatusRes = -108;
    					}
    				} else {
    					// 接続不可は、ここでは返さない
    					getStatusRes = -108;
    				}
				}
        	};
        	
        	thread.start();
        	
        	try {
				thread.join();
			} catch (InterruptedException e) {
			}
			
        	return getStatusRes;
        }
            
        /**
         * デバイスに初期化コマンドを送信します。<br><br>
         * 
         * @throws IOException
         */
        @Override
        public void init() throws IOException {
        	// Sends the initCmd bytes through write, so write's status check runs first. If the
        	// printer is not ready, init throws.
        	write(initCmd());
        }
            
        /**
         * デバイスとの接続を確立します。<br><br>
         * 
         * @return エラーコード
         */
        @Override
        public int open() {
        	// Connects on a worker thread that open joins. The blocking Socket constructor runs
        	// there, and any IOException during setup becomes -109.
        	Thread thread = new Thread() {
        		@Override
        		public void run() {
        			try {
        				// Cleared inside the thread so that a failed earlier open does not leak
        				// into this result.
        				openRes = 0;
        				mSocket = new Socket(mIp, mPort);
        				if (mSocket.isConnected()) {
        					mOut =
        						    new BufferedOutputStream(mSocket.getOutputStream());
        					mIn =
        						    new BufferedInputStream (mSocket.getInputStream());
        					// The 1000 ms read timeout bounds every blocking read in the status
        					// queries. Turning on TCP_NODELAY sends the small three-byte requests
        					// at once instead of holding them back to batch them.
        					mSocket.setSoTimeout(TIMEOUT);
        					mSocket.setTcpNoDelay(true);
        					
        					// 初期化コマンドの送信
                			openRes = openInit();
                			if ( openRes != 0 ) {
                				close();
                			}
        				} else {
        					// The socket reference is dropped so that close and the other checks
        					// treat the interface as not open.
        					mSocket = null;
        					openRes = -109;
        				}
        			} catch (IOException e) {
        				openRes = -109;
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
         * 初期化コマンドを出力します。<br><br>
         * 
         * @return 初期化コマンドの出力結果
         */
        protected int openInit() {
        	// Sends ESC @ followed by GS a 0 directly, with no status check, and flushes. A
        	// disconnected socket or a write failure gives -109.
        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();
			// ESC
			sendBuffer.write(ESC);
			// '@'
			sendBuffer.write('@');
			// GS
			sendBuffer.write(GS);
			// 'a'
			sendBuffer.write('a');
			// n = 0
			sendBuffer.write(0);
			
			try {
				final boolean isConnected = mSocket.isConnected();
            	if (isConnected == false) {
            		return -109;
            	}
            	
            	byte[] buffer = sendBuffer.toByteArray();
            	mOut.write(buffer);
            	mOut.flush();
            	return 0;
			} catch (IOException e) {
				return -109;
			}
        }
            
        /**
         * 受信バッファにイメージデータを送信する<br><br>
         * 
         * @param data イメージデータ
         * @return エラーコード
         */
        @Override
        public int setImage(byte[] data) {
            // An empty array returns 0 and sends nothing. Otherwise the data goes through write,
            // and if write throws, getLastError() is returned instead of the exception.
            if ( data.length == 0) {
            	return 0;
            }

            try {
            	write(data);
            } catch (IOException e) {
            	return getLastError();
            }

            return 0;
        }
            
        /**
         * デバイスバッファにデータを出力します。
         * 
         * @param data 出力データ
         * @throws IOException
         */
        @Override
        public void write(byte[] data) throws IOException {
        	// The checks run in a fixed order: not open (-2 and an exception), then empty data
        	// (silent return), then printer status.
        	if (mOut == null) {
        		mLastError = -2;
        		throw new IOException("The device is not open.");
        	}

        	if ( data.length == 0) {
        		return;
        	}

        	// プリンタのステータスチェック
        	int res = getStatus();
        	if (res != 0) {
        		mLastError = res;
        		throw new IOException("Device status error.");
        	}

			// The data is written and flushed on a new thread. A write failure sets mLastError to
			// -109, which the code after the join turns into an IOException.
			Thread thread = new Thread() {
				@Override
				public void run() {
					final boolean isConnected = mSocket.isConnected();
					if (isConnected) {
						try {
							mOut.write(data);
							mOut.flush();
						} catch (IOException e) {
							e.printStackTrace();
							mLastError = -109;
						}
					}
				}

			};
			
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
			
			if (mLastError == -109) {
				throw new IOException("Device connect error.");
			}
        }
    }
    

    /**
     * シリアルデバイスクラスです。
     */
    private class SerialInterface extends DeviceInterface {
        /**ログタグ*/
        private final String  LOG_TAG          = "PrinterDeviceTp3250.Serial";
        /**シリアルI/Fクラス*/
        public SerialCom     mCom;
        /**ポート番号*/
        public int           mPort;
        /**ボーレート*/
        public int           mBaudRate;
        /**ビット長*/
        public int           mBitLen;
        /**パリティ*/
        public int           mParityBit;
        /**ストップビット*/
        public int           mStopBit;
        /**フロー制御*/
        public int           mFlowCntl;    
        /**ESC/POSステータスの返信を待つタイムアウト限界回数*/
        private static final int TIMEOUT_MAXCNT    = 200;
        /**ESC/POSステータスの返信を待つタイムアウト間隔 [ms]*/
        private static final int TIMEOUT_SLEEPTIME = 5;

        /**
         * コンストラクタ
         * @param port ポート番号
         * @param baudRate ボーレート
         * @param bitLen ビット長
         * @param parity パリティ
         * @param stopBit ストップビット
         * @param flowCtrl フロー制御
         */
        public SerialInterface(int port, int baudRate, int bitLen, int parity, int stopBit, int flowCtrl) {
            // Only stores the line settings. The port is opened and configured later, in open.
            this.mPort = port;
            this.mBaudRate = baudRate;
            this.mBitLen = bitLen;
            this.mParityBit = parity;
            this.mStopBit = stopBit;
            this.mFlowCntl = flowCtrl;
        }
        
        /**
         * SerialComクラスのインスタンスを生成します。<br><br>
         * 
         * @return 生成したSerialComクラスのインスタンス
         */
        private SerialCom getDeviceInstance() {
            // A new SerialCom is created on every open, so no object from a previous connection is
            // reused.
            return new SerialCom();
        }
        
        /**
         * デバイスが使用するための初期化コマンドをデバイスに送信します。<br><br>
         * 
         * @return 初期化コマンドの結果
         */
        private int openInit() {
        	// Sends the same short reset sequence as the LAN side (ESC @, then GS a 0) through
        	// writeData. A nonzero result is logged and returned unchanged, and open then closes
        	// the port.
        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();
			// ESC
			sendBuffer.write(ESC);
			// '@'
			sendBuffer.write('@');
			// GS
			sendBuffer.write(GS);
			// 'a'
			sendBuffer.write('a');
			// n = 0
			sendBuffer.write(0);
			
			byte[] sendData = sendBuffer.toByteArray();
			
			int res = mCom.writeData(sendData, sendData.length);
			if ( res != 0 ) {
				Log.e(LOG_TAG, "writeData() error " + res);
			}
			
			return res;
        }
        
        /**
         * 通信を終了させ、SerialComインタフェースをクローズします。<br><br>
         * 
         * @return エラーコード
         */
        @Override
        public int close() {
        	// Without mCom, -2 is returned. Otherwise the control lines are set to 0 before
        	// disconnecting and closing, and mCom is nulled so later calls see the interface as
        	// closed.
        	if ( mCom == null ) {
        		return -2;
        	}
        	
        	int errOffControl = 0;
        	int errOffClose = 0;
        	int errClose = 0;
        	
            // DTR信号および、RTS信号もOffにする
            errOffControl = mCom.setControl(0);
            if ( errOffControl != 0 ) {
                Log.e(LOG_TAG, "setControl() error " + errOffControl);
            }
            // Comのコネクションを解除します。      
            mCom.disconnectCom();
                
            // Comのコネクションをクローズします。      
            errOffClose  = mCom.close();

            if ( errOffClose != 0 && errOffControl != 0 ) {
            	errClose = errOffClose;
            } else {
            	errClose = errOffControl;
            }

            mCom = null;
            
            return errClose;
        }
            
        /**
         * プリンタのエラー内容をデバイスに問い合わせます。<br><br>
         * 
         * @return プリンタのステータス
         */
        protected int getErrorStatus() {
        	
        	// Sends the same DLE EOT 3 query as the LAN version. A nonzero writeData result is
        	// logged and returned as it is.
        	int res = 0;
        	
        	if ( mCom == null ) {
    			// コネクションのオープンがされていない
            	mLastError = -2;
            	Log.e(LOG_TAG, "The device is not open.");
        	}

        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();

			// DLE
			sendBuffer.write(DLE);
			// EOT
			sendBuffer.write(EOT);
			// n=3
			sendBuffer.write(3);
			
			byte[] sendData = sendBuffer.toByteArray();
			
			res = mCom.writeData(sendData, sendData.length);
			if ( res != 0 ) {
				Log.e(LOG_TAG, "writeData() error " + res);
				return res;
			}
			
			// プリンタのステータスチェック
			for ( int i = 0; i < TIMEOUT_MAXCNT; i++ ) {
				byte[] status = new byte[10];
				int readSize = mCom.readData(status);
				if ( readSize > 0 ) {
					if ( (status[0] & (byte)0x08) != 0 ) {
						return -103;
					}
					if ( (status[0] & (byte)0x20) != 0 ) {
						return -116;
					}
					if ( (status[0] & (byte)0x40) != 0 ) {
						return -106;
					}
					// エラーが発生していない場合
					return 0;
				} else if ( readSize != 0 ) {
					return readSize;
				}
				
				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (InterruptedException e) {
				}
			}

			// プリンタ応答無し
			return -109;
        }
            
        /**
         * プリンタのオフライン内容をデバイスに問い合わせます。<br><br>
         * 
         * @return プリンタのステータス
         */
        protected int getOfflineStatus() {
        	
        	// Sends DLE EOT 2. The bits and their order match the LAN getOfflineStatus, and write
        	// or read errors are returned the same way as in getErrorStatus.
        	int res = 0;
        	
        	if ( mCom == null ) {
    			// コネクションのオープンがされていない
            	mLastError = -2;
            	Log.e(LOG_TAG, "The device is not open.");
        	}

        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();

			// DLE
			sendBuffer.write(DLE);
			// EOT
			sendBuffer.write(EOT);
			// n=2
			sendBuffer.write(2);
			
			byte[] sendData = sendBuffer.toByteArray();
			
			res = mCom.writeData(sendData, sendData.length);
			if ( res != 0 ) {
				Log.e(LOG_TAG, "writeData() error " + res);
				return res;
			}
			
			// プリンタのステータスチェック
			for ( int i = 0; i < TIMEOUT_MAXCNT; i++ ) {
				byte[] status = new byte[10];
				int readSize = mCom.readData(status);
				if ( readSize > 0 ) {
					if ( (status[0] & (byte)0x08) != 0 ) {
						return -112;
					}
					if ( (status[0] & (byte)0x04) != 0 ) {
						return -108;
					}
					if ( (status[0] & (byte)0x20) != 0 ) {
						return -104;
					}
					if ( (status[0] & (byte)0x40) != 0 ) {
						return -117;
					}
					// エラーが発生していない場合
					return 0;
				} else if ( readSize != 0 ) {
					return readSize;
				}
				
				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (InterruptedException e) {
				}
			}

			// プリンタ応答無し
			return -109;
        }
            
        /**
         * プリンタのエンド状態をデバイスに問い合わせます。<br><br>
         * 
         * @return プリンタのステータス
         */
        protected int getPaperStatus() {
        	
        	// Sends DLE EOT 4. The 0x60 and 0x0C bit groups are tested in the same order as in the
        	// LAN version.
        	int res = 0;
        	
        	if ( mCom == null ) {
    			// コネクションのオープンがされていない
            	mLastError = -2;
            	Log.e(LOG_TAG, "The device is not open.");
        	}

        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();

			// DLE
			sendBuffer.write(DLE);
			// EOT
			sendBuffer.write(EOT);
			// n=4
			sendBuffer.write(4);
			
			byte[] sendData = sendBuffer.toByteArray();
			
			res = mCom.writeData(sendData, sendData.length);
			if ( res != 0 ) {
				Log.e(LOG_TAG, "writeData() error " + res);
				return res;
			}
			
			// プリンタのステータスチェック
			for ( int i = 0; i < TIMEOUT_MAXCNT; i++ ) {
				byte[] status = new byte[10];
				int readSize = mCom.readData(status);
				if ( readSize > 0 ) {
					if ( (status[0] & (byte)0x60) != 0 ) {
						return -103;
					}
					if ( (status[0] & (byte)0x0c) != 0 ) {
						return -106;
					}
					// エラーが発生していない場合
					return 0;
				} else if ( readSize != 0 ) {
					return readSize;
				}
				
				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (InterruptedException e) {
				}
			}

			// プリンタ応答無し
			return -109;
        }
            
        /**
         * プリンタの状態をデバイスに問い合わせます。<br><br>
         * 
         * @return プリンタのステータス（正常：0、異常：エラーコード）
         */
        protected int getPrinterStatus() {
        	
        	// Sends DLE EOT 1 and, like the LAN version, only separates bit 0x08 (-108) from
        	// everything else. Read and write errors are returned as they are.
        	int res = 0;
        	
        	if ( mCom == null ) {
    			// コネクションのオープンがされていない
            	mLastError = -2;
            	Log.e(LOG_TAG, "The device is not open.");
        	}

        	ByteArrayOutputStream sendBuffer = new ByteArrayOutputStream();

			// DLE
			sendBuffer.write(DLE);
			// EOT
			sendBuffer.write(EOT);
			// n=1
			sendBuffer.write(1);
			
			byte[] sendData = sendBuffer.toByteArray();
			
			res = mCom.writeData(sendData, sendData.length);
			if ( res != 0 ) {
				Log.e(LOG_TAG, "writeData() error " + res);
				return res;
			}
			
			// プリンタのステータスチェック
			for ( int i = 0; i < TIMEOUT_MAXCNT; i++ ) {
				byte[] status = new byte[10];
				int readSize = mCom.readData(status);
				if ( readSize > 0 ) {
					if ( (status[0] & (byte)0x08) != 0 ) {
						return -108;
					}
					return 0;
				} else if ( readSize != 0 ) {
					return readSize;
				}
				
				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (InterruptedException e) {
				}
			}

			// プリンタ応答無し
			return -109;
        }
            
        /**
         * プリンタのステータスを取得します。<br><br>
         * 
         * @return プリンタのステータス
         */
        @Override
        public int getStatus() {
			// Follows the same chain as the LAN getStatus, but runs on the calling thread and
			// differs in two ways. The error query's result is returned as it is, including -117.
			// Any printer-status result other than 0 or -108, such as a writeData error or -109,
			// is passed through unchanged instead of becoming -108.
			int res = 0;

			if ( mCom == null ) {
    			// コネクションのオープンがされていない
            	Log.e(LOG_TAG, "The device is not open.");
            	return -2;
        	}

            res = getPrinterStatus();
            if ( res == 0 ) {
            	// プリンタ正常
                return res;
            } else if ( res == -108 ) {
        		// オフライン要因を確認
            	res = getOfflineStatus();
            	if ( res == -117 ) {
            		res = getErrorStatus();
            		// エラーステータスを返す
            		return res;
            	} else if ( res == -104 ) {
            		// ペーパーエンドが発生
            		res = getPaperStatus();
            		// エラーにはならず、ペーパエンドを返す
            		return -104;
            	} else if ( res == -112 ) {
            		return -112;
            	} else {
            		// これ以外考えられないが、とりあえずカバーオープンにしておく。
            		return -108;
            	}
	        } else {
	        	// 問い合わせ結果をそのまま返す
        		return res;
	        }
        }
            
        /**
         * デバイスに初期化コマンドを送信します。<br><br>
         * 
         * @throws IOException
         */
        @Override
        public void init() throws IOException {
        	// Sends initCmd through write, so the DSR wait and status checks in write apply to it.
        	write(initCmd());
        }
            
        /**
         * デバイスとの接続を確立します。<br><br>
         * 
         * @return エラーコード
         */
        @Override
        public int open() {
	        // Opens the port, connects it with the stored line settings, raises the control lines,
	        // then sends openInit. If open or connectCom fails, mCom is not changed and only the
	        // local SerialCom is closed when connectCom failed.
	        int res = 0;
	        
	        // Comインタフェースクラスのインスタンス生成を行います。
	        SerialCom com = getDeviceInstance();

	        // Comインタフェースのオープンを行います。
	        res  = com.open( mPort, 1, "localhost" );
	        if ( res != 0 ) {
	        	Log.e(LOG_TAG, "open() error " + res);
	        } else {
	            // Comインタフェースの接続を行います。
	            res = com.connectCom(
	                    mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
	            if ( res != 0 ) {
	                com.close();
	            }
	        }

	        if ( res == 0 ) {
	            // mCom must be assigned before openInit, because openInit writes through mCom and
	            // the close call on failure reads mCom to tear the port down.
	            mCom = com;

	            // Comインタフェース制御です。DTR信号およびRTS信号を有効にします。
	            res = com.setControl(9);
	            if ( res != 0 ) {
	            	Log.e(LOG_TAG, "setControl() error " + res);
	            } else {
        			// 初期化コマンドの送信
                	res = openInit();
                	if ( res == 0 ) {
	                	return res;
                	}
	            }
	            // Reached when setControl or openInit fails. close resets the lines and clears
	            // mCom, and the earlier nonzero res is returned rather than close's result.
	            close();
	        }
	        
	        return res;
        }
            
        /**
         * 受信バッファにイメージデータを送信する<br><br>
         * 
         * @param data イメージデータ
         * @return エラーコード
         */
        @Override
        public int setImage(byte[] data) {
        	// An empty array returns 0. A nonzero getStatus result is stored in mLastError and
        	// returned before any data is sent.
        	if (data.length == 0) {
        		return 0;
        	}

            // プリンタ状態確認
            int res = getStatus();
            // Data is sent in pieces of at most 200 bytes, each copied into its own buffer; for
            // 450 bytes the loop sends 200, 200, then 50. Before each piece it waits for the DSR
            // flag from mCom.getStatus. After each piece it waits for getEndStatus, so every piece
            // is confirmed before the next one goes out.
            if ( res == 0 ) {
                // 印字
                int writeSize;

                // 送信時の上限サイズの定義
                final int sendLimit = 0xC8; // 200Byte

                // 1回分の送信サイズ
                int txSize ;
                // 送信データ・読み込みデータ用バッファ
                byte[] buffer ;

                // 印字データのチェック
                // 送信バイト数
                int dataSize = data.length;
                // 送信バイト数カウンタ
                int sendByteCnt = 0;

                // 送信バイト数分繰り返す。
                while(sendByteCnt < dataSize) {
                    // タイムアウトカウンタの初期化
                    int errorCount = 0;

                    // プリンタのステータスチェック
                    while (true) {
                        // ステータス取得
                        SerialCom.Status[] status = {mCom.new Status()};
                        // エラーをチェック
                        res = mCom.getStatus(status);
                        // If the port status call fails, the printer status is queried instead and
                        // returned when nonzero; otherwise the port's own error code is returned.
                        // If DSR stays off for 200 checks 5 ms apart, the result is -109.
                        if (res == 0) {
                            if (status[0].DSR) {
                                break;
                            }

	                        // タイムアウトチェック
	                        errorCount++;
	                        if (errorCount >= TIMEOUT_MAXCNT) {
	                        	mLastError = -109;
	                            return mLastError;
	                        }

	                        // ステータス待ちのためのスリープ
	                        try {
	                            Thread.sleep(TIMEOUT_SLEEPTIME);
	                        } catch (InterruptedException e) {
	                        }
                        } else {
                        	mLastError = getStatus();
                        	if (mLastError == 0) {
                        		mLastError = res;
                        	}
                        	return mLastError;
                        }
                    }

                    // 残りの送信バイト数が上限バイト以下なら
                    // 残りの送信バイト数分送信
                    if ((dataSize - sendByteCnt) <= sendLimit) {
                        txSize = dataSize - sendByteCnt;
                    } else {
                        // それ以外の場合は上限バイト分送信
                        txSize = sendLimit;
                    }

                    // 送信バッファを更新し、データ送信
                    buffer = new byte[txSize];
                    System.arraycopy(data, sendByteCnt, buffer, 0, txSize);

                    // データ送信
                    writeSize = mCom.writeData(buffer, txSize);
                    // A nonzero writeData or getEndStatus result is logged, stored in mLastError
                    // and returned. Pieces already sent stay sent, and nothing is retried.
                    if (writeSize != 0) {
                        // エラー
                        Log.e(LOG_TAG, "writeData() error " + writeSize);
                        mLastError = writeSize;
                        return writeSize;
                    }

                    // プリンタからの印字完了応答
                    writeSize = mCom.getEndStatus();
                    if (writeSize != 0) {
                        // エラー
                        Log.e(LOG_TAG, "getEndStatus() error " + writeSize);
                        mLastError = writeSize;
                        return writeSize;
                    }

                    // 送信バイト数カウンタの更新
                    sendByteCnt += txSize;
                }
            } else {
            	mLastError = res;
            	return mLastError;
            }

            return 0;
        }
            
        /**
         * デバイスバッファにデータを出力します。
         * 
         * @param data 出力データ
         * @throws IOException
         */
        @Override
        public void write(byte[] data) throws IOException {
        	// Uses the same 200-byte chunking as setImage, but reads DSR from the control-signal
        	// word through getControl. Failures throw an IOException with the code left in
        	// mLastError.
        	if (mCom == null) {
        		mLastError = -2;
        		throw new IOException("The device is not open.");
        	}

        	if ( data.length == 0) {
        		return;
        	}

            // 送信時の上限サイズの定義
            final int sendLimit = 0xC8; // 200Byte

            // 1回分の送信サイズ
            int txSize ;
            // 送信データ・読み込みデータ用バッファ
            byte[] buffer ;

            // 印字データのチェック
            // 送信バイト数
            int dataSize = data.length;
            // 送信バイト数カウンタ
            int sendByteCnt = 0;

            // 送信バイト数分繰り返す。
            while(sendByteCnt < dataSize) {
                // タイムアウトカウンタの初期化
                int errorCount = 0;

                // プリンタのステータスチェック
                while (true) {
            		// Each wait step reads the control signals, and with bit 2 set the piece is
            		// sent at once. Otherwise the full getStatus chain runs and a printer error
            		// throws immediately. Only a printer that reports no error but keeps DSR off
            		// reaches the 200-try limit and -109.
            		int[] controlSignals = new int[1];

            		// コントロールシグナルステータスを取得
            		mCom.getControl(controlSignals);

            		// DSR信号チェック
            		if ((controlSignals[0] & 2) != 0) {
            			// DSR ON
            			break;
            		}

            		// デバイスのステータスチェック
                    int res = getStatus();
                    if ( res != 0 ) {
                    	mLastError = res;
                		throw new IOException("Device status error.");
                    }

	                // タイムアウトチェック
	                errorCount++;
	                if (errorCount >= TIMEOUT_MAXCNT) {
	                	// ステータス上はエラーにはなっていないが、DSRがONに
	                	// 戻らない
                    	mLastError = -109;
                		throw new IOException("Device DSR off.");
	                }

	                // ステータス待ちのためのスリープ
	                try {
	                    Thread.sleep(TIMEOUT_SLEEPTIME);
	                } catch (InterruptedException e) {
	                }
                }

                int res = 0;

                // 残りの送信バイト数が上限バイト以下なら
                // 残りの送信バイト数分送信
                if ((dataSize - sendByteCnt) <= sendLimit) {
                    txSize = dataSize - sendByteCnt;
                } else {
                    // それ以外の場合は上限バイト分送信
                    txSize = sendLimit;
                }

                // 送信バッファを更新し、データ送信
                buffer = new byte[txSize];
                System.arraycopy(data, sendByteCnt, buffer, 0, txSize);

                // データ送信
                res = mCom.writeData(buffer, txSize);
                // After a writeData failure the code is kept in mLastError. Unless the code is -8,
                // getStatus runs and any nonzero printer status replaces it. The IOException
                // carries no message, so callers read the cause from mLastError.
                if ( res != 0 ) {
                    // エラー
                    Log.e(LOG_TAG, "writeData() error " + res);
                    mLastError = res;
                    // -8 の場合以外はステータスチェックを行う。
                    if ( res != -8 ) {
                    	// プリンタのステータスチェック
                    	res = getStatus();
                    	if ( res != 0 ) {
                    		mLastError = res;
                    	}
                    }
                    throw new IOException();
                }

                // プリンタからの印字完了応答
                res = mCom.getEndStatus();
                // A failed confirmation after a piece is handled the same way as a failed
                // writeData, including the -8 exception.
                if (res != 0) {
                    // エラー
                    Log.e(LOG_TAG, "getEndStatus() error " + res);
                    mLastError = res;
                    // -8 の場合以外はステータスチェックを行う。
                    if ( res != -8 ) {
                    	// プリンタのステータスチェック
                    	res = getStatus();
                    	if ( res != 0 ) {
                    		mLastError = res;
                    	}
                    }
                    throw new IOException();
                }

                // 送信バイト数カウンタの更新
                sendByteCnt += txSize;
            }
        }
    }
    

    /**
     * Set by each constructor to the chosen transport; all the public operations below forward to
     * it.
     */
    DeviceInterface deviceIf;

    public PrinterDeviceTp3250(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
    	// Serial variant: the line settings go to SerialInterface, then the shared defaults are
    	// filled in. Nothing is opened until open is called.
    	deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
    	initMember();
    }
    
    /**
     * コンストラクタ
     * @param ip IPアドレス
     * @param port ポート番号
     */
    public PrinterDeviceTp3250(InetAddress ip, int port) {
    	// LAN variant: only the address and port are stored, and the socket is created later by
    	// open.
    	deviceIf = new LanInterface(ip, port);
    	initMember();
    }
    
    private void initMember() {
    	// Defaults are 5 feed lines and line-character counts of 48 and 64. initCmd uses the first
    	// count together with mWidth to compute the left margin.
    	mFeedLines = 5;
		mLineChars = new int[2];
		mLineChars[0] = 48;
		mLineChars[1] = 64;
    }

    /**
     * 通信を終了させ、インタフェースをクローズします。<br><br>
     * 
     * @return エラーコード
     */
    @Override
    public int close() {
    	return deviceIf.close();
    }
    
    @Override
    public LinePrinterConvertBase getConverter() {
        // A stored mLinePrinterConvert is returned when it is set. Otherwise a new ConvertTp3250
        // is built with the Java charset name for mCodeType, falling back to ISO-8859-1 for any
        // type not listed. The five named types match the branches of initCmd, so the text
        // encoding and the printer's character setup both come from the same mCodeType.
        LinePrinterConvertBase converter = mLinePrinterConvert;
        
        if (converter == null) {
        	String encode;
            switch (mCodeType) {
            case CODETYPE_CHINESE:
            	encode = "GB2312";
            	break;
            case CODETYPE_TAIWANESE:
            	encode = "BIG5";
            	break;
            case CODETYPE_JAPANESE:
            	encode = "MS932";
            	break;
            case CODETYPE_THAI:
            	encode = "TIS620";
            	break;
            case CODETYPE_ARABIC:
            	encode = "CP864";
            	break;
            default:
            	encode = "ISO-8859-1";
            	break;
            }
            converter = new ConvertTp3250(encode);
        }
        return converter;
    }

    @Override
    public int[] getLineChars() {
        // Returns the array itself rather than a copy, so a caller that changes it also changes
        // the margin initCmd computes.
        return mLineChars;
    }
    
    /**
     * プリンタのステータスを取得します。<br><br>
     * 
     * @return プリンタのステータス
     */
    @Override
    public int getStatus() {
    	// Forwards to the transport. The two transports differ in which codes they pass through
    	// unchanged and which they fold into -108.
    	return deviceIf.getStatus();
    }
    
    /**
     * デバイスに初期化コマンドを送信します。<br><br>
     * 
     * @throws IOException
     */
    @Override
    public void init() throws IOException {
    	// Forwards to the transport, which sends initCmd through its own write and its status
    	// checks.
    	deviceIf.init();
    }
    
    /**
     * デバイスとの接続を確立します。<br><br>
     * 
     * @return エラーコード
     */
    @Override
    public int open() {
        // Forwards to the transport. The LAN side connects on a worker thread, and the serial side
        // opens and configures the port on the calling thread.
        return deviceIf.open();
    }
    
    /**
     * 受信バッファにイメージデータを送信する<br><br>
     * 
     * @param data イメージデータ
     * @return エラーコード
     */
    @Override
    public int setImage(byte[] data) {
    	// The LAN transport routes the image through write with its status check. The serial
    	// transport checks status once, then sends 200-byte pieces, each confirmed with
    	// getEndStatus.
    	return deviceIf.setImage(data);
    }

    /**
     * デバイスバッファにデータを出力します。
     * 
     * @param data 出力データ
     * @throws IOException
     */
    @Override
    public void write(byte[] data) throws IOException {
    	// Forwards to the transport. On failure an IOException is thrown and the cause is left in
    	// mLastError.
    	deviceIf.write(data);
    }
}
