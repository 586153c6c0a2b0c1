/*
 * Serializable bag of a work's fields with two helpers: one keeps likeCount in step with the liked
 * flag, the other picks which image URL to show by type.
 */
package com.brarolio.colorfill.data;

import java.io.Serializable;

/**
 * One work (painting or product design) as the works lists and the detail screen show it.
 * type 1 is a painting, type 2 a product design.
 */
public class PaintInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String uid;
	public String tlId;
	public String templateName;
	public String label;
	public String tlUrl;
	public String tlContributor;
	public String authorNickname;
	public String smallImgUrl;
	public String imageUrl;
	public String oriImgUrl;
	public String productPreviewUrl;
	public String createTimeStr;
	public String title;
	public String price;
	public long createTime;
	public int likeCount;
	public int commentCount;
	public int type;
	public int productId;
	public int productSpecs;
	public boolean liked;
	public boolean collected;
	public boolean tlIsUserUpload;

	/** Sets the like state and moves likeCount with it. */
	public void setLiked(boolean liked) {
		// The count moves only on a real change, so setting the same state twice never counts
		// twice; e.g. liked false with count 5, setLiked(true) gives 6, and again still 6.
		if (liked != this.liked) {
			likeCount += liked ? 1 : -1;
		}
		this.liked = liked;
	}

	/** The picture that shows the work: the design preview for a design, else the painting. */
	public String getPreviewUrl() {
		// Any type other than 2 uses imageUrl, including 0 when type was never set.
		return type == 2 ? productPreviewUrl : imageUrl;
	}
}
