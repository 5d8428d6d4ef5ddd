/*
 * Shows and edits the current user's profile. Setup shows any cached avatar and fires two
 * requests, person info and industry classifications, whose replies onSuccess2 routes by request
 * id to fill the screen and cache part of the profile in the application's UserInfo. Each row tap
 * opens an editor or picker, and its result arrives in onActivityResult or onIndustrySelected. The
 * result is staged in a pending field and sent by saveField under an item id (1 avatar, 2 name, 4
 * city, 5 industry, 6 work age, 7 company, 8 job). onSaveSuccess then copies the pending value
 * into the shown field.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.UserInfoChangedEvent;
import cn.taltatra.obdalin.bean.MeFragmentRefreshEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.AvatarAndProfileUploader;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.PickerDialog;
import cn.taltatra.obdalin.view.RoundImageView;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obdalin.idl.classification.ClassificationOuterClass;
import com.obdalin.idl.person.PersonInfoProto;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements AvatarAndProfileUploader.SaveCallback,
        PickerDialog.Listener {


    @Bind(R.id.iv_avatar)
    RoundImageView mIvAvatar;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_number)
    TextView mTvNumber;
    @Bind(R.id.tv_area)
    TextView mTvArea;
    @Bind(R.id.lv_industry)
    LinearLayout mLvIndustry;
    @Bind(R.id.tv_industry)
    TextView mTvIndustry;
    @Bind(R.id.tv_years_working)
    TextView mTvYearsWorking;
    @Bind(R.id.tv_current_company)
    TextView mTvCurrentCompany;
    @Bind(R.id.tv_job)
    TextView mTvJob;
    @Bind(R.id.scroll_user_info)
    ScrollView mScrollUserInfo;
    @Bind(R.id.lv_avatar_loading)
    LinearLayout mLvAvatarLoading;
    @Bind(R.id.no_network_ll)
    LinearLayout mNoNetworkLl;
    private ZfwApplication app;
    private UserInfo userInfo;

    /**
     * Ids come from RequestRegistry once per activity instance; onSuccess2 and onError tell the
     * two replies apart only by comparing against these values.
     */
    private final int personInfoRequestId = RequestRegistry.generateId();
    private final int classificationRequestId = RequestRegistry.generateId();
    /**
     * Values last confirmed by the server and shown on screen; the pending fields below hold an
     * edit until its save succeeds, so a failed save leaves these unchanged.
     */
    private String avatar;
    private String name;
    private String mobile;
    private String industry;
    private int industryId;
    private int workAge;
    private String company;
    private String job;
    private String address;
    private int addressId;
    private ImageLoader imageLoader;
    private DialogHelper loadingDialog10;
    private Intent selfInfoEditIntent;
    /**
     * Rebuilt by saveField for every non-avatar save, so each request carries only the one field
     * being changed.
     */
    private PersonInfoProto.PersonInfoParam.Builder paramBuilder;

    private AvatarAndProfileUploader profileUpdater;
    private PersonInfoProto.PersonInfoQueryResponse personInfoResponse;
    private PickerDialog pickerDialog;
    /**
     * Industry names from the classification reply; stays null until a non-empty list arrives.
     */
    private String[] industryNames;

    private String avatarPath;
    private String pendingName;
    private String pendingCity;
    private String pendingIndustry;
    private String pendingCompany;
    private String pendingJob;
    private int pendingCityCode;
    private int pendingIndustryId;
    private int pendingWorkAge;
    private File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_user_info);
    }

    /**
     * Unpacks the person-info reply into the display fields, trimming all text except the avatar
     * URL. saveUserLocally runs before showPersonInfo, so the cached UserInfo is already updated
     * when the avatar load posts change events.
     */
    private void handlePersonInfo(Object obj) {
        personInfoResponse = (PersonInfoProto.PersonInfoQueryResponse) obj;
        if (personInfoResponse != null) {
            PersonInfoProto.PersonInfo personInfo = personInfoResponse.getPersonInfo();
            avatar = personInfo.getAvatar();
            name = personInfo.getName().trim();
            mobile = personInfo.getMobile().trim();
            address = personInfo.getAddress().trim();
            addressId = personInfo.getAddressId();
            industry = personInfo.getIndustry().trim();
            industryId = personInfo.getIndustryId();
            workAge = personInfo.getWorkAge();
            company = personInfo.getCompany().trim();
            job = personInfo.getTitle().trim();
            saveUserLocally();
            showPersonInfo();
        }
    }

    /**
     * Copies each classification's name, in reply order, into industryNames for the picker; a null
     * reply or an empty list keeps the previous array.
     */
    private void handleClassifications(Object obj) {
        ClassificationOuterClass.ClassificationResponse classificationResponse = (ClassificationOuterClass.ClassificationResponse) obj;
        if (classificationResponse != null) {
            List<ClassificationOuterClass.Classification> items = classificationResponse.getClassificationList();
            if (items != null && items.size() > 0) {
                int length = items.size();
                industryNames = new String[length];
                for (int j = 0; j < length; j++) {
                    industryNames[j] = items.get(j).getName();
                }
            }

        }
    }

    /**
     * Uploader callback for a successful save. The avatar (item 1) uses the inline spinner instead
     * of the dialog, so only other items dismiss the dialog. Items 1, 2, 7 and 8, the fields also
     * cached by saveUserLocally, post change events, while city, industry and work age only update
     * this screen.
     */
    @Override
    public void onSaveSuccess(int itemId) {
        if (itemId != 1) {
            loadingDialog10.dismissDialog();
        }
        switch (itemId) {
            case 1:
                mLvAvatarLoading.setVisibility(View.GONE);
                ToastHelper.showToast(this, "头像上传成功");
                postUserChangedEvents();
                break;
            case 2:
                name = pendingName;
                mTvName.setText(name);
                postUserChangedEvents();
                break;
            case 4:
                address = pendingCity;
                addressId = pendingCityCode;
                mTvArea.setText(address + "");
                break;
            case 5:
                industry = pendingIndustry;
                industryId = pendingIndustryId;
                mTvIndustry.setText(industry + "");
                break;
            case 6:
                workAge = pendingWorkAge;
                mTvYearsWorking.setText(workAge + "");
                break;
            case 7:
                company = pendingCompany;
                mTvCurrentCompany.setText(company);
                postUserChangedEvents();
                break;
            case 8:
                job = pendingJob;
                mTvJob.setText(job);
                postUserChangedEvents();
                break;

            default:
                break;
        }

    }

    /**
     * On failure the pending value is simply not copied; only the spinner or dialog that saveField
     * showed is hidden.
     */
    @Override
    public void onSaveFailure(int itemId) {
        switch (itemId) {
            case 1:
                mLvAvatarLoading.setVisibility(View.GONE);
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                loadingDialog10.dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The first argument drives the profile scroll view and the second the no-network panel; for
     * example (GONE, VISIBLE) swaps the content for the retry panel.
     */
    public void setContentVisibility(int scrollViewVisibility, int linearLayoutVisibility) {
        mScrollUserInfo.setVisibility(scrollViewVisibility);
        mNoNetworkLl.setVisibility(linearLayoutVisibility);
    }

    /**
     * A null reply for either request is handled like no network: the retry panel replaces the
     * content. Otherwise either reply hides the loader and shows the content, so whichever of the
     * two arrives first reveals the screen.
     */
    @Override
    public void onSuccess2(int requestId, Object obj) {
        super.onSuccess2(requestId, obj);

        if (obj == null) {
            hideLoading();
            setContentVisibility(View.GONE, View.VISIBLE);
            return;
        }
        if (requestId == personInfoRequestId) {
            hideLoading();
            setContentVisibility(View.VISIBLE, View.GONE);
            handlePersonInfo(obj);

        } else if (requestId == classificationRequestId) {
            hideLoading();
            setContentVisibility(View.VISIBLE, View.GONE);
            handleClassifications(obj);
        }

    }

    /**
     * Only a failed person-info request closes the screen, with a slide-out animation; a failed
     * classification request leaves the screen open.
     */
    @Override
    public void onError(int requestId, String jsonParam, int errorCode, String errorMessage) {
        super.onError(requestId, jsonParam, errorCode, errorMessage);

        if (requestId == personInfoRequestId) {
            this.finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }

    }

    /**
     * ButterKnife.bind runs before any view field is used, since the fields are null until then.
     * Both panels start hidden until a reply or the network check picks one.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        setTitleText("个人信息");
        ButterKnife.bind(this);
        loadingDialog10 = new DialogHelper(this);
        mLvAvatarLoading.setVisibility(View.GONE);
        setContentVisibility(View.GONE, View.GONE);
        app = ZfwApplication.getInstance();
        userInfo = app.getUserInfo();
        imageLoader = ImageLoader.getInstance();
        // The cached avatar, if any, is shown at once while the fresh profile loads.
        if (userInfo != null) {
            avatar = userInfo.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                imageLoader.displayImage(avatar, mIvAvatar, DisplayOptions.avatarOptions);
            }
        }
        showLoading();

        loadPersonInfo();
    }

    /**
     * Starts the save for one item id. The avatar path shows the inline spinner and hands the
     * cropped file to the uploader. Every other item gets a fresh param builder with just that
     * field set and a non-cancelable saving dialog. It then calls updatePersonInfo with the item
     * id, so the callback knows which pending value to commit.
     */
    public void saveField(int itemId) {
        if (profileUpdater == null) {
            profileUpdater = new AvatarAndProfileUploader(this);
        }
        profileUpdater.setCallback(this);
        if (itemId != 1) {
            paramBuilder = PersonInfoProto.PersonInfoParam.newBuilder();
            loadingDialog10.buildLoadingDialog("保存中...").cancelable(false);
            loadingDialog10.showDialog();
        } else {
            mLvAvatarLoading.setVisibility(View.VISIBLE);
        }

        if (itemId == 1) {
            profileUpdater.uploadAvatar(itemId, mIvAvatar, avatarPath, avatarFile, imageLoader);
        } else if (itemId == 5) {
            // Industry is saved when either a name or a positive id was picked; for example, an
            // empty name with id 3 still sends id 3, passed as the text "3". Otherwise the dialog
            // is closed and a failure toast is shown.
            if (!TextUtils.isEmpty(pendingIndustry) || pendingIndustryId > 0) {
                paramBuilder.setIndustry(pendingIndustryId);
                profileUpdater.updatePersonInfo(itemId, pendingIndustryId + "", paramBuilder);
            } else {
                loadingDialog10.dismissDialog();
                ToastHelper.showToast(this, "保存失败");
            }
        } else if (itemId == 2) {
            paramBuilder.setName(pendingName);
            profileUpdater.updatePersonInfo(itemId, pendingName, paramBuilder);
        } else if (itemId == 4) {
            // City and work age pass an empty string as the text argument; only the builder
            // carries their values.
            paramBuilder.setCity(pendingCityCode);
            profileUpdater.updatePersonInfo(itemId, "", paramBuilder);
        } else if (itemId == 6) {
            paramBuilder.setWorkAge(pendingWorkAge);
            profileUpdater.updatePersonInfo(itemId, "", paramBuilder);
        } else if (itemId == 7) {
            paramBuilder.setCompany(pendingCompany);
            profileUpdater.updatePersonInfo(itemId, pendingCompany, paramBuilder);
        } else if (itemId == 8) {
            paramBuilder.setTitle(pendingJob);
            profileUpdater.updatePersonInfo(itemId, pendingJob, paramBuilder);
        }
    }

     /* 获取个人信息*/

     public void loadPersonInfo() {
        // Without network the retry panel is already shown and nothing is registered or sent.
        if (!isNetworkAvailable()) {
            return;
        }
        // When both request ids already have registered callbacks, no new requests are sent, so a
        // repeated retry tap returns here.
        if (RequestRegistry.getInstance().hasCallback(personInfoRequestId) &&
                RequestRegistry.getInstance().hasCallback(classificationRequestId)) {
            return;
        }
        // Callback keys join the class simple name and the service method, e.g.
        // "UserInfoActivity-PersonInfoService/getPersonInfo"; each is registered before its
        // request is sent so the reply can be routed back by id.
        String callbackId = getClass().getSimpleName() + "-PersonInfoService/getPersonInfo";
        RequestRegistry.getInstance().register(this, callbackId, new int[]{personInfoRequestId});
        String callbackId2 = getClass().getSimpleName() + "-ClassificationService/getClassification";
        RequestRegistry.getInstance().register(this, callbackId2, new int[]{classificationRequestId});
        if (requestManager == null) {
            requestManager = new ApiRequests();
        }
        requestManager.getPersonInfo(personInfoRequestId);
        requestManager.getClassification(classificationRequestId);
    }

    /**
     * A negative network class counts as offline; besides returning false, this switches the
     * screen to the retry panel, so callers need not do it themselves.
     */
    public boolean isNetworkAvailable() {
        int networkStatus = NetworkUtil.getNetworkClass(this);
        if (networkStatus < 0) {
            hideLoading();
            setContentVisibility(View.GONE, View.VISIBLE);
            return false;
        }
        return true;
    }


    /**
     * Caches avatar, name, company and title, but not mobile, city, industry or work age, in the
     * UserInfo record, saves it, and sets it back on the application.
     */
    public void saveUserLocally() {
        userInfo.setAvatar(avatar);
        userInfo.setName(name);
        userInfo.setCompany(company);
        userInfo.setTitle(job);
        userInfo.save();
        app.setUserInfo(userInfo);
    }

    /**
     * Empty text shows as blank, and a work age of 0 also shows as blank rather than "0".
     */
    public void showPersonInfo() {
        mTvName.setText(!TextUtils.isEmpty(name) ? name : "");
        mTvNumber.setText(!TextUtils.isEmpty(mobile) ? mobile : "");
        mTvArea.setText(!TextUtils.isEmpty(address) ? address : "");
        mTvIndustry.setText(!TextUtils.isEmpty(industry) ? industry : "");
        mTvYearsWorking.setText(workAge != 0 ? workAge + "" : "");
        mTvCurrentCompany.setText(!TextUtils.isEmpty(company) ? company : "");
        mTvJob.setText(!TextUtils.isEmpty(job) ? job : "");
        // Only onLoadingComplete acts: once the avatar has loaded, the change events are posted;
        // failed or cancelled loads do nothing here.
        imageLoader.displayImage(avatar, mIvAvatar, DisplayOptions.avatarOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                postUserChangedEvents();

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * Posts two events on the default EventBus, a UserInfoChangedEvent and a
     * MeFragmentRefreshEvent.
     */
    public void postUserChangedEvents() {
        EventBus.getDefault().post(new UserInfoChangedEvent());
        EventBus.getDefault().post(new MeFragmentRefreshEvent());
    }

    /**
     * The camera writes to faceImage.jpg in the external storage root; case 1004 reads back the
     * same path, so both places must use the same name.
     */
    @Override
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "faceImage.jpg")));
        startPageForResult(intent, 1004);
    }

    /**
     * Before KitKat the result comes back as 1001 and is resolved by querying the DATA column.
     * From KitKat on, ACTION_OPEN_DOCUMENT returns as 1002 and is resolved through
     * pickerDialog.resolveImagePath.
     */
    @Override
    public void openGallery() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 1001);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Every image source ends here; the crop screen's result comes back as request 1003 with the
     * cropped file path under "cropImagePath".
     */
    public void startCropImage(String originalPath) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", originalPath);
        startPageForResult(intent, 1003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1001 to 1004 belong to the avatar flow: 1001 older gallery, 1002 document picker,
        // 1003 crop result, 1004 camera. Codes 2002 to 2008 return from the editors and the city
        // picker. Their last digit equals the saveField item id they trigger, e.g. 2007 saves item
        // 7.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK && null != data) {
                    Uri imageUri = data.getData();
                    getContentResolver();
                    // Reads the file-system path from the DATA column of the first row and passes
                    // it to the cropper.
                    Cursor cursor = managedQuery(imageUri, new String[]{android.provider.MediaStore.Images.Media.DATA},
                            null, null,
                            null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String filePath = cursor.getString(columnIndex);
                        startCropImage(filePath);
                    }
                }
                break;

            case 1002:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    String filePath = pickerDialog.resolveImagePath(this, imageUri);
                    startCropImage(filePath);
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK && null != data) {
                    String path = data.getStringExtra("cropImagePath");
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // An existing cropped file becomes the avatar to upload, and saveField(1)
                    // starts the upload with it.
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        avatarFile = file;
                        avatarPath = path;
                        saveField(1);
                    } else {
                        ToastHelper.showToast(this, R.string.me_update_avatar_fail);
                    }
                }
                break;
            case 1004:
                if (resultCode == RESULT_OK) {
                    String filePath = new File(Environment
                            .getExternalStorageDirectory(), "faceImage.jpg").getPath();
                    startCropImage(filePath);
                }

                break;
            case 2002:
                if (resultCode == RESULT_OK && data != null) {
                    pendingName = data.getStringExtra("name").trim();
                    if (TextUtils.isEmpty(pendingName)) {
                        loadingDialog10.dismissDialog();
                        ToastHelper.showToast(this, "保存失败");
                        return;
                    }
                    saveField(2);
                }
                break;
            case 2004:
                if (resultCode == RESULT_OK) {
                    pendingCity = data.getStringExtra("yourcity");
                    // A missing code defaults to 1, which passes the check below. A code equal to
                    // the current addressId sends nothing, e.g. when the same city is picked
                    // again.
                    pendingCityCode = data.getIntExtra("yourcitycode", 1);
                    if (TextUtils.isEmpty(pendingCity) || pendingCityCode < 1) {
                        return;
                    }
                    if (addressId != pendingCityCode) {
                        saveField(4);
                    }
                }
                break;
            case 2006:
                if (resultCode == RESULT_OK) {
                    String workingYears = data.getStringExtra("workingYears").trim();
                    if (TextUtils.isEmpty(workingYears)) {
                        return;
                    }
                    // The text must parse as an integer, since Integer.valueOf throws otherwise;
                    // "5" gives 5.
                    pendingWorkAge = Integer.valueOf(workingYears);
                    saveField(6);
                }
                break;
            case 2007:
                if (resultCode == RESULT_OK) {
                    pendingCompany = data.getStringExtra("currentCompany").trim();
                    if (TextUtils.isEmpty(pendingCompany)) {
                        return;
                    }
                    saveField(7);
                }
                break;
            case 2008:
                if (resultCode == RESULT_OK) {
                    pendingJob = data.getStringExtra("job").trim();
                    if (TextUtils.isEmpty(pendingJob)) {
                        return;
                    }
                    saveField(8);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens SelfInfoEditActivity with the current text under bundleName and the item id as "type".
     * The edited value returns through onActivityResult under requestCode and is read back with
     * the same key.
     */
    public void editField(String bundleName, String bundleText, int type, int requestCode) {
        selfInfoEditIntent = new Intent();
        selfInfoEditIntent.putExtra(bundleName, bundleText);
        selfInfoEditIntent.putExtra("type", type);
        selfInfoEditIntent.setClass(this, SelfInfoEditActivity.class);
        startPageForResult(selfInfoEditIntent, requestCode);
    }

    /**
     * PickerDialog callback for the industry list: stages the chosen name and id, then saves them
     * as item 5 right away.
     */
    @Override
    public void onIndustrySelected(String industryName, int itemId) {
        pendingIndustry = industryName;
        pendingIndustryId = itemId;
        saveField(5);
    }

    @OnClick({R.id.rv_person_avatar, R.id.lv_user_name, R.id.lv_area, R.id.lv_industry,
            R.id.lv_years_working, R.id.lv_current_company, R.id.lv_job, R.id.no_network_ll})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.lv_industry:
                if (pickerDialog == null) {
                    pickerDialog = new PickerDialog(this);
                    pickerDialog.setListener(this);
                }
                // Items are replaced only once classifications have loaded; before that the picker
                // keeps whatever items it already had.
                if (industryNames != null && industryNames.length > 0) {
                    pickerDialog.setItems(industryNames);
                }
                // The current industry id is passed so the picker marks the existing choice.
                pickerDialog.setSelectedIndex(industryId);
                // mode 5: industry list
                pickerDialog.show(5, mLvIndustry);
                pickerDialog.show();
                break;
            case R.id.no_network_ll:
                // The retry reruns the full load, which checks the network first.
                loadPersonInfo();
                break;
            case R.id.rv_person_avatar://点击头像
                if (pickerDialog == null) {
                    pickerDialog = new PickerDialog(this);
                }
                pickerDialog.setListener(this);
                // mode 1: photo source choice
                pickerDialog.show(1, mTvArea);
                pickerDialog.show();
                break;
            case R.id.lv_user_name:
                editField("name", mTvName.getText().toString().trim(), 2, 2002);
                break;
            case R.id.lv_area:
                // The city picker gets no starting value; its result is handled in case 2004.
                Intent intent = new Intent(this, SelectCityActivity.class);
                startPageForResult(intent, 2004);
                break;
            case R.id.lv_years_working:
                editField("workingYears", mTvYearsWorking.getText().toString().trim(), 6, 2006);
                break;
            case R.id.lv_current_company:
                editField("currentCompany", mTvCurrentCompany.getText().toString().trim(), 7, 2007);
                break;
            case R.id.lv_job:
                editField("job", mTvJob.getText().toString().trim(), 8, 2008);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
