package de.qualalor.actionbarhelper;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.BA;

@BA.ShortName("ActionMode")
public class ActionModeWrapper {

	private BA mBa;

	private ActionMode mActionMode;
	private String mEventName;

	private String mTitle;
	private String mSubTitle;
	private Object mTag;

	private ActionMode.Callback mActionCallback;

	/**
	 * Initializes the action mode wrapper.
	 * 
	 * @param ba
	 *            global instance of BA class
	 * @param eventName
	 *            defines the sub names of the event handler class
	 */
	public void Initialize(final BA ba, String eventName) {
		// Lowercased with BA.cul so that the concatenated event sub names do not depend on how the
		// caller cased eventName.
		mEventName = eventName.toLowerCase(BA.cul);
		mBa = ba;

		// Built once and reused by every Start call.
		mActionCallback = new ActionMode.Callback() {
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mBa.raiseEventFromUI(this, mEventName + "_created", new MenuWrapper(menu));
				// Returning true lets the action mode be created. Returning false would abort it.
				return true;
			}

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				mBa.raiseEventFromUI(this, mEventName + "_prepared", new MenuWrapper(menu));
				return true;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				mBa.raiseEventFromUI(this, mEventName + "_itemclicked", new MenuItemWrapper(item));
				return true;
			}

			public void onDestroyActionMode(ActionMode mode) {
				mBa.raiseEventFromUI(this, mEventName + "_closed");
				// Cleared on every end of the mode, whether through Finish or by the user, so
				// IsActive turns false.
				mActionMode = null;
			}
		};
	}

	/**
	 * Starts the contextual selection and action mode.
	 */
	public void Start() {
		mActionMode = mBa.activity.startActionMode(mActionCallback);
		if (mTitle != null)
			mActionMode.setTitle(mTitle);
		if (mSubTitle != null)
			mActionMode.setSubtitle(mSubTitle);
		if (mTag != null)
			mActionMode.setTag(mTag);
		// Read back after applying, so getTitle and getSubTitle report what the running mode
		// actually shows, even for values never set here.
		mTitle = (String) mActionMode.getTitle();
		mSubTitle = (String) mActionMode.getSubtitle();
		mTag = mActionMode.getTag();
	}

	/**
	 * Indicates the contextual selection and action mode is active.
	 *
	 * @return whereas the contextual selection and action mode is active.
	 */
	public boolean IsActive() {
		return mActionMode != null;
	}

	/**
	 * Ends the contextual selection and action mode.
	 */
	public void Finish() {
		if (mActionMode != null)
			mActionMode.finish();
	}

	/**
	 * Change the title associated with this action mode.
	 */
	public void setTitle(String title) {
		// Stored even without an active mode, so Start applies it later.
		mTitle = title;
		if (mActionMode != null)
			mActionMode.setTitle(title);

	}

	/**
	 * Gets the title of the contextual action bar.
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Change the subtitle associated with this action mode.
	 */
	public void setSubTitle(String subtitle) {
		mSubTitle = subtitle;
		if (mActionMode != null)
			mActionMode.setSubtitle(subtitle);
	}

	/**
	 * Gets the subtitle of the contextual action bar.
	 */
	public String getSubTitle() {
		return mSubTitle;
	}

	/**
	 * Invalidates the contextual selection and action mode and calls onPrepareActionMode(ActionMode, Menu).
	 */
	public void Invalidate() {
		if (mActionMode != null)
			mActionMode.invalidate();
	}

}
