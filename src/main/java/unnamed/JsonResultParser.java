package unnamed;

import org.json.JSONObject;

/**
 * A JsonMapper whose input is always a JSONObject.
 */
public interface JsonResultParser<Result> extends JsonMapper<JSONObject, Result> {
}
