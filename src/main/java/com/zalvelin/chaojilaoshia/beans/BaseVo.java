package com.zalvelin.chaojilaoshia.beans;

/**
 * The reply of /version/getVersion: the version fields that Versions names.
 */
public class BaseVo extends Versions {

}
