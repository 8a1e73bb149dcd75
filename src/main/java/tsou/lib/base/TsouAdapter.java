package tsou.lib.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.util.Skip;

/**
 * Adapter of a list of server items, loaded a page at a time.
 */
public abstract class TsouAdapter<T extends TsouBean> extends BaseAdapter implements View.OnClickListener {
	protected Context mContext;
	protected List<T> mData = new ArrayList<T>();
	protected String mType;
	protected String mTypeID;
	/** Page to load next; pages count from 1. */
	private int mPageIndex = 1;

	public TsouAdapter(Context context) {
		mContext = context;
	}

	public TsouAdapter(Context context, List<T> list) {
		mContext = context;
		mData = list;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends one page of items.
	 */
	public void refresh(List<T> list) {
		mData.addAll(list);
		mPageIndex++;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list; the next load starts again at page 1.
	 */
	public void clear() {
		mData.clear();
		mPageIndex = 1;
		notifyDataSetChanged();
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public List<T> getList() {
		return mData;
	}

	public void setType(String type, String typeID) {
		mType = type;
		mTypeID = typeID;
	}

	/**
	 * True when the list itself handles item clicks.
	 */
	public boolean isNeedOnItemClick() {
		return true;
	}

	/**
	 * Opens the content of the item the clicked view carries as its tag.
	 */
	@Override
	public void onClick(View v) {
		new Skip(mContext).skipToContentActivity(mType, mTypeID, (TsouBean) v.getTag());
	}
}
