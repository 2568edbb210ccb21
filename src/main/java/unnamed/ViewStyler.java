/*
 * Applies styling separately to text views, progress bars and general views.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public interface ViewStyler {
    void styleText(TextView view);
    void styleProgress(ProgressBar progressBar);
    void styleView(View view);
}
