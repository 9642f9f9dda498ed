package com.pridafen.paimai.view;

import android.content.Context;

import com.pridafen.paimai.bean.TvBean;

import java.util.List;

/**
 * Rows of the pay-tip dialog: each TvBean shows its value and title, as TvAdapter does.
 */
public class PmcDialogAdapter extends TvAdapter {

    public PmcDialogAdapter(Context context, List<TvBean> list) {
        super(context, list);
    }
}
