package de.qualalor.actionbarhelper;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@BA.ShortName("PopupMenu")
public class PopupMenuWrapper {

	private BA mBa;
	private String mEventName;
	private PopupMenu mPopupMenu;
	/**
	 * Tracks whether ShowIcons was called, so the reflection runs at most once per popup, on the
	 * first item added with an icon.
	 */
	private boolean mShowIcons = false;

	/**
	 * Initializes the popup menu.
	 * 
	 * @param ba
	 *            global instance of BA class
	 * @param eventName
	 *            defines the sub names of the event handler class
	 * @param anchor
	 *            The view that the menu is pinned to
	 */
	public void Initialize(final BA ba, String eventName, View anchor) {
		mBa = ba;
		mEventName = eventName.toLowerCase(BA.cul);

		// The anchor view determines where the popup is shown.
		mPopupMenu = new PopupMenu(ba.activity, anchor);
		mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				mBa.raiseEventFromUI(this, mEventName + "_itemclicked", new MenuItemWrapper(item));
				// Returning true marks every click as handled.
				return true;
			}

		});

		mPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			public void onDismiss(PopupMenu menu) {
				// Fires on every dismissal: after an item click, after Close, or when the user
				// taps outside.
				mBa.raiseEventFromUI(this, mEventName + "_closed");
			}
		});
	}

	/**
	 * Add a new item to the popup menu.
	 * 
	 * @param id
	 *            Unique item ID
	 * @param title
	 *            Text to display for the item
	 * @param icon
	 *            Icon to display for the item, or null
	 * @return The newly added menu item
	 */
	public MenuItemWrapper AddMenuItem(int id, CharSequence title, Drawable icon) {
		// No group and equal order for all items, so items keep their insertion order.
		MenuItem item = mPopupMenu.getMenu().add(Menu.NONE, id, Menu.NONE, title);

		if (icon != null) {
			item.setIcon(icon);
			Common.Log("Set Icon");
			// The flag is set even when ShowIcons failed inside, so a failed attempt is never
			// retried.
			if (mShowIcons == false) {
				ShowIcons(true);
				mShowIcons = true;
			}
		}
		return new MenuItemWrapper(item);
	}

	/**
	 * Remove the menu item with the given ID.
	 * 
	 * @param id
	 *            The ID of the menu item to remove
	 */
	public void RemoveMenuItem(int id) {
		mPopupMenu.getMenu().removeItem(id);
	}

	/**
	 * Returns the item at the given index
	 * 
	 * @param index
	 *            The index of the menu item
	 * @return The found menu item
	 */
	public MenuItem GetItem(int index) {
		// Returns the raw MenuItem, unlike the other accessors, which wrap it.
		return mPopupMenu.getMenu().getItem(index);
	}

	/**
	 * Shows the popup menu.
	 */
	public void Show() {
		mPopupMenu.show();
	}

	/**
	 * Dismisses the popup window.
	 */
	public void Close() {
		mPopupMenu.dismiss();
	}

	public MenuWrapper GetMenu() {
		return new MenuWrapper(mPopupMenu.getMenu());
	}

	// Forces the internal popup helper to show item icons via reflection
	private void ShowIcons(boolean b) {
		Method m;
		try {
			Common.Log("Set Icons visible");
			// Searched by name among PopupMenu's own fields. If no field matches, the loop ends
			// and nothing changes, with no log.
			Field[] fields = mPopupMenu.getClass().getDeclaredFields();
			for (Field field : fields) {
				if ("mPopup".equals(field.getName())) {
					field.setAccessible(true);
					Object menuPopupHelper = field.get(mPopupMenu);
					Class<?> classPopupHelper = Class.forName(menuPopupHelper
							.getClass().getName());
					// getMethod only finds public methods. A missing method lands in the catch
					// below.
					m = classPopupHelper.getMethod("setForceShowIcon",
							new Class[] { boolean.class });
					m.invoke(menuPopupHelper, new Object[] { true });
					Common.Log("Done");
					break;
				}
			}
		} catch (Exception e) {
			// Any reflection failure is printed. Icons set on items may then not be shown.
			e.printStackTrace();
		}
	}

}
