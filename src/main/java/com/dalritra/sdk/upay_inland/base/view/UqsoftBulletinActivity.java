/*
 * Shows a web bulletin from the URL_BILLBOARD intent extra in a WebView. Each started page
 * schedules a timer check. If the page has not finished after 30 seconds, the check stops loading
 * and turns the confirm button into a refresh button. A finished page cancels every check. The
 * confirm button closes the screen or reloads, depending on isLoadFailed. The back key does
 * nothing, so the screen closes only through goBackGame, which also stops the timer.
 */
package com.dalritra.sdk.upay_inland.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class UqsoftBulletinActivity extends Activity {

	private ProgressBar loadBar;
	private Button uq_sdk_bulletin_confirm;
	private String urlString;
	private WebView webView;
	private TextView refresh_tip;
	private String tagString = "公告";
	private ImageView usdk_notice_close_btn;
	/**
	 * Set by onReceivedError or by the timeout and reset on each page start. It decides both the
	 * confirm button's label and what a tap on it does.
	 */
	boolean isLoadFailed = false;
	/**
	 * Read on the timer's thread, while the WebView callbacks set it on the main thread.
	 */
	boolean isLoadFinish = false;
	/**
	 * A single Timer serves the whole activity. Once goBackGame cancels it, no further task can be
	 * scheduled on it.
	 */
	Timer timer = new Timer();
	// Added to on the main thread and walked on the timer's thread
	private List<CheckTimerTask> mTimerList = new CopyOnWriteArrayList<CheckTimerTask>();
	
	/**
	 * Every check scheduled so far is cancelled, as a redirect schedules one per started page. An
	 * empty list does nothing.
	 */
	private void cancelTimerTask() {

		for (CheckTimerTask task : mTimerList) {

			task.cancel();
		}
	}



	/**
	 * Both cases make the confirm button clickable again after onPageStarted disabled it. Case 0
	 * sets the refresh label and case 1 the confirm label. Callers invoke handleMessage directly,
	 * so it runs at once on the calling thread; only timeoutRunnable reaches it through post.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				uq_sdk_bulletin_confirm.setClickable(true);
				uq_sdk_bulletin_confirm.setText(getResources().getIdentifier(
						"usdk_noticeboard_refresh", "string",
						getPackageName()));
				break;
			case 1:
				uq_sdk_bulletin_confirm.setClickable(true);
				uq_sdk_bulletin_confirm.setText(getResources().getIdentifier(
						"usdk_noticeboard_confirm", "string",
						getPackageName()));
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urlString = getIntent().getStringExtra("URL_BILLBOARD");
		LogHelper.out(tagString, "url:" + urlString);
		setContentView(getResources().getIdentifier("usdk_notice_board",
				"layout", getPackageName()));
		// Touches outside the window do not close the bulletin, matching the suppressed back key.
		this.setFinishOnTouchOutside(false);
		// 初始化界面
		initViews();
		initListener();
	}

	private void initListener() {
		uq_sdk_bulletin_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否是超时状态
				if (!isLoadFailed) {
					// 不是重新加载则正常关闭
					goBackGame();
				} else {
					// 如果是刷新，则重新加载
					webView.loadUrl(urlString);
				}
				LogHelper.out(tagString, "点击了刷新");
			}
		});
		usdk_notice_close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackGame();
			}
		});
	}

	private void initViews() {

		LinearLayout backLayout = (LinearLayout) findViewById(getResources()
				.getIdentifier("usdk_noticeboard_background", "id",
						getPackageName()));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		
		 // 适配边框
		int dip_20 = dip2px(this, 20);
		int dip_120 = dip2px(this, 120);
		// 单位：dip
		String orientionString = UPayGameChannelHelper.getOrientation(this);
		// An orientation other than these two leaves the layout without margins.
		if (orientionString.equals("landscape")) {
			params.setMargins(dip_20, dip_20, dip_20, dip_20);
		}
		else if (orientionString.equals("portrait")){
			params.setMargins(dip_20, dip_120, dip_20, dip_120);
		}
		backLayout.setLayoutParams(params);
		uq_sdk_bulletin_confirm = (Button) findViewById(getResources()
				.getIdentifier("usdk_noticeboard_confirm", "id",
						getPackageName()));
		loadBar = (ProgressBar) findViewById(getResources().getIdentifier(
				"usdk_loadprogressBar", "id", getPackageName()));
		usdk_notice_close_btn = (ImageView) findViewById(getResources()
				.getIdentifier("usdk_notice_close", "id", getPackageName()));
		refresh_tip = (TextView) findViewById(getResources().getIdentifier(
				"usdk_refresh_tip", "id", getPackageName()));
		refresh_tip.setVisibility(View.INVISIBLE);

		webView = (WebView) findViewById(getResources().getIdentifier(
				"usdk_web_noticeboard", "id", getPackageName()));
		// The client is set before loadUrl, so the very first page start already schedules a
		// timeout check.
		webView.setWebViewClient(client);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许网页打开窗口
		webView.getSettings().setJavaScriptEnabled(true);// 允许脚本执行
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// 自适应宽高比
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);

		webView.loadUrl(urlString);
	}

	@Override
	public void onBackPressed() {
		//屏蔽返回键
	}

	WebViewClient client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL of the form A HyperlinkClick= B splits into exactly two parts, and B opens in
			// an outside viewer before the bulletin closes. A second marker gives three parts, and
			// then nothing opens. Every URL returns true, so the WebView never navigates by
			// itself.
			if (url.contains("HyperlinkClick")) {
				LogHelper.out(tagString, "超链接打开：" + url);
				String[] urlList = url.split("HyperlinkClick=");
				if (urlList.length == 2) {
					String newUrl = urlList[1];
					LogHelper.out(tagString, "即将打开：" + newUrl);
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(newUrl);
					intent.setData(content_url);
					startActivity(intent);
					goBackGame();
				}
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogHelper.out(tagString, "开始加载");
			loadBar.setVisibility(View.VISIBLE);
			isLoadFailed = false;
			isLoadFinish = false;
			refresh_tip.setVisibility(View.INVISIBLE);
			uq_sdk_bulletin_confirm.setClickable(false);
			LogHelper.out(tagString, "可见：" + refresh_tip.getVisibility());
			super.onPageStarted(view, url, favicon);
			// 超时时间，若没有完成则判定为超时
			CheckTimerTask task = new CheckTimerTask();
			mTimerList.add(task);
			// The first check runs 30 seconds after the page starts and then repeats every second
			// until it is cancelled.
			timer.schedule(task, 30000, 1000);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogHelper.out(tagString, "加载结束");
			isLoadFinish = true;
			loadBar.setVisibility(View.GONE);
			Message msgMessage = new Message();
			// This callback also follows a failed load, so the flag picks the refresh label when
			// onReceivedError came first.
			if (isLoadFailed) {
				msgMessage.what = 0;
			} else {
				msgMessage.what = 1;
			}
			mHandler.handleMessage(msgMessage);
			// 取消超时判断
			 cancelTimerTask();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 错误
			LogHelper.out(tagString, "加载失败");
			isLoadFailed = true;
		}
	};

	/**
	 * Runs on the Timer's thread, so it only reads the flag and posts the view changes to
	 * mHandler's thread.
	 */
	class CheckTimerTask extends TimerTask {

		@Override
		public void run() {
			if (!isLoadFinish) {
				LogHelper.out(tagString, "链接超时");
				// Cancels itself and every other pending check, so a single timeout posts
				// timeoutRunnable only once.
				cancelTimerTask();
				mHandler.post(timeoutRunnable);
			} else {
				LogHelper.out(tagString, "链接没超时");
				
			}
		}
	}

	Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			// The load is stopped before the flag is set. This means a confirm tap afterwards
			// reloads urlString instead of closing the bulletin.
			webView.stopLoading();
			isLoadFailed = true;
			// 显示刷新按钮的提示语
			refresh_tip.setVisibility(View.VISIBLE);
			LogHelper.out(tagString, "可见：" + refresh_tip.getVisibility());
			Message msgMessage = new Message();
			msgMessage.what = 0;
			mHandler.handleMessage(msgMessage);
		}
	};

	// dp转px
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
		// is 4.5, and it becomes 5 instead of 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public void goBackGame() {
		System.out.println("退出公告");
		// Cancelling the timer discards every scheduled check, so none fires after the activity
		// has finished.
		timer.cancel();
		timer.purge();
		finish();// 返回游戏
	}

}
