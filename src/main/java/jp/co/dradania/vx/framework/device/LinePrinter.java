/*
 * Turns caller text with embedded escape markup into printer byte commands and sends them to an
 * opened device. open() binds a LinePrinterDeviceBase and takes its LinePrinterConvertBase.
 * printNormal splits the input with the converter and gathers plain text in a StringBuilder; at
 * each recognized command it converts that text plus the command into byte chunks, which write()
 * pushes to the device. Text held back by one command type waits in a second buffer until the next
 * output, and close() sends whatever is still pending before closing the device. A cancel flag
 * with its own lock lets another thread stop printing between commands, and resultConvert turns
 * device results into the Response codes.
 */
package jp.co.dradania.vx.framework.device;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterConvertBase;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterConvertBase.BarCodeAlignment;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterConvertBase.BarCodeSymbology;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterConvertBase.BarCodeTextPosition;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterConvertBase.EscType;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;
import jp.co.dradania.vx.framework.device.lineprintertools.NetworkPrinterInfo;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterInfo;
import jp.co.dradania.vx.framework.device.lineprintertools.SerialPrinterInfo;

/**
 * An instance serves one device at a time: open() installs the device, converter and buffers, the
 * print and drawer calls use them, and close() flushes leftovers and clears the device so that
 * open() will accept one again.
 */
public class LinePrinter {
    /** デバイスホスト：ローカルホスト */
    public static final String DEVICE_HOST_LOCALHOST = "localhost";
    /** オープンモード：共有 */
    public static final int OPENMODE_COMMON = 1;
    /** オープンモード：占有 */
    public static final int OPENMODE_EXCLUSIVE = 2;

    // device
    private LinePrinterDeviceBase mDevice = null;
    // converter
    private LinePrinterConvertBase mConvert = null;
    // text
    private StringBuilder mText = null;
    // buffered
    private List<byte[]> mConvertedBuffer = null;

    /** 名称 : 初回の印字前に初期化するため */
    private boolean mFirst = true;

    /** 印字中止 */
    private boolean mIsCancel = false;
    /** 印字中止するためのロック */
    private Object mCancelLock = new Object();

    /**
     * 戻り値
     */
    public class Response{
        /**
         * Codes from -1 to -9 cover open, service and board problems; codes in the -100 range
         * report the printer's own state. resultConvert passes each known device code through
         * unchanged.
         */
        public static final int SUCCESS = 0;
        public static final int ERR_POWER_FAILURE = -8;
        public static final int ERR_BOARD_CONNECTION = -7;
        public static final int ERR_BOARD_NOTRUNNING = -6;
        public static final int ERR_SERVICE_CONNECTION = -5;
        public static final int ERR_SERVICE_NOTRUNNING = -4;
        public static final int ERR_OPENCONFLICT = -3;
        public static final int ERR_NOTOPEN = -2;
        public static final int ERR_PARAMETER = -1;

        public static final int ERR_TIMEOUT = -9;
        public static final int ERR_OVERHEAT = -106;
        public static final int ERR_HEADOPEN = -105;
        public static final int ERR_PAPEREMPTY = -104;
        public static final int ERR_PAPERJAM = -103;
        public static final int ERR_BUSY = -112;
        public static final int ERR_BUFFEROVER = -115;
        public static final int ERR_UNRECOVERABLE = -116;
        public static final int ERR_UNDEFINED = -117;
        public static final int ERR_OFFLINE = -108;
        public static final int ERR_PRINTER_CONNECTION = -109;
        /**
         * Produced only inside this class, from the cancel flag or from input left unparsed; if a
         * device ever returned this value, resultConvert would turn it into ERR_UNDEFINED.
         */
        public static final int CANCELED = -118;
    }

    /**
     * Memo :
     * バッファ追加
     * mConvertedBufferの内容を一つにまとめてdataに追加し、
     * mConvertedBufferを空にする
     * data バッファ
     */
    private List<byte[]> addAll(List<byte[]> data) {
        // Concatenates every pending chunk into one array, so the device receives the earlier
        // ESC_FO text as a single write ahead of the new data.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for(byte[] convert : mConvertedBuffer) {
            try {
                stream.write(convert);
            } catch (IOException ex) {
                // The IOException that OutputStream.write declares is caught and printed, so the
                // merge continues with the remaining chunks.
                ex.printStackTrace();
            }
        }
        // Callers only reach this when mConvertedBuffer is non-empty, so the appended chunk always
        // has content.
        data.add(stream.toByteArray());
        // Emptied after the merge so the same converted text is never sent twice.
        mConvertedBuffer.clear();
        return data;
    }

    /**
     * Memo : プリンタのリストを取得
     * @return PrinterInfo情報
     */
    public static List<PrinterInfo> getPrinterInfo() {
        // Serial printers are listed first, then network printers.
        List<PrinterInfo> info = new ArrayList<>();
        try {
            SerialPrinterInfo serialInfo = new SerialPrinterInfo();
            // If the serial search throws, the network search is skipped as well.
            info.addAll(serialInfo.search());
            NetworkPrinterInfo lanInfo = new NetworkPrinterInfo();
            info.addAll(lanInfo.search());
        } catch (Exception ignore) { }
        return info;
    }

    /**
     * Memo : 出力処理の停止
     */
    public void cancel() {
        // Only raises the flag; a write already in progress is not interrupted, and the request
        // takes effect at the next check in a print or drawer call.
        synchronized (mCancelLock) {
            mIsCancel = true;
        }
    }

    /**
     * @return レスポンス
     */
    public int close() {
        // Closing when nothing is open changes nothing and reports ERR_NOTOPEN.
        if (mDevice == null) {
            return Response.ERR_NOTOPEN;
        }
        int finalResponse = Response.SUCCESS;
        int response = Response.SUCCESS;
        List<byte[]> bufferArray = new ArrayList<>();

        // mConvertedBuffer/mTextが値を持つ場合は、一緒に印字する
        if (!mConvertedBuffer.isEmpty()) {
            bufferArray = addAll(bufferArray);
        }
        if (mText.length() > 0) {
            bufferArray = mConvert.printNormal(bufferArray, mText.toString());
        }
        if(!bufferArray.isEmpty()) {
            // A line break is appended so the last pending line actually prints before the device
            // is closed.
            bufferArray = mConvert.printCrLf(bufferArray);
            // 出力処理にエラーがあった場合も、処理を続ける
            try {
                // A write failure is only recorded; close still runs below so the device is never
                // left open.
                bufferArray = write(bufferArray);
            } catch (IOException ex) {
                // ERR_UNDEFINED is the fallback; a recognized last error from the device replaces
                // it, for example -104 becomes ERR_PAPEREMPTY.
                finalResponse = Response.ERR_UNDEFINED;
                final int err = resultConvert(mDevice.getLastError());
                if (err != Response.SUCCESS) {
                    finalResponse = err;
                }
            }
        }
        // The device is closed even when the final write failed.
        final int devResponse = mDevice.close();
        response = resultConvert(devResponse);
        // The first error wins: if the write failed with ERR_PAPEREMPTY (-104) and close returns
        // ERR_OFFLINE (-108), the caller gets -104; the close error is returned only when the
        // write succeeded.
        if(response != Response.SUCCESS && finalResponse == Response.SUCCESS) {
            finalResponse = response;
        }
        // Clearing these makes later calls return ERR_NOTOPEN and lets open() accept a device
        // again.
        mDevice = null;
        mConvert = null;
        mText = null;

        return finalResponse;
    }

    /**
     * Memo : ステータス取得
     * @return レスポンス
     */
    public int getStatus() {
        if (mDevice == null) {
            return Response.ERR_NOTOPEN;
        }
        // ERR_PARAMETER is returned when the device's getStatus throws; otherwise the device code
        // is normalized.
        int response = Response.ERR_PARAMETER;
        try {
            int devResponse = mDevice.getStatus();
            response = resultConvert(devResponse);
        } catch (Exception ignore) { }
        return response;
    }

    /**
     * Memo : オープンする処理
     * @param device デバイス
     * @return レスポンス
     */
    public int open(LinePrinterDeviceBase device) {
        // A second open while a device is held is refused with ERR_PARAMETER, and the new device
        // is not opened at all.
        if (mDevice != null) {
            return Response.ERR_PARAMETER;
        }
        int response = Response.SUCCESS;
        // Opening takes two steps, the device and then a printer session, and both must succeed
        // before any field is set.
        int devResponse = device.open();
        response = resultConvert(devResponse);
        if (response == Response.SUCCESS) {
            devResponse = device.openPrinterSession();
            response = resultConvert(devResponse);
            if (response != Response.SUCCESS) {
                // If the session fails, the device opened just above is closed again; that close
                // result is ignored and the session error is returned.
                device.close();
            }
        }
        if (response == Response.SUCCESS) {
            // New buffers replace any left from an earlier session, so no text carries over
            // between opens.
            mText = new StringBuilder(128);
            mConvertedBuffer = new ArrayList<>();
            mDevice = device;
            mConvert = device.getConverter();
            // Forces device init before the first print of this session.
            mFirst = true;

            // 印字中止フラグをリセットする
            synchronized (mCancelLock) {
                // Drops a cancel request made while no job was running, so it cannot abort the
                // first job of the new session.
                mIsCancel = false;
            }
        }

        return response;
    }

    /**
     * Memo : ドロワを開ける処理
     * @param pinNumber int型
     * @return レスポンス
     */
    public int openDrawer (int pinNumber) {
        // The drawer needs an open device, just as printing does.
        if (mDevice == null) {
            return Response.ERR_NOTOPEN;
        }

        // 印字中止処理
        synchronized (mCancelLock) {
            // 印字中止するときは、フラグを戻してCANCELEDを返す
            if (mIsCancel) {
                //次の印字実行をできるようにするため
                mIsCancel = false;
                // A pending cancel is consumed here, so a cancel() followed by openDrawer()
                // returns CANCELED without moving the drawer.
                return Response.CANCELED;
            }
        }

        // ドロア処理
        int response = Response.SUCCESS;
        List<byte[]> buffer = new ArrayList<>();
        try {
            // The converter builds the drawer command for the given pin; if it produces no chunk,
            // nothing is written and SUCCESS is returned.
            buffer = mConvert.openDrawer(buffer, pinNumber);
            // データがあれば、全ての送信データを送信する
            if (buffer.size() > 0) {
                buffer = write(buffer);
            }
        } catch (IOException ex) {
            // Same error mapping as close(): ERR_UNDEFINED unless the device reports a recognized
            // last error.
            response = Response.ERR_UNDEFINED;
            final int err = resultConvert(mDevice.getLastError());
            if (err != Response.SUCCESS) {
                response = err;
            }
         }
        return response;
    }

    /**
     * Walks the input one escSplit piece at a time. Plain text is added to mText, and each command
     * first flushes earlier output, then adds its own bytes and writes them at once. Text at the
     * end of the input that has no command after it is not written here; it stays in mText for a
     * later call or for close().
     */
    public int printNormal(String data) {
        if (mDevice == null) {
            return Response.ERR_NOTOPEN;
        } else if (data == null) {
            return Response.ERR_PARAMETER;
        } else if (data.length() == 0) {
            // An empty string returns at once, without consuming a pending cancel and without
            // running init.
            return Response.SUCCESS;
        }
        // 印字中止処理
        synchronized (mCancelLock) {
            // 印字中止するときは、フラグを戻してCANCELEDを返す
            if (mIsCancel) {
                //次の印字実行をできるようにするため
                mIsCancel = false;
                // A cancel requested before the call starts stops the job before any byte is sent.
                return Response.CANCELED;
            }
        }
        // 名称 : プリンタが初期化されていないときのみ、ESC/Pos 初期化(1回のみ)
        if (mFirst) {
            try {
                mDevice.init();
                mConvert.setChangeLogoMargin(mDevice.isChangeLogoMargin());
                mConvert.setLeftMargin(mDevice.getLeftMargin());
                // Cleared only after all three steps succeed, so an init that throws is retried on
                // the next call.
                mFirst = false;
            } catch (IOException ex) {
                final int err = resultConvert(mDevice.getLastError());
                // The device's last error is returned when it is recognized, otherwise
                // ERR_UNDEFINED.
                return err != Response.SUCCESS ? err : Response.ERR_UNDEFINED;
            }
        }

        int response = Response.SUCCESS;
        List<byte[]> bufferArray = new ArrayList<>();

        // Holds the unparsed tail of the input; the check after the loop treats any leftover text
        // as an interrupted job.
        String remain = null;
        List<String> paramArray = null;

        try {
            // 名称 : 残り
            remain = data;
            while (remain.length() > 0) {
                // 引数
                paramArray = mConvert.escSplit(remain);
                if (paramArray.size() < 3) {
                    // A split with fewer than three parts ends the loop with remain unchanged, so
                    // a non-empty remain is reported as CANCELED at the end.
                    break;
                }
                // Each command branch below flushes in the same order: first the merged ESC_FO
                // chunk, then pending mText converted and ended by a line break chosen for this
                // command type. The command bytes follow, and one write sends them all.
                if (paramArray.get(0).equals(EscType.ESC_P.toString())) {
                    // バッファに溜まっている印字データ
                    // (ESC/POSコマンドに変換されたもの、 Drawerや画像コマンドなど) を印字する
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        // addAll appends to bufferArray, so the earlier converted output comes
                        // before anything added below.
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        // mText is emptied before the line break is built, so this text cannot be
                        // converted a second time by a later command.
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // カットするか
                    int partialCut = 100;
                    List<String> partialCutArray = mConvert.escAnalyze(paramArray.get(1));
                    if (partialCutArray.get(3).length() > 0) {
                        // Field 3 of the analyzed command holds its numeric argument; a
                        // non-numeric value throws NumberFormatException, which the IOException
                        // handler below does not catch, so it leaves this method.
                        partialCut = Integer.valueOf(partialCutArray.get(3));
                    }
                    // The cut comes after the flushed text, so the paper is cut below the last
                    // printed line.
                    bufferArray = mConvert.cutPaper(bufferArray, partialCut);
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    // The loop continues with whatever follows this command.
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            // Cancel is checked only after a command has been written; breaking
                            // here leaves the rest in remain, so the call returns CANCELED.
                            break;
                        }
                    }

                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_FP.toString())) {
                    // ESC/POSコマンドに変換されたもの、 Drawerや画像コマンドなど)を印字する
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // ESC_FP differs from ESC_P only by feeding the device's configured number of
                    // lines before the cut; zero or a negative value skips the feed.
                    final int feedLine = mDevice.getFeedLines();
                    // フィードするか
                    if (feedLine > 0) {
                        bufferArray = mConvert.feedLines(bufferArray, feedLine);
                    }
                    // カットするか
                    int partialCut = 100;
                    List<String> partialCutArray = mConvert.escAnalyze(paramArray.get(1));
                    if (partialCutArray.get(3).length() > 0) {
                        partialCut = Integer.valueOf(partialCutArray.get(3));
                    }
                    bufferArray = mConvert.cutPaper(bufferArray, partialCut);
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_SP.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    final int feedLine = mDevice.getFeedLines();
                    // フィードするか
                    if (feedLine > 0) {
                        bufferArray = mConvert.feedLines(bufferArray, feedLine);
                    }
                    // カットするか
                    int partialCut = 100;
                    List<String> partialCutArray = mConvert.escAnalyze(paramArray.get(1));
                    if (partialCutArray.get(3).length() > 0) {
                        partialCut = Integer.valueOf(partialCutArray.get(3));
                    }
                    bufferArray = mConvert.cutPaper(bufferArray, partialCut);
                    // ESC_SP adds a stamp after the feed and the cut, so the stamp bytes follow
                    // the cut command in the same write.
                    bufferArray = mConvert.printStamp(bufferArray);
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_B.toString())) {
                    // 画像はデータを作成して、その場でプリンタに送信して印字
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        // Images are handled like the other commands: earlier output is flushed
                        // into the same list and sent with the image.
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // 引数
                    List<String> bitmapArray = mConvert.escAnalyze(paramArray.get(1));
                    // The command is used only when the analyzed type at index 0 matches the split
                    // type; otherwise only the flushed text is written.
                    if (bitmapArray.size() > 0 && paramArray.get(0).equals(bitmapArray.get(0))) {
                        // Field 3 selects a bitmap number, which presumably refers to an image
                        // stored earlier through setBitmap.
                        final int bitmapNumber = Integer.valueOf(bitmapArray.get(3));
                        List<byte[]> commands = mConvert.printBitmap(bufferArray, bitmapNumber);
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = commands;
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    // Even when the image part is skipped, the flushed text above is still
                    // written.
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_TL.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        // ESC_TL prints the top logo right after any flushed text.
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // ロゴを先頭領域に印字
                    bufferArray = mConvert.printTopLogo(bufferArray);
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_BL.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        // ESC_BL prints the bottom logo after the flushed text, otherwise in the
                        // same way as ESC_TL.
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // ロゴを下部の余白位置に印字
                    bufferArray = mConvert.printBottomLogo(bufferArray);
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_SL.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        // ESC_SL prints only the stamp, with no feed or cut before it.
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // スタンプ印字
                    bufferArray = mConvert.printStamp(bufferArray);
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_LF.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    List<String> lineFeedArray = mConvert.escAnalyze(paramArray.get(1));
                    // The line feed is applied only when the analyzed type matches the split type.
                    if (lineFeedArray.size() > 0 && paramArray.get(0).equals(lineFeedArray.get(0))) {
                        // ラインフィード処理
                        int line = 1;
                        // One line is fed when no number is given; a field 3 of "3" feeds three
                        // lines.
                        if (lineFeedArray.get(3).length() > 0) {
                            line = Integer.valueOf(lineFeedArray.get(3));
                        }
                        List<byte[]> convert = mConvert.feedLines(bufferArray, line);
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = convert;
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_UF.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // Unitフィード処理
                    List<String> unitFeedArray = mConvert.escAnalyze(paramArray.get(1));
                    if (unitFeedArray.size() > 0 && paramArray.get(0).equals(unitFeedArray.get(0))) {
                        int line = 1;
                        if (unitFeedArray.get(3).length() > 0) {
                            line = Integer.valueOf(unitFeedArray.get(3));
                        }
                        // Feeds by units instead of lines, with the same default of 1 when the
                        // field is empty.
                        List<byte[]> convert = mConvert.feedUnits(bufferArray, line);
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = convert;
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_RF.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // Reverseフィード処理
                    List<String> reverseFeedArray = mConvert.escAnalyze(paramArray.get(1));
                    if (reverseFeedArray.size() > 0 && paramArray.get(0).equals(reverseFeedArray.get(0))) {
                        int line = 1;
                        if (reverseFeedArray.get(3).length() > 0) {
                            line = Integer.valueOf(reverseFeedArray.get(3));
                        }
                        // Feeds backwards, with the same default of 1 and the same type check as
                        // the forward feeds.
                        List<byte[]> convert = mConvert.feedReverse(bufferArray, line);
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = convert;
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_E.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // 直接、byte[]に登録しておく
                    List<String> skipArray = mConvert.escAnalyze(paramArray.get(1));
                    if (skipArray.size() > 0 && paramArray.get(0).equals(skipArray.get(0))) {
                        // ISO-8859-1 turns each character from 0 to 255 into exactly one byte, so
                        // field 4 reaches the printer as raw bytes without any conversion.
                        byte[] skipFeed = skipArray.get(4).getBytes("ISO-8859-1");
                        // Appended after the flushed text so the raw bytes are sent in input
                        // order.
                        bufferArray.add(skipFeed);
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_R.toString())) {
                    // 印字データをプリンタへ送信して、プリンタが印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // バーコードロジック
                    List<String> barCodeArray = mConvert.escAnalyze(paramArray.get(1));
                    if (barCodeArray.size() > 0 && paramArray.get(0).equals(barCodeArray.get(0))) {
                        //バーコード種別
                        BarCodeSymbology type = null;
                        // Only codes 101 to 104 and 106 to 110 map to a symbology; any other value
                        // leaves type null, and the barcode is then skipped.
                        switch (Integer.valueOf(barCodeArray.get(4))) {
                            case 101:
                                type = BarCodeSymbology.BAR_UPCA;
                                break;
                            case 102:
                                type = BarCodeSymbology.BAR_UPCE;
                                break;
                            case 103:
                                type = BarCodeSymbology.BAR_JAN8;
                                break;
                            case 104:
                                type = BarCodeSymbology.BAR_JAN13;
                                break;
                            case 106:
                                type = BarCodeSymbology.BAR_ITF;
                                break;
                            case 107:
                                type = BarCodeSymbology.BAR_CODABAR;
                                break;
                            case 108:
                                type = BarCodeSymbology.BAR_CODE39;
                                break;
                            case 109:
                                type = BarCodeSymbology.BAR_CODE93;
                                break;
                            case 110:
                                type = BarCodeSymbology.BAR_CODE128;
                                break;
                        }
                        //バーコードのバー幅倍率
                        int width = Integer.valueOf(barCodeArray.get(5));
                        //バーコードの高さ
                        final int height = Integer.valueOf(barCodeArray.get(6));
                        //位置
                        final int alignment = Integer.valueOf(barCodeArray.get(7));
                        // -1, -2 and -3 select left, center and right; any other value leaves
                        // align null and skips the barcode.
                        BarCodeAlignment align = null;
                        switch (alignment) {
                            case -1:
                                align = BarCodeAlignment.BAR_LEFT;
                                break;
                            case -2:
                                align = BarCodeAlignment.BAR_CENTER;
                                break;
                            case -3:
                                align = BarCodeAlignment.BAR_RIGHT;
                                break;
                        }
                        //HriPosition
                        BarCodeTextPosition textPosition = null;
                        // -12 puts the human-readable text above the bars, -13 below and -11
                        // nowhere; any other value skips the barcode.
                        final int position = Integer.valueOf(barCodeArray.get(8));
                        switch (position) {
                            case -12:
                                textPosition = BarCodeTextPosition.BAR_ABOVE;
                                break;
                            case -13:
                                textPosition = BarCodeTextPosition.BAR_BELOW;
                                break;
                            case -11:
                                textPosition = BarCodeTextPosition.BAR_NONE;
                                break;
                        }
                        //バーコードデータ
                        String code = barCodeArray.get(9);
                        // All three settings must be recognized before barcode bytes are produced;
                        // if one is missing, only the flushed text is written.
                        if (type != null && align != null && textPosition != null) {
                            bufferArray = mConvert.barCode(bufferArray, type, height, width, align, textPosition, code);
                        }
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_Q.toString())) {
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // 2次元コードロジック
                    List<String> qrCodeArray = mConvert.escAnalyze(paramArray.get(1));
                    if (qrCodeArray.size() > 0 && paramArray.get(0).equals(qrCodeArray.get(0))) {
                        //バーコード種別
                        BarCodeSymbology type = null;
                        int format = Integer.valueOf(qrCodeArray.get(4));
                        // Only format 201 yields a QR code; any other format leaves type null and
                        // skips the code.
                        if (format == 201) {
                            type = BarCodeSymbology.BAR_QRCODE;
                        }
                        //比率計算 倍率指定
                        int width = Integer.valueOf(qrCodeArray.get(5));
                        //QRコードハイト 倍率指定
                        int height = Integer.valueOf(qrCodeArray.get(6));
                        int level = Integer.valueOf(qrCodeArray.get(7));
                        int upperLeftMargin = Integer.valueOf(qrCodeArray.get(8));
                        //QR横ライントーナー設定
                        int horizontalToneSetting = Integer.valueOf(qrCodeArray.get(9));
                        final int alignment = Integer.valueOf(qrCodeArray.get(10));
                        BarCodeAlignment align = null;
                        switch (alignment) {
                            case -1:
                                align = BarCodeAlignment.BAR_LEFT;
                                break;
                            case -3:
                                align = BarCodeAlignment.BAR_RIGHT;
                                break;
                            // Unlike the barcode branch, an unknown alignment here falls back to
                            // center, so -2, 0 or any other unlisted value centers the code.
                            default:
                                align = BarCodeAlignment.BAR_CENTER;
                                break;
                        }
                        //バーコードデータ
                        String code = qrCodeArray.get(11);
                        //判定
                        if (type != null && align != null && code.length() > 0) {
                            // An empty data field skips the code while the flushed text is still
                            // written.
                            bufferArray = mConvert.twoDimensionCode(bufferArray, type, width, height, level, upperLeftMargin, horizontalToneSetting, align, code);
                        }
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_DL.toString())) {
                    // 同データ以前の印字するものを印字する
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // 罫線印字処理
                    List<String> ruledLineArray = mConvert.escAnalyze(paramArray.get(1));
                    // Fields 4 to 9 hold the start and end positions and the two line widths, each
                    // parsed as an integer.
                    if (ruledLineArray.size() > 0 && paramArray.get(0).equals(ruledLineArray.get(0))) {
                        //開始位置_水平
                        final int xStartPos = Integer.valueOf(ruledLineArray.get(4));
                        //開始位置_垂直
                        final int yStartPos = Integer.valueOf(ruledLineArray.get(5));
                        //終了位置_水平
                        final int xEndPos = Integer.valueOf(ruledLineArray.get(6));
                        //終了位置_垂直
                        final int yEndPos = Integer.valueOf(ruledLineArray.get(7));
                        //線幅_水平 倍率指定
                        final int xWidth = Integer.valueOf(ruledLineArray.get(8));
                        //線幅_垂直 倍率指定
                        final int yWidth = Integer.valueOf(ruledLineArray.get(9));
                        // The ruled line bytes follow the flushed text in the same write.
                        bufferArray = mConvert.ruledLine(bufferArray, xStartPos, yStartPos, xEndPos, yEndPos, xWidth, yWidth);
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_FT.toString())) {
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // フォント変更/選択処理
                    List<String> fontArray = mConvert.escAnalyze(paramArray.get(1));
                    if (fontArray.size() > 0 && paramArray.get(0).equals(fontArray.get(0))) {
                        // Field 3 is the font number; the selection bytes are written at once, so
                        // only text that comes after this command uses the new font.
                        final int font = Integer.valueOf(fontArray.get(3));
                        List<byte[]> convert = mConvert.fontSelect(bufferArray, font);
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = convert;
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_BB.toString())) {
                    // 背景印字処理
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    // 背景印字
                    final List<String> backArray = mConvert.escAnalyze(paramArray.get(1));
                    if (backArray.size() > 0 && paramArray.get(0).equals(backArray.get(0))) {
                        // The condition at index 2 decides on or off: exactly "|!" turns the
                        // background off, and any other value turns it on.
                        final String condition = backArray.get(2);
                        // 背景印刷のON/OFF指定
                        boolean reverse = true;
                        if (condition.equals("|!")) {
                            reverse = false;
                        }
                        //  ドットが印字される割合をパーセントで指定
                        int percent = 0;
                        final String per = backArray.get(3);
                        if (per.length() > 0) {
                            // The dot share in percent defaults to 0 when no number is given.
                            percent = Integer.valueOf(per);
                        }
                        bufferArray = mConvert.background(bufferArray, reverse, percent);
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_H.toString())) {
                    // 受領印
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    List<String> receipt = mConvert.escAnalyze(paramArray.get(1));
                    if (receipt.size() > 0 && paramArray.get(0).equals(receipt.get(0))) {
                        String xDot = receipt.get(4);
                        // The dot value is passed to the converter as the raw string from field 4,
                        // without parsing.
                        bufferArray = mConvert.receipt(bufferArray, xDot);
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_I.toString())) {
                    // ESC_I is skipped: nothing is flushed or written, and no cancel check
                    // happens.
                    remain = paramArray.get(2);
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_D.toString())) {
                    // デバイス指定
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    if (mText.length() > 0) {
                        List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                        bufferArray = mConvert.printCrLf(textBuffer, paramArray.get(0));
                    }
                    List<String> deviceArray = mConvert.escAnalyze(paramArray.get(1));
                    if (deviceArray.size() > 0 && paramArray.get(0).equals(deviceArray.get(0))) {
                        int index = 0;
                        // Field 3 is read as bit flags and defaults to 0.
                        String device = deviceArray.get(3);
                        if (device.length() > 0) {
                            index = Integer.valueOf(device);
                        }
                        boolean engraved = false;
                        // The flags are taken from the top down: 4 sets engraved, 2 sets reverse
                        // and 1 sets verso. For example, 6 gives engraved and reverse, 5 gives
                        // engraved and verso, and 3 gives reverse and verso.
                        if (index >= 4) {
                            engraved = true;
                            index -= 4;
                        }
                        boolean reverse = false;
                        if (index >= 2) {
                            reverse = true;
                            index -= 2;
                        }
                        boolean verso = false;
                        if (index >= 1) {
                            verso = true;
                        }
                        // The device selection is written at once, so it applies to output that
                        // comes after this command.
                        bufferArray = mConvert.deviceSelect(bufferArray, verso, reverse, engraved);
                    }
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_CRLF.toString())) {
                    // ESC/POS の 改行
                    if (!mConvertedBuffer.isEmpty()) {
                        bufferArray = addAll(bufferArray);
                    }
                    // Unlike the other branches, conversion runs even when mText is empty, and the
                    // line break is built without a command type, so a blank line is still
                    // printed.
                    List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
                    // バッファをクリア
                    mText.setLength(0);
                    bufferArray = mConvert.printCrLf(textBuffer);
                    // バイトデータをプリントする
                    bufferArray = write(bufferArray);
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_FO.toString())) {
                    // 今回のテキストデータを変換してバッファに溜めておく(送信は次の出力時)
                    if (mText.length() > 0) {
                        // ESC_FO only converts the pending text into mConvertedBuffer and sends
                        // nothing; addAll puts it in front of the next flushing command or of
                        // close().
                        mConvertedBuffer = mConvert.printNormal(mConvertedBuffer, mText.toString());
                        // バッファをクリア
                        mText.setLength(0);
                    }
                    remain = paramArray.get(2);
                    // 印字中止処理
                    synchronized (mCancelLock) {
                        // 印字中止するときは、フラグをfalseにした後ループを抜ける
                        if (mIsCancel) {
                            //次の印字実行をできるようにするため
                            mIsCancel = false;
                            break;
                        }
                    }
                    continue;
                } else if (paramArray.get(0).equals(EscType.ESC_ERROR.toString())) {
                    // Pieces the converter reports as errors are dropped without a write or a
                    // cancel check.
                    remain = paramArray.get(2);
                    continue;
                } else {
                    // Plain text is only collected; it is written when a later command flushes it
                    // or when close() runs.
                    mText.append(paramArray.get(1));
                    remain = paramArray.get(2);
                }
            }
        } catch (IOException ex) {
            // 印字処理を中断する
            response = resultConvert(mDevice.getLastError());
            // A write failure stops the loop; the recognized device error is returned, or
            // ERR_UNDEFINED if the device reports SUCCESS.
            if (response == Response.SUCCESS) {
                response = Response.ERR_UNDEFINED;
            }
        }
        // 未処理のデータが残っている場合は中止扱いとする
        if (response == Response.SUCCESS && remain.length() > 0) {
            response = Response.CANCELED;
        }
        return response;
    }

   /**
    * Sends caller bytes unchanged, after any pending plain text. It shares the null check, the
    * empty check, the cancel rules and the one-time init with the String overload.
    */
   protected int printNormal(byte[] data) {
        if (mDevice == null) {
            return Response.ERR_NOTOPEN;
        } else if (data == null) {
            return Response.ERR_PARAMETER;
        } else if (data.length == 0) {
            return Response.SUCCESS;
        }

        // 印字中止処理
        synchronized (mCancelLock) {
            // 印字中止するときは、フラグを戻してCANCELEDを返す
            if (mIsCancel) {
                //次の印字実行をできるようにするため
                mIsCancel = false;
                return Response.CANCELED;
            }
        }

        // 初回(プリンタオープン後)は初期化
        if (mFirst) {
            try {
                mDevice.init();
                // Only init runs here; the logo margin and left margin are not passed to the
                // converter as they are in the String overload.
                mFirst = false;
            } catch (IOException ex) {
                final int err = resultConvert(mDevice.getLastError());
                return err != Response.SUCCESS ? err : Response.ERR_UNDEFINED;
            }
        }

        int response = Response.SUCCESS;
        List<byte[]> bufferArray = new ArrayList<>();
        // 通常印字
        if (mText.length() > 0) {
            // Pending text is converted first so it prints before the raw bytes; mConvertedBuffer
            // is not merged in here.
            List<byte[]> textBuffer = mConvert.printNormal(bufferArray, mText.toString());
            // バッファをクリア
            mText.setLength(0);
            bufferArray =textBuffer;
        }
        // The caller's array is added as one chunk and goes to the device in a single write call.
        bufferArray.add(data);
        try {
            // バイトデータをプリントする
            bufferArray = write(bufferArray);
        } catch (IOException ex) {
            response = resultConvert(mDevice.getLastError());
            if (response == Response.SUCCESS) {
                response = Response.ERR_UNDEFINED;
            }
        }
        return response;
    }

    /**
     * Passes each known device code through unchanged and collapses every other value into
     * ERR_UNDEFINED; for example, -200 and CANCELED (-118) both come back as -117.
     */
    protected int resultConvert(int result) {
        switch (result) {
            case Response.SUCCESS:
                return Response.SUCCESS;
            case Response.ERR_PARAMETER:
                return Response.ERR_PARAMETER;
            case Response.ERR_NOTOPEN:
                return Response.ERR_NOTOPEN;
            case Response.ERR_OPENCONFLICT:
                return Response.ERR_OPENCONFLICT;
            case Response.ERR_SERVICE_NOTRUNNING:
                return Response.ERR_SERVICE_NOTRUNNING;
            case Response.ERR_SERVICE_CONNECTION:
                return Response.ERR_SERVICE_CONNECTION;
            case Response.ERR_BOARD_NOTRUNNING:
                return Response.ERR_BOARD_NOTRUNNING;
            case Response.ERR_BOARD_CONNECTION:
                return Response.ERR_BOARD_CONNECTION;
            case Response.ERR_POWER_FAILURE:
                return Response.ERR_POWER_FAILURE;
            case Response.ERR_TIMEOUT:
                return Response.ERR_TIMEOUT;
            case Response.ERR_PAPERJAM:
                return Response.ERR_PAPERJAM;
            case Response.ERR_PAPEREMPTY:
                return Response.ERR_PAPEREMPTY;
            case Response.ERR_HEADOPEN:
                return Response.ERR_HEADOPEN;
            case Response.ERR_OVERHEAT:
                return Response.ERR_OVERHEAT;
            case Response.ERR_OFFLINE:
                return Response.ERR_OFFLINE;
            case Response.ERR_PRINTER_CONNECTION:
                return Response.ERR_PRINTER_CONNECTION;
            case Response.ERR_BUSY:
                return Response.ERR_BUSY;
            case Response.ERR_BUFFEROVER:
                return Response.ERR_BUFFEROVER;
            case Response.ERR_UNRECOVERABLE:
                return Response.ERR_UNRECOVERABLE;
        }
        // Unlisted results, including ERR_UNDEFINED itself, end here.
        return Response.ERR_UNDEFINED;
    }

    /**
     * Memo : ビットマップ登録
     * @param bitmapNumber ビットマップ番号
     * @param data ビットマップデータ
     * @return レスポンス
     */
    public int setBitmap(int bitmapNumber, Bitmap data) {
        // Bitmaps can be stored only while a device is open.
        if (mDevice == null) {
            return Response.ERR_NOTOPEN;
        }

        int response = Response.SUCCESS;
        try {
            // The converter encodes the image for the given number and the device stores it under
            // that number.
            byte[] bitmap = mConvert.setBitmap(bitmapNumber, data);
            int result = mDevice.setImage(bitmapNumber, bitmap);
            response = resultConvert(result);
        } catch(Exception ex) {
            // Any exception from encoding or storing is reported as ERR_PARAMETER and logged; a
            // device result code is returned only when nothing throws.
            response = Response.ERR_PARAMETER;
            Log.e(this.getClass().getSimpleName(),"setBitmap(int bitmapNumber, Bitmap data) occured an error. Please check the 'data' param.");
        }

        return response;
    }

    /**
     * Memo : ビットマップ登録
     * @param data ビットマップ配列
     * @return レスポンス
     */
    public int setBitmap(Bitmap[] data) {
        if (mDevice == null) {
            return Response.ERR_NOTOPEN;
        }

        int response = Response.SUCCESS;
        try {
            // The whole array is encoded into one byte block and stored with a single setImage
            // call.
            byte[] bitmaps = mConvert.setBitmap(data);
            int result = mDevice.setImage(bitmaps);
            response = resultConvert(result);
        } catch(Exception ex) {
            response = Response.ERR_PARAMETER;
            Log.e(this.getClass().getSimpleName(),"setBitmap(Bitmap[] data) occured an error. Please check the 'data' param.");
        }

        return response;
    }

    /**
     * Sends the chunks one by one in list order, then empties the list and returns it, so callers
     * keep using the same list object.
     */
    protected List<byte[]> write(List<byte[]> array) throws IOException {
        for(byte[] convert : array) {
            // If a chunk throws, the loop stops: later chunks are not sent, the list is not
            // cleared, and the IOException reaches the caller.
            mDevice.write(convert);
        }
        // Clearing only after every chunk has been sent means that a returned empty list shows the
        // whole batch went out.
        array.clear();
        return array;
    }
}
