package jp.co.dradania.vx.framework.device.lineprintertools;

/**
 * Convert for the V-R200 built-in printer.
 * The printer is Casio's own and takes the UP-400 command set (its init sequence in
 * PrinterDeviceBuiltin200 is the UP-400's ESC R / ESC t / FS . / GS ! / GS L), so the
 * conversion is ConvertUp400's.
 */
public class ConvertBuiltinPrinter200 extends ConvertUp400 {

    /**
     * コンストラクタ
     * @param charset 文字コード
     */
    public ConvertBuiltinPrinter200(String charset) {
        // All conversion, including charset handling, comes from ConvertUp400; nothing is added
        // here.
        super(charset);
    }
}
