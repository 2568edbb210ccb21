// Stand-in for com.open.leanback.widget.ArrayObjectAdapter (unserved leanback fork): an
// ObjectAdapter over a list.
package com.open.leanback.widget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {

    private final List<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }

    public void add(Object item) {
        items.add(item);
        // Leanback reports only the inserted range; this stub signals a full change.
        notifyChanged();
    }

    public void addAll(int index, Collection<?> collection) {
        items.addAll(index, collection);
        notifyChanged();
    }

    public void clear() {
        items.clear();
        notifyChanged();
    }
}
