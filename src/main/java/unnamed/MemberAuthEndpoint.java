/*
 * Holds a fixed member-authentication endpoint URL, reachable only inside this class.
 */
package unnamed;

public class MemberAuthEndpoint {
    private static String getMemberAuthUrl() {
        return "https://open.billing.example/api/v1/charge/epay/sdk/dld_gc/member_authentication";
    }
}
