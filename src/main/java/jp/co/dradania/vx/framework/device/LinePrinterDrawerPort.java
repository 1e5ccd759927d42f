package jp.co.dradania.vx.framework.device;

import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;

/**
 * This is a class of drawer port device control.
 */
public class LinePrinterDrawerPort extends DrawerPortBase
{

    /**
     * This is an enumeration of error code.
     */
    public class Response
    {
        /**
         * A parameter is invalid.
         */
        public static final int ERR_PARAMETER = -1;
        /**
         * Does not open device.
         */
        public static final int ERR_NOTOPEN = -2;
        /**
         * Device to exclusive open is opening by other application.
         */
        public static final int ERR_OPENCONFLICT = -3;
        /**
         * Device service is not working.
         */
        public static final int ERR_SERVICE_NOTRUNNING = -4;
        /**
         * It failed to connection with device service.
         */
        public static final int ERR_SERVICE_CONNECTION = -5;
        /**
         * Device board is not working.
         */
        public static final int ERR_BOARD_NOTRUNNING = -6;
        /**
         * It failed to connection with device board.
         */
        public static final int ERR_BOARD_CONNECTION = -7;
        /**
         * It detects power supply abnormality.
         */
        public static final int ERR_POWER_FAILURE = -8;
        /**
         * Calling device functions is time-out.
         */
        public static final int ERR_TIMEOUT = -9;

        /**
         * There is no error.
         */
        public static final int SUCCESS = 0;

        /**
         * Paper jam occurs.
         */
        public static final int ERR_PAPERJAM = -103;
        /**
         * Paper sensor is detected NoPaper.
         */
        public static final int ERR_PAPEREMPTY = -104;
        /**
         * Head Open(Cover Open or Paper Release Lever Not Return) sensor is detected.
         */
        public static final int ERR_HEADOPEN = -105;
        /**
         * Printing is stopped because of overheating of printer.
         */
        public static final int ERR_OVERHEAT = -106;
        /**
         * Offline status.
         */
        public static final int ERR_OFFLINE = -108;
        /**
         * Printer CommunicationError.
         */
        public static final int ERR_PRINTER_CONNECTION = -109;

        /**
         * It is executing other commands within other applications.
         */
        public static final int ERR_BUSY = -112;
        /**
         * A buffer over was occurred.
         */
        public static final int ERR_BUFFEROVER = -115;
        /**
         * Printer command processing cannot be resumed.
         */
        public static final int ERR_UNRECOVERABLE = -116;
        /**
         * An undefined error has occurred.
         */
        public static final int ERR_UNDEFINED = -117;
        /**
         * Processing was canceled.
         */
        public static final int CANCELED = -118;
    }

    /**
     * May be null. In that case getStatus and setOpen return ERR_NOTOPEN.
     */
    private LinePrinterDeviceBase mDevice;

    /**
     *
     * @param device : LinePrinterDeviceBase
     */
    public LinePrinterDrawerPort(LinePrinterDeviceBase device) {
        mDevice = device;
    }

    /**
     *
     * @return int : 0:in case of success.
     */
    @Override
    public int open() {
        // Note: LinePrinter use internally
        return Response.SUCCESS;
    }

    /**
     *
     * @return int : 0:in case of success.
     */
    @Override
    public int close() {
        // Note: LinePrinter use internally
        return Response.SUCCESS;
    }

    /**
     * This method always returns "closed" for drawer status.
     *
     * @param drawerNo : index number of drawers.
     * @param isOpen : state of drawer is open or close.
     * @return 0:in case of success.
     */
    @Override
    public int getStatus(int drawerNo, boolean[] isOpen) {
        // Never queries the device: isOpen[0] is always set to false and drawerNo is not used.
        // isOpen needs at least one element, because a zero-length array throws
        // ArrayIndexOutOfBoundsException.
        if( mDevice == null ) {
            return Response.ERR_NOTOPEN;
        }
        if( isOpen == null ) {
            return Response.ERR_PARAMETER;
        }
        isOpen[0] = false;
        return Response.SUCCESS;
    }

    /**
     * It opens the drawer for release from locking.
     *
     * @param drawerNo : index number of drawers.
     * @return 0:in case of success.
     */
    @Override
    public int setOpen(int drawerNo) {
        // Each call opens its own LinePrinter on mDevice and closes it before returning. No
        // session stays open between calls.
        LinePrinter lp = new LinePrinter();
        int res;
        if( mDevice == null ) {
            return Response.ERR_NOTOPEN;
        }

        res = lp.open(mDevice);
        if(Response.SUCCESS != res)
        {
            return res;
        }
        // drawerNo is 1-based here and 0-based for LinePrinter, so drawer 1 becomes 0.
        res = lp.openDrawer(drawerNo - 1);
        if(Response.SUCCESS != res)
        {
            // On a drawer failure the printer is still closed, but the close result is dropped and
            // the openDrawer error is returned.
            lp.close();
            return res;
        }
        res = lp.close();
        if(Response.SUCCESS != res)
        {
            return res;
        }
        return res;
    }
}
