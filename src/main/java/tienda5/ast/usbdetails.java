/*
 * Lists the USB devices attached to an Android device and describes them, either as a text report
 * or as values written into `main`'s fields. `_initialize` and `_getdevices` must run before any
 * call that takes a device index, since those calls read the shared `_manager` and `_devices`.
 * `_connect` opens interface 0 of a device and signals failure through the shared flag
 * `_noconecta`. `_devicedetails` and `_devicetipo` then read the raw descriptors, fetch the
 * manufacturer, product and serial strings with control transfers, and decode them with
 * `_bytes0tostring`. The remaining helpers turn numeric class, type and direction codes into text.
 */
package tienda5.ast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;

public class usbdetails {

    private static usbdetails mostCurrent = new usbdetails();

    /**
     * Always throws, for every caller.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

/**
 * Shared manager; `_initialize` must be called on it before devices can be listed.
 */
public static UsbManagerWrapper  _manager = null;
/**
 * Starts as an empty array from `_process_globals`, so a device index is valid only after
 * `_getdevices` has filled it.
 */
public static UsbManagerWrapper.UsbDeviceWrapper[]  _devices = null;
/**
 * A one-slot array that `_connect` overwrites with the interface it opened.
 */
public static UsbManagerWrapper.UsbInterfaceWrapper[]  _interfaces = null;
public static byte[]  _rawdescs = null;
/**
 * The length returned by the last control transfer, kept as text; it is used only in the log
 * lines.
 */
public static String  _datalen = "";
/**
 * Set by `_connect` to report whether the last connection attempt failed; callers test it instead
 * of testing the return value.
 */
public static boolean  _noconecta = false;
public anywheresoftware.b4a.keywords.Common __c = null;
public tienda5.ast.main _main = null;
public tienda5.ast.osubcie _osubcie = null;
public tienda5.ast.facemitidas _facemitidas = null;
public tienda5.ast.registro _registro = null;
public tienda5.ast.terminal _terminal = null;
public tienda5.ast.mutiles _mutiles = null;
public tienda5.ast.parametros _parametros = null;
public tienda5.ast.imprimir _imprimir = null;
public tienda5.ast.msecciones _msecciones = null;
public tienda5.ast.charts _charts = null;
public tienda5.ast.ciflet _ciflet = null;
public tienda5.ast.cobrocred _cobrocred = null;
public tienda5.ast.cobros _cobros = null;
public tienda5.ast.dbutils _dbutils = null;
public tienda5.ast.idio _idio = null;
public tienda5.ast.im _im = null;
public tienda5.ast.inicial _inicial = null;
public tienda5.ast.ltarifa _ltarifa = null;
public tienda5.ast.marticulos _marticulos = null;
public tienda5.ast.mcajeros _mcajeros = null;
public tienda5.ast.mcitas _mcitas = null;
public tienda5.ast.mclientes _mclientes = null;
public tienda5.ast.mcobros _mcobros = null;
public tienda5.ast.mgastos _mgastos = null;
public tienda5.ast.mtablets _mtablets = null;
public tienda5.ast.oanalisis _oanalisis = null;
public tienda5.ast.ocinta _ocinta = null;
public tienda5.ast.ocompras _ocompras = null;
public tienda5.ast.oinventario _oinventario = null;
public tienda5.ast.ominimos _ominimos = null;
public tienda5.ast.oofertas _oofertas = null;
public tienda5.ast.pedidos _pedidos = null;
public tienda5.ast.s _s = null;
public tienda5.ast.selcolorimagen _selcolorimagen = null;
public tienda5.ast.serverservice _serverservice = null;
/**
 * Decodes a USB string descriptor held in `_bytes`, where byte 0 is the total length and the
 * UTF-16LE text starts at byte 2. For example, a length of 10 with type 3 copies 10 bytes and
 * decodes 5 characters. The first of those characters comes from the two header bytes and is
 * dropped, leaving 4.
 */
public static String  _bytes0tostring(BA _ba,byte[] _bytes,int _start) throws Exception{
ByteConverter _bc = null;
String _s = "";
_bc = new ByteConverter();
// `_start` is the string index from the device descriptor; index 0 means the device has no such
// string, so no read is attempted.
if (_start==0 || _bytes[(int) (0)]==0) {
return "no disponible";
}
// byte 1 of a string descriptor is its type, 0x03
if (_bytes[(int) (1)]!=0x3) {
return "descripcion erronea "+BA.NumberToString(_bytes[(int) (1)]);
}
// The `& 0xFF` reads the length byte as unsigned. `Math.min` keeps the copy inside the buffer if
// the stated length is larger than the buffer.
_s = _bc.StringFromBytes(java.util.Arrays.copyOf(_bytes,Math.min(_bytes[(int) (0)] & 0xFF,_bytes.length)),"UTF-16LE");
return _s.substring((int) (1),_s.length());
}
/**
 * Assumes `_index` is within `_devices`; there is no range check.
 */
public static boolean  _checkpermission(BA _ba,int _index) throws Exception{
return _manager.HasPermission(_devices[_index].getObject());
}
/**
 * Opens interface `_ninter` of device `_index` and returns the connection. Returns null, with
 * `_noconecta` set, when the interface class is not accepted or when anything throws. The chosen
 * interface is written into slot 0 of the array passed in, which both callers pass as the shared
 * `_interfaces`.
 */
public static UsbDeviceConnectionWrapper  _connect(BA _ba,int _index,int _ninter,UsbManagerWrapper.UsbInterfaceWrapper[] _interfaces) throws Exception{
UsbManagerWrapper.UsbInterfaceWrapper _usb = null;
UsbDeviceConnectionWrapper _connection = null;
_noconecta = Common.False;
try {
_interfaces[(int) (0)] = (UsbManagerWrapper.UsbInterfaceWrapper)(AbsObjectWrapper.ConvertToWrapper(new UsbManagerWrapper.UsbInterfaceWrapper(), (android.hardware.usb.UsbInterface) _devices[_index].GetInterface(_ninter)));
// only communication (0x02) and printer (0x07) interfaces are opened
if (_interfaces[(int) (0)].getInterfaceClass()==0x02 || _interfaces[(int) (0)].getInterfaceClass()==0x07) {
_usb = _interfaces[(int) (0)];
// The `True` argument asks `OpenDevice` to claim the interface forcibly.
_connection = _manager.OpenDevice((android.hardware.usb.UsbDevice)(_devices[_index].getObject()),_usb.getObject(),Common.True);
return _connection;
 }else {
_noconecta = Common.True;
return (UsbDeviceConnectionWrapper) (Common.Null);
 }
}
       catch (Exception e1) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e1);
// Any exception, including a bad index, becomes a failed connection rather than propagating; the
// exception is only recorded as the last exception.
_noconecta = Common.True;
return (UsbDeviceConnectionWrapper) (Common.Null);
 }
}
/**
 * Builds a multi-line report for one device. It covers the three descriptor strings, device
 * identifiers and class, then every interface with every endpoint. It also logs the raw bytes. It
 * returns an empty string when interface 0 cannot be opened.
 */
public static String  _devicedetails(BA _ba,int _index) throws Exception{
StringBuilderWrapper _psb = null;
UsbManagerWrapper.UsbDeviceWrapper _device = null;
UsbDeviceConnectionWrapper _connection = null;
Reflection _r = null;
byte[] _buffer = null;
byte _posmanu = 0;
byte _posprodu = 0;
byte _posserial = 0;
int _i = 0;
UsbManagerWrapper.UsbInterfaceWrapper _usbnf = null;
UsbManagerWrapper.UsbEndpointWrapper _endpoint = null;
int _e = 0;
_psb = new StringBuilderWrapper();
_psb.Initialize();
_device = _devices[_index];
// Always tries interface 0, so a device whose first interface is neither communication nor printer
// class gives an empty report.
_connection = _connect(_ba,_index,(int) (0),_interfaces);
if (_noconecta) {
if (_connection != null) {
_connection.StopListening();
}
_psb.Append("");
return _psb.ToString();
}
// reads the raw descriptors from the wrapped UsbDeviceConnection
_r = new Reflection();
_r.Target = _connection;
_r.Target = _r.GetField("connection");
_rawdescs = (byte[])(_r.RunMethod("getRawDescriptors"));
_logbytes(_ba,"RawDescriptors ("+BA.NumberToString(_rawdescs.length)+") :",_rawdescs,Common.True);
_buffer = new byte[(int) (64)];
// string descriptors are requested with GET_DESCRIPTOR (6) and value 0x300 + string index
_posmanu = _rawdescs[(int) (14)];
// Request type 0x80 is a device-to-host standard request. It reads up to 64 bytes with a 100 ms
// timeout into `_buffer`, which is reused for each string. Only the length in byte 0 decides how
// much is decoded, so leftover bytes from an earlier read are ignored.
_datalen = BA.NumberToString(_connection.ControlTransfer((int) (0x80),(int) (6),(int) (0x300+_posmanu),(int) (0),_buffer,(int) (64),(int) (100)));
_psb.Append("Manufacturer : ").Append(_bytes0tostring(_ba,_buffer,_posmanu)).Append("\n");
_logbytes(_ba,"Manufacturer ("+_datalen+") :",_buffer,Common.False);
_posprodu = _rawdescs[(int) (15)];
_datalen = BA.NumberToString(_connection.ControlTransfer((int) (0x80),(int) (6),(int) (0x300+_posprodu),(int) (0),_buffer,(int) (64),(int) (100)));
_psb.Append("Product : ").Append(_bytes0tostring(_ba,_buffer,_posprodu)).Append("\n");
_logbytes(_ba,"Product ("+_datalen+") :",_buffer,Common.False);
_posserial = _rawdescs[(int) (16)];
_datalen = BA.NumberToString(_connection.ControlTransfer((int) (0x80),(int) (6),(int) (0x300+_posserial),(int) (0),_buffer,(int) (64),(int) (100)));
_psb.Append("Serial : ").Append(_bytes0tostring(_ba,_buffer,_posserial)).Append("\n");
_logbytes(_ba,"Serial ("+_datalen+") :",_buffer,Common.False);
_psb.Append("\n");
_psb.Append("DeviceName : ").Append(_device.getDeviceName()).Append("\n");
_psb.Append("DeviceClass : ").Append(_usb_class(_ba,_device.getDeviceClass())).Append("\n");
_psb.Append("DeviceSubClass : ").Append(BA.NumberToString(_device.getDeviceSubclass())).Append("\n");
_psb.Append("Device ID : ").Append(_tohex(_ba,_device.getDeviceId())).Append("\n");
_psb.Append("ProductId : ").Append(BA.NumberToString(_device.getProductId())).Append("\n");
_psb.Append("VendorId  :").Append(BA.NumberToString(_device.getVendorId())).Append("\n");
_psb.Append("\n");
{
final int step88 = 1;
final int limit88 = (int) (_device.getInterfaceCount()-1);
// Runs from 0 to count minus 1, so a device reporting zero interfaces adds no interface sections;
// the inner endpoint loop behaves the same way.
for (_i = (int) (0); (step88 > 0 && _i <= limit88) || (step88 < 0 && _i >= limit88); _i = ((int)(0 + _i + step88))) {
_usbnf = (UsbManagerWrapper.UsbInterfaceWrapper)(AbsObjectWrapper.ConvertToWrapper(new UsbManagerWrapper.UsbInterfaceWrapper(), (android.hardware.usb.UsbInterface)(_device.GetInterface(_i))));
_psb.Append("  B4aInterfaceNumber : ").Append(BA.NumberToString(_i)).Append("\n");
_psb.Append("  InterfaceClass : ").Append(_usb_class(_ba,_usbnf.getInterfaceClass())).Append("\n");
_psb.Append("  InterfaceSubClass : ").Append(BA.NumberToString(_usbnf.getInterfaceSubclass())).Append("\n");
_psb.Append("  InterfaceProtocol : ").Append(BA.NumberToString(_usbnf.getInterfaceProtocol())).Append("\n");
_psb.Append("\n");
{
final int step101 = 1;
final int limit101 = (int) (_usbnf.getEndpointCount()-1);
for (_e = (int) (0); (step101 > 0 && _e <= limit101) || (step101 < 0 && _e >= limit101); _e = ((int)(0 + _e + step101))) {
_endpoint = _usbnf.GetEndpoint(_e);
_psb.Append("    EndpointNumber : ").Append(BA.NumberToString(_endpoint.getEndpointNumber())).Append("\n");
_psb.Append("    EndpointDirection : ").Append(_usb_endpointdirection(_ba,_endpoint.getDirection())).Append("\n");
_psb.Append("    EndpointType : ").Append(_usb_endpointtype(_ba,_endpoint.getType())).Append("\n");
_psb.Append("    EndpointAttribute : ").Append(BA.NumberToString(_endpoint.getAttributes())).Append("\n");
_psb.Append("    EndpointInterval : ").Append(BA.NumberToString(_endpoint.getInterval())).Append("\n");
_psb.Append("    EndpointMaxPacketSize : ").Append(BA.NumberToString(_endpoint.getMaxPacketSize())).Append("\n");
_psb.Append("\n");
 }
}
 }
}
// Closes the listening state of the connection opened at the start. The success path is the only
// one that reaches here with a non-null connection.
_connection.StopListening();
return _psb.ToString();
}
/**
 * Does the same connection and descriptor reads as `_devicedetails` but stores the results in
 * `main`'s static fields instead of returning text. It always returns an empty string.
 */
public static String  _devicetipo(BA _ba,int _index) throws Exception{
StringBuilderWrapper _psb = null;
UsbManagerWrapper.UsbDeviceWrapper _device = null;
UsbDeviceConnectionWrapper _connection1 = null;
Reflection _rr = null;
byte[] _buffer = null;
byte _posmanu = 0;
byte _posprodu = 0;
byte _posserial = 0;
UsbManagerWrapper.UsbInterfaceWrapper _usbnf = null;
int _i = 0;
_psb = new StringBuilderWrapper();
_psb.Initialize();
_device = _devices[_index];
_connection1 = new UsbDeviceConnectionWrapper();
_noconecta = Common.False;
try {
// `_connect` already catches its own exceptions, so this catch only covers failures outside it.
// Either way `_noconecta` decides the path taken.
_connection1 = _connect(_ba,_index,(int) (0),_interfaces);
 }
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_noconecta = Common.True;
 }
if (_noconecta) {
if (_connection1 != null) {
_connection1.StopListening();
_connection1.CloseSynchronous();
}
// On failure every `main` field that the success path sets is overwritten with fixed values, so
// stale data from an earlier device is not left behind.
main._clasid = (int) (15);
main._manuusb = "no conecta";
main._seriusb = "";
main._prodid = (float) (0);
main._vendid = (float) (0);
return "";
 }
// reads the raw descriptors from the wrapped UsbDeviceConnection
_rr = new Reflection();
_rr.Target = _connection1;
_rr.Target = _rr.GetField("connection");
_rawdescs = (byte[])(_rr.RunMethod("getRawDescriptors"));
_buffer = new byte[(int) (64)];
// string descriptors are requested with GET_DESCRIPTOR (6) and value 0x300 + string index
_posmanu = _rawdescs[(int) (14)];
_datalen = BA.NumberToString(_connection1.ControlTransfer((int) (0x80),(int) (6),(int) (0x300+_posmanu),(int) (0),_buffer,(int) (64),(int) (100)));
main._manuusb = _bytes0tostring(_ba,_buffer,_posmanu);
_posprodu = _rawdescs[(int) (15)];
_datalen = BA.NumberToString(_connection1.ControlTransfer((int) (0x80),(int) (6),(int) (0x300+_posprodu),(int) (0),_buffer,(int) (64),(int) (100)));
// Manufacturer and product are joined into one field with a single space, after trimming the
// manufacturer text.
main._manuusb = main._manuusb.trim()+" "+_bytes0tostring(_ba,_buffer,_posprodu);
_posserial = _rawdescs[(int) (16)];
_datalen = BA.NumberToString(_connection1.ControlTransfer((int) (0x80),(int) (6),(int) (0x300+_posserial),(int) (0),_buffer,(int) (64),(int) (100)));
main._seriusb = _bytes0tostring(_ba,_buffer,_posserial);
main._prodid = (float) (_device.getProductId());
main._vendid = (float) (_device.getVendorId());
{
final int step32 = 1;
final int limit32 = (int) (_device.getInterfaceCount()-1);
// Each pass overwrites `main._clasid`, so it ends holding the class of the last interface. With
// zero interfaces it keeps whatever value it had before.
for (_i = (int) (0); (step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32); _i = ((int)(0 + _i + step32))) {
_usbnf = (UsbManagerWrapper.UsbInterfaceWrapper)(AbsObjectWrapper.ConvertToWrapper(new UsbManagerWrapper.UsbInterfaceWrapper(), (android.hardware.usb.UsbInterface)(_device.GetInterface(_i))));
main._clasid = _usbnf.getInterfaceClass();
 }
}
_connection1.StopListening();
_connection1.CloseSynchronous();
return "";
}
public static String  _getdevices(BA _ba) throws Exception{
// Replaces the shared device list; indexes taken before this call may point to different devices
// afterwards.
_devices = _manager.GetDevices();
return "";
}
public static String  _initialize(BA _ba) throws Exception{
// Must be called before `_getdevices` or any permission call, which all go through `_manager`.
_manager.Initialize();
return "";
}
/**
 * Builds two renderings of `_pbytes` after the `_desc` prefix: signed decimal values, and hex
 * pairs. For example, a byte of 18 gives "18" and "12", and a byte of -1 gives "-1". `_addhexa`
 * picks which rendering is logged.
 */
public static String  _logbytes(BA _ba,String _desc,byte[] _pbytes,boolean _addhexa) throws Exception{
ByteConverter _bc = null;
String _sbytes = "";
byte[] _sinbytes0 = null;
int _k = 0;
_bc = new ByteConverter();
_sbytes = _desc;
_sinbytes0 = new byte[(int) (1)];
{
final int step9 = 1;
final int limit9 = (int) (_pbytes.length-1);
for (_k = (int) (0); (step9 > 0 && _k <= limit9) || (step9 < 0 && _k >= limit9); _k = ((int)(0 + _k + step9))) {
// `HexFromBytes` takes an array, so each byte is copied into this one-element array before
// conversion.
_sinbytes0[(int) (0)] = _pbytes[_k];
_sbytes = _sbytes+" "+BA.NumberToString(_pbytes[_k]);
_desc = _desc+" "+_bc.HexFromBytes(_sinbytes0);
 }
}
if (_addhexa) {
Common.LogImpl("795289356",_desc,0);
 }else {
Common.LogImpl("795289358",_sbytes,0);
 }
return "";
}
public static int  _numberofdevices(BA _ba) throws Exception{
// Returns 0 until `_getdevices` has run, because `_process_globals` starts `_devices` as an empty
// array.
return _devices.length;
}
/**
 * Resets the shared state: an uninitialized manager, no devices, one blank interface slot and no
 * raw descriptors.
 */
public static String  _process_globals() throws Exception{
_manager = new UsbManagerWrapper();
_devices = new UsbManagerWrapper.UsbDeviceWrapper[(int) (0)];
{
int d1 = _devices.length;
for (int i1 = 0;i1 < d1;i1++) {
_devices[i1] = new UsbManagerWrapper.UsbDeviceWrapper();
}
}
_interfaces = new UsbManagerWrapper.UsbInterfaceWrapper[(int) (1)];
{
int d2 = _interfaces.length;
for (int i2 = 0;i2 < d2;i2++) {
_interfaces[i2] = new UsbManagerWrapper.UsbInterfaceWrapper();
}
}
_rawdescs = new byte[(int) (0)];
_datalen = "";
_noconecta = false;
return "";
}
/**
 * Starts the system permission request and always returns false immediately; the grant has to be
 * checked later with `_checkpermission`.
 */
public static boolean  _requestpermission(BA _ba,int _index) throws Exception{
_manager.RequestPermission(_devices[_index].getObject());
return Common.False;
}
/**
 * Appends a NUL character and encodes the result as UTF-8; for example, "AB" becomes the three
 * bytes 65, 66 and 0.
 */
public static byte[]  _stringtobytes0(BA _ba,String _str) throws Exception{
return (_str+BA.ObjectToString(Common.Chr((int) (0)))).getBytes("UTF8");
}
/**
 * Produces uppercase hex followed by "h"; for example, 1002 becomes "3EAh".
 */
public static String  _tohex(BA _ba,int _value) throws Exception{
return Bit.ToHexString(_value).toUpperCase()+"h";
}
/**
 * Any class code not listed falls through to a message that includes the number.
 */
public static String  _usb_class(BA _ba,int _classid) throws Exception{
switch (_classid) {
case 7:
return "USB_CLASS_PRINTER (printer)";
case 224:
return "USB_CLASS_WIRELESS_CONTROLLER (wireless controller)";
case 254:
return "USB_CLASS_APP_SPEC (application specific)";
case 1:
return "USB_CLASS_AUDIO (audio)";
case 0:
return "USB_CLASS_PER_INTERFACE (per-interface basis)";
case 255:
return "USB_CLASS_VENDOR_SPEC (vendor specific)";
case 239:
return "USB_CLASS_MISC (miscellaneous";
case 2:
return "USB_CLASS_COM (communication device)";
case 5:
return "USB_CLASS_PHYSICA (physical)";
case 6:
return "USB_CLASS_STILL_IMAGE (camera)";
case 8:
return "USB_CLASS_MASS_STORAGE (mass storage)";
case 9:
return "USB_CLASS_HUB (hub)";
case 10:
return "USB_CLASS_CDC_DATA(CDC device)";
case 3:
return "USB_CLASS_COMM (human interface";
case 11:
return "USB_CLASS_CSCID (smart card)";
case 13:
return "USB_CLASS_CONTENT_SEC (content security)";
case 14:
return "USB_CLASS_VIDEO (video)";
default:
return "CLASE DESCONOCIDA "+BA.NumberToString(_classid);
}
}
/**
 * Unknown endpoint types are reported in hex using `_tohex`.
 */
public static String  _usb_endpointtype(BA _ba,int _typeid) throws Exception{
switch (_typeid) {
case 3:
return "USB_ENDPOINT_XFER_INT (interrupt)";
case 1:
return "USB_ENDPOINT_XFER_ISOC (isochronous )";
case 2:
return "USB_ENDPOINT_XFER_BULK (bulk)";
case 0:
return "USB_ENDPOINT_XFER_CONTROL (control)";
default:
return "Unknown end point type "+_tohex(_ba,_typeid);
}
}
/**
 * Only the value 0 counts as Out; every other direction value is reported as In.
 */
public static String  _usb_endpointdirection(BA _ba,int _inpoint) throws Exception{
if (_inpoint==0x00) {
return "Out";
}
return "In";
}
}
