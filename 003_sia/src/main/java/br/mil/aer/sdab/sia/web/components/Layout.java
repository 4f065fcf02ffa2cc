/*
 * Layout is a Tapestry page-layout component that gathers the application's shared stylesheets,
 * scripts and images and exposes each one through a getter. Every asset is injected by Tapestry
 * from a classpath resource named in its @Path annotation. Three parameters, windowTitle, css and
 * js, let the enclosing page set the title and pass extra style and script names. The component
 * also looks up the logged-in user and the organisation using the system. Each lookup happens
 * once, is kept in the session with @Persist, and is then served from that field.
 */
package br.mil.aer.sdab.sia.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

public class Layout {

	@Inject
	@Path("classpath:css/layout.css")
	private Asset layoutStyleSheet;

	@Inject
	@Path("classpath:css/niftyCorners.css")
	private Asset niftyCornersStyleSheet;

	/**
	 * Despite its short name, this field holds the msie.css stylesheet, and getIe returns that
	 * stylesheet.
	 */
	@Inject
	@Path("classpath:css/msie.css")
	private Asset ie;

	@Inject
	@Path("classpath:components/DOMPopup/DOMPopup.css")
	private Asset domPopupStyleSheet;

	/**
	 * Script assets start here. Each is injected independently, and nothing in this class fixes
	 * the order in which they appear on the page.
	 */
	@Inject
	@Path("classpath:js/behaviour.js")
	private Asset behaviour;
	
	@Inject
	@Path("classpath:js/ordenacaoManualColunas.js")
	private Asset ordenacaoManualColunas;

	@Inject
	@Path("classpath:js/focoInicial.js")
	private Asset focoInicial;
	
	@Inject
	@Path("classpath:js/numberUtils.js")
	private Asset numberUtils;

	@Inject
	@Path("classpath:js/utils.js")
	private Asset utils;
	
	@Inject
	@Path("classpath:js/ativacaoViaEnter.js")
	private Asset ativacaoViaEnter;

	@Inject
	@Path("classpath:js/dinamo.js")
	private Asset dinamo;

	@Inject
	@Path("classpath:js/qtip.js")
	private Asset qTip;

	@Inject
	@Path("classpath:js/DOMfunctions.js")
	private Asset domFunctions;

	@Inject
	@Path("classpath:js/niftycube.js")
	private Asset niftycube;

	@Inject
	@Path("classpath:js/layoutHelper.js")
	private Asset layoutHelper;
	
	@Inject
	@Path("classpath:js/truncagemDeConteudo.js")
	private Asset truncagemDeConteudo;

	@Inject
	@Path("classpath:js/navigationEvents.js")
	private Asset navigationEvents;

	@Inject
	@Path("classpath:js/fieldMasks.js")
	private Asset fieldMasks;

	@Inject
	@Path("classpath:js/formEvents.js")
	private Asset formEvents;
	
	/**
	 * This is one of the few script assets with a setter (setJquery), so code holding this
	 * component can swap in another Asset for this instance only.
	 */
	@Inject
	@Path("classpath:js/jquery-1.5.1.min.js")
	private Asset jquery;
	
	@Inject
	@Path("classpath:js/jquery-ui-1.8.13.custom.min.js")
	private Asset jqueryui;
	
	/**
	 * The jQuery UI stylesheet lives under css, not js, even though it pairs with the jqueryui
	 * script above.
	 */
	@Inject
	@Path("classpath:css/jquery-ui-1.8.13.custom.css")
	private Asset jqueryUICss;
	
	@Inject
	@Path("classpath:js/stateEvents.js")
	private Asset stateEvents;
	
	@Inject
	@Path("classpath:components/DOMPopup/DOMPopup.js")
	private Asset domPopup;
	
	/**
	 * Image assets start here. Like the stylesheets and scripts, each is only returned by its
	 * getter, so this class attaches no meaning to any of them.
	 */
	@Inject
	@Path("classpath:images/favicon.ico")
	private Asset faviconImage;

	@Inject
	@Path("classpath:images/bg-all.jpg")
	private Asset bodyBackgroundImage;

	@Inject
	@Path("classpath:images/striped.png")
	private Asset headerBackgroundImage;

	@Inject
	@Path("classpath:images/button_ok.png")
	private Asset successMessageImage;

	@Inject
	@Path("classpath:images/errorMessageImage.png")
	private Asset errorMessageImage;
	
	@Inject
	@Path("classpath:images/confirmacao.png")
	private Asset confirmacaoImage;
	
	@Inject
	@Path("classpath:images/header-sia.png")
	private Asset siaHeaderImage;
	
	@Inject
	@Path("classpath:images/content-bg.png")
	private Asset contentBackgroundImage;

	@Inject
	@Path("classpath:images/app-menu-detail-bg.png")
	private Asset applicationMenuDetailBackgroundImage;

	@Inject
	@Path("classpath:images/app-menu-bg.png")
	private Asset applicationMenuBackgroundImage;

	@Inject
	@Path("classpath:images/app-menu-item-bg.png")
	private Asset applicationMenuItemBackgroundImage;

	@Inject
	@Path("classpath:images/help.png")
	private Asset helpImage;

	@Inject
	@Path("classpath:images/exit.png")
	private Asset exitImage;

	@Inject
	@Path("classpath:images/settings.png")
	private Asset settingsImage;

	@Inject
	@Path("classpath:images/dollar-sign.png")
	private Asset dollarImage;

	@Inject
	@Path("classpath:images/tab-bg.gif")
	private Asset tabBackgroundImage;

	@Inject
	@Path("classpath:images/tab-detail-bg.gif")
	private Asset tabDetailBackgroundImage;

	@Inject
	@Path("classpath:images/cancel-button.png")
	private Asset cancelButtonImage;

	@Inject
	@Path("classpath:images/print-button.png")
	private Asset printImage;

	@Inject
	@Path("classpath:images/search-button.png")
	private Asset searchButtonImage;
	
	@Inject
	@Path("classpath:images/last.png")
	private Asset lastButtonImage;
	
	@Inject
	@Path("classpath:images/save-button.png")
	private Asset saveButtonImage;

	@Inject
	@Path("classpath:images/add-item.png")
	private Asset addItemImage;

	@Inject
	@Path("classpath:images/split-button-22x22.png")
	private Asset splitButtonImage;

	@Inject
	@Path("classpath:images/percent-24.png")
	private Asset percentImage;

	@Inject
	@Path("classpath:images/filter.png")
	private Asset filterButtonImage;

	@Inject
	@Path("classpath:images/remove-item.png")
	private Asset removeItemImage;

	@Inject
	@Path("classpath:images/remove-email.png")
	private Asset removeEmailImage;

	@Inject
	@Path("classpath:images/remove-phone.png")
	private Asset removePhoneImage;

	@Inject
	@Path("classpath:images/add-email.png")
	private Asset addEmailImage;

	@Inject
	@Path("classpath:images/remove-user.png")
	private Asset removeUserImage;

	@Inject
	@Path("classpath:images/xls-button.png")
	private Asset exportarImage;

	@Inject
	@Path("classpath:images/add-phone.png")
	private Asset addPhoneImage;

	@Inject
	@Path("classpath:images/edit-item.png")
	private Asset editItemImage;
	
	@Inject
	@Path("classpath:images/historico-item.png")
	private Asset historicoItemImage;
	
	@Inject
	@Path("classpath:images/select-button.png")
	private Asset selectImage;

	@Inject
	@Path("classpath:images/wrong-info.png")
	private Asset invalidInformationImage;

	@Inject
	@Path("classpath:images/bg-box.png")
	private Asset boxBackgroundImage;

	@Inject
	@Path("classpath:images/error-box.png")
	private Asset errorBoxImage;

	@Inject
	@Path("classpath:images/error-box-bg.png")
	private Asset errorBoxBackgroundImage;
	
	@Inject
	@Path("classpath:images/info-box.png")
	private Asset infoBoxImage;

	@Inject
	@Path("classpath:images/info-box-bg.png")
	private Asset infoBoxBackgroundImage;

	@Inject
	@Path("classpath:images/bullet.png")
	private Asset bulletImage;

	@Inject
	@Path("classpath:images/confirm-remove.png")
	private Asset confirmRemoveImage;

	@Inject
	@Path("classpath:images/qtip.png")
	private Asset qtipImage;
	
	@Inject
	@Path("classpath:images/info.png")
	private Asset infoImage;
	
	@Inject
	@Path("classpath:images/warning.png")
	private Asset warningImage;
	
	@Inject
	@Path("classpath:images/calendar.png")
	private Asset calendarImage;
	
	@Inject
	@Path("classpath:images/attach.png")
	private Asset attachImage;
	
	@Inject
	@Path("classpath:images/documents.png")
	private Asset documentImage;
	
	@Inject
	@Path("classpath:images/back-button.png")
	private Asset backImage;
	
	@Inject
	@Path("classpath:images/up-button.png")
	private Asset upImage;
	
	@Inject
	@Path("classpath:images/down-button.png")
	private Asset downImage;

	@Inject
	@Path("classpath:images/ordenar-button.png")
	private Asset ordenarImage;


	@Inject
	@Path("classpath:images/fab-water-mark.png")
	private Asset fabWaterMarkImage;
	
	@Inject
	@Path("classpath:images/details.png")
	private Asset detailsImage;

	@Inject
	@Path("classpath:images/reset-button.png")
	private Asset resetButtonImage;

	@Inject
	@Path("classpath:images/report-button.png")
	private Asset reportButtonImage;

	@Inject
	@Path("classpath:images/chargeback-button.png")
	private Asset chargeBackButtonImage;

	@Inject
	@Path("classpath:images/task.png")
	private Asset taskImage;

	@Inject
	@Path("classpath:images/hammer.png")
	private Asset hammerImage;

	@Inject
	@Path("classpath:images/archive_download.png")
	private Asset downloadImage;

	@Inject
	@Path("classpath:images/fileSystem.png")
	private Asset gerenciarImage;
	
	@Inject
	@Path("classpath:images/info16.png")
	private Asset info16Image;

	@Inject
	@Path("classpath:images/info18.png")
	private Asset info18Image;
	
	@Inject
	@Path("classpath:images/info16-clara.png")
	private Asset info16ClaraImage;
	
	@Inject
	@Path("classpath:images/suspender16.png")
	private Asset suspender16Image;

	/**
	 * This is the same excluir22.png resource that removeSubmitImage injects below. The two fields
	 * are still separate, so setRemoverImage changes only this one.
	 */
	@Inject
	@Path("classpath:images/excluir22.png")
	private Asset removerImage;
	
	/**
	 * This is the same add-item.png resource as addItemImage. Each field has its own getter, and
	 * only this one has a setter.
	 */
	@Inject
	@Path("classpath:images/add-item.png")
	private Asset adicionarImage;
	
	/**
	 * This is the same wrong-info.png resource as invalidInformationImage, reachable through a
	 * second getter, getWrongInfoImage.
	 */
	@Inject
	@Path("classpath:images/wrong-info.png")
	private Asset wrongInfoImage;
	
	@Inject
	@Path("classpath:images/excluir22.png")
	private Asset removeSubmitImage;
	

	@Inject
	@Path("classpath:images/observacao.png")
	private Asset observacaoImage;

	/**
	 * This field is injected through the Naming annotation with an explicit mapping string,
	 * whereas sistemaManager below uses the annotation bare. Only getUsuarioLogado calls it, and
	 * only while usuarioLogado is still null.
	 */
	@Inject
	@Naming(mappedBy = "siauser/UserServiceBean/remote")
	private UserService userService;

	/**
	 * Only getOrgaoUtilizandoSistema uses this, and only on the first call that finds
	 * orgaoUtilizandoSistema still null.
	 */
	@Inject
	@Naming
	private SistemaManager sistemaManager;

	@Persist
	private User usuarioLogado;

	/**
	 * This is a session-persisted cache for getOrgaoUtilizandoSistema, with the same convention:
	 * null means not yet loaded.
	 */
	@Persist
	private String orgaoUtilizandoSistema;

	/**
	 * This default is the title whenever the container leaves the optional parameter unbound. A
	 * binding replaces it entirely.
	 */
	@Parameter(required = false)
	private String windowTitle = "Sistema Integrado de Abastecimento";

	/**
	 * The list starts empty, so getCss returns an empty list rather than null when the parameter
	 * is not bound. That holds only until a null is bound or setCss(null) is called.
	 */
	@Parameter(required = false)
	private List<String> css = new ArrayList<String>();

	@Parameter(required = false)
	private List<String> js = new ArrayList<String>();

	/**
	 * currentCss and currentJs are ordinary fields, neither parameters nor persisted. This class
	 * never fills them from css or js; they change only through their setters.
	 */
	private String currentCss;

	private String currentJs;

	/**
	 * This getter and the Asset getters that follow return the injected field unchanged. There is
	 * no lookup or caching in them, so a null field would simply be passed through.
	 */
	public Asset getAddEmailImage() {
		return addEmailImage;
	}

	public Asset getSplitButtonImage() {
		return splitButtonImage;
	}

	public Asset getAddItemImage() {
		return addItemImage;
	}

	public Asset getAddPhoneImage() {
		return addPhoneImage;
	}

	public Asset getApplicationMenuBackgroundImage() {
		return applicationMenuBackgroundImage;
	}

	public Asset getApplicationMenuDetailBackgroundImage() {
		return applicationMenuDetailBackgroundImage;
	}

	public Asset getApplicationMenuItemBackgroundImage() {
		return applicationMenuItemBackgroundImage;
	}

	public Asset getBehaviour() {
		return behaviour;
	}
	
	public Asset getAtivacaoViaEnter() {
		return ativacaoViaEnter;
	}
	
	public Asset getFocoInicial() {
		return focoInicial;
	}
	
	public Asset getTruncagemDeConteudo() {
		return truncagemDeConteudo;
	}

	public Asset getBodyBackgroundImage() {
		return bodyBackgroundImage;
	}

	public Asset getBoxBackgroundImage() {
		return boxBackgroundImage;
	}

	public Asset getBulletImage() {
		return bulletImage;
	}

	public Asset getCancelButtonImage() {
		return cancelButtonImage;
	}

	public Asset getConfirmRemoveImage() {
		return confirmRemoveImage;
	}

	public Asset getContentBackgroundImage() {
		return contentBackgroundImage;
	}

	public Asset getDinamo() {
		return dinamo;
	}

	public Asset getDomFunctions() {
		return domFunctions;
	}

	public Asset getDomPopup() {
		return domPopup;
	}

	public Asset getDomPopupStyleSheet() {
		return domPopupStyleSheet;
	}

	public Asset getEditItemImage() {
		return editItemImage;
	}
	
	public Asset getHistoricoItemImage() {
		return historicoItemImage;
	}

	public Asset getErrorBoxBackgroundImage() {
		return errorBoxBackgroundImage;
	}

	public Asset getErrorBoxImage() {
		return errorBoxImage;
	}

	public Asset getExitImage() {
		return exitImage;
	}

	public Asset getFaviconImage() {
		return faviconImage;
	}

	public Asset getHeaderBackgroundImage() {
		return headerBackgroundImage;
	}

	public Asset getHelpImage() {
		return helpImage;
	}

	public Asset getIe() {
		return ie;
	}

	public Asset getInfoImage() {
		return infoImage;
	}

	public Asset getLayoutHelper() {
		return layoutHelper;
	}

	public Asset getLayoutStyleSheet() {
		return layoutStyleSheet;
	}

	public Asset getNavigationEvents() {
		return navigationEvents;
	}

	public Asset getNiftyCornersStyleSheet() {
		return niftyCornersStyleSheet;
	}

	public Asset getNiftycube() {
		return niftycube;
	}

	public Asset getQTip() {
		return qTip;
	}

	public Asset getQtipImage() {
		return qtipImage;
	}

	public Asset getRemoveItemImage() {
		return removeItemImage;
	}

	public Asset getRemoveUserImage() {
		return removeUserImage;
	}

	public Asset getExportarImage() {
		return exportarImage;
	}

	public Asset getSaveButtonImage() {
		return saveButtonImage;
	}

	public Asset getSearchButtonImage() {
		return searchButtonImage;
	}

	public Asset getSettingsImage() {
		return settingsImage;
	}

	public Asset getSiaHeaderImage() {
		return siaHeaderImage;
	}

	public Asset getTabBackgroundImage() {
		return tabBackgroundImage;
	}

	public Asset getTabDetailBackgroundImage() {
		return tabDetailBackgroundImage;
	}

	public Asset getFabWaterMarkImage() {
		return fabWaterMarkImage;
	}

	/**
	 * This returns either the bound title or the default set at the field.
	 */
	public String getWindowTitle() {
		return windowTitle;
	}

	public String getCurrentCss() {
		return currentCss;
	}

	public void setCurrentCss(String currentCss) {
		this.currentCss = currentCss;
	}

	public String getCurrentJs() {
		return currentJs;
	}

	public void setCurrentJs(String currentJs) {
		this.currentJs = currentJs;
	}

	/**
	 * This returns the same list instance it holds, not a copy, so adding to the returned list
	 * changes the list this component and its binding share.
	 */
	public List<String> getCss() {
		return css;
	}

	public void setCss(List<String> css) {
		this.css = css;
	}

	public List<String> getJs() {
		return js;
	}

	public void setJs(List<String> js) {
		this.js = js;
	}

	public Asset getInvalidInformationImage() {
		return invalidInformationImage;
	}

	public Asset getFormEvents() {
		return formEvents;
	}
	
	public Asset getStateEvents() {
		return stateEvents;
	}
	
	public Asset getFieldMasks() {
		return fieldMasks;
	}

	public Asset getJquery() {
		return jquery;
	}
	/**
	 * Like the other Asset setters in this class, this replaces the injected asset on this
	 * component instance only. Other fields that point to the same resource keep their injected
	 * value.
	 */
	public void setJquery(Asset jquery) {
		this.jquery = jquery;
	}

	public Asset getFilterButtonImage() {
		return filterButtonImage;
	}

	public Asset getLastButtonImage() {
		return lastButtonImage;
	}

	public Asset getCalendarImage() {
		return calendarImage;
	}

	public Asset getRemoveEmailImage() {
		return removeEmailImage;
	}

	public Asset getRemovePhoneImage() {
		return removePhoneImage;
	}

	public Asset getBackImage() {
		return backImage;
	}

	public Asset getAttachImage() {
		return attachImage;
	}

	public Asset getSelectImage() {
		return selectImage;
	}

	public Asset getSuccessMessageImage() {
		return successMessageImage;
	}

	public Asset getErrorMessageImage() {
		return errorMessageImage;
	}

	public Asset getDownImage() {
		return downImage;
	}

	/**
	 * The setters for downImage, ordenarImage, upImage, warningImage, printImage, percentImage,
	 * taskImage and reportButtonImage only overwrite the injected field. None of them touches any
	 * other field.
	 */
	public void setDownImage(Asset downImage) {
		this.downImage = downImage;
	}

	public Asset getOrdenarImage() {
		return ordenarImage;
	}

	public void setOrdenarImage(Asset ordenarImage) {
		this.ordenarImage = ordenarImage;
	}

	public Asset getUpImage() {
		return upImage;
	}

	public void setUpImage(Asset upImage) {
		this.upImage = upImage;
	}
	
	public Asset getDetailsImage() {
		return detailsImage;
	}

	public Asset getResetButtonImage() {
		return resetButtonImage;
	}

	public Asset getChargeBackButtonImage() {
		return chargeBackButtonImage;
	}
	
	public Asset getInfoBoxImage() {
		return infoBoxImage;
	}

	public Asset getInfoBoxBackgroundImage() {
		return infoBoxBackgroundImage;
	}

	public Asset getWarningImage() {
		return warningImage;
	}

	public void setWarningImage(Asset warningImage) {
		this.warningImage = warningImage;
	}
	
	public Asset getPrintImage() {
		return printImage;
	}
	
	public void setPrintImage(Asset printImage) {
		this.printImage = printImage;
	}
	
	public Asset getPercentImage() {
		return percentImage;
	}
	
	public void setPercentImage(Asset percentImage) {
		this.percentImage = percentImage;
	}
	
	public Asset getTaskImage() {
		return taskImage;
	}

	public void setTaskImage(Asset taskImage) {
		this.taskImage = taskImage;
	}
	
	public Asset getReportButtonImage() {
		return reportButtonImage;
	}

	public void setReportButtonImage(Asset reportButtonImage) {
		this.reportButtonImage = reportButtonImage;
	}
	
	public Asset getInfo16Image() {
		return info16Image;
	}

	public Asset getInfo16ClaraImage() {
		return info16ClaraImage;
	}
	
	public Asset getDollarImage() {
		return dollarImage;
	}
	
	public Asset getSuspender16Image() {
		return suspender16Image;
	}

	/**
	 * This returns the duplicate of invalidInformationImage, both injected from wrong-info.png.
	 * Callers may use either getter with the same result unless one field is reassigned.
	 */
	public Asset getWrongInfoImage() {
		return wrongInfoImage;
	}

	/**
	 * The user is loaded lazily from userService on the first call and cached in the persisted
	 * field. Later calls in the same session skip the service call entirely.
	 */
	public User getUsuarioLogado() {
		if (usuarioLogado == null) {
			// If findAuthUser returns null, the field stays null. The next call then asks the
			// service again, so the result is cached only once a user is found.
			usuarioLogado = userService.findAuthUser();
		}
		return usuarioLogado;
	}

	/**
	 * This works like getUsuarioLogado: sistemaManager is queried only while the persisted field
	 * is null, and its result is kept for the rest of the session.
	 */
	public String getOrgaoUtilizandoSistema() {
		if (orgaoUtilizandoSistema == null) {
			// The organisation value is taken from the object that
			// buscarOrganizacaoMilitarUsandoSistema returns. Only the resulting String is cached,
			// not the object itself.
			orgaoUtilizandoSistema = sistemaManager.buscarOrganizacaoMilitarUsandoSistema().getOrgaoUtilizandoSistema();
		}
		return orgaoUtilizandoSistema;
	}

	/**
	 * The year is computed on every call from a new Calendar in the JVM's default time zone, so it
	 * changes at midnight local time on the server, not on the client. For example, a call during
	 * 2020 in that zone returns 2020.
	 */
	public int getAnoAtual(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public Asset getDocumentImage() {
		return documentImage;
	}

	public Asset getNumberUtils() {
		return numberUtils;
	}
	
	public Asset getUtils() {
		return utils;
	}

	public Asset getOrdenacaoManualColunas() {
		return ordenacaoManualColunas;
	}

	public Asset getRemoverImage() {
		return removerImage;
	}

	/**
	 * This changes only removerImage. removeSubmitImage was injected from the same file but keeps
	 * its own injected Asset.
	 */
	public void setRemoverImage(Asset removerImage) {
		this.removerImage = removerImage;
	}
	public Asset getAdicionarImage() {
		return adicionarImage;
	}

	public void setAdicionarImage(Asset adicionarImage) {
		this.adicionarImage = adicionarImage;
	}

	public Asset getJqueryui() {
		return jqueryui;
	}

	public void setJqueryui(Asset jqueryui) {
		this.jqueryui = jqueryui;
	}

	public Asset getJqueryUICss() {
		return jqueryUICss;
	}

	public void setJqueryUICss(Asset jqueryUICss) {
		this.jqueryUICss = jqueryUICss;
	}

	public Asset getHammerImage() {
		return hammerImage;
	}

	public void setHammerImage(Asset hammerImage) {
		this.hammerImage = hammerImage;
	}

	public Asset getGerenciarImage() {
		return gerenciarImage;
	}

	public void setGerenciarImage(Asset gerenciarImage) {
		this.gerenciarImage = gerenciarImage;
	}

	public Asset getDownloadImage() {
		return downloadImage;
	}

	public void setDownloadImage(Asset downloadImage) {
		this.downloadImage = downloadImage;
	}

	/**
	 * This is the same excluir22.png resource as getRemoverImage, injected into a separate field
	 * that has no setter.
	 */
	public Asset getRemoveSubmitImage() {
		return removeSubmitImage;
	}

	public Asset getObservacaoImage() {
		return observacaoImage;
	}

	public Asset getConfirmacaoImage() {
		return confirmacaoImage;
	}

	public Asset getInfo18Image() {
		return info18Image;
	}

}
