/*
 * Snapshots a CircularProgressButton's enabled flag and progress at construction. saveProgress
 * refreshes only the stored progress; the enabled flag is never updated afterwards.
 */
package com.ralvevex.app13550.view.cpb;

class StateManager {

    private boolean mIsEnabled;
    private int mProgress;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Progress takes priority: the enabled flag is compared only when progress matches. On a
     * mismatch, the button's own current value is applied to it again.
     */
    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }
}
