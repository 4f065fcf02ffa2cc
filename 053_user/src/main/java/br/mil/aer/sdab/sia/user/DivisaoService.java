/*
 * Looks up divisions by code or by description, or lists them all, returning one division or a
 * list.
 */
package br.mil.aer.sdab.sia.user;

import java.util.List;

public interface DivisaoService {

	Divisao findSectionByCode(String code);

	List<Divisao> findSectionByDescription(String description);

	Divisao authProcessSection(String section);

	List<Divisao> findAllSections();

}
