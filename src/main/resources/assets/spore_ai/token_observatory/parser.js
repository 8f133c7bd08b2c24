// Reads window.SPORE_TOKEN_SNAPSHOT; a negative count means the provider did not report it.
window.SporeParser = {
  records: function (snapshot) {
    return ((snapshot && snapshot.records) || []).map(function (r) {
      return { time: Number(r.time) || 0, route: String(r.route || ""), input: Number(r.input), output: Number(r.output),
        hit: Number(r.hit), miss: Number(r.miss), mindId: r.mindId || "", mindName: r.mindName || "" };
    });
  },
  summarize: function (records) {
    var s = { requests: records.length, input: 0, output: 0, total: 0, cacheInput: 0, cacheHit: 0, complete: 0 };
    records.forEach(function (r) {
      s.input += Math.max(0, r.input); s.output += Math.max(0, r.output);
      if (r.input >= 0 && r.output >= 0) s.complete++;
      if (r.hit >= 0 && r.miss >= 0) { s.cacheInput += r.hit + r.miss; s.cacheHit += r.hit; }
    });
    s.total = s.input + s.output;
    return s;
  },
  byRoute: function (records) {
    var routes = {};
    records.forEach(function (r) { (routes[r.route] = routes[r.route] || []).push(r); });
    return Object.keys(routes).sort().map(function (k) { return { route: k, summary: SporeParser.summarize(routes[k]) }; });
  }
};
