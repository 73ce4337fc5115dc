/*
 * One finer subject's id and name, parsed from JSON by SubjectsAdapter.
 */
package com.zalvelin.chaojilaoshia.beans;

//细致专业
public class Specific {
	public String id;
	public String name;
}
