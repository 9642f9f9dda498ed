// Stand-in for the Aliyun player SDK (com.aliyun.player.IPlayer): the modes and the error listener
// AliPlayer takes.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {
    enum MirrorMode { MIRROR_MODE_HORIZONTAL }

    enum ScaleMode { SCALE_ASPECT_FILL }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }
}
