(function () {
  applyI18n();
  var snapshot = window.SPORE_TOKEN_SNAPSHOT;
  if (!snapshot) { document.getElementById("brief").textContent = t("none"); return; }
  var records = SporeParser.records(snapshot);
  var summary = SporeParser.summarize(records);
  var routes = SporeParser.byRoute(records);
  var n = function (v) { return v < 0 ? "—" : v.toLocaleString(); };
  document.getElementById("scope").textContent = t("scope", snapshot.scope || "", records.length);
  var cells = [["requests", n(summary.requests)], ["total", n(summary.total)], ["input", n(summary.input)],
    ["output", n(summary.output)], ["cache", summary.cacheInput ? (100 * summary.cacheHit / summary.cacheInput).toFixed(1) + "%" : "—"],
    ["coverage", summary.complete + " / " + summary.requests]];
  document.getElementById("totals").innerHTML = "";
  cells.forEach(function (c) {
    var div = document.createElement("div");
    div.textContent = t(c[0]);
    var b = document.createElement("b"); b.textContent = c[1]; div.appendChild(b);
    document.getElementById("totals").appendChild(div);
  });
  document.getElementById("brief").textContent = SporeBrief(summary, routes);
  var row = function (tbody, values) {
    var tr = document.createElement("tr");
    values.forEach(function (v) { var td = document.createElement("td"); td.textContent = v; if (v === "—") td.className = "unknown"; tr.appendChild(td); });
    tbody.appendChild(tr);
  };
  var routeBody = document.querySelector("#routes tbody");
  routes.forEach(function (r) { row(routeBody, [r.route, n(r.summary.requests), n(r.summary.total)]); });
  var recordBody = document.querySelector("#records tbody");
  records.slice().reverse().forEach(function (r) {
    var mind = r.mindId ? (r.mindName || "?") + " #" + r.mindId.substring(0, 8) : t("unattributed");
    row(recordBody, [new Date(r.time).toLocaleString(), r.route, mind, n(r.input), n(r.output), n(r.hit), n(r.miss)]);
  });
})();
