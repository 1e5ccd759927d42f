/*
 * Presents drawer-port operations on top of a line printer device that the drawer shares. open and
 * close do nothing. A drawer is opened by opening a LinePrinter on the given device for a single
 * call, sending the drawer command, and closing the printer again. Status reporting always says
 * the drawer is closed.
 */
package jp.co.dradania.vx.framework.device;

import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;

/**
 * UP-400シリーズのドロワーポートクラス.
 *
 */
public class Up400DrawerPort extends DrawerPortBase {
    /**
     * 制御用のデバイスクラス.
     */
    private LinePrinterDeviceBase mDevice;

    /**
     * コンストラクタ.
     * 
     * @param device UP-400で使用しているデバイスクラス
     */
    public Up400DrawerPort(LinePrinterDeviceBase device) {
        // The device may be null; setOpen and getStatus then return ERR_NOTOPEN.
        mDevice = device;
    }
    
    @Override
    public int open() {
        // There is nothing to acquire, so this succeeds even when the device is null.
        return Response.SUCCESS;
    }

    @Override
    public int close() {
        return Response.SUCCESS;
    }

    @Override
    public int setOpen(int drawerNo) {
        // A new LinePrinter is opened and closed on each call. Any failing step returns its code
        // at once, and on success the result of close is returned.
        LinePrinter printer = new LinePrinter();
        if (mDevice == null) return Response.ERR_NOTOPEN;
        int ret = printer.open(mDevice);
        if (ret != Response.SUCCESS) return ret;
        // Drawer numbers start at 1 for callers but at 0 for the printer; for example, drawer 1 is
        // sent as 0.
        ret = printer.openDrawer(drawerNo - 1);
        if (ret != Response.SUCCESS) return ret;
        return printer.close();
    }

    @Override
    public int getStatus(int drawerNo, boolean[] isOpen) {
        // UP-400ではステータスの状態が取れないので、常に閉じている状態を返す
        if (mDevice == null) return Response.ERR_NOTOPEN;
        // isOpen needs at least one element; only index 0 is written.
        if (isOpen == null) return Response.ERR_PARAMETER;
        isOpen[0] = false;
        return Response.SUCCESS;
    }

    /**
     * Result codes for this port; setOpen passes LinePrinter results through without change.
     */
    public class Response {
        /** 正常終了. */
        public static final int SUCCESS                = 0;
        /** パラメータ異常. */
        public static final int ERR_PARAMETER         = -1;
        /** クラス未オープン状態. */
        public static final int ERR_NOTOPEN            = -2;
        /** オープン済み状態. */
        public static final int ERR_OPENCONFLICT     = -3;
        /** オリジナルドライバプロセス未起動. */
        public static final int ERR_SERVICE_NOTRUNNING = -4;
        /** オリジナルドライバプロセス接続失敗. */
        public static final int ERR_SERVICE_CONNECTION = -5;
        /** デバイスプロセス未起動. */
        public static final int ERR_BOARD_NOTRUNNING = -6;
        /** デバイスプロセス接続失敗. */
        public static final int ERR_BOARD_CONNECTION = -7;
        /** 電圧異常. */
        public static final int ERR_POWER_FAILURE = -8;
        /** タイムアウトの発生. */
        public static final int ERR_TIMEOUT = -9;
        /** バッファオーバーフロー. */
        public static final int ERR_BUFFEROVER = -115;
        /** プリンタービジー. */
        public static final int ERR_BUSY = -112;
        /** プリンター接続異常. */
        public static final int ERR_PRINTER_CONNECTION = -109;
        /** オフライン状態. */
        public static final int ERR_OFFLINE = -108;
        /** ヘッド過熱. */
        public static final int ERR_OVERHEAT = -106;
        /** ヘッドオープン. */
        public static final int ERR_HEADOPEN = -105;
        /** 用紙切れ. */
        public static final int ERR_PAPEREMPTY = -104;
        /** 用紙ジャム. */
        public static final int ERR_PAPERJAM = -103;
        /** プリンターエラー（その他）. */
        public static final int ERR_UNDEFINED = -117;
        /** プリンター回復不可能エラー. */
        public static final int ERR_UNRECOVERABLE = -116;
        /** 操作キャンセル. */
        public static final int CANCELED = -118;
    }
}
