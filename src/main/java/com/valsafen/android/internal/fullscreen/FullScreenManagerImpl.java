/*
 * Coordinates switching one player holder between inline and fullscreen. An API request is sent to
 * the web player as a JavaScript presentation-mode call; the web view then reports the view switch
 * through onEnterFullScreenView or onExitFullScreenView, which starts or finishes a separate
 * fullscreen activity. A toggle completes when that activity reports it started, when no
 * fullscreen activity exists, or when the host activity resumes; change listeners then fire and
 * indicateReadyState replays any API request that arrived meanwhile. Requests made during a
 * toggle, or before the page's first load stop, are only recorded and sent later.
 */
package com.valsafen.android.internal.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.fullscreen.FullScreenActivity;
import com.valsafen.android.api.fullscreen.FullScreenChangeListener;
import com.valsafen.android.api.fullscreen.FullScreenManager;
import com.valsafen.android.api.fullscreen.IntentCreationListener;
import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.OnResumeListener;
import com.valsafen.android.internal.ValsaFenViewHolder;
import com.valsafen.android.internal.player.PresentationMode;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.webview.CustomWebView;
import com.valsafen.android.internal.webview.OnLoadStoppedListener;

import java.util.ArrayList;
import java.util.List;

public class FullScreenManagerImpl implements FullScreenManager, OnResumeListener
{

    /**
     * Debug messages are built only when Log.isLoggable allows DEBUG for this tag.
     */
    private static String FULLSCREEN_DBG_TAG = "FULLSCREEN";


    private final List<FullScreenChangeListener> fullScreenChangeListeners = new ArrayList<>();
    private final ValsaFenViewHolder tpv;

    private final List<IntentCreationListener> fullScreenIntentCreationListeners = new ArrayList<>();

    /**
     * Follows the web view's own view-switch callbacks, not the API request or the fullscreen
     * activity.
     */
    private boolean webViewIsFullScreen = false;
    /**
     * True from sending a presentation-mode request until either view-switch callback arrives.
     */
    private boolean jsFullScreenSwitchSentButNoViewSwitchYet = false;
    /**
     * Target of the latest requestFullScreen or exitFullScreen call.
     */
    private boolean latestWantedState = false;

    /**
     * Until the first load stop, isFullScreenToggleInProgress stays true, so API requests are only
     * queued.
     */
    private boolean webViewLoadFinished = false;

    /**
     * Settled state stored by indicateReadyState; API calls compare against it to decide whether a
     * switch is needed.
     */
    private boolean lastFSstateBeforeInProgress = false;

    /**
     * False while an API request is still waiting to be sent or answered.
     */
    private boolean fulfilledLatestApiRequest = true;

    private CustomWebView webView;
    private JavaScript javaScript;

    /**
     * Set when the fullscreen activity is started or finished, cleared in
     * indicateFullScreenToggleCompleted.
     */
    private boolean activitySwitchStartedFromViewSwitchButActivityNotResumedYet = false;

    private Class<? extends FullScreenActivity> fullscreenActivityClass = FullScreenActivity.class;



    public FullScreenManagerImpl(ValsaFenViewHolder tpv)
    {
        this.tpv = tpv;
    }

    @Override
    public void requestFullScreen()
    {
        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] requestFullScreen - inProgress [" + isFullScreenToggleInProgress() + "] lastFSstateBeforeInProgress [" + lastFSstateBeforeInProgress + "]" );
        }

        latestWantedState = true;
        // With no toggle running and the settled state already fullscreen, a repeat call changes
        // nothing beyond latestWantedState.
        if (latestWantedState!=lastFSstateBeforeInProgress || isFullScreenToggleInProgress()) //Are we asked to switch to a different state?
        {
            fulfilledLatestApiRequest = false;
            // During a toggle the request is only queued; indicateReadyState sends it when the
            // toggle settles.
            if (!isFullScreenToggleInProgress())
            {
                requestJsFullScreenState( true );
            }
        }
    }


    @Override
    public void exitFullScreen()
    {
        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] exitFullScreen - inProgress [" + isFullScreenToggleInProgress() + "] lastFSstateBeforeInProgress [" + lastFSstateBeforeInProgress + "]" );
        }

        latestWantedState = false;
        // Same rules as requestFullScreen: exiting while an enter request awaits its view switch
        // queues the exit, and indicateReadyState(true) later sends the INLINE request.
        if (latestWantedState!=lastFSstateBeforeInProgress || isFullScreenToggleInProgress()) //Are we asked to switch to a different state?
        {
            fulfilledLatestApiRequest = false;
            if (!isFullScreenToggleInProgress())
            {
                requestJsFullScreenState( false );
            }
        }


    }

    public void onEnterFullScreenView()
    {
        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] onEnterFullScreenView - inProgress [" + jsFullScreenSwitchSentButNoViewSwitchYet + "] lastFSstateBeforeInProgress [" + lastFSstateBeforeInProgress + "]" );
        }

        webViewIsFullScreen = true;

        // The view switch has arrived; the activity flag set in startFullscreenActivity now keeps
        // the toggle in progress until the activity reports it started.
        jsFullScreenSwitchSentButNoViewSwitchYet = false;

        startFullscreenActivity();

    }

    public void onExitFullScreenView()
    {

        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, " ["+getTPVString( tpv )+"] onExitFullScreenView - inProgress [" + isFullScreenToggleInProgress() + "] lastFSstateBeforeInProgress [" + lastFSstateBeforeInProgress + "]" );
        }

        webViewIsFullScreen = false;

        // finishFullscreenActivity now keeps the toggle in progress until the activity side
        // completes it.
        jsFullScreenSwitchSentButNoViewSwitchYet = false;

        finishFullscreenActivity();

    }

    private void finishFullscreenActivity()
    {
        activitySwitchStartedFromViewSwitchButActivityNotResumedYet = true;

        FullScreenActivityImpl currentFullScreenActivity = FullScreenSharedContext.fullScreenSharedContext().getCurrentFullScreenActivity();

        // Only this holder's own fullscreen activity is finished; if another holder's activity is
        // current, completion waits for onTPVActivityResume.
        if ( currentFullScreenActivity != null && currentFullScreenActivity.getValsaFenViewHolder() == tpv )
        {
            currentFullScreenActivity.finish();
        }

        // With no fullscreen activity open there is nothing to wait for, so the toggle completes
        // at once.
        if ( currentFullScreenActivity == null )
        {
            indicateFullScreenToggleCompleted( false );
        }

    }

    private void startFullscreenActivity()
    {

        // Set before the context lookup, so on a destroyed holder the early return leaves this
        // flag set.
        activitySwitchStartedFromViewSwitchButActivityNotResumedYet = true;

        Context context;
        try
        {
            context = tpv.getContext();
        }
        catch ( InternalValsaFenDestroyedException e )
        {
            return;
        }

        Intent startFullScreenActivityIntent = new Intent( context, getFullscreenActivity() );
        // Listeners see the intent before the tpvID extra is put, so that extra replaces any
        // same-named one they add.
        callFullScreenIntentCreationListeners( startFullScreenActivityIntent );

        // Carries the shared context's id for this holder under the key tpvID.
        startFullScreenActivityIntent.putExtra( "tpvID", FullScreenSharedContext.fullScreenSharedContext().getIDforTPV( tpv ) );

        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] FullscreenActStart context.startActivity(startFullScreenActivityIntent)" );
        }

        context.startActivity( startFullScreenActivityIntent );

    }

    private void callFullScreenIntentCreationListeners( Intent startFullScreenActivityIntent )
    {
        for ( IntentCreationListener intentCreationListener : fullScreenIntentCreationListeners )
        {
            intentCreationListener.onCreateIntent( startFullScreenActivityIntent );
        }

    }

    @Override
    public void onTPVActivityResume()
    {
        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] onTPVActivityResume - given TPV [" + getTPVString( tpv ) + "]" );
        }

        ValsaFenView valsafenView;
        try
        {
            valsafenView = tpv.getInternalView();
        }
        catch ( InternalValsaFenDestroyedException e )
        {
            return; //If valsafenView was destroyed, we are finished here
        }

        View webViewContainer = getWebViewContainer();

        ViewGroup parent = (ViewGroup) webViewContainer.getParent();


        // The web view container may still sit in another layout, such as the fullscreen
        // activity's; it is moved back and appended at index -1.
        if ( parent != valsafenView )
        {
            parent.removeView( webViewContainer );
            valsafenView.addView( webViewContainer, -1, FullScreenActivityImpl.LAYOUT_PARAMS_MATCH );
        }

        // Only a switch started from a view callback is completed here.
        if ( activitySwitchStartedFromViewSwitchButActivityNotResumedYet )
        {
            if ( !webViewIsFullScreen )
            {
                //The activities have been resumed. It is now safe to resume all calls from the viewswitch
                indicateFullScreenToggleCompleted( false );
            }
            else
            {
                // Example: resuming while the web view is still fullscreen reports fullscreen as
                // settled, then exitFullScreen finds true differs from wanted false and, with
                // nothing else pending and the page loaded, sends the INLINE request.
                indicateFullScreenToggleCompleted( true );
                exitFullScreen();
            }
        }

    }

    @Override
    public boolean isFullScreen()
    {
        return webViewIsFullScreen;
    }

    @Override
    public void addFullScreenChangeListener(FullScreenChangeListener fullScreenChangeListener) {
        fullScreenChangeListeners.add(fullScreenChangeListener);
    }

    @Override
    public Class<? extends FullScreenActivity> getFullscreenActivity() {
        return fullscreenActivityClass;
    }

    @Override
    public void setFullscreenActivity(Class<? extends FullScreenActivity> fullscreenActivity) {
        this.fullscreenActivityClass = fullscreenActivity;
    }

    @Override
    public void addFullScreenIntentCreationListener(IntentCreationListener intentCreationListener) {
        fullScreenIntentCreationListeners.add(intentCreationListener);
    }

    @Override
    public void removeFullScreenIntentCreationListener(IntentCreationListener intentCreationListener) {
        fullScreenIntentCreationListeners.remove(intentCreationListener);
    }

    @Override
    public void removeFullScreenChangeListener(FullScreenChangeListener fullScreenChangeListener) {
        fullScreenChangeListeners.remove(fullScreenChangeListener);
    }



    /**
     * @return Whether a fullscreen switch is in progress (for example a new activity is starting).
     */
    @Override
    public boolean isFullScreenToggleInProgress()
    {
        boolean result = true;

        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] isFullScreenToggleInProgress start: jsFullScreenSwitchSentButNoViewSwitchYet [" + jsFullScreenSwitchSentButNoViewSwitchYet + "] activitySwitchStartedFromViewSwitchButActivityNotResumedYet [" + activitySwitchStartedFromViewSwitchButActivityNotResumedYet + "] !webViewLoadFinished ["+!webViewLoadFinished+"]" );
        }


        // False only when no JavaScript request awaits its view switch, no activity switch awaits
        // completion, and the page has loaded; before the first load stop it is always true.
        result &= !( !jsFullScreenSwitchSentButNoViewSwitchYet && !activitySwitchStartedFromViewSwitchButActivityNotResumedYet && webViewLoadFinished );


        return result;
    }

    public void setJavaScript(JavaScript javaScript) {
        this.javaScript = javaScript;
    }

    public void setWebView(CustomWebView webView) {
        this.webView = webView;

        // Each load stop marks the page loaded and settles the state as inline, which sends any
        // request queued before loading ended.
        this.webView.getWebViewHelper().addOnLoadStoppedListener(new OnLoadStoppedListener() {
            @Override
            public void handleEvent() {
                webViewLoadFinished = true;

                indicateReadyState(false);

            }
        });
    }

    public void onFSActivityFinish() {
        // The fullscreen activity ended while the web view still shows fullscreen, so the web
        // player is told to return inline.
        if ( webViewIsFullScreen )
        {
            indicateNewerTPVTookFullScreen();
        }
    }

    public ViewGroup getWebViewContainer()
    {
        try {
        // The container is the web view's parent; null is returned when the holder is destroyed.
        return (ViewGroup) webView.getAsView().getParent();
        } catch (InternalValsaFenDestroyedException e) {

        }

        return null;
    }

    private void requestJsFullScreenState(boolean wantedFullScreenState)
    {

        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] onRequestJsFullScreenState -  wantedFullScreenState ["+wantedFullScreenState+" ] inProgress [" + isFullScreenToggleInProgress() + "] lastFSstateBeforeInProgress [" + lastFSstateBeforeInProgress + "]" );
        }

        // Set first so isFullScreenToggleInProgress reports true until the matching view callback
        // clears it.
        jsFullScreenSwitchSentButNoViewSwitchYet = true;

        FullScreenSharedContext.fullScreenSharedContext().onRequestJsFullScreenState();

        PresentationMode presentationMode;
        if (wantedFullScreenState) {
            presentationMode = PresentationMode.FULLSCREEN;
        } else {
            presentationMode = PresentationMode.INLINE;
        }

        // javaScript must be set through setJavaScript before any request is sent.
        javaScript.executeUsingLoadUrl( "player.presentation.requestMode('"+presentationMode.getMode()+"')" );

    }

    public void onFullScreenActivityStarted( FullScreenActivityImpl currentFullScreenActivity ) throws InternalValsaFenDestroyedException {
        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] FullscreenActStart onCreateFullScreenActivity " );
        }

        // Fullscreen settles once the fullscreen activity reports its start.
        indicateFullScreenToggleCompleted( true );
    }


    private void indicateFullScreenToggleCompleted(boolean isFullScreen)
    {
        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] indicateFullScreenToggleCompleted fullscreen [" + isFullScreen + "]");
        }
        // Cleared before the listeners run, so the activity switch no longer counts as in progress
        // for them.
        activitySwitchStartedFromViewSwitchButActivityNotResumedYet = false;

        callFullScreenListeners( isFullScreen );
        indicateReadyState(isFullScreen);
    }

    private void indicateReadyState(boolean isFullScreen) {
        lastFSstateBeforeInProgress = isFullScreen;
        // Example: enter then exit requested quickly; here isFullScreen is true, the request is
        // unfulfilled and latestWantedState is false, so INLINE is requested; when no request is
        // pending or the states match, the request is marked fulfilled.
        if (!fulfilledLatestApiRequest && latestWantedState!=isFullScreen)
        {
            requestJsFullScreenState( latestWantedState );
        }
        else
        {
            fulfilledLatestApiRequest = true;
        }
    }

    private void callFullScreenListeners(boolean isFullScreen)
    {
        if ( isFullScreen )
        {
            for ( FullScreenChangeListener _fullScreenChangeListener : fullScreenChangeListeners )
            {
                _fullScreenChangeListener.onEnterFullScreen();
            }

        }
        else
        {
            for ( FullScreenChangeListener _fullScreenChangeListener : fullScreenChangeListeners )
            {
                _fullScreenChangeListener.onExitFullScreen();
            }
        }
    }

    public void indicateNewerTPVTookFullScreen()
    {
        if ( Log.isLoggable( FULLSCREEN_DBG_TAG, Log.DEBUG ) )
        {
            Log.d( FULLSCREEN_DBG_TAG, "[" + getTPVString( tpv ) + "] indicateNewerTPVTookFullScreen - jsFullScreenSwitchSentButNoViewSwitchYet [" + jsFullScreenSwitchSentButNoViewSwitchYet + "]" );
        }

        // Set before completing so isFullScreenToggleInProgress reports true while listeners run,
        // until the INLINE request's view callback clears it.
        jsFullScreenSwitchSentButNoViewSwitchYet = true;

        indicateFullScreenToggleCompleted( true );
        requestJsFullScreenState( false );
    }

    private String getTPVString( ValsaFenViewHolder tpv )
    {
        try
        {
            int id = tpv.getInternalView().getId();
            // getResourceName throws Resources.NotFoundException for an id with no resource name,
            // which the generic catch answers with getTHEOid().
            return tpv.getResources().getResourceName( id );
        }
        catch ( InternalValsaFenDestroyedException e )
        {
            return "Destroyed valsafen";
        }
        catch (Exception e) {
            return ""+tpv.getTHEOid();
        }

    }

    public void onFullScreenActivityResume() {
        // webView is null until setWebView is called.
        if (webView!=null) {
            webView.onResume();
        }
    }


}
