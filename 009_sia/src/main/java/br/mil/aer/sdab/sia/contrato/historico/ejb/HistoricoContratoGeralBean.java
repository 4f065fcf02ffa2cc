/*
 * Persists a general contract history entry tied to a contract, the user's login and an event
 * type, and turns it into an ItemHistoricoContrato; the event label comes from configuration and
 * the description from the event type.
 */
package br.mil.aer.sdab.sia.contrato.historico.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.historico.HistoricoContratoGeral;
import br.mil.aer.sdab.sia.contrato.historico.ItemHistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.TipoEventoContrato;

import java.text.MessageFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "HistoricoContratoGeral")
public class HistoricoContratoGeralBean extends HistoricoContratoBean implements HistoricoContratoGeral {

    private static final long serialVersionUID = 2267315650369679734L;

    private TipoEventoContrato tipoEventoContrato;

    protected HistoricoContratoGeralBean() {
        /*
         * Construtor exigido pelo JPA.
         */
    }

    /**
     * Stamps the entry with the current time, so the recorded date is when the object was built,
     * not when it is persisted.
     */
    public HistoricoContratoGeralBean(Contrato contrato, String loginUsuario, TipoEventoContrato tipoEventoContrato) {
        this.contrato = contrato;
        this.loginUsuario = loginUsuario;
        this.tipoEventoContrato = tipoEventoContrato;
        this.data = new Date();
    }

    /**
     * Mapping annotations sit on getters, so JPA uses property access; the event type is stored by
     * its enum name.
     */
    @Override
    @Enumerated(EnumType.STRING)
    public TipoEventoContrato getTipoEventoContrato() {
        return tipoEventoContrato;
    }

    @Transient
    public void setTipoEventoContrato(TipoEventoContrato tipoEventoContrato) {
        this.tipoEventoContrato = tipoEventoContrato;
    }

    @Override
    public ItemHistoricoContrato criarItemHistorico() {
        // The key is historicoContrato.evento followed by the event type's string form;
        // MessageFormat with no arguments only resolves quoting in the configured text.
        String tipoEvento = MessageFormat.format(ConfigUtil.getProperty("historicoContrato.evento." + getTipoEventoContrato()), new Object[0]);
        String descricao = getTipoEventoContrato().formatarDescricao(contrato);

        ItemHistoricoContrato itemHistoricoContrato = new ItemHistoricoContrato(tipoEvento, descricao, getData(),
                getLoginUsuario(), getTipoEventoContrato().getDocumento());

        return itemHistoricoContrato;
    }
}
