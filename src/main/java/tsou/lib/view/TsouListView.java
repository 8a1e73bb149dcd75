/*
 * Shows one list screen whose content, adapter, extra header views and button actions are chosen
 * by the type, type ID, channel ID and extra that setIntent reads from the launching intent.
 * initView reads those fields to build the layout and adds the optional search box, needs radio
 * group, order header and ad strip above the list. It then calls setAdapter and makes the first
 * getData request. getData sends the adapter's page index to mCommonAsyncTask.taskGetList and
 * applies each answer to the adapter, the loading page and the shopping footer, and it uses
 * mRequest to drop answers that are out of date. Search and needs filtering work by swapping mType
 * and mExtra, while mOrignalType keeps the first type so clicks still go to the right content
 * screen. Clicks, long clicks and activity results lead to other screens, order calls and reloads.
 */
package tsou.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.base.AppException;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AddressBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.widget.ADLayout;
import tsou.widget.XListView;

/**
 * 列表页面
 * 
 */
public class TsouListView extends BaseView implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private String TAG;
	
	/**广告条*/
	private ADLayout mADLayout;
	/**数据适配器*/
	private TsouAdapter mBaseAdapter;
	/**加载数据时简单提示页*/
	private ViewSwitcher mViewSwitcher;
	/**加载数据时的菊花状的等待图标*/
	private ProgressBar mProgressBar;
	/**加载数据时出错帮助提示文字或点击重试*/
	private TextView mHelpView;
	/**列表*/
	private XListView mXListView;
	/**加载标识，为true时不再加载更多*/
	private boolean isLoadData = false;
	/**是否有发表权限*/
	private boolean mHasRight;

	/**列表数据类型，如新闻报道等*/
	private String mType;
	/**列表数据类型ID*/
	private String mTypeID;
	/**分类ID*/
	private String mChid;
	/**扩展字段*/
	private String mExtra;
	/**
	 * Title from the intent; when needs are shown separately it is appended to the title of the
	 * needs publish screen.
	 */
	private String mTitle;

	/**
	 * Type as first given, kept while mType switches to SEARCH or back to NEEDS. setAdapter may
	 * replace it with the type named in a search extra or with the shared current search type.
	 * Item clicks route by it, and doSearch appends it to the query.
	 */
	private String mOrignalType;
	private String mOrignalTypeID;
	private String mOrignalChid;
	private String mOrignalExtra;
	
	/**查询模块*/
	private EditText mSearchView;
	/**
	 * Kept so the needs radio buttons can detach it while they empty the search box.
	 */
	private TextWatcher mSearchWatcher;
	/** Counts list requests; an answer to an earlier one than the last is dropped. */
	private int mRequest;
	/**按钮：需要 供给 */
	private View mNeedsView;
	
	/**
	 * Given to shopping and address adapters, which call it to empty the list and load it again.
	 */
	public ShoppingAdapter.ReflushListener reflushListener = new ShoppingAdapter.ReflushListener() {

		@Override
		public void reflush() {
			flushData();
		}
	};
	
	private RelativeLayout rlFooter; // 底部有合计价格时用
	private TextView tvTotal;// 合计价格
	/**
	 * On the shopping list it opens the address picker, and on the address list it creates the
	 * order.
	 */
	private Button btnOrder;
	
	/**
	 * Order detail header fields, filled from orderBean in initOrderDetialHeader.
	 */
	private TextView mTvOrderNum, mTvOrderTime, mTvTotalCost, mTvNum, mTvPayStatus, mTvPayAccount, mTvOrderStatus, mTvPayTime;
	/**
	 * Delivery address fields, filled only after the background address lookup succeeds.
	 */
	private TextView mTvName, mTvPhone, mTvPostcode, mTvAddress;
	/**
	 * Set only when the type is ORDERDETIAL, from the serializable ExtraContentBean extra; the
	 * header and the right button read it.
	 */
	private OrderBean orderBean;
	/**
	 * Written on the background thread of the address lookup and read in its onPostExecute.
	 */
	private AddressBean addressBean;

	private ToastShow mToastShow;
	private Intent mIntent;

	/**
	 * Empties the adapter and requests the list again without reloading the ad strip; getData asks
	 * for whatever page index the adapter reports after clearing.
	 */
	public void flushData() {
		mBaseAdapter.clear();
		getData(false);
	}
	
	/**
	 * The type fields stay null with this constructor unless setIntent is called later.
	 */
	public TsouListView(Context context) {
		super(context);
		mToastShow = ToastShow.getInstance(context);
	}

	public ADLayout getADLayout() {
		return mADLayout;
	}

	public BaseAdapter getBaseAdapter() {
		return mBaseAdapter;
	}

	/**
	 * Keeps the intent as well, because initView reads the ExtraTitle and DATA extras from it
	 * again.
	 */
	public TsouListView(Context context, Intent intent) {
		super(context);
		setIntent(intent);
		mIntent = intent;
		mToastShow = ToastShow.getInstance(context);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initView() {
		// For TXT lists with ID_1100, the content is the decor view of an activity started through
		// the local activity manager. The title extra serves as its id and the title bar is
		// switched off on mIntent itself. None of the list set-up below runs on this path.
		if (TypeConstant.TXT.equals(mType)
				&& TypeConstant.ID_1100.equals(mTypeID)) {

			mContainer = getLocalActivityManager()
					.startActivity(
							mIntent.getStringExtra("ExtraTitle"),
							mIntent.putExtra("ExtraTitleBarAble",
									false)).getDecorView();
		} else {
			mContainer = inflate(R.layout.list_activity, null);
			/**背景图片*/
			mContainer.setBackgroundResource(TsouRescourse.drawable.bg_inbody);
			// For CID 666, news lists replace the background drawable with a flat colour.
			if (TsouConfig.CID.equals("666") && TypeConstant.NEWS.equals(mType)) {
				mContainer.setBackgroundColor(Color.rgb(243, 239, 236));
			}

			mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
			mHelpView = (TextView) findViewById(R.id.listHelpText);
			mXListView = (XListView) findViewById(R.id.xListView);

			// This view receives the list's load-more callback, onLoadMore.
			mXListView.setXListViewListener(this);
			// 表格分页
			if (HelpClass.isEqual(mType, TypeConstant.SHOPPING,
					TypeConstant.ADDRESS, TypeConstant.ORDER, TypeConstant.ORDERDETIAL))
				mXListView.setPullLoadEnable(false);
			else
				mXListView.setPullLoadEnable(true);

			// Only shopping and address lists show the footer with the total text and the order
			// button.
			if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
				rlFooter = (RelativeLayout) findViewById(R.id.shopping_footer);
				rlFooter.setVisibility(View.VISIBLE);
				tvTotal = (TextView) findViewById(R.id.tvTotal);
				btnOrder = (Button) findViewById(R.id.btnOrder);
				btnOrder.setOnClickListener(this);
			}

			/** 是配置了第一条特殊处理 */
			if (HelpClass.isEqual(mType, TsouConfig.HAS_HEADER_TYPE_ARRAY)) {
				// The configured header image is added before the other headers, so it sits at the
				// top of the list.
				ImageView iv = new ImageView(mContext);

				iv.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				iv.setImageResource(TsouRescourse.drawable.LIST_VIEW_HEAD_BG);
				mXListView.addHeaderView(iv);
			}

			// Dividers are removed unless the config enables them; the type tables below can turn
			// line_a back on.
			if (!TsouConfig.HAS_LIST_DIVIDER) {
				mXListView.setDivider(null);
			}

			// Entry i of the type table pairs with entry i of the ID table. A missing or null ID
			// entry gives the divider to every type ID of that type, otherwise only to the listed
			// IDs. Example: types {news} with IDs {null} puts line_a on every news list.
			if (TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY != null && TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY_ARRAY != null) {
				int length = TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY.length;
				for (int i = 0; i < length; i++) {
					if (HelpClass.isEqual(mType, TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY[i])) {
						if (TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY_ARRAY.length <= i || TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY_ARRAY[i] == null) {
							mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
						} 
						else if (HelpClass.isEqual(mTypeID, TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY_ARRAY[i])) {
							mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
						}
					}
				}
			} else if (HelpClass.isEqual(mType, TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY)) {
				// With no ID table, a match against the type table alone sets the divider.
				mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
			}

			// Built-in rules first: SEARCH reads the DATA extra (default true), news wants type ID
			// 100 or 8, and needs and company want 8.
			boolean isNeedSearch = false;
			if (TypeConstant.SEARCH.equals(mType)) {
				isNeedSearch = mIntent.getBooleanExtra("DATA", true);
			} 
			else if (TypeConstant.NEWS.equals(mType)) {
				if (HelpClass.isEqual(mTypeID, "100", "8")) {
					isNeedSearch = true;
				}
			} 
			else if (TypeConstant.NEEDS.equals(mType)) {
				if (HelpClass.isEqual(mTypeID, "8")) {
					isNeedSearch = true;
				}
			} 
			else if (TypeConstant.COMPANY.equals(mType)) {
				if (HelpClass.isEqual(mTypeID, "8")) {
					isNeedSearch = true;
				}
			}
			// Same pairing as the divider tables. These config entries can only switch the search
			// box on, never off.
			if (TsouConfig.HAS_SEARCH_TYPE_ARRAY != null) {
				int length = TsouConfig.HAS_SEARCH_TYPE_ARRAY.length;
				for (int i = 0; i < length; i++) {
					if (HelpClass.isEqual(mType, TsouConfig.HAS_SEARCH_TYPE_ARRAY[i])) {
						if (TsouConfig.HAS_SEARCH_TYPEID_ARRAY_ARRAY == null 
								|| TsouConfig.HAS_SEARCH_TYPEID_ARRAY_ARRAY.length <= i
								|| TsouConfig.HAS_SEARCH_TYPEID_ARRAY_ARRAY[i] == null) {
							isNeedSearch = true;
						} 
						else if (HelpClass.isEqual(mTypeID, TsouConfig.HAS_SEARCH_TYPEID_ARRAY_ARRAY[i])) {
							isNeedSearch = true;
						}
					}
				}
			} 
			else if (HelpClass.isEqual(mType, TsouConfig.HAS_SEARCH_TYPE_ARRAY)) {
				isNeedSearch = true;
				
				// For CID 596, news lists with ID_1 lose the search box even though the type
				// matched.
				if (TsouConfig.CID.equals("596")) {
					if (TypeConstant.NEWS.equals(mType)
							&& TypeConstant.ID_1.equals(mTypeID)) {
						isNeedSearch = false;
					}
				}
			}
			// Inserted at index 0 of the list's parent so the box sits above the list.
			if (isNeedSearch) {
				((ViewGroup) mXListView.getParent()).addView(initSearchView(), 0);
			}

			// Added after the search box, also at index 0, so the needs buttons end up above it.
			if (TypeConstant.NEEDS.equals(mType) && !TsouConfig.NEEDS_SEPARATE) {
				initNeedsView();
				((ViewGroup) mXListView.getParent()).addView(mNeedsView, 0);
			}

			// 添加订单详情的header
			if (TypeConstant.ORDERDETIAL.equals(mType)) {
				// The order header is added before the ad strip, so it appears above it.
				mXListView.addHeaderView(initOrderDetialHeader());
			}

			// The ad strip starts hidden and is the last header added; taskInitAD receives it in
			// getData.
			mADLayout = new ADLayout(mContext);
			mADLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mADLayout.setVisibility(View.GONE);
			mXListView.addHeaderView(mADLayout);

			if (HelpClass.isEqual(TsouConfig.CID, "596","700","694","738")) {
				if (TypeConstant.NEWS.equals(mType)) {
					mXListView.setBackgroundResource(R.drawable.zixun_list_bg);
				}
			}
			// Exceptions from the reflective adapter construction are printed and not rethrown.
			try {
				setAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first load is the only one that also asks for the ad strip.
			getData(true);
		}
	}
	
	/**
	 * 初始化订单详情的header
	 */
	private View initOrderDetialHeader() {
		// Needs orderBean, which setIntent fills only for ORDERDETIAL; the address part is filled
		// in later by a background request.
		View headerBlock = LayoutInflater.from(getContext()).inflate(R.layout.block_product_order_details_header, null);
		mTvOrderNum = (TextView)headerBlock.findViewById(R.id.orderNum);
		mTvOrderTime = (TextView)headerBlock.findViewById(R.id.orderTime);
		mTvTotalCost = (TextView)headerBlock.findViewById(R.id.totalCost);
		mTvNum = (TextView)headerBlock.findViewById(R.id.num);
		mTvPayStatus = (TextView)headerBlock.findViewById(R.id.payStatus);
		mTvPayAccount = (TextView)headerBlock.findViewById(R.id.payAccount);
		mTvOrderStatus = (TextView)headerBlock.findViewById(R.id.orderStatus);
		mTvPayTime = (TextView)headerBlock.findViewById(R.id.payTime);
		
		mTvName = (TextView)headerBlock.findViewById(R.id.name);
		mTvPhone = (TextView)headerBlock.findViewById(R.id.phone);
		mTvPostcode = (TextView)headerBlock.findViewById(R.id.postcode);
		mTvAddress = (TextView)headerBlock.findViewById(R.id.address);
		
		mTvOrderNum.setText(orderBean.getOrdernum());
		mTvOrderTime.setText(orderBean.getRegtime());
		mTvTotalCost.setText(orderBean.getPrice());
		mTvNum.setText(orderBean.getNum());
		mTvPayStatus.setText(orderBean.getPayStatusString());
		mTvOrderStatus.setText(orderBean.getSendStatusString());
		mTvPayAccount.setText(orderBean.getPayInfo());
		mTvPayTime.setText(orderBean.getPayTime());
		//获取地址详情
		new AsyncTask<String, Void, Integer>() {
			@SuppressLint("NewApi")
			@Override
			protected Integer doInBackground(String... params) {
				// A relative request path; Protocol.getJsonData fetches it and returns the raw
				// JSON text.
				String httpUrl = "Address_Json?id="+params[0];
				Type listType = new TypeToken<AddressBean>() {}.getType();
				Gson gson = new Gson();
				try {
					String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
					if(JSONString == null){
						return 0;
					}
					if (!JSONString.isEmpty() && !JSONString.equals("[]")) {
						addressBean = gson.fromJson(JSONString, listType);
						return 1;
					} else if (JSONString.equals("[]")) {
						return 0;
					}
				} catch (Exception e) {
					return 0;
				}
				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result == 1) {
					mTvName.setText(addressBean.getRealname());
					mTvPhone.setText(addressBean.getTel());
					mTvPostcode.setText(addressBean.getPostcode());
					mTvAddress.setText(addressBean.getAddress());
				}
			}
		}.execute(orderBean.getAddr());
		return headerBlock;
		
	}
	
	private void initNeedsView() {
		// The layout root is a RadioGroup, and each RadioButton's tag holds the needs type sent as
		// mExtra.
		mNeedsView = View.inflate(mContext, R.layout.list_needs_part, null);

		RadioGroup rg = (RadioGroup) mNeedsView;
		for (int i = 0; i < rg.getChildCount(); i++) {
			View v = rg.getChildAt(i);
			if (v instanceof RadioButton) {
				RadioButton rb = (RadioButton) v;
				// The first child is checked before its listener is attached, so the initial check
				// starts no load.
				if (i == 0) {
					rb.setChecked(true);
				}
				rb.setTextColor(mContext.getResources().getColorStateList(
						TsouRescourse.color.NEEDS_RADIO_BUTTON_COLOR));
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The tag value becomes mExtra; getData turns anything other than "1"
							// or "2" back into "1".
							mExtra = buttonView.getTag().toString();
							if (mBaseAdapter instanceof NeedsAdapter) {
								((NeedsAdapter) mBaseAdapter)
										.setNeedsType(mExtra);
							}
							if (mSearchView != null) {
								// The TextWatcher added in initSearchView is off while the box is
								// cleared, so clearing it starts no search.
								mSearchView.removeTextChangedListener(mSearchWatcher);
								mSearchView.setText("");
								mSearchView.addTextChangedListener(mSearchWatcher);
							}
							// Leaves search mode: clearing and reloading with NEEDS lists that
							// needs type from the first page.
							mType = TypeConstant.NEEDS;
							mBaseAdapter.clear();
							getData(false);
						}
					}
				});
			}
		}
	}

	private View initSearchView() {
		View view = View.inflate(mContext, TsouRescourse.layout.list_search_part, null);
		mSearchView = ((EditText) view.findViewById(R.id.search_EditText));

		// 适配query
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSearchView
				.getLayoutParams();
		// Stretches the box to the screen width minus its margins and scales its height to keep
		// the layout's ratio. Example: a 300x30 layout with 10 px margins on a 720 px screen gives
		// width 700 and height 70.
		int marginLeft = params.leftMargin;
		int marginRight = params.rightMargin;
		float scale = params.height * 1.0f / (params.width);
		params.width = StaticConstant.sWidth - marginLeft - marginRight;
		params.height = (int) (scale * params.width);

		mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Runs on the search action or on the release of Enter, and returns true
						// for every editor action, so none pass through.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| ((event != null
										&& event.getAction() == KeyEvent.ACTION_UP && event
										.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
							String str = "";
							if (v != null) {
								str = v.getText().toString().trim();
							}
							doSearch(str);
						}
						return true;
					}
				});

		mSearchView.addTextChangedListener(mSearchWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke runs a new search and clears the list, so searching does not
				// wait for the search key. Answers to the earlier keystrokes are dropped.
				doSearch(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		return view;
	}

	private void doSearch(String str) {
		// check(-1) clears the needs selection; the button losing its check reports false, and the
		// needs listener ignores that.
		if (mNeedsView != null) {
			((RadioGroup) mNeedsView).check(-1);
		}
		// The query is stored as "query||type", and setAdapter splits it on "||". Example: "abc"
		// with original type "x" gives "abc||x".
		mExtra = str + "||" + mOrignalType;
		mBaseAdapter.clear();
		mType = TypeConstant.SEARCH;
		getData(false);
	}

	/**
	 * 数据返回后的处理
	 */
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
	}

	/**
	 * 获取数据
	 * 
	 * @param isInitAD
	 *            true-初始化广告条；false-不加载广告条
	 */
	private void getData(boolean isInitAD) {
		// 供求信息默认类型为“1”
		if (HelpClass.isEqual(mType, TypeConstant.NEEDS)
				&& HelpClass.isNotEquals(mExtra, "1", "2")) {
			// Any other needs extra, such as a leftover "abc||x" from a search, falls back to
			// needs type "1".
			mExtra = "1";
		}
		// 加载广告
		if (isInitAD) {
			// Ads are requested only on the first load and never for the listed types.
			if (HelpClass.isNotEquals(mType, TypeConstant.SEARCH,
					TypeConstant.COMMENT, TypeConstant.SHARE, TypeConstant.SHOPPING, TypeConstant.ORDER, TypeConstant.ADDRESS, TypeConstant.ORDERDETIAL)) {
				mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
			}
		}

		// 加载列表
		final int request = ++mRequest;
		// Each call takes a new number, and the callback returns early unless its number is still
		// the latest. Example: if requests 3 and 4 are both in flight, the answer to 3 is ignored
		// even when it arrives last.
		mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra,
				mBaseAdapter.getPageIndex(),
				new Async.TaskStatusListener<AsyncResult<TsouBean>>() {

					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
						if (request != mRequest) {
							return;
						}
						if (result.type == AsyncResult.ResultType.SUCCESS) {
							// A SUCCESS answer with a null or empty list leaves the screen
							// unchanged.
							if (result.list != null && result.list.size() > 0) {
								// Child 0 is the loading/help page; the first page with items
								// flips to the list.
								if (mViewSwitcher.getDisplayedChild() == 0) {
									mViewSwitcher.showNext();
								}
								isLoadData = false;
								
								if (TypeConstant.SHOPPING.equals(mType)) {
									rlFooter.setVisibility(View.VISIBLE);
									// The total is summed from the beans in this answer.
									setTotalMoneyText(result.list);
								} else if (TypeConstant.ADDRESS.equals(mType)) {
									rlFooter.setVisibility(View.VISIBLE);
									tvTotal.setText("选择完地址后点击下定单");
								}
								
								// When needs are shown separately, the server page is filtered
								// here to items whose type equals mTypeID. Every item must be a
								// NeedsBean. A page with nothing left is shown as empty, on the
								// help page when the list holds nothing.
								if (HelpClass.isEqual(mOrignalType,
										TypeConstant.NEEDS)
										&& TsouConfig.NEEDS_SEPARATE) {
									List<TsouBean> data = new ArrayList<TsouBean>();
									for (TsouBean bean : result.list) {
										if (HelpClass.isEqual(
												((NeedsBean) bean).getType(),
												mTypeID)) {
											data.add(bean);
										}
									}
									if (data.size() == 0) {
										if (mBaseAdapter.getList().isEmpty()) {
											mViewSwitcher.setDisplayedChild(0);
										}
										isLoadData = false;
										mProgressBar
												.setVisibility(View.GONE);
										mHelpView
												.setText(R.string.data_load_empty);
										mHelpView.setOnClickListener(null);
										mXListView.stopLoadMoreEnd();
										if(HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)){
											rlFooter.setVisibility(View.GONE);
										}
										
										return;
									}
									// Only the filtered items reach the adapter.
									result.list = data;
								}

								mBaseAdapter.refresh(result.list);

								mXListView.stopLoadMore();
							}
						} else if (result.type == AsyncResult.ResultType.EMPTY) {
							// On an empty answer the help page shows the empty text without a
							// retry click; if the list already has items it stays visible, since
							// the switcher is not moved.
							isLoadData = false;
							mProgressBar.setVisibility(View.GONE);
							mHelpView.setText(R.string.data_load_empty);
							mHelpView.setOnClickListener(null);
							mXListView.stopLoadMoreEnd();
							if(HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)){
								rlFooter.setVisibility(View.GONE);
							}
						} else if (result.type == AsyncResult.ResultType.FAILED
								|| result.type == AsyncResult.ResultType.ERROR) {
							// Failures make the help text clickable; onClick then reloads through
							// the listHelpText branch.
							isLoadData = false;
							mProgressBar.setVisibility(View.GONE);
							mHelpView.setText(R.string.data_load_try);
							mHelpView.setOnClickListener(TsouListView.this);
							mXListView.stopLoadMore();
							if(HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)){
								rlFooter.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * Set adapter
	 */
	@SuppressWarnings("unchecked")
	private void setAdapter() throws Exception {
		// Picks the adapter class for mType from the config and builds it through its Context
		// constructor. For SEARCH with "q||t", mType is set to t for one recursive call that picks
		// t's adapter, then restored to SEARCH, and mOrignalType becomes t. Without "||",
		// ADAPTER_SEARCH is used.
		Class<? extends TsouAdapter> clazz = null;

		if (TypeConstant.NEWS.equals(mType)) {
			clazz = TsouConfig.ADAPTER_NEWS;
		} else if (TypeConstant.SEARCH.equals(mType)) {
			// The regex matches a literal "||". Example: "abc||news" splits into "abc" and "news".
			String[] extras = mExtra.split("[|][|]");
			if (extras.length > 1) {
				mType = extras[1];
				mOrignalType = extras[1];
				setAdapter();
				mType = TypeConstant.SEARCH;
			} else {
				clazz = TsouConfig.ADAPTER_SEARCH;
			}
		} else if (TypeConstant.SHOW.equals(mType)) {
			clazz = TsouConfig.ADAPTER_SHOW;
		} else if (TypeConstant.BLOG.equals(mType)) {
			clazz = TsouConfig.ADAPTER_BLOG;
		} else if (TypeConstant.COMPANY.equals(mType)) {
			clazz = TsouConfig.ADAPTER_COMPANY;
		} else if (TypeConstant.IMAGE.equals(mType)) {
			clazz = TsouConfig.ADAPTER_IMAGE;
		} else if (TypeConstant.GROUP.equals(mType)) {
			clazz = TsouConfig.ADAPTER_GROUP;
		} else if (TypeConstant.PRODUCT.equals(mType)) {
			clazz = TsouConfig.ADAPTER_PRODUCT;
		} else if (TypeConstant.COMMENT.equals(mType)) {
			clazz = TsouConfig.ADAPTER_COMMENT;
		} else if (TypeConstant.SHARE.equals(mType)) {
			clazz = TsouConfig.ADAPTER_SHARE;
		} else if (TypeConstant.NEEDS.equals(mType)) {
			clazz = TsouConfig.ADAPTER_NEEDS;
		} else if (TypeConstant.SHOPPING.equals(mType)) {
			clazz = TsouConfig.ADAPTER_SHOPPING;
		} else if (TypeConstant.ORDER.equals(mType)) {
			clazz = TsouConfig.ADAPTER_ORDER;
		} else if (TypeConstant.ADDRESS.equals(mType)) {
			clazz = TsouConfig.ADAPTER_ADDRESS;
		} else if (TypeConstant.ORDERDETIAL.equals(mType)) {
			clazz = TsouConfig.ADAPTER_ORDERDETIAL;
		} else if (TypeConstant.TXT.equals(mType)) {
			// TXT lists get the top and hot adapters for those IDs, and the new adapter otherwise.
			if (TypeConstant.ID_TOP.equals(mTypeID)) {
				clazz = TsouConfig.ADAPTER_TXT_TOP;
			} else if (TypeConstant.ID_2.equals(mTypeID)) {
				clazz = TsouConfig.ADAPTER_TXT_NEW;
			} else if (TypeConstant.ID_HOT.equals(mTypeID)) {
				clazz = TsouConfig.ADAPTER_TXT_HOT;
			} else {
				clazz = TsouConfig.ADAPTER_TXT_NEW;
			}
		} else if (HelpClass.isEmpty(mType)) {
			// An empty type uses the home list adapter.
			clazz = HomeListAdapter.class;
		}

		// A non-empty type that matches no branch builds nothing and keeps any adapter already
		// set.
		if (clazz != null) {
			mBaseAdapter = clazz.getConstructor(Context.class).newInstance(
					mContext);
		}

		if (mBaseAdapter != null) {
			if (mType == TypeConstant.SEARCH && !HelpClass.isEmpty(mOrignalType)) {
				mBaseAdapter.setType(mOrignalType, mTypeID);
			} else {
				mBaseAdapter.setType(mType, mTypeID);
			}

			if (mBaseAdapter instanceof NeedsAdapter) {
				((NeedsAdapter) mBaseAdapter).setNeedsType("1");
			} else if (mBaseAdapter instanceof ShoppingAdapter) {
				((ShoppingAdapter) mBaseAdapter).setReflushListener(reflushListener);
				// Order detail lists that use a ShoppingAdapter have editing turned off.
				if(TypeConstant.ORDERDETIAL.equals(mType)){
					((ShoppingAdapter) mBaseAdapter).enableEdit(false);
				}
			} else if(mBaseAdapter instanceof AddressAdapter){
				((AddressAdapter) mBaseAdapter).setReflushListener(reflushListener);
			}

			// Adapters that want no item clicks get no click listeners and a different selector
			// drawable.
			if (mBaseAdapter.isNeedOnItemClick()) {
				mXListView.setOnItemClickListener(this);
				mXListView.setOnItemLongClickListener(this);
			} else {
				mXListView.setSelector(R.drawable.acquiescein);
			}

			mXListView.setAdapter(mBaseAdapter);
		}

		// During a global search, the shared current type overrides mOrignalType; onDestroy resets
		// both shared fields.
		if (TsouConfig.IS_SEARCH_ALL && AppShareData.isMainSearch
				&& AppShareData.currentType != null) {
			mOrignalType = AppShareData.currentType;
		}
	}

	@Override
	public void setIntent(Intent intent) {
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mExtra = intent.getStringExtra("Extra");
		mHasRight = intent.getBooleanExtra("ExtraHasRight", false);
		mTitle = intent.getStringExtra("ExtraTitle");

		// Missing extras become "", so later equals checks never see null, and each original field
		// copies the filled-in value.
		mType = (mType == null ? "" : mType);
		mOrignalType = (mType == null ? "" : mType);

		mTypeID = (mTypeID == null ? "" : mTypeID);
		mOrignalTypeID = (mTypeID == null ? "" : mTypeID);

		mChid = (mChid == null ? "" : mChid);
		mOrignalChid = (mChid == null ? "" : mChid);

		mExtra = (mExtra == null ? "" : mExtra);
		mOrignalExtra = (mExtra == null ? "" : mExtra);
		
		if(TypeConstant.ORDERDETIAL.equals(mType)){
			orderBean = (OrderBean)intent.getSerializableExtra("ExtraContentBean");
		}
	}

	/**
	 * Set main right view text
	 */
	@Override
	public void setMainRightView(Button btn) {
		super.setMainRightView(btn);
		// The right button is shown only when ExtraHasRight is set; its label defaults to 发布 and
		// changes for shopping, address and order detail.
		if (mHasRight) {
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setText("发布");
			mMainRightView.setOnClickListener(this);
			if (TypeConstant.SHOPPING.equals(mType)) {
				mMainRightView.setText("订单");
			} else if (TypeConstant.ADDRESS.equals(mType)) {
				mMainRightView.setText("新地址");
			} else if(TypeConstant.ORDERDETIAL.equals(mType)){
				mMainRightView.setText("付款");
			}
		}
	}

	/**
	 * 单击事件监听
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_right_btn) {
			if (TypeConstant.BLOG.equals(mType)) {
				Intent intent = new Intent(mContext, EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", mChid);
				// Request code 100; onActivityResult reloads the list for any returning result.
				startActivityForResult(intent, 100);
			} else if (TypeConstant.NEEDS.equals(mType)) {
				Intent intent = new Intent(mContext, EditNeedsFbActivity.class);
				intent.putExtra("ExtraTitle", TsouConfig.NEEDS_SEPARATE ? "发布" + mTitle : "发布供求");
				intent.putExtra("ExtraType", mType);
				intent.putExtra("ExtraTypeID", mTypeID);
				intent.putExtra("ExtraChid", mChid);
				startActivityForResult(intent, 1);
			} else if(TypeConstant.SHOPPING.equals(mType)){
				Intent intent = new Skip(getContext()).getListIntent(TypeConstant.ORDER,
						TypeConstant.ID_0, "", getContext().getString(R.string.order));
				startActivity(intent);
			} else if(TypeConstant.ADDRESS.equals(mType)){
				// 新增地址
				Intent intent = new Intent(mContext, TsouAddressActivity.class);
				intent.putExtra("ExtraTitle", mContext.getString(R.string.new_address));
				intent.putExtra("ExtraHasRight", true);
				startActivityForResult(intent, 1);
			} else if(TypeConstant.ORDERDETIAL.equals(mType)){
				// 未发货时去支付，否则确认收货
				if(!orderBean.getSendStatus().equals("0")){
					new AsyncTask<String, Void, Integer>() {
						@SuppressLint("NewApi")
						@Override
						protected Integer doInBackground(String... params) {
							String httpUrl = ServersPort.getInstance().Order_Status(params[0]);
							try {
								String JSONString = Protocol.getInstance(mContext)
										.getJsonData(httpUrl);
								if (JSONString != null) {
									if (JSONString.isEmpty()
											|| JSONString.equals("[]")) {
										return -1;
									} else if (JSONString.equals("1")) {
										return 1;
									}
								} else {
									return -1;
								}
							} catch (AppException e) {
								e.printStackTrace();
								return -1;
							}
							return -1;
						}

						@Override
						protected void onPostExecute(Integer result) {
							if (result == 1) {
								mToastShow.show("确认收货成功");
							} else {
								mToastShow.show("确认收货失败");
							}
						}
					}.execute(orderBean.getId());
				}else{
					// Opens the Alipay send page for this order number in the in-app web view.
					String url = NetworkConstant.sPortServe() + "Alipay_Send?str="+orderBean.getOrdernum();
					AppShareData.contentSign=TypeConstant.TXT;
					Intent intent = new Intent(mContext, WebViewShow.class);
					intent.putExtra("ExtraWebUrl", url);
					intent.putExtra("ExtraTitle", "支付宝");
					mContext.startActivity(intent);
				}
				
			}
		} else if (v.getId() == R.id.listHelpText) {
			// Retry: shows loading, reloads, and removes the click so further taps do nothing
			// until a new failure adds it back.
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			getData(false);
			mHelpView.setOnClickListener(null);
		} else if(v.getId() == R.id.btnOrder){
			if(TypeConstant.SHOPPING.equals(mType)){
				// A non-empty cart opens the address list with request code 0; when an order is
				// created there, the address screen finishes with result 100.
				if (mBaseAdapter.getCount() > 0) {
					Intent intent = new Skip(mContext).getListIntent(TypeConstant.ADDRESS,
							TypeConstant.ID_0, "", mContext.getString(R.string.address)).putExtra("ExtraHasRight", true);
					startActivityForResult(intent, 0);
				} else {
					mToastShow.show("购物车为空");
				}
			} else if(TypeConstant.ADDRESS.equals(mType)){
				// Uses the address the user checked in the address list through onItemClick.
				String addressId = ((AddressAdapter)mBaseAdapter).getCheckedAddressId();
				createOrder(addressId);
			}
		}
	}
	
	/**
	 * Assumes mContext is an Activity. Any non-empty answer other than "[]" counts as success.
	 * Success sets result 100 and finishes; failure finishes without a result.
	 */
	private void createOrder(String address) {
		new AsyncTask<String, Void, Integer>() {
			@SuppressLint("NewApi")
			@Override
			protected Integer doInBackground(String... params) {
				String httpUrl = ServersPort.getInstance().Order_Add(params[0]);
				try {
					String JSONString = Protocol.getInstance(mContext)
							.getJsonData(httpUrl);
					if (JSONString != null) {
						if (JSONString.isEmpty()
								|| JSONString.equals("[]")) {
							return -1;
						} else {
							return 1;
						}
					} else {
						return -1;
					}
				} catch (AppException e) {
					e.printStackTrace();
					return -1;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				Activity activity = (Activity)mContext;
				if (result != 1) {
					mToastShow.show("订单生成失败");
					activity.finish();
				} else {
					mToastShow.show("已成功生成一条订单");
					activity.setResult(100);
					activity.finish();
				}
			}
		}.execute(address);
	}

	/**
	 * onLoadMore
	 */
	@Override
	public void onLoadMore() {
		// Skipped while isLoadData is true.
		if (!isLoadData) {
			getData(false);
		}
	}

	/**
	 * onItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		XListView listView = (XListView) parent;
		final int headerCount = listView.getHeaderViewsCount();
		// Subtracts the header count so the position becomes an index into the adapter's list; the
		// size check below is what guards the lookup.
		int i = position - headerCount;
		if (i >= 0 && i < listView.getCount()) {
			if (mBaseAdapter != null
					&& mBaseAdapter.getList().size() > i) {
				Skip s = new Skip(mContext);
				// Routes by type: my comments open for a result, search results open as news,
				// shared items use their own type, and cart or order-detail items open as group or
				// product by isGroup.
				if (TypeConstant.COMMENT.equals(mType)
						&& TypeConstant.ID_0.equals(mTypeID)) {
					MyCommentsBean bean = (MyCommentsBean) mBaseAdapter.getList().get(i);
					s.skipToContentActivityForResult(((Activity) mContext),
							bean.getType(), "", bean);
				} else if (TypeConstant.SEARCH.equals(mOrignalType)) {
					s.skipToContentActivity(TypeConstant.NEWS, mTypeID, mBaseAdapter.getItem(i));
				} else if (TypeConstant.SHARE.equals(mOrignalType)) {
					s.skipToContentActivity(mBaseAdapter.getItem(i).getType(),
							mTypeID, mBaseAdapter.getItem(i));
				} else if(TypeConstant.SHOPPING.equals(mOrignalType) || TypeConstant.ORDERDETIAL.equals(mOrignalType)){
					ShoppingBean data = (ShoppingBean) mBaseAdapter.getItem(i);
					if (data.getIsGroup() != null  && data.getIsGroup().equals("1")) {
						s.skipToContentActivity(TypeConstant.GROUP, mTypeID, mBaseAdapter.getItem(i));
					}
					else {
						s.skipToContentActivity(TypeConstant.PRODUCT, mTypeID, mBaseAdapter.getItem(i));
					}
				} else if(TypeConstant.ORDER.equals(mType)){
					OrderBean bean = (OrderBean) mBaseAdapter.getItem(i);
					// Opens the order detail list for the tapped order, passing the bean that
					// setIntent reads back as orderBean.
					Intent intent = new Skip(mContext).getListIntent(TypeConstant.ORDERDETIAL,
							TypeConstant.ID_0, bean.getOrdernum(), mContext.getString(R.string.order_detial)).putExtra("ExtraContentBean", bean).putExtra("ExtraHasRight", true);
					startActivity(intent);
				}  else if(TypeConstant.ADDRESS.equals(mType)){
					// The row's tag holds its position; the adapter marks it checked and redraws,
					// and btnOrder later reads it.
					int pos = (Integer) view.getTag();
					((AddressAdapter)mBaseAdapter).setCheckedPosiiton(pos);
					((AddressAdapter)mBaseAdapter).notifyDataSetInvalidated();
				}else {
					s.skipToContentActivity(mOrignalType, mTypeID,
							mBaseAdapter.getItem(i));
				}
			}
		} else {
			Log.v(TAG, "Invalid position:" + i + " headerCount:" + headerCount);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on any return. Result 100, which createOrder sets, clicks the right button, and
		// on the shopping list that opens the order list.
		mBaseAdapter.clear();
		getData(false);
		if (resultCode == 100) {
			mMainRightView.performClick();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		XListView listView = (XListView) parent;
		final int headerCount = listView.getHeaderViewsCount();
		final int pos = position - headerCount;
		// The range check uses the raw position, and any long click in range is consumed; only
		// my-comments lists (COMMENT with ID_0) show the delete dialog.
		if (position >= 0 && position < listView.getCount()) {
			if (TypeConstant.COMMENT.equals(mType)
					&& TypeConstant.ID_0.equals(mTypeID)) {
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.delete)
						.setMessage(R.string.tip_delete)
						.setPositiveButton(R.string.determine,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										CommentsAdapter adapter = (CommentsAdapter) mBaseAdapter;
										final MyCommentsBean bean = adapter
												.getItem(pos);

										mCommonAsyncTask
												.taskDeleteMyComment(
														bean.getLogo(),
														bean.getId(),
														new Async.TaskStatusListener<AsyncResult<Integer>>() {
															@Override
															public void onResult(
																	AsyncResult.ResultType status,
																	AsyncResult<Integer> t,
																	Async.LoadedFrom loadedFrom) {
																if (status == AsyncResult.ResultType.SUCCESS) {
																	// After a successful delete the list is emptied and
																	// reloaded through onLoadMore.
																	mBaseAdapter
																			.clear();
																	onLoadMore();
																}
															}
														});
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			}
			return true;
		} else {
			Log.v(TAG, "Invalid position:" + position + " headerCount:"
					+ headerCount);
		}
		return false;
	}
	
	/**
	 * Sums price × quantity over the shopping beans. Both are parsed with Float.parseFloat, which
	 * throws on null or non-numeric text. Example: price "12.5" and num "2" give 25, shown as
	 * 25.00 by "#.00".
	 */
	private void setTotalMoneyText(List<TsouBean> data){
		float total = 0;
		float price = 0;
		float num = 0;
		for (TsouBean bean : data) {
			if (bean instanceof ShoppingBean) {
				price = Float.parseFloat(((ShoppingBean) bean).getPrice());
				num = Float.parseFloat(((ShoppingBean) bean).getNum());
				total += price * num;
			}
		}
		
		if (total != 0) {
			DecimalFormat df = new DecimalFormat("#.00");
			tvTotal.setText("合计：" + df.format(total) + "元");
		} else {
			tvTotal.setText("合计：0.0元");
		}
	}
	
	@Override
	public void onDestroy () {
		super.onDestroy();
		// Resets the shared global search state that setAdapter reads.
		AppShareData.isMainSearch = false;
		AppShareData.currentType = null;
	}
}
