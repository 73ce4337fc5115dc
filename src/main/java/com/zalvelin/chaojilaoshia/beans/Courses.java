/*
 * Pairs a name string with a scr string as public fields.
 */
package com.zalvelin.chaojilaoshia.beans;

public class Courses {
	public String name;
	public String scr;

}
