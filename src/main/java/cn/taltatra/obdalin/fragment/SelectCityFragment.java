/*
 * Shows a city picker as a list with pinned section headers, built from a city database asset that
 * is copied and opened on worker threads. onCreateView binds the views, then initData reads the
 * arguments and starts grouping cities by pinyin initial into cityMap; message 1 on uiHandler then
 * builds the list through setupHeaders, setupAdapter and filterCities. Building the full list also
 * calls initCurrentCity, which resolves the saved city or starts the location client; either path
 * ends in message 2, which rewrites the row under the current-city header. Search text re-runs
 * filterCities after a delay, and a tap on a city returns its name and code as the activity result
 * and finishes the activity.
 */
package cn.taltatra.obdalin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.bean.SearchCity;
import cn.taltatra.obdalin.utils.CityDbHelper;
import cn.taltatra.obdalin.utils.PinyinUtils;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.view.ClearableEditText;
import cn.taltatra.obdalin.view.PinnedSectionListView;
import cn.taltatra.obdalin.view.SelectCitySideBar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The list adapter alternates between the full CityAdapter in adapter and a fresh search adapter,
 * while db, cities, cityMap and currentCity are written on worker threads and read on the main
 * thread.
 */
@Instrumented
public class SelectCityFragment extends ListFragment{

    private View rootView;

    private CityAdapter adapter;

    private SelectCitySideBar sideBar;

    private TextView letterText;

    /**
     * Opened lazily by whichever worker thread first needs it, then shared by all of them;
     * onDestroy closes it and sets it back to null.
     */
    private SQLiteDatabase db;

    /**
     * The file name is appended directly to this value, so it needs a trailing separator to name a
     * file inside the directory.
     */
    private static final String dbDirectory = AppConstants.FilePaths.databaseDir;

    /**
     * Raw rows from the city table, filled by loadCities before they are grouped into cityMap.
     */
    private SearchCity[] cities;

    private LinearLayout editLayout;

    private ClearableEditText searchEdit;

    private ProgressBar progressBar;

    private Handler uiHandler;

    /**
     * A TreeMap keeps its keys in String order, so letter groups come out A to Z; it lives on the
     * fragment instance, which lets initData reuse it when the view is created again.
     */
    private Map<String, List<SearchCity>> cityMap = new TreeMap<String, List<SearchCity>>();

    private boolean shadowVisible = true;

    /**
     * Of the four view flags, fastScroll, addPadding, hasHeaderAndFooter and shadowVisible are set
     * in this class only from saved state in onCreateView.
     */
    private boolean fastScroll;// 是否显示首字母索引

    private boolean addPadding;// 是否增加边距

    private boolean hasHeaderAndFooter;// 是否显示列头和列脚

    /**
     * showSearch and showAll come from the fragment arguments on each initData call.
     */
    private boolean showSearch;// 是否显示搜索框

    private boolean showAll;// 是否显示全部

    /**
     * Last city name from a GPS or network fix, with one trailing "市" removed.
     */
    private String cityName;// 当前定位到的城市名称

    private Context context;

    /**
     * Main-thread handler used only to delay filterTask after each search edit.
     */
    private Handler handler;

    private Runnable filterTask;

    public LocationReceiver locationListener;

    private LocationClient locationClient;

    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;

    private String coorType = "gcj02";

    /**
     * Set by worker threads after a database lookup and read by message 2, which writes it into
     * the current-city row.
     */
    private SearchCity currentCity = null;

    /**
     * 根据城市名称获取城市信息
     */
    private void initCurrentCity(final Context context){
        // Has three paths: no saved city or a blank name starts location; a name with a negative
        // code is looked up by name on a worker thread and falls back to location if not found; a
        // non-negative code is used as is. Each path that resolves a city posts message 2.
        final SearchCity city = ZfwApplication.getInstance().getSearchCity();
        if(city!=null){
            final String cityName = city.getName();
            Logger.d(""+cityName);
            final int cityCode = city.getCode();
            if(cityName == null || TextUtils.isEmpty(cityName)){
                locationClient.start();
            }else{
                // A negative code is treated as unresolved, so the database supplies the code for
                // the saved name.
                if (cityCode < 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Every path in this class that touches db runs this asset copy
                                // before opening.
                                CityDbHelper.copyAssetFile(context, "zfwcity.db");
                                if (db == null) {
                                    db = SQLiteDatabase.openOrCreateDatabase(dbDirectory + "zfwcity.db", null);
                                }
                                currentCity = CityDbHelper.queryCity(db ,"city"
                                        , cityName);
                                // If an IOException is thrown, nothing is posted, so the row keeps
                                // its placeholder text.
                                if (currentCity != null) uiHandler.sendEmptyMessage(2);
                                else locationClient.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    currentCity = city;
                    uiHandler.sendEmptyMessage(2);
                }
            }

        }else{
            locationClient.start();
        }

    }

    /**
     * On a worker thread, reads every city row and files each one under the upper-cased first
     * letter of its pinyin, e.g. a name whose pinyin starts with "b" goes under "B". Names with
     * null or empty pinyin are skipped.
     */
    private void loadCities(final Context context, final Handler loadHandler){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CityDbHelper.copyAssetFile(context, "zfwcity.db");
                    if (db == null) {
                        db = SQLiteDatabase.openOrCreateDatabase(dbDirectory + "zfwcity.db", null);
                    }
                    cities = CityDbHelper.queryAllCities(db ,"city");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if(cities!= null && cities.length > 0){
                        for (int i = 0; i < cities.length; i++) {
                            String cityFister = PinyinUtils.getPinyin(cities[i].getName());
                            if(cityFister==null||cityFister.length()<=0){
                                continue;
                            }
                            String index = cityFister.substring(0,1).toUpperCase();
                            List<SearchCity> indexCities = cityMap.get(index);
                            if(indexCities==null){
                                indexCities = new ArrayList<SearchCity>();
                            }
                            //把“其他”字段去掉
                            if (!cities[i].getName().equals("其他")) {
                                indexCities.add(cities[i]);
                            }
                            // The put runs even when the "其他" row was left out, so a letter whose
                            // only row is that one still gets an empty group and a header with no
                            // cities.
                            cityMap.put(index, indexCities);
                        }

                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
                // Sent even after a failure, so message 1 still hides the progress bar and builds
                // whatever was grouped.
                loadHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void bindViews(View rootView){
        editLayout = (LinearLayout)rootView.findViewById(R.id.editLl);
        sideBar = (SelectCitySideBar)rootView.findViewById(R.id.city_sidebar);
        letterText = (TextView)rootView.findViewById(R.id.letter_txt);
        progressBar = (ProgressBar)rootView.findViewById(R.id.loading);
        searchEdit = (ClearableEditText)rootView.findViewById(R.id.searchEt);
        searchEdit.setSearch(true);
        // The side bar gets the overlay text view used to show the touched letter.
        sideBar.setTextView(letterText);
    }

    /**
     * With empty text, fills the given adapter with the full list and shows this.adapter. Sections
     * are: current city, optional "全部", hot cities, then one per letter. The allocation is
     * cityMap.size() + 2, plus 1 when showAll is set; e.g. 20 letters with showAll gives 23
     * sections, which exactly matches the headers added. Each header's position is its own index
     * in the adapter, and every row records its section for SectionIndexer.
     */
    @SuppressLint("DefaultLocale")
	private void filterCities(BaseCityAdapter adapter, String text){
        // In search mode this clears the full list, which is refilled from cityMap once the text
        // is empty again.
        adapter.clear();
        if (TextUtils.isEmpty(text)) {
            sideBar.setVisibility(View.VISIBLE);
            setListAdapter(this.adapter);
            int size = 0;
            if(showAll) size += 1;
            adapter.allocateSections(size+cityMap.size() + 2);

            // This label is the key that message 2 and the side bar letter "当" use through
            // findSectionIndex.
            CityItem headerItem = new CityItem(CityItem.ITEM, "当前所在城市", -10);
            int pos = 0;
            int section = 0;
            headerItem.section = section;
            headerItem.position = pos;
            adapter.putSection(headerItem, section);
            adapter.add(headerItem);
            pos++;    //当前定位城市item

            // Code -100 makes onListItemClick ignore this row until message 2 writes a resolved
            // name and code, or the failure code -110.
            CityItem titleItem = new CityItem(CityItem.GROUP, "正在定位当前所在城市...", -100);
            titleItem.section = section;
            titleItem.position = pos;
            adapter.add(titleItem);
            pos++;

            section++;
            if(showAll){
                CityItem headerItem1 = new CityItem(CityItem.ITEM, "全部", -10);
                headerItem1.section = section;
                headerItem1.position = pos;
                adapter.putSection(headerItem1, section);
                adapter.add(headerItem1);
                pos++;    //全部 item

                // Code -2 is not filtered out by onListItemClick, so tapping this row returns -2
                // as the city code.
                CityItem titleItem1 = new CityItem(CityItem.GROUP, "全部城市", -2);
                titleItem1.section = section;
                titleItem1.position = pos;
                adapter.add(titleItem1);
                pos++;
                section++;
            }

            // The iterator is taken here but only used after the hot-city block, so hot cities sit
            // above the letter groups.
            Iterator<Map.Entry<String, List<SearchCity>>> it = cityMap.entrySet().iterator();
            //插入热门城市数据
            for (Map.Entry<String, List<SearchCity>> entry : buildHotCities().entrySet()) {
                CityItem headerItem1 = new CityItem(CityItem.ITEM, String.valueOf(entry.getKey()), -10);
                headerItem1.section = section;
                headerItem1.position = pos;
                adapter.putSection(headerItem1, section);
                pos++;
                adapter.add(headerItem1);
                List<SearchCity> cities = entry.getValue();
                for (int i = 0; i < cities.size(); i++) {
                    CityItem titleItem1 = new CityItem(CityItem.GROUP, cities.get(i).getName(), cities.get(i).getCode());
                    titleItem1.section = section;
                    titleItem1.position = pos;
                    adapter.add(titleItem1);
                    pos++;
                }
                section++;
            }

            while (it.hasNext()) {
                Map.Entry<String, List<SearchCity>> entry = it.next();
                CityItem headerItem1 = new CityItem(CityItem.ITEM, String.valueOf(entry.getKey()), -10);
                headerItem1.section = section;
                headerItem1.position = pos;
                adapter.putSection(headerItem1, section);
                pos++;            //e.g. “A”
                adapter.add(headerItem1);
                List<SearchCity> cities = entry.getValue();
                for (int i = 0; i < cities.size(); i++) {
                    CityItem titleItem1 = new CityItem(CityItem.GROUP, cities.get(i).getName(), cities.get(i).getCode());
                    titleItem1.section = section;
                    titleItem1.position = pos;
                    adapter.add(titleItem1);
                    pos++;            //e.g. “阿坝”
                }
                section++;
            }
            // Runs on every rebuild with empty text, including a return from search, so the
            // current-city row is resolved again each time.
            initCurrentCity(context);
        } else {
            // The side bar is hidden because its letter jumps look up sections in this.adapter,
            // not in the search adapter.
            sideBar.setVisibility(View.GONE);
            Map<String, List<SearchCity>> resultMap = new TreeMap<String, List<SearchCity>>();
            for (Map.Entry<String, List<SearchCity>> entry : cityMap.entrySet()) {
                List<SearchCity> cities = entry.getValue();
                List<SearchCity> temp = new ArrayList<SearchCity>();
                if (cities != null && !cities.isEmpty()) {
                    for (int i = 0; i < cities.size(); i++) {
                        SearchCity city = cities.get(i);
                        if (text != null && city.getName() != null) {
                            // A match is a case-insensitive prefix of the name, or the pinyin as
                            // returned compared with the upper-cased query. Only letter groups are
                            // searched; the current-city, "全部" and hot rows never appear in
                            // results.
                            if (city.getName().toUpperCase().startsWith(text.toUpperCase())
                                    || PinyinUtils.getPinyin(city.getName()).startsWith(text.toUpperCase())) {
                                temp.add(city);
                                // Only letters with at least one match get an entry, and the same
                                // temp list is put again on each later match.
                                resultMap.put(entry.getKey(), temp);
                            }
                        }

                    }
                }
            }
            // A new adapter on each filter run, with exactly one section per matching letter.
            CityAdapter subAdapter = new CityAdapter(context,R.layout.city_list_item, R.id.city_name);
            setListAdapter(subAdapter);
            subAdapter.allocateSections(resultMap.size());
            int pos = 0;
            int section = 0;
            for (Map.Entry<String, List<SearchCity>> entry : resultMap.entrySet()) {
                CityItem headerItem1 = new CityItem(CityItem.ITEM, String.valueOf(entry.getKey()), -10);
                headerItem1.section = section;
                headerItem1.position = pos;

                subAdapter.putSection(headerItem1, section);
                pos++;            //e.g. “A”
                subAdapter.add(headerItem1);
                List<SearchCity> items = entry.getValue();
                for (int i = 0; i < items.size(); i++) {
                    CityItem titleItem1 = new CityItem(CityItem.GROUP, items.get(i).getName(), items.get(i).getCode());
                    titleItem1.section = section;
                    titleItem1.position = pos;
                    subAdapter.add(titleItem1);
                    pos++;            //e.g. “阿坝”
                }
                section++;
            }
        }
    }

    private void initData(){
        // getArguments() must not be null here, since both flags are read from it without a check.
        showSearch = getArguments().getBoolean("isShowSearch",false);
        showAll = getArguments().getBoolean("isShowAll",false);

        if(showSearch){
            editLayout.setVisibility(View.VISIBLE);
        }else{
            editLayout.setVisibility(View.GONE);
        }

        // Message 1 follows loading and builds the list; message 2 follows a location or lookup
        // result. Messages that arrive after the fragment is detached are dropped, because worker
        // threads can finish after the view is gone.
        this.uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (getActivity() == null || !isAdded())
                    return false;
                switch (msg.what) {
                    case 1:
                        sideBar.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        setupHeaders();
                        applyPadding();
                        break;
                    case 2:
                        if(currentCity!=null){
                            // The row right after the current-city header is the placeholder; the
                            // bounds check skips the update when that row is missing.
                            int section = adapter.findSectionIndex("当前所在城市");
                            // Saving the city on the application object lets the next
                            // initCurrentCity use its code directly.
                            ZfwApplication.getInstance().setSearchCity(currentCity);
                            if(-1!=section && adapter.getPositionForSection(section)+1 < adapter.getCount()){
                                int pos = adapter.getPositionForSection(section);
                                CityItem titleItem1 = adapter.getItem(pos+1);
                                titleItem1.setCityName(currentCity.getName());
                                titleItem1.setCityCode(currentCity.getCode());
                            }
                        }else{
                            int section = adapter.findSectionIndex("当前所在城市");
                            if(-1!=section && adapter.getPositionForSection(section)+1 < adapter.getCount()){
                                int pos = adapter.getPositionForSection(section);
                                CityItem titleItem1 = adapter.getItem(pos+1);
                                // -110 marks a failed lookup, so a tap on this row restarts
                                // location in onListItemClick.
                                titleItem1.setCityCode(-110);
                                titleItem1.setCityName(getString(R.string.fail_locating));
                            }

                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                }
                return false;
            }
        });
        this.handler = new Handler();
        this.filterTask = new Runnable() {
            @Override
            public void run() {
                // Reads the search text when the task runs, not when it was posted, and always
                // filters into this.adapter.
                filterCities(adapter,searchEdit.getText().toString());
            }
        };

        // A cityMap kept from an earlier view is reused only if it has more than one letter group;
        // otherwise it is cleared first so a reload does not add rows twice.
        if(cityMap!=null && cityMap.size()>1){
            this.uiHandler.sendEmptyMessage(1);
        }else{
            if(cityMap!=null)
                cityMap.clear();
            loadCities(context, this.uiHandler);
        }

        //定位相关初始化
        locationClient = new LocationClient(context);
        locationListener = this.new LocationReceiver();
        locationClient.registerLocationListener(locationListener);

        // Options must be set on the client before the first start() from initCurrentCity or a row
        // tap.
        configureLocationOption();
    }

    private void bindListeners(){
        sideBar.setOnTouchingLetterChangedListener(new SelectCitySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character is matched; findSectionIndex turns "热" and "当" into the
                // full hot-city and current-city labels.
                int section = adapter.findSectionIndex("" + s.charAt(0));
                if (-1 != section) {
                    int pos = adapter.getPositionForSection(section);
                    getListView().setSelection(pos);
                }
            }
        });
        searchEdit.addTextChangedListener(textWatcher);
        // Returning true consumes every editor action, so results change only through the text
        // watcher.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across view re-creation and must be removed from its old
        // parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.select_city_activity_main, null);
        }
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Flags are restored before initData and setupAdapter read them.
        if (savedInstanceState != null) {
            fastScroll = savedInstanceState.getBoolean("isFastScroll");
            addPadding = savedInstanceState.getBoolean("addPadding");
            shadowVisible = savedInstanceState.getBoolean("isShadowVisible");
            hasHeaderAndFooter = savedInstanceState.getBoolean("hasHeaderAndFooter");
        }
        // Set before initData, because loadCities, the location client and the adapters all use
        // it.
        context = getActivity();
        bindViews(rootView);
        initData();
        bindListeners();
        return rootView;
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes update cityName; other result types keep the earlier
            // value, which may be null.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                cityName = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                cityName = location.getCity();// 获取城市
            }
            if (cityName == null || TextUtils.isEmpty(cityName)) {
                // Message 2 then shows the failure text only if currentCity is still null;
                // otherwise it shows the earlier city again.
                locationClient.stop();
                uiHandler.sendEmptyMessage(2);
            } else {
                // Removes one trailing "市" before the lookup by name, e.g. "武汉市" becomes "武汉".
                if(String.valueOf(cityName.charAt(cityName.length()-1)).equals("市")){
                    cityName  = cityName.substring(0, cityName.length()-1);
                }
                if (cityName == null || TextUtils.isEmpty(cityName)) {
                    locationClient.stop();
                    uiHandler.sendEmptyMessage(2);
                } else {
                    StatisticsHelper.setAddress(cityName);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CityDbHelper.copyAssetFile(context, "zfwcity.db");
                                if (db == null) {
                                    db = SQLiteDatabase.openOrCreateDatabase(dbDirectory
                                            + "zfwcity.db", null);
                                }
                                currentCity = CityDbHelper.queryCity(db ,"city"
                                        , cityName);
                                // Posted even when the lookup finds nothing, in which case message
                                // 2 shows the failure text.
                                uiHandler.sendEmptyMessage(2);
                                // The client is stopped after each handled result because the 1000
                                // ms scan span keeps it reporting until stop() is called.
                                locationClient.stop();
                            } catch (IOException e) {
                                locationClient.stop();
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed and set to null so no later worker thread sees a closed handle in this field.
        if (db != null) {
            db.close();
            db = null;
        }
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and visibility changes are forwarded to the analytics agent.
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

    /**
     * Converts 16 dp to pixels, e.g. density 3.0 gives 48 px; without addPadding it sets 0, which
     * clears any earlier padding.
     */
    private void applyPadding() {
        int padding = 0;
        float density = getResources().getDisplayMetrics().density;
        if (addPadding) {
            padding = (int)(16 * density);
        }
        getListView().setPadding(padding, padding, padding, padding);
    }

    private void setupHeaders() {
        // The adapter is removed before header and footer views are added, because older ListView
        // versions require headers to be added before an adapter is set.
        setListAdapter(null);

        if (hasHeaderAndFooter) {
            ListView lv = getListView();
            LayoutInflater inflater = LayoutInflater.from(context);
            TextView header1 = (TextView)inflater.inflate(android.R.layout.simple_list_item_1,
                    lv, false);
            header1.setText("First header");
            lv.addHeaderView(header1);
            TextView header2 = (TextView)inflater.inflate(android.R.layout.simple_list_item_1,
                    lv, false);
            header2.setText("Second header");
            lv.addHeaderView(header2);
            TextView footer = (TextView)inflater.inflate(android.R.layout.simple_list_item_1,
                    lv, false);
            footer.setText("Single footer");
            lv.addFooterView(footer);
        }

        // This goes on to build and set the full adapter.
        setupAdapter();
    }

    /**
     * Builds a new fixed list on each call, held under one key, so filterCities makes a single
     * hot-city section from it.
     */
    private Map<String, List<SearchCity>> buildHotCities(){
        List<SearchCity> hotCityDatas = new ArrayList<SearchCity>();
        hotCityDatas.add(new SearchCity(586, "北京"));
        hotCityDatas.add(new SearchCity(588, "上海"));
        hotCityDatas.add(new SearchCity(587, "天津"));
        hotCityDatas.add(new SearchCity(589, "重庆"));
        hotCityDatas.add(new SearchCity(134, "广州"));
        hotCityDatas.add(new SearchCity(373, "成都"));
        hotCityDatas.add(new SearchCity(452, "杭州"));
        hotCityDatas.add(new SearchCity(136, "深圳"));
        hotCityDatas.add(new SearchCity(463, "西安"));
        hotCityDatas.add(new SearchCity(223, "武汉"));
        hotCityDatas.add(new SearchCity(266, "南京"));
        hotCityDatas.add(new SearchCity(112, "厦门"));
        hotCityDatas.add(new SearchCity(270, "苏州"));

        Map<String, List<SearchCity>> hotCities = new TreeMap<String, List<SearchCity>>();
        hotCities.put("热门城市",hotCityDatas);

        return hotCities;
    }

    @SuppressLint("NewApi")
    private void setupAdapter(){
        getListView().setFastScrollEnabled(fastScroll);
        // A new adapter replaces the old one on each message 1, so filterTask and the message 2
        // lookups then use this instance.
        adapter = new CityAdapter(context, R.layout.city_list_item, R.id.city_name);

        // Empty text fills and shows the full list and starts resolving the current city.
        filterCities(adapter,"");
        this.setListAdapter(adapter);
    }

    private void configureLocationOption(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coorType);
        // Repeats location requests every 1000 ms until stop() is called.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    private TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit posts its own delayed run, so the filter runs once per edit, 500 ms after
            // that edit.
            handler.postDelayed(filterTask,500);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {}
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the four view flags are saved; cityMap and the current city are rebuilt or
        // re-resolved.
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFastScroll", fastScroll);
        outState.putBoolean("addPadding", addPadding);
        outState.putBoolean("isShadowVisible", shadowVisible);
        outState.putBoolean("hasHeaderAndFooter", hasHeaderAndFooter);
    }

    @Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// When header views are present the list's adapter wraps ours and returns null for header
		// rows, which the null check below skips.
		CityItem titleItem = (CityItem) getListView().getAdapter().getItem(position);
        // Section headers (-10) and the "locating" placeholder (-100) are not selectable.
        if(titleItem!=null && titleItem.cityCode!=-100 && titleItem.cityCode!=-10){
            if (titleItem.cityCode == -110) {
                // The row shows the "locating" text and becomes unselectable until message 2 fills
                // it again.
                titleItem.setCityCode(-100);
                titleItem.setCityName(getString(R.string.is_locating));
                this.adapter.notifyDataSetChanged();
                locationClient.start();
            } else {
                Intent intent = new Intent();
                // The caller reads the choice from the extras "yourcity" and "yourcitycode".
                intent.putExtra("yourcity", titleItem.cityName);
                intent.putExtra("yourcitycode", titleItem.cityCode);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
	}

    //-----------------------------------------------------------------------------------------
    // Inner classes
    //-----------------------------------------------------------------------------------------

    class BaseCityAdapter extends ArrayAdapter<CityItem>
            implements PinnedSectionListView.PinnedSectionListAdapter{

        private final int[] bgColors = new int[]{R.color.search_city_item_nomal_bacg};

        /**
         * No-op hooks that filterCities calls through this base type; CityAdapter overrides them
         * to keep its section array.
         */
        protected void allocateSections(int size){};
        protected void putSection(CityItem section, int sectionPosition){};

        public BaseCityAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == CityItem.ITEM;
        }

        @Override
        public int getItemViewType(int position) {
            // View types are 0 and 1, matching getViewTypeCount, so recycled views are only reused
            // for rows of the same type.
            return getItem(position).itemType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ArrayAdapter fills R.id.city_name with the item's toString, which is cityName.
            View view = super.getView(position, convertView, parent);
            RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.text_rl);

            TextView textView = (TextView)view.findViewById(R.id.city_name);
            textView.setTextColor(Color.DKGRAY);
            textView.setTag(""+position);
            // Header styling is applied only to header views, and because recycling stays within
            // one view type, city rows never receive a header's style.
            if (getItem(position).itemType == CityItem.ITEM) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.BC2));
                textView.setTextSize(12);
                int p = (int) parent.getResources().getDimension(R.dimen.advance_search_selectcity_item_section_padding);
                rl.setPadding(p, p, p, p);
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }


    /**
     * Serves both the side bar jumps and fast scroll from the header array that filterCities
     * fills.
     */
    class CityAdapter extends BaseCityAdapter implements SectionIndexer {

        private CityItem[] sections;

        public CityAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        /**
         * A linear scan over header labels, e.g. "B" returns the index of header "B". Returns -1
         * when nothing matches or no sections are allocated. cityName must not be null.
         */
        public int findSectionIndex(String cityName) {

            if (sections != null && sections.length > 0) {
                if (cityName.equals("热")) {
                    cityName = "热门城市";
                }
                if(cityName.equals("当")){
                    cityName = "当前所在城市";
                }
                for (int i = 0; i < sections.length; i++) {
                    if (sections[i].cityName.equals(cityName)) {
                        return i;
                    }
                }

            }
            return -1;
        }

        @Override
        protected void allocateSections(int size) {
            sections = new CityItem[size];
        }

        @Override
        protected void putSection(CityItem section, int sectionPosition) {
            sections[sectionPosition] = section;
        }

        public CityItem[] getSectionArray() {
            return sections;
        }

        @Override
        public int getPositionForSection(int i) {
            // An index past the end is clamped to the last section, e.g. i=7 with 5 sections reads
            // section 4; a negative index is not clamped.
            return sections[i >= sections.length ? sections.length - 1 : i].position;
        }

        @Override
        public int getSectionForPosition(int i) {
            // A position past the end is clamped to the last row; with an empty adapter this still
            // calls getItem(-1).
            return getItem(i >= getCount() ? getCount() - 1 : i).section;
        }

        @Override
        public Object[] getSections() {
            return getSectionArray();
        }
    }


    /**
     * itemType is fixed, but name and code can change so the current-city row can be updated in
     * place; filterCities sets section and position.
     */
    static class CityItem {
        public static final int GROUP = 0;
        public static final int ITEM = 1;

        public final int itemType;
        public String cityName;
        public int cityCode;

        public int section;
        public int position;

        public CityItem(int itemType, String cityName, int cityCode) {
            this.itemType = itemType;
            this.cityName = cityName;
            this.cityCode = cityCode;
        }

        public void setCityCode(int newCode) {
            this.cityCode = newCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public String toString() {
            // The list shows this value, so changing cityName and notifying the adapter changes
            // the visible text.
            return cityName;
        }

    }

}
