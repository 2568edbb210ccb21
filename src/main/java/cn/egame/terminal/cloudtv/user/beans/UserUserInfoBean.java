package cn.egame.terminal.cloudtv.user.beans;

import cn.egame.terminal.cloudtv.user.bean.UserBean;

/**
 * The same user-info answer as {@link UserBean}, under the name the user-center screens use.
 */
public class UserUserInfoBean extends UserBean {
}
