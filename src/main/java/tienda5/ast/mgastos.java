/*
 * An Android screen, built on the B4A runtime, that lists, shows, creates, edits, searches and
 * deletes rows of the table main._gsnt + "Ga01", which has the columns Clave, Descripcion and
 * Recibi. The lifecycle code creates the BA objects and waits for the first layout. It then raises
 * "globals", which allocates the view arrays, before "activity_create", which builds a form panel
 * and a list panel and starts the first load. Every database call goes through main._sql1
 * asynchronously after storing a task number in main._taskid, and the two SQL1 completion handlers
 * branch on that number to continue the flow. Static arrays _orden, _nombre and _orlista hold up
 * to 100 loaded rows, _codigo holds the current key, and the flags _nuevo and _buscando select
 * new-row and search modes.
 */
package tienda5.ast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import njdude.charcounter.sample.charcounter;

/**
 * Most logic lives in static underscore methods that reach the views and the main module through
 * mostCurrent; the instance methods are the Android lifecycle bridge that forwards events to them
 * by name through processBA.
 */
public class mgastos extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set; the static
	 * subs dereference it, so they must run only while an instance is current.
	 */
	public static mgastos mostCurrent;
	/**
	 * Guards WaitForLayout so afterFirstLayout runs once per creation; onCreate resets it to
	 * false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it is passed to
	 * activity_create and used to raise the shell event once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * One BA per process, created by the first onCreate and reused by later instances; events are
	 * raised through it by sub name.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem in insertion order and turned into Android menu entries in
     * onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * While true, the Agregar, Aceptar cambio and Eliminar menu entries and the enter key in the
     * description box run or cancel a description search instead of their editing action.
     */
    public static boolean _buscando = false;
/**
 * Key of the row just deleted; while it is non-zero the list rebuild selects _posbor instead of
 * the current key, and it is reset to 0 after that rebuild.
 */
public static int _codbor = 0;
/**
 * Key of the row shown in the form; 0 means no current row, which makes _crea_registro ask for the
 * highest key and makes the list load pick its first row.
 */
public static int _codigo = 0;
/**
 * Column list shared by every SELECT and by the INSERT, whose three placeholders follow this
 * order.
 */
public static String _items = "";
/**
 * Descriptions for the list, index-aligned with _orden.
 */
public static String[] _nombre = null;
public static String _nopro = "";
/**
 * Number of rows stored by the last full load, capped at 100; 0 marks an empty table and makes
 * Eliminar, Buscar and the navigation buttons do nothing.
 */
public static int _nreg = 0;
/**
 * True while the form holds an unsaved new row; list taps and navigation are ignored then.
 */
public static boolean _nuevo = false;
/**
 * List index to highlight after a delete, computed by _borr_registro.
 */
public static int _posbor = 0;
/**
 * Index of the highlighted list row, or -1 for none.
 */
public static int _selectedrow = 0;
/**
 * Index of the last expandable panel; the build loop and _exppnls_click rely on it being 1, with
 * two panels.
 */
public static int _ultpnls = 0;
/**
 * Keys in ascending key order from the last full load; the first 0 entry marks the end of the
 * list.
 */
public static int[] _orden = null;
/**
 * Key of each displayed list row; a row's tag is its index here.
 */
public static int[] _orlista = null;
public Common __c = null;
public StdActionBar _toolbar = null;
/**
 * Two panels, matching the loop bound _ultpnls = 1; index 0 holds the form and index 1 the list.
 */
public expandablepanel[] _exppnls = null;
public PanelWrapper[] _pnls = null;
public LabelWrapper[] _titu = null;
public HorizontalScrollViewWrapper _sv = null;
public ScrollViewWrapper _scvlista = null;
public PanelWrapper _panel0 = null;
/**
 * Five slots are allocated in _globals, while _rellenapanel prepares only indices 0 to 2.
 */
public LabelWrapper[] _lbl = null;
public EditTextWrapper[] _edi = null;
/**
 * Only index 1 is initialized, for the description box.
 */
public charcounter[] _ascending = null;
public switchview[] _swi = null;
public ImageViewWrapper[] _nav = null;
/**
 * Row and title backgrounds: _tr unhighlights a list row, _ve highlights one, and _ne paints the
 * panel titles.
 */
public GradientDrawable _tr = null;
public GradientDrawable _ne = null;
public GradientDrawable _ve = null;
public IME _ime1 = null;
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
public mtablets _mtablets = null;
public oanalisis _oanalisis = null;
public ocinta _ocinta = null;
public ocompras _ocompras = null;
public oinventario _oinventario = null;
public ominimos _ominimos = null;
public oofertas _oofertas = null;
public pedidos _pedidos = null;
public s _s = null;
public selcolorimagen _selcolorimagen = null;
public serverservice _serverservice = null;
public usbdetails _usbdetails = null;

/**
 * Cached results of processBA.subExists, looked up on the first key event.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;

    /**
     * Creates processBA on the first creation in the process, or finishes a still-live earlier
     * instance. It then sets a blank BALayout as content and defers the rest of the setup until
     * that layout has a size. The window flag value 1024 is
     * WindowManager.LayoutParams.FLAG_FULLSCREEN, matching fullScreen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.mgastos");
            // Registers this class's event subs so that raiseEvent can find activity_create,
            // menu_click and the rest by name.
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mgastos).");
                p.finish();
            }
        }
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(1024, 1024);
        // Clearing the shared activity BA keeps events from reaching a previous instance's views
        // until afterFirstLayout installs a new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Re-posts itself every 5 ms until the layout reports a non-zero width, then fixes the
     * layout's params to the measured size and runs afterFirstLayout once; it stops early if the
     * setup already ran or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the activity BA, raises "globals" and then "activity_create", and finally unpauses
     * and raises "activity_resume". The globals step must come first, because _activity_create
     * initializes the wrapper objects that _globals allocates.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.mgastos");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.mgastos", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (mgastos) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may show dialogs or finish the activity, so the current-instance check
        // is repeated before resuming.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mgastos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the items added during activity_create
        // appear; on failure the stack trace is printed and setup continues.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Runs the main module's process globals by reflection; any failure is rethrown unchecked and
	 * stops the creation.
	 */
	public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}
	/**
	 * Builds the whole screen: gradients from main's colours, the title and subtitle, five menu
	 * items, a horizontal scroll view holding two stacked expandable panels, and finally the first
	 * list load. It returns before any data arrives; the rows appear when _sql1_querycomplete
	 * handles task 1.
	 */
	public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = new XmlLayoutBuilder();
BitmapDrawable _imagen = new BitmapDrawable();
mostCurrent._ime1.Initialize("IME1");
// _ve runs from main's highlight colour at the top to dark grey at the bottom.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),Colors.RGB(50,50,50)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),Colors.RGB(50,50,50)});
_nreg = 0;
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Gastos"));
// _nopro keeps the title for the messages that name the table.
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y pagos por caja"));
// Iconos del menú tomados de los recursos drawable
_imagen = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_plus_one_white_24dp"));
// All five items raise the same "Menu" event, so _menu_click tells them apart by title; the titles
// here must match the strings there exactly.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_imagen.getBitmap(),true);
_imagen = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_refresh_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_imagen.getBitmap(),true);
_imagen = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_search_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",_imagen.getBitmap(),true);
_imagen = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_delete_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_imagen.getBitmap(),true);
_imagen = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_exit_to_app_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_imagen.getBitmap(),true);
// It is as wide as the screen and fills the activity; the panels are stacked vertically inside its
// inner panel.
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
_items = "Clave,Descripcion,Recibi";
// With _ultpnls = 1 the inclusive loop below runs for i = 0 and i = 1.
_ultpnls = (int) (1);
int _i = 0;
int _m = 0;
_m = (int) (0);
{
final int step32 = 1;
final int limit32 = _ultpnls;
for (_i = (int) (0) ; (step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32); _i = ((int)(0 + _i + step32)) ) {
mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA,"expPnls","mGastos");
mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
// Each panel is added 92% of the screen tall, but the next top advances by 90% plus 1%, so on a
// 1000 px tall screen the second panel starts at 910. _exppnls_resize restacks the panels when
// their heights change.
mostCurrent._sv.getPanel().AddView((View)(mostCurrent._pnls[_i].getObject()),(int) (0),_m,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
_m = (int) (_m+Common.PerYToCurrent((float) (90),mostCurrent.activityBA)+Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._pnls[_i].setColor(Colors.Transparent);
mostCurrent._titu[_i].Initialize(mostCurrent.activityBA,"titu");
// The title's tag is the panel index.
mostCurrent._titu[_i].setTag((Object)(_i));
mostCurrent._titu[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._titu[_i].setTypeface((android.graphics.Typeface)(mostCurrent._main._mifuente.getObject()));
mostCurrent._titu[_i].setColor(Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._titu[_i].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu[_i].setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu[_i].setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._titu[_i].getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// Botones de navegación anterior/siguiente en el título del primer panel
if (_i==0) {
// Tags 0 and 1 are how _nav_click tells previous from next; both buttons sit in the first panel's
// title strip at 84% and 92% of the width, each 8% wide.
mostCurrent._nav[(int) (0)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (0)].setTag((Object)(0));
_imagen = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_skip_previous_white_24dp"));
_imagen.setGravity(Gravity.CENTER);
mostCurrent._nav[(int) (0)].SetBackgroundImageNew((Bitmap)(_imagen.getBitmap()));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._nav[(int) (0)].getObject()),Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._nav[(int) (1)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (1)].setTag((Object)(1));
_imagen = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_skip_next_white_24dp"));
_imagen.setGravity(Gravity.CENTER);
mostCurrent._nav[(int) (1)].SetBackgroundImageNew((Bitmap)(_imagen.getBitmap()));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._nav[(int) (1)].getObject()),Common.PerXToCurrent((float) (92),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
}
;
// Fills the panel while it still has its full height, since the list panel sizes its scroll view
// from that height.
_rellenapanel(_i);
mostCurrent._exppnls[_i]._setspeed((long) (5),15);
// Expanded, the panel fills 92% of the screen; collapsed, it keeps 8%, the height of its title, so
// only the title stays visible.
mostCurrent._exppnls[_i]._maxheight = Common.PerYToCurrent((float) (92),mostCurrent.activityBA);
mostCurrent._exppnls[_i]._minheight = Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
// _exppnls_click compares this tag with _ultpnls.
mostCurrent._exppnls[_i]._tag = _i;
mostCurrent._exppnls[_i]._collapse();
 }
}
;
mostCurrent._main._selima = "";
// Starts task 1; the list and the form are filled in _sql1_querycomplete.
_leelista();
return "";
}
/**
 * Handles only the Back key, returning true to consume it and false for any other key. While a new
 * row is being entered it asks first and closes the screen only on the positive answer; otherwise
 * it closes at once. Finalizar in the menu also routes here.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
switch (BA.switchObjectToInt(_keycode,KeyCodes.KEYCODE_BACK)) {
case 0:
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) { 
// main._ximes entries 2, 3 and 4 supply the dialog title and the positive and negative button
// texts.
switch (BA.switchObjectToInt(Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar la creación del nuevo registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(Bitmap)(Common.Null),mostCurrent.activityBA),DialogResponse.POSITIVE)) {
case 0:
mostCurrent._activity.Finish();
 break;
}
;
 }else {
mostCurrent._activity.Finish();
 };
return true;
}
;
return false;
}
/**
 * Sets _posbor to the list index before the current key, or to 0 when the key is first; for a key
 * at index 3 it becomes 2. If the key is not in _orden, _posbor keeps its previous value. It then
 * deletes the row as non-query task 1, whose successful completion reloads the list.
 */
public static String  _borr_registro() throws Exception{
int _i = 0;
// Posición que se seleccionará en la lista tras el borrado
{
final int step1 = 1;
final int limit1 = (int) (99);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
if (_orden[_i]==_codigo) {
if (_i==0) {
_posbor = (int) (0);
 }else {
_posbor = (int) (_i-1);
 };
 };
 }
};
_codbor = _codigo;
// The key is an int, so concatenating it into the statement keeps the text numeric.
_executeremotenonquery("DELETE From "+mostCurrent._main._gsnt+"Ga01 Where Clave = "+BA.NumberToString(_codigo),(int) (1));
return "";
}
/**
 * Sends one SELECT chosen by _nli: 0 reads the row with the current key, 1 the rows whose
 * description contains the text in the description box, 2 the rows with a larger key in ascending
 * order, and 3 the rows with a smaller key in descending order. In cases 2 and 3 the neighbour is
 * therefore row 0 of the result. _coddelete is stored as the task number that decides how
 * _sql1_querycomplete uses the rows.
 */
public static String  _busc_registro(int _coddelete,int _nli) throws Exception{
String _sq = "";
Object[] _args = null;
switch (_nli) {
case 0:
_sq = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ga01 Where Clave = "+BA.NumberToString(_codigo);
 break;
case 1:
_sq = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ga01 Where Descripcion Like ?";
// The search text is bound as a parameter with % on both sides, so "ax" matches "Taxi".
_args = new Object[]{"%"+mostCurrent._edi[(int) (1)].getText()+"%"};
 break;
case 2:
_sq = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ga01 Where Clave > "+BA.NumberToString(_codigo)+" Order by Clave";
 break;
case 3:
_sq = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ga01 Where Clave < "+BA.NumberToString(_codigo)+" Order by Clave Desc";
 break;
}
;
// Search mode disables the received switch; any lookup turns it back on.
mostCurrent._swi[(int) (2)]._setenabled(true);
if (_args == null) {
_executeremotequery(_sq,_coddelete);
 }else {
execRemoteQueryArgs(_sq,_args,_coddelete);
 };
return "";
}
public static String  _clearscrollview(ScrollViewWrapper _scv1) throws Exception{
int _i = 0;
{
final int step2 = -1;
final int limit2 = (int) (0);
// Removes children from the last index down, so removing one never shifts the index of a view
// still to be visited.
for (_i = (int) (_scv1.getPanel().getNumberOfViews()-1) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_scv1.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * Adds a row in two steps. With a non-zero key in the key box it first looks that key up as task
 * 4: no rows lets _inse_registro insert it, and a hit reports that the key exists. With key 0 it
 * asks for the highest key as task 5, and the completion inserts that key plus one, or key 1 when
 * the table is empty.
 */
public static String  _crea_registro() throws Exception{
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_codigo!=0) {
_busc_registro((int) (4),(int) (0));
 }else {
_executeremotequery("SELECT Clave FROM "+mostCurrent._main._gsnt+"Ga01 Order by Clave desc Limit 1",(int) (5));
 };
return "";
}
/**
 * Enter starts a description search only for the description box (tag 1), only in search mode, and
 * only when the box is not empty; the search runs as task 2.
 */
public static String  _edi_enterpressed() throws Exception{
EditTextWrapper _caja = null;
_caja = new EditTextWrapper();
_caja = (EditTextWrapper)(AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText)(Common.Sender(mostCurrent.activityBA))));
switch (BA.switchObjectToInt(_caja.getTag(),(Object)(1))) {
case 0:
if (_buscando) { 
if (mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_buscando = false;
_busc_registro((int) (2),(int) (1));
 };
 };
 break;
}
;
return "";
}
public static String  _edi_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _caja = null;
int _i = 0;
_caja = new EditTextWrapper();
_caja = (EditTextWrapper)(AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText)(Common.Sender(mostCurrent.activityBA))));
_i = (int) (BA.ObjectToNumber(_caja.getTag()));
// Only the description box (tag 1) has a character counter, so other boxes are ignored.
switch (BA.switchObjectToInt(_i,(Object)(1))) {
case 0:
mostCurrent._ascending[_i]._update(_old,_new);
 break;
}
;
return "";
}
/**
 * Runs one statement as a one-item batch with no parameters and reports to SQL1_NonQueryComplete.
 */
public static String  _executeremotenonquery(String _sq,int _opc) throws Exception{
// Guarda el número de tarea que se atenderá en SQL1_NonQueryComplete
mostCurrent._main._taskid = _opc;
// main._taskid is a single shared slot, so the completion handler sees whichever task number was
// stored last.
mostCurrent._main._sql1.AddNonQueryToBatch(_sq,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
public static String  _executeremotequery(String _sq,int _opc) throws Exception{
// Guarda el número de tarea que se atenderá en SQL1_QueryComplete
mostCurrent._main._taskid = _opc;
// Results arrive in SQL1_QueryComplete with the cursor.
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_sq,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
return "";
}
/**
 * Copies the values in order; they bind to the statement's ? placeholders by position.
 */
private static List argsToList(Object[] _args) {
List _lst = new List();
_lst.Initialize();
for (Object _o : _args) {
_lst.Add(_o);
}
return _lst;
}
/**
 * Parameterized variant used for the INSERT and the UPDATE; the array order must match the
 * placeholders.
 */
private static void execRemoteNonQueryArgs(String _sq,Object[] _args,int _opc) throws Exception{
mostCurrent._main._taskid = _opc;
mostCurrent._main._sql1.AddNonQueryToBatch(_sq,argsToList(_args));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
}
private static void execRemoteQueryArgs(String _sq,Object[] _args,int _opc) throws Exception{
mostCurrent._main._taskid = _opc;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_sq,argsToList(_args));
}
/**
 * With two panels, tapping the list panel expands it if it is collapsed and always collapses the
 * form panel. Tapping the form panel toggles the panel passed in and makes sure the list panel is
 * expanded. The tapped panel is identified by the tag of the event sender.
 */
public static String  _exppnls_click(expandablepanel _caja) throws Exception{
expandablepanel _h = null;
_h = new expandablepanel();
_h = (expandablepanel)(Common.Sender(mostCurrent.activityBA));
if (_h._tag==_ultpnls) {
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) { 
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
 };
 }else {
_caja._toggleheight();
if (_h._tag==_ultpnls-1) {
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) { 
mostCurrent._exppnls[_ultpnls]._expand();
 };
 };
 };
return "";
}
/**
 * Stacks each panel 1% of the screen below the previous one and sets the scroll content height to
 * the bottom of the last panel. For a collapsed form panel 80 px high on a 1000 px screen, the
 * list panel moves to 0 + 80 + 10 = 90.
 */
public static String  _exppnls_resize(expandablepanel _caja) throws Exception{
int _i = 0;
// Recoloca cada panel debajo del anterior
{
final int step3 = 1;
// The bound is the second-to-last index, because each step moves panel i + 1.
final int limit3 = (int) (mostCurrent._pnls.length-1-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
mostCurrent._pnls[(int) (_i+1)].setTop((int) (mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 }
};
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight()));
return "";
}
/**
 * Each list row is a single panel child of _panel0, added in row order, so child index p is row p;
 * the row's label lives inside that panel.
 */
public static PanelWrapper  _getview(int _p) throws Exception{
PanelWrapper _p2 = null;
_p2 = new PanelWrapper();
_p2 = (PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._panel0.GetView(_p).getObject())));
return _p2;
}
/**
 * Raised by initializeGlobals before activity_create. It allocates the view wrappers and resets
 * the static state, so values from an earlier instance do not carry over. The sizes fix the
 * limits: 100 list entries, 2 panels and 5 field slots.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._exppnls = new expandablepanel[(int) (2)];
{
int d0 = mostCurrent._exppnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._exppnls[i0] = new expandablepanel();
}
}
;
mostCurrent._pnls = new PanelWrapper[(int) (2)];
{
int d0 = mostCurrent._pnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnls[i0] = new PanelWrapper();
}
}
;
mostCurrent._titu = new LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._titu.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._titu[i0] = new LabelWrapper();
}
}
;
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = (int) (0);
_orden = new int[(int) (100)];
;
_nombre = new String[(int) (100)];
// Unloaded slots hold empty strings rather than null.
Arrays.fill(_nombre,"");
_orlista = new int[(int) (100)];
;
mostCurrent._panel0 = new PanelWrapper();
_codigo = (int) (0);
_codbor = (int) (0);
_nopro = "";
mostCurrent._lbl = new LabelWrapper[(int) (5)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
;
mostCurrent._edi = new EditTextWrapper[(int) (5)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
}
}
;
mostCurrent._ascending = new charcounter[(int) (2)];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new charcounter();
}
}
;
mostCurrent._swi = new switchview[(int) (5)];
{
int d0 = mostCurrent._swi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._swi[i0] = new switchview();
}
}
;
mostCurrent._nav = new ImageViewWrapper[(int) (2)];
{
int d0 = mostCurrent._nav.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._nav[i0] = new ImageViewWrapper();
}
}
;
_nreg = (int) (0);
_nuevo = false;
_posbor = (int) (0);
_buscando = false;
_items = "";
_ultpnls = (int) (0);
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
return "";
}
/**
 * Shows the key in the key box, then inserts the row as non-query task 2 with the key, the
 * description and the switch as 1 or 0, leaving Imagen empty. A key of 0 reopens a blank new-row
 * form instead of inserting.
 */
public static String  _inse_registro() throws Exception{
String _campos = "";
String _req1 = "";
int _recibi = 0;
// NumberFormat with at least one integer digit and up to three fraction digits; an int key shows
// without fractions.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat(_codigo,(int) (1),(int) (3))));
if (_codigo==0) {
_nuevo_click();
return "";
 };
_recibi = (int) (0);
if (mostCurrent._swi[(int) (2)]._getchecked()) { 
_recibi = (int) (1);};
_campos = _items+",Imagen";
_campos = "("+_campos+")";
String _desc = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim();
// The three placeholders take key, description and received in the order of _items; the empty
// string fills Imagen.
_req1 = "(?,?,?,'')";
_req1 = _req1+";";
_req1 = "INSERT INTO "+mostCurrent._main._gsnt+"Ga01 "+_campos+" VALUES "+_req1;
execRemoteNonQueryArgs(_req1,new Object[]{_codigo,_desc,_recibi},(int) (2));
return "";
}
/**
 * Resets all 100 slots and the row count, then asks for every row in key order as task 1.
 */
public static String  _leelista() throws Exception{
int _x = 0;
// Vacía las tablas y vuelve a leer todos los registros ordenados por clave
{
final int step1 = 1;
final int limit1 = (int) (99);
for (_x = (int) (0) ; (step1 > 0 && _x <= limit1) || (step1 < 0 && _x >= limit1); _x = ((int)(0 + _x + step1)) ) {
_orden[_x] = (int) (0);
_orlista[_x] = (int) (0);
_nombre[_x] = "";
 }
};
_nreg = (int) (0);
// Task 1 in _sql1_querycomplete refills the arrays, the form and the list.
_executeremotequery("SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ga01 Order by Clave",(int) (1));
return "";
}
/**
 * Rebuilds the visible list from _orden and _nombre, one row panel with a label per key, until the
 * first 0 key or 100 rows. It records each row's key in _orlista and then picks the highlighted
 * row: the row with the current key, else _posbor after a delete, else row 0. The chosen row's key
 * becomes _codigo.
 */
public static String  _listascrollview() throws Exception{
int _i = 0;
int _h = 0;
int _h2 = 0;
int _top = 0;
int _filas = 0;
PanelWrapper _pnlaux = null;
LabelWrapper _lbl = null;
_clearscrollview(mostCurrent._scvlista);
_h = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
// Row height is main._siphy times 5 dip, and rows are 1 dip apart.
_h2 = (int) (mostCurrent._main._siphy*Common.DipToCurrent((int) (5)));
_top = (int) (0);
_filas = (int) (0);
for (_i = 0; _i <= 99 && _orden[_i] != 0; _i++) {
_pnlaux = new PanelWrapper();
_pnlaux.Initialize(mostCurrent.activityBA,"ListaView");
// Both the row panel and its label raise ListaView events and carry the row number, so a tap on
// either reaches _listaview_click with the same tag.
_pnlaux.setTag((Object)(_filas));
_pnlaux.setColor(Colors.Transparent);
mostCurrent._panel0.AddView((View)(_pnlaux.getObject()),(int) (0),_top,mostCurrent._scvlista.getWidth(),_h2);
_lbl = new LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"ListaView");
_lbl.setTag((Object)(_filas));
_lbl.setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl.setText(BA.ObjectToCharSequence(_nombre[_i]));
_lbl.setTextSize((float) (_h));
_lbl.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_pnlaux.AddView((View)(_lbl.getObject()),(int) (0+Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (0),Common.PerXToCurrent((float) (83),mostCurrent.activityBA),_h2);
_top = _top+_h2+Common.DipToCurrent((int) (1));
_orlista[_filas] = _orden[_i];
_filas++;
// Because rows are added without gaps, the loop index equals the row number here.
if (_codigo==_orden[_i]) { 
_selectedrow = _i;};
}
// The content height leaves one extra row height below the last row.
mostCurrent._panel0.setHeight(_top+_h2+Common.DipToCurrent((int) (1)));
// A stale index past the end, for example 3 when only 3 rows remain, is dropped and row 0 is used
// instead.
if (_selectedrow+1>_filas) { 
_selectedrow = (int) (-1);};
// Tras un borrado se selecciona la fila anterior a la eliminada
if (_codbor!=0) { 
_selectedrow = _posbor;};
// Example: deleting the row at index 2 of four sets _posbor to 1, so after the reload row 1 is
// highlighted and its key becomes current.
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 }else {
_selectedrow = (int) (0);
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 };
mostCurrent._scvlista.setVisible(true);
// Once rows exist the key box is locked, so keys come from the existing data or from the
// highest-key query.
if (_nreg>0) { 
mostCurrent._edi[(int) (0)].setEnabled(false);};
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Ignored while a new row is being entered. The tapped row's tag gives its key through _orlista,
 * the highlight moves to that row, and the row is read again as task 2 to fill the form.
 */
public static String  _listaview_click() throws Exception{
ConcreteViewWrapper _lv = null;
int _i = 0;
if (_nuevo) { 
return "";};
_lv = new ConcreteViewWrapper();
_lv = (ConcreteViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(Common.Sender(mostCurrent.activityBA))));
_i = (int) (BA.ObjectToNumber(_lv.getTag()));
_codigo = _orlista[_i];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
 };
_selectedrow = _i;
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_busc_registro((int) (2),(int) (0));
return "";
}
public static String  _listaview_longclick() throws Exception{
if (_nuevo) { 
return "";};
_listaview_click();
// A long press also opens the form panel.
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Hides the keyboard and dispatches on the tapped item's title, which the menu listener passes as
 * the sender. Search mode changes three entries: Agregar and Eliminar leave search mode and reload
 * the current row, and Aceptar cambio runs the description search.
 */
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Buscar","Finalizar")) {
case 0:
if (!_buscando) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),true);
_nuevo_click();
 }else {
_buscando = false;
_busc_registro((int) (2),(int) (0));
 };
 break;
case 1:
if (!_buscando) { 
// Saving requires a description; without one, only a message appears.
if (mostCurrent._edi[(int) (1)].getText().length()==0) { 
Common.Msgbox(BA.ObjectToCharSequence("Indique una descripción para el nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),true);
// A new row or an empty table goes through _crea_registro; anything else updates the current key.
if (_nuevo || _nreg==0) { 
_crea_registro();
 }else {
_modi_registro();
 };
 };
 }else {
if (mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_buscando = false;
_busc_registro((int) (2),(int) (1));
 };
 };
 break;
case 2:
// On an empty table, Eliminar and Buscar do nothing.
if (_nreg==0) { 
return "";};
if (_buscando) { 
_buscando = false;
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 }else {
// Deletion is offered only for a saved row with a non-zero key, and runs only after a positive
// answer to the confirmation.
if ((!_nuevo || _nreg==0) && _codigo!=0) { 
switch (BA.switchObjectToInt(Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar "+mostCurrent._edi[(int) (1)].getText().toLowerCase().trim()+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(Bitmap)(Common.Null),mostCurrent.activityBA),DialogResponse.POSITIVE)) {
case 0:
_borr_registro();
 break;
}
;
 }else {
// Otherwise Eliminar acts as cancel: it leaves new-row mode if it is set and reloads the current
// row when there is one.
mostCurrent._edi[(int) (0)].setEnabled(false);
if (!_nuevo) { 
if (_nreg==0) { 
_nuevo_click();
 }else {
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 };
 }else {
_nuevono();
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 };
 };
 };
 break;
case 3:
if (_nreg==0) { 
return "";};
// Search mode reuses the new-row clearing and locks the key box and the switch; _nuevono then
// drops the new-row flag and label so the form is not treated as an unsaved row.
if (!_buscando) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),true);
_nuevo_click();
mostCurrent._edi[(int) (0)].setEnabled(false);
mostCurrent._edi[(int) (1)].setEnabled(true);
mostCurrent._swi[(int) (2)]._setenabled(false);
_buscando = true;
_nuevono();
mostCurrent._edi[(int) (1)].RequestFocus();
 };
 break;
case 4:
// Finalizar behaves like Back, including the confirmation while a new row is open.
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break;
}
;
return "";
}
/**
 * Updates the description and the received flag for the current key as non-query task 3, with all
 * values bound as parameters; key 0 sends nothing. The controls are reset to the edit state either
 * way.
 */
public static String  _modi_registro() throws Exception{
String _req1 = "";
int _recibi = 0;
_recibi = (int) (0);
if (mostCurrent._swi[(int) (2)]._getchecked()) { 
_recibi = (int) (1);};
if (_codigo!=0) { 
String _desc = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim();
_req1 = "Descripcion = ?,Recibi = ? Where Clave = ?";
execRemoteNonQueryArgs("UPDATE "+mostCurrent._main._gsnt+"Ga01 SET "+_req1,new Object[]{_desc,_recibi,_codigo},(int) (3));
 };
mostCurrent._edi[(int) (0)].setEnabled(false);
mostCurrent._edi[(int) (1)].setEnabled(true);
mostCurrent._swi[(int) (2)]._setenabled(true);
return "";
}
/**
 * Ignored on an empty table or while a new row is open. Tag 0 asks for the next smaller key and
 * tag 1 for the next larger, both as task 6. At either end the query returns no rows, and the
 * completion just reloads the current row.
 */
public static String  _nav_click() throws Exception{
ConcreteViewWrapper _img = null;
if (_nreg==0) { 
return "";};
if (_nuevo) { 
return "";};
_img = new ConcreteViewWrapper();
_img = (ConcreteViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(Common.Sender(mostCurrent.activityBA))));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_img.getTag(),(Object)(0),(Object)(1))) {
case 0:
// Registro anterior
_busc_registro((int) (6),(int) (3));
 break;
case 1:
// Registro siguiente
_busc_registro((int) (6),(int) (2));
 break;
}
;
return "";
}
/**
 * Switches the form to new-row mode: it marks the label, clears both boxes and the switch, enables
 * all three controls and opens the form panel. Because the key box is hidden and cleared here,
 * saving normally reaches _crea_registro with key 0 and takes the highest key plus one.
 */
public static String  _nuevo_click() throws Exception{
_nuevo = true;
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("¡¡NUEVO!!   Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.Yellow);
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._swi[(int) (2)]._setchecked(false);
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
mostCurrent._edi[(int) (1)].setEnabled(_nuevo);
mostCurrent._swi[(int) (2)]._setenabled(_nuevo);
mostCurrent._edi[(int) (1)].RequestFocus();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
public static String  _nuevono() throws Exception{
// Restituye la etiqueta al estado normal
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_nuevo = false;
return "";
}
/**
 * Creates label _ind and its control: an edit box for indices 0 and 1, tagged with the index that
 * the edi event handlers read, and a switch for index 2. The key row, index 0, is hidden.
 */
public static String  _preparalabel(int _ind) throws Exception{
mostCurrent._lbl[_ind].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_ind].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_ind].setColor(Colors.Transparent);
mostCurrent._lbl[_ind].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_ind].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_ind].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
switch (BA.switchObjectToInt(_ind,(Object)(0),(Object)(1),(Object)(2))) {
case 0:
case 1:
mostCurrent._edi[_ind].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_ind].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_ind].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._edi[_ind].setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
mostCurrent._edi[_ind].setTag((Object)(_ind));
mostCurrent._edi[_ind].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
 break;
case 2:
// The switch receives this activity's class through getObject.
mostCurrent._swi[_ind]._initialize(mostCurrent.activityBA,getObject(),"swi");
 break;
}
;
// El campo clave no se muestra
if (_ind==0) {
mostCurrent._lbl[_ind].setVisible(false);
mostCurrent._edi[_ind].setVisible(false);
 };
return "";
}
/**
 * Copies the cursor's current row into the form: the key, the description, and the switch, which
 * is turned on when the Recibi value passes the non-zero test. _codigo is then read back from the
 * key box. With _cualquiera true it also moves the list highlight to the first row whose key
 * matches; if none matches, _selectedrow keeps its previous value.
 */
public static String  _rellena(SQL.CursorWrapper _cursor1,boolean _cualquiera) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (2);
// The loop runs only for index 2, the received switch.
for (_i = (int) (2) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
mostCurrent._swi[_i]._setchecked(false);
 }
};
// Zero fraction digits, so the key shows as a whole number.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat(_cursor1.GetInt("Clave"),(int) (1),(int) (0))));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_cursor1.GetString("Descripcion").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim()));
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetInt("Recibi")))!=0) { 
mostCurrent._swi[(int) (2)]._setchecked(true);};
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
// Marca en la lista la fila del registro leído
if (_cualquiera) { 
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
{
final int step11 = 1;
final int limit11 = (int) (99);
for (_i = (int) (0) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
if (_orden[_i]==mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())) {
_selectedrow = _i;
break;
 };
 }
};
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
 };
return "";
}
/**
 * Fills panel _p. Panel 0 gets three label-and-control rows, each one and a half title heights
 * tall, starting one and a half title heights below the top. Panel 1 gets the list scroll view
 * under its title.
 */
public static String  _rellenapanel(int _p) throws Exception{
int _i = 0;
int _h = 0;
switch (_p) {
case 0:
mostCurrent._titu[_p].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (0xf0f6))+"  Datos"));
// Example: with an 80 px title the rows start at 120; the hidden key row and the description row
// both sit at 120, and the switch row at 240.
_h = (int) (1.5*mostCurrent._titu[_p].getHeight());
{
final int step4 = 1;
final int limit4 = (int) (2);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_preparalabel(_i);
switch (BA.switchObjectToInt(_i,(Object)(0),(Object)(1),(Object)(2))) {
case 0:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Clave:"));
 break;
case 1:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Descripción:"));
 break;
case 2:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Talón de firma:"));
 break;
}
;
mostCurrent._pnls[_p].AddView((View)(mostCurrent._lbl[_i].getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_h,Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (1.5*mostCurrent._titu[_p].getHeight()));
switch (BA.switchObjectToInt(_i,(Object)(0),(Object)(1),(Object)(2))) {
case 0:
mostCurrent._edi[_i].setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
mostCurrent._edi[_i].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
mostCurrent._pnls[_p].AddView((View)(mostCurrent._edi[_i].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_h,Common.PerXToCurrent((float) (9),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break;
case 1:
mostCurrent._edi[_i].setInputType(EditTextWrapper.INPUT_TYPE_TEXT);
mostCurrent._edi[_i].setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
mostCurrent._pnls[_p].AddView((View)(mostCurrent._edi[_i].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_h,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._edi[_i].setHint("nombre");
 break;
case 2:
mostCurrent._pnls[_p].AddView((View)(mostCurrent._swi[_i]._switch.getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_h,Common.DipToCurrent((int) (100)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._swi[_i]._settextoff("No");
mostCurrent._swi[_i]._settexton("Si");
 break;
}
;
// La fila de la clave está oculta y no ocupa espacio
if (_i!=0) { 
_h = (int) (_h+(1.5*mostCurrent._titu[_p].getHeight()));};
if (_i==1) {
// A character counter is attached to the description box with the value 30 and starts hidden.
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (30),"A","L","");
mostCurrent._ascending[_i]._setvisible(false);
 };
 }
};
 break;
case 1:
mostCurrent._titu[_p].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (0xf03a))+"  Lista"));
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list fills the panel below the title; the panel is still at its full 92% height at this
// point.
mostCurrent._pnls[_p].AddView((View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (mostCurrent._titu[_p].getTop()+mostCurrent._titu[_p].getHeight()),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._pnls[_p].getHeight()-mostCurrent._titu[_p].getHeight()));
mostCurrent._scvlista.BringToFront();
// No list row is highlighted until the first list is drawn.
_selectedrow = (int) (-1);
 break;
}
;
return "";
}
/**
 * Continues after an INSERT, UPDATE or DELETE, branching on main._taskid: 1 is delete, 2 insert
 * and 3 update. On success a delete reloads the list, while an insert or update also leaves
 * new-row mode and locks the key box before reloading. On failure each task shows a message; a
 * failed insert returns to the first key in the list, or to a blank new form when the list is
 * empty, and a failed update rereads the current row.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) { 
// Según la tarea fallida: 1 borrado, 2 alta, 3 modificación
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,3)) {
case 0:
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible eliminar de la tabla "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break;
case 1:
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
if (_orden[(int) (0)]!=0) { 
_codigo = _orden[(int) (0)];
_busc_registro((int) (2),(int) (0));
 }else {
_nuevo_click();
 };
 break;
case 2:
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar los cambios de "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_busc_registro((int) (2),(int) (0));
 break;
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,3)) {
case 0:
_leelista();
 break;
case 1:
case 2:
_nuevono();
// _nuevo is false after _nuevono, so this locks the key box.
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
_leelista();
 break;
}
;
 };
return "";
}
/**
 * Continues after a SELECT, branching on main._taskid and on whether any row came back. Task
 * numbers: 1 is the full list, 2 a lookup or search, 4 the check that a typed key is free, 5 the
 * highest key, and 6 the neighbour for navigation. A failed query goes to _sql1_responseerror,
 * which closes the screen.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor1) throws Exception{
int _i = 0;
int _x = 0;
boolean _modi = false;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
return "";
 };
// Empty result: task 1 means an empty table and opens a blank new form. Tasks 2 and 6 fall back to
// the current or first key, with a not-found message only for a search. Task 4 means the typed key
// is free, and task 5 means no rows exist, so the new key is 1.
if (_cursor1.getRowCount()<1) { 
// No se encontraron registros
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,6,4,5)) {
case 0:
_clearscrollview(mostCurrent._scvlista);
_nreg = (int) (0);
mostCurrent._exppnls[(int) (0)]._expand();
_nuevo_click();
 break;
case 1:
case 2:
if (mostCurrent._main._taskid==2) { 
Common.Msgbox(BA.ObjectToCharSequence("Atención: "+mostCurrent._edi[(int) (1)].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
if (_codigo==0) { 
_codigo = _orden[(int) (0)];};
_busc_registro((int) (2),(int) (0));
 break;
case 3:
_inse_registro();
 break;
case 4:
_codigo = (int) (1);
_inse_registro();
 break;
}
;
 }else {
// Non-empty result: task 1 loads the list, tasks 2, 4 and 6 show the first row, and task 5
// computes a new key.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,4,6,5)) {
case 0:
_modi = false;
// Last row index, so the inclusive loop visits every row.
_i = (int) (_cursor1.getRowCount()-1);
{
final int step31 = 1;
final int limit31 = _i;
for (_x = (int) (0) ; (step31 > 0 && _x <= limit31) || (step31 < 0 && _x >= limit31); _x = ((int)(0 + _x + step31)) ) {
// Solo caben 100 registros en la lista
if (_x<=99) { 
// Rows past index 99 are visited but neither stored nor counted.
_nreg = (int) (_nreg+1);
_cursor1.setPosition(_x);
_orden[_x] = _cursor1.GetInt("Clave");
_nombre[_x] = mostCurrent._s._left(mostCurrent.activityBA,_cursor1.GetString("Descripcion")+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim();
// Without a current key, the first row in key order becomes current and fills the form.
if (_codigo==0) { 
_codigo = _orden[_x];};
if (_codigo==_orden[_x]) { 
_rellena(_cursor1,false);
 };
// Una clave cero obliga a eliminar ese registro
if (_orden[_x]==0) { 
_modi = true;};
// After a delete, the row at _posbor also fills the form, and _rellena sets _codigo from it.
if (_codbor!=0 && _x==_posbor) { 
_rellena(_cursor1,false);};
 };
 }
};
// A row with key 0 is deleted before the list is drawn; that delete's completion runs _leelista
// again.
if (_modi) { 
_codigo = (int) (0);
_borr_registro();
 }else {
_listascrollview();
// Cleared after the rebuild so later list loads select by key again.
if (_codbor!=0) { 
_codbor = (int) (0);};
 };
 break;
case 1:
case 2:
case 3:
// Only row 0 is used; for navigation it holds the neighbouring key.
_cursor1.setPosition((int) (0));
// Al crear un registro, la clave indicada ya existe
if (mostCurrent._main._taskid==4) { 
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(false);
Common.Msgbox(BA.ObjectToCharSequence("Atención: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
// Fills the form and moves the list highlight to the row's key.
_rellena(_cursor1,true);
 break;
case 4:
_cursor1.setPosition((int) (0));
// La nueva clave es la mayor existente más uno
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetInt("Clave")))+1.0);
_inse_registro();
 break;
}
;
 };
return "";
}
/**
 * Shows the error and closes the screen on both paths. When the position returned for "no such
 * table:" is positive, the message reports a missing table and asks the user to contact the
 * distributor; any other error text is shown as it came.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _pos = 0;
String _tabla = "";
_pos = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pos>0) { 
_pos = _pos+16;
_tabla = mostCurrent._s._mid(mostCurrent.activityBA,_error,_pos,8);
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla+", "+mostCurrent._main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Pause and resume do nothing here; data is loaded only in activity_create and after each database
 * change.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}

/**
 * Posted by onResume once setup has finished; it unpauses and raises activity_resume only if its
 * activity is still the current one.
 */
private static class ResumeMessage implements Runnable {
	private final WeakReference<Activity> activity;
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
	public void run() {
		mgastos mc = mostCurrent;
		if (mc == null || mc != activity.get())
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mgastos) Resume **");
		if (mc != mostCurrent)
			return;
	    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
	}
}
/**
 * Collects items in order; they become Android menu entries in onCreateOptionsMenu.
 */
@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when an actionbarhomeclick sub exists and gives hooks a
	 * chance to take over, then adds each collected item with its icon. Items marked addToBar get
	 * setShowAsAction(1), MenuItem.SHOW_AS_ACTION_IF_ROOM. Each click raises the lower-cased event
	 * name plus "_click", which here is menu_click.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
					getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
		}
        // When a hook handles the menu, the collected items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 /**
  * The home button raises activity_actionbarhomeclick; other items go to the default handling,
  * since the collected items use their own click listeners.
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
     if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
     }
     else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Passes the item's title as the event sender, which is what _menu_click compares.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns this activity's class; _preparalabel hands it to the switch.
     */
    public static Class<?> getObject() {
		return mgastos.class;
	}
	/**
	 * Raises activity_keypress for key kc. A true or missing result consumes the key; a false
	 * result closes the activity for Back and leaves other keys unhandled.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
				return true;
			}
			else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    /**
     * When activity_keypress exists, Back on API 18 and later is posted to the handler and
     * consumed at once, so the sub runs after the key event has returned; other keys, and Back on
     * older versions, are handled inline.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			if (new HandleKeyDelayed().runDirectly(keyCode))
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Forwards key-up to activity_keyup when that sub exists; a true or missing result consumes
     * the key.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Keeps the newest intent as the activity's intent before notifying hooks.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Skips instances that never finished setup or are no longer current. It dismisses open
     * message boxes and raises activity_pause with whether the activity is finishing; unless
     * dontPause is set, it also marks the process paused and clears mostCurrent. A non-finishing
     * instance is remembered in previousOne so the next onCreate can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (mgastos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mgastos) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Drops previousOne so a later onCreate does not try to finish this instance.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this the current instance; during first creation activityBA is still null, so no
     * ResumeMessage is posted and afterFirstLayout raises the resume event itself.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Forwards the result to processBA and then to hooks, which receive only the request and
     * result codes.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Runs _globals through the event system.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once per permission, with the permission's name and whether
     * its result is 0, PackageManager.PERMISSION_GRANTED; each event is raised through the
     * cross-thread path.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			if (grantResults[i] == 0)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);			
		}
		
	}
}
