/*
 * Shows the signed-in user's profile as a form that starts read-only and loads its data and avatar
 * in a background UserAsync task. The right title button toggles between unlocking the fields and
 * saving them. Saving sends the URL-encoded fields and, if a new avatar was cropped, uploads it as
 * Base64. On a "1" reply the form locks again and reloads. The avatar comes from the camera or
 * gallery, goes through a crop activity, and is kept as Base64 PNG in bmpImg. The isReadOnly flag,
 * which setEditable flips on every call, decides what each button click does.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.UserInfoBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;

@SuppressLint("NewApi")
public class EditUserInfoActivity extends TsouProtocolActivity implements
		View.OnClickListener {
	
	/**
	 * setUserData checks reg_man only when the server's sex string equals R.string.man; any other
	 * value checks reg_woman.
	 */
	private RadioButton reg_man, reg_woman;

	private EditText userName_e, userUnit_e, phone_e, email_e, address_e, zipCode_e, qq_e, 
			microblog_e, explain_e;
	private ImageView image_head;
	private TextView tvScore;

	/**
	 * Task codes passed to UserAsync.execute and read back in onPostExecute to choose how the
	 * result is handled.
	 */
	private final int UPDATE_USER_END = 1002;
	private final int GET_USER_END = 1003;
	/**
	 * Request codes that tell camera, gallery and crop results apart in onActivityResult.
	 */
	private final int MEDIA_CAMERA_REQUEST_CODE = 203949;
	private final int MEDIA_IMAGE_REQUEST_CODE = 203948;
	private final int MEDIA_CROP_REQUEST_CODE = 203947;
	/**
	 * bmpImg holds the Base64 PNG of the last cropped avatar and is uploaded after a profile
	 * update when not empty. loadImg holds the avatar string fetched by the GET task and decoded
	 * in setUserData.
	 */
	private String bmpImg = null, loadImg = null;
	/**
	 * After initView this is true while the form is read-only: the next click on the right button
	 * then enters edit mode.
	 */
	private boolean isReadOnly=false;
	/**
	 * MediaStore row created for the camera to write into; it is later passed to the crop
	 * activity, or deleted if no photo was taken.
	 */
	private Uri imageFilePath;
	/**
	 * Mirrors the argument of the last setEditable call; avatar clicks open the picker only while
	 * it is true.
	 */
	private boolean isUpdateHead=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.personal_center_xml);
		initView();
		// Runs after initView because the task's result is written into the views found there.
		setDataList();
	}
	
	/**
	 * The loading dialog opened here is closed in onPostExecute; offline, a toast shows and the
	 * form stays empty.
	 */
	private void setDataList() {
		if (Utils.isConnect(mContext)) {
			Utils.onCreateDialog(this);
			new UserAsync().execute(GET_USER_END);
		} else {
			mToastShow.show();
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		reg_man = (RadioButton) this.findViewById(R.id.reg_man);
		reg_woman = (RadioButton) this.findViewById(R.id.reg_woman);

		userName_e = (EditText) this.findViewById(R.id.userName_e);
		userUnit_e = (EditText) this.findViewById(R.id.userUnit_e);
		phone_e = (EditText) this.findViewById(R.id.phone_e);
		email_e = (EditText) this.findViewById(R.id.email_e);
		address_e = (EditText) this.findViewById(R.id.address_e);
		zipCode_e = (EditText) this.findViewById(R.id.zipCode_e);
		qq_e = (EditText) this.findViewById(R.id.qq_e);
		microblog_e = (EditText) this.findViewById(R.id.microblog_e);
		explain_e = (EditText) this.findViewById(R.id.explain_e);
		
		mMainRightView.setVisibility(View.VISIBLE);
		mMainRightView.setText(R.string.user_compile);
		mMainRightView.setOnClickListener(this);
		
		image_head = (ImageView) this.findViewById(R.id.image_head);
		image_head.setOnClickListener(this);
		
		tvScore = (TextView) this.findViewById(R.id.tvScore);
		// Starts read-only. This call also flips isReadOnly from false to true.
		setEditable(isReadOnly);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_right_btn) {
			// 设置更改资料信息与保存
			if (isReadOnly) {
				// isReadOnly is true here, so this unlocks the fields and flips isReadOnly to
				// false, making the next click save.
				setEditable(isReadOnly);
				mMainRightView.setText(R.string.user_save);
			} else {
				if(Utils.isConnect(mContext)){
					new UserAsync().execute(UPDATE_USER_END);
				} else {				
					mToastShow.show();
				}
			}
		} else if (v.getId() == R.id.image_head) {
			if (isUpdateHead) {
				getSDcardImage();
			}
		}
	}

	/**
	 * 设置会员资料
	 * @param user
	 */
	private void setUserData(UserInfoBean user) {
		// The score is shown only for CID "495".
		if (TsouConfig.CID.equals("495")) {
			tvScore.setText(user.getScore());
		}
		userName_e.setText(user.getRealname());
		zipCode_e.setText(user.getPostcode());
		//性别
		if (user.getSex().equals(getString(R.string.man))) {
			reg_man.setChecked(true);
		} else {
			reg_woman.setChecked(true);
		}
		userUnit_e.setText(user.getCompany());
		phone_e.setText(user.getPhone());
		email_e.setText(user.getEmail());
		address_e.setText(user.getAddress());
		qq_e.setText(user.getQq());
		microblog_e.setText(user.getWeb());
		explain_e.setText(user.getDes());
		
		// Any exception while decoding is swallowed, so a bad avatar string leaves the current
		// image in place.
		try {
			if(loadImg!=null && !loadImg.equals("")){
				byte[] bts = Base64.decode(loadImg, Base64.DEFAULT);
				Bitmap bmp = BitmapFactory.decodeByteArray(bts, 0, bts.length);
				image_head.setImageBitmap(bmp);
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 * 设置可否编辑
	 */
	private void setEditable(boolean b) {
		// True enables and styles the fields and hides the score row for CID 495; false disables
		// them and clears their backgrounds. Callers pass isReadOnly itself, so true yields an
		// editable form and sets isReadOnly to false.
		isUpdateHead=b;
		userName_e.setEnabled(b);
		userUnit_e.setEnabled(b);
		phone_e.setEnabled(b);
		email_e.setEnabled(b);
		address_e.setEnabled(b);
		zipCode_e.setEnabled(b);
		qq_e.setEnabled(b);
		microblog_e.setEnabled(b);
		explain_e.setEnabled(b);
		if (b) {
			if (TsouConfig.CID.equals("495")) {
				((LinearLayout)tvScore.getParent()).setVisibility(View.GONE);
			}
			// Focusability is set only in this branch; the read-only branch relies on
			// setEnabled(false).
			userName_e.setFocusable(b);
			userUnit_e.setFocusable(b);
			phone_e.setFocusable(b);
			email_e.setFocusable(b);
			address_e.setFocusable(b);
			zipCode_e.setFocusable(b);
			qq_e.setFocusable(b);
			microblog_e.setFocusable(b);
			explain_e.setFocusable(b);
			mMainRightView.setText(R.string.user_save);
			
			userName_e.setBackgroundResource(R.drawable.img_bbs_head);
			userUnit_e.setBackgroundResource(R.drawable.img_bbs_head);
			phone_e.setBackgroundResource(R.drawable.img_bbs_head);
			email_e.setBackgroundResource(R.drawable.img_bbs_head);
			address_e.setBackgroundResource(R.drawable.img_bbs_head);
			zipCode_e.setBackgroundResource(R.drawable.img_bbs_head);
			qq_e.setBackgroundResource(R.drawable.img_bbs_head);
			microblog_e.setBackgroundResource(R.drawable.img_bbs_head);
			explain_e.setBackgroundResource(R.drawable.img_bbs_head);
		} else {
			mMainRightView.setText(R.string.user_compile);
			if (TsouConfig.CID.equals("495")) {
				((LinearLayout)tvScore.getParent()).setVisibility(View.VISIBLE);
			}
			//设置EditText背景
			userName_e.setBackgroundDrawable(null);
			userUnit_e.setBackgroundDrawable(null);
			phone_e.setBackgroundDrawable(null);
			email_e.setBackgroundDrawable(null);
			address_e.setBackgroundDrawable(null);
			zipCode_e.setBackgroundDrawable(null);
			qq_e.setBackgroundDrawable(null);
			microblog_e.setBackgroundDrawable(null);
			explain_e.setBackgroundDrawable(null);
		}
		// Flips rather than assigns, so isReadOnly stays right only while callers pass its current
		// value as b.
		isReadOnly = !isReadOnly;
	}
	
	/**
	 * 设置参数
	 * @throws Exception 
	 */
	private StringBuffer getParams_2() throws Exception {
		// Each pair begins with "&", so the result is appended to the User_Update URL. Values are
		// UTF-8 URL-encoded, for example "a b" becomes "a+b". Sex sends the localized label of the
		// checked radio. An encoding exception propagates to doInBackground, which marks the
		// result FAILED.
		StringBuffer sb = new StringBuffer();
		sb.append("&info.realname=");
		sb.append(URLEncoder.encode(userName_e.getText().toString(), "utf-8"));
		sb.append("&info.postcode=");
		sb.append(URLEncoder.encode(zipCode_e.getText().toString(), "utf-8"));
		sb.append("&info.sex=");
		if (reg_man.isChecked()) {
			sb.append(URLEncoder.encode(getString(R.string.man), "utf-8"));
		} else {
			sb.append(URLEncoder.encode(getString(R.string.woman), "utf-8"));
		}
		sb.append("&info.company=");
		sb.append(URLEncoder.encode(userUnit_e.getText().toString(), "utf-8"));
		sb.append("&info.phone=");
		sb.append(URLEncoder.encode(phone_e.getText().toString(), "utf-8"));
		sb.append("&info.email=");
		sb.append(URLEncoder.encode(email_e.getText().toString(), "utf-8"));
		sb.append("&info.address=");
		sb.append(URLEncoder.encode(address_e.getText().toString(), "utf-8"));
		sb.append("&info.qq=");
		sb.append(URLEncoder.encode(qq_e.getText().toString(), "utf-8"));
		sb.append("&info.web=");
		sb.append(URLEncoder.encode(microblog_e.getText().toString(), "utf-8"));
		sb.append("&info.des=");
		sb.append(URLEncoder.encode(explain_e.getText().toString(), "utf-8"));
		return sb;
	}
	

	protected ProgressDialog onCreateDialogByResId(int resId) {
		// Builds a cancelable, indeterminate progress dialog but does not show it; the caller
		// must.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getText(resId));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * 从相机或图库获取图片
	 */
	private void getSDcardImage() {
		// Item order matches the which index below: 0 is camera, 1 is gallery.
		CharSequence[] items = { getString(R.string.camera), 
				getString(R.string.gallery) };
		new AlertDialog.Builder(EditUserInfoActivity.this)
				.setTitle(R.string.uppic)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// An empty image row is inserted first so that EXTRA_OUTPUT gives the
							// camera a URI to write the full photo to.
							ContentValues values = new ContentValues(3);
							values.put(MediaStore.MediaColumns.DISPLAY_NAME,
									"testing");
							values.put(MediaStore.Images.Media.DESCRIPTION,
									"this is description");
							values.put(MediaStore.Images.Media.MIME_TYPE,
									"image/jpeg");

							imageFilePath = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageFilePath);
							startActivityForResult(openCameraIntent,
									MEDIA_CAMERA_REQUEST_CODE);
						} else if (which == 1) {
							Intent getImageFromGalleryIntent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(getImageFromGalleryIntent,
									MEDIA_IMAGE_REQUEST_CODE);
						}
					}
				}).create().show();
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断是哪个activity
		if (requestCode == MEDIA_CROP_REQUEST_CODE) { 
			// 从剪切图片返回的数据
			if (data != null) {
				// Because the crop intent sets return-data, the bitmap arrives in the "data"
				// extra. resultCode is not checked; a null intent is the only cancel test.
				Bitmap bt = data.getParcelableExtra("data");
				image_head.setImageBitmap(bt);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
                // PNG is lossless, so the quality value 100 has no effect.
                bt.compress(Bitmap.CompressFormat.PNG, 100, baos);  
                bmpImg = android.util.Base64.encodeToString(baos.toByteArray(),  
                        android.util.Base64.DEFAULT);
			}
		} else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
			if (data != null) {
				// The picked image's URI goes straight to the crop step, and the crop result lands
				// in the first branch.
				Uri imageUri = data.getData();
				Intent cropIntent = getCropImageIntent(imageUri);
				startActivityForResult(cropIntent, MEDIA_CROP_REQUEST_CODE); // 启动截图
			}
		} else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
			// With EXTRA_OUTPUT set, the photo is read from imageFilePath rather than from the
			// returned intent.
			if (resultCode == RESULT_OK) {
				// 启动截图
				Intent cropIntent = getCropImageIntent(imageFilePath);
				startActivityForResult(cropIntent, MEDIA_CROP_REQUEST_CODE);
			} else {
				// 未拍照：删除为相机新建的空图片记录
				getContentResolver().delete(imageFilePath, null, null);
			}
		}
	}
	
	/**
	 * 裁剪图片
	 */
	public static Intent getCropImageIntent(Uri photoUri) {
		// Asks for a 1:1 crop scaled to 300 by 300 pixels and returned inline as the "data" extra
		// read in onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setData(photoUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		return intent;
	}
	
    // 请求网络获取或更新会员资料
  	class UserAsync extends AsyncTask<Integer, Void, AsyncResult<UserInfoBean>> {
  		/**
  		 * Saved so that onPostExecute, which gets only the result, knows which request ran.
  		 */
  		private Integer mTask;

  		@Override
  		protected AsyncResult<UserInfoBean> doInBackground(Integer... params) {
  			AsyncResult<UserInfoBean> result = new AsyncResult<UserInfoBean>();
  			try {
  				mTask = params[0];
  				if (mTask == UPDATE_USER_END) {

					// The raw server reply is kept in msg; onPostExecute treats "1" as saved.
					result.msg = mProtocol.getJsonData(mServersPort
							.User_Update(getParams_2().toString()));
					if (!HelpClass.isEmpty(bmpImg)) {
						// The avatar upload runs only after the profile update, and its reply is
						// not checked.
						Protocol.getInstance(EditUserInfoActivity.this).postUpLogo(bmpImg);
					}
  				} else if (params[0] == GET_USER_END) {
  					// The avatar is fetched before the profile JSON, so an exception here fails
  					// the whole load.
  					String url_head = NetworkConstant.sPortServe() + "User_Logo?id=";
  					loadImg = mProtocol.getHttpGet(url_head + AppShareData.userId);
  					String streamJson = mProtocol.getJsonData(mServersPort.User_Json());
  					// An empty body or an empty JSON array counts as failure.
  					if (streamJson.isEmpty() || streamJson.equals("[]")) {
  						result.type = AsyncResult.ResultType.FAILED;
  					} else {
  						// The reply is one UserInfoBean object, not a list.
  						Type listType = new TypeToken<UserInfoBean>(){}.getType();
  						Gson gson = new Gson();
  						result.t = gson.fromJson(streamJson, listType);
  						result.type = AsyncResult.ResultType.SUCCESS;
  					}
  				} 
  			} catch (Exception e) {
  				e.printStackTrace();
  				result.type = AsyncResult.ResultType.FAILED;
  			}
  			return result;
  		}

  		@Override
  		protected void onPostExecute(AsyncResult<UserInfoBean> result) {
  			// The dialog closes on every result; apart from that, failed results are dropped
  			// without a message.
  			Utils.onfinishDialog();
  			if (result.type == AsyncResult.ResultType.SUCCESS){
  				switch (mTask) {
  				case UPDATE_USER_END:
  					if ("1".equals(result.msg)) {
						// isReadOnly is false in edit mode, so this locks the form again; the
						// reload then refreshes fields and avatar.
						setEditable(isReadOnly);
						new UserAsync().execute(GET_USER_END);
					} else {
						mToastShow.show(R.string.update_error);
					}
  					break;
  					
  				case GET_USER_END:
  					// setUserData also reads loadImg, which the same GET task set.
  					setUserData(result.t);
  					break;
				default:
					break;
				}
  			}
  		}
  	}

}
