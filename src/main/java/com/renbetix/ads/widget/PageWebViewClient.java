/*
 * Routes WebView events back to WebContainerView: a finished page hides the loading overlay, an
 * error blanks the page, and a followed link shows the overlay and loads in the same WebView.
 */
package com.renbetix.ads.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient
{
  final WebContainerView owner;

  PageWebViewClient(WebContainerView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    owner.hideLoading();
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    owner.webView.loadData("<html></html>", "text/html", "utf-8");
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    owner.showLoading();
    owner.webView.loadUrl(url);

    // Returning true stops the WebView from loading the URL a second time, since it was already
    // loaded above.
    return true;
  }
}
