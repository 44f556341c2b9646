package app.palette;

import java.util.Set;

import a1.i_2;

public interface Settings {
    boolean isHidingEnharmonicScales();
    boolean isShowingScaleDegrees();

    final class SettingKeys {
        /**
         * The two setting keys, as a set built from the array below.
         */
        public static final Set<String> settingKeys = i_2.L(new String[]{
           "hideInconvenientEnharmonicScales",
           "showScaleDegreeWhenPickingNote"
        });
    }
}
