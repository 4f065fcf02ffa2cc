package br.mil.aer.sdab.sia.siaweb.web.util.tender;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.task.TaskDef;

import java.io.Serializable;

/**
 * Classe para auxiliar na simulacao do fluxo de licitacao (arvore de possibilidades) para o
 * Diagnostico de Controle e Revisao da Licitacao. Cada questao possui uma resposta e
 * ao responder <b>Sim</b> indica o fluxo para uma acao especifica do SIA, possui seu respectivo
 * texto (mensagem localizada) e uma chave da mensagem para mostrar ao usuario.
 */
public class PerguntaFluxoLicitacao implements Serializable {

    /**
     * Fixed version id: changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 524397608912094772L;

    private final String texto;
    private final String chaveMensagem;
    private final TaskDef acaoCorrespondente;
    /**
     * Null means not yet answered. This is the only field that changes after construction.
     */
    private YesNo resposta;

    public PerguntaFluxoLicitacao(String texto, TaskDef acaoCorrespondente, String chaveMensagem) {
        this.texto = texto;
        this.acaoCorrespondente = acaoCorrespondente;
        this.chaveMensagem = chaveMensagem;
    }

    /**
     * @return O texto que eh utilizado na chave do recurso para obter a sua respectiva mensagem
     * localizada.
     */
    public String getChaveMensagem() {
        return chaveMensagem;
    }

    /**
     * @return O texto da pergunta.
     */
    public String getTexto() {
        return texto;
    }

    /**
     * Retorna a <b>acao correspondente (TaskDef)</b> caso a questao seja
     * respondida <b>afirmativamente</b>.
     * @return <b>Tarefa</b> caso a resposta da pergunta seja afirmativa.
     */
    public TaskDef getAcaoCorrespondente() {
        return acaoCorrespondente;
    }

    /**
     * @return Resposta (Sim ou Nao) da pergunta.
     */
    public YesNo getResposta() {
        return resposta;
    }

    /**
     * @param resposta Sim ou Nao.
     */
    public void setResposta(YesNo resposta) {
        // Passing null resets the question to unanswered, and the list scans then skip it.
        this.resposta = resposta;
    }

    /**
     * Validar se a pergunta foi respondida ou nao.
     *
     * @return Se a pergunta foi respondida (<b>true</b>) e caso contrario se nao foi respondida
     * (<b>false</b>).
     */
    public boolean foiRespondida() {
        // Any non-null YesNo value counts as answered, whether YES or NO.
        return this.resposta != null;
    }
}
