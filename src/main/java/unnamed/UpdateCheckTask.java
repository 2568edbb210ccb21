package unnamed;

import android.os.AsyncTask;

import cn.egame.terminal.cloudtv.bean.UpdateBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the update server, off the main thread, whether a newer version exists, and hands the
 * answer (an UpdateBean whose updateFlag says whether to update) or null (no answer) to the
 * callback on the main thread.
 */
public class UpdateCheckTask<Params> extends AsyncTask<Params, Void, UpdateBean> {

    private static final String CHECK_URL = "http://update.example/api/v2/tv/cloud/hall/check_version.json";

    private final Callback2 callback;

    public UpdateCheckTask(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected UpdateBean doInBackground(Params... params) {
        Map<String, Object> query = new HashMap<>();
        query.put("version", String.valueOf(AppInfo.getVersionCode()));
        query.put("client_channel", AppInfo.getChannel());
        String body = HttpClient2.get(AppContextProvider.getContext(), CHECK_URL, query);
        if (body == null) {
            return null;
        }
        try {
            JSONObject ext = new JSONObject(body).optJSONObject("ext");
            if (ext == null) {
                return null;
            }
            UpdateBean bean = UpdateBean.createBean(ext);
            bean.setUpdateFlag(bean.needUpdate());
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(UpdateBean bean) {
        callback.accept(bean);
    }
}
