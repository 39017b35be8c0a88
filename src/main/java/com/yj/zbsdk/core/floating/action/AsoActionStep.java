package com.yj.zbsdk.core.floating.action;

/**
 * Steps of the ASO chain whose progress the floating window shows, by their depth in the chain
 * AsoFloatingWindow builds (value step 0, then FloatingPermissionStep 1, AppCheckAction 2,
 * AppStoreInstallAction 3, AppInstallAction 4, AppTaskAction 5).
 */
public enum AsoActionStep {
    /** AppStoreInstallAction: the store's download progress. */
    STORE_CHECK(3),
    /** AppTaskAction: seconds the target app has run. */
    RUN_APP(5);

    /**
     * Has to match the step's depth in the chain; reordering the chain means renumbering these.
     */
    public final int step;

    AsoActionStep(int step) {
        this.step = step;
    }
}
