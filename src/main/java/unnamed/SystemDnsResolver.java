/*
 * Resolves a host name through the system resolver on a background executor, waiting at most
 * timeoutMs. Each non-empty result is saved in preferences as a JSON entry with its host and
 * timestamp. When the lookup fails, times out or comes back empty, the saved entry is used if it
 * is younger than the expiry. The expiry comes from cloud config, or is 24 hours when that value
 * is not positive. init must run first, because the context it stores is what preferences are read
 * and written through. The result is null when both sources fail.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDnsResolver implements HostResolver {
    private Context context;
    /**
     * 86,400,000 ms is 24 hours; it is used only when the configured expiry is zero or negative.
     */
    private static int defaultExpireMs = 86400000;//默认24小时, ms

    /**
     * Static accessor used by the anonymous Callable in resolveHosts to reach the stored context.
     */
    public static Context getContext(SystemDnsResolver systemDnsResolver) {
        return systemDnsResolver.context;
    }

    /**
     * Returns null when there is no saved value for the host or when the saved entry has expired;
     * otherwise it returns the saved addresses as an array.
     */
    private String[] readCachedAddresses(String host) {
        String cached = PreferenceUtils.getPreference(this.context, host);
        Logger3.log(3, "DnsService", "readInetAddressPrefs: " + cached);


        int dnsExpired = CloudConfigCenter.getInstance().getAddressOrDefault().getUnionDnsExpired();
        if (dnsExpired <= 0) {
            dnsExpired = defaultExpireMs;
        }
        List<String> cached_addresses = null;
        if (!TextUtils.isEmpty(cached)) {
            DnsCacheEntry dnsCacheEntry = DnsCacheEntry.fromJson(cached);
            // Example: with the 24 h default, an entry saved at time T is used up to T +
            // 86,399,999 ms and counts as expired from T + 86,400,000, because the test is >=.
            boolean DnsExpired = System.currentTimeMillis() - dnsCacheEntry.getTimestamp() >= dnsExpired;

            Logger3.log(3, "DnsService", "DnsExpired: " + DnsExpired);
            if (!DnsExpired) {
                cached_addresses = dnsCacheEntry.getAddresses();
            }
        }

        String[] cached_addresses_array = null;
        if (cached_addresses != null) {
            cached_addresses_array = new String[cached_addresses.size()];
            cached_addresses.toArray(cached_addresses_array);
        }
        return cached_addresses_array;
    }

    @Override
    public String[] resolveHosts(final String host, int timeoutMs) {
        // Runs on an executor thread; an UnknownHostException from getAllByName reaches the caller
        // wrapped by FutureTask.
        Callable<String[]> callable = new Callable<String[]>() {
            @Override
            public String[] call() throws UnknownHostException {
                long ct = System.currentTimeMillis();
                List<InetAddress> inetAddressList = Arrays.asList(InetAddress.getAllByName(host));
                List<String> addressList = new ArrayList<String>();
                for (int i = 0; i < inetAddressList.size(); i++) {
                    InetAddress vale = inetAddressList.get(i);
                    addressList.add(vale.getHostAddress());
                }
                String logStr = "SystemDns, host: " + host + ", ips: " + addressList.toString() + ", take time: " + (System.currentTimeMillis() - ct);
                Logger3.log(8, "DnsService", logStr);
                if (addressList.size() > 0) {
                    // Only a non-empty result is cached. A timed-out get does not cancel the task,
                    // so a late successful lookup still refreshes the cache for later calls.
                    PreferenceUtils.putPreference(SystemDnsResolver.getContext(SystemDnsResolver.this), host, new DnsCacheEntry(host, addressList, System.currentTimeMillis()).toJson());
                }
                String[] arr = new String[addressList.size()];
                addressList.toArray(arr);
                return arr;
            }
        };
        String[] addresses = null;
        FutureTask<String[]> futureTask = new FutureTask<>(callable);
        ExecutorProvider.getExecutor().execute(futureTask);
        try {
            // Blocks the caller for up to timeoutMs. A timeout, an interruption or a failed lookup
            // all land in the catch below, leaving addresses null.
            addresses = futureTask.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception exception) {
            Logger3.log(9, "DnsService", "FutureTask Exception: " + exception.getMessage());
        }
        // An empty array is treated like failure, so the saved entry is consulted in that case
        // too.
        if (addresses == null || addresses.length == 0) {
            addresses = readCachedAddresses(host);
        }
        if (addresses == null || addresses.length == 0) {
            Logger3.log(8, "DnsService", "host: " + host + ", System DNS解析失败..., timeout: " + timeoutMs);
        }
        // May be null; callers must handle a null result as well as a non-empty array.
        return addresses;
    }


    @Override
    public void init(Context context) {
        this.context = context;
    }


    /**
     * Preference value for one host, serialized with the keys "hostName", "address" and
     * "timestamp".
     */
    public static class DnsCacheEntry {
        private String hostName;
        private List<String> addresses;
        private long timestamp;

        public DnsCacheEntry(String hostName, List<String> addressList, long timestamp) {
            this.hostName = hostName;
            this.addresses = addressList;
            this.timestamp = timestamp;
        }

        /**
         * Returns null if the text is not a JSON object. A missing hostName reads as "" and a
         * missing timestamp as 0. A timestamp of 0 makes the entry count as expired against the
         * current clock.
         */
        public static DnsCacheEntry fromJson(String json) {
            DnsCacheEntry dnsCacheEntry = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String hostName = jsonObject.optString("hostName", "");
                List<String> addresses = parseAddresses(jsonObject.optJSONArray("address"));
                long timestamp = jsonObject.optLong("timestamp", 0);
                dnsCacheEntry = new DnsCacheEntry(hostName, addresses, timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return dnsCacheEntry;
        }

        /**
         * An element that getString rejects is logged and skipped, so the list keeps only the
         * readable addresses.
         */
        private static List<String> parseAddresses(JSONArray jsonArray) {
            List<String> ipAddressList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String address = jsonArray.getString(i);
                    ipAddressList.add(address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return ipAddressList;
        }

        private static JSONArray toJsonArray(List<String> ipAddressList) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ipAddressList.size(); i++) {
                jsonArray.put(ipAddressList.get(i));
            }
            return jsonArray;
        }

        public List<String> getAddresses() {
            return this.addresses;

        }

        public long getTimestamp() {
            return this.timestamp;
        }

        /**
         * If a put fails, the JSON holds only the fields written before the failure.
         */
        public String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("hostName", hostName);
                jsonObject.put("address", toJsonArray(addresses));
                jsonObject.put("timestamp", timestamp);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

}
