/*
 * Shows one player view filling the activity, gives it the "url" intent extra as its source and
 * starts playback at once. The activity's resume, pause and destroy calls are then forwarded to
 * the view.
 */
package com.npaw.youbora.lib6.valsafen.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valsafen.android.api.ValsaFenView;

/**
 * Plays the stream picked in ListViewActivity, whose URL comes in the "url" extra.
 */
public class MainActivity extends Activity {
    private ValsaFenView valsaFenView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        valsaFenView = new ValsaFenView(this);
        setContentView(valsaFenView);

        valsaFenView.getPlayer().setSrc(getIntent().getStringExtra("url"));
        valsaFenView.getPlayer().play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        valsaFenView.onResume();
    }

    @Override
    protected void onPause() {
        // The view pauses before the activity does and is destroyed before super.onDestroy, while
        // onResume lets the activity resume first.
        valsaFenView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        valsaFenView.onDestroy();
        super.onDestroy();
    }
}
