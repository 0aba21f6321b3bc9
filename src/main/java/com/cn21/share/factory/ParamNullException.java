/*
 * Unchecked error for a required ShareBean field that is null or empty.
 */
package com.cn21.share.factory;

public class ParamNullException extends RuntimeException{
	public ParamNullException(String msg){
		super(msg);
	}
}
