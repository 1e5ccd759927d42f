/*
 * Wraps a dialog builder so script code can set it up with chained setters, pick a design by
 * numeric code, attach an alert, edit-text or list style, and then show it. Initialize must run
 * first: it creates the wrapped builder and stores the BA and lowercased event name that every
 * listener later uses to raise events. Button clicks, accepted text and accepted list items all
 * come back to the script as events named from that prefix. For setListStyle, the design should be
 * set beforehand, because the list layout and divider are chosen from the builder's design at that
 * moment.
 */
package com.talnorix.materialdialogs;

import android.content.DialogInterface;
import android.text.method.MovementMethod;
import android.widget.ArrayAdapter;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import com.r0adkll.postoffice.R;
import com.r0adkll.postoffice.model.Delivery;
import com.r0adkll.postoffice.model.Design;
import com.r0adkll.postoffice.styles.EditTextStyle;
import com.r0adkll.postoffice.styles.ListStyle;

import java.util.ArrayList;

@BA.ShortName("DialogBuilder")
public class BuilderWrapper extends AbsObjectWrapper<Delivery.Builder> {

	/**
	 * Numeric codes that setDesign maps onto the Design values, so scripts can pass plain
	 * integers.
	 */
	public final int DESIGN_HOLO_LIGHT = 1;
	public final int DESIGN_HOLO_DARK = 2;
	public final int DESIGN_MATERIAL_DARK = 3;
	public final int DESIGN_MATERIAL_LIGHT = 4;
	public final int DESIGN_CUSTOM = 5;
	
	public final int STYLE_ALERT = 0;
	public final int STYLE_EDITTEXT = 1;
	public final int STYLE_LIST = 2;
	BA mBA;
	String mEventName;
	
	/**
	 * Sets up the wrapped builder and the event prefix; any other method called before this finds
	 * no wrapped object.
	 */
	public void Initialize(BA ba, String EventName)
	{
		Delivery.Builder mBuilder = new Delivery.Builder(ba.context);
		setObject(mBuilder);
		mEventName = EventName.toLowerCase(BA.cul);
		mBA = ba;
	}

	public BuilderWrapper setTitle(CharSequence Title)
	{
		getObject().setTitle(Title);
		return this;
	}
	
	public BuilderWrapper setThemeColor(int Color)
	{
		getObject().setThemeColor(Color);
		return this;
	}
	
	public BuilderWrapper setMessage(CharSequence Message)
	{
		getObject().setMessage(Message);
		return this;
	}
	
	public BuilderWrapper setAutoLinkMask(int AutoLinkMask)
	{
		getObject().setAutoLinkMask(AutoLinkMask);
		return this;
	}

	public BuilderWrapper setMovementMethod(MovementMethod Method)
	{
		getObject().setMovementMethod(Method);
		return this;
	}
	
	public BuilderWrapper setIcon(int IconID)
	{
		getObject().setIcon(IconID);
		return this;
	}
	
	public BuilderWrapper setButton(int WhichButton, CharSequence Text)
	{
		// Every button shares ClickHandle, so the script tells buttons apart by the value passed
		// in the response event.
		getObject().setButton(WhichButton, Text, ClickHandle);
		return this;
	}
	
	public BuilderWrapper setButtonTextColor(int WhichButton, int Color)
	{
		getObject().setButtonTextColor(WhichButton, Color);
		return this;
	}
	
	public BuilderWrapper setShouldProperlySortButtons(boolean ShouldProperlySort)
	{
		getObject().setShouldProperlySortButtons(ShouldProperlySort);
		return this;
	}
	
	public BuilderWrapper showKeyboardOnDisplay(boolean ShowKeyboard)
	{
		Delivery.Builder builder = getObject();
		builder.showKeyboardOnDisplay(ShowKeyboard);
		return this;
	}
	
	//Dialog methods
	public BuilderWrapper setCancelable(boolean Cancelable)
	{
		getObject().setCancelable(Cancelable);
		return this;
	}
	
	public BuilderWrapper setCanceledOnTouchOutside(boolean Cancel)
	{
		getObject().setCanceledOnTouchOutside(Cancel);
		return this;
	}
	
	//Set Design
	public BuilderWrapper setDesign(int DesignResource)
	{
		if (DesignResource == DESIGN_HOLO_LIGHT)
		{
			getObject().setDesign(Design.HOLO_LIGHT);
		}
		
		if (DesignResource == DESIGN_HOLO_DARK)
		{
			getObject().setDesign(Design.HOLO_DARK);
		}
		
		if (DesignResource == DESIGN_MATERIAL_DARK)
		{
			getObject().setDesign(Design.MATERIAL_DARK);
		}
		
		if (DesignResource == DESIGN_MATERIAL_LIGHT)
		{
			getObject().setDesign(Design.MATERIAL_LIGHT);
		}
		
		if (DesignResource == DESIGN_CUSTOM)
		{
			getObject().setDesign(Design.CUSTOM);
		}
		return this;
	}
	
	public BuilderWrapper setEditTextStyle(BA ba, CharSequence text, CharSequence hint, int textColor, int hintColor, int inputType)
	{
		// Raises "<event>_textaccepted" with the entered text when the edit-text dialog accepts
		// its input.
		EditTextStyle.OnTextAcceptedListener mListener = new EditTextStyle.OnTextAcceptedListener() {
			
			@Override
			public void onAccepted(String Text) {

				mBA.raiseEvent(this, mEventName.toLowerCase(BA.cul) + "_textaccepted", Text);
			}
		};
		
		EditTextStyle editTextStyle = new EditTextStyle.Builder(ba.context)
		.setText(text)
		.setHint(hint)
		.setTextColor(textColor)
		.setHintColor(hintColor)
		.setInputType(inputType)
		.setOnTextAcceptedListener(mListener)
		.build();
		
		this.getObject().setStyle(editTextStyle);
		return this;
	}
	
	public BuilderWrapper setAlertStyle()
	{
		// A null style turns the dialog back into a plain alert.
		getObject().setStyle(null);
		return this;
	}
	
	public void build()
	{
		// The Delivery this returns is dropped; show is what displays the dialog.
		getObject().build();
	}
	
	public void show(BA ba)
	{
		Delivery.Builder builder = getObject();
		// Shown through the activity's fragment manager with no tag.
		builder.show(ba.activity.getFragmentManager(), null);
	}
	
	public BuilderWrapper setListStyle(BA ba, List items)
	{
	    // The design is read now, so a design set after this call does not change the list layout
	    // or divider.
	    Design design = getObject().delivery.getDesign();
	    java.util.List<CharSequence> list = new ArrayList<>();
	    for (int i =0; i < items.getSize(); i++){
	        // Every item must be a CharSequence, or the cast throws.
	        list.add((CharSequence)items.Get(i));
	    }
        // Setup our adapter and styles for both our material and non-material dialogs
        ArrayAdapter<CharSequence> defaultAdapter = new ArrayAdapter<>(ba.context,
                android.R.layout.simple_list_item_1,
                list);
        // If the design reports isMaterial, this adapter is used with a light or dark item layout
        // picked by isLight; if not, the platform's simple_list_item_1 adapter is used.
        ArrayAdapter<CharSequence> materialAdapter = new ArrayAdapter<>(ba.context,
                design.isLight() ? R.layout.simple_listitem_mtrl_light : R.layout.simple_listitem_mtrl_dark,
                list);

        ListStyle.OnItemAcceptedListener mListener = new ListStyle.OnItemAcceptedListener() {
			
			@Override
			public void onItemAccepted(Object Item, int index) {

				// The accepted item is cast to String before it becomes the event argument.
				mBA.raiseEvent(this, mEventName.toLowerCase(BA.cul) + "_itemaccepted", (String)Item);
			}
		};
        
        ListStyle listStyle = new ListStyle.Builder(ba.context)
        .setDividerHeight(design.isMaterial() ? 0 : 2)
        .setOnItemAcceptedListener(mListener)
        .build(design.isMaterial() ? materialAdapter : defaultAdapter);
		this.getObject().setStyle(listStyle);
		return this;
	}
	
	/**
	 * Raises "<event>_dialogresponse" with the button code; the dialog is dismissed when the
	 * handler returns true or nothing, and stays open only on an explicit false.
	 */
	DialogInterface.OnClickListener ClickHandle = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			Boolean ret = (Boolean)mBA.raiseEvent(null, mEventName + "_dialogresponse", which);
			if (ret == null || ret)
			{
				dialog.dismiss();
			}
		}
	};

	
}
