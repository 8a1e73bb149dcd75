/*
 * Shows a web page, whose address comes in the ExtraWebUrl intent extra, inside a WebView under a
 * title from ExtraTitle. onCreate reads the URL before calling initView, which configures the
 * WebView and loads the page at once; the title is set afterwards. The WebView runs JavaScript
 * with DOM storage and uses CallClient as its WebViewClient. Geolocation requests from pages go
 * through a yes/no dialog.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;
import tsou.lib.common.CallClient;
import tsou.lib.util.HelpClass;

public class WebViewShow extends TsouActivity {
	private WebView mWebView;
	/**
	 * Taken from the ExtraWebUrl extra before initView runs, because initView loads it straight
	 * away.
	 */
	private String mUrl;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 首先调用父类的onCreate方法
		super.onCreate(savedInstanceState);
		// 载入布局文件
		setContentView(R.layout.weibo_xml);
		// 获取从上个Activity发过来的地址
		mUrl = getIntent().getStringExtra("ExtraWebUrl");
		// 初始化
		initView();

		mTitle = getIntent().getStringExtra("ExtraTitle");
		// Falls back to the fixed details title when HelpClass.isEmpty reports the ExtraTitle
		// extra as empty.
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText("详细信息");
		} else {
			mMainTitleView.setText(mTitle);
		}

	}

	// 初始化WebView和相关设置
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		// 获取布局文件中的WebView
		mWebView = (WebView) findViewById(R.id.weibo_wv);

		// 设置背景色为透明
		mWebView.setBackgroundColor(Color.TRANSPARENT);

		// 获得设置属性
		WebSettings webSettings = mWebView.getSettings();

		// 设置支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 设置不保存密码
		webSettings.setSavePassword(false);

		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 文件页面中的脚本不能读取其他文件或跨源访问
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		// 不使用内置缩放控件
		webSettings.setBuiltInZoomControls(false);

		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);

		// 滚动条覆盖在内容区域内
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// 设置JavaScript可以使用
		mWebView.getSettings().setJavaScriptEnabled(true);

		// 设置WebViewClient
		mWebView.setWebViewClient(new CallClient(this));

		// 加载网页
		mWebView.loadUrl(mUrl);
		// 请求焦点
		mWebView.requestFocus();

		/**
		 * 设置此 Web Chrome 客户端：地理位置 API 请求地理位置信息时先询问用户。
		 */
		mWebView.setWebChromeClient(new WebChromeClient() {
			// 询问用户是否允许 地理位置 API 请求地理位置信息
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// 用户的选择只对 origin 的这一次请求有效，不记住.
				DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both buttons share this listener, and only the positive button grants
						// access to origin.
						callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
					}
				};
				// Not cancelable, so the dialog can only close through one of its two buttons, and
				// the callback is always answered.
				new AlertDialog.Builder(WebViewShow.this).setMessage(origin + " 请求获取您的位置")
						.setPositiveButton("允许", answer).setNegativeButton("拒绝", answer)
						.setCancelable(false).show();
			}

		});

	}
}
