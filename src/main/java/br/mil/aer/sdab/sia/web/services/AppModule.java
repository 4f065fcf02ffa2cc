package br.mil.aer.sdab.sia.web.services;

import br.com.dextra.tapestry.util.NamingModule;
import br.mil.aer.sdab.sia.web.utils.TapestryUserAware;
import br.mil.aer.sdab.sia.web.utils.UserAware;

import org.apache.tapestry.TapestryConstants;
import org.apache.tapestry.ioc.Configuration;
import org.apache.tapestry.ioc.MappedConfiguration;
import org.apache.tapestry.ioc.ServiceBinder;
import org.apache.tapestry.ioc.annotations.SubModule;
import org.apache.tapestry.services.LibraryMapping;
import org.apache.tapestry.upload.services.UploadModule;

/**
 * Tapestry module of the application (loaded by the filter "app" of web.xml): the component
 * libraries of the other packages, the @Naming look-ups of EJBs (NamingModule), file uploads (UploadModule), the user's roles
 * from the servlet request, the validation messages and the pt_BR locale.
 */
@SubModule({ NamingModule.class, UploadModule.class })
public class AppModule {

	public static void bind(ServiceBinder binder) {
		binder.bind(UserAware.class, TapestryUserAware.class);
	}

	public static void contributeApplicationDefaults(MappedConfiguration<String, String> configuration) {
		configuration.add(TapestryConstants.SUPPORTED_LOCALES_SYMBOL, "pt_BR");
	}

	/**
	 * Each library's components (and pages) are named "prefix/Name" in templates, e.g.
	 * t:type="supplier/Choose".
	 */
	public static void contributeComponentClassResolver(Configuration<LibraryMapping> configuration) {
		configuration.add(new LibraryMapping("supplier", "br.mil.aer.sdab.sia.supplier.web"));
		configuration.add(new LibraryMapping("tender", "br.mil.aer.sdab.sia.tender.web"));
		configuration.add(new LibraryMapping("siaweb", "br.mil.aer.sdab.sia.siaweb.web"));
		configuration.add(new LibraryMapping("receiving", "br.mil.aer.sdab.sia.receiving.web"));
		configuration.add(new LibraryMapping("objetoaquisicao", "br.mil.aer.sdab.sia.objetoaquisicao"));
		configuration.add(new LibraryMapping("objetoaquisicao", "br.mil.aer.sdab.sia.objetoaquisicao.web"));
		configuration.add(new LibraryMapping("purchaserequisition", "br.mil.aer.sdab.sia.purchaserequisition.components.web"));
		configuration.add(new LibraryMapping("pta", "br.mil.aer.sdab.sia.pta.web"));
		configuration.add(new LibraryMapping("accounting", "br.mil.aer.sdab.sia.accounting.web"));
		configuration.add(new LibraryMapping("siauser", "br.mil.aer.sdab.sia.siauser.web"));
	}

	/** The messages the translators give to parseClient (key bigDecimalTranslator). */
	public static void contributeValidationMessagesSource(Configuration<String> configuration) {
		configuration.add("br/mil/aer/sdab/sia/web/ValidationMessages");
	}
}
