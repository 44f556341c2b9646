/*
 * Value type that describes which song items an edit concerns: either a flag for the whole song or
 * an optional list of positions. The no-argument constructor passes mask 3 to the masked
 * constructor, so both defaults apply, which gives everything false and positions null. Equality,
 * hashing and toString are built from these two fields.
 */
package songedit;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Selection {
    public static final Companion Companion = new Companion();

    public final boolean everything;

    public final List<Integer> positions;

    public Selection() {
        this(false, null, 3);
    }

    // Bits of defaultsMask select the default value of each argument: 1 for isEverything, 2 for positions.
    public Selection(boolean isEverything, ArrayList positionList, int defaultsMask) {
        boolean everything = (defaultsMask & 1) != 0 ? false : isEverything;
        ArrayList positions = (defaultsMask & 2) != 0 ? null : positionList;
        this.everything = everything;
        this.positions = positions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Selection)) {
            return false;
        }
        Selection selection = (Selection) obj;
        if (this.everything != selection.everything) {
            return false;
        }
        if (!Intrinsics.areEqual(this.positions, selection.positions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Gives 31 when everything is set and 0 otherwise, before the positions' hash, or 0 for
        // null, is added.
        int i = this.everything ? 1 : 0;
        if (i != 0) {
            i = 1;
        }
        i *= 31;
        List<Integer> list = this.positions;
        return i + (list == null ? 0 : list.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("{ isEverything : ");
        builder.append(this.everything);
        builder.append(", positions = [");
        List<Integer> list = this.positions;
        // Joins positions with commas and no limit, so positions 1 and 4 print as "{ isEverything
        // : false, positions = [1,4] }"; null positions print as "[null]".
        builder.append(list != null ? CollectionsKt.joinToString(list, ",", "", "", -1, "...", null) : null);
        builder.append("] }");
        return builder.toString();
    }

    public static final class Companion {
    }
}
