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
        java.util.Collections.sort(getObject(), new java.util.Comparator<Object>() {
            public int compare(Object a, Object b) {
                int c = String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
                return ascending ? c : -c;
            }
        });
    }

    public int getSize() {
        return getObject().size();
    }
}
