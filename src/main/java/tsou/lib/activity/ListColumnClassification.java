/*
 * Lists channels as rows under an ad header and opens the tapped channel. Rows come from one of
 * three sources. When shopping mode with product selection is on and tab index 2 is current, they
 * are the PRODUCT channels of the shared channelList. When the intent has no channel id but a DATA
 * start index, they are a slice of that list. Otherwise they are fetched for the channel id while
 * ads load. The adapter class comes from TsouConfig and is built by reflection.
 */
package tsou.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.Utils;
import tsou.widget.ADLayout;

/**
 * 栏目分类列表
 */
public class ListColumnClassification extends TsouProtocolActivity implements AdapterView.OnItemClickListener {
	private List<ChannelBean> mData = new ArrayList<ChannelBean>();
	private ListView mXListView;
	private TsouAdapter<ChannelBean> mAdapter;
	private ADLayout mADLayout;
	private String mChid,mType,mTypeID,mExtra;
	private boolean mHasData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.column_classification);
		Intent intent = getIntent();
		// initData reads ExtraChid again and turns null into an empty string, so this value is
		// replaced.
		mChid = intent.getExtras().getString("ExtraChid");
		init();
		initData();
		// Here the rows are the shared list's PRODUCT channels, with no ad load and no network
		// request.
		if(TsouConfig.category==TsouConfig.Category.SHOPPING&&TsouConfig.IS_PRODUCT_BY_SELECT&&TabManager.instance().getCurPosition()==2){
			List<ChannelBean> data = new ArrayList<ChannelBean>();
			for(ChannelBean bean:AppShareData.channelList){
				if(bean.getType().equals(TypeConstant.PRODUCT))
					data.add(bean);
			}
			mData.addAll(data);
			mAdapter.setType(mType, mTypeID);
			mAdapter.refresh(mData);
			mXListView.setAdapter(mAdapter);
		}else
			setListData();
	}
	
	private void init() {
		if(TsouConfig.CID.equals("535")){
			mContainerLayout.setBackgroundResource(TsouRescourse.drawable.bg_inbody);
		}
		mXListView = (ListView) findViewById(R.id.xListView);
		mADLayout = new ADLayout(mContext);
		// The ad header starts hidden and takes list position 0, which onItemClick offsets for.
		mADLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		mADLayout.setVisibility(View.GONE);
		mXListView.addHeaderView(mADLayout);
		mXListView.setOnItemClickListener(this);
		try {
			// The configured adapter class needs a public constructor taking a Context. Without a
			// calc2(ListView) method, getDeclaredMethod throws and the catch logs it, but mAdapter
			// stays assigned.
			mAdapter = TsouConfig.ADAPTER_LISTCOLUMN.getConstructor(Context.class).newInstance(this);
			Method calcMethod = mAdapter.getClass().getDeclaredMethod("calc2", ListView.class);
			if (calcMethod != null) {
				calcMethod.setAccessible(true);
				calcMethod.invoke(mAdapter,mXListView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initData() {
		Intent intent = getIntent();
		
		mType   = intent.getStringExtra("ExtraType");
		
		mTypeID = intent.getStringExtra("ExtraTypeID");
		
		mChid = intent.getStringExtra("ExtraChid");
		
		mExtra = intent.getStringExtra("Extra");
		
		// Null extras become empty strings so the isEmpty checks and adapter calls get non-null
		// values.
		mType = mType==null?"":mType;
		mTypeID = mTypeID==null?"":mTypeID;
		mChid = mChid==null?"":mChid;
		mExtra = mExtra==null?"":mExtra;
		
		if(HelpClass.isEmpty(mChid)){
			String start = intent.getStringExtra("DATA");
			if(!HelpClass.isEmpty(start)){
				// A copy of the shared list's range that stops one short of its end. With
				// 10 channels and DATA "3", rows show indexes 3 to 8.
				mData = new ArrayList<ChannelBean>(AppShareData.channelList.subList(Integer.parseInt(start), AppShareData.channelList.size()-1));
				mHasData = true;
			}
		}
	}
	
	public void setListData() {
		// True only when initData took a slice of the shared list via DATA.
		if (mHasData) {
			mAdapter.setType(mType, mTypeID);
			mAdapter.refresh(mData);
			mXListView.setAdapter(mAdapter);
		} else {		
			Utils.onCreateDialog(this);
			
			// Ads and channels load at the same time. The channel load closes the dialog, whether
			// it succeeds or not.
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
			
			mCommonAsyncTask.taskInitChannel(
					mServersPort.Channel_List(mChid), new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {

						@Override
						public void onResult(AsyncResult.ResultType status,
								 AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
							if (status == AsyncResult.ResultType.SUCCESS) {
								mData.addAll(result.list);
								mAdapter.setType(mType, mTypeID);
								mAdapter.refresh(mData);
								mXListView.setAdapter(mAdapter);
							}
							Utils.onfinishDialog();
						}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Turns a list position into an mData index: with one header, position 1 is mData index 0.
		int i = position - mXListView.getHeaderViewsCount();
			// From the FirstMainHomeActivity context, a tap sets the shared area and opens
			// MainHomeActivity; any other context goes to the channel's list screen.
			if(AppShareData.contentSign.equals("FirstMainHomeActivity")){
				AppShareData.area = mData.get(i).getArea();
				Intent intent = new Intent(mContext,MainHomeActivity.class);
				startActivity(intent);
			}else{
				new Skip(this).skipToListActivity(mData.get(i));		
			}
		}
	}
