/*
 * STAND-IN for the card / JazzCash payment hand-off. The payment service is not rebuilt in this
 * project: this screen only opens a placeholder payment page whose address carries the order's
 * details (transaction type, bill reference, amount, description). It makes no merchant key,
 * secret or secure hash, and it checks no payment. It therefore always answers "unpaid": the
 * result is RESULT_OK with a non-null Intent whose "Successfully" extra is false, so
 * CheckOutActivity does not close as paid but reloads the cart. Only a page that reported a
 * payment could change that answer, and no such report is read here.
 */
package com.a2l.MultanSultan.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.a2l.MultanSultan.R;
import com.bumptech.glide.Glide;

public class JazzCashWebViewActivity extends AppCompatActivity {

    // Placeholder address of the payment page: the payment service is not part of this project.
    private static final String PAYMENT_PAGE_URL = "https://payments.example/jazzcash/checkout";

    private Toolbar toolbar = null;
    private WebView webView;
    private ImageView gifLoader;
    private String description = "";
    private String billReference = "";
    private String amount = "";
    private String txnType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jazz_cash_web_view);
        if (getIntent().getExtras() != null) {
            description = getIntent().getExtras().getString("description");
            billReference = getIntent().getExtras().getString("BillReference");
            amount = getIntent().getExtras().getString("amount");
            txnType = getIntent().getExtras().getString("txnType");
        }
        init();
        setUnpaidResult();
        loadPaymentPage();
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.screenPaymentTitle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        webView = (WebView) findViewById(R.id.webViewJazzCash);
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);
    }

    /**
     * Set once, before anything else can close the screen, so back, the toolbar arrow and any
     * other way out all return "not paid". CheckOutActivity reads the extras without a null
     * check in its guest branch, hence the Intent.
     */
    private void setUnpaidResult() {
        Intent result = new Intent();
        result.putExtra("Successfully", false);
        setResult(RESULT_OK, result);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPaymentPage() {
        // The amount arrives as the checkout summary text with its currency prefix, for example
        // "PKR 1234.0", so only the number is handed over.
        String url = Uri.parse(PAYMENT_PAGE_URL).buildUpon()
                .appendQueryParameter("txnType", txnType)
                .appendQueryParameter("billReference", billReference)
                .appendQueryParameter("amount", amount.replaceAll("[^0-9.]", ""))
                .appendQueryParameter("description", description)
                .build().toString();
        gifLoader.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire before loading is complete; the loader is hidden only at
                // full progress.
                if (webView.getProgress() == 100) {
                    gifLoader.setVisibility(View.GONE);
                }
            }

            // The payment pages redirect among themselves, so navigation stays in this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar, menu);
        return true;
    }

    /**
     * Every menu item, whatever its id, acts as back; the result set in onCreate goes back with
     * it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
