/*
 * Wraps a holocolorpicker ColorPicker view so a B4A program can create, place and read it, and
 * receive its colour events. _initialize must run first: it builds the view on the activity
 * context, stores it with setObject, and keeps the BA and the lowercased event name. The listeners
 * registered there forward each picked colour to B4A subs named from that prefix, but only when
 * such a sub exists. AddToParent or DesignerCreateView must then attach the view with
 * BALayout.LayoutParams, because the left and top accessors cast to that type. The remaining
 * members pass straight through to the wrapped view.
 */
package de.torviro;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

@BA.Version(1.04f)
@BA.ShortName("ColorPicker")
public class ColorPickerWrapper extends AbsObjectWrapper<ColorPicker>{
	private ColorPicker colorPicker;
	private String eventName;
	private BA ba=null;
	
	public ColorPickerWrapper() {
	}

	  public void Initialize(final BA ba, final String EventName) {
	    _initialize(ba, null, EventName);
	  }

	  public void _initialize(final BA ba, Object Template, final String EventName)
	  {
	    // The stored prefix is joined with fixed suffixes for both the lookup and the raise, so
	    // "Picker" gives the sub name "picker_oncolorchanged".
	    this.eventName = EventName.toLowerCase(BA.cul);
	    this.ba = ba;
	    this.colorPicker = new ColorPicker(ba.context);
	    // setObject must come before the listener registration below, because getObject returns
	    // the view stored here.
	    setObject(colorPicker);
	    getObject().setOnColorChangedListener(new com.larswerkman.holocolorpicker.ColorPicker.OnColorChangedListener() {
			
			public void onColorChanged(int color) {
				// When no matching sub exists, the change is dropped without a log line, unlike
				// the selection handler below.
				if (ba.subExists(eventName + "_oncolorchanged")) {
		              // The int colour is boxed into the single event argument array.
		              ba.raiseEventFromDifferentThread(ba.context, null, 0, eventName + "_oncolorchanged", true,
		            		  new Object[] {color});
		            }
				
			}
		});
	    getObject().setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
			
			public void onColorSelected(int color) {
				if (ba.subExists(eventName + "_oncolorselected")) {
		              ba.raiseEventFromDifferentThread(ba.context, null, 0, eventName + "_oncolorselected", true,
		            		  new Object[] {color});
		            }else{
		            	// Only the selected event logs a missing sub; the changed handler above
		            	// skips quietly.
		            	BA.Log("lib: NOTFOUND '"+eventName +"_oncolorselected");
		            }
				
			}
		});
	   
	    
	  }
	/**
	 * 
	 * @param parent parent layout the view should be added to.
	 * @param left left position in the parent.
	 * @param top top position in the parent.
	 * @param width width.
	 * @param height height.
	 */
	public void AddToParent(ViewGroup parent, int left, int top, int width, int height) {
        // The BALayout.LayoutParams created here is the object that getLeft, setLeft, getTop and
        // setTop later cast and edit.
        parent.addView(getObject(), new BALayout.LayoutParams(left, top, width, height));
    }
	/**
	 * Should only be used by the designer.
	 */
	public void DesignerCreateView(PanelWrapper base, LabelWrapper lw,
            anywheresoftware.b4a.objects.collections.Map props) {
        // Takes the bounds of the designer's placeholder panel and puts the picker into that
        // panel's parent at the same place.
        AddToParent((ViewGroup)(base.getObject().getParent()), base.getLeft(), base.getTop(), base.getWidth(),
            base.getHeight());
        // Removing the placeholder leaves the picker as the only view at those bounds.
        base.RemoveView();
    }
    /**
    * Changes the control's left position.
    */
   public void setLeft(int Left){
       ((BALayout.LayoutParams)getObject().getLayoutParams()).left = Left;
       // Changing a field of the existing params does not relayout by itself, so the parent is
       // asked to lay out again.
       getObject().getParent().requestLayout();
   }
   /**
    * Gets the control's left position.
    */
   public int getLeft(){
       return ((BALayout.LayoutParams)getObject().getLayoutParams()).left;
   }
   /**
   * Changes the control's Top position.
   */
  public void setTop(int Top){
      ((BALayout.LayoutParams)getObject().getLayoutParams()).top = Top;
      // The parent must relayout for the new top value to take effect.
      getObject().getParent().requestLayout();
  }
  /**
   * Gets the control's Top position.
   */
  public int getTop(){
	  return ((BALayout.LayoutParams)getObject().getLayoutParams()).top;
  }
	  
	public void setColor(int color)
	  {
	    this.getObject().setColor(color);
	  }
	  
	  public void setOldCenterColor(int color)
	  {
	    this.getObject().setOldCenterColor(color);
	  }
	  
	  public int getOldCenterColor()
	  {
	    return this.getObject().getOldCenterColor();
	  }
	  
	  public void setNewCenterColor(int color)
	  {
	    this.getObject().setNewCenterColor(color);
	  }
	  
	  public int getColor()
	  {
	    return this.getObject().getColor();
	  }
	  
	  public void setShowOldCenterColor(boolean bool)
	  {
	    this.getObject().setShowOldCenterColor(bool);
	  }
	  
	  public void addOpacityBar(OpacityBar opacityBar)
	  {
	    this.getObject().addOpacityBar(opacityBar);
	  }
	  
	  public void addSaturationBar(SaturationBar saturationBar)
	  {
	    this.getObject().addSaturationBar(saturationBar);
	  }
	  
	  public void addSVBar(SVBar sVBar)
	  {
	    this.getObject().addSVBar(sVBar);
	  }
	  
	  public void addValueBar(ValueBar valueBar)
	  {
	    this.getObject().addValueBar(valueBar);
	  }
	  
	  public void addColorChangedListener()
	  {
		  // Replaces the changed listener set in _initialize; the new one logs both when it raises
		  // the event and when no sub is found.
		  this.getObject().setOnColorChangedListener(new ColorPicker.OnColorChangedListener()
		    {
		      public void onColorChanged(int color)
		      {
		        if (ba.subExists(eventName + "_oncolorchanged"))
		        {
		        	BA.Log("lib:ListTablesAsync():Raising.. "+eventName+"_oncolorchanged()");
					ba.raiseEventFromDifferentThread(ba.context, null, 0, eventName + "_oncolorchanged", true,
					    			new Object[] { color });
		        }else
		    	{
		    		BA.Log("lib: NOTFOUND '"+eventName +"_oncolorchanged");
		    		
		    	}
		      }
		    });
	  }
	  
	  public void addOnColorSelectedListener()
	  {
	    // Replaces the selected listener set in _initialize; it also logs before raising the
	    // event, not only when the sub is missing.
	    this.getObject().setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener()
	    {
	      public void onColorSelected(int color)
	      {
	        if (ba.subExists(eventName + "_oncolorselected"))
	        {
	        	BA.Log("lib:ListTablesAsync():Raising.. "+eventName+"_oncolorselected()");
				ba.raiseEventFromDifferentThread(ba.context, null, 0, eventName + "_oncolorselected", true,
				    			new Object[] { color });
	        }else
	    	{
	    		BA.Log("lib: NOTFOUND '"+eventName +"_oncolorselected");
	    		
	    	}
	      }
	    });
	  }
	
	

}
