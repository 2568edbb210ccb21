/*
 * Declares a source that returns a list of name strings.
 */
package unnamed;

import java.util.List;

/**
 * 字符串列表
 *
 *
 */
public interface StringListSource {

    List<String> getNames();
}
