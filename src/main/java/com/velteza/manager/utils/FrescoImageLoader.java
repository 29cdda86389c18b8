/*
 * Adapts GalleryFinal's image loader to Fresco: a SimpleDraweeView gets the path as a file URI,
 * any other ImageView just shows the default drawable, and the requested width and height are
 * ignored.
 */
package com.velteza.manager.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Gallery images drawn through Fresco.
 */
public class FrescoImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

    /**
     * The context is not kept; Fresco is used only through its static pipeline.
     */
    public FrescoImageLoader(Context context) {
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        if (imageView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) imageView).setImageURI(Uri.fromFile(new File(path)));
        } else {
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    @Override
    public void clearMemoryCache() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
