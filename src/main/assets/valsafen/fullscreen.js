// Stand-in for the library's presentation handling, not the real one: player.presentation.
// requestMode tells the Java helper that the page entered or left full screen; the Java side
// then moves the view into or out of its full-screen activity.
ValsaFen.extensions.push(function (player) {
    player.presentationMode = 'inline';
    player.presentation = {
        requestMode: function (mode) {
            player.presentationMode = mode;
            document.body.classList.toggle('valsafen-fullscreen', mode === 'fullscreen');
            player.dispatchEvent({type: 'presentationmodechange', presentationMode: mode});
            if (mode === 'fullscreen') {
                valsafenWebViewHelper.onEnterFullScreenView();
            } else {
                valsafenWebViewHelper.onExitFullScreenView();
            }
        }
    };
});
