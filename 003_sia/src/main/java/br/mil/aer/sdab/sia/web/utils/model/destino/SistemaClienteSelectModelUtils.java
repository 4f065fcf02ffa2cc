package br.mil.aer.sdab.sia.web.utils.model.destino;

import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;

import java.util.List;

import org.apache.tapestry.SelectModel;
import org.apache.tapestry.ioc.Messages;

/**
 * Classe utilitária para gerar um {@link SelectModel} correto para uso do {@link SistemaClienteEnum}.
 */
public class SistemaClienteSelectModelUtils {

	/**
	 * Gera um {@link SelectModel} válido para uso do {@link SistemaClienteEnum},
	 * filtrando os valores válidos para controle de acesso.
	 * @param usuarioLogado {@link User} logado.
	 * @param messages {@link Messages} do formulário.
	 * @param sistemaClienteSelecionado {@link SistemaClienteEnum} que está selecionado atualmente.
	 * @return Um {@link SelectModel} válido para uso do {@link SistemaClienteEnum}.
	 */
	public static SelectModel getEnumSelectModel(User usuarioLogado, Messages messages, SistemaClienteEnum sistemaClienteSelecionado){
		// Only the systems permitted for the logged-in user are offered as options.
		List<SistemaClienteEnum> sistemasPermitidos = SistemaClienteEnum.getSistemasPermitidos(usuarioLogado);

		Enum<SistemaClienteEnum>[] sistemasPermitidosArray = sistemasPermitidos.toArray(new SistemaClienteEnum[sistemasPermitidos.size()]);

		// The selected value is passed separately from the permitted list, and nothing here checks
		// that it is in that list.
		return new EnumOptionalSelectEncoderModel(SistemaClienteEnum.class, messages, sistemasPermitidosArray, sistemaClienteSelecionado);

	}

}
