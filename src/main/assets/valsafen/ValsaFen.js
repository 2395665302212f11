// Stand-in for the player library's user interface, not the real one: loaded after the chromeless
// core unless the view is chromeless, it shows the video's own controls.
ValsaFen.extensions.push(function (player) {
    player.element.controls = true;
    player.element.parentNode.classList.add('valsafen-ui');
});
