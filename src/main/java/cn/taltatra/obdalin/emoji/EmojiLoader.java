/*
 * Builds a fixed set of emoji images at run time and serves them by code. init fills a shared map
 * once; lookups and getEmotions read that map, so before init they find nothing.
 */
package cn.taltatra.obdalin.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情数据: 表情码(如"[表情1]")到表情图片字节的映射, 应用启动时初始化
 */
public class EmojiLoader {

    /**
     * The number of generated emotions, and the divisor that spreads their hues evenly around the
     * colour wheel.
     */
    private static final int COUNT = 20;
    private static final Map<String, byte[]> emojis = new LinkedHashMap<String, byte[]>();

    /**
     * 生成表情图片(每个表情一个不同颜色的圆形)
     */
    public static synchronized void init() {
        // Repeated calls return at once, and synchronized keeps two simultaneous first calls from
        // filling the map twice.
        if (!emojis.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < COUNT; i++) {
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            // Hue steps by 360/20 = 18 degrees: i = 0 gives 0, i = 5 gives 90 and i = 19 gives
            // 342, so each circle gets its own colour.
            paint.setColor(Color.HSVToColor(new float[]{i * 360f / COUNT, 0.8f, 0.9f}));
            // A radius-22 circle centred in a 48x48 bitmap leaves a 2-pixel transparent margin on
            // each side.
            new Canvas(bitmap).drawCircle(24, 24, 22, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // LinkedHashMap keeps this insertion order, so getEmotions returns the codes in order
            // from 1 up to 20.
            emojis.put("[表情" + (i + 1) + "]", out.toByteArray());
        }
    }

    public static byte[] getEmojiBytes(String code) {
        // Returns null for an unknown code, or for any code before init has run.
        return emojis.get(code);
    }

    public static byte[] getEmojiData(String key) {
        return getEmojiBytes(key);
    }

    /**
     * 表情列表
     */
    public static Emotions getEmotions(String path) {
        List<Emotion> list = new ArrayList<Emotion>();
        for (Map.Entry<String, byte[]> entry : emojis.entrySet()) {
            Emotion emotion = new Emotion();
            emotion.setKey(entry.getKey());
            emotion.setData(entry.getValue());
            list.add(emotion);
        }
        Emotions emotions = new Emotions();
        emotions.setEmotions(list);
        return emotions;
    }
}
