package unnamed;

import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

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
        List<StorageVolume> volumes = storageManager.getStorageVolumes();
        return volumes.toArray(new StorageVolume[0]);
    }

    /** The state of the volume at this path, e.g. Environment.MEDIA_MOUNTED. */
    public String getVolumeState(String path) {
        return Environment.getExternalStorageState(new File(path));
    }
}
