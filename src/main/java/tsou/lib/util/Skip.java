/*
 * Builds and starts intents for list screens and detail screens, either from a ChannelBean or from
 * a raw type, type id, channel id and title. Each skipTo method builds its intent with the
 * matching get method and starts it on the context given to the constructor. The ChannelBean
 * overloads only unpack the bean's fields into the raw-argument forms, so both paths produce the
 * same extras.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.ListColumnClassification;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;

/**
 * Opens list and content screens. Intents name their class, so LocalActivityManager can start them.
 */
public class Skip {
	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	/**
	 * A menu lists its channels in ListColumnClassification; every other type is a TsouListActivity.
	 * The lists of the channels in TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY get the right button (post).
	 */
	public Intent getListIntent(String type, String typeId, String chid, String title) {
		// Calling equals on the constant keeps this null-safe: a null type opens TsouListActivity.
		Class<?> clazz = TypeConstant.MENU.equals(type) ? ListColumnClassification.class : TsouListActivity.class;
		return new Intent(mContext, clazz).putExtra("ExtraType", type).putExtra("ExtraTypeID", typeId)
				.putExtra("ExtraChid", chid).putExtra("ExtraTitle", title)
				.putExtra("ExtraHasRight", HelpClass.isEqual(chid, TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY));
	}

	public Intent getListIntent(ChannelBean channel) {
		return getListIntent(channel.getType(), channel.getTypeid(), channel.getChid(), channel.getTitle());
	}

	public void skipToListActivity(ChannelBean channel) {
		mContext.startActivity(getListIntent(channel));
	}

	/** index points into AppShareData.channelList. */
	public void skipToListActivity(int index) {
		// An index outside channelList throws IndexOutOfBoundsException before any screen starts.
		skipToListActivity(AppShareData.channelList.get(index));
	}

	public void skipToListActivity(String type, String typeId, String chid, String title) {
		mContext.startActivity(getListIntent(type, typeId, chid, title));
	}

	private Intent getContentIntent(String type, String typeId, TsouBean bean) {
		return new Intent(mContext, TsouDetailsActivity.class).putExtra("ExtraType", type)
				.putExtra("ExtraTypeID", typeId).putExtra("ExtraContentBean", bean);
	}

	public void skipToContentActivity(String type, String typeId, TsouBean bean) {
		mContext.startActivity(getContentIntent(type, typeId, bean));
	}

	public void skipToContentActivity(ChannelBean channel, TsouBean item) {
		skipToContentActivity(channel.getType(), channel.getTypeid(), item);
	}

	public void skipToContentActivityForResult(Activity activity, String type, String typeId, TsouBean bean) {
		// The fixed request code 0 is what the calling activity receives in onActivityResult.
		activity.startActivityForResult(getContentIntent(type, typeId, bean), 0);
	}
}
