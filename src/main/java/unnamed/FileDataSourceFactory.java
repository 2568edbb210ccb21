/*
 * A factory that returns a new FileDataSource on every createDataSource call. The optional
 * listener is attached to each one, and a null listener means nothing is attached.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.FileDataSource;

public final class FileDataSourceFactory implements DataSource.Factory {
   @Nullable
   private final DownloadListener2 listener;

   public FileDataSourceFactory() {
      // The no-argument form leaves the listener null.
      this(null);
   }

   public FileDataSourceFactory(@Nullable DownloadListener2 listener) {
      this.listener = listener;
   }

   @Override
   public DataSource createDataSource() {
      DataSource2 dataSource = new FileDataSource();
      if (this.listener != null) {
         dataSource.addListener(this.listener);
      }

      return dataSource;
   }
}
