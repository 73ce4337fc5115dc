/*
 * Holds cn plus subject entries; SubjectsAdapter shows each entry's alias and pic.
 */
package com.zalvelin.chaojilaoshia.beans;

import java.util.List;

//科目
public class Subjects {
	public String cn;
	public List<Data> data;

	public class Data {
		public String id;
		public String alias;
		public String pic;
		public String cate;

	}
}
