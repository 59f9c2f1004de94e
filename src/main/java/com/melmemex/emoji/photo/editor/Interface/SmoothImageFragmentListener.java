/*
 * Callbacks for the start and completion of an edit and for new smooth and white values.
 */
package com.melmemex.emoji.photo.editor.Interface;

public interface SmoothImageFragmentListener {
    void OnEditCompleted();

    void onEditStarted();

    void onSmoothChanged(float smooth);

    void onWhiteChanged(float white);
}
