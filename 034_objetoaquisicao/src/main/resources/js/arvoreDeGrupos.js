/* Clicks the hidden submit of the given id, so choosing a group in a combo reloads the next level. */
function submeterPorBotao(idBotao) {
	document.getElementById(idBotao).click();
}
