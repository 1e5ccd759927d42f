package de.qualalor.actionbarhelper;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;

/**
 * Wrapper for {@link ActionBar}.
 * <p>
 * A primary toolbar within the activity that may display the activity title, application-level navigation affordances,
 * and other interactive items.
 * <p>
 * Android 3.0 (API level 11) introduced the ActionBar class as the default replacement for the traditional title bar at
 * the top of the activity window. To add an action bar to your activity, set the android:theme attribute of the
 * <activity> or <application> element to "@android:style/Theme.Holo" or one of its descendent themes. (You can also
 * apply the Theme.Holo theme to your minSdkVersion if you're using the Support Library and wish to add an action bar
 * only on Android 3.0 and later.) For example:
 * 
 * <pre>
 * {@code
 * <manifest ... >
 *   <application android:theme="@android:style/Theme.Holo" ... >
 *      ...
 *   </application>
 * </manifest>
 * }
 * </pre>
 * 
 * Then, enable the action bar for your app by calling Activity#getActionBar. For example, here's how to enable the
 * action bar from the onCreate(android.os.Bundle) method with the single activity for your app:
 * 
 * <pre>
 * public void onCreate(Bundle savedInstanceState) {
 * 	getActionBar().show();
 * }
 * </pre>
 * 
 * For information about how and when you should use an action bar, read the Action Bar developer guide.
 * <p>
 * Using this ActionBarHelper version you gain additional control over the icon of the Up action.
 */

@BA.ShortName("StdActionBarHelper")
@BA.Author("Alex Example")
@BA.Version(1.1f)
public class ActionBarHelper {

	/**
	 * Null until Initialize runs. Every method below except SetHomeAsUpIndicator dereferences it
	 * without a check.
	 */
	public ActionBar mActionBar;

	/**
	 * Initializes the action bar helper
	 * 
	 * @param ba
	 *            global instance of BA class
	 */
	public void Initialize(BA ba) {
		// getActionBar returns null when the activity's theme has no action bar. The later calls
		// then throw NullPointerException.
		mActionBar = ba.activity.getActionBar();
	}

	/**
	 * Show the ActionBar if it is not currently showing.
	 */
	public void Show() {
		mActionBar.show();
	}

	/**
	 * Hide the ActionBar if it is currently showing.
	 * <p>
	 * If the window hosting the ActionBar has requested the feature FEATURE_ACTION_BAR_OVERLAY then the action bar will
	 * be hidden but the window content will not resize to fit the remaining space.
	 */
	public void Hide() {
		mActionBar.hide();
	}

	/**
	 * @return True if the ActionBar is showing, false otherwise.
	 */
	public boolean IsShowing() {
		return mActionBar.isShowing();
	}

	/**
	 * Set whether home should be displayed as an "up" affordance.
	 * 
	 * @param enabled
	 *            Whether or not to show 'Up' navigation affordance in the action bar.
	 */
	public void setShowHomeAsUp(boolean enabled) {
		mActionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	/**
	 * Set whether to include the application home affordance in the action bar. Home is presented as either an activity
	 * icon or logo.
	 * 
	 * @param visible
	 *            true to show the home affordance, false otherwise
	 */
	public void setHomeVisible(boolean visible) {
		mActionBar.setDisplayShowHomeEnabled(visible);
	}

	/**
	 * Set whether an activity title/subtitle should be displayed.
	 * 
	 * @param visible
	 *            true to display a title/subtitle if present.
	 */
	public void setTitleVisible(boolean visible) {
		mActionBar.setDisplayShowTitleEnabled(visible);
	}

	/**
	 * Enable or disable the "home" button in the corner of the action bar. (Note that this is the application home
	 * affordance on the native ActionBar widget.)
	 * 
	 * @param enabled
	 *            true to enable the home button, false to disable the home button.
	 */
	public void setHomeButtonEnabled(boolean enabled) {
		mActionBar.setHomeButtonEnabled(enabled);
	}

	/**
	 * Set the icon to display in the 'home' section of the action bar. The action bar will use an icon specified by its
	 * logo in preference to an icon specified by this method.
	 * 
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		mActionBar.setIcon(icon);
	}

	/**
	 * Set an alternate drawable to display on the 'home as up' slot in place of the default chevron and/or icon.
	 * <p>
	 * The drawable used here should affordance well to other drawables in the action bar. The default drawable for the
	 * Up icon is the same icon used for an ActionBar.Tab icon. The intent of this drawable, when set, is to reuse the shape of the
	 * back arrow or other navigation glyph used by the application for launching activities and subsections of the ap
	 * for their semantic meaning rather than implying navigation backward in a strict stack of screens.
	 * 
	 * @param ba
	 *            BA instance of the activity
	 * @param icon
	 *            Drawable to use on the 'up' indicator, or null to use the default
	 */
	public void SetHomeAsUpIndicator(BA ba, Drawable icon) {

		// The lookup is repeated on every call. Its result is not kept between calls.
		SetIndicatorInfo info = new SetIndicatorInfo(ba.activity);

		// The platform method is preferred. The view search only runs when the method lookup
		// failed, so at most one of the two routes is ever available.
		if (info.setHomeAsUpIndicator != null) {
			try {
				// Fetched from the activity again instead of using mActionBar, so this method
				// works without Initialize having been called.
				ActionBar actionBar = ba.activity.getActionBar();
				info.setHomeAsUpIndicator.invoke(actionBar, icon);
			} catch (Exception e) {
				// Invocation errors are logged and swallowed, so the indicator stays as it was.
				Common.Log("Couldn't set home-as-up indicator");
			}
		} else if (info.upIndicatorView != null) {
			info.upIndicatorView.setImageDrawable(icon);
		} else {
			Common.Log("Couldn't set home-as-up indicator");
		}
	}

	/**
	 * Holds the route found for setting the indicator. At most one field is non-null, and both
	 * stay null when neither route is found.
	 */
	private static class SetIndicatorInfo {
		public Method setHomeAsUpIndicator;
		public ImageView upIndicatorView;

		SetIndicatorInfo(Activity activity) {
			try {
				// getDeclaredMethod only sees methods declared by ActionBar itself, not inherited
				// ones.
				setHomeAsUpIndicator = ActionBar.class.getDeclaredMethod("setHomeAsUpIndicator", new Class[] { Drawable.class });
				// Returning here skips the view search, which keeps upIndicatorView null whenever
				// the method exists.
				return;

			} catch (NoSuchMethodException e) {
			}

			// Fallback: look for the up indicator image next to the home view
			View home = activity.findViewById(android.R.id.home);
			if (home == null) {
				return;
			}

			ViewGroup parent = (ViewGroup) home.getParent();
			final int childCount = parent.getChildCount();
			// Only a parent holding exactly two children, the home view and one sibling, is
			// understood. Any other layout leaves both fields null.
			if (childCount != 2) {
				return;
			}

			View first = parent.getChildAt(0);
			View second = parent.getChildAt(1);
			// Takes whichever sibling is not the home view, so either child order works.
			View up = first.getId() == android.R.id.home ? second : first;

			// A sibling that is not an ImageView leaves the field null, and the caller logs the
			// failure.
			if (up instanceof ImageView) {
				upIndicatorView = (ImageView) up;
			}
		}
	}

}
