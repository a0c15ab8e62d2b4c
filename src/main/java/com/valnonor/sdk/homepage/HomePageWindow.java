/*
 * Shows an account home panel as a window added straight to the WindowManager, and stacks
 * sub-pages as further windows above it. A static show call builds one instance. Its constructor
 * sizes the window by screen orientation, inflates and adds the root layout, binds the views, and
 * starts two background loads that fill in account details and up to three guide entries. Each
 * sub-page is appended to windowViews and added with the same layout params, and its close
 * callback removes the last entry, so pages close last-in-first-out. The window manager, params,
 * root layout and close callback are static and shared, so the static helpers act on the latest
 * instance and need show to have run first.
 */
package com.valnonor.sdk.homepage;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.MainfragmentResult;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.floatwindow.FloatWindowManager;
import com.valnonor.sdk.ui.LogoutDialog;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.AppUtils;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves most bound views by comparing view ids. The toggles, the direction button and
 * the verification entries use their own anonymous listeners instead.
 */
public class HomePageWindow implements OnClickListener {
	/**
	 * The latest panel. Each show replaces it, and closeAll and release set it to null.
	 * addWindowView, removeTopView and closeAll dereference it, so calling them with no open panel
	 * throws NullPointerException.
	 */
	public static HomePageWindow instance;

	private Context context;
	private TextView userNameText;
    private TextView uidText;

    private LinearLayout orderLayout;
    private LinearLayout ptbLayout;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout5;
    private RelativeLayout messageLayout;
    /**
     * Balance, badge and message texts, written by loadUserInfo once a response arrives.
     */
    private TextView ptbNumberText,redPointText,couponNumberText,fuliNumberText,newMessageText;
    private TextView copyUserButton;
    private TextView fanliText;
    private TextView fanliMoreButton;
    private LinearLayout djqLayout;
    private LinearLayout changePasswordLayout;

	/**
	 * Toggled by the direction button, which moves the landscape window between the left and right
	 * edges. Being static, the value outlives a single panel.
	 */
	public static boolean isLeftAlign = true;
    private RelativeLayout huodongLayout;
    private ImageView renzhengImage,coinImage, phoneImage,arrowImage;
    private TextView gonglueTitle1Text, gonglueTitle2Text, gonglueTitle3Text;
    private TextView gonglueTag1Text, gonglueTag2Text, gonglueTag3Text;
    private LinearLayout gonglueLayout1, gonglueLayout2, gonglueLayout3;
    private TextView fanliTitleText;
    private TextView switchText;
    private TextView gonglueMoreText;
    private RelativeLayout djqMoreLayout;
    private LinearLayout trumpetLayout;
    /**
     * Set by each constructor and told false when closeAll takes the panel down. release does not
     * notify it.
     */
    private static HamePageMessage closeCallback;
    /**
     * These three are static so the static helpers can reach them without an instance reference.
     * Every new panel overwrites them.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private static LinearLayout rootLayout;
	/**
	 * Stack of sub-page windows above the root, with the last element on top. Every page callback
	 * pops from the end, so it relies on the closing page still being the topmost one.
	 */
	private List<LinearLayout> windowViews = new ArrayList<LinearLayout>();
    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper, so the
     * delayed close runs on that thread.
     */
    private Handler handler = new Handler();
    private RelativeLayout sumLayout;
	public static boolean isPortrait = true;
	private int orientation;
	/**
	 * True while the rebate text is expanded past its four-line limit.
	 */
	private boolean isFanliExpand = false;
	/**
	 * Taken from the account response. It picks the bind-phone page title and gates the password
	 * change.
	 */
	private boolean isBandPhone = false;
	/**
	 * Static and set from each account load. While true, neither verification entry opens the
	 * verification page.
	 */
	public static boolean isShiMing;
    private Configuration configuration;
    private ImageView quickOpenCloseImage;
    private LayoutInflater layoutInflater;
    private Animation inAnimation;
    private ImageView backButton;
    private ImageView floatOpenCloseImage;
    private ImageView showDirectionImage;
    private TextView bindPhoneText;
    private LinearLayout bindPhoneLayout;
    private TextView idCardText;
    /**
     * Created in bindViews and filled by loadGonglue. The three guide rows read the URL at index
     * 0, 1 and 2.
     */
    private List<GongLueResult.ListBean> gonglueList;
    /**
     * Stays null until the first successful account load. The banner click checks it because it
     * takes its URL from here.
     */
    private MainfragmentResult pageResult;
    
    /**
     * Five nav views in the order added at the end of bindViews. Index i matches flag i in the
     * account response's nav list.
     */
    private List<View> navViews = new ArrayList<View>();
    private Animation outAnimation;
    
	/**
	 * Clearing the old reference does not take its windows down. Only closeAll and release remove
	 * views.
	 */
	public static HomePageWindow show(Context context,HamePageMessage callBack) {
        if(instance !=null){
            instance = null;
        }
        instance = new HomePageWindow(context,callBack);
		return instance;
	}
	
	/**
	 * Same as show, then sends the new panel straight to the page the notice names.
	 */
	public static HomePageWindow showWithNotice(Context context,HamePageMessage callBack, NoticeJumpResult.CDTO cdto) {
		if(instance !=null){
			instance = null;
		}
		instance = new HomePageWindow(context,callBack, cdto);
		return instance;
	}
	
	/**
	 * Pushes a view and adds it as a window with the shared params, making it the new top page.
	 */
	public static void addWindowView(LinearLayout view) {
		instance.windowViews.add(view);
		windowManager.addView(instance.windowViews.get(instance.windowViews.size()-1), layoutParams);
	}
	
	public static void removeTopView() {
		// Removes the window first, then drops it from the list. With an empty stack, size()-1 is
		// -1 and get throws IndexOutOfBoundsException.
		windowManager.removeView(instance.windowViews.get(instance.windowViews.size()-1));
		instance.windowViews.remove(instance.windowViews.size()-1);
	}
	/**
	 * initWindow must run before initViews. initViews reads the orientation and looks up every
	 * view inside the root layout that initWindow inflates.
	 */
	HomePageWindow(Context context,HamePageMessage callBack) {
        closeCallback = callBack;
        this.context = context;
        initWindow();
        initViews();
	}
	
	/**
	 * handleNoticeJump runs last because it clicks views that only exist once initViews has bound
	 * them.
	 */
	HomePageWindow(Context context,HamePageMessage callBack, NoticeJumpResult.CDTO cdtoResult) {
		closeCallback = callBack;
        this.context = context;
        initWindow();
        initViews();
		handleNoticeJump(cdtoResult);
	}

	/**
	 * Notice type 1 opens a web page with the notice's URL and title. Any other type routes
	 * through onClick by clicking a nav view chosen by activitytype. For example, activitytype 4
	 * clicks layout3, whose branch in onClick opens WelfareView. Activity types 1 and unlisted
	 * values do nothing.
	 */
	private void handleNoticeJump(NoticeJumpResult.CDTO result) {
		if(result.getType() == 1){
	        // The callback pops the top window, which is this page as long as nothing has been
	        // pushed above it.
	        windowViews.add(NoticeWebPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			},result.getUrl(),result.getTitle()));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else {
			// Case 2 maps to djqMoreLayout and cases 3 to 6 map to layout2 to layout5. This is the
			// same order used in navViews.
			int type = result.getActivitytype();
			switch (type) {
			case 1:
				break;
			case 2:
				djqMoreLayout.performClick();
				break;
			case 3:
				layout2.performClick();
				break;
			case 4:
				layout3.performClick();
				break;
			case 5:
				layout4.performClick();
				break;
			case 6:
				layout5.performClick();
				break;
			}
		}
	}
	/**
	 * Removes every sub-page window, then the root, then reports false to the close callback and
	 * clears instance. Because windowViews belongs to the discarded instance, the list itself is
	 * not cleared.
	 */
	public static void closeAll() {
        for(int i = 0 ; i < instance.windowViews.size() ; i++){
            windowManager.removeView(instance.windowViews.get(i));
        }
        windowManager.removeView(rootLayout);
        // This is the only path that notifies the caller that the panel closed.
        closeCallback.sendMessage(false);
        instance = null;
	}
    /**
     * 创建浮动窗口设置布局参数的对象
     */
    private void initWindow() {
        // The window manager comes from the supplied context. The params are rebuilt for every
        // panel, so earlier gravity changes made by the direction button are not carried over.
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        // 设置window type
        layoutParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 窗口外的触摸事件交给其他窗口处理
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // These are raw display pixels from the older Display getters. They feed the size rules
        // below.
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        configuration = context.getResources().getConfiguration();
        orientation = configuration.orientation;
        // Worked example: a landscape display 1920 wide gives 1920/2+120 = 1080 px, at full
        // height, pinned to the top-left. A portrait display 2400 high gives 2400*3/4 = 1800 px,
        // at full width, on the bottom edge. Any other orientation value leaves size and gravity
        // at their defaults and does not change isPortrait.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = (width/2)+120;
            layoutParams.height = LayoutParams.FILL_PARENT;
            isPortrait = false;
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = (height*3)/4;
            layoutParams.width = LayoutParams.FILL_PARENT;
            isPortrait = true;
         }
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the window's layoutParams size the root instead of the XML
		// root attributes.
		rootLayout = (LinearLayout) layoutInflater.inflate(
				MResource.getIdByName(context, "layout", "home_page"), null);
        // 显示主页布局
		windowManager.addView(rootLayout, layoutParams);
    }

	/**
	 * Picks the slide animations for the orientation, wires the close, back and agreement
	 * controls, binds the four nav layouts, and calls bindViews. The two loads start last, because
	 * their results are written into views that bindViews looks up.
	 */
	private void initViews() {
		// Only landscape and portrait load animations, and the fill settings below need one of the
		// two to have matched.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			inAnimation = AnimationUtils.loadAnimation(context,
					MResource.getIdByName(context, "anim", "homepage_in"));
			outAnimation = AnimationUtils.loadAnimation(context,
					MResource.getIdByName(context, "anim", "homepage_out"));
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			inAnimation = AnimationUtils.loadAnimation(context,
					MResource.getIdByName(context, "anim", "homepage_in2"));
			outAnimation = AnimationUtils.loadAnimation(context,
					MResource.getIdByName(context, "anim", "homepage_out2"));
		}
		// Fill-after keeps each animation's end state. The panel therefore stays where the exit
		// animation left it until closeAll removes the window.
		inAnimation.setFillEnabled(true);
		inAnimation.setFillAfter(true);
		outAnimation.setFillEnabled(true);
		outAnimation.setFillAfter(true);
		sumLayout = (RelativeLayout) rootLayout.findViewById(MResource
				.getIdByName(context, "id", "sum_lin"));
		// setAnimation only schedules the animation. It starts the next time the view is drawn,
		// which is here when it becomes visible.
		sumLayout.setAnimation(inAnimation);
		sumLayout.setVisibility(View.VISIBLE);
		backButton = (ImageView) rootLayout.findViewById(MResource
				.getIdByName(context, "id", "back"));
		// The close icon forwards to the back button so that both share the guarded, animated
		// exit.
		rootLayout.findViewById(
				MResource.getIdByName(context, "id", "close"))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						backButton.performClick();
					}
				});
		rootLayout.findViewById(MResource.getIdByName(context, "id", "agreement"))
        .setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FloatWebActivity.class);
		        intent.putExtra("title", "用户协议");
		        intent.putExtra("url", "https://www.gameportal.example/help/agreement.html");
		        // Starting an activity from a context that is not an Activity requires
		        // FLAG_ACTIVITY_NEW_TASK.
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
			}
		});
		rootLayout.findViewById(MResource.getIdByName(context, "id", "agreement1"))
        .setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FloatWebActivity.class);
		        intent.putExtra("title", "隐私协议");
		        intent.putExtra("url", "https://www.gameportal.example/help/privacyPolicy.html");
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
			}
		});
		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Disabled at once so repeated taps cannot schedule closeAll more than once.
				// closeAll clears the instance, so a second run would fail. The close icon's
				// performClick ignores the flag, hence the check.
				if (!backButton.isClickable()) {
					return;
				}
				backButton.setClickable(false);
				// The slide-out plays on the now-invisible container. The 500 ms delay below gives
				// it time before closeAll takes down every window.
				sumLayout.setAnimation(outAnimation);
				sumLayout.setVisibility(View.INVISIBLE);
				handler.postDelayed(new Runnable() {
					public void run() {
						HomePageWindow.closeAll();
					}
				},500);
			}
		});
		
		userNameText = (TextView) rootLayout.findViewById(MResource
				.getIdByName(context, "id", "main_user"));
		
        // These four are bound before bindViews because bindViews appends them to navViews and the
        // notice jump clicks them.
        layout2 =  (RelativeLayout)rootLayout.findViewById(MResource.getIdByName(context, "id", "valnonor_re2"));
        layout3 =  (RelativeLayout)rootLayout.findViewById(MResource.getIdByName(context, "id", "valnonor_re3"));
        layout4 =  (RelativeLayout)rootLayout.findViewById(MResource.getIdByName(context, "id", "valnonor_re4"));
        layout5 =  (RelativeLayout)rootLayout.findViewById(MResource.getIdByName(context, "id", "valnonor_re5"));
        
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        
        bindViews();
        
        loadUserInfo();
        
        loadGonglue();
	}
	
	/**
	 * Takes the root and all sub-page windows down like closeAll, but without telling the close
	 * callback.
	 */
	public void release(){
		 for(int i = 0 ; i < windowViews.size() ; i++){
	            windowManager.removeView(windowViews.get(i));
	        }
	        windowManager.removeView(rootLayout);
	        instance = null;
	}
	/**
	 * Fetches the account data on a background thread and applies it on the UI thread in
	 * onPostExecute. A thrown exception is printed and becomes a null result, so a failed request
	 * leaves every view as it was. The method runs again when the currency, message or
	 * phone-binding pages report back, so balances and flags refresh.
	 */
	public void loadUserInfo() {
		AsyncTask<Void, Void, MainfragmentResult> task = new AsyncTask<Void, Void, MainfragmentResult>(){

			@Override
			protected MainfragmentResult doInBackground(Void... params) {
				MainfragmentResult result = null;
				try{
					result = ApiClient.getInstance(context).getMainInfo();
				}catch(Exception e) {
					e.printStackTrace();
				}
				
				return result;
			}
			
			@Override
    		protected void onPostExecute(MainfragmentResult result) {
				super.onPostExecute(result);
				// The context check keeps an update from landing on a panel built without one.
				// Data is applied only when getA() returns "1".
				if(context != null && result != null && result.getA().equals("1")){
					pageResult = result;
					userNameText.setText("用户名: " + ValnonorSDKAppService.userInfo.username);
					// An empty avatar string keeps the image the layout already shows.
					if(!pageResult.getC().getUinfo().getAvatar().equals("")){
						AppUtils.loadImage( pageResult.getC().getUinfo().getAvatar(), coinImage,1);
					}
					// Exactly five nav flags are read, and a shorter list throws
					// IndexOutOfBoundsException. A flag of 1 shows the view and any other value
					// removes it. For example, [1,0,1,1,0] shows djqMoreLayout, layout3 and
					// layout4 and hides layout2 and layout5.
					for(int i=0;i<5;i++){
						navViews.get(i).setVisibility(result.getC().getNav().get(i) == 1 ? View.VISIBLE : View.GONE);
					}
					uidText.setText("UID: " + ValnonorSDKAppService.userInfo.uid);
					ptbNumberText.setText("￥" + pageResult.getC().getUinfo().getMoney());
					couponNumberText.setText("￥" + pageResult.getC().getUinfo().getCouponBalance());
					fuliNumberText.setText("￥" + pageResult.getC().getUinfo().getWelfareBalance());
					// The count is written as text and the badge is hidden when it is 0.
					redPointText.setText(pageResult.getC().getUinfo().getSystemMsgNum()+"");
					redPointText.setVisibility(pageResult.getC().getUinfo().getSystemMsgNum() == 0 ? View.GONE : View.VISIBLE);
					newMessageText.setText(pageResult.getC().getUinfo().getNewMsg());
					fanliText.setText(pageResult.getC().getGinfo().getFanli());
					// Fewer than four lines leaves nothing to expand, so the button is hidden.
					// Four is the same limit onClick restores when collapsing.
					if(fanliText.getLineCount()<4){
						fanliMoreButton.setVisibility(View.GONE);
					}
					// "1" marks a verified identity. The flag follows each load, so another
					// account that is not verified can open the verification page.
					isShiMing = pageResult.getC().getUinfo().getId_card().equals("1");
					if(isShiMing){
						renzhengImage.setImageResource(MResource.getIdByName(context, "drawable", "main_authentication_img2"));
						idCardText.setText("已绑定");
					}
					// A mobile value of "1" counts as bound. Icon, label and colour all follow
					// this one flag.
					isBandPhone = pageResult.getC().getUinfo().getMobile().equals("1");
					phoneImage.setImageResource(MResource.getIdByName(context, "drawable", isBandPhone ? "valnonor_phone_bind2" : "valnonor_phone_bind1"));
					bindPhoneText.setText(isBandPhone ? "已绑定" : "未绑定");
					bindPhoneText.setTextColor(Color.parseColor(isBandPhone ? "#10732C" : "#333333"));
				}
			}
		};
		task.execute();
	}
	/**
	 * Runs once per panel from initViews, after bindViews has created gonglueList. The results are
	 * appended to that list and fill the first three guide rows.
	 */
	public void loadGonglue() {
		AsyncTask<Void, Void, GongLueResult> task = new AsyncTask<Void, Void, GongLueResult>(){

			@Override
			protected GongLueResult doInBackground(Void... params) {
				GongLueResult result = null;
				try{
					result = ApiClient.getInstance(context).getGongLue("3", "1");
				}catch(Exception e) {
					e.printStackTrace();
				}
				
				return result;
			}
			
			@Override
    		protected void onPostExecute(GongLueResult result) {
				super.onPostExecute(result);
				if(result != null && context != null){
					// The list is appended to and never cleared. On the first load its indexes
					// therefore match result.getList(), which the rows below read.
					gonglueList.addAll(result.getList());
					// Worked examples of the cap: five entries give 3 and fill rows 3, 2 and 1
					// through the fall-through. Two entries start at case 2 and fill rows 2 and 1.
					// An empty list matches no case, so every row keeps its layout state.
					int count = gonglueList.size() > 3 ? 3 : gonglueList.size();
					// 不加 break，依次显示前 count 条攻略
					switch (count) {
					case 3:
						// Two known tag strings pick a red or a blue badge background. Any other
						// tag keeps the layout's background but still shows its text.
						if(result.getList().get(2).getTag().equals("活动")){
							gonglueTag3Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_red_bg"));
						} else if(result.getList().get(2).getTag().equals("新闻")){
							gonglueTag3Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_blue"));
						}
						gonglueTitle3Text.setText(result.getList().get(2).getTitle());
						gonglueTag3Text.setText(result.getList().get(2).getTag());
						gonglueLayout3.setVisibility(View.VISIBLE);
					case 2:
						if(result.getList().get(1).getTag().equals("活动")){
							gonglueTag2Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_red_bg"));
						} else if(result.getList().get(1).getTag().equals("新闻")){
							gonglueTag2Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_blue"));
						}
						gonglueTag2Text.setText(result.getList().get(1).getTag());
						gonglueTitle2Text.setText(result.getList().get(1).getTitle());
						gonglueLayout2.setVisibility(View.VISIBLE);
					case 1:
						if(result.getList().get(0).getTag().equals("活动")){
							gonglueTag1Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_red_bg"));
						} else if(result.getList().get(0).getTag().equals("新闻")){
							gonglueTag1Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_blue"));
						}
						gonglueTitle1Text.setText(result.getList().get(0).getTitle());
						gonglueTag1Text.setText(result.getList().get(0).getTag());
						gonglueLayout1.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		task.execute();
	}
	/**
	 * Looks up the remaining views, registers this class as their click handler, and sets up the
	 * direction, float and quick-login toggles and both verification entries. It ends by creating
	 * gonglueList and filling navViews. It must run after the four nav layouts are bound, or
	 * navViews would hold nulls.
	 */
	public void bindViews() {
		bindPhoneLayout = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","bind_phone_lin"));
		phoneImage = (ImageView)rootLayout.findViewById(MResource.getIdByName(context,"id","iv_phone"));
		bindPhoneText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","bind_hone_text"));
		gonglueTitle1Text = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_gonglue1"));
		gonglueTitle2Text = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_gonglue2"));
		gonglueTitle3Text = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_gonglue3"));
		gonglueTag1Text = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_li1_tag"));
		gonglueTag2Text = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_li2_tag"));
		gonglueTag3Text = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_li3_tag"));
		gonglueLayout1 = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","main_li_1"));
		gonglueLayout2 = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","main_li_2"));
		gonglueLayout3 = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","main_li_3"));
		orderLayout = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","order_lin"));
		ptbLayout = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","ptb_lin"));
		djqLayout = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","djq_lin"));
		ptbNumberText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","ptb_number"));
		couponNumberText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","djq_number"));
		fuliNumberText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","fuli_number"));
		redPointText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","red_point_message"));
		newMessageText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","new_message"));
		
		gonglueLayout1.setOnClickListener(this);
		gonglueLayout2.setOnClickListener(this);
		gonglueLayout3.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		ptbLayout.setOnClickListener(this);
		djqLayout.setOnClickListener(this);
		arrowImage = (ImageView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_jiantou"));
		fanliMoreButton = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_fanli_button"));
		fanliMoreButton.setOnClickListener(this);
		fanliTitleText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_fanli_text1"));
		fanliTitleText.setOnClickListener(this);
		fanliText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_fanli"));
		switchText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","switch_text"));
		switchText.setOnClickListener(this);
		copyUserButton = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","copy_user"));
		copyUserButton.setOnClickListener(this);
		huodongLayout = (RelativeLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","mian_re_huodong"));
		huodongLayout.setOnClickListener(this);
		gonglueMoreText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_gonglue_more"));
        gonglueMoreText.setOnClickListener(this);
        djqMoreLayout = (RelativeLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","main_djq_more"));
        djqMoreLayout.setOnClickListener(this);
        messageLayout = (RelativeLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","message_lin"));
        messageLayout.setOnClickListener(this);
        trumpetLayout = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","trumpet_lin"));
        trumpetLayout.setOnClickListener(this);
        changePasswordLayout = (LinearLayout)rootLayout.findViewById(MResource.getIdByName(context,"id","change_password_lin"));
        changePasswordLayout.setOnClickListener(this);
        
        showDirectionImage = (ImageView)rootLayout.findViewById(MResource.getIdByName(context,"id","show_direction"));
        // The left/right toggle row is shown only for the landscape side panel. A portrait window
        // always sits at the bottom.
        if(orientation ==Configuration.ORIENTATION_LANDSCAPE){
        rootLayout.findViewById(MResource.getIdByName(context,"id","lin_show_direction")).setVisibility(View.VISIBLE);
        }
        showDirectionImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
               // Only the root window is relaid out. Sub-pages opened later take the new gravity
               // because they share the same layoutParams object.
               if(isLeftAlign){
            	   isLeftAlign = false;
            	   layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            	   windowManager.updateViewLayout(rootLayout,layoutParams);
            	   showDirectionImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_close"));
               } else {
            	   isLeftAlign = true;
            	   layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            	   windowManager.updateViewLayout(rootLayout,layoutParams);
            	   showDirectionImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_open"));
               }
			}
		});
        floatOpenCloseImage = (ImageView)rootLayout.findViewById(MResource.getIdByName(context,"id","float_open_close"));
        floatOpenCloseImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		       // Turning the floating window off asks for confirmation first and removes it only
		       // in onConfirm. Turning it on just sets the flag and the icon.
		       if(ValnonorSDKAppService.floatEnabled){
		       AlertDialog safeDialog = new LogoutDialog(context, new ConfirmCallback() {
				
				@Override
				public void onConfirm() {
					ValnonorSDKAppService.floatEnabled = false;
	            	floatOpenCloseImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_close"));
	                FloatWindowManager.removeFloat();
				}
			});
		    
		    safeDialog.show();
		    // Clearing these flags after show lets the dialog window take focus and interact with
		    // the input method.
		    safeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
		    // Neither back nor an outside tap dismisses the dialog, so it closes only through its
		    // own buttons.
		    safeDialog.setCancelable(false);

		    safeDialog.setCanceledOnTouchOutside(false);

		       } else {
		    	   ValnonorSDKAppService.floatEnabled = true;
		            floatOpenCloseImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_open"));
		       }
			}
		});
        quickOpenCloseImage = (ImageView)rootLayout.findViewById(MResource.getIdByName(context,"id","quick_open_close"));
        // The icon mirrors the shared quick-login flag at the time the panel opens.
        if(ValnonorSDKAppService.isQuickLogin){
            quickOpenCloseImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_open"));
        } else{
            quickOpenCloseImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_close"));
        }
        quickOpenCloseImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the shared quick-login flag and saves it under "isquicklogin" in the
				// private "user_setting" preferences. commit writes synchronously, on the UI
				// thread here.
				SharedPreferences.Editor editor = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit();
				if(ValnonorSDKAppService.isQuickLogin){
					ValnonorSDKAppService.isQuickLogin = false;
	            	quickOpenCloseImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_close"));
				} else {
					ValnonorSDKAppService.isQuickLogin = true;
	            	quickOpenCloseImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_open"));
				}
				editor.putBoolean("isquicklogin", ValnonorSDKAppService.isQuickLogin);
				editor.commit();
			}
		});
        userNameText = (TextView) rootLayout.findViewById(MResource
				.getIdByName(context, "id", "main_user"));
        // The avatar image also opens the personal-centre page through onClick.
        coinImage = (ImageView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_coin"));
        uidText = (TextView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_ttb"));
        bindPhoneLayout.setOnClickListener(this);
        uidText.setOnClickListener(this);
        coinImage.setOnClickListener(this);
        renzhengImage = (ImageView)rootLayout.findViewById(MResource.getIdByName(context,"id","main_renzheng"));
        // Opens the verification page only while unverified. On success the icon, label and flag
        // switch to verified. The callback pops the page whether or not verification succeeded.
        renzhengImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isShiMing){
					windowViews.add(RealNameAuthPage.create(context,new HamePageMessage() {
						@Override
						public void sendMessage(boolean isok) {
							if(isok){
								renzhengImage.setImageResource(MResource.getIdByName(context, "drawable", "main_authentication_img2"));
								idCardText.setText("已绑定");
								isShiMing = true;
							}
							windowManager.removeView(windowViews.get(windowViews.size()-1));
							windowViews.remove(windowViews.size()-1);
						}
					}));
					windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
				}
			}
		});
        rootLayout.findViewById(MResource.getIdByName(context,"id","real_name_lin")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second entry point to the same verification page, with the same updates.
                if(!isShiMing){
                    windowViews.add(RealNameAuthPage.create(context,new HamePageMessage() {
                        @Override
                        public void sendMessage(boolean isok) {
                            if(isok){
                                renzhengImage.setImageResource(MResource.getIdByName(context, "drawable", "main_authentication_img2"));
                                idCardText.setText("已绑定");
                                isShiMing = true;
                            }
                            windowManager.removeView(windowViews.get(windowViews.size()-1));
                            windowViews.remove(windowViews.size()-1);
                        }
                    }));
                    windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
                }
            }
        });
        // Bound here before any load finishes. The loads' onPostExecute runs later on the UI
        // thread and writes into this view.
        idCardText = (TextView)rootLayout.findViewById(MResource
				.getIdByName(context, "id", "id_card_text"));
        // Created before loadGonglue is called, so its onPostExecute always has a list to append
        // to.
        gonglueList = new ArrayList<GongLueResult.ListBean>();
        // The order here must stay aligned with the server's nav flag positions 0 to 4 and with
        // the activitytype cases in handleNoticeJump.
        navViews.add(djqMoreLayout);
        navViews.add(layout2);
        navViews.add(layout3);
        navViews.add(layout4);
        navViews.add(layout5);
	}
	
	/**
	 * Compares the clicked id against each view in turn and the first match wins. An id that
	 * matches none of them does nothing.
	 */
	@Override
	public void onClick(View v) {
		// Each guide row opens the URL at its own index in gonglueList. Rows 2 and 3 need at least
		// two and three loaded entries.
		if(v.getId() == gonglueLayout1.getId()){
			windowViews.add(NoticeWebPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			},gonglueList.get(0).getUrl(),"资讯攻略"));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId() == gonglueLayout2.getId()){
			windowViews.add(NoticeWebPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			},gonglueList.get(1).getUrl(),"资讯攻略"));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId() == bindPhoneLayout.getId()){
			Intent intent = new Intent(context, FloatWebActivity.class);
			intent.putExtra("url","https://mobile.gameportal.example/float/v1/Home/usertel?gameid="+ValnonorSDKAppService.gameId);
			intent.putExtra("title",isBandPhone ? "解除绑定" : "绑定手机");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			FloatWebActivity.setCallback(new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					loadUserInfo();
				}
			});
			context.startActivity(intent);
		}else if(v.getId()==gonglueLayout3.getId()){
			windowViews.add(NoticeWebPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			},gonglueList.get(2).getUrl(),"资讯攻略"));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==orderLayout.getId()){
			windowViews.add(OrderPage.create(context,new HamePageMessage() {
				
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==ptbLayout.getId()){
			windowViews.add(PtbPage.create(context,new HamePageMessage() {
				
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
					loadUserInfo();
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==layout2.getId()){
			windowViews.add(CouponPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		}  else if(v.getId()==fanliMoreButton.getId()) {
			if(!isFanliExpand && fanliText.getLineCount()>=4){
				fanliText.setMaxLines(100);
				isFanliExpand = true;
				fanliMoreButton.setText("收起");
				arrowImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_jiantou_top"));
			} else{
				fanliText.setMaxLines(4);
				isFanliExpand = false;
				fanliMoreButton.setText("查看所有福利");
				arrowImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_jiantou_button"));
			}
			
		} else if(v.getId()==changePasswordLayout.getId()) {
			// Changing the password needs a bound phone. Without one the user sees only a toast.
			if(!isBandPhone){
				Toast.makeText(context, "请先绑定手机.", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(context, FloatWebActivity.class);
				intent.putExtra("url","https://mobile.gameportal.example/float/v1/Home/userpwd?gameid="+ValnonorSDKAppService.gameId);
				intent.putExtra("title","修改密码");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else if(v.getId()==copyUserButton.getId()) {
			// Copies the logged-in username as plain text to the system clipboard.
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText("text", ValnonorSDKAppService.userInfo.username));
			Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
		} else if(v.getId()==layout3.getId()){
			windowViews.add(WelfareView.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==layout4.getId()){
			windowViews.add(TaskPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==layout5.getId()){
			windowViews.add(WelfarePage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==gonglueMoreText.getId()){
			windowViews.add(MorePage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==djqMoreLayout.getId()){
			windowViews.add(DjqListPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		}  else if(v.getId()==trumpetLayout.getId()){
			windowViews.add(TrumpetPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
					// A true result, after the page is popped, starts the same account-switch path
					// as tapping the switch text.
					if(isok){
						switchText.performClick();
					}
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==djqLayout.getId()){
			windowViews.add(DjqDetailPage.create(context,new HamePageMessage() {
				
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		}  else if(v.getId()==messageLayout.getId()){
			windowViews.add(MessagePage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
					loadUserInfo();
				}
			}));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==switchText.getId()){
			// The logout listener is notified at most once and then cleared. The process then
			// marks an account switch, recycles the SDK manager and destroys the floating window.
			if(FloatWindowManager.logoutListener != null){
				LogoutcallBack logoutcallback = new LogoutcallBack();
				logoutcallback.username = ValnonorSDKAppService.userInfo.username;
				FloatWindowManager.logoutListener.logoutSuccess(logoutcallback);
				FloatWindowManager.logoutListener = null;
			}
			ValnonorSDKAppService.switchAccount = true;
			ValnonorSDKManager.getInstance(null, null).recycle();
			FloatWindowManager.destroy();
		}  else if(v.getId()==huodongLayout.getId() && pageResult != null){
			// The banner's page comes with the account info, so it opens once that has loaded.
			windowViews.add(NoticeWebPage.create(context,new HamePageMessage() {
				@Override
				public void sendMessage(boolean isok) {
					windowManager.removeView(windowViews.get(windowViews.size()-1));
					windowViews.remove(windowViews.size()-1);
				}
			}, pageResult.getC().getPost().getUrl(),"活动详情"));
			windowManager.addView(windowViews.get(windowViews.size()-1), layoutParams);
		} else if(v.getId()==fanliTitleText.getId()) {
			Bundle data = new Bundle();
			data.putInt("actionId", 6);
			AppUtils.sendAction(context, data);
		} else if(v.getId()==coinImage.getId()) {
			Intent intent = new Intent(context, FloatWebActivity.class);
        	intent.putExtra("url","https://mobile.gameportal.example/float/v1/Home/sdkuser?gameid="+ValnonorSDKAppService.gameId);
        	intent.putExtra("title","个人中心");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(intent);
		}
	}

    /**
     * Passed to LogoutDialog by the float toggle. The onConfirm shown there turns the floating
     * window off.
     */
    public interface ConfirmCallback {
    	public void onConfirm();
	}
}
