/*
 * Runs an inventory and stock-valuation screen on the BA runtime: a form of five tappable fields
 * picks the list type, a section range and an article range, and the chosen rows are loaded,
 * totalled and shown in a scroll view or sent for printing. All queries go through
 * _executeremotequery, which stores a task number in _main._taskid before starting an async query;
 * _sql1_querycomplete reads that number back to decide whether the cursor fills the section
 * spinner (2), the article spinner (3) or the list arrays (1). The lists live in static parallel
 * arrays indexed together, and every handler reaches views through the static mostCurrent
 * instance.
 */
package tienda5.ast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Android activity that forwards lifecycle, key, menu and permission callbacks to the BA event
 * subs defined further down, by event name.
 */
public class oinventario extends Activity implements B4AActivity{
	/**
	 * Instance currently in front; set in onCreate and onResume, cleared in onPause unless
	 * dontPause is set, and read by every static sub to reach views.
	 */
	public static oinventario mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero layout width; reset in each onCreate so
	 * the poll runs again for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create and then cleared, so only the first creation in the process sees
	 * true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, built once by the first onCreate and reused by later
	 * instances.
	 */
	public static BA processBA;
	/**
	 * Per-instance dispatcher bound to the layout; stays null until afterFirstLayout, which
	 * onResume uses to tell creation from a plain resume.
	 */
	BA activityBA;
    /**
     * Wrapper handed to event subs as the activity object; also null until afterFirstLayout, so
     * onPause returns early before then.
     */
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak link to a paused, unfinished instance, so a later onCreate can finish it and only one
     * instance is left.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but does not mark the activity paused or
     * clear mostCurrent.
     */
    public static boolean dontPause;

public static Class<?> getObject() {
		return oinventario.class;
	}
    /**
     * Cached results of subExists, looked up on the first key event only; null means not checked
     * yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A hook that returns true consumes the key before the event sub is considered.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// With no activity_keypress sub the key goes straight to the default Activity handling.
		if (onKeySubExist) {
			// On API 18 and above the back key is consumed at once and the event is raised later
			// from the handler, so the sub runs outside this callback.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				processBA.handler.post(hkd);
				return true;
			}
			else {
				// Other keys are raised synchronously so the sub's answer decides whether the key
				// is consumed.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress with the key code, either posted as a Runnable (kc) or called
	 * directly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A sub answer of true or null consumes the key; false on the back key finishes the
		 * activity; false on any other key lets default handling run.
		 */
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
        // Stores the new intent so later getIntent calls see it, then lets hooks react.
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Pause work is done only for the instance in mostCurrent, and only after creation has built
     * _activity.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (oinventario) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (oinventario) Pause event (activity is not paused). **");
        // userClosed is the isFinishing flag, so the sub can tell a user exit from a configuration
        // change.
        if (oinventario.mostCurrent != null)
            processBA.raiseEvent2(oinventario.mostCurrent._activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Marking the process paused and clearing mostCurrent is skipped when dontPause is set.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Kept only while not finishing, so onCreate of the next instance knows there is an older
        // one to finish.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Dropping previousOne here stops a destroyed instance from being finished again.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Resume is raised later through ResumeMessage; during creation activityBA is null and
     * afterFirstLayout raises activity_resume itself.
     */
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
    /**
     * Posted resume step that holds the activity weakly and raises activity_resume only if that
     * activity is still mostCurrent when it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            // Skips the event when a pause or a newer instance changed mostCurrent after the post.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (oinventario) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
        }
    }
	/**
	 * Results go to processBA first; hooks get the codes but not the data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which leads to _globals reallocating every view wrapper and array
	 * on each creation.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    /**
     * One activity_permissionresult event per permission, raised from a different thread; a grant
     * result of 0 is passed as true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] param = new Object[]{permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, param);
        }
        
    }
    /**
     * Menu items gathered here are turned into real menu entries in onCreateOptionsMenu.
     */
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
	/**
	 * Builds the options menu from menuItems; returning false when none were added shows no menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled by reflection only when an activity_actionbarhomeclick
            // sub exists; a failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            // A hook returning true takes over menu creation and the items below are not added.
            if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
                return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // The show-in-bar flag is set by reflection, and only for items with addToBar and on
            // API 11 or higher.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased, so items registered as "Menu" reach _menu_click, with
			// the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This item id is the one treated as the action-bar home button; it raises
    // activity_actionbarhomeclick and consumes the selection.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true so the menu is shown, after letting hooks adjust it.
 */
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
     * activity_windowfocuschanged is raised only when that sub exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
    	   processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Click listener holding the lowercased event name; raises "<name>_click" with the item title
     * as the sender and always consumes the click.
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
  * Creation is split in two: this method sets up the process dispatcher and an empty layout, and
  * afterFirstLayout raises the events once the layout has a real size.
  */
 @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this; 
        // The first instance in the process builds processBA, loads the sub table and records the
        // display density for later scaling.
        if (oinventario.processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.oinventario");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (oinventario).");
                p.finish();
            }
        }
        // Held as paused until afterFirstLayout, so events are not delivered as if the activity
        // were running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // fullScreen is true, so the window is always shown without the status bar.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared so nothing reaches the per-activity dispatcher of an older instance while this
        // one is not laid out.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout reports a width, then fixes its layout params to the
	 * measured size and continues creation; it stops if creation already finished or mostCurrent
	 * was cleared.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			// A width of 0 means the first layout pass has not happened, so the check is
			// rescheduled.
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
	 * Second half of creation: binds a BA to the laid-out view, runs globals and activity_create,
	 * then the first resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while waiting for layout; the stale one then
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.oinventario");
		
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids are numbered again from zero for this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell-mode runs get SHELL once and CREATE each time, and the wrapper is rebuilt for the
        // shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.oinventario", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals of the main module come first, then this module's globals, so _globals
        // sees initialized main fields before activity_create uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (oinventario) Create, isFirst = " + isFirst + " **");
        // activity_create runs _activity_create below; isFirst is cleared right after, whatever
        // the sub did.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or finished this one; resume is raised
		// only if this is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (oinventario) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Invalidating the options menu on API 11 and above makes onCreateOptionsMenu run again
        // after activity_create added its items.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Calls initializeProcessGlobals of the main class found by the app package name via
     * reflection; any failure, including a missing class, is rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _cab = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
// Codigo of each list row; -1 marks a section header, -2 a subtotal or total row
public static long[] _orden = null;
/**
 * Row text parallel to _orden: article name, section name, or subtotal/total label.
 */
public static String[] _nombre = null;
/**
 * Stock per article row; 0 for header, subtotal and total rows.
 */
public static double[] _stock = null;
/**
 * Purchase price for article rows; for subtotal and total rows it holds the summed value instead.
 */
public static double[] _precio = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _edi = null;
/**
 * _depla/_hapla bound the Codigo range and _degru/_hagru the Seccion range of the list query; they
 * hold numbers as text because they are pasted into SQL strings.
 */
public static String _depla = "";
public static String _hapla = "";
public static String _degru = "";
public static String _hagru = "";
public tienda5.ast.slspinner _spigru = null;
/**
 * Seccion numbers in _spigru item order, so a picked position maps back to a section; sized 100 to
 * match the 100-row cap in task 2.
 */
public static int[] _nugru = null;
public tienda5.ast.slspinner _spipla = null;
/**
 * Index (0 to 4) of the field whose picker is open; set by _edi_click and read by the three
 * item-click handlers.
 */
public static int _spisele = 0;
/**
 * Codigo values in _spipla item order, sized 1000 to match the cap in task 3.
 */
public static long[] _nuart = null;
public tienda5.ast.slspinner _spitip = null;
/**
 * Top-to-bottom gradient used as the background of _titu.
 */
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
public tienda5.ast.ominimos _ominimos = null;
public tienda5.ast.oofertas _oofertas = null;
public tienda5.ast.pedidos _pedidos = null;
public tienda5.ast.s _s = null;
public tienda5.ast.selcolorimagen _selcolorimagen = null;
public tienda5.ast.serverservice _serverservice = null;
public tienda5.ast.usbdetails _usbdetails = null;

    /**
     * Builds the screen: background, toolbar, the three menu items, the filter form and the three
     * pickers, then starts the query chain that fills the pickers.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        XmlLayoutBuilder layoutBuilder = new XmlLayoutBuilder();
        new BitmapDrawable();
        // The gradient must be initialized here, before _rellenapanel gives it to _titu as
        // background.
        mostCurrent._ne.Initialize(
                BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[]{
                        Colors.ARGB(255, mostCurrent._main._nr1, mostCurrent._main._ng1, mostCurrent._main._nb1),
                        Colors.RGB(50, 50, 50)});
        mostCurrent._activity.SetBackgroundImageNew(
                Common.LoadBitmap(mostCurrent._main._diini, mostCurrent._main._foini).getObject());
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Inventario"));
        mostCurrent._toolbar.Initialize("ToolBar", mostCurrent.activityBA);
        mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
        mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y valoraci\u00f3n por secciones"));
        BitmapDrawable refreshIcon = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) layoutBuilder.GetDrawable("ic_refresh_white_24dp"));
        // All three items share the "Menu" event, so _menu_click tells them apart by their titles
        // "Aceptar", "Imprimir" and "Finalizar".
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"), "Menu", refreshIcon.getBitmap(), true);
        BitmapDrawable printIcon = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) layoutBuilder.GetDrawable("ic_print_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"), "Menu", printIcon.getBitmap(), true);
        BitmapDrawable exitIcon = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) layoutBuilder.GetDrawable("ic_exit_to_app_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"), "Menu", exitIcon.getBitmap(), true);
        // Wide defaults so a list can be run before the pickers load; tasks 2 and 3 then replace
        // them with the first and last section and article found.
        _depla = "1";
        _hapla = "9999999";
        _degru = "1";
        _hagru = "99";
        // Creates the labels, fields, headers and scroll view; it runs before the pickers are set
        // up so they are placed on top of the form.
        _rellenapanel();
        // Each picker gets an event prefix, so item clicks arrive at _spipla_itemclick,
        // _spigru_itemclick and _spitip_itemclick.
        mostCurrent._spipla._initialize(mostCurrent.activityBA, getObject(), "SpiPla");
        mostCurrent._spigru._initialize(mostCurrent.activityBA, getObject(), "SpiGru");
        mostCurrent._spitip._initialize(mostCurrent.activityBA, getObject(), "SpiTip");
        // All three pickers start at 50% across and the top; _edi_click moves each one over the
        // tapped field before opening it.
        mostCurrent._spipla._setup(mostCurrent._activity,
                (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Null),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(9.0F, mostCurrent.activityBA));
        mostCurrent._spigru._setup(mostCurrent._activity,
                (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Null),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(9.0F, mostCurrent.activityBA));
        mostCurrent._spitip._setup(mostCurrent._activity,
                (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Null),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(9.0F, mostCurrent.activityBA));
        mostCurrent._spipla._settextsize((float) (mostCurrent._main._fzglo * mostCurrent._main._textsizeratio));
        mostCurrent._spigru._settextsize((float) (mostCurrent._main._fzglo * mostCurrent._main._textsizeratio));
        mostCurrent._spitip._settextsize((float) (mostCurrent._main._fzglo * mostCurrent._main._textsizeratio));
        mostCurrent._spipla._settextcolor(
                Colors.ARGB(255, mostCurrent._main._br1, mostCurrent._main._bg1, mostCurrent._main._bb1));
        mostCurrent._spigru._settextcolor(
                Colors.ARGB(255, mostCurrent._main._br1, mostCurrent._main._bg1, mostCurrent._main._bb1));
        mostCurrent._spitip._settextcolor(
                Colors.ARGB(255, mostCurrent._main._br1, mostCurrent._main._bg1, mostCurrent._main._bb1));
        // Task 2 loads the sections; its completion fills _spigru and chains task 3 for the
        // articles, so the pickers fill asynchronously after create returns.
        _leelimites(2);
        // Picker index 0 is the inventory list and 1 the valuation list; later subs read the
        // selected index to choose layout, labels and rows.
        mostCurrent._spitip._add("Inventario");
        mostCurrent._spitip._add("Valoraci\u00f3n");
        mostCurrent._spipla._setbuttontouchselect(true);
        mostCurrent._spigru._setbuttontouchselect(true);
        mostCurrent._spitip._setbuttontouchselect(true);
        // Pickers stay hidden until a field is tapped.
        mostCurrent._spipla._setvisible(false);
        mostCurrent._spigru._setvisible(false);
        mostCurrent._spitip._setvisible(false);
        mostCurrent._edi[0].setText(BA.ObjectToCharSequence("  Inventario"));
        return "";
    }

    /**
     * Back finishes the activity; returning false makes runDirectly call finish too and consume
     * the key.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        if (keyCode == KeyCodes.KEYCODE_BACK) {
            mostCurrent._activity.Finish();
        }
        return false;
    }

    /**
     * Removes all child views of the scroll view's panel.
     */
    public static String _clearscrollview(ScrollViewWrapper scrollView) throws Exception {
        // Walks from the last child down so each removal does not shift the index of views not yet
        // visited.
        for (int idx = scrollView.getPanel().getNumberOfViews() - 1; idx >= 0; idx--) {
            scrollView.getPanel().GetView(idx).RemoveView();
        }
        return "";
    }

    /**
     * Opens the picker for the tapped form field: the field's tag gives its index, that field is
     * hidden and the others are shown, and the matching picker is moved to the field's place.
     */
    public static String _edi_click() throws Exception {
        new LabelWrapper();
        LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(mostCurrent.activityBA));
        // The tag was set to the field index in _preparalabel.
        _spisele = (int) BA.ObjectToNumber(label.getTag());
        // Hiding only the tapped field lets the picker occupy its spot; any field hidden by an
        // earlier tap shows again.
        for (int i = 0; i <= 4; i++) {
            if (i == _spisele) {
                mostCurrent._edi[i].setVisible(false);
            } else {
                mostCurrent._edi[i].setVisible(true);
            }
        }
        // Field 0 selects the list type, fields 1 and 2 the section bounds, fields 3 and 4 the
        // article bounds.
        switch (_spisele) {
            case 0:
                mostCurrent._spitip._setleft(label.getLeft());
                mostCurrent._spitip._settop(label.getTop());
                mostCurrent._spitip._setvisible(true);
                mostCurrent._spitip._togglelist();
                break;
            case 1:
            case 2:
                mostCurrent._spigru._setleft(label.getLeft());
                mostCurrent._spigru._settop(label.getTop());
                mostCurrent._spigru._setvisible(true);
                mostCurrent._spigru._togglelist();
                break;
            case 3:
            case 4:
                mostCurrent._spipla._setleft(label.getLeft());
                mostCurrent._spipla._settop(label.getTop());
                mostCurrent._spipla._setvisible(true);
                mostCurrent._spipla._togglelist();
                break;
        }
        return "";
    }

    /**
     * Starts an async query whose results reach _sql1_querycomplete through the "SQL1" event
     * prefix.
     */
    public static String _executeremotequery(String query, int task) throws Exception {
        // The completion handler reads the task back from this one shared field, so the result is
        // handled as whichever task was set last.
        mostCurrent._main._taskid = task;
        mostCurrent._main._sql1.ExecQueryAsync(processBA, "SQL1", query,
                (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
        return "";
    }

    /**
     * Raised by the globals event on every creation; gives every view wrapper and array a fresh
     * instance, so no list or picker data survives into a new instance.
     */
    public static String _globals() throws Exception {
        mostCurrent._toolbar = new StdActionBar();
        mostCurrent._titu = new LabelWrapper();
        mostCurrent._cab = new LabelWrapper[5];
        for (int i = 0; i < mostCurrent._cab.length; i++) {
            mostCurrent._cab[i] = new LabelWrapper();
        }
        mostCurrent._scvlista = new ScrollViewWrapper();
        // Room for 1000 list rows; _sql1_querycomplete leaves space for header, subtotal and total
        // rows within this size.
        _orden = new long[1000];
        _nombre = new String[1000];
        Arrays.fill(_nombre, "");
        _stock = new double[1000];
        _precio = new double[1000];
        mostCurrent._panel0 = new PanelWrapper();
        mostCurrent._lbl = new LabelWrapper[5];
        for (int i = 0; i < mostCurrent._lbl.length; i++) {
            mostCurrent._lbl[i] = new LabelWrapper();
        }
        mostCurrent._edi = new LabelWrapper[5];
        for (int i = 0; i < mostCurrent._edi.length; i++) {
            mostCurrent._edi[i] = new LabelWrapper();
        }
        mostCurrent._spigru = new slspinner();
        // Sized 100, matching the section cap in task 2.
        _nugru = new int[100];
        mostCurrent._spipla = new slspinner();
        _nuart = new long[1000];
        mostCurrent._spitip = new slspinner();
        _spisele = 0;
        _depla = "";
        _hapla = "";
        _degru = "";
        _hagru = "";
        mostCurrent._ne = new GradientDrawable();
        return "";
    }

    /**
     * Writes the list currently held in the arrays as a report: a title and column header chosen
     * by the type picker, then one line per kept row, and finally opens the Imprimir activity.
     */
    public static String _imprimo() throws Exception {
        String title;
        switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(), 0, 1)) {
            case 0:
                title = "Inventario de almac\u00e9n";
                break;
            case 1:
                title = "Valoraci\u00f3n de almac\u00e9n";
                break;
            default:
                title = "";
                break;
        }
        // The date format is set globally before the dates below are formatted.
        DateTime.setDateFormat("dd/MM/yyy hh:mm");
        // The name ends in ".Imp" and joins "Inventario", _main._tmp formatted with at least 3
        // integer digits (7 becomes "007"), the current date and time as a number, and a two-digit
        // random value.
        double orderNumber = mostCurrent._s._val(mostCurrent.activityBA, mostCurrent._main._tmp);
        String formattedNumber = Common.NumberFormat(orderNumber, 3, 0);
        String today = DateTime.Date(DateTime.getNow());
        mostCurrent._main._xpedido[1] = "Inventario" + formattedNumber
                + BA.NumberToString(DateTime.DateTimeParse(today, DateTime.Time(DateTime.getNow())))
                + Common.NumberFormat(Common.Rnd(1, 99), 2, 0) + ".Imp";
        mostCurrent._main._nopedido = mostCurrent._main._xpedido[1];
        // Slot 1 of the output settings is copied from slot 1 of the _main settings, and the call
        // to _im._open below is given slot 1 too.
        mostCurrent._main._ximpres[1] = mostCurrent._main._impfac[1];
        mostCurrent._main._xpuerim[1] = mostCurrent._main._puefac[1];
        mostCurrent._main._xvendim[1] = mostCurrent._main._venfac[1];
        mostCurrent._main._xprodim[1] = mostCurrent._main._profac[1];
        mostCurrent._main._xaddres[1] = mostCurrent._main._addfac[1];
        mostCurrent._im._open(mostCurrent.activityBA, true, 1, mostCurrent._main._ximpres[1]);
        mostCurrent._im._print(mostCurrent.activityBA, 1, "", true);
        mostCurrent._im._print(mostCurrent.activityBA, 1, title + " al " + DateTime.Date(DateTime.getNow()), true);
        mostCurrent._im._print(mostCurrent.activityBA, 1, "", true);
        // Headers use name widths of 26 (inventory) or 34 (valuation), matching the column starts
        // 28 and 35 used for the figures below.
        switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(), 0, 1)) {
            case 0:
                mostCurrent._im._print(mostCurrent.activityBA, 1, "-------------------------- ------ ------", true);
                mostCurrent._im._print(mostCurrent.activityBA, 1, "Articulo                   Stock  Valor ", true);
                mostCurrent._im._print(mostCurrent.activityBA, 1, "-------------------------- ------ ------", true);
                break;
            case 1:
                mostCurrent._im._print(mostCurrent.activityBA, 1, "--------------------------------- ------", true);
                mostCurrent._im._print(mostCurrent.activityBA, 1, "Seccion                           Valor ", true);
                mostCurrent._im._print(mostCurrent.activityBA, 1, "--------------------------------- ------", true);
                break;
        }
        // Zero rows are skipped; with the valuation type only subtotal and total rows (-2) are
        // written, the same filter _listascrollview uses.
        for (int i = 0; i <= 999; i++) {
            if (_orden[i] != 0L && !(mostCurrent._spitip._getselectedindex() == 1 && _orden[i] != -2L)) {
                // switchObjectToInt maps -1 to case 0 (section header) and -2 to case 1 (subtotal
                // or total); any article code falls to default.
                switch (BA.switchObjectToInt(_orden[i], -1L, -2L)) {
                    case 0:
                        mostCurrent._im._print(mostCurrent.activityBA, 1, "", true);
                        mostCurrent._im._print(mostCurrent.activityBA, 1, _nombre[i], true);
                        mostCurrent._im._print(mostCurrent.activityBA, 1, "", true);
                        break;
                    case 1:
                        // For subtotal and total rows _precio holds the summed value, so the value
                        // column is filled from _precio with no stock column.
                        mostCurrent._im._print(mostCurrent.activityBA, 1,
                                mostCurrent._s._left(mostCurrent.activityBA,
                                        _nombre[i] + mostCurrent._s._space(mostCurrent.activityBA, 34), 34L),
                                false);
                        mostCurrent._im._print(mostCurrent.activityBA, 35,
                                mostCurrent._s._right(mostCurrent.activityBA,
                                        mostCurrent._s._space(mostCurrent.activityBA, 6)
                                                + Common.NumberFormat2(_precio[i], 1, 2, 2, true),
                                        6L),
                                true);
                        break;
                    default:
                        // Article value is stock times price, for example 3 units at 2.50 give
                        // 7.50; the price itself is not written.
                        double value = _stock[i] * _precio[i];
                        mostCurrent._im._print(mostCurrent.activityBA, 1,
                                mostCurrent._s._left(mostCurrent.activityBA,
                                        _nombre[i] + mostCurrent._s._space(mostCurrent.activityBA, 26), 26L),
                                false);
                        mostCurrent._im._print(mostCurrent.activityBA, 28,
                                mostCurrent._s._right(mostCurrent.activityBA,
                                        mostCurrent._s._space(mostCurrent.activityBA, 6)
                                                + Common.NumberFormat2(_stock[i], 1, 2, 2, true),
                                        6L),
                                false);
                        mostCurrent._im._print(mostCurrent.activityBA, 35,
                                mostCurrent._s._right(mostCurrent.activityBA,
                                        mostCurrent._s._space(mostCurrent.activityBA, 6)
                                                + Common.NumberFormat2(value, 1, 2, 2, true),
                                        6L),
                                true);
                        break;
                }
            }
        }
        mostCurrent._im._print(mostCurrent.activityBA, 1, "", true);
        mostCurrent._im._close(mostCurrent.activityBA, true, true);
        // Cleared before starting the Imprimir activity.
        mostCurrent._main._enventas = false;
        Common.StartActivity(processBA, "Imprimir");
        return "";
    }

    /**
     * Builds the picker query for task 2 (all sections below 990, in Seccion order) or task 3
     * (articles whose section lies between _degru and _hagru, in Codigo order).
     */
    public static String _leelimites(int task) throws Exception {
        String cmd;
        switch (task) {
            case 2:
                cmd = "SELECT Seccion," + mostCurrent._main._nidg + " FROM " + mostCurrent._main._gsnt
                        + "Se01 Where Seccion < 990 Order by Seccion";
                break;
            // The bounds pass through _s._val and back to text before being placed in the WHERE
            // clause.
            case 3:
                String whereClause = " Where " + mostCurrent._main._gsnt + "Al01.Seccion >= "
                        + BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA, _degru))
                        + " and " + mostCurrent._main._gsnt + "Al01.Seccion <= "
                        + BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA, _hagru));
                cmd = "SELECT Codigo," + mostCurrent._main._nidi + " FROM " + mostCurrent._main._gsnt + "Al01 "
                        + whereClause + " Order by Codigo";
                break;
            // Any other task runs with an empty command.
            default:
                cmd = "";
                break;
        }
        _executeremotequery(cmd, task);
        return "";
    }

    /**
     * Clears all 1000 slots of the list arrays and queries the chosen articles with their section
     * names as task 1.
     */
    public static String _leelista() throws Exception {
        for (int i = 0; i <= 999; i++) {
            _orden[i] = 0L;
            _nombre[i] = "";
            _stock[i] = 0.0;
            _precio[i] = 0.0;
        }
        // Both ranges are inclusive; for example _depla "1", _hapla "9999999", _degru "1", _hagru
        // "99" keep every Codigo from 1 to 9999999 in sections 1 to 99.
        String whereClause = " Where Codigo >= " + _depla + " and Codigo <= " + _hapla + " and "
                + mostCurrent._main._gsnt + "Al01.Seccion >= " + _degru + " and "
                + mostCurrent._main._gsnt + "Al01.Seccion <= " + _hagru;
        String cmd = "SELECT Codigo," + mostCurrent._main._gsnt + "Al01.Seccion," + mostCurrent._main._nidi
                + ",Stock,PrecioCompra," + mostCurrent._main._nidg + " FROM " + mostCurrent._main._gsnt
                + "Al01 JOIN " + mostCurrent._main._gsnt + "Se01 ON " + mostCurrent._main._gsnt + "Al01.Seccion = "
                + mostCurrent._main._gsnt + "Se01.Seccion " + whereClause + " order by "
                + mostCurrent._main._gsnt + "Al01.Seccion,Codigo";
        // The join adds the section name column and the order by Seccion then Codigo groups rows
        // so _sql1_querycomplete can insert a header at each change of section.
        _executeremotequery(cmd, 1);
        return "";
    }

    /**
     * Rebuilds the scroll view from the list arrays, stopping at the first 0 entry in _orden, then
     * hides the form, shows headers and list, and hides all pickers.
     */
    public static String _listascrollview() throws Exception {
        _clearscrollview(mostCurrent._scvlista);
        _onoff(false);
        // The same size goes into every label, and headers and totals use it plus 2.
        int textSize = (int) (mostCurrent._main._fzglo * mostCurrent._main._textsizeratio);
        mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
        mostCurrent._panel0.setColor(Colors.Transparent);
        // Row height is _main._siphy times 5 dip; if _siphy were 8, each row would be 40 dip tall.
        int rowHeight = (int) (mostCurrent._main._siphy * Common.DipToCurrent(5));
        int top = 0;
        // The arrays are filled from index 0 with no gaps, so the first 0 code marks the end of
        // the list.
        for (int idx = 0; idx <= 999 && _orden[idx] != 0L; idx++) {
            PanelWrapper row = new PanelWrapper();
            row.Initialize(mostCurrent.activityBA, "ListaView");
            row.setColor(Colors.Transparent);
            // A panel is added for every entry, but labels go in and top advances only for rows
            // that are shown; a skipped entry leaves an empty panel at the current top that the
            // next shown row covers.
            mostCurrent._panel0.AddView(row.getObject(), 0, top, mostCurrent._scvlista.getWidth(), rowHeight);
            LabelWrapper nameLabel = new LabelWrapper();
            LabelWrapper stockLabel = new LabelWrapper();
            LabelWrapper priceLabel = new LabelWrapper();
            LabelWrapper valueLabel = new LabelWrapper();
            float size = textSize;
            nameLabel.Initialize(mostCurrent.activityBA, "ListaView");
            nameLabel.setTextColor(
                    Colors.ARGB(255, mostCurrent._main._nr1, mostCurrent._main._ng1, mostCurrent._main._nb1));
            nameLabel.setTextSize(size);
            nameLabel.setTypeface(TypefaceWrapper.DEFAULT);
            nameLabel.setGravity(19);
            stockLabel.Initialize(mostCurrent.activityBA, "ListaView");
            stockLabel.setTextColor(
                    Colors.ARGB(255, mostCurrent._main._nr1, mostCurrent._main._ng1, mostCurrent._main._nb1));
            stockLabel.setTextSize(size);
            stockLabel.setTypeface(TypefaceWrapper.DEFAULT);
            stockLabel.setGravity(21);
            priceLabel.Initialize(mostCurrent.activityBA, "ListaView");
            priceLabel.setTextColor(
                    Colors.ARGB(255, mostCurrent._main._nr1, mostCurrent._main._ng1, mostCurrent._main._nb1));
            priceLabel.setTextSize(size);
            priceLabel.setTypeface(TypefaceWrapper.DEFAULT);
            priceLabel.setGravity(21);
            valueLabel.Initialize(mostCurrent.activityBA, "ListaView");
            valueLabel.setTextColor(
                    Colors.ARGB(255, mostCurrent._main._nr1, mostCurrent._main._ng1, mostCurrent._main._nb1));
            valueLabel.setTextSize(size);
            valueLabel.setTypeface(TypefaceWrapper.DEFAULT);
            valueLabel.setGravity(21);
            // Section headers show only the name, in bold and 2 sizes larger.
            switch (BA.switchObjectToInt(_orden[idx], -1L, -2L)) {
                case 0:
                    nameLabel.setTextSize(textSize + 2);
                    nameLabel.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                    nameLabel.setText(BA.ObjectToCharSequence(_nombre[idx]));
                    stockLabel.setText(BA.ObjectToCharSequence(""));
                    priceLabel.setText(BA.ObjectToCharSequence(""));
                    valueLabel.setText(BA.ObjectToCharSequence(""));
                    break;
                // Subtotal and total rows put the summed value in the value column in bold; with
                // the inventory type the name is bolded and coloured too.
                case 1:
                    if (mostCurrent._spitip._getselectedindex() == 0) {
                        nameLabel.setTextColor(Colors.ARGB(255, mostCurrent._main._lr1, mostCurrent._main._lg1,
                                mostCurrent._main._lb1));
                        nameLabel.setTextSize(textSize + 2);
                        nameLabel.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                    }
                    nameLabel.setText(BA.ObjectToCharSequence(_nombre[idx]));
                    stockLabel.setText(BA.ObjectToCharSequence(""));
                    priceLabel.setText(BA.ObjectToCharSequence(""));
                    valueLabel.setTextColor(Colors.ARGB(255, mostCurrent._main._lr1, mostCurrent._main._lg1,
                            mostCurrent._main._lb1));
                    valueLabel.setTextSize(textSize + 2);
                    valueLabel.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                    valueLabel.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_precio[idx], 1, 2, 2, true)));
                    break;
                // Article rows show stock, price and their product, all with two decimals and
                // grouping.
                default:
                    nameLabel.setText(BA.ObjectToCharSequence(_nombre[idx]));
                    stockLabel.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_stock[idx], 1, 2, 2, true)));
                    priceLabel.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_precio[idx], 1, 2, 2, true)));
                    valueLabel.setText(BA.ObjectToCharSequence(
                            Common.NumberFormat2(_stock[idx] * _precio[idx], 1, 2, 2, true)));
                    break;
            }
            // The valuation listing only shows subtotal and total rows
            if (!(mostCurrent._spitip._getselectedindex() == 1 && _orden[idx] != -2L)) {
                row.AddView(nameLabel.getObject(), Common.PerXToCurrent(5.0F, mostCurrent.activityBA), 0,
                        Common.PerXToCurrent(40.0F, mostCurrent.activityBA), rowHeight);
                row.AddView(stockLabel.getObject(), Common.PerXToCurrent(45.0F, mostCurrent.activityBA), 0,
                        Common.PerXToCurrent(14.0F, mostCurrent.activityBA), rowHeight);
                row.AddView(priceLabel.getObject(), Common.PerXToCurrent(60.0F, mostCurrent.activityBA), 0,
                        Common.PerXToCurrent(14.0F, mostCurrent.activityBA), rowHeight);
                row.AddView(valueLabel.getObject(), Common.PerXToCurrent(75.0F, mostCurrent.activityBA), 0,
                        Common.PerXToCurrent(14.0F, mostCurrent.activityBA), rowHeight);
                top = top + rowHeight + Common.DipToCurrent(1);
            }
        }
        // The panel is one row taller than the last row's end, leaving a blank row at the bottom.
        mostCurrent._panel0.setHeight(top + rowHeight + Common.DipToCurrent(1));
        // The valuation type shows only section subtotals, so only the name header is filled;
        // cab[4] keeps "Valor" in both cases.
        if (mostCurrent._spitip._getselectedindex() == 0) {
            mostCurrent._cab[0].setText(BA.ObjectToCharSequence(""));
            mostCurrent._cab[1].setText(BA.ObjectToCharSequence("Articulo"));
            mostCurrent._cab[2].setText(BA.ObjectToCharSequence("Stock"));
            mostCurrent._cab[3].setText(BA.ObjectToCharSequence("Pr.Compra"));
        } else {
            mostCurrent._cab[0].setText(BA.ObjectToCharSequence(""));
            mostCurrent._cab[1].setText(BA.ObjectToCharSequence("Seccion"));
            mostCurrent._cab[2].setText(BA.ObjectToCharSequence(""));
            mostCurrent._cab[3].setText(BA.ObjectToCharSequence(""));
        }
        mostCurrent._titu.setVisible(true);
        for (int i = 1; i <= 4; i++) {
            mostCurrent._cab[i].setVisible(true);
            mostCurrent._cab[i].BringToFront();
        }
        mostCurrent._scvlista.setVisible(true);
        mostCurrent._spigru._setvisible(false);
        mostCurrent._spipla._setvisible(false);
        mostCurrent._spitip._setvisible(false);
        return "";
    }

    /**
     * All three menu items arrive here, told apart by the sender, which is the item title; any
     * open picker is hidden first.
     */
    public static String _menu_click() throws Exception {
        mostCurrent._spipla._setvisible(false);
        mostCurrent._spigru._setvisible(false);
        mostCurrent._spitip._setvisible(false);
        // Case 0 loads the list only from the form view, so tapping it again while the list is
        // shown does nothing.
        switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "Aceptar", "Imprimir", "Finalizar")) {
            case 0:
                if (!mostCurrent._scvlista.getVisible()) {
                    _leelista();
                }
                break;
            case 1:
                // Printing needs a loaded list; from the form view the first tap only loads the
                // list and a second tap asks to print.
                if (mostCurrent._scvlista.getVisible()) {
                    String question;
                    switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(), 0, 1)) {
                        case 0:
                            question = "\u00bfDesea imprimir el inventario del almac\u00e9n?";
                            break;
                        case 1:
                            question = "\u00bfDesea imprimir la valoraci\u00f3n del almac\u00e9n?";
                            break;
                        default:
                            question = "";
                            break;
                    }
                    // Button captions come from _main._ximes; only the positive answer prints.
                    int answer = Common.Msgbox2(BA.ObjectToCharSequence(question),
                            BA.ObjectToCharSequence(mostCurrent._main._ximes[2]), mostCurrent._main._ximes[3], "",
                            mostCurrent._main._ximes[4], (Bitmap) Common.Null, mostCurrent.activityBA);
                    if (answer == DialogResponse.POSITIVE) {
                        _imprimo();
                    }
                } else {
                    _leelista();
                }
                break;
            // From the form view this closes the screen; from the list view it hides the list and
            // headers and shows the form again.
            case 2:
                if (!mostCurrent._scvlista.getVisible()) {
                    _activity_keypress(KeyCodes.KEYCODE_BACK);
                } else {
                    _onoff(true);
                    mostCurrent._titu.setVisible(false);
                    for (int i = 0; i <= 4; i++) {
                        mostCurrent._cab[i].setVisible(false);
                    }
                    mostCurrent._scvlista.setVisible(false);
                }
                break;
        }
        return "";
    }

    /**
     * Shows or hides all five form labels and fields together.
     */
    public static String _onoff(boolean visible) throws Exception {
        for (int i = 0; i <= 4; i++) {
            mostCurrent._lbl[i].setVisible(visible);
            mostCurrent._edi[i].setVisible(visible);
        }
        return "";
    }

    /**
     * Initializes form label and field pair number index; the field's tag stores the index that
     * _edi_click reads back, and its "edi" prefix routes taps to _edi_click.
     */
    public static String _preparalabel(int index) throws Exception {
        mostCurrent._lbl[index].Initialize(mostCurrent.activityBA, "lbl");
        mostCurrent._lbl[index].setTypeface(TypefaceWrapper.DEFAULT);
        mostCurrent._lbl[index].setColor(Colors.Transparent);
        mostCurrent._lbl[index].setTextColor(
                Colors.ARGB(255, mostCurrent._main._br1, mostCurrent._main._bg1, mostCurrent._main._bb1));
        mostCurrent._lbl[index].setTextSize((float) (mostCurrent._main._fzglo * mostCurrent._main._textsizeratio));
        mostCurrent._lbl[index].setGravity(21);
        mostCurrent._edi[index].Initialize(mostCurrent.activityBA, "edi");
        mostCurrent._edi[index].setTag(index);
        mostCurrent._edi[index].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._edi[index].setColor(
                Colors.ARGB(155, mostCurrent._main._br1, mostCurrent._main._bg1, mostCurrent._main._bb1));
        mostCurrent._edi[index].setTextColor(
                Colors.ARGB(255, mostCurrent._main._nr1, mostCurrent._main._ng1, mostCurrent._main._nb1));
        mostCurrent._edi[index].setTextSize((float) (mostCurrent._main._fzglo * mostCurrent._main._textsizeratio));
        return "";
    }

    /**
     * Lays out the form, the title bar, the five column headers and the hidden scroll view; needs
     * _ne initialized first because _titu uses it as background.
     */
    public static String _rellenapanel() throws Exception {
        // Form rows start at 20% of the height and each step adds 10% times 1.2, so on a 1000 px
        // tall screen the rows start at 200, 320, 440, 560 and 680.
        int top = Common.PerYToCurrent(20.0F, mostCurrent.activityBA);
        for (int i = 0; i <= 4; i++) {
            _preparalabel(i);
            switch (i) {
                case 0:
                    mostCurrent._lbl[i].setText(BA.ObjectToCharSequence("Tipo listado:"));
                    break;
                case 1:
                    mostCurrent._lbl[i].setText(BA.ObjectToCharSequence("Desde secci\u00f3n:"));
                    break;
                case 2:
                    mostCurrent._lbl[i].setText(BA.ObjectToCharSequence("Hasta secci\u00f3n:"));
                    break;
                case 3:
                    mostCurrent._lbl[i].setText(BA.ObjectToCharSequence("Desde art\u00edculo:"));
                    break;
                case 4:
                    mostCurrent._lbl[i].setText(BA.ObjectToCharSequence("Hasta art\u00edculo:"));
                    break;
            }
            mostCurrent._activity.AddView(mostCurrent._lbl[i].getObject(),
                    Common.PerXToCurrent(20.0F, mostCurrent.activityBA), top,
                    Common.PerXToCurrent(18.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(7.0F, mostCurrent.activityBA));
            mostCurrent._edi[i].setGravity(19);
            mostCurrent._activity.AddView(mostCurrent._edi[i].getObject(),
                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), top,
                    Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
            top = (int) (top + Common.PerYToCurrent(10.0F, mostCurrent.activityBA) * 1.2);
        }
        // _titu is blank and hidden until a list is shown; its gradient background makes the bar
        // behind the column headers.
        mostCurrent._titu.Initialize(mostCurrent.activityBA, "titu");
        mostCurrent._titu.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._titu.setBackground(mostCurrent._ne.getObject());
        mostCurrent._titu.setTextColor(
                Colors.ARGB(255, mostCurrent._main._cr1, mostCurrent._main._cg1, mostCurrent._main._cb1));
        mostCurrent._titu.setTextSize((float) (mostCurrent._main._fzglo * mostCurrent._main._textsizeratio));
        mostCurrent._titu.setGravity(17);
        mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
        // cab[0] uses a different gravity from the four value headers.
        for (int i = 0; i <= 4; i++) {
            mostCurrent._cab[i].Initialize(mostCurrent.activityBA, "cab");
            mostCurrent._cab[i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
            mostCurrent._cab[i].setColor(Colors.Transparent);
            mostCurrent._cab[i].setTextColor(
                    Colors.ARGB(255, mostCurrent._main._cr1, mostCurrent._main._cg1, mostCurrent._main._cb1));
            mostCurrent._cab[i].setTextSize((float) (mostCurrent._main._fzglo * mostCurrent._main._textsizeratio));
            if (i == 0) {
                mostCurrent._cab[i].setGravity(16);
            } else {
                mostCurrent._cab[i].setGravity(21);
            }
        }
        mostCurrent._cab[0].setText(BA.ObjectToCharSequence(""));
        mostCurrent._cab[1].setText(BA.ObjectToCharSequence("Articulo"));
        mostCurrent._cab[2].setText(BA.ObjectToCharSequence("Stock"));
        mostCurrent._cab[3].setText(BA.ObjectToCharSequence("Pr.Compra"));
        mostCurrent._cab[4].setText(BA.ObjectToCharSequence("Valor"));
        mostCurrent._activity.AddView(mostCurrent._titu.getObject(),
                Common.PerXToCurrent(5.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[0].getObject(),
                Common.PerXToCurrent(7.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(12.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[1].getObject(),
                Common.PerXToCurrent(14.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(12.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[2].getObject(),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(12.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[3].getObject(),
                Common.PerXToCurrent(65.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(12.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[4].getObject(),
                Common.PerXToCurrent(80.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(12.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._titu.setVisible(false);
        for (int i = 0; i <= 4; i++) {
            mostCurrent._cab[i].setVisible(false);
            mostCurrent._cab[i].BringToFront();
        }
        // The scroll view is initialized with 500 as its inner height; _listascrollview later sets
        // the panel height to fit the rows.
        mostCurrent._scvlista.Initialize(mostCurrent.activityBA, 500);
        mostCurrent._scvlista.setColor(
                Colors.ARGB(155, mostCurrent._main._br1, mostCurrent._main._bg1, mostCurrent._main._bb1));
        // Placed under the title bar, at its top plus height, and sized to the rest of the
        // activity height.
        mostCurrent._activity.AddView(mostCurrent._scvlista.getObject(),
                Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                mostCurrent._titu.getTop() + mostCurrent._titu.getHeight(),
                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                mostCurrent._activity.getHeight() - mostCurrent._titu.getHeight());
        mostCurrent._scvlista.BringToFront();
        // Kept in front of the form but hidden until _listascrollview shows it.
        mostCurrent._scvlista.setVisible(false);
        return "";
    }

    /**
     * Stores the picked section into field _spisele and, for fields 1 and 2, into _degru or
     * _hagru, then reloads the article picker for the new section range.
     */
    public static String _spigru_itemclick(int position, Object value) throws Exception {
        mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  " + mostCurrent._spigru._getitem(position)));
        switch (_spisele) {
            case 1:
                // _nugru maps the picker position to the Seccion number; picking the 4th item of a
                // list starting at sections 1, 2, 5, 7 sets _degru to "7".
                _degru = BA.NumberToString(_nugru[position]);
                break;
            case 2:
                _hagru = BA.NumberToString(_nugru[position]);
                break;
        }
        mostCurrent._edi[_spisele].setVisible(true);
        mostCurrent._spigru._setvisible(false);
        // Task 3 also resets the article bounds and fields 3 and 4 to the first and last article
        // of the new range.
        _leelimites(3);
        return "";
    }

    /**
     * Stores the picked article code into _depla (field 3) or _hapla (field 4) through _nuart; no
     * query follows.
     */
    public static String _spipla_itemclick(int position, Object value) throws Exception {
        mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  " + mostCurrent._spipla._getitem(position)));
        switch (_spisele) {
            case 3:
                _depla = BA.NumberToString(_nuart[position]);
                break;
            case 4:
                _hapla = BA.NumberToString(_nuart[position]);
                break;
        }
        mostCurrent._edi[_spisele].setVisible(true);
        mostCurrent._spipla._setvisible(false);
        return "";
    }

    /**
     * Only the field text changes; the type is read later from the picker's selected index.
     */
    public static String _spitip_itemclick(int position, Object value) throws Exception {
        mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  " + mostCurrent._spitip._getitem(position)));
        mostCurrent._edi[_spisele].setVisible(true);
        mostCurrent._spitip._setvisible(false);
        return "";
    }

    /**
     * Routes an async result by _main._taskid: 1 builds the list rows with subtotals, 2 fills the
     * section picker, 3 fills the article picker; a failed query goes to _sql1_responseerror.
     */
    public static String _sql1_querycomplete(boolean success, SQL.CursorWrapper cursor) throws Exception {
        if (!success) {
            _sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
            return "";
        }
        // With no rows, task 1 clears the list and warns about the limits, task 2 still chains
        // task 3 with the current section bounds, and task 3 leaves the picker unchanged.
        if (cursor.getRowCount() < 1) {
            switch (mostCurrent._main._taskid) {
                case 1:
                    _clearscrollview(mostCurrent._scvlista);
                    Common.Msgbox(
                            BA.ObjectToCharSequence("Atenci\u00f3n: No existen registros entre los limites indicados"),
                            BA.ObjectToCharSequence(mostCurrent._main._nprogram), mostCurrent.activityBA);
                    return "";
                case 2:
                    _leelimites(3);
                    break;
            }
        } else {
            switch (mostCurrent._main._taskid) {
                case 1: {
                    // Subtotal and grand total sum stock times price per row; currentSection
                    // starts at 0, so the first row opens a section.
                    long currentSection = 0L;
                    int lastRow = cursor.getRowCount() - 1;
                    String sectionName = "";
                    int count = 0;
                    double sectionTotal = 0.0;
                    double grandTotal = 0.0;
                    // A row is taken only while count is at most 995; one row adds at most 3
                    // entries (subtotal, header, article), so count reaches at most 998, leaving
                    // index 998 for the last subtotal and 999 for the total; later rows are left
                    // out of the totals too.
                    for (int row = 0; row <= lastRow; row++) {
                        // leave room in the 1000-row arrays for header, subtotal and total rows
                        if (count <= 995) {
                            cursor.setPosition(row);
                            // A change of section writes the previous section's subtotal and then
                            // a header row carrying the section name.
                            if (currentSection != cursor.GetInt(mostCurrent._main._gsnt + "Al01.Seccion")) {
                                // count is 0 only before the first section, so every later change
                                // writes a subtotal even when it is 0.
                                if (sectionTotal != 0.0 || count > 0) {
                                    _orden[count] = -2L;
                                    if (mostCurrent._spitip._getselectedindex() == 1) {
                                        _nombre[count] = sectionName.toUpperCase();
                                    } else {
                                        _nombre[count] = "*Subtotal " + sectionName.toLowerCase();
                                    }
                                    _stock[count] = 0.0;
                                    _precio[count] = sectionTotal;
                                    count++;
                                    sectionTotal = 0.0;
                                }
                                _orden[count] = -1L;
                                _nombre[count] = cursor.GetString(mostCurrent._main._nidg);
                                sectionName = cursor.GetString(mostCurrent._main._nidg);
                                _stock[count] = 0.0;
                                _precio[count] = 0.0;
                                currentSection = cursor.GetInt(mostCurrent._main._gsnt + "Al01.Seccion");
                                count++;
                            }
                            // The article code goes into _orden, so a code of 0 would read as the
                            // end of the list.
                            _orden[count] = cursor.GetLong("Codigo");
                            _nombre[count] = cursor.GetString(mostCurrent._main._nidi);
                            // Stock and price pass through NumberToString and _s._val before being
                            // stored.
                            _stock[count] = mostCurrent._s._val(mostCurrent.activityBA,
                                    BA.NumberToString(cursor.GetDouble("Stock")));
                            _precio[count] = mostCurrent._s._val(mostCurrent.activityBA,
                                    BA.NumberToString(cursor.GetDouble("PrecioCompra")));
                            double value = _stock[count] * _precio[count];
                            sectionTotal += value;
                            grandTotal += value;
                            count++;
                        }
                    }
                    // The last section's subtotal is written after the loop; its label depends on
                    // the type picker at this moment, so changing the type afterwards needs a
                    // reload.
                    if (sectionTotal != 0.0 || count > 0) {
                        _orden[count] = -2L;
                        if (mostCurrent._spitip._getselectedindex() == 1) {
                            _nombre[count] = sectionName.toUpperCase();
                        } else {
                            _nombre[count] = "*Subtotal " + sectionName.toLowerCase();
                        }
                        _stock[count] = 0.0;
                        _precio[count] = sectionTotal;
                        count++;
                    }
                    // The total goes into the next slot without advancing count, so _orden keeps
                    // it as the last entry.
                    if (grandTotal != 0.0 || count > 0) {
                        _orden[count] = -2L;
                        _nombre[count] = "*TOTAL ";
                        _stock[count] = 0.0;
                        _precio[count] = grandTotal;
                    }
                    _listascrollview();
                    break;
                }
                // Fills the section picker and sets the section bounds and fields 1 and 2 to the
                // first and last section returned.
                case 2: {
                    mostCurrent._spigru._clear();
                    int lastRow = cursor.getRowCount() - 1;
                    for (int row = 0; row <= lastRow; row++) {
                        cursor.setPosition(row);
                        // Only the first 100 sections enter the picker and _nugru, matching the
                        // array size.
                        if (row <= 99) {
                            _nugru[row] = (int) mostCurrent._s._val(mostCurrent.activityBA,
                                    BA.NumberToString(cursor.GetLong("Seccion")));
                            mostCurrent._spigru._add(cursor.GetString(mostCurrent._main._nidg));
                        }
                        // The first row sets the lower bound and field 1.
                        if (row == 0) {
                            mostCurrent._edi[1].setText(
                                    BA.ObjectToCharSequence("  " + cursor.GetString(mostCurrent._main._nidg)));
                            _degru = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,
                                    BA.NumberToString(cursor.GetLong("Seccion"))));
                        }
                    }
                    // After the loop the cursor is still on the last row, so field 2 and _hagru
                    // take the last section returned, even when it lies beyond the 100 kept in the
                    // picker.
                    mostCurrent._edi[2].setText(
                            BA.ObjectToCharSequence("  " + cursor.GetString(mostCurrent._main._nidg)));
                    _hagru = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,
                            BA.NumberToString(cursor.GetLong("Seccion"))));
                    _leelimites(3);
                    break;
                }
                // Same pattern for articles: up to 1000 enter _spipla and _nuart, the first sets
                // _depla and field 3, and the last row sets _hapla and field 4.
                case 3: {
                    mostCurrent._spipla._clear();
                    int lastRow = cursor.getRowCount() - 1;
                    for (int row = 0; row <= lastRow; row++) {
                        cursor.setPosition(row);
                        if (row <= 999) {
                            _nuart[row] = (long) mostCurrent._s._val(mostCurrent.activityBA,
                                    BA.NumberToString(cursor.GetLong("Codigo")));
                            mostCurrent._spipla._add(cursor.GetString(mostCurrent._main._nidi));
                        }
                        if (row == 0) {
                            mostCurrent._edi[3].setText(
                                    BA.ObjectToCharSequence("  " + cursor.GetString(mostCurrent._main._nidi)));
                            _depla = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,
                                    BA.NumberToString(cursor.GetLong("Codigo"))));
                        }
                    }
                    // Read from the last row left by the loop, even past the 1000 kept.
                    mostCurrent._edi[4].setText(
                            BA.ObjectToCharSequence("  " + cursor.GetString(mostCurrent._main._nidi)));
                    _hapla = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,
                            BA.NumberToString(cursor.GetLong("Codigo"))));
                    break;
                }
            }
        }
        return "";
    }

    /**
     * Shows the query error and closes the screen; a "no such table:" error gets a message naming
     * the table.
     */
    public static String _sql1_responseerror(String error) throws Exception {
        // The search result is tested with > 0, so a match at position 0 uses the generic message.
        int position = mostCurrent._s._at(mostCurrent.activityBA, error, "no such table:");
        if (position > 0) {
            // The name is taken as 8 characters of the message, starting 16 positions past where
            // the marker was found.
            position += 16;
            String tableName = mostCurrent._s._mid(mostCurrent.activityBA, error, position, 8);
            Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla " + tableName + ", " + mostCurrent._main._nprogram
                            + " no es posible continuar." + BA.ObjectToString(Common.Chr(10))
                            + "Por favor pongase en contacto con su distribuidor habitual."),
                    BA.ObjectToCharSequence(mostCurrent._main._ximes[2]), mostCurrent.activityBA);
            // Both branches finish the activity after the message box.
            mostCurrent._activity.Finish();
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("ERROR: " + error),
                    BA.ObjectToCharSequence(mostCurrent._main._ximes[2]), mostCurrent.activityBA);
            mostCurrent._activity.Finish();
        }
        return "";
    }

    /**
     * Raised from onPause; nothing is saved, and _globals reallocates all arrays on the next
     * creation.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    /**
     * Raised by ResumeMessage or afterFirstLayout; the screen keeps its state, so nothing is
     * refreshed here.
     */
    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * This module keeps no process globals of its own; its static fields are set up in _globals.
     */
    public static String _process_globals() throws Exception {
        return "";
    }
}
