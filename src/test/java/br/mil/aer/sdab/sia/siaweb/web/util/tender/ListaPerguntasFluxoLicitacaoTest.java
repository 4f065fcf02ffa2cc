/*
 * Builds a list of two flow questions, each pairing a prompt with a TaskDef and a key. Checks how
 * their YES/NO answers are counted, and which question, if any, is the single affirmative one.
 */
package br.mil.aer.sdab.sia.siaweb.web.util.tender;

import static org.junit.Assert.*;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.task.TaskDef;

import org.junit.Before;
import org.junit.Test;

/**
 * The flow questions that decide a new licitação's first task (CriarLicitacao).
 */
public class ListaPerguntasFluxoLicitacaoTest {

	private ListaPerguntasFluxoLicitacao lista;
	private PerguntaFluxoLicitacao especificacao;
	private PerguntaFluxoLicitacao preco;

	/**
	 * Runs before each test, so every test starts from two unanswered questions.
	 */
	@Before
	public void setUp() {
		lista = new ListaPerguntasFluxoLicitacao();
		especificacao = new PerguntaFluxoLicitacao("espec?", TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL, "k1");
		preco = new PerguntaFluxoLicitacao("preco?", TaskDef.LICITACAO_INSERIR_PRECO_REFERENCIA, "k2");
		lista.adicionarPergunta(especificacao);
		lista.adicionarPergunta(preco);
	}

	@Test
	public void aPerguntaRespondidaComSimDaAProximaAcao() {
		especificacao.setResposta(YesNo.NO);
		preco.setResposta(YesNo.YES);
		assertTrue(lista.todasPerguntasForamRespondidas());
		assertEquals(1, lista.numeroDePerguntasRespondidas(YesNo.YES));
		assertEquals(TaskDef.LICITACAO_INSERIR_PRECO_REFERENCIA, lista.getPerguntaRespondidaAfirmativamente().getAcaoCorrespondente());
	}

	/**
	 * With preco unanswered the list is incomplete, and since there is no YES, no affirmative
	 * question is returned: the result is null rather than an exception.
	 */
	@Test
	public void semRespostaSimNaoHaPerguntaAfirmativa() {
		especificacao.setResposta(YesNo.NO);
		assertFalse(lista.todasPerguntasForamRespondidas());
		assertNull(lista.getPerguntaRespondidaAfirmativamente());
	}

	/**
	 * Two YES answers make the lookup throw instead of picking one.
	 */
	@Test(expected = UnsupportedOperationException.class)
	public void duasRespostasSimSaoRecusadas() {
		especificacao.setResposta(YesNo.YES);
		preco.setResposta(YesNo.YES);
		lista.getPerguntaRespondidaAfirmativamente();
	}
}
