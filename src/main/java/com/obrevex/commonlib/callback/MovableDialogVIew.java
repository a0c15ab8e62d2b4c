package com.obrevex.commonlib.callback;

import com.obrevex.commonlib.manager.MovableDialogManager;

/**
 * A floating view whose touches are fed to its own MovableDialogManager.
 */
public interface MovableDialogVIew {
    /**
     * Each view owns its manager, so touches on one view never move another.
     */
    MovableDialogManager getMovableDialogManager();
}
