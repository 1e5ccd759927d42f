/*
 * Opens a board (device 1 or 2) through a DeviceCommon connection and reads, writes or resets the
 * send and receive buffer sizes of three serial ports with ioctl commands. open creates the
 * DeviceCommon on first use and opens it. getSerialConfiguration, setSerialConfiguration and
 * resetSerialConfiguration return ERR_NOTOPEN while DevCom is null. close clears DevCom through
 * init only when the device close succeeds. All three config methods use one 28-byte little-endian
 * block: a 4-byte header, then send and receive sizes for ports 1, 2 and 3 at offsets 4 through
 * 24.
 */
package jp.co.dradania.vx.framework.device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * レジオボードの通信ポート設定インタフェースコンポーネント。
 */
public class RegIOBoard {
	/** 対応するデバイス番号 */
	public static final int DEVICE_REGIO_NO1 = 1;
	/** 対応するデバイス番号 */
	public static final int DEVICE_REGIO_NO2 = 2;
	/** 対応するホスト名 */
	public static final String DEVICE_HOST_LOCALHOST = "localhost";
	/** 排他、共用の異なるオープンの指定用定義 */
	public static final int OPENMODE_COMMON = 1;
	/**
	 * Both open modes are passed to DevCom.open unchanged; this class does not check openmode.
	 */
	public static final int OPENMODE_EXCLUSIVE = 2;
	
	/**
	 * Every method except open tests this field, not DevComFlag, to decide whether the board is
	 * open. open creates the object before calling DevCom.open, so it stays non-null after a
	 * failed open.
	 */
	private DeviceCommon DevCom;
	/**
	 * Set to 1 by a successful open and back to 0 by init.
	 */
	private int DevComFlag; 					// 接続状態フラグ
	
	// Deviceコマンド
	private static final int DEVICE_CMD_OPEN = 1;
	private static final int DEVICE_CMD_CLOSE = 2;
	/**
	 * Codes passed as the first ioctl argument: GET reads the 28-byte block and SET writes it.
	 */
	private static final int DEVICE_CMD_GET_CONFIGCOM = 3;		// 通信コンフィグ取得
	private static final int DEVICE_CMD_SET_CONFIGCOM = 4;		// 通信コンフィグ設定
	
	/**
	 * RegIOBoard で使用する処理結果リターンコードです。
	 */
	public class Response {
		/**
		 * Methods return DevCom results directly, so callers compare those results against these
		 * values.
		 */
		public static final int SUCCESS = 0;
		public static final int ERR_PARAMETER = -1;
		public static final int ERR_NOTOPEN = -2;
		public static final int ERR_OPENCONFLICT = -3;
		public static final int ERR_SERVICE_NOTRUNNING = -4;
		public static final int ERR_SERVICE_CONNECTION = -5;
		public static final int ERR_BOARD_NOTRUNNING = -6;
		public static final int ERR_BOARD_CONNECTION = -7;
		public static final int ERR_POWER_FAILURE   = -8;
		public static final int ERR_TIMEOUT         = -9;
	}
	
	/**
	 * シリアルポートで使用するポート毎の設定を表現します。
	 */
	public class SerialConfig{
		/**
		 * ポート番号。<br>
		 * <ul>
		 * <li>1：ポート1 <li>2：ポート2 <li>3：ポート3</li>
		 * </ul>
		 */
		public int portNo = 0;
		/**
		 * SendBufferサイズ
		 */
		public int sendBufferSize = 0;
		/**
		 * RecvBufferサイズ
		 */
		public int recvBufferSize = 0;
		}                                  
	/**
	 * コンストラクタ。
	 *
	 */
	public RegIOBoard() {
		// A new instance starts closed: no DeviceCommon exists until open is called.
		init();
	}

	/**<pre>
	 * 変数の初期化
	 * 
	 *   	引数		なし
	 *   	戻り値int   = 0（予約）
	 *</pre>
	 */
	private int init(){
		this.DevComFlag = 0;
		this.DevCom = null;
		return 0;
	}
	
	/**<pre>
	 * デバイスのクローズ
	 *   	引数		なし
	 *               
	 *      戻り値	int   = 正常終了 or デバイスエラーレスポンス
	 *               
	 *            	DeviceCommon Responseコード(
	 *                正常終了時　　= ０,
	 *                引数エラー　　= -1,
	 *                未オープン　　= -2,
	 *                他オープン　　= -3,
	 *                通信サービス未起動　　                 					= -4,
	 *                通信サービスとの接続確立/再接続に失敗　 				= -5,
	 *                IOコントロール処理が未起動             				= -6,
	 *                IOコントロール処理でUSBデバイスの接続確立/再接続に失敗 = -7,
	 *                電断が発生                     		= -8,
	 *                タイムアウト						  	= -9
	 *
	 *             			※注意	正常時の戻り値は 0
	 *               </pre>
	 */
	public int close(){
		int ret;
		
		// DeviceCommonが生成されているかチェック
		if (DevCom == null) {
			return Response.ERR_NOTOPEN; // 未オープン
		}
		
		// On failure DevCom is kept, so close can be called again.
		ret = DevCom.close(DEVICE_CMD_CLOSE);
	
		if (ret == Response.SUCCESS) {
			// クローズ成功時
			init();
		}
		
		return ret;
	}

	/**<pre>
	 * 通信コンフィグ取得
	 * 
	 *   	引数配列	SerialConfig = 構造体SerialConfigの配列 [ポート番号順]（要素数3以上）
	 *               
	 *   戻り値int   = 正常終了 or デバイスエラーレスポンス
	 *               = Responseコード(
	 *                正常終了時     = 0,
	 *                引数エラー     = -1,
	 *                未オープン     = -2
	 *                                                )
	 *               </pre>
	 */
	public int getSerialConfiguration( SerialConfig[] serialcofig){
		int ret;
		
		// DeviceCommonが生成されているかチェック
		if (DevCom == null) {
			return Response.ERR_NOTOPEN;    // 未オープン
		}
		
		// 引数配列のサイズが足りているかチェック
		if ( serialcofig.length < 3){
			// Slots 0 to 2 are overwritten, so at least three are needed. Extra slots are left
			// untouched, and a null array throws NullPointerException here.
			return Response.ERR_PARAMETER;
		}
		// Receives the 28-byte config block. The command sends no input (null, length 0).
		byte[] out = new byte[28];
		
		ret = DevCom.ioctl(DEVICE_CMD_GET_CONFIGCOM, null, 0, out);
		
			if ( ret == Response.SUCCESS ){
					// 結果をbyteバッファに格納
					ByteBuffer bb = ByteBuffer.allocate(28);
					// The absolute getInt(offset) calls below read from fixed positions regardless
					// of where put left the position. Little-endian order makes bytes 00 04 00 00
					// decode to 1024. The 4-byte header at offsets 0 to 3 is not read.
					bb.order(ByteOrder.LITTLE_ENDIAN);
					bb.put(out);
					// 構造体SerialConfigの値にセット
					serialcofig[0] = new SerialConfig();
		            serialcofig[0].portNo = 1;
		            serialcofig[0].sendBufferSize = bb.getInt(4);
		            serialcofig[0].recvBufferSize = bb.getInt(8);
		            serialcofig[1] = new SerialConfig();
		            serialcofig[1].portNo = 2;
		            serialcofig[1].sendBufferSize = bb.getInt(12);
		            serialcofig[1].recvBufferSize = bb.getInt(16);
		            serialcofig[2] = new SerialConfig();
		            serialcofig[2].portNo = 3;
		            serialcofig[2].sendBufferSize = bb.getInt(20);
		            serialcofig[2].recvBufferSize = bb.getInt(24);
		    }
		
		return ret;
	}

	/**<pre>
	 * 指定接続先に対してのオープン			
	 * 
	 *   	引数		int  dev_no : デバイス番号 1ｏｒ２
	 *               int  openmode : 排他オープンｏｒ共用オープン
	 *               String  host : ホスト名（未使用）
	 *               
	 *   	戻り値int   = 正常終了 or デバイスエラーレスポンス
	 *               = Responseコード(
	 *                正常終了時     = 0 成功
	 *                               = -1 引数エラー
	 *                               = -3 他オープン
	 *                               = -4 通信サービス未起動
	 *                               = -5 通信サービスとの接続確立/再接続に失敗
	 *                               = -6 IOコントロール処理が未起動
	 *                               = -7 IOコントロール処理でUSBデバイスの接続確立/再接続に失敗
	 *               				 = -8 電断発生
	 *              )
	 *</pre>
	 */
	public int open(int dev_no, int openmode, String host){
		int ret;
		
		// デバイス番号確認
		if ((dev_no != DEVICE_REGIO_NO1) && (dev_no != DEVICE_REGIO_NO2)) {
			return RegIOBoard.Response.ERR_PARAMETER;		// 引数エラー
		}
		
		
		// DeviceCommon生成
		if (DevCom == null) {
			// An existing DeviceCommon is reused, so calling open again does not create a second
			// connection object.
			DevCom = new DeviceCommon();
		}
		
		ret = DevCom.open(1, 1, dev_no, openmode, null);
		if (ret == RegIOBoard.Response.SUCCESS) {
			this.DevComFlag = 1;
		}
		
		return ret;
		
	}

	/**<pre>
	 * 通信コンフィグ リセット
	 *
	 * 28バイトの設定領域を0で初期化し、先頭に1をセットして送信する
	 * 
	 *   	引数		なし
	 *   					
	 *               
	 *   	戻り値int   = 正常終了 or デバイスエラーレスポンス
	 *               = Responseコード(
	 *                正常終了時     = 0,
	 *                引数エラー     = -1,
	 *                未オープン     = -2
	 *                                                )
	 *               </pre>
	 */
	public int resetSerialConfiguration(){
		int ret;
		
		// DeviceCommonが生成されているかチェック
		if (DevCom == null) {
			return Response.ERR_NOTOPEN;    // 未オープン
		}
					
		// Same 28-byte layout as the block read by getSerialConfiguration.
		int totalConfigCount = 0x1C;	//28byte シリアルキューの設定

		// byte型配列作成
		byte[] config;
		byte[] out;
		// byte型配列確保
		config = new byte[totalConfigCount];
	
		// The new array is all zero, so every buffer-size field is sent as 0 and only the first
		// header byte is 1.
		config[0] = 0x1;
		
		// Reply buffer for the ioctl. Its contents are not read after the call.
		out = new byte[16]; 

		ret = DevCom.ioctl(DEVICE_CMD_SET_CONFIGCOM, config, config.length, out);
		
		return ret;
	}

	/**<pre>
	 * 通信コンフィグ セット
	 *
	 * 第一引数で指定されたシリアルコンフィグ情報を設定する
	 *  
	 *   	引数		SerialConfig = 構造体SerialConfigの配列（ポート1～3を1つずつ、要素数3）
	 *   					
	 *               
	 *   	戻り値int   = 正常終了 or デバイスエラーレスポンス
	 *               = Responseコード(
	 *                正常終了時     = 0,
	 *                引数エラー     = -1,
	 *                未オープン     = -2
	 *                                                )
	 *</pre>
	 */
	public int setSerialConfiguration(SerialConfig[] serialcofig){
		int ret;
		
		int cnt = 0;
		int port1 = 0;
		int port2 = 0;
		int port3 = 0;
		
		// DeviceCommonが生成されているかチェック
		if (DevCom == null) {
			return Response.ERR_NOTOPEN;    // 未オープン
		}
		
		// 引数配列のサイズが一致するかチェック
		if ( serialcofig.length != 3){
			// Exactly three entries are required, one per port. A null entry throws
			// NullPointerException in the loop.
			return Response.ERR_PARAMETER;
			}
		// バイトバッファ生成
		ByteBuffer bbuffer = ByteBuffer.allocate(4);
		// バイトオーダー指定
		bbuffer.order(ByteOrder.LITTLE_ENDIAN);
		
		// byte型配列作成
		byte[] config;
		byte[] out;
		
		int totalConfigCount = 0x1C;	//28byte シリアルキューの設定
		// Serves as both the header length and the field width, so offset = 4 × n. Port 1
		// send/recv go at 4/8, port 2 at 12/16, port 3 at 20/24, matching the layout read in
		// getSerialConfiguration.
		int commonHeaderCount = 4;
		
		// byte配列確保
		config = new byte[totalConfigCount];
	
		// 引数配列のサイズ分チェック
		for (cnt = 0; cnt < serialcofig.length; cnt++) {
			// Entries may come in any order; portNo picks the slot. For portNo values 3, 1, 2, the
			// fields land at 20/24, 4/8 and 12/16. Entries with any other portNo are skipped,
			// which later fails the all-ports check.
			if ( serialcofig[cnt].portNo == 1 ){
				if (port1 == 0){
					// 送信バッファサイズ
					bbuffer.putInt(serialcofig[cnt].sendBufferSize);
					byte[] wk_a = bbuffer.array();
					int pos = 0;
					for (byte b : wk_a) {
						config[commonHeaderCount + pos] = b;
						pos++;
					}
					// Rewinds so the second putInt overwrites the same 4 bytes. Without the
					// rewind, a second put into the 4-byte buffer would throw
					// BufferOverflowException.
					bbuffer.position(0);
					// 受信バッファサイズ
					bbuffer.putInt(serialcofig[cnt].recvBufferSize);
					byte[] wk_b = bbuffer.array();
					pos = 0;
					for (byte b : wk_b) {
						config[(commonHeaderCount * 2) + pos] = b;
						pos++;
					}
					// Resets the position so the next port's putInt starts at byte 0.
					bbuffer.clear();
					// ポート1設定済フラグ
					port1 = 1;
				}else{
					// A duplicate port is rejected before anything is sent to the device.
					return Response.ERR_PARAMETER; 	// ポート1の設定が２つ以上設定されていた場合はエラー
				}
			}else if (serialcofig[cnt].portNo == 2){
				if (port2 == 0){
				// 送信バッファサイズ
				bbuffer.putInt(serialcofig[cnt].sendBufferSize);
				byte[] wk_a = bbuffer.array();
				int pos = 0;
				for (byte b : wk_a) {
					config[(commonHeaderCount * 3) + pos] = b;
					pos++;
				}
				bbuffer.position(0);
				// 受信バッファサイズ
				bbuffer.putInt(serialcofig[cnt].recvBufferSize);
				byte[] wk_b = bbuffer.array();
				pos = 0;
				for (byte b : wk_b) {
					config[(commonHeaderCount * 4) + pos] = b;
					pos++;
				}
				bbuffer.clear();
				// ポート2設定済フラグ
				port2 = 1;
				} else {
					return Response.ERR_PARAMETER; 	// ポート2の設定が２つ以上設定されていた場合はエラー
				}
			}else if (serialcofig[cnt].portNo == 3){
				if (port3 == 0){
				// 送信バッファサイズ
				bbuffer.putInt(serialcofig[cnt].sendBufferSize);
				byte[] wk_a = bbuffer.array();
				int pos = 0;
				for (byte b : wk_a) {
					config[(commonHeaderCount * 5) + pos] = b;
					pos++;
				}
				bbuffer.position(0);
				// 受信バッファサイズ
				bbuffer.putInt(serialcofig[cnt].recvBufferSize);
				byte[] wk_b = bbuffer.array();
				pos = 0;
				for (byte b : wk_b) {
					config[(commonHeaderCount * 6) + pos] = b;
					pos++;
				}
				bbuffer.clear();
				// ポート3設定済フラグ
				port3 = 1;
				} else {
					return Response.ERR_PARAMETER; 	// ポート3の設定が２つ以上設定されていた場合はエラー
				}
			}
		}
		
		// 全ポートの設定が揃っている場合のみ設定を実行する
		if( port1 != 0 && port2 != 0 && port3 != 0){ 
			out = new byte[16]; 
			// Ioctrl実行
			ret = DevCom.ioctl(DEVICE_CMD_SET_CONFIGCOM, config, totalConfigCount, out);
		} else {
			// 全ポート設定が不足していた場合はエラー
			return Response.ERR_PARAMETER; 	
		}
		
		// The ioctl result is returned unchanged; out is not inspected.
		return ret;
	}

}
