// Stand-in for the B4A runtime: the IME library (soft keyboard and input filters).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class IME {
    /**
     * No IME events are raised here, unlike B4A's IME.
     */
    public void Initialize(String eventName) {
    }

    public void HideKeyboard(BA ba) {
        ((InputMethodManager) ba.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(ba.activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** The edit text accepts only the given characters, with the given input type. */
    public void SetCustomFilter(EditText editText, final int inputType, final String acceptedChars) {
        editText.setKeyListener(new NumberKeyListener() {
            protected char[] getAcceptedChars() {
                return acceptedChars.toCharArray();
            }

            public int getInputType() {
                return inputType;
            }
        });
    }
}
