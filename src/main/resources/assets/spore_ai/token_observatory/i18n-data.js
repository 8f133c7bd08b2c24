window.SPORE_I18N = {
  en: {
    title: "SporeAI Token Observatory", scope: "Scope: {0}, {1} records", requests: "Requests", total: "Total",
    input: "Input", output: "Output", cache: "Cache hit rate", coverage: "Usage reported", route: "Route",
    time: "Time", mind: "Mind", hit: "Cache hit", miss: "Cache miss", unattributed: "unattributed",
    none: "No snapshot.js found.", empty: "No AI requests recorded in this server session.",
    largest: "The largest route is {0} ({1} tokens).", lowCache: "Cache hit rate is below 50%: keep the start of prompts stable.",
    missing: "{0} requests did not report usage."
  },
  zh: {
    title: "SporeAI Token 观测台", scope: "范围：{0}，共 {1} 条", requests: "请求数", total: "总计",
    input: "输入", output: "输出", cache: "缓存命中率", coverage: "已报告用量", route: "路由",
    time: "时间", mind: "心智", hit: "缓存命中", miss: "缓存未命中", unattributed: "未归属",
    none: "未找到 snapshot.js。", empty: "本次服务器会话尚无 AI 请求记录。",
    largest: "用量最大的路由是 {0}（{1} Token）。", lowCache: "缓存命中率低于 50%：请保持提示词开头稳定。",
    missing: "{0} 次请求未报告用量。"
  }
};
