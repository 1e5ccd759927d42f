/*
 * Wraps one concrete line-printer device and forwards every LinePrinterDeviceBase operation to it,
 * so callers work with a single type whatever the hardware. The delegate is chosen once, in the
 * constructor, from the device model: PrinterDeviceBuiltin200 on the matching model, otherwise
 * PrinterDeviceDummy, whose open, close and write do nothing. All state, such as the open printer,
 * converter, line widths and last error, lives in the delegate, so settings made through this
 * wrapper are read back from that same object.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.os.Build;

import java.io.IOException;

/**
 * 内蔵プリンタデバイスラッパークラス
 */
public class PrinterDeviceBuiltin extends LinePrinterDeviceBase {
    /** プリンタ制御クラスオブジェクト */
    private final LinePrinterDeviceBase mDevice;

    /**
     * インスタンス取得メソッド
     */
    public static PrinterDeviceBuiltin getInstance(String devicePathStr) {
        // The device path argument is not used; each call builds a new wrapper, and so a new
        // delegate.
        return new PrinterDeviceBuiltin();
    }

    /**
     * コンストラクタ
     */
    public PrinterDeviceBuiltin() {
        // Build.MODEL is read only here, and the delegate field is final, so the choice cannot
        // change for the life of this object.
        mDevice = (Build.MODEL.equals("V-R200")) ? (new PrinterDeviceBuiltin200()) : (new PrinterDeviceDummy());
    }

    /**
     * Open and close return the delegate's status code unchanged; with the dummy delegate both
     * return 0.
     */
    @Override
    public int open() {
        return mDevice.open();
    }

    @Override
    public int closePrinterSession() {
        return mDevice.closePrinterSession();
    }

    @Override
    public int openPrinterSession() {
        return mDevice.openPrinterSession();
    }

    @Override
    public int close() {
        return mDevice.close();
    }

    @Override
    public void setConverter(LinePrinterConvertBase lineCnv) {
        mDevice.setConverter(lineCnv);
    }

    @Override
    public LinePrinterConvertBase getConverter() {
        return mDevice.getConverter();
    }

    @Override
    public void setLineChars(int lineChars) {
        mDevice.setLineChars(lineChars);
    }

    @Override
    public void setLineChars(int lineChars, boolean isForce) {
        mDevice.setLineChars(lineChars, isForce);
    }

    @Override
    public int[] getLineChars() {
        return mDevice.getLineChars();
    }

    @Override
    public int getFeedLines() {
        return mDevice.getFeedLines();
    }

    @Override
    public int getLeftMargin() {
        return mDevice.getLeftMargin();
    }

    @Override
    public boolean isChangeLogoMargin() {
        return mDevice.isChangeLogoMargin();
    }

    @Override
    public int getLastError() {
        return mDevice.getLastError();
    }

    @Override
    public int getStatus() {
        return mDevice.getStatus();
    }

    /**
     * init and write pass any IOException from the delegate straight through to the caller.
     */
    @Override
    public void init() throws IOException {
        mDevice.init();
    }

    @Override
    public void write(byte[] clms) throws IOException {
        mDevice.write(clms);
    }

    @Override
    public boolean setMulticharMode(int i) {
        return mDevice.setMulticharMode(i);
    }

    @Override
    public boolean setMulticharMode(MultiCharMode val) {
        return mDevice.setMulticharMode(val);
    }

    @Override
    public boolean setCodeType(CodeType val) {
        return mDevice.setCodeType(val);
    }

    @Override
    public boolean setCharacterSet(int i) {
        return mDevice.setCharacterSet(i);
    }

    @Override
    public boolean setCharacterSet(CharacterSet val) {
        return mDevice.setCharacterSet(val);
    }

    @Override
    public boolean setPageMode(int i) {
        return mDevice.setPageMode(i);
    }

    @Override
    public boolean setPageMode(PageMode val) {
        return mDevice.setPageMode(val);
    }

    @Override
    public int setImage(byte[] imageData) {
        return mDevice.setImage(imageData);
    }

    @Override
    public int setImage(int width, byte[] imageData) {
        return mDevice.setImage(width, imageData);
    }
}
