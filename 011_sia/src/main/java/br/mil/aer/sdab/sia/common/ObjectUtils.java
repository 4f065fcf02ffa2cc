/*
 * Static helper that deep-copies a Serializable object graph by writing it to an in-memory byte
 * array and reading it back.
 */
package br.mil.aer.sdab.sia.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectUtils {

	/**
	 * Deep copy of a serializable object, made by serializing it and reading it back.
	 */
	public static Object copiarObjeto(Serializable objeto) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(objeto);
			// Closing flushes the object stream, so every byte is in the buffer before toByteArray
			// reads it.
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException e) {
			// Checked serialization failures, such as a non-serializable field in the graph,
			// surface as unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
