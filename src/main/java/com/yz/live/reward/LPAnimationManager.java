/*
 * Plays gift notices one at a time. addAnimMessage appends to a shared queue and calls showNext
 * only when nothing is on screen. showNext inflates a row, loads the gift icon, slides the row in,
 * and after SHOW_DURATION removes it and calls itself. The chain therefore runs until the queue is
 * empty, which clears isShowing. All state is static and shared by every caller, and the handler
 * runs its callbacks on the main looper.
 */
package com.yz.live.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yz.live.R;

import net.tsz.afinal.FinalBitmap;

import java.util.LinkedList;

/**
 * 打赏动画：收到的打赏排队，一次一条从左侧滑入礼物容器，停留后移除再放下一条。
 * LiveActivity 中 init、addGiftContainer 之后才能 addAnimMessage，销毁时 release。
 */
public class LPAnimationManager {
    /**
     * 滑入时长与每条显示的总时长（毫秒）。
     */
    private static final int SLIDE_DURATION = 500;
    private static final int SHOW_DURATION = 3000;

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    @SuppressLint("StaticFieldLeak")
    private static LinearLayout giftContainer;
    private static FinalBitmap fb;
    private static Handler handler;
    private static final LinkedList<AnimMessage> queue = new LinkedList<>();
    /**
     * True from the moment a row is shown until showNext finds the queue empty; it stops a second
     * chain from starting while one is running.
     */
    private static boolean isShowing = false;

    public static void init(Context ctx) {
        context = ctx;
        fb = FinalBitmap.create(ctx);
        handler = new Handler(Looper.getMainLooper());
    }

    public static void addGiftContainer(LinearLayout container) {
        giftContainer = container;
    }

    public static void addAnimMessage(AnimMessage animMessage) {
        queue.add(animMessage);
        if (!isShowing) {
            showNext();
        }
    }

    @SuppressLint("SetTextI18n")
    private static void showNext() {
        // poll gives null on an empty queue, which ends the chain.
        final AnimMessage animMessage = queue.poll();
        if (animMessage == null) {
            isShowing = false;
            return;
        }
        isShowing = true;
        final View view = LayoutInflater.from(context).inflate(R.layout.reward_anim_item, giftContainer, false);
        ((TextView) view.findViewById(R.id.rewardNickname)).setText(animMessage.getNickname());
        ((TextView) view.findViewById(R.id.rewardText)).setText("送出 " + animMessage.getRewardName() + " x" + animMessage.getNumber());
        fb.display(view.findViewById(R.id.rewardIcon), animMessage.getRewardIcon());
        giftContainer.addView(view);
        // The row starts one full parent width to the left and ends at its laid-out position, with
        // no vertical movement.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(SLIDE_DURATION);
        view.startAnimation(animation);
        // The delay counts from the start of the slide, so the 500 ms slide is part of the 3000 ms
        // on screen, leaving 2500 ms at rest.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftContainer.removeView(view);
                showNext();
            }
        }, SHOW_DURATION);
    }

    public static void release() {
        // Dropping the pending removal stops the chain. After this, init and addGiftContainer must
        // run again before the next addAnimMessage, because fb and giftContainer are null.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        isShowing = false;
        giftContainer = null;
        context = null;
        fb = null;
    }
}
