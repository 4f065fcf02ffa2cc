/*
 * Persists the technical-specification file record for one bidding object: the stored file name,
 * the uploading user's login and a timestamp. The file path is built as the default directory,
 * then the object's id, then the file name. Path building requires the object to already have a
 * database id.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name="EspecificacaoTecnica")
public class EspecificacaoTecnicaBean implements EspecificacaoTecnica {
	
	private static final long serialVersionUID = 275164613874700680L;
	
	private Long id;
	
	private String nomeArquivo;
	
	private ObjetoLicitacao objetoLicitacao;
	
	private String loginUsuario;
	
	private Date data;
	
	/**
	 * No-argument constructor for JPA. An instance made this way has no objetoLicitacao until JPA
	 * sets it.
	 */
	protected EspecificacaoTecnicaBean() { }
	
	/**
	 * The object association setter is protected, so outside code binds the bidding object only
	 * here, at construction.
	 */
	public EspecificacaoTecnicaBean(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}
	
	@Id @GeneratedValue(strategy=GenerationType.SEQUENCE)	
	public Long getId() { return id; }
	protected void setId(Long id) { this.id = id; }
	
	@Column
	public String getNomeArquivo() { return nomeArquivo; }
	protected void setNomeArquivo(String nomeArquivo) { this.nomeArquivo = nomeArquivo; }
	
	/**
	 * Define o nome do arquivo.
	 * Substitui todos os espacos " " por "_"
	 * ao definir o nome de um arquivo no computador.
	 * 
	 * Neste caso, seguimos a normalizacao de que nao 
	 * deve-se conter espacos na representacao do nome do arquivo.
	 * */
	public void preencherNomeArquivo(String nomeArquivoInformado) {
		// For example, "memorial descritivo.pdf" is stored as "memorial_descritivo.pdf". A null
		// argument throws NullPointerException.
		String nomeArquivoSemEspaco = nomeArquivoInformado.replace(" ", "_");
		nomeArquivo = nomeArquivoSemEspaco;
	}
	
	/**
	 * Required one-to-one link to the concrete ObjetoLicitacaoBean entity.
	 */
	@OneToOne(optional = false, targetEntity=ObjetoLicitacaoBean.class)
	public ObjetoLicitacao getObjetoLicitacao() { return objetoLicitacao; }
	protected void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) { this.objetoLicitacao = objetoLicitacao; }
	
	@Column
	public String getLoginUsuario() { return loginUsuario; }
	public void setLoginUsuario(String loginUsuario) {	this.loginUsuario = loginUsuario; }
	
	@Column @Temporal(TemporalType.TIMESTAMP)
	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	
	@Transient
	public String getDataFormatadaComHora() { return DateUtils.formatarDataHora(data); }
	
	@Transient
	public String getDataFormatada(){ return DateUtils.formatarSohData(data); }
	
	public String obterCaminhoParaArquivo(String diretorioPadrao) {
		String diretorio = obterCaminhoParaDiretorio(diretorioPadrao);
		// With default directory "/dados", object id 42 and name "a_b.pdf", the result is
		// "/dados/42/a_b.pdf". If no file name was set, the path ends in "null".
		return diretorio + "/" + getNomeArquivo();
	}
	
	@Override
	public String obterCaminhoParaDiretorio(String diretorioPadrao) {
		// An object that has not been persisted has no id yet, so there is no directory to point
		// to, and the call fails fast.
		if (objetoLicitacao.getId() == null) {
			throw new IllegalStateException("Um objeto de licitacao soh pode ter especificacao tecnica se ja existe na base de dados.");
		} else {
			return diretorioPadrao + "/" +  objetoLicitacao.getId();
		}
	}
}
