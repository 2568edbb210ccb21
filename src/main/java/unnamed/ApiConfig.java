package unnamed;

/**
 * Server addresses and paging of the member-package screens.
 */
public class ApiConfig {
    /** Rows asked for per page of a paged list. */
    public static final int ROWS_PER_PAGE = 20;

    /** The tabs and contents of a member package, asked for by channel_id and current_page. */
    public static final String VIP_PACKAGE_URL = "http://api.service.example/api/v2/tv/cloud/memberpackage/package_detail.json";
}
