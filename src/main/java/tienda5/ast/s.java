/*
 * Static helpers for 1-based Left/Mid/Right string handling, number parsing, reordering day-first
 * dates for SQL, replacing accented characters, padding, and DES encryption to hex. Most helpers
 * are built on _len, _at, _mid, _left, _right and _val. The bounds of those few primitives
 * therefore decide how every helper behaves at the edges. The only shared state is the static
 * ByteConverter _bconv, which _process_globals creates and which _get needs. _get also reaches the
 * main module through the mostCurrent singleton when decryption fails.
 */
package tienda5.ast;

import anywheresoftware.b4a.BA;

public class s {
/**
 * Single instance that the static methods use to reach module references; in this file only _get
 * uses it, to read and set fields of _main.
 */
private static s mostCurrent = new s();
public static Object getObject() {
    // Always throws, because the module is used only through its static methods and has no object
    // form.
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Stays null until _process_globals runs, and _get dereferences it in both directions, so that
 * initialiser must come first.
 */
public static anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bconv = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public osubcie _osubcie = null;
public facemitidas _facemitidas = null;
public registro _registro = null;
public terminal _terminal = null;
public mutiles _mutiles = null;
public parametros _parametros = null;
public imprimir _imprimir = null;
public msecciones _msecciones = null;
public charts _charts = null;
public ciflet _ciflet = null;
public cobrocred _cobrocred = null;
public cobros _cobros = null;
public dbutils _dbutils = null;
public idio _idio = null;
public im _im = null;
public inicial _inicial = null;
public ltarifa _ltarifa = null;
public marticulos _marticulos = null;
public mcajeros _mcajeros = null;
public mcitas _mcitas = null;
public mclientes _mclientes = null;
public mcobros _mcobros = null;
public mgastos _mgastos = null;
public mtablets _mtablets = null;
public oanalisis _oanalisis = null;
public ocinta _ocinta = null;
public ocompras _ocompras = null;
public oinventario _oinventario = null;
public ominimos _ominimos = null;
public oofertas _oofertas = null;
public pedidos _pedidos = null;
public selcolorimagen _selcolorimagen = null;
public serverservice _serverservice = null;
public usbdetails _usbdetails = null;

/**
 * Returns a 0-based index, or -1 when not found, while _mid takes a 1-based start, so callers such
 * as _proper add 1 when passing one to the other.
 */
public static int  _at(anywheresoftware.b4a.BA _ba,String _valor,String _sbusco) throws Exception{
return _valor.indexOf(_sbusco);
}
public static String  _baudiostty(anywheresoftware.b4a.BA _ba,String _tty,String _baudios) throws Exception{
anywheresoftware.b4a.phone.Phone _phone1 = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sbout = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sberr = null;
_phone1 = new anywheresoftware.b4a.phone.Phone();
_sbout = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sberr = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// _val returns 0 for empty or non-numeric text, so a missing rate falls back to 19200; for example
// "abc" is stripped to "", parsed as 0, and replaced.
if (s._val(_ba,_baudios)==0) { 
_baudios = "19200";
 };
// Any failure of the shell call is only recorded as the last exception and never rethrown; both
// output buffers are discarded and the method returns "" in every case.
try { _sbout.Initialize();
_sberr.Initialize();
_phone1.Shell("stty -F "+_tty+" "+_baudios,(String[])(anywheresoftware.b4a.keywords.Common.Null),_sbout.getObject(),_sberr.getObject());
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e); };
return "";
}
// Normalises an article code and appends a check digit (weights 7 and 9 alternating from the right, sum modulo 10)
public static String  _calculadi(anywheresoftware.b4a.BA _ba,String _artdi) throws Exception{
int _sac = 0;
int _i = 0;
int _peso = 0;
// Empty text, a zero value, or a length of 8 or 13 is returned untouched, so no check digit is
// appended to those codes.
if (s._len(_ba,_artdi)==0 || s._val(_ba,_artdi)==0 || s._len(_ba,_artdi)==8 || s._len(_ba,_artdi)==13) { 
return _artdi;
}else if(s._len(_ba,_artdi)>7) { 
// Codes of 8 to 11 characters become "3" plus the value zero-padded to 11 digits (12 characters);
// 12-character codes pass as they are; codes longer than 13 become "", which ends as just "0"
// after the check digit.
if (s._len(_ba,_artdi)!=12) { 
if (s._len(_ba,_artdi)<13) { 
_artdi = "3"+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(_ba,_artdi),(int) (11),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
 }else {
_artdi = "";
 };
 };
 }else {
if ((s._len(_ba,_artdi)!=7)) { 
// Shorter codes become "3" plus six padded digits; for example "123" becomes "3000123".
_artdi = "3"+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(_ba,_artdi),(int) (6),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
 };
 };
_artdi = _rtrim(_ba,_artdi);
_sac = 0;
_peso = 7;
// Walks from the last character to the first, so the rightmost digit always gets weight 7. For
// "3000123": 3×7 + 2×9 + 1×7 + 0 + 0 + 0 + 3×7 = 67.
for (_i = (int) (s._len(_ba,_artdi)); _i >= 1; _i--) {
_sac = _sac+(int) (s._val(_ba,s._mid(_ba,_artdi,_i,(int) (1))))*_peso;
_peso = (_peso==7) ? 9 : 7;
 }
// Takes the sum modulo 10 through integer division: 67 − 6×10 = 7, giving "30001237".
_artdi = _artdi+s._right(_ba,anywheresoftware.b4a.keywords.Common.NumberFormat(_sac-(int) (_sac/(double)10)*10,(int) (1),(int) (0)),(long) (1));
return _artdi;
}
// SQL expression that turns a dd/mm/yyyy column into yyyymmdd
public static String  _camfec(anywheresoftware.b4a.BA _ba,String _campo) throws Exception{
// SQL substr is 1-based, so this reads year, month and day from fixed positions of a dd/mm/yyyy
// value. As yyyymmdd, plain text comparison and ORDER BY follow calendar order.
return "(substr("+_campo+",7,4) || substr("+_campo+",4,2) || substr("+_campo+",1,2))";
}
public static String  _confec(anywheresoftware.b4a.BA _ba,String _dt) throws Exception{
// Builds the same yyyymmdd text in Java; the input must have at least 10 characters, or the
// substring call throws.
return s._mid(_ba,_dt,(int) (7),(int) (4))+s._mid(_ba,_dt,(int) (4),(int) (2))+s._mid(_ba,_dt,(int) (1),(int) (2));
}
public static boolean  _empty(anywheresoftware.b4a.BA _ba,String _txt) throws Exception{
// Text made only of whitespace counts as empty; a null argument throws inside _trim.
if (s._trim(_ba,_txt).length()<1) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public static boolean  _exist(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists("",_s)) { 
return anywheresoftware.b4a.keywords.Common.True;};
return anywheresoftware.b4a.keywords.Common.False;
}
// k = 0 encrypts txt to hex, k = 1 decrypts hex back to text (DES with the given key)
public static String  _get(anywheresoftware.b4a.BA _ba,String _txt,int _k,String _clave,boolean _estado) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kegen = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper _kifra = null;
byte[] _bcampra = null;
byte[] _bcifrados = null;
byte[] _birb = null;
byte[] _brb = null;
String _s = "";
// Returns "" for null or empty input in both directions, before any key material is used.
if (_txt== null || _txt.equals("")) { 
return "";};
_kegen = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_kifra = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_bcampra = _clave.getBytes("ISO-8859-1");
// NoPadding needs input in whole 8-byte blocks, which _padstring provides by padding to a multiple
// of 16.
_kifra.Initialize("DES/ECB/NoPadding");
_kegen.Initialize("DES");
_kegen.KeyFromBytes(_bcampra);
if (_k==0) { 
// _padstring has already turned every character above code 255 into a space, so ISO-8859-1
// encoding yields exactly one byte per character and the block count holds.
_txt = _padstring(_ba,_txt);
_brb = _kifra.Encrypt(_bconv.StringToBytes(_txt,"ISO-8859-1"),_kegen.getKey(),anywheresoftware.b4a.keywords.Common.False);
_bcifrados = (byte[])(anywheresoftware.b4a.keywords.Common.Null);
// The hex text is twice the byte length, so a 16-character padded text becomes 32 hex digits.
_s = _bconv.HexFromBytes(_brb);
return _s;
 }else if(_k==1) { 
_birb = _bconv.HexToBytes(_txt);
try { _brb = _kifra.Decrypt(_birb,_kegen.getKey(),anywheresoftware.b4a.keywords.Common.False);
// The trim removes the spaces _padstring added, and also any leading or trailing spaces in the
// original text.
_s = _bconv.StringFromBytes(_brb,"ISO-8859-1").trim();
_birb = (byte[])(anywheresoftware.b4a.keywords.Common.Null);
return _s;
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// When decryption fails, shows a message titled from _main._ximes[2], sets _main._proreg to true,
// copies estado into _main._proins, and returns "".
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("El sistema no puede verificar los datos del registro"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),_ba);
mostCurrent._main._proreg = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._proins = _estado;
return "";
 }
 }else {
// A k other than 0 or 1 returns "" without using the cipher.
return "";
 }
}
public static String  _i_if(anywheresoftware.b4a.BA _ba,String _a,String _b,String _c) throws Exception{
// Returns b only when a equals the text form of True exactly, compared case-sensitively; any other
// text returns c.
return (_a.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))?_b:_c);
}
public static String  _left(anywheresoftware.b4a.BA _ba,String _f,long _i) throws Exception{
// Counts larger than the length are clamped, so _left("abc",5) returns "abc".
if (_i>_f.length()) { 
_i = _f.length();};
return _f.substring((int) (0),(int) (_i));
}
public static long  _len(anywheresoftware.b4a.BA _ba,String _a) throws Exception{
return _a.length();
}
public static String  _lower(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
return _s.toLowerCase();
}
public static String  _ltrim(anywheresoftware.b4a.BA _ba,String _f) throws Exception{
// Strips only space characters, not tabs; on "" _left returns "", so the loop ends.
while (_left(_ba,_f,(long) (1)).equals(" ")) {
_f = _right(_ba,_f,_len(_ba,_f)-1);
 }
;
return _f;
}
public static String  _mid(anywheresoftware.b4a.BA _ba,String _f,int _l1,int _l2) throws Exception{
// Start is 1-based and nothing is clamped: _mid("abcdef",2,3) is substring(1,4), giving "bcd". A
// range past the end throws.
return _f.substring((int) (_l1-1),(int) (_l1+_l2-1));
}
// Replaces accented and currency characters with their single-byte printer codes
public static String  _mte(anywheresoftware.b4a.BA _ba,String _cexa) throws Exception{
String _cdev = "";
int _nl = 0;
int _i = 0;
String _ca = "";
// Concatenation turns a null argument into the text "null" instead of throwing.
_cexa = ""+_cexa;
_cdev = "";
_nl = _cexa.length();
_i = 0;
_ca = "";
{
final int step = 1;
final int limit = _nl;
_i = (int) (1) ;
for (;_i <= limit ;_i = _i + step ) {
_ca = BA.ObjectToString(_cexa.charAt((int) (_i-1)));
// Each character is looked up by its code; characters that match no case are copied unchanged, so
// the output always has the input's length.
switch (anywheresoftware.b4a.keywords.Common.Asc(_ca.charAt(0))) {
case 241: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (164)));
 break; }
case 209: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (165)));
 break; }
case 231: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (135)));
 break; }
case 199: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (128)));
 break; }
case 8364: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (213)));
 break; }
case 163: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (156)));
 break; }
case 165: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (190)));
 break; }
case 225: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (160)));
 break; }
case 233: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (130)));
 break; }
case 237: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (161)));
 break; }
case 243: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (162)));
 break; }
case 250: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (163)));
 break; }
case 224: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (133)));
 break; }
case 232: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (138)));
 break; }
case 236: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (141)));
 break; }
case 242: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (149)));
 break; }
case 249: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (151)));
 break; }
case 226: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (131)));
 break; }
case 234: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (136)));
 break; }
case 238: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (140)));
 break; }
case 244: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (147)));
 break; }
case 251: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (150)));
 break; }
case 228: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (132)));
 break; }
case 235: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (137)));
 break; }
case 239: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (139)));
 break; }
case 246: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (147)));
 break; }
case 252: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (129)));
 break; }
case 193: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (181)));
 break; }
case 201: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (144)));
 break; }
case 205: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (214)));
 break; }
case 211: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (224)));
 break; }
case 218: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (233)));
 break; }
case 196: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (142)));
 break; }
case 203: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (211)));
 break; }
case 207: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (216)));
 break; }
case 214: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (153)));
 break; }
case 220: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (154)));
 break; }
case 192: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (183)));
 break; }
case 200: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (212)));
 break; }
case 204: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (222)));
 break; }
case 210: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (227)));
 break; }
case 217: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (235)));
 break; }
case 194: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (182)));
 break; }
case 202: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (210)));
 break; }
case 206: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (215)));
 break; }
case 212: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (226)));
 break; }
case 219: {
_ca = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (234)));
 break; }
}
;
_cdev = _cdev+_ca;
 }
};
return _cdev;
}
// Replaces accented letters with plain letters and currency signs with spaces
public static String  _mtept110(anywheresoftware.b4a.BA _ba,String _cexa) throws Exception{
String _cdev = "";
int _nl = 0;
int _i = 0;
String _ca = "";
_cexa = ""+_cexa;
_cdev = "";
_nl = _cexa.length();
_i = 0;
_ca = "";
{
final int step = 1;
final int limit = _nl;
_i = (int) (1) ;
for (;_i <= limit ;_i = _i + step ) {
_ca = BA.ObjectToString(_cexa.charAt((int) (_i-1)));
// Covers the same 47 character codes as _mte. Letters lose their accent but keep their case, the
// three currency codes become spaces, and all other characters pass through.
switch (anywheresoftware.b4a.keywords.Common.Asc(_ca.charAt(0))) {
case 241: {
_ca = "n";
 break; }
case 209: {
_ca = "N";
 break; }
case 231: {
_ca = "c";
 break; }
case 199: {
_ca = "C";
 break; }
case 8364: {
_ca = " ";
 break; }
case 163: {
_ca = " ";
 break; }
case 165: {
_ca = " ";
 break; }
case 225: {
_ca = "a";
 break; }
case 224: {
_ca = "a";
 break; }
case 226: {
_ca = "a";
 break; }
case 228: {
_ca = "a";
 break; }
case 233: {
_ca = "e";
 break; }
case 232: {
_ca = "e";
 break; }
case 234: {
_ca = "e";
 break; }
case 235: {
_ca = "e";
 break; }
case 237: {
_ca = "i";
 break; }
case 236: {
_ca = "i";
 break; }
case 238: {
_ca = "i";
 break; }
case 239: {
_ca = "i";
 break; }
case 243: {
_ca = "o";
 break; }
case 242: {
_ca = "o";
 break; }
case 244: {
_ca = "o";
 break; }
case 246: {
_ca = "o";
 break; }
case 250: {
_ca = "u";
 break; }
case 249: {
_ca = "u";
 break; }
case 251: {
_ca = "u";
 break; }
case 252: {
_ca = "u";
 break; }
case 193: {
_ca = "A";
 break; }
case 196: {
_ca = "A";
 break; }
case 192: {
_ca = "A";
 break; }
case 194: {
_ca = "A";
 break; }
case 201: {
_ca = "E";
 break; }
case 203: {
_ca = "E";
 break; }
case 200: {
_ca = "E";
 break; }
case 202: {
_ca = "E";
 break; }
case 205: {
_ca = "I";
 break; }
case 207: {
_ca = "I";
 break; }
case 204: {
_ca = "I";
 break; }
case 206: {
_ca = "I";
 break; }
case 211: {
_ca = "O";
 break; }
case 214: {
_ca = "O";
 break; }
case 210: {
_ca = "O";
 break; }
case 212: {
_ca = "O";
 break; }
case 218: {
_ca = "U";
 break; }
case 220: {
_ca = "U";
 break; }
case 217: {
_ca = "U";
 break; }
case 219: {
_ca = "U";
 break; }
}
;
_cdev = _cdev+_ca;
 }
};
return _cdev;
}
// Replaces characters above code 255 with spaces and pads with spaces to the next multiple of 16
public static String  _padstring(anywheresoftware.b4a.BA _ba,String _texto) throws Exception{
int _c = 0;
int _s = 0;
int _x = 0;
String _r = "";
_c = (int) (_texto.length()-1);
_s = 0;
_x = 0;
_r = "";
{
final int step = 1;
final int limit = _c;
_s = (int) (0) ;
for (;_s <= limit ;_s = _s + step ) {
// Each character is kept or replaced one for one, so the result has the same length as the input
// before padding.
try { if (anywheresoftware.b4a.keywords.Common.Asc(_texto.substring(_s,(int) (_s+1)).charAt(0))<256) { 
_r = _r+_texto.substring(_s,(int) (_s+1));
 }else {
_r = _r+" ";
 };
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("786835213","err",0);
 };
 }
};
{
final int step = 1;
// Adds 16 − (length mod 16) spaces: 5 characters get 11 spaces (total 16), and 16 characters get a
// full extra 16, so the result is never left unpadded; "" becomes 16 spaces.
final int limit = (int) (16 -(_r.length()%16)-1);
_x = (int) (0) ;
for (;_x <= limit ;_x = _x + step ) {
_r = _r+" ";
 }
};
return _r;
}
public static String  _process_globals() throws Exception{
// Must run before any call to _get, which uses _bconv.
_bconv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
return "";
}
// Capitalises the first letter of the text and of every word after a space
public static String  _proper(anywheresoftware.b4a.BA _ba,String _cadena) throws Exception{
String _ch = "";
String _ch1 = "";
_ch = "";
_ch1 = "";
// spaces are temporarily swapped for Chr(160) so each one is handled once
while (_at(_ba,_cadena,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (32))))>-1) {
// Takes the space plus the next character, or just the space when it is last; for "hola mundo",
// _at is 4, so _mid(5,2) gives " m" and _ch becomes "M".
_ch1 = _mid(_ba,_cadena,(int) ((_at(_ba,_cadena,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (32))))+1)),(int) (Math.min(2,_len(_ba,_cadena)-_at(_ba,_cadena,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (32)))))));
_ch = _upper(_ba,_right(_ba,_ch1,_len(_ba,_ch1)-1));
// Replaces that first pair with Chr(160)+"M", so the loop condition eventually finds no plain
// space and stops. The rest of each word keeps its original case.
_cadena = _stuff(_ba,_cadena,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (160)))+_ch,_ch1);
 }
;
// Math.max keeps the count at 0 for "", so an empty string comes back empty.
_cadena = _upper(_ba,_left(_ba,_cadena,(long) (1)))+_right(_ba,_cadena,Math.max(0,_len(_ba,_cadena)-1));
// Turns every Chr(160) back into a space, including any Chr(160) that was already in the input.
while ((_at(_ba,_cadena,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (160)))))>-1) {
_cadena = _stuff(_ba,_cadena,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (32))),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (160))));
 }
;
return _cadena;
}
public static String  _replicate(anywheresoftware.b4a.BA _ba,int _a,String _b) throws Exception{
String _r = "";
int _i = 0;
_r = "";
_i = 0;
{
final int step = 1;
final int limit = (int) (_a-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// A count of 0 or less gives "".
_r = _r+_b;
 }
};
return _r;
}
public static String  _right(anywheresoftware.b4a.BA _ba,String _f,long _i) throws Exception{
// Clamped like _left, so _right("abc",5) returns "abc".
if (_i>_f.length()) { 
_i = _f.length();};
return _f.substring((int) (_f.length()-_i));
}
public static String  _rndchrgen(anywheresoftware.b4a.BA _ba,int _nc,int _tipo) throws Exception{
long _ninf = 0L;
long _nsup = 0L;
int _n = 0;
int _j = 0;
String _cr = "";
// Starts with codes 65 to 122, which span both alphabets and the six symbols between them.
_ninf = (long) (65);
_nsup = 122;
// 0: letters of both cases, 1: upper case only, other: lower case only
switch (_tipo) {
case 0: {
 break; }
case 1: {
_nsup = 90;
 break; }
default: {
_ninf = (long) (97);
 break; }
}
;
_n = 0;
_j = 0;
_cr = "";
{
final int step = 1;
final int limit = _nc;
_j = (int) (1) ;
// On the first pass, the inner loop already fills the result to nc characters, so later passes of
// the outer loop add nothing; nc of 0 or less gives "".
for (;_j <= limit ;_j = _j + step ) {
while (_len(_ba,_cr)<_nc) {
_n = anywheresoftware.b4a.keywords.Common.Rnd((int) (_ninf),(int) (_nsup));
// skips the symbols between 'Z' and 'a'
if ((_n<91 || _n>96)) { 
_cr = _cr+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_n));
 };
 }
;
 }
};
return _cr;
}
public static String  _rtrim(anywheresoftware.b4a.BA _ba,String _f) throws Exception{
// Removes trailing spaces only, one at a time; "" ends the loop because _right returns "".
while (_right(_ba,_f,(long) (1)).equals(" ")) {
_f = _left(_ba,_f,_len(_ba,_f)-1);
 }
;
return _f;
}
public static String  _scoma(anywheresoftware.b4a.BA _ba,String _cnro) throws Exception{
int _nl = 0;
String _cdev = "";
int _i = 0;
_nl = _cnro.length();
_cdev = "";
_i = 0;
{
final int step = 1;
final int limit = _nl;
_i = (int) (1) ;
for (;_i <= limit ;_i = _i + step ) {
// Drops every comma, so "1,234,5" becomes "12345".
if (_mid(_ba,_cnro,_i,(int) (1)).equals(",") == false) { 
_cdev = _cdev+_mid(_ba,_cnro,_i,(int) (1));};
 }
};
return _cdev;
}
public static String  _space(anywheresoftware.b4a.BA _ba,int _a) throws Exception{
String _r = "";
_r = "";
// A count of 0 or less returns "".
while (_len(_ba,_r)<_a) {
_r = _r+" ";
 }
;
return _r;
}
// Replaces the first occurrence of buscar in cad with c
public static String  _stuff(anywheresoftware.b4a.BA _ba,String _cad,String _c,String _buscar) throws Exception{
// buscar must occur in cad: otherwise _at gives -1 and _left fails. For example, _stuff("a b
// c","_"," ") gives "a_b c".
return _left(_ba,_cad,_at(_ba,_cad,_buscar))+_c+_right(_ba,_cad,_len(_ba,_cad)-_at(_ba,_cad,_buscar)-_len(_ba,_buscar));
}
public static String  _trim(anywheresoftware.b4a.BA _ba,String _cadena) throws Exception{
// Java trim removes all leading and trailing characters up to the space code; a null argument
// throws.
return _cadena.trim();
}
public static String  _unicodetostring(anywheresoftware.b4a.BA _ba,int _code) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
int[] _ints = null;
byte[] _bytes = null;
String _s = "";
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_ints = new int[(int) (1)];
;
_ints[(int) (0)] = _code;
_bytes = _bc.IntsToBytes(_ints);
// The single int becomes four bytes, which are decoded as UTF-32 into the character for that code
// point.
_s = anywheresoftware.b4a.keywords.Common.BytesToString(_bytes,(int) (0),_bytes.length,"UTF32");
return _s;
}
public static String  _upper(anywheresoftware.b4a.BA _ba,String _cadena) throws Exception{
return _cadena.toUpperCase();
}
// Parses a number, ignoring commas and any trailing non-numeric characters
public static double  _val(anywheresoftware.b4a.BA _ba,String _toparse) throws Exception{
// Null or empty input is treated as "0", so the method returns 0 instead of failing.
if (_toparse== null || _toparse.length()==0) { 
_toparse = "0";};
if (_toparse.indexOf(",")!=-1) { 
// Commas are removed, not read as decimal separators: "1,5" parses as 15.
_toparse = _scoma(_ba,_toparse);};
// Only the last character is tested, so "12kg" loses "g" and then "k" and parses as 12.
// Non-numeric text earlier in the string reaches Double.parseDouble, which throws.
while (anywheresoftware.b4a.keywords.Common.IsNumber(_right(_ba,_toparse,(long) (1)))==anywheresoftware.b4a.keywords.Common.False && _len(_ba,_toparse)>0) {
_toparse = _left(_ba,_toparse,_toparse.length()-1);
 }
;
if (_toparse.length()>0) { 
return (double)(Double.parseDouble(_toparse));};
return (double) (0);
}
// True when f divided by m has no fractional part
public static boolean  _fix(anywheresoftware.b4a.BA _ba,double _f,double _m) throws Exception{
// Compares the quotient with its truncation: 10 and 5 give 2.0, so true; 10 and 4 give 2.5, so
// false.
return (long) (_f/(double)_m)==_f/(double)_m;
}
}
