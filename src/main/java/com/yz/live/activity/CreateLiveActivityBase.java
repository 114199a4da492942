/*
 * Runs the screen for creating a live broadcast: it asks the server which seller roles to offer,
 * shows one role fragment at a time, lets the user pick a cover and a banner from the gallery or
 * camera, compresses and uploads each one, then posts the form. An image moves through onClick,
 * which sets tag, then showPhotoMenu, getPicFrom, onActivityResult and setImageData, which
 * compresses it with Luban; UpImage then stores the returned URL in liveCoverUrl or liveBannerUrl,
 * chosen by its type. createLive checks the title, the cover URL, liveTime and the current
 * fragment's verifyLive, then sends getFormBody to the create endpoint. currentFragment, set by
 * setTabSelection, decides which role fragment supplies role_id, shop_id and goods. In this class
 * liveTime is assigned only through setLiveTime.
 */
package com.yz.live.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.yz.live.R;
import com.yz.live.base.BaseFragment;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.fragment.live.HotelFragment;
import com.yz.live.fragment.live.ShopFragment;
import com.yz.live.fragment.live.StoreFragment;
import com.yz.live.fragment.live.SupplierFragment;
import com.yz.live.model.BaseModel;
import com.yz.live.model.GoodsModel;
import com.yz.live.model.LiveOptionModel;
import com.yz.live.model.UpImageModel;
import com.yz.live.provider.MyProvider;
import com.yz.live.utils.SoftKeyboardUtil;
import com.yz.live.utils.TCUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.FormBody;

import org.json.JSONException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so the cover icon, banner icon and submit button share the one
 * onClick switch.
 */
public class CreateLiveActivityBase extends BaseProjectFragmentActivity implements View.OnClickListener {

	private LinearLayout main_view;
	private EditText liveTitleEd;
	private ImageView liveCoverIcon, liveBannerIcon;
	private RadioGroup liveRoleRg;
	private RadioButton storeRoleRb, supplierRoleRb, hotelRoleRb;
	private Button submitBtn;

	/**
	 * Built on the first showPhotoMenu call and reused after that.
	 */
	private OnMenuItemClickListener<PowerMenuItem> onImageMenuItemClickListener;
	private PowerMenu powerMenuImage;
	/**
	 * Passed to the menu builder ahead of the two fixed entries. onItemClick maps position 0 to
	 * the gallery and 1 to the camera, which holds only while this list is empty.
	 */
	private List<PowerMenuItem> list = new ArrayList<>();

	/**
	 * Request codes shared by startActivityForResult and onActivityResult; createCoverImageUri
	 * also uses CAPTURE_IMAGE_CAMERA and IMAGE_STORE to choose how it builds the URI.
	 */
	private final static int CROP_CHOOSE = 10;// 截图
	/* 选择图片 */
	private final static int CAPTURE_IMAGE_CAMERA = 100;
	private final static int IMAGE_STORE = 200;
	private final static int VIDEO_STORE = 300;
	private final static int CAPTURE_VIDEO_CAMERA = 3000;

	/**
	 * Replaced by a new transaction on every setTabSelection call and committed at its end.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private ShopFragment shopFragment;
	private StoreFragment storeFragment;
	private SupplierFragment supplierFragment;
	private HotelFragment hotelFragment;
	/**
	 * The role fragment now shown; createLive and getFormBody read their role data from whichever
	 * fragment this is.
	 */
	private BaseFragment currentFragment;

	/**
	 * Which image slot the next compressed picture fills, LIVE_COVER or LIVE_BANNER; set in
	 * onClick before the menu opens and read in the Luban onSuccess callback.
	 */
	private String tag;
	/**
	 * Output URI handed to the camera; onActivityResult reads it back for CAPTURE_IMAGE_CAMERA, so
	 * it must survive until the camera returns.
	 */
	private Uri fileUri;

	private Uri cropUri;
	private FinalBitmap fb;

	/**
	 * URLs returned by the upload endpoint. createLive requires the cover, while the banner may
	 * stay empty.
	 */
	private String liveCoverUrl, liveBannerUrl;

	/**
	 * Request code 0x100 (256), matched in onRequestPermissionsResult.
	 */
	private static final int REQ_PERMISSION_CODE = 0x100;
	/**
	 * These two strings serve both as tag values and as the case labels in UpImage.onPostExecute.
	 */
	public static final String LIVE_COVER = "liveCover";
	public static final String LIVE_BANNER = "liveBanner";

	/**
	 * Chosen start time as text in the sdf pattern; getTime turns it into epoch milliseconds.
	 */
	private String liveTime;
	/**
	 * Minute precision with no seconds; parsing uses the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式

	/*---------------------------------------------↓↓↓ 生命周期 ↓↓↓--------------------------------------------------*/

	@Override
	protected boolean isIntentAnimation() {
		return true;
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the asynchronous role lookup; the radio buttons change visibility only when the
		// reply arrives.
		initOption();
		// Index 0 is the shop fragment, matching the shopRoleRb case in the radio listener.
		setTabSelection(0);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.create_live_activity_base);
	}

	@Override
	public void findViewById() {
		setSysTitleColor(R.color.white, true);
		setTitleView("创建直播");

		// setTabSelection needs this manager to begin each transaction.
		fragmentManager = getSupportFragmentManager();
		// Used to show the compressed picture in the cover or banner icon.
		fb = FinalBitmap.create(this);

		main_view = findViewById(R.id.main_view);
		liveTitleEd = findViewById(R.id.liveTitleEd);
		liveCoverIcon = findViewById(R.id.liveCoverIcon);
		liveBannerIcon = findViewById(R.id.liveBannerIcon);
		liveRoleRg = findViewById(R.id.liveRoleRg);
		storeRoleRb = findViewById(R.id.storeRoleRb);
		supplierRoleRb = findViewById(R.id.supplierRoleRb);
		hotelRoleRb = findViewById(R.id.hotelRoleRb);
		submitBtn = findViewById(R.id.submitBtn);

	}

	@Override
	public void setListener() {
		setLeft1Btn(R.drawable.zhibo_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		liveCoverIcon.setOnClickListener(this);
		liveBannerIcon.setOnClickListener(this);
		// Maps each radio id to the index setTabSelection expects: shop 0, store 1, supplier 2,
		// hotel 3; any other id changes nothing.
		liveRoleRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.shopRoleRb:
						setTabSelection(0);
						break;
					case R.id.storeRoleRb:
						setTabSelection(1);
						break;
					case R.id.supplierRoleRb:
						setTabSelection(2);
						break;
					case R.id.hotelRoleRb:
						setTabSelection(3);
						break;
					default:
						break;
				}
			}
		});

		submitBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.liveCoverIcon:   //liveCover标记传递到图片加载通道
				tag = LIVE_COVER;
				showPhotoMenu();
				break;
			case R.id.liveBannerIcon:
				tag = LIVE_BANNER;
				showPhotoMenu();
				break;
			case R.id.submitBtn:
				createLive();
				break;
		}

	}

	/*---------------------------------------------↓↓↓ 角色选择 ↓↓↓--------------------------------------------------*/

	private void initOption() {
		showSweetDialogLoading("加载中...");
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("yz_token", spImp.getToken());
		// "i" is sent as 2 only when not multi-channel; getFormBody and getAjaxParams apply the
		// same rule.
		if (!isMultiChannel) {
			builder.add("i", "2");
		}
		postDataTask("plugin.room.frontend.create-live.role", builder, new OkHttpCallback() {

			@Override
			public void onTokenInvalidCallback(String responseResult) {

			}

			@Override
			public void onSuccessCallback(BaseModel baseModel, String responseStr) {

				showToast(baseModel.msg);
				// A flag equal to 1 shows the store, supplier or hotel button, and any other value
				// hides it; the shop button is not touched here.
				LiveOptionModel model = gson.fromJson(baseModel.data, LiveOptionModel.class);

				storeRoleRb.setVisibility(model.getStore()==1? View.VISIBLE : View.GONE);
				supplierRoleRb.setVisibility(model.getSupplier()==1? View.VISIBLE : View.GONE);
				hotelRoleRb.setVisibility(model.getHotel() ==1? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailureCallback(int httpStatusCode, String httpStatusMessage) {
				onBaseFailure(null, httpStatusMessage);
			}

			@Override
			public void onComplete() {
				onBaseSuccess(null);
			}
		});
	}

	// 根据角色选择 ，设置对应的fragment
	private void setTabSelection(int index) {
		// Hides the keyboard, hides every fragment created so far, pauses the current one, then
		// adds or shows the target before one commit.
		SoftKeyboardUtil.hideSoftKeyboard(this);
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		// Show and hide do not run fragment lifecycle callbacks, so onPause and onResume are
		// called by hand to let the leaving and the returning fragment react.
		if (getCurrentFragment() != null) {
			getCurrentFragment().onPause();
		}
		switch (index) {
			case 0:
				// On the first visit the fragment is created and added to liveRoleLin; on later
				// visits the existing one is shown and resumed. For shop, then store, then shop,
				// the second shop visit reuses the same instance.
				if (shopFragment == null) {
					shopFragment = new ShopFragment();
					fragmentTransaction.add(R.id.liveRoleLin, shopFragment);
				} else {
					setCurrentFragment(shopFragment);
					fragmentTransaction.show(shopFragment);
					if (shopFragment.isAdded()) {
						shopFragment.onResume();
					}
				}
				setCurrentFragment(shopFragment);
				break;
			case 1:
				if (storeFragment == null) {
					storeFragment = new StoreFragment();
					fragmentTransaction.add(R.id.liveRoleLin, storeFragment);
				} else {
					setCurrentFragment(storeFragment);
					fragmentTransaction.show(storeFragment);
					if (storeFragment.isAdded()) {
						storeFragment.onResume();
					}
				}
				setCurrentFragment(storeFragment);
				break;
			case 2:
				if (supplierFragment == null) {
					supplierFragment = new SupplierFragment();
					fragmentTransaction.add(R.id.liveRoleLin, supplierFragment);
				} else {
					setCurrentFragment(supplierFragment);
					fragmentTransaction.show(supplierFragment);
					if (supplierFragment.isAdded()) {
						supplierFragment.onResume();
					}
				}
				setCurrentFragment(supplierFragment);
				break;
			case 3:
				if (hotelFragment == null) {
					hotelFragment = new HotelFragment();
					fragmentTransaction.add(R.id.liveRoleLin, hotelFragment);
				} else {
					setCurrentFragment(hotelFragment);
					fragmentTransaction.show(hotelFragment);
					if (hotelFragment.isAdded()) {
						hotelFragment.onResume();
					}
				}
				setCurrentFragment(hotelFragment);
				break;
		}
		// A single commit applies the hides plus the add or show together.
		fragmentTransaction.commit();
	}

	/**
	 * Hides only fragments that have been created; null fields are skipped.
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (shopFragment != null) {
			fragmentTransaction.hide(shopFragment);
		}
		if (storeFragment != null) {
			fragmentTransaction.hide(storeFragment);
		}
		if (supplierFragment != null) {
			fragmentTransaction.hide(supplierFragment);
		}
		if (hotelFragment != null) {
			fragmentTransaction.hide(hotelFragment);
		}
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	/*----------------------------------------------↓↓↓ 图片上传 ↓↓↓-------------------------------------------------*/

	private void showPhotoMenu() {
		if (onImageMenuItemClickListener == null) {
			onImageMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
				@Override
				public void onItemClick(int position, PowerMenuItem item) {
					switch (position) {
						case 0: // 图库
							getPicFrom(IMAGE_STORE);
							break;
						case 1:
							getPicFrom(CAPTURE_IMAGE_CAMERA); // 相机
							break;
						default:
							break;
					}
				}
			};
		}

		if (powerMenuImage == null) {
			// Built once with a gallery entry and a camera entry, then reused on later calls.
			powerMenuImage = new PowerMenu.Builder(this).addItemList(list).addItem(new PowerMenuItem("打开相册", false))// add an item.
					.addItem(new PowerMenuItem("打开相机", false)).setWidth(1000).setMenuRadius(10) // sets the corner radius.
					.setMenuShadow(10)// sets the shadow.
					.setTextColor(getResources().getColor(R.color.black)).setSelectedTextColor(Color.BLACK).setMenuColor(Color.WHITE).setSelectedMenuColor(getResources().getColor(R.color.white)).setOnMenuItemClickListener(onImageMenuItemClickListener).build();
		}
		// Shown centred over main_view.
		powerMenuImage.showAsAnchorCenter(main_view);
	}

	private void getPicFrom(int code) {
		// When a permission is missing, checkPublishPermission starts the request and returns
		// false, so the user has to tap the menu again after granting.
		if (!checkPublishPermission()) {
			showToast(getString(R.string.tip_no_permission));
			return;
		}
		if (powerMenuImage != null) {
			powerMenuImage.dismiss();
		}

		switch (code) {
			case CAPTURE_IMAGE_CAMERA: // 相机
				// The camera writes straight to fileUri, which comes from the FileProvider with
				// authority package name plus ".fileprovider"; the read grant lets the camera app
				// use it.
				fileUri = createCoverImageUri(CAPTURE_IMAGE_CAMERA);
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivityForResult(cameraIntent, CAPTURE_IMAGE_CAMERA);
				break;
			case IMAGE_STORE: // 图库
				// fileUri is still computed here, but the gallery result path is taken from the
				// returned Intent in onActivityResult.
				fileUri = createCoverImageUri(IMAGE_STORE);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, IMAGE_STORE);
				break;
			default:
				break;
		}
	}

	/**
	 * Absolute path of the last file name made by createImageFile.
	 */
	String currentPhotoPath;

	/**
	 * Returns null when write permission is missing, when createImageFile throws, or when type is
	 * neither camera nor gallery; only the camera case uses FileProvider.
	 */
	private Uri createCoverImageUri(int type) {
		if (!checkWRITE_EXTERNAL_STORAGE()) {
			return null;
		}
		Uri fileUri = null;
		File photoFile = null;
		try {
			photoFile = createImageFile();
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast("照片生成失败");
		}
		if (photoFile != null) {
			if (type == CAPTURE_IMAGE_CAMERA) {
				fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
			} else if (type == IMAGE_STORE) {
				fileUri = MyProvider.getUriForFile(photoFile);
			}
		}
		return fileUri;
	}

	/**
	 * Builds a timestamped path and records it in currentPhotoPath; the folder is made here, the
	 * file is not.
	 */
	private File createImageFile() throws IOException {
		imgFilePath();
		// The name is the current epoch milliseconds plus ".jpg", so two calls within the same
		// millisecond get the same name.
		String imageFileName = System.currentTimeMillis() + ".jpg";
		String storageDir = Environment.getExternalStorageDirectory() + "/yunZhong/img";
		File image = new File(storageDir, imageFileName);
		currentPhotoPath = image.getAbsolutePath();
		return image;
	}

	private void setImageData(String path) {
		// An empty path stops here with a toast, before any compression starts.
		if (TextUtils.isEmpty(path)) {
			showToast("照片生成失败");
			return;
		}
		// Replaces the "external_files" segment of the path with "storage/emulated/0" so it can be
		// read as a plain file path.
		path = path.replace("external_files", "storage/emulated/0");
		File file = new File(path);
		String filePath = Environment.getExternalStorageDirectory() + "/yunZhong/img";
		File destFile = new File(filePath);
		if (!destFile.exists() || !destFile.isDirectory()) {//如果文件夹不存在，则新建一个
			destFile.mkdirs();
		}
		// Luban leaves files under 100 KB uncompressed, skips GIFs and empty paths through the
		// filter, writes output into yunZhong/img, and runs asynchronously, reporting back through
		// the listener.
		Luban.with(this).load(path).ignoreBy(100).setTargetDir(destFile.getAbsolutePath()).filter(new CompressionPredicate() {
			@Override
			public boolean apply(String path) {
				return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
			}
		}).setCompressListener(new OnCompressListener() {
			@Override
			public void onStart() {
				showSweetDialogLoading("图片压缩中...");
			}

			@Override
			public void onSuccess(File file) {
				dismissInitSweetAlertDialog();
				// tag picks both the icon that shows the result and the type sent to upImage; any
				// other tag value does neither.
				if (tag.equals(LIVE_COVER)) {    //封面处理
					fb.display(liveCoverIcon, Uri.fromFile(file).toString());
					upImage(file.getAbsolutePath(), LIVE_COVER);
				} else if (tag.equals(LIVE_BANNER)) {
					fb.display(liveBannerIcon, Uri.fromFile(file).toString());
					upImage(file.getAbsolutePath(), LIVE_BANNER);
				}

			}

			@Override
			public void onError(Throwable e) {
				dismissInitSweetAlertDialog();
				showToast("图片压缩错误[msg:" + e.getMessage() + "]");
			}
		}).launch();
	}

	private void upImage(String path, String tag) {
		try {
			// The catch covers only exceptions thrown while starting the task; failures during the
			// upload are handled inside UpImage.
			new UpImage(path, tag).execute();
		} catch (Exception e) {
			dismissInitSweetAlertDialog();
			showToast("上传失败：" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick returns here without changing any state.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case CAPTURE_IMAGE_CAMERA:
				// The camera result has no data Intent path, so the URI saved before launch is
				// used.
				setImageData(fileUri.getPath());

				break;
			case CROP_CHOOSE:
				setImageData(cropUri.getPath());
				break;
			case IMAGE_STORE:
				// TCUtils resolves the gallery content URI to a file path; an empty result or a
				// file that does not exist stops with a toast.
				String path = TCUtils.getPath(this, data.getData());
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					if (!file.exists()) {
						showToast("照片不存在");
						return;
					}
					setImageData(file.getPath());
				} else {
					showToast("图片生成失败");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Below Android M it always returns true. Otherwise it collects every missing permission out
	 * of storage write, camera and phone state, and requests them in one call; for example, with
	 * only CAMERA missing, one permission is requested and false is returned.
	 */
	private boolean checkPublishPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissions = new ArrayList<>();

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.CAMERA);
			}
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (permissions.size() != 0) {
				// toArray allocates a larger array when the list holds more than one entry.
				ActivityCompat.requestPermissions(this, permissions.toArray(new String[1]), REQ_PERMISSION_CODE);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQ_PERMISSION_CODE: {
				// Only the first entry of grantResults decides (none, when the request was
				// interrupted, counts as refused); on grant the yunZhong and yunZhong/img folders
				// are created.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					showToast("未全部授权，部分功能可能无法使用！");
					return;
				} else {
					audioFilePath();
					imgFilePath();
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Creates yunZhong under external storage if it is absent and returns the storage root path,
	 * not the folder.
	 */
	private String audioFilePath() {
		String sdCardDir = Environment.getExternalStorageDirectory().getPath();
		File rootFolder = new File(sdCardDir + "/yunZhong");
		if (!rootFolder.exists() || !rootFolder.isDirectory()) {//如果文件夹不存在，则新建一个
			rootFolder.mkdirs();
		}
		return sdCardDir;
	}

	/**
	 * Same as audioFilePath but for yunZhong/img; createImageFile and the permission grant both
	 * call it so the folder exists before files go there.
	 */
	private String imgFilePath() {
		String sdCardDir = Environment.getExternalStorageDirectory().getPath();
		File rootFolder = new File(sdCardDir + "/yunZhong/img");
		if (!rootFolder.exists() || !rootFolder.isDirectory()) {//如果文件夹不存在，则新建一个
			rootFolder.mkdirs();
		}
		return sdCardDir;
	}

	/**
	 * Uploads one compressed image off the main thread and stores the returned URL in the field
	 * matching type.
	 */
	class UpImage extends AsyncTask<String, String, String> {
		private String path, type;

		public UpImage(String path, String tag) {
			this.path = path;
			type = tag;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog cannot be cancelled while the upload runs.
			setSweetDialogCancelable(false);
			showSweetDialogLoading("上传图片...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays empty when upload throws, which onPostExecute reports as a failure.
			String jsonString = "";
			try {
				jsonString = upload(path);
				System.out.println(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonString;
		}

		@Override
		protected void onPostExecute(String str) {
			dismissInitSweetAlertDialog();
			if (TextUtils.isEmpty(str)) {
				showToast("上传失败");
				return;
			}
			try {
				// result 1 means success: data is parsed into UpImageModel and img_url goes to the
				// cover or banner field; on any other result only the message is shown. Parse
				// errors are printed and swallowed.
				BaseModel model = fromJsonGetData(str);
				if (model.result == 1) {
					UpImageModel upImageModel = gson.fromJson(model.data, UpImageModel.class);
					switch (type) {
						case LIVE_COVER:
							liveCoverUrl = upImageModel.getImg_url();
							break;
						case LIVE_BANNER:
							liveBannerUrl = upImageModel.getImg_url();
							break;
					}
					showToast(model.msg);
				} else {
					showToast(model.msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(str);
		}

	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	// 获取时间戳
	private long getTime(String liveTime) {
		// Returns the current time when liveTime is empty or cannot be parsed. For example,
		// "20:30" lacks the date part, throws ParseException and falls back to now; any other
		// Throwable keeps the preset current time.
		long time=System.currentTimeMillis();
		if (TextUtils.isEmpty(liveTime)){
			return time;
		}
		try {
			time = sdf.parse(liveTime).getTime();//解析输入的时间
		} catch (ParseException e) {
			e.printStackTrace();
			time = System.currentTimeMillis();//当前时间的毫秒数
		} catch (Throwable e) {
		}
		return time;
	}

	private void createLive() {
		// Checks run in order: title, cover URL, time, then the role fragment; the first failure
		// shows a toast and stops.
		if (TextUtils.isEmpty(liveTitleEd.getText().toString().trim())) {
			showToast("请填写直播标题");
			return;
		}

		if (TextUtils.isEmpty(liveCoverUrl)) {
			showToast("请选择直播封面");
			return;
		}

		if (TextUtils.isEmpty(liveTime)) {
			showToast("请选择直播时间");
			return;
		}

		// Only the fragment matching currentFragment is verified; with no current fragment,
		// instanceof is false and no role check runs.
		if (getCurrentFragment() instanceof ShopFragment) {
			if (!shopFragment.verifyLive()) {
				return;
			}
		}

		if (getCurrentFragment() instanceof StoreFragment) {
			if (!storeFragment.verifyLive()) {
				return;
			}
		}
		if (getCurrentFragment() instanceof SupplierFragment) {
			if (!supplierFragment.verifyLive()) {
				return;
			}
		}
		if (getCurrentFragment() instanceof HotelFragment) {
			if (!hotelFragment.verifyLive()) {
				return;
			}
		}
		showSweetDialogLoading("创建中...");

		// The form comes from getFormBody, so every field validated above is read again at send
		// time.
		postDataTask("plugin.room.frontend.create-live.create", getFormBody(), new OkHttpCallback() {
			@Override
			public void onTokenInvalidCallback(String responseResult) {

			}

			@Override
			public void onSuccessCallback(BaseModel baseModel, String responseStr) {
				showToast(baseModel.msg);
				// RESULT_OK is set before finishing so the caller's onActivityResult can tell that
				// a live was created.
				setResult(RESULT_OK);
				finishActivity();
			}

			@Override
			public void onFailureCallback(int httpStatusCode, String httpStatusMessage) {
				onBaseFailure(null, httpStatusMessage);
			}

			@Override
			public void onComplete() {
				onBaseSuccess(null);
			}
		});
	}

	@Override
	public FormBody.Builder getFormBody() {
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("yz_token", spImp.getToken());
		if (!isMultiChannel) {
			builder.add("i", "2");
		}
		builder.add("title", liveTitleEd.getText().toString().trim());
		builder.add("cover", liveCoverUrl);
		// The banner is optional, and FormBody refuses a null value.
		if (!TextUtils.isEmpty(liveBannerUrl)) {
			builder.add("banner", liveBannerUrl);
		}
		// Sent as epoch milliseconds from getTime.
		builder.add("live_time", String.valueOf(getTime(liveTime)));

		List<GoodsModel> goodsByLive = new ArrayList<>();
		StringBuilder goodIdbuilder = new StringBuilder();
		// At most one branch matches; if currentFragment is none of the four, role_id and shop_id
		// are left out and goods stays empty.
		if (getCurrentFragment() instanceof ShopFragment) {
			builder.add("role_id", String.valueOf(shopFragment.getLiveRoleType()));
			builder.add("shop_id", String.valueOf(shopFragment.getShopId()));
			goodsByLive = shopFragment.getGoodsByLive();
		}
		if (getCurrentFragment() instanceof StoreFragment) {
			builder.add("role_id", String.valueOf(storeFragment.getLiveRoleType()));
			builder.add("shop_id", String.valueOf(storeFragment.getShopId()));
			goodsByLive = storeFragment.getGoodsByLive();
		}
		if (getCurrentFragment() instanceof SupplierFragment) {
			builder.add("role_id", String.valueOf(supplierFragment.getLiveRoleType()));
			builder.add("shop_id", String.valueOf(supplierFragment.getShopId()));
			goodsByLive = supplierFragment.getGoodsByLive();
		}
		if (getCurrentFragment() instanceof HotelFragment) {
			builder.add("role_id", String.valueOf(hotelFragment.getLiveRoleType()));
			builder.add("shop_id", String.valueOf(hotelFragment.getShopId()));
			goodsByLive = hotelFragment.getGoodsByLive();
		}

		// Ids are joined with commas and the trailing one is cut off, e.g. ids 3 and 7 build
		// "3,7," and send "3,7". An empty list skips this, so substring never gets a negative end.
		if (goodsByLive.size() > 0) {
			for (GoodsModel bean : goodsByLive) {
				goodIdbuilder.append(bean.getId());
				goodIdbuilder.append(",");
			}
			String s = goodIdbuilder.toString();
			builder.add("goods", s.substring(0, s.length() - 1));
		}
		return builder;
	}

	/**
	 * Builds the same fields as getFormBody as AjaxParams, except that banner is always put, even
	 * when empty.
	 */
	public AjaxParams getAjaxParams() throws JSONException {
		AjaxParams params = new AjaxParams();

		params.put("yz_token", spImp.getToken());
		if (!isMultiChannel) {
			params.put("i", "2");
		}
		params.put("title", liveTitleEd.getText().toString().trim());
		params.put("cover", liveCoverUrl);
		params.put("banner", liveBannerUrl);
		params.put("live_time", String.valueOf(getTime(liveTime)));

		List<GoodsModel> goodsByLive = new ArrayList<>();
		StringBuilder goodIdbuilder = new StringBuilder();
		if (getCurrentFragment() instanceof ShopFragment) {
			params.put("role_id", String.valueOf(shopFragment.getLiveRoleType()));
			params.put("shop_id", String.valueOf(shopFragment.getShopId()));
			goodsByLive = shopFragment.getGoodsByLive();
		}
		if (getCurrentFragment() instanceof StoreFragment) {
			params.put("role_id", String.valueOf(storeFragment.getLiveRoleType()));
			params.put("shop_id", String.valueOf(storeFragment.getShopId()));
			goodsByLive = storeFragment.getGoodsByLive();
		}
		if (getCurrentFragment() instanceof SupplierFragment) {
			params.put("role_id", String.valueOf(supplierFragment.getLiveRoleType()));
			params.put("shop_id", String.valueOf(supplierFragment.getShopId()));
			goodsByLive = supplierFragment.getGoodsByLive();
		}
		if (getCurrentFragment() instanceof HotelFragment) {
			params.put("role_id", String.valueOf(hotelFragment.getLiveRoleType()));
			params.put("shop_id", String.valueOf(hotelFragment.getShopId()));
			goodsByLive = hotelFragment.getGoodsByLive();
		}

		if (goodsByLive.size() > 0) {
			for (GoodsModel bean : goodsByLive) {
				goodIdbuilder.append(bean.getId());
				goodIdbuilder.append(",");
			}
			String s = goodIdbuilder.toString();
			params.put("goods", s.substring(0, s.length() - 1));
		}
		return params;
	}

	@Override
	protected void viewHandler(Message msg, int what, String result) {
		switch (what) {
			case 1:
				showToast(baseModel.msg);
				setResult(RESULT_OK);
				finishActivity();
				break;
			case 2:
				showToast(baseModel.msg);
				LiveOptionModel model = gson.fromJson(result, LiveOptionModel.class);

				storeRoleRb.setVisibility(model.getStore()==1? View.VISIBLE : View.GONE);
				supplierRoleRb.setVisibility(model.getSupplier()==1? View.VISIBLE : View.GONE);
				hotelRoleRb.setVisibility(model.getHotel() ==1? View.VISIBLE : View.GONE);
				break;
		}
	}
}
