/*
 * Records stock received from purchases: the user opens an entry number (NrAlbaran) or 'Nuevo',
 * picks a section and an article from spinners, types price and units, and builds up to 500 rows
 * in parallel static arrays that a scroll view shows with a running total. Saving runs a chain of
 * asynchronous SQL steps, each started by the completion of the one before and told apart by
 * main._taskid: subtract the stock of the lines stored earlier, add the new units and purchase
 * price, delete the old lines, then insert the new ones. The Android lifecycle methods forward to
 * the BA runtime, which runs _globals and then _activity_create once the layout has a size, and
 * raises the underscore handlers for clicks and SQL results. All handlers are static and reach the
 * views through mostCurrent.
 */
package tienda5.ast;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Every handler below is static and reaches views only through mostCurrent, while row data,
 * catalogue arrays and the selection live in static fields shared by whichever instance is
 * current; _globals reallocates both on each activity_create.
 */
public class ocompras extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; WaitForLayout,
	 * afterFirstLayout and ResumeMessage compare against it so that work queued for an older
	 * instance is dropped.
	 */
	public static ocompras mostCurrent;
	/**
	 * False from each onCreate until WaitForLayout sees a laid-out view; once it is true, later
	 * polling runs return at once, so afterFirstLayout runs a single time per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; afterFirstLayout passes
	 * it as the firstTime argument and then clears it.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime object, built by the first onCreate and reused by later instances; the
	 * SQL requests and most raised events go through it, so it outlives any single activity.
	 */
	public static BA processBA;
	/**
	 * Per-instance runtime tied to the layout; it stays null until afterFirstLayout, which is how
	 * onResume tells a first creation from a later resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes it if
     * it still exists and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the process marked active and
     * leaves mostCurrent in place.
     */
    public static boolean dontPause;
    /**
     * _artsel and _codsel hold the name and article code of the tapped list row; _menu_click uses
     * _codsel to choose between deleting that row and cancelling everything, and _listascrollview
     * resets both.
     */
    public static String _artsel = "";
public static long _codsel = 0L;
/**
 * Article code from the last article pick; _btnok_click copies it into _orden for the new row.
 */
public static long _deart = 0L;
/**
 * Section filter for the article query built by _leelimites(4); zero means all sections.
 */
public static long _desec = 0L;
/**
 * _unidad, _precio, _nombre, _seccio and _orden are parallel 500-slot row arrays. A zero in _orden
 * marks a free slot, and because _listascrollview stops at the first zero the filled rows must
 * stay packed from index 0, which _ordena keeps after a deletion.
 */
public static double[] _unidad = null;
public static double[] _precio = null;
public static String[] _nombre = null;
public static long[] _seccio = null;
public static long[] _orden = null;
/**
 * Index into the stock update chain: _resta_antes and _suma_nuevos read slot _nmov, and
 * _sql1_nonquerycomplete advances it after each UPDATE completes.
 */
public static int _nmov = 0;
/**
 * _antord and _antuni copy the codes and units loaded by task 1 for the open number, so that
 * saving can first subtract the stock those stored lines had added.
 */
public static long[] _antord = null;
public static double[] _antuni = null;
/**
 * Purchase date in ticks; set to now on create and by _lblfec_click, and written as Fecha by
 * _ponenuevo.
 */
public static long _thedate = 0L;
/**
 * Index of the highlighted list row, -1 when none; _listaview_click uses it to clear the old
 * highlight before setting a new one.
 */
public static int _selectedrow = 0;
public static long _nualbaran = 0L;
/**
 * _nuart, _noart, _prart and _seart describe the articles of the current section filter, up to
 * 1000. The article spinner shows a blank entry first, so spinner position p maps to index p - 1.
 */
public static long[] _nuart = null;
/**
 * Numbers listed in the number spinner, filled by tasks 2 and 6 from a query in descending order.
 */
public static long[] _nualb = null;
public static int[] _nusec = null;
public static String[] _noart = null;
public static double[] _prart = null;
public static long[] _seart = null;
/**
 * Tag of the value label last tapped (0 number, 1 section, 2 article); the spinner click handlers
 * write their choice back into _edi[_spisele].
 */
public static int _spisele = 0;
/**
 * Section of the chosen article, stored into _seccio with each new row.
 */
public static long _xsecc = 0L;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
/**
 * Column header labels above the list, four of them, allocated in _globals.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _cab = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
public anywheresoftware.b4a.objects.LabelWrapper _tota = null;
/**
 * Footer labels: index 0 holds the caption and index 1 the total that _listascrollview writes and
 * _ponenuevo reads back.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _pie = null;
/**
 * Inner panel of the list scroll view, taken from it in _listascrollview; _getview looks row
 * panels up in it by index.
 */
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
/**
 * _lbl are the three captions and _edi the three value labels beside them; the value labels act as
 * buttons that open the number, section and article spinners.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _edi = null;
/**
 * Price and units inputs, tagged 0 and 1 so the shared lEdi handlers can tell them apart.
 */
public anywheresoftware.b4a.objects.EditTextWrapper[] _ledi = null;
/**
 * One counter per input, updated from _ledi_textchanged through the input's tag.
 */
public njdude.charcounter.sample.charcounter[] _ascending = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblimp = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfec = null;
public tienda5.ast.slspinner _spialb = null;
public tienda5.ast.slspinner _spisec = null;
public tienda5.ast.slspinner _spiart = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog _diasel = null;
/**
 * _tr is transparent at both ends and clears a row highlight; _ve is the highlight set by
 * _listaview_click; _ne backs the OK button, the header bar and the footer.
 */
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ve = null;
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
public tienda5.ast.oinventario _oinventario = null;
public tienda5.ast.ominimos _ominimos = null;
public tienda5.ast.oofertas _oofertas = null;
public tienda5.ast.pedidos _pedidos = null;
public tienda5.ast.s _s = null;
public tienda5.ast.selcolorimagen _selcolorimagen = null;
public tienda5.ast.serverservice _serverservice = null;
public tienda5.ast.usbdetails _usbdetails = null;

    /**
     * Lazily cached answers to whether activity_keypress and activity_keyup handlers exist, so
     * each lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * The first instance in the process builds processBA; later instances instead finish a paused
	 * predecessor. The new instance then stays marked paused with an empty layout until
	 * WaitForLayout has seen real sizes and afterFirstLayout raises create and resume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first creation in the process builds processBA and loads its table of handler
        // methods; the density goes to BALayout for later scaling.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.ocompras");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			// A recreated activity finishes the older instance it replaces, if that one is still
			// alive, so the older copy does not stay open beside this one.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ocompras).");
				p.finish();
			}
		}
        // The process stays marked paused until afterFirstLayout has raised activity_create and
        // unpauses it.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the link to the previous instance's runtime; afterFirstLayout stores the new one
        // once it exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Resets the flag for this creation; polling every 5 ms is posted here only when the
		// starter helper returns true.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a nonzero width, then pins its layout params to the
	 * measured width and height and calls afterFirstLayout; it returns quietly if the flag is
	 * already set or no instance is current.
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
			// Fixes the layout's params to its measured size before activity_create places views
			// by percentages of it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the instance runtime and activity wrapper, then raises globals and activity_create
	 * and, if this instance is still current, activity_resume. The order matters: _globals creates
	 * the view wrappers and arrays that _activity_create fills in.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current during the wait; this one then does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.ocompras");
		
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime first announces the shell (only on the first creation), then a
        // CREATE event carrying both runtimes, and rebinds the wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.ocompras", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (ocompras) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish this activity or start another; resume is raised only if this
		// instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ocompras) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Reflection avoids a direct call on old API levels; it asks Android to rebuild the
        // options menu from the items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
	/**
	 * Enables the action bar home button only when an activity_actionbarhomeclick handler exists,
	 * lets a hook take over, and otherwise adds one entry per collected item, asking for bar
	 * placement with SHOW_AS_ACTION_IF_ROOM (1) when the item requests it. Returns false when no
	 * items were added.
	 */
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
			// Each item raises its lowercased event name plus _click with its title as sender; all
			// four items here use 'Menu', so every choice reaches _menu_click, which switches on
			// that title.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}
    /**
     * The home button raises activity_actionbarhomeclick and is reported handled; other items go
     * to the framework.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
       /**
        * Hooks run first, but returning true keeps the menu shown in every case.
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
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Binds one menu item to its event; returning true marks the click as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return ocompras.class;
	}
	/**
	 * A hook may consume the key first. With an activity_keypress handler present, Back on API 18
	 * and later is posted to the main handler and reported consumed at once; other keys run the
	 * handler directly and fall back to the framework only when it returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();hk.kc = keyCode;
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
	 * Raises activity_keypress; a null or true result counts as handled. A false result for Back
	 * finishes the activity, and for any other key returns false so the framework handles it.
	 * _activity_keypress here returns true for Back and false otherwise.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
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
    /**
     * Same pattern as onKeyDown for activity_keyup: a null or true result consumes the key,
     * otherwise the framework handles it.
     */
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
	/**
	 * Stores the new intent so later getIntent calls see it, then lets hooks react.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Ignored until activity_create has run (_activity null) and for instances that are no longer
     * current. Dismisses open message boxes, raises activity_pause with whether the activity is
     * finishing and, unless dontPause is set, marks the process paused and clears mostCurrent. An
     * instance that is not finishing is kept in previousOne.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return; 
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (ocompras) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (ocompras) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Clears previousOne so a destroyed instance is not finished again by the next onCreate.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this instance current again; resume is raised later through ResumeMessage only when
     * activityBA exists, because during a first creation afterFirstLayout raises it itself.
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
     * Holds the instance weakly and, when run, raises activity_resume only if that instance is
     * still the current one, checking again after logging.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
    	@Override
    	public void run() {
            ocompras mc = mostCurrent;
    		if (mc == null || mc != activity.get())
    			return;
    		processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ocompras) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
    	}
    }
     /**
      * Passes the result to the runtime, which routes it to the code that started the request,
      * then runs hooks with the request and result codes.
      */
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
         
	}
    /**
     * Raises the globals event, which runs _globals to allocate this instance's views and arrays.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once per permission with its name and whether its result
     * code equals 0 (PERMISSION_GRANTED).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] param = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, param);
            
        }
    }

	
	
    /**
     * Calls the main module's initializeProcessGlobals by reflection through the package name; any
     * failure is rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
         
		
    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        
    }


/**
 * Builds the gradients from colours in the main module, sets background, title and toolbar, and
 * adds four menu items (Agregar, Eliminar, Imprimir, Finalizar) that all raise Menu_Click. It then
 * lays out the form through _rellenapanel, prepares the three spinners hidden and starts the query
 * chain with _leelimites(2): numbers, then sections, then articles, each step started by the
 * completion of the last.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _b = null;
_xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
// _ve and _ne fade top to bottom from main-module colours to dark grey; _tr is transparent at both
// ends.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1 /*int*/ ,mostCurrent._main._cg1 /*int*/ ,mostCurrent._main._cb1 /*int*/ ),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini /*String*/ ,mostCurrent._main._foini /*String*/ ).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Entradas de existencias"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(anywheresoftware.b4a.objects.StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("por compras"));
_b = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_b.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_b.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",_b.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_b.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
// Start values for article, number and section; _desec 0 means the article list is not filtered by
// section.
_deart = 1L;
_nualbaran = 1L;
_desec = 0L;
_rellenapanel();
// Each spinner raises events with its own prefix, so clicks reach _spialb_itemclick,
// _spisec_itemclick and _spiart_itemclick.
mostCurrent._spialb._initialize(mostCurrent.activityBA,getObject(),"SpiAlb");
mostCurrent._spisec._initialize(mostCurrent.activityBA,getObject(),"SpiSec");
mostCurrent._spiart._initialize(mostCurrent.activityBA,getObject(),"SpiArt");
mostCurrent._spialb._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spisec._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spiart._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spialb._settextsize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
mostCurrent._spisec._settextsize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
mostCurrent._spiart._settextsize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
mostCurrent._spialb._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spisec._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.False);
// All three spinners stay hidden until _edi_click places one over the tapped value label.
mostCurrent._spialb._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.False);
// The purchase date starts as now; _lblfec_click can change it.
_thedate = DateTime.getNow();
// Task 2 loads the number list; its completion goes on to task 3 and then task 4 in
// _sql1_querycomplete.
_leelimites((int) (2));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Hides all spinners, then for Back decides between leaving and resetting. The number label's text
 * colour tells the state: alpha 255 while no number is open, alpha 200 once _spialb_itemclick
 * opens one. With no number open the activity finishes; otherwise the user is asked to cancel and
 * a positive answer runs _canc_alba. Back always returns true so the runtime does not finish the
 * activity itself; other keys return false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
mostCurrent._spialb._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.False);
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._edi[(int) (0)].getTextColor()==anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ )) { 
mostCurrent._activity.Finish();
 }else {
// Title and button captions come from main._ximes entries 2 to 4; only the positive choice
// cancels.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea cancelar las entradas de compras?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_canc_alba();
 };
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Opens a date dialog preset to today; on accept the chosen ticks become _thedate and the label
 * shows them in the long format. The date format is process-wide, so code that writes or parses
 * dates sets its own format first.
 */
public static String  _lblfec_click() throws Exception{
mostCurrent._diasel.setYear(DateTime.GetYear(DateTime.getNow()));
mostCurrent._diasel.setMonth(DateTime.GetMonth(DateTime.getNow()));
mostCurrent._diasel.setDayOfMonth(DateTime.GetDayOfMonth(DateTime.getNow()));
if (mostCurrent._diasel.Show("Indique la fecha de compra",mostCurrent._main._nprogram /*String*/ ,"Acepta","","Cancela",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_thedate = mostCurrent._diasel.getDateTicks();
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+DateTime.Date(_thedate).toUpperCase()));
 };
return "";
}
/**
 * Places the form by percentages of the screen: a row with the number, its date and the section, a
 * row with article, price, units, amount and OK, a header row, the list and a footer with the
 * total. Example: starting at 2% height, the article row lies at 12% and the header at 22%, and
 * the list fills from the header's bottom to 8% above the screen's bottom.
 */
public static String  _rellenapanel() throws Exception{
int _top = 0;
int _top2 = 0;
_top = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA);
{
final int step8 = 1;
final int limit8 = (int) (2);
// Three caption/value pairs; _top moves down 10% only after index 1, so indexes 0 and 1 share the
// first row and index 2 sits on the second.
for (int _i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
_preparalabel(_i);
switch (_i) {
case 0: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Orden/Fecha:"));
 break; }
case 1: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence(""));
 break; }
case 2: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence(""));
 break; }
}
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
// Value labels: 0 (number) at 19% from the left beside the date, 1 (section) at 69% on the same
// row, 2 (article) at 8% on the next row, matching the Artículo header below.
switch (_i) {
case 0: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (19),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (11),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (69),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
}
;
// The number is right-aligned, section and article left-aligned.
if (_i!=0) { 
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));}
else {
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));};
if (_i==1) { 
_top = (int) (_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));};
 }
};
mostCurrent._lblfec.Initialize(mostCurrent.activityBA,"lblFec");
mostCurrent._lblfec.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._lblfec.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._lblfec.setTextSize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
mostCurrent._lblfec.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
// The date label shares the first row's top, between the number and the section.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblfec.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (31),mostCurrent.activityBA),mostCurrent._lbl[(int) (0)].getTop(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (37),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
{
final int step45 = 1;
final int limit45 = (int) (1);
// Two inputs on the article row: index 0 price at 49% and index 1 units at 62%, the same left
// edges as the Precio and Unidades headers.
for (int _i = (int) (0) ; (step45 > 0 && _i <= limit45) || (step45 < 0 && _i >= limit45); _i = ((int)(0 + _i + step45)) ) {
mostCurrent._ledi[_i].Initialize(mostCurrent.activityBA,"lEdi");
mostCurrent._ledi[_i].setTag((Object)(_i));
mostCurrent._ledi[_i].setTextSize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
// decimal number input
mostCurrent._ledi[_i].setInputType((int) (12290));
switch (_i) {
case 0: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._ledi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (49),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._ledi[(int) (0)].setHint("precio");
 break; }
case 1: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._ledi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._ledi[_i].setHint("unidades");
 break; }
}
;
mostCurrent._ledi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
// Each input gets a counter on the activity's panel; it starts hidden and follows the text through
// _ledi_textchanged.
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._ledi[_i],(int) (9),"A","R","");
mostCurrent._ascending[_i]._setvisible(anywheresoftware.b4a.keywords.Common.False);
 }
};
mostCurrent._lblimp.Initialize(mostCurrent.activityBA,"lblImp");
mostCurrent._lblimp.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._lblimp.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
mostCurrent._lblimp.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._lblimp.setTextSize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
mostCurrent._lblimp.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
// Amount label at 75%, under the Importe header; filled by _ledi_enterpressed.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblimp.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._btnok.Initialize(mostCurrent.activityBA,"btnOk");
mostCurrent._btnok.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._btnok.setTypeface((android.graphics.Typeface)(mostCurrent._main._mifuente.getObject()));
mostCurrent._btnok.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
mostCurrent._btnok.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._btnok.setTextSize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
// The button caption is a single glyph built from a code point and drawn with the main module's
// font.
mostCurrent._btnok.setText(BA.ObjectToCharSequence(mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (0xf00c))));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnok.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (88),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
// Moves to the header row, 10% below the article row.
_top = (int) (_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
{
final int step119 = 1;
final int limit119 = (int) (3);
for (int _i = (int) (0) ; (step119 > 0 && _i <= limit119) || (step119 < 0 && _i >= limit119); _i = ((int)(0 + _i + step119)) ) {
mostCurrent._cab[_i].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._cab[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cab[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1 /*int*/ ,mostCurrent._main._cg1 /*int*/ ,mostCurrent._main._cb1 /*int*/ ));
mostCurrent._cab[_i].setTextSize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
// The article header is left-aligned; the numeric headers are right-aligned like their values.
if (_i!=0) { 
mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));}
else {
mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);};
 }
};
mostCurrent._cab[(int) (0)].setText(BA.ObjectToCharSequence("Art\u00edculo"));
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Precio"));
mostCurrent._cab[(int) (2)].setText(BA.ObjectToCharSequence("Unidades"));
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Importe"));
mostCurrent._tota.Initialize(mostCurrent.activityBA,"tota");
mostCurrent._tota.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._tota.setText(BA.ObjectToCharSequence(""));
{
final int step167 = 1;
final int limit167 = (int) (1);
for (int _i = (int) (0) ; (step167 > 0 && _i <= limit167) || (step167 < 0 && _i >= limit167); _i = ((int)(0 + _i + step167)) ) {
mostCurrent._pie[_i].Initialize(mostCurrent.activityBA,"pie");
mostCurrent._pie[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._pie[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._pie[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
mostCurrent._pie[_i].setTextSize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
mostCurrent._pie[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 }
};
mostCurrent._pie[(int) (0)].setText(BA.ObjectToCharSequence("TOTAL:"));
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
_top2 = _top;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),(int) (0),_top2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_top2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (49),mostCurrent.activityBA),_top2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_top2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),_top2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// The footer row takes the bottom 8% of the activity.
_top2 = (int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tota.getObject()),(int) (0),_top2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (63),mostCurrent.activityBA),_top2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (78),mostCurrent.activityBA),_top2,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step223 = 1;
final int limit223 = (int) (3);
for (int _i = (int) (0) ; (step223 > 0 && _i <= limit223) || (step223 < 0 && _i >= limit223); _i = ((int)(0 + _i + step223)) ) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cab[_i].BringToFront();
 }
};
mostCurrent._tota.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step229 = 1;
final int limit229 = (int) (1);
for (int _i = (int) (0) ; (step229 > 0 && _i <= limit229) || (step229 < 0 && _i >= limit229); _i = ((int)(0 + _i + step229)) ) {
mostCurrent._pie[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pie[_i].BringToFront();
 }
};
// The inner panel starts 500 high; _listascrollview sets its real height from the row count.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list starts at the header's bottom and ends at the footer's top.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-(mostCurrent._titu.getTop()+mostCurrent._titu.getHeight())-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+DateTime.Date(DateTime.getNow()).toUpperCase()));
// Initial state: only the number and the date can be used, section and article are dimmed to alpha
// 200 and the inputs are disabled. Alpha 255 on the number label is what _activity_keypress reads
// as no number open.
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblfec.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Creates caption i and value label i; the value label is tagged with i and raises edi events, so
 * _edi_click knows which of the three was tapped.
 */
public static String  _preparalabel(int _i) throws Exception{
mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
mostCurrent._lbl[_i].setTextSize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
mostCurrent._lbl[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTag((Object)(_i));
mostCurrent._edi[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
mostCurrent._edi[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[_i].setTextSize((float) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ ));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Allocates fresh view wrappers and zero-filled arrays on each activity_create: 500 rows, 1000
 * numbers and articles, 100 sections. The string arrays are filled with empty strings so they hold
 * "" rather than null.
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
mostCurrent._tota = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pie = new anywheresoftware.b4a.objects.LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._pie.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pie[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_selectedrow = (int) (0);
_orden = new long[(int) (500)];
;
_nombre = new String[(int) (500)];
java.util.Arrays.fill(_nombre,"");
_precio = new double[(int) (500)];
_unidad = new double[(int) (500)];
_seccio = new long[(int) (500)];
_antord = new long[(int) (500)];
;
_antuni = new double[(int) (500)];
;
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (3)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._edi = new anywheresoftware.b4a.objects.LabelWrapper[(int) (3)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._ledi = new anywheresoftware.b4a.objects.EditTextWrapper[(int) (2)];
{
int d0 = mostCurrent._ledi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ledi[i0] = new anywheresoftware.b4a.objects.EditTextWrapper();
}
}
;
mostCurrent._ascending = new njdude.charcounter.sample.charcounter[(int) (2)];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new njdude.charcounter.sample.charcounter();
}
}
;
mostCurrent._lblimp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblfec = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spialb = new tienda5.ast.slspinner();
_nualb = new long[(int) (1000)];
;
mostCurrent._spisec = new tienda5.ast.slspinner();
_nusec = new int[(int) (100)];
;
mostCurrent._spiart = new tienda5.ast.slspinner();
_nuart = new long[(int) (1000)];
;
_noart = new String[(int) (1000)];
java.util.Arrays.fill(_noart,"");
_prart = new double[(int) (1000)];
_seart = new long[(int) (1000)];
;
_spisele = (int) (0);
// These zero starts are replaced by _activity_create, which sets the article and number to 1.
_nualbaran = (long) (0);
_deart = (long) (0);
_desec = (long) (0);
_xsecc = (long) (0);
_codsel = (long) (0);
_artsel = "";
mostCurrent._diasel = new anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog();
_thedate = (long) (0);
_nmov = (int) (0);
mostCurrent._tr = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ve = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
return "";
}
/**
 * Clears the first row whose article code equals _codig, then _ordena closes the gap and redraws
 * the list. With duplicate codes only the first matching row goes.
 */
public static String  _borr_registro(long _codig) throws Exception{
int _i = 0;
int _cual = 0;
_cual = (int) (0);
{
final int step3 = 1;
final int limit3 = (int) (499);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
if (_orden[_i]==_codig) { 
_cual = _i;
if (true) break;
 };
 }
};
_orden[_cual] = (long) (0);
_nombre[_cual] = "";
_precio[_cual] = 0.00;
_unidad[_cual] = 0.00;
_seccio[_cual] = (long) (0);
_ordena(_cual);
return "";
}
/**
 * Deletes every stored line for the number in the number label; it runs as task 2, so its
 * completion starts _ponenuevo. The label text goes into the statement as written.
 */
public static String  _borra_antes() throws Exception{
_executeremotenonquery("DELETE From "+mostCurrent._main._gsnt /*String*/ +"Ap01 Where nrAlbaran = "+mostCurrent._edi[(int) (0)].getText(),(int) (2));
return "";
}
/**
 * Adds the article being edited as a list row. Nothing happens unless s._val of the units and of
 * the open number are nonzero and an article is chosen; price may be zero. The first free slot is
 * used, e.g. with rows 0 to 2 filled the new row lands in slot 3. The inputs are then cleared and
 * focus returns to the article label.
 */
public static String  _btnok_click() throws Exception{
int _i = 0;
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText())==0 || mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())==0 || mostCurrent._edi[(int) (2)].getText().length()==0) { 
if (true) return "";
 };
_i = (int) (0);
{
final int step5 = 1;
final int limit5 = (int) (499);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
if (_orden[_i]==0) { 
if (true) break;};
 }
};
// no free slot: the first one is overwritten
if (_i>499) { 
_i = (int) (0);};
// Code and section come from the last article pick, the name from the article label, price and
// units from the inputs.
_orden[_i] = _deart;
_nombre[_i] = mostCurrent._edi[(int) (2)].getText().trim();
_precio[_i] = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (0)].getText());
_unidad[_i] = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText());
_seccio[_i] = _xsecc;
_listascrollview();
mostCurrent._ledi[(int) (0)].setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._lblimp.setText(BA.ObjectToCharSequence(""));
mostCurrent._spiart._setselectedindex((int) (0));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (2)].RequestFocus();
return "";
}
/**
 * Returns the form to its no-number state and empties the list view and the total. Only the row
 * views go; the row arrays keep their values until _leelista clears them when a number is opened.
 */
public static String  _canc_alba() throws Exception{
_clearscrollview(mostCurrent._scvlista);
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblfec.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
DateTime.setDateFormat("EEEE dd MMMM yyyy");
return "";
}
/**
 * Removes the panel's children from last to first so each removal leaves the remaining indexes
 * valid.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sw) throws Exception{
int _i = 0;
{
final int step1 = -1;
final int limit1 = (int) (0);
for (_i = (int) (_sw.getPanel().getNumberOfViews()-1) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
_sw.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * The tapped label's tag selects the spinner; that label is hidden and the other two shown while
 * the spinner sits at the label's position with its list open. Section and article pickers need a
 * nonzero number first, else a message shows and the label reappears; a picker with no entries is
 * not opened.
 */
public static String  _edi_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
int _i = 0;
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
_lb.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_spisele = (int)(BA.ObjectToNumber(_lb.getTag()));
{
final int step3 = 1;
final int limit3 = (int) (2);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
if (_i==_spisele) { 
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);}
else {
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);};
 }
};
switch (_spisele) {
case 0:
mostCurrent._spialb._setleft(_lb.getLeft());
mostCurrent._spialb._settop(_lb.getTop());
mostCurrent._spialb._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spialb._togglelist();
mostCurrent._spialb._requestfocus();
 break;
case 1:
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())!=0) { 
if (mostCurrent._spisec._getsize()!=0) { 
mostCurrent._spisec._setleft(_lb.getLeft());
mostCurrent._spisec._settop(_lb.getTop());
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spisec._togglelist();
mostCurrent._spisec._requestfocus();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique un n\u00famero de orden para las entradas"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 break;
case 2:
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())!=0) { 
if (mostCurrent._spiart._getsize()!=0) { 
mostCurrent._spiart._setleft(_lb.getLeft());
mostCurrent._spiart._settop(_lb.getTop());
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._togglelist();
mostCurrent._spiart._requestfocus();
mostCurrent._spiart._bringtofront();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique un n\u00famero de orden para las entradas"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 break;
}
;
return "";
}
/**
 * Records the task number in main._taskid, queues the statement unless it is empty, and runs the
 * whole batch asynchronously; completion arrives in _sql1_nonquerycomplete, which switches on that
 * number. An empty statement runs what _ponenuevo already queued. The task number is one shared
 * value, and the handlers start each request from the previous one's completion.
 */
public static String  _executeremotenonquery(String _sqlst,int _ntar) throws Exception{
mostCurrent._main._taskid /*int*/  = _ntar;
if (_sqlst.length()!=0) { 
mostCurrent._main._sql1 /*anywheresoftware.b4a.sql.SQL*/ .AddNonQueryToBatch(_sqlst,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
 };
mostCurrent._main._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Same task bookkeeping for an asynchronous query; the cursor arrives in _sql1_querycomplete.
 */
public static String  _executeremotequery(String _sqlst,int _ntar) throws Exception{
mostCurrent._main._taskid /*int*/  = _ntar;
mostCurrent._main._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecQueryAsync(processBA,"SQL1",_sqlst,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Row panels are added to panel0 in row order, so index i returns the panel of row i.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _indice) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel.setObject((android.view.ViewGroup)(mostCurrent._panel0.GetView(_indice).getObject()));
if (true) return _panel;
return null;
}
/**
 * Prints the list on printer slot 1 and opens the Imprimir activity. The job name joins
 * 'Entradas', main._tmp as three digits, the current date-time ticks, a random two-digit number
 * and '.Imp'; slot 1 printer settings are copied from the invoice settings. Each line is the name
 * padded or cut to 30 characters and the units right-aligned in 8 columns from column 33; e.g. 12
 * units prints as '   12.00'.
 */
public static String  _imprimo() throws Exception{
int _i = 0;
mostCurrent._main._xpedido /*String[]*/ [(int) (1)] = "Entradas"+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp /*String*/ ),(int) (3),(int) (0))+BA.NumberToString(DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),DateTime.Time(DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido /*String*/  = mostCurrent._main._xpedido /*String[]*/ [(int) (1)];
mostCurrent._main._ximpres /*String[]*/ [(int) (1)] = mostCurrent._main._impfac /*String[]*/ [(int) (1)];
mostCurrent._main._xpuerim /*long[]*/ [(int) (1)] = mostCurrent._main._puefac /*long[]*/ [(int) (1)];
mostCurrent._main._xvendim /*int[]*/ [(int) (1)] = mostCurrent._main._venfac /*int[]*/ [(int) (1)];
mostCurrent._main._xprodim /*int[]*/ [(int) (1)] = mostCurrent._main._profac /*int[]*/ [(int) (1)];
mostCurrent._main._xaddres /*String[]*/ [(int) (1)] = mostCurrent._main._addfac /*String[]*/ [(int) (1)];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres /*String[]*/ [(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Articulo                        Unidades",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",anywheresoftware.b4a.keywords.Common.True);
{
final int step18 = 1;
final int limit18 = (int) (499);
for (_i = (int) (0) ; (step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18); _i = ((int)(0 + _i + step18)) ) {
if (_orden[_i]!=0) { 
// Empty slots are skipped here, unlike _listascrollview, which stops at the first one.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_nombre[_i]+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (33),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (8))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_unidad[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (8)),anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._enventas /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Imprimir"));
return "";
}
/**
 * Only with an article chosen: Enter reformats the field to two decimals without grouping,
 * recomputes amount = price × units, and moves focus from price to units and from units to the OK
 * button. Example: price 1.5 and units 4 give 6.00.
 */
public static String  _ledi_enterpressed() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _le = null;
double _imp = 0;
_le = new anywheresoftware.b4a.objects.EditTextWrapper();
_le.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if (mostCurrent._edi[(int) (2)].getText().length()!=0) { 
switch (BA.switchObjectToInt(_le.getTag(),(Object)(0),(Object)(1))) {
case 0:
mostCurrent._ledi[(int) (0)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (0)].getText()),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_imp = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (0)].getText())*mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText());
mostCurrent._lblimp.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_imp,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._ledi[(int) (1)].RequestFocus();
 break;
case 1:
mostCurrent._ledi[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText()),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_imp = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (0)].getText())*mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText());
mostCurrent._lblimp.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_imp,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._btnok.RequestFocus();
 break;
}
;
 };
return "";
}
/**
 * The sender's tag (0 or 1) picks the counter for that input.
 */
public static String  _ledi_textchanged(String _old,String _new) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _le = null;
_le = new anywheresoftware.b4a.objects.EditTextWrapper();
_le.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._ascending[(int)(BA.ObjectToNumber(_le.getTag()))]._update(_old,_new);
return "";
}
/**
 * Builds the SQL for a list query and runs it with sel as the task number, so _sql1_querycomplete
 * knows which spinner to fill. Sections at or above 990 are left out; articles are filtered by
 * _desec only when it is nonzero. Column names for the section and article names come from
 * main._nidg and main._nidi.
 */
public static String  _leelimites(int _sel) throws Exception{
String _sqlst = "";
String _filte = "";
_filte = "";
// 2 and 6: delivery note numbers, 3: sections, 4: articles of the selected section
switch (BA.switchObjectToInt(_sel,(int) (2),(int) (3),(int) (4),(int) (6))) {
case 0: 
case 3: 
_sqlst = "SELECT Distinct NrAlbaran FROM "+mostCurrent._main._gsnt /*String*/ +"Ap01 Order by NrAlbaran Desc";
if (true) break;
case 1: 
_sqlst = "SELECT Seccion,"+mostCurrent._main._nidg /*String*/ +" FROM "+mostCurrent._main._gsnt /*String*/ +"Se01 Where Seccion < 990 Order by Seccion";
if (true) break;
case 2: 
if (_desec!=0) { 
_filte = " Where Seccion = "+BA.NumberToString(_desec);};
_sqlst = "SELECT Codigo,"+mostCurrent._main._nidi /*String*/ +",PrecioCompra,Seccion FROM "+mostCurrent._main._gsnt /*String*/ +"Al01 "+_filte+" Order by Codigo";
if (true) break;
}
;
_executeremotequery(_sqlst,_sel);
return "";
}
/**
 * Opens the number in the number label. The text 'Nuevo', in any case and with surrounding spaces,
 * queries the highest stored number as task 5, whose completion writes max + 1 and calls _leelista
 * again. Any other text clears all 500 rows and the previous-state arrays, then loads that
 * number's lines as task 1.
 */
public static String  _leelista() throws Exception{
String _filte = "";
int _i = 0;
String _sqlst = "";
// dd/MM/yyyy is the format _ponenuevo writes, so the Fecha values returned by task 1 parse with
// it.
DateTime.setDateFormat("dd/MM/yyyy");
if (mostCurrent._edi[(int) (0)].getText().toUpperCase().trim().equals("NUEVO")) { 
_sqlst = "SELECT Distinct NrAlbaran From "+mostCurrent._main._gsnt /*String*/ +"Ap01 Order By NrAlbaran Desc";
_executeremotequery(_sqlst,(int) (5));
 }else {
{
final int step8 = 1;
final int limit8 = (int) (499);
for (_i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
_orden[_i] = (long) (0);_nombre[_i] = "";_precio[_i] = 0;_unidad[_i] = 0;_seccio[_i] = (long) (0);_antord[_i] = (long) (0);_antuni[_i] = 0;}
};
_filte = " NrAlbaran = "+mostCurrent._edi[(int) (0)].getText();
_sqlst = "SELECT NrAlbaran,Fecha,NrTpv,NrAlmacen,Clave,Articulo,Nombre,Cajas,Unidad,Precio,Descuento,Importe,TipoIva,Proveedor,Total,Seccion From "+mostCurrent._main._gsnt /*String*/ +"Ap01 Where "+_filte;
_executeremotequery(_sqlst,(int) (1));
 };
return "";
}
/**
 * Rebuilds the visible list and the footer total from the row arrays. It stops at the first slot
 * whose code is zero, so rows after a gap are not shown. Each row is a panel with name, price,
 * units and amount labels, all tagged with the row index and raising ListaView events. Example:
 * row height 40 px and 1 dip = 2 px put three rows at 0, 42 and 84 and make the panel 168 high.
 */
public static String  _listascrollview() throws Exception{
int _tam = 0;
double _total = 0;
int _st = 0;
int _i = 0;
int _hei = 0;
anywheresoftware.b4a.objects.PanelWrapper _pv = null;
anywheresoftware.b4a.objects.LabelWrapper _pl = null;
anywheresoftware.b4a.objects.LabelWrapper _lit = null;
anywheresoftware.b4a.objects.LabelWrapper _pli = null;
anywheresoftware.b4a.objects.LabelWrapper _lat = null;
double _tot = 0;
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
_clearscrollview(mostCurrent._scvlista);
_tam = (int) (mostCurrent._main._fzglo /*int*/ *mostCurrent._main._textsizeratio /*double*/ );
_total = 0;
_st = (int) (0);
_i = 0;
// Takes the scroll view's inner panel, which _getview later searches by row index.
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height is 5 dip scaled by main._siphy.
_hei = (int) (mostCurrent._main._siphy /*double*/ *anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
{
final int step14 = 1;
final int limit14 = (int) (499);
for (_i = (int) (0) ; (step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14); _i = ((int)(0 + _i + step14)) ) {
if (_orden[_i]==0) { 
if (true) break;};
_pv = new anywheresoftware.b4a.objects.PanelWrapper();
_pv.Initialize(mostCurrent.activityBA,"ListaView");
_pv.setTag((Object)(_i));
_pv.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_pv.getObject()),(int) (0),_st,mostCurrent._scvlista.getWidth(),_hei);
_pl = new anywheresoftware.b4a.objects.LabelWrapper();
_lit = new anywheresoftware.b4a.objects.LabelWrapper();
_pli = new anywheresoftware.b4a.objects.LabelWrapper();
_lat = new anywheresoftware.b4a.objects.LabelWrapper();
_pl.Initialize(mostCurrent.activityBA,"ListaView");
_pl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
_pl.setTextSize((float) (_tam));
_pl.setTag((Object)(_i));
_pl.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_pl.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lit.Initialize(mostCurrent.activityBA,"ListaView");
_lit.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
_lit.setTextSize((float) (_tam));
_lit.setTag((Object)(_i));
_lit.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lit.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_pli.Initialize(mostCurrent.activityBA,"ListaView");
_pli.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
_pli.setTextSize((float) (_tam));
_pli.setTag((Object)(_i));
_pli.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_pli.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_lat.Initialize(mostCurrent.activityBA,"ListaView");
_lat.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1 /*int*/ ,mostCurrent._main._bg1 /*int*/ ,mostCurrent._main._bb1 /*int*/ ));
_lat.setTextSize((float) (_tam));
_lat.setTag((Object)(_i));
_lat.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lat.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_pl.setText(BA.ObjectToCharSequence(_nombre[_i]));
_pli.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_lit.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_unidad[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
// Each row's amount and the running total are recomputed here from price × units.
_tot = _precio[_i]*_unidad[_i];
_lat.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_tot,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_total = _total+_tot;
_pv.AddView((android.view.View)(_pl.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_hei);
_pv.AddView((android.view.View)(_pli.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (44),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_hei);
_pv.AddView((android.view.View)(_lit.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (59),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_hei);
_pv.AddView((android.view.View)(_lat.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (73),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_hei);
_st = (int) (_st+_hei+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }
};
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_total,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
// One extra row height is left below the last row.
mostCurrent._panel0.setHeight((int) (_st+_hei+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
// Redrawing drops any selection, so Eliminar afterwards offers to cancel instead of deleting a
// row.
_selectedrow = (int) (-1);
_codsel = (long) (0);
_artsel = "";
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.FullScroll(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Any part of a row carries the row index in its tag. The previous highlight is reset to
 * transparent, the new row gets _ve, and its code and name become the target for Eliminar.
 */
public static String  _listaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _cv = null;
int _fil = 0;
_cv = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_fil = (int) (0);
_cv.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_fil = (int)(BA.ObjectToNumber(_cv.getTag()));
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
_selectedrow = _fil;
_codsel = _orden[_fil];
_artsel = _nombre[_fil];
_getview(_fil).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
return "";
}
/**
 * Hides the spinners, then switches on the item title: Agregar saves through the stock chain,
 * Eliminar removes the selected row or, with none selected, offers to cancel, Imprimir prints only
 * while the list is showing, and Finalizar acts as the Back key.
 */
public static String  _menu_click() throws Exception{
mostCurrent._spialb._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Agregar","Eliminar","Imprimir","Finalizar")) {
case 0:
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea actualizar las entradas por compras?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Saving starts by undoing the stock of the previously stored lines, slot 0 first; see
// _resta_antes.
_nmov = (int) (0);
_resta_antes(_nmov);
 };
 break;
case 1:
if (_codsel!=0) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar de la compra "+_artsel+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro(_codsel);
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea cancelar las entradas de compras?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_canc_alba();
 };
 };
 break;
case 2:
if (mostCurrent._scvlista.getVisible()) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea imprimir las entradas por compras?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();
 };
 };
 break;
case 3:
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break;
}
;
return "";
}
/**
 * Shifts each following filled row up one slot until an empty slot or the end, then redraws.
 * Example: rows 0 to 3 filled and row 1 cleared: row 2 moves to 1, row 3 to 2, slot 3 is cleared
 * and the scan stops at empty slot 4.
 */
public static String  _ordena(int _cual) throws Exception{
int _i = 0;
_i = _cual;
// shifts the following rows one place up over the deleted one
while (true) {
_i = (int) (_i+1);
if (_i<=499) { 
if (_orden[_i]!=0) { 
_orden[(int) (_i-1)] = _orden[_i];
_nombre[(int) (_i-1)] = _nombre[_i];
_precio[(int) (_i-1)] = _precio[_i];
_unidad[(int) (_i-1)] = _unidad[_i];
_seccio[(int) (_i-1)] = _seccio[_i];
_orden[_i] = (long) (0);
_nombre[_i] = "";
_precio[_i] = 0.00;
_unidad[_i] = 0.00;
_seccio[_i] = (long) (0);
 }else {
if (true) break;
 };
 }else {
if (true) break;
 };
 }
;
_listascrollview();
return "";
}
/**
 * Queues one INSERT per filled row for the open number and runs them together as task 1. Each line
 * stores the date from _thedate in dd/MM/yyyy, NrTpv from main._tmp, fixed NrAlmacen '1' and Clave
 * 'E', the units as both Cajas and Unidad, zero Descuento, TipoIva and Proveedor, its own amount
 * and the list total. Example: 2 units at 3.5 give Importe 7.00.
 */
public static String  _ponenuevo() throws Exception{
int _i = 0;
double _tot = 0;
double _total = 0;
String _values = "";
String _sqlst = "";
DateTime.setDateFormat("dd/MM/yyyy");
// The list total is read back from the footer label that _listascrollview formatted.
_total = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._pie[(int) (1)].getText());
{
final int step4 = 1;
final int limit4 = (int) (499);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
if (_orden[_i]!=0) { 
_tot = _precio[_i]*_unidad[_i];
// Single quotes in the name are doubled so the name stays one SQL string literal.
_values = "("+mostCurrent._edi[(int) (0)].getText()+",'"+DateTime.Date(_thedate)+"','"+mostCurrent._main._tmp /*String*/ +"','1','E',"+BA.NumberToString(_orden[_i])+",'"+_nombre[_i].replace("'","''")+"',";
_values = _values+anywheresoftware.b4a.keywords.Common.NumberFormat2(_unidad[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(_unidad[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+",";
_values = _values+"0,"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_tot,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+","+"0,"+"0,"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_total,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+","+BA.NumberToString(_seccio[_i])+")";
_sqlst = "INSERT INTO "+mostCurrent._main._gsnt /*String*/ +"Ap01 ";
_sqlst = _sqlst+"(NrAlbaran,Fecha,NrTpv,NrAlmacen,Clave,Articulo,Nombre,Cajas,Unidad,Precio,Descuento,Importe,TipoIva,Proveedor,Total,Seccion) VALUES "+_values;
mostCurrent._main._sql1 /*anywheresoftware.b4a.sql.SQL*/ .AddNonQueryToBatch(_sqlst,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
 };
 }
};
// With no filled rows nothing is queued or run, so no task 1 completion follows.
if (_sqlst.length()!=0) { 
_executeremotenonquery("",(int) (1));
 };
return "";
}
public static String  _resta_antes(int _cual) throws Exception{
String _sqlst = "";
if (_cual<500) { 
if (_antord[_cual]!=0) { 
_sqlst = "Stock = Stock - "+BA.NumberToString(_antuni[_cual])+" Where Codigo = "+BA.NumberToString(_antord[_cual]);
_executeremotenonquery("UPDATE "+mostCurrent._main._gsnt /*String*/ +"Al01 SET "+_sqlst,(int) (3));
 }else {
_nmov = (int) (0);
_suma_nuevos(_nmov);
 };
 }else {
_nmov = (int) (0);
_suma_nuevos(_nmov);
 };
return "";
}
/**
 * Shows the chosen entry in the tapped label with two leading spaces and opens the number for
 * editing: number locked and dimmed to alpha 200, section, article and inputs enabled, total
 * cleared. _leelista then loads its stored lines or, for 'Nuevo', finds the next number.
 */
public static String  _spialb_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spialb._getitem(_position)));
_nualbaran = _nualb[_position];
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spialb._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblfec.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
_leelista();
return "";
}
/**
 * Position 0 is the blank entry added first, so it only hides the spinner and disables the inputs.
 * Other positions map to catalogue index position - 1; an item whose text is '0' disables the
 * inputs. A valid pick stores code and section, fills the price from PrecioCompra, clears units,
 * shows 0.00 and focuses units.
 */
public static String  _spiart_itemclick(int _position,Object _value) throws Exception{
if (_position>0) { 
if ((mostCurrent._spiart._getitem(_position).trim()).equals(BA.NumberToString(0)) == false) { 
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spiart._getitem(_position)));
_deart = _nuart[(int) (_position-1)];
_xsecc = _seart[(int) (_position-1)];
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi[(int) (0)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_prart[(int) (_position-1)],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._ledi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._lblimp.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(0,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._ledi[(int) (1)].RequestFocus();
mostCurrent._spiart._sendtoback();
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._sendtoback();
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _spisec_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spisec._getitem(_position)));
_desec = _nusec[_position];
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.False);
_leelimites((int) (4));
return "";
}
/**
 * Moves the save chain on by main._taskid. On failure, task 1 shows a message, task 2 still
 * inserts the new lines, and tasks 3 and 4 show a message and continue with the next slot, so one
 * failed UPDATE does not stop the rest. On success of task 1 the form returns to its no-number
 * state and the number list reloads as task 6 so a new number appears.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
// task chain: 3 = subtract previous stock, 4 = add new stock, 2 = delete old rows, 1 = insert new rows
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
// switchObjectToInt returns the position in the list, so case 0 is task 1, case 1 task 2, and so
// on.
switch (BA.switchObjectToInt(mostCurrent._main._taskid /*int*/ ,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0:
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No es posible realizar el alta de las nuevas entradas"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 break;
case 1:
_ponenuevo();
 break;
case 2:
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas actualizando movimientos de entradas,(anteriores)"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_nmov = (int) (_nmov+1);
_resta_antes(_nmov);
 break;
case 3:
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas actualizando movimientos de entradas,(nuevos)"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_nmov = (int) (_nmov+1);
_suma_nuevos(_nmov);
 break;
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid /*int*/ ,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0:
_clearscrollview(mostCurrent._scvlista);
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblfec.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._edi[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1 /*int*/ ,mostCurrent._main._ng1 /*int*/ ,mostCurrent._main._nb1 /*int*/ ));
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._spialb._requestfocus();
_leelimites((int) (6));
 break;
case 1:
_ponenuevo();
 break;
case 2:
_nmov = (int) (_nmov+1);
_resta_antes(_nmov);
 break;
case 3:
_nmov = (int) (_nmov+1);
_suma_nuevos(_nmov);
 break;
}
;
 };
return "";
}
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
int _lim = 0;
int _j = 0;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
if (true) return "";
 };
if (_cursor.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid /*int*/ ,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5))) {
case 0:
_clearscrollview(mostCurrent._scvlista);
 break;
case 1:
mostCurrent._spialb._clear();
mostCurrent._spialb._add("Nuevo");
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("Nuevo "));
_leelimites((int) (3));
 break;
case 2:
mostCurrent._spisec._clear();
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
_nusec[(int) (0)] = (int) (0);
mostCurrent._spisec._add("Todos");
{
final int step7 = 1;
final int limit7 = (int) (99);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
_nusec[_i] = (int) (0);}
};
_leelimites((int) (4));
 break;
case 3:
mostCurrent._spiart._clear();
{
final int step11 = 1;
final int limit11 = (int) (999);
for (_i = (int) (0) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
_nuart[_i] = (long) (0);_noart[_i] = "";_prart[_i] = 0;_seart[_i] = (long) (0);}
};
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._edi[(int) (1)].getText()+" sin art\u00edculos de compras definidos."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
if (mostCurrent._spisec._getselectedindex()==0) { 
mostCurrent._activity.Finish();
 }else {
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 break;
case 4:
_nualbaran = (long) (1);
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(_nualbaran));
_leelista();
 break;
}
;
 }else {
// The order differs from the empty-result list: case 2 here is task 6, case 3 task 3, case 4 task
// 4 and case 5 task 5.
switch (BA.switchObjectToInt(mostCurrent._main._taskid /*int*/ ,(int) (1),(int) (2),(int) (6),(int) (3),(int) (4),(int) (5))) {
case 0:
_cursor.setPosition((int) (0));
long _fecha = DateTime.DateParse(_cursor.GetString("Fecha")); // parsed before the format changes
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+DateTime.Date(_fecha).toUpperCase()));
// Loads at most 500 lines into the row arrays and copies codes and units to the previous-state
// arrays that _resta_antes later subtracts.
_lim = (int) (_cursor.getRowCount()-1);
_j = (int) (0);
{
final int step56 = 1;
final int limit56 = _lim;
for (_i = (int) (0) ; (step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56); _i = ((int)(0 + _i + step56)) ) {
if (_j<=499) { 
_cursor.setPosition(_i);
_orden[_j] = _cursor.GetLong("Articulo");
_nombre[_j] = _cursor.GetString("Nombre");
_precio[_j] = _cursor.GetDouble("Precio");
_unidad[_j] = _cursor.GetDouble("Unidad");
_seccio[_j] = _cursor.GetLong("Seccion");
_antord[_j] = _orden[_j];
_antuni[_j] = _unidad[_j];
_j = (int) (_j+1);
 };
 }
};
_listascrollview();
 break;
case 1:
case 2:
// Tasks 2 and 6 list up to 1000 numbers after 'Nuevo'; the query orders them descending, so the
// label shows the highest. Only task 2 goes on to sections.
mostCurrent._spialb._clear();
mostCurrent._spialb._add("Nuevo");
{
final int step23 = 1;
final int limit23 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23); _i = ((int)(0 + _i + step23)) ) {
_cursor.setPosition(_i);
if (_i<=999) { 
_nualb[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("NrAlbaran"))));
mostCurrent._spialb._add(BA.NumberToString(_nualb[_i]));
 };
 }
};
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(_nualb[(int) (0)]));
if (mostCurrent._main._taskid /*int*/ ==2) { 
_leelimites((int) (3));};
 break;
case 3:
mostCurrent._spisec._clear();
_nusec[(int) (0)] = (int) (0);
mostCurrent._spisec._add("Todos");
{
final int step40 = 1;
final int limit40 = (int) (99);
for (_i = (int) (0) ; (step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40); _i = ((int)(0 + _i + step40)) ) {
_nusec[_i] = (int) (0);}
};
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("  Todos"));
// A new section list resets the filter to all sections before the article query.
_desec = (long) (0);
_j = (int) (0);
_lim = (int) (_cursor.getRowCount()-1);
{
final int step43 = 1;
final int limit43 = _lim;
for (_i = (int) (0) ; (step43 > 0 && _i <= limit43) || (step43 < 0 && _i >= limit43); _i = ((int)(0 + _i + step43)) ) {
_cursor.setPosition(_i);
if (_i<=98) { 
_j = (int) (_j+1);
_nusec[_j] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));
mostCurrent._spisec._add(mostCurrent._s._left(mostCurrent.activityBA,_cursor.GetString(mostCurrent._main._nidg /*String*/ ),(long) (20)));
 };
 }
};
_leelimites((int) (4));
 break;
case 4:
// A blank entry comes first, so catalogue index i appears at spinner position i + 1.
mostCurrent._spiart._clear();
mostCurrent._spiart._add("");
{
final int step29 = 1;
final int limit29 = (int) (999);
for (_i = (int) (0) ; (step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29); _i = ((int)(0 + _i + step29)) ) {
_nuart[_i] = (long) (0);_seart[_i] = (long) (0);}
};
_lim = (int) (_cursor.getRowCount()-1);
{
final int step31 = 1;
final int limit31 = _lim;
for (_i = (int) (0) ; (step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31); _i = ((int)(0 + _i + step31)) ) {
_cursor.setPosition(_i);
if (_i<=999) { 
_nuart[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
_noart[_i] = _cursor.GetString(mostCurrent._main._nidi /*String*/ );
_prart[_i] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("PrecioCompra")));
_seart[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));
mostCurrent._spiart._add(_noart[_i]);
 };
 }
};
// After reloading no article is chosen, so the label is cleared and the inputs disabled until
// _spiart_itemclick.
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ledi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 break;
case 5:
_cursor.setPosition((int) (0));
// The next number is the highest stored one plus 1, e.g. 57 becomes 58.
_nualbaran = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("NrAlbaran")))+1);
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(_nualbaran));
_leelista();
 break;
}
;
 };
return "";
}
/**
 * Shows the error and finishes the activity. When the message contains 'no such table:', a short
 * piece of text after it is shown as the missing table's name with a request to contact the
 * distributor; other errors are shown as they are.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _i = 0;
String _tbl = "";
_i = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_i>0) { 
_tbl = mostCurrent._s._mid(mostCurrent.activityBA,_error,(int) (_i+16),(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tbl+", "+mostCurrent._main._nprogram /*String*/ +", no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Second phase of saving: for slot _cual of the current rows, add its units to Stock and set
 * PrecioCompra as task 4; each completion advances _nmov and calls back here. At the first empty
 * slot or at 500 it resets _nmov and deletes the number's old lines with _borra_antes (task 2),
 * whose completion inserts the current rows.
 */
public static String  _suma_nuevos(int _cual) throws Exception{
String _sqlst = "";
if (_cual<500) { 
if (_orden[_cual]!=0) { 
_sqlst = "Stock = Stock + "+BA.NumberToString(_unidad[_cual])+",PrecioCompra = "+BA.NumberToString(_precio[_cual])+" Where Codigo = "+BA.NumberToString(_orden[_cual]);
_executeremotenonquery("UPDATE "+mostCurrent._main._gsnt /*String*/ +"Al01 SET "+_sqlst,(int) (4));
 }else {
_nmov = (int) (0);
_borra_antes();
 };
 }else {
_nmov = (int) (0);
_borra_antes();
 };
return "";
}
}
