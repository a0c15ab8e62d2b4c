/*
 * Builds a vertical panel that lists saved plans by name, with a centred empty-state label shown
 * instead of the list when there are none, and a create button below. Tapping a row makes that
 * plan current: it loads the plan from storage through PlantManager, redraws its points through
 * CurrentPlantPointDialogManager and shows the floating script menu dialog. Deleting a row asks
 * for confirmation, then removes the plan from the adapter list and from storage while keeping the
 * adapter's selected index on the same plan. An observer registered with PlantListStateObservable
 * keeps the adapter list in step with plans added, deleted or renamed elsewhere. Changes to the
 * row count end in refreshListView, so the label and list visibility match the data.
 */
package com.obrevex.gamescript.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevex.commonlib.api.Sppt;
import com.obrevex.commonlib.callback.OnCloseMainMenuCallback;
import com.obrevex.commonlib.callback.OnPointMenuCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.style.CommonDrawableRadio;
import com.obrevex.commonlib.utils.StateDrawableUtils;
import com.obrevex.gamescript.adapter.PlantAdapter;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.bean.PlantNameBean;
import com.obrevex.gamescript.itf.AdapterItemClickCallback;
import com.obrevex.gamescript.itf.OnPlantListStateChange;
import com.obrevex.gamescript.manager.CurrentPlantPointDialogManager;
import com.obrevex.gamescript.manager.PlantListStateObservable;
import com.obrevex.gamescript.manager.PlantManager;
import com.obrevex.gamescript.manager.PlantPlayManager;

import java.util.List;

public class ScriptListView extends CustomLinearLayout {

    /**
     * Shown while a plan is selected. It is created on the first row tap and reused after that,
     * replaced on each create-button press, and dismissed before the current plan changes or is
     * cleared.
     */
    private FloatingScriptMenuDialog mScriptMenuDialog;
    TextView emptyView;
    ListView listView;
    PlantAdapter mPlantAdapter;
    private final OnCloseMainMenuCallback mCloseMainMenuCallback;

    public ScriptListView(Activity context, OnCloseMainMenuCallback closeMainMenuCallback) {
        super(context);
        mCloseMainMenuCallback = closeMainMenuCallback;

        setOrientation(VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The list area spans the full width at a fixed height of 240 on the 720-wide scale.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith720(240));
        addView(relativeLayout, layoutParams);
        emptyView = new TextView(context);
        emptyView.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("未创建方案");
        RelativeLayout.LayoutParams paramsEmpty = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsEmpty.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(emptyView, paramsEmpty);
        // The list reuses the empty label's centred params in the same RelativeLayout, so both
        // occupy the same area and only their visibility decides which one is seen.
        listView = new ListView(context);
        relativeLayout.addView(listView,paramsEmpty);

        mPlantAdapter = new PlantAdapter(context, new AdapterItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the row that is already selected returns early, so the plan is not
                // reloaded from storage and its points are not redrawn.
                if (mPlantAdapter.getSelectedItem() == position){
                    return;
                }
                mPlantAdapter.setSelectedItem(position);
                mPlantAdapter.notifyDataSetChanged();

                // The previous plan's points are hidden and their data cleared before the new
                // plan's points are added at the end of this method, so the two sets never mix.
                CurrentPlantPointDialogManager.get().hideAllPoint();
                CurrentPlantPointDialogManager.get().cleanPointData();

                if (mScriptMenuDialog != null && mScriptMenuDialog.isShowing()){
                    mScriptMenuDialog.dismiss();
                }


                // The row is looked up by name. Whatever getLocalPlant returns becomes the current
                // plan and is passed to addAllPoint as is.
                PlantNameBean plantNameBean = mPlantAdapter.mPlantBeans.get(position);
                PlantBean plantBean = PlantManager.getManager().getLocalPlant(context, plantNameBean.plantName);
                PlantManager.getManager().setCurrentPlant(plantBean);

                // The dialog closes the main menu through the stored callback whenever it asks to.
                if (mScriptMenuDialog == null){
                    mScriptMenuDialog = new FloatingScriptMenuDialog(context, mCloseMainMenuCallback::onCloseMainMenu);
                }
                mScriptMenuDialog.show();

                CurrentPlantPointDialogManager.get().addAllPoint(context, plantBean);

            }

            @Override
            public void onItemDelete(int position) {
                new DeleteNoticeDialog(context, new OnPointMenuCallback() {
                    @Override
                    public void onDelete() {
                        PlantNameBean plantNameBean ;
                        // When the deleted row is the selected one, deleteCurrentPlant also clears
                        // the current plan, its points and the menu dialog. Selection is already
                        // -1 after this, so the shift below leaves it alone.
                        if (mPlantAdapter.getSelectedItem() == position){
                            mPlantAdapter.setSelectedItem(-1);
                            deleteCurrentPlant();
                        }
                        // Selection is shifted while position still names the row being deleted.
                        // For example, with row 4 selected, deleting row 2 leaves row 3 selected,
                        // which holds the same plan.
                        keepSelectionOnItsPlan(position);
                        // The name is read before the row is removed, because removePlant needs it
                        // to delete the stored plan.
                        plantNameBean = mPlantAdapter.mPlantBeans.get(position);
                        mPlantAdapter.mPlantBeans.remove(position);
                        PlantManager.getManager().removePlant(context,plantNameBean.plantName);
                        refreshListView(mPlantAdapter.mPlantBeans);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        // For the first load, the adapter list is replaced with the stored plan names before the
        // adapter is attached, and visibility is then set the same way refreshListView sets it.
        mPlantAdapter.mPlantBeans.clear();
        mPlantAdapter.mPlantBeans.addAll(PlantManager.getManager().getPlantNames(context));
        listView.setAdapter(mPlantAdapter);
        emptyView.setVisibility(mPlantAdapter.mPlantBeans.size() > 0 ? GONE : VISIBLE);
        listView.setVisibility(mPlantAdapter.mPlantBeans.size() > 0 ? VISIBLE : GONE);

        LayoutParams paramsTextView = null;
        View createPlantButton = null;
        // The button's type and size depend on the business channel. Each case sets both
        // paramsTextView and createPlantButton, and the margin lines after the switch rely on
        // both.
        switch (Sppt.getBusinessChannel(context)){
            case "wyss":
                ImageTextHorizontal imageTextHorizontal = new ImageTextHorizontal(context);
                imageTextHorizontal.setBackground(StateDrawableUtils.getStateSelectDrawable(Color.parseColor(ColorsSet.MAIN_THEME_ORANGE_WYSS),Color.parseColor(ColorsSet.MAIN_THEME_ORANGE_WYSS_PRESS),getPixelWith1080(12)));
                paramsTextView = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith1080(120));
                createPlantButton = imageTextHorizontal;
                break;
            case "demo":
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
                int radius = CommonDrawableRadio.getDrawableRadio(context);
                textView.setBackground(StateDrawableUtils.getStatePressDrawable(Color.parseColor(ColorsSet.getMainThemeColor(getContext())),Color.parseColor(ColorsSet.LIGHT_GREEN),radius, radius, radius, radius));
                textView.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
                textView.setText("创建新方案");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setGravity(Gravity.CENTER);
                int paddingVertical = getPixelWith720(15);
                textView.setPadding(0,paddingVertical,0,paddingVertical);
                paramsTextView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                createPlantButton = textView;
                break;
        }

        // Whichever button was built gets margins of 120 on each side and 20 below, on the
        // 720-wide scale.
        paramsTextView.leftMargin = getPixelWith720(120);
        paramsTextView.rightMargin = getPixelWith720(120);
        paramsTextView.bottomMargin = getPixelWith720(20);
        addView(createPlantButton, paramsTextView);
        createPlantButton.setOnClickListener(v -> {
            // While a plan is playing, creation is refused with a toast and nothing else changes.
            if (PlantPlayManager.get().isRunning()){
                Toast.makeText(context, "方案正在执行，不可创建", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mCloseMainMenuCallback != null){
                mCloseMainMenuCallback.onCloseMainMenu();
            }
            if (mScriptMenuDialog != null && mScriptMenuDialog.isShowing()){
                mScriptMenuDialog.dismiss();
            }
            // Clears the row selection and the shown points, so no old plan stays highlighted or
            // drawn while the new default plan is built.
            mPlantAdapter.setSelectedItem(-1);
            mPlantAdapter.notifyDataSetChanged();
            CurrentPlantPointDialogManager.get().hideAllPoint();
            CurrentPlantPointDialogManager.get().cleanPointData();

            // A fresh menu dialog replaces any earlier one but is not shown here.
            mScriptMenuDialog = new FloatingScriptMenuDialog(context, () -> closeMainMenuCallback.onCloseMainMenu());
            PlantManager.getManager().createNewDefaultPlant(context);
            PlantManager.getManager().addDefaultPoint2CurrentPlant(context);

        });

        PlantListStateObservable.get().addObserver(new OnPlantListStateChange() {
            @Override
            public void add(PlantNameBean plantNameBean) {

                if (listView != null && mPlantAdapter != null){
                    // A new name is added only if no row has the same plantName. TextUtils.equals
                    // is used for the match, so two null names count as equal. New entries go to
                    // the end of the list.
                    boolean isNeedAdd = true;
                    for (PlantNameBean tempPlantNameBean : mPlantAdapter.mPlantBeans ){
                        if (TextUtils.equals(tempPlantNameBean.plantName,plantNameBean.plantName)){
                            isNeedAdd = false;
                            break;
                        }
                    }

                    if (isNeedAdd){
                        mPlantAdapter.mPlantBeans.add(plantNameBean);
                        refreshListView(mPlantAdapter.mPlantBeans);
                    }

                }

            }

            @Override
            public void delete(PlantNameBean plantNameBean) {
                if (listView != null && mPlantAdapter != null){
                    boolean needRefresh = false;
                    // Only the first row with a matching name is handled. The selection is shifted
                    // before that row is removed, and the loop breaks at once so the list is not
                    // iterated again after removal.
                    for (PlantNameBean tempPlantNameBean : mPlantAdapter.mPlantBeans ){
                        if (TextUtils.equals(tempPlantNameBean.plantName,plantNameBean.plantName)){
                            needRefresh = true;
                            keepSelectionOnItsPlan(mPlantAdapter.mPlantBeans.indexOf(tempPlantNameBean));
                            mPlantAdapter.mPlantBeans.remove(tempPlantNameBean);
                            break;
                        }
                    }
                    if (needRefresh){
                        refreshListView(mPlantAdapter.mPlantBeans);
                    }
                }
            }

            @Override
            public void change(PlantNameBean plantNameBean) {
                if (listView != null && mPlantAdapter != null){
                    boolean needChange = false;
                    for (PlantNameBean tempPlantNameBean : mPlantAdapter.mPlantBeans ){
                        // Rows are matched by num, not by name, and the first match is renamed in
                        // place. The row count does not change, so notifyDataSetChanged is enough
                        // and visibility needs no update.
                        if (tempPlantNameBean.num == plantNameBean.num){
                            needChange = true;
                            tempPlantNameBean.plantName = plantNameBean.plantName;
                            break;
                        }
                    }
                    if (needChange){
                        mPlantAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        Sppt.init(context);
    }

    /**
     * Clears points, the menu dialog and the current plan. The adapter's selection is left for the
     * caller to reset.
     */
    private void deleteCurrentPlant() {
        CurrentPlantPointDialogManager.get().hideAllPoint();
        CurrentPlantPointDialogManager.get().cleanPointData();
        if (mScriptMenuDialog != null && mScriptMenuDialog.isShowing()){
            mScriptMenuDialog.dismiss();
        }
        PlantManager.getManager().setCurrentPlant(null);
    }

    /**
     * Called before the row at position is removed: the selection is cleared if it is that row,
     * and moves up one if the row is above it, so it stays on its plan.
     */
    private void keepSelectionOnItsPlan(int position) {
        // With row 3 selected, deleting row 1 moves the selection to 2, and deleting row 5 leaves
        // it at 3. A selection of -1 stays -1 for any row index of 0 or more.
        int selected = mPlantAdapter.getSelectedItem();
        if (selected >= position) {
            mPlantAdapter.setSelectedItem(selected == position ? -1 : selected - 1);
        }
    }

    /**
     * Callers change the adapter list before calling this. The data argument only decides
     * visibility, and null or empty shows the empty label.
     */
    public void refreshListView(List<PlantNameBean> data) {
        mPlantAdapter.notifyDataSetChanged();
        boolean isDataEmpty = data == null || data.size() == 0;
        emptyView.setVisibility(isDataEmpty ? VISIBLE : GONE);
        listView.setVisibility(isDataEmpty ? GONE : VISIBLE);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach are logged at error level under the tag ScriptListView.
        Log.e("ScriptListView","onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("ScriptListView","onDetachedFromWindow");
    }
}
