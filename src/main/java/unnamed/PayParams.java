package unnamed;

/**
 * The order the IPTV pay page is opened for, as the caller passes it in JSON under
 * "trans_http_mode_key".
 */
public class PayParams {
    public String userId;
    public String userToken;
    public String productId;
    public String contentId;
    public String price;
    public String orderId;
}
