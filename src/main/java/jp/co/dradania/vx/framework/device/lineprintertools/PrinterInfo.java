/*
 * Holds the description of one printer: how it is connected, its model, MAC and IP bytes, a number
 * and a name, plus the serial settings that matter when the connection type is COM. Each field
 * starts at an UNKNOWN constant, zero or an empty value, and each has a plain getter and setter
 * with no checks.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

public class PrinterInfo {
    /**
     * Each enum ends with an UNKNOWN constant, which is the field's default until a setter is
     * called.
     */
    public enum ConnectType {
        CONNECTTYPE_BUILDIN,
        CONNECTTYPE_COM,
        CONNECTTYPE_LAN,
        CONNECTTYPE_UNKNOWN,
    };

    /**
     * DEVMODEL_UNKNOWN is also what SerialPrinterInfo records for a reply name it cannot match.
     */
    public enum DevModel {
        DEVMODEL_UP370,
        DEVMODEL_UP400,
        DEVMODEL_TMU220,
        DEVMODEL_TMT88IV,
        DEVMODEL_TMT88V,
        DEVMODEL_TMT82II,
        DEVMODEL_TP3250,
        DEVMODEL_BUILDIN,
        DEVMODEL_UNKNOWN,
    };

    public enum BaudRate {
        BAUDRATE_2400,
        BAUDRATE_4800,
        BAUDRATE_9600,
        BAUDRATE_19200,
        BAUDRATE_38400,
        BAUDRATE_115000,
        BAUDRATE_UNKNOWN,
    };

    public enum Port {
        PORT_COM1,
        PORT_COM2,
        PORT_COM3,
        PORT_COM4,
        PORT_COM5,
        PORT_COM6,
        PORT_UNKNOWN,
    };

    public enum BitLen {
        BITLEN_7,
        BITLEN_8,
        BITLEN_UNKNOWN,
    };

    public enum ParityBit {
        PARITYBIT_NON,
        PARITYBIT_ODD,
        PARITYBIT_EVEN,
        PARITYBIT_UNKNOWN,
    };

    public enum StopBit {
        STOPBIT_1,
        STOPBIT_15,
        STOPBIT_2,
        STOPBIT_UNKNOWN,
    };

    public enum FlowCntl {
        FLOWCNTL_NON,
        FLOWCNTL_XONOFF,
        FLOWCNTL_RSCS,
        FLOWCNTL_UNKNOWN,
    };

    protected ConnectType mConnectType = ConnectType.CONNECTTYPE_UNKNOWN;
    protected DevModel mDevModel = DevModel.DEVMODEL_UNKNOWN;
    /**
     * Both default arrays are zero-filled, 6 bytes for the MAC and 4 for the IP; the setters
     * accept arrays of any length.
     */
    protected byte mMac[] = new byte[6];
    protected byte mIp[] = new byte[4];
    protected int mNo = 0;
    protected String mName = "";

    // For serial connection
    protected Port mPort = Port.PORT_UNKNOWN;
    /**
     * SerialPrinterInfo fills these fields with the settings it probed with.
     */
    protected BaudRate mBaudRate = BaudRate.BAUDRATE_UNKNOWN;
    protected BitLen mBitLen = BitLen.BITLEN_UNKNOWN;
    protected ParityBit mParityBit = ParityBit.PARITYBIT_UNKNOWN;
    protected StopBit mStopBit = StopBit.STOPBIT_UNKNOWN;
    protected FlowCntl mFlowCntl = FlowCntl.FLOWCNTL_UNKNOWN;

    public BaudRate getBaudRate() {
        return mBaudRate;
    }

    public BitLen getBitLen() {
        return mBitLen;
    }

    public ConnectType getConnectType() {
        return mConnectType;
    }

    public DevModel getDevModel() {
        return mDevModel;
    }

    public FlowCntl getFlowCntl() {
        return mFlowCntl;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show up in this object.
     */
    public byte[] getIp() {
        return mIp;
    }

    public byte[] getMac() {
        return mMac;
    }

    public String getName() {
        return mName;
    }

    public int getNo() {
        return mNo;
    }

    public ParityBit getParityBit() {
        return mParityBit;
    }

    public Port getPort() {
        return mPort;
    }

    public StopBit getStopBit() {
        return mStopBit;
    }

    public void setBaudRate(BaudRate baudRate) {
        mBaudRate = baudRate;
    }

    public void setBitLen(BitLen bitLen) {
        mBitLen = bitLen;
    }

    public void setConnectType(ConnectType connectType) {
        mConnectType = connectType;
    }

    public void setDevModel(DevModel devMode) {
        mDevModel = devMode;
    }

    public void setFlowCntl(FlowCntl flowCntl) {
        mFlowCntl = flowCntl;
    }

    /**
     * Keeps the caller's array rather than a copy.
     */
    public void setIp(byte[] ip) {
        this.mIp = ip;
    }

    public void setMac(byte[] mac) {
        this.mMac = mac;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNo(int no) {
        mNo = no;
    }

    public void setParityBit(ParityBit parityBit) {
        mParityBit = parityBit;
    }

    public void setPort(Port port) {
        mPort = port;
    }

    public void setStopBit(StopBit stopBit) {
        mStopBit = stopBit;
    }
}
