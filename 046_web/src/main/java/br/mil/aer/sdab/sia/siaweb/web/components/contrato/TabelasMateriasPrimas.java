/*
 * Supplies a Tapestry component with a map of raw materials split by division, giving its template
 * the AB1 and AB3 lists, their titles and visibility flags, and a grid model with four fixed
 * columns. The row being shown is held in wrapperAtual, which is written through setWrapperAtual
 * and read by isUnidadeFracionaria. @Persist keeps that row in the session between requests.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.contrato;

import br.mil.aer.sdab.sia.contrato.MateriaPrimaContratoWrapper;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;

import java.util.HashMap;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public class TabelasMateriasPrimas {

	/**
	 * Keyed by division. Only the AB1 and AB3 entries are read, and a missing key makes the
	 * matching getter return null, as HashMap.get does.
	 */
	@Parameter
	private HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>> materiasPrimas;
	
	@Parameter
	private boolean valoresEditaveis = false;
	
	@Parameter
	private boolean exibicaoAB1 = true;
	
	@Parameter
	private boolean exibicaoAB3 = true;
	
	@Persist
	private MateriaPrimaContratoWrapper wrapperAtual;
	
	@Inject
	private Messages messages;
	
	@Inject
	private BeanModelSource beanModelSource;
	
	@Inject
	private ComponentResources resources;
	
	@Inject
	@Path("classpath:styles/tabelasMateriasPrimas.css")
    private Asset css;
	
	@Inject
	@Path("classpath:js/tabelasMateriasPrimas.js")
    private Asset javaScript;	

	/**
	 * Builds a fresh model on each call. Every property found on the wrapper is removed first, so
	 * only the four added below are shown, in the order they are added, with labels from the
	 * component's message catalog.
	 */
	public BeanModel getMateriaPrimaModel() {
		BeanModel beanModel;
		
		beanModel = beanModelSource.create(MateriaPrimaContratoWrapper.class, false, resources);
		List<String> propertyNames = beanModel.getPropertyNames();
		beanModel.remove(propertyNames.toArray(new String[propertyNames.size()]));
		beanModel.add("listaFormatadaDeEmpenhos").label(messages.get("empenhos-label"));
		beanModel.add("materiaPrima.produto.descricaoDetalhada").label(messages.get("descricaoDetalhada-label"));
		beanModel.add("materiaPrima.quantidade").label(messages.get("quantidade-label"));
		beanModel.add("materiaPrima.preco").label(messages.get("preco-label"));
		
		return beanModel;
	}
 	
	public List<MateriaPrimaContratoWrapper> getMateriasPrimasAB1() {
		return materiasPrimas.get(CodigoDivisao.AB1);
	}
	
	public List<MateriaPrimaContratoWrapper> getMateriasPrimasAB3() {
		return materiasPrimas.get(CodigoDivisao.AB3);
	}
	
	public MateriaPrimaContratoWrapper getWrapperAtual() {
		return wrapperAtual;
	}

	public void setWrapperAtual(MateriaPrimaContratoWrapper wrapperAtual) {
		this.wrapperAtual = wrapperAtual;
	}

	/**
	 * Needs wrapperAtual to be set beforehand. If it is null, or any object along the chain is
	 * null, this throws NullPointerException.
	 */
	public boolean isUnidadeFracionaria() {
		return wrapperAtual.getMateriaPrima().getProduto().getUnidadeMedida().isFracional(); 
	}

	public Asset getCss() {
		return css;
	}

	public Asset getJavaScript() {
		return javaScript;
	}

	public boolean isValoresEditaveis() {
		return valoresEditaveis;
	}

	public boolean isExibicaoAB1() {
		return exibicaoAB1;
	}

	public boolean isExibicaoAB3() {
		return exibicaoAB3;
	}
	
	public String getTituloMateriasPrimasAB1() {
		return getTituloMateriasPrimas(CodigoDivisao.AB1);
	}
	
	public String getTituloMateriasPrimasAB3() {
		return getTituloMateriasPrimas(CodigoDivisao.AB3);
	}

	/**
	 * Fills the titulo.materiasPrimas message with the formatted name of the division's
	 * destination, so AB1 and AB3 share one message pattern.
	 */
	private String getTituloMateriasPrimas(CodigoDivisao codigoDivisao) {
		return messages.format("titulo.materiasPrimas", codigoDivisao.getDestino().getNomeFormatado());
	}
	
}
