package de.qualalor.actionbarhelper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

@BA.ShortName("Menu")
public class MenuWrapper extends AbsObjectWrapper<Menu> {

	public MenuWrapper() {
	}

	/**
	 * Wrapper for the contextual menu of an activity.
	 */
	public MenuWrapper(Menu menu) {
		setObject(menu);
	}

	/**
	 * Add a new item to the menu.
	 * 
	 * @param id
	 *            Unique item ID
	 * @param order
	 *            Ordering index for this item
	 * @param title
	 *            Text to display for the item
	 * @param icon
	 *            Icon to display for the item
	 * @return The newly added menu item.
	 */
	public MenuItemWrapper Add(int id, int order, String title, Bitmap icon) {
		Drawable d = null;
		if (icon != null) {
			// A null Bitmap skips this step, and the item is added without an icon.
			BitmapDrawable bmp = new BitmapDrawable();
			bmp.Initialize(icon);
			d = bmp.getObject();
		}
		return Add2(id, order, title, d);
	}

	public MenuItemWrapper Add2(int id, int order, String title, Drawable icon) {
		// Group 0. The order is shifted by 65536, so an order of 3 becomes 65539. Orders above
		// 2147418111 wrap to negative values.
		MenuItem item = getObject().add(0, id, order + 65536, title);
		if (icon != null) {
			item.setIcon(icon);
		}
		return new MenuItemWrapper(item);
	}

	/**
	 * Remove all items from the menu, leaving it empty.
	 */
	public void Clear() {
		getObject().clear();
	}

	/**
	 * Close the menu, if it is currently visible.
	 */
	public void Close() {
		getObject().close();
	}

	/**
	 * Search for the menu item with the given ID.
	 * 
	 * @param id
	 *            The ID of the menu item to find
	 * @return The found menu item or null if not found
	 */
	public MenuItemWrapper FindItem(int id) {
		MenuItem item = getObject().findItem(id);
		// A missing ID gives null rather than an empty wrapper.
		if (item != null)
			return new MenuItemWrapper(item);
		else
			return null;
	}

	/**
	 * Returns the item at the given index
	 * 
	 * @param index
	 *            The index of the menu item
	 * @return The found menu item
	 */
	public MenuItemWrapper GetItem(int index) {
		return new MenuItemWrapper(getObject().getItem(index));
	}

	/**
	 * Remove the menu item with the given ID.
	 * 
	 * @param id The ID of the menu item to remove
	 */
	public void RemoveItem(int id) {
		getObject().removeItem(id);
	}

	/**
	 * @return The number of menu items in this menu.
	 */
	public int Size() {
		return getObject().size();
	}

}
