package tsou.lib.common;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import tsou.lib.base.AppException;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.widget.ADLayout;

/**
 * The app's common server tasks. Each runs in the background and reports to its listener (which may
 * be null) on the UI thread, always with a result whose type equals the status passed.
 */
public class Async {
	private Context mContext;

	public interface TaskStatusListener<T> {
		void onResult(AsyncResult.ResultType status, T result, LoadedFrom loadedFrom);
	}

	/** Where a result came from. */
	public enum LoadedFrom {
		NETWORK
	}

	public Async(Context context) {
		mContext = context;
	}

	/**
	 * Loads the channels of url; a null url loads the root channels into AppShareData.channelList.
	 */
	public void taskInitChannel(final String url, TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		new Load<ChannelBean>(listener) {
			@Override
			void load(AsyncResult<ChannelBean> result) throws Exception {
				loadList(result, url == null ? ServersPort.getInstance().Channel_List("") : url,
						new TypeToken<List<ChannelBean>>() {}.getType());
			}

			@Override
			void loaded(AsyncResult<ChannelBean> result) {
				if (url == null && result.type == AsyncResult.ResultType.SUCCESS)
					AppShareData.channelList = result.list;
			}
		}.execute();
	}

	/**
	 * Loads the ads of chid and shows them in adLayout.
	 */
	public void taskInitAD(final ADLayout adLayout, final String chid, TaskStatusListener<AsyncResult<ADBean>> listener) {
		new Load<ADBean>(listener) {
			@Override
			void load(AsyncResult<ADBean> result) throws Exception {
				loadList(result, ServersPort.getInstance().Adv_List(chid),
						new TypeToken<List<ADBean>>() {}.getType());
			}

			@Override
			void loaded(AsyncResult<ADBean> result) {
				if (result.type == AsyncResult.ResultType.SUCCESS) {
					adLayout.setDataSource(result.list);
					adLayout.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	/**
	 * Loads one page of a list; type picks the endpoint and the item class (see ServersPort.Info_List).
	 */
	public void taskGetList(final String chid, final String type, final String typeId, final String extra,
			final int page, TaskStatusListener<AsyncResult<TsouBean>> listener) {
		new Load<TsouBean>(listener) {
			@Override
			void load(AsyncResult<TsouBean> result) throws Exception {
				loadList(result, ServersPort.getInstance().Info_List(type, chid, typeId, extra, page),
						TypeConstant.getListType(type, extra));
			}
		}.execute();
	}

	/**
	 * Deletes a comment of the user; SUCCESS when the server says "1".
	 */
	public void taskDeleteMyComment(final String logo, final String id, TaskStatusListener<AsyncResult<Integer>> listener) {
		new Load<Integer>(listener) {
			@Override
			void load(AsyncResult<Integer> result) throws Exception {
				loadFlag(result, ServersPort.getInstance().Comment_Del(logo, id));
			}
		}.execute();
	}

	/**
	 * Puts a product (isGroup "0") or group buy (isGroup "1") into the cart; SUCCESS when the server
	 * says "1".
	 */
	public void taskAddToShoppingCart(final String isGroup, final String gid, TaskStatusListener<AsyncResult<Integer>> listener) {
		new Load<Integer>(listener) {
			@Override
			void load(AsyncResult<Integer> result) throws Exception {
				loadFlag(result, ServersPort.getInstance().Shopping_Add(isGroup, gid));
			}
		}.execute();
	}

	/** A JSON array: EMPTY when it has no item. */
	private <T> void loadList(AsyncResult<T> result, String url, Type listType) throws AppException {
		String json = Protocol.getInstance(mContext).getJsonData(url);
		if (json == null || json.trim().length() == 0 || json.trim().equals("[]")) {
			result.type = AsyncResult.ResultType.EMPTY;
			return;
		}
		result.list = new Gson().fromJson(json, listType);
		if (result.list.isEmpty())
			result.type = AsyncResult.ResultType.EMPTY;
	}

	/** A flag text: "1" done, anything else refused. */
	private void loadFlag(AsyncResult<Integer> result, String url) throws AppException {
		if (!"1".equals(Protocol.getInstance(mContext).getJsonData(url)))
			result.type = AsyncResult.ResultType.FAILED;
	}

	/**
	 * load runs in the background (a failed read gives FAILED, any other error ERROR); loaded and
	 * then the listener run on the UI thread.
	 */
	private abstract static class Load<T> extends AsyncTask<Void, Void, AsyncResult<T>> {
		private TaskStatusListener<AsyncResult<T>> mListener;

		Load(TaskStatusListener<AsyncResult<T>> listener) {
			mListener = listener;
		}

		abstract void load(AsyncResult<T> result) throws Exception;

		void loaded(AsyncResult<T> result) {
		}

		@Override
		protected AsyncResult<T> doInBackground(Void... params) {
			AsyncResult<T> result = new AsyncResult<T>();
			try {
				load(result);
			} catch (AppException e) {
				e.printStackTrace();
				result.type = AsyncResult.ResultType.FAILED;
			} catch (Exception e) {
				e.printStackTrace();
				result.type = AsyncResult.ResultType.ERROR;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<T> result) {
			loaded(result);
			if (mListener != null)
				mListener.onResult(result.type, result, LoadedFrom.NETWORK);
		}
	}
}
