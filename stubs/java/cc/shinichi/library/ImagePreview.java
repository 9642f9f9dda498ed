// Stand-in for cc.shinichi.library.ImagePreview: shows the given images full screen in ImagePreviewActivity.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ImagePreview library (cc.shinichi.library), which no registry here serves: the
 * builder the app calls, whose start() shows the given images full screen in ImagePreviewActivity,
 * opened at the given index. This stand-in draws no download button, so setShowDownButton only
 * accepts the call.
 */
public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private List<String> imageList = new ArrayList<>();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.IMAGES, new ArrayList<>(imageList));
        intent.putExtra(ImagePreviewActivity.INDEX, index);
        context.startActivity(intent);
    }
}
