/*
 * Finds atas expired as of a given date and updates an ata.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;

import java.util.Date;
import java.util.List;

public interface AtaTimerDao {

    List<AtaBean> buscarAtasVencidas(Date dataBaseConsultaVencimentoAta);

    void atualizar(AtaBean ataBean);

}
