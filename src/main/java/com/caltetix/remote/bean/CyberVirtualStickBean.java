/*
 * Groups a named list of CyberStickViewBean entries with an app id and a type, and can make an
 * independent copy of itself. The copy writes the whole object graph to an in-memory byte stream
 * and reads it back, so the new bean and its views share no objects with the original.
 */
package com.caltetix.remote.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import unnamed.ExceptionReporter;

public class CyberVirtualStickBean implements Serializable {
    private String appID;
    private String name;
    private int type;
    private List<CyberStickViewBean> viewList;

    // Deep copy through Java serialization
    public CyberVirtualStickBean cloneStickBean() {
        // Every reachable field must be serializable. If the runtime class of viewList is not,
        // writeObject throws NotSerializableException, which is an IOException, so the method
        // reports it and returns null.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            new ObjectOutputStream(byteOut).writeObject(this);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());

            return (CyberVirtualStickBean) new ObjectInputStream(byteIn).readObject();
        } catch (IOException e) {
            ExceptionReporter.report(e);
        } catch (ClassNotFoundException e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    public String getAppID() {
        return this.appID;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public List<CyberStickViewBean> getViewList() {
        return this.viewList;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewList(List<CyberStickViewBean> viewList) {
        this.viewList = viewList;
    }

    /**
     * Leaves appID null and type 0.
     */
    public CyberVirtualStickBean(String name, List<CyberStickViewBean> viewList) {
        this.name = name;
        this.viewList = viewList;
    }

    public CyberVirtualStickBean() {
    }
}
