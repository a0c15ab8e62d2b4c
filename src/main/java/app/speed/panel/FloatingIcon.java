/*
 * Shows a small draggable icon in a borderless, non-focusable dialog at the top-left of the
 * activity. Dragging moves the dialog window under the finger. A tap hides the icon and shows a
 * MenuPanel, and when the menu is dismissed the icon is shown again. A static slot holds the
 * current icon dialog so that a new FloatingIcon first dismisses any icon still showing.
 */
package app.speed.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrevex.commonlib.callback.OnIconMoveListener;
import com.obrevex.commonlib.utils.ResUtil;
import com.obrevex.speedlib.api.AiShouYou;

/**
 * Floating icon — draggable trigger that opens MenuPanel.
 */
public class FloatingIcon {

    private final Activity activity;
    private final Dialog dialog;
    private final int iconSize;

    private MenuPanel menu;

    public FloatingIcon(Activity activity) {
        // The cached dialog is dismissed and cleared only while it is showing, so only one icon
        // window stays on screen.
        Dialog oldDialog = AiShouYou.mCacheDialog;
        if (oldDialog != null && oldDialog.isShowing()) {
            AiShouYou.mCacheDialog.dismiss();
            AiShouYou.mCacheDialog = null;
        }

        this.activity = activity;
        this.dialog = new Dialog(activity);
        // This must come after the activity is assigned, because computeIconSize reads the
        // activity's display.
        this.iconSize = computeIconSize();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // This runs after dialog and iconSize are set, because the layout sizes the image with
        // iconSize and is installed as the dialog's content.
        setupMoveIcon();

        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // Because the window cannot take focus, key input still goes to the activity behind it.
        dialog.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setDimAmount(0);
        dialog.show();
        AiShouYou.mCacheDialog = dialog;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = iconSize;
        params.height = iconSize;
        params.x = 0;
        // The icon starts at the left edge, 350 pixels down.
        params.y = 350;
        dialog.getWindow().setAttributes(params);
    }

    public void setupMoveIcon() {
        MovableMenuLayout layout = new MovableMenuLayout(activity);
        layout.getMovableDialogManager().setOnIconMoveListener(new OnIconMoveListener() {
            private WindowManager.LayoutParams params;

            @Override
            public void onClick() {
                FloatingIcon.this.showMenu();
            }

            @Override
            public void onMove(float x, float y) {
                params = FloatingIcon.this.getDialog().getWindow().getAttributes();
                // Subtracting half the icon size centers the icon on the touch point, for example
                // iconSize 100 and a touch at (300, 500) put the window at (250, 450).
                params.x = (int) (x - iconSize / 2.0F);
                params.y = (int) (y - iconSize / 2.0F);
                FloatingIcon.this.getDialog().getWindow().setAttributes(params);
            }
        });
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.TRANSPARENT);

        ImageView image = new ImageView(activity);
        image.setClickable(false);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(image, new LinearLayout.LayoutParams(iconSize, iconSize));
        image.setImageBitmap(ResUtil.getBitmap(activity, "speed_up_icon.png"));
        dialog.setContentView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showMenu() {
        if (menu == null) {
            // The menu is built only once and reused. Its dismiss listener shows the icon dialog
            // again.
            menu = new MenuPanel(activity, menuDialog -> onMenuDismissed(menuDialog));
        }
        menu.show();
        // The icon stays hidden while the menu is open.
        dialog.dismiss();
    }

    private void onMenuDismissed(DialogInterface menuDialog) {
        if (dialog != null) {
            dialog.show();
        }
    }

    public int computeIconSize() {
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        int width = p.x;
        int height = p.y;
        // On a 1080 by 1920 display the diagonal is about 2202.9, and dividing by 19 truncates to
        // an icon size of 115.
        double diag = Math.sqrt(width * width + height * height);
        return (int) (diag / 19.0);
    }

    public Dialog getDialog() {
        return dialog;
    }
}
