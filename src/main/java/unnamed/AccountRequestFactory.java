package unnamed;

/**
 * Addresses of the find-password flow's account requests.
 */
public class AccountRequestFactory {

    /** Asks which phone / e-mail is bound to the account (answer: {"code":0,"ext":{"phone":..,"email":..}}). */
    public static String buildAccountQuery(String account) {
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.CHECK_ACCOUNT)
                + new Params().put("client_id", DeviceInfo.getClientId(AppContextProvider.getContext()))
                .put("user_account", account);
    }
}
