/*
 * Settings screen that loads a help list from the server and shows the first two entries' titles
 * as the "about us" and "new-user help" labels. Its rows open those entries as web pages, the
 * convenience channel, the personal center or login, software update, feedback, sharing and a
 * phone page. setDataList opens a wait dialog, points httpUrl at the help list and submits
 * HelpListTask. The task fetches and parses the JSON into mData, then posts HELP_DATA_END to
 * mHandler, whose handleMessage calls setView to fill the labels and dismiss the dialog. mData is
 * written by the task and read by onClick and setView; httpUrl is shared with updateSoftware.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.share.UMShareUtil;

/**
 * 我的设置
 */
public class MainSettingActivity extends TsouProtocolActivity implements View.OnClickListener
{
	private Button title_back_img;
	private TextView top_title_tv;
	private RelativeLayout personal_about_layout, personal_bianmin_layout,
			personal_personal_layout, personal_update_layout,
			personal_help_layout, personal_feedback_layout;

	private String httpUrl;

	/** 关于我们 */
	private TextView About_Us;
	/** 新手帮助 */
	private TextView newHandHelp;

	/** 版本号 */
	private TextView tvVersion;

	/**
	 * Help entries from the server: index 0 backs "about us" and index 1 backs "new-user help".
	 * The list is empty until a load succeeds, so both rows do nothing before then.
	 */
	private volatile List<TsouBean> mData = new ArrayList<TsouBean>();

	/**
	 * what codes that mHandler switches on; HelpListTask sends HELP_DATA_END.
	 */
	private final int NEWSLISTBEAN_DATA_END = 1001;
	private final int HELP_DATA_END = 1003;

	private List<Ver_AndroidBean> verLise1 = new ArrayList<Ver_AndroidBean>();

	/** 增加友盟分享 */
	private UMShareUtil mUmShareUtil;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);
		// Only used when TsouConfig.shareType is 1; other share types go through the system
		// chooser.
		mUmShareUtil = new UMShareUtil(this, TsouConfig.APPID);

		// initView must run first, because setView, reached after the load, writes into About_Us
		// and newHandHelp, which initView looks up.
		initView();
		setDataList();
	}

	/**
	 * 获取帮助列表
	 */
	private void setDataList()
	{
		// Offline, no dialog is opened and no task runs, so the labels keep their layout text and
		// mData stays empty.
		if (Utils.isConnect(mContext))
		{
			/** 帮助 */
			Utils.onCreateDialog(this);
			// httpUrl is a shared field that updateSoftware overwrites, so HelpListTask takes it
			// when it is created, right before it is submitted.
			httpUrl = mServersPort.Help_List();
			TaskManager.getInstance().submit(
					new HelpListTask(Task.TASK_PRIORITY_HEIGHT));
		}
		else
		{
			mToastShow.show();
		}
	}

	private void initView()
	{
		title_back_img = (Button) findViewById(R.id.main_left_img);
		title_back_img.setOnClickListener(this);
		top_title_tv = (TextView) findViewById(R.id.main_title_tv);

		// mTitle comes from the base activity; when it is empty the title falls back to the
		// install string resource.
		if (HelpClass.isEmpty(mTitle))
		{
			top_title_tv.setText(R.string.install);
		}
		else
		{
			top_title_tv.setText(mTitle);
		}

		personal_about_layout = (RelativeLayout) findViewById(R.id.personal_about_layout); // 关于我们。
		personal_about_layout.setOnClickListener(this);
		personal_bianmin_layout = (RelativeLayout) findViewById(R.id.personal_bianmin_layout); // 便民服务。
		personal_bianmin_layout.setOnClickListener(this);
		if (TsouConfig.IS_BIAN_MIN_IN_SETTING)
		{
			personal_bianmin_layout.setVisibility(VISIBLE);
		}
		else
		{
			personal_bianmin_layout.setVisibility(GONE);
		}

		personal_personal_layout = (RelativeLayout) findViewById(R.id.personal_personal_layout); // 个人中心。
		personal_personal_layout.setOnClickListener(this);
		if (TsouConfig.IS_PERSONAL_IN_SETTING)
		{
			personal_personal_layout.setVisibility(VISIBLE);
		}
		else
		{
			personal_personal_layout.setVisibility(GONE);
		}

		personal_update_layout = (RelativeLayout) findViewById(R.id.personal_update_layout); // 版本更新。
		personal_update_layout.setOnClickListener(this);
		tvVersion = (TextView) this.findViewById(R.id.tvVersion);

		// The version is appended to the label's existing text; for example versionName "2.1" adds
		// "(V2.1)". If the lookup fails, the label is left unchanged.
		String verName = null;
		try
		{
			verName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		if (verName != null)
			tvVersion.append("(V" + verName + ")");

		personal_help_layout = (RelativeLayout) findViewById(R.id.personal_help_layout); // 新手帮助。
		personal_help_layout.setOnClickListener(this);
		personal_feedback_layout = (RelativeLayout) findViewById(R.id.personal_feedback_layout); // 意见反馈。
		personal_feedback_layout.setOnClickListener(this);

		// These two rows only need click handling, so no fields keep them.
		findViewById(R.id.temp_layout).setOnClickListener(this);
		findViewById(R.id.personal_share_layout).setOnClickListener(this);
		About_Us = (TextView) findViewById(R.id.About_Us);
		newHandHelp = (TextView) findViewById(R.id.newHandHelp);
	}

	@Override
	public void onClick(View v)
	{
		// Every exception thrown by a click branch is caught and printed here, so a failing entry
		// does nothing.
		try
		{
			// Offline, every entry but the back button only shows the toast.
			if (Utils.isConnect(mContext) || v.getId() == R.id.main_left_img)
			{
				Intent intent;

				if (v.getId() == R.id.personal_about_layout)
				{
					// "About us" needs at least one entry, and help at 215 needs two; with fewer
					// the click is ignored.
					if (mData.size() > 0)
						toOtherActivity(mData.get(0).getId(), mData.get(0).getTitle());
				}
				else if (v.getId() == R.id.personal_bianmin_layout)
				{
					// -1 means no position is set yet; it becomes the last channel index and stays
					// in the static config for later clicks. For example, 6 channels give position
					// 5. With an empty channel list it stays -1, get throws, and the outer catch
					// swallows it.
					if(TsouConfig.BIAN_MIN_POS == -1)
					{
						TsouConfig.BIAN_MIN_POS = AppShareData.channelList.size()-1;
					}
					new Skip(mContext).skipToListActivity(AppShareData.channelList.get(TsouConfig.BIAN_MIN_POS));
				}
				else if (v.getId() == R.id.personal_personal_layout)
				{
					// A non-empty userId counts as logged in. Otherwise LoadOrRegister gets the
					// target class in "DATA". "ExtraHasBack" true makes PersonalCenterActivity
					// keep its back button.
					if (!AppShareData.userId.equals("")){
						startActivity(new Intent(this,
								PersonalCenterActivity.class).putExtra("ExtraHasBack", true));
					}else{
						intent = new Intent(this,
								LoadOrRegister.class).putExtra("Extra",
								LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra("DATA", PersonalCenterActivity.class).
								putExtra("ExtraHasBack", true);
						startActivity(intent);
					}
					
				}
				else if (v.getId() == R.id.personal_update_layout)
				{
					// Also repoints httpUrl at the version URL.
					updateSoftware();
				}
				else if (v.getId() == R.id.personal_help_layout)
				{
					if (mData.size() > 1)
						toOtherActivity(mData.get(1).getId(), mData.get(1).getTitle());
				}
				else if (v.getId() == R.id.personal_feedback_layout)
				{
					intent = new Intent(this, EditBBSReport.class);
					intent.putExtra("Extra", EditBBSReport.TASK_FEEDBACK);
					startActivity(intent);
				}
				else if (v.getId() == R.id.main_left_img)
				{
					finish();
				}
				else if (v.getId() == R.id.personal_share_layout)
				{
					// The link is wrapped in an anchor and passed through Html.fromHtml, so the
					// resulting text is just the URL without markup. The same Spanned is turned
					// into a plain string in both share paths.
					String shareUrl = "<a href='"+TsouConfig.SHARE_URL_INDENT+"'>"+TsouConfig.SHARE_URL_INDENT+"</a>";
					Spanned shareText = Html.fromHtml(shareUrl);

					// Type 1 hands the text to the Umeng share helper. Any other value sends a
					// text/plain ACTION_SEND through the system chooser, with the app name as the
					// subject.
					if (TsouConfig.shareType == 1)
					{
						mUmShareUtil.share(shareText.toString());
					}
					else
					{
						Intent softwareShare = new Intent(
								Intent.ACTION_SEND);
						softwareShare.setType("text/plain");
						softwareShare.putExtra(Intent.EXTRA_SUBJECT,
								getString(R.string.app_name));
						softwareShare
								.putExtra(
										Intent.EXTRA_TEXT,
										"我正在使用“"
												+ getString(R.string.app_name)
												+ "”,这是一款非常好的软件，推荐给你哦！下载地址 "
												+ shareText);
						startActivity(Intent.createChooser(softwareShare,
								"分享到"));
					}
				}
				else if (v.getId() == R.id.temp_layout)
				{
					intent = new Intent(this, TempActivity.class);
					intent.putExtra("ExtraTitle", "招商电话");
					intent.putExtra("ExtraHasBack", true);
					intent.putExtra("ExtraHasRight", false);
					startActivity(intent);
				}
			}
			else
			{
				mToastShow.show();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the help page URL from the entry id; for example id "12" gives sPortServe() +
	 * "Help_Page?id=12". The title goes along as "ExtraTitle".
	 */
	private void toOtherActivity(String id, String title)
	{
		Intent intent = new Intent(this, WebViewShow.class).putExtra(
				"ExtraWebUrl", NetworkConstant.sPortServe() + "Help_Page?id="
						+ id).putExtra("ExtraTitle", title);
		startActivity(intent);
	}

	/******************************* 获取帮助列表 **********************************************************/
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case NEWSLISTBEAN_DATA_END:
				// Dismisses the dialog when verLise1 is null, or when the local version code is
				// nonzero and below the fixed 2. For example, local code 1 dismisses it and 3
				// leaves it.
				if (verLise1 != null)
				{
					int localVersionCode = Utils.getAppVersionName(mContext);
					int versionNewCode = 2;

					if (localVersionCode != 0)
					{
						if (localVersionCode < versionNewCode)
						{
							Utils.onfinishDialog();
						}
					}

				}
				else
				{
					Utils.onfinishDialog();
				}

				break;

			case HELP_DATA_END:
				setView();
				break;

			default:
				break;
			}
		}
	};

	class HelpListTask extends Task
	{
		private final String url = httpUrl;

		public HelpListTask(int priority)
		{
			super(priority);
		}

		@Override
		protected void doTask()
		{
			try
			{
				String newsListString = mProtocol.getJsonData(url);

				// An empty body, "[]" or a failure leaves mData and the labels unchanged. The
				// message is sent either way, so setView dismisses the dialog.
				if (!HelpClass.isEmpty(newsListString)
						&& !newsListString.equals("[]"))
				{
					// The anonymous TypeToken subclass keeps the generic type ArrayList<TsouBean>,
					// so Gson builds TsouBean elements.
					Type listType = new TypeToken<ArrayList<TsouBean>>()
					{
					}.getType();

					Gson gson = new Gson();
					// Each successful load replaces the list with a new one rather than changing
					// the list the UI thread reads.
					mData = new ArrayList<TsouBean>((Collection<? extends TsouBean>) gson.fromJson(newsListString, listType));
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(HELP_DATA_END);
		}

	}

	/**
	 * Opens the wait dialog before starting UpdateSoft.UpdateSoftware on this activity.
	 */
	private void updateSoftware()
	{
		Utils.onCreateDialog(this);
		httpUrl = mServersPort.Ver_Android();
		new UpdateSoft.UpdateSoftware(this).execute();
	}

	/**
	 * 设置界面显示
	 */
	private void setView()
	{
		// Only indexes 0 and 1 reach the screen; extra entries are ignored. The dialog is
		// dismissed even when the list is empty.
		if (mData != null)
		{
			for (int i = 0; i < mData.size(); i++)
			{
				if (i == 0)
				{
					About_Us.setText(mData.get(0).getTitle());
				}
				else if (i == 1)
				{
					newHandHelp.setText(mData.get(1).getTitle());
				}
			}
		}
		Utils.onfinishDialog();
	}
}
