/*
 * Builds, entirely in code, a rounded translucent form for editing one plan's name, loop count and
 * loop interval, pre-filled from a PlantBean and reporting the outcome through an
 * OnEditPlantCallback. The constructor stacks several parts from top to bottom: a title row with a
 * delete icon, three label-and-field rows separated by thin dividers, and a cancel/done button
 * row. The three EditText fields are read only when the done button is tapped. At that point the
 * name is checked for emptiness and, through PlantManager, for duplicates, and the numbers are
 * parsed. ObjLocalizeManager then decides whether the result is reported as an add, a change or a
 * plain cancel.
 */
package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevex.commonlib.callback.OnEditPlantCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.commonlib.utils.ObjLocalizeManager;
import com.obrevex.commonlib.utils.ResUtil;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.manager.PlantManager;

public class PlantSettingView extends CustomLinearLayout {
    /**
     * These are kept as fields so the done-button listener reads whatever the user has typed at
     * tap time, not the values the fields were created with.
     */
    EditText nameEditText;
    EditText repeatEditText;
    EditText intervalEditText;

    /**
     * All layout and listeners are set up here, and the click lambdas capture plantBean and the
     * callback for as long as the view lives. plantBean.num identifies the plan both to the delete
     * callback and to the duplicate-name check.
     */
    public PlantSettingView(final Context context, PlantBean plantBean, OnEditPlantCallback onEditPlantCallback) {
        super(context);
        setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.TRANSLUCENT), DensityUtils.dip2px(context, 10)));

        // White is shared by the title, labels and buttons. The input fields override it with a
        // dark colour so typed text shows on their white backgrounds.
        final int textColor = Color.parseColor(ColorsSet.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        // A RelativeLayout is used for the title so the icon can be pinned to the right edge while
        // the title text is laid out across the full width.
        RelativeLayout titleRelativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleReleaseParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleReleaseParams.topMargin = DensityUtils.dip2px(context, 10);
        addView(titleRelativeLayout, titleReleaseParams);

        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setTextColor(textColor);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText("方案设置");
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(ResUtil.getBitmap(context, "script_delete.png"));
        RelativeLayout.LayoutParams deleteImgParams = new RelativeLayout.LayoutParams(getPixelWith1080(54), getPixelWith1080(54));
        // The icon is pinned to the right edge and vertically centred, with a 15 dp gap from the
        // panel edge.
        deleteImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        deleteImgParams.rightMargin = DensityUtils.dip2px(context, 15);
        titleRelativeLayout.addView(imageView, deleteImgParams);
        // Deleting reports the plan's original name and number from plantBean, not the text in the
        // name field. An unsaved rename therefore has no effect on which plan the delete callback
        // is told about.
        imageView.setOnClickListener(view -> onEditPlantCallback.onDelete(plantBean.plantName, plantBean.num));

        // The title is added after the icon and spans the whole row with centred text. It is
        // centred across the panel rather than in the space left of the icon, and it is drawn
        // above the icon.
        titleRelativeLayout.addView(tvTitle, titleParams);


        // Each 1 dp divider is inset 15 dp on both sides and sits 10 dp below the section above
        // it. The same pattern repeats between every section, down to the button row.
        View lineView = new View(context);
        lineView.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY), DensityUtils.dip2px(context, 1)));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
        lineParams.leftMargin = DensityUtils.dip2px(context, 15);
        lineParams.rightMargin = DensityUtils.dip2px(context, 15);
        lineParams.topMargin = DensityUtils.dip2px(context, 10);
        addView(lineView, lineParams);

        LinearLayout nameLinearLayout = new LinearLayout(context);
        nameLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        nameLinearLayout.setGravity(Gravity.CENTER);

        LinearLayout nameLeftLinear = new LinearLayout(context);
        nameLeftLinear.setOrientation(LinearLayout.VERTICAL);

        TextView plantNameTv = new TextView(context);
        plantNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        plantNameTv.setTextColor(textColor);
        plantNameTv.setText("方案名称");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLeftLinear.addView(plantNameTv, layoutParams);
        LinearLayout.LayoutParams nameLeftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLeftParams.leftMargin = DensityUtils.dip2px(context, 15);
        nameLinearLayout.addView(nameLeftLinear, nameLeftParams);

        nameEditText = new EditText(context);
        nameEditText.setFocusable(true);
        nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameEditText.setText(plantBean.plantName);
        nameEditText.setGravity(Gravity.LEFT | Gravity.CENTER);
        nameEditText.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        // Setting the filter array caps the name at 20 characters as it is typed or pasted, so the
        // done handler never sees a longer name.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nameEditText.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.WHITE), DensityUtils.dip2px(context, 3)
                , DensityUtils.dip2px(context, 1.5f), Color.parseColor(ColorsSet.SMOKE_GRAY)));
        // In this row the label keeps its natural width and the field is MATCH_PARENT. The field
        // therefore fills the rest of the row, less its 20 dp left and 15 dp right margins.
        LinearLayout.LayoutParams nameEditParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameEditParams.rightMargin = DensityUtils.dip2px(context, 15);
        nameEditParams.leftMargin = DensityUtils.dip2px(context, 20);
        nameLinearLayout.addView(nameEditText, nameEditParams);
        LinearLayout.LayoutParams nameLineaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLineaParams.topMargin = DensityUtils.dip2px(context, 15);
        addView(nameLinearLayout, nameLineaParams);


        View lineView2 = new View(context);
        lineView2.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY), DensityUtils.dip2px(context, 1)));
        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
        lineParams2.leftMargin = DensityUtils.dip2px(context, 15);
        lineParams2.rightMargin = DensityUtils.dip2px(context, 15);
        lineParams2.topMargin = DensityUtils.dip2px(context, 10);
        addView(lineView2, lineParams2);


        LinearLayout repeatLinearLayout = new LinearLayout(context);
        repeatLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        repeatLinearLayout.setGravity(Gravity.CENTER);

        LinearLayout repeatLeftLinear = new LinearLayout(context);
        repeatLeftLinear.setOrientation(LinearLayout.VERTICAL);

        TextView repeatTv = new TextView(context);
        repeatTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        repeatTv.setTextColor(textColor);
        repeatTv.setText("循环次数");

        TextView repeatNotice = new TextView(context);
        repeatNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        repeatNotice.setTextColor(textColor);
        // The hint tells the user that 0 means looping without limit. This view passes 0 through
        // unchanged; the meaning is left to whoever handles the callback.
        repeatNotice.setText("方案总执行次数,0=无限次数循环");

        LinearLayout.LayoutParams repeatLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        repeatLeftLinear.addView(repeatTv, repeatLayoutParams);
        repeatLeftLinear.addView(repeatNotice, repeatLayoutParams);
        // Width 0 with weight 1 gives the label column whatever is left after the fixed 60 dp
        // field and the unit text. Long hints therefore wrap instead of pushing the field out of
        // the row.
        LinearLayout.LayoutParams repeatLeftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        repeatLeftParams.leftMargin = DensityUtils.dip2px(context, 15);
        repeatLeftParams.weight = 1;
        repeatLinearLayout.addView(repeatLeftLinear, repeatLeftParams);


        repeatEditText = new EditText(context);
        repeatEditText.setFocusable(true);
        repeatEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        repeatEditText.setTextColor(textColor);
        // The numeric repeat value is shown as text by appending an empty string, e.g. 3 becomes
        // "3".
        repeatEditText.setText(plantBean.repeat + "");
        repeatEditText.setGravity(Gravity.CENTER);
        repeatEditText.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        // The four-character limit together with the number input type keeps this field to at most
        // four digits. A parsed value therefore falls in 0 to 9999 and Integer.parseInt cannot
        // overflow. A field the user empties still reaches the parser as an empty string.
        repeatEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        repeatEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        repeatEditText.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.WHITE), DensityUtils.dip2px(context, 3)
                , DensityUtils.dip2px(context, 1.5f), Color.parseColor(ColorsSet.SMOKE_GRAY)));
        LinearLayout.LayoutParams repeatEditParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 60),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The field has a fixed 60 dp width, enough for the four allowed digits, centred.
        repeatLinearLayout.addView(repeatEditText, repeatEditParams);

        TextView repeatUnit = new TextView(context);
        repeatUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        repeatUnit.setTextColor(textColor);
        repeatUnit.setText("次 ");

        LinearLayout.LayoutParams repeatUnitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        repeatUnitParams.leftMargin = DensityUtils.dip2px(context, 8);
        repeatUnitParams.rightMargin = DensityUtils.dip2px(context, 15);
        repeatLinearLayout.addView(repeatUnit, repeatUnitParams);


        LinearLayout.LayoutParams repeatLineaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        repeatLineaParams.topMargin = DensityUtils.dip2px(context, 10);
        addView(repeatLinearLayout, repeatLineaParams);


        View lineViewInterval = new View(context);
        lineViewInterval.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY), DensityUtils.dip2px(context, 1)));
        LinearLayout.LayoutParams lineParamsInterval = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
        lineParamsInterval.leftMargin = DensityUtils.dip2px(context, 15);
        lineParamsInterval.rightMargin = DensityUtils.dip2px(context, 15);
        lineParamsInterval.topMargin = DensityUtils.dip2px(context, 10);
        addView(lineViewInterval, lineParamsInterval);

        LinearLayout intervalLinearLayout = new LinearLayout(context);
        intervalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        intervalLinearLayout.setGravity(Gravity.CENTER);

        LinearLayout intervalLeftLinear = new LinearLayout(context);
        intervalLeftLinear.setOrientation(LinearLayout.VERTICAL);

        TextView intervalTv = new TextView(context);
        intervalTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        intervalTv.setTextColor(textColor);
        intervalTv.setText("循环间隔");

        TextView intervalNotice = new TextView(context);
        intervalNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        intervalNotice.setTextColor(textColor);
        intervalNotice.setText("方案执行完毕，执行下一次的间隔");

        LinearLayout.LayoutParams layoutParamsInterval = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        intervalLeftLinear.addView(intervalTv, layoutParamsInterval);
        intervalLeftLinear.addView(intervalNotice, layoutParamsInterval);
        LinearLayout.LayoutParams intervalLeftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        intervalLeftParams.leftMargin = DensityUtils.dip2px(context, 15);
        intervalLeftParams.weight = 1;
        intervalLinearLayout.addView(intervalLeftLinear, intervalLeftParams);


        intervalEditText = new EditText(context);
        intervalEditText.setFocusable(true);
        intervalEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        intervalEditText.setTextColor(textColor);
        intervalEditText.setText(plantBean.interval + "");
        intervalEditText.setGravity(Gravity.CENTER);
        intervalEditText.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        // The same four-digit limit caps the interval at 9999, read against the ms unit label
        // beside it, so just under ten seconds at most.
        intervalEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        intervalEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        intervalEditText.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.WHITE), DensityUtils.dip2px(context, 3)
                , DensityUtils.dip2px(context, 1.5f), Color.parseColor(ColorsSet.SMOKE_GRAY)));
        LinearLayout.LayoutParams intervalEditParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 60),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        intervalLinearLayout.addView(intervalEditText, intervalEditParams);

        TextView intervalUnit = new TextView(context);
        intervalUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        intervalUnit.setTextColor(textColor);
        intervalUnit.setText("ms");

        LinearLayout.LayoutParams intervalUnitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        intervalUnitParams.leftMargin = DensityUtils.dip2px(context, 8);
        intervalUnitParams.rightMargin = DensityUtils.dip2px(context, 15);
        intervalLinearLayout.addView(intervalUnit, intervalUnitParams);


        LinearLayout.LayoutParams intervalLineaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        intervalLineaParams.topMargin = DensityUtils.dip2px(context, 10);
        // Only the interval row carries a bottom margin. With the next divider's own 10 dp top
        // margin, this leaves 20 dp above the bottom divider.
        intervalLineaParams.bottomMargin = DensityUtils.dip2px(context, 10);
        addView(intervalLinearLayout, intervalLineaParams);

        View lineViewBottom = new View(context);
        lineViewBottom.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY), DensityUtils.dip2px(context, 1)));
        LinearLayout.LayoutParams lineParamsBottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
        lineParamsBottom.leftMargin = DensityUtils.dip2px(context, 15);
        lineParamsBottom.rightMargin = DensityUtils.dip2px(context, 15);
        lineParamsBottom.topMargin = DensityUtils.dip2px(context, 10);
        addView(lineViewBottom, lineParamsBottom);


        LinearLayout bottomButtonLayout = new LinearLayout(context);
        bottomButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(bottomButtonLayout, bottomParams);


        TextView cancelTv = new TextView(context);
        cancelTv.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
        cancelTv.setGravity(Gravity.CENTER);
        cancelTv.setTextColor(textColor);
        cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelTv.setText("取消");

        // Cancel reads none of the fields and runs no validation; it only forwards to the
        // callback.
        cancelTv.setOnClickListener(view -> onEditPlantCallback.onCancel());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights on the cancel and done cells split the button row in half, with the thin
        // vertical divider between them.
        cancelParams.weight = 1;
        bottomButtonLayout.addView(cancelTv, cancelParams);


        View viewLineVer = new View(context);
        viewLineVer.setBackgroundColor(Color.parseColor(ColorsSet.SMOKE_GRAY));
        // The vertical divider is 1.5 dp wide and stops 2 dp short of the row's top and bottom.
        LinearLayout.LayoutParams lineVerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        lineVerParams.topMargin = DensityUtils.dip2px(context, 2);
        lineVerParams.bottomMargin = DensityUtils.dip2px(context, 2);
        bottomButtonLayout.addView(viewLineVer, lineVerParams);


        TextView okTv = new TextView(context);
        okTv.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
        okTv.setGravity(Gravity.CENTER);
        okTv.setTextColor(textColor);
        okTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        okTv.setText("完成");

        // The checks run in a fixed order: empty name, then a duplicate name, then number parsing.
        // Each failure shows a short toast and returns before any callback fires, so a rejected
        // tap changes nothing.
        okTv.setOnClickListener(view -> {
            // Only a zero-length name is rejected here. Unlike the numbers, the name is not
            // trimmed, so a name made only of spaces is not empty to TextUtils.isEmpty and passes.
            if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                Toast.makeText(context, "请输入方案名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // The plan's num is passed together with the typed name, and a true result blocks
            // saving. How names are compared is decided inside PlantManager.
            if (PlantManager.getManager().duplicateName(context, plantBean.num, nameEditText.getText().toString())) {
                Toast.makeText(context, "已有相同名字的方案", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Surrounding spaces are trimmed before parsing. Interval is parsed before repeat,
                // and if either field is empty or not a number a NumberFormatException jumps to
                // the catch below before any callback runs.
                int interval = Integer.parseInt(intervalEditText.getText().toString().trim());
                int repeat = Integer.parseInt(repeatEditText.getText().toString().trim());
                String name = nameEditText.getText().toString();


                // Because && binds tighter than ||, this branch covers two cases: nothing changed,
                // or the original name is not a stored key. A missing key wins, so an unsaved plan
                // goes to onAdd even if every field was edited. If the key exists and name,
                // interval and repeat all match plantBean, the tap reports onCancel. Otherwise,
                // for example when a stored plan "A" with repeat 3 and interval 500 is edited to
                // interval 1000, it reports onChange("A", "A", 3, 1000).
                if (TextUtils.equals(plantBean.plantName, name) && plantBean.interval == interval && plantBean.repeat == repeat
                        || !ObjLocalizeManager.get(context).keyExist(plantBean.plantName)
                ) {
                    if (!ObjLocalizeManager.get(context).keyExist(plantBean.plantName)) {
                        onEditPlantCallback.onAdd(name, repeat, interval);
                    } else {
                        onEditPlantCallback.onCancel();
                    }
                } else {
                    // onChange receives the original name from plantBean first and the typed name
                    // second, followed by repeat and then interval. This order differs from the
                    // order in which the two numbers were parsed above.
                    onEditPlantCallback.onChange(plantBean.plantName, name, repeat, interval);
                }

            } catch (Throwable throwable) {
                // Catching Throwable covers anything thrown in the try, including anything thrown
                // from inside the callbacks. Every such case ends with the same stack trace and
                // the same toast asking for valid numbers.
                throwable.printStackTrace();
                Toast.makeText(context, "请设置正确数字", Toast.LENGTH_SHORT).show();
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.weight = 1;
        bottomButtonLayout.addView(okTv, okParams);

    }
}
