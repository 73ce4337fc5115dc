package com.zalvelin.chaojilaoshia.util;

public interface ITask<Params, Progress, Result> {
	/**
	 * before may throw; exception() takes no argument, so the cause is not passed on.
	 */
	abstract Result before(Params... aparams) throws Exception;

	abstract void after(Result result);

	abstract void exception();
}
