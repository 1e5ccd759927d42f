/*
 * Shows a full-screen picker where the user chooses either a colour or an image file, and hands
 * the choice back by writing main._selima before finishing. The colour side is a colour wheel with
 * saturation/value and opacity bars, plus a switch for solid colour or gradient. The Android
 * lifecycle callbacks build the layout and poll until it has a non-zero width. They then raise the
 * globals, activity_create and activity_resume events by name through processBA, and these reach
 * the static underscore methods below. Shared state lives in static fields: mostCurrent is the
 * instance being shown and processBA is built once per process. All three menu items raise one
 * click event, which _menu_click tells apart by the clicked item's title.
 */
package tienda5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import de.torviro.ColorPickerWrapper;
import de.torviro.OpacityBarWrapper;
import de.torviro.SVBarWrapper;


public class selcolorimagen extends Activity implements B4AActivity {
    /**
     * Set by onCreate and onResume, and cleared in onPause unless dontPause is true; static code
     * and posted runnables compare against it before touching views.
     */
    public static selcolorimagen mostCurrent;
    /**
     * Set once WaitForLayout has measured the layout, and reset in every onCreate so that a
     * recreated instance waits again.
     */
    static boolean afterFirstLayout;
    /**
     * Passed to activity_create as its first-time flag, then cleared, so it is true only for the
     * first creation in this process.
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
     * Holds an instance that paused without finishing; the next onCreate finishes it if it is
     * still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is static, so it is built and its subs loaded only on the first creation in
        // the process; later creations reuse it.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.selcolorimagen");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (selcolorimagen).");
                previous.finish();
            }
        }
        // Stays marked paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // 1024 is the standard Android full-screen window flag, which matches fullScreen being
        // true.
        getWindow().setFlags(1024, 1024);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so that WaitForLayout polls again for this new layout, even if an earlier instance
        // already finished its own.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms layout poll is scheduled here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    /**
     * Re-posts itself every 5 ms while the layout width is still 0. It then pins the layout params
     * to the measured size and calls afterFirstLayout exactly once, by way of the flag.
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
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * The order matters: activityBA is built, then globals is raised so that _globals creates the
     * view wrappers, then activity_create uses those wrappers, and only then is resume raised.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.selcolorimagen");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.selcolorimagen", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (selcolorimagen) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // mostCurrent can change while activity_create runs; if this instance is no longer
        // current, the resume step is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (selcolorimagen) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection on API 11 and above so that the menu is rebuilt from the items
        // added during activity_create; any failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Class<?> getObject() {
        return selcolorimagen.class;
    }

    /**
     * Looked up on the first key event and then cached; null means the check has not run yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and above, Back is posted to the handler and reported as consumed straight
            // away. Other keys raise activity_keypress synchronously and fall back to default
            // handling when the event returns false.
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

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Treats a true or null result as consumed. A false result for Back still finishes the
         * activity; for example, _activity_keypress returns false for Back, so finish() runs here
         * after it has already called Finish.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
            // As with key presses, a null result counts as consumed.
            if (res == null || res.booleanValue())
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause that arrives before the first layout completes raises nothing, because the
        // activity wrapper does not exist yet.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (selcolorimagen) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (selcolorimagen) Pause event (activity is not paused). **");
        // activity_pause receives whether the activity is finishing, which is the user-closed flag
        // logged just above.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an instance that is paused without finishing is remembered, so that the next
        // onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on any destroy, whichever instance it pointed to.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // null while the activity is still waiting for its first layout
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Posted from onResume. It raises activity_resume only if the instance it was built for is
     * still mostCurrent, and it checks this both before and after marking the activity as running.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            selcolorimagen current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (selcolorimagen) Resume **");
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

    /**
     * The globals event reaches _globals, which replaces every view wrapper field with a fresh
     * object.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission is raised as its own event; a grant result of 0, the platform's granted
        // value, becomes true. The loop indexes grantResults by the length of permissions.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Collects the items added through AddMenuItem3 in activity_create; onCreateOptionsMenu turns
     * them into real menu entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled, through reflection, only when an
            // activity_actionbarhomeclick sub exists; failures are printed and the menu build goes
            // on.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // With no collected items no menu is shown.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // The value 1 is the platform's show-if-room action flag, and it is
                        // applied only to items added with the bar flag set.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased and suffixed with _click on each click; every item here
            // uses Menu, so all three arrive at _menu_click.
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
            // The item title is passed as the sender, which is what _menu_click switches on.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Only the view fields are assigned, in _globals; the module fields stay null in this class.
     */
    public Common __c = null;
    public StdActionBar _toolbar = null;
    public ColorPickerWrapper _cp = null;
    public SVBarWrapper _svbar = null;
    public OpacityBarWrapper _opbar = null;
    public LabelWrapper _lblsolido = null;
    public switchview _swsolido = null;
    public clsexplorer _dlgfileexpl = null;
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
    public serverservice _serverservice = null;
    public usbdetails _usbdetails = null;

    /**
     * Lays out the view in proportions of the screen. The wheel starts at 20% of the width, 2% of
     * the height down, and is a square 60% of the width. The bars start at 62% of the width
     * measured downward, then 45 dip lower, and the solid row 95 dip below that top. For example,
     * on a 1000 px wide screen the SV bar's top is at 620 px.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        XmlLayoutBuilder _builder = new XmlLayoutBuilder();
        BitmapDrawable _bola = new BitmapDrawable();
        // The background image, title and colours all come from values held on main.
        mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini, main._foini).getObject());
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(main._titsel));
        mostCurrent._toolbar.Initialize("ToolBar", mostCurrent.activityBA);
        mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
        mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("Color o imagen"));
        _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_refresh_white_24dp"));
        // All three items use the event name Menu and are placed on the bar, each with a bundled
        // white icon.
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"), "Menu", _bola.getBitmap(), true);
        _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_search_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imagen"), "Menu", _bola.getBitmap(), true);
        _bola = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                (android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_exit_to_app_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Cancelar"), "Menu", _bola.getBitmap(), true);
        // the colour wheel with its saturation/value and opacity bars
        mostCurrent._cp.Initialize(mostCurrent.activityBA, "cp");
        mostCurrent._cp.AddToParent((ViewGroup) mostCurrent._activity.getObject(), Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(2.0F, mostCurrent.activityBA), Common.PerXToCurrent(60.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(60.0F, mostCurrent.activityBA));
        mostCurrent._svbar.Initialize(mostCurrent.activityBA, "svbar");
        mostCurrent._svbar.AddToParent((ViewGroup) mostCurrent._activity.getObject(), Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(62.0F, mostCurrent.activityBA), Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                Common.DipToCurrent(40));
        mostCurrent._opbar.Initialize(mostCurrent.activityBA, "opbar");
        mostCurrent._opbar.AddToParent((ViewGroup) mostCurrent._activity.getObject(), Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(62.0F, mostCurrent.activityBA) + Common.DipToCurrent(45), Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                Common.DipToCurrent(40));
        // The bars are linked to the wheel so that changes on them alter its colour.
        mostCurrent._cp.addSVBar(mostCurrent._svbar.getObject());
        mostCurrent._cp.addOpacityBar(mostCurrent._opbar.getObject());
        // The current and old centre colours are both set to the stored RGB, so the wheel opens
        // showing the saved colour as both new and old.
        mostCurrent._cp.setColor(Colors.RGB(main._pr1, main._pg1, main._pb1));
        mostCurrent._cp.setOldCenterColor(Colors.RGB(main._pr1, main._pg1, main._pb1));
        // solid colour or gradient to black
        mostCurrent._lblsolido.Initialize(mostCurrent.activityBA, "lblSolido");
        mostCurrent._lblsolido.setText(BA.ObjectToCharSequence("Color sólido"));
        mostCurrent._lblsolido.setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        // The size is the product of main's global font size and its text size ratio.
        mostCurrent._lblsolido.setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._activity.AddView(mostCurrent._lblsolido.getObject(), Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(62.0F, mostCurrent.activityBA) + Common.DipToCurrent(95), Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                Common.DipToCurrent(40));
        // This class is passed as the module that receives the swSolido events.
        mostCurrent._swsolido._initialize(mostCurrent.activityBA, selcolorimagen.getObject(), "swSolido");
        mostCurrent._activity.AddView((View) mostCurrent._swsolido._switch.getObject(), Common.PerXToCurrent(60.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(62.0F, mostCurrent.activityBA) + Common.DipToCurrent(95), Common.PerXToCurrent(30.0F, mostCurrent.activityBA),
                Common.DipToCurrent(40));
        // Checked only when main._psoli equals 1; any other value leaves it unchecked.
        mostCurrent._swsolido._setchecked(main._psoli == 1);
        // Cleared on entry, so that leaving without a choice gives back an empty selection.
        main._selima = "";
        return "";
    }

    /**
     * Back clears the selection and finishes. Returning false makes runDirectly call finish() too,
     * and any other key is not consumed.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            main._selima = "";
            mostCurrent._activity.Finish();
        }
        return false;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * The sender is the clicked item's title; switchObjectToInt maps Aceptar to 0, Imagen to 1 and
     * Cancelar to 2, and any other title matches no case.
     */
    public static String _menu_click() throws Exception {
        int _color = 0;
        switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "Aceptar", "Imagen", "Cancelar")) {
            case 0:
                // (C) + alpha + red + green + blue, three digits each, + 1 solid / 0 gradient
                _color = mostCurrent._cp.getColor();
                // Each channel is shifted down and masked to 0–255, then padded to three digits
                // with no grouping. For example, opaque red (alpha 255, red 255, green 0, blue 0)
                // with the switch on gives (C)2552550000001.
                main._selima = "(C)" + Common.NumberFormat2(Bit.And(Bit.ShiftRight(_color, 24), 255), 3, 0, 0, false)
                        + Common.NumberFormat2(Bit.And(Bit.ShiftRight(_color, 16), 255), 3, 0, 0, false)
                        + Common.NumberFormat2(Bit.And(Bit.ShiftRight(_color, 8), 255), 3, 0, 0, false)
                        + Common.NumberFormat2(Bit.And(_color, 255), 3, 0, 0, false)
                        + (mostCurrent._swsolido._getchecked() ? "1" : "0");
                mostCurrent._activity.Finish();
                break;
            case 1:
                // The explorer opens at the root of external storage, with fast scrolling turned
                // on, and its selection is read as soon as _explorer2 returns.
                mostCurrent._dlgfileexpl._initialize(mostCurrent.activityBA, mostCurrent._activity, File.getDirRootExternal(), "", true, false, "Ok");
                mostCurrent._dlgfileexpl._fastscrollenabled = true;
                mostCurrent._dlgfileexpl._explorer2(true);
                // A cancelled dialog or an empty file name leaves main._selima unchanged and keeps
                // this screen open.
                if (!(mostCurrent._dlgfileexpl._selection.Canceled || mostCurrent._dlgfileexpl._selection.ChosenFile.equals(""))) {
                    // (I) + folder + "|" + file
                    main._selima = "(I)" + mostCurrent._dlgfileexpl._selection.ChosenPath + "|" + mostCurrent._dlgfileexpl._selection.ChosenFile;
                    mostCurrent._activity.Finish();
                }
                break;
            case 2:
                main._selima = "";
                mostCurrent._activity.Finish();
                break;
        }
        return "";
    }

    /**
     * Raised by initializeGlobals on every first layout, before activity_create, which initialises
     * the objects made here.
     */
    public static String _globals() throws Exception {
        mostCurrent._toolbar = new StdActionBar();
        mostCurrent._cp = new ColorPickerWrapper();
        mostCurrent._svbar = new SVBarWrapper();
        mostCurrent._opbar = new OpacityBarWrapper();
        mostCurrent._lblsolido = new LabelWrapper();
        mostCurrent._swsolido = new switchview();
        mostCurrent._dlgfileexpl = new clsexplorer();
        return "";
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Runs main's initializeProcessGlobals through reflection, with the class name built from the
     * package name. Any failure is rethrown as a RuntimeException, which stops afterFirstLayout
     * before activity_create is raised.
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
