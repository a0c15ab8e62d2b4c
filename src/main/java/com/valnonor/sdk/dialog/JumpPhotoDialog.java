/*
 * Shows a paged carousel of notice images in a fixed-size dialog, with one dot indicator per
 * image. onCreate builds the layout. loadPhotos then adds one 300 dp square page and one dot for
 * each entry of jumpResult.getC(). A swipe listener and a 3-second timer both change currentIndex,
 * and after each change updateIndicator scrolls to that page and highlights its dot. Tapping an
 * image goes through handleItemClick and reportClick, whose callback closes the dialog and, for
 * some item types, hands the item to FloatWindowManager; dismissing cancels the timer.
 */
package com.valnonor.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.floatwindow.FloatWindowManager;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtils;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JumpPhotoDialog extends AlertDialog {
    private NoticeJumpResult jumpResult;
    private HorizontalScrollView scrollView;
    private LinearLayout photoContainer, indicatorContainer;
    /**
     * One entry per page, in the same order as jumpResult.getC(); its size is the upper bound for
     * currentIndex.
     */
    private List<RelativeLayout> photoLayouts = new ArrayList<RelativeLayout>();
    /**
     * Raw x position where the current gesture started; -1 means no gesture is in progress.
     */
    private float touchDownX = -1;
    private Timer autoScrollTimer;
    /**
     * Index of the page being shown; the swipe and timer code keep it within 0..size-1.
     */
    private int currentIndex = 0;
    /**
     * Screen density, read in onCreate before any dp-to-pixel conversion uses it.
     */
    private float density;

    public JumpPhotoDialog(Context context, NoticeJumpResult jumpResult) {
        super(context, MResource.getIdByName(context, "style", "MyDialogPriva"));
        this.jumpResult = jumpResult;
    }

    /**
     * Types 1 and 2 report the click and then show the item in the float window. Type 3 opens
     * another app with the item's fields and reports with position -1, so only the dialog closes.
     * Any other type does nothing.
     */
    private void handleItemClick(int index) {
        int type = jumpResult.getC().get(index).getType();
        if (type == 1 || type == 2) {
            String nid = "" + jumpResult.getC().get(index).getId();
            reportClick(nid, index);
        } else if (type == 3) {
            Bundle bundle = new Bundle();
            bundle.putInt("activitytype", jumpResult.getC().get(index).getActivitytype());
            bundle.putString("title", jumpResult.getC().get(index).getTitle());
            bundle.putString("url", jumpResult.getC().get(index).getUrl());
            bundle.putString("boxdata", jumpResult.getC().get(index).getBoxdata());
            AppUtils.jumpToApp(getContext(), bundle);
            String nid = "" + jumpResult.getC().get(index).getId();
            reportClick(nid, -1);
        }
    }

    protected void updateIndicator() {
        // Pages are 300 dp wide with no spacing, so page n starts at n × 300 × density px; at
        // density 2, index 2 scrolls to 1200 px.
        scrollView.smoothScrollTo((int) (currentIndex * 300 * density), 0);
        // Resets every dot to the normal drawable and then marks only the current one, so exactly
        // one dot is highlighted.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            indicatorContainer.getChildAt(i).setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg1"));
        }
        indicatorContainer.getChildAt(currentIndex).setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg2"));
    }

    /**
     * Adds one page and one matching dot for each item; it must run after onCreate has found the
     * containers and set density.
     */
    protected void loadPhotos(int size) {
        for (int i = 0; i < jumpResult.getC().size(); i++) {
            RelativeLayout root = (RelativeLayout) getLayoutInflater().inflate(MResource.getIdByName(getContext(), "layout", "item_photo"), null);
            final ImageView photoImageView = (ImageView) root.findViewById(MResource.getIdByName(getContext(), "id", "photo"));
            AppUtils.loadImage(jumpResult.getC().get(i).getImg(), photoImageView, 0);
            photoContainer.addView(root);
            photoLayouts.add(root);
            final int finalI = i;
            photoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(finalI);
                }
            });
            // An inflated view with a null parent has LinearLayout params only after addView, so
            // the page is added before it is resized.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
            params.width = (int) (300 * density);
            params.height = (int) (300 * density);
            root.setLayoutParams(params);

            View indicator = new View(getContext());
            // Same order as for the page: the dot is added first so that getLayoutParams returns
            // params that can be resized.
            indicatorContainer.addView(indicator);
            LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            indicatorParams.height = (int) (7 * density);
            indicatorParams.width = (int) (7 * density);
            // Each dot is 7 dp square with a 5 dp right margin; at density 3 that is 21 px with 15
            // px spacing.
            indicatorParams.rightMargin = (int) (5 * density);
            indicator.setLayoutParams(indicatorParams);
            // Only the first dot starts highlighted, which matches the initial currentIndex of 0.
            if (i == 0) {
                indicator.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg2"));
            } else {
                indicator.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "indicator_bg1"));
            }
        }
    }

    // position -1 only closes the dialog; otherwise the item is handed to the float window
    public void reportClick(final String nid, final int position) {
        // The report's response is not read; the dialog closes as soon as the request returns,
        // whatever the result.
        new AsyncTask<Void, Void, NoticeJumpResult>() {
            @Override
            protected NoticeJumpResult doInBackground(Void... params) {
                return ApiClient.getInstance(getContext()).reportNoticeClick(nid);
            }

            @Override
            protected void onPostExecute(NoticeJumpResult s) {
                if (position == -1) {
                    dismiss();
                } else {
                    // position indexes jumpResult.getC() here, so it must be a valid item index
                    // whenever it is not -1.
                    FloatWindowManager.getInstance(null).showNotice(jumpResult.getC().get(position));
                    dismiss();
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        density = getContext().getResources().getDisplayMetrics().density;
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        setContentView(MResource.getIdByName(getContext(), "layout", "dialog_jump_photo"));
        // params refers to the window's attributes; the 300 × 330 dp size (600 × 660 px at density
        // 2) takes effect through setAttributes below.
        params.width = (int) (300 * density);
        params.height = (int) (330 * density);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        findViewById(MResource.getIdByName(getContext(), "id", "clear")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        scrollView = (HorizontalScrollView) findViewById(MResource.getIdByName(getContext(), "id", "scroll"));
        photoContainer = (LinearLayout) findViewById(MResource.getIdByName(getContext(), "id", "content"));
        indicatorContainer = (LinearLayout) findViewById(MResource.getIdByName(getContext(), "id", "lin_indicator"));
        // a swipe of more than 200px pages left or right; touches shortly after a swipe are consumed
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private long lastTouchTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        Log.e("wsdk", "" + touchDownX);
                        return flag;
                    case MotionEvent.ACTION_UP:
                        Log.e("wsdk", "" + event.getX());
                        // A rightward swipe of more than 200 px goes back one page and stops at 0;
                        // a leftward one goes forward and stops at the last page. The threshold is
                        // in raw pixels, not dp.
                        if (event.getX() - touchDownX > 200) {
                            currentIndex = currentIndex == 0 ? 0 : currentIndex - 1;
                        }
                        if (touchDownX - event.getX() > 200) {
                            currentIndex = currentIndex == (photoLayouts.size() - 1) ? currentIndex : currentIndex + 1;
                        }
                        // Runs on every lift, so a short drag snaps the view back to the current
                        // page.
                        updateIndicator();
                        // Because this time is set just before the check below, ACTION_UP always
                        // returns true; a move that arrives within 100 ms of a lift is also
                        // consumed.
                        lastTouchTime = System.currentTimeMillis();
                        touchDownX = -1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The photo under the finger takes ACTION_DOWN, so a drag reaches this
                        // listener first as a move once the scroll view takes it over.
                        if (touchDownX < 0) {
                            touchDownX = event.getX();
                        }
                        break;
                    default:
                        return flag;
                }
                if (System.currentTimeMillis() - lastTouchTime < 100) {
                    flag = true;
                } else {
                    flag = false;
                }
                return flag;
            }
        });
        loadPhotos(1);
        autoScrollTimer = new Timer();
        // The timer thread cannot touch views, so each tick posts the page change to the main
        // looper. The first tick comes 3 s after creation and then one every 3 s, and the last
        // page wraps to 0.
        autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = currentIndex == (photoLayouts.size() - 1) ? 0 : currentIndex + 1;
                        updateIndicator();
                    }
                });
            }
        }, 3000, 3000);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops further ticks; otherwise the timer thread would keep posting page changes
                // after the dialog is gone.
                autoScrollTimer.cancel();
            }
        });
    }
}
