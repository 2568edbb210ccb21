package com.selnolix.logincenter.dataloader.net;

import java.io.IOException;
import java.util.Map;

/**
 * A blocking HTTP connection (see OkHttpUtil): each call returns the answer or throws when the
 * request cannot be made; isSuccess judges an answer.
 */
public interface NetConnection {

    NetResult get(String url) throws IOException;

    NetResult get(String url, Map<String, String> headers) throws IOException;

    NetResult post(String url, String content) throws IOException;

    NetResult post(String url, String content, Map<String, String> headers) throws IOException;

    NetResult put(String url, String content) throws IOException;

    NetResult put(String url, String content, Map<String, String> headers) throws IOException;

    NetResult delete(String url) throws IOException;

    NetResult delete(String url, Map<String, String> headers) throws IOException;

    boolean isSuccess(NetResult netResult);
}
