/*
 * Calls two StorageManager methods through reflection: getVolumeList, each of whose array elements
 * is wrapped in a StorageVolume, and getVolumeState for a path. Any failure, such as the method
 * being absent or throwing, prints the stack trace and returns null instead of an array or state
 * string.
 */
package unnamed;

import android.os.storage.StorageManager;

import java.lang.reflect.Method;

public class StorageVolumeHelper {
    public StorageManager storageManager;

    public StorageVolumeHelper(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    public StorageVolume[] getVolumes() {
        try {
            Method getVolumeList = StorageManager.class.getDeclaredMethod("getVolumeList");
            Object[] invoke = (Object[]) getVolumeList.invoke(this.storageManager);
            // The output keeps the order and length of the array that was returned.
            StorageVolume[] storageVolumes = new StorageVolume[invoke.length];
            for (int i = 0; i < invoke.length; i++) {
                storageVolumes[i] = new StorageVolume(invoke[i]);
            }
            return storageVolumes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getVolumeState(String path) {
        try {
            Method getVolumeState = StorageManager.class.getDeclaredMethod("getVolumeState", new Class[]{
                    String.class});
            return (String) getVolumeState.invoke(this.storageManager, new Object[]{
                    path});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
