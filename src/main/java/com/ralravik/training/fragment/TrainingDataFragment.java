package com.ralravik.training.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.training.R;

import unnamed.StringUtils;

/**
 * One page of training material: shows a chapter's text, an article link or its HTML, in a WebView.
 */
public class TrainingDataFragment extends BaseFragment {
    public WebView webView;
    public String chapterText;

    public TrainingDataFragment() {
    }

    public TrainingDataFragment(String chapterText) {
        this.chapterText = chapterText;
        // The arguments keep the chapter when the system recreates the page.
        Bundle args = new Bundle();
        args.putString("chapterText", chapterText);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chapterText = getArguments() != null ? getArguments().getString("chapterText") : "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_data, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the chapter open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (!StringUtils.isEmpty(chapterText)) {
            if (chapterText.startsWith("http")) {
                webView.loadUrl(chapterText);
            } else {
                webView.loadDataWithBaseURL(null, chapterText, "text/html", "utf-8", null);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}
