/*
 * Shows a still image as a layer. The constructor makes a full-size ImageView, and bindConfig
 * decodes the config's source file into it.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseDisplay;

import java.io.IOException;

/**
 * 图片图层
 */
public class ImageDisplay extends BaseDisplay<ImageView> {

    public ImageDisplay(Context context, int layerKey, int layerOrder, float alphaFactor) {
        super(context, layerKey, layerOrder, alphaFactor);
        view = new ImageView(context);
        // CENTER_CROP fills the whole layer and keeps the aspect ratio, cutting off what
        // overflows.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void bindConfig(PaperConfig entity) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(entity.getSrcPath());
        // decodeFile returns null for a missing or undecodable file instead of throwing, so the
        // failure is turned into an IOException here.
        if (bitmap == null) {
            throw new IOException("cannot decode " + entity.getSrcPath());
        }
        view.setImageBitmap(bitmap);
    }
}
