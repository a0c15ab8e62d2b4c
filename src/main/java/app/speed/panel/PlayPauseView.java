/*
 * Builds a centered horizontal row with a play/pause image followed by a text label, and keeps
 * both in step with the view's selected state. All construction happens in bindEvents, while
 * buildContent and loadData add nothing. SpeedControlView uses this view as the play control for
 * the "wyss" channel. A later setSelected call flips the image's select-state drawable and swaps
 * the label between "暂停" and "播放".
 */
package app.speed.panel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.StateDrawableUtils;

public class PlayPauseView extends BaseOverlayView{

    public ImageView imgPlay;
    public TextView tvPlay;

    public PlayPauseView(Context context) {
        super(context);
    }

    @Override
    public void buildContent(Context context) {

    }

    @Override
    public void bindEvents(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        LinearLayout innerLayout = new LinearLayout(context);
        addView(innerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);


        imgPlay = new ImageView(context);
        // The image has no source picture, so its look comes only from this select-state
        // background, and imgPlay.setSelected in setSelected is what switches it.
        imgPlay.setBackgroundDrawable(StateDrawableUtils
                .getStateDrawableSelect(context,
                        "wyss_play.png",
                        "wyss_pause.png"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                scaleBy1080(72),
                scaleBy1080(72));
        imgPlay.setLayoutParams(lp);
        addView(imgPlay);

        tvPlay = new TextView(context);
        // Starts with the same text that setSelected(true) would set.
        tvPlay.setText("暂停");
        tvPlay.setTextColor(Color.parseColor(ColorsSet.getTitleTabsTextColor(context, true)));
        tvPlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams tvp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvp.leftMargin = (scaleBy1080(24));
        addView(tvPlay, tvp);
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    public void setSelected(boolean selected) {
        // imgPlay and tvPlay are created in bindEvents, so this override relies on bindEvents
        // having run before any selection change.
        super.setSelected(selected);
        //切换播放图片和暂停图片
        imgPlay.setSelected(selected);
        tvPlay.setText(selected ? "暂停" : "播放");
    }
}
