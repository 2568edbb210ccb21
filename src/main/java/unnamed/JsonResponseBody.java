/*
 * Wraps a JSONObject or JSONArray as a post body. Either constructor stores it and calls initBody,
 * which sets its text as a UTF-8 body with a JSON content type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseBody extends PostBody {
    private Object jsonBody = null;

    public JsonResponseBody(JSONObject jsonBody) {
        this.jsonBody = jsonBody;
        initBody();
    }

    private void initBody(){
        setBody(jsonBody.toString(), "utf-8");
        setContentType("application/json");
    }

    @Override
    public InputStream openStream() throws IOException {
        return super.openStream();
    }

    public JsonResponseBody(JSONArray jsonBody) {
        this.jsonBody = jsonBody;
        initBody();
    }
}
