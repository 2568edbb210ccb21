/*
 * Fluent builder contract on top of ConfigBuilder: every setter returns a StyleBuilder, so calls
 * can be chained, and getCount is the only query. The meaning of the int arguments is left to
 * implementations.
 */
package unnamed;

public interface StyleBuilder extends ConfigBuilder {
    int getCount();

    StyleBuilder withIndent(int n);

    StyleBuilder setMaxSize(int n);

    StyleBuilder setEncodingType(EncoderContext encoderContext);

    StyleBuilder setMinSize(int n);

    StyleBuilder setPriority(int n);

    StyleBuilder setKeyType(KeyType keyType);

    StyleBuilder setValueType(ValueType valueType);

    StyleBuilder setEnabled(boolean bl);

    StyleBuilder withVisible(boolean bl);

    StyleBuilder setCount(int n);

    StyleBuilder withSpacing(int n);

    StyleBuilder withColor(int n);

    StyleBuilder setCancelable(boolean bl);

    StyleBuilder setRange(int n, int n2, int n3);

    StyleBuilder setRetries(int n);
}
