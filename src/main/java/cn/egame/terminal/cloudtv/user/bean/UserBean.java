package cn.egame.terminal.cloudtv.user.bean;

/**
 * The logged-in user as the user-info answer gives it (Gson fills the fields by their JSON names).
 */
public class UserBean {
    private int id;
    private String name;
    private String nickname;
    private String phone;
    private String head_url;
    private int login_type;
    private int account_valid;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead_url() {
        return head_url;
    }

    /** How the user logged in (5: WeChat). */
    public int getLogin_type() {
        return login_type;
    }

    /** Account flags; bit 2 set: the phone number is shown masked. */
    public int getAccount_valid() {
        return account_valid;
    }
}
