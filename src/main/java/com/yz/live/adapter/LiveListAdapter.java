/*
 * Feeds a RecyclerView with live-stream cards built from a list of LiveModel. Each card is sized
 * so that two cards and three 12dp gaps fill the screen width, and each card shows a countdown to
 * the stream's start time. getItemViewType picks a view type from the model's ban flag, status and
 * start time. onCreateViewHolder inflates the layout for that type, and onBindViewHolder hands the
 * holder to a binder chosen by the holder's class. The binders fill the card, send share and enter
 * taps to the host's ConnectCallback, and finish in setTime, which keeps one CountDownTimer per
 * countdown TextView in a shared SparseArray.
 */
package com.yz.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yz.live.R;
import com.yz.live.model.LiveModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they must
     * stay distinct, because RecyclerView only reuses a holder for a row whose type equals the
     * type the holder was created for.
     */
    public static final int LIVE_REVIEW = 0;
    public static final int LIVE_NO_START = 1;
    public static final int LIVE_START = 2;
    public static final int LIVE_FINISH = 3;
    public static final int LIVE_FORBID = 4;

    /**
     * Held by reference, not copied, so changes made through getModels or to the caller's list
     * show up in the adapter once it is notified.
     */
    private List<LiveModel> models;
    private Context mContext;
    private ConnectCallback callback;
    private DisplayMetrics displayMetrics;
    /**
     * Card size in pixels, computed once in the constructor from the display metrics at that
     * moment.
     */
    private float itemWidth;
    private float itemHigh;
    /**
     * Height-to-width ratio of a card: itemHigh = itemWidth * 1.8.
     */
    private float proportion = 1.8f;

    /**
     * Running countdowns keyed by the hashCode of the countdown TextView they write to. A recycled
     * view rebound to another row finds its old timer here and stops it before a new one starts.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
    /**
     * One minute in milliseconds; minutes * 60 is one hour and minutes * 60 * 24 is one day, the
     * thresholds onTick uses.
     */
    private long minutes = 60 * 1000;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd 天 HH 时 mm 分 ss 秒");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH 时 mm 分 ss 秒");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm 分 ss 秒");

    public LiveListAdapter(Context context, List<LiveModel> mlist, ConnectCallback connectCallback) {
        this.mContext = context;
        this.models = mlist;
        this.callback = connectCallback;

        displayMetrics = context.getResources().getDisplayMetrics();
        // Worked example: 1080px wide at density 3 gives dip2px(12) = 36, so (1080 - 108) / 2 =
        // 486.0 px wide and 486 * 1.8 = 874.8 px high, cast to 874 when applied.
        itemWidth = (displayMetrics.widthPixels - (dip2px(context, 12) * 3)) / 2.0f;
        itemHigh = itemWidth * proportion;

        countDownCounters = new SparseArray<>();

        // The countdown formats print a duration as if it were a Date at the epoch, so they must
        // use GMT. In a GMT+8 zone a two-hour duration would otherwise print 10 in the hour field.
        dayFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        hourFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        minuteFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    /**
     * Implemented by the host. position is the adapter position captured at bind time, and model
     * is read from the list at tap time.
     */
    public interface ConnectCallback {
        void itemCallback(int position, LiveModel model);
        void itemLiveGoCallback(int position, LiveModel model);
        void itemLiveShareCallback(int position, LiveModel model);
    }

    /**
     * A CountDownTimer keeps ticking and writing to its TextView until cancelled; this stops every
     * recorded timer. Entries stay in the array, and a later setTime on the same view cancels the
     * stale entry again, which does nothing further.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        for (int i = 0; i < countDownCounters.size(); i++) {
            int key = countDownCounters.keyAt(i);
            CountDownTimer timer = countDownCounters.get(key);
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Only appends to the list; no notify call is made, so the caller must notify the RecyclerView
     * before the new row appears.
     */
    public void addItem(LiveModel model) {
        models.add(model);
    }

    public List<LiveModel> getModels() {
        return models;
    }

    /**
     * Swaps the backing list without notifying; getItemCount and binding read the new list from
     * the next layout pass onward.
     */
    public void setModels(List<LiveModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only LIVE_NO_START gets a LiveNoStartHolder. Review, start, finish and forbid each
        // inflate their own layout but wrap it in a LiveStartHolder, so binding for them goes
        // through liveStartHolderView.
        if (viewType == LIVE_REVIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_item_review, parent, false);
            return new LiveStartHolder(view);
        } else if (viewType == LIVE_NO_START) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_item_no_start, parent, false);
            return new LiveNoStartHolder(view);
        } else if (viewType == LIVE_START) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_item_start, parent, false);
            return new LiveStartHolder(view);
        } else if (viewType == LIVE_FINISH) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_item_finish, parent, false);
            return new LiveStartHolder(view);
        } else if (viewType == LIVE_FORBID) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_item_forbid, parent, false);
            return new LiveStartHolder(view);
        } else {
            // Fallback for any other type value, which getItemViewType as written never returns;
            // it reuses the finish layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_item_finish, parent, false);
            return new LiveStartHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by the runtime class of the holder, not by viewType, so which binder runs
        // depends on the holder onCreateViewHolder built.
        if (holder instanceof LiveReviewHolder){
            liveReviewHolderView((LiveReviewHolder) holder, position);
        } else if (holder instanceof LiveNoStartHolder){
            liveNoStartHolderView((LiveNoStartHolder) holder, position);
        } else if (holder instanceof LiveStartHolder){
            liveStartHolderView((LiveStartHolder) holder, position);
        } else if (holder instanceof LiveFinishHolder){
            liveFinishHolderView((LiveFinishHolder) holder, position);
        } else if (holder instanceof LiveForbidHolder){
            liveForbidHolderView((LiveForbidHolder) holder, position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void liveReviewHolderView(LiveReviewHolder holder, final int position) {
        // FrameLayout params assume itemBgView sits directly in a FrameLayout, and RelativeLayout
        // params assume liveIcon sits in a RelativeLayout. A params type that does not match the
        // parent fails at layout time.
        holder.itemBgView.setLayoutParams(new FrameLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setLayoutParams(new RelativeLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setImageURI(Uri.parse(models.get(position).getCover()));
        holder.liveName.setText(models.get(position).getTitle());
        // live_time is epoch milliseconds, the same value setTime subtracts from
        // System.currentTimeMillis.
        holder.liveStartTime.setText(sdf.format(new Date(models.get(position).getLive_time())));
        holder.liveGoodsCount.setText("商品:" + String.valueOf(models.get(position).getGoods_num()));

        // position is captured as a final at bind time. If rows are inserted or removed without a
        // rebind, a tap reports the old index and reads whichever model now sits there.
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveShareCallback(position, models.get(position));
            }
        });
        // The button is shown only when both string resources are non-empty. INVISIBLE, unlike
        // GONE, keeps its space, so the card layout does not shift.
        if (!TextUtils.isEmpty(mContext.getResources().getString(R.string.shareWxAppId))
                && !TextUtils.isEmpty(mContext.getResources().getString(R.string.shareMiniProgramId))) {
            holder.shareBtn.setVisibility(View.VISIBLE);
        } else {
            holder.shareBtn.setVisibility(View.INVISIBLE);
        }
        holder.goToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveGoCallback(position, models.get(position));
            }
        });

        // 绘制倒计时
        setTime(holder.liveCountdown, position);
    }

    @SuppressLint("SetTextI18n")
    private void liveNoStartHolderView(LiveNoStartHolder holder, final int position) {
        holder.itemBgView.setLayoutParams(new FrameLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setLayoutParams(new RelativeLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setImageURI(Uri.parse(models.get(position).getCover()));
        // Shop name shown with a leading '#'; the same line appears in every binder except
        // liveReviewHolderView.
        holder.liveStoreTypeName.setText("#" + models.get(position).getShop_name());
        holder.liveName.setText(models.get(position).getTitle());
        holder.liveStartTime.setText(sdf.format(new Date(models.get(position).getLive_time())));
        holder.liveGoodsCount.setText("商品:" + String.valueOf(models.get(position).getGoods_num()));

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveShareCallback(position, models.get(position));
            }
        });
        if (!TextUtils.isEmpty(mContext.getResources().getString(R.string.shareWxAppId))
                && !TextUtils.isEmpty(mContext.getResources().getString(R.string.shareMiniProgramId))) {
            holder.shareBtn.setVisibility(View.VISIBLE);
        } else {
            holder.shareBtn.setVisibility(View.INVISIBLE);
        }
        holder.goToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveGoCallback(position, models.get(position));
            }
        });

        // 绘制倒计时
        setTime(holder.liveCountdown, position);
    }

    @SuppressLint("SetTextI18n")
    private void liveStartHolderView(LiveStartHolder holder, final int position) {
        holder.itemBgView.setLayoutParams(new FrameLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setLayoutParams(new RelativeLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setImageURI(Uri.parse(models.get(position).getCover()));
        holder.liveStoreTypeName.setText("#" + models.get(position).getShop_name());
        holder.liveName.setText(models.get(position).getTitle());
        holder.liveStartTime.setText(sdf.format(new Date(models.get(position).getLive_time())));
        holder.liveGoodsCount.setText("商品:" + String.valueOf(models.get(position).getGoods_num()));

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveShareCallback(position, models.get(position));
            }
        });
        if (!TextUtils.isEmpty(mContext.getResources().getString(R.string.shareWxAppId))
                && !TextUtils.isEmpty(mContext.getResources().getString(R.string.shareMiniProgramId))) {
            holder.shareBtn.setVisibility(View.VISIBLE);
        } else {
            holder.shareBtn.setVisibility(View.INVISIBLE);
        }
        holder.goToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveGoCallback(position, models.get(position));
            }
        });

        // 绘制倒计时
        setTime(holder.liveCountdown, position);
    }

    @SuppressLint("SetTextI18n")
    private void liveFinishHolderView(LiveFinishHolder holder, final int position) {
        holder.itemBgView.setLayoutParams(new FrameLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setLayoutParams(new RelativeLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setImageURI(Uri.parse(models.get(position).getCover()));
        holder.liveStoreTypeName.setText("#" + models.get(position).getShop_name());
        holder.liveName.setText(models.get(position).getTitle());
        holder.liveStartTime.setText(sdf.format(new Date(models.get(position).getLive_time())));
        holder.liveGoodsCount.setText("商品:" + String.valueOf(models.get(position).getGoods_num()));

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveShareCallback(position, models.get(position));
            }
        });
        if (!TextUtils.isEmpty(mContext.getResources().getString(R.string.shareWxAppId))
                && !TextUtils.isEmpty(mContext.getResources().getString(R.string.shareMiniProgramId))) {
            holder.shareBtn.setVisibility(View.VISIBLE);
        } else {
            holder.shareBtn.setVisibility(View.INVISIBLE);
        }
        holder.goToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveGoCallback(position, models.get(position));
            }
        });

        // 绘制倒计时
        setTime(holder.liveCountdown, position);
    }

    @SuppressLint("SetTextI18n")
    private void liveForbidHolderView(LiveForbidHolder holder, final int position) {
        holder.itemBgView.setLayoutParams(new FrameLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setLayoutParams(new RelativeLayout.LayoutParams((int)itemWidth, (int)itemHigh));
        holder.liveIcon.setImageURI(Uri.parse(models.get(position).getCover()));
        holder.liveStoreTypeName.setText("#" + models.get(position).getShop_name());
        holder.liveName.setText(models.get(position).getTitle());
        holder.liveStartTime.setText(sdf.format(new Date(models.get(position).getLive_time())));
        holder.liveGoodsCount.setText("商品:" + String.valueOf(models.get(position).getGoods_num()));

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveShareCallback(position, models.get(position));
            }
        });
        if (!TextUtils.isEmpty(mContext.getResources().getString(R.string.shareWxAppId))
                && !TextUtils.isEmpty(mContext.getResources().getString(R.string.shareMiniProgramId))) {
            holder.shareBtn.setVisibility(View.VISIBLE);
        } else {
            holder.shareBtn.setVisibility(View.INVISIBLE);
        }
        holder.goToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemLiveGoCallback(position, models.get(position));
            }
        });

        // 绘制倒计时
        setTime(holder.liveCountdown, position);
    }

    /**
     * Must run on the main thread: CountDownTimer posts onTick and onFinish to the looper of the
     * thread that created it, and those callbacks touch the TextView.
     */
    private void setTime(TextView liveCountdown, int position) {
        // The old timer for this view is stopped before anything else. Without this, a recycled
        // view would show two countdowns fighting, or keep a previous row's countdown after the
        // else branch writes " 00:00".
        CountDownTimer timer = countDownCounters.get(liveCountdown.hashCode());
        if (timer != null) {
            timer.cancel();
        }

        //设置倒计时时间
        long timeUntilStart = models.get(position).getLive_time() - System.currentTimeMillis();
        // A start time now or in the past gets no timer at all, only the static text in the else
        // branch.
        if (timeUntilStart > 0) {
            //倒计时开始
            timer = new CountDownTimer(timeUntilStart, 1000) {
                // Ticks every 1000 ms for timeUntilStart ms; the replacing put below overwrites
                // the stopped entry under the same key.
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    // Above one day, one day is subtracted and the rest is printed with the
                    // day-of-month field. For example, 1 day 2 h 3 min 4 s left gives bufferTime =
                    // 2 h 3 min 4 s, which is 1 January 02:03:04 GMT, printed " 01 天 02 时 03 分 04
                    // 秒".
                    if (millisUntilFinished > (minutes * 60 * 24)) {
                        long bufferTime = millisUntilFinished - (minutes * 60 * 24);
                        liveCountdown.setText(" " + dayFormat.format(new Date(bufferTime)));
                    } else if (millisUntilFinished < (minutes * 60 * 24) && millisUntilFinished > (minutes * 60)) {
                        liveCountdown.setText(" " + hourFormat.format(new Date(millisUntilFinished)));
                    } else if (millisUntilFinished < (minutes * 60)) {
                        // Under one hour, only minutes and seconds are printed: 9 min 30 s left
                        // prints " 09 分 30 秒".
                        liveCountdown.setText(" " + minuteFormat.format(new Date(millisUntilFinished)));
                    } else {
                        // Reached only when millisUntilFinished equals exactly one hour or exactly
                        // one day, because the branches above use strict comparisons.
                        liveCountdown.setText(" " + hourFormat.format(new Date(millisUntilFinished)));
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onFinish() {
                    // Runs when the timer reaches zero and was not cancelled, leaving the same
                    // text the else branch sets for past start times.
                    liveCountdown.setText(" 00:00");
                }
            }.start();

            // 记录开启的定时器
            countDownCounters.put(liveCountdown.hashCode(), timer);
        } else {
            // No entry is recorded here. Any previous entry under this key was already cancelled
            // above and is replaced only by a later countdown.
            liveCountdown.setText(" 00:00");
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list each time, so it is only correct after setModels or addItem if
        // the RecyclerView has been notified.
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: a ban value of 1 wins over any status. Then status 1 is review, 2
        // is no-start or start depending on the clock, 3 is start, 4 is finish, and anything else
        // falls back to review.
        if (models.get(position).getBan() == 1) {
            return LIVE_FORBID;
        } else if (models.get(position).getStatus() == 1) {
            return LIVE_REVIEW;
        } else if (models.get(position).getStatus() == 2) {
            // Status 2 is split by the clock at the moment the type is asked. A card created as
            // LIVE_NO_START keeps its holder after the start time passes until the row is rebound.
            if (models.get(position).getLive_time() - System.currentTimeMillis() > 0) {
                return LIVE_NO_START;
            } else {
                return LIVE_START;
            }
        } else if (models.get(position).getStatus() == 3) {
            return LIVE_START;
        } else if (models.get(position).getStatus() == 4) {
            return LIVE_FINISH;
        }
        return LIVE_REVIEW;
    }

    /**
     * Converts dp to whole pixels using the current display density.
     */
    public static int dip2px(Context context, float dpValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 12dp at
        // density 2.75 is 33.0 + 0.5, giving 33, and 5dp at density 1.5 is 7.5 + 0.5, giving 8.
        return (int) (dpValue * dm.density + 0.5f);
    }

    /**
     * Holds the views of one card, looked up once when the holder is built so that binding does
     * not search the view tree again.
     */
    static class LiveReviewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemBgView;
        public TextView liveCountdown;
        public SimpleDraweeView liveIcon;
        public TextView liveName;
        public TextView liveStoreTypeName;
        public TextView liveStartTime;
        public TextView liveGoodsCount;
        public ImageButton shareBtn;
        public Button goToLive;

        /**
         * Each field is looked up by id in the inflated layout. A layout without one of these ids
         * leaves that field null, and the binder then fails when it touches it.
         */
        public LiveReviewHolder(@NonNull View itemView) {
            super(itemView);
            itemBgView = itemView.findViewById(R.id.itemBgView);
            liveCountdown = itemView.findViewById(R.id.liveCountdown);
            liveIcon = itemView.findViewById(R.id.liveIcon);
            liveName = itemView.findViewById(R.id.liveName);
            liveStoreTypeName = itemView.findViewById(R.id.liveStoreTypeName);
            liveStartTime = itemView.findViewById(R.id.liveStartTime);
            liveGoodsCount = itemView.findViewById(R.id.liveGoodsCount);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            goToLive = itemView.findViewById(R.id.goToLive);
        }
    }

    /**
     * Holder used for LIVE_NO_START rows over live_item_no_start; it looks up the same ids as the
     * other holders.
     */
    static class LiveNoStartHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemBgView;
        public TextView liveCountdown;
        public SimpleDraweeView liveIcon;
        public TextView liveName;
        public TextView liveStoreTypeName;
        public TextView liveStartTime;
        public TextView liveGoodsCount;
        public ImageButton shareBtn;
        public Button goToLive;

        public LiveNoStartHolder(@NonNull View itemView) {
            super(itemView);
            itemBgView = itemView.findViewById(R.id.itemBgView);
            liveCountdown = itemView.findViewById(R.id.liveCountdown);
            liveIcon = itemView.findViewById(R.id.liveIcon);
            liveName = itemView.findViewById(R.id.liveName);
            liveStoreTypeName = itemView.findViewById(R.id.liveStoreTypeName);
            liveStartTime = itemView.findViewById(R.id.liveStartTime);
            liveGoodsCount = itemView.findViewById(R.id.liveGoodsCount);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            goToLive = itemView.findViewById(R.id.goToLive);
        }
    }

    /**
     * Holder onCreateViewHolder uses for review, start, finish, forbid and unknown types, so the
     * layouts it wraps must all contain these ids.
     */
    static class LiveStartHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemBgView;
        public TextView liveCountdown;
        public SimpleDraweeView liveIcon;
        public TextView liveName;
        public TextView liveStoreTypeName;
        public TextView liveStartTime;
        public TextView liveGoodsCount;
        public ImageButton shareBtn;
        public Button goToLive;

        public LiveStartHolder(@NonNull View itemView) {
            super(itemView);
            itemBgView = itemView.findViewById(R.id.itemBgView);
            liveCountdown = itemView.findViewById(R.id.liveCountdown);
            liveIcon = itemView.findViewById(R.id.liveIcon);
            liveName = itemView.findViewById(R.id.liveName);
            liveStoreTypeName = itemView.findViewById(R.id.liveStoreTypeName);
            liveStartTime = itemView.findViewById(R.id.liveStartTime);
            liveGoodsCount = itemView.findViewById(R.id.liveGoodsCount);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            goToLive = itemView.findViewById(R.id.goToLive);
        }
    }

    /**
     * Same view lookups as the other holders; onBindViewHolder routes an instance of it to
     * liveFinishHolderView.
     */
    static class LiveFinishHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemBgView;
        public TextView liveCountdown;
        public SimpleDraweeView liveIcon;
        public TextView liveName;
        public TextView liveStoreTypeName;
        public TextView liveStartTime;
        public TextView liveGoodsCount;
        public ImageButton shareBtn;
        public Button goToLive;

        public LiveFinishHolder(@NonNull View itemView) {
            super(itemView);
            itemBgView = itemView.findViewById(R.id.itemBgView);
            liveCountdown = itemView.findViewById(R.id.liveCountdown);
            liveIcon = itemView.findViewById(R.id.liveIcon);
            liveName = itemView.findViewById(R.id.liveName);
            liveStoreTypeName = itemView.findViewById(R.id.liveStoreTypeName);
            liveStartTime = itemView.findViewById(R.id.liveStartTime);
            liveGoodsCount = itemView.findViewById(R.id.liveGoodsCount);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            goToLive = itemView.findViewById(R.id.goToLive);
        }
    }

    /**
     * Same view lookups as the other holders; onBindViewHolder routes an instance of it to
     * liveForbidHolderView.
     */
    static class LiveForbidHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemBgView;
        public TextView liveCountdown;
        public SimpleDraweeView liveIcon;
        public TextView liveName;
        public TextView liveStoreTypeName;
        public TextView liveStartTime;
        public TextView liveGoodsCount;
        public ImageButton shareBtn;
        public Button goToLive;

        public LiveForbidHolder(@NonNull View itemView) {
            super(itemView);
            itemBgView = itemView.findViewById(R.id.itemBgView);
            liveCountdown = itemView.findViewById(R.id.liveCountdown);
            liveIcon = itemView.findViewById(R.id.liveIcon);
            liveName = itemView.findViewById(R.id.liveName);
            liveStoreTypeName = itemView.findViewById(R.id.liveStoreTypeName);
            liveStartTime = itemView.findViewById(R.id.liveStartTime);
            liveGoodsCount = itemView.findViewById(R.id.liveGoodsCount);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            goToLive = itemView.findViewById(R.id.goToLive);
        }
    }
}
