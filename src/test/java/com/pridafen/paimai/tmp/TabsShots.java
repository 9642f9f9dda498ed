package com.pridafen.paimai.tmp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.pridafen.paimai.R;
import com.pridafen.paimai.standin.StandInBackend;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.activity.MainActivity;
import com.pridafen.paimai.widgets.tabview.BottomTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsShots {
    @Test
    public void shots() throws Exception {
        StandInBackend backend = StandInBackend.start(0);
        System.setProperty("paimai.api", backend.baseUrl());
        SPUtils.put("privacy_agreed", true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (int i = 0; i < 4; i++) {
            ((BottomTab) a.findViewById(R.id.bt_main)).getChildAt(i).performClick();
            settle();
            shot(a.getWindow().getDecorView(), "/tmp/tabs-" + i + ".png");
        }
        ((BottomTab) a.findViewById(R.id.bt_main)).getChildAt(2).performClick();
        settle();
        a.findViewById(R.id.tv_title_sx).performClick();
        settle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shot(p.getContentView(), "/tmp/tabs-pop.png");
    }

    static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void shot(View root, String path) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
