/*
 * A linear layout that sends every touch to a movable-dialog manager, which reports drags and taps
 * to its icon-move listener.
 */
package app.speed.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obrevex.commonlib.callback.MovableDialogVIew;
import com.obrevex.commonlib.manager.MovableDialogManager;

public class MovableMenuLayout extends LinearLayout implements MovableDialogVIew {
    private final MovableDialogManager dialogManager;

    public MovableMenuLayout(Context context) {
        super(context);
        this.dialogManager = new MovableDialogManager(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super consumes every touch here, so child views never
        // receive touch events.
        this.getMovableDialogManager().isMove(ev);
        return true;
    }

    @Override
    public MovableDialogManager getMovableDialogManager() {
        return this.dialogManager;
    }
}
