/*
 * Holds one user's profile and exposes it through getters and setters, built either from a JSON
 * object of user details or from a Parcel. The JSON constructor reads snake_case keys, derives the
 * sex text from its numeric code and passes a subset of the fields to ClientInfo.saveUserInfo.
 * Parceling carries only id, name, status, phone, isPhoneBind, nickname, accountValid and
 * accessToken, so age, sexInt, sex, headUrl, province and city come back at their defaults after a
 * round trip.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.cache.ClientInfo;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import org.json.JSONObject;

public class UserInfoBean implements Parcelable,ResultItem {

    private int id;//用户id
    private String name;//用户名称
    private int status;//用户状态
    private String phone;//电话
    private int isPhoneBind;//手机号绑定标识
    private int age;//年龄
    private String nickname;//昵称
    private int sexInt;//性别：1男，其他为女
    private String sex;//性别文字
	private String headUrl;// 头像地址
	
	private String province;//省份
	private String city;//市区
    private int accountValid;//账号验证标识
    private String accessToken;//验证token

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the exact order the Parcel constructor reads them; inserting or
        // reordering one here without the same change there shifts every later value.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(phone);
        dest.writeInt(isPhoneBind);
        dest.writeString(nickname);
        dest.writeInt(accountValid);
        dest.writeString(accessToken);
    }

    /**
     * Lets Parcel readers rebuild the bean through the package-private Parcel constructor;
     * newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {

            @Override
            public final UserInfoBean createFromParcel(Parcel source) {
                return new UserInfoBean(source);
            }

            @Override
            public final UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };

    /**
    * 创建一个空构造函数，以便开发者实例化新的UserInfo对象
    */
    public UserInfoBean(){}

    /**
     * Reads in the same sequence writeToParcel wrote; fields not carried keep their defaults of 0
     * or null.
     */
    UserInfoBean(Parcel source){
        id = source.readInt();
        name = source.readString();
        status = source.readInt();
        phone = source.readString();
        isPhoneBind = source.readInt();
        nickname = source.readString();
        accountValid = source.readInt();
        accessToken = source.readString();
    }
    
    /**
     * 由用户信息JSON创建对象
     * @param detailJSON
     * @param context
     */
    public UserInfoBean(JSONObject detailJSON, Context context) {
        // optInt and optString give 0 and an empty string for absent keys, so a partial JSON
        // object still builds a bean; accessToken is never read from JSON and stays null here.
        id = detailJSON.optInt("id");
        name = detailJSON.optString("name");
        status = detailJSON.optInt("status");
        phone = detailJSON.optString("phone");
        isPhoneBind = detailJSON.optInt("is_phone_bind");
        age = detailJSON.optInt("age");
        nickname = detailJSON.optString("nickname");
        sexInt = detailJSON.optInt("sex");
        // Only the code 1 maps to the male text; any other value, including 0 from a missing key,
        // yields the female text.
        sex = sexInt == 1 ? "男" : "女";
        headUrl = detailJSON.optString("head_url");
        province = detailJSON.optString("province");
        city = detailJSON.optString("city");
        accountValid = detailJSON.optInt("account_valid");
        Logger.lazy("USER_INFO解析完成...");
        // The id is passed as text, e.g. 123 becomes "123", together with name, nickname, phone
        // and status, so building from JSON also hands these to ClientInfo.
        ClientInfo.saveUserInfo(context,String.valueOf(id),name,nickname,phone, status);
    }
    
    /**
	 * 获取用户的id
	 */
	public int getId() {
		return id;
	}
	/**
	 * 设置用户的id
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * 获取用户名字
	 */
	public String getName() {
		return name;
	}
	/**
	 * 设置用户名字
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 获取用户状态
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * 设置用户状态
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * 获取用户电话
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * 设置用户电话
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * 获取用户电话是否绑定状态
	 */
	public int getIs_phone_bind() {
		return isPhoneBind;
	}
	/**
	 * 设置用户电话是否绑定
	 */
	public void setIs_phone_bind(int is_phone_bind) {
		this.isPhoneBind = is_phone_bind;
	}
	/**
	 * 获取用户昵称
	 */
	public String getNickName() {
		return nickname;
	}

	/**
	 * 设置用户昵称
	 */
	public void setNickName(String nickName) {
		this.nickname = nickName;
	}
	/**
	 * 获取用户性别
	 */
	public String getSex() {
		return sex;
	}
	/**
	 * 设置用户性别
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}
	public int getSexInt() {
		return sexInt;
	}
	/**
	 * Sets only the numeric code; the sex text is derived from it only in the JSON constructor, so
	 * callers must update both to keep them in step.
	 */
	public void setSexInt(int sex) {
		this.sexInt = sex;
	}
	/**
	 * 获取用户头像url
	 */
	public String getHead_url() {
		return headUrl;
	}
	/**
	 * 设置用户头像url
	 */
	public void setHead_url(String head_url) {
		this.headUrl = head_url;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	
	public int getAccount_valid() {
		return accountValid;
	}
	public void setAccount_valid(int account_valid) {
		this.accountValid = account_valid;
	}
	/**
	 * 获取访问token
	 */
	public String getAccess_token() {
		return accessToken;
	}

	/**
	 * 设置验证token
	 */
	public void setAccess_token(String access_token) {
		this.accessToken = access_token;
	}

	/**
	 * 用户年龄
	 */
	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
	
}
