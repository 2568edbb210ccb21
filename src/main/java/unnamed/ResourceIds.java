/*
 * Non-instantiable holder for resource id constants, here one string id named app_name.
 */
package unnamed;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class StringIds {
        private StringIds() {
        }

        public static final int app_name = 0x7f0f0043;
    }
}
