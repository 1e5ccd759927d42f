/*
 * Draws bar, line and pie charts onto a panel. Callers fill a data record (_bardata, _linedata or
 * _piedata) through the add helpers, which initialise the target list on first use, and then call
 * the matching draw method. Bar and line charts both go through _drawgraph, which paints the
 * background, title, grid and axes and stores the plot geometry in the graph's GI record.
 * _calcpointtopixel then uses that geometry to turn values into pixel rows. The pie is built from
 * polygon paths, and a legend bitmap can be returned from _createlegend. Every draw ends by
 * invalidating the target panel so it repaints.
 */
package tienda5.ast;

import anywheresoftware.b4a.BA;

// Bar, line and pie charts drawn with a Canvas on the target panel
public class charts {
private static charts mostCurrent = new charts();
public static Object getObject() {
    // Always throws, so no instance can be obtained through this method.
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
/**
 * One pie wedge: Name labels it in the legend, Value sets its share of the circle, and Color fills
 * it.
 */
public static class _pieitem{
public boolean IsInitialized;
public String Name;
public float Value;
public int Color;
public void Initialize() {
IsInitialized = true;
Name = "";
Value = 0f;
Color = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * GapDegrees is taken from every wedge's sweep and left empty after it. LegendTextSize and
 * LegendBackColor style only the legend bitmap.
 */
public static class _piedata{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.collections.List Items;
public anywheresoftware.b4a.objects.PanelWrapper Target;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper Canvas;
public int GapDegrees;
public float LegendTextSize;
public int LegendBackColor;
public void Initialize() {
IsInitialized = true;
Items = new anywheresoftware.b4a.objects.collections.List();
Target = new anywheresoftware.b4a.objects.PanelWrapper();
Canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
GapDegrees = 0;
LegendTextSize = 0f;
LegendBackColor = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Pixel geometry from the last _drawgraph call. originX is the left edge of the plot, originY the
 * row of YStart, maxY the top margin, zeroY the row of value 0, gw and gh the plot size, and
 * intervalX the width of one X slot.
 */
public static class _graphinternal{
public boolean IsInitialized;
public int originX;
public int zeroY;
public int originY;
public int maxY;
public float intervalX;
public int gw;
public int gh;
public void Initialize() {
IsInitialized = true;
originX = 0;
zeroY = 0;
originY = 0;
maxY = 0;
intervalX = 0f;
gw = 0;
gh = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * YStart to YEnd is the value range spread over the plot height, and YInterval is the grid step.
 * _drawgraph repairs an empty range or a non-positive step before using them.
 */
public static class _graph{
public boolean IsInitialized;
public tienda5.ast.charts._graphinternal GI;
public String Title;
public String YAxis;
public String XAxis;
public float YStart;
public float YEnd;
public float YInterval;
public int AxisColor;
public void Initialize() {
IsInitialized = true;
GI = new tienda5.ast.charts._graphinternal();
Title = "";
YAxis = "";
XAxis = "";
YStart = 0f;
YEnd = 0f;
YInterval = 0f;
AxisColor = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Bars and lines are drawn from YArray, one value per series. Y only holds the first value of a
 * line point.
 */
public static class _linepoint{
public boolean IsInitialized;
public String X;
public float Y;
public float[] YArray;
public boolean ShowTick;
public void Initialize() {
IsInitialized = true;
X = "";
Y = 0f;
YArray = new float[0];
ShowTick = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * LinesColors gives one colour per series. A series without a colour is not drawn.
 */
public static class _linedata{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.collections.List Points;
public anywheresoftware.b4a.objects.collections.List LinesColors;
public anywheresoftware.b4a.objects.PanelWrapper Target;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper Canvas;
public void Initialize() {
IsInitialized = true;
Points = new anywheresoftware.b4a.objects.collections.List();
LinesColors = new anywheresoftware.b4a.objects.collections.List();
Target = new anywheresoftware.b4a.objects.PanelWrapper();
Canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * BarsWidth is the total width for one X slot. Side-by-side bars split it among the series, and
 * stacked bars use all of it.
 */
public static class _bardata{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.collections.List Points;
public anywheresoftware.b4a.objects.collections.List BarsColors;
public anywheresoftware.b4a.objects.PanelWrapper Target;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper Canvas;
public boolean Stacked;
public int BarsWidth;
public void Initialize() {
IsInitialized = true;
Points = new anywheresoftware.b4a.objects.collections.List();
BarsColors = new anywheresoftware.b4a.objects.collections.List();
Target = new anywheresoftware.b4a.objects.PanelWrapper();
Canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
Stacked = false;
BarsWidth = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The colour at index j paints the j-th value of every point, and the number of colours sets how
 * many series are drawn.
 */
public static String  _addbarcolor(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._bardata _bd,int _color) throws Exception{
if (_bd.BarsColors.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_bd.BarsColors.Initialize();};
_bd.BarsColors.Add((Object)(_color));
return "";
}
public static String  _addlinecolor(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._linedata _ld,int _color) throws Exception{
if (_ld.LinesColors.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_ld.LinesColors.Initialize();};
_ld.LinesColors.Add((Object)(_color));
return "";
}
public static String  _addpieitem(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._piedata _pd,String _name,float _value,int _color) throws Exception{
tienda5.ast.charts._pieitem _i = null;
if (_pd.Items.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_pd.Items.Initialize();};
// an item without colour gets one of its own
if (_color==0) { 
// Uses full alpha, so the new colour can never be 0 again.
_color = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)),anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (255)));};
_i = new tienda5.ast.charts._pieitem();
_i.Initialize();
_i.Name = _name;
_i.Value = _value;
_i.Color = _color;
_pd.Items.Add((Object)(_i));
return "";
}
/**
 * ShowTick is always true, so every bar gets an X label. Y is left at 0 because bars read only
 * YArray.
 */
public static String  _addbarpoint(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._bardata _bd,String _x,float[] _yvalues) throws Exception{
tienda5.ast.charts._linepoint _b = null;
if (_bd.Points.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_bd.Points.Initialize();};
_b = new tienda5.ast.charts._linepoint();
_b.Initialize();
_b.X = _x;
_b.YArray = _yvalues;
_b.ShowTick = anywheresoftware.b4a.keywords.Common.True;
_bd.Points.Add((Object)(_b));
return "";
}
public static String  _addlinepoint(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._linedata _ld,String _x,float _y,boolean _showtick) throws Exception{
// Wraps the single value in a one-element array so lines and multi-series lines share one path.
return _addlinemultiplepoints(_ba,_ld,_x,new float[]{_y},_showtick);
}
public static String  _addlinemultiplepoints(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._linedata _ld,String _x,float[] _yarray,boolean _showtick) throws Exception{
tienda5.ast.charts._linepoint _p = null;
if (_ld.Points.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_ld.Points.Initialize();};
_p = new tienda5.ast.charts._linepoint();
_p.Initialize();
_p.X = _x;
// Index 0 is read, so the array needs at least one value.
_p.Y = _yarray[(int) (0)];
_p.YArray = _yarray;
_p.ShowTick = _showtick;
_ld.Points.Add((Object)(_p));
return "";
}
// Background, title, axes, the horizontal grid with its values and the X labels; fills G.GI with the geometry
public static String  _drawgraph(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._graph _g,anywheresoftware.b4a.objects.collections.List _points,anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs,anywheresoftware.b4a.objects.PanelWrapper _target,int _backcolor) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
tienda5.ast.charts._linepoint _p = null;
float _y = 0f;
int _py = 0;
int _px = 0;
// Resets GI on each call, so the geometry always belongs to the latest draw.
_g.GI.Initialize();
// Margins: 60 dip left for the values, 40 dip top for the title, 80 dip bottom for the rotated
// labels, and 20 dip right. Example on a 400x300 px panel at density 1: originX 60, maxY 40,
// originY 220, gw 320, gh 180.
_g.GI.originX = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
_g.GI.maxY = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
_g.GI.originY = (int) (_target.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
_g.GI.gw = (int) (_target.getWidth()-_g.GI.originX-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_g.GI.gh = (int) (_g.GI.originY-_g.GI.maxY);
// Max keeps an empty list from dividing by zero. Example: 320 px over 8 points gives 40 px per
// slot.
_g.GI.intervalX = (float) (_g.GI.gw/(double)anywheresoftware.b4a.keywords.Common.Max(_points.getSize(),1));
// Forces a positive range so _calcpointtopixel never divides by zero.
if (_g.YEnd<=_g.YStart) { 
_g.YEnd = (float) (_g.YStart+1);};
if (_g.YInterval<=0) { 
// A missing step defaults to ten grid intervals across the range.
_g.YInterval = (float) ((_g.YEnd-_g.YStart)/(double)10);};
// Row of the value 0. It falls outside the plot when the range excludes 0. Example with range
// 0..100 and the geometry above: zeroY is 220.
_g.GI.zeroY = _calcpointtopixel(_ba,_g,(float) (0));
_cvs.Initialize((android.view.View)(_target.getObject()));
_cvs.DrawColor(_backcolor);
_cvs.DrawText(_ba,_g.Title,(float) (_target.getWidth()/(double)2),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD,(float) (14),_g.AxisColor,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
_y = _g.YStart;
// The half-step slack keeps float drift from dropping the last line. Example: 0..100 in steps of
// 10 draws 11 lines, including one at 100.
while (_y<=_g.YEnd+_g.YInterval/(double)2) {
_py = _calcpointtopixel(_ba,_g,_y);
_cvs.DrawLine((float) (_g.GI.originX),(float) (_py),(float) (_g.GI.originX+_g.GI.gw),(float) (_py),_g.AxisColor,(float) (1));
// Value text is right-aligned 5 dip left of the axis, with at least one integer digit and at most
// two decimals.
_cvs.DrawText(_ba,anywheresoftware.b4a.keywords.Common.NumberFormat(_y,(int) (1),(int) (2)),(float) (_g.GI.originX-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(float) (_py+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (10),_g.AxisColor,BA.getEnumFromString(android.graphics.Paint.Align.class,"RIGHT"));
_y = (float) (_y+_g.YInterval);
 }
_cvs.DrawLine((float) (_g.GI.originX),(float) (_g.GI.maxY),(float) (_g.GI.originX),(float) (_g.GI.originY),_g.AxisColor,(float) (2));
// The horizontal axis is drawn at value 0, not at the bottom, so negative values lie below it.
_cvs.DrawLine((float) (_g.GI.originX),(float) (_g.GI.zeroY),(float) (_g.GI.originX+_g.GI.gw),(float) (_g.GI.zeroY),_g.AxisColor,(float) (2));
for (int _i = 0; _i <= (int) (_points.getSize()-1); _i++) {
_p = (tienda5.ast.charts._linepoint)(_points.Get(_i));
if (_p.ShowTick) { 
// The tick sits in the middle of slot i. Example: i=2 with 40 px slots gives 60+100 = 160.
_px = (int) (_g.GI.originX+_g.GI.intervalX*(_i+0.5));
_cvs.DrawLine((float) (_px),(float) (_g.GI.originY),(float) (_px),(float) (_g.GI.originY+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),_g.AxisColor,(float) (2));
// The label is rotated -60 degrees and right-aligned, so the text ends at the tick and runs
// down-left.
_cvs.DrawTextRotated(_ba,_p.X,(float) (_px),(float) (_g.GI.originY+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (10),_g.AxisColor,BA.getEnumFromString(android.graphics.Paint.Align.class,"RIGHT"),(float) (-60));
 };
 }
return "";
}
public static int  _calcpointtopixel(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._graph _g,float _y) throws Exception{
// Linear map from value to row, with larger values higher on the screen. Example: YStart 0, YEnd
// 100, originY 220, gh 180, so 50 maps to 220-90 = 130.
return (int) (_g.GI.originY-_g.GI.gh*(_y-_g.YStart)/(double)(_g.YEnd-_g.YStart));
}
public static String  _drawbarschart(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._graph _g,tienda5.ast.charts._bardata _bd,int _backcolor) throws Exception{
tienda5.ast.charts._linepoint _p = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
int _series = 0;
int _w = 0;
int _x = 0;
float _base = 0f;
float _top = 0f;
// With no points, only a toast is shown and the panel is left untouched.
if (_bd.Points.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _bd.Points.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Missing bars points."),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
_drawgraph(_ba,_g,_bd.Points,_bd.Canvas,_bd.Target,_backcolor);
// The series count comes from the colours. Values beyond it are skipped by the loop below.
_series = _bd.BarsColors.getSize();
_w = _bd.BarsWidth;
if (_bd.Stacked==anywheresoftware.b4a.keywords.Common.False) { 
_w = (int) (_w/(double)_series);};
// Capping each bar at its share of the slot keeps neighbouring slots from overlapping. Example:
// BarsWidth 30 with 3 series gives 10, and the cap of 40/3 leaves it at 10.
_w = (int) (anywheresoftware.b4a.keywords.Common.Min(_w,_g.GI.intervalX/(double)(_bd.Stacked ? 1 : _series)));
for (int _i = 0; _i <= (int) (_bd.Points.getSize()-1); _i++) {
_p = (tienda5.ast.charts._linepoint)(_bd.Points.Get(_i));
_base = (float) (0);
for (int _j = 0; _j <= (int) (anywheresoftware.b4a.keywords.Common.Min(_series,_p.YArray.length)-1); _j++) {
if (_bd.Stacked) { 
// Stacked bars are centred in the slot, and each segment starts where the previous one ended.
// Example: values {10, 20} draw spans 0..10 and 10..30.
_x = (int) (_g.GI.originX+_g.GI.intervalX*(_i+0.5)-_w/(double)2);
_top = (float) (_base+_p.YArray[_j]);}
else {
// Side-by-side bars are centred as a group. Example: i=0, 40 px slots, w 10, 3 series gives x =
// 65, 75, 85.
_x = (int) (_g.GI.originX+_g.GI.intervalX*(_i+0.5)-_w*_series/(double)2+_w*_j);
_base = (float) (0);
_top = _p.YArray[_j];};
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// Min and Max order the two rows, so a negative value (top below base) still gives a rectangle of
// positive height.
_r.Initialize(_x,(int) (anywheresoftware.b4a.keywords.Common.Min(_calcpointtopixel(_ba,_g,_base),_calcpointtopixel(_ba,_g,_top))),(int) (_x+_w),(int) (anywheresoftware.b4a.keywords.Common.Max(_calcpointtopixel(_ba,_g,_base),_calcpointtopixel(_ba,_g,_top))));
_bd.Canvas.DrawRect(_r.getObject(),(int)(BA.ObjectToNumber(_bd.BarsColors.Get(_j))),anywheresoftware.b4a.keywords.Common.True,(float) (0));
// Carries the top forward for stacking. Side-by-side bars reset the base at the start of each
// series anyway.
_base = _top;
 }
 }
_bd.Target.Invalidate();
return "";
}
public static String  _drawlinechart(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._graph _g,tienda5.ast.charts._linedata _ld,int _backcolor) throws Exception{
tienda5.ast.charts._linepoint _p = null;
tienda5.ast.charts._linepoint _prev = null;
if (_ld.Points.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _ld.Points.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Missing line points."),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
_drawgraph(_ba,_g,_ld.Points,_ld.Canvas,_ld.Target,_backcolor);
// Each segment joins the centres of slots i-1 and i. A series is drawn only if it has a colour and
// a value in both points.
for (int _i = 1; _i <= (int) (_ld.Points.getSize()-1); _i++) {
_prev = (tienda5.ast.charts._linepoint)(_ld.Points.Get((int) (_i-1)));
_p = (tienda5.ast.charts._linepoint)(_ld.Points.Get(_i));
for (int _j = 0; _j <= (int) (anywheresoftware.b4a.keywords.Common.Min(anywheresoftware.b4a.keywords.Common.Min(_ld.LinesColors.getSize(),_p.YArray.length),_prev.YArray.length)-1); _j++) {
_ld.Canvas.DrawLine((float) (_g.GI.originX+_g.GI.intervalX*(_i-0.5)),(float) (_calcpointtopixel(_ba,_g,_prev.YArray[_j])),(float) (_g.GI.originX+_g.GI.intervalX*(_i+0.5)),(float) (_calcpointtopixel(_ba,_g,_p.YArray[_j])),(int)(BA.ObjectToNumber(_ld.LinesColors.Get(_j))),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
 }
 }
// A lone point has no segment, so each series gets a 3 dip dot instead.
if (_ld.Points.getSize()==1) { 
_p = (tienda5.ast.charts._linepoint)(_ld.Points.Get((int) (0)));
for (int _j = 0; _j <= (int) (anywheresoftware.b4a.keywords.Common.Min(_ld.LinesColors.getSize(),_p.YArray.length)-1); _j++) {
_ld.Canvas.DrawCircle((float) (_g.GI.originX+_g.GI.intervalX*0.5),(float) (_calcpointtopixel(_ba,_g,_p.YArray[_j])),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))),(int)(BA.ObjectToNumber(_ld.LinesColors.Get(_j))),anywheresoftware.b4a.keywords.Common.True,(float) (0));
 }
 };
_ld.Target.Invalidate();
return "";
}
// Draws the pie on the target panel and returns the legend (names and colours); with no items, an empty bitmap
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _drawpie(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._piedata _pd,int _backcolor,boolean _createlegend) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _legend = null;
tienda5.ast.charts._pieitem _it = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper _path = null;
float _total = 0f;
float _start = 0f;
float _sweep = 0f;
float _cx = 0f;
float _cy = 0f;
float _radius = 0f;
_legend = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_legend.InitializeMutable((int) (1),(int) (1));
if (_pd.Items.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _pd.Items.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Missing pie items."),anywheresoftware.b4a.keywords.Common.False);
return _legend;
 };
_total = (float) (0);
for (int _i = 0; _i <= (int) (_pd.Items.getSize()-1); _i++) {
_it = (tienda5.ast.charts._pieitem)(_pd.Items.Get(_i));
// Negative values count as 0, so they neither shrink the other wedges nor get one of their own.
_total = (float) (_total+anywheresoftware.b4a.keywords.Common.Max(_it.Value,0));
 }
_pd.Canvas.Initialize((android.view.View)(_pd.Target.getObject()));
_pd.Canvas.DrawColor(_backcolor);
_cx = (float) (_pd.Target.getWidth()/(double)2);
_cy = (float) (_pd.Target.getHeight()/(double)2);
// Leaves a 10 dip margin inside the smaller half-dimension of the panel.
_radius = (float) (anywheresoftware.b4a.keywords.Common.Min(_cx,_cy)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_start = (float) (0);
for (int _i = 0; _i <= (int) (_pd.Items.getSize()-1); _i++) {
_it = (tienda5.ast.charts._pieitem)(_pd.Items.Get(_i));
// A wedge is skipped without moving the start angle when its value or the total is not positive.
if (_total>0 && _it.Value>0) { 
// Share of 360 degrees, minus the gap. Example: values 1, 1, 2 with a 4 degree gap give sweeps of
// 86, 86 and 176 degrees, starting at 0, 90 and 180. Angles start at the right and, with rows
// growing downward, run clockwise.
_sweep = (float) (_it.Value/(double)_total*360-_pd.GapDegrees);
_path = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper();
// The path starts at the centre, so filling it closes the wedge.
_path.Initialize(_cx,_cy);
// the arc, in steps of at most two degrees
for (float _a = _start; _a < _start+_sweep; _a = (float) (_a+2)) {
_path.LineTo((float) (_cx+_radius*Math.cos(_a*Math.PI/180)),(float) (_cy+_radius*Math.sin(_a*Math.PI/180)));
 }
// Adds the exact end point, because the 2 degree steps can stop short of it.
_path.LineTo((float) (_cx+_radius*Math.cos((_start+_sweep)*Math.PI/180)),(float) (_cy+_radius*Math.sin((_start+_sweep)*Math.PI/180)));
_pd.Canvas.DrawPath(_path,_it.Color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_start = (float) (_start+_sweep+_pd.GapDegrees);
 };
 }
_pd.Target.Invalidate();
if (_createlegend) { 
// Without a legend request, the 1x1 placeholder bitmap is returned.
_legend = _createlegend(_ba,_pd);};
return _legend;
}
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _createlegend(anywheresoftware.b4a.BA _ba,tienda5.ast.charts._piedata _pd) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
tienda5.ast.charts._pieitem _it = null;
float _textheight = 0f;
float _width = 0f;
_c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Row height is the height of "M" at the legend size plus 8 dip.
_textheight = (float) (_c.MeasureStringHeight("M",anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_pd.LegendTextSize)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
for (int _i = 0; _i <= (int) (_pd.Items.getSize()-1); _i++) {
_it = (tienda5.ast.charts._pieitem)(_pd.Items.Get(_i));
_width = (float) (anywheresoftware.b4a.keywords.Common.Max(_width,_c.MeasureStringWidth(_it.Name,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_pd.LegendTextSize)));
 }
// Width fits the longest name plus a square swatch one row high and 10 dip of spacing. Height is
// one row per item plus 4 dip.
_bmp.InitializeMutable((int) (_width+_textheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(int) (_textheight*_pd.Items.getSize()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
_c.Initialize2(_bmp.getObject());
_c.DrawColor(_pd.LegendBackColor);
for (int _i = 0; _i <= (int) (_pd.Items.getSize()-1); _i++) {
_it = (tienda5.ast.charts._pieitem)(_pd.Items.Get(_i));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// The colour swatch starts 2 dip from the left and leaves 4 dip above and below within its row.
_r.Initialize(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_i*_textheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))+_textheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8))),(int) ((_i+1)*_textheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
_c.DrawRect(_r.getObject(),_it.Color,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// Names are drawn in black to the right of the swatch, with the baseline 6 dip above the row's
// bottom.
_c.DrawText(_ba,_it.Name,(float) (_textheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),(float) ((_i+1)*_textheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,_pd.LegendTextSize,anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 }
return _c.getBitmap();
}
public static String  _process_globals() throws Exception{
return "";
}
}
