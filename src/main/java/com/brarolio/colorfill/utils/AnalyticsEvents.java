/*
 * Holds the event-id and parameter-key strings the app reports, and static helpers that pass them
 * on to com.umeng.a.g. onEvent sends a bare id. onEventWithParams first turns every parameter
 * value into its string form. onSignInPlatform builds a one-entry map and goes through
 * onEventWithParams. The class keeps no state between calls.
 */
package com.brarolio.colorfill.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {

	/**
	 * These are event ids. The string value is what gets sent, not the field name, so editing a
	 * value changes the reported id while renaming the field does not.
	 */
	public final static String OPEN = "open";
	public final static String SIGNIN = "signin";
	public final static String UPLOAD = "upload";
	public final static String DOWNLOAD = "download";
	public final static String SELECT_PAINTING = "select_painting";
	public final static String SHARE = "share";
	public final static String SAVE = "save";
	public final static String DELETE = "delete";

	public final static String PAINT_ACTIVE = "paint_active";
	public final static String UNDO = "undo";
	public final static String CLEAR = "clear";
	public final static String COMPLETE = "complete";

	public final static String LIKE = "like";

	public final static String ALREADY_SIGNIN = "already_signin";
	public final static String BANNER_CLICK = "banner_click";
	public final static String COMMENT = "comment";
	public final static String REPORT = "report";

	public final static String ENTER_PAINT_DETAIL = "enter_paint_detail";
	public final static String OPTION_IN_DETAIL = "option_in_detail";
	public final static String SHARE_IN_DETAIL = "share_in_detail";
	public final static String RELATED_WORKS_IN_DETAIL = "related_works_in_detail";
	public final static String SAVE_IN_DETAIL = "save_in_detail";
	public final static String DELETE_IN_DETAIL = "delete_in_detail";
	public final static String RELATED_WORKS_PAINTING = "related_works_painting";

	public final static String LONG_PRESS_TEMPLATE = "long_press_template";
	public final static String SHARE_IN_TEMPLATE = "share_in_template";
	public final static String RELATED_WORKS_IN_TEMPLATE = "related_works_in_template";
	public final static String SAVE_IN_TEMPLATE = "save_in_template";
	public final static String DELETE_IN_TEMPLATE = "delete_in_template";

	public final static String TAB_SHOP_CHECKED = "tab_shop_checked";
	public final static String TEMPLATE_SHOW = "template_show";
	public final static String TEMPLATE_TO_RELEVANCE = "template_to_relevance";
	public final static String GUIDE_BEGIN = "guide_begin";
	public final static String GUIDE_SKIP = "guide_skip";
	public final static String GUIDE_PROCESS = "guide_process";
	public final static String GUIDE_UPLOAD_PRESS = "guide_upload_press";
	public final static String GUIDE_UPLOAD_SUCCESS = "guide_upload_success";
	public final static String SHOP_ICON_PRESS = "shop_icon_press";
	public final static String SHOP_GOODS_MADE = "shop_goods_made";
	public final static String SHOP_PURCHASE_SUCCESS = "shop_purchase_success";
	public final static String COLLECT = "collect";
	public final static String QUITE_MARKET = "quite_market";
	public final static String SHOP_AFTER_UPLOAD = "shop_after_upload";
	public final static String WEB_PRODUCT_DETAIL = "web_product_detail";
	public final static String CHOOSE_IMAGE = "choose_image";
	public final static String EDIT_IMAGE = "edit_image";
	public final static String GO_TO_ORDER_DETAIL = "go_to_order_detail";
	public final static String CREATE_OUTLINE_BEGIN = "create_outline_begin";
	public final static String CREATE_OUTLINE_FINISH = "create_outline_finish";
	public final static String DESIGN_PRODUCT_BEGIN = "design_product_begin";
	public final static String DESIGN_PRODUCT_FINISH = "design_product_finish";
	public final static String DESIGN_TAB_CHECKED = "design_tab_checked";
	public final static String DESIGN_PRODUCT_LIKED = "design_product_liked";
	public final static String BUY_DESIGN_PRODUCT = "buy_design_product";

	// keys
	public final static String TEMPLATE = "template";
	/**
	 * Parameter keys go in the map given to onEventWithParams, never as an eventId. Their values
	 * may be any object, because each is converted with toString before sending.
	 */
	public final static String SHARE_CHANNEL = "share_channel";
	public final static String ISLIKE = "islike";
	public final static String ISREPLY = "isreply";
	public final static String REPORT_TYPE = "report_type";
	public final static String PAGE = "page";
	public final static String IS_MY_SELF = "is_my_self";
	public final static String GUIDE_STEP = "guide_step";
	public final static String SHOP_TEMPLATE_LABEL = "shop_template_label";
	public final static String PRODUCT_ID = "product_id";
	public final static String SHOP_IS_MINE = "shop_is_mine";
	public final static String ISCOLLECT = "iscollect";
	public final static String QUITE_MARKET_REASON = "quite_market_reason";
	public final static String TERRITORY = "territory";

	/**
	 * Sends an id with no parameters; context and eventId are passed on unchanged.
	 */
	public static void onEvent(Context context, String eventId) {
		com.umeng.a.g.c(context, eventId);
	}

	/**
	 * Takes Object values so callers can put booleans, numbers or strings in directly; params
	 * itself must be non-null.
	 */
	public static void onEventWithParams(Context context, String eventId,
			HashMap<String, Object> params) {
		// A new map is built instead of editing params, so the caller's map keeps its original
		// values. Example: {islike=true, page=2} becomes {islike="true", page="2"}.
		HashMap<String, String> stringParams = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// A null value throws NullPointerException here, and nothing is sent for that event.
			stringParams.put(entry.getKey(), entry.getValue().toString());
		}
		com.umeng.a.g.a(context, eventId, stringParams);
	}

	/**
	 * Reports the signin event with the platform label stored under the key open_id.
	 */
	public static void onSignInPlatform(Context context, int platformId) {
		String platform = "";
		// Ids 0 to 3 each select a label. Any other id keeps the initial value of platform and is
		// still reported.
		switch (platformId) {
		case 0:
			platform = "QQ";
			break;
		case 1:
			platform = "WECHAT";
			break;
		case 2:
			platform = "WEIBO";
			break;
		case 3:
			platform = "FACEBOOK";
		default:
			break;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Example: platformId 2 sends signin with {open_id="WEIBO"}.
		params.put("open_id", platform);
		onEventWithParams(context, SIGNIN, params);
	}

}
