package com.ixsarex.seagame.webView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsarex.seagame.R;
import com.ixsarex.seagame.game.GameFragment;

public class WebViewFragment extends Fragment {

    WebView webView;

    public WebViewFragment() {
        // Required empty public constructor
    }

    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Unlike the game screen, this screen follows the device sensor, so any orientation is
        // allowed.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        CookieManager.getInstance().setAcceptCookie(true);
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is exact, including the trailing slash. Returning false still lets the
                // WebView try to load that URL while the transaction swaps fragments.
                if (url.equals("http://exit/")){
                    getFragmentManager().beginTransaction().replace(R.id.container, GameFragment.newInstance()).commit();
                    return false;
                }else{
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.loadUrl("http://content-host.example/newadcas.php?country=" + getUserCountry());
        return view;
    }

    /**
     * Returns the SIM country code upper-cased, so "us" becomes "US". It falls back to "US" when
     * the manager or the code is null.
     */
    private String getUserCountry() {
        try {
            final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimCountryIso().toUpperCase();
        }catch (NullPointerException e){
            return "US";
        }
    }
}
