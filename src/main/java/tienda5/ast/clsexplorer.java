package tienda5.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

// File picker: lists a folder's sub-folders (to walk into) and the files that match the name or extension given
public class clsexplorer extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public clsexplorer() {}
    /**
     * Shared by every instance: the first instance initialized loads the sub table from the class,
     * and later ones reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is built once per instance, guarded by ba being null. class_globals runs on every
     * call and resets all fields, so it has to run before _initialize copies its arguments.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "tienda5.ast.clsexplorer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", tienda5.ast.clsexplorer.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * Result of the last _explorer2 call; read it after _explorer2 returns.
 */
public static class _typresultado{
public boolean IsInitialized;
public boolean Canceled;
public String ChosenFile;
public String ChosenPath;
/**
 * Resets to an empty result that is not cancelled.
 */
public void Initialize() {
IsInitialized = true;
Canceled = false;
ChosenFile = "";
ChosenPath = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ActivityWrapper _act = null;
public String _dir = "";
public String _filtro = "";
public String _oktext = "";
public boolean _fastscrollenabled = false;
public tienda5.ast.clsexplorer._typresultado _selection = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
public anywheresoftware.b4a.objects.LabelWrapper _titulo = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scv = null;
public String _fichero = "";
public boolean _fin = false;
public tienda5.ast.main _main = null;
public String  _class_globals() throws Exception{
_act = new anywheresoftware.b4a.objects.ActivityWrapper();
_dir = "";
_filtro = "";
_oktext = "";
_fastscrollenabled = false;
_selection = new tienda5.ast.clsexplorer._typresultado();
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_titulo = new anywheresoftware.b4a.objects.LabelWrapper();
_scv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_fichero = "";
_fin = false;
return "";
}
/**
 * Must be called before _explorer2. _carpeta is the starting folder, _filefilter is the filter
 * applied by _cumple, and the list panel is added to _activity.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,String _carpeta,String _filefilter,boolean _borderless,boolean _onlyfolders,String _textook) throws Exception{
innerInitialize(_ba);
_act = _activity;
_dir = _carpeta;
_filtro = _filefilter;
_oktext = _textook;
_selection.Initialize();
return "";
}
// Shows the list over the activity and returns when the user picks (Ok) or cancels
public String  _explorer2(boolean _animation) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
// Canceled starts true so that only btnOk can turn the result into a choice. The picked file
// starts empty on every call.
_selection.Initialize();
_selection.Canceled = anywheresoftware.b4a.keywords.Common.True;
_fichero = "";
_fin = anywheresoftware.b4a.keywords.Common.False;
// The panel covers the whole activity; alpha 240 leaves the screen below barely visible.
_pnl.Initialize(ba,"pnl");
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (240),(int) (30),(int) (30),(int) (30)));
_act.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),_act.getWidth(),_act.getHeight());
// Layout: a 40dip title, then the list from 40dip down to 50dip above the bottom, then two
// half-width buttons in that last 50dip. Example at density 1 with an 800px-high activity: title
// 0-40, list 40-750, buttons 750-800.
_titulo.Initialize(ba,"");
_titulo.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_pnl.AddView((android.view.View)(_titulo.getObject()),(int) (0),(int) (0),_act.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_scv.Initialize(ba,(int) (0));
_pnl.AddView((android.view.View)(_scv.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),_act.getWidth(),(int) (_act.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))));
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(ba,"btnOk");
_btn.setText(BA.ObjectToCharSequence(_oktext));
_pnl.AddView((android.view.View)(_btn.getObject()),(int) (0),(int) (_act.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),(int) (_act.getWidth()/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(ba,"btnCancel");
_btn.setText(BA.ObjectToCharSequence("Cancelar"));
_pnl.AddView((android.view.View)(_btn.getObject()),(int) (_act.getWidth()/(double)2),(int) (_act.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),(int) (_act.getWidth()/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_listar();
// Blocks here, pumping the message queue, until btnOk or btnCancel sets _fin. The row and button
// click handlers run while this call is still open, and the panel is removed only afterwards.
do {
anywheresoftware.b4a.keywords.Common.DoEvents();
} while (!(_fin));
_pnl.RemoveView();
return "";
}
// Fills the list: the parent folder, the sub-folders and the matching files
public String  _listar() throws Exception{
anywheresoftware.b4a.objects.collections.List _lista = null;
String _nombre = "";
int _fila = 0;
// The title shows the current folder followed by the file picked so far, if any.
_titulo.setText(BA.ObjectToCharSequence(_dir+" "+_fichero));
_scv.getPanel().RemoveAllViews();
_fila = (int) (0);
// A ".." row is offered only when the folder has a parent, so the user cannot walk above the root.
if (new java.io.File(_dir).getParent()!=null) { 
_fila = _anadefila("..","D",_fila);};
_lista = anywheresoftware.b4a.keywords.Common.File.ListFiles(_dir);
// Sorted once, then walked twice: folders first, then files, each group in case-insensitive order.
_lista.SortCaseInsensitive(anywheresoftware.b4a.keywords.Common.True);
for (int _i = 0; _i <= (int) (_lista.getSize()-1); _i++) {
_nombre = BA.ObjectToString(_lista.Get(_i));
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_dir,_nombre)) { 
_fila = _anadefila(_nombre,"D",_fila);};
 }
for (int _i = 0; _i <= (int) (_lista.getSize()-1); _i++) {
_nombre = BA.ObjectToString(_lista.Get(_i));
// Only files are filtered; folders are always listed so the user can walk into them.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.IsDirectory(_dir,_nombre)) && _cumple(_nombre)) { 
_fila = _anadefila(_nombre,"F",_fila);};
 }
// The inner panel is rows × 40dip high so the scroll view reaches the last row; for example, 12
// rows give 480dip.
_scv.getPanel().setHeight((int) (_fila*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))));
return "";
}
/**
 * Filter rule: an empty filter matches every file. A leading dot compares the ending, ignoring
 * case (".sql" matches "Copia.SQL"). Anything else must equal the whole name, ignoring case.
 */
public boolean  _cumple(String _nombre) throws Exception{
if ((_filtro).equals("")) { 
return anywheresoftware.b4a.keywords.Common.True;};
if (_filtro.startsWith(".")) { 
return _nombre.toLowerCase().endsWith(_filtro.toLowerCase());};
return _nombre.equalsIgnoreCase(_filtro);
}
/**
 * Adds one 40dip row at index _fila and returns the next index. The tag is the type letter (D for
 * a folder, F for a file) followed by the name, which _fila_click splits again.
 */
public int  _anadefila(String _nombre,String _tipo,int _fila) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"fila");
_lbl.setTag((Object)(_tipo+_nombre));
if ((_tipo).equals("D")) { 
_lbl.setText(BA.ObjectToCharSequence(_nombre+"/"));}
else {
_lbl.setText(BA.ObjectToCharSequence(_nombre));};
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lbl.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
// The row top is _fila × 40dip (row 3 starts at 120dip), with 10dip side margins.
_scv.getPanel().AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (_fila*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),(int) (_scv.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
return (int) (_fila+1);
}
/**
 * Handles a tap on any row: walks up, walks into a folder, or records the file, then rebuilds the
 * list.
 */
public String  _fila_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
String _t = "";
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_t = BA.ObjectToString(_lbl.getTag());
// The tag "D.." only comes from the parent row added in _listar.
if ((_t).equals("D..")) { 
_dir = new java.io.File(_dir).getParent();
// Changing folder clears the picked file.
_fichero = "";}
else if(_t.startsWith("D")) { 
// substring(1) drops the type letter from the tag.
_dir = _dir+"/"+_t.substring((int) (1));
_fichero = "";}
else {
_fichero = _t.substring((int) (1));};
_listar();
return "";
}
/**
 * Ok accepts the current folder even when no file was picked; ChosenFile is then empty.
 */
public String  _btnok_click() throws Exception{
_selection.Canceled = anywheresoftware.b4a.keywords.Common.False;
_selection.ChosenPath = _dir;
_selection.ChosenFile = _fichero;
_fin = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Cancel leaves ChosenPath and ChosenFile empty, as _explorer2 set them at the start.
 */
public String  _btncancel_click() throws Exception{
_selection.Canceled = anywheresoftware.b4a.keywords.Common.True;
_fin = anywheresoftware.b4a.keywords.Common.True;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
