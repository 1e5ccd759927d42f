package de.qualalor.actionbarhelper;

import android.widget.SearchView;

import anywheresoftware.b4a.BA;

@BA.ShortName("SearchView")
public class SearchViewWrapper {

	/**
	 * Protected so MenuItemWrapper, in the same package, can attach this view as an item's action
	 * view.
	 */
	protected SearchView mSearchView;
	private BA mBa;
	private String mEventName;

	/**
	 * Initializes the search view.
	 * 
	 * @param ba
	 *            global instance of BA class
	 * @param eventName
	 *            defines the sub names of the event handler class
	 */
	public void Initialize(final BA ba, String eventName) {

		mBa = ba;
		mEventName = eventName.toLowerCase(BA.cul);
		// Created from ba.context and not from the activity.
		mSearchView = new SearchView(ba.context);
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			public boolean onQueryTextSubmit(String query) {
				// The event is raised only when a handler sub exists. Returning true tells
				// SearchView the query was handled. Returning false lets SearchView run its own
				// default submit action.
				if (ba.subExists(mEventName + "_querysubmitted")) {
					mBa.raiseEventFromUI(this, mEventName + "_querysubmitted", query);
					return true;
				} else
					return false;
			}

			public boolean onQueryTextChange(String newText) {
				// No event is raised for text changes. Returning false leaves SearchView's default
				// handling in place.
				return false;
			}

		});
	}

	/**
	 * In general if there is a single primary search action for a Activity, the if this flag is set, a search button or
	 * menu item will be displayed to invoke the search. If clicked, a SearchView will be revealed either in the
	 * toolbar or an overflow menu. If this flag is off, the search view will be presented directly without first
	 * requiring the user to explicitly click on a button or menu item. By default this property is set to false, meaning
	 * that the search UI will not be iconified and is instead always displayed.
	 * 
	 * @param value
	 *            True if the default starts iconified, false if it starts expanded.
	 */
	public void setIconifiedByDefault(boolean value) {
		mSearchView.setIconifiedByDefault(value);
	}

	/**
	 * Returns the default iconified state.
	 * 
	 * @return value True if the default starts iconified, false if it starts expanded.
	 */
	public boolean getIconifiedByDefault() {
		return mSearchView.isIconfiedByDefault();
	}

	/**
	 * Iconifies or expands the SearchView.
	 * 
	 * @param value
	 *            True to iconify the search view, false to expand the search view.
	 */
	public void setIconfied(boolean value) {
		mSearchView.setIconified(value);
	}

	/**
	 * Returns the current iconified/expanded state.
	 * 
	 * @return value True to iconify the search view, false to expand the search view.
	 */
	public boolean getIconfied() {
		return mSearchView.isIconified();
	}

	/**
	 * Submits the current query in the text field.
	 */
	public void Submit() {
		// Re-sets the current text with submit true, which sends it through the listener's submit
		// callback above.
		mSearchView.setQuery(mSearchView.getQuery(), true);
	}

	/**
	 * Sets the query text in this field without submitting it.
	 * 
	 * @param value text to set.
	 */
	public void setQuery(String value) {
		// Passing false keeps the submit callback from firing.
		mSearchView.setQuery(value, false);
	}

	/**
	 * Returns the query text.
	 * 
	 * @return The query text.
	 */
	public String getQuery() {
		return mSearchView.getQuery().toString();
	}

	/**
	 * Sets the hint shown in an empty query field. If not set, a default (search icon) hint will be used.
	 * 
	 * @param value hint text to set.
	 */
	public void setQueryHint(String value) {
		mSearchView.setQueryHint(value);
	}

	/**
	 * Returns the current hint text shown in the query field (if any) or null (if neither the hint text nor the hint
	 * drawable was ever set).
	 * 
	 * @return The hint text, if any.
	 */
	public String getQueryHint() {
		CharSequence hint = mSearchView.getQueryHint();
		// The hint may be null, which is passed through instead of being converted.
		return hint == null ? null : hint.toString();
	}

	/**
	 * Sets the SearchView to show a "submit" button or not.
	 * 
	 * @param value
	 *            True to show a submit button, false to hide it.
	 */
	public void setSubmitButtonEnabled(boolean value) {
		mSearchView.setSubmitButtonEnabled(value);
	}

	/**
	 * Returns whether the submit button is enabled.
	 * 
	 * @return True if the submit button is enabled, false if it is not.
	 */
	public boolean getSubmitButtonEnabled() {
		return mSearchView.isSubmitButtonEnabled();
	}
}
