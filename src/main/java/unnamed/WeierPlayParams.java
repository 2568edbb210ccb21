package unnamed;

/**
 * User parameters handed to the player for its reports: phone, user code and the delay test url.
 */
public class WeierPlayParams {
    public String phone;
    public String userCode;
    public String delayUrl;

    public WeierPlayParams(String phone, String userCode) {
        this.phone = phone;
        this.userCode = userCode;
    }

    public void setDelayUrl(String delayUrl) {
        this.delayUrl = delayUrl;
    }
}
