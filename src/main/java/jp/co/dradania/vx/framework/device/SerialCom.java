/*
 * Drives a serial port through DeviceCommon, sending each operation as an ioctl command code with
 * a small byte payload. A caller opens a COM port number first, then sets line parameters with
 * connectCom, which also stores the send and receive buffer sizes that the device reports.
 * writeData, readData and getEndStatus rely on those sizes, and most operations need the open flag
 * that open sets. Status reads return six raw bytes, which the inner Status class decodes into
 * free-space counts, signal lines and error flags. A registered StatCallback gets the first byte
 * of each device event that arrives through onDeviceCommonEvent.
 */
package jp.co.dradania.vx.framework.device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SerialCom implements DeviceCommon.DeviceCommonCallback
{
	public static final String DEVICE_HOST_LOCALHOST = "localhost";

	/**
	 * Port codes 1 to 8; open rejects any other value with ERR_PARAMETER.
	 */
	public static final int SERIAL_TYPE_COM1 = 0x01;
	public static final int SERIAL_TYPE_COM2 = 0x02;
	public static final int SERIAL_TYPE_COM3 = 0x03;
	public static final int SERIAL_TYPE_COM4 = 0x04;
	public static final int SERIAL_TYPE_COM5 = 0x05;
	public static final int SERIAL_TYPE_COM6 = 0x06;
	public static final int SERIAL_TYPE_COM7 = 0x07;
	public static final int SERIAL_TYPE_COM8 = 0x08;

	public static final int OPENMODE_COMMON    = 1;         // 共有設定
	public static final int OPENMODE_EXCLUSIVE = 2;         // 占有設定

	/**
	 * These codes hold the same values as the SERIAL_BAUDRATE set below, but connectCom accepts
	 * only 0x01 to 0x05 and returns ERR_PARAMETER for 0x80 to 0x82.
	 */
	public static final int SERIAL_BOUDRATE_2400 = 0x01;
	public static final int SERIAL_BOUDRATE_4800 = 0x02;
	public static final int SERIAL_BOUDRATE_9600 = 0x03;
	public static final int SERIAL_BOUDRATE_19200 = 0x04;
	public static final int SERIAL_BOUDRATE_115000 = 0x05;
	public static final int SERIAL_BOUDRATE_1200 = 0x80;
	public static final int SERIAL_BOUDRATE_14400 = 0x81;
	public static final int SERIAL_BOUDRATE_38400 = 0x82;

	public static final int SERIAL_BAUDRATE_2400 = 0x01;
	public static final int SERIAL_BAUDRATE_4800 = 0x02;
	public static final int SERIAL_BAUDRATE_9600 = 0x03;
	public static final int SERIAL_BAUDRATE_19200 = 0x04;
	public static final int SERIAL_BAUDRATE_115000 = 0x05;
	public static final int SERIAL_BAUDRATE_1200 = 0x80;
	public static final int SERIAL_BAUDRATE_14400 = 0x81;
	public static final int SERIAL_BAUDRATE_38400 = 0x82;

	public static final int SERIAL_BITLEN_7 = 7;
	public static final int SERIAL_BITLEN_8 = 8;

	/**
	 * The values are not in bit-count order: 1.5 stop bits is 0x02 and 2 stop bits is 0x01.
	 */
	public static final int SERIAL_STOP_1 = 0x00;
	public static final int SERIAL_STOP_15 = 0x02;
	public static final int SERIAL_STOP_2 = 0x01;

	public static final int SERIAL_PARITY_NON = 0x00;
	public static final int SERIAL_PARITY_EVEN = 0x01;
	public static final int SERIAL_PARITY_ODD = 0x02;

	public static final int SERIAL_FLOW_NON = 0x00;
	public static final int SERIAL_FLOW_XONOFF = 0x01;
	public static final int SERIAL_FLOW_RSCS = 0x02;

	/**
	 * These bits match the positions that Status.setStatus reads from status byte 4, and
	 * setControl passes only DTR and RTS.
	 */
	public static final int SERIAL_IO_NON = 0x00;
	public static final int SERIAL_IO_DTR = 0x01;
	public static final int SERIAL_IO_DSR = 0x02;
	public static final int SERIAL_IO_CTS = 0x04;
	public static final int SERIAL_IO_RTS = 0x08;

	/**
	 * Command codes passed as the first argument to DevCom.ioctl or DevCom.close.
	 */
	private static final int DEVICE_CMD_OPEN = 0x0001;
	private static final int DEVICE_CMD_CLOSE = 0x0002;

	private static final int DEVICE_CMD_CONNECT = 0x0003; 
	private static final int DEVICE_CMD_DISCONNECT = 0x0004;

	private static final int DEVICE_CMD_WRITE = 0x0005;
	private static final int DEVICE_CMD_READ = 0x0006;

	private static final int DEVICE_CMD_STATUS = 0x0007;
	private static final int DEVICE_CMD_ENDSTATUS = 0x0008;

	private static final int DEVICE_CMD_COM_SETCONTROL = 0x0009;

	private static final int DEVICE_CMD_COM_SETEVENTCONTROL = 0x000B;

	private static final int  SERIAL_BUFFLEN_1280 = 1280;
	private static final int  SERIAL_BUFFLEN_256 = 256;

	private DeviceCommon DevCom;
	/**
	 * Set to 1 only after a successful open and cleared by cominit; methods that check it return
	 * ERR_NOTOPEN while it is 0.
	 */
	private int DevComFlag;
	private int comNo;
	/**
	 * Both sizes stay 0 until connectCom succeeds. Until then any writeData with len above 0 fails
	 * with ERR_PARAMETER, and readData allocates a zero-length reply buffer.
	 */
	private int recvBuffSize;
	private int sendBuffSize;
	/**
	 * Largest chunk that writeData sends in one ioctl; for example, 4000 bytes go out as 1500,
	 * 1500 and 1000.
	 */
	private int MAX_WRITEDATA_LEN;
	private StatCallback mStCB;
	/**
	 * Receives the one-byte event payload forwarded by onDeviceCommonEvent once it is registered
	 * through setCallback.
	 */
	public interface StatCallback 
	{
		void onChangeControl(byte[] receiveBuff);
	}


	/**
	 * DeviceCommon is created here but not opened, so open must succeed before most other calls.
	 */
	public SerialCom()
	{
		sendBuffSize = 0;
		recvBuffSize = 0;
		MAX_WRITEDATA_LEN = (1500);
		DevCom = new DeviceCommon();

		// 各種変数初期化
		this.cominit();
	}

	// シリアルコム設定 コンストラクタ後に呼び出す。
	private int cominit()
	{
		// Resets only the open flag and port number; the buffer sizes from connectCom keep their
		// values until disconnectCom clears them.
		DevComFlag = 0;
		comNo = 0;
		return Response.SUCCESS;
	}

	/**
	 * The port is checked before anything is sent. On a zero result the port number and open flag
	 * are recorded, and any nonzero result is returned as it came from DevCom.
	 */
	public int open(int port, int mode, String remote)
	{

		if( !(port == SERIAL_TYPE_COM1 || port == SERIAL_TYPE_COM2 || 
				port == SERIAL_TYPE_COM3 || port == SERIAL_TYPE_COM4 || 
				port == SERIAL_TYPE_COM5 || port == SERIAL_TYPE_COM6 || 
				port == SERIAL_TYPE_COM7 || port == SERIAL_TYPE_COM8)
				)
		{
			return Response.ERR_PARAMETER;
		}

		int ret = DevCom.open(1, 10, 5, port, mode, null);
		if( ret == 0 )
		{
			comNo = port;
			DevComFlag = 1;
		}
		return ret;
	}

	public int close()
	{
		if( DevComFlag == 0 ) {
			return Response.ERR_NOTOPEN;
		}

		// State is reset only when DevCom.close returns 0, so after a failed close the object
		// still counts as open and close can be called again.
		int ret = DevCom.close( DEVICE_CMD_CLOSE );

		if( ret == 0 ) {
			this.cominit();
			return Response.SUCCESS;
		}

		return ret;
	}

	/**
	 * Builds a 7-byte payload: bytes 0-1 are zero, then baud code, bit length, flow control,
	 * parity and signal. It returns ERR_PARAMETER at the first invalid argument before sending
	 * anything; odd parity is rejected.
	 */
	public int connectCom(int baudrate, int bitLen, int flowCtrl, int parity, int signal)
	{
		if( DevComFlag == 0 ) {
			return Response.ERR_NOTOPEN;
		}

		byte[]	        sndBuffer	= new byte[64];
		byte[]	        rcvBuffer	= new byte[64];

		sndBuffer[0] = 0x00;
		sndBuffer[1] = 0x00;

		if( baudrate == SERIAL_BAUDRATE_2400  ||	
				baudrate == SERIAL_BAUDRATE_4800  ||
				baudrate == SERIAL_BAUDRATE_9600  ||
				baudrate == SERIAL_BAUDRATE_19200 ||
				baudrate == SERIAL_BAUDRATE_115000
				)
		{
			sndBuffer[2] = (byte)baudrate;
		} else {
			return Response.ERR_PARAMETER;
		}

		if( bitLen == SERIAL_BITLEN_7 || 
				bitLen == SERIAL_BITLEN_8
				)
		{
			sndBuffer[3] =  (byte)bitLen;
		} else {
			return Response.ERR_PARAMETER;
		}

		if( flowCtrl == SERIAL_FLOW_NON ||
				flowCtrl == SERIAL_FLOW_XONOFF ||
				flowCtrl == SERIAL_FLOW_RSCS
				)
		{
			sndBuffer[4] = (byte)flowCtrl;
		} else {
			return Response.ERR_PARAMETER;
		}

		if( parity == SERIAL_PARITY_NON ||
				parity == SERIAL_PARITY_EVEN
				)
		{
			sndBuffer[5] = (byte)parity;
		} else {
			return Response.ERR_PARAMETER;
		}

		if( signal == (SERIAL_IO_NON)		//入出力設定＝０のみ許可
				)
		{
			sndBuffer[6] = (byte)signal;
		} else {
			return Response.ERR_PARAMETER;
		}

		int ret = DevCom.ioctl( DEVICE_CMD_CONNECT, sndBuffer, 0x07 , rcvBuffer );
		if( ret == 0 )
		{
			// The reply holds two little-endian 32-bit ints, the send size and then the receive
			// size; for example, bytes 00 05 00 00 give 1280.
			ByteBuffer buff = ByteBuffer.wrap(rcvBuffer);

			buff.order(ByteOrder.LITTLE_ENDIAN);
			sendBuffSize = buff.getInt();
			recvBuffSize = buff.getInt();

		}
		return ret;
	}

	public int disconnectCom()
	{
		if( DevComFlag == 0 ) {
			return Response.ERR_NOTOPEN;
		}	

		byte[]	sndBuffer	= new byte[64];
		byte[]	rcvBuffer	= new byte[64];

		// The sizes are cleared only after a successful disconnect, so on failure the earlier
		// values remain.
		int ret = DevCom.ioctl( DEVICE_CMD_DISCONNECT, sndBuffer, 0x00 , rcvBuffer ); 

		if( ret != 0 )
		{
			return ret;
		}

		sendBuffSize = 0;
		recvBuffSize = 0;

		return Response.SUCCESS;
	}

	int getComNo() {
		return comNo;
	}

	/**
	 * control must have at least one element; it receives status byte 4 (the DTR/DSR/CTS/RTS bits)
	 * as a value from 0 to 255.
	 */
	public int getControl(int[] control) {
		if( DevComFlag == 0 ) {
			return Response.ERR_NOTOPEN;
		}

		byte[] status = new byte [64];
		int ret = getStatus(status);

		if (ret == 0) {
			control[0] = (status[4] & 0xff);
		}
		return ret;
	}

	/**
	 * Each round sends a zero-length write and then compares send-buffer free space with
	 * sendBuffSize, with no pause between rounds. loopCount reaches 101 only after 102
	 * unsuccessful rounds, and then ERR_TIMEOUT is returned.
	 */
	public int getEndStatus() 
	{
		int loopCount = 0;
		// 残データがなくなるまで待つ
		while (true) {
			// 空き領域を作るためにデータの塊を送信
			byte[] byteVal = new byte[1];
			int ret = writeData(byteVal, 0);
			if (ret != 0) {
				return ret;
			}
			// 空き容量を取得
			Status[] status = new Status[1];
			status[0] = new Status();
			ret = getStatus(status);
			if (ret != 0) {
				return ret;
			}

			// 空き容量がすべてなければ残データはないと判断
			if (status[0].sendBufFreeSpace >= sendBuffSize) {
				return Response.SUCCESS;
			}
			if (loopCount > 100) { 
				return Response.ERR_TIMEOUT;
			}
			loopCount++;
		}
	}

	/**
	 * Returns the size stored by the last connectCom, with no open check; null output arrays get
	 * ERR_PARAMETER.
	 */
	public int getRecvBufferSize( int[] recvbuffsize_ )
	{ 
		if( recvbuffsize_ != null ) {
			recvbuffsize_[ 0 ] = recvBuffSize; 
			return Response.SUCCESS; 
		}    else {
			return Response.ERR_PARAMETER;
		}
	}

	public int getSendBufferSize( int[] sendbuffsize_)
	{ 
		if( sendbuffsize_ != null ) {
			sendbuffsize_[0] = sendBuffSize;
			return Response.SUCCESS;
		}  else {
			return Response.ERR_PARAMETER;
		}
	}

	/**
	 * Delegates to the byte-array overload with a 64-byte buffer and decodes into status only on
	 * success.
	 */
	public int getStatus(Status status) {
		if( status == null )
		{
			return Response.ERR_PARAMETER;  
		}

		byte[] receiveBuff = new byte[64];
		int ret = getStatus(receiveBuff);
		if (ret == Response.SUCCESS) {
			status.setStatus(receiveBuff);
		}

		return ret;
	}

	public int getStatus(byte[] receiveBuff) 
	{
		if ( DevComFlag == 0 )
		{
			return Response.ERR_NOTOPEN;
		}

		// Six bytes are the minimum because only the first six reply bytes are copied;
		// Status.setStatus decodes them.
		if (receiveBuff == null || receiveBuff.length < 6) {
			return Response.ERR_PARAMETER;
		}

		byte[]	sndBuffer	= new byte[64];
		byte[]	rcvBuffer	= new byte[64];

		int ret = DevCom.ioctl( DEVICE_CMD_STATUS, sndBuffer, 0x00, rcvBuffer );
		if( ret != 0 )
		{
			return ret;
		}
		for (int i = 0; i < 6; i++) {
			receiveBuff[i] = rcvBuffer[i];
		}

		return Response.SUCCESS;
	}

	/**
	 * Only element 0 is filled, so the array needs a non-null Status at index 0.
	 */
	public int getStatus(Status[] status) {
		if( status == null )
		{
			return Response.ERR_PARAMETER;  
		}

		byte[] receiveBuff = new byte[64];
		int ret = getStatus(receiveBuff);
		if (ret == Response.SUCCESS) {
			status[0].setStatus(receiveBuff);
		}

		return ret;
	}

	/**
	 * Only data[0] is forwarded, copied into a new one-byte array; events are dropped while no
	 * callback is set.
	 */
	@Override
	public void onDeviceCommonEvent(DeviceCommon manager, byte[] data)
	{
		if( mStCB != null )
		{
			byte[]	receiveBuff	= new byte[1];

			receiveBuff[0] = data[0];

			mStCB.onChangeControl(receiveBuff);
		}
	}


	/**
	 * Returns the number of bytes copied, or a negative error code. It copies the smaller of the
	 * device response length and receiveBuff.length; for example, a 300-byte response into a
	 * 256-byte array copies 256 bytes and drops the rest.
	 */
	public int readData(byte[] receiveBuff) 
	{
		if ( DevComFlag == 0 )
		{
			return Response.ERR_NOTOPEN;
		}

		byte[]	sndBuffer	= new byte[64];
		byte[]	rcvBuffer	= new byte[recvBuffSize];
		int length = Response.SUCCESS;

		int ret = DevCom.ioctl( DEVICE_CMD_READ, sndBuffer, 0x00 , rcvBuffer );

		if ( ret == 0 )
		{
			length = DevCom.getresponseLen();
			// 受信されたデータの方が少なければ、受信されたデータのみ
			// 受信されたデータの方が多ければ、コピー先の配列のサイズ分のみ
			if (length < receiveBuff.length) {
				for (int i = 0; i < length; i++) {
					receiveBuff[i] = rcvBuffer[i];
				}
			} else {
				length = receiveBuff.length;
				for (int i = 0; i < length; i++) {
					receiveBuff[i] = rcvBuffer[i];
				}
			}
		}
		else
		{
			return ret;
		}

		return length;
	}

	public int setCallback( StatCallback statuscallBack ) 
	{ 
		// The callback is stored before the device call, so mStCB changes even when the
		// event-control ioctl fails. No open check is made here.
		mStCB = statuscallBack;
		int ret = Response.SUCCESS; 
		if( DevCom != null ) 
		{ 
			// コールバックが設定されている場合
			if( statuscallBack != null )
			{
				byte[]	sndBuffer	= new byte[1];
				byte[]	rcvBuffer	= new byte[4];

				sndBuffer[0] = 1;
				// Payload 1 turns device events on. This object is registered with DevCom only if
				// the ioctl returns 0.
				ret = DevCom.ioctl( DEVICE_CMD_COM_SETEVENTCONTROL, sndBuffer, 0x01 , rcvBuffer );
				if( ret == 0 )
				{
					ret = DevCom.setEventCallback(this);
				}
			}
			// コールバックが設定されていない場合
			else
			{ 
				byte[]	sndBuffer	= new byte[1];
				byte[]	rcvBuffer	= new byte[4];

				sndBuffer[0] = 0;
				// Payload 0 turns events off, and the event callback is removed only when that
				// succeeds.
				ret = DevCom.ioctl( DEVICE_CMD_COM_SETEVENTCONTROL, sndBuffer, 0x01 , rcvBuffer );
				if( ret == 0 )
				{
					ret = DevCom.setEventCallback( null );
				}
			}
		} 
		return ret;
	}

	public int setControl(int control) {
		if( DevComFlag == 0 ) {
			return Response.ERR_NOTOPEN;
		}
		byte[]	sndBuffer	= new byte[64];
		byte[]	rcvBuffer	= new byte[64];
		// Only the DTR (1) and RTS (8) bits survive the mask; for example, control 0x0F is sent as
		// 0x09.
		sndBuffer[0] = (byte)((control & (SERIAL_IO_DTR | SERIAL_IO_RTS)) & 0x9);

		int ret = DevCom.ioctl( DEVICE_CMD_COM_SETCONTROL, 
				sndBuffer, 0x01 , rcvBuffer );

		return ret;
	}

	public int writeData(byte[] sendBuff, int len) 
	{
		if ( DevComFlag == 0 )
		{
			return Response.ERR_NOTOPEN;
		}

		// len may not exceed either the array or the device send buffer size from connectCom.
		if ( len > sendBuff.length || len > sendBuffSize )
		{
			return Response.ERR_PARAMETER;
		}

		int writeLength 		= 0;
		int tmp                 = len;

		byte[] tmpBuff	        = sendBuff; 

		ByteBuffer buf			= ByteBuffer.wrap(tmpBuff);
		byte[]	temp            = null;
		byte[]	rcvBuffer		= new byte[64];

		int ret = 0;

		// A zero length sends a one-byte payload with length 0; getEndStatus uses this to push
		// buffered data.
		if ( len == 0 ) {

			temp = new byte[1];
			ret = DevCom.ioctl( DEVICE_CMD_WRITE,temp,  0, rcvBuffer);

		} else {

			while( tmp > 0)
			{
				// 一度に処理する容量を取得
				if (tmp > MAX_WRITEDATA_LEN) {
					writeLength = MAX_WRITEDATA_LEN;
				} else {
					writeLength = tmp;
				}
				temp = new byte[writeLength];

				// Reading through the ByteBuffer advances its position, so each chunk continues
				// where the last one ended. Data always starts at sendBuff index 0.
				buf.get(temp, 0, writeLength);

				ret = DevCom.ioctl( DEVICE_CMD_WRITE, temp, writeLength, rcvBuffer );

				// Returns at the first failed chunk, and chunks already sent are not undone.
				if ( ret != 0 ) {
					return ret;
				}

				tmp -= writeLength;
			}
		}

		return ret;
	}

	/**
	 * Snapshot of one six-byte status reply, filled by setStatus; error flags are exposed only
	 * through the accessor methods.
	 */
	public class Status {
		public int sendBufFreeSpace;
		public int recvBufFreeSpace;
		public boolean RTS;
		public boolean CTS;
		public boolean DSR;
		public boolean DTR;
		private boolean recvBuffOver;
		private boolean sendBuffOver;
		private boolean parityError;
		private boolean framingError;
		private boolean overrunError;

		public Status() {
			sendBufFreeSpace = 0;
			recvBufFreeSpace = 0;
			RTS = false;
			CTS = false;
			DSR = false;
			DTR = false;
			recvBuffOver = false;
			sendBuffOver = false;
			parityError = false;
			framingError = false;
			overrunError = false;
		}

		public boolean hasError() {
			// True if any one of the five error flags from status byte 5 is set.
			return recvBuffOver || sendBuffOver || parityError || framingError || overrunError;
		}

		public boolean isFramingError() {
			return framingError;
		}

		public boolean isOverrunError() {
			return overrunError;
		}

		public boolean isParityError() {
			return parityError;
		}

		public boolean isRecvBufferOver() {
			return recvBuffOver;
		}

		public boolean isSendBufferOver() {
			return sendBuffOver;
		}

		/**
		 * Bytes 0-1 and 2-3 are little-endian 16-bit free-space counts (for example, 0x00, 0x05
		 * gives 1280). Byte 4 holds the signal bits and byte 5 the error bits: 1 overrun, 2
		 * framing, 4 parity, 8 send overflow, 16 receive overflow. At least six bytes are
		 * required.
		 */
		public void setStatus(byte[] receiveBuff) {
			sendBufFreeSpace = (receiveBuff[0] & 0xff) + (receiveBuff[1] & 0xff) * 0x100;
			recvBufFreeSpace = (receiveBuff[2] & 0xff) + (receiveBuff[3] & 0xff) * 0x100;

			DTR = (receiveBuff[4] & 1) != 0;
			DSR = (receiveBuff[4] & 2) != 0;
			CTS = (receiveBuff[4] & 4) != 0;
			RTS = (receiveBuff[4] & 8) != 0;

			overrunError = (receiveBuff[5] & 1) != 0;
			framingError = (receiveBuff[5] & 2) != 0;
			parityError = (receiveBuff[5] & 4) != 0;
			sendBuffOver = (receiveBuff[5] & 8) != 0;
			recvBuffOver = (receiveBuff[5] & 16) != 0;
		}

	}

	/**
	 * Return codes used by this class: 0 means success and negative values mean errors, alongside
	 * nonzero codes passed through from DevCom.
	 */
	public class Response {

		public static final int SUCCESS						= 0;	//正常終了

		public static final int ERR_PARAMETER				= -1;	//パラメータ異常
		public static final int ERR_NOTOPEN					= -2;	//クラス未オープン状態
		public static final int ERR_OPENCONFLICT			= -3;	//オープン済み状態
		public static final int ERR_SERVICE_NOTRUNNING		= -4;	// オリジナルドライバプロセス未起動
		public static final int ERR_SERVICE_CONNECTION		= -5;	// オリジナルドライバプロセス接続失敗     
		public static final int ERR_BOARD_NOTRUNNING		= -6;	//デバイスプロセス未起動
		public static final int ERR_BOARD_CONNECTION		= -7;	//デバイスプロセス接続失敗
		public static final int ERR_POWER_FAILURE			= -8;	//電圧異常
		public static final int ERR_TIMEOUT					= -9;	//タイムアウトの発生           

		public static final int ERR_BUFFOVER				= -201;	 // 受信バッファオーバーフロー
		public static final int ERR_PARITY					= -202;	 // パリティエラー
		public static final int ERR_FRAMING				= -203;	 //フレーミングエラー
		public static final int ERR_OVERRUN				= -204;  // オーバーラン

	}

}
