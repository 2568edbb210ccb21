/*
 * Abstract multi-valued header store, iterated as its name/value entry list, plus static helpers
 * that read and write the headers of a HeadersFrame. The plain helpers pass straight through to
 * get, set, setAll or add. The pseudo-header helpers use the colon-prefixed keys in PseudoHeaders
 * and convert typed values to and from strings: method via Headers2, version via Request2, status
 * via HttpStatus. The typed getters catch every exception and return null, so callers see a
 * malformed value the same as a failed parse. EMPTY is a shared read-only instance that reports no
 * headers and rejects all changes.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Headers implements Iterable<Map.Entry<String, String>>{
    /**
     * 不可修改的空消息头对象
     */
    public static final Headers EMPTY = new Headers() {
        @Override
        public Headers add(String name, Object value) {
            throw new UnsupportedOperationException("read only");
        }

        @Override
        public Headers addAll(String name, Iterable<?> values) {
            throw new UnsupportedOperationException("read only");
        }

        @Override
        public Headers clear() {
            throw new UnsupportedOperationException("read only");
        }

        @Override
        public boolean contains(String name) {
            return false;
        }

        @Override
        public List<Map.Entry<String, String>> entries() {
            return Collections.emptyList();
        }

        @Override
        public String get(String name) {
            return null;
        }

        @Override
        public List<String> getAll(String name) {
            return Collections.emptyList();
        }

        @Override
        public Iterator<Map.Entry<String, String>> iterator() {
            return entries().iterator();
        }

        @Override
        public Headers remove2(String name) {
            throw new UnsupportedOperationException("read only");
        }

        @Override
        public Headers set(String name, Object value) {
            throw new UnsupportedOperationException("read only");
        }

        @Override
        public Headers setAll(String name, Iterable<?> values) {
            throw new UnsupportedOperationException("read only");
        }

        @Override
        public Set<String> names() {
            return Collections.emptySet();
        }

        @Override
        public boolean isEmpty() {
            return true;
        }
    };


    /**
     * 获取消息头的值
     */
    public abstract String get(String name);

    /**
     * 获取指定消息头的所有值
     */
    public abstract List<String> getAll(String name);

    /**
     * 获取消息头列表
     */
    public abstract List<Map.Entry<String, String>> entries();

    /**
     * 消息头的名称集合
     */
    public abstract Set<String> names();

    /**
     * 判断是否包含给定的key
     */
    public abstract boolean contains(String name);

    /**
     * Each mutator returns Headers, which lets calls be chained; EMPTY rejects every one of them.
     */
    public abstract Headers add(String name, Object value);

    public abstract Headers set(String name, Object value);
    public abstract Headers setAll(String name, Iterable<?> values);


    public abstract Headers addAll(String name, Iterable<?> values);

    public abstract Headers remove2(String name);
    public abstract Headers clear();
    public abstract boolean isEmpty();

    //
    // ---------------------------------------- 实用的方法
    //

    /**
     * 添加一个普通的消息头
     */
    public static void addHeader(HeadersFrame frame, String name, Object value){
        // Each helper below fetches the store through frame.getHeaders() on every call, so it acts
        // on whatever Headers the frame holds at that moment; if that is EMPTY, the writing
        // helpers throw.
        frame.getHeaders().add(name, value);
    }

    /**
     * 获取一个普通的消息头
     */
    public static String getHeader(HeadersFrame frame, String name){
        return frame.getHeaders().get(name);
    }

    /**
     * 设置一个普通的消息头
     */
    public static void setHeader(HeadersFrame frame, String name, Object value){
        frame.getHeaders().set(name, value);
    }

    /**
     * 设置一个普通的消息头的所有值
     */
    public static void setHeaderValues(HeadersFrame frame, String name, Iterable<?> values){
        frame.getHeaders().setAll(name, values);
    }

    /**
     * 尝试获取消息头,如果不存在将会返回默认值
     */
    public static String getHeaderOrDefault(HeadersFrame frame,  String name, String defaultValue){
        String value = frame.getHeaders().get(name);
        // A null from get counts as absent, so a missing header with default "x" returns "x".
        return value == null ? defaultValue : value;
    }

    //
    // region ---------------------------------------- 虚拟消息头
    //

    /**
     * 获取request指示器
     */
    public static String getPath(int streamId, HeadersFrame frame){
        // Path, host and scheme are kept as raw strings with no conversion.
        return frame.getHeaders().get(PseudoHeaders.PATH);
    }
    /**
     * 移除request指示器
     */
    public static void removePath(int streamId, HeadersFrame frame){
        // Removal goes through remove2, and the Headers it returns is discarded.
        frame.getHeaders().remove2(PseudoHeaders.PATH);
    }
    /**
     * 设置request指示器
     */
    public static void setPath(int streamId, HeadersFrame frame, String path){
        frame.getHeaders().set(PseudoHeaders.PATH, path);
    }

    /**
     * 获取请求方法
     */
    public static Headers2 getMethod(int streamId, HeadersFrame frame){
        try {
            // Any exception raised while parsing yields null instead of propagating.
            return Headers2.parse(frame.getHeaders().get(PseudoHeaders.METHOD));
        }catch (Exception e){
            return null;
        }
    }
    /**
     * 移除请求方法
     */
    public static void removeMethod(int streamId, HeadersFrame frame){
        frame.getHeaders().remove2(PseudoHeaders.METHOD);
    }
    /**
     * 设置请求方法
     */
    public static void setMethod(int streamId, HeadersFrame frame, Headers2 method){
        // Stores method.name(), the string that getMethod later hands to Headers2.parse.
        frame.getHeaders().set(PseudoHeaders.METHOD, method.name());
    }

    /**
     * 获取请求主机
     */
    public static String getHost(HeadersFrame frame){
        // Unlike the other pseudo-header helpers, the host helpers take no streamId.
        return frame.getHeaders().get(PseudoHeaders.HOST);
    }
    /**
     * 移除请求主机
     */
    public static void removeHost(HeadersFrame frame){
        frame.getHeaders().remove2(PseudoHeaders.HOST);
    }
    /**
     * 设置请求主机
     */
    public static void setHost(HeadersFrame frame, String host){
        frame.getHeaders().set(PseudoHeaders.HOST, host);
    }

    /**
     * 获取请求协议
     */
    public static String getScheme(int streamId, HeadersFrame frame){
        return frame.getHeaders().get(PseudoHeaders.SCHEME);
    }
    /**
     * 移除请求协议
     */
    public static void removeScheme(int streamId, HeadersFrame frame){
        frame.getHeaders().remove2(PseudoHeaders.SCHEME);
    }
    /**
     * 设置请求协议
     */
    public static void setScheme(int streamId, HeadersFrame frame, String scheme){
        frame.getHeaders().set(PseudoHeaders.SCHEME, scheme);
    }

    /**
     * 获取请求版本
     */
    public static Request2 getVersion(int streamId, HeadersFrame frame){
        try {
            return Request2.parse(frame.getHeaders().get(PseudoHeaders.VERSION));
        }catch (Exception e){
            return null;
        }
    }
    /**
     * 移除请求版本
     */
    public static void removeVersion(int streamId, HeadersFrame frame){
        frame.getHeaders().remove2(PseudoHeaders.VERSION);
    }
    /**
     * 设置请求版本
     */
    public static void setVersion(int streamId, HeadersFrame frame, Request2 version){
        // Stores version.getValue(); getVersion reads it back through Request2.parse and returns
        // null if that throws.
        frame.getHeaders().set(PseudoHeaders.VERSION, version.getValue());
    }

    /**
     * 获取响应状态码
     */
    public static HttpStatus getStatus(int streamId, HeadersFrame frame){
        // Accepts either a bare code or a code, a space and a reason. For "404",
        // HttpStatus.of(404) is returned. For "404 Gone", idx is 3, code is 404 and reason is
        // "Gone"; if HttpStatus.of(404) already has reason "Gone", that value is returned,
        // otherwise a new HttpStatus(404, "Gone") keeps the custom reason. A missing header or a
        // non-numeric code throws inside the try and yields null.
        try {
            String statusValue = frame.getHeaders().get(PseudoHeaders.STATUS);
            int idx = statusValue.indexOf(' ');
            if(idx == -1){
                return HttpStatus.of(Integer.parseInt(statusValue));
            }
            int code = Integer.parseInt(statusValue.substring(0, idx));
            String reason = statusValue.substring(idx + 1);
            HttpStatus status = HttpStatus.of(code);
            if(status.getReason().equals(reason)){
                return status;
            }
            return new HttpStatus(code, reason);
        }catch (Exception e){
            return null;
        }
    }
    /**
     * 移除响应状态码
     */
    public static void removeStatus(int streamId, HeadersFrame frame){
        frame.getHeaders().remove2(PseudoHeaders.STATUS);
    }
    /**
     * 设置响应状态码
     */
    public static void setStatus(int streamId, HeadersFrame frame, HttpStatus status){
        // Writes status.toString(); getStatus can read back either the bare-code form or the
        // code-space-reason form.
        frame.getHeaders().set(PseudoHeaders.STATUS, status.toString());
    }

    //
    // endregion ---------------------------------------- 虚拟消息头
    //

    //
    // region ---------------------------------------- 虚拟消息头定义
    //

    public static final class PseudoHeaders{
        /**
         * 请求的方法
         */
        public static final String METHOD = ":method";
        /**
         * 请求的协议
         */
        public static final String SCHEME = ":scheme";
        /**
         * 请求的主机
         */
        public static final String HOST = ":host";
        /**
         * 请求的版本
         */
        public static final String VERSION = ":version";
        /**
         * 请求指示符
         */
        public static final String PATH = ":path";
        /**
         * 响应状态码
         */
        public static final String STATUS = ":status";

        /**
         * Holder for constants only; the private constructor prevents instances.
         */
        private PseudoHeaders(){
        }
    }

    //
    // endregion ---------------------------------------- 虚拟消息头定义
    //


    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        // Iteration walks the list returned by entries(), so a subclass decides order and contents
        // through that one method.
        return entries().iterator();
    }
}
