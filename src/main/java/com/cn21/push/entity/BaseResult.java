package com.cn21.push.entity;

/**
 * Result code of a push server answer.
 */
public class BaseResult {

	public int errorCode;

}
