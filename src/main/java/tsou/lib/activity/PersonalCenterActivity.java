/*
 * Personal center menu in which each row opens a user screen: profile, cart, orders, comments,
 * favourites, password change, shares, or logout. Cart and order rows appear and respond only in
 * the SHOPPING category. The "ExtraHasBack" extra decides both whether the back button shows and
 * how logout leaves. With a bottom tab bar and no back button, the current tab is replaced by the
 * login screen; otherwise the activity just finishes.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;

public class PersonalCenterActivity extends TsouProtocolActivity implements View.OnClickListener {
	private RelativeLayout mMaterialLayout;//我的资料
	private RelativeLayout mShoppingLayout;//购物车
	private RelativeLayout mOrderLayout;//我的订单
	private RelativeLayout mCommentLayout;//评论
	private RelativeLayout mCollectLayout;//收藏
	private RelativeLayout mChangePasswordLayout;//修改密码
	private RelativeLayout mLogoutLayout;//注销
	
	/**
	 * Reused by most click branches; the logout branch declares its own local Intent.
	 */
	private Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		initView();
	}
	private void initView() {
		mMainTitleView.setText(R.string.personal_center);
		// The back button shows only when the caller passes true, as MainSettingActivity does.
		if (!getIntent().getBooleanExtra("ExtraHasBack", false)){
			mMainLeftView.setVisibility(View.GONE);
		}
		mMaterialLayout = (RelativeLayout) findViewById(R.id.my_material);
		mShoppingLayout = (RelativeLayout) findViewById(R.id.my_shopping);
		mOrderLayout = (RelativeLayout) findViewById(R.id.my_order);
		mCommentLayout = (RelativeLayout) findViewById(R.id.my_message_comment);
		mCollectLayout = (RelativeLayout) findViewById(R.id.my_collect);
		mChangePasswordLayout = (RelativeLayout) findViewById(R.id.change_password);
		mLogoutLayout = (RelativeLayout) findViewById(R.id.my_logout);
		
		mMaterialLayout.setOnClickListener(this);
		mCommentLayout.setOnClickListener(this);
		mCollectLayout.setOnClickListener(this);
		mChangePasswordLayout.setOnClickListener(this);
		mLogoutLayout.setOnClickListener(this);
		// Outside SHOPPING the cart and order rows are hidden and get no listener.
		if(TsouConfig.category == TsouConfig.Category.SHOPPING){
			mShoppingLayout.setVisibility(View.VISIBLE);
			mShoppingLayout.setOnClickListener(this);
			
			mOrderLayout.setVisibility(View.VISIBLE);
			mOrderLayout.setOnClickListener(this);	
		}else{
			mShoppingLayout.setVisibility(View.GONE);
			mOrderLayout.setVisibility(View.GONE);
		}
		findViewById(R.id.my_share).setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		Skip skip = new Skip(this);
		if (view.getId() == R.id.my_material) {//我的资料
			intent = new Intent(this, EditUserInfoActivity.class);
			intent.putExtra("ExtraTitle", getString(R.string.my_material));
			startActivity(intent);
		} else if (view.getId() == R.id.my_shopping) {//购物车
			intent = new Skip(this).getListIntent(TypeConstant.SHOPPING, TypeConstant.ID_0,
					"", getString(R.string.shopping_cart));
			startActivity(intent);
		} else if (view.getId() == R.id.my_order) {//我的订单
			intent = new Skip(this).getListIntent(TypeConstant.ORDER, TypeConstant.ID_0,
					"", getString(R.string.order));
			startActivity(intent);
		} else if (view.getId() == R.id.my_message_comment) {//我的评论
			skip.skipToListActivity(TypeConstant.COMMENT, TypeConstant.ID_0, "", getString(R.string.my_comment));
		} else if (view.getId() == R.id.change_password) {//修改密码
			intent = new Intent(this, EditPasswordActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.my_logout) {//注销
			// Clearing userId makes MainSettingActivity send the next personal-center click to
			// LoadOrRegister.
			AppShareData.userId = "";
			// Hosted as a tab with no back button, the current tab's spec is swapped for
			// LoadOrRegister. That intent carries TASK_CHANGE_MAIN_TAB_BY_CLASS and this class as
			// "DATA", and the tab at the same position is restarted, so the login screen appears
			// in place.
			if (TsouConfig.HAS_MAIN_BOTTOM_TAB && !getIntent().getBooleanExtra("ExtraHasBack", false)){
				TabManager tm = TabManager.instance();
				Intent intent = new Intent(this, LoadOrRegister.class).putExtra("Extra",
						LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS).putExtra("DATA", PersonalCenterActivity.class); 
				tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item", intent));
				tm.startTabActivity(tm.getCurPosition());
			}else{
				finish();
			}	
		} else if (view.getId() == R.id.my_collect) {//收藏
			intent = new Intent(this, MainCollectionActivity.class);
			intent.putExtra("ExtraTitle", getString(R.string.my_collect));
			startActivity(intent);
		}else if (view.getId() == R.id.my_share) {//分享
			skip.skipToListActivity(TypeConstant.SHARE, TypeConstant.ID_0,
					"", getString(R.string.my_share));
		}
	}
}
