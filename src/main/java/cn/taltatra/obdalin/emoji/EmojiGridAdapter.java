/*
 * Adapts one page's list of Emotion objects to a GridView, with one ImageView per emotion decoded
 * from its stored image bytes. Positions double as item ids, and getItem hands back the Emotion
 * itself.
 */
package cn.taltatra.obdalin.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;

import java.util.List;

/**
 * 一页表情的网格
 */
public class EmojiGridAdapter extends BaseAdapter {

    private final List<Emotion> emotions;
    private final Context context;

    public EmojiGridAdapter(List<Emotion> emotions, Context context, GridView gridView) {
        this.emotions = emotions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return emotions.size();
    }

    @Override
    public Object getItem(int position) {
        return emotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when it is an ImageView; otherwise a fresh one is
        // created.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.emotion_size);
        // Each cell is as wide as its column and twice the emotion_size dimension tall. The
        // centred image is not scaled, so a 48-pixel emotion stays 48 pixels.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size * 2));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        byte[] data = emotions.get(position).getData();
        // The bytes are decoded again on every call. Missing data clears the image instead of
        // leaving a recycled view's old picture.
        imageView.setImageBitmap(data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
        return imageView;
    }
}
