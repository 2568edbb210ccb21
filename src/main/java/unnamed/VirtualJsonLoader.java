package unnamed;

import android.content.Context;

import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a virtual controller layout (a JSON asset such as simple.json) into its group entity; null
 * when the asset is missing or unreadable.
 */
public class VirtualJsonLoader {

    public static VirtualGroupEntity loadGroupEntity(String assetName) {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new Gson().fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), VirtualGroupEntity.class);
        } catch (Exception e) {
            Logger3.log(6, "VirtualJsonLoader", "load " + assetName + " failed: " + e);
            return null;
        }
    }
}
