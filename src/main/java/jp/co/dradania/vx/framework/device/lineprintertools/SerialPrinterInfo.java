/*
 * Finds ESC/POS printers on serial ports by trying every port in one set with every rate code in
 * another, and returns a PrinterInfo for each combination where a printer answers. Each attempt
 * opens the port through SerialCom and connects with bit length 8 and 0 for parity, stop bits and
 * flow control. It then sends reset, real-time status and model-name requests, checking the driver
 * status after each step. A failed step drops that combination, and the port is closed before the
 * next one. cancel() sets a flag that search() checks before each attempt, so a probe already
 * running finishes first.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.co.dradania.vx.framework.device.SerialCom;

/**
 * シリアル接続のESC/POS対応プリンタを検索するクラスです。
 */
//　port_number : 1 = COM1, 2 = COM2, ...
public class SerialPrinterInfo {

    /**
     * プリンタの戻り値
     */
    public class Response {
        /**
         * Codes compared with SerialCom results; search() checks only for SUCCESS, and
         * SerialInterface uses the same -1 and -2 for a null buffer and a closed port.
         */
        public final static int SUCCESS = 0;
        public final static int ERR_PARAMETER = -1;
        public final static int ERR_NOTOPEN = -2;
        public final static int ERR_OPENCONFLICT = -3;
        public final static int ERR_SERVICE_NOTRUNNING = -4;
        public final static int ERR_SERVICE_CONNECTION = -5;
        public final static int ERR_BOARD_NOTRUNNING = -6;
        public final static int ERR_BOARD_CONNECTION = -7;
        public final static int ERR_POWER_FAILURE = -8;
        public final static int ERR_TIMEOUT = -9;
    }

    // Printer controller command
    private final static byte ESC = 0x1b;
    /**
     * ESC, EOT, DLE and GS are the ESC/POS control bytes search() combines into its commands.
     */
    private final static byte EOT = 0x04;
    private final static byte DLE = 0x10;
    private final static byte GS = 0x1d;


    /**
     * A HashSet promises no iteration order, so the probe order need not follow the add calls
     * below.
     */
    private HashSet<Integer> mPort = new HashSet<Integer>();
    /**
     * Holds driver rate codes, not bit rates; search() turns each into a BaudRate constant, for
     * example 3 into BAUDRATE_9600.
     */
    private HashSet<Integer> mBaudRate;

    /**
     * Set by cancel() and never cleared, so every later search() on this instance returns an empty
     * list at once.
     */
    private boolean mIsCancel = false;

    /**
     * 検索対象のシリアルポートとボーレートを設定します
     */
    public SerialPrinterInfo() {
        // COM1
        mPort.add(1);
        // COM2
        mPort.add(2);
        // COM3
        mPort.add(3);
        // COM4
        mPort.add(4);
        // COM5
        mPort.add(5);
        // COM6
        mPort.add(6);

        mBaudRate = new HashSet<Integer>();
        mBaudRate.add(2);
        mBaudRate.add(3);
        mBaudRate.add(4);
        mBaudRate.add(130);
        mBaudRate.add(5);
    }

    /**
     * Compares the trimmed reply text; a name that matches none of the comparisons stays
     * DEVMODEL_UNKNOWN.
     */
    private PrinterInfo.DevModel getDevModel(String name){
        PrinterInfo.DevModel devModel = PrinterInfo.DevModel.DEVMODEL_UNKNOWN;
        if("_CASIO UP-400".equals(name)){
            devModel = PrinterInfo.DevModel.DEVMODEL_UP400;
        }else if("_CASIO UP-370".equals(name)) {
            devModel = PrinterInfo.DevModel.DEVMODEL_UP370;
        }else if("".equals(name)){
            devModel = PrinterInfo.DevModel.DEVMODEL_TMU220;
        }else if("".equals(name)){
            devModel = PrinterInfo.DevModel.DEVMODEL_TMT88IV;
        }else if("".equals(name)){
            devModel = PrinterInfo.DevModel.DEVMODEL_TMT88V;
        }else if("".equals(name)){
            devModel = PrinterInfo.DevModel.DEVMODEL_TMT82II;
        }else if("".equals(name)){
            devModel = PrinterInfo.DevModel.DEVMODEL_TP3250;
        }
        return devModel;
    }

    /**
     * 指定した時間 待機させる
     *
     * @param time Stay time
     */
    private void wait(int time) {
        // A call with an int argument picks this overload over Object.wait(long), so it sleeps
        // without needing a monitor; an interrupt just ends the sleep early.
        try {
            Thread.sleep(time);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * サーチを途中で打ち切るメソッドです。
     */
    public void cancel() {
        // Only raises the flag; a running search() sees it at its next port and rate pair.
        mIsCancel = true;
    }

    /**
     * シリアル通信(デバイス)のインスタンスを取得するメソッドです。
     *
     * @return シリアル通信(デバイス)のインスタンス
     */
    protected SerialCom getDeviceInstance() {
        // search() takes a new SerialCom from here for each attempt, so a subclass can override
        // this to supply a different instance.
        return new SerialCom();
    }

    /**
     * 接続されているプリンタを検索するメソッドです。
     *
     * @return 検索したプリンタ情報
     */
    public List<PrinterInfo> search() {
        // A printer that answers at more than one rate adds one entry per rate.
        List<PrinterInfo> printerList = new ArrayList<PrinterInfo>();
        for (int port : mPort) {
            for (int baudRate : mBaudRate) {
                if (mIsCancel) {
                    return printerList;
                }
                SerialCom com = getDeviceInstance();
                // A port that fails to open moves on to the next rate of the same port, so it is
                // tried once per rate.
                int err = com.open(port, 1, "localhost");

                if (err != Response.SUCCESS) {
                    continue;
                }
                // These fixed values are what a found entry records as BITLEN_8, PARITYBIT_NON,
                // STOPBIT_1 and FLOWCNTL_NON.
                err = com.connectCom(baudRate, 8, 0, 0, 0);
                if (err != Response.SUCCESS) {
                    com.close();
                    continue;
                }
                // Same control value SerialInterface.open sends; each early exit here undoes only
                // the steps that succeeded.
                err = com.setControl(0x0009);
                if (err != Response.SUCCESS) {
                    com.disconnectCom();
                    com.close();
                    continue;
                }

                //プリンタの初期化
                byte[] psCmd = new byte[5];
                // ESC @ resets the printer and GS a 0 turns off automatic status back, so later
                // reads hold only replies to the requests below.
                psCmd[0] = ESC;
                psCmd[1] = '@';
                psCmd[2] = GS;
                psCmd[3] = 'a';
                psCmd[4] = (byte) 0b00000000;
                err = com.writeData(psCmd, psCmd.length);
                if (err == Response.SUCCESS) {
                    //一定時間待機
                    wait(100);
                    byte[] buf = new byte[128];
                    // Only a negative result fails here; any bytes waiting are read into buf and
                    // otherwise ignored.
                    err = com.readData(buf);
                    if (err >= 0) {
                        //ステータス取得
                        byte[] exStatus = new byte[6];
                        // Both the call result and the sixth status byte must be 0 to go on; the
                        // same check follows each later step.
                        err = com.getStatus(exStatus);
                        //ステータスチェック
                        if (err == Response.SUCCESS && exStatus[5] == Response.SUCCESS) {
                            // DLE EOT 1 asks for the real-time printer status, which comes back as
                            // one byte.
                            err = com.writeData(new byte[]{DLE, EOT, 1}, 3);
                            if (err == Response.SUCCESS) {
                                //一定時間待機
                                wait(100);
                                //ステータス取得
                                exStatus = new byte[6];
                                err = com.getStatus(exStatus);
                                //ステータスチェック
                                if (err == Response.SUCCESS && exStatus[5] == Response.SUCCESS) {
                                    // Exactly one byte must arrive for the probe to continue.
                                    err = com.readData(buf);
                                    if (err == 1) {
                                        //ステータス取得
                                        exStatus = new byte[6];
                                        err = com.getStatus(exStatus);
                                        // The status byte must have both 0x02 and 0x10 set: 0x16
                                        // passes, 0x02 fails.
                                        if (err == Response.SUCCESS && exStatus[5] == Response.SUCCESS
                                                && (buf[0] & 0x12) == 0x12) {
                                            err = com.writeData(new byte[]{GS, 'I', 67}, 3);
                                            if (err == Response.SUCCESS) {
                                                //一定時間待機
                                                wait(300);
                                                //ステータス取得
                                                exStatus = new byte[6];
                                                err = com.getStatus(exStatus);
                                                if (err == Response.SUCCESS && exStatus[5] == Response.SUCCESS) {
                                                    //モデル名取得
                                                    err = com.readData(buf);
                                                    if (err >= 1) {
                                                        //ステータス更新
                                                        exStatus = new byte[6];
                                                        err = com.getStatus(exStatus);
                                                        if (err == Response.SUCCESS && exStatus[5] == Response.SUCCESS) {
                                                            //ステータス問題なし
                                                            String modelName = new String(buf);
                                                            PrinterInfo printer = new PrinterInfo();
                                                            printer.setConnectType(PrinterInfo.ConnectType.CONNECTTYPE_COM);
                                                            // A port outside 1 to 6 would leave PORT_UNKNOWN,
                                                            // but the set holds only 1 to 6.
                                                            switch (port) {
                                                                case 1:
                                                                    printer.setPort(PrinterInfo.Port.PORT_COM1);
                                                                    break;
                                                                case 2:
                                                                    printer.setPort(PrinterInfo.Port.PORT_COM2);
                                                                    break;
                                                                case 3:
                                                                    printer.setPort(PrinterInfo.Port.PORT_COM3);
                                                                    break;
                                                                case 4:
                                                                    printer.setPort(PrinterInfo.Port.PORT_COM4);
                                                                    break;
                                                                case 5:
                                                                    printer.setPort(PrinterInfo.Port.PORT_COM5);
                                                                    break;
                                                                case 6:
                                                                    printer.setPort(PrinterInfo.Port.PORT_COM6);
                                                                    break;
                                                            }
                                                            // Codes 2, 3, 4, 130 and 5 become 4800, 9600, 19200,
                                                            // 38400 and BAUDRATE_115000; no code here gives
                                                            // BAUDRATE_2400.
                                                            switch (baudRate) {
                                                                case 2:
                                                                    printer.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_4800);
                                                                    break;
                                                                case 3:
                                                                    printer.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_9600);
                                                                    break;
                                                                case 4:
                                                                    printer.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_19200);
                                                                    break;
                                                                case 130:
                                                                    printer.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_38400);
                                                                    break;
                                                                case 5:
                                                                    printer.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_115000);
                                                                    break;
                                                            }
                                                            printer.setBitLen(PrinterInfo.BitLen.BITLEN_8);
                                                            printer.setParityBit(PrinterInfo.ParityBit.PARITYBIT_NON);
                                                            printer.setStopBit(PrinterInfo.StopBit.STOPBIT_1);
                                                            printer.setFlowCntl(PrinterInfo.FlowCntl.FLOWCNTL_NON);
                                                            printer.setDevModel(getDevModel(modelName.trim()));
                                                            printerList.add(printer);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every attempt that passes the setControl check ends here, whether it found a
                // printer or stopped at a failed step.
                com.disconnectCom();
                com.close();
            }
        }
        return printerList;
    }
}
