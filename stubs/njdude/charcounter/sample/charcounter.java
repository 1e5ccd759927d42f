// Stand-in for NJDude's CharCounter B4A class library: a small label at the bottom corner of an EditText
// showing how many characters it holds ("A", counting up) or how many are left of the maximum length
// ("D", counting down).
package njdude.charcounter.sample;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

public class charcounter {
    private TextView label;
    private int maxLen;
    private boolean ascending;

    /** parent: the panel to put the label on; edit: the EditText wrapper; side: "L" or "R". */
    public String _initialize(BA ba, ViewWrapper<? extends ViewGroup> parent, ViewWrapper<? extends EditText> edit,
            int maxLen, String mode, String side, String extra) {
        this.maxLen = maxLen;
        this.ascending = mode.equalsIgnoreCase("A");
        label = new TextView(ba.context);
        label.setTextSize(10);
        label.setGravity(Gravity.CENTER);
        int w = Math.max(edit.getWidth() / 6, 1), h = Math.max(edit.getHeight() / 3, 1);
        int left = side.equalsIgnoreCase("R") ? edit.getLeft() + edit.getWidth() - w : edit.getLeft();
        parent.getObject().addView(label, new BALayout.LayoutParams(left, edit.getTop() + edit.getHeight() - h, w, h));
        show(edit.getObject().getText().length());
        return "";
    }

    /** From the EditText's TextChanged event. */
    public String _update(String oldText, String newText) {
        show(newText.length());
        return "";
    }

    public String _setvisible(boolean visible) {
        label.setVisibility(visible ? View.VISIBLE : View.GONE);
        return "";
    }

    private void show(int length) {
        label.setText(String.valueOf(ascending ? length : maxLen - length));
    }
}
