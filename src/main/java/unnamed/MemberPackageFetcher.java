/*
 * Requests the member package list with a fixed client_id through MapRequest and turns the JSON
 * reply into a MemberPackageListBean for the caller. Success reports code 0 with the bean. A
 * request error and a null reply both report code 1 with the same message, and a request error is
 * also logged through ToastLogger.
 */
package unnamed;

import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MemberPackageFetcher {
    private static final String TAG = "MemberPackagesImpl";

    public void fetchMemberPackages(final RequestCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("client_id", "8888106");

        // The context comes from AppContextProvider; execute() starts the request, and its outcome
        // arrives in the inner callback below.
        new MapRequest(AppContextProvider.get(), params,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onError(int retryCount, Object errorMsg) {
                        ToastLogger.error("获取数据错误 - - -> faild");
                        // The inner retryCount and errorMsg are dropped, so the caller always sees
                        // code 1 and a fixed message.
                        callback.onError(1, "获取数据错误 - - -> faild");
                    }

                    @Override
                    public void onResult(int page, JSONObject result) {
                        // A null result is reported to the caller as an error with code 1.
                        if (result != null) {
                            MemberPackageListBean memberPackageList = MemberPackageListBean.createBean(result);
                            callback.onResult(0, memberPackageList);
                        } else {
                            callback.onError(1, "获取数据错误 - - -> faild");
                        }
                    }
                })
                .execute();
    }
}
