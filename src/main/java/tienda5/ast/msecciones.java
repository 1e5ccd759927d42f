/*
 * Runs an Android screen for keeping section records in a table whose name is main._gsnt followed
 * by "Se01". A form panel shows one record and a list panel shows up to 100 records, each inside a
 * collapsible container placed on a scroll view. The lifecycle methods at the top pass platform
 * callbacks to the BA runtime, which raises named events such as activity_create, menu_click and
 * sql1_querycomplete into the static handlers below. Each database call goes through main._sql1
 * asynchronously after storing a task id in main._taskid, and the completion handlers switch on
 * that id to run the next step, for example lookup, then insert, then list reload, then redraw.
 * The current code, the new and search modes and the list arrays are static, while views hang off
 * mostCurrent, so handlers assume mostCurrent is the live instance and that only one request is
 * outstanding at a time.
 */
package tienda5.ast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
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
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.specci48.spdialogs.MyCustomActivities;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import njdude.charcounter.sample.charcounter;

/**
 * Implements B4AActivity so the runtime can add menu items and route events to this class. Static
 * fields are shared by every instance of the class and keep their values when the activity is
 * recreated.
 */
public class msecciones extends Activity implements B4AActivity{
	/**
	 * The instance the handlers act on. It is set in onCreate and onResume and cleared in onPause
	 * unless dontPause is set. Deferred runnables compare against it so that work queued for a
	 * replaced instance is dropped.
	 */
	public static msecciones mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout. It is reset in each onCreate, so the wait
	 * starts again for every new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised, and passed to that
	 * handler as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime. It is built by the first onCreate and reused afterwards, and every
	 * event raise and hook call goes through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that was paused without finishing. The next onCreate finishes it,
     * so an older copy does not stay alive beside the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves the runtime unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds the shared runtime and registers the display
		// density. Any later creation instead finishes a lingering earlier instance, provided it
		// is not this one.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.msecciones");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);

		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (msecciones).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises the create and resume
        // events, so any event raised in between sees a paused activity.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Drops the link to the previous activity runtime until afterFirstLayout installs the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The runnable is handed to the starter helper, and it is posted here after 5 ms only when
        // the helper returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. It then fixes the measured width
	 * and height into the layout params and runs afterFirstLayout once. It returns quietly if that
	 * has already happened or if no instance is current.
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
	 * Builds the per-activity runtime and resets view id numbering. It then initializes process
	 * and activity globals and raises activity_create followed by activity_resume. The mostCurrent
	 * checks stop an instance that has been replaced meanwhile from finishing the sequence.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.msecciones");

        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the new activity by events. The first creation
        // of the process also raises SHELL.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.msecciones", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals are initialized first, through main by reflection. Activity globals come
        // next and allocate the wrappers that activity_create then fills.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (msecciones) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity, which replaces mostCurrent, so the instance
		// is checked again before resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (msecciones) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt by reflection, so items added during
        // activity_create are shown. A failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects runtime menu items, creating the list on first use and keeping them in insertion
	 * order. onCreateOptionsMenu turns each of them into a platform menu entry.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The action-bar home button is enabled by reflection only when a handler for
		// activity_actionbarhomeclick exists. Any failure is printed and ignored.
		try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
			    Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
					this.getClass().getMethod("getActionBar").invoke(this), true);
            }
            }
            catch (Exception e) {
			    e.printStackTrace();
		}
        // A hook that returns true takes over menu creation, and the collected items are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		// Each item's click raises its event name in lower case with "_click" appended, and the
		// item title becomes the sender. The five items of this screen therefore reach menu_click,
		// which tells them apart by title.
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                }
                catch (Exception e) {
					e.printStackTrace();
				}
            }
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // An item whose id equals this fixed constant raises activity_actionbarhomeclick and
        // consumes the selection. Every other item goes to the base class.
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
    // Always returns true after the hook runs, so the menu is shown.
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
       // The event is raised only when a handler for it exists, which avoids a lookup miss on
       // every focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
    /**
     * Carries the lower-cased event name that was fixed when the menu entry was built.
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
    public static Class<?> getObject() {
		return msecciones.class;
	}
    /**
     * Cache whether the key handlers exist. Each is looked up on the first matching key event and
     * then reused.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// With a keypress handler present, the back key on API 18 and later is handled on a later
		// turn of the message loop and consumed at once. Other keys run the handler immediately
		// and fall back to the default only when it returns false.
		if (onKeySubExist) {
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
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
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on the
		 * back key finishes the activity, so back still closes the screen when the handler
		 * declines it.
		 */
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
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// A keyup handler that returns null or true consumes the key. Otherwise the base class
		// handles it.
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
		// Storing the new intent lets later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override
	public void onPause() {
		super.onPause();
        // Skips instances that never finished creation or that have already been replaced, so only
        // the live one raises activity_pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (msecciones) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (msecciones) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered, so the next onCreate can finish it.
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
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // During creation, afterFirstLayout raises resume itself. Otherwise resume is posted so it
        // runs after the current message.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume only if the instance it was built for is still current when it runs,
     * which drops a resume queued for an instance that has been replaced.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
	        processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (msecciones) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result is handed to the runtime first, then to the hook with the request and result
		// codes only.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals and reallocates this instance's wrappers
	 * and resets the static screen state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one permission-result event per requested permission. The flag is true when the
        // result is 0, the platform's granted value. The arrays are assumed to be the same length.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }

    }
    /**
     * Runs main's process initializer by reflection. Any failure is rethrown as an unchecked
     * exception, which stops creation.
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
/**
 * Index 0 is the container of the data form and index 1 the container of the record list. _pnls[i]
 * holds the panel of _exppnls[i].
 */
public tienda5.ast.expandablepanel[] _exppnls = null;
public anywheresoftware.b4a.objects.PanelWrapper[] _pnls = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _titu = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
/**
 * Index of the highlighted list row, or -1 when no row is highlighted. It is also used as an index
 * into _orlista and _orden.
 */
public static int _selectedrow = 0;
/**
 * Codes of the loaded records in list order, with at most 100 entries. A 0 entry marks the end of
 * the loaded rows.
 */
public static int[] _orden = null;
public static String[] _nombre = null;
/**
 * Maps a row's tag, which is its position in the list, to the code of that row's record.
 */
public static int[] _orlista = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
/**
 * Code of the record shown in the form. A value of 0 means none, and the list load then takes the
 * first row's code.
 */
public static int _codigo = 0;
/**
 * Code of the record being deleted. It is nonzero only from a delete until the following list
 * reload, and during that time _posbor decides which row is shown.
 */
public static int _codbor = 0;
public static String _nopro = "";
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
/**
 * Five rows of label and edit: 0 is the code (hidden), 1 the description, 2 and 3 are switch rows
 * that use only their labels, and 4 is the image value (hidden).
 */
public anywheresoftware.b4a.objects.EditTextWrapper[] _edi = null;
public njdude.charcounter.sample.charcounter[] _ascending = null;
/**
 * Only indices 2 and 3 are initialized and placed on the form.
 */
public tienda5.ast.switchview[] _swi = null;
public anywheresoftware.b4a.objects.ImageViewWrapper[] _nav = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _teximage = null;
/**
 * Number of rows loaded by the last list query, capped at 100. A value of 0 blocks delete, search
 * and navigation.
 */
public static int _nreg = 0;
/**
 * True while the form holds a record that has not yet been inserted.
 */
public static boolean _nuevo = false;
public static int _posbor = 0;
/**
 * True while the form is used to type a description to search for.
 */
public static boolean _buscando = false;
/**
 * Column list shared by every SELECT and by the INSERT. The second column's name comes from
 * main._nidg.
 */
public static String _items = "";
/**
 * Index of the last container. The click handler keeps it open when the container before it
 * closes.
 */
public static int _ultpnls = 0;
/**
 * _ne paints titles and empty image boxes, _tr has both colours 0 and clears a row highlight, and
 * _ve marks the selected row.
 */
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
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
 * Builds the whole screen once per activity instance: gradients, background, title, menu, two
 * collapsible containers and their contents. It ends by starting the database chain that fills the
 * list.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _builder = new XmlLayoutBuilder();
BitmapDrawable _bd = new BitmapDrawable();
int _dis = 0;
mostCurrent._ime1.Initialize("IME1");
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{Colors.RGB(main._cr1,main._cg1,main._cb1),Colors.RGB(50,50,50)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{0,0});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.RGB(50,50,50)});
_nreg = (int) (0);
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini,main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Secciones"));
// The title text is kept in _nopro and used, lower-cased, in confirmation and error messages.
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("del almac\u00e9n"));
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_plus_one_white_24dp"));
// All five items use the event name "Menu", so menu_click has to tell them apart by title.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_bd.getBitmap(),true);
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_refresh_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_bd.getBitmap(),true);
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_search_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",_bd.getBitmap(),true);
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_delete_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_bd.getBitmap(),true);
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_exit_to_app_white_24dp"));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bd.getBitmap(),true);
// A horizontal scroll view that fills the screen and holds both containers on its inner panel.
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
mostCurrent._imageview1.Initialize(mostCurrent.activityBA,"imView");
mostCurrent._imageview1.setGravity(Gravity.FILL);
mostCurrent._teximage.Initialize(mostCurrent.activityBA,"imView");
_items = "Seccion,"+main._nidg+",Imagen,OculDias,Extra";
_ultpnls = (int) (1);
// Two passes: pass 0 builds the form and pass 1 builds the list.
for (int _i = 0; _i <= 1; _i++) {
mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA,"expPnls","mSecciones");
mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
mostCurrent._sv.getPanel().AddView((View)(mostCurrent._pnls[_i].getObject()),(int) (0),_dis,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
// Each panel is 92% of the screen height, but the next one starts 91% lower. On a 1000 px screen,
// panel 1 starts at 910 while panel 0 reaches 920. _exppnls_resize restacks them from their real
// heights.
_dis = (int) (_dis+Common.PerYToCurrent((float) (90),mostCurrent.activityBA)+Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._pnls[_i].setColor(Colors.Transparent);
mostCurrent._titu[_i].Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu[_i].setTag((Object)(_i));
mostCurrent._titu[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._titu[_i].setTypeface((android.graphics.Typeface)(main._mifuente.getObject()));
mostCurrent._titu[_i].setColor(Colors.ARGB((int) (255),main._nr1,main._ng1,main._nb1));
mostCurrent._titu[_i].setTextColor(Colors.ARGB((int) (255),main._cr1,main._cg1,main._cb1));
mostCurrent._titu[_i].setTextSize((float) ((main._fzglo*main._textsizeratio)));
mostCurrent._titu[_i].setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu[_i].setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._titu[_i].getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// The previous and next buttons sit only on the form's title bar, at 84% and 92% of the width,
// each 8% wide.
if (_i==0) {
mostCurrent._nav[(int) (0)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (0)].setTag((Object)(0));
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_skip_previous_white_24dp"));
_bd.setGravity(Gravity.CENTER);
mostCurrent._nav[(int) (0)].SetBackgroundImageNew(_bd.getBitmap());
mostCurrent._pnls[_i].AddView((View)(mostCurrent._nav[(int) (0)].getObject()),Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._nav[(int) (1)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (1)].setTag((Object)(1));
_bd = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(), (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_skip_next_white_24dp"));
_bd.setGravity(Gravity.CENTER);
mostCurrent._nav[(int) (1)].SetBackgroundImageNew(_bd.getBitmap());
mostCurrent._pnls[_i].AddView((View)(mostCurrent._nav[(int) (1)].getObject()),Common.PerXToCurrent((float) (92),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 };
// Contents are added at full height before the container collapses. The minimum height of 8%
// matches the title height, so a collapsed container shows only its title.
_rellenapanel(_i);
mostCurrent._exppnls[_i]._setspeed((long) (5),(int) (15));
mostCurrent._exppnls[_i]._maxheight = Common.PerYToCurrent((float) (92),mostCurrent.activityBA);
mostCurrent._exppnls[_i]._minheight = Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
mostCurrent._exppnls[_i]._tag = _i;
mostCurrent._exppnls[_i]._collapse();
 }
// Clears any image choice left over from earlier, so the activity_resume that follows does not
// apply it.
main._selima = "";
// Starts the load chain: check for the fixed rows, create them if they are missing, then read the
// list.
_compincdes();
return "";
}
/**
 * Returns true for the back key, so the back key is consumed here and closing is decided in this
 * handler. During creation of a new record the user must confirm before the activity finishes.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _result = 0;
if (_keycode==KeyCodes.KEYCODE_BACK) {
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) {
_result = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?"),BA.ObjectToCharSequence(main._ximes[(int) (2)]),main._ximes[(int) (3)],"",main._ximes[(int) (4)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) {
mostCurrent._activity.Finish();
 };
 }else {
mostCurrent._activity.Finish();
 };
 };
return _keycode==KeyCodes.KEYCODE_BACK;
}
/**
 * A non-empty main._selima is taken as a new image value for the form and drawn. For an existing
 * record it is saved at once. For a new record it is kept until that record is created.
 */
public static String  _activity_resume() throws Exception{
if ((main._selima).equals("") == false) {
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(main._selima));
_ponimagen();
if (_nuevo==false) {
_modi_registro();};
 };
main._selima = "";
return "";
}
/**
 * Records which row to show after the delete: the row before the deleted one, or row 0 when the
 * first row is deleted. With codes {3,5,8}, deleting 8 at index 2 gives _posbor 1, so the record
 * with code 5 is shown after reload.
 */
public static String  _borr_registro() throws Exception{
for (int _i = 0; _i <= 99; _i++) {
if (_orden[_i]==_codigo) {
if (_i==0) {
_posbor = (int) (0);
 }else {
_posbor = (int) (_i-1);
 };
 };
 }
_codbor = _codigo;
// Task id 1 makes the nonquery completion reload the list whether or not the delete succeeded.
_executeremotenonquery("DELETE From "+main._gsnt+"Se01 Where Seccion = "+BA.NumberToString(_codigo),(int) (1));
return "";
}
/**
 * _operacion picks the query: 0 by code, 1 by description pattern, 2 the next code, 3 the previous
 * code. _tipo becomes the task id that tells the completion handler how to treat the result.
 */
public static String  _busc_registro(int _tipo,int _operacion) throws Exception{
String _sql = "";
switch (_operacion) {
case 0: {
_sql = "SELECT "+_items+" FROM "+main._gsnt+"Se01 Where Seccion = "+BA.NumberToString(_codigo);
 break; }
case 1: {
// Single quotes in the typed text are doubled so the pattern stays inside its string literal.
_sql = "SELECT "+_items+" FROM "+main._gsnt+"Se01 Where "+main._nidg+" Like '%"+mostCurrent._edi[(int) (1)].getText().replace("'", "''")+"%'";
 break; }
case 2: {
// The upper bound below 990 keeps the fixed rows at 995 and above out of next-record navigation.
// Previous-record navigation uses descending order, and the completion reads only the first row.
_sql = "SELECT "+_items+" FROM "+main._gsnt+"Se01 Where Seccion > "+BA.NumberToString(_codigo)+" and seccion < 990 Order by Seccion";
 break; }
case 3: {
_sql = "SELECT "+_items+" FROM "+main._gsnt+"Se01 Where Seccion < "+BA.NumberToString(_codigo)+" Order by Seccion Desc";
 break; }
}
;
// The switches are enabled again because search mode disables them.
mostCurrent._swi[(int) (2)]._setenabled(true);
mostCurrent._swi[(int) (3)]._setenabled(true);
_executeremotequery(_sql,_tipo);
return "";
}
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sv1) throws Exception{
// Removes the children from last to first, so removing one does not shift the index of those still
// to be visited.
for (int _i = _sv1.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_sv1.getPanel().GetView(_i).RemoveView();
 }
return "";
}
/**
 * Task 7 sends this to the query completion handler: no rows there creates the fixed rows, and any
 * rows there go straight to the list load.
 */
public static String  _compincdes() throws Exception{
_executeremotequery("SELECT Seccion FROM "+main._gsnt+"Se01 Where Seccion >= 995",(int) (7));
return "";
}
/**
 * An explicit nonzero code is first checked for existence with task 4. A code of 0 instead looks
 * up the highest code below 900 with task 5, so the new code will be that code plus one.
 */
public static String  _crea_registro() throws Exception{
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_codigo!=0) {
// checks first whether the code is already in use
_busc_registro((int) (4),(int) (0));
 }else {
_executeremotequery("SELECT Seccion FROM "+main._gsnt+"Se01 where Seccion < 900 Order by Seccion desc Limit 1",(int) (5));
 };
return "";
}
public static String  _creaincdes() throws Exception{
// Inserts both fixed rows in one statement. Task 4 leads to a list reload whether or not the
// insert succeeded.
_executeremotenonquery("INSERT INTO "+main._gsnt+"Se01 "+"(Seccion,"+main._nidg+",Imagen,OculDias,Extra) VALUES "+"(995,'Incrementos','','1',0),(996,'Descuentos','','1',0);",(int) (4));
return "";
}
/**
 * Warns that the number of records exceeds main._maxg + 1 and that only that many are shown. Brace
 * markers in the text are turned into colour, size and bold spans before the custom dialog is
 * shown.
 */
public static String  _disuperado() throws Exception{
RichStringBuilder.RichString _richstring1 = new RichStringBuilder.RichString();
CanvasWrapper.BitmapWrapper _myicon = new CanvasWrapper.BitmapWrapper();
MyCustomActivities.Msgbox3 _msgbox = new MyCustomActivities.Msgbox3();
new Phone.PhoneIntents();
String _mytext = "Superado el limite de {Rojo}"+BA.NumberToString(main._maxg+1)+"{Rojo} secciones para la versión libre. Solo se mostraran las primeras "+BA.NumberToString(main._maxg+1)+".Si Ud. desea ampliar este límite pongase en contacto con Software Ejemplo.\n\n{Blanco}Tfno. (+34)900000000\n\nwww.vendor.example\n\nGracias.{Blanco}";
_myicon.Initialize(File.getDirAssets(),"icon.png");
_richstring1.Initialize(BA.ObjectToCharSequence("{R}{T}{Cyan}"+_mytext+"{Cyan}{T}{R}\n\n"));
_richstring1.Color2(Colors.ARGB((int) (255),main._cr1,main._cg1,main._cb1),"{Cyan}");
_richstring1.Color2(Colors.Red,"{Rojo}");
_richstring1.Color2(Colors.White,"{Blanco}");
_richstring1.RelativeSize2(1.1f,"{R}");
_richstring1.Style2(1,"{T}");
int _result = _msgbox.Show(BA.ObjectToCharSequence(_richstring1.getObject()),BA.ObjectToCharSequence(" "),main._ximes[(int) (1)],"www.vendor.example","",_myicon.getObject(),mostCurrent.activityBA);
// The button that shows the web address returns CANCEL, and only that response opens the product
// page in a browser.
if (_result==DialogResponse.CANCEL) {
Common.StartActivity(processBA,Phone.PhoneIntents.OpenBrowser("http://www.vendor.example/producto/tienda-serie-5/"));
 };
return "";
}
public static String  _edi_enterpressed() throws Exception{
EditTextWrapper _edit = null;
_edit = new EditTextWrapper();
_edit = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText)(Common.Sender(mostCurrent.activityBA)));
// Pressing enter in the description field (tag 1) runs a description search, but only in search
// mode and only when something was typed.
if ((_edit.getTag()).equals((Object)(1)) && _buscando) {
if (mostCurrent._edi[(int) (1)].getText().length()!=0) {
_buscando = false;
_busc_registro((int) (2),(int) (1));
 };
 };
return "";
}
public static String  _edi_textchanged(String _old,String _new) throws Exception{
int _index = 0;
EditTextWrapper _edit = null;
_edit = new EditTextWrapper();
_edit = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText)(Common.Sender(mostCurrent.activityBA)));
_index = (int) (BA.ObjectToNumber(_edit.getTag()));
// Only the description field's character counter is kept in step with the text.
if (_index==1) {
mostCurrent._ascending[_index]._update(_old,_new);};
return "";
}
/**
 * Each call adds one statement to the batch and runs the batch. The result arrives in
 * _sql1_nonquerycomplete, which reads the task id set here.
 */
public static String  _executeremotenonquery(String _query,int _tid) throws Exception{
main._taskid = _tid;
main._sql1.AddNonQueryToBatch(_query,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null)));
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * The task id is stored before the asynchronous query starts. _sql1_querycomplete reads it, so
 * starting a second request before the first completes would overwrite the id.
 */
public static String  _executeremotequery(String _query,int _tid) throws Exception{
main._taskid = _tid;
main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null)));
return "";
}
/**
 * Clicking the last container opens it and closes the one before it, or just closes the one before
 * it when the last is already open. Clicking the other container toggles it and reopens the last
 * one if that one is closed.
 */
public static String  _exppnls_click(tienda5.ast.expandablepanel _ret1) throws Exception{
tienda5.ast.expandablepanel _exppnl = null;
_exppnl = new tienda5.ast.expandablepanel();
_exppnl = (tienda5.ast.expandablepanel) (Common.Sender(mostCurrent.activityBA));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_exppnl._tag==_ultpnls) {
if (mostCurrent._exppnls[_ultpnls]._isexpanded()==false) {
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
 };
 }else {
_ret1._toggleheight();
if (_exppnl._tag==_ultpnls-1) {
if (mostCurrent._exppnls[_ultpnls]._isexpanded()==false) {
mostCurrent._exppnls[_ultpnls]._expand();};
 };
 };
return "";
}
/**
 * Stacks each panel below the previous one with a gap of 1% of the height, then sizes the scroll
 * content to the bottom of the last one. With panel 0 at top 0 and 80 px tall, and a 10 px gap,
 * panel 1 moves to 90.
 */
public static String  _exppnls_resize(tienda5.ast.expandablepanel _ret) throws Exception{
for (int _i = 0; _i <= mostCurrent._pnls.length-1-1; _i++) {
mostCurrent._pnls[(int) (_i+1)].setTop((int) (mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 }
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight()));
return "";
}
/**
 * Returns the row panel at a list position. Rows are added to _panel0 in list order, so a position
 * equals a row's tag.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _pos) throws Exception{
PanelWrapper _copy = null;
_copy = new PanelWrapper();
_copy = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._panel0.GetView(_pos).getObject()));
return _copy;
}
/**
 * Allocates fresh wrappers and resets the static state each time an instance is created: 2
 * containers, 5 form rows, 2 navigation buttons and 100 list slots.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._exppnls = new tienda5.ast.expandablepanel[(int) (2)];
for (int i0 = 0;i0 < mostCurrent._exppnls.length;i0++) {
mostCurrent._exppnls[i0] = new tienda5.ast.expandablepanel();
}
mostCurrent._pnls = new PanelWrapper[(int) (2)];
for (int i0 = 0;i0 < mostCurrent._pnls.length;i0++) {
mostCurrent._pnls[i0] = new PanelWrapper();
}
mostCurrent._titu = new LabelWrapper[(int) (2)];
for (int i0 = 0;i0 < mostCurrent._titu.length;i0++) {
mostCurrent._titu[i0] = new LabelWrapper();
}
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = (int) (0);
_orden = new int[(int) (100)];
_nombre = new String[(int) (100)];
Arrays.fill(_nombre,"");
_orlista = new int[(int) (100)];
mostCurrent._panel0 = new PanelWrapper();
_codigo = (int) (0);
_codbor = (int) (0);
_nopro = "";
mostCurrent._lbl = new LabelWrapper[(int) (5)];
for (int i0 = 0;i0 < mostCurrent._lbl.length;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
mostCurrent._edi = new EditTextWrapper[(int) (5)];
for (int i0 = 0;i0 < mostCurrent._edi.length;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
}
mostCurrent._ascending = new charcounter[(int) (2)];
for (int i0 = 0;i0 < mostCurrent._ascending.length;i0++) {
mostCurrent._ascending[i0] = new charcounter();
}
mostCurrent._swi = new tienda5.ast.switchview[(int) (5)];
for (int i0 = 0;i0 < mostCurrent._swi.length;i0++) {
mostCurrent._swi[i0] = new tienda5.ast.switchview();
}
mostCurrent._nav = new ImageViewWrapper[(int) (2)];
for (int i0 = 0;i0 < mostCurrent._nav.length;i0++) {
mostCurrent._nav[i0] = new ImageViewWrapper();
}
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._teximage = new LabelWrapper();
_nreg = 0;
_nuevo = false;
_posbor = 0;
_buscando = false;
_items = "";
_ultpnls = (int) (0);
mostCurrent._ne = new GradientDrawable();
mostCurrent._tr = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
return "";
}
/**
 * Ignored during a search. It prepares main's colour fields from the image value, then opens the
 * colour and image picker, which reports back through main._selima.
 */
public static String  _imview_click() throws Exception{
if (_buscando==false) {
main._titsel = mostCurrent._edi[(int) (1)].getText();
// A colour value holds three-character components at positions 7, 10 and 13 and a one-character
// flag at 16. A value without that form falls back to main's default colour with flag 0.
if (mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(long) (3)).equals("(C)")) {
main._pr1 = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (7),(int) (3))));
main._pg1 = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (10),(int) (3))));
main._pb1 = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (13),(int) (3))));
// A 15-character value gets a trailing "0", so the flag read at position 16 is 0.
if (mostCurrent._edi[(int) (4)].getText().length()==15) {
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(mostCurrent._edi[(int) (4)].getText()+"0"));};
main._psoli = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (16),(int) (1))));
 }else {
main._pr1 = main._lr1;
main._pg1 = main._lg1;
main._pb1 = main._lb1;
main._psoli = (int) (0);
 };
Common.StartActivity(processBA,"SelColorImagen");
 };
return "";
}
/**
 * Inserts the form as a new row using _codigo. A code of 0 returns the form to new-record mode
 * instead. The text of switch 2 is stored as '1' or '0' and switch 3 as the number 1 or 0.
 */
public static String  _inse_registro() throws Exception{
String _svaloresa = "";
int _svaloresb = 0;
// The code is written back into the hidden field as plain digits, so the INSERT uses the code that
// was chosen.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat(_codigo,(int) (1),(int) (3))));
if (_codigo==0) {
_nuevo_click();
return "";};
if (mostCurrent._swi[(int) (2)]._getchecked()) {
_svaloresa = "1";}
else {
_svaloresa = "0";};
if (mostCurrent._swi[(int) (3)]._getchecked()) {
_svaloresb = 1;}
else {
_svaloresb = 0;};
// The description is padded to 30 characters, cut to 30 and trimmed, so at most 30 characters are
// stored. Quotes are doubled in both text values.
_executeremotenonquery("INSERT INTO "+main._gsnt+"Se01 "+"("+_items+")"+" VALUES "+"("+mostCurrent._edi[(int) (0)].getText()+",'"+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim().replace("'", "''")+"','"+mostCurrent._edi[(int) (4)].getText().trim().replace("'", "''")+"','"+_svaloresa+"',"+BA.NumberToString(_svaloresb)+
")"+";",(int) (2));
return "";
}
/**
 * Clears all 100 slots before reading, because the list builder stops at the first 0 code and
 * stale codes would otherwise show up as rows.
 */
public static String  _leelista() throws Exception{
for (int _i = 0; _i <= 99; _i++) {
_orden[_i] = (int) (0);
_orlista[_i] = (int) (0);
_nombre[_i] = "";
 }
_nreg = (int) (0);
// Rows with codes from 990 upward, such as the fixed 995 and 996 rows, are left out of the list.
_executeremotequery("SELECT "+_items+" FROM "+main._gsnt+"Se01 Where Seccion < 990 Order by Seccion",(int) (1));
return "";
}
/**
 * Rebuilds the list from _orden: one transparent row panel with a label per record, stopping at
 * the first 0 code. It then picks and highlights a row and makes its code current.
 */
public static String  _listascrollview() throws Exception{
int _rpixels = 0;
int _alpha = 0;
int _si = 0;
int _j = 0;
PanelWrapper _panel = null;
LabelWrapper _label = null;
_clearscrollview(mostCurrent._scvlista);
_rpixels = (int) ((main._fzglo*main._textsizeratio));
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
// The row height scales with main._siphy. Each row is placed one dip below the previous one.
_alpha = (int) (main._siphy*Common.DipToCurrent(5));
_j = (int) (0);
for (int _i = 0; _i <= 99; _i++) {
if (_orden[_i]==0) {
break;};
_panel = new PanelWrapper();
_panel.Initialize(mostCurrent.activityBA,"ListaView");
_panel.setTag((Object)(_j));
_panel.setColor(Colors.Transparent);
// The row panel and its label share the ListaView event and the same tag, so a click on either
// selects the row.
mostCurrent._panel0.AddView((View)(_panel.getObject()),(int) (0),_si,mostCurrent._scvlista.getWidth(),_alpha);
_label = new LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"ListaView");
_label.setTag((Object)(_j));
_label.setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
_label.setText(BA.ObjectToCharSequence(_nombre[_i]));
_label.setTextSize((float) (_rpixels));
_label.setGravity((int) (Gravity.CENTER_VERTICAL+Gravity.LEFT));
_panel.AddView((View)(_label.getObject()),(int) (0+Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (0),Common.PerXToCurrent((float) (83),mostCurrent.activityBA),_alpha);
_si = (int) (_si+_alpha+Common.DipToCurrent(1));
_orlista[_j] = _orden[_i];
_j = (int) (_j+1);
// The highlight goes to the row whose code is current. _i and _j are equal here because the loop
// stops at the first empty slot.
if (_codigo==_orden[_i]) {
_selectedrow = _i;};
 }
_si = (int) (_si+_alpha+Common.DipToCurrent(1));
mostCurrent._panel0.setHeight(_si);
// A row index left over from a longer list is dropped. With 3 rows and an old index of 5, 5 + 1 >
// 3 gives -1, so row 0 is highlighted and its code becomes current.
if (_selectedrow+1>_j) {
_selectedrow = (int) (-1);};
// After a delete, the row chosen by _borr_registro wins over the code match.
if (_codbor!=0) {
_selectedrow = _posbor;};
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 }else {
_selectedrow = (int) (0);
_getview((int) (0)).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 };
mostCurrent._scvlista.setVisible(true);
// Once records exist, the code field is locked.
if (_nreg>0) {
mostCurrent._edi[(int) (0)].setEnabled(false);};
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Ignored while a new record is being entered. Otherwise it moves the highlight to the clicked row
 * and loads that row's record with task 2.
 */
public static String  _listaview_click() throws Exception{
ConcreteViewWrapper _panel = null;
int _pos = 0;
if (_nuevo) {
return "";};
_panel = new ConcreteViewWrapper();
_panel = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(Common.Sender(mostCurrent.activityBA)));
_pos = (int) (BA.ObjectToNumber(_panel.getTag()));
_codigo = _orlista[_pos];
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
_selectedrow = _pos;
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_busc_registro((int) (2),(int) (0));
return "";
}
/**
 * A long click selects the row like a click and also opens the form.
 */
public static String  _listaview_longclick() throws Exception{
if (_nuevo) {
return "";};
_listaview_click();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
public static String  _menu_click() throws Exception{
int _result = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// The sender is the item title. The order "Agregar", "Aceptar cambio", "Eliminar", "Buscar",
// "Imagen", "Finalizar" gives cases 0 to 5, so case 2 deletes and case 3 searches.
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Buscar","Imagen","Finalizar")) {
case 0: {
// Add: the first press clears the form into new-record mode and a second press with a description
// creates the record. During a search it instead leaves search mode and reloads the current
// record.
if (_buscando==false) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),true);
if (_nuevo==false) {
_nuevo_click();}
else {
if ((mostCurrent._edi[(int) (1)].getText()).length()==0) {
Common.Msgbox(BA.ObjectToCharSequence("Indique una descripción para el nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
return "";
 }else {
_crea_registro();
 };
 };
 }else {
_buscando = false;
_busc_registro((int) (2),(int) (0));
 };
 break; }
case 1: {
// Accept: a description is required. An existing record is updated. When no record is loaded or a
// new one is pending, it is created. During a search it runs the description search.
if (_buscando==false) {
if (mostCurrent._edi[(int) (1)].getText().length()==0) {
Common.Msgbox(BA.ObjectToCharSequence("Indique una descripción para el nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
return "";
 };
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),true);
if (_nuevo==false && _nreg!=0) {
_modi_registro();}
else {
_crea_registro();};
 }else {
if (mostCurrent._edi[(int) (1)].getText().length()!=0) {
_buscando = false;
_busc_registro((int) (2),(int) (1));
 };
 };
 break; }
case 2: {
// nothing to delete when the table is empty
if (_nreg==0) {
return "";};
// During a search, delete only cancels the search and reloads the current record.
if (_buscando) {
_buscando = false;
if (_codigo!=0) {
_busc_registro((int) (2),(int) (0));};
return "";
 };
// A loaded record is deleted only after the user confirms.
if (_nuevo==false && _codigo!=0) {
_result = Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar"+" "+mostCurrent._edi[(int) (1)].getText().toLowerCase().trim()+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(main._ximes[(int) (2)]),main._ximes[(int) (3)],"",main._ximes[(int) (4)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) {
_borr_registro();
 };
 }else {
// With a pending new record or no current code, delete acts as cancel: it leaves new-record mode
// and shows the current record again, or stays empty when the table has no rows.
mostCurrent._edi[(int) (0)].setEnabled(false);
if (_nuevo==false) {
if (_nreg==0) {
_nuevo_click();}
else {
if (_codigo!=0) {
_busc_registro((int) (2),(int) (0));};};
 }else {
_nuevono();
if (_codigo!=0) {
_busc_registro((int) (2),(int) (0));};
 };
 };
 break; }
case 3: {
if (_nreg==0) {
return "";};
if (_nuevo) {
return "";};
// Clears the form through _nuevo_click, then _nuevono drops new-record mode, leaving only the
// description field editable for the search text.
if (_buscando==false) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),true);
_nuevo_click();
mostCurrent._edi[(int) (0)].setEnabled(false);
mostCurrent._edi[(int) (1)].setEnabled(true);
mostCurrent._swi[(int) (2)]._setenabled(false);
mostCurrent._swi[(int) (3)]._setenabled(false);
_buscando = true;
_nuevono();
mostCurrent._edi[(int) (1)].RequestFocus();
 };
 break; }
case 4: {
_imview_click();
 break; }
case 5: {
// Finish goes through the same path as the back key, including the confirmation while a new record
// is pending.
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
default: {
 break; }
}
;
return "";
}
/**
 * Saves the form over the current record with task 3, whose completion reloads the list. With no
 * current code nothing is written, but the form is still unlocked for editing.
 */
public static String  _modi_registro() throws Exception{
String _svaloresa = "";
int _svaloresb = 0;
if (mostCurrent._swi[(int) (2)]._getchecked()) {
_svaloresa = "1";}
else {
_svaloresa = "0";};
if (mostCurrent._swi[(int) (3)]._getchecked()) {
_svaloresb = 1;}
else {
_svaloresb = 0;};
if (_codigo!=0) {
// The description is cut to 30 characters and quotes are doubled in both text values, as in the
// INSERT.
_executeremotenonquery("UPDATE "+main._gsnt+"Se01 SET "+main._nidg+" = '"+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim().replace("'", "''")+"',Imagen = '"+mostCurrent._edi[(int) (4)].getText().trim().replace("'", "''")+"',OculDias = '"+_svaloresa+"',Extra = "+BA.NumberToString(_svaloresb)+" Where Seccion = "+BA.NumberToString(_codigo),(int) (3));
 };
mostCurrent._edi[(int) (0)].setEnabled(false);
mostCurrent._edi[(int) (1)].setEnabled(true);
mostCurrent._swi[(int) (2)]._setenabled(true);
mostCurrent._swi[(int) (3)]._setenabled(true);
return "";
}
/**
 * Navigation is ignored with an empty table or while a new record is being entered. The button
 * tags 0 and 1 choose the direction, and task 6 loads the neighbouring record.
 */
public static String  _nav_click() throws Exception{
ConcreteViewWrapper _rb = null;
if (_nreg==0) {
return "";};
if (_nuevo) {
return "";};
_rb = new ConcreteViewWrapper();
_rb = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_rb.getTag(),(int) (0),(int) (1))) {
case 0: {
// previous record
_busc_registro((int) (6),(int) (3));
 break; }
case 1: {
// next record
_busc_registro((int) (6),(int) (2));
 break; }
}
;
return "";
}
/**
 * Switches the form to new-record mode. It clears every field and the image, marks the label in
 * yellow, unlocks the code field and opens the form. _codigo is left unchanged, so cancelling can
 * reload the previous record.
 */
public static String  _nuevo_click() throws Exception{
_nuevo = true;
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("¡¡NUEVO!!   Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.Yellow);
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._swi[(int) (2)]._setchecked(false);
mostCurrent._swi[(int) (3)]._setchecked(false);
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
mostCurrent._imageview1.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._teximage.setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
mostCurrent._edi[(int) (1)].RequestFocus();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Ends new-record mode and restores the normal label text and colour. Field contents are left as
 * they are.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
_nuevo = false;
return "";
}
/**
 * Paints the image box from the hidden image value. A colour value gives a gradient or a solid
 * fill, an image value loads the file, and an empty or unknown value gets the default gradient.
 * The description is shown over the box except when an image was loaded.
 */
public static String  _ponimagen() throws Exception{
boolean _color = false;
int[] _c = null;
GradientDrawable _imcol = null;
String _ruta = "";
String _imagen = "";
int _i = 0;
_c = new int[(int) (3)];
_imcol = new GradientDrawable();
_imcol.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{Colors.ARGB((int) (255),main._nr1,main._ng1,main._nb1),Colors.ARGB((int) (255),main._sr1,main._sg1,main._sb1)});
// edi(4) holds either "(C)" + colour components or "(I)" + folder|file of an image
if (mostCurrent._s._len(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText().trim())!=0) {
switch (BA.switchObjectToInt(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(long) (3)),"(C)","(I)")) {
case 0: {
if (mostCurrent._edi[(int) (4)].getText().length()==15) {
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(mostCurrent._edi[(int) (4)].getText()+"0"));};
_c[(int) (0)] = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (7),(int) (3))));
_c[(int) (1)] = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (10),(int) (3))));
_c[(int) (2)] = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (13),(int) (3))));
// Flag 0 fades the chosen colour into black, and any other flag fills the box with the plain
// colour.
if ((int) mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (16),(int) (1)))==0) {
_imcol.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{Colors.RGB(_c[(int) (0)],_c[(int) (1)],_c[(int) (2)]),Colors.RGB((int) (0),(int) (0),(int) (0))});
 }else {
_imcol.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{Colors.RGB(_c[(int) (0)],_c[(int) (1)],_c[(int) (2)]),Colors.RGB(_c[(int) (0)],_c[(int) (1)],_c[(int) (2)])});
 };
mostCurrent._imageview1.setBackground((android.graphics.drawable.Drawable)(_imcol.getObject()));
_color = false;
 break; }
case 1: {
// The folder runs from after the prefix to just before "|" and the file from after "|" to the end.
// For "(I)/dir|a.png", "|" is at index 7, which gives folder "/dir" and file "a.png".
_i = mostCurrent._edi[(int) (4)].getText().indexOf("|");
if (_i!=-1) {
_ruta = mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (4),(int) (_i-3));
_imagen = mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText(),(int) (_i+2),(int) (mostCurrent._edi[(int) (4)].getText().length()-(_i+1)));
if (File.Exists(_ruta,_imagen)) {
mostCurrent._imageview1.SetBackgroundImageNew(Common.LoadBitmap(_ruta,_imagen).getObject());
mostCurrent._imageview1.setGravity(Gravity.FILL);
 }else {
// A missing file or a value without "|" clears the image value, and the code below then paints the
// default gradient.
Common.ToastMessageShow(BA.ObjectToCharSequence("No encontrada la imagen "+_imagen),true);
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
 };
 }else {
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
 };
_color = true;
 break; }
default: {
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
_color = false;
 break; }
}
;
}else {
_color = false;
 };
// Any case that leaves the value empty, including the ones cleared above, gets the default
// gradient.
if ((mostCurrent._edi[(int) (4)].getText().trim()).equals("")) {
mostCurrent._imageview1.setBackground((android.graphics.drawable.Drawable)(_imcol.getObject()));};
mostCurrent._teximage.setText(BA.ObjectToCharSequence(mostCurrent._edi[(int) (1)].getText()));
if (_color) {
mostCurrent._teximage.setVisible(false);}
else {
mostCurrent._teximage.setVisible(true);};
return "";
}
/**
 * Sets up row _i: every row gets a right-aligned label, rows 0, 1 and 4 get an edit field tagged
 * with its index, and rows 2 and 3 get a switch. Row 0, the code, is hidden.
 */
public static String  _preparalabel(int _i) throws Exception{
mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_i].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_i].setColor(Colors.Transparent);
mostCurrent._lbl[_i].setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
mostCurrent._lbl[_i].setTextSize((float) ((main._fzglo*main._textsizeratio)));
mostCurrent._lbl[_i].setGravity((int) (Gravity.CENTER_VERTICAL+Gravity.RIGHT));
switch (_i) {
case 0: case 1:
case 4: {
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_i].setTextSize((float) ((main._fzglo*main._textsizeratio)));
mostCurrent._edi[_i].setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
mostCurrent._edi[_i].setGravity((int) (Gravity.CENTER_VERTICAL+Gravity.LEFT));
mostCurrent._edi[_i].setTag((Object)(_i));
 break; }
 case 2: case 3: {
mostCurrent._swi[_i]._initialize(mostCurrent.activityBA,msecciones.getObject(),"swi");
 break; }
}
;
if (_i==0) {
mostCurrent._lbl[_i].setVisible(false);
mostCurrent._edi[_i].setVisible(false);
 };
return "";
}
/**
 * Copies a cursor row into the form and makes its code current. When _pos is true it also moves
 * the list highlight to that code's row. The image is redrawn last.
 */
public static String  _rellena(anywheresoftware.b4a.sql.SQL.CursorWrapper _c,boolean _pos) throws Exception{
for (int _i = 2; _i <= 3; _i++) {
mostCurrent._swi[_i]._setchecked(false);
 }
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat(_c.GetInt("Seccion"),(int) (1),(int) (0))));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_c.GetString(main._nidg).trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim()));
// OculDias is read as text and counts as set when its numeric value is nonzero. Extra is read as a
// number.
if (mostCurrent._s._val(mostCurrent.activityBA,_c.GetString("OculDias"))!=0) {
mostCurrent._swi[(int) (2)]._setchecked(true);};
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_c.GetInt("Extra")))!=0) {
mostCurrent._swi[(int) (3)]._setchecked(true);};
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence((_c.GetString("Imagen")).trim()));
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_pos) {
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
// The search keeps the previous _selectedrow when the code is not in the loaded list.
for (int _i = 0; _i <= 99; _i++) {
if (_orden[_i]==mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())) {
_selectedrow = _i;
break;
 };
 }
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
 };
_ponimagen();
return "";
}
/**
 * Fills container _i. The form places its rows at steps of 1.5 title heights, and the list places
 * a scroll view below the title.
 */
public static String  _rellenapanel(int _i) throws Exception{
int _largo = 0;
long _mitit = 0L;
// Side of the square image box, scaled by main._siphy.
_mitit = (long) (main._siphy*Common.DipToCurrent(120)/6.69);
switch (_i) {
case 0: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (61686))+"  Datos"));
// Hidden row 0 does not advance the position, so row 1 takes its place. With a 100 px title: rows
// 0 and 1 at 150, row 2 at 300, row 3 at 450, and the image at 600 + 50 = 650.
_largo = (int) (mostCurrent._titu[_i].getHeight()*1.5);
for (int _j = 0; _j <= 4; _j++) {
_preparalabel(_j);
switch (_j) {
case 0: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Clave:"));
 break; }
case 1: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Descripción:"));
 break; }
case 2: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Ocultar:"));
 break; }
case 3: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence(""));
 break; }
}
;
mostCurrent._pnls[_i].AddView((View)(mostCurrent._lbl[_j].getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_largo,Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (mostCurrent._titu[_i].getHeight()*1.5));
switch (_j) {
case 0: {
mostCurrent._edi[_j].setInputType((int) (2));
mostCurrent._edi[_j].setGravity((int) (Gravity.CENTER_VERTICAL+Gravity.RIGHT));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_largo,Common.PerXToCurrent((float) (9),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._edi[_j].setInputType((int) (1));
mostCurrent._edi[_j].setGravity((int) (Gravity.CENTER_VERTICAL+Gravity.LEFT));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_largo,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._edi[_j].setHint("nombre");
 break; }
case 2: case 3: {
mostCurrent._pnls[_i].AddView((View)(mostCurrent._swi[_j]._switch.getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_largo,Common.DipToCurrent((int) (100)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._swi[_j]._settextoff("No");
mostCurrent._swi[_j]._settexton("Si");
if (_j==3) {
mostCurrent._swi[_j]._switch.setVisible(false);};
 break; }
case 4: {
_largo = (int) (_largo+mostCurrent._titu[_i].getHeight()/2.0);
// The image view and the label are given the same rectangle, so the description text lies over the
// picture.
mostCurrent._pnls[_i].AddView((View)(mostCurrent._imageview1.getObject()),Common.PerXToCurrent((float) (45),mostCurrent.activityBA),_largo,(int) (_mitit),(int) (_mitit));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._teximage.getObject()),Common.PerXToCurrent((float) (45),mostCurrent.activityBA),_largo,(int) (_mitit),(int) (_mitit));
// The image value is kept in a hidden edit field, so the same save code can read it like any other
// field.
mostCurrent._edi[(int) (4)].setVisible(false);
mostCurrent._lbl[(int) (4)].setVisible(false);
mostCurrent._imageview1.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._imageview1.setVisible(true);
mostCurrent._imageview1.BringToFront();
mostCurrent._teximage.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._teximage.setColor(Colors.Transparent);
mostCurrent._teximage.setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
mostCurrent._teximage.setTextSize((float) ((main._fzglo*main._textsizeratio)));
mostCurrent._teximage.setGravity(Gravity.CENTER);
mostCurrent._teximage.setVisible(true);
mostCurrent._teximage.BringToFront();
 break; }
}
;
if (_j!=0) {
_largo = (int) (_largo+mostCurrent._titu[_i].getHeight()*1.5);};
if (_j==1) {
// A counter that limits the description to 30 characters. It is attached to the activity's root
// view and kept hidden.
mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())),mostCurrent._edi[_j],(int) (30),"A","L","");
mostCurrent._ascending[_j]._setvisible(false);
 };
 }
 break; }
case 1: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (61498))+"  Lista"));
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list fills the panel below the title, from 10% to 90% of the width.
mostCurrent._pnls[_i].AddView((View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (mostCurrent._titu[_i].getTop()+mostCurrent._titu[_i].getHeight()),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._pnls[_i].getHeight()-mostCurrent._titu[_i].getHeight()));
mostCurrent._scvlista.BringToFront();
// -1 means no row is highlighted until the first list is built.
_selectedrow = (int) (-1);
 break; }
}
;
// Row 3's label stays blank and hidden even though its row is laid out.
mostCurrent._lbl[(int) (3)].setVisible(false);
mostCurrent._titu[_i].BringToFront();
mostCurrent._nav[(int) (0)].BringToFront();
mostCurrent._nav[(int) (1)].BringToFront();
return "";
}
/**
 * Handles the result of each batch statement according to the task id. On a success other than
 * task 4, the form leaves new-record mode and the list is reloaded.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// taskid: 1 delete, 2 insert, 3 update, 4 default rows
if (_success==false) {
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible eliminar de la tabla "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
// After a failed insert, the first listed record is shown. With an empty list the form returns to
// a blank new record.
if (_orden[(int) (0)]!=0) {
_codigo = _orden[(int) (0)];
_busc_registro((int) (2),(int) (0));
 }else {
_nuevo_click();
 };
 break; }
case 2: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar los cambios de "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
_busc_registro((int) (2),(int) (0));
 break; }
case 3: {
// A failed insert of the fixed rows still goes on to read the list.
_leelista();
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
_leelista();
 break; }
case 1:
case 2: {
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
_leelista();
 break; }
case 3: {
_leelista();
 break; }
}
;
 };
return "";
}
/**
 * Handles every query result according to the task id. Any failure shows the error and closes the
 * screen. An empty result and a non-empty one take different branches because lookups, existence
 * checks and number assignment each need a different follow-up.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1) throws Exception{
int _last = 0;
int _limit = 0;
boolean _pcero = false;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==false) {
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
return "";
 };
if (_cursor1.getRowCount()<1) {
// Cases 0 to 5 here stand for task ids 1, 2, 6, 4, 5 and 7 in the listed order, which differs from
// the order used for non-empty results below.
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (6),(int) (4),(int) (5),(int) (7))) {
// An empty list leaves no records, so the form opens in new-record mode.
case 0: {
_clearscrollview(mostCurrent._scvlista);
_nreg = (int) (0);
mostCurrent._exppnls[(int) (0)]._expand();
_nuevo_click();
return "";
 }
// A lookup or navigation step that finds nothing returns to the current code, or to the first
// listed one. Only a description search (task 2) tells the user.
case 1:
case 2: {
if (main._taskid==2) {
Common.Msgbox(BA.ObjectToCharSequence("Atención: "+mostCurrent._edi[(int) (1)].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);};
if (_codigo==0) {
_codigo = _orden[(int) (0)];};
_busc_registro((int) (2),(int) (0));
return "";
 }
// An unused code (task 4) is inserted as typed. When there is no code below 900 (task 5),
// numbering starts at 1.
case 3: {
_inse_registro();
 break; }
case 4: {
_codigo = (int) (1);
_inse_registro();
 break; }
// Without the fixed rows (task 7), they are created, and the list is read afterwards.
case 5: {
_creaincdes();
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (4),(int) (6),(int) (5),(int) (7))) {
case 0: {
_last = _cursor1.getRowCount()-1;
_limit = _cursor1.getRowCount()-1;
// Only the first 100 rows are stored. _last counts every row, so the size warning can still fire
// for longer tables.
for (int _j = 0; _j <= _limit; _j++) {
if (_j<=99) {
_nreg = (int) (_nreg+1);
_cursor1.setPosition(_j);
_orden[_j] = _cursor1.GetInt("Seccion");
_nombre[_j] = mostCurrent._s._left(mostCurrent.activityBA,_cursor1.GetString(main._nidg)+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim();
if (_codigo==0) {
_codigo = _orden[_j];};
if (_codigo==_orden[_j]) {
_rellena(_cursor1,false);
 };
if (_orden[_j]==0) {
_pcero = true;};
// After a delete, the row at _posbor is loaded into the form, and that sets _codigo to the record
// that now stands at that position.
if (_codbor!=0 && _j==_posbor) {
_rellena(_cursor1,false);
 };
 };
 }
// The size warning appears only when evaluation is on and the table has more than main._maxg + 1
// rows.
if (_last>main._maxg && main._evaluar) {
_disuperado();};
if (_pcero) {
// a record stored with code 0 is removed
_codigo = (int) (0);
_borr_registro();
 }else {
_listascrollview();
// The delete marker is cleared after the list is built, so later loads go back to matching by
// code.
if (_codbor!=0) {
_codbor = (int) (0);};
 };
 break; }
case 1:
case 2:
case 3: {
_cursor1.setPosition((int) (0));
// Task 4 finding a row means the typed code is taken. The user is told, and the existing record is
// shown instead.
if (main._taskid==4) {
// the requested code already exists
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(false);
Common.Msgbox(BA.ObjectToCharSequence("Atención: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 };
_rellena(_cursor1,true);
 break; }
case 4: {
_cursor1.setPosition((int) (0));
// The new code is one above the highest code below 900: if that highest code is 12, the insert
// uses 13.
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetInt("Seccion")))+1.0);
_inse_registro();
 break; }
case 5: {
_leelista();
 break; }
}
;
 };
return "";
}
/**
 * Reports a failed query and closes the screen in both branches. When the error text contains the
 * missing-table marker, the eight characters that start 16 positions after it are shown as the
 * table name.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _a = 0;
String _tabla = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_a = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_a>0) {
_a = _a+16;
_tabla = mostCurrent._s._mid(mostCurrent.activityBA,_error,_a,(int) (8));
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla+", "+main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Nothing to save on pause, because every change is written to the database when it is accepted.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
