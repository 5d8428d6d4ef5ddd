/*
 * Declares a serializable callback that loads the image at a given path into an ImageView.
 */
package cn.taltatra.obdalin.imageselect;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface FragmentImageLoader extends Serializable {

    void displayImage(Context context, String imgPth, ImageView imageView);
}
