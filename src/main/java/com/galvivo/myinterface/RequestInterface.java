package com.galvivo.myinterface;

/**
 * Failure codes are negative; success passes the code and raw data string.
 */
public interface RequestInterface {

	/**
	 * 成功返回的方法，由回调自己实现
	 * @param code 状态码
	 * @param data 返回的信息
	 * @param isSuccess 是否标志数据代码
	 */
	public void mySuccess(int code, String data, boolean isSuccess);

	/**
	 * 失败返回的标志
	 * @param code 状态表示 
	 *             CONNECTION_FAILED -1 :网络未连接
	 *             DATA_PARSE_ERROR  -2 :数据解析错误
	 */
	public void myFailure(int code);
}
