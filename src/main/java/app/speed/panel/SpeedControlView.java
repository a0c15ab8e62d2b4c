/*
 * Builds the speed-control panel and turns button taps into speed changes. bindEvents lays the
 * panel out top to bottom: a channel-dependent title (an image for "demo", text plus a notice for
 * "wyss"), then a row with the slow-down button, the "X" speed label and the speed-up button, then
 * the play control, which has the notice beside it for "demo". The shared state is
 * AiShouYou.mSpeed and AiShouYou.mIsPlaying. The static click handlers change these fields and
 * push the result to AiShouYou.aiShouYouSpeed as a SpeedCalculator multiplier and to
 * H5SpeedApi.h5Speed as the raw step, then refresh the label and button. Other channels get no
 * title, notice or play control.
 */
package app.speed.panel;

import app.speed.core.SpeedCalculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.commonlib.api.Sppt;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.commonlib.utils.ResUtil;
import com.obrevex.commonlib.utils.StateDrawableUtils;
import com.obrevex.commonlib.utils.ViewUtils;
import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.h5_api.H5SpeedApi;

/**
 * 加速器：控制面板界面
 */
public class SpeedControlView extends BaseOverlayView {

    private static final String TAG = SpeedControlView.class.getSimpleName();

    public SpeedControlView(Context context) {
        super(context);
    }

    @Override
    public void buildContent(Context context) {
    }

    @Override
    public void bindEvents(Context context) {
        setOrientation(LinearLayout.VERTICAL); // 垂直排列子元素
        setPadding(0, 0, 0, DensityUtils.dip2px(context, 12));
        // The context must be an Activity, because the cast throws ClassCastException otherwise;
        // the panel and screen widths used for sizing are read from it.
        final Activity activity = (Activity) context;
        int panelWidth = ViewUtils.getPanelWidth(activity);
        // Red is kept only for the "demo" notice, because the "wyss" branch replaces it with the
        // theme color before adding its own notice.
        int noticeTextColor = Color.parseColor(ColorsSet.WARN_RED); // 默认颜色（红色）
        // Loaded for every channel but drawn only in the "demo" branch.
        Drawable titleDrawable = ResUtil.getImageDrawable(context, "dialog_title.png");

        if (Sppt.getBusinessChannel(context).equals("demo")) { // 如果是 demo 渠道
            // 标题部分：图片
            ImageView titleImageView = new ImageView(context);
            titleImageView.setScaleType(ImageView.ScaleType.FIT_XY); // 图片缩放模式
            titleImageView.setImageDrawable(titleDrawable); // 设置图片
            // The title image is 30% of the panel width and 0.38 of that tall; for a 1000 px panel
            // that is 300 x 114 px.
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    (int) (panelWidth * 0.3f),
                    (int) (panelWidth * 0.3f * 0.38f)
            );
            titleLp.topMargin = DensityUtils.dip2px(context, 9); // 顶部间距
            titleLp.gravity = Gravity.CENTER_HORIZONTAL; // 居中显示
            addView(titleImageView, titleLp);
        } else if (Sppt.getBusinessChannel(context).equals("wyss")) { // 如果是 wyss 渠道
            // 标题部分：文字
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_HORIZONTAL); // 水平居中
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20); // 字体大小
            textView.setTypeface(null, Typeface.BOLD); // 加粗
            textView.setTextColor(Color.parseColor(ColorsSet.getMainThemeColor(context))); // 设置颜色
            textView.setText(Html.fromHtml("<i><b>调速器</b></i>")); // 设置文字
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            titleLp.topMargin = scaleBy1080(60); // 顶部间距
            addView(textView, titleLp);
            noticeTextColor = Color.parseColor(ColorsSet.getMainThemeColor(context));
            // For "wyss" the notice goes straight under the title on this panel; the "demo" notice
            // is added later, inside the play-button row.
            addNoticeText(
                    context,
                    noticeTextColor,
                    "提示：本加速建议卡牌游戏使用，其他游戏可能会有违反游戏规则 请玩家自行承担后果",
                    this
            );
        }

        // 调速器开始部分
        LinearLayout speedRow = new LinearLayout(context);
        speedRow.setOrientation(LinearLayout.HORIZONTAL);
        speedRow.setGravity(Gravity.CENTER); // 居中对齐

        //播放器容器高度
        final int speedRowHeight = (int) ((ViewUtils.getScreenWidth(activity) * 0.96f * 267f / 645f
                - DensityUtils.dip2px(context, 3)) * 0.40449435f
                + 36);
        addView(speedRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, speedRowHeight));

        // 调速器中间文本显示 x2
        TextView speedTextView = new TextView(context);
        // 计算高度
        int speedTextHeight = (int) ((panelWidth * 0.96 * 267f / 645f
                // 减去的宽度
                - DensityUtils.dip2px(context, 3))
                //根据比例计算文本高度
                / 267f * 53);
        // 计算宽度
        int speedTextWidth = (int) (DensityUtils.dip2px(context, 2) + ((ViewUtils.getScreenWidth(activity) * 0.96f * 267f / 645f
                - DensityUtils.dip2px(context, 3))
                //根据比例计算文本宽度
                / 267f) * 388);

        LinearLayout.LayoutParams tvSpeedParams = new LinearLayout.LayoutParams(speedTextWidth, speedTextHeight);
        speedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        speedTextView.getPaint().setFakeBoldText(true);

        speedTextView.setTextColor(Color.parseColor(ColorsSet.getMainThemeColor(context)));
        // mSpeed is shared static state; lifting a zero to 1 here keeps the label from showing X0
        // and makes decreaseSpeed's floor of 1 hold from the first tap.
        if (AiShouYou.mSpeed == 0) {
            // 如果为 0 则默认为 1
            AiShouYou.mSpeed = 1;
        }
        speedTextView.setText("X" + AiShouYou.mSpeed);
        speedTextView.setGravity(Gravity.CENTER);
        speedTextView.setBackgroundColor(Color.parseColor(ColorsSet.SMOKE_GRAY));

        // 按钮按下背景颜色
        int pressColorInt = Color.parseColor(ColorsSet.getSpeedPressButtonBackground(context));
        // 默认普通颜色
        int normalColorInt = Color.parseColor(ColorsSet.getSpeedNormalButtonBackground(context));
        //文字颜色颜色
        int themeColor = Color.parseColor(ColorsSet.getMainThemeColor(context));

        //播放，暂停按钮
        final View playBtnView = createPlayButton(context, panelWidth);
        // 减速按钮
        TextView speedLeftView = new TextView(context);
        speedLeftView.setText("减速");
        speedLeftView.setLineSpacing(1, 0.8f);
        speedLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        speedLeftView.setGravity(Gravity.CENTER);
        speedLeftView.getPaint().setFakeBoldText(true);
        speedLeftView.setTextColor(Color.parseColor(ColorsSet.getMainThemeColor(context)));

        // One pair of GradientDrawables serves both the slow-down and speed-up backgrounds. The
        // pressed drawable is a plain fill, the normal one adds a 1.5 dp theme-colored stroke, and
        // both have 5 dp corners.
        StateListDrawable stateListDrawable = new StateListDrawable();
        int[] stateDefault = {};
        int[] statePressed = new int[]{android.R.attr.state_pressed};

        GradientDrawable normalGradient = new GradientDrawable();
        Log.e(TAG, "buttonNormalColor = " + normalColorInt);
        normalGradient.setColor(normalColorInt);
        normalGradient.setStroke(DensityUtils.dip2px(getContext(), 1.5f), themeColor);
        normalGradient.setCornerRadius(DensityUtils.dip2px(getContext(), 5));

        GradientDrawable pressedGradient = new GradientDrawable();
        pressedGradient.setColor(pressColorInt);
        pressedGradient.setCornerRadius(DensityUtils.dip2px(getContext(), 5));

        // Pressed must be added before the empty state set. A StateListDrawable uses the first
        // entry whose states match, and the empty set matches every state, so reversing the order
        // would hide the pressed look.
        stateListDrawable.addState(statePressed, pressedGradient);
        stateListDrawable.addState(stateDefault, normalGradient);
        speedLeftView.setBackgroundDrawable(stateListDrawable);
        LinearLayout.LayoutParams llLeftParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 56), DensityUtils.dip2px(getContext(), 45));
        // The order of children in speedRow fixes the layout: slow-down button, speed label, then
        // speed-up button.
        speedRow.addView(speedLeftView, llLeftParams);
        // The lambda captures speedTextView and playBtnView, so the static handler can update them
        // without fields on this view.
        speedLeftView.setOnClickListener(v -> decreaseSpeed(playBtnView, speedTextView, v));
        speedRow.addView(speedTextView, tvSpeedParams); // 添加文本控件
        // 加速按钮
        TextView speedRightView = new TextView(getContext());
        speedRightView.setText("加速");
        speedRightView.setLineSpacing(1, 0.8f);
        speedRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        speedRightView.setGravity(Gravity.CENTER);
        speedRightView.getPaint().setFakeBoldText(true);
        speedRightView.setTextColor(Color.parseColor(ColorsSet.getMainThemeColor(context)));

        StateListDrawable stateListDrawableRight = new StateListDrawable();
        stateListDrawableRight.addState(statePressed, pressedGradient);
        stateListDrawableRight.addState(stateDefault, normalGradient);
        speedRightView.setBackgroundDrawable(stateListDrawableRight);
        LinearLayout.LayoutParams llRightParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 56), DensityUtils.dip2px(getContext(), 45));
        speedRow.addView(speedRightView, llRightParams);
        speedRightView.setOnClickListener(v -> increaseSpeed(playBtnView, speedTextView, v));

        //播放和暂停按钮
        if (Sppt.getBusinessChannel(context).equals("demo")) { //如果是演示版
            LinearLayout llContent = new LinearLayout(getContext());
            llContent.setOrientation(LinearLayout.HORIZONTAL);
            llContent.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            titleLp.topMargin = DensityUtils.dip2px(getContext(), 2);
            llContent.addView(playBtnView);
            addNoticeText(
                    context,
                    noticeTextColor,
                    "提示：本加速建议卡牌游戏使用，其他游戏可能会有违反游戏规则 请玩家自行承担后果",
                    llContent
            );
            addView(llContent, titleLp);
        } else if (Sppt.getBusinessChannel(context).equals("wyss")) { //如果是 wyss 渠道
            // For "wyss" the PlayPauseView carries its own MATCH_PARENT width and 150-unit side
            // margins, set in createPlayButton.
            addView(playBtnView);
        }

        // Other channels have no play button.
        if (playBtnView != null) {
            playBtnView.setOnClickListener(v -> togglePlay(playBtnView, v));
        }
    }


    /**
     * 按渠道添加提示文字
     *
     * @param rootView 提示文字的父容器
     */
    private void addNoticeText(Context context, int textColor, String content, ViewGroup rootView) {
        // Builds a single notice TextView; the two channels differ only in text size and margins.
        // "demo" uses 8 sp text with 20 dp side margins, and "wyss" uses 12 sp text with 55 dp
        // side margins and a 5 dp top gap. Any other channel adds nothing to rootView.
        switch (Sppt.getBusinessChannel(context)) {
            case "demo":
                TextView noticeTextViewDemo = new TextView(context);
                noticeTextViewDemo.setText(content);
                noticeTextViewDemo.setGravity(Gravity.START);
                noticeTextViewDemo.setTextColor(textColor);
                noticeTextViewDemo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

                LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flp.leftMargin = DensityUtils.dip2px(context, 20);
                flp.rightMargin = DensityUtils.dip2px(context, 20);
                rootView.addView(noticeTextViewDemo, flp);
                break;
            case "wyss":
                TextView noticeTextViewWyss = new TextView(context);
                noticeTextViewWyss.setText(content);
                noticeTextViewWyss.setGravity(Gravity.START);
                noticeTextViewWyss.setTextColor(textColor);
                noticeTextViewWyss.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                LinearLayout.LayoutParams flpWyss = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flpWyss.topMargin = DensityUtils.dip2px(context, 5);
                flpWyss.leftMargin = DensityUtils.dip2px(context, 55);
                flpWyss.rightMargin = DensityUtils.dip2px(context, 55);
                rootView.addView(noticeTextViewWyss, flpWyss);
                break;
            default:
                break;
        }

    }

    /**
     * 按下播放，暂停按钮
     */
    private static void togglePlay(View playBtnView, View v) {
        // The multiplier is chosen from the state before the flag flips. If playing, 1.0 is
        // applied to the engine and the game; if paused, the multiplier for mSpeed is applied to
        // both. The flag and button change
        // only after both speed calls return, so if either throws, the exception is printed and
        // the state stays as it was.
        try {
            // 点击播放 / 暂停后恢复速度

            float speedMultiplier = AiShouYou.mIsPlaying
                    //暂停
                    ? 1.0f
                    //播放
                    : SpeedCalculator.getSpeedMultiplier(AiShouYou.mSpeed);

            AiShouYou.aiShouYouSpeed(speedMultiplier);
            // h5Speed takes the integer step while aiShouYouSpeed takes the multiplier, so the
            // same state reaches the two calls in different units.
            H5SpeedApi.h5Speed(AiShouYou.mIsPlaying ? 1 : AiShouYou.mSpeed);
            AiShouYou.mIsPlaying = !AiShouYou.mIsPlaying; // 切换标志
            // Selected means paused: once mIsPlaying has turned false, the button becomes
            // selected, which is the same rule createPlayButton uses for the initial "demo" state.
            playBtnView.setSelected(!AiShouYou.mIsPlaying);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加1倍速
     */
    private static void increaseSpeed(View playBtnView, TextView tvSpeed, View v) {
        // At the cap, a press leaves mSpeed unchanged but still resumes play, re-sends the speed
        // and redraws the label. Example: paused at X2 with a cap above 2, mSpeed becomes 3,
        // mIsPlaying turns true, the button is deselected, and aiShouYouSpeed gets
        // getSpeedMultiplier(3) while h5Speed gets 3.
        try {
            if (AiShouYou.mSpeed < SpeedCalculator.getMaxSpeed()) { // 检查速度上限
                AiShouYou.mSpeed++;
            }

            if (!AiShouYou.mIsPlaying) { // 如果当前是暂停状态，点击加速后进入播放状态
                AiShouYou.mIsPlaying = true; // 切换到播放状态
                // playBtnView is null for channels without a play control, and then only the flag
                // changes.
                if (playBtnView != null) {
                    playBtnView.setSelected(!AiShouYou.mIsPlaying); // 更新按钮状态（未选中表示播放）
                }
            }

            // 应用新速度
            AiShouYou.aiShouYouSpeed(SpeedCalculator.getSpeedMultiplier(AiShouYou.mSpeed));
            H5SpeedApi.h5Speed(AiShouYou.mSpeed);

            // The label is written last, so if either speed call throws, the caught exception
            // leaves the label on the old value while mSpeed and mIsPlaying have already changed.
            tvSpeed.setText("X" + AiShouYou.mSpeed); // 更新速度显示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 减速1倍速
     */
    private static void decreaseSpeed(View playBtnView, TextView tvSpeed, View v) {
        // Mirrors increaseSpeed with a floor of 1: at X1 a press changes no number but still
        // resumes play and re-applies the speed to both APIs.
        try {
            if (AiShouYou.mSpeed > 1) { // 检查速度下限
                AiShouYou.mSpeed--;
            }

            if (!AiShouYou.mIsPlaying) { // 如果当前是暂停状态，点击减速后进入播放状态
                AiShouYou.mIsPlaying = true; // 切换到播放状态
                if (playBtnView != null) {
                    playBtnView.setSelected(!AiShouYou.mIsPlaying); // 更新按钮状态（未选中表示播放）
                }
            }

            // 应用新速度
            AiShouYou.aiShouYouSpeed(SpeedCalculator.getSpeedMultiplier(AiShouYou.mSpeed));
            H5SpeedApi.h5Speed(AiShouYou.mSpeed);

            tvSpeed.setText("X" + AiShouYou.mSpeed); // 更新速度显示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the play control but does not attach it; bindEvents adds it to the layout and sets
     * its click listener. Only the "demo" image takes its initial selection from !mIsPlaying here.
     */
    private View createPlayButton(Context context, int panelWidth) {
        View playBtnView = null;
        switch (Sppt.getBusinessChannel(context)) {
            case "demo": //如果是演示版
                ImageView playImageView = new ImageView(context);
                // 设置图片的背景 可点击，可按下，暂停和播放
                playImageView.setBackgroundDrawable(
                        StateDrawableUtils.getStateDrawableSelect(
                                context,
                                "speed_pause_normal.png",
                                "speed_pause_press.png")
                );
                playImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                playImageView.setSelected(!AiShouYou.mIsPlaying);

                // Worked on a 1080 px screen with 3 dp = 9 px and 2 dp = 6 px: (int)(429.2 - 9) =
                // 420, then 420*106 = 44520, /267 = 166 and /2 = 83 in integer division, plus 6
                // gives a square 89 px button.
                int imageHeight = (int) (ViewUtils.getScreenWidth((Activity) getContext()) * 0.96f * 267f / 645f
                        - DensityUtils.dip2px(getContext(), 3))
                        * 106 / 267 / 2
                        + DensityUtils.dip2px(context, 2);
                LinearLayout.LayoutParams playLayoutParams = new LinearLayout.LayoutParams(
                        imageHeight,
                        imageHeight
                );
                // The left margin is the panel width divided by 11.5; for example 1080/11.5 ≈
                // 93.9, truncated to 93 px.
                playLayoutParams.leftMargin = (int) (panelWidth / 11.5f);
                playImageView.setLayoutParams(playLayoutParams);
                playBtnView = playImageView;
                break;
            case "wyss": //如果是 wyss 渠道
                PlayPauseView playPauseView = new PlayPauseView(context);
                playPauseView.setBackgroundDrawable(
                        StateDrawableUtils.getStateSelectDrawable(
                                Color.parseColor(ColorsSet.getMainThemeColor(context)),
                                Color.parseColor(ColorsSet.MAIN_THEME_ORANGE_WYSS_PRESS),
                                scaleBy1080(120)
                        )
                );
                LinearLayout.LayoutParams wyssLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        scaleBy1080(120));
                wyssLayoutParams.leftMargin = scaleBy1080(150);
                wyssLayoutParams.rightMargin = scaleBy1080(150);
                playPauseView.setLayoutParams(wyssLayoutParams);
                playBtnView = playPauseView;
                break;
            default:
                break;
        }
        return playBtnView;
    }

    /**
     * The width is the same panel width that bindEvents uses for the title and button sizes, while
     * the height follows the content.
     */
    public FrameLayout.LayoutParams createLayoutParams(Activity activity) {
        //播放器整体容器的宽度
        return new FrameLayout.LayoutParams(
                ViewUtils.getPanelWidth(activity),
                //自适应
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void loadData(Context context) {
    }
}
