// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayer): a player that renders nothing.
// It takes the calls; prepare() on a source with no URL reports an "I/O error" to the
// OnErrorListener on the main thread, as the real player does for a stream it cannot open.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayer {
    private UrlSource source;
    private IPlayer.OnErrorListener onErrorListener;

    AliPlayer() {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setSurface(Surface surface) {
    }

    public void surfaceChanged() {
    }

    public void setMirrorMode(IPlayer.MirrorMode mode) {
    }

    public void setScaleMode(IPlayer.ScaleMode mode) {
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void prepare() {
        if (source == null || TextUtils.isEmpty(source.getUri())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(new ErrorInfo("I/O error"));
                    }
                }
            });
        }
    }

    public void stop() {
    }

    public void release() {
        onErrorListener = null;
    }
}
