/*
 * A TextView that shows chat text with bracketed emoji tokens drawn as images and web addresses
 * turned into link spans. setContent shows the raw text at once and looks for an already parsed
 * result in the static spanCache. On a miss it cancels any earlier task and starts an
 * EmojiLoadTask on a shared thread pool. The task reads the view's current text, adds ImageSpans
 * for emoji tokens and LinkSpans for matched URLs, and hands the result back through
 * onProgressUpdate to replace the text. It then stores the result under the same key that
 * setContent builds.
 */
package cn.taltatra.obdalin.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aisen.android.component.bitmaploader.core.g;
import org.aisen.android.component.bitmaploader.core.h;
import org.aisen.android.network.task.WorkTask;

/**
 * 会自动解析 QQ表情和URL的TextView
 *
 */
public class AisenChatTextView extends TextView {

    public AisenChatTextView(Context context) {
        super(context);

        initTypeface(context);
    }

    public AisenChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTypeface(context);
    }

    public AisenChatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initTypeface(context);
    }

    /**
     * Edit mode is skipped so the layout preview never reads AppConstants; a null typeface leaves
     * the inherited default in place.
     */
    private void initTypeface(Context context) {
        if (!isInEditMode()) {
            if (AppConstants.typeface != null) {
                setTypeface(AppConstants.typeface);
            }
        }
    }

    /**
     * Uses the resources of org.aisen.android.ui.a.a.a.a() when that call returns non-null,
     * otherwise the application's, and reads dimension S4 from them in pixels.
     */
    public int getEmojiSize() {
        return org.aisen.android.ui.a.a.a.a() != null
                ? org.aisen.android.ui.a.a.a.a().getResources().getDimensionPixelSize(R.dimen.S4)
                : ZfwApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.S4);
    }

    /**
     * emoji Loader
     *
     */
    class EmojiLoadTask extends WorkTask<Void, SpannableString, Boolean> {

        /**
         * 弱引用持有 TextView，不阻止其被回收
         */
        WeakReference<TextView> viewRef;

        EmojiLoadTask(TextView view) {
            viewRef = new WeakReference<TextView>(view);
        }

        /**
         * Returns false without publishing anything when the view has been collected or its text
         * is empty.
         */
        @Override
        public Boolean workInBackground(Void... params) {


            TextView view = viewRef.get();

            if (view == null) {
                return false;
            }

            if (TextUtils.isEmpty(view.getText())) {
                return false;
            }

            SpannableString spannableString = SpannableString.valueOf(view.getText());

            // 解析表情
            if (true) {
                // The reluctant \S+? stops at the first closing bracket, so "[a][b]" yields two
                // matches. group(0) keeps the brackets, so the lookup key for "[smile]" is the
                // whole "[smile]".
                Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
                Matcher matcher = pattern.matcher(spannableString);
                while (matcher.find()) {
                    String resKey = matcher.group(0);

                    // Checked once per match so a task cancelled by a newer setContent stops
                    // adding spans partway through.
                    if (isCancelled()) {
                        break;
                    }

                    int featureStart = matcher.start();
                    int featureEnd = matcher.end();
                    byte[] data = EmojiLoader.getEmojiData(resKey);
                    // A token with no emoji data stays as plain bracketed text.
                    if (data == null)
                        continue;

                    Bitmap bitmap;
                    h bitmapCache = org.aisen.android.component.bitmaploader.a_2.a().c().b(resKey, null);
                    if (bitmapCache != null) {
                        bitmap = bitmapCache.a();
                    }
                    else {
                        // On a miss the bytes are decoded and passed with getEmojiSize to b.a. The
                        // result is wrapped in h and given to the same chain's three-argument b
                        // under resKey.
                        bitmap = org.aisen.android.common.utils.b.a(BitmapFactory.decodeByteArray(data, 0, data.length), getEmojiSize());
                        org.aisen.android.component.bitmaploader.a_2.a().c().b(resKey, null, new h(bitmap, resKey));
                    }

                    spannableString.setSpan(new ImageSpan(org.aisen.android.common.a.a.p(), bitmap, ImageSpan.ALIGN_BASELINE), featureStart, featureEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 加入网络地址
            if (true) {
                Pattern WEB_URL = Pattern
                        .compile("((http[s]{0,1}|ftp)://|www)[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?");

                Linkify.addLinks(spannableString, WEB_URL, "http://");

                URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);

                for(URLSpan urlSpan : urlSpans) {
                    // The second argument is true only when openId equals the logged-in user's id.
                    // Color.parseColor throws on a webLinkColor string it cannot parse.
                    LinkSpan linkSpan = new LinkSpan(urlSpan.getURL(), openId == ZfwApplication.getInstance().getUserInfo().getUserId());
                    if (TextUtils.isEmpty(webLinkColor)) {
                        linkSpan.setColor(Color.parseColor("#4492EC"));
                    }
                    else {
                        linkSpan.setColor(Color.parseColor(webLinkColor));
                    }

                    // Start and end are read before removeSpan, because a removed span no longer
                    // has a position in the string.
                    int start = spannableString.getSpanStart(urlSpan);
                    int end = spannableString.getSpanEnd(urlSpan);
                    try {
                        spannableString.removeSpan(urlSpan);
                    }
                    catch (Exception ex) {
                    }
                    spannableString.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            publishProgress(spannableString);

            // The key is built the same way as in setContent: the d.a value of the text plus
            // openId. A cancelled task publishes its spans but does not store them.
            String key = org.aisen.android.common.utils.d.a(spannableString.toString());
            if (!isCancelled()) {
                spanCache.b(key + openId, spannableString);
            }

            return null;
        }

        /**
         * Only the first published span is applied. Exceptions from setText are printed rather
         * than passed on.
         */
        protected void applySpans(SpannableString... spans) {
            super.onProgressUpdate(spans);

            TextView view = viewRef.get();
            if (view == null || spans == null) {
                return;
            }

            try {
                if (spans.length > 0)
                    view.setText(spans[0]);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(SpannableString... spannableStrings) {
            applySpans(spannableStrings);
        }

    }

    /**
     * emoji任务缓存
     *
     */
    public static g<String, SpannableString> spanCache;

    /**
     * Numbers the worker threads "AisenTextView #1", "#2" and so on for all instances.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            int count = counter.getAndIncrement();
            return new Thread(r, "AisenTextView #" + count);
        }
    };

    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(10);
    /**
     * Five core threads serve tasks first, and up to 10 more wait in the queue. Beyond that, extra
     * threads up to 128 are created and end after one idle second. A submission past 128 busy
     * threads with a full queue is rejected by the executor's default policy.
     */
    private static final Executor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, taskQueue,
            threadFactory);

    /**
     * 缓存上一次设置的文本，如果没有进行过设置内容改变则不需再次进行解析和加载表情了
     */
    private String content;

    private EmojiLoadTask loadTask;

    private long openId;

    public long getOpenId() {
        return openId;
    }

    public void setOpenId(long openId) {
        this.openId = openId;
    }

    private String webLinkColor;

    public String getWebLinkColor() {
        return webLinkColor;
    }

    public void setWebLinkColor(String webLinkColor) {
        this.webLinkColor = webLinkColor;
    }

    /**
     * Reset to true on every setContent call, so a false value affects only the next call.
     */
    private boolean forceRefresh = true;

    // 触摸事件交给 aisen 的触摸处理器处理
    private OnTouchListener touchListener = new OnTouchListener() {

        // Each view gets its own handler instance, created with the listener.
        org.aisen.android.a.b.a touchHandler = new org.aisen.android.a.b.a();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return touchHandler.onTouch(v, event);
        }

    };

    /**
     * The cache is created on the first call with the argument 200 and is shared by all instances.
     */
    public void setContent(String content) {
        if (spanCache == null) {
            spanCache = new g<String, SpannableString>(200) {
            };
        }

        // When forceRefresh is false, the unchanged-text check is skipped and even empty content
        // goes through parsing. Otherwise empty content is set directly and returns, and text
        // equal to the last content returns early.
        boolean same = !forceRefresh;

        forceRefresh = true;

        // 当前TextView没有内容，或者内容改变了 才重新设置
        if (same || !TextUtils.isEmpty(content)) {
            if (!same) {
                if (TextUtils.equals(this.content, content)) {
                    return;
                }
            }
        } else {
            super.setText(content);
            return;
        }

        this.content = content;

        // 取消之前的任务
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        // 如果曾经转换过了，直接拿来用
        String key = org.aisen.android.common.utils.d.a(content);
        SpannableString span = spanCache.a(key + openId);
        if (span != null) {
            super.setText(span);
        } else {
            super.setText(content);

            // 解析文本中的表情，设置到View中
            loadTask = new EmojiLoadTask(this);
            // The task reads the text just set on the previous line, so setText must happen before
            // the task starts.
            loadTask.executeOnExecutor(executor);
        }

        setClickable(false);
        setOnTouchListener(touchListener);
    }

}
