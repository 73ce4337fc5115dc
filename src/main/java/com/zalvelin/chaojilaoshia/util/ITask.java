/*
 * Generic task hooks: before computes a Result from varargs Params and may throw.
 */
package com.zalvelin.chaojilaoshia.util;

public interface ITask<Params, Progress, Result> {
	Result before(Params... params) throws Exception;

	void after(Result result);

	void exception();
}
