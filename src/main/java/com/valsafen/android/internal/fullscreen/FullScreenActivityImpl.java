package com.valsafen.android.internal.fullscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.ValsaFenViewHolder;
import com.valsafen.android.internal.orientation.OrientationHandler;

/**
 * The activity FullScreenManagerImpl starts once the page is in full screen. It finds the player
 * by the intent's "tpvID" extra and shows the player's web view container, which the manager
 * moves back into the ValsaFenView when that view's activity resumes.
 */
public class FullScreenActivityImpl extends Activity {

    public static final ViewGroup.LayoutParams LAYOUT_PARAMS_MATCH = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private ValsaFenViewHolder valsaFenViewHolder;
    private FullScreenManagerImpl fullScreenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FullScreenSharedContext sharedContext = FullScreenSharedContext.fullScreenSharedContext();
        valsaFenViewHolder = sharedContext.getTPVforID(getIntent().getIntExtra("tpvID", -1));
        // The player is gone, e.g. after the process was restarted.
        if (valsaFenViewHolder == null) {
            finish();
            return;
        }
        try {
            fullScreenManager = (FullScreenManagerImpl) valsaFenViewHolder.getFullScreenManager();
        } catch (InternalValsaFenDestroyedException e) {
            finish();
            return;
        }

        OrientationHandler orientationHandler = valsaFenViewHolder.getOrientationHandler();
        setRequestedOrientation(orientationHandler.isFullScreenOrientationCoupled()
                ? orientationHandler.getCoupledFullScreenOrientation()
                : orientationHandler.getNonCoupledScreenFullScreenOrientation());

        // Another player's full-screen activity is replaced by this one.
        FullScreenActivityImpl previous = sharedContext.getCurrentFullScreenActivity();
        sharedContext.setCurrentFullScreenActivity(this);
        if (previous != null) {
            previous.finish();
        }

        ViewGroup webViewContainer = fullScreenManager.getWebViewContainer();
        ((ViewGroup) webViewContainer.getParent()).removeView(webViewContainer);
        setContentView(webViewContainer, LAYOUT_PARAMS_MATCH);

        try {
            fullScreenManager.onFullScreenActivityStarted(this);
        } catch (InternalValsaFenDestroyedException e) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fullScreenManager.onFullScreenActivityResume();
    }

    /**
     * Stops being the activity on display at once, so an exit reported by the page meanwhile
     * completes without waiting for this activity to be destroyed.
     */
    @Override
    public void finish() {
        super.finish();
        FullScreenSharedContext.fullScreenSharedContext().clearCurrentFullScreenActivity(this);
        if (fullScreenManager != null) {
            fullScreenManager.onFSActivityFinish();
        }
    }

    @Override
    protected void onDestroy() {
        FullScreenSharedContext.fullScreenSharedContext().clearCurrentFullScreenActivity(this);
        super.onDestroy();
    }

    ValsaFenViewHolder getValsaFenViewHolder() {
        return valsaFenViewHolder;
    }
}
