package cn.taltatra.obdalin.utils;

import android.icu.text.Transliterator;

/**
 * The upper-case pinyin of Chinese text, e.g. "北京" gives "BEIJING"; used to index cities by
 * letter.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    public static synchronized String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        // Built once on first use and then shared, hence the lock. The last rule drops every
        // non-letter, digits and spaces included.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper; [:^Letter:] Remove");
        }
        return transliterator.transliterate(text);
    }
}
