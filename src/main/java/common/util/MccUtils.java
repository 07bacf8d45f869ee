/*
 * Reads the three-digit MCC from the SIM operator, falling back to the network operator. It then
 * looks the MCC up in a packed table of five-character entries to get a two-letter country code.
 */
package common.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The country of the SIM's, else the network's, mobile country code (MCC, ITU E.212).
 */
public final class MccUtils {

    /** Each entry is an MCC and its ISO 3166 country code. */
    private static final String TABLE = "202GR204NL206BE208FR212MC213AD214ES216HU218BA219HR220RS221XK222IT225VA226RO228CH230CZ231SK"
            + "232AT234GB235GB238DK240SE242NO244FI246LT247LV248EE250RU255UA257BY259MD260PL262DE266GI268PT"
            + "270LU272IE274IS276AL278MT280CY282GE283AM284BG286TR288FO290GL292SM293SI294MK295LI297ME"
            + "302CA308PM310US311US312US313US314US315US316US330PR332VI334MX338JM340GP342BB344AG346KY348VG"
            + "350BM352GD354MS356KN358LC360VC362CW363AW364BS365AI366DM368CU370DO372HT374TT376TC"
            + "400AZ401KZ402BT404IN405IN406IN410PK412AF413LK414MM415LB416JO417SY418IQ419KW420SA421YE422OM"
            + "424AE425IL426BH427QA428MN429NP430AE431AE432IR434UZ436TJ437KG438TM440JP441JP450KR452VN454HK"
            + "455MO456KH457LA460CN461CN466TW467KP470BD472MV"
            + "502MY505AU510ID514TL515PH520TH525SG528BN530NZ536NR537PG539TO540SB541VU542FJ543WF544AS545KI"
            + "546NC547PF548CK549WS550FM551MH552PW553TV555NU"
            + "602EG603DZ604MA605TN606LY607GM608SN609MR610ML611GN612CI613BF614NE615TG616BJ617MU618LR619SL"
            + "620GH621NG622TD623CF624CM625CV626ST627GQ628GA629CG630CD631AO632GW633SC634SD635RW636ET637SO"
            + "638DJ639KE640TZ641UG642BI643MZ645ZM646MG647RE648ZW649NA650MW651LS652BW653SZ654KM655ZA657ER"
            + "658SH659SS"
            + "702BZ704GT706SV708HN710NI712CR714PA716PE722AR724BR730CL732CO734VE736BO738GY740EC742GF744PY"
            + "746SR748UY750FK";

    private MccUtils() {
    }

    /**
     * The upper-case country code of the SIM's or network's MCC; "" when there is none or it is
     * not known.
     */
    public static String getCountryCode(Context context) {
        // Without a telephony service the result is an empty code.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        // An operator string is the MCC followed by the MNC, so "310260" gives MCC "310". An empty
        // or too-short SIM value falls back to the network's value.
        String operator = tm.getSimOperator();
        if (TextUtils.isEmpty(operator) || operator.length() < 3) {
            operator = tm.getNetworkOperator();
        }
        // If the network value is also shorter than three characters, the result is "". Only the
        // first three digits are looked up.
        return operator == null || operator.length() < 3 ? "" : countryOf(operator.substring(0, 3));
    }

    static String countryOf(String mcc) {
        // Steps over whole five-character entries, so a match starts only at an entry's first
        // digit and never spans two entries. The bound skips any partial tail. For example, "234"
        // matches the entry "234GB" and returns characters 3 to 5, "GB". The first match wins.
        for (int i = 0; i + 5 <= TABLE.length(); i += 5) {
            if (TABLE.startsWith(mcc, i)) {
                return TABLE.substring(i + 3, i + 5);
            }
        }
        // An MCC the table lacks gives "".
        return "";
    }
}
