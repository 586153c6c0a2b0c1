/*
 * Holds the endpoint paths and host base URLs for the app's API and CMS calls, and keeps the host
 * choice as shared static state. Requests join a path to a host through buildApiUrl or
 * buildCmsUrl, which read ActiveApiUrl or ActiveCmsUrl at call time. A switch made with
 * setTestServerEnabled, toggleApiHost or setNetApiHost therefore applies to every request built
 * afterwards. ConfiguredApiUrl is the normal or test host, and the active API host is either that
 * or the net host. parseQueryParams and stripQuery split a full URL into its path and its query
 * pairs.
 */
package com.brarolio.colorfill.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiConfig {

    public final static String MsgListPath = "/momi/msg/getMsgList.action";

    public final static String UnreadMsgCountPath = "/momi/msg/getUnreadMsgCount.action";

    public final static String SetMsgsReadPath = "/momi/msg/setMsgsRead.action";

    public final static String FollowUserPath = "/momi/user/followUser.action";

    public final static String UnfollowUserPath = "/momi/user/unfollowUser.action";

    public final static String AddCommentPath = "/momi/worksComment/addComment.action";

    public final static String AddReportPath = "/momi/report/addReport.action";

    public final static String GetCommentsPath = "/momi/worksComment/getComments.action";

    public final static String FollowingUsersPath = "/momi/user/getFollowingUsers.action";

    public final static String FollowersPath = "/momi/user/getFollowers.action";

    public final static String CreateOrderPath = "/momi/order/createOrder.action";
    public final static String ClientPingppChargePath = "/momi/pingpp/clientGetPingppCharge.action";

    public final static String ProductDetailPath = "/momi/product/getProductDetail.action";

    public final static String SupportAreasPath = "/momi/product/getSupportAreas.action";

    public final static String SearchUserByNicknamePath = "/momi/user/searchUserByNickname.action";

    public final static String CollectingWorksListPath = "/momi/works/getCollectingWorksList.action";

    public final static String ValidateUserSpecifyInfoPath = "/momi/user/validateUserSpecifyInfo.action";

    public final static String ModifyUserInfoPath = "/momi/user/modifyUserInfo.action";

    public final static String ProductDetailPagePath = "/momi/product/productDetailPage.action";

    //获取所有商品基本信息
    public final static String AllProductBaseInfoPath = "/momi/product/getAllProductBaseInfo.action";
    public final static String TlDetailPath = "/momi/coloringTemplate/getTlDetail.action";
    public final static String UploadTlPath = "/momi/coloringTemplate/uploadTl.action";

    public final static String UploadProductWorksPath = "/momi/works/uploadProductWorks.action";

    public final static String VerifyPaymentPath = "/momi/payPal/verifyPayment.action";

    /**
     * Ends in '?', unlike the other paths, so a caller can append a query string to it directly.
     */
    public final static String OrderListPagePath = "/momi/order/orderListPage.action?";

    private final static String ApiBaseUrl = "http://api.colorshare.example";

    private final static String TestApiBaseUrl = "http://203.0.113.10";

    private final static String ApiNetBaseUrl = "http://api.colorshare-net.example";

    public final static String LoginPath = "/momi/user/login.action";
    public final static String RegisterPath = "/momi/user/register.action";
    public final static String ConfigInfoPath = "/momi/user/getConfigInfo.action";

    public final static String AllTlTypeInfoPath = "/momi/coloringTemplate/getAllTlTypeInfo.action";

    public final static String SpecifyTypeTlListPath = "/momi/coloringTemplate/getSpecifyTypeTlList.action";

    public final static String BuyColoringTemplatePath = "/momi/coloringTemplate/buyColoringTemplate.action";

    public final static String UserInfoPath = "/momi/user/getUserInfo.action";

    public final static String UserWorksListPath = "/momi/works/getUserWorksList.action";

    public final static String UserProductWorksListPath = "/momi/works/getUserProductWorksList.action";

    public final static String UploadWorksPath = "/momi/works/uploadWorks.action";

    public final static String DeleteWorksPath = "/momi/works/deleteWorks.action";

    public final static String HotWorksListPath = "/momi/square/getHotWorksList.action";

    public final static String NewestWorksListPath = "/momi/square/getNewestWorksList.action";

    public final static String SpecifyTlHotWorksListPath = "/momi/works/getSpecifyTlHotWorksList.action";

    public final static String SpecifyTlNewestWorksListPath = "/momi/works/getSpecifyTlNewestWorksList.action";

    public final static String FollowingUsersWorksListPath = "/momi/square/getFollowingUsersWorksList.action";

    public final static String ProductHotWorksListPath = "/momi/square/getProductHotWorksList.action";

    public final static String ProductSpecsWorksListPath = "/momi/works/getProductSpecsWorksList.action";

    public final static String GetUploadTokenPath = "/momi/qiniu/getUploadToken.action";

    public final static String AddLikePath = "/momi/worksLike/addLike.action";

    public final static String RemoveLikePath = "/momi/worksLike/removeLike.action";

    public final static String CollectWorksPath = "/momi/worksCollect/collectWorks.action";

    public final static String RemoveCollectWorksPath = "/momi/worksCollect/removeCollectWorks.action";

    public final static String WorksDetailPath = "/momi/works/getWorksDetail.action";

    /**
     * The host the API returns to when the net host is not selected; setTestServerEnabled switches
     * it between the normal and the test base.
     */
    private static String ConfiguredApiUrl = ApiBaseUrl;

    /**
     * Computed once when the class loads, from the initial ConfiguredApiUrl, so later host
     * switches never change this prefix.
     */
    public final static String ShareUrlPrefix = ConfiguredApiUrl + "/momi/jsp/share/index.html?img=";

    /**
     * Starts equal to ConfiguredApiUrl, which is the state isConfiguredApiActive tests for.
     */
    private static String ActiveApiUrl = ConfiguredApiUrl;

    private final static String CmsBaseUrl = "http://cms.colorshare.example";

    /**
     * Moves together with ActiveApiUrl in toggleApiHost and setNetApiHost, either to the net host
     * or back to CmsBaseUrl.
     */
    private static String ActiveCmsUrl = CmsBaseUrl;

    /**
     * CMS API
     */

    // 超级管理员登录
    public final static String SuperModelLoginPath = "/cms/operation/superModelLogin.action";

    public final static String QiniuImageBaseUrl = "http://works.com2.z0.glb.qiniucdn.example";
    public final static String QiniuImageBaseUrl5 = "http://works.com5.z0.glb.qiniucdn.example";
    public final static String QiniuTemplateBaseUrl5 = "http://templates.com5.z0.glb.qiniucdn.example";

    public final static String QiniuImageClouddnBaseUrl = "http://works.com5.z0.glb.clouddn.example";
    public final static String QiniuTemplateClouddnBaseUrl = "http://templates.com5.z0.glb.clouddn.example";
    public final static String UpyunWorksBaseUrl = "http://upyun-works.colorshare.example";
    public final static String UpyunTemplateBaseUrl = "http://upyun-template.colorshare.example";

    public final static String AddHotWorksPath = "/cms/square/addSpecifyWorksToHotWorksList.action";
    public final static String AddHotWorksBlacklistPath = "/cms/square/addSpecifyWorksToHotWorksBlacklist.action";
    public final static String DeleteSpecifyWorksPath = "/cms/operation/deleteSpecifyWorks.action";
    public final static String DeleteSpecifyWorksCommentPath = "/cms/operation/deleteSpecifyWorksComment.action";

    public static String getActiveApiUrl() {
        return ActiveApiUrl;
    }

    /**
     * The check runs before ConfiguredApiUrl changes, so the active host follows the new
     * configured host only if it was on the old one. When the net host is active it stays active,
     * and a later switch back picks up the new configured host.
     */
    public static void setTestServerEnabled(boolean enabled) {
        boolean configuredActive = isConfiguredApiActive();
        ConfiguredApiUrl = enabled ? TestApiBaseUrl : ApiBaseUrl;
        if (configuredActive) {
            ActiveApiUrl = ConfiguredApiUrl;
        }
    }

    /**
     * ActiveApiUrl only ever holds the current ConfiguredApiUrl or the net host, so this is true
     * exactly when the net host is not selected.
     */
    public static boolean isConfiguredApiActive() {
        return ActiveApiUrl.equals(ConfiguredApiUrl);
    }

    /**
     * Flips between the two states: from the configured host, both API and CMS move to the net
     * host; otherwise the API returns to ConfiguredApiUrl and the CMS to CmsBaseUrl.
     */
    public static void toggleApiHost() {
        if (ActiveApiUrl.equals(ConfiguredApiUrl)) {
            ActiveApiUrl = ApiNetBaseUrl;
            ActiveCmsUrl = ApiNetBaseUrl;
        } else {
            ActiveApiUrl = ConfiguredApiUrl;
            ActiveCmsUrl = CmsBaseUrl;
        }
    }
    /**
     * Same test as isConfiguredApiActive.
     */
    public static boolean isConfiguredApiInUse(){
       return ActiveApiUrl.equals(ConfiguredApiUrl);
    }
    /**
     * Sets the state directly instead of flipping it, so calling it twice with the same value
     * leaves the host unchanged.
     */
    public static void setNetApiHost(boolean isNet){
        if(isNet) {
            ActiveApiUrl = ApiNetBaseUrl;
            ActiveCmsUrl = ApiNetBaseUrl;
        } else {
            ActiveApiUrl = ConfiguredApiUrl;
            ActiveCmsUrl = CmsBaseUrl;
        }

    }


    /**
     * parse query string, no decode
     */
    public static List<NameValuePair> parseQueryParams(String raw) {
        // raw must be non-null; a string without a '?' yields an empty list.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (raw.contains("?")) {
            // Only the part after the first '?' is read; split drops trailing empty pieces, so a
            // trailing '&' adds nothing.
            raw = raw.substring(raw.indexOf("?") + 1);
            String[] components = raw.split("&");
            for (String component : components) {
                // A piece without '=', such as "z", is skipped.
                if (component.contains("=")) {
                    // The key ends at the first '=', and the value keeps any later '=' signs, so
                    // "t=a=b" gives key t and value "a=b".
                    String key = component.substring(0, component.indexOf('='));
                    String value = component.substring(component.indexOf('=') + 1);
                    // Pairs with an empty key or value are dropped, and values are kept as they
                    // appear, without decoding. For example, "/p?x=1&y=&=3&z" yields only x=1.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.add(new BasicNameValuePair(key, value));
                    }
                }
            }
        }

        return params;
    }

    /**
     * remove query part from full uri
     */
    public static String stripQuery(String raw) {
        // Cuts at the first '?', so "/p?x=1" becomes "/p"; a string without '?' comes back
        // unchanged.
        if (raw.contains("?")) {
            //remove query string
            raw = raw.substring(0, raw.indexOf("?"));
        }

        return raw;
    }

    /**
     * Plain concatenation with the host chosen at call time; the paths above all begin with '/',
     * which supplies the separator.
     */
    public static String buildApiUrl(String uri) {
        return ActiveApiUrl + uri;
    }

    /**
     * Same as buildApiUrl, but on ActiveCmsUrl, which is the net host while the net host is
     * selected.
     */
    public static String buildCmsUrl(String uri) {
        return ActiveCmsUrl + uri;
    }
}
