/*
 * Runs the client maintenance screen: a form with the nine client columns in one expandable panel
 * and a scrollable list of all clients in a second panel, both backed by the remote SQL connection
 * held in main._sql1. Every database call is asynchronous. The caller stores a task id in
 * main._taskid, and SQL1_QueryComplete or SQL1_NonQueryComplete branches on that id to take the
 * next step, for example key check, then insert, then list reload. Screen state lives in static
 * fields (_codigo, _nuevo, _buscando and the 1000-slot arrays) shared by all handlers. On start,
 * onCreate waits for layout, afterFirstLayout runs _globals and then _activity_create, and that
 * ends by loading the list.
 */
package tienda5.ast;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class mclientes extends Activity implements B4AActivity{
	/**
	 * The instance currently on screen; onCreate and onResume set it, and onPause clears it unless
	 * dontPause is set. Every static handler below reaches views and the activity BA through it,
	 * so they must only run while it is non-null.
	 */
	public static mclientes mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a size, so that afterFirstLayout runs at most
	 * once per onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed to
	 * activity_create as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * One BA per process, created by the first onCreate and reused by later instances, so event
	 * subs are loaded only once.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Points to an instance that was paused without finishing, so that a later onCreate can finish
     * it and avoid two live copies of this screen.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;

    @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// A null processBA means this is the first creation in the process. The per-process BA is
		// built here and the device density is stored for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.mclientes");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (mclientes).");
				previous.finish();
			}
		}
        // Events are held as paused until afterFirstLayout has built the activity BA and raised
        // activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any activity BA of an earlier instance is dropped here; afterFirstLayout installs the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The layout poll is posted here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, true))
		    BA.handler.postDelayed(waitForLayout, 5);
	}

	// Polls until the layout has a size, then finishes creating the activity.
	static class WaitForLayout implements Runnable {
		public void run() {
			// Later posts after the first completed layout, or with no current instance, do
			// nothing.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means Android has not measured the layout yet, so the check is posted
			// again after 5 ms until it has a size.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size is copied into the layout params so that percentage-based
			// placement in activity_create works from fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	private void afterFirstLayout() {
        // A stale instance whose layout finished after a newer one became current must not build
        // the UI.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.mclientes");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from 0 for every new activity BA.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.mclientes", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must exist before the activity globals event runs _globals, which in
        // turn must run before activity_create uses the arrays it allocates.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (mclientes) Create, isFirst = " + isFirst + " **");
        // activity_create builds the whole UI and starts the first list query through _leelista.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced this instance; resume is raised only if it
		// is still the current one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mclientes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called through reflection so that the menu items added during activity_create
				// are shown in the action bar on API 11 and above.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects the items added during create; onCreateOptionsMenu turns them into real menu
	 * entries later.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an ActionBarHomeClick handler exists, so taps
            // on it reach onOptionsItemSelected.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were added means no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem item : menuItems) {
			android.view.MenuItem menuItem = menu.add(item.title);
			if (item.drawable != null)
				menuItem.setIcon(item.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are shown as action-bar icons; the value 1 passed to
                    // setShowAsAction is the platform's show-if-room flag.
                    if (item.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each entry raises <eventname>_click with the item title as sender; here every entry
			// uses "Menu", so all of them reach _menu_click.
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // android.R.id.home is the action-bar home button; it raises activity_actionbarhomeclick
        // instead of the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only if a matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}

	public static Class<?> getObject() {
		return mclientes.class;
	}

    /**
     * True while the form holds an unsaved new record; list taps and navigation arrows are ignored
     * in this mode.
     */
    public static boolean _nuevo = false;
/**
 * True while the form is in search mode, where Add, Accept and Delete from the menu change
 * meaning.
 */
public static boolean _buscando = false;
/**
 * Comma-separated column list used by every SELECT and by the INSERT; its order must match the
 * value order built in _inse_registro.
 */
public static String _items = "";
/**
 * Number of rows loaded into _orden by the last list query; 0 means the table is empty.
 */
public static int _nreg = 0;
/**
 * Key (Cliente) of the record shown in the form; 0 means no record is selected.
 */
public static int _codigo = 0;
/**
 * Key being deleted; non-zero only between _borr_registro and the completion of the next list
 * reload.
 */
public static int _codbor = 0;
public static String _nopro = "";
/**
 * List row to select after a delete: the row above the deleted one, or 0 when the first row is
 * deleted.
 */
public static int _posbor = 0;
/**
 * Client names in key order, one per list row, filled by the list query.
 */
public static String[] _nombre = null;
/**
 * Client keys in list order; the first 0 marks the end of loaded data.
 */
public static int[] _orden = null;
/**
 * Key for each visible list row, indexed by the row tag set in _listascrollview.
 */
public static int[] _orlista = null;
/**
 * Index of the highlighted list row, or -1 when none is highlighted.
 */
public static int _selectedrow = 0;
/**
 * Index of the last expandable panel; it is set to 1 in activity_create, giving panel 0 for the
 * form and panel 1 for the list.
 */
public static int _ultpnls = 0;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public tienda5.ast.expandablepanel[] _exppnls = null;
public anywheresoftware.b4a.objects.PanelWrapper[] _pnls = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _titu = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.EditTextWrapper[] _edi = null;
public anywheresoftware.b4a.objects.ImageViewWrapper[] _nav = null;
public tienda5.ast.slspinner _spi = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ve = null;
public anywheresoftware.b4a.objects.IME _ime1 = null;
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
 * Builds the screen: the gradients, the action-bar menu, a horizontal scroll view holding two
 * stacked expandable panels, the form and list inside them, and finally the first list query.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xmlbuilder = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bmpdraw = null;
int _i = 0;
int _px = 0;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bmp = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bmpd = null;
_xmlbuilder = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_bmpdraw = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// _ve highlights the selected list row, _tr (transparent) clears a highlight, and _ne paints the
// panel titles; the colour components come from main.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1 ,mostCurrent._main._cg1 ,mostCurrent._main._cb1 ),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 ,mostCurrent._main._ng1 ,mostCurrent._main._nb1 ),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
_nreg = (int) (0);
mostCurrent._ime1.Initialize("IME1");
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini ,mostCurrent._main._foini ).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Clientes"));
// The screen title text is kept in _nopro for use in the delete and not-found messages.
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(anywheresoftware.b4a.objects.StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de la casa"));
_bmp = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xmlbuilder.GetDrawable("ic_plus_one_white_24dp")));
// Each item uses the event prefix "Menu", and _menu_click tells them apart by title text, so a
// title renamed here must also be renamed in its switch.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_bmp.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bmp = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xmlbuilder.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_bmp.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bmp = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xmlbuilder.GetDrawable("ic_search_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",_bmp.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bmp = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xmlbuilder.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_bmp.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bmp = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xmlbuilder.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bmp.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._sv.Initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._sv.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Column order here: Cliente, Dni, Nombre, Domicilio, CodPostal, Poblacion, Telefono, NivPrecio,
// eMail; it matches _edi indexes 0 to 8.
_items = "Cliente,Dni,Nombre,Domicilio,CodPostal,Poblacion,Telefono,NivPrecio,eMail";
// The loop below runs from 0 to _ultpnls inclusive, so it builds the two panels that the size-2
// arrays in _globals hold.
_ultpnls = (int) (1);
{
final int step = 1;
final int limit = _ultpnls;
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA,"expPnls","mClientes");
mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
// Each panel is placed at the running offset _px with 92% of the screen height; _px starts at 0.
mostCurrent._sv.getPanel().AddView((android.view.View)(mostCurrent._pnls[_i].getObject()),(int) (0),_px,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
// The next panel starts 91% of the screen height lower, for example at 910 px on a 1000 px screen,
// before _exppnls_resize restacks the panels.
_px = (int) (_px+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (90),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._pnls[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._titu[_i].Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu[_i].setTag((Object)(_i));
mostCurrent._titu[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._titu[_i].setTypeface((android.graphics.Typeface)(mostCurrent._main._mifuente.getObject()));
mostCurrent._titu[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 ,mostCurrent._main._ng1 ,mostCurrent._main._nb1 ));
mostCurrent._titu[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1 ,mostCurrent._main._cg1 ,mostCurrent._main._cb1 ));
mostCurrent._titu[_i].setTextSize((float) (mostCurrent._main._fzglo *mostCurrent._main._textsizeratio ));
mostCurrent._titu[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._titu[_i].setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._titu[_i].getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// Only the form panel gets the previous and next arrows, placed at 84% and 92% of the width in the
// title bar; tags 0 and 1 drive _nav_click.
if (_i==0) { 
mostCurrent._nav[(int) (0)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (0)].setTag((Object)(0));
_bmpd = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xmlbuilder.GetDrawable("ic_skip_previous_white_24dp")));
_bmpd.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._nav[(int) (0)].SetBackgroundImageNew((android.graphics.Bitmap)(_bmpd.getBitmap()));
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._nav[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._nav[(int) (1)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (1)].setTag((Object)(1));
_bmpd = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xmlbuilder.GetDrawable("ic_skip_next_white_24dp")));
_bmpd.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._nav[(int) (1)].SetBackgroundImageNew((android.graphics.Bitmap)(_bmpd.getBitmap()));
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._nav[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (92),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 };
// Fills the panel body before its heights are set and it is collapsed.
_rellenapanel(_i);
mostCurrent._exppnls[_i]._setspeed((long) (5),(int) (15));
// Expanded and collapsed heights are 92% and 8% of the screen height, so a collapsed panel shows
// only its 8%-high title bar.
mostCurrent._exppnls[_i]._maxheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (92),mostCurrent.activityBA);
mostCurrent._exppnls[_i]._minheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
// The tag equals the panel index, which _exppnls_click compares with _ultpnls.
mostCurrent._exppnls[_i]._tag = _i;
mostCurrent._exppnls[_i]._collapse();
 }
};
// Starts the asynchronous list load; the form is filled when task 1 completes.
_leelista();
return "";
}
/**
 * Back closes the screen; while a new record is being entered, a confirmation dialog runs first
 * and only a positive answer closes it.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar la creación del nuevo registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._activity.Finish();
 };
 }else {
mostCurrent._activity.Finish();
 };
 };
// True only for Back, so HandleKeyDelayed treats Back as handled here and lets other keys reach
// the default handling.
return _keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK;
}
/**
 * Finds the list position of _codigo, records the row to select afterwards in _posbor, and starts
 * the pending-credit check that decides whether the delete may proceed.
 */
public static String  _borr_registro() throws Exception{
int _i = 0;
{
final int step = 1;
final int limit = (int) (999);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
// Each matching slot updates _posbor, so the last match wins. Deleting the row at index 3 gives
// _posbor 2; deleting the row at index 0 gives 0.
if (_orden[_i]==_codigo) { 
if (_i==0) { 
_posbor = (int) (0);
 }else {
_posbor = (int) (_i-1);
 };
 };
 }
};
// _codbor keeps the key after _codigo moves on, for both the credit check and the DELETE.
_codbor = _codigo;
_verificaborrado();
return "";
}
/**
 * Deletes the client stored in _codbor as nonquery task 1; on success the list is reloaded.
 */
public static String  _borrarcliente() throws Exception{
_executeremotenonquery("DELETE From "+mostCurrent._main._gsnt +"Cl01 Where Cliente = "+BA.NumberToString(_codbor),(int) (1));
return "";
}
/**
 * Builds a SELECT by method: 0 is an exact key, 1 a search, 2 the keys above _codigo in ascending
 * order, 3 the keys below in descending order. The query runs under the given task id, and the
 * completion handler reads only the first row.
 */
public static String  _busc_registro(int _taskid,int _metodo) throws Exception{
String _sql = "";
_sql = "";
switch (_metodo) {
case 0:
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt +"Cl01 Where Cliente = "+BA.NumberToString(_codigo);
 break;
case 1:
// The search uses the first non-empty field in the order document, name, phone, with a LIKE match
// on any substring; single quotes are doubled to keep the text inside the SQL literal.
if (mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt +"Cl01 Where Dni Like '%"+mostCurrent._edi[(int) (1)].getText().replace("'","''")+"%'";
 }else if(mostCurrent._edi[(int) (2)].getText().length()!=0) { 
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt +"Cl01 Where Nombre Like '%"+mostCurrent._edi[(int) (2)].getText().replace("'","''")+"%'";
 }else if(mostCurrent._edi[(int) (6)].getText().length()!=0) { 
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt +"Cl01 Where Telefono Like '%"+mostCurrent._edi[(int) (6)].getText().replace("'","''")+"%'";
 };
 break;
case 2:
// With _codigo 10 and keys 8, 11 and 15, the first row returned is 11, the next record.
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt +"Cl01 Where Cliente > "+BA.NumberToString(_codigo)+" Order by Cliente";
 break;
case 3:
// The descending order makes the first row the nearest lower key, for example 8 when _codigo is
// 10.
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt +"Cl01 Where Cliente < "+BA.NumberToString(_codigo)+" Order by Cliente Desc";
 break;
}
;
// A search with all three fields empty leaves _sql empty, and no query is sent.
if ((_sql).equals("") == false) { 
_executeremotequery(_sql,_taskid);
 };
return "";
}
/**
 * Removes every child of the scroll view's inner panel; an empty panel gives _cnt -1, and the loop
 * does nothing.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _v) throws Exception{
int _cnt = 0;
int _i = 0;
_cnt = 0;
_cnt = (int) (_v.getPanel().getNumberOfViews()-1);
{
final int step = -1;
final int limit = (int) (0);
_i = _cnt ;
// Removal runs from the last index down, so earlier indexes stay valid as views are removed.
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step)) ) {
_v.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * Starts saving a new record. A non-zero key typed in field 0 is first checked for existence as
 * task 4; otherwise the highest key is fetched as task 5 so the next key can be derived.
 */
public static String  _crea_registro() throws Exception{
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_codigo!=0) { 
_busc_registro((int) (4),(int) (0));
 }else {
_executeremotequery("SELECT Cliente FROM "+mostCurrent._main._gsnt +"Cl01 Order by Cliente desc Limit 1",(int) (5));
 };
return "";
}
/**
 * Enter in the document, name or phone field (tags 1, 2, 6) runs the search while search mode is
 * on and at least one of them holds text.
 */
public static String  _edi_enterpressed() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _edi = null;
_edi = new anywheresoftware.b4a.objects.EditTextWrapper();
_edi = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if (_edi.getTag().equals((Object)(1)) || _edi.getTag().equals((Object)(2)) || _edi.getTag().equals((Object)(6))) { 
if (_buscando) { 
if (mostCurrent._edi[(int) (1)].getText().length()!=0 || mostCurrent._edi[(int) (2)].getText().length()!=0 || mostCurrent._edi[(int) (6)].getText().length()!=0) { 
// Search mode is cleared before the query so that its result is handled as a normal lookup.
_buscando = anywheresoftware.b4a.keywords.Common.False;
_busc_registro((int) (2),(int) (1));
 };
 };
 };
return "";
}
/**
 * Sends one statement as an asynchronous batch; completion arrives in SQL1_NonQueryComplete, which
 * reads the task id stored in main._taskid.
 */
public static String  _executeremotenonquery(String _query,int _taskid) throws Exception{
// main._taskid holds a single value, so a new request replaces the id of any request still
// pending.
mostCurrent._main._taskid =_taskid;
mostCurrent._main._sql1.AddNonQueryToBatch(_query,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Runs a query asynchronously; SQL1_QueryComplete receives the cursor and decides what to do from
 * main._taskid.
 */
public static String  _executeremotequery(String _query,int _taskid) throws Exception{
mostCurrent._main._taskid =_taskid;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Coordinates the two panels so that the list is usually open: tapping the list title collapses
 * the form and opens the list, and tapping the form title toggles the form and reopens a collapsed
 * list.
 */
public static String  _exppnls_click(tienda5.ast.expandablepanel _e) throws Exception{
tienda5.ast.expandablepanel _es = null;
_es = new tienda5.ast.expandablepanel();
_es = (tienda5.ast.expandablepanel)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// _es is the panel that raised the event and _e is its argument; only the sender's tag is
// compared.
if (_es._tag ==_ultpnls) { 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._exppnls[_ultpnls]._isexpanded())) { 
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
 };
 }else {
_e._toggleheight();
if (_es._tag ==_ultpnls-1 && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._exppnls[_ultpnls]._isexpanded())) { 
mostCurrent._exppnls[_ultpnls]._expand();
 };
 };
return "";
}
public static String  _exppnls_resize(tienda5.ast.expandablepanel _e) throws Exception{
int _i = 0;
{
final int step = 1;
final int limit = (int) (mostCurrent._pnls.length-1-1);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step)) ) {
// Each panel's top is set to the bottom of the one above plus 1% of the screen height; with two
// panels only the list moves.
mostCurrent._pnls[(int) (_i+1)].setTop((int) (mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 }
};
// The scroll content height ends at the bottom of the last panel, so scrolling reaches it but goes
// no further.
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight()));
return "";
}
/**
 * Returns the row panel at the given position inside the list's inner panel; _listascrollview adds
 * one row panel per client, so a position equals a list index.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _position) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(mostCurrent._panel0.GetView(_position).getObject()));
if (true) return _p;
return null;
}
/**
 * Resets all screen state for a new activity instance: view wrappers, the 1000-slot key and name
 * arrays, flags and counters. It runs before activity_create, so every static value starts over
 * even though the fields outlive the activity.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._exppnls = new tienda5.ast.expandablepanel[(int) (2)];
{
int count = mostCurrent._exppnls.length;
for (int index = 0;index < count;index++) {
mostCurrent._exppnls[index] = new tienda5.ast.expandablepanel();
}
}
;
mostCurrent._pnls = new anywheresoftware.b4a.objects.PanelWrapper[(int) (2)];
{
int count = mostCurrent._pnls.length;
for (int index = 0;index < count;index++) {
mostCurrent._pnls[index] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper[(int) (2)];
{
int count = mostCurrent._titu.length;
for (int index = 0;index < count;index++) {
mostCurrent._titu[index] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._sv = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_selectedrow = (int) (0);
// The list holds at most 1000 clients; the loaders stop at index 999.
_orden = new int[(int) (1000)];
;
_nombre = new String[(int) (1000)];
Arrays.fill(_nombre,"");
_orlista = new int[(int) (1000)];
;
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
_codigo = (int) (0);
_codbor = (int) (0);
_nopro = "";
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (10)];
{
int count = mostCurrent._lbl.length;
for (int index = 0;index < count;index++) {
mostCurrent._lbl[index] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._edi = new anywheresoftware.b4a.objects.EditTextWrapper[(int) (10)];
{
int count = mostCurrent._edi.length;
for (int index = 0;index < count;index++) {
mostCurrent._edi[index] = new anywheresoftware.b4a.objects.EditTextWrapper();
}
}
;
mostCurrent._nav = new anywheresoftware.b4a.objects.ImageViewWrapper[(int) (2)];
{
int count = mostCurrent._nav.length;
for (int index = 0;index < count;index++) {
mostCurrent._nav[index] = new anywheresoftware.b4a.objects.ImageViewWrapper();
}
}
;
mostCurrent._spi = new tienda5.ast.slspinner();
_nreg = (int) (0);
_nuevo = anywheresoftware.b4a.keywords.Common.False;
_posbor = (int) (0);
_buscando = anywheresoftware.b4a.keywords.Common.False;
_items = "";
_ultpnls = (int) (0);
mostCurrent._tr = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ve = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ime1 = new anywheresoftware.b4a.objects.IME();
return "";
}
/**
 * Inserts the form as a new client with key _codigo. A key of 0 only resets the form for a new
 * entry; otherwise an INSERT over the _items columns is sent as nonquery task 2.
 */
public static String  _inse_registro() throws Exception{
String _campos = "";
String _valores = "";
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_codigo,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
// Field 0 is filled with the key before this check, so the saved key is the one shown.
if (_codigo==0) { 
_nuevo_click();
if (true) return "";
 };
// The spinner index is copied into hidden field 7 because the INSERT reads NivPrecio from that
// field.
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(mostCurrent._spi._getselectedindex()));
_campos = "("+_items+")";
// Values follow the _items order. Text fields go through s._left with the column widths 15, 30,
// 40, 30, 15 and 50, are trimmed, and have single quotes doubled; CodPostal and NivPrecio are
// written as numbers.
_valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()))+",'"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim().replace("'","''")+"','"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (2)].getText().trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim().replace("'","''")+"','"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText().trim()+s._space(mostCurrent.activityBA,(int) (40)),(long) (40)).trim().replace("'","''")+"'";
_valores = _valores+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText()))+",'"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText().trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim().replace("'","''")+"','"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (6)].getText().trim()+s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim().replace("'","''")+"'";
_valores = _valores+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText()))+",'"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (8)].getText().trim()+s._space(mostCurrent.activityBA,(int) (50)),(long) (50)).trim().replace("'","''")+"')";
_valores = _valores+";";
_valores = "INSERT INTO "+mostCurrent._main._gsnt +"Cl01 "+_campos+" VALUES "+_valores;
_executeremotenonquery(_valores,(int) (2));
return "";
}
/**
 * Clears all 1000 slots of the three list arrays, resets the row count, and requests every client
 * ordered by key as task 1; the completion handler refills the arrays.
 */
public static String  _leelista() throws Exception{
int _i = 0;
{
final int step = 1;
final int limit = (int) (999);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
_orden[_i] = (int) (0);
_orlista[_i] = (int) (0);
_nombre[_i] = "";
 }
};
_nreg = (int) (0);
_executeremotequery("SELECT "+_items+" FROM "+mostCurrent._main._gsnt +"Cl01 Order by Cliente",(int) (1));
return "";
}
/**
 * Rebuilds the client list from _orden and _nombre, one row panel with a label per client, then
 * picks and highlights the row to select and loads its key into _codigo.
 */
public static String  _listascrollview() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pl = null;
int _tl = 0;
int _hp = 0;
int _hi = 0;
int _c1 = 0;
anywheresoftware.b4a.objects.LabelWrapper _mylab = null;
int _i = 0;
_clearscrollview(mostCurrent._scvlista);
// _hi (text size) and _hp (row height, main._siphy times 5 dip) come from values in main.
_hi = (int) (mostCurrent._main._fzglo *mostCurrent._main._textsizeratio );
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_hp = (int) (mostCurrent._main._siphy *anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_tl = 0;
_c1 = 0;
{
final int step = 1;
final int limit = (int) (999);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
// The first 0 in _orden ends the loop, so a table with a real key 0 shows only the rows before it.
if (_orden[_i]==0) { 
if (true) break;};
_pl = new anywheresoftware.b4a.objects.PanelWrapper();
_pl.Initialize(mostCurrent.activityBA,"ListaView");
_pl.setTag((Object)(_c1));
_pl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_pl.getObject()),(int) (0),_tl,mostCurrent._scvlista.getWidth(),_hp);
_mylab = new anywheresoftware.b4a.objects.LabelWrapper();
_mylab.Initialize(mostCurrent.activityBA,"ListaView");
_mylab.setTag((Object)(_c1));
_mylab.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 ,mostCurrent._main._bg1 ,mostCurrent._main._bb1 ));
_mylab.setText(BA.ObjectToCharSequence(_nombre[_i]));
_mylab.setTextSize((float) (_hi));
_mylab.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_pl.AddView((android.view.View)(_mylab.getObject()),0+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (83),mostCurrent.activityBA),_hp);
_tl = (int) (_tl+_hp+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// _c1 equals _i here, because the loop stops at the first empty slot, so _orlista mirrors the
// loaded part of _orden.
_orlista[_c1] = _orden[_i];
_c1 = (int) (_c1+1);
// The row whose key equals the current _codigo becomes the selected row.
if (_codigo==_orden[_i]) { 
_selectedrow = _i;
 };
 }
};
// One extra row height is added so that the last row is not flush with the bottom edge.
_tl = (int) (_tl+_hp+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_tl);
// A stored selection beyond the rows now loaded is dropped; for example, index 5 with 5 rows
// becomes -1.
if (_selectedrow+1>_c1) { 
_selectedrow = (int) (-1);};
// After a delete, the row above the deleted one is selected instead of any key match.
if (_codbor!=0) { 
_selectedrow = _posbor;};
// With no valid selection, the first row is highlighted and its key becomes current, so _codigo
// always ends up matching a highlighted row.
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 }else {
_selectedrow = (int) (0);
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 };
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
// With records present, the key field stays disabled because keys are assigned in _crea_registro.
if (_nreg>0) { 
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);};
mostCurrent._exppnls[(int) (0)]._expand();
// When main asks for a client to be created and none has been returned yet, the form opens
// directly in new-record mode.
if (mostCurrent._main._creacli && mostCurrent._main._nuevocli ==0) { 
_nuevo_click();};
return "";
}
/**
 * Moves the highlight to the tapped row and loads that client as task 2; taps are ignored while a
 * new record is being entered.
 */
public static String  _listaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _index = 0;
if (_nuevo) { 
if (true) return "";};
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_v = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The row tag, set when the row is built, indexes _orlista to give the client's key.
_index = (int) (BA.ObjectToNumber(_v.getTag()));
_codigo = _orlista[_index];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
 };
_selectedrow = _index;
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_busc_registro((int) (2),(int) (0));
return "";
}
/**
 * Same as a tap, but also opens the form panel.
 */
public static String  _listaview_longclick() throws Exception{
if (_nuevo) { 
if (true) return "";};
_listaview_click();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Handles the five action-bar entries, which are told apart by the title text passed as sender.
 * Each action depends on _buscando and _nuevo: Add, Accept and Delete either act on the record or
 * end search mode.
 */
public static String  _menu_click() throws Exception{
int _i = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),(Object)("Agregar"),(Object)("Aceptar cambio"),(Object)("Eliminar"),(Object)("Buscar"),(Object)("Finalizar"))) {
case 0:
// Outside search mode Add opens a blank form; in search mode it cancels the search and reloads the
// current client.
if (_buscando==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),anywheresoftware.b4a.keywords.Common.True);
_nuevo_click();
 }else {
_buscando = anywheresoftware.b4a.keywords.Common.False;
_busc_registro((int) (2),(int) (0));
 };
 break;
case 1:
if (_buscando==anywheresoftware.b4a.keywords.Common.False) { 
// A record without a name is never saved.
if (mostCurrent._edi[(int) (2)].getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique un nombre para el nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
if (true) return "";
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),anywheresoftware.b4a.keywords.Common.True);
// A record in new mode, or the first record of an empty table, is created; otherwise the current
// one is updated.
if (_nuevo || _nreg==0) { 
_crea_registro();
 }else {
_modi_registro();
 };
 }else {
// In search mode Accept runs the search, but only when the name or the document holds text; Enter
// also accepts the phone field.
if (mostCurrent._edi[(int) (2)].getText().length()!=0 || mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_buscando = anywheresoftware.b4a.keywords.Common.False;
_busc_registro((int) (2),(int) (1));
 };
 };
 break;
case 2:
// With an empty table, Delete does nothing.
if (_nreg==0) { 
if (true) return "";};
// In search mode Delete works as cancel: it leaves search mode and reloads the current client.
if (_buscando==anywheresoftware.b4a.keywords.Common.True) { 
_buscando = anywheresoftware.b4a.keywords.Common.False;
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
if (true) return "";
 };
// A saved record with a key is deleted only after confirmation, and _borr_registro still checks
// for pending credits before the actual DELETE.
if (_nuevo==anywheresoftware.b4a.keywords.Common.False && _codigo!=0) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar "+mostCurrent._edi[(int) (2)].getText().toLowerCase().trim()+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro();
 };
 }else {
// With no saved record to delete, Delete cancels the edit: the key field is locked, and either a
// new form is opened for an empty table or the current client is reloaded.
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_nuevo==anywheresoftware.b4a.keywords.Common.False) { 
if (_nreg==0) { 
_nuevo_click();}
else if(_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 }else {
// Leaves new-record mode before reloading the client that was current before it.
_nuevono();
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 };
 };
 break;
case 3:
if (_nreg==0) { 
if (true) return "";};
// Search mode is entered only once; repeated taps while searching do nothing.
if (_buscando==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),anywheresoftware.b4a.keywords.Common.True);
// clears the fields before searching
_nuevo_click();
{
final int step = 1;
final int limit = (int) (8);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
mostCurrent._edi[_i].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }
};
// Only document, name and phone accept input during a search, matching the three criteria
// _busc_registro uses.
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (6)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spi._setenabled(anywheresoftware.b4a.keywords.Common.True);
_buscando = anywheresoftware.b4a.keywords.Common.True;
// _nuevo_click set new-record mode to clear the form; this returns the flag to false so the search
// is not taken for a new record.
_nuevono();
mostCurrent._edi[(int) (1)].RequestFocus();
 };
 break;
case 4:
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break;
}
;
return "";
}
/**
 * Saves the form over the record with key _codigo as nonquery task 3, using the same column widths
 * and quoting as the INSERT. Then it locks the key field and unlocks fields 1 to 8 whether or not
 * an update was sent.
 */
public static String  _modi_registro() throws Exception{
String _valores = "";
int _i = 0;
if (_codigo!=0) { 
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(mostCurrent._spi._getselectedindex()));
_valores = "Dni = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim().replace("'","''")+"',Nombre = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (2)].getText().trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim().replace("'","''")+"'";
_valores = _valores+",Domicilio = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText().trim()+s._space(mostCurrent.activityBA,(int) (40)),(long) (40)).trim().replace("'","''")+"',CodPostal = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText()));
_valores = _valores+",Poblacion = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText().trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim().replace("'","''")+"',Telefono = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (6)].getText().trim()+s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim().replace("'","''")+"'";
_valores = _valores+",NivPrecio = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText()))+",eMail = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (8)].getText().trim()+s._space(mostCurrent.activityBA,(int) (50)),(long) (50)).trim().replace("'","''")+"'";
_valores = _valores+" Where Cliente = "+BA.NumberToString(_codigo);
_valores = "UPDATE "+mostCurrent._main._gsnt +"Cl01 SET "+_valores;
_executeremotenonquery(_valores,(int) (3));
 };
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
{
final int step = 1;
final int limit = (int) (8);
_i = (int) (1) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
mostCurrent._edi[_i].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }
};
return "";
}
/**
 * Handles the previous and next arrows by querying the nearest lower or higher key as task 6; they
 * do nothing with an empty table or during new-record entry.
 */
public static String  _nav_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _b = null;
if (_nreg==0) { 
if (true) return "";};
if (_nuevo==anywheresoftware.b4a.keywords.Common.True) { 
if (true) return "";};
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_b = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_b = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// Tag 0 is the previous arrow (method 3, nearest lower key) and tag 1 the next arrow (method 2,
// nearest higher key).
switch (BA.switchObjectToInt(_b.getTag(),(Object)(0),(Object)(1))) {
case 0:
_busc_registro((int) (6),(int) (3));
 break;
case 1:
_busc_registro((int) (6),(int) (2));
 break;
}
;
return "";
}
/**
 * Switches the form into new-record mode: it marks the document label in yellow, resets the price
 * level to Standard, and clears and enables every field, including the hidden key field.
 */
public static String  _nuevo_click() throws Exception{
int _i = 0;
_nuevo = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("¡¡NUEVO!!   Documento:"));
mostCurrent._lbl[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
mostCurrent._spi._setselectedindex((int) (0));
{
final int step = 1;
final int limit = (int) (8);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
mostCurrent._edi[_i].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[_i].setEnabled(_nuevo);
 }
};
mostCurrent._spi._setenabled(_nuevo);
mostCurrent._edi[(int) (1)].RequestFocus();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Leaves new-record mode and restores the normal document label; the field contents are left as
 * they are.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("Documento:"));
mostCurrent._lbl[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 ,mostCurrent._main._bg1 ,mostCurrent._main._bb1 ));
_nuevo = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Creates and styles the label and edit pair for form row _b; the edit's tag is the row index,
 * which _edi_enterpressed reads.
 */
public static String  _preparalabel(int _b) throws Exception{
mostCurrent._lbl[_b].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_b].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_b].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_b].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 ,mostCurrent._main._bg1 ,mostCurrent._main._bb1 ));
mostCurrent._lbl[_b].setTextSize((float) (mostCurrent._main._fzglo *mostCurrent._main._textsizeratio ));
mostCurrent._lbl[_b].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._edi[_b].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_b].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_b].setTextSize((float) (mostCurrent._main._fzglo *mostCurrent._main._textsizeratio ));
mostCurrent._edi[_b].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._edi[_b].setTag((Object)(_b));
mostCurrent._edi[_b].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 ,mostCurrent._main._bg1 ,mostCurrent._main._bb1 ));
// Row 7 shows the spinner instead of its edit box; the hidden edit still carries the chosen index
// as text for INSERT and UPDATE.
if (_b==7) { 
mostCurrent._spi._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_b].setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
// Row 0 (the key) is hidden completely; its edit still holds the key for the other handlers.
if (_b==0) { 
mostCurrent._lbl[_b].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[_b].setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Copies the cursor's current row into the form, makes its key current, and enables fields 1 to 8.
 * With _selectrow set, it also moves the list highlight to the row holding that key.
 */
public static String  _rellena(anywheresoftware.b4a.sql.SQL.CursorWrapper _readcursor,boolean _selectrow) throws Exception{
int _i = 0;
{
final int step = 1;
final int limit = (int) (8);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
mostCurrent._edi[_i].setText(BA.ObjectToCharSequence(""));
 }
};
// Fields are cleared first so that a failed column read leaves no text from the previous client.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_readcursor.GetLong("Cliente").longValue(),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_readcursor.GetString("Dni").trim()+s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim()));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_readcursor.GetString("Nombre").trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim()));
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_readcursor.GetString("Domicilio").trim()+s._space(mostCurrent.activityBA,(int) (40)),(long) (40)).trim()));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_readcursor.GetInt("CodPostal"),(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_readcursor.GetString("Poblacion").trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim()));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_readcursor.GetString("Telefono").trim()+s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim()));
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(s._val(mostCurrent.activityBA,_readcursor.GetString("NivPrecio").trim())));
mostCurrent._edi[(int) (8)].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_readcursor.GetString("eMail").trim()+s._space(mostCurrent.activityBA,(int) (50)),(long) (50)).trim()));
// The spinner is set from the NivPrecio value just stored in field 7.
mostCurrent._spi._setselectedindex((int) (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText())));
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
{
final int step = 1;
final int limit = (int) (8);
_i = (int) (1) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
mostCurrent._edi[_i].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }
};
mostCurrent._spi._setenabled(anywheresoftware.b4a.keywords.Common.True);
if (_selectrow==anywheresoftware.b4a.keywords.Common.True) { 
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
 };
{
// The lookup covers list indexes 0 to 99 only. When the key is not among them, _selectedrow keeps
// its previous value and that row is highlighted again.
final int step = 1;
final int limit = (int) (99);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
if (_orden[_i]==s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())) { 
_selectedrow = _i;
break;}
 ;
 }
};
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
 };
return "";
}
/**
 * Fills panel _p. Panel 0 gets the nine label and input rows (edit boxes plus the price-level
 * spinner); panel 1 gets the scrollable client list placed under its title bar.
 */
public static String  _rellenapanel(int _p) throws Exception{
int _paddingbajo = 0;
int _i = 0;
switch (_p) {
case 0:
mostCurrent._titu[_p].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,(int) (61686))+"  Datos"));
_paddingbajo = 0;
// Rows are stacked 1.2 title heights apart, starting one step below the top so that the title bar
// stays clear.
_paddingbajo = (int) (1.2*mostCurrent._titu[_p].getHeight());
{
final int step = 1;
final int limit = (int) (8);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
_preparalabel(_i);
switch (_i) {
case 0:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Clave:"));
 break;
case 1:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Documento:"));
 break;
case 2:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Nombre:"));
 break;
case 3:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Domicilio:"));
 break;
case 4:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Código Postal:"));
 break;
case 5:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Población:"));
 break;
case 6:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Telefono:"));
 break;
case 7:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Nivel de precio:"));
 break;
case 8:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("e_Mail:"));
 break;
}
;
mostCurrent._pnls[_p].AddView((android.view.View)(mostCurrent._lbl[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_paddingbajo,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (1.2*mostCurrent._titu[_p].getHeight()));
switch (_i) {
case 0:
case 4:
mostCurrent._edi[_i].setInputType(mostCurrent._edi[_i].INPUT_TYPE_NUMBERS);
mostCurrent._edi[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._pnls[_p].AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_paddingbajo,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break;
case 1:
case 6:
mostCurrent._edi[_i].setInputType(mostCurrent._edi[_i].INPUT_TYPE_TEXT);
mostCurrent._edi[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._pnls[_p].AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_paddingbajo,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break;
case 2:
case 3:
case 5:
case 8:
mostCurrent._edi[_i].setInputType(mostCurrent._edi[_i].INPUT_TYPE_TEXT);
mostCurrent._edi[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._pnls[_p].AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_paddingbajo,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break;
case 7:
mostCurrent._spi._setup(mostCurrent._activity,mostCurrent._pnls[_p],anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_paddingbajo,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spi._settextsize((float) (mostCurrent._main._fzglo *mostCurrent._main._textsizeratio ));
mostCurrent._spi._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 ,mostCurrent._main._bg1 ,mostCurrent._main._bb1 ));
mostCurrent._spi._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spi._add("Standard");
mostCurrent._spi._add("Nivel 1");
mostCurrent._spi._add("Nivel 2");
mostCurrent._spi._add("Nivel 3");
mostCurrent._spi._add("Nivel 4");
mostCurrent._spi._settag(0);
 break;
}
;
// The offset does not advance after row 0, so row 1 takes the same slot as the hidden key row.
// With an 80 px title, rows 0 and 1 sit at 96 px and row 2 at 192 px.
if (_i!=0) { 
_paddingbajo = (int) (_paddingbajo+1.2*mostCurrent._titu[_p].getHeight());};
switch (_i) {
case 1:
mostCurrent._edi[_i].setHint("documento");
 break;
case 2:
mostCurrent._edi[_i].setHint("nombre");
 break;
case 3:
mostCurrent._edi[_i].setHint("domicilio");
 break;
case 4:
mostCurrent._edi[_i].setHint("postal");
 break;
case 5:
mostCurrent._edi[_i].setHint("población");
 break;
case 6:
mostCurrent._edi[_i].setHint("telefono");
 break;
case 8:
mostCurrent._edi[_i].setHint("e_mail");
 break;
}
;
 }
};
 break;
case 1:
mostCurrent._titu[_p].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,(int) (61498))+"  Lista"));
// The inner panel starts 500 high; _listascrollview sets its real height after adding rows.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list fills the panel below the title bar, 80% of the screen wide and indented by 10%.
mostCurrent._pnls[_p].AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (mostCurrent._titu[_p].getTop()+mostCurrent._titu[_p].getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._pnls[_p].getHeight()-mostCurrent._titu[_p].getHeight()));
mostCurrent._scvlista.BringToFront();
// No row is highlighted until the first list load picks one.
_selectedrow = (int) (-1);
 break;
}
;
return "";
}
/**
 * Keeps hidden field 7 in step with the spinner, because INSERT and UPDATE read the price level
 * from that field.
 */
public static String  _spi_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(_position));
return "";
}
/**
 * Finishes a delete, insert or update, choosing what to show next from main._taskid. Failures show
 * a message and restore a consistent form; successes reload the list.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// task ids: 1 = delete, 2 = insert, 3 = update
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid ,(Object)(1),(Object)(2),(Object)(3))) {
case 0:
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible eliminar de la tabla "+mostCurrent._edi[(int) (2)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break;
case 1:
_nuevono();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
// After a failed insert, the first listed client is shown if the list has one; otherwise the form
// opens blank for another attempt.
if (_orden[(int) (0)]!=0) { 
_codigo = _orden[(int) (0)];
_busc_registro((int) (2),(int) (0));
 }else {
_nuevo_click();
 };
 break;
case 2:
_nuevono();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar los cambios de "+mostCurrent._edi[(int) (2)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_busc_registro((int) (2),(int) (0));
 break;
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid ,(Object)(1),(Object)(2),(Object)(3))) {
case 0:
_leelista();
 break;
case 1:
case 2:
// When main asked for a client to be created, the saved key is handed back in main._nuevocli; a
// non-zero value there also stops _listascrollview from reopening a new form.
if (mostCurrent._main._creacli ) { 
mostCurrent._main._nuevocli =_codigo;};
_nuevono();
// _nuevono has just set _nuevo to false, so the key field is disabled.
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
mostCurrent._spi._setenabled(anywheresoftware.b4a.keywords.Common.True);
_leelista();
 break;
}
;
 };
return "";
}
/**
 * Continues the chain of asynchronous steps according to main._taskid: 1 list load, 2 lookup or
 * search, 4 key-exists check, 5 highest key, 6 previous or next, 7 pending-credit check. An empty
 * result and a non-empty result lead to different next steps.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _r = 0;
int _borrado = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
// A failed query shows the error and closes the screen.
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
}else {
if (_cursor.getRowCount()<1) { 
// Empty result: an empty table opens a blank form; a missing lookup or an end-of-list arrow
// reloads the current client; a free key (4) or an empty table (5, key 1) lets the insert proceed;
// no pending credits (7) lets the delete proceed.
switch (BA.switchObjectToInt(mostCurrent._main._taskid ,(Object)(1),(Object)(2),(Object)(6),(Object)(4),(Object)(5),(Object)(7))) {
case 0:
_clearscrollview(mostCurrent._scvlista);
_nreg = (int) (0);
mostCurrent._exppnls[(int) (0)]._expand();
_nuevo_click();
 break;
case 1:
case 2:
// Only a failed lookup or search (task 2) reports not found; an arrow at the end of the list
// reloads the current client silently.
if (mostCurrent._main._taskid ==2) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: "+BA.ObjectToString((mostCurrent._edi[(int) (1)].getText().length()!=0 ? (Object)(mostCurrent._edi[(int) (1)].getText().trim()) : (Object)(mostCurrent._edi[(int) (2)].getText().trim())))+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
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
case 5:
_borrarcliente();
 break;
}
;
 }else {
// The value order here differs from the empty-result switch above (4 and 6 change places), so the
// case numbers do not mean the same tasks in both switches.
switch (BA.switchObjectToInt(mostCurrent._main._taskid ,(Object)(1),(Object)(2),(Object)(4),(Object)(6),(Object)(5),(Object)(7))) {
case 0:
_borrado = (int) (0);
{
final int step = 1;
final int limit = (int) (_cursor.getRowCount()-1);
_r = (int) (0) ;
for (;(step > 0 && _r <= limit) || (step < 0 && _r >= limit) ;_r = ((int)(0 + _r + step))  ) {
// Rows beyond index 999 are skipped because the arrays hold 1000 slots.
if (_r<=999) { 
_nreg = (int) (_nreg+1);
_cursor.setPosition(_r);
_orden[_r] = _cursor.GetInt("Cliente");
_nombre[_r] = s._left(mostCurrent.activityBA,_cursor.GetString("Nombre").trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim();
// With no current client, the first row's key becomes current, and that row fills the form.
if (_codigo==0) { 
_codigo = _orden[_r];};
if (_codigo==_orden[_r]) { 
_rellena(_cursor,anywheresoftware.b4a.keywords.Common.False);};
// A row with key 0 sets _borrado, which below starts the delete path for key 0 instead of showing
// the list.
if (_orden[_r]==0) { 
_borrado = (int) (1);};
// After a delete, the form shows the row at _posbor, the row above the deleted one.
if ((_codbor!=0) && (_r==_posbor)) { 
_rellena(_cursor,anywheresoftware.b4a.keywords.Common.False);};
 };
 }
};
// With _codigo at 0, _borr_registro sets _codbor to 0, so the credit check and then the DELETE
// target the row whose key is 0.
if (_borrado==1) { 
_codigo = (int) (0);
_borr_registro();
 }else {
_listascrollview();
// The delete sequence ends here; keeping _codbor would keep overriding the selection in later list
// builds.
if (_codbor!=0) { 
_codbor = (int) (0);};
 };
 break;
case 1:
case 2:
case 3:
_cursor.setPosition((int) (0));
// Task 4 returned a row, so the typed key is already in use: the new record is abandoned and the
// existing client is shown with a message.
if (mostCurrent._main._taskid ==4) { 
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
_rellena(_cursor,anywheresoftware.b4a.keywords.Common.True);
 break;
case 4:
_cursor.setPosition((int) (0));
// One is added to the highest Cliente, read through s._val, to form the new key before the insert.
_codigo = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Cliente")))+1.0);
_inse_registro();
 break;
// Any row from task 7 means the client still has credits in state 'P', so the delete is refused.
case 5:
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No es posible eliminar a "+mostCurrent._edi[(int) (2)].getText().trim()+" de la BD, tiene créditos pendientes de liquidar."),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break;
}
;
 };
 };
return "";
}
/**
 * Shows any query error and finishes the activity. A missing-table error gets its own message
 * naming the table.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _pos = 0;
String _tabla = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_pos = 0;
_tabla = "";
// A result above 0 means the text contains "no such table:"; the table name is then taken with
// s._mid, 8 characters starting past that marker.
_pos = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pos>0) { 
_tabla = s._mid(mostCurrent.activityBA,_error,(int) (_pos+16),(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla+", "+mostCurrent._main._nprogram+" no puede continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Checks table Cr01 for credits of client _codbor in state 'P' as task 7; SQL1_QueryComplete
 * deletes the client only when no row comes back.
 */
public static String  _verificaborrado() throws Exception{
String _sel = "";
_sel = " Where Cliente = "+BA.NumberToString(_codbor)+" and Estado = 'P' ";
_executeremotequery("SELECT Cliente,Estado From "+mostCurrent._main._gsnt +"Cr01 "+_sel,(int) (7));
return "";
}

/**
 * Raises activity_resume after onResume, but only if the same instance is still current when the
 * posted message runs.
 */
private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			mclientes mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mclientes) Resume **");
		    // setActivityPaused may lead to code that replaces the current instance, so the check
		    // is repeated before the event is raised.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
		}
	}

/**
 * Routes a menu tap to the <event>_click sub, passing the item title as sender; _menu_click
 * switches on that title.
 */
private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

/**
 * Sends a key to activity_keypress. A true or null result consumes the key; an unhandled Back
 * finishes the activity.
 */
private class HandleKeyDelayed implements Runnable {
    int keyCode;

    @Override
    public void run() {
        runDirectly(keyCode);
    }

    public boolean runDirectly(int keyCode) {
        Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
        if (res == null || res == true) {
             return true;
        }
        else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

}
    /**
     * Whether the keypress and keyup subs exist is looked up on first use and cached, since the
     * subs do not change while the activity runs.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // Back on API 18 and above is posted to the handler and reported as handled at once,
            // so activity_keypress runs after onKeyDown has returned.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                    android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.keyCode = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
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
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // dontPause keeps the activity counted as running: the pause event is still raised, but
        // the paused flag and mostCurrent are left unchanged.
        if (!dontPause)
            BA.LogInfo("** Activity (mclientes) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mclientes) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An activity paused without finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Raises the globals event, which runs _globals to reset this screen's state.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// A grant result of 0 is PackageManager.PERMISSION_GRANTED, so each permission is
			// reported with a true or false flag.
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
        
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Calls initializeProcessGlobals on the package's main class through reflection; any failure is
 * rethrown unchecked and stops activity creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

/**
 * Pause and resume need no work on this screen; the subs only answer the raised events.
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
}
