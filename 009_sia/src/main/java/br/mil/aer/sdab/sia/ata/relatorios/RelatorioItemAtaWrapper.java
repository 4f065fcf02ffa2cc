/*
 * Builds a printable spreadsheet report from a list of atas using Apache POI. The constructor
 * flattens every item of every ata into one list of ItemAtaRelatorioWrapper and sorts it.
 * gerarXlsDeItensAta then builds a one-sheet HSSF workbook: styles first, then the header block,
 * the item column titles, one row per item, and finally the column widths. All visible labels come
 * from ConfigUtil properties, and the header fills some of them with today's date, a month name
 * and the destination. The date, the agent names, the month filter and the destination are fixed
 * at construction, and the same values are read again on each call to gerarXlsDeItensAta.
 */
package br.mil.aer.sdab.sia.ata.relatorios;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class RelatorioItemAtaWrapper {

	/**
	 * The pt-BR locale makes "MMMMM" produce the Portuguese month name. Each instance of this class
	 * holds its own copy of both formats.
	 */
	private final SimpleDateFormat formatMes = new SimpleDateFormat("MMMMM/yyyy", new Locale("pt", "BR"));
	private final SimpleDateFormat format_ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
	/**
	 * Read once in the constructor, so both header date cells and the month fallback in
	 * getMesFormatado use the same instant, however late the workbook is generated.
	 */
	private final Date dataDeHoje;
	private final String agenteDiretor;
	private final String agenteControleInterno;
	/**
	 * When null, getMesFormatado uses dataDeHoje, so the header always shows some month.
	 */
	private final Date filtroDataLimiteAtasBuscadas;
	/**
	 * Filled by criaItens and sorted in place by ordenaItens; its order is the row order of the
	 * item table. getItensAta hands out this same list.
	 */
	private final List<ItemAtaRelatorioWrapper> itensAta = new ArrayList<>();
	/**
	 * When null, the header shows the configured "all destinations" text; getDestino must not be
	 * called then.
	 */
	private final SistemaClienteEnum destino;

	/**
	 * Construtor da classe que atua como wrapper para o relatório de atas
	 * 
	 * @param atas
	 *            - atas utilizadas para o cálculo o relatório
	 * @param agenteDiretor
	 *            - texto a ser considerado responsável pela diretoria
	 * @param agenteControleInterno
	 *            - texto a ser considerado responsável pelo controle interno
	 * @param filtroDataLimiteAtasBuscadas
	 *            - data limite das atas buscadas, usada para o mês exibido no
	 *            cabeçalho. Pode ser nula.
	 * @param destino
	 *            - destino das atas exibidas. Pode ser nulo.
	 */
	public RelatorioItemAtaWrapper(List<AtaBean> atas, String agenteDiretor, String agenteControleInterno,
			Date filtroDataLimiteAtasBuscadas, SistemaClienteEnum destino) {
		// Taken before criaItens and ordenaItens run, so the header date is the moment the wrapper
		// was built, not the moment the workbook is generated.
		this.dataDeHoje = new Date();
		this.agenteDiretor = agenteDiretor;
		this.agenteControleInterno = agenteControleInterno;
		this.filtroDataLimiteAtasBuscadas = filtroDataLimiteAtasBuscadas;
		// A null atas list, or an ata whose getItensAta returns null, fails here with a
		// NullPointerException while the constructor is still running.
		criaItens(atas);
		this.destino = destino;
		// Sorting happens once, after all items are collected; items appended to the list returned
		// by getItensAta later stay unsorted unless ordenaItens is called again.
		ordenaItens();
	}

	/**
	 * Keeps the ata order and, within each ata, the item order, until ordenaItens re-sorts the
	 * list. An empty atas list, or atas with no items, leaves the list empty; the sheet then has
	 * headers but no item rows.
	 */
	private void criaItens(List<AtaBean> atas) {
		for (AtaBean ata : atas) {
			for (ItemAtaBean itemAta : ata.getItensAta()) {
				itensAta.add(new ItemAtaRelatorioWrapper(itemAta));
			}
		}
	}

	public Workbook gerarXlsDeItensAta() throws Exception {
		// HSSFWorkbook writes the binary .xls format, which caps a sheet at 65,536 rows, so very
		// large item lists would not fit on the one sheet.
		Workbook wb = new HSSFWorkbook();
		// Styles must exist before the three fill methods run, since each one looks its styles up
		// by key in this map.
		Map<String, CellStyle> styles = createStyles(wb);
		Sheet aba = wb.createSheet(ConfigUtil.getProperty("relatorio.ata.aba-titulo"));
		PrintSetup printSetup = aba.getPrintSetup();
		printSetup.setLandscape(true);
		printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);
		// The three fill methods write fixed, separate row indexes (header from zero-based row 2,
		// column titles at row 8, items from row 9), so their relative order decides which row
		// object ends up owning a shared index.
		criaCabecalho(styles, aba);
		criaCabecalhoDosItens(styles, aba);
		criaValoresDosItens(styles, aba);

		// POI measures widths in 1/256 of a character, so 256 * 12 gives column A room for about
		// twelve characters. Column B, which holds the description, is the widest data column at
		// 22.
		aba.setColumnWidth(0, 256 * 12);
		aba.setColumnWidth(1, 256 * 22);
		aba.setColumnWidth(2, 256 * 12);
		aba.setColumnWidth(3, 256 * 10);
		aba.setColumnWidth(4, 256 * 10);
		aba.setColumnWidth(5, 256 * 12);
		aba.setColumnWidth(6, 256 * 15);
		aba.setColumnWidth(7, 256 * 10);
		aba.setColumnWidth(8, 256 * 10);
		aba.setColumnWidth(9, 256 * 15);
		// Columns K and L are both 20 characters wide. Column K holds the balance, and no cell in
		// column L is written by the shown code.
		aba.setColumnWidth(10, 256 * 20);
		aba.setColumnWidth(11, 256 * 20);

		return wb;
	}

	private void criaCabecalho(Map<String, CellStyle> styles, Sheet aba) {
		// The header starts at zero-based row 2, which is row 3 in the one-based A1 notation used
		// by the merge strings below. For example, "$A$3:$B$3" covers the same row as
		// rowCabecalhoTres.
		int linhaInicial = 2;

		// row
		Row rowCabecalhoTres = aba.createRow(linhaInicial);
		rowCabecalhoTres.setHeightInPoints(15);
		Row rowCabecalhoQuatro = aba.createRow(linhaInicial + 1);
		rowCabecalhoQuatro.setHeightInPoints(15);
		Row rowCabecalhoCinco = aba.createRow(linhaInicial + 2);
		rowCabecalhoCinco.setHeightInPoints(15);
		Row rowCabecalhoSeis = aba.createRow(linhaInicial + 3);
		rowCabecalhoSeis.setHeightInPoints(15);
		Row rowCabecalhoSete = aba.createRow(linhaInicial + 4);
		rowCabecalhoSete.setHeightInPoints(15);
		Row rowCabecalhoOito = aba.createRow(linhaInicial + 5);
		rowCabecalhoOito.setHeightInPoints(15);
		Row rowCabecalhoNove = aba.createRow(linhaInicial + 6);
		rowCabecalhoNove.setHeightInPoints(15);

		// agente responsavel
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$1:$B$1"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$2:$B$2"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$8:$B$8"));
		Cell cellagenteDiretorCiente = rowCabecalhoTres.createCell(0);
		cellagenteDiretorCiente.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalho-agenteDiretorCiente"));
		cellagenteDiretorCiente.setCellStyle(styles.get("agenteTop"));
		// The top-border style on the first row, side borders on the middle rows and the
		// bottom-border style on the last row stack up into one outlined box per group of merged
		// columns.
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$3:$B$3"));
		Cell cellagenteDiretorCidade = rowCabecalhoQuatro.createCell(0);
		// MessageFormat fills the {0} placeholder of the configured text with today's date as
		// dd/MM/yyyy. If the property has no placeholder, the date is simply dropped.
		cellagenteDiretorCidade.setCellValue(MessageFormat
				.format(ConfigUtil.getProperty("relatorio.ata.cabecalho-agenteDiretorCidade"), getDataDeHojeFormatada()));
		cellagenteDiretorCidade.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$4:$B$4"));
		Cell cellagenteDiretorBranca01 = rowCabecalhoCinco.createCell(0);
		// An empty cell that still carries the side borders, so the box outline continues through
		// this row.
		cellagenteDiretorBranca01.setCellValue("");
		cellagenteDiretorBranca01.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$5:$B$5"));
		Cell cellAgenteDiretorNome = rowCabecalhoSeis.createCell(0);
		cellAgenteDiretorNome.setCellValue(getAgenteDiretor());
		cellAgenteDiretorNome.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$6:$B$6"));
		Cell cellAgenteDiretorLabel = rowCabecalhoSete.createCell(0);
		cellAgenteDiretorLabel.setCellValue(ConfigUtil.getProperty("relatorio.ata.agenteDiretor-label"));
		// agenteBold adds the bottom border that closes the director box on zero-based row 6
		// (Excel row 7).
		cellAgenteDiretorLabel.setCellStyle(styles.get("agenteBold"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$7:$B$7"));

		// comando
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$1:$F$1"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$2:$F$2"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$8:$F$8"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$7:$F$7"));
		Cell cellComando = rowCabecalhoTres.createCell(2);
		cellComando.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalho-comando"));
		cellComando.setCellStyle(styles.get("comandoTop"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$3:$F$3"));
		Cell cellComandoSubdiretoria = rowCabecalhoQuatro.createCell(2);
		cellComandoSubdiretoria.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalho-comandoSubdiretoria"));
		cellComandoSubdiretoria.setCellStyle(styles.get("comandoCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$4:$F$4"));
		Cell cellComandoDivisao = rowCabecalhoCinco.createCell(2);
		cellComandoDivisao.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalho-comandoDivisao"));
		cellComandoDivisao.setCellStyle(styles.get("comandoCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$5:$F$5"));
		Cell cellComandoConta = rowCabecalhoSeis.createCell(2);
		cellComandoConta.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalho-relatorioAtasTitulo"));
		cellComandoConta.setCellStyle(styles.get("comandoCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$6:$F$6"));
		// The destination line is the configured prefix followed by either the destination's
		// formatted name or the configured "all destinations" text. The null check is what keeps
		// getDestino from dereferencing a null destino.
		if (destino != null) {
			Cell cellDestino = rowCabecalhoSete.createCell(2);
			cellDestino.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalho-destino") + getDestino());
			cellDestino.setCellStyle(styles.get("comandoCenter"));
		} else {
			Cell cellDestino = rowCabecalhoSete.createCell(2);
			cellDestino.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalho-destino")
					+ ConfigUtil.getProperty("relatorio.ata.cabecalho-todosDestinos"));
			cellDestino.setCellStyle(styles.get("comandoCenter"));
		}
		Cell cellComandoFiltroMes = rowCabecalhoOito.createCell(2);
		cellComandoFiltroMes.setCellValue(MessageFormat
				.format(ConfigUtil.getProperty("relatorio.ata.cabecalho-comandoFiltroMes"), getMesFormatado()));
		cellComandoFiltroMes.setCellStyle(styles.get("comandoCenter"));

		// Agente controle interno
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$1:$I$1"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$2:$I$2"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$8:$I$8"));
		Cell cellAgenteControleResposavel = rowCabecalhoTres.createCell(6);
		cellAgenteControleResposavel
				.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalho-agenteControleResponsavel"));
		cellAgenteControleResposavel.setCellStyle(styles.get("agenteTop"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$3:$I$3"));
		Cell cellAgenteControleCidade = rowCabecalhoQuatro.createCell(6);
		cellAgenteControleCidade.setCellValue(MessageFormat
				.format(ConfigUtil.getProperty("relatorio.ata.cabecalho-agenteControleCidade"), getDataDeHojeFormatada()));
		cellAgenteControleCidade.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$4:$I$4"));
		Cell cellAgenteControleBranca01 = rowCabecalhoCinco.createCell(6);
		cellAgenteControleBranca01.setCellValue("");
		cellAgenteControleBranca01.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$5:$I$5"));
		Cell cellAgenteControleNome = rowCabecalhoSeis.createCell(6);
		cellAgenteControleNome.setCellValue(getAgenteControleInterno());
		cellAgenteControleNome.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$6:$I$6"));
		Cell cellAgenteControleLabel = rowCabecalhoSete.createCell(6);
		cellAgenteControleLabel.setCellValue(ConfigUtil.getProperty("relatorio.ata.agenteControleInterno-label"));
		// comandoBottom has the left, right and bottom borders needed to close the
		// internal-control box, like agenteBold does for the director box.
		cellAgenteControleLabel.setCellStyle(styles.get("comandoBottom"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$7:$I$7"));

	}

	private void criaCabecalhoDosItens(Map<String, CellStyle> styles, Sheet aba) {
		// Zero-based row 8 holds the column titles. It is 30 points tall because the
		// cabecalhoDosItens style wraps text, so long titles can take two lines.
		Row rowCabecalhoDosItens = aba.createRow(8);
		rowCabecalhoDosItens.setHeightInPoints(30);

		// Titles are written to columns 0 through 10 in the same order that criaValoresDosItens
		// fills them, so a column change must be made in both methods.
		Cell cellNumeroItemAta = rowCabecalhoDosItens.createCell(0);
		cellNumeroItemAta.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-numeroItemAta"));
		cellNumeroItemAta.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellDescricao = rowCabecalhoDosItens.createCell(1);
		cellDescricao.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-descricao"));
		cellDescricao.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellPrecoUnitario = rowCabecalhoDosItens.createCell(2);
		cellPrecoUnitario.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-precoUnitario"));
		cellPrecoUnitario.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellUnidadeDeMedida = rowCabecalhoDosItens.createCell(3);
		cellUnidadeDeMedida.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-unidadeDeMedida"));
		cellUnidadeDeMedida.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellFornecedor = rowCabecalhoDosItens.createCell(4);
		cellFornecedor.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-fornecedor"));
		cellFornecedor.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellNumeroDaAta = rowCabecalhoDosItens.createCell(5);
		cellNumeroDaAta.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-numeroDaAta"));
		cellNumeroDaAta.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellDataVigencia = rowCabecalhoDosItens.createCell(6);
		cellDataVigencia.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-dataDeVigencia"));
		cellDataVigencia.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellQuantidade = rowCabecalhoDosItens.createCell(7);
		cellQuantidade.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-quantidade"));
		cellQuantidade.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellQuantidadeEmpenhada = rowCabecalhoDosItens.createCell(8);
		cellQuantidadeEmpenhada.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-quantidadeEmpenhada"));
		cellQuantidadeEmpenhada.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell cellQuantidadeComprometida = rowCabecalhoDosItens.createCell(9);
		cellQuantidadeComprometida
				.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-quantidadeComprometida"));
		cellQuantidadeComprometida.setCellStyle(styles.get("cabecalhoDosItens"));
		Cell quantidadeSaldo = rowCabecalhoDosItens.createCell(10);
		quantidadeSaldo.setCellValue(ConfigUtil.getProperty("relatorio.ata.cabecalhoItem-quantidadeSaldo"));
		quantidadeSaldo.setCellStyle(styles.get("cabecalhoDosItens"));
	}

	private void criaValoresDosItens(Map<String, CellStyle> styles, Sheet aba) {
		// Items are written one per row starting at zero-based row 9, directly below the titles.
		// For example, three items land on rows 9, 10 and 11, and count and numeroLinha always
		// move forward together.
		int count = 0;
		int numeroLinha = 9;
		while (count < itensAta.size()) {
			ItemAtaRelatorioWrapper item = itensAta.get(count);
			Row rowItem = aba.createRow(numeroLinha);
			rowItem.setHeightInPoints(20);

			// A missing item number is shown as the configured hyphen text instead of an empty
			// cell, so the column still reads as filled in.
			if (item.getNumeroItemAta() != null) {
				Cell cellNumeroItemAta = rowItem.createCell(0);
				cellNumeroItemAta.setCellValue(item.getNumeroItemAta());
				cellNumeroItemAta.setCellStyle(styles.get("valorDosItens"));
			} else {
				Cell cellNumeroItemAta = rowItem.createCell(0);
				cellNumeroItemAta.setCellValue(ConfigUtil.getProperty("relatorio.ata.hifen"));
				cellNumeroItemAta.setCellStyle(styles.get("valorDosItens"));
			}

			Cell cellDescricao = rowItem.createCell(1);
			cellDescricao.setCellValue(item.getDescricaoItem());
			cellDescricao.setCellStyle(styles.get("valorDosItens"));

			aba.createRow(1);

			Cell cellPrecoUnitario = rowItem.createCell(2);
			// valorDosItensDinheiro applies the "#,##0.00" format. A price of 1234.5 is therefore
			// displayed with a thousands separator and two decimals (1,234.50 in an English
			// locale), while the stored cell value stays numeric.
			cellPrecoUnitario.setCellValue(item.getPrecoUnitario());
			cellPrecoUnitario.setCellStyle(styles.get("valorDosItensDinheiro"));

			// Same hyphen fallback as the item number: a null unit of measure becomes the
			// configured hyphen text.
			if (item.getUnidadeMedida() != null) {
				Cell cellUnidadeMedida = rowItem.createCell(3);
				cellUnidadeMedida.setCellType(Cell.CELL_TYPE_NUMERIC);
				cellUnidadeMedida.setCellValue(item.getUnidadeMedida());
				cellUnidadeMedida.setCellStyle(styles.get("valorDosItens"));
			} else {
				Cell cellUnidadeMedida = rowItem.createCell(3);
				cellUnidadeMedida.setCellValue(ConfigUtil.getProperty("relatorio.ata.hifen"));
				cellUnidadeMedida.setCellStyle(styles.get("valorDosItens"));
			}

			Cell cellFornecedor = rowItem.createCell(4);
			cellFornecedor.setCellValue(item.getFornecedor());
			cellFornecedor.setCellStyle(styles.get("valorDosItens"));

			Cell cellNumeroAta = rowItem.createCell(5);
			cellNumeroAta.setCellValue(item.getNumeroAta());
			cellNumeroAta.setCellStyle(styles.get("valorDosItens"));

			Cell cellDataVigencia = rowItem.createCell(6);
			cellDataVigencia.setCellValue(item.getDataVigencia());
			cellDataVigencia.setCellStyle(styles.get("valorDosItensDinheiro"));

			// Columns 7 to 10 hold the item quantity, the committed-by-empenho quantity, the
			// reserved quantity and the balance, in the same order as the titles written by
			// criaCabecalhoDosItens.
			Cell cellQuantidade = rowItem.createCell(7);
			cellQuantidade.setCellValue(item.getQuantidadeItemAta());
			cellQuantidade.setCellStyle(styles.get("valorDosItens"));

			Cell cellQuantidadeEmpenhada = rowItem.createCell(8);
			cellQuantidadeEmpenhada.setCellValue(item.getQuantidadeEmpenhada());
			cellQuantidadeEmpenhada.setCellStyle(styles.get("valorDosItens"));

			Cell cellQuantidadeComprometida = rowItem.createCell(9);
			cellQuantidadeComprometida.setCellValue(item.getQuantidadeComprometida());
			cellQuantidadeComprometida.setCellStyle(styles.get("valorDosItens"));

			Cell cellQuantidadeSaldo = rowItem.createCell(10);
			cellQuantidadeSaldo.setCellType(Cell.CELL_TYPE_NUMERIC);
			cellQuantidadeSaldo.setCellValue(item.getQuantidadeSaldo());
			cellQuantidadeSaldo.setCellStyle(styles.get("valorDosItens"));

			count++;
			numeroLinha++;
		}
	}

	/** Cria os estilos de célula usados no relatório */
	private Map<String, CellStyle> createStyles(Workbook wb) {
		// Keys are plain strings shared with the fill methods, and a mistyped key returns null
		// from styles.get, which leaves the cell with the default style.
		Map<String, CellStyle> styles = new HashMap<String, CellStyle>();

		// Each font and style is created once here and reused by every cell that names its key.
		// .xls files limit how many distinct styles a workbook can hold, so per-cell styles would
		// quickly run out.
		Font fontAgente = wb.createFont();
		fontAgente.setFontHeightInPoints((short) 8);
		// AUTOMATIC lets the spreadsheet program choose the text colour, usually black.
		fontAgente.setColor(IndexedColors.AUTOMATIC.getIndex());
		CellStyle style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontAgente);
		createBorderTop(style);
		styles.put("agenteTop", style);

		style = wb.createCellStyle();
		// Each style object is new; reusing the previous object would change the style already
		// stored under the earlier key.
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontAgente);
		createBorderCenter(style);
		styles.put("agenteCenter", style);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontAgente);
		createBorderCenter(style);
		styles.put("agenteFontCentralizado", style);

		// The director label needs bold text centred in its box, unlike the plain left-aligned
		// agente styles above.
		Font fontAgenteBold = wb.createFont();
		fontAgenteBold.setFontHeightInPoints((short) 8);
		fontAgenteBold.setColor(IndexedColors.AUTOMATIC.getIndex());
		fontAgenteBold.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontAgenteBold);
		createBorderBottom(style);
		styles.put("agenteBold", style);

		// A separate bold font for the command block, with the same settings as fontAgenteBold, so
		// it can be changed without touching the agent labels.
		Font fontComando = wb.createFont();
		fontComando.setFontHeightInPoints((short) 8);
		fontComando.setColor(IndexedColors.AUTOMATIC.getIndex());
		fontComando.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontComando);
		createBorderTop(style);
		styles.put("comandoTop", style);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontComando);
		createBorderCenter(style);
		styles.put("comandoCenter", style);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontComando);
		createBorderBottom(style);
		styles.put("comandoBottom", style);

		// Cabacalho dos itens, fonte 8
		Font fontCabecalhoDosItens = wb.createFont();
		fontCabecalhoDosItens.setFontHeightInPoints((short) 8);
		fontCabecalhoDosItens.setColor(IndexedColors.AUTOMATIC.getIndex());
		fontCabecalhoDosItens.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = wb.createCellStyle();
		// Wrapping keeps long column titles inside the 30-point title row instead of spilling into
		// the next cell.
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontCabecalhoDosItens);
		createBorder(style);
		styles.put("cabecalhoDosItens", style);

		// Cabacalho dos itens, fonte 7
		Font fontCabecalhoDosItensFont7 = wb.createFont();
		fontCabecalhoDosItensFont7.setFontHeightInPoints((short) 7);
		fontCabecalhoDosItensFont7.setColor(IndexedColors.AUTOMATIC.getIndex());
		fontCabecalhoDosItensFont7.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style = wb.createCellStyle();
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontCabecalhoDosItensFont7);
		createBorder(style);
		styles.put("cabecalhoDosItensFont7", style);

		// Valores dos itens
		Font fontValorDosItens = wb.createFont();
		fontValorDosItens.setFontHeightInPoints((short) 8);
		fontValorDosItens.setColor(IndexedColors.AUTOMATIC.getIndex());
		style = wb.createCellStyle();
		// Wrapped, centred 8-point text with a full thin border on all four sides, so the item
		// rows print as a grid.
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontValorDosItens);
		createBorder(style);
		styles.put("valorDosItens", style);

		style = wb.createCellStyle();
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_RIGHT);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontValorDosItens);
		// getFormat returns the index of an existing built-in or custom format with this pattern,
		// or registers a new one in the workbook.
		DataFormat format = wb.createDataFormat();
		style.setDataFormat(format.getFormat("#,##0.00"));
		createBorder(style);
		styles.put("valorDosItensDinheiro", style);

		return styles;
	}

	/**
	 * Leaves the bottom edge open, so the cell below can continue the box without a line between
	 * them.
	 */
	private void createBorderTop(CellStyle style) {
		style.setBorderLeft(CellStyle.BORDER_THIN);
		style.setBorderTop(CellStyle.BORDER_THIN);
		style.setBorderRight(CellStyle.BORDER_THIN);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setTopBorderColor(IndexedColors.BLACK.getIndex());
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
	}

	/**
	 * Only side borders, used for the rows in the middle of a stacked header box.
	 */
	private void createBorderCenter(CellStyle style) {
		style.setBorderLeft(CellStyle.BORDER_THIN);
		style.setBorderRight(CellStyle.BORDER_THIN);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
	}

	/**
	 * Closes a stacked box at the bottom and leaves the top open, so it joins the cell above.
	 */
	private void createBorderBottom(CellStyle style) {
		style.setBorderLeft(CellStyle.BORDER_THIN);
		style.setBorderRight(CellStyle.BORDER_THIN);
		style.setBorderBottom(CellStyle.BORDER_THIN);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
		style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
	}

	/**
	 * All four edges, used for the item titles and values so every cell is outlined.
	 */
	private void createBorder(CellStyle style) {
		style.setBorderLeft(CellStyle.BORDER_THIN);
		style.setBorderTop(CellStyle.BORDER_THIN);
		style.setBorderRight(CellStyle.BORDER_THIN);
		style.setBorderBottom(CellStyle.BORDER_THIN);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setTopBorderColor(IndexedColors.BLACK.getIndex());
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
		style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
	}

	public String getAgenteDiretor() {
		return agenteDiretor;
	}

	public String getDataDeHojeFormatada() {
		// Uses this instance's own formatter with the pt-BR locale, giving day/month/year such as
		// 05/01 followed by the four-digit year.
		return format_ddMMyyyy.format(dataDeHoje);
	}

	public List<ItemAtaRelatorioWrapper> getItensAta() {
		// Returns the live list, not a copy, so changes made by the caller show up in the next
		// workbook generated.
		return itensAta;
	}

	public String getDestino() {
		// Throws NullPointerException when destino is null; criaCabecalho checks for null before
		// calling it.
		return this.destino.getNomeFormatado();
	}

	public String getMesFormatado() {
		// "MMMMM" asks for the full month name, which the pt-BR locale writes in Portuguese, for
		// example março/ followed by the year. With no filter date, the current month taken at
		// construction is used.
		if (filtroDataLimiteAtasBuscadas == null) {
			return formatMes.format(dataDeHoje);
		}
		return formatMes.format(filtroDataLimiteAtasBuscadas);
	}

	public String getAgenteControleInterno() {
		return agenteControleInterno;
	}

	/**
	 * Uses the natural ordering from ItemAtaRelatorioWrapper's compareTo and sorts the list in
	 * place. Calling it again after adding items through getItensAta puts them in order before the
	 * next workbook is generated.
	 */
	public void ordenaItens() {
		Collections.sort(itensAta);
	}

}
