package unnamed;

import android.webkit.ValueCallback;

/**
 * The web page screen's part of a file-chooser request: it opens a chooser and answers through
 * the callback (a Uri, or a Uri[] when multiple is true).
 */
public interface FileChooserOpener {

    void openFileChooser(ValueCallback callback, boolean multiple);
}
