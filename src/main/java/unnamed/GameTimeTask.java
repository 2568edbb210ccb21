package unnamed;

import java.util.Map;

import cn.egame.terminal.cloudtv.bean.GetGameTimeBean;
import cn.egame.terminal.net.exception.TubeException;

/**
 * Claims the free play time of a pop's package for the user. The callback gets onResult(0, ext)
 * with the answer's {@link GetGameTimeBean.ExtBean} (null when the answer has none), onResult(1, null)
 * when the server answers with an error code, and onFailure(2, cause) when no answer arrives.
 */
public class GameTimeTask {
    public static final String GET_GAME_TIME_URL = "http://api.service.example/api/v2/tv/cloud/memberpackage/get_game_time.json";

    public void getGameTime(Map params, final ResultCallback<Object> callback) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = params;
        HttpClient2.post(null, GET_GAME_TIME_URL, map, new DataCallback<GetGameTimeBean.ExtBean>() {
            @Override
            public void onSuccess(GetGameTimeBean.ExtBean data) {
                callback.onResult(0, data);
            }

            @Override
            public void onEmpty() {
                callback.onResult(0, null);
            }

            @Override
            public void onDataError() {
                callback.onResult(1, null);
            }

            @Override
            public void onFailed(TubeException e) {
                callback.onFailure(2, e);
            }
        });
    }
}
