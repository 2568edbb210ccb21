package com.selnolix.logincenter.dataloader.base;

import java.util.Map;

/**
 * Listens to the requests of the business ids it is registered for in the EventBus: told before a
 * request goes out, of its answer (code 0 with the body, -1 with a Msg as JSON) and after it.
 */
public abstract class Observer {

    public void onPreExecute(int businessID) {
    }

    public void response(int businessID, int code, String data) {
    }

    public void onPostExecute(int businessID) {
    }

    public abstract void request(int requestWhat, String url, String method, Map bodyParams, Map uriParams);
}
