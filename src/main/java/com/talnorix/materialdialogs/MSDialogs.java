/*
 * Shows one-off message dialogs through PostOffice, either a default alert whose accept and
 * decline callbacks do nothing or a titled message built with the light material design. Both are
 * shown through the calling activity's fragment manager.
 */
package com.talnorix.materialdialogs;

import anywheresoftware.b4a.BA;

import com.r0adkll.postoffice.PostOffice;
import com.r0adkll.postoffice.handlers.AlertHandler;
import com.r0adkll.postoffice.model.Delivery;
import com.r0adkll.postoffice.model.Design;

@BA.ShortName("MSDialogs")
public class MSDialogs {
	
	public void ShowMessageBox(BA ba, String Title, String Message, String ButtonText)
	{
		// Both callbacks are empty, so closing the alert raises no event.
		AlertHandler handler = new AlertHandler() {
			 
		    @Override
		    public void onAccept() {
		 
		        //ignore
		    }
		 
		    @Override
		    public void onDecline() {
		 
		        //ignore
		    }
		};
		Delivery delivery = PostOffice.newAlertMail(ba.context, Title, Message, handler);
		delivery.show(ba.activity.getFragmentManager());
	}
	
	public void ShowMaterialMessageBox(BA ba, String Title, String Message, String ButtonText)
	{
		Delivery Mail_m = PostOffice.newMail(ba.context)
		.setTitle(Title)
		.setMessage(Message)
		.setDesign(Design.MATERIAL_LIGHT)
		.build();
		Mail_m.show(ba.activity.getFragmentManager());
	}
}
