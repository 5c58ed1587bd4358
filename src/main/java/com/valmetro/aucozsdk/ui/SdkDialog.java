/*
 * Loads the sign-in page from Api.server and watches navigations for an accesstoken query
 * parameter: when one appears the dialog finishes and hands the token to SdkManager, while other
 * pages load as usual. The close image finishes it with no token.
 */
package com.valmetro.aucozsdk.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmetro.aucozsdk.R;
import com.valmetro.aucozsdk.model.core.Api;
import com.valmetro.aucozsdk.model.service.SdkManager;

/**
 * The sign-in page; hands SdkManager the token it redirects to.
 */
public class SdkDialog extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		View progressbar = findViewById(R.id.dialog_progressbar);
		WebView webview = findViewById(R.id.dialog_webview);
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String accesstoken = Uri.parse(url).getQueryParameter("accesstoken");
				// A URL ending in accesstoken= gives an empty string, not null, so it still closes
				// the dialog.
				if (accesstoken == null) return false;
				finish();
				SdkManager.getInstance().updateAccessTokenWithCallback(accesstoken);
				return true;
			}
			public void onPageFinished(WebView view, String url) {
				progressbar.setVisibility(View.GONE);
			}
		});
		webview.loadUrl(Api.server + "signin");
		findViewById(R.id.dialog_imageclose).setOnClickListener(view -> finish());
	}
}
