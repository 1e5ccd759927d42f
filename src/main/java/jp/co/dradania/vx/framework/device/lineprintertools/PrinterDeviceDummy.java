/*
 * Stands in when no real printer is used: open and close report success, write discards its data,
 * and each getConverter call returns a new ConvertDummy.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import java.io.IOException;

/**
 * ダミープリンタデバイスクラス
 */
public class PrinterDeviceDummy extends LinePrinterDeviceBase {
    /**
     * インスタンス取得メソッド
     */
    public static PrinterDeviceDummy getInstance(String devicePathStr) {
        return new PrinterDeviceDummy();
    }

    @Override
    public int open() {
        return 0;
    }

    @Override
    public int close() {
        return 0;
    }

    @Override
    public void write(byte[] clms) throws IOException {
    }

    @Override
    public LinePrinterConvertBase getConverter() {
        return new ConvertDummy();
    }

    @Override
    public int[] getLineChars() {
        // Returns a fresh {0} array on each call, so the reported width is always 0 columns.
        return new int[] { 0 };
    }
}
