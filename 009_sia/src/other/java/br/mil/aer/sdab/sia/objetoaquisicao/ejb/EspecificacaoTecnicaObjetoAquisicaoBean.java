/*
 * JPA entity holding one technical-specification file for an ObjetoAquisicao: its file name, its
 * raw content as a LOB byte array, and a required one-to-one link to the owning record. The
 * content can be handled directly as a byte array or read back through a fresh
 * ByteArrayInputStream. It can also be written through an output stream that copies its buffer
 * into the entity only when closed.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnicaObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToOne;

import org.hibernate.annotations.ForeignKey;

@Entity
public class EspecificacaoTecnicaObjetoAquisicaoBean implements EspecificacaoTecnicaObjetoAquisicao {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String nomeArquivo;

    @Lob
    private byte[] bytes;

    /**
     * Mapped to column ID_OBJETO_AQUISICAO, declared non-null with foreign key FK_OBJAQUI_ESPTEC,
     * so an owner must be set before the entity is persisted.
     */
    @OneToOne(targetEntity = ObjetoAquisicaoBean.class)
    @JoinColumn(name = "ID_OBJETO_AQUISICAO", nullable = false)
    @ForeignKey(name = "FK_OBJAQUI_ESPTEC")
    private ObjetoAquisicao objetoAquisicao;

    public EspecificacaoTecnicaObjetoAquisicaoBean() {
        super();
    }

    /**
     * Sets only the id and the file name, leaving the content and the owner null.
     */
    public EspecificacaoTecnicaObjetoAquisicaoBean(Long id, String nomeArquivo) {
        super();
        setId(id);
        setNomeArquivo(nomeArquivo);
    }

    /**
     * Wraps the current array without copying it, so a later setBytes call does not affect a
     * stream already handed out; with null content, the ByteArrayInputStream constructor throws
     * NullPointerException.
     */
    @Override
    public InputStream getEspecificacaoTecnicaInputStream() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public ObjetoAquisicao getObjetoAquisicao() {
        return objetoAquisicao;
    }

    @Override
    public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
        this.objetoAquisicao = objetoAquisicao;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public OutputStream getEspecificacaoTecnicaOutputStream() {
        // The written content is stored in this entity when the stream is closed
        return new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                EspecificacaoTecnicaObjetoAquisicaoBean.this.bytes = toByteArray();
            }
        };
    }

    @Override
    public String getNomeArquivo() {
        return nomeArquivo;
    }

    @Override
    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

}
