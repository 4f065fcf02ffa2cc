/*
 * Builds a one-sheet Excel (.xls, through POI's HSSF classes) report from a list of Contrato
 * objects and two signer names. The constructor wraps each Contrato in an
 * ItemRelatorioContratoWrapper and fixes the report date once. gerarXlsDeContrato then builds a
 * shared map of cell styles. It lays out a seven-row boxed header (rows 0–6), a column-title row
 * (row 7), and one row per wrapped item from row 8 on, then sets fixed column widths. Header texts
 * and titles come from ConfigUtil properties, some with a date or month inserted through
 * MessageFormat; the two static date formatters are used only inside blocks synchronized on them.
 */
package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.contrato.Contrato;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * Holds one report's data; the fields are set in the constructor and only read afterwards, except
 * for changes made through the list returned by getContratos.
 */
public class RelatorioContratoWrapper implements Serializable {

	private static final long serialVersionUID = -5562492997962042767L;
	/**
	 * Shared by all instances and not thread-safe, so every use locks on the instance itself.
	 * "MMMMM" with the pt-BR locale prints the full Portuguese month name, then a slash and the
	 * four-digit year.
	 */
	private static final SimpleDateFormat formatMes = new SimpleDateFormat("MMMMM/yyyy", new Locale("pt", "BR"));
	/**
	 * Zero-padded day/month/year, used for today's date in the two city lines of the header.
	 */
	private static final SimpleDateFormat format_ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));

	private final String agenteDiretor;
	private final String agenteControleInterno;
	private final Date filtroDataAte;
	/**
	 * Captured once in the constructor, so every date printed in the sheet reflects when the
	 * wrapper was built, even if gerarXlsDeContrato runs later or more than once.
	 */
	private final Date dataDeHoje;

	/**
	 * Filled only by criaItens, in the input order, which becomes the row order of the sheet.
	 */
	private List<ItemRelatorioContratoWrapper> contratos = new ArrayList<ItemRelatorioContratoWrapper>();

	/**
	 * A null contratos list makes criaItens throw NullPointerException as the loop starts. An
	 * empty list gives a report with headers and no item rows. filtroDataAte may be null; see
	 * getMesFormatado.
	 */
	public RelatorioContratoWrapper(List<Contrato> contratos, String agenteDiretor, String agenteControleInterno, Date filtroDataAte){

		this.dataDeHoje = new Date();
		this.agenteDiretor = agenteDiretor;
		this.agenteControleInterno = agenteControleInterno;
		this.filtroDataAte = filtroDataAte;
		this.criaItens(contratos);
	}

	/**
	 * Wraps each Contrato one for one, so duplicates in the input become duplicate rows.
	 */
	private void criaItens(List<Contrato> contratos) {
		for (Contrato contrato : contratos) {
			this.contratos.add(new ItemRelatorioContratoWrapper(contrato));
		}
	}

	/**
	 * Builds a fresh workbook on each call and returns it unsaved; the caller writes it out.
	 * Styles are created first because every section looks them up by key. The three layout steps
	 * write disjoint row ranges (0–6, 7, 8 onward), so none overwrites another's rows.
	 */
	public Workbook gerarXlsDeContrato() throws Exception {

		Workbook wb = new HSSFWorkbook();

		Map<String, CellStyle> styles = createStyles(wb);

		// The tab title is read through ConfigUtil.
		Sheet aba = wb.createSheet(ConfigUtil.getProperty("relatorio.contrato.aba-titulo"));
		PrintSetup printSetup = aba.getPrintSetup();
	    // Print setup affects only printing: landscape orientation on A4 paper.
	    printSetup.setLandscape(true);
	    printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);

		criaCabecalho(styles, aba);

	    criaCabecalhoDosItens(styles, aba);

	    criaValoresDosItens(styles, aba);

	    // POI column widths are in 1/256 of a character, so 3072 is about 12 characters, 5632
	    // about 22, 2560 about 10, 3840 about 15 and 5120 about 20. These are fixed values, not
	    // auto-sized, so setting them after the cells are filled changes nothing about the
	    // content.
	    aba.setColumnWidth(0, 3072);
		aba.setColumnWidth(1, 5632);
		aba.setColumnWidth(2, 3072);
		aba.setColumnWidth(3, 2560);
		aba.setColumnWidth(4, 2560);
		aba.setColumnWidth(5, 3072);
		aba.setColumnWidth(6, 3840);
		aba.setColumnWidth(7, 2560);
		aba.setColumnWidth(8, 2560);
		aba.setColumnWidth(9, 3840);
		aba.setColumnWidth(10, 5120);

		// Column 11 holds the fiscal value. Column 9, sized above, gets only the bordered blank
		// header cells and no item data.
		aba.setColumnWidth(11, 5120);

	    return wb;
	}

	private void criaCabecalho(Map<String, CellStyle> styles, Sheet aba) {
		// All seven header rows share the same 15-point height.
		Row rowCabecalhoUm = aba.createRow(0);
		rowCabecalhoUm.setHeightInPoints(15);

		Row rowCabecalhoDois = aba.createRow(1);
		rowCabecalhoDois.setHeightInPoints(15);

		Row rowCabecalhoTres = aba.createRow(2);
		rowCabecalhoTres.setHeightInPoints(15);

		Row rowCabecalhoQuatro = aba.createRow(3);
		rowCabecalhoQuatro.setHeightInPoints(15);

		Row rowCabecalhoCinco = aba.createRow(4);
		rowCabecalhoCinco.setHeightInPoints(15);

		Row rowCabecalhoSeis = aba.createRow(5);
		rowCabecalhoSeis.setHeightInPoints(15);

		Row rowCabecalhoSete = aba.createRow(6);
		rowCabecalhoSete.setHeightInPoints(15);

		Cell cellagenteDiretorCiente = rowCabecalhoUm.createCell(0);
		cellagenteDiretorCiente.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalho-agenteDiretorCiente"));
		cellagenteDiretorCiente.setCellStyle(styles.get("agenteTop"));
		// Merging only widens the display; the value and style live in the top-left cell created
		// just above. That is why each block's cells are written to column 0, 2 or 6.
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$1:$B$1"));

		Cell cellagenteDiretorCidade = rowCabecalhoDois.createCell(0);
		// The configured text is a MessageFormat pattern with today's date as argument {0}.
		// MessageFormat treats single quotes in the pattern as quoting, so they are not printed
		// as-is.
		cellagenteDiretorCidade.setCellValue(MessageFormat.format(ConfigUtil.getProperty("relatorio.contrato.cabecalho-agenteDiretorCidade"), this.getDataDeHojeFormatada()));
		cellagenteDiretorCidade.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$2:$B$2"));

		// Rows 2–4 of the block hold empty strings but still get the middle style, so the box's
		// side borders run unbroken through the blank lines.
		Cell cellAgenteDiretorBranca03 = rowCabecalhoTres.createCell(0);
		cellAgenteDiretorBranca03.setCellValue("");
		cellAgenteDiretorBranca03.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$3:$B$3"));

		Cell cellAgenteDiretorBranca04 = rowCabecalhoQuatro.createCell(0);
		cellAgenteDiretorBranca04.setCellValue("");
		cellAgenteDiretorBranca04.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$4:$B$4"));

		Cell cellAgenteDiretorBranca05 = rowCabecalhoCinco.createCell(0);
		cellAgenteDiretorBranca05.setCellValue("");
		cellAgenteDiretorBranca05.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$5:$B$5"));

		Cell cellAgenteDiretorNome = rowCabecalhoSeis.createCell(0);
		// The name given to the constructor, centered, sits directly above the bold label on the
		// last row.
		cellAgenteDiretorNome.setCellValue(this.getAgenteDiretor());
		cellAgenteDiretorNome.setCellStyle(styles.get("agenteFontCentralizado"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$6:$B$6"));

		Cell cellAgenteDiretorLabel = rowCabecalhoSete.createCell(0);
		cellAgenteDiretorLabel.setCellValue(ConfigUtil.getProperty("relatorio.contrato.agenteDiretor-label"));
		cellAgenteDiretorLabel.setCellStyle(styles.get("agenteBold"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$A$7:$B$7"));

		// The command block uses a bold font and its own top, middle and bottom styles, built the
		// same way as the agent ones.
		Cell cellComando = rowCabecalhoUm.createCell(2);
		cellComando.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalho-comando"));
		cellComando.setCellStyle(styles.get("comandoTop"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$1:$F$1"));

		Cell cellComandoSubdiretoria = rowCabecalhoDois.createCell(2);
		cellComandoSubdiretoria.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalho-comandoSubdiretoria"));
		cellComandoSubdiretoria.setCellStyle(styles.get("comandoCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$2:$F$2"));

		Cell cellComandoDivisao = rowCabecalhoTres.createCell(2);
		cellComandoDivisao.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalho-comandoDivisao"));
		cellComandoDivisao.setCellStyle(styles.get("comandoCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$3:$F$3"));

		Cell cellComandoControle = rowCabecalhoQuatro.createCell(2);
		cellComandoControle.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalho-comandoControle"));
		cellComandoControle.setCellStyle(styles.get("comandoCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$4:$F$4"));

		Cell cellComandoConta = rowCabecalhoCinco.createCell(2);
		cellComandoConta.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalho-comandoConta"));
		cellComandoConta.setCellStyle(styles.get("comandoCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$5:$F$5"));

		Cell cellComandoContratos = rowCabecalhoSeis.createCell(2);
		cellComandoContratos.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalho-comandoContratos"));
		cellComandoContratos.setCellStyle(styles.get("comandoCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$6:$F$6"));

		Cell cellComandoFiltroMes = rowCabecalhoSete.createCell(2);
		// The month comes from getMesFormatado: the filter end date, or the construction-time date
		// when no filter was given.
		cellComandoFiltroMes.setCellValue(MessageFormat.format(ConfigUtil.getProperty("relatorio.contrato.cabecalho-comandoFiltroMes"), this.getMesFormatado()));
		cellComandoFiltroMes.setCellStyle(styles.get("comandoBottom"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$C$7:$F$7"));

		Cell cellAgenteControleResposavel = rowCabecalhoUm.createCell(6);
		cellAgenteControleResposavel.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalho-agenteControleResponsavel"));
		cellAgenteControleResposavel.setCellStyle(styles.get("agenteTop"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$1:$I$1"));

		Cell cellAgenteControleCidade = rowCabecalhoDois.createCell(6);
		cellAgenteControleCidade.setCellValue(MessageFormat.format(ConfigUtil.getProperty("relatorio.contrato.cabecalho-agenteControleCidade"), this.getDataDeHojeFormatada()));
		cellAgenteControleCidade.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$2:$I$2"));

		Cell cellAgenteControleBranca03 = rowCabecalhoTres.createCell(6);
		cellAgenteControleBranca03.setCellValue("");
		cellAgenteControleBranca03.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$3:$I$3"));

		Cell cellAgenteControleBranca04 = rowCabecalhoQuatro.createCell(6);
		cellAgenteControleBranca04.setCellValue("");
		cellAgenteControleBranca04.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$4:$I$4"));

		Cell cellAgenteControleBranca05 = rowCabecalhoCinco.createCell(6);
		cellAgenteControleBranca05.setCellValue("");
		cellAgenteControleBranca05.setCellStyle(styles.get("agenteCenter"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$5:$I$5"));

		Cell cellAgenteControleNome = rowCabecalhoSeis.createCell(6);
		cellAgenteControleNome.setCellValue(this.getAgenteControleInterno());
		cellAgenteControleNome.setCellStyle(styles.get("agenteFontCentralizado"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$6:$I$6"));

		Cell cellAgenteControleLabel = rowCabecalhoSete.createCell(6);
		cellAgenteControleLabel.setCellValue(ConfigUtil.getProperty("relatorio.contrato.agenteControleInterno-label"));
		cellAgenteControleLabel.setCellStyle(styles.get("agenteBold"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$G$7:$I$7"));

		// Column J gets an empty cell in each of the seven header rows, styled with only a thin
		// left border.
		Cell cellEmpresaEmBranco01 = rowCabecalhoUm.createCell(9);
		cellEmpresaEmBranco01.setCellValue("");
		cellEmpresaEmBranco01.setCellStyle(styles.get("borderEmpresa"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$J$1:$J$1"));

		Cell cellEmpresaEmBranco02 = rowCabecalhoDois.createCell(9);
		cellEmpresaEmBranco02.setCellValue("");
		cellEmpresaEmBranco02.setCellStyle(styles.get("borderEmpresa"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$J$2:$J$2"));

		Cell cellEmpresaEmBranco03 = rowCabecalhoTres.createCell(9);
		cellEmpresaEmBranco03.setCellValue("");
		cellEmpresaEmBranco03.setCellStyle(styles.get("borderEmpresa"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$J$3:$J$3"));

		Cell cellEmpresaEmBranco04 = rowCabecalhoQuatro.createCell(9);
		cellEmpresaEmBranco04.setCellValue("");
		cellEmpresaEmBranco04.setCellStyle(styles.get("borderEmpresa"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$J$4:$J$4"));

		Cell cellEmpresaEmBranco05 = rowCabecalhoCinco.createCell(9);
		cellEmpresaEmBranco05.setCellValue("");
		cellEmpresaEmBranco05.setCellStyle(styles.get("borderEmpresa"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$J$5:$J$5"));

		Cell cellEmpresaEmBranco06 = rowCabecalhoSeis.createCell(9);
		cellEmpresaEmBranco06.setCellValue("");
		cellEmpresaEmBranco06.setCellStyle(styles.get("borderEmpresa"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$J$6:$J$6"));

		Cell cellEmpresaEmBranco07 = rowCabecalhoSete.createCell(9);
		cellEmpresaEmBranco07.setCellValue("");
		cellEmpresaEmBranco07.setCellStyle(styles.get("borderEmpresa"));
		aba.addMergedRegion(CellRangeAddress.valueOf("$J$7:$J$7"));
	}

	/**
	 * Writes the column titles in row index 7, at the same column indexes criaValoresDosItens uses
	 * for the values. The 30-point height plus wrap text in the style leaves room for two lines of
	 * 8-point text. Column 9 gets no title.
	 */
	private void criaCabecalhoDosItens(Map<String, CellStyle> styles, Sheet aba) {
		Row rowCabecalhoDosItens = aba.createRow(7);
		rowCabecalhoDosItens.setHeightInPoints(30);

		Cell cellNContrato = rowCabecalhoDosItens.createCell(0);
		cellNContrato.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-numeroContrato"));
		cellNContrato.setCellStyle(styles.get("cabecalhoDosItens"));

		Cell cellObjResumido = rowCabecalhoDosItens.createCell(1);
		cellObjResumido.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-objetoResumido"));
		cellObjResumido.setCellStyle(styles.get("cabecalhoDosItens"));

		Cell cellValorContrato = rowCabecalhoDosItens.createCell(2);
		cellValorContrato.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-valorDoContrato"));
		cellValorContrato.setCellStyle(styles.get("cabecalhoDosItens"));

		Cell cellInicioDeVigencia = rowCabecalhoDosItens.createCell(3);
		cellInicioDeVigencia.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-inicioDeVigencia"));
		cellInicioDeVigencia.setCellStyle(styles.get("cabecalhoDosItens"));

		Cell cellTerminoDeVigencia = rowCabecalhoDosItens.createCell(4);
		cellTerminoDeVigencia.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-terminoDeVigencia"));
		cellTerminoDeVigencia.setCellStyle(styles.get("cabecalhoDosItens"));

		Cell cellSaldoEmpenhoLiquidar = rowCabecalhoDosItens.createCell(5);
		cellSaldoEmpenhoLiquidar.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-saldo"));
		cellSaldoEmpenhoLiquidar.setCellStyle(styles.get("cabecalhoDosItens"));

		Cell cellDiferenca = rowCabecalhoDosItens.createCell(6);
		cellDiferenca.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-diferenca"));
		cellDiferenca.setCellStyle(styles.get("cabecalhoDosItens"));

		Cell cellSituacaoRCD = rowCabecalhoDosItens.createCell(7);
		cellSituacaoRCD.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-situacaoRCD"));
		cellSituacaoRCD.setCellStyle(styles.get("cabecalhoDosItens"));

		Cell cellEmpresa = rowCabecalhoDosItens.createCell(8);
		cellEmpresa.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-empresa"));
		cellEmpresa.setCellStyle(styles.get("cabecalhoDosItens"));

		// Uses the 7-point variant of the title style, the only title in a smaller font.
		Cell cellSaldoReceber = rowCabecalhoDosItens.createCell(10);
		cellSaldoReceber.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-saldoDaConta"));
		cellSaldoReceber.setCellStyle(styles.get("cabecalhoDosItensFont7"));

		Cell cellFiscal = rowCabecalhoDosItens.createCell(11);
		cellFiscal.setCellValue(ConfigUtil.getProperty("relatorio.contrato.cabecalhoItem-fiscal"));
		cellFiscal.setCellStyle(styles.get("cabecalhoDosItens"));
	}

	/**
	 * Writes one row per wrapped item, starting at row index 8 just below the titles. count and
	 * numeroLinha advance together, so item i lands on row 8 + i: the third item (i = 2) goes to
	 * row 10, shown as row 11 in Excel. An empty list writes nothing.
	 */
	private void criaValoresDosItens(Map<String, CellStyle> styles, Sheet aba) {
		int count = 0;
		int numeroLinha = 8;
		while(count < this.contratos.size()){
			ItemRelatorioContratoWrapper item = this.contratos.get(count);

			Row rowItem = aba.createRow(numeroLinha);
			rowItem.setHeightInPoints(15);

			Cell cellNumeroContrato = rowItem.createCell(0);
			cellNumeroContrato.setCellValue(item.getNumeroContrato());
			cellNumeroContrato.setCellStyle(styles.get("valorDosItens"));

			Cell cellObjetoResumido = rowItem.createCell(1);
			cellObjetoResumido.setCellValue(item.getObjetoResumido());
			cellObjetoResumido.setCellStyle(styles.get("valorDosItens"));

			Cell cellValorContrato = rowItem.createCell(2);
			// Amounts are stored as numbers, not text, so the #,##0.00 format of
			// valorDosItensDinheiro applies and the cells can be summed. Calling doubleValue() on
			// a null amount throws NullPointerException and aborts the whole workbook.
			cellValorContrato.setCellType(Cell.CELL_TYPE_NUMERIC);
			cellValorContrato.setCellValue(item.getValorContrato().doubleValue());
			cellValorContrato.setCellStyle(styles.get("valorDosItensDinheiro"));

			Cell cellInicioVigencia = rowItem.createCell(3);
			// The vigência start and end values go in as the item getters return them; the cell
			// type follows whichever setCellValue overload matches the getter's return type.
			cellInicioVigencia.setCellValue(item.getInicioVigencia());
			cellInicioVigencia.setCellStyle(styles.get("valorDosItens"));

			Cell cellTerminoVigencia = rowItem.createCell(4);
			cellTerminoVigencia.setCellValue(item.getTerminoVigencia());
			cellTerminoVigencia.setCellStyle(styles.get("valorDosItens"));

			Cell cellSaldo = rowItem.createCell(5);
			// The saldo column also needs a non-null amount for doubleValue().
			cellSaldo.setCellValue(item.getSaldoLiquidar().doubleValue());
			cellSaldo.setCellStyle(styles.get("valorDosItensDinheiro"));

			Cell cellDiferenca = rowItem.createCell(6);
			cellDiferenca.setCellValue(item.getDiferenca());
			cellDiferenca.setCellStyle(styles.get("valorDosItens"));

			Cell cellSituacaoRCD = rowItem.createCell(7);
			cellSituacaoRCD.setCellValue(item.getSituacaoRCD());
			cellSituacaoRCD.setCellStyle(styles.get("valorDosItens"));

			Cell cellEmpresa = rowItem.createCell(8);
			cellEmpresa.setCellValue(item.getEmpresa());
			cellEmpresa.setCellStyle(styles.get("valorDosItens"));

			// Column 9 is skipped, matching the title row, and the account balance goes to column
			// 10.
			Cell cellSaldoConta = rowItem.createCell(10);
			cellSaldoConta.setCellType(Cell.CELL_TYPE_NUMERIC);
			cellSaldoConta.setCellValue(item.getSaldoReceberContrato().doubleValue());
			cellSaldoConta.setCellStyle(styles.get("valorDosItensDinheiro"));

			Cell cellFiscal = rowItem.createCell(11);
			cellFiscal.setCellValue(item.getFiscal());
			cellFiscal.setCellStyle(styles.get("valorDosItens"));

			count++;
			numeroLinha++;
		}
	}

	/**
	 * Builds every style once per workbook and hands them out by key, so cells share style objects
	 * instead of each creating its own; the .xls format caps the number of distinct cell styles in
	 * a workbook. The annotation silences deprecation warnings from the integer-constant style API
	 * used below.
	 */
	@SuppressWarnings("deprecation")
	private Map<String, CellStyle> createStyles(Workbook wb){

		Map<String, CellStyle> styles = new HashMap<String, CellStyle>();
		CellStyle style;
		// Plain 8-point font, shared by the three agent styles and also by borderEmpresa.
		Font fontAgente = wb.createFont();
		fontAgente.setFontHeightInPoints((short)8);
		fontAgente.setColor(IndexedColors.AUTOMATIC.getIndex());

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontAgente);
		// The top, center and bottom border helpers give the header blocks their boxed look; see
		// criaCabecalho.
		this.createBorderTop(style);
		styles.put("agenteTop", style);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_LEFT);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontAgente);
		this.createBorderCenter(style);
		styles.put("agenteCenter", style);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontAgente);
		this.createBorderCenter(style);
		styles.put("agenteFontCentralizado", style);

		Font fontAgenteBold = wb.createFont();
		fontAgenteBold.setFontHeightInPoints((short)8);
		fontAgenteBold.setColor(IndexedColors.AUTOMATIC.getIndex());
		// Three bold 8-point fonts with identical settings are created as separate objects
		// (fontAgenteBold, fontComando, fontCabecalhoDosItens), so changing one leaves the others
		// as they are.
		fontAgenteBold.setBoldweight(Font.BOLDWEIGHT_BOLD);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontAgenteBold);
		this.createBorderBottom(style);
		styles.put("agenteBold", style);

		Font fontComando = wb.createFont();
		fontComando.setFontHeightInPoints((short)8);
		fontComando.setColor(IndexedColors.AUTOMATIC.getIndex());
		fontComando.setBoldweight(Font.BOLDWEIGHT_BOLD);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontComando);
		this.createBorderTop(style);
		styles.put("comandoTop", style);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontComando);
		this.createBorderCenter(style);
		styles.put("comandoCenter", style);

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontComando);
		this.createBorderBottom(style);
		styles.put("comandoBottom", style);

		Font fontCabecalhoDosItens = wb.createFont();
		fontCabecalhoDosItens.setFontHeightInPoints((short)8);
		fontCabecalhoDosItens.setColor(IndexedColors.AUTOMATIC.getIndex());
		fontCabecalhoDosItens.setBoldweight(Font.BOLDWEIGHT_BOLD);

		style = wb.createCellStyle();
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontCabecalhoDosItens);
		// createBorder draws all four sides, so each title cell is fully boxed, and the item
		// styles below do the same.
		this.createBorder(style);
		styles.put("cabecalhoDosItens", style);

		Font fontCabecalhoDosItensFont7 = wb.createFont();
		fontCabecalhoDosItensFont7.setFontHeightInPoints((short)7);
		fontCabecalhoDosItensFont7.setColor(IndexedColors.AUTOMATIC.getIndex());
		fontCabecalhoDosItensFont7.setBoldweight(Font.BOLDWEIGHT_BOLD);

		style = wb.createCellStyle();
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontCabecalhoDosItensFont7);
		this.createBorder(style);
		styles.put("cabecalhoDosItensFont7", style);

		Font fontValorDosItens = wb.createFont();
		fontValorDosItens.setFontHeightInPoints((short)8);
		fontValorDosItens.setColor(IndexedColors.AUTOMATIC.getIndex());

		style = wb.createCellStyle();
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontValorDosItens);
		this.createBorder(style);
		styles.put("valorDosItens", style);

		// Same as valorDosItens but right-aligned and with a number format, for the three amount
		// columns.
		style = wb.createCellStyle();
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_RIGHT);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontValorDosItens);
		// #,##0.00 shows a grouping separator and two decimals: 1234567.5 displays like
		// 1,234,567.50, with the separator characters chosen by the spreadsheet program's locale.
		DataFormat format = wb.createDataFormat();
		style.setDataFormat(format.getFormat("#,##0.00"));
		this.createBorder(style);
		styles.put("valorDosItensDinheiro", style);

		Font fontEmpresa = wb.createFont();
		fontEmpresa.setFontHeightInPoints((short)8);
		fontEmpresa.setColor(IndexedColors.AUTOMATIC.getIndex());

		style = wb.createCellStyle();
		style.setAlignment(CellStyle.ALIGN_LEFT);
		// Only a thin left border and top alignment, used for the blank column J cells in the
		// header.
		style.setVerticalAlignment(CellStyle.VERTICAL_TOP);
		style.setFont(fontAgente);
		style.setBorderLeft(CellStyle.BORDER_THIN);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		styles.put("borderEmpresa", style);

		return styles;
	}

	/**
	 * Top edge of a header box: thin black left, top and right sides.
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
	 * Middle of a header box: only the two sides, so stacked rows read as one framed column.
	 */
	private void createBorderCenter(CellStyle style) {
		style.setBorderLeft(CellStyle.BORDER_THIN);
		style.setBorderRight(CellStyle.BORDER_THIN);
		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
	}

	/**
	 * Bottom edge of a header box: thin black left, right and bottom sides.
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
	 * Full thin black box on all four sides, used for the title row and the item rows.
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

	public String getAgenteControleInterno() {
		return agenteControleInterno;
	}

	/**
	 * Returns the internal list itself, so changes made through it show up in any later
	 * gerarXlsDeContrato call.
	 */
	public List<ItemRelatorioContratoWrapper> getContratos() {
		return contratos;
	}

	/**
	 * Locks the shared formatter because SimpleDateFormat keeps mutable state and the instance is
	 * static; without the lock, concurrent reports could corrupt each other's output.
	 */
	public String getDataDeHojeFormatada() {
		synchronized (RelatorioContratoWrapper.format_ddMMyyyy) {
			return RelatorioContratoWrapper.format_ddMMyyyy.format(this.dataDeHoje);
		}
	}

	/**
	 * Falls back to the construction-time date when no filter end date was given, so the month
	 * line always has a value; the same lock discipline as getDataDeHojeFormatada applies.
	 */
	private String getMesFormatado() {

		synchronized (RelatorioContratoWrapper.formatMes) {
			if(this.filtroDataAte == null) return RelatorioContratoWrapper.formatMes.format(this.dataDeHoje);

			return RelatorioContratoWrapper.formatMes.format(this.filtroDataAte);
		}
	}
}
