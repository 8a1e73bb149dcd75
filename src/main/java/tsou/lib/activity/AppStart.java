/*
 * Startup activity that runs channel initialisation in the background while it may show a splash
 * and a first-run swipeable guide, then opens the main screen. Both jobs report through end(true),
 * and the shared isEnd flag lets only the second of those calls start MainTabhostActivity or
 * MainHomeActivity and finish. It also stores the display size in static fields, starts the
 * notification service, blocks the default back action and delays its own finish by two seconds.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import tsou.lib.R;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.notification.TsouNotificationService;

public class AppStart extends Activity {

	private ImageView logoImage;
	/**
	 * Current guide page; count is the length of GUARD_ARRAY, and onFling keeps index within 0 to
	 * count - 1.
	 */
	private int index = 0;
	private int count;
	/**
	 * Turns true on the first end(true); the second call sees true and leaves the screen.
	 */
	private Boolean isEnd = false;
	/**
	 * Reference width and button offset of the guide art: guide() scales orignalBtnH by screen
	 * width over originalW.
	 */
	private int originalW = 640;
	private int orignalBtnH = 790;
	/**
	 * Ratios of the screen height and width against a 960 by 640 reference, set in
	 * getScreenMatrix.
	 */
	public static double scaleRate;
	public static double scaleRate_W;

	public static int screenHeight;
	public static int screenWidth;


	/**
	 * Receives the message the multi-splash timer sends from its own thread and runs end(true) on
	 * the thread that built this activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			end(true);
		}
	};

	/**
	 * Example: a 720 × 1280 display gives scaleRate_W = 1.125 and scaleRate ≈ 1.333. Dividing by
	 * double literals keeps the fraction; int division would give 1 for both.
	 */
	private void getScreenMatrix() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		scaleRate_W = screenWidth / 640.0;
		scaleRate = screenHeight / 960.0;
		System.out.println("screenW=" + screenWidth + " screenH="
				+ screenHeight + " scaleRate_W=" + scaleRate_W
				+ " scaleRate_H=" + scaleRate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// guide() later reads sWidth to scale the start button.
		StaticConstant.sWidth = metric.widthPixels;
		StaticConstant.sHeight = metric.heightPixels;

		// 消息
		startService(TsouNotificationService.getPendingIntent(this,
				TsouConfig.CID, MainTabhostActivity.class,
				TsouDetailsActivity.class, true));
		getScreenMatrix();

		// The callback calls end(true) whatever the status, so a failed channel load still lets
		// startup go on. This counts as one of the two calls end waits for.
		Async async = new Async(this);
		async.taskInitChannel(null,
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {

					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<ChannelBean> t, Async.LoadedFrom loadedFrom) {
						if (status == AsyncResult.ResultType.SUCCESS) {
							AppStart.this.end(true);
						} else {
							// net error
							AppStart.this.end(true);
						}

					}
				});
		// Each branch leads to the other end(true): at the end of the splash, when the guide's
		// start button is tapped, when the guide is skipped, or right here.
		if (TsouConfig.NEED_SPLASH) {
			init();
			flash();
		} else if (TsouConfig.NEED_GUIDE) {
			init();
			guide();
		} else {
			end(true);
		}
	}

	private void guide() {

		// 第一次进入应用
		final SharedPreferences pre = getSharedPreferences("myfile",
				Context.MODE_PRIVATE);
		// The flag defaults to true, so the first launch shows the guide. Tapping start writes
		// false, so later launches go straight to end(true).
		boolean isFirst = pre.getBoolean("isFirst", true);
		if (isFirst) {
			// 判断一下pic的尺寸与触发事件的按钮size
			float scale = 1.0f * StaticConstant.sWidth / originalW;
			int h = (int) (orignalBtnH * scale);

			final ImageView ivStart = (ImageView) findViewById(R.id.ivStart);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivStart
					.getLayoutParams();
			params.topMargin = h;
			// The button stays hidden until onFling reaches the last guide image.
			ivStart.setVisibility(View.GONE);
			ivStart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ivStart.setVisibility(View.GONE);
					pre.edit().putBoolean("isFirst", false).commit();
					end(true);
				}
			});
			count = TsouRescourse.drawable.GUARD_ARRAY.length;
			index = 0;
			logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
			GestureDetector.OnGestureListener gdListener = new GestureDetector.OnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return false;
				}

				@Override
				public void onShowPress(MotionEvent e) {

				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {

				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {

					// A positive distance means the finger moved left, which advances to the next
					// image; moves of 10 pixels or less are ignored. Example: with four images and
					// index 3, another left fling keeps index at 3 and the start button visible.
					final float distance = (e1.getX() - e2.getX());
					if (Math.abs(distance) > 10) {
						if (distance > 0) {
							index++;
							index = index < count ? index : count - 1;
						} else {
							index--;
							index = index >= 0 ? index : 0;
						}
						logoImage
								.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
						if (index == count - 1) {
							ivStart.setVisibility(View.VISIBLE);
						} else {
							ivStart.setVisibility(View.GONE);
						}
					}

					return true;
				}

				@Override
				public boolean onDown(MotionEvent e) {
					// onDown must return true, or GestureDetector never goes on to report the
					// fling.
					return true;
				}
			};
			final GestureDetector gd = new GestureDetector(this, gdListener);
			logoImage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					System.out.println();
					return gd.onTouchEvent(event);
				}
			});

		} else
			end(true);
	}

	private void init() {
		// requestWindowFeature has to come before setContentView, or Android throws. Both the
		// splash and the guide need logoImage, so init runs ahead of them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		logoImage = (ImageView) findViewById(R.id.logo);
	}

	private void flash() {
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (TsouConfig.NEED_GUIDE) {
					guide();
				} else {
					AppStart.this.end(true);
				}

			}
		};
		// The loding_multi drawable must be an AnimationDrawable, or the cast inside the runnable
		// throws ClassCastException.
		if (TsouConfig.HAS_MULTI_SPLASH) {
			logoImage.setImageResource(R.drawable.loding_multi);
			logoImage.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationDrawable aDrawable = (AnimationDrawable) logoImage
							.getDrawable(); // 获取imageview对象中的drawable对象
					aDrawable.start(); // 开始播放动画

					// TimerTask runs on the timer's own thread, so it only posts a message and
					// leaves the end(true) call to the handler.
					final Timer timer = new Timer();
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
							// The timer's thread ends with its one task.
							timer.cancel();
						}
					};
					timer.schedule(tt, TsouConfig.SPLASH
							* TsouConfig.SPLASH_MULTI_NUM);
				}
			}, 500);

		} else {

			logoImage.setImageResource(TsouRescourse.drawable.loading);

			// Fades from 10% to full opacity over SPLASH milliseconds. When it ends, the listener
			// moves on to the guide or to end(true).
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setDuration(TsouConfig.SPLASH);
			logoImage.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(listener);

		}
	}

	/**
	 * If b is false, it shows a network-failure toast and closes this screen without opening
	 * anything else.
	 */
	protected void end(boolean b) {
		if (b) {

			// 需要调用两次（初始化完成与启动画面结束）才进入主界面
			synchronized (isEnd) {
				if (isEnd) {
					if (TsouConfig.HAS_MAIN_BOTTOM_TAB) {
						startActivity(new Intent(this, MainTabhostActivity.class)
								.putExtra("ExtraTitleBarAble", false));
					} else {
						startActivity(new Intent(this, MainHomeActivity.class)
								.putExtra("ExtraTitleBarAble", false));

					}
					finish();

				} else {
					isEnd = true;
				}
			}
		} else {
			Toast.makeText(this, "初始化失败,请检查网络连接", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Left empty so this path cannot close the screen; onKeyDown below handles the back key
	 * itself.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void finish() {
		// Every call delays the real close by 2000 ms, whether it comes from end or from a back
		// press.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				AppStart.super.finish();
			}

		}, 2000);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls the delayed finish and returns true, so the key counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
