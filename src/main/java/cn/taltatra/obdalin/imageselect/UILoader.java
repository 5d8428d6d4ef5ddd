package cn.taltatra.obdalin.imageselect;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用Universal-Image-Loader加载本地图片
 */
public class UILoader implements FragmentImageLoader {

    @Override
    public void displayImage(Context context, String imgPth, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + imgPth, imageView);
    }
}
