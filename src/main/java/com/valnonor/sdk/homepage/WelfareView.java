/*
 * Builds the welfare panel: it inflates a layout, animates its content in, and shows a
 * pull-to-refresh list of gifts fetched page by page from ApiClient on AsyncTasks. The constructor
 * runs in a fixed order. Animations come first because showSumLayout uses inAnimation. The close
 * button setup comes next and also builds the list and adapter, which loadGifts' result handler
 * needs. gifts, page and noMoreData are shared by the loading, refresh, scroll and click paths.
 * Tapping a row's button copies an already received code or claims the gift. Closing animates out
 * and then calls message.sendMessage(false) one second later.
 */
package com.valnonor.sdk.homepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.domain.GiftReceiveResult;
import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

class WelfareView implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private HamePageMessage message;
    private Animation inAnimation;
    private Animation outAnimation;
    private ImageView closeButton;
    /**
     * Static, so all instances share it. Each constructor overwrites it, which means that after a
     * second create it no longer refers to the first panel.
     */
    private static LinearLayout rootView;
    /**
     * Bound to the thread that constructs the view, so the delayed close callback runs on that
     * thread's Looper.
     */
    private Handler handler = new Handler();
    private ListView giftList;
    private List<GiftResult.DataBean> gifts = new ArrayList<>();
    private GiftAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set when a response reports its current page at or past the last page; only pull-to-refresh
     * clears it.
     */
    private boolean noMoreData = false;
    /**
     * The page number requested next. It starts at 1, the scroll listener advances it before each
     * extra load, and it is stepped back when such a load fails.
     */
    private int page = 1;
    private LinearLayout sumLayout;
    /**
     * Millisecond timestamps held as doubles. lastScrollTime starts at 0, so the first stop at the
     * bottom of the list always passes the two-second check.
     */
    private double lastScrollTime = 0;
    private double currentTime = 0;

    /**
     * Both branches construct a fresh WelfareView, and the constructor itself stores its layout in
     * the static rootView. Every call therefore returns a newly inflated panel.
     */
    public static LinearLayout create(Context context, HamePageMessage message) {
        if (rootView == null) {
            rootView = new WelfareView(context, message).rootView;
        } else {
            rootView = null;
            rootView = new WelfareView(context, message).rootView;
        }
        return rootView;
    }

    WelfareView(Context context, HamePageMessage message) {
        this.context = context;
        this.message = message;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root parameters are not applied until a
        // caller adds it to a container.
        rootView = (LinearLayout) inflater.inflate(MResource.getIdByName(this.context, "layout", "fragment_welfare"), null);
        initAnimations();
        showSumLayout();
        initCloseButton();
        loadGifts();
    }

    private void initAnimations() {
        // Landscape uses homepage_in and homepage_out, portrait the variants ending in 2. The flag
        // is read only once, here, so a later rotation does not switch the animations.
        if (!HomePageWindow.isPortrait) {
            inAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_in"));
            outAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_out"));
        } else {
            inAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_in2"));
            outAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_out2"));
        }
        // Fill-after keeps the last frame, so the panel stays where the in or out animation leaves
        // it instead of snapping back.
        inAnimation.setFillEnabled(true);
        inAnimation.setFillAfter(true);
        outAnimation.setFillEnabled(true);
        outAnimation.setFillAfter(true);
    }
    private void initCloseButton() {
        closeButton = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id", "close"));
        closeButton.setOnClickListener(this);
        // initList is reached only through here, so this call must come before loadGifts in the
        // constructor; otherwise onPostExecute would call notifyDataSetChanged on a null adapter.
        initList();
    }

    /**
     * Reads page when the background work runs, not when it is queued. Each completed response is
     * appended, with no de-duplication. A failed request yields null and leaves the list and
     * noMoreData unchanged; a failed next page is asked for again on the next scroll.
     */
    public void loadGifts() {
        AsyncTask<Void, Void, GiftResult> asyncTask = new AsyncTask<Void, Void, GiftResult>() {
            @Override
            protected GiftResult doInBackground(Void... params) {
                GiftResult result = null;
                try {
                    result = ApiClient.getInstance(context).getGiftList(page + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(GiftResult result) {
                if (result != null) {
                    gifts.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    // For example, current_page 3 with last_page 3 sets noMoreData, so the next
                    // stop at the bottom shows the no-more-data toast instead of loading page 4.
                    if (result.getCurrent_page() >= result.getLast_page()) {
                        noMoreData = true;
                    }
                } else if (page > 1) {
                    page--;
                }

            }
        };
        asyncTask.execute();
    }


    /**
     * position is the row index at click time. On success ("1") the returned code is stored on
     * that row's gift, which then redraws as received, even if a refresh has reloaded the list
     * meanwhile. Any other status shows the message from getB. A failed request is ignored
     * silently.
     */
    public void receiveGift(final int position, final String giftId) {
        // The row is looked up before the request starts, so position must be a valid index into
        // gifts at the moment of the tap.
        final GiftResult.DataBean gift = gifts.get(position);
        AsyncTask<Void, Void, GiftReceiveResult> asyncTask = new AsyncTask<Void, Void, GiftReceiveResult>() {
            @Override
            protected GiftReceiveResult doInBackground(Void... params) {
                GiftReceiveResult result = null;
                try {
                    result = ApiClient.getInstance(context).receiveGift(giftId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(GiftReceiveResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                if (result.getA().equals("1")) {
                    gift.setCode(result.getC()); // 更新领取码
                    adapter.notifyDataSetChanged(); // 刷新列表
                } else {
                    Toast.makeText(context, result.getB().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Callback from a row's action button to the list logic. The int is the adapter position that
     * row was built for.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void initList() {
        giftList = (ListView) rootView.findViewById(MResource.getIdByName(context, "id", "gift_list"));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(context, "id", "swipeRefreshLayout"));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the reload empties the list at once. Resetting
                // page and noMoreData to their start values lets the scroll listener page again.
                gifts.clear();
                noMoreData = false;
                page = 1;
                adapter.notifyDataSetChanged();
                loadGifts();
                // The spinner is stopped straight away rather than when loadGifts finishes, so no
                // indicator shows while page 1 is fetched.
                refreshLayout.setRefreshing(false);
            }
        });
        adapter = new GiftAdapter();
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An empty code marks a gift not yet claimed. A non-empty code is copied to the
                // clipboard, with a toast, and no new request is sent.
                if (!gifts.get(position).getCode().equals("")) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple text", gifts.get(position).getCode());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(context,"复制成功，请尽早使用",Toast.LENGTH_SHORT).show();
                } else {
                    // Tapping a gift whose surplus_num is 0 does nothing here, which matches the
                    // sold-out label getView draws for it.
                    if (gifts.get(position).getSurplus_num() != 0) {
                        receiveGift(position, gifts.get(position).getId() + "");
                    }
                }
            }
        });
        giftList.setAdapter(adapter);
        giftList.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Set by onScroll when the last row is visible, and cleared only once a load or the
            // no-more-data toast is triggered.
            private boolean reachedEnd = false;


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 10 plus visibleItemCount 5 equals totalItemCount 15,
                // so the end is visible. The totalItemCount > 0 check keeps an empty list from
                // counting as the end.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
                    reachedEnd = true;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 获取当前的时间戳
                currentTime = System.currentTimeMillis(); // 获取当前的毫秒数
                // currentTime is updated on every state change, but lastScrollTime only when a
                // load or toast fires, so this gap measures time since the last triggered action.
                double timeSinceLastScroll = currentTime - lastScrollTime;

                // 判断滑动到底部的情况
                if (reachedEnd && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                    // 检查时间间隔
                    if (timeSinceLastScroll > 2000.0) { // 如果距离上次滑动到底部超过2秒
                        // For example, a stop 1500 ms after the last trigger is ignored but leaves
                        // reachedEnd true, so a later stop past the 2000 ms mark still loads the
                        // next page.
                        if (!noMoreData) {
                            page++;
                            loadGifts();
                        } else {
                            Toast.makeText(context, "沒有更多数据", Toast.LENGTH_SHORT).show();
                        }
                        reachedEnd = false;
                        lastScrollTime = currentTime; // 更新上次滑动到底部的时间戳
                    }
                }

            }
        });
    }

    /**
     * An inner class that reads the enclosing gifts list directly, so its count and items always
     * reflect the list's current contents. getItemId simply returns the position.
     */
    class GiftAdapter extends BaseAdapter {

        private OnItemClickListener listener;

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int i) {
            return gifts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View item;
            // A non-empty code selects the received layout, which shows the code. Otherwise the
            // claim layout is used, with the claim count, remaining percentage and progress bar.
            if (!gifts.get(position).getCode().equals("")) {
                item = View.inflate(context, MResource.getIdByName(context, "layout", "valnonor_item_gift"), null);
                TextView giftTitle = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_title"));
                giftTitle.setText(gifts.get(position).getContent());
                TextView giftNumber = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_number"));
                giftNumber.setText(gifts.get(position).getCode());
                TextView giftName = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_name"));
                giftName.setText(gifts.get(position).getName());
            } else {
                item = View.inflate(context, MResource.getIdByName(context, "layout", "valnonor_item_gift1"), null);
                TextView giftTitle = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_title"));
                giftTitle.setText(gifts.get(position).getContent());
                TextView giftName = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_name"));
                giftName.setText(gifts.get(position).getName());
                TextView giftReceived = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_received"));
                giftReceived.setText("已有" + gifts.get(position).getUseNum() + "人领取");
                TextView giftSurplus = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_surplus"));
                giftSurplus.setText("剩余" + gifts.get(position).getPercent() + "%");
                // Only gifts of type "common" show the remaining-percentage text; every other type
                // hides it with GONE, so it takes no space.
                if (gifts.get(position).getType().equals("common")) {
                    giftSurplus.setVisibility(View.VISIBLE);
                } else {
                    giftSurplus.setVisibility(View.GONE);
                }
                ProgressBar progressBar = (ProgressBar) item.findViewById(MResource.getIdByName(context, "id", "item_gift_jindu"));
                // The bar is given percent times 100, so a percent of 37 becomes a progress value
                // of 3700.
                progressBar.setProgress(gifts.get(position).getPercent() * 100);
                // At surplus 0 the button is relabelled and greyed but stays clickable; the
                // surplus check is done in the click listener.
                if (gifts.get(position).getSurplus_num() == 0) {
                    TextView textView = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_fuzhi"));
                    textView.setText("已抢完");
                    textView.setTextColor(Color.parseColor("#9a9a9a"));
                    textView.setBackgroundResource(MResource.getIdByName(context, "drawable", "round_fuzhi_huise"));
                }
            }
            // Both layouts must contain item_gift_fuzhi, since the button is looked up here after
            // either branch. setListener must have been called before any tap reaches this
            // handler.
            TextView textView = (TextView) item.findViewById(MResource.getIdByName(context, "id", "item_gift_fuzhi"));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            return item;
        }
    }

    public void showSumLayout() {
        sumLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(context, "id", "sum_lin"));
        // Relies on initAnimations having run first, because inAnimation is still null before
        // that.
        sumLayout.setAnimation(inAnimation);
        sumLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == closeButton.getId()) {
            // Disabling the button first stops repeated taps from queuing more than one delayed
            // sendMessage. Nothing in this class re-enables it.
            closeButton.setClickable(false);
            sumLayout.setAnimation(outAnimation);
            sumLayout.setVisibility(View.INVISIBLE);
            // The close is signalled one second after the out animation is attached to sumLayout,
            // not at the moment of the tap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    message.sendMessage(false);
                }
            }, 1000);
        }
    }
}
