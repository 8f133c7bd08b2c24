window.SporeBrief = function (summary, routes) {
  if (summary.requests === 0) return t("empty");
  var lines = [];
  var largest = routes.reduce(function (a, b) { return !a || b.summary.total > a.summary.total ? b : a; }, null);
  if (largest) lines.push(t("largest", largest.route, largest.summary.total.toLocaleString()));
  if (summary.complete < summary.requests) lines.push(t("missing", summary.requests - summary.complete));
  if (summary.cacheInput > 0 && summary.cacheHit / summary.cacheInput < 0.5) lines.push(t("lowCache"));
  return lines.join(" ");
};
