package unnamed;

/**
 * The data of a registration or password reset, filled by the caller field by field.
 */
public class RegisterInfo {
    public String username;
    public String account;
    public String phone;
    public String password;
    public String appId;
    public String imsi;
    public String checkCode;
    public String validateCode;
    public String sex;
    public String deviceNo;
    public String tvMac;
}
