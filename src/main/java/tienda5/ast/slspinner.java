/*
 * A drop-down selector made of a label that shows the chosen text and a scroll view of item rows
 * placed just under it. A caller first calls _initialize, which sets up the BA, resets the fields,
 * records the callback module and event name, and empties the item list. It then calls _setup to
 * create both views and add them to a panel, or to the activity if the panel is not initialized.
 * _selected holds the chosen index, with -1 meaning none, and _setselectedindex keeps the label
 * text in step with it. A tapped row selects its item, hides the list and calls
 * <eventname>_ItemClick on the callback module.
 */
package tienda5.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

// Drop-down list: a label that shows the chosen item and, below it, the list of items to choose from
public class slspinner extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public slspinner() {}
    /**
     * Shared by every instance; the first innerInitialize fills it from this class's methods, and
     * later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created only while ba is still null, so a second _initialize keeps the same BA.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "tienda5.ast.slspinner");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode this invokes _class_globals by reflection; otherwise class_globals is
        // raised through the BA. This is what resets the fields below to their defaults.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", tienda5.ast.slspinner.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public Object _module = null;
public String _eventname = "";
public anywheresoftware.b4a.objects.LabelWrapper _btn = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _lista = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
/**
 * -1 means nothing is selected; _setselectedindex stores any value, in range or not.
 */
public int _selected = 0;
public Object _tag = null;
public boolean _touchselect = false;
public float _textsize = 0f;
public int _textcolor = 0;
public int _dropcolor = 0;
public int _gravity = 0;
/**
 * Inset in pixels of each row inside the list panel, on all sides.
 */
public int _border = 0;
public tienda5.ast.main _main = null;
public String  _class_globals() throws Exception{
_module = new Object();
_eventname = "";
_btn = new anywheresoftware.b4a.objects.LabelWrapper();
_lista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
_selected = (int) (-1);
_tag = new Object();
_touchselect = anywheresoftware.b4a.keywords.Common.False;
_textsize = (float) (14);
_textcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_dropcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_gravity = (int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_border = (int) (1);
return "";
}
/**
 * Must come before any other call. Event "Spn", for example, makes _item_click call
 * "Spn_ItemClick" on _callback.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _event) throws Exception{
innerInitialize(_ba);
_module = _callback;
_eventname = _event;
_items.Initialize();
return "";
}
/**
 * The style fields set at this point are applied to the label now. The list gets the same size as
 * the label, one label-height lower, and stays hidden until _togglelist sizes and shows it.
 */
public String  _setup(anywheresoftware.b4a.objects.ActivityWrapper _act,anywheresoftware.b4a.objects.PanelWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
// The "btn" prefix routes the label's click to _btn_click.
_btn.Initialize(ba,"btn");
_btn.setTextSize(_textsize);
_btn.setTextColor(_textcolor);
_btn.setGravity(_gravity);
// The scroll view's inner panel starts at height 0; _togglelist sets its real height.
_lista.Initialize(ba,(int) (0));
_lista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (230),(int) (40),(int) (40),(int) (40)));
// An uninitialized panel means the views go straight onto the activity.
if (_parent.IsInitialized()) { 
_parent.AddView((android.view.View)(_btn.getObject()),_left,_top,_width,_height);
_parent.AddView((android.view.View)(_lista.getObject()),_left,(int) (_top+_height),_width,_height);
 }else {
_act.AddView((android.view.View)(_btn.getObject()),_left,_top,_width,_height);
_act.AddView((android.view.View)(_lista.getObject()),_left,(int) (_top+_height),_width,_height);
 };
_lista.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _add(String _item) throws Exception{
_items.Add((Object)(_item));
// like a spinner, the first item added is the selected one
if (_selected==-1) { 
_setselectedindex((int) (0));};
return "";
}
/**
 * Reinitializing the list empties it; the label is blanked and an open list is hidden.
 */
public String  _clear() throws Exception{
_items.Initialize();
_selected = (int) (-1);
_btn.setText(BA.ObjectToCharSequence(""));
_oculta();
return "";
}
/**
 * The index goes straight to List.Get with no range check.
 */
public String  _getitem(int _index) throws Exception{
return BA.ObjectToString(_items.Get(_index));
}
public int  _getsize() throws Exception{
return _items.getSize();
}
public int  _getselectedindex() throws Exception{
return _selected;
}
/**
 * Out-of-range values are still stored but blank the label; for example, with 3 items, index 5
 * leaves _selected at 5, an empty label, and _getselecteditem returning "".
 */
public String  _setselectedindex(int _index) throws Exception{
_selected = _index;
if (_index>=0 && _index<_items.getSize()) { 
_btn.setText(BA.ObjectToCharSequence(_items.Get(_index)));}
else {
_btn.setText(BA.ObjectToCharSequence(""));};
return "";
}
/**
 * Returns "" when nothing is selected or the index is out of range.
 */
public String  _getselecteditem() throws Exception{
if (_selected>=0 && _selected<_items.getSize()) { 
return BA.ObjectToString(_items.Get(_selected));};
return "";
}
public String  _settag(Object _t) throws Exception{
_tag = _t;
return "";
}
public Object  _gettag() throws Exception{
return _tag;
}
/**
 * Off by default, so tapping the label does nothing until this is set; _togglelist can still be
 * called directly.
 */
public String  _setbuttontouchselect(boolean _value) throws Exception{
_touchselect = _value;
return "";
}
public String  _btn_click() throws Exception{
if (_touchselect) { 
_togglelist();};
return "";
}
// Shows the list of items below the label, or hides it when it is shown
public String  _togglelist() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _h = 0;
// Rows are rebuilt on every opening, so the list always reflects the current items, drop colour,
// text size, gravity and border. Example: label height 40, border 1, 3 items gives rows at y 1, 41
// and 81, each 38 high; the panel is 120 high and the view shows min(3,6)*40 = 120. With 10 items
// the panel is 400 high, but only 240 shows and the rest scrolls.
if (_lista.getVisible()) { 
_oculta();
return "";
 };
// Drops the rows left from the previous opening.
_lista.getPanel().RemoveAllViews();
_h = _btn.getHeight();
for (int _i = 0; _i <= (int) (_items.getSize()-1); _i++) {
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
// The "item" prefix sends each row's click to _item_click; the tag set next carries the row's
// index.
_lbl.Initialize(ba,"item");
_lbl.setTag((Object)(_i));
_lbl.setText(BA.ObjectToCharSequence(_items.Get(_i)));
_lbl.setTextSize(_textsize);
_lbl.setTextColor(_dropcolor);
_lbl.setGravity(_gravity);
_lista.getPanel().AddView((android.view.View)(_lbl.getObject()),_border,(int) (_i*_h+_border),(int) (_lista.getWidth()-2*_border),(int) (_h-2*_border));
 }
_lista.getPanel().setHeight((int) (_items.getSize()*_h));
_lista.setHeight((int) (anywheresoftware.b4a.keywords.Common.Min(_items.getSize(),6)*_h));
// The list is placed again under the label's current position, in case the label has moved since
// _setup.
_lista.setLeft(_btn.getLeft());
_lista.setTop((int) (_btn.getTop()+_h));
_lista.setVisible(anywheresoftware.b4a.keywords.Common.True);
// The list is drawn above sibling views added after it, which it may overlap.
_lista.BringToFront();
return "";
}
public String  _item_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
// Sender is the row's TextView that was clicked; wrapping it gives access to the index stored in
// its tag.
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_setselectedindex((int)(BA.ObjectToNumber(_lbl.getTag())));
// The list is hidden and the selection updated before the callback runs, so the handler sees the
// new state.
_oculta();
// Passes the index and the item string to the sub named eventname + "_ItemClick".
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_module,_eventname+"_ItemClick",(Object)(_selected),_items.Get(_selected));
return "";
}
/**
 * The IsInitialized guard lets _clear and _setvisible run before _setup.
 */
public String  _oculta() throws Exception{
if (_lista.IsInitialized()) { 
_lista.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Showing the control again does not reopen the list.
 */
public String  _setvisible(boolean _value) throws Exception{
_btn.setVisible(_value);
if (anywheresoftware.b4a.keywords.Common.Not(_value)) { 
_oculta();};
return "";
}
public String  _setenabled(boolean _value) throws Exception{
_btn.setEnabled(_value);
return "";
}
public String  _setleft(int _value) throws Exception{
_btn.setLeft(_value);
_lista.setLeft(_value);
return "";
}
/**
 * Keeps the list one label-height below the label, using the label's current height.
 */
public String  _settop(int _value) throws Exception{
_btn.setTop(_value);
_lista.setTop((int) (_value+_btn.getHeight()));
return "";
}
/**
 * Also used by the rows built at the next opening.
 */
public String  _settextsize(float _value) throws Exception{
_textsize = _value;
_btn.setTextSize(_value);
return "";
}
public String  _settextcolor(int _value) throws Exception{
_textcolor = _value;
_btn.setTextColor(_value);
return "";
}
public String  _setgravity(int _value) throws Exception{
_gravity = _value;
_btn.setGravity(_value);
return "";
}
/**
 * Applies at once, unlike the border size and drop-down colour, which only take effect when the
 * rows are next rebuilt.
 */
public String  _setlistcolor(int _value) throws Exception{
_lista.setColor(_value);
return "";
}
public String  _setlistbordersize(int _value) throws Exception{
_border = _value;
return "";
}
public String  _setdropdowntextcolor(int _value) throws Exception{
_dropcolor = _value;
return "";
}
public String  _requestfocus() throws Exception{
_btn.RequestFocus();
return "";
}
/**
 * The list goes to the front after the label, so it stays on top of it.
 */
public String  _bringtofront() throws Exception{
_btn.BringToFront();
_lista.BringToFront();
return "";
}
public String  _sendtoback() throws Exception{
_btn.SendToBack();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so Sender(ba) in _item_click can read it; every name is reported as not found.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
