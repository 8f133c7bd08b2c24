(function () {
  var data = window.SPORE_I18N || {};
  var lang = (navigator.language || "en").toLowerCase().indexOf("zh") === 0 ? "zh" : "en";
  window.t = function (key) {
    var text = (data[lang] && data[lang][key]) || (data.en && data.en[key]) || key;
    for (var i = 1; i < arguments.length; i++) text = text.replace("{" + (i - 1) + "}", arguments[i]);
    return text;
  };
  window.applyI18n = function () {
    document.documentElement.lang = lang;
    document.querySelectorAll("[data-i18n]").forEach(function (el) { el.textContent = t(el.getAttribute("data-i18n")); });
  };
})();
