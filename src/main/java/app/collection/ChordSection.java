/*
 * Immutable grouping of a localized title, a list of chords and an expanded flag; ChordAdapter
 * passes the flag to every chord cell it binds.
 */
package app.collection;

import com.seldavel.music2.chord.Chord;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import localization.LocalizedString;

public final class ChordSection {
    public final boolean expanded;

    public final List<Chord> items;

    public final LocalizedString title;

    public ChordSection(LocalizedString localizedString, List<Chord> list, boolean expanded) {
        Intrinsics.checkNotNullParameter(localizedString, "title");
        Intrinsics.checkNotNullParameter(list, "items");
        this.title = localizedString;
        // The given list is kept by reference, not copied.
        this.items = list;
        this.expanded = expanded;
    }
}
