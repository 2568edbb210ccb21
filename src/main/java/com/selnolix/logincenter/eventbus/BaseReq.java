/*
 * Base for requests that the event bus routes by business type.
 */
package com.selnolix.logincenter.eventbus;

public abstract class BaseReq {
    public String mAppId;
    public String mAppKey;
    
    public abstract int getBusinessType();
    public abstract boolean checkArgs();

}
