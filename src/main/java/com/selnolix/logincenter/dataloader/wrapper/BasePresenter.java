/*
 * Gives presenters one entry point for HTTP calls. The get, post, put and delete overloads fill in
 * the method name and pass null for any body or URI parameter map they do not take. They then all
 * go through request, which hands everything to a RequestManager built in the constructor. The
 * requestWhat integer travels unchanged with each call. registerEvent and unRegisterEvent
 * subscribe this presenter to event types on the base package's event bus.
 */
package com.selnolix.logincenter.dataloader.wrapper;

import android.content.Context;

import com.selnolix.logincenter.dataloader.base.EventBus;
import com.selnolix.logincenter.dataloader.base.Observer;
import com.selnolix.logincenter.dataloader.base.RequestManager;
import com.selnolix.logincenter.dataloader.net.NetConnection;

import java.util.Map;

public abstract class BasePresenter extends Observer {
  public RequestManager mRequestManager;
  public Context mContext;

  public BasePresenter(Context context) {
    this.mContext = context;
    // The manager gets the application context, while mContext keeps the exact context the caller
    // passed in.
    mRequestManager = new RequestManager(context.getApplicationContext());
  }

  public void get(int requestWhat, String url) {
    get(requestWhat, url, null);
  }

  public void get(int requestWhat, final String url,
      final Map uriParams) {
    // GET and DELETE never send a body; only uriParams, which may be null, go along.
    request(requestWhat, url, "GET", null, uriParams);
  }

  public void post(int requestWhat,
      final String url, final Map bodyParams) {
    post(requestWhat, url, bodyParams, null);
  }

  public void post(int requestWhat,
      final String url, final Map bodyParams, final Map uriParams) {
    request(requestWhat, url, "POST", bodyParams, uriParams);
  }

  public void delete(int requestWhat,
      final String url, final Map uriParams) {
    request(requestWhat, url, "DELETE", null, uriParams);
  }

  public void delete(int requestWhat,
      final String url) {
    delete(requestWhat, url, null);
  }

  public void put(int requestWhat,
      final String url, final Map bodyParams) {
    put(requestWhat, url, bodyParams, null);
  }

  public void put(int requestWhat,
      final String url, final Map bodyParams, final Map uriParams) {
    request(requestWhat, url, "PUT", bodyParams, uriParams);
  }

  //======With Authorize========
  public void getWithAuth(int requestWhat,
      final String url) {
  }

  public void postWithAuth(int requestWhat,
      final String url, final Map bodyParams) {
  }

  public void deleteWithAuth(int requestWhat,
      final String url) {
  }

  public void putWithAuth(int requestWhat,
      final String url, final Map bodyParams) {
  }

  public void registerEvent(int eventType) {
    EventBus.getInstance().register(eventType, this);
  }

  public void unRegisterEvent(int eventType) {
    EventBus.getInstance().unRegister(eventType, this);
  }

  /**
   * Overrides Observer's request, and every verb overload ends here, so changing how requests are
   * sent needs only this method. Example: post(3, url, body) becomes sendRequest(3, url, "POST",
   * body, null).
   */
  @Override public void request(int requestWhat, String url, final String method,
      final Map bodyParams, final Map uriParams) {
    mRequestManager.sendRequest(requestWhat, url, method, bodyParams, uriParams);
  }

  /**
   * Same as the one-argument constructor, except the RequestManager also receives the given
   * NetConnection.
   */
  public BasePresenter(Context context, NetConnection netConnection) {
    this.mContext = context;
    mRequestManager = new RequestManager(context.getApplicationContext(), netConnection);
  }
}
