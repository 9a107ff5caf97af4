/*
 * Displays a PDF whose address arrives in the "PDF_Path" extra by loading it inside an embedded
 * viewer page in a WebView. A progress bar stays visible until the page finishes loading. A home
 * row opens Home_Activity and finishes this screen.
 */
package com.dallatra.indradhanu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class Show_Pdf extends AppCompatActivity {
    WebView webview;
    String PDF_Path;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__pdf);
        LinearLayout Linear_Home=(LinearLayout)findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Show_Pdf.this,Home_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(false);
        // Token_Adapter supplies this extra as a statement address carrying a ticketNo query.
        // Uri.encode on the next call escapes its ? and = so the whole address reaches the viewer
        // as its single url parameter instead of splitting into separate viewer parameters.
        PDF_Path=getIntent().getStringExtra("PDF_Path");
        // The PDF is rendered through the Google Docs viewer
        webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(PDF_Path)  + "&overridemobile=true");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });
    }
}
