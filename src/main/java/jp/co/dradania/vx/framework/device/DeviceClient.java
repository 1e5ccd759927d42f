/*
 * Sends framed command requests to a device service over TCP on a fixed port and copies each
 * reply's payload into caller buffers. Every request and reply is a 13-byte header followed by a
 * payload. The header holds the protocol version, device type, device number, command, open flag,
 * a big-endian status at offset 5 and a big-endian payload length at offset 9. open creates the
 * session socket, writeCommand reuses it and close sends a final command and then drops it. Each
 * of these runs the socket exchange on a new thread and joins it, passing the outcome back through
 * threadresponse and the shared th_send/th_recv buffers. startEventWatch opens a second socket on
 * a long-running thread that hands each received frame to the registered callback until
 * stopEventWatch closes that socket and interrupts the thread.
 */
package jp.co.dradania.vx.framework.device;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Queue;

public class DeviceClient {

	public static final String TAG = "CasioDeviceClient";
	private static final boolean DEBUG = false;
	private static final String MODEL_SDK = "sdk";
	private static final String MODEL_X86 = "generic_x86";
	private static final int DEVICE_PORT_DEVSV = 61582;
	private static final int CLIENT_LEN_256 = 256;
	private static final int CLIENT_LEN_1300 = 1300;
	private static final int CLIENT_LEN_1500 = 1500;
	private static final int CLIENT_LEN_64 = 64;
	/**
	 * Header size; payload starts right after it. Layout: 0 version, 1 device type, 2 device
	 * number, 3 command, 4 open flag, 5..8 status, 9..12 payload length.
	 */
	private static final int CLIENT_LEN_HDR = 13;
	private static final int HDR_VER_2 = 2;
	private static final int HDR_POS_PROTOCOL_VER = 0;
	private static final int HDR_POS_DEVICENO = 2;
	private static final int HDR_POS_DEVICETYPE = 1;
	private static final int HDR_POS_CMD = 3;
	private static final int HDR_POS_OPENFLAG = 4;
	private static final int HDR_POS_STATUS = 5;
	private static final int HDR_POS_LENGTH = 9;
	private static final int HDR_POS_DATA = CLIENT_LEN_HDR;
	/**
	 * Read timeout of 10 seconds for open, close and writeCommand exchanges; the event watch
	 * passes 0 instead, which blocks without limit.
	 */
	private final int socketTimeout = 10 * 1000;

	private int fdsave;
	Thread mActivateCallback;
	/**
	 * Payload byte count copied by the last ChkRecvData call; DeviceCommon reads it after ioctl
	 * through getresponseLen.
	 */
	private int responseLen;
	Socket mSocket;							// TCP session socket
	Thread mServiceWatcher;					// client service watcher
	Queue<byte[]> mEventQueue;				// client event queue
	Socket mWatchingSocket;					// service watching socket
	DeviceClientCallback mDCC; 				// client callback

	// Buffers and result shared with the worker threads
	private byte[] th_send;
	private byte[] th_recv;
	private byte[] th_evsend;
	private byte[] th_evrecv;
	/**
	 * Written by worker threads and read by the caller after join, which makes the worker's write
	 * visible to the caller.
	 */
	private int threadresponse;

	// Instance Variables
	private int mDevtype, mDevno, mCurrentOpenMode;

	interface DeviceClientCallback {
		public void onDeviceEvent(DeviceClient sender, byte[] event);
	}

	public DeviceClient() {
		fdsave = 0;
		responseLen = 0;
		mSocket = null;
		mDevtype = mDevno = mCurrentOpenMode = 0;
	}
	public int getfdsave() { return fdsave; }
	public int getresponseLen() { return responseLen; }

	/**
	 * True when the model or product equals "sdk" ignoring case, or the model is exactly
	 * "generic_x86"; open, close and writeCommand then return 0 without touching the network.
	 */
	private boolean isAvd() {
		if (Build.MODEL.equalsIgnoreCase(MODEL_SDK)
			|| Build.PRODUCT.equalsIgnoreCase(MODEL_SDK)
			|| Build.MODEL.equals(MODEL_X86)) {
			return true;
		}
		return false;
	}

	// open - Open Device
	public int open(int current_open_mode, int cmd, int Devtype, int devno, byte[] sdata, int sulen, byte[] rbuff, String hostname) throws IOException, InterruptedException {
		if (isAvd()) {
			return 0;
		}
		int recvbuflen;

		// Reply capacity depends on the command: 3 gives 256 bytes, 6 gives 1500 and any other
		// value 64, plus 13 bytes of header.
		recvbuflen = ChkCommand(cmd);
		if (recvbuflen == 0) return -1;
		th_send = new byte[sulen + CLIENT_LEN_HDR];
		th_recv = new byte[recvbuflen + CLIENT_LEN_HDR];
		if (!SetSendData(cmd, Devtype, devno, current_open_mode, sdata, sulen, th_send)) return -1;
		// If a session already exists, mode 1 may reopen only when the current session is also
		// mode 1, and the old socket is closed first. Mode 2 returns -3 (ERR_OPENCONFLICT in
		// DeviceCommon), and any other mode returns -1.
		if (mSocket != null) {
			if (current_open_mode == 1){
				if (mCurrentOpenMode != current_open_mode) return -3;
				mSocket.close();
				mSocket = null;
			} else if (current_open_mode == 2){
				return -3;
			} else {
				return -1;
			}
		}
		mCurrentOpenMode = current_open_mode;
		// Connecting and the exchange run on a separate thread, so no network call is made on the
		// calling thread, where Android may throw NetworkOnMainThreadException; join still blocks
		// the caller until the thread finishes.
		Thread th = new Thread(){
			public void run() {
				try {
					int[] aryReadLen = new int[1];
					mSocket = new Socket(hostname, DEVICE_PORT_DEVSV);
					threadresponse = Execute(th_send,th_recv,mSocket,aryReadLen,socketTimeout);
				}catch (IOException e){
					// A failed connect, for example when nothing listens on the port, maps to -4,
					// which DeviceCommon treats as service not running.
					threadresponse = -4;
				}
			}
		};
		th.start();
		th.join();
		// Type and number are kept for the headers of later writeCommand and close requests.
		mDevtype = Devtype;
		mDevno = devno;
		int ret = threadresponse;
		if (ret == 0) {
			// The result becomes the reply's status field, so a nonzero status from the service is
			// returned unchanged and also discards the socket below.
			ret = ChkRecvData(cmd, th_recv, recvbuflen, rbuff);
			if (ret != 0) {
				if( mSocket != null ) {
					mSocket.close();
				}
				mSocket = null;
			}
		} else {
			if( mSocket != null ) {
				mSocket.close();
			}
			mSocket = null;
		}
		return ret;
	}

	// close - Close Device
	public int close(int cmd, byte[] sdata, int sulen, byte[] rbuff) throws IOException,
			InterruptedException {
		if (isAvd()) {
			return 0;
		}
		int recvbuflen;
		// With no open session nothing is sent and 0 is returned.
		if (mSocket==null){
			return 0;
		}
		recvbuflen = ChkCommand(cmd);
		if (recvbuflen == 0) return -1;
		th_send = new byte[sulen + CLIENT_LEN_HDR];
		th_recv = new byte[recvbuflen + CLIENT_LEN_HDR];
		if (!SetSendData(cmd, mDevtype, mDevno, mCurrentOpenMode, sdata, sulen, th_send)) return -1;
		Thread th = new Thread(){
			public void run() {
				try {
					int[] aryReadLen = new int[1];
					threadresponse = Execute(th_send,th_recv,mSocket,aryReadLen,socketTimeout);
					// The socket is released only when Execute returns normally, whatever the
					// reply status; if Execute throws, -5 is reported and mSocket is left as it
					// was.
					mSocket.close();
					mSocket = null;
				}catch (IOException e){
					threadresponse = -5;
				}
			}
		};
		th.start();
		th.join();
		// Session identity is cleared whatever the result of the exchange.
		mDevtype = mDevno = mCurrentOpenMode = 0;
		int ret = threadresponse;
		if (ret == 0) ret = ChkRecvData(cmd, th_recv, recvbuflen, rbuff);
		return ret;
	}

	// write - Write Command
	public int writeCommand(int cmd, byte[] sdata, int sulen, byte[] rbuff) throws IOException, InterruptedException {
		if (isAvd()) {
			return 0;
		}
		int recvbuflen;
		// Unlike open and close, reply capacity comes from the caller's rbuff length, so rbuff
		// sets how much payload can be returned.
		recvbuflen = rbuff.length;
		th_send = new byte[sulen + CLIENT_LEN_HDR];
		th_recv = new byte[recvbuflen + CLIENT_LEN_HDR];
		if (!SetSendData(cmd, mDevtype, mDevno, mCurrentOpenMode, sdata, sulen, th_send)) return -1;
		// -2 is ERR_NOTOPEN: open has not succeeded yet, or close has already run.
		if( (mSocket == null)||(mSocket.isClosed() == true) ) return -2;
		Thread th = new Thread(){
			public void run() {
				try {
					int[] aryReadLen = new int[1];
					threadresponse = Execute(th_send,th_recv,mSocket,aryReadLen,socketTimeout);
				}catch (IOException e){	
					threadresponse = -5;
				}
			}
		};
		th.start();
		th.join();
		int ret = threadresponse;
		if (ret == 0) ret = ChkRecvData(cmd, th_recv, recvbuflen, rbuff);
		return ret;
	}

	public int startEventWatch(int cmd, int ev_cmd, int sulen, String hostname) {
		int recvbuflen;

		// The watch reply buffer is sized by the open command; for example, open command 1 gives
		// 64 + 13 = 77 bytes.
		recvbuflen = ChkCommand(cmd);
		if (recvbuflen == 0) return -1;
		th_evsend = new byte[sulen + CLIENT_LEN_HDR];
		th_evrecv = new byte[recvbuflen + CLIENT_LEN_HDR];
		// Payload source for the watch request; DeviceCommon passes sulen 0, so only the 13-byte
		// header is sent.
		byte[] event_data = new byte[0x0040];
		if (!SetSendData((byte)(ev_cmd & 0xFF), mDevtype, mDevno, mCurrentOpenMode, event_data, sulen, th_evsend))
			return -1;

		final DeviceClient dcl = this;											  
		mServiceWatcher = new Thread() {
			public synchronized void run() {
				int[] recvlen_ary = new int[1];
				byte[] recvbuf;
				boolean first_watch = true;

				try {
					mWatchingSocket = new Socket(hostname,DEVICE_PORT_DEVSV);
					// The first pass sends the event request and reads its reply; later passes
					// only wait for frames the service pushes. The loop ends on interrupt, on a
					// nonzero result (such as -2 when stopEventWatch closes the socket and the
					// read gets end of stream) or on an IOException.
					while (!Thread.interrupted()) {
						if (first_watch) {
							threadresponse = Execute(th_evsend, th_evrecv, mWatchingSocket, recvlen_ary);
							first_watch = false;
						} else {
								// WatchAsyncData uses the socket's current timeout, which Execute
								// reset to 0, so this read blocks until data arrives or the socket
								// closes.
								threadresponse = WatchAsyncData(th_evrecv, mWatchingSocket, recvlen_ary);
						}
										
							try{
								if (threadresponse != 0) {
									break;
								}
								// A new buffer for each event lets the callback keep it; when the
								// frame's status is nonzero, nothing is copied and the callback
								// receives a zero-filled buffer.
								recvbuf = new byte[th_evrecv.length];
								ChkRecvAsyncData(0, th_evrecv, recvlen_ary[0], recvbuf);
								if (mDCC != null) {
									mDCC.onDeviceEvent(dcl, recvbuf);
								}
							}catch(IllegalMonitorStateException ie){}

					}
				}catch (IOException i){
					threadresponse = -4;
				}
			}
		};
		mServiceWatcher.start();

		return 0;
	}

	public void setEventCallback(DeviceClientCallback dcc) {
		mDCC = dcc;
	}

	/**
	 * Closing the watching socket first makes the blocked read end with an error or end of stream;
	 * the interrupt then stops the loop. The close runs on its own thread and is joined.
	 */
	public int stopEventWatch() {
		if (mWatchingSocket != null) {
			try {
				Thread th = new Thread() {
					public void run() {
						try {
							mWatchingSocket.close();
						} catch (IOException e) {
						}
					}
				};
				th.start();
				th.join();
			} catch (InterruptedException e) {
			}
		}
		if (mServiceWatcher != null) mServiceWatcher.interrupt();
		if (mActivateCallback != null) mActivateCallback.interrupt();
		return 0;
	}

	private void SetHeader(byte command, int Devtype, int devno, int current_open_mode, int status, int sulen, byte[] buffer) {
		buffer[HDR_POS_PROTOCOL_VER] = HDR_VER_2;
		buffer[HDR_POS_CMD] = command;
		buffer[HDR_POS_DEVICETYPE] = (byte)Devtype;
		buffer[HDR_POS_DEVICENO] = (byte)devno;
		buffer[HDR_POS_OPENFLAG] = (byte)current_open_mode;
		setInteger(buffer, HDR_POS_STATUS, status);
		setInteger(buffer, HDR_POS_LENGTH, sulen);
	}

	private boolean SetSendData(int cmd, int Devtype, int devno, int current_open_mode, byte[] sdata, int sulen, byte[] senddata){
		byte command;
		command = (byte)cmd;
		SetHeader (command, Devtype, devno, current_open_mode, 0, sulen, senddata);
		// sdata must hold at least sulen bytes and senddata at least 13 + sulen, or an
		// ArrayIndexOutOfBoundsException is thrown.
		for (int i=0; i<sulen; i++){
			senddata[CLIENT_LEN_HDR+i]=sdata[i];
		}
		return true;
	}

	
	/**
	 * Reads the status at offset 5 and the declared length at offset 9. responseLen is set to the
	 * clamped length even when the status is nonzero, but payload is copied only when the status
	 * is 0.
	 */
	private int ChkRecvData(int cmd, byte[] inbuff, int inlen, byte[] outbuff){
		int recvres;

		recvres = getInteger(inbuff, HDR_POS_STATUS);
		responseLen = boundDataLength(getInteger(inbuff, HDR_POS_LENGTH), inbuff, outbuff);
		if (recvres != 0) return recvres;
		for (int i=0; i<responseLen; i++){
			outbuff[i]=inbuff[HDR_POS_DATA+i];
		}
		return recvres;
	}

	

	private int ChkCommand(int cmd) {
		int recvbuflen = 0;
		switch(cmd){
		case 3:
			recvbuflen = CLIENT_LEN_256; break;
		case 6:
			recvbuflen = CLIENT_LEN_1500; break;
		default :
			recvbuflen = CLIENT_LEN_64; break;
		}

		return recvbuflen;
	}

	private int ChkRecvAsyncData(int cmd, byte[] inbuff, int inlen, byte[] outbuff){
		int recvres,sulen;

		recvres = getInteger(inbuff, HDR_POS_STATUS);
		sulen = boundDataLength(getInteger(inbuff, HDR_POS_LENGTH), inbuff, outbuff);
		if (recvres != 0){
			return recvres;
		}
		for (int i=0; i<sulen; i++){
			outbuff[i]=inbuff[HDR_POS_DATA+i];
		}
		return recvres;
	}

	/**
	 * Clamps the declared length to what both buffers can hold. Example: inbuff 77 and outbuff 64
	 * give a limit of 64, so a declared length of 100 yields 64, and a declared length of -1
	 * yields 0.
	 */
	private int boundDataLength(int length, byte[] inbuff, byte[] outbuff) {
		int limit = Math.min(inbuff.length - HDR_POS_DATA, outbuff.length);
		if (limit < 0) limit = 0;
		if (length < 0) return 0;
		return Math.min(length, limit);
	}

	private int WatchAsyncData(byte[] recvbuf, Socket mSocket, int[] recvlen) throws IOException {
		int recvres = 0;
		InputStream input;
		input = mSocket.getInputStream();
		if ((mSocket != null) && (mSocket.isConnected() == true)) {
			int inputStreamLength = 0;
			if((inputStreamLength = readReply(input, recvbuf)) > 0) {
				recvlen[0] = inputStreamLength;
			}else{
				recvres = -2;
			}
		} else {
			recvres = -5;
		}
		return recvres;
	}

	
	
	
	/**
	 * Writes dValue as four big-endian bytes at nOffset; for example, 300 becomes 00 00 01 2C.
	 */
	private boolean setInteger(byte[] inBuf, int nOffset, int dValue) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byteBuffer.putInt(dValue);
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		int lVal = byteBuffer.getInt(0);
		inBuf[nOffset] = (byte)((lVal >> 24)&0xff);
		inBuf[nOffset + 1] = (byte)((lVal >> 16)&0xff);
		inBuf[nOffset + 2] = (byte)((lVal >> 8)&0xff);
		inBuf[nOffset + 3] = (byte)((lVal >> 0)&0xff);
		return true;
	}
	
	/**
	 * Reads four bytes at nOffset as a big-endian int; ByteBuffer's default order is already
	 * big-endian.
	 */
	private int getInteger(byte[] inBuf, int nOffset) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byteBuffer.put(inBuf, nOffset, 4);
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		return byteBuffer.getInt(0);
	}

	/**
	 * A single read may return fewer bytes than asked, so it loops; at end of stream it stops
	 * early and returns the shorter count.
	 */
	private int readFully(InputStream input, byte[] buf, int off, int len) throws IOException {
		int total = 0;
		while (total < len) {
			int n = input.read(buf, off + total, len - total);
			if (n < 0) break;
			total += n;
		}
		return total;
	}

	/**
	 * Reads the header first, then only as much of the declared payload as buf can hold; for a
	 * 77-byte buf and a declared length of 200, it reads 64. A stream that ends before a full
	 * header returns the partial count, and 0 on immediate end makes callers report -2.
	 */
	private int readReply(InputStream input, byte[] buf) throws IOException {
		int len = readFully(input, buf, 0, Math.min(CLIENT_LEN_HDR, buf.length));
		if (len == CLIENT_LEN_HDR) {
			int dataLen = Math.max(0, Math.min(getInteger(buf, HDR_POS_LENGTH), buf.length - HDR_POS_DATA));
			len += readFully(input, buf, HDR_POS_DATA, dataLen);
		}
		return len;
	}

	/**
	 * A timeout of 0 means reads block without limit.
	 */
	private int Execute(byte[] send,byte[] recv,Socket socket,int[] recvlen_ary) throws IOException{
		return Execute(send,recv,socket,recvlen_ary,0);
	}

	/**
	 * Returns 0 and stores the bytes read in recvlen_ary[0], -2 when nothing was read, -9 on read
	 * timeout and -5 for a null or unconnected socket. Other IOExceptions propagate, and the
	 * timeout is reset to 0 in every case.
	 */
	private int Execute(byte[] send,byte[] recv,Socket socket,int[] recvlen_ary, int socketTimeout) throws IOException{

		if (socket == null) return -5;
		int res = -5;
		int inputStreamLength;
		int recvlen = 0;
		socket.setSoTimeout(socketTimeout);
		InputStream input = socket.getInputStream();
		OutputStream output = socket.getOutputStream();

		try{
			if ((socket != null) && (socket.isConnected() == true)) {
				output.write(send);
			}
			if ((socket != null) && (socket.isConnected() == true)) {
				inputStreamLength = readReply(input, recv);
				if(inputStreamLength <= 0){
					res = -2;
				}
				else{
					recvlen = inputStreamLength;
					recvlen_ary[0] = recvlen;
					res = 0;
				}
			}
		}catch (SocketTimeoutException e){
			res = -9;
		} finally{
			if (socket != null) {
				socket.setSoTimeout(0);
			}
		}
		return res;
	}

}
