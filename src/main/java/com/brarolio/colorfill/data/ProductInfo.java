/*
 * Holder of an order draft's work, pictures, text, product id, name and price, all set by the one
 * constructor and only read through getters afterwards.
 */
package com.brarolio.colorfill.data;

/**
 * The order draft passed as JSON (Gson) from the DIY screen to the preview and order screens.
 */
public class ProductInfo {
	private PaintInfo paint;
	private String picUrl;
	private String mockupUrl;
	private String remark;
	private String words;
	private int productId;
	private String name;
	private String price;

	public ProductInfo(PaintInfo paint, String picUrl, String mockupUrl, String remark,
			String words, int productId, String name, String price) {
		this.paint = paint;
		this.picUrl = picUrl;
		this.mockupUrl = mockupUrl;
		this.remark = remark;
		this.words = words;
		this.productId = productId;
		this.name = name;
		this.price = price;
	}

	/**
	 * Returns the PaintInfo passed in as paint.
	 */
	public PaintInfo getProduct() {
		return paint;
	}

	/** The picture to print. */
	public String getPicUrl() {
		return picUrl;
	}

	/** The mockup picture the order screen shows. */
	public String getMockupUrl() {
		return mockupUrl;
	}

	/** The local preview (mock-up) file the design preview shows and uploads. */
	public String getImagePath() {
		// Returns the same mockupUrl field as getMockupUrl, so the two getters always agree.
		return mockupUrl;
	}

	/** The words printed with the picture. */
	public String getWords() {
		return words;
	}

	public String getRemark() {
		return remark;
	}

	public String getPrice() {
		return price;
	}

	/** The product's name. */
	public String getProductName() {
		return name;
	}

	public int getProductId() {
		return productId;
	}

	public int getSpec() {
		// Returns productId, so the spec is always the same number as the product id.
		return productId;
	}
}
