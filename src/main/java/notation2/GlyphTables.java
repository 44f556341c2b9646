package notation2;

import java.util.List;

public final class GlyphTables
{
    public static final List<String> prefixedNumeralGlyphs = a1.i_2.z(new String[] { "\ue09e\ue080", "\ue09e\ue081", "\ue09e\ue082", "\ue09e\ue083", "\ue09e\ue084", "\ue09e\ue085", "\ue09e\ue086", "\ue09e\ue087", "\ue09e\ue088", "\ue09e\ue089" });
    public static final List<String> numeralGlyphs = a1.i_2.z(new String[] { "\ue080", "\ue081", "\ue082", "\ue083", "\ue084", "\ue085", "\ue086", "\ue087", "\ue088", "\ue089" });
}
