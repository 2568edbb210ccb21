/*
 * Holds just a description and an int result code through plain accessors; CyberQueueBean extends
 * it and adds its own data field.
 */
package com.cloud.queue.bean;

public class CloudBaseBean {

    private String Description;

    private int ResultCode;

    public String getDescription() {
        return Description;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }
}
