/*
 * Runs a screen that lists registered devices from a remote table and lets the user add, edit,
 * delete and step through them, within device limits held on main. The Android lifecycle wrapper
 * creates the BA runtime, waits for the first layout and then raises activity_create and
 * activity_resume, which land in the static subs below. The subs share mostCurrent and a set of
 * static fields. Every database call goes through _executeremotequery or _executeremotenonquery,
 * which store a task id in main._taskid; the SQL1 completion subs switch on that id to choose the
 * next step, so only one request's id is held at a time. Start-up chains the cashier query (task
 * 7) into the list query (task 1), which fills _orden and _nombre, builds the list rows and loads
 * the current record into the form.
 */
package tienda5.ast;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can hand it menu items through addMenuItem before the
 * options menu is built.
 */
public class mtablets extends Activity implements B4AActivity{
	/**
	 * The instance whose events are live. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. Every static sub below reaches views through it without a null
	 * check.
	 */
	public static mtablets mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured layout, which stops the polling. Each onCreate resets
	 * it for the new layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed as the
	 * FirstTime argument and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime. Only the first onCreate of the process builds it, and later instances
	 * reuse it for sub lookup and event raising.
	 */
	public static BA processBA;
	/**
	 * Per-instance runtime bound to layout. It is only created in afterFirstLayout, so it is null
	 * until the first layout; onResume relies on that to skip a duplicate resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to the last instance that paused without finishing, so that a later onCreate
     * can finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves the process
     * marked as running.
     */
    public static boolean dontPause;
    public static Class<?> getObject() {
		return mtablets.class;
	}
	/**
	 * Cached result of the activity_keypress lookup. It stays null until the first key press, so
	 * the lookup runs once per instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// First instance in the process: its subs are loaded and the display density is stored so
		// that dip and percent sizes can be converted later.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.mtablets");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mtablets).");
				p.finish();
			}
		}
		// The process stays marked paused until afterFirstLayout clears the flag after
		// activity_create.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the weak reference to the previous instance's activity runtime; afterFirstLayout
        // replaces it.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout polls again for this instance's fresh layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms layout poll is scheduled here only when startFromActivity returns true;
        // otherwise wl has already been handed to that call.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the root layout has a non-zero width. It then copies the
	 * measured size into the layout params and runs afterFirstLayout once for the current
	 * instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means measurement has not happened yet, and percent-based sizes would
			// all come out as 0.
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
	 * Order matters here: activityBA, then the activity wrapper, then process globals, then
	 * _globals, which allocates every view array. Only after that is activity_create raised,
	 * because _activity_create indexes those arrays. Resume follows directly.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout poll was pending; only the
        // current instance continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.mtablets");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter, so ids given to views of this activity start from zero
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.mtablets", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mtablets) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Activity_create can show dialogs or start another instance, so the check is repeated
		// before resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mtablets) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection so that the menu is rebuilt with the items that
        // activity_create just added on levels that have the method.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
    }
	@Override
	public void addMenuItem(B4AMenuItem menuItem) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(menuItem);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when nothing was collected tells Android not to show a menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Only items flagged for the bar are asked to show there; _activity_create
				        // flags all four of its items.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased, so the "Menu" items from _activity_create raise
			// menu_click, which is handled by _menu_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this item id is routed to activity_actionbarhomeclick and consumed; every other item
    // goes to the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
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
       // Raised only when a handler exists; this screen defines none, so focus changes are ignored
       // here.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises <eventName>_click with the item title as sender, which _menu_click matches against
	 * its four titles.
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
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress for one key code, either at once through runDirectly or later
     * through run for the posted back key.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as handled. A false result for the back key closes the activity
            // here, and any other key is returned as unhandled.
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
		// Stores the new intent so that later getIntent calls return it and not the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent) {
				return;
		}
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (mtablets) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        }
        else {
            BA.LogInfo("** Activity (mtablets) Pause event (activity is not paused). **");
            if (mostCurrent != null)
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        }
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered; a later onCreate will then finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted from onResume. It holds the activity weakly and raises activity_resume only if that
     * activity is still the current one when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			mtablets mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mtablets) Resume **");
		    // mostCurrent can change during the log call above, so it is checked again just before
		    // the event.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Passes the result to the runtime so it reaches the requester; the hook receives only the
		// codes and not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals to allocate the view arrays and reset the
	 * screen's state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission, paired with whether its Android
     * grant result is 0, the granted value.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Calls initializeProcessGlobals on the main class of the app package through reflection; any
 * failure is rethrown unchecked and stops the activity start.
 */
public static void initializeProcessGlobals() {
		 
    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Index of the highlighted list row, or -1 when no row is highlighted.
 */
public static int _selectedrow = 0;
/**
 * Device numbers in list order, filled by the task 1 query. The first zero marks the end of the
 * list for _listascrollview.
 */
public static int[] _orden = null;
/**
 * Row captions, parallel to _orden.
 */
public static String[] _nombre = null;
/**
 * Copy of _orden made while rows are built; a row's tag indexes it to find that row's device
 * number.
 */
public static int[] _orlista = null;
/**
 * Number of the record shown in the form; 0 means no record.
 */
public static int _codigo = 0;
/**
 * Number of the record just deleted. It stays non-zero until the reloaded list has reselected
 * _posbor.
 */
public static int _codbor = 0;
/**
 * Activity title, used in confirmation and not-found messages.
 */
public static String _nopro = "";
/**
 * Count of rows loaded by the last list query.
 */
public static int _nreg = 0;
/**
 * True while the form holds an unsaved new record; list clicks and navigation are ignored
 * meanwhile.
 */
public static boolean _nuevo = false;
/**
 * Row to select after a delete: the row before the deleted one, or 0.
 */
public static int _posbor = 0;
/**
 * Switches Agregar, Aceptar cambio and Eliminar to their search-mode branches.
 */
public static boolean _buscando = false;
public static String _items = "";
/**
 * Index of the last expandable panel; _activity_create sets it to 1 for two panels.
 */
public static int _ultpnls = 0;
/**
 * Set to 1 by Aceptar cambio so that the next _listascrollview skips expanding the data panel
 * once.
 */
public static int _np = 0;
/**
 * Set once an insert or update has been sent. Leaving the screen afterwards shows a restart notice
 * and exits the application.
 */
public static boolean _cambiaalgo = false;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public tienda5.ast.expandablepanel[] _exppnls = null;
public anywheresoftware.b4a.objects.PanelWrapper[] _pnls = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _titu = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.EditTextWrapper[] _edi = null;
public njdude.charcounter.sample.charcounter[] _ascending = null;
public tienda5.ast.slspinner[] _spi = null;
public anywheresoftware.b4a.objects.ImageViewWrapper[] _nav = null;
/**
 * Cashier numbers in the same order as the cashier spinner's items, with slot 0 left as 0 for the
 * no-cashier entry.
 */
public static int[] _nucaj = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ve = null;
public anywheresoftware.b4a.objects.IME _ime1 = null;
/**
 * Device counts by type. Their sum is compared against main's licence totals before any new device
 * is allowed.
 */
public static int _nutab = 0;
public static int _numen = 0;
public static int _nutpv = 0;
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
 * Builds the drawables from main's colours, the background, title, toolbar subtitle and four menu
 * items that share the "Menu" event. It then lays out two expandable panels in a scroll view,
 * panel 0 for the data form and panel 1 for the list, and finally starts the cashier-then-list
 * query chain.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xlb = null;
BitmapDrawable _bd = null;
int _y = 0;
int _i = 0;
_xlb = new XmlLayoutBuilder();
_bd = new BitmapDrawable();
mostCurrent._ime1.Initialize("IME1");
_np = (int) (0);
_nreg = (int) (0);
// _ve highlights the selected row, _tr clears a highlight, and _ne paints the panel titles.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Common.Colors.Transparent,Common.Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Common.Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Dispositivos"));
// The title is read back so that messages can name the table.
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(anywheresoftware.b4a.objects.StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("conectados a "+mostCurrent._main._serip1));
_bd = (BitmapDrawable)(AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_plus_one_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_bd.getBitmap(),Common.True);
_bd = (BitmapDrawable)(AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_refresh_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_bd.getBitmap(),Common.True);
_bd = (BitmapDrawable)(AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_delete_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_bd.getBitmap(),Common.True);
_bd = (BitmapDrawable)(AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_exit_to_app_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bd.getBitmap(),Common.True);
// Horizontal scroll view whose inner panel is 100%x wide and which fills the whole screen.
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._sv.setColor(Common.Colors.Transparent);
_items = "Numero,Tipo,NuSerie,Cajero";
_ultpnls = (int) (1);
_y = 0;
{
final int step19 = 1;
final int limit19 = _ultpnls;
// Runs for _i = 0 and 1, because the limit _ultpnls is inclusive.
for (_i = 0 ; (step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19); _i = ((int)(0 + _i + step19)) ) {
mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA,"expPnls","mTablets");
mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
// Each panel is added 92%y tall, while _y only advances 91%y, so panel 1 starts at 91%y.
// _exppnls_resize restacks the panels whenever their heights change.
mostCurrent._sv.getPanel().AddView((android.view.View)(mostCurrent._pnls[_i].getObject()),(int) (0),_y,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
_y = (int) (_y+Common.PerYToCurrent((float) (90),mostCurrent.activityBA)+Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._pnls[_i].setColor(Common.Colors.Transparent);
mostCurrent._titu[_i].Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu[_i].setTag((Object)(_i));
mostCurrent._titu[_i].setTypeface(Common.Typeface.DEFAULT_BOLD);
mostCurrent._titu[_i].setTypeface(mostCurrent._main._mifuente.getObject());
mostCurrent._titu[_i].setColor(Common.Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._titu[_i].setTextColor(Common.Colors.ARGB(255,mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu[_i].setGravity(Common.Gravity.CENTER_VERTICAL);
mostCurrent._titu[_i].setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._titu[_i].getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// Previous and next buttons go on panel 0's title only, at 84%x and 92%x, each 8%x wide. Their
// tags 0 and 1 are what _nav_click switches on.
if (_i==0) { 
mostCurrent._nav[(int) (0)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (0)].setTag((Object)(0));
_bd = (BitmapDrawable)(AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_skip_previous_white_24dp"))));
_bd.setGravity(Common.Gravity.CENTER);
mostCurrent._nav[(int) (0)].SetBackgroundImageNew((android.graphics.Bitmap)(_bd.getBitmap()));
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._nav[(int) (0)].getObject()),Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._nav[(int) (1)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (1)].setTag((Object)(1));
_bd = (BitmapDrawable)(AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_skip_next_white_24dp"))));
_bd.setGravity(Common.Gravity.CENTER);
mostCurrent._nav[(int) (1)].SetBackgroundImageNew((android.graphics.Bitmap)(_bd.getBitmap()));
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._nav[(int) (1)].getObject()),Common.PerXToCurrent((float) (92),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
};
// Fills the panel body before its height range is set and the panel is collapsed.
_rellenapanel(_i);
mostCurrent._exppnls[_i]._setspeed((long) (5),(int) (15));
// A panel expands to 92%y and collapses to 8%y, which is exactly its title label's height.
mostCurrent._exppnls[_i]._maxheight = Common.PerYToCurrent((float) (92),mostCurrent.activityBA);
mostCurrent._exppnls[_i]._minheight = Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
// The tag is the panel index that _exppnls_click compares with _ultpnls.
mostCurrent._exppnls[_i]._tag = _i;
mostCurrent._exppnls[_i]._collapse();
 }
};
// Cashiers must be loaded first, because filling the form maps each record's cashier number to a
// cashier spinner index.
_leecajeros();
return "";
}
/**
 * Handles only the back key; every other key returns false. Outside new mode, the screen closes,
 * or the whole application exits if _cambiaalgo is set. In new mode the user is asked to confirm
 * first, and on refusal the method returns false. Finalizar reuses this path.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo==Common.False) { 
if (_cambiaalgo) { 
Common.Msgbox(BA.ObjectToCharSequence("Para hacer efectivo los cambios es necesario reiniciar la aplicación..."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
Common.ExitApplication();
 }else {
mostCurrent._activity.Finish();
 };
if (true) return Common.True;
 }else {
if (Common.DialogResponse.POSITIVE==Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar la creación del nuevo registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA)) { 
if (_cambiaalgo) { 
Common.Msgbox(BA.ObjectToCharSequence("Para hacer efectivo los cambios es necesario reiniciar la aplicación..."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
Common.ExitApplication();
 }else {
mostCurrent._activity.Finish();
 };
if (true) return Common.True;
 }else {
 };
 };
 };
return false;
}
/**
 * Records the row to reselect and then sends the delete as task 1, so a successful delete reloads
 * the list. Example: _orden 4,7,9 with _codigo 9 matches at index 2, so _posbor becomes 1;
 * deleting 4 at index 0 keeps _posbor at 0.
 */
public static String  _borr_registro() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (9);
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
// _codbor is set before the delete so that the list reload knows to select _posbor instead of
// _codigo.
_executeremotenonquery("DELETE From "+mostCurrent._main._gsnt+"Dv01 Where Numero = "+BA.NumberToString(_codigo),(int) (1));
return "";
}
/**
 * Builds a query by mode _a: 0 fetches _codigo exactly, 1 matches serials containing the text of
 * edit 2, 2 fetches records above _codigo in ascending order, and 3 fetches those below in
 * descending order. Callers here pass only 0 to 3. The completion handler reads row 0 of the
 * result, so modes 2 and 3 land on the nearest neighbour.
 */
public static String  _busc_registro(int _taskid,int _a) throws Exception{
String _qry = "";
int _i = 0;
_qry = "";
switch (_a) {
case 0: {
_qry = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Dv01 Where Numero = "+BA.NumberToString(_codigo);
 break; }
case 1: {
// Doubling single quotes keeps a serial that contains an apostrophe inside the SQL string literal.
_qry = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Dv01 Where NuSerie Like '%"+mostCurrent._edi[(int) (2)].getText().replace("'","''")+"%'";
 break; }
case 2: {
_qry = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Dv01 Where Numero > "+BA.NumberToString(_codigo)+" Order by Numero";
 break; }
case 3: {
_qry = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Dv01 Where Numero < "+BA.NumberToString(_codigo)+" Order by Numero Desc";
 break; }
}
;
{
final int step14 = 1;
final int limit14 = (int) (3);
// Re-enables the type, serial and cashier edits that new or modify mode may have changed.
for (_i = (int) (1) ; (step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14); _i = ((int)(0 + _i + step14)) ) {
mostCurrent._edi[_i].setEnabled(Common.True);
 }
};
_executeremotequery(_qry,_taskid);
return "";
}
/**
 * Removes child views from the last one down to index 0, so the indexes still to be visited stay
 * valid as views are removed.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _scvvar) throws Exception{
int _i = 0;
{
final int step1 = -1;
final int limit1 = (int) (0);
for (_i = (int) (_scvvar.getPanel().getNumberOfViews()-1) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
_scvvar.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * Gives spinner _a main's text colours for its own text and its drop-down, the list colour, and no
 * border.
 */
public static String  _colorspi(int _a) throws Exception{
mostCurrent._spi[_a]._settextcolor(Common.Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spi[_a]._setlistcolor(Common.Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spi[_a]._setlistbordersize((int) (0));
mostCurrent._spi[_a]._setdropdowntextcolor(Common.Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
return "";
}
/**
 * When the hidden number edit holds a number, checks whether that number already exists (task 4).
 * Otherwise it asks for the highest number (task 5) so the next free one can be used. Both
 * completions end in _inse_registro.
 */
public static String  _crea_registro() throws Exception{
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_codigo!=0) { 
_busc_registro((int) (4),(int) (0));
 }else {
_executeremotequery("SELECT Numero FROM "+mostCurrent._main._gsnt+"Dv01 Order by Numero desc Limit 1",(int) (5));
 };
return "";
}
/**
 * Only the serial edit, tag 2, has a character counter; text changes in the other edits are
 * ignored.
 */
public static String  _edi_textchanged(String _oldtext,String _newtext) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _s = null;
int _a = 0;
_s = new anywheresoftware.b4a.objects.EditTextWrapper();
_a = 0;
_s.setObject((android.widget.EditText)(Common.Sender(mostCurrent.activityBA)));
_a = (int)(BA.ObjectToNumber(_s.getTag()));
switch (_a) {
case 2: {
mostCurrent._ascending[_a]._update(_oldtext,_newtext);
 break; }
}
;
return "";
}
/**
 * Sends one statement as a batch and records _taskitem in main._taskid; the result arrives in
 * _sql1_nonquerycomplete, which switches on that id.
 */
public static String  _executeremotenonquery(String _qry,int _taskitem) throws Exception{
mostCurrent._main._taskid = _taskitem;
mostCurrent._main._sql1.AddNonQueryToBatch(_qry,(anywheresoftware.b4a.objects.collections.List)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(Common.Null))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Runs the query asynchronously without parameters; _sql1_querycomplete receives the cursor and
 * uses main._taskid to decide what the rows mean.
 */
public static String  _executeremotequery(String _qry,int _taskitem) throws Exception{
mostCurrent._main._taskid = _taskitem;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_qry,(anywheresoftware.b4a.objects.collections.List)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(Common.Null))));
return "";
}
/**
 * With two panels (_ultpnls 1): clicking the list panel expands it and collapses the form if the
 * list was collapsed, or only collapses the form if it was already expanded. Clicking the form
 * panel toggles it and re-expands the list if that had collapsed.
 */
public static String  _exppnls_click(tienda5.ast.expandablepanel _sender) throws Exception{
tienda5.ast.expandablepanel _s = null;
_s = (tienda5.ast.expandablepanel)(Common.Sender(mostCurrent.activityBA));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_s._tag==_ultpnls) { 
if (mostCurrent._exppnls[_ultpnls]._isexpanded()==Common.False) { 
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
 };
 }else {
_sender._toggleheight();
if (_s._tag==_ultpnls-1 && mostCurrent._exppnls[_ultpnls]._isexpanded()==Common.False) { 
mostCurrent._exppnls[_ultpnls]._expand();
 };
 };
return "";
}
/**
 * Places each panel 1%y below the bottom of the one before it, then sizes the scroll content to
 * the bottom of the last panel. Example: panel 0 at 0 and 8%y tall puts panel 1 at 9%y.
 */
public static String  _exppnls_resize(tienda5.ast.expandablepanel _sender) throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (mostCurrent._pnls.length-1-1);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
mostCurrent._pnls[(int) (_i+1)].setTop((int) (mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 }
};
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnls[(int) (mostCurrent._pnls.length-1)].getTop()+mostCurrent._pnls[(int) (mostCurrent._pnls.length-1)].getHeight()));
return "";
}
/**
 * Returns row _a of the list as a panel. Rows are added in _orden order to a freshly cleared
 * panel, so a list index maps straight to a child index.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _a) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(mostCurrent._panel0.GetView(_a).getObject()));
if (true) return _p;
return null;
}
/**
 * Allocates every view wrapper array and resets the screen's state. afterFirstLayout runs it
 * before activity_create, which depends on these arrays and their sizes.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._exppnls = new tienda5.ast.expandablepanel[(int) (2)];
{
int d0 = mostCurrent._exppnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._exppnls[i0] = new tienda5.ast.expandablepanel();
}
}
;
mostCurrent._pnls = new anywheresoftware.b4a.objects.PanelWrapper[(int) (2)];
{
int d0 = mostCurrent._pnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnls[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._titu.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._titu[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._sv = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_selectedrow = 0;
_orden = new int[(int) (11)];
;
_nombre = new String[(int) (11)];
java.util.Arrays.fill(_nombre,"");
_orlista = new int[(int) (11)];
;
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
_codigo = (int) (0);
_codbor = (int) (0);
_nopro = "";
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._edi = new anywheresoftware.b4a.objects.EditTextWrapper[(int) (5)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.EditTextWrapper();
}
}
;
mostCurrent._ascending = new njdude.charcounter.sample.charcounter[(int) (3)];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new njdude.charcounter.sample.charcounter();
}
}
;
mostCurrent._spi = new tienda5.ast.slspinner[(int) (2)];
{
int d0 = mostCurrent._spi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._spi[i0] = new tienda5.ast.slspinner();
}
}
;
mostCurrent._nav = new anywheresoftware.b4a.objects.ImageViewWrapper[(int) (2)];
{
int d0 = mostCurrent._nav.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._nav[i0] = new anywheresoftware.b4a.objects.ImageViewWrapper();
}
}
;
// Slot 0 plus up to 100 cashiers, since the cashier query stores rows 0 to 99 into slots 1 to 100.
_nucaj = new int[(int) (101)];
;
;
_nreg = (int) (0);
_nuevo = false;
_posbor = (int) (0);
_buscando = false;
_items = "";
_ultpnls = (int) (0);
_np = (byte) (0);
mostCurrent._tr = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ve = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ime1 = new anywheresoftware.b4a.objects.IME();
_nutab = (int) (0);
_numen = (int) (0);
_nutpv = (int) (0);
_cambiaalgo = Common.False;
return "";
}
/**
 * Saves the form as a new record. When _codigo is still 0 the method does not insert; it reopens
 * new mode if the licence allows it and otherwise shows the limit message. Otherwise it builds the
 * INSERT from the four edits and sends it as task 2.
 */
public static String  _inse_registro() throws Exception{
String _numero = "";
String _tipo = "";
String _nuserie = "";
String _cajero = "";
String _columns = "";
String _values = "";
String _qry = "";
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_codigo,(int) (1),(int) (0),(int) (0),Common.False)));
if (_codigo==0) { 
// Example: 2 devices against licence totals of 3 means 2 < 3, so another new record may start.
if (((_numen+_nutab+_nutpv)<(mostCurrent._main._tab_reg+mostCurrent._main._men_reg+mostCurrent._main._tpv_reg))) { 
_nuevo_click();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite máximo de dispositivos TPV's disponibles en su licencia"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 };
if (true) return "";
 };
_items = "Numero,Tipo,NuSerie,Cajero";
// Spinner index 0 is the no-cashier entry, so the cashier text is emptied before it is converted.
if (mostCurrent._spi[(int) (1)]._getselectedindex()==0) { 
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));
 };
_columns = "("+_items+")";
_numero = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
_tipo = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText()));
// A serial AB'1 is stored as 'AB''1' inside the VALUES list.
_nuserie = mostCurrent._edi[(int) (2)].getText().trim().replace("'","''");
_cajero = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText()));
_values = "("+_numero+","+_tipo+","+"'"+_nuserie+"',"+_cajero+")"+";";
_qry = "INSERT INTO "+mostCurrent._main._gsnt+"Dv01 "+_columns+" VALUES "+_values;
_cambiaalgo = Common.True;
_executeremotenonquery(_qry,(int) (2));
return "";
}
/**
 * Task 7; its completion loads the cashier spinner and then calls _leelista.
 */
public static String  _leecajeros() throws Exception{
_executeremotequery("SELECT Cajero,Nombre FROM "+mostCurrent._main._gsnt+"Ve01 Order by Cajero",(int) (7));
return "";
}
/**
 * Clears the first ten list slots and the row count before sending the list query as task 1, so
 * stale numbers cannot survive a shorter result.
 */
public static String  _leelista() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (9);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
_orden[_i] = (int) (0);
_orlista[_i] = (int) (0);
_nombre[_i] = "";
 }
};
_nreg = (int) (0);
_executeremotequery("SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Dv01 Order by Numero",(int) (1));
return "";
}
/**
 * Rebuilds the list rows from _orden and chooses which row to highlight. A row matching _codigo
 * wins, a pending delete selects _posbor instead, and otherwise the first row is used. That row's
 * number becomes _codigo.
 */
public static String  _listascrollview() throws Exception{
int _siphy = 0;
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _la = null;
int _t = 0;
int _y = 0;
_clearscrollview(mostCurrent._scvlista);
_siphy = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Common.Colors.Transparent);
_y = 0;
_i = 0;
_t = 0;
// row height
_t = (int) (mostCurrent._main._siphy*Common.DipToCurrent((int) (5)));
// Stops at the first zero number or at the end of the array, whichever comes first.
while (_i<_orden.length && _orden[_i]!=0) {
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"ListaView");
_p.setTag((Object)(_i));
_p.setColor(Common.Colors.Transparent);
// Each row is _t tall and the next one starts 1 dip lower. Example: _t 100 puts the rows at 0, 101
// and 202 dip-scaled pixels.
mostCurrent._panel0.AddView((android.view.View)(_p.getObject()),(int) (0),_y,mostCurrent._scvlista.getWidth(),_t);
_la = new anywheresoftware.b4a.objects.LabelWrapper();
_la.Initialize(mostCurrent.activityBA,"ListaView");
_la.setTag((Object)(_i));
_la.setTextColor(Common.Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_la.setText(BA.ObjectToCharSequence(_nombre[_i]));
_la.setTextSize((float) (_siphy));
_la.setGravity(Common.Gravity.CENTER_VERTICAL+Common.Gravity.LEFT);
_p.AddView((android.view.View)(_la.getObject()),(int) (0+Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (0),Common.PerXToCurrent((float) (83),mostCurrent.activityBA),_t);
_y = (int) (_y+_t+Common.DipToCurrent((int) (1)));
// _orlista keeps the number behind each row tag for _listaview_click.
_orlista[_i] = _orden[_i];
_i = (int) (_i+1);
// _i has already advanced, so _i-1 is the row just added.
if (_codigo==_orden[_i-1]) { 
_selectedrow = (int) (_i-1);};
 }
;
// Leaves room for one extra row below the last one.
mostCurrent._panel0.setHeight((int) (_y+_t+Common.DipToCurrent((int) (1))));
// A selection left over from a longer list is dropped when that row no longer exists.
if (_selectedrow+1>_i) { 
_selectedrow = (int) (-1);};
if (_codbor!=0) { 
_selectedrow = _posbor;};
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 }else if (_i>0) { // the licence may leave no device to list
_selectedrow = (int) (0);
_getview((int) (0)).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 };
mostCurrent._scvlista.setVisible(Common.True);
// Once records exist the number edit is locked, and numbers are then assigned by _crea_registro.
if (_nreg>0) { 
mostCurrent._edi[(int) (0)].setEnabled(Common.False);};
// Expands the form unless the reload came from Aceptar cambio; the flag lasts for one reload only.
if (_np!=1) { 
mostCurrent._exppnls[(int) (0)]._expand();};
_np = (byte) (0);
return "";
}
/**
 * Ignored while a new record is being entered. The row tag gives the index, the old highlight is
 * cleared and the new row is highlighted, and that record is fetched as task 2.
 */
public static String  _listaview_click() throws Exception{
int _i = 0;
if (_nuevo) { 
if (true) return "";};
_i = (int)(BA.ObjectToNumber(((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (android.view.View)(Common.Sender(mostCurrent.activityBA)))).getTag()));
_codigo = _orlista[_i];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
 };
_selectedrow = _i;
_getview(_i).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_busc_registro((int) (2),(int) (0));
return "";
}
/**
 * Same as a click, and it also opens the data panel.
 */
public static String  _listaview_longclick() throws Exception{
if (_nuevo) { 
if (true) return "";};
_listaview_click();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * The sender is the item title, set by the menu click listener, so the case numbers follow the
 * order Agregar, Aceptar cambio, Eliminar, Finalizar.
 */
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Finalizar")) {
case 0: {
if (Common.Not(_buscando)) { 
if (((_numen+_nutab+_nutpv)<(mostCurrent._main._tab_reg+mostCurrent._main._men_reg+mostCurrent._main._tpv_reg))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),Common.False);
_nuevo_click();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite máximo de dispositivos disponibles en su licencia"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 };
 }else {
_buscando = Common.False;
_busc_registro((int) (2),(int) (0));
if (true) return "";
 };
 break; }
case 1: {
// Keeps the data panel as it is when the list reloads after this save.
_np = (byte) (1);
if (_buscando==Common.False) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),Common.True);
// Edits an existing record when records are loaded; a pending new record goes through
// _crea_registro.
if (_nuevo==Common.False && _nreg!=0) { 
_modi_registro();
 }else if (_nuevo) { // no record to create when the licence refused the new one
_crea_registro();
 };
 }else {
if (mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_buscando = Common.False;
_busc_registro((int) (2),(int) (1));
 };
 };
 break; }
case 2: {
// With nothing loaded there is nothing to delete or cancel.
if (_nreg==0) { 
if (true) return "";};
if (_buscando==Common.True) { 
_buscando = Common.False;
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
if (true) return "";
 }else {
 };
if (_nuevo==Common.False && _codigo!=0) { 
// Deletes only after the user confirms; the message names the type text and the table.
if (Common.DialogResponse.POSITIVE==Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar "+mostCurrent._edi[(int) (1)].getText().toLowerCase().trim()+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA)) { 
_borr_registro();
 }else {
 };
 }else {
// Reached in new mode or with no current record.
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
if (_nuevo==Common.False) { 
if (_nreg==0) { 
_nuevo_click();}
else if(_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
if (true) return "";
 }else {
 };
// In new mode Eliminar discards the new record and reloads the record that was current before, if
// any.
_nuevono();
if (_codigo==0) { 
if (true) return "";};
_busc_registro((int) (2),(int) (0));
 };
 break; }
case 3: {
// Finalizar behaves exactly like pressing back.
_activity_keypress(Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Saves form edits to the current record as an UPDATE sent as task 3, marking _cambiaalgo. Nothing
 * is sent when _codigo is 0.
 */
public static String  _modi_registro() throws Exception{
int _i = 0;
String _tipo = "";
String _nuserie = "";
String _cajero = "";
String _columns = "";
String _qry = "";
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
{
final int step3 = 1;
final int limit3 = (int) (3);
for (_i = (int) (1) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
mostCurrent._edi[_i].setEnabled(Common.True);
 }
};
if (mostCurrent._spi[(int) (1)]._getselectedindex()==0) { 
// Here the no-cashier choice is written as "0", whereas _inse_registro empties the text.
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("0"));
 };
if (_codigo==0) { 
if (true) return "";};
_tipo = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText()));
_nuserie = mostCurrent._edi[(int) (2)].getText().trim().replace("'","''");
_cajero = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText()));
_columns = "Tipo = "+_tipo+","+"NuSerie = '"+_nuserie+"',"+"Cajero = "+_cajero;
_columns = _columns+" Where Numero = "+BA.NumberToString(_codigo);
_qry = "UPDATE "+mostCurrent._main._gsnt+"Dv01 SET "+_columns;
_cambiaalgo = Common.True;
_executeremotenonquery(_qry,(int) (3));
return "";
}
/**
 * Ignored with no records or during new entry. Tag 0 steps to the previous number (mode 3) and tag
 * 1 to the next (mode 2), both as task 6; task 6 shows no message when there is no neighbour.
 */
public static String  _nav_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _c = null;
if (_nreg==0) { 
if (true) return "";};
if (_nuevo) { 
if (true) return "";};
_c = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_c.setObject((android.view.View)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_c.getTag(),(int) (0),(int) (1))) {
case 0: {
_busc_registro((int) (6),(int) (3));
 break; }
case 1: {
_busc_registro((int) (6),(int) (2));
 break; }
}
;
return "";
}
/**
 * Refuses when the device count has reached the licence total. Otherwise it marks the label,
 * clears edits 0 to 3, resets both spinners, enables entry and opens the data panel.
 */
public static String  _nuevo_click() throws Exception{
int _i = 0;
if (((_numen+_nutab+_nutpv)>=(mostCurrent._main._tab_reg+mostCurrent._main._men_reg+mostCurrent._main._tpv_reg))) { 
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite máximo de dispositivos disponibles en su licencia"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
if (true) return "";
 };
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("¡¡NUEVO!!   Tipo App:"));
mostCurrent._lbl[(int) (1)].setTextColor(Common.Colors.ARGB(255,mostCurrent._main._ar1,mostCurrent._main._ag1,mostCurrent._main._ab1));
_nuevo = Common.True;
{
final int step3 = 1;
final int limit3 = (int) (3);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
mostCurrent._edi[_i].setText(BA.ObjectToCharSequence(""));
 }
};
{
final int step5 = 1;
final int limit5 = (int) (1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
mostCurrent._spi[_i]._setselectedindex((int) (0));
 }
};
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
mostCurrent._edi[(int) (1)].setEnabled(_nuevo);
// Type 13 matches the single item of the type spinner, which is index 0.
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("13"));
mostCurrent._edi[(int) (1)].RequestFocus();
{
final int step12 = 1;
final int limit12 = (int) (1);
for (_i = (int) (0) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12)) ) {
mostCurrent._spi[_i]._setenabled(_nuevo);
 }
};
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Leaves new mode and restores the normal label text and colour.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("Tipo App:"));
mostCurrent._lbl[(int) (1)].setTextColor(Common.Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_nuevo = Common.False;
return "";
}
/**
 * Creates label and edit _c with shared styling; the edit's tag _c drives _edi_textchanged. Edits
 * 1 and 3 are hidden because spinners stand in for them while still holding their values. Row 0,
 * the number, is hidden entirely.
 */
public static String  _preparalabel(int _c) throws Exception{
mostCurrent._lbl[_c].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_c].setTypeface(Common.Typeface.DEFAULT);
mostCurrent._lbl[_c].setColor(Common.Colors.Transparent);
mostCurrent._lbl[_c].setTextColor(Common.Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_c].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_c].setGravity(Common.Gravity.RIGHT+Common.Gravity.CENTER_VERTICAL);
mostCurrent._edi[_c].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_c].setTypeface(Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_c].setTag((Object)(_c));
mostCurrent._edi[_c].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._edi[_c].setGravity(Common.Gravity.LEFT+Common.Gravity.CENTER_VERTICAL);
mostCurrent._edi[_c].setTextColor(Common.Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
switch (_c) {
case 1: {
mostCurrent._spi[(int) (0)]._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_c].setVisible(Common.False);
 break; }
case 3: {
mostCurrent._spi[(int) (1)]._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_c].setVisible(Common.False);
 break; }
}
;
if (_c==0) { 
mostCurrent._edi[_c].setVisible(Common.False);
mostCurrent._lbl[_c].setVisible(Common.False);
 };
return "";
}
/**
 * Copies the cursor's current row into the form and matches the cashier spinner to it. A type-13
 * record that the licence does not allow is deleted. When _visibilidad is true the matching list
 * row is highlighted.
 */
public static String  _rellena(anywheresoftware.b4a.sql.SQL.CursorWrapper _rs,boolean _visibilidad) throws Exception{
String _aviso = "";
int _a = 0;
String _qry = "";
_aviso = "";
// At least two digits are shown, so 5 becomes "05"; _codigo is read back from this text further
// down.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_rs.GetInt("Numero"),(int) (2),(int) (0),(int) (0),Common.False)));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(_rs.GetInt("Tipo")));
// A type-13 record while the licence allows no such devices is flagged, and it is deleted below.
switch (BA.switchObjectToInt(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText()),(int) (13))) {
case 0: {
if (mostCurrent._main._tpv_reg==0) { 
_aviso = "Tpv";
 }else {
mostCurrent._spi[(int) (0)]._setselectedindex((int) (0));
 };
 break; }
}
;
// Pads with 30 spaces, keeps the first 30 characters and trims, which caps the serial at 30
// characters.
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,(_rs.GetString("NuSerie")).trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim()));
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("0"));
// Only type 10 shows its stored cashier; every other type shows "0".
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText())==10) { 
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(_rs.GetInt("Cajero")));
 };
{
// Selects the spinner item whose cashier number matches; "0" finds slot 0, the no-cashier entry.
final int step19 = 1;
final int limit19 = (int) (mostCurrent._spi[(int) (1)]._getsize()-1);
for (_a = (int) (0) ; (step19 > 0 && _a <= limit19) || (step19 < 0 && _a >= limit19); _a = ((int)(0 + _a + step19)) ) {
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText())==_nucaj[_a]) { 
mostCurrent._spi[(int) (1)]._setselectedindex(_a);
if (true) break;
 };
 }
};
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
mostCurrent._edi[(int) (1)].setEnabled(Common.True);
mostCurrent._spi[(int) (0)]._setenabled(Common.True);
// Types 11 and 13 cannot take a cashier, so the cashier spinner is disabled for them.
switch (BA.switchObjectToInt(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText()),(int) (11),(int) (13))) {
case 0: 
case 1: {
mostCurrent._spi[(int) (1)]._setenabled(Common.False);
 break; }
default: {
mostCurrent._spi[(int) (1)]._setenabled(Common.True);
 break; }
}
;
if ((_aviso).equals("") == false) { 
Common.Msgbox(BA.ObjectToCharSequence("El dispositivo ID "+mostCurrent._edi[(int) (2)].getText()+" no es valido como "+_aviso+", sera borrado de la BD "),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
// The delete runs as task 1, so its completion reloads the list without the removed record.
_qry = "DELETE From "+mostCurrent._main._gsnt+"Dv01 Where Numero = "+BA.NumberToString(_codigo);
_codigo = (int) (0);
_executeremotenonquery(_qry,(int) (1));
if (true) return "";
 };
if (_visibilidad==Common.True) { 
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
 };
{
final int step47 = 1;
final int limit47 = (int) (_orden.length-1);
for (_a = (int) (0) ; (step47 > 0 && _a <= limit47) || (step47 < 0 && _a >= limit47); _a = ((int)(0 + _a + step47)) ) {
// If no number matches, _selectedrow keeps its earlier value and that row is highlighted again.
if (_orden[_a]==mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())) { 
_selectedrow = _a;
if (true) break;
 };
 }
};
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
 };
return "";
}
/**
 * Builds panel _n's body. Panel 0 gets the four form rows with their labels, edits and spinners,
 * and panel 1 gets the list's scroll view.
 */
public static String  _rellenapanel(int _n) throws Exception{
int _x = 0;
int _i = 0;
_x = 0;
_i = 0;
switch (_n) {
case 0: {
mostCurrent._titu[(int) (0)].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (61686))+"  Datos"));
// The first row starts one and a half title heights below the panel top.
_x = (int) ((mostCurrent._titu[_n].getHeight())*1.5);
{
final int step5 = 1;
final int limit5 = (int) (3);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_preparalabel(_i);
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Número:"));
 break; }
case 1: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Tipo App:"));
 break; }
case 2: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("ID dispositivo:"));
 break; }
case 3: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence(""));
 break; }
}
;
// Every label is added at the current _x, sized one and a half title heights tall.
mostCurrent._pnls[_n].AddView((android.view.View)(mostCurrent._lbl[_i].getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_x,Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) ((mostCurrent._titu[_n].getHeight())*1.5));
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
mostCurrent._edi[_i].setInputType(mostCurrent._edi[_i].INPUT_TYPE_NUMBERS);
mostCurrent._edi[_i].setGravity(Common.Gravity.RIGHT+Common.Gravity.CENTER_VERTICAL);
mostCurrent._pnls[_n].AddView((android.view.View)(mostCurrent._edi[_i].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_x,Common.PerXToCurrent((float) (15),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._spi[(int) (0)]._setup(mostCurrent._activity,mostCurrent._pnls[_n],Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_x,Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
_colorspi((int) (0));
mostCurrent._spi[(int) (0)]._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spi[(int) (0)]._clear();
mostCurrent._spi[(int) (0)]._add("TIENDA 5 TPV");
mostCurrent._spi[(int) (0)]._settag((Object)(0));
 break; }
case 2: {
mostCurrent._edi[_i].setInputType(mostCurrent._edi[_i].INPUT_TYPE_NUMBERS);
mostCurrent._edi[_i].setGravity(Common.Gravity.LEFT+Common.Gravity.CENTER_VERTICAL);
mostCurrent._edi[_i].setHint("numero serie");
mostCurrent._pnls[_n].AddView((android.view.View)(mostCurrent._edi[_i].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_x,Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
 break; }
case 3: {
mostCurrent._spi[(int) (1)]._setup(mostCurrent._activity,mostCurrent._pnls[_n],Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_x,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
_colorspi((int) (1));
mostCurrent._spi[(int) (1)]._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spi[(int) (1)]._clear();
mostCurrent._spi[(int) (1)]._settag((Object)(1));
// The cashier label and spinner start hidden.
mostCurrent._lbl[(int) (3)].setVisible(Common.False);
mostCurrent._spi[(int) (1)]._setvisible(Common.False);
 break; }
}
;
// _x does not advance after row 0 because that row is hidden, so the type row takes its place.
// Example: a title height of 80 gives 120 for rows 0 and 1, 240 for row 2 and 360 for row 3.
if (_i!=0) { 
_x = (int) (_x+(mostCurrent._titu[_n].getHeight())*1.5);};
if (_i==2) { 
// Attaches a 30-character counter to the serial edit, matching the 30-character cut in _rellena.
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (30),"A","L","");
mostCurrent._ascending[_i]._setvisible(Common.False);
 };
 }
};
 break; }
case 1: {
mostCurrent._titu[(int) (1)].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (61498))+"  Lista"));
// Created with a 500 inner height; _listascrollview later resizes the inner panel to fit the rows.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(Common.Colors.ARGB(30,(int) (255),(int) (255),(int) (255)));
mostCurrent._pnls[(int) (1)].AddView((android.view.View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (mostCurrent._titu[(int) (1)].getTop()+mostCurrent._titu[(int) (1)].getHeight()),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._pnls[(int) (1)].getHeight()-mostCurrent._titu[(int) (1)].getHeight()));
mostCurrent._scvlista.BringToFront();
// No row is highlighted until the first list load.
_selectedrow = (int) (-1);
 break; }
}
;
return "";
}
/**
 * Type spinner (tag 0): choosing index 0 is checked against the licence's device limit for that
 * type, and a different type clears and locks the cashier. Cashier spinner (tag 1): writes the
 * chosen cashier's number into edit 3.
 */
public static String  _spi_itemclick(int _position,Object _value) throws Exception{
tienda5.ast.slspinner _s = null;
_s = (tienda5.ast.slspinner)(Common.Sender(mostCurrent.activityBA));
switch (BA.switchObjectToInt(_s._gettag(),(int) (0),(int) (1))) {
case 0: {
if (_position==0) { 
// Example: a licence of 2 with 2 already counted gives 3 > 2, so the limit message appears and the
// selection stays 0.
if ((_nutpv+1)>mostCurrent._main._tpv_reg) { 
Common.Msgbox(BA.ObjectToCharSequence("Superado número máximo de dispositivos TPV's disponibles en su licencia"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_position = (int) (0);
 }else {
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("13"));
 };
 };
mostCurrent._spi[(int) (0)]._setselectedindex(_position);
if (_position==0) { 
mostCurrent._spi[(int) (1)]._setenabled(Common.True);
 }else {
mostCurrent._spi[(int) (1)]._setselectedindex((int) (0));
mostCurrent._spi[(int) (1)]._setenabled(Common.False);
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("0"));
 };
 break; }
case 1: {
// The spinner position indexes _nucaj directly, because both were filled in the same order.
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(_nucaj[_position]));
 break; }
}
;
return "";
}
/**
 * On failure _sql1_responseerror shows the error and finishes the activity, then a task-specific
 * message follows. On success, any of the three tasks reloads the list; inserts and updates also
 * leave new mode and re-enable the spinners.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
int _i = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==Common.False) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
// task ids: 1 = delete, 2 = insert, 3 = update
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible eliminar de la tabla "+mostCurrent._edi[(int) (2)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
// After a failed insert the first listed record is shown, or new entry is offered again when the
// list is empty.
if (_orden[(int) (0)]!=0) { 
_codigo = _orden[(int) (0)];
_busc_registro((int) (2),(int) (0));
 }else {
if (((_numen+_nutab+_nutpv)<(mostCurrent._main._tab_reg+mostCurrent._main._men_reg+mostCurrent._main._tpv_reg))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),Common.True);
_nuevo_click();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite máximo de dispositivos disponibles en su licencia"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 };
 };
 break; }
case 2: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar los cambios de "+mostCurrent._edi[(int) (2)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_busc_registro((int) (2),(int) (0));
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
_leelista();
 break; }
case 1: 
case 2: {
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
{
final int step7 = 1;
final int limit7 = (int) (1);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
mostCurrent._spi[_i]._setenabled(Common.True);
 }
};
_leelista();
 break; }
}
;
 };
return "";
}
/**
 * Routes a query result by main._taskid. Empty results and non-empty ones have separate switch
 * orders, so the case numbers differ between the two branches.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _borrar = 0;
int _i = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==Common.False) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
if (true) return "";
 };
// task ids: 1 = list, 2/6 = search, 4 = create with given number, 5 = next free number, 7 = cashiers
if (_cursor.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (6),(int) (4),(int) (5),(int) (7))) {
// Task 1 on an empty table: the counts and the list are reset and a new record is started.
case 0: {
_numen = (int) (0);
_nutab = (int) (0);
_nutpv = (int) (0);
mostCurrent._spi[(int) (0)]._clear();
mostCurrent._spi[(int) (0)]._add("TIENDA 5 TPV");
_clearscrollview(mostCurrent._scvlista);
_nreg = (int) (0);
_nuevo_click();
if (true) return "";
 break; }
// Tasks 2 and 6 with no row: only a search (task 2) reports not-found. The current record, or the
// first listed one, is then fetched again.
case 1: 
case 2: {
if (mostCurrent._main._taskid==2) { 
Common.Msgbox(BA.ObjectToCharSequence("Atención: "+mostCurrent._edi[(int) (2)].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
if (_codigo==0) { 
_codigo = _orden[(int) (0)];};
_busc_registro((int) (2),(int) (0));
if (true) return "";
 break; }
// Task 4 with no row means the typed number is free, so it is inserted as given.
case 3: {
_inse_registro();
 break; }
// Task 5 with an empty table starts numbering at 1.
case 4: {
_codigo = (int) (1);
_inse_registro();
 break; }
// Task 7 with no cashiers keeps only the no-cashier entry and continues to the list.
case 5: {
mostCurrent._spi[(int) (1)]._clear();
mostCurrent._spi[(int) (1)]._add("Sin cajero asignado");
_leelista();
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (4),(int) (6),(int) (5),(int) (7))) {
// Task 1: fills the list arrays and counts devices by type, loads the current record into the form
// and either rebuilds the list or deletes a record numbered 0.
case 0: {
_numen = (int) (0);
_nutab = (int) (0);
_nutpv = (int) (0);
mostCurrent._spi[(int) (0)]._clear();
mostCurrent._spi[(int) (0)]._add("TIENDA 5 TPV");
_borrar = 0;
{
final int step1 = 1;
final int limit1 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
// Rows past the licence total are not loaded, and a message is shown for each one. Example: a
// total of 3 with 5 rows loads rows 0 to 2 and shows the message twice.
if (_i<=mostCurrent._main._tab_reg+mostCurrent._main._men_reg+mostCurrent._main._tpv_reg-1) { 
_nreg = (int) (_nreg+1);
_cursor.setPosition(_i);
_orden[_i] = _cursor.GetInt("Numero");
// Only type 13 gets a caption and is counted; other types keep the empty caption set by _leelista.
switch (BA.switchObjectToInt(_cursor.GetInt("Tipo"),(int) (13))) {
case 0: {
_nombre[_i] = mostCurrent._s._left(mostCurrent.activityBA,"TIENDA 5 TPV "+_cursor.GetString("NuSerie")+mostCurrent._s._space(mostCurrent.activityBA,(int) (40)),(long) (40)).trim();
_nutpv = (int) (_nutpv+1);
 break; }
}
;
// With no current record, the first row becomes current.
if (_codigo==0) { 
_codigo = _orden[_i];};
if (_codigo==_orden[_i]) { 
_rellena(_cursor,Common.False);};
// A stored number of 0 is cleaned up after the loop instead of being listed.
if (_orden[_i]==0) { 
_borrar = (int) (1);};
// After a delete, the row at _posbor is loaded into the form.
if (_codbor!=0 && _i==_posbor) { 
_rellena(_cursor,Common.False);};
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite máximo de dispositivos TPV´s disponibles en su licencia"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 };
 }
};
// Deletes the record numbered 0; that delete's completion reloads the list.
if (_borrar==1) { 
_codigo = (int) (0);
_borr_registro();
 }else {
_listascrollview();
// The rebuilt list has already used _posbor, so the pending-delete marker is cleared.
if (_codbor!=0) { 
_codbor = (int) (0);};
 };
 break; }
case 1: 
case 2: 
case 3: {
// Only row 0 is read; for modes 2 and 3 of _busc_registro it is the nearest neighbour.
_cursor.setPosition((int) (0));
// Task 4 found the number already taken, so new mode ends and the existing record is shown with a
// warning.
if (mostCurrent._main._taskid==4) { 
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
Common.Msgbox(BA.ObjectToCharSequence("Atención: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
_rellena(_cursor,Common.True);
 break; }
case 4: {
_cursor.setPosition((int) (0));
// Next free number is the highest plus one; a highest of 7 gives 8.
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Numero")))+1);
_inse_registro();
 break; }
case 5: {
mostCurrent._spi[(int) (1)]._clear();
mostCurrent._spi[(int) (1)]._add("Sin cajero asignado");
// Slot 0 must be 0 to line up with the no-cashier entry at spinner index 0.
_nucaj[(int) (0)] = (int) (0);
{
final int step2 = 1;
final int limit2 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_cursor.setPosition(_i);
// At most 100 cashiers are kept; more rows are skipped.
if (_i<=99) { 
_nucaj[(int) (_i+1)] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Cajero"))));
mostCurrent._spi[(int) (1)]._add(_cursor.GetString("Nombre"));
 };
 }
};
// Cashiers are ready, so the list query can start.
_leelista();
 break; }
}
;
 };
return "";
}
/**
 * Looks for a missing-table error, takes eight characters starting 16 past the match as the table
 * name and reports it. Any other error is shown as it is. Both paths close the screen.
 */
public static String  _sql1_responseerror(String _errormessage) throws Exception{
int _i = 0;
String _a = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_i = 0;
_a = "";
_i = mostCurrent._s._at(mostCurrent.activityBA,_errormessage,"no such table:");
if (_i>0) { 
_a = mostCurrent._s._mid(mostCurrent.activityBA,_errormessage,(int) (_i+16),(int) (8));
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_a+", "+mostCurrent._main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_errormessage),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Nothing to save on pause; the wrapper raises this event for every pause.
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
