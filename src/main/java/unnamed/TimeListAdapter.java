/*
 * Backs a list with any ArrayList, showing String.valueOf of each element as a 20sp TextView row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the "get time" dialog: one line of text per entry.
 */
public class TimeListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList data;

    public TimeListAdapter(Context context, ArrayList data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Keeps the caller's list by reference and makes the list view ask for the count and rows
     * again.
     */
    public void setData(ArrayList data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows nothing instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is built.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setTextSize(20);
        row.setText(String.valueOf(getItem(position)));
        return row;
    }
}
