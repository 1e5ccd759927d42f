/*
 * Wraps a DeviceClient for one device and turns its exceptions into negative Response codes. open
 * tries to connect; on ERR_SERVICE_NOTRUNNING (-4) it starts the device service with the am shell
 * tool and tries exactly once more. A successful open records its command, event command, type,
 * number, mode and host in mOpenInfo, which setEventCallback later uses to start the event watch.
 * ioctl sends commands over the open session, and close ends it and stops the watch. The instance
 * registers itself as the DeviceClient callback and forwards each event to the
 * DeviceCommonCallback set by the caller.
 */
package jp.co.dradania.vx.framework.device;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class DeviceCommon implements DeviceClient.DeviceClientCallback {

	public static final String TAG = "DeviceCommon";
	private static final boolean DEBUG = false;

	public static final String DEVICE_HOST_LOCALHOST = "localhost";

	// Common Device Constants define
	public static final int DEVICE_BUFLEN_64 = 0x0040;
	public static final int DEVICE_BUFLEN_256 = 0x0100;
	// Device Open Modes
	public static final int DEVICE_MODE_COMMON = 1;
	public static final int DEVICE_MODE_EXCLUSIVE = 2;
	// Device Openmode Amendments
	public static final int OPENMODE_COMMON = DEVICE_MODE_COMMON;
	public static final int OPENMODE_EXCLUSIVE = DEVICE_MODE_EXCLUSIVE;

	// Device Types
	public static final int DEVICE_TYPE_REGIO = 0x1;
	public static final int DEVICE_TYPE_MCR = 0x2;
	public static final int DEVICE_TYPE_DRAWER = 0x3;
	public static final int DEVICE_TYPE_IBUTTON = 0x4;
	public static final int DEVICE_TYPE_SERIAL = 0x5;
	/**
	 * Stored in the header's one-byte device type field after a cast to byte.
	 */
	public static final int DEVICE_TYPE_SYSINFO = -16;
    // library version[yyyyMMdd]					
    public static final String LibraryVersion = "20160412";

    // Serial Device Command Definition
	public static final int DEVICE_CMD_COM_OPEN = 0x01;
	public static final int DEVICE_CMD_COM_CLOSE = 0x02;
	public static final int DEVICE_CMD_COM_CONNECT = 0x03;
	public static final int DEVICE_CMD_COM_DISCONNECT = 0x04;
	public static final int DEVICE_CMD_COM_DATAWRITE = 0x05;
	public static final int DEVICE_CMD_COM_DATAREAD = 0x06;
	public static final int DEVICE_CMD_COM_STATUS = 0x07;
	public static final int DEVICE_CMD_COM_ENDSTATUS = 0x08;
	public static final int DEVICE_CMD_COM_SETCONTROL = 0x09;
	public static final int DEVICE_CMD_COM_GETCONTROL_ASYNC = 0x0A;
	public static final int DEVICE_CMD_COM_SETEVENTCONTROL = 0x0B;
	public static final int DEVICE_CMD_COM_GETRECVBUFFSIZE = 0x0C;
	public static final int DEVICE_CMD_COM_SETSENDBUFFSIZE = 0x0D;

	// IO-BUTTON Device Command Definition
	public static final int DEVICE_CMD_IBUTTON_OPEN = 0x01;
	public static final int DEVICE_CMD_IBUTTON_CLOSE = 0x02;
	public static final int DEVICE_CMD_IBUTTON_DATAREAD = 0x03;
	public static final int DEVICE_CMD_IBUTTON_DATAREAD_ASYNC = 0x04;

	// MCR Device Command Definition
	public static final int DEVICE_CMD_MCR_OPEN = 0x01;
	public static final int DEVICE_CMD_MCR_CLOSE = 0x02;
	public static final int DEVICE_CMD_MCR_DATAREAD = 0x03;
	public static final int DEVICE_CMD_MCR_NOTIFYDATA_ASYNC = 0x04;

	// Device Drawer Device Command Definition
	public static final int DEVICE_CMD_DRAWER_OPEN = 0x01;
	public static final int DEVICE_CMD_DRAWER_CLOSE = 0x02;
	public static final int DEVICE_CMD_DRAWER_SET = 0x03;
	public static final int DEVICE_CMD_DRAWER_STATUS = 0x04;

	// Regio  Device Command Definition
	public static final int DEVICE_CMD_REGIO_OPEN = 0x01;
	public static final int DEVICE_CMD_REGIO_CLOSE = 0x02;
	public static final int DEVICE_CMD_REGIO_GET_CONFIGCOM = 0x03;
	public static final int DEVICE_CMD_REGIO_SET_CONFIGCOM = 0x04;

	// System Device Command Definition
	public static final int DEVICE_CMD_SYSINFO_OPEN = 0x01;
	public static final int DEVICE_CMD_SYSINFO_CLOSE = 0x02;
	public static final int DEVICE_CMD_SYSINFO_GET_REGIOINFO = 0x03;

	

	// Return code for Open, Close
	public class Response {
		public static final int SUCCESS = 0;
		public static final int ERR_PARAMETER = -1;
		public static final int ERR_NOTOPEN = -2;
		public static final int ERR_OPENCONFLICT = -3;
		public static final int ERR_SERVICE_NOTRUNNING = -4;
		public static final int ERR_SERVICE_CONNECTION = -5;
		public static final int ERR_BOARD_NOTRUNNING = -6;
		public static final int ERR_BOARD_CONNECTION = -7;
		public static final int ERR_POWER_FAILURE = -8;
        public static final int ERR_TIMEOUT = -9;
	}

	interface DeviceCommonCallback {
		public void onDeviceCommonEvent(DeviceCommon sender, byte[] event);
	}

	DeviceCommonCallback mDCCB;
	DeviceClient mDevClient;
	private int responseLen;
	private String hostname;

	public DeviceCommon() {
		cominit();
	}

	/**
	 * Drops the client reference so a later open builds a new DeviceClient; mOpenInfo is not
	 * cleared here.
	 */
	private int cominit() {
		hostname = null;
		mDevClient = null;
		responseLen = 0;
		return 0;
	}

	class openInfo {
		int cmd, evcmd, type, devno, mode;
		String host;
	}

	openInfo mOpenInfo;

	/**
	 * An existing DeviceClient is reused, so a second open meets its session-conflict check. A
	 * null host becomes "localhost", and both exceptions map to -4 so that open retries after
	 * starting the service.
	 */
	private int openDevice(int cmd, int evcmd, int type, int devno, int mode,String host) {
		byte[] wBuf = new byte[DEVICE_BUFLEN_64];
		byte[] rBuf = new byte[DEVICE_BUFLEN_64] ;
		hostname = (host == null) ? DEVICE_HOST_LOCALHOST : host;

		int result = Response.ERR_SERVICE_NOTRUNNING;
		try {
			if (mDevClient == null) {
				mDevClient = new DeviceClient();
			}
			result = mDevClient.open(mode, cmd, type, devno, wBuf, 0, rBuf,hostname);
			if (result == 0) {
				mOpenInfo = new openInfo();
				mOpenInfo.cmd = cmd;
				mOpenInfo.evcmd = evcmd;
				mOpenInfo.type = type;
				mOpenInfo.devno = devno;
				mOpenInfo.mode = mode;
				mOpenInfo.host = hostname;
			}
		} catch (IOException e) {
			result = Response.ERR_SERVICE_NOTRUNNING;
		} catch (InterruptedException i) {
			result = Response.ERR_SERVICE_NOTRUNNING;
		}
		return result;
	}

	/**
	 * Same as the other overload, except that the event command is recorded as 0.
	 */
	private int openDevice(int cmd, int type, int devno, int mode,String host) {
		byte[] wBuf = new byte[DEVICE_BUFLEN_64];
		byte[] rBuf = new byte[DEVICE_BUFLEN_64] ;
		hostname = (host == null) ? DEVICE_HOST_LOCALHOST : host;
		int  result = Response.ERR_SERVICE_NOTRUNNING;
		try {
			if (mDevClient == null) {
				mDevClient = new DeviceClient();
			}
			result = mDevClient.open(mode, cmd, type, devno, wBuf, 0, rBuf,hostname);
			if (result == 0) {
				mOpenInfo = new openInfo();
				mOpenInfo.cmd = cmd;
				mOpenInfo.evcmd = 0;
				mOpenInfo.type = type;
				mOpenInfo.devno = devno;
				mOpenInfo.mode = mode;
				mOpenInfo.host = hostname;
			}
		} catch (IOException e) {
			result = Response.ERR_SERVICE_NOTRUNNING;
		} catch (InterruptedException i) {
			result = Response.ERR_SERVICE_NOTRUNNING;
		}
		return result;
	}


	/**
	 * Runs the am startservice command for user 0 and waits for it to exit; a nonzero exit code or
	 * an exception returns false, and success is followed by a 100 ms pause. The open methods
	 * ignore the return value.
	 */
	private boolean startService() {
		ArrayList<String> command = new ArrayList<String>();
		command.add("am");
		command.add("startservice");
		command.add("-n");
		command.add("jp.co.dradania.vx.regdevice.comm/.MainService");
		command.add("--user");
		command.add("0");
		Log.i(TAG, command.toString());
		try {
			Process p = Runtime.getRuntime().exec(
					(String[]) command.toArray(new String[command.size()]));
			int exitValue = p.waitFor();
			if (exitValue != 0) return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		}
		try {
			Thread.sleep(100);
		} catch (Exception e){

		}
		return true;
	}

	// Close

    /**
     * デバイスをクローズする。
     *
     * @param cmd
     *            クローズコマンド
     * @return int
     *            int値：0= 正常、<0=エラー
     */
	public int close(int cmd) {
		byte[] wBuf = new byte[DEVICE_BUFLEN_64];
		byte[] rBuf = new byte[DEVICE_BUFLEN_64] ;
		// Never opened, or already closed: no request is sent.
		if (mDevClient == null) {
			cominit();
			return Response.ERR_NOTOPEN;
		}

		int result = Response.ERR_SERVICE_CONNECTION;
		try {
			result = mDevClient.close(cmd, wBuf, 0, rBuf);
		} catch (IOException e) {
			result = Response.ERR_SERVICE_CONNECTION;
		} catch (InterruptedException i) {
			result = Response.ERR_SERVICE_CONNECTION;
		}
		// The event watch is stopped whatever close returned; on failure the DeviceClient and
		// mOpenInfo are kept so close can be called again.
		mDevClient.stopEventWatch();
		if (result == 0) {
			cominit();
			mOpenInfo = null;
		}
		return result;
	}

    /**
     * デバイスをオープンする。
     *
     * @param cmd
     *            オープン
     * @param evcmd
     *            通知コマンド
     * @param type
     *            DEVIVE_COMMON_TYPE
     * @param devno
     *            デバイス：０から
     * @param mode
     *            Common(共同)/Exclusive(排他)
     * @return int
     *            int値：0= 正常、<0=エラー
     */
	public int open(int cmd, int evcmd, int type, int devno, int mode,String hostname) {
		// Retries only on -4 and only once; for example, a first attempt that cannot connect
		// starts the service, and the second attempt's result is returned as is.
		int result =openDevice(cmd, evcmd, type, devno, mode, hostname);
		if (result == Response.ERR_SERVICE_NOTRUNNING){
			startService();
			result =openDevice(cmd, evcmd, type, devno, mode, hostname);
		}
		return result;
	}

	public int open(int cmd, int type, int devno, int mode,String hostname) {
		int result =openDevice(cmd, type, devno, mode, hostname);
		if (result == Response.ERR_SERVICE_NOTRUNNING) {
			startService();
			result = openDevice(cmd, type, devno, mode, hostname);
		}
		return result;
	}
	
	// IO control
    /**
     * デバイスI/O入出力
     *
     * @param cmd
     *            制御コマンド
     * @param wBuf
     *            入力ﾃﾞｰﾀ
     * @param wLen
     *            入力ﾃﾞｰﾀﾚﾝｸﾞｽ
     * @param rBuf
     *            出力ﾃﾞｰﾀ格納領域
     * @return int
     *               0= 正常、<0=エラー
     */
	public int ioctl(int cmd, byte[] wBuf, int wLen, byte[] rBuf) {
		int result;
		if (mDevClient == null) {
			cominit();
			return Response.ERR_NOTOPEN;
		}
		try {
			// Reply capacity is rBuf.length; any exception, including an interrupt, maps to
			// ERR_SERVICE_CONNECTION.
			result = mDevClient.writeCommand(cmd, wBuf, wLen, rBuf);
			this.responseLen = mDevClient.getresponseLen();
		} catch (Exception e){
			result = Response.ERR_SERVICE_CONNECTION;
		}
		return result;
	}

	public int getresponseLen() {
		return responseLen;
	}


	/**
	 * A non-null callback starts an event watch with the recorded open info and returns
	 * ERR_NOTOPEN if there was no successful open. Without a DeviceClient the callback is only
	 * stored and 0 is returned. A null callback detaches delivery but does not stop a running
	 * watch.
	 */
	public int setEventCallback(DeviceCommonCallback dccb) {
		mDCCB = dccb;
		int result = Response.SUCCESS;
		if (mDevClient != null) {
			if (dccb != null) {
				mDevClient.setEventCallback(this);
				if (mOpenInfo != null) {
					result = mDevClient.startEventWatch(mOpenInfo.cmd,mOpenInfo.evcmd, 0, mOpenInfo.host);
				} else {
					result = Response.ERR_NOTOPEN;
				}
			} else {
				mDevClient.setEventCallback(null);
			}
		}
		return result;
	}

	/**
	 * Runs on the DeviceClient watch thread, not the caller's thread.
	 */
	public void onDeviceEvent(DeviceClient sender, byte[] event) {
		if (mDCCB != null) mDCCB.onDeviceCommonEvent(this, event);
	}

}
