/*
 * Workflow contract for the pending actions that move a PPM through request, evaluation,
 * commitment authorisation, commitment confirmation and attachment confirmation. For each of these
 * steps, a criarInstancia method builds a step bean from the PPM and a matching action method
 * performs the step for a user.
 */
package br.mil.aer.sdab.sia.ppm.acoespendentes;

import br.mil.aer.sdab.sia.accounting.exceptions.CreditoDisponivelInsuficienteException;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.noteorder.exceptions.NumeroEmpenhoJaExistenteException;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.AutorizarEmpenhoPPMBean;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.AvaliarPPMBean;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.ConfirmarAnexacaoPPMBean;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.ConfirmarEmpenhoSiafiPPMBean;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.SolicitarPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.wrapper.ObservacaoDivisaoPpmWrapper;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.user.User;

import java.util.List;

public interface AcoesPendentesPPMManager {

	/**
	 * Creates or removes the pending action of the given task type for one PPM.
	 */
	void gerarAcaoPendente(PedidoParcialMaterialBean ppm, TaskDef task);

	void eliminarAcaoPendente(PedidoParcialMaterialBean ppm, TaskDef tipoPendencia);

	SolicitarPPMBean criarInstanciaSolicitar(PedidoParcialMaterialBean ppm);
	
	void solicitarPPM(SolicitarPPMBean solicitar, User user);
	
	AvaliarPPMBean criarInstanciaAvaliar(PedidoParcialMaterialBean ppm);
	
	void avaliarPPM(AvaliarPPMBean avaliar, User user);

	AutorizarEmpenhoPPMBean criarInstanciaAutorizarEmpenho(PedidoParcialMaterialBean ppm);
	
	void autorizarEmpenhoPPM(AutorizarEmpenhoPPMBean autorizarEmpenho, User user);
	
	/**
	 * Unlike the other steps, creation takes the PPM directly with no step bean.
	 */
	void criarPPM(PedidoParcialMaterialBean ppm, User user);
	
	ConfirmarEmpenhoSiafiPPMBean criarInstanciaConfirmarEmpenhoSiafi(PedidoParcialMaterialBean ppm);

	/**
	 * Needs the commitment type and number; it can reject a commitment number already in use or
	 * insufficient available credit.
	 */
	void confirmarEmpenhoSiafi(ConfirmarEmpenhoSiafiPPMBean confirmarEmpenho, User user, NoteOrderSpecType tipoEmpenho,
			String numeroNE) throws NumeroEmpenhoJaExistenteException, CreditoDisponivelInsuficienteException;

	ConfirmarAnexacaoPPMBean criarInstanciaConfirmarAnexacao(PedidoParcialMaterialBean ppm);
	
	void confirmarAnexacaoPPM(ConfirmarAnexacaoPPMBean confirmarAnexacao, User user);
	
	/**
	 * Handles pending actions after a split for the original PPM and each resulting one, using the
	 * split notes.
	 */
	void gerenciarAcoesPendentesDivisaoDePpm(PedidoParcialMaterialBean ppmOriginal,
			List<PedidoParcialMaterialBean> ppmResultantes, User user,
			ObservacaoDivisaoPpmWrapper observacoesDivisao);
}
