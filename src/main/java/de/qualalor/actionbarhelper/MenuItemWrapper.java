package de.qualalor.actionbarhelper;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MenuItem;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("MenuItem")
public class MenuItemWrapper extends AbsObjectWrapper<MenuItem> {

	/**
	 * Instance fields whose values match the platform MenuItem SHOW_AS_ACTION_* constants.
	 * WITH_TEXT is a flag to combine with another value, for example IF_ROOM | WITH_TEXT = 5.
	 */
	public int SHOW_AS_ACTION_IF_ROOM = 1;

	public int SHOW_AS_ACTION_ALWAYS = 2;

	public int SHOW_AS_ACTION_NEVER = 0;

	public int SHOW_AS_ACTION_WITH_TEXT = 4;

	public MenuItemWrapper() {
	}

	/**
	 * Wrapper for a menu item
	 */
	public MenuItemWrapper(MenuItem item) {
		setObject(item);
	}

	/**
	 * Set the menu item icon.
	 * 
	 * @param b
	 *            Icon to set
	 */
	public void setIcon(Drawable b) {
		getObject().setIcon(b);
	}

	/**
	 * @return The menu item icon.
	 */
	public Drawable getIcon() {
		return getObject().getIcon();
	}

	/**
	 * Set whether the menu item is able to be checked. If not checkable first "show checked" - method has no effect.
	 * 
	 * @param bool
	 *            true if the item is checkable, false if it is not.
	 */
	public void setCheckable(boolean bool) {
		getObject().setCheckable(bool);
	}

	/**
	 * @return True if the item is checkable.
	 */
	public boolean getCheckable() {
		return getObject().isCheckable();
	}

	/**
	 * Sets the checked state of the menu item.
	 * 
	 * @param bool
	 *            true if the item is to be checked, false otherwise.
	 */
	public void setChecked(boolean bool) {
		getObject().setChecked(bool);
	}

	/**
	 * @return True if the item is checked.
	 * 
	 * @see #setCheckable
	 */
	public boolean getChecked() {
		return getObject().isChecked();
	}

	/**
	 * Set the enabled state of the menu item.
	 * 
	 * @param bool
	 *            This value of enabled.
	 */
	public void setEnabled(boolean bool) {
		getObject().setEnabled(bool);
	}

	/**
	 * @return The enabled state.
	 */
	public boolean getEnabled() {
		return getObject().isEnabled();
	}

	/**
	 * Change the visibility of the menu item.
	 * 
	 * @param bool
	 *            The new visibility.
	 */
	public void setVisible(boolean bool) {
		getObject().setVisible(bool);
	}

	/**
	 * @return The visibility.
	 */
	public boolean getVisible() {
		return getObject().isVisible();
	}

	/**
	 * Set menu item text.
	 * 
	 * @param text
	 *            New text.
	 */
	public void setTitle(String text) {
		getObject().setTitle(text);
	}

	/**
	 * Get menu item text
	 * 
	 * @return Menu item text
	 */
	public String getTitle() {
		return (String) getObject().getTitle();
	}

	/**
	 * @return The identifier for this menu item.
	 */
	public int getId() {
		return getObject().getItemId();
	}

	/**
	 * Control whether this item should be shown with an action in an action bar. Call this method after your item items
	 * are inflated from a menu resource, or after adding items to the menu.
	 * <p>
	 * Set to one of the following values:
	 * <ul>
	 * <li>SHOW_AS_ACTION_IF_ROOM</li>
	 * <li>SHOW_AS_ACTION_ALWAYS</li>
	 * <li>SHOW_AS_ACTION_NEVER</li>
	 * <li>SHOW_AS_ACTION_WITH_TEXT - If you use this flag (with a non-null title), the action view can expand to show
	 * both the icon (if specified) and title
	 * </ul>
	 * </p>
	 * 
	 * @param b
	 *            New setting.
	 */
	public void setShowAsAction(int b) {
		// Called through reflection, and only on API 11 or later. Failures are printed and the
		// item is left unchanged.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				java.lang.reflect.Method m;
				m = MenuItem.class.getMethod("setShowAsAction", Integer.TYPE);
				m.invoke(getObject(), b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set an action view for this menu item. An action view will be displayed in place of an automatically generated
	 * menu item element in the UI when this item is shown as an action within a parent.
	 * 
	 * @param searchView
	 *            The searchview to put there.
	 */
	public void setSearchView(SearchViewWrapper searchView) {
		// A view can have only one parent. It is detached first so that it can be moved to this
		// item after being used elsewhere.
		ViewGroup vg = (ViewGroup) searchView.mSearchView.getParent();
		if (vg != null) {
			vg.removeView(searchView.mSearchView);
		}
		// Replaces any show-as-action flags set earlier. COLLAPSE_ACTION_VIEW lets the item
		// collapse to an icon that expands into the search view.
		getObject().setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW |
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		getObject().setActionView(searchView.mSearchView);
	}

	/**
	 * Expand or collapse this item's action view, if there is one. If the item has no action view or the action view
	 * expansion behavior is not available this call has no effect.
	 * 
	 * @param b
	 *            True or false
	 */
	public void setItemCollapsed(boolean b) {
		// true means collapse, matching the property name rather than "expanded".
		if (b == true) {
			getObject().collapseActionView();
		} else {
			getObject().expandActionView();
		}
	}

	/**
	 * Returns the action view visibility.
	 * 
	 * @return True or false
	 */
	public boolean getItemCollapsed() {
		// Negated so the getter matches the meaning of setItemCollapsed.
		return !getObject().isActionViewExpanded();
	}
}
