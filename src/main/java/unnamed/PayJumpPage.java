package unnamed;

import android.text.TextUtils;

/**
 * The page a successful payment leads to, if the server named one.
 */
public class PayJumpPage {
    private static final PayJumpPage INSTANCE = new PayJumpPage();
    private String pageUrl;

    public static PayJumpPage getInstance() {
        return INSTANCE;
    }

    public boolean hasPageUrl() {
        return !TextUtils.isEmpty(pageUrl);
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
