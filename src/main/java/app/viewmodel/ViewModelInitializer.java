/*
 * Pairs a ViewModel class with the function that creates it from CreationExtras.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.x;

import app.functions.Function1;

public final class ViewModelInitializer<T extends ViewModel> {
   public final Class<T> clazz;
   public final Function1<CreationExtras, T> initializer;

   public ViewModelInitializer(Class clazz) {
      x defaultInitializer = x.k;
      this.clazz = clazz;
      // The initializer is x.k, cast through a raw Function1, so its types are not checked at
      // runtime.
      this.initializer = (Function1<CreationExtras, T>)(Function1)defaultInitializer;
   }
}
