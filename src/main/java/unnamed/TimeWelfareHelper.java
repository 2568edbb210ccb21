/*
 * Requests a game's welfare content list from a server and shows it in a SpecialDurationDialog.
 * fetchWelfare checks the login state and gameId, then builds parameters from the access token,
 * type 2, pkg_id and a SignUtil2 signature. It encodes them with ParamEncoder and sends a GET
 * through HttpRequestHelper. The response callback shares the static dialog field through
 * getDialog and setDialog. Rejected responses are logged, reported through EventTracker under
 * activity_status, and toasted only when showError is true; transport failures are only logged.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.view.dialog.SpecialDurationDialog;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeWelfareHelper {
    private static String TAG = "GetTimeActivity";
    /**
     * Single shared dialog reference. onSuccess ignores responses while it is showing, and the
     * dismiss listener clears it.
     */
    private static SpecialDurationDialog dialog;

    public static SpecialDurationDialog getDialog() {
        return dialog;
    }

    /**
     * Returns the stored value so callers can use it in the same expression.
     */
    public static SpecialDurationDialog setDialog(SpecialDurationDialog dialog) {
        TimeWelfareHelper.dialog = dialog;
        return TimeWelfareHelper.dialog;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * @param showError 获取失败时是否提示
     */
    public static void fetchWelfare(Context context, String gameId, boolean showError, DSFrom from) {
        // Reported before any check, so every call is counted even when it returns early.
        EventTracker.with(context, "get_activity").from(from).report("1", gameId);
        Map<String, Object> params = new HashMap<>();

        // Without a stored login state, no request is sent.
        if (TextUtils.isEmpty(Prefs.getLoginState(context))) {
            Logger3.logWithTag(TAG, " 登录状态失效");
            return;
        }

        String accessToken = TokenStore.getAccessToken(context);
        params.put("access_token", accessToken);

        params.put("type", 2);
        if (!TextUtils.isEmpty(gameId)) {
            params.put("pkg_id", gameId);
        }else{
            // An empty gameId is reported under activity_status and no request is sent.
            EventTracker.with(context, "activity_status").from(new DSFrom(37, gameId)).report("1", "无活动ID，无法领取时长");
            Logger3.logWithTag(TAG, "缺少参数，无法领取时长");
            return;
        }
        // The signature input is the constant, then the access token, then gameId, in that order.
        String sig = "YOUR_SIGN_SALT" + accessToken + gameId;
        String md5Sig = SignUtil2.sign(sig);

        params.put("sign", md5Sig);
        String url = ParamEncoder.encode(params);

        HttpRequestHelper.getWithParams(context, url, null, new JsonResultParser() {

            @Override
            public Object doInBackground(Object data) throws Exception {
                // Returns the data unchanged, so onSuccess receives it as is.
                return data;
            }

            @Override
            public void onFailed(TubeException e) {
                Logger3.log(getTag() + " e = " + e.getMessage());

            }

            @Override
            public void onSuccess(Object data) {
                // A response that arrives while a dialog is already showing is dropped, so
                // repeated calls do not stack dialogs.
                if (getDialog() != null && getDialog().isShowing()) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) data;
                if (jsonObject == null) {
                    Logger3.log(getTag() + " 获取时长数据失败");
                    EventTracker.with(context, "activity_status").from(new DSFrom(37, gameId)).report("1", "获取时长数据失败");

                    if (showError)
                        ToastUtil.show("获取时长数据失败", true);
                    return;
                }
                int code = jsonObject.optInt("code");
                // The dialog opens only on the path where the code is 0, ext is present and its
                // result is 2.
                if (code == 0) {
                    JSONObject ext = jsonObject.optJSONObject("ext");
                    if (ext != null) {
                        int ret = ext.optInt("result");
                        if (ret != 2) {
                            if (showError)
                                ToastUtil.show("数据返回失败result = " + ret, true);
                            EventTracker.with(context, "activity_status").from(new DSFrom(37, gameId)).report("1", String.valueOf(ret));

                            return;
                        }
                        JSONArray contents = ext.optJSONArray("welfare_contents");
                        ArrayList<String> stringList = new ArrayList<>();
                        // If welfare_contents is absent, contents is null and the exception is
                        // caught, so the dialog opens with an empty list.
                        try {
                            for (int i = 0; i < contents.length(); i++) {
                                stringList.add(contents.optString(i));
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        setDialog(new SpecialDurationDialog(context));
                        getDialog().show();
                        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                // Clears the shared reference only if it still points to this
                                // dialog, so dismissing an older dialog cannot drop a newer one.
                                if (getDialog() == d) {
                                    setDialog(null);
                                }
                            }
                        });
                        getDialog().setContentList(stringList);
                        getDialog().setListener(new SpecialDurationDialog.UpdateListener() {
                            @Override
                            public void onUpdate() {
                                // When the dialog signals an update, this dismisses it and reports
                                // 1 under activity_status.
                                if (getDialog() != null && getDialog().isShowing()) {
                                    getDialog().dismiss();
                                    EventTracker.with(context, "activity_status").from(new DSFrom(37, gameId)).report("1", "1");
                                }
                            }
                        });


                    } else {
                        Logger3.logWithTag(getTag(), " code = 0 返回数据为null");

                        if (showError)
                            ToastUtil.show("code = 0 返回数据为null", true);
                        // Reports the code, which is always 0 on this path.
                        EventTracker.with(context, "activity_status").from(new DSFrom(37, gameId)).report("1", String.valueOf(code));


                    }

                } else {
                    Logger3.log(getTag() + " resultCode = " + code);

                    // For a non-zero code, the toast shows the server's text field.
                    String text = jsonObject.optString("text");
                    EventTracker.with(context, "activity_status").from(new DSFrom(37, gameId)).report("1", String.valueOf(code));
                    if (showError)
                        ToastUtil.show(text, true);

                }
            }
        });

    }

}
