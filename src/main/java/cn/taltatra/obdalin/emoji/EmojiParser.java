/*
 * Turns matched emoji codes inside a SpannableString into inline ImageSpans. For each match of the
 * pattern, it fetches the code's image bytes. It then reuses or builds a bitmap sized to
 * emotion_size and spans it over the matched characters.
 */
package cn.taltatra.obdalin.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.taltatra.obdalin.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aisen.android.component.bitmaploader.a_2;
import org.aisen.android.component.bitmaploader.core.h;

/**
 * 表情解析器，将内容替换为表情
 *
 */
public class EmojiParser {
    private Context context;

    public EmojiParser(Context context) {
        this.context = context;
    }

    /**
     * 将内容里的每个表情找出来并解码加入SpannableString
     *
     * @param context 上下文
     * @param text    SpannableString
     * @param content 替换的内容
     * @return SpannableString 返回替换的内容
     */
    public SpannableString parse(Context context, SpannableString text,
                                 String content) {
        // Content is used only when no SpannableString is passed in; otherwise the existing text
        // is scanned and content is ignored.
        if (text == null) {
            text = new SpannableString(content);
        }
        Pattern pattern = Pattern.compile("");

        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String emojiCode = matcher.group(0);
            // The ImageSpan covers exactly the matched characters, from start (inclusive) to end
            // (exclusive).
            int left = matcher.start();
            int right = matcher.end();
            Bitmap bitmap;
            byte[] bytes = EmojiLoader.getEmojiBytes(emojiCode);
            // A code with no bytes is left as plain text.
            if (bytes != null) {
                // If a_2.a().c().a returns an h for this code, its bitmap is used. Otherwise the
                // bytes are decoded, passed with the emotion_size pixel dimension to b.a, wrapped
                // in a new h, and handed to the three-argument a under the same code.
                h imageInfo = a_2.a().c().a(emojiCode, null);
                if (imageInfo != null) {
                    bitmap = imageInfo.a();
                } else {
                    bitmap = org.aisen.android.common.utils.b.a(BitmapFactory.decodeByteArray(bytes, 0,
                            bytes.length),
                            context.getResources().getDimensionPixelSize(
                                    R.dimen.emotion_size));
                    imageInfo = new h(bitmap, emojiCode);
                    a_2.a().c().a(emojiCode, null, imageInfo);
                }
                text.setSpan(new ImageSpan(context, bitmap), left, right,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
