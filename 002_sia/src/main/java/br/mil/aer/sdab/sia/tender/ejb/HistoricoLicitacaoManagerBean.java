/*
 * Reads and writes tender history entries. Reads go straight to the DAO, while each new entry is
 * stamped with the login of the authenticated user, taken from a remote user service, before it is
 * saved.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.dao.HistoricoLicitacaoDao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacaoManager;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "HistoricoLicitacaoManagerBean/local")
public class HistoricoLicitacaoManagerBean implements
		HistoricoLicitacaoManager {
	@EJB
	private HistoricoLicitacaoDao dao;

	@EJB(mappedName = "siauser/UserServiceBean/remote")
	private UserService userService;

	@Override
	public List<HistoricoLicitacao> buscarHistoricoLicitacao(
			TenderProcessBase licitacao
	) {
		return dao.buscarHistoricoLicitacao(licitacao);
	}

	@Override
	public void gerarItemHistorico(HistoricoLicitacao historicoLicitacao) {
		// The login is set before the save, so every stored entry carries the user who was current
		// at write time.
		historicoLicitacao.setLoginUsuario(userService.findAuthUser().getLogin());

		dao.salvar(historicoLicitacao);
	}
}
