/*
 * Wraps the callback's paste-above method as a two-argument function, so paste listeners can call
 * it without knowing which direction they serve. The callback is the bound receiver, and invoke
 * casts the holder and item list, forwards both and returns Unit.
 */
package app.songlist.viewholder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

public final class PasteAboveFunction extends FunctionReference implements Function2 {
    public PasteAboveFunction(SongItemViewHolder.SongItemCallback songItemCallback) {
        // Arity 2 matches the holder and list arguments.
        super(2, songItemCallback, SongItemViewHolder.SongItemCallback.class, "songItemViewHolderDidRequestToPasteAbove", "songItemViewHolderDidRequestToPasteAbove(Lcom/seldavel/suggester/android/song/viewholder/SongItemViewHolder;Ljava/util/List;)V", 0);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Intrinsics.checkNotNullParameter((SongItemViewHolder) obj, "p0");
        Intrinsics.checkNotNullParameter((List) obj2, "p1");
        ((SongItemViewHolder.SongItemCallback) this.receiver).songItemViewHolderDidRequestToPasteAbove((SongItemViewHolder) obj, (List) obj2);
        return Unit.INSTANCE;
    }
}
