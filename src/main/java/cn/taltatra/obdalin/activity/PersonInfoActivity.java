/*
 * Shows the signed-in user's profile and lets each field be edited, writing every change to the
 * server and to the locally stored user. On start it reads the cached user (closing if there is
 * none) and, when a network is present, asks GrpcController for the profile and the industry list.
 * Each request is registered under one of this instance's task ids, and its reply returns to
 * onSuccess or onFailure carrying that id, which getResponse dispatches. Text edits come back
 * through onActivityResult into temp fields, and goSave applies them and calls sendUpdataInfo. An
 * avatar goes through camera or gallery, CropImageActivity, a signature request, an HTTP upload,
 * then UpdateAvatar.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.MeFragmentRefreshEvent;
import cn.taltatra.obdalin.bean.OrderRefreshEvent;
import cn.taltatra.obdalin.bean.UploadAvatarbean;
import cn.taltatra.obdalin.bean.ZanFragmentRefreshEvent;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.grpc.GrpcController;
import cn.taltatra.obdalin.grpc.TaskManager;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.StorageDir;
import cn.taltatra.obdalin.utils.HttpUploader;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.PickerDialog;
import cn.taltatra.obdalin.view.RoundImageView;
import cn.taltatra.obdalin.view.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obdalin.idl.classification.ClassificationOuterClass;
import com.obdalin.idl.person.PersonInfoProto;
import com.obdalin.idl.upyun.UpyunFromApiProto;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 个人信息页面
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, PickerDialog.Listener {


    /**
     * Request codes for the editor and city screens; onActivityResult uses them to tell which
     * field a returned result belongs to.
     */
    private static final int NAME_REQUEST_CODE = 0X7d2;
    private static final int AREA_REQUEST_CODE = 0X7d4;
    private static final int INDUSTRY_REQUEST_CODE = 0X7d5;
    private static final int WORK_YEARS_REQUEST_CODE = 0X7d6;
    private static final int CURRENT_COMPANY_REQUEST_CODE = 0X7d7;
    private static final int CURRENT_JOB_REQUEST_CODE = 0X7d8;
    /**
     * Edit kinds: passed to SelfInfoEditActivity as the "type" extra, to PickerDialog.show as its
     * mode, and used as the case labels in goSave.
     */
    public static final int TYPE_PICTURY = 0X1;
    public static final int TYPE_NAME = 0X2;
    public static final int TYPE_AREA = 0X4;
    public static final int TYPE_INDUSTRY = 0X5;
    public static final int TYPE_YEARS = 0X6;
    public static final int TYPE_COMPANY = 0X7;
    public static final int TYPE_JOB = 0X8;
    //定义请求CODE常量
    public static final int REQUEST_CODE_CHOOSE_PICTURE = 0X3e9;
    public static final int REQUEST_CODE_CHOOSE_PICTURE_KITKAT = 0X3ea;
    public static final int REQUEST_CODE_CAPTURE_CUT = 0X3eb;
    public static final int REQUEST_CODE_CHOOSE_CAPTURE = 0X3ec;
    /**
     * Fixed name of the camera output in the external storage root; openCamera writes it and the
     * REQUEST_CODE_CHOOSE_CAPTURE branch reads the same path back.
     */
    public static final String IMAGE_FILE_NAME = "faceImage.jpg";

    private UserInfo userInfo;
    /**
     * Each id comes from TaskManager.getTaskId() when the instance is built, so onSuccess and
     * onFailure can tell the five request kinds apart by comparing the type argument with these
     * fields.
     */
    private int GET_PERSONINFO_TASK_ID = TaskManager.getTaskId();
    private int UPDATE_PERSONINFO_TASK_ID = TaskManager.getTaskId();
    private int GET_UPAY_TASK_ID = TaskManager.getTaskId();
    private int UPDATE_AVATAR_TASK_ID = TaskManager.getTaskId();
    private int GET_INDUSTRY_TASK_ID = TaskManager.getTaskId();
    private TextView tv_user_name,
            tv_phone_number,
            tv_area_name,
            tv_user_industry,
            tv_user_years_working,
            tv_user_current_company,
            tv_user_job;
    private RoundImageView iv_avatar;
    private RelativeLayout rv_person_avatar, lv_myInfo;
    private LinearLayout lv_industry, lv_loading;
    private TextView loading_Tv;
    /**
     * The temp* values hold what an editor or picker returned until goSave copies them into the
     * shown fields; they are never cleared, so an earlier edit stays there for the next goSave.
     */
    private String name, phoneNumber, area, avatar,
            industry, currentCompany, job, hintText, hintSelect, tempName,
            tempWorkingYears, tempCity, tempIndustry, tempCurrentCompany,
            tempCurrentJob;

    private PersonInfoProto.PersonInfoQueryResponse response;
    private int areaId, industryId, workingYears, tempCityId, tempIndustryId;
    private ImageLoader imageLoader;
    //业务类别数组
    private String[] industrys;
    private ZfwApplication zfwApplication;
    /**
     * Recreated on every goSave call, so each update request carries only the single field that
     * was just edited.
     */
    private PersonInfoProto.PersonInfoParam.Builder builder;
    private PickerDialog popupwindow;
    private String path, tempPath;
    /**
     * tempFile and tempPath point to the cropped avatar image; they are set from the crop result
     * and read when the signature reply and the avatar reply arrive.
     */
    private File file, tempFile;
    /**
     * Recreated on each click and then filled by initStartActivity, so extras from an earlier
     * click never leak into the next edit screen.
     */
    private Intent intent;
    private ScrollView scroll_person_info;
    private LinearLayout no_network_ll, loadingLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_person_info);
        setTitleText("个人信息");
        //初始化application
        zfwApplication = ZfwApplication.getInstance();
        //获取到手机中存储的用户信息
        userInfo = zfwApplication.getUserInfo();
        // Without a stored user nothing on this page can be loaded or saved, so the activity
        // closes at once.
        if (userInfo == null) {
            finish();
            return;
        }
        iv_avatar = (RoundImageView) findViewById(R.id.iv_avatar);
        imageLoader = ImageLoader.getInstance();
        // The cached avatar is shown before the network reply arrives; initViewInfo later loads
        // the server's avatar into the same view.
        if (!TextUtils.isEmpty(userInfo.getAvatar()))
            imageLoader.displayImage(userInfo.getAvatar(), iv_avatar, DisplayOptions.avatarOptions);
    }


    @Override
    protected void findView() {
        super.findView();
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_area_name = (TextView) findViewById(R.id.tv_area_name);
        tv_user_industry = (TextView) findViewById(R.id.tv_user_industry);
        tv_user_years_working = (TextView) findViewById(R.id.tv_user_years_working);
        tv_user_current_company = (TextView) findViewById(R.id.tv_user_current_company);
        tv_user_job = (TextView) findViewById(R.id.tv_user_job);
        rv_person_avatar = (RelativeLayout) findViewById(R.id.rv_person_avatar);
        lv_industry = (LinearLayout) findViewById(R.id.lv_industry);
        lv_loading = (LinearLayout) findViewById(R.id.lv_loading);
        loading_Tv = (TextView) findViewById(R.id.loading_Tv);
        // The inner overlay lv_loading is only shown while an avatar is being uploaded, so its
        // label is fixed here.
        loading_Tv.setText("上传图像中");
        lv_myInfo = (RelativeLayout) findViewById(R.id.lv_myInfo);
        scroll_person_info = (ScrollView) findViewById(R.id.scroll_person_info);
        no_network_ll = (LinearLayout) findViewById(R.id.no_network_ll);
        loadingLL = (LinearLayout) findViewById(R.id.loadingLL);


    }

    @Override
    protected void initData() {
        super.initData();
        // The full-page loader stays up until some reply reaches onSuccess or onFailure; with no
        // network it stays and the no-network panel is shown over it.
        loadingLL.setVisibility(View.VISIBLE);
        scroll_person_info.setVisibility(View.GONE);
        // A negative network class is treated as offline, and then no request is sent.
        if (NetworkUtil.getNetworkClass(this) < 0) {
            no_network_ll.setVisibility(View.VISIBLE);
        } else {
            initPersonInfo();
        }

    }

    private void initPersonInfo() {
        // Both requests are registered with TaskManager and sent together; replies may arrive in
        // either order, and each one reaches getResponse on its own.
        if (!TaskManager.getInstance().exist(GET_PERSONINFO_TASK_ID) || !TaskManager.getInstance().exist(GET_INDUSTRY_TASK_ID)) {
            //添加任务到任务管理器，每个任务ID保证单任务执行
            TaskManager.getInstance().addTask(this, GET_PERSONINFO_TASK_ID);
            TaskManager.getInstance().addTask(this, GET_INDUSTRY_TASK_ID);
            GrpcController grpcController = new GrpcController();
            //执行获取个人信息及业务类别任务
            grpcController.getPersonInfo(GET_PERSONINFO_TASK_ID);
            grpcController.getClassificationList(GET_INDUSTRY_TASK_ID);
        }
    }

    @Override
    public void onSuccess(int type, Object result) {
        super.onSuccess(type, result);
        // Any reply, whatever its kind, removes the page loader and reveals the form before the
        // reply is handled.
        loadingLL.setVisibility(View.GONE);
        scroll_person_info.setVisibility(View.VISIBLE);
        //获取个人信息
        if (type == GET_PERSONINFO_TASK_ID) {
            getResponse(0, result);
            //获取业务类别列表
        } else if (type == GET_INDUSTRY_TASK_ID) {
            getResponse(1, result);
            //更新用户信息（文字）
        } else if (type == UPDATE_PERSONINFO_TASK_ID) {
            getResponse(2, result);
            //获取又拍云签名信息
        } else if (type == GET_UPAY_TASK_ID) {
            getResponse(3, result);
            //更新用户信息(头像)
        } else if (type == UPDATE_AVATAR_TASK_ID) {
            getResponse(4, result);
        }
    }

    @Override
    public void onFailure(int type, int errorCode, String msg) {
        super.onFailure(type, errorCode, msg);
        loadingLL.setVisibility(View.GONE);
        // Both steps of the avatar chain also clear the upload overlay and show a fixed avatar
        // failure message; other failures show the message text that came with the failure.
        if (type == GET_UPAY_TASK_ID || type == UPDATE_AVATAR_TASK_ID) {
            hideLoading();
            lv_loading.setVisibility(View.GONE);
            ToastHelper.showToast(this, R.string.me_update_avatar_fail);
        } else {
            ToastHelper.showToast(this, msg);
        }
        // Only a failed initial info query closes the page; other failures keep it open.
        if (type == GET_PERSONINFO_TASK_ID) {
            finish();
        }
    }

    /**
     * type is the internal code chosen in onSuccess, not a task id. Each branch casts result to
     * the proto reply of that step and treats null as a failed reply.
     */
    private void getResponse(int type, Object result) {
        switch (type) {
            //请求个人资料应答
            case 0:
                getInfoSucess();
                // Kept in the field; the local variable named response in case 1 shadows it and
                // does not touch it.
                response = (PersonInfoProto.PersonInfoQueryResponse) result;
                if (response != null) {
                    PersonInfoProto.PersonInfo personInfo = response.getPersonInfo();
                    hintText = getString(R.string.me_hint_text);
                    hintSelect = getString(R.string.me_hint_select);
                    avatar = personInfo.getAvatar();
                    // Strings are trimmed before display so that blank server values count as
                    // empty in initViewInfo and get the hint text.
                    name = personInfo.getName().trim();
                    phoneNumber = personInfo.getMobile().trim();
                    area = personInfo.getAddress().trim();
                    areaId = personInfo.getAddressId();
                    industry = personInfo.getIndustry().trim();
                    industryId = personInfo.getIndustryId();
                    workingYears = personInfo.getWorkAge();
                    currentCompany = personInfo.getCompany().trim();
                    job = personInfo.getTitle().trim();
                    // These four values are only set on the in-memory user here; they are saved
                    // when updateZfwInfo runs after the avatar image finishes loading in
                    // initViewInfo.
                    userInfo.setAvatar(avatar);
                    userInfo.setName(name);
                    userInfo.setCompany(currentCompany);
                    userInfo.setTitle(job);
                    //初始化界面
                    initViewInfo();
                } else {
                    ToastHelper.showToast(this, "网络异常，请重试");
                }
                break;
            case 1:
                getInfoSucess();
                ClassificationOuterClass.ClassificationResponse response = (ClassificationOuterClass.ClassificationResponse) result;
                if (response != null) {
                    List<ClassificationOuterClass.Classification> classificationList = response.getClassificationList();
                    // An empty or missing list leaves industrys unchanged, so the industry picker
                    // keeps whatever items it already had.
                    if (classificationList != null && classificationList.size() > 0) {
                        int size = classificationList.size();
                        industrys = new String[size];
                        for (int i = 0; i < size; i++) {
                            // Names are stored in server order, so an index in this array matches
                            // the position in the classification list.
                            industrys[i] = classificationList.get(i).getName();
                        }
                    }
                }
                break;
            case 2:
                getInfoSucess();
                PersonInfoProto.PersonInfoUpdateResponse personInfoUpdateResponse = (PersonInfoProto.PersonInfoUpdateResponse) result;
                // Any non-null reply counts as success; values already written into userInfo by
                // goSave are then persisted and broadcast.
                if (personInfoUpdateResponse != null) {
                    //更新本地存储以及通知改变
                    updateZfwInfo();
                } else {
                    ToastHelper.showToast(this, "网络异常，请重试");
                }
                break;
            //获取又拍云签名信息
            case 3:
                // No getInfoSucess here, so the upload overlay stays visible while the file is
                // sent.
                UpyunFromApiProto.SignatureResponse signatuReresponse = (UpyunFromApiProto.SignatureResponse) result;
                if (signatuReresponse != null) {
                    String url = signatuReresponse.getUrl();
                    String signature = signatuReresponse.getSignature();
                    String policy = signatuReresponse.getPolicy();
                    // The signature and policy from the server travel as the extra form fields of
                    // the multipart upload.
                    Map<String, Object> map = new HashMap<>();
                    map.put("signature", signature);
                    map.put("policy", policy);
                    if (tempFile != null) {
                        // The cropped image chosen in onActivityResult is what gets uploaded; with
                        // no cropped file nothing is uploaded.
                        file = tempFile;
                        uploadFile(url, map, file);
                    }
                } else {
                    lv_loading.setVisibility(View.GONE);
                    ToastHelper.showToast(this, "网络异常，请重试");
                }
                break;
            case 4:
                getInfoSucess();
                UpyunFromApiProto.CallbackResponse callbackResponse = (UpyunFromApiProto.CallbackResponse) result;
                if (callbackResponse != null) {
                    String avaUrl = callbackResponse.getImgUrl();
                    if (!TextUtils.isEmpty(avaUrl)) {
                        lv_loading.setVisibility(View.GONE);
                        boolean flag = false;
                        // When a local cropped image is known, it is shown straight from disk
                        // instead of downloading avaUrl, and then deleted from storage.
                        if (!TextUtils.isEmpty(tempPath)) {
                            flag = true;
                            File tempFile = new File(tempPath);
                            if (tempFile != null && tempFile.exists()) {
                                Uri imageUri = Uri.fromFile(this.tempFile);
                                iv_avatar.setImageURI(imageUri);
                                //删除临时图像
                                StorageDir.deleteFile(tempPath);
                            }
                        }
                        if (!flag) {
                            try {
                                imageLoader.displayImage(avaUrl, iv_avatar, DisplayOptions.avatarOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ToastHelper.showToast(this, "头像上传成功");
                        // The server URL is stored even when the local file was shown, so the
                        // saved user and other screens point to the uploaded image.
                        userInfo.setAvatar(avaUrl);
                        updateZfwInfo();
                    } else {
                        lv_loading.setVisibility(View.GONE);
                        ToastHelper.showToast(this, "网络异常，请重试");
                    }
                } else {
                    lv_loading.setVisibility(View.GONE);
                    ToastHelper.showToast(this, R.string.me_update_avatar_fail);
                }
                break;
        }

    }

    /**
     * Shared by the reply branches: hides the base loader, shows the form and removes the
     * no-network panel.
     */
    public void getInfoSucess() {
        hideLoading();
        scroll_person_info.setVisibility(View.VISIBLE);
        no_network_ll.setVisibility(View.GONE);
    }


    /**
     * Saves the user locally, puts it on the application so later reads see it, and posts three
     * events so that order, "me" and "zan" screens refresh.
     */
    public void updateZfwInfo() {
        userInfo.save();
        zfwApplication.setUserInfo(userInfo);
        EventBus.getDefault().post(new OrderRefreshEvent());
        EventBus.getDefault().post(new MeFragmentRefreshEvent());
        EventBus.getDefault().post(new ZanFragmentRefreshEvent());
    }

    /**
     * Runs the multipart upload off the main thread and, on success, starts the UpdateAvatar
     * request with the upload result.
     */
    public void uploadFile(final String url, final Map map, final File file) {
        new AsyncTask<Object, Void, UploadAvatarbean>() {
            @Override
            protected UploadAvatarbean doInBackground(Object... params) {
                Object object;
                try {
                    // The image is sent under the form field name "file", and the JSON reply is
                    // parsed into UploadAvatarbean.
                    object = HttpUploader.upload(url, file, "file", map, UploadAvatarbean.class);

                } catch (Exception e) {
                    // Any exception becomes a null result, which onPostExecute handles like a
                    // failed upload.
                    object = null;
                    e.printStackTrace();
                }
                return (UploadAvatarbean) object;
            }

            @Override
            protected void onPostExecute(UploadAvatarbean result) {
                super.onPostExecute(result);
                // Only a reply whose code is 200 goes on; for example a result with code 403, or a
                // null one, hides the overlay and shows the avatar failure message.
                if (result != null && result.getCode() == 200) {
                    // If an avatar update is still registered, a second one is not started.
                    if (!TaskManager.getInstance().exist(UPDATE_AVATAR_TASK_ID)) {
                        TaskManager.getInstance().addTask(PersonInfoActivity.this, UPDATE_AVATAR_TASK_ID);
                        GrpcController grpcController = new GrpcController();
                        grpcController.UpdateAvatar(UPDATE_AVATAR_TASK_ID, result);
                    }
                } else {
                    lv_loading.setVisibility(View.GONE);
                    ToastHelper.showToast(PersonInfoActivity.this, R.string.me_update_avatar_fail);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());

    }

    /**
     * Empty values show a hint: hintSelect for area and industry, which are picked from lists, and
     * hintText for typed fields.
     */
    private void initViewInfo() {
        tv_user_name.setText(!TextUtils.isEmpty(name) ? name : hintText);
        tv_phone_number.setText(!TextUtils.isEmpty(phoneNumber) ? phoneNumber : hintText);
        tv_area_name.setText(!TextUtils.isEmpty(area) ? area : hintSelect);
        tv_user_industry.setText(!TextUtils.isEmpty(industry) ? industry : hintSelect);
        // A work age of 0 shows the hint; for example 3 shows "3".
        tv_user_years_working.setText(workingYears != 0 ? workingYears + "" : hintText);
        tv_user_current_company.setText(!TextUtils.isEmpty(currentCompany) ? currentCompany : hintText);
        tv_user_job.setText(!TextUtils.isEmpty(job) ? job : hintText);
        imageLoader.displayImage(avatar, iv_avatar, DisplayOptions.avatarOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Only a completed avatar load saves and broadcasts the user; a failed or
                // cancelled load leaves the values from getResponse unsaved.
                updateZfwInfo();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.rv_person_avatar).setOnClickListener(this);
        findViewById(R.id.lv_name).setOnClickListener(this);
        findViewById(R.id.lv_person_area).setOnClickListener(this);
        findViewById(R.id.lv_industry).setOnClickListener(this);
        findViewById(R.id.lv_years_working).setOnClickListener(this);
        findViewById(R.id.lv_current_company).setOnClickListener(this);
        findViewById(R.id.lv_job).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A new Intent per click; the avatar and industry branches never use it.
        intent = new Intent();
        String changeContent;
        switch (v.getId()) {
            case R.id.rv_person_avatar:
                // One PickerDialog is created on first use and shared by the avatar and industry
                // pickers; its listener calls back into openCamera, openGallery and
                // onIndustrySelected.
                if (this.popupwindow == null) {
                    this.popupwindow = new PickerDialog(this);
                    //设置popupwindow监听回调
                    this.popupwindow.setListener(this);
                }
                this.popupwindow.show(TYPE_PICTURY, this.rv_person_avatar);
                this.popupwindow.show();
                break;
            case R.id.lv_name:
                // The shown text, which may be a hint, is passed to the editor as the starting
                // content.
                changeContent = tv_user_name.getText().toString().trim();
                initStartActivity("name", changeContent, TYPE_NAME, NAME_REQUEST_CODE);
                break;
            case R.id.lv_person_area:
                //选择地区
                intent.setClass(this, SelectCityActivity.class);
                startPageForResult(intent, AREA_REQUEST_CODE);
                break;
            case R.id.lv_industry:
                if (this.popupwindow == null) {
                    this.popupwindow = new PickerDialog(this);
                    //设置popupwindow监听回调
                    this.popupwindow.setListener(this);
                }
                // If the industry list has not loaded yet, the dialog keeps its earlier items.
                if (this.industrys != null && this.industrys.length > 0) {
                    this.popupwindow.setItems(this.industrys);
                }
                // The current industryId is passed as the selected index.
                this.popupwindow.setSelectedIndex(industryId);
                this.popupwindow.show(TYPE_INDUSTRY, this.lv_industry);
                this.popupwindow.show();

                break;
            case R.id.lv_years_working:
                changeContent = tv_user_years_working.getText().toString().trim();
                initStartActivity("workingYears", changeContent, TYPE_YEARS, WORK_YEARS_REQUEST_CODE);
                break;
            case R.id.lv_current_company:
                changeContent = tv_user_current_company.getText().toString().trim();
                initStartActivity("currentCompany", changeContent, TYPE_COMPANY, CURRENT_COMPANY_REQUEST_CODE);

                break;
            case R.id.lv_job:
                changeContent = tv_user_job.getText().toString().trim();
                initStartActivity("job", changeContent, TYPE_JOB, CURRENT_JOB_REQUEST_CODE);

                break;
        }
    }

    /**
     * 点击各个修改框时传入内容、类型以及请求码进入编辑页面，修改完毕后在onActivityResult中更新对应组件并向服务器发送修改
     *
     * @param key           传入编辑页面的内容所用的键
     * @param changeContent 需要修改内容对应TextView中的内容
     * @param type          修改的类型
     * @param requestcode   请求CODE
     */
    public void initStartActivity(String key, String changeContent, int type, int requestcode) {
        // The editor gets its content under key and the edit kind under "type"; onActivityResult
        // reads the reply under the same key, for example "job" with CURRENT_JOB_REQUEST_CODE.
        intent.putExtra(key, changeContent);
        intent.putExtra("type", type);
        intent.setClass(this, SelfInfoEditActivity.class);
        startPageForResult(intent, requestcode);
    }

    //拍摄照片开启系统相机REQUEST_CODE_CHOOSE_CAPTURE

    @Override
    public void openCamera() {
        // The camera writes the full-size photo to IMAGE_FILE_NAME instead of returning a
        // thumbnail, so the result branch opens that file for cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        startPageForResult(intent, REQUEST_CODE_CHOOSE_CAPTURE);
    }

    //照片选择打开相册REQUEST_CODE_CHOOSE_PICTURE
    @Override
    public void openGallery() {
        // Before KitKat the gallery is queried by MediaStore DATA column; from KitKat the document
        // picker is used and PickerDialog.resolveImagePath resolves the returned URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // ACTION_GET_CONTENT returns a content URI that onActivityResult resolves to a file
            // path through the MediaStore DATA column.
            Intent pictureintent = new Intent();
            pictureintent.setType("image/*");
            pictureintent.setAction(Intent.ACTION_GET_CONTENT);
            this.startActivityForResult(pictureintent,
                    REQUEST_CODE_CHOOSE_PICTURE);
        } else {
            Intent pictureKitKatIntent = new Intent(
                    Intent.ACTION_OPEN_DOCUMENT);
            pictureKitKatIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pictureKitKatIntent.setType("image/*");
            startActivityForResult(pictureKitKatIntent,
                    REQUEST_CODE_CHOOSE_PICTURE_KITKAT);
        }
    }

    @Override
    public void onIndustrySelected(String industry, int id) {
        // An empty name or an id of 0 or less is ignored and nothing is sent.
        if (!TextUtils.isEmpty(industry) && id > 0) {
            tempIndustry = industry;
            tempIndustryId = id;
            goSave(TYPE_INDUSTRY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PICTURE:
                if (resultCode == RESULT_OK && data != null) {
                    // managedQuery resolves the picked URI's DATA column to a file path, which is
                    // taken from the first row.
                    getContentResolver();
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.managedQuery(originalUri, proj, null,
                            null, null);
                    if (cursor != null) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                        // 执行图片裁切动作
                        startCustomPhotoZoom(path);
                    }
                }
                break;
            // 选择照片后执行
            case REQUEST_CODE_CHOOSE_PICTURE_KITKAT:
                if (resultCode == RESULT_OK) {
                    // resolveImagePath turns the document URI into a file path that the cropper
                    // can open.
                    String path = PickerDialog.resolveImagePath(this, data.getData());
                    // 执行图片裁切动作
                    startCustomPhotoZoom(path);
                }
            case REQUEST_CODE_CAPTURE_CUT:
                if (resultCode == RESULT_OK && data != null) {
                    // CropImageActivity returns the cropped file under "cropImagePath"; only an
                    // existing file starts the upload chain.
                    String path = data.getStringExtra("cropImagePath");
                    if (!TextUtils.isEmpty(path)) {
                        File tempFile = new File(path);
                        if (tempFile != null && tempFile.exists()) {
                            this.tempFile = tempFile;
                            this.tempPath = path;
                            goSave(TYPE_PICTURY);
                        } else {
                            ToastHelper.showToast(this, R.string.me_update_avatar_fail);
                        }
                    }
                }
                break;
            // 如果是调用相机拍照时
            case REQUEST_CODE_CHOOSE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // 执行图片裁切动作
                    File tempFile = new File(Environment.getExternalStorageDirectory(),
                            PersonInfoActivity.IMAGE_FILE_NAME);
                    startCustomPhotoZoom(tempFile.getPath());
                }
                break;
            case NAME_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // An empty name leaves tempName as it was, so goSave either shows the
                    // empty-name message or sends the earlier value again.
                    String yourName = data.getStringExtra("name").trim();
                    if (!TextUtils.isEmpty(yourName)) {
                        //有内容时记录新的名字
                        this.tempName = yourName;
                    }
                    goSave(TYPE_NAME);
                }
                break;
            case AREA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String youCity = data.getStringExtra("yourcity");
                    // A missing code defaults to 1; both a city name and a positive code are
                    // needed to replace the temp values.
                    int youId = data.getIntExtra("yourcitycode", 1);
                    if (!TextUtils.isEmpty(youCity) && youId > 0) {
                        this.tempCity = youCity;
                        this.tempCityId = youId;
                    }
                    goSave(TYPE_AREA);
                }
                break;
            case WORK_YEARS_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Text is trimmed before the check, so blank input counts as empty and goSave
                    // shows its message.
                    String yourWorkingYears = data.getStringExtra("workingYears").trim();
                    if (!TextUtils.isEmpty(yourWorkingYears)) {
                        this.tempWorkingYears = yourWorkingYears;
                    }
                    goSave(TYPE_YEARS);
                }
                break;
            case CURRENT_COMPANY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String yourCurrentCompany = data.getStringExtra("currentCompany").trim();
                    if (!TextUtils.isEmpty(yourCurrentCompany)) {
                        this.tempCurrentCompany = yourCurrentCompany;
                    }
                    goSave(TYPE_COMPANY);
                }
                break;
            case CURRENT_JOB_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String yourCurrentJob = data.getStringExtra("job").trim();
                    if (!TextUtils.isEmpty(yourCurrentJob)) {
                        this.tempCurrentJob = yourCurrentJob;
                    }
                    goSave(TYPE_JOB);
                }
                break;
        }
    }

    /**
     * Copies the matching temp value into the shown field, the view and a one-field request, then
     * sends it; TYPE_PICTURY starts the upload chain instead.
     */
    private void goSave(int type) {
        builder = PersonInfoProto.PersonInfoParam.newBuilder();
        switch (type) {
            case TYPE_PICTURY:
                // The signature request starts the upload; if one is already registered, this
                // click does nothing and no overlay is shown.
                if (!TaskManager.getInstance().exist(GET_UPAY_TASK_ID)) {
                    lv_loading.setVisibility(View.VISIBLE);
                    showLoading();
                    //添加任务到任务管理器，每个任务ID保证单任务执行
                    TaskManager.getInstance().addTask(this, GET_UPAY_TASK_ID);
                    GrpcController grpcController = new GrpcController();
                    //执行获取又拍云签名任务
                    grpcController.getUpyunInfo(GET_UPAY_TASK_ID);
                }
                break;
            case TYPE_NAME:
                if (!TextUtils.isEmpty(this.tempName)) {
                    name = tempName;
                    this.builder.setName(name);
                    userInfo.setName(name);
                    tv_user_name.setText(name);
                    sendUpdataInfo();
                } else {
                    ToastHelper.showToast(this, R.string.me_name_cannot_be_empty);
                }
                break;
            case TYPE_AREA:
                // Runs when either the city name or its id is set; only the id goes into the
                // request.
                if (!TextUtils.isEmpty(this.tempCity) || tempCityId > 0) {
                    area = tempCity;
                    areaId = tempCityId;
                    tv_area_name.setText(area);
                    this.builder.setCity(areaId);
                    sendUpdataInfo();
                }
                break;
            case TYPE_INDUSTRY:
                if (!TextUtils.isEmpty(this.tempIndustry) || tempIndustryId > 0) {
                    industry = tempIndustry;
                    industryId = tempIndustryId;
                    tv_user_industry.setText(industry);
                    this.builder.setIndustry(industryId);
                    sendUpdataInfo();
                }
                break;
            case TYPE_YEARS:

                // tempWorkingYears must be decimal digits; for example "5" becomes 5, and
                // non-numeric text makes Integer.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(this.tempWorkingYears)) {
                    workingYears = Integer.valueOf(tempWorkingYears);
                    this.builder.setWorkAge(workingYears);
                    tv_user_years_working.setText(workingYears + "");
                    sendUpdataInfo();
                } else {
                    ToastHelper.showToast(this, R.string.me_working_years_cannot_be_empty);
                }
                break;
            case TYPE_COMPANY:
                if (!TextUtils.isEmpty(this.tempCurrentCompany)) {
                    currentCompany = tempCurrentCompany;
                    // Company and job are also written into userInfo so that updateZfwInfo
                    // persists them; area, industry and work age change only on this page and on
                    // the server.
                    userInfo.setCompany(currentCompany);
                    this.builder.setCompany(currentCompany);
                    tv_user_current_company.setText(currentCompany);
                    sendUpdataInfo();
                } else {
                    ToastHelper.showToast(this, R.string.me_current_company_cannot_be_empty);
                }
                break;
            case TYPE_JOB:
                if (!TextUtils.isEmpty(this.tempCurrentJob)) {
                    job = tempCurrentJob;
                    userInfo.setTitle(job);
                    this.builder.setTitle(job);
                    tv_user_job.setText(job);
                    sendUpdataInfo();
                } else {
                    ToastHelper.showToast(this, R.string.me_current_job_cannot_be_empty);
                }
                break;
        }
    }

    public void sendUpdataInfo() {
        // While an earlier update is still registered, this param is not sent, though the view
        // already shows the new value.
        PersonInfoProto.PersonInfoParam personInfoParam = this.builder.build();
        //添加任务到任务管理器，每个任务ID保证单任务执行
        if (!TaskManager.getInstance().exist(UPDATE_PERSONINFO_TASK_ID)) {
            TaskManager.getInstance().addTask(this, UPDATE_PERSONINFO_TASK_ID);
            GrpcController grpcController = new GrpcController();

            //执行修改个人信息任务
            grpcController.updatePersonInfo(UPDATE_PERSONINFO_TASK_ID, personInfoParam);
        }
    }

    /**
     * @param path 待裁切图片的路径，进入裁切页面
     */
    public void startCustomPhotoZoom(String path) {
        // The cropper gets the source file under "path" and replies under
        // REQUEST_CODE_CAPTURE_CUT.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", path);
        startPageForResult(intent, REQUEST_CODE_CAPTURE_CUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
