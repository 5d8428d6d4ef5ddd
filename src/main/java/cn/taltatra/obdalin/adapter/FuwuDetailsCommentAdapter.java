/*
 * Renders each FuwuComment in the list as a row appended to the given LinearLayout, showing the
 * name, job and company, the comment text, a star rating, the date and an asynchronously loaded
 * avatar. As in the case adapter, a background thread inflates one view per comment and posts the
 * binding and addView to the Handler, so rows appear in list order on the Handler's thread.
 * Building starts in the constructor, and the class has no click handling or callback. Each posted
 * task reuses the shared imageViews array and convertView field while it binds its row.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.view.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.fuwu.FuwuDetailProto;

import java.util.List;

public
class FuwuDetailsCommentAdapter {
    private Context context;
    private List<FuwuDetailProto.FuwuComment> fuwuCommentList;
    private LinearLayout linearLayout;
    private Handler handler;
    private View convertView;
    /**
     * Holder for the five star views of the row that is currently being bound; it is refilled for
     * every row, so it only refers to the latest row's stars.
     */
    private ImageView[] imageViews = new ImageView[5];
    private LayoutInflater inflater;

    public FuwuDetailsCommentAdapter(Context context, List<FuwuDetailProto.FuwuComment> fuwuCommentList, LinearLayout
            linearLayout, Handler handler) {
        this.context = context;
        this.fuwuCommentList = fuwuCommentList;
        this.linearLayout = linearLayout;
        this.handler = handler;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getView();
    }

    public void getView() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The list size is read on the worker thread on each pass, and each index is later
                // fetched again inside the posted task.
                for (int i = 0; i < fuwuCommentList.size(); i++) {
                    final int finalI = i;
                    final View view = inflater.inflate(R.layout.item_service_comment_content, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            convertView = view;
                            LinearLayout lv_info = (LinearLayout) convertView.findViewById(R.id.lv_info);
                            LinearLayout lv_pingjia = (LinearLayout) convertView.findViewById(R.id.lv_pingjia);

                            ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                            TextView tv_job = (TextView) convertView.findViewById(R.id.tv_job);
                            TextView tv_gekai = (TextView) convertView.findViewById(R.id.tv_gekai);
                            TextView tv_complany = (TextView) convertView.findViewById(R.id.tv_complany);
                            TextView tv_servise_comment = (TextView) convertView.findViewById(R.id.tv_servise_comment);
                            imageViews[0] = (ImageView) convertView.findViewById(R.id.iv_pingjia_01);
                            imageViews[1] = (ImageView) convertView.findViewById(R.id.iv_pingjia_02);
                            imageViews[2] = (ImageView) convertView.findViewById(R.id.iv_pingjia_03);
                            imageViews[3] = (ImageView) convertView.findViewById(R.id.iv_pingjia_04);
                            imageViews[4] = (ImageView) convertView.findViewById(R.id.iv_pingjia_05);
                            TextView tv_pingjia_time = (TextView) convertView.findViewById(R.id.tv_pingjia_time);

                            FuwuDetailProto.FuwuComment fuwuComment = fuwuCommentList.get
                                    (finalI);
                            String name = fuwuComment.getName();
                            String job = fuwuComment.getTitle();
                            String company = fuwuComment.getCompany();
                            String content = fuwuComment.getContent();
                            int score = fuwuComment.getScore();
                            String date = fuwuComment.getDate();
                            String image = fuwuComment.getAvatar();
                            // An empty or null name hides the whole lv_info block, not just the
                            // name text.
                            if (!TextUtils.isEmpty(name)) {
                                lv_info.setVisibility(View.VISIBLE);
                                tv_name.setText(name);
                            } else lv_info.setVisibility(View.GONE);
                            // The tv_gekai separator shows only when both values are present; for
                            // example, a job with an empty company hides it, but the job text is
                            // still set below.
                            if (!TextUtils.isEmpty(job) && !TextUtils.isEmpty(company)) {
                                tv_gekai.setVisibility(View.VISIBLE);
                            } else tv_gekai.setVisibility(View.GONE);
                            // These texts are set whether or not their block is visible.
                            tv_job.setText(job + "");
                            tv_complany.setText(company + "");
                            tv_servise_comment.setText(content + "");
                            // A score of zero or below hides the rating row; a score of 3 makes
                            // stars 0 to 2 visible and leaves the other two with the visibility
                            // they have in the layout.
                            if (score <= 0) {
                                lv_pingjia.setVisibility(View.GONE);
                            } else {
                                lv_pingjia.setVisibility(View.VISIBLE);
                                for (int j = 0; j < score; j++) {
                                    imageViews[j].setVisibility(View.VISIBLE);
                                }
                            }
                            tv_pingjia_time.setText(date + "");
                            // Avatars load asynchronously with the shared CircleOptions display
                            // settings from DisplayOptions.
                            ImageLoader.getInstance().displayImage(image, iv_avatar, DisplayOptions.animatedAvatarOptions);
                            // Posts from this one worker thread run in the order they were sent,
                            // so rows are appended in the list's order.
                            linearLayout.addView(convertView);
                        }
                    });
                }
            }
        }).start();
    }
}
