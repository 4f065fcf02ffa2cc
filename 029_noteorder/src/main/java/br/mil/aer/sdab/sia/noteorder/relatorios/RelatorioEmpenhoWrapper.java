/*
 * Builds a landscape A4 .xls sheet that lists note orders, one row per order. The constructor
 * wraps each NoteOrder in an ItemRelatorioEmpenhoWrapper and fixes today's date. gerarXlsDeEmpenho
 * then builds a style map, writes a four-row boxed title block, a heading row and the item rows,
 * and sets column widths. The sheet name, titles and headings come from ConfigUtil properties,
 * while cell values come from the item getters. Each call builds a new workbook, so one report
 * object can be exported again with the same items and date.
 */
package br.mil.aer.sdab.sia.noteorder.relatorios;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;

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

public class RelatorioEmpenhoWrapper implements Serializable {

  private static final long serialVersionUID = 7241623625518051623L;

  /**
   * One formatter shared by all instances, with a fixed pt-BR locale. SimpleDateFormat keeps
   * mutable state while it formats, which is why getDataDeHojeFormatada locks on it.
   */
  private static final SimpleDateFormat format_ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));

  /**
   * Captured once in the constructor, so every workbook this object generates shows the same
   * emission date, even if generated later or more than once.
   */
  private final Date dataDeHoje;

  /**
   * Row models in the order of the input list; that order becomes the sheet's row order.
   */
  private List<ItemRelatorioEmpenhoWrapper> empenhos = new ArrayList<ItemRelatorioEmpenhoWrapper>();

  /**
   * The list is iterated at once, so a null list throws NullPointerException here. An empty list
   * gives a report with only the title and heading rows.
   */
  public RelatorioEmpenhoWrapper(List<NoteOrder> empenhos) {
    dataDeHoje = new Date();
    this.criaItens(empenhos);
  }

  /**
   * Each wrapper keeps a reference to its order, so order values are read when the workbook is
   * generated, not here.
   */
  private void criaItens(List<NoteOrder> empenhos) {
    for (NoteOrder empenho : empenhos) {
      this.empenhos.add(new ItemRelatorioEmpenhoWrapper(empenho));
    }
  }

  /**
   * Each helper owns a fixed band of rows: the title uses rows 0–3, the headings row 4, and the
   * items rows from 5 on. Because the bands never overlap, no helper replaces another's row. The
   * workbook is returned in memory, and writing it to a stream is left to the caller.
   */
  public Workbook gerarXlsDeEmpenho() throws Exception {
    Workbook wb = new HSSFWorkbook();
    // Styles are built once per workbook and shared by every cell. POI cell styles belong to their
    // workbook, and making one per cell would multiply them.
    Map<String, CellStyle> styles = createStyles(wb);

    Sheet aba = wb.createSheet(ConfigUtil.getProperty("relatorio.empenho.aba-titulo"));
    PrintSetup printSetup = aba.getPrintSetup();
    printSetup.setLandscape(true);
    printSetup.setPaperSize(PrintSetup.A4_PAPERSIZE);

    this.criaCabecalho(styles, aba);
    this.criaCabecalhoDosItens(styles, aba);
    this.criaValoresDosItens(styles, aba);

    // Widths are measured in 1/256 of a character width, so 256 * 12 is about 12 characters.
    // Columns 0–8 match the nine item columns; column 9 keeps its default width.
    aba.setColumnWidth(0, 256 * 12);
    aba.setColumnWidth(1, 256 * 12);
    aba.setColumnWidth(2, 256 * 10);
    aba.setColumnWidth(3, 256 * 15);
    aba.setColumnWidth(4, 256 * 18);
    aba.setColumnWidth(5, 256 * 25);
    aba.setColumnWidth(6, 256 * 15);
    aba.setColumnWidth(7, 256 * 15);
    aba.setColumnWidth(8, 256 * 15);

    return wb;
  }

  private void criaCabecalho(Map<String, CellStyle> styles, Sheet aba) {
    // Rows 0–3 are spreadsheet rows 1–4, which is why the merge references below use $A$1 to $A$4.
    // Every row in the sheet is 15 points high.
    Row rowCabecalhoUm = aba.createRow(0);
    rowCabecalhoUm.setHeightInPoints(15);

    Row rowCabecalhoDois = aba.createRow(1);
    rowCabecalhoDois.setHeightInPoints(15);

    Row rowCabecalhoTres = aba.createRow(2);
    rowCabecalhoTres.setHeightInPoints(15);

    Row rowCabecalhoQuatro = aba.createRow(3);
    rowCabecalhoQuatro.setHeightInPoints(15);

    // Each title goes in column A and is merged across A–F. Only the first cell of the merged
    // block is created, and its value and style are what the block displays.
    Cell cellComando = rowCabecalhoUm.createCell(0);
    cellComando.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-comando"));
    cellComando.setCellStyle(styles.get("cabecalhoTop"));
    aba.addMergedRegion(CellRangeAddress.valueOf("$A$1:$F$1"));

    Cell cellSubdiretoria = rowCabecalhoDois.createCell(0);
    cellSubdiretoria.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-subdiretoria"));
    cellSubdiretoria.setCellStyle(styles.get("cabecalhoMiddle"));
    aba.addMergedRegion(CellRangeAddress.valueOf("$A$2:$F$2"));

    Cell cellDivisao = rowCabecalhoTres.createCell(0);
    cellDivisao.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-divisao"));
    cellDivisao.setCellStyle(styles.get("cabecalhoMiddle"));
    aba.addMergedRegion(CellRangeAddress.valueOf("$A$3:$F$3"));

    Cell cellRelatorio = rowCabecalhoQuatro.createCell(0);
    cellRelatorio.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-relatorio"));
    cellRelatorio.setCellStyle(styles.get("cabecalhoBottom"));
    aba.addMergedRegion(CellRangeAddress.valueOf("$A$4:$F$4"));

    Cell cellDataEmissaoUm = rowCabecalhoUm.createCell(6);
    cellDataEmissaoUm.setCellValue("");
    cellDataEmissaoUm.setCellStyle(styles.get("cabecalhoTop"));
    aba.addMergedRegion(CellRangeAddress.valueOf("$G$1:$I$1"));

    Cell cellBordaDireitaUm = rowCabecalhoUm.createCell(9);
    cellBordaDireitaUm.setCellValue("");
    cellBordaDireitaUm.setCellStyle(styles.get("cabecalhoRight"));

    Cell cellDataEmissaoDois = rowCabecalhoDois.createCell(6);
    cellDataEmissaoDois.setCellValue("");
    cellDataEmissaoDois.setCellStyle(styles.get("cabecalhoMiddle"));
    aba.addMergedRegion(CellRangeAddress.valueOf("$G$2:$I$2"));

    Cell cellBordaDireitaDois = rowCabecalhoDois.createCell(9);
    cellBordaDireitaDois.setCellValue("");
    cellBordaDireitaDois.setCellStyle(styles.get("cabecalhoRight"));

    Cell cellDataEmissaoTres = rowCabecalhoTres.createCell(6);
    cellDataEmissaoTres.setCellValue("");
    cellDataEmissaoTres.setCellStyle(styles.get("cabecalhoMiddle"));
    aba.addMergedRegion(CellRangeAddress.valueOf("$G$3:$I$3"));

    Cell cellBordaDireitaTres = rowCabecalhoTres.createCell(9);
    cellBordaDireitaTres.setCellValue("");
    cellBordaDireitaTres.setCellStyle(styles.get("cabecalhoRight"));

    Cell cellDataEmissaoQuatro = rowCabecalhoQuatro.createCell(6);
    cellDataEmissaoQuatro.setCellValue(MessageFormat.format(
        ConfigUtil.getProperty("relatorio.empenho.cabecalho-dataEmissao"),
        this.getDataDeHojeFormatada()));
    cellDataEmissaoQuatro.setCellStyle(styles.get("cabecalhoDataEmissao"));
    aba.addMergedRegion(CellRangeAddress.valueOf("$G$4:$I$4"));

    Cell cellBordaDireitaQuatro = rowCabecalhoQuatro.createCell(9);
    cellBordaDireitaQuatro.setCellValue("");
    cellBordaDireitaQuatro.setCellStyle(styles.get("cabecalhoRight"));
  }

  private void criaCabecalhoDosItens(Map<String, CellStyle> styles, Sheet aba) {
    // Row 4 (spreadsheet row 5) holds the nine column titles, in the same column order that
    // criaValoresDosItens fills.
    Row rowCabecalhoUm = aba.createRow(4);
    rowCabecalhoUm.setHeightInPoints(15);

    Cell cellNumeroEmpenho = rowCabecalhoUm.createCell(0);
    cellNumeroEmpenho.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-numeroEmpenho"));
    cellNumeroEmpenho.setCellStyle(styles.get("cabecalhoDosItens"));

    Cell cellData = rowCabecalhoUm.createCell(1);
    cellData.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-data"));
    cellData.setCellStyle(styles.get("cabecalhoDosItens"));

    Cell cellND = rowCabecalhoUm.createCell(2);
    cellND.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-ND"));
    cellND.setCellStyle(styles.get("cabecalhoDosItens"));

    Cell cellContrato = rowCabecalhoUm.createCell(3);
    cellContrato.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-contrato"));
    cellContrato.setCellStyle(styles.get("cabecalhoDosItens"));

    Cell cellNUP = rowCabecalhoUm.createCell(4);
    cellNUP.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-NUP"));
    cellNUP.setCellStyle(styles.get("cabecalhoDosItens"));

    Cell cellDescricaoNUP = rowCabecalhoUm.createCell(5);
    cellDescricaoNUP.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-descricaoNUP"));
    cellDescricaoNUP.setCellStyle(styles.get("cabecalhoDosItens"));

    Cell cellValorEmpenhado = rowCabecalhoUm.createCell(6);
    cellValorEmpenhado.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-valorEmpenhado"));
    cellValorEmpenhado.setCellStyle(styles.get("cabecalhoDosItens"));

    Cell cellSaldo = rowCabecalhoUm.createCell(7);
    cellSaldo.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-saldo"));
    cellSaldo.setCellStyle(styles.get("cabecalhoDosItens"));

    Cell cellSaldoLiquidar = rowCabecalhoUm.createCell(8);
    cellSaldoLiquidar.setCellValue(ConfigUtil.getProperty("relatorio.empenho.cabecalho-saldoLiquidar"));
    cellSaldoLiquidar.setCellStyle(styles.get("cabecalhoDosItens"));
  }

  private void criaValoresDosItens(Map<String, CellStyle> styles, Sheet aba) {
    ItemRelatorioEmpenhoWrapper item;
    Row rowItem;
    Cell cellItem;

    int count = 0;
    // Item rows start right after the heading row, and item n goes to row 5 + n. For example,
    // three orders fill rows 5, 6 and 7, which are spreadsheet rows 6–8.
    int numeroLinha = 5;

    // count indexes the list and numeroLinha indexes the sheet; both advance together at the end
    // of each pass.
    while (count < this.empenhos.size()) {
      item = this.empenhos.get(count);
      rowItem = aba.createRow(numeroLinha);
      rowItem.setHeightInPoints(15);

      cellItem = rowItem.createCell(0);
      cellItem.setCellValue(item.getNumeroEmpenho());
      cellItem.setCellStyle(styles.get("valorDosItens"));

      cellItem = rowItem.createCell(1);
      cellItem.setCellValue(item.getData());
      cellItem.setCellStyle(styles.get("valorDosItens"));

      cellItem = rowItem.createCell(2);
      // getND throws ClassCastException for an order whose credit container is not a
      // CreditAccount. Nothing here catches it, so gerarXlsDeEmpenho fails for the whole list.
      cellItem.setCellValue(item.getND());
      cellItem.setCellStyle(styles.get("valorDosItens"));

      cellItem = rowItem.createCell(3);
      cellItem.setCellValue(item.getNumeroContrato());
      cellItem.setCellStyle(styles.get("valorDosItens"));

      cellItem = rowItem.createCell(4);
      cellItem.setCellValue(item.getNUP());
      cellItem.setCellStyle(styles.get("valorDosItens"));

      cellItem = rowItem.createCell(5);
      // The description gets the left-aligned wrapping style instead of the centred one, and it
      // has the widest column (25).
      cellItem.setCellValue(item.getDescricaoNUP());
      cellItem.setCellStyle(styles.get("valorDosItensTexto"));

      cellItem = rowItem.createCell(6);
      // The three money columns are stored as numbers, not text, so spreadsheet formulas can use
      // them. The #,##0.00 style affects only how they are displayed.
      cellItem.setCellType(Cell.CELL_TYPE_NUMERIC);
      cellItem.setCellValue(item.getValorEmpenhado());
      cellItem.setCellStyle(styles.get("valorDosItensDinheiro"));

      cellItem = rowItem.createCell(7);
      cellItem.setCellType(Cell.CELL_TYPE_NUMERIC);
      cellItem.setCellValue(item.getSaldoReceber());
      cellItem.setCellStyle(styles.get("valorDosItensDinheiro"));

      cellItem = rowItem.createCell(8);
      cellItem.setCellType(Cell.CELL_TYPE_NUMERIC);
      cellItem.setCellValue(item.getSaldoLiquidar());
      cellItem.setCellStyle(styles.get("valorDosItensDinheiro"));

      count++;
      numeroLinha++;
    }
  }

  /**
   * Builds ten named styles from four fonts. Fonts are shared across styles; for example,
   * fontCabecalho serves all three title-block styles.
   */
  private Map<String, CellStyle> createStyles(Workbook wb) {
    Map<String, CellStyle> styles = new HashMap<String, CellStyle>();
    CellStyle style;
    // fontGeral and fontValorDosItens have identical settings (8 pt, automatic colour, normal
    // weight). They are still separate font objects, so changing one leaves the other as it is.
    Font fontGeral = wb.createFont();
    fontGeral.setFontHeightInPoints((short) 8);
    fontGeral.setColor(IndexedColors.AUTOMATIC.getIndex());

    Font fontCabecalho = wb.createFont();
    fontCabecalho.setFontHeightInPoints((short) 9);
    fontCabecalho.setColor(IndexedColors.AUTOMATIC.getIndex());
    fontCabecalho.setBoldweight(Font.BOLDWEIGHT_BOLD);

    Font fontCabecalhoDosItens = wb.createFont();
    fontCabecalhoDosItens.setFontHeightInPoints((short) 8);
    fontCabecalhoDosItens.setColor(IndexedColors.AUTOMATIC.getIndex());
    fontCabecalhoDosItens.setBoldweight(Font.BOLDWEIGHT_BOLD);

    Font fontValorDosItens = wb.createFont();
    fontValorDosItens.setFontHeightInPoints((short) 8);
    fontValorDosItens.setColor(IndexedColors.AUTOMATIC.getIndex());

    style = wb.createCellStyle();
    style.setAlignment(CellStyle.ALIGN_LEFT);
    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    style.setFont(fontGeral);
    this.createBorderFull(style);
    styles.put("geral", style);

    style = wb.createCellStyle();
    style.setAlignment(CellStyle.ALIGN_CENTER);
    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    style.setFont(fontCabecalho);
    this.createBorderTop(style);
    styles.put("cabecalhoTop", style);

    style = wb.createCellStyle();
    style.setAlignment(CellStyle.ALIGN_CENTER);
    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    style.setFont(fontCabecalho);
    this.createBorderMiddle(style);
    styles.put("cabecalhoMiddle", style);

    style = wb.createCellStyle();
    style.setAlignment(CellStyle.ALIGN_CENTER);
    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    style.setFont(fontCabecalho);
    this.createBorderBottom(style);
    styles.put("cabecalhoBottom", style);

    style = wb.createCellStyle();
    style.setAlignment(CellStyle.ALIGN_RIGHT);
    style.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
    style.setFont(fontGeral);
    this.createBorderBottom(style);
    styles.put("cabecalhoDataEmissao", style);

    // Despite its name, this style draws only a left border. Used in column J, that border becomes
    // the right edge of the title box.
    style = wb.createCellStyle();
    style.setFont(fontGeral);
    this.createBorderLeft(style);
    styles.put("cabecalhoRight", style);

    style = wb.createCellStyle();
    style.setWrapText(true);
    style.setAlignment(CellStyle.ALIGN_CENTER);
    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    style.setFont(fontCabecalhoDosItens);
    style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    // the foreground color is only drawn with a fill pattern
    style.setFillPattern(CellStyle.SOLID_FOREGROUND);
    this.createBorderFull(style);
    styles.put("cabecalhoDosItens", style);

    style = wb.createCellStyle();
    style.setWrapText(true);
    style.setAlignment(CellStyle.ALIGN_CENTER);
    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    style.setFont(fontValorDosItens);
    this.createBorderFull(style);
    styles.put("valorDosItens", style);

    style = wb.createCellStyle();
    style.setWrapText(true);
    style.setAlignment(CellStyle.ALIGN_LEFT);
    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    style.setFont(fontValorDosItens);
    this.createBorderFull(style);
    styles.put("valorDosItensTexto", style);

    style = wb.createCellStyle();
    style.setWrapText(true);
    style.setAlignment(CellStyle.ALIGN_RIGHT);
    style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    style.setFont(fontValorDosItens);
    DataFormat format = wb.createDataFormat();
    // #,##0.00 shows thousands grouping and two decimals. For example, a cell holding 1234.5
    // displays as 1,234.50 while keeping 1234.5 as its value.
    style.setDataFormat(format.getFormat("#,##0.00"));
    this.createBorderFull(style);
    styles.put("valorDosItensDinheiro", style);

    return styles;
  }

  /**
   * The five border helpers differ only in which sides get a thin black line. Full draws all four
   * sides, Top draws left, top and right, Middle draws left and right, Bottom draws left, right
   * and bottom, and Left draws only the left. Stacking Top, Middle, Middle, Bottom down rows 0–3
   * draws one closed rectangle.
   */
  private void createBorderFull(CellStyle style) {
    short borderTopRight = CellStyle.BORDER_THIN;
    short colorTopRight = IndexedColors.BLACK.getIndex();

    style.setBorderLeft(borderTopRight);
    style.setBorderTop(borderTopRight);
    style.setBorderRight(borderTopRight);
    style.setBorderBottom(borderTopRight);

    style.setLeftBorderColor(colorTopRight);
    style.setTopBorderColor(colorTopRight);
    style.setRightBorderColor(colorTopRight);
    style.setBottomBorderColor(colorTopRight);
  }

  private void createBorderTop(CellStyle style) {
    short borderTopRight = CellStyle.BORDER_THIN;
    short colorTopRight = IndexedColors.BLACK.getIndex();

    style.setBorderLeft(borderTopRight);
    style.setBorderTop(borderTopRight);
    style.setBorderRight(borderTopRight);

    style.setLeftBorderColor(colorTopRight);
    style.setTopBorderColor(colorTopRight);
    style.setRightBorderColor(colorTopRight);
  }

  private void createBorderMiddle(CellStyle style) {
    short borderTopRight = CellStyle.BORDER_THIN;
    short colorTopRight = IndexedColors.BLACK.getIndex();

    style.setBorderLeft(borderTopRight);
    style.setBorderRight(borderTopRight);

    style.setLeftBorderColor(colorTopRight);
    style.setRightBorderColor(colorTopRight);
  }

  private void createBorderBottom(CellStyle style) {
    short borderTopRight = CellStyle.BORDER_THIN;
    short colorTopRight = IndexedColors.BLACK.getIndex();

    style.setBorderLeft(borderTopRight);
    style.setBorderRight(borderTopRight);
    style.setBorderBottom(borderTopRight);

    style.setLeftBorderColor(colorTopRight);
    style.setRightBorderColor(colorTopRight);
    style.setBottomBorderColor(colorTopRight);
  }

  private void createBorderLeft(CellStyle style) {
    short borderTopRight = CellStyle.BORDER_THIN;
    short colorTopRight = IndexedColors.BLACK.getIndex();

    style.setBorderLeft(borderTopRight);

    style.setLeftBorderColor(colorTopRight);
  }

  /**
   * Locks the shared static formatter because concurrent format calls on one SimpleDateFormat can
   * corrupt each other's output. The lock is held only for a single format call, and criaCabecalho
   * also uses this method.
   */
  public String getDataDeHojeFormatada() {
    synchronized (RelatorioEmpenhoWrapper.format_ddMMyyyy) {
      return RelatorioEmpenhoWrapper.format_ddMMyyyy.format(this.dataDeHoje);
    }
  }

}
