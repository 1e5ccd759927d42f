/*
 * Reads card track data through a DeviceCommon connection and passes device notifications on to a
 * caller's StatCallback. open sends the open command with the given open mode and, on success,
 * marks the object as opened. readData and close check that mark before doing anything. readData
 * sends the read command and splits one 256-byte reply into three fixed-length track arrays.
 * setCallback registers this object with DeviceCommon, so events come back through
 * onDeviceCommonEvent.
 */
package jp.co.dradania.vx.framework.device;

public class Mcr implements DeviceCommon.DeviceCommonCallback {
    public static final String DEVICE_HOST_LOCALHOST = "localhost";
    
    public static final int OPENMODE_COMMON = 1;
    public static final int OPENMODE_EXCLUSIVE = 2;
    
    /**
     * The three tracks sit back to back in the reply: 78 + 39 + 71 = 188 bytes, starting at
     * offsets 0, 78 and 117.
     */
    public static final int MCR_LEN_TRACK1 = 78;
    public static final int MCR_LEN_TRACK2 = 39;
    public static final int MCR_LEN_TRACK3 = 71;

    public class Response
    {
        public static final int ERR_PARAMETER = -1;
        public static final int ERR_NOTOPEN = -2;
        public static final int ERR_OPENCONFLICT = -3;
        public static final int ERR_SERVICE_NOTRUNNING = -4;
        public static final int ERR_SERVICE_CONNECTION = -5;
        public static final int ERR_BOARD_NOTRUNNING = -6;
        public static final int ERR_BOARD_CONNECTION = -7;
        public static final int ERR_POWER_FAILURE = -8;
        public static final int ERR_TIMEOUT = -9;

        /**
         * There is no error
         */
        public static final int SUCCESS = 0;
    }

    private DeviceCommon DevCom;

    /**
     * This is called when notifyData. It inherit to use the meetings when notifyData is called. Please function override onNotifyData. 
     *
     */
    public interface StatCallback {
    
        /**
         * When data in read buffer exists and when a free space in read buffer created, notification is sent to this function.
         * 
         */
        public abstract void onNotifyData();
    }

    private static final int DEVICE_CMD_OPEN = 1;
    private static final int DEVICE_CMD_CLOSE = 2;
    private static final int DEVICE_CMD_READ = 3;
    
    /**
     * 0 means not opened; open sets it to 1 only when DevCom.open succeeds, and mcrinit puts it
     * back to 0.
     */
    private int DevComFlag;
    private byte notifyDataFlag = 1;
    StatCallback mStCB;

    private int mcrinit() {
        DevComFlag = 0;
        return 0;
    }

    // constructor
    public Mcr() {
        mcrinit();
        DevCom = new DeviceCommon();
    }

    public int close() {
        if( DevComFlag == 0 )
            return Response.ERR_NOTOPEN;
        
        int res = DevCom.close(DEVICE_CMD_CLOSE);
        // The flag is reset only when the close succeeds, so after a failed close the object still
        // counts as open and close can be called again.
        if( res == 0 )
            mcrinit();
        return res;
    }

    /**
     * It does not use in library user.
     * 
     */
    @Override
    public void onDeviceCommonEvent(DeviceCommon aDevCom, byte[] aNotify) {
        if( mStCB != null ) {
            // Only a notification whose first byte equals notifyDataFlag (1) reaches the callback;
            // any other value is dropped.
            if( aNotify[0] == notifyDataFlag )
                mStCB.onNotifyData();
        }
    }

    public int open(int openModeFlag, String hostName) {
        int retVal;

        retVal = DevCom.open(DEVICE_CMD_OPEN, 4, 2, 1, openModeFlag, null);
        if( retVal == Response.SUCCESS )
        {
            DevComFlag = 1;
        }

        return retVal;
    }
    public int readData(byte[] track1, byte[] track2, byte[] track3) {
        if( DevComFlag == 0 )
            return Response.ERR_NOTOPEN;

        byte[] sendData = new byte[64];
        byte[] retData = new byte[256];
        int retVal = DevCom.ioctl(DEVICE_CMD_READ, sendData, 0, retData);
        // Callers must pass arrays of at least 78, 39 and 71 bytes, or the copy throws
        // ArrayIndexOutOfBoundsException; on failure the arrays are left untouched.
        if( retVal == Response.SUCCESS )
        {
            int i;

            for( i = 0; i < MCR_LEN_TRACK1; i++ )
            {
                track1[i] = retData[i];
            }

            for( i = 0; i < MCR_LEN_TRACK2; i++ )
            {
                track2[i] = retData[i + MCR_LEN_TRACK1];
            }

            for( i = 0; i < MCR_LEN_TRACK3; i++ )
            {
                // For example, track3[0] comes from retData[117] and track3[70] from retData[187].
                track3[i] = retData[i + MCR_LEN_TRACK1 + MCR_LEN_TRACK2];
            }
        }

        return retVal;
    }

    // set Callback
    public int setCallback(StatCallback aStCB) {
        mStCB = aStCB;
        // A non-null callback registers this object, so events flow through onDeviceCommonEvent;
        // null unregisters it.
        if( DevCom != null ) {
            if (mStCB != null) {
                return DevCom.setEventCallback(this);
            } else {
                return DevCom.setEventCallback(null);
            }
        }
        return Response.SUCCESS;
    }
}
