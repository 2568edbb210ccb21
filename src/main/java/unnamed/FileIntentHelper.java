package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents that hand a downloaded file to the system.
 */
public class FileIntentHelper {

    /** Opens the package installer for an APK shared through the app's FileProvider. */
    public static Intent createInstallIntent(File apk, String authority) {
        Uri uri = FileProvider.getUriForFile(AppContextProvider.getContext(), authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
