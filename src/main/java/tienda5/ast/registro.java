/*
 * Runs the registration screen: it lays out nine label and field rows, shows a device fingerprint
 * in groups of four characters, and offers install, uninstall, certificate and exit actions from
 * the options menu. The Activity lifecycle methods pass events through the shared processBA to the
 * static _activity_* and _menu_click handlers, and those handlers reach the live screen through
 * mostCurrent. Installing first has _compllave find which variant tag makes the SHA-1 hex of a
 * string built from the fingerprint, the serial number and a password equal to the entered key.
 * _prepara then repeats that check and packs the form into one record, _grabo writes it, and _leo
 * reads it back. _leo and _verifica decode the stored record, fill the fields and main's
 * registration values, and leave _demo false only when the record matches. Uninstalling writes a
 * key file and a new counter file, and the certificate is drawn as a PDF that is saved in
 * _pdfwriter1_conversiondone.
 */
package tienda5.ast;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.StdActionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One instance is live at a time; the static fields below are shared by every instance in the
 * process, so state kept there survives the activity being recreated.
 */
public class registro extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. Every static
	 * handler below reads and changes the views through it, so those handlers only work while an
	 * instance is current.
	 */
	public static registro mostCurrent;
	/**
	 * Reset to false by each onCreate; WaitForLayout sets it once the layout has a width, and that
	 * stops any further rescheduling of the runnable.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised; afterFirstLayout
	 * passes it on and then clears it.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once, by the first onCreate in the process, and reused by later instances; events,
	 * hooks and the paused flag all go through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Set in onPause when this instance is not finishing, so the next onCreate can finish that
     * older instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves processBA
     * unpaused.
     */
    public static boolean dontPause;
    
public Common __c = null;
public StdActionBar _toolbar = null;
public LabelWrapper[] _lbl = null;
public EditTextWrapper[] _edi = null;
public njdude.charcounter.sample.charcounter[] _ascending = null;
public LabelWrapper _huella = null;
/**
 * False only after _verifica, called from _leo or _compllave, has matched the stored record; true
 * when no registration file exists or the check failed. It decides which menu items are added and
 * which fields stay editable.
 */
public static boolean _demo = false;
/**
 * Holds the output of _control on the packed record built by _prepara; _instalar hands it to
 * _grabo as the second line of the registration file.
 */
public static String _xlinea = "";
public IME _ime1 = null;
/**
 * _leo sets this to true on each of its three paths and _globals resets it to false; _compllave
 * only searches the "nu" variants while it is true.
 */
public static boolean _nue = false;
/**
 * Variant tag such as "(re1203)" or "(nu0000)". It is left holding the matching tag when
 * _compllave finds one, and _prepara puts it at the front of the string it hashes, so _compllave
 * must run before _prepara.
 */
public static String _final = "";
public clsexplorer _dlgfileexpl = null;
/**
 * True while the file chooser of _selecarpeta is open; _menu_click ignores menu taps during that
 * time.
 */
public static boolean _enselim = false;
/**
 * Folder of the chosen control file. It is only set when the picked name equals
 * eeAstarte<serial>.dll, compared without case, and stays empty otherwise.
 */
public static String _dlldir = "";
/**
 * Result of the last _compllave call; _instalar returns at once unless it is true.
 */
public static boolean _puedoseguir = false;
public anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _md = null;
public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bconv = null;
public LabelWrapper _lhuella = null;
public static String _pdfcontent = "";
public com.rootsoft.pdfwriter.myPDFWriter _pdfwriter1 = null;
public com.rootsoft.pdfwriter.PaperSize _papersize = null;
public com.rootsoft.pdfwriter.StandardFonts _fonts = null;
/**
 * Set to 1 when the certificate is being sent after an install; _activity_resume then shows the
 * restart message and exits the application.
 */
public static int _dedonde = 0;
/**
 * _nta, _nme, _nmo and _ntp hold the digits of the matching variant from _compllave, in the ranges
 * 0–2, 0–3, 0–1 and 0–5. _prepara writes them into the record, and _verifica later reads them back
 * as the tablet, menu, monitor and TPV counts.
 */
public static int _nta = 0;
public static int _nme = 0;
public static int _nmo = 0;
public static int _ntp = 0;
public main _main = null;
public osubcie _osubcie = null;
public facemitidas _facemitidas = null;
public terminal _terminal = null;
public mutiles _mutiles = null;
public parametros _parametros = null;
public imprimir _imprimir = null;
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

 /**
  * Calls initializeProcessGlobals of the package's main class by reflection. Any failure is
  * rethrown unchecked, which aborts afterFirstLayout before the globals and activity_create run.
  */
 public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
public static Class<?> getObject() {
		return registro.class;
	}
    /**
     * Results of subExists, looked up on the first key event and cached so later key events skip
     * the lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
@Override
	public void onCreate(android.os.Bundle savedInstanceState) {

		
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.registro");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (registro).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// Drops the weak reference to the previous instance's activity BA, so nothing uses it
		// before afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted with a 5 ms delay only when the starter helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a non-zero width, then pins the layout
	 * params to the measured size and runs afterFirstLayout once. It returns quietly if a layout
	 * already ran or no instance is current.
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
	 * Order matters here: the activity BA and wrapper are built first, then the process globals
	 * and _globals, then activity_create, and finally the resume step. mostCurrent is checked
	 * again after activity_create, so the resume step is skipped if this instance stopped being
	 * current while the handler ran.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.registro");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter so the views created for this layout get ids from the start
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.registro", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        // Must come before activity_create, because _activity_create uses _ime1, _toolbar, _huella
        // and the wrapper arrays that _globals creates.
        initializeGlobals();
        
        BA.LogInfo("** Activity (registro) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (registro) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so the items added
        // during activity_create show up.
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
            // The event name is lower-cased before "_click" is added, so the "Menu" items from
            // _activity_create all raise menu_click and reach _menu_click, which tells them apart
            // by title.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This id raises activity_actionbarhomeclick; every other item goes to the default handling.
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
  * Raises <eventName>_click with the item's title as sender and reports the click as handled.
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
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		    // The focus event is raised only when a handler for it exists, passing the new focus
		    // state.
		    super.onWindowFocusChanged(hasFocus);
            if (processBA.subExists("activity_windowfocuschanged"))
                processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, Boolean.valueOf(hasFocus));
	}

    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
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
	 * runDirectly treats a null or true result as consumed. A false result for the back key
	 * finishes the activity and still counts as handled, and any other key returns false so the
	 * caller can pass it on.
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
            else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
        super.onNewIntent(intent);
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
            BA.LogInfo("** Activity (registro) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (registro) Pause event (activity is not paused). **");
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds the activity weakly and raises activity_resume only if that activity is still
      * mostCurrent when the message runs. A resume queued for an instance that has since been
      * replaced is dropped.
      */
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            registro current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (registro) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the "globals" event, which runs _globals on the new instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission, with a flag that is true when the
 * grant result is 0, the platform's granted value.
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}


/**
 * The views are built in a fixed order. _rellenapanel runs first because the fingerprint labels
 * are placed from the top of _edi[0]; _leo runs next so _demo is known before the menu is filled.
 * When _demo is true the menu offers Instalar; otherwise it offers Certificado and Desinstalar.
 * Finalizar is added in both cases.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xlb = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bm = null;
_xlb = new XmlLayoutBuilder();
_bm = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._ime1.Initialize("IME1");
// The background bitmap and the colours and sizes used below come from values held by main.
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Registro"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(mostCurrent._toolbar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de "+mostCurrent._main._nprogram));
_rellenapanel();
// _huella and _lhuella are added at the same position and size. _huella is hidden and keeps the
// plain fingerprint text that the hashes use, while _lhuella shows the grouped copy.
mostCurrent._huella.Initialize(mostCurrent.activityBA,"huella");
mostCurrent._huella.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._huella.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._huella.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._huella.setTextSize((float) ((mostCurrent._main._fzglo)*mostCurrent._main._textsizeratio));
mostCurrent._huella.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._huella.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),(int) (mostCurrent._edi[(int) (0)].getTop()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._lhuella.Initialize(mostCurrent.activityBA,"lhuella");
mostCurrent._lhuella.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._lhuella.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lhuella.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._lhuella.setTextSize((float) ((mostCurrent._main._fzglo)*mostCurrent._main._textsizeratio));
mostCurrent._lhuella.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lhuella.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),(int) (mostCurrent._edi[(int) (0)].getTop()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._huella.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The fingerprint is main._devihu trimmed and upper-cased; every hash and record in this class
// reads it back from this label.
mostCurrent._huella.setText(BA.ObjectToCharSequence(mostCurrent._main._devihu.trim().toUpperCase()));
mostCurrent._lhuella.setText(BA.ObjectToCharSequence(""));
// Shows the fingerprint in groups of four characters
{
// For a 10-character fingerprint the loop runs with _c = 1, 5 and 9, appending the _s._mid result
// for each start position plus a blank to _lhuella.
final int step29 = (int) (4);
final int limit29 = (int) (mostCurrent._huella.getText().length());
for (int _c = (int) (1) ;(step29 > 0 && _c <= limit29) || (step29 < 0 && _c >= limit29) ;_c = (int) (((long)(0) + _c) + step29) ) {
mostCurrent._lhuella.setText(BA.ObjectToCharSequence(mostCurrent._lhuella.getText()+mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._huella.getText(),_c,(int) (4))+" "));
 }
};
_leo();
// switchObjectToInt maps _demo true to case 0 and false to case 1.
switch (BA.switchObjectToInt(_demo,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False)) {
case 0: {
_bm = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_refresh_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Instalar"),"Menu",_bm.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
_bm = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_map_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Certificado"),"Menu",_bm.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bm = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_delete_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Desinstalar"),"Menu",_bm.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
_bm = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_exit_to_app_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bm.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * No pause work is needed; the state lives in static fields and in main.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}

/**
 * Back asks for confirmation only while main._evaluar is set; otherwise it hides the keyboard and
 * finishes at once. It returns False for every key code.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._main._evaluar) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar el proceso de registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
 }else {
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
 };
return anywheresoftware.b4a.keywords.Common.False;
}

/**
 * Clears main._enviarcer on each resume. When an install has just sent the certificate (_dedonde
 * is 1), coming back here shows the restart message and exits.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._main._enviarcer = anywheresoftware.b4a.keywords.Common.False;
if (_dedonde==1) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Re-inicie "+mostCurrent._main._nprogram+" para finalizar la instalación"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return "";
}

/**
 * Looks for the variant whose SHA-1 hex equals the entered key. The hashed text is the tag, then
 * "{(", the fingerprint cut by _s._left to 20, ")[", the serial cut to 10, "]-", the password and
 * "-}". The 3 × 4 × 2 × 6 loops give 144 "re" tags, and when _nue is set another 144 "nu" tags. A
 * "re" match also needs a control file that the user picks; a "nu" match only sets _puedoseguir.
 */
public static String  _compllave(String _palabra) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _lr = null;
boolean _encontro = false;
String _entra = "";
String _xxall = "";
byte[] _bytes = null;
int _g = 0;
String _datocontrol = "";
boolean _comprueba = false;
_lr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_entra = "";
_encontro = anywheresoftware.b4a.keywords.Common.False;
// Resets the outcome and the counters, so a failed attempt leaves no earlier match behind for
// _prepara.
_puedoseguir = anywheresoftware.b4a.keywords.Common.False;
// The key field loses its blanks and is upper-cased, so "ab12 cd34" becomes "AB12CD34" before it
// is compared with the upper-cased hex digest.
_entra = _quita_espacios(mostCurrent._edi[(int) (8)].getText().toUpperCase());
_nta = (int) (0);
_nme = (int) (0);
_nmo = (int) (0);
_ntp = (int) (0);
_encontro = anywheresoftware.b4a.keywords.Common.False;
// Tries every re-install variant (nta, nme, nmo, ntp) until its SHA-1 matches the entered key
for (int _ta = 0; _ta <= 2 && !_encontro; _ta++) {
for (int _me = 0; _me <= 3 && !_encontro; _me++) {
for (int _mo = 0; _mo <= 1 && !_encontro; _mo++) {
for (int _tp = 0; _tp <= 5 && !_encontro; _tp++) {
// Tags use the four loop digits, so _ta=1, _me=2, _mo=0, _tp=3 gives "(re1203)".
_final = "(re"+BA.NumberToString(_ta)+BA.NumberToString(_me)+BA.NumberToString(_mo)+BA.NumberToString(_tp)+")";
_xxall = _final+"{("+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._huella.getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (20)),(long) (20))+")["+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (10)),(long) (10))+"]-"+_palabra+"-}";
// SHA-1 yields 20 bytes, which HexFromBytes turns into 40 hex characters, the same length as the
// blank-free key.
_bytes = mostCurrent._md.GetMessageDigest(_xxall.getBytes("UTF8"),"SHA-1");
_xxall = mostCurrent._bconv.HexFromBytes(_bytes);
_g = 0;
while (_g==0) {
if (_xxall.length()==40) { 
_g = 1;}
 }
// The loops stop at the first match, because each loop condition checks _encontro, and the
// matching digits are kept for _prepara.
if (_entra.equals(_xxall.toUpperCase())) { 
_encontro = anywheresoftware.b4a.keywords.Common.True;
_nta = _ta;
_nme = _me;
_nmo = _mo;
_ntp = _tp;
 }
 }
 }
 }
 }
// A "re" match never goes on to the "nu" search: every branch below shows a message or sets
// _puedoseguir and then returns.
if (_encontro==anywheresoftware.b4a.keywords.Common.True) { 
// Opens the file chooser; _dlldir stays empty if the user cancels or picks a file with a different
// name.
_selecarpeta();
if ((_dlldir).equals("") == false) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dlldir,"eeAstarte"+mostCurrent._edi[(int) (7)].getText()+".dll")) { 
_lr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_dlldir,"eeAstarte"+mostCurrent._edi[(int) (7)].getText()+".dll").getObject()));
// The first line is decoded by _control in mode 1 with css from index 1, the same mode and
// password that _grabo used to write the serial line; the second line goes raw to _verifica.
_datocontrol = _control(_lr.ReadLine(),(int) (1),mostCurrent._main._css.substring((int) (1)));
_xxall = _lr.ReadLine();
_lr.Close();
// Called with _soy true and _devoyasea false, so the stored serial must equal both the decoded
// first line and the serial field. _verifica returns false on a match, so a true result here means
// the file belongs to another serial.
_comprueba = _verifica(_xxall,_datocontrol,mostCurrent._huella.getText(),mostCurrent._main._css,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
_demo = _comprueba;
if (_comprueba==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La información contenida en el archivo de control no corresponde al número de serie indicado"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 }else {
_puedoseguir = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Debe seleccionar el archivo de control eeAstarte"+mostCurrent._edi[(int) (7)].getText()+".dll para realizar la instalación"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Debe seleccionar el archivo de control eeAstarte"+mostCurrent._edi[(int) (7)].getText()+".dll para realizar la instalación"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 };
return "";
 };
// Only reached when no "re" tag matched. The counters are cleared again so a failed first search
// leaves nothing behind.
if (_nue==anywheresoftware.b4a.keywords.Common.True) { 
_nta = (int) (0);
_nme = (int) (0);
_nmo = (int) (0);
_ntp = (int) (0);
_encontro = anywheresoftware.b4a.keywords.Common.False;
// Same search for new-install variants
for (int _ta = 0; _ta <= 2 && !_encontro; _ta++) {
for (int _me = 0; _me <= 3 && !_encontro; _me++) {
for (int _mo = 0; _mo <= 1 && !_encontro; _mo++) {
for (int _tp = 0; _tp <= 5 && !_encontro; _tp++) {
_final = "(nu"+BA.NumberToString(_ta)+BA.NumberToString(_me)+BA.NumberToString(_mo)+BA.NumberToString(_tp)+")";
_xxall = _final+"{("+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._huella.getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (20)),(long) (20))+")["+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (10)),(long) (10))+"]-"+_palabra+"-}";
_bytes = mostCurrent._md.GetMessageDigest(_xxall.getBytes("UTF8"),"SHA-1");
_xxall = mostCurrent._bconv.HexFromBytes(_bytes);
_g = 0;
while (_g==0) {
if (_xxall.length()==40) { 
_g = 1;}
 }
if (_entra.equals(_xxall.toUpperCase())) { 
_encontro = anywheresoftware.b4a.keywords.Common.True;
_nta = _ta;
_nme = _me;
_nmo = _mo;
_ntp = _tp;
 }
 }
 }
 }
 }
if (_encontro==anywheresoftware.b4a.keywords.Common.True) { 
_puedoseguir = anywheresoftware.b4a.keywords.Common.True;
return "";
 };
 };
// The message depends on _nue: with it set, the serial or key is wrong; without it, a re-install
// key has to be requested.
if (_nue==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Los datos indicados en número de serie y llave de registro son erroneos."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Los datos indicados en número de serie y llave de registro son erroneos, debe solicitar una clave de re-instalación."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 };
return "";
}

/**
 * Fields 1 to 8 must each have at least three characters after trimming, and the serial field must
 * have exactly ten. For example, the serial "12345" passes the first loop but fails the final
 * check.
 */
public static boolean  _conforme() throws Exception{
int _t = 0;
{
final int step2 = 1;
final int limit2 = (int) (8);
for (_t = (int) (1) ;(step2 > 0 && _t <= limit2) || (step2 < 0 && _t >= limit2) ;_t = ((int)(0 + _t + step2))  ) {
if (mostCurrent._edi[_t].getText().trim().length()<3) { 
return anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
if (mostCurrent._edi[(int) (7)].getText().trim().length()==10) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}

/**
 * The first character of the trimmed serial, taken with _s._left, must equal main._estipo;
 * otherwise the user is told the serial belongs to another program and false is returned.
 */
public static boolean  _conformenro() throws Exception{
if ((mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText().trim(),(long) (1))).equals(mostCurrent._main._estipo) == false) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("El número de serie no pertenece a "+mostCurrent._main._nprogram),BA.ObjectToCharSequence("ATENCION"),mostCurrent.activityBA);
return anywheresoftware.b4a.keywords.Common.False;
 }else {
return anywheresoftware.b4a.keywords.Common.True;
 }
}

/**
 * Passes the text and the mode flag to _s._get, along with the result of _s._left applied to the
 * password with 8. _grabo and _prepara use mode 0, and _leo, _compllave and _desinstalar use mode
 * 1 on what they read.
 */
public static String  _control(String _xxall,int _longi,String _password) throws Exception{
return mostCurrent._s._get(mostCurrent.activityBA,_xxall,_longi,mostCurrent._s._left(mostCurrent.activityBA,_password,(long) (8)),anywheresoftware.b4a.keywords.Common.False);
}

/**
 * Does nothing unless all seven registration strings in main are non-empty, and stops if a
 * certificate already exists and the user answers no. The seven strings are hashed to make a
 * guarantee code, each line is centred, and everything is drawn on a 595 × 420 point page over the
 * asset image. The progress dialog stays up until _pdfwriter1_conversiondone hides it.
 */
public static String  _creacertificado() throws Exception{
String[] _ent = null;
double[] _paso = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1 = null;
String _todo = "";
String[] _s2 = null;
String _tt = "";
int _t = 0;
int _g = 0;
byte[] _bytes = null;
_ent = new String[(int) (8)];
java.util.Arrays.fill(_ent,"");
_paso = new double[(int) (6)];
_bitmap1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_tt = "";
_g = 0;
if (mostCurrent._main._nom_reg.length()==0) { 
return "";};
if (mostCurrent._main._emp_reg.length()==0) { 
return "";};
if (mostCurrent._main._dom_reg.length()==0) { 
return "";};
if (mostCurrent._main._pob_reg.length()==0) { 
return "";};
if (mostCurrent._main._cif_reg.length()==0) { 
return "";};
if (mostCurrent._main._nse_reg.length()==0) { 
return "";};
if (mostCurrent._main._tip_reg.length()==0) { 
return "";};
// Creates the CopiaTienda folder in external storage, where the certificate, the key file and the
// control file copy are all written.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"CopiaTienda");
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda","CertificaTIENDA5.pdf")) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Existe un Certificado de Registro en "+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda"+"\n"+"\n"+"¿Desea continuar?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
return "";
 };
 };
_bitmap1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"certificado.jpg");
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Generando certificado de "+mostCurrent._main._nprogram));
_ent[(int) (0)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._nom_reg+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50));
_ent[(int) (1)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._emp_reg+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50));
_ent[(int) (2)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._dom_reg+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50));
_ent[(int) (3)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._pob_reg+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50));
_ent[(int) (4)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._cif_reg+mostCurrent._s._space(mostCurrent.activityBA,(int) (20)),(long) (20));
_ent[(int) (5)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._nse_reg+mostCurrent._s._space(mostCurrent.activityBA,(int) (10)),(long) (10));
_ent[(int) (6)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._tip_reg+mostCurrent._s._space(mostCurrent.activityBA,(int) (20)),(long) (20));
// Non-zero counts for TPVs, tablets and menus, and the monitor flag, are appended to the serial
// line. For example, _tpv_reg = 2 adds " 2 TPV(s)".
if (mostCurrent._main._tpv_reg!=0) { 
_ent[(int) (5)] = _ent[(int) (5)]+" "+BA.NumberToString(mostCurrent._main._tpv_reg)+" TPV(s)";
 };
if (mostCurrent._main._tab_reg!=0) { 
_ent[(int) (5)] = _ent[(int) (5)]+" "+BA.NumberToString(mostCurrent._main._tab_reg)+" TABLET(s)";
 };
if (mostCurrent._main._men_reg!=0) { 
_ent[(int) (5)] = _ent[(int) (5)]+", "+BA.NumberToString(mostCurrent._main._men_reg)+" MENU(s)";
 };
if (mostCurrent._main._mon_reg!=0) { 
_ent[(int) (5)] = _ent[(int) (5)]+",  Con Monitor Cocina";
 };
_todo = "";
// Hashes every field and centres its text on an 80 column line
{
final int step20 = 1;
final int limit20 = (int) (6);
for (_g = (int) (0) ;(step20 > 0 && _g <= limit20) || (step20 < 0 && _g >= limit20) ;_g = ((int)(0 + _g + step20)) ) {
// Each field is hashed as padded before centring, so the code depends on the padded widths of 50,
// 20, 10 and 20.
_bytes = mostCurrent._md.GetMessageDigest(_ent[_g].getBytes("UTF8"),"SHA-1");
_todo = _todo+mostCurrent._bconv.HexFromBytes(_bytes);
// Centres on an 80-column line: a 20-character field gets (80−20)/2 = 30 leading blanks, and a
// 21-character one gets 29, because the 29.5 is truncated by the cast.
_tt = mostCurrent._s._space(mostCurrent.activityBA,(int) ((80-_ent[_g].trim().length())/(double)2))+_ent[_g].trim();
_ent[_g] = _tt;
 }
};
// Seven 40-character digests give 280 hex characters. Blocks start at 1, 51, 101 and 151 with
// length 50 and at 201 with length 80, so 50+50+50+50+80 covers all 280. Index 0 is left empty so
// the sums can use indexes 1 to 5.
_s2 = new String[]{"",mostCurrent._s._mid(mostCurrent.activityBA,_todo,(int) (1),(int) (50)),mostCurrent._s._mid(mostCurrent.activityBA,_todo,(int) (51),(int) (50)),mostCurrent._s._mid(mostCurrent.activityBA,_todo,(int) (101),(int) (50)),mostCurrent._s._mid(mostCurrent.activityBA,_todo,(int) (151),(int) (50)),mostCurrent._s._mid(mostCurrent.activityBA,_todo,(int) (201),(int) (80))};
// Guarantee code: sum of the character codes of each hash block
{
final int step36 = 1;
final int limit36 = (int) (5);
for (_g = (int) (1) ;(step36 > 0 && _g <= limit36) || (step36 < 0 && _g >= limit36) ;_g = ((int)(0 + _g + step36)) ) {
_paso[_g] = 0;
{
final int step38 = 1;
final int limit38 = (int) (mostCurrent._s._len(mostCurrent.activityBA,_s2[_g]));
_t = (int) (1) ;
for (;(step38 > 0 && _t <= limit38) || (step38 < 0 && _t >= limit38) ;_t = ((int)(0 + _t + step38))  ) {
// Adds up the character codes of the block one character at a time; each sum is printed below with
// at least five integer digits.
_paso[_g] = _paso[_g]+mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(mostCurrent._s._mid(mostCurrent.activityBA,_s2[_g],_t,(int) (1))))));
 }
};
 }
};
mostCurrent._pdfwriter1.Initialize(processBA,"PDFWriter1",595,420);
mostCurrent._pdfwriter1.setFont("Type1","Courier-Bold");
mostCurrent._pdfwriter1.addImage2(0,0,595,420,(android.graphics.Bitmap)(_bitmap1.getObject()));
mostCurrent._pdfwriter1.addText(20,280,12,_ent[(int) (0)]);
mostCurrent._pdfwriter1.addText(20,260,12,_ent[(int) (1)]);
mostCurrent._pdfwriter1.addText(20,240,12,_ent[(int) (2)]);
mostCurrent._pdfwriter1.addText(20,220,12,_ent[(int) (3)]);
mostCurrent._pdfwriter1.addText(20,200,12,_ent[(int) (4)]);
mostCurrent._pdfwriter1.addText(20,180,12,_ent[(int) (5)]);
mostCurrent._pdfwriter1.addText(140,90,18,anywheresoftware.b4a.keywords.Common.NumberFormat2(_paso[(int) (1)],(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_paso[(int) (2)],(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_paso[(int) (3)],(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_paso[(int) (4)],(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_paso[(int) (5)],(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
// DateTime's format is global, so it is set back to dd/MM/yyyy after the stamp is drawn; other
// code that formats dates depends on that restore.
DateTime.setDateFormat("dd MMM yyyy hh:mm aaa");
mostCurrent._pdfwriter1.addText(430,65,10,DateTime.Date(DateTime.getNow()).toUpperCase());
DateTime.setDateFormat("dd/MM/yyyy");
// The finished document arrives in the PDFWriter1 conversion event, which writes it to
// CertificaTIENDA5.pdf.
mostCurrent._pdfwriter1.ConverseDocument();
return "";
}

/**
 * Only runs when the serial field equals the registered serial. The registration file is first
 * copied to CopiaTienda as eeAstarte<serial>.dll, the control file that _compllave later asks for,
 * and both copies are deleted only after that copy exists. The method then writes the uninstall
 * key file, clears main's registration values, writes a new counter to the counter file and ends
 * with restart prompts.
 */
public static String  _desinstalar() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _lr = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _sw = null;
String[] _s = null;
String _serie = "";
String _p = "";
String _firma = "";
String _clave = "";
String _tt = "";
String _xxall = "";
byte[] _bytes = null;
double _g = 0;
double _anterior = 0;
_lr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_sw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
if ((mostCurrent._main._nse_reg).equals(mostCurrent._edi[(int) (7)].getText()) == false) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique el número de serie correcto"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
return "";
 };
_s = new String[(int) (2)];
java.util.Arrays.fill(_s,"");
_p = "";
_firma = "";
_clave = "";
_tt = "";
_serie = mostCurrent._main._nse_reg;
_p = "eeAstarte"+_serie+".dll";
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"CopiaTienda");
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._main._midir,mostCurrent._main._mifil,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda",_p);
// If the backup copy is missing, it stops before anything is deleted, so the registration survives
// a failed copy.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda",_p))) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando DESINSTALACION de "+mostCurrent._main._nprogram+"(2)"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
return "";
 };
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._midir,mostCurrent._main._mifil);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil);
_s[(int) (0)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (10)),(long) (10));
_s[(int) (1)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._huella.getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (20)),(long) (20));
// The key hashes "{(D", the fingerprint cut to 20, ")[D", the serial cut to 10, "]-D", css and
// "-}". Its upper-cased 40-character hex is written to <serial>_ClaveDesInstalacion.txt.
_firma = "{(D"+_s[(int) (1)]+")[D"+_s[(int) (0)]+"]-D"+mostCurrent._main._css+"-}";
_bytes = mostCurrent._md.GetMessageDigest(_firma.getBytes("UTF8"),"SHA-1");
_clave = mostCurrent._bconv.HexFromBytes(_bytes);
mostCurrent._main._cif_reg = "";
mostCurrent._main._nom_reg = "";
mostCurrent._main._emp_reg = "";
mostCurrent._main._dom_reg = "";
mostCurrent._main._pob_reg = "";
mostCurrent._main._nse_reg = "";
mostCurrent._main._tip_reg = "";
mostCurrent._main._nta_reg = "";
mostCurrent._main._tpv_reg = (int) (0);
mostCurrent._main._tab_reg = (int) (0);
mostCurrent._main._men_reg = (int) (0);
mostCurrent._main._mon_reg = (int) (0);
// Besides the cleared fields, que_reg is set to "quere".
mostCurrent._main._que_reg = "quere";
_sw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda",_serie+"_ClaveDesInstalacion.txt",anywheresoftware.b4a.keywords.Common.False).getObject()));
_sw.WriteLine("*DATOS DESINSTALACION TIENDA 5*");
_sw.WriteLine("");
_sw.WriteLine("FECHA                : "+DateTime.Date(DateTime.getNow()));
_sw.WriteLine("NUMERO DE SERIE      : "+_serie);
_sw.WriteLine("HUELLA DIGITAL       : "+mostCurrent._huella.getText());
_sw.WriteLine("CLAVE DESINSTALACION : "+_clave.toUpperCase());
_sw.Close();
_g = 0;
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._midir,mostCurrent._main._mifhu)) { 
_lr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(mostCurrent._main._midir,mostCurrent._main._mifhu).getObject()));
_xxall = _lr.ReadLine();
_lr.Close();
// The stored counter is decoded in mode 1 with css from index 2 and read as a number; it stays 0
// when the counter file does not exist.
_g = mostCurrent._s._val(mostCurrent.activityBA,_control(_xxall,(int) (1),mostCurrent._main._css.substring((int) (2))));
 };
// The new fingerprint counter must differ from the stored one
_anterior = _g;
// Rnd draws from 999 up to, but not including, 9999999, and the draw is repeated until it differs
// from the stored value.
while (_g==_anterior) {
_g = anywheresoftware.b4a.keywords.Common.Rnd((int) (999),(int) (9999999));
 }
;
// Formatted with at least eight integer digits and no grouping, so 12345 becomes "00012345", then
// encoded in mode 0 and written to both locations.
_xxall = anywheresoftware.b4a.keywords.Common.NumberFormat2(_g,(int) (8),(int) (8),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_xxall = _control(_xxall,(int) (0),mostCurrent._main._css.substring((int) (2)));
_sw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._main._midir,mostCurrent._main._mifhu,anywheresoftware.b4a.keywords.Common.False).getObject()));
_sw.WriteLine(_xxall);
_sw.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifhu);
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._main._midir,mostCurrent._main._mifhu,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifhu);
_tt = "El certificado digital ha sido creado en: "+"\n"+"\n"+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda"+"/eeAstarte"+_serie+".dll"+"\n"+"\n"+"Debe conservarlo para futuras instalaciones.";
// Each dialog has only a positive button. A positive answer swaps _tt for the next message;
// otherwise the same text is shown again. The application exits only after a positive answer to
// the last dialog.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_tt),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),"Conforme","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_tt = "La clave de desinstalacion fue creada en: "+"\n"+"\n"+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda"+"/"+_serie+"_ClaveDesInstalacion.txt"+"\n"+"\n"+"Debe conservarla para futuras instalaciones.";
 };
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_tt),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),"Conforme","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_tt = "Re-inicie "+mostCurrent._main._nprogram+" para finalizar la DESINSTALACION";
 };
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_tt),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),"Finalizar","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return "";
}

/**
 * All nine fields share the "edi" event, so the sender's tag, set to its row index in
 * _preparalabel, tells which one changed. Rows 1 to 8 update their character counter; row 0 has
 * none.
 */
public static String  _edi_textchanged(String _oldtext,String _newtext) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _s = null;
int _t = 0;
_s = new anywheresoftware.b4a.objects.EditTextWrapper();
_s.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_t = (int) (BA.ObjectToNumber(_s.getTag()));
switch (_t) {
case 0: {
 break; }
case 1:
case 2:
case 3:
case 4:
case 5:
case 6:
case 7:
case 8: {
mostCurrent._ascending[_t]._update(_oldtext,_newtext);
 break; }
}
;
// The key field gets a blank after every group of four characters
if (_t==8 && _newtext.length()>_oldtext.length()) { 
// The key field gets a blank once it reaches 4, 9, 14 … 44 characters while growing, and the
// cursor moves to the end. The setText call fires this event again with lengths 5, 10 and so on,
// which are not in the list, so it does not repeat. Forty hex digits plus nine blanks give the
// 49-character limit set in _rellenapanel.
switch (BA.switchObjectToInt(_newtext.length(),(int) (4),(int) (9),(int) (14),(int) (19),(int) (24),(int) (29),(int) (34),(int) (39),(int) (44))) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: {
mostCurrent._edi[_t].setText(BA.ObjectToCharSequence(_newtext+" "));
mostCurrent._edi[_t].setSelectionStart(mostCurrent._edi[_t].getText().length());
 break; }
}
;
 };
return "";
}

public static String  _enviarcertificado() throws Exception{
// Opens the mUtiles activity; the send itself happens there.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"mUtiles");
return "";
}

/**
 * Runs on each new instance through the "globals" event. It creates fresh wrappers for ten-element
 * label, field and counter arrays and resets the flags, so nothing from an earlier instance is
 * reused.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._lbl = new LabelWrapper[(int) (10)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
;
mostCurrent._edi = new EditTextWrapper[(int) (10)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
}
}
;
mostCurrent._ascending = new njdude.charcounter.sample.charcounter[(int) (10)];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new njdude.charcounter.sample.charcounter();
}
}
;
mostCurrent._huella = new LabelWrapper();
_demo = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._xlinea = "";
mostCurrent._ime1 = new IME();
_nue = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._final = "";
mostCurrent._dlgfileexpl = new clsexplorer();
_enselim = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._dlldir = "";
_puedoseguir = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._md = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
mostCurrent._bconv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
mostCurrent._lhuella = new LabelWrapper();
mostCurrent._pdfwriter1 = new com.rootsoft.pdfwriter.myPDFWriter();
mostCurrent._papersize = new com.rootsoft.pdfwriter.PaperSize();
mostCurrent._fonts = new com.rootsoft.pdfwriter.StandardFonts();
_dedonde = (int) (0);
_nta = (int) (0);
_nme = (int) (0);
_nmo = (int) (0);
_ntp = (int) (0);
return "";
}

/**
 * The first line is the serial field encoded in mode 0 with css from index 1; _leo decodes it in
 * mode 1 with the same password. The second line is the packed record. The internal-storage copy
 * is then replaced with the new file, so both places hold the same data.
 */
public static String  _grabo(String _xlinea) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _sw = null;
_sw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._main._midir,mostCurrent._main._mifil,anywheresoftware.b4a.keywords.Common.False).getObject()));
_sw.WriteLine(_control(mostCurrent._edi[(int) (7)].getText(),(int) (0),mostCurrent._main._css.substring((int) (1))));
_sw.WriteLine(_xlinea);
_sw.Close();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil);
 };
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._main._midir,mostCurrent._main._mifil,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil);
return "";
}

/**
 * The checks run in order: the key search, then _prepara's hash and packing, then (when _nue is
 * false) the serial must equal the registered one. After that the file is written and reloaded. If
 * the reload left _demo false, the certificate is made, and it is sent when main._enviarcer is
 * set. Otherwise the app asks for a restart and exits.
 */
public static String  _instalar() throws Exception{
_compllave(mostCurrent._main._css);
if (anywheresoftware.b4a.keywords.Common.Not(_puedoseguir)) { 
return "";};
// _prepara returns the string form of True or False, so the result is compared with the same
// conversion of True.
if ((_prepara(mostCurrent._main._css)).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
if (_nue==anywheresoftware.b4a.keywords.Common.False) { 
if ((mostCurrent._main._nse_reg).equals(mostCurrent._edi[(int) (7)].getText()) == false) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique el número de serie correcto"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
return "";
 };
 };
_grabo(mostCurrent._xlinea);
_leo();
if (_demo==anywheresoftware.b4a.keywords.Common.False) { 
_creacertificado();
if (mostCurrent._main._enviarcer) { 
// With _dedonde set, the restart message waits for _activity_resume when the user comes back from
// sending the certificate.
_dedonde = (int) (1);
_enviarcertificado();
 };
 };
if (mostCurrent._main._enviarcer==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Re-inicie "+mostCurrent._main._nprogram+" para finalizar la instalación"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Los datos indicados en número de serie y llave de registro son erroneos."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
 };
return "";
}

/**
 * The registration file is looked up first in main._midir, then in internal storage. A file found
 * only internally is copied back, and a file found only in main._midir is copied to internal
 * storage, so both ends up holding it. With no file, _demo is set to true. The fields are then
 * enabled or locked to match _demo.
 */
public static String  _leo() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _lr = null;
String _datocontrol = "";
String _xxall = "";
int _c = 0;
_lr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_datocontrol = "";
_xxall = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._midir,mostCurrent._main._mifil)) { 
_lr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(mostCurrent._main._midir,mostCurrent._main._mifil).getObject()));
_datocontrol = _control(_lr.ReadLine(),(int) (1),mostCurrent._main._css.substring((int) (1)));
_xxall = _lr.ReadLine();
_lr.Close();
// Called with _soy false and _devoyasea true, so the record's fingerprint and serial must both
// match before the fields are filled.
_demo = _verifica(_xxall,_datocontrol,mostCurrent._huella.getText(),mostCurrent._main._css,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_nue = anywheresoftware.b4a.keywords.Common.True;
 }else 
{if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil)) { 
_lr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil).getObject()));
_datocontrol = _control(_lr.ReadLine(),(int) (1),mostCurrent._main._css.substring((int) (1)));
_xxall = _lr.ReadLine();
_lr.Close();
_demo = _verifica(_xxall,_datocontrol,mostCurrent._huella.getText(),mostCurrent._main._css,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_nue = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil,mostCurrent._main._midir,mostCurrent._main._mifil);
 }else {
_nue = anywheresoftware.b4a.keywords.Common.True;
_demo = anywheresoftware.b4a.keywords.Common.True;
 }}
;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil)) && anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._midir,mostCurrent._main._mifil)) { 
anywheresoftware.b4a.keywords.Common.File.Copy(mostCurrent._main._midir,mostCurrent._main._mifil,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil);
 };
if (_nue==anywheresoftware.b4a.keywords.Common.True) { 
{
final int step38 = 1;
final int limit38 = (int) (8);
for (_c = (int) (1) ;(step38 > 0 && _c <= limit38) || (step38 < 0 && _c >= limit38) ;_c = ((int)(0 + _c + step38)) ) {
// With _demo true, fields 1 to 8 are editable and their counters are shown, except row 7's
// counter; with _demo false they are locked and the counters are hidden.
mostCurrent._edi[_c].setEnabled(_demo);
if (_c!=0 && _c!=7) { 
mostCurrent._ascending[_c]._setvisible(_demo);};
 }
};
 }else {
{
final int step41 = 1;
final int limit41 = (int) (6);
for (_c = (int) (1) ;(step41 > 0 && _c <= limit41) || (step41 < 0 && _c >= limit41) ;_c = ((int)(0 + _c + step41)) ) {
mostCurrent._edi[_c].setEnabled(_demo);
mostCurrent._edi[_c].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
if (_c!=0) { 
mostCurrent._ascending[_c]._setvisible(_demo);};
 }
};
{
final int step45 = 1;
final int limit45 = (int) (8);
for (_c = (int) (7) ;(step45 > 0 && _c <= limit45) || (step45 < 0 && _c >= limit45) ;_c = ((int)(0 + _c + step45)) ) {
mostCurrent._edi[_c].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ascending[_c]._setvisible(anywheresoftware.b4a.keywords.Common.True);
 }
};
 };
// When registered, the serial field is enabled again so it can be checked before uninstalling.
if (_demo==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._edi[(int) (7)].setEnabled(anywheresoftware.b4a.keywords.Common.True);};
return "";
}

public static String  _lhuella_click() throws Exception{
// A tap only does something when the serial field holds that exact literal, and then it runs the
// long-click handler.
if (mostCurrent._edi[(int) (7)].getText().equals("100960")) { 
_lhuella_longclick();};
return "";
}

/**
 * The first branch runs while main._evaluar is set and the serial field is not the literal. With
 * main._proreg, two confirmations lead to deleting the registration file from both places (only
 * when main._proins is set); without it, two confirmations delete the counter file. Otherwise the
 * part of main._deviid from index 8 is shown, and the literal serial lets the user delete both
 * files. Every deleting path ends with a restart message and exits the application.
 */
public static String  _lhuella_longclick() throws Exception{
if (mostCurrent._main._evaluar && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._edi[(int) (7)].getText().equals("100960"))) { 
if (mostCurrent._main._proreg || mostCurrent._edi[(int) (7)].getText().equals("100960")) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea re-iniciar los datos del registro de "+mostCurrent._main._nprogram+" en el sistema?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Esta Ud. realmente seguro de re-iniciar los datos del registro de "+mostCurrent._main._nprogram+" en el sistema?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (mostCurrent._main._proins) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._midir,mostCurrent._main._mifil);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil);
 }else if(mostCurrent._edi[(int) (7)].getText().equals("100960")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._midir,mostCurrent._main._mifil);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil);
 };
if (mostCurrent._edi[(int) (7)].getText().equals("100960")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._midir,mostCurrent._main._mifhu);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifhu);
 };
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Debe reiniciar la aplicación para hacer efectivo el cambio"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea re-iniciar la huella del sistema para "+mostCurrent._main._nprogram+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Esta Ud. realmente seguro de re-iniciar la huella del sistema para "+mostCurrent._main._nprogram+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._midir,mostCurrent._main._mifhu);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifhu);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Debe reiniciar la aplicación para hacer efectivo el cambio"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 };
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._main._deviid.substring((int) (8))),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
if (mostCurrent._edi[(int) (7)].getText().equals("100960")) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea re-iniciar el sistema de proteccion para "+mostCurrent._main._nprogram+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Esta Ud. realmente seguro de re-iniciar el sistema de proteccion para "+mostCurrent._main._nprogram+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._midir,mostCurrent._main._mifhu);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifhu);
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._midir,mostCurrent._main._mifil);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._main._mifil);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Debe reiniciar la aplicación para hacer efectivo el cambio"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 };
 };
 };
return "";
}

/**
 * Hides the keyboard and ignores taps while the file chooser is open. The sender is the menu
 * title, which picks the case. Instalar needs a ten-character serial, the program-type check,
 * unregistered state and complete fields, and asks twice when _nue is set. Desinstalar and
 * Certificado only act when registered. Finalizar behaves like the back key.
 */
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_enselim) { 
return "";};
// Case 0 is Instalar, 1 Desinstalar, 2 Certificado and 3 Finalizar, in the order the titles are
// listed.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Instalar","Desinstalar","Certificado","Finalizar")) {
case 0: {
if (mostCurrent._edi[(int) (7)].getText().length()!=10) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique el número de serie correcto"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
return "";
 };
if (_conformenro()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
if (_demo==anywheresoftware.b4a.keywords.Common.True) { 
if (_conforme()==anywheresoftware.b4a.keywords.Common.True) { 
if (_nue==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Verifique los datos de registro, sera la información que figure el los documentos oficiales."+"\n"+"\n"+"¿Desea continuar?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea realizar la INSTALACION de "+mostCurrent._main._nprogram+" en el sistema?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_instalar();
 };
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea realizar la INSTALACION de "+mostCurrent._main._nprogram+" en el sistema?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_instalar();
 };
 }}else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Complete todos los datos para realizar la instalación"),BA.ObjectToCharSequence("INSTALAR"),mostCurrent.activityBA);
 };
 };
 break; }
case 1: {
if (mostCurrent._edi[(int) (7)].getText().length()!=10) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique el número de serie correcto"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
return "";
 };
if (_conformenro()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
if (_demo==anywheresoftware.b4a.keywords.Common.False) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea realmente realizar la des-instalación de "+mostCurrent._main._nprogram+" del sistema?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_desinstalar();
 };
 };
 break; }
case 2: {
if (anywheresoftware.b4a.keywords.Common.Not(_demo)) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea crear el certificado parar "+mostCurrent._main._nprogram+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_creacertificado();
if (mostCurrent._main._enviarcer) { 
_enviarcertificado();};
 };
 };
 break; }
case 3: {
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}

/**
 * Saves the PDF as CertificaTIENDA5.pdf in CopiaTienda using ISO-8859-1 and hides the progress
 * dialog. main._enviarcer ends up true only if the user agrees to send a copy.
 */
public static String  _pdfwriter1_conversiondone(String _content) throws Exception{
mostCurrent._pdfcontent = _content;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._pdfwriter1.outputToFile(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda","CertificaTIENDA5.pdf",mostCurrent._pdfcontent,"ISO-8859-1");
mostCurrent._main._enviarcer = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("MUY IMPORTANTE"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Ha sido generado el CERTIFICADO DE REGISTRO con su CODIGO DE GARANTIA en:"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaTienda"+"/CertificaTIENDA5.pdf"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"¿Desea enviar una copia de seguridad al SAT de Ejemplosoft?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._main._enviarcer = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}

/**
 * Repeats _compllave's hash for the tag in _final and returns "false" when it does not equal the
 * blank-free key. On a match it packs the record: CIF 20, four fields of 50, e-mail 50, serial 10,
 * variant 20 and fingerprint 20, which is 320 characters in all. _verifica's start offsets 1, 21,
 * 71, 121, 171, 221, 271, 281 and 301 follow these widths.
 */
public static String  _prepara(String _password) throws Exception{
String[] _todo = null;
int _c = 0;
String _xxall = "";
byte[] _bytes = null;
_todo = new String[(int) (9)];
java.util.Arrays.fill(_todo,"");
_c = 0;
_xxall = "";
mostCurrent._xlinea = "";
{
final int step4 = 1;
final int limit4 = (int) (4);
for (_c = (int) (1) ;(step4 > 0 && _c <= limit4) || (step4 < 0 && _c >= limit4) ;_c = ((int)(0 + _c + step4)) ) {
_todo[_c] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[_c].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50));
 }
};
_todo[(int) (0)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (20)),(long) (20));
_todo[(int) (5)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (6)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50));
_todo[(int) (6)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (10)),(long) (10));
// Four single digits followed by sixteen zeros make 20 characters. For variant 1,2,0,3 this gives
// "1203" and sixteen zeros, and _verifica later reads characters 1 to 4 back as tab 1, menu 2,
// monitor 0 and TPV 3.
_todo[(int) (7)] = anywheresoftware.b4a.keywords.Common.NumberFormat2(_nta,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+anywheresoftware.b4a.keywords.Common.NumberFormat2(_nme,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+anywheresoftware.b4a.keywords.Common.NumberFormat2(_nmo,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+anywheresoftware.b4a.keywords.Common.NumberFormat2(_ntp,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+"0000000000000000";
_todo[(int) (8)] = mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._huella.getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (20)),(long) (20));
// _final must still hold the matching tag from _compllave, otherwise the digest will not match the
// key.
_xxall = _final+"{("+_todo[(int) (8)]+")["+_todo[(int) (6)]+"]-"+_password+"-}";
_bytes = mostCurrent._md.GetMessageDigest(_xxall.getBytes("UTF8"),"SHA-1");
_c = (int) (0);
_xxall = mostCurrent._bconv.HexFromBytes(_bytes);
while (_c==0) {
if (_xxall.length()==40) { 
_c = (int) (1);}
;
 }
;
if ((_quita_espacios(mostCurrent._edi[(int) (8)].getText().toUpperCase())).equals(_xxall.toUpperCase()) == false) { 
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
 };
_xxall = "";
{
final int step41 = 1;
final int limit41 = (int) (8);
for (_c = (int) (0) ;(step41 > 0 && _c <= limit41) || (step41 < 0 && _c >= limit41) ;_c = ((int)(0 + _c + step41)) ) {
_xxall = _xxall+_todo[_c];
 }
};
// The packed record is encoded in mode 0 and kept in _xlinea for _grabo.
mostCurrent._xlinea = _control(_xxall,(int) (0),mostCurrent._s._left(mostCurrent.activityBA,_password,(long) (8)));
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True);
}

/**
 * Gives every row the same "lbl" and "edi" event names, and tags the field with its row index so
 * _edi_textchanged can tell the fields apart.
 */
public static String  _preparalabel(int _c) throws Exception{
mostCurrent._lbl[_c].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_c].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_c].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_c].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_c].setTextSize((float) ((mostCurrent._main._fzglo)*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_c].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._edi[_c].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_c].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_c].setTextSize((float) ((mostCurrent._main._fzglo)*mostCurrent._main._textsizeratio));
mostCurrent._edi[_c].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
// The tag is the only link from an edit event back to its row and counter.
mostCurrent._edi[_c].setTag((Object)(_c));
mostCurrent._edi[_c].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
return "";
}

public static String  _process_globals() throws Exception{
mostCurrent._pdfcontent = "";
return "";
}

/**
 * Drops only plain blanks and keeps every other character, so "AB 12  CD" becomes "AB12CD"; an
 * empty input returns "".
 */
public static String  _quita_espacios(String _cad) throws Exception{
String _salida = "";
int _s = 0;
_s = 0;
_salida = "";
{
final int step2 = 1;
final int limit2 = (int) (_cad.length());
for (_s = (int) (1) ;(step2 > 0 && _s <= limit2) || (step2 < 0 && _s >= limit2) ;_s = ((int)(0 + _s + step2)) ) {
if ((mostCurrent._s._mid(mostCurrent.activityBA,_cad,_s,(int) (1))).equals(" ") == false) { 
_salida = _salida+mostCurrent._s._mid(mostCurrent.activityBA,_cad,_s,(int) (1));};
 }
};
return _salida;
}

/**
 * Builds rows 0 to 8 from the top. The first row starts at 1.3 % of the height, and each row moves
 * down by 8 % × 1.3. Labels sit at 10 % of the width and fields at 40 %. Row 0 is hidden because
 * the fingerprint labels are placed over it.
 */
public static String  _rellenapanel() throws Exception{
int _c = 0;
int _y = 0;
_c = 0;
_y = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)*1.3);
{
final int step3 = 1;
final int limit3 = (int) (8);
for (_c = (int) (0) ;(step3 > 0 && _c <= limit3) || (step3 < 0 && _c >= limit3) ;_c = ((int)(0 + _c + step3)) ) {
_preparalabel(_c);
switch (BA.switchObjectToInt(_c,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8))) {
case 0: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Huella:"));
 break; }
case 1: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Nombre comercial:"));
 break; }
case 2: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Nombre fiscal:"));
 break; }
case 3: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Domicilio:"));
 break; }
case 4: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Poblacion:"));
 break; }
case 5: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("CIF:"));
 break; }
case 6: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("e_Mail:"));
 break; }
case 7: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Nro. de Serie:"));
 break; }
case 8: {
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Llave:"));
 break; }
}
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_c].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_y,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.3));
switch (_c) {
case 0: {
 break; }
case 1: {
mostCurrent._edi[_c].setHint("nombre comercial");
 break; }
case 2: {
mostCurrent._edi[_c].setHint("nombre fiscal");
 break; }
case 3: {
mostCurrent._edi[_c].setHint("domicilio");
 break; }
case 4: {
mostCurrent._edi[_c].setHint("poblacion");
 break; }
case 5: {
mostCurrent._edi[_c].setHint("cif");
 break; }
case 6: {
mostCurrent._edi[_c].setHint("e_mail");
 break; }
case 7: {
mostCurrent._edi[_c].setHint("serie");
 break; }
case 8: {
mostCurrent._edi[_c].setHint("llave");
 break; }
}
;
// Rows 0 and 7 get a field 15 % wide. Row 8, the key, gets the hex-and-blank filter instead of the
// plain input type, and every other row gets a field 50 % wide.
switch (BA.switchObjectToInt(_c,(int) (0),(int) (7),(int) (8))) {
case 0: 
case 1: {
mostCurrent._edi[_c].setInputType((int) (1));
mostCurrent._edi[_c].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_c].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_y,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
case 2: {
// The key only accepts hexadecimal digits and blanks
mostCurrent._ime1.SetCustomFilter((android.widget.EditText)(mostCurrent._edi[_c].getObject()),(int) (1),"ABCDEF0123456789 ");
mostCurrent._edi[_c].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_c].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_y,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
default: {
mostCurrent._edi[_c].setInputType((int) (1));
mostCurrent._edi[_c].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_c].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_y,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
}
;
// The listed order makes cases 0–4 rows 1, 2, 3, 4 and 6 with a limit of 50, case 5 row 5 with 20,
// case 6 row 8 with 49, and case 7 row 7 with 10. These limits match the padded widths in
// _prepara, and 49 leaves room for the blanks the key field adds.
switch (BA.switchObjectToInt(_c,(int) (1),(int) (2),(int) (3),(int) (4),(int) (6),(int) (5),(int) (8),(int) (7))) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: {
mostCurrent._ascending[_c]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_c],(int) (50),"D","L","");
 break; }
case 5: {
mostCurrent._ascending[_c]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_c],(int) (20),"D","L","");
 break; }
case 6: {
mostCurrent._ascending[_c]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_c],(int) (49),"D","L","");
 break; }
case 7: {
mostCurrent._ascending[_c]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_c],(int) (10),"D","L","");
 break; }
}
;
// While _nue is false, the counters of rows other than 0 and 7 follow main._evaluar; _leo sets
// them again afterwards.
if (_nue==anywheresoftware.b4a.keywords.Common.False && (_c!=0 && _c!=7)) { 
mostCurrent._ascending[_c]._setvisible(mostCurrent._main._evaluar);};
_y = (int) (_y+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA)*1.3);
if (_c==0) { 
mostCurrent._edi[_c].setVisible(anywheresoftware.b4a.keywords.Common.False);};
 }
};
return "";
}

/**
 * Opens the file chooser at the external storage root, looking for eeAstarte<serial>.dll, and
 * reads the selection once _explorer2 returns. _enselim is held true for that whole time so menu
 * taps are ignored.
 */
public static String  _selecarpeta() throws Exception{
String _file = "";
_file = "eeAstarte"+mostCurrent._edi[(int) (7)].getText()+".dll";
_enselim = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._dlgfileexpl._initialize(mostCurrent.activityBA,mostCurrent._activity,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_file,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,"Ok");
mostCurrent._dlgfileexpl._fastscrollenabled = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._dlgfileexpl._explorer2(anywheresoftware.b4a.keywords.Common.True);
// A cancelled choice or an empty file name leaves _dlldir as it was.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._dlgfileexpl._selection.Canceled || (mostCurrent._dlgfileexpl._selection.ChosenFile).equals(""))) { 
if ((mostCurrent._dlgfileexpl._selection.ChosenFile.toLowerCase()).equals(_file.toLowerCase())) { 
mostCurrent._dlldir = mostCurrent._dlgfileexpl._selection.ChosenPath;
 };
 };
_enselim = anywheresoftware.b4a.keywords.Common.False;
return "";
}

/**
 * Decodes the stored line with _s._get using the first eight characters of css and the _devoyasea
 * flag, then slices it at the offsets _prepara packed. It returns false when the record matches
 * and true when it does not or decodes to nothing. On a match it fills the fields and main's
 * registration values, including the four counts read from the variant digits.
 */
public static boolean  _verifica(String _palabra,String _entra,String _psw,String _css,boolean _soy,boolean _devoyasea) throws Exception{
String[] _todo = null;
int _c = 0;
String _xxall = "";
boolean _coincide = false;
_todo = new String[(int) (9)];
java.util.Arrays.fill(_todo,"");
_c = 0;
_xxall = "";
_xxall = mostCurrent._s._get(mostCurrent.activityBA,_palabra,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_css,(long) (8)),_devoyasea);
if (_xxall.length()==0) { 
return anywheresoftware.b4a.keywords.Common.True;};
// What is left after position 300 is the fingerprint, so a 320-character record gives 20
// characters.
_c = (int) (_xxall.length()-300);
_todo[(int) (0)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (1),(int) (20));
_todo[(int) (1)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (21),(int) (50));
_todo[(int) (2)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (71),(int) (50));
_todo[(int) (3)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (121),(int) (50));
_todo[(int) (4)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (171),(int) (50));
_todo[(int) (5)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (221),(int) (50));
_todo[(int) (6)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (271),(int) (10));
_todo[(int) (7)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (281),(int) (20));
_todo[(int) (8)] = mostCurrent._s._mid(mostCurrent.activityBA,_xxall,(int) (301),_c);
// From _leo (_soy false) the stored serial must equal the decoded first line, and also the
// fingerprint when _devoyasea is set. From _compllave (_soy true) the stored serial must equal
// both the decoded line and the serial field.
if (_soy==anywheresoftware.b4a.keywords.Common.False) { 
if (_devoyasea==anywheresoftware.b4a.keywords.Common.True) { 
_coincide = (_todo[(int) (8)].trim().toUpperCase()).equals(mostCurrent._huella.getText().trim().toUpperCase()) && (_todo[(int) (6)].trim().toUpperCase()).equals(_entra.toUpperCase());
 }else {
_coincide = (_todo[(int) (6)].trim().toUpperCase()).equals(_entra.toUpperCase());
 };
 }else {
_coincide = (_todo[(int) (6)].trim().toUpperCase()).equals(_entra.toUpperCase()) && (mostCurrent._edi[(int) (7)].getText().toUpperCase()).equals(_todo[(int) (6)].trim().toUpperCase());
 };
if (_coincide) { 
{
final int step26 = 1;
final int limit26 = (int) (4);
for (_c = (int) (1) ;(step26 > 0 && _c <= limit26) || (step26 < 0 && _c >= limit26) ;_c = ((int)(0 + _c + step26)) ) {
mostCurrent._edi[_c].setText(BA.ObjectToCharSequence(_todo[_c]));
 }
};
// The CIF at record slot 0 goes to field 5 and the e-mail at slot 5 goes to field 6, the reverse
// of how _prepara packed them.
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(_todo[(int) (0)]));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence(_todo[(int) (5)]));
// When loading from _leo, the serial and key fields and their hints are cleared, so a registered
// screen shows no key.
if (_soy==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (8)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (7)].setHint("");
mostCurrent._edi[(int) (8)].setHint("");
 };
mostCurrent._main._cif_reg = _todo[(int) (0)];
mostCurrent._main._nom_reg = _todo[(int) (1)];
mostCurrent._main._emp_reg = _todo[(int) (2)];
mostCurrent._main._dom_reg = _todo[(int) (3)];
mostCurrent._main._pob_reg = _todo[(int) (4)];
mostCurrent._main._nse_reg = _todo[(int) (6)];
mostCurrent._main._tip_reg = _todo[(int) (7)];
mostCurrent._main._nta_reg = _todo[(int) (8)];
// The counts come from characters 1 to 4 of the variant slot, so a variant "1203…" sets tab 1,
// menu 2, monitor 0 and TPV 3, the figures _creacertificado adds to the serial line.
mostCurrent._main._tab_reg = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._main._tip_reg,(int) (1),(int) (1))));
mostCurrent._main._men_reg = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._main._tip_reg,(int) (2),(int) (1))));
mostCurrent._main._mon_reg = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._main._tip_reg,(int) (3),(int) (1))));
mostCurrent._main._tpv_reg = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._main._tip_reg,(int) (4),(int) (1))));
if (_soy==anywheresoftware.b4a.keywords.Common.True) { 
{
final int step47 = 1;
final int limit47 = (int) (6);
for (_c = (int) (1) ;(step47 > 0 && _c <= limit47) || (step47 < 0 && _c >= limit47) ;_c = ((int)(0 + _c + step47)) ) {
 }
};
 };
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
}
}
