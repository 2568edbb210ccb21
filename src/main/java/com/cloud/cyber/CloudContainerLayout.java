/*
 * A FrameLayout whose constructors only pass their arguments to FrameLayout, and whose prepare
 * call clears every child view and stores the given event and data objects.
 */
package com.cloud.cyber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CloudContainerLayout extends FrameLayout {
	public  CloudContainerLayout(Context context) {
		super(context);
	}

	public CloudContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CloudContainerLayout(Context context, AttributeSet attrs,
							  int defStyle) {
		super(context, attrs, defStyle);
	}

	private CloudPlayerEvent mCloudEvent;
	private CloudPlayerData mCloudData;

	/**
	 * Child views are removed before the new references are stored, so each call starts from an
	 * empty container.
	 */
	public void prepare(CloudPlayerEvent event,CloudPlayerData data){
		this.removeAllViews();
		mCloudEvent = event;
		mCloudData = data;
	}

}
