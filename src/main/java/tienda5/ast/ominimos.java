/*
 * Lists articles whose stock is below their BajoMinimo value, grouped by section, either as the
 * shortfall to that minimum or as the quantity needed to reach StockMaximo, and can print the
 * list. The Android lifecycle methods at the top pass each event to the B4A runtime in processBA,
 * which calls the underscore-prefixed handlers below by event name. On creation a five-row filter
 * form is built and a sections query is started. Every query goes through _executeremotequery,
 * which stores a task id in main so _sql1_querycomplete can tell whether the rows are the list
 * (1), sections (2) or articles (3). Results land in static parallel arrays that _listascrollview
 * draws and _imprimo prints. Handlers reach views through the static mostCurrent, so they act on
 * the latest instance.
 */
package tienda5.ast;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ominimos extends Activity implements B4AActivity{
	/**
	 * Latest created or resumed instance. onPause clears it unless dontPause is set, and the
	 * deferred runnables compare against it so an instance that has been replaced does nothing.
	 */
	public static ominimos mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout. onCreate resets it, so each new instance
	 * waits for its own layout pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised. afterFirstLayout
	 * passes it to the handler and then clears it.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, created by the first onCreate and reused by later instances; every
	 * event in this class is raised through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak handle to an instance that paused without finishing. The next onCreate finishes it if
     * it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process paused.
     */
    public static boolean dontPause;
    public static Class<?> getObject() {
		return ominimos.class;
	}
	/**
	 * Cached answers to whether activity_keypress and activity_keyup handlers exist, so each
	 * lookup runs once per instance; null means not yet checked.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process builds processBA, loads its handler table and
		// sets the device scale. A later instance instead finishes a lingering earlier instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.ominimos");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ominimos).");
				p.finish();
			}
		}
        // The process stays marked as paused until afterFirstLayout has raised activity_create and
        // is ready to resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		
        // Cleared so that nothing points at an earlier instance's activityBA until
        // afterFirstLayout installs a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size right after setContentView, so WaitForLayout polls for it. It is
        // posted 5 ms later only when startFromActivity returns true; the same runnable is also
        // handed to that helper.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms until the layout has a nonzero width, then fixes the layout params
	 * to the measured size and runs afterFirstLayout once. It stops early if a run has already
	 * finished or no instance is current.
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
			// Copies the measured pixel size into the layout params before any views are added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs creation once the size is known: build activityBA, reset view ids, optionally notify
	 * the shell, initialize globals, raise activity_create with isFirst, then resume. The
	 * mostCurrent test is repeated after activity_create because a newer instance may have become
	 * current while it ran.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.ominimos");
        
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the shell (SHELL only for the first instance)
        // and about this creation, and the activity wrapper is rebuilt for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst) 
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.ominimos", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up first. Then _globals allocates this screen's views and
        // arrays, which _activity_create depends on.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (ominimos) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ominimos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection, and only on SDK 11 or later, so the
        // options menu is rebuilt with any items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Collects menu items in call order; onCreateOptionsMenu turns them into platform menu
	 * entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * A hook returning true takes over the whole build. With no collected items the method returns
	 * false and no menu is shown. Each entry's click listener raises the lowercased eventName plus
	 * _click with the title as Sender, so items named Menu reach _menu_click, which tells them
	 * apart by title.
	 */
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists.
            // Reflection lets this run without a compile-time ActionBar reference, and failures
            // are only logged.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are shown as action bar buttons, set through
                    // reflection on SDK 11 or later.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This fixed item id is routed to activity_actionbarhomeclick and consumed; every other id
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
    // The hook's result is ignored, and true is always returned so the menu is shown.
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
       // Raised only when a handler exists, carrying the new focus state.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds the lowercased event name chosen when the menu was built; the clicked item's title
	 * becomes the event Sender.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key. If activity_keypress exists, Back on SDK 18 or
        // later is consumed at once and handled later by a posted HandleKeyDelayed. Other keys run
        // the handler now and fall through to default handling only when it returns false.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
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
	 * Raises activity_keypress. A null or true result consumes the key, and a false result for
	 * Back finishes the activity. _activity_keypress returns false, so Back ends in finish() while
	 * other keys reach the default handler.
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
        // Follows the onKeyDown pattern without deferral: a null or true result from
        // activity_keyup consumes the key.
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
		// Stores the new intent so later getIntent calls return it, then lets a hook react.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Does nothing for an instance that never finished creation or is no longer current. Both
        // the log line and activity_pause report whether the activity is finishing.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (ominimos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (ominimos) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause is remembered only when the activity is not finishing, so a later onCreate can
        // close this instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current again so handlers act on this instance. activity_resume itself is raised
        // later by ResumeMessage.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted from onResume and run later on the handler. It raises activity_resume only if the
     * instance it was made for is still mostCurrent when it runs, so a pause or a newer instance
     * in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
            ominimos current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ominimos) Resume **");
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first; the hook then receives only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals and allocates this screen's arrays and
	 * views.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission, with a flag that is true when the grant
     * code is 0, the platform's granted value. grantResults is read at the same index, so it must
     * be at least as long as permissions.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }


public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
/**
 * Header labels. Index 0 is styled but never added to the activity; indexes 1 to 3 show Articulo,
 * Stock and the value column.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _cab = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
/**
 * Parallel list arrays of 1000 slots sharing one index. _orden holds the article code, -1 for a
 * section header, or 0 for an unused slot. _nombre holds the text, _stock the stock and _bajom the
 * quantity shown in the last column.
 */
public static long[] _orden = null;
public static String[] _nombre = null;
public static double[] _stock = null;
public static double[] _bajom = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
/**
 * The five form rows: _lbl holds the captions and _edi the tappable values, each tagged with its
 * row index 0 to 4.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _edi = null;
public slspinner _spigru = null;
/**
 * Maps a section spinner position to its section number, for up to 100 sections.
 */
public static long[] _nugru = null;
public slspinner _spipla = null;
/**
 * Maps an article spinner position to its article code, for up to 1000 articles.
 */
public static long[] _nuart = null;
public slspinner _spitip = null;
/**
 * Index of the form row last tapped, which tells the item-click handlers which value to update.
 */
public static int _spisele = 0;
/**
 * Range bounds kept as numeric strings and pasted into SQL: _depla and _hapla bound the article
 * code, _degru and _hagru the section.
 */
public static String _depla = "";
public static String _hapla = "";
public static String _degru = "";
public static String _hagru = "";
/**
 * Vertical gradient used as the title label's background.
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
public tienda5.ast.oinventario _oinventario = null;
public tienda5.ast.oofertas _oofertas = null;
public tienda5.ast.pedidos _pedidos = null;
public tienda5.ast.s _s = null;
public tienda5.ast.selcolorimagen _selcolorimagen = null;
public tienda5.ast.serverservice _serverservice = null;
public tienda5.ast.usbdetails _usbdetails = null;
/**
 * Sets the background, title and three Menu items, applies default ranges, and builds the form and
 * list view with _rellenapanel. It then creates the three spinners hidden, fills the type spinner
 * and starts the sections query. _rellenapanel must run before anything reads the _edi labels.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _whiterefresh = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _levi = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _ic_exit = null;
_xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
// Runs from the main colour at full alpha at the top down to dark grey.
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (mostCurrent._main._nr1),(int) (mostCurrent._main._ng1),(int) (mostCurrent._main._nb1)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._activity.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Bajo mínimos"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(mostCurrent._toolbar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y listado reposición"));
_whiterefresh = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_whiterefresh.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"),"Menu",(android.graphics.Bitmap)(_whiterefresh.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_levi = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_levi.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",(android.graphics.Bitmap)(_levi.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_ic_exit = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_ic_exit.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_ic_exit.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
// The defaults cover article codes up to 9999999 and sections 1 to 99. The section and article
// queries later replace them with the first and last entries actually found.
_depla = "1";
_hapla = "9999999";
_degru = "1";
_hagru = "99";
_rellenapanel();
mostCurrent._spipla._initialize(mostCurrent.activityBA,ominimos.getObject(),"SpiPla");
mostCurrent._spigru._initialize(mostCurrent.activityBA,ominimos.getObject(),"SpiGru");
mostCurrent._spitip._initialize(mostCurrent.activityBA,ominimos.getObject(),"SpiTip");
// Each spinner is placed 50% from the left and is half the screen wide, except the type spinner,
// which is 20% wide. _edi_click moves each one over the tapped row.
mostCurrent._spipla._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spigru._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spitip._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spipla._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spigru._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spitip._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spipla._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spigru._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spitip._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// Starts the chain: the section query (task 2) completes in _sql1_querycomplete, which then
// requests articles (task 3).
_leelimites((int) (2));
mostCurrent._spitip._add("Mínimos");
mostCurrent._spitip._add("Reposición");
mostCurrent._spipla._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spitip._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
// Spinners start hidden and appear only while a row is being edited.
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
// Row 0 starts showing the first type entry as the default.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("  Mínimos"));
return "";
}
/**
 * Back finishes the activity. Returning false tells HandleKeyDelayed the key was not consumed,
 * which for Back also calls finish().
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 };
return false;
}
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sv) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _cvw = null;
int _i = 0;
// remove the views from the last one down to the first
{
final int step3 = -1;
final int limit3 = (int) (0);
// Counting down leaves the lower indices valid after each removal. Counting up would shift the
// remaining views and skip every other one.
_i = (int) (_sv.getPanel().getNumberOfViews()-1) ;
for (;_i >= limit3 ;_i = _i + step3 ) {
_cvw = _sv.getPanel().GetView(_i);
_cvw.RemoveView();
 }
};
return "";
}
/**
 * The Sender is the tapped value label, and its tag gives the row. That label is hidden while the
 * others are shown, and the matching spinner is moved to its position, shown and opened. For
 * example, tapping row 2 (Hasta sección) hides _edi[2] and opens the section spinner in its place.
 */
public static String  _edi_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
int _i = 0;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
_spisele = (int) (BA.ObjectToNumber(_l.getTag()));
{
final int step3 = 1;
final int limit3 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
if (_i==_spisele) { 
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// 0 = list type, 1-2 = sections, 3-4 = articles
switch (BA.switchObjectToInt(_spisele,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
mostCurrent._spitip._setleft(_l.getLeft());
mostCurrent._spitip._settop(_l.getTop());
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spitip._togglelist();
 break; }
case 1: 
case 2: {
mostCurrent._spigru._setleft(_l.getLeft());
mostCurrent._spigru._settop(_l.getTop());
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._togglelist();
 break; }
case 3: 
case 4: {
mostCurrent._spipla._setleft(_l.getLeft());
mostCurrent._spipla._settop(_l.getTop());
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._togglelist();
 break; }
}
;
return "";
}
/**
 * The task id is stored in main before the asynchronous query because _sql1_querycomplete
 * dispatches on main._taskid alone. A second query started before the first completes overwrites
 * it. The SQL1 event prefix routes the result to _sql1_querycomplete.
 */
public static String  _executeremotequery(String _query,int _tid) throws Exception{
mostCurrent._main._taskid = _tid;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Allocates fresh wrappers and arrays for each creation: 1000 list slots, five form rows, four
 * header labels, 100 section slots and 1000 article slots. The range strings are emptied here and
 * given their defaults later in _activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cab = new anywheresoftware.b4a.objects.LabelWrapper[(int) (4)];
{
int d0 = mostCurrent._cab.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._cab[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_orden = new long[(int) (1000)];
;
_nombre = new String[(int) (1000)];
java.util.Arrays.fill(_nombre,"");
_stock = new double[(int) (1000)];
;
_bajom = new double[(int) (1000)];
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
mostCurrent._spigru = new slspinner();
_nugru = new long[(int) (100)];
;
mostCurrent._spipla = new slspinner();
_nuart = new long[(int) (1000)];
;
mostCurrent._spitip = new slspinner();
_spisele = 0;
_depla = "";
_hapla = "";
_degru = "";
_hagru = "";
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
return "";
}
/**
 * Prints the list from the last query, titled by list type, through the im helper. It then clears
 * main._enventas and opens the Imprimir activity.
 */
public static String  _imprimo() throws Exception{
String _facsqx = "";
String _facsqx2 = "";
int _i = 0;
_facsqx = "";
switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(),(int) (0),(int) (1))) {
case 0: {
_facsqx = "articulos bajo mínimos";
_facsqx2 = "Mínimo";
 break; }
case 1: {
_facsqx = "punto de reposición";
_facsqx2 = "Repone";
 break; }
}
;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyy hh:mm");
// The output name joins MinMax, the value of main._tmp with at least three digits, the current
// date and time parsed to a number, a random number of at least two digits, and .Imp.
mostCurrent._main._xpedido[(int) (1)] = "MinMax"+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._main._xaddres[(int) (1)] = mostCurrent._main._addfac[(int) (1)];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Listado "+_facsqx+" al "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"-------------------------- ------ ------",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Articulo                   Stock "+_facsqx2,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"-------------------------- ------ ------",anywheresoftware.b4a.keywords.Common.True);
{
final int step6 = 1;
final int limit6 = (int) (999);
_i = (int) (0) ;
// Every one of the 1000 slots is scanned and zero entries are skipped; the scan does not stop at
// the first zero.
for (;_i <= limit6 ;_i = _i + step6 ) {
if (_orden[_i]!=0) { 
// -1 marks a section header line
if (_orden[_i]==-1) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),_nombre[_i],anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
 }else {
// The name is padded and cut to 26 characters at column 1. The stock goes right-aligned in 6
// characters at column 28 and the value in 6 at column 36, matching the dashed rules. A stock of 4
// prints with two decimals, left-padded to six characters.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_nombre[_i]+mostCurrent._s._space(mostCurrent.activityBA,(int) (26)),(long) (26)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (28),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (6))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_stock[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (6)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (36),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (6))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_bajom[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (6)),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Imprimir");
return "";
}
/**
 * Builds the lookup query for a spinner and sends it with _tipo as the task id. Sections from 990
 * up are left out. Articles are limited to the current section range, with the bounds converted to
 * numbers through s._val.
 */
public static String  _leelimites(int _tipo) throws Exception{
String _query = "";
_query = "";
// 2 = sections, 3 = articles within the selected sections
switch (_tipo) {
case 2: {
_query = "SELECT Seccion,"+mostCurrent._main._nidg+" FROM "+mostCurrent._main._gsnt+"Se01"+" Where Seccion < 990"+" Order by Seccion";
 break; }
case 3: {
_query = "SELECT Codigo,"+mostCurrent._main._nidi+" FROM "+mostCurrent._main._gsnt+"Al01 "+" Where "+mostCurrent._main._gsnt+"Al01.Seccion >= "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,_degru))+" and "+mostCurrent._main._gsnt+"Al01.Seccion <= "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,_hagru))+" Order by Codigo";
 break; }
}
;
_executeremotequery(_query,_tipo);
return "";
}
/**
 * Zeroes all 1000 list slots, because _listascrollview and _imprimo both treat _orden 0 as empty.
 * It then queries, as task 1, the articles in range that are under their minimum, joined to their
 * section name and ordered by section then code.
 */
public static String  _leelista() throws Exception{
int _i = 0;
String _wherea = "";
String _query = "";
{
final int step2 = 1;
final int limit2 = (int) (999);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_orden[_i] = (long) (0);
_nombre[_i] = "";
_stock[_i] = 0;
_bajom[_i] = 0;
 }
};
_wherea = "";
// The same Stock < BajoMinimo filter applies to both list types. The type only changes which
// quantity _sql1_querycomplete stores in _bajom.
_wherea = " Where Codigo >= "+_depla+" and Codigo <= "+_hapla+" and "+mostCurrent._main._gsnt+"Al01.Seccion >= "+_degru+" and "+mostCurrent._main._gsnt+"Al01.Seccion <= "+_hagru+" And ("+mostCurrent._main._gsnt+"Al01.Stock < "+mostCurrent._main._gsnt+"Al01.BajoMinimo)";
_query = "";
_query = "SELECT Codigo,"+mostCurrent._main._gsnt+"Al01.Seccion,"+mostCurrent._main._nidi+",BajoMinimo,StockMaximo,Stock,PrecioCompra,"+mostCurrent._main._nidg+" FROM "+mostCurrent._main._gsnt+"Al01 "+"JOIN "+mostCurrent._main._gsnt+"Se01 "+"ON "+mostCurrent._main._gsnt+"Al01.Seccion = "+mostCurrent._main._gsnt+"Se01.Seccion "+_wherea+" order by "+mostCurrent._main._gsnt+"Al01.Seccion,Codigo";
_executeremotequery(_query,(int) (1));
return "";
}
/**
 * Rebuilds the scroll view from the list arrays, hides the form, shows the title, headers and
 * list, and hides the spinners.
 */
public static String  _listascrollview() throws Exception{
int _i = 0;
int _lblfz = 0;
int _alto = 0;
int _top = 0;
anywheresoftware.b4a.objects.PanelWrapper _p0 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblc1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblc2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lblc4 = null;
_clearscrollview(mostCurrent._scvlista);
_onoff(anywheresoftware.b4a.keywords.Common.False);
_lblfz = 0;
_lblfz = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height is main._siphy times 5 dip. With _siphy 8 on a density-2 screen that is 8 × 10 = 80
// pixels, and rows sit 81 pixels apart.
_alto = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_top = 0;
_top = (int) (0);
{
final int step5 = 1;
final int limit5 = (int) (999);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
// a zero entry ends the list
if (_orden[_i]==0) { 
 break; };
_p0 = new anywheresoftware.b4a.objects.PanelWrapper();
_p0.Initialize(mostCurrent.activityBA,"ListaView");
_p0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_p0.getObject()),(int) (0),_top,mostCurrent._scvlista.getWidth(),_alto);
_lblc1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lblc2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lblc4 = new anywheresoftware.b4a.objects.LabelWrapper();
_lblc1.Initialize(mostCurrent.activityBA,"ListaView");
_lblc1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_lblc1.setTextSize((float) (_lblfz));
_lblc1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblc1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_lblc2.Initialize(mostCurrent.activityBA,"ListaView");
_lblc2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_lblc2.setTextSize((float) (_lblfz));
_lblc2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblc2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_lblc4.Initialize(mostCurrent.activityBA,"ListaView");
_lblc4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_lblc4.setTextSize((float) (_lblfz));
_lblc4.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblc4.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
// -1 marks a section header row
if (_orden[_i]==-1) { 
// Section header rows use bold text two sizes larger and leave the number columns blank.
_lblc1.setTextSize((float) (_lblfz+2));
_lblc1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lblc1.setText(BA.ObjectToCharSequence(_nombre[_i]));
_lblc2.setText(BA.ObjectToCharSequence(""));
_lblc4.setText(BA.ObjectToCharSequence(""));
 }else {
_lblc1.setText(BA.ObjectToCharSequence(_nombre[_i]));
_lblc2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_stock[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
_lblc4.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_bajom[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
 };
// Within each row, the name spans 8–53%, the stock 55–69% and the value 70–84% of the activity
// width.
_p0.AddView((android.view.View)(_lblc1.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA),_alto);
_p0.AddView((android.view.View)(_lblc2.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (55),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_alto);
_p0.AddView((android.view.View)(_lblc4.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_alto);
_top = (int) (_top+_alto+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }
};
// One spare row height is added after the last row. With three rows of 81 pixels the panel is 243
// + 81 = 324 pixels tall.
_top = (int) (_top+_alto+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_top);
// The heading of column 3 follows the list type.
switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(),(int) (0),(int) (1))) {
case 0: {
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Mínimo"));
 break; }
case 1: {
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Repone"));
 break; }
}
;
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step45 = 1;
final int limit45 = (int) (3);
_i = (int) (1) ;
// Headers 1 to 3 are shown; header 0 stays hidden.
for (;_i <= limit45 ;_i = _i + step45 ) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cab[_i].BringToFront();
 }
};
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The Sender is the menu title. Aceptar loads the list only while the form is showing. Imprimir
 * asks for confirmation and prints when the list is shown, and loads the list otherwise. Finalizar
 * leaves the screen from the form, or goes from the list back to the form.
 */
public static String  _menu_click() throws Exception{
int _i = 0;
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Aceptar","Imprimir","Finalizar")) {
case 0: {
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_leelista();
 };
 break; }
case 1: {
if (mostCurrent._scvlista.getVisible()) { 
// Msgbox2 is modal, and printing happens only on the positive button. Title and button texts come
// from main._ximes.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir la lista "+mostCurrent._spitip._getselecteditem()),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();
 };
 }else {
_leelista();
 };
 break; }
case 2: {
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 }else {
_onoff(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
{
final int step11 = 1;
final int limit11 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }
};
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 break; }
}
;
return "";
}
/**
 * Shows or hides all five form rows together, captions and values alike.
 */
public static String  _onoff(boolean _vis) throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
mostCurrent._lbl[_i].setVisible(_vis);
mostCurrent._edi[_i].setVisible(_vis);
 }
};
return "";
}
/**
 * Initializes form row _i. The caption raises lbl events and the value raises edi events; the
 * value's tag _i lets _edi_click find the row.
 */
public static String  _preparalabel(int _i) throws Exception{
mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTag((Object)(_i));
mostCurrent._edi[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
return "";
}
/**
 * Lays out the form, the title, the headers and the list view. Everything except the form starts
 * hidden.
 */
public static String  _rellenapanel() throws Exception{
int _top = 0;
int _i = 0;
// Rows start at 20% of the height and advance by 12% (10% × 1.2), so they sit at 20, 32, 44, 56
// and 68%. Captions span 20–38% of the width and values 40–90%.
_top = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA);
{
final int step3 = 1;
final int limit3 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_preparalabel(_i);
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Tipo listado:"));
 break; }
case 1: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desde sección:"));
 break; }
case 2: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Hasta sección:"));
 break; }
case 3: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desde artículo:"));
 break; }
case 4: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Hasta artículo:"));
 break; }
}
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_top = (int) (_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.2);
 }
};
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._titu.setBackground(mostCurrent._ne.getObject());
mostCurrent._titu.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
{
final int step20 = 1;
final int limit20 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit20 ;_i = _i + step20 ) {
mostCurrent._cab[_i].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._cab[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cab[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._cab[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
if (_i!=0) { 
mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
 }else {
mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
 };
 }
};
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Articulo"));
mostCurrent._cab[(int) (2)].setText(BA.ObjectToCharSequence("Stock"));
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Mínimo"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
{
final int step44 = 1;
final int limit44 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit44 ;_i = _i + step44 ) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cab[_i].BringToFront();
 }
};
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// The list starts just below the title, which is 8% of the height tall at the top, and is 90%
// wide. Its height is the activity height minus the title height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-mostCurrent._titu.getHeight()));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Shows the chosen section in the tapped row and stores its number. switchObjectToInt maps rows 1
 * and 2 to cases 0 and 1, so row 1 sets _degru and row 2 sets _hagru. The article spinner is then
 * reloaded for the new section range.
 */
public static String  _spigru_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spigru._getitem(_position)));
switch (BA.switchObjectToInt(_spisele,(int) (1),(int) (2))) {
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
_leelimites((int) (3));
return "";
}
/**
 * Rows 3 and 4 map to cases 0 and 1, setting _depla or _hapla from the article code at that
 * position. No query follows.
 */
public static String  _spipla_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spipla._getitem(_position)));
switch (BA.switchObjectToInt(_spisele,(int) (3),(int) (4))) {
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
 * Only the row text changes. The chosen type is read later from the spinner's selected index.
 */
public static String  _spitip_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spitip._getitem(_position)));
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
long _lastseccion = 0L;
int _j = 0;
int _i = 0;
// Any failure goes to _sql1_responseerror, which ends the screen.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
return "";
 };
// taskid: 1 = list, 2 = sections, 3 = articles
if (_cursor.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: No existen registros entre los limites indicados"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
return ""; }
case 1: {
_leelimites((int) (3));
 break; }
}
;
 }else {
// Cases 0, 1 and 2 stand for tasks 1, 2 and 3.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
// _j counts filled slots, and header entries share the same 1000 slots; once _j passes 999 the
// remaining rows are dropped. Rows in sections 5, 5 and 7 produce header 5, two articles, header 7
// and one article, leaving _j at 5.
_lastseccion = 0L;
_j = (int) (0);
{
final int step9 = 1;
final int limit9 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
if (_j<=999) { 
_cursor.setPosition(_i);
// a new section inserts a header entry first
if (_lastseccion!=_cursor.GetLong(mostCurrent._main._gsnt+"Al01.Seccion")) { 
_orden[_j] = (long) (-1);
_nombre[_j] = _cursor.GetString(mostCurrent._main._nidg);
_stock[_j] = 0;
_bajom[_j] = 0;
_lastseccion = _cursor.GetLong(mostCurrent._main._gsnt+"Al01.Seccion");
_j = (int) (_j+1);
 };
if (_j<=999) { 
_orden[_j] = _cursor.GetLong("Codigo");
_nombre[_j] = _cursor.GetString(mostCurrent._main._nidi);
_stock[_j] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Stock")));
switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(),(int) (0),(int) (1))) {
case 0: {
// Mínimos stores BajoMinimo minus stock, and Reposición stores StockMaximo minus stock. With
// BajoMinimo 10, StockMaximo 30 and stock 4, that gives 6 or 26.
_bajom[_j] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("BajoMinimo")))-_stock[_j];
 break; }
case 1: {
_bajom[_j] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("StockMaximo")))-_stock[_j];
 break; }
}
;
_j = (int) (_j+1);
 };
 };
 }
};
_listascrollview();
 break; }
case 1: {
mostCurrent._spigru._clear();
{
final int step40 = 1;
final int limit40 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit40 ;_i = _i + step40 ) {
_cursor.setPosition(_i);
// Only the first 100 sections enter the spinner and _nugru, but the loop still walks every row.
if (_i<=99) { 
_nugru[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));
mostCurrent._spigru._add(_cursor.GetString(mostCurrent._main._nidg));};
// The first row becomes the starting section, in both the form and _degru.
if (_i==0) { 
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidg)));
_degru = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));};
 }
};
// After the loop the cursor is still on the last row, so the last section becomes the ending
// bound. The article query follows.
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidg)));
_hagru = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));
_leelimites((int) (3));
 break; }
case 2: {
mostCurrent._spipla._clear();
{
final int step31 = 1;
final int limit31 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit31 ;_i = _i + step31 ) {
_cursor.setPosition(_i);
// Only the first 1000 articles enter the spinner and _nuart; the first row sets the starting
// article code.
if (_i<=999) { 
_nuart[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
mostCurrent._spipla._add(_cursor.GetString(mostCurrent._main._nidi));};
if (_i==0) { 
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidi)));
_depla = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));};
 }
};
// The cursor still holds the last row, so the last article becomes the ending bound and the chain
// ends.
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidi)));
_hapla = BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 break; }
}
;
 };
return "";
}
/**
 * For a missing-table error it names the table using 8 characters taken 16 positions after the
 * match, and asks the user to contact their distributor. Any other error is shown as received.
 * Both paths finish the activity.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _mpos = 0;
String _sname = "";
_mpos = 0;
_mpos = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_mpos>0) { 
_sname = "";
_sname = mostCurrent._s._mid(mostCurrent.activityBA,_error,(int) (_mpos+16),(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_sname+", "+mostCurrent._main._nprogram+" no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}

/**
 * Calls initializeProcessGlobals on the package's main class through reflection, so main's fields
 * are prepared before this screen reads them. Any failure is rethrown unchecked, which stops
 * creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       
}
/**
 * Pause, resume and process-globals events reach these empty handlers, so they have no effect
 * here.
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
