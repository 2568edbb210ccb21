// Stand-in for com.open.leanback.widget.ObjectAdapter (unserved leanback fork): a list of items
// shown through one Presenter; changes are told to the ItemBridgeAdapter that shows it.
package com.open.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectAdapter {

    interface Observer {
        void onChanged();
    }

    private final Presenter presenter;
    private final List<Observer> observers = new ArrayList<>();

    public ObjectAdapter(Presenter presenter) {
        this.presenter = presenter;
    }

    public Presenter getPresenter(Object item) {
        return presenter;
    }

    public abstract int size();

    public abstract Object get(int position);

    void registerObserver(Observer observer) {
        observers.add(observer);
    }

    protected void notifyChanged() {
        for (Observer observer : observers) {
            observer.onChanged();
        }
    }
}
