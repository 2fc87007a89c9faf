// The welfare pages reach the backend through the app: ndWeb.app_call(callbackId, method, data, path)
// answers in app_callback(callbackId, data); a failure comes back as {"appcall_status":0,"errorCode":n}.
var pending = {}, nextCall = 1;
function call(method, data, path, done) {
    var id = String(nextCall++);
    pending[id] = done;
    ndWeb.app_call(id, method, JSON.stringify(data), path);
}
function app_callback(id, data) {
    var done = pending[id];
    delete pending[id];
    if (done) done(data && data.appcall_status === 0 ? null : data);
}
function rows(id, list, text) {
    var ul = document.getElementById(id);
    ul.innerHTML = "";
    (list || []).forEach(function (r) {
        var li = document.createElement("li");
        li.textContent = text(r);
        ul.appendChild(li);
    });
    if (!list || !list.length) ul.innerHTML = "<li>Nothing yet</li>";
}
