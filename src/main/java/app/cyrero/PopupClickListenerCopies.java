package app.cyrero;

/**
 * Library code that PopupClickListener held inline: AppCompat's PopupMenu.show() (its
 * MenuPopupHelper shown at the anchor), copied from the library. Its classes are the library's
 * internals, so this file is left out of the build (see README); PopupClickListener calls the
 * library's PopupMenu instead.
 */
final class PopupClickListenerCopies {

    static void copied() {
        {
                popupMenu.a.a(0, 0, 0, "Copy").p = new MultiMenuItemListener(callback, 0, classicPattern);
                popupMenu.a.a(0, 0, 0, "Add to Song").p = new MenuItemActionListener(callback, 0, classicPattern);
                // Show the popup; it can only be shown when it has an anchor view
                i_2 popupHelper = popupMenu.b;
                boolean shown = false;
                if (!popupHelper.b()) {
                    if (popupHelper.f != null) {
                        popupHelper.d(0, 0, false, false);
                        shown = true;
                    }
                } else {
                    shown = true;
                }
                if (!shown) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
        }
    }
}
