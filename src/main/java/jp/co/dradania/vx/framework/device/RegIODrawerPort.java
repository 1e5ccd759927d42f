/*
 * Drives up to four drawers behind the DrawerPortBase interface, each through its own DeviceCommon
 * held by an inner DrawerUnit. open builds the four units once, opens them as drawers 1 to 4, and
 * stores each result in UnitResponse. The port counts as open (DevComFlag 1) only if no unit
 * reports a power failure or an open conflict; otherwise the units that did open are closed again.
 * getStatus and setOpen take a 1-based drawer number and forward the call only to a unit whose
 * open succeeded. close shuts every unit and discards the units and results, so the next open
 * rebuilds them.
 */
package jp.co.dradania.vx.framework.device;

public class RegIODrawerPort extends DrawerPortBase {

    // Deviceコマンド
    private static final int DEVICE_CMD_OPEN = 1;
    private static final int DEVICE_CMD_CLOSE = 2;
    private static final int DEVICE_CMD_SET = 3;
    /**
     * SET and STATUS are the ioctl codes DrawerUnit uses to open a drawer and to read its state.
     * CLOSE goes to DeviceCommon.close.
     */
    private static final int DEVICE_CMD_STATUS = 4;

    /** 引き出し物理的につなぐポート番号定義 */
    public static final int DEVICE_DRAWER_NO1 = 1;

    /** 対応するホスト名 */
    public static final String DEVICE_HOST_LOCALHOST = "localhost";
    /** 引き出し物理的につなぐポート番号定義 */
    public static final int DEVICE_DRAWER_NO2 = 2;

    /** 引き出し物理的につなぐポート番号定義 */
    public static final int DEVICE_DRAWER_NO3 = 3;

    /** 引き出し物理的につなぐポート番号定義 */
    public static final int DEVICE_DRAWER_NO4 = 4;

    /** 引き出し状態のビット定義 */
    public static final int DEVICE_DRAWER_STATUS_NO1 = 0x1;
    public static final int DEVICE_DRAWER_STATUS_NO2 = 0x2;
    public static final int DEVICE_DRAWER_STATUS_NO3 = 0x4;
    public static final int DEVICE_DRAWER_STATUS_NO4 = 0x8;

    /** 排他、共用の異なるオープンの指定用定義 */
    public static final int OPENMODE_COMMON = 1;
    /**
     * Passed through to every unit's DeviceCommon.open unchanged.
     */
    public static final int OPENMODE_EXCLUSIVE = 2;

    /**
     * Becomes 1 only when open ends with SUCCESS. close, getStatus and setOpen return ERR_NOTOPEN
     * while it is 0.
     */
    private int DevComFlag;                     // 接続状態フラグ

    private int mMode;
    /**
     * Saved by the constructor for the no-argument open().
     */
    private String mHost;

    /* オープンしている最大引き出し数 */
    private int MAX_DRAWER_NUM = 4;

    /**
     * One drawer's connection. UnitDevComFlag gates this unit's close, getStatus and setOpen.
     */
    private class DrawerUnit {

        private int UnitDevComFlag;             // このポートの接続状態フラグ
        /**
         * Set to the drawer number by open, and reset to 0 by resetFlg.
         */
        private int mDrawerNo;                  // ドロワーNo
        private DeviceCommon mDevCom;           // デバイス通信

        public DrawerUnit() {
            resetFlg();
            // Each unit owns its own DeviceCommon for as long as the drw array that holds it
            // exists.
            mDevCom = new DeviceCommon();
        }

        /**<pre>
         * フラグの初期化
         * 
         * 引数  なし
         * 戻値 int = 0
         * 
         * </pre>
         */
        private int resetFlg() {
            UnitDevComFlag = 0;
            mDrawerNo = 0;
            return 0;
        }

        /**<pre>
         * デバイスのクローズ
         * 
         * 引数 なし
         * 
         * 戻値  int  デバイスエラーレスポンス
         * 
         * </pre>
         */
        public int close() {

            int ret;

            /** デバイスがオープンされているかチェック */
            if (UnitDevComFlag == 0) {
                // -2 is the ERR_NOTOPEN value in the outer Response class.
                return -2;
            }

            // The flags are reset afterwards whatever close returns, so the unit counts as closed
            // even after a device error.
            ret = mDevCom.close(DEVICE_CMD_CLOSE);

            /** フラグ類 初期化 */
            resetFlg();

            return ret;
        }

        /**<pre>
         * 金庫の開閉状態を取得
         *
         * 引数
         *    status  boolean 配列 {open:true,close:false}
         * 
         * 戻値 int デバイスエラーレスポンス
         * 
         * </pre>
         */
        public int getStatus(boolean[] status) {
            int res;

            // 引数チェック
            if (status == null) {
                return -1;           //  引数エラー
            }
            // デバイスがオープンされているかチェック
            if (UnitDevComFlag == 0) {
                return -2;
            }
            byte[] in = new byte[64];
            byte[] out = new byte[64];
            // Sends the STATUS command with no input (length 0). The reply lands in out, and only
            // out[0] is read.
            res = mDevCom.ioctl(DEVICE_CMD_STATUS, in, 0, out); // 引き出し状態の取得
            if (res != 0) {
                return res;
            }

            // Only bit 0 of the first reply byte is used; 0x03 & 1 = 1 gives true. The result
            // always goes into status[0], whichever drawer is asked.
            if ((out[0] & 1) == 1) {
                status[0] = true;
            } else {
                status[0] = false;
            }
            return res;
        }

        /**<pre>
         * 指定接続先に対してのオープン
         * 
         * 引数 
                int  dev_no    :引き出し番号 1～4
                int  openmode  :排他オープンｏｒ共用オープン
                string host    :ホスト名
         * 
         * 戻値	int   = 正常終了 or デバイスエラーレスポンス
         *					 = 0 成功	
         *						 = -3 他オ－プン	
         *	   				= -4 通信サービス未起動	
         *						 = -5 通信サービスとの接続確立/再接続に失敗	
         *	   				= -6 IOコントロール処理が未起動	
         *						 = -7 IOコントロール処理でUSBデバイスの接続確立/再接続に失敗
         *	   			    = -8 電断発生
         *
         * 注 	・オープン結果に関わらず接続状態フラグを立てる
         * 
         * </pre>
         */
        public int open(int dev_no, int openmode, String host) {
            int ret;

            // Unlike RegIOBoard, the host argument is forwarded. dev_no is the drawer number 1 to
            // 4.
            ret = mDevCom.open(1, 3, dev_no, openmode, host);

            // After a failed open, the flag is still set to 1 below, so the unit passes its own
            // open checks. The outer class therefore checks UnitResponse before forwarding
            // getStatus or setOpen.
            if (ret != Response.SUCCESS) {
                // オープン・クローズ処理フラグの初期化
                resetFlg();
            }

            /** フラグを立てる */
            UnitDevComFlag = 1;
            /** 引き出し物理ポート指定 */
            mDrawerNo = dev_no;

            return ret;
        }

        /**<pre>
         * 金庫を開ける（引き出しを解錠して開く）
         * 
         * 引数	　なし
         *
         * 戻値	int   = 正常終了 or デバイスエラーレスポンス
         *	     					= 0 正常終了
         *					    	= -2 未オープン
         *
         * </pre>
         */
        public int setOpen() {
            int res;

            // オープンされているかチェック
            if (UnitDevComFlag == 0) {
                return -2;
            }

            byte[] in = new byte[64];
            byte[] out = new byte[64];
            // Sends the SET command with empty input. The reply buffer is not read; only the
            // status code is returned.
            res = mDevCom.ioctl(DEVICE_CMD_SET, in, 0, out);

            return res;
        }
    }

    /**
     * Index i holds the result of opening drawer i+1. It is null before the first open and after
     * close.
     */
    private int UnitResponse[];  /* ユニットごとのオープンレスポンス */

    /* ユニットの数だけ Drawer クラスを内部に生成 */
    private DrawerUnit drw[] = null;

    /**
     * Only stores the mode and host; no device is contacted until open.
     */
    public RegIODrawerPort(int mode, String host) {
        /* フラグ類初期化 */
        drinit();
        mMode = mode;
        mHost = host;
    }

    private int drinit() {
        /* 接続フラグ 初期化 */
        DevComFlag = 0;
        return 0;
    }

    /**<pre>
     * デバイスのクローズ
     * 
     * 引数　なし
     * 
     * 戻値  int   = 正常終了 or デバイスエラーレスポンス
     * 			  					= 0 　　成功
     * 		    				= -2 　//  未オープン
     * 		    				= その他 オープン成功したユニットのクローズエラー
     * </pre>
     */
    @Override
    public int close() {
        int ret;
        int cnt = 0;

        // Also returned after an open that failed with a conflict or power failure, since
        // DevComFlag stays 0 then.
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;
        }

        ret = Response.SUCCESS;;

        for (cnt = 0; cnt < MAX_DRAWER_NUM; cnt++) {
            if (this.drw[cnt] != null) {

                // Every unit is closed, but an error counts only if that unit had opened
                // successfully. If drawer 3's open returned -4, its close error is ignored. If
                // several opened units fail, the last one's code is returned.
                int unitRet = this.drw[cnt].close();
                // オープンに成功していたユニットのエラーのみ返す
                if ((unitRet != Response.SUCCESS) && (UnitResponse[cnt] == Response.SUCCESS)) {
                    ret = unitRet;
                }
            }
        }

        if (ret == Response.SUCCESS) {
            /* フラグ類初期化 */
            drinit();
        }

        /* オープンの構造体自身を破棄 */
        UnitResponse = null;
        DevComFlag = 0;
        this.drw = null;

        return ret;
    }

    /**<pre>
     * 金庫の開閉状態を取得
     *
     * 引数
     *    drawerno 引き出し番号 1～4
     *    status  boolean 配列 {open:true,close:false}
     * 
     * 戻値 int デバイスエラーレスポンス
     * </pre>
     */
    @Override
    public int getStatus(int drawerno, boolean[] status) {
        int res;

        // 引数チェック
        if (status == null) {
            return Response.ERR_PARAMETER;           //  引数エラー
        }
        // デバイスがオープンされているかチェック
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;           //  未オープン
        }
        // Drawer numbers 1 to 4 map to array index drawerno-1. Any other number returns
        // ERR_PARAMETER.
        if (1 <= drawerno && drawerno <= MAX_DRAWER_NUM) {
            if (this.drw[drawerno - 1] != null) {
                res = Response.SUCCESS;
                // res is preset to SUCCESS, so a drawer whose open failed returns SUCCESS without
                // touching status.
                if ((res == Response.SUCCESS) && (UnitResponse[drawerno - 1] == Response.SUCCESS)) {
                    res = this.drw[drawerno - 1].getStatus(status);
                }
            } else {
                /* drawerがnullの場合は成功を返す */
                res = Response.SUCCESS;
            }
        } else {
            return Response.ERR_PARAMETER;           //  引数エラー
        }
        return res;
    }

    @Override
    public int open() {
        // Uses the mode and host given to the constructor.
        return open(mMode, mHost);
    }

    /**<pre>
     * 指定接続先に対してのオープン
     * 
     * 引数 
     	int  openmode  :排他オープンｏｒ共用オープン
     	string host    :ホスト名
     * 
     * 戻値	int   = 正常終了 or デバイスエラーレスポンス
     * 						= 0    正常終了
     * 					    = -3   他オープン
     * 	   				    = -8   電断発生
     * 
     * 注	引き出しユニット毎にオープンを実行し、結果はユニット毎に保持する
     * </pre>
     *
     */
    @Override
    public int open(int openmode, String host) {
        int ret = Response.SUCCESS;
        int cnt = 0;

        /* ユニットごとのオープンレスポンスの格納領域を用意 */
        UnitResponse = new int[MAX_DRAWER_NUM];

        /* DrawerUnit オブジェクトを生成 */
        if (this.drw == null) {
            // Units are created only when drw is null, that is, on the first open or the first
            // open after close. A repeated open without close reopens the existing units.
            this.drw = new DrawerUnit[MAX_DRAWER_NUM];
            for (cnt = 0; cnt < MAX_DRAWER_NUM; cnt++) {
                this.drw[cnt] = new DrawerUnit();
            }
        }

        /* Drawer の最大数だけ open を実行 */
        ret = Response.SUCCESS;
        for (cnt = 0; cnt < MAX_DRAWER_NUM; cnt++) {
            UnitResponse[cnt] = this.drw[cnt].open(cnt + 1, openmode, host);
            // Only -8 and -3 change ret; other failure codes (for example -4) leave it SUCCESS.
            // Later units can overwrite ret: drawer 1 returning -8 then drawer 2 returning -3
            // gives -3.
            if (UnitResponse[cnt] == Response.ERR_POWER_FAILURE) {
                ret = Response.ERR_POWER_FAILURE;
                continue;
            }
            if (UnitResponse[cnt] == Response.ERR_OPENCONFLICT) {
                ret = Response.ERR_OPENCONFLICT;
            }
        }

        /** 接続状態フラグを立てる */
        if (ret == Response.SUCCESS) {
            DevComFlag = 1;
        } else {
            /* オープンに成功したユニットはクローズする */
            for (cnt = 0; cnt < MAX_DRAWER_NUM; cnt++) {
                // Rollback: units that opened are closed so a failed port open leaves no drawer
                // held. Units whose open failed are not closed here.
                if (UnitResponse[cnt] == Response.SUCCESS) {
                    this.drw[cnt].close();
                }
            }
        }

        return ret;
    }

    /**<pre>
     * 金庫を開ける（引き出しを解錠して開く）
     * 
     * 引数	　drawerno = 引き出し番号 1～4
     *
     * 戻値	int   = 正常終了 or デバイスエラーレスポンス
     *	     					= 0 正常終了
     *							= -1 引数エラー
     *							= -2 未オープン
     * </pre>
     */
    @Override
    public int setOpen(int drawerno) {
        int res;

        // デバイスがオープンされているかチェック
        if (DevComFlag == 0) {
            return Response.ERR_NOTOPEN;           //  未オープン
        }
        if (1 <= drawerno && drawerno <= MAX_DRAWER_NUM) {
            if (this.drw[drawerno - 1] != null) {
                res = Response.SUCCESS;
                // Same gating as getStatus: a drawer whose open failed is reported as SUCCESS
                // without sending the SET command.
                if ((res == Response.SUCCESS) && (UnitResponse[drawerno - 1] == Response.SUCCESS)) {
                    res = this.drw[drawerno - 1].setOpen();
                }
                else {
                    res = Response.SUCCESS;
                }
            } else {
                /* drawerがnullの場合は成功を返す */
                res = Response.SUCCESS;
            }
        } else {
            return Response.ERR_PARAMETER;           //  引数エラー
        }

        return res;
    }

    /**
     * RegIODrawerPort で使用する処理結果リターンコードです。
     */
    public class Response {

        /**
         * These values match RegIOBoard.Response, and the literal -1 and -2 returned by
         * DrawerUnit.
         */
        public static final int SUCCESS = 0;              //	成功
        public static final int ERR_PARAMETER = -1;       //	パラメータエラー
        public static final int ERR_NOTOPEN = -2;         //	未オープン
        public static final int ERR_OPENCONFLICT = -3;    //	他オープン
        public static final int ERR_SERVICE_NOTRUNNING = -4;   //	通信サービス未起動
        public static final int ERR_SERVICE_CONNECTION = -5;   //	通信サービスとの接続確立/再接続に失敗
        public static final int ERR_BOARD_NOTRUNNING = -6;    //	IOコントロール処理が未起動
        public static final int ERR_BOARD_CONNECTION = -7;    //	IOコントロール処理でUSBデバイスの接続確立/再接続に失敗
        public static final int ERR_POWER_FAILURE = -8;  //	電断発生
        public static final int ERR_TIMEOUT = -9;  //	タイムアウト
    }
}
