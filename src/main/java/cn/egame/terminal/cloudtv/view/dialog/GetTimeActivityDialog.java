/*
 * Dialog showing a list through TimeListAdapter with a title and a confirm button. Data and title
 * may be set before or after the dialog is created: the setters store them in fields and push them
 * to the views only once the views exist, and onCreate applies whatever was stored. Confirm calls
 * the update listener if one is set, and otherwise dismisses.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.egame.terminal.cloudtv.R;

import java.util.ArrayList;

import unnamed.TimeListAdapter;

public class GetTimeActivityDialog extends Dialog {
    private ListView listView;
    private Button confirmButton;
    private TextView titleView;
    private TimeListAdapter adapter;
    private UpdateListener listener;
    private Context context;
    private String titleText;

    public GetTimeActivityDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * With a listener set, the dialog stays open; the listener must dismiss it if that is wanted.
     */
    @SuppressWarnings("UnusedParameters")
    private void onConfirm(View view) {
        if (listener != null) {
            listener.onUpdate();
        } else {
            dismiss();
        }
    }

    /**
     * The first call creates the adapter; later calls pass new data to the same adapter rather
     * than replacing it.
     */
    public void setData(ArrayList data) {
        if (adapter == null) {
            adapter = new TimeListAdapter(context, data);
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            adapter.setData(data);
        }
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_time_activity);

        listView = (ListView) findViewById(R.id.listView);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        titleView = (TextView) findViewById(R.id.titleView);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        if (titleText != null) {
            titleView.setText(titleText);
        }

        // Starts focus on the confirm button so its key press confirms without navigating first.
        confirmButton.requestFocus();
        confirmButton.setOnClickListener(view -> onConfirm(view));
    }

    public interface UpdateListener {
        void onUpdate();
    }

}
