/*
 * Drives a serial-attached printer by building escape-sequence command byte arrays and writing
 * them through the native Injection serial wrapper. A battery-change receiver reopens the port on
 * AC power through a retrying thread and closes it when unplugged. open() and close() set both the
 * shared mOpened flag and the instance field state, while mOpen() and mClose() toggle only state.
 * Most print and configuration methods first require both flags to be true and return 100
 * otherwise. They then return 0 when the write reports a positive count, 1 when it does not, and
 * -1 when an exception is caught. Image helpers pack a Bitmap into 1-bit rows wrapped in page-mode
 * commands, and a driver scan of /proc/tty/drivers lists serial device nodes under /dev.
 */
package com.rk3188.printer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.Log;

import com.deviceApi.Injection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class PrinterManage implements PrinterApiContext {
	/**
	 * Returned unchanged by getSdkVersion().
	 */
	private static final String Version = "SDK version 1.0.7";
	private static PrinterManage pm = null;

	/**
	 * Static and created once when the class loads, so every PrinterManage instance sends its
	 * reads, writes, opens and closes through this one object.
	 */
	private static Injection injection;

	static {
		injection = new Injection();
	}

	/**
	 * Public and static, so it is shared across instances; only open() and close() change it, and
	 * the battery receiver ignores broadcasts while it is false.
	 */
	public static boolean mOpened = false;

	private static String TagName = "PrinterManager";
	/**
	 * Default 3; overwritten by setBarcodeWidth only after its command write reports a positive
	 * count.
	 */
	private int bcrWidth = 3;
	/**
	 * Holds the last margin that setLeftMargin wrote successfully; starts at 0.
	 */
	private int leftPosition = 0;
	/**
	 * Appended after each image band and at the end of the image streams built below.
	 */
	private static final byte[] cmd_ESCFF = { 0x1B, 0x0C };

	Context context;

	String cmd1 = "bls -l /sys/bus/usb-serial/devices/ |grep 1-1.3.3:1.0";
	String cmd2 = "bls -l /sys/bus/usb-serial/devices/ |grep 1-1.3.4:1.0";

	/**
	 * True while this instance believes the serial port is open; open()/mOpen() set it and
	 * close()/mClose() clear it, and the command methods refuse to write unless it and mOpened are
	 * both true.
	 */
	boolean state;
	/**
	 * Holds the tty node name found by SocketTool.getTtyusbInternal(), or the literal "error"
	 * before or after a failed lookup; open paths prefix it with "/dev/".
	 */
	String deviceConnectString = "";

	/**
	 * The context argument is used only to register the receiver. ACTION_BATTERY_CHANGED is a
	 * sticky broadcast, so Android delivers the current battery intent to the receiver right after
	 * registration.
	 */
	public PrinterManage(Context context) {
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Writes the whole buffer; callers treat a positive return as success.
	 */
	private int prnWrite(byte[] buffer) {
		return injection.SerialLocalPortwrite(buffer);
	}

	/**
	 * Passes an explicit length to the native write instead of using buffer.length.
	 */
	private int prnWriteLength(byte[] buffer, int length) {
		return injection.SerialLocalPortwriteLength(buffer, length);
	}

	/**
	 * Reads up to length bytes, waiting up to timeout as the native layer interprets it;
	 * IsCashDrawerOpen passes 1000.
	 */
	private int prnRead(byte[] buffer, int length, int timeout) {
		return injection.SerialLocalPortread(buffer, length, timeout);
	}

	IntentFilter filter;
	OpenPrinThread openThread;

	/**
	 * Reopens or closes the port as AC power comes and goes, but only after open() has set mOpened
	 * once.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			if (mOpened == false) {
				return;
			}

			// "plugged" is the BatteryManager plug-type extra, with -1 if it is absent. Only AC
			// maps to 1, so USB charging (value 2) becomes 0 and closes the port just like being
			// unplugged.
			int acCharge = intent.getIntExtra("plugged", -1);
			acCharge = acCharge == BatteryManager.BATTERY_PLUGGED_AC ? 1 : 0;
			Log.d(TagName, "acCharge: " + (acCharge == 1));
			Log.d(TagName, "state: " + state);
			if (acCharge == 1) {

				// A new retry thread starts only when the port is closed and no earlier retry
				// thread is still running, so repeated broadcasts do not pile up threads.
				if (state == false && (openThread == null || !openThread.isAlive())) {
					openThread = new OpenPrinThread();
					openThread.start();
				}
			} else {
				// mClose clears only state and leaves mOpened true, so a later AC broadcast can
				// still trigger a reopen.
				mClose();
				Log.d(TagName, "mClose() state: " + state);
			}
		}
	};

	/**
	 * Retries device lookup and mOpen() once per second until mOpen returns 0 or the attempt limit
	 * is reached.
	 */
	public class OpenPrinThread extends Thread {

		@Override
		public void run() {
			int count = 0;
			while (true) {

				// count runs 1 to 15 for real attempts and the loop breaks when it reaches 16, so
				// there are at most 15 attempts and 14 one-second sleeps.
				count++;
				Log.d(TagName, "count:" + count);
				if (count > 15) {
					break;
				}
				// Resets to the sentinel so that a lookup result of "error" makes mOpen return 1
				// without touching the port.
				deviceConnectString = "error";
				deviceConnectString = SocketTool.getTtyusbInternal();
				int openRet = mOpen();
				Log.d(TagName, "mOpen():" + openRet + "   state: " + state);
				if (openRet == 0) {
					break;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public int open() {
		try {
			Thread lookup = new Thread(){
				@Override
				public void run() {
					deviceConnectString = "error";
					int time = 0;
					while (true) {
						try{
							deviceConnectString = SocketTool.getTtyusbInternal();
						}catch(Exception e) {
							Log.d(TagName, "getTtyusbInternal ERROR: " + e.getMessage());
						}
					
						time ++;
						Log.d(TagName, "RunLoop: " + time);
						Log.d(TagName, "deviceConnectString: " + deviceConnectString);
						// Stops as soon as the lookup produced something other than the "error"
						// literal, or after the second attempt (time reaches 2). At most two
						// lookups and one 200 ms sleep occur.
						if (deviceConnectString != "error") return;
						else if (time > 1) return;
						try {
							sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				
				}
			};
			lookup.start();
			
			try {
				// Blocks until the lookup finishes so deviceConnectString is settled before the
				// path is built.
				lookup.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// close() clears both flags on success, so a reopen starts from a closed session.
			if (mOpened == true) {
				close();
			}

			// When both lookups failed, the path becomes "/dev/error" and the native open result
			// decides the outcome.
			String devPath = "/dev/" + deviceConnectString;
			
			int openRet = injection.SerialLocalPortopen(devPath, 57600, 8, 1,
					0, 0, 0);

			// Here success is any result other than 0 and -1, unlike close where 0 means success.
			// For example, 5 sets both flags and returns 0, and -1 returns 1.
			if ((openRet != 0) && (openRet != -1)) {
				mOpened = true;
				state = true;
				prnWriteLength(new byte[] {}, 2);

				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "open " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int close() {
		try {
			int closeRet = injection.SerialLocalPortclose();

			if (closeRet == 0) {
				mOpened = false;
				state = false;
				return 0;
			}

			return 1;
		} catch (Exception e) {
			Log.d(TagName, "close " + e.getMessage());
			return -1;
		}
	}
	
	/**
	 * Open path used by the retry thread. Unlike open(), it does no lookup of its own and never
	 * sets mOpened, so it relies on open() having succeeded earlier.
	 */
	public int mOpen() {
		try {
			// Returns 1 while the lookup still holds the sentinel, without calling the native
			// open.
			if (deviceConnectString == "error") return 1;
			// Closes an already open session first so the native open is not called on top of it.
			if (state == true) mClose();
		
			String devPath = "/dev/" + deviceConnectString;
			
			int openRet = injection.SerialLocalPortopen(devPath, 57600, 8, 1,
					0, 0, 0);

			// Uses the same success rule as open(): any result except 0 and -1.
			if ((openRet != 0) && (openRet != -1)) {
				state = true;
				prnWriteLength(new byte[] {}, 2);

				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "open " + e.getMessage());
			return -1;
		}
	}

	/**
	 * Clears only state and keeps mOpened, which the receiver needs in order to keep reacting to
	 * power changes.
	 */
	public int mClose() {
		try {
			int closeRet = injection.SerialLocalPortclose();

			if (closeRet == 0) {
				state = false;
				return 0;
			}

			return 1;
		} catch (Exception e) {
			Log.d(TagName, "close " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int feedLines(int row) {

		// 100 is the not-open code shared by most command methods.
		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			byte[] buffer = new byte[4];
			buffer[0] = 0X1B;
			buffer[1] = 100;
			buffer[2] = (byte) row;
			int length = prnWriteLength(buffer, 4);

			if (length > 0) {
				return 0;
			}

			return 1;
		} catch (Exception e) {
			Log.d(TagName, "feedLines " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int printData(byte[] data, int nLength) {

		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			int PrintLength = prnWriteLength(data, nLength);
			prnWriteLength(new byte[] {}, 1);
			if (PrintLength > 0) {
				return 0;
			}

			return 1;
		} catch (Exception e) {
			Log.d(TagName, "printDate " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int printData(String data) {

		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			byte[] temp = data.getBytes("");
			int PrintLength = prnWriteLength(temp, temp.length);
			prnWriteLength(new byte[] {}, 1);
			if (PrintLength > 0) {
				return 0;
			}

			return 1;
		} catch (Exception e) {
			Log.d(TagName, "printData " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int sendAndReceiveCommand(byte[] cmdSend, int sendLength, byte[] cmdReceive) {

		if ((mOpened == false) || state == false) {
			return 100;
		}

		Injection.SerialPortwriteLength(cmdSend, sendLength);

		int recvLen = 0;
		if (cmdReceive != null && cmdReceive.length > 0) {
			// Reads at most cmdReceive.length bytes, with the timeout argument 100.
			recvLen = Injection.SerialPortread(cmdReceive, cmdReceive.length, 100);
		}
		return recvLen;
	}

	@Override
	public int initPrinter() {
		if ((mOpened == false) || state == false) {
			return 100;
		}

		int length = prnWriteLength(new byte[] { 0x1B, 0x40 }, 2);
		if (length > 0) {
			return 0;
		}

		return -1;
	}

	@Override
	public int setLinespace(int pixels) {
		if ((mOpened == false) || state == false) {
			return 100;
		}

		byte[] buffer = new byte[3];
		buffer[0] = 0X1B;
		buffer[1] = 0X33;
		buffer[2] = (byte) pixels;

		try {
			int length = prnWriteLength(buffer, 3);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setLinespace " + e.getMessage());
			return -1;
		}

	}

	@Override
	public int setDefaultLinespace() {
		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			int length = prnWriteLength(new byte[] { 0x1B, 0x32 }, 2);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setDefaultLinespace " + e.getMessage());

			return -1;
		}
	}

	// 获取打印机状态：返回打印机的状态代码，没有状态时返回1
	public int getStatus() {
		// The native status is passed through when it is positive; zero or negative values
		// collapse to 1. For example, -5 gives 1 and 8 gives 8.
		int state_err = 0;
		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			state_err = injection.LocalPortPrnGetStatus();
			if (state_err <= 0) {
				return 1;
			}
			return state_err;

		} catch (Exception e) {
			Log.d(TagName, "getStatus " + e.getMessage());

			return -1;
		}
	}

	@Override
	public int setActivatePanel(int panel) {
		if ((mOpened == false) || state == false) {
			return 100;
		}

		byte[] buffer = new byte[4];
		buffer[0] = 0X1B;
		buffer[1] = 0X63;
		buffer[2] = 0X35;
		buffer[3] = (byte) panel;

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setActivatePanel " + e.getMessage());

			return -1;
		}
	}

	@Override
	// 设置字符编码
	public int setCharacterCode(int pageNum) {
		if ((mOpened == false) || state == false) {
			return 100;
		}

		// Sends ESC t n; pageNum is truncated to its low byte.
		byte[] buffer = new byte[3];
		buffer[0] = 0X1B;
		buffer[1] = 0X74;
		buffer[2] = (byte) pageNum;

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;

		} catch (Exception e) {
			Log.d(TagName, "setCharacterCode " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int horizontalTab() {
		if ((mOpened == false) || state == false) {
			return 100;
		}

		byte[] buffer = new byte[1];
		buffer[0] = 0X09;

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;

		} catch (Exception e) {
			Log.d(TagName, "setCharacterCode " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int setPrintMode(byte mode) {
		byte buffer[] = new byte[3];
		buffer[0] = 0X1B;
		buffer[1] = 0X21;
		buffer[2] = mode;

		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setPrintMode " + e.getMessage());

			return -1;
		}
	}

	@Override
	public int setHorizontalAnchorPoints(byte[] columns) {

		byte buffer[] = new byte[columns.length + 3];
		buffer[0] = 0X1B;
		buffer[1] = 0X44;

		for (int i = 0; i < columns.length; i++) {
			buffer[i + 2] = columns[i];
		}

		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setHorizontalAnchorPoints " + e.getMessage());

			return -1;
		}
	}

	@Override
	public int setBarcodeHeight(int height) {
		byte[] buffer = new byte[3];
		buffer[0] = 0X1D;
		buffer[1] = 0X68;
		buffer[2] = (byte) height;

		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setBcrHeight " + e.getMessage());

			return -1;
		}
	}

	@Override
	// 条形码宽度取值 最小：2；适中：3；最大：4
	public int setBarcodeWidth(int width) {
		byte[] buffer = new byte[3];
		buffer[0] = 0X1D;
		buffer[1] = 0X77;
		buffer[2] = (byte) width;

		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				this.bcrWidth = width;
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setBcrHeight " + e.getMessage());

			return -1;
		}
	}

	@Override
	public int setHRI(int position) {
		byte[] buffer = new byte[3];
		buffer[0] = 0X1D;
		buffer[1] = 0X48;
		buffer[2] = (byte) position;

		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setBcrHeight " + e.getMessage());

			return -1;
		}
	}

	/**
	 * Checks a mod-10 check digit held in the last byte, where data holds ASCII digits and is
	 * non-empty. Digits are weighted so that the one just before the check digit gets weight 3,
	 * alternating with 1. For 036000291452, the weight-3 digits sum to 14, the rest to 16, and
	 * 42+16=58 gives check 2, which matches the last digit.
	 */
	public boolean odd_evenCheack(byte[] data) {
		int ysum = 0;
		int osum = 0;
		int len = data.length;
		int sum = 0;

		sum = len % 2;
		if (sum == 1) {
			sum = 0;
			for (int i = 0; i < len - 1; i++) {
				sum = i % 2;
				if (sum == 0) {
					osum = osum + (data[i] - 0x30);
				} else {
					ysum = ysum + (data[i] - 0x30);
				}
			}
		} else {
			sum = 0;
			for (int i = 0; i < len - 1; i++) {
				sum = i % 2;
				if (sum == 0) {
					ysum = ysum + (data[i] - 0x30);
				} else {
					osum = osum + (data[i] - 0x30);
				}
			}
		}
		// If the weighted sum is already a multiple of 10 the check digit is 0; otherwise it is
		// the gap up to the next multiple.
		int check = (ysum * 3 + osum) % 10;
		if (check != 0) {
			check = 10 - check;
		}
		if (check == (data[data.length - 1] - 48)) {
			return true;
		}
		return false;
	}

	@Override
	public int printBarcode(int type, byte[] data) {

		byte[] barcodecmd = null;
		if ((mOpened == false) || state == false) {
			return 100;
		}

		// Accepts 11 or 12 digits; only the 12-digit form carries a check digit that is verified.
		if (type == 0 || type == 65) {
			if (data.length != 11 && data.length != 12) {
				return 105;
			}
			for (int i = 0; i < data.length; i++) {
				if ((data[i] > 57) || (data[i] < 48)) {
					return 106;
				}
			}
			if (data.length == 12) {
				if (odd_evenCheack(data) != true) {
					return 107;
				}
			}

		} else if (type == 1 || type == 66) {
			if (data.length != 11 && data.length != 12) {
				return 105;
			}
			// The first byte must be ASCII '0' (48) for this type.
			if (data[0] != 48) {
				return 108;
			}
			for (int i = 0; i < data.length; i++) {
				if ((data[i] > 57) || (data[i] < 48)) {
					return 106;
				}
			}
			if (data.length == 12) {
				if (odd_evenCheack(data) != true) {
					return 107;
				}
			}
			// Runs only after the length check, so indices up to 10 used by checkFormat are
			// present.
			if (!checkFormat(data)) {
				return 109;
			}

		} else if (type == 2 || type == 67) {
			// Accepts 12 or 13 digits, checking the digit only when 13 are given.
			if (data.length != 12 && data.length != 13) {
				return 105;
			}
			for (int i = 0; i < data.length; i++) {
				if ((data[i] > 57) || (data[i] < 48)) {
					return 106;
				}
			}
			if (data.length == 13) {
				if (odd_evenCheack(data) != true) {
					return 107;
				}
			}

		} else if (type == 3 || type == 68) {
			// Accepts 7 or 8 digits, checking the digit only when 8 are given.
			if (data.length != 7 && data.length != 8) {
				return 105;
			}

			for (int i = 0; i < data.length; i++) {
				if ((data[i] > 57) || (data[i] < 48)) {
					return 106;
				}
			}
			if (data.length == 8) {
				if (odd_evenCheack(data) != true) {
					return 107;
				}
			}

		} else if (type == 4 || type == 69) {
			// Allows bytes 45-57 ('-', '.', '/', digits), 65-90 (A-Z), and space, '$', '%' and
			// '+'.
			if (data.length < 1) {
				return 105;
			}

			for (int i = 0; i < data.length; i++) {
				if (((data[i] > 57) || (data[i] < 45))
						&& ((data[i] > 90) || (data[i] < 65))) {
					if (data[i] != 32 && data[i] != 36 && data[i] != 37
							&& data[i] != 43) {
						return 106;
					}
				}
			}

		} else if (type == 5 || type == 70) {
			// Needs an even count of at least 2 digits; for example, "1234" passes and "123"
			// returns 105.
			if ((data.length < 2) || (data.length % 2 != 0)) {
				return 105;
			}

			for (int i = 0; i < data.length; i++) {
				if (data[i] > 57 || data[i] < 48) {
					return 106;
				}
			}

		} else if (type == 6 || type == 71) {

			if (data.length < 1) {
				return 105;
			}

			// Allows bytes 45-58 ('-', '.', '/', digits, ':'), A-D and '$' or '+', after which the
			// first and last bytes must each be A-D.
			for (int i = 0; i < data.length; i++) {
				if ((data[i] > 58) || (data[i] < 45)) {
					if ((data[i] > 68) || (data[i] < 65)) {
						if ((data[i] != 36) && (data[i] != 43)) {
							return 106;
						}
					}
				}
			}
			// start and stop characters must be A-D
			if ((data[0] > 68) || (data[0] < 65)) {
				return 110;
			}
			if ((data[data.length - 1] > 68) || (data[data.length - 1] < 65)) {
				return 111;
			}

		} else if (type == 72) {
			// Limits the data to 1-255 bytes so its length fits in the single length byte of the
			// 65-75 form. Because Java bytes are signed, data[i] < 0 catches every byte of 0x80
			// and above.
			if (data.length < 1 || data.length > 255) {
				return 105;
			}
			for (int i = 0; i < data.length; i++) {
				if (data[i] > 127 || data[i] < 0) {
					return 106;
				}
			}

		} else if (type == 73) {
			if (data.length < 1 || data.length > 255) {
				return 105;
			}
			for (int i = 0; i < data.length; i++) {
				if ((data[i] > 127 || data[i] < 0) && data[i] != 193
						&& data[i] != 194 && data[i] != 195
						&& data[i] != 196) {
					return 106;
				}
			}

		} else {
			// Any type outside the listed pairs and 72/73 is rejected as 106.
			return 106;
		}

		// Types 0-8 use GS k type followed by the data and a terminating 0. Types 65-75 put a
		// length byte before the data instead. Both forms are data.length+4 bytes; type 67 with 13
		// digits is 1D 6B 43 0D plus the digits.
		if (type >= 0 && type <= 8) {
			barcodecmd = new byte[data.length + 4];
			int i;
			barcodecmd[0] = 0X1D;
			barcodecmd[1] = 0X6B;
			barcodecmd[2] = (byte) type;
			for (i = 0; i < data.length; i++) {
				barcodecmd[i + 3] = data[i];
			}
			barcodecmd[3 + i] = 0X00;
		} else if (type >= 65 && type <= 75) {
			barcodecmd = new byte[data.length + 4];
			barcodecmd[0] = 0X1D;
			barcodecmd[1] = 0X6B;
			barcodecmd[2] = (byte) type;
			barcodecmd[3] = (byte) data.length;
			for (int i = 0; i < data.length; i++) {
				barcodecmd[i + 4] = data[i];
			}
		}

		try {

			// Builds a space-separated decimal dump of the command for logging only.
			String logStr = "";
			for (int j = 0; j < barcodecmd.length; j++) {
				logStr += " " + barcodecmd[j];
			}
			Log.d("printer", barcodecmd.toString() + "  " + logStr);
			int cmdLen = prnWrite(barcodecmd);
			prnWriteLength(new byte[] {}, 1);

			if (cmdLen > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "printBarcode " + e.getMessage());

			return -1;
		}

	}

	// 判断条形码数据数字位是不是我我们给的6中数据格式
	private boolean checkFormat(byte[] data) {
		// Accepts six digit layouts: positions 3-7 are 00000, 10000 or 20000; positions 4-8 are
		// all zeros; positions 5-9 are all zeros; or positions 6-9 are zeros and position 10 is
		// 5-9. For example, 01200000345 matches the first layout.
		if (data[3] == 0x30 && data[4] == 0x30 && data[5] == 0x30
				&& data[6] == 0x30 && data[7] == 0x30) {
			return true;
		} else if (data[3] == 0x31 && data[4] == 0x30 && data[5] == 0x30
				&& data[6] == 0x30 && data[7] == 0x30) {
			return true;
		} else if (data[3] == 0x32 && data[4] == 0x30 && data[5] == 0x30
				&& data[6] == 0x30 && data[7] == 0x30) {
			return true;
		} else if (data[4] == 0x30 && data[5] == 0x30 && data[6] == 0x30
				&& data[7] == 0x30 && data[8] == 0x30) {
			return true;
		} else if (data[5] == 0x30 && data[6] == 0x30 && data[7] == 0x30
				&& data[8] == 0x30 && data[9] == 0x30) {
			return true;
		}
		else if (data[6] == 0x30 && data[7] == 0x30 && data[8] == 0x30
				&& data[9] == 0x30 && (data[10] == 0x35 || data[10] == 0x36 || data[10] == 0x37 || data[10] == 0x38 || data[10] == 0x39)) {
			return true;
		}
		return false;
	}

	@Override
	public int print2DBarcode(int type, int vertical, int level, int width,
			byte[] data) {
		// 打印二维码：先发送命令头，再发送数据

		byte[] barcodecmd = new byte[11];
		// The 11-byte header is GS Z type 0, then ESC Z vertical level width, then the data length
		// split low/high; 300 bytes gives 44 and 1.
		barcodecmd[0] = 0X1D;
		barcodecmd[1] = 0X5A;
		barcodecmd[2] = (byte) type;
		barcodecmd[3] = 0X00;
		barcodecmd[4] = 0X1B;
		barcodecmd[5] = 0X5A;
		barcodecmd[6] = (byte) vertical;
		barcodecmd[7] = (byte) level;
		barcodecmd[8] = (byte) width;
		barcodecmd[9] = (byte) (data.length % 256);
		barcodecmd[10] = (byte) (data.length / 256);

		if ((mOpened == false) || state == false) {
			return 100;
		}

		try {
			// The data is sent only when the header write reports a positive count, and the result
			// depends on the data write.
			int RetLen = prnWrite(barcodecmd);
			if (RetLen > 0) {
				RetLen = prnWrite(data);
				prnWriteLength(new byte[] {}, 1);

				if (RetLen > 0) {
					return 0;
				}
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "SetWhitePrint " + e.getMessage());

			return -1;
		}

	}

	@Override
	public int setWhitePrint(int state) {
		// Sends GS B n. The parameter named state hides the field, so the guard reads this.state.
		byte[] buffer = new byte[3];
		buffer[0] = 0X1D;
		buffer[1] = 0X42;
		buffer[2] = (byte) state;

		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "SetWhitePrint " + e.getMessage());

			return -1;
		}

	}

	@Override
	public int setLeftMargin(int leftPositon) {
		// Sends GS L with the margin as low byte then high byte; 300 becomes 44, 1. The value is
		// kept in leftPosition only after a successful write.
		byte[] buffer = new byte[4];
		buffer[0] = 0X1D;
		buffer[1] = 0X4C;

		buffer[3] = (byte) (leftPositon / 256);
		buffer[2] = (byte) (leftPositon & 0xff);

		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				this.leftPosition = leftPositon;
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "SetPrintZonePositon " + e.getMessage());

			return -1;
		}

	}

	@Override
	public int setPrintAreaWidth(int width) {
		// Sends GS W with low byte then high byte. The high byte is width/256, and the loop plus
		// byte cast leave the remainder; 300 gives 44, 1, and 512 gives 0, 2.
		byte[] buffer = new byte[4];
		buffer[0] = 0X1D;
		buffer[1] = 0X57;

		buffer[3] = (byte) (width / 256);
		while (width > 256) {
			width -= 256;
		}
		buffer[2] = (byte) width;

		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		try {
			int length = prnWrite(buffer);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "setPrintZoneWidth " + e.getMessage());

			return -1;
		}

	}

	/**
	 * ESC L, sent by printImage(Bitmap) before the image data; a new array is returned on each
	 * call.
	 */
	public static byte[] setPageMode() {
		return new byte[] { 0X1B, 0X4C };

	}

	/**
	 * ESC S, sent after the image data to return from page mode.
	 */
	public static byte[] setStdMode() {
		return new byte[] { 0X1B, 0X53 };
	}

	/**
	 * Packs the bitmap into 1-bit rows, most significant bit first, with ceil(width/8) bytes per
	 * row. Only bitmapType 0 sets any bits; other types return all zeros. For width 10, each row
	 * is 2 bytes and pixel x=9 sets bit 0x40 of the row's second byte.
	 */
	private static byte[] convertBMPtoX4image(Bitmap bmp, int bitmapType) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		int bytes = width / 8 + (width % 8 == 0 ? 0 : 1);
		byte[] data = new byte[bytes * height];
		Arrays.fill(data, (byte) 0);

		Random r = new Random();
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int nByte = j / 8;
				int p = j % 8;

				int grey = pixels[i * width + j];
				if (bitmapType == 0) {
					int total = Color.red(grey) + Color.green(grey)
							+ Color.blue(grey);
					
					// A pixel prints when R+G+B is below 0x2BE and its packed ARGB value is
					// nonzero. Fully transparent 0x00000000 therefore stays blank, while opaque
					// black 0xFF000000 prints.
					if ((total < 0x02be) && (grey != 0)) {
						byte temp = (byte) (1 << (7 - p));
						int target = nByte + i * bytes;
						data[target] = (byte) (temp | data[target]);
					}

				}
			}
		}
		return data;
	}

	/**
	 * Returns a byte stream without writing it. The stream starts with a 0x18 byte, then holds
	 * bands of up to 255 rows. Each band has ESC W area, ESC X 4 raster and ESC FF, followed by
	 * another 0x18. A 600-row print gives two 255-row bands and one 90-row band.
	 */
	public static byte[] fastPrintBitmap(int left, int top, int whidth,
			int height, Bitmap bitmap) {
		if (whidth <= 0)
			whidth = bitmap.getWidth();
		if (height <= 0)
			height = bitmap.getHeight();
		ByteArrayOutputStream byteport = new java.io.ByteArrayOutputStream(1024);
		boolean atFirst = true;
		int startLeft = left;
		int startTop = top;
		// Splits the origin and width into low and high bytes for the ESC W area command.
		int xLen = startLeft & 0x00FF;
		int xHeigh = (startLeft >> 8) & 0x00FF;
		int yLen = startTop & 0x00FF;
		int yHeigh = (startTop >> 8) & 0x00FF;
		int widthLen = whidth & 0x00FF;
		int widthHeigh = (whidth >> 8) & 0x00FF;

		byte[] data = convertBMPtoX4image(bitmap, 0);
		int width = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int bytesperline = width / 8 + (width % 8 == 0 ? 0 : 1);
		// The height actually printed is clamped to the bitmap height.
		int printHeight = height > imageHeight ? imageHeight : height;
		//0x18 = 24
		byteport.write(0x18);

		for (int i = 0; i < printHeight / 255; i++) {
			byte[] cmds = new byte[]{ 0x1B, 0x57, (byte) xLen, (byte) xHeigh,
					0x00, 0x00, (byte) widthLen, (byte) widthHeigh,
					(byte) 0xff, 0x00 };
			// Only the first band carries the top offset; later bands are sent with y 0.
			if (atFirst) {
				cmds[4] = (byte) yLen;
				cmds[5] = (byte) yHeigh;
				atFirst = false;
			}
			byteport.write(cmds, 0, 10);

			byteport.write(new byte[] { 0x1B, 0x58, 0x34, (byte) bytesperline, (byte) 255 }, 0, 5);
			// Band i starts at byte offset i*255*bytesperline of the packed raster.
			byteport.write(data, i * 255 * bytesperline, 255 * bytesperline);
			byteport.write(cmd_ESCFF, 0, cmd_ESCFF.length);
			byteport.write(0x18);
		}
		int height2 = printHeight % 255;
		if (height2 != 0) {
			byte[] cmds = new byte[]{ 0x1B, 0x57, (byte) xLen, (byte) xHeigh,
					0x00, 0x00, (byte) widthLen, (byte) widthHeigh,
					(byte) height2, 0x00 };
			if (atFirst) {
				cmds[4] = (byte) yLen;
				cmds[5] = (byte) yHeigh;
				atFirst = false;
			}
			byteport.write(cmds, 0, 10);

			byteport.write(new byte[] { 0x1B, 0x58, 0x34,
					(byte) (bytesperline + 0), (byte) height2 }, 0, 5);

			byteport.write(data, 255 * bytesperline
					* (printHeight / 255), height2 * bytesperline);
			byteport.write(cmd_ESCFF, 0, cmd_ESCFF.length);
			byteport.write(0x18);
		}

		return byteport.toByteArray();
	}

	/**
	 * Builds one ESC W area from the origin and size, which default to the bitmap size when not
	 * positive. The raster follows in ESC X 4 bands of 255 rows. After each full band, ESC O 0 0
	 * carries the next row offset, e.g. 255 as FF 00; then come the remainder rows and one closing
	 * ESC FF.
	 */
	private static byte[] printImage(int left, int top, int whidth, int height,
			Bitmap bitmap, boolean silent, int bitmapType) {
		if (whidth <= 0) {
			whidth = bitmap.getWidth();
		}
		if (height <= 0) {
			height = bitmap.getHeight();
		}

		ByteArrayOutputStream byteport = new java.io.ByteArrayOutputStream(1024);
		byteport.write(new byte[] { 0x1B, 0x57, (byte) left, (byte) (left >> 8), (byte) top, (byte) (top >> 8), (byte) whidth, (byte) (whidth >> 8), (byte) height, (byte) (height >> 8) }, 0, 10);

		byte[] data = convertBMPtoX4image(bitmap, bitmapType);
		int width = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int bytesperline = width / 8 + (width % 8 == 0 ? 0 : 1);

		for (int i = 0; i < imageHeight / 255; i++) {
			byteport.write(new byte[] { 0x1B, 0x58, 0x34, (byte) bytesperline, (byte) 255 }, 0, 5);
			byteport.write(data, i * 255 * bytesperline, 255 * bytesperline);

			int left1 = (i + 1) * 255;

			byte[] cmds = new byte[]{ 0x1b, 0x4f, 0, 0, (byte) (left1 & 0x00ff),
					(byte) ((left1 >> 8) & 0x00ff) };
			byteport.write(cmds, 0, 6);
		}

		// The last partial band holds imageHeight % 255 rows, e.g. 45 rows for a 300-row image,
		// read after the full bands.
		int height2 = imageHeight % 255;
		if (height2 != 0) {
			byte[] cmds = new byte[]{ 0x1B, 0x58, 0x34,
					(byte) (bytesperline + 0), (byte) height2 };
			byteport.write(cmds, 0, 5);

			byteport.write(data, 255 * bytesperline * (imageHeight / 255),
					height2 * bytesperline);
		}
		byteport.write(cmd_ESCFF, 0, cmd_ESCFF.length);
		return byteport.toByteArray();
	}

	@Override
	public int printImage(Bitmap bitmap) {
		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		if (bitmap == null) {
			return 102;
		}

		// Converts the whole bitmap at origin 0,0 with its own size before any write happens.
		byte[] data = printImage(0, 0, 0, 0, bitmap, false, 0);

		// This local hides the field state, and only the ESC S write decides the 0/1 result.
		int state = 0;
		try {
			prnWrite(setPageMode());
			LogTool.writeLog("after page mode,data :" + data.length);
			prnWrite(data);
			state = prnWrite(setStdMode());
			if (state > 0) {
				return 0;
			}

			return 1;
		} catch (Exception e) {
			try {
				Log.d(TagName, "printImage " + e.getMessage());
			} catch (Exception e2) {
			}

			return -1;
		}
	}

	public int downLoadImage(String[] reName) {
		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		try {
			// The FS q header carries the image count truncated to one byte.
			byte[] cmds = new byte[]{ 0x1C, 0x71, (byte) reName.length };
			prnWrite(cmds);
			for (int i = 0; i < reName.length; i++) {
				// BitmapFactory.decodeFile returns null for an unreadable file, so the getWidth
				// call then throws and the method returns -1.
				Bitmap image = BitmapFactory.decodeFile(reName[i]);

				int width = image.getWidth();
				int height = image.getHeight();
				int ratio = 1;
				// Wider than 384 scales the height by the integer ratio width/384 and adds 1;
				// 800x600 gives ratio 2 and height 301.
				if (width > 384) {
					ratio = width / 384;
					double scale = (double) height / ratio;
					height = (int) scale + 1;
				}
				int widthbyte = width / 8
						+ (width % 8 == 0 ? 0 : 1);
				int heightbyte = height / 8 
						+ (height % 8 == 0 ? 0 : 1);
				// heightbyte above 288 means more than 2304 rows. In that case four size bytes are
				// written and 0x68 is returned, stopping the loop.
				if (heightbyte > 288) {
					cmds = new byte[]{ (byte) (widthbyte % 256),
							(byte) (widthbyte / 256),
							(byte) (height % 256),
							(byte) (height / 256) };
					prnWrite(cmds);
					return 0X68;
				}

				StarBitmap sb = new StarBitmap(image, false, 384);
				int work = prnWrite(cmds);
				// A non-positive write count ends the loop early, but the method still returns 0.
				if (work <= 0) {
					return 0;
				}
			}

			return 0;
		} catch (Exception e) {
			Log.d(TagName, "downLoadNVImage " + e.getMessage());

			return -1;
		}
	}
	
	/**
	 * Same flow as the file-name overload, but takes bitmaps that are already decoded; a null
	 * element throws and yields -1.
	 */
	public int downLoadImage(Bitmap[] image) {
		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		try {
			byte[] cmds = new byte[]{ 0x1C, 0x71, (byte) image.length };
			prnWrite(cmds);
			for (int i = 0; i < image.length; i++) {
				Bitmap data = image[i];

				int width = data.getWidth();
				int height = data.getHeight();
				int ratio = 1;
				if (width > 384) {
					ratio = width / 384;
					double scale = (double) height / ratio;
					height = (int) scale + 1;
				}
				int widthbyte = width / 8
						+ (width % 8 == 0 ? 0 : 1);
				int heightbyte = height / 8 
						+ (height % 8 == 0 ? 0 : 1);
				// Here the size bytes carry heightbyte, whereas the file-name overload sends
				// height.
				if (heightbyte > 288) {
					cmds = new byte[]{ (byte) (widthbyte % 256),
							(byte) (widthbyte / 256),
							(byte) (heightbyte % 256),
							(byte) (heightbyte / 256) };
					prnWrite(cmds);
					return 0X68;
				}

				StarBitmap sb = new StarBitmap(data, false, 384);
				int work = prnWrite(cmds);
				if (work <= 0) {
					return 0;
				}
			}

			return 0;
		} catch (Exception e) {
			Log.d(TagName, "downLoadNVImage " + e.getMessage());
			return -1;
		}
	}

	/**
	 * Sends ESC f n followed by 0x0A, with LogoNumber truncated to a byte.
	 */
	public int printDownLoadImage(int LogoNumber) {
		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		try {
			int length = prnWrite(new byte[]{ 0x1B, 0x66, (byte) LogoNumber,
					0x0A });
			if (length > 0) {
				return 0;
			}

			return 1;
		} catch (Exception e) {
			Log.d(TagName, "printDownLoadNVImage " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int openCashDrawer() {
		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		try {
			// Sends ESC p 0 0x50 0x50; buffer[5] stays 0 and all 6 bytes are written.
			byte[] buffer = new byte[6];
			buffer[0] = 0X1B;
			buffer[1] = 0X70;
			buffer[2] = 0X00;
			buffer[3] = 0X50;
			buffer[4] = 0X50;
			int length = prnWriteLength(buffer, 6);
			if (length > 0) {
				return 0;
			}
			return 1;
		} catch (Exception e) {
			Log.d(TagName, "openCashDrawer " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int cutPaper() {
		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		// Three bytes go out: ESC i and a 0 byte left by the array initialisation.
		byte[] buffer = new byte[3];
		buffer[0] = 0X1B;
		buffer[1] = 0X69;

		try {
			int length = prnWriteLength(buffer, 3);
			if (length > 0) {
				return 0;
			}
			return 1;

		} catch (Exception e) {
			Log.d(TagName, "setLinespace " + e.getMessage());
			return -1;
		}
	}

	// 检测钱箱是否打开
	@Override
	public int IsCashDrawerOpen() {
		if ((mOpened == false) || this.state == false) {
			return 100;
		}

		try {
			byte[] buffer = new byte[1];
			byte[] buffer1 = new byte[1];

			int length = prnWriteLength(new byte[] {}, 4);
			Log.d(TagName, " IsCashDrawerOpen send command ret :" + length);
			if (length > 0) {
				// Reads two single bytes with 1000 as the timeout each, then keeps only the top
				// three bits (0xE0). If both are zero it returns 1; otherwise 0. For example, 0x12
				// and 0x30 give 0x00 and 0x20, so the result is 0.
				int readLen = prnRead(buffer, 1, 1000);
				int readLen1 = prnRead(buffer1, 1, 1000);

				Log.d(TagName, " IsCashDrawerOpen read buffer  length:"
						+ readLen + "  " + readLen1);
				Log.d(TagName, " IsCashDrawerOpen read buffer  :" + buffer[0]
						+ "  " + buffer1[0]);

				byte buffc = (byte) (buffer[0] & 0xE0);
				byte buffc1 = (byte) (buffer1[0] & 0xE0);

				if (buffc == 0 && buffc1 == 0) {
					return 1;
				} else {
					Log.d(TagName, "IsCashDrawerOpen 03 ef cash drawer close");
					return 0;
				}
			}

			// -1 here means the write reported no bytes, so nothing was read.
			return -1;
		} catch (Exception e) {
			Log.d(TagName, "setLinespace " + e.getMessage());
			return -1;
		}

	}

	// 获取全部设备路径
	public String[] getAllDevicesPath() {
		// Flattens every serial driver's device nodes into absolute paths. An IOException from the
		// driver scan is printed, and whatever was collected so far is returned.
		Vector<String> devices = new Vector<String>();
		try {
			for (Iterator<Driver> itdriv = getDrivers().iterator(); itdriv
					.hasNext();) {
				Driver driver = itdriv.next();
				for (Iterator<File> itdev = driver.getDevices().iterator(); itdev
						.hasNext();) {
					String device = itdev.next().getAbsolutePath();
					devices.add(device);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return devices.toArray(new String[devices.size()]);
	}

	// 获取全部设备名称
	public String[] getAllDevices() {
		// Uses the same traversal as getAllDevicesPath, adding one formatted string per device
		// node.
		Vector<String> devices = new Vector<String>();
		try {
			for (Iterator<Driver> itdriv = getDrivers().iterator(); itdriv
					.hasNext();) {
				Driver driver = itdriv.next();
				for (Iterator<File> itdev = driver.getDevices().iterator(); itdev
						.hasNext();) {
					String device = String
							.format("", itdev.next().getName(), driver.getName());

					devices.add(device);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return devices.toArray(new String[devices.size()]);
	}

	/**
	 * Pairs a tty driver name with its device-node prefix. getDevices scans /dev on its first call
	 * only and then returns the cached Vector, so nodes that appear later are not seen.
	 */
	public class Driver {
		public Driver(String driverName, String deviceRoot) {
			mDriverName = driverName;
			mDeviceRoot = deviceRoot;
		}

		public Vector<File> getDevices() {
			if (mDevices == null) {
				mDevices = new Vector<File>();
				File dev = new File("/dev");
				File[] files = dev.listFiles();
				for (int i = 0; i < files.length; i++) {
					// Matches on a path prefix, so a root of /dev/ttyS collects /dev/ttyS0,
					// /dev/ttyS1 and so on.
					if (files[i].getAbsolutePath().startsWith(mDeviceRoot)) {
						mDevices.add(files[i]);
					}
				}
			}
			return mDevices;
		}

		public String getName() {
			return mDriverName;
		}

		private String mDriverName;
		private String mDeviceRoot;
		Vector<File> mDevices = null;
	}

	/**
	 * Filled on the first getDrivers call and never cleared, so later calls reuse the same list.
	 */
	private Vector<Driver> mDrivers = null;

	/**
	 * Parses /proc/tty/drivers, keeping lines with at least five fields whose last field is
	 * "serial". The name is taken from the first 21 characters and the device root from the fourth
	 * field from the end. "serial /dev/ttyS 4 64-111 serial" yields root /dev/ttyS.
	 */
	Vector<Driver> getDrivers() throws IOException {
		if (mDrivers == null) {
			mDrivers = new Vector<Driver>();

			LineNumberReader r = new LineNumberReader(new FileReader("/proc/tty/drivers"));

			String l;
			while ((l = r.readLine()) != null) {
				// Since driver name may contain spaces, we do not extract
				// driver name with split()
				String drivername = l.substring(0, 0x15).trim();
				String[] w = l.split(" +");
				if ((w.length >= 5) && (w[w.length - 1].equals("serial"))) {
					mDrivers.add(new Driver(drivername, w[w.length - 4]));
				}
			}
			r.close();
		}
		return mDrivers;
	}

	@Override
	public String getSdkVersion() {
		return Version;
	}
}
