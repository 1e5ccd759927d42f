package de.torviro;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import com.larswerkman.holocolorpicker.SVBar;

@BA.ShortName("SVBar")
public class SVBarWrapper extends ViewWrapper<SVBar>
{
	private SVBar sVBar;
	private String eventName;
	private BA ba;
	/**
     * Initializes the object.
     * @param ba - the current Activity
     * @param eventName - the name of the event
     */
	@Override
	public void Initialize(BA ba, String eventName) {
		_initialize(ba, null, eventName);
	}
	
    public void _initialize(final BA ba, Object template,final String EventName)
    {
    		eventName = EventName.toLowerCase(BA.cul);
		this.ba = ba;
		this.sVBar = new SVBar(ba.context);
		// After this, getObject() returns the new bar, which can be passed to the picker's
		// addSVBar.
		setObject(sVBar);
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
        parent.addView(getObject(), new BALayout.LayoutParams(left, top, width, height));
    }
	/**
	 * Should only be used by the designer.
	 */
	public void DesignerCreateView(PanelWrapper base, LabelWrapper lw,
            anywheresoftware.b4a.objects.collections.Map props) {
        // Bounds come from the designer panel before its removal, so the bar sits exactly where
        // the panel was.
        AddToParent((ViewGroup)(base.getObject().getParent()), base.getLeft(), base.getTop(), base.getWidth(),
            base.getHeight());
        base.RemoveView();
    }
    /**
    * Changes the control's left position.
    */
   public void setLeft(int Left){
       ((BALayout.LayoutParams)getObject().getLayoutParams()).left = Left;
       // Requires BALayout.LayoutParams, which AddToParent sets, for the cast above. The relayout
       // applies the new left.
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
      // As in setLeft, the new top applies only once the parent relayouts.
      getObject().getParent().requestLayout();
  }
  /**
   * Gets the control's Top position.
   */
  public int getTop(){
	  return ((BALayout.LayoutParams)getObject().getLayoutParams()).top;
  }  

}
