/*
 * Builds a one-sheet spreadsheet in the legacy .xls format through Apache POI's HSSF classes, with
 * one row per reference-price item, a bold header row and a footer holding the sum of every item's
 * expense. The constructor stores the item list and computes that sum once. gerarXls then builds
 * shared cell styles, writes the header into row 1 and the item rows from row 2 on, writes the
 * footer in the first row after the last item, and finally sets column widths. The sheet title,
 * the header labels and the footer label all come from ConfigUtil properties.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.common.ConfigUtil;

import java.io.Serializable;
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

public class GeradorRelatorioPrecoReferencia implements Serializable {

	private static final long serialVersionUID = -5562492997962042767L;
	
	/**
	 * Static, so every instance shares one formatter; SimpleDateFormat is not thread-safe, which
	 * is why getDataDeHojeFormatada locks on it before formatting.
	 */
	private final static SimpleDateFormat format_ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));

	private String agenteDiretor;
	private String agenteControleInterno;
	/**
	 * Set once in the constructor, so the formatted date reflects when this generator was built,
	 * not when the sheet or the date string is produced.
	 */
	private Date dataDeHoje;

	private List<ItemPrecoReferenciaWrapper> itensPrecoReferencia = new ArrayList<>();
	/**
	 * Sum of getDespesaPorItemAsDouble over all items, fixed at construction; if the caller
	 * changes the list afterwards, the item rows written later follow the list but this footer
	 * total does not.
	 */
	private double total;

	/**
	 * Keeps the caller's list reference as is (no copy is made here) and precomputes the footer
	 * total so criarRodape only has to print it.
	 */
	public GeradorRelatorioPrecoReferencia(List<ItemPrecoReferenciaWrapper> precosReferencia) {
		super();
		this.itensPrecoReferencia = precosReferencia;
		this.dataDeHoje = new Date();
		
		// An empty list leaves total at 0.0 and the report has only the header and footer; a null
		// list fails here with a NullPointerException.
		for (ItemPrecoReferenciaWrapper item : itensPrecoReferencia) {
			total += item.getDespesaPorItemAsDouble();
		}
	}

	/**
	 * Creates a new workbook on each call and returns it without writing it anywhere; the caller
	 * is responsible for serialising it to a stream.
	 */
	public Workbook gerarXls() throws Exception {
		Workbook wb = new HSSFWorkbook();

		Map<String, CellStyle> styles = createStyles(wb);

		// The sheet name is read from configuration, so the property must exist and hold a name
		// that POI accepts as a sheet name.
		Sheet aba = wb.createSheet(ConfigUtil.getProperty("relatorio.precoReferencia.aba-titulo"));
		PrintSetup printSetup = aba.getPrintSetup();
		printSetup.setLandscape(true);
		printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);
		
		// The order matters: the header occupies fixed row 1, item rows start at row 2, and the
		// footer position depends on how many item rows were written. With 3 items, rows 2 to 4
		// hold them and the footer goes to row 5.
		criaCabecalhoItens(styles, aba);

		// Receives the index of the first row left free after the items, which is where the footer
		// goes.
		int numeroLinha = criaValoresDosItens(styles, aba);
		
		criarRodape(styles, aba, numeroLinha);

		// POI column widths are in units of 1/256 of a character, so 32*32 = 1024 gives about 4
		// characters, enough for the item number; 64*32 = 2048 is about 8, 48*32 about 6 and
		// 104*32 about 13.
		aba.setColumnWidth(0, 32*32);   
		
		// 144*32 = 4608, about 18 characters, for the product description; long text wraps because
		// the item styles enable wrapping.
		aba.setColumnWidth(1, 144*32);

	    aba.setColumnWidth(2, 64*32);
	    aba.setColumnWidth(3, 64*32);
	    aba.setColumnWidth(4, 48*32);
	    
	    aba.setColumnWidth(5, 104*32);
	    
	    aba.setColumnWidth(6, 144*32);
	    aba.setColumnWidth(7, 104*32);
	    
	    aba.setColumnWidth(8, 64*32);
	    aba.setColumnWidth(9, 64*32);
	    aba.setColumnWidth(10, 64*32);
	    aba.setColumnWidth(11, 64*32);
	    aba.setColumnWidth(12, 48*32);
	    aba.setColumnWidth(13, 64*32);
	    aba.setColumnWidth(14, 64*32);
	    aba.setColumnWidth(15, 64*32);
	    aba.setColumnWidth(16, 64*32);
	    aba.setColumnWidth(17, 64*32);
	    aba.setColumnWidth(18, 64*32);
	    
		return wb;
	}

	/**
	 * Writes a single footer row at numeroLinha, using the header style for the label and the
	 * currency-like number style for the value.
	 */
	private void criarRodape(Map<String, CellStyle> styles, Sheet aba, int numeroLinha) {
		Row row = aba.createRow(numeroLinha);
		row.setHeightInPoints(40);
		
		// Columns 17 and 18 put the label beside, and the total directly under, the last column,
		// which is the per-item expense that total sums.
		Cell cellLabelTotal = row.createCell(17);
		cellLabelTotal.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.total"));
		cellLabelTotal.setCellStyle(styles.get("cabecalhoDosItens"));
		
		Cell cellValorTotal = row.createCell(18);
		cellValorTotal.setCellValue(total);
		cellValorTotal.setCellStyle(styles.get("valorDosItensDinheiro"));		
	}

	/**
	 * Row 0 is never created and stays blank above the table; the 60-point height leaves room for
	 * wrapped multi-word labels.
	 */
	private void criaCabecalhoItens(Map<String, CellStyle> styles, Sheet aba) {
		Row rowCabecalho = aba.createRow(1);
		rowCabecalho.setHeightInPoints(60);

		// The header writes 19 columns, 0 through 18, and their order must match the order
		// criaValoresDosItens writes values in, or labels and data will not line up.
		int index = 0;
		Cell colunaNumeroItem = rowCabecalho.createCell(index);
		colunaNumeroItem.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-numeroItem"));
		colunaNumeroItem.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaProduto = rowCabecalho.createCell(index);
		colunaProduto.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-produto"));
		colunaProduto.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaPrecoHistoricoPonderado = rowCabecalho.createCell(index);
		colunaPrecoHistoricoPonderado.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-precoHistoricoPonderado"));
		colunaPrecoHistoricoPonderado.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaPrecoReferencia = rowCabecalho.createCell(index);
		colunaPrecoReferencia.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-precoReferencia"));
		colunaPrecoReferencia.setCellStyle(styles.get("cabecalhoDosItens"));

		index++;
		Cell colunaIntervaloFipe = rowCabecalho.createCell(index);
		colunaIntervaloFipe.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-intervaloFipe"));
		colunaIntervaloFipe.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaObservacao = rowCabecalho.createCell(index);
		colunaObservacao.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-observacao"));
		colunaObservacao.setCellStyle(styles.get("cabecalhoDosItens"));

		index++;
		Cell colunaCenario = rowCabecalho.createCell(index);
		colunaCenario.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-cenario"));
		colunaCenario.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaRegraCalculo = rowCabecalho.createCell(index);
		colunaRegraCalculo.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-regraCalculo"));
		colunaRegraCalculo.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaPrecoMercado = rowCabecalho.createCell(index);
		colunaPrecoMercado.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-precoMercado"));
		colunaPrecoMercado.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaConfrontoMediaFipePrecoHistorico = rowCabecalho.createCell(index);
		colunaConfrontoMediaFipePrecoHistorico.setCellValue(
				ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-confrontoMediaFipePrecoHistorico"));
		colunaConfrontoMediaFipePrecoHistorico.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaConfrontoFipeMinimoPrecoHistorico = rowCabecalho.createCell(index);
		colunaConfrontoFipeMinimoPrecoHistorico.setCellValue(
				ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-confrontroFipeMinimoPrecoHistorico"));
		colunaConfrontoFipeMinimoPrecoHistorico.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaConfrontoMercadoHistorico = rowCabecalho.createCell(index);
		colunaConfrontoMercadoHistorico.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-confrontoMercadoHistorico"));
		colunaConfrontoMercadoHistorico.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaNumeroEmpresas = rowCabecalho.createCell(index);
		colunaNumeroEmpresas.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-numeroEmpresas"));
		colunaNumeroEmpresas.setCellStyle(styles.get("cabecalhoDosItens"));

		index++;
		Cell colunaMediaFipe = rowCabecalho.createCell(index);
		colunaMediaFipe.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-mediaFipe"));
		colunaMediaFipe.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaFipeMaximo = rowCabecalho.createCell(index);
		colunaFipeMaximo.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-fipeMaximo"));
		colunaFipeMaximo.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaFipeMinimo = rowCabecalho.createCell(index);
		colunaFipeMinimo.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-fipeMinimo"));
		colunaFipeMinimo.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaMediaFipeMenosDesvioPadrao = rowCabecalho.createCell(index);
		colunaMediaFipeMenosDesvioPadrao.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-mediaFipeMenosDesvioPadrao"));
		colunaMediaFipeMenosDesvioPadrao.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		Cell colunaMediaFipeMaisDesvioPadrao = rowCabecalho.createCell(index);
		colunaMediaFipeMaisDesvioPadrao.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-mediaFipeMaisDesvioPadrao"));
		colunaMediaFipeMaisDesvioPadrao.setCellStyle(styles.get("cabecalhoDosItens"));
		
		index++;
		// Last header column, index 18, which criarRodape relies on when it places the total under
		// it.
		Cell despesaPorItem = rowCabecalho.createCell(index);
		despesaPorItem.setCellValue(ConfigUtil.getProperty("relatorio.precoReferencia.cabecalho-despesaPorItem"));
		despesaPorItem.setCellStyle(styles.get("cabecalhoDosItens"));
	}

	/**
	 * Writes one 40-point-high row per item starting at row 2, filling the same 19 columns as the
	 * header, and returns the row index after the last item. With an empty list it returns 2.
	 */
	private int criaValoresDosItens(Map<String, CellStyle> styles, Sheet aba) {
		int numeroLinha = 2;
		Row rowItem;
		Cell cellPrecoReferencia;
		Cell cellProduto;
		Cell cellRegraCalculo;
		Cell cellPrecoMercado;
		Cell cellConfrontoMediaFipe;
		Cell cellConfrontoFipeMinimo;
		Cell cellConfrontoMediaMercadoEHistorico;
		Cell cellNumeroEmpresas;
		Cell cellMediaFipeFormatada;
		Cell cellFipeMaximo;
		Cell cellFipeMinimo;
		Cell cellMediaFipeMenosDesvioPadrao;
		Cell cellMediaFipeMaisDesvioPadrao;
		Cell cellNumeroContrato;
		Cell cellPrecoHistoricoPonderado;
		Cell cellIntervaloFipe;
		Cell cellDespesaPorItem;
		Cell cellObservacao;
		Cell cellCenario;

		/* Valor dos Itens */
		int count = 0;
		int index = 0;
		// count walks the list by position while numeroLinha advances with it, so item i always
		// lands on row i + 2.
		while (count < itensPrecoReferencia.size()) {
			ItemPrecoReferenciaWrapper item = itensPrecoReferencia.get(count);
			rowItem = aba.createRow(numeroLinha);
			rowItem.setHeightInPoints(40);

			index = 0;
			cellNumeroContrato = rowItem.createCell(index);
			// The item number is written as an int; a null value from getNumeroNaLicitacao or
			// getPrecoReferencia further down would throw a NullPointerException and abort the
			// whole sheet.
			cellNumeroContrato.setCellValue(item.getNumeroNaLicitacao().intValue());
			cellNumeroContrato.setCellStyle(styles.get("valorDosItens"));

			index++;
			cellProduto = rowItem.createCell(index);
			cellProduto.setCellValue(item.getDescricao());
			cellProduto.setCellStyle(styles.get("valorDosItens"));

			index++;
			cellPrecoHistoricoPonderado = rowItem.createCell(index);
			cellPrecoHistoricoPonderado.setCellValue(item.getPrecoHistoricoAsDouble());
			cellPrecoHistoricoPonderado.setCellStyle(styles.get("valorDosItensDinheiro"));

			index++;
			cellPrecoReferencia = rowItem.createCell(index);
			cellPrecoReferencia.setCellValue(item.getPrecoReferencia().doubleValue());
			cellPrecoReferencia.setCellStyle(styles.get("valorDosItensDinheiro"));

			index++;
			cellIntervaloFipe = rowItem.createCell(index);
			cellIntervaloFipe.setCellValue(item.getMensagemIntervaloFipe());
			cellIntervaloFipe.setCellStyle(styles.get("valorDosItens"));

			index++;
			cellObservacao = rowItem.createCell(index);
			cellObservacao.setCellValue(item.getObservacao());
			cellObservacao.setCellStyle(styles.get("valorDosItens"));
			
			index++;
			cellCenario = rowItem.createCell(index);
			// The scenario is shown as the text of the property
			// "enum.PrecoReferenciaCenario.<cenario>.tooltip", built from the scenario value's
			// string form.
			cellCenario.setCellValue(ConfigUtil.getProperty("enum.PrecoReferenciaCenario." + item.getCenario() + ".tooltip"));
			cellCenario.setCellStyle(styles.get("valorDosItens"));
			
			index++;
			cellRegraCalculo = rowItem.createCell(index);
			// The calculation rule is likewise shown as the property text keyed by the rule value,
			// without the ".tooltip" suffix.
			cellRegraCalculo.setCellValue(ConfigUtil.getProperty("enum.RegraCalculoPrecoReferencia." + item.getRegraCalculoPrecoReferencia()));
			cellRegraCalculo.setCellStyle(styles.get("valorDosItens"));

			index++;
			cellPrecoMercado = rowItem.createCell(index);
			cellPrecoMercado.setCellValue(item.getMediaPrecoMercadoAsDouble());
			cellPrecoMercado.setCellStyle(styles.get("valorDosItensDinheiro"));

			index++;
			cellConfrontoMediaFipe = rowItem.createCell(index);
			// The confrontation ratios are scaled by 100 and shown with the two-decimal number
			// format, so 0.125 appears as 12.50; no percent format is applied.
			cellConfrontoMediaFipe.setCellValue(item.getConfrontoMediaFipePrecoHistoricoAsDouble() * 100);
			cellConfrontoMediaFipe.setCellStyle(styles.get("valorDosItensDinheiro"));

			index++;
			cellConfrontoFipeMinimo = rowItem.createCell(index);
			cellConfrontoFipeMinimo.setCellValue(item.getConfrontoFipeMinimoPrecoHistoricoAsDouble() * 100);
			cellConfrontoFipeMinimo.setCellStyle(styles.get("valorDosItensDinheiro"));

			index++;
			cellConfrontoMediaMercadoEHistorico = rowItem.createCell(index);
			cellConfrontoMediaMercadoEHistorico.setCellValue(item.getConfrontoMediaMercadoHistoricoAsDouble() * 100);
			cellConfrontoMediaMercadoEHistorico.setCellStyle(styles.get("valorDosItensDinheiro"));

			index++;
			cellNumeroEmpresas = rowItem.createCell(index);
			// Written with the plain centered style, so it carries no thousands separator or
			// decimals.
			cellNumeroEmpresas.setCellValue(item.getNumeroEmpresasFipe());
			cellNumeroEmpresas.setCellStyle(styles.get("valorDosItens"));

			index++;
			cellMediaFipeFormatada = rowItem.createCell(index);
			cellMediaFipeFormatada.setCellValue(item.getMediaFipeAsDouble());
			cellMediaFipeFormatada.setCellStyle(styles.get("valorDosItensDinheiro"));

			index++;
			cellFipeMaximo = rowItem.createCell(index);
			cellFipeMaximo.setCellValue(item.getFipeMaximoAsDouble());
			cellFipeMaximo.setCellStyle(styles.get("valorDosItensDinheiro"));
			
			index++;
			cellFipeMinimo = rowItem.createCell(index);
			cellFipeMinimo.setCellValue(item.getFipeMinimoAsDouble());
			cellFipeMinimo.setCellStyle(styles.get("valorDosItensDinheiro"));
			
			index++;
			cellMediaFipeMenosDesvioPadrao = rowItem.createCell(index);
			cellMediaFipeMenosDesvioPadrao.setCellValue(item.getMediaFipeMenosDesvioPadraoAsDouble());
			cellMediaFipeMenosDesvioPadrao.setCellStyle(styles.get("valorDosItensDinheiro"));
			
			index++;
			cellMediaFipeMaisDesvioPadrao = rowItem.createCell(index);
			cellMediaFipeMaisDesvioPadrao.setCellValue(item.getMediaFipeMaisDesvioPadraoAsDouble());
			cellMediaFipeMaisDesvioPadrao.setCellStyle(styles.get("valorDosItensDinheiro"));
			
			index++;
			cellDespesaPorItem = rowItem.createCell(index);
			cellDespesaPorItem.setCellValue(item.getDespesaPorItemAsDouble());
			cellDespesaPorItem.setCellStyle(styles.get("valorDosItensDinheiro"));

			count++;
			numeroLinha++;
		}
		return numeroLinha;
	}

	/**
	 * Returns three styles keyed by name; callers fetch them with styles.get, so a misspelled key
	 * yields null and that cell keeps its default style.
	 */
	private Map<String, CellStyle> createStyles(Workbook wb) {
		Map<String, CellStyle> styles = new HashMap<String, CellStyle>();

		// Header font: 8-point bold, shared only by the header style.
		Font fontCabecalhoDosItens = wb.createFont();
		fontCabecalhoDosItens.setFontHeightInPoints((short) 8);
		fontCabecalhoDosItens.setColor(IndexedColors.AUTOMATIC.getIndex());
		fontCabecalhoDosItens.setBoldweight(Font.BOLDWEIGHT_BOLD);

		CellStyle style = wb.createCellStyle();
		style.setWrapText(true);
		style.setAlignment(CellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		style.setFont(fontCabecalhoDosItens);
		createBorder(style);
		styles.put("cabecalhoDosItens", style);

		// One non-bold 8-point font is reused by both the centered text style and the
		// right-aligned number style, so changing it changes both.
		Font fontValorDosItens = wb.createFont();
		fontValorDosItens.setFontHeightInPoints((short) 8);
		fontValorDosItens.setColor(IndexedColors.AUTOMATIC.getIndex());

		style = wb.createCellStyle();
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
		DataFormat format = wb.createDataFormat();
		// "#,##0.00" shows two decimals with grouping, so 1234.5 displays as 1,234.50 (separators
		// follow the viewer's locale in the spreadsheet program).
		style.setDataFormat(format.getFormat("#,##0.00"));
		createBorder(style);
		styles.put("valorDosItensDinheiro", style);
		
		return styles;
	}

	/**
	 * Gives every style a thin black border on all four sides, so adjacent cells form a continuous
	 * grid.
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
	
	public String getDataDeHojeFormatada() {
		// Locking on the shared static formatter serialises concurrent calls from any instance,
		// since format mutates the formatter's internal calendar.
		synchronized (format_ddMMyyyy) {
			return format_ddMMyyyy.format(dataDeHoje);
		}
	}

}
