/*
 * Holds a list of entries, each with id, alias, pic and cate strings.
 */
package com.zalvelin.chaojilaoshia.beans;

import java.util.List;

public class Child {
	public List<Data> data;
	public class Data {
		public String id;
		public String alias;
		public String pic;
		public String cate;
		
	}
}
