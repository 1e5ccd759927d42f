/*
 * Wraps an Android Switch as a custom view that a layout designer can place and that reports its
 * state to another module. `_initialize` must run first: it creates the per-instance BA, builds
 * the Switch inside a CompoundButtonWrapper, and keeps two views of the same widget. `_switch` is
 * used for layout work and `_joswitch` for reflective property calls. `_designercreateview` then
 * swaps a designer placeholder panel for that Switch. Checked changes come back through
 * `_switch_checkedchange`, which forwards them to the caller's callback sub built from
 * `_eventname`.
 */
package tienda5.ast;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

public class switchview extends B4AClass.ImplB4AClass  implements BA.SubDelegator{

     /**
      * Static, so one map of sub-name to Method is shared by every instance; the first instance
      * that finds it null fills it by reflection, and later ones pass it straight into their BA.
      */
     private static HashMap<String, Method> htSubs;

    /**
     * Creates this instance's BA only once, because `ba` stays set after the first call, and then
     * runs `_class_globals` to reset the fields. In shell mode it is called by reflection;
     * otherwise it is raised as the "class_globals" event.
     */
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
		  ba = new BA(_ba, this, htSubs, "tienda5.ast.switchview");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
      }
	  if (BA.isShellModeRuntimeCheck(ba))
		   getClass().getMethod("_class_globals", switchview.class).invoke(this, new Object[] {null});
      else
           ba.raiseEvent2(null, true, "class_globals", false);
}
            public anywheresoftware.b4a.keywords.Common __c = null;
public String  _eventname = "";
/**
 * Target module for the CheckedChange callback; `_initialize` sets it together with `_eventname`.
 */
public Object _callback = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _switch = null;
/**
 * A second wrapper around the same Switch object as `_switch`, used by every getter and setter to
 * call the Switch's own methods by name.
 */
public anywheresoftware.b4j.object.JavaObject  _joswitch = null;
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
/**
 * Gives each field a fresh empty value; the real Switch replaces `_switch` and `_joswitch` only
 * later, in `_initialize`.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_switch = new ConcreteViewWrapper();
_joswitch = new JavaObject();
return "";
}
/**
 * Builds the widget by reflection. It gets this instance's BA, then creates an
 * android.widget.Switch, then wraps it in a CompoundButtonWrapper and initializes that wrapper
 * with the BA. It needs `innerInitialize` to have run, or `getBA` has nothing to return.
 */
public ConcreteViewWrapper  _createswitch() throws Exception{
JavaObject _swt = null;
JavaObject _compoundbuttonwrp_ = null;
JavaObject _objba = null;
_swt = new JavaObject();
_compoundbuttonwrp_ = new JavaObject();
// the BA of this instance, reached through its getBA method
_objba = ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this)).RunMethodJO("getBA",(Object[])(Common.Null));
// The Switch constructor needs a Context, so the BA's "activity" field is passed as that context.
_swt.InitializeNewInstance("android.widget.Switch",new Object[]{_objba.GetField("activity")});
_compoundbuttonwrp_.InitializeNewInstance("anywheresoftware.b4a.objects.CompoundButtonWrapper",(Object[])(Common.Null));
_compoundbuttonwrp_.RunMethod("setObject",new Object[]{_swt.getObject()});
// raises the switch's events with the "switch" prefix
_compoundbuttonwrp_.RunMethod("innerInitialize",new Object[]{(Object)(_objba.getObject()),(Object)("switch"),(Object)(Common.True)});
// Returns only the plain view wrapper; the CompoundButtonWrapper is not kept in any field, and it
// was used only to wire up events.
return (ConcreteViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_swt.getObject())));
}
/**
 * Puts the real Switch where the designer's placeholder panel was. The switch is added to the
 * placeholder's parent with the same left, top, width and height, the placeholder is removed, and
 * its tag moves to the switch. `_initialize` must have run first, or `_switch` is still the empty
 * wrapper from `_class_globals`.
 */
public String  _designercreateview(PanelWrapper _base,LabelWrapper _lbl,Map _props) throws Exception{
JavaObject _jo = null;
PanelWrapper _pnl = null;
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _base.getObject());
_pnl = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_jo.RunMethod("getParent",(Object[])(Common.Null))));
_pnl.AddView((View)(_switch.getObject()),_base.getLeft(),_base.getTop(),_base.getWidth(),_base.getHeight());
_base.RemoveView();
_switch.setTag(_base.getTag());
return "";
}
/**
 * Like the other getters below, this reads the live state of the Switch through `_joswitch`
 * instead of a cached field, so it always reflects what the user last toggled.
 */
public boolean  _getchecked() throws Exception{
return BA.ObjectToBoolean(_joswitch.RunMethod("isChecked",(Object[])(Common.Null)));
}
public boolean  _getenabled() throws Exception{
return BA.ObjectToBoolean(_joswitch.RunMethod("isEnabled",(Object[])(Common.Null)));
}
public String  _gettextoff() throws Exception{
return BA.ObjectToString(_joswitch.RunMethod("getTextOff",(Object[])(Common.Null)));
}
public String  _gettexton() throws Exception{
return BA.ObjectToString(_joswitch.RunMethod("getTextOn",(Object[])(Common.Null)));
}
/**
 * The order matters. `innerInitialize` must come before `_createswitch`, which reads the BA, and
 * `_joswitch` can only be set after `_switch` holds the new widget.
 */
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
this._callback = _callback;
this._switch = _createswitch();
this._joswitch = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this._switch.getObject());
return "";
}
/**
 * Each setter passes its value straight to the Switch method of the same name and returns an empty
 * string.
 */
public String  _setchecked(boolean _value) throws Exception{
_joswitch.RunMethod("setChecked",new Object[]{(Object)(_value)});
return "";
}
public String  _setenabled(boolean _value) throws Exception{
_joswitch.RunMethod("setEnabled",new Object[]{(Object)(_value)});
return "";
}
public String  _settextoff(String _value) throws Exception{
_joswitch.RunMethod("setTextOff",new Object[]{(Object)(_value)});
return "";
}
public String  _settexton(String _value) throws Exception{
_joswitch.RunMethod("setTextOn",new Object[]{(Object)(_value)});
return "";
}
/**
 * Runs when the wrapper raises "switch" + "_checkedchange". It calls `_eventname` +
 * "_CheckedChange" on `_callback` with the new value; for example, an event name of "Sw" calls
 * "Sw_CheckedChange".
 */
public String  _switch_checkedchange(boolean _newvalue) throws Exception{
Common.CallSubNew2(ba,_callback,_eventname+"_CheckedChange",_newvalue);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
