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
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class oofertas extends Activity implements B4AActivity{
    /**
     * Code of the row picked in the list by _listaview_click; 0 means no row is selected, which
     * makes Eliminar offer to cancel the whole entry instead of deleting one line.
     */
    public static long _codsel;
    /**
     * Code of the article chosen in the article spinner, or -1 when Rebajas is chosen;
     * _btnok_click stores it as the line code in _orden.
     */
    public static long _deart;
    /**
     * Section number that filters the article query in _leelimites; 0 drops the filter so all
     * articles are listed.
     */
    public static long _desec;
    /**
     * Start date as dd/MM/yyyy text, the exact string matched against DesdeFecha when lines are
     * read, deleted and inserted; empty when no start date is set.
     */
    public static String _fecdes = "";
    /**
     * End date as dd/MM/yyyy text, matched against HastaFecha in the same way as _fecdes.
     */
    public static String _fechas = "";
    /**
     * Article names, parallel to _nuart and _prart; article slot k is shown as item k+1 of the
     * article spinner, after Rebajas.
     */
    public static String[] _noart;
    public static String[] _nombre;
    public static long[] _nuart;
    public static int[] _nusec;
    /**
     * Line code per list slot: an article code, 0 for a free slot that also ends the packed list,
     * or -1 for the sale entry.
     */
    public static long[] _orden;
    /**
     * Name of the selected row, used in the deletion prompt.
     */
    public static String _plasel = "";
    public static double[] _prart;
    /**
     * Offer price per line, or for the -1 sale entry the price level 2 to 4.
     */
    public static double[] _precio;
    /**
     * Index of the highlighted row, or -1 when none; used to remove the old highlight on the next
     * tap.
     */
    public static int _selectedrow;
    /**
     * Tag of the last tapped field label (0 to 4), telling _edi_click which field is being edited.
     */
    public static int _spisele;
    /**
     * Ticks of the last date taken from the dialog; _thedated and _thedateh hold the start and
     * end, 0 meaning not set, and are compared to keep the start before the end.
     */
    public static long _thedate;
    public static long _thedated;
    public static long _thedateh;
    /**
     * Set by WaitForLayout once the layout has a size and reset in onCreate, so setup runs once
     * per creation.
     */
    static boolean afterFirstLayout;
    public static boolean dontPause;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * True only until the first activity_create of the process has been raised.
     */
    static boolean isFirst = true;
    /**
     * Instance currently in front; lifecycle callbacks compare against it to ignore events from an
     * older instance.
     */
    public static oofertas mostCurrent;
    /**
     * Instance left paused but not finishing; the next onCreate finishes it so only one copy stays
     * alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Runtime object shared by all instances in the process, created on the first onCreate.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answers to whether activity_keypress and activity_keyup subs exist; null until the
     * first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public StdActionBar _toolbar = null;
    public LabelWrapper _titu = null;
    public LabelWrapper[] _cab = null;
    public ScrollViewWrapper _scvlista = null;
    public PanelWrapper _panel0 = null;
    public LabelWrapper[] _edi = null;
    public EditTextWrapper _ledi = null;
    public ButtonWrapper _btnok = null;
    /**
     * Spinners for offer periods, sections and articles; each is shown over the tapped label by
     * _edi_click and hidden after a choice.
     */
    public slspinner _spiofe = null;
    public slspinner _spisec = null;
    public slspinner _spiart = null;
    /**
     * One date dialog shared by the start and end date fields.
     */
    public InputDialog.DateDialog _diasel = null;
    /**
     * _tr removes a row highlight, _ne backs the confirm button and title band, _ve highlights the
     * selected row.
     */
    public GradientDrawable _tr = null;
    public GradientDrawable _ne = null;
    public GradientDrawable _ve = null;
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
    public pedidos _pedidos = null;
    public s _s = null;
    public selcolorimagen _selcolorimagen = null;
    public serverservice _serverservice = null;
    public usbdetails _usbdetails = null;

    /**
     * Creates processBA once per process and loads the event subs from this class; a later
     * creation instead finishes any other instance still held in previousOne. The activity stays
     * marked paused until afterFirstLayout runs, because the content view is an empty BALayout
     * whose size is unknown until it has been laid out.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "tienda5.ast", "tienda5.ast.oofertas");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            WeakReference<Activity> previous = oofertas.previousOne;
            if (previous != null) {
                Activity previousActivity = previous.get();
                if (previousActivity != null && previousActivity != this) {
                    BA.LogInfo("Killing previous instance (oofertas).");
                    previousActivity.finish();
                }
            }
        }
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // FLAG_FULLSCREEN
        getWindow().setFlags(1024, 1024);
        // Cleared until afterFirstLayout creates this instance's activity BA and stores a weak
        // reference to it here.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset on each creation so WaitForLayout runs the setup again for this instance.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // WaitForLayout is handed to the starter helper as well; when the call returns true it is
        // also posted here after 5 ms, and it reposts itself until the layout has a width.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the layout has a size: builds the activity BA, creates the process and activity
     * globals, raises activity_create and then activity_resume. Globals must come first because
     * _activity_create uses the wrapper objects _globals creates. The first mostCurrent check
     * stops an instance overtaken by a newer one before its layout was ready; the second repeats
     * it after the create event, since mostCurrent may have changed by then.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "tienda5.ast", "tienda5.ast.oofertas");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "tienda5.ast.oofertas", processBA, activityBA, _activity,
                    Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (oofertas) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create event, so later creations pass false to _activity_create.
        isFirst = false;
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (oofertas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 and is called by reflection; it rebuilds the
        // options menu from the items _activity_create added.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects the items added from _activity_create; onCreateOptionsMenu turns them into real
     * menu entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Enables the action bar home button only when an activity_actionbarhomeclick sub exists, lets
     * a hook take over, then adds one menu entry per collected item. With no collected items it
     * returns false, so no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : menuItems) {
            MenuItem menuItem = menu.add(bmi.title);
            if (bmi.drawable != null) {
                menuItem.setIcon(bmi.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked addToBar go to
                    // the action bar when there is space.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with the runtime culture, so the Menu items of this
            // screen raise menu_click.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    /**
     * Only the home button is turned into an event here; other items are handled by their own
     * click listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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
        // Raised only when a sub exists, so nothing happens for this screen unless one is added.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return oofertas.class;
    }

    /**
     * A hook may consume the key first. When an activity_keypress sub exists, Back on API 18 and
     * later is deferred to the message queue and reported as handled; other keys go to the sub at
     * once, and a key the sub leaves unhandled falls through to the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        // Looked up once per instance and cached for later presses.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // the back key is handled later so that the key up event does not reach the next activity
            if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A hook may consume the key first; otherwise the activity_keyup sub decides, and a null
     * result from it counts as handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stores the new intent so later getIntent calls see it, then lets hooks react.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Skipped before setup has created _activity and for an instance that is no longer current.
     * Unless dontPause is set, the process is marked paused and mostCurrent cleared after raising
     * activity_pause with whether the activity is finishing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Closes any open message box before the pause event.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (oofertas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (oofertas) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance that is not finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so a later creation does not try to finish this destroyed instance.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Makes this instance current again. The resume event is posted rather than raised, and only
     * once activityBA exists; on the first start afterFirstLayout raises it instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Lets the runtime deliver the result to whichever object started the request, then runs hooks
     * with the request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals and recreates the per-instance wrappers and
     * arrays.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises activity_permissionresult once per permission with its name and whether it was
     * granted; a result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            Object[] eventArgs = {permissions[index], grantResults[index] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    /**
     * Calls main's initializeProcessGlobals found by reflection under the application package; any
     * failure is rethrown unchecked and stops the setup.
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
 * Builds the fixed screen: gradients, background, title, four menu items, the input rows from
 * _rellenapanel and three hidden spinners. It ends by starting the loading chain with task 2,
 * whose completion loads the sections and then the articles.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _blent = null;
anywheresoftware.b4a.object.XmlLayoutBuilder _xlb = null;
_xlb = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_blent = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// _ve runs from main's accent colour to dark grey; the alpha of the other gradients decides how
// much of the background shows through.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (50),(int) (50),(int) (50))});
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Ofertas"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y rebajas"));
// Each menu item gets an icon from the app resources; all four share the event name Menu, so
// _menu_click tells them apart by the item title passed as sender.
_blent = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_refresh_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",(android.graphics.Bitmap)(_blent.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_blent = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_delete_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",(android.graphics.Bitmap)(_blent.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_blent = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_print_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",(android.graphics.Bitmap)(_blent.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_blent = (anywheresoftware.b4a.objects.drawable.BitmapDrawable)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xlb.GetDrawable("ic_exit_to_app_white_24dp"))));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_blent.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
// Defaults before any choice; _desec 0 means the first article query is not filtered by section.
_deart = (long) (1);
_desec = (long) (0);
_rellenapanel();
// The names passed here match the _spiofe_itemclick, _spisec_itemclick and _spiart_itemclick
// handlers below.
mostCurrent._spiofe._initialize(mostCurrent.activityBA,getObject(),"spiOfe");
mostCurrent._spisec._initialize(mostCurrent.activityBA,getObject(),"spiSec");
mostCurrent._spiart._initialize(mostCurrent.activityBA,getObject(),"spiArt");
// Positions and sizes in percent of the screen; _edi_click moves each spinner onto the label that
// was tapped before showing it.
mostCurrent._spiofe._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spisec._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spiart._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spiofe._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spisec._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spiart._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spiofe._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spisec._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.False);
// All three start hidden and appear only over a tapped label.
mostCurrent._spiofe._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.False);
// _thedated and _thedateh at 0 mean no start or end date chosen yet.
_thedate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_thedated = (long) (0);
_thedateh = (long) (0);
// Task 2 reads the distinct offer periods; _sql1_querycomplete continues from there.
_leelimites((int) (2));
return "";
}
/**
 * Handles Back both from the key and from the Finalizar item. A disabled period label means an
 * entry is in progress, so Back asks to cancel it and returns true to consume the key whatever the
 * answer; at step 0 the activity finishes and false is returned. Any key first hides the article
 * and section spinners.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.False);
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
// _preparapanel enables edi[0] only at step 0.
if (mostCurrent._edi[(int) (0)].getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea cancelar las entradas de ofertas?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) { 
_canc_ofer();
 };
return anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._activity.Finish();
 };
 };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Returns the row panel at index; _listascrollview adds one row panel per line directly to panel0
 * in list order, so the child index equals the slot index stored in the row tags.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = (anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._panel0.GetView(_index).getObject())));
return _p;
}
/**
 * Clears the first slot whose code equals valor and closes the gap through _ordena, which also
 * redraws the list; with duplicate codes only the first match goes. Example: codes [7, 9, 4, 0…]
 * and valor 9 clear slot 1, then _ordena moves 4 down to give [7, 4, 0…].
 */
public static String  _borr_registro(long _valor) throws Exception{
int _k = 0;
int _posicion = 0;
for (_k = 0; _k <= 499; _k++) {
if (_orden[_k]==_valor) { 
_posicion = _k;
break;
 };
 }
_orden[_posicion] = (long) (0);
_nombre[_posicion] = "";
_precio[_posicion] = 0;
_ordena(_posicion);
return "";
}
/**
 * Deletes every stored line of the current period, matched by the exact texts in _fecdes and
 * _fechas, as task 2; _sql1_nonquerycomplete then calls _ponenuevo, so saving replaces the
 * period's lines instead of merging with them.
 */
public static String  _borra_antes() throws Exception{
_executeremotenonquery("DELETE From "+mostCurrent._main._gsnt+"Of01 Where DesdeFecha = '"+_fecdes+"' and HastaFecha = '"+_fechas+"'",(int) (2));
return "";
}
/**
 * Adds the entry in the input row to the list. It needs a non-zero value in ledi and both date
 * labels filled; otherwise nothing happens. Article entries and sale entries choose their slot
 * differently, as noted below.
 */
public static String  _btnok_click() throws Exception{
int _h = 0;
// ledi holds the offer price for an article or the level for a sale entry; edi[1] and edi[2] are
// the start and end date labels.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi.getText())!=0 && mostCurrent._edi[(int) (1)].getText().length()!=0 && mostCurrent._edi[(int) (2)].getText().length()!=0) { 
if ((mostCurrent._edi[(int) (4)].getText().equals("  REBAJAS")) == false) { 
// first free slot, or the first one when the list is full
for (_h = 0; _h <= 499; _h++) {
if (_orden[_h]==0) { 
break;
 };
 }
// The loop leaves _h at 500 when no slot was free.
if (_h > 499) {
_h = 0;
 };
 }else {
// a sale level replaces the whole list
for (_h = 0; _h <= 499; _h++) {
_orden[_h] = (long) (0);
_nombre[_h] = "";
_precio[_h] = 0;
 }
_h = 0;
 };
// The code comes from the spinner choice: an article code, or -1 when Rebajas was chosen. The name
// is the label text without the two leading spaces the spinner handlers add.
_orden[_h] = _deart;
_nombre[_h] = mostCurrent._edi[(int) (4)].getText().trim();
_precio[_h] = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi.getText());
_listascrollview();
// A sale entry goes straight to the unpriced-product check (task 5), which asks before saving; an
// article entry clears the price, article and sale price fields and focuses the article field for
// the next line.
if (mostCurrent._edi[(int) (4)].getText().equals("  REBAJAS")) { 
_revisnivelrebajas();
 }else {
mostCurrent._ledi.setText(BA.ObjectToCharSequence(""));
mostCurrent._spiart._setselectedindex((int) (0));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (4)].RequestFocus();
 }
;
 };
return "";
}
/**
 * Drops the shown list and returns the input row to step 0, clearing the dates; the display date
 * format is restored and the period spinner set back to its first item, Nueva oferta.
 */
public static String  _canc_ofer() throws Exception{
_clearscrollview(mostCurrent._scvlista);
_preparapanel((int) (0));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._spiofe._setselectedindex((int) (0));
return "";
}
/**
 * Removes children from last to first so each removal does not shift the indexes still to be
 * visited.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sv) throws Exception{
int _i = 0;
for (_i = _sv.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_sv.getPanel().GetView(_i).RemoveView();
 }
return "";
}
/**
 * Confirms a sale save. nrebajas is the number of products with no price at the chosen level: with
 * 0 the question is only whether to update the sale period, otherwise it names the count and the
 * level in _precio[0], e.g. 3 and level 2 give "Existen 3 productos sin precio en el nivel 2". A
 * positive answer starts the delete-then-insert save; any other answer leaves the list unsaved.
 */
public static String  _contrnivelrebajas(long _nrebajas) throws Exception{
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(((_nrebajas==0)?("¿Desea actualizar el periodo de rebajas?"):("Existen "+BA.NumberToString(_nrebajas)+" productos sin precio en el nivel "+BA.NumberToString(_precio[(int) (0)])+"\n\n¿Desea actualizar el periodo de ofertas?"))),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) { 
_borra_antes();
 };
return "";
}
/**
 * Handles taps on the five field labels, identified by their tag 0 to 4; only labels enabled by
 * _preparapanel receive taps. The tapped label is hidden so a spinner can take its place and the
 * others are shown again. Tag 0 opens the period spinner, 1 and 2 pick start and end dates, 3 the
 * section spinner and 4 the article spinner; a spinner with no items is not opened.
 */
public static String  _edi_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _la = null;
int _h = 0;
_la = new anywheresoftware.b4a.objects.LabelWrapper();
_la.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_spisele = (int) (BA.ObjectToNumber(_la.getTag()));
for (_h = 0; _h <= 4; _h++) {
if (_h==_spisele) { 
mostCurrent._edi[_h].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._edi[_h].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }
switch (_spisele) {
case 0: {
if (mostCurrent._spiofe._getsize()!=0) { 
mostCurrent._spiofe._setleft(_la.getLeft());
mostCurrent._spiofe._settop(_la.getTop());
mostCurrent._spiofe._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiofe._togglelist();
mostCurrent._spiofe._requestfocus();
 };
 break; }
case 1: {
// The start dialog opens on today's date.
mostCurrent._diasel.setYear(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._diasel.setMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._diasel.setDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==mostCurrent._diasel.Show("Indique fecha inicio de la oferta o rebaja",mostCurrent._main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))) { 
// The chosen day becomes the start; _fecdes keeps it as dd/MM/yyyy for the database while the
// label shows the long weekday form, and the display format is set back right after.
_thedated = _thedate = mostCurrent._diasel.getDateTicks();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_fecdes = anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate).toUpperCase();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate).toUpperCase()));
 }else {
// Cancel clears the start date and its label.
_thedated = (long) (0);
_fecdes = "";
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
 };
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.True);
// A start later than an end already chosen is rejected.
if (_thedateh!=0 && _thedated>_thedateh) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La fecha inicial es superior a la fecha final "),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_thedated = (long) (0);
_fecdes = "";
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
 };
// DateTime.Add with -1 day gives this moment yesterday, so a start from today on passes and
// earlier days are rejected.
if (_thedated!=0 && _thedated<anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),(int) (0),(int) (0),(int) (-1))) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La fecha inicial es inferior a la fecha actual "),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_thedated = (long) (0);
_fecdes = "";
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
 };
 break; }
case 2: {
// The end date can only be set after the start, and its dialog opens on the start date.
if (_thedated==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Seleccione en primer lugar la fecha de inicio para el periodo de ofertas o rebajas"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
return "";
 };
mostCurrent._diasel.setYear(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_thedated));
mostCurrent._diasel.setMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_thedated));
mostCurrent._diasel.setDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_thedated));
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==mostCurrent._diasel.Show("Indique fecha fin de la oferta o rebaja",mostCurrent._main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))) { 
// Same handling as the start: database text in _fechas, long form on the label.
_thedateh = _thedate = mostCurrent._diasel.getDateTicks();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_fechas = anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate).toUpperCase();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate).toUpperCase()));
 }else {
_thedateh = (long) (0);
_fechas = "";
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
 };
mostCurrent._edi[(int) (2)].setVisible(anywheresoftware.b4a.keywords.Common.True);
// Same one-day rule as the start date.
if (_thedateh!=0 && _thedateh<anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),(int) (0),(int) (0),(int) (-1))) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La fecha final es inferior a la fecha actual "),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_thedateh = (long) (0);
_fechas = "";
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
 };
// Only an end on or after the start moves to step 2 and loads the lines already stored for this
// exact period (task 1).
if (_thedated!=0 && _thedateh<_thedated) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La fecha final es inferior a la fecha incial "),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_thedateh = (long) (0);
_fechas = "";
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
 }else {
_preparapanel((int) (2));
_leelista();
 };
 break; }
case 3: {
if (mostCurrent._spisec._getsize()!=0) { 
mostCurrent._spisec._setleft(_la.getLeft());
mostCurrent._spisec._settop(_la.getTop());
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spisec._togglelist();
mostCurrent._spisec._requestfocus();
 };
 break; }
case 4: {
// The article spinner is also brought to the front so it draws over the price field next to it.
if (mostCurrent._spiart._getsize()!=0) { 
mostCurrent._spiart._setleft(_la.getLeft());
mostCurrent._spiart._settop(_la.getTop());
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._togglelist();
mostCurrent._spiart._requestfocus();
mostCurrent._spiart._bringtofront();
 };
 break; }
}
;
return "";
}
/**
 * Records the task in main._taskid, queues sql unless empty, and runs the whole queued batch
 * asynchronously; _sql1_nonquerycomplete gets the result and reads _taskid to continue. With an
 * empty sql only statements already queued run, which _ponenuevo relies on. A request started
 * before the previous one completes overwrites _taskid, which is why each request is started from
 * the handler of the one before.
 */
public static String  _executeremotenonquery(String _sql,int _task) throws Exception{
mostCurrent._main._taskid = _task;
if (_sql.length()!=0) { 
mostCurrent._main._sql1.AddNonQueryToBatch(_sql,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));};
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Sets main._taskid and starts an asynchronous query on main._sql1 with no arguments; rows arrive
 * in _sql1_querycomplete, which branches on that task number.
 */
public static String  _executeremotequery(String _sql,int _task) throws Exception{
mostCurrent._main._taskid = _task;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_sql,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Creates fresh wrappers and arrays for each activity instance: 500 list lines, 100 section slots
 * and 1000 article slots, which bound the loops that fill them. It runs before _activity_create,
 * which relies on these objects existing.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cab = new anywheresoftware.b4a.objects.LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._cab.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._cab[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_selectedrow = (int) (0);
// Java fills new arrays with 0, so every line starts as a free slot.
_orden = new long[(int) (500)];
;
_nombre = new String[(int) (500)];
java.util.Arrays.fill(_nombre,"");
_precio = new double[(int) (500)];
;
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edi = new anywheresoftware.b4a.objects.LabelWrapper[(int) (6)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._ledi = new anywheresoftware.b4a.objects.EditTextWrapper();
_fecdes = "";
_fechas = "";
mostCurrent._btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._spiofe = new tienda5.ast.slspinner();
mostCurrent._spisec = new tienda5.ast.slspinner();
_nusec = new int[(int) (100)];
;
mostCurrent._spiart = new tienda5.ast.slspinner();
_nuart = new long[(int) (1000)];
;
_noart = new String[(int) (1000)];
java.util.Arrays.fill(_noart,"");
_prart = new double[(int) (1000)];
;
_spisele = (int) (0);
_deart = (long) (0);
_desec = (long) (0);
_codsel = (long) (0);
_plasel = "";
mostCurrent._diasel = new InputDialog.DateDialog();
_thedate = 0L;
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
_thedated = 0L;
_thedateh = 0L;
return "";
}
/**
 * Prints the list and then opens the Imprimir activity. The slot-1 print settings (_ximpres,
 * _xpuerim, _xvendim, _xprodim, _xaddres) are copied from the matching _…fac arrays of main first.
 * Only used slots (code not 0) are printed, under a header made of the title text and column
 * captions.
 */
public static String  _imprimo() throws Exception{
int _i = 0;
double _numtmp = 0;
_numtmp = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp);
// The name joins "Ofertas", main._tmp with at least three digits, the current moment in ticks, a
// number from Rnd(1, 99) with at least two digits, and ".Imp"; e.g. tmp 7 and random 5 give
// "Ofertas007" + ticks + "05.Imp".
mostCurrent._main._xpedido[(int) (1)] = "Ofertas"+anywheresoftware.b4a.keywords.Common.NumberFormat(_numtmp,(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._main._xaddres[(int) (1)] = mostCurrent._main._addfac[(int) (1)];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Articulo                        Precio",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",anywheresoftware.b4a.keywords.Common.True);
// Scans all 500 slots and skips free ones, so the output follows slot order.
for (_i = 0; _i <= 499; _i++) {
if (_orden[_i]!=0) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_nombre[_i]+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (33),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (8))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (8)),anywheresoftware.b4a.keywords.Common.True);
 };
 }
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
// Cleared before the Imprimir activity starts.
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Imprimir"));
return "";
}
/**
 * Validates the value typed into ledi when Enter is pressed. For a sale entry the value is
 * rewritten as a whole number and must be 2, 3 or 4, else the field is cleared for another try.
 * For an article it is rewritten with exactly two decimals and compared with the sale price in
 * edi[5]; a higher offer needs confirmation, and refusing clears the field. A valid value moves
 * focus to the confirm button.
 */
public static String  _ledi_enterpressed() throws Exception{
if (mostCurrent._edi[(int) (4)].getText().equals("  REBAJAS")) { 
mostCurrent._ledi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi.getText()),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
// The check reads the value after it was rewritten, so it tests what the user now sees.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi.getText())>4 || mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi.getText())<2) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("El nivel de precio posible para las rebajas es 2,3 ó 4"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._ledi.setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi.RequestFocus();
 }else {
mostCurrent._btnok.RequestFocus();
 };
 }else {
mostCurrent._ledi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi.getText()),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._ledi.getText())>mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText())) { 
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("El precio de oferta indicado es mayor al precio de venta, ¿Desea continuar?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) { 
mostCurrent._btnok.RequestFocus();
 }else {
mostCurrent._ledi.setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi.RequestFocus();
 };
 }else {
mostCurrent._btnok.RequestFocus();
 };
 };
return "";
}
/**
 * Starts a lookup query by task number: 2 and 6 read the distinct offer periods ordered by start
 * date, 3 the sections numbered below 990, 4 the articles with code, name and price, filtered to
 * _desec when it is not 0. Tasks 2 and 6 share the query but differ in what _sql1_querycomplete
 * does next.
 */
public static String  _leelimites(int _tara) throws Exception{
switch (_tara) {
case 2: 
case 6: {
_executeremotequery("SELECT Distinct DesdeFecha,HastaFecha FROM "+mostCurrent._main._gsnt+"Of01 Order by "+mostCurrent._s._camfec(mostCurrent.activityBA,"DesdeFecha"),_tara);
 break; }
case 3: {
_executeremotequery("SELECT Seccion,"+mostCurrent._main._nidg+" FROM "+mostCurrent._main._gsnt+"Se01 Where Seccion < 990 Order by Seccion",_tara);
 break; }
case 4: {
String _rdar = "";
_rdar = ((_desec!=0)?(" Where Seccion = "+BA.NumberToString(_desec)):"");
_executeremotequery("SELECT Codigo,"+mostCurrent._main._nidi+",Precio FROM "+mostCurrent._main._gsnt+"Al01 "+_rdar+" Order by Codigo",_tara);
 break; }
default: {
_executeremotequery("",_tara);
 break; }
}
;
return "";
}
/**
 * Empties the list and queries task 1 for the stored lines of the period in _fecdes and _fechas;
 * _sql1_querycomplete copies the rows into the arrays. The dd/MM/yyyy format set here is the one
 * those dates are stored in.
 */
public static String  _leelista() throws Exception{
int _k = 0;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
for (_k = 0; _k <= 499; _k++) {
_orden[_k] = (long) (0);
_nombre[_k] = "";
_precio[_k] = 0;
 }
_executeremotequery("SELECT NrLinea,DesdeFecha,HastaFecha,Codigo,Nombre,PrecioOferta From "+mostCurrent._main._gsnt+"Of01 Where "+" DesdeFecha = '"+_fecdes+"' and HastaFecha = '"+_fechas+"'",(int) (1));
return "";
}
/**
 * Rebuilds the list view from the arrays: one transparent row panel per used slot, stopping at the
 * first code 0, with the name on the left and the price right-aligned. Rows are main._siphy times
 * 5 dip high and 1 dip apart, and one extra row height is added after the loop. Example: 3 lines
 * with 40 px rows and a 1 px gap sit at 0, 41 and 82, and the panel becomes 164 px high.
 */
public static String  _listascrollview() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _la = null;
anywheresoftware.b4a.objects.LabelWrapper _laart = null;
int _fontsize = 0;
int _altura = 0;
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _pr = null;
int _top = 0;
// Hidden while rows are rebuilt and shown again at the end.
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
_clearscrollview(mostCurrent._scvlista);
_fontsize = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_altura = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_top = (int) (0);
for (_i = 0; _i <= 499; _i++) {
if (_orden[_i]==0) { 
break;
 };
_pr = new anywheresoftware.b4a.objects.PanelWrapper();
_pr.Initialize(mostCurrent.activityBA,"ListaView");
// The tag is the slot index; _listaview_click reads it from whichever view was tapped, panel or
// label.
_pr.setTag((Object)(_i));
_pr.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_pr.getObject()),(int) (0),_top,mostCurrent._scvlista.getWidth(),_altura);
_la = new anywheresoftware.b4a.objects.LabelWrapper();
_laart = new anywheresoftware.b4a.objects.LabelWrapper();
_la.Initialize(mostCurrent.activityBA,"ListaView");
_la.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_la.setTextSize((float) (_fontsize));
_la.setTag((Object)(_i));
_la.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_la.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_laart.Initialize(mostCurrent.activityBA,"ListaView");
_laart.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_laart.setTextSize((float) (_fontsize));
_laart.setTag((Object)(_i));
_laart.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_laart.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_la.setText(BA.ObjectToCharSequence(_nombre[_i]));
// The sale entry shows REBAJAS and its level as a whole number, and the price header becomes
// Nivel.
if (_orden[_i]==-1) { 
_la.setText(BA.ObjectToCharSequence("REBAJAS"));
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Nivel"));
_laart.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
 }else {
_laart.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
 };
_pr.AddView((android.view.View)(_la.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_altura);
_pr.AddView((android.view.View)(_laart.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (68),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_altura);
_top = (int) (_top+_altura+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }
_top = (int) (_top+_altura+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_top);
// The row views are new, so any earlier selection no longer applies.
_selectedrow = (int) (-1);
_codsel = (long) (0);
_plasel = "";
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.BringToFront();
// Scrolls to the end of the list.
mostCurrent._scvlista.FullScroll(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Highlights the tapped row with _ve and remembers its code and name for Eliminar; the previous
 * highlight, if any, is replaced by the transparent _tr.
 */
public static String  _listaview_click() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.ConcreteViewWrapper _cv = null;
_cv = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_cv.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_i = (int) (BA.ObjectToNumber(_cv.getTag()));
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
_selectedrow = _i;
_codsel = _orden[_i];
_plasel = _nombre[_i];
_getview(_i).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
return "";
}
/**
 * Dispatches the four menu items by the title passed as sender, mapped to 0 to 3. Agregar saves: a
 * sale list (-1 in slot 0) goes through the unpriced-product check, an offer list is confirmed and
 * saved through _borra_antes. Eliminar deletes the selected line, or with no selection offers to
 * cancel the whole entry. Imprimir needs the list view visible, and Finalizar acts as the Back
 * key.
 */
public static String  _menu_click() throws Exception{
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Agregar","Eliminar","Imprimir","Finalizar")) {
case 0: 
if (_orden[(int) (0)]==-1) { 
_revisnivelrebajas();
 }else {
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea actualizar la oferta?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) { 
_borra_antes();
 };
 };
 break;
case 1: 
if (_codsel!=0) { 
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar la oferta "+_plasel+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) { 
_borr_registro(_codsel);
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea cancelar las ofertas indicadas?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) { 
_canc_ofer();
 };
 };
 break;
case 2: 
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE==anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir las ofertas?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent._main._ximes[(int) (3)],"",mostCurrent._main._ximes[(int) (4)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) { 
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
 * Closes the gap at pos by moving each following used line one slot down until the first free
 * slot, clearing the source as it goes, then redraws. Example: with slot 1 of [7, 0, 4, 5, 0…]
 * cleared, pos 1 gives [7, 4, 5, 0, 0…].
 */
public static String  _ordena(int _pos) throws Exception{
int _i = 0;
for (_i = _pos+1; _i <= 499; _i++) {
if (_orden[_i]==0) { 
break;
 };
_orden[(int) (_i-1)] = _orden[_i];
_nombre[(int) (_i-1)] = _nombre[_i];
_precio[(int) (_i-1)] = _precio[_i];
_orden[_i] = (long) (0);
_nombre[_i] = "";
_precio[_i] = 0;
 }
_listascrollview();
return "";
}
/**
 * Queues one parameterised INSERT per used line, then runs the batch as task 1 by passing an empty
 * statement. NrLinea counts from 1 by slot, so two lines get 1 and 2 under the same DesdeFecha and
 * HastaFecha texts. With no used lines _sql1 stays empty and nothing runs.
 */
public static String  _ponenuevo() throws Exception{
int _i = 0;
String _sql1 = "";
anywheresoftware.b4a.objects.collections.List _args = null;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
for (_i = 0; _i <= 499; _i++) {
if (_orden[_i]!=0) { 
// values go as parameters so that names with quotes do not break the statement
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_i+1));
_args.Add((Object)(_fecdes));
_args.Add((Object)(_fechas));
_args.Add((Object)(_orden[_i]));
_args.Add((Object)(_nombre[_i]));
// The price goes as text with exactly two decimals and no grouping, e.g. 1234.5 becomes 1234.50.
_args.Add((Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_sql1 = "INSERT INTO "+mostCurrent._main._gsnt+"Of01 ";
_sql1 = _sql1+"(NrLinea,DesdeFecha,HastaFecha,Codigo,Nombre,PrecioOferta) VALUES (?,?,?,?,?,?)";
mostCurrent._main._sql1.AddNonQueryToBatch(_sql1,_args);
 };
 }
if (_sql1.length()!=0) { 
_executeremotenonquery("",(int) (1));};
return "";
}
/**
 * Sets up field label dis: clicks go to _edi_click, the tag holds its index, and the background
 * uses main's colours at alpha 155.
 */
public static String  _preparalabel(int _dis) throws Exception{
mostCurrent._edi[_dis].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_dis].setTag((Object)(_dis));
mostCurrent._edi[_dis].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_dis].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_dis].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[_dis].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
return "";
}
/**
 * Moves the input rows between three steps by enabling one group of fields, shown at alpha 255,
 * and dimming the rest to 200. Step 0 enables only the period label and clears the dates; step 1
 * enables the start and end labels and also clears them; step 2 enables section, article, price
 * and the confirm button and clears the article and sale price texts. Inside this method _orden is
 * the step number, not the line code array; other numbers change nothing.
 */
public static String  _preparapanel(int _orden) throws Exception{
switch (_orden) {
case 0: {
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (5)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (3)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (4)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (5)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_thedated = (long) (0);
_thedateh = (long) (0);
_fecdes = "";
_fechas = "";
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
 break; }
case 1: {
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (5)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (3)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (4)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (5)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_thedated = (long) (0);
_thedateh = (long) (0);
_fecdes = "";
_fechas = "";
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
 break; }
case 2: {
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (5)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (3)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (4)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (5)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
 break; }
}
;
return "";
}
/**
 * Lays out the fixed controls in percent of the screen: period, start and end labels on a row 2%
 * from the top; section, article, sale price, the price box and the confirm button 10% lower; then
 * the title band with the Artículo and Oferta headers; and the list view filling the rest down to
 * 8% above the bottom, hidden until a list is shown.
 */
public static String  _rellenapanel() throws Exception{
int _hor = 0;
int _f = 0;
int _h = 0;
_hor = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA);
for (_f = 0; _f <= 5; _f++) {
_preparalabel(_f);
mostCurrent._edi[_f].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
switch (_f) {
case 0: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_f].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_f].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (34),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (29),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_f].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (64),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (29),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 3: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_f].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 4: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_f].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (29),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 5: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_f].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
}
;
// Only edi[5], the sale price, is right-aligned like a number.
if (_f!=5) { 
mostCurrent._edi[_f].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));}
else {
mostCurrent._edi[_f].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));};
// the offer dates go on the first row, section and article on the second
if (_f==2) { 
_hor = (int) (_hor+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1);};
 }
mostCurrent._ledi.Initialize(mostCurrent.activityBA,"lEdi");
// _f is 6 here, after the loop.
mostCurrent._ledi.setTag((Object)(_f));
mostCurrent._ledi.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// signed decimal number
mostCurrent._ledi.setInputType((int) (0x00003002));
// The price box and confirm button share the second row with the section and article labels.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._ledi.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (72),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._ledi.setHint("precio");
mostCurrent._ledi.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._btnok.Initialize(mostCurrent.activityBA,"btnOk");
mostCurrent._btnok.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
// This replaces the bold typeface set just before, so the button uses main._mifuente.
mostCurrent._btnok.setTypeface((android.graphics.Typeface)(mostCurrent._main._mifuente.getObject()));
mostCurrent._btnok.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._btnok.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._btnok.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._btnok.setText(BA.ObjectToCharSequence(mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (0xf00c))));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnok.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (85),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
// Moves down to the title band row.
_hor = (int) (_hor+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1);
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
for (_h = 0; _h <= 1; _h++) {
mostCurrent._cab[_h].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_h].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._cab[_h].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cab[_h].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._cab[_h].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
switch (_h) {
case 0: {
mostCurrent._cab[_h].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
 break; }
case 1: {
mostCurrent._cab[_h].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
 break; }
}
;
 }
mostCurrent._cab[(int) (0)].setText(BA.ObjectToCharSequence("Artículo"));
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Oferta"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),(int) (0),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),_hor,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
for (_h = 0; _h <= 1; _h++) {
mostCurrent._cab[_h].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cab[_h].BringToFront();
 }
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// Top sits just below the title band; height is what remains above a bottom margin of 8% of the
// screen height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-(mostCurrent._titu.getTop()+mostCurrent._titu.getHeight())-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Leaves the long display format in force after setup.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
return "";
}
/**
 * Counts the products without a price at the sale level in _precio[0], as task 5: level 2 checks
 * Precio1, level 3 Precio2 and any other level Precio3, so level 4 checks Precio3. The handler
 * passes the row count to _contrnivelrebajas, which asks before saving.
 */
public static String  _revisnivelrebajas() throws Exception{
String _rdar = "";
switch (BA.switchObjectToInt(_precio[(int) (0)],2,3)) {
case 0: {
_rdar = " Precio1 = 0";
 break; }
case 1: {
_rdar = " Precio2 = 0";
 break; }
default: {
_rdar = "Precio3 = 0";
 break; }
}
;
_executeremotequery("SELECT Codigo From "+mostCurrent._main._gsnt+"Al01 Where "+_rdar,(int) (5));
return "";
}
/**
 * Position 0 is Rebajas and articles start at 1, so article data is read at pos-1, e.g. pos 3
 * reads _nuart[2]. A chosen article shows its name and sale price, sets _deart and enables price
 * entry; while the list holds a sale entry in slot 0 articles are refused. Rebajas sets _deart to
 * -1 and asks for a level instead. An item reading 0, or a negative position, only closes the
 * spinner and disables entry.
 */
public static String  _spiart_itemclick(int _pos,Object _item) throws Exception{
if (_pos>0) { 
if (_orden[(int) (0)]==-1) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No es posible agregar productos independientes en rebajas"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._sendtoback();
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
if ((mostCurrent._spiart._getitem(_pos).trim()).equals(BA.NumberToString(0)) == false) { 
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("  "+mostCurrent._spiart._getitem(_pos)));
_deart = _nuart[(int) (_pos-1)];
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_prart[(int) (_pos-1)],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._ledi.setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi.setHint("precio");
mostCurrent._ledi.RequestFocus();
mostCurrent._spiart._sendtoback();
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._sendtoback();
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 };
 }else if(_pos==0) { 
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("  REBAJAS"));
// -1 is the line code _btnok_click stores for the sale entry.
_deart = (long) (-1);
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi.setHint("nivel");
mostCurrent._ledi.setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi.RequestFocus();
mostCurrent._spiart._sendtoback();
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiart._sendtoback();
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnok.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Copies the chosen period into edi[0]. Any item other than Nueva oferta, compared in upper case,
 * is an existing period: its dates are taken from the item text, the row moves to step 2 and its
 * stored lines are loaded. Nueva oferta clears both dates and moves to step 1 so they can be
 * picked.
 */
public static String  _spiofe_itemclick(int _pos,Object _item) throws Exception{
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(mostCurrent._spiofe._getitem(_pos)));
mostCurrent._edi[(int) (0)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiofe._setvisible(anywheresoftware.b4a.keywords.Common.False);
if ((mostCurrent._edi[(int) (0)].getText().toUpperCase()).equals("NUEVA OFERTA") == false) { 
// the item reads "<from> a <to>", both dd/MM/yyyy
_fecdes = mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText(),(int) (1),(int) (10));
_fechas = mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText(),(int) (14),(int) (10));
_preparapanel((int) (2));
_leelista();
 }else {
_fecdes = "";
_fechas = "";
_thedated = (long) (0);
_thedateh = (long) (0);
_preparapanel((int) (1));
 };
return "";
}
public static String  _spisec_itemclick(int _pos,Object _item) throws Exception{
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("  "+mostCurrent._spisec._getitem(_pos)));
_desec = _nusec[_pos];
mostCurrent._edi[(int) (3)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spisec._setvisible(anywheresoftware.b4a.keywords.Common.False);
_leelimites((int) (4));
return "";
}
/**
 * Continues after a batch by task. Task 1, the inserts, clears the list, returns to step 0 and
 * rereads the periods as task 6 so a saved period appears in the spinner; when the batch failed it
 * first reports that the new offers could not be added. Task 2, the delete of the stored lines,
 * goes on to _ponenuevo.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
// The case number is the position of taskid among 1 and 2, so case 0 is task 1 and case 1 is task
// 2.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No es posible realizar el alta de las nuevas ofertas"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
_clearscrollview(mostCurrent._scvlista);
_preparapanel((int) (0));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
_leelimites((int) (6));
 break; }
case 1: {
_ponenuevo();
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
_preparapanel((int) (0));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
_leelimites((int) (6));
 break; }
case 1: {
_ponenuevo();
 break; }
}
;
 };
return "";
}
/**
 * Routes query results by main._taskid; a failed query goes to _sql1_responseerror. Empty and
 * non-empty results are handled in two separate switches because their task lists differ, so the
 * same case number means a different task in each.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _k = 0;
int _h = 0;
long _ipe = 0L;
long _rrr = 0L;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
return "";
 };
if (_cursor.getRowCount()<1) { 
// Positions in 1, 2, 3, 4, 5: case 0 is task 1 and case 4 is task 5.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5))) {
case 0: {
// No stored lines for this period: the list is cleared and entry continues at step 2.
_clearscrollview(mostCurrent._scvlista);
_preparapanel((int) (2));
return ""; }
case 1: {
mostCurrent._spiofe._clear();
mostCurrent._spiofe._add("Nueva oferta");
// With no period stored yet, sections still load and the screen opens at step 1 to enter the first
// period.
_leelimites((int) (3));
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("Nueva oferta"));
_preparapanel((int) (1));
 break; }
case 2: {
mostCurrent._spisec._clear();
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));
_nusec[(int) (0)] = (int) (0);
mostCurrent._spisec._add("Todos");
for (_k = 0; _k <= 99; _k++) {
_nusec[_k] = (int) (0);
 }
// Without sections nothing can be entered, so the activity ends.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Sin secciones definidas en la tabla de datos."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 break; }
case 3: {
mostCurrent._spiart._clear();
for (_k = 0; _k <= 999; _k++) {
_nuart[_k] = (long) (0);
_noart[_k] = "";
_prart[_k] = 0;
 }
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._edi[(int) (3)].getText()+" sin artículos definidos en la tabla de datos."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
if (mostCurrent._spisec._getselectedindex()==0) { 
mostCurrent._activity.Finish();
 }else {
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
 };
 break; }
case 4: {
// No product lacks a price at the level, so the save question is asked with a count of 0.
_contrnivelrebajas((long) (0));
 break; }
}
;
 }else {
// Positions in 1, 2, 6, 3, 4, 5: case 0 is task 1, cases 1 and 2 are tasks 2 and 6, and cases 3 to
// 5 are tasks 3 to 5.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (6),(int) (3),(int) (4),(int) (5))) {
case 0: {
// lines of the selected offer
_cursor.setPosition((int) (0));
// All lines share one period, so the dates come from the first row; they are parsed as dd/MM/yyyy
// and shown in the long form.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_fecdes = _cursor.GetString("DesdeFecha");
_ipe = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fecdes);
_fechas = _cursor.GetString("HastaFecha");
_rrr = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fechas);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_ipe).toUpperCase()));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_rrr).toUpperCase()));
_h = (int) (0);
// Copies at most 500 rows; later rows are skipped.
for (_k = 0; _k <= _cursor.getRowCount()-1; _k++) {
if (_h<=499) { 
_cursor.setPosition(_k);
_orden[_h] = _cursor.GetLong("Codigo");
_nombre[_h] = _cursor.GetString("Nombre");
_precio[_h] = _cursor.GetDouble("PrecioOferta");
_h = (int) (_h+1);
 };
 }
_preparapanel((int) (2));
_listascrollview();
 break; }
case 1: 
case 2: {
// list of offer periods
mostCurrent._spiofe._clear();
mostCurrent._spiofe._add("Nueva oferta");
// Items read as from-date, " a ", to-date in dd/MM/yyyy, the form _spiofe_itemclick takes apart;
// the format stays dd/MM/yyyy after this case.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
for (_k = 0; _k <= _cursor.getRowCount()-1; _k++) {
_cursor.setPosition(_k);
_ipe = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_cursor.GetString("DesdeFecha"));
_rrr = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_cursor.GetString("HastaFecha"));
mostCurrent._spiofe._add(anywheresoftware.b4a.keywords.Common.DateTime.Date(_ipe).toUpperCase()+" a "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_rrr).toUpperCase());
 }
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("Nueva oferta"));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
_fecdes = "";
_fechas = "";
_preparapanel((int) (0));
// Only the startup read (task 2) continues to sections; after a save (task 6) sections and
// articles are already loaded.
if (mostCurrent._main._taskid==2) { 
_leelimites((int) (3));};
 break; }
case 3: {
// sections
mostCurrent._spisec._clear();
_nusec[(int) (0)] = (int) (0);
mostCurrent._spisec._add("Todos");
for (_k = 0; _k <= 99; _k++) {
_nusec[_k] = (int) (0);
 }
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("  Todos"));
_desec = (long) (0);
_h = (int) (0);
for (_k = 0; _k <= _cursor.getRowCount()-1; _k++) {
_cursor.setPosition(_k);
if (_k<=98) { 
_h = (int) (_h+1);
_nusec[_h] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Seccion"))));
mostCurrent._spisec._add(mostCurrent._s._left(mostCurrent.activityBA,_cursor.GetString(mostCurrent._main._nidg),(long) (20)));
 };
 }
// Articles for all sections, since _desec was just set to 0.
_leelimites((int) (4));
 break; }
case 4: {
// articles
mostCurrent._spiart._clear();
// Rebajas is item 0, so article k becomes spinner item k+1, matching the pos-1 lookups in
// _spiart_itemclick.
mostCurrent._spiart._add("Rebajas");
for (_k = 0; _k <= 999; _k++) {
_nuart[_k] = (long) (0);
 }
for (_k = 0; _k <= _cursor.getRowCount()-1; _k++) {
_cursor.setPosition(_k);
// At most 1000 articles are kept, the size of the article arrays.
if (_k<=999) { 
_nuart[_k] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
_noart[_k] = _cursor.GetString(mostCurrent._main._nidi);
_prart[_k] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio")));
mostCurrent._spiart._add(_noart[_k]);
 };
 }
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._spiart._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (5)].setVisible(anywheresoftware.b4a.keywords.Common.True);
// Price entry stays disabled until an article or Rebajas is picked.
mostCurrent._ledi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 5: {
// The row count is the number of products without a price at the sale level.
_contrnivelrebajas(_cursor.getRowCount());
 break; }
}
;
 };
return "";
}
/**
 * Shows the database error and ends the activity in both branches. When the text contains "no such
 * table:", the message names the table taken from the error text after that marker instead of
 * showing the raw error.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _h = 0;
_h = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_h>0) { 
_h = _h+16;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+mostCurrent._s._mid(mostCurrent.activityBA,_error,_h,(int) (8))+", "+mostCurrent._main._nprogram+", no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (2)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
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

    /**
     * Raises activity_resume from the message queue only when the activity it was created for is
     * still the current one; the weak reference lets a destroyed instance be collected while the
     * message waits.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            oofertas current = oofertas.mostCurrent;
            if (current != null && current == activity.get()) {
                oofertas.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (oofertas) Resume **");
                if (current != oofertas.mostCurrent) {
                    return;
                }
                oofertas.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Passes a key to activity_keypress. A null result counts as handled; false lets Back finish
     * the activity, and any other unhandled key returns false so onKeyDown falls back to the
     * default handling.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) oofertas.processBA.raiseEvent2(oofertas.this._activity, false, "activity_keypress",
                    false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == 4) {
                    oofertas.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Raises the item's event with "_click" appended, passing the item title as sender, and always
     * reports the click as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            oofertas.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the layout has a width, then pins its current size into the layout
     * params and runs afterFirstLayout once; it stops when setup already ran or no instance is
     * current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (oofertas.afterFirstLayout) {
                return;
            }
            if (oofertas.mostCurrent == null) {
                return;
            }
            if (oofertas.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            oofertas.mostCurrent.layout.getLayoutParams().height = oofertas.mostCurrent.layout.getHeight();
            oofertas.mostCurrent.layout.getLayoutParams().width = oofertas.mostCurrent.layout.getWidth();
            oofertas.afterFirstLayout = true;
            oofertas.mostCurrent.afterFirstLayout();
        }
    }
}
