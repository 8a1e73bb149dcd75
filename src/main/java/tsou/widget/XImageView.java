/*
 * Loads an image from a URL or a local resource into this ImageView and can resize the view's
 * height to the bitmap's proportions, clip it to a circle or rounded corners, and fade it in. URL
 * loads go through the shared ImageLoader with this view as the listener; local images set while
 * isZoom is on are turned into bitmaps and take the same path. Each result is kept in mLoadedImage
 * and posted to the view's Handler, which calls run() on the main thread; if the view is not
 * attached yet, onAttachedToWindow posts it instead. mTask, set by each setter before loading,
 * decides in run() whether the bitmap becomes the image or the background.
 */
package tsou.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import tsou.lib.R;
import tsou.lib.base.TsouApplication;

/**
 * <p>
 * 扩展的ImageView，主要用于加载网络图片，基于{@code 第3方ImageLoader}
 * 实现<br/>
 * 原ImageView扩展，增加{@code setBackground...()}系列，用于给View设置背景图，使用时需要将
 * 图片看作View的一部分<br/>
 * 并未全部继承覆写ImageView的所有方法，因为涉及到图片缩放等功能，所以谨慎继承该类
 * </p>
 *
 * 1、基于ImageLoader框架<br/>
 * 2、设置网络图片、background图片，当加载失败时，点击该view重新加载<br/>
 * 3、设置默认本地图片，(setImageResource(id)、setBackground(drawable))<br/>
 * 4、动态缩放图片，设置后，在加载图片或者设置图片时，图片会根据大小缩放(<b>注意：</b>
 * 在未加载图片前,ImageView的高度未设置时<br/>
 * 必须要为非0，否则需要手动调用{@code invalidate()},一般情况下高度为wrap_content和match_parent才
 * 有效，其他情况暂未测试)<br/>
 */
@SuppressLint("DefaultLocale")
public class XImageView extends ImageView implements ImageLoadingListener, View.OnClickListener, Runnable {
    /**
     * One ImageLoader singleton is shared by every instance; loadImage initializes it through the
     * application if it has not been initialized yet.
     */
    private static final ImageLoader mImageLoader = ImageLoader.getInstance();
    private final int TASK_IMAGE = 1;// 运行图片设置
    private final int TASK_BACKGROUND = 2;// 运行背景设置
    private View.OnClickListener mOnClickListener;// 单击事件监听
    private boolean isAnimation = true;
    /**
     * The displayer fades from transparent to the bitmap over 300 ms; the options built from it
     * are used only when loadImage is asked to skip the memory cache.
     */
    private DisplayImageOptions.Builder mBulider = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888).cacheOnDisc(true)
            .displayer(new BitmapDisplayer() {
                @Override
                public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom from) {
                    // 内置的渐变动画
                    TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                            new ColorDrawable(android.graphics.Color.TRANSPARENT),
                            new BitmapDrawable(imageView.getResources(), bitmap)
                    });
                    imageView.setImageDrawable(td);
                    td.startTransition(300);
                    return bitmap;
                }
            });
    private DisplayImageOptions mWithoutCacheInMemoreOption = mBulider.build();
    private String mUrl;
    private Bitmap mLoadedImage;// url图片加载完成后的图片
    /**
     * Every load shares this one field, so the last setter called decides whether a later
     * completion fills the image or the background.
     */
    private int mTask = 0;// 当前运行何种图片加载，0：没有运行，1：运行设置图片任务，2：运行设置背景任务
    private boolean isZoom = false;// 动态缩放图片
    private boolean isRound = false;// 圆形图片，图片将截取成圆形
    private int mRoundColor = 0xFF000000;// 圆形边框颜色
    private boolean isRoundCorner;// 圆角图片
    private boolean isShowImage = true;// 是否显示图片

    private float radii;// 圆角弧度
    private float radiiTopLeft;// 左上角弧度
    private float radiiTopRight;// 右上角弧度
    private float radiiBottomLeft;// 左下角弧度
    private float radiiBottomRight;// 右下角弧度

    /**
     * Set when run() is posted, cleared when a load completes before the view is attached. It is
     * also used as the lock object.
     */
    private Boolean isPost = false;// 已经进入postRunner

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ca = context.obtainStyledAttributes(attrs, R.styleable.XImageView);
            isZoom = ca.getBoolean(R.styleable.XImageView_autoZoom, false);
            isAnimation = ca.getBoolean(R.styleable.XImageView_isAnim, true);// 默认启用动画
            isRound = ca.getBoolean(R.styleable.XImageView_round, false);
            isRoundCorner = ca.getBoolean(R.styleable.XImageView_roundCorner, false);
            isShowImage = ca.getBoolean(R.styleable.XImageView_showImage, true);
            mRoundColor = ca.getColor(R.styleable.XImageView_roundColor, 0xFF000000);
            radii = ca.getFloat(R.styleable.XImageView_radii, 0.f);
            radiiTopLeft = ca.getFloat(R.styleable.XImageView_radiiTopLeft, 0.f);
            radiiTopRight = ca.getFloat(R.styleable.XImageView_radiiTopRight, 0.f);
            radiiBottomLeft = ca.getFloat(R.styleable.XImageView_radiiBottomLeft, 0.f);
            radiiBottomRight = ca.getFloat(R.styleable.XImageView_radiiBottomRight, 0.f);
            ca.recycle();
            // A nonzero radii overrides all four per-corner values and turns rounded corners on;
            // for example radii 12 makes every corner 12.
            if (radii != 0.f) {
                radiiTopLeft = radiiTopRight = radiiBottomLeft = radiiBottomRight = radii;
                isRoundCorner = true;// 设置了弧度，默认要求显示圆角
            }
            // Field initializers run only after super() returns, so a drawable set while ImageView
            // was being constructed skipped the zoom path; setting it again sends it through
            // onLoadComplete.
            if (isZoom && getDrawable() != null)
                setImageDrawable(getDrawable());
            if (isRound || isRoundCorner)
                invalidate();// 实现圆形图片
            if (!isShowImage)
                super.setImageDrawable(null);
        }
    }

    @Deprecated
    public void setRound(boolean isRound) {
        this.isRound = isRound;
    }

    @Deprecated
    public void setRoundColor(int roundColor) {
        this.mRoundColor = roundColor;
    }

    /**
     * Sets both the circle flag and its border colour in one call; onDraw reads them on the next
     * draw.
     */
    public void setRound(boolean isRound, int roundColor) {
        this.isRound = isRound;
        this.mRoundColor = roundColor;
    }

    public void setRoundCorner(boolean isRoundCorner) {
        this.isRoundCorner = isRoundCorner;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // The clip is applied before super.onDraw, and the background is drawn before onDraw, so
        // only the image content is clipped.
        final float height = getHeight();
        final float width = getWidth();
        final float x = width / 2;
        final float y = height / 2;
        if (isRound) {// 圆形图片
            Path cPath = new Path();
            // The circle uses half of the shorter side; a 200x100 view gives centre (100,50) and
            // radius 50.
            cPath.addCircle(x, y, Math.min(x, y), Path.Direction.CW);
            canvas.clipPath(cPath);
        } else if (isRoundCorner) {// 圆角图片
            try {
                Path path = new Path();
                // 各个矩形的圆角弧度
                RectF rect = new RectF(0, 0, width, height);
                // Vertical radii are the horizontal ones scaled by height/width; radius 20 on a
                // 200x100 view gives 10, so the corners become elliptical.
                float heightTopLeft = radiiTopLeft * 1.0f / width * height;
                float heightTopRight = radiiTopRight * 1.0f / width * height;
                float heightBottomRight = radiiBottomRight * 1.0f / width * height;
                float heightBottomLeft = radiiBottomLeft * 1.0f / width * height;
                // Path.addRoundRect reads these as x/y pairs in the order top-left, top-right,
                // bottom-right, bottom-left.
                float[] radii = new float[] {
                        // 各个圆角的弧度，纵向弧度按控件宽高比例换算
                        radiiTopLeft, heightTopLeft, radiiTopRight, heightTopRight,
                        radiiBottomRight, heightBottomRight, radiiBottomLeft, heightBottomLeft
                };// 圆角弧度，应该设置有顺序的四组
                path.addRoundRect(rect, radii, Path.Direction.CW);
                canvas.clipPath(path);
            } catch (Exception e) {
                e.printStackTrace();
                // 出现未知异常
            }
        }
        super.onDraw(canvas);
        if (isRound) {
            Paint p = new Paint();
            p.setColor(mRoundColor);
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);
            // The circular clip is still in effect here, so only the inner half of the 10 px
            // stroke is visible.
            p.setStrokeWidth(10f);
            canvas.drawCircle(x, y, Math.min(x, y), p);
        }
    }

    /**
     * With isZoom on, the drawable is not set directly: it is converted to a bitmap and posted to
     * run(), so it appears later and only once the view has a Handler.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // 启动动态设置图片大小，在setImageDrawable设置来源是本地图片时有效
        if (isZoom) {
            mTask = TASK_IMAGE;
            onLoadComplete(drawable);
        } else super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // 启动动态设置图片大小，在setImageResource设置来源是本地图片时有效
        if (isZoom) {
            mTask = TASK_IMAGE;
            onLoadComplete(resId);
        } else super.setImageResource(resId);
    }

    /**
     * The same deferred path as setImageDrawable, but mTask makes run() place the bitmap in the
     * background.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (isZoom) {
            mTask = TASK_BACKGROUND;
            onLoadComplete(d);
        } else super.setBackgroundDrawable(d);
    }

    /** 设置是否启用加载完成后的动画 */
    public void setAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    public void setImageURL(String url) {
        setImageURL(url, isZoom);
    }

    public void setImageURL(String url, boolean isZoom) {
        setImageURL(url, isZoom, true);
    }

    /**
     * isCacheInMemory true passes null options, so ImageLoader's defaults apply; false uses
     * mWithoutCacheInMemoreOption.
     */
    public void setImageURL(String url, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_IMAGE;
        loadImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    public void setImageURL(String url, boolean isZoom, @Deprecated boolean isCacheInMemory, boolean isShowImage) {
        mTask = TASK_IMAGE;
        loadImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBackgroundURL(String url) {
        setBackgroundURL(url, isZoom);
    }

    public void setBackgroundURL(String url, boolean isZoom) {
        setBackgroundURL(url, isZoom, true);
    }

    public void setBackgroundURL(String url, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_BACKGROUND;
        loadImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBackgroundURL(String url, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        mTask = TASK_BACKGROUND;
        loadImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    /** 加载网上图片 */
    @SuppressWarnings("deprecation")
    private void loadImage(String url, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        // The flags are stored on the fields so that run() and a later click retry use the same
        // zoom and visibility choices.
        this.isZoom = isZoom;
        this.isShowImage = isShowImage;
        DisplayImageOptions displayOptions;
        if (isCacheInMemory) {// 可以加载内存缓存中的图片
            displayOptions = null;// 使用ImageLoader的默认参数
        } else {
            displayOptions = mWithoutCacheInMemoreOption;
        }
        loadImage(url, displayOptions);
    }

    private void loadImage(String url, DisplayImageOptions displayOptions) {
        if (url != null && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")))
            mUrl = url;
        else
            mUrl = "http://appserver.example/upload/" + url;
        // 开始加载网络图片
        if (!mImageLoader.isInited()) {// 初始全局变量
            TsouApplication.sTsouApplication.initImageLoader(getContext());
        }
        // No target size is given and the result is not bound to this view; it only reaches the
        // listener methods below.
        mImageLoader.loadImage(mUrl, null, displayOptions, this);
    }

    /** 开始加载图片 */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (isShowImage) {
        }
    }

    /** 图片加载失败 */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The view becomes its own click listener only when none is set, so a custom listener
        // turns off tap-to-retry.
        if (mOnClickListener == null) {// 如果为自定义监听，则不再添加监听事件
            setOnClickListener(this);// 当图片加载失败，点击当前ImageView，重新加载url图片
        }
    }

    /**
     * Reuses the listener callback with mUrl, so local images and network images go through the
     * same posting and zoom logic.
     */
    private void onLoadComplete(Bitmap loadedImage) {
        onLoadingComplete(mUrl, this, loadedImage);// 动态缩放设置
    }

    private void onLoadComplete(Drawable drawable) {
        // The drawable is handed to MyGridView.drawableToBitmap, and the result follows the bitmap
        // path above.
        onLoadComplete(MyGridView.drawableToBitmap(drawable));
    }

    private void onLoadComplete(int drawableRes) {
        onLoadComplete(MyGridView.drawableToBitmap(getResources().getDrawable(drawableRes)));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is ignored, so the view keeps whatever it showed before.
        if (loadedImage != null) {
            this.mLoadedImage = loadedImage;
            final Handler handler = getHandler();
            // A non-null Handler means the view is attached, so run() is posted to the main
            // thread; otherwise isPost stays false and onAttachedToWindow does the posting.
            synchronized (isPost) {
                if (handler != null) {
                    isPost = true;
                    handler.post(this);// 必需要显示在主线程，否则会出现闪退现象
                } else // 否则当前imageview还没有加入到view列表中
                    isPost = false;
            }
            // The retry listener is removed only if it is this view itself; a listener set from
            // outside stays.
            if (equals(mOnClickListener))
                setOnClickListener(null);// 加载图片成功后，移除重新加载的监听
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Handler handler = getHandler();
        synchronized (isPost) {
            // Posts the stored bitmap after attachment, unless a post is already pending from
            // onLoadingComplete.
            if (handler != null && !isPost) {
                if (mLoadedImage != null) {
                    isPost = true;
                    handler.post(this);
                }
            }
        }
    }

    @Override
    public void run() {
        // Requires mLoadedImage to be set; both callers post this only after storing a non-null
        // bitmap.
        int width = mLoadedImage.getWidth();
        int height = mLoadedImage.getHeight();
        int vWidth = getMeasuredWidth();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (isZoom) {
            if (vWidth != 0) {// 只有控件加载完成后才有效
                // The height keeps the bitmap's aspect at the measured width; for example width
                // 600 with a 400x300 bitmap gives 450. If the view is not measured yet (width 0),
                // the height is left unchanged.
                int vHeight = vWidth * height / width;
                params.height = vHeight;// 动态修改高度
                setLayoutParams(params);
                invalidate();// 此处需要手动刷新
            }
        }
        // Plays the platform fade_in animation stretched to 1000 ms, starting now.
        if (isAnimation) {// 设置启用动画
            Animation rotate = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_in);
            rotate.setDuration(1000);
            rotate.setStartTime(AnimationUtils.currentAnimationTimeMillis());
            startAnimation(rotate);
        }
        // A new BitmapDrawable is created on every run, so repeated posts do not share one
        // drawable.
        if (mTask == TASK_IMAGE)
            super.setImageDrawable(new BitmapDrawable(mLoadedImage));
        else
            super.setBackgroundDrawable(new BitmapDrawable(mLoadedImage));
        // With isShowImage false, the bitmap is set and then removed, so nothing shows but any
        // zoomed height from above still applies.
        if (!isShowImage) {// 重点
            if (mTask == TASK_IMAGE)
                super.setImageDrawable(null);
            else
                super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Retries with mUrl, which already carries a scheme and passes through loadImage
        // unchanged; mTask chooses image or background again.
        if (mTask == TASK_IMAGE)
            setImageURL(mUrl, isZoom);
        else
            setBackgroundURL(mUrl, isZoom);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        mOnClickListener = l;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Falls back to MATCH_PARENT params when none are set, so run() can write a height without
        // a null check.
        ViewGroup.LayoutParams params = super.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return params;
    }
}
