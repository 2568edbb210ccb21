package unnamed;

import java.io.InputStream;

/**
 * InputStream 转换器
 *
 * @param <Result> 转换结果类型
 */
public interface InputStreamConverter<Result> extends JsonMapper<InputStream, Result> {
}
