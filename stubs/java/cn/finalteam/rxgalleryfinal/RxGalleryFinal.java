// Stand-in for cn.finalteam.rxgalleryfinal.RxGalleryFinal: picks one image through the system picker
// (ACTION_GET_CONTENT, started from the Activity passed to with()). The host activity hands its
// onActivityResult to RxGalleryFinal.onActivityResult; the picked image is copied to a file in the
// cache folder, which goes to the subscriber and to RxGalleryListener's cropAfter. There is no crop screen.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;

public class RxGalleryFinal {
    public static final int REQUEST_CODE = 0x6a11;
    private static RxGalleryFinal pending;
    private final Context context;
    private RxBusResultDisposable<ImageRadioResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        return this;
    }

    public RxGalleryFinal cropMaxResultSize(int width, int height) {
        return this;
    }

    public RxGalleryFinal crop() {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageRadioResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        pending = this;
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
    }

    /**
     * Called from the host activity's onActivityResult. A cancelled pick reports nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) return;
        RxGalleryFinal gallery = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        File file = gallery.copy(data.getData());
        if (file != null && gallery.subscriber != null) {
            gallery.subscriber.onNext(new ImageRadioResultEvent(new ImageCropBean(file.getAbsolutePath())));
        }
        if (RxGalleryListener.getInstance().getRadioImageCheckedListener() != null) {
            RxGalleryListener.getInstance().getRadioImageCheckedListener().cropAfter(file);
        }
    }

    private File copy(Uri uri) {
        File file = new File(context.getCacheDir(), "rxgallery_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
