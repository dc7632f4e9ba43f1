/*
 * Lets the user edit an existing sub-store. On start it posts to UPDATE_SUB_STORE with is_save "0"
 * and fills the form from the reply; Save posts the form to the same endpoint with is_save "1",
 * sends a StoreEvent and finishes. Store type, sales channels and parent store come from three
 * picker activities whose answers return through onActivityResult, and the region comes from three
 * chained dialogs built on the areas.txt asset. Four image slots (store photo, licence, ID front,
 * ID back) share one chain: popup, permissions, camera or gallery, crop, compress, Base64 and
 * upload, which stores an attachment id that Save later sends. The radio groups write paper_type,
 * is_consume and is_purchase through onCheckedChanged, also when the loaded data checks the
 * buttons.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.base.BaseSwipebackActivity;
import com.example.bobocorn_sj.bean.StoreType;
import com.example.bobocorn_sj.events.StoreEvent;
import com.example.bobocorn_sj.ui.fw.store.bean.Area;
import com.example.bobocorn_sj.ui.fw.store.bean.GetSubStoreBean;
import com.example.bobocorn_sj.ui.fw.store.bean.UploadFileBean;
import com.example.bobocorn_sj.ui.fw.store.widget.AreaDialog;
import com.example.bobocorn_sj.ui.fw.store.widget.CityDialog;
import com.example.bobocorn_sj.ui.fw.store.widget.CountyDialog;
import com.example.bobocorn_sj.utils.Base64Coder;
import com.example.bobocorn_sj.utils.BitmapUtil;
import com.example.bobocorn_sj.utils.JsonUtil;
import com.example.bobocorn_sj.utils.MyBitMapUtil;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.utils.PhotoUtils;
import com.example.bobocorn_sj.utils.ToastUtils;
import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.example.bobocorn_sj.widget.dialog.PhotoGainPop;
import com.example.bobocorn_sj.widget.xxpermission.PermissionInterceptor;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * The activity is its own RadioGroup listener, so the three groups share one callback that tells
 * them apart only by the id of the checked button.
 */
public class EditSubStoreActivity extends BaseSwipebackActivity implements RadioGroup.OnCheckedChangeListener {
    ImageView mImagePhotoSubStore, mImageIdCardFace, mImageIdCardBack, mImageBussinessLicense;
    TextView mTvTitle,mTvStoreType, mTvStoreChannel, mTvBelongMainStore,mEditSubStoreArea;
    View mViewZzb, mViewMovieHall;
    RadioGroup mRadioGroupType, mRadioGroupCancel, mRadioGroupStock;
    RadioButton mRbPerson, mRbCompany, mRbCancel, mRbNoCancel, mRbStock, mRbNoStock;
    LinearLayout mSubStoreLayout, mCompanyLayout, mPersonalLayout;
    RelativeLayout mZzblayout,mMovieHallLayout;
    EditText mEditSubStoreName, mEditZzbId, mEditMovieHall, mEditSubStoreDetail, mEditIdCard, mEditCompanyName, mEditTaxperNum, mEditBeizhu;

    /**
     * Static and never assigned, so it stays 0. It is both the request code used to open the type
     * picker and the result code that onActivityResult compares against.
     */
    private static int TYPE;

    String store_type_name;
    /**
     * Set from the loaded store or from the type picker. The value "100" shows the zzb and
     * cinema-hall rows and makes Save send those two fields.
     */
    String store_type_id;//门店类型id

    /**
     * Assigned only by the parent-store picker result. Until the user picks a parent it stays
     * null, and httpEditSubStore still sends it because null is not "0".
     */
    String main_store_id;
    String main_store_name;

    /**
     * Like TYPE, CHANNEL and BELONG are matched against resultCode. Their values 1 and 2 differ
     * from RESULT_OK (-1), so a picker reply never enters the image switch that follows.
     */
    private static final int CHANNEL = 0x01;//渠道
    public static final int BELONG = 0x02;//所属

    /**
     * 权限码
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0X03;//Camera
    /**
     * Each image slot has its own camera and storage request code, so onRequestPermissionsResult
     * can resume the slot that asked. The unsuffixed codes serve the store photo, suffix 1 the
     * licence, suffix 2 the ID front and suffix 3 the ID back.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE1 = 0X31;//Camera
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE2 = 0X32;//Camera
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE3 = 0X33;//Camera
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0X04;//存储
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE1 = 0X41;//存储
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE2 = 0X42;//存储
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE3 = 0X43;//存储

    /**
     * 裁剪
     */
    private static final int OUTPUT_X = 480;//画质
    /**
     * Every crop, in every slot, outputs 480 by 480. The aspect passed with it is 10:7 for camera
     * shots and 1:1 for gallery picks.
     */
    private static final int OUTPUT_Y = 480;//画质

    /**
     * 相册
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;//相册代码
    /**
     * Each slot gets its own camera, gallery and crop code so its identity survives two activity
     * round trips. For example, the licence goes CODE_CAMERA_REQUEST1 or CODE_GALLERY_REQUEST1,
     * then CODE_RESULT_REQUEST1, then httpImage type 2, then licence_cover.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;//相机代码
    private static final int CODE_RESULT_REQUEST = 0xa2;//拍照裁剪代码
    private static final int CODE_GALLERY_REQUEST1 = 0xa01;//相册代码
    private static final int CODE_GALLERY_REQUEST2 = 0xa02;//相册代码
    private static final int CODE_GALLERY_REQUEST3 = 0xa03;//相册代码
    private static final int CODE_CAMERA_REQUEST1 = 0xa10;//相机代码
    private static final int CODE_CAMERA_REQUEST2 = 0xa11;//相机代码
    private static final int CODE_CAMERA_REQUEST3 = 0xa12;//相机代码
    private static final int CODE_RESULT_REQUEST1 = 0xa21;//拍照裁剪代码
    private static final int CODE_RESULT_REQUEST2 = 0xa22;//拍照裁剪代码
    private static final int CODE_RESULT_REQUEST3 = 0xa23;//拍照裁剪代码
    /**
     * Charset that getFromAssets uses to decode the area file.
     */
    public static final String ENCODING = "UTF-8"; //默认的编码方式
    /**
     * Position of the chosen province in areaList and of the chosen city in that province's list.
     * Both are -1 until the user picks in this session. Loading the store fills only the codes,
     * not these indices.
     */
    private int province_index = -1;
    private int city_index = -1;
    /**
     * Filled from the loaded store and overwritten by the area dialogs. Save sends them as
     * province, city and district, so an untouched area keeps the loaded codes.
     */
    private String province_code = "";
    private String city_code = "";
    private String county_code = "";
    /**
     * Holds the Base64 text of the last processed store photo. The upload reply goes into
     * store_cover, not here.
     */
    String store;
    /**
     * Attachment ids returned by UPLOAD_FILE for the photo, licence and ID sides. An empty string
     * means nothing was uploaded in this session, and Save then omits that key. Only the *_cover
     * fields get the "" initializer; licence, idcardface and idcardback start as null.
     */
    String store_cover = "";
    String licence,licence_cover = "";
    String idcardface,idcardface_cover = "";
    String idcardback,idcardback_cover = "";
    /**
     * Channel ids used two ways: as the preselection handed to the channel picker, and as the
     * channel_ids parameter on Save. The parameter is made with toString, so ids 3 and 5 are sent
     * as "[3, 5]".
     */
    List<Integer> store_channel_id = new ArrayList<>();
    private PhotoGainPop photoGainPop;
    /**
     * Kept in step with the personal/company radio buttons by onCheckedChanged, including the
     * buttons checked while loading. Save uses it to choose which proof fields go out.
     */
    int paper_type = 1;//认证类型 1营业执照 0身份证
    /**
     * Both default to 1 and change only through the radio listener. Save sends is_purchase as
     * is_purchase_enable and is_consume as is_consume_enable.
     */
    int is_purchase = 1;
    int is_consume = 1;

    //拍照路径
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    //裁剪后图片路径
    private File fileCropUri = new File(Environment
            .getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Uri handed to the camera app for fileUri. It must stay set until the camera returns, because
     * the crop step reads the shot back through it. Both fileUri and fileCropUri are fixed files
     * shared by all four slots, so each new pick overwrites the previous one.
     */
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Area tree parsed from the asset. Each province's getList holds its cities, and each city's
     * getList holds its counties.
     */
    private List<Area> areaList;
    private String province;
    private String city;
    private String county;
    /**
     * Each dialog is kept in a field so its own item listener can dismiss it before opening the
     * next level.
     */
    private AreaDialog areaDialog;
    private CityDialog cityDialog;
    private CountyDialog countyDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_sub_store;
    }

    /**
     * Order matters here. Views are bound first, the area list and loadingDialog exist before
     * anything uses them, and the radio listeners are attached before httpGetStore checks buttons,
     * so the loaded values reach the fields.
     */
    @Override
    public void initView() {
        findViews();
        initToolbar();
        areaList = new ArrayList<>();
        // If parsing throws JSONException, areaList stays the empty list created above, and the
        // region dialogs then have nothing to show.
        try {
            areaList = JsonUtil.toList(getFromAssets("areas.txt"), Area.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog=new LoadingDialog(this,"",R.style.ShareDialog);
        // Registering these before httpGetStore runs means each setChecked in the load callback
        // also fires onCheckedChanged and updates paper_type, is_consume and is_purchase.
        mRadioGroupType.setOnCheckedChangeListener(this);
        mRadioGroupCancel.setOnCheckedChangeListener(this);
        mRadioGroupStock.setOnCheckedChangeListener(this);
        httpGetStore();
    }
    private void initToolbar() {
        mTvTitle.setText("编辑店铺");
    }

    /**
     * Binds every view field. The licence image id is spelled iamge_business_license, and click
     * matches that same spelling.
     */
    private void findViews() {
        mTvTitle = findViewById(R.id.tv_title);
        mSubStoreLayout = findViewById(R.id.sub_store_layout);
        mImagePhotoSubStore = findViewById(R.id.image_photo_substore);
        mEditSubStoreName = findViewById(R.id.edit_sub_store_name);
        mTvStoreType = findViewById(R.id.tv_store_type);
        mZzblayout = findViewById(R.id.zzb_layout);
        mEditZzbId = findViewById(R.id.edit_zzb_id);
        mViewZzb = findViewById(R.id.view_zzb);
        mMovieHallLayout = findViewById(R.id.movie_hall_layout);
        mEditMovieHall = findViewById(R.id.edit_movie_hall);
        mViewMovieHall = findViewById(R.id.view_movie_hall);
        mTvStoreChannel = findViewById(R.id.tv_store_channel);
        mEditSubStoreArea = findViewById(R.id.tv_sub_store_area);
        mEditSubStoreDetail = findViewById(R.id.edit_sub_store_detail);
        mRadioGroupType = findViewById(R.id.rg_paper_type);
        mRbPerson = findViewById(R.id.rb_personal);
        mRbCompany = findViewById(R.id.rb_company);
        mCompanyLayout = findViewById(R.id.company_layout);
        mEditCompanyName = findViewById(R.id.edit_company_name);
        mEditTaxperNum = findViewById(R.id.edit_taxper_num);
        mImageBussinessLicense = findViewById(R.id.iamge_business_license);
        mPersonalLayout = findViewById(R.id.personal_layout);
        mEditIdCard = findViewById(R.id.edit_id_card);
        mImageIdCardFace = findViewById(R.id.image_idcard_face);
        mImageIdCardBack = findViewById(R.id.image_idcard_back);
        mRadioGroupCancel = findViewById(R.id.rg_cancel);
        mRbCancel = findViewById(R.id.rb_allow_cancel);
        mRbNoCancel = findViewById(R.id.rb_noallow_cancel);
        mRadioGroupStock = findViewById(R.id.rg_stock);
        mRbStock = findViewById(R.id.rb_allow_stock);
        mRbNoStock = findViewById(R.id.rb_noallow_stock);
        mTvBelongMainStore = findViewById(R.id.tv_belong_mainstore);
        mEditBeizhu = findViewById(R.id.edit_beizhu);
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Sizes the buffer from available(), fills it with a single read and decodes it as UTF-8. Any
     * exception is printed and the method returns "", which then goes to JsonUtil.toList in
     * initView.
     */
    public String getFromAssets(String fileName) {
        String Result = "";
        try (InputStream inputReader = getResources().getAssets().open(fileName)) {
            byte[] buffer = new byte[inputReader.available()];
            inputReader.read(buffer);
            Result = EncodingUtils.getString(buffer, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * Each button id maps to one field. The personal/company pair also swaps which proof section
     * is visible: personal sets paper_type 0 and shows the ID-card section, company sets 1 and
     * shows the company section. Ids not listed here change nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_personal://认证类型 个人
                mCompanyLayout.setVisibility(View.GONE);
                mPersonalLayout.setVisibility(View.VISIBLE);
                paper_type = 0;
                break;
            case R.id.rb_company://认证类型 企业
                mCompanyLayout.setVisibility(View.VISIBLE);
                mPersonalLayout.setVisibility(View.GONE);
                paper_type = 1;
                break;
            case R.id.rb_allow_cancel://是否允许撤单 是
                is_consume = 1;
                break;
            case R.id.rb_noallow_cancel://是否允许撤单 否
                is_consume = 0;
                break;
            case R.id.rb_allow_stock://是否允许手动入库 是
                is_purchase = 1;
                break;
            case R.id.rb_noallow_stock://是否允许手动入库 否
                is_purchase = 0;
                break;
        }
    }

    /**
     * Routes taps by view id. The pickers return through onActivityResult, the image slots go
     * through showPhotoPop with slot numbers 1 to 4, and Save calls httpEditSubStore.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.store_area_layout:
                //选择门店所在区域
                showAreaDiaolog();
                break;
            // Launched with request code TYPE, which is 0. Its answer is recognised by result code
            // in onActivityResult.
            case R.id.store_type_layout:
                //选择门店类型
                startActivityForResult(new Intent(this, SelectShopTypeActivity.class), TYPE);
                break;
            case R.id.store_channel_layout:
                //选择门店渠道
                Intent intent = new Intent(this, SelectShopChannelActivity.class);
                // The cast works only while store_channel_id holds an ArrayList. It is replaced in
                // onActivityResult with whatever the picker returns.
                intent.putIntegerArrayListExtra("channel_ids", (ArrayList<Integer>) store_channel_id);
                startActivityForResult(intent, CHANNEL);
                break;
            case R.id.select_mainstore:
                //选择所属门店
                startActivityForResult(new Intent(this, SelectBelongMainStoreActivity.class), BELONG);
                break;
            // Slot numbers map to images: 2 is the licence, 1 the store photo, 3 the ID front and
            // 4 the ID back.
            case R.id.iamge_business_license:
                //执照
                showPhotoPop(2);
                break;
            case R.id.image_photo_substore:
                //照片
                showPhotoPop(1);
                break;
            // Sends whatever the fields hold at this moment. An upload whose reply has not yet
            // arrived has not filled its *_cover field, so it is not included.
            case R.id.tv_save:
                //保存
                httpEditSubStore();
                break;
            case R.id.image_idcard_face:
                //身份证正面
                showPhotoPop(3);
                break;
            case R.id.image_idcard_back:
                //身份证背面
                showPhotoPop(4);
                break;
        }
    }

    /**
     * Always starts at province level and builds a new dialog each time. A province tap records
     * index, code and name, then chains into the city dialog.
     */
    private void showAreaDiaolog() {
        areaDialog = new AreaDialog(this, R.style.ShareDialog, areaList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each level stores its index and code as soon as it is picked. The area text only
                // changes once a county is chosen in showCountyDialog.
                province_index = position;
                province_code = areaList.get(position).getArea_code();
                province = areaList.get(position).getArea();
                areaDialog.dismiss();
                showCityDialog();
            }
        });
        areaDialog.show();
    }

    /**
     * Needs province_index to have been set by the province dialog. The dialog lists
     * areaList.get(province_index).getList().
     */
    private void showCityDialog() {
        cityDialog = new CityDialog(this, R.style.ShareDialog, areaList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city_index = position;
                // For example, province_index 2 and a tap on row 0 take the code from
                // areaList.get(2).getList().get(0).
                city_code = areaList.get(province_index).getList().get(position).getArea_code();
                city = areaList.get(province_index).getList().get(position).getArea();
                cityDialog.dismiss();
                showCountyDialog();
            }
        }, province_index);
        cityDialog.show();
    }

    /**
     * Walks both stored indices down to the county list. Only a county tap writes the combined
     * text into the area field.
     */
    private void showCountyDialog() {
        countyDialog = new CountyDialog(this, R.style.ShareDialog, areaList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                county_code = areaList.get(province_index).getList().get(city_index).getList().get(position).getArea_code();
                county = areaList.get(province_index).getList().get(city_index).getList().get(position).getArea();
                // Names are joined with no separator, so "A", "B" and "C" show as "ABC".
                mEditSubStoreArea.setText(province+city+county);
                countyDialog.dismiss();
            }
        }, province_index, city_index);
        countyDialog.show();
    }
    /**
     * The slot number travels into the popup's click handler and picks the camera or gallery codes
     * for that image. Album asks for MANAGE_EXTERNAL_STORAGE first; camera also asks for CAMERA.
     */
    private void showPhotoPop(int what) {
        photoGainPop = new PhotoGainPop(this, getApplication(), new View.OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.photo_album:
                        // This is the first of two permission layers. After XXPermissions grants,
                        // autoObtainStoragePermission still checks READ_EXTERNAL_STORAGE itself
                        // and may request it again through ActivityCompat.
                        XXPermissions.with(EditSubStoreActivity.this)
                                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                .interceptor(new PermissionInterceptor())//设置权限拦截器
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        // The popup closes only when every requested permission is
                                        // granted. A partial grant leaves it open and starts
                                        // nothing.
                                        if (allGranted) {
                                            photoGainPop.dismissShow();
                                            // Passes the slot number straight through. A value
                                            // outside 1 to 4 starts nothing.
                                            if (what == 1) {
                                                autoObtainStoragePermission(1);
                                            } else if (what == 2) {
                                                autoObtainStoragePermission(2);
                                            } else if (what == 3) {
                                                autoObtainStoragePermission(3);
                                            } else if (what == 4) {
                                                autoObtainStoragePermission(4);
                                            }
                                        }
                                    }
                                });
                        break;
                    case R.id.photo_camera:
                        // Same flow as the album branch, but it also needs CAMERA before
                        // autoObtainCameraPermission runs.
                        XXPermissions.with(EditSubStoreActivity.this)
                                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                .permission("android.permission.CAMERA")
                                .interceptor(new PermissionInterceptor())//设置权限拦截器
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        if (allGranted) {
                                            photoGainPop.dismissShow();
                                            if (what == 1) {
                                                autoObtainCameraPermission(1);
                                            } else if (what == 2) {
                                                autoObtainCameraPermission(2);
                                            } else if (what == 3) {
                                                autoObtainCameraPermission(3);
                                            } else if (what == 4) {
                                                autoObtainCameraPermission(4);
                                            }
                                        }
                                    }
                                });
                        break;
                    case R.id.cancel:
                        photoGainPop.dismissShow();
                        break;
                    case R.id.photo_layout:
                        photoGainPop.dismissShow();
                        break;
                }
            }
        });
        if (!photoGainPop.isShowing())
            photoGainPop.show(mSubStoreLayout);
    }

    /**
     * The four branches differ only in their request codes. When CAMERA and READ_EXTERNAL_STORAGE
     * are both held, the camera opens at once; otherwise both are requested and
     * onRequestPermissionsResult resumes the slot.
     */
    private void autoObtainCameraPermission(int what) {
        if (what == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //具有权限
                if (hasSdcard()) {
                    // Starts as a file Uri and is replaced on API 24 and up by a content Uri,
                    // because file Uris may not be passed to other apps there. The authority must
                    // match a FileProvider the app declares, or getUriForFile throws
                    // IllegalArgumentException.
                    imageUri = Uri.fromFile(fileUri);
                    //通过FileProvider创建一个content类型的Uri
                    if (Build.VERSION.SDK_INT >= 24)
                        imageUri = FileProvider.getUriForFile(this,
                                "com.example.bobocorn_sj.FileProvider", fileUri);
                    // Opens the camera to write into imageUri. The shot comes back as
                    // CODE_CAMERA_REQUEST in onActivityResult.
                    PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                } else {
                    Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                }
            } else {
                // The toast only informs the user. The request below is made either way.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //用户已经拒绝过一次
                    Toast.makeText(this, "您已拒绝过一次", Toast.LENGTH_LONG).show();
                }
                //不具有获取权限，需要进行权限申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                                .CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            }
        } else if (what == 2) {
            // Licence slot. It uses CAMERA_PERMISSIONS_REQUEST_CODE1 and CODE_CAMERA_REQUEST1.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //具有权限
                if (hasSdcard()) {
                    imageUri = Uri.fromFile(fileUri);
                    //通过FileProvider创建一个content类型的Uri
                    if (Build.VERSION.SDK_INT >= 24)
                        imageUri = FileProvider.getUriForFile(this,
                                "com.example.bobocorn_sj.FileProvider", fileUri);
                    PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST1);
                } else {
                    Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //用户已经拒绝过一次
                    Toast.makeText(this, "您已拒绝过一次", Toast.LENGTH_LONG).show();
                }
                //不具有获取权限，需要进行权限申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                                .CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE1);
            }
        } else if (what == 3) {
            // ID-front slot. It uses the codes with suffix 2.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //具有权限
                if (hasSdcard()) {
                    imageUri = Uri.fromFile(fileUri);
                    //通过FileProvider创建一个content类型的Uri
                    if (Build.VERSION.SDK_INT >= 24)
                        imageUri = FileProvider.getUriForFile(this,
                                "com.example.bobocorn_sj.FileProvider", fileUri);
                    PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST2);
                } else {
                    Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //用户已经拒绝过一次
                    Toast.makeText(this, "您已拒绝过一次", Toast.LENGTH_LONG).show();
                }
                //不具有获取权限，需要进行权限申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                                .CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE2);
            }
        } else if (what == 4) {
            // ID-back slot. It uses the codes with suffix 3.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //具有权限
                if (hasSdcard()) {
                    imageUri = Uri.fromFile(fileUri);
                    //通过FileProvider创建一个content类型的Uri
                    if (Build.VERSION.SDK_INT >= 24)
                        imageUri = FileProvider.getUriForFile(this,
                                "com.example.bobocorn_sj.FileProvider", fileUri);
                    PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST3);
                } else {
                    Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //用户已经拒绝过一次
                    Toast.makeText(this, "您已拒绝过一次", Toast.LENGTH_LONG).show();
                }
                //不具有获取权限，需要进行权限申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                                .CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE3);
            }
        }
    }

    /**
     * Opens the gallery straight away with the slot's gallery code when READ_EXTERNAL_STORAGE is
     * held. Otherwise it requests the permission with the slot's storage code, and
     * onRequestPermissionsResult continues from there.
     */
    private void autoObtainStoragePermission(int what) {
        if (what == 1) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // Permission has already been granted
                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
            }
        } else if (what == 2) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE1);
            } else {
                // Permission has already been granted
                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST1);
            }
        } else if (what == 3) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE2);
            } else {
                // Permission has already been granted
                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST2);
            }
        } else if (what == 4) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE3);
            } else {
                // Permission has already been granted
                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST3);
            }
        }

    }

    /**
     * Resumes whatever action the request code belongs to. Only grantResults[0] is checked, which
     * is CAMERA for the camera codes because CAMERA is listed first. An empty result array, as
     * from an interrupted request, takes the toast branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE://调用相机拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相机正常执行想要操作,比如拍照
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24)
                            imageUri = FileProvider.getUriForFile(this,
                                    "com.example.bobocorn_sj.FileProvider", fileUri);
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请允许打开相机", Toast.LENGTH_LONG).show();
                }
                break;
            // A grant opens the gallery with the store-photo gallery code; a refusal only shows a
            // toast.
            case STORAGE_PERMISSIONS_REQUEST_CODE://打开相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相册正常执行想要操作,比如打开相册
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    Toast.makeText(this, "请允许打操作SDCard！！", Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_PERMISSIONS_REQUEST_CODE1://调用相机拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相机正常执行想要操作,比如拍照
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24)
                            imageUri = FileProvider.getUriForFile(this,
                                    "com.example.bobocorn_sj.FileProvider", fileUri);
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST1);
                    } else {
                        Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请允许打开相机", Toast.LENGTH_LONG).show();
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE1://打开相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相册正常执行想要操作,比如打开相册
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST1);
                } else {
                    Toast.makeText(this, "请允许打操作SDCard！！", Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_PERMISSIONS_REQUEST_CODE2://调用相机拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相机正常执行想要操作,比如拍照
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24)
                            imageUri = FileProvider.getUriForFile(this,
                                    "com.example.bobocorn_sj.FileProvider", fileUri);
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST2);
                    } else {
                        Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请允许打开相机", Toast.LENGTH_LONG).show();
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE2://打开相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相册正常执行想要操作,比如打开相册
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST2);
                } else {
                    Toast.makeText(this, "请允许打操作SDCard！！", Toast.LENGTH_LONG).show();
                }
                break;
            case CAMERA_PERMISSIONS_REQUEST_CODE3://调用相机拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相机正常执行想要操作,比如拍照
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24)
                            imageUri = FileProvider.getUriForFile(this,
                                    "com.example.bobocorn_sj.FileProvider", fileUri);
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST3);
                    } else {
                        Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请允许打开相机", Toast.LENGTH_LONG).show();
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE3://打开相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开相册正常执行想要操作,比如打开相册
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST3);
                } else {
                    Toast.makeText(this, "请允许打操作SDCard！！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Works in two independent stages. First the picker replies, told apart by result code; then,
     * only for RESULT_OK, the image chain, told apart by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The type, channel and parent-store pickers are told apart by result code, not request
        // code, so each picker must finish with setResult(TYPE), setResult(CHANNEL) or
        // setResult(BELONG). TYPE is never assigned in this class, so it holds 0, the same value
        // passed as the request code in click.
        if (resultCode == TYPE) {
            // RESULT_CANCELED is also 0, so any cancelled child activity enters this branch. The
            // data null check is what keeps a cancel that carries no data from reaching the
            // extras.
            if (data != null) {
                store_type_id = data.getStringExtra("store_type_id");
                store_type_name = data.getStringExtra("store_type_name");
                // Type "100" shows the zzb and cinema-hall rows along with their dividers. Any
                // other type hides all four.
                if (store_type_id.equals("100")) {
                    mZzblayout.setVisibility(View.VISIBLE);
                    mMovieHallLayout.setVisibility(View.VISIBLE);
                    mViewZzb.setVisibility(View.VISIBLE);
                    mViewMovieHall.setVisibility(View.VISIBLE);
                } else {
                    mZzblayout.setVisibility(View.GONE);
                    mMovieHallLayout.setVisibility(View.GONE);
                    mViewZzb.setVisibility(View.GONE);
                    mViewMovieHall.setVisibility(View.GONE);
                }
                mTvStoreType.setText(store_type_name);
            }
        } else if (resultCode == CHANNEL) {
            // Replaces the list with the picker's answer, and that answer becomes the preselection
            // the next time the picker opens.
            store_channel_id = data.getIntegerArrayListExtra("store_channel_id");
            ArrayList<String> store_channel = data.getStringArrayListExtra("store_channel");
            // An ArrayList prints as "[A, B]". The regex strips the brackets, leaving "A, B".
            mTvStoreChannel.setText(store_channel.toString().replaceAll("\\[|\\]", ""));
        } else if (resultCode == BELONG) {
            main_store_id = data.getStringExtra("main_store_id");
            main_store_name = data.getStringExtra("main_store_name");
            mTvBelongMainStore.setText(main_store_name);
        }
        // RESULT_OK is -1, so it never collides with the picker codes 0, 1 and 2 above.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case CODE_CAMERA_REQUEST://拍照完成回调
                    // Crops the camera shot from imageUri into fileCropUri at 10:7. The cropped
                    // image comes back under CODE_RESULT_REQUEST.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 10, 7,
                            OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_GALLERY_REQUEST://访问相册完成回调
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // PhotoUtils.getPath turns the gallery Uri into a path. On API 24 and up
                        // the path is wrapped in a FileProvider Uri before it goes to the cropper,
                        // and the crop is 1:1.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this,
                                    "com.example.bobocorn_sj.FileProvider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1,
                                OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads the crop back from the shared crop file. A null bitmap ends the chain,
                    // so nothing is uploaded and the slot's fields stay as they were.
                    bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        //压缩 并加水印
                        store = new String(Base64Coder.encodeLines(MyBitMapUtil.resultBitmap(BitmapUtil.comp(bitmap), mImagePhotoSubStore,this)));
                        // Type 1 makes httpImage store the returned attachment id in store_cover.
                        httpImage(store, 1);
                    }
                    break;
                // Licence slot, camera path. The crop comes back as CODE_RESULT_REQUEST1.
                case CODE_CAMERA_REQUEST1://拍照完成回调
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 10, 7,
                            OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST1);
                    break;
                // Licence slot, gallery path. It follows the same conversion as the store-photo
                // gallery case.
                case CODE_GALLERY_REQUEST1://访问相册完成回调
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this,
                                    "com.example.bobocorn_sj.FileProvider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1,
                                OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST1);
                    } else {
                        Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                // The processed licence is shown in mImageBussinessLicense, and type 2 makes the
                // upload fill licence_cover.
                case CODE_RESULT_REQUEST1:
                    bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        licence = new String(Base64Coder.encodeLines(MyBitMapUtil.resultBitmap(BitmapUtil.comp(bitmap), mImageBussinessLicense,this)));
                        httpImage(licence,2);
                    }
                    break;
                    // ID-front slot, camera path. The crop comes back as CODE_RESULT_REQUEST2.
                    case CODE_CAMERA_REQUEST2://拍照完成回调
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 10, 7,
                            OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST2);
                    break;
                case CODE_GALLERY_REQUEST2://访问相册完成回调
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this,
                                    "com.example.bobocorn_sj.FileProvider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1,
                                OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST2);
                    } else {
                        Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                // The ID front is shown in mImageIdCardFace, and type 3 makes the upload fill
                // idcardface_cover.
                case CODE_RESULT_REQUEST2:
                    bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        idcardface = new String(Base64Coder.encodeLines(MyBitMapUtil.resultBitmap(BitmapUtil.comp(bitmap), mImageIdCardFace,this)));
                        httpImage(idcardface,3);
                    }
                    break;
                // ID-back slot, camera path. The crop comes back as CODE_RESULT_REQUEST3.
                case CODE_CAMERA_REQUEST3://拍照完成回调
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 10, 7,
                            OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST3);
                    break;
                case CODE_GALLERY_REQUEST3://访问相册完成回调
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this,
                                    "com.example.bobocorn_sj.FileProvider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1,
                                OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST3);
                    } else {
                        Toast.makeText(this, "设备没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                // The ID back is shown in mImageIdCardBack, and type 4 makes the upload fill
                // idcardback_cover.
                case CODE_RESULT_REQUEST3:
                    bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        idcardback = new String(Base64Coder.encodeLines(MyBitMapUtil.resultBitmap(BitmapUtil.comp(bitmap), mImageIdCardBack,this)));
                        httpImage(idcardback,4);
                    }
                    break;
            }
        }
    }

    /**
     * Puts a bitmap into the store-photo view only.
     */
    private void showImages(Bitmap bitmap) {
        mImagePhotoSubStore.setImageBitmap(bitmap);
    }

    /**
     * Returns true only for MEDIA_MOUNTED. A read-only or missing card gives false, and callers
     * then show the no-SD-card toast.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Passes is_save "0" with the ids from the launching intent and fills the form from the reply.
     * Image URLs are only shown through Glide and never copied into the *_cover fields, so Save
     * does not resend them.
     */
    private void httpGetStore() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(this, "你的网络连接不给力,请连接后重试");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("is_save", "0");
        // Both ids come from intent extras. The main_store_id extra is sent as parent_platid here
        // but is not copied into the main_store_id field.
        params.put("store_id", getIntent().getStringExtra("sub_store_id"));
        params.put("parent_platid", getIntent().getStringExtra("main_store_id"));
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.UPDATE_SUB_STORE, this, params, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    // One try block covers the whole fill. If any step throws, for example a null
                    // channel list, every field after it stays unfilled.
                    GetSubStoreBean getSubStoreBean = new Gson().fromJson(json, GetSubStoreBean.class);
                    String cover = getSubStoreBean.getResponse().getCover();
                    if(!"".equals(cover))
                    Glide.with(EditSubStoreActivity.this).load(cover).into(mImagePhotoSubStore);
                    String title = getSubStoreBean.getResponse().getTitle();
                    mEditSubStoreName.setText(title);
                    // The category arrives as a number, is kept as a String, and is parsed back to
                    // an int for the StoreType display name.
                    store_type_id = String.valueOf(getSubStoreBean.getResponse().getCategory());
                    mTvStoreType.setText(StoreType.getStoreType(Integer.parseInt(store_type_id)));
                    if (store_type_id.equals("100")) {
                        mZzblayout.setVisibility(View.VISIBLE);
                        mMovieHallLayout.setVisibility(View.VISIBLE);
                        String zzb = String.valueOf(getSubStoreBean.getResponse().getZzb());
                        mEditZzbId.setText(zzb);
                        String cinema_halls = String.valueOf(getSubStoreBean.getResponse().getCinema_halls());
                        mEditMovieHall.setText(cinema_halls);
                    } else {
                        mZzblayout.setVisibility(View.GONE);
                        mMovieHallLayout.setVisibility(View.GONE);
                    }
                   // Titles are joined with "," and no space, e.g. "A,B". Channel names coming
                   // back from the picker in onActivityResult show as "A, B" instead.
                   List<GetSubStoreBean.ResponseBean.ChannelIdsBean> channel_ids = getSubStoreBean.getResponse().getChannel_ids();
                    StringBuffer stringBuffer = new StringBuffer();
                    // The last title gets no trailing comma, so titles "A" and "B" become "A,B".
                    for (int i = 0; i < channel_ids.size(); i++) {
                        if(i==channel_ids.size()-1){
                            stringBuffer.append(channel_ids.get(i).getTitle());
                        }else{
                            stringBuffer.append(channel_ids.get(i).getTitle()+",");
                        }
                        // Ids are appended to the existing list rather than replacing it. This
                        // list is then passed to the channel picker in click as the preselection.
                        store_channel_id.add(channel_ids.get(i).getId());
                    }
                    mTvStoreChannel.setText(stringBuffer.toString());
                    String area = getSubStoreBean.getResponse().getArea();
                    mEditSubStoreArea.setText(area);
                    // These codes let Save resend the current region untouched. province_index and
                    // city_index stay -1, which is fine because the area dialog always starts
                    // again from the province level.
                    province_code = String.valueOf(getSubStoreBean.getResponse().getProvince());
                    city_code = String.valueOf(getSubStoreBean.getResponse().getCity());
                    county_code = String.valueOf(getSubStoreBean.getResponse().getDistrict());
                    String address = getSubStoreBean.getResponse().getAddress();
                    mEditSubStoreDetail.setText(address);
                    // This local shadows the field. The field is still updated, because checking a
                    // button below fires onCheckedChanged.
                    int paper_type = getSubStoreBean.getResponse().getPaper_type();
                    if (paper_type == 0) {
                        mRbPerson.setChecked(true);
                        mRbCompany.setChecked(false);
                        String id_card = getSubStoreBean.getResponse().getId_card();
                        mEditIdCard.setText(id_card);
                        String cert_idcard_back = getSubStoreBean.getResponse().getCert_idcard_back();
                        String cert_idcard_front = getSubStoreBean.getResponse().getCert_idcard_front();
                        if(!"".equals(cert_idcard_back))
                        Glide.with(EditSubStoreActivity.this).load(cert_idcard_back).into(mImageIdCardBack);
                        if(!"".equals(cert_idcard_front))
                        Glide.with(EditSubStoreActivity.this).load(cert_idcard_front).into(mImageIdCardFace);
                    } else if (paper_type == 1) {
                        mRbPerson.setChecked(false);
                        mRbCompany.setChecked(true);
                        String company = getSubStoreBean.getResponse().getCompany();
                        mEditCompanyName.setText(company);
                        String taxpayer_number = getSubStoreBean.getResponse().getTaxpayer_number();
                        mEditTaxperNum.setText(taxpayer_number);
                        String licence = getSubStoreBean.getResponse().getLicence();
                        if(!"".equals(licence))
                        Glide.with(EditSubStoreActivity.this).load(licence).into(mImageBussinessLicense);
                    }
                    // Only 0 and 1 are handled. Any other value leaves the buttons as the layout
                    // set them, and the fields keep their default of 1.
                    int is_consume_enable = getSubStoreBean.getResponse().getIs_consume_enable();
                    if (is_consume_enable == 0) {
                        mRbNoCancel.setChecked(true);
                        mRbCancel.setChecked(false);
                    } else if (is_consume_enable == 1) {
                        mRbCancel.setChecked(true);
                        mRbNoCancel.setChecked(false);
                    }
                    int is_purchase_enable = getSubStoreBean.getResponse().getIs_purchase_enable();
                    if (is_purchase_enable == 0) {
                        mRbStock.setChecked(false);
                        mRbNoStock.setChecked(true);
                    } else if (is_purchase_enable == 1) {
                        mRbStock.setChecked(true);
                        mRbNoStock.setChecked(false);
                    }
                    // Only the parent's title is shown; main_store_id is not set from the reply.
                    String parent_title = getSubStoreBean.getResponse().getParent_title();
                    mTvBelongMainStore.setText(parent_title);
                    mEditBeizhu.setText(getSubStoreBean.getResponse().getRemark());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the full update from the current fields and views. On success the screen closes
     * itself.
     */
    private void httpEditSubStore() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(this, "你的网络连接不给力,请连接后重试");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("store_id", getIntent().getStringExtra("sub_store_id"));
        params.put("is_save","1");
        params.put("title", mEditSubStoreName.getText().toString().trim());
        // The cover key goes out only after a new store photo has been uploaded in this session.
        if(!"".equals(store_cover))
        params.put("cover", store_cover);
        params.put("category", store_type_id);
        // Sends the list's toString form, for example "[3, 5]" for ids 3 and 5.
        params.put("channel_ids", store_channel_id.toString());
        // Written as "100".equals, so a null type id simply skips this branch.
        if ("100".equals(store_type_id)) {
            params.put("zzb", mEditZzbId.getText().toString().trim());
            params.put("cinema_halls", mEditMovieHall.getText().toString().trim());
        }
        params.put("province", province_code);
        params.put("city", city_code);
        params.put("district", county_code);
        params.put("address", mEditSubStoreDetail.getText().toString().trim());
        // paper_type decides which proof fields go out: 1 sends the company fields, 0 the ID-card
        // fields, and any other value neither.
        params.put("paper_type", paper_type);
        if(paper_type ==1) {
            params.put("company", mEditCompanyName.getText().toString().trim());
            params.put("taxpayer_number", mEditTaxperNum.getText().toString().trim());
            if(!"".equals(licence_cover))
            params.put("licence", licence_cover);
        } else if(paper_type ==0) {
            params.put("id_card", mEditIdCard.getText().toString().trim());
            if(!"".equals(idcardface_cover))
            params.put("cert_idcard_front", idcardface_cover);
            if(!"".equals(idcardback_cover))
            params.put("cert_idcard_back", idcardback_cover);
        }
        // The names differ from the form fields: is_purchase goes out as is_purchase_enable and
        // is_consume as is_consume_enable.
        params.put("is_purchase_enable", is_purchase);
        params.put("is_consume_enable", is_consume);
        // The key is skipped only when the id equals "0". A null id, meaning no parent was picked,
        // still goes through this put.
        if(!"0".equals(main_store_id))
        params.put("parent_platid", main_store_id);
        params.put("remark", mEditBeizhu.getText().toString().trim());
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.UPDATE_SUB_STORE, this, params, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String json) {
                ToastUtils.showShortToast(EditSubStoreActivity.this, "修改成功");
                // Notifies EventBus subscribers of a StoreEvent with "2" and "update" before the
                // screen closes.
                EventBus.getDefault().post(new StoreEvent("2","update"));
                finish();
            }
        });
    }

    /**
     * Uploads one Base64 image and stores the returned attachment id in the slot field chosen by
     * type. The store parameter shadows the field of the same name.
     */
    private void httpImage(String store,int type){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(this, "你的网络连接不给力,请连接后重试");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("file", store);
        LogUtils.e("file=="+store);
        // The type is read from the crop output file; ext is always "jpg", matching that JPEG.
        params.put("type", String.valueOf(ImageUtils.getImageType(fileCropUri)));
        params.put("ext", "jpg");
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.UPLOAD_FILE, this, params, this,loadingDialog,new NetCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    UploadFileBean uploadFileBean=new Gson().fromJson(json,UploadFileBean.class);
                    String attachment_id = uploadFileBean.getResponse().getAttachment_id();
                    // Type 1 fills store_cover, 2 licence_cover, 3 idcardface_cover and 4
                    // idcardback_cover. Any other value discards the id.
                    if(type==1){
                        store_cover = attachment_id;
                    }else if(type==2){
                        licence_cover = attachment_id;
                    }else if(type ==3){
                        idcardface_cover = attachment_id;
                    }else if(type ==4){
                        idcardback_cover = attachment_id;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(EditSubStoreActivity.this, "图片上传失败");
                }
            }
        });
    }

}
