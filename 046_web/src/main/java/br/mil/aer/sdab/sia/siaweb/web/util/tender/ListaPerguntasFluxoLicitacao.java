package br.mil.aer.sdab.sia.siaweb.web.util.tender;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.task.TaskDef;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classe para auxiliar na simulacao do fluxo de licitacao (arvore de possibilidades) para o Diagnostico
 * de Controle e Revisao da Licitacao.
 * <p>Representa as diversas respostas possiveis para uma pergunta (selections boxes)</p>
 */
public class ListaPerguntasFluxoLicitacao implements Iterable<PerguntaFluxoLicitacao> {

	private ArrayList<PerguntaFluxoLicitacao> lista = new ArrayList<>();

	/**
	 * Adicionar uma pergunta para ser respondida.
	 *
	 * @param texto Texto que representa a questao para o usuario responder "Sim" ou "Nao".
	 * @param acaoCorrespondente Acao que deve ser tomada, caso a pergunta seja respondida
	 * afirmativamente (Sim).
	 * @param chaveMensagem Chave da mensagem de erro ou alerta que deve ser informada ao usuario.
	 */
	public void adicionarPergunta(String texto, TaskDef acaoCorrespondente, String chaveMensagem) {
		adicionarPergunta(new PerguntaFluxoLicitacao(texto, acaoCorrespondente,
				chaveMensagem));
	}

	/**
	 * Adicionar uma pergunta para ser respondida.
	 *
	 * @param pergunta Pergunta para ser respondida pelo usuario.
	 */
	public void adicionarPergunta(PerguntaFluxoLicitacao pergunta) {
		// Duplicates are kept, and so is a null. A null entry makes every later scan throw
		// NullPointerException when it calls getResposta.
		lista.add(pergunta);
	}

	/**
	 * Realizar diagnostico de controle e revisao do tipo licitacao.
	 * Responder uma unica pergunta por vez. Caso seja respondido de forma afirmativa, o sistema
	 * deve direcionar o fluxo para a pergunta afirmativa, se existir. Caso nao exista uma pergunta
	 * afirmativamente, o diagnostico estah finalizado e o sistema deve apontar a acao
	 * correspondente da pergunta.
	 *
	 * @return Pergunta apontada atraves do diagnostico, caso exista. Caso contrario e todas as
	 * perguntas estejam respondidas de forma negativa, nulo.
	 */
	public PerguntaFluxoLicitacao getPerguntaRespondidaAfirmativamente() {

		// Only more than one YES is rejected: zero or one is accepted, and unanswered (null)
		// questions are never counted. The count runs before the scan so the scan cannot silently
		// return the first of several YES answers.
		if (this.numeroDePerguntasRespondidas(YesNo.YES) > 1) {
			throw new UnsupportedOperationException(
					"A lista possui nao possui apenas uma pergunta respondida afirmativamente.");
		}

		// Because at most one YES exists here, list order does not affect the result. An empty
		// list, or one with no YES answer, yields null.
		for (PerguntaFluxoLicitacao pergunta : lista) {
			if (pergunta.getResposta() == YesNo.YES) {
				return pergunta;
			}
		}

		return null;
	}

	/**
	 * Efetuar pesquisa para localizar se existe alguma pergunta respondida negativamente. O
	 * funcionamento deste metodo eh o mesmo de
	 * {@link ListaPerguntasFluxoLicitacao#getPerguntaRespondidaAfirmativamente()}.
	 *
	 * @return Pergunta negativa encontrada ou nulo, caso nenhuma tenha sido respondida de forma
	 * negativa.
	 */
	public PerguntaFluxoLicitacao getPerguntaRespondidaNegativamente() {

		// Same rule as the YES case: more than one NO throws, while zero or one is accepted.
		if (this.numeroDePerguntasRespondidas(YesNo.NO) > 1) {
			throw new UnsupportedOperationException(
					"A lista possui nao possui apenas uma pergunta respondida negativamente.");
		}

		for (PerguntaFluxoLicitacao pergunta : lista) {
			if (pergunta.getResposta() == YesNo.NO) {
				return pergunta;
			}
		}

		return null;
	}

	/**
	 * Efetuar um controle quantitativo em relacao a quantidade de perguntas afirmativas ou negativas
	 * efetuadas pelo usuario.
	 *
	 * @param respostaDesejada Afirmativa ou negativa.
	 * @return Numero de respostas conforme a afirmativa ou negativa.
	 */
	public int numeroDePerguntasRespondidas(YesNo respostaDesejada) {

		int numero = 0;

		for (PerguntaFluxoLicitacao pergunta : lista) {
			// Enum identity comparison. Passing null counts the questions still unanswered.
			if (pergunta.getResposta() == respostaDesejada) {
				numero++;
			}
		}

		return numero;
	}

	/**
	 * Validar se todas as perguntas adicionadas anteriormente foram respondidas.
	 *
	 * @return Se todas as perguntas foram respondidas (<b>true</b>) e caso contrario, se existem
	 * perguntas nao respondidas (<b>false</b>).
	 */
	public boolean todasPerguntasForamRespondidas() {
		// An empty list reports true, since no question is left unanswered.
		for (PerguntaFluxoLicitacao pergunta : lista) {
			if (!pergunta.foiRespondida()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public Iterator<PerguntaFluxoLicitacao> iterator() {
		// Returns the live list's iterator, so remove() through it deletes questions from this
		// list.
		return lista.iterator();
	}

}
