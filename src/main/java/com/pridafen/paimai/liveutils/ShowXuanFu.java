/*
 * Turns a FrameLayout into a floating, draggable live-video window. showLiveWindow clears the
 * container, inflates a layout holding a SurfaceView, creates an AliPlayer that plays the given
 * URL, and lays a close button over the top-right corner. The player sits in a one-element array
 * so the surface callbacks, error listener, touch listener and close button share it, and
 * surfaceDestroyed can clear it after release. A touch that ends within offset pixels of where it
 * began counts as a tap and leaves the window, while a larger movement drags the container. The
 * drag state is static, so every instance shares it.
 */
package com.pridafen.paimai.liveutils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.pridafen.paimai.R;
import com.pridafen.paimai.utils.Activities;
import com.hjq.toast.ToastUtils;

/**
 * 处理页面是否显示悬浮窗口
 * 原理：操作添加子控件
 */
public class ShowXuanFu {
    private static int offset;//触摸移动小于该距离判定为点击
    /**
     * Raw screen coordinates of the previous touch event, used to size each drag step.
     */
    private static float lastX, lastY;
    /**
     * Returned from onTouch; set false only for a tap, so a tap is reported as not consumed.
     */
    private static boolean isMoved;
    /**
     * Raw coordinates of ACTION_DOWN, compared on ACTION_UP against offset to tell a tap from a
     * drag.
     */
    private static float start_X, start_Y;
    /**
     * Overwritten each time showLiveWindow builds a window.
     */
    private ImageView imageViewClose;


    /**
     * 处理接受显示播放的url。
     */
    public void showLiveWindow(Context mContext, FrameLayout fl_first, String live) {
        // A window already built is replaced: its player is released as its surface goes.
        fl_first.removeAllViews();
        UrlSource source = new UrlSource();
        source.setUri(live);

        //然后添加到页面中播放
        View view = View.inflate(mContext, R.layout.testwhiteview, null);
        SurfaceView mSurfaceView = view.findViewById(R.id.xf_surface_view);
        // A one-element array lets the anonymous listeners share the player and set it to null
        // after release, which a final local variable could not allow.
        final AliPlayer[] mAliPlayer = {AliPlayerFactory.createAliPlayer(mContext)};
        mAliPlayer[0].setAutoPlay(true);
        // The player can only draw once a surface exists, so it is attached in surfaceCreated
        // rather than here.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Null once surfaceDestroyed has released the player.
                if (mAliPlayer[0] != null) {
                    mAliPlayer[0].setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mAliPlayer[0] != null) {
                    mAliPlayer[0].surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mAliPlayer[0] != null) {
                    mAliPlayer[0].stop();
                    mAliPlayer[0].setSurface(null);
                    mAliPlayer[0].release();
                    // Clearing the slot makes the surface callbacks and the error listener skip
                    // the released player.
                    mAliPlayer[0] = null;
                }
                fl_first.setVisibility(View.GONE);
            }
        });
        mAliPlayer[0].setMirrorMode(IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL);//镜像播放！！
        // Aspect fill scales the video to cover the whole surface, cropping whatever overflows.
        mAliPlayer[0].setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        mAliPlayer[0].setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // On error the video view is hidden and playback stops, but the container and
                // close button stay visible.
                mSurfaceView.setVisibility(View.GONE);
                if (mAliPlayer[0] != null) {
                    mAliPlayer[0].stop();
                }
                // An I/O error is shown as a fixed no-live notice; any other error shows the
                // player's own message text.
                if (errorInfo.getMsg().equals("I/O error")) {
                    ToastUtils.show("暂无直播");
                } else {
                    ToastUtils.show(errorInfo.getMsg());
                }
            }
        });
        mAliPlayer[0].setDataSource(source);
        // With autoplay on, playback begins as soon as preparation finishes, without a separate
        // start call.
        mAliPlayer[0].prepare();
        // Tap threshold, computed by DensityUtil.dp2px from 2 dp.
        offset = DensityUtil.dp2px(mContext, 2);
        // The video fills the container.
        fl_first.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //添加关闭按钮
        imageViewClose = new ImageView(mContext);
        imageViewClose.setImageResource(R.drawable.icon_close_black);
        // The close button is 16 by 16 and inset by 3 from the top and right, each value passed
        // through dp2px.
        FrameLayout.LayoutParams layoutParamsClose = new FrameLayout.LayoutParams(DensityUtil.dp2px(mContext, 16), DensityUtil.dp2px(mContext, 16));
        layoutParamsClose.gravity = Gravity.TOP | Gravity.RIGHT;//这里设置相对于父布局进行控制
        layoutParamsClose.rightMargin = DensityUtil.dp2px(mContext, 3);
        layoutParamsClose.topMargin = DensityUtil.dp2px(mContext, 3);
        imageViewClose.setLayoutParams(layoutParamsClose);

        // Added after the video view, so the FrameLayout draws it on top.
        fl_first.addView(imageViewClose, layoutParamsClose);

        fl_first.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        // Returning true on DOWN keeps the gesture's later MOVE and UP events
                        // coming to this listener.
                        isMoved = true;
                        lastX = motionEvent.getRawX();
                        lastY = motionEvent.getRawY();
                        start_X = motionEvent.getRawX();
                        start_Y = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        isMoved = true;
                        // Raw coordinates are used because they are screen-based and do not shift
                        // as the container itself moves.
                        float tempX = motionEvent.getRawX();
                        float tempY = motionEvent.getRawY();
                        float childX = fl_first.getX();
                        float childY = fl_first.getY();
                        // Each step moves the container by the change since the previous event,
                        // cut to whole pixels; with getX 100, lastX 50 and raw X 57.8 the new X is
                        // 100 + 7 = 107.
                        float moveX = childX + (int) (tempX - lastX);
                        float moveY = childY + (int) (tempY - lastY);
                        if (fl_first != null) {
                            fl_first.setX(moveX);
                            fl_first.setY(moveY);
                        }

                        // Storing the latest position makes the next step relative to this event,
                        // not to the press point.
                        lastX = tempX;
                        lastY = tempY;
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        float nowX = motionEvent.getRawX();
                        float nowY = motionEvent.getRawY();
                        // A tap needs both axes to move less than offset since ACTION_DOWN; with
                        // offset 6, a release 4 px right and 3 px down is a tap, while 8 px right
                        // is a drag.
                        if (Math.abs(nowX - start_X) < offset && Math.abs(nowY - start_Y) < offset) {
                            isMoved = false;//事件不消费
                            // A tap hands off to Activities.startSingleWithTitleActivity with 49,
                            // then stops the floating player and hides the container.
                            Activities.startSingleWithTitleActivity(mContext, 49);
                            //停止悬浮窗自己的播放
                            mAliPlayer[0].stop();
                            fl_first.setVisibility(View.GONE);
                        } else {
                            isMoved = true;

                        }
                        break;
                }

                // Other actions, such as a cancel, return the value left by the previous event.
                return isMoved;
            }
        });

        //点击关闭就清除fl
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stops and hides; the views stay in the container until the next
                // showLiveWindow call clears them.
                mAliPlayer[0].stop();
                fl_first.setVisibility(View.GONE);
            }
        });

    }

}
