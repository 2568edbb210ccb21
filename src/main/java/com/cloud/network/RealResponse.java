/*
 * Plain holder for one HTTP exchange's result: status code, length, headers, body and error
 * streams, or exception.
 */
package com.cloud.network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class RealResponse {
    public int code;
    public long contentLength;
    public Exception exception;
    public InputStream inputStream;
    public Map<String, List<String>> headers;
    public InputStream errorStream;
}
