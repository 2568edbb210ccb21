package unnamed;

import org.json.JSONObject;

/**
 * A StreamConverter whose input is always a JSONObject.
 */
public interface JsonResultParser<Result> extends StreamConverter<JSONObject, Result> {
}
