// Stand-in for the B4A runtime: the List collection (a java.util.List).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public void SortCaseInsensitive(boolean ascending) {
        getObject().sort((a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)) * (ascending ? 1 : -1));
    }

    public int getSize() {
        return getObject().size();
    }
}
