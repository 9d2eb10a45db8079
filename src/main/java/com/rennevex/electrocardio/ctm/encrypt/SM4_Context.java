/*
 * Holds mutable SM4 state: a mode value, a padding flag and 32 round keys.
 */
package com.rennevex.electrocardio.ctm.encrypt;

/**
 * sm4加密
 */
public class SM4_Context
{
	/**
	 *  加解密模式
	 */
	public int mode = 1;
	public  boolean isPadding = true;
	/**
	 * 32个轮密钥
	 */
	public long[] sk = new long[32];

}
