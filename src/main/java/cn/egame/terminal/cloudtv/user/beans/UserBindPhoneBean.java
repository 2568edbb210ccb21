package cn.egame.terminal.cloudtv.user.beans;

/**
 * What the account check tells about an account: the bound phone and e-mail ("" when none).
 */
public class UserBindPhoneBean {
    private String phone;
    private String email;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
