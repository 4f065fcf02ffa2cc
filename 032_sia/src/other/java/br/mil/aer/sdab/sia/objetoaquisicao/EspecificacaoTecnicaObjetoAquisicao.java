/*
 * Contract for a technical specification document tied to an acquisition object, with its file
 * name, identifier, and content read through an input stream and written through an output stream.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import br.com.jsigner.annotations.Domain;

import java.io.InputStream;
import java.io.OutputStream;

@Domain("catalogo")
public interface EspecificacaoTecnicaObjetoAquisicao {
	
	public abstract ObjetoAquisicao getObjetoAquisicao();
	
	public abstract InputStream getEspecificacaoTecnicaInputStream();
	
	public abstract OutputStream getEspecificacaoTecnicaOutputStream();

	public abstract void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao);
	
	public abstract Long getId();

	public abstract String getNomeArquivo();

	public abstract void setNomeArquivo(String nomeArquivo);

}
