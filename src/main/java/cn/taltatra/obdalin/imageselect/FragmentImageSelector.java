/*
 * Starts the image picker from the config's Fragment with the shared REQUEST_CODE, so that
 * Fragment's onActivityResult receives the chosen images.
 */
package cn.taltatra.obdalin.imageselect;

/**
 * 由Fragment打开图片选择, 结果返回该Fragment
 */
public class FragmentImageSelector {

    public static void open(FragmentImageConfig config) {
        config.fragment.startActivityForResult(ImageSelector.createIntent(config.maxSize), ImageSelector.REQUEST_CODE);
    }
}
