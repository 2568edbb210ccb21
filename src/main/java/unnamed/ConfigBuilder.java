/*
 * ConfigBuilder is a fluent configuration interface layered on BaseConfig. Its setters return
 * ConfigBuilder, so calls can be chained, and a few getters read back timeout, mode and closed
 * state.
 */
package unnamed;

public interface ConfigBuilder extends BaseConfig {
   ConfigBuilder setMaxSize(int size);

   ConfigBuilder setEncodingType(EncoderContext encodingType);

   ConfigBuilder setMinSize(int size);

   ConfigBuilder setPriority(int priority);

   ConfigBuilder setKeyType(KeyType keyType);

   ConfigBuilder setValueType(ValueType valueType);

   ConfigBuilder setEnabled(boolean enabled);

   ConfigBuilder setCount(int count);

   ConfigBuilder setCancelable(boolean cancelable);

   int getTimeout();

   boolean isClosed();

   /**
    * Takes the lower bound, upper bound and step in one call.
    */
   ConfigBuilder setRange(int min, int max, int step);

   ConfigBuilder setRetries(int retries);

   int getMode();
}
