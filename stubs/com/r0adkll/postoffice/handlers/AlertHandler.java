// Stand-in for PostOffice's AlertHandler: the answer to an alert dialog.
package com.r0adkll.postoffice.handlers;

public interface AlertHandler {
    void onAccept();

    void onDecline();
}
