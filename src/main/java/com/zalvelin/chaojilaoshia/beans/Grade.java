/*
 * Holds color and cn strings plus a list of name-and-id entries.
 */
package com.zalvelin.chaojilaoshia.beans;

import java.util.List;

public class Grade {
	public String color;
	public String cn;
	public List<Data> data;

	public class Data {
		public String name;
		public String id;

	}
}
