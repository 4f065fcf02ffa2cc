/* A change of state (select with class "state") submits its form, so the page comes back with the cities of that state. */
window.addEventListener('load', function () {
	var selects = document.querySelectorAll('select.state');
	for (var i = 0; i < selects.length; i++) {
		selects[i].addEventListener('change', function () { this.form.submit(); });
	}
});
