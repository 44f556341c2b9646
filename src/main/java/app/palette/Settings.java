/*
 * Declares two boolean display queries and, in the nested SettingKeys holder, a read-only set of
 * two string preference keys.
 */
package app.palette;

import java.util.Set;
import kotlin.collections.SetsKt;

public interface Settings {
    boolean isHidingEnharmonicScales();
    boolean isShowingScaleDegrees();

    final class SettingKeys {
        public static final Set<String> settingKeys = SetsKt.setOf(new String[]{
           "hideInconvenientEnharmonicScales",
           "showScaleDegreeWhenPickingNote"
        });
    }
}
