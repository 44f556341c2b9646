/*
 * CreationExtras whose map starts with the entries of the given extras, or with none by default.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class MutableCreationExtras extends CreationExtras {
   public MutableCreationExtras() {
      this(CreationExtras.Empty.INSTANCE);
   }

   public MutableCreationExtras(CreationExtras initialExtras) {
      super();
      // The entries are copied with putAll, so later puts here do not change the map of
      // initialExtras.
      getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
   }

   @Override
   public <T> T get(CreationExtras.Key<T> key) {
      // The cast trusts the key's type parameter without checking; a missing key gives null.
      return (T) getMap$lifecycle_viewmodel_release().get(key);
   }
}
