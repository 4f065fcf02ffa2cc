/*
 * Holds the layout of one fixed-width field: the ordering key, the width, an optional format, the
 * padding character and side, the value source with its parameter, a limit for list elements, and
 * transforms. FlatRegisterGenerator builds one Extractor per annotation and sorts them by index.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

/**
 * Esta classe é usada pelo framework de processamento de registros de tamanho
 * fixo.<br/>
 * Seu propósito é conter informações de posição, tamanho e extração do valor do
 * campo do registro.
 * 
 * @see br.mil.aer.sdab.sia.noteorder.flat.FlatRegisterGenerator
 * 
 */
public class Extractor implements Comparable<Extractor> {

	/**
	 * Used only by compareTo, so output position comes from sort order and is never used as a
	 * character offset.
	 */
	private int index;
	/**
	 * The exact output width, because fill pads and truncates to it, and for list values this
	 * width is split among maxElementCount slots.
	 */
	private int size;
	/**
	 * A MessageFormat fragment that is placed after "{0,", such as "number,0.00", and null or
	 * blank means no formatting.
	 */
	private String formater;
	private ValueExtractor extractor;
	private FlatFillerType fillerType;
	private String extractorParameter;
	private char filler;
	/**
	 * A list field needs a positive value here, because generate unboxes it and divides size by
	 * it.
	 */
	private Integer maxElementCount;
	/**
	 * FlatTransform.transform loops over this array, so it must be non-null whenever a value is
	 * formatted.
	 */
	private FlatTransform[] transforms;

	public Extractor() {

	}

	/**
	 * Sets only position, width and value source, and every other field keeps its default.
	 */
	public Extractor(int index, int size, ValueExtractor extractor) {
		super();
		this.index = index;
		this.size = size;
		this.extractor = extractor;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFormater() {
		return formater;
	}

	public void setFormater(String formater) {
		this.formater = formater;
	}

	public ValueExtractor getExtractor() {
		return extractor;
	}

	public void setExtractor(ValueExtractor extractor) {
		this.extractor = extractor;
	}

	public String getExtractorParameter() {
		return extractorParameter;
	}

	public void setExtractorParameter(String extractorParameter) {
		this.extractorParameter = extractorParameter;
	}

	public char getFiller() {
		return filler;
	}

	public void setFiller(char filler) {
		this.filler = filler;
	}

	public FlatFillerType getFillerType() {
		return fillerType;
	}

	public void setFillerType(FlatFillerType fillerType) {
		this.fillerType = fillerType;
	}

	/**
	 * Subtracts the indexes, so 2 against 7 gives -5, which sorts fields in ascending index order.
	 */
	@Override
	public int compareTo(Extractor o) {
		return index - o.getIndex();
	}

	public Integer getMaxElementCount() {
		return maxElementCount;
	}

	public void setMaxElementCount(Integer maxElementCount) {
		this.maxElementCount = maxElementCount;
	}

	public FlatTransform[] getTransforms() {
		return transforms;
	}

	public void setTransforms(FlatTransform[] transforms) {
		this.transforms = transforms;
	}

}
