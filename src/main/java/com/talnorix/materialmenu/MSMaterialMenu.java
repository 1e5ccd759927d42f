/*
 * Exposes an animated menu-icon view to script code, which names icon states and transitions as
 * strings. Private converters turn those strings into the view's IconState and AnimationState
 * enums and back. Unknown names fall back to BURGER or BURGER_ARROW in the converters, while
 * setState ignores them. The remaining setters pass timing, color and interpolation settings
 * straight to the view.
 */
package com.talnorix.materialmenu;

import android.view.animation.Interpolator;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuDrawable.AnimationState;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.balysv.materialmenu.MaterialMenuView;

@BA.Author("ExampleAuthor")
@BA.ShortName("MSMaterialMenu")
@BA.Version(0.51f)
public class MSMaterialMenu extends ViewWrapper<MaterialMenuView> {
	  @Override
	  public void innerInitialize(BA ba, String eventName, boolean finalOne) {
	    if (!finalOne)
	      setObject(new MaterialMenuView(ba.context));
	    super.innerInitialize(ba, eventName, true);
	  }
	  
	  /**
	   * Exact, case-sensitive match; for example "arrow" or null falls through to BURGER.
	   */
	  private IconState ConvertState(String State)
	  {
		    if ("ARROW".equals(State))
		    {
		    	return IconState.ARROW;
		    }
		    if ("CHECK".equals(State))
		    {
		    	return IconState.CHECK;
		    }
		    if ("BURGER".equals(State))
		    {
		    	return IconState.BURGER;
		    }
		    if ("X".equals(State))
		    {
		    	return IconState.X;
		    }
		    return IconState.BURGER;
	  }
	  
	  /**
	   * Inverse of ConvertState, so getState returns the same names scripts pass in.
	   */
	  private String ConvertStateToString(IconState State)
	  {
		  if (State == IconState.ARROW)
		  {
			  return "ARROW";
		  }
		  
		  if (State == IconState.CHECK)
		  {
			  return "CHECK";
		  }
		  
		  if (State == IconState.BURGER)
		  {
			  return "BURGER";
		  }
		  
		  if (State == IconState.X)
		  {
			  return "X";
		  }
		  
		  return "BURGER";
	  }
	  
	  /**
	   * Names a transition between two icon states; unmatched names give BURGER_ARROW.
	   */
	  private AnimationState ConvertToAnimationState(String State)
	  {
		  if ("BURGER_ARROW".equals(State))
			  return AnimationState.BURGER_ARROW;
		  
		  if ("BURGER_X".equals(State))
			  return AnimationState.BURGER_X;
		  
		  if ("ARROW_CHECK".equals(State))
			  return AnimationState.ARROW_CHECK;
		  
		  if ("ARROW_X".equals(State))
			  return AnimationState.ARROW_X;
		  
		  if ("BURGER_CHECK".equals(State))
			  return AnimationState.BURGER_CHECK;
		  
		  if ("X_CHECK".equals(State))
			  return AnimationState.X_CHECK;
		  
		  return AnimationState.BURGER_ARROW;
	  }
	  
	  private String ConvertFromAnimationState(AnimationState State)
	  {
		  if (State == AnimationState.BURGER_ARROW)
			  return "BURGER_ARROW";
		  
		  if (State == AnimationState.BURGER_X)
			  return "BURGER_X";
		  
		  if (State == AnimationState.ARROW_CHECK)
			  return "ARROW_CHECK";
		  
		  if (State == AnimationState.ARROW_X)
			  return "ARROW_X";
		  
		  if (State == AnimationState.BURGER_CHECK)
			  return "BURGER_CHECK";
		  
		  if (State == AnimationState.X_CHECK)
			  return "X_CHECK";
		  
		  return "BURGER_ARROW";
	  }
	  
	  /**
	   * Sets the icon at once; a name that matches none of the four leaves the state unchanged,
	   * unlike animateState, which animates toward BURGER.
	   */
	  public void setState(String State)
	  {
	    if ("ARROW".equals(State))
	    {
	    	getObject().setState(IconState.ARROW);
	    }
	    if ("CHECK".equals(State))
	    {
	    	getObject().setState(IconState.CHECK);
	    }
	    if ("BURGER".equals(State))
	    {
	    	getObject().setState(IconState.BURGER);
	    }
	    if ("X".equals(State))
	    {
	    	getObject().setState(IconState.X);
	    }
	  }
	  
	  public String getState()
	  {
		  return ConvertStateToString(getObject().getState());
	  }
	  
	  public void animateState(String State)
	  {
		  getObject().animateState(ConvertState(State));
	  }
	  
	  public void animatePressedState(String State)
	  {
		  getObject().animatePressedState(ConvertState(State));
	  }
	  
	  @Override
	  public void setColor(int Color)
	  {
		  getObject().setColor(Color);
	  }
	  
	  public void setTransformationDuration(int Duration)
	  {
		  getObject().setTransformationDuration(Duration);
	  }
	  
	  public void setPressedDuration(int Duration)
	  {
		  getObject().setPressedDuration(Duration);
	  }
	  
	  public void setInterpolator(Interpolator interpolator)
	  {
		  getObject().setInterpolator(interpolator);
	  }
	  
	  public MaterialMenuDrawable getDrawable()
	  {
		  return getObject().getDrawable();
	  }
	  
	  /**
	   * The offset applies to the transition named by AnimationName, e.g. "ARROW_X".
	   */
	  public void setTransformationOffset(String AnimationName, float Offset)
	  {
		  getObject().setTransformationOffset(ConvertToAnimationState(AnimationName), Offset);
	  }
	  
	  public void setScaleAndStroke(BA ba, int ScalePX, int StrokePX)
	  {
	  }
	  
	  //Animating
	  public boolean isAnimating()
	  {
		  // Reports the view's isRunning result.
		  return getObject().isRunning();
	  }
	  
}
