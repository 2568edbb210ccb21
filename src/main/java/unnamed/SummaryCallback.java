package unnamed;

import com.draletro.core.datacenter.entity.UserResourceInfo;

import java.util.List;

/**
 * Result of the device summary request: the user's resources, or an error.
 */
public interface SummaryCallback {
    void onSuccess(List<UserResourceInfo> resources);

    void onError(String message);
}
