/*
 * Collects device, network and slot details into fields during construction and turns them into an
 * ad-request URL. The constructor picks the base URL from the slot type, reads screen size and
 * density from the shared XAdManagerContext, and fills device identifiers from system settings and
 * Utils helpers. toObject then maps the fields to query keys, and getURL passes that map to
 * URIUtil.addParameters, so a subclass's toObject override is picked up. Several query values are
 * fixed in toObject rather than read from fields, so changing those fields alone does not change
 * the request.
 */
package com.zalmefen.vo.parameter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zalmefen.XAdManagerContext;

import java.util.HashMap;
import java.util.Map;

import org.ixvatro.common.util.URIUtil;
import org.ixvatro.common.util.Utils;
import org.ixvatro.constants.IOpenAdContants;
import org.ixvatro.gemo.CGSize;

public abstract class AbstractXAdHttpRequestParameter implements Cloneable {
    protected XAdManagerContext mAdManagerContext;
    private Context mContext;
    private IOpenAdContants.AdSlotType slotType = IOpenAdContants.AdSlotType.UNKNOWN;

    public Context getContext() {
        return mContext;
    }

    /**
     * Assigned exactly once in the constructor, chosen by slot type; being final, it cannot follow
     * a later slot change.
     */
    public final String BASE_URL;
    public final String adSDKVersion = "master";

    // supply data
    //
    public final String NEWSECRET = "YOUR_SECRET";
    /**
     * These fields are public and mutable, and toObject reads them at call time, so callers may
     * adjust values between construction and getURL.
     */
    public String aid;
    public String site = "1";
    public int fu = 1;
    public String ip;
    public String bt;
    public String bd;
    public String vs;
    public String vc;
    public int dvw;
    public int dvh;
    public String imei;
    public int net;
    public String guid;
    public String mac;
    public String ouid;
    public String isp;
    public String mdl;
    public String osv;
    public String rst;
    public String dq;
    public String ac;
    public String partnernid;
    /**
     * Sent under the "ouid" key; the constructor never sets it, so it goes into the map as null
     * unless a caller assigns it.
     */
    public String mOpenUDID;
    /**
     * Holds the slot's string code, set by setAdSlotType only when the slot is not UNKNOWN;
     * otherwise it stays null.
     */
    public String p;
    public String adext;
    public String operator;

    public String vip;
    public String player_type;

    public String os;
    public int paid;
    public String pid;
    public String avs;
    public String atm;

    public AbstractXAdHttpRequestParameter(XAdManagerContext adManagerContext, Context context,
                    IOpenAdContants.AdSlotType adslot) {
        this.mAdManagerContext = adManagerContext;
        this.mContext = context;

        // Runs before the other fields are filled, so slotType and p are already set when the rest
        // of the constructor and any later toObject call run.
        this.setAdSlotType(adslot);
        // supply data
        this.paid = 0;
        this.vip = "0";
        this.ac = "";
        this.os = "Android";
        this.vs = "1.0";
        this.bd = Build.BRAND;

        this.player_type = "mdevice";
        this.videoQuality = IOpenAdContants.VideoQuality.HD;
        this.ip = "";

        this.rst = "flv";
        this.dq = "mp4";
        this.avs = "";
        this.atm = "";

        this.pid = "TODO";

        this.vc = "0";
        this.noqt = 0;
        this.mdl = Build.MODEL;
        this.osv = Build.VERSION.RELEASE;
        this.partnernid = "";

        // Preroll and every unlisted slot share the mf endpoint; pause-roll and display each get
        // their own. For example, MIDROLL or OVERLAY falls to the else branch and uses the mf URL.
        if (adslot == IOpenAdContants.AdSlotType.PREROLL) {
            BASE_URL = "http://mf.ads.example/mf";
        } else if (adslot == IOpenAdContants.AdSlotType.PAUSEROLL) {
            BASE_URL = "http://mp.ads.example/mp";
        } else if (adslot == IOpenAdContants.AdSlotType.DISPLAY) {
            BASE_URL = "http://mi.ads.example/mi";
        } else {
            BASE_URL = "http://mf.ads.example/mf";
        }

        // Sent under "bt": "pad" when Utils.isTablet reports a tablet, otherwise "phone".
        bt = Utils.isTablet(context) ? "pad" : "phone";

        net = Utils.getNetworkTypeCode(context);
        // mAdManagerContext and its mScreenSize must be non-null here, because width and height
        // are read from it immediately.
        final CGSize psize = mAdManagerContext.mScreenSize;

        this.dvw = psize.getWidth();
        this.dvh = psize.getHeight();
        // Scales mScreenDensity so that 160 maps to 1000, using integer math that truncates: 480
        // gives 480*1000/160 = 3000, and 213 gives 213000/160 = 1331.
        this.device_pixel_ration_millis = mAdManagerContext.mScreenDensity * 1000 / 160;

        // open data
        //
        this.aid = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // IMEI, MAC and GUID each come from a Utils helper that is given the context.
        this.imei = Utils.getIMEI(context);
        this.mac = Utils.getMacAddress(context);
        this.guid = Utils.getGUID(context);
        // The operator name comes URL-encoded; URIUtil encodes every value itself.
        this.isp = Uri.decode(Utils.getNetworkOperatorName(context));
    }

    /**
     * For UNKNOWN, p is left as it was (null on construction), yet toObject still sends slotType's
     * string code under "p", so the field p never reaches the request.
     */
    private void setAdSlotType(IOpenAdContants.AdSlotType adslot) {
        this.slotType = adslot;
        if (this.slotType != IOpenAdContants.AdSlotType.UNKNOWN) {
            this.p = this.slotType.getStringCode();
        }
    }

    public IOpenAdContants.AdSlotType getAdSlotType() {
        return this.slotType;
    }

    /**
     * Builds a fresh map on each call, so field edits made after construction and subclass
     * toObject overrides all show up in the URL.
     */
    public String getURL() {
        Map<String, String> data = this.toObject();
        return URIUtil.addParameters(BASE_URL, data, true);
    }

    /**
     * True only for preroll, midroll, postroll, pause-roll and overlay; DISPLAY and UNKNOWN give
     * false, and the result is never null.
     */
    public Boolean isInVideoAdSlot() {
        return (this.slotType == IOpenAdContants.AdSlotType.PREROLL || this.slotType == IOpenAdContants.AdSlotType.MIDROLL
                        || this.slotType == IOpenAdContants.AdSlotType.POSTROLL
                        || this.slotType == IOpenAdContants.AdSlotType.PAUSEROLL
                        || this.slotType == IOpenAdContants.AdSlotType.OVERLAY);
    }

    /**
     * Returns a new HashMap on every call, so subclasses can add to or replace entries in the
     * result. "vc", "aw", "vip" and "ac" are fixed constants here, so the fields with those names
     * do not affect the request, and "wintype" carries player_type. Fields that are still null go
     * into the map as null values.
     */
    public Map<String, String> toObject() {
        Map<String, String> param = new HashMap<String, String>();

        param.put("dvw", String.valueOf(dvw));
        param.put("dvh", String.valueOf(dvh));
        param.put("dprm", String.valueOf(device_pixel_ration_millis));
        param.put("aid", aid);
        param.put("bt", bt);
        param.put("bd", bd);
        param.put("net", String.valueOf(net));
        param.put("guid", guid);
        param.put("im", imei);
        param.put("mac", mac);
        param.put("isp", isp);
        param.put("aw", "off");
        param.put("vc", "2");
        // Unlike setAdSlotType, this calls getStringCode even when the slot is UNKNOWN.
        param.put("p", slotType.getStringCode());
        param.put("vip", "0");
        param.put("ac", "");
        param.put("os", os);
        param.put("vs", vs);

        param.put("rst", rst);
        param.put("dq", dq);

        param.put("site", site);

        param.put("ouid", mOpenUDID);

        param.put("mdl", mdl);
        param.put("osv", osv);

        param.put("pid", pid);

        param.put("avs", avs);
        param.put("ip", ip);
        param.put("wintype", player_type);

        param.put("paid", String.valueOf(paid));

        param.put("noqt", String.valueOf(noqt));
        param.put("partnernid", partnernid);

        param.put("fu", String.valueOf(fu));
        param.put("atm", atm);

        return param;
    }

    /**
     * Set to HD by the constructor; toObject does not include it in the query.
     */
    public IOpenAdContants.VideoQuality videoQuality;

    // supply data
    public String sessionid;
    final public String ONLINE_CONTENT_ONLINE_AD = "0";
    final public String NATIVE_CONTENT_ONLINE_AD = "1";
    final public String NATIVE_CONTENT_NATIVE_AD = "2";

    public int device_pixel_ration_millis; // device_pixel_ration * 1000

    // supply data
    public String aw;

    /**
     * Set to 0 by the constructor and sent as the string "noqt".
     */
    public int noqt;
    /**
     * Starts as UNKNOWN; the constructor leaves it unchanged.
     */
    public IOpenAdContants.DeviceType deviceType = IOpenAdContants.DeviceType.UNKNOWN;

}
