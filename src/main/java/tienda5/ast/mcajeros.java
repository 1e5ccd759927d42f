package tienda5.ast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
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
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import njdude.charcounter.sample.charcounter;

/**
 * Activity for the cashier and employee records held in table main._gsnt + "Ve01". The B4A runtime
 * drives it through processBA, and the static _-prefixed methods are the subs that runtime raises
 * events into. Almost all state is static, so only the instance held in mostCurrent may touch the
 * views.
 */
public class mcajeros extends Activity implements B4AActivity {
    /**
     * The live instance that the static subs read. It is null between a real pause and the next
     * resume, so subs that run in that window must not dereference it.
     */
    public static mcajeros mostCurrent;
    /**
     * Becomes true once the layout has a real size. WaitForLayout stops polling after that.
     */
    static boolean afterFirstLayout;
    /**
     * True only until the first activity_create of the process finishes. The runtime passes it to
     * that event as FirstTime.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * The instance that paused without finishing. A newly created instance finishes it so that
     * only one mcajeros stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause raises activity_pause but keeps mostCurrent and leaves the activity marked
     * as running.
     */
    public static boolean dontPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // processBA is static and outlives every instance, so it is built only on the first create
        // in the process.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.mcajeros");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (mcajeros).");
                previous.finish();
            }
        }
        // The activity stays marked as paused until afterFirstLayout runs. Events raised before
        // that are not delivered as if it were running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // 1024 is the platform's full-screen window flag, which matches the fullScreen constant.
        getWindow().setFlags(1024, 1024);
        // activityBA is only created after the first layout, so the shared pointer is cleared to
        // avoid a stale one from an earlier instance.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // This is reset for each instance, so WaitForLayout measures this layout and not an
        // earlier one.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll only starts when the starter helper reports that it may proceed.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width. It then fixes the layout to
     * that measured size and finishes creation.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // A second copy of this runnable is ignored once the layout has already been handled.
            if (afterFirstLayout)
                return;
            // Null means the activity paused before it was ever laid out.
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // The measured size is written back into the layout params so the views added later
            // can work from fixed pixel dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Runs once per instance after the first real layout. The order matters: process globals, then
     * module globals (which allocate every view wrapper), then activity_create, then
     * activity_resume.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was pending.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.mcajeros");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart for every instance.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.mcajeros", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (mcajeros) Create, isFirst = " + isFirst + " **");
        // isFirst is read here and only then cleared, so activity_create sees true exactly once
        // per process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create can open a dialog or finish the activity, so the instance is checked
        // again before resume is raised.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mcajeros) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                // Reflection keeps the call out of code paths for API levels below 11. It rebuilds
                // the action bar from the menu items that activity_create added.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Class<?> getObject() {
        return mcajeros.class;
    }

    /**
     * These cache whether the subs exist, so the lookup happens once per instance and not on every
     * key.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any B4A sub sees it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // From API 18 the back key is consumed at once, and activity_keypress runs afterwards
            // from the handler instead of inside the key callback.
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
     * Raises activity_keypress. A null or true result counts as handled. A false result on the
     * back key finishes the activity here.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // Null is treated as handled, which happens when the event could not be delivered.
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
            if (res == null || res.booleanValue())
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later reads of getIntent() see the intent that arrived, not the one that first started
        // the activity.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity was never laid out, so activity_pause was never armed and has nothing to
        // undo.
        if (_activity == null)
            return;
        // A stale instance being paused after a newer one has taken over must not raise events
        // into the shared state.
        if (this != mostCurrent)
            return;
        // Open message boxes are closed before the pause event, so no modal dialog outlives the
        // window.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (mcajeros) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (mcajeros) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // Clearing mostCurrent marks the module as not running. onResume restores it.
            mostCurrent = null;
        }
        // Only a pause that is not finishing is remembered. The next onCreate then finishes this
        // instance.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared so a later onCreate does not try to finish an instance that is
        // already destroyed.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mostCurrent is set before the resume message is posted, so ResumeMessage can check it is
        // still current.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // null while the activity is still waiting for its first layout
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Delivers activity_resume after onResume returns. It holds only a weak reference and does
     * nothing if another instance has become current meanwhile.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            mcajeros current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mcajeros) Resume **");
            // The same check is repeated after logging, in case the instance changed in between.
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult event per permission, in the order given. 0 is the
     * platform's granted code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items added by activity_create are kept until the platform asks for the menu.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is only enabled when a sub exists to handle its click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // No items were added, so the menu is not shown.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // 1 is the platform's show-if-room action flag, so items marked addToBar
                        // go into the action bar when space allows.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Items that share an event name share one sub. All five items here use "Menu", so
            // _menu_click tells them apart by title.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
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
            // The item title is passed as the event sender. _menu_click switches on that text, so
            // the titles and the switch list must match exactly.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public Common __c = null;
    public StdActionBar _toolbar = null;
    /**
     * Three collapsible sections: 0 is the data form, 1 is the permission switches, 2 is the
     * record list.
     */
    public expandablepanel[] _exppnls = null;
    public PanelWrapper[] _pnls = null;
    public LabelWrapper[] _titu = null;
    public HorizontalScrollViewWrapper _sv = null;
    public ScrollViewWrapper _scvlista = null;
    /**
     * The list row currently highlighted, or -1 when no row is highlighted yet.
     */
    public static int _selectedrow = 0;
    /**
     * Cashier codes in list order, capped at 100 entries. A 0 marks the end of the list.
     */
    public static int[] _orden = null;
    public static String[] _nombre = null;
    /**
     * Maps a row position in the list view to its cashier code.
     */
    public static int[] _orlista = null;
    public PanelWrapper _panel0 = null;
    public static int _codigo = 0;
    /**
     * The code of the record just deleted. It stays non-zero until the list reload that follows
     * the delete has finished.
     */
    public static int _codbor = 0;
    /**
     * The row to select after a delete reload: the row above the deleted one, or row 0.
     */
    public static int _posbor = 0;
    /**
     * The activity title, used as the table name in user messages.
     */
    public static String _nopro = "";
    public LabelWrapper[] _lbl = null;
    /**
     * Indices 0 to 5 hold code, name, PIN or key, security level, price level and image. Index 4
     * is hidden and holds the spinner position.
     */
    public EditTextWrapper[] _edi = null;
    /**
     * Character counters, built only for fields 1 to 3. Slot 0 is allocated but never initialised.
     */
    public charcounter[] _ascending = null;
    /**
     * Permission switches use indices 6 to 14. These match the PermisoZ to AbreCajon columns in
     * _items.
     */
    public switchview[] _swi = null;
    public ImageViewWrapper[] _nav = null;
    public slspinner _spi = null;
    public ImageViewWrapper _imageview1 = null;
    public LabelWrapper _teximage = null;
    /**
     * Number of records loaded into the list, at most 100. 0 means the table is empty.
     */
    public static int _nreg = 0;
    /**
     * True while the form holds an unsaved new record.
     */
    public static boolean _nuevo = false;
    /**
     * Tag of the field whose PIN is currently unmasked. _timeout_tick masks it again.
     */
    public static int _obj = 0;
    /**
     * True while the form is in name-search mode.
     */
    public static boolean _buscando = false;
    /**
     * The column list shared by every SELECT and by the INSERT. Its order must match the order of
     * the values built in _inse_registro.
     */
    public static String _items = "";
    /**
     * Index of the last collapsible section, the list.
     */
    public static int _ultpnls = 0;
    public GradientDrawable _ne = null;
    public GradientDrawable _tr = null;
    public GradientDrawable _ve = null;
    /**
     * Set by any successful write. Leaving the activity then restarts the application.
     */
    public static boolean _cambiaalgo = false;
    /**
     * Re-masks the PIN 2 seconds after a long click on its label.
     */
    public static Timer _timeout = null;
    /**
     * Polls the Dallas key reader every 500 ms while the key field has focus.
     */
    public static Timer _lectorllave = null;
    public IME _ime1 = null;
    public main _main = null;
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
     * Builds the whole screen in code. The gradients must be ready first, because the section
     * titles and the image box use _ne as their background.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        XmlLayoutBuilder _builder = new XmlLayoutBuilder();
        BitmapDrawable _bola = new BitmapDrawable();
        mostCurrent._ime1.Initialize("IME1");
        mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[] {Colors.ARGB(255, main._nr1, main._ng1, main._nb1), Colors.RGB(50, 50, 50)});
        mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[] {Colors.Transparent, Colors.Transparent});
        mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[] {Colors.RGB(main._cr1, main._cg1, main._cb1), Colors.RGB(50, 50, 50)});
        _nreg = 0;
        // The timer is created disabled. Only a long click on the PIN label starts it.
        _timeout.Initialize(processBA, "TimeOut", 2000L);
        _timeout.setEnabled(false);
        mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini, main._foini).getObject());
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Empleados"));
        // The title is read back so that messages can refer to the table by the same wording.
        _nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
        mostCurrent._toolbar.Initialize("ToolBar", mostCurrent.activityBA);
        mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
        mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y cajeros"));
        _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_plus_one_white_24dp"));
        // Five action-bar items all raise "Menu". Their titles are what _menu_click matches on.
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"), "Menu", _bola.getBitmap(), true);
        _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_refresh_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"), "Menu", _bola.getBitmap(), true);
        _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_search_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"), "Menu", _bola.getBitmap(), true);
        _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_delete_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"), "Menu", _bola.getBitmap(), true);
        _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_exit_to_app_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"), "Menu", _bola.getBitmap(), true);
        mostCurrent._sv.Initialize(mostCurrent.activityBA, Common.PerXToCurrent(100.0F, mostCurrent.activityBA), "sv");
        mostCurrent._activity.AddView(mostCurrent._sv.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        mostCurrent._sv.setColor(Colors.Transparent);
        mostCurrent._imageview1.Initialize(mostCurrent.activityBA, "imView");
        mostCurrent._imageview1.setGravity(Gravity.FILL);
        mostCurrent._teximage.Initialize(mostCurrent.activityBA, "imView");
        _items = "Cajero,Nombre,PPaso,Seguridad,TiPrecio,Imagen,PermisoZ,NoPagos,NoImprime,PermisoDev,CajNoDescu,CambioPre,CobroCre,NoCobrar,AbreCajon,Llave";
        _ultpnls = 2;
        int _offsety = 0;
        // Builds sections 0 to 2. Each is stacked at 91% of the screen height below the previous
        // one, and each starts collapsed to its 8% title bar.
        for (int _i = 0; _i <= 2; _i++) {
            mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA, "expPnls", "mCajeros");
            mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
            mostCurrent._sv.getPanel().AddView(mostCurrent._pnls[_i].getObject(), 0, _offsety,
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(92.0F, mostCurrent.activityBA));
            _offsety = _offsety + Common.PerYToCurrent(90.0F, mostCurrent.activityBA)
                    + Common.PerYToCurrent(1.0F, mostCurrent.activityBA);
            mostCurrent._pnls[_i].setColor(Colors.Transparent);
            mostCurrent._titu[_i].Initialize(mostCurrent.activityBA, "titu");
            mostCurrent._titu[_i].setTag(_i);
            mostCurrent._titu[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
            mostCurrent._titu[_i].setTypeface(main._mifuente.getObject());
            mostCurrent._titu[_i].setColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
            mostCurrent._titu[_i].setTextColor(Colors.ARGB(255, main._cr1, main._cg1, main._cb1));
            mostCurrent._titu[_i].setTextSize((float) (main._fzglo * main._textsizeratio));
            mostCurrent._titu[_i].setGravity(Gravity.CENTER_VERTICAL);
            mostCurrent._titu[_i].setBackground(mostCurrent._ne.getObject());
            mostCurrent._pnls[_i].AddView(mostCurrent._titu[_i].getObject(), 0, 0,
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
            // Only the data section gets the previous and next buttons. They sit in the last 16%
            // of its title bar.
            if (_i == 0) {
                mostCurrent._nav[0].Initialize(mostCurrent.activityBA, "nav");
                // Tag 0 steps to the previous code and tag 1 to the next. _nav_click relies on
                // these tags.
                mostCurrent._nav[0].setTag(0);
                _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                        (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_skip_previous_white_24dp"));
                _bola.setGravity(Gravity.CENTER);
                mostCurrent._nav[0].SetBackgroundImageNew(_bola.getBitmap());
                mostCurrent._pnls[_i].AddView(mostCurrent._nav[0].getObject(),
                        Common.PerXToCurrent(84.0F, mostCurrent.activityBA), 0,
                        Common.PerXToCurrent(8.0F, mostCurrent.activityBA),
                        Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
                mostCurrent._nav[1].Initialize(mostCurrent.activityBA, "nav");
                mostCurrent._nav[1].setTag(1);
                _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                        (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_skip_next_white_24dp"));
                _bola.setGravity(Gravity.CENTER);
                mostCurrent._nav[1].SetBackgroundImageNew(_bola.getBitmap());
                mostCurrent._pnls[_i].AddView(mostCurrent._nav[1].getObject(),
                        Common.PerXToCurrent(92.0F, mostCurrent.activityBA), 0,
                        Common.PerXToCurrent(8.0F, mostCurrent.activityBA),
                        Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
            }
            _rellenapanel(_i);
            mostCurrent._exppnls[_i]._setspeed(5L, 15);
            // Expanded, a section takes 92% of the screen height. Collapsed, only its 8% title row
            // shows.
            mostCurrent._exppnls[_i]._maxheight = Common.PerYToCurrent(92.0F, mostCurrent.activityBA);
            mostCurrent._exppnls[_i]._minheight = Common.PerYToCurrent(8.0F, mostCurrent.activityBA);
            mostCurrent._exppnls[_i]._tag = _i;
            mostCurrent._exppnls[_i]._collapse();
        }
        // The selection is cleared before the first resume. Otherwise a leftover value from
        // another screen would be written into this record.
        main._selima = "";
        // Starts the asynchronous list load. The form is filled when _sql1_querycomplete receives
        // task 1.
        _leelista();
        return "";
    }

    /**
     * Only the back key leaves. In new-record mode it first asks for confirmation. The return
     * value marks back as handled, so the runtime never finishes the activity itself.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        boolean _leave;
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            if (_nuevo) {
                int _res = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?"),
                        BA.ObjectToCharSequence(main._ximes[2]), main._ximes[3], "", main._ximes[4],
                        (Bitmap) Common.Null, mostCurrent.activityBA);
                _leave = _res == DialogResponse.POSITIVE;
            } else {
                _leave = true;
            }
        } else {
            _leave = false;
        }
        if (_leave) {
            // Any saved change exits the whole application, not just this screen, after the
            // message.
            if (_cambiaalgo) {
                Common.Msgbox(BA.ObjectToCharSequence("Para hacer efectivo los cambios es necesario reiniciar la aplicaci\u00f3n..."),
                        BA.ObjectToCharSequence(main._ximes[2]), mostCurrent.activityBA);
                Common.ExitApplication();
            }
            mostCurrent._activity.Finish();
        }
        // Other keys return false and fall through to default handling.
        return _keycode == KeyCodes.KEYCODE_BACK;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // Key polling stops on pause, because the timer would otherwise keep firing without a
        // visible form.
        _lectorllave.setEnabled(false);
        return "";
    }

    /**
     * A non-empty main._selima means the colour or image picker just returned. The choice goes
     * into the image field, is redrawn, and for an existing record is saved at once.
     */
    public static String _activity_resume() throws Exception {
        if (!main._selima.equals("")) {
            mostCurrent._edi[5].setText(BA.ObjectToCharSequence(main._selima));
            _ponimagen();
            // A new record keeps the choice in the form until "Aceptar cambio" inserts it.
            if (!_nuevo) {
                _modi_registro();
            }
        }
        main._selima = "";
        return "";
    }

    /**
     * Remembers the row above the deleted one, so the reload can select its neighbour. For
     * example, deleting the record at row 3 selects row 2, and deleting row 0 selects the new row
     * 0.
     */
    public static String _borr_registro() throws Exception {
        for (int _i = 0; _i <= 99; _i++) {
            if (_orden[_i] == _codigo) {
                if (_i == 0) {
                    _posbor = 0;
                } else {
                    _posbor = _i - 1;
                }
            }
        }
        _codbor = _codigo;
        // Task 1 on a non-query means delete. Success reloads the list.
        _executeremotenonquery("DELETE From " + main._gsnt + "Ve01 Where Cajero = " + BA.NumberToString(_codigo), 1);
        return "";
    }

    /**
     * _tipo picks the query: 0 is the exact code, 1 is a name match on the name field, 2 is the
     * next higher code and 3 is the next lower code. Any other value sends an empty query. _th is
     * the task id used to route the result.
     */
    public static String _busc_registro(int _th, int _tipo) throws Exception {
        String _donde;
        switch (_tipo) {
            case 0:
                _donde = "SELECT " + _items + " FROM " + main._gsnt + "Ve01 Where Cajero = " + BA.NumberToString(_codigo);
                break;
            case 1:
                _donde = "SELECT " + _items + " FROM " + main._gsnt + "Ve01 Where Nombre Like '%"
                        + mostCurrent._edi[1].getText().replace("'", "''") + "%'";
                break;
            case 2:
                _donde = "SELECT " + _items + " FROM " + main._gsnt + "Ve01 Where Cajero > " + BA.NumberToString(_codigo)
                        + " Order by Cajero";
                break;
            case 3:
                // Descending order puts the nearest lower code first. The result handler only
                // reads row 0.
                _donde = "SELECT " + _items + " FROM " + main._gsnt + "Ve01 Where Cajero < " + BA.NumberToString(_codigo)
                        + " Order by Cajero Desc";
                break;
            default:
                _donde = "";
                break;
        }
        // Fields disabled by search mode are enabled again for whatever record loads.
        mostCurrent._edi[2].setEnabled(true);
        mostCurrent._edi[3].setEnabled(true);
        mostCurrent._edi[4].setEnabled(true);
        _executeremotequery(_donde, _th);
        return "";
    }

    /**
     * Removes children from the last to the first, so the indices still to be removed stay valid.
     */
    public static String _clearscrollview(ScrollViewWrapper _scv) throws Exception {
        for (int _i = _scv.getPanel().getNumberOfViews() - 1; _i >= 0; _i--) {
            _scv.getPanel().GetView(_i).RemoveView();
        }
        return "";
    }

    /**
     * Timer tick for the key reader. It stops polling when the native method reports that no
     * reader is present.
     */
    public static String _contllave_tick() throws Exception {
        String _streamserie = BA.ObjectToString(main._nativeme.RunMethod("leeLlave", (Object[]) Common.Null));
        if (_streamserie.equals("Dallas no disponible")) {
            _lectorllave.setEnabled(false);
            return "";
        }
        // A 16-character read is reduced to the 12-character key form that the rest of the screen
        // expects.
        if (_streamserie.length() == 16) {
            _streamserie = s._mid(mostCurrent.activityBA, _streamserie, 3, 12);
        }
        // Only a 12-character value that differs from the field, ignoring case, replaces it.
        // Moving focus to the security field then fires focus-lost and stops the polling.
        if (_streamserie.length() == 12
                && !_streamserie.trim().toUpperCase().equals(mostCurrent._edi[2].getText().toUpperCase())) {
            mostCurrent._edi[2].setText(BA.ObjectToCharSequence(_streamserie.trim().toUpperCase()));
            mostCurrent._edi[3].RequestFocus();
        }
        return "";
    }

    /**
     * A typed code is first checked for existence (task 4). A blank or zero code asks for the
     * highest existing code (task 5), so the new record gets the next one.
     */
    public static String _crea_registro() throws Exception {
        _codigo = (int) s._val(mostCurrent.activityBA, mostCurrent._edi[0].getText());
        if (_codigo != 0) {
            _busc_registro(4, 0);
        } else {
            _executeremotequery("SELECT Cajero FROM " + main._gsnt + "Ve01 Order by Cajero desc Limit 1", 5);
        }
        return "";
    }

    public static String _edi_enterpressed() throws Exception {
        EditTextWrapper _editor = new EditTextWrapper();
        _editor = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                (EditText) Common.Sender(mostCurrent.activityBA));
        // Pressing Enter in the name field while searching runs the name search, but only when
        // something was typed.
        if (_editor.getTag().equals(1) && _buscando && mostCurrent._edi[1].getText().length() != 0) {
            _buscando = false;
            _busc_registro(2, 1);
        }
        return "";
    }

    public static String _edi_focuschanged(boolean _hasfocus) throws Exception {
        EditTextWrapper _editor = new EditTextWrapper();
        if (main._haydallas) {
            _editor = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                    (EditText) Common.Sender(mostCurrent.activityBA));
            // the key field (tag 2) is filled from the Dallas key reader
            if ((int) BA.ObjectToNumber(_editor.getTag()) == 2) {
                if (_hasfocus) {
                    mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
                    // Initialize is called on every focus gain, which rebinds the tick to
                    // contLlave.
                    _lectorllave.Initialize(processBA, "contLlave", 500L);
                    _lectorllave.setEnabled(true);
                } else {
                    _lectorllave.setEnabled(false);
                }
            }
        }
        return "";
    }

    public static String _edi_textchanged(String _oldtext, String _newtext) throws Exception {
        EditTextWrapper _editor = new EditTextWrapper();
        _editor = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                (EditText) Common.Sender(mostCurrent.activityBA));
        int _tag = (int) BA.ObjectToNumber(_editor.getTag());
        // Only fields 1 to 3 have counters, so other tags must not index _ascending.
        if (_tag == 1 || _tag == 2 || _tag == 3) {
            mostCurrent._ascending[_tag]._update(_oldtext, _newtext);
        }
        return "";
    }

    /**
     * Stores the task id before sending. Both completion handlers route on main._taskid, so only
     * one request should be outstanding at a time. A second request overwrites the id the first
     * one is routed by.
     */
    public static String _executeremotenonquery(String _query, int _th) throws Exception {
        main._taskid = _th;
        main._sql1.AddNonQueryToBatch(_query,
                (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
        main._sql1.ExecNonQueryBatch(processBA, "SQL1");
        return "";
    }

    public static String _executeremotequery(String _query, int _th) throws Exception {
        main._taskid = _th;
        main._sql1.ExecQueryAsync(processBA, "SQL1", _query,
                (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
        return "";
    }

    /**
     * Keeps the list section open. Tapping the list title collapses the permissions section, and
     * expands the list if it was closed. Other titles toggle their own section, and closing the
     * one just above the list reopens the list.
     */
    public static String _exppnls_click(expandablepanel _pnl) throws Exception {
        expandablepanel _expp = new expandablepanel();
        _expp = (expandablepanel) Common.Sender(mostCurrent.activityBA);
        if (_expp._tag == _ultpnls) {
            if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) {
                mostCurrent._exppnls[_ultpnls - 1]._collapse();
                mostCurrent._exppnls[_ultpnls]._expand();
            } else {
                mostCurrent._exppnls[_ultpnls - 1]._collapse();
            }
        } else {
            _pnl._toggleheight();
            if (_expp._tag == _ultpnls - 1 && !mostCurrent._exppnls[_ultpnls]._isexpanded()) {
                mostCurrent._exppnls[_ultpnls]._expand();
            }
        }
        return "";
    }

    /**
     * Restacks the sections after any height change with a 1% gap. The scroll content then ends at
     * the bottom of the last section.
     */
    public static String _exppnls_resize(expandablepanel _pnl) throws Exception {
        for (int _i = 0; _i <= mostCurrent._pnls.length - 2; _i++) {
            mostCurrent._pnls[_i + 1].setTop(mostCurrent._pnls[_i].getTop() + mostCurrent._pnls[_i].getHeight()
                    + Common.PerYToCurrent(1.0F, mostCurrent.activityBA));
        }
        PanelWrapper[] _panels = mostCurrent._pnls;
        mostCurrent._sv.getPanel().setHeight(_panels[_panels.length - 1].getTop() + _panels[_panels.length - 1].getHeight());
        return "";
    }

    /**
     * Row i of the list is child i of _panel0. This holds because rows are added in order after
     * the view is cleared.
     */
    public static PanelWrapper _getview(int _i) throws Exception {
        PanelWrapper _p = new PanelWrapper();
        _p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) mostCurrent._panel0.GetView(_i).getObject());
        return _p;
    }

    /**
     * Allocates every per-instance wrapper and resets the per-instance statics. It runs before
     * activity_create on each creation, so nothing here may touch views.
     */
    public static String _globals() throws Exception {
        mostCurrent._toolbar = new StdActionBar();
        mostCurrent._exppnls = new expandablepanel[3];
        for (int i0 = 0; i0 < mostCurrent._exppnls.length; i0++) {
            mostCurrent._exppnls[i0] = new expandablepanel();
        }
        mostCurrent._pnls = new PanelWrapper[3];
        for (int i0 = 0; i0 < mostCurrent._pnls.length; i0++) {
            mostCurrent._pnls[i0] = new PanelWrapper();
        }
        mostCurrent._titu = new LabelWrapper[3];
        for (int i0 = 0; i0 < mostCurrent._titu.length; i0++) {
            mostCurrent._titu[i0] = new LabelWrapper();
        }
        mostCurrent._sv = new HorizontalScrollViewWrapper();
        mostCurrent._scvlista = new ScrollViewWrapper();
        _selectedrow = 0;
        // The record list holds at most 100 entries. All the loops over _orden use indices 0 to
        // 99.
        _orden = new int[100];
        _nombre = new String[100];
        Arrays.fill(_nombre, "");
        _orlista = new int[100];
        mostCurrent._panel0 = new PanelWrapper();
        _codigo = 0;
        _codbor = 0;
        _nopro = "";
        // 16 slots, though only 0 to 14 are used.
        mostCurrent._lbl = new LabelWrapper[16];
        for (int i0 = 0; i0 < mostCurrent._lbl.length; i0++) {
            mostCurrent._lbl[i0] = new LabelWrapper();
        }
        mostCurrent._edi = new EditTextWrapper[16];
        for (int i0 = 0; i0 < mostCurrent._edi.length; i0++) {
            mostCurrent._edi[i0] = new EditTextWrapper();
        }
        mostCurrent._ascending = new charcounter[4];
        for (int i0 = 0; i0 < mostCurrent._ascending.length; i0++) {
            mostCurrent._ascending[i0] = new charcounter();
        }
        mostCurrent._swi = new switchview[16];
        for (int i0 = 0; i0 < mostCurrent._swi.length; i0++) {
            mostCurrent._swi[i0] = new switchview();
        }
        mostCurrent._nav = new ImageViewWrapper[2];
        for (int i0 = 0; i0 < mostCurrent._nav.length; i0++) {
            mostCurrent._nav[i0] = new ImageViewWrapper();
        }
        mostCurrent._spi = new slspinner();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._teximage = new LabelWrapper();
        _nreg = 0;
        _nuevo = false;
        _posbor = 0;
        _obj = 0;
        _buscando = false;
        // _items is filled in activity_create. Any query issued before that would select no
        // columns.
        _items = "";
        _ultpnls = 0;
        mostCurrent._ne = new GradientDrawable();
        mostCurrent._tr = new GradientDrawable();
        mostCurrent._ve = new GradientDrawable();
        _cambiaalgo = false;
        mostCurrent._ime1 = new IME();
        return "";
    }

    /**
     * Seeds the picker. For a "(C)" value it uses the stored colour and the fourth flag. Otherwise
     * it uses the defaults from main with the flag at 0. The picker result comes back through
     * main._selima in activity_resume.
     */
    public static String _imview_click() throws Exception {
        if (!_buscando) {
            main._titsel = mostCurrent._edi[1].getText();
            if (s._left(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 3L).equals("(C)")) {
                main._pr1 = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 7, 3));
                main._pg1 = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 10, 3));
                main._pb1 = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 13, 3));
                // A 15-character colour value gets a trailing "0", so the flag read at 16 finds a
                // digit.
                if (mostCurrent._edi[5].getText().length() == 15) {
                    mostCurrent._edi[5].setText(BA.ObjectToCharSequence(mostCurrent._edi[5].getText() + "0"));
                }
                main._psoli = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 16, 1));
            } else {
                main._pr1 = main._lr1;
                main._pg1 = main._lg1;
                main._pb1 = main._lb1;
                main._psoli = 0;
            }
            Common.StartActivity(processBA, "SelColorImagen");
        }
        return "";
    }

    /**
     * Inserts the form as a new row under _codigo. A code of 0 returns to a blank new form and
     * inserts nothing.
     */
    public static String _inse_registro() throws Exception {
        int[] _newreg = new int[15];
        // The chosen code is shown in the code field. The value written below is read back from
        // that field.
        mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_codigo, 1, 0, 0, false)));
        if (_codigo == 0) {
            _nuevo_click();
            return "";
        }
        for (int _i = 0; _i <= 14; _i++) {
            _newreg[_i] = 0;
        }
        // Security levels outside 1 to 9 are stored as 9.
        if (s._val(mostCurrent.activityBA, mostCurrent._edi[3].getText()) > 9.0) {
            mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
        } else if (s._val(mostCurrent.activityBA, mostCurrent._edi[3].getText()) < 1.0) {
            mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
        }
        long _streamserie = 0L;
        // With a Dallas reader, the key is stored in Llave and PPaso stays 0. A key that is not 12
        // characters is blanked and stored empty.
        if (main._haydallas) {
            if (mostCurrent._edi[2].getText().length() != 12) {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
                Common.ToastMessageShow(BA.ObjectToCharSequence("La longitud de la llave dallas es distinta de 12 caracteres"),
                        false);
            }
        } else {
            // Without a reader, the PIN goes to PPaso as a number. Values outside 1 to 999999
            // become 0. The field is then cleared, so Llave is stored empty.
            if (s._val(mostCurrent.activityBA, mostCurrent._edi[2].getText()) < 1.0) {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence("0"));
            } else if (s._val(mostCurrent.activityBA, mostCurrent._edi[2].getText()) > 999999.0) {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence("0"));
            }
            _streamserie = (long) s._val(mostCurrent.activityBA, mostCurrent._edi[2].getText());
            mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
        }
        // Switches 6 to 14 become 1 or 0 in the order of the permission columns in _items.
        for (int _i = 6; _i <= 14; _i++) {
            if (mostCurrent._swi[_i]._getchecked()) {
                _newreg[_i] = 1;
            }
        }
        String _campos = "(" + _items + ")";
        // 30 matches the counter limit set for the name field in _rellenapanel.
        String _nombrecajero = s._left(mostCurrent.activityBA,
                mostCurrent._edi[1].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim();
        String _valores = "(" + BA.NumberToString(s._val(mostCurrent.activityBA, mostCurrent._edi[0].getText())) + ",'"
                + _nombrecajero.replace("'", "''") + "'," + BA.NumberToString(_streamserie) + ","
                + BA.NumberToString(s._val(mostCurrent.activityBA, mostCurrent._edi[3].getText())) + ","
                + BA.NumberToString(s._val(mostCurrent.activityBA, mostCurrent._edi[4].getText())) + ",'"
                + mostCurrent._edi[5].getText().trim().replace("'", "''") + "'";
        for (int _i = 6; _i <= 14; _i++) {
            _valores = _valores + "," + BA.NumberToString(_newreg[_i]);
        }
        // Llave is handled with a width of 20, larger than the 12 characters the key field allows.
        String _llave = s._left(mostCurrent.activityBA,
                mostCurrent._edi[2].getText().trim() + s._space(mostCurrent.activityBA, 20), 20L).trim();
        _valores = _valores + ",'" + _llave.replace("'", "''") + "'";
        _valores = _valores + ");";
        // Task 2 on a non-query means insert. Success reloads the list, and failure falls back to
        // the first record.
        _executeremotenonquery("INSERT INTO " + main._gsnt + "Ve01 " + _campos + " VALUES " + _valores, 2);
        return "";
    }

    public static String _lbl_longclick() throws Exception {
        LabelWrapper _label = new LabelWrapper();
        _label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(mostCurrent.activityBA));
        // Only the PIN label (tag 2) reacts. Other labels just set _obj.
        _obj = (int) s._val(mostCurrent.activityBA, BA.ObjectToString(_label.getTag()));
        if (_obj == 2) {
            // shows the PIN until the TimeOut timer hides it again
            _timeout.setEnabled(true);
            mostCurrent._edi[_obj].setPasswordMode(false);
        }
        return "";
    }

    /**
     * Clears all 100 slots before the reload. The row walk in _listascrollview stops at the first
     * 0, so stale codes must not survive.
     */
    public static String _leelista() throws Exception {
        for (int _i = 0; _i <= 99; _i++) {
            _orden[_i] = 0;
            _orlista[_i] = 0;
            _nombre[_i] = "";
        }
        _nreg = 0;
        _executeremotequery("SELECT " + _items + " FROM " + main._gsnt + "Ve01 Order by Cajero", 1);
        return "";
    }

    /**
     * Rebuilds the list rows from _orden. It highlights the current record or, just after a
     * delete, the row in _posbor, and loads that row's code into _codigo.
     */
    public static String _listascrollview() throws Exception {
        _clearscrollview(mostCurrent._scvlista);
        int _textsize = (int) (main._fzglo * main._textsizeratio);
        mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
        mostCurrent._panel0.setColor(Colors.Transparent);
        // Rows are main._siphy times 5 dip high, with a 1 dip gap between rows.
        int _height = (int) (main._siphy * Common.DipToCurrent(5));
        int _y = 0;
        int _count = 0;
        // Stops at the first 0 code. _orden is filled in order, so this is the end of the loaded
        // records.
        for (int _i = 0; _i <= 99 && _orden[_i] != 0; _i++) {
            PanelWrapper _pnl = new PanelWrapper();
            _pnl.Initialize(mostCurrent.activityBA, "ListaView");
            _pnl.setTag(_count);
            _pnl.setColor(Colors.Transparent);
            mostCurrent._panel0.AddView(_pnl.getObject(), 0, _y, mostCurrent._scvlista.getWidth(), _height);
            LabelWrapper _label = new LabelWrapper();
            _label.Initialize(mostCurrent.activityBA, "ListaView");
            _label.setTag(_count);
            _label.setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
            _label.setText(BA.ObjectToCharSequence(_nombre[_i]));
            _label.setTextSize(_textsize);
            _label.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
            _pnl.AddView(_label.getObject(), 0 + Common.PerXToCurrent(2.0F, mostCurrent.activityBA), 0,
                    Common.PerXToCurrent(83.0F, mostCurrent.activityBA), _height);
            _y = _y + _height + Common.DipToCurrent(1);
            _orlista[_count] = _orden[_i];
            _count++;
            if (_codigo == _orden[_i]) {
                _selectedrow = _i;
            }
        }
        // The content height leaves one extra empty row below the last record.
        mostCurrent._panel0.setHeight(_y + _height + Common.DipToCurrent(1));
        // A row index from an earlier, longer list is dropped.
        if (_selectedrow + 1 > _count) {
            _selectedrow = -1;
        }
        // After a delete, the neighbour row wins over any previous selection.
        if (_codbor != 0) {
            _selectedrow = _posbor;
        }
        if (_selectedrow > -1) {
            _getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
            _codigo = _orlista[_selectedrow];
        } else {
            // With no valid row, the first row is highlighted. This assumes at least one row
            // exists, which holds because an empty result takes the task 1 branch of
            // _sql1_querycomplete.
            _selectedrow = 0;
            _getview(0).setBackground(mostCurrent._ve.getObject());
            _codigo = _orlista[_selectedrow];
        }
        mostCurrent._scvlista.setVisible(true);
        // Once records exist, the code field stays read-only. Codes for new rows come from
        // _crea_registro.
        if (_nreg > 0) {
            mostCurrent._edi[0].setEnabled(false);
        }
        mostCurrent._exppnls[0]._expand();
        return "";
    }

    public static String _listaview_click() throws Exception {
        // List taps are ignored while a new record is being entered, so they cannot replace the
        // unsaved form.
        if (_nuevo) {
            return "";
        }
        ConcreteViewWrapper _label = new ConcreteViewWrapper();
        _label = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) Common.Sender(mostCurrent.activityBA));
        int _tag = (int) BA.ObjectToNumber(_label.getTag());
        // The tag is the row position, mapped to a code through _orlista.
        _codigo = _orlista[_tag];
        if (_selectedrow > -1) {
            _getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
        }
        _selectedrow = _tag;
        _getview(_tag).setBackground(mostCurrent._ve.getObject());
        _busc_registro(2, 0);
        return "";
    }

    public static String _listaview_longclick() throws Exception {
        if (_nuevo) {
            return "";
        }
        _listaview_click();
        mostCurrent._exppnls[0]._expand();
        return "";
    }

    public static String _menu_click() throws Exception {
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        // The case numbers are positions in this title list, not the order in which the items were
        // added. A title that is changed here and in activity_create must stay identical in both.
        switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "Agregar", "Aceptar cambio", "Eliminar",
                "Buscar", "Finalizar")) {
            case 0: {
                // In search mode, "Agregar" cancels the search and reloads the current record.
                if (!_buscando) {
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."), true);
                    _nuevo_click();
                } else {
                    _buscando = false;
                    _busc_registro(2, 0);
                }
                break;
            }
            case 1: {
                if (!_buscando) {
                    if (mostCurrent._edi[1].getText().length() == 0) {
                        Common.Msgbox(BA.ObjectToCharSequence("Indique un nombre para el nuevo registro"),
                                BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                        return "";
                    }
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."), true);
                    // Updates the current record, unless the form is new or the table is empty, in
                    // which case a new one is created.
                    if (!_nuevo && _nreg != 0) {
                        _modi_registro();
                    } else {
                        _crea_registro();
                    }
                } else if (mostCurrent._edi[1].getText().length() != 0) {
                    _buscando = false;
                    _busc_registro(2, 1);
                }
                break;
            }
            case 2: {
                if (_nreg == 0) {
                    return "";
                }
                // In search mode, "Eliminar" only cancels the search.
                if (_buscando) {
                    _buscando = false;
                    if (_codigo != 0) {
                        _busc_registro(2, 0);
                    }
                    return "";
                }
                if (!_nuevo && _codigo != 0) {
                    int _res = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar "
                                    + mostCurrent._edi[1].getText().toLowerCase().trim() + " de la tabla de "
                                    + _nopro.toLowerCase() + "?"),
                            BA.ObjectToCharSequence(main._ximes[2]), main._ximes[3], "", main._ximes[4],
                            (Bitmap) Common.Null, mostCurrent.activityBA);
                    if (_res == DialogResponse.POSITIVE) {
                        _borr_registro();
                    }
                } else {
                    // In new-record mode, "Eliminar" abandons the new record and reloads the
                    // current one.
                    mostCurrent._edi[0].setEnabled(false);
                    if (!_nuevo) {
                        if (_nreg == 0) {
                            _nuevo_click();
                        } else if (_codigo != 0) {
                            _busc_registro(2, 0);
                        }
                    } else {
                        _nuevono();
                        if (_codigo != 0) {
                            _busc_registro(2, 0);
                        }
                    }
                }
                break;
            }
            case 3: {
                if (_nreg == 0) {
                    return "";
                }
                if (!_buscando) {
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."), true);
                    // Search reuses the blank new form, then clears the new flag. Only the name
                    // field stays editable.
                    _nuevo_click();
                    mostCurrent._edi[0].setEnabled(false);
                    mostCurrent._edi[1].setEnabled(true);
                    mostCurrent._edi[2].setEnabled(false);
                    mostCurrent._edi[3].setEnabled(false);
                    mostCurrent._edi[4].setEnabled(false);
                    mostCurrent._edi[5].setEnabled(false);
                    _buscando = true;
                    _nuevono();
                    mostCurrent._edi[1].RequestFocus();
                }
                break;
            }
            case 4: {
                // "Finalizar" takes the same path as the back key, including the confirmation and
                // the restart after changes.
                _activity_keypress(KeyCodes.KEYCODE_BACK);
                break;
            }
        }
        return "";
    }

    /**
     * Saves the form over the record in _codigo with the same field rules as _inse_registro. It
     * always returns the form to edit mode, even when no update is sent.
     */
    public static String _modi_registro() throws Exception {
        int[] _upreg = new int[15];
        for (int _i = 0; _i <= 14; _i++) {
            _upreg[_i] = 0;
        }
        for (int _i = 6; _i <= 14; _i++) {
            if (mostCurrent._swi[_i]._getchecked()) {
                _upreg[_i] = 1;
            }
        }
        if (s._val(mostCurrent.activityBA, mostCurrent._edi[3].getText()) > 9.0) {
            mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
        } else if (s._val(mostCurrent.activityBA, mostCurrent._edi[3].getText()) < 1.0) {
            mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
        }
        long _streamserie = 0L;
        if (main._haydallas) {
            if (mostCurrent._edi[2].getText().length() != 12) {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
            }
        } else {
            if (s._val(mostCurrent.activityBA, mostCurrent._edi[2].getText()) < 1.0) {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence("0"));
            } else if (s._val(mostCurrent.activityBA, mostCurrent._edi[2].getText()) > 999999.0) {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence("0"));
            }
            _streamserie = (long) s._val(mostCurrent.activityBA, mostCurrent._edi[2].getText());
            mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
        }
        // Code 0 means no record is loaded, so there is nothing to update.
        if (_codigo != 0) {
            String _nombrecajero = s._left(mostCurrent.activityBA,
                    mostCurrent._edi[1].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim();
            String _campos = "Nombre = '" + _nombrecajero.replace("'", "''") + "',PPaso = " + BA.NumberToString(_streamserie)
                    + ",Seguridad = " + BA.NumberToString(s._val(mostCurrent.activityBA, mostCurrent._edi[3].getText()))
                    + ",TiPrecio = " + BA.NumberToString(s._val(mostCurrent.activityBA, mostCurrent._edi[4].getText()))
                    + ",Imagen = '" + mostCurrent._edi[5].getText().trim().replace("'", "''") + "'";
            _campos = _campos + ",PermisoZ = " + BA.NumberToString(_upreg[6]) + ",NoPagos = " + BA.NumberToString(_upreg[7])
                    + ",NoImprime = " + BA.NumberToString(_upreg[8]) + ",PermisoDev = " + BA.NumberToString(_upreg[9]);
            _campos = _campos + ",CajNoDescu = " + BA.NumberToString(_upreg[10]) + ",CambioPre = "
                    + BA.NumberToString(_upreg[11]) + ",CobroCre = " + BA.NumberToString(_upreg[12]) + ",NoCobrar = "
                    + BA.NumberToString(_upreg[13]) + ",AbreCajon = " + BA.NumberToString(_upreg[14]);
            String _llave = s._left(mostCurrent.activityBA,
                    mostCurrent._edi[2].getText().trim() + s._space(mostCurrent.activityBA, 20), 20L).trim();
            _campos = _campos + ",Llave = '" + _llave.replace("'", "''") + "'";
            _campos = _campos + " Where Cajero = " + BA.NumberToString(_codigo);
            // Task 3 on a non-query means update. Failure reloads the stored values into the form.
            _executeremotenonquery("UPDATE " + main._gsnt + "Ve01 SET " + _campos, 3);
        }
        mostCurrent._edi[0].setEnabled(false);
        mostCurrent._edi[1].setEnabled(true);
        mostCurrent._edi[2].setEnabled(true);
        mostCurrent._edi[3].setEnabled(true);
        mostCurrent._edi[4].setEnabled(true);
        mostCurrent._edi[5].setEnabled(true);
        return "";
    }

    public static String _nav_click() throws Exception {
        // Navigation does nothing on an empty table or during new-record entry.
        if (_nreg == 0) {
            return "";
        }
        if (_nuevo) {
            return "";
        }
        ConcreteViewWrapper _nav = new ConcreteViewWrapper();
        _nav = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) Common.Sender(mostCurrent.activityBA));
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        // Tag 0 asks for the next lower code and tag 1 for the next higher, both as task 6. No
        // neighbour found means the current record is reloaded silently.
        switch (BA.switchObjectToInt(_nav.getTag(), 0, 1)) {
            case 0:
                _busc_registro(6, 3);
                break;
            case 1:
                _busc_registro(6, 2);
                break;
        }
        return "";
    }

    /**
     * Switches the form to new-record mode. Fields are blanked, the security level defaults to 9,
     * all permissions are off, and the code field and spinner are enabled.
     */
    public static String _nuevo_click() throws Exception {
        _nuevo = true;
        mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("\u00a1\u00a1NUEVO!!   Nombre:"));
        mostCurrent._lbl[1].setTextColor(Colors.Yellow);
        mostCurrent._edi[0].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[1].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
        mostCurrent._edi[4].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
        for (int _j = 6; _j <= 14; _j++) {
            mostCurrent._swi[_j]._setchecked(false);
        }
        mostCurrent._imageview1.setBackground(mostCurrent._ne.getObject());
        mostCurrent._teximage.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[0].setEnabled(_nuevo);
        mostCurrent._edi[1].RequestFocus();
        mostCurrent._exppnls[0]._expand();
        mostCurrent._spi._setenabled(_nuevo);
        return "";
    }

    /**
     * Leaves new-record mode without touching the field contents. Search mode relies on that to
     * keep a blank form.
     */
    public static String _nuevono() throws Exception {
        mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("Nombre:"));
        mostCurrent._lbl[1].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        _nuevo = false;
        return "";
    }

    /**
     * Draws the image box from the image field. A colour value becomes a gradient and an image
     * value loads the file. Anything else, or a missing file, clears the field and shows the
     * default gradient with the name over it.
     */
    public static String _ponimagen() throws Exception {
        int[] _pcolor = new int[3];
        GradientDrawable _convergente = new GradientDrawable();
        _convergente.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[] {Colors.ARGB(255, main._nr1, main._ng1, main._nb1), Colors.ARGB(255, main._sr1, main._sg1, main._sb1)});
        boolean _hasimage;
        if (s._len(mostCurrent.activityBA, mostCurrent._edi[5].getText().trim()) != 0L) {
            // "(C)" stores a colour, "(I)" stores a folder and file separated by "|"
            switch (BA.switchObjectToInt(s._left(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 3L), "(C)", "(I)")) {
                case 0: {
                    // Same 15-to-16 character rule as in _imview_click, so the flag at 16 is
                    // always present.
                    if (mostCurrent._edi[5].getText().length() == 15) {
                        mostCurrent._edi[5].setText(BA.ObjectToCharSequence(mostCurrent._edi[5].getText() + "0"));
                    }
                    _pcolor[0] = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 7, 3));
                    _pcolor[1] = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 10, 3));
                    _pcolor[2] = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 13, 3));
                    // Flag 0 fades the stored colour to black. Any other flag paints it solid.
                    if ((int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 16, 1)) == 0) {
                        _convergente.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                                new int[] {Colors.RGB(_pcolor[0], _pcolor[1], _pcolor[2]), Colors.RGB(0, 0, 0)});
                    } else {
                        _convergente.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                                new int[] {Colors.RGB(_pcolor[0], _pcolor[1], _pcolor[2]), Colors.RGB(_pcolor[0], _pcolor[1], _pcolor[2])});
                    }
                    mostCurrent._imageview1.setBackground(_convergente.getObject());
                    _hasimage = false;
                    break;
                }
                case 1: {
                    // Java indexOf is 0-based and returns -1 when "|" is absent. The offsets
                    // passed below are built around that.
                    int _i = mostCurrent._edi[5].getText().indexOf("|");
                    if (_i != -1) {
                        String _carpeta = s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), 4, _i - 3);
                        String _archivo = s._mid(mostCurrent.activityBA, mostCurrent._edi[5].getText(), _i + 2,
                                mostCurrent._edi[5].getText().length() - (_i + 1));
                        if (File.Exists(_carpeta, _archivo)) {
                            mostCurrent._imageview1.SetBackgroundImageNew(Common.LoadBitmap(_carpeta, _archivo).getObject());
                            mostCurrent._imageview1.setGravity(Gravity.FILL);
                        } else {
                            // A missing file clears the field, so the block below shows the
                            // default gradient.
                            Common.ToastMessageShow(BA.ObjectToCharSequence("No encontrada la imagen " + _archivo), true);
                            mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
                        }
                    } else {
                        mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
                    }
                    _hasimage = true;
                    break;
                }
                default: {
                    mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
                    _hasimage = false;
                    break;
                }
            }
        } else {
            _hasimage = false;
        }
        // An empty field, whether from the start or cleared above, always shows the default
        // gradient.
        if (mostCurrent._edi[5].getText().trim().equals("")) {
            mostCurrent._imageview1.setBackground(_convergente.getObject());
        }
        mostCurrent._teximage.setText(BA.ObjectToCharSequence(mostCurrent._edi[1].getText()));
        if (_hasimage) {
            mostCurrent._teximage.setVisible(false);
        } else {
            mostCurrent._teximage.setVisible(true);
        }
        return "";
    }

    /**
     * Creates label _i and the editor that goes with it. Indices 0, 1, 2, 3 and 5 get a text
     * field, 4 gets a hidden field plus the price-level spinner, and 6 to 14 get a permission
     * switch. Label and editor share the tag _i.
     */
    public static String _preparalabel(int _i) throws Exception {
        mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA, "lbl");
        mostCurrent._lbl[_i].setTypeface(TypefaceWrapper.DEFAULT);
        mostCurrent._lbl[_i].setColor(Colors.Transparent);
        mostCurrent._lbl[_i].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        mostCurrent._lbl[_i].setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._lbl[_i].setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        mostCurrent._lbl[_i].setTag(_i);
        if (_i == 0 || _i == 1 || _i == 2 || _i == 3 || _i == 5) {
            mostCurrent._edi[_i].Initialize(mostCurrent.activityBA, "edi");
            mostCurrent._edi[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
            mostCurrent._edi[_i].setTextSize((float) (main._fzglo * main._textsizeratio));
            mostCurrent._edi[_i].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
            mostCurrent._edi[_i].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
            mostCurrent._edi[_i].setTag(_i);
        } else if (_i == 4) {
            mostCurrent._edi[_i].Initialize(mostCurrent.activityBA, "edi");
            mostCurrent._edi[_i].setTag(_i);
            mostCurrent._spi._initialize(mostCurrent.activityBA, getObject(), "Spi");
            mostCurrent._edi[_i].setVisible(false);
        } else {
            mostCurrent._swi[_i]._initialize(mostCurrent.activityBA, getObject(), "swi");
        }
        // The code field and its label are created but never shown.
        if (_i == 0) {
            mostCurrent._lbl[_i].setVisible(false);
            mostCurrent._edi[_i].setVisible(false);
        }
        return "";
    }

    /**
     * Runs once per process, so the timers survive activity re-creation and are only rebound by
     * Initialize.
     */
    public static String _process_globals() throws Exception {
        _timeout = new Timer();
        _lectorllave = new Timer();
        return "";
    }

    /**
     * Fills the form from the current cursor row. When _cursor is true, it also moves the list
     * highlight to the loaded code.
     */
    public static String _rellena(SQL.CursorWrapper _tabla, boolean _cursor) throws Exception {
        for (int _i = 6; _i <= 14; _i++) {
            mostCurrent._swi[_i]._setchecked(false);
        }
        mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_tabla.GetInt("Cajero"), 1, 0, 0, false)));
        mostCurrent._edi[1].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,
                _tabla.GetString("Nombre") + s._space(mostCurrent.activityBA, 30), 30L).trim()));
        if (main._haydallas) {
            String _streamserie = _tabla.GetString("Llave");
            if (_streamserie == null) {
                _streamserie = "";
            }
            // The literal text "null" counts as no key.
            if (_streamserie.length() != 0 && !_streamserie.toLowerCase().equals("null")) {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence(_streamserie));
            } else {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
            }
        } else {
            // Only PIN values from 1 to 999998 are shown. 0 and out-of-range values show an empty
            // field.
            if (s._val(mostCurrent.activityBA, BA.NumberToString(_tabla.GetInt("PPaso"))) != 0.0) {
                if (s._val(mostCurrent.activityBA, BA.NumberToString(_tabla.GetInt("PPaso"))) < 999999.0) {
                    mostCurrent._edi[2].setText(BA.ObjectToCharSequence(Integer.valueOf(_tabla.GetInt("PPaso"))));
                } else {
                    mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
                }
            } else {
                mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
            }
        }
        mostCurrent._edi[3].setText(BA.ObjectToCharSequence(Integer.valueOf(_tabla.GetInt("Seguridad"))));
        // A stored level of 0, or one above 9, is shown as 9, matching the range enforced on save.
        if (s._val(mostCurrent.activityBA, mostCurrent._edi[3].getText()) > 9.0) {
            mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
        } else if (s._val(mostCurrent.activityBA, mostCurrent._edi[3].getText()) == 0.0) {
            mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
        }
        mostCurrent._edi[4].setText(BA.ObjectToCharSequence(Integer.valueOf(_tabla.GetInt("TiPrecio"))));
        // The stored price level is the spinner position. _spi_itemclick writes it back the same
        // way.
        mostCurrent._spi._setselectedindex((int) s._val(mostCurrent.activityBA, mostCurrent._edi[4].getText()));
        mostCurrent._edi[5].setText(BA.ObjectToCharSequence(_tabla.GetString("Imagen").trim()));
        mostCurrent._titu[1].setText(BA.ObjectToCharSequence("  " + s._unicodetostring(mostCurrent.activityBA, 61572)
                + "  Permisos " + mostCurrent._edi[1].getText().trim()));
        mostCurrent._titu[1].setColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
        mostCurrent._titu[1].setBackground(mostCurrent._ne.getObject());
        if (s._val(mostCurrent.activityBA, _tabla.GetString("PermisoZ")) != 0.0) {
            mostCurrent._swi[6]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, BA.NumberToString(_tabla.GetInt("NoPagos"))) != 0.0) {
            mostCurrent._swi[7]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, _tabla.GetString("NoImprime")) != 0.0) {
            mostCurrent._swi[8]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, BA.NumberToString(_tabla.GetInt("PermisoDev"))) != 0.0) {
            mostCurrent._swi[9]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, _tabla.GetString("CajNoDescu")) != 0.0) {
            mostCurrent._swi[10]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, BA.NumberToString(_tabla.GetInt("CambioPre"))) != 0.0) {
            mostCurrent._swi[11]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, _tabla.GetString("CobroCre")) != 0.0) {
            mostCurrent._swi[12]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, BA.NumberToString(_tabla.GetInt("NoCobrar"))) != 0.0) {
            mostCurrent._swi[13]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, BA.NumberToString(_tabla.GetInt("AbreCajon"))) != 0.0) {
            mostCurrent._swi[14]._setchecked(true);
        }
        // _codigo is taken from the form, so later saves, deletes and navigation use the record
        // just shown.
        _codigo = (int) s._val(mostCurrent.activityBA, mostCurrent._edi[0].getText());
        if (_cursor) {
            // marks the row of the loaded record as selected in the list
            if (_selectedrow > -1) {
                _getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
            }
            for (int _i = 0; _i <= 99; _i++) {
                // No match leaves _selectedrow unchanged, and the old row is highlighted again.
                if (_orden[_i] == s._val(mostCurrent.activityBA, mostCurrent._edi[0].getText())) {
                    _selectedrow = _i;
                    break;
                }
            }
            _getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
        }
        _ponimagen();
        return "";
    }

    /**
     * Fills section _i: 0 is the data form, 1 is the nine permission switches, 2 is the list. Row
     * heights come from the section's title height.
     */
    public static String _rellenapanel(int _i) throws Exception {
        // The image box is a square of main._siphy times 120 dip divided by 6.69.
        long _alto = (long) (main._siphy * Common.DipToCurrent(120) / 6.69);
        switch (_i) {
            case 0: {
                mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  " + s._unicodetostring(mostCurrent.activityBA, 61686) + "  Datos"));
                int _y = (int) (mostCurrent._titu[_i].getHeight() * 1.2);
                for (int _j = 0; _j <= 5; _j++) {
                    _preparalabel(_j);
                    switch (_j) {
                        case 0:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Clave:"));
                            break;
                        case 1:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Nombre:"));
                            break;
                        case 2:
                            if (main._haydallas) {
                                mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Llave de cajero (Dallas):"));
                            } else {
                                mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("P.I.N.:"));
                            }
                            break;
                        case 3:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Nivel de seguridad:"));
                            break;
                        case 4:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Activar precio:"));
                            break;
                    }
                    mostCurrent._pnls[_i].AddView(mostCurrent._lbl[_j].getObject(),
                            Common.PerXToCurrent(10.0F, mostCurrent.activityBA), _y,
                            Common.PerXToCurrent(28.0F, mostCurrent.activityBA),
                            (int) (mostCurrent._titu[_i].getHeight() * 1.2));
                    switch (_j) {
                        case 0:
                            // 2 and 1 are the platform's number and text input classes.
                            mostCurrent._edi[_j].setInputType(2);
                            mostCurrent._edi[_j].setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                            mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _y,
                                    Common.PerXToCurrent(9.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            break;
                        case 1:
                            mostCurrent._edi[_j].setInputType(1);
                            mostCurrent._edi[_j].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                            mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _y,
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            mostCurrent._edi[_j].setHint("nombre");
                            break;
                        case 2:
                            // The Dallas key is plain text and 12 characters long. A PIN is a
                            // masked number of up to 6 digits.
                            if (main._haydallas) {
                                mostCurrent._edi[_j].setInputType(1);
                                mostCurrent._edi[_j].setPasswordMode(false);
                                mostCurrent._edi[_j].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                                mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),
                                        Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _y,
                                        Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                                        Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            } else {
                                mostCurrent._edi[_j].setInputType(2);
                                mostCurrent._edi[_j].setPasswordMode(true);
                                mostCurrent._edi[_j].setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                                mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),
                                        Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _y,
                                        Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                        Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            }
                            break;
                        case 3:
                            mostCurrent._edi[_j].setInputType(2);
                            mostCurrent._edi[_j].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                            mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _y,
                                    Common.PerXToCurrent(6.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            mostCurrent._edi[_j].setHint("nivel");
                            break;
                        case 4:
                            mostCurrent._spi._setup(mostCurrent._activity, mostCurrent._pnls[_i],
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _y,
                                    Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(9.0F, mostCurrent.activityBA));
                            mostCurrent._spi._settextsize((float) (main._fzglo * main._textsizeratio));
                            mostCurrent._spi._settextcolor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
                            mostCurrent._spi._setbuttontouchselect(true);
                            mostCurrent._spi._add("Standard");
                            mostCurrent._spi._add("Nivel 1");
                            mostCurrent._spi._add("Nivel 2");
                            mostCurrent._spi._add("Nivel 3");
                            mostCurrent._spi._add("Nivel 4");
                            break;
                        case 5: {
                            // The image row starts half a row lower than the fields above it.
                            _y = (int) (_y + mostCurrent._titu[_i].getHeight() / 2.0);
                            mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),
                                    Common.PerXToCurrent(45.0F, mostCurrent.activityBA), _y,
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            // The image and the name label share the same square. Both are brought
                            // to the front so the label can sit over a colour.
                            int _side = (int) _alto;
                            mostCurrent._pnls[_i].AddView(mostCurrent._imageview1.getObject(),
                                    Common.PerXToCurrent(45.0F, mostCurrent.activityBA), _y, _side, _side);
                            mostCurrent._pnls[_i].AddView(mostCurrent._teximage.getObject(),
                                    Common.PerXToCurrent(45.0F, mostCurrent.activityBA), _y, _side, _side);
                            mostCurrent._edi[_j].setVisible(false);
                            mostCurrent._lbl[_j].setVisible(false);
                            mostCurrent._imageview1.setBackground(mostCurrent._ne.getObject());
                            mostCurrent._imageview1.setVisible(true);
                            mostCurrent._imageview1.BringToFront();
                            mostCurrent._teximage.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            mostCurrent._teximage.setColor(Colors.Transparent);
                            mostCurrent._teximage.setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
                            mostCurrent._teximage.setTextSize((float) (main._fzglo * main._textsizeratio));
                            mostCurrent._teximage.setGravity(Gravity.CENTER);
                            mostCurrent._teximage.setVisible(true);
                            mostCurrent._teximage.BringToFront();
                            break;
                        }
                    }
                    // character counters for the name, PIN / key and security level fields
                    if (_j == 1) {
                        mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,
                                (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                        (ViewGroup) mostCurrent._activity.getObject()),
                                mostCurrent._edi[_j], 30, "A", "L", "");
                        mostCurrent._ascending[_j]._setvisible(false);
                    } else if (_j == 2) {
                        if (main._haydallas) {
                            mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,
                                    (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                            (ViewGroup) mostCurrent._activity.getObject()),
                                    mostCurrent._edi[_j], 12, "A", "L", "");
                            mostCurrent._ascending[_j]._setvisible(false);
                        } else {
                            mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,
                                    (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                            (ViewGroup) mostCurrent._activity.getObject()),
                                    mostCurrent._edi[_j], 6, "A", "R", "");
                            mostCurrent._ascending[_j]._setvisible(false);
                        }
                    } else if (_j == 3) {
                        mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,
                                (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                        (ViewGroup) mostCurrent._activity.getObject()),
                                mostCurrent._edi[_j], 1, "A", "L", "");
                        mostCurrent._ascending[_j]._setvisible(false);
                    }
                    // The hidden code field takes no vertical space, so the name row starts where
                    // the code row would be.
                    if (_j != 0) {
                        _y = (int) (_y + mostCurrent._titu[_i].getHeight() * 1.2);
                    }
                }
                break;
            }
            case 1: {
                mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  " + s._unicodetostring(mostCurrent.activityBA, 61572) + "  Permisos"));
                // Switch rows are one title height apart, tighter than the 1.2 spacing in the data
                // form.
                int _y = (int) (mostCurrent._titu[_i].getHeight() * 1.0);
                for (int _j = 6; _j <= 14; _j++) {
                    _preparalabel(_j);
                    switch (_j) {
                        case 6:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Master:"));
                            break;
                        case 7:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Desactivar pagos:"));
                            break;
                        case 8:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Desactivar impresi\u00f3n:"));
                            break;
                        case 9:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Permiso devoluci\u00f3n:"));
                            break;
                        case 10:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Desactivar descuentos e invitaciones:"));
                            break;
                        case 11:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Cambios de precios:"));
                            break;
                        case 12:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Cobro de cr\u00e9ditos:"));
                            break;
                        case 13:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Desactivar cobros:"));
                            break;
                        case 14:
                            mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Apertura de caj\u00f3n:"));
                            break;
                        default:
                            break;
                    }
                    mostCurrent._pnls[_i].AddView(mostCurrent._lbl[_j].getObject(),
                            Common.PerXToCurrent(10.0F, mostCurrent.activityBA), _y,
                            Common.PerXToCurrent(38.0F, mostCurrent.activityBA),
                            (int) (mostCurrent._titu[_i].getHeight() * 1.0));
                    mostCurrent._pnls[_i].AddView(mostCurrent._swi[_j]._switch.getObject(),
                            Common.PerXToCurrent(50.0F, mostCurrent.activityBA), _y, Common.DipToCurrent(100),
                            Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                    mostCurrent._swi[_j]._settextoff("No");
                    mostCurrent._swi[_j]._settexton("Si");
                    _y = (int) (_y + mostCurrent._titu[_i].getHeight() * 1.0);
                }
                break;
            }
            case 2: {
                mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  " + s._unicodetostring(mostCurrent.activityBA, 61498) + "  Lista"));
                // The list fills the section below its title bar.
                mostCurrent._scvlista.Initialize(mostCurrent.activityBA, 500);
                mostCurrent._scvlista.setColor(Colors.ARGB(30, 255, 255, 255));
                mostCurrent._pnls[_i].AddView(mostCurrent._scvlista.getObject(),
                        Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                        mostCurrent._titu[_i].getTop() + mostCurrent._titu[_i].getHeight(),
                        Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                        mostCurrent._pnls[_i].getHeight() - mostCurrent._titu[_i].getHeight());
                mostCurrent._scvlista.BringToFront();
                // No row is highlighted until the list first loads.
                _selectedrow = -1;
                break;
            }
        }
        return "";
    }

    /**
     * The spinner position goes into the hidden field 4, which is what gets saved as TiPrecio.
     */
    public static String _spi_itemclick(int _position, Object _value) throws Exception {
        mostCurrent._edi[4].setText(BA.ObjectToCharSequence(Integer.valueOf(_position)));
        return "";
    }

    /**
     * Routes a finished write by main._taskid. The case numbers are positions in the id list: case
     * 0 is a delete, 1 is an insert and 2 is an update.
     */
    public static String _sql1_nonquerycomplete(boolean _success) throws Exception {
        if (!_success) {
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 3)) {
                case 0: {
                    Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible eliminar de la tabla "
                                    + mostCurrent._edi[1].getText().toLowerCase()),
                            BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    break;
                }
                case 1: {
                    _nuevono();
                    Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar el alta del nuevo registro"),
                            BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    // A failed insert falls back to the first listed record, or to a fresh new
                    // form when the list is empty.
                    if (_orden[0] != 0) {
                        _codigo = _orden[0];
                        _busc_registro(2, 0);
                    } else {
                        _nuevo_click();
                    }
                    break;
                }
                case 2: {
                    _nuevono();
                    Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar los cambios de "
                                    + mostCurrent._edi[1].getText().toLowerCase()),
                            BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    _busc_registro(2, 0);
                    break;
                }
            }
        } else {
            // Any successful write flags that leaving must restart the application.
            _cambiaalgo = true;
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 3)) {
                case 0: {
                    _leelista();
                    break;
                }
                case 1:
                case 2: {
                    _nuevono();
                    mostCurrent._edi[0].setEnabled(_nuevo);
                    _leelista();
                    mostCurrent._spi._setenabled(true);
                    break;
                }
            }
        }
        return "";
    }

    /**
     * Routes a finished query by main._taskid. The case numbers are positions in each id list, and
     * the lists differ between the empty and non-empty branches. Any query error ends the activity
     * through _sql1_responseerror.
     */
    public static String _sql1_querycomplete(boolean _success, SQL.CursorWrapper _tabla) throws Exception {
        if (!_success) {
            _sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
            return "";
        }
        if (_tabla.getRowCount() < 1) {
            // An empty result for task 1 means an empty table, which goes to a new form. Tasks 2
            // and 6 mean no match, and fall back to the first record, with a message only for the
            // name search. Task 4 means the typed code is free, so the insert goes ahead. Task 5
            // means no rows yet, so the new record gets code 1.
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 6, 4, 5)) {
                case 0: {
                    _clearscrollview(mostCurrent._scvlista);
                    _nreg = 0;
                    mostCurrent._exppnls[0]._expand();
                    _nuevo_click();
                    return "";
                }
                case 1:
                case 2: {
                    if (main._taskid == 2) {
                        Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: " + mostCurrent._edi[1].getText()
                                        + " no encontrado en la tabla de " + _nopro.toLowerCase()),
                                BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    }
                    if (_codigo == 0) {
                        _codigo = _orden[0];
                    }
                    _busc_registro(2, 0);
                    return "";
                }
                case 3: {
                    _inse_registro();
                    break;
                }
                case 4: {
                    _codigo = 1;
                    _inse_registro();
                    break;
                }
            }
        } else {
            // Rows for task 1 fill the list. Tasks 2, 4 and 6 load row 0 into the form, and task 4
            // also reports that the code already exists. Task 5 takes the highest code plus one;
            // for example, a highest code of 17 inserts 18.
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 4, 6, 5)) {
                case 0: {
                    boolean _itemdel = false;
                    for (int _i = 0; _i <= _tabla.getRowCount() - 1; _i++) {
                        // only the first 100 records are listed
                        if (_i <= 99) {
                            _nreg++;
                            _tabla.setPosition(_i);
                            _orden[_i] = _tabla.GetInt("Cajero");
                            _nombre[_i] = s._left(mostCurrent.activityBA,
                                    _tabla.GetString("Nombre") + s._space(mostCurrent.activityBA, 30), 30L).trim();
                            // With no current record, the first row becomes current.
                            if (_codigo == 0) {
                                _codigo = _orden[_i];
                            }
                            if (_codigo == _orden[_i]) {
                                _rellena(_tabla, false);
                            }
                            // A row with code 0 is removed by deleting Cajero = 0. That delete is
                            // task 1 again, so the list reloads once it is gone.
                            if (_orden[_i] == 0) {
                                _itemdel = true;
                            }
                            // After a delete, the form shows the neighbour row picked in
                            // _borr_registro.
                            if (_codbor != 0 && _i == _posbor) {
                                _rellena(_tabla, false);
                            }
                        }
                    }
                    if (_itemdel) {
                        _codigo = 0;
                        _borr_registro();
                    } else {
                        _listascrollview();
                        if (_codbor != 0) {
                            _codbor = 0;
                        }
                    }
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    _tabla.setPosition(0);
                    if (main._taskid == 4) {
                        _nuevono();
                        mostCurrent._edi[0].setEnabled(false);
                        Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: La clave " + BA.NumberToString(_codigo)
                                        + " ya existe en la tabla de " + _nopro.toLowerCase()),
                                BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    }
                    _rellena(_tabla, true);
                    break;
                }
                case 4: {
                    _tabla.setPosition(0);
                    _codigo = (int) (s._val(mostCurrent.activityBA, BA.NumberToString(_tabla.GetInt("Cajero"))) + 1.0);
                    _inse_registro();
                    break;
                }
            }
        }
        return "";
    }

    /**
     * Either branch shows the error and finishes the activity. A missing table gets a message
     * naming the text that follows the marker.
     */
    public static String _sql1_responseerror(String _error) throws Exception {
        int _i = s._at(mostCurrent.activityBA, _error, "no such table:");
        if (_i > 0) {
            _i += 16;
            String _tabla = s._mid(mostCurrent.activityBA, _error, _i, 8);
            Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla " + _tabla + ", " + main._nprogram
                            + " no puede continuar." + BA.ObjectToString(Common.Chr(10))
                            + "Por favor pongase en contacto con su distribuidor habitual."),
                    BA.ObjectToCharSequence(main._ximes[2]), mostCurrent.activityBA);
            mostCurrent._activity.Finish();
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("ERROR: " + _error), BA.ObjectToCharSequence(main._ximes[2]),
                    mostCurrent.activityBA);
            mostCurrent._activity.Finish();
        }
        return "";
    }

    /**
     * Masks the field unmasked by the long click and stops the one-shot timer.
     */
    public static String _timeout_tick() throws Exception {
        mostCurrent._edi[_obj].setPasswordMode(true);
        _timeout.setEnabled(false);
        return "";
    }

    /**
     * Runs main's process globals through reflection, so this activity also works when the process
     * starts here. A failure becomes an unchecked exception.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
