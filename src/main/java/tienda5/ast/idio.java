/*
 * Static code module that writes Spanish texts into slots 1 to 4 of main's shared _ximes message
 * array. getObject throws because a code module has no instance to hand out.
 */
package tienda5.ast;

public class idio {
/**
 * The single holder object; the static subs reach main only through its _main field.
 */
private static idio mostCurrent = new idio();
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
public tienda5.ast.usbdetails _usbdetails = null;
/**
 * Only slots 1 to 4 are overwritten, so _ximes must already exist with at least five elements, and
 * slot 0 keeps whatever it held. The _ba argument is not used.
 */
public static String  _sp(anywheresoftware.b4a.BA _ba) throws Exception{
// Spanish texts for the shared message strings
mostCurrent._main._ximes[(int) (1)] = "Continua";
mostCurrent._main._ximes[(int) (2)] = "Atención:";
mostCurrent._main._ximes[(int) (3)] = "Si";
mostCurrent._main._ximes[(int) (4)] = "No";
return "";
}
/**
 * The module keeps no process-wide state, so there is nothing to set up.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
