/*
 * Two ten-entry glyph string tables aligned by index; each entry of prefixedNumeralGlyphs is the
 * numeralGlyphs entry at the same index preceded by one shared character.
 */
package notation2;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class GlyphTables
{
    public static final List<String> prefixedNumeralGlyphs = CollectionsKt.listOf(new String[] { "\ue09e\ue080", "\ue09e\ue081", "\ue09e\ue082", "\ue09e\ue083", "\ue09e\ue084", "\ue09e\ue085", "\ue09e\ue086", "\ue09e\ue087", "\ue09e\ue088", "\ue09e\ue089" });
    public static final List<String> numeralGlyphs = CollectionsKt.listOf(new String[] { "\ue080", "\ue081", "\ue082", "\ue083", "\ue084", "\ue085", "\ue086", "\ue087", "\ue088", "\ue089" });
}
