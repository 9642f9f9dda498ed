/*
 * Runs the camera-to-avatar flow on one shared instance. init() sets the listener, and
 * openCamera() starts the camera. The host's onActivityResult forwards here, where the returned
 * bitmap is centre-cropped to a square, saved as a JPEG in the cache dir and reported through the
 * listener.
 */
package com.pridafen.paimai.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照获取头像: opens the system camera, crops the photo to a centred square and hands it to the
 * listener as a file Uri. The host activity passes its onActivityResult here.
 */
public class SimpleRxGalleryFinal {
    private static final int TYPE_CAMERA = 0x6a12;
    private static final SimpleRxGalleryFinal INSTANCE = new SimpleRxGalleryFinal();
    /**
     * There is a single listener per process, so each init() replaces the previous one. init()
     * must run before openCamera().
     */
    private RxGalleryFinalCropListener listener;

    public static SimpleRxGalleryFinal get() {
        return INSTANCE;
    }

    public SimpleRxGalleryFinal init(RxGalleryFinalCropListener listener) {
        this.listener = listener;
        return this;
    }

    public void openCamera() {
        listener.getSimpleActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TYPE_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no listener, are ignored.
        if (requestCode != TYPE_CAMERA || listener == null) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.onCropCancel();
            return;
        }
        // Without an output file, the camera returns its picture as a small Bitmap in the "data"
        // extra.
        Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (photo == null) {
            listener.onCropError("no photo");
            return;
        }
        int size = Math.min(photo.getWidth(), photo.getHeight());
        // For example, a 160x120 photo gives size 120 and an offset of (20, 0).
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2, (photo.getHeight() - size) / 2, size, size);
        // The timestamp gives each capture its own file name.
        File file = new File(listener.getSimpleActivity().getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            listener.onCropSuccess(Uri.fromFile(file));
        } catch (Exception e) {
            listener.onCropError(e.getMessage());
        }
    }

    public interface RxGalleryFinalCropListener {
        Activity getSimpleActivity();

        void onCropCancel();

        void onCropSuccess(Uri uri);

        void onCropError(String errorMsg);
    }
}
