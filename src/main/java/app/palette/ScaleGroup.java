/*
 * A titled list of scales, with one value implementation that is built through a static factory
 * method. create checks only the title for null and hands the items list to ScaleGroupImpl without
 * changing it. ScaleGroupImpl stores both fields and bases equality, hashing and toString on them.
 * The interface constant Companion points to the factory's single shared instance.
 */
package app.palette;

import app.mutex.TitledList;
import com.seldavel.music2.scale.Scale;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import localization.LocalizedString;

public interface ScaleGroup extends TitledList<Scale> {
    ScaleGroupFactory Companion = ScaleGroupFactory.instance;

    final class ScaleGroupFactory {
        public static final ScaleGroupFactory instance = new ScaleGroupFactory();

        /**
         * Throws if title is null; items is not checked and is stored as given.
         */
        public static ScaleGroupImpl create(LocalizedString title, List items) {
            Intrinsics.checkNotNullParameter(title, "title");
            return new ScaleGroupImpl(title, items);
        }

        public static final class ScaleGroupImpl implements ScaleGroup {
            public final LocalizedString title;
            public final List<Scale> items;

            public ScaleGroupImpl(LocalizedString title, List<Scale> items) {
                Intrinsics.checkNotNullParameter(title, "title");
                this.title = title;
                this.items = items;
            }

            @Override
            public final List<Scale> items() {
                // Returns the stored list itself, so callers see the same object that was passed
                // to create.
                return items;
            }

            @Override
            public final LocalizedString getTitle() {
                return this.title;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof ScaleGroupImpl)) {
                    return false;
                } else {
                    ScaleGroupImpl that = (ScaleGroupImpl) other;
                    return Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.items, that.items);
                }
            }

            @Override
            public final int hashCode() {
                // Uses the title and items, the same two fields that equals compares.
                return this.items.hashCode() + this.title.hashCode() * 31;
            }

            @Override
            public final String toString() {
                return new StringBuilder("ScaleGroupImpl(title=").append(this.title).append(", items=").append(this.items).append(')').toString();
            }
        }
    }
}
