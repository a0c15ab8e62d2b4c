/*
 * Shows two equal-width tabs, "调速器" at position 0 and "连点器" at position 1, and reports taps to one
 * optional listener. bindEvents creates both tabs and starts with the speed tab selected. Each
 * tab's click handler flips the selected flags, swaps the selected and unselected text colors, and
 * calls onTabSelected with that tab's position. The listener is stored by setOnTitleTabSelect, and
 * taps made while it is null change only how the tabs look.
 */
package app.speed.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.style.CommonDrawableRadio;
import com.obrevex.commonlib.utils.StateDrawableUtils;

/**
 * 调速器 / 连点器 标题切换界面
 */
public class TabSwitchView extends BaseOverlayView {

    private OnTitleTabSelectListener listener;

    public TabSwitchView(Context context) {
        super(context);
    }

    @Override
    public void buildContent(Context context) {

    }

    @Override
    public void bindEvents(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        // Both tabs get the same vertical padding, on the 720-based scale.
        int padding = scaleBy720(14);
        // 调速器标题
        TextView tvSpeedTab = new TextView(context);
        tvSpeedTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); // 字体大小
        // Text colors start as selected for the speed tab and unselected for the click tab,
        // matching the selection set at the end of this method.
        tvSpeedTab.setTextColor(Color.parseColor(ColorsSet.getTitleTabsTextColor(context, true))); // 颜色
        tvSpeedTab.setGravity(Gravity.CENTER); // 居中
        tvSpeedTab.setText("调速器"); // 文本
        tvSpeedTab.setPadding(0, padding, 0, padding); // 内边距

        // 连点器标题
        TextView tvClickTab = new TextView(context);
        tvClickTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); // 字体大小
        tvClickTab.setTextColor(Color.parseColor(ColorsSet.getTitleTabsTextColor(context, false))); // 颜色
        tvClickTab.setGravity(Gravity.CENTER); // 居中
        tvClickTab.setText("连点器"); // 文本
        tvClickTab.setPadding(0, padding, 0, padding); // 内边距

        // 点击标题切换
        tvSpeedTab.setOnClickListener(v -> selectSpeedTab(tvSpeedTab, tvClickTab, context, v));
        tvClickTab.setOnClickListener(v -> selectClickTab(tvSpeedTab, tvClickTab, context, v));

        // 设置按下背景
        Drawable pressBackgroundDrawable =
                StateDrawableUtils.getStatePressDrawable(
                Color.parseColor(ColorsSet.getTitleTabsUnSelectedBackgroundColor(context)),
                Color.parseColor(ColorsSet.getTitleTabsSelectedBackgroundColor(context)),
                CommonDrawableRadio.getDrawableRadio(context),
                0, 0, 0);

        tvSpeedTab.setBackground(pressBackgroundDrawable);


        // Both tabs use the same two background colors and radius; the only difference from the
        // speed tab's drawable is which argument slot carries the radius.
        Drawable pressBackgroundDrawableUn =
                StateDrawableUtils.getStatePressDrawable(
                Color.parseColor(ColorsSet.getTitleTabsUnSelectedBackgroundColor(context)),
                Color.parseColor(ColorsSet.getTitleTabsSelectedBackgroundColor(context)),
                0, 0,
                CommonDrawableRadio.getDrawableRadio(context),
                0
        );
        tvClickTab.setBackground(pressBackgroundDrawableUn);

        // A width of 0 with weight 1 on both tabs splits the row evenly; the same LayoutParams
        // object is reused for both addView calls.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabParams.weight = 1.0f; // 权重
        addView(tvSpeedTab, tabParams); // 添加调速器标题
        addView(tvClickTab, tabParams); // 添加连点器标题
        tvSpeedTab.setSelected(true); // 默认选中
        tvClickTab.setSelected(false);
    }

    @Override
    public void loadData(Context context) {
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnTitleTabSelect(OnTitleTabSelectListener onTitleTabSelect) {
        listener = onTitleTabSelect;
    }

    /**
     * position is 0 for the speed tab and 1 for the click tab.
     */
    public interface OnTitleTabSelectListener {
        void onTabSelected(int position);
    }

    /**
     * 切换到连点器
     */
    private void selectClickTab(TextView tvSpeedTab, TextView tvClickTab, Context context, View v) {
        // Tapping an already selected tab still notifies the listener again. Here the listener
        // runs before the text colors change, whereas selectSpeedTab calls it after recoloring.
        tvSpeedTab.setSelected(false);
        tvClickTab.setSelected(true);

        if (listener != null) {
            listener.onTabSelected(1);
        }
        tvSpeedTab.setTextColor(Color.parseColor(ColorsSet.getTitleTabsTextColor(context, false))); // 颜色
        tvClickTab.setTextColor(Color.parseColor(ColorsSet.getTitleTabsTextColor(context, true))); // 颜色
    }

    /**
     * 切换到调速器
     */
    private void selectSpeedTab(TextView tvSpeedTab, TextView tvClickTab, Context context, View v) {
        tvSpeedTab.setSelected(true);
        tvClickTab.setSelected(false);

        tvSpeedTab.setTextColor(Color.parseColor(ColorsSet.getTitleTabsTextColor(context, true))); // 颜色
        tvClickTab.setTextColor(Color.parseColor(ColorsSet.getTitleTabsTextColor(context, false))); // 颜色

        if (listener != null) {
            listener.onTabSelected(0);
        }
    }
}
