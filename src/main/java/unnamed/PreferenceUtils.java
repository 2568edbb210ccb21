/*
 * Reads and writes string values in the private SharedPreferences file named "input". With a null
 * context, reads return an empty string and writes do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	public static String getPreference(Context context, String key)
	{
		if(context == null)
		{
			return "";
		}
		
		SharedPreferences settings = context.getSharedPreferences("input", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	
	public static void putPreference(Context context, String key, String value)
	{
		if(context == null)
		{
			return;
		}
		
		SharedPreferences settings = context.getSharedPreferences("input", Context.MODE_PRIVATE);
		SharedPreferences.Editor preEditor = settings.edit();
		preEditor.putString(key, value);
		// commit writes synchronously, so the calling thread waits until the value is stored.
		preEditor.commit();
	}
}
