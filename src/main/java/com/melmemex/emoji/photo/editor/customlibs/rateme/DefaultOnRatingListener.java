package com.melmemex.emoji.photo.editor.customlibs.rateme;

/**
 * Base for the listeners that callers write.
 */
public abstract class DefaultOnRatingListener implements OnRatingListener {
}
