/*
 * Runs a checkout screen: it reads the order from the launching intent, asks the server for the
 * order's payment options, lists them, and lets the user pick a payment row, one of two extend
 * cards or a coupon before submitting. Picking a card or coupon sends a fresh request, and its
 * reply replaces orderId, the three balances and the shown amounts through updateAmounts. The
 * selection lives in shared fields (selectedIndexes, selectedChannel, useWelfare, payType,
 * selectedExtendId) that the list's click handler, the pay button check and submitPay all read.
 * Results go to the static paymentListener, or to a web payment screen whose result closes this
 * activity.
 */
package com.valnonor.sdk.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.dialog.BindPhoneDialog;
import com.valnonor.sdk.dialog.WaitConfirmationDialog;
import com.valnonor.sdk.domain.ChargeCouponListResult;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.PayDataResult;
import com.valnonor.sdk.domain.PayResult;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.SetOnSelectDeduction;
import com.valnonor.sdk.domain.SumbitPayResult;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtils;
import com.valnonor.sdk.util.MResource;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements SetOnSelectDeduction{

    /**
     * 存储权限{@link Manifest.permission#READ_EXTERNAL_STORAGE}
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private TextView discountText;
    private TextView valuesText;
    private TextView priceText;
    private TextView propNameText;
    private ListView payList;
    private String orderId;
    private List<PayDataResult.DataBean.PaymentBean> payments;
    private PaymentAdapter adapter;
    private String payType;
    private TextView xiaohaoIdText;
    private TextView trumpetNameText;
    private ImageView iconView;
    private Button payButton;
    private PayDataResult payData;
    /**
     * Balances stay at -1 until a pay-info reply with code 1 fills them; the list rows print them
     * as they are.
     */
    private double balance = -1;
    private float couponBalance = -1;
    private float welfareBalance = -1;
    /**
     * Either "platform" or "coupon" as set in this class; it decides which keys submitPay sends
     * and which balance rule the pay button applies.
     */
    private String selectedChannel = "platform";

    private Context context;
    private Toast toast;
    private TextView toastView;
    /**
     * Two list positions drawn as selected, with -1 meaning none. In platform mode [0] is the
     * "platform" row and [1] the row that supplies payType, by default the first row whose channel
     * starts with "ali". In coupon mode [0] is the "coupon" row and [1] the "welfare" row.
     */
    private int[] selectedIndexes = new int[]{-1,-1};

    private RelativeLayout ykLayout;
    private RelativeLayout sqLayout;
    private TextView ykTitleText;
    private TextView ykDescText;//描述
    private TextView ykPriceText;
    private TextView sqDescText;
    private TextView sqPriceText;
    private TextView sqTitleText;
    private ImageView sqCheckView;
    private ImageView ykCheckView;
    /**
     * The click handlers clear one flag whenever they set the other, so at most one of the two
     * cards is checked.
     */
    private boolean ykChecked = false;
    private boolean sqChecked = false;
    private TextView deductionText;

    /**
     * Id of the chosen extend card, 0 for none; it is written only when requestPayByExtend's reply
     * arrives, and it is sent with coupon requests and with the submitted order.
     */
    private int selectedExtendId = 0;
    private TextView deductionView;
    /**
     * Coupon log id from the deduction dialog, 0 when it returns no coupon.
     */
    private int couponLogId = 0;
    /**
     * Amount shown and checked in coupon or welfare mode; the first load takes the order's real
     * money, and later refreshes take the coupon type's real money.
     */
    private double couponMoney = 0;
    /**
     * "1" only in coupon mode when a "welfare" row exists, else "0"; sent as "gw" on submit.
     */
    private String useWelfare = "0";

    private String roleName;
    private String serverName;
    private double money;
    private String productName;
    private String productDesc;

    private String attach;
    /**
     * Amount for platform mode, replaced on every updateAmounts call; the pay button compares it
     * with the coupon balance.
     */
    private double realMoney = 0;
    private String cpOrderId;

    //静态的支付回调接口
    public static OnPaymentListener paymentListener;
    /**
     * Set in onCreate to the newest instance. paymentListener is called without a null check, so a
     * caller must assign it before this activity starts.
     */
    public static ChargeActivity instance;
    /**
     * Handles only messages whose what is 1000 and whose obj is a Map of strings; the status
     * string "9000" is reported as success and any other status as an error, and both paths close
     * the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000){
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (resultStatus.equals("9000")){
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.msg = "支付成功";
                    paymentListener.paymentSuccess(callbackInfo);
                }else {
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.msg = "支付失败";
                    paymentListener.paymentError(errorMsg);
                }
                finish();
            }
        }
    };
    /**
     * 读取传递过来的值
     */
    public void readIntent() {
        Intent intent = getIntent();
        roleName = intent.getStringExtra("rolename");
        serverName = intent.getStringExtra("servername");
        // money falls back to 1 when the caller leaves out the extra.
        money = intent.getDoubleExtra("money", 1);
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        attach = intent.getStringExtra("attach");
        cpOrderId = intent.getStringExtra("cporderid");

        // The request starts before initViews runs, but AsyncTask posts onPostExecute to the main
        // thread, which is still inside onCreate, so every view field is set by the time the reply
        // is bound.
        loadPaymentList();
    }

    @Override
    public void getDeduction(ChargeCouponListResult.DataBean.CantUseListBean couponBean) {
        // A null coupon means "no coupon" and is sent as "0"; any choice asks the server again for
        // the amounts, keeping the current extend card.
        couponLogId = couponBean == null ? 0 : couponBean.getCoupon_log_id();
        requestPayByChannel(""+couponLogId);
    }

    /**
     * Sizes the list to show every row at once: the sum of each row's natural height plus one
     * divider between each pair. For example, 3 rows of 120 px with 2 px dividers give 360 + 2 × 2
     * = 364 px.
     */
    public static void fitListHeight(ListView list) {
        try {
            PaymentAdapter listAdapter = (PaymentAdapter) list.getAdapter();
            if (listAdapter == null) {
                // pre-condition
                return;
            }
            int totalHeight = 0;
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View listItem = listAdapter.getView(i, null, list);
                // Both measure specs are 0, which means UNSPECIFIED, so each row reports the
                // height its content wants.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = totalHeight + (list.getDividerHeight() * (listAdapter.getCount() - 1));


            list.setLayoutParams(params);
        }catch (Exception e){

        }
    }


    /**
     * Shows the discount from the response and wires the row click handler and the two extend
     * cards. The discount is on a 100 scale: 85 displays as "(8.5折)", while 100 clears the label.
     */
    private void bindPayData(final PayDataResult payResult){

        if (payResult.getData().getDiscount() != 100){
            discountText.setText("("+(double)payResult.getData().getDiscount()/10+"折)");
        }else{
            discountText.setText("");
        }
        payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Child indexes are used as list positions here; this holds because fitListHeight
                // makes every row visible, so the first child is position 0.
                if (selectedIndexes[0] != -1){
                    ImageView selectView0 = parent.getChildAt(selectedIndexes[0]).findViewById(MResource.getIdByName(parent.getContext(),"id","select"));
                    selectView0.setImageResource(MResource.getIdByName(parent.getContext(),"drawable","valnonor_crossout1"));
                }
                if (selectedIndexes[1] != -1){
                    ImageView selectView1 = parent.getChildAt(selectedIndexes[1]).findViewById(MResource.getIdByName(parent.getContext(),"id","select"));
                    selectView1.setImageResource(MResource.getIdByName(parent.getContext(),"drawable","valnonor_crossout1"));
                }
                // A tap on either the coupon or the welfare row selects both rows that exist,
                // clears payType, and switches the shown amount and discount to the order values.
                if (payments.get(position).getChannel().equals("coupon")||payments.get(position).getChannel().equals("welfare")){
                    selectedIndexes[0] = indexOfChannel("coupon");
                    selectedIndexes[1] = indexOfChannel("welfare");
                    payType = "";
                    selectedChannel = "coupon";
                    useWelfare = selectedIndexes[1] == -1 ? "0":"1";
                    valuesText.setText(couponMoney+"元");
                    if(payResult.getData().getOrderDiscount()!=100){
                        discountText.setText("("+(double)payResult.getData().getOrderDiscount()/10+"折)");
                    }else{
                        discountText.setText("");
                    }
                }else {

                    // Any other tap keeps the platform row marked. A tap on the platform row
                    // itself pairs it with the first "ali" row, and the paired row's payType is
                    // what gets submitted.
                    selectedIndexes[0] = indexOfChannel("platform");
                    selectedChannel = "platform";
                    useWelfare = "0";
                    if (position == selectedIndexes[0]){
                        selectedIndexes[1] = indexOfChannelPrefix("ali");
                    }else{
                        selectedIndexes[1] = position;
                    }
                    valuesText.setText(realMoney+"元");
                    payType = payments.get(selectedIndexes[1]).getPayType();
                    if(payResult.getData().getDiscount()!=100){
                        discountText.setText("("+(double)payResult.getData().getDiscount()/10+"折)");
                    }else{
                        discountText.setText("");
                    }
                }

                // Redraws the rows so getView marks the two new selectedIndexes; the explicit
                // unmark above resets only the previously marked rows.
                adapter.notifyDataSetChanged();
            }
        });
        // The extend list needs at least two entries: index 0 feeds the yk card and index 1 the sq
        // card, the same indexes the click handlers use for the ids they send.
        ykPriceText.setText(""+payResult.getData().getExtend().get(0).getPrice());
        ykDescText.setText(payResult.getData().getExtend().get(0).getDesc());
        ykTitleText.setText(payResult.getData().getExtend().get(0).getSubTitle());
        sqTitleText.setText(payResult.getData().getExtend().get(1).getSubTitle());
        sqDescText.setText(payResult.getData().getExtend().get(1).getDesc());
        sqPriceText.setText(""+payResult.getData().getExtend().get(1).getPrice());
        // A show flag of 0 hides its card; any other value shows it.
        ykLayout.setVisibility(payResult.getData().getIsShowMonthCard() == 0?View.GONE:View.VISIBLE);
        sqLayout.setVisibility(payResult.getData().getIsShowSaveCard() == 0?View.GONE:View.VISIBLE);

    }

    /**
     * 按所选的月卡或储钱卡重新获取支付信息
     * @param extendId
     */
    private void requestPayByExtend(final int extendId){

        // Sends the card id as "c" along with the user, app, channel and game order id; the coupon
        // id is not sent, so the server works out the amounts for this card alone.
        new AsyncTask<Void,Void,PayDataResult>(){
            @Override
            protected PayDataResult doInBackground(Void... payDataResults) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", ValnonorSDKAppService.appId);
                    jsonObject.put("zz", ValnonorSDKAppService.userInfo.username);
                    jsonObject.put("aa", ValnonorSDKAppService.userInfo.trumpetusername);
                    jsonObject.put("x", cpOrderId);
                    jsonObject.put("f", ValnonorSDKAppService.channelId);
                    jsonObject.put("c",""+extendId);
                }catch (JSONException e){

                }
                return ApiClient.getInstance(ChargeActivity.this).getPayInfoByExtend(jsonObject);
            }

            @Override
            protected void onPostExecute(PayDataResult param) {
                // Recorded before the code is checked, so a failed reply still changes the card id
                // used by later requests and by submit.
                selectedExtendId = extendId;
                // Re-enables the controls that the card click handlers disable, on success and on
                // failure alike, so only one card request is in flight at a time.
                payButton.setClickable(true);
                sqLayout.setClickable(true);
                ykLayout.setClickable(true);
                if (param != null){
                    if(param.getCode() == 1){
                        orderId = param.getData().getOrderId();
                        balance = param.getData().getBalance();
                        couponBalance = param.getData().getCouponBalance();
                        welfareBalance = param.getData().getWelfareBalance();
                        // The order id and balances are replaced too, since the server may issue a
                        // new order for the new card.
                        couponMoney = param.getData().getCouponType().getRealMoney();
                        updateAmounts(param);

                    }else{
                        showToast(param.getMsg());
                    }
                }else {
                    showToast("服务器内部错误");
                }
            }
        }.execute();
    }

    /**
     * 按所选的优惠券重新获取支付信息
     * @param couponId
     */
    private void requestPayByChannel(final String couponId){

        // Same fields as the card request, but sends the coupon id as "l" and the current card id;
        // no controls are disabled around this request.
        new AsyncTask<Void,Void,PayDataResult>(){
            @Override
            protected PayDataResult doInBackground(Void... payDataResults) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", ValnonorSDKAppService.appId);
                    jsonObject.put("zz", ValnonorSDKAppService.userInfo.username);
                    jsonObject.put("aa", ValnonorSDKAppService.userInfo.trumpetusername);
                    jsonObject.put("x", cpOrderId);
                    jsonObject.put("f", ValnonorSDKAppService.channelId);
                    jsonObject.put("l", couponId);
                    jsonObject.put("c", selectedExtendId);
                }catch (JSONException e){

                }
                return ApiClient.getInstance(ChargeActivity.this).getPayInfoByCoupon(jsonObject);
            }

            @Override
            protected void onPostExecute(PayDataResult param) {
                if (param != null){
                    if(param.getCode() == 1){
                        orderId = param.getData().getOrderId();
                        balance = param.getData().getBalance();
                        couponBalance = param.getData().getCouponBalance();
                        welfareBalance = param.getData().getWelfareBalance();
                        couponMoney = param.getData().getCouponType().getRealMoney();
                        updateAmounts(param);

                    }else{
                        showToast(param.getMsg());
                    }
                }else {
                    showToast("服务器内部错误!");
                }
            }
        }.execute();
    }

    private void initViews(){
    // Every view is looked up by name through MResource, so the layout only needs ids with these
    // names.
    ykLayout = (RelativeLayout)findViewById(MResource.getIdByName(this,"id","yk_re"));
    sqLayout = (RelativeLayout)findViewById(MResource.getIdByName(this,"id","sq_re"));
    ykTitleText = (TextView) findViewById(MResource.getIdByName(this,"id","yk_title"));
    ykDescText = (TextView) findViewById(MResource.getIdByName(this,"id","yk_content"));
    ykPriceText = (TextView) findViewById(MResource.getIdByName(this,"id","yk_price"));
    sqDescText = (TextView) findViewById(MResource.getIdByName(this,"id","sq_content"));
    sqPriceText = (TextView) findViewById(MResource.getIdByName(this,"id","sq_price"));
    sqTitleText = (TextView) findViewById(MResource.getIdByName(this,"id","sq_title"));
    sqCheckView = (ImageView) findViewById(MResource.getIdByName(this,"id","sq_check"));
    ykCheckView = (ImageView) findViewById(MResource.getIdByName(this,"id","yk_check"));

    xiaohaoIdText = (TextView) findViewById(MResource.getIdByName(this,"id","xiaohao_id"));
    xiaohaoIdText.setText("小号ID"+ ValnonorSDKAppService.userInfo.trumpetusername);
    trumpetNameText = (TextView) findViewById(MResource.getIdByName(this,"id","trumpet_name"));
    trumpetNameText.setText(ValnonorSDKAppService.userInfo.username);
    iconView = (ImageView) findViewById(MResource.getIdByName(this,"id","icon"));
    AppUtils.loadImage("https://oss.example/images/collect.png",iconView,0);
    payButton = (Button) findViewById(MResource.getIdByName(this,"id","btn_pay"));
    discountText = (TextView) findViewById(MResource.getIdByName(this,"id","discount"));//折扣比
    valuesText = (TextView) findViewById(MResource.getIdByName(this,"id","values"));//应付金额
    deductionText = (TextView) findViewById(MResource.getIdByName(this,"id","tv_deduction"));//抵扣显示
    priceText = (TextView) findViewById(MResource.getIdByName(this,"id","price"));
    propNameText = (TextView) findViewById(MResource.getIdByName(this,"id","PropName")); //商品名称
    payList = (ListView) findViewById(MResource.getIdByName(this,"id","lv_pay"));
    deductionView = (TextView) findViewById(MResource.getIdByName(this,"id","tv_deduction"));//抵扣
    ykLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Does nothing until the first pay-info reply is stored. The image is picked from the
        // state before the flip: a checked card gets "sdk_but_wxz", an unchecked one "sdk_zf_xz".
        if (payData != null){
            ykCheckView.setImageResource(
                    MResource.getIdByName(context,"drawable",ykChecked ? "sdk_but_wxz":"sdk_zf_xz")
            );
            ykChecked = !ykChecked;
            // Checking one card unchecks the other, so the request carries a single card id.
            if (sqChecked){
                sqCheckView.setImageResource(
                        MResource.getIdByName(context,"drawable",sqChecked ? "sdk_but_wxz":"sdk_zf_xz")
                );
                sqChecked = !sqChecked;
            }
            payButton.setClickable(false);
            sqLayout.setClickable(false);
            ykLayout.setClickable(false);
            // Unchecking sends card id 0, which asks for the order without a card.
            requestPayByExtend(ykChecked ? payData.getData().getExtend().get(0).getId():0);
        }
    }
});
    sqLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        if (payData != null){
            sqCheckView.setImageResource(
                    MResource.getIdByName(context,"drawable",sqChecked ? "sdk_but_wxz":"sdk_zf_xz")
            );
            sqChecked = !sqChecked;
            if (ykChecked){
                ykCheckView.setImageResource(
                        MResource.getIdByName(context,"drawable",ykChecked ? "sdk_but_wxz":"sdk_zf_xz")
                );
                ykChecked = !ykChecked;
            }
            payButton.setClickable(false);
            sqLayout.setClickable(false);
            ykLayout.setClickable(false);
            requestPayByExtend(sqChecked ? payData.getData().getExtend().get(1).getId():0);
        }
    }
});
    // The close button reports a cancel with code -1 and the original amount.
    findViewById(MResource.getIdByName(this,"id","clear")).setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        finish();
        PaymentErrorMsg errorMsg = new PaymentErrorMsg();
        errorMsg.code = -1;
        errorMsg.msg = "用户取消支付";
        errorMsg.money = money;
        paymentListener.paymentError(errorMsg);
    }
});
    payButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Coupon mode without welfare needs couponBalance ≥ realMoney. With welfare, both balances
        // are added and compared with couponMoney: a coupon balance of 30, a welfare balance of 20
        // and couponMoney 45 give 50 ≥ 45, so the order is submitted.
        if (selectedChannel.equals("coupon") && couponBalance < realMoney && useWelfare.equals("0")){
            showToast("当前余额不足,请选择其他支付方式.");
        }else if(selectedChannel.equals("coupon") && (couponBalance + welfareBalance < couponMoney) && useWelfare.equals("1")){
            showToast("当前余额不足,请选择其他支付方式.");
        }else if(selectedChannel.equals("") && welfareBalance < couponMoney && useWelfare.equals("1")){
            showToast("当前余额不足,请选择其他支付方式.");
        }else{
            submitPay();
            // Stays disabled until submitPay's reply turns it back on, which blocks double
            // submits.
            payButton.setClickable(false);
        }

    }
});
    deductionView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Uses the sq card id when sq is checked, otherwise the yk card id when yk is checked,
        // otherwise 0.
        int extendId = ykChecked ? payData.getData().getExtend().get(0).getId():0;
        extendId = sqChecked ? payData.getData().getExtend().get(1).getId():extendId;
        DeductionDialog deductionDialog = new DeductionDialog();
        deductionDialog.setData(ChargeActivity.this,money,extendId);
        deductionDialog.show(getSupportFragmentManager(),DeductionDialog.class.getName());
    }
});
    }
    /**
     * 修改value
     * @param payResult
     */
    private void updateAmounts(PayDataResult payResult){
        // A coupon amount of 0 shows the "choose a coupon" prompt; otherwise the coupon's name is
        // shown.
        deductionText.setText(payResult.getData().getYhqMoney() == 0 ? "请选择优惠券":payResult.getData().getYhqName());
        propNameText.setText(productName);
        priceText.setText(money+"元");
        valuesText.setText(payResult.getData().getRealMoney()+"元");
        // In coupon or welfare mode the real-money text set just above is replaced with
        // couponMoney.
        if(selectedChannel.equals("coupon") || useWelfare.equals("1")){
            valuesText.setText(couponMoney+"元");
        }
        // Stored after the labels so the platform branch of the row click shows the latest amount.
        realMoney = payResult.getData().getRealMoney();
    }
    /**
     * 查询支付方式的list
     */
    private void loadPaymentList(){
        // Sends the full order (product, attach, role, server, amount, game order id, device) and
        // gets back the order id, balances, payment rows and extend cards.
        new AsyncTask<Void,Void,PayDataResult>(){
            @Override
            protected PayDataResult doInBackground(Void... payDataResults) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", ValnonorSDKAppService.appId);
                    jsonObject.put("zz", ValnonorSDKAppService.userInfo.username);
                    jsonObject.put("f", ValnonorSDKAppService.channelId);
                    jsonObject.put("bb", ValnonorSDKAppService.deviceId);
                    jsonObject.put("aa", ValnonorSDKAppService.userInfo.trumpetusername);
                    jsonObject.put("l", productName);
                    jsonObject.put("y", productDesc);
                    jsonObject.put("n", attach);
                    jsonObject.put("d", roleName);
                    jsonObject.put("e", serverName);
                    jsonObject.put("b", money);
                    jsonObject.put("x", cpOrderId);
                    jsonObject.put("os", "android");
                    jsonObject.put("driver", ValnonorSDKAppService.deviceInfo.devicename);
                }catch (JSONException e){

                }
                return ApiClient.getInstance(ChargeActivity.this).getPayInfo(jsonObject);
            }

            @Override
            protected void onPostExecute(final PayDataResult param) {
                // Stored even when the reply is null or failed, which keeps the card click
                // handlers inactive.
                payData = param;
                if (param != null){
                    // Code -5 opens a phone binding dialog the user cannot dismiss; binding
                    // reloads the whole list, and backing out closes the screen and reports a
                    // cancel with code -1.
                    if(param.getCode()==-5){
                        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context,1);
                        bindPhoneDialog.show();
                        bindPhoneDialog.setCancelable(false);
                        bindPhoneDialog.setCanceledOnTouchOutside(false);
                        bindPhoneDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        bindPhoneDialog.setCallback(new HamePageMessage() {
                            @Override
                            public void sendMessage(boolean isok) {
                                if (isok){
                                    loadPaymentList();
                                }else{
                                    finish();
                                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                                    errorMsg.code = -1;
                                    errorMsg.msg = "用户取消支付";
                                    errorMsg.money = money;
                                    paymentListener.paymentError(errorMsg);
                                }
                            }
                        });
                    }
                    else if(param.getCode() == 1){
                        //获取支付信息成功
                        orderId = param.getData().getOrderId();
                        payType = param.getData().getPayment().get(0).getPayType();
                        payments = param.getData().getPayment();
                        adapter = new PaymentAdapter();
                        payList.setAdapter(adapter);
                        fitListHeight(payList);
                        balance = param.getData().getBalance();
                        couponBalance = param.getData().getCouponBalance();
                        welfareBalance = param.getData().getWelfareBalance();
                        // The first load takes the order's real money as the coupon amount; card
                        // and coupon refreshes later replace it with the coupon type's real money.
                        couponMoney = param.getData().getOrderRealMoney();

                        // The default selection is the platform row plus the first "ali" row,
                        // whose payType replaces the one read from the first payment row.
                        selectedIndexes[0] = indexOfChannel("platform");
                        selectedChannel = "platform";
                        useWelfare = "0";
                        selectedIndexes[1] = indexOfChannelPrefix("ali");

                        payType = payments.get(selectedIndexes[1]).getPayType();
                        updateAmounts(param);
                        // Binding runs after updateAmounts, so realMoney is already set when a row
                        // is tapped.
                        bindPayData(param);
                    }
                    else{
                        showToast(param.getMsg());
                    }
                }else {
                    showToast("服务器内部错误!");
                }
            }
        }.execute();
    }

    /**
     * 按照支付渠道选择下标
     * @param channel
     * @return
     */
    private int indexOfChannel(String channel){
        // Returns the position of the first row whose channel equals the argument, or -1 when none
        // does.
        int i = 0;
        for (;i<payments.size();i++) {
            if (payments.get(i).getChannel().equals(channel)){
                return i;
            }
        }
        return -1;
    }
    /**
     * Like indexOfChannel, but matches channels that start with the argument, so "ali" finds the
     * first row whose channel begins with it.
     */
    private int indexOfChannelPrefix(String channel){
        int i = 0;
        for (; i< payments.size(); i++) {
            if (payments.get(i).getChannel().startsWith(channel)){
                return i;
            }
        }
        return -1;
    }
    /**
     * 更改toast样式
     */
    private void initToast(){
        // In landscape it builds a custom TextView that showToast reuses; in portrait showToast
        // makes plain toasts. The x offset is dip2px(200) minus 300 pixels and the y offset 100
        // pixels from the bottom right.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            toast = Toast.makeText(ChargeActivity.this, "测试", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM , AppUtils.dip2px(context,200)-300, 100);
            toastView = new TextView(context);
            toastView.setBackgroundResource(MResource.getIdByName(context,"drawable","round_rad5_bg"));
            toastView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#55000000")));
            toastView.setWidth(600);
            toastView.setPadding(AppUtils.dip2px(context,20), AppUtils.dip2px(context,3),AppUtils.dip2px(context,20), AppUtils.dip2px(context,3));
            toastView.setTextColor(Color.parseColor("#ffffff"));
            toastView.setGravity(Gravity.CENTER);
            toastView.setHeight(200);
            toast.setView(toastView);
        }else{
            toast = Toast.makeText(ChargeActivity.this, "123", Toast.LENGTH_LONG);
        }
    }

    /**
     * 提交支付
     */
    private void submitPay(){
        // The retry counter and the pending amount, product and order id are stored in static
        // fields before the request.
        ValnonorSDKAppService.payCheckCount = 0;
        WaitConfirmationDialog.pendingAmount = realMoney;
        WaitConfirmationDialog.pendingProductName = productName;
        WaitConfirmationDialog.pendingOrderId = orderId;
        new AsyncTask<Void,Void,SumbitPayResult>(){

            @Override
            protected SumbitPayResult doInBackground(Void... voids) {
                JSONObject object = new JSONObject();
                try {
                    // Welfare-only mode sends empty "z" and "dt", coupon mode sends "coupon" for
                    // both, and platform mode sends the chosen payType and "platform".
                    if(useWelfare.equals("1") && selectedChannel.equals("")){
                        object.put("z","");
                        object.put("dt","");
                    }else if(selectedChannel.equals("coupon")){
                        object.put("z",selectedChannel);
                        object.put("dt",selectedChannel);
                    }else{
                        object.put("z",payType);
                        object.put("dt",selectedChannel);
                    }
                    object.put("x",orderId);
                    object.put("gw",useWelfare);
                    object.put("j",ValnonorSDKAppService.appId);
                    object.put("c",ValnonorSDKAppService.userInfo.username);
                    object.put("ext",selectedExtendId);

                }catch ( JSONException e){

                }
                return ApiClient.getInstance(ChargeActivity.this).submitPayOrder(object);
            }

            @Override
            protected void onPostExecute(SumbitPayResult submitResult) {
                payButton.setClickable(true);
                if (submitResult == null){
                    showToast("服务器内部错误!");
                }else if (submitResult.getA() == 1){
                    if (submitResult.getC().getPaytype().equals("welfare") || submitResult.getC().getPaytype().equals("welfare_coupon")){
                        PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                        callbackInfo.money = money;
                        callbackInfo.msg = "支付成功";
                        paymentListener.paymentSuccess(callbackInfo);
                        finish();
                    }
                    if(submitResult.getC().getPaytype().equals("coupon")){
                        //使用代金券支付
                        PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                        callbackInfo.money = money;
                        callbackInfo.msg = "支付成功";
                        paymentListener.paymentSuccess(callbackInfo);
                        finish();
                    }else if(submitResult.getC().getPaytype().equals("platform")){
                        PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                        callbackInfo.money = money;
                        callbackInfo.msg = "支付成功";
                        paymentListener.paymentSuccess(callbackInfo);
                        finish();
                    } else if(submitResult.getC().getPaytype().startsWith("ali")){
                        Intent intent = new Intent(ChargeActivity.this, JZWebPayActivity.class);
                        intent.putExtra("url",submitResult.getC().getAlipaydata());
                        startActivityForResult(intent,100);
                        WaitConfirmationDialog.pendingPayMethod = "alipay";
                        Intent serviceIntent = new Intent(ChargeActivity.this,
                                ValnonorSDKAppService.class);
                        serviceIntent.putExtra("login_success", "payResult");
                        startService(serviceIntent);
                    }else if(payType.startsWith("wx")){
                        Intent intent = new Intent(ChargeActivity.this, WXH5PayActivity.class);
                        intent.putExtra("url",submitResult.getC().getWxpaydata().getMweb_url());
                        startActivityForResult(intent,100);
                        WaitConfirmationDialog.pendingPayMethod = "wxpay_h5_bank";
                        Intent serviceIntent = new Intent(ChargeActivity.this,
                                ValnonorSDKAppService.class);
                        serviceIntent.putExtra("login_success", "payResult");
                        startService(serviceIntent);
                    }
                } else{
                    // Any other "a" value shows the reply's "b" text as the error.
                    showToast(submitResult.getB());
                }
            }
        }.execute();
    }
    private void showToast(String msg){
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            toast = Toast.makeText(ChargeActivity.this, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM , AppUtils.dip2px(context,200)-300, 100);
            toastView.setText(msg);
            toastView.setTextSize(12);
            toast.setView(toastView);
            toast.show();
        }else{
            Toast.makeText(ChargeActivity.this, msg, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code -200 reopens the manager's pay dialog; any other code clears the paying
        // flag. The activity closes in both cases, whatever the request code.
        if (resultCode == -200){
            ValnonorSDKManager.getInstance(null,null).showPayDialog();
        }else {
            ValnonorSDKAppService.isPaying = false;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before readIntent because the load's reply uses it for the bind dialog
        // and for toasts, and the layout is set before initViews looks up views.
        instance = this;
        context = this;
        setContentView(MResource.getIdByName(this,"layout","ttw_charge"));
        readIntent();
        initViews();
        initToast();
    }

    /**
     * Draws one row per payment option and marks the rows listed in selectedIndexes.
     */
    private class PaymentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Zero rows until the first successful load fills payments.
            return payments != null ? payments.size():0;
        }

        @Override
        public Object getItem(int position) {
            return payments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New views are inflated and their children cached in a ViewHolder; recycled views
            // reuse the cached children.
            if (convertView == null){
                convertView = ViewGroup.inflate(context,MResource.getIdByName(context,"layout","ttw_charge_list"),null);
                holder = new ViewHolder();
                holder.payMethodText = (TextView) convertView.findViewById(MResource.getIdByName(context,"id","tv_paymethod"));
                holder.iconView = (ImageView) convertView.findViewById(MResource.getIdByName(context,"id","iv_payicon"));
                holder.balanceText = (TextView) convertView.findViewById(MResource.getIdByName(context,"id","tv_balance"));
                holder.selectView = (ImageView) convertView.findViewById(MResource.getIdByName(context,"id","select"));
                holder.ptbText = convertView.findViewById(MResource.getIdByName(context,"id","ptb_con"));
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == selectedIndexes[0] || position == selectedIndexes[1]){
                holder.selectView.setImageResource(MResource.getIdByName(context,"drawable","valnonor_crossout2"));
            }else{
                holder.selectView.setImageResource(MResource.getIdByName(context,"drawable","valnonor_crossout1"));
            }
            // Hidden first so a recycled row does not keep the platform note.
            holder.ptbText.setVisibility(View.GONE);

            // Only the platform, coupon and welfare rows show a balance. The platform row also
            // shows the balance note when it is non-empty.
            switch (payments.get(position).getChannel()){
                case "platform":
                    holder.balanceText.setText("(余额:"+balance+")");
                    if (payData.getData().getBalanceDesc()!= null && !payData.getData().getBalanceDesc().equals("")){
                        holder.ptbText.setText(payData.getData().getBalanceDesc());
                        holder.ptbText.setVisibility(View.VISIBLE);
                    }
                    break;
                case "coupon":
                    holder.balanceText.setText("(余额:"+couponBalance+")");
                    break;
                case "welfare":
                    holder.balanceText.setText("(余额:"+welfareBalance+")");
                    break;
                default:
                    holder.balanceText.setText("");
            }

            holder.payMethodText.setText(payments.get(position).getName());
            // Rows without an icon keep whatever image the view already had.
            if (payments.get(position).getIcon()!= null) {
                AppUtils.loadImage(payments.get(position).getIcon(),holder.iconView,1);
            }
            return convertView;
        }
    }
    /**
     * Holds a row's child views so getView skips repeated lookups by name.
     */
    static class ViewHolder{
        TextView payMethodText;
        TextView balanceText;
        ImageView iconView;
        ImageView selectView;
        TextView ptbText;
    }
}
