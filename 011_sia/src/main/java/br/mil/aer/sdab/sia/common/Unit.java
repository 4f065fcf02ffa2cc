/*
 * A fixed set of four constants, with no fields or methods of their own.
 */
package br.mil.aer.sdab.sia.common;

public enum Unit {
    UN, PR, MT, KG
}
