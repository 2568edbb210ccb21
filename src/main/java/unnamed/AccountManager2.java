/*
 * Keeps signed-in accounts, keyed by uid, in memory and mirrors them to one file on external
 * storage. The single instance reads the file once when it is created. Each change made through
 * save or a successful removal then rewrites the whole file from the map, and an empty map deletes
 * the file instead. The file holds a 4-byte length followed by UTF-8 JSON array text passed
 * through ByteCipher.encode, and load reverses this with ByteCipher.decode. AccountInfo carries
 * each entry and converts itself to and from JSON, and listAccounts hands out a copy sorted newest
 * first.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager2 {

    /**
     * Used in both directions, so the bytes written by serialize come back as the same text in
     * parseAccounts.
     */
    private static final Charset utf8Charset = Charset.forName("utf-8");
    /**
     * Volatile so that the double-checked test in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile AccountManager2 instance = null;

    /**
     * Fixed file under the external storage root, computed once when the class loads.
     */
    private static final String cacheFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + "egame/open/am";

    /**
     * Set after load in the constructor; only saveToken reads it, to get the client id.
     */
    private Context appContext = null;

    private int version = 0;

    /**
     * Keyed by uid. A repeated uid replaces the value but keeps the key's first insertion
     * position, so iteration and the saved file follow first-added order.
     */
    private LinkedHashMap<String, AccountInfo> accounts = new LinkedHashMap<String, AccountInfo>();

    /**
     * One stored account: its identity, owning package and client id, the token, and the time used
     * to order accounts.
     */
    public static class AccountInfo {

        private String uid, userName, phone, clientId, packageName;
        private long updateTime;
        private Oauth2AccessToken token;

        /**
         * Used only by fromJson, which fills every field itself.
         */
        private AccountInfo() {
        }

        public AccountInfo(
                final Oauth2AccessToken oauth2AccessToken,
                final String clientId,
                final String packageName,
                final String userName,
                final long updateTime) {
            // The token must be non-null, since the uid, which is also the map key, is read from
            // it at once.
            this.uid = oauth2AccessToken.getUid();
            this.userName = userName;
            this.token = oauth2AccessToken;

            // phone is set only when userName passes isGlobalPhoneNumber, so a name made only of
            // digits is copied, while one containing letters leaves phone null.
            if (PhoneNumberUtils.isGlobalPhoneNumber(userName)) {
                this.phone = this.userName;
            }

            this.packageName = packageName;

            this.clientId = clientId;

            this.updateTime = updateTime;
        }

        public static long updateTimeOf(final AccountInfo info) {
            return info.updateTime;
        }

        public static String uidOf(final AccountInfo info) {
            return info.uid;
        }

        /**
         * getString and getLong throw when uid, userName, clientId or updateTime is missing, which
         * makes parseAccounts skip the entry. phone and packageName use optString, so a missing
         * value comes back as an empty string rather than null.
         */
        public static AccountInfo fromJson(final JSONObject jsonObj) throws JSONException {
            final AccountInfo info = new AccountInfo();

            info.uid = jsonObj.getString("uid");

            info.userName = jsonObj.getString("userName");

            info.clientId = jsonObj.getString("clientId");

            info.phone = jsonObj.optString("phone");

            info.packageName = jsonObj.optString("packageName");

            info.updateTime = jsonObj.getLong("updateTime");

            // A null result from parseLocalToken is turned into a JSONException, so a bad token
            // also drops only this entry.
            info.token = Oauth2AccessToken.parseLocalToken(jsonObj.getJSONObject("token"));

            if (info.token == null) {
                throw new JSONException("Can not parse the token obj. \n" + jsonObj.toString());
            }

            return info;
        }

        public String getClientId() {
            return clientId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPhone() {
            return phone;
        }

        public Oauth2AccessToken getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * A null phone or packageName is left out, because org.json put with a null value drops
         * the key; fromJson then restores it as an empty string.
         */
        public JSONObject toJson() throws JSONException {
            final JSONObject jsonObj = new JSONObject();

            jsonObj.put("uid", uid);

            jsonObj.put("userName", userName);

            jsonObj.put("phone", phone);

            jsonObj.put("clientId", clientId);

            jsonObj.put("packageName", packageName);

            jsonObj.put("updateTime", updateTime);

            jsonObj.put("token", token.toJSON());

            return jsonObj;
        }

        /**
         * Falls back to Object.toString when JSON conversion fails, so a JSONException is logged
         * instead of thrown.
         */
        @Override
        public String toString() {
            try {
                return toJson().toString();
            } catch (JSONException e) {
                AppLog2.debug("open", e.getMessage());
                return super.toString();
            }
        }
    }

    /**
     * Used by listAccounts. With update times 100 and 200, compare returns 1 for the pair (100,
     * 200), which places the 200 entry first.
     */
    public static class AccountInfoComparator implements Comparator<AccountInfo> {
        @Override
        public int compare(final AccountInfo info1, final AccountInfo info2) {
            // Newest first: a later updateTime sorts earlier; equal times compare as 0.
            return Long.compare(AccountInfo.updateTimeOf(info2), AccountInfo.updateTimeOf(info1));
        }
    }

    /**
     * The file is read only here, once for the single instance; a failed load leaves the map empty
     * and is not reported.
     */
    private AccountManager2(final Context context) {
        load();
        this.appContext = context;
    }

    /**
     * Returns false when the file cannot be created or read. A freshly created empty file makes
     * readInt throw EOFException, which is caught below, so a first run also returns false.
     */
    private boolean load() {
        if (!ensureFileExists()) {
            return false;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(cacheFilePath, "r");
            final byte[] bytes;
            try {
                // The leading int, written big-endian by persist, sizes the buffer. Any bytes
                // after that length are not read, such as leftovers from a longer earlier write,
                // since mode rw does not truncate.
                bytes = new byte[raf.readInt()];
                raf.read(bytes);
            } finally {
                raf.close();
            }

            // This must undo exactly the ByteCipher.encode step in persist; otherwise
            // parseAccounts sees invalid JSON and loads nothing.
            ByteCipher.decode(bytes);

            return parseAccounts(bytes);

        } catch (FileNotFoundException e) {
            AppLog2.debug("open", e.getMessage());
        } catch (IOException e) {
            AppLog2.debug("open", e.getMessage());
        }
        return false;
    }

    /**
     * Returns false for invalid JSON or an empty array. Once the array has items it returns true,
     * even if every entry fails fromJson and is skipped. Entries merge into the existing map, and
     * a later duplicate uid overwrites an earlier one.
     */
    private boolean parseAccounts(final byte[] bytes) {
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(new String(bytes, utf8Charset));

            if (jsonArray.length() == 0) {
                return false;
            }
            AppLog2.debug("open", "The AccountInfo to be reading: " + jsonArray.length() + " item(s)");
        } catch (JSONException e) {
            AppLog2.debug("open", e.getMessage());

            return false;
        }

        AccountInfo info = null;

        for (int i = 0, size = jsonArray.length(); i < size; ++i) {
            try {
                info = AccountInfo.fromJson(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                AppLog2.debug("open", e.getMessage());
                continue;
            }
            accounts.put(AccountInfo.uidOf(info), info);
        }
        return true;
    }

    /**
     * True when the file already exists or was just created empty. Missing parent directories are
     * created first, and a failed createNewFile gives false.
     */
    private boolean ensureFileExists() {
        final File file = new File(cacheFilePath);
        if (!file.exists()) {
            final File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            try {
                return file.createNewFile();
            } catch (IOException e) {
                AppLog2.debug("open", e.getMessage());
            }
            return false;
        }
        return true;
    }


    /**
     * Returns null for an empty map or when any entry fails toJson, so one bad entry blocks the
     * whole write rather than saving a partial list.
     */
    private byte[] serialize() {
        if (accounts.isEmpty()) {
            return null;
        }

        Iterator<Map.Entry<String, AccountInfo>> iterator = accounts.entrySet().iterator();

        JSONArray jsonArray = new JSONArray();

        AccountInfo info = null;

        while (iterator.hasNext()) {
            info = iterator.next().getValue();

            try {
                jsonArray.put(info.toJson());
            } catch (JSONException e) {
                AppLog2.debug("open", e.getMessage());
                return null;
            }
        }

        if (jsonArray.length() == 0) {
            return null;
        }

        String data = jsonArray.toString();

        AppLog2.debug("open", "The AccountInfo to be writing: " + jsonArray.length() + " item(s)");

        return data.getBytes(utf8Charset);
    }

    /**
     * Rewrites the whole file from the map in this order: serialize, make sure the file exists,
     * encode, then write the length and the bytes. An empty map deletes the file instead, and the
     * delete result is returned.
     */
    private boolean persist() {

        if (accounts.isEmpty()) {
            return deleteCacheFile();
        }

        byte[] bytes = serialize();

        if (bytes == null) {
            return false;
        }

        if (!ensureFileExists()) {
            return false;
        }

        ByteCipher.encode(bytes);

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(cacheFilePath, "rw");

            // Example: a 150-byte payload is written as the int 150 in four bytes followed by the
            // 150 bytes, 154 bytes in all, which load reads back.
            raf.writeInt(bytes.length);

            raf.write(bytes);

            raf.close();

            return true;

        } catch (FileNotFoundException e) {
            AppLog2.debug("open", e.getMessage());
        } catch (IOException e) {
            AppLog2.debug("open", e.getMessage());
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    AppLog2.debug("open", e.getMessage());
                }
            }
        }

        return false;
    }

    /**
     * An unknown id changes nothing and returns false without touching the file; otherwise the
     * result is that of persist.
     */
    private boolean removeAccountById(final String id) {
        if (null != accounts.remove(id)) {
            return persist();
        }
        return false;
    }

    private boolean deleteCacheFile() {
        return new File(cacheFilePath).delete();
    }

    /**
     * Inserts or replaces by uid and then rewrites the file; the map keeps the change even when
     * persist returns false.
     */
    private boolean save(final AccountInfo info) {
        accounts.put(AccountInfo.uidOf(info), info);
        return this.persist();
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static AccountManager2 getInstance(final Context context) {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountManager2(context);
                }
            }
        }
        return instance;
    }

    public boolean addAccount(final AccountInfo info) {

        return this.save(info);
    }

    /**
     * Stamps the entry with the client id from DeviceInfo and the current time in ms, so a fresh
     * save sorts first in listAccounts. An existing entry with the same uid is replaced.
     */
    public boolean saveToken(final Oauth2AccessToken oauth2AccessToken,
                             final String packageName,
                             final String userName) {

        final String clientId = DeviceInfo.getClientId(appContext);

        AccountInfo info = new AccountInfo(oauth2AccessToken,
                clientId,
                packageName,
                userName,
                System.currentTimeMillis());

        return this.save(info);
    }

    /**
     * Empties the map even when the delete fails; the result is also false when no file existed.
     */
    public boolean clearAccounts() {

        accounts.clear();

        return this.deleteCacheFile();
    }

    public boolean removeAccount(final String id) {

        return removeAccountById(id);
    }

    /**
     * Looks up by uid and returns null for an unknown id.
     */
    public AccountInfo getAccount(final String id) {
        return accounts.get(id);
    }

    public boolean hasAccounts() {
        return !accounts.isEmpty();
    }

    /**
     * Returns a new list, so sorting or editing it leaves the map alone, though the entries are
     * the stored objects themselves.
     */
    public ArrayList<AccountInfo> listAccounts() {
        ArrayList<AccountInfo> infoList = new ArrayList<AccountInfo>();

        if (accounts.isEmpty()) {
            return infoList;
        }

        infoList.addAll(accounts.values());

        Collections.sort(infoList, new AccountInfoComparator());

        return infoList;
    }
}
