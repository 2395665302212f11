// Stand-in for the library's cache helper, not the real one: ValsaFen.cache with its task list,
// and valsafenCacheUtils, which the Java side calls to create and find caching tasks. Tasks only
// keep their state; nothing is downloaded.
ValsaFen.cache = new ValsaFen.EventDispatcher();
ValsaFen.cache.status = 'initialised';
ValsaFen.cache.tasks = new ValsaFen.EventDispatcher();

var valsafenCacheUtils = {
    tasksById: {},
    cacheCallbackHandler: new valsafenCallbackUtils.CallbackHandler(true),
    createCachingTask: function (source, parameters, id) {
        var task = valsafenCacheUtils.tasksById[id] = Object.assign(new ValsaFen.EventDispatcher(),
            {id: id, source: source, parameters: parameters, status: 'idle'});
        task.setStatus = function (status) {
            task.status = status;
            task.dispatchEvent({type: 'statechange', task: task});
        };
        task.start = function () { task.setStatus('loading'); };
        task.remove = function () {
            task.setStatus('evicted');
            ValsaFen.cache.tasks.dispatchEvent({type: 'removetask', task: task});
        };
        ValsaFen.cache.tasks.dispatchEvent({type: 'addtask', task: task});
    },
    getCachingTaskForId: function (id) {
        return valsafenCacheUtils.tasksById[id];
    }
};
