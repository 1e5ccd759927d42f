/*
 * Runs a sales-analysis screen. The user picks what to analyse (articles, sections, clients,
 * employees, dates, hours, cash counts, payment methods or section profit), a range by dates or by
 * cash-count numbers, and an ordering switch. The code builds SQL, runs it asynchronously through
 * main._sql1 and merges the rows into four parallel 1000-slot arrays. Each query stores its task
 * id in main._taskid and _sql1_querycomplete dispatches on it, so start-up loads run as a chain,
 * each started only when the previous result returns. A sales query runs once per table pair in
 * _notabc/_notabl, plus one purchases pass for section profit, before _mirasiguiente adds a total
 * row and _listascrollview draws the list. The filled arrays then feed the printout, the
 * tab-separated export with optional FTP upload and the charts, all read from views held by the
 * instance in mostCurrent.
 */
package tienda5.ast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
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
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import de.qualalor.actionbarhelper.MenuItemWrapper;
import de.qualalor.actionbarhelper.PopupMenuWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class oanalisis extends Activity implements B4AActivity{
	/**
	 * Instance that every static handler reads its views from. It is set in onCreate and onResume
	 * and cleared in onPause unless dontPause is set, so a handler reached while the activity is
	 * paused finds null here.
	 */
	public static oanalisis mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a non-zero width. onCreate resets it, so each
	 * new instance waits for its own first layout before the create logic runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as the firstTime flag and cleared right after that call, so only
	 * the first creation in the process sees true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by all instances for the life of the process; onCreate builds it only while it is
	 * still null.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to a paused instance that was not finishing, kept so the next onCreate can
     * finish it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
	/**
	 * When true, onPause still raises the pause event but keeps mostCurrent set and does not mark
	 * the activity as paused.
	 */
	public static boolean dontPause;
    /**
     * _encompras marks the purchases pass of the section-profit analysis, during which _calculo_1
     * subtracts amounts instead of adding them. _envftp says whether the company settings hold
     * every value the FTP upload needs.
     */
    public static boolean _encompras=false,_envftp=false;
    /**
     * _deha records which cash-count label is being edited, 0 for the start and 1 for the end.
     * _timax is the highest slot index the chart reads.
     */
    public static int _deha=0,_timax=0;
    /**
     * _desfec and _hasfec hold the date range as ticks, and _desarq and _hasarq the cash-count
     * number range. _thedate is the last date accepted in the date dialog.
     */
    public static long _thedate=0,_desfec=0,_hasfec=0,_desarq=0,_hasarq=0;
    /**
     * Code of the entry in each slot, parallel to _lisdes, _lisuni and _lisimp. For code-keyed
     * analyses a 0 here marks a free slot.
     */
    public static long[] _liscod;
    /**
     * Card keys loaded from Ta01, at most 100. Commission lookups stop at the first 0, so unused
     * entries must stay zero.
     */
    public static int[] _tacodigo;
    /**
     * _ivatipo holds five VAT rates, with index 0 fixed at zero. _tacomisi holds the commission
     * percent for the card key at the same index. _lisuni and _lisimp are the two numeric columns
     * of each slot: units or income, and amount or expenses.
     */
    public static double[] _ivatipo,_tacomisi,_lisuni,_lisimp;
    /**
     * Running totals. _toting is the amount total (expenses in the cash-count listing), _totuni
     * the income total of that listing, and _totcom the card commission total.
     */
    public static double _totuni=0,_toting=0,_totcom=0;
    /**
     * _notabc and _notabl each hold two table-name suffixes, one for header tables and one for
     * line tables, visited in order by a sales query. _lisdes holds each slot's description, and
     * an empty string means the slot is free.
     */
    public static String[] _notabc,_notabl,_lisdes;
    /**
     * _tablac and _tablal name the header and line tables of the current pass. _xcodigo is the
     * column _calculo_1 reads each row's code from.
     */
    public static String _tablac="",_tablal="",_xcodigo="";
    /**
     * FTP settings copied from the company row, plus the folder and file name of the last export
     * that _enviarftp uploads and the upload handler deletes.
     */
    public static String _xtienftp="",_xurlftp="",_xuserftp="",_xpassftp="",_xdestftp="",_carpeta="",_fichero="";
/**
 * Cached answers to whether the activity_keypress and activity_keyup handlers exist; null means
 * the question has not been asked yet.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public StdActionBar _toolbar = null;
public LabelWrapper _titu = null;
/**
 * Four column headers over the result list; _listascrollview changes their text and horizontal
 * position to suit the analysis kind.
 */
public LabelWrapper[] _cab = null;
public ScrollViewWrapper _scvlista = null;
public PanelWrapper _panel0 = null;
public LabelWrapper[] _lbl = null;
/**
 * Index 0 chooses the analysis kind (0 Articulos to 8 Beneficios por secciones) and index 1
 * chooses the range mode (0 dates, 1 cash counts). Each spinner's tag is its own index, which is
 * how _spi_itemclick tells them apart.
 */
public slspinner[] _spi = null;
/**
 * Drop-down list of cash counts shared by both ends of the range; _deha tells which end a pick
 * applies to.
 */
public slspinner _spiarq = null;
/**
 * Cash-count range labels, shown instead of _edi when the range is by cash counts. Tags 0 and 1
 * mark the start and the end.
 */
public LabelWrapper[] _lblf = null;
/**
 * Date range labels that open the date dialog when tapped. Tags 0 and 1 mark the start and the
 * end.
 */
public LabelWrapper[] _edi = null;
/**
 * The Ratios switch. When it is checked, queries order by amount descending instead of by code.
 */
public switchview _swi = null;
public InputDialog.DateDialog _diasel = null;
public GradientDrawable _ne = null;
/**
 * Panel the charts are drawn into. While it is visible, most menu actions do nothing and Back only
 * hides it.
 */
public PanelWrapper _pnlbars = null;
/**
 * Tiny transparent view that anchors the chart-type popup; it is added before each popup and
 * removed when the popup closes.
 */
public PanelWrapper _dummygrafico = null;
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
 * Builds processBA only once per process and finishes any earlier instance left in previousOne. It
 * then installs an empty BALayout as the content and waits for that layout's first pass before
 * running any create logic.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.oanalisis");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (oanalisis).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has run the create and resume
        // events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // full screen flag
        getWindow().setFlags(1024, 1024);
		// Left empty until afterFirstLayout stores a weak reference to this instance's activityBA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first layout poll is scheduled here, 5 ms out, only when startFromActivity returns
        // true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Runs once per instance after its first layout. It builds the activity BA and wrapper,
	 * initializes globals, raises activity_create and then activity_resume, and refreshes the
	 * options menu so the items added during create appear. It returns at once if another instance
	 * became current in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.oanalisis");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.oanalisis", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals are initialized before activity_create is raised, because _activity_create
        // writes into _notabc and _notabl and starts queries whose handlers fill the slot arrays.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (oanalisis) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because another instance may have become current while activity_create
		// ran; only the current instance goes on to resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (oanalisis) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11 and is called through reflection; any
        // failure is printed and otherwise ignored.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	/**
	 * Collects the items added during activity_create; onCreateOptionsMenu turns them into real
	 * menu entries.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action-bar home button only if an activity_actionbarhomeclick handler exists,
	 * then adds one menu entry per collected item. A hook that returns true takes over the whole
	 * menu, and with no collected items the menu is not shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // Show-as-action value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM. The method exists only
            // from API 11, so it is called through reflection.
            if (Build.VERSION.SDK_INT >= 11) {
				if (bmi.addToBar) {
				    try {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
			}
			// The event name is lowercased and later gets _click appended. All five items here use
			// Menu, so every tap reaches the one menu_click handler with the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}
 /**
  * Only the home button is handled here; it is routed to activity_actionbarhomeclick and reported
  * as consumed.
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
     * Focus changes are forwarded only when a handler for them exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Click listener that raises the item's event with the item title as sender; _menu_click
	 * compares that title against the five menu titles.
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
		return oanalisis.class;
	}
	/**
	 * A hook may consume the key first. Otherwise, if activity_keypress exists, Back on API 18 and
	 * later is handled in a posted runnable and reported as consumed at once, while other keys are
	 * handled directly. Unconsumed keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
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
	 * Runs activity_keypress for one key code, either at once or later from the handler, with the
	 * code stored in kc.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A true or missing answer consumes the key. A false answer to Back finishes the activity,
		 * and a false answer to any other key lets the default handling run.
		 */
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
    /**
     * Same pattern as onKeyDown, for activity_keyup, without the delayed Back path; the handler
     * lookup is cached in onKeyUpSubExist.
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
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the intent that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing before afterFirstLayout has built _activity, or for an instance that is no
     * longer current. Otherwise it raises activity_pause with whether the activity is finishing
     * and, unless dontPause is set, marks it paused and clears mostCurrent. An instance that is
     * not finishing is remembered in previousOne.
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
            BA.LogInfo("** Activity (oanalisis) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (oanalisis) Pause event (activity is not paused). **");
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
     * Drops previousOne so the next onCreate has no earlier instance to finish.
     */
    @Override
 	public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
	/**
	 * Makes this instance current again. When activityBA exists, as on every resume after the
	 * first, the resume event is posted rather than raised at once. On the first resume activityBA
	 * is still null, and afterFirstLayout raises activity_resume itself.
	 */
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume that holds only a weak reference, so the queue does not keep a destroyed
     * activity alive. It does nothing if another instance has become current by the time it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			oanalisis mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
		    processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (oanalisis) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Passes the result on, then gives hooks the request and result codes; the data intent is not
	 * included in the hook arguments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission, with true when its grant result is 0,
     * the value of PackageManager.PERMISSION_GRANTED.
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
     * Calls the static initializeProcessGlobals of the package's main class through reflection.
     * Any failure, including a missing class or method, is rethrown as a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs when the chart-type popup closes, whether or not an item was chosen, and removes the
     * popup's anchor view. _menu_click initializes and adds that view again before every popup.
     */
    public static String _abpopgrafi_closed() throws Exception {
        mostCurrent._dummygrafico.RemoveView();
        return "";
    }

    /**
     * The item id set in _menu_click becomes the chart type.
     */
    public static String _abpopgrafi_itemclicked(MenuItemWrapper item) throws Exception {
        _generagrafico(item.getId());
        return "";
    }

    /**
     * Builds the screen: the background, a gradient for the title bar, five action-bar items that
     * all raise menu_click, the filter form from _rellenapanel and a hidden chart panel on top. It
     * then selects the first table pair and starts the start-up query chain with _leetarjetas.
     * Those results fill the card table, the cash-count list, the range limits and the company
     * settings, one after another.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        XmlLayoutBuilder xml = new XmlLayoutBuilder();
        mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini, main._foini).getObject());
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("An\u00e1lisis de ventas"));
        // The gradient runs top to bottom, from the theme colour in main to a dark grey.
        // _rellenapanel uses it as the title label background, so it must be initialized before
        // _rellenapanel runs.
        mostCurrent._ne.Initialize(
                BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[]{Colors.ARGB(255, main._nr1, main._ng1, main._nb1), Colors.RGB(50, 50, 50)});
        mostCurrent._toolbar.Initialize("ToolBar", mostCurrent.activityBA);
        mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
        mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y estad\u00edsticas"));
        BitmapDrawable icon;
        icon = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) xml.GetDrawable("ic_refresh_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"), "Menu", icon.getBitmap(), true);
        icon = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) xml.GetDrawable("ic_print_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"), "Menu", icon.getBitmap(), true);
        icon = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) xml.GetDrawable("ic_trending_up_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Grafico"), "Menu", icon.getBitmap(), true);
        icon = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) xml.GetDrawable("ic_backup_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Exportar"), "Menu", icon.getBitmap(), true);
        icon = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) xml.GetDrawable("ic_exit_to_app_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"), "Menu", icon.getBitmap(), true);
        // The form is built before the chart panel is added; the panel is then brought to the
        // front so a chart covers both the form and the list.
        _rellenapanel();
        // The chart panel spans 5% to 95% of the width and the full height, and stays hidden until
        // a chart is drawn.
        mostCurrent._pnlbars.Initialize(mostCurrent.activityBA, "pnlBars");
        mostCurrent._activity.AddView(mostCurrent._pnlbars.getObject(),
                Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        mostCurrent._pnlbars.BringToFront();
        mostCurrent._pnlbars.setVisible(false);
        // Sets the format that later DateTime.Date and DateParse calls use until some step changes
        // it. The sales queries build their date literals with this format.
        DateTime.setDateFormat("dd/MM/yyyy");
        // A sales query runs first against the tables ending Oc01/Ol01 and then against Dc01/Dl01;
        // _mirasiguiente moves from one pair to the other.
        _notabc[0] = "Oc01";
        _notabc[1] = "Dc01";
        _notabl[0] = "Ol01";
        _notabl[1] = "Dl01";
        _tablac = _notabc[0];
        _tablal = _notabl[0];
        // Start of the start-up query chain; each later load begins only from the result handler
        // of the previous one.
        _leetarjetas();
        DateTime.setDateFormat("dd/MM/yyyy");
        return "";
    }

    /**
     * Back first hides a visible chart and only otherwise closes the activity. Returning true
     * marks the key as consumed, while false lets any other key through to default handling.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        if (keyCode == KeyCodes.KEYCODE_BACK) {
            if (mostCurrent._pnlbars.getVisible()) {
                mostCurrent._pnlbars.setVisible(false);
            } else {
                mostCurrent._activity.Finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the company settings row: reads the four VAT rates and the FTP settings from the
     * first row, then shows the date range. Concatenating with an empty string turns a null column
     * into the text null, which is why each value is also compared with null. A missing store code
     * falls back to 01, and any missing URL, user, password or folder turns the upload off, so
     * exports then stay on the device.
     */
    public static String _calculo_0(SQL.CursorWrapper cursor) throws Exception {
        cursor.setPosition(0);
        _ivatipo[0] = 0.0;
        _ivatipo[1] = cursor.GetDouble("EmpIVA1");
        _ivatipo[2] = cursor.GetDouble("EmpIVA2");
        _ivatipo[3] = cursor.GetDouble("EmpIVA3");
        _ivatipo[4] = cursor.GetDouble("EmpIVA4");
        _envftp = true;
        _xtienftp = "" + cursor.GetString("EmpSapTpv");
        _xurlftp = "" + cursor.GetString("EmpDire");
        _xuserftp = "" + cursor.GetString("EmpUsuExp");
        _xpassftp = "" + cursor.GetString("EmpPasExp");
        _xdestftp = "" + cursor.GetString("EmpCarExp");
        if (_xtienftp.trim().length() == 0 || _xtienftp.toLowerCase().equals("null")) {
            _xtienftp = "01";
        }
        if (_xurlftp.trim().length() == 0 || _xurlftp.toLowerCase().equals("null")) {
            _envftp = false;
        }
        if (_xuserftp.trim().length() == 0 || _xuserftp.toLowerCase().equals("null")) {
            _envftp = false;
        }
        if (_xpassftp.trim().length() == 0 || _xpassftp.toLowerCase().equals("null")) {
            _envftp = false;
        }
        if (_xdestftp.trim().length() == 0 || _xdestftp.toLowerCase().equals("null")) {
            _envftp = false;
        }
        // Last step of the start-up chain: the date labels are refreshed with the limits found by
        // the cash-count queries.
        _sacafechas();
        return "";
    }

    /**
     * Merges the rows of one sales pass into the slot arrays. Each row gets a description for the
     * analysis kind, is matched to a slot, and adds its units or amount to that slot; control then
     * passes to _mirasiguiente, which runs the next pass or finishes. Slots are not cleared here,
     * so both table pairs and the purchases pass add into the same slots.
     */
    public static String _calculo_1(SQL.CursorWrapper cursor) throws Exception {
        mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
        int last = cursor.getRowCount() - 1;
        for (int row = 0; row <= last; row++) {
            cursor.setPosition(row);
            String description;
            // Dates (index 4) use the weekday and date of the first ten characters of Fecha, and
            // hours (index 5) use a span such as 09:00 a 09:59. Every other kind uses the query's
            // Descripcion column.
            switch (BA.switchObjectToInt(mostCurrent._spi[0]._getselectedindex(), 4, 5)) {
                case 0: {
                    DateTime.setDateFormat("dd/MM/yyyy");
                    long date = DateTime.DateParse(s._left(mostCurrent.activityBA, cursor.GetString("Fecha"), 10L));
                    // The long format is set only to build this description; the short format is
                    // restored after the loop.
                    DateTime.setDateFormat("EEEE dd MMMM yyyy");
                    description = DateTime.Date(date);
                    break;
                }
                case 1:
                    description = cursor.GetString("Hor") + ":00 a " + cursor.GetString("Hor") + ":59";
                    break;
                default:
                    description = cursor.GetString("Descripcion");
                    break;
            }
            // find the slot for this entry, or the first free one (-1 when the list is full)
            int slot = 0;
            while (true) {
                if (slot > 999) {
                    slot = -1;
                    break;
                }
                // Code-keyed analyses match on _liscod. Example: codes 17, 23 and 17 in turn put
                // 17 in slot 0 and 23 in slot 1, and the third row finds slot 0 again and adds to
                // it.
                if (mostCurrent._spi[0]._getselectedindex() != 4 && mostCurrent._spi[0]._getselectedindex() != 5) {
                    if (_liscod[slot] == cursor.GetLong(_xcodigo).longValue()) {
                        break;
                    }
                    if (_liscod[slot] == 0L) {
                        _liscod[slot] = cursor.GetLong(_xcodigo);
                        _lisdes[slot] = description;
                        break;
                    }
                } else {
                    if (_lisdes[slot].equals(description)) {
                        break;
                    }
                    if (_lisdes[slot].equals("")) {
                        _lisdes[slot] = description;
                        break;
                    }
                }
                slot++;
            }
            // A row that found no slot is skipped entirely, so its amount also stays out of the
            // totals.
            if (slot != -1) {
                // Units are summed only for Articulos (index 0). For Medios de cobro (index 7) the
                // units column sums the sales amount instead, and every other kind keeps units at
                // zero.
                switch (BA.switchObjectToInt(mostCurrent._spi[0]._getselectedindex(), 0, 7)) {
                    case 0:
                        _lisuni[slot] += cursor.GetDouble("Unidad");
                        break;
                    case 1:
                        _lisuni[slot] += cursor.GetDouble("Venta");
                        break;
                    default:
                        _lisuni[slot] = 0.0;
                        break;
                }
                // Payment-method rows add their amount to the total. The slot's amount column is
                // then rebuilt as the commission on the slot's running sum.
                if (mostCurrent._spi[0]._getselectedindex() == 7) {
                    _toting += cursor.GetDouble("Venta");
                    _lisimp[slot] = 0.0;
                    int paymentType = (int) s._val(mostCurrent.activityBA, BA.NumberToString(cursor.GetInt("TipCobro")));
                    // Payment types above 2 are cards whose Ta01 key is the type minus 2. Example:
                    // type 5 matches key 3, and at 2.5 percent a sale of 200 adds 5 to _totcom.
                    // The search stops at the first zero key or at the matching key.
                    if (paymentType > 2) {
                        for (int card = 0; card <= 99; card++) {
                            if (_tacodigo[card] == 0) {
                                break;
                            }
                            if (_tacodigo[card] == paymentType - 2) {
                                if (_tacomisi[card] != 0.0) {
                                    _lisimp[slot] += _lisuni[slot] * _tacomisi[card] / 100.0;
                                }
                                _totcom += cursor.GetDouble("Venta") * _tacomisi[card] / 100.0;
                                break;
                            }
                        }
                    }
                } else if (_encompras) {
                    _lisimp[slot] -= cursor.GetDouble("Venta");
                    _toting -= cursor.GetDouble("Venta");
                } else {
                    _lisimp[slot] += cursor.GetDouble("Venta");
                    _toting += cursor.GetDouble("Venta");
                }
            }
        }
        // Restores the short format that the next query's date literals depend on.
        DateTime.setDateFormat("dd/MM/yyyy");
        _mirasiguiente();
        return "";
    }

    /**
     * Handles the cash-count listing. Unlike _calculo_1, it fills slot i straight from row i, with
     * income in _lisuni and expenses in _lisimp, and adds a -TOTAL row after the last one. It then
     * draws the list directly, with no second table pass.
     */
    public static String _calculo_1b(SQL.CursorWrapper cursor) throws Exception {
        int row = 0;
        // All slots are cleared first because each cash count gets its own slot instead of being
        // merged.
        for (int j = 0; j <= 999; j++) {
            _liscod[j] = 0L;
            _lisdes[j] = "";
            _lisuni[j] = 0.0;
            _lisimp[j] = 0.0;
        }
        _toting = 0.0;
        _totuni = 0.0;
        mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
        int last = cursor.getRowCount() - 1;
        for (; row <= last; row++) {
            // Only rows 0 to 998 are stored, so slot 999 stays free for the total.
            if (row < 999) {
                cursor.setPosition(row);
                DateTime.setDateFormat("dd/MM/yyyy");
                long date = DateTime.DateParse(s._left(mostCurrent.activityBA, cursor.GetString("Fecha"), 10L));
                DateTime.setDateFormat("dd/MM");
                // Example: cash count 42 dated 3 March, covering invoices 100 to 180, reads 0042
                // 03/03 de fra. 100 a 180, with the number padded to four digits.
                _lisdes[row] = Common.NumberFormat2(cursor.GetLong("NrArqueo").longValue(), 4, 0, 0, false) + " "
                        + DateTime.Date(date) + " de fra. " + cursor.GetString("1NrFact") + " a "
                        + cursor.GetString("UltNrFact");
                _lisuni[row] = cursor.GetDouble("TotIngreso");
                _lisimp[row] = cursor.GetDouble("TotGasto");
                _totuni += _lisuni[row];
                _toting += _lisimp[row];
            }
        }
        DateTime.setDateFormat("dd/MM/yyyy");
        // With 999 or more rows, row ends past 998 and no total row is written. Example: three
        // cash counts fill slots 0 to 2, and the total goes into slot 3.
        if (row < 999) {
            _lisdes[row] = "-TOTAL ";
            _lisuni[row] = _totuni;
            _lisimp[row] = _toting;
        }
        _listascrollview();
        return "";
    }

    /**
     * Switches the form to the cash-count range, which the cash-count analysis needs, and reloads
     * the range limits for it.
     */
    public static String _cambiaspi() throws Exception {
        mostCurrent._spi[1]._setselectedindex(1);
        mostCurrent._edi[0].setVisible(false);
        mostCurrent._edi[1].setVisible(false);
        mostCurrent._lblf[0].setVisible(true);
        mostCurrent._lblf[1].setVisible(true);
        _leelimites(1);
        return "";
    }

    /**
     * Removes child views from last to first, so removing one does not shift the index of those
     * still to be removed.
     */
    public static String _clearscrollview(ScrollViewWrapper scrollView) throws Exception {
        for (int j = scrollView.getPanel().getNumberOfViews() - 1; j >= 0; j--) {
            scrollView.getPanel().GetView(j).RemoveView();
        }
        return "";
    }

    /**
     * Opens the date dialog for the tapped label, preset to today. The label tag says which end it
     * is: 0 stores the pick in _desfec and 1 in _hasfec. The label then shows the chosen day in
     * long upper-case form, and cancelling changes nothing.
     */
    public static String _edi_click() throws Exception {
        LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(mostCurrent.activityBA));
        mostCurrent._diasel.setYear(DateTime.GetYear(DateTime.getNow()));
        mostCurrent._diasel.setMonth(DateTime.GetMonth(DateTime.getNow()));
        mostCurrent._diasel.setDayOfMonth(DateTime.GetDayOfMonth(DateTime.getNow()));
        String prompt;
        switch (BA.switchObjectToInt(label.getTag(), 0, 1)) {
            case 0:
                prompt = "Indique fecha inicio de la consulta";
                break;
            case 1:
                prompt = "Indique fecha final de la consulta";
                break;
            default:
                prompt = "";
                break;
        }
        int answer = mostCurrent._diasel.Show(prompt, main._nprogram, "Acepta", "", "Cancela",
                mostCurrent.activityBA, (Bitmap) Common.Null);
        if (answer == DialogResponse.POSITIVE) {
            _thedate = mostCurrent._diasel.getDateTicks();
            DateTime.setDateFormat("dd/MM/yyyy");
            switch (BA.switchObjectToInt(label.getTag(), 0, 1)) {
                case 0:
                    _desfec = _thedate;
                    break;
                case 1:
                    _hasfec = _thedate;
                    break;
            }
            // The long format stays set after this handler; _generalista sets dd/MM/yyyy again
            // before it builds a query.
            DateTime.setDateFormat("EEEE dd MMMM yyyy");
            mostCurrent._edi[(int) BA.ObjectToNumber(label.getTag())]
                    .setText(BA.ObjectToCharSequence(" " + DateTime.Date(_thedate).toUpperCase()));
        }
        return "";
    }

    /**
     * Uploads _carpeta/_fichero to the destination folder under the same file name. The FTP client
     * in main is set up on port 21 in passive mode only the first time, and main._ftpini then
     * keeps it for later uploads. A missing file or an empty file name shows a message instead.
     */
    public static String _enviarftp() throws Exception {
        if (!_fichero.equals("")) {
            if (File.Exists(_carpeta, _fichero)) {
                if (!main._ftpini) {
                    main._ftp.Initialize(processBA, "FTP", _xurlftp, 21, _xuserftp, _xpassftp);
                    main._ftp.setPassiveMode(true);
                    main._ftpini = true;
                }
                main._ftp.UploadFile(processBA, _carpeta, _fichero, true, "/" + _xdestftp + "/" + _fichero);
            } else {
                Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando envio ftp, No existe " + _carpeta + _fichero),
                        BA.ObjectToCharSequence(main._ximes[2]), mostCurrent.activityBA);
            }
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando envio ftp, No se ha generado el archivo de envio"),
                    BA.ObjectToCharSequence(main._ximes[2]), mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Every query goes through here. The task id is stored in main._taskid, and the result arrives
     * in _sql1_querycomplete, which dispatches on it. Because there is one shared id, a new query
     * must not start before the previous result has been handled, which the chain of handlers
     * ensures.
     */
    public static String _executeremotequery(String query, int taskId) throws Exception {
        main._taskid = taskId;
        main._sql1.ExecQueryAsync(processBA, "SQL1", query,
                (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
        return "";
    }

    /**
     * Writes the current result as a tab-separated text file with an .xls name in TempTienda on
     * external storage. The first lines give the analysis kind and the range, and each non-empty
     * slot then gives description, units, amount and a fourth column. With complete upload
     * settings the file is sent by FTP; otherwise a message gives its location.
     */
    public static String _exportacion() throws Exception {
        File.TextWriterWrapper writer = new File.TextWriterWrapper();
        String[] fields = new String[5];
        Arrays.fill(fields, "");
        // Example: store code 01 with the Clientes analysis gives Ventas_a_Clientes01.xls.
        String suffix = _xtienftp + ".xls";
        String fileName;
        switch (BA.switchObjectToInt(mostCurrent._spi[0]._getselectedindex(), 0, 1, 2, 3, 4, 5, 6, 7, 8)) {
            case 0:
                fileName = "Ventas_x_Articulos" + suffix;
                break;
            case 1:
                fileName = "Ventas_x_Secciones" + suffix;
                break;
            case 2:
                fileName = "Ventas_a_Clientes" + suffix;
                break;
            case 3:
                fileName = "Ventas_x_Empleados" + suffix;
                break;
            case 4:
                fileName = "Ventas_x_Fechas" + suffix;
                break;
            case 5:
                fileName = "Ventas_x_Horas" + suffix;
                break;
            case 6:
                fileName = "Resumen_Arqueos" + suffix;
                break;
            case 7:
                fileName = "Medios_de_Cobros" + suffix;
                break;
            case 8:
                fileName = "Beneficios_x_Secciones" + suffix;
                break;
            default:
                fileName = "";
                break;
        }
        File.MakeDir(File.getDirRootExternal(), "TempTienda");
        // Opened with append false, so an earlier file of the same name is replaced.
        writer.Initialize(File.OpenOutput(File.getDirRootExternal() + "/TempTienda", fileName, false).getObject());
        writer.WriteLine("Analisis por " + mostCurrent._spi[0]._getselecteditem());
        switch (BA.switchObjectToInt(mostCurrent._spi[1]._getselectedindex(), 0, 1)) {
            case 0:
                writer.WriteLine("Desde " + DateTime.Date(_desfec) + " hasta " + DateTime.Date(_hasfec));
                break;
            case 1:
                writer.WriteLine("Desde arqueo " + BA.NumberToString(_desarq) + " hasta " + BA.NumberToString(_hasarq));
                break;
        }
        for (int i = 0; i <= 999; i++) {
            for (int k = 0; k <= 4; k++) {
                fields[k] = "";
            }
            if (!_lisdes[i].equals("")) {
                fields[1] = _lisdes[i];
                if (_lisuni[i] != 0.0) {
                    // Units are written as whole numbers, except for cash counts and payment
                    // methods, whose units column holds money and keeps two decimals.
                    if (mostCurrent._spi[0]._getselectedindex() != 6 && mostCurrent._spi[0]._getselectedindex() != 7) {
                        fields[2] = Common.NumberFormat2(_lisuni[i], 1, 0, 0, false);
                    } else {
                        fields[2] = Common.NumberFormat2(_lisuni[i], 1, 2, 2, false);
                    }
                }
                if (_lisimp[i] != 0.0) {
                    fields[3] = Common.NumberFormat2(_lisimp[i], 1, 2, 2, false);
                }
                // The fourth column is amount divided by units for Horas (index 5), and income
                // minus expenses for Arqueos (index 6); other kinds leave it empty.
                switch (BA.switchObjectToInt(mostCurrent._spi[0]._getselectedindex(), 5, 6)) {
                    case 0:
                        if (_lisuni[i] != 0.0) {
                            double ratio = _lisimp[i] / _lisuni[i];
                            if (ratio != 0.0) {
                                fields[4] = Common.NumberFormat2(ratio, 1, 2, 2, false);
                            }
                        }
                        break;
                    case 1:
                        fields[4] = Common.NumberFormat2(_lisuni[i] - _lisimp[i], 1, 2, 2, false);
                        break;
                }
                String line = fields[1];
                for (int k = 2; k <= 4; k++) {
                    // Decimal points become commas. Empty fields are left out rather than written
                    // as empty columns, so a line can have fewer columns than others. Example: a
                    // cash count with income 1500.5 and expenses 300 gives its description,
                    // 1500,50, 300,00 and 1200,50, separated by tabs.
                    if (fields[k].indexOf(".") != -1) {
                        fields[k] = _poncoma(fields[k]);
                    }
                    if (!fields[k].equals("")) {
                        line = line + BA.ObjectToString(Common.Chr(9)) + fields[k];
                    }
                }
                writer.WriteLine(line.trim());
            }
        }
        writer.Close();
        // The folder and name are stored so the upload handler can delete the local file after a
        // successful send.
        if (_envftp) {
            _carpeta = File.getDirRootExternal() + "/TempTienda";
            _fichero = fileName;
            _enviarftp();
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("Fin normal exportacion de " + fileName + " a "
                    + File.getDirRootExternal() + "/TempTienda"),
                    BA.ObjectToCharSequence(main._ximes[2]), mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * A successful upload deletes the local export, so the file then exists only on the server. A
     * failed upload keeps the file and shows the last exception message.
     */
    public static String _ftp_uploadcompleted(String serverPath, boolean success) throws Exception {
        if (success) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Fin normal del envio a ftp " + serverPath), true);
            if (!_fichero.equals("")) {
                File.Delete(_carpeta, _fichero);
            }
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando envio ftp "
                    + Common.LastException(mostCurrent.activityBA).getMessage()),
                    BA.ObjectToCharSequence(main._ximes[2]), mostCurrent.activityBA);
        }
        return "";
    }

    public static String _ftp_uploadprogress(String serverPath, long current, long total) throws Exception {
        // Example: 25400 bytes sent gives Enviado 25KB.
        String progress = "Enviado " + BA.NumberToString(Common.Round(current / 1000.0)) + "KB";
        if (total > 0L) {
            BA.NumberToString(Common.Round(total / 1000.0));
        }
        return "";
    }

    /**
     * Builds the purchases query for section profit: purchase amounts from Ap01, grouped by
     * section and joined to section names, within the date range only. It uses task id 4 like a
     * sales query, so the rows pass through _calculo_1, which subtracts them because
     * _mirasiguiente sets _encompras first.
     */
    public static String _generacompras() throws Exception {
        DateTime.setDateFormat("dd/MM/yyyy");
        String fromDate = DateTime.Date(_desfec);
        String toDate = DateTime.Date(_hasfec);
        String where = " " + s._camfec(mostCurrent.activityBA, "Fecha") + " >= '"
                + s._confec(mostCurrent.activityBA, fromDate) + "' and " + s._camfec(mostCurrent.activityBA, "Fecha")
                + " <= '" + s._confec(mostCurrent.activityBA, toDate) + "'";
        String query = "SELECT Distinct " + main._gsnt + "Ap01.Seccion," + main._gsnt
                + "Se01.Nombre as Descripcion,Sum(Importe) as Venta From  " + main._gsnt + "Ap01";
        query = query + " Inner Join " + main._gsnt + "Se01 On " + main._gsnt + "Se01.Seccion = " + main._gsnt
                + "Ap01.Seccion";
        query = query + " Where " + where + " and Articulo <> 0 ";
        query = query + " Group by " + main._gsnt + "Ap01.Seccion";
        // _calculo_1 reads each row's section code from this column.
        _xcodigo = main._gsnt + "Ap01.Seccion";
        if (mostCurrent._swi._getchecked()) {
            query = query + " Order by Venta Desc";
        } else {
            query = query + " Order By " + _xcodigo;
        }
        if (!query.equals("")) {
            _executeremotequery(query, 4);
        }
        return "";
    }

    /**
     * Draws the current result into the chart panel as bars, lines or a pie. Only slots 0 to
     * _timax (30, or 10 for cash counts) are plotted, skipping empty slots and the -TOTAL row, and
     * the Y range comes from the plotted values. Cash counts plot three series (income, expenses
     * and their difference), payment methods plot the units column that holds their amount, and
     * other kinds plot the amount column.
     */
    public static String _generagrafico(int chartType) throws Exception {
        _timax = 30;
        if (mostCurrent._spi[0]._getselectedindex() == 6) {
            _timax = 10;
        }
        mostCurrent._pnlbars.BringToFront();
        mostCurrent._pnlbars.RemoveAllViews();
        mostCurrent._pnlbars.setVisible(true);
        charts._bardata barData = null;
        charts._piedata pieData = null;
        charts._linedata lineData = null;
        // chart type: 0 bars, 1 lines, 2 pie
        switch (chartType) {
            case 0:
                barData = new charts._bardata();
                barData.Initialize();
                barData.Target = mostCurrent._pnlbars;
                barData.BarsWidth = Common.DipToCurrent(25);
                if (mostCurrent._spi[0]._getselectedindex() == 6) {
                    barData.BarsWidth = Common.DipToCurrent(15);
                }
                barData.Stacked = false;
                break;
            case 1:
                lineData = new charts._linedata();
                lineData.Initialize();
                lineData.Target = mostCurrent._pnlbars;
                break;
            case 2:
                pieData = new charts._piedata();
                pieData.Initialize();
                pieData.Target = mostCurrent._pnlbars;
                pieData.LegendBackColor = Colors.White;
                pieData.LegendTextSize = main._fzglo;
                pieData.GapDegrees = 0;
                break;
        }
        switch (chartType) {
            case 0:
                charts._addbarcolor(mostCurrent.activityBA, barData, Colors.Blue);
                if (mostCurrent._spi[0]._getselectedindex() == 6) {
                    charts._addbarcolor(mostCurrent.activityBA, barData, Colors.Red);
                    charts._addbarcolor(mostCurrent.activityBA, barData, Colors.Green);
                }
                break;
            case 1:
                charts._addlinecolor(mostCurrent.activityBA, lineData, Colors.Blue);
                if (mostCurrent._spi[0]._getselectedindex() == 6) {
                    charts._addlinecolor(mostCurrent.activityBA, lineData, Colors.Red);
                    charts._addlinecolor(mostCurrent.activityBA, lineData, Colors.Green);
                }
                break;
        }
        float minY;
        float maxY;
        // A cash-count pie has just two slices, both taken from the -TOTAL row. Example: income
        // 3000 and expenses 1000 give 75 percent Ingresos and 25 percent Gastos, shown with two
        // decimals.
        if (mostCurrent._spi[0]._getselectedindex() == 6 && chartType == 2) {
            for (int j = 0; j <= 999; j++) {
                if (_lisdes[j].equals("-TOTAL ")) {
                    String incomeLabel = Common.NumberFormat2(_lisuni[j] * 100.0 / (_lisuni[j] + _lisimp[j]), 2, 2, 2, false)
                            + "% Ingresos";
                    charts._addpieitem(mostCurrent.activityBA, pieData, incomeLabel, (float) _lisuni[j], Colors.Blue);
                    String expenseLabel = Common.NumberFormat2(_lisimp[j] * 100.0 / (_lisuni[j] + _lisimp[j]), 2, 2, 2, false)
                            + "% Gastos";
                    charts._addpieitem(mostCurrent.activityBA, pieData, expenseLabel, (float) _lisimp[j], Colors.Red);
                    break;
                }
            }
            minY = 0.0F;
            maxY = 0.0F;
        } else {
            // Only slots up to _timax are read, so entries beyond them appear in the list but not
            // in the chart.
            int limit = _timax;
            minY = 0.0F;
            maxY = 0.0F;
            for (int i = 0; i <= limit; i++) {
                if (!_lisdes[i].equals("") && !_lisdes[i].equals("-TOTAL ")) {
                    switch (chartType) {
                        case 0:
                            if (mostCurrent._spi[0]._getselectedindex() == 6) {
                                charts._addbarpoint(mostCurrent.activityBA, barData, _lisdes[i], new float[]{
                                        (float) _lisuni[i], (float) _lisimp[i], (float) (_lisuni[i] - _lisimp[i])});
                            } else if (mostCurrent._spi[0]._getselectedindex() == 7) {
                                charts._addbarpoint(mostCurrent.activityBA, barData, _lisdes[i],
                                        new float[]{(float) _lisuni[i]});
                            } else {
                                charts._addbarpoint(mostCurrent.activityBA, barData, _lisdes[i],
                                        new float[]{(float) _lisimp[i]});
                            }
                            break;
                        case 1:
                            if (mostCurrent._spi[0]._getselectedindex() == 6) {
                                charts._addlinemultiplepoints(mostCurrent.activityBA, lineData, BA.NumberToString(i),
                                        new float[]{(float) _lisuni[i], (float) _lisimp[i],
                                                (float) (_lisuni[i] - _lisimp[i])}, i % 90 == 0);
                            } else if (mostCurrent._spi[0]._getselectedindex() == 7) {
                                charts._addlinepoint(mostCurrent.activityBA, lineData, _lisdes[i], (float) _lisuni[i],
                                        false);
                            } else {
                                charts._addlinepoint(mostCurrent.activityBA, lineData, _lisdes[i], (float) _lisimp[i],
                                        false);
                            }
                            break;
                        case 2: {
                            // Each slice is labelled with its share of _toting followed by the
                            // description. Example: a slice of 250 out of a total of 1000 is
                            // labelled 25 percent, with two decimals.
                            String label = Common.NumberFormat2((mostCurrent._spi[0]._getselectedindex() == 7 ? _lisuni[i] : _lisimp[i]) * 100.0 / _toting, 2, 2, 2, false) + "% "
                                    + _lisdes[i] + " ";
                            if (mostCurrent._spi[0]._getselectedindex() == 7) {
                                charts._addpieitem(mostCurrent.activityBA, pieData, label, (float) _lisuni[i],
                                        Colors.Transparent);
                            } else {
                                charts._addpieitem(mostCurrent.activityBA, pieData, label, (float) _lisimp[i],
                                        Colors.Transparent);
                            }
                            break;
                        }
                    }
                    // The Y range covers both numeric columns of every plotted slot, and the
                    // minimum never rises above 0.
                    if (_lisuni[i] > maxY) {
                        maxY = (float) _lisuni[i];
                    }
                    if (_lisimp[i] > maxY) {
                        maxY = (float) _lisimp[i];
                    }
                    if (_lisuni[i] < minY) {
                        minY = (float) _lisuni[i];
                    }
                    if (_lisimp[i] < minY) {
                        minY = (float) _lisimp[i];
                    }
                }
            }
        }
        charts._graph graph = new charts._graph();
        graph.Initialize();
        graph.Title = "Ventas por " + mostCurrent._spi[0]._getselecteditem().toLowerCase();
        // The title ends with the text of the date labels or with the cash-count numbers,
        // depending on the range mode.
        if (mostCurrent._spi[1]._getselectedindex() == 0) {
            graph.Title = graph.Title + " de fecha " + mostCurrent._edi[0].getText() + " a fecha "
                    + mostCurrent._edi[1].getText();
        } else {
            graph.Title = graph.Title + " de arqueo n\u00ba " + BA.NumberToString(_desarq) + " a n\u00ba "
                    + BA.NumberToString(_hasarq);
        }
        graph.XAxis = "";
        graph.YAxis = "";
        graph.YStart = 0.0F;
        // Example: plotted values from -200 to 800 give an axis from -200 to 800 in steps of 80, a
        // tenth of the larger of 200 and 800. All-positive values start the axis at 0.
        if (minY > 0.0F) {
            graph.YStart = 0.0F;
        } else {
            graph.YStart = minY;
        }
        graph.YEnd = maxY;
        float negatedMin = minY * -1.0F;
        if (negatedMin > maxY) {
            graph.YInterval = (float) (negatedMin / 10.0);
        } else {
            graph.YInterval = (float) (maxY / 10.0);
        }
        graph.AxisColor = Colors.DarkGray;
        switch (chartType) {
            case 0:
                charts._drawbarschart(mostCurrent.activityBA, graph, barData, Colors.White);
                break;
            case 1:
                charts._drawlinechart(mostCurrent.activityBA, graph, lineData, Colors.White);
                break;
            case 2: {
                // The pie is drawn to a bitmap, which is shown at its own size as the background
                // of an image view placed 10 dip from the panel's top-left corner.
                CanvasWrapper.BitmapWrapper pie = charts._drawpie(mostCurrent.activityBA, pieData, Colors.White, true);
                ImageViewWrapper imageView = new ImageViewWrapper();
                imageView.Initialize(mostCurrent.activityBA, "");
                imageView.SetBackgroundImageNew(pie.getObject());
                mostCurrent._pnlbars.AddView(imageView.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(10),
                        pie.getWidth(), pie.getHeight());
                break;
            }
        }
        return "";
    }

    /**
     * Builds and starts the sales query for the chosen analysis kind and range, grouped so that
     * each row is one code with summed amounts. The range becomes a date filter or a cash-count
     * number filter on the current tables. The grouping column is stored in _xcodigo and also
     * orders the rows, unless the Ratios switch asks for amount order.
     */
    public static String _generalista() throws Exception {
        DateTime.setDateFormat("dd/MM/yyyy");
        String where;
        switch (BA.switchObjectToInt(mostCurrent._spi[1]._getselectedindex(), 0, 1)) {
            case 0: {
                String fromDate = DateTime.Date(_desfec);
                String toDate = DateTime.Date(_hasfec);
                where = " " + s._camfec(mostCurrent.activityBA, "Fecha") + " >= '"
                        + s._confec(mostCurrent.activityBA, fromDate) + "' and "
                        + s._camfec(mostCurrent.activityBA, "Fecha") + " <= '"
                        + s._confec(mostCurrent.activityBA, toDate) + "'";
                // The cash-count analysis is not filtered on Cerrado, so it lists every cash count
                // in range.
                if (mostCurrent._spi[0]._getselectedindex() != 6) {
                    where = where + " and Cerrado = 1 ";
                }
                break;
            }
            case 1:
                where = " nrArqueo >= " + BA.NumberToString(_desarq) + " and nrArqueo <= " + BA.NumberToString(_hasarq);
                if (mostCurrent._spi[0]._getselectedindex() != 6) {
                    where = where + " and Cerrado = 1";
                }
                break;
            default:
                where = "";
                break;
        }
        String query;
        String code;
        // Articles, sections, employees, dates and section profit read the line table. Clients,
        // hours and payment methods read the header table, and cash counts read Ma01. Line-table
        // queries exclude article 0, articles from 999990 up and price types from 98 up.
        switch (BA.switchObjectToInt(mostCurrent._spi[0]._getselectedindex(), 0, 1, 2, 3, 4, 5, 6, 7, 8)) {
            case 0:
                query = "SELECT Distinct Articulo,Descripcion,Sum(Cantidad) as Unidad,Sum(Importe) as Venta,Sum(Peso) as Kilos From  "
                        + main._gsnt + _tablal;
                query = query + " Where " + where + " and Articulo <> 0 and Articulo < 999990 and TipoPrecio < 98";
                query = query + " Group by Articulo,Descripcion";
                code = "Articulo";
                break;
            case 1:
                query = "SELECT Distinct NuSeccion," + main._gsnt
                        + "Se01.Nombre as Descripcion,Sum(Importe) as Venta From  " + main._gsnt + _tablal;
                query = query + " Inner Join " + main._gsnt + "Se01 On " + main._gsnt + "Se01.Seccion = " + main._gsnt
                        + _tablal + ".NuSeccion";
                query = query + " Where " + where + " and Articulo <> 0 and Articulo < 999990 and TipoPrecio < 98";
                query = query + " Group by NuSeccion";
                code = "NuSeccion";
                break;
            case 2:
                query = "SELECT Distinct " + main._gsnt + _tablac + ".Cliente," + main._gsnt
                        + "Cl01.Nombre as Descripcion,Sum(Importe) as Venta From  " + main._gsnt + _tablac;
                query = query + " Inner Join " + main._gsnt + "Cl01 On " + main._gsnt + "Cl01.Cliente = " + main._gsnt
                        + _tablac + ".Cliente";
                query = query + " Where " + where + " and " + main._gsnt + _tablac + ".Cliente <> 0";
                query = query + " Group by " + main._gsnt + _tablac + ".Cliente";
                code = main._gsnt + _tablac + ".Cliente";
                break;
            case 3:
                query = "SELECT Distinct " + main._gsnt + _tablal + ".Cajero," + main._gsnt
                        + "Ve01.Nombre as Descripcion,Sum(Importe) as Venta From  " + main._gsnt + _tablal;
                query = query + " Inner Join " + main._gsnt + "Ve01 On " + main._gsnt + "Ve01.Cajero = " + main._gsnt
                        + _tablal + ".Cajero";
                query = query + " Where " + where + " and Articulo <> 0 and Articulo < 999990 and TipoPrecio < 98";
                query = query + " Group by " + main._gsnt + _tablal + ".Cajero";
                code = main._gsnt + _tablal + ".Cajero";
                break;
            case 4:
                query = "SELECT Distinct Fecha,Sum(Importe) as Venta From  " + main._gsnt + _tablal;
                query = query + " Where " + where + " and Articulo <> 0 and Articulo < 999990 and TipoPrecio < 98";
                query = query + " Group by Fecha";
                // For dates the code column is the Fecha expression from s._camfec, which the
                // default ordering also uses.
                code = s._camfec(mostCurrent.activityBA, "Fecha");
                break;
            case 5:
                query = "SELECT Distinct SubStr(Hora,1,2) as Hor,Sum(Importe) as Venta From  " + main._gsnt + _tablac;
                query = query + " Where " + where;
                query = query + " Group by SubStr(Hora,1,2)";
                code = "Substr(Hora,1,2)";
                break;
            case 6:
                query = "SELECT NrArqueo,Fecha,[1NrFact],UltNrFact,TotIngreso,TotGasto,Efectivo,Hora,Contado,Cajero From  "
                        + main._gsnt + "Ma01";
                query = query + " Where " + where;
                code = "NrArqueo";
                break;
            case 7:
                query = "SELECT Distinct TipCobro,Cobro as Descripcion,Sum(Importe) as Venta From  " + main._gsnt
                        + _tablac;
                query = query + " Where " + where;
                query = query + " Group by TipCobro";
                code = "TipCobro";
                break;
            case 8:
                query = "SELECT Distinct NuSeccion," + main._gsnt
                        + "Se01.Nombre as Descripcion,Sum(Importe) as Venta From  " + main._gsnt + _tablal;
                query = query + " Inner Join " + main._gsnt + "Se01 On " + main._gsnt + "Se01.Seccion = " + main._gsnt
                        + _tablal + ".NuSeccion";
                query = query + " Where " + where + " and Articulo <> 0 and Articulo < 999990 and TipoPrecio < 98";
                query = query + " Group by NuSeccion";
                // Section profit starts with its sales passes, so the purchases flag is cleared
                // here; _mirasiguiente sets it before the purchases query.
                _encompras = false;
                code = "NuSeccion";
                break;
            default:
                query = "";
                code = "";
                break;
        }
        _xcodigo = code;
        // With the Ratios switch on, rows come largest amount first. Cash counts order by
        // TotIngreso instead, since their query has no Venta column.
        if (mostCurrent._swi._getchecked()) {
            if (mostCurrent._spi[0]._getselectedindex() != 6) {
                query = query + " Order by Venta Desc";
            } else {
                query = query + " Order by TotIngreso Desc";
            }
        } else {
            query = query + " order By " + code;
        }
        if (!query.equals("")) {
            _executeremotequery(query, 4);
        }
        return "";
    }

    /**
     * Allocates every view wrapper and array the handlers share, and resets the ranges, totals and
     * FTP settings. The slot arrays hold 1000 entries, which is why every loop over them runs from
     * 0 to 999, and the card arrays hold 100. It must run before _activity_create, because that
     * method and the query handlers write into these arrays.
     */
    public static String _globals() throws Exception {
        mostCurrent._toolbar = new StdActionBar();
        mostCurrent._titu = new LabelWrapper();
        mostCurrent._cab = new LabelWrapper[4];
        for (int i = 0; i < mostCurrent._cab.length; i++) {
            mostCurrent._cab[i] = new LabelWrapper();
        }
        mostCurrent._scvlista = new ScrollViewWrapper();
        mostCurrent._panel0 = new PanelWrapper();
        mostCurrent._lbl = new LabelWrapper[5];
        for (int i = 0; i < mostCurrent._lbl.length; i++) {
            mostCurrent._lbl[i] = new LabelWrapper();
        }
        mostCurrent._spi = new slspinner[2];
        for (int i = 0; i < mostCurrent._spi.length; i++) {
            mostCurrent._spi[i] = new slspinner();
        }
        mostCurrent._spiarq = new slspinner();
        mostCurrent._lblf = new LabelWrapper[2];
        for (int i = 0; i < mostCurrent._lblf.length; i++) {
            mostCurrent._lblf[i] = new LabelWrapper();
        }
        mostCurrent._edi = new LabelWrapper[2];
        for (int i = 0; i < mostCurrent._edi.length; i++) {
            mostCurrent._edi[i] = new LabelWrapper();
        }
        mostCurrent._swi = new switchview();
        mostCurrent._diasel = new InputDialog.DateDialog();
        _thedate = 0L;
        _desfec = 0L;
        _hasfec = 0L;
        _desarq = 0L;
        _hasarq = 0L;
        _ivatipo = new double[5];
        _liscod = new long[1000];
        _lisdes = new String[1000];
        // Descriptions start as empty strings, not null, because free slots are recognised
        // throughout by equals on the empty string.
        Arrays.fill(_lisdes, "");
        _lisuni = new double[1000];
        _lisimp = new double[1000];
        _xcodigo = "";
        _toting = 0.0;
        _totuni = 0.0;
        _totcom = 0.0;
        _tacodigo = new int[100];
        _tacomisi = new double[100];
        _timax = 0;
        mostCurrent._ne = new GradientDrawable();
        _deha = 0;
        mostCurrent._pnlbars = new PanelWrapper();
        mostCurrent._dummygrafico = new PanelWrapper();
        _tablac = "";
        _tablal = "";
        _notabc = new String[2];
        Arrays.fill(_notabc, "");
        _notabl = new String[2];
        Arrays.fill(_notabl, "");
        _encompras = false;
        _envftp = false;
        _xtienftp = "";
        _xurlftp = "";
        _xuserftp = "";
        _xpassftp = "";
        _xdestftp = "";
        _carpeta = "";
        _fichero = "";
        return "";
    }

    /**
     * Passes the current list to im as a printout and then starts the Imprimir activity. The job
     * name combines the terminal number in three digits, the current date and time parsed back to
     * ticks and a random two-digit number, and ends in .Imp. Slot 1 of the printer settings in
     * main is copied from the invoice printer settings.
     */
    public static boolean _imprimo() throws Exception {
        double terminalNumber = s._val(mostCurrent.activityBA, main._tmp);
        main._xpedido[1] = "Analisis" + Common.NumberFormat(terminalNumber, 3, 0)
                + BA.NumberToString(DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()), DateTime.Time(DateTime.getNow())))
                + Common.NumberFormat(Common.Rnd(1, 99), 2, 0) + ".Imp";
        main._nopedido = main._xpedido[1];
        main._ximpres[1] = main._impfac[1];
        main._xpuerim[1] = main._puefac[1];
        main._xvendim[1] = main._venfac[1];
        main._xprodim[1] = main._profac[1];
        main._xaddres[1] = main._addfac[1];
        im._open(mostCurrent.activityBA, true, 1, main._ximpres[1]);
        im._print(mostCurrent.activityBA, 1, "", true);
        im._print(mostCurrent.activityBA, 1, "Analisis por " + mostCurrent._spi[0]._getselecteditem(), true);
        String range;
        switch (BA.switchObjectToInt(mostCurrent._spi[1]._getselectedindex(), 0, 1)) {
            case 0:
                range = "Desde " + DateTime.Date(_desfec) + " hasta " + DateTime.Date(_hasfec);
                break;
            case 1:
                range = "Desde arqueo " + BA.NumberToString(_desarq) + " hasta " + BA.NumberToString(_hasarq);
                break;
            default:
                range = "";
                break;
        }
        im._print(mostCurrent.activityBA, 1, range, true);
        im._print(mostCurrent.activityBA, 1, "", true);
        im._print(mostCurrent.activityBA, 1, "------------------------------- --------", true);
        // Cash counts get their own column title because the amount printed for them is the cash
        // balance.
        if (mostCurrent._spi[0]._getselectedindex() == 6) {
            im._print(mostCurrent.activityBA, 1, "Nro.  Fecha/Rango fras.         Efectivo ", true);
        } else {
            im._print(mostCurrent.activityBA, 1, "Descripcion                     Importe ", true);
        }
        im._print(mostCurrent.activityBA, 1, "------------------------------- --------", true);
        for (int j = 0; j <= 999; j++) {
            if (!_lisdes[j].equals("")) {
                // Each line passes the description plus 30 spaces through s._left with 30, and the
                // amount plus 8 spaces through s._right with 8, at column argument 33.
                im._print(mostCurrent.activityBA, 1, s._left(mostCurrent.activityBA,
                        _lisdes[j].trim() + s._space(mostCurrent.activityBA, 30), 30L), false);
                double amount;
                // Payment methods print the units column, which holds their amount, and cash
                // counts print income minus expenses. Every other kind prints the amount column.
                switch (BA.switchObjectToInt(mostCurrent._spi[0]._getselectedindex(), 7, 6)) {
                    case 0:
                        amount = _lisuni[j];
                        break;
                    case 1:
                        amount = _lisuni[j] - _lisimp[j];
                        break;
                    default:
                        amount = _lisimp[j];
                        break;
                }
                im._print(mostCurrent.activityBA, 33, s._right(mostCurrent.activityBA,
                        s._space(mostCurrent.activityBA, 8) + Common.NumberFormat2(amount, 1, 2, 2, true), 8L), true);
            }
        }
        im._print(mostCurrent.activityBA, 1, "", true);
        im._close(mostCurrent.activityBA, true, true);
        main._enventas = false;
        Common.StartActivity(processBA, "Imprimir");
        return true;
    }

    /**
     * Prepares a new sales query: returns to the first table pair and clears all 1000 slots and
     * the amount and commission totals, since _calculo_1 only adds to slots.
     */
    public static String _iniciadatos() throws Exception {
        _tablac = _notabc[0];
        _tablal = _notabl[0];
        _encompras = false; // left on by Beneficios por secciones, it turned later analyses' sales negative
        for (int j = 0; j <= 999; j++) {
            _liscod[j] = 0L;
            _lisdes[j] = "";
            _lisuni[j] = 0.0;
            _lisimp[j] = 0.0;
        }
        _toting = 0.0;
        _totcom = 0.0;
        return "";
    }

    /**
     * Opens the cash-count list over the tapped label. The label's tag picks the end and is stored
     * in _deha for _spiarq_itemclick, and the label is hidden while the list is open.
     */
    public static String _lblf_click() throws Exception {
        int index = (int) BA.ObjectToNumber(((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(mostCurrent.activityBA))).getTag());
        mostCurrent._spiarq._settop(mostCurrent._lblf[index].getTop());
        mostCurrent._lblf[index].setVisible(false);
        _deha = index;
        mostCurrent._spiarq._setvisible(true);
        mostCurrent._spiarq._togglelist();
        return "";
    }

    /**
     * Starts one start-up query by step: 1 reads the lowest cash count, 2 the highest and 3 the
     * company settings row. The step doubles as the task id, so the result handler knows which
     * query returned.
     */
    public static String _leelimites(int step) throws Exception {
        String query;
        switch (step) {
            case 1:
                query = "SELECT NrArqueo,Fecha FROM " + main._gsnt + "Ma01 Order by NrArqueo Limit 1";
                break;
            case 2:
                query = "SELECT NrArqueo,Fecha FROM " + main._gsnt + "Ma01 Order by NrArqueo Desc Limit 1";
                break;
            case 3:
                query = "SELECT EmpDiVa,EmpIvFa,EmpIVA1,EmpIVA2,EmpIVA3,EmpIVA4,EmpOpciones,EmpNuAr,EmpSapTpv,EmpDire,EmpUsuExp,EmpPasExp,EmpCarExp from "
                        + main._gsnt + "Em01 ";
                break;
            default:
                query = "";
                break;
        }
        _executeremotequery(query, step);
        return "";
    }

    /**
     * Loads the 365 most recent cash counts for the range drop-down.
     */
    public static String _leenroarqueos() throws Exception {
        _executeremotequery("SELECT NrArqueo,Fecha FROM " + main._gsnt + "Ma01 Order by NrArqueo Desc Limit 365", 5);
        return "";
    }

    /**
     * Clears the card table first, because commission lookups stop at the first zero key and a
     * shorter result must not leave old keys behind. It then loads keys and commissions sorted by
     * key.
     */
    public static String _leetarjetas() throws Exception {
        for (int j = 0; j <= 99; j++) {
            _tacodigo[j] = 0;
            _tacomisi[j] = 0.0;
        }
        _executeremotequery("SELECT Clave,Comision FROM " + main._gsnt + "Ta01 Order by Clave", 6);
        return "";
    }

    /**
     * Draws each slot with a non-empty description as a row of labels in the scroll view, hides
     * the filter form and sets the column headers for the analysis kind. Cash counts use four
     * columns (description, income, expenses, balance). Other kinds use description, units and
     * amount, with zero values left blank.
     */
    public static String _listascrollview() throws Exception {
        _clearscrollview(mostCurrent._scvlista);
        _onoff(false);
        int textSize = (int) (main._fzglo * main._textsizeratio);
        mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
        mostCurrent._panel0.setColor(Colors.Transparent);
        // Row height is main._siphy times 5 dip, and each row starts 1 dip below the one before
        // it.
        int rowHeight = (int) (main._siphy * Common.DipToCurrent(5));
        for (int j = 0; j <= 999; j++) {
            // Slots whose two numeric columns are both zero get their description blanked in the
            // arrays themselves, so the printout, export and charts skip them as well.
            if (_lisuni[j] == 0.0 && _lisimp[j] == 0.0) {
                _lisdes[j] = "";
            }
        }
        int top = 0;
        for (int i = 0; i <= 999; i++) {
            if (!_lisdes[i].equals("")) {
                PanelWrapper row = new PanelWrapper();
                row.Initialize(mostCurrent.activityBA, "ListaView");
                row.setColor(Colors.Transparent);
                mostCurrent._panel0.AddView(row.getObject(), 0, top, mostCurrent._scvlista.getWidth(), rowHeight);
                LabelWrapper l1 = new LabelWrapper();
                LabelWrapper l2 = new LabelWrapper();
                LabelWrapper l3 = new LabelWrapper();
                LabelWrapper l4 = new LabelWrapper();
                l1.Initialize(mostCurrent.activityBA, "ListaView");
                l1.setTextColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
                l1.setTextSize(textSize);
                l1.setTypeface(TypefaceWrapper.DEFAULT);
                l1.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                l2.Initialize(mostCurrent.activityBA, "ListaView");
                l2.setTextColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
                l2.setTextSize(textSize);
                l2.setTypeface(TypefaceWrapper.DEFAULT);
                l2.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                l3.Initialize(mostCurrent.activityBA, "ListaView");
                l3.setTextColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
                l3.setTextSize(textSize);
                l3.setTypeface(TypefaceWrapper.DEFAULT);
                l3.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                l4.Initialize(mostCurrent.activityBA, "ListaView");
                l4.setTextColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
                l4.setTextSize(textSize);
                l4.setTypeface(TypefaceWrapper.DEFAULT);
                l4.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                l1.setText(BA.ObjectToCharSequence(_lisdes[i]));
                if (_lisuni[i] != 0.0) {
                    if (mostCurrent._spi[0]._getselectedindex() != 6 && mostCurrent._spi[0]._getselectedindex() != 7) {
                        l2.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_lisuni[i], 1, 0, 0, true)));
                    } else {
                        l2.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_lisuni[i], 1, 2, 2, true)));
                    }
                }
                if (_lisimp[i] != 0.0) {
                    l3.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_lisimp[i], 1, 2, 2, true)));
                }
                if (mostCurrent._spi[0]._getselectedindex() == 6) {
                    l4.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_lisuni[i] - _lisimp[i], 1, 2, 2, true)));
                }
                // The -TOTAL row uses the second theme colour and bold text. For cash counts and
                // payment methods the units column is highlighted too, because it holds money
                // there.
                if (l1.getText().indexOf("-TOTAL") != -1) {
                    l1.setTextColor(Colors.ARGB(255, main._lr1, main._lg1, main._lb1));
                    l3.setTextColor(Colors.ARGB(255, main._lr1, main._lg1, main._lb1));
                    l1.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                    l3.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                    if (mostCurrent._spi[0]._getselectedindex() == 6 || mostCurrent._spi[0]._getselectedindex() == 7) {
                        l2.setTextColor(Colors.ARGB(255, main._lr1, main._lg1, main._lb1));
                        l2.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                        if (mostCurrent._spi[0]._getselectedindex() == 6) {
                            l4.setTextColor(Colors.ARGB(255, main._lr1, main._lg1, main._lb1));
                            l4.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                        }
                    }
                }
                if (mostCurrent._spi[0]._getselectedindex() != 6) {
                    row.AddView(l1.getObject(), Common.PerXToCurrent(5.0F, mostCurrent.activityBA), 0,
                            Common.PerXToCurrent(45.0F, mostCurrent.activityBA), rowHeight);
                    row.AddView(l2.getObject(), Common.PerXToCurrent(60.0F, mostCurrent.activityBA), 0,
                            Common.PerXToCurrent(10.0F, mostCurrent.activityBA), rowHeight);
                    row.AddView(l3.getObject(), Common.PerXToCurrent(75.0F, mostCurrent.activityBA), 0,
                            Common.PerXToCurrent(12.0F, mostCurrent.activityBA), rowHeight);
                } else {
                    row.AddView(l1.getObject(), Common.PerXToCurrent(5.0F, mostCurrent.activityBA), 0,
                            Common.PerXToCurrent(45.0F, mostCurrent.activityBA), rowHeight);
                    row.AddView(l2.getObject(), Common.PerXToCurrent(45.0F, mostCurrent.activityBA), 0,
                            Common.PerXToCurrent(10.0F, mostCurrent.activityBA), rowHeight);
                    row.AddView(l3.getObject(), Common.PerXToCurrent(60.0F, mostCurrent.activityBA), 0,
                            Common.PerXToCurrent(12.0F, mostCurrent.activityBA), rowHeight);
                    row.AddView(l4.getObject(), Common.PerXToCurrent(75.0F, mostCurrent.activityBA), 0,
                            Common.PerXToCurrent(12.0F, mostCurrent.activityBA), rowHeight);
                }
                top = top + rowHeight + Common.DipToCurrent(1);
            }
        }
        // The inner panel is one extra row plus 1 dip taller than the rows. Example: three rows of
        // 40 px, with 1 dip taken as 1 px, end at 123, so the panel is 164 px tall.
        mostCurrent._panel0.setHeight(top + rowHeight + Common.DipToCurrent(1));
        mostCurrent._titu.setVisible(true);
        mostCurrent._cab[0].setText(BA.ObjectToCharSequence("Descripcion"));
        mostCurrent._cab[1].setText(BA.ObjectToCharSequence("Unds."));
        mostCurrent._cab[1].setLeft(Common.PerXToCurrent(60.0F, mostCurrent.activityBA));
        mostCurrent._cab[2].setLeft(Common.PerXToCurrent(80.0F, mostCurrent.activityBA));
        mostCurrent._cab[3].setLeft(Common.PerXToCurrent(80.0F, mostCurrent.activityBA));
        // Articulos shows description, units and amount. Arqueos relabels all four headers for the
        // cash columns, and Medios de cobro shows amount and commission. Other kinds show only
        // description and amount, with the amount titled Beneficio for section profit.
        switch (BA.switchObjectToInt(mostCurrent._spi[0]._getselectedindex(), 0, 6, 7)) {
            case 0:
                for (int j = 0; j <= 2; j++) {
                    mostCurrent._cab[j].setVisible(true);
                    mostCurrent._cab[j].BringToFront();
                }
                break;
            case 1:
                for (int j = 0; j <= 3; j++) {
                    mostCurrent._cab[j].setVisible(true);
                    mostCurrent._cab[j].BringToFront();
                }
                mostCurrent._cab[0].setText(BA.ObjectToCharSequence("Nro.  Fecha/Rango fras."));
                mostCurrent._cab[1].setText(BA.ObjectToCharSequence("Ingresos"));
                mostCurrent._cab[2].setText(BA.ObjectToCharSequence("Gastos"));
                mostCurrent._cab[3].setText(BA.ObjectToCharSequence("Efectivo"));
                mostCurrent._cab[1].setLeft(Common.PerXToCurrent(45.0F, mostCurrent.activityBA));
                mostCurrent._cab[2].setLeft(Common.PerXToCurrent(60.0F, mostCurrent.activityBA));
                mostCurrent._cab[3].setLeft(Common.PerXToCurrent(75.0F, mostCurrent.activityBA));
                break;
            case 2:
                mostCurrent._cab[0].setVisible(true);
                mostCurrent._cab[0].BringToFront();
                mostCurrent._cab[1].setVisible(true);
                mostCurrent._cab[1].BringToFront();
                mostCurrent._cab[1].setText(BA.ObjectToCharSequence("Importe"));
                mostCurrent._cab[2].setVisible(true);
                mostCurrent._cab[2].BringToFront();
                mostCurrent._cab[2].setText(BA.ObjectToCharSequence("Comision"));
                break;
            default:
                mostCurrent._cab[0].setVisible(true);
                mostCurrent._cab[0].BringToFront();
                mostCurrent._cab[2].setVisible(true);
                mostCurrent._cab[2].BringToFront();
                if (mostCurrent._spi[0]._getselectedindex() == 8) {
                    mostCurrent._cab[2].setText(BA.ObjectToCharSequence("Beneficio"));
                }
                break;
        }
        mostCurrent._scvlista.setVisible(true);
        mostCurrent._spi[0]._setvisible(false);
        mostCurrent._spi[1]._setvisible(false);
        mostCurrent._spiarq._setvisible(false);
        return "";
    }

    /**
     * Dispatches the five action-bar items by title. While a chart is shown, every item but
     * Finalizar does nothing. With the list hidden, Aceptar, Imprimir, Grafico and Exportar all
     * run the query; with the list shown, the last three print, chart or export it, printing and
     * export after a confirmation. Finalizar steps back one level at a time: chart, then list,
     * then the activity.
     */
    public static String _menu_click() throws Exception {
        mostCurrent._spiarq._setvisible(false);
        switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "Aceptar", "Imprimir", "Grafico",
                "Exportar", "Finalizar")) {
            case 0:
                if (mostCurrent._pnlbars.getVisible()) {
                    return "";
                }
                if (!mostCurrent._scvlista.getVisible()) {
                    _iniciadatos();
                    _generalista();
                }
                break;
            case 1:
                if (mostCurrent._pnlbars.getVisible()) {
                    return "";
                }
                if (mostCurrent._scvlista.getVisible()) {
                    int answer = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea imprimir la consulta?"),
                            BA.ObjectToCharSequence(main._ximes[2]), main._ximes[3], "", main._ximes[4],
                            (Bitmap) Common.Null, mostCurrent.activityBA);
                    if (answer == DialogResponse.POSITIVE) {
                        _imprimo();
                    }
                } else {
                    _iniciadatos();
                    _generalista();
                }
                break;
            case 2:
                if (mostCurrent._pnlbars.getVisible()) {
                    return "";
                }
                if (mostCurrent._scvlista.getVisible()) {
                    // invisible anchor view for the chart type popup
                    mostCurrent._dummygrafico.Initialize(mostCurrent.activityBA, "");
                    // The anchor is a transparent 1 dip square at 80% of the width and top 0.
                    mostCurrent._activity.AddView(mostCurrent._dummygrafico.getObject(),
                            Common.PerXToCurrent(80.0F, mostCurrent.activityBA), 0,
                            Common.DipToCurrent(1), Common.DipToCurrent(1));
                    mostCurrent._dummygrafico.setColor(Colors.Transparent);
                    PopupMenuWrapper chartMenu = new PopupMenuWrapper();
                    chartMenu.Initialize(mostCurrent.activityBA, "ABPopGrafi", mostCurrent._dummygrafico.getObject());
                    chartMenu.AddMenuItem(0, BA.ObjectToCharSequence("Barras"), (Drawable) Common.Null);
                    chartMenu.AddMenuItem(1, BA.ObjectToCharSequence("Lineas"), (Drawable) Common.Null);
                    chartMenu.AddMenuItem(2, BA.ObjectToCharSequence("Tarta"), (Drawable) Common.Null);
                    chartMenu.Show();
                } else {
                    _iniciadatos();
                    _generalista();
                }
                break;
            case 3:
                if (mostCurrent._pnlbars.getVisible()) {
                    return "";
                }
                if (mostCurrent._scvlista.getVisible()) {
                    int answer = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea exportar la consulta?"),
                            BA.ObjectToCharSequence(main._ximes[2]), main._ximes[3], "", main._ximes[4],
                            (Bitmap) Common.Null, mostCurrent.activityBA);
                    if (answer == DialogResponse.POSITIVE) {
                        _exportacion();
                    }
                } else {
                    _iniciadatos();
                    _generalista();
                }
                break;
            case 4:
                if (mostCurrent._pnlbars.getVisible()) {
                    mostCurrent._pnlbars.setVisible(false);
                    return "";
                }
                if (!mostCurrent._scvlista.getVisible()) {
                    _activity_keypress(KeyCodes.KEYCODE_BACK);
                } else {
                    // Closing the list brings back the filter form and hides the title and
                    // headers, so a new query can be set up.
                    _onoff(true);
                    mostCurrent._titu.setVisible(false);
                    for (int j = 0; j <= 3; j++) {
                        mostCurrent._cab[j].setVisible(false);
                    }
                    mostCurrent._scvlista.setVisible(false);
                }
                break;
        }
        return "";
    }

    /**
     * Decides what follows a finished sales pass. After the first table pair the second pair is
     * queried. After the second, section profit runs one purchases pass; otherwise the first pair
     * is restored and a -TOTAL row goes into the first free slot before the list is drawn.
     */
    public static String _mirasiguiente() throws Exception {
        switch (BA.switchObjectToInt(_tablac, _notabc[0], _notabc[1])) {
            case 0:
                _tablac = _notabc[1];
                _tablal = _notabl[1];
                _generalista();
                break;
            case 1:
                // The flag limits this branch to one purchases pass. When that pass returns,
                // _tablac still names the second pair and _encompras is true, so the total is
                // written.
                if (mostCurrent._spi[0]._getselectedindex() == 8 && !_encompras) {
                    _encompras = true;
                    _generacompras();
                    break;
                }
                _tablac = _notabc[0];
                _tablal = _notabl[0];
                int slot = 0;
                while (true) {
                    if (slot > 999) {
                        slot = -1;
                        break;
                    }
                    if (_lisdes[slot].equals("")) {
                        break;
                    }
                    slot++;
                }
                if (slot != -1) {
                    // Payment methods total the amount in the units column and the commission in
                    // the amount column; every other kind totals only the amount. If all 1000
                    // slots are used, no total row is added.
                    _lisdes[slot] = "-TOTAL ";
                    if (mostCurrent._spi[0]._getselectedindex() == 7) {
                        _lisuni[slot] = _toting;
                        _lisimp[slot] = _totcom;
                    } else {
                        _lisuni[slot] = 0.0;
                        _lisimp[slot] = _toting;
                    }
                }
                _listascrollview();
                break;
        }
        return "";
    }

    /**
     * Shows or hides the filter form. Showing it brings back either the date labels or the
     * cash-count labels, to match the range mode, while hiding it hides both.
     */
    public static String _onoff(boolean visible) throws Exception {
        for (int j = 0; j <= 4; j++) {
            mostCurrent._lbl[j].setVisible(visible);
        }
        for (int j = 0; j <= 1; j++) {
            if (visible) {
                if (mostCurrent._spi[1]._getselectedindex() == 1) {
                    mostCurrent._lblf[j].setVisible(true);
                } else {
                    mostCurrent._edi[j].setVisible(true);
                }
            } else {
                mostCurrent._edi[j].setVisible(visible);
                mostCurrent._lblf[j].setVisible(visible);
            }
            mostCurrent._spi[j]._setvisible(visible);
        }
        mostCurrent._swi._switch.setVisible(visible);
        return "";
    }

    /**
     * Returns the text with each dot replaced by a comma, built one character at a time; text
     * without a dot comes back unchanged.
     */
    public static String _poncoma(String text) throws Exception {
        int length = text.length();
        String result = "";
        for (int i = 1; i <= length; i++) {
            if (s._mid(mostCurrent.activityBA, text, i, 1).equals(".")) {
                result = result + ",";
            } else {
                result = result + s._mid(mostCurrent.activityBA, text, i, 1);
            }
        }
        return result;
    }

    /**
     * Initializes the caption label for one form row and the control that goes with it: rows 0 and
     * 1 get the two spinners, rows 2 and 3 the start and end labels for both range modes, and row
     * 4 the Ratios switch. The tags 0 and 1 set here are what _edi_click and _lblf_click read to
     * know which end was tapped.
     */
    public static String _preparalabel(int index) throws Exception {
        mostCurrent._lbl[index].Initialize(mostCurrent.activityBA, "lbl");
        mostCurrent._lbl[index].setTypeface(TypefaceWrapper.DEFAULT);
        mostCurrent._lbl[index].setColor(Colors.Transparent);
        mostCurrent._lbl[index].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        mostCurrent._lbl[index].setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._lbl[index].setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        switch (index) {
            case 0:
            case 1:
                mostCurrent._spi[index]._initialize(mostCurrent.activityBA, getObject(), "Spi");
                break;
            case 2:
            case 3: {
                int field = index - 2;
                mostCurrent._edi[field].Initialize(mostCurrent.activityBA, "edi");
                mostCurrent._edi[field].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                mostCurrent._edi[field].setTextSize((float) (main._fzglo * main._textsizeratio));
                mostCurrent._edi[field].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                mostCurrent._edi[field].setColor(Colors.ARGB(155, main._br1, main._bg1, main._bb1));
                mostCurrent._edi[field].setTextColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
                mostCurrent._edi[field].setTag(field);
                mostCurrent._lblf[field].Initialize(mostCurrent.activityBA, "lblF");
                mostCurrent._lblf[field].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                mostCurrent._lblf[field].setTextSize((float) (main._fzglo * main._textsizeratio));
                mostCurrent._lblf[field].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                mostCurrent._lblf[field].setColor(Colors.ARGB(155, main._br1, main._bg1, main._bb1));
                mostCurrent._lblf[field].setTextColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
                mostCurrent._lblf[field].setTag(field);
                break;
            }
            case 4:
                mostCurrent._swi._initialize(mostCurrent.activityBA, getObject(), "swi");
                break;
        }
        return "";
    }

    /**
     * Lays out the filter form as five rows of caption plus control, then the title label, four
     * headers, the hidden result list and the hidden cash-count drop-down. The analysis choices
     * are added in the order the rest of the code refers to by index.
     */
    public static String _rellenapanel() throws Exception {
        // Rows start at 15% of the height and are 12% apart. Example: on an activity 1000 px tall
        // they start at 150, 270, 390, 510 and 630.
        int top = Common.PerYToCurrent(15.0F, mostCurrent.activityBA);
        for (int row = 0; row <= 4; row++) {
            _preparalabel(row);
            switch (row) {
                case 0:
                    mostCurrent._lbl[row].setText(BA.ObjectToCharSequence("Consultar por:"));
                    break;
                case 1:
                    mostCurrent._lbl[row].setText(BA.ObjectToCharSequence("Rango:"));
                    break;
                case 2:
                    mostCurrent._lbl[row].setText(BA.ObjectToCharSequence("Desde:"));
                    break;
                case 3:
                    mostCurrent._lbl[row].setText(BA.ObjectToCharSequence("Hasta:"));
                    break;
                case 4:
                    mostCurrent._lbl[row].setText(BA.ObjectToCharSequence("Ratios:"));
                    break;
            }
            mostCurrent._activity.AddView(mostCurrent._lbl[row].getObject(),
                    Common.PerXToCurrent(5.0F, mostCurrent.activityBA), top,
                    Common.PerXToCurrent(43.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(7.0F, mostCurrent.activityBA));
            switch (row) {
                case 0:
                    mostCurrent._spi[0]._setup(mostCurrent._activity,
                            (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Null),
                            Common.PerXToCurrent(50.0F, mostCurrent.activityBA), top,
                            Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(9.0F, mostCurrent.activityBA));
                    mostCurrent._spi[0]._settextsize((float) (main._fzglo * main._textsizeratio));
                    mostCurrent._spi[0]._settextcolor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
                    mostCurrent._spi[0]._setbuttontouchselect(true);
                    mostCurrent._spi[0]._add("Articulos");
                    mostCurrent._spi[0]._add("Secciones");
                    mostCurrent._spi[0]._add("Clientes");
                    mostCurrent._spi[0]._add("Empleados");
                    mostCurrent._spi[0]._add("Fechas");
                    mostCurrent._spi[0]._add("Horas");
                    mostCurrent._spi[0]._add("Arqueos");
                    mostCurrent._spi[0]._add("Medios de cobro");
                    mostCurrent._spi[0]._add("Beneficios por secciones");
                    mostCurrent._spi[0]._setselectedindex(0);
                    mostCurrent._spi[0]._settag(row);
                    mostCurrent._spi[0]._bringtofront();
                    break;
                case 1:
                    mostCurrent._spi[1]._setup(mostCurrent._activity,
                            (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Null),
                            Common.PerXToCurrent(50.0F, mostCurrent.activityBA), top,
                            Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(9.0F, mostCurrent.activityBA));
                    mostCurrent._spi[1]._settextsize((float) (main._fzglo * main._textsizeratio));
                    mostCurrent._spi[1]._settextcolor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
                    mostCurrent._spi[1]._setbuttontouchselect(true);
                    mostCurrent._spi[1]._add("Entre fechas");
                    mostCurrent._spi[1]._add("Entre arqueos");
                    mostCurrent._spi[1]._setselectedindex(0);
                    mostCurrent._spi[1]._settag(row);
                    mostCurrent._spi[1]._bringtofront();
                    break;
                case 2:
                case 3: {
                    int field = row - 2;
                    mostCurrent._activity.AddView(mostCurrent._edi[field].getObject(),
                            Common.PerXToCurrent(50.0F, mostCurrent.activityBA), top,
                            Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
                    // Date labels start visible and cash-count labels hidden, matching range mode
                    // 0.
                    mostCurrent._edi[field].setVisible(true);
                    mostCurrent._activity.AddView(mostCurrent._lblf[field].getObject(),
                            Common.PerXToCurrent(50.0F, mostCurrent.activityBA), top,
                            Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
                    mostCurrent._lblf[field].setVisible(false);
                    break;
                }
                case 4:
                    mostCurrent._activity.AddView(mostCurrent._swi._switch.getObject(),
                            Common.PerXToCurrent(50.0F, mostCurrent.activityBA), top,
                            Common.DipToCurrent(100),
                            Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                    mostCurrent._swi._settextoff("No");
                    mostCurrent._swi._settexton("Si");
                    break;
            }
            top = (int) (top + Common.PerYToCurrent(10.0F, mostCurrent.activityBA) * 1.2);
        }
        mostCurrent._titu.Initialize(mostCurrent.activityBA, "titu");
        mostCurrent._titu.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._titu.setBackground(mostCurrent._ne.getObject());
        mostCurrent._titu.setTextColor(Colors.ARGB(255, main._cr1, main._cg1, main._cb1));
        mostCurrent._titu.setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._titu.setGravity(Gravity.CENTER_VERTICAL);
        mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
        for (int col = 0; col <= 3; col++) {
            mostCurrent._cab[col].Initialize(mostCurrent.activityBA, "cab");
            mostCurrent._cab[col].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
            mostCurrent._cab[col].setColor(Colors.Transparent);
            mostCurrent._cab[col].setTextColor(Colors.ARGB(255, main._cr1, main._cg1, main._cb1));
            mostCurrent._cab[col].setTextSize((float) (main._fzglo * main._textsizeratio));
            if (col != 0) {
                mostCurrent._cab[col].setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
            } else {
                mostCurrent._cab[col].setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        mostCurrent._cab[0].setText(BA.ObjectToCharSequence("Descripcion"));
        mostCurrent._cab[1].setText(BA.ObjectToCharSequence("Unds."));
        mostCurrent._cab[2].setText(BA.ObjectToCharSequence("Importe"));
        mostCurrent._cab[3].setText(BA.ObjectToCharSequence("Media"));
        mostCurrent._activity.AddView(mostCurrent._titu.getObject(),
                Common.PerXToCurrent(5.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[0].getObject(),
                Common.PerXToCurrent(10.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(25.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[1].getObject(),
                Common.PerXToCurrent(60.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(12.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[2].getObject(),
                Common.PerXToCurrent(80.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(12.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._activity.AddView(mostCurrent._cab[3].getObject(),
                Common.PerXToCurrent(80.0F, mostCurrent.activityBA), 0,
                Common.PerXToCurrent(12.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._titu.setVisible(false);
        for (int col = 0; col <= 3; col++) {
            mostCurrent._cab[col].setVisible(false);
            mostCurrent._cab[col].BringToFront();
        }
        mostCurrent._scvlista.Initialize(mostCurrent.activityBA, 500);
        mostCurrent._scvlista.setColor(Colors.ARGB(155, main._br1, main._bg1, main._bb1));
        // The list starts just below the title label and is as tall as the activity minus the
        // title height.
        mostCurrent._activity.AddView(mostCurrent._scvlista.getObject(),
                Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                mostCurrent._titu.getTop() + mostCurrent._titu.getHeight(),
                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                mostCurrent._activity.getHeight() - mostCurrent._titu.getHeight());
        mostCurrent._scvlista.BringToFront();
        mostCurrent._scvlista.setVisible(false);
        // The cash-count drop-down starts at top 0; _lblf_click moves it onto the tapped label.
        mostCurrent._spiarq._initialize(mostCurrent.activityBA, getObject(), "SpiArq");
        mostCurrent._spiarq._setup(mostCurrent._activity,
                (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) Common.Null),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
        mostCurrent._spiarq._settextsize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._spiarq._settextcolor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        mostCurrent._spiarq._setbuttontouchselect(true);
        mostCurrent._spiarq._setgravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        mostCurrent._spiarq._setvisible(false);
        return "";
    }

    /**
     * Shows the date range in long upper-case form, only when the range is by dates; the
     * cash-count labels are set by the query handlers.
     */
    public static String _sacafechas() throws Exception {
        if (mostCurrent._spi[1]._getselectedindex() == 0) {
            // Leaves the long format set; later query builders set dd/MM/yyyy again before they
            // use it.
            DateTime.setDateFormat("EEEE dd MMMM yyyy");
            mostCurrent._edi[0].setText(BA.ObjectToCharSequence(" " + DateTime.Date(_desfec).toUpperCase()));
            mostCurrent._edi[1].setText(BA.ObjectToCharSequence(" " + DateTime.Date(_hasfec).toUpperCase()));
        }
        return "";
    }

    /**
     * Reacts to either spinner, told apart by the sender's tag. A range-mode change swaps the date
     * and cash-count labels and reloads the limits, except that the cash-count analysis forces the
     * cash-count range. Choosing the cash-count analysis on the other spinner also forces that
     * range.
     */
    public static String _spi_itemclick(int position, Object value) throws Exception {
        Object tag = ((slspinner) Common.Sender(mostCurrent.activityBA))._gettag();
        if (tag.equals(1)) {
            switch (BA.switchObjectToInt(mostCurrent._spi[1]._getselectedindex(), 0, 1)) {
                case 0:
                    if (mostCurrent._spi[0]._getselectedindex() == 6) {
                        _cambiaspi();
                        return "";
                    }
                    mostCurrent._lblf[0].setVisible(false);
                    mostCurrent._lblf[1].setVisible(false);
                    mostCurrent._edi[0].setVisible(true);
                    mostCurrent._edi[1].setVisible(true);
                    break;
                case 1:
                    mostCurrent._edi[0].setVisible(false);
                    mostCurrent._edi[1].setVisible(false);
                    mostCurrent._lblf[0].setVisible(true);
                    mostCurrent._lblf[1].setVisible(true);
                    break;
            }
            _leelimites(1);
        } else if (mostCurrent._spi[0]._getselectedindex() == 6) {
            _cambiaspi();
        }
        return "";
    }

    /**
     * Applies a cash-count pick to the end stored in _deha. Each list entry starts with the number
     * right-aligned in 8 characters, which is parsed back out. If the start ends up after the end,
     * it is set to the end: start 120 with end 95 makes both 95.
     */
    public static String _spiarq_itemclick(int position, Object value) throws Exception {
        mostCurrent._spiarq._setvisible(false);
        if (mostCurrent._spiarq._getselectedindex() < 0) {
            return "";
        }
        String item = mostCurrent._spiarq._getselecteditem();
        mostCurrent._lblf[_deha].setVisible(true);
        long number = (long) Double.parseDouble(s._left(mostCurrent.activityBA, item, 8L).trim());
        mostCurrent._lblf[_deha].setText(BA.ObjectToCharSequence(item.toUpperCase()));
        switch (_deha) {
            case 0:
                _desarq = number;
                break;
            case 1:
                _hasarq = number;
                break;
        }
        if (_desarq > _hasarq) {
            _desarq = _hasarq;
            mostCurrent._lblf[0].setText(BA.ObjectToCharSequence(mostCurrent._lblf[1].getText()));
        }
        return "";
    }

    // Task ids: 1 first cash count, 2 last cash count, 3 company settings, 4 sales query,
    // 5 cash count list, 6 card commissions
    public static String _sql1_querycomplete(boolean success, SQL.CursorWrapper cursor) throws Exception {
        // Dispatches each query result on main._taskid. Empty results take fallbacks: no first
        // cash count sets both ends to 1 and today and jumps to the settings query, no settings
        // row clears the list, an empty sales pass moves straight on, and no cash counts or no
        // cards show a message or continue the chain. Results with rows follow the start-up order
        // from cards to cash counts to limits to settings, while sales results feed the
        // accumulators.
        if (!success) {
            // Any failed query ends in _sql1_responseerror, which closes the activity.
            _sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
            return "";
        }
        if (cursor.getRowCount() < 1) {
            switch (BA.switchObjectToInt(main._taskid, 1, 3, 4, 5, 6)) {
                case 0:
                    if (mostCurrent._spi[1]._getselectedindex() == 1) {
                        _desarq = 1L;
                        _hasarq = 1L;
                        DateTime.setDateFormat("EEEE dd MMMM yyyy");
                        String number = s._right(mostCurrent.activityBA,
                                s._space(mostCurrent.activityBA, 8) + BA.NumberToString(_desarq), 8L);
                        mostCurrent._lblf[0].setText(BA.ObjectToCharSequence(number + " "
                                + DateTime.Date(DateTime.getNow()).toUpperCase()));
                        mostCurrent._lblf[1].setText(BA.ObjectToCharSequence(mostCurrent._lblf[0].getText()));
                        DateTime.setDateFormat("dd/MM/yyyy");
                        _desfec = DateTime.getNow();
                        _hasfec = DateTime.getNow();
                    } else {
                        _desfec = DateTime.getNow();
                        _hasfec = DateTime.getNow();
                    }
                    _leelimites(3);
                    return "";
                case 1:
                    _clearscrollview(mostCurrent._scvlista);
                    _sacafechas();
                    return "";
                case 2:
                    _mirasiguiente();
                    break;
                case 3:
                    mostCurrent._spiarq._clear();
                    Common.Msgbox(BA.ObjectToCharSequence("No existen movimientos en historico de ventas "),
                            BA.ObjectToCharSequence(main._ximes[2]), mostCurrent.activityBA);
                    _leelimites(1);
                    break;
                case 4:
                    _leenroarqueos();
                    break;
            }
        } else {
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 3, 4, 5, 6)) {
                case 0:
                    // In cash-count mode both ends start at the lowest cash count and both labels
                    // show it. In date mode both dates start at that cash count's date, or at
                    // today when it has none.
                    if (mostCurrent._spi[1]._getselectedindex() == 1) {
                        _desarq = 1L;
                        _hasarq = 1L;
                        cursor.setPosition(0);
                        _hasarq = _desarq = cursor.GetLong("NrArqueo");
                        DateTime.setDateFormat("dd/MM/yyyy");
                        long date = DateTime.DateParse(s._left(mostCurrent.activityBA, cursor.GetString("Fecha"), 10L));
                        DateTime.setDateFormat("EEEE dd MMMM yyyy");
                        String number = s._right(mostCurrent.activityBA,
                                s._space(mostCurrent.activityBA, 8) + BA.NumberToString(_desarq), 8L);
                        mostCurrent._lblf[0].setText(BA.ObjectToCharSequence(number + " "
                                + DateTime.Date(date).toUpperCase()));
                        mostCurrent._lblf[1].setText(BA.ObjectToCharSequence(mostCurrent._lblf[0].getText()));
                        DateTime.setDateFormat("dd/MM/yyyy");
                        if (cursor.GetString("Fecha") != null) {
                            DateTime.setDateFormat("dd/MM/yyyy");
                            _hasfec = _desfec = DateTime.DateParse(s._left(mostCurrent.activityBA,
                                    cursor.GetString("Fecha"), 10L));
                        }
                    } else {
                        _desfec = DateTime.getNow();
                        _hasfec = DateTime.getNow();
                        cursor.setPosition(0);
                        if (cursor.GetString("Fecha") != null) {
                            DateTime.setDateFormat("dd/MM/yyyy");
                            _hasfec = _desfec = DateTime.DateParse(s._left(mostCurrent.activityBA,
                                    cursor.GetString("Fecha"), 10L));
                        }
                    }
                    _leelimites(2);
                    break;
                case 1:
                    // Only the end moves to the highest cash count, so the default range spans
                    // every cash count.
                    if (mostCurrent._spi[1]._getselectedindex() == 1) {
                        cursor.setPosition(0);
                        _hasarq = cursor.GetLong("NrArqueo");
                        DateTime.setDateFormat("dd/MM/yyyy");
                        long date = DateTime.DateParse(s._left(mostCurrent.activityBA, cursor.GetString("Fecha"), 10L));
                        String number = s._right(mostCurrent.activityBA,
                                s._space(mostCurrent.activityBA, 8) + BA.NumberToString(_hasarq), 8L);
                        DateTime.setDateFormat("EEEE dd MMMM yyyy");
                        mostCurrent._lblf[1].setText(BA.ObjectToCharSequence(number + " "
                                + DateTime.Date(date).toUpperCase()));
                        DateTime.setDateFormat("dd/MM/yyyy");
                        if (cursor.GetString("Fecha") != null) {
                            DateTime.setDateFormat("dd/MM/yyyy");
                            _hasfec = DateTime.DateParse(s._left(mostCurrent.activityBA, cursor.GetString("Fecha"), 10L));
                        }
                    } else {
                        cursor.setPosition(0);
                        if (cursor.GetString("Fecha") != null) {
                            DateTime.setDateFormat("dd/MM/yyyy");
                            _hasfec = DateTime.DateParse(s._left(mostCurrent.activityBA, cursor.GetString("Fecha"), 10L));
                        }
                    }
                    _leelimites(3);
                    break;
                case 2:
                    _calculo_0(cursor);
                    break;
                case 3:
                    // Sales rows go to _calculo_1, except for the cash-count listing, which has
                    // its own layout.
                    if (mostCurrent._spi[0]._getselectedindex() != 6) {
                        _calculo_1(cursor);
                    } else {
                        _calculo_1b(cursor);
                    }
                    break;
                case 4: {
                    // Each entry is the number right-aligned in 8 characters plus the long
                    // upper-case date, the form that _spiarq_itemclick parses back.
                    mostCurrent._spiarq._clear();
                    int last = cursor.getRowCount() - 1;
                    for (int j = 0; j <= last; j++) {
                        cursor.setPosition(j);
                        String number = s._right(mostCurrent.activityBA, s._space(mostCurrent.activityBA, 8)
                                + BA.NumberToString(cursor.GetLong("NrArqueo")), 8L);
                        DateTime.setDateFormat("dd/MM/yyyy");
                        long date = DateTime.DateParse(s._left(mostCurrent.activityBA, cursor.GetString("Fecha"), 10L));
                        DateTime.setDateFormat("EEEE dd MMMM yyyy");
                        mostCurrent._spiarq._add(number + " " + DateTime.Date(date).toUpperCase());
                    }
                    DateTime.setDateFormat("dd/MM/yyyy");
                    _leelimites(1);
                    break;
                }
                case 5: {
                    int last = cursor.getRowCount() - 1;
                    for (int j = 0; j <= last; j++) {
                        // Only the first 100 cards fit in the arrays; any further rows are
                        // ignored.
                        if (j <= 99) {
                            cursor.setPosition(j);
                            _tacodigo[j] = cursor.GetInt("Clave");
                            _tacomisi[j] = s._val(mostCurrent.activityBA, BA.NumberToString(cursor.GetDouble("Comision")));
                        }
                    }
                    cursor.Close();
                    _leenroarqueos();
                    break;
                }
            }
        }
        return "";
    }

    /**
     * A missing-table error names the table and closes the activity; any other error is shown as
     * it is and also closes the activity.
     */
    public static String _sql1_responseerror(String error) throws Exception {
        int position = s._at(mostCurrent.activityBA, error, "no such table:");
        if (position > 0) {
            position += 16;
            String table = s._mid(mostCurrent.activityBA, error, position, 8);
            Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla " + table + ", " + main._nprogram
                    + " no es posible continuar." + BA.ObjectToString(Common.Chr(10))
                    + "Por favor pongase en contacto con su distribuidor habitual."),
                    BA.ObjectToCharSequence(main._ximes[2]), mostCurrent.activityBA);
            mostCurrent._activity.Finish();
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("ERROR: " + error), BA.ObjectToCharSequence(main._ximes[2]),
                    mostCurrent.activityBA);
            mostCurrent._activity.Finish();
        }
        return "";
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Polls every 5 ms until the layout has a width, then pins the layout parameters to the
     * measured size and runs afterFirstLayout once on the current instance.
     */
    static class WaitForLayout implements Runnable {
        @Override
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
}
