/*
 * Callback that receives either a string result or an error message.
 */
package unnamed;

public interface StringCallback {

    void onResult(String lyrics);

    void onFailure(String error);

}
