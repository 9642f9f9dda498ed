/*
 * Shows a live room by fetching its data, collecting the rows' images for a banner and storing the
 * pull URL. It then either plays the stream in an AliPlayer on a SurfaceView when live_status is
 * "online" or shows the offline layout with the goods banner. Control goes getLiveroom,
 * startWatch, initPlayer and initViewPull, startPull, then startPlay, while the surface callbacks
 * attach the player and, when the surface goes, release it and switch back to the offline layout.
 * isPulling records that playback was requested, and onResume uses it with a null player to
 * rebuild the stream. Both release paths null mAliPlayer, so the later one skips it.
 */
package com.pridafen.paimai.view.fragment;

import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.LivechatGoods;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.GlideImageLoader;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.base.BaseFragment;
import com.cicada.player.utils.Logger;
import com.hjq.toast.ToastUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveonlineFragment extends BaseFragment implements SurfaceHolder.Callback  {
    /**
     * Empty until a fetch succeeds; startPull and startPlay both check for empty before playing.
     */
    private String mPullUrl = "";
    /**
     * Null before initPlayer and after release; every use below checks for null first.
     */
    private AliPlayer mAliPlayer;
    private SurfaceView mSurfaceView;
    private boolean isStopPullFlag = false;
    /**
     * Set only in startPlay; nothing shown sets it back to false.
     */
    private boolean isPulling = false;
    private RelativeLayout rl_pull_main;
    private ImageView img_bottom_live;
    private RelativeLayout rl_live_top;
    private Banner banners;
    private ImageView img_banner;
    /**
     * Rebuilt on each successful fetch and read by initLivechatGoods.
     */
    private ArrayList<String> bannerImages=new ArrayList<>();



    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mAliPlayer != null) {
            // The player can still be null here, so the surface is attached only once one exists.
            mAliPlayer.setSurface(surfaceHolder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (mAliPlayer != null) {
            // Lets the player re-fit its picture to the surface's new size.
            mAliPlayer.surfaceChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mAliPlayer != null) {
            // Stop, detach the surface, release and clear the field, in that order; onResume later
            // rebuilds a player only because the field is null.
            stopPlay();
            mAliPlayer.setSurface(null);
            mAliPlayer.release();
            mAliPlayer = null;
        }
        // Same offline layout as a non-online fetch result, with the goods banner refreshed.
        rl_pull_main.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.GONE);
        img_banner.setVisibility(View.VISIBLE);
        img_bottom_live.setVisibility(View.VISIBLE);
        rl_live_top.setVisibility(View.VISIBLE);
        initLivechatGoods();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liveonline, container, false);
        //不锁屏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rl_pull_main = (RelativeLayout) view.findViewById(R.id.rl_pull_main);
        // The main views start hidden until the fetch result picks the online or offline layout.
        rl_pull_main.setVisibility(View.GONE);
        img_bottom_live = (ImageView) view.findViewById(R.id.img_bottom_live);
        img_bottom_live.setVisibility(View.GONE);
        rl_live_top = (RelativeLayout) view.findViewById(R.id.rl_live_top);
        rl_live_top.setVisibility(View.GONE);
        banners = (Banner) view.findViewById(R.id.banner);
        //设置圆角
        banners.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0,view.getWidth(),view.getHeight()
                        ,0);
            }
        });
        banners.setClipToOutline(true);
        img_banner = (ImageView) view.findViewById(R.id.img_banner);
        return view;
    }




    @Override
    protected void initData() {
        getLiveroom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPulling is set only once watching has started, so a resume restarts the stream of a
        // room that was playing and leaves an offline room's banner alone. A player that is still
        // there (its surface was kept) goes on playing.
        if (isPulling && mAliPlayer == null) {
            startWatch();
        }
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //获取直播间片信息
    public void getLiveroom() {
        Api.getLiveroom(mContext, new Callback() {
            @Override
            public void onStart() {
                // isFinishing() returning true makes every callback return before touching views.
                if (isFinishing()) {
                    return;
                }

            }

            @Override
            public void onSuccess(String result) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    //解析data
                    String data = json.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    //解析rows
                    JSONArray rows = dataObject.getJSONArray("rows");
                    // Cleared first so a repeated fetch does not add the same images twice.
                    bannerImages.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject rowsObject = rows.getJSONObject(i);
                        // Any missing or mistyped key throws JSONException and ends the whole
                        // parse in the catch below, so nothing after it runs, including startWatch
                        // and the "chatinit" save, and bannerImages keeps only the images parsed
                        // so far.
                        int type = rowsObject.getInt("type");
                        int id = rowsObject.getInt("id");
                        String title = rowsObject.getString("title");
                        String image = rowsObject.getString("image");
                        double price = rowsObject.getDouble("price");
                        int integral = rowsObject.getInt("integral");
                        int status = rowsObject.getInt("status");
                        String timeStr = rowsObject.getString("timeStr");
                        int is_del = rowsObject.getInt("is_del");
                        int is_vip = rowsObject.getInt("is_vip");
                        int offerCount = rowsObject.getInt("offerCount");
                        // Only the image is kept; bannerImages is cleared before the rows.
                        LivechatGoods livechatGoods = new LivechatGoods(type, id, title, image, price, integral, status, timeStr, is_del, is_vip, offerCount);
                        bannerImages.add(image);
                    }
                    String live_status = dataObject.getString("live_status");
                    //获取直播地址
                    String live_urls = dataObject.getString("live_urls");
                    JSONObject urlsObject = new JSONObject(live_urls);
                    String pull_rtmp = urlsObject.getString("pull-rtmp");
                    // A missing "pull-rtmp" key throws before this, so mPullUrl keeps its previous
                    // value.
                    mPullUrl = pull_rtmp;
                    SPUtils.put("chatinit", data);
                    // Only the exact string "online" starts playback; every other status gets the
                    // offline layout.
                    if (live_status.equals("online")){
                        startWatch();
                    }else{
                        rl_pull_main.setVisibility(View.GONE);
                        img_banner.setVisibility(View.VISIBLE);
                        img_bottom_live.setVisibility(View.VISIBLE);
                        rl_live_top.setVisibility(View.VISIBLE);
                        initLivechatGoods();
                    }
                    // Requires fragment index 1 of this FragmentManager to be an
                    // InteractiveMainFragment whose fragments index 1 is an InteractiveFragment. A
                    // wrong type or a short list throws an exception that the JSONException catch
                    // does not handle.
                    InteractiveFragment interactiveFragment = (InteractiveFragment) ((InteractiveMainFragment) getFragmentManager().getFragments().get(1)).fragments.get(1);
                    if(interactiveFragment!=null){
                        interactiveFragment.pullFrist();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String error, String response) {
                if (isFinishing()) {
                    return;
                }
                // Failures only show the error text; the layout stays as it was.
                T.showShort(error);
            }
        });
    }

    //开始观看
    public void startWatch(){
        //初始化播放器
        initPlayer();
        //初始化观看页面
        initViewPull();
        //设置可见
        rl_pull_main.setVisibility(View.VISIBLE);
        img_bottom_live.setVisibility(View.GONE);
        // initPlayer ran first, so startPlay finds a player to give the source to; the surface
        // reaches the player through surfaceCreated on the callback initViewPull registered.
        startPull(mPullUrl);
        img_banner.setVisibility(View.GONE);
    }

    //显示商品组合
    public void initLivechatGoods() {
        // With images the banner starts loading them through Glide and the placeholder hides; with
        // none the placeholder image shows instead.
        if(bannerImages.size()>0){
            //设置图片加载器
            banners.setImages(bannerImages).setImageLoader(new GlideImageLoader()).start();
            banners.setVisibility(View.VISIBLE);
            img_banner.setVisibility(View.GONE);
        }else{
            banners.setVisibility(View.GONE);
            img_banner.setVisibility(View.VISIBLE);
        }

    }

    //初始化观看视图
    public void initViewPull(){
        // getView() must already exist, so this is valid only after initView.
        mSurfaceView = (SurfaceView) getView().findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this);
    }

    private void startPull(String url) {
        // With an empty URL the toast depends on isPulling: on a first attempt it says the pull
        // address does not exist, after an earlier start it says pulling is already underway.
        if (TextUtils.isEmpty(url)) {
            if(!isPulling){
                ToastUtils.show("提示:拉流地址不存在...");
            }else {
                ToastUtils.show("提示:正在拉流中...");
            }
        } else {
            startPlay();
        }
    }

    public void startPlay() {
        // Set before the URL check, so onResume treats the room as watched even if this returns
        // early.
        isPulling = true;
        mSurfaceView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mPullUrl)) {
            ToastUtils.show("拉流地址为空");
            return;
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(mPullUrl);
        if (mAliPlayer != null) {
            mAliPlayer.setDataSource(urlSource);
            // Auto-play was turned on in initPlayer, so prepare alone starts playback once the
            // stream is ready.
            mAliPlayer.prepare();
        }
    }

    public void initPlayer(){
        Logger.getInstance(mContext).enableConsoleLog(true);
        Logger.getInstance(mContext).setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_TRACE);

        mAliPlayer = AliPlayerFactory.createAliPlayer(mContext.getApplicationContext());
        mAliPlayer.setAutoPlay(true);
        // The picture is flipped left to right and scaled to fill the surface, cropping whatever
        // overflows its aspect ratio.
        mAliPlayer.setMirrorMode(IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL);
        mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // The player is stopped but not released, so onResume, which needs a null player,
                // will not restart it. The message "I/O error" is replaced by a no-live-stream
                // toast, and any other message is shown as the player reports it.
                mSurfaceView.setVisibility(View.GONE);
                stopPull();
                if(errorInfo.getMsg().equals("I/O error")){
                    ToastUtils.show("暂无直播");
                }else{
                    ToastUtils.show(errorInfo.getMsg());
                }
            }
        });

    }

    private void stopPull() {
        stopPlay();
    }

    public void stopPlay() {
        if (mAliPlayer != null) {

            // stop keeps the player object; only release in the surface and destroy paths frees
            // it.
            mAliPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        // If surfaceDestroyed already released the player the field is null and this block is
        // skipped.
        if (mAliPlayer != null) {
            stopPlay();

            mAliPlayer.setSurface(null);
            mAliPlayer.release();
            mAliPlayer = null;
        }
        super.onDestroy();
    }
}
