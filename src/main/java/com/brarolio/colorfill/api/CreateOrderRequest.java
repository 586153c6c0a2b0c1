/*
 * Builds the order-creation request for a product, carrying contact, address and text fields, the
 * ids of the chosen works, and an image. The image is given either as a local file, handed to
 * setFilePath, or as a remote image name cut out of imgUrl. addParams sends that name, or
 * getRemoteKey() when no name was cut out. It also sends a locale-based territory and a sign over
 * the uid and productId.
 */
package com.brarolio.colorfill.api;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.utils.AndroidUtils;

public class CreateOrderRequest extends AbsQiniuRequest {

    private String productId;
    private String price;
    private String imgUrl;
    private String text;
    private String remark;

    private String linkman;
    private String tel;
    private String cityCode;
    private String address;

    private String words;
    private String territory; //CN / US

    private String worksId; //以逗号分隔多个worksId


    /**
     * Leaves every other field null, including worksId and territory.
     */
    public CreateOrderRequest(String productId) {
        this.productId = productId;
    }

    /**
     * @param imgPath
     *        本地文件路径
     */

    public CreateOrderRequest(String productId, String price, String text, String remark, String linkman, String tel, String cityCode, String address, String imgPath, String imgUrl, String words, List<PaintInfo> paintInfos) {
        this.productId = productId;
        this.price = price;
        this.text = text;
        this.remark = remark;

        this.linkman = linkman;
        this.tel = tel;
        this.cityCode = cityCode;
        this.address = address;

        this.words = words;

        // Joins the ids with commas and then removes the last comma: ids 11 and 12 give "11,12,"
        // and then "11,12". paintInfos must hold at least one entry, since with none lastIndexOf
        // returns -1 and deleteCharAt throws.
        StringBuilder build = new StringBuilder();
        for (PaintInfo info : paintInfos) {
            build.append(info.id).append(',');
        }
        build.deleteCharAt(build.lastIndexOf(","));
        this.worksId = build.toString();
        // A local path wins; imgUrl is then ignored, and this.imgUrl stays null.
        if(!TextUtils.isEmpty(imgPath)) {
            setFilePath(imgPath);
        } else {
            if(!TextUtils.isEmpty(imgUrl)) {
                // 拆分imgUrl
                String[] firstSplit = imgUrl.split("/");
                if(firstSplit.length > 0) {
                    // Keeps the last '/'-separated segment and drops everything from the first
                    // '!', so ".../dir/abc.png!small" gives "abc.png".
                    String fileNameStr = firstSplit[firstSplit.length-1];
                    String[] imgUrlSplit = fileNameStr.split("!");
                    if (imgUrlSplit.length > 0) {
                        this.imgUrl = new String(imgUrlSplit[0]);
                    }
                }
            }
        }
        // Read from the device locale when the request is built: "CN" for a Chinese locale, "US"
        // otherwise.
        this.territory = AndroidUtils.isChineseLocale() ? "CN" : "US";
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.CreateOrderPath);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new CreateOrderResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);

        list.add(stringParam("productId", productId));
        this.addOptionalParam(list, "price", price);

        // this.imgUrl is null when a local path was given or imgUrl was empty; the key from
        // getRemoteKey() is then sent under the same name.
        if(this.imgUrl == null) {
           this.addOptionalParam(list, "imgUrl", this.getRemoteKey());
        } else {
            this.addOptionalParam(list, "imgUrl", this.imgUrl);
        }

        this.addOptionalParam(list, "text", text);
        this.addOptionalParam(list, "remark", remark);
        this.addOptionalParam(list, "linkman", linkman);
        this.addOptionalParam(list, "tel", tel);
        this.addOptionalParam(list, "cityCode", cityCode);
        this.addOptionalParam(list, "address", address);

        this.addOptionalParam(list, "worksId", worksId);
        this.addOptionalParam(list, "words", words);
        this.addOptionalParam(list, "territory", territory);

        list.add(stringParam("sign", this.computeSign(AppInfo.getUid(), productId)));
    }
}
