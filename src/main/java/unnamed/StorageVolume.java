/*
 * Wraps a storage volume object and reads its path through reflection.
 */
package unnamed;

import java.lang.reflect.Method;

public class StorageVolume {
	public Object volume;

	public StorageVolume(Object volume){
		this.volume = volume;
	}

	public String getPath(){
		try {
			// Any reflection failure is printed and yields an empty string.
			Method m = volume.getClass().getDeclaredMethod("getPath");
			Object result = m.invoke(volume);
			return (String)result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
