/*
 * Executor that posts every runnable to a Handler on the main looper. Kind 1 builds a plain
 * Handler and every other kind builds a MainHandler; execute posts the same way for all kinds.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import handlers.MainHandler;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
   public final int kind;
   public final Handler handler;

   public MainThreadExecutor(int kind) {
      this.kind = kind;
      // For example, kind 0 (used by TaskExecutors.MAIN_THREAD) gets a MainHandler.
      if (kind != 1) {
         this.handler = new MainHandler(Looper.getMainLooper());
         return;
      }
      this.handler = new Handler(Looper.getMainLooper());
   }

   @Override
   public final void execute(Runnable runnable) {
      switch (this.kind) {
         case 0: {
            this.handler.post(runnable);
            return;
         }
         default: {
            this.handler.post(runnable);
            return;
         }
      }
   }
}
