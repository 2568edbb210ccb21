package unnamed;

/**
 * Pages shown on an opaque web view (every other page gets a transparent background).
 */
public class UrlConstants {

    public static final String OPAQUE_PAGE_URL = "http://h5.example/cloud/opaque/index.html";
    public static final String OPAQUE_ENTRY_URL = "http://h5.example/cloud/opaque/entry.html";
}
