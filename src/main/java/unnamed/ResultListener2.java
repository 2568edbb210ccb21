/*
 * Declares callbacks that deliver a JSON string on success or a message on failure.
 */
package unnamed;

public interface ResultListener2 {

    public void onSuccess(String json);

    public void onFailure(String message);

}
