package unnamed;

import com.facebook.common.internal.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/** Immutable configuration created through {@link Builder}. */
public class ImageConfig {

  @Nullable private final ImmutableList<Customizer> customizers;

  /** Supplier for the boolean flag; always false unless set on the builder. */
  private final Supplier<Boolean> prefetchSupplier;

  @Nullable private final ImageOptions options;

  private ImageConfig(Builder builder) {
    this.customizers =
        Builder.peekCustomizers(builder) != null
            ? ImmutableList.copyOf(Builder.peekCustomizers(builder))
            : null;
    this.prefetchSupplier =
        Builder.peekPrefetchSupplier(builder) != null
            ? Builder.peekPrefetchSupplier(builder)
            : ConstantSuppliers.of(Boolean.FALSE);
    this.options = Builder.peekOptions(builder);
  }

  /** Returns a new builder. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the customizers, or null if none were added. */
  @Nullable
  public ImmutableList<Customizer> getCustomizers() {
    return customizers;
  }

  /** Returns the flag supplier. */
  public Supplier<Boolean> getPrefetchSupplier() {
    return prefetchSupplier;
  }

  @Nullable
  public ImageOptions getOptions() {
    return options;
  }

  /** Builder for {@link ImageConfig}. */
  public static class Builder {
    @Nullable private List<Customizer> customizers;
    private Supplier<Boolean> prefetchSupplier;
    @Nullable private ImageOptions options;

    public static List peekCustomizers(Builder draweeConfigBuilder) {
      return draweeConfigBuilder.customizers;
    }

    public static Supplier peekPrefetchSupplier(Builder draweeConfigBuilder) {
      return draweeConfigBuilder.prefetchSupplier;
    }

    public static ImageOptions peekOptions(Builder builder) {
      return builder.options;
    }

    /** Adds a customizer. */
    public Builder addCustomizer(Customizer customizer) {
      if (customizers == null) {
        customizers = new ArrayList<>();
      }

      customizers.add(customizer);

      return this;
    }

    public ImageConfig build() {
      return new ImageConfig(this);
    }

    /** Sets the flag supplier; when never set, the flag is always false. */
    public Builder setPrefetchSupplier(Supplier<Boolean> prefetchSupplier) {
      Preconditions.i(prefetchSupplier);
      this.prefetchSupplier = prefetchSupplier;
      return this;
    }

    /** Sets a constant value for the flag. */
    public Builder setPrefetch(boolean prefetch) {
      return setPrefetchSupplier(ConstantSuppliers.of(prefetch));
    }

    public Builder setOptions(ImageOptions options) {
      this.options = options;
      return this;
    }
  }
}
