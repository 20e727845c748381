/*
 * Carries the header settings of one grid column as seven independent string properties, each with
 * a plain getter and setter and no parsing or validation.
 */
package com.zk.common.bean;

/**
 * 表格列头信息
 */
public class GridBean {

	/**
	 * All seven fields start null and keep whatever string the caller sets, so width or sort
	 * values stay in the caller's own format.
	 */
	private String id;
	private String label;
	private String width;
	private String type;
	private String sort;
	private String align;
	private String valign;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getValign() {
		return valign;
	}

	public void setValign(String valign) {
		this.valign = valign;
	}
}
