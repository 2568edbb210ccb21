package unnamed;

/**
 * The user's parameters sent along with the player's reports (already encoded by the caller).
 */
public class ReportExtraParams {
    private final String phone;
    private final String userCode;

    public ReportExtraParams(String phone, String userCode) {
        this.phone = phone;
        this.userCode = userCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserCode() {
        return userCode;
    }
}
