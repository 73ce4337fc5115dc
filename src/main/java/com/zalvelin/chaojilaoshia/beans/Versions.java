/*
 * Holds versionCode, versionName and versionDesc strings plus bd and versionURL.
 */
package com.zalvelin.chaojilaoshia.beans;

public class Versions {
	public String versionCode;
	public String versionDesc;
	public String versionName;
	public String bd;
	public String versionURL;
	
}
