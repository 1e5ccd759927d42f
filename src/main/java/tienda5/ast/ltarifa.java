/*
 * Android screen where the user picks a range of sections, a range of articles and a price level,
 * then sees the matching price list grouped by section and can print it. Lifecycle methods pass
 * Android callbacks to the BA event runtime, which calls the underscore-prefixed handlers by name
 * (activity_create, menu_click, edi_click, the spinner item clicks, sql1_querycomplete). Database
 * work is asynchronous: each query stores a task id in main before it runs, and sql1_querycomplete
 * reads that id to decide where the rows go. Rows fill the section spinner, the article spinner,
 * or the parallel arrays _orden, _nombre and _precio. Those arrays are then drawn into the scroll
 * view or sent to the printer. Screen state lives in static fields and in the mostCurrent
 * instance, so the handlers assume activity_create has already run.
 */
package tienda5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity that hosts the price-list screen; static fields live for the whole process, while
 * instance fields belong to one Activity object.
 */
public class ltarifa extends Activity implements B4AActivity{
	/**
	 * Instance that is in the foreground or being created; it is set in onCreate and onResume,
	 * cleared in onPause unless dontPause is set, and read by the static handlers below.
	 */
	public static ltarifa mostCurrent;
	/**
	 * Set once WaitForLayout sees a nonzero width, so later polls stop; reset to false on each
	 * onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; the handlers receive
	 * it as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to a paused instance that is not finishing, so that a new instance created
     * later can finish it in onCreate.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the runtime marked as running and
     * leaves mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Lazily cached answer to whether an activity_keypress handler exists; it stays null until the
     * first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process-wide BA is created only for the first instance in the process; later
		// instances reuse it and instead finish any earlier instance still held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.ltarifa");
			processBA.loadHtSubs(this.getClass());
	        // The display density is recorded before any layout, so later size conversions use it.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ltarifa).");
				p.finish();
			}
		}
        // The runtime stays marked as paused until afterFirstLayout, so events raised before the
        // layout is measured are not treated as coming from an active screen.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
                
		// Clearing the shared activity BA means code that runs in the meantime sees no activity
		// until afterFirstLayout installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// WaitForLayout is scheduled here only when the starter helper returns true; the first
		// poll runs after a 5 ms delay.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then copies its measured size
	 * into the layout params and runs afterFirstLayout once.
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
			// Copying the measured size into the params pins the layout at that size, so the
			// percentage-based positions computed in activity_create use stable dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once the layout is measured: it builds the activity BA, raises globals and
	 * activity_create, then activity_resume. It returns early if another instance became current
	 * during the wait.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.ltarifa");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resetting the view id counter makes the views created for this instance number from zero
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised and the activity wrapper is
        // re-initialized before the globals run.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.ltarifa", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals are set up before this screen's globals, and those before
        // activity_create, because activity_create uses the wrappers that _globals allocates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (ltarifa) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// isFirst is cleared before the resume step, so any later create in this process reports
		// false.
		isFirst = false;
		// activity_create may have opened another activity or been replaced, so the resume step is
		// skipped unless this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ltarifa) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection so that items added
        // during activity_create appear; any reflection failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Collects the items registered by AddMenuItem calls during activity_create;
	 * onCreateOptionsMenu turns them into platform menu items.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection, and only when a handler
            // for the home click exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
            }
        catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over menu creation entirely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// With no registered items the method returns false, so no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items marked for the bar are set to show as actions through reflection; any
                    // failure is printed and the loop continues.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each click raises the lower-cased event name plus "_click". The three items added in
			// activity_create use the event "Menu", so they all reach _menu_click with the item
			// title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only an item id equal to this constant is handled as the action bar home click; other ids go
    // to the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook's result is ignored; the method returns true, so the menu is shown.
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
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds the lower-cased event name, so each menu click raises the matching _click event with
	 * the item title as sender.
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
     * Passed to spinner initialization so the spinners can raise their item-click events on this
     * class.
     */
    public static Class<?> getObject() {
		return ltarifa.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The checks run in order: a hook that consumes the key wins, then the activity_keypress
        // handler if one exists, then the default Activity handling.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is consumed at once and the handler runs on a later
            // pass of the message loop, so its answer cannot change this return value.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				// Other keys run the handler synchronously, and the key is consumed only when
				// runDirectly returns true.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Runs the activity_keypress handler. A null or true result consumes the key, a false result
     * for the back key finishes the activity, and a false result for any other key lets the
     * default handling run.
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
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
    	
    }
    @Override 	
	 public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Works like onKeyDown for key-up, without the delayed back-key path; whether the handler
        // exists is cached on first use.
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
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent instead of the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null while creation still waits for the layout, so nothing is raised then;
        // a paused instance that is no longer current is also ignored.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (ltarifa) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (ltarifa) Pause event (activity is not paused). **");
        // activity_pause receives whether the activity is finishing, which _activity_pause sees as
        // UserClosed.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered weakly, so the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing previousOne on destroy stops a later onCreate from finishing this instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // ResumeMessage is posted only after the first layout; during creation, afterFirstLayout
        // raises activity_resume itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume on a later pass of the message loop, but only if the instance it was
     * built for is still current, checked both before and after the runtime is unpaused.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			ltarifa mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ltarifa) Resume **");
		    if (mc != mostCurrent)
		        return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to the runtime first, then to the hooks with only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals to allocate this screen's views and arrays.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one permission-result event per permission, pairing each name with a boolean that
        // compares its grant result to zero; grantResults is indexed with the length of
        // permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Finds initializeProcessGlobals on the package's main class through reflection; any failure
     * is rethrown unchecked and propagates out of afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
/**
 * _orden, _nombre and _precio are parallel 1000-slot arrays filled by sql1_querycomplete. _orden
 * holds an article code, -1 for a section heading row, or 0 for an unused slot.
 */
public static double[] _orden = null;
public static String[] _nombre = null;
public static double[] _precio = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
/**
 * Index, 0 to 4, of the selector field last tapped; it matches that _edi label's tag and decides
 * which limit a spinner selection updates.
 */
public static int _spisele = 0;
public anywheresoftware.b4a.objects.LabelWrapper[] _edi = null;
public tienda5.ast.slspinner _spigru = null;
/**
 * Section numbers behind the _spigru entries, index for index; only the first 100 sections are
 * kept.
 */
public static int[] _nugru = null;
public tienda5.ast.slspinner _spipla = null;
/**
 * Article codes behind the _spipla entries, index for index; only the first 1000 articles are
 * kept.
 */
public static long[] _nuart = null;
public tienda5.ast.slspinner _spipre = null;
/**
 * Current limits as text: _depla and _hapla bound the article code, and _degru and _hagru bound
 * the section number. They are pasted directly into the SQL.
 */
public static String _depla = "";
public static String _hapla = "";
public static String _degru = "";
public static String _hagru = "";
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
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
 * Builds the screen in order: background, toolbar and three menu items, the selector form from
 * _rellenapanel, then the three spinners. Last, it starts the section query, whose completion
 * leads on to the article query.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _s2 = null;
_xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_s2 = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// The background bitmap is loaded from a directory and file name held in main.
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle((java.lang.CharSequence)(BA.ObjectToCharSequence("Tarifa")));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(mostCurrent._toolbar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y lista de precios"));
// menu icons come from the app's drawable resources
_s2 = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"),"Menu",_s2.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_s2 = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_print_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",_s2.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_s2 = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_s2.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
// The gradient runs from main's configured color to dark grey; _rellenapanel uses it as the title
// background.
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
// Wide default limits (article codes 1 to 9999999, sections 1 to 99) stay in effect until the
// section and article queries replace them with the first and last rows found.
_depla = BA.NumberToString(1);
_hapla = BA.NumberToString(9999999);
_degru = BA.NumberToString(1);
_hagru = BA.NumberToString(99);
// The form must exist before the spinners are set up, because edi_click later moves a spinner onto
// the tapped label.
_rellenapanel();
mostCurrent._spipla._initialize(mostCurrent.activityBA,ltarifa.getObject(),"SpiPla");
mostCurrent._spigru._initialize(mostCurrent.activityBA,ltarifa.getObject(),"SpiGru");
mostCurrent._spipre._initialize(mostCurrent.activityBA,ltarifa.getObject(),"SpiPre");
// The spinners are created 50% across the width and then hidden; edi_click repositions and shows
// one at a time.
mostCurrent._spipla._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA)));
mostCurrent._spigru._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA)));
mostCurrent._spipre._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA)));
mostCurrent._spipla._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spigru._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spipre._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spipla._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spigru._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipre._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// Starts the asynchronous section query with task id 2; its result fills _spigru and then requests
// the article list.
_leelimites((int) (2));
// Entry positions 0 to 4 match the price columns chosen by position in _leelista and
// _sql1_querycomplete.
mostCurrent._spipre._add("Nivel 1");
mostCurrent._spipre._add("Nivel 2");
mostCurrent._spipre._add("Nivel 3");
mostCurrent._spipre._add("Nivel 4");
mostCurrent._spipre._add("Oferta");
mostCurrent._spipla._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipre._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spipre._setvisible(anywheresoftware.b4a.keywords.Common.False);
// The price selector starts with the first level as its text.
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("  Nivel 1"));
return "";
}
/**
 * The back key finishes the activity; returning false leaves the key unconsumed when runDirectly
 * handles it.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 };
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * Removes children from the last index down to 0, so removing one view does not shift the indexes
 * still to be visited; an empty panel skips the loop.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sc1) throws Exception{
int _i = 0;
{
final int step2 = -1;
final int limit2 = (int) (0);
for (_i = (int) (_sc1.getPanel().getNumberOfViews()-1) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_sc1.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * The sender's tag tells which selector was tapped. That label is hidden and the other four are
 * shown, and the matching spinner opens in its place.
 */
public static String  _edi_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
int _i = 0;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// For example, tapping the upper section selector sends tag 1, so _spisele becomes 1 and the
// section spinner opens where that label sits.
_spisele = (int)(BA.ObjectToNumber(_l.getTag()));
{
final int step5 = 1;
final int limit5 = (int) (4);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
if (_i==_spisele) { 
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// 0-1: section limits, 2-3: article limits, 4: price level
switch (BA.switchObjectToInt(_spisele,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0:
case 1: {
// The spinner takes the tapped label's left and top, then togglelist opens its list; the item
// click then updates the limit named by _spisele.
mostCurrent._spigru._setleft(_l.getLeft());
mostCurrent._spigru._settop(_l.getTop());
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._togglelist();
 break; }
case 2:
case 3: {
mostCurrent._spipla._setleft(_l.getLeft());
mostCurrent._spipla._settop(_l.getTop());
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._togglelist();
 break; }
case 4: {
mostCurrent._spipre._setleft(_l.getLeft());
mostCurrent._spipre._settop(_l.getTop());
mostCurrent._spipre._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipre._togglelist();
 break; }
}
;
return "";
}
/**
 * Stores the task id before starting the asynchronous query; main._taskid is one shared field, and
 * it is read when the result arrives to route the rows.
 */
public static String  _executeremotequery(String _query,int _tarea) throws Exception{
mostCurrent._main._taskid = _tarea;
// The query has no bound arguments, so all values are already in the text; the result arrives as
// the SQL1 query-complete event.
mostCurrent._main._sql1.ExecQueryAsync(processBA, "SQL1",_query,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Allocates the views, spinners and fixed-size arrays for this instance; it runs from the globals
 * event before activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_orden = new double[(int) (1000)];
;
_nombre = new String[(int) (1000)];
// Names start as empty strings, so display and printing of an unfilled slot get text rather than
// null.
java.util.Arrays.fill(_nombre,"");
_precio = new double[(int) (1000)];
;
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._edi = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._spigru = new tienda5.ast.slspinner();
_nugru = new int[(int) (100)];
;
mostCurrent._spipla = new tienda5.ast.slspinner();
_nuart = new long[(int) (1000)];
;
mostCurrent._spipre = new tienda5.ast.slspinner();
_spisele = 0;
mostCurrent._depla = "";
mostCurrent._hapla = "";
mostCurrent._degru = "";
mostCurrent._hagru = "";
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
return "";
}
/**
 * Builds a print job name, copies the printer 1 settings from the invoice settings, writes the
 * header and every list row, closes the job and opens the Imprimir screen.
 */
public static String  _imprimo() throws Exception{
int _i = 0;
// The job name joins "Tarifa", main._tmp formatted to at least 3 integer digits, the current date
// and time as ticks, a random number from Rnd(1, 99) padded to 2 digits, and ".Imp".
mostCurrent._main._xpedido[(int) (1)] = "Tarifa"+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._main._xaddres[(int) (1)] = mostCurrent._main._addfac[(int) (1)];
// Opens printer 1 on the device in _ximpres. Names are printed with 1 where prices use 33,
// matching the header's 31 dashes plus a space.
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Descripcion                     Precio  ",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",anywheresoftware.b4a.keywords.Common.True);
{
final int step10 = 1;
final int limit10 = (int) (999);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
// 0 marks an empty slot, -1 a section heading
if (_orden[_i]==0) { 
}else if(_orden[_i]==-1) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),_nombre[_i],anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
 }else {
// Each name is padded with spaces and cut to 24 characters, and the line is left open for the
// price.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_nombre[_i]+mostCurrent._s._space(mostCurrent.activityBA,(int) (24)),(long) (24)),anywheresoftware.b4a.keywords.Common.False);
// The price gets 2 decimals and grouping, is padded on the left and cut to its right 8 characters.
// For example, 1234.5 gives "1,234.50" where comma grouping is used.
mostCurrent._im._print(mostCurrent.activityBA,(int) (33),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (8))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (8)),anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
// Clears main's sales flag before the print screen opens.
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Imprimir"));
return "";
}
/**
 * Builds the lookup query for a spinner. switchObjectToInt returns the position of the matching
 * value, so a limit of 2 lands in case 0 and a limit of 3 in case 1.
 */
public static String  _leelimites(int _limite) throws Exception{
String _sql = "";
_sql = "";
// 2: section list, 3: article list within the selected sections
switch (BA.switchObjectToInt(_limite,(int) (2),(int) (3))) {
case 0: {
// Sections numbered 990 and above are left out; the name column comes from main._nidg.
_sql = "SELECT Seccion,"+mostCurrent._main._nidg+" FROM "+mostCurrent._main._gsnt+"Se01 Where Seccion < 990 Order by Seccion";
 break; }
case 1: {
// The article query keeps only codes whose section lies between the chosen section limits, which
// are converted to numbers through _val.
_sql = "SELECT Codigo,"+mostCurrent._main._nidi+" FROM "+mostCurrent._main._gsnt+"Al01  Where "+mostCurrent._main._gsnt+"Al01.Seccion >= "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,_degru))+" and "+mostCurrent._main._gsnt+"Al01.Seccion <= "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,_hagru))+" Order by Codigo";
 break; }
}
;
// The limit number doubles as the task id, so sql1_querycomplete sees 2 for sections and 3 for
// articles.
_executeremotequery(_sql,_limite);
return "";
}
/**
 * Clears all 1000 slots, picks the price column from the price spinner, sets the title and starts
 * the price-list query with task id 1.
 */
public static String  _leelista() throws Exception{
int _i = 0;
String _sql = "";
String _cam = "";
String _sent = "";
{
final int step2 = 1;
final int limit2 = (int) (999);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
// Resetting every slot to 0 matters because _listascrollview stops at the first 0 and _imprimo
// skips 0 slots.
_orden[_i] = 0;
_nombre[_i] = "";
_precio[_i] = 0;
 }
};
_sql = "";
_cam = "";
_sent = "";
// For example, spinner position 2 ("Nivel 3") selects the column Precio2, and position 4
// ("Oferta") selects PrecioOferta.
switch (BA.switchObjectToInt(mostCurrent._spipre._getselectedindex(),(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
_cam = "Precio";
 break; }
case 1: {
_cam = "Precio1";
 break; }
case 2: {
_cam = "Precio2";
 break; }
case 3: {
_cam = "Precio3";
 break; }
case 4: {
_cam = "PrecioOferta";
 break; }
}
;
// Sets the global date format that DateTime.Date uses for the title line.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyy hh:mm");
mostCurrent._titu.setText(BA.ObjectToCharSequence("Precios "+mostCurrent._spipre._getselecteditem().toLowerCase()+" al "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// The four limit strings are pasted directly into the WHERE clause as article-code and section
// bounds.
_sent = " Where Codigo >= "+_depla+" and Codigo <= "+_hapla+" and "+mostCurrent._main._gsnt+"Al01.Seccion >= "+_degru+" and "+mostCurrent._main._gsnt+"Al01.Seccion <= "+_hagru;
// The offer level also drops articles whose offer price is 0.
if (mostCurrent._spipre._getselectedindex()==4) { 
_sent = _sent+" and PrecioOferta <> 0 ";};
// Joining the section table supplies the section name. Ordering by section and then code lets
// sql1_querycomplete insert a heading each time the section changes.
_sql = "SELECT Codigo,"+mostCurrent._main._gsnt+"Al01.Seccion,"+mostCurrent._main._nidi+","+_cam+","+mostCurrent._main._nidg+" FROM "+mostCurrent._main._gsnt+"Al01 JOIN "+mostCurrent._main._gsnt+"Se01 ON "+mostCurrent._main._gsnt+"Al01.Seccion = "+mostCurrent._main._gsnt+"Se01.Seccion "+_sent+" order by "+mostCurrent._main._gsnt+"Al01.Seccion,Codigo";
_executeremotequery(_sql,(int) (1));
return "";
}
/**
 * Rebuilds the scroll view from the slot arrays, one transparent row panel per slot with a name
 * label and a price label, stopping at the first empty slot. It then hides the form and spinners
 * and shows the title and list.
 */
public static String  _listascrollview() throws Exception{
int _altolinea = 0;
int _fs = 0;
int _py = 0;
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
anywheresoftware.b4a.objects.LabelWrapper _camp1 = null;
anywheresoftware.b4a.objects.LabelWrapper _camp2 = null;
_altolinea = 0;
_fs = 0;
_py = 0;
_i = 0;
_clearscrollview(mostCurrent._scvlista);
_onoff(anywheresoftware.b4a.keywords.Common.False);
_fs = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// The row height is main._siphy times 5 dip, and rows are spaced by that height plus 1 dip.
_altolinea = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_py = (int) (0);
{
final int step10 = 1;
final int limit10 = (int) (999);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
// the first empty slot ends the list
if (_orden[_i]==0) { 
if (true) break;};
_panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_panel1.Initialize(mostCurrent.activityBA,"ListaView");
_panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Rows are placed at _py. With a row height of 40 px and 1 dip equal to 2 px, rows start at 0, 42,
// 84 and so on.
mostCurrent._panel0.AddView((android.view.View)(_panel1.getObject()),(int) (0),_py,mostCurrent._scvlista.getWidth(),_altolinea);
_camp1 = new anywheresoftware.b4a.objects.LabelWrapper();
_camp2 = new anywheresoftware.b4a.objects.LabelWrapper();
_camp1.Initialize(mostCurrent.activityBA,"ListaView");
_camp1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_camp1.setTextSize((float) (_fs+0));
_camp1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_camp1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_camp2.Initialize(mostCurrent.activityBA,"ListaView");
_camp2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_camp2.setTextSize((float) (_fs+0));
_camp2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_camp2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
// Heading rows use a bold font 2 points larger and leave the price empty.
if (_orden[_i]==-1) { 
_camp1.setTextSize((float) (_fs+2));
_camp1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_camp1.setText(BA.ObjectToCharSequence(_nombre[_i]));
_camp2.setText(BA.ObjectToCharSequence(""));
 }else {
_camp1.setText(BA.ObjectToCharSequence(_nombre[_i]));
_camp2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
 };
// The name spans 8% to 70% of the screen width and the price 70% to 84%, measured on the screen
// rather than on the scroll view.
_panel1.AddView((android.view.View)(_camp1.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_altolinea);
_panel1.AddView((android.view.View)(_camp2.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_altolinea);
_py = (int) (_py+_altolinea+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }
};
// The inner panel height is the sum of all row steps plus one extra step.
_py = (int) (_py+_altolinea+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_py);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spipre._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The sender is the menu item title, so the switch maps "Aceptar" to case 0, "Imprimir" to case 1
 * and "Finalizar" to case 2.
 */
public static String  _menu_click() throws Exception{
int _resp = 0;
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Aceptar","Imprimir","Finalizar")) {
case 0: {
// Aceptar loads the list only from the form; while the list is shown it does nothing.
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_leelista();};
 break; }
case 1: {
// Imprimir asks for confirmation only while a list is shown; from the form it loads the list
// instead of printing.
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
_resp = 0;
// The dialog title and button captions come from main._ximes entries 2 to 4, and printing runs
// only on the positive answer.
_resp = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir la carta de precios?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_resp==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();};
 }else {
_leelista();
 };
 break; }
case 2: {
// Finalizar on the form leaves the screen; on the list it goes back to the form by showing the
// selectors and hiding the title and list.
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 }else {
_onoff(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 break; }
}
;
return "";
}
/**
 * Shows or hides all five caption labels and all five selector labels together.
 */
public static String  _onoff(boolean _x) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (4);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
mostCurrent._lbl[_i].setVisible(_x);
mostCurrent._edi[_i].setVisible(_x);
 }
};
return "";
}
/**
 * Sets up caption label i and selector label i. The selector gets tag i, which edi_click reads,
 * and the "edi" event name that sends taps to _edi_click.
 */
public static String  _preparalabel(int _i) throws Exception{
mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTag((Object)(_i));
mostCurrent._edi[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
return "";
}
/**
 * Lays out five caption and selector rows, then adds the hidden title and the hidden scroll view
 * that _listascrollview fills.
 */
public static String  _rellenapanel() throws Exception{
int _py = 0;
int _i = 0;
_py = 0;
_i = 0;
// Rows start at 20% of the height and step by 12% (10% times 1.2), so they sit at 20, 32, 44, 56
// and 68%.
_py = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA);
{
final int step3 = 1;
final int limit3 = (int) (4);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_preparalabel(_i);
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desde sección:"));
 break; }
case 1: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Hasta sección:"));
 break; }
case 2: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desde artículo:"));
 break; }
case 3: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Hasta artículo:"));
 break; }
case 4: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Precio:"));
 break; }
}
;
// Captions sit from 20% to 38% of the width and selectors from 40% to 90%.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),_py,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_py,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_py = (int) (_py+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10.00),mostCurrent.activityBA)*1.20);
 }
};
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._titu.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._titu.setText(BA.ObjectToCharSequence("Precios"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The scroll view starts with a 500-pixel inner panel; _listascrollview later sets its real
// height.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// The list sits directly under the title and takes the remaining height; it is brought to the
// front so it covers the form when shown.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-mostCurrent._titu.getHeight()));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Copies the chosen section name into the tapped selector. For selector 0 or 1, the section number
 * from _nugru becomes the lower or upper bound, and the article list is then reloaded for the new
 * section range.
 */
public static String  _spigru_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spigru._getitem(_position)));
switch (BA.switchObjectToInt(_spisele,(int) (0),(int) (1))) {
case 0: {
_degru = BA.NumberToString(_nugru[_position]);
 break; }
case 1: {
_hagru = BA.NumberToString(_nugru[_position]);
 break; }
}
;
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
// When this query returns rows, both article selectors are reset to the first and last article of
// the new range.
_leelimites((int) (3));
return "";
}
/**
 * For selector 2 or 3, the chosen article's code from _nuart becomes the lower or upper article
 * bound; no query runs.
 */
public static String  _spipla_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spipla._getitem(_position)));
switch (BA.switchObjectToInt(_spisele,(int) (2),(int) (3))) {
case 0: {
_depla = BA.NumberToString(_nuart[_position]);
 break; }
case 1: {
_hapla = BA.NumberToString(_nuart[_position]);
 break; }
}
;
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Only the selector text and the spinner selection change; _leelista reads the selected index when
 * the list is loaded.
 */
public static String  _spipre_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spipre._getitem(_position)));
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipre._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Routes each query result by main._taskid. Failures go to _sql1_responseerror, and empty results
 * either clear the list with a message or move on to the article query. Other results fill the
 * slot arrays or one of the two spinners.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
int _pos = 0;
int _seccionviejo = 0;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
if (true) return "";
 };
// taskid 1: price list, 2: sections, 3: articles
if (_cursor.getRowCount()<1) { 
// With no rows, task 1 clears the list and warns, task 2 still requests the articles, and task 3
// leaves the article selectors as they were.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: No existen registros entre los limites indicados"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_leelimites((int) (3));
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
// a heading row (-1) is inserted before each new section
_pos = 0;
_seccionviejo = 0;
{
final int step14 = 1;
final int limit14 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14); _i = ((int)(0 + _i + step14)) ) {
// For example, rows (section 5, code 10), (5, 11) and (7, 20) give slots -1, 10, 11, -1, 20, with
// heading names from main._nidg. _seccionviejo starts at 0, so the first row opens a heading
// unless its section is 0.
if (_pos<1000) { 
_cursor.setPosition(_i);
if (_seccionviejo!=_cursor.GetInt(mostCurrent._main._gsnt+"Al01.Seccion")) { 
_orden[_pos] = -1;
_nombre[_pos] = _cursor.GetString(mostCurrent._main._nidg);
_precio[_pos] = 0;
_seccionviejo = _cursor.GetInt(mostCurrent._main._gsnt+"Al01.Seccion");
_pos = (int) (_pos+1);
// A heading that fills the last slot stops the loop before its article is written, so writes stay
// within the 1000 slots.
if (_pos>999) break;
 };
_orden[_pos] = _cursor.GetLong("Codigo");
_nombre[_pos] = _cursor.GetString(mostCurrent._main._nidi);
// The price column read here matches, by spinner position, the one _leelista put in the query.
switch (BA.switchObjectToInt(mostCurrent._spipre._getselectedindex(),(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
_precio[_pos] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio")));
 break; }
case 1: {
_precio[_pos] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio1")));
 break; }
case 2: {
_precio[_pos] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio2")));
 break; }
case 3: {
_precio[_pos] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio3")));
 break; }
case 4: {
_precio[_pos] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("PrecioOferta")));
 break; }
}
;
_pos = (int) (_pos+1);
 };
 }
};
// With fewer than 1000 slots used, the next slot is still 0 from _leelista's reset, and that ends
// the drawn list.
_listascrollview();
 break; }
case 1: {
// Each of the first 100 section rows adds a spinner entry and its number, and the first row sets
// the lower selector and bound.
mostCurrent._spigru._clear();
{
final int step32 = 1;
final int limit32 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32); _i = ((int)(0 + _i + step32)) ) {
_cursor.setPosition(_i);
if (_i<100) { 
_nugru[_i] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));
mostCurrent._spigru._add(_cursor.GetString(mostCurrent._main._nidg));
 };
if (_i==0) { 
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidg)));
_degru = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));
 };
 }
};
// After the loop the cursor rests on the last row, so the upper section selector and _hagru take
// the last section returned, even beyond the 100 kept in the spinner.
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidg)));
_hagru = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));
// The article query follows, filtered by the new section bounds.
_leelimites((int) (3));
 break; }
case 2: {
// Articles follow the same pattern with up to 1000 entries, setting selectors 2 and 3 and the code
// bounds _depla and _hapla from the first and last rows.
mostCurrent._spipla._clear();
{
final int step23 = 1;
final int limit23 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23); _i = ((int)(0 + _i + step23)) ) {
_cursor.setPosition(_i);
if (_i<1000) { 
_nuart[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
mostCurrent._spipla._add(_cursor.GetString(mostCurrent._main._nidi));
 };
if (_i==0) { 
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidi)));
_depla = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 };
 }
};
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidi)));
_hapla = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 break; }
}
;
 };
return "";
}
/**
 * Both branches show a message and finish the activity; a missing-table error names the table
 * using 8 characters taken at an offset past the matched text.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _i = 0;
String _f = "";
_i = 0;
_i = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_i>0) { 
_f = "";
_f = mostCurrent._s._mid(mostCurrent.activityBA,_error,_i+16,(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_f+", "+mostCurrent._main._nprogram+" no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int) 10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Pause, resume and process globals have no work on this screen; the runtime still raises them.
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
