/*
 * Builds a search box whose width fills the screen width minus its margins while keeping the
 * layout's height-to-width ratio. Pressing the keyboard search action, or releasing Enter, opens
 * TsouListActivity with the search type and the trimmed text, then empties the box. In the
 * SHOPPING category the text gets "||" and the product type appended before it is sent.
 */
package tsou.lib.view;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;

/***
 * 搜索模块,用于各个板块的搜索
 * 
 */
public class SearchView extends BaseView {

    public SearchView(Context context){
        super(context);
    }

    @Override
    protected void initView() {
        mContainer = View.inflate(getContext(), TsouRescourse.layout.list_search_part,
                null);
        final EditText searchView = (EditText) mContainer.findViewById(R.id.search_EditText);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchView
                .getLayoutParams();
        int leftMargin = params.leftMargin;
        int rightMargin = params.rightMargin;
        // The ratio is taken before the width changes. For example, a layout of 600x60 gives 0.1,
        // and with sWidth 720 and margins of 10 each the new size is 700x70. The layout must give
        // positive pixel sizes, because a width of 0 yields an infinite or NaN ratio.
        float h2w = params.height * 1.0f / params.width;
        params.width = StaticConstant.sWidth - leftMargin - rightMargin;
        params.height = (int) (params.width * h2w);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Enter key events count only on ACTION_UP, so the down event of the same press
                // does not start a second search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_UP && event
                                .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String text = "";
                    if (v != null) {
                        text = v.getText().toString().trim();
                    }
                    if(TsouConfig.category == TsouConfig.Category.SHOPPING){
                        // For example, "shoes" becomes "shoes||" followed by TypeConstant.PRODUCT;
                        // the value travels in the "Extra" extra.
                        text =text +"||"+TypeConstant.PRODUCT;
                    }
                    Intent intent = new Intent(getContext(),
                            TsouListActivity.class);
                    intent.putExtra("ExtraType", TypeConstant.SEARCH);
                    intent.putExtra("ExtraTitle", mContext.getResources().getString(R.string.grabble));
                    intent.putExtra("Extra", text);
                    intent.putExtra("DATA",false);
                    
                    getContext().startActivity(intent);
                    v.setText("");
                }
                // True is returned for every editor action, including those that do not search, so
                // none reach the default handling.
                return true;
            }
        });
    }

    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result)
            throws Exception {

    }

}
