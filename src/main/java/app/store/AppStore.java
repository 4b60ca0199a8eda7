/*
 * Keeps one ImageSelection behind a static instance that callers create on first use.
 */
package app.store;

import app.core.ImageSelection;

public class AppStore {
    public static AppStore instance;

    public final ImageSelection selection = new ImageSelection();
}
