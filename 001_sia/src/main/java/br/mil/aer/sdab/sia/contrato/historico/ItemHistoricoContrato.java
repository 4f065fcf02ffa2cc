package br.mil.aer.sdab.sia.contrato.historico;

import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Representacao dos elementos do historico de contratos a serem exibidos na interface grafica.
 * 
 */
public class ItemHistoricoContrato implements Comparable<ItemHistoricoContrato>, Serializable {

	private static final long serialVersionUID = 7777604765179633278L;
	private String tipoEvento;
	private String descricao;
	private Date data;
	private String usuario;
	private HistoricoContratoDocumento documento;

	/**
	 * @param tipoEvento
	 *            Tipo de evento no contrato, ex. EVENTO
	 * @param descricao
	 *            Descricao do evento no contrato, ex. evento finalizado
	 * @param data
	 *            data em que o evento ocorreu
	 * @param usuario
	 *            usuario responsavel
	 * @param documento
	 *            documento relacionado com este item do historico
	 */
	public ItemHistoricoContrato(String tipoEvento, String descricao,
			Date data, String usuario, HistoricoContratoDocumento documento) {
		super();
		this.tipoEvento = tipoEvento;
		this.descricao = descricao;
		this.data = data;
		this.usuario = usuario;
		this.documento = documento;
	}

	public String getTipoEvento() {
		return tipoEvento;
	}

	public Date getData() {
		return data;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getUsuario() {
		return usuario;
	}

	/**
	 * Also compares by date, but it is not the Comparable method used for sorting.
	 */
	public int compareTo(ItemHistoricoNUP o) {
		return this.getData().compareTo(o.getData());
	}

	/**
	 * @return Extrai a hora da data e retorna uma string
	 */
	public String getHoraFormatada() {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. The output is
		// the time in 24-hour form, e.g. 14:05:09.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(this.getData());
	}

	public HistoricoContratoDocumento getDocumento() {
		return documento;
	}

	@Override
	public int compareTo(ItemHistoricoContrato o) {
		// Orders by date only, so items with equal dates compare as equal. A null date on either
		// side throws NullPointerException.
		return this.getData().compareTo(o.getData());
	}

}
