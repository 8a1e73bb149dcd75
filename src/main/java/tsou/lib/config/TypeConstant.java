/*
 * Maps the content type strings used across the library to the Gson Type of the list each one
 * deserializes into. The type names are non-final static strings that getListType compares with
 * equals when it is called. A search type defers to the type named inside its extra string by
 * calling getListType once more.
 */
package tsou.lib.config;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.lib.bean.AddressBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShareBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.util.HelpClass;

public class TypeConstant {
	public static String MENU = "menu";
	public static String IMAGE = "image";
	public static String NEWS = "news";
	public static String BLOG = "blog";
	public static String PRODUCT = "product";
	public static String TXT = "txt";
	public static String GROUP = "group";
	public static String NEEDS = "needs";
	public static String SHOW = "show";
    public static String SEARCH = "search";
    public static String COMPANY = "company";
    public static String COMMENT = "comment";
    public static String SHARE = "share";
    public static String SHOPPING = "shopping";
    public static String ORDER = "order" ;
    public static String ADDRESS = "address" ;
    public static String ORDERDETIAL = "orderdetail" ;

    public static String ID_0="0";
    public static String ID_1="1";
    public static String ID_2="2";
    public static String ID_3="3";
    public static String ID_5="5";
    public static String ID_10="10";
    public static String ID_11="11";
    public static String ID_20="20";
    public static String ID_400="400";
    public static String ID_1000="1000";
    public static String ID_1001="1001";
    public static String ID_1100="1100";

    /**
     * ID_TOP, ID_NWE and ID_HOT hold the same strings as ID_1, ID_2 and ID_3.
     */
    public static String ID_TOP = "1";
    public static String ID_NWE = "2";
    public static String ID_HOT = "3";
    
    /**
     * Each result is built from an anonymous TypeToken subclass, which keeps the ArrayList element
     * type available at runtime so Gson can fill a typed list. Matching is case-sensitive. Several
     * types share one bean: company, image, group, product and txt give ImageListBean, and
     * shopping and orderdetail both give ShoppingBean.
     */
    public static Type getListType(String type,String extra)
    {
    	Type listType=null;
		// For a search type, extra must be non-null, because split is called on it.
		if(TypeConstant.SEARCH.equals(type))
		{
			// extra 格式为 "xxx||类型"，第二段为实际列表类型
			String[] extras =extra.split("[|][|]");
	    	// The regex [|][|] matches two literal pipe characters. For example, "abc||blog"
	    	// splits into "abc" and "blog", and the recursive call returns a BlogBean list.
	    	if(extras.length>1){
	    		// The recursive call passes an empty extra, so a nested search type stops one
	    		// level down: "".split returns a single element, and the news list is returned.
	    		listType =  TypeConstant.getListType(extras[1],"");
	    	}else {
				// Reached when extra has no "||", or has nothing after it. Trailing empty strings
				// are dropped by split, so "abc||" yields one element.
				listType = new TypeToken<ArrayList<NewsListBean>>() {}.getType();
			}
		}
		else if(TypeConstant.NEWS.equals(type))
			listType = new TypeToken<ArrayList<NewsListBean>>() {}.getType();
		else if(TypeConstant.SHOW.equals(type))
			listType = new TypeToken<ArrayList<ShowBean>>() {}.getType();
        else if(TypeConstant.BLOG.equals(type))
            listType = new TypeToken<ArrayList<BlogBean>>() {}.getType();
        else if(TypeConstant.COMPANY.equals(type))
            listType = new TypeToken<ArrayList<ImageListBean>>() {}.getType();
		else if(TypeConstant.IMAGE.equals(type))
			listType = new TypeToken<ArrayList<ImageListBean>>() {}.getType();
		else if(TypeConstant.GROUP.equals(type) || TypeConstant.PRODUCT.equals(type) || TypeConstant.TXT.equals(type))
			listType = new TypeToken<ArrayList<ImageListBean>>() {}.getType();
        else if(TypeConstant.COMMENT.equals(type))
            listType = new TypeToken<ArrayList<MyCommentsBean>>() {}.getType();
        else if(TypeConstant.SHARE.equals(type))
            listType = new TypeToken<ArrayList<ShareBean>>() {}.getType();
        else if(TypeConstant.NEEDS.equals(type))
            listType = new TypeToken<ArrayList<NeedsBean>>() {}.getType();
        else if(TypeConstant.SHOPPING.equals(type) || TypeConstant.ORDERDETIAL.equals(type))
            listType = new TypeToken<ArrayList<ShoppingBean>>() {}.getType();
        else if(TypeConstant.ORDER.equals(type))
            listType = new TypeToken<ArrayList<OrderBean>>() {}.getType();
        else if(TypeConstant.ADDRESS.equals(type))
            listType = new TypeToken<ArrayList<AddressBean>>() {}.getType();
        else if(HelpClass.isEmpty(type))
            listType = new TypeToken<ArrayList<ChannelBean>>() {}.getType();

		// Null when type matches no branch and HelpClass.isEmpty does not report it empty.
		return listType;
    }
}
