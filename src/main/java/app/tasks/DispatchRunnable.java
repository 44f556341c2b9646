/*
 * Runs one of two jobs chosen by kind. Kind 0 delivers a cancel callback for a
 * CanceledListenerDispatcher payload. Any other kind treats the payload as VersionedStorage and
 * sweeps its root directories. In that sweep, directories whose stored version differs from the
 * current one get a staleness marker, and every child is passed to checkDirectory. Each branch
 * casts the payload without checking, so the payload's type must match kind.
 */
package app.tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import storage.VersionedStorage;

public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final Object payload;

   public DispatchRunnable(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            // The listener is read and called while holding the dispatcher's lock, so onCanceled
            // runs inside that lock; a listener set to null by then is skipped.
            synchronized (((CanceledListenerDispatcher)this.payload).lock) {
               OnCanceledListener listener = ((CanceledListenerDispatcher)this.payload).listener;
               if (listener != null) {
                  listener.onCanceled();
               }
               return;
            }
         default: {
            VersionedStorage storage = (VersionedStorage)this.payload;
            ArrayList list = storage.listRootDirectories();
            int size = list.size();
            for (int i = 0; i < size; ++i) {
               File directory = (File)list.get(i);
               // A directory that listFiles cannot list (it returns null) is skipped entirely.
               if (directory.listFiles() != null) {
                  VersionedStorage.checkDirectory(directory);
                  long version = VersionedStorage.readVersion(directory);
                  // Directories of another version get a staleness marker
                  if (storage.versionSource.currentVersion() != version) {
                     // The marker sits in a subdirectory named after the stored version; for
                     // example, version 4 gives directory/4/stale.tmp. createNewFile leaves an
                     // existing marker in place.
                     File marker = new File(new File(directory, String.valueOf(version)), "stale.tmp");
                     try {
                        marker.createNewFile();
                     } catch (IOException e) {
                        // A failed write is only logged, and the sweep goes on to the children and
                        // the next directory.
                        VersionedStorage.logger.log(6, "Could not write staleness marker.", new Object[0]);
                     }
                  }

                  // The directory is listed again after the marker step, so a new marker's
                  // subdirectory is included among the children checked.
                  File[] children = directory.listFiles();
                  for (File child : children) {
                     VersionedStorage.checkDirectory(child);
                  }
               }
            }
            return;
         }
      }
   }
}
