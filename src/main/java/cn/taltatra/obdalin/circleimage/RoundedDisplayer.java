/*
 * Used as a Universal Image Loader displayer, it wraps each loaded bitmap in a
 * CircleBitmapDrawable and sets it on the target view.
 */
package cn.taltatra.obdalin.circleimage;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedDisplayer implements BitmapDisplayer {

    /**
     * Passed to CircleBitmapDrawable as its borderWidth, so it shrinks the circle's radius by this
     * many pixels. The no-argument constructor uses 0.
     */
    protected final int roundRadius;

    public RoundedDisplayer() {
        this(0);
    }

    public RoundedDisplayer(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted. Any other ImageAware gets an
        // IllegalArgumentException before a drawable is built.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new CircleBitmapDrawable(bitmap, roundRadius));
    }
}
