/*
 * Writes a printer ticket as a text file whose name is main._nopedido, inside TempTienda on
 * external storage. All shared state lives in main fields: the writer, the control strings, the
 * line buffer and the margin flag. Calls must run in order: _open initializes the writer, then
 * each _print builds a line in main._im_linea by column and writes it out, and _close adds the
 * footer, feed lines and cut string before flushing and closing. _mata deletes the file
 * afterwards.
 */
package tienda5.ast;

import anywheresoftware.b4a.BA;

public class im {
private static im mostCurrent = new im();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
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
public tienda5.ast.usbdetails _usbdetails = null;
/**
 * _esfinal is only stored in main._ip_mata. When _imprimir is false, the method just flushes and
 * closes the writer.
 */
public static String  _close(anywheresoftware.b4a.BA _ba,boolean _imprimir,boolean _esfinal) throws Exception{
mostCurrent._main._ip_mata = _esfinal;
if (_imprimir) { 
{
// Entries 5 to 8 are printed even when empty, unlike the 1 to 4 loops, so _empcab needs at least
// nine elements.
final int step4 = 1;
final int limit4 = 8;
for (int _ixo = (int) (5) ; (step4 > 0 && _ixo <= limit4) || (step4 < 0 && _ixo >= limit4) ; _ixo += step4) {
// A trailing \u00b5 marks a header line printed with the aancho prefix
if ((mostCurrent._s._right(_ba,mostCurrent._main._empcab[_ixo],(long) (1))).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (181))))) { 
// The shortened entry is written back into main._empcab, so later tickets see the changed text.
mostCurrent._main._empcab[_ixo] = mostCurrent._s._trim(_ba,mostCurrent._s._left(_ba,mostCurrent._main._empcab[_ixo],(long) (20)));
// Marked lines subtract the whole _len result and unmarked ones half of it. With _cancol 42 and a
// _len result of 10, the column is 1+21-10=12 here and 1+21-5=17 in the other branch. A fractional
// value is truncated by the cast.
_print(_ba,(int) (1+mostCurrent._main._cancol/(double)2-mostCurrent._s._len(_ba,mostCurrent._main._empcab[_ixo])),mostCurrent._main._aancho+mostCurrent._main._empcab[_ixo]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 }else {
_print(_ba,(int) (1+mostCurrent._main._cancol/(double)2-mostCurrent._s._len(_ba,mostCurrent._main._empcab[_ixo])/(double)2),mostCurrent._main._dancho+mostCurrent._main._empcab[_ixo]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// Blank feed lines, then the paper cut sequence
{
final int step14 = 1;
final int limit14 = 5;
// Passes 1 to 4 print a blank line, and pass 5 prints _ccorto.
for (int _ixo = (int) (1) ; (step14 > 0 && _ixo <= limit14) || (step14 < 0 && _ixo >= limit14) ; _ixo += step14) {
if (_ixo==5) { 
_print(_ba,(int) (1),mostCurrent._main._ccorto,anywheresoftware.b4a.keywords.Common.True);
 }else {
_print(_ba,(int) (1)," ",anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// When _empcain is true, _open already printed entries 1 to 4 at the start. When it is false, they
// come here, after the cut string.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._main._empcain)) { 
_print(_ba,(int) (1)," ",anywheresoftware.b4a.keywords.Common.True);
_print(_ba,(int) (1),mostCurrent._main._aactiv,anywheresoftware.b4a.keywords.Common.True);
{
final int step24 = 1;
final int limit24 = 4;
for (int _ixo = (int) (1) ; (step24 > 0 && _ixo <= limit24) || (step24 < 0 && _ixo >= limit24) ; _ixo += step24) {
if (mostCurrent._main._empcab[_ixo].length()!=0) { 
if ((mostCurrent._s._right(_ba,mostCurrent._main._empcab[_ixo],(long) (1))).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (181))))) { 
mostCurrent._main._empcab[_ixo] = mostCurrent._s._trim(_ba,mostCurrent._s._left(_ba,mostCurrent._main._empcab[_ixo],(long) (20)));
_print(_ba,(int) (1+mostCurrent._main._cancol/(double)2-mostCurrent._s._len(_ba,mostCurrent._main._empcab[_ixo])),mostCurrent._main._aancho+mostCurrent._main._empcab[_ixo]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 }else {
_print(_ba,(int) (1+mostCurrent._main._cancol/(double)2-mostCurrent._s._len(_ba,mostCurrent._main._empcab[_ixo])/(double)2),mostCurrent._main._dancho+mostCurrent._main._empcab[_ixo]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
 };
 };
// Flushing first pushes any buffered text into the file before the stream is released.
mostCurrent._main._twimpresora.Flush();
mostCurrent._main._twimpresora.Close();
return "";
}
/**
 * Uses the same folder as _open and the current _nopedido, so the name must not change between the
 * two calls. A missing file is skipped.
 */
public static String  _mata(anywheresoftware.b4a.BA _ba) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido);
 };
return "";
}
/**
 * OpenOutput with append false replaces any earlier file of the same name. An _ssser of 0 keeps
 * the current control strings; any other value indexes the x-prefixed arrays, which must be long
 * enough.
 */
public static String  _open(anywheresoftware.b4a.BA _ba,boolean _imprimir,int _ssser,String _maquina) throws Exception{
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"TempTienda");
mostCurrent._main._twimpresora.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False).getObject());
if (_ssser!=0) { 
mostCurrent._main._aactiv = mostCurrent._main._xaactiv[_ssser];
mostCurrent._main._aancho = mostCurrent._main._xaancho[_ssser];
mostCurrent._main._dancho = mostCurrent._main._xdancho[_ssser];
mostCurrent._main._ccorto = mostCurrent._main._xccorto[_ssser];
 };
// VR200 and PAT-110 printers need a left margin offset
if ((_maquina.toUpperCase().indexOf("VR200")==-1)==anywheresoftware.b4a.keywords.Common.True && (_maquina.toUpperCase().indexOf("PAT-110")==-1)==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._main._vr200 = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._main._vr200 = anywheresoftware.b4a.keywords.Common.True;
 };
if (_imprimir) { 
if (mostCurrent._main._empcain) { 
_print(_ba,(int) (1)," ",anywheresoftware.b4a.keywords.Common.True);
_print(_ba,(int) (1),mostCurrent._main._aactiv,anywheresoftware.b4a.keywords.Common.True);
{
final int step9 = 1;
final int limit9 = 4;
for (int _ixo = (int) (1) ; (step9 > 0 && _ixo <= limit9) || (step9 < 0 && _ixo >= limit9) ; _ixo += step9) {
if (mostCurrent._main._empcab[_ixo].length()!=0) { 
if ((mostCurrent._s._right(_ba,mostCurrent._main._empcab[_ixo],(long) (1))).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (181))))) { 
mostCurrent._main._empcab[_ixo] = mostCurrent._s._trim(_ba,mostCurrent._s._left(_ba,mostCurrent._main._empcab[_ixo],(long) (20)));
_print(_ba,(int) (1+mostCurrent._main._cancol/(double)2-mostCurrent._s._len(_ba,mostCurrent._main._empcab[_ixo])),mostCurrent._main._aancho+mostCurrent._main._empcab[_ixo]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 }else {
_print(_ba,(int) (1+mostCurrent._main._cancol/(double)2-mostCurrent._s._len(_ba,mostCurrent._main._empcab[_ixo])/(double)2),mostCurrent._main._dancho+mostCurrent._main._empcab[_ixo]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
 };
// Written after the optional header block, whenever _imprimir is true.
_print(_ba,(int) (1),mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * _a below 1 becomes 1 before the printer shift, so with _vr200 set a 0 becomes 5. The new buffer
 * is the _s._mid slice from 1 with length _a-1, then _b, then _s._space(150), so anything
 * previously placed from column _a onward is replaced. Fields on one line must therefore be
 * printed left to right.
 */
public static String  _print(anywheresoftware.b4a.BA _ba,int _a,String _b,boolean _sal) throws Exception{
// Places text _b at column _a of the pending line; _sal writes the line out
if (mostCurrent._main._im_linea.length()==0) { 
mostCurrent._main._im_linea = mostCurrent._s._space(_ba,(int) (150));
 };
if (_a<1) { 
_a = (int) (1);};
if (mostCurrent._main._vr200) { 
_a = (int) (_a+4);};
mostCurrent._main._im_linea = mostCurrent._s._mid(_ba,mostCurrent._main._im_linea,(int) (1),(int) (_a-1))+_b+mostCurrent._s._space(_ba,(int) (150));
// Clearing the buffer makes the next call refill it from _s._space(150), starting a fresh line.
if (_sal) { 
mostCurrent._main._twimpresora.WriteLine(mostCurrent._s._rtrim(_ba,mostCurrent._main._im_linea));
mostCurrent._main._im_linea = "";
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
