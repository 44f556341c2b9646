package app.menu

import android.view.Menu
import android.view.MenuItem

/** Adds an item with [title] and the drawable [iconRes] to this menu. */
fun Menu.addTextAndIcon(title: String, iconRes: Int): MenuItem = add(title).setIcon(iconRes)
