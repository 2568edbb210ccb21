package cn.egame.terminal.cloudtv.ds;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A source passed through an Intent keeps its event code and id as well as its labels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DSFromTest {
    @Test
    public void codeIdAndLabelsSurviveTheParcel() {
        DSFrom from = new DSFrom(16, "item").setSource("个人中心");
        Parcel parcel = Parcel.obtain();
        from.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DSFrom back = DSFrom.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(16, back.getType());
        assertEquals("item", back.getFromId());
        assertEquals("个人中心", back.getSource());
    }
}
