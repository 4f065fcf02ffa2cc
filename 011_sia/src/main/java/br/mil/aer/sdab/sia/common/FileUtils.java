/*
 * Reads files, streams and classpath resources into bytes or text. It also writes a stream to a
 * file, creating the directory when it is absent. The writing itself is handed to StreamUtils.
 */
package br.mil.aer.sdab.sia.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	public static byte[] prepararArquivoParaSerEnviadoAoResponse(File file) throws IOException {

		InputStream fis = new FileInputStream(file);

		return obterArrayFromInputStream(fis);

	}

	public static byte[] obterArrayFromInputStream(InputStream fis) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		byte[] rb = new byte[1024];
		int ch = 0;
		try {
			// Copies in 1024-byte blocks until read returns -1; the input is closed even when
			// reading fails.
			while ((ch = fis.read(rb)) != -1) {
				output.write(rb, 0, ch);
			}
		} finally {
			fis.close();
		}
		output.flush();
		output.close();

		return output.toByteArray();
	}


	public static String obterConteudoAsString(Class<?> clazz, String nomeArquivo){
		try {
			InputStream is = clazz.getResourceAsStream(nomeArquivo);
			// The bytes are decoded with the platform default charset.
			return new String(obterArrayFromInputStream(is));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
	}

	
	
	public static void gravarArquivo(String caminhoDoDiretorio, String nomeArquivo, InputStream is) {
		try {
			File pasta = new File(caminhoDoDiretorio);

			if (!pasta.exists()) {
				pasta.mkdirs();
			}

			
			// The file goes directly inside the directory's absolute path, joined by a slash.
			String nomeCompletoArquivo = pasta.getAbsolutePath() + "/" + nomeArquivo; 
			File arquivo = new File(nomeCompletoArquivo);
			FileOutputStream fileOutputStream = new FileOutputStream(arquivo);

			StreamUtils.escreverEmOutputFromInput(fileOutputStream, is);
				
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown as a RuntimeException, after StreamUtils
			// has closed both streams on I/O errors.
			throw new RuntimeException(e);
		}

	}
	

	
}
