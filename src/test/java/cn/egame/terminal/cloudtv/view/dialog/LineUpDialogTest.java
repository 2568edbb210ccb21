package cn.egame.terminal.cloudtv.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextProvider;

/**
 * The line-up dialog: positions are capped at 99 and padded to two digits; a user who is neither
 * VIP nor on trial is offered VIP instead of the waiting clock, until an update says VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = Application.class)
public class LineUpDialogTest {

    @Test
    public void nonVipSeesOpenVipUntilUpdatedToVipAndPositionsAreCapped() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineUpDialog dialog = new LineUpDialog(activity, 7, 150, false, false);
        dialog.show();

        assertEquals("07", dialog.mTvCurrentLocation.getText().toString());
        assertEquals("/99", dialog.mTvLineAllPeople.getText().toString());
        assertEquals(View.VISIBLE, dialog.mTvOpenVip.getVisibility());
        assertEquals(View.GONE, dialog.mTvLoading.getVisibility());

        dialog.updateLine(120, 130, true);
        assertEquals("99", dialog.mTvCurrentLocation.getText().toString());
        assertEquals(View.GONE, dialog.mTvOpenVip.getVisibility());
        assertEquals(View.VISIBLE, dialog.mTvLoading.getVisibility());
        assertEquals("会员专属通道，请稍候", dialog.mTvTitleTips.getText().toString());
    }
}
