/*
 * Shows one piece of content for a channel. setIntent stores the type, type id, chid and extra
 * from the intent, with null turned into "". initView inflates a logo and description layout, puts
 * a WebView in place of the description text and requests the first page of the list. From the
 * first returned item it shows or hides the logo and loads a News_Content page into the WebView.
 * The page id is the iid of a NewsListBean or the id of an ImageListBean.
 */
package tsou.lib.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

/**
 * 单页内容视图
 * 
 */
public class SingleView extends BaseView {
    private String mType;
    private String mTypeID;
    private String mChid;
    private String mExtra;
    private boolean mHasRight;
    private XImageView logo;
    private TextView des;
    private WebView mWebView;

    public SingleView(Context context) {
        super(context);
    }

    public SingleView(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        mType = intent.getStringExtra("ExtraType");
        mTypeID = intent.getStringExtra("ExtraTypeID");
        mChid = intent.getStringExtra("ExtraChid");
        mExtra = intent.getStringExtra("Extra");
        mHasRight = intent.getBooleanExtra("ExtraHasRight", false);
        // Empty-string defaults make sure taskGetList receives non-null arguments.
        mType = mType == null ? "" : mType;
        mTypeID = mTypeID == null ? "" : mTypeID;
        mChid = mChid == null ? "" : mChid;
        mExtra = mExtra == null ? "" : mExtra;
    }

    @Override
    protected void initView() {
        mContainer = inflate(R.layout.singleview_layout, null);
        logo = (XImageView) mContainer.findViewById(R.id.logo);
        des = (TextView) mContainer.findViewById(R.id.des);
        // Created in code rather than in the layout, then appended as the last child of the parent
        // that holds des.
        mWebView = new WebView(mContext);
        // Transparent, so the layout's own background shows behind the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用支持javascript
        settings.setSavePassword(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.requestFocus();

        ((ViewGroup) des.getParent()).addView(mWebView);
        // des serves only to locate the parent for the WebView and is then hidden.
        des.setVisibility(View.GONE);
        getData();
    }

    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result)
            throws Exception {
    }

    private void getData() {
        // Requests page 1; only its first item is used.
        mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, 1,
                new Async.TaskStatusListener<AsyncResult<TsouBean>>() {

                    @Override
                    public void onResult(AsyncResult.ResultType status,
                            AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
                        // Only a SUCCESS with at least one item updates the view; any other result
                        // leaves the logo as inflated and the WebView blank.
                        if (result.type == AsyncResult.ResultType.SUCCESS
                                && result.list != null && result.list.size() > 0) {
                            TsouBean tsouBean = result.list.get(0);
                            // The logo is hidden when it is empty or when HelpClass.isEqual
                            // matches it against "0.gif".
                            if (HelpClass.isEmpty(tsouBean.getLogo())|| HelpClass.isEqual(tsouBean.getLogo(),"0.gif")) {
                                logo.setVisibility(View.GONE);
                            } else {
                                logo.setVisibility(View.VISIBLE);
                                logo.setImageURL(tsouBean.getLogo());
                            }
                            // For example, a NewsListBean with iid 42 gives sPortServe() followed
                            // by "News_Content?id=42". A bean of any other class loads the URL
                            // ending in "id=" with no value.
                            String url = NetworkConstant.sPortServe()+"News_Content?id=";
                            if(tsouBean instanceof NewsListBean){
                                NewsListBean newsBean = (NewsListBean) tsouBean;
                                url = url+newsBean.getIid();
                            }else if(tsouBean instanceof ImageListBean){
                                ImageListBean imageBean = (ImageListBean) tsouBean;
                                url = url + imageBean.getId();
                            }
                            mWebView.loadUrl(url);
                        }
                    }
                });
    }

}
