/*
 * Posts a screenshot file as a multipart form to a fixed upload address, and removes a screenshot
 * through ScreenshotService. The upload runs asynchronously, and both of its outcomes are posted
 * to the main looper, so the callback may touch views. A response counts as a result even when the
 * server rejects it: the code is then -1 and the raw body still reaches onSuccess.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends a screenshot taken during a game to the user's screenshot list, and deletes one from it.
 * The answer's "code" (0 = done) and body reach onSuccess on the main thread; a failed request
 * reaches onFailure.
 */
public class ScreenshotUploader {

    public static final String UPLOAD_URL = "http://upload.example/api/v2/tv/cloud/screenshot/upload";

    /**
     * One client serves all instances, so their uploads share its connection pool; each uploader
     * has its own main-thread handler.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void upload(Context context, String gameId, String userId, String path, final ResultCallback callback) {
        File file = new File(path);
        // Ids are sent as text, and String.valueOf turns a null id into "null".
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("game_id", String.valueOf(gameId))
                .addFormDataPart("user_id", String.valueOf(userId))
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        CLIENT.newCall(new Request.Builder().url(UPLOAD_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                int code;
                try {
                    // A body that is not a JSON object, including an empty one, gives -1, as does
                    // an object without "code".
                    code = new JSONObject(text).optInt("code", -1);
                } catch (Exception e) {
                    code = -1;
                }
                // An HTTP error status overrides the parsed code, e.g. a 500 whose body says code
                // 0 still reports -1.
                final int result = response.isSuccessful() ? code : -1;
                main.post(() -> callback.onSuccess(result, text));
            }
        });
    }

    /** Deletes the screenshot with this id from the user's list. */
    public void delete(int id, final ResultCallback callback) {
        // Both outcomes are forwarded unchanged, and unlike upload, nothing here moves them to the
        // main thread.
        new ScreenshotService().deleteScreenshot(id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                callback.onSuccess(code, data);
            }

            @Override
            public void onFailure(int code, Object msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
