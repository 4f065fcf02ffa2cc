/* Initial focus of the pages. */
window.onload = function() {
	var campos = document.getElementsByTagName("input");
	for (var i = 0; i < campos.length; i++) {
		if (campos[i].type != "hidden" && !campos[i].disabled) {
			campos[i].focus();
			return;
		}
	}
};
