/*
 * Continued-service contract subtype of ContratoBean. Its own columns are in the joined
 * ContratoServicoContinuado table, and the discriminator is SERVICO_CONTINUADO.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.contrato.ContratoServicoContinuado;
import br.mil.aer.sdab.sia.contrato.TipoContrato;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "ContratoServicoContinuado")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorValue("SERVICO_CONTINUADO")
public class ContratoServicoContinuadoBean extends ContratoBean implements ContratoServicoContinuado {

	private static final long serialVersionUID = 957565076871533231L;

	/**
	 * The type is implied by the class, so it is transient and not stored as a column.
	 */
	@Override
	@Transient
	public TipoContrato getTipo() {
		return TipoContrato.SERVICO_CONTINUADO;
	}

}
