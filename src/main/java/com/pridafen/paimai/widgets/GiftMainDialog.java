/*
 * Shows a full-screen bottom dialog for choosing and sending a gift. The gift list is split into
 * pages of eight, each page a GridView inside a ViewPager, with a row of dots marking the page.
 * setList stores the list and starts an account request whose reply fills the points count, and
 * onCreate then builds the pages and dots from that list. Tapping a gift records its id and shows
 * its amount. The send button posts that id, and the remaining points from the reply replace the
 * shown count.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.GiftBean;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.MyGridViewAdapter;
import com.pridafen.paimai.view.MyViewPagerAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMainDialog extends Dialog implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private List<GiftBean> listDatas = new ArrayList<>();
    /**
     * Each page's adapter also receives this value, so the adapter and the click handler agree on
     * how many gifts one page holds.
     */
    private int mPageSize = 8;//每页显示的最大的数量

    private ViewPager viewPager;
    private List<View> viewPagerList;
    private ViewGroup points;//小圆点图片的父布局
    private ImageView[] ivPoints;//小圆点图片的集合
    private int totalPage;  //总的页数
    /**
     * Starts at 0 and changes only in onPageSelected; item clicks read it to turn an in-page
     * position into a list index.
     */
    private int currentPage; //当前页的页码

    public GiftMainDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        mContext = context;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.dimAmount = 0.3f;//背景的透明度
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setList(List<GiftBean> list) {
        listDatas = list;
        // Set the list before the dialog is first shown, because onCreate reads listDatas to size
        // and fill the pages. A later call changes the field but not pages that were already
        // built.
        getAccount();
    }

    /**
     * -1 means no gift has been picked yet, and the send button ignores taps until an item click
     * replaces it.
     */
    int gift_id = -1;
    TextView tv_giftdialog_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_giftmain);

        LinearLayout ll_outside_gift = findViewById(R.id.ll_outside_gift);
        ll_outside_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_giftdialog_choose = findViewById(R.id.tv_giftdialog_choose);
        tv_giftdialog_num = findViewById(R.id.tv_giftdialog_num);

        Button btn_giftdialog = findViewById(R.id.btn_giftdialog);

        //找到viewPager,points
        viewPager = findViewById(R.id.viewPager);
        points = findViewById(R.id.points);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // This is ceiling division. For example, 17 gifts at 8 per page give ceil(2.125) = 3
        // pages, and the last page holds one gift. An empty list gives 0 pages and no dots.
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
        viewPagerList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {   //每个页面是GridView
            //每一个gridView作为viewpager的一个item
            final GridView gridView = (GridView) inflater.inflate(R.layout.gridview_layout, viewPager, false);

            // Each page gets its own layout animation built from in_from_right. With a delay of
            // 1.0, each grid child starts one full animation duration after the one before it.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.in_from_right);
            animation.setFillAfter(true);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(animation);    //添加动画
            LayoutAnimationController controller = new LayoutAnimationController(set, 1.0f);
            gridView.setLayoutAnimation(controller);//控件展示动画

            // The adapter gets the whole list plus the page index and page size, not a sub-list.
            final MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(mContext, listDatas, i, mPageSize);    //将数据传入适配器中
            gridView.setAdapter(myGridViewAdapter);
            //响应用户点击某一项的时间，这里的position是gridView中的位置
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //将position转换为当前页集合中的位置
                    // position表示当前这一页的坐标（position）
                    int pos = currentPage * mPageSize + position;
                    // position is counted within this page, so the list index is currentPage *
                    // mPageSize + position. For example, a tap at position 3 on page 1 (the second
                    // page) gives 11.
                    Log.i("TAGZZZ", "position的值为：" + position + "-->pos的值为：" + pos);
                    // Stores the in-page position on this page's adapter and redraws that page
                    // only; the other pages' adapters are not touched.
                    myGridViewAdapter.setmPosition(position);
                    myGridViewAdapter.notifyDataSetChanged();
                    tv_giftdialog_choose.setText(listDatas.get(pos).getAmount());
                    gift_id = listDatas.get(pos).getGift_id();
                }
            });
            viewPagerList.add(gridView);    //将当前页面放入viewpager中
        }

        // Every page view is built in the loop above before the pager adapter receives them all.
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));

        //创建圆点,用循环显示小圆点
        ivPoints = new ImageView[totalPage];
        //给这个imageview数组中存入imageview图片
        for (int i = 0; i < ivPoints.length; i++) {
            ImageView imageView = new ImageView(mContext);
            // The first dot starts with one drawable and the rest with another. Once a page is
            // selected, setImageBackground switches every dot to the red and gray pair.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.origin_gray3);
            } else {
                imageView.setBackgroundResource(R.drawable.origin_gray5);
            }
            //imageView添加到数组中
            ivPoints[i] = imageView;
            //设置图片之间的间距
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Dots are added with wrap-content size and 20 px margins on the left and right, so
            // neighbouring dots sit 40 px apart.
            margin.setMargins(20, 0, 20, 0);
            //将imageview设置到父容器中
            points.addView(ivPoints[i], margin);
        }

        // This is registered after the dots exist, because onPageSelected indexes ivPoints.
        viewPager.addOnPageChangeListener(this);

        btn_giftdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gift_id != -1) {
                    getSendGift();
                }
            }
        });
    }

    private void getSendGift() {
        Api.getSendGift(mContext, gift_id, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects a reply shaped like {"msg": ..., "data": {"usable_integral": n}}. A
                    // missing key throws JSONException, which is only printed, and by then the msg
                    // toast may already have been shown.
                    String msg = jsonObject.getString("msg");
                    ToastUtils.show(msg);
                    // getString on an object value returns its JSON text, which is parsed again
                    // here. A data field that holds a JSON string parses the same way.
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject2 = new JSONObject(data);
                    int usable_integral = jsonObject2.getInt("usable_integral");
                    tv_giftdialog_num.setText("" + usable_integral);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                T.showShort(msg);
            }
        });
    }

    private void getAccount() {
        Api.getAccount(mContext, new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject2 = new JSONObject(data);
                    int usable_integral = jsonObject2.getInt("usable_integral");
                    // Reads the same data.usable_integral field as the send reply, so both replies
                    // write the shown points the same way.
                    tv_giftdialog_num.setText("" + usable_integral);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                T.showShort(msg);
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
        this.currentPage = position;
    }

    /**
     * Exactly one dot, the one at position, gets the red drawable, and every other dot gets gray,
     * whatever each showed before.
     */
    private void setImageBackground(int position) {
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == position) {
                ivPoints[i].setBackgroundResource(R.drawable.origin_red);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.origin_gray);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
