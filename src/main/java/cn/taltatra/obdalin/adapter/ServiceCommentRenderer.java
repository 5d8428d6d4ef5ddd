/*
 * Builds one view per service comment and appends them to a given LinearLayout, starting as soon
 * as the renderer is constructed. renderComments runs a background thread that inflates each
 * comment row and posts a task to the supplied Handler. On the Handler's thread, each task finds
 * the row's views and fills in the name, job title, company, text, date, avatar and star rating.
 * It then adds the row to the container. Tasks are posted in list order, so rows appear in the
 * same order as the comments.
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
import com.obdalin.idl.fuwu.FuwuDetailProto.FuwuComment;

import java.util.List;

public class ServiceCommentRenderer {
    private Context context;
    private LinearLayout container;
    private LayoutInflater inflater;
    private Handler handler;
    private List<FuwuComment> comments;
    /**
     * Shared by every posted task; each task sets it to its own row first and uses it only within
     * that run.
     */
    private View currentItemView;
    //评价组件：      01     02     03     04     05
    private ImageView[] ratingStars = new ImageView[5];

    /**
     * Rendering starts inside the constructor, so the list, container and handler must be ready
     * when it is called.
     */
    public ServiceCommentRenderer(Context context, List<FuwuComment> comment, LinearLayout container, Handler handler) {
        this.context = context;
        this.comments = comment;
        this.container = container;
        this.handler = handler;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        renderComments();
    }

    /**
     * 填充评论部分，移动线程
     */
    public void renderComments() {
        //start thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The loop reads comments.size() on the background thread, so the list must not
                // change while rendering runs.
                for (int i = 0; i < comments.size(); i++) {
                    // Inflating without a parent drops the row root's layout_ attributes; addView
                    // later gives the row the container's default layout parameters.
                    final View itemView = inflater.inflate(R.layout.item_service_comment_content, null);
                    // The loop index is copied into a final local so the posted task reads the
                    // comment it was created for.
                    final int index = i;
                    //post to the handler's thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            currentItemView=itemView;
                            LinearLayout lv_info = (LinearLayout) currentItemView.findViewById(R.id.lv_info);
                            LinearLayout lv_pingjia = (LinearLayout) currentItemView.findViewById(R.id.lv_pingjia);
                            ImageView iv_head_portrait = (ImageView)currentItemView. findViewById(R.id.iv_avatar);
                            TextView tv_name = (TextView)currentItemView. findViewById(R.id.tv_name);
                            TextView tv_job = (TextView)currentItemView. findViewById(R.id.tv_job);
                            TextView tv_juhao = (TextView)currentItemView. findViewById(R.id.tv_gekai);
                            TextView tv_complany = (TextView)currentItemView. findViewById(R.id.tv_complany);
                            TextView tv_comment_content = (TextView)currentItemView. findViewById(R.id.tv_servise_comment);
                            ratingStars[0] = (ImageView) currentItemView.findViewById(R.id.iv_pingjia_01);
                            ratingStars[1] = (ImageView) currentItemView.findViewById(R.id.iv_pingjia_02);
                            ratingStars[2] = (ImageView) currentItemView.findViewById(R.id.iv_pingjia_03);
                            ratingStars[3] = (ImageView) currentItemView.findViewById(R.id.iv_pingjia_04);
                            ratingStars[4] = (ImageView) currentItemView.findViewById(R.id.iv_pingjia_05);
                            TextView tv_comment_time = (TextView)currentItemView. findViewById(R.id.tv_pingjia_time);

                            FuwuComment serviceComment = comments.get(index);
                            final String name = serviceComment.getName();
                            final String title = serviceComment.getTitle();
                            final String company = serviceComment.getCompany();
                            final String content = serviceComment.getContent();
                            final int score = serviceComment.getScore();
                            final String public_time = serviceComment.getDate();
                            final String avatar = serviceComment.getAvatar();

                            //判断是否为空，隐藏控件
                            if(!TextUtils.isEmpty(name)) {
                                // The info block shows only when a name is present; an empty name
                                // hides it.
                                lv_info.setVisibility(View.VISIBLE);
                                tv_name.setText(name);
                            }else{
                                lv_info.setVisibility(View.GONE);
                            }

                            // The separator between job title and company shows only when both are
                            // non-empty.
                            if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(company)) {
                                tv_juhao.setVisibility(View.VISIBLE);
                            }else{
                                tv_juhao.setVisibility(View.GONE);
                            }

                            tv_job.setText(title + "");
                            tv_complany.setText(company + "");

                            tv_comment_content.setText(content + "");
                            // A score of 0 or less hides the rating row; a score of 3 makes stars
                            // 0, 1 and 2 visible.
                            if(score<=0){
                                lv_pingjia.setVisibility(View.GONE);
                            }else{
                                lv_pingjia.setVisibility(View.VISIBLE);
                                for (int j = 0; j < score; j++){
                                    ratingStars[j].setVisibility(View.VISIBLE);
                                }

                            }
                            tv_comment_time.setText(public_time + "");
                            // The avatar loads through Universal Image Loader with the shared
                            // animated options.
                            ImageLoader.getInstance().displayImage(avatar, iv_head_portrait, DisplayOptions.animatedAvatarOptions);

                            // Appending happens on the Handler's thread, one row per posted task.
                            container.addView(currentItemView);
                        }
                    });
                }
            }
        }).start();
    }


}
