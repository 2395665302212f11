// Stand-in for the library's Chromecast sender, not the real one: player.cast.chromecast over the
// Java chromecastBridge, and the handlers through which the bridge answers (callbacks answered
// once, listeners answered each time).
var chromecastCallbackHandler = new valsafenCallbackUtils.CallbackHandler(true);
var chromecastListenerCallbackHandler = new valsafenCallbackUtils.CallbackHandler(false);

ValsaFen.extensions.push(function (player) {
    var chromecast = new ValsaFen.EventDispatcher();
    chromecast.state = 'unavailable';
    chromecast.casting = false;
    chromecast.setState = function (state) {
        chromecast.state = state;
        chromecast.casting = state === 'connected';
        chromecast.dispatchEvent({type: 'statechange', state: state});
    };
    chromecast.start = function () {
        chromecast.setState('connecting');
        chromecastBridge.requestSession(chromecastCallbackHandler.register(function () {
            chromecast.setState('connected');
        }, function (code, message) {
            chromecast.setState('available');
            chromecast.dispatchEvent({type: 'error', error: {code: code || 'SESSION_ERROR', description: message}});
        }));
    };
    chromecast.stop = function () {
        chromecastBridge.getSession().endSession(true, chromecastCallbackHandler.register(function () {
            chromecast.setState('available');
        }));
    };
    player.cast = {chromecast: chromecast};
});

// Run by the Java side once chromecastBridge is registered.
function chromecastNotifyApiAvailable() {
    var chromecast = player.cast.chromecast, configuration = player.configuration.cast || {chromecast: {}};
    var receiverListener = chromecastListenerCallbackHandler.register(function (availability) {
        if (!chromecast.casting) chromecast.setState(availability === 'AVAILABLE' ? 'available' : 'unavailable');
    });
    chromecastBridge.initialize(JSON.stringify({
        autoJoinPolicy: 'origin_scoped',
        receiverListener: receiverListener,
        sessionListener: chromecastListenerCallbackHandler.register(function () {}),
        sessionRequest: {appId: configuration.chromecast.appID || ''}
    }), chromecastCallbackHandler.register());
}
