package app.viewmodel;

public final class MutableCreationExtras extends CreationExtras {
   public MutableCreationExtras() {
      // With no argument, the map starts from the entries of CreationExtras.Empty.
      this(CreationExtras.Empty.INSTANCE);
   }

   public MutableCreationExtras(CreationExtras initialExtras) {
      super();
      // Entries are copied into this instance's own map at construction.
      map.putAll(initialExtras.map);
   }
}
