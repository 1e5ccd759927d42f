/*
 * Lets the user list, view, add, edit, search and delete the records of the table named by
 * main._gsnt followed by Ta01, shown as a "Datos" form panel above a "Lista" panel inside a
 * horizontal scroll view. The lifecycle methods at the top pass Android callbacks to processBA as
 * named events, which reach the underscore methods below, such as _activity_create, _menu_click
 * and _sql1_querycomplete. Every database call goes through _executeremotequery or
 * _executeremotenonquery, which store a task id in main._taskid. The two completion handlers
 * switch on that id to pick the next step, so reads and writes form chains, for example create,
 * then key check, then insert, then list reload. State shared between steps lives in static
 * fields: the current key _codigo, the list arrays, and the _nuevo and _buscando mode flags.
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
import android.view.WindowManager;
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
 * Activity shell that forwards Android lifecycle, menu and key callbacks to processBA and
 * activityBA. The static underscore methods further down reach the live views through mostCurrent.
 */
public class mcobros extends Activity implements B4AActivity{
	/**
	 * Instance currently in front. It is set by onCreate and onResume and cleared by onPause
	 * unless dontPause is set; every static handler dereferences it, so handlers must only run
	 * while an instance is current.
	 */
	public static mcobros mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout. onCreate resets it for each new
	 * instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised; afterFirstLayout
	 * clears it right after that event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Instance that was paused without finishing. The next onCreate finishes it, so at most one
     * copy of this screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Lazily cached answer to whether an activity_keypress handler exists, so the lookup runs only
     * once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	/**
	 * Runs the process-wide initializer of the package's "main" class by reflection. Any failure
	 * is rethrown unchecked, which stops the activity setup.
	 */
	public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;

        // processBA is static, so it is built only once per process; its device scale is set from
        // the display density at the same time.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.mcobros");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mcobros).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout clears the flag, after the create event has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The weak link to the activity BA is dropped here and set again in afterFirstLayout, once
        // the new activityBA exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so WaitForLayout does its work again for this instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is scheduled here only when startFromActivity returns true; the first
        // run is 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}

	// Polls until the layout has a size, then finishes the activity setup.
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			// Stops when setup has already happened or when no instance is current, for example
			// after onPause cleared mostCurrent.
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;

			// A width of 0 means the layout is not measured yet, so the check is posted again
			// every 5 ms until it is.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured size, so later percentage-based sizes use
			// this size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	private void afterFirstLayout() {
        // Only the instance still in front is set up; a stale poll for a replaced instance does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.mcobros");

        // Views are numbered from 0 again for this activity.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.mcobros", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must be set before initializeGlobals, and initializeGlobals (which runs
        // _globals and builds every wrapper) must run before activity_create uses those wrappers.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (mcobros) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because the create handler runs in between, and a pause during it can
		// clear mostCurrent; in that case no resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mcobros) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt by reflection so the items added during
        // activity_create appear.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Items are only collected here; onCreateOptionsMenu turns them into real menu entries.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is turned on only when an activity_actionbarhomeclick
            // handler exists.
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
        if (menuItems == null)
			return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // An addToBar item is shown in the action bar (show-as-action value 1, "if
                    // room"); _activity_create adds all five items this way.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The listener raises the lower-cased event name plus "_click"; items added with event
            // "Menu" therefore reach _menu_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here; other items use their own click listeners.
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
       // The event is raised only when a handler exists, so no lookup result is needed otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The item title is passed as the event sender, which is how _menu_click tells the
			// items apart.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

    public static Class<?> getObject() {
		return mcobros.class;
	}

    /**
     * Returns true when the key was consumed, or null to mean "let the default handling run";
     * onKeyDown checks for that null.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // From API 18 on, Back is consumed at once and its handler runs on a later message
            // instead of inside the key callback.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // For other keys, or earlier APIs, the handler runs now, and a false result falls
                // through to the default handling.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
		return null;
	}

    private class HandleKeyDelayed implements Runnable {
    	int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
            // A null or true result means the handler consumed the key. _activity_keypress returns
            // true for Back and false for every other key.
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A non-null result from the handler decides the return value; otherwise the default key
        // handling runs.
        Boolean res = onKeyDownHandler(keyCode, event);
        if (res != null)
            return res;
		return super.onKeyDown(keyCode, event);
	}

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // Same rule as the key-down path: a null or true result consumes the key-up.
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}

    @Override
	public void onPause() {
		super.onPause();
        // Nothing to report before afterFirstLayout has created _activity, or for an instance that
        // is no longer in front.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // With dontPause set, the pause event is still raised, but the instance stays current and
        // is not marked paused.
        if (!dontPause)
            BA.LogInfo("** Activity (mcobros) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mcobros) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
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
        Msgbox.isDismissing = false;
        // activityBA is null before the first layout; in that case afterFirstLayout raises the
        // first resume itself, so only later resumes are posted here.
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}

    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            // Runs later on the handler, so it checks again that the same instance is still
            // current before unpausing and raising activity_resume.
            mcobros current = mostCurrent;
            if (current == null || current != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mcobros) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// processBA receives the activity result first; the hook only gets the two codes, not the
		// data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

	private static void initializeGlobals() {
        // Raises the globals event, which runs _globals.
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission is reported as its own event; a grant result of 0 (granted) becomes
        // true. For example, two permissions with results 0 and -1 give (name1, true) and then
        // (name2, false).
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

public Common __c = null;
public StdActionBar _toolbar = null;
/**
 * The two collapsible panels: index 0 holds the Datos form and index 1 holds the Lista.
 */
public expandablepanel[] _exppnls = null;
public PanelWrapper[] _pnls = null;
public LabelWrapper[] _titu = null;
public HorizontalScrollViewWrapper _sv = null;
public ScrollViewWrapper _scvlista = null;
public PanelWrapper _panel0 = null;
/**
 * Index of the highlighted list row, or -1 when none is highlighted.
 */
public static int _selectedrow = 0;
/**
 * Keys of the listed records in key order, at most 100; the first 0 marks the end of the list.
 */
public static int[] _orden = null;
public static String[] _nombre = null;
/**
 * Maps a row index shown on screen to its record key; row panels carry that index as their tag.
 */
public static int[] _orlista = null;
/**
 * Key of the record shown in the form, or 0 when none is chosen yet.
 */
public static int _codigo = 0;
/**
 * Non-zero only between a delete and the next list redraw; it holds the deleted key and makes the
 * redraw select _posbor.
 */
public static int _codbor = 0;
public static String _nopro = "";
public LabelWrapper[] _lbl = null;
public EditTextWrapper[] _edi = null;
public charcounter[] _ascending = null;
public switchview[] _swi = null;
public ImageViewWrapper[] _nav = null;
/**
 * Number of records read by the last list query; 0 means the table is empty.
 */
public static int _nreg = 0;
public static boolean _nuevo = false;
public static int _posbor = 0;
public static boolean _buscando = false;
/**
 * Column list used in every SELECT and as the first part of the INSERT column list.
 */
public static String _items = "";
/**
 * Index of the last panel in _exppnls.
 */
public static int _ultpnls = 0;
/**
 * Transparent background, used to clear a row highlight.
 */
public GradientDrawable _tr = null;
public GradientDrawable _ne = null;
/**
 * Gradient used for the highlighted row; _ne is used for the panel titles.
 */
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
public mgastos _mgastos = null;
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

public static String  _activity_create(boolean _firsttime) throws Exception{
// Builds the screen: colors, title and toolbar, five menu items that all raise "Menu", then two
// panels stacked in the scroll view, and finally starts the list query.
XmlLayoutBuilder _bui = new XmlLayoutBuilder();
BitmapDrawable _bd = new BitmapDrawable();
int _atop = 0;
mostCurrent._ime1.Initialize("IME1");
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(main._cr1,main._cg1,main._cb1),Colors.RGB(50,50,50)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.RGB(50,50,50)});
_nreg = 0;
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini,main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Tarjetas"));
// _nopro keeps the title text for messages such as "ya existe en la tabla de tarjetas".
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y medios de cobros"));
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable)(_bui.GetDrawable("ic_plus_one_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_bd.getBitmap(),true);
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable)(_bui.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_bd.getBitmap(),true);
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable)(_bui.GetDrawable("ic_search_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",_bd.getBitmap(),true);
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable)(_bui.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_bd.getBitmap(),true);
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable)(_bui.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bd.getBitmap(),true);
// The scroll view and its panel are as wide as the screen; the panels are added to its inner
// panel.
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent(100f,mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((View)(mostCurrent._sv.getObject()),0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
_items = "Clave,Tipo,Descripcion,Operacion,AbrCajon,Comision";
_ultpnls = 1;
// Running top of the next panel. Panel 0 is placed at 0 and panel 1 at 91% of the screen height
// (90% plus a 1% gap), each 92% tall, so panel 1 starts just above the bottom of panel 0.
_atop = 0;
{
final int limit = _ultpnls;
for (int _i = 0;_i <= limit ;_i++) {
// Both panels use event prefix "expPnls", so their clicks and resizes reach _exppnls_click and
// _exppnls_resize.
mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA,"expPnls","mCobros");
mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
mostCurrent._sv.getPanel().AddView((View)(mostCurrent._pnls[_i].getObject()),0,_atop,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(92f,mostCurrent.activityBA));
_atop = _atop+Common.PerYToCurrent(90f,mostCurrent.activityBA)+Common.PerYToCurrent(1f,mostCurrent.activityBA);
mostCurrent._pnls[_i].setColor(Colors.Transparent);
mostCurrent._titu[_i].Initialize(mostCurrent.activityBA,"titu");
// The title tag is the panel index.
mostCurrent._titu[_i].setTag((Object)(_i));
mostCurrent._titu[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._titu[_i].setTypeface(main._mifuente.getObject());
mostCurrent._titu[_i].setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._titu[_i].setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
mostCurrent._titu[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._titu[_i].setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu[_i].setBackground(mostCurrent._ne.getObject());
mostCurrent._pnls[_i].AddView((View)(mostCurrent._titu[_i].getObject()),0,0,Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(8f,mostCurrent.activityBA));
// Only the Datos panel gets the previous and next buttons; their tags 0 and 1 are what _nav_click
// switches on.
if (_i==0) {
mostCurrent._nav[0].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[0].setTag((Object)(0));
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable)(_bui.GetDrawable("ic_skip_previous_white_24dp")));
_bd.setGravity(Gravity.CENTER);
mostCurrent._nav[0].SetBackgroundImageNew(_bd.getBitmap());
mostCurrent._pnls[_i].AddView((View)(mostCurrent._nav[0].getObject()),Common.PerXToCurrent(84f,mostCurrent.activityBA),0,Common.PerXToCurrent(8f,mostCurrent.activityBA),Common.PerYToCurrent(8f,mostCurrent.activityBA));
mostCurrent._nav[1].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[1].setTag((Object)(1));
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable)(_bui.GetDrawable("ic_skip_next_white_24dp")));
_bd.setGravity(Gravity.CENTER);
mostCurrent._nav[1].SetBackgroundImageNew(_bd.getBitmap());
mostCurrent._pnls[_i].AddView((View)(mostCurrent._nav[1].getObject()),Common.PerXToCurrent(92f,mostCurrent.activityBA),0,Common.PerXToCurrent(8f,mostCurrent.activityBA),Common.PerYToCurrent(8f,mostCurrent.activityBA));
}
// Fills the panel content before the collapsed and expanded heights are set, so that the content
// exists when _collapse runs.
_rellenapanel(_i);
mostCurrent._exppnls[_i]._setspeed((long) (5),15);
// Expanded a panel is 92% of the screen tall; collapsed it shows only its 8% title.
mostCurrent._exppnls[_i]._maxheight = Common.PerYToCurrent(92f,mostCurrent.activityBA);
mostCurrent._exppnls[_i]._minheight = Common.PerYToCurrent(8f,mostCurrent.activityBA);
mostCurrent._exppnls[_i]._tag = _i;
mostCurrent._exppnls[_i]._collapse();
}
}
// Cleared before the list query so no earlier image selection carries over.
main._selima = "";
_leelista();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// The Back key, and Finalizar through _menu_click, end up here. With an unsaved new record the
// user must confirm before the screen closes; the result true tells the key code the key was
// consumed.
if (_keycode==KeyCodes.KEYCODE_BACK) {
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) {
int _valor = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?"),BA.ObjectToCharSequence(main._ximes[2]),main._ximes[3],"",main._ximes[4],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_valor==DialogResponse.POSITIVE) {
mostCurrent._activity.Finish();
}
}else {
mostCurrent._activity.Finish();
}
return true;
}
return false;
}
public static String  _borr_registro() throws Exception{
// Finds the key in the list and remembers the row that should be selected after the delete: the
// row above it, or row 0 for the first row. For example, with keys 3, 5, 8, deleting 8 gives
// _posbor 1 and deleting 3 gives 0.
for (int _i = 0;_i <= 99 ;_i++) {
if (_orden[_i]==_codigo) {
if (_i==0) {
_posbor = 0;
}else {
_posbor = _i-1;
}
}
}
// Kept so the following list reload knows a delete just happened; _sql1_querycomplete resets it
// after the redraw.
_codbor = _codigo;
// Task 1; on success _sql1_nonquerycomplete reloads the list.
_executeremotenonquery("DELETE From "+main._gsnt+"Ta01 Where Clave = "+BA.NumberToString(_codigo),1);
return "";
}
public static String  _busc_registro(int _taskdentro,int _cual) throws Exception{
String _sqlbus = "";
// _cual selects the query: 0 exact key, 1 description containing the typed text, 2 the next higher
// key, 3 the next lower key. Cases 2 and 3 return the neighbour first through their ORDER BY.
switch (_cual) {
case 0:
_sqlbus = "SELECT "+_items+" FROM "+main._gsnt+"Ta01 Where Clave = "+BA.NumberToString(_codigo);
 break;
case 1:
// Single quotes in the typed text are doubled so the text stays inside the SQL string literal.
_sqlbus = "SELECT "+_items+" FROM "+main._gsnt+"Ta01 Where Descripcion Like '%"+mostCurrent._edi[1].getText().replace("'","''")+"%'";
 break;
case 2:
_sqlbus = "SELECT "+_items+" FROM "+main._gsnt+"Ta01 Where Clave > "+BA.NumberToString(_codigo)+" Order by Clave";
 break;
case 3:
_sqlbus = "SELECT "+_items+" FROM "+main._gsnt+"Ta01 Where Clave < "+BA.NumberToString(_codigo)+" Order by Clave Desc";
 break;
}
// Search mode disables the switch and commission field, so any lookup enables them again.
mostCurrent._swi[2]._setenabled(true);
mostCurrent._edi[3].setEnabled(true);
_executeremotequery(_sqlbus,_taskdentro);
return "";
}
public static String  _clearscrollview(ScrollViewWrapper _cual) throws Exception{
// Views are removed from the last to the first so the indexes of the remaining views do not shift
// during the loop.
for (int _i = _cual.getPanel().getNumberOfViews()-1;_i >= 0 ;_i--) {
_cual.getPanel().GetView(_i).RemoveView();
}
return "";
}
public static String  _crea_registro() throws Exception{
// A typed key is first checked for existence (task 4); with no key, the highest key is fetched
// (task 5). Either result leads to _inse_registro in _sql1_querycomplete.
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()));
if (_codigo!=0) {
_busc_registro(4,0);
}else {
_executeremotequery("SELECT Clave FROM "+main._gsnt+"Ta01 Order by Clave desc Limit 1",5);
}
return "";
}
public static String  _edi_enterpressed() throws Exception{
EditTextWrapper _edi2 = new EditTextWrapper();
_edi2 = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(_edi2, (EditText)(Common.Sender(mostCurrent.activityBA)));
// Only the Enter key on the description field (tag 1) in search mode with non-empty text starts a
// search; other fields ignore Enter.
if ((_edi2.getTag()).equals((Object)(1)) && _buscando) {
if (mostCurrent._edi[1].getText().length()!=0) {
_buscando = false;
_busc_registro(2,1);
}
}
return "";
}
public static String  _edi_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _edt = new EditTextWrapper();
_edt = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(_edt, (EditText)(Common.Sender(mostCurrent.activityBA)));
// Field index taken from the tag set in _preparalabel.
int _index = (int)(BA.ObjectToNumber(_edt.getTag()));
// only the description and the commission fields have a char counter
switch (_index) {
case 1: case 3:
mostCurrent._ascending[_index]._update(_old,_new);
 break;
}
return "";
}
public static String  _executeremotenonquery(String _sql,int _taskdentro) throws Exception{
// The id is kept in one shared field, so it always names the most recently started request; the
// NonQueryComplete handler of SQL1 switches on it.
main._taskid = _taskdentro;
// A single statement with no arguments is queued and the batch is run at once.
main._sql1.AddNonQueryToBatch(_sql,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
public static String  _executeremotequery(String _sql,int _taskdentro) throws Exception{
// The result arrives at _sql1_querycomplete, which reads main._taskid to know which query it
// belongs to.
main._taskid = _taskdentro;
main._sql1.ExecQueryAsync(processBA,"SQL1",_sql,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
return "";
}
public static String  _exppnls_click(expandablepanel _cual) throws Exception{
expandablepanel _exppnl = (expandablepanel)(Common.Sender(mostCurrent.activityBA));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// Clicking the Lista panel expands it while collapsing Datos, or, when it is already open, only
// collapses Datos. Clicking Datos toggles it and makes sure the Lista panel is open.
if (_exppnl._tag==_ultpnls) {
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) {
mostCurrent._exppnls[_ultpnls-1]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
}else {
mostCurrent._exppnls[_ultpnls-1]._collapse();
}
}else {
_cual._toggleheight();
if (_exppnl._tag==_ultpnls-1 && !mostCurrent._exppnls[_ultpnls]._isexpanded()) {
mostCurrent._exppnls[_ultpnls]._expand();
}
}
return "";
}
public static String  _exppnls_resize(expandablepanel _cual) throws Exception{
{
// Stacks the panels again after any height change: each next panel starts 1% of the screen below
// the previous one. With two panels the loop runs once and only moves panel 1.
final int limit2 = mostCurrent._pnls.length-1-1;
for (int _i = 0;_i <= limit2 ;_i++) {
mostCurrent._pnls[_i+1].setTop(mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent(1f,mostCurrent.activityBA));
}
}
// The scroll view content ends at the bottom of the last panel.
mostCurrent._sv.getPanel().setHeight(mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight());
return "";
}
public static PanelWrapper  _getview(int _index) throws Exception{
// Row panels are the children of _panel0 in row order, so a row index equals a child index here.
return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._panel0.GetView(_index).getObject()));
}
public static String  _globals() throws Exception{
// Runs before activity_create and creates every wrapper and array that create uses; the sizes fix
// the limits of 2 panels, 100 listed records, 5 form rows and 4 character counters.
mostCurrent._toolbar = new StdActionBar();
mostCurrent._exppnls = new expandablepanel[2];
{
int d0 = mostCurrent._exppnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._exppnls[i0] = new expandablepanel();
}
}
mostCurrent._pnls = new PanelWrapper[2];
{
int d0 = mostCurrent._pnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnls[i0] = new PanelWrapper();
}
}
mostCurrent._titu = new LabelWrapper[2];
{
int d0 = mostCurrent._titu.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._titu[i0] = new LabelWrapper();
}
}
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = 0;
_orden = new int[100];
_nombre = new String[100];
Arrays.fill(_nombre,"");
_orlista = new int[100];
mostCurrent._panel0 = new PanelWrapper();
_codigo = 0;
_codbor = 0;
_nopro = "";
mostCurrent._lbl = new LabelWrapper[5];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
mostCurrent._edi = new EditTextWrapper[5];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
}
}
mostCurrent._ascending = new charcounter[4];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new charcounter();
}
}
mostCurrent._swi = new switchview[5];
{
int d0 = mostCurrent._swi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._swi[i0] = new switchview();
}
}
mostCurrent._nav = new ImageViewWrapper[2];
{
int d0 = mostCurrent._nav.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._nav[i0] = new ImageViewWrapper();
}
}
_nreg = 0;
_nuevo = false;
_posbor = 0;
_buscando = false;
_items = "";
_ultpnls = 0;
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
return "";
}
public static String  _inse_registro() throws Exception{
String _inserta = "";
int _ocul = 0;
// Puts the chosen key back into the hidden key field. If no key could be chosen, the form returns
// to new-record mode instead of inserting.
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat(_codigo,1,3)));
if (_codigo==0) {
_nuevo_click();
return "";
}
if (mostCurrent._swi[2]._getchecked()) {
_ocul = 1;
}else {
_ocul = 0;
}
String _ins = _items+",Imagen,Cuenta";
_ins = "("+_ins+")";
// Values in column order: key, Tipo 'T', description cut to 30 characters with quotes doubled,
// Operacion 'No', AbrCajon 1 or 0 from the switch, Comision with exactly two decimals and no
// grouping (3.5 becomes 3.50), and empty Imagen and Cuenta.
_inserta = mostCurrent._edi[0].getText()+",'T','"+s._left(mostCurrent.activityBA,mostCurrent._edi[1].getText().trim()+s._space(mostCurrent.activityBA,30),30L).trim().replace("'","''")+"','No',"+BA.NumberToString(_ocul)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText()),1,2,2,false)+",'',''";
_inserta = "("+_inserta+")";
_inserta = _inserta+";";
_inserta = "INSERT INTO "+main._gsnt+"Ta01 "+_ins+" VALUES "+_inserta;
// Task 2; on success the form leaves new mode and the list is reloaded.
_executeremotenonquery(_inserta,2);
return "";
}
public static String  _leelista() throws Exception{
// All 100 slots are zeroed first so the first 0 in _orden marks the end of the new list.
for (int _i = 0;_i <= 99 ;_i++) {
_orden[_i] = 0;
_orlista[_i] = 0;
_nombre[_i] = "";
}
_nreg = 0;
// Task 1; _sql1_querycomplete fills the arrays from the result and then draws the list.
_executeremotequery("SELECT "+_items+" FROM "+main._gsnt+"Ta01 Order by Clave",1);
return "";
}
public static String  _listascrollview() throws Exception{
PanelWrapper _views = null;
LabelWrapper _labels = null;
int _tam = 0;
int _y = 0;
int _ky = 0;
int _fsize = 0;
int _r = 0;
_clearscrollview(mostCurrent._scvlista);
_fsize = (int) (main._fzglo*main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
// row height
_tam = (int) (main._siphy*Common.DipToCurrent(5));
// Each row is _ky tall with a 1 dip gap; one extra row height is added at the end as bottom space.
_ky = _tam;
_r = 0;
for (int _i = 0;_i <= 99 ;_i++) {
// Rows are drawn until the first 0 key, which works because the list fills _orden from index 0
// without gaps.
if (_orden[_i]!=0) {
_views = new PanelWrapper();
_views.Initialize(mostCurrent.activityBA,"ListaView");
_views.setTag((Object)(_r));
_views.setColor(Colors.Transparent);
mostCurrent._panel0.AddView((View)(_views.getObject()),0,_y,mostCurrent._scvlista.getWidth(),_ky);
_labels = new LabelWrapper();
_labels.Initialize(mostCurrent.activityBA,"ListaView");
_labels.setTag((Object)(_r));
_labels.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_labels.setText(BA.ObjectToCharSequence(_nombre[_i]));
_labels.setTextSize((float) (_fsize));
_labels.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_views.AddView((View)(_labels.getObject()),0+Common.PerXToCurrent(2f,mostCurrent.activityBA),0,Common.PerXToCurrent(83f,mostCurrent.activityBA),_ky);
_y = _y+_ky+Common.DipToCurrent(1);
_orlista[_r] = _orden[_i];
_r = _r+1;
// Because _orden has no gaps, the index _i equals the row number _r here.
if (_codigo==_orden[_i]) {
_selectedrow = _i;}
}else {
break;
}
}
_y = _y+_ky+Common.DipToCurrent(1);
mostCurrent._panel0.setHeight(_y);
// A selection beyond the last row is dropped. For example, with 3 rows and an old _selectedrow of
// 5, the value becomes -1 and row 0 is selected below.
if (_selectedrow+1>_r) {
_selectedrow = -1;}
// Right after a delete, the row chosen by _borr_registro wins over the previous selection.
if (_codbor!=0) {
_selectedrow = _posbor;}
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
// The highlighted row sets the current key, so the form and list stay in step.
_codigo = _orlista[_selectedrow];
}else {
_selectedrow = 0;
_getview(0).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
}
mostCurrent._scvlista.setVisible(true);
if (_nreg>0) {
// With records present, the key field stays locked.
mostCurrent._edi[0].setEnabled(false);}
mostCurrent._exppnls[0]._expand();
return "";
}
public static String  _listaview_click() throws Exception{
int _cual = 0;
// Row taps are ignored while a new record is being entered.
if (_nuevo) {
return "";}
// The tapped row's tag is its row index, which _orlista maps to a key.
_cual = (int)(BA.ObjectToNumber(((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(Common.Sender(mostCurrent.activityBA)))).getTag()));
_codigo = _orlista[_cual];
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
}
_selectedrow = _cual;
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
// Loads the tapped record by exact key as task 2.
_busc_registro(2,0);
return "";
}
public static String  _listaview_longclick() throws Exception{
if (_nuevo) {
return "";}
_listaview_click();
mostCurrent._exppnls[0]._expand();
return "";
}
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// Items are matched by title, not by the order they were added (Buscar was added before Eliminar).
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Buscar","Finalizar")) {
case 0: {
// During a search, Agregar cancels the search and reloads the current record instead of creating
// one.
if (!_buscando) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),true);
_nuevo_click();
}else {
_buscando = false;
_busc_registro(2,0);
}
 break; }
case 1: {
if (!_buscando) {
// A description is required before saving; when searching, Aceptar cambio runs the description
// search instead.
if (mostCurrent._edi[1].getText().length()==0) {
Common.Msgbox(BA.ObjectToCharSequence("Indique una descripci\u00f3n para el nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
return "";
}
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),true);
// An existing record in a non-empty list is updated; otherwise a new one is created.
if (!_nuevo && _nreg!=0) {
_modi_registro();
}else {
_crea_registro();
}
}else {
if (mostCurrent._edi[1].getText().length()!=0) {
_buscando = false;
_busc_registro(2,1);
}
}
 break; }
case 2: {
// Eliminar does nothing on an empty list, cancels a search when one is running, and otherwise asks
// before deleting the shown record.
if (_nreg==0) {
return "";}
if (_buscando) {
_buscando = false;
if (_codigo!=0) {
_busc_registro(2,0);}
return "";
}
if (!_nuevo && _codigo!=0) {
int _valor = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar "+mostCurrent._edi[1].getText().toLowerCase().trim()+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(main._ximes[2]),main._ximes[3],"",main._ximes[4],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_valor==DialogResponse.POSITIVE) {
_borr_registro();
}
}else {
mostCurrent._edi[0].setEnabled(false);
if (!_nuevo) {
if (_nreg==0) {
_nuevo_click();
}else if (_codigo!=0) {
_busc_registro(2,0);
}
}else {
_nuevono();
if (_codigo!=0) {
_busc_registro(2,0);}
}
}
 break; }
case 3: {
// Search needs at least one record.
if (_nreg==0) {
return "";}
if (!_buscando) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),true);
// clears the form, then leaves only the description editable for the search
_nuevo_click();
mostCurrent._edi[0].setEnabled(false);
mostCurrent._edi[1].setEnabled(true);
mostCurrent._swi[2]._setenabled(false);
mostCurrent._edi[3].setEnabled(false);
// _nuevono runs after the form is cleared, so the label shows the plain description text while
// searching.
_buscando = true;
_nuevono();
mostCurrent._edi[1].RequestFocus();
}
 break; }
case 4: {
// Finalizar behaves like the Back key, including the confirmation for an unsaved new record.
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
}
return "";
}
public static String  _modi_registro() throws Exception{
String _modi = "";
int _ocul = 0;
if (mostCurrent._swi[2]._getchecked()) {
_ocul = 1;}
else {
_ocul = 0;}
if (_codigo!=0) {
// Updates only the description (cut to 30 characters, quotes doubled), commission (two decimals)
// and AbrCajon of the current key; the key itself cannot change.
_modi = "Descripcion = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[1].getText().trim()+s._space(mostCurrent.activityBA,30),30L).trim().replace("'","''")+"',Comision = "+Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText()),1,2,2,false)+",AbrCajon = "+BA.NumberToString(_ocul)+" Where Clave = "+BA.NumberToString(_codigo);
_modi = "UPDATE "+main._gsnt+"Ta01 SET "+_modi;
// Task 3; on success the form leaves new mode and the list is reloaded.
_executeremotenonquery(_modi,3);
}
// Restores the normal edit state, which a search may have changed.
mostCurrent._edi[0].setEnabled(false);
mostCurrent._edi[1].setEnabled(true);
mostCurrent._swi[2]._setenabled(true);
mostCurrent._edi[3].setEnabled(true);
return "";
}
public static String  _nav_click() throws Exception{
if (_nreg==0) {
return "";}
if (_nuevo) {
return "";}
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// Tag 0 asks for the next lower key and tag 1 for the next higher key, both as task 6. At either
// end of the table the empty result reloads the current record.
switch (BA.switchObjectToInt(((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(Common.Sender(mostCurrent.activityBA)))).getTag(),0,1)) {
case 0:
_busc_registro(6,3);
 break;
case 1:
_busc_registro(6,2);
 break;
}
return "";
}
public static String  _nuevo_click() throws Exception{
// New mode clears and enables every field and opens the Datos panel; the label turns yellow to
// show the mode.
_nuevo = true;
mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("\u00a1\u00a1NUEVO!!   Descripci\u00f3n:"));
mostCurrent._lbl[1].setTextColor(Colors.Yellow);
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(""));
mostCurrent._swi[2]._setchecked(false);
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[0].setEnabled(_nuevo);
mostCurrent._edi[1].setEnabled(_nuevo);
mostCurrent._swi[2]._setenabled(_nuevo);
mostCurrent._edi[3].setEnabled(_nuevo);
mostCurrent._edi[0].RequestFocus();
mostCurrent._exppnls[0]._expand();
return "";
}
/**
 * Leaves new mode and restores the label; the fields keep whatever enabled state they had.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("Descripci\u00f3n:"));
mostCurrent._lbl[1].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_nuevo = false;
return "";
}
public static String  _preparalabel(int _i) throws Exception{
// Prepares row _i of the form: a label plus an edit text for rows 0, 1 and 3, or a switch for row
// 2.
mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_i].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_i].setColor(Colors.Transparent);
mostCurrent._lbl[_i].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lbl[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lbl[_i].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
switch (_i) {
case 0: case 1: case 3:
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._edi[_i].setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
mostCurrent._edi[_i].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
// The tag is the row index that _edi_textchanged and _edi_enterpressed read.
mostCurrent._edi[_i].setTag((Object)(_i));
 break;
case 2:
mostCurrent._swi[_i]._initialize(mostCurrent.activityBA,getObject(),"swi");
 break;
}
// the key field stays hidden
if (_i==0) {
mostCurrent._lbl[_i].setVisible(false);
mostCurrent._edi[_i].setVisible(false);
}
return "";
}
public static String  _rellena(SQL.CursorWrapper _dt,boolean _selectionneed) throws Exception{
// The loop covers only row 2, the switch, which is cleared first and set again only when AbrCajon
// is non-zero.
for (int _i = 2;_i <= 2 ;_i++) {
mostCurrent._swi[_i]._setchecked(false);
}
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat(_dt.GetInt("Clave"),1,0)));
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_dt.GetString("Descripcion").trim()+s._space(mostCurrent.activityBA,30),30L).trim()));
if (_dt.GetInt("AbrCajon")!=0) {
mostCurrent._swi[2]._setchecked(true);
}
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_dt.GetDouble("Comision").doubleValue(),1,2,2,false)));
// The current key is taken from the key field just filled.
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()));
// When the selection must follow, the old highlight is cleared and the row whose key matches is
// highlighted. If no key matches, _selectedrow keeps its old value.
if (_selectionneed) {
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
}
for (int _i = 0;_i <= 99 ;_i++) {
if (_orden[_i]==s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText())) {
_selectedrow = _i;
break;
}
}
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
}
return "";
}
public static String  _rellenapanel(int _i) throws Exception{
int _y = 0;
switch (_i) {
case 0:
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,61686)+"  Datos"));
// Rows start 1.5 title heights down and each shown row moves down by the same step. With a title
// height h, rows 1, 2 and 3 sit at 1.5h, 3h and 4.5h.
_y = (int) (mostCurrent._titu[_i].getHeight()*1.5);
for (int _j = 0;_j <= 3 ;_j++) {
_preparalabel(_j);
switch (_j) {
case 0:
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Clave:"));
 break;
case 1:
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Descripci\u00f3n:"));
 break;
case 2:
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Abrir el caj\u00f3n:"));
 break;
case 3:
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("% comisi\u00f3n banco:"));
 break;
}
mostCurrent._pnls[_i].AddView((View)(mostCurrent._lbl[_j].getObject()),Common.PerXToCurrent(10f,mostCurrent.activityBA),_y,Common.PerXToCurrent(28f,mostCurrent.activityBA),(int) (mostCurrent._titu[_i].getHeight()*1.5));
switch (_j) {
case 0:
// digits only
mostCurrent._edi[_j].setInputType(2);
mostCurrent._edi[_j].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
// The key field is placed at the same height as the description row; it is hidden, so the two do
// not show together.
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent(40f,mostCurrent.activityBA),_y,Common.PerXToCurrent(9f,mostCurrent.activityBA),Common.PerYToCurrent(12f,mostCurrent.activityBA));
 break;
case 1:
// plain text
mostCurrent._edi[_j].setInputType(1);
mostCurrent._edi[_j].setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
mostCurrent._edi[_j].setHint("nombre");
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent(40f,mostCurrent.activityBA),_y,Common.PerXToCurrent(40f,mostCurrent.activityBA),Common.PerYToCurrent(12f,mostCurrent.activityBA));
 break;
case 2:
mostCurrent._pnls[_i].AddView((View)(mostCurrent._swi[_j]._switch.getObject()),Common.PerXToCurrent(40f,mostCurrent.activityBA),_y,Common.DipToCurrent(100),Common.PerYToCurrent(10f,mostCurrent.activityBA));
mostCurrent._swi[_j]._settextoff("No");
mostCurrent._swi[_j]._settexton("Si");
 break;
case 3:
// signed decimal number
mostCurrent._edi[_j].setInputType(12290);
mostCurrent._edi[_j].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent(40f,mostCurrent.activityBA),_y,Common.PerXToCurrent(15f,mostCurrent.activityBA),Common.PerYToCurrent(12f,mostCurrent.activityBA));
 break;
}
// the hidden key field takes no row
if (_j!=0) {
_y = (int) (_y+mostCurrent._titu[_i].getHeight()*1.5);}
// Character counters are attached only to the description (30 characters, left aligned) and the
// commission (9 characters, right aligned); both start hidden.
if (_j!=1) {
if (_j==3) {
mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_j],9,"A","R","");
mostCurrent._ascending[_j]._setvisible(false);
}
}else {
mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_j],30,"A","L","");
mostCurrent._ascending[_j]._setvisible(false);
}
}
 break;
case 1:
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,61498)+"  Lista"));
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,500);
mostCurrent._scvlista.setColor(Colors.ARGB(30,255,255,255));
// The list fills the Lista panel under its title, 80% of the screen wide.
mostCurrent._pnls[_i].AddView((View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent(10f,mostCurrent.activityBA),mostCurrent._titu[_i].getTop()+mostCurrent._titu[_i].getHeight(),Common.PerXToCurrent(80f,mostCurrent.activityBA),mostCurrent._pnls[_i].getHeight()-mostCurrent._titu[_i].getHeight());
mostCurrent._scvlista.BringToFront();
// No row is highlighted until the first list has been drawn.
_selectedrow = -1;
 break;
}
return "";
}
// taskid of non queries: 1 delete, 2 insert, 3 update
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) {
// The ids 1, 2 and 3 map to cases 0, 1 and 2: delete, insert and update.
switch (BA.switchObjectToInt(main._taskid,1,2,3)) {
case 0:
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible eliminar de la tabla "+mostCurrent._edi[1].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 break;
case 1:
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
// After a failed insert the first listed record is shown, or a fresh new form when the list is
// empty.
if (_orden[0]!=0) {
_codigo = _orden[0];
_busc_registro(2,0);
}else {
_nuevo_click();
}
 break;
case 2:
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar los cambios de "+mostCurrent._edi[1].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
_busc_registro(2,0);
 break;
}
}else {
switch (BA.switchObjectToInt(main._taskid,1,2,3)) {
case 0:
_leelista();
 break;
case 1:
 case 2:
_nuevono();
// _nuevo is false after _nuevono, so the key field is locked.
mostCurrent._edi[0].setEnabled(_nuevo);
_leelista();
 break;
}
}
return "";
}
// taskid of queries: 1 list, 2 search by description, 4 key check, 5 last key, 6 previous/next
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _dt) throws Exception{
int _j = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) {
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
return "";
}
if (_dt.getRowCount()<1) {
// Empty results: a list (1) means the table is empty and a new form opens; a search (2) or step
// (6) found nothing and the current record, or the first one, is reloaded; a key check (4) means
// the key is free and the insert goes ahead; no last key (5) makes the first key 1.
switch (BA.switchObjectToInt(main._taskid,1,2,6,4,5)) {
case 0:
_clearscrollview(mostCurrent._scvlista);
_nreg = 0;
mostCurrent._exppnls[0]._expand();
_nuevo_click();
return "";
case 1:
 case 2:
if (main._taskid==2) {
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: "+mostCurrent._edi[1].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
}
if (_codigo==0) {
_codigo = _orden[0];}
_busc_registro(2,0);
return "";
case 3:
_inse_registro();
 break;
case 4:
_codigo = 1;
_inse_registro();
 break;
}
}else {
// Non-empty results, with the order changed: 1 list, then 2, 4 and 6 show the first row, then 5
// for the last key.
switch (BA.switchObjectToInt(main._taskid,1,2,4,6,5)) {
case 0:
{
final int limit6 = _dt.getRowCount()-1;
for (int _i = 0;_i <= limit6 ;_i++) {
// at most 100 records are listed
if (_i<=99) {
_nreg = _nreg+1;
_dt.setPosition(_i);
_orden[_i] = _dt.GetInt("Clave");
_nombre[_i] = s._left(mostCurrent.activityBA,_dt.GetString("Descripcion")+s._space(mostCurrent.activityBA,30),30L).trim();
// With no current key, the first listed record becomes current and fills the form.
if (_codigo==0) {
_codigo = _orden[_i];}
if (_codigo==_orden[_i]) {
_rellena(_dt,false);}
if (_orden[_i]==0) {
_j = 1;}
// After a delete, the row at _posbor fills the form and so becomes the current key. For example,
// deleting 5 from 3, 5, 8 gives _posbor 0, and the reload shows 3.
if (_codbor!=0 && _i==_posbor) {
_rellena(_dt,false);
}
}else {
break;
}
}
}
// a record with key 0 is deleted
if (_j==1) {
_codigo = 0;
_borr_registro();
}else {
_listascrollview();
if (_codbor!=0) {
_codbor = 0;}
}
 break;
case 1:
 case 2:
 case 3:
_dt.setPosition(0);
// A hit for a key check means the typed key is taken; the user is told and the existing record is
// shown instead.
if (main._taskid==4) {
_nuevono();
mostCurrent._edi[0].setEnabled(false);
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
}
_rellena(_dt,true);
 break;
case 4:
_dt.setPosition(0);
// The new key is one above the highest one. For example, a highest key of 7 gives _codigo 8, which
// is then inserted.
_codigo = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_dt.GetInt("Clave")))+1.0);
_inse_registro();
 break;
}
}
return "";
}
public static String  _sql1_responseerror(String _reason) throws Exception{
int _x = 0;
String _exista = "";
_x = s._at(mostCurrent.activityBA,_reason,"no such table:");
// Either way the message is shown and the screen closes; when the reason names a missing table,
// the message names it.
if (_x>0) {
_x += 16;
_exista = s._mid(mostCurrent.activityBA,_reason,_x,8);
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_exista+", "+main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr(10))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
}else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_reason),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
}
return "";
}
/**
 * Empty handlers, so pause, resume and process_globals do nothing extra for this screen.
 */
public static String  _activity_pause(boolean _useraction) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
