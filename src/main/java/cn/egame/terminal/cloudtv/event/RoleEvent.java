/*
 * Carries a role-related event kind, one of TYPE_START to TYPE_UPDATE_ROLE_INFO (0 to 3), plus an
 * optional package name.
 */
package cn.egame.terminal.cloudtv.event;

public class RoleEvent {
    public static final int TYPE_START = 0;
    public static final int TYPE_INSTALL = 1;
    public static final int TYPE_CHANGE_ROLE = 2;
    public static final int TYPE_UPDATE_ROLE_INFO = 3;
    /**
     * Null until setPackageName is called, because the constructor sets only the type.
     */
    private String mPackageName;
    private int mEventType;

    public RoleEvent(int eventType) {
        this.mEventType = eventType;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public int getType() {
        return this.mEventType;
    }

    public String getPackageName() {
        return this.mPackageName;
    }
}
