/*
 * Declares a serializable technical-specification record tied to one ObjetoLicitacao, with an id,
 * uploader login, file name and date (formatted with or without time).
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import java.io.Serializable;
import java.util.Date;

public interface EspecificacaoTecnica extends Serializable {

    public Long getId();

    public void setLoginUsuario(String login);

    public void preencherNomeArquivo(String nomeArquivo);

    public ObjetoLicitacao getObjetoLicitacao();

    public void setData(Date data);

    public String getNomeArquivo();

    public String getDataFormatadaComHora();

    /**
     * Both path methods take the base location as an argument rather than reading a stored one.
     */
    public String obterCaminhoParaArquivo(String urlEspecificacoesTecnicas);

    public String obterCaminhoParaDiretorio(String urlEspecificacoesTecnicas);

    public String getDataFormatada();

}
