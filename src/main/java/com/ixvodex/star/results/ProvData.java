/*
 * Declares no fields or methods; all of its state comes from ProvCityData.
 */
package com.ixvodex.star.results;

/**
 * 省、市、地区、县、镇
 */
public class ProvData extends ProvCityData {
	private static final long serialVersionUID = 1L;

}
