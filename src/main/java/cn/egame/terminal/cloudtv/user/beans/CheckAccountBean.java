/*
 * Holds an account-check result as two ints, an existence flag and a user id, with plain getters
 * and setters; @Keep stops shrinking tools from removing or renaming it.
 */
package cn.egame.terminal.cloudtv.user.beans;

import android.support.annotation.Keep;

@Keep
public class CheckAccountBean {

    private int is_exist;
    private int u_id;

    public int getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

}
