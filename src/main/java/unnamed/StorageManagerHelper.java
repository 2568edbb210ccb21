package unnamed;

import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.util.List;

/**
 * The device's storage volumes and whether each is mounted.
 */
public class StorageManagerHelper {

    private final StorageManager storageManager;

    public StorageManagerHelper(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    /** Every volume (internal storage, SD cards, USB disks); null when the system gives none. */
    public StorageVolume[] getVolumeList() {
        if (storageManager == null) {
            return null;
        }
        List<android.os.storage.StorageVolume> volumes = storageManager.getStorageVolumes();
        StorageVolume[] list = new StorageVolume[volumes.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new StorageVolume(volumes.get(i));
        }
        return list;
    }

    /** The state of the volume at this path, e.g. Environment.MEDIA_MOUNTED. */
    public String getVolumeState(String path) {
        return Environment.getExternalStorageState(new File(path));
    }
}
