/*
 * Runs a utilities screen with four jobs picked in a first spinner: importing tab-separated files
 * into database tables, exporting tables to such files, deleting or resetting stored data, and
 * uploading a certificate or a zipped database over FTP. A second spinner picks the table or
 * target, and its list is rebuilt whenever the job changes. Multi-step jobs are chained through
 * asynchronous SQL callbacks. Each step stores a task id in main._taskid before it starts. The
 * completion handlers dispatch on that id to start the next step, and static fields such as
 * _numero, _todos, _nrd, _tabla and _resul carry progress between callbacks. The lifecycle code
 * builds the process and activity contexts, waits for the first layout, then raises the create and
 * resume events and forwards key, menu, result and permission events.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import flm.b4a.archiver.ArchiverForB4A;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Bridges Android lifecycle callbacks to named event subs. The subs are static and reach views
 * through mostCurrent, so they only work while a live instance is registered there.
 */
public class mutiles extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is true. Static subs
	 * dereference it, so code that runs while it is null cannot touch views.
	 */
	public static mutiles mostCurrent;
	/**
	 * Reset to false at every onCreate and set once WaitForLayout sees a measured layout. This
	 * stops the layout poll from running afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has been raised, and is passed to
	 * that event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Created on the first onCreate of the process and reused by later instances, so process-level
	 * state outlives each activity.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Holds an instance that paused without finishing, so the next onCreate can finish it and keep
     * a single instance alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the instance as mostCurrent and
     * does not mark the process paused.
     */
    public static boolean dontPause;
      
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mostCurrent = this;
		// Only the first creation in the process builds processBA, loads its event subs and sets
		// the layout scale from the display density.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.mutiles");
			processBA.loadHtSubs(this.getClass());
	        double appScale = this.getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(appScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mutiles).");
				p.finish();
			}
		}
        // The process counts as paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) 
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
   
        // Drops the previous activity context reference; afterFirstLayout installs the new one
        // once the layout has a size.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Re-arms the layout poll for this instance, because the flag is static and may still be
		// true from an earlier instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted with a 5 ms delay only when the starter helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then pins its size and runs
	 * afterFirstLayout exactly once.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			// Stops when layout already completed or when no instance is current, for example
			// after a pause during startup.
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured pixels so later percentage-based view
			// placement uses a stable size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs the create sequence once the layout is measured: it builds the activity context,
	 * initializes globals, raises activity_create and then activity_resume.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current while the poll was waiting; this stale one then
        // does nothing.
        if (this != mostCurrent)
			return;
		// The activity context needs the measured layout, which is why it is built here and not in
		// onCreate.
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.mutiles");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering so the views added during activity_create get ids from the
        // start.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.mutiles", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come from main through reflection, then this screen's globals rebuild
        // the view wrappers that activity_create uses.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mutiles) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared right after the first create, so recreating the screen later passes false.
		isFirst = false;
		// activity_create can finish this instance or let another become current, so resume is
		// skipped in that case.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mutiles) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and newer, invalidateOptionsMenu is called reflectively so the menu items
        // added during create reach the action bar.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Menu items are collected as activity_create adds them and turned into real menu entries in
	 * onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a home-click sub exists, looked up reflectively
            // through the action bar class.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
            }
        catch (Exception e) {
            e.printStackTrace();
        }
		// A hook returning true takes over menu building entirely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// Returning false with no collected items means no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged for the bar get setShowAsAction(1), the show-if-room mode, on
                    // API 11 and newer.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click event name is lowercased with the framework culture so it matches the
			// registered sub, for example "menu_click" for this screen's items.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home button is handled here; other items go through the click listeners set in
    // onCreateOptionsMenu.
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
       // The focus event is raised only when a matching sub exists, so screens without one pay no
       // dispatch cost.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<event>_click" with the item title as sender; _menu_click uses that title to tell
	 * Aceptar from Finalizar.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return mutiles.class;
	}
    /**
     * Cached results of the sub lookups, filled on the first key event and reused afterwards.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and newer the back key is consumed at once and the keypress event runs
            // from a posted message, which then decides whether to finish.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys run the event synchronously, and the key is consumed only when
                // runDirectly returns true.
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and turns its answer into the consumed flag expected by onKeyDown.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. With false, back finishes the activity and
            // other keys fall to default handling; _activity_keypress in this screen returns
            // false.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// Mirrors onKeyDown for key release, with the same null-or-true rule for consuming the
		// key.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it and not the one that started the
		// activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Before afterFirstLayout has run there is no activity wrapper, so a pause during startup
        // raises no event.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before pausing so none remain tied to this window.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (mutiles) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mutiles) Pause event (activity is not paused). **");
        // The pause event gets isFinishing as its UserClosed flag, which tells it whether the user
        // closed the screen or it only moved to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing the reference lets the destroyed instance be collected and keeps the next
		// onCreate from finishing it again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Resume is posted rather than raised inline, so it runs after the current lifecycle
        // callback returns.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Carries a weak reference to the instance that resumed and raises activity_resume only if
     * that instance is still current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			mutiles current = mostCurrent;
			// A quick pause and resume can replace the current instance before this message runs;
			// a stale message is then dropped.
			if (current == null || current != activity.get())
				return;
		    processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mutiles) Resume **");
		    // Rechecked after unpausing in case the log call or state change let another instance
		    // become current.
		    if (current != mostCurrent)
		    	return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}     
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to the process context first, which routes it to any waiting callback,
		// and then to hooks without the intent data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raising "globals" runs _globals, which recreates the wrappers and resets this screen's
		// static fields.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission is raised as a separate event; granted is true when its result equals 0,
        // the platform's granted code.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls initializeProcessGlobals on the package's main class by reflection; any
            // failure is rethrown unchecked and aborts creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
/**
 * Full name of the table handled by the current step (main._gsnt plus a table code); later
 * callbacks use it in statements and messages.
 */
public static String _tabla = "";
/**
 * Data-set number from 1 to 7 (sections, articles, offers, clients, employees, payment means,
 * expenses); 0 together with _todos means no set handled yet.
 */
public static int _numero = 0;
public static boolean _todos = false;
/**
 * Summary text built up across the data sets of an import or export and shown when the chain ends.
 */
public static String _resul = "";
/**
 * File name of the current data set, for example "Clientes.xls" once _tiparc is "xls".
 */
public static String _filxls = "";
/**
 * Step counter shared by the deletion chain, the year-start chain and _grabadise's row index; each
 * starts it at a known value.
 */
public static int _nrd = 0;
public static String _tiparc = "";
/**
 * Series codes read from Em01 in year-start step 11; step 12 derives _senu from them.
 */
public static String[] _seac = null;
public static String[] _senu = null;
/**
 * True while the file explorer is open; _menu_click ignores clicks during that time.
 */
public static boolean _enselim = false;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
/**
 * Five rows of prompt labels paired with five labels that act as clickable fields; each field's
 * tag is its row index.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _edi = null;
public tienda5.ast.slspinner _spitra = null;
public tienda5.ast.slspinner _spitab = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog _diasel = null;
public static long _thedate = 0L;
public tienda5.ast.clsexplorer _dlgfileexpl = null;
/**
 * Holds the fields of one split line, 30 slots, refilled by _sacacampos for every line.
 */
public static String[] _fana = null;
/**
 * Lines read from the import file; _grabadatos and _grabadise walk them by index.
 */
public anywheresoftware.b4a.objects.collections.List _list1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _passftp = null;
/**
 * Set by any failed SQL step so the year-start end message can differ.
 */
public static boolean _prob = false;
public tienda5.ast.main _main = null;
public tienda5.ast.osubcie _osubcie = null;
public tienda5.ast.facemitidas _facemitidas = null;
public tienda5.ast.registro _registro = null;
public tienda5.ast.terminal _terminal = null;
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
 * Builds the screen: background, toolbar, two menu items, the field rows and the two spinners,
 * then fills the job list.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = new XmlLayoutBuilder();
BitmapDrawable _bm1 = null;
BitmapDrawable _bm2 = null;
// Sets the date format used by DateParse and Date throughout this screen, so typed and picked
// dates must be dd/MM/yyyy.
DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini,main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Utilidades"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y borrados"));
_bm1 = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_refresh_white_24dp"));
// Both menu items share the event name "Menu", so _menu_click tells them apart by their titles.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"),"Menu",_bm1.getBitmap(),true);
_bm2 = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),(android.graphics.drawable.BitmapDrawable) _xml.GetDrawable("ic_exit_to_app_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bm2.getBitmap(),true);
// The event prefixes route spinner selections to _spitra_itemclick and _spitab_itemclick.
mostCurrent._spitra._initialize(mostCurrent.activityBA,mutiles.getObject(),"SpiTra");
mostCurrent._spitab._initialize(mostCurrent.activityBA,mutiles.getObject(),"SpiTab");
_rellenapanel();
mostCurrent._spitra._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spitab._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spitra._settextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spitab._settextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
// Set before the job entries are added, because their text includes the extension, for example
// "Importar xls".
_tiparc = "xls";
mostCurrent._spitra._add("Importar "+_tiparc);
mostCurrent._spitra._add("Exportar "+_tiparc);
mostCurrent._spitra._add("Borrados");
// The send job (entry 3) is listed outside evaluation mode, and in evaluation mode only when
// main._enviarcer is set.
if (main._evaluar) { 
if (main._enviarcer) { 
mostCurrent._spitra._add("SAT Nordvia");}
}
else {
mostCurrent._spitra._add("SAT Nordvia");}
// A placeholder entry; _preparaimpexp clears the table list and refills it right away.
mostCurrent._spitab._add("");
_preparaimpexp();
mostCurrent._spitra._setbuttontouchselect(true);
mostCurrent._spitab._setbuttontouchselect(true);
// With main._enviarcer set, the screen starts sending the certificate at once. _enviarbd skips its
// confirmation in that mode, and the upload callback then finishes the activity.
if (main._enviarcer) { 
mostCurrent._spitra._setselectedindex(3);
_preparaenvio();
mostCurrent._spitab._setselectedindex(0);
_enviarbd();
 }
return "";
}
/**
 * Back finishes the screen. It returns false in every case, so the caller's own handling still
 * runs after it.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 }
return false;
}
/**
 * Builds one deletion statement for the chosen table and runs it with task 5. For invoices, _nrd
 * selects one of six tables per round trip.
 */
public static String  _borradatos() throws Exception{
int _sel = 0;
String _sql1 = "";
String _whe = "";
_sel = mostCurrent._spitab._getselectedindex();
_whe = "";
// Table entries 1, 2 and 6 (invoices, purchases, cash counts) get a date range from fields 3 and
// 4; other entries delete without it.
switch (BA.switchObjectToInt(_sel,1,2,6)) {
case 0: 
case 1: 
case 2: {
_whe = " Where "+s._camfec(mostCurrent.activityBA,"Fecha")+" >= '"+s._confec(mostCurrent.activityBA,mostCurrent._edi[3].getText())+"' and "+s._camfec(mostCurrent.activityBA,"Fecha")+" <= '"+s._confec(mostCurrent.activityBA,mostCurrent._edi[4].getText())+"'";
break; }
}
// Entries 1 to 6 map to cases 0 to 5. Stock (entry 3) is zeroed with an UPDATE, past appointments
// are those before today, and credits are those with Estado 'C'. Entries 0 and 7 are handled in
// _inicioborrados and are not reached here.
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),1,2,3,4,5,6)) {
case 0: {
// one table per step, driven by nrd
switch (_nrd) {
case 0: {
_tabla = main._gsnt+"Oc01";
_sql1 = "DELETE From "+_tabla+_whe;
 break; }
case 1: {
_tabla = main._gsnt+"Ol01";
_sql1 = "DELETE From "+_tabla+_whe;
 break; }
case 2: {
_tabla = main._gsnt+"Dc01";
_sql1 = "DELETE From "+_tabla+_whe;
 break; }
case 3: {
_tabla = main._gsnt+"Dl01";
_sql1 = "DELETE From "+_tabla+_whe;
 break; }
case 4: {
_tabla = main._gsnt+"Pc01";
_sql1 = "DELETE From "+_tabla+_whe;
 break; }
case 5: {
_tabla = main._gsnt+"Pl01";
_sql1 = "DELETE From "+_tabla+_whe;
 break; }
default: {
_sql1 = "";
 break; }
}
 break; }
case 1: {
_tabla = main._gsnt+"Ap01";
_sql1 = "DELETE From "+_tabla+_whe;
 break; }
case 2: {
_tabla = main._gsnt+"Al01";
_sql1 = "UPDATE "+_tabla+" SET Stock = 0";
 break; }
case 3: {
_tabla = main._gsnt+"Ci01";
_sql1 = "DELETE From "+_tabla+" Where "+s._camfec(mostCurrent.activityBA,"Fecha")+" < '"+s._confec(mostCurrent.activityBA,DateTime.Date(DateTime.getNow()))+"'";
 break; }
case 4: {
_tabla = main._gsnt+"Cr01";
_sql1 = "DELETE From "+_tabla+" Where Estado = 'C'";
 break; }
case 5: {
_tabla = main._gsnt+"Ma01";
_sql1 = "DELETE From "+_tabla+_whe;
 break; }
}
// Task 5's completion moves invoice deletion through _nrd 0 to 5 and then reports completion.
_executeremotenonquery(_sql1,5);
return "";
}
/**
 * Empties the whole current table before an import; task 1's success callback then inserts the
 * file's lines with _grabadatos.
 */
public static String  _borratabla() throws Exception{
_executeremotenonquery("DELETE From "+_tabla,1);
return "";
}
public static String  _edi_click() throws Exception{
LabelWrapper _la = null;
_la = new LabelWrapper();
_la.setObject((TextView)(Common.Sender(mostCurrent.activityBA)));
// Tag 2 (folder row) opens the file explorer; tags 3 and 4 open the date picker for that row. Rows
// 0 and 1 have no action.
switch (BA.switchObjectToInt(_la.getTag(),2,3,4)) {
case 0: {
_selecarpeta();
 break; }
case 1: 
case 2: {
_selefecha((int)(BA.ObjectToNumber(_la.getTag())));
 break; }
}
return "";
}
public static String  _envia_datos() throws Exception{
String _sql = "";
String _campos = "";
String _orden = "";
if (_todos) { 
_numero = _numero+1;}
// Rows whose key is 0 are left out. Sets 6 and 7 keep this default filter on Clave; the other sets
// replace it with their own key column.
_sql = " Where Clave <> 0 ";
_orden = "Clave";
switch (_numero) {
case 1: {
_filxls = "Secciones."+_tiparc;
_tabla = main._gsnt+"Se01";
_campos = "Seccion,"+main._nidg+",OculDias,Extra";
_sql = " Where Seccion <> 0 ";
_orden = "Seccion";
 break; }
case 2: {
_filxls = "Articulos."+_tiparc;
_tabla = main._gsnt+"Al01";
// The column order here is the field order in the file, which _grabadatos reads back by position.
_campos = "Codigo,"+main._nidi+",Codigo2,Tipo,Seccion,Seccion2,CodAsociado,OculDias,Listar,"+"Precio,Precio1,Precio2,Precio3,Manual,IvaVenta,PrecioCompra,Stock,BajoMinimo,StockMaximo,"+"PrecioOferta,OfUndComp,OfUndEntr,NoSuma";
_sql = " Where Codigo <> 0 ";
_orden = "Codigo";
 break; }
case 3: {
_filxls = "Ofertas."+_tiparc;
_tabla = main._gsnt+"Of01";
_campos = "NrLinea,DesdeFecha,HastaFecha,Codigo,Nombre,PrecioOferta";
_sql = " Where NrLinea <> 0 ";
_orden = "NrLinea";
 break; }
case 4: {
_filxls = "Clientes."+_tiparc;
_tabla = main._gsnt+"Cl01";
_campos = "Cliente,Dni,Nombre,Domicilio,CodPostal,Poblacion,Telefono,NivPrecio,eMail";
_sql = " Where Cliente <> 0 ";
_orden = "Cliente";
 break; }
case 5: {
_filxls = "Empleados."+_tiparc;
_tabla = main._gsnt+"Ve01";
_campos = "Cajero,Nombre,PPaso,PermisoZ,NoPagos,NoImprime,PermisoDev,CajNoDescu,CambioPre,CobroCre,NoCobrar,AbreCajon";
_sql = " Where Cajero <> 0 ";
_orden = "Cajero";
 break; }
case 6: {
_filxls = "Tarjetas."+_tiparc;
_tabla = main._gsnt+"Ta01";
_campos = "Clave,Descripcion,AbrCajon,Comision";
 break; }
case 7: {
_filxls = "Gastos."+_tiparc;
_tabla = main._gsnt+"Ga01";
_campos = "Clave,Descripcion,Recibi";
 break; }
default: {
_campos = "";
_sql = "";
_orden = "";
 break; }
}
// Example for set 4: "SELECT Cliente,Dni,...,eMail From <prefix>Cl01 Where Cliente <> 0  Order by
// Cliente".
_executeremotequery("SELECT "+_campos+" From "+_tabla+_sql+" Order by "+_orden,1);
return "";
}
/**
 * Sends either the registration certificate (table entry 0) or a zipped copy of the database
 * (entry 1) over FTP. The result arrives in _ftp_uploadcompleted.
 */
public static String  _enviarbd() throws Exception{
ArchiverForB4A _zip1 = null;
String[] _fo = null;
String _pas = "";
String _host = "";
String _user = "";
String _titulo = "";
int _per = 0;
_zip1 = new ArchiverForB4A();
_fo = new String[1];
Arrays.fill(_fo,"");
// The certificate must already exist in CopiaTienda on external storage; without it the user is
// told to generate it first and nothing is sent.
if (mostCurrent._spitab._getselectedindex()==0) { 
if (!File.Exists(File.getDirRootExternal()+"/CopiaTienda","CertificaTIENDA5.pdf")) { 
Common.Msgbox(BA.ObjectToCharSequence("En primer lugar debe generar el certificado de registro desde la opcion 'Registro de TIENDA 5'"),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
return "";
 }
_fo[0] = "CertificaTIENDA5.pdf";
_pas = main._pcer;
_titulo = "¿Desea enviar el Certificado de Registro a Nordvia?";
 }else {
_fo[0] = "tMaestro_5.DbSql";
_titulo = "¿Desea enviar la BD al SAT de Nordvia?";
_pas = "";
 }
// The database upload needs a password typed into the password field, and uses a fixed host and
// user. The certificate upload takes host, user and password from main.
if (mostCurrent._spitab._getselectedindex()==1) { 
if (mostCurrent._passftp.getText().length()==0) { 
Common.Msgbox(BA.ObjectToCharSequence("Para conectar con el SAT de Nordvia debe indicar la password de paso, por favor pongase en contacto con su distribuidor habitual"),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
return "";
 }
_pas = mostCurrent._passftp.getText();
_host = "ftp.nordvia-sat.example";
_user = "sat_usuario";
 }else {
_host = main._scer;
_user = main._ucer;
 }
// In main._enviarcer mode no confirmation is shown and the answer counts as positive.
if (main._enviarcer) { 
_per = DialogResponse.POSITIVE;}
else {
_per = Common.Msgbox2(BA.ObjectToCharSequence(_titulo),BA.ObjectToCharSequence(main._ximes[2]),main._ximes[3],"",main._ximes[4],(Bitmap)(Common.Null),mostCurrent.activityBA);}
if (_per==DialogResponse.POSITIVE) { 
if (mostCurrent._spitab._getselectedindex()==1) { 
File.MakeDir(File.getDirRootExternal(),"CopiaTienda");
// The zip name includes main._nse_reg, and the same name is used for the remote path and for the
// later local delete.
_zip1.ZipFiles(processBA,main._carpetaarc,_fo,File.getDirRootExternal()+"/CopiaTienda","tMaestro_5_"+main._nse_reg+".Zip","ZIPCopia");
 }
// The shared FTP client in main is initialized only while main._ftpini is false; a failed upload
// clears the flag so the next send initializes it again.
if (!main._ftpini) { 
main._ftp.Initialize(processBA,"FTP",_host,21,_user,_pas);
main._ftp.setPassiveMode(true);
main._ftpini = true;
 }
if (mostCurrent._spitab._getselectedindex()==1) { 
// Database zips go under /bdm5cl and certificates under /cem5cl, each with main._nse_reg in the
// remote name.
main._ftp.UploadFile(processBA,File.getDirRootExternal()+"/CopiaTienda","tMaestro_5_"+main._nse_reg+".Zip",false,"/bdm5cl/tMaestro_5_"+main._nse_reg+".Zip");
 }else {
main._ftp.UploadFile(processBA,File.getDirRootExternal()+"/CopiaTienda","CertificaTIENDA5.pdf",false,"/cem5cl/CertificaTIENDA5_"+main._nse_reg+".pdf");
 }
if (mostCurrent._spitab._getselectedindex()==1) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Conectando con "+_host),false);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Conectando con SAT Nordvia"),false);
 }
}
return "";
}
/**
 * Records the task id before starting, because the single SQL1 completion event uses it to pick
 * the next step.
 */
public static String  _executeremotenonquery(String _tex,int _task) throws Exception{
main._taskid = _task;
// an empty text only runs the statements already queued in the batch
if (_tex.length()!=0) { 
main._sql1.AddNonQueryToBatch(_tex,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) Common.Null));
 }
// Runs every statement queued in main._sql1's batch; the outcome arrives in
// _sql1_nonquerycomplete.
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
public static String  _executeremotequery(String _tex,int _task) throws Exception{
main._taskid = _task;
// The rows arrive in _sql1_querycomplete, which reads main._taskid to decide what to do with them.
main._sql1.ExecQueryAsync(processBA,"SQL1",_tex,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) Common.Null));
return "";
}
/**
 * Asks for confirmation, then exports either all seven sets in turn or only the chosen one. Table
 * entries 1 to 7 equal the set numbers used by _envia_datos.
 */
public static String  _exportardatos() throws Exception{
String _titulo = "";
int _per = 0;
_titulo = "¿Desea realizar la exportación de "+mostCurrent._spitab._getselecteditem().toLowerCase()+" a la carpeta "+File.getDirRootExternal()+"/TempTienda?";
_per = Common.Msgbox2(BA.ObjectToCharSequence(_titulo),BA.ObjectToCharSequence(main._ximes[2]),main._ximes[3],"",main._ximes[4],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_per==DialogResponse.POSITIVE) { 
if (mostCurrent._spitab._getselectedindex()==0) { 
_numero = 0;
_todos = true;
_envia_datos();
 }else {
_numero = mostCurrent._spitab._getselectedindex();
_todos = false;
_envia_datos();
 }
 }
return "";
}
/**
 * Reports the upload result. After a successful database upload the local zip is deleted; after a
 * failure the FTP client is closed and marked uninitialized. In both cases the send-only mode
 * finishes the screen.
 */
public static String  _ftp_uploadcompleted(String _serverpath,boolean _success) throws Exception{
if (_success) { 
// The toast appends field 3's text, which still holds the last progress line written by
// _ftp_uploadprogress.
Common.ToastMessageShow(BA.ObjectToCharSequence("Fin normal envio de ftp "+_serverpath+" "+mostCurrent._edi[3].getText()),true);
if (mostCurrent._spitab._getselectedindex()==1) { 
File.Delete(File.getDirRootExternal()+"/CopiaTienda","tMaestro_5_"+main._nse_reg+".Zip");
 }
if (main._enviarcer) { 
mostCurrent._activity.Finish();}
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando envio ftp "+Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
main._ftp.CloseNow();
main._ftpini = false;
if (main._enviarcer) { 
mostCurrent._activity.Finish();}
 }
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Shows progress in field 3 in kilobytes of 1000 bytes, rounded. For example, 153600 of 512000
 * gives "154KB de 512KB". The total is added only when it is above 0.
 */
public static String  _ftp_uploadprogress(String _servername,long _transferred,long _total) throws Exception{
String _le = "";
_le = BA.NumberToString(Common.Round(_transferred/(double)1000))+"KB";
if (_total > 0L) { 
_le = _le+" de "+BA.NumberToString(Common.Round(_total/(double)1000))+"KB";
 }
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(_le));
return "";
}
/**
 * Runs through the "globals" event before activity_create. It creates fresh, uninitialized
 * wrappers and resets every static work field, so an earlier run's state does not carry over.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[5];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
mostCurrent._edi = new anywheresoftware.b4a.objects.LabelWrapper[5];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
mostCurrent._spitra = new tienda5.ast.slspinner();
mostCurrent._spitab = new tienda5.ast.slspinner();
mostCurrent._diasel = new anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog();
_thedate = 0L;
mostCurrent._dlgfileexpl = new tienda5.ast.clsexplorer();
_fana = new String[30];
Arrays.fill(_fana,"");
mostCurrent._list1 = new anywheresoftware.b4a.objects.collections.List();
_tabla = "";
_numero = 0;
_todos = false;
_resul = "";
_filxls = "";
_nrd = 0;
_tiparc = "";
_seac = new String[4];
Arrays.fill(_seac,"");
_senu = new String[4];
Arrays.fill(_senu,"");
_enselim = false;
mostCurrent._passftp = new anywheresoftware.b4a.objects.EditTextWrapper();
_prob = false;
return "";
}
// Doubles single quotes so imported text cannot break the SQL literal
private static String  _comillas(String _texto) {
return _texto.replace("'","''");
}
/**
 * Turns every line of _list1 into an INSERT for the current data set, queues them in one batch,
 * and runs the batch with task 2.
 */
public static String  _grabadatos() throws Exception{
String _sql1 = "";
String _campos = "";
String _valores = "";
int _ind = 0;
switch (_numero) {
case 1: {
// The insert column lists include image columns and, for set 6, extra columns that the export
// leaves out; those get fixed values in the VALUES tuples below.
_campos = "(Seccion,"+main._nidg+",Imagen,OculDias,Extra)";
 break; }
case 2: {
_campos = "(Codigo,"+main._nidi+",Codigo2,Tipo,Seccion,Seccion2,CodAsociado,OculDias,Listar,Imagen,"+"Precio,Precio1,Precio2,Precio3,Manual,IvaVenta,PrecioCompra,Stock,BajoMinimo,StockMaximo,"+"PrecioOferta,OfUndComp,OfUndEntr,NoSuma)";
 break; }
case 3: {
_campos = "(NrLinea,DesdeFecha,HastaFecha,Codigo,Nombre,PrecioOferta)";
 break; }
case 4: {
_campos = "(Cliente,Dni,Nombre,Domicilio,CodPostal,Poblacion,Telefono,NivPrecio,eMail)";
 break; }
case 5: {
_campos = "(Cajero,Nombre,PPaso,Imagen,PermisoZ,NoPagos,NoImprime,PermisoDev,CajNoDescu,CambioPre,CobroCre,NoCobrar,AbreCajon)";
 break; }
case 6: {
_campos = "(Clave,Tipo,Descripcion,Operacion,AbrCajon,Comision,Imagen,Cuenta)";
 break; }
case 7: {
_campos = "(Clave,Descripcion,Recibi,Imagen)";
 break; }
default: {
_campos = "";
 break; }
}
// An empty list gives a limit of -1, so the loop body never runs.
final int limit = mostCurrent._list1.getSize()-1;
for (_ind = 0; _ind <= limit; _ind++) {
_sacacampos(BA.ObjectToString(mostCurrent._list1.Get(_ind)));
switch (_numero) {
case 1: {
// Numbers pass through s._val, and text fields are trimmed and quoted with _comillas. Each tuple's
// positions must match _campos and the export column order.
_valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[0]))+",'"+_comillas(_fana[1].trim())+"','','"+_comillas(_fana[2].trim())+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[3]))+")";
 break; }
case 2: {
// Prices use NumberFormat2 with two fixed decimals and no grouping, so 3.5 becomes 3.50. Stock and
// minimum fields use no decimals.
_valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[0]))+",'"+_comillas(_fana[1].trim())+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[2]))+",'"+_comillas(_fana[3])+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[4]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[5]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[6]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[7]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[8]))
+",'',"+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[9]),1,2,2,false)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[10]),1,2,2,false)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[11]),1,2,2,false)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[12]),1,2,2,false)
+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[13]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[14]))+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[15]),1,2,2,false)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[16]),1,0,0,false)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[17]),1,0,0,false)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[18]),1,0,0,false)
+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[19]),1,2,2,false)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[20]),1,0,0,false)+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[21]),1,0,0,false)+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[22]))+")";
 break; }
case 3: {
_valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[0]))+",'"+_comillas(_fana[1].trim())+"','"+_comillas(_fana[2].trim())+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[3]))+",'"+_comillas(_fana[4].trim())+"',"+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[5]),1,2,2,false)+")";
 break; }
case 4: {
_valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[0]))+",'"+_comillas(_fana[1].trim())+"','"+_comillas(_fana[2].trim())+"','"+_comillas(_fana[3].trim())+"'";
_valores = _valores+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[4]))+",'"+_comillas(_fana[5].trim())+"','"+_comillas(_fana[6].trim())+"'";
_valores = _valores+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[7]))+",'"+_comillas(_fana[8].trim())+"')";
 break; }
case 5: {
_valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[0]))+",'"+_comillas(_fana[1].trim())+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[2]))+",''";
// Employees: after Cajero, Nombre, PPaso and an empty Imagen, fields 3 to 11 fill the nine
// permission columns.
for (int _j = 3; _j <= 11; _j++) {
_valores = _valores+","+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[_j]));
 }
_valores = _valores+")";
 break; }
case 6: {
// Payment means: the file has four fields, and the insert fills Tipo with 'T', Operacion with
// 'No', and Imagen and Cuenta with empty text.
_valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[0]))+",'T','"+_comillas(_fana[1].trim())+"','No',"+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[2]))+","+Common.NumberFormat2(s._val(mostCurrent.activityBA,_fana[3]),1,2,2,false)+",'','')";
 break; }
case 7: {
_valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[0]))+",'"+_comillas(_fana[1].trim())+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[2]))+",'')";
 break; }
default: {
_valores = "";
 break; }
}
// A set number outside 1 to 7 builds no tuple, so nothing is queued for that line.
if (_valores.length()!=0) { 
_sql1 = "INSERT INTO "+_tabla+_campos+" VALUES "+_valores;
main._sql1.AddNonQueryToBatch(_sql1,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) Common.Null));
 }
 }
// When no INSERT was built, no batch is executed and no completion callback follows.
if (_sql1.length()!=0) { 
_executeremotenonquery("",2);}
return "";
}
public static String  _grabadise() throws Exception{
String _sql1 = "";
_nrd = _nrd+1;
if (_nrd<mostCurrent._list1.getSize()) { 
_sacacampos(BA.ObjectToString(mostCurrent._list1.Get(_nrd)));
// Fields 1 to 5 of the line set the row columns, and field 0 selects the row by NrItem. Each
// update runs with task 4.
_sql1 = "UPDATE "+_tabla+" SET NrSalon = "+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[1]))+","+"Cubiertos = "+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[2]))+","+"MesTop = "+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[3]))+","+"MesLef = "+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[4]))+","+"ComoTicket = "+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[5]))+" WHERE NrItem = "+BA.NumberToString(s._val(mostCurrent.activityBA,_fana[0]));
_executeremotenonquery(_sql1,4);
 }else {
_trae_datos();
 }
return "";
}
/**
 * Warns that import replaces the current data, then starts _trae_datos for all sets or for the
 * chosen one.
 */
public static String  _importardatos() throws Exception{
String _titulo = "";
int _per = 0;
_titulo = "Al realizar una importación de "+mostCurrent._spitab._getselecteditem().toLowerCase()+", "+main._nprogram+" elimina los datos actuales y los sustituye por los importados."+"\n\n"+"¿Desea continuar?";
_per = Common.Msgbox2(BA.ObjectToCharSequence(_titulo),BA.ObjectToCharSequence(main._ximes[2]),main._ximes[3],"",main._ximes[4],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_per==DialogResponse.POSITIVE) { 
if (mostCurrent._spitab._getselectedindex()==0) { 
_numero = 0;
_todos = true;
_trae_datos();
 }else {
_numero = mostCurrent._spitab._getselectedindex();
_todos = false;
_trae_datos();
 }
 }
return "";
}
/**
 * Year-start chain driven by _nrd, with each call doing one step. Steps 0 to 10 clear tables, step
 * 11 reads the document series, step 12 advances the series and resets counters, and step 13 shows
 * the end message and exits the application.
 */
public static String  _inicejer() throws Exception{
ArchiverForB4A _zip1 = null;
String[] _fo = null;
String _sql1 = "";
String _fec = "";
_zip1 = new ArchiverForB4A();
_fo = new String[1];
Arrays.fill(_fo,"");
_fo[0] = "tMaestro_5.DbSql";
// a backup copy is made before the first step
if (_nrd==0) { 
_prob = false;
// The backup name carries today's date from s._confec plus unpadded hour, minute and second;
// 9:05:07 adds "957".
_fec = "_"+s._confec(mostCurrent.activityBA,DateTime.Date(DateTime.getNow()))+BA.NumberToString(DateTime.GetHour(DateTime.getNow()))+BA.NumberToString(DateTime.GetMinute(DateTime.getNow()))+BA.NumberToString(DateTime.GetSecond(DateTime.getNow()));
File.MakeDir(File.getDirRootExternal(),"CopiaTienda");
_zip1.ZipFiles(processBA,main._carpetaarc,_fo,File.getDirRootExternal()+"/CopiaTienda","tMaestro_CopEjer"+_fec+".Zip","ZIPCopia");
Common.Msgbox(BA.ObjectToCharSequence("Se ha realizado una copia de seguridad a "+"\n\n"+File.getDirRootExternal()+"/CopiaTienda/tMaestro_CopEjer"+_fec+".Zip"),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }
switch (_nrd) {
case 0: {
_tabla = main._gsnt+"Oc01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 1: {
_tabla = main._gsnt+"Ol01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 2: {
_tabla = main._gsnt+"Dc01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 3: {
_tabla = main._gsnt+"Dl01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 4: {
_tabla = main._gsnt+"Pc01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 5: {
_tabla = main._gsnt+"Pl01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 6: {
_tabla = main._gsnt+"Ap01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 7: {
_tabla = main._gsnt+"Ci01";
// Step 7 removes only appointments dated before today, and step 8 only credits with Estado 'C'.
_sql1 = "DELETE From "+_tabla+" Where "+s._camfec(mostCurrent.activityBA,"Fecha")+" < '"+s._confec(mostCurrent.activityBA,DateTime.Date(DateTime.getNow()))+"'";
 break; }
case 8: {
_tabla = main._gsnt+"Cr01";
_sql1 = "DELETE From "+_tabla+" Where Estado = 'C'";
 break; }
case 9: {
_tabla = main._gsnt+"Ma01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 10: {
_tabla = main._gsnt+"Lo01";
_sql1 = "DELETE From "+_tabla;
 break; }
case 11: {
_tabla = main._gsnt+"Em01";
_sql1 = "SELECT EmpSeri,EmpSerF,EmpFaBo,EmpFaMe From "+_tabla;
 break; }
case 12: {
// each two-letter series advances to the next letter pair, wrapping from Z back to A
for (int _i = 0; _i <= 3; _i++) {
// A series that is not exactly two characters is treated as "AA", so it becomes "AB".
if (_seac[_i].length()!=2) { 
_seac[_i] = "AA";}
// Character codes 65 to 90 are A to Z. "AB" becomes "AC", "AZ" rolls the second letter to A and
// bumps the first to give "BA", and "ZZ" becomes "AA".
int _ind1 = Common.Asc(BA.ObjectToChar(_seac[_i].substring(0,1)));
int _ind2 = Common.Asc(BA.ObjectToChar(_seac[_i].substring(1)))+1;
if (_ind2>90) { 
if (_ind1+1>90) { 
_ind1 = 65;}
else {
_ind1 = _ind1+1;}
_ind2 = 65;
 }
_senu[_i] = BA.ObjectToString(Common.Chr(_ind1))+BA.ObjectToString(Common.Chr(_ind2));
 }
_tabla = main._gsnt+"Em01";
// Besides the new series, this resets the Em01 numbering counters to fixed starting values in
// every row.
_sql1 = "UPDATE "+_tabla+" SET EmpNuAr = 1,EmpNtUl = 1,EmpNFac = 0,EmpFaHo = 1,"+"EmpnAlb = 0,EmpNFPr = 0,EmpNFPrO = 0,"+"EmpSeri = '"+_senu[0]+"',EmpSerF = '"+_senu[1]+"',EmpFaBo = '"+_senu[2]+"',EmpFaMe = '"+_senu[3]+"'";
 break; }
case 13: {
if (!_prob) { 
Common.Msgbox(BA.ObjectToCharSequence("Fin normal debe re-iniciar "+main._nprogram),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Fin debe re-iniciar "+main._nprogram),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }
Common.ExitApplication();
 break; }
default: {
_sql1 = "";
 break; }
}
// Step 11 is a query with task 2, whose callback stores the series and moves on. Step 13 runs
// nothing. Every other step is a non-query with task 6, whose callback advances _nrd on success or
// failure.
switch (_nrd) {
case 11: {
_executeremotequery(_sql1,2);
 break; }
case 13: {
 break; }
default: {
_executeremotenonquery(_sql1,6);
 break; }
}
return "";
}
/**
 * Validates the date range where the table needs one, asks for confirmation twice, then starts the
 * year-start chain (entry 0), full reset (entry 7) or _borradatos for the others.
 */
public static String  _inicioborrados() throws Exception{
String _titulo = "";
int _per = 0;
// Only invoices, purchases and cash counts (entries 1, 2 and 6) check dates: a start later than
// the end and an empty field are both rejected.
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),1,2,6)) {
case 0: 
case 1: 
case 2: {
if (DateTime.DateParse(mostCurrent._edi[3].getText())>DateTime.DateParse(mostCurrent._edi[4].getText())) { 
Common.Msgbox(BA.ObjectToCharSequence("Fecha desde superior a fecha hasta"),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
return "";
 }
if ((mostCurrent._edi[3].getText()).equals("") || (mostCurrent._edi[4].getText()).equals("")) { 
Common.Msgbox(BA.ObjectToCharSequence("Indique el rango de fecha que desea eliminar."),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
return "";
 }
break; }
}
// Entries 0 and 7 are whole operations, so their prompt asks to perform them; the others ask to
// delete movements.
if (mostCurrent._spitab._getselectedindex()==0 || mostCurrent._spitab._getselectedindex()==7) { 
_titulo = "¿Desea realizar un "+mostCurrent._spitab._getselecteditem().toLowerCase()+"?";
 }else {
_titulo = "¿Desea eliminar los movimientos de "+mostCurrent._spitab._getselecteditem().toLowerCase()+"?";
 }
_per = Common.Msgbox2(BA.ObjectToCharSequence(_titulo),BA.ObjectToCharSequence(main._ximes[2]),main._ximes[3],"",main._ximes[4],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_per==DialogResponse.POSITIVE) { 
if (mostCurrent._spitab._getselectedindex()==0 || mostCurrent._spitab._getselectedindex()==7) { 
_titulo = "¿Esta Ud. seguro que desea realizar un "+mostCurrent._spitab._getselecteditem().toLowerCase()+"?";
 }else {
_titulo = "¿Esta Ud. seguro que desea eliminar los movimientos de "+mostCurrent._spitab._getselecteditem().toLowerCase()+"?";
 }
_per = Common.Msgbox2(BA.ObjectToCharSequence(_titulo),BA.ObjectToCharSequence(main._ximes[2]),main._ximes[3],"",main._ximes[4],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_per==DialogResponse.POSITIVE) { 
// Entry 0 maps to case 0 and entry 7 to case 1; every other entry deletes through _borradatos
// starting with _nrd 0.
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),0,7)) {
case 0: {
_nrd = 0;
_inicejer();
 break; }
case 1: {
_inictotal();
 break; }
default: {
_nrd = 0;
_borradatos();
 break; }
}
 }
 }
return "";
}
/**
 * Zips the database file to a timestamped backup in CopiaTienda, deletes the database file from
 * main._carpetaarc, tells the user to restart, and exits the application. It runs no SQL.
 */
public static String  _inictotal() throws Exception{
ArchiverForB4A _zip1 = null;
String[] _fo = null;
String _fec = "";
_zip1 = new ArchiverForB4A();
_fo = new String[1];
Arrays.fill(_fo,"");
_fo[0] = "tMaestro_5.DbSql";
_fec = "_"+s._confec(mostCurrent.activityBA,DateTime.Date(DateTime.getNow()))+BA.NumberToString(DateTime.GetHour(DateTime.getNow()))+BA.NumberToString(DateTime.GetMinute(DateTime.getNow()))+BA.NumberToString(DateTime.GetSecond(DateTime.getNow()));
File.MakeDir(File.getDirRootExternal(),"CopiaTienda");
_zip1.ZipFiles(processBA,main._carpetaarc,_fo,File.getDirRootExternal()+"/CopiaTienda","tMaestro_CopSeg"+_fec+".Zip","ZIPCopia");
Common.Msgbox(BA.ObjectToCharSequence("Se ha realizado una copia de seguridad a "+"\n\n"+File.getDirRootExternal()+"/CopiaTienda/tMaestro_CopSeg"+_fec+".Zip"),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
File.Delete(main._carpetaarc,_fo[0]);
Common.Msgbox(BA.ObjectToCharSequence("Fin normal debe re-iniciar "+main._nprogram),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
Common.ExitApplication();
return "";
}
/**
 * Dispatches menu clicks by the sender's title; clicks are ignored while the file explorer is
 * open.
 */
public static String  _menu_click() throws Exception{
if (_enselim) { 
return "";}
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Aceptar","Finalizar")) {
case 0: {
// Job entries 0 to 3 are import, export, deletions and send, matching the order added in
// _activity_create.
switch (BA.switchObjectToInt(mostCurrent._spitra._getselectedindex(),0,1,2,3)) {
case 0: {
// Import needs a folder chosen in field 2, because _trae_datos looks for fixed file names inside
// it.
if ((mostCurrent._edi[2].getText()).equals("")) { 
Common.Msgbox(BA.ObjectToCharSequence("Indique la carpeta que contiene los datos a importar."),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
return "";
 }
_importardatos();
 break; }
case 1: {
_exportardatos();
 break; }
case 2: {
_inicioborrados();
 break; }
case 3: {
_enviarbd();
 break; }
}
 break; }
case 1: {
// Finalizar behaves exactly like the back key.
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
}
return "";
}
/**
 * Continues an all-sets import after a file is missing: it shows the summary after set 7,
 * otherwise it moves to the next set.
 */
public static String  _paso_siguiente() throws Exception{
if (_numero==7) { 
Common.Msgbox(BA.ObjectToCharSequence(_resul),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }else {
_trae_datos();
 }
return "";
}
/**
 * The entry order gives the indexes used by _inicioborrados, _borradatos and _spitab_itemclick: 0
 * year start, 1 invoices, up to 7 full reset.
 */
public static String  _preparaborrados() throws Exception{
mostCurrent._spitab._clear();
mostCurrent._spitab._add("Inicio de ejercicio");
mostCurrent._spitab._add("Facturas emitidas");
mostCurrent._spitab._add("Movimientos de compras");
mostCurrent._spitab._add("Existencias de almacén");
mostCurrent._spitab._add("Citas pasadas");
mostCurrent._spitab._add("Créditos cobrados");
mostCurrent._spitab._add("Arqueos anteriores");
mostCurrent._spitab._add("Inicio total");
mostCurrent._lbl[2].setText(BA.ObjectToCharSequence("Carpeta:"));
mostCurrent._lbl[3].setText(BA.ObjectToCharSequence("Desde fecha:"));
mostCurrent._passftp.setVisible(false);
mostCurrent._edi[2].setVisible(true);
mostCurrent._edi[2].setEnabled(false);
mostCurrent._spitab._setselectedindex(0);
mostCurrent._edi[3].setEnabled(false);
mostCurrent._edi[4].setEnabled(false);
return "";
}
/**
 * Entry 0 sends the certificate and entry 1 the database. The password field takes the folder
 * row's place, and field 3 later shows upload progress.
 */
public static String  _preparaenvio() throws Exception{
mostCurrent._spitab._clear();
mostCurrent._spitab._add("Enviar Certificado de registro");
mostCurrent._spitab._add("Enviar BD a SAT Nordvia");
mostCurrent._spitab._setselectedindex(0);
mostCurrent._lbl[2].setText(BA.ObjectToCharSequence("Password:"));
mostCurrent._lbl[3].setText(BA.ObjectToCharSequence("Enviado:"));
mostCurrent._passftp.setVisible(true);
mostCurrent._edi[2].setVisible(false);
mostCurrent._edi[2].setEnabled(false);
mostCurrent._edi[3].setEnabled(false);
mostCurrent._edi[4].setEnabled(false);
return "";
}
public static String  _preparaimpexp() throws Exception{
mostCurrent._spitab._clear();
mostCurrent._spitab._add("Todos");
mostCurrent._spitab._add("Secciones del almacén");
mostCurrent._spitab._add("Articulos y productos");
mostCurrent._spitab._add("Ofertas y rebajas");
mostCurrent._spitab._add("Clientes");
mostCurrent._spitab._add("Empleados y cajeros");
mostCurrent._spitab._add("Medios de cobro");
mostCurrent._spitab._add("Gastos y pagos");
mostCurrent._lbl[2].setText(BA.ObjectToCharSequence("Carpeta:"));
mostCurrent._passftp.setVisible(false);
mostCurrent._edi[2].setVisible(true);
if (mostCurrent._spitra._getselectedindex()==0) { 
mostCurrent._edi[2].setEnabled(true);
mostCurrent._lbl[2].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
 }else {
mostCurrent._edi[2].setEnabled(false);
mostCurrent._lbl[2].setTextColor(Colors.LightGray);
 }
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
mostCurrent._spitab._setselectedindex(0);
mostCurrent._edi[3].setEnabled(false);
mostCurrent._edi[4].setEnabled(false);
mostCurrent._lbl[3].setTextColor(Colors.LightGray);
mostCurrent._lbl[4].setTextColor(Colors.LightGray);
return "";
}
/**
 * Styles prompt label w and its field. The field's tag w tells _edi_click which row was tapped.
 * Row 2 also sets up the password field that shares its position.
 */
public static String  _preparalabel(int _w) throws Exception{
mostCurrent._lbl[_w].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_w].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_w].setColor(Colors.Transparent);
mostCurrent._lbl[_w].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lbl[_w].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lbl[_w].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
mostCurrent._edi[_w].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_w].setTag(_w);
mostCurrent._edi[_w].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_w].setColor(Colors.ARGB(155,main._br1,main._bg1,main._bb1));
mostCurrent._edi[_w].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[_w].setTextSize((float) (main._fzglo*main._textsizeratio));
if (_w==2) { 
mostCurrent._passftp.Initialize(mostCurrent.activityBA,"passftp");
mostCurrent._passftp.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._passftp.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._passftp.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._passftp.setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._passftp.setPasswordMode(true);
 }
return "";
}
/**
 * Places five rows starting at 20% of the height. Rows 0 and 1 use the spinners, and rows 2 to 4
 * use the clickable fields.
 */
public static String  _rellenapanel() throws Exception{
int _ali = 0;
int _ind = 0;
_ali = Common.PerYToCurrent(20.0F,mostCurrent.activityBA);
for (_ind = 0; _ind <= 4; _ind++) {
_preparalabel(_ind);
switch (_ind) {
case 0: {
mostCurrent._lbl[_ind].setText(BA.ObjectToCharSequence("Trabajo:"));
 break; }
case 1: {
mostCurrent._lbl[_ind].setText(BA.ObjectToCharSequence("Tabla:"));
 break; }
case 2: {
mostCurrent._lbl[_ind].setText(BA.ObjectToCharSequence("Carpeta:"));
 break; }
case 3: {
mostCurrent._lbl[_ind].setText(BA.ObjectToCharSequence("Desde fecha:"));
 break; }
case 4: {
mostCurrent._lbl[_ind].setText(BA.ObjectToCharSequence("Hasta fecha:"));
 break; }
}
mostCurrent._activity.AddView(mostCurrent._lbl[_ind].getObject(),Common.PerXToCurrent(20.0F,mostCurrent.activityBA),_ali,Common.PerXToCurrent(18.0F,mostCurrent.activityBA),Common.PerYToCurrent(7.0F,mostCurrent.activityBA));
switch (_ind) {
case 0: {
mostCurrent._spitra._setup(mostCurrent._activity,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) Common.Null),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_ali,Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._spitab._setup(mostCurrent._activity,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) Common.Null),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_ali,Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._edi[_ind].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._activity.AddView(mostCurrent._edi[_ind].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_ali,Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
// the password field shares the folder row and is shown only for sending
mostCurrent._activity.AddView(mostCurrent._passftp.getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_ali,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
mostCurrent._passftp.setInputType(1);
mostCurrent._passftp.setPasswordMode(true);
mostCurrent._passftp.setHint("");
mostCurrent._passftp.setVisible(false);
 break; }
case 3: 
case 4: {
mostCurrent._edi[_ind].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
mostCurrent._activity.AddView(mostCurrent._edi[_ind].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_ali,Common.PerXToCurrent(15.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
 break; }
}
// Each row moves down by 10% of the height times 1.2. On a 1000 px height the rows start at 200,
// 320, 440, 560 and 680.
_ali = (int) (_ali+Common.PerYToCurrent(10.0F,mostCurrent.activityBA)*1.2);
 }
// Fields 0 and 1 are never shown, since the spinners fill those rows; the remaining fields start
// disabled until a job enables them.
mostCurrent._edi[0].setVisible(false);
mostCurrent._edi[1].setVisible(false);
mostCurrent._edi[2].setEnabled(false);
mostCurrent._edi[3].setEnabled(false);
mostCurrent._edi[4].setEnabled(false);
mostCurrent._lbl[2].setTextColor(Colors.LightGray);
mostCurrent._lbl[3].setTextColor(Colors.LightGray);
mostCurrent._lbl[4].setTextColor(Colors.LightGray);
return "";
}
/**
 * Clears all 30 slots of _fana, then splits the line at tab characters into consecutive slots.
 */
public static String  _sacacampos(String _texto) throws Exception{
for (int _i = 0; _i <= 29; _i++) {
_fana[_i] = "";
 }
// splits a tab separated line into fana
if (_texto.length()>0) { 
boolean _cont = true;
String _cad = "";
int _op = 0;
int _cl = 0;
int _ind = 0;
while (_cont) {
_cl = _texto.indexOf(BA.ObjectToString(Common.Chr(9)),_op);
if (_cl==-1) { 
// the text after the last tab is taken below
_cont = false;}
else {
int _t = _cl-_op;
// Adjacent tabs give an empty field, so "5\t\tAbc" yields "5", "" and "Abc" in slots 0 to 2.
if (_t<1) { 
_cad = "";}
else { 
_cad = _texto.substring(_op,(_op+_t));}
_op = _cl+1;
_fana[_ind] = _cad;
_ind = _ind+1;
 }
 }
// The last field is the text after the final tab, or the whole line when it has no tab.
_cad = _texto.substring(_op);
_fana[_ind] = _cad;
 }
return "";
}
/**
 * Opens the file explorer in TempTienda filtered to the current extension. It stores the folder of
 * an accepted file, not the file itself, because import reads fixed file names from that folder.
 */
public static String  _selecarpeta() throws Exception{
_enselim = true;
File.MakeDir(File.getDirRootExternal(),"TempTienda");
mostCurrent._dlgfileexpl._initialize(mostCurrent.activityBA,mostCurrent._activity,File.getDirRootExternal()+"/TempTienda","."+_tiparc,true,false,"Ok");
mostCurrent._dlgfileexpl._fastscrollenabled = true;
mostCurrent._dlgfileexpl._explorer2(true);
// The selection is read right after _explorer2 returns. Cancel or an empty choice leaves field 2
// unchanged.
if (!(mostCurrent._dlgfileexpl._selection.Canceled || (mostCurrent._dlgfileexpl._selection.ChosenFile).equals(""))) { 
// The file is accepted only when its last three characters, lowercased, equal _tiparc.
if (s._right(mostCurrent.activityBA,mostCurrent._dlgfileexpl._selection.ChosenFile.toLowerCase(),3L).equals(_tiparc)) { 
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(mostCurrent._dlgfileexpl._selection.ChosenPath));
 }
 }
_enselim = false;
return "";
}
/**
 * Opens a date dialog preset to today. On Acepta it writes the chosen date into field _t in the
 * format set at create; otherwise field _t is left unchanged.
 */
public static String  _selefecha(int _t) throws Exception{
mostCurrent._diasel.setYear(DateTime.GetYear(DateTime.getNow()));
mostCurrent._diasel.setMonth(DateTime.GetMonth(DateTime.getNow()));
mostCurrent._diasel.setDayOfMonth(DateTime.GetDayOfMonth(DateTime.getNow()));
if (mostCurrent._diasel.Show("Indique fecha",main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(Bitmap)(Common.Null))==DialogResponse.POSITIVE) { 
_thedate = mostCurrent._diasel.getDateTicks();
mostCurrent._edi[_t].setText(BA.ObjectToCharSequence(DateTime.Date(_thedate)));
 }
return "";
}
public static String  _spitab_itemclick(int _position,Object _value) throws Exception{
// Only the deletions job reacts to table changes; for other jobs this does nothing.
switch (BA.switchObjectToInt(mostCurrent._spitra._getselectedindex(),2)) {
case 0: {
// Entries 0, 3, 4 and 7 disable and clear the date fields. Entries 1, 2 and 6 enable them with a
// fixed start date and today as the end. Entry 5 leaves them as they are.
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),0,3,4,7,1,2,6)) {
case 0: 
case 1: 
case 2: 
case 3: {
mostCurrent._lbl[3].setTextColor(Colors.LightGray);
mostCurrent._lbl[4].setTextColor(Colors.LightGray);
mostCurrent._edi[3].setEnabled(false);
mostCurrent._edi[4].setEnabled(false);
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(""));
 break; }
case 4: 
case 5: 
case 6: {
mostCurrent._lbl[3].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lbl[4].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._edi[3].setEnabled(true);
mostCurrent._edi[4].setEnabled(true);
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("01/01/2015"));
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(DateTime.Date(DateTime.getNow())));
 break; }
}
 break; }
}
return "";
}
/**
 * Rebuilds the table list for the chosen job; import and export share one list.
 */
public static String  _spitra_itemclick(int _position,Object _value) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._spitra._getselectedindex(),0,1,2,3)) {
case 0: 
case 1: {
_preparaimpexp();
 break; }
case 2: {
_preparaborrados();
 break; }
case 3: {
_preparaenvio();
 break; }
}
return "";
}
// taskid: 1 table emptied before import, 2 import batch, 3 start of row updates,
// 4 row update, 5 deletion step, 6 year-start step
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
// On failure, _prob is set. Deletion failures (tasks 1, 3, 5) are reported and stop. Insert
// failures (tasks 2, 4) are added to the summary, and an all-sets run continues. A year-start
// failure is reported with its step number, and the chain continues with the next step.
if (!_success) { 
_prob = true;
switch (BA.switchObjectToInt(main._taskid,1,3,5,2,4,6)) {
case 0: 
case 1: 
case 2: {
Common.Msgbox(BA.ObjectToCharSequence("No es posible eliminar los datos de la tabla "+_tabla),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 break; }
case 3: 
case 4: {
_resul = _resul+"No es posible crear los datos de la tabla "+_tabla+"\n";
if (_todos) { 
if (_numero!=7) { 
_trae_datos();}
else {
Common.Msgbox(BA.ObjectToCharSequence(_resul),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);}
 }
 break; }
case 5: {
Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando el cierre de ejercicio en nivel "+" nro. "+BA.NumberToString(_nrd)),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
_nrd = _nrd+1;
_inicejer();
 break; }
}
 }else {
// On success, task 1 inserts the file lines and task 2 moves to the next set or reports. Task 3
// starts the row updates and task 4 continues them. Task 5 advances invoice deletion, and task 6
// advances the year-start chain.
switch (BA.switchObjectToInt(main._taskid,1,2,3,4,5,6)) {
case 0: {
_grabadatos();
 break; }
case 1: {
if (_todos) { 
if (_numero==7) { 
Common.Msgbox(BA.ObjectToCharSequence(_resul),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }else {
_trae_datos();
 }
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Fin normal importacion de la tabla "+_tabla),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }
 break; }
case 2: {
_nrd = -1;
_grabadise();
 break; }
case 3: {
if (_nrd<mostCurrent._list1.getSize()-1) { 
_grabadise();}
else {
_trae_datos();}
 break; }
case 4: {
// For invoices, _nrd runs 0 to 5 over six tables; after the sixth succeeds, _nrd is 6 and the
// completion message is shown.
if (mostCurrent._spitab._getselectedindex()==1) { 
_nrd = _nrd+1;
if (_nrd<6) { 
_borradatos();
return "";}
 }
Common.Msgbox(BA.ObjectToCharSequence("Fin normal al eliminar los datos de la tabla "+mostCurrent._spitab._getselecteditem()),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 break; }
case 5: {
_nrd = _nrd+1;
_inicejer();
 break; }
}
 }
return "";
}
/**
 * Handles query results: task 1 writes an export file and task 2 stores the series for year start.
 * Failures go to _sql1_responseerror, which closes the screen.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor1) throws Exception{
File.TextWriterWrapper _sp = null;
int _ind = 0;
int _j = 0;
int _columns = 0;
String _campo = "";
if (!_success) { 
_prob = true;
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
return "";
 }
// With no rows, an all-sets export notes the empty table and moves on, a single export reports it,
// and year start reports it and continues with the next step.
if (_cursor1.getRowCount()<1) { 
switch (BA.switchObjectToInt(main._taskid,1,2)) {
case 0: {
if (_todos) { 
if (_numero==7) { 
Common.Msgbox(BA.ObjectToCharSequence(_resul),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }else {
_resul = _resul+"La tabla "+_tabla+" no contiene registros.\n";
_envia_datos();
 }
 }else {
Common.Msgbox(BA.ObjectToCharSequence("La tabla "+_tabla+" no contiene registros."),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }
 break; }
case 1: {
Common.Msgbox(BA.ObjectToCharSequence("La tabla "+_tabla+" no contiene registros."),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
_nrd = _nrd+1;
_inicejer();
 break; }
}
 }else {
switch (BA.switchObjectToInt(main._taskid,1,2)) {
case 0: {
// writes the rows as tab separated lines
_sp = new File.TextWriterWrapper();
File.MakeDir(File.getDirRootExternal(),"TempTienda");
_sp.Initialize(File.OpenOutput(File.getDirRootExternal()+"/TempTienda",_filxls,false).getObject());
// Writes one line per row with values joined by tabs, in the export column order that _grabadatos
// expects back.
final int limit = _cursor1.getRowCount()-1;
for (_ind = 0; _ind <= limit; _ind++) {
_cursor1.setPosition(_ind);
_columns = _cursor1.getColumnCount()-1;
_campo = "";
for (_j = 0; _j <= _columns; _j++) {
String _valor = _cursor1.GetString2(_j);
// A null or empty value is written as one space so every column keeps its place; a row of 3, null
// and "Caja" gives "3\t \tCaja".
if (_valor == null) { 
_valor = " ";}
if (_valor.length() == 0) { 
_valor = " ";}
if (_j == 0) { 
_campo = _valor;}
else {
_campo = _campo+BA.ObjectToString(Common.Chr(9))+_valor;}
 }
// Only the ends of the whole line are trimmed, so a space standing for an empty first or last
// value is removed.
_sp.WriteLine(_campo.trim());
 }
_sp.Close();
_resul = _resul+"Tabla "+_filxls+" "+BA.NumberToString(_cursor1.getRowCount())+" Registro(s) \n";
if (_todos) { 
if (_numero==7) { 
Common.Msgbox(BA.ObjectToCharSequence(_resul),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);}
else {
_envia_datos();}
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Fin normal exportacion de "+_filxls+" a "+File.getDirRootExternal()+"/TempTienda"),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
 }
 break; }
case 1: {
// Only the first row's series are used.
_cursor1.setPosition(0);
_seac[0] = _cursor1.GetString("EmpSeri");
_seac[1] = _cursor1.GetString("EmpSerF");
_seac[2] = _cursor1.GetString("EmpFaBo");
_seac[3] = _cursor1.GetString("EmpFaMe");
_nrd = _nrd+1;
_inicejer();
 break; }
}
 }
return "";
}
/**
 * When the message contains "no such table:", s._mid takes eight characters starting 16 past the
 * match position and shows them as the table name. Both branches finish the screen.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _pos = 0;
String _t = "";
_pos = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pos>0) { 
_pos = _pos+16;
_t = s._mid(mostCurrent.activityBA,_error,_pos,8);
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_t+", "+main._nprogram+" no es posible continuar."+BA.ObjectToString(Common.Chr(10))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(main._ximes[2]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }
return "";
}
/**
 * Import step for one data set. It advances the set in all-sets mode, reads the set's file from
 * the folder in field 2, and empties the table with task 1 so the inserts follow from the
 * callback.
 */
public static String  _trae_datos() throws Exception{
if (_todos) { 
_numero = _numero+1;}
switch (_numero) {
case 1: {
_filxls = "Secciones."+_tiparc;
_tabla = main._gsnt+"Se01";
 break; }
case 2: {
_filxls = "Articulos."+_tiparc;
_tabla = main._gsnt+"Al01";
 break; }
case 3: {
_filxls = "Ofertas."+_tiparc;
_tabla = main._gsnt+"Of01";
 break; }
case 4: {
_filxls = "Clientes."+_tiparc;
_tabla = main._gsnt+"Cl01";
 break; }
case 5: {
_filxls = "Empleados."+_tiparc;
_tabla = main._gsnt+"Ve01";
 break; }
case 6: {
_filxls = "Tarjetas."+_tiparc;
_tabla = main._gsnt+"Ta01";
 break; }
case 7: {
_filxls = "Gastos."+_tiparc;
_tabla = main._gsnt+"Ga01";
 break; }
}
// A missing file is only noted in the summary. In all-sets mode the chain moves on; for a single
// set nothing more runs.
if (!File.Exists(mostCurrent._edi[2].getText().trim(),_filxls)) { 
_resul = _resul+"No encontrado "+_filxls+"\n";
if (_todos) { 
_paso_siguiente();}
 }else {
// Every line of the file becomes one entry of _list1.
mostCurrent._list1 = File.ReadList(mostCurrent._edi[2].getText(),_filxls);
if (mostCurrent._list1.getSize()>-1) { 
_resul = _resul+"Tabla de "+_filxls+" "+BA.NumberToString(mostCurrent._list1.getSize())+" registros.\n";
_borratabla();
 }
 }
return "";
}
/**
 * Progress of a zip started with the ZIPCopia event name, shown as a toast per entry.
 */
public static String  _zipcopia_zipprogression(int _count,String _entryname) throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence("Comprime "+_entryname+"...."),false);
return "";
}
/**
 * Writes the entry count and name into field 3 and focuses it.
 */
public static String  _zipcopiaasy_zipprogression(int _count,String _entryname) throws Exception{
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(BA.NumberToString(_count)+" "+_entryname));
mostCurrent._edi[3].RequestFocus();
return "";
}
/**
 * The pause event raised by onPause arrives here and does nothing.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * The resume events raised after layout and by ResumeMessage arrive here and do nothing.
 */
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
