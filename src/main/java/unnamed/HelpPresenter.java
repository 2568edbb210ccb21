/*
 * Loads the help centre data for one HelpView. loadData first shows the view's loading state, then
 * sends a single GET through HttpRequestHelper; on either outcome it hides the loading state
 * before handing over the parsed bean or an error text.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.cloudtv.bean.HelpProblemCenterBean;
import cn.egame.terminal.net.exception.TubeException;

/**
 * Loads the help centre (official notices, feedback entries and the QR code) for the problem
 * feedback screen and hands it to its HelpView.
 */
public class HelpPresenter {

    private final Context context;
    private final HelpView view;

    public HelpPresenter(Context context, HelpView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Each call starts a new request. showLoading comes first so that both outcomes below can pair
     * it with hideLoading.
     */
    public void loadData() {
        view.showLoading();
        HttpRequestHelper.getSimple(context, "http://api.cloudtv.example/api/v2/tv/cloud/channel/help_center.json",
                new HttpCallback3<HelpProblemCenterBean>() {
                    @Override
                    public void onSuccess(HelpProblemCenterBean bean) {
                        view.hideLoading();
                        view.showHelpCenter(bean);
                    }

                    @Override
                    public void onFailed(TubeException e) {
                        view.hideLoading();
                        // String.valueOf turns a missing exception message into the text "null",
                        // so the view never gets a null string.
                        view.showError(String.valueOf(e.getMessage()));
                    }
                });
    }

    public interface HelpView {
        void showHelpCenter(HelpProblemCenterBean helpProblemCenterBean);

        void onRequestResult(int requestCode, Object data);

        void showError(String errMessage);

        void showLoading();

        void hideLoading();
    }
}
