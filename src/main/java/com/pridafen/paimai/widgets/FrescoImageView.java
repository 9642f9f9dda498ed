/*
 * Extends a Fresco drawee view with loaders that turn a resource id, a local path or a URI string
 * into an image request and install it as the view's controller. Every public loader goes through
 * loadViewInternal. That method sets the placeholder, takes the resource path when no URI comes
 * out of the string, and takes the URL path otherwise. Both paths apply the same rotation choice
 * and optional resize, and each hands Fresco the current controller as the old one.
 */
package com.pridafen.paimai.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.pridafen.paimai.utils.UriUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageView extends SimpleDraweeView {

    /**
     * Both controller builders read this flag to choose autoRotate over disableRotation; it starts
     * false.
     */
    private boolean mAutoRotated = false;

    public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadResource(int res) {
        // A null URL forces the resource branch, and zero sizes mean no resize.
        loadViewInternal(null, null, res, 0, 0);
    }

    public void loadLocalPath(String path, int defaultResId, int width, int height) {
        if (path == null || path.length() == 0) {
            loadViewInternal(null, null, defaultResId, width, height);
        } else {
            loadViewInternal(null, path.startsWith("file://") ? path : "file://" + path, defaultResId, width, height);
        }
    }

    public void loadView(String uriString, int defaultResId) {
        loadViewInternal(null, uriString, defaultResId, 0, 0);
    }

    public void loadView(String uriString, int defaultResId, int width, int height) {
        loadViewInternal(null, uriString, defaultResId, width, height);
    }

    private void loadViewInternal(String lowResUrl, String url, int defaultResId, int width, int height) {
        // Any Throwable from parsing or building is caught here, so a failed load never reaches
        // the caller.
        try {
            // A zero or negative id skips this step, so the hierarchy keeps whatever placeholder
            // it already had.
            if (defaultResId > 0) {
                getHierarchy().setPlaceholderImage(defaultResId);
            }

            final Uri uri = UriUtils.parseUriOrNull(url);
            // When no URI comes back and there is no positive default id, nothing new is loaded
            // and the previous controller stays in place.
            if (uri == null) {
                if (defaultResId > 0) {
                    setResourceController(defaultResId, width, height);
                }
            } else {
                setUrlController(UriUtils.parseUriOrNull(lowResUrl), uri, width, height);
            }
        } catch (Throwable ignored) {
        }
    }

    private void setResourceController(int defaultResId, int width, int height) {
        if (defaultResId <= 0) {
            return;
        }

        final ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithResourceId(defaultResId)
                .setLocalThumbnailPreviewsEnabled(true)
                .setRotationOptions(mAutoRotated ? RotationOptions.autoRotate() : RotationOptions.disableRotation());
        // Resize applies only when both sides are positive; a 0 on either side builds the request
        // without resize options.
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build())
                .setAutoPlayAnimations(false)
                .setOldController(getController())
                .build();
        setController(controller);
    }

    private void setUrlController(final Uri lowResUri, final Uri uri, int width, int height) {
        if (uri == null) {
            return;
        }

        final ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true)
                .setRotationOptions(mAutoRotated ? RotationOptions.autoRotate() : RotationOptions.disableRotation());
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }

        final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build()).setTapToRetryEnabled(false)
                .setAutoPlayAnimations(false)
                .setOldController(getController());

        // The low-resolution request is added only when one can be built from lowResUri. Every
        // public loader here passes null for it.
        if (ImageRequest.fromUri(lowResUri) != null) {
            controllerBuilder.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
        }

        setController(controllerBuilder.build());
    }
}
