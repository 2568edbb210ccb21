package unnamed;

/**
 * Answer of a request whose body comes as text: doInBackground turns the text into T on the
 * worker thread, then onSuccess gets it on the main thread, or onFailed gets the failure.
 */
public interface ResponseCallback2<T> extends JsonMapper<String, T> {
}
