/*
 * Subclass of BaseVo that adds no fields or methods.
 */
package com.zalvelin.chaojilaoshia.beans;

public class AppBasicVo extends BaseVo {

}
