/*
 * Opens the image picker with one shared setup: toolbar and title colours from app resources, at
 * most nine selections, a camera entry and a fixed file path. There are two entry points, and they
 * differ only in the host. One builds an ImageConfig from an Activity and passes it to
 * ImageSelector.open. The other builds a FragmentImageConfig from a support Fragment and passes it
 * to FragmentImageSelector.open.
 */
package cn.taltatra.obdalin.imageselect;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import cn.taltatra.obdalin.R;

import java.util.ArrayList;

public class ImageSelectorUtil {

    /**
     * mContext is cast to Activity before building, so passing any other Context throws
     * ClassCastException. selectedImagePath is handed to the builder as its path list.
     */
    public static void initActivityImageSelector (Context mContext, ArrayList<String> selectedImagePath) {
        ImageConfig imageConfig = new ImageConfig.Builder((Activity) mContext, new UILoader())
                .steepToolBarColor(mContext.getResources().getColor(R.color.BC1))
                .titleBgColor(mContext.getResources().getColor(R.color.BC1))
                .titleSubmitTextColor(mContext.getResources().getColor(R.color.white))
                .titleTextColor(mContext.getResources().getColor(R.color.white))
                .mutiSelectMaxSize(9)
                .pathList(selectedImagePath)
                .filePath("/obdalin/ImageSelector/Pictures")
                .showCamera()
                .build();
        ImageSelector.open(imageConfig);
    }

    /**
     * Uses the same settings as the Activity version, but the colours are read through the
     * fragment's resources, so the fragment must be attached when this is called.
     */
    public static void initFragmentImageSelector (Fragment fragment, ArrayList<String> selectedImagePath) {
        FragmentImageConfig imageConfig = new FragmentImageConfig.Builder(fragment, new UILoader())
                .steepToolBarColor(fragment.getResources().getColor(R.color.BC1))
                .titleBgColor(fragment.getResources().getColor(R.color.BC1))
                .titleSubmitTextColor(fragment.getResources().getColor(R.color.white))
                .titleTextColor(fragment.getResources().getColor(R.color.white))
                .mutiSelectMaxSize(9)
                .pathList(selectedImagePath)
                .filePath("/obdalin/ImageSelector/Pictures")
                .showCamera()
                .build();
        FragmentImageSelector.open(imageConfig);
    }
}
