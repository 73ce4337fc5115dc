/*
 * Holds a single public src string.
 */
package com.zalvelin.chaojilaoshia.beans;

public class VedioSrc {
	public String src;
}
