/*
 * Declares one remote lookup that returns an AppBasicVo and may throw any exception.
 */
package com.zalvelin.chaojilaoshia.service.api;

import com.zalvelin.chaojilaoshia.beans.AppBasicVo;

public interface IRemote {

	public AppBasicVo getMyCenterInfor() throws Exception;

}
