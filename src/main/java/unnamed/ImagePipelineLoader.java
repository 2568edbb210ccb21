/*
 * Loads the imagepipeline native library through SoLoader and holds a shared unmodifiable empty
 * string list.
 */
package unnamed;

import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePipelineLoader {
  
  public static final List<String> EMPTY_LIST = Collections.unmodifiableList(new ArrayList<String>());

  public static final String LIBRARY_NAME = "imagepipeline";

  public static void loadLibrary() {
    SoLoader.loadLibrary(LIBRARY_NAME);
  }
}
