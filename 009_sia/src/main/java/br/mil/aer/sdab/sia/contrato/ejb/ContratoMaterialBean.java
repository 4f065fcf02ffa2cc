/*
 * Material-contract subtype of ContratoBean. Its own columns are in the ContratoMaterial table,
 * which JPA joins to the parent, and the discriminator is MATERIAL.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.contrato.ContratoMaterial;
import br.mil.aer.sdab.sia.contrato.TipoContrato;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "ContratoMaterial")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorValue("MATERIAL")
public class ContratoMaterialBean extends ContratoBean implements ContratoMaterial {

	private static final long serialVersionUID = -8673269578845111696L;

	/**
	 * The type is fixed by the class, so it is transient and not stored.
	 */
	@Override
	@Transient
	public TipoContrato getTipo() {
		return TipoContrato.MATERIAL;
	}

}
