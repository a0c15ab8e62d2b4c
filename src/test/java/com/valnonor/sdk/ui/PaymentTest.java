package com.valnonor.sdk.ui;

import static com.obrevex.h5.AppStart.find;
import static com.obrevex.h5.AppStart.idle;
import static com.obrevex.h5.AppStart.settle;
import static com.valnonor.sdk.homepage.UserCentreTest.app;
import static com.valnonor.sdk.homepage.UserCentreTest.byId;
import static com.valnonor.sdk.homepage.UserCentreTest.later;
import static com.valnonor.sdk.homepage.UserCentreTest.press;
import static com.valnonor.sdk.homepage.UserCentreTest.signIn;
import static com.valnonor.sdk.homepage.UserCentreTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.valnonor.sdk.SignInTest;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.homepage.UserCentreTest;

import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private PlatformServer platform;
    /**
     * What the game's listener heard.
     */
    private final List<String> heard = new ArrayList<>();
    private ChargeActivity charge;

    @Before
    public void signedIn() throws Exception {
        new UserCentreTest().signedOut();
        platform = PlatformServer.start();
        ValnonorSDKAppService.waitDialogShowing = false;
        ValnonorSDKAppService.payStatus = 0;
        signIn();
        press(byId("clear"));
    }

    /**
     * The game's pay call for a 6 yuan product, and the pay screen it opens.
     */
    private void gamePays() throws Exception {
        Bundle order = new Bundle();
        order.putString("cporderid", "CP1001");
        order.putDouble("money", 6);
        order.putString("productname", "60钻石");
        order.putString("productdesc", "60颗钻石");
        order.putString("rolename", "剑客");
        order.putString("servername", "一区");
        ValnonorSDKManager.getInstance(null, null).pay(order, new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) { heard.add(info.msg + " " + info.money); }
            public void paymentError(PaymentErrorMsg error) { heard.add(error.code + " " + error.msg + " " + error.money); }
        });
        openStarted();
    }

    private void openStarted() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
        charge = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        settle();
    }

    private static ListView channels() {
        return (ListView) byId("lv_pay");
    }

    /**
     * A tap on a channel row; the list takes it as a click once its pressed state has shown.
     */
    private static void choose(int position) throws Exception {
        press(channel(position));
        later(200);
        settle();
    }

    private static View channel(int position) {
        return channels().getChildAt(position);
    }

    /**
     * The positions of the checked channel rows.
     */
    private static List<Integer> checkedRows() {
        int checked = app().getResources().getIdentifier("valnonor_crossout2", "drawable", app().getPackageName());
        int select = app().getResources().getIdentifier("select", "id", app().getPackageName());
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < channels().getChildCount(); i++) {
            ImageView image = (ImageView) channel(i).findViewById(select);
            if (shadowOf(image.getDrawable()).getCreatedFromResId() == checked) {
                rows.add(i);
            }
        }
        return rows;
    }

    private static int drawableOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static int drawable(String name) {
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    @Test
    public void payScreenShowsTheOrderChannelsAndCards() throws Exception {
        platform.setAccount("mobile", "1");
        platform.credit("couponBalance", 3);
        gamePays();
        assertEquals("60钻石", text("PropName"));
        assertEquals("6.0元", text("price"));
        assertEquals("(8.5折)", text("discount"));
        assertEquals("5.1元", text("values"));
        assertEquals("player01", text("trumpet_name"));
        assertEquals(5, channels().getChildCount());
        assertEquals("(余额:3.0)", rowText(channel(3), "tv_balance"));
        assertEquals("平台币1:1抵扣", rowText(channel(0), "ptb_con"));
        assertEquals("platform with the first ali channel", List.of(0, 1), checkedRows());
        assertEquals("月卡", text("yk_title"));
        assertEquals("30.0", text("yk_price"));
        assertEquals("储钱卡", text("sq_title"));

        choose(4);
        assertEquals("coupon and welfare together", List.of(3, 4), checkedRows());
        assertEquals("6.0元", text("values"));
        assertEquals("", text("discount"));
        choose(2);
        assertEquals(List.of(0, 2), checkedRows());

        press(byId("yk_re"));
        assertEquals(drawable("sdk_zf_xz"), drawableOf(byId("yk_check")));
        assertEquals("(6 + 30) x 0.85", "30.6元", text("values"));
        press(byId("sq_re"));
        assertEquals(drawable("sdk_zf_xz"), drawableOf(byId("sq_check")));
        assertEquals("one card at most", drawable("sdk_but_wxz"), drawableOf(byId("yk_check")));
        assertEquals("(6 + 68) x 0.85", "62.9元", text("values"));

        press(byId("tv_deduction"));
        assertNotNull(find("满6减2  -2.0元"));
        press(find("满30减10  -10.0元"));
        later(200);
        settle();
        assertEquals("满30减10", text("tv_deduction"));
        assertEquals("52.9元", text("values"));
        press(byId("tv_deduction"));
        press(find("不使用优惠券"));
        assertEquals("请选择优惠券", text("tv_deduction"));
        assertEquals("62.9元", text("values"));
    }

    private static String rowText(View row, String idName) {
        return ((android.widget.TextView) row.findViewById(
                app().getResources().getIdentifier(idName, "id", app().getPackageName()))).getText().toString();
    }

    @Test
    public void balancesPayOrRefuseAndCloseCancels() throws Exception {
        platform.setAccount("mobile", "1");
        gamePays();
        choose(3);
        press(byId("btn_pay"));
        assertEquals("当前余额不足,请选择其他支付方式.", ShadowToast.getTextOfLatestToast());

        platform.markPaid(platform.lastOrderId());
        choose(0);
        press(byId("btn_pay"));
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
        press(byId("clear"));
        assertTrue(charge.isFinishing());
        assertEquals(List.of("-1 用户取消支付 6.0"), heard);

        heard.clear();
        platform.credit("money", 10);
        gamePays();
        press(byId("btn_pay"));
        assertEquals(List.of("支付成功 6.0"), heard);
        assertTrue(charge.isFinishing());
    }

    @Test
    public void outsideChannelsOpenTheirPayPageAndBackReopensThePayScreen() throws Exception {
        platform.setAccount("mobile", "1");
        gamePays();
        press(byId("btn_pay"));
        Intent alipay = shadowOf(app()).getNextStartedActivity();
        assertEquals(JZWebPayActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals("https://pay.gameportal.example/alipay?order=" + platform.lastOrderId(), alipay.getStringExtra("url"));
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals("payResult", service.getStringExtra("login_success"));
        assertTrue(heard.isEmpty());

        Activity page = Robolectric.buildActivity(JZWebPayActivity.class, alipay).setup().get();
        page.onBackPressed();
        assertEquals(JZWebPayActivity.RESULT_BACK, shadowOf(page).getResultCode());
        shadowOf(charge).receiveResult(alipay, JZWebPayActivity.RESULT_BACK, null);
        assertTrue(charge.isFinishing());
        openStarted();

        choose(2);
        press(byId("btn_pay"));
        Intent wxpay = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXH5PayActivity.class.getName(), wxpay.getComponent().getClassName());
        assertEquals("https://pay.gameportal.example/wxpay?order=" + platform.lastOrderId(), wxpay.getStringExtra("url"));
    }

    /**
     * The wait dialog's confirmation, once its poll has seen the order paid, or null after 15 s.
     */
    private static View awaitConfirmation() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (byId("wait_daozhang_text") == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        return byId("wait_daozhang_text");
    }

    @Test
    public void anEarlierOrderPaidLaterDoesNotConfirmTheOrderWaitedFor() throws Exception {
        platform.setAccount("mobile", "1");
        gamePays();
        press(byId("btn_pay"));
        String first = platform.lastOrderId();
        Intent alipay = shadowOf(app()).getNextStartedActivity();
        Robolectric.buildService(ValnonorSDKAppService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(charge).receiveResult(alipay, JZWebPayActivity.RESULT_BACK, null);
        openStarted();
        choose(2);
        press(byId("btn_pay"));
        Robolectric.buildService(ValnonorSDKAppService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 2);

        platform.markPaid(first);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(200);
            idle();
        }
        assertEquals(0, ValnonorSDKAppService.payStatus);
        assertNull(byId("wait_daozhang_text"));

        platform.markPaid(platform.lastOrderId());
        assertNotNull("the second order's poll goes on", awaitConfirmation());
    }

    @Test
    public void phoneBindingComesFirstWhenThePlatformAsks() throws Exception {
        gamePays();
        assertNotNull(find("支付前请先绑定手机"));
        press(find("获取验证码"));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        EditText phone = (EditText) byId("ed_phone");
        phone.setText("13800138000");
        press(find("获取验证码"));
        assertEquals("获取验证码成功,请查看手机!", ShadowToast.getTextOfLatestToast());
        assertFalse("the button counts down", byId("btn_get_identifycode").isEnabled());
        later(60000);
        assertTrue(byId("btn_get_identifycode").isEnabled());

        press(find("提交"));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        EditText code = (EditText) byId("ed_yzm");
        code.setText("000000".equals(platform.smsCode("13800138000")) ? "111111" : "000000");
        press(find("提交"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(platform.smsCode("13800138000"));
        press(find("提交"));
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertNull(find("支付前请先绑定手机"));
        assertEquals("the pay screen reloads", 5, channels().getChildCount());
    }

    @Test
    public void declinedPhoneBindingCancelsThePayment() throws Exception {
        gamePays();
        press(find("取消"));
        assertEquals(List.of("-1 用户取消支付 6.0"), heard);
        assertTrue(charge.isFinishing());
    }

    @Test
    public void waitingForConfirmationShowsThePaidOrder() throws Exception {
        platform.setAccount("mobile", "1");
        SignInTest.installBoxApp();
        gamePays();
        press(byId("btn_pay"));
        Intent service = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(ValnonorSDKAppService.class, service).create().startCommand(0, 1);
        settle();
        AnimationDrawable rocket = (AnimationDrawable) byId("wait_rocketImage").getBackground();
        assertTrue(rocket.isRunning());
        assertNull("no confirmation yet", byId("wait_daozhang_text"));
        assertNull("取消 shows after 2 s", byId("wait_cancle_text"));
        later(2100);
        assertNotNull(byId("wait_cancle_text"));
        Dialog wait = ShadowDialog.getLatestDialog();
        wait.dismiss();
        wait.show();
        idle();

        platform.markPaid(platform.lastOrderId());
        assertNotNull(awaitConfirmation());
        assertEquals(1, ValnonorSDKAppService.payStatus);
        assertTrue(ValnonorSDKAppService.payCheckCount >= 1);

        press(byId("wait_fanli_text"));
        Intent box = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.cy.yyjia.zhe28", box.getComponent().getPackageName());
        assertEquals(6, box.getIntExtra("actionId", 0));
        press(byId("wait_cancle_text"));
        assertFalse(ValnonorSDKAppService.waitDialogShowing);
    }
}
