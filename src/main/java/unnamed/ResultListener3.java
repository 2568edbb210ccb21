package unnamed;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface ResultListener3 {
    /**
     *
     * @param handleResult  处理结果放在第一个参数
     * @param callback      结果回调接口
     */
   void onResult(Object handleResult,ResultCallback3 callback);
}
