/*
 * Loads the home screen's content in one request and keeps it in lists that the attached
 * MainFragment reads. getData starts getBanner, which calls Api.indexBanner. On code 1 with a
 * banners field present, it copies each non-empty section into its list and tells the view to
 * redraw the banners, modules and notices.
 */
package com.pridafen.paimai.view.fragment.main;

import com.pridafen.paimai.bean.BannerVo;
import com.pridafen.paimai.bean.Banners;
import com.pridafen.paimai.bean.Modules;
import com.pridafen.paimai.bean.News;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.JsonUtils;
import com.pridafen.paimai.utils.Utils;
import com.pridafen.paimai.view.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter<MainFragment> {

    /**
     * The view reads these lists directly; they are final, so only their contents are replaced,
     * never the list objects.
     */
    final List<Banners> bannerVos = new ArrayList<>();
    final List<Modules> stockIndexList = new ArrayList<>();
    final List<NoticeVo> rows = new ArrayList<>();
    final List<News> news = new ArrayList<>();
    final List<String> notices = new ArrayList<>();

    void getData() {
        getBanner();
    }

    void getBanner() {
        Api.indexBanner(new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // When isAttached reports false, the response is dropped before mView is touched.
                if (!isAttached()) return;
                BannerVo bannerVo = JsonUtils.parseJson(response, BannerVo.class);
                // A code other than 1 or a null banners field goes to onFailure, which does
                // nothing, so every list keeps its contents. A non-null but empty banners list
                // passes this check, and the isEmpty check below then skips it.
                if (bannerVo.code == 1 && bannerVo.data.banners != null) {
                    // Each list is replaced only when the new one is non-empty, so an empty
                    // section keeps its previous content. rows and news are refreshed without any
                    // view update call.
                    if (!Utils.isEmpty(bannerVo.data.banners)) {
                        bannerVos.clear();
                        bannerVos.addAll(bannerVo.data.banners);
                        mView.updateBanner();
                    }
                    if (!Utils.isEmpty(bannerVo.data.modules)) {
                        stockIndexList.clear();
                        stockIndexList.addAll(bannerVo.data.modules);
                        mView.updateStockIndex();
                    }
                    if (!Utils.isEmpty(bannerVo.data.rows)) {
                        rows.clear();
                        rows.addAll(bannerVo.data.rows);
                    }
                    if (!Utils.isEmpty(bannerVo.data.notices)) {
                        notices.clear();
                        notices.addAll(bannerVo.data.notices);
                        mView.updateNotices();
                    }
                    if (!Utils.isEmpty(bannerVo.data.news)) {
                        news.clear();
                        news.addAll(bannerVo.data.news);
                    }
                } else {
                    onFailure(bannerVo.code, bannerVo.msg, response);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, String response) {

            }
        });
    }
}
