/*
 * Shows an emoji keyboard as a ViewPager of grid pages, with a row of dots marking the current
 * page, plus a separate image/vcard panel; showPager switches between the two. onCreateView binds
 * the views, loads the emotion list, builds one grid page and one dot per page, and then attaches
 * the listeners. Emoji taps go to the EmojiSelectListener, and taps on the image and vcard buttons
 * go to the ActionListener. Both listeners must be set before the user can tap anything.
 */
package cn.taltatra.obdalin.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class EmojiFragment extends Fragment {
    /**
     * Static, so once an instance has loaded the list, every instance shares it.
     */
    private static List<Emotion> emotions;
    private List<View> pages;
    private ViewPager viewPager;
    private LinearLayout dotsContainer;
    private static String emotionsPath = "";
    private static String addButtonCode = "";
    /**
     * Each page holds columns * rows - 1 = 23 emotions; the last cell is taken by the add-button
     * entry that createPage appends.
     */
    private static int columns = 6;
    private static int rows = 4;
    private View rootView;
    private Context context;
    private EmojiSelectListener selectListener;
    private LinearLayout imageSelectContainer;
    private FrameLayout imageButton, vcardButton;
    private ActionListener actionListener;


    /**
     * 构造方法。
     *
     * @return EmojiFragment 表情Fragment
     */
    public static EmojiFragment newInstance() {
        return new EmojiFragment();
    }

    /**
     * Emotions must be loaded first, because setupPager derives the page count from them.
     */
    private void loadData() {
        loadEmotions();
        setupPager();
    }

    private void bindListeners() {
        viewPager.setOnPageChangeListener(new PageChangeListener());
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onImageClick();
            }
        });
        vcardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                actionListener.onVcardClick();
            }
        });
    }

    /**
     * Does nothing when there are no emotions. removeAllViews clears the dots so a repeated
     * onCreateView does not add a second set. Each dot is given fixed 16x16 layout params, and its
     * id equals its page index.
     */
    private void setupPager() {
        int pageCount = getPageCount();
        if (pageCount != 0) {
            pages = new ArrayList<View>();
            dotsContainer.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                pages.add(createPage(i));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
                dotsContainer.addView(createDot(i), params);
            }
            EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(pages);
            viewPager.setAdapter(pagerAdapter);
            // The first page is shown initially, so its dot starts out selected.
            dotsContainer.getChildAt(0).setSelected(true);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Clears every dot, then selects the one at the new page index. This relies on there being
         * one dot per page, in page order.
         */
        public void onPageSelected(int position) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            dotsContainer.getChildAt(position).setSelected(true);
        }
    }

    private void loadEmotions() {
        // Loads the list only once per process. If the loader returns null, emotions stays null,
        // getPageCount returns 0, and no pages are built.
        if (emotions == null) {
            Emotions data = EmojiLoader.getEmotions(emotionsPath);

            if (data != null) {
                emotions = data.getEmotions();
            }
        }
    }

    /**
     * 设置Emojj选择监听器，当选择表情的时候会被调用。
     *
     * @param listener EmojiSelectListener
     */
    public void setOnEmojiSelectListener(EmojiSelectListener listener) {
        selectListener = listener;
    }

    public void setOnActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * 创建一页表情网格
     *
     * @param page 页码
     * @return 表情页View
     */
    public View createPage(final int page) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View emojiPage = inflater.inflate(R.layout.activity_emoji_gridview, null);
        GridView display = (GridView) emojiPage.findViewById(R.id.chart_face_gv);
        final List<Emotion> pageEmotions = new ArrayList<Emotion>();
        // Slices the shared list into 23-item pages, clamping the end to the list size. With 50
        // emotions, page 1 gets [23, 46) and page 2 gets [46, min(69, 50)) = [46, 50).
        pageEmotions.addAll(emotions.subList(page * (columns * rows - 1), (page + 1) * (columns * rows - 1) > emotions.size() ? emotions.size() : (page + 1) * (columns * rows - 1)));
        // Appends a synthetic entry keyed by addButtonCode as the page's final cell, so a short
        // last page also ends with it.
        Emotion emotion = new Emotion();
        byte[] bytes = EmojiLoader.getEmojiBytes(addButtonCode);
        emotion.setKey(addButtonCode);
        emotion.setData(bytes);
        pageEmotions.add(emotion);
        EmojiGridAdapter emojiAdapter = new EmojiGridAdapter(pageEmotions, context, display);

        display.setAdapter(emojiAdapter);
        display.setNumColumns(columns);
        display.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Position indexes pageEmotions, so tapping the last cell delivers the add-button
                // entry to the listener.
                selectListener.onEmojiSelected(pageEmotions.get(position));
            }
        });
        return emojiPage;
    }

    /**
     * Flag true shows the pager and dots and hides the image panel; flag false does the reverse.
     */
    public void showPager(boolean flag) {
        if (flag) {
            viewPager.setVisibility(View.VISIBLE);
            dotsContainer.setVisibility(View.VISIBLE);
            imageSelectContainer.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.GONE);
            dotsContainer.setVisibility(View.GONE);
            imageSelectContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean isPagerVisible() {
        return viewPager.getVisibility() == View.VISIBLE;
    }

    /**
     * 根据表情总数目获取分页个数
     *
     * @return 返回pager总个数
     */
    public int getPageCount() {
        int emotionsCount = emotions != null ? emotions.size() : 0;
        // Ceiling division by 23. For 50 emotions, 50 % 23 = 4, so the result is 50 / 23 + 1 = 3;
        // for 46 emotions it is exactly 2.
        int pageCount = emotionsCount % (columns * rows - 1) == 0 ? emotionsCount / (columns * rows - 1) : (emotionsCount / (columns * rows - 1)) + 1;

        return pageCount;
    }

    /**
     * 创建小圆点
     *
     * @param id 小圆点的id
     * @return 小圆点ImageView
     */
    public ImageView createDot(int id) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dotView = inflate.inflate(R.layout.activity_emoji_dot_image, null);
        ImageView circle = (ImageView) dotView.findViewById(R.id.face_dot);
        // The id is the page index, matching the order used by PageChangeListener.
        circle.setId(id);

        return circle;
    }

    public interface EmojiSelectListener {
        public void onEmojiSelected(Emotion selected);
    }

    public interface ActionListener {
        public void onImageClick();

        public void onVcardClick();
    }

    /**
     * 绑定控件。
     */
    protected void bindViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.face_viewpager);

        dotsContainer = (LinearLayout) rootView.findViewById(R.id.face_dots_container);

        imageSelectContainer = (LinearLayout) rootView.findViewById(R.id.chat_imageselect_container);
        imageButton = (FrameLayout) rootView.findViewById(R.id.imageFl);
        vcardButton = (FrameLayout) rootView.findViewById(R.id.vcardFl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);
        // The root view is inflated once and reused. If it is still attached to a previous parent,
        // it is removed first so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_emoji_viewpage, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // 初始化context
        context = getActivity();

        // 绑定控件。
        bindViews(rootView);

        // 数据加载
        loadData();

        // 事件绑定。
        bindListeners();

        return rootView;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
                          Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
