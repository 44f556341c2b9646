package app.mutex;

import java.util.List;

import localization.LocalizedString;

/** 
 * Abstraction over a list that has a {@link #getTitle() title} and a set of {@link #items() items}.
 */
public interface TitledList<T> {

	/** Get the list title */
	LocalizedString getTitle();

	/** Get list of items */
	List<T> items();

}
