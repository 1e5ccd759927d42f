/*
 * Shows the appointments stored in table Ci01 (named with main._gsnt in front) for one day, and
 * lets the user add, edit, delete and print them. The Activity code at the top builds the BA
 * runtime objects and waits for the first layout. It then forwards lifecycle, menu and key events
 * as named events to the static underscore handlers below, which reach the views through
 * mostCurrent. Every database call is asynchronous and records a task id in main._taskid, and the
 * two completion handlers branch on that id to chain the next step. Start-up loads clients, then
 * employees, then the day's list.
 */
package tienda5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Android state is kept per instance, while the screen's data arrays, flags and dates are static,
 * so the static handlers work on whichever instance mostCurrent points to.
 */
public class mcitas extends Activity implements B4AActivity{
	/**
	 * This is the instance whose views the static handlers use. It is set in onCreate and
	 * onResume, and cleared in onPause unless dontPause is set. Several callbacks compare against
	 * it to ignore work aimed at an older instance.
	 */
	public static mcitas mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width. Every onCreate resets it to
	 * false, so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag. Only the first creation in the process
	 * sees true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * processBA is shared by the whole process and built once. activityBA belongs to one instance
	 * and is built only after the first layout, so it is null until then, which onResume relies
	 * on.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Holds the instance left in the background by a pause that was not a finish. The next
     * onCreate finishes it, so only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Cached answers to whether the keypress and keyup handlers exist; null means the question has
     * not been asked yet for this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * True while the editors hold a record being created rather than an existing one. It chooses
     * between insert and update on save, and makes Back ask before closing.
     */
    public static boolean _nuevo =  false;
/**
 * Column list shared by the list SELECT and the INSERT, so the selected field names and the cursor
 * reads in the query handler stay in step.
 */
public static String _items =  "";
/**
 * Ticks of the day picked in the date dialog. A value of 0 means nothing has been picked yet, and
 * _leelista then filters on today.
 */
public static long _thedate = 0L;
public static long _thetime = 0L;
/**
 * NrLinea of the row selected in the list, or 0 when none is selected. _borr_registro and Eliminar
 * use it to choose between deleting one row and deleting all past rows.
 */
public static long _seres = 0L;
/**
 * Parallel arrays of 500 slots in which index i is list row i, each filled from one query row. A
 * slot whose _orde entry is 0 counts as empty.
 */
public static String[] _clie = null;
public static String[] _hora = null;
public static long[] _orde = null;
public static String[] _empl = null;
public static String[] _obse = null;
/**
 * _cubi is always set to 0. _mesa receives the numeric Empleado column.
 */
public static int[] _cubi = null;
public static int[] _mesa = null;
/**
 * Index of the highlighted list row, or -1 after a rebuild. _listaview_click only clears the old
 * highlight when this is above -1.
 */
public static int _selectedrow = 0;
/**
 * _tr is fully transparent and clears a row's highlight. _ve paints the selected row from main's
 * cr1/cg1/cb1 colour down to dark grey. _ne is the background of the header and footer strips. All
 * three are set up in activity_create.
 */
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ve = null;
public anywheresoftware.b4a.objects.IME _ime1 = null;
/**
 * One charcounter per editor index. Only indices 3, 4 and 6 are ever initialized, which is why
 * _edi_textchanged forwards only those.
 */
public njdude.charcounter.sample.charcounter[] _ascending = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
/**
 * _cab holds the four header captions over the list. _pie holds the two footer labels: a caption
 * and the row count.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _cab = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
public anywheresoftware.b4a.objects.LabelWrapper _tota = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _pie = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
/**
 * Seven editors, each tagged with its index: 0 NrLinea (hidden), 1 Fecha as dd/MM/yyyy (hidden), 2
 * Hora, 3 Nombre, 4 NombreEmpleado, 5 the numeric Empleado value (hidden), 6 Observaciones.
 */
public anywheresoftware.b4a.objects.EditTextWrapper[] _edi = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfec = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnue = null;
/**
 * Drop-down lists swapped in for editors 3 and 4 on a long click. Each is refilled with a
 * placeholder entry at index 0 followed by the names from the database.
 */
public tienda5.ast.slspinner _spicli = null;
public tienda5.ast.slspinner _spiemp = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog _diasel = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog _horsel = null;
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
 * Calls main's static initializeProcessGlobals by reflection, using the package name, so
 * process-wide values exist before this screen's globals are set. Any reflection failure is
 * rethrown unchecked and stops the creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
              
    }
       /**
        * Class handed to the spinners as their event target, so their events arrive at this
        * class's static handlers such as _spicli_itemclick.
        */
       public static Class<?> getObject() {
              return mcitas.class;
       }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Set first so that WaitForLayout and every handler see this instance.
        mostCurrent = this;
		// The process-wide BA is built only on the first creation. Its sub table is loaded from
		// this class, and the display density is recorded for layout scaling.
		if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.mcitas");
            
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mcitas).");
				p.finish();
			}
		}
        // The process counts as paused until afterFirstLayout has raised activity_create and the
        // first resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the link to any earlier instance's BA; afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // activity_create must wait for a real layout size, because every view is placed in
        // percentages of that size.
        WaitForLayout wl = new WaitForLayout();
        // The runnable is handed to the starter helper. When that call returns true, it is also
        // posted here after 5 ms, and the afterFirstLayout flag keeps it from acting twice.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width. It then pins the layout params to the
	 * measured size and runs afterFirstLayout once. It stops without action if that already
	 * happened or no instance is current.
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
	 * Builds the per-instance BA and activity wrapper, resets view ids, and runs process globals
	 * and then screen globals. Only after that does it raise activity_create and then
	 * activity_resume. The order matters because activity_create uses the wrappers and arrays that
	 * _globals allocates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was pending; in that case
        // this one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.mcitas");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the create event, with the BA objects, is also raised to the shell, and
        // the activity wrapper is rebuilt for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.mcitas", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();
        
        BA.LogInfo("** Activity (mcitas) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // mostCurrent can change while activity_create runs, for example when a pause clears it.
        // Resume must then not be raised for this instance.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mcitas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt so the items added during
        // activity_create appear. Reflection keeps this call away from older levels, and a failure
        // only prints a trace.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
    
    /**
     * Collects items during activity_create. They become real menu entries only in
     * onCreateOptionsMenu.
     */
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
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
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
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
			// The listener raises <eventname>_click with the item title as sender. Every item here
			// uses the event name Menu, so _menu_click tells them apart by title.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This is the id the code treats as the action-bar home button; the click is reported as
    // activity_actionbarhomeclick and consumed.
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
       // The focus event is raised only when a handler for it exists, which avoids a lookup for
       // every focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// Raised from the UI thread with the item title as sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // the back key event is handled later so that the key up event is consumed first
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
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
     * Runs the keypress handler either at once or later from the message queue; kc carries the key
     * code for the posted case.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true result from activity_keypress consumes the key. A false result for Back
         * finishes the activity here, which matters in the posted case where onKeyDown has already
         * returned true. Other keys report false so onKeyDown falls back to the default.
         */
        public boolean runDirectly(int keyCode) {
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
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// The stored intent is replaced so that later getIntent calls return the new one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (mcitas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mcitas) Pause event (activity is not paused). **");
        // mostCurrent is still this instance here, so the pause event is raised before the field
        // is cleared below.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a pause that is not a finish is remembered, so the next onCreate can finish this
        // instance.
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
        // mostCurrent is reclaimed at once; the resume event itself is posted to run after the
        // current message.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that instance is still current
     * when the message runs. A resume queued before another pause or creation is therefore
     * dropped.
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
            BA.LogInfo("** Activity (mcitas) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The BA gets the full result. The hook receives only the request and result codes, not
		// the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals sub, which allocates this screen's views and arrays. It runs on every
	 * creation, so each new instance starts with empty data.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Each permission raises its own activity_permissionresult event. A grant result of 0 is
     * reported as true and any other value as false. The loop expects grantResults to have an
     * entry for every permission.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
                
    }

/**
 * Prepares the gradients, background, title, toolbar and five menu items, and builds the fixed
 * views in _rellenapanel. It then sets up both spinners at 56% of the width and hides them;
 * _edi_longclick later moves each one over the editor it replaces. Finally it starts the loading
 * chain: clients as task 2, then employees as task 4, then the day's appointments as task 1.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _dr = null;
XmlLayoutBuilder _des = null;
_dr = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_des = new XmlLayoutBuilder();
mostCurrent._ime1.Initialize("IME");
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0))});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._activity.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Citas"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(mostCurrent._toolbar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de clientes"));
_dr = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_des.GetDrawable("ic_plus_one_white_24dp"))));
// All five items share the event name Menu and are placed in the bar. _menu_click matches on these
// titles, so a title changed here must also be changed there.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",(android.graphics.Bitmap)(_dr.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_dr = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_des.GetDrawable("ic_refresh_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambios"),"Menu",(android.graphics.Bitmap)(_dr.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_dr = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_des.GetDrawable("ic_print_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",(android.graphics.Bitmap)(_dr.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_dr = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_des.GetDrawable("ic_delete_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",(android.graphics.Bitmap)(_dr.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_dr = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_des.GetDrawable("ic_exit_to_app_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_dr.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
// The editors, labels and list view must exist before the loading chain starts, because its
// completion handlers fill them.
_rellenapanel();
mostCurrent._spicli._initialize(mostCurrent.activityBA,mcitas.getObject(),"SpiCli");
mostCurrent._spicli._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spicli._settextsize((float) ((mostCurrent._main._fzglo*mostCurrent._main._textsizeratio)));
mostCurrent._spicli._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spicli._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiemp._initialize(mostCurrent.activityBA,mcitas.getObject(),"SpiEmp");
mostCurrent._spiemp._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (21),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spiemp._settextsize((float) ((mostCurrent._main._fzglo*mostCurrent._main._textsizeratio)));
mostCurrent._spiemp._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spiemp._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiemp._setvisible(anywheresoftware.b4a.keywords.Common.False);
// _globals emptied the column list just before this sub ran, so it is restored before the first
// list query uses it.
_items = "NrLinea,Fecha,Hora,Nombre,Empleado,Observaciones,NombreEmpleado";
// Task id 2 makes _sql1_querycomplete treat the result as the client list and continue with the
// employees.
_leelimites((int) (2));
return "";
}
/**
 * Nothing is saved on pause; _globals rebuilds the data on the next creation.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Raised by name from afterFirstLayout and ResumeMessage; it has no work to do.
 */
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Back closes the screen, asking first when a new record is being created. If the user declines,
 * true is still returned so the screen stays open. True also tells HandleKeyDelayed the key was
 * handled, so it does not finish the activity a second time. Other keys return false and get the
 * default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar la creación del nuevo registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._activity.Finish();
 };
 }else {
mostCurrent._activity.Finish();
 };
return true;
 };
return false;
}
/**
 * Builds one of two DELETE statements and runs it as task 1, whose completion reloads the list.
 * Example: with row NrLinea 7 selected, _seres is 7 and editor 0 holds 7, so the statement deletes
 * NrLinea = 7. Without a selection, the date comparison goes through s._camfec and s._confec on
 * both sides.
 */
public static String  _borr_registro() throws Exception{
String _drm = "";
_drm = "";
if (_seres!=0 && mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())!=0) { 
_drm = "DELETE From "+mostCurrent._main._gsnt+"Ci01 Where NrLinea = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
 }else {
// deletes every appointment dated before today
_drm = "DELETE From "+mostCurrent._main._gsnt+"Ci01 Where "+mostCurrent._s._camfec(mostCurrent.activityBA,"Fecha")+" < '"+mostCurrent._s._confec(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"'";
 };
_executeremotenonquery(_drm,(int) (1));
// New-record mode ends before the result arrives; the completion handler ends it again and reloads
// the list.
_nuevono();
return "";
}
/**
 * Removes the inner panel's children from the last index down to 0, so each removal leaves the
 * indexes still to be visited unchanged. An empty panel starts at -1 and skips the loop.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sv) throws Exception{
int _i = 0;
{
final int step1 = (int) (-1);
final int limit1 = (int) (0);
_i = (int) (_sv.getPanel().getNumberOfViews()-1) ;
for (;_i >= limit1 ;_i = _i + step1 ) {
_sv.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * Asks for the highest NrLinea as task 3. The completion handler puts that value plus 1 into
 * editor 0, or 1 for an empty table, and only then calls _inse_registro. A new line number is
 * therefore known only after this round trip.
 */
public static String  _crea_registro() throws Exception{
_executeremotequery("SELECT NrLinea FROM "+mostCurrent._main._gsnt+"Ci01 Order by NrLinea desc Limit 1",(int) (3));
return "";
}
/**
 * Dispatches on the sender's tag. Tag 2 opens the time dialog; tags 3 and 4 hide that editor and
 * show the client or employee spinner in its place with the list open. switchObjectToInt returns
 * the position of the match, so tag 2 is case 0, 3 is case 1 and 4 is case 2. Other tags do
 * nothing.
 */
public static String  _edi_longclick() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _edi = null;
_edi = new anywheresoftware.b4a.objects.EditTextWrapper();
_edi = (anywheresoftware.b4a.objects.EditTextWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_edi.getTag(),(Object)(2),(Object)(3),(Object)(4))) {
case 0: {
_hor_click();
 break; }
case 1: {
mostCurrent._edi[(int) (3)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spicli._setleft(mostCurrent._edi[(int) (3)].getLeft());
mostCurrent._spicli._settop(mostCurrent._edi[(int) (3)].getTop());
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spicli._togglelist();
mostCurrent._spicli._requestfocus();
 break; }
case 2: {
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiemp._setleft(mostCurrent._edi[(int) (4)].getLeft());
mostCurrent._spiemp._settop(mostCurrent._edi[(int) (4)].getTop());
mostCurrent._spiemp._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiemp._togglelist();
mostCurrent._spiemp._requestfocus();
 break; }
}
;
return "";
}
/**
 * Text changes are forwarded only from editors 3, 4 and 6, the only indices whose charcounter was
 * initialized in _rellenapanel, with limits 40, 30 and 100. The tag equals the array index.
 */
public static String  _edi_textchanged(String _oldtext,String _newtext) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _edi = null;
int _ord = 0;
_edi = new anywheresoftware.b4a.objects.EditTextWrapper();
_edi = (anywheresoftware.b4a.objects.EditTextWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
_ord = 0;
_ord = (int)(BA.ObjectToNumber(_edi.getTag()));
switch (BA.switchObjectToInt(_ord,(int) (3),(int) (4),(int) (6))) {
case 0: 
case 1: 
case 2: {
mostCurrent._ascending[_ord]._update(_oldtext,_newtext);
 break; }
}
;
return "";
}
/**
 * Runs one statement without parameters as a batch of one. main._taskid is set first so
 * _sql1_nonquerycomplete knows which operation finished. The call returns before the statement
 * completes.
 */
public static String  _executeremotenonquery(String _qry,int _tid) throws Exception{
mostCurrent._main._taskid = _tid;
mostCurrent._main._sql1.AddNonQueryToBatch(_qry,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Like _executeremotenonquery, but the varargs are bound in order to the statement's ?
 * placeholders, so the argument order must match the placeholder order.
 */
private static void executeRemoteNonQuery(String _qry,int _tid,Object... _args) throws Exception{
mostCurrent._main._taskid = _tid;
mostCurrent._main._sql1.AddNonQueryToBatch(_qry,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(Arrays.asList(_args)))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
}
/**
 * Starts an asynchronous query whose cursor arrives in _sql1_querycomplete. main._taskid keeps
 * only the latest id, so each next query in the loading chain is issued from inside the previous
 * completion rather than alongside it.
 */
public static String  _executeremotequery(String _qry,int _tid) throws Exception{
mostCurrent._main._taskid = _tid;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_qry,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Returns the row panel at index _carg of the list panel. _listascrollview adds rows in list
 * order, so this index equals the slot index stored in each label's tag.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _carg) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _op = null;
_op = new anywheresoftware.b4a.objects.PanelWrapper();
_op = (anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._panel0.GetView(_carg).getObject())));
if (true) return _op;
return null;
}
/**
 * Allocates fresh view wrappers, dialogs and 500-slot arrays, and resets the static state:
 * selection, dates, new-record flag and column list. It runs before activity_create on every
 * creation.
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
mostCurrent._tota = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pie = new anywheresoftware.b4a.objects.LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._pie.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pie[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
_selectedrow = (int) (0);
_orde = new long[(int) (500)];
;
_hora = new String[(int) (500)];
// String slots start as empty strings, so the list and print code can trim and concatenate them
// without null checks.
Arrays.fill(_hora,"");
_clie = new String[(int) (500)];
Arrays.fill(_clie,"");
_cubi = new int[(int) (500)];
;
_mesa = new int[(int) (500)];
;
_obse = new String[(int) (500)];
Arrays.fill(_obse,"");
_empl = new String[(int) (500)];
Arrays.fill(_empl,"");
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edi = new anywheresoftware.b4a.objects.EditTextWrapper[(int) (7)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.EditTextWrapper();
}
}
;
mostCurrent._ascending = new njdude.charcounter.sample.charcounter[(int) (7)];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new njdude.charcounter.sample.charcounter();
}
}
;
mostCurrent._lblfec = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnue = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spicli = new tienda5.ast.slspinner();
mostCurrent._spiemp = new tienda5.ast.slspinner();
_seres = 0L;
mostCurrent._diasel = new anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog();
_thedate = 0L;
mostCurrent._horsel = new anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog();
_thetime = 0L;
_nuevo = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._items = "";
mostCurrent._tr = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ve = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ime1 = new anywheresoftware.b4a.objects.IME();
return "";
}
/**
 * Shows a time dialog starting at the current hour with minute 0. On accept, the ticks go to
 * _thetime and editor 2 shows them in the hh:mm a format set by _rellenapanel. Cancel leaves
 * editor 2 as it was, and an empty editor 2 keeps Aceptar cambios from saving.
 */
public static String  _hor_click() throws Exception{
mostCurrent._horsel.setHour(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._horsel.setMinute((int) (0));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (mostCurrent._horsel.Show("Indique hora de la cita",mostCurrent._main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_thetime = mostCurrent._horsel.getTimeTicks();
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(_thetime)));
 };
return "";
}
/**
 * Writes every filled appointment slot to a print job, closes it, and opens the Imprimir activity
 * to handle the job.
 */
public static String  _imprimo() throws Exception{
int _i = 0;
// The job name is Citas, then main._tmp as at least three digits, then the ticks of now parsed
// back from the current date and time text (so only as precise as those formats), then a two-digit
// random number, then .Imp. Example: main._tmp 4 gives a name starting Citas004.
mostCurrent._main._xpedido[(int) (1)] = "Citas"+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
// Slot 1 of main's job settings is loaded from slot 1 of _impfac, _puefac, _venfac, _profac and
// _addfac before the job is opened.
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._main._xaddres[(int) (1)] = mostCurrent._main._addfac[(int) (1)];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),BA.ObjectToString(""),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),BA.ObjectToString(""),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"----- ----------------------------------",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Hora  Cliente/Empleado/Observaciones    ",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"----- ----------------------------------",anywheresoftware.b4a.keywords.Common.True);
{
final int step15 = 1;
final int limit15 = (int) (499);
_i = (int) (0) ;
// Unlike the on-screen list, this loop checks all 500 slots and prints every one whose _orde is
// non-zero.
for (;_i <= limit15 ;_i = _i + step15 ) {
if (_orde[_i]!=0) { 
// Each field is padded with spaces and cut to a fixed width as left(text + n spaces, n). Example:
// 09:30 AM becomes 09:30 in the 5-wide column, and a three-letter name becomes that name plus 27
// spaces.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_hora[_i]+mostCurrent._s._space(mostCurrent.activityBA,(int) (5)),(long) (5)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (7),mostCurrent._s._left(mostCurrent.activityBA,_clie[_i]+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (7),mostCurrent._s._left(mostCurrent.activityBA,_empl[_i]+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (7),mostCurrent._s._left(mostCurrent.activityBA,_obse[_i]+mostCurrent._s._space(mostCurrent.activityBA,(int) (34)),(long) (34)),anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),BA.ObjectToString(""),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Imprimir");
return "";
}
/**
 * Inserts the editors' values as a new row, run as task 2; _sql1_nonquerycomplete then reloads the
 * list.
 */
public static String  _inse_registro() throws Exception{
String _cmp = "";
String _vlr = "";
String _drm = "";
// without a line number the record cannot be stored; start a new one instead
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())==0) { 
_nuevo_click();
return "";
 };
mostCurrent._items = "NrLinea,Fecha,Hora,Nombre,Empleado,Observaciones,NombreEmpleado";
// The Empleado number is the employee spinner index minus 1, because index 0 is the Sin asignar
// entry added first. Index 0 and no selection both give 0; for example, index 3 gives 2.
if (mostCurrent._spiemp._getselectedindex()>0) { 
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(mostCurrent._spiemp._getselectedindex()-1));}
else {
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(0));};
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_cmp = "("+_items+")";
_vlr = "("+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()))+",?,?,?";
_vlr = _vlr+","+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText()))+",?,?";
_vlr = _vlr+")"+";";
_drm = "INSERT INTO "+mostCurrent._main._gsnt+"Ci01 "+_cmp+" VALUES "+_vlr;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
// Parameter order follows the column list: Fecha from editor 1, Hora from 2, Nombre from 3,
// Observaciones from 6 and NombreEmpleado from 4, the last three trimmed.
executeRemoteNonQuery(_drm,(int) (2),mostCurrent._edi[(int) (1)].getText(),mostCurrent._edi[(int) (2)].getText(),mostCurrent._edi[(int) (3)].getText().trim(),mostCurrent._edi[(int) (6)].getText().trim(),mostCurrent._edi[(int) (4)].getText().trim());
_nuevono();
return "";
}
/**
 * Lets the user pick the day to show. The dialog starts on today and any new-record mode is left
 * first. On accept the day is stored, editor 1 and the label are updated, and that day's list is
 * loaded.
 */
public static String  _lblfec_click() throws Exception{
int _ok = 0;
mostCurrent._diasel.setYear(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._diasel.setMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._diasel.setDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_nuevono();
if (mostCurrent._diasel.Show("Indique fecha de la cita",mostCurrent._main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// The limit below is now minus one day, not the start of today. At 10:00, for instance, any ticks
// after yesterday 10:00 pass without a question.
_ok = (int) (1);
// a date before today needs confirmation
if (mostCurrent._diasel.getDateTicks()<anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),(int) (0),(int) (0),(int) (-1))) { 
_ok = (int) (0);
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("La fecha seleccionada es inferior a la fecha actual\n\n¿Desea continuar?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_ok = (int) (1);
 };
 };
if (_ok==1) { 
_thedate = mostCurrent._diasel.getDateTicks();
// Editor 1 gets dd/MM/yyyy, the same text _leelista filters on and the INSERT stores. The format
// is then switched back to the long form for the label. DateTime formats are global, so the order
// of these calls matters.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate)));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate).toUpperCase()));
_leelista(anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Task 4: employee names for the employee spinner. It is called from the client-list completion.
 */
public static String  _leeempleados() throws Exception{
_executeremotequery("SELECT Nombre FROM "+mostCurrent._main._gsnt+"Ve01 Order by Nombre",(int) (4));
return "";
}
/**
 * Loads client names with the given task id. activity_create passes 2, the id the completion
 * handler reads as the client list.
 */
public static String  _leelimites(int _m) throws Exception{
_executeremotequery("SELECT Nombre FROM "+mostCurrent._main._gsnt+"Cl01 Order by Nombre",_m);
return "";
}
/**
 * Clears all 500 slots, then queries the appointments ordered by Hora as task 1. With _todos
 * false, the WHERE keeps only the chosen day, or today when _thedate is 0. With _todos true there
 * is no WHERE, and the handler keeps at most 500 rows.
 */
public static String  _leelista(boolean _todos) throws Exception{
String _drm = "";
String _whe = "";
int _i = 0;
_drm = "";
_whe = "";
// The format is set before Date() builds the WHERE text, so the text matches the Fecha values
// stored from editor 1.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
{
final int step4 = 1;
final int limit4 = (int) (499);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_orde[_i] = (long) (0);
_hora[_i] = "";
_clie[_i] = "";
_cubi[_i] = (int) (0);
_mesa[_i] = (int) (0);
_obse[_i] = "";
_empl[_i] = "";
 }
};
if (_todos==anywheresoftware.b4a.keywords.Common.False) { 
if (_thedate!=0) { 
_whe = " Where Fecha = '"+anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate)+"'";
 }else {
_whe = " Where Fecha = '"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"'";
 };
 };
_drm = "SELECT "+mostCurrent._items+" From "+mostCurrent._main._gsnt+"Ci01 "+_whe+" Order by Hora";
_executeremotequery(_drm,(int) (1));
return "";
}
/**
 * Rebuilds the visible list from the arrays. Each filled slot gets a transparent row panel with
 * three labels: Hora, Nombre/Observaciones and NombreEmpleado in bold. Every label is tagged with
 * the slot index for _listaview_click. The footer count shows how many rows were added.
 */
public static String  _listascrollview() throws Exception{
int _i = 0;
int _pos = 0;
anywheresoftware.b4a.objects.PanelWrapper _op = null;
anywheresoftware.b4a.objects.LabelWrapper _la11 = null;
anywheresoftware.b4a.objects.LabelWrapper _la12 = null;
anywheresoftware.b4a.objects.LabelWrapper _la13 = null;
int _hi = 0;
int _fontsz = 0;
double _conta = 0;
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
_clearscrollview(mostCurrent._scvlista);
_fontsz = (int) ((mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
_op = new anywheresoftware.b4a.objects.PanelWrapper();
_la11 = new anywheresoftware.b4a.objects.LabelWrapper();
_la12 = new anywheresoftware.b4a.objects.LabelWrapper();
_la13 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height is main._siphy times 5 dip.
_hi = (int) ((mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
_pos = (int) (0);
_conta = 0;
// the list ends at the first empty slot
{
final int step18 = 1;
final int limit18 = (int) (499);
_i = (int) (0) ;
for (;_i <= limit18 && _orde[_i]!=0 ;_i = _i + step18 ) {
_op.Initialize(mostCurrent.activityBA,"ListaView");
_op.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_op.getObject()),(int) (0),_pos,mostCurrent._scvlista.getWidth(),_hi);
_la11.Initialize(mostCurrent.activityBA,"ListaView");
_la11.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_la11.setTextSize((float) (_fontsz));
_la11.setTag((Object)(_i));
_la11.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_la11.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_la12.Initialize(mostCurrent.activityBA,"ListaView");
_la12.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_la12.setTextSize((float) (_fontsz));
_la12.setTag((Object)(_i));
_la12.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_la12.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_la13.Initialize(mostCurrent.activityBA,"ListaView");
_la13.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_la13.setTextSize((float) (_fontsz));
_la13.setTag((Object)(_i));
_la13.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_la13.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_la11.setText(BA.ObjectToCharSequence(_hora[_i]));
_la12.setText(BA.ObjectToCharSequence(_clie[_i].trim()+"/"+_obse[_i].trim()));
_la13.setText(BA.ObjectToCharSequence(_empl[_i]));
_conta = _conta+1;
_op.AddView((android.view.View)(_la11.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_hi);
_op.AddView((android.view.View)(_la12.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (53),mostCurrent.activityBA),_hi);
_op.AddView((android.view.View)(_la13.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (68),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),_hi);
// Rows are stacked with a 1-dip gap. Example: with _hi 60 and three rows the tops are 0, 61 and
// 122, and _pos ends at 183. The extra step below then makes the panel 244 high, leaving one empty
// row's space at the bottom.
_pos = (int) (_pos+_hi+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }
};
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_conta,(int) (1),(int) (0))));
_pos = (int) (_pos+_hi+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_pos);
// A rebuild forgets the selection: no row is highlighted, and _seres 0 makes Eliminar offer to
// delete past appointments.
_selectedrow = (int) (-1);
_seres = (long) (0);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.FullScroll(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The clicked label's tag gives the slot index. The old highlight is cleared with _tr before the
 * new row gets _ve, and the slot's values are copied into the editors. Editor 5 is emptied, so a
 * save recomputes Empleado from the spinner. Editor 1 keeps the chosen day.
 */
public static String  _listaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _co = null;
int _i = 0;
_co = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_co.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_i = (int)(BA.ObjectToNumber(_co.getTag()));
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
 };
_selectedrow = _i;
_seres = _orde[_i];
_getview(_i).setBackground(mostCurrent._ve.getObject());
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(_orde[_i]));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(_hora[_i]));
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(_clie[_i]));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(_empl[_i]));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence(_obse[_i]));
_nuevono();
return "";
}
/**
 * The sender is the clicked item's title, so the titles below must match those added in
 * activity_create. switchObjectToInt gives each title's position in this list, not its menu order.
 */
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),BA.ObjectToString("Agregar"),BA.ObjectToString("Aceptar cambios"),BA.ObjectToString("Eliminar"),BA.ObjectToString("Imprimir"),BA.ObjectToString("Finalizar"))) {
case 0: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),anywheresoftware.b4a.keywords.Common.True);
_nuevo_click();
 break; }
case 1: {
// Without a time nothing is saved; the reminder is shown only for a new record.
if (mostCurrent._edi[(int) (2)].getText().length()==0) { 
if (_nuevo==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Por favor.. indique la hora de la cita"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),anywheresoftware.b4a.keywords.Common.True);
// A new record first fetches the next line number through _crea_registro; an existing record is
// updated in place.
if (_nuevo) { 
_crea_registro();
 }else {
_modi_registro();
 };
 };
 break; }
case 2: {
// with no appointment selected, all past appointments are deleted
if (_seres==0 || mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())==0) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar todas las citas pasadas?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro();
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar la cita?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro();
 };
 };
 break; }
case 3: {
// Printing is offered only while the list is shown.
if (mostCurrent._scvlista.getVisible()) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir las citas del dia "+mostCurrent._lblfec.getText().trim().toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();
 };
 };
 break; }
case 4: {
// Finalizar goes through the Back-key path, including the confirmation for an unsaved new record.
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Updates Nombre, Empleado, Observaciones and NombreEmpleado of the row whose NrLinea is in editor
 * 0, as task 3; Fecha and Hora are left unchanged. With 0 in editor 0 nothing is sent, but editors
 * 3 to 6 are still enabled and new-record mode ends.
 */
public static String  _modi_registro() throws Exception{
String _cmp = "";
String _drm = "";
int _i = 0;
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())!=0) { 
if (mostCurrent._spiemp._getselectedindex()>0) { 
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(mostCurrent._spiemp._getselectedindex()-1));}
else {
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(0));};
_cmp = "Nombre = ?";
_cmp = _cmp+",Empleado = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText()))+",Observaciones = ?";
_cmp = _cmp+",NombreEmpleado = ?";
_cmp = _cmp+" Where NrLinea = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
_drm = "UPDATE "+mostCurrent._main._gsnt+"Ci01 SET "+_cmp;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
executeRemoteNonQuery(_drm,(int) (3),mostCurrent._edi[(int) (3)].getText().trim(),mostCurrent._edi[(int) (6)].getText().trim(),mostCurrent._edi[(int) (4)].getText().trim());
 };
{
final int step8 = 1;
final int limit8 = (int) (6);
_i = (int) (3) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
mostCurrent._edi[_i].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }
};
_nuevono();
return "";
}
/**
 * Enters new-record mode: the marker label turns yellow, editors 3 to 6 are emptied and enabled,
 * and the time dialog opens at once. Editors 0 to 2 keep their text; editor 0 is overwritten by
 * the line-number query when the record is saved.
 */
public static String  _nuevo_click() throws Exception{
int _i = 0;
_nuevo = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblnue.setText(BA.ObjectToCharSequence("¡¡NUEVO!!"));
mostCurrent._lblnue.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
{
final int step7 = 1;
final int limit7 = (int) (6);
_i = (int) (3) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
mostCurrent._edi[_i].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[_i].setEnabled(_nuevo);
 }
};
_hor_click();
return "";
}
/**
 * Leaves new-record mode. It runs after every save, delete, row selection and date change, so Back
 * no longer asks for confirmation.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lblnue.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblnue.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_nuevo = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Raised by name at process start; this screen keeps no process-level values of its own.
 */
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Creates and places every fixed view in percentages of the activity size. The date label and
 * new-record marker go on top, the editor row below them, then the header strip, the scrolling
 * list, and the footer with the count. It also writes today's date into editor 1 and the label,
 * and sets the global date and time formats used afterwards.
 */
public static String  _rellenapanel() throws Exception{
double _v40 = 0;
double _v1 = 0;
int _altlic = 0;
int _i = 0;
_i = 0;
_altlic = 0;
_v1 = 0;
_v40 = 0;
// _altlic is the top of the first row, 2% of the height.
_altlic = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA));
mostCurrent._lblfec.Initialize(mostCurrent.activityBA,"lblFec");
mostCurrent._lblfec.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._lblfec.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._lblfec.setTextSize((float) ((mostCurrent._main._fzglo*mostCurrent._main._textsizeratio)));
mostCurrent._lblfec.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblfec.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_altlic,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (52),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._lblnue.Initialize(mostCurrent.activityBA,"lblNue");
mostCurrent._lblnue.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lblnue.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lblnue.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lblnue.setTextSize((float) ((mostCurrent._main._fzglo*mostCurrent._main._textsizeratio)));
mostCurrent._lblnue.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblnue.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (63),mostCurrent.activityBA),_altlic,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// _v40 is the top of the editor row, 10% of the height below the first row.
_v40 = _altlic+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.0;
{
final int step24 = 1;
final int limit24 = (int) (6);
_i = (int) (0) ;
for (;_i <= limit24 ;_i = _i + step24 ) {
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTag((Object)(_i));
mostCurrent._edi[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_i].setTextSize((float) ((mostCurrent._main._fzglo*mostCurrent._main._textsizeratio)));
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._edi[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// Placement by index. Editors 0 and 1 share the first row with the date label and are hidden
// further down.
switch (_i) {
case 0: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (59),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (_v40),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 3: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (23),mostCurrent.activityBA),(int) (_v40),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 4: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (69),mostCurrent.activityBA),(int) (_v40),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (21),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 5: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (_v40),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 6: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (_v40),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
}
;
// The number and date editors (0, 1 and 5) are right-aligned; the rest are left-aligned.
if (_i!=0 && _i!=1 && _i!=5) { 
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));}
else {
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));};
switch (_i) {
case 3: {
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (40),"A","L","");
 break; }
case 4: {
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (30),"A","L","");
 break; }
case 6: {
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (100),"D","L","");
 break; }
}
;
// Editors 0 and 5 take digits only, because their text is parsed into the NrLinea and Empleado
// numbers of the statements.
if (_i==0 || _i==5) { 
mostCurrent._edi[_i].setInputType(mostCurrent._edi[_i].INPUT_TYPE_NUMBERS);}
else {
mostCurrent._edi[_i].setInputType(mostCurrent._edi[_i].INPUT_TYPE_TEXT);};
switch (_i) {
case 0: {
 break; }
case 1: {
 break; }
case 2: {
mostCurrent._edi[_i].setHint("hora");
 break; }
case 3: {
mostCurrent._edi[_i].setHint("cliente");
 break; }
case 4: {
mostCurrent._edi[_i].setHint("Empleado");
 break; }
case 5: {
mostCurrent._edi[_i].setHint("");
 break; }
case 6: {
mostCurrent._edi[_i].setHint("observaciones");
 break; }
}
;
// the observations field goes on the next row
if (_i==5) { 
_v40 = _v40+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.0;};
 }
};
// Editors 0, 1 and 5 only carry values for the statements and are never shown. Editor 2 is
// disabled so it cannot be typed into; its text comes from _hor_click.
mostCurrent._edi[(int) (0)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (5)].setVisible(anywheresoftware.b4a.keywords.Common.False);
// Header top. Example on a 1000-pixel-high activity: _altlic is 20 and _v40 is 120, then 220 after
// editor 5, so _v1 = 220 + 1.2 × 100 = 340.
_v1 = _v40+1.2*anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA);
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setBackground(mostCurrent._ne.getObject());
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
{
final int step67 = 1;
final int limit67 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit67 ;_i = _i + step67 ) {
mostCurrent._cab[_i].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._cab[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cab[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._cab[_i].setTextSize((float) ((mostCurrent._main._fzglo*mostCurrent._main._textsizeratio)));
mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
 }
};
mostCurrent._cab[(int) (0)].setText(BA.ObjectToCharSequence("Hora"));
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Cliente/Observaciones"));
mostCurrent._cab[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Empleado"));
mostCurrent._tota.Initialize(mostCurrent.activityBA,"tota");
mostCurrent._tota.setBackground(mostCurrent._ne.getObject());
mostCurrent._tota.setText(BA.ObjectToCharSequence(""));
{
final int step79 = 1;
final int limit79 = (int) (1);
_i = (int) (0) ;
for (;_i <= limit79 ;_i = _i + step79 ) {
mostCurrent._pie[_i].Initialize(mostCurrent.activityBA,"pie");
mostCurrent._pie[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._pie[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._pie[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._pie[_i].setTextSize((float) ((mostCurrent._main._fzglo*mostCurrent._main._textsizeratio)));
mostCurrent._pie[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
 }
};
mostCurrent._pie[(int) (0)].setText(BA.ObjectToCharSequence("Citas día:"));
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),(int) (_v1),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (_v1),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),(int) (_v1),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (35),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (73),mostCurrent.activityBA),(int) (_v1),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// The footer sits 8% of the height above the bottom, which is at 920 for a 1000-pixel activity.
_v1 = mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tota.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),(int) (_v1),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (53),mostCurrent.activityBA),(int) (_v1),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (78),mostCurrent.activityBA),(int) (_v1),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step106 = 1;
final int limit106 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit106 ;_i = _i + step106 ) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cab[_i].BringToFront();
 }
};
mostCurrent._tota.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step111 = 1;
final int limit111 = (int) (1);
_i = (int) (0) ;
for (;_i <= limit111 ;_i = _i + step111 ) {
mostCurrent._pie[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pie[_i].BringToFront();
 }
};
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list fills the space between the header and the footer. Example with 1000 pixels: top 340 +
// 80 = 420, height 1000 − 420 − 80 = 500.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-(mostCurrent._titu.getTop()+mostCurrent._titu.getHeight())-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
mostCurrent._scvlista.BringToFront();
// The list stays hidden until _listascrollview fills it.
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
// This time format gives editor 2 its text in _hor_click, and so shapes the Hora values that are
// stored, listed and printed.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("hh:mm a");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).toUpperCase()));
mostCurrent._lblfec.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
return "";
}
/**
 * Ignores a negative position or an item whose text is 0. Otherwise it copies the name into editor
 * 3, swaps the spinner back for the editor, and moves focus to editor 4.
 */
public static String  _spicli_itemclick(int _pos,Object _value) throws Exception{
if (_pos<=(-1) || mostCurrent._spicli._getitem(_pos).trim().equals("0")) { 
 }else {
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(mostCurrent._spicli._getitem(_pos)));
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (3)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (4)].RequestFocus();
 };
return "";
}
/**
 * Same as the client spinner, but it fills editor 4 and moves focus to editor 6.
 */
public static String  _spiemp_itemclick(int _pos,Object _value) throws Exception{
if (_pos<=(-1) || mostCurrent._spiemp._getitem(_pos).trim().equals("0")) { 
 }else {
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(mostCurrent._spiemp._getitem(_pos)));
mostCurrent._spiemp._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (6)].RequestFocus();
 };
return "";
}
/**
 * Ids 1 (delete), 2 (insert) and 3 (update) map to cases 0 to 2 and are handled alike: new-record
 * mode ends and the day's list is reloaded, with a message first when the statement failed. Id 3
 * means the update here, but the line-number query in _sql1_querycomplete.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(Object)(1),(Object)(2),(Object)(3))) {
case 0: 
case 1: 
case 2: {
_nuevono();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando la actualizacion de la cita"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_leelista(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(Object)(1),(Object)(2),(Object)(3))) {
case 0: 
case 1: 
case 2: {
_nuevono();
_leelista(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 };
return "";
}
/**
 * Receives every asynchronous query result and branches on main._taskid. Task 1 fills the slots
 * and redraws the list, task 2 refills the client spinner and asks for employees, task 3 turns the
 * highest line number into the next one and inserts, and task 4 refills the employee spinner and
 * loads the list.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
// A failed query goes to _sql1_responseerror, which closes the screen.
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
if (true) return "";
 };
// task ids: 1 appointment list, 2 clients, 3 last line number, 4 employees
if (_cursor.getRowCount()<1) { 
// switchObjectToInt gives the position of the id, so task 1 is case 0 and task 4 is case 3.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(Object)(1),(Object)(2),(Object)(3),(Object)(4))) {
// No appointments: the list is emptied and a new record is started, which also opens the time
// dialog.
case 0: {
_clearscrollview(mostCurrent._scvlista);
_nuevo_click();
 break; }
case 1: {
mostCurrent._spicli._clear();
mostCurrent._spicli._add("Anónimo");
_leeempleados();
 break; }
// Empty table: the first line number is 1.
case 2: {
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("1"));
_inse_registro();
 break; }
case 3: {
mostCurrent._spiemp._clear();
mostCurrent._spiemp._add("Sin asignar");
_leelista(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(Object)(1),(Object)(2),(Object)(3),(Object)(4))) {
case 0: {
{
final int step42 = 1;
final int limit42 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit42 ;_i = _i + step42 ) {
// Only the first 500 rows are stored, matching the slot arrays; the loop itself still runs to the
// full row count.
if (_i<=499) { 
_cursor.setPosition(_i);
_orde[_i] = _cursor.GetLong("NrLinea");
_hora[_i] = _cursor.GetString("Hora");
_clie[_i] = _cursor.GetString("Nombre");
_cubi[_i] = (int) (0);
_mesa[_i] = _cursor.GetInt("Empleado");
_obse[_i] = _cursor.GetString("Observaciones");
_empl[_i] = _cursor.GetString("NombreEmpleado");
 };
 }
};
_listascrollview();
 break; }
case 1: {
mostCurrent._spicli._clear();
mostCurrent._spicli._add("Anónimo");
{
final int step75 = 1;
final int limit75 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit75 ;_i = _i + step75 ) {
if (_i<=999) { 
_cursor.setPosition(_i);
mostCurrent._spicli._add(_cursor.GetString("Nombre"));
 };
 }
};
_leeempleados();
 break; }
case 2: {
_cursor.setPosition((int) (0));
// Example: a highest NrLinea of 41 makes editor 0 hold 42 before the insert.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("NrLinea")))+1));
_inse_registro();
 break; }
case 3: {
mostCurrent._spiemp._clear();
mostCurrent._spiemp._add("Sin asignar");
{
final int step89 = 1;
final int limit89 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit89 ;_i = _i + step89 ) {
// The employee spinner takes at most the first 100 names, and the client spinner at most the first
// 1000.
if (_i<=99) { 
_cursor.setPosition(_i);
mostCurrent._spiemp._add(_cursor.GetString("Nombre"));
 };
 }
};
_leelista(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 };
return "";
}
/**
 * Both branches show a message and finish the activity, so any failed query ends this screen.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _i = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_i = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_i>0) { 
// extracts the missing table name from the error text
_error = mostCurrent._s._mid(mostCurrent.activityBA,_error,(int) (_i+16),(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_error+", "+mostCurrent._main._nprogram+", no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * A long click on the header loads the appointments of every date, not just the chosen day.
 */
public static String  _titu_longclick() throws Exception{
_leelista(anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
