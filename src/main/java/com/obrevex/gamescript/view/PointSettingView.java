/*
 * Builds the edit panel for one click point: a title with the bean's num, three rows for repeat
 * count, interval and duration, and a bottom bar with Cancel and Complete. Each row pairs a label
 * and hint with a four-character numeric field prefilled from the bean, plus a unit text. The bean
 * itself is never written. Edits leave the view only when Complete parses all three fields and
 * hands them to onComplete, while Cancel just calls onCancel. Closing any window is left to
 * whoever owns the callback.
 */
package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevex.commonlib.callback.OnEditPointCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.gamescript.bean.ClickPointBean;

public class PointSettingView extends CustomLinearLayout {

    /**
     * Kept from the constructor, but only the title reads it; the fields are prefilled from the
     * parameter.
     */
    private ClickPointBean mClickPointBean;

    /**
     * Read by the Complete listener when it is tapped, in the order repeat count, interval,
     * duration. Their text is the only state the view holds between construction and that tap.
     */
    private EditText editTextTime;
    private EditText editTextInterval;
    private EditText editTextDuration;

    public PointSettingView(Context context, ClickPointBean clickPointBean, final OnEditPointCallback onEditPointCallback) {
        super(context);
        // Rounded translucent backdrop with a 10dp corner radius behind every row.
        setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.TRANSLUCENT), DensityUtils.dip2px(context, 10)));
        int textColor = Color.parseColor(ColorsSet.WHITE);
        mClickPointBean = clickPointBean;
        // The order of the addView calls below is the order on screen: title, divider, three rows
        // each followed by a divider, then the button bar.
        setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(textColor);
        // For num 3 the title reads 点位3设置.
        title.setText("点位" + mClickPointBean.num + "设置");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 10);
        addView(title, titleParams);

        View divide = new View(context);
        // A 1dp smoke-gray line inset 15dp on each side; the same shape separates every section
        // below.
        divide.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY), DensityUtils.dip2px(context, 1)));
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
        viewParams.leftMargin = DensityUtils.dip2px(context, 15);
        viewParams.rightMargin = DensityUtils.dip2px(context, 15);
        viewParams.topMargin = DensityUtils.dip2px(context, 10);
        addView(divide, viewParams);
        // 点击次数输入模块
        LinearLayout timeLinearLayout = new LinearLayout(context);
        // Each input row is horizontal and centred: a label column, a 60dp field, then the unit
        // text.
        timeLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        timeLinearLayout.setGravity(Gravity.CENTER);

        // Stacks the 14sp label above its 12sp hint.
        LinearLayout timeLeftLinear = new LinearLayout(context);
        timeLeftLinear.setOrientation(LinearLayout.VERTICAL);
        TextView timeLeftText = new TextView(context);
        timeLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeLeftText.setTextColor(textColor);
        timeLeftText.setText("点击次数");
        TextView timeLeftGuide = new TextView(context);
        timeLeftGuide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeLeftGuide.setTextColor(textColor);
        timeLeftGuide.setText("当前点位连续点击多少次");

        // One WRAP_CONTENT params object serves both label views. It is not changed afterwards, so
        // both children lay out the same way.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeLeftLinear.addView(timeLeftText, linearLayoutParams);
        timeLeftLinear.addView(timeLeftGuide, linearLayoutParams);
        // Zero width with weight 1 gives the label column all the width left after the 60dp field
        // and the unit text, which pushes those two to the right edge.
        LinearLayout.LayoutParams timeLinearParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        timeLinearParams.leftMargin = DensityUtils.dip2px(context, 15);
        timeLinearParams.weight = 1;
        timeLinearLayout.addView(timeLeftLinear, timeLinearParams);
        // Lets the field take focus and receive typed digits.
        editTextTime = new EditText(context);
        editTextTime.setFocusable(true);
        editTextTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Appending "" turns the int into text; for example, repeat 5 shows "5".
        editTextTime.setText(clickPointBean.repeat + "");
        editTextTime.setGravity(Gravity.CENTER);
        editTextTime.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        // The four-character cap limits an all-digit entry to 9999, which keeps Integer.parseInt
        // within int range when Complete is tapped. All three fields have the same cap.
        editTextTime.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        editTextTime.setInputType(InputType.TYPE_CLASS_NUMBER);
        // White rounded box with a smoke-gray border, used for all three fields.
        editTextTime.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.WHITE), DensityUtils.dip2px(context, 3), DensityUtils.dip2px(context, 1.5f), Color.parseColor(ColorsSet.SMOKE_GRAY)));
        // A fixed 60dp width fits four digits at 14sp. Every row uses the same field and unit
        // sizes, so the three fields line up in a column.
        LinearLayout.LayoutParams timeEditParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 60f), LayoutParams.WRAP_CONTENT);
        timeLinearLayout.addView(editTextTime, timeEditParams);
        TextView textViewTime = new TextView(context);
        textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewTime.setTextColor(textColor);
        // Unit text for the count. Its 15dp right margin matches the 15dp left margin of the label
        // column.
        textViewTime.setText("次 ");
        LinearLayout.LayoutParams textViewTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewTimeParams.leftMargin = DensityUtils.dip2px(context, 8);
        textViewTimeParams.rightMargin = DensityUtils.dip2px(context, 15);
        timeLinearLayout.addView(textViewTime, textViewTimeParams);
        LinearLayout.LayoutParams timeLineaParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The first row sits 15dp below the title divider, and the later rows use 10dp.
        timeLineaParams.topMargin = DensityUtils.dip2px(context, 15);
        addView(timeLinearLayout, timeLineaParams);

        // 点击次数模块分割线
        View divideTime = new View(context);
        divideTime.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY), DensityUtils.dip2px(context, 1)));
        LinearLayout.LayoutParams viewParamsTime = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
        viewParamsTime.leftMargin = DensityUtils.dip2px(context, 15);
        viewParamsTime.rightMargin = DensityUtils.dip2px(context, 15);
        viewParamsTime.topMargin = DensityUtils.dip2px(context, 10);
        addView(divideTime, viewParamsTime);
        // Time end

        // 间隔输入模块
        LinearLayout intervalLinearLayout = new LinearLayout(context);
        intervalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        intervalLinearLayout.setGravity(Gravity.CENTER);

        LinearLayout intervalLeftLinear = new LinearLayout(context);
        intervalLeftLinear.setOrientation(LinearLayout.VERTICAL);
        TextView intervalLeftText = new TextView(context);
        intervalLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        intervalLeftText.setTextColor(textColor);
        intervalLeftText.setText("点击间隔");
        TextView intervalLeftGuide = new TextView(context);
        intervalLeftGuide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        intervalLeftGuide.setTextColor(textColor);
        intervalLeftGuide.setText("多次点击之间的间隔时间");

        LinearLayout.LayoutParams linearInterval = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        intervalLeftLinear.addView(intervalLeftText, linearInterval);
        intervalLeftLinear.addView(intervalLeftGuide, linearInterval);
        // Same zero-width, weight-1 split as the count row, so the interval field lines up under
        // the count field.
        LinearLayout.LayoutParams intervalParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        intervalParams.leftMargin = DensityUtils.dip2px(context, 15);
        intervalParams.weight = 1;
        intervalLinearLayout.addView(intervalLeftLinear, intervalParams);
        editTextInterval = new EditText(context);
        editTextInterval.setFocusable(true);
        editTextInterval.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editTextInterval.setTextColor(textColor);
        // Prefilled from the bean's interval, which the unit text below labels as milliseconds.
        editTextInterval.setText(clickPointBean.interval + "");
        editTextInterval.setGravity(Gravity.CENTER);
        editTextInterval.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        editTextInterval.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // Asks the input method for a numeric keyboard.
        editTextInterval.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextInterval.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.WHITE), DensityUtils.dip2px(context, 3), DensityUtils.dip2px(context, 1.5f), Color.parseColor(ColorsSet.SMOKE_GRAY)));
        LinearLayout.LayoutParams intervalEditParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 60f), LayoutParams.WRAP_CONTENT);
        intervalLinearLayout.addView(editTextInterval, intervalEditParams);
        TextView textViewInterval = new TextView(context);
        textViewInterval.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewInterval.setTextColor(textColor);
        textViewInterval.setText("ms");
        LinearLayout.LayoutParams textViewIntervalParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewIntervalParams.leftMargin = DensityUtils.dip2px(context, 8);
        textViewIntervalParams.rightMargin = DensityUtils.dip2px(context, 15);
        intervalLinearLayout.addView(textViewInterval, textViewIntervalParams);
        LinearLayout.LayoutParams intervalLineaParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        intervalLineaParams.topMargin = DensityUtils.dip2px(context, 10);
        addView(intervalLinearLayout, intervalLineaParams);
        // 点击间隔模块分割线
        View divideInterval = new View(context);
        divideInterval.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY), DensityUtils.dip2px(context, 1)));
        LinearLayout.LayoutParams viewParamsInterval = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
        viewParamsInterval.leftMargin = DensityUtils.dip2px(context, 15);
        viewParamsInterval.rightMargin = DensityUtils.dip2px(context, 15);
        viewParamsInterval.topMargin = DensityUtils.dip2px(context, 10);
        addView(divideInterval, viewParamsInterval);
        // Click interval end

        // 点击时长输入模块
        LinearLayout clickDurationLayout = new LinearLayout(context);
        // The duration row repeats the layout of the two rows above it.
        clickDurationLayout.setOrientation(LinearLayout.HORIZONTAL);
        clickDurationLayout.setGravity(Gravity.CENTER);

        LinearLayout durationLeftLinear = new LinearLayout(context);
        durationLeftLinear.setOrientation(LinearLayout.VERTICAL);
        TextView durationLeftText = new TextView(context);
        durationLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        durationLeftText.setTextColor(textColor);
        durationLeftText.setText("点击时长");
        TextView durationLeftGuide = new TextView(context);
        durationLeftGuide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        durationLeftGuide.setTextColor(textColor);
        durationLeftGuide.setText("单次点击持续时间");

        LinearLayout.LayoutParams durationLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        durationLeftLinear.addView(durationLeftText, durationLayoutParams);
        durationLeftLinear.addView(durationLeftGuide, durationLayoutParams);
        // Third use of the weight split. Changing one row's margins or field width without the
        // others moves its field out of line with the rest.
        LinearLayout.LayoutParams durationLinearParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        durationLinearParams.leftMargin = DensityUtils.dip2px(context, 15);
        durationLinearParams.weight = 1;
        clickDurationLayout.addView(durationLeftLinear, durationLinearParams);

        editTextDuration = new EditText(context);
        editTextDuration.setFocusable(true);
        editTextDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editTextDuration.setTextColor(textColor);
        // Prefilled from the bean's duration; for duration 100 the field shows "100" next to the
        // ms unit.
        editTextDuration.setText(clickPointBean.duration + "");
        editTextDuration.setGravity(Gravity.CENTER);
        editTextDuration.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        editTextDuration.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        editTextDuration.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextDuration.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.WHITE),
                DensityUtils.dip2px(context, 3), DensityUtils.dip2px(context, 1.5f), Color.parseColor(ColorsSet.SMOKE_GRAY)));
        LinearLayout.LayoutParams durationEditParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 60f), LayoutParams.WRAP_CONTENT);
        clickDurationLayout.addView(editTextDuration, durationEditParams);
        TextView textViewDuration = new TextView(context);
        textViewDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewDuration.setTextColor(textColor);
        textViewDuration.setText("ms");
        LinearLayout.LayoutParams textViewDurationParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewDurationParams.leftMargin = DensityUtils.dip2px(context, 8);
        textViewDurationParams.rightMargin = DensityUtils.dip2px(context, 15);
        clickDurationLayout.addView(textViewDuration, textViewDurationParams);
        LinearLayout.LayoutParams durationLineaParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        durationLineaParams.topMargin = DensityUtils.dip2px(context, 10);
        // Only this last row gets a bottom margin, which adds 10dp before its divider and the
        // button bar.
        durationLineaParams.bottomMargin = DensityUtils.dip2px(context, 10);
        addView(clickDurationLayout, durationLineaParams);
        // 点击时长模块分割线
        View divideDuration = new View(context);
        divideDuration.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY),
                DensityUtils.dip2px(context, 1)));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
        dividerParams.leftMargin = DensityUtils.dip2px(context, 15);
        dividerParams.rightMargin = DensityUtils.dip2px(context, 15);
        dividerParams.topMargin = DensityUtils.dip2px(context, 10);
        addView(divideDuration, dividerParams);
        // Click duration end

        LinearLayout lineaButtom = new LinearLayout(context);
        lineaButtom.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParamsButtom = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(lineaButtom, layoutParamsButtom);
        // Bottom Button
        TextView textViewCancel = new TextView(context);
        // Vertical padding of 10dp gives the text button its tap height.
        textViewCancel.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
        textViewCancel.setGravity(Gravity.CENTER);
        textViewCancel.setTextColor(textColor);
        textViewCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewCancel.setText("取消");
        // Only reports the cancel; the view does not hide or remove itself.
        textViewCancel.setOnClickListener(v -> onEditPointCallback.onCancel());
        LinearLayout.LayoutParams tvCancelParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        tvCancelParams.weight = 1;
        lineaButtom.addView(textViewCancel, tvCancelParams);

        View viewLineVer = new View(context);
        viewLineVer.setBackgroundColor(Color.parseColor(ColorsSet.SMOKE_GRAY));
        // 1.5dp wide and as tall as the bar, inset 2dp at top and bottom.
        LinearLayout.LayoutParams viewLineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.5f), LayoutParams.MATCH_PARENT);
        viewLineParams.topMargin = DensityUtils.dip2px(context, 2);
        viewLineParams.bottomMargin = DensityUtils.dip2px(context, 2);
        lineaButtom.addView(viewLineVer, viewLineParams);

        // Complete uses the same padding, colour and size as Cancel, so the two halves match.
        TextView tvComplete = new TextView(context);
        tvComplete.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
        tvComplete.setGravity(Gravity.CENTER);
        tvComplete.setTextColor(textColor);
        tvComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvComplete.setText("完成");
        // Reads the three fields in display order and passes them as repeat, interval, duration.
        tvComplete.setOnClickListener(v -> {
            try {
                // An empty or non-numeric field makes parseInt throw. For example, a cleared count
                // field gives "", so the catch block runs and onComplete is not called.
                int time = Integer.parseInt(editTextTime.getText().toString());
                int delayTime = Integer.parseInt(editTextInterval.getText().toString());
                // If an earlier parse fails, the later ones are skipped too, so no partial set of
                // values reaches the callback.
                int duration = Integer.parseInt(editTextDuration.getText().toString());
                onEditPointCallback.onComplete(time, delayTime, duration);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // The toast asks for a valid number. The panel stays open as it is, so the user
                // can correct the entry.
                Toast.makeText(context, "请设置正确数字", Toast.LENGTH_SHORT).show();
            }

        });
        LinearLayout.LayoutParams tvCompleteParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // Both buttons take weight 1, so each gets half of the width the divider leaves.
        tvCompleteParams.weight = 1;
        lineaButtom.addView(tvComplete, tvCompleteParams);


    }


}
