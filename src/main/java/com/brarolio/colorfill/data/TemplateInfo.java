/*
 * Serializable record of one outline: the columns of the template table plus fields kept only in
 * memory, such as path, titleId and status. toString prints just tid, label, name, source and
 * path; status starts as NORMAL.
 */
package com.brarolio.colorfill.data;

import java.io.Serializable;

/**
 * An outline to colour. source: 0 bundled in assets, 1 downloaded, 2 bundled for the DIY shop,
 * 3 created by the user. path is the local working image.
 */
public class TemplateInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum TemplateStatus {
		NORMAL, PURCHASED
	}

	public String tid;
	public String cid;
	public String label;
	public String name;
	public String desc;
	public String largeUrl;
	public String smallUrl;
	public String priceStr;
	public String path;
	public String outliner;
	public String productId;
	public double price;
	public long createTime;
	public boolean isNew;
	public int titleId;
	public int templateType;
	public int source;
	public TemplateStatus status = TemplateStatus.NORMAL;

	@Override
	public String toString() {
		return "TemplateInfo[tid=" + tid + ", label=" + label + ", name=" + name + ", source="
				+ source + ", path=" + path + "]";
	}
}
