// Stand-in for the B4A runtime: a check box or switch, raising <event>_CheckedChange(checked).
// switchview creates it by reflection (no-arg constructor, setObject, innerInitialize).
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper extends ViewWrapper<CompoundButton> {
    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, true);
        getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                ba.raiseEvent(b, eventName + "_checkedchange", checked);
            }
        });
    }
}
