// Stand-in for PostOffice (com.r0adkll.postoffice, not served by any registry): the entry point that starts dialogs ("mail").
package com.r0adkll.postoffice;

import android.content.Context;
import android.content.DialogInterface;

import com.r0adkll.postoffice.handlers.AlertHandler;
import com.r0adkll.postoffice.model.Delivery;

public class PostOffice {
    public static Delivery.Builder newMail(Context context) {
        return new Delivery.Builder(context);
    }

    /** A dialog with title, message and OK / Cancel buttons that close it and call the handler. */
    public static Delivery newAlertMail(Context context, CharSequence title, CharSequence message, final AlertHandler handler) {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE)
                    handler.onAccept();
                else
                    handler.onDecline();
            }
        };
        return newMail(context).setTitle(title).setMessage(message)
                .setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), l)
                .setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), l).build();
    }
}
