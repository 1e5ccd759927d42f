package jp.co.dradania.vx.framework.device;

public class RegIOSystemInfo {
	/** 対応するデバイス番号 */
	public static final int DEVICE_REGIO_NO1 = 1;
	/** 対応するデバイス番号 */
	public static final int DEVICE_REGIO_NO2 = 2;
	/** 対応するホスト名 */
	public static final String DEVICE_HOST_LOCALHOST = "localhost";
	/** 排他、共用の異なるオープンの指定用定義 */
	public static final int OPENMODE_COMMON = 1;
	public static final int OPENMODE_EXCLUSIVE = 2;

	// Deviceコマンド
	private static final int DEVICE_CMD_OPEN = 1;
	private static final int DEVICE_CMD_CLOSE = 2;
	private static final int DEVICE_CMD_GETVERSION = 3;
	
	/**
	 * open() always assigns DevCom and close() keeps it, so after a close the not-open checks
	 * still pass.
	 */
	private DeviceCommon DevCom;
	private int DevComFlag;	// 接続状態フラグ

	/**
	 * RegIOSystemInfo で使用する処理結果リターンコードです。
	 */
	public class Response {
		public static final int SUCCESS = 0;
		public static final int ERR_PARAMETER = -1;
		public static final int ERR_NOTOPEN = -2;
		public static final int ERR_OPENCONFLICT = -3;
		public static final int ERR_SERVICE_NOTRUNNING = -4;
		public static final int ERR_SERVICE_CONNECTION = -5;
		public static final int ERR_BOARD_NOTRUNNING = -6;
		public static final int ERR_BOARD_CONNECTION = -7;
		public static final int ERR_POWER_FAILURE = -8;
		public static final int ERR_TIMEOUT = -9;
	}

	/**
	 * 管理番号取得のための項目定義
	 */
	public class AdminInfo {
		/** ソフト種別：ブートローダ */
		public static final int SOFTID_BOOTER = 0;
		/** ソフト種別：メインソフト */
		public static final int SOFTID_MAIN = 1;
		/** 取得種別：ROM版No. */
		public static final int VERTYPE_ROMNO = 0;
		/** 取得種別：ソフトVer. */
		public static final int VERTYPE_SOFTVER = 1;
		/** 取得種別：USBシリアル */
		public static final int VERTYPE_USB_GETSERIAL = 2;
	}

	/**<pre>
	 * 管理番号取得（バイナリ）
	 *
	 * 管理番号（ROM版No, ソフトVer, USBシリアル）をバイナリで取得する
	 * 
	 *   	引数			softid   In  ソフト種別（AdminInfo.SOFTID_*）
	 *   					vertype  In  取得種別（AdminInfo.VERTYPE_*）
	 *   					res      Out バイナリデータ
	 *   					戻り値int   = 正常終了 or デバイスエラーレスポンス
	 *   					=Responseコード(
	 *                 	 	正常終了時     = 0,
	 *                 		引数エラー     = -1,
	 *                 		未オープン     = -2
	 *                                                 )
	 *               </pre>
	 */
	private int getAdminInfoBin(int softid, int vertype, byte [] res){
		int ret;
		byte [] in;

		int type = -1;
		
		// DeviceCommonが生成されているかチェック
		if (DevCom == null) {
			return Response.ERR_NOTOPEN;    // 未オープン
		}
		// 引数チェック
		if (res == null) {
			return Response.ERR_PARAMETER;
		}
		in = new byte [1];
		// Each valid softid and vertype pair selects a one-byte request code; for the USB serial,
		// softid is ignored. Any other pair leaves type at -1 and returns ERR_PARAMETER without a
		// device call.
		switch (vertype) {
		case AdminInfo.VERTYPE_ROMNO:
			switch (softid) {
			case AdminInfo.SOFTID_BOOTER:
				in[0] = 0x1;
				type = 1;
				break;
			case AdminInfo.SOFTID_MAIN:
				in[0] = 0x11;
				type = 1;
				break;
			default :
				break;
			}
			break;

 		case AdminInfo.VERTYPE_SOFTVER:
			switch (softid) {
			case AdminInfo.SOFTID_BOOTER:
				in[0] = 0x2;
				type = 1;
				break;
			case AdminInfo.SOFTID_MAIN:
				in[0] = 0x12;
				type = 1;
				break;
			default :
				break;
			}
			break;

		case AdminInfo.VERTYPE_USB_GETSERIAL:
			in[0] = 0x21;
			type = 1;
			break;

		default :
			break;
		}
		if (type == -1) {
			return Response.ERR_PARAMETER;
		}

		byte[] out = new byte[128];

		ret = DevCom.ioctl(DEVICE_CMD_GETVERSION, in, 1, out);

		if ( ret == Response.SUCCESS ){
			// Copies at most res.length bytes of the reply. Bytes of res past the reply length
			// keep their values.
			int retlen = DevCom.getresponseLen();
			// 結果をバイナリ情報に格納
			for (int i = 0; i < retlen; i++) {
				if (i < res.length) {
					res[i] = out[i];
				}
			}
		}

		return ret;
	}

	private int init(){
		DevComFlag = 0;
		return 0;
	}

	/**
	 * コンストラクタ。
	 *
	 */
	public RegIOSystemInfo() {
	}

	/**<pre>
	 * デバイスのクローズ
	 *   	引数		なし
	 *               
	 *      戻り値	int   = 正常終了 or デバイスエラーレスポンス
	 *               
	 *            	DeviceCommon Responseコード(
	 *                正常終了時　　= 0,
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
		
		ret = DevCom.close(DEVICE_CMD_CLOSE);
	
		// init() only clears DevComFlag; DevCom stays set.
		if (ret == Response.SUCCESS) {
			// クローズ成功時
			init();
		}
		
		return ret;
	}

	/**<pre>
	 * 管理番号取得
	 *
	 * 管理番号（ROM版No, ソフトVer, USBシリアル）を文字列で取得する
	 * 
	 *   	引数			softid   In  ソフト種別（AdminInfo.SOFTID_*）
	 *   					vertype  In  取得種別（AdminInfo.VERTYPE_*）
	 *   					res      Out 結果文字列（res[0]に格納）
	 *   					戻り値int   = 正常終了 or デバイスエラーレスポンス
	 *   					=Responseコード(
	 *                 	 	正常終了時     = 0,
	 *                 		引数エラー     = -1,
	 *                 		未オープン     = -2
	 *                                                 )
	 *               </pre>
	 */
	public int getAdminInfo(int softid, int vertype, String[] res){
		int ret;
		
		// DeviceCommonが生成されているかチェック
		if (DevCom == null) {
			return Response.ERR_NOTOPEN;    // 未オープン
		}
		// バイナリ戻り値取得
		byte[] out = new byte[128]; 	// バイナリ値を取得
		ret = getAdminInfoBin(softid, vertype, out);
		
		// res must have at least one element; only res[0] is written.
		if ( ret == Response.SUCCESS ){
			// 結果の長さ
			int retlen = DevCom.getresponseLen();
			// バイナリ値をStringに変換
			if (vertype == AdminInfo.VERTYPE_ROMNO) {
				// 0xFF以降を廃棄
				int cut = 0;
				// The ROM number ends at the first 0xFF. If there is none, all 128 bytes are
				// converted, and new String uses the platform default charset.
				for (int i = 0; i < out.length; i++) {
					if (out[i] != (byte)0xFF) {
						cut++;
					} else {
						break;
					}
				}
				res[0] = new String(out, 0, cut);
			} else if (vertype == AdminInfo.VERTYPE_SOFTVER) {
				String strwk = "";
				for (int i = 0; i < retlen; i++) {
					// i < 128 keeps the index inside out when retlen is larger.
					if (i < 128) {
						if (out[i] != (byte)0xFF) {
							// Each byte becomes lower-case hex without padding, so 01 0A gives
							// "1a" and 05 10 gives "510". The loop stops at the first 0xFF.
							strwk = strwk + String.format("%x", out[i]);
						} else {
							break;
						}
					}
				}
				res[0] = strwk;
			} else if (vertype == AdminInfo.VERTYPE_USB_GETSERIAL) {
				// The serial number is the raw reply bytes, capped at 128.
				res[0] = new String(out, 0, Math.min(retlen, out.length));
			}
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
	 *                正常終了時     = ０ 成功
	 *                               = -1, // 引数エラー
	 *                               = -4, // 通信サービス未起動
	 *                               = -5, // 通信サービスとの接続確立/再接続に失敗
	 *                               = -6, // IOコントロール処理が未起動
	 *                               = -7, // IOコントロール処理でUSBデバイスの接続確立/再接続に失敗
	 *              )
	 *</pre>
	 */
	public int open(int dev_no, int openmode, String host){
		int ret;
		
		// デバイス番号確認
		if ((dev_no != DEVICE_REGIO_NO1) && (dev_no != DEVICE_REGIO_NO2)) {
			// Codes come from RegIOBoard.Response, whose values equal this class's Response.
			return RegIOBoard.Response.ERR_PARAMETER;		// 引数エラー
		}
		
		
		// DeviceCommon生成
		DevCom = new DeviceCommon();
		
		// host is not forwarded; null is always passed. Each open() replaces DevCom with a new
		// DeviceCommon.
		ret = DevCom.open(1, -16, dev_no, openmode , null);
		if (ret == RegIOBoard.Response.SUCCESS) {
			// オープン成功時
			this.DevComFlag = 1;
		}
		
		return ret;
	
	}

}
