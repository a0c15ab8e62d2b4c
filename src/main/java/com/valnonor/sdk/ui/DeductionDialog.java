package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ChargeCouponListResult;
import com.valnonor.sdk.domain.SetOnSelectDeduction;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coupons the platform gives for the order's money and card; the chosen one, or none,
 * goes to the activity's getDeduction.
 */
public class DeductionDialog extends DialogFragment {
    private SetOnSelectDeduction mCallback;
    private double mMoney;
    private int mExtendId;

    public void setData(SetOnSelectDeduction callback, double money, int extendId) {
        mCallback = callback;
        mMoney = money;
        mExtendId = extendId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(MResource.getIdByName(getContext(), "layout", "valnonor_deduction"), container, false);
        ListView couponList = (ListView) root.findViewById(MResource.getIdByName(getContext(), "id", "coupon_list"));
        TextView emptyText = (TextView) root.findViewById(MResource.getIdByName(getContext(), "id", "coupon_empty"));
        root.findViewById(MResource.getIdByName(getContext(), "id", "no_coupon")).setOnClickListener(v -> choose(null));
        new AsyncTask<Void, Void, ChargeCouponListResult>() {
            @Override
            protected ChargeCouponListResult doInBackground(Void... params) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("z", ValnonorSDKAppService.appId);
                    object.put("zz", ValnonorSDKAppService.userInfo.username);
                    object.put("aa", ValnonorSDKAppService.userInfo.trumpetusername);
                    object.put("b", mMoney);
                    object.put("c", mExtendId);
                    return ApiClient.getInstance(getContext()).getCouponList(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ChargeCouponListResult result) {
                if (getContext() == null || result == null || result.getCode() != 1) {
                    return;
                }
                final List<ChargeCouponListResult.DataBean.CantUseListBean> coupons = result.getData().getList();
                List<String> names = new ArrayList<>();
                for (ChargeCouponListResult.DataBean.CantUseListBean coupon : coupons) {
                    names.add(coupon.getName() + "  -" + coupon.getMoney() + "元");
                }
                couponList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                couponList.setOnItemClickListener((parent, view, position, id) -> choose(coupons.get(position)));
                emptyText.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
        return root;
    }

    private void choose(ChargeCouponListResult.DataBean.CantUseListBean coupon) {
        dismiss();
        mCallback.getDeduction(coupon);
    }
}
