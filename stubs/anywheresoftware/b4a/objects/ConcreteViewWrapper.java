// Stand-in for the B4A runtime: the View type (any view, e.g. Sender or a panel's child).
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
