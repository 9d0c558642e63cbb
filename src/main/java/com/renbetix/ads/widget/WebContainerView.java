/*
 * Stacks a JavaScript-enabled WebView under a loading overlay and toggles the overlay as pages
 * load. showLoading and hideLoading post ShowLoadingTask and HideLoadingTask to the activity's UI
 * thread. PageWebViewClient calls them when a link is followed and when a page finishes. The
 * context must be an Activity, since both methods cast it to one.
 */
package com.renbetix.ads.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renbetix.ads.PromoActivity;

/**
 * Frame holding a WebView and, over it, the launcher's loading view as the loading overlay.
 */
public class WebContainerView extends FrameLayout
{
  WebView webView;
  RelativeLayout loadingView;

  public WebContainerView(Context context)
  {
    super(context);

    initWebView();
  }

  public void showLoading()
  {
    ((Activity) getContext()).runOnUiThread(new ShowLoadingTask(this));
  }

  public void loadUrl(String url)
  {
    // Each load starts with the cache, history and form data cleared; clearWebCache does the same
    // without loading.
    showLoading();
    webView.clearCache(true);
    webView.clearHistory();
    webView.clearFormData();
    webView.loadUrl(url);
  }

  public void hideLoading()
  {
    ((Activity) getContext()).runOnUiThread(new HideLoadingTask(this));
  }

  public void initWebView()
  {
    webView = new WebView(getContext());
    webView.setBackgroundColor(0x00000000);
    webView.getSettings().setAllowFileAccess(false);
    webView.getSettings().setSupportZoom(false);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setBuiltInZoomControls(false);
    webView.getSettings().setPluginsEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebViewClient(new PageWebViewClient(this));
    addView(webView);
    // Added after the WebView so the overlay draws on top; the returned view is cast to
    // RelativeLayout.
    loadingView = (RelativeLayout) PromoActivity.getloadingView(getContext());
    addView(loadingView);
  }

  public void clearWebCache()
  {
    webView.clearCache(true);
    webView.clearHistory();
    webView.clearFormData();
  }
}
