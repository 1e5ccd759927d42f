/*
 * Runs the store program's launcher screen on the BA runtime. Android lifecycle, key and menu
 * callbacks are turned into named events, such as activity_create, activity_resume and menu_click,
 * which the underscore methods handle. Process-wide globals are set once by
 * initializeProcessGlobals, for main first and then for every other module, before activity_create
 * is raised. activity_create sets the theme, reads tienda5.conf, opens or builds the SQLite
 * database and checks the licence, in that order. It then loads the layout and fills the options
 * menu, whose clicks _menu_click maps to other screens. The static methods at the end drive
 * printers and a key reader through a device framework and keep the open printer handles in static
 * fields.
 */
package tienda5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;


public class main extends Activity implements B4AActivity {
    /**
     * The instance whose events are raised. onCreate and onResume set it, and onPause clears it
     * unless dontPause is set. Callbacks that arrive late compare themselves with it and do
     * nothing when they are no longer current.
     */
    public static main mostCurrent;
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create has been raised in this process. After that it stays
     * false, so later creations pass firstTime false.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so every module's globals are set once per process, even
     * when the activity is recreated.
     */
    private static boolean processGlobalsRun;
    BALayout layout;
    /**
     * Process-wide runtime, built by the first onCreate and kept while the process lives. Every
     * event and hook goes through it.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing. The next onCreate finishes it so two
     * copies of this screen do not stay alive, and the weak reference still lets a destroyed
     * instance be collected.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * activity paused.
     */
    public static boolean dontPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in the process builds processBA. Later creations instead finish the
        // older, unfinished instance that onPause recorded.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // The activity stays marked paused until afterFirstLayout clears the flag after
        // activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // 1024 is the window full-screen flag, in line with fullScreen above. It is set before the
        // content view is attached.
        getWindow().setFlags(1024, 1024);
        // Drops the link to the previous activity runtime; afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted from here only when the starter helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    /**
     * Polls every 5 ms until the root layout has a width. It then fixes the layout params to the
     * measured size and continues with afterFirstLayout. It stops quietly if it already ran or if
     * no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Copies the measured size into the layout params so the root keeps that size from now
            // on.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // Only the current instance builds the activity runtime. A stale instance whose wait fired
        // late returns here.
        if (this != mostCurrent)
            return;
        // The activity runtime wraps this layout and is linked to processBA. processBA keeps only
        // a weak reference to it.
        activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode are SHELL (on the first creation only) and CREATE raised and the
        // activity wrapper reinitialised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.main", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: process globals (once), then per-activity globals, then
        // activity_create. This way _tema and the other create steps find _mifuente, _sql1 and the
        // arrays already allocated.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared only after activity_create ran, so the create handler still sees true on the
        // first pass.
        isFirst = false;
        // activity_create may finish or replace this instance, so resume is raised only if this
        // instance is still current.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 and is called by reflection; any failure is
        // only printed. The call makes onCreateOptionsMenu run again with the items added during
        // activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * Cached answers to whether activity_keypress and activity_keyup handlers exist. Null means
     * not asked yet, so each lookup happens once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 or later, Back is reported as handled at once and the keypress event runs
            // on a later handler turn. Other keys run synchronously and go to the system when the
            // handler returns false.
            if (keyCode == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            } else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Carries the key code for the deferred Back path. Both run and the synchronous path go
     * through runDirectly.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result counts as consumed. A false result for Back finishes the
            // screen here, because on the deferred path onKeyDown already told the system the key
            // was handled. Example: a false result for Back calls finish() and returns true, while
            // a false result for any other key returns false, so onKeyDown calls super.
            if (res == null || res)
                return true;
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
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
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // Same rule as keypress: a null or true result consumes the key-up, and only false
            // passes it to the system.
            if (res == null || res.booleanValue())
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the intent that
        // created the activity.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing to pause before afterFirstLayout has built _activity, or for an instance that is
        // no longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // The UserClosed argument is isFinishing, which is true when the screen is closing rather
        // than going to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Clearing mostCurrent makes late ResumeMessage and WaitForLayout runs for this instance
        // do nothing.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A screen left without finishing is remembered so that a fresh onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing it keeps the next onCreate from finishing anything.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // null while the activity is still waiting for its first layout
            // Resume is posted rather than raised here, so it runs after this callback returns. On
            // first start the message is not posted, and afterFirstLayout raises resume instead.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the instance weakly. If another instance became current, or the screen paused before
     * the message ran, nothing is raised.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            main current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // Second check, as in afterFirstLayout: resume goes only to the instance that is still
            // current.
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the runtime first. Hooks see only the request and result codes, not
        // the returned intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the per-activity globals event, which _globals handles.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per permission, with true when its grant
        // result is 0 (granted). grantResults is read at the same index as permissions. Example:
        // two permissions with results 0 and -1 raise (first, true), then (second, false).
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on the first add. While it is null, onCreateOptionsMenu returns
        // false and shows no menu.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists.
            // It goes through reflection, and any failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true replaces the item building below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            // The title given here becomes the sender of the click event later.
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // A value of 1 asks the bar to show the item when there is room. Items
                        // without addToBar stay in the overflow menu.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener raises <eventName>_click with the item title as sender. Items added in
            // _activity_create use the event name Menu, lowercased with BA.cul to menu, so their
            // clicks reach _menu_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button has its own event. Every other item falls through to super, since item
        // clicks are already handled by their listeners.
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
        // Raised only when a handler exists, so no event is raised otherwise.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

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

    /**
     * The static globals below are set by _process_globals and later by _tema, _leeconfig and
     * _leelicencia. They outlive any single instance of this screen.
     */
    public Common __c = null;
    /**
     * Shared database connection: created in _process_globals, then opened or built by _abrebase.
     */
    public static SQL _sql1 = null;
    public static String _carpetaarc = "";
    public static String _gsnt = "";
    public static String _nidg = "";
    public static String _nidi = "";
    public static int _taskid = 0;
    public static String _nprogram = "";
    public static String[] _ximes = null;
    /**
     * Colour components from 0 to 255 in red, green and blue triples (names ending r1, g1, b1),
     * given their values by _tema.
     */
    public static int _nr1 = 0;
    public static int _ng1 = 0;
    public static int _nb1 = 0;
    public static int _br1 = 0;
    public static int _bg1 = 0;
    public static int _bb1 = 0;
    public static int _cr1 = 0;
    public static int _cg1 = 0;
    public static int _cb1 = 0;
    public static int _dr1 = 0;
    public static int _dg1 = 0;
    public static int _db1 = 0;
    public static int _lr1 = 0;
    public static int _lg1 = 0;
    public static int _lb1 = 0;
    public static int _sr1 = 0;
    public static int _sg1 = 0;
    public static int _sb1 = 0;
    public static int _ar1 = 0;
    public static int _ag1 = 0;
    public static int _ab1 = 0;
    /**
     * Base text size and its ratio, both set by _tema.
     */
    public static int _fzglo = 0;
    public static double _textsizeratio = 0;
    /**
     * Screen diagonal in inches, worked out by _tema.
     */
    public static double _siphy = 0;
    public static String _diini = "";
    public static String _foini = "";
    public static TypefaceWrapper _mifuente = null;
    public static String _tmp = "";
    public static String _nopedido = "";
    /**
     * The arrays with an x prefix hold 100 entries each. The _impfac to _addfac arrays below have
     * two entries, and _leeconfig fills only index 1.
     */
    public static String[] _xpedido = null;
    public static String[] _ximpres = null;
    public static long[] _xpuerim = null;
    public static int[] _xvendim = null;
    public static int[] _xprodim = null;
    public static String[] _xaddres = null;
    public static String[] _impfac = null;
    public static long[] _puefac = null;
    public static int[] _venfac = null;
    public static int[] _profac = null;
    public static String[] _addfac = null;
    public static boolean _enventas = false;
    public static boolean _ximprime = false;
    public static int _xcjnoimprime = 0;
    public static int _copiasfactu = 0;
    public static int _desdebt = 0;
    public static File.TextWriterWrapper _twimpresora = null;
    public static String _im_linea = "";
    public static boolean _vr200 = false;
    public static boolean _ip_mata = false;
    /**
     * Nine entries: 1 to 4 hold header lines and 5 to 8 hold footer lines from the conf file,
     * while entry 0 stays empty.
     */
    public static String[] _empcab = null;
    public static boolean _empcain = false;
    public static int _cancol = 0;
    public static String _aactiv = "";
    public static String _aancho = "";
    public static String _dancho = "";
    public static String _ccorto = "";
    /**
     * Two-entry arrays; _leeconfig fills only index 1.
     */
    public static String[] _xaactiv = null;
    public static String[] _xaancho = null;
    public static String[] _xdancho = null;
    public static String[] _xccorto = null;
    public static JavaObject _nativeme = null;
    /**
     * _css is a fixed text whose parts are passed as the third argument of s._get in _leelicencia.
     */
    public static String _css = "";
    /**
     * _midir is the external storage root. The licence (_mifil) and fingerprint (_mifhu) files are
     * looked for there, with copies in the internal folder.
     */
    public static String _midir = "";
    public static String _mifil = "";
    public static String _mifhu = "";
    public static String _devihu = "";
    public static String _deviid = "";
    public static String _estipo = "";
    /**
     * Stays true until _leelicencia accepts a licence.
     */
    public static boolean _evaluar = false;
    public static int _maxg = 0;
    public static boolean _proreg = false;
    public static boolean _proins = false;
    public static boolean _enviarcer = false;
    /**
     * Licence fields, cleared and refilled by _leelicencia.
     */
    public static String _nom_reg = "";
    public static String _emp_reg = "";
    public static String _dom_reg = "";
    public static String _pob_reg = "";
    public static String _cif_reg = "";
    public static String _tip_reg = "";
    public static String _nse_reg = "";
    public static String _nta_reg = "";
    public static String _que_reg = "";
    public static int _tab_reg = 0;
    public static int _men_reg = 0;
    public static int _mon_reg = 0;
    public static int _tpv_reg = 0;
    public static String _scer = "";
    public static String _ucer = "";
    public static String _pcer = "";
    public static FTPWrapper _ftp = null;
    public static boolean _ftpini = false;
    public static boolean _haydallas = false;
    public static String _deviin = "";
    public static String _serip1 = "";
    public static int _clasid = 0;
    public static String _manuusb = "";
    public static String _seriusb = "";
    public static float _vendid = 0f;
    public static float _prodid = 0f;
    public static String _selima = "";
    public static String _titsel = "";
    public static int _pr1 = 0;
    public static int _pg1 = 0;
    public static int _pb1 = 0;
    public static int _psoli = 0;
    public static boolean _creacli = false;
    public static int _nuevocli = 0;
    /**
     * Fields of the other modules' types. Nothing in this class assigns them; the modules' static
     * members are called directly.
     */
    public osubcie _osubcie = null;
    public facemitidas _facemitidas = null;
    public registro _registro = null;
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
     * Handler for activity_create, with its steps in a fixed order. _tema must come before the
     * background load because it sets _diini and _foini. _leelicencia needs
     * mostCurrent.activityBA, which afterFirstLayout built before raising this event. firstTime is
     * not read, so this setup repeats on every creation.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        idio._sp(mostCurrent.activityBA);
        _tema();
        _leeconfig();
        _abrebase();
        _leelicencia();
        mostCurrent._activity.LoadLayout("Main", mostCurrent.activityBA);
        mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(_diini, _foini).getObject());
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_nprogram));
        // one entry per screen
        String[] _opciones = new String[] {"Cobro", "Tarifa", "Empleados", "Citas", "Clientes", "Tarjetas", "Gastos",
                "Secciones", "Dispositivos", "Utilidades", "Análisis de ventas", "Entradas de existencias",
                "Inventario", "Bajo mínimos", "Ofertas", "Registro"};
        // Every title is added with the event name Menu. _menu_click matches the same titles, so a
        // title changed here must be changed there too.
        for (int _i = 0; _i < _opciones.length; _i++) {
            mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_opciones[_i]), "Menu");
        }
        return "";
    }

    /**
     * Pause and resume need no work on this screen.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    // Opens the database; when its file is missing (first start or after a full reset) it is created from the schema
    public static String _abrebase() throws Exception {
        String _script = "";
        String[] _sentencias = null;
        // Already open with its file present: nothing to do. A connection that is open while its
        // file is gone is closed, and a new database is built.
        if (File.Exists(_carpetaarc, "tMaestro_5.DbSql") && _sql1.IsInitialized()) {
            return "";
        }
        if (_sql1.IsInitialized()) {
            _sql1.Close();
        }
        if (File.Exists(_carpetaarc, "tMaestro_5.DbSql")) {
            // false opens the existing file without creating one.
            _sql1.Initialize(_carpetaarc, "tMaestro_5.DbSql", false);
            return "";
        }
        // true creates the file, and the schema from the assets is then run statement by
        // statement.
        _sql1.Initialize(_carpetaarc, "tMaestro_5.DbSql", true);
        _script = File.ReadString(File.getDirAssets(), "tienda5.sql");
        // Statements are split at each ';'. Pieces that are only whitespace, such as the text
        // after the last semicolon, are skipped. Example: "CREATE TABLE a(x);CREATE TABLE b(y);\n"
        // gives three pieces, and only the first two are run.
        _sentencias = _script.split(";");
        for (int _i = 0; _i < _sentencias.length; _i++) {
            if (_sentencias[_i].trim().length() > 0) {
                _sql1.ExecNonQuery(_sentencias[_i]);
            }
        }
        return "";
    }

    // Theme of every screen
    public static String _tema() throws Exception {
        android.util.DisplayMetrics _dm = BA.applicationContext.getResources().getDisplayMetrics();
        _nr1 = 20; _ng1 = 40; _nb1 = 70;
        _br1 = 255; _bg1 = 255; _bb1 = 255;
        _cr1 = 0; _cg1 = 200; _cb1 = 255;
        _dr1 = 50; _dg1 = 50; _db1 = 50;
        _lr1 = 200; _lg1 = 200; _lb1 = 200;
        _sr1 = 0; _sg1 = 0; _sb1 = 0;
        _ar1 = 255; _ag1 = 255; _ab1 = 0;
        _fzglo = 16;
        _textsizeratio = 1;
        // Diagonal in inches from pixels divided by dpi on each axis. Example: 1080 px at 400 dpi
        // is 2.7 and 1920 px at 400 dpi is 4.8, giving sqrt(7.29 + 23.04), about 5.51.
        _siphy = Math.sqrt(Math.pow(_dm.widthPixels / _dm.xdpi, 2) + Math.pow(_dm.heightPixels / _dm.ydpi, 2));
        _diini = File.getDirAssets();
        _foini = "fondo.png";
        // _mifuente is created in _process_globals, and only its typeface is set here, so
        // _process_globals must run first.
        _mifuente.setObject(TypefaceWrapper.DEFAULT);
        return "";
    }

    // Ticket, printer and FTP settings: key=value lines of tienda5.conf in the internal folder
    public static String _leeconfig() throws Exception {
        // With no tienda5.conf the map stays empty, so every setting takes the default given in
        // its GetDefault call.
        Map _conf = new Map();
        _conf.Initialize();
        if (File.Exists(File.getDirInternal(), "tienda5.conf")) {
            _conf = File.ReadMap(File.getDirInternal(), "tienda5.conf");
        }
        _impfac[1] = BA.ObjectToString(_conf.GetDefault("impresora", ""));
        _puefac[1] = (long) BA.ObjectToNumber(_conf.GetDefault("puerto", "0"));
        _venfac[1] = (int) BA.ObjectToNumber(_conf.GetDefault("vendor", "0"));
        _profac[1] = (int) BA.ObjectToNumber(_conf.GetDefault("producto", "0"));
        _addfac[1] = BA.ObjectToString(_conf.GetDefault("direccion", ""));
        // Each pass reads one header and one footer line. Example: i = 3 puts cabecera3 in
        // _empcab[3] and pie3 in _empcab[7].
        for (int _i = 1; _i <= 4; _i++) {
            _empcab[_i] = BA.ObjectToString(_conf.GetDefault("cabecera" + BA.NumberToString(_i), ""));
            _empcab[_i + 4] = BA.ObjectToString(_conf.GetDefault("pie" + BA.NumberToString(_i), ""));
        }
        _empcain = BA.ObjectToBoolean(_conf.GetDefault("cabeceraalabrir", "true"));
        _cancol = (int) BA.ObjectToNumber(_conf.GetDefault("columnas", "40"));
        _xaactiv[1] = BA.ObjectToString(_conf.GetDefault("activa", ""));
        _xaancho[1] = BA.ObjectToString(_conf.GetDefault("ancho", ""));
        _xdancho[1] = BA.ObjectToString(_conf.GetDefault("normal", ""));
        _xccorto[1] = BA.ObjectToString(_conf.GetDefault("corte", ""));
        _ximprime = BA.ObjectToBoolean(_conf.GetDefault("imprime", "true"));
        _xcjnoimprime = (int) BA.ObjectToNumber(_conf.GetDefault("cajeronoimprime", "0"));
        _copiasfactu = (int) BA.ObjectToNumber(_conf.GetDefault("copias", "1"));
        // _tmp is shared scratch text. Here it carries the terminal value so that cajero defaults
        // to it. Example: terminal=2 with no cajero line gives _deviin "2".
        _tmp = BA.ObjectToString(_conf.GetDefault("terminal", "1"));
        _deviin = BA.ObjectToString(_conf.GetDefault("cajero", _tmp));
        _serip1 = BA.ObjectToString(_conf.GetDefault("servidor", ""));
        _scer = BA.ObjectToString(_conf.GetDefault("ftp", ""));
        _ucer = BA.ObjectToString(_conf.GetDefault("ftpusuario", ""));
        _pcer = BA.ObjectToString(_conf.GetDefault("ftpclave", ""));
        _haydallas = BA.ObjectToBoolean(_conf.GetDefault("dallas", "false"));
        return "";
    }

    // Licence state, read and verified as registro does: without a valid licence the program runs as the demo
    public static String _leelicencia() throws Exception {
        File.TextReaderWrapper _lr = new File.TextReaderWrapper();
        File.TextWriterWrapper _sw = new File.TextWriterWrapper();
        CipherWrapper.MessageDigestWrapper _md = new CipherWrapper.MessageDigestWrapper();
        ByteConverter _bconv = new ByteConverter();
        String _contador = "";
        String _serie = "";
        String _xxall = "";
        String _dir = "";
        String[] _todo = new String[9];
        Arrays.fill(_todo, "");
        String _id = android.provider.Settings.Secure.getString(BA.applicationContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The device id comes from Settings.Secure. A null id is replaced by a fixed value so the
        // fingerprint can still be built.
        _deviid = "DEVICEID" + (_id == null ? "0000000000000000" : _id);
        // fingerprint counter: a new one when there is none (as registro writes it on uninstall)
        if (!File.Exists(_midir, _mifhu) && File.Exists(File.getDirInternal(), _mifhu)) {
            File.Copy(File.getDirInternal(), _mifhu, _midir, _mifhu);
        }
        if (File.Exists(_midir, _mifhu)) {
            _lr.Initialize((java.io.InputStream) File.OpenInput(_midir, _mifhu).getObject());
            // The stored counter is the first line of the file, passed through s._get with flag 1.
            // Writing below uses flag 0 with the same part of _css.
            _contador = s._get(mostCurrent.activityBA, _lr.ReadLine(), 1, s._left(mostCurrent.activityBA, _css.substring(2), 8), false);
            _lr.Close();
        } else {
            // A new counter is Rnd(999, 9999999) formatted to exactly eight digits without
            // grouping; for example, 12345 becomes 00012345. It is written to _midir and then
            // copied to the internal folder, so both copies match.
            _contador = Common.NumberFormat2(Common.Rnd(999, 9999999), 8, 8, 0, false);
            _sw.Initialize((java.io.OutputStream) File.OpenOutput(_midir, _mifhu, false).getObject());
            _sw.WriteLine(s._get(mostCurrent.activityBA, _contador, 0, s._left(mostCurrent.activityBA, _css.substring(2), 8), false));
            _sw.Close();
            File.Copy(_midir, _mifhu, File.getDirInternal(), _mifhu);
        }
        // SHA-1 over the UTF-8 bytes of _deviid followed by the counter, as hex, passed to s._left
        // with 20 and uppercased. A new counter changes _devihu, and with it the licence match
        // below.
        _devihu = s._left(mostCurrent.activityBA,
                _bconv.HexFromBytes(_md.GetMessageDigest((_deviid + _contador).getBytes("UTF8"), "SHA-1")), 20).toUpperCase();
        _evaluar = true;
        // The licence fields are cleared and _evaluar is set before any file is read, so every
        // early return leaves the unlicensed state.
        _cif_reg = ""; _nom_reg = ""; _emp_reg = ""; _dom_reg = ""; _pob_reg = ""; _nse_reg = ""; _tip_reg = ""; _nta_reg = "";
        _tab_reg = 0; _men_reg = 0; _mon_reg = 0; _tpv_reg = 0;
        // The licence file is looked for in _midir first, then in the internal folder. With
        // neither, the unlicensed state stands.
        if (File.Exists(_midir, _mifil)) {
            _dir = _midir;
        } else if (File.Exists(File.getDirInternal(), _mifil)) {
            _dir = File.getDirInternal();
        } else {
            return "";
        }
        _lr.Initialize((java.io.InputStream) File.OpenInput(_dir, _mifil).getObject());
        // The first line gives the serial and the second the record; each is passed through s._get
        // with a different part of _css.
        _serie = s._get(mostCurrent.activityBA, _lr.ReadLine(), 1, s._left(mostCurrent.activityBA, _css.substring(1), 8), false);
        _xxall = _lr.ReadLine();
        _lr.Close();
        _xxall = s._get(mostCurrent.activityBA, _xxall, 1, s._left(mostCurrent.activityBA, _css, 8), true);
        // A record of 300 characters or fewer is not split, and the licence stays unaccepted.
        if (_xxall.length() <= 300) {
            return "";
        }
        // The nine pieces come from s._mid with start/count pairs 1/20, 21/50, 71/50, 121/50,
        // 171/50, 221/50, 271/10, 281/20 and finally 301 with length minus 300. Each start is the
        // previous start plus its count. Example: a 320-character record gives a last count of 20.
        _todo[0] = s._mid(mostCurrent.activityBA, _xxall, 1, 20);
        _todo[1] = s._mid(mostCurrent.activityBA, _xxall, 21, 50);
        _todo[2] = s._mid(mostCurrent.activityBA, _xxall, 71, 50);
        _todo[3] = s._mid(mostCurrent.activityBA, _xxall, 121, 50);
        _todo[4] = s._mid(mostCurrent.activityBA, _xxall, 171, 50);
        _todo[5] = s._mid(mostCurrent.activityBA, _xxall, 221, 50);
        _todo[6] = s._mid(mostCurrent.activityBA, _xxall, 271, 10);
        _todo[7] = s._mid(mostCurrent.activityBA, _xxall, 281, 20);
        _todo[8] = s._mid(mostCurrent.activityBA, _xxall, 301, _xxall.length() - 300);
        // Accepted only when piece 8 equals this device's _devihu and piece 6 equals the serial.
        // Both are compared in upper case, and each side is trimmed except the serial. A licence
        // copied from another device, or a new fingerprint counter, fails the first test.
        if (_todo[8].trim().toUpperCase().equals(_devihu.trim().toUpperCase())
                && _todo[6].trim().toUpperCase().equals(_serie.toUpperCase())) {
            _cif_reg = _todo[0];
            _nom_reg = _todo[1];
            _emp_reg = _todo[2];
            _dom_reg = _todo[3];
            _pob_reg = _todo[4];
            _nse_reg = _todo[6];
            _tip_reg = _todo[7];
            _nta_reg = _todo[8];
            // s._mid with starts 1 to 4 and count 1 feeds s._val for _tab_reg, _men_reg, _mon_reg
            // and _tpv_reg in turn.
            _tab_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, _tip_reg, 1, 1));
            _men_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, _tip_reg, 2, 1));
            _mon_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, _tip_reg, 3, 1));
            _tpv_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, _tip_reg, 4, 1));
            _evaluar = false;
        }
        return "";
    }

    /**
     * Handler for the menu clicks. The sender is the clicked item's title, as
     * B4AMenuItemsClickListener raises it, matched against the same sixteen titles as
     * _activity_create. Its index picks the activity to start, and a title matching none of them
     * starts nothing.
     */
    public static String _menu_click() throws Exception {
        switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "Cobro", "Tarifa", "Empleados", "Citas",
                "Clientes", "Tarjetas", "Gastos", "Secciones", "Dispositivos", "Utilidades", "Análisis de ventas",
                "Entradas de existencias", "Inventario", "Bajo mínimos", "Ofertas", "Registro")) {
            case 0:
                Common.StartActivity(processBA, "CobroCred");
                break;
            case 1:
                Common.StartActivity(processBA, "lTarifa");
                break;
            case 2:
                Common.StartActivity(processBA, "mCajeros");
                break;
            case 3:
                Common.StartActivity(processBA, "mCitas");
                break;
            case 4:
                Common.StartActivity(processBA, "mClientes");
                break;
            case 5:
                Common.StartActivity(processBA, "mCobros");
                break;
            case 6:
                Common.StartActivity(processBA, "mGastos");
                break;
            case 7:
                Common.StartActivity(processBA, "mSecciones");
                break;
            case 8:
                Common.StartActivity(processBA, "mTablets");
                break;
            case 9:
                Common.StartActivity(processBA, "mUtiles");
                break;
            case 10:
                Common.StartActivity(processBA, "oAnalisis");
                break;
            case 11:
                Common.StartActivity(processBA, "oCompras");
                break;
            case 12:
                Common.StartActivity(processBA, "oInventario");
                break;
            case 13:
                Common.StartActivity(processBA, "oMinimos");
                break;
            case 14:
                Common.StartActivity(processBA, "oOfertas");
                break;
            case 15:
                Common.StartActivity(processBA, "Registro");
                break;
        }
        return "";
    }

    public static String _globals() throws Exception {
        return "";
    }

    /**
     * Runs once per process from initializeProcessGlobals. String arrays are given fixed sizes and
     * filled with empty text, so reading an unfilled entry gives "" rather than null. Numeric
     * arrays start at zero.
     */
    public static String _process_globals() throws Exception {
        _sql1 = new SQL();
        _carpetaarc = File.getDirInternal();
        _gsnt = "Tie5";
        _nidg = "Nombre";
        _nidi = "Descripcion";
        _taskid = 0;
        _nprogram = "TIENDA 5";
        _ximes = new String[5];
        Arrays.fill(_ximes, "");
        _mifuente = new TypefaceWrapper();
        _tmp = "";
        _nopedido = "";
        _xpedido = new String[100];
        Arrays.fill(_xpedido, "");
        _ximpres = new String[100];
        Arrays.fill(_ximpres, "");
        _xpuerim = new long[100];
        _xvendim = new int[100];
        _xprodim = new int[100];
        _xaddres = new String[100];
        Arrays.fill(_xaddres, "");
        _impfac = new String[2];
        Arrays.fill(_impfac, "");
        _puefac = new long[2];
        _venfac = new int[2];
        _profac = new int[2];
        _addfac = new String[2];
        Arrays.fill(_addfac, "");
        _enventas = false;
        _ximprime = false;
        _xcjnoimprime = 0;
        _copiasfactu = 0;
        _desdebt = 0;
        _twimpresora = new File.TextWriterWrapper();
        _im_linea = "";
        _vr200 = false;
        _ip_mata = false;
        _empcab = new String[9];
        Arrays.fill(_empcab, "");
        _empcain = false;
        _cancol = 0;
        _aactiv = "";
        _aancho = "";
        _dancho = "";
        _ccorto = "";
        _xaactiv = new String[2];
        Arrays.fill(_xaactiv, "");
        _xaancho = new String[2];
        Arrays.fill(_xaancho, "");
        _xdancho = new String[2];
        Arrays.fill(_xdancho, "");
        _xccorto = new String[2];
        Arrays.fill(_xccorto, "");
        _nativeme = new JavaObject();
        // _nativeme is bound to the static side of this class.
        _nativeme.InitializeStatic("tienda5.ast.main");
        _css = "Tienda5-ast-Reg";
        _midir = File.getDirRootExternal();
        _mifil = "tienda5.lic";
        _mifhu = "tienda5.hue";
        _devihu = "";
        _deviid = "";
        _estipo = "T";
        _evaluar = true;
        _maxg = 9;
        _proreg = false;
        _proins = false;
        _enviarcer = false;
        _que_reg = "";
        _scer = "";
        _ucer = "";
        _pcer = "";
        _ftp = new FTPWrapper();
        _ftpini = false;
        _haydallas = false;
        _deviin = "";
        _serip1 = "";
        _clasid = 0;
        _manuusb = "";
        _seriusb = "";
        _vendid = 0f;
        _prodid = 0f;
        _selima = "";
        _titsel = "";
        _pr1 = 0;
        _pg1 = 0;
        _pb1 = 0;
        _psoli = 0;
        _creacli = false;
        _nuevocli = 0;
        return "";
    }

    public static void initializeProcessGlobals() {
        // The flag is set before any module runs, so a module that throws is not retried on a
        // later creation. The exception is rethrown unchecked and propagates out of
        // afterFirstLayout.
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                // main runs first, and the other modules follow in this fixed order.
                main._process_globals();
                osubcie._process_globals();
                facemitidas._process_globals();
                registro._process_globals();
                terminal._process_globals();
                mutiles._process_globals();
                parametros._process_globals();
                imprimir._process_globals();
                msecciones._process_globals();
                charts._process_globals();
                ciflet._process_globals();
                cobrocred._process_globals();
                cobros._process_globals();
                dbutils._process_globals();
                idio._process_globals();
                im._process_globals();
                inicial._process_globals();
                ltarifa._process_globals();
                marticulos._process_globals();
                mcajeros._process_globals();
                mcitas._process_globals();
                mclientes._process_globals();
                mcobros._process_globals();
                mgastos._process_globals();
                mtablets._process_globals();
                oanalisis._process_globals();
                ocinta._process_globals();
                ocompras._process_globals();
                oinventario._process_globals();
                ominimos._process_globals();
                oofertas._process_globals();
                pedidos._process_globals();
                s._process_globals();
                selcolorimagen._process_globals();
                serverservice._process_globals();
                usbdetails._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Inline Java: the register printers and the Dallas key reader, through the POS device framework
    private static jp.co.dradania.vx.framework.device.LinePrinter lp;
    /**
     * pn is created by the first Open_ImPN and kept. lp holds the single open line printer, shared
     * by the serial and built-in paths.
     */
    private static com.rk3188.printer.PrinterManage pn;

    /**
     * Opens the serial printer at 9600 baud, 8 data bits, no parity, 1 stop bit and no flow
     * control. It uses COM2 when port is exactly "COM2" and COM1 for any other value. Any printer
     * already open is closed first, and a non-zero open result leaves lp null and is returned.
     */
    public static int Open_Im(String port) {
        Close_Im("");
        jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400 up400 = new jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400(
                "COM2".equals(port) ? jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400.Port.PORT_COM2
                        : jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400.Port.PORT_COM1,
                jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400.BaudRate.BAUDRATE_9600,
                jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400.BitLen.BITLEN_8,
                jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400.ParityBit.PARITYBIT_NON,
                jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400.StopBit.STOPBIT_1,
                jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400.FlowCntl.FLOWCNTL_NON);
        lp = new jp.co.dradania.vx.framework.device.LinePrinter();
        int r = lp.open(up400);
        if (r != 0)
            lp = null;
        return r;
    }

    public static int Print_Im(String line, String unused) {
        // With no open printer it returns the framework's not-open code without printing. Each
        // line is sent with CR LF appended.
        return lp == null ? jp.co.dradania.vx.framework.device.LinePrinter.Response.ERR_NOTOPEN : lp.printNormal(line + "\r\n");
    }

    /**
     * Sends a fixed control sequence before closing, then clears lp whatever close returned. With
     * nothing open it returns 0.
     */
    public static int Close_Im(String unused) {
        if (lp == null)
            return 0;
        lp.printNormal("\u001b|fP");
        int r = lp.close();
        lp = null;
        return r;
    }

    /**
     * Works like Open_Im but for the built-in printer device. It shares lp, so opening either
     * printer closes the other.
     */
    public static int Open_ImVR2(String unused) {
        Close_Im("");
        lp = new jp.co.dradania.vx.framework.device.LinePrinter();
        int r = lp.open(new jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceBuiltin200());
        if (r != 0)
            lp = null;
        return r;
    }

    public static int Print_ImVR2(String line, String unused) {
        return Print_Im(line, unused);
    }

    /**
     * pn is created once and reopened on later calls; the open result is returned as is.
     */
    public static int Open_ImPN(String unused) {
        if (pn == null)
            pn = new com.rk3188.printer.PrinterManage(BA.applicationContext);
        return pn.open();
    }

    public static int Print_ImPN(String line, String header) {
        // 100 is returned only while Open_ImPN has never run, because Close_ImPN leaves pn set.
        if (pn == null)
            return 100;
        // Any other header leaves mode 0. The mode is set again before every line.
        byte mode = 0;
        if ("H".equals(header))
            mode = 0x10; // double height
        else if ("D".equals(header))
            mode = 0x20; // double width
        else if ("DH".equals(header))
            mode = 0x30; // double width and height
        else if ("N".equals(header))
            mode = 0x08; // bold
        else if ("C".equals(header))
            mode = 0x01; // condensed
        pn.setPrintMode(mode);
        // Each line gets a newline and is encoded as ISO-8859-1, so characters outside that set
        // become '?'.
        byte[] data = (line + "\n").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        return pn.printData(data, data.length);
    }

    public static int Close_ImPN(String unused) {
        if (pn == null)
            return 0;
        // Feeds four lines and cuts the paper before closing.
        pn.feedLines(4);
        pn.cutPaper();
        return pn.close();
    }

    /**
     * Returns the key's ROM bytes as uppercase hex, or the text "Dallas no disponible" when the
     * reader cannot open or read. At most 8 bytes are used, giving at most 16 characters; for
     * example, bytes 01 A2 3F give "01A23F".
     */
    public static String leeLlave() {
        jp.co.dradania.vx.framework.device.DeviceCommon reader = new jp.co.dradania.vx.framework.device.DeviceCommon();
        if (reader.open(jp.co.dradania.vx.framework.device.DeviceCommon.DEVICE_CMD_IBUTTON_OPEN,
                jp.co.dradania.vx.framework.device.DeviceCommon.DEVICE_TYPE_IBUTTON, 1,
                jp.co.dradania.vx.framework.device.DeviceCommon.DEVICE_MODE_COMMON, null) != 0)
            return "Dallas no disponible";
        byte[] rom = new byte[64];
        int r = reader.ioctl(jp.co.dradania.vx.framework.device.DeviceCommon.DEVICE_CMD_IBUTTON_DATAREAD, new byte[64], 0, rom);
        int len = reader.getresponseLen();
        // The reader is closed before the read result is checked, so once opened it is closed on
        // both success and failure.
        reader.close(jp.co.dradania.vx.framework.device.DeviceCommon.DEVICE_CMD_IBUTTON_CLOSE);
        if (r != 0)
            return "Dallas no disponible";
        StringBuilder key = new StringBuilder();
        // Bytes are limited by the response length the reader reports, capped at 8.
        for (int i = 0; i < len && i < 8; i++)
            key.append(String.format("%02X", rom[i]));
        return key.toString();
    }
}
