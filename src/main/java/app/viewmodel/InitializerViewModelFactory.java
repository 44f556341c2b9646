/*
 * A ViewModelProvider factory that builds view models from class-keyed initializers, and only
 * through the create overload that receives CreationExtras.
 */
package app.viewmodel;

import android.support.v4.media.a_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Objects;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
   public final ViewModelInitializer<?>[] initializers;

   public InitializerViewModelFactory(ViewModelInitializer<?>... initializers) {
      this.initializers = initializers;
   }

   @Override
   public final ViewModel create(Class modelClass) {
      // The extras-free overload always throws, since every initializer needs the CreationExtras
      // argument.
      throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
   }

   @Override
   public final ViewModel create(Class modelClass, CreationExtras extras) {
      ViewModelInitializer<?>[] initializers = this.initializers;
      ViewModel viewModel = null;
      // Scans all initializers without stopping early; every match runs its initializer, and when
      // several share modelClass the last one decides the result.
      for (ViewModelInitializer initializer : initializers) {
         if (Objects.equals(initializer.clazz, modelClass)) {
            Object created = initializer.initializer.invoke(extras);
            // A result that is not a ViewModel resets viewModel to null, which also discards an
            // earlier match.
            if (created instanceof ViewModel) {
               viewModel = (ViewModel)created;
            } else {
               viewModel = null;
            }
         }
      }

      // No matching class, or a last match that produced no ViewModel, ends in an
      // IllegalArgumentException naming the class.
      if (viewModel == null) {
         throw new IllegalArgumentException(a_2.d("No initializer set for given class ")
                 .append(modelClass.getName()).toString());
      }
      return viewModel;
   }
}
