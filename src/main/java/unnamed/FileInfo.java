/*
 * An immutable pair of an int type code and a path. TypeConstants names 1 as file and 2 as folder,
 * though the constructor does not check the value.
 */
package unnamed;

public class FileInfo {
   private int type;
   private String path;

   public FileInfo(int type, String path) {
      this.type = type;
      this.path = path;
   }

   public int getType() {
      return this.type;
   }

   public String getPath() {
      return this.path;
   }

   public interface TypeConstants {
      int TYPE_FILE = 1;
      int TYPE_FOLDER = 2;
   }
}
