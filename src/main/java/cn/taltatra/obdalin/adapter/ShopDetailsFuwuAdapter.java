/*
 * Builds service rows by hand into a LinearLayout supplied by the caller, instead of backing an
 * AdapterView. The constructor splits the shop's services into a first batch and an overflow
 * batch. getShopdetailsFuwuList then inflates one row per service in the chosen batch and appends
 * it to the container. findView stores each new row's child views in shared fields that
 * setViewInfo and setLable then fill, so the three must run in that order for one row before the
 * next row is inflated. Tapping a row hands its service id to the FuwuIdCallBack.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.sellerinfo.SellerInfoProto;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsFuwuAdapter {
    private LayoutInflater inflater;
    /**
     * These view fields point at the row currently being filled and are overwritten by every
     * findView call.
     */
    private TextView shopdetails_select_item_title_Tv;//服务标题
    private TextView shopdetails_item_label1_Tv;//服务标签

    private TextView shopdetails_item_label2_Tv;
    private TextView shopdetails_item_label3_Tv;
    private TextView shopdetails_select_item_price_Tv;//服务价格

    private TextView shopdetails_select_item_price_up_Tv;
    private LinearLayout shopdetails_item_label_Ll;
    private List<SellerInfoProto.ShopFuwu> fuwuListMore;

    private View vi_end;

    private int fuwId;//当前点击的服务Id
    private int type;
    private List<SellerInfoProto.ShopFuwu> fuwuList;
    private LinearLayout lv_shopdetails_listview;

    private Context context;

    private List<SellerInfoProto.ShopFuwu> shopFuwuList;


    public ShopDetailsFuwuAdapter(Context context, List<SellerInfoProto.ShopFuwu> shopFuwuList, LinearLayout lv_shopdetails_listview) {
        this.context = context;
        this.shopFuwuList = shopFuwuList;
        this.lv_shopdetails_listview = lv_shopdetails_listview;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fuwuList = new ArrayList<>();
        fuwuListMore = new ArrayList<>();
        setList();
    }

    /**
     * 跳过第一个服务：第2至第4个服务放入fuwuList，
     * 其余服务放入fuwuListMore
     */
    private void setList() {
        // For example, 6 services put indexes 1 to 3 in fuwuList and 4 to 5 in fuwuListMore. 3
        // services put indexes 1 and 2 in fuwuList and leave the overflow empty. 0 or 1 services
        // leave both lists empty.
        if (shopFuwuList.size() > 1) {
            if (shopFuwuList.size() < 4) {
                for (int i = 1; i < shopFuwuList.size(); i++) {
                    fuwuList.add(shopFuwuList.get(i));
                }
            } else {
                for (int i = 1; i <= 3; i++) {
                    fuwuList.add(shopFuwuList.get(i));
                }
                for (int j = 4; j < shopFuwuList.size(); j++) {
                    fuwuListMore.add(shopFuwuList.get(j));
                }
            }
        }
    }

    public void getShopdetailsFuwuList(int type) {
        this.type = type;
        // Type 0 appends the first batch and type 1 appends the overflow after what is already
        // there. Type 2 clears the container and adds the first batch again. Any other value is
        // stored but adds no rows.
        switch (type) {
            case 0:
                addShopdetailsFuwuList(fuwuList, type);
                break;
            case 1:
                addShopdetailsFuwuList(fuwuListMore, type);
                break;
            case 2://先清空已有的服务再重新添加
                addShopdetailsFuwuList(fuwuList, type);
                break;
        }

    }

    /**
     * The list parameter hides the field of the same name, so the rows and their click handlers
     * index whichever batch was passed in.
     */
    public void addShopdetailsFuwuList(final List<SellerInfoProto.ShopFuwu> fuwuList, final int type) {
        if (type == 2) {
            lv_shopdetails_listview.removeAllViews();
        }
        for (int i = 0; i < fuwuList.size(); i++) {
            // Each row is freshly inflated with no parent, so the root layout parameters from the
            // XML are dropped and addView gives the row the container's defaults. Rows are never
            // reused.
            View convertView = inflater.inflate(R.layout.item_shopdetails_fuwu, null);//加载item布局文件
            // The row's index within its batch is stored as the vertical scrollbar position and
            // read back in onClick to find the service. For example, the third row of fuwuListMore
            // stores 2, which maps to the shop's service at index 6.
            convertView.setVerticalScrollbarPosition(i);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        fuwId = fuwuList.get(v.getVerticalScrollbarPosition()).getId();
                    } else {
                        fuwId = fuwuList.get(v.getVerticalScrollbarPosition()).getId();
                    }
                    // fuwuIdCallBack is read at tap time, so setFuwuIdCallBack may be called after
                    // the rows are built, as long as it is called before any tap.
                    fuwuIdCallBack.getId(fuwId);
                }
            });

            // The row is filled before it is added to the container.
            findView(i, convertView, fuwuList);
            lv_shopdetails_listview.addView(convertView);
        }
    }

    public void findView(int position, View convertView, List<SellerInfoProto.ShopFuwu> fuwuList) {
        shopdetails_select_item_title_Tv = (TextView) convertView.findViewById(R.id.zan_select_item_title_Tv);

        shopdetails_item_label1_Tv = (TextView) convertView.findViewById(R.id.zan_item_label1_Tv);
        shopdetails_item_label2_Tv = (TextView) convertView.findViewById(R.id.zan_item_label2_Tv);
        shopdetails_item_label3_Tv = (TextView) convertView.findViewById(R.id.zan_item_label3_Tv);
        shopdetails_select_item_price_Tv = (TextView) convertView.findViewById(R.id.zan_select_item_price_Tv);
        shopdetails_select_item_price_up_Tv = (TextView) convertView.findViewById(R.id.zan_select_item_price_up_Tv);
        shopdetails_item_label_Ll = (LinearLayout) convertView.findViewById(R.id.zan_item_label_Ll);
        vi_end = convertView.findViewById(R.id.vi_end);

        setViewInfo(position, fuwuList);
    }

    /**
     * 填充服务信息
     *
     * @param position
     * @param fuwuList
     */
    public void setViewInfo(int position, List<SellerInfoProto.ShopFuwu> fuwuList) {
        fuwuList.get(position).getId();

        String shop_fuwu_title = fuwuList.get(position).getName();
        shopdetails_select_item_title_Tv.setText("" + shop_fuwu_title);

        int priceType = fuwuList.get(position).getPriceType();
        String price = fuwuList.get(position).getPrice();
        // The price-up text shows only for a nonzero priceType. The price text itself always comes
        // from getPrice, whatever the type.
        if (priceType == 0) {
            shopdetails_select_item_price_up_Tv.setVisibility(View.GONE);
        } else {
            shopdetails_select_item_price_up_Tv.setVisibility(View.VISIBLE);
        }
        shopdetails_select_item_price_Tv.setText("" + price);

        List<String> list = fuwuList.get(position).getTagList();
        setLable(list);
    }

    /**
     * 设置标签
     *
     * @param list
     */
    private void setLable(List<String> list) {
        // Visibility is only ever turned off here, so this relies on the defaults of the freshly
        // inflated layout. For example, two tags hide the third label and leave the container and
        // the first two labels as inflated. More than three tags take the default branch, which
        // fills the first three labels.
        switch (list.size()) {
            case 0:
                shopdetails_item_label_Ll.setVisibility(View.GONE);
                break;
            case 1:
                shopdetails_item_label2_Tv.setVisibility(View.GONE);
                shopdetails_item_label3_Tv.setVisibility(View.GONE);
                shopdetails_item_label1_Tv.setText("" + list.get(0));
                break;
            case 2:
                shopdetails_item_label3_Tv.setVisibility(View.GONE);
                String tag1 = list.get(0);
                String tag2 = list.get(1);

                shopdetails_item_label1_Tv.setText("" + tag1);
                shopdetails_item_label2_Tv.setText("" + tag2);
                break;
            case 3:
                String taga = list.get(0);
                String tagb = list.get(1);
                String tagc = list.get(2);

                shopdetails_item_label1_Tv.setText("" + taga);
                shopdetails_item_label2_Tv.setText("" + tagb);
                shopdetails_item_label3_Tv.setText("" + tagc);
                break;
            default://超过3个标签时只显示前3个
                shopdetails_item_label1_Tv.setText("" + list.get(0));
                shopdetails_item_label2_Tv.setText("" + list.get(1));
                shopdetails_item_label3_Tv.setText("" + list.get(2));
                break;
        }
    }

    /**
     * This stays null until setFuwuIdCallBack is called.
     */
    private FuwuIdCallBack fuwuIdCallBack;

    public void setFuwuIdCallBack(FuwuIdCallBack fuwuIdCallBack) {
        this.fuwuIdCallBack = fuwuIdCallBack;
    }

    /**
     * Receives the id of the tapped service.
     */
    public interface FuwuIdCallBack {
        void getId(int id);
    }
}
