/*
 * Plain holder for an error's numeric code, title and message text.
 */
package unnamed;

public class ErrorInfo {
    public int code;
    public String title;
    public String message;
}
