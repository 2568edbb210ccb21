/*
 * Picks the allocation adapter by API level: 21 and up builds from configs, 11 to 20 from wrapped
 * options plus the decoder, and anything lower gets a simple allocator.
 */
package unnamed;

import android.os.Build;

public class AdapterFactory {

  public static BitmapDecodingAllocationAdapter createAdapter(ConfigHolder configProvider, BitmapDecoder helper) {
    if (Build.VERSION.SDK_INT >= 21)
      return new NewAdapter(configProvider.getConfigs());
    else if (Build.VERSION.SDK_INT >= 11)
      return new LegacyAdapter(new LegacyWrapper(configProvider.getOptions()), helper);
    else
      return new SimpleBitmapAllocator();
  }

}
