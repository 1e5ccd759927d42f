/*
 * Runs an Android screen, on the B4A runtime, where the user collects payment for a customer's
 * pending credit tickets. Once the first layout pass is done, activity_create builds the views and
 * queries the client list. Picking a client, from the spinner or by typing a name, loads that
 * client's rows with Estado 'P' from the Cr01 table asynchronously. Tapping rows toggles them in
 * _ahor, and _calcula recomputes the totals. The Cobrar menu opens an overlay for cash or card;
 * each selected row is then updated to Estado 'C', one row per batch, and the SQL1 completion
 * handlers move _mov on to the next row. All shared state sits in static arrays of fixed size, and
 * main._taskid tells the completion handlers which request has finished.
 */
package tienda5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The Android activity that hosts the screen and also holds every event sub as a static method.
 * The static subs reach the views through mostCurrent, so they only work while an instance has
 * been created and laid out.
 */
public class cobrocred extends Activity implements B4AActivity{
	/**
	 * The instance that the static subs and the posted runnables act on. onCreate and onResume set
	 * it, and onPause clears it unless dontPause is set; WaitForLayout, afterFirstLayout and
	 * ResumeMessage all stop early when it is not the expected instance.
	 */
	public static cobrocred mostCurrent;
	/**
	 * Reset to false by each onCreate and set to true by WaitForLayout once the root layout has a
	 * non-zero width, so afterFirstLayout runs at most once per onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until activity_create has been raised once in this process, and is passed to
	 * activity_create as its first-time flag.
	 */
	static boolean isFirst = true;

	private static boolean processGlobalsRun = false;
	BALayout layout;
	BA activityBA;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * A weak reference to an instance that paused without finishing; the next onCreate finishes
     * that instance if it is a different object, so only one copy of the screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and does not mark
     * the process as paused.
     */
    public static boolean dontPause;
    /**
     * The process-wide runtime context, created by the first onCreate and reused afterwards; every
     * event is raised through it.
     */
    public static BA processBA;
    /**
     * Wraps this activity for the event subs; it stays null until afterFirstLayout runs, and
     * onPause uses that to skip the pause logic while creation is still pending.
     */
    ActivityWrapper _activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this; 
        // Only the first creation in a process builds processBA, loads the sub table for this
        // class and records the display density; later creations reuse processBA and close any
        // older instance still alive.
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.cobrocred");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (cobrocred).");
				p.finish();
			}
		}
        // The process counts as paused until afterFirstLayout raises activity_resume, so events
        // that arrive during creation do not treat the screen as active.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the weak reference to the previous activity context, so nothing reaches views that
        // are about to be replaced before afterFirstLayout installs a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared here so that WaitForLayout, started just below, waits for this instance's own
		// layout rather than one left over from an earlier instance.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The layout wait is posted only when the starter helper returns true; if it returns false
		// it is handed wl itself and runs it later.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
			BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms on the main handler until the root layout has a real width, then freezes
	 * the layout size and continues creation in afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not measured the layout yet; the percentage helpers
			// used by activity_create would compute zero sizes, so the check repeats 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout parameters to the measured pixels so later size changes, such as the
			// soft keyboard opening, do not shrink the views that were placed by percentages.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation: it builds the activity-level context, resets shared runtime state, runs
	 * both globals initializers, raises activity_create and then activity_resume. The order
	 * matters, because _activity_create uses the view wrappers that _globals allocates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait ran; in that case this
        // instance does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.cobrocred");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering so the views created by the new layout get ids from a fresh
        // sequence.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.cobrocred", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first, then activity globals through the "globals" event, and only
        // after that activity_create, because _globals allocates the arrays and wrappers that
        // activity_create fills.
        initializeProcessGlobals();
		initializeGlobals();
		
        BA.LogInfo("** Activity (cobrocred) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared right after the first create event, so a later recreation, for example after
		// rotation, passes false to activity_create.
		isFirst = false;
		// activity_create can finish or replace the activity, for example when the client query
		// fails; the resume steps are skipped in that case.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (cobrocred) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Menu items are added inside activity_create, after Android has already built the options
        // menu, so the menu is invalidated to rebuild it with those items; reflection keeps this
        // working on API levels below 11.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when the activity_actionbarhomeclick sub
            // exists; this file defines no such sub, so this step does nothing here.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation completely, and the items collected by
        // addMenuItem are then not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;    
		if (menuItems == null)
			return false;
		// Each collected item becomes an Android menu entry with its icon. Items flagged addToBar
		// are shown in the action bar through setShowAsAction(1), Android's
		// SHOW_AS_ACTION_IF_ROOM, called by reflection for API 11 and up.
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
                    e.printStackTrace();
				}
			}
			// The event name is lowercased and given a "_click" suffix; all three items added in
			// activity_create use "Menu", so every tap ends up in _menu_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
         // The action-bar home button raises its own event; any other item falls back to Android's
         // handling, because the collected items use click listeners instead.
         if (item.getItemId() == android.R.id.home) {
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
       // The event is raised only when the sub exists; this file defines none, so focus changes
       // reach only the superclass here.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Bridges an Android menu click to a B4A event. The item title is passed as the sender, which
	 * is what _menu_click compares against "Cobrar", "Imprimir" and "Finalizar".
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
     * Gives the runtime the class whose static subs handle this activity's events; the spinner
     * receives it as its event target in _activity_create.
     */
    public static Class<?> getObject() {
		return cobrocred.class;
	}
	/**
	 * Whether activity_keypress and activity_keyup exist, looked up on the first key event and
	 * cached for the life of the instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// With API 18 and up, Back is handled on a later turn of the main handler and always
		// reported as consumed; other keys run the sub at once and fall through to Android only
		// when it returns false.
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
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
	 * Runs the activity_keypress sub for a key code and maps its answer to Android's key handling.
	 * A null or true result consumes the key; a false result for Back finishes the activity here,
	 * and any other key goes on to Android.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// The result is null when the sub does not run or returns nothing, and that case also
			// counts as consumed.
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
    	if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
    		return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// The same result rule as key presses: null or true stops Android's own key-up handling.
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
		// Replaces the stored intent, so later getIntent calls see the newest launch data rather
		// than the one that first created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the activity pauses before afterFirstLayout has run; there is
        // then no B4A state to pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed first so that none remains attached to a window that is
		// going away.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (cobrocred) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (cobrocred) Pause event (activity is not paused). **");
        // Checked again because mostCurrent may have been cleared by a newer instance; the event
        // carries isFinishing, so the sub can tell a user close from a temporary pause.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An activity that is not finishing may come back, so a weak reference is kept; onDestroy
        // clears it.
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
        // Skips the posted resume during first creation, because afterFirstLayout raises
        // activity_resume itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume later, but only if the activity it was created for is still
     * mostCurrent; the weak reference keeps a finished activity from being held by the queued
     * message.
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
            BA.LogInfo("** Activity (cobrocred) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
            
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime receives the result first, so a callback waiting for this request code runs
		// before the hook.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which runs _globals and allocates every view wrapper and array
		// for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Each permission is reported as its own activity_permissionresult event, with a flag that
        // is true when the grant code is 0, Android's PERMISSION_GRANTED; the event is raised
        // through the cross-thread path.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    /**
     * Calls initializeProcessGlobals on the package's main class by reflection; any failure, such
     * as a missing class or method, is rethrown unchecked and stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Per-row selection flags, parallel to _tick, _fech, _hora and _impo; index i is row i of the
 * credit list and of _panel0's children.
 */
public static boolean[] _ahor;
/**
 * Change owed, computed by _calcambio as the cash handed over minus _ntot, or 0 when the cash does
 * not exceed the total.
 */
public static double _cambio;
/**
 * Client codes in the same order as the spinner items; _sql1_querycomplete fills both in one loop,
 * so spinner position p maps to _codcli[p].
 */
public static long[] _codcli;
/**
 * The client whose pending credits are listed; it goes into the WHERE clause of _leelista and of
 * each UPDATE in _actualizacion.
 */
public static long _codcliente;
/**
 * The Clave of the card tapped in the card list, with _nomsel holding its description; both stay
 * at their initial values until a card is tapped.
 */
public static long _codsel;
public static String[] _fech;
public static String[] _hora;
public static double[] _impo;
/**
 * The original caption of _label5, saved during activity_create so that _acobrar can restore it
 * after _btntarjeta_click changes it to "PROPINA:".
 */
public static String _lbl5txt = "";
/**
 * The row index that the update chain is working on; it starts at 0 and grows by one for each row
 * handled, until a blank ticket or index 500 ends the chain.
 */
public static int _mov;
public static String _nomsel = "";
/**
 * The value written to the Cobrado column of each collected row: 1 for cash, 3 when the card path
 * opens, and 3 + Clave - 1 once a card is tapped.
 */
public static int _nticcob;
/**
 * The sum of the selected rows' amounts, set by _calcula and compared with the cash handed over in
 * _calcambio.
 */
public static double _ntot;
/**
 * The index of the highlighted row in the card list, or -1 for none; _globals starts it at 0.
 */
public static int _selectedrow;
/**
 * Card codes and descriptions by list index, capped at 100 entries; a code of 0 marks the end for
 * _tarjescrollview.
 */
public static long[] _tacodigo;
public static String[] _tanombre;
public static String[] _tick;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblbusc = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbusc = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncaja = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btntarjeta = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcobro = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlimpo = null;
public anywheresoftware.b4a.objects.PanelWrapper _espera = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _cab = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _tota = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _pie = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvtarje = null;
/**
 * A custom spinner holding the client names; it is hidden by default and shown in place of _edi
 * when _edi is long-clicked.
 */
public tienda5.ast.slspinner _spicli = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edi = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtentrega = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltotal = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcambio = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ve = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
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
 * Opens the payment overlay. It refreshes the totals, shows the amount to collect and clears the
 * cash and change fields, and it restores the cash layout in case the card path had changed it.
 * Only _menu_click calls it, and only when at least one row is selected.
 */
public static String  _acobrar() throws Exception{
_calcula();
// Copies the text of _pie[3], just written by _calcula, rather than reformatting _ntot, so the
// overlay shows exactly the footer's "to collect" figure.
mostCurrent._lbltotal.setText(BA.ObjectToCharSequence(mostCurrent._pie[(int) (3)].getText()));
mostCurrent._txtentrega.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblcambio.setText(BA.ObjectToCharSequence(""));
// The amount panel ends 3% of the screen height below the change line, and it sits directly on top
// of _pnlcobro, so the two look like one box.
mostCurrent._pnlimpo.setHeight((int) (mostCurrent._lblcambio.getTop()+mostCurrent._lblcambio.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA)));
mostCurrent._pnlimpo.setTop((int) (mostCurrent._pnlcobro.getTop()-mostCurrent._pnlimpo.getHeight()));
// Undoes the "PROPINA:" caption and the shortened panel that a previous card attempt may have
// left.
mostCurrent._label5.setText(BA.ObjectToCharSequence(_lbl5txt));
mostCurrent._pnlcobro.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvtarje.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblbusc.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnbusc.setVisible(anywheresoftware.b4a.keywords.Common.False);
// _espera is the translucent full-screen layer that carries these panels; bringing it to the front
// lets it catch touches above the list.
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Builds the whole screen. It sets up the gradients, loads the CobroCred layout, adds the toolbar
 * and three menu items, and creates the list header and footer and the client spinner. It then
 * sizes the payment overlay by screen percentages and finally starts the client query.
 */
public static String  _activity_create(boolean _firststime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = null;
_xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// _ve (a gradient from the main accent colour to dark grey) marks selected rows, _tr (fully
// transparent) marks unselected ones, and _ne colours headers; _listaview_click and
// _tarjeview_click tell selection apart by comparing backgrounds with these objects.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{(int) (0),(int) (0)});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
// The code below positions views such as _pnlimpo, _pnlcobro, _espera and the two buttons without
// initializing them in this file, so they come from this layout.
mostCurrent._activity.LoadLayout("CobroCred",mostCurrent.activityBA);
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Cobro"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(mostCurrent._toolbar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de créditos"));
_bd = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
// All three items share the event name "Menu"; _menu_click tells them apart by their titles, so
// renaming a title here means changing the switch there too.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Cobrar"),"Menu",_bd.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bd = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",_bd.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bd = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bd.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
// _rellenapanel must run before the spinner setup and the overlay sizing, because it creates _edi,
// the list and the footer labels that later steps rely on.
_rellenapanel();
mostCurrent._spicli._initialize(mostCurrent.activityBA,getObject(),"SpiCli");
// The spinner sits at 56% across, at the top edge, 42% of the width wide and 9% of the height
// high, and starts hidden; _edi_longclick later moves it onto _edi's position.
mostCurrent._spicli._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spicli._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spicli._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spicli._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
// _espera covers the whole activity with the dark colour at alpha 150 and starts hidden and behind
// everything; _acobrar raises it.
mostCurrent._espera.setWidth(mostCurrent._activity.getWidth());
mostCurrent._espera.setHeight(mostCurrent._activity.getHeight());
mostCurrent._espera.setLeft((int) (0));
mostCurrent._espera.setTop((int) (0));
mostCurrent._espera.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._espera.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._espera.SendToBack();
// The amount panel is half the screen wide and centred horizontally. Its top centres it together
// with a _pnlcobro of height/5: with height 1000 and a panel of 300, the top is (1000 - (300 +
// 200)) / 2 = 250.
mostCurrent._pnlimpo.setWidth((int) (mostCurrent._activity.getWidth()/(double)2));
mostCurrent._pnlimpo.setTop((int) ((mostCurrent._activity.getHeight()-(mostCurrent._pnlimpo.getHeight()+mostCurrent._activity.getHeight()/(double)5))/(double)2));
mostCurrent._pnlimpo.setLeft((int) ((mostCurrent._activity.getWidth()-mostCurrent._pnlimpo.getWidth())/(double)2));
mostCurrent._pnlimpo.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (225),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._label4.setTop((int) (0));
mostCurrent._label4.setWidth(mostCurrent._pnlimpo.getWidth());
mostCurrent._label4.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._label4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label4.setBackground(mostCurrent._ne.getObject());
mostCurrent._label4.setText(BA.ObjectToCharSequence("Cobrar crédito"));
mostCurrent._label2.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA));
mostCurrent._label2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._label2.setTextSize((float) (1.5*mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._label2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbltotal.setTop(mostCurrent._label2.getTop());
mostCurrent._lbltotal.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._lbltotal.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._lbltotal.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbltotal.setTextSize((float) (1.5*mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._label5.setTop((int) (mostCurrent._label2.getTop()+mostCurrent._label2.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._label5.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA));
mostCurrent._label5.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._label5.setTextSize((float) (1.5*mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._label5.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// Read after the layout has set the caption; _acobrar writes it back each time the overlay opens.
_lbl5txt = mostCurrent._label5.getText();
mostCurrent._txtentrega.setTop(mostCurrent._label5.getTop());
mostCurrent._txtentrega.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._txtentrega.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._txtentrega.setTextSize((float) (1.5*mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._txtentrega.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label6.setTop((int) (mostCurrent._label5.getTop()+mostCurrent._label5.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._label6.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA));
mostCurrent._label6.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._label6.setTextSize((float) (1.5*mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._label6.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lblcambio.setTop(mostCurrent._label6.getTop());
mostCurrent._lblcambio.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._lblcambio.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._lblcambio.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lblcambio.setTextSize((float) (1.5*mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// The panel height now follows the final position of the change row, so the later steps that read
// this height get the real size.
mostCurrent._pnlimpo.setHeight((int) (mostCurrent._lblcambio.getTop()+mostCurrent._lblcambio.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA)));
mostCurrent._pnlcobro.setWidth(mostCurrent._pnlimpo.getWidth());
mostCurrent._pnlcobro.setHeight((int) (mostCurrent._activity.getHeight()/(double)5));
mostCurrent._pnlcobro.setTop((int) (mostCurrent._pnlimpo.getTop()+mostCurrent._pnlimpo.getHeight()));
mostCurrent._pnlcobro.setLeft(mostCurrent._pnlimpo.getLeft());
mostCurrent._pnlcobro.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (225),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
// Each button is half the panel width less 2% of the screen; the card button starts 3% after the
// cash button's width, which leaves gaps on both sides of the pair.
mostCurrent._btncaja.setWidth((int) (mostCurrent._pnlimpo.getWidth()/(double)2-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._btncaja.setHeight((int) (mostCurrent._pnlcobro.getHeight()/(double)2-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
mostCurrent._btncaja.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._btncaja.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._btncaja.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._btntarjeta.setWidth(mostCurrent._btncaja.getWidth());
mostCurrent._btntarjeta.setHeight(mostCurrent._btncaja.getHeight());
mostCurrent._btntarjeta.setLeft((int) (mostCurrent._btncaja.getWidth()+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA)));
mostCurrent._btntarjeta.setTop(mostCurrent._btncaja.getTop());
mostCurrent._btntarjeta.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._pnlcobro.setHeight((int) (mostCurrent._btncaja.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._lblbusc.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._lblbusc.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._lblbusc.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
// The search bar sits along the bottom 10% of the screen, with _btnbusc centred on it 1% lower;
// both are shown only together with the card list.
mostCurrent._lblbusc.setTop((int) (mostCurrent._activity.getHeight()-mostCurrent._lblbusc.getHeight()));
mostCurrent._lblbusc.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._btnbusc.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._btnbusc.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnbusc.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._btnbusc.setTop((int) (mostCurrent._lblbusc.getTop()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
// The card list is added inside _espera, so it appears and disappears with the overlay; its height
// is the screen minus the amount panel and the bottom bar.
mostCurrent._espera.AddView((android.view.View)(mostCurrent._scvtarje.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),mostCurrent._pnlimpo.getWidth(),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(mostCurrent._pnlimpo.getHeight()+mostCurrent._lblbusc.getHeight())));
mostCurrent._scvtarje.BringToFront();
mostCurrent._scvtarje.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblbusc.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnbusc.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ime1.Initialize("IME1");
// The client query is started last, when all views already exist, because its completion fills
// _spicli and may finish the activity.
_leelimites();
return "";
}
/**
 * Handles Back, also reached from the Finalizar menu. Back first closes the payment overlay if it
 * is open. Otherwise it leaves the screen, asking first when some rows are selected. Every path
 * hides the spinner list, and only Back does anything further.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _ahorar = false;
int _k = 0;
mostCurrent._spicli._oculta();
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// With the overlay visible, Back only closes it and returns true, so the list and the selections
// stay as they are.
if (mostCurrent._espera.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._espera.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._espera.SendToBack();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
_ahorar = anywheresoftware.b4a.keywords.Common.False;
{
final int step4 = 1;
final int limit4 = (int) (499);
// Scans all 500 flags for any selected row; a selection means a payment may be in progress, so
// leaving needs confirmation.
for (_k = (int) (0) ; (step4 > 0 && _k <= limit4) || (step4 < 0 && _k >= limit4); _k = ((int)(0 + _k + step4)) ) {
if (_ahor[_k]==anywheresoftware.b4a.keywords.Common.True) { 
_ahorar = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 }
}
}
;
if (_ahorar==anywheresoftware.b4a.keywords.Common.True) { 
// A positive answer finishes the activity and falls through to return false; a negative answer
// returns true, so Android does not finish the activity on its own.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar el cobro del crédito?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._activity.Finish();
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
// With nothing selected the activity finishes at once. Returning false for Back makes the key
// wrapper finish it as well.
mostCurrent._activity.Finish();
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * One step of the update chain for row _movi. A selected row with a ticket gets one UPDATE, and
 * its completion handler calls back here with the next index. An unselected row is skipped
 * straight away through _sumamov. A blank ticket or index 500 ends the chain and reloads the list.
 */
public static String  _actualizacion(int _movi) throws Exception{
String _cajero = "";
String _sqladd = "";
String _fec = "";
anywheresoftware.b4a.objects.collections.List _args = null;
// Rows are filled from index 0 without gaps, so the first blank ticket means the selected rows
// have all been handled.
if (_movi<500) { 
if ((_tick[_movi]).equals("") == false) { 
if (_ahor[_movi]==anywheresoftware.b4a.keywords.Common.True) { 
_cajero = mostCurrent._main._deviin;
_sqladd = "";
// The collection date uses the current date format; both callers set it to dd/MM/yyyy just before
// the chain starts.
_fec = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// Marks the row collected: the collected amount becomes the full Importe, the cashier and date are
// recorded, Estado becomes 'C' and Cobrado gets the payment code. Because _leelista asks only for
// Estado 'P', collected rows drop out of the next reload.
_sqladd = "ImpCobro = Importe";
_sqladd = _sqladd+",CajeroCobro = ?";
_sqladd = _sqladd+",FecCobro = ?";
_sqladd = _sqladd+",Estado = '"+"C"+"'";
_sqladd = _sqladd+", Cobrado = ?";
_sqladd = _sqladd+" Where NrTicket = ? and Cliente = ?";
// The parameters follow the question marks in order: cashier, date, payment code, ticket number
// and client.
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_cajero));
_args.Add((Object)(_fec));
_args.Add((Object)(BA.NumberToString(_nticcob)));
_args.Add((Object)(_tick[_movi]));
_args.Add((Object)(_codcliente));
// Task id 3 makes _sql1_nonquerycomplete advance _mov and call this method again, whether the
// update succeeded or not.
mostCurrent._main._taskid = (int) (3);
mostCurrent._main._sql1.AddNonQueryToBatch("UPDATE "+mostCurrent._main._gsnt+"Cr01 SET "+_sqladd,_args);
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
 }else {
// Skipping an unselected row calls this method again straight away, so a run of unselected rows
// nests one call deeper per row.
_sumamov();
 };
 }else {
_leelista();
 };
 }else {
_leelista();
 };
return "";
}
/**
 * Confirms a card payment: it shows the tapped card's code and name, with the payment code as the
 * title, then starts the update chain at row 0 with the date format the update needs.
 */
public static String  _btnbusc_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(BA.NumberToString(_codsel)+" "+_nomsel),BA.ObjectToCharSequence(_nticcob),mostCurrent.activityBA);
_mov = (int) (0);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_actualizacion(_mov);
return "";
}
/**
 * Confirms a cash payment. It computes the change from the cash entered and shows it in a large
 * dialog when it is not zero. It then sets payment code 1 and starts the update chain at row 0.
 */
public static String  _btncaja_click() throws Exception{
_calcambio();
if (_cambio!=0) { 
_dicambio("\n CAMBIO: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_cambio,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+"\n");
 };
// cash payment
_nticcob = (int) (1);
_mov = (int) (0);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_actualizacion(_mov);
return "";
}
/**
 * Switches the overlay to card mode. The amount panel moves to the top and is cut just above the
 * change row, the cash field becomes a tip field and the cash/card buttons are hidden. The card
 * table is then queried, and its result shows the card list below the panel.
 */
public static String  _btntarjeta_click() throws Exception{
mostCurrent._pnlimpo.setTop((int) (0));
// Cutting the height at _label6's top hides the change line and its label, which card payments do
// not use.
mostCurrent._pnlimpo.setHeight(mostCurrent._label6.getTop());
mostCurrent._label5.setText(BA.ObjectToCharSequence("PROPINA:"));
mostCurrent._txtentrega.setText(BA.ObjectToCharSequence(""));
mostCurrent._pnlcobro.setVisible(anywheresoftware.b4a.keywords.Common.False);
// card payment
_nticcob = (int) (3);
_leetarjetas();
return "";
}
/**
 * Computes the change from the cash typed in. For example, cash of 50 on a total of 37.25 gives
 * 12.75, shown as "12.75 "; cash that is empty, equal to or below the total gives 0.00.
 */
public static String  _calcambio() throws Exception{
if (s._val(mostCurrent.activityBA,mostCurrent._txtentrega.getText())>_ntot) { 
_cambio = s._val(mostCurrent.activityBA,mostCurrent._txtentrega.getText())-_ntot;
 }else {
_cambio = 0;
 };
mostCurrent._lblcambio.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_cambio,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+" "));
return "";
}
/**
 * Splits the loaded rows into the selected total (to collect) and the unselected total (still
 * pending), writes them to _pie[3] and _pie[1], and stores the selected total in _ntot. For
 * amounts 10, 20.5 and 5 with only the second selected, it shows 15.00 pending and 20.50 to
 * collect.
 */
public static String  _calcula() throws Exception{
double _ap = 0;
double _pe = 0;
int _i = 0;
_ap = 0;
_pe = 0;
{
final int step4 = 1;
final int limit4 = (int) (499);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
if ((_tick[_i]).equals("") == false) { 
if (_ahor[_i]==anywheresoftware.b4a.keywords.Common.True) { 
// Each amount goes through a number-to-string-to-number round trip with s._val before it is added.
_ap = _ap+s._val(mostCurrent.activityBA,BA.NumberToString(_impo[_i]));
 }else {
_pe = _pe+s._val(mostCurrent.activityBA,BA.NumberToString(_impo[_i]));
 };
 };
 }
};
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_pe,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._pie[(int) (3)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_ap,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_ntot = _ap;
return "";
}
/**
 * Removes every child of the scroll view's inner panel, counting down from the last index so that
 * each removal leaves the lower indices in place.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sv) throws Exception{
int _i = 0;
{
final int step1 = -1;
final int limit1 = (int) (0);
for (_i = (int) (_sv.getPanel().getNumberOfViews()-1) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
_sv.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * Shows a message in a custom dialog with an icon from the assets. The {R}, {T} and {Cyan} tokens
 * are pairs of span markers that RelativeSize2, Style2 and Color2 turn into double size, bold and
 * the accent colour.
 */
public static String  _dicambio(String _mensaje) throws Exception{
anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _jrs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.specci48.spdialogs.MyCustomActivities.Msgbox3 _myrbm = null;
_jrs = new anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_myrbm = new anywheresoftware.b4a.specci48.spdialogs.MyCustomActivities.Msgbox3();
_bmp.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ic_local_atm_white_24dp.png");
_jrs.Initialize(BA.ObjectToCharSequence("{R}{T}{Cyan}"+_mensaje+"{Cyan}{T}{R}\n\n"));
_jrs.Color2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),"{Cyan}");
_jrs.RelativeSize2((float) (2),"{R}");
_jrs.Style2(_jrs.STYLE_BOLD,"{T}");
_myrbm.Show(BA.ObjectToCharSequence(_jrs.getObject()),BA.ObjectToCharSequence(" "),mostCurrent._main._ximes[(int) (1)],"","",_bmp.getObject(),mostCurrent.activityBA);
return "";
}
/**
 * Searches the client names for the first one that contains the typed text, ignoring case. A match
 * selects that client and loads their credits; no match clears the list and asks for another name.
 * With empty text, indexOf returns 0 for every name, so the first client is picked.
 */
public static String  _edi_enterpressed() throws Exception{
int _i = 0;
String _lin = "";
int _ind = -1;
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._spicli._getsize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_lin = mostCurrent._spicli._getitem(_i);
if (_lin.toUpperCase().indexOf(mostCurrent._edi.getText().toUpperCase())!=-1) { 
_ind = _i;
if (true) break;};
 }
};
if (_ind==-1) { 
_clearscrollview(mostCurrent._scvlista);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._edi.getText()+" no encontrado en la tabla de clientes"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._edi.setText(BA.ObjectToCharSequence(""));
mostCurrent._edi.RequestFocus();
 }else {
mostCurrent._edi.setText(BA.ObjectToCharSequence(_lin));
mostCurrent._spicli._setselectedindex(_ind);
// The spinner index doubles as the index into _codcli, because both were filled in the same order.
_codcliente = _codcli[_ind];
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_leelista();
 };
return "";
}
/**
 * Swaps the text field for the spinner at the same position and opens its list, so the client can
 * be picked from the full list instead of typed.
 */
public static String  _edi_longclick() throws Exception{
mostCurrent._edi.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spicli._setleft(mostCurrent._edi.getLeft());
mostCurrent._spicli._settop(mostCurrent._edi.getTop());
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spicli._togglelist();
mostCurrent._spicli._requestfocus();
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * Runs one non-query as a batch with no parameters and records the task id first, so
 * _sql1_nonquerycomplete knows which request finished. The id lives in one shared field, so the
 * handler sees whichever id was set last.
 */
public static String  _executeremotenonquery(String _query,int _taskid) throws Exception{
mostCurrent._main._taskid = _taskid;
mostCurrent._main._sql1.AddNonQueryToBatch(_query,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Starts an asynchronous query whose result arrives in _sql1_querycomplete; the task id written
 * beforehand picks the branch there: 1 = credits, 2 = clients, 3 = cards.
 */
public static String  _executeremotequery(String _query,int _taskid) throws Exception{
mostCurrent._main._taskid = _taskid;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Returns the row panel at index _ii of the credit list; this matches a row index because
 * _listascrollview adds one panel per row, in order from 0, into a panel it has just emptied.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _ii) throws Exception{
if (true) return (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._panel0.GetView(_ii).getObject()));
return null;
}
/**
 * The same lookup for the card list; panel index and card index match because _tarjescrollview
 * adds cards from 0 and stops at the first code of 0.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getviewta(int _ii) throws Exception{
if (true) return (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._panel2.GetView(_ii).getObject()));
return null;
}
/**
 * Runs once per creation through the globals event. It allocates every wrapper and resets all
 * screen state. The row arrays hold 500 entries, the client codes 1000 and the card tables 100;
 * these sizes set the limits checked in _sql1_querycomplete and in every 0..499 loop.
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
mostCurrent._tota = new anywheresoftware.b4a.objects.LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._tota.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._tota[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._pie = new anywheresoftware.b4a.objects.LabelWrapper[(int) (4)];
{
int d0 = mostCurrent._pie.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pie[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
// Tickets, dates and times start as empty strings rather than null, because the loops test them
// with equals("") and a blank ticket marks the end of the rows.
_tick = new String[(int) (500)];
java.util.Arrays.fill(_tick,"");
_fech = new String[(int) (500)];
java.util.Arrays.fill(_fech,"");
_hora = new String[(int) (500)];
java.util.Arrays.fill(_hora,"");
_impo = new double[(int) (500)];
_ahor = new boolean[(int) (500)];
mostCurrent._spicli = new tienda5.ast.slspinner();
_codcliente = 0L;
_codcli = new long[(int) (1000)];
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._edi = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._espera = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlimpo = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltotal = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtentrega = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblcambio = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlcobro = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btncaja = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btntarjeta = new anywheresoftware.b4a.objects.ButtonWrapper();
_tacodigo = new long[(int) (100)];
_tanombre = new String[(int) (100)];
java.util.Arrays.fill(_tanombre,"");
_codsel = 0L;
_nomsel = "";
_ntot = 0;
_cambio = 0;
mostCurrent._scvtarje = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_selectedrow = (int) (0);
mostCurrent._lblbusc = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnbusc = new anywheresoftware.b4a.objects.ButtonWrapper();
_nticcob = (int) (0);
_mov = (int) (0);
mostCurrent._tr = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ve = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ime1 = new anywheresoftware.b4a.objects.IME();
return "";
}
/**
 * Prints the loaded credit rows, selected or not, in four columns under a header, then opens the
 * Imprimir activity. The start columns 1, 12, 24 and 30 match the header: "Documento" plus two
 * spaces ends at 11, "Fecha" plus seven spaces ends at 23, and "Hora" plus two spaces ends at 29.
 */
public static String  _imprimo() throws Exception{
int _i = 0;
// Builds a file name from "Credito", main._tmp padded to three digits, the current date and time
// as a number and a random two-digit number, followed by ".Imp".
mostCurrent._main._xpedido[(int) (1)] = "Credito"+anywheresoftware.b4a.keywords.Common.NumberFormat(s._val(mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
// Slot 1 of the print settings takes the invoice printer's values for printer, port, vendor,
// product and address before the output is opened.
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._main._xaddres[(int) (1)] = mostCurrent._main._addfac[(int) (1)];
im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"---------- ----------- ----- -----------",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"Documento  Fecha       Hora  Importe    ",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"---------- ----------- ----- -----------",anywheresoftware.b4a.keywords.Common.True);
{
final int step6 = 1;
final int limit6 = (int) (499);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
if ((_tick[_i]).equals("") == false) { 
// Each field is padded with spaces and then cut to its width (10, 11 and 5 characters), and the
// amount is right-aligned in 11 characters, so every line stays in step with the header.
im._print(mostCurrent.activityBA,(int) (1),s._left(mostCurrent.activityBA,_tick[_i]+s._space(mostCurrent.activityBA,10),(long) (10)),anywheresoftware.b4a.keywords.Common.False);
im._print(mostCurrent.activityBA,(int) (12),s._left(mostCurrent.activityBA,_fech[_i]+s._space(mostCurrent.activityBA,11),(long) (11)),anywheresoftware.b4a.keywords.Common.False);
im._print(mostCurrent.activityBA,(int) (24),s._left(mostCurrent.activityBA,_hora[_i]+s._space(mostCurrent.activityBA,5),(long) (5)),anywheresoftware.b4a.keywords.Common.False);
im._print(mostCurrent.activityBA,(int) (30),s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,11)+anywheresoftware.b4a.keywords.Common.NumberFormat2(_impo[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (11)),anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
// Cleared before Imprimir starts; that flag is owned by main and not read here.
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Imprimir");
return "";
}
/**
 * Asks for all client names and codes ordered by name, as task 2; the result fills the spinner and
 * _codcli.
 */
public static String  _leelimites() throws Exception{
_executeremotequery("SELECT Nombre,Cliente FROM "+mostCurrent._main._gsnt+"Cl01 Order by Nombre",(int) (2));
return "";
}
/**
 * Reloads the current client's pending credits. It closes the overlay and clears all 500 rows and
 * their selections, then queries the rows with Estado 'P' ordered by ticket, as task 1. Both a
 * newly picked client and the end of the update chain lead here.
 */
public static String  _leelista() throws Exception{
int _i = 0;
String _cla1 = "";
mostCurrent._espera.SendToBack();
mostCurrent._espera.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
{
final int step3 = 1;
final int limit3 = (int) (499);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_tick[_i] = "";
_fech[_i] = "";
_hora[_i] = "";
_impo[_i] = 0;
_ahor[_i] = anywheresoftware.b4a.keywords.Common.False;
 }
};
// The client code is joined into the SQL text as a number, not passed as a parameter.
_cla1 = "";
_cla1 = " Where Cliente = ";
_cla1 = _cla1+BA.NumberToString(_codcliente);
_cla1 = _cla1+" and Estado = "+"'P'"+" ";
_executeremotequery("SELECT "+"NrTicket,Cliente,Fecha,Hora,Importe,FecCobro,ImpCobro,Estado,Cobrado,Ahora,CajeroCobro From "+mostCurrent._main._gsnt+"Cr01 "+_cla1+" Order by nrTicket",(int) (1));
return "";
}
/**
 * Clears the 100 card slots, so that stale codes cannot stop or extend the list, and asks for
 * every card's code and description as task 3.
 */
public static String  _leetarjetas() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (99);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
_tacodigo[_i] = 0L;
_tanombre[_i] = "";
 }
};
_executeremotequery("SELECT Clave,Descripcion FROM "+mostCurrent._main._gsnt+"Ta01 Order by Clave",(int) (3));
return "";
}
/**
 * Builds one row in the credit list for each loaded ticket, stopping at the first blank one. Each
 * row is a tagged panel holding ticket, long-form date, time and amount labels. The method also
 * writes the total of all rows to the pending footer and resets the to-collect footer to 0.00.
 */
public static String  _listascrollview() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pn1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl3 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl4 = null;
String _fec = "";
long _tf = 0L;
double _supencio = 0;
int _i = 0;
int _toppan = 0;
int _txsize = 0;
int _alt = 0;
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
_clearscrollview(mostCurrent._scvlista);
_txsize = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// The row height is main._siphy times 5 dip, and each following row starts 1 dip below the
// previous one.
_alt = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_toppan = (int) (0);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
{
final int step21 = 1;
final int limit21 = (int) (499);
for (_i = (int) (0) ; (step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21); _i = ((int)(0 + _i + step21)) ) {
if ((_tick[_i]).equals("")) { 
if (true) break;};
_pn1 = new anywheresoftware.b4a.objects.PanelWrapper();
// The panel and all four labels use the event name ListaView and carry the row index as their tag,
// so a tap anywhere on a row reaches _listaview_click with that index.
_pn1.Initialize(mostCurrent.activityBA,"ListaView");
_pn1.setTag((Object)(_i));
_pn1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_pn1.getObject()),(int) (0),_toppan,mostCurrent._scvlista.getWidth(),_alt);
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl3 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl4 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl1.Initialize(mostCurrent.activityBA,"ListaView");
_lbl1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl1.setTextSize((float) (_txsize));
_lbl1.setTag((Object)(_i));
_lbl1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lbl1.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lbl2.Initialize(mostCurrent.activityBA,"ListaView");
_lbl2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl2.setTextSize((float) (_txsize));
_lbl2.setTag((Object)(_i));
_lbl2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lbl2.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lbl3.Initialize(mostCurrent.activityBA,"ListaView");
_lbl3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl3.setTextSize((float) (_txsize));
_lbl3.setTag((Object)(_i));
_lbl3.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lbl3.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_lbl4.Initialize(mostCurrent.activityBA,"ListaView");
_lbl4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
_lbl4.setTextSize((float) (_txsize));
_lbl4.setTag((Object)(_i));
_lbl4.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl4.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_lbl1.setText(BA.ObjectToCharSequence(((_tick[_i]))));
_fec = _fech[_i];
// stored dates are parsed as dd/MM/yyyy and shown with the long format
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_tf = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fec);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
_lbl2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_tf)));
_lbl3.setText(BA.ObjectToCharSequence(_hora[_i]));
// Every row counts toward the pending total here, because the loaded list starts with no
// selections; later taps recompute both footers in _calcula.
_lbl4.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_impo[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_supencio = _supencio+_impo[_i];
_pn1.AddView((android.view.View)(_lbl1.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_alt);
_pn1.AddView((android.view.View)(_lbl2.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_alt);
_pn1.AddView((android.view.View)(_lbl3.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (59),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_alt);
_pn1.AddView((android.view.View)(_lbl4.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (73),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_alt);
_toppan = (int) (_toppan+_alt+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }
};
// Restores the short format that the rest of the screen uses, because the loop left the long
// display format in place.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_supencio,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._pie[(int) (3)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(0,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
// One spare row of height is added at the end, so the last row can scroll fully into view.
_toppan = (int) (_toppan+_alt+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_toppan);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.BringToFront();
// Scrolls to the end of the list, leaving the highest ticket numbers in view.
mostCurrent._scvlista.FullScroll(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Toggles the tapped row's selection and recomputes the totals; the sender can be the panel or any
 * of its labels, and the row panel is found from the shared tag.
 */
public static String  _listaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _vi = null;
int _itag = 0;
_vi = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_itag = 0;
_vi.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_itag = (int)(BA.ObjectToNumber(_vi.getTag()));
// toggles the row between selected (ve) and not selected (tr)
if (_getview(_itag).getBackground().equals((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()))) { 
_getview(_itag).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
_ahor[_itag] = anywheresoftware.b4a.keywords.Common.False;
 }else {
_getview(_itag).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_ahor[_itag] = anywheresoftware.b4a.keywords.Common.True;
 };
_calcula();
return "";
}
/**
 * Handles the three menu items by title. Cobrar opens the payment overlay only if some row is
 * selected. Imprimir asks before printing the client's pending credits. Finalizar goes through the
 * same path as the Back key.
 */
public static String  _menu_click() throws Exception{
int _answer = 0;
int _i = 0;
boolean _ahorar = false;
mostCurrent._spicli._oculta();
_answer = 0;
_i = 0;
// Sender is the item title, and the switch index is 0 for Cobrar, 1 for Imprimir and 2 for
// Finalizar.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Cobrar","Imprimir","Finalizar")) {
case 0: {
_ahorar = anywheresoftware.b4a.keywords.Common.False;
{
final int step5 = 1;
final int limit5 = (int) (499);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
if (_ahor[_i]==anywheresoftware.b4a.keywords.Common.True) { 
_ahorar = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 };
 }
};
if (_ahorar==anywheresoftware.b4a.keywords.Common.True) { 
_acobrar();
 };
 break; }
case 1: {
// The question includes the client's name as shown in the text field, trimmed and lowercased.
_answer = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir los créditos pendientes de "+mostCurrent._edi.getText().trim().toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_answer==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();};
 break; }
case 2: {
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Creates the parts of the screen built in code. It adds the client label and text field at the
 * top and a title bar with four column headers 10% of the height lower. Two footer bars hold the
 * pending and to-collect totals, and the list fills the space between. It also sets the shared
 * date and time formats.
 */
public static String  _rellenapanel() throws Exception{
int _top = 0;
int _size = 0;
int _i = 0;
// The client row starts 2% down the screen and the header row 10% below it, so the headers sit at
// 12% of the height.
_top = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA);
mostCurrent._lbl.Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
mostCurrent._lbl.setText(BA.ObjectToCharSequence("Cliente:"));
mostCurrent._edi.Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._edi.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
mostCurrent._edi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (23),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._edi.setInputType(mostCurrent._edi.INPUT_TYPE_TEXT);
mostCurrent._edi.setHint("cliente");
mostCurrent._edi.setVisible(anywheresoftware.b4a.keywords.Common.True);
_size = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA);
_top = (int) (_top+_size*1);
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setBackground(mostCurrent._ne.getObject());
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
{
final int step12 = 1;
final int limit12 = (int) (3);
for (_i = (int) (0) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12)) ) {
mostCurrent._cab[_i].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._cab[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cab[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._cab[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// The first column header is left in vertical-only gravity and the others are right-aligned,
// matching the row labels under them.
if (_i!=0) { 
mostCurrent._cab[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 }else {
mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
 };
 }
};
mostCurrent._cab[(int) (0)].setText(BA.ObjectToCharSequence("Documento"));
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Fecha"));
mostCurrent._cab[(int) (2)].setText(BA.ObjectToCharSequence("Hora"));
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Importe"));
{
final int step29 = 1;
final int limit29 = (int) (1);
for (_i = (int) (0) ; (step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29); _i = ((int)(0 + _i + step29)) ) {
mostCurrent._tota[_i].Initialize(mostCurrent.activityBA,"tota");
mostCurrent._tota[_i].setBackground(mostCurrent._ne.getObject());
mostCurrent._tota[_i].setText(BA.ObjectToCharSequence(""));
 }
};
{
final int step34 = 1;
final int limit34 = (int) (3);
for (_i = (int) (0) ; (step34 > 0 && _i <= limit34) || (step34 < 0 && _i >= limit34); _i = ((int)(0 + _i + step34)) ) {
mostCurrent._pie[_i].Initialize(mostCurrent.activityBA,"pie");
mostCurrent._pie[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._pie[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._pie[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._pie[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._pie[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 }
};
mostCurrent._pie[(int) (0)].setText(BA.ObjectToCharSequence("PENDIENTE:"));
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._pie[(int) (2)].setText(BA.ObjectToCharSequence("COBRAR:"));
mostCurrent._pie[(int) (3)].setText(BA.ObjectToCharSequence(""));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),(int) (0),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// The two footer bars occupy the last 16% of the screen in two 8% bands: pending on top, to
// collect below.
_top = (int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (16),mostCurrent.activityBA));
_size = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tota[(int) (0)].getObject()),(int) (0),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_size);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (53),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (78),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_top = (int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tota[(int) (1)].getObject()),(int) (0),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_size);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (53),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (78),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step56 = 1;
final int limit56 = (int) (3);
for (_i = (int) (0) ; (step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56); _i = ((int)(0 + _i + step56)) ) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cab[_i].BringToFront();
 }
};
{
final int step58 = 1;
final int limit58 = (int) (1);
for (_i = (int) (0) ; (step58 > 0 && _i <= limit58) || (step58 < 0 && _i >= limit58); _i = ((int)(0 + _i + step58)) ) {
mostCurrent._tota[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
 }
};
{
final int step60 = 1;
final int limit60 = (int) (3);
for (_i = (int) (0) ; (step60 > 0 && _i <= limit60) || (step60 < 0 && _i >= limit60); _i = ((int)(0 + _i + step60)) ) {
mostCurrent._pie[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pie[_i].BringToFront();
 }
};
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._pie[(int) (3)].setText(BA.ObjectToCharSequence(""));
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list spans 90% of the width and runs from the bottom of the title bar down to the top of the
// footer bars.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-(mostCurrent._titu.getTop()+mostCurrent._titu.getHeight())-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (16),mostCurrent.activityBA)));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The card list is initialized here but placed later, when _activity_create adds it to _espera.
mostCurrent._scvtarje.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvtarje.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// dd/MM/yyyy is the format that stored dates are parsed with; both the list code and the update
// chain rely on it being in place.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("hh:mm a");
return "";
}
/**
 * Selects a client from the spinner list. Position -1 and an item whose trimmed text is "0" are
 * ignored; any other item fills the text field, sets _codcliente and loads that client's credits.
 */
public static String  _spicli_itemclick(int _position,Object _value) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_position>-1 && (mostCurrent._spicli._getitem(_position).trim()).equals(BA.NumberToString(0)) == false) { 
mostCurrent._edi.setText(BA.ObjectToCharSequence(mostCurrent._spicli._getitem(_position)));
_codcliente = _codcli[_position];
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi.setVisible(anywheresoftware.b4a.keywords.Common.True);
_leelista();
 };
return "";
}
/**
 * Handles the end of a batch update. For task 3, the update chain, it moves on to the next row
 * whether or not the update worked. Any other task id shows an error on failure and then reloads
 * the list, and on success it only reloads.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
// switchObjectToInt maps task id 1, 2 or 3 to index 0, 1 or 2, so case 2 here means task 3.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,3)) {
case 0: case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando la actualización del credito"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_leelista();
 break; }
case 2: {
_mov = (int) (_mov+1);
_actualizacion(_mov);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,3)) {
case 0: case 1: {
_leelista();
 break; }
case 2: {
// next selected credit
_mov = (int) (_mov+1);
_actualizacion(_mov);
 break; }
}
;
 };
return "";
}
/**
 * Fills the screen from a finished query, branching on main._taskid. Task 1 loads up to 500 credit
 * rows and draws the list. Task 2 fills the spinner and _codcli with up to 1000 clients, and task
 * 3 loads up to 100 cards and shows the card list. A failed query goes to _sql1_responseerror.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1) throws Exception{
int _j = 0;
int _r = 0;
// main.taskid: 1 = pending credits, 2 = clients, 3 = cards
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
_r = _cursor1.getRowCount();
// An empty result clears the credit or card list. For task 2 it shows a message and closes the
// screen, because nothing can be collected without clients.
if (_r<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,3)) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
 break; }
case 1: {
mostCurrent._spicli._clear();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No se encontran clientes en la BD"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 break; }
case 2: {
_clearscrollview(mostCurrent._scvtarje);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,3)) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
{
final int step8 = 1;
final int limit8 = (int) (_cursor1.getRowCount()-1);
for (_j = (int) (0) ; (step8 > 0 && _j <= limit8) || (step8 < 0 && _j >= limit8); _j = ((int)(0 + _j + step8)) ) {
// Rows past index 499 are dropped, because the arrays that hold them have 500 slots.
if (_j>499) { 
if (true) break;};
_cursor1.setPosition(_j);
_tick[_j] = _cursor1.GetString("NrTicket");
_fech[_j] = _cursor1.GetString("Fecha");
_hora[_j] = _cursor1.GetString("Hora");
// The amount is read as a double and passed through s._val on its string form before being stored.
_impo[_j] = s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetDouble("Importe")));
 }
};
_listascrollview();
 break; }
case 1: {
mostCurrent._spicli._clear();
{
final int step17 = 1;
final int limit17 = (int) (_cursor1.getRowCount()-1);
for (_j = (int) (0) ; (step17 > 0 && _j <= limit17) || (step17 < 0 && _j >= limit17); _j = ((int)(0 + _j + step17)) ) {
_cursor1.setPosition(_j);
// For clients the limit is checked after moving the cursor, and rows past index 999 are dropped to
// fit _codcli.
if (_j>999) { 
if (true) break;};
mostCurrent._spicli._add(_cursor1.GetString("Nombre"));
_codcli[_j] = _cursor1.GetLong("Cliente");
 }
};
 break; }
case 2: {
_clearscrollview(mostCurrent._scvtarje);
{
final int step26 = 1;
final int limit26 = (int) (_cursor1.getRowCount()-1);
for (_j = (int) (0) ; (step26 > 0 && _j <= limit26) || (step26 < 0 && _j >= limit26); _j = ((int)(0 + _j + step26)) ) {
if (_j>99) { 
if (true) break;};
_cursor1.setPosition(_j);
_tacodigo[_j] = _cursor1.GetInt("Clave");
// A null description leaves the slot's empty string from _leetarjetas in place, so the card still
// gets a row, just without text.
if (_cursor1.GetString("Descripcion")!= null) { 
_tanombre[_j] = _cursor1.GetString("Descripcion");
 };
 }
};
_cursor1.Close();
_tarjescrollview();
 break; }
}
;
 };
 }else {
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 };
return "";
}
/**
 * Shows a query error and closes the screen. When the message contains "no such table:", it names
 * the table, taken as 8 characters starting 16 positions after the phrase, together with main's
 * program name; any other error is shown whole.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _i = 0;
String _tabla = "";
_i = s._at(mostCurrent.activityBA,_error,"no such table:");
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_i>0) { 
_tabla = s._mid(mostCurrent.activityBA,_error,(int) (_i+16),(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla+", "+mostCurrent._main._nprogram+", no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Skips to the next row of the update chain without issuing an update.
 */
public static String  _sumamov() throws Exception{
_mov = (int) (_mov+1);
_actualizacion(_mov);
return "";
}
/**
 * Builds one row per loaded card until the first code of 0. Rows are tagged with the card index
 * and use the TarjeView event. The method then places the list below the amount panel, highlights
 * _selectedrow, shows the search bar and gives focus to the tip field.
 */
public static String  _tarjescrollview() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pn1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
int _top = 0;
int _ii = 0;
long _ta = 0L;
String _ca = "";
int _dp = 0;
int _i = 0;
int _imarg = 0;
_clearscrollview(mostCurrent._scvtarje);
mostCurrent._panel2 = mostCurrent._scvtarje.getPanel();
mostCurrent._panel2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Each card row is the activity height divided by main._fzglo; for example, a height of 1600 with
// _fzglo 16 gives 100-pixel rows.
_dp = (int) (mostCurrent._activity.getHeight()/(double)mostCurrent._main._fzglo);
_top = (int) (0);
_imarg = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA);
{
final int step15 = 1;
final int limit15 = (int) (99);
for (_i = (int) (0) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15)) ) {
_ii = _i;
_ta = _tacodigo[_ii];
_ca = _tanombre[_ii];
anywheresoftware.b4a.keywords.Common.LogImpl("739518235",BA.NumberToString(_ta)+" "+_ca,(int) (0));
// an empty code marks the end of the loaded cards
if (_ta==0) { 
if (true) break;};
_pn1 = new anywheresoftware.b4a.objects.PanelWrapper();
_pn1.Initialize(mostCurrent.activityBA,"TarjeView");
_pn1.setTag((Object)(_ii));
_pn1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel2.AddView((android.view.View)(_pn1.getObject()),(int) (0),_top,mostCurrent._scvtarje.getWidth(),_dp);
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl1.Initialize(mostCurrent.activityBA,"TarjeView");
_lbl1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lbl1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl1.setTag((Object)(_ii));
_lbl1.setText(BA.ObjectToCharSequence(_ca));
_lbl1.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
_lbl1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_pn1.AddView((android.view.View)(_lbl1.getObject()),_imarg,(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),_dp);
_top = (int) (_top+_dp+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }
};
_top = (int) (_top+_dp+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel2.setHeight(_top);
// _selectedrow starts at 0 in _globals, so when the list first appears its first card is
// highlighted, while _codsel and _nomsel stay unset until a card is tapped.
if (_selectedrow>-1) { 
_getviewta(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));};
mostCurrent._scvtarje.setTop((int) (mostCurrent._pnlimpo.getTop()+mostCurrent._pnlimpo.getHeight()));
// The list fills the space from the panel's bottom down to the top of the search bar, both
// measured inside _espera.
mostCurrent._scvtarje.setHeight((int) (mostCurrent._espera.getHeight()-mostCurrent._lblbusc.getHeight()-mostCurrent._scvtarje.getTop()));
mostCurrent._scvtarje.setLeft(mostCurrent._pnlimpo.getLeft());
mostCurrent._scvtarje.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblbusc.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnbusc.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvtarje.BringToFront();
mostCurrent._txtentrega.RequestFocus();
return "";
}
/**
 * Marks a tapped card as the chosen one. It clears the old highlight, stores the card's code and
 * name, highlights the new row and sets the payment code to 3 + Clave - 1; a card with Clave 2
 * gives payment code 4.
 */
public static String  _tarjeview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _vi = null;
int _ii = 0;
_vi = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_ii = 0;
_vi.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_ii = (int)(BA.ObjectToNumber(_vi.getTag()));
if (_selectedrow>-1) { 
_getviewta(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
_selectedrow = _ii;
_codsel = _tacodigo[_ii];
_nomsel = _tanombre[_ii];
_getviewta(_ii).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_nticcob = (int) (3+_codsel-1);
return "";
}
/**
 * Enter in the cash or tip field hides the keyboard and recomputes the change shown in the
 * overlay.
 */
public static String  _txtentrega_enterpressed() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_calcambio();
return "";
}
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
