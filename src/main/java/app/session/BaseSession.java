/*
 * Abstract Session base type that adds no members of its own.
 */
package app.session;

import session.Session;

public abstract class BaseSession implements Session {
}
