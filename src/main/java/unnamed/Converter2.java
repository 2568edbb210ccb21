/*
 * Generic single-method conversion from an IN value to an OUT value.
 */
package unnamed;

/**
 * 数据类型转换接口
 */
public interface Converter2<IN, OUT> {

    OUT apply(IN in);
}
