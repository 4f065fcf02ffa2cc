/*
 * Drives an ata end to end through the server beans: a supplier with a computed CNPJ, an ata with
 * two pen items whose validity has already ended, a refused duplicate number, a filtered search,
 * the item balance, items by expense nature, finalisation, the expiry job and the item
 * spreadsheet. The catalogue example's token goes into every name and number, so repeated runs on
 * one database do not collide. The steps depend on order: the ata is saved and finalised before
 * the job is run.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.naming.InitialContext;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import br.mil.aer.sdab.sia.ata.AtaManager;
import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.ata.exceptions.NumeroAtaJaExistenteException;
import br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas;
import br.mil.aer.sdab.sia.ata.filtro.FiltroItemAta;
import br.mil.aer.sdab.sia.ata.relatorios.RelatorioItemAtaWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.task.job.AtualizarAtasVencidasJob;

/**
 * Atas through AtaManagerBean (create, search, finalize, balance), their daily expiry through the
 * scheduled AtualizarAtasVencidasJob, and the Excel sheet of their items.
 */
public class AtaManagerTest extends SiaTestCase {

	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86 400 000; as a long, products such as 30 *
	 * DIA are computed in long arithmetic.
	 */
	private static final long DIA = 24L * 60 * 60 * 1000;

	@Test
	public void ataCriadaFinalizadaVencidaENaPlanilha() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		AtaManager atas = (AtaManager) new InitialContext().lookup("AtaManagerBean/local");
		SupplierManager fornecedores = (SupplierManager) new InitialContext().lookup("SupplierManagerBean/local");
		SupplierLegalEntity fornecedor = fornecedores.createSupplierLegalEntity();
		// cnpj appends two check digits to the base made of "12", the token and "0001".
		fornecedor.setDocumentNumber(cnpj("12" + exemplo.token + "0001"));
		fornecedor.setFantasyName("Papelaria " + exemplo.token);
		fornecedores.saveSupplier(fornecedor);

		AtaBean ata = atas.criarInstanciaAtaAvulsa();
		ata.setNumeroAta("A" + exemplo.token);
		ata.setFornecedor(fornecedor);
		// Validity runs from 30 days ago to yesterday, so the ata is already past its end when the
		// job runs.
		ata.setDataVigenciaInicio(new Date(System.currentTimeMillis() - 30 * DIA));
		ata.setDataVigenciaFim(new Date(System.currentTimeMillis() - DIA));
		String[] cores = { "azul", "preta" };
		for (int i = 0; i < cores.length; i++) {
			ItemAtaBean item = ata.criarNovoItemAta();
			item.setNumero(i + 1);
			item.setDescricao("Caneta " + cores[i] + " " + exemplo.token);
			item.setQuantidade(new BigDecimal("10"));
			item.setPrecoUnitario(new BigDecimal("2.50"));
			item.setPrecoUnitarioAtualizado(new BigDecimal("2.50"));
			// Finds the catalogue object by a code made of the colour's first letter and the
			// token, 'a' for azul and 'p' for preta.
			item.setObjetoLicitacao(exemplo.catalogo.buscarObjetoLicitacaoPorCodigoSiasg(cores[i].charAt(0) + exemplo.token));
			ata.adicionarItemAta(item);
		}
		atas.salvarAta(ata);
		// A second, otherwise empty ata that reuses the number must be refused with
		// NumeroAtaJaExistenteException.
		AtaBean outra = atas.criarInstanciaAtaAvulsa();
		outra.setNumeroAta("A" + exemplo.token);
		try {
			atas.salvarAta(outra);
			fail("same number twice");
		} catch (NumeroAtaJaExistenteException esperado) {
		}

		FiltroConsultaAtas filtro = new FiltroConsultaAtas();
		filtro.setNumeroAta("A" + exemplo.token);
		List<AtaBean> encontradas = atas.buscarAtasComOFiltro(filtro);
		assertEquals(1, encontradas.size());
		// Reloads by id with the items resolved before they are read.
		ata = atas.buscarIdResolvendoLazyItens(encontradas.get(0).getId());
		ItemAtaBean item = ata.getItensAta().get(1);
		// With no orders placed, the balance equals the allowed quantity and exceeds the ata's
		// quantity of 10, because the allowed quantity adds the margin.
		assertEquals(item.getQuantidadeTotalPermitida(), item.calcularSaldo());
		assertTrue(item.calcularSaldo().compareTo(item.getQuantidade()) > 0);
		// Its items by expense nature, the nature being an instance read apart from the ata.
		PedidoParcialMaterialBean ppm = new PedidoParcialMaterialBean();
		// The order is never saved; it only carries the ata into FiltroItemAta.
		ppm.setAta((AtaRegistroPrecoBean) ata);
		assertEquals(2, atas.buscarItemAtaComFiltro(new FiltroItemAta(ppm, SistemaClienteEnum.CONSUMO, exemplo.itemNaturezaDespesa.getNaturezaDespesa(), null)).size());
		atas.finalizar(ata);

		// Runs the scheduled job directly. The ata was finalised with an end date of yesterday, so
		// it must come back VENCIDA.
		new AtualizarAtasVencidasJob().execute();
		ata = atas.buscarIdResolvendoLazyItens(ata.getId());
		assertEquals(StatusAta.VENCIDA, ata.getStatus());

		Sheet planilha = new RelatorioItemAtaWrapper(Arrays.asList(ata), "Diretor", "Controle", null, null).gerarXlsDeItensAta().getSheetAt(0);
		StringBuilder celulas = new StringBuilder();
		for (Row linha : planilha) {
			// Joins every cell's text with '|' so that one contains check covers the whole sheet;
			// the same text is the assertion message.
			linha.forEach(celula -> celulas.append(celula.toString()).append('|'));
		}
		assertTrue(celulas.toString(), celulas.toString().contains("Caneta azul " + exemplo.token) && celulas.toString().contains("Caneta preta " + exemplo.token)
				&& celulas.toString().contains("Papelaria " + exemplo.token));
	}

	/** The 12 digits with their two CNPJ check digits. */
	private static String cnpj(String base) {
		// Two rounds: the first digit is computed from the 12 digits, the second from the 13 now
		// present.
		for (int digito = 0; digito < 2; digito++) {
			int soma = 0;
			// Weights are applied from the rightmost digit: 2, 3, …, 9, then back to 2.
			for (int i = base.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
				soma += (base.charAt(i) - '0') * peso;
			}
			// A remainder below 2 gives digit 0, otherwise 11 minus the remainder; a sum of 100
			// (remainder 1) gives 0 and a sum of 105 (remainder 6) gives 5. The int is appended as
			// its decimal text.
			base += soma % 11 < 2 ? 0 : 11 - soma % 11;
		}
		return base;
	}
}
