/*
 * Checked exception for location failures, with a fixed default message or a caller-supplied one.
 */
package com.zenronix.star.error;

/**
 * 定位异常
 */
public class LocationException extends StarException{
	private static final long serialVersionUID = 1L;

	public LocationException(){
		super("暂时无法确定你的位置，请稍后再试！");
	}
	
	public LocationException(String message){
		super(message);
	}
}
