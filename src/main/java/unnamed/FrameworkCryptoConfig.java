package unnamed;

import android.annotation.TargetApi;
import android.media.MediaCrypto;

/**
 * A {@link CryptoPolicy} that wraps a {@link MediaCrypto}.
 */
@TargetApi(16)
public final class FrameworkCryptoConfig implements CryptoPolicy {

  private final MediaCrypto mediaCrypto;
  /**
   * Despite its name, this holds the allow-insecure flag. When it is true, no secure decoder is
   * ever required.
   */
  private final boolean forceSecure;

  /**
   * Creates the configuration.
   *
   * @param mediaCrypto The {@link MediaCrypto}.
   */
  public FrameworkCryptoConfig(MediaCrypto mediaCrypto) {
    this(mediaCrypto, false);
  }

  /**
   * Wraps the provided {@link MediaCrypto}.
   *
   * @param mediaCrypto                         The {@link MediaCrypto}.
   * @param forceAllowInsecureDecoderComponents Forces the use of insecure decoders.
   */
  public FrameworkCryptoConfig(MediaCrypto mediaCrypto, boolean forceAllowInsecureDecoderComponents) {
    this.mediaCrypto = Assertions.g(mediaCrypto);
    this.forceSecure = forceAllowInsecureDecoderComponents;
  }

  @Override
  public boolean requiresSecureDecoderComponent(String mimeType) {
    // Short-circuits, so mediaCrypto is not queried when insecure decoders are forced.
    return !forceSecure && mediaCrypto.requiresSecureDecoderComponent(mimeType);
  }

  /**
   * Gets the wrapped {@link MediaCrypto}.
   */
  public MediaCrypto getMediaCrypto() {
    return mediaCrypto;
  }

}
