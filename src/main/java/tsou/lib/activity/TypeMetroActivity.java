/*
 * Metro-style page of channel tiles. It walks the layout depth first and fills each UserDefined
 * tile, in layout order, with the next channel from channelBean, starting at channelIndex. Tapping
 * a tile's image or text opens that channel's list through Skip. initData must run before
 * initView, since filling tiles reads channelBean.
 */
package tsou.lib.activity;

import android.app.ActivityGroup;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.Skip;
import tsou.widget.UserDefined;
import tsou.widget.XImageView;

public class TypeMetroActivity extends ActivityGroup implements View.OnClickListener {
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(TsouRescourse.layout.type_metro);
    	initData();
    	initView();
    }
    
    
	private int mPosition;

	private void initView() {
		// In METRO paging, each page starts at its own offset; for example page 2 with PAGE_COUNT
		// 9 starts at channel 18. Otherwise it starts at 0.
		mPosition = getIntent().getIntExtra("ExtraPosition",0);
		if(TsouConfig.PAGER_SHOW_TYPE == TsouConfig.UserType.METRO)
			channelIndex = mPosition * TsouConfig.PAGE_COUNT;
		ViewGroup layout = (ViewGroup) findViewById(R.id.container);
		ergodicView(layout);
	}

	// 遍历viewgroup
	int channelIndex = 0;
	/**
	 * A UserDefined child is filled and not searched further. Any other ViewGroup is walked
	 * recursively, so tiles are numbered in layout order.
	 */
	private void ergodicView(ViewGroup vg) {		
		for (int i = 0; i < vg.getChildCount(); i++) {
			if(vg.getChildAt(i) instanceof UserDefined){
				UserDefined grandChild = (UserDefined) vg.getChildAt(i);
				grandChild.setTag(channelIndex);
				initChildView(grandChild);
			}else if(vg.getChildAt(i) instanceof ViewGroup){
				ergodicView((ViewGroup) vg.getChildAt(i)); 
			}			
		}
	}
	
    /**拿到index所对应的view并显示*/
    private void initChildView(UserDefined grandChild) {
    	grandChild.setBackgroundColor(Color.TRANSPARENT);
    	XImageView iv = (XImageView) grandChild.findViewById(R.id.user_defined_iv);
    	TextView tv = (TextView) grandChild.findViewById(R.id.user_defined_tv);
    	if(!TsouConfig.IS_METRO_TEXT_SHOW)
    		tv.setVisibility(View.GONE);
    	// channelIndex advances only when a tile is filled, so extra tiles stay blank with no
    	// listener. CID "786" caps a METRO page at 8 channels and "784" at 12; for example page 1
    	// with PAGE_COUNT 12 and CID "786" fills indexes 12 to 19.
    	boolean b = channelIndex < channelBean.size();
    	if(TsouConfig.PAGER_SHOW_TYPE == TsouConfig.UserType.METRO){
    		if(TsouConfig.CID.equals("786")){//只显示8个
        		b = channelIndex < channelBean.size() && channelIndex<(mPosition * TsouConfig.PAGE_COUNT+8);
        	}else if(TsouConfig.CID.equals("784")){//只显示12个
        		b = channelIndex < channelBean.size() && channelIndex<(mPosition * TsouConfig.PAGE_COUNT+12);
        	}
    	}
    	if(b){
    		ChannelBean bean = channelBean.get(channelIndex);
        	tv.setText(bean.getTitle());
        	iv.setImageURL(bean.getLogo(), true, true, true);
        	iv.setOnClickListener(this);
        	tv.setOnClickListener(this);
        	iv.setTag(channelIndex);
        	// Post-increment: both views are tagged with the same absolute index, then the counter
        	// moves to the next channel.
        	tv.setTag(channelIndex++);
    	}
	}


	private List<ChannelBean> channelBean;
    private void initData() {
		// Uses the channel list passed in "DATA", or falls back to the shared channel list.
		channelBean = (List<ChannelBean>) getIntent().getSerializableExtra("DATA");
		if(channelBean == null){
			channelBean = AppShareData.channelList;
		}
	}


	@Override
	public void onClick(View v) {
		// A missing or non-numeric tag leaves position at 0, which opens the first channel.
		int position = 0;
		try {
	    	position = Integer.parseInt(v.getTag().toString());
		} catch (Exception e) {
		}
		new Skip(this).skipToListActivity(channelBean.get(position));
    }
}
