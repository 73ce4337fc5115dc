/*
 * Eagerly builds one shared instance, reachable only through getInstance because the constructor
 * is private.
 */
package com.zalvelin.chaojilaoshia.service.imp;

import com.zalvelin.chaojilaoshia.beans.AppBasicVo;
import com.zalvelin.chaojilaoshia.service.api.IRemote;
import com.zalvelin.chaojilaoshia.util.JsonUtil;
import com.zalvelin.chaojilaoshia.util.http.ConnectionUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoteImpl implements IRemote {
	private static IRemote remote = new RemoteImpl();
	String arrival;
	String endDay;

	private RemoteImpl() {

	}

	public static IRemote getInstance() {
		return remote;
	}

	@Override
	public AppBasicVo getMyCenterInfor() throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", "131");
		param.put("nike_name", "阿萨德萨的");
		String result = ConnectionUtil.post(param, "/version/getVersion");
		return JsonUtil.parseJsonToBean(result, AppBasicVo.class);
	}

}
