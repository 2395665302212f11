// Stand-in for the library's callback utilities, not the real ones: a CallbackHandler hands out
// ids for callbacks that Java answers later through handle(id, ...) or error(id, code, message).
var valsafenCallbackUtils = {
    CallbackHandler: function (once) {
        var callbacks = {}, nextId = 1;
        this.register = function (onResult, onError) {
            callbacks[nextId] = {onResult: onResult, onError: onError};
            return nextId++;
        };
        this.unregister = function (id) {
            delete callbacks[id];
        };
        this.handle = function (id) {
            var callback = callbacks[id], args = Array.prototype.slice.call(arguments, 1);
            if (once) delete callbacks[id];
            if (callback && callback.onResult) callback.onResult.apply(null, args);
        };
        this.error = function (id, code, message) {
            var callback = callbacks[id];
            if (once) delete callbacks[id];
            if (callback && callback.onError) callback.onError(code, message);
        };
    }
};
