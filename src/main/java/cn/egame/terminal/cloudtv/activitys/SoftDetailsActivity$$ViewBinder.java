/*
 * Copies nine TextView references from an inflated layout into the fields of a
 * SoftDetailsActivity, and clears them again. bind looks up each view by its resource id and casts
 * it to the field's type. If a view is absent, binding fails with the quoted field name. unbind
 * sets the same nine fields back to null so the activity stops holding the views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SoftDetailsActivity$$ViewBinder<T extends cn.egame.terminal.cloudtv.activitys.SoftDetailsActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Runs once the layout is set. Every lookup is required, so a layout missing any of these ids
	 * makes binding throw rather than leave a field null.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
		target.tvAppVersion = finder.castView((View)finder.findRequiredView(source, 2131297007, "field 'tvAppVersion'"), 2131297007, "field 'tvAppVersion'");
		target.tvIp = finder.castView((View)finder.findRequiredView(source, 2131297049, "field 'tvIp'"), 2131297049, "field 'tvIp'");
		target.tvMacAddress = finder.castView((View)finder.findRequiredView(source, 2131297059, "field 'tvMacAddress'"), 2131297059, "field 'tvMacAddress'");
		target.tvDeviceMode = finder.castView((View)finder.findRequiredView(source, 2131297026, "field 'tvDeviceMode'"), 2131297026, "field 'tvDeviceMode'");
		target.tvDeviceSys = finder.castView((View)finder.findRequiredView(source, 2131297028, "field 'tvDeviceSys'"), 2131297028, "field 'tvDeviceSys'");
		target.tvDevicePx = finder.castView((View)finder.findRequiredView(source, 2131297027, "field 'tvDevicePx'"), 2131297027, "field 'tvDevicePx'");
		target.tvServiceIp = finder.castView((View)finder.findRequiredView(source, 2131297104, "field 'tvServiceIp'"), 2131297104, "field 'tvServiceIp'");
		target.tvUid = finder.castView((View)finder.findRequiredView(source, 2131297123, "field 'tvUid'"), 2131297123, "field 'tvUid'");
		target.tvDefineUa = finder.castView((View)finder.findRequiredView(source, 2131297017, "field 'tvDefineUa'"), 2131297017, "field 'tvDefineUa'");
	}

	/**
	 * Must clear exactly the fields that bind set. A field added to bind but not here would keep
	 * its view after unbinding.
	 */
	@Override
	public void unbind(final T target) {
		target.tvAppVersion = null;
		target.tvIp = null;
		target.tvMacAddress = null;
		target.tvDeviceMode = null;
		target.tvDeviceSys = null;
		target.tvDevicePx = null;
		target.tvServiceIp = null;
		target.tvUid = null;
		target.tvDefineUa = null;
	}
}
