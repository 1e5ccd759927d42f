/*
 * Animates a panel's height toward a target by a fixed step on each timer tick, and forwards click
 * and resize notifications to the owning module under a caller-chosen event prefix. _initialize
 * sets up the runtime and the panel. _setspeed must run before any resize, because it is the only
 * place the timer is initialized, while _resizeto only enables it. _expand, _collapse and
 * _toggleheight all go through _resizeto, which records the target and direction. _tmr_tick then
 * moves the height, clamps it at the target and stops the timer.
 */
package tienda5.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class expandablepanel extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public expandablepanel() {}
    /**
     * Cached once per class on the first innerInitialize and then shared by every instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The runtime object is created only once per instance. class_globals runs on every call,
     * though, so calling _initialize again resets all state fields.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "tienda5.ast.expandablepanel");
            if (htSubs  == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
            
        }
        // In shell (debug) mode the globals are set through reflection, otherwise through the event
        if (BA.isShellModeRuntimeCheck(this.ba))
			this.getClass().getMethod("_class_globals", tienda5.ast.expandablepanel.class).invoke(this, new Object[] {null});
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
public String _eventname = "";
public Object _module = null;
public anywheresoftware.b4a.objects.Timer _tmr = null;
public int _sizestep = 0;
public int _finalheight = 0;
public int _direction = 0;
public int _maxheight = 0;
public int _minheight = 0;
public int _tag = 0;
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
public tienda5.ast.usbdetails _usbdetails = null;
public anywheresoftware.b4a.objects.PanelWrapper  _aspanel() throws Exception{
 return _pnl;
}
/**
 * Runs from innerInitialize, so any values placed in these fields before _initialize are
 * overwritten. That includes _maxheight and _minheight.
 */
public String  _class_globals() throws Exception{
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_eventname = "";
_module = new Object();
_tmr = new anywheresoftware.b4a.objects.Timer();
_sizestep = 0;
_finalheight = 0;
_direction = 0;
_maxheight = 0;
_minheight = 0;
_tag = 0;
return "";
}
public String  _collapse() throws Exception{
_resizeto(_minheight);
return "";
}
public String  _expand() throws Exception{
_resizeto(_maxheight);
return "";
}
/**
 * The panel is registered with the event prefix "pnl", which is how its clicks reach _pnl_click.
 * The timer is not set up here.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _event,Object _mod) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
_pnl.Initialize(ba,"pnl");
return "";
}
/**
 * Uses exact equality, so a panel caught mid-animation counts as not expanded and _toggleheight
 * will expand it.
 */
public boolean  _isexpanded() throws Exception{
return _pnl.getHeight()==_maxheight;
}
/**
 * With the event name "Menu", this calls the module's "Menu_Click" sub and passes this panel
 * object as the argument.
 */
public String  _pnl_click() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname+"_Click",this);
return "";
}
/**
 * When the current height already equals _h, the direction is 1. The first tick then steps past
 * the target and is clamped straight back. Example: from 100 toward 300 with step 50, the ticks
 * give 150, 200, 250 and 300, and the timer stops.
 */
public String  _resizeto(int _h) throws Exception{
_finalheight = _h;
if (_pnl.getHeight()>_h) { 
_direction = (int) (-1);}
else {
_direction = (int) (1);};
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The "tmr" prefix routes the timer's ticks to _tmr_tick. _sizestepppp must be positive for a
 * resize ever to reach its target.
 */
public String  _setspeed(long _interval,int _sizestepppp) throws Exception{
_tmr.Initialize(ba,"tmr",_interval);
_sizestep = _sizestepppp;
return "";
}
/**
 * Shrinking from 120 to 50 with step 30 gives 90, then 60, then 30, which is clamped to 50, and
 * the timer stops.
 */
public String  _tmr_tick() throws Exception{
// Grow or shrink one step and stop the timer once the target height is reached
_pnl.setHeight((int) (_pnl.getHeight()+_direction*_sizestep));
if (_direction==-1) { 
if (_pnl.getHeight()<=_finalheight) { 
_pnl.setHeight(_finalheight);
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
if (_pnl.getHeight()>=_finalheight) { 
_pnl.setHeight(_finalheight);
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 };
// Raised after the clamp on every tick, so the last notification already sees the final height.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname+"_Resize",this);
return "";
}
public String  _toggleheight() throws Exception{
if (_isexpanded()) { 
_collapse();}
else {
_expand();};
return "";
}
/**
 * Every name reported here as not found, after the sender is stored for the runtime.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
