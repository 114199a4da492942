/*
 * Collects the details of a new live broadcast: a title, a start time, an optional topic, and a
 * cover and banner image. Each image is picked from the gallery or taken with the camera, then
 * compressed with Luban. It is then uploaded through the host CreateLiveActivity on an AsyncTask,
 * and the returned URL is stored for its slot. The shared field tag records which slot (cover or
 * banner) the pending pick belongs to; it is set before the photo menu opens and read when
 * compression finishes. The Next button validates the fields and hands them to the registered
 * NextCallback.
 */
package com.yz.live.fragment.live.create;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.yz.live.R;
import com.yz.live.activity.CreateLiveActivity;
import com.yz.live.activity.LiveDateActivity;
import com.yz.live.activity.LiveTopicActivity;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.LiveTopicModel;
import com.yz.live.model.UpImageModel;
import com.yz.live.provider.MyProvider;
import com.yz.live.utils.TCUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 *
 * 直播信息
 */
public class CreateLiveInfoFragment extends BaseProjectFragment implements View.OnClickListener {

    /**
     * Cast from getActivity() in onFragmentCreate, so the host must be a CreateLiveActivity. It
     * supplies back(), getCate() and the blocking upload(path) used by UpImage.
     */
    private CreateLiveActivity activity;
    private EditText liveTitleEd;
    private TextView liveStartTime, liveTopic;
    private SimpleDraweeView liveCoverIcon, liveBannerIcon;
    private Button nextBtn;
    /**
     * Stays null until the first successful category fetch; after that it is reused, so later taps
     * open the topic picker without another request.
     */
    private List<LiveTopicModel> liveTopicModels;
    /**
     * Filled only when the server answers an upload with result 1. next() requires the cover URL,
     * while the banner URL may still be null when it is passed on.
     */
    private String liveBannerUrl, liveCoverUrl;

    /**
     * Always empty, so the photo menu holds just the two items added after addItemList: position 0
     * is the gallery, position 1 the camera.
     */
    private List<PowerMenuItem> list = new ArrayList<>();
    private PowerMenu powerMenuImage;
    private OnMenuItemClickListener<PowerMenuItem> onImageMenuItemClickListener;
    /**
     * Target Uri for the camera; the CAPTURE_IMAGE_CAMERA result reads its path back, so it must
     * be set before the camera intent starts.
     */
    private Uri fileUri;
    private Uri cropUri;
    /**
     * Holds LIVE_COVER or LIVE_BANNER. It decides which view and which URL field the next
     * compressed image fills.
     */
    private String tag;
    public static final String LIVE_BANNER = "liveBanner";
    public static final String LIVE_COVER = "liveCover";

    private RelativeLayout mainView;

    /**
     * Gson needs this reflected type to turn the category JSON array into a List of LiveTopicModel
     * rather than raw maps.
     */
    private Type liveTopicType = new TypeToken<List<LiveTopicModel>>() {}.getType();
    /**
     * The pattern matches the start-time text shown in liveStartTime once it is trimmed, so
     * getTime can turn that text back into epoch milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Request codes that onActivityResult switches on. The date picker uses the literal 2000
     * instead, which must stay distinct from 100, 200, 10 and 3000.
     */
    private static final int REQ_PERMISSION_CODE = 0x100;
    private static final int CAPTURE_IMAGE_CAMERA = 100;//调用照相机
    private static final int IMAGE_STORE = 200;//调用相册
    private static final int REQUEST_LIVE_TOPIC = 3000;
    private static final int CROP_CHOOSE = 10;//结果

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.create_live_info_fragment;
    }

    @Override
    public void onFragmentCreate() {
        activity = (CreateLiveActivity) getActivity();
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        mainView = view.findViewById(R.id.mainView);
        liveTitleEd = view.findViewById(R.id.liveTitleEd);
        liveStartTime = view.findViewById(R.id.liveStartTime);
        liveTopic = view.findViewById(R.id.liveTopic);
        liveCoverIcon = view.findViewById(R.id.liveCoverIcon);
        liveBannerIcon = view.findViewById(R.id.liveBannerIcon);
        nextBtn = view.findViewById(R.id.nextBtn);
    }

    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.zb_back_black, new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                activity.back();
            }
        });
        liveCoverIcon.setOnClickListener(this);
        liveBannerIcon.setOnClickListener(this);
        liveStartTime.setOnClickListener(this);
        liveTopic.setOnClickListener(this);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // The topic row is shown only for category 1. next() checks the topic only while the row
        // is visible, so other categories skip that step.
        liveTopic.setVisibility(activity.getCate() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liveCoverIcon:
                tag = LIVE_COVER;
                showPhotoMenu();
                break;
            case R.id.liveBannerIcon:
                tag = LIVE_BANNER;
                showPhotoMenu();
                break;
            case R.id.liveStartTime:
                Map<String, Object> map = new HashMap<>();
                // Both branches pass the same getTime value, which is the current time when the
                // text is empty. isShowTagTime is true only once a time has already been chosen.
                if(TextUtils.isEmpty(liveStartTime.getText().toString().trim())){
                    map.put("time", getTime(liveStartTime.getText().toString().trim()));
                    map.put("isShowTagTime", false);
                }else{
                    map.put("time", getTime(liveStartTime.getText().toString().trim()));
                    map.put("isShowTagTime", true);
                }
                onStartActivityForResult(2000, LiveDateActivity.class, map);
                break;
            case R.id.liveTopic:
                // Categories are fetched lazily; an empty list also triggers a refetch.
                if(liveTopicModels == null || liveTopicModels.size() == 0){
                    getLiveTopic();
                }else {
                    toLiveTopic();
                }
                break;
        }
    }

    /**
     * Falls back to the current time for empty text or text sdf cannot parse. Any other failure
     * also returns the current time, without printing it.
     */
    private long getTime(String time){
        long timeLong = System.currentTimeMillis();
        if(TextUtils.isEmpty(time)) return timeLong;
        try{
            timeLong = sdf.parse(time.trim()).getTime();
        }catch (ParseException e) {
            e.printStackTrace();
            timeLong = System.currentTimeMillis();
        }catch (Throwable e) {
            return timeLong;
        }
        return timeLong;
    }

    @SuppressLint("SetTextI18n")
    public void setLiveStartTime(String liveStartTime) {
        if(this.liveStartTime == null || TextUtils.isEmpty(liveStartTime)) return;
        this.liveStartTime.setText(" " + liveStartTime);
    }

    /**
     * The listener and menu are built once and reused, so later taps only re-show the same menu
     * centred over mainView.
     */
    private void showPhotoMenu(){
        if (onImageMenuItemClickListener == null) {
            onImageMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
                @Override
                public void onItemClick(int position, PowerMenuItem item) {
                    switch (position){
                        case 0://打开相册
                            getPicFrom(IMAGE_STORE);
                            break;
                        case 1://打开相机
                            getPicFrom(CAPTURE_IMAGE_CAMERA);
                            break;
                    }
                }
            };
        }
        if (powerMenuImage == null) {
            powerMenuImage = new PowerMenu.Builder(getActivity()).addItemList(list)
                    .addItem(new PowerMenuItem("打开相册", false))
                    .addItem(new PowerMenuItem("打开相机", false))
                    .setWidth(1000)
                    .setMenuRadius(10f)
                    .setMenuShadow(10f)
                    .setTextColor(getResources().getColor(R.color.black))
                    .setSelectedTextColor(Color.BLACK)
                    .setMenuColor(Color.WHITE)
                    .setSelectedMenuColor(getResources().getColor(R.color.white))
                    .setOnMenuItemClickListener(onImageMenuItemClickListener)
                    .build();
        }
        powerMenuImage.showAsAnchorCenter(mainView);
    }

    String currentPhotoPath;
    /**
     * When any needed permission is missing, the request is started and this returns at once. The
     * user has to pick again after granting, because nothing resumes the pick.
     */
    private void getPicFrom(int code) {
        if (!checkPublishPermission()) {
            showToast(getString(R.string.tip_no_permission));
            return;
        }
        if(powerMenuImage != null) powerMenuImage.dismiss();
        switch (code) {
            case CAPTURE_IMAGE_CAMERA:
                // The camera writes its full image to this content Uri, so no bitmap comes back in
                // the result intent.
                fileUri = createCoverImageUri(CAPTURE_IMAGE_CAMERA);
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(captureIntent, CAPTURE_IMAGE_CAMERA);
                break;
            case IMAGE_STORE:
                // Gallery results are read from the returned intent's data, not from this fileUri.
                fileUri = createCoverImageUri(IMAGE_STORE);
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                innerIntent.setType("image/*");
                startActivityForResult(innerIntent, IMAGE_STORE);
                break;
        }
    }

    @Nullable
    private Uri createCoverImageUri(int type) {

        if (!checkWRITE_EXTERNAL_STORAGE()) return null;

        File file = null;
        Uri imageUri = null;
        Context context = getContext();
        try {
            file = createImageFile();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("照片生成失败");
        }
        if (file != null) {
            if (type == CAPTURE_IMAGE_CAMERA) {
                imageUri = FileProvider.getUriForFile(getActivity(), context.getPackageName() + ".fileprovider", file);
            } else if (type == IMAGE_STORE) {
                imageUri = MyProvider.getUriForFile(file);
            }
        }
        return imageUri;
    }

    /**
     * A File object is made, named by the current millisecond; its directory is created here,
     * the file is not.
     */
    private File createImageFile() throws IOException {
        imgFilePath();
        // Create an image file name
        String imageFileName = System.currentTimeMillis() + ".jpg";
        // Same directory that imgFilePath creates, so picFile's parent exists.
        String storageDir = Environment.getExternalStorageDirectory() + "/yunZhong/img";
        File picFile = new File(storageDir, imageFileName);
        currentPhotoPath = picFile.getAbsolutePath();
        return picFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving tag and the images as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_CAMERA:
                    // This is the path of the FileProvider Uri, not a file path; setImageData
                    // rewrites it before loading.
                    setImageData(fileUri.getPath());
                    break;
                case REQUEST_LIVE_TOPIC:
                    // The chosen LiveTopicModel arrives under extra "0".
                    if(data != null) setLiveTopic((LiveTopicModel) data.getSerializableExtra("0"));
                    break;
                case IMAGE_STORE:
                    // TCUtils resolves the content Uri into a file path. An empty result or a
                    // missing file ends with a toast instead of compression.
                    String imagePath = TCUtils.getPath(getActivity(), data.getData());
                    if (!TextUtils.isEmpty(imagePath)) {
                        File file = new File(imagePath);
                        if (!file.exists()) {
                            showToast("照片不存在");
                            return;
                        }
                        setImageData(file.getPath());
                    } else {
                        showToast("图片生成失败");
                    }
                    break;
                case CROP_CHOOSE:
                    setImageData(cropUri.getPath());
                    break;
                case 2000:
                    // The date picker returns the chosen time as a string under extra "0".
                    if(data != null) setLiveStartTime(data.getStringExtra("0"));
                    break;
            }
        }
    }

    /**
     * From Android M on, this requests write storage, camera and phone state together in one batch
     * when any is missing. It returns true only when all three are held. Below M it always returns
     * true.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(getActivity(),
                        permissions.toArray(new String[1]),
                        REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                // Only the first grant result is checked (none, when the request was interrupted,
                // counts as refused). When it is granted, the yunZhong and yunZhong/img directories
                // are created up front.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("未全部授权，部分功能可能无法使用！");
                    return;
                }
                audioFilePath();
                imgFilePath();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the yunZhong directory if needed, but returns the storage root, not the directory it
     * made.
     */
    private String audioFilePath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        File fileAudio = new File(path + "/yunZhong");
        if (!fileAudio.exists() || !fileAudio.isDirectory()) {
            fileAudio.mkdirs();
        }
        return path;
    }

    /**
     * Ensures the yunZhong/img directory exists and returns the storage root path.
     */
    private String imgFilePath(){
        String path = Environment.getExternalStorageDirectory().getPath();
        File fileImg = new File(path + "/yunZhong/img");
        if (!fileImg.exists() || !fileImg.isDirectory()) {
            fileImg.mkdirs();
        }
        return path;
    }

    private void setImageData(final String path){
        if(TextUtils.isEmpty(path)){
            showToast("照片生成失败");
            return;
        }
        // Maps a provider path onto the storage path; for example
        // "/external_files/yunZhong/img/1.jpg" becomes "/storage/emulated/0/yunZhong/img/1.jpg".
        // Paths without that segment pass through unchanged.
        String imgPath = path.replace("external_files", "storage/emulated/0") ;
        File file = new File(imgPath);
        String outFilePath = Environment.getExternalStorageDirectory() + "/yunZhong/img";
        File outFile = new File(outFilePath);
        if (!outFile.exists() || !outFile.isDirectory()) {
            outFile.mkdirs();
        }
        // Output goes to yunZhong/img. The filter keeps GIFs and empty paths out of compression,
        // and ignoreBy(100) lets Luban leave files under its 100 KB threshold as they are.
        Luban.with(getActivity())
                .load(imgPath)
                .ignoreBy(100)
                .setTargetDir(outFile.getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String strPath) {
                        return !(TextUtils.isEmpty(strPath) || strPath.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showSweetDialogLoading("图片压缩中...");
                    }

                    @Override
                    public void onSuccess(File file) {
                        dismissInitSweetAlertDialog();
                        // The slot is whatever tag holds when compression finishes, so the preview
                        // and the upload type both follow it.
                        if (tag.equals(LIVE_COVER)) {
                            liveCoverIcon.setImageURI(Uri.fromFile(file));
                            upImage(file.getAbsolutePath(), LIVE_COVER);
                        } else if (tag.equals(LIVE_BANNER)) {
                            liveBannerIcon.setImageURI(Uri.fromFile(file));
                            upImage(file.getAbsolutePath(), LIVE_BANNER);
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        dismissInitSweetAlertDialog();
                        showToast("图片压缩错误[msg:" + throwable.getMessage() + "]");
                    }
                }).launch();
    }

    private void upImage(String path, String type) {
        // The catch only covers failures while starting the task; upload errors are handled inside
        // UpImage.
        try {
            new UpImage(path, type).execute();
        } catch (Exception e) {
            dismissInitSweetAlertDialog();
            showToast("上传失败：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs activity.upload(path) off the main thread and parses the JSON reply on the main thread.
     * The type field routes the returned image URL to the banner or cover field.
     */
    class UpImage extends AsyncTask<String, String, String> {

        private String path, type;

        public UpImage(String path, String type) {
            this.path = path;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog cannot be dismissed while the upload runs; onPostExecute closes
            // it first thing.
            setSweetDialogCancelable(false);
            showSweetDialogLoading("上传图片...");
        }

        @Override
        protected String doInBackground(String... args) {
            // An exception leaves the empty string, and onPostExecute treats that as a failed
            // upload.
            String result = "";
            try {
                result = activity.upload(path);
                System.out.println(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissInitSweetAlertDialog();
            if (TextUtils.isEmpty(result)) {
                showToast("上传失败");
                return;
            }
            try {
                BaseModel model = fromJsonGetData(result);
                // Only result 1 stores a URL; any other result just shows the server message and
                // keeps the old URL.
                if (model.result == 1) {
                    UpImageModel upImageModel = gson.fromJson(model.data, UpImageModel.class);
                    switch (type) {
                        case LIVE_BANNER:
                            liveBannerUrl = upImageModel.getImg_url();
                            break;
                        case LIVE_COVER:
                            liveCoverUrl = upImageModel.getImg_url();
                            break;
                    }
                    showToast(model.msg);
                } else {
                    showToast(model.msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Lets the host close the photo menu, for instance when leaving this step.
     */
    public void dismissInfo() {
        if(powerMenuImage != null) powerMenuImage.dismiss();
    }

    /**
     * Posts the user token, plus i=2 when not multi-channel, to the category endpoint. On success
     * it caches the list and opens the picker at once. onComplete always hands back to
     * onBaseSuccess(null).
     */
    private void getLiveTopic(){
        showSweetDialogLoading("获取中...");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        if(!isMultiChannel) builder.add("i", "2");
        postDataTask("plugin.room.frontend.create-live.get-room-category", builder, new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel model, String msg) {
                showToast(model.msg);
                liveTopicModels = gson.fromJson(model.data, liveTopicType);
                toLiveTopic();
            }

            @Override
            public void onFailureCallback(int statusCode, String msg) {
                onBaseFailure(null, msg);
            }

            @Override
            public void onTokenInvalidCallback(String msg) {

            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }
        });
    }

    /**
     * Passes the whole category list to LiveTopicActivity under key "0"; that key matches the one
     * the result is read from.
     */
    private void toLiveTopic(){
        if(liveTopicModels == null || liveTopicModels.size() == 0){
            showToast("暂无分类数据");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("0", liveTopicModels);
        onStartActivityForResult(REQUEST_LIVE_TOPIC, LiveTopicActivity.class, map);
    }

    @SuppressLint("SetTextI18n")
    private void setLiveTopic(LiveTopicModel liveTopicModel){
        liveTopic.setText("#" + liveTopicModel.getName());
        liveTopic.setTag(liveTopicModel.getId());
    }

    public interface NextCallback{
        /**
         * Called once all required fields are present; liveBanner may be null and liveTopic may be
         * "null".
         */
        void nextCallback(String liveTitle, String liveCover, String liveBanner, String liveStartTime, String liveTopic);
    }

    private NextCallback nextCallback;
    public void setNextCallback(NextCallback nextCallback){
        this.nextCallback = nextCallback;
    }

    /**
     * Fields are checked in a fixed order: title, cover URL, start time, then the topic when
     * visible. The first one missing shows its toast and stops. Without a registered callback the
     * method returns silently.
     */
    private void next(){
        if(nextCallback == null) return;
        if(TextUtils.isEmpty(liveTitleEd.getText().toString().trim())){
            showToast("请填写直播标题");
            return;
        }
        if(TextUtils.isEmpty(liveCoverUrl)){
            showToast("请选择直播封面");
            return;
        }
        if(TextUtils.isEmpty(liveStartTime.getText().toString().trim())){
            showToast("请选择直播时间");
            return;
        }
        if(liveTopic.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(liveTopic.getText().toString().trim())){
                showToast("请选择直播分类");
                return;
            }
        }
        nextCallback.nextCallback(liveTitleEd.getText().toString().trim(), liveCoverUrl, liveBannerUrl,
                liveStartTime.getText().toString().trim(),
                String.valueOf(liveTopic.getTag()));
    }

    /**
     * This fragment builds no JSON body for the base class and returns null; its requests are made
     * through postDataTask and UpImage.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object result) {

    }
}
