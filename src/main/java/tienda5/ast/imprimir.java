/*
 * Prints one or more order files from a folder on external storage, one printer entry after
 * another. For each entry it picks a channel from the printer description: USB serial, a "bt: "
 * marker, three fixed model strings driven through native methods on main, a "/dev/" device path,
 * or else a TCP socket. _activity_create builds a waiting panel and opens entry 1. Once a channel
 * is ready, _imprime sends each file line once per copy, and _siguiente moves _sigue on to the
 * next entry through _mirasihaymas. Timers handle connection retries (_reintenta) and shutdown
 * (_tiempo, which finishes the activity). All this state is held in static fields and in main's
 * parallel arrays indexed by _sigue; the rest is lifecycle glue that creates the BA runtime and
 * raises create, resume and pause events.
 */
package tienda5.ast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The static event subs below reach views and main only through mostCurrent, so they rely on an
 * instance being current when timers and stream events fire.
 */
public class imprimir extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set; stale
	 * instances compare themselves against it and bail out.
	 */
	public static imprimir mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a measured layout, which keeps afterFirstLayout from
	 * running twice for one creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in the process; it is passed as the firsttime
	 * argument and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process on the first onCreate and reused by every later instance, so static
	 * state outlives activity recreation.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    public Common __c = null;
public PanelWrapper _espera = null;
public LabelWrapper _lblespera = null;
/**
 * Whether printing is wanted; it is copied from main._ximprime and forced false when
 * main._xcjnoimprime is 1.
 */
public static boolean _envioimpre = false;
/**
 * 1-based index into main's parallel arrays (_ximpres, _xpedido, _xpuerim, _xvendim, _xprodim,
 * _xaddres); _mirasihaymas only opens entries while it is below 100.
 */
public static int _sigue = 0;
/**
 * Set true only by _tisihaymas_tick.
 */
public static boolean _continuo = false;
/**
 * Number of times each file is sent: 1, or main._copiasfactu when main._enventas is true.
 */
public static int _copias = 0;
/**
 * Shutdown timer; its tick closes native drivers, may delete the file and finishes the activity.
 */
public static Timer _tiempo = null;
/**
 * Retry timer at 500 ms; its tick bumps the port and calls _mirasihaymas again.
 */
public static Timer _reintenta = null;
public static Timer _tisihaymas = null;
/**
 * Set once a line has gone through the matching native print method, so the close paths know which
 * native close to call.
 */
public static boolean _pt110 = false;
public static String _uplinea = "";
public static boolean _up400 = false;
/**
 * TCP socket whose Connected event is handled by _ip_impresora_connected.
 */
public static SocketWrapper _ip_impresora = null;
/**
 * Set for "bt: " entries; it skips the output-queue drain in _activity_pause and the queue check
 * in _tiempo_tick.
 */
public static boolean _tipobt = false;
public static anywheresoftware.b4a.objects.UsbSerial _usb_impresora = null;
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _sout = null;
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _sinp = null;
/**
 * True once a device-path branch has run, so the close paths also close _sinp and _sout.
 */
public static boolean _estty = false;
/**
 * Failure flag for the device-path open sequence; each later step runs only while it is still
 * false.
 */
public static boolean _noesta = false;
/**
 * Port or driver name passed to the native open; _tiempo_tick checks it for "PAT110".
 */
public static String _rs232c = "";
/**
 * One AsyncStreams shared by the USB, device-path and socket channels; its events go to
 * _ip_lineas_newdata and _ip_lineas_error.
 */
public static AsyncStreams _ip_linea = null;
/**
 * Counts retries for the current printer; it is reset when the printer text changes, and after
 * five retries the user is asked.
 */
public static int _vecesrei = 0;
/**
 * References to other modules; this file reads only _main and _s.
 */
public main _main = null;
public osubcie _osubcie = null;
public facemitidas _facemitidas = null;
public registro _registro = null;
public terminal _terminal = null;
public mutiles _mutiles = null;
public parametros _parametros = null;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this; 
        // The first creation in the process builds processBA and loads its subs; a recreation
        // instead finishes any lingering earlier instance.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.imprimir");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (imprimir).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout clears the flag after activity_create has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);

        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
		// Clears the old weak activity BA reference; afterFirstLayout installs a new one for this
		// instance.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout runs afterFirstLayout again for this new instance.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
        // The 5 ms layout poll is posted here only when startFromActivity returns true; otherwise
        // wl is left with the starter helper.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a nonzero width, then freezes that size into
	 * the layout params and runs afterFirstLayout once.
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
			// Pins the measured height and width so later view sizing works from fixed values.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, runs process globals and then globals, and raises
	 * activity_create with isFirst. It then raises resume itself, because onResume posts nothing
	 * while activityBA is still null.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while the layout poll was waiting.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.imprimir");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter at 0 before any view of this layout is created.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.imprimir", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are delegated to main; globals then recreates the per-activity views and
        // resets per-run fields.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (imprimir) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create made another instance current, the resume steps are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (imprimir) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Invalidating the options menu through reflection rebuilds it so that items added during
        // activity_create show up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	/**
	 * Items are collected lazily and only turned into real menu entries in onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem despriptor) {
        if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(despriptor);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection errors are just logged.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class<?> c = Class.forName("android.app.ActionBar");
                Method m = c.getMethod("setHomeButtonEnabled", boolean.class);
                m.invoke(
                    this.getClass().getMethod("getActionBar").invoke(this),
                    true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over menu creation entirely.
        if(processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were added means no menu is shown.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // The value 1 is SHOW_AS_ACTION_IF_ROOM, applied only to items flagged
                    // addToBar.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Lowercasing with BA.cul makes a click raise, for example, "mnu_click" for an event
			// named "Mnu".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The home button raises its own event; other ids fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
          processBA.raiseEvent(null, "activity_actionbarhomeclick");
          return true;
        } else {
            return super.onOptionsItemSelected(item); 
        }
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
    /**
     * The event is raised only when a matching sub exists, so no lookup failure occurs otherwise.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Raises "<eventName>_click" with the item title as the sender.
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
    public static Class<?> getObject() {
		return imprimir.class;
	}
    /**
     * Cached answers to whether the key subs exist; they stay null until the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is posted and always consumed here, and the posted
			// runnable decides later whether to finish.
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
	 * Runs activity_keypress either directly or from a handler post, and applies its Boolean
	 * result.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. False on Back finishes the activity, and
			// false on any other key returns false so the system handles it.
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
	 * Same result rule as key down: null or true from activity_keyup consumes the key.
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
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stored so that a later getIntent returns the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised before afterFirstLayout has built _activity, or for an instance that
        // is no longer current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open dialogs are dismissed before pause is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (imprimir) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (imprimir) Pause event (activity is not paused). **");
        // activity_pause receives isFinishing as UserClosed; that is where _activity_pause drains
        // and closes the printer channels.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, mostCurrent is kept and the BA is not marked paused.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause without finishing is remembered so that the next onCreate can finish this
        // instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so the next onCreate finds no earlier instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The resume event is posted rather than raised directly, and only once activityBA exists.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises resume only if that instance is still mostCurrent,
     * checked both before and after clearing the paused flag.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            
			imprimir mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (imprimir) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The BA routes the result first; the hook only receives the codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult per permission, with granted true when its result is 0,
 * which is PERMISSION_GRANTED.
 */
@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
		Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
		processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
    }
}

/**
 * Calls initializeProcessGlobals on the package's main class by reflection; any failure is
 * rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
		 try {
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
}
/**
 * Starts at entry 1, skips straight to shutdown when there is nothing to print, builds the waiting
 * overlay, then opens the first printer's channel and, where that channel allows, starts printing.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The arrays are read from index 1, and _mirasihaymas treats index 1 as always needing a new
// connection.
_sigue = (int) (1);
_vecesrei = (int) (0);
_envioimpre = mostCurrent._main._ximprime;
if (mostCurrent._main._xcjnoimprime==1) { 
_envioimpre = anywheresoftware.b4a.keywords.Common.False;};
// When the first printer text is empty, or printing is off while main._enventas is true, the 500
// ms shutdown timer is started and no UI is built.
if ((mostCurrent._main._ximpres[_sigue]).equals("") || (anywheresoftware.b4a.keywords.Common.Not(_envioimpre) && mostCurrent._main._enventas)) { 
_tiempo.Initialize(processBA,"Tiempo",(long) (500));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
// Created disabled; _mirasihaymas enables it before printing on an already open or USB channel.
_tisihaymas.Initialize(processBA,"tiSihayMas",(long) (250));
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Impresión"));
mostCurrent._espera.Initialize(mostCurrent.activityBA,"Espera");
mostCurrent._lblespera.Initialize(mostCurrent.activityBA,"lblEspera");
// The panel covers 0 to 100 percent of both axes. The label inside it starts at 20% and 45% and
// measures 60% by 10%; on a screen 1080 wide that is x 216 and width 648.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._espera.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// An alpha of 150 out of 255 lets the background show through main's colour.
mostCurrent._espera.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._espera.AddView((android.view.View)(mostCurrent._lblespera.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (45),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._lblespera.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._lblespera.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._lblespera.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
// The text size is main._fzglo times main._textsizeratio; for example 20 × 1.5 gives 30.
mostCurrent._lblespera.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lblespera.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// Timers and native-driver flags are cleared before a channel is chosen.
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_up400 = anywheresoftware.b4a.keywords.Common.False;
_pt110 = anywheresoftware.b4a.keywords.Common.False;
_copias = (int) (1);
if (mostCurrent._main._enventas) { 
_copias = mostCurrent._main._copiasfactu;};
if (anywheresoftware.b4a.keywords.Common.Not(_envioimpre) && mostCurrent._main._enventas) { 
_tiempo.Initialize(processBA,"Tiempo",(long) (1000));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
// The channel is picked in this order: USB when both vendor and product ids are nonzero and the
// text has no "/dev/", then "bt: ", then the three exact model strings (uppercased), then "/dev/",
// and otherwise TCP.
if (mostCurrent._main._xvendim[_sigue]!=0 && mostCurrent._main._xprodim[_sigue]!=0 && (mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")==-1) { 
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con USB "+mostCurrent._main._ximpres[_sigue]));
// A USB port of 0 is treated as port 1.
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (1);};
try { 
// Without USB permission it asks for it and retries in 500 ms. If the check throws, the user is
// told the device is not on that port and shutdown is scheduled.
if (anywheresoftware.b4a.keywords.Common.Not(_usb_impresora.HasPermission((int) (mostCurrent._main._xpuerim[_sigue])))) { 
_usb_impresora.RequestPermission((int) (mostCurrent._main._xpuerim[_sigue]));
_reintenta.Initialize(processBA,"Reintenta",(long) (500));
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 } 
       catch (Exception e71) {
			processBA.setLastException(e71);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra conectado en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_tiempo.Initialize(processBA,"Tiempo",(long) (500));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
// 2 selects the custom device type of the USB serial driver
_usb_impresora.SetCustomDevice(2,mostCurrent._main._xvendim[_sigue],mostCurrent._main._xprodim[_sigue]);
int _arduinook = 0;
try { 
// Open is tried at 9600, and a nonzero result is taken as success; if it throws, _arduinook stays
// 0, which leads to the retry timer.
_arduinook = (int) (_usb_impresora.Open(processBA,(int) (9600),(int) (mostCurrent._main._xpuerim[_sigue])));
 } 
       catch (Exception e83) {
			processBA.setLastException(e83);
 };
if (_arduinook!=0) { 
// The shared stream is closed before it is reinitialised on the USB streams.
if (_ip_linea.IsInitialized()) { 
_ip_linea.Close();};
_ip_linea.Initialize(processBA,_usb_impresora.GetInputStream(),_usb_impresora.GetOutputStream(),"ip_lineas");
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
// The file is TempTienda under external root, named by the order id; true makes _imprime write
// lines to _ip_linea.
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.True);
 }else {
_reintenta.Initialize(processBA,"Reintenta",(long) (500));
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 }else if((mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("bt: ")!=-1) { 
// No connection is opened here; for this type printing happens in _bt_afterconnect.
_tipobt = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._desdebt = (int) (1);
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR7000 COMX:")) { 
// COM2 is chosen only when the port is 2, and COM1 for anything else, for example 0, 1 or 3.
_rs232c = "COM1";
if (mostCurrent._main._xpuerim[_sigue]==2) { 
_rs232c = "COM2";};
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+_rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_Im",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
// False routes each line through the native print method that matches the model string.
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR200")) { 
_rs232c = "VR200";
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+_rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_ImVR2",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("PARTNET PAT-110")) { 
_rs232c = "PAT110";
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+_rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_ImPN",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else if((mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")!=-1) { 
// A device path is configured by _s._baudiostty using the port number as text, then opened for
// input and then output; the first failure sets _noesta and skips the rest.
_noesta = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._main._ximpres[_sigue]));
_estty = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._s._baudiostty(mostCurrent.activityBA,mostCurrent._main._ximpres[_sigue],BA.NumberToString(mostCurrent._main._xpuerim[_sigue]));
try { 
mostCurrent._sinp = anywheresoftware.b4a.keywords.Common.File.OpenInput("",mostCurrent._main._ximpres[_sigue]);
 } 
       catch (Exception e165) {
			processBA.setLastException(e165);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
if (anywheresoftware.b4a.keywords.Common.Not(_noesta)) { 
try { 
// The output is opened in append mode.
mostCurrent._sout = anywheresoftware.b4a.keywords.Common.File.OpenOutput("",mostCurrent._main._ximpres[_sigue],anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e174) {
			processBA.setLastException(e174);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (anywheresoftware.b4a.keywords.Common.Not(_noesta)) { 
try { 
_ip_linea.Initialize(processBA,(java.io.InputStream)(mostCurrent._sinp.getObject()),(java.io.OutputStream)(mostCurrent._sout.getObject()),"ip_Lineas");
 } 
       catch (Exception e181) {
			processBA.setLastException(e181);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_noesta) { 
// On failure the user chooses: positive starts the retry timer, and any other answer starts
// shutdown.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra disponible"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"¿Desea reintentar la conexión?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_reintenta.Initialize(processBA,"Reintenta",(long) (500));
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_tiempo.Initialize(processBA,"Tiempo",(long) (500));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (true) return "";
 };
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con IP "+mostCurrent._main._ximpres[_sigue]));
// A port of 0 defaults to 9100, and connecting is skipped if the socket is already initialised.
// The 4000 ms connect result arrives in _ip_impresora_connected.
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (9100);};
if (anywheresoftware.b4a.keywords.Common.Not(_ip_impresora.IsInitialized())) { 
_ip_impresora.Initialize("ip_Impresora");
_ip_impresora.Connect(processBA,mostCurrent._main._ximpres[_sigue],(int) (mostCurrent._main._xpuerim[_sigue]),(int) (4000));
 };
 };
return "";
}
/**
 * Unless this is a Bluetooth entry, it waits for the stream to drain. When the user closed the
 * activity, it then closes every channel that may be open.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
int _termina = 0;
long _limite = 0L;
if (anywheresoftware.b4a.keywords.Common.Not(_tipobt)) { 
_termina = 0;
// The deadline is 4 s ahead, so with getNow at 10000 it is 14000. The loop ends when the queue is
// empty or the deadline passes, pumping events with DoEvents meanwhile.
_limite = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+4000);
// waits until the output queue has been sent or the printer connection timeout has passed
while (_termina==0) {
if (_ip_linea.getOutputQueueSize()==0 || anywheresoftware.b4a.keywords.Common.DateTime.getNow()>_limite) { 
_termina = (int) (1);};
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
 };
if (_userclosed) { 
_ip_linea.Close();
_ip_impresora.Close();
_usb_impresora.Close();
// File streams and native drivers are closed only when their flags show they were used.
if (_estty) { 
mostCurrent._sinp.Close();mostCurrent._sout.Close();};
if (_up400) { 
mostCurrent._main._nativeme.RunMethod("Close_Im",new Object[]{(Object)("")});};
if (_pt110) { 
mostCurrent._main._nativeme.RunMethod("Close_ImPN",new Object[]{(Object)("")});};
 };
return "";
}
/**
 * Hides the progress dialog. On failure it shows the printer name and address and moves on; on
 * success it prints the current order with false.
 */
public static String  _bt_afterconnect(boolean _connected) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (anywheresoftware.b4a.keywords.Common.Not(_connected)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Impresora "+mostCurrent._main._ximpres[_sigue]+":"+mostCurrent._main._xaddres[_sigue]+" no disponible "),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_siguiente();
 }else {
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _bt_newmessage(String _message) throws Exception{
// Only logs the incoming text.
anywheresoftware.b4a.keywords.Common.LogImpl("797058818","You "+_message,0);
return "";
}
public static String  _bt_updatestate() throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Recreates the waiting views and stream wrappers and resets per-run flags; _sigue is 0 here and
 * set to 1 in _activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._espera = new PanelWrapper();
mostCurrent._lblespera = new LabelWrapper();
_sigue = (int) (0);
_envioimpre = false;
_copias = 0;
_continuo = false;
_uplinea = "";
_up400 = false;
_pt110 = false;
_rs232c = "";
mostCurrent._sout = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
mostCurrent._sinp = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_estty = false;
_noesta = false;
return "";
}
/**
 * When the file exists, it reopens and reads it once per copy and sends each line by the route
 * that fits the current printer. Whether or not the file exists, it ends by calling _siguiente;
 * for example, 2 copies of a 3-line file send 6 lines.
 */
public static String  _imprime(String _ruta,String _archi,boolean _bluetooth) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _fentrada = null;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _textoentrada = null;
int _z = 0;
int _zz = 0;
_textoentrada = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_ruta,_archi)) { 
{
final int step6 = 1;
final int limit6 = _copias;
_z = (int) (1) ;
// With step 1 the loop runs while _z <= _copias, so a _copias of 0 sends nothing.
for (;(step6 > 0 && _z <= limit6) || (step6 < 0 && _z >= limit6) ;_z = ((int)(0 + _z + step6))  ) {
_fentrada = anywheresoftware.b4a.keywords.Common.File.OpenInput(_ruta,_archi);
_textoentrada.Initialize((java.io.InputStream)(_fentrada.getObject()));
String _linea = "";
_linea = _textoentrada.ReadLine();
while (_linea != null) {
// The printer text is compared for every line, so all lines of one file take the same route.
if ((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR7000 COMX:")) { 
_uplinea = _linea;
mostCurrent._main._nativeme.RunMethod("Print_Im",new Object[]{(Object)(_uplinea),(Object)("")});
_up400 = anywheresoftware.b4a.keywords.Common.True;
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR200")) { 
_uplinea = _linea;
mostCurrent._main._nativeme.RunMethod("Print_ImVR2",new Object[]{(Object)(_uplinea),(Object)("")});
_up400 = anywheresoftware.b4a.keywords.Common.True;
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("PARTNET PAT-110")) { 
// The letter of the first marker found in this line, passed to the native print; it stays empty
// when the line has none.
String _hedcolnub = "";
_hedcolnub = "";
String _titcol = "";
String _titria = "";
// replaces the format markers and keeps the first one found
{
final int step39 = 1;
final int limit39 = (int) (5);
_zz = (int) (1) ;
// Markers are checked in the order H, D, C, N, DH. For example, "{D}Total {N}5" becomes "   Total
// 5" with _hedcolnub "D".
for (;(step39 > 0 && _zz <= limit39) || (step39 < 0 && _zz >= limit39) ;_zz = ((int)(0 + _zz + step39))  ) {
switch (_zz) {
case 1: {
_titcol = "{H}";
_titria = "H";
 break; }
case 2: {
_titcol = "{D}";
_titria = "D";
 break; }
case 3: {
_titcol = "{C}";
_titria = "C";
 break; }
case 4: {
_titcol = "{N}";
_titria = "N";
 break; }
case 5: {
_titcol = "{DH";
_titria = "DH";
 break; }
}
;
if (_linea.contains(_titcol)) { 
_linea = _linea.replace(_titcol,"   ");
if ((_hedcolnub).equals("")) { 
_hedcolnub = _titria;};
 };
 }
};
// The line is transformed by _s._mtept110 before it reaches the native print.
_uplinea = mostCurrent._s._mtept110(mostCurrent.activityBA,_linea);
mostCurrent._main._nativeme.RunMethod("Print_ImPN",new Object[]{(Object)(_uplinea),(Object)(_hedcolnub)});
_pt110 = anywheresoftware.b4a.keywords.Common.True;
 }else {
// Each line gets "\n" and is encoded as ISO-8859-1 bytes, which AsyncStreams queues for sending; a
// failure shows a message and runs _tiempo_tick.
if (_bluetooth) { 
try { 
_ip_linea.Write((byte[])((_linea+"\n").getBytes("ISO88591")));
 } 
       catch (Exception e262) {
			processBA.setLastException(e262);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Perdida la conexión con "+mostCurrent._main._ximpres[_sigue]),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_tiempo_tick();
 };
 }else {
// On device paths a failed write only shows a toast, and the remaining lines are still tried.
if ((mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")!=-1) { 
try { 
_ip_linea.Write((byte[])((_linea+"\n").getBytes("ISO88591")));
 } 
       catch (Exception e276) {
			processBA.setLastException(e276);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impresora sin conexión "+mostCurrent._main._ximpres[_sigue]),anywheresoftware.b4a.keywords.Common.False);
 };
 }else if(_ip_impresora.getConnected()) { 
try { 
_ip_linea.Write((byte[])((_linea+"\n").getBytes("ISO88591")));
 } 
       catch (Exception e281) {
			processBA.setLastException(e281);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impresora sin conexión "+mostCurrent._main._ximpres[_sigue]),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Perdida la conexión con "+mostCurrent._main._ximpres[_sigue]),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_tiempo_tick();
 };
 };
 };
_linea = _textoentrada.ReadLine();
 }
;
_textoentrada.Close();
 }
};
 };
// After all copies the next entry is taken, whether or not the file existed.
_siguiente();
return "";
}
/**
 * Receives the socket connect result. On failure it reports the host and port and moves on; on
 * success it rebinds the shared stream to the socket and prints.
 */
public static String  _ip_impresora_connected(boolean _connected) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_connected)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Impresora "+mostCurrent._main._ximpres[_sigue]+":"+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])+" no disponible "),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_siguiente();
 }else {
if (_ip_linea.IsInitialized()) { 
_ip_linea.Close();};
_ip_linea.Initialize(processBA,_ip_impresora.getInputStream(),_ip_impresora.getOutputStream(),"ip_lineas");
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _ip_lineas_error() throws Exception{
// Shows the last exception message only when it is not blank.
if (anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage().trim().length()!=0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("(1) Mensaje impresora: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
return "";
}
public static String  _ip_lineas_newdata(byte[] _buffer) throws Exception{
String _ip_uplinea = "";
// Incoming bytes are decoded as UTF-8, and nonblank text is shown in a dialog.
_ip_uplinea = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
if (_ip_uplinea.trim().length()!=0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("(2) Mensaje Impresora: "+_ip_uplinea),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
return "";
}
/**
 * Opens or reuses the channel for entry _sigue and prints it. When the order id is empty or the
 * index reaches 100, it starts shutdown.
 */
public static String  _mirasihaymas() throws Exception{
boolean _distinto = false;
if (_sigue<100) { 
// An index below 1, such as 0 from _globals, is clamped to 1.
if (_sigue<1) { 
_sigue = (int) (1);};
_distinto = false;
_distinto = anywheresoftware.b4a.keywords.Common.True;
// a new connection is only needed when the printer differs from the previous one
if (_sigue!=1) { 
// If entries 1 and 2 both hold "PRN-A", _distinto is false, the open channel is kept and the file
// is printed at once with false.
_distinto = anywheresoftware.b4a.keywords.Common.Not((mostCurrent._main._ximpres[_sigue]).equals(mostCurrent._main._ximpres[_sigue-1]));
if (_distinto) { 
_vecesrei = (int) (0);};
 };
if ((mostCurrent._main._xpedido[_sigue]).equals("") == false) { 
if (_distinto) { 
// Every channel is closed before a different printer is opened.
_ip_linea.Close();
if (_estty) { 
mostCurrent._sinp.Close();mostCurrent._sout.Close();};
_ip_impresora.Close();
_usb_impresora.Close();
// A port of 0 becomes 9100 before the branch is chosen, so the USB branch below receives 9100
// rather than 1.
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (9100);};
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._main._ximpres[_sigue]));
if (mostCurrent._main._xvendim[_sigue]!=0 && mostCurrent._main._xprodim[_sigue]!=0 && (mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")==-1) { 
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (1);};
try { 
if (anywheresoftware.b4a.keywords.Common.Not(_usb_impresora.HasPermission((int) (mostCurrent._main._xpuerim[_sigue])))) { 
_usb_impresora.RequestPermission((int) (mostCurrent._main._xpuerim[_sigue]));
_reintenta.Initialize(processBA,"Reintenta",(long) (500));
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 } 
       catch (Exception e334) {
			processBA.setLastException(e334);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra conectado en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_tiempo.Initialize(processBA,"Tiempo",(long) (500));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
// 2 selects the custom device type of the USB serial driver
_usb_impresora.SetCustomDevice(2,mostCurrent._main._xvendim[_sigue],mostCurrent._main._xprodim[_sigue]);
int _arduinook = 0;
try { 
_arduinook = _usb_impresora.Open(processBA,(int) (9600),(int) (mostCurrent._main._xpuerim[_sigue]));
 } 
       catch (Exception e343) {
			processBA.setLastException(e343);
_arduinook = 0;
 };
if (_arduinook!=0) { 
if (_ip_linea.IsInitialized()) { 
_ip_linea.Close();};
_ip_linea.Initialize(processBA,_usb_impresora.GetInputStream(),_usb_impresora.GetOutputStream(),"ip_lineas");
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_continuo = anywheresoftware.b4a.keywords.Common.False;
// _tisihaymas is started and its tick sets _continuo.
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
while (_continuo) {
 }
;
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 }else {
_reintenta.Initialize(processBA,"Reintenta",(long) (500));
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 }else if((mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("bt: ")!=-1) { 
_tipobt = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._desdebt = (int) (1);
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR7000 COMX:")) { 
_rs232c = "COM1";
if (mostCurrent._main._xpuerim[_sigue]==2) { 
_rs232c = "COM2";};
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+_rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_Im",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR200")) { 
_rs232c = "VR200";
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+_rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_ImVR2",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("PARTNET PAT-110")) { 
_rs232c = "PAT110";
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+_rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_ImPN",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else if((mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")!=-1) { 
_noesta = anywheresoftware.b4a.keywords.Common.False;
_estty = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._s._baudiostty(mostCurrent.activityBA,mostCurrent._main._ximpres[_sigue],BA.NumberToString(mostCurrent._main._xpuerim[_sigue]));
try { 
mostCurrent._sinp = anywheresoftware.b4a.keywords.Common.File.OpenInput("",mostCurrent._main._ximpres[_sigue]);
 } 
       catch (Exception e387) {
			processBA.setLastException(e387);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
if (anywheresoftware.b4a.keywords.Common.Not(_noesta)) { 
try { 
mostCurrent._sout = anywheresoftware.b4a.keywords.Common.File.OpenOutput("",mostCurrent._main._ximpres[_sigue],anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e396) {
			processBA.setLastException(e396);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (anywheresoftware.b4a.keywords.Common.Not(_noesta)) { 
try { 
_ip_linea.Initialize(processBA,(java.io.InputStream)(mostCurrent._sinp.getObject()),(java.io.OutputStream)(mostCurrent._sout.getObject()),"ip_Lineas");
 } 
       catch (Exception e403) {
			processBA.setLastException(e403);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_noesta) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra disponible"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"¿Desea reintentar la conexión?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_reintenta.Initialize(processBA,"Reintenta",(long) (500));
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_tiempo.Initialize(processBA,"Tiempo",(long) (500));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (true) return "";
 };
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.True);
 }else {
// Unlike _activity_create, the socket is always reinitialised and connected here, because the old
// one was just closed.
_ip_impresora.Initialize("ip_Impresora");
_ip_impresora.Connect(processBA,mostCurrent._main._ximpres[_sigue],(int) (mostCurrent._main._xpuerim[_sigue]),(int) (4000));
 };
 }else {
// Same printer as before: the open channel is reused for this order.
_continuo = anywheresoftware.b4a.keywords.Common.False;
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
while (_continuo) {
 }
;
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
// An empty order id ends the run through the shutdown timer.
_tiempo.Initialize(processBA,"Tiempo",(long) (500));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
// Index 100 or more also ends the run.
_tiempo.Initialize(processBA,"Tiempo",(long) (500));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Creates the channel and timer objects once per process; timers are initialised with their
 * intervals later, when they are needed.
 */
public static String  _process_globals() throws Exception{
_ip_impresora = new anywheresoftware.b4a.objects.SocketWrapper();
_usb_impresora = new anywheresoftware.b4a.objects.UsbSerial();
_ip_linea = new AsyncStreams();
_tiempo = new Timer();
_reintenta = new Timer();
_vecesrei = 0;
_tisihaymas = new Timer();
_tipobt = false;
return "";
}
/**
 * Stops itself and counts the retry; the first retry resets the port to 0. Each retry raises the
 * port by one up to 4 and reruns _mirasihaymas, so ports 1, 2, 3, 4, 4 are tried before the user
 * is asked on the sixth tick.
 */
public static String  _reintenta_tick() throws Exception{
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_vecesrei==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (0);};
_vecesrei = (int) (_vecesrei+1);
if (_vecesrei<6) { 
if (mostCurrent._main._xpuerim[_sigue]<4) { 
mostCurrent._main._xpuerim[_sigue] = (long) (mostCurrent._main._xpuerim[_sigue]+1);};
_mirasihaymas();
if (true) return "";
 };
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra disponible en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"¿Desea reintentar la conexión?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_reintenta.Initialize(processBA,"Reintenta",(long) (500));
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_tiempo.Initialize(processBA,"Tiempo",(long) (500));
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * When main._ip_mata is set, the printed file is deleted first; then the index advances and
 * _mirasihaymas continues.
 */
public static String  _siguiente() throws Exception{
if (mostCurrent._main._ip_mata) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido);};
_sigue = (int) (_sigue+1);
_mirasihaymas();
return "";
}
/**
 * Stops itself, closes any native driver that was used and deletes the file when main._ip_mata is
 * set. For non-PAT110, non-Bluetooth runs with both socket and stream initialised, it re-enables
 * itself while bytes remain queued.
 */
public static String  _tiempo_tick() throws Exception{
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_up400) { 
mostCurrent._main._nativeme.RunMethod("Close_Im",new Object[]{(Object)("")});};
if (_pt110) { 
mostCurrent._main._nativeme.RunMethod("Close_ImPN",new Object[]{(Object)("")});};
if (mostCurrent._main._ip_mata) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempTienda",mostCurrent._main._nopedido);};
if ((_rs232c).equals("PAT110") == false) { 
if (anywheresoftware.b4a.keywords.Common.Not(_tipobt)) { 
if (_ip_impresora.IsInitialized() && _ip_linea.IsInitialized()) { 
if (_ip_linea.getOutputQueueSize()!=0) { 
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._activity.Finish();
 };
 }else {
mostCurrent._activity.Finish();
 };
 };
 }else {
mostCurrent._activity.Finish();
 };
mostCurrent._activity.Finish();
return "";
}
/**
 * One-shot: stops itself and sets _continuo to true.
 */
public static String  _tisihaymas_tick() throws Exception{
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_continuo = anywheresoftware.b4a.keywords.Common.True;
return "";
}
}
